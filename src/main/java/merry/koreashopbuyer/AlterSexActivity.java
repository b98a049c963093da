/*
 * Lets the user pick a sex of man ("0") or woman ("1"). The current value comes from the "sex"
 * extra and is shown with a check mark. A new choice is saved through UserApi2.saveUserData under
 * the "user_sex" key. On success the page returns result code 115 with the new value, and choosing
 * the current value just closes it.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.zenvirix.ddm.api.UserApi2;
import com.zenvirix.ddm.model.ApiResult;

import merry.koreashopbuyer.util.UserPrefs;

/**
 * 修改性别
 * <p>
 * 传入：sex 当前性别（0:男 1:女）。返回：修改成功后以结果码 115 返回 sex。
 */
public class AlterSexActivity extends BaseInitActivity implements View.OnClickListener {

    /**
     * 性别修改成功后返回给上个页面的结果码
     */
    private static final int RESULT_ALTER_SEX = 115;

    private TextView manTextView;
    private TextView womanTextView;
    /**
     * The value passed in when the page opened. It may be null if the caller gave no "sex" extra;
     * then no tick is shown and either choice is saved.
     */
    private String sex;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_alter_sex, null);
        manTextView = (TextView) getViewByID(view, R.id.tv_as_man);
        womanTextView = (TextView) getViewByID(view, R.id.tv_as_woman);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.alter_sex);
        sex = getIntent().getStringExtra("sex");
        // 当前性别后面显示对勾
        if ("0".equals(sex)) {
            manTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mgl_choose_yes, 0);
        } else if ("1".equals(sex)) {
            womanTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mgl_choose_yes, 0);
        }
    }

    @Override
    public void initListeners() {
        manTextView.setOnClickListener(this);
        womanTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_as_man:
                alterSex("0");
                break;
            case R.id.tv_as_woman:
                alterSex("1");
                break;
        }
    }

    /**
     * 保存性别，和当前性别相同时直接关闭
     */
    private void alterSex(final String newSex) {
        // Choosing the sex already set sends no request. The page closes without setting a result,
        // so the caller gets the default canceled result.
        if (newSex.equals(sex)) {
            finish();
            return;
        }
        String userId = UserPrefs.getValue(getPageContext(), "user_id");
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.alter_user_data, false);
        // Uses the same save call as the other profile fields, with a fixed first argument of "2"
        // and the field name "user_sex".
        UserApi2.saveUserData(userId, "2", "user_sex", newSex, call -> {
            addRequestCallToMap("alterSex", call);
        }, (call, resultStr) -> {
            MessageHelper.getInstance().dismissDialog();
            ApiResult result = new ApiResult(resultStr);
            MessageHelper.getInstance().showToast(getPageContext(), result.message);
            // Only code 100 counts as saved. On any other code the server's message is shown and
            // the page stays open.
            if (100 == result.code) {
                Intent intent = new Intent();
                // The caller reads the new value back from the "sex" extra: choosing woman returns
                // sex = "1" with code 115.
                intent.putExtra("sex", newSex);
                setResult(RESULT_ALTER_SEX, intent);
                finish();
            }
        }, (call, t) -> {
            defaultFailureCallBack(call);
        });
    }

}
