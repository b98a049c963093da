/*
 * A withdrawal form that loads the user's balance and fees, shows them, and submits an account and
 * owner name as a withdrawal request. onPageLoad calls RechargeApi with three callbacks: one
 * registers the Call under a name with addRequestCallToMap, one parses the response into
 * WithdrawFee and sets the load state, and one marks failure. showBalanceInfo needs withdrawInfo
 * from a 100 response, so it is only called from onBalanceLoaded. Submitting follows the same
 * callback pattern, and a top-bar icon opens the withdrawal record list.
 */
package com.zenvirix.module.user.activity;

import android.content.Intent;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.RechargeApi;
import com.zenvirix.ddm.model.ApiResult;
import com.zenvirix.module.user.withdraw.WithdrawFee;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

public class UserWithdrawActivity extends BaseLoadActivity {

    private EditText accountEdit;
    private EditText ownerEdit;
    private TextView balanceText;
    private TextView handlingFeeText;
    private TextView balanceHintText;
    private TextView explainText;
    private TextView sureText;

    /**
     * Null until the first balance response; replaced by each response parsed in onBalanceLoaded.
     */
    private WithdrawFee withdrawInfo;

    @Override
    public void onPageLoad() {
        RechargeApi.getTakeMoneyApplyData(UserPrefs.getUserId(getPageContext()), this::trackBalanceCall,
                this::onBalanceLoaded, this::onBalanceFailed);
    }

    private void trackBalanceCall(Call call) throws Exception {
        // Registers the request under a fixed name in the base class map, so a repeat load stores
        // the newest Call under the same key.
        addRequestCallToMap("getUserWithdrawBalanceInfo", call);
    }

    private void onBalanceLoaded(Call call, String result) throws Exception {
        withdrawInfo = new WithdrawFee(result).parseFees();
        // Code 100 shows the balance, 101 shows the empty state, and any other code shows the
        // failed state.
        if (100 == withdrawInfo.getCode()) {
            changeLoadState(HHLoadState.SUCCESS);
            showBalanceInfo();
        } else if (101 == withdrawInfo.getCode()) {
            changeLoadState(HHLoadState.NODATA);
        } else {
            changeLoadState(HHLoadState.FAILED);
        }
    }

    private void onBalanceFailed(Call call, Throwable pageContext) throws Exception {
        changeLoadState(HHLoadState.FAILED);
    }

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.user_withdraw);
        DefaultTopView topView = (DefaultTopView) getTopManager().getTopViewManager();
        // Puts the record icon on the left of the top-bar "more" text; the other three drawable
        // slots are cleared with 0.
        topView.getMoreView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_withdraw_record_icon, 0, 0, 0);
        topView.getMoreContainer().setOnClickListener(this::openRecordList);
        return false;
    }

    private void openRecordList(View v) {
        startActivity(new Intent(getPageContext(), UserWithdrawRecordListActivity.class));
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.user_activity_withdraw, null);
        accountEdit = (EditText) getViewByID(view, R.id.et_withdraw_alipay_account);
        ownerEdit = (EditText) getViewByID(view, R.id.et_withdraw_alipay_account_owner);
        balanceText = (TextView) getViewByID(view, R.id.tv_withdraw_balance);
        handlingFeeText = (TextView) getViewByID(view, R.id.tv_withdraw_handling_fee);
        balanceHintText = (TextView) getViewByID(view, R.id.tv_withdraw_balance_hint);
        explainText = (TextView) getViewByID(view, R.id.tv_withdraw_explain);
        sureText = (TextView) getViewByID(view, R.id.tv_withdraw_sure);
        return view;
    }

    @Override
    public void initValues() {

    }

    @Override
    public void initListeners() {
        sureText.setOnClickListener(this::submitWithdraw);
    }

    private void submitWithdraw(View v) {
        // Both fields are trimmed, so input of only spaces counts as empty and stops with a toast
        // before any request is sent.
        String account = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.user_withdraw_alipay_account_input);
            return;
        }
        String owner = ownerEdit.getText().toString().trim();
        if (TextUtils.isEmpty(owner)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.user_withdraw_alipay_account_owner_input);
            return;
        }
        String userId = UserPrefs.getUserId(getPageContext());
        // The dialog is dismissed in onApplyResult; the failure path goes through
        // defaultFailureCallBack instead.
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);
        RechargeApi.applyTakeMoney(userId, account, owner, this::trackApplyCall, this::onApplyResult, this::onApplyFailed);
    }

    private void trackApplyCall(Call call) throws Exception {
        addRequestCallToMap("userWithdrawApply", call);
    }

    private void onApplyResult(Call call, String s) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult result = new ApiResult(s);
        // The server message is shown for every response, but the page closes only when the code
        // is 100.
        MessageHelper.getInstance().showToast(getPageContext(), result.message);
        if (100 == result.code) {
            finish();
        }
    }

    private void onApplyFailed(Call call, Throwable throwable) throws Exception {
        defaultFailureCallBack(call);
    }

    private void showBalanceInfo() {
        balanceText.setText(withdrawInfo.getUserFeesKrw());
        // The fee line is the label string followed directly by the charge value, with nothing
        // added between them.
        handlingFeeText.setText(getString(R.string.user_withdraw_handling_fee) + withdrawInfo.getCharge());
        // The format string receives the amount and the RMB amount in that order, then each value
        // is coloured with the main colour where it first occurs in the result.
        String text = String.format(getString(R.string.user_withdraw_balance_format),
                withdrawInfo.getActualMoney(), withdrawInfo.getActualMoneyRmb());
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // indexOf matches the first occurrence, so if the same digits appear earlier in the text,
        // that earlier place is coloured; -1 skips the span.
        int start = text.indexOf(withdrawInfo.getActualMoney());
        if (start != -1) {
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getPageContext(), R.color.main_base_color)),
                    start, start + withdrawInfo.getActualMoney().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        start = text.indexOf(withdrawInfo.getActualMoneyRmb());
        if (start != -1) {
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getPageContext(), R.color.main_base_color)),
                    start, start + withdrawInfo.getActualMoneyRmb().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        balanceHintText.setText(builder);
        explainText.setText(withdrawInfo.getExplain());
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }
}
