/*
 * Shows a help web page inside the base title activity, with the stock title bar content cleared
 * and replaced by the layout's own close button, status-bar spacer and top bar. createContentView
 * inflates that layout and assigns the fields, so it must run before setupWebView and
 * initScrollListener, which use them. setupWebView configures the WebView and loads the help page,
 * with the stored user id appended to its address. Every link the page tries to follow is handed
 * to an outside app through an ACTION_VIEW intent instead of loading in place. On API 23 and
 * above, scrolling recolors the top bar.
 */
package merry.koreashopbuyer.activity.index;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.SystemUtils;
import com.zenvirix.hhsoftsdkkit.base.BaseTitleActivity;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.util.ClipboardUtils;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.view.ScrollViewIncludeWebView;

/**
 * 帮助说明网页
 */
public class RechargeHrtbActivity extends BaseTitleActivity {

    /**
     * Top bar whose background the scroll listener switches between transparent and the main theme
     * color.
     */
    private LinearLayout topView;
    private WebView webView;
    private ScrollViewIncludeWebView scrollView;

    @Override
    protected boolean isAppCallbackEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Empties the stock title layout so that only the inflated layout's own top bar and close
        // button show at the top.
        getTitleBar().getTitleLayout().removeAllViews();
        View contentView = createContentView();
        getBodyFrame().addView(contentView);
        setupWebView();
        // View.setOnScrollChangeListener exists only from API 23, so on older devices the top bar
        // keeps the background set in the layout.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            initScrollListener();
        }
    }

    private void initScrollListener() {
        scrollView.setOnScrollChangeListener((View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) -> {
            onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY);
        });
    }


    private void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // 滚动超过700时顶部栏显示主题色，否则透明
        if (scrollY > 700) {
            topView.setBackgroundColor(getResources().getColor(R.color.main_base_color));
        } else {
            topView.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * 初始化内容
     *
     * @return
     */
    private View createContentView() {
        View view = View.inflate(getContext(), R.layout.activity_hrtb, null);
        ImageView closeView = findView(view, R.id.iv_close);
        topView = findView(view, R.id.ll_top_view);
        TextView statusView = findView(view, R.id.tv_status_bar);
        ClipboardUtils.setStatusBarHeight(getContext(), statusView);
        webView = findView(view, R.id.wv_brb_hrtb_explain);
        scrollView = findView(view, R.id.scrollView);
        closeView.setOnClickListener(v -> onCloseClick(v));
        return view;
    }

    private void onCloseClick(View v) {
        finish();
    }

    /**
     * 设置webView
     */
    private void setupWebView() {

        WebSettings settings = webView.getSettings();
        //允许js自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置自适应屏幕，两者合用
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(false);
        //载入js
        settings.setJavaScriptEnabled(true);
        //设置可以访问文件
        settings.setAllowFileAccess(true);
        //是否使用内置缩放机制
        settings.setBuiltInZoomControls(true);
        //支持缩放
        settings.setSupportZoom(true);
        //将WebView中加载进来的内容大小根据当前加载WebView的控件的大小来进行调整，不会有横向滚动条
        settings.setLoadWithOverviewMode(true);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Default zoom is picked by screen density: 240 and DENSITY_XHIGH (320) and DENSITY_TV
        // (213) get FAR, 160 gets MEDIUM, 120 gets CLOSE, and any other value, such as 480, falls
        // to MEDIUM.
        int mDensity = metrics.densityDpi;

        if (mDensity == 240) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        }
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists only from API 21; here an https page loads no http
            // resources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Only link handling is changed; onPageFinished just defers to the default behavior.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // 链接交给外部浏览器打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                if (SystemUtils.isIntentAvailable(getContext(), intent)) {
                    startActivity(intent);
                } else {
                    MessageHelper.getInstance().showToast(getContext(), R.string.no_useable_browse);
                }
                // Returning true stops the WebView from loading the link itself in both branches,
                // so a link stays unopened when no app can handle it and only the toast is shown.
                return true;
            }
        });
        // The user id is appended directly after the fixed query text with no separator, so the
        // page address differs per signed-in user.
        StringBuilder sb = new StringBuilder();
        sb.append("https://docs.shop.example/helper.html?ht=38");
        sb.append(UserPrefs.getUserId(getContext()));
        webView.loadUrl(sb.toString());
    }
}
