/*
 * Loads the user's master record and shows its number, QQ, level and audit state. It lets the user
 * end the relationship, report the master, or open the comment page. Each network call runs on a
 * new thread, which posts a handler message: what names the request and arg1 carries the response
 * code. processHandlerMsg then updates the views. The load thread writes master, which is read
 * after the load message arrives, and the requesting flag stops a relieve or break call from
 * starting while another is in flight.
 */
package merry.koreashopbuyer;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;

import merry.koreashopbuyer.data.ApiRequestBuilder;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.model.MasterModel;

/**
 * 类功能说明： 查看师傅信息，点击进入的页面
 */
public class MasterDetailActivity extends BaseLoadActivity implements View.OnClickListener {
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 师傅编号
	 */
	private TextView masterNumView;
	/**
	 * 师傅QQ
	 */
	private TextView qqView;
	/**
	 * 师傅等级
	 */
	private TextView levelView;
	/**
	 * 拜师状态
	 */
	private TextView stateView;
	/**
	 * 解除师徒关系
	 */
	private TextView relieveView;
	/**
	 * 师傅失职
	 */
	private TextView breakView;
	/**
	 * 评论师傅
	 */
	private TextView commentView;
	/**
	 * 师傅信息
	 */
	private MasterModel master;
	/**
	 * True from the start of a relieve or break request until its message is handled; both
	 * requests share this flag.
	 */
	private boolean requesting = false;
	/**
	 * 加载数据
	 */
	private final int loadMsg = 111;
	/**
	 * 解除师徒关系
	 */
	private final int relieveMsg = 112;
	/**
	 * 师傅失职
	 */
	private final int breakMsg = 113;
	private MessageHelper messageHelper;

	@Override
	public void onPageLoad() {
		loadMaster();
	}

