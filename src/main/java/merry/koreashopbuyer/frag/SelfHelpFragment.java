/*
 * Shows a paged, two-column grid of goods from GoodsDataManager.getNewGoodsList, with
 * pull-to-refresh and load-more on scroll. Each worker-thread fetch stores one page in tempList
 * and its size in pageCount, then posts GET_DATA with the response code. processHandlerMsg either
 * starts a new list for page 1 or appends to the existing one. A page of exactly 30 items is taken
 * to mean more may follow, and that drives both the footer and the next-page trigger. The
 * top-right button opens SelfHelpActivity, but only for logged-in users whose group id is at least
 * 4.
 */
package merry.koreashopbuyer.frag;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.adapter.GridAdapter;
import com.albetia.hhbaseutils.fragment.LoadStateFragment;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.albetia.hhbaseutils.widget.BaseTopView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.LoginActivity;
import merry.koreashopbuyer.MainBigImageActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.SelfHelpActivity;
import merry.koreashopbuyer.adapter.MainGoodsListAdapter;
import merry.koreashopbuyer.data.GoodsDataManager;
import merry.koreashopbuyer.data.JsonParse;
import merry.koreashopbuyer.model.MainBaseDataListModel;
import merry.koreashopbuyer.utils.TurnsUtils;
import merry.koreashopbuyer.utils.UserInfoUtils;

/**
 * 首页自助购 列表
 * 
 */
@SuppressLint("ResourceAsColor")
public class SelfHelpFragment extends LoadStateFragment implements View.OnClickListener, HHRefreshListView.OnRefreshListener, AbsListView.OnScrollListener {

	private static final int GET_DATA = 0;
	private View footerView;
	/**
	 * mAdapter wraps adapter into two columns with 10 dp spacing, and the list view shows
	 * mAdapter; so list-view positions are grid rows, not goods.
	 */
	private GridAdapter mAdapter;
	private MainGoodsListAdapter adapter;
	/**
	 * list gathers every page loaded since the last page-1 load; tempList holds only the page
	 * fetched most recently.
	 */
	private List<MainBaseDataListModel> list, tempList;
	/**
	 * pageIndex is the 1-based page to request; pageCount is the size of the last page;
	 * visibleCount is the count of data rows up to and including the last visible one.
	 */
	private int pageIndex = 1, pageCount = 0, visibleCount = 0;
	/**
	 * Blocks a second load-more while one is in flight; every GET_DATA message clears it.
	 */
	private boolean isLoadingMore = false;
	private HHRefreshListView listView;

