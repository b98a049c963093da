/*
 * Runs the agent application form, where the user picks an agent type, a region and a
 * trade-document photo, then either files a new application or edits an existing one. The mode
 * depends on whether the launching Intent carries a "model" extra: with it the form is pre-filled
 * and its values go to editAgentInfo, and without it they go to applyAgent. Type and region come
 * back from two picker activities under request codes 5 and 6, and the region picker can only open
 * once a type is chosen. Each request is registered by key, its response is parsed into ApiResult,
 * and code 100 ends the page.
 */
package merry.koreashopbuyer;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import merry.koreashopbuyer.util.ImageLoader;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseSelectActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.UserApi;
import com.zenvirix.ddm.model.ApiResult;
import merry.koreashopbuyer.constant.AppConstants;
import merry.koreashopbuyer.model.WjhAgentApplyDetailsModel;
import merry.koreashopbuyer.util.UserPrefs;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * 描述: 申请代理
 */
public class WjhApplyAgentAcitivity extends BaseSelectActivity implements
		View.OnClickListener {
	private TextView agentTypeView, districtNameView;
	private ImageView uploadImageView;
	/**
	 * All three start empty so the TextUtils.isEmpty checks reject anything not yet chosen; they
	 * are filled from picker results, photo selection or the edit model.
	 */
	private String imagePath = "", regionId = "", agentType = "";

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.apply_agent);
		// The form needs no data before it is shown, so the load state is set to success at once.
		changeLoadState(HHLoadState.SUCCESS);
		return true;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_wjh_apply_agent, null);
		agentTypeView = (TextView) getViewByID(view, R.id.tv_wjh_aa_agent_type);
		districtNameView = (TextView) getViewByID(view, R.id.tv_wjh_aa_district_name);
		uploadImageView = (ImageView) getViewByID(view, R.id.img_wjh_aa_upload_trade_document);
		return view;
	}

	@Override
	public void initValues() {
		// The top bar's "more" text becomes the submit button, but only when the top view manager
		// is a DefaultTopView; its clicks reach onClick under hh_ll_top_more.
		HHTopViewManagerImp topViewManager = getTopManager().getTopViewManager();
		if (topViewManager instanceof DefaultTopView) {
			DefaultTopView defaultTopView = (DefaultTopView) topViewManager;
			defaultTopView.getMoreView().setText(R.string.to_up);
			defaultTopView.getMoreView().setTextColor(0xffffffff);
			defaultTopView.getMoreView().setTextSize(16);
			defaultTopView.getMoreContainer().setOnClickListener(this);
		}
		//动态设置上传图片的宽高
		int width = ScreenUtils.getScreenWidth(getPageContext());
		// Height is two-thirds of the screen width, a 3:2 box matching the 3:2 placeholder; a 1080
		// px wide screen gives 1080 x 720.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width * 2 / 3);
		uploadImageView.setLayoutParams(params);
		//如果点击的编辑,就把数据展示出来
		if (getIntent().getSerializableExtra("model")!=null) {
			// Edit mode: imagePath is left empty because edits never resend the image; a new photo
			// is uploaded on its own in onPhotosSelected.
			WjhAgentApplyDetailsModel model = (WjhAgentApplyDetailsModel) getIntent().getSerializableExtra("model");
			agentType=model.getAgent_type();
			//判断代理区域
			if ("1".equals(model.getAgent_type())) {
				agentTypeView.setText(R.string.province_agent);
			}else {
				agentTypeView.setText(R.string.city_agent);
			}
			districtNameView.setText(model.getRegion_name());
			regionId=model.getRegion_id();
			ImageLoader.loadImage(R.drawable.default_upload_image_3_2, model.getTransaction_cert(), uploadImageView);
		}
		
	}

	@Override
	public void initListeners() {
		agentTypeView.setOnClickListener(this);
		districtNameView.setOnClickListener(this);
		uploadImageView.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns early, so the earlier type or region is kept.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		// The agent type picker returns a display name for the label and an id that is sent to the
		// server.
		case 5:
			agentTypeView.setText(data.getStringExtra("agentTypeName"));
			agentType = data.getStringExtra("agentTypeId");
			break;
		// The region picker returns its name for display and its id for submission.
		case 6:
			districtNameView.setText(data.getStringExtra("regionName"));
			regionId = data.getStringExtra("regionId");
			break;

		}
	}

	@Override
	protected void onPhotosSelected(ArrayList<String> photos) {
		// Only the first path is used, matching startSelectPhoto(1). In edit mode the image is
		// uploaded right away for the existing agent, and the preview changes only after the
		// server accepts it. In new mode it is only previewed, and the file goes up with
		// submitApply.
		imagePath = photos.get(0);
		if (getIntent().getSerializableExtra("model")!=null) {
			uploadImage(imagePath);
		}else {
			ImageLoader.loadImage(R.drawable.default_upload_image_3_2, imagePath, uploadImageView);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_ll_top_more:
			//如果不是编辑行为,就提交apply
			if (getIntent().getSerializableExtra("model")!=null) {
				submitEdit();
			}else {
				submitApply();
			}
			
			break;
		case R.id.tv_wjh_aa_agent_type:
			startActivityForResult(new Intent(getPageContext(),
					WjhChooseAgentTypeActivity.class), 5);
			break;
		case R.id.tv_wjh_aa_district_name:
			// The region picker is given agentType as an extra, so a type must be chosen first;
			// otherwise a toast is shown and nothing opens.
			if (TextUtils.isEmpty(agentType)) {
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.please_choose_agent_type);
				return;
			}
			Intent intent = new Intent(getPageContext(), WJHChooseThirdAddressActivity.class);
			intent.putExtra("agentType", agentType);
			startActivityForResult(intent, 6);
			break;
		case R.id.img_wjh_aa_upload_trade_document:
			startSelectPhoto(1);
			break;
		default:
			break;
		}
	}

	/**
	 * 提交信息
	 */
	private void submitApply() {
		// The checks run in field order, and the first missing value shows its toast and stops
		// before any dialog or request.
		if (TextUtils.isEmpty(agentType)) {
			MessageHelper.getInstance().showToast(getPageContext(),
					R.string.please_choose_agent_type);
			return;
		}
		if (TextUtils.isEmpty(regionId)) {
			MessageHelper.getInstance().showToast(getPageContext(),
					R.string.please_choose_district_name);
			return;
		}
		if (TextUtils.isEmpty(imagePath)) {
			MessageHelper.getInstance().showToast(getPageContext(),
					R.string.please_upload_trade_document);
			return;
		}
		// The user id is read under the key "user_id". The progress dialog opened next is closed
		// in handleApplyResponse.
		String userId = UserPrefs.getValue(getPageContext(), "user_id");
		MessageHelper.getInstance().showDialog(getPageContext(),
				R.string.to_uping);
		// These are the three callbacks: one registers the call when it starts, one handles the
		// response text, and one handles failure.
		UserApi.applyAgent(userId, regionId, agentType, imagePath,
				(call) -> registerApplyCall(call),
				(call, response) -> handleApplyResponse(call, response),
				(call, throwable) -> handleApplyFailure(call, throwable)
		);
	}

	private void registerApplyCall(Call call) throws Exception {
		// The call is stored under "applyAgent" through the base class's addRequestCallToMap.
		addRequestCallToMap("applyAgent", call);
	}

	private void handleApplyResponse(Call call, String responseInfo) throws Exception{
		MessageHelper.getInstance().dismissDialog();
		// The server message is toasted whatever the code; only code 100 closes the page, and any
		// other code leaves the form open to retry.
		ApiResult result = new ApiResult<>(responseInfo);
		MessageHelper.getInstance().showToast(getPageContext(), result.message);
		if (100 == result.code) {
			finish();
		}
	}

	private void handleApplyFailure(Call call, Throwable throwable) throws Exception{
		defaultFailureCallBack(call);
	}

	/**
	 * 提交代理商编辑信息
	 */
	private void submitEdit() {
		// These are the same checks as submitApply without the image check, since editing sends no
		// image.
		if (TextUtils.isEmpty(agentType)) {
			MessageHelper.getInstance().showToast(getPageContext(),
					R.string.please_choose_agent_type);
			return;
		}
		if (TextUtils.isEmpty(regionId)) {
			MessageHelper.getInstance().showToast(getPageContext(),
					R.string.please_choose_district_name);
			return;
		}
		String userId = UserPrefs.getValue(getPageContext(), "user_id");
		WjhAgentApplyDetailsModel model = (WjhAgentApplyDetailsModel) getIntent().getSerializableExtra("model");
		// The agent id comes from the model passed in for editing, which this path requires to be
		// present.
		String agentId = model.getAgent_id();
		MessageHelper.getInstance().showDialog(getPageContext(),
				R.string.to_uping);
		UserApi.editAgentInfo(userId, regionId, agentType, agentId,
				(call) -> registerEditCall(call),
				(call, response) -> handleEditResponse(call, response),
				(call, throwable) -> handleEditFailure(call, throwable)
		);

	}

	private void registerEditCall(Call call) throws Exception{
		addRequestCallToMap("editAgentInfo", call);
	}

	private void handleEditResponse(Call call, String responseInfo) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult result = new ApiResult<>(responseInfo);
		MessageHelper.getInstance().showToast(getPageContext(), result.message);
		if (100 == result.code) {
			finish();
		}

	}

	private void handleEditFailure(Call call, Throwable throwable) throws Exception {
		defaultFailureCallBack(call);
	}

	/**
	 * 上传图片
	 */
	private void uploadImage(String imagePath) {
		// The user id here comes from UserPrefs.getUserId rather than the "user_id" key read in
		// the submit methods.
		String userId = UserPrefs.getUserId(getPageContext());
		WjhAgentApplyDetailsModel model = (WjhAgentApplyDetailsModel) getIntent().getSerializableExtra("model");
		String agentId = model.getAgent_id();
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.updating);
		// The empty string and "7" are passed as fixed arguments alongside the agent id, user id
		// and file path.
		UserApi.uploadSingleImage(agentId, "", "7", userId, imagePath,
				(call) -> registerUploadCall(call),
				(call, response) -> handleUploadResponse(call, response),
				(call, throwable) -> handleUploadFailure(call, throwable)
		);
	}

	private void registerUploadCall(Call call) throws Exception{
		addRequestCallToMap("uploadSingleImage", call);
	}

	private void handleUploadResponse(Call call, String responseInfo) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult result = new ApiResult<>(responseInfo);
		MessageHelper.getInstance().showToast(getPageContext(), result.message);
		if (100 == result.code) {
			// The imagePath field was set in onPhotosSelected before this upload, so the preview
			// shows the file just accepted.
			ImageLoader.loadImage(R.drawable.default_upload_image_3_2, imagePath, uploadImageView);
		}
	}

	private void handleUploadFailure(Call call, Throwable throwable) throws Exception {
		defaultFailureCallBack(call);
	}

	@Override
	public void onPageLoad() {
		// 该方法没有用，不用实现

	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The dialog is dismissed for every message. what picks the operation (0 apply, 7 edit, 8
		// upload), and arg1 carries the result code, with -1 meaning a network error. The same
		// code means different things per operation: 104 is a missing picture for apply but an
		// area that already has an agent for edit. Any other what value only dismisses the dialog.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case 0://提交申请
			switch (msg.arg1) {
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.net_error);
				break;
			case 100:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.apply_su);
				this.finish();
				break;
			//上传图片起失败
			case 103:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.image_upload_fail);
				break;
			//未上传图片
			case 104:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.not_upload_picture);
				break;
			//手机号码已被使用
			case 105:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.phone_already_use);
				break;
			//所在地区已有代理商
			case 106:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.area_already_have_agent);
				break;
			//验证码不存在或错误
			case 107:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.verify_code_error);
				break;
			//验证码超时
			case 108:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.verify_code_over_time);
				break;
			default:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.apply_fa);
				break;
			}
			break;
		case 7://编辑申请
			switch (msg.arg1) {
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.net_error);
				break;
			
			case 100:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.edit_su);
				this.finish();
				break;
			//手机号码已被使用
			case 103:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.phone_already_use);
				break;
			//所在地区已有代理商
			case 104:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.area_already_have_agent);
				break;
			//验证码不存在或错误
			case 105:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.verify_code_error);
				break;
			//验证码超时
			case 106:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.verify_code_over_time);
				break;

			default:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.edit_fa);
				break;
			}
			break;
		case 8://上传图片
			switch (msg.arg1) {
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.net_error);
				break;

			case 100:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.up_su);
				ImageLoader.loadImage(R.drawable.default_upload_image_3_2, imagePath, uploadImageView);
				break;

			default:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.up_fa);
				break;
			}
			break;
		}

	}

}
