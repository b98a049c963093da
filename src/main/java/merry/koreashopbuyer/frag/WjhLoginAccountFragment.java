/*
 * Fragment for the account-and-password login screen, with a link to password recovery. A login
 * click checks the trimmed inputs and shows a progress dialog. It then runs the network login on a
 * new thread, sending the stored push token along. The result code and parsed model go back
 * through the fragment's handler as one message. processHandlerMsg closes the dialog, shows a
 * toast for the code and, on success, saves the user info and closes the host activity.
 */
package merry.koreashopbuyer.frag;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.fragment.BaseViewFragment;

import merry.koreashopbuyer.FindPswActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.data.BasicDataManager;
import merry.koreashopbuyer.data.JsonParse;
import merry.koreashopbuyer.model.LoginModel;
import merry.koreashopbuyer.utils.UserInfoUtils;

/**帐号登录页面*/ 
public class WjhLoginAccountFragment extends BaseViewFragment implements View.OnClickListener {
	
	/**
	 * The message tag for the login result; it is the only message type that processHandlerMsg
	 * acts on.
	 */
	private static final int LOGIN = 0;
	private EditText loginEditText;
	private EditText pswEditText;
	private TextView loginTextView;
	private TextView findPswTextView;
	
	@Override
	public View initView() {
		View view  = View.inflate(getPageContext(), R.layout.fragment_wjh_login_account, null);
		loginEditText = (EditText) findView(view, R.id.tv_login_name);
		pswEditText = (EditText) findView(view, R.id.et_login_psw);
		loginTextView = (TextView) findView(view, R.id.tv_login);
		findPswTextView = (TextView) findView(view, R.id.tv_login_find_psw);
		return view;
	}

	@Override
	public void initValues() {
		// Hides the base fragment's top container, so this page shows no title bar.
		getTopContainer().setVisibility(View.GONE);
	}

	@Override
	public void initListeners() {
		loginTextView.setOnClickListener(this);
		findPswTextView.setOnClickListener(this);
	}

	/**登录*/
	private void login() {
		// Both inputs are trimmed, so input of only spaces counts as empty. The name is checked
		// before the password, so at most one prompt toast appears.
		final String name = loginEditText.getText().toString().trim();
		final String psw = pswEditText.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.input_login_name);
		} else if (TextUtils.isEmpty(psw)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.input_psw);
		} else {
			// Reads the saved push token so the server can link this device to the login.
			final String deviceToken = UserInfoUtils.getUserInfo(getPageContext(), "push_token");
			MessageHelper.getInstance().showDialog(getPageContext(), R.string.logging);
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					//进行登录操作
					String result = BasicDataManager.login(name, psw, deviceToken);
					int code = JsonParse.getResponceCode(result);
					LoginModel model = ModelParser.parseModelIf("code", "100", "result", LoginModel.class, result, true);
					// The response code goes in arg1 and the model in obj. The handler casts obj
					// to LoginModel only when the code is 100.
					Message msg = getHandler().obtainMessage();
					msg.what = LOGIN;
					msg.arg1 = code;
					msg.obj = model;
					sendPageMessage(msg);
				}
			}).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login:
			//进行登录
			login();
			break;
		case R.id.tv_login_find_psw:
			//找回密码
			Intent registerIntent = new Intent(getPageContext(), FindPswActivity.class);
			startActivity(registerIntent);
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The dialog is closed before any branching, so every result clears it. Codes other than
		// -1, 100, 101 and 104 close it without a toast.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case LOGIN:
			switch (msg.arg1) {
			case -1:
				//网络异常
				MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				//登录成功
				MessageHelper.getInstance().showToast(getPageContext(), R.string.login_su);
				UserInfoUtils.saveUserInfo(getPageContext(), (LoginModel) msg.obj);
				// The user info is saved before the host activity finishes, so the login state is
				// stored when this screen closes.
				getActivity().finish();
				break;
			case 101:
				//登录失败
				MessageHelper.getInstance().showToast(getPageContext(), R.string.login_fa);
				break;
			case 104:
				//用户名和密码错误
				MessageHelper.getInstance().showToast(getPageContext(), R.string.login_name_error);
				break;
			}
			break;
		}
	}
	

}
