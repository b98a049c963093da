/*
 * Shows a paged two-column grid of goods from GoodsApi, with pull-to-refresh, scroll-triggered
 * loading of further pages and a batch-delete edit mode driven by two text buttons added to the
 * top bar. Every load goes through loadGoodsList with the current pageNumber and a page size of
 * 30. onGoodsListResponse rebuilds goodsList and both adapters on page 1 and appends on later
 * pages; a full page of 30 is read as "more may follow", which gates the footer view and the next
 * scroll load. The string editState, the adapter's collect state and each item's is_choose flag
 * together drive deletion: adapterViewClick toggles the flags, the delete button sends the chosen
 * ids, and onDeleteResponse drops those items from the list. processHandlerMsg applies the same
 * list and delete outcomes when they arrive as handler messages.
 */
package merry.koreashopbuyer.frag;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.adapter.GridAdapter;
import com.albetia.hhbaseutils.fragment.LoadStateFragment;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.albetia.hhbaseutils.widget.BaseTopView;
import com.zenvirix.ddm.api.GoodsApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import merry.koreashopbuyer.LoginActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.WJHGoodsDetailsActivity;
import merry.koreashopbuyer.activity.goods.GoodsSelfHelpGalleryActivity;
import merry.koreashopbuyer.adapter.MainGoodsAdapter;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.MainBaseDataListModel;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * Serves as its own listener for the top-bar add button, list scrolling, pull-to-refresh and
 * clicks on views inside adapter items; initOnCreate and initListeners register it.
 */
