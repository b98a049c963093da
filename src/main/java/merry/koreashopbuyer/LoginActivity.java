/*
 * Runs a login screen with two tabs (account and phone fragments in a ViewPager) plus a sign-in
 * through an external app reached via hxApi. Tapping the image sends an authorization request, and
 * the app's result comes back through onActivityResult into the single hxCallback. That callback
 * moves step by step by response type: the authorization code is exchanged for a token, the token
 * fetches user info, and certified user info is posted to the server login. The server's result
 * code then saves the login and closes the screen, or opens registration, payment or phone
 * binding, or shows an audit notice. hxAuthInfo carries state from the first step to the token
 * step.
 */
package merry.koreashopbuyer;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.albetia.hhbaseutils.view.PagerSlidingTabStrip;
import com.albetia.hxhk.api.ApiFactory;
import com.albetia.hxhk.api.callback.ApiCallback;
import com.albetia.hxhk.api.callback.HxApi;
import com.albetia.hxhk.constant.HHConstants;
import com.albetia.hxhk.model.UiError;
import com.albetia.hxhk.model.Responses;
import com.albetia.hxhk.model.base.HHBaseResq;
import com.albetia.hxhk.util.Logger;
import com.zenvirix.ddm.api.UserApi2;
import com.zenvirix.ddm.base.MainActivity;
import com.zenvirix.ddm.model.ApiResult;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.adapter.FragmentTabAdapter;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.frag.LoginAccountFragment;
import merry.koreashopbuyer.frag.TelLoginFragment;
import merry.koreashopbuyer.imp.OnOptionDialogClickListener;
import merry.koreashopbuyer.model.HxLoginInfoModel;
import merry.koreashopbuyer.model.LoginModel;
import merry.koreashopbuyer.util.ActivityCollector;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * @Description: 功能::登录界面.
 */
public class LoginActivity extends BaseInitActivity implements View.OnClickListener{

	private ImageView hxLoginImage;

	private PagerSlidingTabStrip pageTabStrip;

	private ViewPager viewPager;

	private FragmentTabAdapter pagerAdapter;

	/**
	 * Holds the login fragments in tab order: index 0 is account login and index 1 is phone login,
	 * matching the order of the login_way titles.
	 */
	private List<Fragment> fragments;


	@Override
	public View initView() {
		// Inflated without a parent; initView hands the returned view to the base activity, which
		// places it as the page content.
		View view = View.inflate(getPageContext(), R.layout.activity_wjh_login,
				null);
		pageTabStrip = getViewByID(view, R.id.pst_wjh_login);
		viewPager = getViewByID(view, R.id.vp_wjh_login);

		hxLoginImage = getViewByID(view, R.id.img_wjh_login_hx);
		return view;
	}

	/**
	 * Filled from the server's JSON only on result code 100 in handleLoginResponse;
	 * processHandlerMsg's case 100 saves whatever value is held here at that moment.
	 */
	private LoginModel loginModel;

