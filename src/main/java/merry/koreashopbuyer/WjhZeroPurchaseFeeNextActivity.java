/*
 * Loads a server message for the request type in the "msgType" intent extra, shows it, and sends
 * that request when the confirm view is tapped. Both network calls run on new worker threads. Each
 * posts a Message back through the base class handler, where what picks the branch (0 for the
 * message load, 1 for the submission) and arg1 carries the response code. For msgType "3",
 * initOnCreate marks the page loaded and returns true, and initValues writes a fixed text in place
 * of a fetched message.
 */
package merry.koreashopbuyer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.MessageHelper;

import merry.koreashopbuyer.activity.RechargeActivity;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.data.WjhDataManager;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.imp.OnOptionDialogClickListener;
import merry.koreashopbuyer.model.WjhApplyMsgModel;

/**
 * 请求零采购费返回
 */
public class WjhZeroPurchaseFeeNextActivity extends BaseLoadActivity implements View.OnClickListener {

    private TextView msgView, sureView;
    /**
     * Written on the load worker thread before its handler message is sent; read on the handler
     * side only when the load code is 100.
     */
    private WjhApplyMsgModel applyMsg;

    @Override
    public void onPageLoad() {
        loadApplyMsg();
    }

    @Override
    public boolean initOnCreate() {
        // The page title comes straight from the "title" extra.
        setPageTitle(getIntent().getStringExtra("title"));
        // The string literal goes on the left, so an absent extra gives false instead of a
        // NullPointerException.
        if ("3".equals(getIntent().getStringExtra("msgType"))) {
            changeLoadState(HHLoadState.SUCCESS);
            return true;
        }
        return false;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_wjh_zero_purchase_fee_next, null);
        msgView = (TextView) getViewByID(view, R.id.tv_wjh_zpfn_msg);
        sureView = (TextView) getViewByID(view, R.id.tv_wjh_zpfn_sure);
        return view;
    }

    @Override
    public void initValues() {
        if ("3".equals(getIntent().getStringExtra("msgType"))) {
            msgView.setText("取消退回申请");
        }
    }

    @Override
    public void initListeners() {
        sureView.setOnClickListener(this);
    }

    private void showApplyMsg() {
        // The message is treated as HTML, so its markup is rendered rather than shown as text.
        msgView.setText(Html.fromHtml(applyMsg.getMsg()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wjh_zpfn_sure:
                // The msgType extra becomes the request type as an int, with 0 as the fallback.
                // For example, "3" becomes 3, which submitApply turns back into "3" for the
                // request.
                submitApply(NumberUtils.parseInt(getIntent().getStringExtra("msgType"), 0));
                break;
        }
    }

    private void loadApplyMsg() {
        // Both values are read on the main thread and made final so the worker thread can capture
        // them.
        final String userId = UserPrefs.getValue(getPageContext(), "user_id");
        final String msgType = getIntent().getStringExtra("msgType");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = WjhDataManager.getApplyMsg(userId, msgType);
                int code = ResponseParser.getResponseCode(json);
                // The model is stored before the handler message is sent, so processHandlerMsg
                // sees it when it handles code 100.
                applyMsg = ModelParser.parseModelIfCode("code","result",WjhApplyMsgModel.class,json,true);
                Message message = getNewHandlerMessage();
                // what = 0 sends the result to the load branch of processHandlerMsg, and arg1
                // holds the raw response code.
                message.what = 0;
                message.arg1 = code;
                sendHandlerMessage(message);
            }
        }).start();
    }

    private void submitApply(final int type) {
        final String userId = UserPrefs.getValue(getPageContext(), "user_id");
        // The progress dialog opens before the worker starts. It is closed at the top of
        // processHandlerMsg.
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.applying);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Adding an empty string turns the int type into its decimal text.
                String json = WjhDataManager.applyToZeroPurchaseFee(userId, type + "");
                int code = ResponseParser.getResponseCode(json);
                Message message = getNewHandlerMessage();
                // what = 1 sends the result to the submission branch.
                message.what = 1;
                message.arg1 = code;
                sendHandlerMessage(message);
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The dismiss runs for every message, including load results, for which no dialog was
        // opened here.
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            case 0:
                switch (msg.arg1) {
                    // For the load, -1 shows the no-data state, 100 shows success and fills in the
                    // message, and any other code shows the failed state.
                    case -1:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        showApplyMsg();
                        break;
                    default:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                }
                break;
            case 1:
                switch (msg.arg1){
                    case 100:
                        MessageHelper.getInstance().showToast(getPageContext(),R.string.apply_su);
                        // Only a successful submission closes the page. Every other code leaves it
                        // open so the user can try again.
                        finish();
                        break;
                    // In the submission branch, -1 shows a network error toast instead of a page
                    // state.
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(),R.string.net_error);
                        break;
                    // Code 103 asks the user to complete their info. Confirming opens
                    // WjhCompleteInfoActivity, and the other option only closes the dialog.
                    case 103:
                        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.complete_info), new OnOptionDialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                dialog.dismiss();
                                Intent intent = new Intent(getPageContext(), WjhCompleteInfoActivity.class);
                                startActivity(intent);
                            }
                        }, new OnOptionDialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                dialog.dismiss();
                            }
                        }, true);
                        break;
                    // Code 104 opens a dialog whose confirm option starts RechargeActivity.
                    case 104:
                        //余额不足
                        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.balance_not_enough_recharge_at_once), new OnOptionDialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                dialog.dismiss();
                                Intent intent = new Intent(getPageContext(), RechargeActivity.class);
                                startActivity(intent);
                            }
                        }, new OnOptionDialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                dialog.dismiss();
                            }
                        }, true);
                        break;
                    // Code 105 gets its own toast. Any code not listed falls to the generic
                    // failure toast below.
                    case 105:
                        MessageHelper.getInstance().showToast(getPageContext(),R.string.have_not_fee_record);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(),R.string.apply_fa);
                        break;
                }
                break;
        }
    }
}