	@Override
	public boolean initOnCreate() {
		// initView, the handler and the request methods read context and messageHelper, so both
		// are set here.
		context = getPageContext();
		messageHelper = MessageHelper.getInstance();
		setPageTitle(R.string.master_msg);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.activity_master_info, null);
		masterNumView = (TextView) ViewFinder.findView(view, R.id.tv_student_master_num);
		qqView = (TextView) ViewFinder.findView(view, R.id.tv_student_master_qq);
		levelView = (TextView) ViewFinder.findView(view, R.id.tv_student_master_level);
		stateView = (TextView) ViewFinder.findView(view, R.id.tv_student_master_state);
		relieveView = (TextView) ViewFinder.findView(view, R.id.tv_student_master_relieve);
		breakView = (TextView) ViewFinder.findView(view, R.id.tv_student_master_break);
		return view;
	}

	@Override
	public void initValues() {
		// The comment button is the top bar's more view rather than a view from this layout;
		// showMasterInfo makes it visible only when the agree status is 2.
		commentView = ((DefaultTopView)getTopManager().getTopViewManager()).getMoreView();
	}

	@Override
	public void initListeners() {
		relieveView.setOnClickListener(this);
		breakView.setOnClickListener(this);
		commentView.setOnClickListener(this);
	}

	/**
	 * 加载数据完成后展示的数据
	 */
	private void showMasterInfo() {
		// Needs master to be non-null. When agree status is 1, relieve shows and comment hides.
		// When it is 2, comment and break show and relieve hides. Any other status leaves
		// visibility as it was.
		if (master.getIs_user_have_master().equals("1")) {
			if (master.getMaster_agree_status().equals("1")) {
				relieveView.setVisibility(View.VISIBLE);
				commentView.setVisibility(View.GONE);
			} else if (master.getMaster_agree_status().equals("2")) {
				commentView.setVisibility(View.VISIBLE);
				relieveView.setVisibility(View.GONE);
				breakView.setVisibility(View.VISIBLE);
				commentView.setText(getString(R.string.comment_master));
				commentView.setTextColor(getResources().getColor(R.color.white));
			}
			masterNumView.setText(getString(R.string.master_number)
					+ master.getMaster_id());
			qqView.setText(getString(R.string.master_qq)
					+ master.getMaster_qq());
			levelView.setText(getString(R.string.master_level)
					+ master.getGroup_rate());
			stateView.setText(getString(R.string.master_state)
					+ master.getBaishi_audit_status());

		} else {
			// Without a master, the number, QQ and level show the nothing text, but the audit
			// state is still read from the record.
			commentView.setVisibility(View.GONE);
			masterNumView.setText(getString(R.string.master_number)
					+ getString(R.string.nothing));
			qqView.setText(getString(R.string.master_qq)
					+ getString(R.string.nothing));
			levelView.setText(getString(R.string.master_level)
					+ getString(R.string.nothing));
			stateView.setText(getString(R.string.master_state)
					+ master.getBaishi_audit_status());
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case loadMsg:
			// Load codes: 100 shows the record, 101 and 103 both show the empty state (103 with
			// the master tip text), and any other code shows the failure state.
			switch (msg.arg1) {
            case 101:
                changeLoadState(HHLoadState.NODATA);
                break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				showMasterInfo();
				break;
            case 103:
                getLoadViewManager().setStateInfo(HHLoadState.NODATA, R.drawable.hh_loadding_no_data, getString(R.string.master_tip));
                changeLoadState(HHLoadState.NODATA);
                break;
			default:
				changeLoadState(HHLoadState.FAILED);
				break;
			}
			break;
		case relieveMsg:
			// Reset before the code is checked, so any outcome allows a new request.
			requesting = false;
			messageHelper.dismissDialog();
			switch (msg.arg1) {
			case 100:
				messageHelper.showToast(context, R.string.relieve_suc);
				// Success clears the master flag locally and redraws the views instead of
				// reloading.
				master.setIs_user_have_master("0");
				showMasterInfo();
				break;
			case 104:
				messageHelper.showToast(context, R.string.no_audit_data);
				break;
			case 105:
				messageHelper.showToast(context, R.string.integral_less_charge);
				break;
            case 100001:
                messageHelper.showToast(context, R.string.service_error);
                break;
			// -1 is shown as a network error; any unlisted code falls through to the generic
			// failure message.
			case -1:
				messageHelper.showToast(context, R.string.net_error);
				break;
			default:
				messageHelper.showToast(context, R.string.relieve_fail);
				break;
			}
			break;
		case breakMsg:
			requesting = false;
			messageHelper.dismissDialog();
			switch (msg.arg1) {
			case 100:
				messageHelper.showToast(context, R.string.break_suc);
				master.setIs_user_have_master("0");
				showMasterInfo();
				break;
            case 103:
                messageHelper.showToast(context, R.string.no_master);
                break;
            case 100001:
                messageHelper.showToast(context, R.string.service_error);
                break;
			case -1:
				messageHelper.showToast(context, R.string.net_error);
				break;
			default:
				messageHelper.showToast(context, R.string.break_fail);
				break;
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_student_master_break:
			breakMaster();
			break;
		case R.id.tv_student_master_relieve:
			relieveMaster();
			break;
		// Opens the comment page for the loaded master's id, so master must be loaded before this
		// is clicked.
		case R.id.hh_tv_top_more:
			Intent intent = new Intent(context, CommentMasterActivity.class);
			intent.putExtra("id", master.getMaster_id());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 加载界面数据
	 */
	private void loadMaster() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread. The record and the response code are both taken from
				// the same response body.
				String result = ApiRequestBuilder.getMasterInfo(UserPrefs.getValue(context, "user_id"));
				master = ModelParser.parseModelIfCode("code", "result", MasterModel.class, result, true);
				int code = ResponseParser.getResponseCode(result);
				Message msg = getNewHandlerMessage();
				msg.what = loadMsg;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 解除请求
	 */
	private void relieveMaster() {
		messageHelper.showDialog(context, getString(R.string.execute_action));
		// A click while a request is running returns here, so only one relieve or break call runs
		// at a time.
		if (requesting) {
			return;
		}
		requesting = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = ApiRequestBuilder.relieveMasterRelation(UserPrefs.getValue(context, "user_id"));
				int code = ResponseParser.getResponseCode(result);
				Message msg = getNewHandlerMessage();
				msg.what = relieveMsg;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	/**
	 * 师傅失职
	 */
	private void breakMaster() {
		messageHelper.showDialog(context, getString(R.string.execute_action));
		if (requesting) {
			return;
		}
		requesting = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Same flow as relieveMaster, but it calls the report endpoint and answers with
				// breakMsg.
				String result = ApiRequestBuilder.reportMasterBreak(UserPrefs.getValue(context, "user_id"));
				int code = ResponseParser.getResponseCode(result);
				Message msg = getNewHandlerMessage();
				msg.what = breakMsg;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}
}
