/*
 * Shows an HTML string from the intent's "html" extra in a WebView, titled by the "title" extra.
 * It fades the view in over 800 ms once the page has finished loading.
 */
package merry.koreashopbuyer;

import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.ui.BaseInitActivity;

public class WjhOrderGoodsReturnCarAndAddressActivity extends BaseInitActivity {

	private WebView webView;
	// 动画
	private Animation fadeInAnimation;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_using_help, null);
		webView = (WebView) ViewFinder.findView(view, R.id.wv_uh_using_help);
		return view;
	}

	@Override
	public void initValues() {
		// Both values come only from the intent; nothing is fetched here.
		setPageTitle(getIntent().getStringExtra("title"));
		loadHtml(getIntent().getStringExtra("html"));
	}

	@Override
	public void initListeners() {
	}

	/**
	 * 加载html方法
	 * 
	 * @param html
	 */
	private void loadHtml(String html) {
		// 1.设置动画
		fadeInAnimation = new AlphaAnimation(0, 1);
		fadeInAnimation.setDuration(800);
		// setFillAfter keeps the view fully opaque after the fade ends.
		fadeInAnimation.setFillAfter(true);
		// 2.加载html
		webView.getSettings().setJavaScriptEnabled(true);

		// SINGLE_COLUMN reflows the content to the view's width.
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		WebViewClient client = new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// 3.页面加载完成后执行动画
				webView.setWebViewClient(null);
				webView.setVisibility(View.VISIBLE);
				webView.setAnimation(fadeInAnimation);
				fadeInAnimation.start();

			}
		};
		webView.setWebViewClient(client);
		// The HTML is loaded as data with an about:blank base URL, so there is no server page to
		// resolve against.
		webView.loadDataWithBaseURL("about:blank", html, "text/html", "utf-8", null);
	}

	@Override
	public void processHandlerMsg(Message msg) {

	}
}
