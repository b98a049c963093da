/*
 * Lets the user set an account name and a password for the stored user id. On confirm, the three
 * fields are checked in order, and the first empty field or a password mismatch shows a toast and
 * stops before any request. After that, the id, name and password are sent, with a dialog shown
 * while waiting. The server's message is always shown, and only result code 100 returns the name
 * to the caller as RESULT_OK and closes the page. processHandlerMsg maps message-0 result codes
 * carried in arg1 to toasts and handles code 100 the same way.
 */
package merry.koreashopbuyer;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.albetia.hhbaseutils.MessageHelper;
import com.zenvirix.ddm.api.UserApi2;
import com.zenvirix.ddm.model.ApiResult;

import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * 设置账号名
 *
 */
public class WjhSettingAccountNameActivity extends BaseInitActivity implements View.OnClickListener {

    private EditText et_san_name;
    private EditText et_san_pwd;
    private EditText et_san_pwd_again;
    private TextView tv_san_sure;//设置账号名按钮

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.wjh_activity_setting_account_name, null);
        et_san_name = (EditText) getViewByID(view, R.id.et_san_name);
        et_san_pwd = (EditText) getViewByID(view, R.id.et_san_pwd);
        et_san_pwd_again = (EditText) getViewByID(view, R.id.et_san_pwd_again);
        tv_san_sure = (TextView) getViewByID(view, R.id.tv_san_sure);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.setting_account_name);
    }

    @Override
    public void initListeners() {
        tv_san_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_san_sure://设置
                sureSetting();
                break;
        }
    }

    /**
     * 设置账号名
     *
     * */
    private void sureSetting() {
        // The user id is read from preferences and passed on without any check here.
        String userId = UserPrefs.getValue(getPageContext(), "user_id");
        final String accountName = et_san_name.getText().toString().trim();
        if (TextUtils.isEmpty(accountName)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.input_buy_login_name);
            return;
        }
        // Both password fields are trimmed the same way, so "abc " and "abc" count as a match.
        final String pwd = et_san_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.input_psw);
            return;
        }
        String pwdAgain = et_san_pwd_again.getText().toString().trim();
        if (TextUtils.isEmpty(pwdAgain)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.input_pwd_again);
            return;
        }
        // The comparison is exact and case-sensitive, so it runs only after both fields are known
        // to be non-empty.
        if (!pwd.equals(pwdAgain)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.input_pwd_differ);
            return;
        }
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.setting, false);
        UserApi2.setAccount(userId, accountName, pwd, call -> {
            addRequestCallToMap("sureSetting", call);
        }, (call, resultStr) -> {
            MessageHelper.getInstance().dismissDialog();
            // The server message is shown for every code, so a rejected name still gets feedback
            // without the page closing.
            ApiResult result = new ApiResult(resultStr);
            MessageHelper.getInstance().showToast(getPageContext(), result.message);
            if (100 == result.code) {
                Intent intent = new Intent();
                // The caller receives the trimmed name under "accountName", which is the value
                // that was sent.
                intent.putExtra("accountName", accountName);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }, (call,t)->{
            // Network failures are left to the base activity's default handling.
            defaultFailureCallBack(call);
        });
    }

    @Override
    public void processHandlerMsg(Message msg) {
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            case 0:
                // arg1 carries the result code: -1 shows a network error, 100 returns the name,
                // 103 and 104 each show their own message, and any other code shows a generic
                // failure.
                switch (msg.arg1) {
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                        break;
                    case 100:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.set_success);
                        Intent intent = new Intent();
                        // On this path the name comes from msg.obj, which must be a String or the
                        // cast fails.
                        intent.putExtra("accountName", (String)msg.obj);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        break;
                    case 103:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.login_name_yes);
                        break;
                    case 104:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.setting_account_name_104);
                        break;

                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.set_failed);
                        break;
                }
                break;
        }
    }

}
