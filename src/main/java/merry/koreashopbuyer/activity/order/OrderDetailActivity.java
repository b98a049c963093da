/*
 * Shows the goods of one order as a paged, pull-to-refresh list and lets the user act on each row.
 * requestData sends the order id from the launching intent, the current filterIndex and the stored
 * user id; parseList and createAdapter then turn each page into rows. Row buttons go through
 * adapterViewClick, either to other screens or to network calls that delete an item, add it to the
 * cart or fetch its schedule. Each call stores its Call with the base activity, shows a progress
 * dialog, and has a response handler that dismisses it and checks for code 100. filterIndex must
 * be set before onPageLoad reloads, and scheduleModel must be parsed before showScheduleDialog
 * reads it.
 */
package merry.koreashopbuyer.activity.order;

import io.reactivex.functions.Consumer;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.albetia.hhbaseutils.view.swipe.SwipeMenu;
import com.albetia.hhbaseutils.view.swipe.SwipeRefreshListView;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.OrderApi;
import com.zenvirix.ddm.model.ApiResult;
import com.zenvirix.module.explosion.ui.ExplosionSpellListLaunchActivity;

import java.util.Arrays;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.UserGoodsCollectClipListActivity;
import merry.koreashopbuyer.UsingHelpActivity;
import merry.koreashopbuyer.WjhShowImageActivity;
import merry.koreashopbuyer.adapter4.OrderDetailAdapter;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.OrderGoodsScheduleModel;
import merry.koreashopbuyer.model.ShopOrderDetailModel;
import merry.koreashopbuyer.view.ItemListPopup;

import retrofit2.Call;

