/*
 * A popup that slides up from the bottom with a spinner-style DatePicker under a cancel/OK row.
 * The constructor builds the view tree and wires both buttons. show() moves the spinners to a
 * given date before it displays the popup. OK dismisses the popup and, when a listener is set,
 * passes it the picked day as a Date at the start of that day.
 */
package merry.koreashopbuyer.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择弹框：底部弹出年、月、日滚轮，点“确定”把选中的日期交给DateSelectListener。
 */
public class WheelDatePicker extends PopupWindow {

    /**
     * 选择的内容
     */
    public enum DateMode {
        YEAR_MONTH_DAY
    }

    public interface DateSelectListener {
        void onDateSelected(Date date);
    }

    /**
     * The only source of the picked date; setYearRange and show both work on it directly.
     */
    private final DatePicker datePicker;
    private DateSelectListener listener;

    public WheelDatePicker(Context context, DateMode mode) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancelView = createButton(context, android.R.string.cancel);
        TextView sureView = createButton(context, android.R.string.ok);
        View space = new View(context);
        buttons.addView(cancelView);
        // A zero-width view with weight 1 takes all the spare room, pushing cancel to the left
        // edge and OK to the right.
        buttons.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        buttons.addView(sureView);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The Holo date picker style shows spinners (wheels) instead of a calendar.
        datePicker = new DatePicker(context, null, 0, android.R.style.Widget_Holo_DatePicker);
        // Hides the calendar grid that some styles show next to the spinners.
        datePicker.setCalendarViewShown(false);
        LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pickerParams.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(datePicker, pickerParams);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // A background is set along with outside touch, so a tap outside the popup dismisses it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        cancelView.setOnClickListener(v -> dismiss());
        sureView.setOnClickListener(v -> {
            // The popup is dismissed before the listener runs, so a listener that opens another
            // screen does not find this popup still showing.
            dismiss();
            if (listener != null) {
                Calendar calendar = Calendar.getInstance();
                // Clearing first zeroes the time fields, so the date is midnight of the picked day
                // rather than today's current time.
                calendar.clear();
                // DatePicker and Calendar both count months from 0, so the month needs no
                // conversion.
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                listener.onDateSelected(calendar.getTime());
            }
        });
    }

    private static TextView createButton(Context context, int textRes) {
        TextView textView = new TextView(context);
        textView.setText(textRes);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 12 dp of padding on each side: at density 2.0 this is 24 px, which gives the text a
        // larger touch area.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    /**
     * 可选的年份范围（含两端）
     */
    public void setYearRange(int startYear, int endYear) {
        Calendar calendar = Calendar.getInstance();
        // Cleared so both bounds fall at midnight; the second set overwrites only year, month and
        // day.
        calendar.clear();
        calendar.set(startYear, Calendar.JANUARY, 1);
        datePicker.setMinDate(calendar.getTimeInMillis());
        calendar.set(endYear, Calendar.DECEMBER, 31);
        // The upper bound is midnight at the start of the last day of the end year, which still
        // lets that day be picked.
        datePicker.setMaxDate(calendar.getTimeInMillis());
    }

    public void setOnDateSelectListener(DateSelectListener listener) {
        this.listener = listener;
    }

    /**
     * setDateSelectListener and setListener both delegate here; all three replace the single
     * listener.
     */
    public void setDateSelectListener(DateSelectListener listener) {
        setOnDateSelectListener(listener);
    }

    public void setListener(DateSelectListener listener) {
        setOnDateSelectListener(listener);
    }

    /**
     * 在parent上弹出，滚轮先停在date
     */
    public void show(View parent, int gravity, int x, int y, Date date) {
        Calendar calendar = Calendar.getInstance();
        // With a null date the calendar stays at the current time, so the spinners open on today.
        if (date != null) {
            calendar.setTime(date);
        }
        // The date is set before the popup is shown, so it never appears on a stale date.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        showAtLocation(parent, gravity, x, y);
    }
}
