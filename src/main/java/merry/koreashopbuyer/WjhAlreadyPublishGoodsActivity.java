/*
 * Lists purchase-request goods the stored user has published, 30 per page, with the same
 * time-range filter flow. The top bar's more view opens the filter screen with request code 0, an
 * OK result stores both times and reloads, and each request sends them. Tapping a row opens that
 * item's purchase-goods details by goods id.
 */
package merry.koreashopbuyer;

import io.reactivex.functions.Consumer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.GoodsApi;

import java.util.List;

import merry.koreashopbuyer.adapter.AlreadyPublishGoodsAdapter;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.model.WjhAlreadyPublishGoodsModel;

import retrofit2.Call;

public class WjhAlreadyPublishGoodsActivity extends BaseListActivity<WjhAlreadyPublishGoodsModel> implements View.OnClickListener {

	// 筛选的开始时间、结束时间
	private String filterStartTime = "", filterEndTime = "";

	@Override
	protected void initTitle() {
		setPageTitle(R.string.already_publish);
	}
	
	@Override
	public void initValues() {
		super.initValues();
		HHTopViewManagerImp topViewManagerImp = getTopManager().getTopViewManager();
		// Only a default top bar exposes the more view that becomes the filter button; other top
		// bars get no filter.
		if (topViewManagerImp instanceof DefaultTopView) {
			DefaultTopView topView = (DefaultTopView) topViewManagerImp;
			TextView moreView = topView.getMoreView();
			moreView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_filter_bg, 0, 0, 0);
			moreView.setOnClickListener(this);
		}
	}
	
	@Override
	protected void requestData(final int position, final Consumer<Call<String>> callback) {
		// Both times are empty strings until the filter screen returns, and they persist across
		// pages and reloads.
		GoodsApi.getUserPurchasingGoodsList(UserPrefs.getValue(getPageContext(), "user_id"), position, filterStartTime, filterEndTime, callback);
	}

	@Override
	protected List<WjhAlreadyPublishGoodsModel> parseList(String result) {
		return ModelParser.parseModelListIfCode("code", "result", WjhAlreadyPublishGoodsModel.class, result, true);
	}

	@Override
	protected BaseAdapter createAdapter(List<WjhAlreadyPublishGoodsModel> list) {
		return new AlreadyPublishGoodsAdapter(getPageContext(), list);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled filter screen, or any other request code, keeps the old range.
		if (resultCode == Activity.RESULT_OK && requestCode == 0) {
			filterStartTime = data.getStringExtra("startTime");
			filterEndTime = data.getStringExtra("endTime");
			onPageLoad();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows shift positions. With 2 headers and 3 items, only positions 2 to 4 are rows,
		// mapped to 0 to 2 by subtracting the header count. Any other tap just ends the refresh.
		if (position < getListView().getHeaderViewsCount() || position > getDataList().size() - 1 + getListView().getHeaderViewsCount()) {
			getListView().onRefreshComplete();
			return;
		}
		int truePosition = position - getListView().getHeaderViewsCount();
		Intent intent = new Intent(getPageContext(), WjhAlreadyPublishPurchaseGoodsDetailsActivity.class);
		// The details screen reads this as its goodsId extra.
		intent.putExtra("goodsId", getDataList().get(truePosition).getGoods_id());
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_tv_top_more:
			startActivityForResult(new Intent(getPageContext(), WjhFilterTimeActivity.class), 0);
			break;
		}
	}
	
	@Override
	protected int getPageSize() {
		return 30;
	}
}
