/*
 * Shows one agent application, fetched by the agentId extra for the stored user id, and turns its
 * audit status into the single action the bottom button offers. requestDetails loads the record
 * asynchronously; on a 100 response detailsModel is set and fillViews and initValues render it, so
 * both depend on that model. The button then deletes after a confirm dialog, asks for or withdraws
 * cancellation through changeAuditStatus, or opens the pay or edit screen. The delete runs on a
 * worker thread and reports back through processHandlerMsg. Coming back from another screen
 * triggers a fresh load from onResume, and a successful delete or status change closes the page.
 */
package merry.koreashopbuyer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.zenvirix.ddm.api.UserApi;
import com.zenvirix.ddm.model.ApiResult;

import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.data.BasicDataManager;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.imp.OnOptionDialogClickListener;
import merry.koreashopbuyer.model.WjhAgentApplyDetailsModel;

import retrofit2.Call;

public class WjhAgentApplyDetailsActivity extends BaseLoadActivity implements View.OnClickListener {

	private TextView tvCountryCode, tvAgentType, tvDistrictName, tvApplyTime, tvNotPassReason, tvSure;
	private WjhAgentApplyDetailsModel detailsModel;
	/**
	 * Starts true so the first onResume skips loading. onResume then sets it false, so every later
	 * resume, such as returning from the pay or edit screen, shows the loading state and requests
	 * the details again.
	 */
	private boolean needReload = true;

	@Override
	public boolean initOnCreate() {
		return false;
	}

