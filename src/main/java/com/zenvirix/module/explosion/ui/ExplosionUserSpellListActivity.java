/*
 * Shows the current user's group buys as a paged list and lets the user view a goods image or
 * cancel an entry. Cancelling takes one of two paths: the publishing user cancels at once, while
 * anyone else first confirms in a dialog. Both paths end in requestCancelSpell. A successful
 * cancel resets paging to the first page and reloads, so the list reflects the server.
 */
package com.zenvirix.module.explosion.ui;

import io.reactivex.functions.Consumer;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.zenvirix.ddm.api.GroupGoodsApi;
import com.zenvirix.ddm.model.ApiResult;
import com.zenvirix.ddm.model.ImageItem;
import com.zenvirix.module.explosion.a.SpellListAdapter;
import com.zenvirix.module.explosion.c.GroupBuyGoods;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.imp.OnOptionDialogClickListener;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

public class ExplosionUserSpellListActivity extends BaseListActivity<GroupBuyGoods> {

	@Override
	protected void initTitle() {
		setPageTitle(R.string.spell_list_user);
	}

	@Override
	public void initValues() {
		super.initValues();
		// Adds a 10dp gap between rows, converted to pixels.
		getListView().setDividerHeight(DensityUtils.dip2px(getPageContext(), 10.0f));
	}

	@Override
	protected void requestData(int pageIndex, Consumer<Call<String>> subscriber) {
		// Differs from the group-buy list only in the third argument, "2".
		GroupGoodsApi.getGroupGoodsList(UserPrefs.getUserId(getPageContext()), "1", "2", pageIndex, subscriber);
	}

	@Override
	protected List<GroupBuyGoods> parseList(String result) {
		return new GroupBuyGoods(result).parseList();
	}

	@Override
	protected BaseAdapter createAdapter(List<GroupBuyGoods> list) {
		return new SpellListAdapter(getPageContext(), list, new AdapterViewClickListener() {

			@Override
			public void adapterViewClick(int position, View view) {
				// One listener serves two child views, told apart by id: the image opens the
				// browser and the cancel text starts cancelSpell.
				switch (view.getId()) {
				case R.id.iv_spell_list_image:
					ImageItem item = new ImageItem("1");
					item.setThumbImage(getDataList().get(position).getGoodsSourceImg());
					item.setBigImage(getDataList().get(position).getGoodsSourceImg());
					item.setSourceImage(getDataList().get(position).getGoodsSourceImg());

					List<ImageItem> bigImageList = new ArrayList<>();
					bigImageList.add(item);

					ImageLoader.browseImages(getPageContext(), bigImageList, 0);
					break;
				case R.id.tv_spell_list_cancel:
					cancelSpell(position);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	private void cancelSpell(int position) {
		final String userId = UserPrefs.getUserId(getPageContext());
		// Reads the row at the clicked position from the base list's current data.
		final GroupBuyGoods goods = getDataList().get(position);
		// The publishing user cancels without confirmation; any other user must confirm in the
		// option dialog first.
		if (goods.getPublishUserId().equals(userId)) {
			requestCancelSpell(userId, goods.getGroupGoodsId());
		} else {
			DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_cancel_spell),
					(OnOptionDialogClickListener) (dialog, view) -> confirmCancelSpell(userId, goods, dialog, view),
					(OnOptionDialogClickListener) (dialog, view) -> dismissDialog(dialog, view), true);
		}
	}

	/**
	 * Closes the dialog before sending, so the waiting dialog shown by requestCancelSpell is the
	 * only one visible.
	 */
	private void confirmCancelSpell(String userId, GroupBuyGoods goods, Dialog dialog, View view) {
		dialog.dismiss();
		requestCancelSpell(userId, goods.getGroupGoodsId());
	}

	private static void dismissDialog(Dialog dialog, View view) {
		dialog.dismiss();
	}

	private void requestCancelSpell(String userId, String groupGoodsId) {
		// The success callback and defaultFailureCallBack close this waiting dialog.
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);
		GroupGoodsApi.cancelGroupGoods(userId, groupGoodsId, this::registerCall, this::onCancelSpellSuccess,
				this::onCancelSpellFailure);
	}

	private void registerCall(Call call) throws Exception {
		// Hands the call to the base activity under a fixed key.
		addRequestCallToMap("cancelSpell", call);
	}

	private void onCancelSpellSuccess(Call call, String result) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult apiResult = new ApiResult(result);
		MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
		// On code 100, paging restarts at index 1 and reloads, so the cancelled entry's new state
		// comes from the server; other codes only show the message.
		if(100 == apiResult.code){
			// 刷新数据
			setPageIndex(1);
			onPageLoad();
		}
	}

	private void onCancelSpellFailure(Call call, Throwable e) throws Exception {
		// Leaves failure handling to the base list's default.
		defaultFailureCallBack(call);
	}

	@Override
	protected int getPageSize() {
		return 20;
	}

}
