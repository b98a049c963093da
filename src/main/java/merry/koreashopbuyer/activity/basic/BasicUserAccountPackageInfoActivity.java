/*
 * Shows the account renewal page: it loads the account's package info, then renders the account
 * name, the expiry text, progress toward free renewal and a grid of renewal packages. onPageLoad
 * starts loadPackageInfo; its success handler stores accountModel and calls bindData, which
 * preselects the first package and builds the grid. Grid taps move the single "1" choice flag
 * among the packageList items. Submitting sends the chosen package type and the auto-pay flag to
 * create an order, and the returned payment payload goes to HHPayTools. The payment outcome comes
 * back as a broadcast to PayResultReceiver, which is registered in initValues and unregistered in
 * onDestroy, while the free-renew button calls a separate endpoint and refreshes the page on
 * success.
 */
package merry.koreashopbuyer.activity.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.RechargeApi;
import com.zenvirix.ddm.api.UserApi2;
import com.zenvirix.ddm.model.ApiResult;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.UsingHelpActivity;
import merry.koreashopbuyer.adapter2.UseAccountPackageInfoAdapter;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.utils.HHPayTools;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.model.basic.BasicUserAccountPackageInfoModel;
import merry.koreashopbuyer.model.basic.BasicUserAccountPackageModel;

import retrofit2.Call;

/**
 * 会员续费 Activity
 *
 */
