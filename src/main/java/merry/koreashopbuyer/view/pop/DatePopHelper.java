/*
 * Runs the bill date popup with two tabs: a single month, or a custom start and end range. A wheel
 * picker embedded in flMonth reports each change to onTimeSelected. That method writes into
 * selectedMonth or into startDate and endDate, depending on selectType and timeTarget. Confirm
 * checks that the start is not after the end and passes the result to OnSelectListener. All this
 * state is held in instance fields.
 */
package merry.koreashopbuyer.view.pop;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.util.DateUtils;
import com.zenvirix.hhsoftsdkkit.util.PermissionTipHelper;

import java.util.Calendar;
import java.util.Date;

import merry.koreashopbuyer.R;

/**
 * 账单
 */
public class DatePopHelper {

    private TextView tvMonth, tvDate;
    /**
     * Reset to the current year and month on each picker rebuild, with an unpadded month such as
     * 3. Picker changes write it with two digits.
     */
    private String selectedMonth = "";
    private String startDate = "";
    private String endDate = "";
    private View lineDate, lineMonth;
    private LinearLayout llCustom;
    /**
     * 1 means the month tab is active and 2 means the custom range tab is active.
     */
    private int selectType = 1;
    private FrameLayout flDelete;
    private TextView tvStartTime;
    private TextView tvEndTime;
    /**
     * 1 means picker changes and clear act on the start date, and 2 means they act on the end
     * date.
     */
    private int timeTarget = 1;
    private View lineStartTime, lineEndTime;

    private FrameLayout flCustomItem;

    private FrameLayout flMonth;

    private static final DatePopHelper instance = new DatePopHelper();

    private DatePopHelper() {
    }

    public static DatePopHelper getInstance() {
        // Each call returns a new helper, so no selection carries over from one popup to the next.
        return new DatePopHelper();
    }

    public void show(Context context,OnSelectListener onSelectListener) {
        BillDatePop billDatePop = new BillDatePop(context);
        // The popup is shown first, then its views are looked up from the content inflated in its
        // constructor.
        billDatePop.showPopupWindow();

        ImageView ivClose = billDatePop.findViewById(R.id.iv_close);
        LinearLayout llMonth = billDatePop.findViewById(R.id.ll_month);
        tvMonth = billDatePop.findViewById(R.id.tv_month);
        lineMonth = billDatePop.findViewById(R.id.v_line_1);
        LinearLayout llDate = billDatePop.findViewById(R.id.ll_date);
        tvDate = billDatePop.findViewById(R.id.tv_date);
        lineDate = billDatePop.findViewById(R.id.v_line_2);
        llCustom = billDatePop.findViewById(R.id.ll_custom);
        flCustomItem = billDatePop.findViewById(R.id.fl_custom_item);
        flDelete = billDatePop.findViewById(R.id.fl_delete);
        LinearLayout llStartTime = billDatePop.findViewById(R.id.ll_start_time);
        tvStartTime = billDatePop.findViewById(R.id.tv_start_time);
        lineStartTime = billDatePop.findViewById(R.id.v_line_start_time);
        LinearLayout llEndTime = billDatePop.findViewById(R.id.ll_end_time);
        tvEndTime = billDatePop.findViewById(R.id.tv_end_time);
        lineEndTime = billDatePop.findViewById(R.id.v_line_end_time);
        flMonth = billDatePop.findViewById(R.id.fl_month);
        TextView tvSure = billDatePop.findViewById(R.id.tv_sure);

        // The picker is built into flMonth, so it has to come after the view lookups.
        initTimePicker(context);

        ivClose.setOnClickListener(v -> billDatePop.dismiss());

        //选择月份
        llMonth.setOnClickListener(v -> {
            selectType = 1;
            updateTabs(selectType);
            // The picker is rebuilt on each tab switch so the day column matches the active tab.
            initTimePicker(context);
        });
        //选择自定义日期
        llDate.setOnClickListener(v -> {
            selectType = 2;
            updateTabs(selectType);
            initTimePicker(context);
            // Switching to the range tab fills an empty start date with today.
            if (TextUtils.isEmpty(startDate))
                startDate = DateUtils.formatMillis(DateUtils.currentTimeMillis(), "yyyy-MM-dd");
            tvStartTime.setText(startDate);
        });

        //点击清除
        flDelete.setOnClickListener(v -> {
            // Clear acts only on the field that timeTarget points to.
            if (timeTarget == 1) {
                tvStartTime.setText("");
                startDate = "";
            } else {
                tvEndTime.setText("");
                endDate = "";
            }
        });
        //点击开始时间
        llStartTime.setOnClickListener(v -> {
            timeTarget = 1;
            updateTimeTabs(timeTarget);
        });
        llEndTime.setOnClickListener(v -> {
            timeTarget = 2;
            updateTimeTabs(timeTarget);
            // Focusing the end field fills an empty end date with today.
            if (TextUtils.isEmpty(endDate))
                endDate = DateUtils.formatMillis(DateUtils.currentTimeMillis(), "yyyy-MM-dd");
            tvEndTime.setText(endDate);
        });

        //确定
        tvSure.setOnClickListener(v -> {
            //开始日期不能晚于结束日期
            if (selectType != 1
                    && !TextUtils.isEmpty(endDate)
                    && DateUtils.parseMillis(startDate, "yyyy-MM-dd")
                    > DateUtils.parseMillis(endDate, "yyyy-MM-dd")) {
                PermissionTipHelper.getInstance().showToast(context, context.getString(R.string.starttime_cont_big_endtime));
                return;
            }
            // Month mode always reports, even if the user never scrolled. Range mode reports only
            // when at least one date is set, and the popup closes either way.
            if (selectType == 1) {
                onSelectListener.onSelect(selectType,selectedMonth,"","");
            } else if (!TextUtils.isEmpty(startDate) || !TextUtils.isEmpty(endDate)) {
                onSelectListener.onSelect(selectType,"",startDate,endDate);
            }
            billDatePop.dismiss();

        });

    }

