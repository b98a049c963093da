/*
 * Lets the user apply to become a purchaser by sending a selfie photo, and shows the audit state
 * of an application that already exists. When the intent's "state" extra is "3", the page opens
 * directly as loaded. Otherwise the page load fetches the user's application record into infoModel
 * and shows its audit result and stored photo. Whether infoModel is set decides what a picked
 * photo does. With no record, the photo is only previewed and kept in headImagePath until the
 * top-bar button submits it. With a record, it is uploaded at once as image position 2.
 */
package merry.koreashopbuyer;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseSelectActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.BuyerApi;
import com.zenvirix.ddm.api.UserApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import merry.koreashopbuyer.constant.AppConstants;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.imp.OnOptionDialogClickListener;
import merry.koreashopbuyer.model.WjhApplyPurchaseInfoModel;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * 申请采购
 */
public class WjhApplyPurchaseActivity extends BaseSelectActivity implements OnClickListener {
    private ImageView selfieImage;
    private TextView selfieText;
    private TextView hintText;
    /**
     * The application record from the server, or null until a code-100 response is parsed. Whether
     * it is null decides if a picked photo is uploaded at once or only kept for submitApply.
     */
    private WjhApplyPurchaseInfoModel infoModel;
    /**
     * Local path of the picked selfie. It is empty until a photo is chosen, and submitApply
     * refuses to send while it is empty.
     */
    private String headImagePath = "";

