/*
 * Second step of adding an offline bill: the user enters goods photos (up to four), price,
 * quantity, a category chosen in WjhGoodsClassifyActivity, a scheduled-or-not flag and a pickup
 * date, and these are sent with OfflineBillApi.addOfflineBillGoodsInfo for the merchant id passed
 * in the intent. The photo grid is backed by imageList, which ends with an empty-image placeholder
 * tile while fewer than four photos are held; onPhotosSelected, adapterViewClick and onItemClick
 * keep that shape. The schedule popup and the date picker open through a delayed handler message
 * handled in processHandlerMsg. After a success code the result is set and a dialog offers to
 * upload again, switch merchant or finish.
 */
package merry.koreashopbuyer.activity.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.AppManager;
import com.zenvirix.hhsoftsdkkit.util.DateUtils;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseSelectActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.ddm.api.OfflineBillApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.WjhGoodsClassifyActivity;
import merry.koreashopbuyer.adapter4.GalleryAdapter;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.exclusive.ExclusiveHotStyleAddImgModel;
import merry.koreashopbuyer.view.popup.OrderSchedulePopup;
import merry.koreashopbuyer.wheelview.WheelDatePicker;

/**
 * 离线账单第二步--上传商品信息
 */
public class OrderBillAddStepsUploadGoodsActivity extends BaseSelectActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterViewClickListener {
	// 价格，数量
	private EditText priceEdit, numEdit;
	private TextView typeView, scheduleTimeView, pickingTimeView;
	private HHAtMostGridView imageGrid;
	private TextView sureView;
	private GalleryAdapter imageAdapter;
	// 商品图片
	private List<ExclusiveHotStyleAddImgModel> imageList;
	/**
	 * Category id read back from the classify screen; it stays empty until one is chosen, and
	 * submitGoods refuses to send while it is empty.
	 */
	private String typeId;
	private OrderSchedulePopup scheduleDialog;
	/**
	 * "0" means not scheduled and "1" means scheduled; it is empty before a choice is made. "0"
	 * also locks the pickup date to today, as enforced in onClick.
	 */
	private String scheduleFlag;
	/**
	 * Photo limit: the list holds at most this many photos, plus the placeholder tile only while
	 * it is below the limit.
	 */
	private int maxImageCount = 4;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.adbsug_upload_goods);
		// The load state is set to success at once, so the form shows without fetching anything
		// first.
		changeLoadState(HHLoadState.SUCCESS);
		return true;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.order_activity_order_add_bill_steps_upload_goods, null);
		priceEdit = getViewByID(view, R.id.et_adbsug_price);
		numEdit = getViewByID(view, R.id.et_adbsug_num);
		typeView = getViewByID(view, R.id.tv_adbsug_type);
		scheduleTimeView = getViewByID(view, R.id.tv_adbsug_schedule_time);
		pickingTimeView = getViewByID(view, R.id.tv_adbsug_picking_time);
		imageGrid = getViewByID(view, R.id.gv_adbsug);
		sureView = getViewByID(view, R.id.tv_adbsug_sure);
		return view;
	}

	@Override
	public void initValues() {
		// 设置价格小数点后的位数
		ImageLoader.limitDecimalInput(priceEdit, 2, 9);

		resetForm();
	}

	@Override
	public void initListeners() {
		imageGrid.setOnItemClickListener(this);
		typeView.setOnClickListener(this);
		scheduleTimeView.setOnClickListener(this);
		pickingTimeView.setOnClickListener(this);
		sureView.setOnClickListener(this);
	}

	/**
	 * Puts the page back to an empty form: a fresh list holding only the placeholder tile, a new
	 * adapter, and cleared text, category and schedule flag. The success dialog's upload-again
	 * button also calls this, so any new field must be cleared here too.
	 */
	private void resetForm() {
		imageList = new ArrayList<>();
		ExclusiveHotStyleAddImgModel model = new ExclusiveHotStyleAddImgModel();
		model.setImg("");
		imageList.add(model);
		imageAdapter = new GalleryAdapter(getPageContext(), imageList);
		// Tile width is the screen width less 35dp, split four ways. For example, on a 1080px
		// screen where 35dp is 105px, each tile is 975 / 4 = 243px with integer division.
		int width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 35.0F);
		// 设置商品图片的大小
		imageAdapter.setItemSize(width / 4);
		imageGrid.setAdapter(imageAdapter);

		priceEdit.setText("");
		numEdit.setText("");
		typeId = "";
		typeView.setText("");
		scheduleFlag = "";
		scheduleTimeView.setText("");
		pickingTimeView.setText("");
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideSoftInput(Context context, View v) {
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	/** 延迟弹出选择对话框 */
	private void showPickerDelayed(final int mode) {
		hideSoftInput(getPageContext(), pickingTimeView);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = getNewHandlerMessage();
				msg.what = 2;
				msg.arg1 = mode;
				getHandler().sendMessageDelayed(msg, 100);
			}
		}).start();
	}

	/**
	 * 显示是否预定商品的选择
	 */
	private void showScheduleDialog() {
		// The popup is built once and reused, but its button listeners are set again on every
		// show.
		if (scheduleDialog == null) {
			scheduleDialog = new OrderSchedulePopup(getPageContext());
		}
		scheduleDialog.setButtonListeners(getPageContext(), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scheduleDialog.dismiss();
				// Not scheduled: the pickup date is filled with today, and onClick then refuses to
				// let the user change it.
				scheduleFlag = "0";
				scheduleTimeView.setText(getString(R.string.bill_is_schedule_0));
				// 如果选择的不是预定商品，默认为当前时间
				pickingTimeView.setText(DateUtils.getCurrentTime("yyyy-MM-dd"));
			}

		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scheduleDialog.dismiss();
				// Scheduled: the pickup date is cleared, so the user must pick one before
				// submitGoods passes its checks.
				scheduleFlag = "1";
				scheduleTimeView.setText(getString(R.string.bill_is_schedule_1));
				// 如果选择的是预定商品，领货时间默认是空
				pickingTimeView.setText("");
			}
		});
		scheduleDialog.showAtLocation(getBaseBottomLayout(), Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * 显示日期选择器
	 */
	private void showDatePicker() {
		WheelDatePicker pickView = new WheelDatePicker(getPageContext(), WheelDatePicker.DateMode.YEAR_MONTH_DAY);
		pickView.setFocusable(true);
		// The wheel covers the years 2000 to 2050 and opens at the current date.
		pickView.setYearRange(2000, 2050);
		pickView.setOnDateSelectListener(new WheelDatePicker.DateSelectListener() {

			@Override
			public void onDateSelected(Date date) {
				String time = DateUtils.formatDate(date, "yyyy-MM-dd");
				// A picked date is shown only if its time is not before the date DateUtils returns
				// for today in yyyy-MM-dd form. Otherwise a toast reports the error and the field
				// keeps its previous value.
				Date date1 = DateUtils.getCurrentDate("yyyy-MM-dd");
				// 早于今天，提示错误
				if (date.getTime() < date1.getTime()) {
					MessageHelper.getInstance().showToast(getPageContext(), R.string.adbsug_choose_time_error);
				} else {
					pickingTimeView.setText(time);
				}
			}
		});
		pickView.show(getBaseBottomLayout(), Gravity.BOTTOM, 0, 0, new Date());
	}

	/**
	 * 显示上传成功的对话框
	 */
	private void showSuccessDialog() {
		final Dialog successDialog = new Dialog(getPageContext(), R.style.albetia_order_bill_dialog);
		View dialogView = View.inflate(getPageContext(), R.layout.order_dialog_add_offline_bill_success, null);
		TextView againView = getViewByID(dialogView, R.id.tv_adbsug_upload_current_shop_again);
		TextView otherShopView = getViewByID(dialogView, R.id.tv_adbsug_upload_other_shop);
		View otherShopLine = getViewByID(dialogView, R.id.v_adbsug_upload_other_shop_line);
		TextView finishView = getViewByID(dialogView, R.id.tv_adbsug_upload_finish);
		ImageView cancelView = getViewByID(dialogView, R.id.tv_odaobs_cancel);

		successDialog.setContentView(dialogView);
		WindowManager.LayoutParams layoutParams = successDialog.getWindow().getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		successDialog.getWindow().setAttributes(layoutParams);
		// A back press does not close the dialog; one of its four buttons must be used.
		successDialog.setCancelable(false);

		// 继续为当前商家上传
		againView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				successDialog.dismiss();
				// Stays on this page and clears the form for another item of the same merchant.
				resetForm();
			}
		});
		// mark为2时，隐藏给其他商家上传
		if ("2".equals(getIntent().getStringExtra("mark"))) {
			otherShopView.setVisibility(View.GONE);
			otherShopLine.setVisibility(View.GONE);
		} else {
			otherShopView.setVisibility(View.VISIBLE);
			otherShopLine.setVisibility(View.VISIBLE);
			// 给其他商家上传
			otherShopView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					successDialog.dismiss();
					// Two more activities are closed through AppManager before this one finishes.
					AppManager.getInstance().finishActivities(2);
					finish();
				}
			});
		}

		// 完成，跳转到离线账单列表
		finishView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				successDialog.dismiss();
				Intent intent = new Intent(getPageContext(), OrderBillOfflineBillListActivity.class);
				// CLEAR_TOP with SINGLE_TOP brings back an existing list screen in the task and
				// closes the screens above it, instead of stacking a new copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}
		});

		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only closes the dialog; the form keeps the values that were just submitted.
				successDialog.dismiss();
			}
		});
		successDialog.show();
	}

	@Override
	protected void onPhotosSelected(ArrayList<String> selectedPhotos) {
		for (int i = 0; i < selectedPhotos.size(); i++) {
			ExclusiveHotStyleAddImgModel model = new ExclusiveHotStyleAddImgModel();
			model.setImg(selectedPhotos.get(i));
			imageList.add(imageList.size() - 1, model);
		}
		if (imageList.size() == maxImageCount + 1) {
			imageList.remove(imageList.size() - 1);
		}
		imageGrid.setAdapter(imageAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Only request code 0 is handled; it carries the category chosen from the type field,
			// as "id" and "name" extras.
			if (requestCode == 0) {
				typeId = data.getStringExtra("id");
				typeView.setText(data.getStringExtra("name"));
			}
		}
	}

	@Override
	public void adapterViewClick(int position, View view) {
		// When a photo is deleted, a new last item that still has an image means the list had been
		// full with no placeholder, so an empty placeholder is appended again. For example,
		// deleting one of four photos leaves three plus a new placeholder.
		if (view.getId() == R.id.img_gishg_del) {
			imageList.remove(position);
			if (!TextUtils.isEmpty(imageList.get(imageList.size() - 1).getImg())) {
				ExclusiveHotStyleAddImgModel model = new ExclusiveHotStyleAddImgModel();
				model.setImg("");
				imageList.add(model);
			}
			imageAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// An item with no publish image is the placeholder, and the selector is asked for the
		// remaining room. For example, one photo plus the placeholder is size 2, so 4 + 1 - 2 = 3
		// photos.
		if (TextUtils.isEmpty(imageList.get(position).getPublishImage())) {
			startSelectPhoto(maxImageCount + 1 - imageList.size());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 选择商品分类
		case R.id.tv_adbsug_type:
			startActivityForResult(new Intent(getPageContext(), WjhGoodsClassifyActivity.class), 0);
			break;
		// 选择领货时间
		case R.id.tv_adbsug_picking_time:
			// Goods that are not scheduled are picked up today, so the date cannot be changed and
			// a toast says so instead.
			if ("0".equals(scheduleFlag)) {
				MessageHelper.getInstance().showToast(getPageContext(), R.string.adbsug_picking_today);
			} else {
				showPickerDelayed(1);
			}
			break;
		// 选择是否预定
		case R.id.tv_adbsug_schedule_time:
			showPickerDelayed(0);
			break;
		case R.id.tv_adbsug_sure:
			submitGoods();
			break;
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, each with its own toast: photos,
	 * price, quantity, category, schedule flag, pickup date. A list size of 1 or less means only
	 * the placeholder is present, so there is no photo.
	 */
	private void submitGoods() {
		// 商品图片
		if (imageList.size() <= 1) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.adbsug_upload_imgs_hint);
			return;
		}
		// 商品价格
		String pricess = priceEdit.getText().toString().trim();
		if (TextUtils.isEmpty(pricess)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.adbsug_price_hint);
			return;
		}
		// 商品数量
		String num = numEdit.getText().toString().trim();
		if (TextUtils.isEmpty(num)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.adbsug_num_hint);
			return;
		}
		// 商品分类
		if (TextUtils.isEmpty(typeId)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.adbsug_type_hint);
			return;
		}
		// 预定类型
		if (TextUtils.isEmpty(scheduleFlag)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.adbsug_schedule_time_hint);
			return;
		}
		// 领货日期
		String time = pickingTimeView.getText().toString().trim();
		if (TextUtils.isEmpty(time)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.adbsug_picking_time_hint);
			return;
		}
		// The merchant id comes from the intent extra set by the step that opened this page.
		String merchantId = getIntent().getStringExtra("bill_merchant_id");
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);
		// imageList is passed as is, including the placeholder when present. The first callback
		// stores the call under "addOfflineBillGoods" with addRequestCallToMap, and the waiting
		// dialog is dismissed in both the response and the error callback.
		OfflineBillApi.addOfflineBillGoodsInfo(merchantId, pricess, typeId, num, scheduleFlag, time, imageList,
				call -> addRequestCallToMap("addOfflineBillGoods", call),
				(call, response) -> {
                    MessageHelper.getInstance().dismissDialog();
                    ApiResult apiResult = new ApiResult(response);
                    // 100为成功
                    if (100 == apiResult.code) {
                        // RESULT_OK is set for the opening screen before the success dialog
                        // appears.
                        setResult(RESULT_OK);
                        showSuccessDialog();
                    } else {
                        MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
                    }
				},
                (call, error) -> {
                    MessageHelper.getInstance().dismissDialog();
                    // A canceled call gives no toast.
                    if (call != null && !call.isCanceled()) {
                        // 弹出错误提示
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                    }
				});
	}

	@Override
	public void onPageLoad() {
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The waiting dialog is dismissed for every message, including the picker message from
		// showPickerDelayed.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		// 提交成功
		case 1:
			setResult(RESULT_OK);
			showSuccessDialog();
			break;
		// 弹出日期选择或预定选择
		case 2:
			// Mode 1 comes from the pickup-date field and mode 0 from the schedule field.
			if (1 == msg.arg1) {
				showDatePicker();
			} else {
				showScheduleDialog();
			}
			break;
		// 网络错误或服务器繁忙
		case 100:
			// An arg1 of -1 or 100001 gives the generic network toast; any other value shows the
			// string carried in msg.obj.
			if (-1 == msg.arg1 || 100001 == msg.arg1) {
				MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				String errorStr = (String) msg.obj;
				MessageHelper.getInstance().showToast(getPageContext(), errorStr);
			}
			break;
		}
	}
}
