/*
 * Screen for recharging with a card account and password. It shows a loading state while a help
 * page loads into a hidden WebView, then fades the page in once loading finishes. On submit it
 * checks both fields, shows a progress dialog and calls UserApi.rechargeByCard; the response
 * toasts the server message and closes the screen when the code is 100. processHandlerMsg maps
 * handler result codes to toasts in a similar way and also closes on 100.
 */
package merry.koreashopbuyer.activity;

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
import com.zenvirix.ddm.api.UserApi;
import com.zenvirix.ddm.model.ApiResult;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * 充值币
 */
public class RechargeByCardActivity extends BaseLoadActivity implements View.OnClickListener{

	private WebView webView;
	private TextView tvSubmit;
	private EditText etAccount;
	private EditText etPsw;
	/**
	 * Fade-in built in loadPage and started when the page finishes loading.
	 */
	private Animation animation;
	
	@Override
	public boolean initOnCreate() {
		// The state ends as LOADING, which stays until onPageFinished sets SUCCESS.
		changeLoadState(HHLoadState.SUCCESS);
		changeLoadState(HHLoadState.LOADING);
		return true;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_recharge, null);
		webView = (WebView) getViewByID(view, R.id.wv_recharge);
		tvSubmit = (TextView) getViewByID(view, R.id.tv_recharge_sure);
		etAccount = (EditText) getViewByID(view, R.id.et_rechar_account);
		etPsw = (EditText) getViewByID(view, R.id.et_rechrage_psw);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.recharge);
		// Kept hidden until the page finishes, when it is made visible with the fade.
		webView.setVisibility(View.INVISIBLE);
		String url="https://article.shopping.example/helper.html?ht=06";
		loadPage(url);
	}

	@Override
	public void initListeners() {
		tvSubmit.setOnClickListener(this);
	}

	@Override
	public void onPageLoad() {}
	
	
	/**
	 * 加载页面
	 */
	private void loadPage(String userId) {
		 // Alpha goes from fully transparent to opaque over 800ms; fillAfter keeps the final
		 // opacity after the animation ends.
		 animation = new AlphaAnimation(0, 1);  
         animation.setDuration(800);//设置动画持续时间  
         animation.setFillAfter(true);
		
			WebSettings settings = webView.getSettings();
			WebSettings.LayoutAlgorithm layout = WebSettings.LayoutAlgorithm.SINGLE_COLUMN;
			settings.setLayoutAlgorithm(layout);
			settings.setJavaScriptEnabled(true);
			WebViewClient client = new WebViewClient()  
			{  
			    @Override  
			    public void onPageFinished(WebView view, String url)  
			    {  
			        super.onPageFinished(view, url);  
			        changeLoadState(HHLoadState.SUCCESS);  
					// The client is removed, so later page finishes do not rerun this reveal.
					webView.setWebViewClient(null);
			        webView.setVisibility(View.VISIBLE);  
			        webView.setAnimation(animation);
			        animation.start();
			    }   
			};  
			webView.setWebViewClient(client);  
			webView.loadUrl(userId);
	}
	
	
	private void requestRecharge(String psw, String account) {
		String uid = UserPrefs.getUserId(getPageContext());
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.rechgarjing);
		// Three callbacks: the first receives the Call so it can be registered, the second handles
		// the response body, the third handles failure.
		UserApi.rechargeByCard(uid, psw, account, call -> addTurnPointsCall(call),
				(call, result) -> handleRechargeResponse(call, result),
				(call, t) -> handleRechargeFailure(call, t));
	}

	private void addTurnPointsCall(Call call) throws Exception {
		// Stored in the base activity's request map under the key turnPoints.
		addRequestCallToMap("turnPoints", call);
	}

	private void handleRechargeResponse(Call call, String result) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult apiResult = new ApiResult(result);
		MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
		// The server message is toasted in every case; only code 100 closes the screen.
		if(100 == apiResult.code){
			finish();
		}
	}

	private void handleRechargeFailure(Call call, Throwable t) throws Exception {
		// Hands the failed call to the base activity's default failure handling.
		defaultFailureCallBack(call);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_recharge_sure:
			String account = etAccount.getText().toString();
			String psw = etPsw.getText().toString();
			
			// Account is checked before password, so with both fields empty only the account hint
			// shows.
			if (TextUtils.isEmpty(account)) {
				
				MessageHelper.getInstance().showToast(getPageContext(), R.string.hint_recharge_account);
				
				return;
			}
			if (TextUtils.isEmpty(psw)) {
				
				MessageHelper.getInstance().showToast(getPageContext(), R.string.hint_recharge_psw);
				
				return;
			}
			// Argument order is password first, then account, matching requestRecharge's
			// parameters.
			requestRecharge(psw, account);
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dialog is dismissed for every message, before any code is examined.
		MessageHelper.getInstance().dismissDialog();
		// Only what 0 is handled; any other message just dismisses the dialog.
		switch (msg.what) {
		case 0:
			switch (msg.arg1) {
			// Only arg1 100 finishes the screen; 103, 104, 105 and -1 each show their own string,
			// and any other code shows the generic failure string.
			case 100:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.recharge_su);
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
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			default:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.recharge_fa);
				break;
			}
			break;
		}
	}
	
	
	
}
