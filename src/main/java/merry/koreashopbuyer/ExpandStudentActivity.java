/*
 * Lets the user ask for a higher student count. On load, a background thread fetches two
 * description texts. The submit button sends the entered count on another thread. Both threads
 * pass the server's response code to processHandlerMsg through the page handler: MSG_LOAD carries
 * the description result and MSG_EXPAND the submit result. isSubmitting stops a second request
 * while one is still pending.
 */
package merry.koreashopbuyer;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;

import merry.koreashopbuyer.data.ApiRequestBuilder;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.util.UserPrefs;

/**
 * 添加学员数量的界面
 */
public class ExpandStudentActivity extends BaseLoadActivity {

	private Context context;
	/**
	 * 学员数
	 */
	private EditText countEdit;
	/**
	 * 学员说明
	 */
	private TextView descView;
	/**
	 * 费用说明
	 */
	private TextView feesDescView;
	/**
	 * 提交
	 */
	private TextView submitView;

	/**
	 * 是否正在提交
	 */
	private boolean isSubmitting = false;

	private MessageHelper loadingHelper;

	private final int MSG_LOAD = 111;
	private final int MSG_EXPAND = 112;
	private String feesDesc = "";
	private String expandDesc = "";

	@Override
	public boolean initOnCreate() {
		context = getPageContext();
		loadingHelper = MessageHelper.getInstance();
		setPageTitle(R.string.add_count);
		return false;
	}

	@Override
	public void onPageLoad() {
		loadDescriptions();
	}

	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.activity_expand, null);
		countEdit = (EditText) ViewFinder.findView(view, R.id.et_expand_student);
		descView = (TextView) ViewFinder.findView(view, R.id.tv_expand_student);
		feesDescView = (TextView) ViewFinder.findView(view, R.id.tv_expand_hint);
		submitView = (TextView) ViewFinder.findView(view, R.id.tv_expand_sure);
		return view;
	}

	@Override
	public void initValues() {

	}

	@Override
	public void initListeners() {
		submitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String count = countEdit.getText().toString().trim();
				// Only emptiness is checked; the trimmed text is sent as entered, with no number
				// parsing.
				if (TextUtils.isEmpty(count)) {
					loadingHelper.showToast(context, R.string.input_expand_count);
					return;
				}
				// 提交申请
				submitExpand(count);
			}
		});
	}

	private void loadDescriptions() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String userId = UserPrefs.getValue(context, "user_id");
				String json = ApiRequestBuilder.getExpandInfo(userId);
				int code = ResponseParser.getResponseCode(json);
				Message handlerMsg = getNewHandlerMessage();
				handlerMsg.what = MSG_LOAD;
				handlerMsg.arg1 = code;
				// Both texts are stored in fields before the message is sent, so processHandlerMsg
				// reads them after they are set. They are stored even when the code is not 100.
				expandDesc = ResponseParser.getResponseValue(json, "expand_desc");
				feesDesc = ResponseParser.getResponseValue(json, "expand_fees_desc");
				sendHandlerMessage(handlerMsg);
			}
		}).start();
	}

	/**
	 * 提交信息给后台
	 */
	private void submitExpand(final String count) {
		// 显示对话框
		loadingHelper.showDialog(context, getString(R.string.is_submitting));
		// The dialog is shown before this guard, so a second tap while a submit is pending shows
		// the dialog again but starts no request. The flag is cleared only when MSG_EXPAND is
		// handled.
		if (isSubmitting) {
			return;
		}
		isSubmitting = true;

		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = ApiRequestBuilder.expandStudentCount(UserPrefs.getValue(context, "user_id"), count);
				int code = ResponseParser.getResponseCode(json);
				Message msg = getNewHandlerMessage();
				msg.what = MSG_EXPAND;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case MSG_LOAD:
			// Any code other than 100 marks the page as failed; the texts are shown only for 100.
			if (msg.arg1 != 100) {
				changeLoadState(HHLoadState.FAILED);
			} else {
				changeLoadState(HHLoadState.SUCCESS);
				descView.setText(expandDesc);
				feesDescView.setText(feesDesc);
			}

			break;
		case MSG_EXPAND:
			isSubmitting = false;
			loadingHelper.dismissDialog();
			// -1 and 100 have their own messages, and 100 also closes the page. 103, 105 and
			// 100001 each show their own message, and any other code shows the general failure
			// message. The form stays open for every code except 100.
			switch (msg.arg1) {
			case -1:
				// 网络错误
				loadingHelper.showToast(context, R.string.net_error);
				break;
			case 100:
				loadingHelper.showToast(context, R.string.expand_suc);
				finish();
				break;
			case 103:
				loadingHelper.showToast(context, R.string.publish_frist);
				break;
			case 105:
				loadingHelper.showToast(context, R.string.integral_less_charge);
				break;
			case 100001:
				loadingHelper.showToast(context, R.string.service_error);
				break;
			default:
				loadingHelper.showToast(context, R.string.expand_fail);
				break;
			}
			break;
		}
	}
}
