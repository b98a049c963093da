/*
 * Logs a user in with an account name and password, and also offers a help page and password
 * recovery. initView binds the fields and initListeners routes the three buttons to onClick. The
 * login button leads to attemptLogin, which checks the inputs, shows a progress dialog and calls
 * UserApi2.login. On a success reply the login model is saved to UserPrefs and the host activity
 * is finished. processHandlerMsg applies the same success handling, plus per-code toasts, to
 * messages delivered through the handler.
 */
package merry.koreashopbuyer.frag;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.fragment.BaseViewFragment;
import com.zenvirix.ddm.api.UserApi2;
import com.zenvirix.ddm.base.MainActivity;
import com.zenvirix.ddm.model.ApiResult;

import merry.koreashopbuyer.FindPswActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.UsingHelpActivity;
import merry.koreashopbuyer.model.LoginModel;
import merry.koreashopbuyer.util.UserPrefs;

/**
 * Fragment for account/password login
 */
public class LoginAccountFragment extends BaseViewFragment implements View.OnClickListener {

    private EditText accountEdit;
    private EditText passwordEdit;
    private TextView loginButton;
    private TextView explainButton;
    private TextView findPswButton;


    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.fragment_wjh_login_account, null);

        accountEdit = (EditText) findView(view,R.id.tv_login_name);
        passwordEdit = (EditText) findView(view,R.id.et_login_psw);
        loginButton = (TextView) findView(view,R.id.tv_login);
        explainButton = (TextView) findView(view,R.id.tv_login_explain);
        findPswButton = (TextView) findView(view,R.id.tv_login_find_psw);

        return view;
    }

    @Override
    public void initValues() {
        getTopContainer().setVisibility(View.GONE);
    }

    @Override
    public void initListeners() {
        loginButton.setOnClickListener(this);
        explainButton.setOnClickListener(this);
        findPswButton.setOnClickListener(this);
    }

    /**
     * Attempt login with entered account credentials
     */
    private void attemptLogin(){
        // Both fields are trimmed, so input made only of spaces counts as empty and stops the
        // login with a toast naming the missing field; the account is checked first.
        String phone = accountEdit.getText().toString().trim();
        String psw = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.input_login_name);
            return;
        }
        if (TextUtils.isEmpty(psw)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.input_psw);
            return;
        }
        // The stored push token travels with the login request.
        String pushToken = UserPrefs.getValue(getPageContext(), "push_token");

        MessageHelper.getInstance().showDialog(getPageContext(), R.string.logging);
        UserApi2.login(phone, psw, pushToken,
                call -> {
                    // The call is handed to the base fragment under the "login" tag before the
                    // reply arrives.
                    addRequest("login", call);
                },
                (call, response) -> {
                    MessageHelper.getInstance().dismissDialog();
                    // For every reply the dialog is closed and the server's message is shown. Only
                    // code 100 saves the parsed LoginModel and closes the screen; other codes
                    // leave the form open for another try.
                    ApiResult result = new ApiResult<>(response);
                    MessageHelper.getInstance().showToast(getPageContext(), result.message);
                    if (100 == result.code) {
                        LoginModel model = ModelParser.parseResultModel(LoginModel.class, response);
                        UserPrefs.saveLoginModel(getPageContext(), model);
                        // When the starting intent carries show_pay_success_dialog set to true,
                        // MainActivity is started before this activity finishes. Otherwise the
                        // activity just finishes, returning to whatever screen lay beneath it.
                        if(getActivity().getIntent().getBooleanExtra("show_pay_success_dialog", false)){
                            startActivity(new Intent(getPageContext(), MainActivity.class));
                        }
                        getActivity().finish();
                    }
                },
                (call, throwable) -> {
                    onRequestFailed(call);
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                attemptLogin();
                break;
            case R.id.tv_login_explain:
                // Opens the help screen, passing its title and page address in the "title" and
                // "url" extras.
                Intent intent = new Intent(getPageContext(), UsingHelpActivity.class);
                intent.putExtra("title",getString(R.string.register_explain));
                intent.putExtra("url","https://article.example/article/144.html");
                startActivity(intent);
                break;
            case R.id.tv_login_find_psw:
                startActivity(new Intent(getPageContext(),FindPswActivity.class));
        }
    }


    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog is closed first for any message. Only what 0 is handled: arg1 -1
        // shows a network error, while 101 and 104 show the login-failure and name-error toasts.
        // Code 100 saves msg.obj as the LoginModel and then finishes the same way as the callback
        // path in attemptLogin.
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            case 0:
                switch (msg.arg1) {
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    case 101:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.login_fa);
                        break;
                    case 104:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.login_name_error);
                        break;
                    case 100:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.login_su);
                        UserPrefs.saveLoginModel(getPageContext(), (LoginModel) msg.obj);
                        if(getActivity().getIntent().getBooleanExtra("show_pay_success_dialog", false)){
                            startActivity(new Intent(getPageContext(), MainActivity.class));
                        }
                        getActivity().finish();
                        break;
                }
                break;
        }
    }
}
