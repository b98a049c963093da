/*
 * Screen for a coin-to-coin recharge where the user enters an amount, a transfer account and a
 * password. Each edit of the amount recomputes the converted amount from an exchange rate passed
 * in the launching Intent and shows it. A WebView loads an explanation page, and any link it tries
 * to open is handed to an outside app. Submitting validates account and password, shows a waiting
 * dialog and calls RechargeApi.payRecharge; the server message is toasted and code 100 closes the
 * screen. The default top bar is cleared, so a custom back view handles leaving.
 */
package merry.koreashopbuyer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.zenvirix.ddm.api.RechargeApi;
import com.zenvirix.ddm.model.ApiResult;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * 币换币充值
 */

public class RechargeByHrtbActivity extends BaseInitActivity implements View.OnClickListener {

    /**
     * back hides the keyboard and closes the screen; submit runs submitRecharge.
     */
    private TextView back, submit;
    private EditText inputAmount, inputAccount, inputPwd;
    /**
     * Shows the converted amount computed by updateHbMoney, refreshed on every amount edit.
     */
    private TextView hbMoney;
    private WebView webView;

    //设置资源
    @Override
    public View initView() {
        View view = View.inflate(this.getPageContext(), R.layout.basic_activity_recharge_by_hrtb, null);
        this.back = (TextView) this.getViewByID(view, R.id.tv_brb_hrtb_back);
        this.submit = (TextView) this.getViewByID(view, R.id.tv_brb_hrtb_submit);
        this.inputAmount = (EditText) this.getViewByID(view, R.id.et_brb_hrtb_amount);
        this.hbMoney = (TextView) this.getViewByID(view, R.id.tv_brb_hrtb_money_hb);
        this.inputAccount = (EditText) this.getViewByID(view, R.id.et_brb_hrtb_account);
        this.inputPwd = (EditText) this.getViewByID(view, R.id.et_brb_hrtb_pwd);
        this.webView = (WebView) this.getViewByID(view, R.id.wv_brb_hrtb_explain);
        return view;
    }

    //设置数据
    @Override
    public void initValues() {
        //移除顶部标题栏
        getBaseTopLayout().removeAllViews();
        //更新币换币数量
        updateHbMoney();
        //更新说明内容
        initExplainWebView();
    }

    //设置监听
    @Override
    public void initListeners() {
        this.back.setOnClickListener(this);
        this.submit.setOnClickListener(this);
        //数量输入框内容变化时更新
        this.inputAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Only afterTextChanged acts; it recomputes on every edit, including one that empties
            // the field, which yields 0.
            @Override
            public void afterTextChanged(Editable editable) {
                //更新币转换数量
                updateHbMoney();
            }
        });
    }

    /**
     * 更新说明内容
     */
    private void initExplainWebView() {
        final WebSettings webSettings = this.webView.getSettings();

        // Together these settings enable JavaScript, allow pinch zoom without on-screen zoom
        // buttons, and fit the wide viewport to the screen through overview mode.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        // Replaced by NARROW_COLUMNS further down; the later call is the one in effect.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mDensity = dm.densityDpi;
        // Default zoom is picked from screen density: 240 (high), xhigh and TV map to FAR, 120
        // (low) maps to CLOSE, and 160 or any other density maps to MEDIUM.
        if (mDensity == 240) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL the page tries to load goes to an external ACTION_VIEW handler if one
                // resolves, otherwise a toast is shown; returning true keeps the WebView from
                // navigating itself.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                if (SystemUtils.isIntentAvailable(getPageContext(), intent)) {
                    startActivity(intent);
                } else {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.no_useable_browse);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // The stored user id is appended directly after the query value with no separator.
        String param = UserPrefs.getUserId(this.getPageContext());
        String url = "https://article.shopping.example/helper.html?ht=38" + param;
        this.webView.loadUrl(url);
    }

    /**
     * 更新币转换数量
     */
    private void updateHbMoney() {
        // The rate is a string extra from the launching Intent; parseNumber is given 0.0 and 0 as
        // fallback values for the rate and the amount.
        String exchangeRate = getIntent().getStringExtra("hrtb_exchange_rate");
        //获取币兑换币基数
        double d_exchangeRate = NumberUtils.parseNumber(exchangeRate, 0.0);
        //获取输入币的个数
        int amount = NumberUtils.parseNumber(this.inputAmount.getText().toString().trim(), 0);
        //转换比例
        double money = amount * d_exchangeRate;
        // The cast to long drops the fraction: rate 6.5 with amount 3 gives 19.5, shown as 19.
        String temp = String.format(RechargeByHrtbActivity.this.getString(R.string.pr_format_transform_hb), "" + (long) money);
        this.hbMoney.setText(temp);
    }

    /**
     * 提交充值信息
     */
    private void submitRecharge() {
        //获取转账币户
        String account = this.inputAccount.getText().toString().trim();
        // Account is checked before password; the amount is sent as typed, after trimming.
        if (TextUtils.isEmpty(account)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.brb_hrtb_account_hint);
            return;
        }
        //申请密码
        String pwd = this.inputPwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.brb_hrtb_pwd_hint);
            return;
        }
        //用户ID
        String userId = UserPrefs.getUserId(this.getPageContext());
        //充值币数量
        String amount = this.inputAmount.getText().toString().trim();
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting);
        // Callbacks in order: register the Call, handle the response body, handle failure.
        RechargeApi.payRecharge(userId, account, pwd, amount, call -> addSubmitCall(call),
                (call, result) -> handleSubmitResponse(call, result),
                (call, throwable) -> handleSubmitFailure(call, throwable));
    }

    private void addSubmitCall(Call call) throws Exception {
        // Kept in the base activity's request map under the key submit.
        this.addRequestCallToMap("submit", call);
    }

    private void handleSubmitResponse(Call call, String result) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult apiResult = new ApiResult(result);
        MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
        // The server message is toasted regardless; any code other than 100 keeps the screen open.
        if (100 != apiResult.code) {
            return;
        }
        this.finish();
    }

    private void handleSubmitFailure(Call call, Throwable throwable) throws Exception {
        // Delegates to the base activity's default failure handling.
        this.defaultFailureCallBack(call);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_brb_hrtb_back:
                // Keyboard is hidden through the tapped view before the screen closes.
                SystemUtils.hideKeyboard(getPageContext(), view);
                finish();
                break;
            case R.id.tv_brb_hrtb_submit:
                this.submitRecharge();
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dialog is dismissed for every message, before the code is examined.
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            // what 0 toasts msg.obj as a string and closes the screen.
            case 0:
                MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
                this.finish();
                break;
            case 100:
                switch (msg.arg1) {
                    // arg1 -1 or 100001 shows the network-error string; any other code toasts
                    // msg.obj, which must be a String or the cast throws.
                    case -1:
                    case 100001:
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
