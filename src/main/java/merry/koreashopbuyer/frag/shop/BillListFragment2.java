/*
 * Shows a paged list of bill/order records, filtered by a time option and a type option that the
 * user picks from two header controls. On the first page request, requestData fetches the filter
 * data and takes the first time option as the default. Only then does it load orders, and later
 * requests load orders directly. A header tap fetches the full time and type option lists if they
 * are not cached, then opens a popup. Picking an item stores its id in timeTypeId or typeFilterId,
 * resets to page 1 and puts the loading view back into LOADING.
 */
package merry.koreashopbuyer.frag.shop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.zenvirix.ddm.model.ApiResult;
import com.zenvirix.hhsoftsdkkit.base.BaseRefreshList;
import com.zenvirix.hhsoftsdkkit.contract.Callback2;
import com.zenvirix.hhsoftsdkkit.contract.LoadState;
import com.zenvirix.hhsoftsdkkit.util.PermissionTipHelper;
import com.zenvirix.hhsoftsdkkit.util.RecyclerViewUtils;
import com.zenvirix.net.RequestErrorUtils;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.adapter3.BillFilterAdapter;
import merry.koreashopbuyer.adapter3.BillListAdapter;
import merry.koreashopbuyer.network.HttpApi;
import merry.koreashopbuyer.model.index.BillFilterListInfo;
import merry.koreashopbuyer.model.index.BillListInfo;
import merry.koreashopbuyer.util.TextViewUtils;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.view.pop.BillFilterPop;
import merry.koreashopbuyer.view.pop.BillOrderLsitPop;

import retrofit2.Call;

public class BillListFragment2 extends BaseRefreshList<BillListInfo> {
    /**
     * Set to 1 by a tap on the time header and 2 by a tap on the type header. It decides which
     * popup opens after the options load, where the popup is anchored, and which of timeTypeId or
     * typeFilterId a picked item replaces.
     */
    private int filterMode;
    // the filter options are fetched once, before the first page is requested
    private boolean needFilterLoad = true;
    private TextView timeText;
    private TextView typeText;

    /**
     * Stays empty until onFilterLoaded copies the first time option's id into it; every order
     * request sends it.
     */
    private String timeTypeId = "";
    /**
     * Starts as "0", the id onFilterResponse gives to the inserted "all" option, so the initial
     * filter_all header text and the id sent agree.
     */
    private String typeFilterId = "0";
    /**
     * Both lists are refilled together only in onFilterResponse; whether timeOpts is empty decides
     * if a header tap must fetch options before showing a popup.
     */
    private ArrayList<BillFilterListInfo.OptsBean> timeOpts = new ArrayList<>();
    private ArrayList<BillFilterListInfo.OptsBean> typeOpts = new ArrayList<>();

    public static BillListFragment2 newInstance() {
        BillListFragment2 fragment = new BillListFragment2();
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        // The default title content is removed and replaced by the filter header at a fixed 90dp
        // height, converted to pixels for the layout params.
        getTitleBar().getTitleLayout().removeAllViews();
        getTitleBar().getTitleLayout().addView(createHeaderView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(getHostContext(), 90.0F)));

