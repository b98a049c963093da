/*
 * Shows a paged list of accounts with pull-to-refresh, scroll-to-end loading and a search box, in
 * pages of 30 rows. getAccountList sends the request for the current page. Its success handler
 * parses the page and either replaces the list (page 1) or appends to it, toggling a footer row
 * while pages come back full. The fields page, loadedCount, isLoadingMore, lastVisibleItem and
 * accountList are shared between the request handlers and the scroll, refresh and search
 * callbacks, which all reset or advance page before asking for data. Tapping a row routes by sale
 * status, and the appoint button sends a reservation request and shows the server's reply.
 */
package merry.koreashopbuyer.activity.basic;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.zenvirix.ddm.api.UserApi2;
import com.zenvirix.ddm.model.ApiResult;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.adapter2.NCAccountListAdapter;
import merry.koreashopbuyer.model.HxLoginInfoModel;
import merry.koreashopbuyer.model.NCAccountListModel;

import retrofit2.Call;

/**
 * 账号中心
 */
public class BasicAccountCenterListActivity extends BaseLoadActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, HHRefreshListView.OnRefreshListener {
    private HHRefreshListView listView;
    private TextView appointView, backView;
    private ImageView addView;
    private NCAccountListAdapter adapter;
    private EditText searchEdit;
    /**
     * Trimmed search text, set when Enter is pressed. On an empty first page it picks the outcome:
     * an empty keyword shows the in-page no-data layout, while a non-empty one uses the NODATA
     * load state.
     */
    private String keyword = "";
    /**
     * 1-based page number. Search and refresh reset it to 1, load-more increments it, and a failed
     * later page steps it back.
     */
    private int page = 1;
    /**
     * Index just past the last visible data row, computed in onScroll with header and footer rows
     * excluded. It is compared with the adapter count to detect that the end of the list was
     * reached.
     */
    private int lastVisibleItem = 0;
    /**
     * Size of the most recent page. Exactly 30 means a full page, so more may follow; any other
     * count ends load-more and removes the footer.
     */
    private int loadedCount = 0;
    /**
     * Stops a second load-more from starting while one is in flight. Both the success and error
     * handlers clear it.
     */
    private boolean isLoadingMore = false;
    /**
     * loadedList holds only the latest page; accountList collects every page loaded so far and is
     * the list the adapter shows.
     */
    private List<NCAccountListModel> loadedList, accountList;
    private View footerView;
    private LinearLayout noDataLayout;

