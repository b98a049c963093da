/*
 * Lets the user pick one image, preview it and upload it for an order. The "mark" extra picks the
 * flow. "packagegoods" changes the title and sends the image through uploadPackageImage with the
 * "a_id" and "id" extras. Any other value uses uploadInvoiceImage, which also passes the user id
 * and the mark. onPhotosSelected stores the chosen path in invoicePath, and both preview and
 * submit read it, showing a hint toast instead while it is empty. Both flows register their call
 * under the same key, dismiss the progress dialog on reply, show the server message and close the
 * page when the code is 100.
 */
package merry.koreashopbuyer.activity.order;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseSelectActivity;
import com.zenvirix.ddm.api.PackageApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.WjhShowImagePhotoListModel;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * 订单上传发票图片
 * 
 */
public class OrderUploadInvoiceImageActivity extends BaseSelectActivity
		implements View.OnClickListener {
	/** 预览 */
	private TextView preTv;
	/**
	 * Button that starts submitInvoice.
	 */
	private TextView sureTv;// 上传确认
	/** 是否是打包界面过来的,默认不是 */
	private boolean isPackageGoods = false;

	/** 上传的图片 */
	private ImageView invoiceImg;
	/**
	 * Local path of the chosen photo; null until the picker returns, which is why preview and
	 * submit test it with TextUtils.isEmpty.
	 */
	private String invoicePath;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.ouii_upload_invoice);
		changeLoadState(HHLoadState.SUCCESS);
		// Calling equals on the constant makes a missing extra (null) simply fall through to the
		// invoice flow.
		String mark = getIntent().getStringExtra("mark");
		if ("packagegoods".equals(mark)) {
			isPackageGoods = true;
			// Replaces the invoice title set a few lines earlier.
			setPageTitle(R.string.mpegd_package_goods);
		}
		return true;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.order_activity_order_upload_invoice_image, null);
		invoiceImg = getViewByID(view, R.id.img_ouii_invoice);
		preTv = getViewByID(view, R.id.tv_ouii_preview);
		sureTv = getViewByID(view, R.id.tv_ouii_sure);
		return view;
	}

	@Override
	public void initValues() {

	}

	@Override
	public void initListeners() {
		preTv.setOnClickListener(this);
		invoiceImg.setOnClickListener(this);
		sureTv.setOnClickListener(this);
	}

	/** 图片选择回调 */
	@Override
	protected void onPhotosSelected(ArrayList<String> photoList) {
		// Assumes a non-empty list, since get(0) throws on an empty one; startSelectPhoto(1) asks
		// for a single photo. A new pick overwrites the previous path.
		String newPath = photoList.get(0);
		invoicePath = newPath;
		// Shows the placeholder drawable while the picked image loads into the same view that
		// opens the picker.
		ImageLoader.loadImage(R.drawable.ouii_invoice_bg, invoicePath,
				invoiceImg);
	}

	@Override
	public void onPageLoad() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_ouii_invoice:
			startSelectPhoto(1);
			break;
		case R.id.tv_ouii_preview:
			if (TextUtils.isEmpty(invoicePath)) {
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.ouii_upload_invoice_hint);
			} else {
				// The one local path serves as both the large and the thumbnail image of a
				// one-item list, previewed from index 0.
				List<WjhShowImagePhotoListModel> showList = new ArrayList<WjhShowImagePhotoListModel>();
				WjhShowImagePhotoListModel model = new WjhShowImagePhotoListModel();
				model.setBig_img(invoicePath);
				model.setThumb_img(invoicePath);
				showList.add(model);
				ImageLoader.previewImages(getPageContext(), showList, 0);
			}
			break;

		case R.id.tv_ouii_sure:
			submitInvoice();
			break;

		default:
			break;
		}
	}

	/** 提交发票图片 */
	private void submitInvoice() {
		if (TextUtils.isEmpty(invoicePath)) {
			MessageHelper.getInstance().showToast(getPageContext(),
					R.string.ouii_upload_invoice_hint);
		} else {
			// 获取ID
			String orderId = getIntent().getStringExtra("id");
			String userId = UserPrefs.getUserId(getPageContext());
			String a_id = getIntent().getStringExtra("a_id");
			String orderTag = getIntent().getStringExtra("mark");
			// This dialog is dismissed by either success handler or by processHandlerMsg; failures
			// go to the base class's defaultFailureCallBack.
			MessageHelper.getInstance().showDialog(getPageContext(),
					R.string.uploading, false);
			if (isPackageGoods) {
				PackageApi.uploadPackageImage(a_id, orderId, invoicePath,
						call -> onPackageUploadStart(call),
						(call, responseInfo) -> onPackageUploadSuccess(call, responseInfo),
						(call, error) -> onPackageUploadFailure(call, error));
			} else {
				PackageApi.uploadInvoiceImage(orderId, invoicePath, a_id,
						userId, orderTag,
						call -> onUploadStart(call),
						(call, responseInfo) -> onUploadSuccess(call, responseInfo),
						(call, error) -> onUploadFailure(call, error));
			}
		}
	}

	private void onPackageUploadStart(Call call) throws Exception {
		// Both upload flows store their call under "uploadInvoiceImage", so only one entry is kept
		// whichever flow runs.
		addRequestCallToMap("uploadInvoiceImage", call);
	}

	private void onPackageUploadSuccess(Call call, String responseInfo) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult apiResult = new ApiResult(responseInfo);
		MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
		// Any other code leaves the page open with the image still selected, so the user can
		// resubmit.
		if (100 == apiResult.code) {
			finish();
		}
	}

	private void onPackageUploadFailure(Call call, Throwable error) throws Exception {
		defaultFailureCallBack(call);
	}

	private void onUploadStart(Call call) throws Exception {
		addRequestCallToMap("uploadInvoiceImage", call);
	}

	private void onUploadSuccess(Call call, String responseInfo) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult apiResult = new ApiResult(responseInfo);
		MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
		if (100 == apiResult.code) {
			finish();
		}
	}

	private void onUploadFailure(Call call, Throwable error) throws Exception {
		defaultFailureCallBack(call);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		MessageHelper.getInstance().dismissDialog();
		// Message 0 shows its text and closes the page; message 100 shows its text unless arg1 is
		// -1, in which case a generic network error is shown.
		switch (msg.what) {
		case 0:
			MessageHelper.getInstance().showToast(getPageContext(),
					msg.obj.toString());
			finish();
			break;
		case 100:
			if (msg.arg1 != -1) {
				MessageHelper.getInstance().showToast(getPageContext(),
						(String) msg.obj);
			} else {
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
			}
			break;
		default:
			break;
		}
	}
}
