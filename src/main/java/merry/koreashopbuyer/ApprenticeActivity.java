/*
 * Sends one apprenticeship application for the recruitment post named by the "id" extra, using the
 * current user id. There is no input to check. The server message is always shown as a toast, and
 * the page closes only on code 100.
 */
package merry.koreashopbuyer;

import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.zenvirix.ddm.model.ApiResult;

import merry.koreashopbuyer.network.HttpApi;
import merry.koreashopbuyer.util.UserPrefs;

/**
 * 拜师：向招徒信息（extra "id"）的师傅提交拜师申请，资质检查通过后才会打开
 */
public class ApprenticeActivity extends BaseInitActivity {

    private TextView submitView;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_apprentice, null);
        submitView = (TextView) getViewByID(view, R.id.tv_apprentice_submit);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.take_apprentice);
    }

    @Override
    public void initListeners() {
        // Every tap sends a new request; the blocking dialog opened in apply stands between one
        // tap and the next.
        submitView.setOnClickListener(v -> apply());
    }

    private void apply() {
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.is_submitting, false);
        // The "id" extra is passed as given. The call is registered under "apply", and failures go
        // to the base page's default handler.
        HttpApi.applyApprentice(UserPrefs.getValue(getPageContext(), "user_id"), getIntent().getStringExtra("id"),
                call -> addRequestCallToMap("apply", call), (call, resultStr) -> {
                    MessageHelper.getInstance().dismissDialog();
                    ApiResult result = new ApiResult(resultStr);
                    MessageHelper.getInstance().showToast(getPageContext(), result.message);
                    // On any other code the page stays open, so the user can read the message and
                    // try again.
                    if (100 == result.code) {
                        finish();
                    }
                }, (call, t) -> defaultFailureCallBack(call));
    }
}
