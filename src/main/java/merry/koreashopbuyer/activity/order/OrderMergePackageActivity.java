/*
 * Lets the user pick another package and merge the current one into it. The current package's id
 * and name come in as intent extras. Picking opens a chooser activity for result with request code
 * 0, and its result fills packageId and the chooser label. Submitting needs a chosen packageId,
 * shows a waiting dialog and calls the combine API with three callbacks. A response code of 100
 * closes the page with RESULT_OK, and any other code leaves it open so the user can try again.
 */
package merry.koreashopbuyer.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.zenvirix.ddm.api.PackageApi;
import com.zenvirix.ddm.model.ApiResult;

import merry.koreashopbuyer.CommonChooseListActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.model.CommonChooseLevelModel;

import retrofit2.Call;

/**
 * 合包页面
 */
public class OrderMergePackageActivity extends BaseInitActivity implements OnClickListener {

	/**
	 * chooseView opens the chooser and then shows the chosen name, hintView shows the text about
	 * the current package, and sureMergeView submits.
	 */
	private TextView chooseView, hintView, sureMergeView;
	/**合包id*/
	private String packageId;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.order_activity_merge_pacakage, null);
		chooseView = getViewByID(view, R.id.tv_omp_choose_package);
		hintView = getViewByID(view, R.id.tv_omp_hint);
		sureMergeView = getViewByID(view, R.id.tv_omp_sure_merge);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.merge_package);
		// The package_name extra is put into the format string; if the extra is missing,
		// String.format writes "null" in its place.
		String text = String.format(getString(R.string.format_merge_package_hint), getIntent().getStringExtra("package_name"));
		hintView.setText(text);
	}

	@Override
	public void initListeners() {
		chooseView.setOnClickListener(this);
		sureMergeView.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0, which the chooser launch uses, is handled; a cancelled chooser or a
		// missing result intent leaves the earlier choice unchanged.
		if (Activity.RESULT_OK == resultCode && 0 == requestCode && data != null) {
			CommonChooseLevelModel model = (CommonChooseLevelModel) data.getSerializableExtra("model");
			// The chosen first-level id becomes the merge target, and its name replaces the
			// chooser label.
			packageId = model.getFirst_level_id();
			chooseView.setText(model.getFirst_level_name());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_omp_choose_package:
			Intent intent = new Intent(getPageContext(), CommonChooseListActivity.class);
			intent.putExtra("title", getString(R.string.choose_package));
			// The chooser runs in single-choice mode with type 9 and no search box, and it also
			// receives the current package id.
			intent.putExtra("is_double_choose", false);
			intent.putExtra("type", 9);
			intent.putExtra("model", new CommonChooseLevelModel(0, "0"));
			intent.putExtra("is_have_search", false);
			intent.putExtra("package_id", getIntent().getStringExtra("package_id"));
			startActivityForResult(intent, 0);
			break;
		case R.id.tv_omp_sure_merge:
			submitMerge();
			break;
		}
	}

	/**
	 * 提交合包
	 */
	private void submitMerge() {
		if (TextUtils.isEmpty(packageId)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.choose_merge_package_hint);
			return;
		}
		String userId = UserPrefs.getUserId(getPageContext());
		// The page's own package is the one being merged, and packageId is the package it merges
		// into.
		String beMergePackageId = getIntent().getStringExtra("package_id");
		// handleMergeResult dismisses this dialog, and so does processHandlerMsg.
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting);
		PackageApi.combinePackages(userId, beMergePackageId, packageId, this::registerRequest,
				this::handleMergeResult, this::handleMergeError);
	}

	/**
	 * 注册请求
	 *
	 * @param call 请求
	 * @throws Exception 异常
	 */
	private void registerRequest(Call call) throws Exception {
		// The call is stored in the base class's request map under this key.
		addRequestCallToMap("userCombinePackage", call);
	}

	/**
	 * 处理数据
	 *
	 * @param call 请求
	 * @param json 响应
	 * @throws Exception 异常
	 */
	private void handleMergeResult(Call call, String json) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult<Object> inspectionResult = new ApiResult<>(json);
		// The server message is shown whatever the code is.
		MessageHelper.getInstance().showToast(getPageContext(), inspectionResult.message);
		// Only code 100 counts as success here; the caller then receives RESULT_OK.
		if (100 == inspectionResult.code) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	/**
	 * 处理失败的情况
	 *
	 * @param call      请求
	 * @param throwable 异常
	 * @throws Exception 异常
	 */
	private void handleMergeError(Call call, Throwable throwable) throws Exception {
		// Network failures go to the base class's default handling.
		defaultFailureCallBack(call);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The dialog is dismissed for any handler message.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		// A message with what 0 shows its text and closes the page with RESULT_OK.
		case 0:
			MessageHelper.getInstance().showToast(getPageContext(), (String)msg.obj);
			setResult(Activity.RESULT_OK);
			finish();
			break;
		case 100:
			// An arg1 of -1 or 100001 shows the generic network error text instead of the message
			// in obj.
			if (msg.arg1 != -1 && msg.arg1 != 100001) {
				MessageHelper.getInstance().showToast(getPageContext(), (String)msg.obj);
			} else {
				MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			}
			break;
		}
	}

}
