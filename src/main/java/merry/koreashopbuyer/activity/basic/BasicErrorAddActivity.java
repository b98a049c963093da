/*
 * Lets the user write and submit a correction report. The top bar's "more" button is relabelled as
 * the submit action. Submitting sends the stored user id and the trimmed text to the correction
 * API. When the server answers with code 100, the screen sets RESULT_OK and closes, so the screen
 * that opened it can reload. processHandlerMsg handles replies that arrive as handler messages: it
 * treats message 0 as success and message 100 as a failure.
 */
package merry.koreashopbuyer.activity.basic;

import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.QuestionApi;
import com.zenvirix.ddm.model.ApiResult;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * 新增对外找差错
 */
public class BasicErrorAddActivity extends BaseInitActivity implements View.OnClickListener {
    private EditText contentEdit;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_wjh_business_find_error, null);
        contentEdit = (EditText) getViewByID(view, R.id.et_wjh_bfe_content);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.add_business_find_error);
        HHTopViewManagerImp topManager = getTopManager().getTopViewManager();
        // The submit button is set up only when the top view is a DefaultTopView; with any other
        // top view nothing triggers a submit.
        if (topManager instanceof DefaultTopView) {
            DefaultTopView topView = (DefaultTopView) topManager;
            topView.getMoreView().setText(R.string.to_up);
            topView.getMoreView().setTextColor(Color.WHITE);
            topView.getMoreView().setOnClickListener(this);
        }
    }

    private void submitError() {
        // The user id is read from saved preferences and sent without any check.
        String userID = UserPrefs.getValue(getPageContext(),"user_id");
        String content = contentEdit.getText().toString().trim();
        // Empty or whitespace-only text is stopped here with a hint, before any request is sent.
        if (TextUtils.isEmpty(content)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.please_add_correct_info);
            return;
        }
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.to_uping);
        // The callbacks register the call under "addCorrectData", then handle the reply or the
        // failure.
        QuestionApi.addCorrectData(userID, content,
                call -> registerSubmitCall(call),
                (call, json) -> handleSubmitResult(call, json),
                (call, throwable) -> handleSubmitError(call, throwable));
    }

    private void registerSubmitCall(Call call) throws Exception {
        addRequestCallToMap("addCorrectData", call);
    }

    /**
     * The server's message is always shown. Only code 100 closes the screen with RESULT_OK; any
     * other code keeps the typed text so it can be edited and sent again.
     */
    private void handleSubmitResult(Call call, String json) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult apiResult = new ApiResult(json);
        MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
        if (100 == apiResult.code) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void handleSubmitError(Call call, Throwable throwable) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        // A null or cancelled call dismisses the dialog without showing a network-error toast.
        if (null != call && !call.isCanceled()) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The id of the relabelled top-bar button set up in initValues.
            case R.id.hh_tv_top_more:
                submitError();
                break;
        }
    }

    @Override
    public void initListeners() {
    }

    /**
     * Message 0 is treated as success: it shows the text in obj, sets RESULT_OK and closes.
     * Message 100 shows the network-error toast for arg1 -1, and the server text in obj otherwise.
     */
    @Override
    public void processHandlerMsg(Message msg) {
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            case 0:
                MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
                setResult(RESULT_OK);
                finish();
                break;
            case 100:
                switch (msg.arg1) {
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
                        break;
                }
                break;
        }
    }
}
