/*
 * Shows the signed-in user's bill list, one page at a time, below a header with a month or
 * date-range picker and a search box. The header's listeners write keyword, yearMonth, startTime
 * and endTime, reset the page index to 1 and set the loading view to LOADING. requestData sends
 * those four filters with the page index and user id to the tracking-record endpoint and passes
 * the parsed rows back through the callback. After the picker is used, either yearMonth or the
 * start/end pair is set, and the other is cleared to "".
 */
package merry.koreashopbuyer.frag.shop;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.zenvirix.ddm.model.ApiResult;
import com.zenvirix.hhsoftsdkkit.base.BaseRefreshList;
import com.zenvirix.hhsoftsdkkit.contract.Callback2;
import com.zenvirix.hhsoftsdkkit.contract.LoadState;
import com.zenvirix.hhsoftsdkkit.util.DateUtils;
import com.zenvirix.hhsoftsdkkit.util.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.adapter3.BillListAdapter;
import merry.koreashopbuyer.network.HttpApi;
import merry.koreashopbuyer.model.index.BillListInfo;
import merry.koreashopbuyer.util.ClipboardUtils;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.TextViewUtils;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.view.pop.DatePopHelper;

/**
 * 账单列表
 */
public class BillListFragment extends BaseRefreshList<BillListInfo> {

    /**
     * Assigned in createHeaderView, so refreshTimeText and the picker callback rely on initView
     * having built the header first.
     */
    private TextView timeView;
    /**
     * Filters sent with every request; an empty string means that filter is not applied.
     */
    private String keyword = "",
            yearMonth = "",
            startTime = "",
            endTime = "";

    public static BillListFragment newInstance() {
        return new BillListFragment();
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().getContainer().removeAllViews();
        // The header replaces everything in the title bar container; -1 is MATCH_PARENT width, and
        // the height is 90dp converted to pixels.
        getTitleBar().getContainer().addView(createHeaderView(), new LinearLayout.LayoutParams(-1, DensityUtils.dip2px(getHostContext(), 90.0F)));
        RecyclerViewUtils.setLinearLayoutManager(getHostContext(), recyclerView, 1, true);
        recyclerView.setBackgroundResource(R.drawable.shape_bg_white_bottom_round_10);
        //转换为loading状态
        getLoadingView().changeLoadState(LoadState.LOADING);
    }

