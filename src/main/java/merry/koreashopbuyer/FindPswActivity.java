/*
 * Runs the forgotten-password flow. The user picks a country calling code in a separate screen,
 * fills in a login name and phone number, requests a verification code through UserApi2, then
 * submits that code to reset the password. The chosen code is kept in areaNo, and both requests
 * refuse to run until it is set. A successful code request starts a 120-second Timer whose ticks
 * reach the UI only as handler messages, which processHandlerMsg turns into countdown text on the
 * send button. The codeRequesting flag ties the request and the countdown together, blocking
 * further code requests until the countdown ends or the request fails.
 */
package merry.koreashopbuyer;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.zenvirix.ddm.api.UserApi2;
import com.zenvirix.ddm.model.ApiResult;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回密码的Activity
 */
public class FindPswActivity extends BaseInitActivity implements View.OnClickListener {

	private EditText nameEdit;
	private EditText telEdit;
	private EditText verifyCodeEdit;
	private TextView getCodeView;
	private TextView submitView;
	private LinearLayout countryCodeLayout;
	private TextView countryCodeView;
	private TextView countryNameView;

	/**
	 * Calling code returned by the country picker; while it is empty, both requestVerifyCode and
	 * submitFindPsw stop with a toast.
	 */
	private String areaNo = "";
	/**
	 * True from the moment a code request is sent until it fails or the countdown ends, so taps on
	 * the send button in between are ignored.
	 */
	private boolean codeRequesting = false;
	/**
	 * Seconds left in the resend countdown, written by the timer thread and read when a tick
	 * message is handled.
	 */
	private int countdownSeconds;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_find_psw, null);
		nameEdit = (EditText) getViewByID(view, R.id.tv_fp_name);
		telEdit = (EditText) getViewByID(view, R.id.tv_fp_tel);
		verifyCodeEdit = (EditText) getViewByID(view, R.id.tv_fp_verfy_code);
		getCodeView = (TextView) getViewByID(view, R.id.tv_fp_get_verfy_code);
		submitView = (TextView) getViewByID(view, R.id.tv_fp_sure);
		countryCodeLayout = (LinearLayout) getViewByID(view, R.id.ll_fp_choose_country_code);
		countryCodeView = (TextView) getViewByID(view, R.id.tv_fh_country_code);
		countryNameView = (TextView) getViewByID(view, R.id.tv_fh_country_name);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.find_psw);
	}

	@Override
	public void initListeners() {
		getCodeView.setOnClickListener(this);
		submitView.setOnClickListener(this);
		countryCodeLayout.setOnClickListener(this);
	}

	private void startCountdown() {
		// Trace: the first run fires at once with 120 and sends a tick, then 119 down to 1 send
		// ticks a second apart, and the run that sees 0 cancels the timer and sends message 1,
		// about 120 seconds after the start.
		countdownSeconds = 120;
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (countdownSeconds == 0) {
					timer.cancel();
					sendHandlerMessage(1);
				} else {
					sendHandlerMessage(2);
				}
				// The decrement comes after the message is sent, so the tick text uses whatever
				// value the counter holds when the handler runs.
				countdownSeconds--;
			}
		}, 0, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 4 is the one used to open SelectCountryListActivity in onClick, so only
		// that picker's result updates the country fields.
		if (resultCode == Activity.RESULT_OK && requestCode == 4) {
			areaNo = data.getStringExtra("areaNo");
			String codeText = String.format(getString(R.string.format_country_code), areaNo);
			countryCodeView.setText(codeText);
			countryNameView.setText(data.getStringExtra("areaName"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_fp_choose_country_code:
			startActivityForResult(new Intent(getPageContext(), SelectCountryListActivity.class), 4);
			break;
		case R.id.tv_fp_get_verfy_code:
			requestVerifyCode();
			break;
		case R.id.tv_fp_sure:
			submitFindPsw();
			break;
		}
	}

	private void requestVerifyCode() {
		String name = nameEdit.getText().toString().trim();
		String tel = telEdit.getText().toString().trim();
		// Checks run in a fixed order (country code, name, phone), and only the first missing
		// field is reported.
		if (TextUtils.isEmpty(areaNo)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.choose_country_code);
			return;
		}
		if (TextUtils.isEmpty(name)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.input_login_name);
			return;
		}
		if (TextUtils.isEmpty(tel)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.input_tel);
			return;
		}
		// The duplicate-request guard comes after validation, so invalid input still gets a toast
		// even while a countdown is running.
		if (codeRequesting) {
			return;
		}
		codeRequesting = true;
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.get_verify_coding);
		UserApi2.getFindPasswordCode(areaNo, name, tel, call -> addRequestCallToMap("getVerfyCode", call), (call, response) -> {
			MessageHelper.getInstance().dismissDialog();
			ApiResult result = new ApiResult<>(response);
			// On result code 100, codeRequesting stays true and is cleared only by the countdown's
			// final message; any other code clears it at once and shows the server's message.
			if (100 == result.code) {
				startCountdown();
			} else {
				codeRequesting = false;
				MessageHelper.getInstance().showToast(getPageContext(), result.message);
			}
		}, (call, tr) -> {
			// A transport failure also clears the flag so the user can try again.
			codeRequesting = false;
			defaultFailureCallBack(call);
		});
	}

	private void submitFindPsw() {
		String name = nameEdit.getText().toString().trim();
		String tel = telEdit.getText().toString().trim();
		if (TextUtils.isEmpty(areaNo)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.choose_country_code);
			return;
		}
		if (TextUtils.isEmpty(name)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.input_login_name);
			return;
		}
		if (TextUtils.isEmpty(tel)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.input_tel);
			return;
		}
		String verifyCoding = verifyCodeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(verifyCoding)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.input_verify_code);
			return;
		}
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.find_pswing);
		// Arguments go in a different order from getFindPasswordCode: name, code, phone, then
		// calling code.
		UserApi2.findPassword(name, verifyCoding, tel, areaNo, call -> addRequestCallToMap("findPsw", call), (call, response) -> {
			MessageHelper.getInstance().dismissDialog();
			ApiResult result = new ApiResult<>(response);
			// The server's message is shown whatever the outcome, and the screen closes only on
			// code 100.
			MessageHelper.getInstance().showToast(getPageContext(), result.message);
			if (100 == result.code) {
				finish();
			}
		}, (call, tr) -> defaultFailureCallBack(call));
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every message, countdown ticks included, dismisses the progress dialog.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		// Message 0 maps a verification-request result in arg1 to a toast; only 100 starts the
		// countdown, and every other value clears codeRequesting so the button works again.
		case 0:
			switch (msg.arg1) {
			case 100:
				startCountdown();
				break;
			case 101:
				codeRequesting = false;
				MessageHelper.getInstance().showToast(getPageContext(), R.string.get_verify_code_error);
				break;
			case 103:
				codeRequesting = false;
				MessageHelper.getInstance().showToast(getPageContext(), R.string.tel_error);
				break;
			case 104:
				codeRequesting = false;
				MessageHelper.getInstance().showToast(getPageContext(), R.string.msg_send_fail);
				break;
			case -1:
				codeRequesting = false;
				MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			default:
				codeRequesting = false;
				MessageHelper.getInstance().showToast(getPageContext(), R.string.get_verify_code_fa);
				break;
			}
			break;
		case 1:
			codeRequesting = false;
			getCodeView.setText(R.string.send_code_again);
			break;
		case 2:
			String sendStr = getPageContext().getResources().getString(R.string.send_latter);
			// The label is the remaining seconds followed by the send_latter text, for example 87
			// followed by that string.
			getCodeView.setText(countdownSeconds + sendStr);
			break;
		// Message 3 maps a reset result in arg1: 100 shows success and closes the screen, the
		// listed error codes show specific toasts, and an unlisted code shows nothing.
		case 3:
			switch (msg.arg1) {
			case 100:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.find_psw_su);
				finish();
				break;
			case 101:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.find_psw_fa);
				break;
			case 103:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.code_over_time);
				break;
			case 104:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.code_error);
				break;
			case 105:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.tel_error);
				break;
			case 106:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.msg_send_fail);
				break;
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			}
			break;
		}
	}
}
