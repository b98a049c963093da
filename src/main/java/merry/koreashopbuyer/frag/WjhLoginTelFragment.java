/*
 * Lets a user sign in with a phone number and an SMS verification code. Tapping the country row
 * opens a country picker, and its result sets the dialling code. The code button starts a
 * background request for a verification code, and the confirm button starts a background login
 * request. Each background thread posts a Message to processHandlerMsg, which shows toasts, starts
 * a per-second countdown once a code is sent, or saves the login result and finishes the activity.
 * The flag threadIsGetVerifyCode is shared across these steps, so only one code request or
 * countdown is active at a time.
 */
package merry.koreashopbuyer.frag;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.fragment.BaseViewFragment;

import java.util.Timer;
import java.util.TimerTask;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.SelectCountryListActivity;
import merry.koreashopbuyer.data.BasicDataManager;
import merry.koreashopbuyer.data.JsonParse;
import merry.koreashopbuyer.model.LoginModel;
import merry.koreashopbuyer.utils.UserInfoUtils;

public class WjhLoginTelFragment extends BaseViewFragment implements View.OnClickListener {
	
	/**
	 * Message codes posted to the page handler. GET_CODE_AGAIN ends the countdown, and
	 * AFTER_SECOND is one tick of it.
	 */
	private static final int GET_CODE_AGAIN = 1;
	private static final int AFTER_SECOND = 2;
	private static final int GET_VERIFY_CODE = 0;
	private static final int QUICKLY_LOGIN = 3;

	/**
	 * Request code for the country picker, matched against results in onActivityResult.
	 */
	public static final int CHOOSE_COUNTRY_CODE = 4;

	// 控件相关声明
	private LinearLayout chooseCountryCodeLayout;
	private TextView countryCodeTextView;
	private TextView countryNameTextView;
	private EditText telEditText;
	private EditText codeEditText;
	private TextView getCodeTextView;
	private TextView sureTextView;

