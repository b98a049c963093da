/*
 * Shows one package's details and the actions on its goods. On page load it requests the package
 * using the stored user id and the "id" intent extra, and stores the parsed result in
 * packageDetails. It then fills a scrolling header with summary fields and binds the goods list
 * adapter. Row buttons and swipe-menu items each start a separate PackageApi request with three
 * callbacks: one records the call, one handles the JSON result (code 100 is success) and one
 * handles a transport failure. Most handlers look up goods by list position in packageDetails, so
 * they rely on it having been loaded first.
 */
package merry.koreashopbuyer.activity.order;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.view.swipe.SwipeMenu;
import com.albetia.hhbaseutils.view.swipe.SwipeMenuCreator;
import com.albetia.hhbaseutils.view.swipe.SwipeMenuItem;
import com.albetia.hhbaseutils.view.swipe.SwipeRefreshListView;
import com.zenvirix.ddm.api.PackageApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.WjhApplyReturnOrderGoodsActivity;
import merry.koreashopbuyer.adapter.PackageGoodsListAdapter;
import merry.koreashopbuyer.activity.RechargeActivity;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.imp.OnOptionDialogClickListener;
import merry.koreashopbuyer.model.OrderGoodsScheduleModel;
import merry.koreashopbuyer.model.OrderPackageGoodsModel;
import merry.koreashopbuyer.model.WJHPackageGoodsModel;
import merry.koreashopbuyer.model.WjhIsCanReturnModel;
import merry.koreashopbuyer.model.WjhShowImagePhotoListModel;
import merry.koreashopbuyer.model.order.OrderPackageDetailsModel;

import retrofit2.Call;

/**
 * Implements AdapterViewClickListener so that adapterViewClick can handle button ids from goods
 * rows, and View.OnClickListener for the header's copy button.
 */
public class OrderPackageDetailsActivity extends BaseLoadActivity implements AdapterViewClickListener, View.OnClickListener {
    private SwipeRefreshListView packageGoodsList;
    private View headView;
    private TextView stateText, snText, copySnText, goodsNumText ,weightText, expressFeesText, sendTimeText, packageValueText,
            memoText, receiveText, receiveAddressText, telText,hintText;
    /**
     * Stays null until the first package-details response with code 100; the swipe menu, click
     * handlers and result callbacks all index its goods list by position.
     */
    private OrderPackageDetailsModel packageDetails;
    private PackageGoodsListAdapter goodsAdapter;
    /**
     * Filled by the return-eligibility response and read straight away to build the return intent;
     * the handler path reads it as well.
     */
    private WjhIsCanReturnModel canReturnModel;
    /**
     * Set by the schedule-info response before showScheduleDialog reads it.
     */
    private OrderGoodsScheduleModel scheduleModel;
    private RelativeLayout receiveAddressLayout;
    /**
     * Set by the goods-track response before showPackageGoodsDialog reads it.
     */
    private OrderPackageGoodsModel packageGoodsModel;

    @Override
    public boolean initOnCreate() {
        // Only sets the title; loading happens later, in onPageLoad.
        setPageTitle(R.string.package_details);
        return false;
    }

    @Override
    public void onPageLoad() {
        // The load state is changed only inside the request callbacks, not here.
        requestPackageDetails();
    }

    @Override
    public View initView() {
        // The page layout and the summary header are inflated separately. The header is then
        // attached to the list so that the summary scrolls together with the goods.
        View viewContent = View.inflate(getPageContext(), R.layout.activity_wjh_my_package_details, null);
        headView = View.inflate(getPageContext(), R.layout.activity_wjh_my_package_details_headview, null);
        stateText = getViewByID(headView, R.id.tv_ampdh_package_state);
        snText = getViewByID(headView, R.id.tv_ampdh_package_sn);
        copySnText = getViewByID(headView, R.id.tv_ampdh_copy_sn);
        goodsNumText = getViewByID(headView, R.id.tv_ampdh_goods_num);
        weightText = getViewByID(headView, R.id.tv_ampdh_package_weight);
        expressFeesText = getViewByID(headView, R.id.tv_ampdh_express_fees);
        sendTimeText = getViewByID(headView, R.id.tv_ampdh_send_time);
        packageValueText = getViewByID(headView, R.id.tv_ampdh_package_value);
        memoText = getViewByID(headView, R.id.tv_ampdh_package_memo);
        receiveAddressLayout = getViewByID(headView, R.id.rl_ampdh_receive_address);
        receiveText = getViewByID(headView, R.id.tv_ampdh_receive);
        receiveAddressText = getViewByID(headView, R.id.tv_ampdh_receive_address);
        telText = getViewByID(headView, R.id.tv_ampdh_tel);
        hintText = getViewByID(headView, R.id.tv_ampdh_hint);
        packageGoodsList = getViewByID(viewContent, R.id.lv_apd);
        // The header is added here, before showPackageDetails sets any adapter.
        packageGoodsList.addHeaderView(headView);
        return viewContent;
    }

