/*
 * Shows the user's bad goods as a paged list, with a filter button in the title bar. The base list
 * class pages through requestData, parseList and createAdapter, 30 rows per page. filterValue
 * starts at "-1" and is sent with every page request. Picking a popup entry sets filterValue to
 * the entry's position minus one, puts that entry's text on the title button, dismisses the popup
 * and reloads the list.
 */
package merry.koreashopbuyer.activity.order;

import io.reactivex.functions.Consumer;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.zenvirix.ddm.api.OrderApi;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.adapter.MyBadListAdapter;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.model.WJHMyBadModel;
import merry.koreashopbuyer.view.ItemListPopup;

import retrofit2.Call;

/**
 * 我的不良物品页面
 */
public class OrderMyBadListActivity extends BaseListActivity<WJHMyBadModel> implements OnClickListener {

	/**
	 * This is the server filter code. Popup position p gives p - 1, so the first entry gives "-1"
	 * and the third gives "1".
	 */
	private String filterValue = "-1";
	private DefaultTopView topFilterView;
	private ItemListPopup filterPopup;

	@Override
	protected void initTitle() {
		setPageTitle(R.string.my_bad);
	}

	@Override
	public void initValues() {
		super.initValues();
		// The top view is cast to DefaultTopView so its "more" text view can act as the filter
		// button.
		topFilterView = (DefaultTopView)getTopManager().getTopViewManager();
		topFilterView.getMoreView().setText(R.string.filter_all);
		topFilterView.getMoreView().setTextColor(Color.WHITE);
		topFilterView.getMoreView().setTextSize(16);
		// A right padding of 10 dp is converted to pixels for the current screen density.
		topFilterView.getMoreView().setPadding(0, 0, DensityUtils.dip2px(getPageContext(), 10), 0);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		topFilterView.getMoreView().setOnClickListener(this);
	}

	@Override
	protected void requestData(int pageIndex, Consumer<Call<String>> stringAction) {
		// The user id is read from prefs under "user_id", and the current filterValue goes with
		// every page so that paging keeps the filter.
		OrderApi.getBadGoodsCenter(UserPrefs.getValue(getPageContext(), "user_id"), pageIndex, filterValue, stringAction);
	}

	@Override
	protected List<WJHMyBadModel> parseList(String json) {
		return ModelParser.parseResultList(WJHMyBadModel.class, json);
	}

	@Override
	protected BaseAdapter createAdapter(List<WJHMyBadModel> listData) {
		return new MyBadListAdapter(getPageContext(), listData);
	}

	/**
	 * Rows have no click action.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

	}

	@Override
	public void onClick(View view) {
		// hh_tv_top_more is the id of the top view's "more" button wired up in initListeners.
		if (view.getId() == R.id.hh_tv_top_more) {
			showFilterMenu();
		}
	}

	/**
	 * 显示筛选的框
	 */
	private void showFilterMenu() {
		// A fresh list is built from the string array each time the menu opens.
		ArrayList<String> list = new ArrayList<>();
		String[] stringArray = getResources().getStringArray(R.array.my_bad_filter);
		for (int i = 0; i < stringArray.length; i++) {
			list.add(i, stringArray[i]);
		}
		filterPopup = new ItemListPopup(getPageContext(), list, new MyBadFilterItemListener());
		// The popup is offset two thirds of the screen width to the right; on a 1080 px wide
		// screen that is 720 px.
		filterPopup.showAsDropDown(getBaseTopLayout(), ScreenUtils.getScreenWidth(getPageContext()) * 2 / 3, 0);
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	/**
	 * 不良物品筛选的监听
	 */
	private class MyBadFilterItemListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String[] stringArray = getResources().getStringArray(R.array.my_bad_filter);
			// The same array is read again so the title text matches the tapped position.
			filterValue = position - 1 + "";
			topFilterView.getMoreView().setText(stringArray[position]);
			filterPopup.dismiss();
			onPageLoad();
		}
	}
}
