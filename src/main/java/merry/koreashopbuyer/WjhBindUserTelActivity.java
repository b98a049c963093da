/*
 * Lets a user attach a phone number to the account whose id comes in the launching intent's "id"
 * extra, then logs them in. The country code starts at 86 and is replaced by the choice returned
 * from the country list screen. Requesting a code goes through UserApi2.getMobileCode. The isSend
 * flag blocks repeat requests until the request fails, the server rejects it, or a 120-second
 * Timer countdown reaches zero and posts message 2 to the page handler. Binding sends the code,
 * country code, number and user id through UserApi2.bindTel; on code 100 it saves the returned
 * LoginModel, opens MainActivity and closes this page.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.PageEventNotifier;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.zenvirix.ddm.api.UserApi2;
import com.zenvirix.ddm.base.MainActivity;
import com.zenvirix.ddm.model.ApiResult;

import java.util.Timer;
import java.util.TimerTask;

import merry.koreashopbuyer.model.LoginModel;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

public class WjhBindUserTelActivity extends BaseInitActivity implements View.OnClickListener {

    //区号
    private String countryCode = "86";
    private TextView tvCountryCode;
    private TextView tvCountryName;
    private EditText etTel;
    private EditText etVerifyCode;
    private TextView tvSendCode;
    private TextView tvBindSure;
    /**
     * Seconds left in the resend countdown. startCountdown sets it to 120, the Timer thread
     * decrements it, and message 3 reads it to build the button label.
     */
    private int second;
    /**
     * True from the moment a code request is sent until the request fails, is rejected, or the
     * countdown ends. While it is true, taps on the send button are ignored.
     */
    private boolean isSend = false;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.wjh_activity_bind_user_tel, null);
        tvCountryCode = getViewByID(view, R.id.tv_login_country_code);
        tvCountryName = getViewByID(view, R.id.tv_login_country_name);
        etTel = getViewByID(view,R.id.et_login_tel);
        etVerifyCode = getViewByID(view, R.id.et_login_code);
        tvSendCode = getViewByID(view, R.id.tv_login_code);
        tvBindSure = getViewByID(view,R.id.tv_buy_sure);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.bind_tel);
    }

    @Override
    public void initListeners() {
        tvCountryName.setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        tvBindSure.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //接收国家选择后的返回值
        if (RESULT_OK == resultCode) {
            // Request code 4 matches the one onClick uses to open SelectCountryListActivity. The
            // returned areaNo becomes the code sent with both requests, and the label shows it
            // with a leading plus, so 82 is shown as +82.
            if (4 == requestCode) {
                countryCode = data.getStringExtra("areaNo");
                tvCountryCode.setText("+" + countryCode);
                tvCountryName.setText(data.getStringExtra("areaName"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //选择国家
            case R.id.tv_login_country_name:
                Intent selectCountry = new Intent(getPageContext(), SelectCountryListActivity.class);
                startActivityForResult(selectCountry, 4);
                break;
            //发送验证码
            case R.id.tv_login_code:

                requestVerifyCode();
                break;
            //确认绑定
            case R.id.tv_buy_sure:
                bindTel();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void requestVerifyCode() {
        // Ignores the tap while a request is in flight or the countdown is still running.
        if (isSend) {
            return;
        }
        if (TextUtils.isEmpty(etTel.getText().toString().trim())) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.input_tel_num);
            return;
        }
        // The user id comes from the launching intent and is sent together with the trimmed number
        // and the current country code.
        String userId = getIntent().getStringExtra("id");
        String mobile = etTel.getText().toString().trim();
        // Set before the call so a quick second tap cannot start another request. Both failure
        // paths below clear it again.
        isSend = true;
        // The three lambdas receive the created call, the raw response text and any transport
        // error, and each forwards to the matching handler below.
        UserApi2.getMobileCode("5", userId, mobile, countryCode,
                (call) -> {
                    onGetVerifyCodeCall(call);
                }, (call, response) -> {
                    onGetVerifyCodeResponse(call, response);
                }, (call, t) -> {
                    onGetVerifyCodeFailure(call, t);
                });
    }

    private void onGetVerifyCodeCall(Call call) throws Exception {
        addRequestCallToMap("getVerifyCode", call);
    }

    private void onGetVerifyCodeResponse(Call call, String response) throws Exception {
        ApiResult apiResult = new ApiResult(response);
        // Only code 100 starts the countdown and leaves isSend set. Any other code frees the
        // button and shows the server's message.
        if (100 == apiResult.code) {
            startCountdown();
        } else {
            isSend = false;
            MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
        }
    }

    private void onGetVerifyCodeFailure(Call call, Throwable t) throws Exception {
        // Clearing the flag lets the user tap send again after a network failure.
        isSend = false;
        defaultFailureCallBack(call);
    }

    /**
     * 发送验证码倒计时
     */
    private void startCountdown() {
        // The countdown restarts at 120 on each call. The task runs at once and then every 1000 ms
        // on the Timer's own thread, so it only posts messages and leaves view changes to
        // processHandlerMsg.
        second = 120;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                // Trace: ticks post message 3 for 120 down to 1. At 0 the timer is cancelled and
                // message 2 resets the button and isSend. second ends at -1 because the decrement
                // still runs after the cancel.
                if (0 == second) {
                    timer.cancel();
                    getHandler().sendEmptyMessage(2);

                } else {
                    getHandler().sendEmptyMessage(3);
                }
                second--;
            }

        }, 0, 1000);
    }

    /**
     * 绑定手机号
     */
    private void bindTel() {
        // Both fields are trimmed and must be non-empty before the binding dialog is shown.
        String mobile = etTel.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.input_tel_num);
            return;
        }
        String code = etVerifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.input_verify_code);
            return;
        }
        String userId = getIntent().getStringExtra("id");
        // The progress dialog stays up until onBindTelResponse dismisses it.
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.binding);
        UserApi2.bindTel(code, countryCode, mobile, userId,
                (call) -> {
                    onBindTelCall(call);
                }, (call, response) -> {
                    onBindTelResponse(call, response);
                }, (call, t) -> {
                    onBindTelFailure(call, t);
                });
    }

    private void onBindTelCall(Call call) throws Exception {
        addRequestCallToMap("bindUserTel", call);
    }

    private void onBindTelResponse(Call call, String response) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult apiResult = new ApiResult(response);
        // The server message is shown for every outcome, success included.
        MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
        if (100 == apiResult.code) {
            // On success the same response is parsed into a LoginModel and saved as the logged-in
            // user before MainActivity opens. finish removes this page, so going back does not
            // return to it.
            LoginModel data = ModelParser.parseModelIfCode("code", "result", LoginModel.class, response, true);
            UserPrefs.saveLoginModel(getPageContext(), data);
            startActivity(new Intent(getPageContext(), MainActivity.class));
            finish();
        }
    }

    private void onBindTelFailure(Call call, Throwable t) throws Exception {
        defaultFailureCallBack(call);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every message, countdown ticks included, first dismisses any open progress dialog.
        MessageHelper.getInstance().dismissDialog();
        // what 0 carries a bind result and what 1 a code-request result, each with the server code
        // in arg1 and -1 for a network error. 2 and 3 come from the countdown. 5 saves a
        // LoginModel when arg1 is 100 and opens the main page either way.
        switch (msg.what) {
            case 0:
                switch (msg.arg1) {
                    case 100:
                        UserPrefs.saveLoginModel(getPageContext(), (LoginModel) msg.obj);
                        startActivity(new Intent(getPageContext(), MainActivity.class));
                        finish();
                        break;
                    case 103:
                        //验证码错误
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.verify_code_error);
                        break;
                    case 104:
                        //验证码超时
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.verify_code_over_time);
                        break;
                    case -1:
                        //网络错误
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    default:
                        //未知错误
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.bind_fa);
                        break;
                }
                break;
            case 1:
                switch (msg.arg1) {
                    case 100:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.get_verify_code_su);
                        startCountdown();
                        break;
                    case 103:
                        // Each rejection clears isSend so a corrected number can be sent at once.
                        isSend = false;
                        //手机号错误
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.tel_error);
                        break;
                    case 104:
                        isSend = false;
                        //手机号未绑定账号
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.tel_not_bind_account);
                        break;
                    case 105:
                        isSend = false;
                        //账号错误
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.account_error);
                        break;
                    case 106:
                        isSend = false;
                        //该手机号已经绑定账号
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.tel_already_bind);
                        break;
                    case 107:
                        isSend = false;
                        //账号与手机号不一致
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.account_not_true_with_tel);
                        break;
                    case -1:
                        isSend = false;
                        //网络错误
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    default:
                        isSend = false;
                        //未知错误
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.get_verify_code_fa);
                        break;
                }
                break;
            case 2:
                isSend = false;
                tvSendCode.setText(R.string.send_code_again);
                break;
            case 3:
                String sendText = getResources().getString(R.string.send_latter);
                // The label is the remaining seconds followed by the send_latter text.
                tvSendCode.setText(second + sendText);
                break;
            case 5:
                if (msg.arg1 == 100) {
                    UserPrefs.saveLoginModel(getPageContext(), (LoginModel) msg.obj);
                }
                // Event 5 is posted through PageEventNotifier before switching to MainActivity.
                PageEventNotifier.getInstance().post(5);
                Intent mainIntent = new Intent(getPageContext(), MainActivity.class);
                startActivity(mainIntent);
                finish();
                break;
        }
    }
}