	@Override
	public void initValues() {
		setPageTitle(R.string.login);
		// With the alter extra set, every activity tracked by ActivityCollector is finished, so
		// login becomes the only screen left.
		if (getIntent().getBooleanExtra("alter", false)) {
			ActivityCollector.getInstance().finishAll();
		}
		// Both dialog buttons only dismiss it; the same extra later decides whether MainActivity
		// is started after a successful login.
		if(getIntent().getBooleanExtra("show_pay_success_dialog", false)){
			DialogUtils.showDialog(getPageContext(), getString(R.string.pay_success_login_again), new OnOptionDialogClickListener() {
				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();
				}
			}, new OnOptionDialogClickListener() {
				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();
				}
			},true);
		}
		// hxApi is created once here; onClick and onActivityResult dereference it, so initValues
		// must run before either can fire.
		if (hxApi == null) {
			hxApi = ApiFactory.createApi(this, "");
		}
		setupTabs();
	}

	@Override
	public void initListeners() {
		hxLoginImage.setOnClickListener(this);
		// The top "more" opens the account-market registration (hh_ll_top_more in onClick).
		if (getTopManager().getTopViewManager() instanceof com.albetia.hhbaseutils.widget.DefaultTopView) {
			com.albetia.hhbaseutils.widget.DefaultTopView top = (com.albetia.hhbaseutils.widget.DefaultTopView) getTopManager().getTopViewManager();
			top.getMoreView().setText(R.string.register);
			top.getMoreContainer().setOnClickListener(this);
		}
	}

	@Override
	protected void onDestroy() {
		MessageHelper.getInstance().dismissDialog();
		super.onDestroy();
	}

	/**   
	 * @Description: 功能:
	 *               过程:初始化登录选项方式ＴAB.
	 */
	private void setupTabs() {
		// The login_way array must hold one title per fragment, in the same order, since the
		// adapter pairs them by position.
		String[] tabTitles = getResources().getStringArray(R.array.login_way);
		fragments = new ArrayList<Fragment>();
		fragments.add(0, new LoginAccountFragment());
		fragments.add(1, new TelLoginFragment());
		pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), getPageContext(), fragments,
				tabTitles);
		// With a limit equal to the fragment count (2), both pages stay alive, so switching tabs
		// keeps what was typed in the other tab.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setAdapter(pagerAdapter);
		// Converts 10 dp to pixels for the current screen; at density 3.0 this gives 30 px between
		// pages.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
						.getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		pageTabStrip.setViewPager(viewPager);
		pageTabStrip.setUnderlineColorResource(R.color.gray_hint);
		pageTabStrip.setIndicatorHeight(DensityUtils.dip2px(getPageContext(), 1));
		// A zero underline hides the full-width line, leaving only the 1 dp indicator under the
		// selected tab.
		pageTabStrip.setUnderlineHeight(DensityUtils.dip2px(getPageContext(), 0));
		pageTabStrip.setIndicatorColorResource(R.color.main_top_bg);
		pageTabStrip.setTextColorResource(R.color.gray_hint);
		pageTabStrip.setSelectedTextColorResource(R.color.main_top_bg);
		pageTabStrip.setShouldExpand(true);
	}

	/** 用授权code换取token */
	private void requestHxSignIn(String code) {
		// Second step of the sign-in: the authorization code is sent with the same redirect URI as
		// the original request, and the token comes back to hxCallback as a ShareResponse.
		Responses.ResponseData tokenRequest = new Responses.ResponseData();
		tokenRequest.clientSecret = "";
		tokenRequest.code = code;
		tokenRequest.redirectUri = "ddmmallbuy://signin";
		hxApi.fetchAccessToken(tokenRequest, hxCallback);
	}

	/** 云商与华信授权回调 */
	private Responses.LoginResponse hxAuthInfo;
	private HxApi hxApi;
	/**
	 * One callback serves every step of the sign-in; the runtime type of the response chooses the
	 * branch, and unmatched types are ignored.
	 */
	private ApiCallback hxCallback = new ApiCallback() {
		@Override
		public void onError(UiError errorResult) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.authorize_failed);
		}

		@Override
		public void onSuccess(final Object response) {
			//获取授权code
			if (response instanceof Responses.LoginResponse) {
				hxAuthInfo = (Responses.LoginResponse) response;
				// An empty hxCode stops the chain before any progress dialog is shown. Note that
				// hxCode is only checked here, while code is what gets exchanged.
				if (TextUtils.isEmpty(hxAuthInfo.hxCode)) {
					MessageHelper.getInstance().showToast(getPageContext(), R.string.down_new_hx_apk);
				} else {
					// This progress dialog stays up until a failure branch, onCancel,
					// processHandlerMsg or onDestroy dismisses it.
					MessageHelper.getInstance().showDialog(getPageContext(), R.string.logging);
					requestHxSignIn(hxAuthInfo.code);
				}
			} else if (response instanceof Responses.ShareResponse) {
				//获取token
				Responses.ShareResponse tokenResponse = (Responses.ShareResponse) response;
				Logger.info("", "token==***");
				// Only ERR_OK continues. The user-info request pairs the new token with hxCode
				// saved from the earlier LoginResponse, so hxAuthInfo must already be set.
				if (tokenResponse.errCode == HHBaseResq.ErrCode.ERR_OK) {
					hxApi.fetchUserInfo(
							hxAuthInfo.hxCode,
							tokenResponse.accessToken,
							hxCallback);
				} else {
					MessageHelper.getInstance().dismissDialog();
					MessageHelper.getInstance().showToast(getPageContext(), R.string.get_hx_info_failed);
				}
			} else if (response instanceof Responses.PayResponse) {
				//获取用户信息
				Responses.PayResponse hxUserInfo = (Responses.PayResponse) response;
				Logger.info("", "user_info==" + hxUserInfo.errCode + "==" + hxUserInfo.userName + "==hxcode==" + hxUserInfo.hxCode);
				if (hxUserInfo.errCode == HHBaseResq.ErrCode.ERR_OK) {
					Logger.info("", "user_info==" + hxUserInfo.errCode + "==" + hxUserInfo.userName + "==hxcode==" + hxUserInfo.hxCode);
					// Only the exact string "1" counts as certified; any other value, null
					// included, ends with a toast, because equals is called on the literal.
					if ("1".equals(hxUserInfo.isCertificate)) {
						loginWithHxUser(hxUserInfo);
					} else {
						MessageHelper.getInstance().dismissDialog();
						MessageHelper.getInstance().showToast(getPageContext(), R.string.hx_code_not_certificate);
					}
				} else {
					MessageHelper.getInstance().dismissDialog();
					MessageHelper.getInstance().showToast(getPageContext(), R.string.get_hx_info_failed);
				}

			}
		}

		@Override
		public void onCancel() {
			MessageHelper.getInstance().dismissDialog();
			MessageHelper.getInstance().showToast(getPageContext(), R.string.cancel_login);
		}
	};

	/** 使用华信用户信息登录 */
	private void loginWithHxUser(final Responses.PayResponse hxUserInfo) {
		// Posts the fetched profile to the server. The first lambda registers the call, the second
		// parses the JSON reply and the third handles transport failure.
		UserApi2.huaxinLogin(hxUserInfo.hxCode,
				hxUserInfo.headImg,
				hxUserInfo.userName,
				"",
				hxUserInfo.country,
				hxUserInfo.countryCode,
				hxUserInfo.phone,
				call -> saveLoginCall(call),
				(call, response) -> handleLoginResponse(hxUserInfo, call, response),
				(call, t) -> onLoginFailure(call, t));
	}

	private void saveLoginCall(Call call) throws Exception {
		// Registers the call with the base activity under the key hxLogin.
		addRequestCallToMap("hxLogin", call);
	}

	private void handleLoginResponse(final Responses.PayResponse hxUserInfo, Call call, String json) throws Exception {
		// Branches on the server code. For example, 103 with user_id and sell_price in result
		// opens the payment screen with extras id and money. This screen is finished only on 100.
		ApiResult result = new ApiResult(json);
		if (100 == result.code) {
			MessageHelper.getInstance().showToast(getPageContext(), result.message);
			// LoginModel is parsed from the same JSON and stored. MainActivity is opened only when
			// this screen came from the pay-success flow, and then the screen closes.
			loginModel = ModelParser.parseModelIfCode("code", "result", LoginModel.class, json, true);
			UserPrefs.saveLoginModel(getPageContext(), loginModel);
			if(getIntent().getBooleanExtra("show_pay_success_dialog", false)){
				Intent intent = new Intent(getPageContext(),MainActivity.class);
				startActivity(intent);
			}
			finish();
		}else if (101 == result.code) {
			//未注册,跳转到注册页面
			UserPrefs.putValue(getPageContext(), "user_id", "-1");
			// Copies the fetched profile into the intent so the registration screen can prefill
			// it.
			HxLoginInfoModel loginInfoModel = new HxLoginInfoModel(hxUserInfo.userName, hxUserInfo.hxCode, hxUserInfo.headImg, hxUserInfo.isCertificate, hxUserInfo.phone, hxUserInfo.country, hxUserInfo.countryCode);
			Intent intent = new Intent(getPageContext(), WjhUserTypeChooseActivity.class);
			intent.putExtra("hx_info_model", loginInfoModel);
			this.startActivity(intent);
		} else if (103 == result.code) {
			//未缴费,跳转到缴费页面
			String fieldValue = ResponseParser.getFieldValue(result.result, "user_id");
			String sellPrice = ResponseParser.getFieldValue(result.result, "sell_price");
			Intent intent = new Intent(getPageContext(), WjhPayChooseAccountActivity.class);
			intent.putExtra("id", fieldValue);
			intent.putExtra("money", sellPrice);
			this.startActivity(intent);
		} else if (104 == result.code) {
			//未审核，提示
			String user_id = ResponseParser.getFieldValue(result.result, "user_id");
			// The user_id from the result fills the placeholder in the audit message.
			String tip = String.format(getString(R.string.account_is_auditing), user_id);
			MessageHelper.getInstance().showToast(getPageContext(), tip);
		} else if (105 == result.code) {
			//未绑定的手机跳转到填写电话页面
			String fieldValue = ResponseParser.getFieldValue(result.result, "user_id");
			Intent intent = new Intent(getPageContext(), WjhBindUserTelActivity.class);
			intent.putExtra("id", fieldValue);
			this.startActivity(intent);
		} else {
			MessageHelper.getInstance().showToast(getPageContext(), result.message);
		}

	}

	private void onLoginFailure(Call call, Throwable t) throws Exception {
		// Only the call is passed on; the throwable is not used.
		defaultFailureCallBack(call);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only REQUEST_LOGIN results are forwarded. hxApi turns them into a LoginResponse,
		// onCancel or onError on hxCallback.
		if (requestCode == HHConstants.RequestCode.REQUEST_LOGIN) {
			//华信请求发回的结果
			hxApi.handleActivityResult(requestCode, resultCode, data, hxCallback);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_wjh_login_hx:
				// The app must be both installed and able to handle the request; otherwise the tip
				// says not installed if it is absent, or not supported if it is present but too
				// old.
				if (hxApi.isAppInstalled() && hxApi.isBaseApiSupported()) {

					Responses.DetailData authCodeRequest = new Responses.DetailData();
					// Requests an authorization code for signed user info. The redirect URI must
					// equal the one sent in requestHxSignIn for the token exchange to match.
					authCodeRequest.responseType = "code";
					authCodeRequest.scope = "hxapi.sign_user_info";
					authCodeRequest.redirectUri = "ddmmallbuy://signin";
					authCodeRequest.state = "";
					authCodeRequest.nonce = "";
					hxApi.sendAuthRequest(authCodeRequest);
				} else {
					//未安装华信提示安装
					String tip = getString(!hxApi.isAppInstalled() ? R.string.not_installed_hx : R.string.not_support_hx);
					DialogUtils.showDialog(getPageContext(), tip, new HHDialogListener() {
						@Override
						public void onClick(Dialog dialog, View v) {
							dialog.dismiss();
							String huaxinWebUrl = "http://download.hxapp.example/down/huaxin.html";
							Intent intentBrow = new Intent(Intent.ACTION_VIEW);
							intentBrow.setData(Uri.parse(huaxinWebUrl));
							// Checks that some activity can open the download page before starting
							// it, since startActivity would throw otherwise; without one the user
							// gets a toast instead.
							if (SystemUtils.isIntentAvailable(getPageContext(), intentBrow)) {
								startActivity(intentBrow);
							} else {
								MessageHelper.getInstance().showToast(getPageContext(), R.string.no_useable_browse);
							}
						}
					}, new HHDialogListener() {
						@Override
						public void onClick(Dialog dialog, View v) {
							dialog.dismiss();
						}
					}, true);
				}
				break;
			// This id is the top bar's more container, whose click listener is set in
			// initListeners.
			case R.id.hh_ll_top_more:
				startActivity(new Intent(getPageContext(), NCRegisterActivity.class));
				break;
		}
	}


	@Override
	public void processHandlerMsg(Message msg) {
		// Every message first dismisses the progress dialog, whatever its code.
		MessageHelper.getInstance().dismissDialog();
		// Only what 0 is handled. arg1 follows the same server codes as handleLoginResponse, plus
		// -1 for a network error. obj must match each case's cast: a PayResponse for 101, a String
		// array of id and money for 103, and a user id string for 104 and 105.
		switch (msg.what) {
			case 0:
				switch (msg.arg1) {
					case -1:
						MessageHelper.getInstance().showToast(getPageContext(),
								R.string.hh_net_error);
						break;
					case 100:
						MessageHelper.getInstance().showToast(
								getPageContext(), R.string.login_su);
						UserPrefs.saveLoginModel(getPageContext(), loginModel);
						if (getIntent().getBooleanExtra("show_pay_success_dialog", false)) {
							Intent intent = new Intent(getPageContext(), MainActivity.class);
							this.startActivity(intent);
						}
						finish();
						break;
					case 101://进入到注册选择身份的界面
						UserPrefs.putValue(getPageContext(), "user_id", "-1");
						Responses.PayResponse hxUserInfo = (Responses.PayResponse) msg.obj;
						HxLoginInfoModel loginInfoModel = new HxLoginInfoModel(hxUserInfo.userName, hxUserInfo.hxCode, hxUserInfo.headImg, hxUserInfo.isCertificate, hxUserInfo.phone, hxUserInfo.country, hxUserInfo.countryCode);
						Intent intent = new Intent(getPageContext(), WjhUserTypeChooseActivity.class);
						intent.putExtra("hx_info_model", loginInfoModel);
						this.startActivity(intent);
						break;
					case 103://支付界面
						String[] dataParams = (String[]) msg.obj;
						Intent intent1 = new Intent(getPageContext(), WjhPayChooseAccountActivity.class);
						intent1.putExtra("id", dataParams[0]);
						intent1.putExtra("money", dataParams[1]);
						this.startActivity(intent1);
						break;
					case 104:
						String values6 = (String) msg.obj;
						String tip = String.format(getString(R.string.account_is_auditing), values6);
						MessageHelper.getInstance().showToast(getPageContext(), tip);
						break;
					case 105:
						String values7 = (String) msg.obj;
						Intent intent6 = new Intent(getPageContext(), WjhBindUserTelActivity.class);
						intent6.putExtra("id", values7);
						this.startActivity(intent6);
						break;
					default:
						MessageHelper.getInstance().showToast(
								getPageContext(), R.string.login_fa);
						break;
				}

				break;
			default:
				break;
		}
	}


}
