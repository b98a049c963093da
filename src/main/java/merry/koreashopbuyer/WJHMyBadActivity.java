/*
 * Lists the user's bad reviews thirty at a time, filtered by a status chosen from a top-bar popup.
 * The popup lists the my_bad_filter array. Picking entry n sets the status to n − 1, relabels the
 * top bar and reloads the list. Tapping a list row does nothing.
 */
package merry.koreashopbuyer;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.adapter.WJHMyBadAdapter;
import merry.koreashopbuyer.data.OrderDataManager;
import merry.koreashopbuyer.model.WJHMyBadModel;
import merry.koreashopbuyer.utils.UserInfoUtils;
import merry.koreashopbuyer.view.ShowPopupWindow;

/**
 * 我的差评页面
 *
 */
public class WJHMyBadActivity extends HHBaseListViewActivity<WJHMyBadModel> implements View.OnClickListener {
	/**
	 * Status sent with each request. "-1" matches the first popup entry, so the initial load and
	 * picking that entry send the same value.
	 */
	private String badStaus = "-1";//默认全部
	private DefaultTopView manager;
	private ShowPopupWindow window;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.my_bad);
	}

	@Override
	public void initValues() {
		super.initValues();
		manager = (DefaultTopView) getTopManager().getTopViewManager();
		manager.getMoreView().setText(R.string.filter_all);
		manager.getMoreView().setTextColor(Color.WHITE);
		// This top-bar label is sized 16, unlike the 14 used by the order detail screen.
		manager.getMoreView().setTextSize(16);
		manager.getMoreView().setPadding(0, 0, 
				DensityUtils.dip2px(getPageContext(), 10), 0);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		manager.getMoreView().setOnClickListener(this);
	}

	@Override
	protected List<WJHMyBadModel> getListDataInThread(int pageIndex) {
		String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		String result  = OrderDataManager.getMyBadList(userId, pageIndex, badStaus);
		return ModelParser.parseModelListIfCode("code", "result", WJHMyBadModel.class, result, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<WJHMyBadModel> list) {
		return new WJHMyBadAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_tv_top_more:
			showFilterPopupWindow();
			break;

		default:
			break;
		}
	}
	private void showFilterPopupWindow() {
		// Copies the filter array into a list in the same order, so popup positions match array
		// indexes.
		ArrayList<String> list = new ArrayList<String>();
		String[] filter = getResources().getStringArray(R.array.my_bad_filter);
		for (int i = 0; i < filter.length; i++) {
			list.add(i,filter[i]);
		}
		window = new ShowPopupWindow(getPageContext(), list, new ItemClickListener());
		// The popup is offset by two thirds of the screen width. For example, 1080*2/3 = 720px.
		window.showAsDropDown(getBaseTopLayout(), ScreenUtils.getScreenWidth(getPageContext())*2/3, 0);
	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			String[] filter = getResources().getStringArray(R.array.my_bad_filter);
			// The index is shifted down by one. For example, position 0 gives "-1" and position 2
			// gives "1".
			badStaus = (position-1)+"";
			manager.getMoreView().setText(filter[position]);
			window.dismiss();
			// The list reloads after the popup is closed, using the updated badStaus.
			onPageLoad();
		}

	}
}
