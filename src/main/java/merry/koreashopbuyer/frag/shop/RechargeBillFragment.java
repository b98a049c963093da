/*
 * Shows a paged list of recharge records for the current user, filtered by a recharge type and by
 * either one month or a custom date range. Taps on the header's type label fetch the recharge type
 * options once and then show them in a popup. Taps on the time area open a date picker. Each
 * picker writes the shared filter fields, sets the page back to 1 and returns the loading view to
 * loading. requestData sends those fields with every page request, and the server's code 100, 101
 * or anything else becomes rows, no data, or failure.
 */
package merry.koreashopbuyer.frag.shop;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.zenvirix.ddm.model.ApiResult;
import com.zenvirix.hhsoftsdkkit.base.BaseRefreshList;
import com.zenvirix.hhsoftsdkkit.contract.Callback2;
import com.zenvirix.hhsoftsdkkit.contract.LoadState;
import com.zenvirix.hhsoftsdkkit.util.DateUtils;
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
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.TextViewUtils;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.view.pop.BillFilterPop;
import merry.koreashopbuyer.view.pop.DatePopHelper;

import retrofit2.Call;

/**
 * <p/>
 * 对账单 充值明细
 */
public class RechargeBillFragment extends BaseRefreshList<BillListInfo> {
    private TextView timeView;
    private TextView typeView;
    /**
     * "0" matches the id of the "all" option that onOrderListLoaded prepends, so the first request
     * uses the unfiltered type.
     */
    private String selectedTypeId = "0";
    /**
     * Either this month or the start/end pair is filled, never both, because onTimeSelected clears
     * whichever mode was not chosen.
     */
    private String selectedMonth = "";
    private String startDate = "";
    private String endDate = "";
    /**
     * Filled by the first successful filter fetch and reused afterwards; while it is empty, a tap
     * on the type label triggers a new fetch.
     */
    private ArrayList<BillFilterListInfo.OptsBean> typeOptions = new ArrayList<>();

    public static RechargeBillFragment newInstance() {
        return new RechargeBillFragment();
    }

