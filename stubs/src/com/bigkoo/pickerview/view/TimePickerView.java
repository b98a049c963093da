// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview, not served by any
// registry here). A working date and time pick built on Android's NumberPicker: one wheel for each
// field the type array turns on (year, month, day, hours, minutes, seconds), kept inside the range
// date. With a decor view the wheels sit inside it and report each move to the change listener;
// without one they open in a dialog whose OK button hands the picked Date to the select listener.
// Only the members the app calls.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    /** Marks the wheels this class put into a decor view, so a rebuilt picker replaces them. */
    private static final Object PICKER_TAG = new Object();

    private final TimePickerBuilder options;
    private final Calendar current = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final int[] values = new int[FIELDS.length];
    private LinearLayout rootView;
    private boolean keyBackCancelable = true;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        if (options.date != null) {
            current.setTimeInMillis(options.date.getTimeInMillis());
        }
        current.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = current.get(FIELDS[i]);
        }
    }

    public void setKeyBackCancelable(boolean cancelable) {
        this.keyBackCancelable = cancelable;
    }

    public void show() {
        if (rootView == null) {
            rootView = createWheels();
        }
        if (options.decorView != null) {
            ViewGroup decor = options.decorView;
            for (int i = decor.getChildCount() - 1; i >= 0; i--) {
                if (decor.getChildAt(i).getTag() == PICKER_TAG) {
                    decor.removeViewAt(i);
                }
            }
            if (options.outSideColor != -1) {
                // Paints the wheel row itself, whereas in the library outSideColor fills the area
                // around the picker.
                rootView.setBackgroundColor(options.outSideColor);
            }
            rootView.setTag(PICKER_TAG);
            decor.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (options.customListener != null) {
                // customLayout gets the bare wheel row here, not a view inflated from layoutRes,
                // so the caller's own views are not found in it. In this mode nothing here ever
                // calls the select listener, while the library calls it from its submit button or
                // returnData.
                options.customListener.customLayout(rootView);
            }
            return;
        }
        if (options.customListener != null) {
            options.customListener.customLayout(rootView);
        }
        AlertDialog dialog = new AlertDialog.Builder(options.context)
                .setView(rootView)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (options.selectListener != null) {
                            options.selectListener.onTimeSelect(current.getTime(), rootView);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setCancelable(keyBackCancelable)
                .create();
        dialog.setCanceledOnTouchOutside(options.outSideCancelable);
        dialog.show();
    }

    private LinearLayout createWheels() {
        LinearLayout row = new LinearLayout(options.context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            final int index = i;
            NumberPicker wheel = new NumberPicker(options.context);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheel.setWrapSelectorWheel(false);
            final String label = options.labels != null && options.labels.length > i && options.labels[i] != null
                    ? options.labels[i] : "";
            wheel.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    // Calendar months count from 0; people count from 1.
                    int shown = FIELDS[index] == Calendar.MONTH ? value + 1 : value;
                    return (index == 0 ? String.valueOf(shown) : String.format("%02d", shown)) + label;
                }
            });
            // NumberPicker has setTextColor and setTextSize only from API 29, so on older systems
            // the builder's colour and size are dropped; the library applies them on every
            // version.
            if (Build.VERSION.SDK_INT >= 29) {
                if (options.textColorCenter != 0) {
                    wheel.setTextColor(options.textColorCenter);
                }
                if (options.textSizeContent > 0) {
                    wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                            options.textSizeContent, options.context.getResources().getDisplayMetrics()));
                }
            }
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    values[index] = newVal;
                    normalize();
                    if (options.changeListener != null) {
                        options.changeListener.onTimeSelectChanged(current.getTime());
                    }
                }
            });
            boolean visible = options.type == null || (options.type.length > i && options.type[i]);
            wheel.setVisibility(visible ? View.VISIBLE : View.GONE);
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        normalize();
        return row;
    }

    /**
     * Rebuilds the current time from the wheel values, field by field from the year down, keeping
     * each field inside the bounds that the range date and the fields above it allow, and gives
     * every wheel its bounds and value.
     */
    private void normalize() {
        Calendar c = (Calendar) current.clone();
        // Lower fields start at their minimum so setting a field never rolls over (31 January
        // to February).
        for (int i = 1; i < FIELDS.length; i++) {
            c.set(FIELDS[i], c.getActualMinimum(FIELDS[i]));
        }
        for (int i = 0; i < FIELDS.length; i++) {
            int low = lowerBound(c, i);
            int high = Math.max(low, upperBound(c, i));
            int value = Math.min(Math.max(values[i], low), high);
            c.set(FIELDS[i], value);
            values[i] = value;
            if (wheels[i] != null) {
                wheels[i].setMinValue(low);
                wheels[i].setMaxValue(high);
                wheels[i].setValue(value);
            }
        }
        current.setTimeInMillis(c.getTimeInMillis());
    }

    private int lowerBound(Calendar c, int index) {
        if (sameAbove(c, options.startDate, index)) {
            return options.startDate.get(FIELDS[index]);
        }
        return index == 0 ? 1900 : c.getActualMinimum(FIELDS[index]);
    }

    private int upperBound(Calendar c, int index) {
        if (sameAbove(c, options.endDate, index)) {
            return options.endDate.get(FIELDS[index]);
        }
        return index == 0 ? 2100 : c.getActualMaximum(FIELDS[index]);
    }

    /** True when bound is set and c matches it in every field above index. */
    private static boolean sameAbove(Calendar c, Calendar bound, int index) {
        if (bound == null) {
            return false;
        }
        for (int j = 0; j < index; j++) {
            if (c.get(FIELDS[j]) != bound.get(FIELDS[j])) {
                return false;
            }
        }
        return true;
    }
}
