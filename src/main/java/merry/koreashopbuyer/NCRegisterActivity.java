/*
 * Shows a registration help web page with loading, success and failure states, plus a confirm
 * button that leads to the main screen. initOnCreate leaves the page loading; onPageLoad
 * configures the WebView, attaches a client that reports the first page's outcome, and loads the
 * page. Script in the page can call gotodownload on the NetShopApp bridge to open the download
 * page in UsingHelpActivity.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;

/**
 * 注册界面，显示网页
 */
public class NCRegisterActivity extends BaseLoadActivity implements View.OnClickListener {

	private WebView wv_info;
	private TextView tv_sure;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_nc_register, null);
		wv_info = (WebView) ViewFinder.findView(view, R.id.wv_register_info);
		tv_sure = (TextView) ViewFinder.findView(view, R.id.tv_register_sure);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.register);
	}

	@Override
	public void initListeners() {
		tv_sure.setOnClickListener(this);
	}

	@Override
	public boolean initOnCreate() {
		// The state ends as LOADING; onPageFinished or onReceivedError later moves it to SUCCESS
		// or FAILED.
		changeLoadState(HHLoadState.SUCCESS);
		changeLoadState(HHLoadState.LOADING);
		return true;
	}

	@Override
	public void onPageLoad() {
		// Needed for the page's script and for the NetShopApp bridge added below.
		wv_info.getSettings().setJavaScriptEnabled(true);
		wv_info.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv_info.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv_info.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		wv_info.setHorizontalScrollBarEnabled(false);// 水平不显示
		wv_info.setVerticalScrollBarEnabled(false); // 垂直不显示
		// The page sees the WebView's default user agent followed by " Rong/2.0".
		String newUA = wv_info.getSettings().getUserAgentString() + " Rong/" + "2.0";
		wv_info.getSettings().setUserAgentString(newUA);
		wv_info.getSettings().setSupportZoom(false);
		wv_info.getSettings().setPluginState(WebSettings.PluginState.ON);
		wv_info.getSettings().setLoadWithOverviewMode(true);
		WebViewClient wvc = new WebViewClient() {
		};
		wv_info.setWebViewClient(wvc);
		// Page script reaches this object as NetShopApp; only methods marked with
		// @JavascriptInterface are callable.
		wv_info.addJavascriptInterface(new WebAppInterface(), "NetShopApp");
		wv_info.setWebViewClient(new WebViewClient() {

			// Set by onReceivedError so that the onPageFinished which still follows does not
			// overwrite FAILED with SUCCESS.
			private boolean failed;

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				wv_info.setVisibility(View.VISIBLE);
				// Detaches the client after the first page finishes, so later navigations no
				// longer change the load state.
				wv_info.setWebViewClient(null);
				if (!failed) {
					changeLoadState(HHLoadState.SUCCESS);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				failed = true;
				changeLoadState(HHLoadState.FAILED);
			}

		});
		wv_info.loadUrl("https://article.shopsite.example/helper.html?ht=03");
	}

	@Override
	public void onClick(View v) {
		// tv_sure is the only view with this listener, so any click opens the main screen and
		// closes registration.
		startActivity(new Intent(getPageContext(), NCMainActivity.class));
		finish();
	}

	private class WebAppInterface {
		@JavascriptInterface
		public void gotodownload() {
			Intent intent = new Intent(getPageContext(), UsingHelpActivity.class);
			intent.putExtra("url", "http://www.appsite.example/appdownload.html");
			intent.putExtra("title", getString(R.string.upload_hua_xin));
			startActivity(intent);
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

}
