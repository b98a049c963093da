/*
 * Lists the user's clip folders, 30 per page, and opens UserAddGoodsClipActivity to add a folder
 * (mark 0) or edit one (mark 1). When an edit returns RESULT_OK the list reloads and the edited
 * row's position is stored in scrollTarget, with scrollPending set. The next finished list load,
 * or message 1000, scrolls to that row once and clears the flag.
 */
package merry.koreashopbuyer;

import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.zenvirix.ddm.api.CollectApi;
import com.zenvirix.hhsoftlib.util.LogUtils;

import java.util.List;

import merry.koreashopbuyer.adapter.UserGoodsClipAdapter;
import merry.koreashopbuyer.model.UserGoodsClipModel;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * 用户剪贴夹
 *
 */
public class UserGoodsClipActivity extends BaseListActivity<UserGoodsClipModel> implements
		View.OnClickListener {

	/**
	 * Set only after an edit returns; cleared after one scroll attempt even when the target row is
	 * out of range.
	 */
	private boolean scrollPending = false;
	private int scrollTarget = 0;

	@Override
	protected void initTitle() {
		setPageTitle(R.string.user_goods_clip);
		TextView moreView = ((DefaultTopView) getTopManager().getTopViewManager())
				.getMoreView();
		moreView.setBackgroundResource(R.drawable.user_goods_clip_add);
		moreView.setOnClickListener(this);
	}

	@Override
	protected void requestData(int maPaPaPi, Consumer<Call<String>> method) {
		// The paging argument maPaPaPi is not passed on; each request sends only the user id.
		String userId = UserPrefs.getValue(getPageContext(), "user_id");
		CollectApi.getCatalogList(userId, method);
	}

	@Override
	protected List<UserGoodsClipModel> parseList(String json) {
		List<UserGoodsClipModel> list = ModelParser.parseModelListIfCode("code",
				"result", UserGoodsClipModel.class, json, true);
		LogUtils.log("getTempListData", ""+new Gson().toJson(list));
		return list;
	}

	@Override
	protected BaseAdapter createAdapter(List<UserGoodsClipModel> list) {
		UserGoodsClipAdapter adapter = new UserGoodsClipAdapter(
				getPageContext(), list);
		// Each row's edit control calls openAddClip with its position and catalog id.
		adapter.setListener(this::openAddClip);
		return adapter;
	}

	private void openAddClip(int position, String catalogId) {
		Intent intent = new Intent(getPageContext(),
				UserAddGoodsClipActivity.class);
		intent.putExtra("mark", 1);
		intent.putExtra("catalog_id", catalogId);
		intent.putExtra("posi", position);
		// onActivityResult reads posi back from the returned intent, defaulting to 0, to choose
		// the scroll target.
		startActivityForResult(intent, 3);
	}

	@Override
	protected void onListLoaded() {
		super.onListLoaded();
		if (scrollPending) {
			// Scrolls only when the adapter count exceeds the target index plus one: a target of 5
			// needs a count of 7 or more, otherwise the flag is simply cleared.
			if (getListView().getAdapter().getCount() > scrollTarget + 1) {
				getListView().setSelection(scrollTarget);
			}
			scrollPending = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
		if(requestCode == 3 && resultCode == RESULT_OK) {
			onRefresh();
			// data must be non-null here; the scroll itself waits until the reload finishes in
			// onListLoaded.
			scrollTarget =  data.getIntExtra("posi", 0);
			scrollPending = true;
		}
		if(requestCode == 4 && resultCode == RESULT_OK) {
			onRefresh();
		}
	}
	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onClick(View v) {
		Intent addIntent = new Intent(getPageContext(), UserAddGoodsClipActivity.class);
		addIntent.putExtra("mark", 0);
		startActivityForResult(addIntent, 4);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		switch (msg.what) {
		case 1000:
			// The same deferred scroll as onListLoaded(), also run when message 1000 arrives.
			if(scrollPending) {
				if (getListView().getAdapter().getCount() > scrollTarget + 1) {
					getListView().setSelection(scrollTarget);
				}
				scrollPending = false;
			}
			break;
		}
	}
}
