/*
 * Paged list of the current user's offline bills, built on BaseListActivity. It supplies the base
 * class with requestData for each page index, parseList for the response, createAdapter for the
 * rows and a page size of 30. Tapping a row opens that bill's detail screen. Long-pressing a bill
 * in state "1" offers deletion, and a successful delete refreshes the list. The top-bar add button
 * opens the add screen with request code 0, and its RESULT_OK also refreshes the list.
 */
package merry.koreashopbuyer.activity.order;

import io.reactivex.functions.Consumer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.OfflineBillApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.adapter4.OfflineBillAdapter;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.model.order.OrderBillOfflineBillModel;

import retrofit2.Call;

/**
 * 购物单-离线单列表页(OrderBillOfflineBillListActivity)
 * 
 */
public class OrderBillOfflineBillListActivity extends BaseListActivity<OrderBillOfflineBillModel>
		implements View.OnClickListener, AdapterView.OnItemLongClickListener {

	

	@Override
	protected void initTitle() {
		setPageTitle(R.string.bill_offline_bill);
		// The top bar's more slot is reused as an add button; 10 dp is converted to pixels for the
		// padding, and clicks on its container reach onClick as hh_ll_top_more.
		DefaultTopView topView = (DefaultTopView) getTopManager().getTopViewManager();
		topView.getMoreView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.add, 0, 0, 0);
		int padding = DensityUtils.dip2px(getPageContext(), 10.0F);
		topView.getMoreView().setPadding(padding, padding, padding, padding);
		topView.getMoreContainer().setVisibility(View.VISIBLE);
		topView.getMoreContainer().setOnClickListener(this);
	}

	@Override
	protected void requestData(int pageIndex, Consumer<Call<String>> requestCallback) {
		String user_id = UserPrefs.getUserId(getPageContext());
		// The base class's callback receives the Call created for this page request.
		OfflineBillApi.getOfflineBillList(user_id, pageIndex, requestCallback);
	}

	@Override
	protected List<OrderBillOfflineBillModel> parseList(String json) {
		return ModelParser.parseResultList(OrderBillOfflineBillModel.class, json);
	}

	@Override
	protected BaseAdapter createAdapter(List<OrderBillOfflineBillModel> _itemList) {
		return new OfflineBillAdapter(getPageContext(), _itemList);
	}

	@Override
	public void initValues() {
		super.initValues();
	}

	@Override
	public void initListeners() {
		super.initListeners();
		getListView().setOnItemLongClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 跳转查看离线单详情
		if (position < getListView().getHeaderViewsCount()) {
			getListView().onRefreshComplete();
			return;
		}
		if (position > getListView().getHeaderViewsCount() + getDataList().size() - 1) {
			return;
		}
		int realPosition = position - getListView().getHeaderViewsCount();
		Intent intent = new Intent(getPageContext(), OrderBillOfflineBillInfoActivity.class);
		intent.putExtra("bill_id", getDataList().get(realPosition).getBill_id());
		startActivity(intent);
	}

	@Override
	protected int getPageSize() {
		return 30;
	}
	
	private void deleteBill(int position) {
		// position is already a data-list index, converted from the list position in
		// onItemLongClick.
		String bill_id = getDataList().get(position).getBill_id();
		MessageHelper.getInstance().showDialog(getPageContext(), getString(R.string.deling), false);
		OfflineBillApi.deleteOfflineBillInfo(bill_id,
				call -> bindDeleteBillCall(call),
				(call, response) -> onDeleteBillSuccess(call, response),
				(call, t) -> onDeleteBillFailure(call, t));
	}

	private void bindDeleteBillCall(Call<String> call) throws Exception {
		addRequestCallToMap("deleteBill", call);
	}

	private void onDeleteBillSuccess(Call<String> call, String response) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult<String> result = new ApiResult<>(response);
		MessageHelper.getInstance().showToast(getPageContext(), result.message);
		// A successful delete reloads the list rather than removing the row locally.
		if (100 == result.code) {
			onRefresh();
		}
	}

	private void onDeleteBillFailure(Call<String> call, Throwable t) throws Exception {
		defaultFailureCallBack(call);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 0 matches the add screen started from the top-bar button.
		case 0:
			if(RESULT_OK==resultCode){
				onRefresh();
			}
			break;
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// 未提交的离线单可长按删除
		if (position < getListView().getHeaderViewsCount()) {
			getListView().onRefreshComplete();
			return false;
		}
		if (position > getListView().getHeaderViewsCount() + getDataList().size() - 1) {
			return false;
		}
		final int realPosition = position - getListView().getHeaderViewsCount();
		// Only unsubmitted bills, state "1", can be deleted; true consumes the long press so no
		// item click follows.
		if("1".equals(getDataList().get(realPosition).getBill_state())){
			DialogUtils.showOptionDialog(getPageContext(), getString(R.string.bill_delete_bill),
					new HHDialogListener() {
						
						@Override
						public void onClick(Dialog dialog, View view) {
							deleteBill(realPosition);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_ll_top_more:
			startActivityForResult(new Intent(getPageContext(), OrderBillOfflineBillAddActivity.class), 0);
			break;

		default:
			break;
		}
	}

	
	@Override
	public void processHandlerMsg(Message msg) {
		// The dialog is dismissed before the base class sees the message. what 1 is a finished
		// delete that refreshes the list; what 100 is a failed request, where arg1 -1 shows the
		// network error.
		MessageHelper.getInstance().dismissDialog();
		super.processHandlerMsg(msg);
		switch (msg.what) {
		case 1:// 删除离线单结束
			MessageHelper.getInstance().showToast(getPageContext(), (String)msg.obj);
			onRefresh();
			break;
		case 100://数据请求失败
			switch (msg.arg1) {
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			default:
				MessageHelper.getInstance().showToast(getPageContext(), (String)msg.obj);
				break;
			}
			break;
		default:
			break;
		}
	}
	
	

}
