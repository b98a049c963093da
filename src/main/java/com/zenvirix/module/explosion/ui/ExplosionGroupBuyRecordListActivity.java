/*
 * Shows a paged list of the users who signed up for one group-buy item. The base list page calls
 * requestData for each page, gives the reply text to parseList, and binds the rows through
 * ExplosionRecordAdapter.
 */
package com.zenvirix.module.explosion.ui;

import io.reactivex.functions.Consumer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.zenvirix.ddm.api.GroupGoodsApi;
import com.zenvirix.module.explosion.c.GroupBuyerModel;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * 团购参与记录：报名了某个团购商品（extra "group_goods_id"）的用户，每页30条。
 */
public class ExplosionGroupBuyRecordListActivity extends BaseListActivity<GroupBuyerModel> {

	@Override
	protected void initTitle() {
		setPageTitle(R.string.explosion_group_buy_record);
	}

	@Override
	protected void requestData(int pageIndex, Consumer<Call<String>> subscriber) {
		// The goods id comes from the launching intent's "group_goods_id" extra and the user id
		// from UserPrefs. The page index is passed on unchanged from the base class.
		GroupGoodsApi.getSignupList(UserPrefs.getUserId(getPageContext()), getIntent().getStringExtra("group_goods_id"), pageIndex, subscriber);
	}

	@Override
	protected List<GroupBuyerModel> parseList(String result) {
		// The whole reply string goes into a GroupBuyerModel, and its parseList returns this
		// page's rows.
		return new GroupBuyerModel(result).parseList();
	}

	@Override
	protected BaseAdapter createAdapter(List<GroupBuyerModel> list) {
		// The base page builds the adapter from the parsed list.
		return new ExplosionRecordAdapter(getPageContext(), list);
	}

	/**
	 * Rows only show who joined; tapping one does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	protected int getPageSize() {
		// Matches the 30 rows GroupGoodsApi.getSignupList asks for.
		return 30;
	}
}
