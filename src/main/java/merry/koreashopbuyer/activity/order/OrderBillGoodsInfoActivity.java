/*
 * Shows the goods attached to one offline bill merchant, identified by the "bill_merchant_id"
 * extra, and lets the user change them only when the "bill_state" extra is "1". onPageLoad fetches
 * the list through OfflineBillApi; the success callback parses it into goodsList and rebuilds the
 * adapter, while code 101 and any other code switch the page to its no-data or failed state. In
 * the editable state a bottom upload button opens the upload screen for a result and a long press
 * offers to delete a row; a successful upload or delete calls onPageLoad again so the list is
 * fetched anew. The top "more" button opens either the invoice editor or the read-only invoice
 * list, chosen by the same state flag.
 */
package merry.koreashopbuyer.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.OfflineBillApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.adapter4.OrderBillGoodsAdapter;
import merry.koreashopbuyer.model.order.OrderBillGoodsListModel;
import merry.koreashopbuyer.util.DialogUtils;

import retrofit2.Call;

/**
 * 订单结账-商品信息
 *
 */
public class OrderBillGoodsInfoActivity extends BaseLoadActivity implements OnClickListener, OnItemLongClickListener {

	private ListView listView;
	/**
	 * The goods of the last successful load; the adapter is built around it.
	 */
	private List<OrderBillGoodsListModel> goodsList;

