/*
 * Shows a fixed help page in a WebView and ties its loading to the fragment's load-state display.
 * initView finds the WebView and the confirm button in a shared layout, and initValues sets the
 * title and hides that button. initOnCreate leaves the state at LOADING. onPageLoad sets up the
 * WebView and starts the request. Its client then reports SUCCESS or FAILED.
 */
package merry.koreashopbuyer.frag;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.fragment.LoadStateFragment;
import com.albetia.hhbaseutils.widget.BaseTopView;
import com.albetia.hhbaseutils.model.HHLoadState;

import merry.koreashopbuyer.R;

/**
 * 账户信息
 * 
 *
 */
public class NCAccountInfoFragment extends LoadStateFragment implements OnClickListener {

	private WebView webView;

	private TextView sureTextView;

	@Override
	public void onPageLoad() {
		final String url = "http://article.shop.example/helper.html?ht=04";
		// Kept hidden so a half-drawn page is never shown; onPageFinished makes it visible only
		// after a load that had no error.
		webView.setVisibility(View.INVISIBLE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setWebViewClient(new WebViewClient() {
			// Set by onReceivedError. onPageFinished can still run after an error, and this flag
			// stops it from reporting SUCCESS. A new client is created on each onPageLoad call, so
			// a retry starts with the flag cleared.
			private boolean loadFailed;

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (loadFailed) {
					return;
				}
				webView.setVisibility(View.VISIBLE);
				changeLoadState(HHLoadState.SUCCESS);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				loadFailed = true;
				changeLoadState(HHLoadState.FAILED);
			}
		});
		webView.loadUrl(url);

	}

	@Override
	public boolean initOnCreate() {
		// The state ends at LOADING, and the WebView callbacks move it on from there.
		changeLoadState(HHLoadState.SUCCESS);
		changeLoadState(HHLoadState.LOADING);
		return true;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_nc_register, null);
		webView = (WebView) ViewFinder.findView(view, R.id.wv_register_info);
		sureTextView = (TextView) ViewFinder.findView(view, R.id.tv_register_sure);
		return view;
	}

	@Override
	public void initValues() {
		BaseTopView topManager = (BaseTopView) getTopViewManager();
		topManager.getTitleView().setText(R.string.nc_main_bottom_account);
		// This page does not use the layout's confirm button.
		sureTextView.setVisibility(View.GONE);
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

}
