/*
 * Shows the paged withdrawal records of the stored user by overriding the hooks of a generic list
 * base class: title, page size, request, parsing and adapter. Requests carry the page index and a
 * type string. The top-bar filter opens a popup of the string-array entries; picking one sets type
 * to that entry's position, shows the loading state and refreshes. Pages hold 30 entries, parsed
 * from the "result" array of the reply.
 */
package merry.koreashopbuyer;

import io.reactivex.functions.Consumer;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.UserApi;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.adapter.ReturnMoneyTakeAdapter;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.model.WjhReturnMoneyTiXianModel;
import merry.koreashopbuyer.view.ItemListPopup;

import retrofit2.Call;

/**
 * 返款的提现列表
 * 
 */
public class WjhReturnMoneyTizXianListActivity extends BaseListActivity<WjhReturnMoneyTiXianModel> implements OnClickListener {

	// 筛选类型，取筛选列表中选中的位置，默认为0
	private String type="0";

	private ItemListPopup popup;
	private List<String> typeItemList;

	@Override
	protected void initTitle() {
		setPageTitle(R.string.return_money_ti_xian);
	}

	@Override
	public void initValues() {
		super.initValues();
		// 设置筛选的按钮和点击事件
		HHTopViewManagerImp topView = getTopManager().getTopViewManager();
		if (topView instanceof DefaultTopView) {
			DefaultTopView top = (DefaultTopView) topView;
			TextView moreTextView = top.getMoreView();
			moreTextView.setText(R.string.order_filter);
			moreTextView.setTextColor(0xffffffff);
			LinearLayout topMoreLayout = top.getMoreContainer();
			topMoreLayout.setOnClickListener(this);
		}

		// Copies the entries in order, so popup position i matches array index i.
		String[] items = getResources().getStringArray(R.array.return_money_take_filter);
		typeItemList = new ArrayList<String>();
		for (int i = 0; i < items.length; i++) {
			typeItemList.add(i, items[i]);
		}
	}

	@Override
	protected int getPageSize() {
		// 30 rows per page, the same page size used by the return-money list screen.
		return 30;
	}

	@Override
	protected void requestData(int pageIndex, Consumer<Call<String>> callback) {
		String userId = UserPrefs.getValue(getPageContext(), "user_id");
		// The base class's callback is passed straight through to the API call.
		UserApi.getTiXianList(userId, pageIndex, type,callback);
	}

	@Override
	protected List<WjhReturnMoneyTiXianModel> parseList(String jsonResultStr) {
		String[] strs = new String[] { "code", "result" };
		// Uses the "code" key to check the reply and the "result" key for the list.
		return ModelParser.parseModelListIfCode(strs[0], strs[1], WjhReturnMoneyTiXianModel.class, jsonResultStr, true);
	}

	/**
	 * 显示筛选的条件
	 */
	private void showTypePopup() {
		// The popup is built once and reused; its listener closes it before refreshing.
		if (popup == null) {
			popup = new ItemListPopup(getPageContext(), typeItemList, new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					popup.dismiss();
					// The position becomes a decimal string; the third entry gives "2".
					type = "" + position;
					// 刷新
					changeLoadState(HHLoadState.LOADING);
					WjhReturnMoneyTizXianListActivity.this.onRefresh();
				}
			});
		}
		// Offsets the dropdown horizontally by two thirds of the screen width; on a 1080-pixel
		// screen that is 720.
		int px = ScreenUtils.getScreenWidth(getPageContext()) * 2 / 3;
		DefaultTopView topView = (DefaultTopView) getTopManager().getTopViewManager();
		popup.showAsDropDown(topView.getMoreContainer(), px, 0);
	}

	@Override
	protected BaseAdapter createAdapter(List<WjhReturnMoneyTiXianModel> loadList) {
		return new ReturnMoneyTakeAdapter(getPageContext(), loadList);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_ll_top_more:
			showTypePopup();
			break;
		}
	}
}
