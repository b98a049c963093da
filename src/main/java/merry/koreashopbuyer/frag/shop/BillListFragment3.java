/*
 * Shows a paged list of "other" bill entries for the current user, filtered by an entry type and
 * by either one month or a custom date range. The header holds a type label and a time label.
 * Tapping the type label fetches the type options once, then shows them in a popup; tapping the
 * time area opens a date picker. Both pickers write the shared filter fields, set the page back to
 * 1 and return the loading view to loading, and requestData sends those fields with every page
 * request.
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
 * 对账单 其他明细
 */
public class BillListFragment3 extends BaseRefreshList<BillListInfo> {
    private TextView timeView;
    private TextView typeView;
    private LinearLayout timeLayout;
    /**
     * "0" is the same id that onOrderListLoaded gives the prepended "all" option, so the default
     * filter and that option match.
     */
    private String selectedTypeId = "0";
    /**
     * Month and the start/end range are exclusive: onTimeSelected empties the month when a range
     * is chosen and empties the range when a month is chosen.
     */
    private String selectedMonth = "";
    private String startDate = "";
    private String endDate = "";
    /**
     * Filled by the first successful filter fetch and reused after that, so later taps on the type
     * label open the popup without a new request.
     */
    private ArrayList<BillFilterListInfo.OptsBean> typeOptions = new ArrayList<>();

    public static BillListFragment3 newInstance() {
        return new BillListFragment3();
    }

    @Override
    protected void initView() {
        super.initView();

        // 设置标题
        getTitleBar().getContainer().removeAllViews();
        // The custom header replaces the title bar's contents and gets a fixed height of 90dp,
        // converted to pixels for this device.
        getTitleBar().getContainer().addView(createTopView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getHostContext(), 90.0f)));
        RecyclerViewUtils.setLinearLayoutManager(getHostContext(), recyclerView, OrientationHelper.VERTICAL, true);
        recyclerView.setBackgroundResource(R.drawable.shape_bg_white_bottom_round_10);
        getLoadingView().setState(LoadState.LOADING);
    }

    private View createTopView() {
        View view = View.inflate(getHostContext(), R.layout.transfer_center_top, null);
        timeLayout = (LinearLayout) findView(view, R.id.ll_time);
        timeView = (TextView) findView(view, R.id.tv_time);
        typeView = (TextView) findView(view, R.id.tv_type);
        typeView.setText(R.string.filter_all);// 默认全部
        // 当前日期字符串
        selectedMonth = DateUtils.formatMillis(DateUtils.currentTimeMillis(), "yyyy-MM");
        refreshMonthText();
        typeView.setOnClickListener(this::onTypeClicked);
        timeLayout.setOnClickListener(this::onRetryClick);
        return view;
    }

    private void onTypeClicked(View v) {
        // An empty cache means no filter fetch has succeeded yet; the fetch shows the popup when
        // it finishes.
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
        // Sends the page index together with all four filter fields. The first callback stores the
        // in-flight Call under "other_list", the second parses the body, and the third handles a
        // failed request.
        HttpApi.getReconciliationOtherList(getPageIndex(), userId, selectedTypeId, selectedMonth, startDate, endDate, this::loadOtherList, (call, result) -> onBillListLoaded(callback, call, result), this::onBillListError);
    }

    private void loadOtherList(Call call) throws Exception {
        putCall("other_list", call);
    }

    private void onBillListLoaded(Callback2 callback, Call call, String result) throws Exception {
        ApiResult hhApiResult = new ApiResult(result);
        // Code 100 means rows are present, 101 means no rows. Every branch hands a list to the
        // callback, even an empty one, so the base list always receives a result.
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

    private void onBillListError(Call call, Throwable t) throws Exception {
        getLoadingView().setState(LoadState.FAILED);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<BillListInfo> list) {
        return new BillListAdapter(list, 4);
    }

    @Override
    protected int onRetry() {
        return 10;
    }

    private void fetchOrderFilter() {
        String userId = UserPrefs.getUserId(getHostContext());
        // Shows a non-cancelable waiting tip, which both filter callbacks dismiss first.
        PermissionTipHelper.getInstance().show(getHostContext(), R.string.waiting, false);
        HttpApi.getReconciliationFilterData(userId, this::loadOrderList, this::onOrderListLoaded, this::onOrderListError);
    }

    private void loadOrderList(Call call) throws Exception {
        putCall("order_list", call);
    }

    private void onOrderListLoaded(Call call, String result) throws Exception {
        PermissionTipHelper.getInstance().dismiss();
        ApiResult hhApiResult = new ApiResult(result);
        // On any code but 100 the server's message is shown and the cache stays empty, so the next
        // tap tries the fetch again.
        if (hhApiResult.code != 100) {
            PermissionTipHelper.getInstance().show(getHostContext(), hhApiResult.message);
            return;
        }
        BillFilterListInfo info = ModelParser.parseModelIfCode("code", "result", BillFilterListInfo.class, result, false);
        // A body that does not parse marks the list's loading view as failed and leaves the popup
        // closed.
        if (info == null) {
            getLoadingView().setState(LoadState.FAILED);
            return;
        }
        ArrayList<BillFilterListInfo.OptsBean> datas = info.getOtherOpts();
        if (datas == null) {
            datas = new ArrayList<>();
        }
        BillFilterListInfo.OptsBean allBean = new BillFilterListInfo.OptsBean();
        allBean.setTypeId("0");  // 全部
        allBean.setValue(getString(R.string.filter_all));
        // Putting "all" at index 0 puts it first in the popup. Choosing it sets selectedTypeId
        // back to "0".
        datas.add(0, allBean);
        // Clearing before adding keeps the cache free of duplicate entries if this handler runs
        // more than once.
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
        // The adapter is built over typeOptions itself, so a click position indexes that same list
        // in onFilterItemSelected.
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
        // Page 1 together with the loading state is the same start sequence initView uses, now
        // applied with the new type id.
        setPageIndex(1);
        getLoadingView().setState(LoadState.LOADING);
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
            // Clearing the month means requestData sends only the range.
            this.selectedMonth = "";
            this.startDate = NumberUtils.normalize(startTime);
            this.endDate = NumberUtils.normalize(endTime);
            StringBuilder stringBuilder = new StringBuilder();
            // An empty or "0" bound counts as unset. Both set gives "start - end", one set gives
            // that value alone, and none gives an empty label.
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
            // The range label uses a smaller text size than the 30 used for a month label.
            timeView.setTextSize(13);
        }
        setPageIndex(1);
        getLoadingView().setState(LoadState.LOADING);
    }

    private void refreshMonthText() {
        // Strips one leading "0" from the whole month string before it is split.
        if (!TextUtils.isEmpty(selectedMonth) && selectedMonth.startsWith("0")) {
            selectedMonth = selectedMonth.substring(1);
        }
        if (!TextUtils.isEmpty(selectedMonth) && selectedMonth.contains("-")) {
            // Takes the part after the first "-"; a month part such as "03" is normalized and then
            // loses its leading zero, so the label is formatted with "3".
            String monthV = selectedMonth.split("-")[1];
            monthV = NumberUtils.normalize(monthV);
            if (!TextUtils.isEmpty(monthV) && monthV.startsWith("0")) {
                monthV = monthV.substring(1);
            }
            TextViewUtils.setText(timeView, String.format(getString(R.string.text_month), monthV));
        } else {
            // Without a "-", the month string is formatted as it stands, including an empty
            // string.
            timeView.setText(String.format(getString(R.string.text_month), selectedMonth));
        }
    }
}
