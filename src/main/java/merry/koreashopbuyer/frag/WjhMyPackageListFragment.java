/*
 * Shows one page-by-page list of the signed-in user's packages, filtered by a status code, and
 * lets the user act on each row. Row buttons report back through adapterViewClick, which picks the
 * action by the button's label; a confirm dialog then runs executeDo on a worker thread, and the
 * result comes back as a page message to processHandlerMsg, which updates the matching row in
 * place. Changing a package's address is a two-step flow: the package id is stored, an address
 * picker is started for a result, and onActivityResult sends the chosen address id in a second
 * background request.
 */
package merry.koreashopbuyer.frag;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import merry.koreashopbuyer.WjhMyPackageDetailsActivity;
import merry.koreashopbuyer.WjhReceiveAddressActivity;
import merry.koreashopbuyer.adapter.WjhMyPackageListAdapter;
import merry.koreashopbuyer.data.JsonParse;
import merry.koreashopbuyer.data.OrderDataManager;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.imp.OnOptionDialogClickListener;
import merry.koreashopbuyer.model.WjhPackageListModel;
import merry.koreashopbuyer.utils.DialogUtils;
import merry.koreashopbuyer.utils.HandlerUtils;
import merry.koreashopbuyer.utils.UserInfoUtils;

public class WjhMyPackageListFragment extends HHBaseListViewFragement<WjhPackageListModel> implements
		AdapterViewClickListener {

	private static final int EXECUTE_DO = 0;
	private static final int CHOOSE_ADDRESS = 1;
	private static final int EDIT_PACKAGE_ADDRESS = 2;
	private WjhMyPackageListAdapter adapter;
	/**
	 * Status filter sent with every page request; refreshData reloads only when a different value
	 * arrives.
	 */
	private String status = "-1";
	/**
	 * Set in adapterViewClick before the address picker opens and read later by
	 * editPackageAddress, because the picker's result carries only the address id, not the row.
	 */
	private String clickPackageId = "";

	@Override
	protected void loadActivityInfo() {
		// Empties the base class's top area so the list starts with no extra header content.
		getTopContainer().removeAllViews();
	}

	@Override
	protected List<WjhPackageListModel> getListDataInThread(int pageIndex) {
		Class<WjhPackageListModel> clz = WjhPackageListModel.class;
		String userId = UserInfoUtils.getUserId(getPageContext());

		String result = OrderDataManager.getMyPackageListNew(userId, pageIndex,status);
		// Reads the list stored under "result" from the server response, using "code" as the
		// status field.
		return ModelParser.parseModelListIfCode(
				"code", "result", clz, result, true);

	}

	@Override
	protected BaseAdapter instanceAdapter(List<WjhPackageListModel> list) {
		adapter = new WjhMyPackageListAdapter(getPageContext(), list);
		adapter.setListener(this);
		return adapter;
	}

	@Override
	protected int getPageSize() {
		// Rows asked for per page; the base class passes the page index to getListDataInThread.
		return 30;
	}

	/**
	 * 提交包裹操作申请（0 还包裹，1 申请发货，2 申请留货）
	 */
	private void executeDo(final int type, final int posi) {

		// The id is read on the UI thread before the worker starts, so the request targets the row
		// that was tapped even if the list reloads meanwhile.
		final String packageId = getPageDataList().get(posi).getPackage_id();
		MessageHelper.getInstance().showDialog(getPageContext(),
				R.string.applying);

		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = OrderDataManager.editPackageState(packageId,
						type + "");
				int code = JsonParse.getResponceCode(result);
				String hint = JsonParse.getHintMsg(result);
				// Code 100 is the only reply treated as success; any other code is passed to
				// HandlerUtils with the server's hint text.
				if (code == 100) {

					String packageMsg = JsonParse.getResult(result, "result",
							"package_msg");
					Message msg = obtainPageMessage();
					msg.what = EXECUTE_DO;
					// arg1 carries the action type and the data bundle the package id, so the
					// handler can update that row without a network refresh.
					msg.arg1 = type;
					msg.arg2 = posi;
					msg.getData().putString("package_id", packageId);
					msg.obj = packageMsg;
					sendPageMessage(msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, hint);
				}

			}
		}).start();
	}

	/**
	 * 还包裹|申请发货|申请留货 弹框
	 */
	private void showHintDialog(final int type, final int position) {

		// For a type other than 0, 1 or 2 the switch sets nothing and the dialog shows empty text.
		String msg = "";
		switch (type) {
		case 0: {// 还包裹
			msg = getString(R.string.apply_restore_default_instruction);
			break;
		}
		case 1: {// 发货
			msg = getString(R.string.apply_send_goods_instruction);
			break;
		}
		case 2: {// 留货
			msg = getString(R.string.apply_remain_goods_instruction);
			break;
		}
		}

		DialogUtils.showOptionDialog(getPageContext(), msg,
				new OnOptionDialogClickListener() {

					@Override
					public void onClick(Dialog paramDialog, View paramView) {
						paramDialog.dismiss();
						// Only the confirm button starts the request; the other listener just
						// closes the dialog.
						executeDo(type, position);
					}
				}, new OnOptionDialogClickListener() {

					@Override
					public void onClick(Dialog paramDialog, View paramView) {
						paramDialog.dismiss();

					}
				}, true);
	}

	/**
	 * 刷新包裹列表
	 */
	public void refreshData(String status) {

		// status must not be null, since equals is called on it; calling refreshData("-1") on a
		// new fragment does nothing, because "-1" is already the value.
		if (!status.equals(this.status)) {
			this.status = status;
			onRefresh();
		}
	}

	/**
	 * 编辑包裹地址
	 */
	private void editPackageAddress(final String addressId) {
		MessageHelper.getInstance().showDialog(getPageContext(),
				R.string.editing);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = OrderDataManager.editPackageAddress(
						clickPackageId, addressId);
				int code = JsonParse.getResponceCode(result);
				String hint = JsonParse.getHintMsg(result);
				if (code == 100) {
					Message msg = obtainPageMessage();
					msg.what = EDIT_PACKAGE_ADDRESS;
					msg.obj = hint;
				    sendPageMessage(msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, hint);
				}
			}
		}).start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("wu", "zhixing");
		getActivity();
		// A cancelled picker gives a result other than RESULT_OK and changes nothing.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {

			case CHOOSE_ADDRESS:
				// 从地址列表选择送货地址后
				String addressId = data.getStringExtra("id");
				editPackageAddress(addressId);
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Maps the tap past the list headers; with one header and 5 rows, positions 1 to 5 open
		// rows 0 to 4, and any other position only ends a pending pull-to-refresh.
		if (position >= getPageListView().getHeaderViewsCount()
				&& position <= getPageDataList().size() - 1
						+ getPageListView().getHeaderViewsCount()) {

			int posi = position - getPageListView().getHeaderViewsCount();
			Intent intent = new Intent(getContext(),
					WjhMyPackageDetailsActivity.class);
			intent.putExtra("id", getPageDataList().get(posi).getPackage_id());
			startActivity(intent);

		} else {
			getPageListView().onRefreshComplete();
		}

	}

	@Override
	public void adapterViewClick(int position, View view) {
		// Both action buttons share one handler; the action comes from the button's visible label
		// compared with string resources, so the adapter's labels must match these exact strings.
		switch (view.getId()) {

		case R.id.tv_impl_second_do:
		case R.id.tv_impl_first_do: {
			TextView doTextView = (TextView) view;
			String doStr = doTextView.getText().toString().trim();

			if (getString(R.string.mplf_apply_save).equals(doStr)) {// 申请留货
				showHintDialog(2, position);

			} else if (getString(R.string.mplf_apply_send).equals(doStr)) {// 申请发货
				showHintDialog(1, position);
			} else if (getString(R.string.mplf_restore_default).equals(doStr)) // 还包裹
			{
				showHintDialog(0, position);
			} else if (getString(R.string.mplf_look_wu_liu).equals(doStr)) {
				// A package with no waybill number has no tracking page, so a toast is shown in
				// its place.
				if (TextUtils.isEmpty(getPageDataList().get(position)
						.getWaybill_no())) {
					MessageHelper.getInstance().showToast(getContext(),
							R.string.not_send_package);
				} else {
					// 查看物流
					Intent intent = new Intent(getContext(),
							UsingHelpActivity.class);
					intent.putExtra("title",
							getContext().getString(R.string.wuliu_details));
					// The tracking URL is the fixed prefix with the waybill number appended to it.
					intent.putExtra(
							"url",
							"http://logistics.example/logisbill/"
									+ getPageDataList().get(position)
											.getWaybill_no());
					getContext().startActivity(intent);
				}
			}

			break;
		}
		case R.id.tv_impl_edit_address: {

			// Remembered here because onActivityResult gets no row position.
			clickPackageId = getPageDataList().get(position).getPackage_id();
			Intent fromAddressIntent = new Intent(getPageContext(),
					WjhReceiveAddressActivity.class);
			fromAddressIntent.putExtra("is_select", true);

			startActivityForResult(fromAddressIntent, CHOOSE_ADDRESS);
			break;
		}

		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Both background requests open a progress dialog, so it is closed before any reply is
		// handled.
		MessageHelper.getInstance().dismissDialog();
		super.processHandlerMsg(msg);
		switch (msg.what) {
		case EXECUTE_DO: {
			
			// The row is found by package id, since a refresh in between can move or remove it.
			String packageId = msg.getData().getString("package_id");
			for (WjhPackageListModel model : getPageDataList()) {
				if (TextUtils.equals(packageId, model.getPackage_id())) {
					// The row's apply status becomes the action type as text, so confirming "apply
					// send" (type 1) stores "1".
					model.setApply_status(msg.arg1 + "");
					model.setPackage_msg((String) msg.obj);
					break;
				}
			}
			adapter.notifyDataSetChanged();
			break;
		}
		case EDIT_PACKAGE_ADDRESS: {// 编辑包裹地址成功
			
			MessageHelper.getInstance().showToast(getPageContext(),
					(String) msg.obj);
			
			
			break;
		}

		// what 100 is handled as an error report: arg1 of -1 shows the network error string, and
		// any other arg1 shows msg.obj as a toast.
		case 100: {
			switch (msg.arg1) {
			case -1: {

				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);

				break;
			}
			default: {
				MessageHelper.getInstance().showToast(getPageContext(),
						(String) msg.obj);

			}
			}
			break;
		}
		}
	}
}
