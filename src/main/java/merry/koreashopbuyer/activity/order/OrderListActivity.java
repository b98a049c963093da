/*
 * Shows the signed-in user's shop orders as a paged, pull-to-refresh list under a custom header
 * that holds a search box, filter and help buttons, and two fee totals. The base list class drives
 * paging through requestData, parseList and createAdapter, and every page request carries the
 * current keyword, date range and status fields. Each row action (swipe delete, memo edit,
 * consignee view, cancel, confirm) starts an OrderApi call with three callbacks: one registers the
 * Call under a key, one handles the JSON reply, and one handles failure. Replies with code 100
 * update the order at the captured position in the data list and notify the adapter.
 * processHandlerMsg handles handler messages for the same actions, keyed by what codes.
 */
package merry.koreashopbuyer.activity.order;

import io.reactivex.functions.Consumer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.albetia.hhbaseutils.view.swipe.SwipeMenu;
import com.albetia.hhbaseutils.view.swipe.SwipeMenuCreator;
import com.albetia.hhbaseutils.view.swipe.SwipeMenuItem;
import com.albetia.hhbaseutils.view.swipe.SwipeRefreshListView;
import com.zenvirix.ddm.api.OrderApi;
import com.zenvirix.ddm.model.ApiResult;
import com.zenvirix.hhsoftlib.util.LogUtils;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.ShopOrderFilterActivity;
import merry.koreashopbuyer.UsingHelpActivity;
import merry.koreashopbuyer.adapter.ShopOrderListAdapter;
import merry.koreashopbuyer.activity.RechargeActivity;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.ShopOrderListModel;
import merry.koreashopbuyer.model.order.OrderAddressInfoModel;

import retrofit2.Call;

/**
 * 订单列表
 *
 */
