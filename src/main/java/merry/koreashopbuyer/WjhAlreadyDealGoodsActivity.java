/*
 * Lists goods the stored user has dealt, 30 per page, optionally limited to a time range. The top
 * bar's more view becomes a filter button that opens the time filter screen with request code 0.
 * An OK result stores the start and end times and reloads. Every request sends both times, so the
 * range stays in force for later pages.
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

import merry.koreashopbuyer.adapter.AlreadyDealGoodsAdapter;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.model.WjhAlreadyDealGoodsModel;

import retrofit2.Call;

public class WjhAlreadyDealGoodsActivity extends BaseListActivity<WjhAlreadyDealGoodsModel> implements View.OnClickListener {

	// 筛选的开始时间、结束时间
	private String filterStartTime = "", filterEndTime = "";

	@Override
	protected void initTitle() {
		setPageTitle(R.string.already_deal);
	}
	
	@Override
	public void initValues() {
		super.initValues();
		HHTopViewManagerImp topViewManagerImp = getTopManager().getTopViewManager();
		// The filter button is added only when the top bar is the default implementation, which
		// exposes the more view.
		if (topViewManagerImp instanceof DefaultTopView) {
			DefaultTopView topView = (DefaultTopView) topViewManagerImp;
			TextView moreView = topView.getMoreView();
			moreView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_filter_bg, 0, 0, 0);
			moreView.setOnClickListener(this);
		}
	}

	@Override
	protected void requestData(final int position, final Consumer<Call<String>> callback) {
		// position is passed straight to the API together with the current range. Both times stay
		// empty strings until a filter is chosen.
		GoodsApi.getUserDealGoodsList(UserPrefs.getValue(getPageContext(), "user_id"), position, filterStartTime, filterEndTime, callback);
	}

	@Override
	protected List<WjhAlreadyDealGoodsModel> parseList(String result) {
		return ModelParser.parseModelListIfCode("code", "result", WjhAlreadyDealGoodsModel.class, result, true);
	}

	@Override
	protected BaseAdapter createAdapter(List<WjhAlreadyDealGoodsModel> list) {
		return new AlreadyDealGoodsAdapter(getPageContext(), list);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result other than OK, or another request code, leaves the range and the list
		// untouched. onPageLoad then restarts loading with the new range.
		if (resultCode == Activity.RESULT_OK && requestCode == 0) {
			filterStartTime = data.getStringExtra("startTime");
			filterEndTime = data.getStringExtra("endTime");
			onPageLoad();
		}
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
	@Override
	protected int getPageSize() {
		return 30;
	}
}
