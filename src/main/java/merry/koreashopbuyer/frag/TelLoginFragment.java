/*
 * Logs a user in by phone number and SMS code in two network steps: requestVerifyCode asks the
 * server to send a code, then login submits the phone, area code, typed code and stored push
 * token. The area code starts as "86" and is replaced from the country picker through
 * onActivityResult. The sending flag and a Timer countdown together keep the code button from
 * firing twice. A 100 reply starts a 120-second countdown whose ticks reach the UI as page
 * messages 2 and 1, and message 1 clears the flag. A 100 login reply saves the parsed LoginModel
 * and finishes the host activity.
 */
package merry.koreashopbuyer.frag;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.fragment.BaseViewFragment;
import com.zenvirix.ddm.api.UserApi2;
import com.zenvirix.ddm.base.MainActivity;
import com.zenvirix.ddm.model.ApiResult;

import java.util.Timer;
import java.util.TimerTask;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.SelectCountryListActivity;
import merry.koreashopbuyer.model.LoginModel;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * <p>
 * 手机验证码登录
 */
public class TelLoginFragment extends BaseViewFragment implements
		OnClickListener {
	/**
	 * These views are bound in initView and stay null until it runs, so initListeners and the
	 * click handlers depend on initView running first.
	 */
	private LinearLayout chooseCodeLayout;
	private TextView countryCodeView;
	private TextView countryNameView;
	private EditText phoneInput;
	private EditText codeInput;
	private TextView verifyCodeButton;
	private TextView loginButton;
	
	/**
	 * 验证码倒计时秒数
	 */
	private int countdownSeconds;
	
	/** 区号 */
	private String areaCode = "86";
	
	/** 发送验证码中 */
	private boolean sending = false;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.fragment_login_tel, null);
		chooseCodeLayout =(LinearLayout) findView(view, R.id.ll_flt_choose_code);
		countryCodeView = (TextView) findView(view, R.id.tv_flt_country_code);
		countryNameView = (TextView) findView(view, R.id.tv_flt_country_name);
		phoneInput = (EditText) findView(view, R.id.et_flt_tel);
		codeInput = (EditText) findView(view, R.id.et_flt_code);
		verifyCodeButton = (TextView) findView(view, R.id.tv_flt_get_verfy_code);
		loginButton = (TextView) findView(view, R.id.tv_flt_sure);
		return view;
	}

	@Override
	public void initValues() {
		// Hides the base fragment's top area on this screen.
		getTopContainer().setVisibility(View.GONE);
	}

	@Override
	public void initListeners() {
		verifyCodeButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		chooseCodeLayout.setOnClickListener(this);
	}
	
	/**
	 * Sets the count to 120 and ticks once a second on a background Timer, starting at once.
	 * Trace: the ticks at 0s through 119s see counts 120 down to 1 and post message 2. The tick at
	 * 120s sees 0, cancels the timer and posts message 1, and the count ends at -1.
	 */
	private void startCountdown(){
		countdownSeconds = 120;
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The count is changed here on the Timer thread but read in processHandlerMsg, so
				// the label shows whatever value the field holds when the message is handled.
				if(countdownSeconds == 0){
					timer.cancel();
					sendEmptyPageMessage(1);
				}else{
					sendEmptyPageMessage(2);
				}
				--countdownSeconds;
			}
			
		}, 0, 1000);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 4 matches the one used to launch the country list in onClick; other results
		// are passed over.
		if (Activity.RESULT_OK == resultCode && requestCode == 4) {
			// areaNo becomes the area code used by both the code request and login.
			areaCode = data.getStringExtra("areaNo");
			// The visible label is the format_country_code string filled with the area number.
			String countryCode = String.format(getString(R.string.format_country_code), areaCode);
			countryCodeView.setText(countryCode);
			countryNameView.setText(data.getStringExtra("areaName"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_flt_choose_code:
			// Opens the country list and expects its result under request code 4.
			startActivityForResult(new Intent(getPageContext(), SelectCountryListActivity.class), 4);
			break;
		case R.id.tv_flt_get_verfy_code:
			//获取网络验证码
			requestVerifyCode();
			break;
		case R.id.tv_flt_sure:
			// 点击登录
			login();
			break;
		default:
			break;
		}
	}
	
	/*获取验证码开始*/
	private void requestVerifyCode(){
		//国家码
		if (TextUtils.isEmpty(areaCode)) {
			// 未选择区号
			MessageHelper.getInstance().showToast(getPageContext(), R.string.choose_country_code);
			return;
		}
		// The input is trimmed, so a number made only of spaces counts as empty.
		String tel = phoneInput.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			// 输入的账号为空
			MessageHelper.getInstance().showToast(getPageContext(), R.string.input_tel);
			return;
		}
		// While a request is in flight or a countdown is running, a repeat tap does nothing.
		if (sending) {
			return;
		}
		// Set before the dialog and the call. onVerifyCodeFailure and a reply other than 100 clear
		// it.
		sending = true;
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.get_verify_coding);
		// The first callback registers the call through addRequest, the second handles the server
		// reply, and the third handles a transport failure.
		UserApi2.getMobileCode("1", "0", tel, areaCode,
				(call) -> onVerifyCodeRequestError(call),
				(call, json) -> onVerifyCodeResponse(call, json),
				(call, t) -> onVerifyCodeFailure(call, t));
	}
	
	/**
	 * Registers the in-flight call with addRequest under the "getVerfyCode" tag.
	 */
	private void onVerifyCodeRequestError(Call call) throws Exception {
		addRequest("getVerfyCode", call);
	}
	
	private void onVerifyCodeResponse(Call call, String json) throws Exception {
		// Closes the progress dialog opened in requestVerifyCode before reading the result.
		MessageHelper.getInstance().dismissDialog();
		ApiResult apiResult = new ApiResult(json);
		// Code 100 means the code was sent, and the flag stays set until the countdown ends. Any
		// other code frees the button, shows the server message, and no countdown starts.
		if(100 == apiResult.code){
			//success start countdown
			startCountdown();
		}else{
			sending = false;
			MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
		}
	}
	
	/**
	 * A transport failure frees the code button for a retry, then the base onRequestFailed handles
	 * reporting.
	 */
	private void onVerifyCodeFailure(Call call, Throwable t) throws Exception {
		sending = false;
		onRequestFailed(call);
	}
	
	/*获取验证码结束*/
	
	/*登陆开始*/
	private void login(){
		//国家码
		if (TextUtils.isEmpty(areaCode)) {
			// 未选择区号
			MessageHelper.getInstance().showToast(getPageContext(), R.string.choose_country_code);
			return;
		}
		String tel = phoneInput.getText().toString().trim();
		// 判断账号是否为空
		if (TextUtils.isEmpty(tel)) {
			// 输入的账号为空
			MessageHelper.getInstance().showToast(getPageContext(), R.string.input_tel);
			return;
		}
		String code = codeInput.getText().toString().trim();
		// 判断验证码是否为空
		if (TextUtils.isEmpty(code)) {
			// 输入的验证码为空
			MessageHelper.getInstance().showToast(getPageContext(), R.string.input_verify_code);
			return;
		}
		//后台判断验证码正确性
		//登录
		String push_token = UserPrefs.getValue(getPageContext(), "push_token");
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.logging);
		// Sends the trimmed phone, the area code and the trimmed code; the reply goes to
		// onLoginResponse.
		UserApi2.quickLogin("0", tel, areaCode, code, push_token,
				(call) -> onLoginRequestError(call),
				(call, json) -> onLoginResponse(call, json),
				(call, t) -> onLoginFailure(call, t));
	}

	private void onLoginRequestError(Call call) throws Exception {
		addRequest("quicklyLogin", call);
	}
	
	private void onLoginResponse(Call call, String json) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult apiResult = new ApiResult(json);
		// The server message is shown for every reply, whether or not it succeeded.
		MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
		if(100 == apiResult.code){
			// Parses the "result" object only when "code" is "100", which the enclosing check
			// already ensures.
			LoginModel model = ModelParser.parseModelIf("code", "100", "result",
					LoginModel.class, json, true);
			UserPrefs.saveLoginModel(getPageContext(), model);
			// If the launching intent has show_pay_success_dialog set to true, MainActivity is
			// opened before this activity closes; otherwise the activity just finishes.
			if (getActivity().getIntent().getBooleanExtra("show_pay_success_dialog", false)) {
				startActivity(new Intent(getPageContext(), MainActivity.class));
			}
			getActivity().finish();
		}
	}
	
	private void onLoginFailure(Call call, Throwable t) throws Exception {
		onRequestFailed(call);
	}
	/*登陆结束*/

	@Override
	public void processHandlerMsg(Message msg) {
		// Every page message closes a progress dialog first, the countdown ticks included.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		// In message 0, arg1 holds the verify-code result, and every outcome except 100 clears
		// sending.
		case 0:
			//验证码结果
			switch(msg.arg1){
			case 100:
				//验证码发送成功
				MessageHelper.getInstance().showToast(getPageContext(), R.string.get_verify_code_su);
				// As with a 100 reply in onVerifyCodeResponse, sending stays set until the
				// countdown posts message 1.
				startCountdown();
				break;
			case 103:
				//手机号不合法
				sending = false;
				MessageHelper.getInstance().showToast(getPageContext(), R.string.tel_error);
				break;
			case 104:
				//该手机号未绑定帐号
				sending = false;
				MessageHelper.getInstance().showToast(getPageContext(), R.string.tel_not_bind_account);
				break;
			case 105:
				//账号异常
				sending = false;
				MessageHelper.getInstance().showToast(getPageContext(), R.string.account_error);
				break;
			case -1:
				//网络出错
				sending = false;
				MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			default:
				sending = false;
				MessageHelper.getInstance().showToast(getPageContext(), R.string.get_verify_code_fa);
				break;
			}
			break;
		case 1:
			// 结束倒计时
			sending = false;
			verifyCodeButton.setText(R.string.send_code_again);
			break;
		case 2:
			//计时
			String latter = getPageContext().getResources().getString(R.string.send_latter);
			// The label is the current count followed by the send_latter string, for example 57
			// followed by that text.
			verifyCodeButton.setText(countdownSeconds + latter);
			break;
		// In message 3, arg1 holds the login result. On 100, obj is the LoginModel, which is saved
		// before the activity finishes, just as in onLoginResponse.
		case 3:
			//登陆结果
			switch(msg.arg1){
			case -1:
				//网络错误
				MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				//登录成功
				MessageHelper.getInstance().showToast(getPageContext(), R.string.login_su);
				LoginModel model = (LoginModel) msg.obj;
				UserPrefs.saveLoginModel(getPageContext(), model);
				if (getActivity().getIntent().getBooleanExtra("show_pay_success_dialog", false)) {
					startActivity(new Intent(getPageContext(), MainActivity.class));
				}
				getActivity().finish();
				break;
			case 101:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.find_psw_fa);
				break;
			case 103:
				//验证码输入错误
				MessageHelper.getInstance().showToast(getPageContext(), R.string.verify_code_error);
				break;
			case 104:
				//验证超时
				MessageHelper.getInstance().showToast(getPageContext(), R.string.verify_code_over_time);
				break;
			default:
				//登陆失败
				MessageHelper.getInstance().showToast(getPageContext(), R.string.login_fa);
				break;
			}
			break;
		}
	}
}