public class OrderDetailActivity extends BaseListActivity<ShopOrderDetailModel>
        implements View.OnClickListener, AdapterViewClickListener {

    private DefaultTopView topBar;
    /**
     * Replaced by a new popup on every tap of the top-bar label; FilterItemClickListener dismisses
     * whichever popup is current.
     */
    private ItemListPopup filterPopup;
    private OrderDetailAdapter adapter;
    private List<String> filterNames;
    /**
     * Null until the first schedule response with code 100; showScheduleDialog dereferences it
     * without a check.
     */
    private OrderGoodsScheduleModel scheduleModel;
    private View bottomView;
    private TextView openExplainButton;
    /**
     * Built lazily on the first tap of the bottom button and reused afterwards.
     */
    private PopupWindow explainPopup;
    /**
     * Position in order_detail_filter, sent as a string with every page request; "0" matches the
     * label set in initValues.
     */
    private String filterIndex = "0";

    @Override
    protected void initTitle() {
        setPageTitle(R.string.order_detail);
        // The bottom bar holds the button that opens the full-screen explanation popup.
        bottomView = View.inflate(getPageContext(), R.layout.include_bottom_shop_order_detail, null);
        getBaseBottomLayout().addView(bottomView);
        openExplainButton = (TextView) getViewByID(bottomView, R.id.tv_ibsod_open);
        openExplainButton.setOnClickListener(this);
    }

    @Override
    public void initValues() {
        super.initValues();
        // The order of this array defines the filter indexes, so reordering it changes what the
        // server receives for each label.
        filterNames = Arrays.asList(getResources().getStringArray(R.array.order_detail_filter));

        topBar = (DefaultTopView) getTopManager().getTopViewManager();
        topBar.getMoreView().setText(filterNames.get(0));
        topBar.getMoreView().setTextColor(0xffffffff);
        topBar.getMoreView().setTextSize(14);
        topBar.getMoreView().setPadding(0, 0, DensityUtils.dip2px(getPageContext(), 10), 0);

        // An extra label inserted at index 0 of the more-container, so it sits before the filter
        // label; it opens a help page rather than the filter popup.
        TextView explainView = new TextView(getPageContext());
        explainView.setText(R.string.gd_explain);
        explainView.setTextColor(0xffffffff);
        explainView.setTextSize(14);
        explainView.setPadding(DensityUtils.dip2px(getPageContext(), 10), 0, DensityUtils.dip2px(getPageContext(), 10), 0);
        topBar.getMoreContainer().addView(explainView, 0);
        explainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getPageContext(), UsingHelpActivity.class);
                intent.putExtra("title", getString(R.string.gd_explain));
                intent.putExtra("url", "https://article.site.example/helper.html?ht=28");
                startActivity(intent);
            }
        });
        // Rows supply their own spacing.
        getListView().setDividerHeight(0);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        topBar.getMoreView().setOnClickListener(this);
        // Unlike the tv_isod_shop_car button, the swipe menu adds the item to the cart at once,
        // with no confirmation dialog; position indexes getDataList directly.
        getListView().setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int direction) {
                String orderGoodsId = getDataList().get(position).getOrder_goods_id();
                addGoodsToCar(orderGoodsId);
                return false;
            }
        });
    }

    @Override
    protected void requestData(int startPage, Consumer<Call<String>> callBack) {
        // The order id comes from the "id" extra of the launching intent, so every page and filter
        // reload targets that same order.
        String orderId = getIntent().getStringExtra("id");
        String userId = UserPrefs.getUserId(getPageContext());
        OrderApi.getOrderGoodsList(orderId, filterIndex, userId, startPage, callBack);
    }

    @Override
    protected List<ShopOrderDetailModel> parseList(String result) {
        return ModelParser.parseResultList(ShopOrderDetailModel.class, result);
    }

    @Override
    protected BaseAdapter createAdapter(List<ShopOrderDetailModel> list) {
        adapter = new OrderDetailAdapter(getPageContext(), list);
        return adapter;
    }

    @Override
    protected int getPageSize() {
        // Each request asks for 30 rows per page.
        return 30;
    }

    /**
     * Needs scheduleModel to be set; it is called only from onScheduleResponse after a successful
     * parse, and from the handler for msg.what 1.
     */
    private void showScheduleDialog() {
        Dialog dialog = new Dialog(getPageContext(), R.style.albetia_dialog);
        View contentView = View.inflate(getPageContext(), R.layout.dialog_shop_order_detail, null);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog is the screen width minus 50dp. If dip2px returns 150 for 50dp, a 1080-pixel
        // screen gives 930.
        params.width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 50);
        dialog.getWindow().setAttributes(params);
        dialog.show();
        // The text views are filled after show(); they are already inflated, so the content still
        // appears.
        TextView sntView = (TextView) getViewByID(contentView, R.id.tv_dsod_sn);
        TextView orderDateView = (TextView) getViewByID(contentView, R.id.tv_dsod_order_date);
        TextView sendDateView = (TextView) getViewByID(contentView, R.id.tv_dsod_send_date);
        TextView priceView = (TextView) getViewByID(contentView, R.id.tv_dsod_price);
        TextView numView = (TextView) getViewByID(contentView, R.id.tv_dsod_num);
        TextView memoView = (TextView) getViewByID(contentView, R.id.tv_dsod_memo);
        sntView.setText(getString(R.string.ai_format_order_sn, scheduleModel.getSchedule_id()));
        orderDateView.setText(getString(R.string.ai_format_order_date, scheduleModel.getBook_date()));
        sendDateView.setText(getString(R.string.ai_format_send_date, scheduleModel.getShippment_date()));
        priceView.setText(getString(R.string.ai_format_price, scheduleModel.getPrice()));
        numView.setText(getString(R.string.ai_format_num, scheduleModel.getNum()));
        memoView.setText(getString(R.string.ai_format_memo, scheduleModel.getMemo()));
    }

    private void showExplainPopup() {
        // A second tap while the popup is visible does nothing, so it is never shown twice.
        if (explainPopup != null && explainPopup.isShowing())
            return;
        if (explainPopup == null) {
            // The window and its settings are made once; later calls only show it again.
            explainPopup = new PopupWindow(getApplicationContext());
            View popView = View.inflate(OrderDetailActivity.this, R.layout.include_pw_shop_order_details_explain, null);
            explainPopup.setContentView(popView);
            explainPopup.setWidth(ScreenUtils.getScreenWidth(OrderDetailActivity.this));
            // Height is the screen minus the status bar, so the popup covers everything below it
            // when anchored to the bottom.
            explainPopup.setHeight(ScreenUtils.getScreenHeight(getPageContext()) - ScreenUtils.getStatusBarHeight(getPageContext()));
            explainPopup.setOutsideTouchable(true);
            explainPopup.setFocusable(true);
            // Setting a background drawable together with outside-touchable lets touches outside
            // the popup dismiss it.
            explainPopup.setBackgroundDrawable(new ColorDrawable());
            explainPopup.setAnimationStyle(R.style.hh_window_share_anim);
            // A tap anywhere on the content closes the popup.
            popView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    explainPopup.dismiss();
                }
            });
        }
        explainPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * operationType 1 means delete, 2 return and 3 add to cart; anything else gets an empty hint.
     * Only types 1 and 3 are passed in from adapterViewClick.
     */
    private void showOperationDialog(final int position, final int operationType) {
        String hintText;
        switch (operationType) {
            case 1:
                //刪除訂單商品
                hintText = getString(R.string.delete_order_goods_instruction);
                break;
            case 2:
                //退货
                hintText = getString(R.string.odgd_return_goods_hint);
                break;
            case 3:
                //加入購物車
                hintText = getString(R.string.add_order_goods_to_car);
                break;
            default:
                hintText = "";
                break;
        }
        // The row is looked up again by position when the user confirms, so the confirm handler
        // acts on whatever is at that index at that moment. Only types 1 and 3 trigger a request;
        // other types just close the dialog.
        DialogUtils.showOptionDialog(getPageContext(), hintText, (dialog, view) -> {
            dialog.dismiss();
            switch (operationType) {
                case 1:
                    //刪除訂單商品
                    requestDeleteGoods(getDataList().get(position).getOrder_goods_id());
                    break;
                case 3:
                    //加入購物車
                    addGoodsToCar(getDataList().get(position).getOrder_goods_id());
                    break;
            }
        }, (dialog, view) -> {
            dialog.dismiss();
        }, true);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A click on a data row, between the header count and the header count plus the list size
        // minus one, is ignored. With 1 header and 5 rows, positions 1 to 5 return here and
        // position 6 (past the data) triggers loadMore.
        if (i >= getListView().getHeaderViewsCount() && i <= getDataList().size() - 1 + getListView().getHeaderViewsCount()) {
            return;
        }
        getListView().loadMore();
    }

    @Override
    public void adapterViewClick(final int position, View view) {
        // Dispatches on the id of the tapped child view inside the row; ids not listed are
        // ignored.
        switch (view.getId()) {
            case R.id.tv_isod_collect:
                //采集商品
                Intent intent = new Intent(getPageContext(), UserGoodsCollectClipListActivity.class);
                intent.putExtra("id", getDataList().get(position).getGoods_id());
                intent.putExtra("goods_thumb_img", getDataList().get(position).getGoods_thumb_img());
                // Only the exact string "1" becomes true; any other value, including null, becomes
                // false.
                intent.putExtra("is_exclesive", "1".equals(getDataList().get(position).getIs_exclusive()));
                startActivity(intent);
                break;
            case R.id.tv_isod_delete:
                //删除
                showOperationDialog(position, 1);
                break;
            case R.id.tv_isod_shop_car:
                //加入购物车
                showOperationDialog(position, 3);
                break;
            case R.id.tv_isod_spell:
                // Passes the order-goods id rather than the goods id, unlike the collect and
                // show-image cases.
                Intent jyt = new Intent(getPageContext(), ExplosionSpellListLaunchActivity.class);
                jyt.putExtra("orderGoodsId", getDataList().get(position).getOrder_goods_id());
                startActivity(jyt);
                break;
            case R.id.tv_isod_show_img:
                //展示图片
                Intent show = new Intent(getPageContext(), WjhShowImageActivity.class);
                show.putExtra("isFinish", getDataList().get(position).getIs_finish());
                show.putExtra("goodsId", getDataList().get(position).getGoods_id());
                startActivity(show);
                break;
            case R.id.tv_isod_track:
                // Fetches this row's schedule; the dialog appears only after the response arrives.
                requestOrderGoodsSchedule(getDataList().get(position).getOrder_goods_id());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hh_tv_top_more:
                // Each tap builds a fresh popup from filterNames. The x offset is (width / 3) * 2
                // with integer division: 1080 gives 720, and 1000 gives 333 * 2 = 666.
                filterPopup = new ItemListPopup(getPageContext(), filterNames, new FilterItemClickListener());
                filterPopup.showAsDropDown(getBaseTopLayout(), ScreenUtils.getScreenWidth(getPageContext()) / 3 * 2, 0);
                break;
            case R.id.tv_ibsod_open:
                showExplainPopup();
                break;
        }
    }

    private class FilterItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The filter position is kept as a string because requestData passes it straight to
            // getOrderGoodsList. It also matches the order of the order_detail_filter array, so
            // index 0 is the default label set in initValues.
            filterIndex = position + "";
            // Uses the same position as filterIndex, so the label and the request stay in step.
            topBar.getMoreView().setText(filterNames.get(position));
            // Reloads with the new filterIndex before the popup is closed.
            onPageLoad();
            filterPopup.dismiss();
        }
    }

    /**
     * 获取订单商品进度信息
     */
    private void requestOrderGoodsSchedule(String orderGoodsId) {
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.getting, false);
        // Uses three callbacks: one registers the Call, one handles the response string, one
        // handles a failure.
        OrderApi.getOrderGoodsScheduleInfo(orderGoodsId, this::registerScheduleCall, this::onScheduleResponse, this::onScheduleFailure);
    }

    private void registerScheduleCall(Call call) throws Exception {
        // Keeps the call under this key with the base activity, next to the other request keys
        // used in this class.
        addRequestCallToMap("getOrderGoodsScheduleInfo", call);
    }

    private void onScheduleResponse(Call call, String result) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult apiResult = new ApiResult(result);
        // Code 100 means success. The schedule is then parsed from the "result" field and shown;
        // any other code shows the server's message.
        if (100 == apiResult.code) {
            scheduleModel = ModelParser.parseModelIfCode("code", "result", OrderGoodsScheduleModel.class, result, true);
            showScheduleDialog();
        } else {
            MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
        }
    }

    private void onScheduleFailure(Call call, Throwable t) throws Exception {
        // Failures go to the base activity's default handling for the call.
        defaultFailureCallBack(call);
    }

    /**
     * 商品加入购物车
     */
    private void addGoodsToCar(final String orderGoodsId) {
        String userId = UserPrefs.getUserId(getPageContext());
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.adding);
        OrderApi.addShopCarOrderGoods(userId,
                orderGoodsId,
                this::registerAddCarCall,
                this::onAddCarResponse,
                this::onAddCarFailure);
    }

    private void registerAddCarCall(Call call) throws Exception {
        addRequestCallToMap("addOrderGoodsToCar", call);
    }

    private void onAddCarResponse(Call call, String result) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult apiResult = new ApiResult(result);
        // The server message is shown whether or not the add succeeded.
        MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
        if (100 == apiResult.code) {
            //操作成功,发送广播
            Intent intent = new Intent("refresh_car_list");
            LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
        }
    }

    private void onAddCarFailure(Call call, Throwable t) throws Exception {
        defaultFailureCallBack(call);
    }

    //删除order_goods
    private void requestDeleteGoods(String orderGoodsId) {
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.deling);
        OrderApi.deleteOrderGoods(orderGoodsId, this::registerDeleteCall, this::onDeleteResponse, this::onDeleteFailure);
    }

    private void registerDeleteCall(Call call) throws Exception {
        addRequestCallToMap("deleteOrderGoods", call);
    }

    private void onDeleteResponse(Call call, String result) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult apiResult = new ApiResult(result);
        MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
        if (100 == apiResult.code) {
            // After a successful delete the page goes back to the LOADING state; failures leave
            // the list as it is and only show the message.
            changeLoadState(HHLoadState.LOADING);
        }
    }

    private void onDeleteFailure(Call call, Throwable t) throws Exception {
        defaultFailureCallBack(call);
    }


    /**
     * The base handling runs first, then every message closes the progress dialog before acting on
     * its code.
     */
    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            case 1:
                // msg.what 1 reuses scheduleModel, so it must already be set.
                showScheduleDialog();
                break;
            case 2:
                // msg.what 2 expects a non-null msg.obj for the toast, then sends the same
                // cart-refresh broadcast as onAddCarResponse.
                MessageHelper.getInstance().showToast(getPageContext(), msg.obj.toString());
                Intent intent = new Intent("refresh_car_list");
                LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
                break;
            case 3:
                // For msg.what 3, arg1 carries the result code: 100 reloads, 103 means the order
                // is already confirmed, -1 is a network error, and any other value is a failed
                // delete.
                switch (msg.arg1) {
                    case 100:
                        changeLoadState(HHLoadState.LOADING);
                        break;
                    case 103:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.order_already_sure);
                        break;
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(),R.string.net_error);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.del_fa);
                        break;
                }
                break;
            case 100:
                // For msg.what 100, arg1 of -1 shows the generic network error; otherwise msg.obj
                // is cast to String and shown as the message.
                if (msg.arg1 != -1) {
                    MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;
        }
    }
}
