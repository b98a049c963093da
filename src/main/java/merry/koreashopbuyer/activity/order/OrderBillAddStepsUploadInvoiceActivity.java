/*
 * First step of adding an offline bill: the user attaches up to nine invoice photos, shown next to
 * their user id, and submits them for the merchant id passed in the intent. The grid list keeps an
 * empty placeholder tile at the end while it is below the limit, maintained by onPhotosSelected
 * and adapterViewClick as in the goods step. On submit, local photos are compressed on a worker
 * thread, and OfflineBillApi.addOfflineBillInvoiceInfo is then called back on the UI thread. A
 * success code opens OrderBillAddStepsUploadGoodsActivity with the same merchant id and mark "1".
 */
package merry.koreashopbuyer.activity.order;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseSelectActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.ddm.api.OfflineBillApi;
import com.zenvirix.ddm.model.ApiResult;
import com.zenvirix.ddm.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.adapter.PublishGalleryAdapter;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.WjhShowImagePhotoListModel;
import merry.koreashopbuyer.model.exclusive.ExclusiveHotStyleAddImgModel;

/**
 * 		第一步-上传发票
 */
public class OrderBillAddStepsUploadInvoiceActivity extends BaseSelectActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterViewClickListener {
	private HHAtMostGridView imageGrid;
	private TextView userIdView, sureView;
	private PublishGalleryAdapter imageAdapter;
	private List<ExclusiveHotStyleAddImgModel> imageList;
	// 最大可添加图片数
	private int maxImageCount = 9;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.oabsui_upload_invoice);
		changeLoadState(HHLoadState.SUCCESS);
		return true;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.order_activity_order_add_bill_steps_upload_invoice, null);
		imageGrid = getViewByID(view, R.id.gv_oabsui);
		userIdView = getViewByID(view, R.id.tv_oabsui_user_id);
		sureView = getViewByID(view, R.id.tv_oabsui_sure);
		return view;
	}

	@Override
	public void initValues() {
		// 设置用户编号
		String userId = String.format(getString(R.string.format_particular_attention_2), UserPrefs.getUserId(getPageContext()));
		userIdView.setText(userId);
		// 添加图片的占位项
		imageList = new ArrayList<>();
		ExclusiveHotStyleAddImgModel model = new ExclusiveHotStyleAddImgModel();
		model.setImg("");
		imageList.add(model);
		imageAdapter = new PublishGalleryAdapter(getPageContext(), imageList);
		// Same tile sizing as the goods step: the screen width less 35dp, divided by four.
		int width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 35.0F);
		// 设置图片的大小
		imageAdapter.setImageSize(width / 4);
		imageGrid.setAdapter(imageAdapter);
	}

	@Override
	public void initListeners() {
		imageGrid.setOnItemClickListener(this);
		sureView.setOnClickListener(this);
	}

	@Override
	protected void onPhotosSelected(ArrayList<String> selectedPhotos) {
		for (int i = 0; i < selectedPhotos.size(); i++) {
			ExclusiveHotStyleAddImgModel model = new ExclusiveHotStyleAddImgModel();
			model.setImg(selectedPhotos.get(i));
			imageList.add(imageList.size() - 1, model);
		}
		// 达到最大数量时移除添加图片的占位项
		if (imageList.size() == maxImageCount + 1) {
			imageList.remove(imageList.size() - 1);
		}
		imageGrid.setAdapter(imageAdapter);
	}

	@Override
	public void adapterViewClick(int position, View view) {
		if (view.getId() == R.id.img_wjh_isi_del) {// 删除图片
			// If the new last item has an image, the list had been full with no placeholder, so
			// one is added back.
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
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// Tapping the placeholder asks for the remaining room; for example, two photos plus the
		// placeholder is size 3, so 9 + 1 - 3 = 7. Tapping a photo opens the viewer instead.
		if (TextUtils.isEmpty(imageList.get(position).getPublishImage())) {
			startSelectPhoto(maxImageCount + 1 - imageList.size());
		} else {
			// The viewer list skips the empty placeholder. Because the placeholder only ever sits
			// at the end, position still indexes the same photo.
			List<WjhShowImagePhotoListModel> imageList2 = new ArrayList<>();
			for (int i = 0; i < imageList.size(); i++) {
				if (!TextUtils.isEmpty(imageList.get(i).getImg())) {
					WjhShowImagePhotoListModel model = new WjhShowImagePhotoListModel();
					model.setBig_img(imageList.get(i).getImg());
					model.setThumb_img(imageList.get(i).getImg());
					imageList2.add(model);
				}
			}
			ImageLoader.showImages(getPageContext(), imageList2, position);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_oabsui_sure) {
			// A size of 1 or less means only the placeholder is present, so there is no invoice
			// photo yet.
			if (imageList.size() <= 1) {
				MessageHelper.getInstance().showToast(getPageContext(), R.string.oabsui_upload_invoice_hint);
				return;
			}
			final String merchantId = getIntent().getStringExtra("bill_merchant_id");
			MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// addAll copies only references, so setImg on an item of imgModels also
					// changes the same object held in imageList.
					List<ExclusiveHotStyleAddImgModel> imgModels = new ArrayList<>();
					imgModels.addAll(imageList);
					// 压缩本地图片
					for (int i = 0; i < imageList.size(); i++) {
						String filePath = imageList.get(i).getPublishImage();
						// Empty paths, such as the placeholder, and paths that
						// ImageLoader.isNetworkPath accepts are skipped. Each other file is
						// decoded and written to a new temp path at up to 1000 x 1000 with quality
						// 80, and the path is swapped only when compression reports success.
						if (!TextUtils.isEmpty(filePath) && !ImageLoader.isNetworkPath(filePath)) {
							String cutPath = FileUtils.getTempImagePath();
							if (HHImageUtils.compressBitmap(BitmapFactory.decodeFile(filePath), 1000, 1000,
									cutPath, 80, false).compressSuccess) {
								imgModels.get(i).setImg(cutPath);
							}
						}
					}

					// The request starts back on the UI thread only after every photo has been
					// through compression.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The call is registered under "addBillInvoiceInfo", and the server
							// message is shown as a toast whatever the code.
							OfflineBillApi.addOfflineBillInvoiceInfo(merchantId, imgModels,
									call -> addRequestCallToMap("addBillInvoiceInfo", call),
									(call, response) -> {
                                        MessageHelper.getInstance().dismissDialog();
                                        ApiResult apiResult = new ApiResult(response);
                                        MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
                                        // 100为成功，跳转到下一步
                                        if (100 == apiResult.code) {
                                            Intent intent = new Intent(getPageContext(),
                                                    OrderBillAddStepsUploadGoodsActivity.class);
                                            intent.putExtra("bill_merchant_id",
                                                    getIntent().getStringExtra("bill_merchant_id"));
                                            intent.putExtra("mark", "1");
                                            startActivity(intent);
                                            // finish() is not called here, so this page stays in
                                            // the stack under the goods step, with RESULT_OK set
                                            // for the screen that opened it.
                                            setResult(RESULT_OK);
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

					});

				}
			}).start();

		}
	}

	@Override
	public void onPageLoad() {
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The waiting dialog is dismissed before any message is handled.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		// 提交，跳转到下一步
		case 0:
			// This case repeats the request callback's success path, taking the toast text from
			// msg.obj.
			MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
			Intent intent = new Intent(getPageContext(), OrderBillAddStepsUploadGoodsActivity.class);
			intent.putExtra("bill_merchant_id", getIntent().getStringExtra("bill_merchant_id"));
			intent.putExtra("mark", "1");
			startActivity(intent);
			setResult(RESULT_OK);
			break;
		// 网络错误或服务器繁忙
		case 100:
			// An arg1 of -1 gives the generic network toast; any other value shows the string in
			// msg.obj.
			if (-1 == msg.arg1) {
				MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				String errorStr = (String) msg.obj;
				MessageHelper.getInstance().showToast(getPageContext(), errorStr);
			}
			break;
		}
	}
}