	/**
	 * Sent as the dialling code with both requests, and replaced by the picker's areaNo extra.
	 */
	private String countryCode = "86";//默认是中国，区号是86
	/**
	 * Seconds left in the countdown. The timer thread writes it, and the handler reads it to build
	 * the button text.
	 */
	private int time;
	/**
	 * Set true when a code request starts. It is cleared only when the request fails or the
	 * countdown ends, so extra taps on the code button do nothing until then.
	 */
	private boolean threadIsGetVerifyCode = false;


	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.fragment_login_tel, null);
		// 初始化控件
		chooseCountryCodeLayout = (LinearLayout) findView(view, R.id.ll_flt_choose_code);
		countryCodeTextView = (TextView) findView(view, R.id.tv_flt_country_code);
		countryNameTextView = (TextView) findView(view, R.id.tv_flt_country_name);

		telEditText = (EditText) findView(view, R.id.et_flt_tel);
		codeEditText = (EditText) findView(view, R.id.et_flt_code);
		getCodeTextView = (TextView) findView(view, R.id.tv_flt_get_verfy_code);
		sureTextView = (TextView) findView(view, R.id.tv_flt_sure);
		return view;
	}

	@Override
	public void initValues() {
		getTopContainer().setVisibility(View.GONE);
	}

	@Override
	public void initListeners() {
		getCodeTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
		chooseCountryCodeLayout.setOnClickListener(this);
	}
	// 获取验证码之后的倒计时
	private void showTime() {
		// The task runs at once and then every 1000 ms. Values 120 down to 1 each post
		// AFTER_SECOND, and at 0 the timer is cancelled and GET_CODE_AGAIN is posted, so the
		// button stays locked for about two minutes.
		time = 120;
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (time == 0) {
					timer.cancel();
					sendEmptyPageMessage(GET_CODE_AGAIN);
				} else {
					sendEmptyPageMessage(AFTER_SECOND);
				}
				time--;
			}
		}, 0, 1000);
	}
	private void getVerfyCode() {
		// countryCode starts as 86, so it can only be empty or null here if the picker returned no
		// areaNo extra.
		if(TextUtils.isEmpty(countryCode)){
			MessageHelper.getInstance().showToast(getPageContext(), R.string.choose_country_code);
			return;
		}
		final String tel = telEditText.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			// 号码为空
			MessageHelper.getInstance().showToast(getPageContext(), R.string.input_tel);
			return;
		} 
		// A tap while a request is pending or the countdown runs falls through without any
		// feedback.
		if (!threadIsGetVerifyCode) {
			threadIsGetVerifyCode = true;
			MessageHelper.getInstance().showDialog(getPageContext(), R.string.get_verify_coding);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The network call runs off the UI thread, and only the parsed response code
					// is passed back, in arg1.
					String result = BasicDataManager.getQuicklyVerfyCode("1","0", tel ,countryCode);
					int code = JsonParse.getResponceCode(result);
					Message msg = getHandler().obtainMessage();
					msg.what = GET_VERIFY_CODE;
					msg.arg1 = code;
					sendPageMessage(msg);
				}
			}).start();
		}
	}
	// 快速登录
	private void quicklyLogin() {
		if(TextUtils.isEmpty(countryCode)){
			MessageHelper.getInstance().showToast(getPageContext(), R.string.choose_country_code);
			return;
		}
		final String tel = telEditText.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			// 号码为空
			MessageHelper.getInstance().showToast(getPageContext(), R.string.input_tel);
			return;
		}

		final String verifyCode = codeEditText.getText().toString().trim();
		if (TextUtils.isEmpty(verifyCode)) {
			// 验证码为空
			MessageHelper.getInstance().showToast(getPageContext(), R.string.input_verify_code);
			return;
		}
		// The stored push token is read on the UI thread and captured for the login request.
		final String deviceToken = UserInfoUtils.getUserInfo(getPageContext(), "push_token");
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.logging);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = BasicDataManager.quicklyLogin("0", tel, countryCode,verifyCode, deviceToken);
				int code = JsonParse.getResponceCode(result);
				// The parsed model travels in obj and is only cast and saved in the 100 branch of
				// the handler.
				LoginModel model = ModelParser.parseModelIf("code", "100", "result", LoginModel.class, result, true);
				Message msg = getHandler().obtainMessage();
				msg.what = QUICKLY_LOGIN;
				msg.arg1 = code;
				msg.obj = model;
				sendPageMessage(msg);
			}
		}).start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If the picker returns no areaNo extra, countryCode becomes null and both requests stop
		// at their empty-code check.
		if(resultCode == getActivity().RESULT_OK && requestCode == CHOOSE_COUNTRY_CODE){
			countryCode =  data.getStringExtra("areaNo");
			String countryCodeStr = String.format(getString(R.string.format_country_code), countryCode);
			countryCodeTextView.setText(countryCodeStr);
			countryNameTextView.setText(data.getStringExtra("areaName"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_flt_choose_code:
				Intent intent = new Intent(getPageContext(), SelectCountryListActivity.class);
				startActivityForResult(intent, CHOOSE_COUNTRY_CODE);
				break;
			case R.id.tv_flt_get_verfy_code:
				getVerfyCode();
				break;
			case R.id.tv_flt_sure:
				quicklyLogin();
				break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed on every message, including each countdown tick, because any reply ends the
		// loading dialog that the two requests show.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case GET_VERIFY_CODE:
			switch (msg.arg1) {
			// On 100 the flag stays true, which keeps the code button locked until GET_CODE_AGAIN
			// arrives.
			case 100:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.get_verify_code_su);
				showTime();
				break;
			case 103:
				threadIsGetVerifyCode = false;
				MessageHelper.getInstance().showToast(getPageContext(), R.string.tel_error);
				break;
				case 104:
					threadIsGetVerifyCode = false;
					MessageHelper.getInstance().showToast(getPageContext(), R.string.tel_not_bind_account);
					break;
				case 105:
					threadIsGetVerifyCode = false;
					MessageHelper.getInstance().showToast(getPageContext(), R.string.account_error);
					break;
			// -1 is treated as a network failure. Every failure code clears the flag so the user
			// can retry at once.
			case -1:
				threadIsGetVerifyCode = false;
				MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			default:
				threadIsGetVerifyCode = false;
				MessageHelper.getInstance().showToast(getPageContext(), R.string.get_verify_code_fa);
				break;
			}
			break;
		case GET_CODE_AGAIN:
			threadIsGetVerifyCode = false;
			getCodeTextView.setText(R.string.send_code_again);
			break;
		case AFTER_SECOND:
			String show = getPageContext().getResources().getString(R.string.send_latter);
			// Shows the seconds left followed by the send_latter text, for example 87 and then
			// that suffix.
			getCodeTextView.setText(time + show);
			break;
			// Any login failure only shows a toast and leaves the page open with the fields as
			// entered.
			case QUICKLY_LOGIN:
				switch (msg.arg1) {
					case 100:
						MessageHelper.getInstance().showToast(getPageContext(), R.string.login_su);
						MessageHelper.getInstance().showToast(getPageContext(), R.string.login_su);
						// The model is saved to the user info store, and the host activity is then
						// finished, closing this screen.
						LoginModel loginModel = (LoginModel) msg.obj;
						UserInfoUtils.saveUserInfo(getPageContext(), loginModel);
						getActivity().finish();
						break;
					case 101:
						MessageHelper.getInstance().showToast(getPageContext(), R.string.find_psw_fa);
						break;
					case 103:
						MessageHelper.getInstance().showToast(getPageContext(), R.string.verify_code_error);
						break;
					case 104:
						MessageHelper.getInstance().showToast(getPageContext(), R.string.verify_code_over_time);
						break;
					case -1:
						MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
						break;
					default:
						MessageHelper.getInstance().showToast(getPageContext(), R.string.login_fa);
						break;
				}
				break;
		}
	}

}