public class BasicUserAccountPackageInfoActivity extends BaseLoadActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Views assigned only in initView; the listeners and bindData read these fields afterwards.
     */
    private TextView accountText, expireTimeText, agreementText, sureText, platformExplanationText, freeRenewAmountText
            , currentConsumeText, freeRenewText;
    private HHAtMostGridView packageGrid;
    /**
     * 自动续费
     */
    private CheckBox autoPayCheckBox;
    private ProgressBar consumeProgress;

    /**
     * Parsed response of the package info request, set in handlePackageInfoResult and read later
     * by bindData, the free-renew click and processHandlerMsg.
     */
    private BasicUserAccountPackageModel accountModel;
    /**
     * Packages taken from accountModel and shared with packageAdapter; the item whose isChoose is
     * "1" is the selected package, and onItemClick keeps exactly one such item.
     */
    private List<BasicUserAccountPackageInfoModel> packageList;
    private UseAccountPackageInfoAdapter packageAdapter;
    /**
     * Listens for the three payment-state broadcasts; kept in a field so onDestroy can unregister
     * the same instance.
     */
    private PayResultReceiver payResultReceiver;
    /**
     * 下单接口返回的hxpay_result
     */
    private String payResult;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.account_renew);
        return false;
    }

    @Override
    public void onPageLoad() {
        // Starts the package request, whose callbacks choose between the SUCCESS and FAILED load
        // states.
        loadPackageInfo();
    }

    @Override
    public View initView() {
        View contentView = View.inflate(getPageContext(), R.layout.user_activity_account_package_info, null);
        accountText = getViewByID(contentView, R.id.tv_buapi_account);
        expireTimeText = getViewByID(contentView, R.id.tv_buapi_expire_time);
        packageGrid = getViewByID(contentView, R.id.gv_buapi_package);
        autoPayCheckBox = getViewByID(contentView, R.id.cb_buapi_open_auto_pay);
        agreementText = getViewByID(contentView, R.id.tv_buapi_agreement);
        sureText = getViewByID(contentView, R.id.tv_buapi_sure);
        platformExplanationText = getViewByID(contentView, R.id.tv_buapi_plateform_explanation);
        freeRenewAmountText = getViewByID(contentView, R.id.tv_buapi_free_renew_amount);
        consumeProgress = getViewByID(contentView, R.id.rb_buapi_current_consume);
        currentConsumeText = getViewByID(contentView, R.id.tv_buapi_current_consume);
        freeRenewText = getViewByID(contentView, R.id.tv_buapi_free_renew);
        return contentView;
    }

    @Override
    public void initValues() {
        DefaultTopView defaultTopView = (DefaultTopView) getTopManager().getTopViewManager();
        defaultTopView.getRootView().setBackgroundColor(Color.parseColor("#2E2E30"));
        // Registered once for the Activity's lifetime and paired with the unregister in onDestroy;
        // the three actions match the cases handled in PayResultReceiver.onReceive.
        payResultReceiver = new PayResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ddm_pay_state_success");
        intentFilter.addAction("ddm_pay_state_cancel");
        intentFilter.addAction("ddm_pay_state_failed");
        registerReceiver(payResultReceiver, intentFilter);
    }

    @Override
    public void initListeners() {
        packageGrid.setOnItemClickListener(this);
        agreementText.setOnClickListener(this);
        sureText.setOnClickListener(this);
        platformExplanationText.setOnClickListener(this);
        freeRenewText.setOnClickListener(this);
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        accountText.setText(accountModel.getUserAccount());
        // Amounts arrive as strings, are parsed with 0d as the fallback and floored to whole units
        // because ProgressBar takes ints; for example a max of "1999.6" and a current value of
        // "500.9" give max 1999 and progress 500.
        int maxPrice = (int) Math.floor(NumberUtils.parseDouble(accountModel.getRangeMaxPrice(), 0d));
        freeRenewAmountText.setText(maxPrice + "");
        consumeProgress.setMax(maxPrice);
        int progressProgress = (int) Math.floor(NumberUtils.parseDouble(accountModel.getRangePrice(), 0d));
        consumeProgress.setProgress(progressProgress);
        // Puts the raw current-consumption and free-renew strings from the model into one
        // formatted line.
        String format = String.format(getString(R.string.user_current_consume_format1),
                accountModel.getRangePrice(), accountModel.getFreeRenew());
        currentConsumeText.setText(format);
        // Only a free-renew value of exactly "1" gets the clickable style, and any other value,
        // including null, gets the inactive style; the click handler in onClick tests for a parsed
        // value above 0 instead.
        if ("1".equals(accountModel.getFreeRenew())) {
            freeRenewText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.user_account_member_free_renew_text_color));
            freeRenewText.setBackgroundResource(R.drawable.user_shape_free_renew_click_bg);
        } else {
            freeRenewText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.user_account_member_no_free_renew_text_color));
            freeRenewText.setBackgroundResource(R.drawable.user_shape_free_renew_bg);
        }
        // The expiry date is shown only when isPayment is "1"; otherwise a fixed expired message
        // replaces it.
        if ("1".equals(accountModel.getIsPayment())) {
            String format1 = String.format(getString(R.string.user_expire_time_format), accountModel.getExpireTime());
            expireTimeText.setText(format1);
        } else {
            expireTimeText.setText(R.string.account_expire);
        }
        packageList = accountModel.getAccountPackageList();
        // The first package starts selected, so submitOrder has a package type even if the user
        // never taps the grid; the list must hold at least one item here.
        packageList.get(0).setIsChoose("1");
        // Each cell is a third of the screen width less 40dp, and the grid width adds a 10dp gap
        // on both sides of every cell. With three packages the total is (W − 40dp) + 4 × 10dp,
        // which is the screen width W, less any remainder from the division. For example, W =
        // 1080px at density 3 gives 320px cells and a 1080px grid, and more packages make the grid
        // wider than the screen.
        int itemWidth = (ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 40f))
                / 3;
        int allWidth = packageList.size() * itemWidth + (packageList.size() + 1)
                * DensityUtils.dip2px(getPageContext(), 10f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        packageGrid.setLayoutParams(params);
        // Lays all packages out in one row: the column count equals the list size, columns have a
        // fixed width, and stretching is off so cells keep the computed size.
        packageGrid.setNumColumns(packageList.size());
        packageGrid.setColumnWidth(itemWidth);
        packageGrid.setStretchMode(HHAtMostGridView.NO_STRETCH);
        packageAdapter = new UseAccountPackageInfoAdapter(getPageContext(), packageList);
        packageGrid.setAdapter(packageAdapter);
        // Sets the button label for the preselected first package.
        updateRenewButton();
    }

    /**
     * 更新续费按钮的文字描述
     */
    private void updateRenewButton() {
        // Takes the first package flagged "1"; if none is flagged, the button keeps its previous
        // text.
        BasicUserAccountPackageInfoModel choosePackageModel = null;
        for (BasicUserAccountPackageInfoModel infoModel : packageList) {
            if ("1".equals(infoModel.getIsChoose())) {
                choosePackageModel = infoModel;
                break;
            }
        }
        if (choosePackageModel != null) {
            // The button text embeds the chosen package's fee.
            String renewText = String.format(getString(R.string.format_at_once_renew), choosePackageModel.getUserAccountPackageFees());
            sureText.setText(renewText);
            String packageDesc = "";
            if ("1".equals(choosePackageModel.getUserAccountPackageType())) {
                packageDesc = getString(R.string.one_month);
            } else if ("2".equals(choosePackageModel.getUserAccountPackageType())) {
                packageDesc = getString(R.string.three_month);
            } else if ("3".equals(choosePackageModel.getUserAccountPackageType())) {
                packageDesc = getString(R.string.six_month);
            } else if ("4".equals(choosePackageModel.getUserAccountPackageType())) {
                packageDesc = getString(R.string.one_year);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rewrites every flag so that only the tapped position is "1", then redraws the grid and
        // the button label; the position is used directly as the list index.
        for (int i = 0; i < packageList.size(); i++) {
            if (i == position) {
                packageList.get(i).setIsChoose("1");
            } else {
                packageList.get(i).setIsChoose("0");
            }
        }
        packageAdapter.notifyDataSetChanged();
        updateRenewButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both help entries open UsingHelpActivity with a url and a title extra.
            case R.id.tv_buapi_agreement:
                //续费服务协议
                Intent intent = new Intent(getPageContext(), UsingHelpActivity.class);
                intent.putExtra("url", "https://help.shop.example/helper.html?ht=40");
                intent.putExtra("title", getString(R.string.service_agreement));
                startActivity(intent);
                break;
            case R.id.tv_buapi_free_renew:
                // Free renewal is requested only when the free-renew value parses to an integer
                // above 0, with 0 as the parse fallback.
                if (NumberUtils.parseInt(accountModel.getFreeRenew(), 0) > 0) {
                    autoRenew();
                }
                break;
            case R.id.tv_buapi_plateform_explanation:
                Intent intent1 = new Intent(getPageContext(), UsingHelpActivity.class);
                intent1.putExtra("url", "https://help.shop.example/helper.html?ht=42");
                intent1.putExtra("title", getString(R.string.platform_free_use));
                startActivity(intent1);
                break;
            case R.id.tv_buapi_sure:
                submitOrder();
                break;
        }
    }

    /**
     * 免费续费接口
     */
    private void autoRenew() {
        String userId = UserPrefs.getUserId(getPageContext());
        // The three lambdas register the call with the base class under a tag, handle the response
        // body, and handle the failure.
        UserApi2.freeRenewal(userId, call -> addAutoRenewCall(call),
                (call, response) -> handleAutoRenewResult(call, response),
                (call, t) -> handleAutoRenewError(call, t));
    }

    private void addAutoRenewCall(Call call) throws Exception {
        addRequestCallToMap("userAccountFreeRenew", call);
    }

    private void handleAutoRenewResult(Call call, String result) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        // The server message is toasted for every response; only code 100 triggers a refresh.
        ApiResult apiResult = new ApiResult(result);
        MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
        //刷新
        if (100 == apiResult.code) {
            // Puts the page back into the loading state so the account data is fetched again.
            changeLoadState(HHLoadState.LOADING);
        }
    }

    private void handleAutoRenewError(Call call, Throwable t) throws Exception {
        // Failures go to the base class's default handling for the call.
        defaultFailureCallBack(call);
    }

    /**
     * 加载套餐接口
     */
    private void loadPackageInfo() {
        String userId = UserPrefs.getUserId(getPageContext());
        UserApi2.getAccountPackageInfo(userId, "2", call -> addPackageInfoCall(call),
                (call, response) -> handlePackageInfoResult(call, response),
                (call, t) -> handlePackageInfoError(call, t));
    }

    private void addPackageInfoCall(Call call) throws Exception {
        addRequestCallToMap("getUserAccountPackageInfo", call);
    }

    private void handlePackageInfoResult(Call call, String result) throws Exception {
        BasicUserAccountPackageModel singleModel = new BasicUserAccountPackageModel(result);
        accountModel = singleModel.obtainModel();
        Log.e("model", new Gson().toJson(accountModel));
        // Only code 100 moves to SUCCESS and binds the views, so bindData on this path always
        // receives a successful response.
        if (100 == accountModel.getCode()) {
            changeLoadState(HHLoadState.SUCCESS);
            bindData();
        } else {
            changeLoadState(HHLoadState.FAILED);
        }
    }

    private void handlePackageInfoError(Call call, Throwable t) throws Exception {
        // Any transport error shows the failed page state.
        changeLoadState(HHLoadState.FAILED);
    }

    /**
     * 创建续费订单接口
     */
    private void submitOrder() {
        String packageType = "";
        // Scans every package without stopping, so if several were flagged, the last one's type is
        // used. An empty type (nothing chosen) stops with a hint toast before any request is sent.
        for (int i = 0; i < packageList.size(); i++) {
            if ("1".equals(packageList.get(i).getIsChoose())) {
                packageType = packageList.get(i).getUserAccountPackageType();
            }
        }
        if (TextUtils.isEmpty(packageType)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.common_choose_package_hint);
            return;
        }
        String userId = UserPrefs.getUserId(getPageContext());
        // The auto-pay checkbox is sent as "1" or "0".
        String autoPayValue = autoPayCheckBox.isChecked() ? "1" : "0";
        // The progress dialog shown here is dismissed by handleOrderResult or handleOrderError.
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.getting_order_info, false);
        RechargeApi.addAccountOrder(userId, packageType, autoPayValue, call ->
                        addOrderCall(call),
                (call, response) -> handleOrderResult(call, response), (call, t) -> handleOrderError(call, t));
    }

    private void addOrderCall(Call call) throws Exception {
        addRequestCallToMap("addUserAccountOrder", call);
    }

    private void handleOrderResult(Call call, String result) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult apiResult1 = new ApiResult(result);
        if (100 == apiResult1.code) {
            // The payment payload is read from the result by key and kept in payResult so that
            // processHandlerMsg case 1 can send it again. The outcome of the payment arrives later
            // through PayResultReceiver, not here.
            payResult = ResponseParser.getValueByKey(apiResult1.result, "hxpay_result");
            HHPayTools.getInstance(getPageContext()).sendPayRsp(getPageContext(), payResult);
        } else {
            MessageHelper.getInstance().showToast(getPageContext(), apiResult1.message);
        }
    }

    private void handleOrderError(Call call, Throwable t) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        // A cancelled call shows no toast; only a failed call that is still live reports a network
        // error.
        if (call != null && !call.isCanceled()) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every message closes any open dialog first.
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            case 0:
                // Case 0 repeats the success check of handlePackageInfoResult against the stored
                // accountModel.
                if (accountModel.getCode() == 100) {
                    changeLoadState(HHLoadState.SUCCESS);
                    bindData();
                } else {
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
            case 1:
                HHPayTools.getInstance(getPageContext()).sendPayRsp(getPageContext(), payResult);
                break;
            case 100:
                // Codes -1 and 100001 in arg1 show the generic network error; any other code shows
                // msg.obj, which must then be a String.
                if (msg.arg1 == -1 || msg.arg1 == 100001) {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the receiver is created only in initValues.
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
        }
    }

    /**
     * 支付回调
     */
    private class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each payment outcome closes the dialog and toasts a message; only success finishes
            // the Activity, so after a cancel or a failure the user stays on the page and can
            // submit again.
            MessageHelper.getInstance().dismissDialog();
            String action = intent.getAction();
            switch (action) {
                case "ddm_pay_state_cancel":
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.wx_pay_cancel);
                    break;
                case "ddm_pay_state_failed":
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.common_pay_failed);
                    break;
                case "ddm_pay_state_success":
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.common_pay_success);
                    finish();
                    break;
            }
        }
    }

}