        RecyclerViewUtils.setLinearLayoutManager(getHostContext(), recyclerView, RecyclerView.VERTICAL, true);
        recyclerView.setBackgroundResource(R.drawable.shape_bg_white_bottom_round_10);
        // This is the same state change the item-selection handlers make, together with page 1,
        // after a filter changes.
        getLoadingView().changeLoadState(LoadState.LOADING);
    }

    private View createHeaderView() {
        View contentView = View.inflate(getHostContext(), R.layout.transfer_order_center_top, null);
        LinearLayout timeLayout = (LinearLayout) findView(contentView, R.id.ll_time);
        timeText = (TextView) findView(contentView, R.id.tv_time);
        typeText = (TextView) findView(contentView, R.id.tv_type);
        timeLayout.setOnClickListener(v -> onTimeClick(v));
        typeText.setText(R.string.filter_all);
        typeText.setOnClickListener(v -> onRetryClick(v));
        return contentView;
    }

    /**
     * With no cached options it fetches them first, and onFilterResponse opens the popup once they
     * arrive; otherwise the time popup opens at once.
     */
    private void onTimeClick(View v) {
        filterMode = 1;
        if (timeOpts.isEmpty()) {
            loadFilterOptions();
        } else {
            showTimePopup();
        }
    }

    /**
     * Checking timeOpts is enough because onFilterResponse fills both lists in the same step, so a
     * non-empty timeOpts means the type options are cached too.
     */
    private void onRetryClick(View view) {
        filterMode = 2;
        if (timeOpts.isEmpty()) {
            loadFilterOptions();
        } else {
            showTypePopup();
        }
    }

    @Override
    protected void requestData(Callback2 callback) {
        String userId = UserPrefs.getUserId(getHostContext());
        if (needFilterLoad) {
            HttpApi.getReconciliationFilterData(userId, call -> onCallStarted(call), (call, result) -> onFilterLoaded(callback, userId, call, result), (call1, throwable) -> onFilterFailed(call1, throwable));
        } else {
            loadOrders(userId, callback);
        }
    }

    /**
     * Every request in this class registers its Call under the same "order_list" key.
     */
    private void onCallStarted(Call call) throws Exception {
        putCall("order_list", call);
    }

    private void onFilterLoaded(Callback2 callback, String userId, Call call1, String result) throws Exception {
        // A response that does not parse gives an empty page and the NODATA state, and no order
        // request is made.
        BillFilterListInfo filterInfo = ModelParser.parseModelIfCode("code", "result", BillFilterListInfo.class, result, false);
        if (filterInfo == null) {
            callback.callBack(new ArrayList<>());
            getLoadingView().changeLoadState(LoadState.NODATA);
            return;
        }
        ArrayList<BillFilterListInfo.OptsBean> optsBean = filterInfo.getIviOpts();
        // needFilterLoad is cleared only here. If the time options are empty, the next requestData
        // tries the filter request again instead of loading orders.
        if (optsBean != null && !optsBean.isEmpty()) {
            needFilterLoad = false;
            timeTypeId = optsBean.get(0).getTypeId();
            String value = optsBean.get(0).getValue();
            TextViewUtils.setText(timeText, value);
            loadOrders(userId, callback);
        } else {
            callback.callBack(new ArrayList<>());
            getLoadingView().changeLoadState(LoadState.NODATA);
        }
    }

    private void onFilterFailed(Call call, Throwable throwable) throws Exception {
        getLoadingView().changeLoadState(LoadState.FAILED);
    }

    /**
     * Sends the base class's current page index together with the current type id and time id.
     */
    private void loadOrders(String userId, Callback2 callback) {
        HttpApi.getPurchaseRecordList(getPageIndex(), userId, typeFilterId, timeTypeId, (call) -> onListStarted(call), (call, response) -> onOrderListLoaded(callback, call, response), (call, throwable) -> onOrderListFailed(call, throwable));
    }

    private void onListStarted(Call call) throws Exception {
        putCall("order_list", call);
    }

    private void onOrderListLoaded(Callback2 callback, Call call, String response) throws Exception {
        ApiResult apiResult = new ApiResult<>(response);
        // Code 100 delivers the parsed rows and 101 means no records, giving an empty list and
        // NODATA. Any other code gives an empty list and FAILED, so every branch answers the
        // callback.
        if (apiResult.code == 100) {
            callback.callBack(ModelParser.parseModelListIfCode("code", "result", BillListInfo.class, response, false));
        } else if (apiResult.code == 101) {
            callback.callBack(new ArrayList<>());
            getLoadingView().changeLoadState(LoadState.NODATA);
        } else {
            callback.callBack(new ArrayList<>());
            getLoadingView().changeLoadState(LoadState.FAILED);
        }
    }

    private void onOrderListFailed(Call call, Throwable throwable) throws Exception {
        getLoadingView().changeLoadState(LoadState.FAILED);
    }

    @Override
    protected int onRetry() {
        return 10;
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<BillListInfo> list) {
        return new BillListAdapter(list, 2);
    }

    /**
     * Shows the waiting dialog, then requests the same filter data as requestData. Its handlers
     * fill the option caches instead of loading orders.
     */
    private void loadFilterOptions() {
        String userId = UserPrefs.getUserId(getHostContext());
        PermissionTipHelper.getInstance().showDialog(getHostContext(), R.string.waiting, false);
        HttpApi.getReconciliationFilterData(userId, (call) -> onFilterRequest(call), (call, responseData) -> onFilterResponse(call, responseData), (call, error) -> onFilterError(call, error));
    }

    private void onFilterRequest(Call call) throws Exception {
        putCall("order_list", call);
    }

    private void onFilterResponse(Call call, String responseData) throws Exception {
        // The dialog is closed on every non-throwing response path, including an error code.
        // onFilterError closes it as well.
        PermissionTipHelper.getInstance().dismissDialog();
        ApiResult apiResult = new ApiResult<>(responseData);
        if (apiResult.code == 100) {
            // A null parse result only marks the loading view FAILED; the option caches stay
            // empty, so the next header tap requests them again.
            BillFilterListInfo filterInfo = ModelParser.parseModelIfCode("code", "result", BillFilterListInfo.class, responseData, false);
            if (filterInfo == null) {
                getLoadingView().changeLoadState(LoadState.FAILED);
                return;
            }
            ArrayList<BillFilterListInfo.OptsBean> typeOpts2 = filterInfo.getIviOpts();
            ArrayList<BillFilterListInfo.OptsBean> optsTypeInfo = filterInfo.getTypeOpts();
            // A missing time list becomes an empty one, so timeOpts is cleared and stays empty.
            if (typeOpts2 == null) {
                typeOpts2 = new ArrayList<>();
            }
            // A synthetic "all" entry with type id "0" is put at index 0 of the type options. For
            // example, server types [A, B] become [all, A, B], and picking "all" restores
            // typeFilterId to its initial "0".
            BillFilterListInfo.OptsBean allOption = new BillFilterListInfo.OptsBean();
            allOption.setTypeId("0");
            allOption.setValue(getString(R.string.filter_all));
            optsTypeInfo.add(0, allOption);
            typeOpts.clear();
            typeOpts.addAll(optsTypeInfo);
            timeOpts.clear();
            timeOpts.addAll(typeOpts2);
            // The popup follows the header the user tapped before the request began.
            if (filterMode == 1) {
                showTimePopup();
            } else {
                showTypePopup();
            }
        } else {
            // The caches are left as they were, so the next tap tries again.
            PermissionTipHelper.getInstance().showToast(getHostContext(), apiResult.message);
        }
    }

    private void onFilterError(Call call, Throwable error) throws Exception {
        PermissionTipHelper.getInstance().dismissDialog();
        RequestErrorUtils.handleError(getHostContext(), call);
    }

    /**
     * Anchors a dropdown to the header text chosen by filterMode and lists the matching cached
     * options. The row background also depends on the mode: gf_add_bg_1 for time, gf_add_bg
     * otherwise.
     */
    private void showTypePopup() {
        BillFilterPop billFilterPop = new BillFilterPop(getHostContext());
        // The copy made here is the same list given to the adapter and to the click handler, so a
        // clicked position always indexes the rows on screen.
        ArrayList<BillFilterListInfo.OptsBean> data = new ArrayList<>();
        if (filterMode == 1) {
            billFilterPop.showPopupWindow(timeText);
            data.addAll(timeOpts);
        } else {
            billFilterPop.showPopupWindow(typeText);
            data.addAll(typeOpts);
        }
        LinearLayout imageView = (LinearLayout) billFilterPop.findViewById(R.id.ll_item);
        RecyclerView recyclerView = (RecyclerView) billFilterPop.findViewById(R.id.rv_list);
        if (filterMode == 1) {
            imageView.setBackgroundResource(R.drawable.gf_add_bg_1);
        } else {
            imageView.setBackgroundResource(R.drawable.gf_add_bg);
        }
        RecyclerViewUtils.setLinearLayoutManager(getHostContext(), recyclerView, RecyclerView.VERTICAL, true);
        BillFilterAdapter adapter = new BillFilterAdapter(data);
        recyclerView.setAdapter(adapter);
        // Registers the item-click listener with the cast shown.
        adapter.setOnItemClickListener((com.chad.library.adapter.base.listener.OnItemClickListener) (adapter1, view, position) -> onTypeItemSelected(data, billFilterPop, adapter1, view, position));
    }

    /**
     * A null entry at the clicked position is ignored and the popup stays open. Otherwise the
     * popup closes, the id and label for the current mode are updated, and paging restarts at 1.
     */
    private void onTypeItemSelected(ArrayList<BillFilterListInfo.OptsBean> data, BillFilterPop billFilterPop, BaseQuickAdapter adapter, View v, int position) {
        BillFilterListInfo.OptsBean opts = data.get(position);
        if (opts == null) {
            return;
        }

        billFilterPop.dismiss();
        if (filterMode == 1) {
            timeTypeId = opts.getTypeId();
            timeText.setText(opts.getValue());
        } else {
            typeFilterId = opts.getTypeId();
            typeText.setText(opts.getValue());
        }
        // Restarting at page 1 stops the new filter from continuing at the page index the old
        // filter reached.
        setPageIndex(1);
        getLoadingView().changeLoadState(LoadState.LOADING);
    }

    /**
     * Opens the separate full popup for time options only. It is not anchored to a view and has
     * its own close button.
     */
    private void showTimePopup() {
        BillOrderLsitPop billOrderLsitPop = new BillOrderLsitPop(getHostContext());
        billOrderLsitPop.showPopupWindow();
        ArrayList<BillFilterListInfo.OptsBean> data = new ArrayList<>();
        data.addAll(timeOpts);
        // The close icon only dismisses; no filter value changes.
        billOrderLsitPop.findViewById(R.id.iv_close).setOnClickListener(v -> dismissPopup(billOrderLsitPop, v));
        RecyclerView recyclerView = (RecyclerView) billOrderLsitPop.findViewById(R.id.rv_list);
        RecyclerViewUtils.setLinearLayoutManager(getHostContext(), recyclerView, RecyclerView.VERTICAL, true);
        BillFilterAdapter adapter = new BillFilterAdapter(data);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((com.chad.library.adapter.base.listener.OnItemClickListener) (adapter1, view, position) -> onTimeItemSelected(data, billOrderLsitPop, adapter1, view, position));
    }

    /**
     * Works like onTypeItemSelected; the time label here is set through TextViewUtils.setText
     * rather than directly.
     */
    private void onTimeItemSelected(ArrayList<BillFilterListInfo.OptsBean> data, BillOrderLsitPop billOrderLsitPop, BaseQuickAdapter adapter1, View view, int position) {
        BillFilterListInfo.OptsBean opts = data.get(position);
        if (opts == null) {
            return;
        }
        billOrderLsitPop.dismiss();
        if (filterMode == 1) {
            timeTypeId = opts.getTypeId();
            TextViewUtils.setText(timeText, opts.getValue());
        } else {
            typeFilterId = opts.getTypeId();
            typeText.setText(opts.getValue());
        }
        setPageIndex(1);
        getLoadingView().changeLoadState(LoadState.LOADING);
    }

    private static void dismissPopup(BillOrderLsitPop billOrderLsitPop, View iv_close) {
        billOrderLsitPop.dismiss();
    }
}
