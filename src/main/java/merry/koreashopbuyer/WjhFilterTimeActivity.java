/*
 * Lets the user pick a start and an end date for an order filter and returns them to the caller.
 * Each row opens a year-month-day wheel picker whose choice is written into that row's text view
 * as "yyyy-MM-dd". The end date can only be picked after a start date is set. The top bar's extra
 * button becomes the confirm action; when both dates are set the start must be strictly earlier
 * than the end, and the texts are returned as the "startTime" and "endTime" extras with RESULT_OK
 * before the activity finishes.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.util.DateUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;

import java.util.Date;

import merry.koreashopbuyer.wheelview.WheelDatePicker;

/**
 * 筛选订单的时间段
 */
public class WjhFilterTimeActivity extends BaseInitActivity implements View.OnClickListener {

    private LinearLayout startTimeLayout;
    private TextView startTimeView;
    private LinearLayout endTimeLayout;
    private TextView endTimeView;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_wjh_filter_time, null);
        startTimeLayout = (LinearLayout) getViewByID(view, R.id.ll_wjh_ft_start_time);
        startTimeView = (TextView) getViewByID(view, R.id.tv_wjh_ft_start_time);
        endTimeLayout = (LinearLayout) getViewByID(view, R.id.ll_wjh_ft_end_time);
        endTimeView = (TextView) getViewByID(view, R.id.tv_wjh_ft_end_time);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.order_filter);
        HHTopViewManagerImp managerImp = getTopManager().getTopViewManager();
        // The confirm button is set up only when the top bar is a DefaultTopView; with any other
        // top view there is no confirm click.
        if (managerImp instanceof DefaultTopView) {
            DefaultTopView topView = (DefaultTopView) managerImp;
            topView.getMoreView().setText(R.string.sure);
            topView.getMoreView().setTextColor(Color.WHITE);
            // Its clicks arrive in onClick under the hh_tv_top_more id.
            topView.getMoreView().setOnClickListener(this);
        }
    }

    @Override
    public void initListeners() {
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }

    /**
     * 选择时间
     *
     * @param textView 时间文本控件
     */
    private void pickDate(final TextView textView) {
        // A new picker is made on each tap, and the listener writes into whichever text view was
        // passed in.
        WheelDatePicker wheelDatePicker = new WheelDatePicker(getPageContext(), WheelDatePicker.DateMode.YEAR_MONTH_DAY);
        wheelDatePicker.setOnDateSelectListener(new WheelDatePicker.DateSelectListener() {
            @Override
            public void onDateSelected(Date date) {
                // onClick reads this text back and parses it with the same pattern, so both places
                // must use one format.
                String time = DateUtils.formatDate(date, "yyyy-MM-dd");
                textView.setText(time);
            }
        });
        // Opens at the bottom of the page with today as the initial date.
        wheelDatePicker.show(getBaseParentLayout(), Gravity.BOTTOM, 0, 0, new Date());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wjh_ft_start_time:
                pickDate(startTimeView);
                break;
            case R.id.ll_wjh_ft_end_time:
                // The end date can be picked only after a start date is set; otherwise a toast
                // asks for the start date.
                String startTime = startTimeView.getText().toString().trim();
                if (TextUtils.isEmpty(startTime)) {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.please_choose_start_time);
                } else {
                    pickDate(endTimeView);
                }
                break;
            case R.id.hh_tv_top_more:
                Intent intent = new Intent();
                String startTime01 = startTimeView.getText().toString().trim();
                String endTime01 = endTimeView.getText().toString().trim();
                // The range is checked only when both dates are set; if either is empty the texts,
                // including empty ones, are returned without a check.
                if (!TextUtils.isEmpty(startTime01) && !TextUtils.isEmpty(endTime01)) {
                    Date startDate = DateUtils.parseDate(startTime01, "yyyy-MM-dd");
                    Date endDate = DateUtils.parseDate(endTime01, "yyyy-MM-dd");
                    // The difference is taken in seconds: a start one day after the end gives
                    // 86400, and equal dates give 0, so both are rejected and the start must fall
                    // on an earlier day.
                    int result = (int) ((startDate.getTime() - endDate.getTime()) / 1000);
                    if (result >= 0) {
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.start_small_end);
                    } else {
                        intent.putExtra("startTime", startTime01);
                        intent.putExtra("endTime", endTime01);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    intent.putExtra("startTime", startTime01);
                    intent.putExtra("endTime", endTime01);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                overridePendingTransition(0, R.anim.timepicker_anim_exit_bottom);
                break;
        }
    }
}
