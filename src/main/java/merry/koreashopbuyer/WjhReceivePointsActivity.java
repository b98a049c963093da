/*
 * Shows how many points the user can receive and lets them claim them. On page load it fetches the
 * points info for the stored user. On code 100 it parses the "result" object into model, switches
 * to the success state and fills the count and description views; code 101 shows the no-data state
 * and any other code the failed state. The confirm view is greyed out when the record is already
 * taken or the count is zero; otherwise clicking it posts the claim request and toasts the
 * server's message.
 */
package merry.koreashopbuyer;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.zenvirix.ddm.api.UserApi;
import com.zenvirix.ddm.model.ApiResult;

import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.model.WjhReceivePointsModel;

import retrofit2.Call;

/**
 * 领取积分
 */
public class WjhReceivePointsActivity extends BaseLoadActivity implements OnClickListener{

	private TextView countView,contentView,sureView;

	/**
	 * Assigned only by the info request's success callback; showPointsInfo and initValues both
	 * read it, so they depend on that response having been parsed.
	 */
	private WjhReceivePointsModel model;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.receive_points);
		return false;
	}

	@Override
	public void onPageLoad() {
		requestData();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_wjh_receive_point, null);

		countView = (TextView) getViewByID(view, R.id.tv_wjh_rp_can_receive_count);
		contentView = (TextView) getViewByID(view, R.id.tv_wjh_rp_content);
		sureView = (TextView) getViewByID(view, R.id.tv_wjh_rp_sure);
		return view;
	}

	@Override
	public void initValues() {
		// A take flag of "1", or a point count that is zero, missing or unparseable (parsed with
		// default 0), leaves the button grey with no listener. For example, count "5" with flag
		// "0" attaches the click listener.
		if("1".equals(model.getIs_take())||0==NumberUtils.parseIntOrDefault(model.getPoint_count(),0)){
			sureView.setBackgroundResource(R.drawable.wjh_shape_rectangle_gray);
		}else{
			sureView.setOnClickListener(this);
		}
	}

	@Override
	public void initListeners() {

	}

	/**
	 * 显示内容
	 */
	private void showPointsInfo() {
		countView.setText(model.getPoint_count());
		contentView.setText(model.getPoint_desc());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_wjh_rp_sure:
				requestTakeData();
				break;
		}
	}

	/**
	 * 请求网络数据
	 */
	private void requestData() {
		String userID = UserPrefs.getUserId(getPageContext());
		UserApi.getReceivePointsInfo(userID, call->{
				// Stores the pending call in the activity's call map under this name.
				addRequestCallToMap("getReceivePointsInfo", call);
		}, (call,jsonResultStr)->{
				// The response code picks the page state: 100 means data, 101 means empty,
				// anything else is a failure.
				int code = ResponseParser.getCode(jsonResultStr);
				if (100 == code) {
					String model_name = "result";
					// model is set before the state change and the text fill, since showPointsInfo
					// reads it.
					model = ModelParser.parseModelIfCode("code", model_name, WjhReceivePointsModel.class, jsonResultStr, true);
					changeLoadState(HHLoadState.SUCCESS);
					showPointsInfo();
				} else if (101 == code) {
					changeLoadState(HHLoadState.NODATA);
				}else{
					changeLoadState(HHLoadState.FAILED);
				}
		},(call,e)->{
				changeLoadState(HHLoadState.FAILED);
		});
	}

	/**
	 * 领取积分
	 */
	private void requestTakeData() {
		// Reads the user id by the raw "user_id" key, unlike requestData, which uses getUserId.
		String userID = UserPrefs.getValue(getPageContext(), "user_id");
		// The progress dialog stays up until the success callback dismisses it; the failure path
		// hands the call to defaultFailureCallBack.
		MessageHelper.getInstance().showDialog(getPageContext(),R.string.receiving_point);
		UserApi.takePoints(userID,call->{
				addRequestCallToMap("takePoints", call);
		}, (call,jsonResultStr)->{
				MessageHelper.getInstance().dismissDialog();
				// Whatever the result code, the toast shows the message text from the server's
				// reply.
				ApiResult result = new ApiResult(jsonResultStr);
				MessageHelper.getInstance().showToast(getPageContext(),result.message);
		}, (call,e)->{
				defaultFailureCallBack(call);
		});
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every handled message first dismisses any progress dialog. For what 0, any arg1 other
		// than 100 or -1 reaches the no-data branch; the default label sitting before case -1 does
		// not change which case matches.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case 0:
			switch (msg.arg1) {
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				showPointsInfo();
				break;

			default:
				changeLoadState(HHLoadState.NODATA);
				break;

			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			}
			break;

		// what 1 maps claim result codes to toasts: 100 success, 103 already claimed today, 104
		// nothing to claim, -1 network error, anything else failure.
		case 1:
			switch (msg.arg1) {
			case 100:
				MessageHelper.getInstance().showToast(getPageContext(),R.string.receive_su);
				break;

			case 103:
				MessageHelper.getInstance().showToast(getPageContext(),R.string.to_day_received);
				break;

			case 104:
				MessageHelper.getInstance().showToast(getPageContext(),R.string.have_no_receive_points);
				break;
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(),R.string.hh_net_error);
				break;
			default:
				MessageHelper.getInstance().showToast(getPageContext(),R.string.receive_fa);
				break;
			}
			break;
		}
	}
}
