/*
 * Shows the current user's group-buy goods as a paged list of 20 items per page, fetched through
 * GroupGoodsApi and parsed into GroupBuyGoods rows. The only interaction is a click reported by
 * the adapter, which opens that row's goods image in the image browser. Tapping a row itself does
 * nothing.
 */
package com.zenvirix.module.explosion.ui;

import io.reactivex.functions.Consumer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.zenvirix.ddm.api.GroupGoodsApi;
import com.zenvirix.ddm.model.ImageItem;
import com.zenvirix.module.explosion.a.GroupBuyUserAdapter;
import com.zenvirix.module.explosion.c.GroupBuyGoods;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

public class ExplosionUserGroupBuyListActivity extends BaseListActivity<GroupBuyGoods> {

	@Override
	protected void initTitle() {
		setPageTitle(R.string.group_buy_user);
	}

	@Override
	public void initValues() {
		super.initValues();
		// Adds a 10dp gap between rows, converted to pixels for the device.
		getListView().setDividerHeight(DensityUtils.dip2px(getPageContext(), 10.0f));
	}

	@Override
	protected void requestData(int pageIndex, Consumer<Call<String>> subscriber) {
		// Sends the user id, two fixed string arguments and the page index; the subscriber given
		// by the base list receives the call.
		GroupGoodsApi.getGroupGoodsList(UserPrefs.getUserId(getPageContext()), "1", "1", pageIndex, subscriber);
	}

	@Override
	protected List<GroupBuyGoods> parseList(String result) {
		return new GroupBuyGoods(result).parseList();
	}

	@Override
	protected BaseAdapter createAdapter(List<GroupBuyGoods> list) {
		// The listener opens a one-image browser built from the row's source image, which is used
		// for the thumbnail, large and source slots alike.
		return new GroupBuyUserAdapter(getPageContext(), list, new AdapterViewClickListener() {

			@Override
			public void adapterViewClick(int position, View view) {
				ImageItem item = new ImageItem("1");
				item.setThumbImage(getDataList().get(position).getGoodsSourceImg());
				item.setBigImage(getDataList().get(position).getGoodsSourceImg());
				item.setSourceImage(getDataList().get(position).getGoodsSourceImg());

				List<ImageItem> bigImageList = new ArrayList<>();
				bigImageList.add(item);

				ImageLoader.browseImages(getPageContext(), bigImageList, 0);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	protected int getPageSize() {
		// Page size the base list uses for paging.
		return 20;
	}

}
