/*
 * A withdrawal-explanation page that asks UserApi for a page address, loads it in a WebView, and
 * then shows a button leading to the withdrawal form. onPageLoad sends the request; onHelperLoaded
 * pulls "helper_url" from the result on code 100 and passes it to loadPage, and any other code or
 * a failed request sets FAILED. The WebView and button stay invisible from initValues until the
 * first onPageFinished, which shows both with a fade.
 */
package com.zenvirix.module.user.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.zenvirix.ddm.api.UserApi;
import com.zenvirix.ddm.model.ApiResult;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * 提现说明
 */
public class UserWithdrawExplainActivity extends BaseLoadActivity {

    private TextView sureText;

    private WebView webView;

    private Animation fadeAnimation; // 淡入

    @Override
    public void onPageLoad() {
        // The fixed "35" is passed as the page id together with the user id; the Call is kept by
        // trackHelperCall.
        UserApi.getPageUrl(UserPrefs.getUserId(getPageContext()), "35", this::trackHelperCall, this::onHelperLoaded, this::onHelperFailed);
    }

    private void trackHelperCall(Call call) throws Exception {
        addRequestCallToMap("userHelperUrl", call);
    }

    private void onHelperLoaded(Call call, String responseInfo) throws Exception {
        ApiResult result = new ApiResult(responseInfo);
        if (100 == result.code) {
            // Any code other than 100 skips loading and shows the failed state.
            loadPage(ResponseParser.parseField(result.result, "helper_url"));
        } else {
            changeLoadState(HHLoadState.FAILED);
        }
    }

    private void onHelperFailed(Call call, Throwable throwable) throws Exception {
        changeLoadState(HHLoadState.FAILED);
    }

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.ucf_withdraw_explain);
        // Sets SUCCESS at once; the WebView stays invisible until the first page finishes.
        changeLoadState(HHLoadState.SUCCESS);
        return false;
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.user_activity_withdraw_explain, null);
        sureText = (TextView) getViewByID(view, R.id.tv_withdraw_sure);
        webView = (WebView) getViewByID(view, R.id.wv_custom_service);
        return view;
    }

    @Override
    public void initValues() {
        webView.setVisibility(View.INVISIBLE);
        // The button is hidden with the page so it cannot be pressed before the explanation has
        // loaded.
        sureText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initListeners() {
        sureText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getPageContext(), UserWithdrawActivity.class);
                startActivity(intent);
            }
        });
    }

    private void loadPage(String url) {
        // Same 800 ms fade-in as the help page, with fill-after so the view stays opaque.
        this.fadeAnimation = new AlphaAnimation(0, 1);
        this.fadeAnimation.setDuration(800);
        this.fadeAnimation.setFillAfter(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        this.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                changeLoadState(HHLoadState.SUCCESS);
                // Clearing the client limits the reveal and fade to the first finished page.
                UserWithdrawExplainActivity.this.webView.setWebViewClient(null);
                UserWithdrawExplainActivity.this.webView.setVisibility(View.VISIBLE);
                sureText.setVisibility(View.VISIBLE);
                UserWithdrawExplainActivity.this.webView.setAnimation(UserWithdrawExplainActivity.this.fadeAnimation);
                UserWithdrawExplainActivity.this.fadeAnimation.start();
            }
        });
        this.webView.loadUrl(url);
    }

}
