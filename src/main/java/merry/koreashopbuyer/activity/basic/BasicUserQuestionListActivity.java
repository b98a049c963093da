/*
 * Shows feedback records in a pull-to-refresh list, 30 per page, with a search box, an add button,
 * long-press delete and per-item "continue" and "details" actions. The "load_type" extra chooses
 * the list: "0" is the user's own feedback, "1" is feedback tied to the "p_record_id" extra.
 * Paging state is shared by the scroll listener and the load callback: currentPage is the
 * requested page, pageNum the size of the last page received, and lastIndex the last visible data
 * row. A full page of 30 keeps a "load more" footer and allows the next page. Search, a successful
 * add and a successful delete all set currentPage to 1 and switch the load state to LOADING.
 */
package merry.koreashopbuyer.activity.basic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView.OnRefreshListener;
import com.zenvirix.ddm.api.QuestionApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.adapter2.UserQuestionAdapter;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.basic.BasicUserQuestionModel;

/**
 * 
 * @类描述：问题反馈列表页面
 */
public class BasicUserQuestionListActivity extends BaseLoadActivity
		implements OnClickListener, OnScrollListener, OnItemLongClickListener,
		OnRefreshListener, AdapterViewClickListener
{
	private TextView tvBack;
	private ImageView imgAdd;
	private EditText etSearch;
	private HHRefreshListView rlvQuestion;
	private UserQuestionAdapter adapter;
	private List<BasicUserQuestionModel> list;
	private List<BasicUserQuestionModel> valueList;
	private LinearLayout llNoData;
	private TextView tvAdd;
	private View footerView;
	/** 反馈条数加载类型：0，只加载当前用户的反馈列表；1，加载的是当前反馈（记录id）相关反馈列表 */
	private String loadType;
	/**
	 * An empty search means no filter; it also decides which empty state page 1 shows.
	 */
	private String search = "";
	private int currentPage = 1;
	// 最后显示的条目的索引
	private int lastIndex = 0;
	// 当前页加载的数量
	private int pageNum = 0;

	@Override
	public boolean initOnCreate() {
		Intent intent = getIntent();
		loadType = intent.getStringExtra("load_type");
		// Replaces the default top bar with a custom 48dp bar that holds back, add and search.
		getBaseTopLayout().removeAllViews();
		View view = View.inflate(getPageContext(), R.layout.basic_include_user_question_list_top,
				null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtils.dip2px(getPageContext(), 48.0F));
		getBaseTopLayout().addView(view, lp);
		tvBack = (TextView) getViewByID(view, R.id.tv_biuqlt_back);
		imgAdd = (ImageView) getViewByID(view, R.id.img_biuqlt_add);
		etSearch = (EditText) getViewByID(view, R.id.et_biuqlt_search);
		tvBack.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		return false;
	}

	@Override
	public void onPageLoad() {
		loadQuestionList();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.basic_activity_user_question_list, null);
		rlvQuestion = getViewByID(view, R.id.rlv_buql);
		llNoData = getViewByID(view, R.id.ll_buql_no_data);
		tvAdd = getViewByID(view, R.id.tv_buql_add);
		return view;
	}

	@Override
	public void initValues() {
	}

	@Override
	public void initListeners() {
		rlvQuestion.setOnItemLongClickListener(this);
		rlvQuestion.setOnScrollListener(this);
		rlvQuestion.setOnRefreshListener(this);
		tvAdd.setOnClickListener(this);
		etSearch.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// Acts only on key-up, so one Enter press starts one search; returning false
				// leaves the event unconsumed.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {
					InputMethodManager manager = (InputMethodManager) getPageContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (manager.isActive()) {
						manager.hideSoftInputFromWindow(view.getApplicationWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
					// 执行搜索
					search = etSearch.getText().toString().trim();
					currentPage = 1;
					changeLoadState(HHLoadState.LOADING);
				}
				return false;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the add page started from onClick; RESULT_OK means the feedback was
		// posted.
		if (Activity.RESULT_OK == resultCode && 0 == requestCode) {
			currentPage = 1;
			changeLoadState(HHLoadState.LOADING);
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 判断加载更多数据：（1，有“加载更多页面”；2，是最后的一个条目；3.最后可见条目的索引值和当前适配器中的条目数量相同；4.滚动事件停止了）
		if (pageNum == 30 && lastIndex == adapter.getCount()
				&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			currentPage++;
			pageNum = 0;
			loadQuestionList();
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		rlvQuestion.setFirstVisibleItem(firstVisibleItem);
		// 最后可见索引=第一个可见的索引+当前可见的条目的个数（如果有头部view，要减去个数）
		lastIndex = firstVisibleItem + visibleItemCount - rlvQuestion.getHeaderViewsCount()
				- rlvQuestion.getFooterViewsCount();
	}

	/**
	 * 下拉刷新
	 */
	public void onRefresh() {
		currentPage = 1;
		loadQuestionList();
	}

	/**
	 * 删除条目
	 */
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// 加载失败、无数据、无网络下，其View的id不一样，需要根据id来判断，防止崩溃
		// position>=rlvQuestion.getHeaderViewsCount()表示滑动到底部时，条目不足一整页时，空白区域的条目时，点击item时程序报错的问题
		if (position >= rlvQuestion.getHeaderViewsCount()
				&& position <= (list.size() - 1 + rlvQuestion.getHeaderViewsCount())) {
			// Turns the list position into an index in list, which deleteQuestion uses directly.
			final int itemIndex = position - rlvQuestion.getHeaderViewsCount();
			DialogUtils.showOptionDialog(getPageContext(), getString(R.string.make_delete),
					new HHDialogListener()
			{
				public void onClick(Dialog dialog, View contentView) {
					dialog.dismiss();
					deleteQuestion(itemIndex);
				}
			}, new HHDialogListener()
			{
				public void onClick(Dialog dialog, View contentView) {
					dialog.dismiss();
				}
			}, true);
		} else {
			rlvQuestion.onRefreshComplete();
		}
		// Returns true so the long press is consumed.
		return true;
	}

	@Override
	public void adapterViewClick(int position, View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.tv_biuql_continue_question:// 继续反馈
			// Opens the add page with this record as its parent. It is started without a result
			// code, so this list does not reload afterwards.
			intent = new Intent(getPageContext(), BasicUserQuestionAddActivity.class);
			intent.putExtra("p_id", list.get(position).getRecord_id());
			startActivity(intent);
			break;
		case R.id.tv_biuql_continue_question_info:// 反馈详细
			// Opens this same screen in mode "1" to list the feedback tied to the tapped record.
			intent = new Intent(getPageContext(), BasicUserQuestionListActivity.class);
			intent.putExtra("load_type", "1");
			intent.putExtra("p_record_id", list.get(position).getRecord_id());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_biuqlt_back:
			finish();
			break;
		case R.id.img_biuqlt_add:
		case R.id.tv_buql_add:
			intent = new Intent(getPageContext(), BasicUserQuestionAddActivity.class);
			// "0" as parent id marks a new top-level feedback.
			intent.putExtra("p_id", "0");
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * 加载数据
	 */
	private void loadQuestionList() {
		String userId = UserPrefs.getUserId(getPageContext());
		Intent intent = getIntent();
		String pRecordId = intent.getStringExtra("p_record_id");
		QuestionApi.getQuestionInfoList(loadType, pRecordId, userId, search, "0",
				currentPage, call -> addRequestCallToMap("getUserQuestionInfoList", call),
				(call, s) -> {
					// A null result means the response could not be parsed and fails the page; an
					// empty list means no rows.
					valueList = ModelParser.parseResultList(BasicUserQuestionModel.class, s);
					pageNum = valueList == null ? 0 : valueList.size();
					if (null != rlvQuestion) {
						rlvQuestion.onRefreshComplete();
					}
					if (null != footerView && rlvQuestion.getFooterViewsCount() > 0) {
						// A page shorter than 30 means there are no more pages, so the footer is
						// removed.
						if (30 != pageNum) {
							rlvQuestion.removeFooterView(footerView);
						}
					}
					if (null == valueList) {
						// 加载失败
						changeLoadState(HHLoadState.FAILED);
					} else if (valueList.size() == 0) {
						// 没有更多数据
						if (currentPage == 1) {
							// An empty first page clears rows left from an earlier search or load.
							if (null != list) {
								list.clear();
								adapter.notifyDataSetChanged();
							}
							// In the user's own list without a search, the page shows success plus
							// the no-data panel with its add button. A search, or mode "1", shows
							// the library NODATA state.
							if ("0".equals(loadType)) {
								if (TextUtils.isEmpty(search)) {
									changeLoadState(HHLoadState.SUCCESS);
									llNoData.setVisibility(View.VISIBLE);
								} else {
									changeLoadState(HHLoadState.NODATA);
								}
							} else {
								changeLoadState(HHLoadState.NODATA);
							}
						} else {
							// An empty later page keeps the rows already shown and only shows a
							// toast.
							MessageHelper messageHelper = MessageHelper.getInstance();
							messageHelper.showToast(getPageContext(), R.string.hh_no_data);
						}
					} else {
						// 加载数据成功
						changeLoadState(HHLoadState.SUCCESS);
						llNoData.setVisibility(View.GONE);
						// Page 1 refills list and builds a new adapter; the footer is added before
						// that adapter is set, and only when the page is full.
						if (currentPage == 1) {
							if (null == list) {
								list = new ArrayList<BasicUserQuestionModel>();
							} else {
								list.clear();
							}
							list.addAll(valueList);
							adapter = new UserQuestionAdapter(getPageContext(), list, loadType,
									BasicUserQuestionListActivity.this);
							// 加载更多是否展示
							if (pageNum == 30) {
								if (rlvQuestion.getFooterViewsCount() == 0) {
									// 显示加载更多页面
									if (null == footerView) {
										footerView = View.inflate(getPageContext(),
												R.layout.hh_include_footer, null);
									}
									rlvQuestion.addFooterView(footerView);
								}
							}
							rlvQuestion.setAdapter(adapter);
						} else {
							// Later pages are appended to the same list and adapter.
							list.addAll(valueList);
							adapter.notifyDataSetChanged();
						}
					}
				}, (call, e) -> {
					// A failure on page 1 fails the whole page. On later pages it shows a
					// toast, unless the call was cancelled, and the same page is asked for again
					// on the next scroll.
					if (1 == currentPage) {
						changeLoadState(HHLoadState.FAILED);
					} else if (call != null && !call.isCanceled()) {
						MessageHelper messageHelper = MessageHelper.getInstance();
						messageHelper.showToast(getPageContext(), R.string.hh_net_error);
					}
					if (1 < currentPage) {
						// currentPage was raised before the request, so a failed page 3 drops back
						// to 2, and pageNum 30 makes the scroll test pass again so page 3 is asked
						// for once more.
						currentPage--;
						pageNum = 30;
					}
				});
	}

	/**
	 * 删除指定位置的反馈
	 */
	private void deleteQuestion(int position) {
		// The position is already an index in list, adjusted for headers in onItemLongClick.
		String recordId = list.get(position).getRecord_id();
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.deling, false);
		QuestionApi.deleteQuestionInfo(recordId, call -> addRequestCallToMap("delUserQuestionInfo", call),
				(call, s) -> {
					MessageHelper.getInstance().dismissDialog();
					ApiResult result = new ApiResult<>(s);
					// A successful delete reloads from page 1 instead of removing the row locally.
					if (100 == result.code) {
						currentPage = 1;
						changeLoadState(HHLoadState.LOADING);
					} else {
						MessageHelper messageHelper = MessageHelper.getInstance();
						messageHelper.showToast(getPageContext(), result.message);
					}
				}, (call, e) -> {
					MessageHelper.getInstance().dismissDialog();
					if (call != null && !call.isCanceled()) {
						MessageHelper messageHelper = MessageHelper.getInstance();
						messageHelper.showToast(getPageContext(), R.string.hh_net_error);
					}
				});
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The dialog is closed before any message is handled. A what of 1 reloads like a
		// successful delete. A what of 2 repeats the load callback's handling, except that an
		// empty first page does not clear list and a success does not hide the no-data panel. A
		// what of 100 shows a toast like the add page does.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case 1:
			// 删除完毕
			currentPage = 1;
			changeLoadState(HHLoadState.LOADING);
			break;
		case 2:
			if (null != rlvQuestion) {
				rlvQuestion.onRefreshComplete();
			}
			if (null != footerView && rlvQuestion.getFooterViewsCount() > 0) {
				if (30 != pageNum) {
					rlvQuestion.removeFooterView(footerView);
				}
			}
			if (null == valueList) {
				// 加载失败
				changeLoadState(HHLoadState.FAILED);
			} else if (valueList.size() == 0) {
				// 没有更多数据
				if (currentPage == 1) {
					if ("0".equals(loadType)) {
						if (TextUtils.isEmpty(search)) {
							changeLoadState(HHLoadState.SUCCESS);
							llNoData.setVisibility(View.VISIBLE);
						} else {
							changeLoadState(HHLoadState.NODATA);
						}
					} else {
						changeLoadState(HHLoadState.NODATA);
					}
				} else {
					MessageHelper messageHelper = MessageHelper.getInstance();
					messageHelper.showToast(getPageContext(), R.string.hh_no_data);
				}
			} else {
				// 加载数据成功
				changeLoadState(HHLoadState.SUCCESS);
				if (currentPage == 1) {
					if (null == list) {
						list = new ArrayList<BasicUserQuestionModel>();
					} else {
						list.clear();
					}
					list.addAll(valueList);
					adapter = new UserQuestionAdapter(getPageContext(), list, loadType,
							BasicUserQuestionListActivity.this);
					// 加载更多是否展示
					if (pageNum == 30) {
						if (rlvQuestion.getFooterViewsCount() == 0) {
							// 显示加载更多页面
							if (null == footerView) {
								footerView = View.inflate(getPageContext(),
										R.layout.hh_include_footer, null);
							}
							rlvQuestion.addFooterView(footerView);
						}
					}
					rlvQuestion.setAdapter(adapter);
				} else {
					list.addAll(valueList);
					adapter.notifyDataSetChanged();
				}
			}
			break;

		case 100:
			// 解析失败，加载失败
			if (msg.arg1 == -1) {
				MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				String message = (String) msg.obj;
				MessageHelper.getInstance().showToast(getPageContext(), message);
			}
			break;
		default:
			break;
		}
	}

}
