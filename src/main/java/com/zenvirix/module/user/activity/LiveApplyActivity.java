/*
 * Shows the user's live-stream application form, either blank or filled from a previous
 * application, and sends the form to the server. The "state" extra from the Intent decides the
 * flow. With "0" no earlier application is fetched and the form can be submitted. With "1" the
 * form is read-only and the button shows the waiting-for-audit text. With "3" the earlier
 * application is shown and can be edited and submitted again. Submitting checks the three inputs
 * in order, copies them into the String fields that submitApply reads, and closes the page only
 * when the server returns code 100.
 */
package com.zenvirix.module.user.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.BuyerApi;
import com.zenvirix.ddm.model.ApiResult;
import com.zenvirix.module.user.withdraw.AccountInfo;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.util.UserPrefs;

/**
 * 直播申请
 */
public class LiveApplyActivity extends BaseLoadActivity {

    /**
     * Read from the "state" extra. Only "0", "1" and "3" are tested; any other value gets the
     * fetched form but no enabled-state change and no submit listener.
     */
    private String applyState;
    /**
     * Set only by a successful fetch in onPageLoad; fillApplyInfo reads it right after.
     */
    private AccountInfo applyInfo;
    private TextView auditReasonView, applyButton;
    private EditText platformNameInput, shopAddressInput, shopNameInput;
    /**
     * Start empty and are filled by checkInputs. submitApply reads them, so it must only run after
     * checkInputs returns true.
     */
    private String platformName = "", shopName = "", shopAddress = "";

    @Override
    public boolean initOnCreate() {
        // Gives the top bar a white background and a black back arrow.
        DefaultTopView view = (DefaultTopView) getTopManager().getTopViewManager();
        view.getBackView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.base_back_black, 0, 0, 0);
        view.getTopView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.white));
        applyState = getIntent().getStringExtra("state");
        // For state "0" there is no earlier application, so the page is marked loaded here and the
        // method returns true. Every other state returns false and relies on onPageLoad to fetch
        // the saved application.
        if ("0".equals(applyState)) {
            changeLoadState(HHLoadState.SUCCESS);
            return true;
        }
        return false;
    }

    @Override
    public void onPageLoad() {
        // The call is registered under the key "getTBMatrixApplyInfo" so the base activity keeps
        // track of the request.
        BuyerApi.getTbMatrixApplyInfo(UserPrefs.getUserId(getPageContext()), call -> {
            addRequestCallToMap("getTBMatrixApplyInfo", call);
        }, (call, result) -> {
            MessageHelper.getInstance().dismissDialog();
            // A null result counts as a failed load. Otherwise the load state is set to SUCCESS
            // before fillApplyInfo copies the values into the views.
            if (result != null) {
                applyInfo = result;
                changeLoadState(HHLoadState.SUCCESS);
                fillApplyInfo();
            } else {
                changeLoadState(HHLoadState.FAILED);
            }
        }, (call, error) -> {
            changeLoadState(HHLoadState.FAILED);
        });
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_live_apply, null);
        platformNameInput = getViewByID(view, R.id.et_live_platform_name);
        shopAddressInput = getViewByID(view, R.id.et_live_shop_address);
        shopNameInput = getViewByID(view, R.id.et_live_shop_name);
        auditReasonView = getViewByID(view, R.id.tv_live_audit_reason);
        applyButton = getViewByID(view, R.id.tv_live_apply);
        return view;
    }

    @Override
    public void initValues() {
        // A pending application ("1") locks all three inputs. initListeners also attaches no click
        // listener in this state, so the button does nothing.
        if ("1".equals(applyState)) {
            platformNameInput.setEnabled(false);
            shopAddressInput.setEnabled(false);
            shopNameInput.setEnabled(false);
            applyButton.setText(R.string.wait_audit);
        }
    }

    @Override
    public void initListeners() {
        // Submitting is wired up only for a new application ("0") or a resubmission ("3").
        if ("0".equals(applyState) || "3".equals(applyState)) {
            applyButton.setOnClickListener(v -> onSubmitClick(v));
        }
    }

    private void onSubmitClick(View view) {
        if (checkInputs()) {
            submitApply();
        }
    }

    private boolean checkInputs() {
        // Fields are checked in the order platform, address, shop, stopping at the first empty
        // one. For example, a filled platform with an empty address shows the address toast, and
        // the shop name is not read.
        platformName = platformNameInput.getText().toString();
        if (TextUtils.isEmpty(platformName)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.input_platform_name);
            return false;
        }
        shopAddress = shopAddressInput.getText().toString();
        if (TextUtils.isEmpty(shopAddress)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.live_input_shop_address);
            return false;
        }
        shopName = shopNameInput.getText().toString();
        if (TextUtils.isEmpty(shopName)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.live_input_shop_name);
            return false;
        }
        return true;
    }

    private void submitApply() {
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);
        BuyerApi.addTbMatrixApplyInfo(UserPrefs.getUserId(getPageContext()), platformName, shopName, shopAddress,
                call -> {
                    addRequestCallToMap("addTBMatrixApplyInfo", call);
                }, (call, response) -> {
                    MessageHelper.getInstance().dismissDialog();
                    // The server message is shown whatever the code. Only code 100 ends the
                    // activity; any other code leaves the form open for another try.
                    ApiResult result = new ApiResult<>(response);
                    MessageHelper.getInstance().showToast(getPageContext(), result.message);
                    if (100 == result.code) {
                        finish();
                    }
                }, (call, error) -> {
                    MessageHelper.getInstance().dismissDialog();
                    // A cancelled call only dismisses the dialog; other errors also show the
                    // network-error toast.
                    if (!call.isCanceled()) {
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                    }
                });
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }

    private void fillApplyInfo() {
        platformNameInput.setText(applyInfo.getPlatformName());
        shopNameInput.setText(applyInfo.getShopName());
        shopAddressInput.setText(applyInfo.getShopAddress());
        // An empty reason hides the line. A reason "R" is shown as the audit_not_pass text, a
        // comma, then "R".
        if (TextUtils.isEmpty(applyInfo.getAuditReason())) {
            auditReasonView.setVisibility(View.GONE);
        } else {
            auditReasonView.setVisibility(View.VISIBLE);
            auditReasonView.setText(getString(R.string.audit_not_pass) + "," + applyInfo.getAuditReason());
        }
    }
}
