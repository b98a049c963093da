/*
 * Lets the user submit a text correction report. If the top view is a DefaultTopView, its "more"
 * button calls addCorrectData. That method rejects empty input, or else sends the text with the
 * user id on a new thread. The result code returns through the handler to processHandlerMsg, which
 * closes the progress dialog, shows a toast and finishes the screen on success.
 */
package merry.koreashopbuyer;

import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.albetia.hhbaseutils.ui.BaseInitActivity;

import merry.koreashopbuyer.data.BasicDataManager;
import merry.koreashopbuyer.data.JsonParse;
import merry.koreashopbuyer.utils.UserInfoUtils;

/**
 * 功能：商家找错
 */
public class WjhBusinessFindErrorActivity extends BaseInitActivity implements View.OnClickListener {

	private static final int BUSINESS_CORRECT = 0;
	private EditText contentEditText;//内容

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_wjh_business_find_error, null);
		contentEditText = (EditText) getViewByID(view, R.id.et_wjh_bfe_content);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.add_business_find_error);
		HHTopViewManagerImp avalibleManager = getTopManager().getTopViewManager();
		// Only a DefaultTopView gets the submit label and listener; with any other top view,
		// nothing on this screen starts a submission.
		if (avalibleManager instanceof DefaultTopView) {
			DefaultTopView defaultTopViewManager = (DefaultTopView) avalibleManager;
			defaultTopViewManager.getMoreView().setText(R.string.to_up);
			defaultTopViewManager.getMoreView().setTextColor(Color.WHITE);
			defaultTopViewManager.getMoreView().setOnClickListener(this);
		}
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.hh_tv_top_more:
				addCorrectData();
				break;
			default:
				break;
		}
	}

	/**
	 * 功能：添加纠错数据
	 */
	private void addCorrectData() {
		final String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		final String correctContent = contentEditText.getText().toString().trim();
		// Text that is empty or only spaces after trimming gets a toast and no request.
		if (TextUtils.isEmpty(correctContent)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.please_add_correct_info);
		} else {
			// The progress dialog stays up until processHandlerMsg dismisses it.
			MessageHelper.getInstance().showDialog(getPageContext(), R.string.to_uping);
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = BasicDataManager.addCorrectData(userId, correctContent);
					int code = JsonParse.getResponceCode(result);
					Message msg = getNewHandlerMessage();
					msg.what = BUSINESS_CORRECT;
					// arg1 carries the code: -1 shows the network error, 100 means success, and
					// any other value means failure.
					msg.arg1 = code;
					sendHandlerMessage(msg);
				}
			}).start();

		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
			case BUSINESS_CORRECT:
				switch (msg.arg1) {
					case -1:
						MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
						break;
					case 100:
						MessageHelper.getInstance().showToast(getPageContext(), R.string.up_su);
						// The screen closes only on code 100. On failure it stays open with the
						// typed text kept.
						finish();
						break;
					default:
						MessageHelper.getInstance().showToast(getPageContext(), R.string.up_fa);
						break;
				}
				break;
		}
	}
}
