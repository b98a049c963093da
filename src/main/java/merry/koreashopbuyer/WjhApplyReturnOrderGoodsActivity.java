/*
 * A form for returning goods from an order. The user enters a return count and a reason, may
 * attach one photo, and can ask the server for the refund total of that count. The order item id,
 * the return address and the return notes all come from the launching intent's "id", "address" and
 * "attention" extras. Nothing is fetched when the page opens. Changing the count clears the shown
 * total, so a total always belongs to the current count. The top-bar button sends the return
 * request and closes the screen on code 100.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import merry.koreashopbuyer.util.ImageLoader;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseSelectActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.PackageApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.ArrayList;

import merry.koreashopbuyer.constant.AppConstants;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.util.UserPrefs;

/**
 * 申请退货
 */
public class WjhApplyReturnOrderGoodsActivity extends BaseSelectActivity implements TextWatcher, OnClickListener {

    /**
     * Return count as typed. It is read by both the total-value request and the submit request.
     */
    private EditText goodsCountEdit;
    private EditText returnReasonEdit;
    private ImageView returnImage;
    private TextView goodsValueText;
    private TextView addressText;
    private TextView attentionText;
    /**
     * Path of the optional return photo. It stays empty when no photo is picked and is sent as it
     * is.
     */
    private String imagePath = "";