	@Override
	public boolean initOnCreate() {
		setTopTitleById(R.string.self_help);
		BaseTopView manager = (BaseTopView) getTopViewManager();
		manager.getMoreView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_top_add, 0, 0, 0);
		manager.getMoreContainer().setOnClickListener(this);
		return false;
	}

	@Override
	public void onPageLoad() {
		getGoodsList();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_base_listview, null);
		listView = findView(view, R.id.lv_goods_list);
		// Created once here; it is added only after a full first page and removed when a page
		// shorter than 30 arrives.
		footerView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
		return view;
	}

	@Override
	public void initValues() {
		listView.setBackgroundResource(R.color.background);
		listView.setDivider(null);
	}

	@SuppressLint("NewApi")
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// When the fragment is shown again, paging resets to the first page and the page shows
			// LOADING.
			pageIndex = 1;
			changeLoadState(HHLoadState.LOADING);
		}
	}

	@Override
	public void initListeners() {
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
	}

	/**
	 * 获取商品列表
	 */
	private void getGoodsList() {
		// The user id is read on the calling thread before the worker starts.
		String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = GoodsDataManager.getNewGoodsList("3", "0", userId, pageIndex);
				tempList = ModelParser.parseModelListIfCode("code", "result", MainBaseDataListModel.class, result, true);
				int code = JsonParse.getResponceCode(result);
				// A failed parse sets pageCount to 0, so no further pages are requested.
				pageCount = tempList == null ? 0 : tempList.size();
				Message msg = getHandler().obtainMessage();
				msg.what = GET_DATA;
				msg.arg1 = code;
				sendPageMessage(msg);
			}
		}).start();
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		getGoodsList();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Counts grid rows as the ceiling of goods divided by two: 60 goods give 30 rows, and 61
		// give 31.
		int rowCount = (adapter.getCount() % 2 == 0) ? adapter.getCount() / 2 : (adapter.getCount() / 2 + 1);
		// The next page loads only when no load is running, the last page was full (30), the last
		// grid row is visible, and scrolling has stopped.
		if (!isLoadingMore && pageCount == 30 && visibleCount == rowCount && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			isLoadingMore = true;
			pageIndex++;
			getGoodsList();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// Leaves out header and footer views. For example, first=20, visible=12, one header and
		// one footer give 30, which equals rowCount for 60 goods.
		visibleCount = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount() - listView.getHeaderViewsCount();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_ll_top_more:
			// 判断是否登录
			if (!UserInfoUtils.isLogin(getPageContext())) {
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
				return;
			}
			// 判断等级
			String userGroup = UserInfoUtils.getUserInfo(getContext(), "user_group_id");
			// A missing or non-numeric group id becomes 0; any group below 4 gets a level-too-low
			// toast.
			int group_id = TurnsUtils.getInt(userGroup, 0);
			if (group_id < 4) {
				MessageHelper.getInstance().showToast(getPageContext(), R.string.level_too_low);
				return;
			}
			Intent intent = new Intent(getPageContext(), SelfHelpActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case GET_DATA:
			isLoadingMore = false;
			if (listView != null) {
				listView.onRefreshComplete();
				// A page with fewer than 30 items means there are no more pages, so the loading
				// footer comes off.
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
			}
			if (tempList == null) {
				// 请求失败
				if (pageIndex == 1) {// 进入页面就加载失败，则显示加载失败
					changeLoadState(HHLoadState.FAILED);
				} else {
					// 加载更多失败，提示网络错误
					MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				}
			} else if (tempList.size() == 0) {
				// Code 100001 with an empty page shows the failed state on any page, not just the
				// first.
				if (msg.arg1 == 100001) {
					changeLoadState(HHLoadState.FAILED);
				} else if (pageIndex == 1) {// 若在进入页面就加载没有数据，则显示无数据
					changeLoadState(HHLoadState.NODATA);
				} else {
					// 有数据，但是加载更多没有拿到，就显示没更多数据
					MessageHelper.getInstance().showToast(getPageContext(), R.string.no_more_data);
				}
			} else {
				// Page 1 replaces list with a new copy and builds new adapters; later pages append
				// to the same list and refresh only the grid adapter.
				if (pageIndex == 1) {
					changeLoadState(HHLoadState.SUCCESS);
					list = new ArrayList<MainBaseDataListModel>();
					list.addAll(tempList);
					adapter = new MainGoodsListAdapter(getPageContext(), list);
					if (pageCount == 30 && listView.getFooterViewsCount() == 0) {
						listView.addFooterView(footerView);
					}
					mAdapter = new GridAdapter(getPageContext(), adapter, 2, DensityUtils.dip2px(getPageContext(), 10),
							new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									Intent intent = new Intent(getPageContext(), MainBigImageActivity.class);
									// The whole accumulated list goes to the big-image screen as
									// image items, together with the position GridAdapter reports
									// for the tap.
									ArrayList<HHSmallBigImageImp> imageList = (ArrayList) list;
									intent.putExtra("flag_default_image_id", R.drawable.default_image);
									intent.putExtra("flag_image_list", imageList);
									intent.putExtra("flag_image_position", position);
									startActivity(intent);
								}
							});
					listView.setAdapter(mAdapter);
				} else {
					list.addAll(tempList);
					mAdapter.notifyDataSetChanged();
				}
			}
			break;

		default:
			break;
		}
	}
}
