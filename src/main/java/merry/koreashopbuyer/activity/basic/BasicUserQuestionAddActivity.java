/*
 * Runs a feedback-entry screen: the user picks one of five question types, fills in text fields,
 * attaches up to three photos and submits. The gallery list ends with an empty placeholder tile
 * while fewer than three photos are chosen, and tapping that tile opens the photo picker.
 * Submitting checks two required fields, shows a blocking dialog and uploads any photos first. It
 * then joins the returned image paths into one string and posts the feedback under the parent id
 * from the "p_id" extra. A response code of 100 sets RESULT_OK and closes the page.
 */
package merry.koreashopbuyer.activity.basic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.RadioButton;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseSelectActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.QuestionApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.adapter.PublishGalleryAdapter;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.BaseGalleryInfo;
import merry.koreashopbuyer.model.WjhExpressPackageGoodsDetailsGalleryModel;

/**
 * 
 * @类描述：添加反馈页面
 */
public class BasicUserQuestionAddActivity extends BaseSelectActivity implements OnClickListener,
		OnItemClickListener, AdapterViewClickListener
{
	private RadioButton rbQuestionPurchase, rbQuestionSchedule, rbQuestionPackage,
			rbQuestionAdverse, rbQuestionOther;
	private EditText etHxCode, etScheduleNo, etAdverseNo, etReturnNo, etPackageNo, etReasonContent;
	private HHAtMostGridView galleryView;
	private PublishGalleryAdapter galleryAdapter;
	private List<WjhExpressPackageGoodsDetailsGalleryModel> galleryList;
	/**
	 * Starts at "1", which matches the purchase radio, so this value is sent even when no radio is
	 * tapped.
	 */
	private String questionType = "1";// 默认是进货单号问题

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.buqa_add_feedback);
		// The page has nothing remote to load, so it goes straight to the success state;
		// onPageLoad is empty.
		changeLoadState(HHLoadState.SUCCESS);
		return true;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.basic_activity_user_question_add, null);
		rbQuestionPurchase = getViewByID(view, R.id.rb_buqa_question_type_purchase);
		rbQuestionSchedule = getViewByID(view, R.id.rb_buqa_question_type_schedule);
		rbQuestionPackage = getViewByID(view, R.id.rb_buqa_question_type_package);
		rbQuestionAdverse = getViewByID(view, R.id.rb_buqa_question_type_adverse);
		rbQuestionOther = getViewByID(view, R.id.rb_buqa_question_type_other);
		etHxCode = getViewByID(view, R.id.et_buqa_hx_code);
		etScheduleNo = getViewByID(view, R.id.et_buqa_schedule_no);
		etAdverseNo = getViewByID(view, R.id.et_buqa_adverse_no);
		etReturnNo = getViewByID(view, R.id.et_buqa_return_no);
		etPackageNo = getViewByID(view, R.id.et_buqa_package_no);
		etReasonContent = getViewByID(view, R.id.et_buqa_reason_content);
		galleryView = getViewByID(view, R.id.gv_buqa_gallery);
		return view;
	}

	@Override
	public void initValues() {
		// 设置topView
		DefaultTopView topView = (DefaultTopView) getTopManager().getTopViewManager();
		topView.getMoreView().setText(R.string.submit);
		topView.getMoreView().setTextColor(Color.WHITE);
		topView.getMoreContainer().setOnClickListener(this);
		String msgNo = UserPrefs.getMsgNo(getPageContext());
		if (!TextUtils.isEmpty(msgNo)) {
			etHxCode.setText(msgNo);
			// Places the cursor after the prefilled code.
			etHxCode.setSelection(etHxCode.getText().toString().trim().length());
		}
		// 设置gallery
		galleryList = new ArrayList<WjhExpressPackageGoodsDetailsGalleryModel>();
		// A model with an empty publish image is the placeholder "add" tile; the gallery code
		// tests for it by checking that field.
		WjhExpressPackageGoodsDetailsGalleryModel model = new WjhExpressPackageGoodsDetailsGalleryModel();
		galleryList.add(model);
		galleryAdapter = new PublishGalleryAdapter(getPageContext(), galleryList);
		// 获取屏幕宽度
		int screenWidth = ScreenUtils.getScreenWidth(getPageContext());
		int leftRight = DensityUtils.dip2px(getPageContext(), 40.0F);
		// Three columns share the screen width less 40dp, e.g. 1080px wide at density 3: (1080 -
		// 120) / 3 = 320px per image.
		galleryAdapter.setImageSize((screenWidth - leftRight) / 3);
		galleryView.setAdapter(galleryAdapter);
	}

	@Override
	public void initListeners() {
		rbQuestionPurchase.setOnClickListener(this);
		rbQuestionSchedule.setOnClickListener(this);
		rbQuestionPackage.setOnClickListener(this);
		rbQuestionAdverse.setOnClickListener(this);
		rbQuestionOther.setOnClickListener(this);
		galleryView.setOnItemClickListener(this);
	}

	/**
	 * 选择问题类型
	 * 
	 * @param resId
	 *            radio的id
	 */
	private void selectQuestionType(int resId) {
		// Each radio is set from its own id comparison, so only the clicked one stays checked.
		rbQuestionPurchase.setChecked(resId == rbQuestionPurchase.getId());
		rbQuestionSchedule.setChecked(resId == rbQuestionSchedule.getId());
		rbQuestionPackage.setChecked(resId == rbQuestionPackage.getId());
		rbQuestionAdverse.setChecked(resId == rbQuestionAdverse.getId());
		rbQuestionOther.setChecked(resId == rbQuestionOther.getId());
		// Maps the chosen radio to the type code "1" to "5"; an unknown id leaves the code as it
		// was.
		switch (resId) {
		case R.id.rb_buqa_question_type_purchase:
			questionType = "1";
			break;
		case R.id.rb_buqa_question_type_schedule:
			questionType = "2";
			break;
		case R.id.rb_buqa_question_type_package:
			questionType = "3";
			break;
		case R.id.rb_buqa_question_type_adverse:
			questionType = "4";
			break;
		case R.id.rb_buqa_question_type_other:
			questionType = "5";
			break;
		default:
			break;
		}
	}

	@Override
	public void adapterViewClick(int position, View view) {
		switch (view.getId()) {
		case R.id.img_wjh_isi_del:// 删除照片
			// Removing a photo from a full gallery leaves no placeholder, so one is appended:
			// [A,B,C] minus B becomes [A,C,+]. From [A,+] minus A the last item is already empty,
			// so nothing is added.
			galleryList.remove(position);
			if (!TextUtils.isEmpty(galleryList.get(galleryList.size() - 1).getPublishImage())) {
				// 最后一条不是add数据，添加add数据
				WjhExpressPackageGoodsDetailsGalleryModel model = new WjhExpressPackageGoodsDetailsGalleryModel();
				galleryList.add(model);
			}
			galleryAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * 处理gallery添加数据
	 */
	@Override
	protected void onPhotosSelected(ArrayList<String> list) {
		// 添加到上一条后面
		for (int i = 0; i < list.size(); i++) {
			WjhExpressPackageGoodsDetailsGalleryModel model = new WjhExpressPackageGoodsDetailsGalleryModel(
					list.get(i), "");
			// Each path goes in before the last item, which is the placeholder, so the add tile
			// stays at the end.
			galleryList.add(galleryList.size() - 1, model);
		}
		// Size 4 means three photos plus the placeholder: [A,+] plus two picks gives [A,B,C,+],
		// and dropping the tile leaves [A,B,C].
		if (galleryList.size() == 4) {
			// 删除最后一条
			galleryList.remove(galleryList.size() - 1);
		}
		// The adapter is reassigned rather than notified, which redraws the grid with the new list
		// contents.
		galleryView.setAdapter(galleryAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the placeholder tile opens the picker, and the limit keeps the total at three
		// photos: from [A,+] (size 2) two more may be chosen, from [+] three.
		if (TextUtils.isEmpty(galleryList.get(position).getPublishImage())) {
			startSelectPhoto(4 - galleryList.size());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_buqa_question_type_purchase:
		case R.id.rb_buqa_question_type_schedule:
		case R.id.rb_buqa_question_type_package:
		case R.id.rb_buqa_question_type_adverse:
		case R.id.rb_buqa_question_type_other:
			selectQuestionType(v.getId());
			break;
		// The "submit" text set in the top bar belongs to this container.
		case R.id.hh_ll_top_more:
			submitQuestion();
			break;
		default:
			break;
		}
	}

	/**
	 * 发布反馈
	 */
	private void submitQuestion() {
		String hxCode = etHxCode.getText().toString().trim();
		// The code field and the reason text are the only required inputs; the other numbers may
		// be empty.
		if (TextUtils.isEmpty(hxCode)) {
			MessageHelper helper = MessageHelper.getInstance();
			helper.showToast(getPageContext(), R.string.buqa_hx_code_hint);
			return;
		}
		String reasonContent = etReasonContent.getText().toString().trim();
		if (TextUtils.isEmpty(reasonContent)) {
			MessageHelper helper = MessageHelper.getInstance();
			helper.showToast(getPageContext(), R.string.buqa_reason_content_hint);
			return;
		}
		// The dialog is not cancellable and is dismissed in each response or error callback below.
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.buqa_adding_feedback,
				false);
		// 获取picture参数值
		List<String> picList = new ArrayList<String>();
		if (null != galleryList && galleryList.size() > 0) {
			for (int i = 0; i < galleryList.size(); i++) {
				WjhExpressPackageGoodsDetailsGalleryModel model = galleryList.get(i);
				// Skips the placeholder, whose image is empty, so only real photo paths are
				// uploaded.
				if (!TextUtils.isEmpty(model.getPublishImage())) {
					picList.add(model.getPublishImage());
				}
			}
		}
		if (picList.size() > 0) {
			QuestionApi.uploadImages(picList, call -> {
			}, (call, s) -> {
				MessageHelper.getInstance().dismissDialog();
				ApiResult result = new ApiResult<>(s);
				MessageHelper.getInstance().showToast(getPageContext(), result.message);
				// Only code 100 goes on to post the feedback; any other code ends with the server
				// message shown as a toast.
				if (100 == result.code) {
					List<BaseGalleryInfo> resultList = ModelParser.parseModelListIfCode("code",
							"result", BaseGalleryInfo.class, s, true);
					// 解析数据
					String imgString = "";
					if (null != resultList && resultList.size() > 0) {
						for (int i = 0; i < resultList.size(); i++) {
							BaseGalleryInfo detailsGalleryModel = resultList.get(i);
							// Each image becomes "source,big,thumb" and images are joined with
							// "^", e.g. two results give "s1,b1,t1^s2,b2,t2". An empty result list
							// sends "".
							String img = detailsGalleryModel.getSource_img() + ","
									+ detailsGalleryModel.getBig_img() + ","
									+ detailsGalleryModel.getThumb_img();
							if (TextUtils.isEmpty(imgString)) {
								imgString = img;
							} else {
								imgString = imgString + "^" + img;
							}
						}
					}
					submitFeedback(imgString);
				}
			}, (call, e) -> {
				MessageHelper.getInstance().dismissDialog();
				// A cancelled call shows no error toast.
				if (call != null && !call.isCanceled()) {
					MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				}
			});
		} else {
			// 没有图片
			submitFeedback("");
		}
	}

	/**
	 * 发布内容
	 */
	private void submitFeedback(String picture) {
		// Fields are read again here, after any upload, so they hold whatever is in the form at
		// post time.
		String hxCode = etHxCode.getText().toString().trim();
		String scheduleNo = etScheduleNo.getText().toString().trim();
		String adverseNo = etAdverseNo.getText().toString().trim();
		String returnNo = etReturnNo.getText().toString().trim();
		String packageNo = etPackageNo.getText().toString().trim();
		String reasonContent = etReasonContent.getText().toString().trim();
		String userId = UserPrefs.getUserId(getPageContext());
		Intent intent = getIntent();
		// The list screen passes "0" for a new feedback and a record id when continuing an
		// existing one.
		String pId = intent.getStringExtra("p_id");
		QuestionApi.addQuestionInfo(pId, userId, hxCode, questionType, scheduleNo, adverseNo,
				returnNo, packageNo, reasonContent, picture,
				call -> addRequestCallToMap("addQuestion", call), (call, s) -> {
					MessageHelper.getInstance().dismissDialog();
					ApiResult result = new ApiResult<>(s);
					MessageHelper.getInstance().showToast(getPageContext(), result.message);
					if (100 == result.code) {
						// The list screen opens this page with request code 0 and reloads from
						// page 1 when it gets RESULT_OK.
						setResult(Activity.RESULT_OK);
						finish();
					}
				}, (call, e) -> {
					MessageHelper.getInstance().dismissDialog();
					if (call != null && !call.isCanceled()) {
						MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
					}
				});
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The dialog is closed before any message is handled. A what of 0 finishes with RESULT_OK;
		// 100 shows a network error when arg1 is -1, and otherwise shows msg.obj as text.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case 0:
			setResult(Activity.RESULT_OK);
			finish();
			break;

		case 100:
			// 解析失败，加载失败
			if (msg.arg1 == -1) {
				MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				String message = (String) msg.obj;
				MessageHelper.getInstance().showToast(getPageContext(), message);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageLoad() {
	}
	
}
