/*
 * Edits the user's mobile number together with its calling area. initValues prefills area number,
 * area name and number from the "areaNo", "areaName" and "tel" extras. Tapping the area row opens
 * SelectCountryListActivity with request code 1, and its reply replaces both area fields. The
 * top-bar button checks the area, then a non-empty number, then CommonUtils.isPhoneNumber, and
 * saves through UserApi2; on code 100 it returns the same three keys as result extras and
 * finishes.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.CommonUtils;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.UserApi2;
import com.zenvirix.ddm.model.ApiResult;

import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * 修改手机号
 * 
 */
public class WjhUpdateTelActivity extends BaseInitActivity implements
		View.OnClickListener {

	private TextView areaNumberText, areaNameText;
	private EditText telEdit;
	private LinearLayout areaLayout;

	@Override
	public View initView() {
		View view = View
				.inflate(getPageContext(), R.layout.activity_wjh_update_tel,
						null);
		areaLayout = getViewByID(view, R.id.ll_wjh_ut_area);
		areaNumberText = getViewByID(view, R.id.tv_wjh_ut_area_number);
		areaNameText = getViewByID(view, R.id.tv_wjh_ut_area_name);
		telEdit = getViewByID(view, R.id.et_wjh_ut_tel_number);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.update_tel);
		areaNumberText.setText(getIntent().getStringExtra("areaNo"));
		areaNameText.setText(getIntent().getStringExtra("areaName"));
		telEdit.setText(getIntent().getStringExtra("tel"));
		HHTopViewManagerImp topViewManager = getTopManager().getTopViewManager();
		// As on the address page, the submit button exists only when the top manager is a
		// DefaultTopView.
		if (topViewManager instanceof DefaultTopView) {
			DefaultTopView defaultTopView = (DefaultTopView) topViewManager;
			defaultTopView.getMoreView().setText(R.string.to_up);
			defaultTopView.getMoreView().setTextColor(
					getResources().getColor(R.color.white));
			defaultTopView.getMoreView().setTextSize(16);
			defaultTopView.getMoreView().setOnClickListener(this);
		}

	}

	@Override
	public void initListeners() {
		areaLayout.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Only request code 1 is acted on; a cancelled or unknown result leaves both area
			// fields unchanged.
			if (requestCode == 1) {// 选择地区号
				areaNumberText.setText(data.getStringExtra("areaNo"));
				areaNameText.setText(data.getStringExtra("areaName"));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_wjh_ut_area:
			// 选择地区
			Intent toSelectCountry = new Intent(getPageContext(),
					SelectCountryListActivity.class);
			startActivityForResult(toSelectCountry, 1);
			break;
		case R.id.hh_tv_top_more:
			// 提交
			submitTel();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交手机号
	 */
	private void submitTel() {
		String userId = UserPrefs.getValue(getPageContext(), "user_id");
		String areaNo = areaNumberText.getText().toString().trim();
		// Checks run in this order and the first failure shows its toast and stops, so an empty
		// area is reported before a bad number.
		if (TextUtils.isEmpty(areaNo)) {
			MessageHelper.getInstance().showToast(getPageContext(),
					R.string.choose_area);
			return;
		}
		String tel = telEdit.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			MessageHelper.getInstance().showToast(getPageContext(),
					R.string.input_tel);
			return;
		}
		if (!CommonUtils.isPhoneNumber(tel)) {
			MessageHelper.getInstance().showToast(
					getPageContext(), R.string.tel_error);
			return;
		}
		MessageHelper.getInstance().showDialog(getPageContext(),
				R.string.updating);
		// tel is captured by the success lambda, so the returned number is the one validated and
		// sent even if the field is edited while the request is pending.
		UserApi2.saveMobileTel(userId, tel, areaNo,
				call -> registerUpdateCall(call),
				(call, s) -> handleTelResponse(tel, call, s),
				(call, t) -> handleTelError(call, t));
	}

	private void registerUpdateCall(Call call) throws Exception {
		addRequestCallToMap("updateTel", call);
	}

	private void handleTelResponse(String tel, Call call, String s)
			throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult result = new ApiResult<>(s);
		// The server message is shown for every reply; only code 100 also returns the result and
		// closes the page.
		MessageHelper.getInstance().showToast(getPageContext(),
				result.message);
		if (100 == result.code) {
			Intent intent = new Intent();
			// Area values are read from the text views when the reply arrives, not when the
			// request was sent.
			intent.putExtra("areaName", areaNameText.getText().toString()
					.trim());
			intent.putExtra("areaNo", areaNumberText.getText().toString()
					.trim());
			intent.putExtra("tel", tel);
			setResult(RESULT_OK, intent);
			finish();
		}

	}

	private void handleTelError(Call call, Throwable t) throws Exception {
		defaultFailureCallBack(call);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// For what 0, arg1 selects the toast: -1 network error, 100 success and return, 104 bad
		// number, anything else update failed.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case 0:
			switch (msg.arg1) {
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.net_error);
				break;
			case 100:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.up_su);
				Intent intent = new Intent();
				intent.putExtra("areaName", areaNameText.getText().toString()
						.trim());
				intent.putExtra("areaNo", areaNumberText.getText().toString()
						.trim());
				// The number is taken from msg.obj, which must be a String here or the cast
				// throws.
				intent.putExtra("tel", (String) msg.obj);
				setResult(RESULT_OK, intent);
				finish();
				break;
			case 104:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.tel_error);
				break;
			default:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.up_fa);
				break;
			}
			break;

		default:
			break;
		}
	}

}
