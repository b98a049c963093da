/*
 * Edits a bill merchant's invoice images in a grid that holds at most maxImageCount pictures.
 * invoiceList mixes items from the server, which carry a bill_invoice_id, with newly picked local
 * photos whose id is empty, and while there is room it ends with one placeholder item with empty
 * images that the grid shows as the add cell. Picked photos are inserted before that placeholder;
 * deleting a local item only edits the list, while deleting a server item calls deleteInvoice and
 * edits the list after the server answers. Save collects the id-less items, compresses local files
 * on a background thread and uploads them, closing the screen on success.
 */
package merry.koreashopbuyer.activity.order;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseSelectActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.OfflineBillApi;
import com.zenvirix.ddm.model.ApiResult;
import com.zenvirix.ddm.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.adapter.PublishGalleryAdapter;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.order.OrderBillInvoiceListModel;
import merry.koreashopbuyer.util.ImageLoader;

import retrofit2.Call;

/**
 * 修改发票列表
 */
public class OrderBillInvoiceListUpdateActivity extends BaseSelectActivity implements OnClickListener, OnItemClickListener, AdapterViewClickListener {

	private GridView gridView;
	private List<OrderBillInvoiceListModel> invoiceList;
	private PublishGalleryAdapter adapter;
	/**
	 * Upper bound on images; when the list holds this many the add placeholder is dropped.
	 */
	private int maxImageCount=9;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.oabsui_upload_invoice);
		return false;
	}

	@Override
	public void onPageLoad() {
		loadInvoiceList();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.order_activity_order_bill_invoice_list_update, null);
		gridView = (GridView) getViewByID(view, R.id.gv_oaobilu);
		return view;
	}

	@Override
	public void initValues() {
		// Adds the save button to the top bar; a list that failed to parse starts out empty.
		DefaultTopView topView=(DefaultTopView)getTopManager().getTopViewManager();
		topView.getMoreView().setText(R.string.save);
		topView.getMoreView().setTextColor(Color.WHITE);
		topView.getMoreContainer().setOnClickListener(this);
		if (null == invoiceList) {
			invoiceList = new ArrayList<>();
		}
		//判断当集合的大小小于极限数时
		if (invoiceList.size()< maxImageCount) {
			// With 3 loaded invoices the placeholder becomes the 4th item; with 9 none is added.
			OrderBillInvoiceListModel model = new OrderBillInvoiceListModel();
			model.setBill_invoice_id("");
			model.setThumb_img("");
			model.setSource_img("");
			invoiceList.add(model);
		}
		adapter = new PublishGalleryAdapter(getPageContext(), invoiceList);
		// Four cells share the screen width minus a 50dp margin; a 1080 px screen with a 150 px
		// margin gives 930 / 4 = 232 px per cell by integer division.
		int imageSize=ScreenUtils.getScreenWidth(getPageContext())-DensityUtils.dip2px(getPageContext(), 50);
		adapter.setImageSize(imageSize/4);
		gridView.setAdapter(adapter);
	}

	@Override
	public void initListeners() {
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void onPhotosSelected(ArrayList<String> selectList) {
		// Each path is inserted at size - 1, just before the placeholder, keeping the pick order:
		// [A, +] with picks P and Q becomes [A, P, +] and then [A, P, Q, +].
		for (int i = 0; i < selectList.size(); i++) {
			OrderBillInvoiceListModel model = new OrderBillInvoiceListModel();
			model.setThumb_img(selectList.get(i));
			model.setSource_img(selectList.get(i));
			model.setBill_invoice_id("");
			invoiceList.add(invoiceList.size() - 1, model);
		}
		// At 9 images plus the placeholder the list reaches 10, so the placeholder is removed and
		// the grid shows no add cell.
		if (invoiceList.size() == maxImageCount+1) {
			invoiceList.remove(invoiceList.size() - 1);
		}
		// Setting the same adapter again makes the grid redraw with the grown list.
		gridView.setAdapter(adapter);
	}

	@Override
	public void adapterViewClick(final int position, View v) {
		if (v.getId() == R.id.img_wjh_isi_del) {
			// An empty id marks an item the server has never stored, so it can be dropped locally.
			if (TextUtils.isEmpty(invoiceList.get(position).getBill_invoice_id())) {
				invoiceList.remove(position);
				// 判断最后一个如果存在图片就要加一个空图
				if (!TextUtils.isEmpty(invoiceList.get(invoiceList.size() - 1).getThumb_img())) {
					OrderBillInvoiceListModel model = new OrderBillInvoiceListModel();
					model.setBill_invoice_id("");
					model.setThumb_img("");
					model.setSource_img("");
					invoiceList.add(model);
				}
				adapter.notifyDataSetChanged();
			} else {
				// 需要服务器进行删除
				deleteInvoice(position);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//点击最后一个添加图片
		if (TextUtils.isEmpty(invoiceList.get(position).getPublishImage())) {
			// Requests only the free slots: 3 images plus the placeholder give 9 + 1 - 4 = 6 more.
			startSelectPhoto(maxImageCount + 1 - invoiceList.size());
		} else {
			// The viewer gets only items with a source image, which leaves the placeholder out;
			// the grid position is passed unchanged.
			List<OrderBillInvoiceListModel> list = new ArrayList<>();
			for (int i = 0; i < invoiceList.size(); i++) {
				if (!TextUtils.isEmpty(invoiceList.get(i).getSource_img())) {
					list.add(invoiceList.get(i));
				}
			}
			ImageLoader.showImages(getPageContext(), list, position);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.hh_ll_top_more) {
			uploadInvoices();

		}
	}

	/**
	 * 获取发票列表
	 */
	private void loadInvoiceList() {
		OfflineBillApi.getOfflineBillInvoiceList(getIntent().getStringExtra("bill_merchant_id"), this::recordInvoiceListCall, this::onInvoiceListLoaded, this::onInvoiceListFailed);
	}

	private void recordInvoiceListCall(Call call) throws Exception {
		addRequestCallToMap("getBillInvoiceList", call);
	}

	private void onInvoiceListLoaded(Call call, String json) throws Exception {
		invoiceList = ModelParser.parseResultList(OrderBillInvoiceListModel.class, json);
		// A 101 code with an empty list still counts as SUCCESS, so a merchant with no invoices is
		// not shown as failed; a null list always fails.
		if (null != invoiceList && (invoiceList.size() > 0 || 101 == new ApiResult(json).code)) {
			changeLoadState(HHLoadState.SUCCESS);
		} else {
			changeLoadState(HHLoadState.FAILED);
		}
	}

	private void onInvoiceListFailed(Call call, Throwable throwable) throws Exception {
		changeLoadState(HHLoadState.FAILED);
	}

	/**
	 * 上传图片
	 */
	private void uploadInvoices() {
		final List<OrderBillInvoiceListModel> newInvoices = new ArrayList<>();
		for (int i = 0; i < invoiceList.size(); i++) {
			//判断删除后是否还有新的图
			if (TextUtils.isEmpty(invoiceList.get(i).getBill_invoice_id())) {
				newInvoices.add(invoiceList.get(i));
			}
		}
		//全是旧图
		int addCellCount = TextUtils.isEmpty(invoiceList.get(invoiceList.size() - 1).getThumb_img()) ? 1 : 0;
		// The placeholder also has an empty id, so it is subtracted: [old, new, +] gives 2 > 1 and
		// uploads, [old, +] gives 1 <= 1 and a full list of 9 old images gives 0 <= 0, both of
		// which only show the hint.
		if (newInvoices.size() <= addCellCount) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.oabsui_upload_invoice_hint);
			return;
		}
		final String merchantId = getIntent().getStringExtra("bill_merchant_id");
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);
		// Decoding and compressing run off the main thread; the blocking dialog is shown
		// beforehand and closed by the upload callbacks.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<OrderBillInvoiceListModel> newList=new ArrayList<>();
				// addAll copies references only, so setThumb_img below also changes the items
				// still held in invoiceList.
				newList.addAll(newInvoices);
				for (int i = 0; i < newList.size(); i++) {
					String imagePath = newList.get(i).getPublishImage();
					// 图片不为空并且是本地图片，需要进行压缩后发送
					if (!TextUtils.isEmpty(imagePath) && !ImageLoader.isNetworkImage(imagePath)) {
						// Local files are compressed to at most 1000 x 1000 at quality 80 into a
						// new path; thumb_img is replaced only when compression succeeds,
						// otherwise the original path is sent. Network images and the empty
						// placeholder are skipped.
						String newPath = FileUtils.createImageSavePath();
						// 原图片压缩到指定位置
						if (HHImageUtils.compressBitmap(BitmapFactory.decodeFile(imagePath), 1000, 1000, newPath,
								80, false).compressSuccess) {
							newList.get(i).setThumb_img(newPath);
						}
					}
				}
				// The upload is started from the background thread, and its callbacks are this
				// Runnable's own methods.
				OfflineBillApi.addOfflineBillInvoiceInfo(merchantId, newList, this::recordUploadCall, this::onUploadResult, this::onUploadFailed);
			}

			private void recordUploadCall(Call call) throws Exception {
				addRequestCallToMap("addBillInvoiceInfo", call);
			}

			private void onUploadResult(Call call, String json) throws Exception {
				MessageHelper.getInstance().dismissDialog();
				ApiResult result = new ApiResult(json);
				// Code 100 closes the screen; any other code leaves the list as it is and shows
				// the server's message.
				if (100 == result.code) {
					finish();
				} else {
					MessageHelper.getInstance().showToast(getPageContext(), result.message);
				}
			}

			private void onUploadFailed(Call call, Throwable throwable) throws Exception {
				MessageHelper.getInstance().dismissDialog();
				if (null != call && !call.isCanceled()) {
					MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				}
			}
		}).start();
	}

	/**
	 * 删除发票
	 *
	 * @param position
	 */
	private void deleteInvoice(final int position) {
		String invoiceId = invoiceList.get(position).getBill_invoice_id();
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);
		// The lambda captures position so the result handler removes that same index once the
		// server confirms.
		OfflineBillApi.deleteOfflineBillInvoiceInfo(invoiceId, this::recordDeleteInvoiceCall, (call, json) -> onDeleteInvoiceResult(position, call, json), this::onDeleteInvoiceFailed);
	}

	private void recordDeleteInvoiceCall(Call call) throws Exception {
		addRequestCallToMap("delOfflineBillInvoiceInfo", call);
	}

	private void onDeleteInvoiceResult(int position, Call call, String json) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult result = new ApiResult(json);
		if (100 == result.code) {
			// The list changes only after code 100; on any other code the item stays and the
			// server message is shown.
			invoiceList.remove(position);
			// 判断最后一个如果存在图片就要加一个空图
			if (!TextUtils.isEmpty(invoiceList.get(invoiceList.size() - 1).getThumb_img())) {
				OrderBillInvoiceListModel model = new OrderBillInvoiceListModel();
				model.setBill_invoice_id("");
				model.setThumb_img("");
				invoiceList.add(model);
			}
			adapter.notifyDataSetChanged();
		} else {
			MessageHelper.getInstance().showToast(getPageContext(), result.message);
		}
	}

	private void onDeleteInvoiceFailed(Call call, Throwable throwable) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		if (null != call && !call.isCanceled()) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Closes the dialog, then handles what 0 (arg1 -1 or 100001 fail, anything else succeeds),
		// 1 (finish), 2 (remove index arg1 and restore the placeholder) and 100 (network-error or
		// obj text toast).
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case 0:
			switch (msg.arg1) {
			case -1:
			case 100001:
				changeLoadState(HHLoadState.FAILED);
				break;
			default:
				changeLoadState(HHLoadState.SUCCESS);
				break;
			}

			break;
		case 1:
			finish();
			break;
		case 2:
			invoiceList.remove(msg.arg1);
			// 判断最后一个如果存在图片就要加一个空图
			if (!TextUtils.isEmpty(invoiceList.get(invoiceList.size() - 1).getThumb_img())) {
				OrderBillInvoiceListModel model = new OrderBillInvoiceListModel();
				model.setBill_invoice_id("");
				model.setThumb_img("");
				invoiceList.add(model);
			}
			adapter.notifyDataSetChanged();
			break;
		case 100:
			switch (msg.arg1) {
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			default:
				MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
				break;
			}
			break;
		}
	}
	}
