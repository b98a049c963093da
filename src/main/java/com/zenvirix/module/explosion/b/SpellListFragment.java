/*
 * The same paged list of group-buy goods, requested with "2" as the last fixed argument and shown
 * with SpellGoodsListAdapter. initValues also starts a background request through CollectApi. When
 * that request answers with code 100, the thread posts message 0, and processHandlerMsg then sets
 * the host activity's result to RESULT_OK. Taps on views inside a row are routed by view id to an
 * image viewer or to the join page.
 */
package com.zenvirix.module.explosion.b;

import io.reactivex.functions.Consumer;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.DensityUtils;
import com.zenvirix.ddm.api.GroupGoodsApi;
import com.zenvirix.ddm.fragment.PagedListFragment;
import com.zenvirix.ddm.model.ImageItem;
import com.zenvirix.module.explosion.a.SpellGoodsListAdapter;
import com.zenvirix.module.explosion.c.GroupBuyGoods;
import com.zenvirix.module.explosion.ui.ExplosionSpellListJoinActivity;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.data.CollectApi;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

public class SpellListFragment extends PagedListFragment<GroupBuyGoods> implements AdapterViewClickListener {

	@Override
	protected void initData() {
		getTopContainer().removeAllViews();
	}

	@Override
	public void initValues() {
		super.initValues();
		getListView().setDividerHeight(DensityUtils.dip2px(getPageContext(), 10f));
		loadIfVisible();
	}

	@Override
	protected void requestPage(int page, Consumer<Call<String>> callback) {
		// Same call as the group-buy list, except that the last fixed argument is "2" instead of
		// "1".
		GroupGoodsApi.getGroupGoodsList(UserPrefs.getUserId(getPageContext()), "0", "2", page, callback);
	}

	@Override
	protected List<GroupBuyGoods> parseResponse(String result) {
		return new GroupBuyGoods(result).parseList();
	}

	@Override
	protected BaseAdapter createAdapter(List<GroupBuyGoods> list) {
		// The adapter reports taps inside a row back through adapterViewClick.
		return new SpellGoodsListAdapter(getPageContext(), list, this);
	}

	@Override
	protected void onItemSelected(int position) {

	}

	@Override
	protected int getPageSize() {
		return 20;
	}

	@Override
	public void adapterViewClick(int position, View view) {

		switch (view.getId()) {
		case R.id.iv_spell_list_image:
			// Builds one image entry from the item's source URL for all three sizes and opens the
			// browser at index 0.
			ImageItem item = new ImageItem("1");
			item.setThumbImage(getItems().get(position).getGoodsSourceImg());
			item.setBigImage(getItems().get(position).getGoodsSourceImg());
			item.setSourceImage(getItems().get(position).getGoodsSourceImg());
			List<com.zenvirix.ddm.model.ImageItem> imageList = new ArrayList<>();
			imageList.add(item);
			ImageLoader.browseImages(getPageContext(),imageList, 0);
			break;
		case R.id.tv_spell_list_join: // 参加拼购
			Intent intent = new Intent(getPageContext(), ExplosionSpellListJoinActivity.class);
			// Passes the group goods id under the key "goodsId", as the group-buy list does.
			intent.putExtra("goodsId", getItems().get(position).getGroupGoodsId());
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 在后台线程查询当前用户的状态，成功时设置页面结果
	 *
	 */
	private void loadIfVisible() {
		// Reads the user id on the calling thread and hands it to the lambda, so the background
		// thread does not use the page context.
		String userId = UserPrefs.getUserId(getPageContext());
		// Starts a plain Thread that is not tied to the fragment's lifecycle. Its outcome returns
		// only through the page message posted by pollStatus.
		new Thread(() -> pollStatus(userId)).start();
	}

	private void pollStatus(String userId) {
		// Synchronous call that returns the raw reply. Only code 100 counts as success; any other
		// code posts nothing.
		String result = CollectApi.requestByType(userId, "1");
		if (100 == ResponseParser.parseCode(result)) {
			// Message 0 is the only message this fragment handles itself, in processHandlerMsg.
			sendEmptyPageMessage(0);
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Base handling runs first for every message, including message 0.
		super.processHandlerMsg(msg);
		Activity activity = getActivity();
		// getActivity() may be null if the fragment was detached before the message arrived; the
		// result is then not set.
		if (msg.what == 0 && activity != null) {
			activity.setResult(Activity.RESULT_OK);
		}
	}
}
