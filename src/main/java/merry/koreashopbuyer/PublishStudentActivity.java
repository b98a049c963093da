/*
 * Publishes a recruitment post paid for with points. When the page loads, loadFees fetches the fee
 * and shows it, or marks the page failed. The publish button runs validateAndPublish, which
 * requires non-empty QQ and requirement fields before publish sends them on a background thread.
 * Both requests report back through processHandlerMsg, told apart by msgLoadFees and msgPublish.
 * The submitting flag keeps a second publish request from starting while one is pending.
 */
package merry.koreashopbuyer;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;

import merry.koreashopbuyer.data.ApiRequestBuilder;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.util.UserPrefs;

/**
 * 发布招聘界面
 */
public class PublishStudentActivity extends BaseLoadActivity {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 加载提示
     */
    private MessageHelper loadingHelper;

    /**
     * 展示发布所需支付积分的文本
     */
    private TextView feesView;

    /**
     * 填写qq
     */
    private EditText qqInput;

    /**
     * 填写招聘要求
     */
    private EditText requestInput;

    /**
     * 发布招聘的按钮
     */
    private TextView publishButton;

    /**
     * 标记是否正在提交数据，解决快速点击问题
     */
    private boolean submitting = false;

    /**
     * 消息 加载发布招聘所需支付的积分
     */
    private final int msgLoadFees = 111;

    /**
     * 消息 发布招聘
     */
    private final int msgPublish = 112;

    @Override
    public void onPageLoad() {
        loadFees();
    }

    @Override
    public boolean initOnCreate() {
        // initView inflates with context, so this method has to run before it.
        context = getPageContext();
        loadingHelper = MessageHelper.getInstance();
        setPageTitle(R.string.publish_recruit);
        return false;
    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.activity_publish_recruit, null);
        feesView = (TextView) ViewFinder.findView(view, R.id.tv_pub_stu_hint);
        publishButton = (TextView) ViewFinder.findView(view, R.id.tv_pub_stu_publish);
        qqInput = (EditText) ViewFinder.findView(view, R.id.et_pub_stu_qq);
        requestInput = (EditText) ViewFinder.findView(view, R.id.et_pub_stu_request);
        return view;
    }

    @Override
    public void initListeners() {
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndPublish();
            }
        });
    }

    /**
     * 加载发布招聘所需支付的积分数量
     */
    private void loadFees() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the user_id stored in UserPrefs.
                String result = ApiRequestBuilder.getPublishFees(UserPrefs.getValue(context, "user_id"));
                int code = ResponseParser.parseResultCode(result);
                Message msg = getNewHandlerMessage();
                msg.what = msgLoadFees;
                msg.arg1 = code;
                // obj carries the publish_fees field; processHandlerMsg displays it only when the
                // code is 100.
                msg.obj = ResponseParser.parseField(result, "publish_fees");
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * 验证填写信息并发布招聘
     */
    private void validateAndPublish() {
        String qq = qqInput.getText().toString().trim();
        if (TextUtils.isEmpty(qq)) {
            loadingHelper.showToast(context, R.string.input_qq);
            return;
        }
        String request = requestInput.getText().toString().trim();
        if (TextUtils.isEmpty(request)) {
            loadingHelper.showToast(context, R.string.input_recruit_request);
            return;
        }
        publish(qq, request);
    }

    /**
     * 发布招聘
     */
    private void publish(final String qq, final String request) {
        // A second tap while a request is pending still shows the dialog but returns before
        // starting another thread.
        loadingHelper.showDialog(context, getString(R.string.is_being_released));
        if (submitting) {
            return;
        }
        // Cleared only when the msgPublish reply is handled.
        submitting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ApiRequestBuilder.publishRecruit(UserPrefs.getValue(context, "user_id"), qq, request);
                int code = ResponseParser.parseResultCode(result);
                Message msg = getNewHandlerMessage();
                msg.what = msgPublish;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        switch (msg.what) {
            case msgLoadFees:
                // The fee reply decides the page state: code 100 shows the fee, any other code
                // marks the page failed.
                if (msg.arg1 == 100) {
                    changeLoadState(HHLoadState.SUCCESS);
                    feesView.setText(msg.obj.toString());
                } else {
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
            case msgPublish:
                // Reset before the result is shown, so the user can retry after any failure.
                submitting = false;
                loadingHelper.dismissDialog();
                switch (msg.arg1) {
                    // 103 means requirements not met, 104 already published and 105 too few
                    // points; unknown codes show a generic failure.
                    case 100:
                        loadingHelper.showToast(context, R.string.publish_suc);
                        finish();
                        break;
                    case 103:
                        loadingHelper.showToast(context, R.string.did_not_meet_the_requirements);
                        break;
                    case 104:
                        loadingHelper.showToast(context, R.string.has_been_released);
                        break;
                    case 105:
                        loadingHelper.showToast(context, R.string.integral_less_charge);
                        break;
                    case -1:
                        loadingHelper.showToast(context, R.string.net_error);
                        break;
                    case 100001:
                        loadingHelper.showToast(context, R.string.service_error);
                        break;
                    default:
                        loadingHelper.showToast(context, R.string.publish_fail);
                        break;
                }
                break;
        }
    }

    @Override
    public void initValues() {
    }
}
