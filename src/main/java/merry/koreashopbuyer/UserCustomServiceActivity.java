/*
 * Shows a web page inside the app. If the "title" extra is present, its "url" extra is loaded
 * under that title; otherwise a fixed service-center page is loaded. The WebView stays hidden
 * until the first page finishes loading, then the load state becomes SUCCESS and the view fades
 * in. Tapping the round image opens UsingHelpActivity with a service page.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.view.roundimageview.RoundedImageView;

public class UserCustomServiceActivity extends BaseLoadActivity {
    private WebView webView;
    private RoundedImageView serviceImage;
    private Animation fadeIn;
    @Override
    public boolean initOnCreate() {
        changeLoadState(HHLoadState.SUCCESS);
        // The page ends in the LOADING state, which lasts until onPageFinished sets SUCCESS.
        changeLoadState(HHLoadState.LOADING);

        return true;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_custom_service, null);
        serviceImage = (RoundedImageView) getViewByID(view, R.id.iv_custom_service);
        webView = (WebView) getViewByID(view, R.id.wv_custom_service);
        return view;
    }

    @Override
    public void onPageLoad() {

    }

    @Override
    public void initValues() {
        // Hidden so the page never shows half-loaded. onPageFinished makes it visible.
        webView.setVisibility(View.INVISIBLE);
        // The title extra decides the branch, and "url" is read only when a title is present.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
            setPageTitle(getIntent().getStringExtra("title"));
            loadPage(getIntent().getStringExtra("url"));
        }else {
            setPageTitle(R.string.service_center);
            loadPage("https://article.shop.example/helper.html?ht=05");
        }

    }

    @Override
    public void initListeners() {
        serviceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getPageContext(),UsingHelpActivity.class);
                intent.putExtra("url","http://download.service.example/down/service.html");
                intent.putExtra("title",getString(R.string.service_center));
                startActivity(intent);
            }
        });
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }

    /**
     * 加载页面
     *
     * @param url 地址
     */
    private void loadPage(String url) {
        // Alpha goes from 0 to 1 over 800 ms, and setFillAfter keeps the view opaque after the
        // animation ends.
        fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(800);
        fadeIn.setFillAfter(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mode 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW. The method exists only from API
            // 21, hence the version check.
            webSettings.setMixedContentMode(0);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                changeLoadState(HHLoadState.SUCCESS);
                // The client is removed after the first finish, so later navigations in the page
                // do not repeat the reveal or the state change.
                webView.setWebViewClient(null);
                webView.setVisibility(View.VISIBLE);
                webView.setAnimation(fadeIn);
                fadeIn.start();
            }
        });
        webView.loadUrl(url);
    }
}
