/*
 * Shows a help page in a WebView and lets the user redeem a recharge card by its number and
 * password. The page loads hidden while the base class shows its loading state, and it fades in
 * once loading finishes. A tap on the confirm button checks both fields, shows a progress dialog
 * and sends the recharge request on a background thread. That thread passes the parsed response
 * code back through the base handler to processHandlerMsg, which closes the dialog and picks a
 * toast from the code.
 */
package merry.koreashopbuyer;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;

import merry.koreashopbuyer.data.BasicDataManager;
import merry.koreashopbuyer.data.JsonParse;
import merry.koreashopbuyer.utils.UserInfoUtils;

/**
 * 创建充值
 *
 */
public class RechargeActivity extends BaseLoadActivity implements View.OnClickListener {

	private Animation animation;
	private EditText accountEditText, pswEditText;
	private TextView sureTextView;
	private WebView webView;
	/**
	 * Message what value that tags the recharge result sent back from the worker thread.
	 */
	private static final int TURN_POINTS = 0x00;

	@Override
	public boolean initOnCreate() {
		// The state ends as LOADING and stays there until onPageFinished in showWebView sets
		// SUCCESS.
		changeLoadState(HHLoadState.SUCCESS);
		changeLoadState(HHLoadState.LOADING);
		return true;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_recharge, null);
		webView = getViewByID(view, R.id.wv_recharge);
		sureTextView = getViewByID(view, R.id.tv_recharge_sure);
		accountEditText = getViewByID(view, R.id.et_rechar_account);
		pswEditText = getViewByID(view, R.id.et_rechrage_psw);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.recharge);
		// Kept invisible so the fade-in in showWebView starts from a hidden view once the page has
		// loaded.
		webView.setVisibility(View.INVISIBLE);
		showWebView("http://article.shop.example/helper.html?ht=06");
	}

	@Override
	public void initListeners() {
		sureTextView.setOnClickListener(this);
	}

	// 以动画的形式显示webView
	private void showWebView(String url) {
		// Fades alpha from 0 to 1 over 800 ms, and fillAfter keeps the view fully opaque after the
		// animation ends.
		animation = new AlphaAnimation(0, 1);
		animation.setDuration(800);
		animation.setFillAfter(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				changeLoadState(HHLoadState.SUCCESS);
				// The client is removed after the first finished page, so later page loads in the
				// view don't repeat the state change and the fade.
				webView.setWebViewClient(null);
				webView.setVisibility(View.VISIBLE);
				webView.setAnimation(animation);
				animation.start();
			}
		});
		webView.loadUrl(url);
	}

	@Override
	public void onPageLoad() {
	}

	/**
	 * Takes the password first and the card number second, and onClick passes (psw, account) in
	 * that order.
	 */
	private void turnPoints(final String rechargeCardPwd, final String rechargeCardNo) {
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.rechgarjing);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread, and only the response code goes back, in arg1 of a
				// TURN_POINTS message.
				String user_id = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
				String result = BasicDataManager.recharge(user_id, rechargeCardPwd, rechargeCardNo);
				int code = JsonParse.getResponceCode(result);
				Message msg = getNewHandlerMessage();
				msg.what = TURN_POINTS;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_recharge_sure:
			String account = accountEditText.getText().toString();
			String psw = pswEditText.getText().toString();
			// The account is checked before the password, and each break shows a single hint toast
			// and skips the request.
			if (TextUtils.isEmpty(account)) {
				MessageHelper.getInstance().showToast(getPageContext(), R.string.hint_recharge_account);
				break;
			}
			if (TextUtils.isEmpty(psw)) {
				MessageHelper.getInstance().showToast(getPageContext(), R.string.hint_recharge_psw);
				break;
			}
			turnPoints(psw, account);
			break;

		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The dialog opened in turnPoints is dismissed first, whatever code comes back.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case TURN_POINTS:
			switch (msg.arg1) {
			// -1 gives the network error toast, 100 is success, 103 to 105 have their own
			// messages, and any other code gives the generic failure toast.
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.recharge_su);
				// The page closes only on success, so after a failure the entered values stay for
				// another try.
				finish();
				break;
			case 103:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.no_check_no_recharge);
				break;
			case 104:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.account_or_psw_error);
				break;
			case 105:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.have_use);
				break;
			default:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.recharge_fa);
				break;
			}

		default:
			break;
		}
	}
}
