/*
 * Shows and edits the signed-in user's profile. onPageLoad requests the profile with the stored
 * user id. A reply with code 100 is parsed into userData and copied onto the views by
 * refreshUserInfo. Taps open edit screens or pickers, and onActivityResult writes the returned
 * values back into userData and the matching view. A new header photo takes two requests in order:
 * uploadImage posts the file and reads thumb_img from the reply, then uploadHeadImageFile saves
 * that path as the user's photo; each request registers its call with the base class under a
 * string key when it starts.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.util.DateUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ui.BaseSelectActivity;
import com.albetia.hhbaseutils.MessageHelper;
import com.zenvirix.ddm.api.UserApi2;
import com.zenvirix.ddm.model.ApiResult;

import java.util.ArrayList;
import java.util.Date;

import merry.koreashopbuyer.constant.AppConstants;
import merry.koreashopbuyer.imp.HHCallBack;
import merry.koreashopbuyer.model.UserDataModel;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.util.ActivityCollector;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.wheelview.WheelDatePicker;

import retrofit2.Call;

/**
 * {用户中心}
 */
public class UserDataActivity extends BaseSelectActivity implements View.OnClickListener {

    private ImageView headerImage;
    /**
     * Null until a profile reply with code 100 is parsed or a result for request code 1 replaces
     * it; every edit path reads and writes this one object.
     */
    private UserDataModel userData;
    private TextView realNameText, accountNameText, birthdayText, sexText,
            telText, taobaoText, taobaoUrlText, pwdText, exitText;
    private LinearLayout languageLayout;
    /**
     * Path of the last photo picked in onPhotosSelected, kept so that a result for request code
     * 1002 can upload the same file again.
     */
    private String imagePath = "";

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.user_data);
        return false;
    }

    /**
     * {加载数据}
     */
    @Override
    public void onPageLoad() {
        // Only starts the request; the views are filled later, and only when the reply has code
        // 100.
        loadUserData();
    }

    @Override
    public void initValues() {

    }

    /**
     * {初始化界面布局}
     */
    @Override
    public View initView() {
        // Inflates the layout without a parent and stores a reference to each field view;
        // initListeners dereferences these fields, so it needs them set first.
        View v = View.inflate(getPageContext(), R.layout.activity_user_data,
                null);
        headerImage = (ImageView) getViewByID(v, R.id.img_user_data_header);
        realNameText = (TextView) getViewByID(v, R.id.tv_user_data_real_name);
        accountNameText = (TextView) getViewByID(v, R.id.tv_ud_account_name);
        birthdayText = (TextView) getViewByID(v, R.id.tv_user_data_birthday);
        sexText = (TextView) getViewByID(v, R.id.tv_user_data_sex);
        telText = (TextView) getViewByID(v, R.id.tv_user_data_tel);
        taobaoText = (TextView) getViewByID(v, R.id.tv_user_data_tb);
        taobaoUrlText = (TextView) getViewByID(v, R.id.tv_user_data_tb_url);
        pwdText = (TextView) getViewByID(v, R.id.tv_user_data_pwd);
        exitText = (TextView) getViewByID(v, R.id.tv_user_data_exit);
        languageLayout = (LinearLayout) getViewByID(v, R.id.ll_choose_language);
        return v;
    }

    @Override
    public void initListeners() {
        // All these views share onClick, which tells them apart by view id.
        telText.setOnClickListener(this);
        headerImage.setOnClickListener(this);
        realNameText.setOnClickListener(this);
        accountNameText.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        sexText.setOnClickListener(this);
        taobaoText.setOnClickListener(this);
        taobaoUrlText.setOnClickListener(this);
        pwdText.setOnClickListener(this);
        exitText.setOnClickListener(this);
        languageLayout.setOnClickListener(this);
    }

    /**
     * {初始化个人信息}
     */
    private void refreshUserInfo() {
        // 用户头像
        ImageLoader.loadImage(R.drawable.default_head, userData.getUser_photo(),
                headerImage);
        // 真实名字
        if (TextUtils.isEmpty(userData.getReal_name())) {
            // An empty real name puts a prompt string in as the text itself, not as a hint.
            realNameText.setText(R.string.input_buy_real_namae);
        } else {
            realNameText.setText(userData.getReal_name());
        }
        // 账号名称
        if (TextUtils.isEmpty(userData.getUser_login_name())) {
            // An empty login name gets a hint and the gray arrow; onClick opens the account-name
            // screen only in this case, so a name that is set gets the white arrow instead.
            accountNameText.setHint(R.string.input_account_name);
            accountNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.arrow_right_gray, 0);
        } else {
            accountNameText.setText(userData.getUser_login_name());
            accountNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.arrow_right_white, 0);
        }
        // 生日
        birthdayText.setText(userData.getUser_birthday());
        // 性别
        if (userData.getUser_sex().equals("0")) {
            // Sex code "0" shows the man label; any other value, including an empty string, shows
            // the woman label. getUser_sex must not return null, because equals is called on it.
            sexText.setText(getString(R.string.man));
        } else {
            sexText.setText(getString(R.string.woman));
        }
        // 电话
        telText.setText(userData.getMobile_tel());
        // 淘宝
        taobaoText.setText(userData.getTaobao_account());
        // 淘宝主页链接
        taobaoUrlText.setText(userData.getTaobao_address());
    }

    @Override
    protected void onPhotosSelected(ArrayList<String> photos) {
        // Only the first path is used, so the list must hold at least one entry; it is stored in
        // imagePath before the upload starts.
        this.imagePath = photos.get(0);
        uploadHeadImage(imagePath);
    }

    /**
     * 显示出生年月选择器
     */
    private void showBirthdayPicker() {
        // The picker offers year, month and day; show below opens it at the bottom of the page
        // with today preselected.
        WheelDatePicker wheelDatePicker = new WheelDatePicker(getPageContext(), WheelDatePicker.DateMode.YEAR_MONTH_DAY);
        wheelDatePicker.setDateSelectListener(new WheelDatePicker.DateSelectListener() {
            @Override
            public void onDateSelected(Date date) {
                // Produces a four-digit year, month and day, e.g. 7 March 1990 becomes 1990-03-07,
                // the string alterBirthday sends.
                String birthDay = DateUtils.formatDate(date, "yyyy-MM-dd");
                alterBirthday(birthDay);
            }
        });

        wheelDatePicker.show(getBaseParentLayout(), Gravity.BOTTOM, 0, 0, new Date());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results keyed by request code are read only for RESULT_OK. The sex and Taobao screens
        // are started with request code 123, which has no case here, so their replies are read by
        // the second switch on result code alone.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    // Replaces the whole model without updating the views, which keep their old
                    // text until refreshUserInfo runs again.
                    userData = (UserDataModel) data.getSerializableExtra("model");
                    break;
                case 2:
                    // The phone screen returns area name, number and area code together, the same
                    // three extras onClick sent to WjhUpdateTelActivity.
                    userData.setArea_name(data.getStringExtra("areaName"));
                    userData.setMobile_tel(data.getStringExtra("tel"));
                    userData.setArea_no(data.getStringExtra("areaNo"));
                    telText.setText(userData.getMobile_tel());
                    break;
                case 3:
                    userData.setReal_name(data.getStringExtra("value"));
                    realNameText.setText(userData.getReal_name());
                    break;
                case 4:
                    // Once set, the name gets the white arrow, as in refreshUserInfo, and later
                    // taps no longer open the setting screen.
                    userData.setUser_login_name(data.getStringExtra("accountName"));
                    accountNameText.setText(userData.getUser_login_name());
                    accountNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.arrow_right_white, 0);
                    break;
                case 1002:
                    // Uploads again with the path kept from the last photo selection.
                    uploadHeadImage(imagePath);
                    break;
            }
        }
        switch (resultCode) {
            case 115:
                if (data != null) {
                    String sex = data.getStringExtra("sex");
                    userData.setUser_sex(sex);
                    // Same mapping as refreshUserInfo: "0" shows the man label, anything else the
                    // woman label.
                    if (sex.equals("0")) {
                        sexText.setText(getString(R.string.man));
                    } else {
                        sexText.setText(getString(R.string.woman));
                    }
                }
                break;
            case 116:
                if (data != null) {
                    // mark tells which field the shared edit screen changed and defaults to 0,
                    // which matches no case and is ignored. Marks 5 and 6 are the values onClick
                    // sends for the Taobao account and address; marks 3, 4 and 7 only update the
                    // model, because no view on this page shows email, qq or weixin.
                    int mark = data.getIntExtra("mark", 0);
                    switch (mark) {
                        case 3:
                            userData.setEmail(data.getStringExtra("value"));
                            break;
                        case 4:
                            userData.setQq(data.getStringExtra("value"));
                            break;
                        case 5:
                            userData.setTaobao_account(data
                                    .getStringExtra("value"));
                            taobaoText.setText(data.getStringExtra("value"));
                            break;
                        case 6:
                            userData.setTaobao_address(data
                                    .getStringExtra("value"));
                            taobaoUrlText.setText(data.getStringExtra("value"));
                            break;
                        case 7:
                            userData.setWeixin(data.getStringExtra("value"));
                            break;
                    }
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if (userData == null && v.getId() != R.id.img_user_data_header
                && v.getId() != R.id.tv_user_data_birthday && v.getId() != R.id.tv_user_data_pwd
                && v.getId() != R.id.tv_user_data_exit && v.getId() != R.id.ll_choose_language) {
            // Fields that read the user model are ignored until it has been loaded.
            return;
        }
        switch (v.getId()) {
            case R.id.img_user_data_header:

                // Starts the base class photo picker for one image; the result arrives in
                // onPhotosSelected(ArrayList).
                startSelectPhoto(1);
                break;
            case R.id.tv_user_data_birthday:
                showBirthdayPicker();
                break;
            case R.id.tv_ud_account_name:
                // Only an unset login name can be edited; a tap on a set name does nothing.
                if (TextUtils.isEmpty(userData.getUser_login_name())) {
                    intent.setClass(getPageContext(),
                            WjhSettingAccountNameActivity.class);
                    startActivityForResult(intent, 4);
                }
                break;
            case R.id.tv_user_data_tb:
                // The Taobao account and address share AlterUserDataActivity and request code 123,
                // told apart by mark 5 or 6; the reply is read through result code 116.
                intent.setClass(getPageContext(), AlterUserDataActivity.class);
                intent.putExtra("mark", 5);
                intent.putExtra("content", userData.getTaobao_account());
                startActivityForResult(intent, 123);
                break;
            case R.id.tv_user_data_tb_url:
                intent.setClass(getPageContext(), AlterUserDataActivity.class);
                intent.putExtra("mark", 6);
                intent.putExtra("content", userData.getTaobao_address());
                startActivityForResult(intent, 123);
                break;

            case R.id.tv_user_data_real_name:
                intent.setClass(getPageContext(), AlterUserDataActivity.class);
                // Mark 11 with request code 3: the edited name returns in the value extra and is
                // read by the request-code branch, not the 116 branch.
                intent.putExtra("mark", 11);
                intent.putExtra("content", userData.getReal_name());
                startActivityForResult(intent, 3);
                break;
            case R.id.tv_user_data_tel:
                intent.setClass(getPageContext(), WjhUpdateTelActivity.class);
                String areaNo = userData.getArea_no();
                String areaName = userData.getArea_name();
                String tel = userData.getMobile_tel();
                intent.putExtra("tel", tel);
                intent.putExtra("areaNo", areaNo);
                intent.putExtra("areaName", areaName);
                // Request code 2 expects tel, areaNo and areaName back in the result intent.
                startActivityForResult(intent, 2);
                break;
            case R.id.tv_user_data_sex:
                intent.setClass(getPageContext(), AlterSexActivity.class);
                // The reply is read through result code 115, since request code 123 has no case of
                // its own.
                intent.putExtra("sex", userData.getUser_sex());
                startActivityForResult(intent, 123);
                break;
            case R.id.tv_user_data_pwd:
                // Registers this page in the ActivityCollector singleton before the password
                // screen opens, which is started without waiting for a result.
                ActivityCollector.getInstance().addActivity(UserDataActivity.this);
                intent.setClass(getPageContext(), AlterPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_user_data_exit:
                // Logging out only clears the stored login model and closes this page; no server
                // request is sent here.
                UserPrefs.clearLoginModel(getPageContext());
                finish();
                break;
            case R.id.ll_choose_language:
                intent.setClass(getPageContext(), ChooseLanguageActivity.class);
                startActivity(intent);
                break;
        }
    }

    // ===================请求网络=========================
    // =============加载用户信息=================

    /**
     * {下载用户数据}
     */
    private void loadUserData() {
        // The id is read from preferences under user_id; the three method references are the
        // start, success and failure callbacks.
        String userId = UserPrefs.getValue(getPageContext(), "user_id");
        UserApi2.getUserCenterData(userId, this::onLoadUserDataStart, this::onLoadUserDataSuccess, this::onLoadUserDataFailure);
    }
    private void onLoadUserDataStart(Call call) throws Exception {
        addRequestCallToMap("getData", call);
    }

    private void onLoadUserDataSuccess(Call call, String result) throws Exception{
        // Code 100 parses the model and fills the views; any code other than 100 or 101, or a
        // transport failure, marks the page as failed.
        int code = ResponseParser.getCode(result);
        if (100 == code) {
            changeLoadState(HHLoadState.SUCCESS);
            userData = ModelParser.parseResultModel(UserDataModel.class, result);
            refreshUserInfo();
        } else if (101 == code) {
            // For code 101, userData stays null, so taps on fields that read it are ignored.
            changeLoadState(HHLoadState.SUCCESS);
        } else {
            changeLoadState(HHLoadState.FAILED);
        }
    }

    private void onLoadUserDataFailure(Call call, Throwable t) throws Exception {
        changeLoadState(HHLoadState.FAILED);
    }

    // =============上传头像=================

    /**
     * {上传头像}
     */
    private void uploadHeadImage(final String imgFile) {
        // The progress dialog stays open across both requests. It closes when the save reply
        // arrives, when the upload reply has a code other than 100, or when the returned path is
        // empty.
        final String userId = UserPrefs.getValue(getPageContext(), "user_id");
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.updating, false);
        // The callback runs only after the file upload succeeds and receives the thumb_img path
        // for the second request.
        uploadImage(imgFile, imageUrl -> uploadHeadImageFile(userId, imageUrl));
    }

    private void uploadHeadImageFile(String userId, Object imageUrl1) {
        // The callback hands over an Object, cast to String here; a null or empty path skips the
        // save and shows the network-error text.
        final String imageUrl = (String) imageUrl1;
        if (!TextUtils.isEmpty(imageUrl)) {
            // Saves the uploaded path as the user's photo. The server message is always shown, and
            // the header reloads from the new path only on code 100.
            UserApi2.saveUserPhoto(userId, imageUrl, this::onUploadHeadImageStart, (call, result) -> {
                MessageHelper.getInstance().dismissDialog();
                ApiResult apiResult = new ApiResult<>(result);
                MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
                if (100 == apiResult.code) {
                    ImageLoader.loadImage(R.drawable.default_head, imageUrl,
                            headerImage);
                }
            }, this::onUploadHeadImageFailure);
        } else {
            MessageHelper.getInstance().dismissDialog();
            MessageHelper.getInstance().showToast(getPageContext(),
                    R.string.net_error);
        }
    }

    private void onUploadHeadImageStart(Call call) throws Exception {
        // This key differs from uploadHeadImage, the key the file upload step uses.
        addRequestCallToMap("uploadHeaderImage", call);
    }

    private void onUploadHeadImageFailure(Call call, Throwable t) throws Exception {
        defaultFailureCallBack(call);
    }

    // ====================上传图片===========================

    /**
     * {上传图片}
     */
    private void uploadImage(String imgFileStr, HHCallBack callBack) {
        // On code 100, reads thumb_img from the result part of the reply and passes it to
        // callBack; with a null callBack the path is only logged. Other codes close the dialog,
        // show the server message and skip callBack.
        UserApi2.uploadAvatar(imgFileStr, this::onUploadImageStart, (call, result) -> {
            ApiResult apiResult = new ApiResult<>(result);
            if (100 == apiResult.code) {
                String headImage = ResponseParser.getValue(apiResult.result, "thumb_img");
                Log.i("alex", "uploadImage==" + headImage);
                if (callBack != null) {
                    callBack.onCallBack(headImage);
                }
            } else {
                MessageHelper.getInstance().dismissDialog();
                MessageHelper.getInstance().showToast(getPageContext(),
                        apiResult.message);
            }
        }, this::onUploadImageFailure);
    }

    private void onUploadImageStart(Call call) throws Exception {
        addRequestCallToMap("uploadHeadImage", call);
    }

    private void onUploadImageFailure(Call call, Throwable t) throws Exception {
        defaultFailureCallBack(call);
    }

    // =============修改生日=================

    /**
     * {修改用户生日}
     */
    private void alterBirthday(final String birthDay) {
        // The dialog closes when the reply arrives, whatever its code; the birthday text changes
        // only on code 100, so a rejected value leaves the old date shown.
        MessageHelper.getInstance().showDialog(getPageContext(),
                R.string.alter_user_data);
        // Sends the field name birthday with the yyyy-MM-dd string built in showBirthdayPicker.
        UserApi2.saveUserData(UserPrefs.getUserId(getPageContext()),
                "1", "birthday", birthDay,
                this::onAlterBirthdayStart, (call, result) -> {
                    MessageHelper.getInstance().dismissDialog();
                    ApiResult apiResult = new ApiResult<>(result);
                    MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
                    if (100 == apiResult.code) {
                        birthdayText.setText(birthDay);
                    }
                }, this::onAlterBirthdayFailure);
    }

    private void onAlterBirthdayStart(Call call) throws Exception {
        addRequestCallToMap("alterBirthDay", call);
    }

    private void onAlterBirthdayFailure(Call call, Throwable t) throws Exception {
        defaultFailureCallBack(call);
    }

    /**
     * {处理message消息}
     */
    @Override
    public void processHandlerMsg(Message msg) {
        // Every message first closes any open dialog; what then picks the handling, arg1 carries a
        // result code and obj a path or text.
        MessageHelper.getInstance().dismissDialog();
        int what = msg.what;
        switch (what) {
            case 0:
                // For what 0, -1 shows the network-error text, 100 reloads the header from the
                // path in obj, and any other code shows the update-failed text.
                int imgCode = msg.arg1;
                switch (imgCode) {
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    case 100:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.update_su);
                        ImageLoader.loadImage(R.drawable.default_head, (String) msg.obj, headerImage);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.update_fa);
                        break;
                }
                break;
            case 5:
                MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
                break;
            case 100:
                int pCode = msg.arg1;
                // Codes -1 and 100001 show the generic network-error text; any other code shows
                // obj as the message.
                switch (pCode) {
                    case -1:
                    case 100001:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
                        break;
                }
                break;
            case 111:
                // Same code mapping as onLoadUserDataSuccess but without parsing: code 100
                // refreshes from what userData already holds, so it must be non-null by then.
                int code = msg.arg1;
                if (code == 100) {
                    changeLoadState(HHLoadState.SUCCESS);
                    refreshUserInfo();
                } else if (code == 101) {
                    changeLoadState(HHLoadState.SUCCESS);
                } else {
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
            case 112:
                MessageHelper.getInstance().dismissDialog();
                int aCode = msg.arg1;
                switch (aCode) {
                    case 100:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.alter_suc);
                        // obj holds the new birthday and toString is called on it, so it must be
                        // set whenever the code is 100.
                        birthdayText.setText(msg.obj.toString());
                        break;
                    case 100001:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.service_error);
                        break;
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.alter_fail);
                        break;
                }
                break;
        }
    }

}