    @Override
    public void onPageLoad() {

    }


    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.apply_return_goods);
        // The page is marked loaded straight away because no server data is needed to show the
        // form.
        changeLoadState(HHLoadState.SUCCESS);
        return true;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_wjh_apply_return_goods, null);
        // 退货数量
        goodsCountEdit = getViewByID(view, R.id.et_wjh_arg_goods_counts);
        goodsValueText = getViewByID(view, R.id.tv_wjh_arg_goods_values);
        // 退货原因
        returnReasonEdit = getViewByID(view, R.id.et_wjh_arg_return_reason);
        // 退货地址
        addressText = getViewByID(view, R.id.tv_wjh_arg_return_address);
        // 退货注意事项
        attentionText = getViewByID(view, R.id.tv_wjh_arg_return_attention);
        // 添加图片
        returnImage = getViewByID(view, R.id.img_wjh_arg);
        return view;
    }

    @Override
    public void initValues() {
        HHTopViewManagerImp manager = getTopManager().getTopViewManager();
        if (manager instanceof DefaultTopView) {
            DefaultTopView topView = (DefaultTopView) manager;
            topView.getMoreView().setText(R.string.to_up);
            topView.getMoreView().setTextColor(Color.WHITE);
            // The top-bar "more" text becomes the submit button, and its container's click reaches
            // onClick as hh_ll_top_more.
            topView.getMoreView().setTextSize(16);
            topView.getMoreContainer().setOnClickListener(this);
        }
        int screenWidth = ScreenUtils.getScreenWidth(getPageContext());
        // Gives the photo a 3:2 box sized from the screen width. For example, a width of 720 gives
        // a height of 720 * 2 / 3 = 480.
        LayoutParams params = new LayoutParams(screenWidth, screenWidth * 2 / 3);
        returnImage.setLayoutParams(params);
    }

    @Override
    public void initListeners() {
        attentionText.setOnClickListener(this);
        addressText.setOnClickListener(this);
        // Watching the count field lets afterTextChanged clear a total that was fetched for an
        // older count.
        goodsCountEdit.addTextChangedListener(this);
        goodsValueText.setOnClickListener(this);
        returnImage.setOnClickListener(this);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Any progress dialog is dismissed first. msg.what 1 carries a fetched total in msg.obj,
        // and msg.what 0 is a submit result. arg1 holds the result code, where -1 means a network
        // error.
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            case 1:
                switch (msg.arg1) {
                    case 100:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.get_su);
                        goodsValueText.setText((String) msg.obj);
                        break;
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.get_fa);
                        break;
                }
                break;
            case 0:
                switch (msg.arg1) {
                    case 100:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.up_su);
                        finish();
                        break;
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.up_fa);
                        break;
                }
                break;
        }
    }

    /**
     * 获取图片回调结果
     *
     * @param list 返回的图片路径集合
     */
    @Override
    protected void onPhotosSelected(ArrayList<String> list) {
        // Only the first picked path is kept. A later pick replaces it and the preview.
        imagePath = list.get(0);
        ImageLoader.loadImage(R.drawable.default_upload_image_3_2, imagePath, returnImage);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit to the count clears the shown total and puts back the hint. For example, if a
        // total was fetched for "2" and the count is changed to "3", the field empties until it is
        // tapped again.
        goodsValueText.setText("");
        goodsValueText.setHint(R.string.get_goods_total_value);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.img_wjh_arg:
                // 选择图片
                startSelectPhoto(1);
                break;
            case R.id.tv_wjh_arg_goods_values:
                // 退货总额
                requestGoodsTotalValue();
                break;
            case R.id.tv_wjh_arg_return_address:
                // 退货地址
                intent = new Intent(getPageContext(), WjhOrderGoodsReturnCarAndAddressActivity.class);
                // The return address comes from the launching intent as HTML and is passed on
                // under "html", along with a title, to the shared viewer screen.
                intent.putExtra("html", getIntent().getStringExtra("address"));
                intent.putExtra("title", getString(R.string.return_address));
                startActivity(intent);
                break;
            case R.id.tv_wjh_arg_return_attention:
                // 退货注意事项
                intent = new Intent(getPageContext(), WjhOrderGoodsReturnCarAndAddressActivity.class);
                // Opens the same viewer as the address, but with the return notes from the
                // "attention" extra.
                intent.putExtra("html", getIntent().getStringExtra("attention"));
                intent.putExtra("title", getString(R.string.return_attention));
                startActivity(intent);
                break;
            case R.id.hh_ll_top_more:
                // 添加退货信息
                submitReturnGoods();
                break;
        }
    }

    /**
     * 提交退货信息
     */
    private void submitReturnGoods() {
        // Only emptiness is checked for the count and the reason. The photo is optional, and the
        // trimmed count text is sent as typed.
        String num = goodsCountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(num)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.input_return_goods_count);
            return;
        }
        String reason = returnReasonEdit.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.input_return_goods_reason);
            return;
        }
        String userId = UserPrefs.getValue(getPageContext(), "user_id");
        String id = getIntent().getStringExtra("id");
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.to_uping);
        // Sends the reason, count, user id, the order item id from the intent and the photo path.
        // The call is registered under "addReturnGoodsInfo".
        PackageApi.addReturnGoods(reason, num, userId, id, imagePath,
                call -> addRequestCallToMap("addReturnGoodsInfo", call),
                (call, responseBody) -> {
                    MessageHelper.getInstance().dismissDialog();
                    ApiResult model = new ApiResult<>(responseBody);
                    // The server message is always shown, and only code 100 closes the screen.
                    MessageHelper.getInstance().showToast(getPageContext(), model.message);
                    if (100 == model.code) {
                        finish();
                    }
                },
                (call, e) -> defaultFailureCallBack(call));
    }

    /**
     * 获取退货总额
     */
    private void requestGoodsTotalValue() {
        // A count is needed before a total can be asked for. An empty count shows the same prompt
        // that submitting does.
        String num = goodsCountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(num)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.input_return_goods_count);
            return;
        }
        String userId = UserPrefs.getValue(getPageContext(), "user_id");
        String id = getIntent().getStringExtra("id");
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.getting);
        PackageApi.getTotalValue(userId, num, id,
                call -> addRequestCallToMap("getGoodsTotalvalue", call),
                (call, responseBody) -> {
                    MessageHelper.getInstance().dismissDialog();
                    ApiResult model = new ApiResult<>(responseBody);
                    MessageHelper.getInstance().showToast(getPageContext(), model.message);
                    if (100 == model.code) {
                        // On code 100 the total is read from the "total_value" key of the result
                        // and shown. The server message is shown whatever the code is.
                        String result = ResponseParser.getValueByKey(model.result, "total_value");
                        goodsValueText.setText(result);
                    }
                },
                (call, e) -> defaultFailureCallBack(call));
    }

}