    @Override
    public void onPageLoad() {
        // Runs on page load and fills infoModel from the server before the audit state is shown.
        requestApplyPurchasingInfo();
    }


    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.apply_purchase);
        String url = getIntent().getStringExtra("state");
        // A "state" of "3" skips the server fetch: the page is marked loaded at once and true is
        // returned. Any other value, including a missing extra, returns false.
        if ("3".equals(url)) {
            changeLoadState(HHLoadState.SUCCESS);
            return true;
        }
        return false;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_wjh_apply_purchase, null);
        hintText = getViewByID(view, R.id.tv_wjh_ap_hint);
        selfieImage = getViewByID(view, R.id.img_wjh_ap_upload_self);
        selfieText = getViewByID(view, R.id.tv_wjh_ap_upload_selfie_text);
        return view;
    }

    @Override
    public void initValues() {
        // The top-bar submit button is set up only when no application record is held at this
        // point. It reuses the top view's "more" area, whose click arrives in onClick as
        // hh_ll_top_more.
        if (infoModel == null) {
            hintText.setText(R.string.not_purchaser_please_apply);
            HHTopViewManagerImp manager = getTopManager().getTopViewManager();
            if (manager instanceof DefaultTopView) {
                DefaultTopView topView = (DefaultTopView) manager;
                topView.getMoreView().setText(R.string.to_up);
                topView.getMoreView().setTextColor(Color.WHITE);
                topView.getMoreContainer().setOnClickListener(this);
            }
        }
        // Reads the same "state" extra as initOnCreate. "3" shows the upload prompt, and any other
        // value shows the edit prompt.
        String type = getIntent().getStringExtra("state");
        if ("3".equals(type)) {
            selfieText.setText(R.string.upload_selfie_photo);
        } else {
            selfieText.setText(R.string.upload_selfie_photo_edit);
        }
        int screenWidth = ScreenUtils.getScreenWidth(getPageContext());
        // Gives the selfie a 3:2 box sized from the screen width. For example, a width of 1080
        // gives a height of 1080 * 2 / 3 = 720.
        LayoutParams params = new LayoutParams(screenWidth, screenWidth * 2 / 3);
        selfieImage.setLayoutParams(params);
    }

    @Override
    public void initListeners() {
        selfieImage.setOnClickListener(this);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Any progress dialog is dismissed before the message is handled. msg.what picks the
        // operation and msg.arg1 carries its result code, where -1 means a network error.
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            case 0:
                switch (msg.arg1) {
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        // showApplyState reads infoModel directly, so this path expects the record
                        // to be set already.
                        showApplyState();
                        break;
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            case 1:
                switch (msg.arg1) {
                    case 100:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.up_su);
                        finish();
                        break;
                    case 105:
                        // Code 105 offers to go to the complete-info screen. The confirm button
                        // starts WjhCompleteInfoActivity without dismissing the dialog, and the
                        // cancel button only dismisses it.
                        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.complete_info), new OnOptionDialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View v) {
                                // 完善采购信息
                                Intent intent = new Intent(getPageContext(), WjhCompleteInfoActivity.class);
                                startActivity(intent);
                            }
                        }, new OnOptionDialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View v) {
                                dialog.dismiss();
                            }
                        }, true);
                        break;
                    case 103:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.picture_upload_fa);
                        break;
                    case 104:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.not_upload_picture);
                        break;
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.up_fa);
                        break;
                }
                break;
            case 6:
                switch (msg.arg1) {
                    case 100:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.edit_su);
                        String url = (String) msg.obj;
                        // Both branches load the same URL with the same placeholder, whatever arg2
                        // is.
                        if (msg.arg2 == 2) {
                            ImageLoader.loadImage(R.drawable.default_upload_image_3_2, url, selfieImage);
                        } else {
                            ImageLoader.loadImage(R.drawable.default_upload_image_3_2, url, selfieImage);
                        }
                        break;
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.edit_fa);
                        break;
                }
                break;
        }
    }

    /**
     * 显示采购等状态
     */
    private void showApplyState() {
        // is_audit "2" means refused, and the server's reason is filled into the format string.
        // "1" means passed and "0" means under review. Any other value leaves the hint text
        // unchanged, but the photo is still loaded.
        if ("2".equals(infoModel.getIs_audit())) {
            String result = String.format(getString(R.string.format_apply_purchase_refuse), infoModel.getNo_pass_reason());
            hintText.setText(result);
        } else if ("1".equals(infoModel.getIs_audit())) {
            hintText.setText(R.string.apply_purchase_adit_pass);
        } else if ("0".equals(infoModel.getIs_audit())) {
            hintText.setText(R.string.apply_purchase_aditing);
        }
        ImageLoader.loadImage(R.drawable.default_upload_image_3_2, infoModel.getUser_photo(), selfieImage);
    }

    /**
     * 获取图片回调结果
     *
     * @param list 返回的图片路径集合
     */
    @Override
    protected void onPhotosSelected(ArrayList<String> list) {
        // Only the first path is used, so the list must hold at least one entry. The path is
        // stored before branching, so it is also kept when the photo is uploaded at once.
        String url = list.get(0);
        headImagePath = url;
        // With an existing record, the photo replaces the stored one straight away through
        // uploadImage. Without one, it is only shown locally and is sent later by submitApply.
        if (infoModel != null) {
            uploadImage(url, 2);
        } else {
            ImageLoader.loadImage(getPageContext(), R.drawable.default_upload_image_3_2, headImagePath, selfieImage);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The top-bar container's id, which only receives this listener when initValues ran
            // with no record.
            case R.id.hh_ll_top_more:
                // 提交
                submitApply();
                break;
            case R.id.img_wjh_ap_upload_self:
                // 选择照片
                startSelectPhoto(1);
                break;
        }
    }

    /**
     * 个人信息申请信息请求
     */
    private void requestApplyPurchasingInfo() {
        String userId = UserPrefs.getValue(getPageContext(), "user_id");
        // The call is registered under "getApplyPurchaseInfo" through addRequestCallToMap. Code
        // 100 marks the page loaded, then parses the "result" object into infoModel and shows its
        // state. Code 101 means no data, and any other code or a network failure marks the page
        // failed.
        BuyerApi.getPurchasingApplyInfo(userId,
                call -> addRequestCallToMap("getApplyPurchaseInfo", call),
                (call, responseBody) -> {
                    int code = ResponseParser.getResponseCode(responseBody);
                    if (100 == code) {
                        changeLoadState(HHLoadState.SUCCESS);
                        infoModel = ModelParser.parseModelIfCode("code", "result", WjhApplyPurchaseInfoModel.class, responseBody, true);
                        showApplyState();
                    } else if (101 == code) {
                        changeLoadState(HHLoadState.NODATA);
                    } else {
                        changeLoadState(HHLoadState.FAILED);
                    }
                },
                (call, e) -> changeLoadState(HHLoadState.FAILED));
    }

    /**
     * 上传头像
     */
    private void uploadImage(final String url, final int position) {
        String userId = UserPrefs.getUserId(getPageContext());
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.updating);
        // The two leading arguments are empty strings, and position is sent as text;
        // onPhotosSelected passes 2, which becomes "2". A progress dialog is shown first and
        // closed when the response arrives.
        UserApi.uploadSingleImage("", "", position + "", userId, url,
                call -> addRequestCallToMap("uploadSingleImage", call),
                (call, responseBody) -> {
                    MessageHelper.getInstance().dismissDialog();
                    ApiResult model = new ApiResult<>(responseBody);
                    // The server message is shown whatever the code is.
                    MessageHelper.getInstance().showToast(getPageContext(), model.message);
                    // Only on code 100 does the selfie view switch to the uploaded local file.
                    // Both branches load the same image.
                    if (100 == model.code) {
                        if (2 == position) {
                            ImageLoader.loadImage(R.drawable.default_upload_image_3_2, url, selfieImage);
                        } else {
                            ImageLoader.loadImage(R.drawable.default_upload_image_3_2, url, selfieImage);
                        }
                    }
                },
                (call, e) -> defaultFailureCallBack(call));
    }

    /**
     * 提交申请
     */
    private void submitApply() {
        // 校验
        if (TextUtils.isEmpty(headImagePath)) {
            // Stops here when no photo has been picked yet, before any dialog is shown or request
            // is sent.
            MessageHelper.getInstance().showToast(getPageContext(), R.string.please_upload_selfie_photo);
            return;
        }
        String user_id = UserPrefs.getValue(getPageContext(), "user_id");
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        Map<String, String> imageList = new HashMap<>();
        // The selfie is sent as a file under the key "headimg", and the user id is sent as a plain
        // field.
        imageList.put("headimg", headImagePath);
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.to_uping);
        BuyerApi.applyPurchasing(params, imageList,
                call -> addRequestCallToMap("applyPurchase", call),
                (call, responseBody) -> {
                    MessageHelper.getInstance().dismissDialog();
                    ApiResult model = new ApiResult<>(responseBody);
                    // Code 100 shows the server message and closes the screen.
                    if (100 == model.code) {
                        MessageHelper.getInstance().showToast(getPageContext(), model.message);
                        finish();
                    } else if (105 == model.code) {
                        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.complete_info), new OnOptionDialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View v) {
                                dialog.dismiss();
                                // 完善采购信息
                                Intent intent = new Intent(getPageContext(), WjhCompleteInfoActivity.class);
                                startActivity(intent);
                            }
                        }, new OnOptionDialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View v) {
                                dialog.dismiss();
                            }
                        }, true);
                    } else {
                        MessageHelper.getInstance().showToast(getPageContext(), model.message);
                    }
                },
                (call, e) -> defaultFailureCallBack(call));
    }

}
