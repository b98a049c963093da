/*
 * Binds an account to the profile carried in the launching intent: the user enters an account id
 * and phone number, picks a country code from SelectCountryListActivity, requests a verification
 * code, then submits all three with the profile's code, head image and name. The requesting flag
 * ties the code button to the network call and to a 120-second countdown. The countdown runs on a
 * Timer thread and reports each tick through the page handler as message 3, then as message 2 at
 * the end. On a successful bind, the returned login data is saved and MainActivity replaces this
 * page.
 */
package merry.koreashopbuyer;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.AppManager;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.zenvirix.ddm.base.MainActivity;
import com.zenvirix.ddm.api.UserApi2;
import com.zenvirix.ddm.model.ApiResult;

import java.util.Timer;
import java.util.TimerTask;

import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.model.HxLoginInfoModel;
import merry.koreashopbuyer.model.LoginModel;

/**
 * 绑定账号页面
 */
public class WjhBindDDMAccountActivity extends BaseInitActivity implements
		View.OnClickListener {

	private EditText userIdEditText, telEditText,
			verifyCodeEditText;
	private TextView getVerifyCodeTextView,
			countryCodeTextView,countryNameTextView,
			sureBindTextView;
	/**
	 * Seconds left in the resend countdown; written by the timer thread on each tick and read on
	 * the handler side when message 3 is shown.
	 */
	private int time;
	private String countryCode = "86";//默认中国为国码
	/**
	 * Assigned in the bind success callback from the parsed response; handler message 4 also saves
	 * whatever it holds at that time.
	 */
	private LoginModel loginModel;
	/**
	 * True from the moment a code request is sent until it fails, returns a code other than 100,
	 * or the countdown ends; while true, taps on the code button are ignored.
	 */
	private boolean requesting = false;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_wjh_bind_hx_code, null);
		userIdEditText = getViewByID(view, R.id.et_bhxc_user_id);
		countryCodeTextView = getViewByID(view, R.id.tv_login_country_code);
		countryNameTextView = getViewByID(view, R.id.tv_login_country_name);
		telEditText = getViewByID(view, R.id.et_login_tel);
		verifyCodeEditText = getViewByID(view, R.id.et_login_code);
		getVerifyCodeTextView = getViewByID(view, R.id.tv_login_code);
		sureBindTextView = getViewByID(view, R.id.tv_sure_bind_ddm);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.bind_account);
	}

	@Override
	public void initListeners() {
		countryNameTextView.setOnClickListener(this);
		getVerifyCodeTextView.setOnClickListener(this);
		sureBindTextView.setOnClickListener(this);
	}
	
	/**
	 * Starts at once and ticks every second: ticks with time 120 down to 1 post message 3, and the
	 * tick at 0 cancels the timer and posts message 2, so the button unlocks after 121 ticks,
	 * about two minutes.
	 */
	private void startClock() {
		time = 120;
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (time == 0) {
					timer.cancel();
					getHandler().sendEmptyMessage(2);
				} else {
					getHandler().sendEmptyMessage(3);
				}
				time--;
			}
		}, 0, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the country picker started in onClick; the returned number is
		// shown with a plus sign and becomes the countryCode sent with later code requests.
		if (Activity.RESULT_OK == resultCode && 0 == requestCode) {
			countryCode = data.getStringExtra("areaNo");
			countryCodeTextView.setText("+" + countryCode);
			countryNameTextView.setText(data.getStringExtra("areaName"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sure_bind_ddm://确认绑定
			bindAccount();
			break;
		case R.id.tv_login_code://获取验证码
			// Ignored while a request is pending or a countdown is running.
			if (requesting) {
				return;
			}
			String accountIdString=userIdEditText.getText().toString().trim();
			if(TextUtils.isEmpty(accountIdString)){
				MessageHelper.getInstance().showToast(getPageContext(), R.string.input_account_id);
				return;
			}
			String telString = telEditText.getText().toString().trim();
			if (TextUtils.isEmpty(telString)) {
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.input_tel_num);
				return;
			}
			// Set before the call so a second tap cannot send a duplicate request while the first
			// is pending.
			requesting = true;
			// The call is registered with the base page under the key getVerifyCode; result code
			// 100 starts the countdown and keeps requesting true, while any other code or a
			// network failure clears it so the user can retry at once.
			UserApi2.getMobileCode("4", accountIdString, telString, countryCode,
					call -> addRequestCallToMap("getVerifyCode", call),
					(call, result) -> {
						ApiResult<String> apiResult = new ApiResult<>(result);
						if (100 == apiResult.code) {
							startClock();
						} else {
							requesting = false;
							MessageHelper.getInstance().showToast(getPageContext(),
									apiResult.message);
						}
					},
					(call, t) -> {
						requesting = false;
						defaultFailureCallBack(call);
					});
			break;
		case R.id.tv_login_country_name://选择国家名称
			Intent intent = new Intent(getPageContext(), SelectCountryListActivity.class);
			this.startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * 绑定账号
	 */
	private void bindAccount(){
		// Fields are checked in the order account id, phone, code, and the first empty one shows
		// its own toast and stops the bind.
		final String accountIdString=userIdEditText.getText().toString().trim();
		if (TextUtils.isEmpty(accountIdString)) {
			MessageHelper.getInstance().showToast(getPageContext(),
					R.string.input_account_id);
			return;
		}
		String telString = telEditText.getText().toString().trim();
		if (TextUtils.isEmpty(telString)) {
			MessageHelper.getInstance().showToast(getPageContext(),
					R.string.input_tel_num);
			return;
		}
		String verifyCodeString = verifyCodeEditText.getText().toString().trim();
		if (TextUtils.isEmpty(verifyCodeString)) {
			MessageHelper.getInstance().showToast(getPageContext(),
					R.string.input_verify_code);
			return;
		}
		// The profile comes from the intent extra hx_info_model; its code is sent as the openid
		// along with its head image and name.
		final HxLoginInfoModel model=(HxLoginInfoModel) getIntent().getSerializableExtra("hx_info_model");
		String openidString=model.getHxCode();
		String imgUrlString=model.getUserHeadImg();
		String nicknameString=model.getUserName();
		// The dialog is dismissed in the success callback, and the server message is toasted for
		// every response whatever its code.
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.binding);
		UserApi2.bindDdmAccount(accountIdString, openidString, imgUrlString, nicknameString, telString, verifyCodeString,
				call -> addRequestCallToMap("bindDDMAccount", call),
				(call, result) -> {
					MessageHelper.getInstance().dismissDialog();
					ApiResult apiResult = new ApiResult<>(result);
					MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
					if(100==apiResult.code){
						// Runs only on result code 100; any other code leaves the user on this
						// page with the toasted message so the input can be corrected.
						AppManager.getInstance().finishActivities(3);
						// The bound account's login data is stored before the main page opens.
						loginModel = ModelParser.parseModelIfCode("code", "result", LoginModel.class, result, true);
						UserPrefs.saveLoginModel(getPageContext(), loginModel);
						startActivity(new Intent(getPageContext(),MainActivity.class));
						finish();
					}
				},
				(call, t) -> defaultFailureCallBack(call));
	}

	/**
	 * Every message, countdown ticks included, first dismisses any progress dialog. Message 1 maps
	 * a code-request result in arg1 to a toast, and message 4 maps a bind result the same way.
	 */
	@Override
	public void processHandlerMsg(Message msg) {
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case 1://获取验证码
			// Only 100 keeps the button locked, because that case starts the countdown, which
			// unlocks it when it finishes.
			if(100!=msg.arg1){
				requesting=false;
			}
			switch (msg.arg1) {
			case 100:
				MessageHelper.getInstance().showToast(
						getPageContext(), R.string.get_verify_code_su);
				//倒计时
				startClock();
				break;
			case 103:
				MessageHelper.getInstance().showToast(
						getPageContext(), R.string.tel_error);
				break;
			case 104:
				MessageHelper.getInstance().showToast(
						getPageContext(), R.string.tel_not_bind_account);
				break;
			case 105:
				MessageHelper.getInstance().showToast(
						getPageContext(), R.string.account_error);
				break;
			case 106:
				MessageHelper.getInstance().showToast(
						getPageContext(), R.string.already_add_goods);
				break;
			case 107://账号和手机号不匹配
				MessageHelper.getInstance().showToast(
						getPageContext(), R.string.account_not_true_with_tel);
				break;
			case -1:
				MessageHelper.getInstance().showToast(
						getPageContext(), R.string.net_error);
				break;
			default:
				MessageHelper.getInstance().showToast(
						getPageContext(), R.string.get_verify_code_fa);
				break;
			}
			break;
		case 2:
			// The countdown has ended, so the button accepts a new request.
			requesting=false;
			getVerifyCodeTextView.setText(R.string.send_code_again);
			break;
		case 3:
			// The label is the remaining seconds followed by the send_latter text, for example 45
			// followed by that string.
			String str = getResources().getString(R.string.send_latter);
			getVerifyCodeTextView.setText(time + str);
			break;
		case 4://绑定账号结果
			switch (msg.arg1) {
			case 100://绑定成功
				MessageHelper.getInstance().showToast(
						getPageContext(), R.string.bind_su);
				// Mirrors the success path of bindAccount: other pages are closed, the login data
				// is saved, then MainActivity opens.
				AppManager.getInstance().finishActivities(3);
				UserPrefs.saveLoginModel(getPageContext(), loginModel);
				startActivity(new Intent(getPageContext(),MainActivity.class));
				finish();
				break;
			case 103:
				MessageHelper.getInstance().showToast(
						getPageContext(), R.string.account_not_exist);
				break;
			case 104:
				MessageHelper.getInstance().showToast(
						getPageContext(), R.string.verify_code_error);
				break;
			case 105:
				MessageHelper.getInstance().showToast(
						getPageContext(), R.string.verify_code_over_time);
				break;
			case -1:
				MessageHelper.getInstance().showToast(
						getPageContext(), R.string.hh_net_error);
				break;
			default:
				MessageHelper.getInstance().showToast(
						getPageContext(), R.string.bind_fa);
				break;
			}
			break;
		default:
			break;
		}
	}
}