    /**
     * 初始化时间选择器
     */
    private void initTimePicker(Context context) {

        //时间选择器
        Calendar startDate, endDate;

        startDate = Calendar.getInstance();
        // The selectable range runs from 1 January 2020 (month index 0) up to now, and the wheel
        // starts at now.
        startDate.set(2020, 0, 1, 0, 0);
        endDate = Calendar.getInstance();
        endDate.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH), Calendar.getInstance().get(Calendar.HOUR), Calendar.getInstance().get(Calendar.MINUTE));
        Calendar.getInstance();
        // Rebuilding resets the month, so switching tabs drops any month chosen earlier.
        selectedMonth = Calendar.getInstance().get(Calendar.YEAR) + "-" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
        // The confirm callback is empty. Values arrive only through the selection-change listener
        // below, while the wheels move.
        com.bigkoo.pickerview.view.TimePickerView pvTime = new com.bigkoo.pickerview.builder.TimePickerBuilder(context, (date, v) -> {
                })
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                })
                .setTimeSelectChangeListener(date -> onTimeSelected(date))//选择变化时记录选中的日期
                .setType(new boolean[]{true, true, selectType == 2, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setDividerColor(Color.parseColor("#d6d6d6"))
                .setContentTextSize(14)
                .setDate(endDate)
                .setTextColorCenter(Color.parseColor("#333333"))
                .setTextColorOut(Color.parseColor("#999999"))
                .setRangDate(startDate, endDate)//可选范围：2020-01-01 至今
                .setLineSpacingMultiplier(2.5F)
                .setDecorView(flMonth)
                .setOutSideColor(0)
                .setOutSideCancelable(false)
                .build();
        // The embedded picker ignores the back key and outside taps; only the popup's own controls
        // close it.
        pvTime.setKeyBackCancelable(false);
        pvTime.show();
    }

    private void onTimeSelected(Date date) {
        // Month mode keeps only "yyyy-MM". Range mode also shows the chosen date in the targeted
        // field.
        if (selectType == 1) {
            selectedMonth = DateUtils.formatDate(date, "yyyy-MM");
        } else {
            if (timeTarget == 1) {
                startDate = DateUtils.formatDate(date, "yyyy-MM-dd");
                tvStartTime.setText(startDate);
            } else {
                endDate = DateUtils.formatDate(date, "yyyy-MM-dd");
                tvEndTime.setText(endDate);
            }
        }
    }

    /**
     * The active tab gets the accent colour and its underline, and the custom range area is
     * visible only in range mode.
     */
    private void updateTabs(int selectType) {
        if (selectType == 1) {
            tvMonth.setTextColor(Color.parseColor("#F65D7D"));
            tvDate.setTextColor(Color.parseColor("#323232"));
            lineMonth.setVisibility(View.VISIBLE);
            lineDate.setVisibility(View.INVISIBLE);

            llCustom.setVisibility(View.GONE);
            flCustomItem.setVisibility(View.GONE);

        } else {
            tvDate.setTextColor(Color.parseColor("#F65D7D"));
            tvMonth.setTextColor(Color.parseColor("#323232"));
            lineDate.setVisibility(View.VISIBLE);
            lineMonth.setVisibility(View.INVISIBLE);

            llCustom.setVisibility(View.VISIBLE);
            flCustomItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same highlighting scheme, applied to whichever date field is being edited.
     */
    private void updateTimeTabs(int timeTarget) {
        if (timeTarget == 1) {
            tvStartTime.setTextColor(Color.parseColor("#F65D7D"));
            lineStartTime.setBackgroundColor(Color.parseColor("#F65D7D"));
            tvEndTime.setTextColor(Color.parseColor("#323232"));
            lineEndTime.setBackgroundColor(Color.parseColor("#323232"));
        } else {
            tvStartTime.setTextColor(Color.parseColor("#323232"));
            lineStartTime.setBackgroundColor(Color.parseColor("#323232"));
            tvEndTime.setTextColor(Color.parseColor("#F65D7D"));
            lineEndTime.setBackgroundColor(Color.parseColor("#F65D7D"));
        }
    }

    /**
     * month is filled only for type 1, and start and end only for type 2. The unused arguments are
     * empty strings.
     */
    public interface OnSelectListener {
        void onSelect(int selectType,String month,String start,String end);
    }
}