    private View createHeaderView() {
        View headView = View.inflate(getHostContext(), R.layout.transfer_center_top, null);
        LinearLayout timeLayout = (LinearLayout) findView(headView, R.id.ll_time);
        timeView = (TextView) findView(headView, R.id.tv_time);
        TextView typeView = (TextView) findView(headView, R.id.tv_type);
        EditText editText = (EditText) findView(headView, R.id.et_no);
        typeView.setVisibility(View.GONE);
        editText.setVisibility(View.VISIBLE);
        // Only the keyboard's search action is consumed; any other action returns false, so the
        // default editor handling still runs.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyword = editText.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    keyword = "";
                }
                //手动刷新列表
                setPageIndex(1);
                // Resetting to page 1 first makes the new keyword start from the top of the list
                // rather than the current page.
                getLoadingView().changeLoadState(LoadState.LOADING);
                //强制收起键盘
                ClipboardUtils.hideSoftInput(getHostContext(), (View) editText);
                return true;
            }
            return false;
        });

        // Defaults the filter to the current month in "yyyy-MM" form before the label is first
        // drawn.
        yearMonth = DateUtils.formatMillis(DateUtils.currentTimeMillis(), "yyyy-MM");
        refreshTimeText();
        // Tapping the time area opens the date picker through onRetryClick.
        timeLayout.setOnClickListener(this::onRetryClick);

        return headView;
    }

    private void onRetryClick(View v) {
        showTimePicker();
    }

    @Override
    protected void requestData(Callback2 callback) {
        HttpApi.getTrackingRecordList(getPageIndex(), UserPrefs.getUserId(getHostContext()),
                keyword, yearMonth, startTime, endTime, call -> {

                    // Stores the call under the key "logistics_list" in the base class.
                    putCall("logistics_list", call);
                }, (call, response) -> {

                    ApiResult apiResult = new ApiResult(response);
                    // Code 100 parses rows from "result"; 101 returns an empty list and shows
                    // NODATA; any other code returns an empty list and shows FAILED. A network
                    // error only sets FAILED and never invokes the callback.
                    if (apiResult.code == 100) {

                        callback.callBack(ModelParser.parseModelListIfCode("code", "result", BillListInfo.class, response, false));
                    } else if (apiResult.code == 101) {
                        callback.callBack(new ArrayList<>(0));
                        getLoadingView().changeLoadState(LoadState.NODATA);
                    } else {
                        callback.callBack(new ArrayList<>(0));
                        getLoadingView().changeLoadState(LoadState.FAILED);
                    }
                }, (call, throwable) -> getLoadingView().changeLoadState(LoadState.FAILED));
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<BillListInfo> modelList) {
        return new BillListAdapter(modelList, 3);
    }

    /**
     * 选择时间
     */
    private void showTimePicker() {
        DatePopHelper.getInstance().show(getHostContext(), (type, time1, time2, time3) -> {
            Log.e("HHHHHHHHH select time ", time1 + "  -  " + time2 + "  -  " + time3);
            // Type 1 is month mode and uses time1; any other type is range mode and uses time2 and
            // time3 as start and end.
            if (type == 1) {
                yearMonth = time1;
                startTime = "";
                endTime = "";
                refreshTimeText();
                // The month label uses a large 30sp text, while the range label below uses 14sp.
                timeView.setTextSize(30);
            } else {
                yearMonth = "";
                // Both ends pass through NumberUtils.format, and the label code below treats an
                // empty value or "0" as unset.
                startTime = NumberUtils.format(time2);
                endTime = NumberUtils.format(time3);

                // Builds "start - end" when both ends are set, just one end when only one is set,
                // or an empty label; for example, start "A" with end "0" gives "A".
                StringBuilder timeInfo = new StringBuilder();
                if (!TextUtils.isEmpty(startTime) && !"0".equals(startTime)) {
                    timeInfo.append(startTime);
                    if (!TextUtils.isEmpty(endTime) && !"0".equals(endTime)) {
                        timeInfo.append(" - ");
                    }
                }
                if (!TextUtils.isEmpty(endTime) && !"0".equals(endTime)) {
                    timeInfo.append(endTime);
                }
                timeView.setText(timeInfo.toString());
                timeView.setTextSize(14);
            }
            //手动刷新列表
            setPageIndex(1);
            getLoadingView().changeLoadState(LoadState.LOADING);
        });
    }

    /**
     * 刷新时间选项
     */
    private void refreshTimeText() {
        // Drops one leading zero from yearMonth before formatting.
        if (!TextUtils.isEmpty(yearMonth)) {
            if (yearMonth.startsWith("0")) {
                yearMonth = yearMonth.substring(1);
            }
        }

        if (!TextUtils.isEmpty(yearMonth)) {
            if (yearMonth.contains("-")) {
                // Takes the part after the first "-" as the month and strips its leading zero, so
                // "05" is shown as "5".
                String[] strings = yearMonth.split("-");
                String month = NumberUtils.format(strings[1]);
                if (!TextUtils.isEmpty(month) && month.startsWith("0")) {
                    month = month.substring(1);
                }

                TextViewUtils.setStyledText(timeView, String.format(getString(R.string.text_month), month));
            } else {
                timeView.setText(String.format(getString(R.string.text_month), yearMonth));
            }
        } else {
            // An empty yearMonth still fills the month template, using an empty string.
            timeView.setText(String.format(getString(R.string.text_month), yearMonth));
        }
    }

    @Override
    protected int onRetry() {
        return 10;
    }
}
