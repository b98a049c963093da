/*
 * Shows the goods list fetched for the stored user_id as a two-column, pull-to-refresh grid that
 * loads 30 items per page, and lets the user delete chosen goods in one batch. requestGoodsList
 * fetches the page held in pageIndex; handleGoodsList rebuilds both adapters on page 1 and appends
 * on later pages, and handleGoodsListError steps the page back. The top bar's delete button
 * switches chooseMode between "0" and "1": in "1" the adapter shows check marks, adapterViewClick
 * flips each item's is_choose flag, and a second tap sends the chosen IDs to deleteGoods.
 * goodsList, chooseMode and the two adapters are shared by these handlers, and the adapters exist
 * only after a first page has loaded.
 */
package merry.koreashopbuyer.activity.goods;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.adapter.GridAdapter;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView.OnRefreshListener;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.GoodsApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import merry.koreashopbuyer.LoginActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.UsingHelpActivity;
import merry.koreashopbuyer.WJHGoodsDetailsActivity;
import merry.koreashopbuyer.adapter.MainGoodsAdapter;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.MainBaseDataListModel;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * 商品自助列表页
 */
public class GoodsSelfHelpListActivity extends BaseLoadActivity implements OnClickListener, OnScrollListener,
		OnRefreshListener, AdapterViewClickListener {
	private HHRefreshListView listView;
	private View footerView;
	/**
	 * One-based page sent to the server: onRefresh resets it to 1, a load-more request increments
	 * it first, and a failed load-more request decrements it back.
	 */
	private int pageIndex = 1;
	/**
	 * Size of the latest page. A value of 30, the page size, means more pages may exist, and it
	 * gates both load-more and the footer.
	 */
	private int lastPageSize = 0;
	private boolean isLoadingMore = false;
	/**
	 * Set in onScroll from the grid's row positions, not item positions, and compared with the row
	 * count in onScrollStateChanged.
	 */
	private int lastVisibleItem = 0;
	private TextView deleteButton;
	private TextView cancelButton;
	private MainGoodsAdapter goodsAdapter;
	private GridAdapter goodsGridAdapter;
	/**
	 * goodsList backs both adapters and collects every page; loadedGoods holds only the most
	 * recently parsed page.
	 */
	private List<MainBaseDataListModel> goodsList, loadedGoods;
	private String chooseMode = "0"; //0:普通管理模式，1：选择模式
	/**
	 * The first resume is skipped because onPageLoad already starts the first request.
	 */
	private boolean isFirstResume = true;
	private TextView helpButton;

	@Override
	public boolean initOnCreate() {
		// 添加页面标题
		setPageTitle(R.string.self_help);
		// 获取默认标题栏
		DefaultTopView topView = (DefaultTopView) getTopManager().getTopViewManager();
		// 添加更多点击事件
		TextView view = topView.getMoreView();
		// The top bar's more view shows an add icon, and its clicks reach onClick below.
		view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_top_add, 0, 0, 0);
		view.setOnClickListener(this);
		this.deleteButton = new TextView(getPageContext());
		deleteButton.setText(R.string.shf_del);
		deleteButton.setTextSize(14);
		deleteButton.setTextColor(ContextCompat.getColor(getPageContext(),R.color.white));
		int padding = DensityUtils.dip2px(getPageContext(), 10);
		deleteButton.setPadding(padding*2, padding, 0, padding);
		// Index 1 and then index 2 place delete and then cancel after the container's existing
		// first child.
		topView.getMoreContainer().addView(deleteButton, 1);

		this.cancelButton = new TextView(getPageContext());
		cancelButton.setText(R.string.shf_cancel);
		cancelButton.setTextSize(14);
		cancelButton.setTextColor(ContextCompat.getColor(getPageContext(),R.color.white));
		cancelButton.setPadding(padding, padding, 0, padding);
		cancelButton.setVisibility(View.GONE);
		topView.getMoreContainer().addView(cancelButton, 2);

		deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before any page has loaded there is nothing to choose or delete.
				if (goodsList == null || goodsList.size() == 0) {
					return;
				}
				if ("1".equals(chooseMode)) {
					// Builds a comma-separated ID list; for example, chosen items with IDs 5 and 9
					// give "5,9".
					String deleteIds = "";
					String db_index = "";
					for (int i = 0; i < goodsList.size(); i++) {
						if ("1".equals(goodsList.get(i).getIs_choose())) {
							if (TextUtils.isEmpty(deleteIds)) {
								deleteIds = goodsList.get(i).getGoodsID();
								// Only the first chosen item's db_index is kept, and it is sent
								// for the whole batch.
								db_index = goodsList.get(i).getDb_index();
							}else {
								deleteIds += "," + goodsList.get(i).getGoodsID();
							}
						}
					}
					if (!TextUtils.isEmpty(deleteIds)) {
						// Choose mode is reset before the request, so handleDeleteResult passes
						// "0" to the adapter and the check marks disappear.
						chooseMode = "0";
						deleteGoods(deleteIds, db_index);
					}else {
						MessageHelper.getInstance().showToast(getPageContext(), R.string.shf_choose_del_goods);
					}
				}else {
					// Enters choose mode. Both adapters are notified because GridAdapter lays out
					// goodsAdapter's items into rows.
					chooseMode = "1";
					deleteButton.setText(R.string.shf_finish);
					cancelButton.setVisibility(View.VISIBLE);
					goodsAdapter.setCollectState(chooseMode);
					goodsAdapter.notifyDataSetChanged();
					goodsGridAdapter.notifyDataSetChanged();
				}
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (goodsList == null || goodsList.size() == 0) {
					return;
				}
				// Clears every flag so the next choose session starts with nothing selected.
				for (int i = 0; i < goodsList.size(); i++) {
					if ("1".equals(goodsList.get(i).getIs_choose())) {
						goodsList.get(i).setIs_choose("0");
					}
				}

				chooseMode = "0";
				deleteButton.setText(R.string.shf_del);
				cancelButton.setVisibility(View.GONE);
				goodsAdapter.setCollectState(chooseMode);
				goodsAdapter.notifyDataSetChanged();
				goodsGridAdapter.notifyDataSetChanged();
			}
		});

		// 设置无数据时点击状态
		getLoadViewManager().setStateClick(HHLoadState.NODATA,
				loadView -> getLoadViewManager().setState(HHLoadState.LOADING), false);
		// addHelpButton checks for an existing button before adding one, so calling it again adds
		// no duplicate.
		addHelpButton();
		return false;
	}

	@Override
	public void onPageLoad() {
		// pageIndex is still 1 here, so the response replaces the list.
		requestGoodsList();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_base_listview, null);
		listView = (HHRefreshListView) getViewByID(view, R.id.lv_goods_list);
		// Inflated once; it is attached only while the last page was full.
		footerView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);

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
	public void onResume() {
		super.onResume();
		// Leaving the screen ends choose mode. The null check covers a resume before initOnCreate
		// has created the buttons.
		chooseMode = "0";
		if (deleteButton != null && cancelButton != null) {
			deleteButton.setText(R.string.shf_del);
			cancelButton.setVisibility(View.GONE);
		}
		if (isFirstResume) {
			isFirstResume = false;
		} else {
			// Later resumes reload page 1, for example after coming back from the publishing
			// screens.
			onRefresh();
		}
	}

	/**
	 * 执行刷新操作
	 */
	@Override
	public void onRefresh() {
		// Resetting to 1 makes handleGoodsList replace the list and rebuild the adapters instead
		// of appending.
		pageIndex = 1;
		requestGoodsList();

	}

	/**
	 * 开始滚动
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int count;
		// Counts grid rows for two columns: 30 items give 15 rows, and 31 items give 16.
		if (goodsAdapter.getCount() % 2 == 0) {
			count = goodsAdapter.getCount() / 2;
		} else {
			count = goodsAdapter.getCount() / 2 + 1;
		}
		// Loads the next page only when scrolling has stopped, no load is running, the last page
		// was full and the bottom row is reached. For example, first 9 + visible 8 − 1 footer − 1
		// header = 15, which equals 15 rows.
		if (!isLoadingMore && lastPageSize == 30 && lastVisibleItem == count && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			isLoadingMore = true;
			pageIndex++;
			requestGoodsList();
		}
	}

	/**
	 * 正在滚动
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 把第一个可见Item传递给listView
		listView.setFirstVisibleItem(firstVisibleItem);
		// 计算最后一个可见的item
		lastVisibleItem = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount()
				- listView.getHeaderViewsCount();
	}

	/**
	 * ListView子布局被点击
	 */
	@Override
	public void adapterViewClick(int position, View view) {
		// Only the check-mark image is handled, and position is used directly as the goodsList
		// index.
		switch (view.getId()) {
		case R.id.img_iml_collect:
			if (goodsList == null || goodsList.size() == 0) {
				return;
			}
			// Sets the image and the flag together, so the view and the model agree without a full
			// notify.
			if ("1".equals(goodsList.get(position).getIs_choose())) {
				((ImageView) view).setImageResource(R.drawable.mgl_choose_no);
				goodsList.get(position).setIs_choose("0");
			}else {
				((ImageView) view).setImageResource(R.drawable.mgl_choose_yes);
				goodsList.get(position).setIs_choose("1");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 所有控件的点击事件
	 */
	@Override
	public void onClick(View v) {
		// Only the top bar's more view is routed here; the delete and cancel buttons have their
		// own listeners.
		if (v.getId() == R.id.hh_tv_top_more) {
			// 商品自助发布
			String userId = UserPrefs.getUserIdOrZero(getPageContext());
			// A user ID of "-1" shows the login dialog, "0" opens the login screen, and any other
			// value goes on to the group check.
			if ("-1".equals(userId)) {
				DialogUtils.showLoginDialog(getPageContext());
			} else if ("0".equals(userId)) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				// 跳转到商品自助发布
				if (NumberUtils.parseInt(UserPrefs.getValue(getPageContext(), "user_group_id"), 0)<4) {
					// A user_group_id below 4, or one that fails to parse and defaults to 0,
					// blocks publishing.
					MessageHelper.getInstance().showToast(getPageContext(), R.string.level_too_low);
				}else {
					Intent intent = new Intent(getPageContext(), GoodsSelfHelpGalleryActivity.class);
					startActivity(intent);
				}
			}
		}
	}

	// 在页面右下角添加使用帮助按钮
	private void addHelpButton() {
		// Built lazily the first time, so later calls reuse the same view.
		if (helpButton == null) {
			helpButton = new TextView(getPageContext());
			helpButton.setBackgroundResource(R.drawable.shape_bg_self_help);
			int dip = DensityUtils.dip2px(getPageContext(), 5);
			helpButton.setPadding(dip * 3, dip, dip * 2, dip);
			helpButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_white));
			helpButton.setTextSize(12);
			helpButton.setGravity(Gravity.CENTER);
			helpButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.base_icon_help_white, 0, 0);
			helpButton.setText(getString(R.string.common_use_help));
			helpButton.setOnClickListener(view->{openHelp(view);});
		}
		// Added only if it is not already a child of the parent layout, placed at the right edge
		// 100dp above the bottom.
		if (getBaseParentLayout().indexOfChild(helpButton) == -1) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.bottomMargin = DensityUtils.dip2px(getPageContext(), 100);
			getBaseParentLayout().addView(helpButton, params);
		}
	}

	private void openHelp(View v) {
		Intent intent = new Intent(getPageContext(), UsingHelpActivity.class);
		// The help page address and the title are passed as extras for UsingHelpActivity to show.
		intent.putExtra("url", "https://article.helpsite.example/helper.html?ht=43");
		intent.putExtra("title", getString(R.string.common_use_help));
		startActivity(intent);
	}

	/**
	 * 请求商品列表
	 */
	private void requestGoodsList() {
		// Requests page pageIndex of 30 items for the stored user_id. The first callback runs when
		// the call starts, then either the success or the failure callback runs.
		GoodsApi.getCommonGoodsList(
				"3",
				"0",
				UserPrefs.getValue(getPageContext(), "user_id"),
				pageIndex,
				30,
				(Call<String> call)->{onGoodsListCall(call);},                                   // 请求中
				(Call<String> call, String result)->{handleGoodsList(call, result);},  // 成功
				(Call<String> call, Throwable t)->{handleGoodsListError(call, t);}                     // 失败/取消
		);
	}


	/**
	 * 请求中：将当前请求对象存入集合
	 */
	private void onGoodsListCall(Call call) throws Exception {
		// The call is stored in the base activity's request map under a fixed key.
		// handleGoodsListError shows nothing for a canceled call.
		addRequestCallToMap("getGoodsList", call);
	}


	/**
	 * 成功：解析并刷新列表
	 */
	private void handleGoodsList(Call call, String responseResult) throws Exception {
		// Cleared first, so the next load-more can start whatever this response holds.
		isLoadingMore = false;
		// 1. 解析数据
		loadedGoods = ModelParser.parseModelListIfCode("code", "result", MainBaseDataListModel.class,
		responseResult, true);
		// The code is read separately because an empty parsed list alone cannot tell code 100001
		// apart from a plain empty result.
		int code = ResponseParser.parseCode(responseResult);

		// 2. 更新列表视图
		lastPageSize = (loadedGoods == null) ? 0 : loadedGoods.size();
		if (listView != null) {
			listView.onRefreshComplete();
			// A page shorter than 30 means there are no more pages, so the footer comes off.
			if (lastPageSize < 30 && listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(footerView);
			}
		}

		// 3. 处理数据状态
		if (loadedGoods == null) {
			// 数据获取失败
			if (pageIndex == 1) {
				changeLoadState(HHLoadState.FAILED);
			} else {
				MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			}
		} else if (loadedGoods.size() == 0) {
			// 无数据
			if (code == 100001) {
				// Code 100001 with an empty list shows the failed state even on a later page.
				changeLoadState(HHLoadState.FAILED);
			} else if (pageIndex == 1) {
				changeLoadState(HHLoadState.NODATA);
			} else {
				MessageHelper.getInstance().showToast(getPageContext(), R.string.no_more_data);
			}
		} else {
			// 有数据
			if (pageIndex == 1) {
				changeLoadState(HHLoadState.SUCCESS);
				// Page 1 gets a fresh list and fresh adapters, which drops earlier pages and any
				// choose flags.
				goodsList = new ArrayList<>();
				goodsList.addAll(loadedGoods);
				goodsAdapter = new MainGoodsAdapter(getPageContext(), goodsList, this);
				// The footer is added only when a full page suggests more to load.
				if (lastPageSize == 30 && listView.getFooterViewsCount() == 0) {
					listView.addFooterView(footerView);
				}
				// Lays goodsAdapter's items out in 2 columns with 10dp spacing.
				goodsGridAdapter = new GridAdapter(
						getPageContext(),
						goodsAdapter, 2,
						DensityUtils.dip2px(getPageContext(), 10),
						new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
								Intent intent = new Intent(getPageContext(), WJHGoodsDetailsActivity.class);
								// The position is used directly as the goodsList index. This
								// relies on GridAdapter reporting item positions, not row
								// positions.
								intent.putExtra("id", goodsList.get(position).getGoodsID());
								intent.putExtra("dbIndex", goodsList.get(position).getDb_index());
								intent.putExtra("is_exclusive", false);
								getPageContext().startActivity(intent);
							}
						});
				listView.setAdapter(goodsGridAdapter);
			} else {
				// Later pages append to the same list, so notifying the grid adapter is enough.
				goodsList.addAll(loadedGoods);
				goodsGridAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 失败/取消：处理错误
	 */
	private void handleGoodsListError(Call call, Throwable t) throws Exception {
		isLoadingMore = false;
		// On page 1 there is no loaded content to fall back on, so the full-screen failed state is
		// shown.
		if (1 == pageIndex) {
			changeLoadState(HHLoadState.FAILED);
		} else if (call != null && !call.isCanceled()) {
			// Stepping back lets the next scroll to the bottom ask for the same page again. A
			// canceled call neither steps back nor shows a toast.
			pageIndex--;
			MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
		}
	}

	/**
	 * 带进度条的删除方法：删除商品
	 */
	private void deleteGoods(String goodsIds, String dbIndex) {
		// 1. 显示进度条
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.deling, false);

		// 2. 调用批量删除接口
		GoodsApi.batchDeleteGoodsInfo(
				goodsIds,
				dbIndex,
				// 请求中：将当前请求对象存入集合
				(Call<String> call)->{onDeleteCall(call);},
				// 成功：隐藏进度条并处理结果
				(Call<String> call, String result)->{handleDeleteResult(call, result);},
				// 失败/取消：隐藏进度条并处理错误
				(Call<String> call, Throwable t)->{handleDeleteError(call, t);}
		);
	}
	/**
	 * 请求中：将删除请求存入集合
	 */
	private void onDeleteCall(Call call) throws Exception {
		// The call is stored under its own key, separate from the list request.
		addRequestCallToMap("batchDel", call);
	}


	/**
	 * 成功获取数据
	 */
	private void handleDeleteResult(Call call, String responseResult) throws Exception {
		// 1. 隐藏进度条
		MessageHelper.getInstance().dismissDialog();

		// 2. 使用 ApiResult 解析数据
		ApiResult<?> apiResult = new ApiResult<>(responseResult);

		// 3. 根据 code 统一处理
		// 无论成功或失败，都先展示服务器返回的提示信息
		MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);

		// 如果操作成功，则执行UI刷新逻辑
		if (100 == apiResult.code) {
			// Code 100 means success. The chosen items are then removed locally, without reloading
			// from the server.
			deleteButton.setText(R.string.shf_del);
			cancelButton.setVisibility(View.GONE);

			// 从数据集中移除选中的项目
			Iterator<MainBaseDataListModel> iterator = goodsList.iterator();
			while (iterator.hasNext()) {
				if ("1".equals(iterator.next().getIs_choose())) {
					iterator.remove();
				}
			}

			// 通知适配器更新
			goodsAdapter.setCollectState(chooseMode);
			goodsAdapter.notifyDataSetChanged();
			goodsGridAdapter.notifyDataSetChanged();

			// 如果列表已空，切换到空视图
			if (goodsList.size() == 0) {
				// Removing the last item switches the page to the empty state.
				changeLoadState(HHLoadState.NODATA);
			}
		}
		// 如果操作失败，不需要执行任何特殊操作，因为上面已经统一展示了Toast提示
	}

	/**
	 * 失败/取消：处理错误
	 */
	private void handleDeleteError(Call call, Throwable t) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		// 判断是否因为主动取消而失败
		if (call != null && !call.isCanceled()) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The dialog is closed for every message, whatever its what value.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case 100:
			// An arg1 of -1 shows the generic network error; any other value shows the string
			// carried in obj.
			if (msg.arg1 != -1) {
				MessageHelper.getInstance().showToast(getPageContext(), (String)msg.obj);
			}else {
				MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			}
			break;
		
		default:
			/*删除商品的回调*/
			if (msg.what == 1) {
				MessageHelper.getInstance().showToast(getPageContext(), (String)msg.obj);
				deleteButton.setText(R.string.shf_del);
				cancelButton.setVisibility(View.GONE);
				//删除选中的数据
				Iterator<MainBaseDataListModel> iterator = goodsList.iterator();
				while(iterator.hasNext()){
					if("1".equals(iterator.next().getIs_choose())){
						iterator.remove();
					}
				}
				// 通知适配器更新
				goodsAdapter.setCollectState(chooseMode);
				goodsAdapter.notifyDataSetChanged();
				goodsGridAdapter.notifyDataSetChanged();

				// 如果列表已空，切换到空视图
				if (goodsList.size() == 0) {
					changeLoadState(HHLoadState.NODATA);
				}
			}else if (msg.what == 0) {
				// 隐藏可拉动的标题栏和脚布局
				if (listView != null) {
					listView.onRefreshComplete();
					if (lastPageSize < 30 && listView.getFooterViewsCount() > 0) {
						listView.removeFooterView(footerView);
					}
				}
				if (loadedGoods == null) {
					// 表示获取数据失败
					if (pageIndex == 1) {
						// 如果为第一页，则显示加载失败
						changeLoadState(HHLoadState.FAILED);
					}else {
						MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
					}
				}else if (loadedGoods.size() == 0) {
					if (msg.arg1 == 100001) {
						changeLoadState(HHLoadState.FAILED);
					}else if (pageIndex == 1) {
						// 表示没有任何数据
						changeLoadState(HHLoadState.NODATA);
					}else {
						MessageHelper.getInstance().showToast(getPageContext(), R.string.no_more_data);
					}
				}else if (pageIndex == 1) {
					changeLoadState(HHLoadState.SUCCESS);
					goodsList = new ArrayList<>();
					goodsList.addAll(loadedGoods);
					goodsAdapter = new MainGoodsAdapter(getPageContext(), goodsList, this);
					if (lastPageSize == 30 && listView.getFooterViewsCount() == 0) {
						listView.addFooterView(footerView);
					}
					goodsGridAdapter = new GridAdapter(getPageContext(), 
							goodsAdapter, 2, DensityUtils.dip2px(getPageContext(), 10), new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
									Intent intent = new Intent(getPageContext(), WJHGoodsDetailsActivity.class);
									intent.putExtra("id", goodsList.get(position).getGoodsID());
									intent.putExtra("dbIndex", goodsList.get(position).getDb_index());
									intent.putExtra("is_exclusive", false);
									getPageContext().startActivity(intent);
								}
							});
					listView.setAdapter(goodsGridAdapter);
				}else {
					goodsList.addAll(loadedGoods);
					goodsGridAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}
}
