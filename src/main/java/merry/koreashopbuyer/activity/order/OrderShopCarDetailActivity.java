/*
 * Shows one shopping-cart item for editing and submits the changes to the server. The page first
 * fetches the goods' extended info (its colour and size lists), and only once that is stored does
 * initValues fill the form from the cart model passed in the "model" extra. Colour is picked in a
 * popup, while size, extras and the image come back through onActivityResult, and each of these
 * updates the shared colorId, sizeId, fixingIds and thumbUrl fields. Confirming sends those fields
 * with the form state to ShopCartApi.editShopCar; on code 100 it broadcasts "refresh_car_list" and
 * closes.
 */
package merry.koreashopbuyer.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.zenvirix.ddm.api.ArticleApi;
import com.zenvirix.ddm.api.GoodsApi;
import com.zenvirix.ddm.api.ShopCartApi;
import com.zenvirix.ddm.model.ApiResult;

import merry.koreashopbuyer.CommonChooseListActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.imp.HHCallBack;
import merry.koreashopbuyer.model.CommonChooseLevelModel;
import merry.koreashopbuyer.model.ShopCarListModel;
import merry.koreashopbuyer.model.goods.GoodsExtendInfoModel;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.view.popup.ShopCartColorPopup;

import retrofit2.Call;

public class OrderShopCarDetailActivity extends BaseLoadActivity implements View.OnClickListener {

    //基本产品信息 ImageView
    private ImageView imgGoods;

    //产品颜色 TextView
    private TextView colorText;

    //产品大小 TextView
    private TextView sizeText;

    //其他 TextView
    private TextView otherText;

    //减号 ImageView
    private ImageView reduceImg;

    //产品数量 EditText
    private EditText numEdit;

    //加号 ImageView
    private ImageView addImg;

    //发票 CheckBox
    private CheckBox invoiceCheck;

    //部分折扣 CheckBox
    private CheckBox discountCheck;

    //转手 CheckBox
    private CheckBox turnCheck;

    //转手描述 EditText
    private EditText memoEdit;

    //确定 TextView
    private TextView sureText;

    //购物指南 TextView
    private TextView explainText;

    /**
     * Filled by handleExtendInfo; initValues and the colour and size pickers read it without a
     * null check, so they rely on a successful load.
     */
    private GoodsExtendInfoModel extendInfo;

    private ShopCarListModel shopCarModel;

