/*
 * Lists the user's packages 30 per page, filtered by a status picked from a drop-down popup, with
 * a footer of action buttons under the list. Each page load asks for the list, keeps the whole
 * parsed response in the model field and returns the package list from it. When a message with
 * what 1000 is handled, the footer text and button visibility are set from that same model. A
 * footer button opens a confirm dialog, and confirming runs executeDo on a new thread. executeDo
 * posts the result code back through the handler, and processHandlerMsg shows a toast and reloads
 * the list on success.
 */
package merry.koreashopbuyer;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.adapter.WJHMyPackageAdapter;
import merry.koreashopbuyer.data.JsonParse;
import merry.koreashopbuyer.data.OrderDataManager;
import merry.koreashopbuyer.data.WjhDataManager;
import merry.koreashopbuyer.imp.OnOptionDialogClickListener;
import merry.koreashopbuyer.model.WJHMyPackageModel;
import merry.koreashopbuyer.model.WjhPackageListModel;
import merry.koreashopbuyer.utils.DialogUtils;
import merry.koreashopbuyer.utils.UserInfoUtils;
import merry.koreashopbuyer.view.ShowPopupWindow;

/**
 * 功能：我的包裹
 */
public class WJHMyPackageActivity extends HHBaseListViewActivity<WjhPackageListModel> implements View.OnClickListener {

