/*
 * Lists the user's return-money records with paging, filtering and withdrawal. The title and every
 * request depend on the "returnType" extra. requestData sends the page index, date range, record
 * type and returnType. Its success callback takes the parsed record list as loadList, then either
 * rebuilds recordList and the adapter for page 1 or appends to them for later pages. A page of
 * exactly 30 keeps a footer and lets scrolling to the bottom fetch the next page. The filter
 * screen returns new criteria that restart at page 1. Tapping a record toggles its selection
 * unless it is already withdrawn, and the withdraw button submits the selected order ids.
 */
package merry.koreashopbuyer;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.UserApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.adapter.ReturnMoneyRecordAdapter;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.model.WjhReturnMoneyModel;
import merry.koreashopbuyer.model.WjhReturnMoneyRecordModel;

import retrofit2.Call;

/**
 * 累用返款列表
 *
 */
public class WjhReturnMoneyListActivity extends BaseLoadActivity implements OnClickListener, OnScrollListener,
		OnItemClickListener {
	private HHRefreshListView listView;
	// 上半部分
	private TextView sumTv, tixianTv;
	/**
	 * initValues reads its count_msg into the summary text, so it depends on model having been
	 * parsed.
	 */
	private WjhReturnMoneyModel model;// 上半部分的内容
	// 返款记录列表
	private List<WjhReturnMoneyRecordModel> loadList, recordList;
	private ReturnMoneyRecordAdapter adapter;
	private View footerView;
	// 刷新的时候要的
	private int pageIndex = 1;

	/**
	 * Computed in onScroll without header and footer rows, so it can be compared with the
	 * adapter's row count.
	 */
	private int lastVisiblePosition;// 可见的item中最后一条的索引

	/**
	 * Size of the last loaded page; exactly 30 means another page may exist.
	 */
	private int pageSize;// 当前页的条目数
	/**
	 * Blocks a second load-more while one is in flight; both request callbacks clear it.
	 */
	private boolean isLoadingMore = false;

	/**
	 * Sent as the record type; a filter result replaces it with the chosen status.
	 */
	private String recordType = "0";
	// 时间
	private String startTime = "";
	private String endTime = "";

	@Override
	public void onPageLoad() {
		requestData();
	}

	@Override
	public boolean initOnCreate() {
		// "1" and "2" choose specific titles; any other value, including a missing extra, falls to
		// the agent title.
		String returnType=getIntent().getStringExtra("returnType");
		if("1".equals(returnType)){
			setPageTitle(R.string.buyer_show_return_money);
		}else if("2".equals(returnType)){
			setPageTitle(R.string.purchase_return_money);
		}else {
			setPageTitle(R.string.agent_return_money);
		}
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_wjh_return_money_list, null);
		listView = (HHRefreshListView) getViewByID(view, R.id.rlv_wjh_rml);
		sumTv = (TextView) getViewByID(view, R.id.tv_wjh_hpsr);
		tixianTv = (TextView) getViewByID(view, R.id.tv_wjh_rml_ti_xian);
		footerView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
		return view;
	}

	@Override
	public void initValues() {
		sumTv.setText(model.getCount_msg());
		// 设置筛选的按钮和点击事件
		HHTopViewManagerImp topView = getTopManager().getTopViewManager();
		if (topView instanceof DefaultTopView) {
			DefaultTopView top = (DefaultTopView) topView;
			TextView moreTextView = top.getMoreView();
			// Puts a filter icon on the top bar's more view; its container's click opens the
			// filter screen.
			moreTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_filter_bg, 0, 0, 0);
			LinearLayout topMoreLayout = top.getMoreContainer();
			topMoreLayout.setOnClickListener(this);
		}
	}

	@Override
	public void initListeners() {
		tixianTv.setOnClickListener(this);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when no load is running, the last page was full, the last
		// visible data row is the adapter's last row, and scrolling has stopped. Example: one
		// header, one footer, first visible 21 and 11 visible rows give 21 + 11 - 1 - 1 = 30,
		// which matches a 30-row adapter.
		if (!isLoadingMore && pageSize == 30 && lastVisiblePosition == adapter.getCount()) {
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				// 滚动到底部，加载下一页
				isLoadingMore = true;
				pageIndex++;
				requestData();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		lastVisiblePosition = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			// Request code 2 is the one used to launch the filter screen in onClick.
			if (2 == requestCode) {
				String startTime = data.getStringExtra("startTime");
				String endTime = data.getStringExtra("endTime");
				// The filter's "status" extra becomes the record type sent with later requests.
				String type = data.getStringExtra("status");
				this.startTime = startTime;
				this.endTime = endTime;
				this.recordType = type;
				// Restarts at page 1 and drops the old page before showing the loading state; the
				// page-1 response then replaces recordList.
				pageIndex = 1;
				loadList.clear();
				changeLoadState(HHLoadState.LOADING);
				requestData();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions include header rows, so the range maps to recordList indexes. With one header
		// and 5 records, positions 1 to 5 become 0 to 4; taps on a header or footer only end the
		// refresh state.
		if (position >= listView.getHeaderViewsCount()
				&& position <= recordList.size() - 1 + listView.getHeaderViewsCount()) {
			int localPosition = position - listView.getHeaderViewsCount();
			if ("1".equals(recordList.get(localPosition).getIs_take())) {// 已经申请提现
				MessageHelper.getInstance().showToast(getPageContext(), getString(R.string.current_already_ti_xian));
			} else {
				// isChooseIgnore flips between "1" and "0" and serves as the selection mark that
				// the withdraw button collects.
				if ("1".equals(recordList.get(localPosition).getIsChooseIgnore())) {
					recordList.get(localPosition).setIsChooseIgnore("0");
				} else {
					recordList.get(localPosition).setIsChooseIgnore("1");
				}
				adapter.notifyDataSetChanged();
			}
		} else {
			listView.onRefreshComplete();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_ll_top_more:// 筛选
			Intent filterIntent = new Intent(getPageContext(), WjhReturnMoneyListFilterActivity.class);
			WjhReturnMoneyListActivity.this.startActivityForResult(filterIntent, 2);
			break;
		case R.id.tv_wjh_rml_ti_xian:// 提现
			// Joins the order ids of selected records, each followed by a comma; the trailing
			// comma is cut before sending. For example, ids 7 and 9 build "7,9," and send "7,9".
			String recordIDs = "";
			for (int i = 0; i < recordList.size(); i++) {
				if ("1".equals(recordList.get(i).getIsChooseIgnore())) {
					recordIDs += recordList.get(i).getOrder_id() + ",";
				}
			}
			// An empty string means nothing was selected, so a prompt is shown instead of a
			// request.
			if (!TextUtils.isEmpty(recordIDs)) {
				submitTiXian(recordIDs.substring(0, recordIDs.length() - 1));
			} else {
				MessageHelper.getInstance().showToast(getPageContext(), R.string.please_choose_ti_xian_record);
			}
			break;
		}
	}

	/**
	 * 获取网络数据
	 */
	private void requestData() {
		String userId = UserPrefs.getValue(getPageContext(), "user_id");
		// returnType is read again on every request, so each page and each filter keeps the same
		// category.
		String returnType=getIntent().getStringExtra("returnType");
		UserApi.getReturnMoneyList(userId, pageIndex, startTime, endTime, recordType,returnType, call->{
			addRequestCallToMap("getReturnMoneyList",call);
		}, (call,jsonResultStr)->{
				isLoadingMore = false;
				String model_name = "result";
				// Any parse failure clears loadList, so the page is treated as failed.
				model = ModelParser.parseModelIfCode("code", model_name, WjhReturnMoneyModel.class, jsonResultStr, true);
				if (model != null) {
					loadList = model.getRecordlist();
				} else {
					loadList = null;
				}
				// A null list counts as size 0, which also stops further load-more.
				pageSize = loadList == null ? 0 : loadList.size();
				if (listView != null) {
					listView.onRefreshComplete();
				}
				// Removes the footer once a page comes back with other than 30 rows.
				if (null != footerView && listView.getFooterViewsCount() > 0 && 30 != pageSize) {
					listView.removeFooterView(footerView);
				}
				if (loadList == null) {
					changeLoadState(HHLoadState.FAILED);
				}else if (loadList.size() == 0) {
					// An empty first page shows the no-data state; an empty later page only toasts
					// and keeps the rows already shown.
					if (pageIndex == 1) {
						changeLoadState(HHLoadState.NODATA);
					} else {
						MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_no_data);
					}
				} else {
					changeLoadState(HHLoadState.SUCCESS);
					// Page 1 builds a new adapter over recordList; the footer is added before
					// setAdapter, and only when the page is full and no footer is present yet.
					if (pageIndex == 1) {
						if (null == recordList) {
							recordList = new ArrayList<WjhReturnMoneyRecordModel>();
						} else {
							recordList.clear();
						}
						recordList.addAll(loadList);
						adapter = new ReturnMoneyRecordAdapter(getPageContext(), recordList);
						if (pageSize == 30 && listView.getFooterViewsCount() == 0) {
							// 如果当前页的数量等于每页条数，那么可以继续加载
							listView.addFooterView(footerView);
						}
						listView.setAdapter(adapter);
					} else {
						// Later pages append to recordList and refresh the existing adapter.
						recordList.addAll(loadList);
						adapter.notifyDataSetChanged();
					}
				}
		}, (call,e)->{
				// Clearing the flag lets a later scroll to the bottom try loading again.
				isLoadingMore = false;
				changeLoadState(HHLoadState.FAILED);
		});

	}

	/**
	 * 提现
	 * 
	 * @param ids 选中记录的订单ID，用逗号分隔
	 */
	private void submitTiXian(String ids) {
		String userId = UserPrefs.getValue(getPageContext(), "user_id");
		// The dialog is dismissed in the success callback, and the reply's message is shown
		// whatever its code.
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.applying);
		UserApi.withdraw(userId,ids, call->{
			addRequestCallToMap("tiXian", call);
		}, (call,jsonResultStr)->{
				MessageHelper.getInstance().dismissDialog();
				ApiResult result = new ApiResult(jsonResultStr);
				MessageHelper.getInstance().showToast(getPageContext(), result.message);
		}, (call,e)->{
				defaultFailureCallBack(call);
		});

	}

	@Override
	public void processHandlerMsg(Message msg) {
		// what 0 repeats the success callback's list update using the current loadList, pageSize
		// and pageIndex; what 1 maps withdrawal codes to toasts, with 103 meaning the selection
		// includes a record already withdrawn.
		switch (msg.what) {
		case 0:// 加载数据的回调
			if (listView != null) {
				listView.onRefreshComplete();
			}
			if (null != footerView && listView.getFooterViewsCount() > 0 && 30 != pageSize) {
				listView.removeFooterView(footerView);
			}
			if (loadList == null) {
				changeLoadState(HHLoadState.FAILED);
			} else if (loadList.size() == 0) {
				if (pageIndex == 1) {
					changeLoadState(HHLoadState.NODATA);
				} else {
					MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_no_data);
				}
			} else {
				changeLoadState(HHLoadState.SUCCESS);
				if (pageIndex == 1) {
					if (null == recordList) {
						recordList = new ArrayList<WjhReturnMoneyRecordModel>();
					} else {
						recordList.clear();
					}
					recordList.addAll(loadList);
					adapter = new ReturnMoneyRecordAdapter(getPageContext(), recordList);
					if (pageSize == 30 && listView.getFooterViewsCount() == 0) {
						// 如果当前页的数量等于每页条数，那么可以继续加载
						listView.addFooterView(footerView);
					}
					listView.setAdapter(adapter);
				} else {
					recordList.addAll(loadList);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case 1:// 点击事件的回调
			switch (msg.arg1) {
			case 100:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.apply_su);
				break;
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 103:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.include_ti_xian_record);
				break;
			default:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.apply_fa);
				break;
			}
			break;
		}
	}
}
