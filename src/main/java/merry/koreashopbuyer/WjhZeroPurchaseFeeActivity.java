/*
 * Shows the user's zero-purchase-fee state and offers the action allowed in it. onResume reloads
 * user-center data each time the page appears, so changes made on the next screen show up on
 * return. On a code-100 reply the parsed LoginModel is cached in UserPrefs, and showStatus chooses
 * title, hint and button from is_purchasing_free: 0 apply, 1 awaiting review, 2 approved, 3 refund
 * applied. The button opens WjhZeroPurchaseFeeNextActivity with a msgType and title that match the
 * status.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.util.DateUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.UserApi2;

import java.util.Date;

import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.model.LoginModel;

import retrofit2.Call;

/**
 * 零代购费申请
 *
 */
public class WjhZeroPurchaseFeeActivity extends BaseLoadActivity implements View.OnClickListener {
	private TextView hintText, sureText;
	/**
	 * Assigned only by a code-100 reply in handleUserDataResponse, and read by showStatus and
	 * onClick.
	 */
	private LoginModel loginModel;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_wjh_zero_purchase_fee, null);
		hintText = getViewByID(view, R.id.tv_wjh_zpf_hint);
		sureText = getViewByID(view, R.id.tv_wjh_zpf_sure);
		return view;
	}

	@Override
	public boolean initOnCreate() {
		// Returns false; loading is driven from onResume through loadUserData instead.
		return false;
	}

	@Override
	public void initValues() {

	}

	@Override
	public void onPageLoad() {

	}

	@Override
	public void initListeners() {
		sureText.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadUserData();
	}

	private void showStatus() {
		// 0 is passed as the default, which the inline note calls the apply state.
		int status = NumberUtils.getInt(loginModel.getIs_purchasing_free(), 0);// 默认状态为申请
		switch (status) {
			case 0:
				// 提示信息，申请按钮
				setPageTitle(R.string.apply_zero_purchase);
				hintText.setText(R.string.have_apply_zero_purchase_quality);
				sureText.setText(R.string.apply_at_once);
				break;
			case 3:
				// 已申请返利，可撤销
				Date today = new Date();
				Date applyTime = DateUtils.parseDate(loginModel.getApply_back_time(), "yyyy-MM-dd");
				long t = today.getTime() - applyTime.getTime();
				// Days left in a 90-day window after the apply date; for example, 10.5 days
				// elapsed gives t / 86,400,000 = 10 after truncation, so 80 days are shown.
				long days = 90 - (t / (1000 * 60 * 60 * 24));
				String instructionText3 = String.format(
						getString(R.string.format_cancel_back_apply_instruction),
						loginModel.getApply_back_time(),
						days + "");
				setPageTitle(R.string.back_money);
				hintText.setText(instructionText3);
				sureText.setText(R.string.cancel_back_money);
				break;
			case 2:
				// 审核通过，申请按钮
				String instructionText2 = String.format(
						getString(R.string.format_audit_throung_instruction),
						loginModel.getTotal_save_amount_rmb(),
						loginModel.getTotal_save_amount_hb());
				setPageTitle(R.string.audit_throung);
				hintText.setText(instructionText2);
				sureText.setText(R.string.apply_back_money);
				// Only status 2 sets the top-bar title to the save-record text and wires the more
				// container, which onClick sends to WjhPurchaseSaveActivity.
				HHTopViewManagerImp topViewManager = getTopManager().getTopViewManager();
				if (topViewManager instanceof DefaultTopView) {
					DefaultTopView defaultTopView = (DefaultTopView) topViewManager;
					defaultTopView.getTitleView().setText(R.string.save_record);
					defaultTopView.getTitleView().setTextColor(Color.WHITE);
					defaultTopView.getMoreContainer().setOnClickListener(this);
				}
				break;
			case 1:
				// 尚未审核通过
				setPageTitle(R.string.wait_audit);
				hintText.setText(R.string.wait_audit_instruction);
				// Status 1 offers no action, so the button is hidden.
				sureText.setVisibility(View.GONE);
				break;
			default:
				break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_wjh_zpf_sure:
				// 下一步
				Intent intent = new Intent(getPageContext(), WjhZeroPurchaseFeeNextActivity.class);
				// The status is compared as a string here, while showStatus parses it as an int;
				// for "1" or any other value the next screen gets no msgType or title.
				if ("0".equals(loginModel.getIs_purchasing_free())) {
					intent.putExtra("msgType", "1");
					intent.putExtra("title", getString(R.string.apply_zero_purchase));
				} else if ("2".equals(loginModel.getIs_purchasing_free())) {
					intent.putExtra("msgType", "2");
					intent.putExtra("title", getString(R.string.apply_back_money));
				} else if ("3".equals(loginModel.getIs_purchasing_free())) {
					intent.putExtra("msgType", "3");
					intent.putExtra("title", getString(R.string.cancel_back_money));
				}
				startActivity(intent);
				break;
			case R.id.hh_ll_top_more:
				// 返利记录
				Intent toSaveRecord = new Intent(getPageContext(), WjhPurchaseSaveActivity.class);
				startActivity(toSaveRecord);
				break;
			default:
				break;
		}
	}

	/**
	 * 读取用户数据
	 */
	private void loadUserData() {
		UserApi2.getUserCenterIndex(UserPrefs.getUserId(getPageContext()), call -> registerLoadCall(call),
				(call, s) -> handleUserDataResponse(call, s),
				(call, t) -> handleUserDataError(call, t));
	}

	private void registerLoadCall(Call call) throws Exception {
		addRequestCallToMap("getUserData", call);
	}

	private void handleUserDataResponse(Call call, String s) throws Exception {
		int code = ResponseParser.getResponseCode(s);
		if (100 == code) {
			// The model is parsed before the load state changes, then cached in UserPrefs before
			// showStatus reads it.
			this.loginModel = ModelParser.parseModelIfCode("code", "result", LoginModel.class, s, true);
			changeLoadState(HHLoadState.SUCCESS);
			UserPrefs.saveLoginModel(getPageContext(), loginModel);
			showStatus();
		} else if (101 == code) {
			// Code 101 shows the no-data state; any other code than 100 or 101 shows failure.
			changeLoadState(HHLoadState.NODATA);
		} else {
			changeLoadState(HHLoadState.FAILED);
		}
	}

	private void handleUserDataError(Call call, Throwable t) throws Exception {
		changeLoadState(HHLoadState.FAILED);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
			case 0:
				switch (msg.arg1) {
					case -1:
						changeLoadState(HHLoadState.FAILED);
						break;
					case 100:
						// arg1 100 reuses the loginModel already held and parses nothing from the
						// message.
						changeLoadState(HHLoadState.SUCCESS);
						UserPrefs.saveLoginModel(getPageContext(), loginModel);
						showStatus();
						break;
					default:
						changeLoadState(HHLoadState.FAILED);
						break;
				}
				break;

			default:
				break;
		}
	}

}
