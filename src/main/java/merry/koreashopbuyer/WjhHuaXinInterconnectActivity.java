/*
 * Shows a help web page for the stored user id and lets the user confirm an account sync. The page
 * loads with JavaScript enabled and single-column layout; when the first page finishes, the view
 * is shown with a fade-in and the custom client is removed. Confirming shows a progress dialog and
 * calls WjhDataManager.sureSynchro on a new thread. That thread posts the result code to the
 * handler as message 0, and processHandlerMsg closes the dialog and shows a network-error toast
 * for -1, a success toast for 100, and a failure toast for any other code.
 */
package merry.koreashopbuyer;

import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ui.BaseInitActivity;

import merry.koreashopbuyer.data.WjhDataManager;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.util.UserPrefs;

/**
 * 华信互联页面
 */
public class WjhHuaXinInterconnectActivity extends BaseInitActivity implements View.OnClickListener {

	private WebView webView;
	private TextView confirmButton;
	private Animation fadeIn;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_wjh_hua_xin_interconnect, null);
		webView = (WebView) getViewByID(view, R.id.wv_wjh_hxi);
		confirmButton = (TextView) getViewByID(view, R.id.tv_wjh_hxi_sure);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.huaxin_interconnect);
		String userId = UserPrefs.getValue(getPageContext(), "user_id");
		// The stored user id is appended right after the fixed query text.
		String url = "https://article.example/helper.html?ht=01" + userId;
		loadHelpPage(url);
	}

	@Override
	public void initListeners() {
		confirmButton.setOnClickListener(this);
	}

	/**
	 * 加载帮助页面网页
	 *
	 * @param url 需加载的网页地址
	 */
	private void loadHelpPage(String url) {
		// Fades from transparent to opaque over 800 ms, and fillAfter keeps the view fully opaque
		// once the fade ends.
		fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(800);
		fadeIn.setFillAfter(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Removing the client after the first finished page means later page loads will
				// not restart the fade.
				webView.setWebViewClient(null);
				webView.setVisibility(View.VISIBLE);
				webView.setAnimation(fadeIn);
				fadeIn.start();
			}

		});
		webView.loadUrl(url);
	}

	/**
	 * 同步账号
	 */
	private void syncAccount() {
		// Read on the UI thread and declared final so the background thread can use it.
		final String accountId = UserPrefs.getValue(getPageContext(), "user_id");
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.synchroing);
		// The sync call runs off the main thread; its result comes back through the handler, so
		// every UI change happens in processHandlerMsg.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = WjhDataManager.sureSynchro(accountId);
				int code = ResponseParser.getResultCode(json);
				// what 0 marks a sync result and arg1 holds its code, which processHandlerMsg
				// turns into a toast.
				Message msg = getNewHandlerMessage();
				msg.what = 0;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_wjh_hxi_sure:
				syncAccount();
				break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The sync dialog is closed before any toast is shown.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
			case 0:
				switch (msg.arg1) {
					case -1:
						MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
						break;
					case 100:
						MessageHelper.getInstance().showToast(getPageContext(), R.string.synchro_su);
						break;
					default:
						MessageHelper.getInstance().showToast(getPageContext(), R.string.synchro_fa);
						break;
				}
				break;
		}
	}
}