public class OrderListActivity extends BaseListActivity<ShopOrderListModel> implements
		View.OnClickListener, AdapterViewClickListener {

	/**
	 * Header views, assigned in initHeadView; the clickable ones report to onClick.
	 */
	private ImageView backView, tipView, filterView;
	private EditText searchEdit;
	private TextView confirmTotalFeesView, canUseFeesView;
	/**
	 * Filter values sent with every page request. Before any filter is applied they are empty
	 * strings and status "-1". onActivityResult replaces them with the filter screen's result.
	 */
	private String startTime = "", endTime = "", orderStatus = "-1" ;
	/**
	 * Raw strings from the last successful fee-totals reply. They stay null until that reply
	 * arrives. processHandlerMsg case 0 formats them into the header.
	 */
	private String confirmTotalFees, canUseFees;
	/**
	 * Kept so the reply callbacks can call notifyDataSetChanged. It is set in createAdapter, and
	 * each call there replaces it.
	 */
	private ShopOrderListAdapter adapter;
	/**
	 * Trimmed search text, stored when Enter is released in the search box. An empty value is sent
	 * as is.
	 */
	private String searchKeyword= "";

	@Override
	protected void initTitle() {
		setPageTitle(R.string.my_order);
	}

	@Override
	public void initValues() {
		// The base list setup runs before the header is swapped in and the list is styled.
		super.initValues();
		initHeadView();
		// Fee totals load once at start, separately from the first page. onRefresh loads them
		// again on each refresh.
		loadTotalFees();
		SwipeRefreshListView listView = getListView();
		// A colour resource is used as the divider drawable, with a height of 10dp, which leaves a
		// gap between order cards.
		listView.setDivider(ContextCompat.getDrawable(getPageContext(),
				R.color.background));
		listView.setDividerHeight(DensityUtils.dip2px(getPageContext(), 10));
		// Every row gets the same menu, whatever its position: a single red delete item, 90dp
		// wide.
		listView.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public boolean create(final SwipeMenu menu, int position) {

				SwipeMenuItem mDeleteItem = new SwipeMenuItem(getPageContext());
				mDeleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));// 设置背景色
				mDeleteItem.setWidth(DensityUtils.dip2px(getPageContext(), 90));// 设置宽度
				mDeleteItem.setTitle(R.string.del);
				mDeleteItem.setTitleSize(16);
				mDeleteItem.setTitleColor(Color.WHITE);

				menu.addMenuItem(mDeleteItem);
				return true;
			}
		});
	}

	@Override
	public void initListeners() {
		super.initListeners();
		// Row taps go to onItemClick, which turns list positions into data indexes by removing the
		// header rows.
		getListView().setOnItemClickListener(this);

		// 侧滑菜单点击时删除条目
		getListView().setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// Asks for confirmation before deleting. The captured position is the row index
				// passed to this menu callback, and deleteOrder uses it unchanged.
				DialogUtils.showOptionDialog(getPageContext(), getString(R.string.make_delete), new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();

						deleteOrder(position);
					}
				}, new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
					}
				}, true);
				return false;
			}
		});
	}

	@Override
	protected void requestData(int page, Consumer<Call<String>> callback) {
		// Passes the filter fields, the page number and the keyword to the order-list request,
		// along with the callback supplied by the base list.
		String userId = UserPrefs.getUserId(getPageContext());
		OrderApi.getOrderList(endTime, startTime, orderStatus, userId,
				page, searchKeyword, callback);
	}

	@Override
	protected List<ShopOrderListModel> parseList(String json) {
		// Reads the order list from the "result" field of the reply, with "code" as the status
		// field.
		List<ShopOrderListModel> modelList = ModelParser.parseModelListIfCode("code","result",ShopOrderListModel.class, json, true);
		// Logs the parsed list, serialized back to JSON.
		LogUtils.log("modelList = ", new Gson().toJson(modelList));
		return modelList;
	}

	@Override
	protected BaseAdapter createAdapter(List<ShopOrderListModel> modelList) {
		// Stores the adapter in the field before returning it, so the action callbacks can refresh
		// the rows later.
		adapter = new ShopOrderListAdapter(getPageContext(),modelList);
		return adapter;
	}
	/**
	 * 创建头部view
	 */
	private void initHeadView() {
		// The header replaces the whole base top layout. removeAllViews clears what was there, and
		// the header is added with MATCH_PARENT width (-1) and WRAP_CONTENT height (-2).
		View headView = View.inflate(getPageContext(),
				R.layout.order_activity_order_list_head, null);
		LinearLayout topLayout = getBaseTopLayout();
		topLayout.removeAllViews();
		topLayout.addView(headView,new LinearLayout.LayoutParams(-1,-2));

		backView = (ImageView) getViewByID(headView, R.id.img_oolh_back);
		searchEdit = (EditText) getViewByID(headView, R.id.et_oolh_search);
		tipView = (ImageView) getViewByID(headView,R.id.img_oolh_tip);
		filterView = (ImageView) getViewByID(headView,R.id.img_oolh_filter);
		canUseFeesView = (TextView) getViewByID(headView,R.id.tv_oolh_can_use_fees);
		confirmTotalFeesView = (TextView) getViewByID(headView,R.id.tv_oolh_confirm_total_fees);
		// Both fee views show the currency format applied to "0.00" until the first fee reply sets
		// real values.
		String hb = getString(R.string.pr_format_hb);
		String defaultFees = String.format(hb,"0.00");
		canUseFeesView.setText(defaultFees);
		confirmTotalFeesView.setText(defaultFees);

		backView.setOnClickListener(this);
		tipView.setOnClickListener(this);
		filterView.setOnClickListener(this);
		searchEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts only on key-up of ENTER, so one press runs one search even though key-down
				// also reaches this listener.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					//关闭软键盘
					InputMethodManager imm = (InputMethodManager) getPageContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					// The soft keyboard is hidden only when the input method is active.
					if (imm.isActive()) {
						//如果开启
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
					// 搜索订单
					searchKeyword = searchEdit.getText().toString().trim();
					// 加载数据
					onRefresh();
				}
                // Returns false so the event is not consumed and the EditText still gets its
                // normal key handling.
                return false;
            }
        });
	}
	/**
	 * 弹出编辑留言对话框
	 */
	private void showEditMemoDialog(final int position){
		// The dialog is as wide as the screen minus 30dp, and it is shown before its child views
		// are looked up.
		final Dialog dialog = new Dialog(getPageContext(), R.style.hh_dialog);
		View dialogView = View.inflate(getPageContext(), R.layout.order_dialog_edit_label, null);
		dialog.setContentView(dialogView);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = ScreenUtils.getScreenWidth(getPageContext())
				- DensityUtils.dip2px(getPageContext(), 30);
		dialog.getWindow().setAttributes(params);
		dialog.show();
		final EditText contentEdit = (EditText) getViewByID(dialogView, R.id.et_odel_content);
		TextView sureTextView = (TextView) getViewByID(dialogView, R.id.tv_odel_sure);
		TextView cancleTextView = (TextView) getViewByID(dialogView, R.id.tv_odel_cancel);
		//编辑内容就是之前写下的备注
		contentEdit.setText(getDataList().get(position).getUser_memo());
		// Puts the cursor at the length of the trimmed text. For "abc  " (length 5) the cursor
		// lands at 3, before the trailing spaces.
		contentEdit.setSelection(contentEdit.getText().toString().trim().length());

		sureTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击确定编辑备注
				dialog.dismiss();
				// The dialog closes first, then the trimmed text is sent. An empty memo is sent as
				// well.
				editOrderMemo(position,contentEdit.getText().toString().trim());
			}
		});
		cancleTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	/**
	 * 显示收货人信息
	 */
	private void showConsigneeDialog(OrderAddressInfoModel model){
		// Uses a different dialog style from the memo dialog. A touch outside does not close it;
		// the sure button does.
		final Dialog dialog = new Dialog(getPageContext(), R.style.albetia_dialog);
		View view = View.inflate(getPageContext(),R.layout.userorder_dialog_consignee_info, null);
		TextView nameView = (TextView) ViewFinder.findView(view,R.id.tv_order_consignee);
		TextView phoneView = (TextView) ViewFinder.findView(view,R.id.tv_order_phone);
		TextView addressView = (TextView) ViewFinder.findView(view,R.id.tv_order_address);
		TextView sureView = (TextView) ViewFinder.findView(view,R.id.tv_order_sure);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 30);
		dialog.getWindow().setAttributes(params);
		// 设置内容
		nameView.setText(String.format(getString(R.string.bill_consignee),model.getConsignee_name()));
		phoneView.setText(getString(R.string.gshcl_contact_number)+"："+model.getConsignee_tel());
		addressView.setText(getString(R.string.consignee_address_hint)+ model.getAddress());

		sureView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// 显示
		dialog.show();

	}

	@Override
	public void onRefresh() {
		// The base refresh reloads the list, and the fee totals reload with it so the header stays
		// in step.
		super.onRefresh();
		// 请求总金额与可用余额
		loadTotalFees();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tap positions count header rows. Only positions from headerCount to headerCount+size-1
		// map to orders. With 1 header and 3 orders, positions 1 to 3 are accepted and position 3
		// becomes index 2, while position 0 (the header) and position 4 are ignored.
		int headerViewCount = getListView().getHeaderViewsCount();
		if (position >= headerViewCount
				&& position <= getDataList().size()-1 + headerViewCount) {
			position -= headerViewCount;
			Intent intent = new Intent(getPageContext(),
					OrderDetailActivity.class);
			// The detail screen gets the order id under the key "id".
			intent.putExtra("id", getDataList().get(position).getOrder_id());
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the filter screen launched from onClick. Any other result is
		// ignored.
		if (resultCode == RESULT_OK && requestCode == 1) {
			// Each extra overwrites its filter field; a missing extra sets it to null. The keyword
			// stays as it was.
			startTime = data.getStringExtra("startTime");
			endTime = data.getStringExtra("endTime");
			orderStatus = data.getStringExtra("status");
			// Switches the list to the loading state and then loads the page. Fee totals are not
			// reloaded on this path.
			changeLoadState(HHLoadState.LOADING);
			onPageLoad();
		}
	}

	@Override
	public void adapterViewClick(int position, View view) {
		// The position comes from the adapter and is used directly as a data-list index, with no
		// header offset.
		switch (view.getId()) {
			case R.id.tv_order_customer_memo://编辑留言
				showEditMemoDialog(position);
				break;
			case R.id.tv_order_consignee://查看收货人信息
                // 请求数据
				loadConsigneeInfo(getDataList().get(position).getOrder_id());
				break;
			case R.id.tv_order_cancel:// 取消订单
				cancelOrder(position);
				break;
			case R.id.tv_order_sure:// 确认订单
				confirmOrder(position);
                break;
			default:
				break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_oolh_back:
			// Hides the keyboard before finishing, since the search box may still have focus.
			SystemUtils.hideKeyboard(getPageContext(),v);
			finish();
			break;
			case R.id.img_oolh_filter:
				Intent intent = new Intent(getPageContext(),ShopOrderFilterActivity.class);
				// Request code 1 is the one onActivityResult checks for filter results.
				startActivityForResult(intent, 1);
				break;
			case R.id.img_oolh_tip:
				Intent intent1 = new Intent(getPageContext(), UsingHelpActivity.class);
				// The help screen receives a title and a page address as extras.
				intent1.putExtra("title",getString(R.string.order_tip));
				intent1.putExtra("url","https://article.shop.example/helper.html?ht=47");
				startActivity(intent1);
				break;
		default:
			break;
		}
	}
	/**
	 * 删除订单
	 */
	private void deleteOrder(final int position) {
		// The order id is read when the request starts. The same position is given to the reply
		// handler, which removes that index.
		String orderId = getDataList().get(position).getOrder_id();
		String userId = UserPrefs.getUserId(getPageContext());
		// The progress dialog is dismissed in onDeleteResult.
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.deling);
		OrderApi.deleteOrder(userId,orderId,
				call -> addDeleteCall(call),
				(call, json) -> onDeleteResult(position, call, json),
				(call, t) -> onDeleteFailure(call, t));
	}

	private void addDeleteCall(Call call) throws Exception {
		// Registers the delete call with the base class under the key "delOrder".
		addRequestCallToMap("delOrder", call);
	}

	private void onDeleteResult(int position, Call call, String json) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult apiResult = new ApiResult(json);
		// The server message is shown for every reply code. Only code 100 changes the list.
		MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
		if (100 == apiResult.code){
			getDataList().remove(position);
			adapter.notifyDataSetChanged();
			// After the last order is deleted, the list switches to the no-data state.
			if (getDataList().size() == 0) {
				changeLoadState(HHLoadState.NODATA);
			}
		}
	}

	private void onDeleteFailure(Call call, Throwable t) throws Exception {
		// Failure goes to the base class's default failure handling for this call.
		defaultFailureCallBack(call);
	}

	/**
	 * 默认是支付的总额与可用余额
	 */
	private void loadTotalFees(){
		String userId = UserPrefs.getUserId(getPageContext());
		// Runs without a progress dialog. The reply fills the header; failure is ignored.
		OrderApi.getConfirmTotalFees(userId,
				call -> addTotalFeesCall(call),
				(call, json) -> onTotalFeesResult(call, json),
				(call, t) -> onTotalFeesFailure(call, t));

	}

	private void addTotalFeesCall(Call call) throws Exception {
		addRequestCallToMap("getConfirmTotalFees", call);
	}

	private void onTotalFeesResult(Call call, String json) throws Exception {
		ApiResult apiResult = new ApiResult(json);
		String hb;
		if (100 == apiResult.code){
			// Both values come from fields in the reply's result. With code 100 both views are
			// rewritten; any other code leaves the previous text.
			canUseFees = ResponseParser.getField(apiResult.result, "can_use_fees");
			confirmTotalFees = ResponseParser.getField(apiResult.result, "confirm_total_fees");
			hb = getString(R.string.pr_format_hb);
			String canUseFeesText = String.format(hb,canUseFees);
			canUseFeesView.setText(canUseFeesText);
			String confirmTotalFeesText = String.format(hb,confirmTotalFees);
			confirmTotalFeesView.setText(confirmTotalFeesText);
		}
	}

	/**
	 * Failures are dropped, so the header keeps whatever it last showed.
	 */
	private static void onTotalFeesFailure(Call call, Throwable t) throws Exception {

	}
	// 加载收货人信息相关数据
	private void loadConsigneeInfo(String order_id) {
		// Runs without a progress dialog. The dialog opens only once the reply arrives.
		OrderApi.getOrderAddressInfo(order_id,
				call -> addConsigneeCall(call),
				(call, json) -> onConsigneeResult(call, json),
				(call, t) -> onConsigneeFailure(call, t));
	}

	private void addConsigneeCall(Call call) throws Exception {
		addRequestCallToMap("orderConsigneeInfo", call);
	}

	private void onConsigneeResult(Call call, String json) throws Exception {
		ApiResult result = new ApiResult(json);
		if(100 == result.code) {
			// On code 100 the whole reply is parsed into the address model and shown. Any other
			// code shows the server message.
			OrderAddressInfoModel model = ModelParser.parseResultModel(OrderAddressInfoModel.class, json);
			showConsigneeDialog(model);
		}else{
			MessageHelper.getInstance().showToast(getPageContext(), result.message);
		}
	}

	private void onConsigneeFailure(Call call, Throwable t) throws Exception {
		defaultFailureCallBack(call);
	}
	/**
	 * 编辑订单留言或备注
	 */
	private void editOrderMemo(final int position,final String memo) {
		String orderId = getDataList().get(position).getOrder_id();
		// A waiting dialog stays up until onEditMemoResult dismisses it.
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);
		OrderApi.editOrderMemo(orderId,memo,
				call -> addEditMemoCall(call),
				(call, json) -> onEditMemoResult(position, memo, call, json),
				(call, t) -> onEditMemoFailure(call, t));
	}

	private void addEditMemoCall(Call call) throws Exception {
		addRequestCallToMap("editOrderMemo", call);
	}

	private void onEditMemoResult(int position, String memo, Call call, String json) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult result = new ApiResult(json);
		MessageHelper.getInstance().showToast(getPageContext(), result.message);
		if (100 == result.code){
			// On success the sent memo is written into the local order, so the row updates without
			// reloading the list.
			getDataList().get(position).setUser_memo(memo);
			adapter.notifyDataSetChanged();
		}
	}

	private void onEditMemoFailure(Call call, Throwable t) throws Exception {
		defaultFailureCallBack(call);
	}

	// 确认订单
	private void confirmOrder(final int position) {
		MessageHelper.getInstance().showDialog(getPageContext(),
				R.string.order_suring);
		// The user id is read with the "user_id" key through getValue, not through getUserId as
		// the other requests do.
		String userId = UserPrefs.getValue(getPageContext(),"user_id");
		OrderApi.okOrder(getDataList().get(position).getOrder_id(),userId,
				call -> addConfirmCall(call),
				(call, json) -> onConfirmResult(position, call, json),
				(call, t) -> onConfirmFailure(call, t));
	}

	private void addConfirmCall(Call call) throws Exception {
		addRequestCallToMap("orderSure", call);
	}

	private void onConfirmResult(final int position, Call call, String json) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult result = new ApiResult(json);
		// On success the order's status text becomes the localized "already confirmed" string and
		// the fee totals reload.
		if (100 == result.code){// 确认成功
			MessageHelper.getInstance().showToast(getPageContext(), result.message);
			getDataList().get(position).setOrder_status(getPageContext().getResources()
					.getString(R.string.order_alread_sure));
			adapter.notifyDataSetChanged();
			loadTotalFees();
		}else if (104 == result.code){//余额不足，需要充值
			DialogUtils.showOptionDialog(getPageContext(), result.message, new HHDialogListener() {
				@Override
				public void onClick(Dialog dialog, View v) {
					dialog.dismiss();
					Intent intent = new Intent(getPageContext(), RechargeActivity.class);
					startActivity(intent);
				}
			}, new HHDialogListener() {
				@Override
				public void onClick(Dialog dialog, View v) {
					dialog.dismiss();
				}
			}, true, getPageContext().getString(R.string.go_recharge));
		} else {
			// Any other code shows the server message.
			MessageHelper.getInstance().showToast(getPageContext(), result.message);
		}
	}

	private void onConfirmFailure(Call call, Throwable t) throws Exception {
		defaultFailureCallBack(call);
	}

	// 取消订单
	private void cancelOrder(final int position) {
		MessageHelper.getInstance().showDialog(getPageContext(),
				R.string.order_canceling);
		// As in confirmOrder, the user id is read with the "user_id" key.
		String userId = UserPrefs.getValue(getPageContext(),"user_id");
		OrderApi.cancelOrder(getDataList().get(position).getOrder_id(),userId,
				call -> addCancelCall(call),
				(call, json) -> onCancelResult(position, call, json),
				(call, t) -> onCancelFailure(call, t));
	}

	private void addCancelCall(Call call) throws Exception {
		addRequestCallToMap("orderCancel", call);
	}

	private void onCancelResult(int position, Call call, String json) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult result = new ApiResult(json);
		MessageHelper.getInstance().showToast(getPageContext(), result.message);
		if (100 == result.code){
			// On success the order's status text becomes the localized "already cancelled" string.
			getDataList().get(position).setOrder_status(getPageContext().getResources()
					.getString(R.string.order_alread_cancel));
			adapter.notifyDataSetChanged();
			// 刷新数据
			setPageIndex(1);
			changeLoadState(HHLoadState.LOADING);
		}
	}

	private void onCancelFailure(Call call, Throwable t) throws Exception {
		defaultFailureCallBack(call);
	}

	@Override
    public void processHandlerMsg(Message msg) {
		// After the base handling, the progress dialog is dismissed for every message, whatever
		// its what code.
		super.processHandlerMsg(msg);
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case 0:// 加载总金额
			// Case 0 formats the stored fee strings, which are null if no fee reply has set them.
			String hb = getString(R.string.pr_format_hb);
			String canUseFeesText = String.format(hb,canUseFees);
			canUseFeesView.setText(canUseFeesText);
			String confirmTotalFeesText = String.format(hb,confirmTotalFees);
			confirmTotalFeesView.setText(confirmTotalFeesText);
			break;
		case 2:// 删除订单
			// Case 2 expects the hint text in obj and the index of the row to remove in arg2.
			String msgHit = (String) msg.obj;
			MessageHelper.getInstance().showToast(getPageContext(), msgHit);
			// 删除对应的数据源
			getDataList().remove(msg.arg2);
			adapter.notifyDataSetChanged();
			if (getDataList().size() == 0) {
				changeLoadState(HHLoadState.NODATA);
			}
			break;
		case 3:
			// 请求数据成功
			Bundle bundle = (Bundle) msg.obj;
			String hit = bundle.getString("hint");
			int posi = bundle.getInt("posi",0);
			String memo = bundle.getString("memo");
			MessageHelper.getInstance().showToast(getPageContext(),hit);
			getDataList().get(posi).setUser_memo(memo);
			adapter.notifyDataSetChanged();
			break;
			case 100:
				// arg1 of -1 shows the network-error text. Otherwise obj is shown as the message.
				if (msg.arg1 == -1){
					MessageHelper.getInstance().showToast(getPageContext(),
							R.string.hh_net_error);
				}else {
					MessageHelper.getInstance().showToast(getPageContext(),
							(String)msg.obj);
				}
				break;
			case 6:// 显示收货人信息
				// Case 6 expects an address model in obj.
				showConsigneeDialog((OrderAddressInfoModel)msg.obj);
				break;

			case 4:// 确认订单
				// Case 4 takes the reply code in arg1 and the row index in arg2. Code 100 marks
				// the row confirmed and reloads the fees, -1 means the request failed, 104 offers
				// recharge using obj as its text, and 105 and 103 show their own messages. Every
				// other code shows the generic confirm-failed text.
				switch (msg.arg1) {
					case 100:// 确认成功
						MessageHelper.getInstance().showToast(getPageContext(),
								R.string.order_sure_su);
						getDataList().get(msg.arg2).setOrder_status(
								getPageContext().getResources().getString(
										R.string.order_alread_sure));
						adapter.notifyDataSetChanged();
						loadTotalFees();
						break;
					case -1:// 请求失败
						MessageHelper.getInstance().showToast(getPageContext(),
								R.string.net_error);
						break;
					case 105:// 未实名认证
						MessageHelper.getInstance().showToast(getPageContext(),
								R.string.no_real_name);
						break;
					case 104:// 余额不足
						DialogUtils.showOptionDialog(getPageContext(), (String)msg.obj, new HHDialogListener() {
							@Override
							public void onClick(Dialog dialog, View v) {
								dialog.dismiss();
								Intent intent = new Intent(getPageContext(), RechargeActivity.class);
								startActivity(intent);
							}
						}, new HHDialogListener() {
							@Override
							public void onClick(Dialog dialog, View v) {
								dialog.dismiss();
							}
						}, true, getPageContext().getString(R.string.go_recharge));
						break;
					case 103:
						MessageHelper.getInstance().showToast(getPageContext(),
								R.string.beyond_no_sure);
						break;
					default:
						MessageHelper.getInstance().showToast(getPageContext(),
								R.string.order_sure_fa);
						break;
				}
			break;
		case 5:// 取消订单
			// Case 5 uses the same layout as case 4. Code 100 marks the row cancelled, -1 means
			// the request failed, and 104 shows the already-paid message. Every other code shows
			// the generic cancel-failed text.
			switch (msg.arg1) {
			case 100:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.order_cancel_su);
				getDataList().get(msg.arg2).setOrder_status(
						getPageContext().getResources().getString(
								R.string.order_alread_cancel));
				adapter.notifyDataSetChanged();
				break;
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.net_error);
				break;
			case 104:
				// 已支付，不能取消订单
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.already_pay_order_no_cancel);
				break;
			default:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.order_cancel_fa);
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected int getPageSize() {
		// Page size reported to the base list: 10 orders per page.
		return 10;
	}
}
