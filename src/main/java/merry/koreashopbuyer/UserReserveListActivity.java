/*
 * Shows the signed-in user's reservation records in a pull-to-refresh list that pages in batches
 * of 30, with a keyword search and a filter picked from a title-bar popup. Every query goes
 * through loadData, which sends the current keyword, filterIndex and pageIndex.
 * onReserveListLoaded either replaces displayList and the adapter (page 1) or appends to them,
 * while onReserveListError steps the page number back. Scrolling to the end of a full page asks
 * for the next page, guarded by loadingMore. Row buttons either fetch a reservation's operation
 * record and show it in a dialog, or send a fixed urge message through QuestionApi once a message
 * number is bound.
 */
package merry.koreashopbuyer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView.OnRefreshListener;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.OrderApi;
import com.zenvirix.ddm.api.QuestionApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import merry.koreashopbuyer.adapter.UserReserveListAdapter;
import merry.koreashopbuyer.adapter4.OrderRecordAdapter;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.UserReserveListModel;
import merry.koreashopbuyer.model.order.OrderRecordInfoModel;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.view.ItemListPopup;

import retrofit2.Call;

/**
 * 订位记录
 *
 */
public class UserReserveListActivity extends BaseLoadActivity implements
		OnClickListener, OnScrollListener, OnRefreshListener, AdapterViewClickListener {

	private EditText searchInput;
	private TextView searchButton;


	private HHRefreshListView reserveListView;
	private View footerView;
	private TextView filterText;

	/**
	 * Holds only the most recently parsed page; it is null after a failed parse, and pageSize is
	 * taken from it.
	 */
	private List<UserReserveListModel> reserveList;
	/**
	 * Rows behind the list: rebuilt on page 1 and appended to on later pages, and the list that
	 * row positions in adapterViewClick and showOperRecordDialog index into.
	 */
	private List<UserReserveListModel> displayList;
	/**
	 * Only set when page 1 has rows; the empty-page branch installs an adapter without storing it
	 * here, which is why the paging check tests pageSize before calling getCount.
	 */
	private UserReserveListAdapter reserveAdapter;

    private List<String> filterItems;
	private PopupWindow filterPopup;

	private final int modeFirst = 0, modeSecond = 1;
	/**
	 * pageSize is the row count of the last loaded page, and a value of 30 marks that more pages
	 * may exist; lastVisibleCount is the number of data rows shown down to the bottom of the
	 * screen, worked out in onScroll.
	 */
	private int pageIndex = 1, pageSize = 0, lastVisibleCount = 0;
	/**
	 * Set when a next-page request starts and cleared on success or error, so repeated idle scroll
	 * events at the bottom send only one request.
	 */
	private boolean loadingMore = false;

	/**
	 * "0" is what is sent when no search text is given; the search button writes it back whenever
	 * the box is empty, so an empty search repeats the first load's keyword.
	 */
	private String keyword = "0";
    /**
     * Position picked in the filter popup, sent to the server as is; 0 matches the first label
     * shown in the title bar at start.
     */
    private int filterIndex=0;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.my_reserve);
		changeLoadState(HHLoadState.SUCCESS);
		changeLoadState(HHLoadState.LOADING);
		return true;
	}

	@Override
	public void onPageLoad() {
		loadData(false);
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_user_reserve_list, null);
		searchInput=ViewFinder.findView(view, R.id.et_search_content);
		searchButton=ViewFinder.findView(view, R.id.tv_search_sure);
		reserveListView = ViewFinder.findView(view, R.id.lv_reserve_list);
		// Inflated once here and attached only when a full page of 30 rows arrives.
		footerView = View.inflate(getPageContext(), R.layout.hh_include_footer,
				null);
		return view;
	}

	@Override
	public void initValues() {
        // The popup position and filterIndex are indexes into this string array, so the array
        // order decides which number is sent for each label.
        filterItems=Arrays.asList(getResources().getStringArray(R.array.my_reserve_filter));
		DefaultTopView topView = (DefaultTopView) getTopManager().getTopViewManager();
		filterText = topView.getMoreView();
		filterText.setText(filterItems.get(0));
		filterText.setTextColor(getResources().getColor(R.color.white));
		int padding = DensityUtils.dip2px(getPageContext(), 10);
		filterText.setPadding(padding, padding, padding, padding);

		reserveListView.setBackgroundResource(R.color.white);
		reserveListView.setDivider(null);
	}

	@Override
	public void initListeners() {
		reserveListView.setOnRefreshListener(this);
		reserveListView.setOnScrollListener(this);
		filterText.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_tv_top_more:
			// Built on the first click and reused afterwards, so later clicks only show it again.
			if (null == filterPopup) {
				filterPopup = new ItemListPopup(this, filterItems,
						new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								filterPopup.dismiss();
                                    filterIndex = position;
								filterText.setText(filterItems.get(position));
								// A filter change starts over at page 1 and shows the blocking
								// dialog through loadData(true).
								pageIndex = 1;
								loadData(true);
							}
						});
			}
			int width = ScreenUtils.getScreenWidth(getPageContext());
			// Horizontal offset is two thirds of the screen width, dividing first: on a 1080 px
			// screen 1080 / 3 * 2 = 720 px.
			int px = width / 3 * 2;
			filterPopup.showAsDropDown(getBaseTopLayout(), px, 0);
			break;
		case R.id.tv_search_sure:
			keyword = searchInput.getText().toString().trim();
			if ( TextUtils.isEmpty(keyword)) {
				keyword = "0";
			}
			// Any search restarts at page 1 with the progress dialog.
			pageIndex = 1;
			loadData(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void adapterViewClick(final int position, View view) {
		switch (view.getId()) {
        case R.id.tv_reserve_oper_record:
			loadOperRecord(position);
			break;
		case R.id.tv_reserve_oper_urge:
			// 发送消息给商户
			String msgNo = UserPrefs.getMsgNo(getPageContext());
			// Without a stored message number the urge cannot be sent; the dialog's confirm button
			// opens WjhBindHxCodeActivity and its other button only closes it.
			if (TextUtils.isEmpty(msgNo)) {
				DialogUtils.showOptionDialog(getPageContext(),
						getString(R.string.ehsl_not_bind_hx_go_bind),
						new HHDialogListener() {
							@Override
							public void onClick(Dialog dialog, View v) {
								dialog.dismiss();
								Intent intent = new Intent(getPageContext(),
										WjhBindHxCodeActivity.class);
								startActivity(intent);
							}
						}, new HHDialogListener() {
							@Override
							public void onClick(Dialog dialog, View v) {
								dialog.dismiss();
							}
						}, true);
				return;
			}
			final String user_id = UserPrefs.getUserId(getPageContext());
			// The row's schedule id is what fills the seller_id slot of the question request.
			final String seller_id = displayList.get(position).getSchedule_id();
			final String content = getString(R.string.order_reserve_oper_urge_content);
			// The waiting dialog stays up until onAddQuestionLoaded or onAddQuestionError
			// dismisses it.
			MessageHelper.getInstance().showDialog(getPageContext(),R.string.waiting);
			QuestionApi.addQuestionInfo("0",user_id, msgNo,"2",seller_id,"", "", "", content,
                    "",
                    this::registerAddQuestionCall,
                    this::onAddQuestionLoaded,
                    this::onAddQuestionError);
			break;
		}
	}
	private void registerAddQuestionCall(Call<String> call) throws Exception {
		// Registered with the base activity under "addQuestion"; the list and record requests use
		// "getReserveList" and "getOperRecord".
		addRequestCallToMap("addQuestion", call);
	}

	private void onAddQuestionLoaded(Call<String> call, String result)
			throws Exception {
		MessageHelper.getInstance().dismissDialog();
		// Whatever the result code, the server's message is shown as a toast.
		ApiResult apiResult = new ApiResult(result);
		MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
	}

	private void onAddQuestionError(Call<String> call, Throwable t)
			throws Exception {
		MessageHelper.getInstance().dismissDialog();
		// A cancelled call shows no toast; only a failure of a live request reports the network
		// error.
		if (call != null && !call.isCanceled()) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh goes back to page 1 without the blocking dialog.
		pageIndex = 1;
		loadData(false);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 当前页满30条且滑到底部时加载下一页
		if (!loadingMore && pageSize == 30 && lastVisibleCount == reserveAdapter.getCount()
				&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			loadingMore = true;
			// pageIndex moves forward before the request; onReserveListError steps it back on
			// failure.
			pageIndex++;
			loadData(false);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		reserveListView.setFirstVisibleItem(firstVisibleItem);
		// Header and footer rows are subtracted so only data rows count. With 30 rows, h headers
		// and the footer attached, seeing the last row and the footer gives h + 30 + 1 - 1 - h =
		// 30, equal to the adapter count.
		lastVisibleCount = firstVisibleItem + visibleItemCount
				- reserveListView.getFooterViewsCount()
				- reserveListView.getHeaderViewsCount();
	}

	/**
	 * 显示预约记录
	 */
	private void showOperRecordDialog(final int position, final List<OrderRecordInfoModel> operRecordList) {
        final Dialog dialog = new Dialog(getPageContext(), R.style.albetia_dialog);
        View view = View.inflate(getPageContext(), R.layout.userorder_dialog_reserve_oper_record, null );
        ImageView goodsImgIV = ViewFinder.findView(view, R.id.iv_order_img);
        TextView goodsStateTV = ViewFinder.findView(view, R.id.tv_order_state);
        ListView operRecordLV = ViewFinder.findView(view, R.id.lv_order_record);
        TextView sureTV = ViewFinder.findView(view, R.id.tv_order_sure);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);//点击空白处不能关闭dialog


        ImageLoader.loadImage(R.drawable.default_image_round_1_1, displayList.get(position).getGoods_thumb_img(), goodsImgIV);
        // An unparseable state falls back to 1; states 1, 2 and 3 pick the _ing, _part_finish and
        // _finish strings, and any other number leaves the label as the layout has it.
        int schedule_state = NumberUtils.stringToInt(displayList.get(position).getSchedule_state(),1);
        switch (schedule_state) {
            case 1:
                goodsStateTV.setText(R.string.order_reserve_state_ing);
                break;
            case 2:
                goodsStateTV.setText(R.string.order_reserve_state_part_finish);
                break;
            case 3:
                goodsStateTV.setText(R.string.order_reserve_state_finish);
                break;
            default:
                break;
        }
        OrderRecordAdapter recordAdapter = new OrderRecordAdapter(getPageContext(),operRecordList);
        operRecordLV.setAdapter(recordAdapter);

        LayoutParams lParams = dialog.getWindow().getAttributes();
        // The dialog is the screen width less 30 dp, e.g. 1080 px minus 90 px at a density of 3
        // gives 990 px.
        lParams.width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 30);
        dialog.getWindow().setAttributes(lParams);

        sureTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //显示
        dialog.show();
    }

	/**
	 * 请求订位列表数据
	 */
	private void loadData(final boolean isFirst) {
		// isFirst marks loads started by search or filter, which show a blocking dialog; refresh
		// and paging pass false.
		if (isFirst) {
			MessageHelper.getInstance().showDialog(getPageContext(),R.string.loadding);
		}
		// The request reads the keyword, filterIndex and pageIndex fields, so callers set those
		// before calling.
		String user_id = UserPrefs.getValue(getPageContext(), "user_id");
        OrderApi.getUserSchedule(user_id, keyword, filterIndex, pageIndex,
                this::registerReserveListCall,
                (call, result) -> onReserveListLoaded(isFirst, call, result),
                this::onReserveListError);
	}

	private void registerReserveListCall(Call<String> call) throws Exception {
		addRequestCallToMap("getReserveList",call);
	}
	private void onReserveListLoaded(boolean isFirst,Call<String> call, String result) throws Exception {
		// Cleared first so that any outcome, including an empty or unparseable page, allows the
		// next scroll load.
		loadingMore = false;
		if (isFirst) {
			MessageHelper.getInstance().dismissDialog();
		}
		// A null result is handled below as a failed load, an empty list as no data.
		reserveList = ModelParser.parseModelListIfCode("code", "result",
				UserReserveListModel.class, result, true);
		// pageSize becomes 0 on a failed parse, so a failure also stops further paging.
		pageSize = reserveList == null ? 0 : reserveList.size();
		reserveListView.onRefreshComplete();
		// A page shorter than 30 rows means nothing more can be loaded, so the footer is removed.
		if (pageSize < 30) {
			if (reserveListView.getFooterViewsCount() > 0) {
				reserveListView.removeFooterView(footerView);
			}
		}
		if (null == reserveList) {
			// On page 1 a failure switches the screen to the failed state; on later pages the rows
			// already shown stay and only a toast appears.
			if (pageIndex == 1) {
				changeLoadState(HHLoadState.FAILED);
			} else {
				MessageHelper.getInstance().showToast(getPageContext(),R.string.net_error);
			}
		} else if (reserveList.size() == 0) {
			if (pageIndex == 1) {
				changeLoadState(HHLoadState.SUCCESS);
				// An empty first page still installs a fresh adapter so rows from an earlier
				// search or filter disappear; this adapter gets no click listener.
				displayList = new ArrayList<UserReserveListModel>();
				displayList.addAll(reserveList);
				reserveListView.setAdapter(new UserReserveListAdapter(getPageContext(), displayList));
			} else {
				MessageHelper.getInstance().showToast(getPageContext(),R.string.no_more_data);
			}
		} else if (pageIndex == 1) {
			changeLoadState(HHLoadState.SUCCESS);
			displayList = new ArrayList<UserReserveListModel>();
			displayList.addAll(reserveList);
			reserveAdapter = new UserReserveListAdapter(getPageContext(), displayList, this);
			// The footer is attached before setAdapter and only when the page is full, showing
			// that another page can be loaded.
			if (pageSize == 30) {
				if (reserveListView.getFooterViewsCount() == 0) {
					reserveListView.addFooterView(footerView);
				}
			}
			reserveListView.setAdapter(reserveAdapter);
		} else {
			// Later pages append to the same list object the adapter already holds, so
			// notifyDataSetChanged is enough.
			displayList.addAll(reserveList);
			reserveAdapter.notifyDataSetChanged();
		}
	}
	private void onReserveListError(Call<String> call, Throwable t) throws Exception {
		loadingMore = false;
		// The dialog is dismissed even for refresh and paging loads that never showed one.
		MessageHelper.getInstance().dismissDialog();
		reserveListView.onRefreshComplete();
		if (1 == pageIndex) {
			changeLoadState(HHLoadState.FAILED);
		} else {
			// Stepping back keeps pageIndex on the last page that loaded, so the next bottom
			// scroll asks for the failed page again.
			pageIndex--;
			defaultFailureCallBack(call);
		}
	}
    /**
     * 请求订位记录
     * @param position
     */
    private void loadOperRecord(int position){
        // position indexes displayList and is passed on by the lambda, so it must still point at
        // the same row when the result arrives; the dialog reads that row's image and state.
        OrderApi.getScheduleOperationRecord(displayList.get(position).getSchedule_id(),
                this::registerOperRecordCall,
                (call, result) -> onOperRecordLoaded(position, call, result),
                this::onOperRecordError);
    }

    private void registerOperRecordCall(Call<String> call) throws Exception {
        addRequestCallToMap("getOperRecord",call);
    }
    private void onOperRecordLoaded(int position,Call<String> call, String result) throws Exception {
        ApiResult apiResult = new ApiResult(result);
        // Only code 100 counts as success; any other code shows the server message and no dialog
        // opens.
        if(100 == apiResult.code ){
            List<OrderRecordInfoModel> infoList = ModelParser.parseResultList(OrderRecordInfoModel.class, result);
            showOperRecordDialog(position,infoList);
        }else {
            MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
        }
    }

    private void onOperRecordError(Call<String> call, Throwable t) throws Exception {
        // Failures go to the base class's default handling with the failed call.
        defaultFailureCallBack(call);
    }

	/**
	 * Handler-based result path: message 0 runs the same list update as onReserveListLoaded from
	 * the reserveList and pageSize fields. Message 1 opens the record dialog with arg1 as the row
	 * position and obj as the record list. Message 100 shows a toast: the generic network error
	 * when arg1 is -1, otherwise obj's text.
	 */
	@Override
	public void processHandlerMsg(Message msg) {
		MessageHelper.getInstance().dismissDialog();
		reserveListView.onRefreshComplete();
		switch (msg.what) {
		case 0:
			if (pageSize < 30) {
				if (reserveListView.getFooterViewsCount() > 0) {
					reserveListView.removeFooterView(footerView);
				}
			}
			if (null == reserveList) {
				if (pageIndex == 1) {
					changeLoadState(HHLoadState.FAILED);
				} else {
					MessageHelper.getInstance().showToast(getPageContext(),R.string.net_error);
				}
			} else if (reserveList.size() == 0) {
				if (pageIndex == 1) {
					changeLoadState(HHLoadState.SUCCESS);
					displayList = new ArrayList<UserReserveListModel>();
					displayList.addAll(reserveList);
					reserveListView.setAdapter(new UserReserveListAdapter(getPageContext(), displayList));
				} else {
					MessageHelper.getInstance().showToast(getPageContext(),R.string.no_more_data);
				}
			} else if (pageIndex == 1) {
				changeLoadState(HHLoadState.SUCCESS);
				displayList = new ArrayList<UserReserveListModel>();
				displayList.addAll(reserveList);
				reserveAdapter = new UserReserveListAdapter(getPageContext(), displayList,this);
				if (pageSize == 30) {
					if (reserveListView.getFooterViewsCount() == 0) {
						reserveListView.addFooterView(footerView);
					}
				}
				reserveListView.setAdapter(reserveAdapter);
			} else {
				displayList.addAll(reserveList);
				reserveAdapter.notifyDataSetChanged();
			}
			break;

		case 1:
            showOperRecordDialog(msg.arg1,(List<OrderRecordInfoModel>)msg.obj);
			break;
		case 100:
			if (-1 == msg.arg1) {
				MessageHelper.getInstance().showToast(getPageContext(),R.string.hh_net_error);
			} else {
				MessageHelper.getInstance().showToast(getPageContext(),msg.obj.toString());
			}
			break;
		}
	}

}
