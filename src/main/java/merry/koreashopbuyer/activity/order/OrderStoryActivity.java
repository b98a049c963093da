/*
 * Shows a web page whose address comes in the "url" intent extra, keeping the WebView hidden while
 * the base class shows its loading state. initValues reads the extra and hands it to setupWebView,
 * which configures the settings, starts the load and installs a WebViewClient. When the page
 * finishes, that client switches the state to SUCCESS and fades the WebView in. Links tapped
 * inside the page load in the same WebView, and the back image closes the activity.
 */
package merry.koreashopbuyer.activity.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;

import merry.koreashopbuyer.R;

/**
 * 发布攻略 webView页面
 */
@SuppressWarnings("deprecation")
public class OrderStoryActivity extends BaseLoadActivity implements
		View.OnClickListener {
	private String url = "";
	private Animation aa;
	private WebView wvStory;
	private ImageView backImg;

	@Override
	public boolean initOnCreate() {
		// Clears the base top bar; the layout's own back image is used instead.
		getBaseTopLayout().removeAllViews();
		changeLoadState(HHLoadState.SUCCESS);
		// The state ends as LOADING and only changes to SUCCESS in onPageFinished.
		changeLoadState(HHLoadState.LOADING);
		return true;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.order_activity_order_story, null);
		wvStory = getViewByID(view, R.id.wv_os_story);
		backImg = getViewByID(view, R.id.img_os_back);
		return view;
	}

	@Override
	public void initValues() {
		// Hidden so nothing shows until the finished page is faded in.
		wvStory.setVisibility(View.INVISIBLE);
		Intent intent = getIntent();
		// Null when the extra is absent; the value goes straight to loadUrl.
		url = intent.getStringExtra("url");
		setupWebView(url);
	}

	@Override
	public void initListeners() {
		backImg.setOnClickListener(this);
	}

	/**
	 * 设置webView
	 * 
	 * @param url
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView(String url) {
		aa = new AlphaAnimation(0.0f, 1.0f);
		aa.setDuration(800L);
		aa.setFillAfter(true);
		WebSettings mWebSettings = wvStory.getSettings();

		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);

		// 隐藏缩放按钮
		mWebSettings.setDisplayZoomControls(false);

		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setAllowFileAccess(true);
		mWebSettings.setBuiltInZoomControls(true);// 支持缩放
		mWebSettings.setSupportZoom(true);// 可以缩放
		mWebSettings.setLoadWithOverviewMode(true);

		// 缩放的计算
		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// High, extra-high and TV densities get FAR, low gets CLOSE, and medium or any other value
		// gets MEDIUM; for example 480 dpi matches no branch and gets MEDIUM.
		final int mDensity = metrics.densityDpi;
		if (mDensity == DisplayMetrics.DENSITY_HIGH) {
			mWebSettings.setDefaultZoom(ZoomDensity.FAR);
		} else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
			mWebSettings.setDefaultZoom(ZoomDensity.MEDIUM);
		} else if (mDensity == DisplayMetrics.DENSITY_LOW) {
			mWebSettings.setDefaultZoom(ZoomDensity.CLOSE);
		} else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
			mWebSettings.setDefaultZoom(ZoomDensity.FAR);
		} else if (mDensity == DisplayMetrics.DENSITY_TV) {
			mWebSettings.setDefaultZoom(ZoomDensity.FAR);
		} else {
			mWebSettings.setDefaultZoom(ZoomDensity.MEDIUM);
		}

		// Set after SINGLE_COLUMN, so NARROW_COLUMNS is the algorithm that takes effect.
		mWebSettings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);

		// An 800 ms fade from transparent to opaque; fill-after keeps the view fully opaque once
		// the animation ends.
		final AlphaAnimation pageAnimation = new AlphaAnimation(0.0f, 1.0f);
		pageAnimation.setDuration(800L);
		pageAnimation.setFillAfter(true);
		// 是否JavaScriptEnabled
		wvStory.getSettings().setJavaScriptEnabled(true);
		wvStory.loadUrl(url);
		wvStory.setVisibility(View.INVISIBLE);
		wvStory.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Ends the loading state started in initOnCreate, then reveals the page with the
				// fade.
				changeLoadState(HHLoadState.SUCCESS);
				wvStory.setVisibility(View.VISIBLE);
				wvStory.setAnimation(pageAnimation);
				pageAnimation.start();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation inside this WebView
				// instead of handing it to another app.
				wvStory.loadUrl(url);
				return true;
			}

		});
	}

	@Override
	public void onPageLoad() {

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_os_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Only closes any open dialog; the message contents are not read.
		MessageHelper.getInstance().dismissDialog();
	}
}
