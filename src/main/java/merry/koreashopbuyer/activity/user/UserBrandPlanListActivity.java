/*
 * Pages through the user's brand-plan goods in a two-column grid, with pull-to-refresh and
 * load-more on scroll. loadGoodsData uses isRefresh as a lock: it is set before each request and
 * cleared when the request completes, so refresh, resume and scroll triggers do not overlap. A
 * page-1 result rebuilds the list, both adapters and the footer, while later pages append and
 * notify. Tapping an item opens WjhBrandPlanActivity in edit mode with its goods_id, and the
 * top-right add button opens it empty. processHandlerMsg repeats the result handling for message 0
 * and also sets a custom empty message when arg1 is 103.
 */
package merry.koreashopbuyer.activity.user;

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
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.GoodsApi;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.WjhBrandPlanActivity;
import merry.koreashopbuyer.adapter.MainGoodsAdapter;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.MainBaseDataListModel;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * 品牌策划
 * 
 */
public class UserBrandPlanListActivity extends BaseLoadActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, HHRefreshListView.OnRefreshListener,
		AdapterViewClickListener {

	private HHRefreshListView listView;
	/**
	 * Load-more footer; it is attached only while the last page held 30 items and removed once a
	 * shorter page arrives.
	 */
	private View footerView;
 
	private MainGoodsAdapter adapter;
	/**
	 * Wraps adapter into two columns with 10 dp spacing; this, not adapter, is what the list view
	 * shows.
	 */
	private GridAdapter gridAdapter;
	/**
	 * Items collected across all loaded pages. It is rebuilt on page 1, and item taps index into
	 * it.
	 */
	private List<MainBaseDataListModel> goodsList;
	/**
	 * Parsed result of the latest page; null means parsing or the result code failed. It is a
	 * field because processHandlerMsg reads it too.
	 */
	private List<MainBaseDataListModel> getGoodList;

	/** 页数 */
	private int pageIndex = 1;
	/** 上一页的数量 */
	private int Lastsize = 0;
	/** 用于记录滑动状态 */
	private int lastVisiableIndex = 0;

	/**
	 * True from the start of a request until its callback finishes; every trigger checks it before
	 * loading.
	 */
	private boolean isRefresh = false;

	/** 打开Activity再次请求接口 */
	private boolean isResume = false;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.ucf_brand_plan);
		DefaultTopView dtv = (DefaultTopView) getTopManager().getTopViewManager();
		dtv.getMoreView().setBackgroundResource(R.drawable.add);
		dtv.getMoreContainer().setOnClickListener(this);
		return false;
	}

	@Override
	public void onPageLoad() {
		loadGoodsData();
	}

	@SuppressLint("InflateParams")
	@Override
	public View initView() {
		View view = View.inflate(this, R.layout.activity_base_listview, null);
		listView = (HHRefreshListView) getViewByID(view, R.id.lv_goods_list);
		footerView = View.inflate(this, R.layout.hh_include_footer, null);
		return view;
	}

	@Override
	public void initValues() {
		listView.setBackgroundResource(R.color.background);
		listView.setDivider(null);
	}

	@Override
	public void initListeners() {
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isResume stays false in this class, so each resume with no request running reloads page
		// 1.
		if (!isResume && !isRefresh) {
			pageIndex = 1;
			loadGoodsData();
		}
	}

	@Override
	public void onRefresh() {
		if (!isRefresh) {
			pageIndex = 1;
			loadGoodsData();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (!isRefresh) {
			// 1,判断是否是最后一个item，如果是，显示加载更多
			// 2,判断当前滑动是否停止

			// 按两列计算最后一行的索引值
			int lastIndex = 0;

			// Counts grid rows at two per row: 30 items give 15 rows, and 31 items give 15 + 1 =
			// 16.
			if (adapter.getCount() % 2 == 0) {
				lastIndex = adapter.getCount() / 2;
			} else {
				lastIndex = adapter.getCount() / 2 + 1;
			}

			// Only a full previous page (30 items) allows another page. For example, with 30
			// items, first visible 10, 7 visible, one header and one footer, lastVisiableIndex is
			// 10 + 7 - 1 - 1 = 15, which equals lastIndex, so page 2 loads once scrolling stops.
			if (Lastsize == 30 && lastVisiableIndex == lastIndex
					&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// 设置加载更多
				pageIndex++;
				loadGoodsData();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		listView.setFirstVisibleItem(firstVisibleItem);

		// Header and footer rows are subtracted so the value counts only grid rows, matching
		// lastIndex.
		lastVisiableIndex = firstVisibleItem + visibleItemCount
				- listView.getFooterViewsCount() - listView.getHeaderViewsCount();

	}

	@Override
	public void onClick(View v) {
		// 发布品牌策划信息
		if (v.getId() == R.id.hh_ll_top_more) {
			startActivity(new Intent(getPageContext(), WjhBrandPlanActivity.class));
		}
	}

	/**
	 * 准备好数据
	 */
	private void loadGoodsData() {
		// 如果正在加载数据，直接返回
		if (isRefresh) {
			return;
		} else {
			// 将刷新锁开启
			this.isRefresh = true;
		}
		String userId = UserPrefs.getUserId(getPageContext());
		// The three callbacks record the call, handle the reply and handle a failure.
		GoodsApi.getDdmStyleGoodsList(userId, "2", pageIndex,
				call -> onGoodsRequestStart(call),
				(call, responseInfo) -> onGoodsLoaded(call, responseInfo),
				(call, error) -> onGoodsLoadFailed(call, error));
	}

	private void onGoodsRequestStart(Call call) throws Exception {
		addRequestCallToMap("getGoodsList", call);
	}

	private void onGoodsLoaded(Call call, String json) throws Exception {
		getGoodList = ModelParser.parseModelListIfCode("code", "result",
				MainBaseDataListModel.class, json, true);
		// A null result counts as 0, which also blocks further load-more.
		Lastsize = getGoodList == null ? 0 : getGoodList.size();
		if (listView != null) {
			listView.onRefreshComplete();
			// A short page means there is no more data, so the footer is dropped.
			if (Lastsize < 30 && listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(footerView);
			}
		}
		// On page 1, failure or no data switches the whole page to FAILED or NODATA. Later pages
		// only show a toast, so the items already shown stay visible.
		if (getGoodList == null) {
			// 说明数据没有请求到
			if (pageIndex == 1) {
				changeLoadState(HHLoadState.FAILED);
			} else {
				MessageHelper.getInstance().showToast(this, R.string.net_error);
			}
		} else if (getGoodList.size() == 0) {
			// 说明没有数据
			if (pageIndex == 1) {
				changeLoadState(HHLoadState.NODATA);
			} else {
				MessageHelper.getInstance().showToast(this, R.string.no_more_data);
			}
		} else {
			// 请求出来数据
			if (pageIndex == 1) {
				changeLoadState(HHLoadState.SUCCESS);
				goodsList = new ArrayList<>();
				goodsList.addAll(getGoodList);
				adapter = new MainGoodsAdapter(this, goodsList);
				// The footer is added before setAdapter, since ListView before API 19 accepts
				// footers only before an adapter is set.
				if (Lastsize == 30 && listView.getFooterViewsCount() == 0) {
					listView.addFooterView(footerView);
				}
				gridAdapter = new GridAdapter(getPageContext(), adapter, 2,
						DensityUtils.dip2px(getPageContext(), 10F),
						new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View itemView, int position, long id) {
								// 跳转editbrandPlan
								Intent intent = new Intent(
										getPageContext(),
										WjhBrandPlanActivity.class);
								intent.putExtra("is_edit", true);
								intent.putExtra("goods_id",
										goodsList.get(position).getGoods_id());
								startActivity(intent);
							}
						});
				listView.setAdapter(gridAdapter);
			} else {
				goodsList.addAll(getGoodList);
				gridAdapter.notifyDataSetChanged();
			}
		}
		// Releases the lock only after the list and adapters are updated.
		isRefresh = false;
	}

	private void onGoodsLoadFailed(Call call, Throwable error) throws Exception {
		isRefresh = false;
		if (1 == pageIndex ) {
			changeLoadState(HHLoadState.FAILED);
		} else {
			// Stepping back means the next load-more asks for the same page again.
			pageIndex--;
			defaultFailureCallBack(call);
		}
	}

	@Override
	public void adapterViewClick(int position, View view) {

	}

	@Override
	public void processHandlerMsg(Message msg) {
		MessageHelper.getInstance().dismissDialog();
		// Only message 0 is handled; it runs the same result handling as onGoodsLoaded, reading
		// the fields set by the last load.
		switch (msg.what) {
		case 0:
			if (listView != null) {
				listView.onRefreshComplete();
				if (Lastsize < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
			}
			if (getGoodList == null) {
				// 说明数据没有请求到
				if (pageIndex == 1) {
					changeLoadState(HHLoadState.FAILED);
				} else {
					MessageHelper.getInstance().showToast(this, R.string.net_error);
				}
			} else if (getGoodList.size() == 0) {
				// 说明没有数据
				if (pageIndex == 1) {
					// Code 103 in arg1 swaps the empty-state image and text before NODATA is
					// shown.
					if (msg.arg1 == 103) {
						getLoadViewManager().setStateInfo(HHLoadState.NODATA,
								R.drawable.hh_loadding_no_data,
								getString(R.string.main_goods_103));
					}
					changeLoadState(HHLoadState.NODATA);
				} else {
					MessageHelper.getInstance().showToast(this, R.string.no_more_data);
				}
			} else {
				// 请求出来数据
				if (pageIndex == 1) {
					changeLoadState(HHLoadState.SUCCESS);
					goodsList = new ArrayList<>();
					goodsList.addAll(getGoodList);
					adapter = new MainGoodsAdapter(this, goodsList);
					if (Lastsize == 30 && listView.getFooterViewsCount() == 0) {
						listView.addFooterView(footerView);
					}
					gridAdapter = new GridAdapter(getPageContext(), adapter, 2,
							DensityUtils.dip2px(getPageContext(), 10F),
							new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View itemView, int position, long id) {
									// 跳转editbrandPlan
									Intent intent = new Intent(
											getPageContext(),
											WjhBrandPlanActivity.class);
									intent.putExtra("is_edit", true);
									intent.putExtra("goods_id",
											goodsList.get(position).getGoods_id());
									startActivity(intent);
								}
							});
					listView.setAdapter(gridAdapter);
				} else {
					goodsList.addAll(getGoodList);
					gridAdapter.notifyDataSetChanged();
				}
			}

			isRefresh = false;

			break;
		}
	}
}
