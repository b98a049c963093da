/*
 * Shows the user's shopping cart as a swipeable list with item selection, running totals, single
 * delete, clear-all and order submission. Each load fetches the cart through ShopCartApi, resets
 * every item's choice flag to "0", builds a new adapter and recalculates the totals. Later changes
 * to choice flags go through recalcTotal, which also sets the select-all checkbox. Edit versus
 * normal mode is kept only in the text of the title bar's more view. The list reloads on every
 * resume after the first, on hide/show changes, and when a local "refresh_car_list" broadcast
 * arrives.
 */
package merry.koreashopbuyer.frag;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.fragment.LoadStateFragment;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.swipe.SwipeMenu;
import com.albetia.hhbaseutils.view.swipe.SwipeMenuCreator;
import com.albetia.hhbaseutils.view.swipe.SwipeMenuItem;
import com.albetia.hhbaseutils.view.swipe.SwipeRefreshListView;
import com.albetia.hhbaseutils.widget.BaseTopView;
import com.zenvirix.ddm.api.ArticleApi;
import com.zenvirix.ddm.api.ShopCartApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.ShopOrderSubmitActivity;
import merry.koreashopbuyer.WJHGoodsDetailsActivity;
import merry.koreashopbuyer.activity.exclusive.ExclusiveHotStyleListActivity;
import merry.koreashopbuyer.activity.order.OrderShopCarDetailActivity;
import merry.koreashopbuyer.adapter.ShopCarListAdapter;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.imp.OnOptionDialogClickListener;
import merry.koreashopbuyer.model.ShopCarListModel;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * 购物车列表
 */
public class ShopCarListFragment extends LoadStateFragment implements View.OnClickListener, AdapterViewClickListener {
	private BaseTopView titleBar;
	/**
	 * 提示
	 */
	private TextView hintView;
	private SwipeRefreshListView listView;
	/**
	 * 提交布局
	 */
	private LinearLayout addLayout;
	/**
	 * 全选
	 */
	private CheckBox allCheckBox;
	/**
	 * 总金额
	 */
	private TextView rmbView;
	/**
	 * 总货币
	 */
	private TextView hbView;
	/**
	 * 提交
	 */
	private TextView addView;
	/**
	 * 清空布局
	 */
	private LinearLayout delLayout;
	/**
	 * 清空
	 */
	private TextView delView;
	/**
	 * 全选
	 */
	private CheckBox delAllCheckBox;

	/**
	 * 列表
	 */
	private List<ShopCarListModel> shopCarList;
	/**
	 * 适配器
	 */
	private ShopCarListAdapter adapter;
	/**
	 * 总金额
	 */
	private float totalRmb = 0.0f;
	/**
	 * 总货币
	 */
	private float totalHb = 0.0f;

	private IntentFilter filter;
	private ShopCarReceiver receiver;
	/**
	 * These three are assigned only in registerReceiver, so they stay null until onPageLoad runs.
	 */
	private LocalBroadcastManager broadcastManager;
	/**
	 * 是否是首次调用onResume
	 */
	private boolean firstResume = true;
	private boolean loaded = false;
	/**
	 * Set to false after the first non-empty cart is parsed.
	 */
	private boolean firstLoad = true;

	/**
	 * Keyed by shop-cart id and filled through putRequestTag. An entry is removed when that id's
	 * delete succeeds, and every entry is dropped on a successful clear.
	 */
	private Map<String, String> delRequests = new HashMap<>();

	@Override
	public boolean initOnCreate() {
		titleBar = (BaseTopView) getTopViewManager();
		TextView titleView = titleBar.getTitleView();
		TextView moreView = titleBar.getMoreView();
		titleView.setText(R.string.shop_car);
		// The more view starts hidden with the edit label. It only becomes visible after a
		// non-empty load, and its label doubles as the mode flag read by toggleEditMode and
		// initValues.
		moreView.setVisibility(View.GONE);
		moreView.setText(R.string.shop_car_edit);
		moreView.setTextColor(Color.WHITE);
		return false;
	}

