/*
 * Posts a text review for the master named by the "id" extra. Empty or blank text is refused with
 * a toast before any request is sent. The server's message is always shown, and the page closes
 * only on code 100.
 */
package merry.koreashopbuyer;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.zenvirix.ddm.model.ApiResult;

import merry.koreashopbuyer.network.HttpApi;
import merry.koreashopbuyer.util.UserPrefs;

/**
 * 评价师傅（extra "id"：师傅编号）
 */
public class CommentMasterActivity extends BaseInitActivity {

    private EditText contentEdit;
    private TextView submitView;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_comment_master, null);
        contentEdit = (EditText) getViewByID(view, R.id.et_comment_master_content);
        submitView = (TextView) getViewByID(view, R.id.tv_comment_master_submit);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.comment_master);
    }

    @Override
    public void initListeners() {
        submitView.setOnClickListener(v -> comment());
    }

    private void comment() {
        // The text is trimmed, so input made only of spaces is refused, and outer spaces are never
        // sent.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.input_content);
            return;
        }
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.is_submitting, false);
        // The request carries the current user id, the "id" extra and the trimmed text. The call
        // is registered under "comment" so the base page can track it.
        HttpApi.commentMaster(UserPrefs.getValue(getPageContext(), "user_id"), getIntent().getStringExtra("id"), content,
                call -> addRequestCallToMap("comment", call), (call, resultStr) -> {
                    MessageHelper.getInstance().dismissDialog();
                    ApiResult result = new ApiResult(resultStr);
                    MessageHelper.getInstance().showToast(getPageContext(), result.message);
                    // Any other code leaves the text in place, so the user can edit it and send
                    // again.
                    if (100 == result.code) {
                        finish();
                    }
                }, (call, t) -> defaultFailureCallBack(call));
    }
}