    @Override
    public boolean initOnCreate() {
        // Replaces the default top bar with the search header at a fixed height of 48dp.
        getBaseTopLayout().removeAllViews();
        View view = View.inflate(getPageContext(), R.layout.basic_include_user_question_list_top, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(getPageContext(), 48.0F));
        getBaseTopLayout().addView(view, params);
        backView = (TextView) getViewByID(view, R.id.tv_biuqlt_back);
        addView = (ImageView) getViewByID(view, R.id.img_biuqlt_add);
        searchEdit = (EditText) getViewByID(view, R.id.et_biuqlt_search);
        // INVISIBLE rather than GONE keeps the add button's space, so the header layout does not
        // shift.
        addView.setVisibility(View.INVISIBLE);
        backView.setOnClickListener(this);
        return false;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.basic_activity_account_center_list, null);
        listView = (HHRefreshListView) getViewByID(view, R.id.rlv_bacl);
        noDataLayout = (LinearLayout) getViewByID(view, R.id.ll_bacl_no_data);
        appointView = (TextView) getViewByID(view, R.id.tv_bacl_appoint);
        return view;
    }

    @Override
    public void initValues() {

    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        listView.setOnRefreshListener(this);
        appointView.setOnClickListener(this);
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to key-up makes one Enter press trigger a single search instead of
                // two (down and up). Returning false lets the event carry on to the edit text.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    InputMethodManager imm = (InputMethodManager) getPageContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    keyword = searchEdit.getText().toString().trim();
                    // Resetting to page 1 makes the next result replace the list instead of
                    // appending to it.
                    page = 1;
                    changeLoadState(HHLoadState.LOADING);
                }
                return false;
            }
        });
    }

    @Override
    public void onPageLoad() {
        getAccountList();
    }

    /**
     * 账号列表
     */
    private void getAccountList() {
        // The three callbacks register the call, handle the response text and handle failures. The
        // request is kept under the "getAccountList" key in the base class's call map.
        UserApi2.getSellCenterList("0", page,
                call -> registerAccountCall(call),
                (call, json) -> handleAccountList(call, json),
                (call, throwable) -> handleAccountError(call, throwable));
    }

    private void registerAccountCall(Call call) throws Exception {
        addRequestCallToMap("getAccountList", call);
    }

    private void handleAccountList(Call call, String json) throws Exception {
        isLoadingMore = false;
        // A null result stands for a parse failure and leads to the FAILED state below; an empty
        // list means the server had no rows.
        loadedList = ModelParser.parseResultList(NCAccountListModel.class, json);
        loadedCount = loadedList == null ? 0 : loadedList.size();
        if (listView != null) {
            listView.onRefreshComplete();
        }
        // The footer is dropped as soon as a page arrives that is not exactly 30 rows long. For
        // example, pages of 30, 30 and 12 rows remove it on the third page.
        if (null != footerView && listView.getFooterViewsCount() > 0 && 30 != loadedCount) {
            listView.removeFooterView(footerView);
        }
        if (null == loadedList) {
            changeLoadState(HHLoadState.FAILED);
        } else if (loadedList.size() == 0) {
            // An empty first page changes the page state. An empty later page only shows a toast
            // and keeps the rows already loaded.
            if (page == 1) {
                if (TextUtils.isEmpty(keyword)) {
                    changeLoadState(HHLoadState.SUCCESS);
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    changeLoadState(HHLoadState.NODATA);
                }
            } else {
                MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_no_data);
            }
        } else {
            changeLoadState(HHLoadState.SUCCESS);
            // For the first page the same list object is reused but cleared, and a new adapter is
            // built around it.
            if (page == 1) {
                if (null == accountList) {
                    accountList = new ArrayList<>();
                } else {
                    accountList.clear();
                }
                accountList.addAll(loadedList);
                adapter = new NCAccountListAdapter(getPageContext(), accountList);
                // The footer is added before setAdapter, which older ListView versions require for
                // footers to appear.
                if (loadedCount == 30 && listView.getFooterViewsCount() == 0) {
                    if (null == footerView) {
                        footerView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
                    }
                    listView.addFooterView(footerView);
                }
                listView.setAdapter(adapter);
            } else {
                // Later pages are appended to the shared list, and the existing adapter is told to
                // redraw.
                accountList.addAll(loadedList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void handleAccountError(Call call, Throwable throwable) throws Exception {
        isLoadingMore = false;
        if (listView != null) {
            listView.onRefreshComplete();
        }
        // If a later page fails, page steps back so the next scroll asks for the same page again.
        // For example, a failure on page 3 sets page to 2, and the next load-more raises it to 3
        // again. A failed first page shows FAILED unless the call was cancelled.
        if (page > 1) {
            page--;
        } else if (!call.isCanceled()) {
            changeLoadState(HHLoadState.FAILED);
        }
        // Cancelled calls show no network-error toast.
        if (!call.isCanceled()) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // All four conditions must hold: no load in flight, the last page was full, the last data
        // row is visible, and scrolling has stopped. For example, with 30 rows, first visible 22,
        // 10 visible, one header and one footer, lastVisibleItem is 22+10-1-1=30, which equals the
        // count, so page 2 is requested.
        if (!isLoadingMore && loadedCount == 30 && lastVisibleItem == adapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            isLoadingMore = true;
            page++;
            getAccountList();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Tells the refresh list view which row is first on screen, since the view does not track
        // it itself.
        listView.setFirstVisibleItem(firstVisibleItem);
        lastVisibleItem = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount()
                - listView.getFooterViewsCount();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from page 1 but keeps the current keyword.
        page = 1;
        getAccountList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on header or footer rows fall outside the data range and are ignored. For example,
        // with one header and 30 rows, only positions 1 to 30 are handled.
        if (position < listView.getHeaderViewsCount() || position > accountList.size() - 1 + listView.getHeaderViewsCount()) {
            listView.onRefreshComplete();
            return;
        }
        // Converts the list position into an index into accountList by removing the header rows.
        position = position - listView.getHeaderViewsCount();
        NCAccountListModel model = accountList.get(position);
        String state = model.getSell_status();
        // Status "0" opens the detail screen with the model and the forwarded "hx_info_model"
        // extra. Status "1" shows a reserved hint, and every other status shows a sold hint.
        if (state.equals("0")) {//可预约账号
            Intent intent = new Intent(getPageContext(), BasicAccountCenterInfoActivity.class);
            intent.putExtra("model", model);
            intent.putExtra("hx_info_model", getIntent().getSerializableExtra("hx_info_model"));
            startActivity(intent);
        } else if (state.equals("1")) {//已被预约的账号
            MessageHelper.getInstance().showToast(getPageContext(), R.string.hint_account_reserve);
        } else {//已出售的账号
            MessageHelper.getInstance().showToast(getPageContext(), R.string.hint_account_selled);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bacl_appoint:
                appointAccount();
                break;
            case R.id.tv_biuqlt_back:
                SystemUtils.hideKeyboard(getPageContext(), v);
                finish();
                break;
        }
    }

    /**
     * 预约账号
     */
    private void appointAccount() {
        // The reservation uses the code from the "hx_info_model" extra that this screen was
        // started with.
        HxLoginInfoModel model = (HxLoginInfoModel) getIntent().getSerializableExtra("hx_info_model");
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);
        UserApi2.appointDdmAccount(model.getHxCode(),
                call -> registerAppointCall(call),
                (call, json) -> handleAppointResult(call, json),
                (call, throwable) -> handleAppointError(call, throwable));
    }

    private void registerAppointCall(Call call) throws Exception {
        addRequestCallToMap("appointDDMAccount", call);
    }

    /**
     * The server's message is shown whatever its result code, and the list is not reloaded.
     */
    private void handleAppointResult(Call call, String json) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult apiResult = new ApiResult(json);
        MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
    }

    /**
     * The dialog is always dismissed, but the network-error toast is skipped for cancelled calls.
     */
    private void handleAppointError(Call call, Throwable throwable) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        if (!call.isCanceled()) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Message 0 repeats the page handling of handleAccountList on the current loadedList,
        // without parsing anything again. Message 1 toasts the string in obj. Message 100 shows
        // the network-error toast for arg1 -1 or 100001, and otherwise toasts the string in obj.
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            case 0:
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                if (null != footerView && listView.getFooterViewsCount() > 0 && 30 != loadedCount) {
                    listView.removeFooterView(footerView);
                }
                if (null == loadedList) {
                    changeLoadState(HHLoadState.FAILED);
                } else if (loadedList.size() == 0) {
                    if (page == 1) {
                        if (TextUtils.isEmpty(keyword)) {
                            changeLoadState(HHLoadState.SUCCESS);
                            noDataLayout.setVisibility(View.VISIBLE);
                        } else {
                            changeLoadState(HHLoadState.NODATA);
                        }
                    } else {
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_no_data);
                    }
                } else {
                    changeLoadState(HHLoadState.SUCCESS);
                    if (page == 1) {
                        if (null == accountList) {
                            accountList = new ArrayList<>();
                        } else {
                            accountList.clear();
                        }
                        accountList.addAll(loadedList);
                        adapter = new NCAccountListAdapter(getPageContext(), accountList);
                        if (loadedCount == 30 && listView.getFooterViewsCount() == 0) {
                            if (null == footerView) {
                                footerView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
                            }
                            listView.addFooterView(footerView);
                        }
                        listView.setAdapter(adapter);
                    } else {
                        accountList.addAll(loadedList);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 1:
                MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
                break;
            case 100:
                switch (msg.arg1) {
                    case -1:
                    case 100001:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
                        break;
                }
                break;
        }
    }

}
