/*
 * Shows a user's rebate status, links an external HX account to it, and lets the user apply for a
 * return or revoke a refund. Page loads go through loadRebateInfo to RechargeApi, and a response
 * with code 100 fills rebateInfo, which refreshPage turns into view visibility according to
 * page_state. Binding runs as a chain: a tap sends an auth request, onActivityResult passes the
 * result to hxApi, and hxListener receives, in turn, an auth code, a token and the user info. Only
 * then does bindHxAccount post to UserApi. Each successful action ends by reloading the rebate
 * info, and initListeners depends on topMoreView having been set by initValues first.
 */
package merry.koreashopbuyer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.albetia.hxhk.api.ApiFactory;
import com.albetia.hxhk.api.callback.ApiCallback;
import com.albetia.hxhk.api.callback.HxApi;
import com.albetia.hxhk.constant.HHConstants;
import com.albetia.hxhk.model.UiError;
import com.albetia.hxhk.model.Responses;
import com.albetia.hxhk.model.base.HHBaseResq;
import com.albetia.hxhk.util.Logger;
import com.zenvirix.ddm.api.RechargeApi;
import com.zenvirix.ddm.api.UserApi;
import com.zenvirix.ddm.model.ApiResult;

import merry.koreashopbuyer.activity.basic.BasicUserRechargeBondReturnRecordListActivity;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.model.WjhHxRebateInfoModel;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * 描述:绑定HX code
 */
public class WjhBindHxCodeActivity extends BaseLoadActivity implements View.OnClickListener{

    /**
     * Shows either the bound code or the "not bound" text with a right arrow. A tap starts binding
     * only while no "msg_no" value is stored.
     */
    private TextView hxCodeText;//HX code

    private TextView bindTimeText;//绑定时间
    /**
     * Hidden when page_state is "0" and shown for every other state.
     */
    private LinearLayout bindTimeLayout;//绑定时间布局

    private TextView discountInfoText;//优惠信息

    /**
     * Made visible only for page_state "2" and "3".
     */
    private LinearLayout hxInfoLayout;//HX信息布局
    private TextView totalRechargeText,//累计充值
            currentReturnRateText,//当前返现率
            nextLevelReturnRateText;//下一级返现率

    /**
     * Both are visible only when page_state is "3".
     */
    private TextView returnMoneyRecordText,//返现记录
            rechargeReturnMoneyRecordText;//充值返现记录

    private LinearLayout returnExplainLayout;
    private TextView returnExplainText;//返现说明

    private TextView upgradeProtocolText;//升级协议
    private TextView applyUpgradeText;//申请升级

    /**
     * Shown for page_state "4" and hidden for "2" and "3". States "0" and "1" leave its visibility
     * as it was.
     */
    private TextView revokeRefundText;//撤销退款

    /**
     * Taken from the top bar in initValues, not from the inflated layout. Outside state "3" it is
     * set INVISIBLE rather than GONE, so it keeps its space.
     */
    private LinearLayout topMoreView;//右上角


    /**
     * Stays null until a load returns code 100. It is read by refreshPage and by the apply-upgrade
     * click.
     */
    private WjhHxRebateInfoModel rebateInfo;

