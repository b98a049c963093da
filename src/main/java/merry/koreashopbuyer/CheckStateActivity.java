/*
 * Fetches the current user's audit state on a worker thread, shows its message, and offers an
 * upload button while the audit is not done. The worker reads user_id, calls
 * SelfHelpDataManager.getCheckState, and posts the code and the parsed CheckModel to
 * processHandlerMsg. The upload button opens CheckActivity with request code 3. A RESULT_OK reply
 * for that code closes this page as well.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;

import merry.koreashopbuyer.data.JsonParse;
import merry.koreashopbuyer.data.SelfHelpDataManager;
import merry.koreashopbuyer.model.CheckModel;
import merry.koreashopbuyer.utils.UserInfoUtils;

/**
 * 审核状态
 */
public class CheckStateActivity extends BaseLoadActivity implements
		View.OnClickListener {
	private final int GET_CHECK_STATE = 0x000;
	/** 显示状态 */
	private TextView textView;

	@Override
	public void onPageLoad() {
		setPageTitle(R.string.audit_status);
		getCheckState();
	}

	@Override
	public boolean initOnCreate() {
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_check_state, null);
		textView = ViewFinder.findView(view, R.id.tv_check_state);
		return view;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 3 is the request code passed in onClick, so only the reply from CheckActivity is matched
		// here.
		if (requestCode == 3 && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	public void initValues() {

	}

	@Override
	public void initListeners() {

	}

	/**
	 * 获取审核状态
	 */
	private void getCheckState() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 获取数据
				String user_id = UserInfoUtils.getUserInfo(getPageContext(),
						"user_id");
				String result = SelfHelpDataManager.getCheckState(user_id);
				// 解析
				int code = JsonParse.getResponceCode(result);
				// The model is parsed from the result field of the same response whose code goes
				// into arg1.
				CheckModel checkModel = ModelParser.parseModelIfCode(
						"code", "result", CheckModel.class, result, true);
				// 发送通知
				Message msg = getNewHandlerMessage();
				msg.what = GET_CHECK_STATE;
				msg.arg1 = code;
				msg.obj = checkModel;
				sendHandlerMessage(msg);
			}

		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_CHECK_STATE:
			// Only code 100 shows content; any other code switches the page to its failed state.
			switch (msg.arg1) {
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				// 获取模型
				CheckModel checkModel = (CheckModel) msg.obj;
				textView.setText(checkModel.getDeal_message());
				// 判断是否审核
				if (checkModel.getAlready_deal_audit().equals("0")) {
					// 显示上传认证按钮
					DefaultTopView manager = (DefaultTopView) getTopManager()
							.getTopViewManager();
					TextView moreTextView = manager.getMoreView();
					moreTextView.setText(R.string.up_check);
					// 设置字体大小
					int pad = DensityUtils.dip2px(getPageContext(), 5);
					moreTextView.setPadding(pad * 2, pad, pad * 2, pad);
					moreTextView.setTextSize(16);
					moreTextView.setTextColor(getResources().getColor(
							R.color.white));
					moreTextView.setOnClickListener(this);
				}
				break;

			default:
				changeLoadState(HHLoadState.FAILED);
				break;
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// 跳转
		Intent intent = new Intent();
		intent.setClass(getPageContext(), CheckActivity.class);
		// onClick serves only the top-bar button, because that is the single view given this
		// listener.
		startActivityForResult(intent, 3);
	}

}