    /**
     * Start from the cart model in initValues and change as the user picks; submitCartEdit sends
     * these fields, not the text shown in the views.
     */
    private String colorId;
    private String sizeId;
    private String thumbUrl;
    /**
     * Comma-joined extra ids, built by bindGoodsFields or replaced whole by the request-code-3
     * result; empty means none.
     */
    private String fixingIds = "";

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.goods_detail);
        // The cart item must arrive as a Serializable "model" extra; every later step reads it.
        shopCarModel = (ShopCarListModel) getIntent().getSerializableExtra("model");
        return false;
    }

    @Override
    public void onPageLoad() {
        // Only the extended info is fetched here; the guide text is requested later from
        // initValues.
        loadExtendInfo();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_shop_car_info, null);
        //基本产品信息 ImageView
        imgGoods = (ImageView) getViewByID(view, R.id.img_sci);
        //产品颜色 TextView
        colorText = (TextView) getViewByID(view, R.id.tv_sci_color);
        //产品大小 TextView
        sizeText = (TextView) getViewByID(view, R.id.tv_sci_size);
        //其他 TextView
        otherText = (TextView) getViewByID(view, R.id.tv_sci_other);
        //减号 ImageView
        reduceImg = (ImageView) getViewByID(view, R.id.img_sci_reduce);
        //加号 ImageView
        addImg = (ImageView) getViewByID(view, R.id.img_sci_add);
        //产品数量 EditText
        numEdit = (EditText) getViewByID(view, R.id.et_sci_num);
        //发票 CheckBox
        invoiceCheck = (CheckBox) getViewByID(view, R.id.cb_sci_need_invoice);
        //部分折扣 CheckBox
        discountCheck = (CheckBox) getViewByID(view, R.id.cb_sci_is_discount);
        //转手 CheckBox
        turnCheck = (CheckBox) getViewByID(view, R.id.cb_sci_turn);
        //转手描述 EditText
        memoEdit = (EditText) getViewByID(view, R.id.et_sci_memo);
        //确定 TextView
        sureText = (TextView) getViewByID(view, R.id.tv_sci_sure);
        //购物指南
        explainText = (TextView) getViewByID(view, R.id.tv_sci_explain);
        return view;
    }

    @Override
    public void initValues() {
        sizeId = shopCarModel.getGoods_size_id();
        colorId = shopCarModel.getGoods_color_id();
        thumbUrl = shopCarModel.getGoods_thumb_img();
        //产品颜色 TextView
        colorText.setText(shopCarModel.getGoods_color_name());
        /**产品大小 TextView**/
        sizeText.setText(shopCarModel.getGoods_size_name());
        // Grouped items (is_group "1") cannot have their quantity typed in; the plus and minus
        // buttons also refuse with a toast in onClick.
        if ("1".equals(shopCarModel.getIs_group())){
            numEdit.setFocusable(false);
            numEdit.setFocusableInTouchMode(false);
        }
        //设置选中状态
        for (int i = 0; i < extendInfo.getGoods_color().size(); i++) {
            /**选中的颜色 */
            if (colorId.equals(extendInfo.getGoods_color().get(i).getGoods_color_id())){
                extendInfo.getGoods_color().get(i).setChecked(true);
            }else{
                extendInfo.getGoods_color().get(i).setChecked(false);
            }
            /**设置默认图*/
            if (TextUtils.isEmpty(extendInfo.getGoods_color().get(i).getImg_url())) {
                extendInfo.getGoods_color().get(i).setImg_url(thumbUrl);
            }
        }
        bindGoodsFields();
        // Runs after the form is bound; its result only affects the guide text.
        loadHelperDetails();
    }

    @Override
    public void initListeners() {
        imgGoods.setOnClickListener(this);
        colorText.setOnClickListener(this);
        sizeText.setOnClickListener(this);
        otherText.setOnClickListener(this);
        reduceImg.setOnClickListener(this);
        addImg.setOnClickListener(this);
        turnCheck.setOnClickListener(this);
        sureText.setOnClickListener(this);
        numEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or non-numeric text parses to 0, so any value below 1, including a cleared
                // field, is forced back to "1". Setting "1" fires this watcher again, but 1 passes
                // the check, so it does not loop.
                int i = NumberUtils.parseIntOrDefault(s.toString(), 0);
                if (i < 1){
                    numEdit.setText("1");
                }
            }
        });
    }

    /**
     * 填充购物车商品数据
     */
    private void bindGoodsFields() {
        //发票 CheckBox
        if ("1".equals(shopCarModel.getIs_need_invoice())){
            invoiceCheck.setChecked(true);
        }else{
            invoiceCheck.setChecked(false);
        }
        //部分折扣 CheckBox
        if ("1".equals(shopCarModel.getIs_rebate_goods())){
            discountCheck.setChecked(true);
        }else{
            discountCheck.setChecked(false);
        }
        ImageLoader.display(R.drawable.default_image, shopCarModel.getGoods_thumb_img(),imgGoods);
        //其它
        String other = "";
        // Fixing memo entries are joined by "-" and each is split at "<" into id and name. For
        // "12<Box-15<Ribbon", fixingIds becomes "12,15" and the label "Box-Ribbon". An entry
        // without "<" would have no name part to read.
        if (!TextUtils.isEmpty(shopCarModel.getFixing_memo())){
            String fixMemo = shopCarModel.getFixing_memo();
            String[] item = fixMemo.split("-");
            for (String s : item) {
                if (TextUtils.isEmpty(other)){

                    fixingIds = s.split("<")[0];
                    other = s.split("<")[1];
                }else{
                    fixingIds = fixingIds + "," +s.split("<")[0];
                    other = other + "-" + s.split("<")[1];
                }
            }
        }
        otherText.setText(other);

        //产品数量 EditText
        numEdit.setText(shopCarModel.getBuy_num());
        /**转手 CheckBox*/
        if (TextUtils.isEmpty(shopCarModel.getMemo())){
            turnCheck.setChecked(false);
            memoEdit.setVisibility(View.GONE);
        }else{
            turnCheck.setChecked(true);
            memoEdit.setVisibility(View.VISIBLE);
        }
        //转手描述 EditText
        memoEdit.setText(shopCarModel.getMemo());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or back-pressed children change nothing.
        if (resultCode == RESULT_OK){
            String str;
            switch (requestCode) {
                //设置其他
                case 3:
                    String fixId = data.getStringExtra("id");
                    String fixName = data.getStringExtra("name");
                    fixingIds = fixId;
                    fixName = fixName.replace(",","-");
                    otherText.setText(fixName);
                    break;
                //尺寸
                case 4:
                    CommonChooseLevelModel colorLevel = (CommonChooseLevelModel) data.getSerializableExtra("model");
                    sizeId = colorLevel.getFirst_level_id();
                    sizeText.setText(colorLevel.getFirst_level_name());
                    break;
                // Image editor, reached through the big-image viewer: the returned "edit_path"
                // becomes thumbUrl, so the next submit sends the edited image.
                case 5:
                    str = data.getStringExtra("edit_path");
                    String goodsEditThumbUrl = str;
                    this.thumbUrl = goodsEditThumbUrl;
                    ImageLoader.display(R.drawable.default_image,str, imgGoods);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_sci:
                Intent picIntent = new Intent(getPageContext(), OrderShopCarDetailLookBigImgActivity.class);
                picIntent.putExtra("path", shopCarModel.getGoods_thumb_img());
                picIntent.putExtra("cart_id", shopCarModel.getShopcar_id());
                // Request code 5 must match the case in onActivityResult that takes the edited
                // image path.
                startActivityForResult(picIntent, 5);
                break;
            case R.id.tv_sci_color:
                ShopCartColorPopup colorPopup = new ShopCartColorPopup(getPageContext());
                colorPopup.bindGoods(extendInfo, new HHCallBack() {
                    @Override
                    public void onCallBack(Object obj) {
                        Bundle bundle = (Bundle) obj;
                        colorId = bundle.getString("color_id");
                        colorText.setText(bundle.getString("color_name"));
                        thumbUrl = bundle.getString("img_url");
                        ImageLoader.display(R.drawable.default_image, thumbUrl,imgGoods);
                    }
                });
                colorPopup.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
                break;
            case R.id.tv_sci_size:
                // Opens the shared chooser in single-choice mode with this goods' size list; type
                // 8 and request code 4 pair with the size case in onActivityResult.
                Intent colorInt = new Intent(getPageContext(), CommonChooseListActivity.class);
                colorInt.putExtra("title", getString(R.string.common_size));
                colorInt.putExtra("is_double_choose",false);
                colorInt.putExtra("type",8);
                colorInt.putExtra("model", new CommonChooseLevelModel(0,"0"));
                colorInt.putExtra("is_have_search",false);
                colorInt.putExtra("list", extendInfo.getGoods_size());
                startActivityForResult(colorInt, 4);
                break;
            case R.id.tv_sci_other:
                // Multi-choice, searchable chooser with no list passed in; type 3 and request code
                // 3 pair with the extras case in onActivityResult.
                Intent otherInt = new Intent(getPageContext(), CommonChooseListActivity.class);
                otherInt.putExtra("title", getString(R.string.scd_other));
                otherInt.putExtra("is_double_choose",true);
                otherInt.putExtra("type",3);
                otherInt.putExtra("is_have_search",true);
                startActivityForResult(otherInt, 3);
                break;
            case R.id.img_sci_reduce:
                if ("1".equals(shopCarModel.getIs_group())){
                    MessageHelper.getInstance().showToast(getPageContext(),R.string.oscd_hot_style_can_not_change_num);
                }else{
                    int reduceNumber = NumberUtils.parseIntOrDefault(numEdit.getText().toString().trim(), 0);
                    // The minus step never goes below 1: at 1 nothing changes.
                    if (reduceNumber > 1) {
                        numEdit.setText((reduceNumber - 1) + "");
                    }
                }
                break;
            case R.id.img_sci_add:
                if ("1".equals(shopCarModel.getIs_group())){
                    MessageHelper.getInstance().showToast(getPageContext(),R.string.oscd_hot_style_can_not_change_num);
                }else{
                    int addNumber = NumberUtils.parseIntOrDefault(numEdit.getText().toString().trim(), 0);
                    // An empty field counts as 0, so plus shows "1".
                    numEdit.setText((addNumber + 1) + "");
                }
                break;
            case R.id.cb_sci_turn:
                // Only the visibility changes here; submitCartEdit reads the checkbox to decide
                // whether the memo text is sent.
                if (turnCheck.isChecked()) {
                    memoEdit.setVisibility(View.VISIBLE);
                } else {
                    memoEdit.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_sci_sure:
                submitCartEdit();
                break;
        }
    }


    /**
     * 加载商品扩展信息
     */
    private void loadExtendInfo() {

        // The three lambdas run when the call is created, when a response arrives and when the
        // request fails.
        GoodsApi.getGoodsExtendInfo(shopCarModel.getGoods_id(), shopCarModel.getDb_index(), call ->
                saveExtendInfoCall(call), (call, response) ->
                handleExtendInfo(call, response),(call, t) -> onExtendInfoFailure(call, t));
    }

    private void saveExtendInfoCall(Call call) throws Exception {
        addRequestCallToMap("getGoodsExtendInfo", call);
    }

    private void handleExtendInfo(Call call, String response) throws Exception {
        int code = ResponseParser.getResultCode(response);
        // Code 100 is success; any other code or a network failure marks the page as failed
        // instead of showing the form.
        if (100 == code) {
            extendInfo = ModelParser.parseResultModel(GoodsExtendInfoModel.class, response);
            changeLoadState(HHLoadState.SUCCESS);
        } else {
            changeLoadState(HHLoadState.FAILED);
        }
    }

    private void onExtendInfoFailure(Call call, Throwable t) throws Exception {
        changeLoadState(HHLoadState.FAILED);
    }

    /**
     * 提交购物车修改
     */
    private void submitCartEdit() {
        // When hand-over is not ticked an empty memo is sent, even if text is still in the hidden
        // field.
        String memo = "";
        if (turnCheck.isChecked()) {
            //转手
            memo = memoEdit.getText().toString().trim();
        }
        String chartId = shopCarModel.getShopcar_id();
        String isNeedInvoice = "0";
        if (invoiceCheck.isChecked()) {
            isNeedInvoice = "1";
        }
        String isRebate = "0";
        if (discountCheck.isChecked()) {
            isRebate = "1";
        }

        // The dialog is dismissed in handleSubmitResult.
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.updating);


        // Argument order is size, colour, thumbnail, memo, quantity, cart id, extras, invoice flag
        // and rebate flag.
        ShopCartApi.editShopCar(sizeId, colorId, thumbUrl, memo,
                numEdit.getText().toString().trim(), chartId, fixingIds, isNeedInvoice,
                isRebate, call -> onEmptyCall(call),
                (call, response) -> this.handleSubmitResult(call, response),
                (call, t) -> onSubmitFailure(call, t));
    }

    private void handleSubmitResult(Call call, String response) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult apiResult = new ApiResult(response);
        MessageHelper.getInstance().showToast(getPageContext(),apiResult.message);
        // Only code 100 notifies the cart list and closes the page; otherwise the server message
        // is shown and the user can edit and submit again.
        if (100 == apiResult.code){
            //发送通知给购物车刷新购物车列表
            Intent intent = new Intent();
            intent.setAction("refresh_car_list");
            LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
            finish();
        }
    }

    private void onSubmitFailure(Call call, Throwable t) throws Exception {
        defaultFailureCallBack(call);
    }

    /**
     * 加载购物指南
     */
    private void loadHelperDetails() {

        // Sends the user id and an empty second argument; failures are ignored, so the guide text
        // is simply left as it is.
        ArticleApi.getHelperDetail(UserPrefs.getUserId(getPageContext()), "", call ->
                saveHelperCall(call), (call, response) ->
                handleHelperDetails(call, response),(call, t) -> ignoreError(call, t));
    }

    private void saveHelperCall(Call call) throws Exception {
        addRequestCallToMap("getHelperDetails", call);
    }

    private void handleHelperDetails(Call call, String response) throws Exception {
        ApiResult apiResult = new ApiResult(response);
        if (100 == apiResult.code){
            // A blank "helper_content" hides the guide view rather than leaving it empty.
            String content = ResponseParser.getFieldValue(apiResult.result, "helper_content");
            String explain = content;
            if (!TextUtils.isEmpty(explain)) {
                explainText.setVisibility(View.VISIBLE);
                explainText.setText(explain);
            } else {
                explainText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Used where an API call needs a creation callback but this call is not stored.
     */
    private static void onEmptyCall(Call call) throws Exception {
    }

    private static void ignoreError(Call call, Throwable t) throws Exception {
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismisses the progress dialog before handling any message.
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            // What 0 reports an update by result code in arg1: 100 refreshes the cart list and
            // closes, 103 shows the quantity message, -1 the network error, anything else a
            // generic failure.
            case 0:
                switch (msg.arg1) {
                    case 100:
                        MessageHelper.getInstance().showToast(getPageContext(),R.string.update_su);
                        Intent intent = new Intent();
                        intent.setAction("refresh_car_list");
                        LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
                        finish();
                        break;
                    case 103:
                        MessageHelper.getInstance().showToast(getPageContext(),R.string.goods_buy_num);
                        break;
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(),R.string.net_error);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(),R.string.update_fa);
                        break;
                }
                break;
            // What 4 carries guide text in obj; what 5 sets the load state from arg1.
            case 4:
                String str = msg.obj.toString();
                if (!TextUtils.isEmpty(str)) {
                    explainText.setVisibility(View.VISIBLE);
                    explainText.setText(str);
                } else {
                    explainText.setVisibility(View.GONE);
                }
                break;
            case 5:
                if (msg.arg1 == 100) {
                    changeLoadState(HHLoadState.SUCCESS);
                } else {
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
        }
    }
}
