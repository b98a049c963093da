/*
 * Shows a read-only grid of the invoice images attached to a bill merchant. onPageLoad requests
 * the list with the "bill_merchant_id" extra; the success callback stores it in invoiceList and
 * marks the page SUCCESS only when it holds at least one item, so an empty or unparsed reply shows
 * as FAILED. initValues builds the grid adapter from invoiceList, and tapping a cell opens the
 * image viewer over that list starting at the tapped position.
 */
package merry.koreashopbuyer.activity.order;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.zenvirix.ddm.api.OfflineBillApi;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.adapter4.InvoiceListAdapter;
import merry.koreashopbuyer.model.order.OrderBillInvoiceListModel;
import merry.koreashopbuyer.util.ImageLoader;

import retrofit2.Call;

/**
 * 订单结账-发票列表页面
 *
 */
public class OrderBillInvoiceListActivity extends BaseLoadActivity implements OnItemClickListener {

	private GridView gridView;
	private List<OrderBillInvoiceListModel> invoiceList;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.bill_invoice);
		return false;
	}

	@Override
	public void onPageLoad() {
		loadInvoiceList();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.order_bill_activity_invoice, null);
		gridView = (GridView) getViewByID(view, R.id.gv_order_bill_invoice);
		return view;
	}

	@Override
	public void initValues() {
		// The adapter wraps whatever invoiceList holds when this runs; onItemClick indexes the
		// same list.
		InvoiceListAdapter adapter = new InvoiceListAdapter(getPageContext(), invoiceList);
		gridView.setAdapter(adapter);
	}

	@Override
	public void initListeners() {
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageLoader.showImages(getPageContext(), invoiceList, position);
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
		// Null and empty results are both treated as failure here; the invoice editor also accepts
		// an empty list when the server code is 101.
		if (null != invoiceList && invoiceList.size() > 0) {
			changeLoadState(HHLoadState.SUCCESS);
		} else {
			changeLoadState(HHLoadState.FAILED);
		}
	}

	private void onInvoiceListFailed(Call call, Throwable throwable) throws Exception {
		changeLoadState(HHLoadState.FAILED);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Only what 0 is handled, with arg1 -1 as FAILED, 100 as SUCCESS and any other value as
		// NODATA; other messages are ignored.
		switch (msg.what) {
		case 0:
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		}
	}
}