	@Override
	public void onPageLoad() {
		requestDetails();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_wjh_agent_apply_details, null);
		tvCountryCode = (TextView) getViewByID(view, R.id.tv_wjh_aad_country_code);
		tvAgentType = (TextView) getViewByID(view, R.id.tv_wjh_aad_agent_type);
		tvDistrictName = (TextView) getViewByID(view, R.id.tv_wjh_aad_district_name);
		tvApplyTime = (TextView) getViewByID(view, R.id.tv_wjh_aad_apply_time);
		tvNotPassReason = (TextView) getViewByID(view, R.id.tv_wjh_aad_not_pass_reason);
		tvSure = (TextView) getViewByID(view, R.id.tv_wjh_aad_sure);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.agent_apply_details);
		// The status text is parsed to an int with -1 as the fallback, so any value outside 0 to 4
		// matches no case and leaves the button text as it was. The mapping is 0 delete, 1 request
		// cancellation, 2 pay, 3 edit info, 4 withdraw the cancellation request. onClick switches
		// on the same numbers, so the two switches must be changed together.
		switch (NumberUtils.stringToInt(detailsModel.getAudit_status(), -1)) {
		case 0:
			tvSure.setText(R.string.del);
			break;
		case 1:
			tvSure.setText(R.string.apply_cancel_agent);
			break;
		case 2:
			tvSure.setText(R.string.pay_moeny);
			break;
		case 3:
			tvSure.setText(R.string.edit_agent_info);
			break;
		case 4:
			tvSure.setText(R.string.return_cancel_apply);
			break;
		}
	}
	
	@Override
	public void initListeners() {
		tvSure.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (!needReload) {
			changeLoadState(HHLoadState.LOADING);
			requestDetails();
		}
		needReload = false;
	}

	/**
	 * 所有控件填充数据
	 */
	private void fillViews() {
		String countryCodeStr = String.format(getString(R.string.format_country_code), detailsModel.getArea_no());
		tvCountryCode.setText(countryCodeStr);
		// Agent type "1" is province level; any other value, including null, shows city level.
		if ("1".equals(detailsModel.getAgent_type())) {
			tvAgentType.setText(R.string.agent_type_province);
		} else {
			tvAgentType.setText(R.string.agent_type_city);
		}
		String districtNameStr = String.format(getString(R.string.format_district_name), detailsModel.getRegion_name());
		tvDistrictName.setText(districtNameStr);
		String applyTimeStr = String.format(getString(R.string.format_apply_time), detailsModel.getApply_time());
		tvApplyTime.setText(applyTimeStr);
		// Only statuses 2 and 3 carry a rejection reason. For other statuses the view is hidden
		// and its text cleared, so a reload after a status change leaves no stale reason.
		if ("2".equals(detailsModel.getAudit_status()) || "3".equals(detailsModel.getAudit_status())) {
			tvNotPassReason.setVisibility(View.VISIBLE);
			String notPassReasonStr = String.format(getString(R.string.format_not_pass_reason), detailsModel.getNo_pass_reason());
			tvNotPassReason.setText(notPassReasonStr);
		} else {
			tvNotPassReason.setVisibility(View.GONE);
			tvNotPassReason.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_wjh_aad_sure:
			switch (NumberUtils.stringToInt(detailsModel.getAudit_status(), -1)) {
			case 0:
				// Only the positive button runs deleteApplyInfo; both buttons dismiss the dialog
				// first.
				DialogUtils.showOptionDialog(getPageContext(), getString(R.string.delete_apply_info), new OnOptionDialogClickListener() {

					@Override
					public void onClick(Dialog dialog, View view) {
						dialog.dismiss();
						deleteApplyInfo();
					}
				}, new OnOptionDialogClickListener() {

					@Override
					public void onClick(Dialog dialog, View view) {
						dialog.dismiss();
					}
				}, true);
				break;
			case 1:
				// Status 1 sends audit value 1 and status 4 below sends 2, matching the values
				// changeAuditStatus documents.
				changeAuditStatus(1);
				break;
			case 2:
				Intent intent = new Intent(getPageContext(), WjhApplyAgentPayActivity.class);
				// The pay screen gets only the agent id, while the edit screen below gets the
				// whole model as a Serializable under "model".
				intent.putExtra("agentId", detailsModel.getAgent_id());
				startActivity(intent);
				break;
			case 3:
				Intent intent2 = new Intent(getPageContext(), WjhApplyAgentAcitivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("model", detailsModel);
				intent2.putExtras(bundle);
				startActivity(intent2);
				break;
			case 4:
				changeAuditStatus(2);
				break;
			}
			break;
		}
	}

	/**
	 * 请求代理信息
	 */
	private void requestDetails() {
		// The user id comes from stored prefs and the agent id from the extra the list screen puts
		// in. The lambdas register the call, handle the response body and handle a transport
		// failure.
		UserApi.getAgentApplyDetails(UserPrefs.getValue(getPageContext(), "user_id"), getIntent().getStringExtra("agentId"),
				call -> registerDetailsCall(call),
				(call, str) -> handleDetailsResponse(call, str),
				(call, t) -> handleDetailsFailure(call, t));
	}
	private void registerDetailsCall(Call call) throws Exception {
		addRequestCallToMap("getAgentApplyDetails", call);
	}
	private void handleDetailsResponse(Call call, String str) throws Exception {
		int code = ResponseParser.getResponseCode(str);
		// 100 is success and 101 is no data; any other code shows the failed state. The model is
		// parsed before the state is set to success, whose first showing runs initValues on it.
		if (100 == code) {
			detailsModel = ModelParser.parseModelIfCode("code", "result", WjhAgentApplyDetailsModel.class, str, true);
			changeLoadState(HHLoadState.SUCCESS);
			fillViews();
			initValues();
		} else if (101 == code) {
			changeLoadState(HHLoadState.NODATA);
		} else {
			changeLoadState(HHLoadState.FAILED);
		}
	}
	/**
	 * A transport failure shows the same failed state as an unexpected response code.
	 */
	private void handleDetailsFailure(Call call, Throwable t) throws Exception {
		changeLoadState(HHLoadState.FAILED);
	}

	/**
	 * 删除申请信息
	 */
	private void deleteApplyInfo() {
		// The user id is read on the calling thread before the worker starts. The worker makes a
		// blocking request and hands back only the response code, leaving all view work to
		// processHandlerMsg.
		final String userId = UserPrefs.getValue(getPageContext(), "user_id");
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = BasicDataManager.deleteApplyAgentInfo(userId, detailsModel.getAgent_id());
				int code = ResponseParser.getResponseCode(result);
				Message msg = getNewHandlerMessage();
				msg.arg1 = code;
				// what = 1 routes the result to the delete branch of processHandlerMsg, with the
				// response code carried in arg1.
				msg.what = 1;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 改变审核状态
	 * 
	 * @param auditStatus 1申请取消代理 2退回申请取消
	 */
	private void changeAuditStatus(int auditStatus) {
		// The progress dialog stays up until handleChangeStatusResponse dismisses it.
		final String userId = UserPrefs.getValue(getPageContext(), "user_id");
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.editing);
		UserApi.changeApplyStatus(auditStatus + "", userId, detailsModel.getAgent_id(),
				call -> registerChangeStatusCall(call),
				(call, string) -> handleChangeStatusResponse(call, string),
				(call, t) -> handleChangeStatusFailure(call, t));
	}
	private void registerChangeStatusCall(Call call) throws Exception {
		addRequestCallToMap("changeApplyStatus", call);
	}
	private void handleChangeStatusResponse(Call call, String string) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult apiResult = new ApiResult(string);
		// The server's message is toasted whatever the outcome. Only code 100 closes the page; any
		// other code leaves the user on the details.
		MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
		if (100 == apiResult.code) {
			finish();
		}
	}
	private void handleChangeStatusFailure(Call call, Throwable t) throws Exception {
		defaultFailureCallBack(call);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case 0:
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				fillViews();
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		case 1:
			// Delete results: 100 toasts success and closes the page, 103 shows the
			// audit-passed-cannot-delete message, -1 a network error, and any other code a generic
			// failure.
			switch (msg.arg1) {
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.del_su);
				finish();
				break;
			case 103:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.audit_pass_not_delete);
				break;
			default:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.del_fa);
				break;
			}
			break;
		case 2:
			switch (msg.arg1) {
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.edit_su);
				finish();
				break;
			default:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.edit_fa);
				break;
			}
			break;
		}
	}
}