	@Override
	public void onPageLoad() {
		// The receiver is registered here rather than at creation, so broadcasts sent before the
		// first page load are not received.
		registerReceiver();
		loadShopCarList();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.frag_shop_car_list, null);
		hintView = findView(view, R.id.tv_shop_car_hint);
		listView = findView(view, R.id.listView);
		addLayout = findView(view, R.id.ll_shop_add);
		allCheckBox = findView(view, R.id.cb_shop_car_all);
		rmbView = findView(view, R.id.tv_shop_car_rmb);
		hbView = findView(view, R.id.tv_shop_car_hb);
		addView = findView(view, R.id.tv_shop_car_add);
		delLayout = findView(view, R.id.ll_shop_del);
		delView = findView(view, R.id.tv_shop_car_del);
		delAllCheckBox = findView(view, R.id.cb_shop_del_all);
		return view;
	}

	@Override
	public void initValues() {
		loadHelperDetails();
		addLayout.setVisibility(View.VISIBLE);
		allCheckBox.setChecked(false);
		delLayout.setVisibility(View.GONE);
		String trim = titleBar.getMoreView().getText().toString().trim();
		// The swipe menu is installed only while the label reads as edit, which initOnCreate sets.
		// Each row gets one red delete item 90 dp wide.
		if (getString(R.string.shop_car_edit).equals(trim)) {
			listView.setMenuCreator(new SwipeMenuCreator() {

				@Override
				public boolean create(SwipeMenu menu, int position) {
					SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
					deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
					deleteItem.setWidth(DensityUtils.dip2px(getContext(), 90.0f));
					deleteItem.setTitle(R.string.del);
					deleteItem.setTitleSize(18);
					deleteItem.setTitleColor(Color.WHITE);
					menu.addMenuItem(deleteItem);
					return true;
				}
			});
		}
	}

	@Override
	public void initListeners() {
		delView.setOnClickListener(this);
		addView.setOnClickListener(this);
		allCheckBox.setOnClickListener(this);
		delAllCheckBox.setOnClickListener(this);
		titleBar.getMoreView().setOnClickListener(this);
		listView.setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// position indexes shopCarList directly, which works because the adapter is built
				// over the same list object.
				final String shopcar_id = shopCarList.get(position).getShopcar_id();
				confirmDelete(shopcar_id, position);
				return false;
			}
		});

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads on both hiding and showing.
		loadShopCarList();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume is skipped because the initial load comes from onPageLoad; every later
		// resume refetches the cart.
		if (!firstResume) {
			loadShopCarList();
		}
		firstResume = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_tv_top_more:

			toggleEditMode();
			break;
		// 删除
		case R.id.tv_shop_car_del:
			// Clearing runs only after the user confirms; the second listener just closes the
			// dialog.
			DialogUtils.showOptionDialog(getContext(), getString(R.string.make_clear), new OnOptionDialogClickListener() {

				@Override
				public void onClick(Dialog dialog, View v) {
					clearShopCar();
					dialog.dismiss();
				}
			}, new OnOptionDialogClickListener() {

				@Override
				public void onClick(Dialog dialog, View v) {
					dialog.dismiss();
				}
			}, true);

			break;
		// 提交
		case R.id.tv_shop_car_add:

			submitOrder();
			break;
		// 全选
		case R.id.cb_shop_car_all:
			toggleSelectAll();
			break;

		default:
			break;
		}
	}

	// 编辑和完成
	public void toggleEditMode() {
		// The current mode is the label text, so the comparisons below depend on the label exactly
		// matching one of the two string resources.
		String trim = titleBar.getMoreView().getText().toString().trim();
		// 切换完成
		if (getString(R.string.shop_car_edit).equals(trim)) {
			// Entering delete mode marks every item chosen and sets the adapter to not editable.
			titleBar.getMoreView().setText(R.string.shop_car_finish);
			delLayout.setVisibility(View.VISIBLE);
			addLayout.setVisibility(View.GONE);
			for (int i = 0; i < shopCarList.size(); i++) {
				shopCarList.get(i).setIsChoose("1");
			}
			allCheckBox.setChecked(false);
			adapter.setEditable(false);
			listView.setSwipeEnable(true);
		} else if (getString(R.string.shop_car_finish).equals(trim)) {
			// Leaving delete mode resets every flag to "0" and writes the default total texts
			// directly instead of calling recalcTotal.
			listView.setSwipeEnable(true);
			titleBar.getMoreView().setText(R.string.shop_car_edit);

			addLayout.setVisibility(View.VISIBLE);
			delLayout.setVisibility(View.GONE);
			for (int i = 0; i < shopCarList.size(); i++) {
				shopCarList.get(i).setIsChoose("0");
			}
			adapter.setEditable(true);
			allCheckBox.setChecked(false);
			rmbView.setText(getString(R.string.shop_default_rmb));
			hbView.setText(getString(R.string.shop_default_hb));
		}
		// The select-all box ends unchecked after either transition.
		allCheckBox.setChecked(false);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver();
	}

	/**
	 * 注册广播
	 */
	private void registerReceiver() {
		// 注册广播
		filter = new IntentFilter();
		filter.addAction("refresh_car_list");
		receiver = new ShopCarReceiver();
		broadcastManager = LocalBroadcastManager.getInstance(getContext());
		broadcastManager.registerReceiver(receiver, filter);
	}

	/**
	 * 反注册广播
	 */
	private void unregisterReceiver() {
		// The guard covers a fragment destroyed before onPageLoad ever registered the receiver.
		if (extracted()) {
			broadcastManager.unregisterReceiver(receiver);
		}
	}

	private boolean extracted() {
		return broadcastManager != null && receiver != null;
	}

	public void submitOrder() {
		// Chosen ids are joined with "$". The first chosen item starts the string without any
		// group check; after that, group items join only when group_status is "2". For example,
		// chosen A (normal), B (group, status "2") and C (group, status "1") give "A$B".
		String shop_car_id = "";
		for (int i = 0; i < shopCarList.size(); i++) {
			if ("1".equals(shopCarList.get(i).getIsChoose())) {
				if (TextUtils.isEmpty(shop_car_id)) {
					shop_car_id = shopCarList.get(i).getShopcar_id();
				} else if ("1".equals(shopCarList.get(i).getIs_group())) {
					if ("2".equals(shopCarList.get(i).getGroup_status())) {
						shop_car_id = shop_car_id + "$" + shopCarList.get(i).getShopcar_id();
					}
				} else {
					shop_car_id = shop_car_id + "$" + shopCarList.get(i).getShopcar_id();
				}
			}
		}
		// With nothing chosen, a toast is shown and no screen opens.
		if (TextUtils.isEmpty(shop_car_id)) {
			MessageHelper.getInstance().showToast(getContext(), R.string.select_shop);
			return;
		}
		Intent intent = new Intent(getPageContext(), ShopOrderSubmitActivity.class);
		intent.putExtra("id", shop_car_id);
		// The totals come from the last recalcTotal and are sent as float strings, e.g. "7.0".
		intent.putExtra("rmb", totalRmb + "");
		intent.putExtra("hb", totalHb + "");
		startActivity(intent);
	}

	public void toggleSelectAll() {
		// By the time the click listener runs, the CheckBox has already toggled, so this is the
		// new state.
		boolean checked = allCheckBox.isChecked();
		if (checked) {
			for (int i = 0; i < shopCarList.size(); i++) {
				// A group item can be selected only when group_status is "2"; other group items
				// are forced to "0".
				if ("1".equals(shopCarList.get(i).getIs_group())) {
					if ("2".equals(shopCarList.get(i).getGroup_status())) {
						shopCarList.get(i).setIsChoose("1");
					} else {
						shopCarList.get(i).setIsChoose("0");
					}
				} else {
					shopCarList.get(i).setIsChoose("1");
				}
			}
		} else {
			for (int i = 0; i < shopCarList.size(); i++) {
				shopCarList.get(i).setIsChoose("0");
			}
		}
		recalcTotal();
		adapter.notifyDataSetChanged();
	}

	public void putRequestTag(String key, String tag) {
		delRequests.put(key, tag);
	}

	private void loadShopCarList() {
		// The three callbacks tag the call, handle the response body and handle a failure.
		ShopCartApi.getShopCarList(UserPrefs.getUserId(getPageContext()), this::tagShopCarListCall,
				this::onShopCarListLoaded, this::onShopCarListFailed);
	}

	private void tagShopCarListCall(Call call) throws Exception {
		addRequest("getShopCarList", call);
	}

	private void onShopCarListLoaded(Call call, String result) throws Exception {
		// A null parse result is treated as FAILED and an empty list as NODATA; only a non-empty
		// list rebuilds the screen.
		shopCarList = ModelParser.parseResultList(ShopCarListModel.class, result);

		if (shopCarList == null) {
			changeLoadState(HHLoadState.FAILED);
			titleBar.getMoreView().setVisibility(View.GONE);
		} else if (shopCarList.size() == 0) {
			changeLoadState(HHLoadState.NODATA);
			titleBar.getMoreView().setVisibility(View.GONE);
		} else {
			changeLoadState(HHLoadState.SUCCESS);
			titleBar.getMoreView().setVisibility(View.VISIBLE);
			// recalcTotal runs here before the flags are reset and again below; the second call,
			// with every flag "0", sets the totals that are shown.
			recalcTotal();
			titleBar.getMoreView().setText(R.string.shop_car_edit);

			addLayout.setVisibility(View.VISIBLE);
			delLayout.setVisibility(View.GONE);
			if (firstLoad) {
				firstLoad = false;
				for (int i = 0; i < shopCarList.size(); i++) {
					shopCarList.get(i).setIsChoose("0");
				}
			} else {
				for (int i = 0; i < shopCarList.size(); i++) {
					shopCarList.get(i).setIsChoose("0");
				}
			}
			allCheckBox.setChecked(false);
			recalcTotal();
			// A new adapter is built on each load over the freshly parsed list, with this fragment
			// handling row clicks.
			adapter = new ShopCarListAdapter(getContext(), shopCarList, this);
			listView.setAdapter(adapter);
		}

	}

	private void onShopCarListFailed(Call call, Throwable t) throws Exception {
		changeLoadState(HHLoadState.FAILED);
		titleBar.getMoreView().setVisibility(View.GONE);
	}

	/**
	 * 计算价格
	 */
	public void recalcTotal() {
		// Totals restart from zero. An empty or null list returns here without touching the views.
		totalRmb = 0.0f;
		totalHb = 0.0f;

		if (shopCarList == null || shopCarList.size() == 0) {
			return;
		}
		// j counts items that are not chosen but could be, meaning normal items or group items
		// with group_status "2".
		int j = 0;

		for (int i = 0; i < shopCarList.size(); i++) {
			ShopCarListModel model = shopCarList.get(i);
			String market_price_rmb = model.getGoods_price_rmb();
			String market_price = model.getGoods_price();
			if ("1".equals(shopCarList.get(i).getIsChoose())) {
				// Unparsable numbers count as 0. For example, buy_num "2" times goods_price_rmb
				// "3.5" adds 7.0 to totalRmb.
				float tempRmb = NumberUtils.toFloat(model.getBuy_num(), 0.0f) * NumberUtils.toFloat(market_price_rmb, 0.0f);
				float tempHb = NumberUtils.toFloat(model.getBuy_num(), 0.0f) * NumberUtils.toFloat(market_price, 0.0f);
				totalRmb += tempRmb;
				totalHb += tempHb;
			} else {
				if ("1".equals(model.getIs_group())) {
					if ("2".equals(model.getGroup_status())) {
						j++;
					}
				} else {
					j++;
				}
			}
		}
		// The select-all box is checked only when no selectable item is left unchosen. For
		// example, one chosen normal item plus one group item with status "1" gives j = 0, so the
		// box is checked.
		if (j == 0) {
			allCheckBox.setChecked(true);
		} else {
			allCheckBox.setChecked(false);
		}

		// Both totals are formatted to two decimals and placed into the string resources' format
		// patterns.
		final String rmb = ImageLoader.formatDecimal(totalRmb, 2);
		final String hb = ImageLoader.formatDecimal(totalHb, 2);
		// 设置金额
		rmbView.setText(String.format(getContext().getString(R.string.shop_car_rmb), rmb));
		hbView.setText(String.format(getContext().getString(R.string.shop_car_hb), hb));

	}

	/**
	 * Failures of the helper request are dropped, and hintView keeps whatever visibility the
	 * layout gives it.
	 */
	private static void ignoreError(Call call, Throwable t) throws Exception {
	}

	private void loadHelperDetails() {
		ArticleApi.getHelperDetail(UserPrefs.getUserId(getContext()), "", this::tagHelperDetailsCall,
				this::onHelperDetailsLoaded, ShopCarListFragment::ignoreError);
	}

	private void tagHelperDetailsCall(Call call) throws Exception {
		addRequest("getHelperDetails", call);
	}

	private void onHelperDetailsLoaded(Call call, String result) throws Exception {
		ApiResult model = new ApiResult<>(result);
		final int code = model.code;
		// Only code 100 updates the hint; other codes leave it unchanged.
		if (100 == code) {
			String value = ResponseParser.getValue(model.result, "helper_content");
			if (!TextUtils.isEmpty(value)) {
				hintView.setVisibility(View.VISIBLE);
				ImageSpan imgSpan = new ImageSpan(getPageContext(), R.drawable.shop_car_head_hint);
				// A single space carries the image span as a leading icon, and the helper text is
				// appended after it.
				SpannableString spanString = new SpannableString(" ");
				spanString.setSpan(imgSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				hintView.setText(spanString);
				hintView.append(value);
			} else {
				hintView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The progress dialog is dismissed for every message, whatever its what value.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		// 提示信息
		case 0:
			String value = msg.obj.toString();
			if (!TextUtils.isEmpty(value)) {
				hintView.setVisibility(View.VISIBLE);
				ImageSpan imgSpan = new ImageSpan(getPageContext(), R.drawable.shop_car_head_hint);
				SpannableString spanString = new SpannableString(" ");
				spanString.setSpan(imgSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				hintView.setText(spanString);
				hintView.append(value);
			} else {
				hintView.setVisibility(View.GONE);
			}

			break;
		// 加载
		case 1:
			// For what 1, arg1 holds the load result code. 100 rebuilds the list like
			// onShopCarListLoaded, -1 and 100001 mean failure, and anything else means no data.
			switch (msg.arg1) {
			// 成功
			case 100:
				if (shopCarList == null || shopCarList.size() == 0) {
					changeLoadState(HHLoadState.NODATA);
				} else {
					changeLoadState(HHLoadState.SUCCESS);
					titleBar.getMoreView().setVisibility(View.VISIBLE);
					recalcTotal();
					titleBar.getMoreView().setText(R.string.shop_car_edit);

					addLayout.setVisibility(View.VISIBLE);
					delLayout.setVisibility(View.GONE);
					for (int i = 0; i < shopCarList.size(); i++) {
						shopCarList.get(i).setIsChoose("0");
					}
					allCheckBox.setChecked(false);
					recalcTotal();
					adapter = new ShopCarListAdapter(getContext(), shopCarList, this);
					listView.setAdapter(adapter);
				}
				break;
			// 失败
			case -1:
			case 100001:
				changeLoadState(HHLoadState.FAILED);
				titleBar.getMoreView().setVisibility(View.GONE);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				titleBar.getMoreView().setVisibility(View.GONE);
				break;
			}
			break;
		// 删除
		case 2:
			switch (msg.arg1) {
			// 成功
			case 100:
				MessageHelper.getInstance().showToast(getContext(), R.string.del_su);
				// For what 2, arg2 is the list index of the removed row.
				shopCarList.remove(msg.arg2);
				if (shopCarList.size() > 0) {
					adapter.notifyDataSetChanged();
					recalcTotal();
				} else {
					changeLoadState(HHLoadState.NODATA);
				}
				break;
			// 请检查网络
			case -1:
				MessageHelper.getInstance().showToast(getContext(), R.string.net_error);
				break;
			default:
				MessageHelper.getInstance().showToast(getContext(), R.string.del_fa);
				break;
			}
			break;
		// 清空
		case 3:
			switch (msg.arg1) {
			// 成功
			case 100:
				MessageHelper.getInstance().showToast(getContext(), R.string.clear_su);
				// For what 3, a successful clear empties the list in place so the existing adapter
				// shows no rows.
				shopCarList.clear();
				adapter.notifyDataSetChanged();
				changeLoadState(HHLoadState.NODATA);
				titleBar.getMoreView().setVisibility(View.GONE);
				break;
			// 请检查网络
			case -1:
				MessageHelper.getInstance().showToast(getContext(), R.string.net_error);
				break;
			default:
				MessageHelper.getInstance().showToast(getContext(), R.string.clear_fa);
				break;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 广播监听
	 */
	private class ShopCarReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Stale rows are cleared and redrawn before the reload, so they do not stay visible
			// while the request is in flight.
			if (shopCarList != null && shopCarList.size() != 0) {
				shopCarList.clear();
				adapter.notifyDataSetChanged();
			}
			loadShopCarList();
		}
	}

	/**
	 * 确认删除
	 */
	private void confirmDelete(final String shopId, final int position) {
		DialogUtils.showOptionDialog(getContext(), getString(R.string.make_delete), new OnOptionDialogClickListener() {

			@Override
			public void onClick(Dialog dialog, View v) {
				// The delete request starts only after confirmation, with the id and position
				// captured when the row was swiped.
				requestDeleteShop(shopId, position);
				dialog.dismiss();
			}
		}, new OnOptionDialogClickListener() {

			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
			}
		}, true);
	}

	/**
	 * 请求删除自选商品
	 */
	private void requestDeleteShop(final String shop_car_id, final int position) {
		// The progress dialog is dismissed in onDelShopResult. Failures go to the base class's
		// onRequestFailed.
		MessageHelper.getInstance().showDialog(getContext(), R.string.deling);
		ShopCartApi.deleteShopCar(shop_car_id, this::tagDelShopCall,
				(call, result) -> onDelShopResult(shop_car_id, position, call, result), this::onDelShopError);
	}

	private void tagDelShopCall(Call call) throws Exception {
		addRequest("delSingleShop", call);
	}

	private void onDelShopResult(String shop_car_id, int position, Call call, String result) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult model = new ApiResult<>(result);
		final int code = model.code;
		MessageHelper.getInstance().dismissDialog();
		// Codes other than 100 leave the list unchanged and show no message.
		if (100 == code) {
			if (delRequests.containsKey(shop_car_id)) {
				delRequests.remove(shop_car_id);
			}
			// Removal uses the captured position, so the list must keep the same order between the
			// swipe and the response.
			shopCarList.remove(position);
			if (shopCarList.size() > 0) {
				adapter.notifyDataSetChanged();
				recalcTotal();
			} else {
				changeLoadState(HHLoadState.NODATA);
			}
		}
	}

	private void onDelShopError(Call call, Throwable t) throws Exception {
		onRequestFailed(call);
	}

	/**
	 * 清空购物车
	 */
	private void clearShopCar() {
		MessageHelper.getInstance().showDialog(getContext(), R.string.clearing);
		ShopCartApi.clearShopCar(UserPrefs.getUserId(getPageContext()), this::tagClearCall, this::onClearResult,
				this::onClearError);
	}

	private void tagClearCall(Call call) throws Exception {
		addRequest("clearShopCar", call);
	}

	private void onClearResult(Call call, String result) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult model = new ApiResult<>(result);
		final int code = model.code;
		// The server's message is shown whatever the code; only 100 empties the cart.
		MessageHelper.getInstance().showToast(getPageContext(), model.message);
		if (100 == code) {
			delRequests.clear();
			shopCarList.clear();
			adapter.notifyDataSetChanged();
			changeLoadState(HHLoadState.NODATA);
			titleBar.getMoreView().setVisibility(View.GONE);
		}
	}

	private void onClearError(Call call, Throwable t) throws Exception {
		onRequestFailed(call);
	}

	@Override
	public void adapterViewClick(int position, View view) {
		// A tap on the memo opens the cart item's details with the model as an extra. A tap on the
		// goods info opens the exclusive hot-style list for group items, and the goods detail page
		// for other items.
		switch (view.getId()) {
		case R.id.tv_shop_memo:
			Intent intent = new Intent(getContext(), OrderShopCarDetailActivity.class);
			intent.putExtra("model", shopCarList.get(position));
			startActivity(intent);
			break;
		case R.id.ll_iscl_goods_info:
			if ("1".equals(shopCarList.get(position).getIs_group())) {
				// 跳到专属热点
				startActivity(new Intent(getPageContext(), ExclusiveHotStyleListActivity.class));
			} else {
				Intent intent1 = new Intent(getPageContext(), WJHGoodsDetailsActivity.class);
				intent1.putExtra("id", shopCarList.get(position).getGoods_id());
				intent1.putExtra("dbIndex", shopCarList.get(position).getDb_index());
				intent1.putExtra("is_exclusive", "1".equals(shopCarList.get(position).getIs_exclusive()));
				startActivity(intent1);
			}
			break;
		}
	}
}