	/**
	 * Message what for the result of executeDo, matched in processHandlerMsg.
	 */
	private static final int EXECUTE_DO = 0;
	private ShowPopupWindow window;
	private DefaultTopView manager;
	/**
	 * Status sent with each list request. "-1" matches the first filter entry, so the page starts
	 * unfiltered; only ItemClickListener changes it.
	 */
	private String status = "-1";
	private View bottomView;
	private TextView hinTextView, sendGoodsTextView, remainGoodsTextView,
			restoreDefaultTextView, updateAddressTextView;
	/**
	 * Last parsed response, written by getListDataInThread on the loading thread and read by
	 * addBottomView. It is null until the first load.
	 */
	private WJHMyPackageModel model;

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.my_package);
	}

	@Override
	public View initView() {
		bottomView = View.inflate(getPageContext(),
				R.layout.footer_wjh_my_package, null);
		// The footer views are kept in fields because initListeners and addBottomView use them
		// directly.
		hinTextView = (TextView) getViewByID(bottomView, R.id.tv_wjh_fmp_hint);
		sendGoodsTextView = (TextView) getViewByID(bottomView,
				R.id.tv_wjh_fmp_send_goods);
		remainGoodsTextView = (TextView) getViewByID(bottomView,
				R.id.tv_wjh_fmp_remain_goods);
		restoreDefaultTextView = (TextView) getViewByID(bottomView,
				R.id.tv_wjh_fmp_restore_default);
		updateAddressTextView = (TextView) getViewByID(bottomView,
				R.id.tv_wjh_fmp_update_address);
		getBaseBottomLayout().addView(bottomView);
		return super.initView();
	}

	@Override
	public void initValues() {
		super.initValues();
		manager = (DefaultTopView) getTopManager()
				.getTopViewManager();
		manager.getMoreView().setText(R.string.filter_all);
		manager.getMoreView().setTextColor(Color.WHITE);
		manager.getMoreView().setTextSize(16);
		// Only the right padding is set: 10 dp converted to pixels for the screen density.
		manager.getMoreView().setPadding(
				0,
				0,
				DensityUtils.dip2px(getPageContext(), 10),
				0);
		getPageListView().setDivider(null);
		getPageListView().setBackgroundResource(R.color.background);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		manager.getMoreView().setOnClickListener(this);
		sendGoodsTextView.setOnClickListener(this);
		remainGoodsTextView.setOnClickListener(this);
		restoreDefaultTextView.setOnClickListener(this);
		updateAddressTextView.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	protected List<WjhPackageListModel> getListDataInThread(int pageIndex) {
		String userId = UserInfoUtils.getUserInfo(getPageContext(),
				"user_id");
		String result = OrderDataManager.getMyPackageList(userId, pageIndex,
				status);
		// The response is parsed into model before the code is checked, so the footer fields are
		// kept together with the page's list.
		model = ModelParser.parseModelIfCode("code", "result",
				WJHMyPackageModel.class, result, true);
		int code = JsonParse.getResponceCode(result);
		// Code 100 gives the server's list, -1 gives null, and any other code gives an empty list.
		// For example, code 101 shows an empty page rather than the null case.
		return code == 100 ? model.getPackagelist() : (code == -1 ? null
				: new ArrayList<WjhPackageListModel>());
	}

	@Override
	protected BaseAdapter instanceAdapter(List<WjhPackageListModel> list) {
		return new WJHMyPackageAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	/**
	 * 显示筛选窗口
	 */
	private void showFilterPopupWindow() {
		ArrayList<String> list = new ArrayList<>();
		// Items are copied in array order, so each popup position equals the array index that
		// ItemClickListener reads back.
		String[] filter = getResources().getStringArray(R.array.my_package_filter);
		for (int i = 0; i < filter.length; i++) {
			list.add(i, filter[i]);
		}
		window = new ShowPopupWindow(getPageContext(), list,
				new ItemClickListener());
		// The popup drops below the top bar, shifted right by two thirds of the screen width; on a
		// 1080 px wide screen that is 720 px.
		window.showAsDropDown(getBaseTopLayout(),
				ScreenUtils.getScreenWidth(getPageContext()) * 2 / 3, 0);
	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			String[] filter = getResources().getStringArray(R.array.my_package_filter);
			// 第一项为全部，对应状态 -1
			status = position - 1 + "";
				manager.getMoreView().setText(filter[position]);
				window.dismiss();
				// Closes the window created by the latest showFilterPopupWindow call, then reloads
				// with the new status.
				onPageLoad();
		}
	}

	private void addBottomView() {
		// Needs a non-null model; processHandlerMsg calls this only when the last load had at
		// least one package.
		hinTextView.setText(model.getPackage_msg());
		// is_cancel "1" wins over apply_status. Otherwise apply_status "1" shows send and restore,
		// and any other value shows remain and restore, so every branch shows exactly two of the
		// three buttons.
		if ("1".equals(model.getIs_cancel())) {// 显示申请转发和仓库操作按钮
			sendGoodsTextView.setVisibility(View.VISIBLE);
			remainGoodsTextView.setVisibility(View.VISIBLE);
			restoreDefaultTextView.setVisibility(View.GONE);
		} else {
			if ("1".equals(model.getApply_status())) {// 显示申请转寄和还原按钮
				sendGoodsTextView.setVisibility(View.VISIBLE);
				remainGoodsTextView.setVisibility(View.GONE);
				restoreDefaultTextView.setVisibility(View.VISIBLE);
			} else {
				sendGoodsTextView.setVisibility(View.GONE);
				remainGoodsTextView.setVisibility(View.VISIBLE);
				restoreDefaultTextView.setVisibility(View.VISIBLE);
			}
		}
		// The address button depends only on this flag, not on the three buttons above.
		if ("1".equals(model.getIs_can_apply_edit_address())) {// 可以修改地址
			updateAddressTextView.setVisibility(View.VISIBLE);
		} else {
			updateAddressTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * type is 0 to 2 for packageExecuteDo, or 3 for the address-change request. The user id is
	 * read on the calling thread and captured as final for the worker.
	 */
	private void executeDo(final int type) {
		final String userId = UserInfoUtils.getUserInfo(getPageContext(),
				"user_id");
		MessageHelper.getInstance().showDialog(getPageContext(),
				R.string.applying);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String  result;
				if(type == 3){
					result = WjhDataManager.applyUpdateAddress(userId);
				}else {
					result = WjhDataManager.packageExecuteDo(userId,
							type);
				}
				int code = JsonParse.getResponceCode(result);
				Message msg = getNewHandlerMessage();
				// arg1 carries the result code; processHandlerMsg treats -1, 100 and every other
				// value differently.
				msg.arg1 = code;
				msg.arg2 = type;
				msg.what = EXECUTE_DO;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		// Each footer button passes a fixed type through showHintDialog to executeDo; the top
		// "more" view opens the filter instead.
		switch (v.getId()) {
		case R.id.tv_wjh_fmp_send_goods:// 申请转发包裹
			showHintDialog(0);
			break;
		case R.id.tv_wjh_fmp_remain_goods:// 申请仓库操作
			showHintDialog(1);
			break;
		case R.id.tv_wjh_fmp_restore_default:// 还原状态
			showHintDialog(2);
			break;
		case R.id.tv_wjh_fmp_update_address:// 申请修改地址
			showHintDialog(3);
			break;
		case R.id.hh_tv_top_more:// 显示筛选窗口
			showFilterPopupWindow();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示提示Dialog
	 *
	 * @param type
	 *            类型 0：转发国内 1申请仓库操作 2还原默认 3申请修改地址
	 */
	private void showHintDialog(final int type) {
		// A type outside 0 to 3 leaves msg empty, and the dialog is still shown.
		String msg = "";
		switch (type) {
		case 0:
			msg = getString(R.string.apply_send_goods_instruction);
			break;
		case 1:
			msg = getString(R.string.apply_remain_goods_instruction);
			break;
		case 2:
			msg = getString(R.string.apply_restore_default_instruction);
			break;
		case 3:
			msg = getString(R.string.apply_update_address_instruction);
			break;
		}
		// The first listener closes the dialog and starts executeDo; the second only closes it.
		DialogUtils.showOptionDialog(getPageContext(), msg,
				new OnOptionDialogClickListener() {
					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
						executeDo(type);
					}
				}, new OnOptionDialogClickListener() {
					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
					}
				}, true);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// Runs before the switch, so the progress dialog is dismissed for every message, including
		// what 1000.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case EXECUTE_DO:
				switch(msg.arg1){
					case -1:
						MessageHelper.getInstance().showToast(getPageContext(),R.string.net_error);
						break;
					case 100:
						MessageHelper.getInstance().showToast(getPageContext(),R.string.apply_su);
						// Setting LOADING reloads the list, so the package states after the change
						// are shown.
						changeLoadState(HHLoadState.LOADING);
						break;
					default:
						MessageHelper.getInstance().showToast(getPageContext(),R.string.apply_fa);
						break;
				}
			break;
			case 1000:
				// The footer is filled only when the last load had a non-empty package list;
				// otherwise it is left unchanged.
				if (null != model && null != model.getPackagelist() && model.getPackagelist().size() != 0) {
					addBottomView();
				}
				break;
		}
	}
}