	/**
	 * Sets up the top bar's "more" text as the invoice entry and adds the upload bar before any
	 * data is loaded.
	 */
	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.bill_goods_info);
		DefaultTopView topView=(DefaultTopView)getTopManager().getTopViewManager();
		topView.getMoreView().setTextColor(ContextCompat.getColor(getPageContext(),R.color.white));
		topView.getMoreView().setTextSize(14);
		topView.getMoreView().setText(getString(R.string.bill_invoice));
		topView.getMoreContainer().setOnClickListener(this);
		showUploadButton();
		// Tapping the no-data placeholder puts the page back into the LOADING state.
		getLoadViewManager().setStateClick(HHLoadState.NODATA, new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeLoadState(HHLoadState.LOADING);
			}
		}, false);
		return false;
	}

	@Override
	public void onPageLoad() {
		loadGoodsList();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.order_bill_activity_goods_info, null);
		listView = (ListView) getViewByID(view, R.id.lv_order_bill_goods_info);
		return view;
	}

	@Override
	public void initValues() {
	}

	@Override
	public void initListeners() {
		listView.setOnItemLongClickListener(this);
	}

	/**
	 * Builds a new adapter on every call, so each reload replaces the whole list instead of
	 * updating an old adapter; goodsList must already hold the parsed result.
	 */
	private void initAdapter() {
		OrderBillGoodsAdapter adapter = new OrderBillGoodsAdapter(getPageContext(), goodsList);
		listView.setAdapter(adapter);
	}

	private void showUploadButton() {
		// Only an editable bill ("1") gets the upload bar, a 48dp strip pinned to the bottom of
		// the base layout.
		if ("1".equals(getIntent().getStringExtra("bill_state"))) {
			View view = View.inflate(getPageContext(), R.layout.order_bill_include_upload_goods, null);
			TextView uploadGoodsView = (TextView) getViewByID(view, R.id.tv_order_bill_upload_goods);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getPageContext(), 48));
			params.gravity = Gravity.BOTTOM;
			view.setLayoutParams(params);
			getBaseBottomLayout().addView(view);
			uploadGoodsView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getPageContext(), OrderBillAddStepsUploadGoodsActivity.class);
					intent.putExtra("bill_merchant_id", getIntent().getStringExtra("bill_merchant_id"));
					intent.putExtra("mark", "2");
					// Request code 1 is the one onActivityResult checks before reloading.
					startActivityForResult(intent, 1);
				}
			});
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// Returning true consumes the long press only in the editable state; otherwise false lets
		// normal click handling go on. The final position is captured for the confirm listener.
		if ("1".equals(getIntent().getStringExtra("bill_state"))) {
			DialogUtils.showOptionDialog(getPageContext(), getString(R.string.bill_delete_goods), new HHDialogListener() {

				@Override
				public void onClick(Dialog dialog, View view) {
					deleteGoods(position);
					dialog.dismiss();
				}
			}, new HHDialogListener() {

				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();
				}
			}, true);
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both RESULT_OK and request code 1 are required, so a cancelled upload does not refetch
		// the list.
		if (RESULT_OK == resultCode && requestCode == 1) {
			// 上传完成后刷新当前页面
			onPageLoad();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.hh_ll_top_more) {
			if ("1".equals(getIntent().getStringExtra("bill_state"))) {
				Intent intent = new Intent(getPageContext(), OrderBillInvoiceListUpdateActivity.class);
				intent.putExtra("bill_merchant_id", getIntent().getStringExtra("bill_merchant_id"));
				startActivity(intent);
			} else {
				Intent intent = new Intent(getPageContext(), OrderBillInvoiceListActivity.class);
				intent.putExtra("bill_merchant_id", getIntent().getStringExtra("bill_merchant_id"));
				startActivity(intent);
			}
		}
	}

	/**
	 * 获取商品信息
	 */
	private void loadGoodsList() {
		// The three callbacks receive, in order, the created Call, the raw JSON reply and any
		// failure.
		OfflineBillApi.getOfflineBillGoodsList(getIntent().getStringExtra("bill_merchant_id"), this::recordGoodsListCall, this::onGoodsListLoaded, this::onGoodsListFailed);
	}

	private void recordGoodsListCall(Call call) throws Exception {
		// Stores the in-flight call under this key in the base activity's request map.
		addRequestCallToMap("getOfflineBillGoodsList", call);
	}

	private void onGoodsListLoaded(Call call, String json) throws Exception {
		ApiResult result = new ApiResult<>(json);
		// Code 100 parses the list, sets SUCCESS and then builds the adapter; 101 puts the
		// server's message on the no-data placeholder before switching to NODATA; any other code
		// is FAILED.
		if (100 == result.code) {
			goodsList = ModelParser.parseResultList(OrderBillGoodsListModel.class, json);
			changeLoadState(HHLoadState.SUCCESS);
			initAdapter();
		} else if (101 == result.code) {
			getLoadViewManager().setStateInfo(HHLoadState.NODATA, R.drawable.hh_loadding_no_data, result.message);
			changeLoadState(HHLoadState.NODATA);
		} else {
			changeLoadState(HHLoadState.FAILED);
		}
	}

	private void onGoodsListFailed(Call call, Throwable throwable) throws Exception {
		changeLoadState(HHLoadState.FAILED);
	}

	/**
	 * 删除账单商品信息
	 *
	 * @param position 0基序号
	 */
	private void deleteGoods(int position) {
		// The long-pressed position indexes goodsList directly, since the adapter was built from
		// that same list.
		String goodsId = goodsList.get(position).getBill_goods_id();
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.deling, false);
		OfflineBillApi.deleteOfflineBillGoodsInfo(goodsId, this::recordDeleteGoodsCall, this::onDeleteGoodsResult, this::onDeleteGoodsFailed);
	}

	private void recordDeleteGoodsCall(Call call) throws Exception {
		addRequestCallToMap("delOfflineBillGoodsInfo", call);
	}

	private void onDeleteGoodsResult(Call call, String json) throws Exception {
		// The progress dialog is closed first, and the server message is shown whether or not the
		// delete worked; only code 100 reloads the list.
		MessageHelper.getInstance().dismissDialog();
		ApiResult result = new ApiResult(json);
		MessageHelper.getInstance().showToast(getPageContext(), result.message);
		if (100 == result.code) {
			onPageLoad();
		}
	}

	private void onDeleteGoodsFailed(Call call, Throwable throwable) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		// The network-error toast is skipped for a cancelled or missing call, so a cancelled
		// request only closes the dialog.
		if (null != call && !call.isCanceled()) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
		}
	}

	/**
	 * Handles messages by what: 0 carries a load result in arg1 (-1 failed, 100 success with
	 * adapter rebuild, anything else no data); 2 shows the message in obj and reloads; 100 shows a
	 * network error for arg1 -1, otherwise the obj text. The dialog is closed for every message.
	 */
	@Override
	public void processHandlerMsg(Message msg) {
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case 0:
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				initAdapter();
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		case 2:
			MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
			onPageLoad();
			break;

		case 100:
			switch (msg.arg1) {
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				// 没有网络连接
				break;
			default:
				MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
				// 有网络连接
				break;
			}
			break;
		}
	}

}
