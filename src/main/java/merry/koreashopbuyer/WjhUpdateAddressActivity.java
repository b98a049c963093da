/*
 * Lets the user edit a saved address made of a country, a province/city/district region and a
 * free-text detail line, where the region row is used only when the country id is "1". initValues
 * fills the form from the UserDataModel passed as the "model" extra. Two picker screens return
 * their choices through onActivityResult with request code 0 for the country and 1 for the region,
 * and both write into that same model. The top-bar button validates the form, then either returns
 * the model at once through a handler message (when the "isChooseAddress" extra is true) or saves
 * it with UserApi2 and returns it after a code-100 reply.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.UserApi2;
import com.zenvirix.ddm.model.ApiResult;

import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.model.UserDataModel;

import retrofit2.Call;

/**
 * 修改地址
 *
 */
public class WjhUpdateAddressActivity extends BaseInitActivity implements
		View.OnClickListener {
	private TextView countryText, pcdText;
	private EditText detailAddressEdit;
	private LinearLayout pcdLayout;
	/**
	 * Set true just before the network save and cleared by the response, the error and the handler
	 * message; while it is true, submitAddress returns at once, so repeated taps send only one
	 * request.
	 */
	private boolean submitting = false;
	/**
	 * Edited in place by the pickers and by submitAddress, then returned as the "model" result; it
	 * stays null if the launching intent has no "model" extra, and the form is then left empty.
	 */
	private UserDataModel userData;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_wjh_update_address, null);
		countryText = getViewByID(view, R.id.tv_wjh_ua_country);
		pcdText = getViewByID(view, R.id.tv_wjh_ua_pcd);
		detailAddressEdit = getViewByID(view, R.id.et_wjh_ua_details_address);
		pcdLayout = getViewByID(view, R.id.ll_wjh_ua_pcd);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.update_address);
		HHTopViewManagerImp topViewManager = getTopManager().getTopViewManager();
		// The more-view is styled and wired to onClick only when the top manager is a
		// DefaultTopView; otherwise the page has no submit button.
		if (topViewManager instanceof DefaultTopView) {
			DefaultTopView defaultTopView = (DefaultTopView) topViewManager;
			defaultTopView.getMoreView().setText(R.string.to_up);
			defaultTopView.getMoreView().setTextColor(
					getResources().getColor(R.color.white));
			defaultTopView.getMoreView().setTextSize(16);
			defaultTopView.getMoreView().setOnClickListener(this);
		}
		userData = (UserDataModel) getIntent().getSerializableExtra("model");
		if (userData != null) {
			showUserData();
		}
	}

	@Override
	public void initListeners() {
		countryText.setOnClickListener(this);
		pcdLayout.setOnClickListener(this);
	}

	/**
	 * 显示用户信息
	 */
	private void showUserData() {
		// Only country id "1" uses the region row, whose text joins province, city and district
		// names with no separator; any other id hides the row and blanks its text.
		if ("1".equals(userData.getCountry_id())) {
			pcdLayout.setVisibility(View.VISIBLE);
			pcdText.setText(userData.getProvince_name()
					+ userData.getCity_name() + userData.getDistrict_name());
		} else {
			pcdLayout.setVisibility(View.GONE);
			pcdText.setText("");
		}
		countryText.setText(userData.getCountry_name());
		detailAddressEdit.setText(userData.getAddress_detail());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {// 国家
				userData.setCountry_id(data.getStringExtra("countryId"));
				userData.setCountry_name(data.getStringExtra("countryName"));
				// Region ids are reset to "0" on a country change, so ids picked for an earlier
				// country are not sent with the new one.
				userData.setProvince_id("0");
				userData.setCity_id("0");
				userData.setDistrict_id("0");
				countryText.setText(userData.getCountry_name());
				if ("1".equals(userData.getCountry_id())) {
					pcdLayout.setVisibility(View.VISIBLE);
					// The previous region text is cleared so a region must be chosen again
					// before the non-empty check in submitAddress passes.
					pcdText.setText("");
					pcdText.setHint(R.string.please_choose_pcd);
				} else {
					pcdLayout.setVisibility(View.GONE);
					pcdText.setText("");
				}
			} else if (requestCode == 1) {// 省市区
				// Region ids and names go into the model, but the shown text is the picker's own
				// "addressName" rather than the joined names that showUserData builds.
				userData.setProvince_id(data.getStringExtra("provinceId"));
				userData.setProvince_name(data.getStringExtra("provinceName"));
				userData.setDistrict_id(data.getStringExtra("districtId"));
				userData.setDistrict_name(data.getStringExtra("districtName"));
				userData.setCity_id(data.getStringExtra("cityId"));
				userData.setCity_name(data.getStringExtra("cityName"));
				pcdText.setText(data.getStringExtra("addressName"));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_wjh_ua_country:
			// 选择国家
			Intent toChooseCountry = new Intent(getPageContext(),
					WjhChooseCountryActivity.class);
			startActivityForResult(toChooseCountry, 0);
			break;
		case R.id.ll_wjh_ua_pcd:
			// 选择区域
			Intent toChoosePcd = new Intent(getPageContext(),
					WJHChooseThirdAddressActivity.class);
			startActivityForResult(toChoosePcd, 1);
			break;
		// This id belongs to the top-bar more-view that initValues registered with this listener.
		case R.id.hh_tv_top_more:
			// 提交
			submitAddress();
			break;
		default:
			break;
		}
	}

	// 提交地址
	private void submitAddress() {
		if (submitting) {
			return;
		}
		String userId = UserPrefs.getValue(getPageContext(), "user_id");
		String addressDetails = detailAddressEdit.getText().toString().trim();
		String pcd = pcdText.getText().toString().trim();
		// The region check reads pcdText, not the ids, so the text cleared after a country change
		// forces a fresh region pick before saving.
		if ("1".equals(userData.getCountry_id())
				&& TextUtils.isEmpty(pcd)) {
			// 如果是在国内必须选择省市县
			MessageHelper.getInstance().showToast(getPageContext(),
					R.string.please_choose_pcd);
			return;
		}
		if (TextUtils.isEmpty(addressDetails)) {
			MessageHelper.getInstance().showToast(getPageContext(),
					R.string.hint_address_details);
			return;
		}
		// The trimmed detail is stored before branching, so both the chooser path and the network
		// path return it inside the model.
		userData.setAddress_detail(addressDetails);
		if (getIntent().getBooleanExtra("isChooseAddress", false)) {
			// 选地址过来的不提交
			Message msg = getNewHandlerMessage();
			msg.what = 2;
			msg.arg1 = 100;
			sendHandlerMessage(msg);
		} else {
			submitting = true;
			MessageHelper.getInstance().showDialog(getPageContext(),
					R.string.updating);
			// The three callbacks register the call under "updateAddress", handle the reply text
			// and handle a failure.
			UserApi2.saveUserAddressInfo(userId, userData.getCountry_id(),
					userData.getProvince_id(), userData.getCity_id(),
					userData.getDistrict_id(), addressDetails,
					call -> registerUpdateCall(call),
					(call, s) -> handleUpdateResponse(call, s),
					(call, t) -> handleUpdateError(call, t));
		}
	}

	private void registerUpdateCall(Call call) throws Exception {
		addRequestCallToMap("updateAddress", call);
	}

	private void handleUpdateResponse(Call call, String s) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		submitting = false;
		// Only code 100 counts as success; any other code shows the server's message, leaves the
		// page open and, with submitting already cleared, allows another try.
		ApiResult result = new ApiResult<>(s);
		if (100 == result.code) {
			if (!getIntent().getBooleanExtra("isChooseAddress", false)) {
				// 如果不是选地址过来的就提示
				MessageHelper.getInstance().showToast(getPageContext(),
						result.message);
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("model", userData);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			MessageHelper.getInstance().showToast(getPageContext(),
					result.message);
		}
	}

	private void handleUpdateError(Call call, Throwable t) throws Exception {
		submitting = false;
		defaultFailureCallBack(call);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The dialog is dismissed for every message, including the chooser path, where none was
		// shown.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case 2:
			submitting = false;
			switch (msg.arg1) {
			// An arg1 of -1 shows the network error; values other than -1 and 100 only clear the
			// submitting flag.
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
				break;
			case 100:
				if (!getIntent().getBooleanExtra("isChooseAddress", false)) {
					// 如果不是选地址过来的就提示
					MessageHelper.getInstance().showToast(getPageContext(),
							R.string.update_su);
				}
				Intent intent = new Intent();
				Bundle bundle2 = new Bundle();
				bundle2.putSerializable("model", userData);
				intent.putExtras(bundle2);
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
			break;

		default:
			break;
		}
	}

}
