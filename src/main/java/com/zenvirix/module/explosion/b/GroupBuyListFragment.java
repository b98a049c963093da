/*
 * A paged list of group-buy goods. requestPage asks GroupGoodsApi for one page for the stored
 * user, passing the fixed arguments "0" and "1". parseResponse turns the reply into GroupBuyGoods,
 * and createAdapter shows them with GroupBuyListAdapter, which reports taps inside a row back to
 * this fragment. A tap on a whole row opens the goods detail page. Taps on inner views are routed
 * by view id to an image viewer, the join page or the record list. Items are always read from the
 * base class through getItems.
 */
package com.zenvirix.module.explosion.b;

import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.DensityUtils;
import com.zenvirix.ddm.api.GroupGoodsApi;
import com.zenvirix.ddm.fragment.PagedListFragment;
import com.zenvirix.ddm.model.ImageItem;
import com.zenvirix.module.explosion.a.GroupBuyListAdapter;
import com.zenvirix.module.explosion.c.GroupBuyGoods;
import com.zenvirix.module.explosion.ui.ExplosionGroupBuyRecordListActivity;
import com.zenvirix.module.explosion.ui.ExplosionSpellListJoinActivity;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.WJHGoodsDetailsActivity;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

public class GroupBuyListFragment extends PagedListFragment<GroupBuyGoods> implements AdapterViewClickListener {

	@Override
	protected void initData() {
		// Empties the base class's top container so nothing is shown above the list.
		getTopContainer().removeAllViews();
	}

	@Override
	public void initValues() {
		super.initValues();
		// Puts a 10dp gap between rows, converted to pixels for the screen density.
		getListView().setDividerHeight(DensityUtils.dip2px(getPageContext(), 10f));
	}

	@Override
	protected void requestPage(int page, Consumer<Call<String>> callback) {
		String userId = UserPrefs.getUserId(getPageContext());
		// The page number comes from the base class; page size is fixed at 20 by getPageSize.
		GroupGoodsApi.getGroupGoodsList(userId, "0", "1", page, callback);
	}

	@Override
	protected List<GroupBuyGoods> parseResponse(String result) {
		// parseList returns null for a failed or unparsable reply and an empty list when the
		// server answers with code 101.
		return new GroupBuyGoods(result).parseList();
	}

	@Override
	protected BaseAdapter createAdapter(List<GroupBuyGoods> list) {
		// Passing this makes the adapter call adapterViewClick for taps on views inside a row.
		return new GroupBuyListAdapter(getPageContext(), list, this);
	}

	@Override
	protected void onItemSelected(int position) {
		Intent intent = new Intent(getPageContext(), WJHGoodsDetailsActivity.class);
		// Opens the detail page keyed by goods id plus dbIndex, both taken from the tapped item.
		intent.putExtra("id", getItems().get(position).getGoodsId());
		intent.putExtra("dbIndex", getItems().get(position).getDbIndex());
		startActivity(intent);
	}

	@Override
	protected int getPageSize() {
		return 20;
	}

	@Override
	public void adapterViewClick(int position, View view) {
		switch (view.getId()) {
		case R.id.iv_group_buy_image:
			// Builds a single image entry that uses the same source URL for thumbnail, large and
			// source, then opens the browser at index 0.
			ImageItem item = new ImageItem("1");
			item.setThumbImage(getItems().get(position).getGoodsSourceImg());
			item.setBigImage(getItems().get(position).getGoodsSourceImg());
			item.setSourceImage(getItems().get(position).getGoodsSourceImg());
			List<com.zenvirix.ddm.model.ImageItem> imageList = new ArrayList<>();
			imageList.add(item);
			ImageLoader.browseImages(getPageContext(),imageList, 0);
			break;
		case R.id.tv_group_buy_join: // 参加拼购
			Intent intent = new Intent(getPageContext(), ExplosionSpellListJoinActivity.class);
			// The join page receives the group goods id under the key "goodsId", not the plain
			// goods id used by the detail page.
			intent.putExtra("goodsId", getItems().get(position).getGroupGoodsId());
			startActivity(intent);
			break;
		case R.id.tv_group_buy_record:
			Intent recordIntent = new Intent(getPageContext(), ExplosionGroupBuyRecordListActivity.class);
			recordIntent.putExtra("group_goods_id", getItems().get(position).getGroupGoodsId());
			startActivity(recordIntent);
			break;
		// Taps on any other view id are ignored.
		default:
			break;
		}
	}
}
