/*
 * Loads the current user's profile, lets the user edit the dialing code, phone number and delivery
 * address, and submits them. onPageLoad fetches the profile into userData, which every later step
 * reads and updates. fillUserInfo fills the views, and the code picker (request 2) and the address
 * editor (request 3) report back through onActivityResult. The title bar's more button starts
 * submitUserInfo, which checks that a code, a phone number and an address detail are present,
 * sends them with the location ids from userData, and closes the page on a success code.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.UserApi;
import com.zenvirix.ddm.api.UserApi2;
import com.zenvirix.ddm.model.ApiResult;

import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.model.UserDataModel;

import retrofit2.Call;

/**
 * 完善个人信息
 */
public class WjhCompleteInfoActivity extends BaseLoadActivity implements View.OnClickListener {
    private TextView areaCodeView;// 国家区号
    private TextView areaNameView;// 国家名字
    private EditText telEdit;// 电话号码编辑框
    private TextView addressView;// 收货地址
    /**
     * Replaced as a whole when the address editor returns, so the ids submitted later come from
     * that editor's model.
     */
    private UserDataModel userData;// 用户信息

    @Override
    public void onPageLoad() {
        loadUserInfo();
    }

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.complete_user_info);
        return false;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_wjh_complete_info, null);
        areaCodeView = (TextView) getViewByID(view, R.id.tv_wjh_ci_area_code);
        areaNameView = (TextView) getViewByID(view, R.id.tv_wjh_ci_area_name);
        telEdit = (EditText) getViewByID(view, R.id.tv_wjh_ci_tel);
        addressView = (TextView) getViewByID(view, R.id.tv_wjh_ci_choose_address);
        return view;
    }

    @Override
    public void initValues() {
        // The title bar's more button is turned into the submit button only when the top view is a
        // DefaultTopView; with any other top view nothing is set up here.
        HHTopViewManagerImp hHTopViewManagerImp = getTopManager().getTopViewManager();
        if (hHTopViewManagerImp instanceof DefaultTopView) {
            DefaultTopView mDefaultTopView = (DefaultTopView) hHTopViewManagerImp;

            TextView moreView = mDefaultTopView.getMoreView();
            moreView.setText(R.string.to_up);
            moreView.setTextColor(Color.WHITE);
            // onClick routes the hh_ll_top_more id to submitUserInfo.
            mDefaultTopView.getMoreContainer().setOnClickListener(this);
        }
    }

    @Override
    public void initListeners() {
        areaNameView.setOnClickListener(this);
        addressView.setOnClickListener(this);
    }

    /**
     * 填充用户信息
     */
    private void fillUserInfo() {
        // An empty area code shows a hint instead of text and clears the country name.
        if (TextUtils.isEmpty(userData.getArea_no())) {
            areaCodeView.setHint(R.string.choose_country_code);
            areaNameView.setText("");
        } else {
            // The code is placed into the format_country_code string resource before it is shown.
            String areaNoString = String.format(
                    getString(R.string.format_country_code),
                    userData.getArea_no());
            areaCodeView.setText(areaNoString);
            areaNameView.setText(userData.getArea_name());
        }
        telEdit.setText(userData.getMobile_tel());
        // Country id "1" shows the full chain of country, province, city, district and detail; any
        // other country shows only the country name and the detail. The parts are joined with no
        // separators.
        if ("1".equals(userData.getCountry_id())) {
            addressView.setText(
                    userData.getCountry_name() +
                    userData.getProvince_name() +
                    userData.getCity_name() +
                    userData.getDistrict_name() +
                    userData.getAddress_detail());
        } else {
            addressView.setText(
                    userData.getCountry_name() +
                            userData.getAddress_detail());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so cancelling a picker leaves userData and the views
        // unchanged.
        switch (resultCode) {
            case RESULT_OK:// 返回成功
                switch (requestCode) {
                    case 2:// 选择国家编号
                        // The code picker returns areaNo and areaName; both update userData as
                        // well as the views, so a later submit sends the new code.
                        String areaNoString = data.getStringExtra("areaNo");
                        userData.setArea_no(areaNoString);
                        areaNoString = String.format(
                                getString(R.string.format_country_code),
                                areaNoString);
                        areaCodeView.setText(areaNoString);
                        areaNameView.setText(data.getStringExtra("areaName"));
                        userData.setArea_name(data.getStringExtra("areaName"));
                        break;
                    case 3:// 选择地址
                        // The address editor returns a whole model, which replaces userData rather
                        // than being merged field by field.
                        userData = (UserDataModel) data
                                .getSerializableExtra("model");
                        if ("1".equals(userData.getCountry_id())) {
                            addressView.setText(
                                    userData.getCountry_name() +
                                            userData.getProvince_name() +
                                            userData.getCity_name() +
                                            userData.getDistrict_name() +
                                            userData.getAddress_detail());
                        } else {
                            addressView.setText(
                                    userData.getCountry_name() +
                                            userData.getAddress_detail());
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wjh_ci_area_name:// 选择国家编号
                // Request code 2 is the value matched in onActivityResult for the code picker.
                Intent countryIntent = new Intent(getPageContext(), SelectCountryListActivity.class);
                startActivityForResult(countryIntent, 2);
                break;
            case R.id.tv_wjh_ci_choose_address:
                // The current userData is passed in as "model" with isChooseAddress set to true;
                // request code 3 brings back the edited model.
                Intent addressIntent = new Intent(getPageContext(), WjhUpdateAddressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", userData);
                addressIntent.putExtras(bundle);
                addressIntent.putExtra("isChooseAddress", true);
                startActivityForResult(addressIntent, 3);
                break;
            case R.id.hh_ll_top_more:
                submitUserInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 获取用户信息
     */
    private void loadUserInfo() {
        // The profile is fetched by UserPrefs.getUserId, while submit reads the "user_id"
        // preference value.
        UserApi2.getUserCenterData(UserPrefs.getUserId(getPageContext()), call -> addUserInfoRequest(call),
                (call, s) -> showUserInfo(call, s),
                (call, e) -> onUserInfoError(call, e));
    }

    private void addUserInfoRequest(Call call) throws Exception {
        addRequestCallToMap("getUserInfo", call);
    }

    private void showUserInfo(Call call, String s) throws Exception {
        // Code 100 parses the model and fills the views, 101 shows the no-data state, and any
        // other code shows failure.
        int code = ResponseParser.getResponseCode(s);
        if (100 == code) {
            // The load state is set to success before fillUserInfo reads the newly parsed
            // userData.
            userData = ModelParser.parseModelIfCode("code", "result", UserDataModel.class, s, true);
            changeLoadState(HHLoadState.SUCCESS);
            fillUserInfo();
        } else if (101 == code) {
            changeLoadState(HHLoadState.NODATA);
        } else {
            changeLoadState(HHLoadState.FAILED);
        }
    }

    private void onUserInfoError(Call call, Throwable e) throws Exception {
        changeLoadState(HHLoadState.FAILED);
    }

    /**
     * 提交数据
     */
    private void submitUserInfo() {
        // Checks run in order: code, phone, address detail. The first one that is missing shows
        // its toast and stops the submit.
        if (TextUtils.isEmpty(userData.getArea_no())) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.choose_country_code);
            return;
        }
        // The phone number is taken from the edit box and trimmed, not read from userData; for
        // example, "  123 " is sent as "123".
        String tel = telEdit.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.input_tel_num);
            return;
        }
        if (TextUtils.isEmpty(userData.getAddress_detail())) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.hint_address);
            return;
        }
        // The progress dialog appears only after validation passes; handleSubmitResult dismisses
        // it.
        String userId = UserPrefs.getValue(getPageContext(), "user_id");
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.to_uping);
        UserApi.completeUserInfo(
                userData.getAddress_detail(),
                userData.getDistrict_id(),
                userData.getCity_id(),
                userData.getProvince_id(),
                userData.getCountry_id(),
                userData.getArea_no(), tel, userId,
                call -> addSubmitRequest(call),
                (call, s) -> handleSubmitResult(call, s),
                (call, e) -> onSubmitError(call, e));
    }

    private void addSubmitRequest(Call call) throws Exception {
        addRequestCallToMap("completeUserInfo", call);
    }

    private void handleSubmitResult(Call call, String s) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        // The server message is shown whatever the code; only 100 closes the page, otherwise the
        // user stays and can submit again.
        ApiResult apiResult = new ApiResult(s);
        MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
        if (100 == apiResult.code) {
            // 修改成功
            finish();
        }
    }

    private void onSubmitError(Call call, Throwable e) throws Exception {
        defaultFailureCallBack(call);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismisses any open dialog for every handler message.
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            case 0:// 获取用户信息
                switch (msg.arg1) {
                    case -1:// 网络错误
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:// 服务器返回状态100,查询成功
                        changeLoadState(HHLoadState.SUCCESS);
                        fillUserInfo();
                        break;
                    default:// 其他值
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            // A what of 1 is the submit result: 100 toasts success and closes the page, -1 shows a
            // network error, and any other code shows a failure toast.
            case 1:
                switch (msg.arg1) {
                    case -1:// 网络错误
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    case 100:// 服务器返回状态100,修改完成
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.update_su);
                        finish();
                        break;
                    default:// 其他值
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.update_fa);
                        break;
                }
                break;
            default:
                break;
        }
    }
}