    /**
     * Created once in initValues. It serves the install and support checks, the auth request, the
     * token fetch and the user-info fetch.
     */
    private HxApi hxApi;
    /**
     * Set when the first auth step succeeds. Its hxCode is reused later when the user info is
     * fetched.
     */
    private Responses.LoginResponse hxAuthInfo;


    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.bind_hx);
        return false;
    }

    /**
     * Every page load, including a reload after an action, re-requests the rebate info.
     */
    @Override
    public void onPageLoad() {
        loadRebateInfo();
    }

    /**
     * 加载页面数据
     */
    private void loadRebateInfo() {
        WjhBindHxCodeActivity activity = this;
        // The first lambda receives the Call so it can be stored by key, the second receives the
        // raw response string, and the third receives the transport error.
        RechargeApi
                .getRebateInfo(
                        UserPrefs.getUserId(getPageContext()),
                        call -> activity.registerRebateCall(call),
                        (call, response) -> activity.onRebateInfoSuccess(call, response),
                        (call, error) -> activity.onRebateInfoFailure(call, error)
                );
    }
    private void registerRebateCall(Call call) throws Exception {
        // Each request kind is stored under its own key: getHxRebateInfo, applyReturnMoney,
        // revokeRefundApply and bindHxCode.
        addRequestCallToMap("getHxRebateInfo", call);
    }
    /**
     * The response code picks the load state. For example, 100 leads to SUCCESS, a parsed model
     * and a refreshed page; 101 leads to NODATA; any other code, such as 500, leads to FAILED.
     */
    private void onRebateInfoSuccess(Call call, String response) throws Exception {
        int resultCode = ResponseParser.getResponseCode(response);
        if (100 == resultCode) {
            changeLoadState(HHLoadState.SUCCESS);
            // Reads the "result" object only when "code" matches. refreshPage then dereferences
            // rebateInfo directly, so this parse has to produce a model.
            rebateInfo = ModelParser.parseModelIfCode("code", "result",
                    WjhHxRebateInfoModel.class, response, true);
            // 刷新页面
            refreshPage();
        } else if (101 == resultCode) {
            changeLoadState(HHLoadState.NODATA);
        } else {
            changeLoadState(HHLoadState.FAILED);
        }
    }
    /**
     * Any transport error shows the failed state, whatever the error is.
     */
    private void onRebateInfoFailure(Call call, Throwable error) throws Exception {
        changeLoadState(HHLoadState.FAILED);
    }

    /**
     * 申请返现
     */
    private void applyReturnMoney() {
        String userId = UserPrefs.getValue(getPageContext(), "user_id");
        // This progress dialog is dismissed in onApplySuccess. Failures go to the base class's
        // defaultFailureCallBack.
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.applying);

        WjhBindHxCodeActivity activity = this;
        RechargeApi
                .applyReturnUpgradeFees(
                        userId,
                        call -> activity.registerApplyCall(call),
                        (call, response) -> activity.onApplySuccess(call, response),
                        (call, error) -> activity.onApplyFailure(call, error)
                );
    }
    private void registerApplyCall(Call call) throws Exception {
        addRequestCallToMap("applyReturnMoney", call);
    }
    /**
     * The server's message is shown as a toast for any code. Only code 100 triggers a reload, so
     * that the page reflects the new state.
     */
    private void onApplySuccess(Call call, String response) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult<Object> apiResult = new ApiResult<>(response);
        MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
        if (100 == apiResult.code) {
            // 刷新
            loadRebateInfo();
        }
    }
    private void onApplyFailure(Call call, Throwable error) throws Exception {
        defaultFailureCallBack(call);
    }

    /**
     * 撤销退款
     */
    private void revokeRefund() {
        // Same request pattern as applyReturnMoney, except that the id comes from getUserId and no
        // confirmation dialog is shown first.
        String userId = UserPrefs.getUserId(getPageContext());
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.applying, false);

        WjhBindHxCodeActivity activity = this;
        RechargeApi
                .cancelRechargeBondApply(
                        userId,
                        call -> activity.registerRevokeCall(call),
                        (call, response) -> activity.onRevokeSuccess(call, response),
                        (call, error) -> activity.onRevokeFailure(call, error)
                );
    }
    private void registerRevokeCall(Call call) throws Exception {
        addRequestCallToMap("revokeRefundApply", call);
    }
    /**
     * Handled like onApplySuccess: dismiss the dialog, toast the server message, and reload only
     * on code 100.
     */
    private void onRevokeSuccess(Call call, String response) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult<Object> apiResult = new ApiResult<>(response);
        MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
        if (100 == apiResult.code) {
            loadRebateInfo();
        }
    }
    private void onRevokeFailure(Call call, Throwable error) throws Exception {
        defaultFailureCallBack(call);
    }


    /**
     * 刷新页面
     */
    private void refreshPage() {
        // page_state takes the string values "0" to "4". Both the top block and the switch below
        // read it.
        String pageState = rebateInfo.getPage_state();
        // In state "0" the arrow marks the code as tappable. Other states show the code stored
        // under "msg_no" in prefs, not a value from rebateInfo.
        if ("0".equals(pageState)) {// 未绑定
            hxCodeText.setText(R.string.not_bind);
            hxCodeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right_gray, 0);
            bindTimeLayout.setVisibility(View.GONE);
        } else {
            hxCodeText.setText(UserPrefs.getValue(getPageContext(), "msg_no"));
            hxCodeText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            bindTimeLayout.setVisibility(View.VISIBLE);
            bindTimeText.setText(rebateInfo.getTranfer_time());
        }

        if ("3".equals(pageState)) {
            topMoreView.setVisibility(View.VISIBLE);
            returnMoneyRecordText.setVisibility(View.VISIBLE);
            rechargeReturnMoneyRecordText.setVisibility(View.VISIBLE);
        } else {
            topMoreView.setVisibility(View.INVISIBLE);
            returnMoneyRecordText.setVisibility(View.GONE);
            rechargeReturnMoneyRecordText.setVisibility(View.GONE);
        }

        // All of these fields are copied from the model as they are. Only the explanation block is
        // hidden when its text is null or empty.
        discountInfoText.setText(rebateInfo.getMessage());

        totalRechargeText.setText(rebateInfo.getTotal_amount());
        currentReturnRateText.setText(rebateInfo.getCurrent_hxback_rate());
        nextLevelReturnRateText.setText(rebateInfo.getNext_hxback_rate());

        returnExplainText.setText(rebateInfo.getBack_msg());

        // 返现说明文字
        if (TextUtils.isEmpty(rebateInfo.getBack_msg())) {
            returnExplainLayout.setVisibility(View.GONE);
        } else {
            returnExplainLayout.setVisibility(View.VISIBLE);
        }

        // 页面状态
        int pageStateInt = -1;
        // Maps state strings to indices: "0"→0, "1"→1, "4"→2, "2"→3, "3"→4. An unlisted value
        // keeps -1, which matches no case below and leaves these views unchanged.
        switch (pageState) {
            case "0":
                pageStateInt = 0;
                break;
            case "1":
                pageStateInt = 1;
                break;
            case "4":
                pageStateInt = 2;
                break;
            case "2":
                pageStateInt = 3;
                break;
            case "3":
                pageStateInt = 4;
                break;
        }
        switch (pageStateInt) {
            // For example, "1" maps to 1 and hides the info block and both upgrade links, while
            // the revoke button is left untouched.
            case 0:// 未绑定
            case 1:
                hxInfoLayout.setVisibility(View.GONE);
                upgradeProtocolText.setVisibility(View.GONE);
                applyUpgradeText.setVisibility(View.GONE);
                break;
            // Index 2 comes from state "4". It is the only state that shows the revoke button.
            case 2:
                hxInfoLayout.setVisibility(View.GONE);
                upgradeProtocolText.setVisibility(View.GONE);
                applyUpgradeText.setVisibility(View.GONE);
                revokeRefundText.setVisibility(View.VISIBLE);
                break;
            // Indices 3 and 4 come from states "2" and "3". They show the rebate figures and the
            // upgrade links and hide the revoke button.
            case 3:
            case 4:
                hxInfoLayout.setVisibility(View.VISIBLE);
                upgradeProtocolText.setVisibility(View.VISIBLE);
                applyUpgradeText.setVisibility(View.VISIBLE);
                revokeRefundText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Last step of the auth chain. It sends the account's code, avatar and name. hxUserInfo is
     * passed on so that the success handler can store the code.
     */
    private void bindHxAccount(final Responses.PayResponse hxUserInfo) {
        String userId = UserPrefs.getValue(getPageContext(), "user_id");
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.binding);

        WjhBindHxCodeActivity activity = this;
        UserApi.addHuaxinAccount(
                userId,
                hxUserInfo.hxCode,
                hxUserInfo.headImg,
                hxUserInfo.userName,

                call -> activity.registerBindCall(call),
                (call, response) -> activity.onBindSuccess(hxUserInfo, call, response),
                (call, error) -> activity.onBindFailure(call, error)
        );
    }
    private void registerBindCall(Call call) throws Exception {
        addRequestCallToMap("bindHxCode", call);
    }
    /**
     * On code 100 the code is saved under "msg_no", so that refreshPage and onClick treat the
     * account as bound. The text updates right away, before the reload returns.
     */
    private void onBindSuccess(final Responses.PayResponse hxUserInfo,
                               Call call, String response) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult<Object> apiResult = new ApiResult<>(response);
        MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
        if (100 == apiResult.code) {
            UserPrefs.putValue(getPageContext(), "msg_no", hxUserInfo.hxCode);
            hxCodeText.setText(hxUserInfo.hxCode);
            hxCodeText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // 刷新页面数据
            loadRebateInfo();
        }
    }
    private void onBindFailure(Call call, Throwable error) throws Exception {
        defaultFailureCallBack(call);
    }

    @Override
    public View initView() {
        // topMoreView is not part of this layout; initValues takes it from the top bar.
        View view = View.inflate(getPageContext(), R.layout.activity_bind_hx_code, null);
        hxCodeText = (TextView) getViewByID(view, R.id.tv_bhxc_hx_code);
        bindTimeText = (TextView) getViewByID(view, R.id.tv_bhxc_bind_time);
        bindTimeLayout = (LinearLayout) getViewByID(view, R.id.ll_bhxc_bind_time);
        discountInfoText = (TextView) getViewByID(view, R.id.tv_bhxc_discount_info);
        hxInfoLayout = (LinearLayout) getViewByID(view, R.id.ll_bhxc_hx_info);

        totalRechargeText = (TextView) getViewByID(view, R.id.tv_bhxc_total_recharge);
        currentReturnRateText = (TextView) getViewByID(view, R.id.tv_bhxc_current_return_rate);
        nextLevelReturnRateText = (TextView) getViewByID(view, R.id.tv_bhxc_next_level_return_rate);

        returnMoneyRecordText = (TextView) getViewByID(view, R.id.tv_bhxc_return_money_record);
        rechargeReturnMoneyRecordText = (TextView) getViewByID(view, R.id.tv_bhxc_rechange_return_money_record);

        returnExplainLayout = (LinearLayout) getViewByID(view, R.id.ll_bhxc_return_explain);
        returnExplainText = (TextView) getViewByID(view, R.id.tv_bhxc_return_explain);

        upgradeProtocolText = (TextView) getViewByID(view, R.id.tv_bhxc_upgrade_protocol);
        applyUpgradeText = (TextView) getViewByID(view, R.id.tv_bhxc_apply_upgrade);

        revokeRefundText = (TextView) getViewByID(view, R.id.tv_bhxc_revoke_refund);
        return view;
    }

    @Override
    public void initValues() {
        // The protocol link text comes from an HTML-formatted string resource.
        upgradeProtocolText.setText(Html.fromHtml(getString(R.string.bhxc_upgrade_protocol)));

        // The null check keeps a single hxApi instance if initValues runs more than once.
        if (hxApi == null) {
            hxApi = ApiFactory.createApi(this, "");
        }
        DefaultTopView topView = (DefaultTopView) getTopManager().getTopViewManager();
        topView.getMoreView().setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.bhxc_return_money, 0, 0, 0);

        // Must be assigned before initListeners runs, because that method sets a click listener on
        // it.
        topMoreView = topView.getMoreContainer();
    }

    @Override
    public void initListeners() {
        hxCodeText.setOnClickListener(this);
        applyUpgradeText.setOnClickListener(this);
        upgradeProtocolText.setOnClickListener(this);
        topMoreView.setOnClickListener(this);
        revokeRefundText.setOnClickListener(this);
        returnMoneyRecordText.setOnClickListener(this);
        rechargeReturnMoneyRecordText.setOnClickListener(this);
    }

    /**
     * Two request codes are handled. REQUEST_LOGIN goes to hxApi, which reports through
     * hxListener. Code 2 comes from the apply-upgrade screen, and its result triggers a reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK returns here, so hxListener is not called through this
        // path.
        if (Activity.RESULT_OK != resultCode) return;
        if (HHConstants.RequestCode.REQUEST_LOGIN == requestCode) {// HX授权回调
            hxApi.handleActivityResult(requestCode, resultCode, data, hxListener);
        } else if (2 == requestCode) {// 更新页面
            loadRebateInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bhxc_hx_code:
                // A non-empty "msg_no" means the account is already bound, so the tap does
                // nothing.
                if (!TextUtils.isEmpty(UserPrefs.getValue(getPageContext(),
                        "msg_no"))) {
                    return;
                }

                // The dialog text names the first check that fails. For example, an installed app
                // without base API support gets the not-supported message.
                if (!hxApi.isAppInstalled() || !hxApi.isBaseApiSupported()) {
                    // 提示未安装
                    String msg;
                    if (!hxApi.isAppInstalled()) {
                        msg = getString(R.string.not_installed_hx);
                    } else {
                        msg = getString(R.string.not_support_hx);
                    }
                    DialogUtils.showOptionDialog(
                            getPageContext(),
                            msg,
                            new HHDialogListener() {
                                @Override
                                public void onClick(Dialog dialog, View backView) {
                                    dialog.dismiss();
                                    // 跳转
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("http://download.partner-app.example/down/app.html"));
                                    // Opens the download page only if some activity can handle the
                                    // VIEW intent; otherwise a toast says no browser is available.
                                    if (SystemUtils.isIntentAvailable(getPageContext(), intent)) {
                                        startActivity(intent);
                                    } else {
                                        MessageHelper.getInstance().showToast(
                                                getPageContext(), R.string.no_useable_browse
                                        );
                                    }
                                }
                            },
                            new HHDialogListener() {
                                @Override
                                public void onClick(Dialog dialog, View backView) {
                                    dialog.dismiss();
                                }
                            },
                            true
                    );
                    return;
                }

                // Describes the auth-code request. The same redirect URI is sent again in
                // authorizeHx, so the two values must stay identical.
                Responses.DetailData authCodeRequest = new Responses.DetailData();
                authCodeRequest.responseType = "code";
                authCodeRequest.scope = "hxapi.sign_user_info";
                authCodeRequest.redirectUri = "ddmmallbuy://signin";
                authCodeRequest.state = "";
                authCodeRequest.nonce = "";

                // The user's answer comes back through onActivityResult with REQUEST_LOGIN.
                hxApi.sendAuthRequest(authCodeRequest);
                break;
            case R.id.tv_bhxc_return_money_record:// 返现记录
                startActivity(new Intent(getPageContext(),
                        BasicUserRechargeBondReturnRecordListActivity.class));
                break;
            case R.id.tv_bhxc_rechange_return_money_record:// 充值返现记录
                startActivity(new Intent(getPageContext(), WjhHxReturnListActivity.class));
                break;
            case R.id.tv_bhxc_upgrade_protocol:// 升级协议
                Intent protocolIntent = new Intent(getPageContext(), UsingHelpActivity.class);
                protocolIntent.putExtra("url",
                        "https://article.shop-site.example/helper.html?ht=26");
                protocolIntent.putExtra("title", getString(R.string.bhxc_hx_upgrade_protocol));
                startActivity(protocolIntent);
                break;
            case R.id.tv_bhxc_apply_upgrade:// 申请升级
                Intent intent = new Intent(getPageContext(), WjhPayChooseAccountActivity.class);

                // The fee amount comes from rebateInfo. The result returns with request code 2,
                // which reloads the page.
                intent.putExtra("money", rebateInfo.getUpgrade_fees());

                startActivityForResult(intent, 2);
                break;
            // The top bar's more container. The user confirms in a dialog before applyReturnMoney
            // is sent.
            case R.id.hh_ll_top_more:// 申请返现
                DialogUtils.showOptionDialog(
                        getPageContext(),
                        getString(R.string.bhxc_return_money_hint),
                        new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View backView) {
                                dialog.dismiss();
                                // 申请返现
                                applyReturnMoney();
                            }
                        },
                        new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View backView) {
                                dialog.dismiss();
                            }
                        },
                        true
                );
                break;
            case R.id.tv_bhxc_revoke_refund:// 撤销退款
                // Sent at once, with no confirmation dialog.
                revokeRefund();
                break;
        }
    }


    /**
     * One listener handles three steps in order: LoginResponse carries the auth code,
     * ShareResponse carries the token, and PayResponse carries the user info. Each step passes
     * this same listener to the next call.
     */
    private ApiCallback hxListener = new ApiCallback() {

        @Override
        public void onSuccess(Object data) {
            if (data instanceof Responses.LoginResponse) {
                hxAuthInfo = (Responses.LoginResponse) data;
                // This dialog stays up through the token and user-info steps. It is dismissed on
                // the failure branches below or when the bind request finishes.
                MessageHelper.getInstance().showDialog(getPageContext(), R.string.logging);
                authorizeHx(hxAuthInfo.code);
            } else if (data instanceof Responses.ShareResponse) {// 获取到token
                Responses.ShareResponse tokenResponse = (Responses.ShareResponse) data;
                if (tokenResponse.errCode == HHBaseResq.ErrCode.ERR_OK) {
                    // Reads hxCode from the LoginResponse step, so that step has to have succeeded
                    // first.
                    hxApi.fetchUserInfo(hxAuthInfo.hxCode, tokenResponse.accessToken, hxListener);
                } else {
                    MessageHelper.getInstance().dismissDialog();
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.get_hx_info_failed);
                }
            } else if (data instanceof Responses.PayResponse) {// 用户信息
                Responses.PayResponse hxUserInfo = (Responses.PayResponse) data;
                if (hxUserInfo.errCode == HHBaseResq.ErrCode.ERR_OK) {
                    Logger.info("", "user_info==" + hxUserInfo.errCode + "==" + hxUserInfo.userName);
                    // 是否已认证
                    if ("1".equals(hxUserInfo.isCertificate)) {
                        bindHxAccount(hxUserInfo);
                    } else {
                        MessageHelper.getInstance().dismissDialog();
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.hx_code_not_certificate);
                    }
                } else {
                    MessageHelper.getInstance().dismissDialog();
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.get_hx_info_failed);
                }
            }
        }

        // An authorization error only shows a toast.
        @Override
        public void onError(UiError error) {
            //授权失败
            MessageHelper.getInstance().showToast(getPageContext(), R.string.authorize_failed);
        }

        @Override
        public void onCancel() {
            //用户取消授权
            MessageHelper.getInstance().dismissDialog();
            MessageHelper.getInstance().showToast(getPageContext(), R.string.cancel_login);
        }
    };


    /**
     * 用授权code获取HX token
     */
    private void authorizeHx(String code) {
        // Exchanges the auth code for a token. The answer comes back to hxListener as a
        // ShareResponse.
        Responses.ResponseData tokenRequest = new Responses.ResponseData();
        tokenRequest.clientSecret = "";
        tokenRequest.code = code;
        tokenRequest.redirectUri = "ddmmallbuy://signin";
        hxApi.fetchAccessToken(tokenRequest, hxListener);
    }

    /**
     * Dispatches on msg.what: 0 is bind, 1 is page load, 3 is apply for return, 4 is reload, and
     * 100 is a plain message. arg1 carries a result code, where -1 means a network error. Every
     * message first dismisses the progress dialog.
     */
    @Override
    public void processHandlerMsg(Message msg) {
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            case 0:// 绑定
                switch (msg.arg1) {
                    case 100:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.bind_su);
                        // For a successful bind, msg.obj holds the code as a String. It is stored
                        // and shown in the same way as in onBindSuccess.
                        UserPrefs.putValue(getPageContext(), "msg_no", (String) msg.obj);
                        hxCodeText.setText((String) msg.obj);
                        hxCodeText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        // 刷新页面数据
                        loadRebateInfo();
                        break;
                    case 103:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.hx_code_already_bind);
                        break;
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.bind_fa);
                        break;
                }
                break;
            case 1:// 加载页面数据
                switch (msg.arg1) {
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        refreshPage();
                        break;
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    // Any code other than 100 or -1, such as 101, shows the no-data state.
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            case 3:// 申请返现
                switch (msg.arg1) {
                    case 100:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.apply_su);
                        // 刷新
                        loadRebateInfo();
                        break;
                    case 103:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.bhxc_return_money_103);
                        break;
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.apply_fa);
                        break;
                }
                break;
            case 4:
                // 刷新页面数据
                loadRebateInfo();
                break;
            case 100:
                // msg.obj is shown as the toast text unless arg1 is -1, in which case the
                // network-error string is shown.
                if (msg.arg1 != -1) {
                    MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;
        }
    }
}
