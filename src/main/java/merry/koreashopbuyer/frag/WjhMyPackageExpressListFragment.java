/*
 * Shows the user's parcel list, filtered by a status string and loaded 30 rows per page through
 * the base list fragment. Tapping a row opens a details screen. Each row's action buttons either
 * change the parcel's status on the server or open a waybill tracking page. Status changes run on
 * a background thread: on success EDIT_STATE posts the new status in a Bundle, which
 * processHandlerMsg writes into the matching row before redrawing the list, while errors go
 * through HandlerUtils. Loading and refreshData share the status field, and refreshData reloads
 * only when it changes.
 */
package merry.koreashopbuyer.frag;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.frag.HHBaseListViewFragement;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.UsingHelpActivity;
import merry.koreashopbuyer.WjhMyPackageExpressDetailsActivity;
import merry.koreashopbuyer.adapter.WjhMyPackageExpressListAdapter;
import merry.koreashopbuyer.data.JsonParse;
import merry.koreashopbuyer.data.OrderDataManager;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.WjhPackageExpressListModel;
import merry.koreashopbuyer.utils.CommonUtils;
import merry.koreashopbuyer.utils.HandlerUtils;

/**
 * 快递包裹列表
 */
public class WjhMyPackageExpressListFragment extends HHBaseListViewFragement<WjhPackageExpressListModel>
		implements AdapterViewClickListener {
	// 编辑包裹状态成功的消息
	private static final int EDIT_STATE = 0;
	/**
	 * Kept so the handler can call notifyDataSetChanged after editing a row in place.
	 */
	private WjhMyPackageExpressListAdapter adapter;
	/**
	 * Status filter sent with every page request, starting at "0".
	 */
	private String status ="0";

	@Override
	protected void loadActivityInfo() {
		getTopContainer().removeAllViews();
	}

	@Override
	protected List<WjhPackageExpressListModel> getListDataInThread(int pageIndex) {
		Class<WjhPackageExpressListModel> modelClass = WjhPackageExpressListModel.class;
		String userId = CommonUtils.getUserId(getPageContext());
		// Each page request carries the current status, so a status change takes effect on the
		// next load.
		String result = OrderDataManager.getExpressPackageList(userId,status,pageIndex);
		return ModelParser.parseModelListIfCode("code", "result", modelClass, result, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<WjhPackageExpressListModel> list) {
		adapter = new WjhMyPackageExpressListAdapter(getPageContext(), list);
		// Registering this fragment routes row button taps to adapterViewClick.
		adapter.setListener(this);
		return adapter;
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	/**
	 * 刷新数据，供外界调用，状态改变时重新加载数据
	 */
	public void refreshData(String status) {
		// status must not be null. Passing the current value does nothing, so only a real change
		// triggers a reload.
		if(!status.equals(this.status)){
			this.status = status;
			onRefresh();
		}
	}

	/**
	 * 编辑快递包裹状态
	 * 
	 * @param posi
	 *            包裹在列表中的位置
	 * @param state
	 *            需要编辑成什么状态
	 */
	private void editExpressPackageState(final int posi, final String state) {
		// The id is read on the UI thread before the request starts, so the later update targets
		// this package even if the list changes meanwhile.
		final String id = getPageDataList().get(posi).getPackage_id();
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.editing);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = OrderDataManager.editExpressPackageState(id, state);
				int code = JsonParse.getResponceCode(result);
				String hint = JsonParse.getHintMsg(result);
				// Only code 100 builds the success Bundle. The hint is read either way so the
				// server's message can be shown.
				if(code == 100) {
					//编辑成功，获取新的状态
					String status = JsonParse.getResult(result, "result", "package_status");
					String statusName = JsonParse.getResult(result, "result", "package_status_name");
					Bundle bundle = new Bundle();
					bundle.putString("hint", hint);
					bundle.putString("package_status", status);
					bundle.putString("package_status_name", statusName);
					bundle.putString("package_id", id);
					//发送成功消息给handler处理
					Message msg = obtainPageMessage();
					msg.what = EDIT_STATE;
					// arg2 keeps the clicked position, though the handler matches the row by
					// package_id instead.
					msg.arg2 = posi;
					msg.obj = bundle;
					sendPageMessage(msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, hint);
				}
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 点击进入包裹详情界面
		if (position >= getPageListView().getHeaderViewsCount()
				&& position <= getPageDataList().size() - 1 + getPageListView().getHeaderViewsCount()) {
			// For example, with 1 header and 30 rows, positions 1 to 30 map to indexes 0 to 29.
			// Position 0 or 31 hits a header or footer and only ends the refresh state.
			int posi = position - getPageListView().getHeaderViewsCount();
			Intent intent = new Intent(getContext(), WjhMyPackageExpressDetailsActivity.class);
			intent.putExtra("package_id", getPageDataList().get(posi).getPackage_id());
			intent.putExtra("package_sn", getPageDataList().get(posi).getPackage_name());
			if ("1".equals(getPageDataList().get(posi).getPackage_status())) {
				intent.putExtra("is_edit", true);
			} else {
				intent.putExtra("is_edit", false);
			}
			getContext().startActivity(intent);
		} else {
			//点击到HeaderView或者FooterView
			getPageListView().onRefreshComplete();
		}
	}

	@Override
	public void adapterViewClick(int position, View view) {
		switch (view.getId()) {
			case R.id.tv_impl_first_do:
			case R.id.tv_impl_second_do:
				//根据按钮文字执行对应操作
				String text = ((TextView) view).getText().toString().trim();
				if(getString(R.string.mpelf_submit_package).equals(text)) {
					//提交包裹
					editExpressPackageState(position, "1");
				} else if(getString(R.string.mpelf_cancel_submit).equals(text)) {
					//取消提交
					editExpressPackageState(position, "2");
				} else if(getString(R.string.mplf_look_wu_liu).equals(text)) {
					//查看物流
					if (TextUtils.isEmpty(getPageDataList().get(position).getWaybill_no())) {
						MessageHelper.getInstance().showToast(getContext(), R.string.not_send_package);
						return;
					}
					Intent intent = new Intent(getContext(), UsingHelpActivity.class);
					intent.putExtra("title", getContext().getString(R.string.wuliu_details));
					intent.putExtra("url", "http://logistics.example/logisbill/" + getPageDataList().get(position).getWaybill_no());
					getContext().startActivity(intent);
				}
				break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// super runs first so the base list fragment still handles its own page messages.
		super.processHandlerMsg(msg);
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
			case EDIT_STATE:
				Bundle bundle = (Bundle) msg.obj;
				String hint = bundle.getString("hint");
				String state = bundle.getString("package_status");
				String stateName = bundle.getString("package_status_name");
				MessageHelper.getInstance().showToast(getPageContext(), hint);
				//更改状态，并刷新列表界面
				// The row is found by package id, since a refresh in between can move or remove it.
				for (WjhPackageExpressListModel model : getPageDataList()) {
					if (TextUtils.equals(bundle.getString("package_id"), model.getPackage_id())) {
						model.setPackage_status(state);
						model.setPackage_status_name(stateName);
						break;
					}
				}
				// Called even when no row matched, which just redraws the list unchanged.
				adapter.notifyDataSetChanged();
				break;
			// This branch reads arg1 as a response code. It shows a fixed network-error text for
			// -1, and otherwise the message string carried in obj.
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
