/*
 * Lists the shop's orders ten at a time and opens an order's detail screen when a row is tapped.
 * Requests are filtered by startTime, endTime and status, which start as empty, empty and "-1". A
 * filter button added to the top bar opens a filter screen for result. Its returned values replace
 * all three fields and trigger a reload. The top bar's "more" view opens a tips screen instead.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;

import java.util.List;

import merry.koreashopbuyer.adapter.ShopOrderListAdapter;
import merry.koreashopbuyer.data.OrderDataManager;
import merry.koreashopbuyer.model.ShopOrderListModel;
import merry.koreashopbuyer.utils.UserInfoUtils;

/**
 * 商家订单列表页面
 *
 */
public class ShopOrderListActivity extends HHBaseListViewActivity<ShopOrderListModel> implements View.OnClickListener {
	/**
	 * Used both as the filter view's id and as the request code, so onClick and onActivityResult
	 * recognise the same value.
	 */
	private static final int ORDER_FILTER = 1;
	private DefaultTopView manager;
	private String endTime = "";
	private String startTime = "";
	/**
	 * Status filter sent with each request. It starts at "-1" and is replaced only by a filter
	 * result.
	 */
	private String status ="-1";
	@Override
	public void initValues() {
		super.initValues();
		getPageListView().setDivider(new ColorDrawable(getResources().getColor(R.color.diver_color)));
		getPageListView().setDividerHeight(DensityUtils.dip2px(getPageContext(), 1));
		manager = (DefaultTopView) getTopManager().getTopViewManager();
		manager.getMoreView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_tip, 0, 0, 0);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The filter button gets 15dp margins on both sides within the top-bar container.
		int pad = DensityUtils.dip2px(getBaseContext(), 15);
		lp.setMargins(pad, 0, pad, 0);
		TextView filterTextView = new TextView(getPageContext());
		filterTextView.setId(ORDER_FILTER);
		filterTextView.setLayoutParams(lp);
		filterTextView.setBackgroundResource(R.drawable.order_filter_bg);
		filterTextView.setOnClickListener(this);
		manager.getMoreContainer().addView(filterTextView);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		manager.getMoreView().setOnClickListener(this);
		getPageListView().setOnItemClickListener(this);
	}

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.my_order);
	}

	@Override
	protected List<ShopOrderListModel> getListDataInThread(int pageIndex) {
		// The user id is read here through the "user_id" key, not through getUserId as in the
		// order detail screen.
		String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		String result = OrderDataManager.getOrderList(endTime, startTime, status, userId, pageIndex);
		return ModelParser.parseModelListIfCode("code", "result", ShopOrderListModel.class, result, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<ShopOrderListModel> list) {
		return new ShopOrderListAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		// Orders requested per page.
		return 10;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores taps on header or footer rows. With 1 header and 10 orders, positions 1..10
		// pass, and position 3 gives index 2.
		if(position>=getPageListView().getHeaderViewsCount()&&position<=getPageDataList().size()-1+getPageListView().getHeaderViewsCount()){
			int posi = position-getPageListView().getHeaderViewsCount();
			Intent intent = new Intent(getPageContext(), ShopOrderDetailActivity.class);
			// Passed under "id", which ShopOrderDetailActivity reads as the order whose items it
			// loads.
			intent.putExtra("id", getPageDataList().get(posi).getOrder_id());
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case ORDER_FILTER:
				// All three filter fields are overwritten from the result, so any extra missing
				// from the returned intent becomes null.
				startTime = data.getStringExtra("startTime");
				endTime = data.getStringExtra("endTime");
				status = data.getStringExtra("status");
				// The page switches to the loading state first, then onPageLoad requests data
				// using the new filter values.
				changeLoadState(HHLoadState.LOADING);
				onPageLoad();
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.hh_tv_top_more) {
			Intent intent = new Intent(getPageContext(), ShopOrderTipActivity.class);
			startActivity(intent);
		}else if (v.getId()==ORDER_FILTER) {
			Intent intent = new Intent(getPageContext(), ShopOrderFilterActivity.class);
			startActivityForResult(intent, ORDER_FILTER);
		}
		// The transition is applied after whichever screen was started, so both the tips and
		// filter screens use the same enter and exit animation.
		overridePendingTransition(R.anim.timepicker_anim_enter_bottom, R.anim.activity_out);

	}

}