public class GoodsSelfHelpFragment extends LoadStateFragment implements
		View.OnClickListener, AbsListView.OnScrollListener, HHRefreshListView.OnRefreshListener,
		AdapterViewClickListener {

	/**
	 * Created in initView, so callbacks that may run before that check it for null.
	 */
	private HHRefreshListView refreshListView;
	/** 底部试图 */
	private View footerView;
	/** 适配器 */

	private MainGoodsAdapter goodsListAdapter;
	/**
	 * Wraps goodsListAdapter to lay items out two per row; both are recreated on every page-1
	 * load, and both are notified after edit-state or data changes.
	 */
	private GridAdapter gridAdapter;
	/** 当前页数 */
	private int pageNumber = 1;
	/** 商品列表 */
	private List<MainBaseDataListModel> goodsList;
	/** 加载商品列表 */
	private List<MainBaseDataListModel> loadedList;
	/**
	 * Size of the last parsed page, 0 when parsing gave null; only the value 30 means another page
	 * may exist.
	 */
	private int loadedCount = 0;
	/**
	 * Set just before a load-more request and cleared in both the response and the error callback,
	 * so scrolling cannot start a second page request while one is pending.
	 */
	private boolean isLoadingMore = false;
	/**
	 * Row index of the last visible grid row, set in onScroll and compared against the row count
	 * in onScrollStateChanged.
	 */
	private int lastVisibleItem = 0;

	private TextView deleteTextView;
	private TextView cancelTextView;
	// 编辑状态 1：编辑状态  0：取消编辑状态
	private String editState = "0";

	@Override
	public boolean initOnCreate() {
		setTopTitleById(R.string.self_help);

		BaseTopView baseTopView = (BaseTopView) getTopViewManager();
		TextView rightTextView = baseTopView.getMoreView();
		rightTextView.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.common_top_add, 0, 0, 0);
		// The more view's clicks go to onClick, which recognises it by the hh_tv_top_more id.
		rightTextView.setOnClickListener(this);

		deleteTextView = new TextView(getContext());
		deleteTextView.setText(R.string.shf_del);
		deleteTextView.setTextSize(14);
		deleteTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
		int padding = DensityUtils.dip2px(getContext(),10);
		// Padding is 10dp; the delete view gets twice that (20dp) on its left, the cancel view
		// 10dp.
		deleteTextView.setPadding(padding*2,padding,0,padding);
		baseTopView.getMoreContainer().addView(deleteTextView,1);

		cancelTextView = new TextView(getContext());
		cancelTextView.setText(R.string.shf_cancel);
		cancelTextView.setTextSize(14);
		cancelTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
		cancelTextView.setPadding(padding,padding,0,padding);
		cancelTextView.setVisibility(View.GONE);
		// Inserted at index 2, so cancel follows the delete view at index 1; it stays hidden until
		// edit mode starts.
		baseTopView.getMoreContainer().addView(cancelTextView,2);

		deleteTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With no goods there is nothing to choose, so the click neither deletes nor
				// enters edit mode.
				if( goodsList == null || goodsList.size()==0) return;
				if("1".equals(editState)) { //编辑状态时，删除逻辑
					String goodsIds = "";    // 记录需要删除的goods_ids, 多个id用逗号做拼接
					String dbIndexs = "";    // 记录需要删除的db_index（取第一个选中的商品）
					//遍历数组，拼接出需要删除的参数
					int indexSize = goodsList.size();
					// Example: if items 0 and 2 are chosen with ids a and b, goodsIds becomes
					// "a,b" and dbIndexs holds only item 0's db_index.
					for(int i=0;i<indexSize; i++){
						if("1".equals(goodsList.get(i).getIs_choose())){
							if(TextUtils.isEmpty(goodsIds)){
								goodsIds = goodsList.get(i).getGoodsID();
								dbIndexs = goodsList.get(i).getDb_index();
							}else{
								goodsIds +=","+ goodsList.get(i).getGoodsID();
							}
						}
					}
					if(!TextUtils.isEmpty(goodsIds)){ // 进入编辑状态并不一定有商品被选中
						// editState is reset before the request, so onDeleteResponse passes "0" to
						// the adapter when it redraws after a successful delete.
						editState = "0";
						deleteGoods(goodsIds,dbIndexs);
					}else{
						MessageHelper.getInstance().showToast(getContext(),R.string.shf_choose_del_goods);
					}

				}else{ // 进入编辑状态，切换文字并设置适配器的编辑状态
					// Entering edit mode changes the button to the finish text, shows cancel and
					// pushes the state to the adapter; both adapters are notified so the grid
					// redraws.
					editState = "1";
					deleteTextView.setText(R.string.shf_finish);
					cancelTextView.setVisibility(View.VISIBLE);
					goodsListAdapter.setCollectState(editState);
					goodsListAdapter.notifyDataSetChanged();
					gridAdapter.notifyDataSetChanged();
				}

			}
		});
		cancelTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(goodsList == null || goodsList.size()==0) return;
				// Cancel clears every chosen flag before leaving edit mode, so a later edit
				// session starts with nothing chosen.
				for(int i=0;i<goodsList.size();i++){
					if("1".equals(goodsList.get(i).getIs_choose())){
						goodsList.get(i).setIs_choose("0");
					}
				}
				editState = "0";
				deleteTextView.setText(R.string.shf_del);
				cancelTextView.setVisibility(View.GONE);
				goodsListAdapter.setCollectState(editState);
				goodsListAdapter.notifyDataSetChanged();
				gridAdapter.notifyDataSetChanged();
			}
		});
		return false;
	}

	@Override
	public void onPageLoad() {
		// Loads whatever page pageNumber holds, which starts at 1.
		loadGoodsList();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_base_listview, null);
		refreshListView = (HHRefreshListView) findView(view, R.id.lv_goods_list);
		// Inflated once and kept; onGoodsListResponse adds or removes this same view as paging
		// changes.
		footerView = View.inflate(getPageContext(), R.layout.hh_include_footer,
				null);
		return view;
	}

	@Override
	public void initValues() {
		refreshListView.setBackgroundResource(R.color.background);
		refreshListView.setDivider(null);
	}

	@Override
	public void initListeners() {
		refreshListView.setOnRefreshListener(this);
		refreshListView.setOnScrollListener(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the fragment is shown again, edit mode is left and page 1 is reloaded, which
		// rebuilds goodsList and discards any chosen flags; the null check covers calls made
		// before initOnCreate has created the buttons.
		if(!hidden) {
			editState = "0";
			if(deleteTextView!=null && cancelTextView!=null){
				deleteTextView.setText(R.string.shf_del);
				cancelTextView.setVisibility(View.GONE);
			}
			onRefresh();
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// Same reset as onHiddenChanged: leave edit mode and reload page 1 on every resume.
		editState = "0";
		if(deleteTextView!=null && cancelTextView!=null){
			deleteTextView.setText(R.string.shf_del);
			cancelTextView.setVisibility(View.GONE);
		}
		onRefresh();

	}

	@Override
	public void onRefresh() {
		// Back to page 1 so the response rebuilds the list and adapters instead of appending.
		pageNumber = 1;
		loadGoodsList();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int totalCount = goodsListAdapter.getCount();
		int visiableCount = 0;
		// Rows are items divided by two, rounded up, since the grid shows two per row; 31 items
		// give 16 rows.
		if(totalCount%2==0){
			visiableCount = totalCount/2;
		}else{
			visiableCount = totalCount/2 + 1;
		}
		if (!isLoadingMore && loadedCount == 30) { // 还有下一页
			// A load-more starts only when the last visible row equals the row count, scrolling
			// has stopped and the previous page was full.
			if (lastVisibleItem == visiableCount
					&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				isLoadingMore = true;
				// Raised before the request; onGoodsListError steps it back on failure.
				pageNumber++;
				loadGoodsList();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
			refreshListView.setFirstVisibleItem(firstVisibleItem);
			// Counts grid rows without header and footer views; for example first 10, visible 7,
			// one footer and one header give 15.
			lastVisibleItem = firstVisibleItem + visibleItemCount
					- refreshListView.getFooterViewsCount() - refreshListView.getHeaderViewsCount();
	}

	@Override
	public void adapterViewClick(int position, View clickView) {
		// Flips the item's is_choose flag and swaps the icon on the clicked view directly, without
		// notifying the adapter; the delete button later reads these flags.
		if (clickView.getId() == R.id.img_iml_collect) { //标记是否收集
			//判断选中不选中
			if(goodsList == null || goodsList.size()==0) return;
			if("1".equals(goodsList.get(position).getIs_choose())){
				((ImageView)clickView).setImageResource(R.drawable.mgl_choose_no);
				goodsList.get(position).setIs_choose("0");
			}else{
				((ImageView)clickView).setImageResource(R.drawable.mgl_choose_yes);
				goodsList.get(position).setIs_choose("1");
			}
		}

	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.hh_tv_top_more){ // 点击+号
			String userId = UserPrefs.getUserIdOrZero(getPageContext());
			// getUserIdOrZero's "-1" shows the login dialog, "0" opens LoginActivity, and any
			// other id goes on to the group check.
			if("-1".equals(userId)){ // 未登录，弹框提示
				DialogUtils.showLoginDialog(getPageContext());
			}else if("0".equals(userId)){ // 跳转登录
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
			}else{ // 登陆状态是有效的
				// A missing or unparsable group id falls back to 0, so it counts as below 4 and
				// shows the level_too_low toast.
				int group_id = NumberUtils.parseInt(UserPrefs.getValue(getContext(), "user_group_id"), 0);
				if(group_id<4){
					MessageHelper.getInstance().showToast(getPageContext(),R.string.level_too_low);
				}else{
					Intent intent = new Intent(getPageContext(), GoodsSelfHelpGalleryActivity.class);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * 加载商品列表数据 (下拉/上滑)
	 */
	private void loadGoodsList() {
		// Requests page pageNumber with 30 items per page; that 30 must match the full-page checks
		// in onScrollStateChanged, onGoodsListResponse and processHandlerMsg.
		GoodsApi.getCommonGoodsList("3", "0", UserPrefs.getValue(getPageContext(), "user_id"), pageNumber, 30,
				call -> onGoodsListCall(call),
				(call, result) -> onGoodsListResponse(call, result),
				(call, error) -> onGoodsListError(call, error));
	}

	/**
	 * The request is registered under a name, which ties the call to the fragment's request
	 * handling so that onRequestFailed can be reported against it.
	 */
	private void onGoodsListCall(Call call) throws Exception {
		addRequest("getGoodsList", call);
	}

	private void onGoodsListResponse(Call call, String result) throws Exception {
		// Cleared first so a further load-more can start whatever this response holds.
		isLoadingMore = false;
		int code = ResponseParser.getResponseCode(result);
		// A null list is handled as a network error, an empty list as "no data" unless the
		// response code is 100001, which shows the failed state on any page.
		loadedList = ModelParser.parseModelListIfCode("code", "result",
				MainBaseDataListModel.class, result, true);
		loadedCount = loadedList == null ? 0 : loadedList.size();
		if (null != refreshListView) {
			refreshListView.onRefreshComplete();
			// Fewer than 30 items means this was the last page, so the loading footer is removed.
			if (loadedCount < 30 && refreshListView.getFooterViewsCount() > 0) {
				refreshListView.removeFooterView(footerView);
			}
		}

		if (loadedList == null) {// 网络错误情况
			if (pageNumber == 1) {
				changeLoadState(HHLoadState.FAILED);
			} else {
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
			}
		} else if (loadedList.size() == 0) {// 没数据情况
			// code为100001时显示加载失败
			if (code == 100001) {
				changeLoadState(HHLoadState.FAILED);
			} else {
				if (pageNumber == 1) {
					changeLoadState(HHLoadState.NODATA);
				} else {
					MessageHelper.getInstance().showToast(getPageContext(),
							R.string.no_more_data);
				}
			}
		} else {// 有数据情况
			if (pageNumber == 1) {
				changeLoadState(HHLoadState.SUCCESS);
				// Page 1 copies into a new list and recreates both adapters, which drops earlier
				// items and their chosen flags.
				goodsList = new ArrayList<>();
				goodsList.addAll(loadedList);

				goodsListAdapter = new MainGoodsAdapter(getPageContext(),
						goodsList, this);
				// The footer is added before setAdapter and only when the page is full and no
				// footer is present yet, so it is never added twice.
				if (loadedCount == 30
						&& refreshListView.getFooterViewsCount() == 0) {
					refreshListView.addFooterView(footerView);
				}
				gridAdapter = new GridAdapter(getPageContext(),
						goodsListAdapter, 2, DensityUtils.dip2px(getPageContext(), 10),
						new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
								Intent intent = new Intent(
										getPageContext(),
										WJHGoodsDetailsActivity.class);
								// position indexes goodsList directly; the details screen gets the
								// goods id and db index.
								intent.putExtra("id", goodsList.get(position)
										.getGoodsID());
								intent.putExtra("dbIndex", goodsList.get(position)
										.getDb_index());
								intent.putExtra("is_exclusive", false);
								getPageContext().startActivity(intent);
							}
						});
				refreshListView.setAdapter(gridAdapter);
			} else {
				// Later pages append to the list the adapter already holds, so notifying the grid
				// adapter is enough to show them.
				goodsList.addAll(loadedList);
				gridAdapter.notifyDataSetChanged();
			}
		}
	}

	private void onGoodsListError(Call call, Throwable error) throws Exception {
		isLoadingMore = false;
		// A failure on page 1 swaps the whole page to the failed state. On later pages the shown
		// list is kept and only the error is reported. pageNumber is stepped back, so the next
		// scroll requests the failed page again.
		if (pageNumber == 1) {
			changeLoadState(HHLoadState.FAILED);
		} else {
			pageNumber--;
			onRequestFailed(call);
		}
	}

	/**
	 * 删除商品接口调用
	 */
	private void deleteGoods(String goodsIds,String dbIndexs) {
		// The progress dialog stays up until onDeleteResponse dismisses it.
		MessageHelper.getInstance().showDialog(getContext(),R.string.deling,false);
		GoodsApi.batchDeleteGoodsInfo(goodsIds,dbIndexs,
				call -> onBatchDelCall(call),
				(call,result) -> onDeleteResponse(call, result),
				(call,error) -> onDeleteError(call, error));

	}

	private void onBatchDelCall(Call call) throws Exception {
		addRequest("batchDel",call);
	}

	private void onDeleteResponse(Call call, String result) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult<String> apiResult = new ApiResult<>(result);
		// The server message is shown whatever the code; only code 100 changes the list.
		MessageHelper.getInstance().showToast(getPageContext(),apiResult.message);
		if(100 == apiResult.code){ //删除成功后，更新UI，移除选中的item
			deleteTextView.setText(R.string.shf_del);
			cancelTextView.setVisibility(View.GONE);

			// Removal goes through the iterator so chosen items can be dropped while walking the
			// list without a ConcurrentModificationException.
			Iterator<MainBaseDataListModel> iter = goodsList.iterator();
			while (iter.hasNext())
			{
				MainBaseDataListModel model = iter.next();
				if ("1".equals(model.getIs_choose()))
				{
					iter.remove();
				}
			}
			goodsListAdapter.setCollectState(editState);
			goodsListAdapter.notifyDataSetChanged();
			gridAdapter.notifyDataSetChanged();
			// Deleting every item leaves an empty list, so the page switches to the no-data state.
			if(goodsList.size() == 0){
				changeLoadState(HHLoadState.NODATA);
			}
		}

	}

	private void onDeleteError(Call call, Throwable error) throws Exception {
		// Reported against the call registered as batchDel in onBatchDelCall.
		onRequestFailed(call);
	}


	@Override
	public void processHandlerMsg(Message msg) {
		// Any message first dismisses the progress dialog, whether or not one is showing.
		MessageHelper.getInstance().dismissDialog();
		int whatTag = msg.what;
		switch (whatTag) {
			case 0: // 初始化、下拉刷新、更多商品
				if (refreshListView != null) {
					refreshListView.onRefreshComplete();
					if (loadedCount < 30
							&& refreshListView.getFooterViewsCount() > 0) {
						refreshListView.removeFooterView(footerView);
					}
				}

				if (loadedList == null) {// 网络错误情况
					if (pageNumber == 1) {
						changeLoadState(HHLoadState.FAILED);
					} else {
						MessageHelper.getInstance().showToast(getPageContext(),
								R.string.hh_net_error);
					}
				} else if (loadedList.size() == 0) {// 没数据情况
					// code为100001时显示加载失败
					if (msg.arg1 == 100001) {
						changeLoadState(HHLoadState.FAILED);
					} else {
						if (pageNumber == 1) {
							changeLoadState(HHLoadState.NODATA);
						} else {
							MessageHelper.getInstance().showToast(getPageContext(),
									R.string.no_more_data);
						}
					}
				} else {// 有数据情况
					if (pageNumber == 1) {
						changeLoadState(HHLoadState.SUCCESS);
						goodsList = new ArrayList<>();
						goodsList.addAll(loadedList);

						goodsListAdapter = new MainGoodsAdapter(getPageContext(),
								goodsList, this);
						if (loadedCount == 30
								&& refreshListView.getFooterViewsCount() == 0) {
							refreshListView.addFooterView(footerView);
						}
						gridAdapter = new GridAdapter(getPageContext(),
								goodsListAdapter, 2, DensityUtils.dip2px(getPageContext(), 10),
								new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent,
															View view, int position, long id) {
										Intent intent = new Intent(
												getPageContext(),
												WJHGoodsDetailsActivity.class);
										intent.putExtra("id", goodsList.get(position)
												.getGoodsID());
										intent.putExtra("is_exclusive", false);
										getPageContext().startActivity(intent);
									}
								});
						refreshListView.setAdapter(gridAdapter);
					} else {
						goodsList.addAll(loadedList);
						gridAdapter.notifyDataSetChanged();
					}
				}
				break;
			// msg.obj carries the server's message text; the chosen items are then removed as in
			// onDeleteResponse.
			case 1: // 删除成功
				MessageHelper.getInstance().showToast(getPageContext(),(String)msg.obj);
				deleteTextView.setText(R.string.shf_del);
				cancelTextView.setVisibility(View.GONE);
				Iterator<MainBaseDataListModel> iter = goodsList.iterator();
				while (iter.hasNext())
				{
					MainBaseDataListModel model = iter.next();
					if ("1".equals(model.getIs_choose()))
					{
						iter.remove();
					}
				}
				goodsListAdapter.setCollectState(editState);
				goodsListAdapter.notifyDataSetChanged();
				gridAdapter.notifyDataSetChanged();
				if(goodsList.size() == 0){
					changeLoadState(HHLoadState.NODATA);
				}
				break;
			case 100:
				// An arg1 of -1 shows the generic network-error text; any other value shows the
				// message carried in msg.obj.
				if (msg.arg1 != -1) {
					MessageHelper.getInstance().showToast(getPageContext(),
							(String) msg.obj);
				} else {
					MessageHelper.getInstance().showToast(getPageContext(),
							R.string.hh_net_error);
				}
				break;
		}

	}

}