    @Override
    protected void initView() {
        super.initView();

        // 设置标题
        getTitleBar().getContainer().removeAllViews();
        // Replaces the title bar's contents with the filter header at a fixed 90dp height,
        // converted to pixels.
        getTitleBar().getContainer().addView(createTopView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getHostContext(), 90.0f)));
        RecyclerViewUtils.setLinearLayoutManager(getHostContext(), recyclerView, OrientationHelper.VERTICAL, true);
        recyclerView.setBackgroundResource(R.drawable.shape_bg_white_bottom_round_10);
        getLoadingView().setState(LoadState.LOADING);
    }

    private View createTopView() {
        View view = View.inflate(getHostContext(), R.layout.transfer_center_top, null);
        LinearLayout timeLayout = (LinearLayout) findView(view, R.id.ll_time);
        timeView = (TextView) findView(view, R.id.tv_time);
        typeView = (TextView) findView(view, R.id.tv_type);
        // The list opens on the current month in "yyyy-MM" form with no range set. typeView keeps
        // the layout's text until a type is picked.
        selectedMonth = DateUtils.formatMillis(DateUtils.currentTimeMillis(), "yyyy-MM");
        refreshMonthText();
        typeView.setOnClickListener(this::onTypeClicked);
        timeLayout.setOnClickListener(this::onRetryClick);
        return view;
    }

    private void onTypeClicked(View v) {
        // An empty cache means no fetch has succeeded yet; onOrderListLoaded opens the popup once
        // the options arrive.
        if (typeOptions.isEmpty()) {
            fetchOrderFilter();
        } else {
            showFilterPop();
        }
    }

    private void onRetryClick(View v) {
        showTimePicker();
    }

    @Override
    protected void requestData(final Callback2 callback) {
        String userId = UserPrefs.getUserId(getHostContext());
        // Sends the page index with all four filter fields. The Call is stored under
        // "recharge_list", the body goes to onBillLoaded, and a failed request goes to
        // onBillError.
        HttpApi.getRechargeRecordList(getPageIndex(), userId, selectedTypeId, selectedMonth, startDate, endDate, this::loadRechargeList, (call, result) -> onBillLoaded(callback, call, result), this::onBillError);
    }

    private void loadRechargeList(Call call) throws Exception {
        putCall("recharge_list", call);
    }

    private void onBillLoaded(Callback2 callback, Call call, String result) throws Exception {
        ApiResult hhApiResult = new ApiResult(result);
        // 100 means rows are present and 101 means none. Every branch still calls the callback,
        // passing an empty list when there are no rows, so the base list gets a result every time.
        if (hhApiResult.code == 100) {
            List<BillListInfo> modelList = ModelParser.parseModelListIfCode("code", "result", BillListInfo.class, result, false);
            callback.callBack(modelList);
        } else if (hhApiResult.code == 101) {
            callback.callBack(new ArrayList<>());
            getLoadingView().setState(LoadState.NODATA);
        } else {
            callback.callBack(new ArrayList<>());
            getLoadingView().setState(LoadState.FAILED);
        }
    }

    private void onBillError(Call call, Throwable t) throws Exception {
        getLoadingView().setState(LoadState.FAILED);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<BillListInfo> list) {
        return new BillListAdapter(list, 1);
    }

    @Override
    protected int onRetry() {
        return 10;
    }

    private void showTimePicker() {
        DatePopHelper.getInstance().show(getHostContext(), this::onTimeSelected);
    }

    private void onTimeSelected(int type, String month, String startTime, String endTime) {
        Log.e("HHHHHHHHH select time ", month + "  -  " + startTime + "  -  " + endTime);
        // Type 1 is a month choice; any other type value is taken as a start/end range.
        if (type == 1) {    // 按月查询
            this.selectedMonth = month;
            this.startDate = "";
            this.endDate = "";
            refreshMonthText();
            timeView.setTextSize(30);
        } else {    // 自定义时间范围查询
            if (TextUtils.isEmpty(startDate)) {
                startDate = "0";
            }
            if (TextUtils.isEmpty(endDate)) {
                endDate = "0";
            }
            this.selectedMonth = "";
            // The picked start and end are normalized and replace whatever the two fields held
            // before.
            this.startDate = NumberUtils.normalize(startTime);
            this.endDate = NumberUtils.normalize(endTime);
            StringBuilder stringBuilder = new StringBuilder();
            // Empty or "0" bounds are skipped. Both present gives "start - end", a single bound is
            // shown alone, and none leaves the label empty.
            if (!TextUtils.isEmpty(startDate) && !"0".equals(startDate)) {
                stringBuilder.append(startDate);
                if (!TextUtils.isEmpty(endDate) && !"0".equals(endDate)) {
                    stringBuilder.append(" - ");
                }
            }
            if (!TextUtils.isEmpty(endDate) && !"0".equals(endDate)) {
                stringBuilder.append(endDate);
            }
            timeView.setText(stringBuilder.toString());
            // Range text is drawn at 14, much smaller than the 30 used for a month label.
            timeView.setTextSize(14);
        }
        setPageIndex(1);
        getLoadingView().setState(LoadState.LOADING);
    }

    private void refreshMonthText() {
        // One leading "0" is removed from the stored month string itself, not only from the label.
        if (!TextUtils.isEmpty(selectedMonth) && selectedMonth.startsWith("0")) {
            selectedMonth = selectedMonth.substring(1);
        }
        if (!TextUtils.isEmpty(selectedMonth) && selectedMonth.contains("-")) {
            // Uses the part after the first "-". A month part such as "03" is normalized and then
            // trimmed to "3" before it is placed into the month label.
            String monthV = selectedMonth.split("-")[1];
            monthV = NumberUtils.normalize(monthV);
            if (!TextUtils.isEmpty(monthV) && monthV.startsWith("0")) {
                monthV = monthV.substring(1);
            }
            TextViewUtils.setText(timeView, String.format(getString(R.string.text_month), monthV));
        } else {
            // A month string without "-", including an empty one, is placed into the label as it
            // stands.
            timeView.setText(String.format(getString(R.string.text_month), selectedMonth));
        }
    }

    private void fetchOrderFilter() {
        String userId = UserPrefs.getUserId(getHostContext());
        // The waiting tip cannot be cancelled; both filter callbacks dismiss it before doing
        // anything else.
        PermissionTipHelper.getInstance().show(getHostContext(), R.string.waiting, false);
        HttpApi.getReconciliationFilterData(userId, this::loadOrderList, this::onOrderListLoaded, this::onOrderListError);
    }

    private void loadOrderList(Call call) throws Exception {
        putCall("order_list", call);
    }

    private void onOrderListLoaded(Call call, String result) throws Exception {
        PermissionTipHelper.getInstance().dismiss();
        ApiResult hhApiResult = new ApiResult(result);
        // A code other than 100 shows the server message and leaves the cache empty, so the next
        // tap fetches again.
        if (hhApiResult.code != 100) {
            PermissionTipHelper.getInstance().show(getHostContext(), hhApiResult.message);
            return;
        }
        BillFilterListInfo info = ModelParser.parseModelIfCode("code", "result", BillFilterListInfo.class, result, false);
        // If the body does not parse, the main list's loading view is set to failed and no popup
        // opens.
        if (info == null) {
            getLoadingView().setState(LoadState.FAILED);
            return;
        }
        // Only the recharge option group is used from the shared filter response.
        ArrayList<BillFilterListInfo.OptsBean> datas = info.getRechargeOpts();
        if (datas == null) {
            datas = new ArrayList<>();
        }
        BillFilterListInfo.OptsBean allBean = new BillFilterListInfo.OptsBean();
        allBean.setTypeId("0");  // 全部
        allBean.setValue(getString(R.string.filter_all));
        // "All" goes to index 0 with id "0", the same id as the default selectedTypeId.
        datas.add(0, allBean);
        // The cache is replaced, not appended to, so no duplicate options build up.
        typeOptions.clear();
        typeOptions.addAll(datas);
        showFilterPop();
    }

    private void onOrderListError(Call call, Throwable t) throws Exception {
        PermissionTipHelper.getInstance().dismiss();
        RequestErrorUtils.handleError(getHostContext(), call);
    }

    private void showFilterPop() {
        BillFilterPop pop = new BillFilterPop(getHostContext());
        pop.showPopupWindow(typeView);
        RecyclerView filterRecyclerView = (RecyclerView) pop.findViewById(R.id.rv_list);
        RecyclerViewUtils.setLinearLayoutManager(getHostContext(), filterRecyclerView, OrientationHelper.VERTICAL, true);
        // The adapter holds typeOptions itself, so the position passed to the click handler
        // indexes that list directly.
        BillFilterAdapter adapter = new BillFilterAdapter(typeOptions);
        filterRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((com.chad.library.adapter.base.listener.OnItemClickListener) (quickAdapter, v, position) -> {
            onFilterItemSelected(pop, quickAdapter, v, position);
        });
    }

    private void onFilterItemSelected(BillFilterPop pop, com.chad.library.adapter.base.BaseQuickAdapter quickAdapter, View v, int position) {
        BillFilterListInfo.OptsBean bean = typeOptions.get(position);
        if (bean == null) {
            return;
        }
        selectedTypeId = bean.getTypeId();
        pop.dismiss();
        typeView.setText(bean.getValue());
        // Going back to page 1 with the loading state repeats the start sequence from initView,
        // now using the chosen type id.
        setPageIndex(1);
        getLoadingView().setState(LoadState.LOADING);
    }
}
