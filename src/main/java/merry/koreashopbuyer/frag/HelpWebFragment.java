/*
 * Shows a help web page inside a load-state page, reusing a registration layout whose submit
 * button is hidden. onPageLoad configures the WebView and starts the load. The WebViewClient then
 * switches the page state to SUCCESS when the page finishes, or to FAILED on an error. The WebView
 * stays invisible unless a load finishes without an error.
 */
package merry.koreashopbuyer.frag;

import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.fragment.LoadStateFragment;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.widget.BaseTopView;

import merry.koreashopbuyer.R;

public class HelpWebFragment extends LoadStateFragment implements View.OnClickListener {
	private WebView webView;
	private TextView submitView;

	@Override
	public void onPageLoad() {
		// 打开ＨＴＭＬ
		webView.setVisibility(View.INVISIBLE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// The WebView was hidden just above, so a half-rendered or error page is never shown; only
		// a clean onPageFinished makes it visible.
		webView.setWebViewClient(new WebViewClient() {
			// Set by onReceivedError and never reset. onPageFinished still arrives after a failed
			// load, and this flag stops it from replacing FAILED with SUCCESS and revealing the
			// WebView.
			private boolean failed;

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (failed) {
					return;
				}
				webView.setVisibility(View.VISIBLE);
				changeLoadState(HHLoadState.SUCCESS);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				failed = true;
				changeLoadState(HHLoadState.FAILED);
			}
		});
		webView.loadUrl("https://article.shop.example/helper.html?ht=04");
	}

	@Override
	public boolean initOnCreate() {
		// The state ends as LOADING, so the loading view stays up until the WebViewClient reports
		// a result.
		changeLoadState(HHLoadState.SUCCESS);
		changeLoadState(HHLoadState.LOADING);
		return true;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_nc_register, null);
		webView = ViewFinder.findView(view, R.id.wv_register_info);
		submitView = ViewFinder.findView(view, R.id.tv_register_sure);
		return view;
	}

	@Override
	public void initValues() {
		// 设置标题
		BaseTopView titleBar = (BaseTopView) getTopViewManager();
		titleBar.getTitleView().setText(R.string.nc_main_bottom_account);
		// 隐藏无用信息
		submitView.setVisibility(View.GONE);
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

	@Override
	public void onClick(View v) {

	}
}
