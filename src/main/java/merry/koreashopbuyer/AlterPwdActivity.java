/*
 * Lets the logged-in user change the password. The form checks the old password, the new password
 * and the repeated new password on the client, then sends the change with the user id. The
 * server's message is always shown as a toast. Only a success code ends the session: it clears the
 * stored login and opens the login page, marked with the "alter" extra.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.zenvirix.ddm.api.UserApi2;
import com.zenvirix.ddm.model.ApiResult;

import merry.koreashopbuyer.util.UserPrefs;

/**
 * 修改密码
 * <p>
 * 修改成功后清除登录信息，打开登录页重新登录；登录页会关闭记录在 ActivityCollector 里的页面（个人资料页）。
 */
public class AlterPwdActivity extends BaseInitActivity implements View.OnClickListener {

    private EditText oldPwdEditText;
    private EditText newPwdEditText;
    private EditText newPwdAgainEditText;
    private TextView sureTextView;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_alter_pwd, null);
        // The three fields are read in this order by alterPwd, which stops at the first empty one.
        oldPwdEditText = (EditText) getViewByID(view, R.id.et_ap_old_pwd);
        newPwdEditText = (EditText) getViewByID(view, R.id.et_ap_new_pwd);
        newPwdAgainEditText = (EditText) getViewByID(view, R.id.et_ap_new_pwd_again);
        sureTextView = (TextView) getViewByID(view, R.id.tv_ap_sure);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.alter_pwd);
    }

    @Override
    public void initListeners() {
        // The only listener is on the confirm button, so onClick handles just that id.
        sureTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ap_sure:
                alterPwd();
                break;
        }
    }

    /**
     * 修改密码，按输入框顺序检查，遇到第一个不通过的就提示并停止
     */
    private void alterPwd() {
        // Values are trimmed, so input made only of spaces counts as empty, and leading or
        // trailing spaces are never sent as part of a password.
        String oldPwd = oldPwdEditText.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.input_old_pwd);
            return;
        }
        String newPwd = newPwdEditText.getText().toString().trim();
        if (TextUtils.isEmpty(newPwd)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.input_new_pwd);
            return;
        }
        String newPwdAgain = newPwdAgainEditText.getText().toString().trim();
        if (TextUtils.isEmpty(newPwdAgain)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.input_pwd_again);
            return;
        }
        // The repeated password is compared exactly, case included, after trimming. The old
        // password is not compared with the new one here.
        if (!newPwd.equals(newPwdAgain)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.input_pwd_differ);
            return;
        }
        String userId = UserPrefs.getValue(getPageContext(), "user_id");
        // The dialog is opened before the request and closed in the success callback. On failure,
        // closing it is left to defaultFailureCallBack.
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.alter_pwding, false);
        UserApi2.editPassword(userId, oldPwd, newPwd, call -> {
            // The call is registered with the base page under the key "alterPwd", which links this
            // in-flight request to the page.
            addRequestCallToMap("alterPwd", call);
        }, (call, resultStr) -> {
            MessageHelper.getInstance().dismissDialog();
            ApiResult result = new ApiResult(resultStr);
            MessageHelper.getInstance().showToast(getPageContext(), result.message);
            // Any code other than 100 keeps the user on this page with the fields unchanged, so
            // the entry can be corrected and sent again.
            if (100 == result.code) {
                // 密码已改，旧的登录信息作废，需要用新密码重新登录
                UserPrefs.clearLoginModel(getPageContext());
                Intent intent = new Intent(getPageContext(), LoginActivity.class);
                // The "alter" flag tells the login page it was opened after a password change.
                intent.putExtra("alter", true);
                startActivity(intent);
                finish();
            }
        }, (call, t) -> {
            defaultFailureCallBack(call);
        });
    }

}
