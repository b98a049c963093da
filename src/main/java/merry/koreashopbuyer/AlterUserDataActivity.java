/*
 * Edits one text field of the user's profile, chosen by the integer "mark" extra. The same mark
 * sets the page title, picks the field name sent to the server, and is sent itself as the type. A
 * successful save returns the trimmed value to the caller, with a result code that depends on the
 * mark. Any other server reply keeps the page open for another try.
 */
package merry.koreashopbuyer;

import android.app.Activity;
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
 * 修改个人资料（单项文字资料）
 * <p>
 * 传入：mark 资料类型（3:邮箱 4:QQ 5:淘宝账号 6:淘宝主页链接 7:微信 11:真实姓名），content 当前的值。
 * 返回：mark 11 以 RESULT_OK 返回 value；其他类型以结果码 116 返回 mark 和 value。
 */
public class AlterUserDataActivity extends BaseInitActivity implements View.OnClickListener {

    /**
     * 非真实姓名的资料修改成功后返回给上个页面的结果码
     */
    private static final int RESULT_ALTER_DATA = 116;

    private EditText contentEditText;
    private TextView sureTextView;
    /**
     * Read once in initValues and used again by getDataKey and the result, so one page instance
     * always edits a single field.
     */
    private int mark;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_alter_user_data, null);
        contentEditText = (EditText) getViewByID(view, R.id.et_aud_content);
        sureTextView = (TextView) getViewByID(view, R.id.tv_aud_sure);
        return view;
    }

    @Override
    public void initValues() {
        // A missing extra gives 0, which falls to the default branches: a generic title here and
        // the default key in getDataKey.
        mark = getIntent().getIntExtra("mark", 0);
        // Each case here must match the same case in getDataKey; adding a new mark means updating
        // both switches.
        switch (mark) {
            case 3:
                setPageTitle(R.string.alter_email);
                break;
            case 4:
                setPageTitle(R.string.alter_qq);
                break;
            case 5:
                setPageTitle(R.string.alter_taobao_account);
                break;
            case 6:
                setPageTitle(R.string.alter_taobao_url);
                break;
            case 7:
                setPageTitle(R.string.alter_weixin);
                break;
            case 11:
                setPageTitle(R.string.alter_real_name);
                break;
            default:
                setPageTitle(R.string.alter_user_data);
                break;
        }
        String content = getIntent().getStringExtra("content");
        // The current value is pre-filled with the cursor at its end, so the user can keep typing.
        // With no content the field stays empty.
        if (!TextUtils.isEmpty(content)) {
            contentEditText.setText(content);
            contentEditText.setSelection(content.length());
        }
    }

    @Override
    public void initListeners() {
        sureTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_aud_sure:
                alterUserData();
                break;
        }
    }

    /**
     * 资料类型对应的上传参数名，和个人资料里的字段名一致
     */
    private String getDataKey() {
        switch (mark) {
            case 3:
                return "email";
            case 4:
                return "qq";
            case 5:
                return "taobao_account";
            case 6:
                return "taobao_address";
            case 7:
                return "weixin";
            case 11:
                return "real_name";
            default:
                return "";
        }
    }

    /**
     * 保存修改的资料
     */
    private void alterUserData() {
        // The value is trimmed before both the empty check and the upload, so the caller gets back
        // the same trimmed text that was saved.
        final String value = contentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.input_content);
            return;
        }
        String userId = UserPrefs.getValue(getPageContext(), "user_id");
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.alter_user_data, false);
        // The mark is sent as text ("7" for WeChat) together with the matching field name.
        UserApi2.saveUserData(userId, mark + "", getDataKey(), value, call -> {
            addRequestCallToMap("alterUserData", call);
        }, (call, resultStr) -> {
            MessageHelper.getInstance().dismissDialog();
            ApiResult result = new ApiResult(resultStr);
            MessageHelper.getInstance().showToast(getPageContext(), result.message);
            // 只有100算成功，其他情况留在本页可以修改后重试
            if (100 == result.code) {
                Intent intent = new Intent();
                intent.putExtra("value", value);
                // Real name (mark 11) returns RESULT_OK with just "value". For example, a QQ edit
                // (mark 4) instead returns code 116 with mark = 4 and value set, so the caller
                // knows which field changed.
                if (11 == mark) {
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    intent.putExtra("mark", mark);
                    setResult(RESULT_ALTER_DATA, intent);
                }
                finish();
            }
        }, (call, t) -> {
            defaultFailureCallBack(call);
        });
    }

}