    @Override
    public void initValues() {
        // Swiping starts disabled. The creator below still defines which items a row's menu would
        // hold.
        packageGoodsList.setSwipeEnable(false);
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public boolean create(SwipeMenu menu,int position) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getPageContext());
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#B3B3B3")));
                deleteItem.setWidth(DensityUtils.dip2px(getPageContext(), 90.0F));
                deleteItem.setTitle(R.string.opd_invoice);
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);

                SwipeMenuItem openItem = new SwipeMenuItem(getPageContext());
                openItem.setBackground(new ColorDrawable(Color.parseColor("#FF8000")));
                openItem.setWidth(DensityUtils.dip2px(getPageContext(), 90.0F));
                openItem.setTitle(R.string.opd_story);
                openItem.setTitleSize(16);
                openItem.setTitleColor(Color.WHITE);

                SwipeMenuItem returnItem = new SwipeMenuItem(getPageContext());
                returnItem.setBackground(new ColorDrawable(Color.rgb(0xF9,0x3F, 0x25)));
                returnItem.setWidth(DensityUtils.dip2px(getPageContext(), 90.0F));
                returnItem.setTitle(R.string.opd_return_goods);
                returnItem.setTitleSize(16);
                returnItem.setTitleColor(Color.WHITE);

                // The position indexes the goods list directly, so it must match the row order
                // given to the adapter.
                if("1".equals(packageDetails.getGoodslist().get(position).getIs_need_invoice())) {
                    menu.addMenuItem(deleteItem);
                }
                menu.addMenuItem(openItem);
                if("1".equals(packageDetails.getIs_post())){
                    menu.addMenuItem(returnItem);
                }
                return true;
            }
        };

        // set creator
        packageGoodsList.setMenuCreator(creator);
    }

    @Override
    public void initListeners() {
        packageGoodsList.setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position,SwipeMenu menu,int index) {
                String stringId = menu.getMenuItem(index).getTitle();
                if(stringId.equals(getString(R.string.opd_invoice))){
                    List<WjhShowImagePhotoListModel> photoList = new ArrayList<>();
                    // The preview is given a one-image list with an empty first field, opened at
                    // index 0.
                    photoList.add(new WjhShowImagePhotoListModel("", packageDetails.getGoodslist().get(position).getInvoice_img_url()));
                    ImageLoader.showImages(getPageContext(),photoList,0);
                } else if(stringId.equals(getString(R.string.opd_story))) {
                    Intent intent = new Intent(getPageContext(), OrderStoryActivity.class);
                    intent.putExtra("url", packageDetails.getGoodslist().get(position).getGoods_story_url());
                    startActivity(intent);
                }else{
                    // Asks for confirmation before the eligibility check. Confirm dismisses the
                    // dialog and then checks the row, while cancel only dismisses it.
                    DialogUtils.showOptionDialog(getPageContext(),getString(R.string.opd_sure_return_goods),
                            new HHDialogListener() {
                                @Override
                                public void onClick(Dialog dialog, View v) {
                                    dialog.dismiss();
                                    checkCanReturnGoods(position);
                                }
                            },new HHDialogListener(){
                                @Override
                                public void onClick(Dialog dialog, View v) {
                                    dialog.dismiss();
                                }
                            },true);
                }
                return false;
            }
        });
        // Only the copy button in the header is wired to onClick.
        copySnText.setOnClickListener(this);
    }

    private void showPackageDetails(){
        // With a null or empty goods list it returns before touching any view or setting an
        // adapter. The load state has already been set to SUCCESS by the caller.
        if(packageDetails.getGoodslist()==null||packageDetails.getGoodslist().size()==0){
           return;
        }
        // The return hint is shown only when the server sends a return-time message, which is
        // inserted into a format string.
        if(TextUtils.isEmpty(packageDetails.getReturntime_msg())){
            hintText.setVisibility(View.GONE);
        }else{
            hintText.setVisibility(View.VISIBLE);
            String textHint = String.format(getString(R.string.opd_format_return_explain), packageDetails.getReturntime_msg());
            hintText.setText(textHint);
        }
        // An is_post of "1" picks the sent text and icon, and any other value, including null,
        // picks the not-sent ones. The icon is placed to the right of the text.
        if("1".equals(packageDetails.getIs_post())){
            stateText.setText(R.string.mplf_send_yes);
            stateText.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.opd_post_yes,0);
        }else{
            stateText.setText(R.string.mplf_send_no);
            stateText.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.opd_post_no,0);
        }
        // Each summary line comes from a format resource with a single placeholder filled from the
        // model.
        String packageSn = String.format(getString(R.string.format_package_number), packageDetails.getPackage_name());
        snText.setText(packageSn);
        String packageNum = String.format(getString(R.string.format_goods_num), packageDetails.getIn_goodscount());
        goodsNumText.setText(packageNum);
        String weightStr = String.format(getString(R.string.format_package_weight), packageDetails.getCurrent_weight());
        weightText.setText(weightStr);
        String expressFeesStr = String.format(getString(R.string.format_express_fees), packageDetails.getLogistics_fees());
        weightText.setText(weightStr);
        expressFeesText.setText(expressFeesStr);
        // The send-time line is hidden when post_time is null or empty.
        if(TextUtils.isEmpty(packageDetails.getPost_time())){
            sendTimeText.setVisibility(View.GONE);
        }else{
            sendTimeText.setVisibility(View.VISIBLE);
            String timeStr = String.format(getString(R.string.format_send_time), packageDetails.getPost_time());
            sendTimeText.setText(timeStr);
        }
        String valueStr = String.format(getString(R.string.format_package_value), packageDetails.getPackage_fees());
        packageValueText.setText(valueStr);
        // Only the consignee decides whether the address block is shown; the address and phone are
        // set as they are once it is visible.
        if(TextUtils.isEmpty(packageDetails.getPackage_consignee())){
            receiveAddressLayout.setVisibility(View.GONE);
        }else{
            receiveAddressLayout.setVisibility(View.VISIBLE);
            receiveText.setText(packageDetails.getPackage_consignee());
            receiveAddressText.setText(packageDetails.getPackage_address());
            telText.setText(packageDetails.getMobile_tel());
        }
        memoText.setText(getPageContext().getString(R.string.memo_self_use_hint)+packageDetails.getUser_memo());
        Log.e("HHHHHH goods list ",new Gson().toJson(packageDetails.getGoodslist()));
        // A new adapter is built on each call from the goods list plus the package's is_post and
        // is_combineto_other flags, and it replaces any earlier adapter.
        goodsAdapter = new PackageGoodsListAdapter(getPageContext(), packageDetails.getGoodslist(),packageDetails.getIs_post(),packageDetails.getIs_combineto_other());
        packageGoodsList.setAdapter(goodsAdapter);
    }
    private void showScheduleDialog() {
        // Reads scheduleModel, so it must run after onGoodsScheduleInfoResult or the handler has
        // set it.
        Dialog dialog = new Dialog(getPageContext(), R.style.albetia_dialog);
        View view = View.inflate(getPageContext(), R.layout.dialog_shop_order_detail, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog is the screen width less 50dp. For example, on a 1080px screen at density 3
        // it is 1080 minus 150, about 930px.
        params.width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 50.0F);
        dialog.getWindow().setAttributes(params);
        dialog.show();
        // The fields are looked up inside the inflated view, which has already been set as the
        // dialog's content.
        TextView snTextView = getViewByID(view, R.id.tv_dsod_sn);
        TextView orderDateTextView = getViewByID(view, R.id.tv_dsod_order_date);
        TextView sendDateTextView = getViewByID(view, R.id.tv_dsod_send_date);
        TextView priceTextView = getViewByID(view, R.id.tv_dsod_price);
        TextView numTextView = getViewByID(view, R.id.tv_dsod_num);
        TextView memoTextView = getViewByID(view, R.id.tv_dsod_memo);
        snTextView.setText(getString(R.string.ai_format_order_sn,scheduleModel.getSchedule_id()));
        orderDateTextView.setText(getString(R.string.ai_format_order_date,scheduleModel.getBook_date()));
        sendDateTextView.setText(getString(R.string.ai_format_send_date,scheduleModel.getShippment_date()));
        priceTextView.setText(getString(R.string.ai_format_price,scheduleModel.getPrice()));
        numTextView.setText(getString(R.string.ai_format_num,scheduleModel.getNum()));
        memoTextView.setText(getString(R.string.ai_format_memo,scheduleModel.getMemo()));
    }

    private void showPackageGoodsDialog() {
        // Same layout steps as the schedule dialog, but it reads packageGoodsModel, which the
        // goods-track response sets first.
        Dialog dialog = new Dialog(getPageContext(), R.style.albetia_dialog);
        View view = View.inflate(getPageContext(), R.layout.dialog_shop_package_goods_detail, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 50.0F);
        dialog.getWindow().setAttributes(params);
        dialog.show();
        TextView snTextView = getViewByID(view, R.id.tv_dsod_sn);
        TextView orderNumTextView = getViewByID(view, R.id.tv_dsod_order_num);
        TextView orderStockNumTextView = getViewByID(view, R.id.tv_dsod_order_stock_num);
        TextView memoTextView = getViewByID(view, R.id.tv_dsod_memo);
        snTextView.setText(getString(R.string.ai_format_order_sn_package_goods,packageGoodsModel.getOrder_sn()));
        orderNumTextView.setText(getString(R.string.ai_format_order_num,packageGoodsModel.getBuy_num()));
        orderStockNumTextView.setText(getString(R.string.ai_format_order_stock_num,packageGoodsModel.getTrue_goods_num()));
        memoTextView.setText(getString(R.string.ai_format_order_dis_memo,packageGoodsModel.getGoods_dis_memo()));
    }

    /**
     * Shows the server's message with recharge and cancel choices, at the screen width less 30dp.
     * Recharge closes the dialog before opening the recharge page.
     */
    private void showBalanceNotEnoughDialog(String msg){
        Dialog dialog = new Dialog(getPageContext(), R.style.hh_dialog);
        View view = View.inflate(getPageContext(), R.layout.order_dialog_balance_not_enough, null);
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 30.0F);
        dialog.getWindow().setAttributes(params);
        dialog.show();
        TextView contentTextView = getViewByID(view, R.id.tv_odbne_content);
        TextView sureTextView = getViewByID(view, R.id.tv_odbne_sure);
        TextView cancelTextView = getViewByID(view, R.id.tv_odbne_cancel);
        contentTextView.setText(msg);
        sureTextView.setOnClickListener(v -> {
            dialog.dismiss();
            goToRecharge();
        });
        cancelTextView.setOnClickListener(v ->{
            dialog.dismiss();
        });
    }

    private void goToRecharge(){
        Intent intent = new Intent(getPageContext(), RechargeActivity.class);
        startActivity(intent);
    }

    @Override
    public void adapterViewClick(final int position, View v) {
        switch (v.getId()) {
            case R.id.tv_ipd_shopcar://加入购物车
                requestAddShopCar(packageDetails.getGoodslist().get(position).getPackage_goods_id());
                break;
            case R.id.tv_ipd_story://故事
                Intent intent1 = new Intent(getPageContext(), OrderStoryActivity.class);
                intent1.putExtra("url", packageDetails.getGoodslist().get(position).getGoods_story_url());
                startActivity(intent1);
                break;
            case R.id.tv_ipd_follow://跟随
                // Goods whose goods_source is "2" show the schedule dialog, requested by the row's
                // schedule_id. All other goods request track info by package_goods_id.
                if("2".equals(packageDetails.getGoodslist().get(position).getGoods_source())){
                    requestGoodsScheduleInfo(packageDetails.getGoodslist().get(position).getSchedule_id());
                }else {
                    requestGoodsTrackInfo(packageDetails.getGoodslist().get(position).getPackage_goods_id());
                }
                break;
            case R.id.tv_ipd_return_goods://退货
                // Uses the same confirm-then-check flow as the swipe menu's return item.
                DialogUtils.showOptionDialog(getPageContext(),getString(R.string.opd_sure_return_goods),
                        new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View v) {
                                dialog.dismiss();
                                checkCanReturnGoods(position);
                            }
                        },new HHDialogListener(){
                            @Override
                            public void onClick(Dialog dialog, View v) {
                                dialog.dismiss();
                            }
                        },true);

                break;
            case R.id.tv_ipd_schedule_sn://商品订单号
                requestGoodsScheduleInfo(packageDetails.getGoodslist().get(position).getSchedule_id());
                break;
            case R.id.tv_ipd_invoice_do://发票
                // When the row already needs an invoice, an empty image URL only shows a toast,
                // and a present URL opens the image preview.
                if("1".equals(packageDetails.getGoodslist().get(position).getIs_need_invoice())){
                    if(TextUtils.isEmpty(packageDetails.getGoodslist().get(position).getInvoice_img_url())) {
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.opd_applied_invoice);
                    }else{
                        List<WjhShowImagePhotoListModel> photoList = new ArrayList<>();
                        photoList.add(new WjhShowImagePhotoListModel("",packageDetails.getGoodslist().get(position).getInvoice_img_url()));
                        ImageLoader.showImages(getPageContext(),photoList,0);
                    }
                } else{
                    // Otherwise the invoice fee is parsed with 0.00 as the fallback passed in. A
                    // fee above zero, such as "5.00", is first shown in a confirmation dialog; "0"
                    // applies at once.
                    if(NumberUtils.stringToDouble(packageDetails.getApply_invoice_fees_hb(),0.00)>0){
                        String contentStr = String.format(getString(R.string.opd_apply_invoice_fees_hb),packageDetails.getApply_invoice_fees_hb());
                        DialogUtils.showOptionDialog(getPageContext(), contentStr, new OnOptionDialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View v) {
                                dialog.dismiss();
                                requestApplyInvoice(position);
                            }
                        }, new OnOptionDialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View v) {
                                dialog.dismiss();
                            }
                        }, true);
                    }else {
                        requestApplyInvoice(position);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ampdh_copy_sn://复制包裹号
                // Copies the package name as plain text with no label. The toast is chosen by
                // whether the clipboard reports a primary clip afterwards.
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(null, packageDetails.getPackage_name());
                cmb.setPrimaryClip(clipData);
                if (cmb.hasPrimaryClip()) {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.copy_su);
                    ClipData cd = cmb.getPrimaryClip();
                    ClipData.Item item = cd.getItemAt(0);
                    item.getText();
                } else {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.copy_fa);
                }
                break;
        }
    }

    /**
     * 获取包裹接口详情
     */
    private void requestPackageDetails() {
        // Runs three callbacks: the first records the call under "getPackageDetails", the second
        // handles the JSON body, and the third handles a transport failure.
        PackageApi.getPackageDetail(UserPrefs.getUserId(getPageContext()), getIntent().getStringExtra("id"), call -> recordPackageDetailsCall(call), (call, body) -> onPackageDetailsResult(call, body), (call, t) -> onPackageDetailsFailure(call, t));
    }

    private void recordPackageDetailsCall(Call call) throws Exception {
        addRequestCallToMap("getPackageDetails", call);
    }

    private void onPackageDetailsResult(Call call, String json) throws Exception {
        // Code 100 parses and shows the details, 101 switches to the no-data state, and any other
        // code marks the load as failed.
        int codeResult = ResponseParser.getResponseCode(json);
        if (codeResult == 100) {
            // packageDetails must be assigned before showPackageDetails, which reads it field by
            // field.
            packageDetails = ModelParser.parseResultModel(OrderPackageDetailsModel.class, json);
            changeLoadState(HHLoadState.SUCCESS);
            showPackageDetails();
        } else if (101 == codeResult) {
            changeLoadState(HHLoadState.NODATA);
        } else {
            changeLoadState(HHLoadState.FAILED);
        }
    }

    private void onPackageDetailsFailure(Call call, Throwable t) throws Exception {
        // A transport failure shows the same failed state as an unknown response code.
        changeLoadState(HHLoadState.FAILED);
    }
    /**
     * 检测商品可否退货接口
     */
    private void checkCanReturnGoods(final int position) {
        // A waiting dialog is shown here; the result handler dismisses it. This call is passed to
        // ignoreCall, so it is not recorded in the request map.
        String userId = UserPrefs.getUserId(getPageContext());
        String package_goods_id = packageDetails.getGoodslist().get(position).getPackage_goods_id();
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting);
        PackageApi.getReturnEligibility(userId, package_goods_id, call -> ignoreCall(call), (call, body) -> onCanReturnResult(position,call, body), (call, t) -> onCanReturnFailure(call, t));
    }

    /**
     * A no-op record callback, used so that the return check stores no call.
     */
    private static void ignoreCall(Call call) throws Exception {

    }

    private void onCanReturnResult(int position,Call call, String json) throws Exception {
        // On code 100 it parses the return address and care notes and opens the return form with
        // the row's package_goods_id; any other code shows the server message.
        MessageHelper.getInstance().dismissDialog();
        ApiResult<String> apiResult = new ApiResult<>(json);
        if (100 == apiResult.code) {
            canReturnModel = ModelParser.parseResultModel(WjhIsCanReturnModel.class, json);
            Intent intent = new Intent(getPageContext(), WjhApplyReturnOrderGoodsActivity.class);
            intent.putExtra("id", packageDetails.getGoodslist().get(position).getPackage_goods_id());
            intent.putExtra("address", canReturnModel.getReturn_address());
            intent.putExtra("attention", canReturnModel.getReturn_care());
            startActivity(intent);
        } else {
            MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
        }
    }

    private void onCanReturnFailure(Call call, Throwable t) throws Exception {
        // Failure handling is left to the base class's default callback.
        defaultFailureCallBack(call);
    }

    /**
     * 获取商品物流信息
     */
    private void requestGoodsTrackInfo(String packageGoodsId) {
        // Requests the origin/track info for one package goods id, with a waiting dialog shown
        // until the result arrives.
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);
        PackageApi.getPackageGoodsOriginInfo(packageGoodsId, call -> recordGoodsTrackInfoCall(call), (call, body) -> onGoodsTrackInfoResult(call, body), (call, t) -> onGoodsTrackInfoFailure(call, t));
    }

    private void recordGoodsTrackInfoCall(Call call) throws Exception {
        addRequestCallToMap("getPackageGoodsTrackInfo", call);
    }

    private void onGoodsTrackInfoResult(Call call, String json) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult<String> apiResult = new ApiResult<>(json);
        if (100 == apiResult.code) {
            // The model is parsed from the "result" field, keyed on "code", and then shown in the
            // goods dialog.
            packageGoodsModel = ModelParser.parseModelIfCode("code", "result", OrderPackageGoodsModel.class, json,true);
            showPackageGoodsDialog();
        } else {
            MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
        }
    }

    private void onGoodsTrackInfoFailure(Call call, Throwable t) throws Exception {
        defaultFailureCallBack(call);
    }

    /**
     * 获取商品订单信息
     */
    private void requestGoodsScheduleInfo(String packageGoodsId) {
        // The caller passes the row's schedule_id here, even though the parameter has a different
        // name.
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.getting, false);
        PackageApi.getPackageGoodsScheduleInfo(packageGoodsId, (call) -> recordGoodsScheduleInfoCall(call), (call, body) -> onGoodsScheduleInfoResult(call, body), (call, t) -> onGoodsScheduleInfoFailure(call, t));
    }

    private void recordGoodsScheduleInfoCall(Call call) throws Exception {
        addRequestCallToMap("getPackageGoodsScheduleInfo", call);
    }

    private void onGoodsScheduleInfoResult(Call call, String json) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult<String> apiResult = new ApiResult<>(json);
        if (100 == apiResult.code) {
            // The schedule model is parsed from the "result" field before the dialog, which reads
            // it, is opened.
            scheduleModel = ModelParser.parseModelIfCode("code", "result", OrderGoodsScheduleModel.class, json,true);
            showScheduleDialog();
        } else {
            MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
        }
    }
    private void onGoodsScheduleInfoFailure(Call call, Throwable t) throws Exception {
        defaultFailureCallBack(call);
    }

    /**
     * 商品加入购物车
     */
    private void requestAddShopCar(String packageGoodsId) {
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);
        PackageApi.addPackageGoodsToCart(UserPrefs.getUserId(getPageContext()), packageGoodsId, call -> recordAddShopCarCall(call), (call, body) -> onAddShopCarResult(call, body), (call, t) -> onAddShopCarFailure(call, t));
    }

    private void recordAddShopCarCall(Call call) throws Exception {
        addRequestCallToMap("addShopCarForPackageGoods", call);
    }

    /**
     * Shows the server message whatever the code is; the list is not refreshed.
     */
    private void onAddShopCarResult(Call call, String json) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult<String> apiResult = new ApiResult<>(json);
        MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
    }

    private void onAddShopCarFailure(Call call, Throwable t) throws Exception {
        defaultFailureCallBack(call);
    }

    /**
     * 申请发票
     */
    private void requestApplyInvoice(int position) {
        // The row's id is read when the request is built, and the same position is passed on to
        // the result handler.
        String packageGoodsId = packageDetails.getGoodslist().get(position).getPackage_goods_id();
        String userId = UserPrefs.getUserId(getPageContext());
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);
        PackageApi.applyGoodsInvoice(userId, packageGoodsId, call -> recordApplyInvoiceCall(call), (call, body) -> onApplyInvoiceResult(position,call, body), (call, t) -> onApplyInvoiceFailure(call, t));
    }

    private void recordApplyInvoiceCall(Call call) throws Exception {
        addRequestCallToMap("applyGoodsInvoice", call);
    }

    private void onApplyInvoiceResult(int position,Call call, String json) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult<String> apiResult = new ApiResult<>(json);
        // Code 100 marks the row's is_need_invoice as "1" in memory and refreshes the adapter, so
        // the row changes without a reload. Code 103 opens the balance dialog with its recharge
        // option, and other codes only show a toast.
        if (100 == apiResult.code) {
            MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
            packageDetails.getGoodslist().get(position).setIs_need_invoice("1");
            goodsAdapter.notifyDataSetChanged();
        } else if (103 == apiResult.code){
            showBalanceNotEnoughDialog(apiResult.message);
        }else {
            MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
        }
    }

    private void onApplyInvoiceFailure(Call call, Throwable t) throws Exception {
        defaultFailureCallBack(call);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            case 0:
                int code = msg.arg1;
                if(code!= -1){
                    if (code == 100){
                        changeLoadState(HHLoadState.SUCCESS);
                        showPackageDetails();
                    }else if(code == 100001){
                        changeLoadState(HHLoadState.FAILED);
                    }else{
                        changeLoadState(HHLoadState.NODATA);
                    }
                }else{
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
            case 1:
                Intent intent1 = new Intent(getPageContext(), WjhApplyReturnOrderGoodsActivity.class);
                intent1.putExtra("id", packageDetails.getGoodslist().get(msg.arg2).getPackage_goods_id());
                intent1.putExtra("address", canReturnModel.getReturn_address());
                intent1.putExtra("attention", canReturnModel.getReturn_care());
                startActivity(intent1);
                break;
            case 3:
                MessageHelper.getInstance().showToast(getPageContext(), msg.obj.toString());
                packageDetails.getGoodslist().get(msg.arg2).setIs_need_invoice("1");
                goodsAdapter.notifyDataSetChanged();
                break;
            case 4:
                showBalanceNotEnoughDialog(msg.obj.toString());
                break;
            case 5:
                MessageHelper.getInstance().showToast(getPageContext(), msg.obj.toString());
                break;
            case 2:
               showScheduleDialog();
                break;
            case 100:
                // In the generic case an arg1 of -1 shows the network-error toast; otherwise obj
                // is shown as a string.
                if(msg.arg1 == -1){
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }else{
                MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
                }
                break;
        }
    }
}
