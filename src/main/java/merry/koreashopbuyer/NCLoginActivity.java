/*
 * Lets the user sign in with a phone number and an SMS verification code, with a country picker
 * that sets the area number. Clicks go through onClick, which opens the picker, requests a code or
 * submits the login. Each network call runs on its own thread and posts a Message whose what tells
 * processHandlerMsg the kind: 0 login result, 1 code-request result, 2 countdown ended, 3
 * countdown tick. A successful login stores the phone and area number in UserPrefs and finishes.
 * areaNo, canSendCode and countdown are shared by the click handlers, the timer thread and the
 * handler.
 */
package merry.koreashopbuyer;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.ui.BaseInitActivity;

import java.util.Timer;
import java.util.TimerTask;

import merry.koreashopbuyer.data.NCDataManager;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.util.UserPrefs;

/**
 * 登录界面
 */
public class NCLoginActivity extends BaseInitActivity implements View.OnClickListener {

	private TextView tv_country_code, tv_country_name, tv_code, tv_sure;
	private EditText et_tel, et_code;
	/**
	 * Used until a country is picked; it is sent with the code request and saved on a successful
	 * login.
	 */
	private String areaNo = "86";

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_nc_login, null);
		tv_country_code = (TextView) ViewFinder.findView(view, R.id.tv_login_country_code);
		tv_country_name = (TextView) ViewFinder.findView(view, R.id.tv_login_country_name);
		et_tel = (EditText) ViewFinder.findView(view, R.id.et_login_tel);
		et_code = (EditText) ViewFinder.findView(view, R.id.et_login_code);
		tv_code = (TextView) ViewFinder.findView(view, R.id.tv_login_code);
		tv_sure = (TextView) ViewFinder.findView(view, R.id.tv_login_sure);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.login);
	}

	@Override
	public void initListeners() {
		tv_country_name.setOnClickListener(this);
		tv_code.setOnClickListener(this);
		tv_sure.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result that carries data changes the area, so a cancelled picker keeps the
		// previous areaNo and labels; the request code is not checked.
		if (resultCode == Activity.RESULT_OK && data != null) {
			areaNo = data.getStringExtra("areaNo");
			tv_country_code.setText("+" + areaNo);
			tv_country_name.setText(data.getStringExtra("areaName"));
		}
	}

	/**
	 * 登录网络请求
	 */
	private void login() {
		String tel = et_tel.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.input_tel_num);
			return;
		}
		String code = et_code.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.input_verify_code);
			return;
		}
		// processHandlerMsg dismisses this dialog on every message it handles, including the login
		// reply.
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.logging);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = NCDataManager.login(et_tel.getText().toString().trim(), et_code.getText().toString().trim());
				Log.i("debug", "result==" + result);
				// The parsed code travels in arg1; processHandlerMsg maps 100 to success, 103 and
				// 104 to code errors, -1 and 100001 to network errors, and ignores any other
				// value.
				int code = ResponseParser.parseResultCode(result);
				Message msg = getHandler().obtainMessage();
				msg.what = 0;
				msg.arg1 = code;
				getHandler().sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 发送短信验证码网络请求
	 */
	private void sendCode() {
		String tel = et_tel.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.input_tel_num);
			return;
		}
		// No dialog is shown for the code request.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = NCDataManager.getVerifyCode(et_tel.getText().toString().trim(), areaNo);
				Log.i("debug", "result==" + result);
				int code = ResponseParser.parseResultCode(result);
				Message msg = getHandler().obtainMessage();
				msg.what = 1;
				msg.arg1 = code;
				getHandler().sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Seconds left before another code can be requested; the timer thread writes it and the case 3
	 * handler reads it.
	 */
	private int countdown;

	private void startCountdown() {
		// Starting at 120 and counting down to 0 gives 121 timer runs: 120 tick messages, then one
		// end message about 120 seconds later.
		countdown = 120;
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				// At zero the timer is cancelled before message 2 is sent, so no tick can follow
				// the end message.
				if (countdown == 0) {
					timer.cancel();
					getHandler().sendEmptyMessage(2);
				} else {
					getHandler().sendEmptyMessage(3);
				}
				countdown--;
			}
		};
		// Runs immediately and then every 1000 ms.
		timer.schedule(task, 0, 1000);
	}

	/**
	 * Blocks repeat code requests; set false on a successful send and on each tick, and true again
	 * when the countdown ends.
	 */
	private boolean canSendCode = true;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login_country_name:
			startActivityForResult(new Intent(getPageContext(), SelectCountryListActivity.class), 0);
			break;
		case R.id.tv_login_code:
			// While a countdown runs, taps on the code button do nothing.
			if (canSendCode) {
				sendCode();
			}
			break;
		case R.id.tv_login_sure:
			login();
			break;
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Runs for every message, countdown ticks included.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case 0:
			switch (msg.arg1) {
			case 100:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.login_su);
				UserPrefs.putValue(getPageContext(), "mobile_tel", et_tel.getText().toString().trim());
				UserPrefs.putValue(getPageContext(), "area_no", areaNo);
				finish();
				break;
			case 100001:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.net_contact_error);
				break;
			case 103:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.verify_code_over_time);
				break;
			case 104:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.verify_code_error);
				break;
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			default:
				break;
			}
			break;
		case 1:
			switch (msg.arg1) {
			// Only a success starts the 120-second countdown; failures leave canSendCode
			// unchanged, so the user can retry at once.
			case 100:
				canSendCode = false;
				startCountdown();
				return;
			case 103:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.tel_error);
				break;
			// Any code other than 100 or 103 is reported as a connection error.
			default:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.net_contact_error);
				return;
			}
			break;
		case 2:
			canSendCode = true;
			tv_code.setText(R.string.send_code_again);
			break;
		case 3:
			canSendCode = false;
			String str = getResources().getString(R.string.send_latter);
			// The label reads countdown when the message is handled; with 87 left it shows 87
			// followed by the send_latter text.
			tv_code.setText(countdown + str);
			break;
		}
	}
}
