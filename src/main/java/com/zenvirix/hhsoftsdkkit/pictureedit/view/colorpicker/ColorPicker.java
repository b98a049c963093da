/*
 * Builds a horizontal row of square swatches, one per COLORS entry, and keeps the chosen colour in
 * color. Each swatch's click handler stores its own colour and calls refresh, which rebuilds every
 * swatch background so that only the selected one gets the thick white stroke.
 */
package com.zenvirix.hhsoftsdkkit.pictureedit.view.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 颜色选择：一排色块，点一个选中它（选中的加白边）；getColor返回选中的颜色，默认红色
 */
public class ColorPicker extends LinearLayout {
    private static final int[] COLORS = {Color.RED, Color.parseColor("#FF9800"), Color.YELLOW, Color.GREEN,
            Color.BLUE, Color.parseColor("#9C27B0"), Color.WHITE, Color.BLACK};

    private int color = Color.RED;

    public ColorPicker(Context context) {
        this(context, null);
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The swatch side is 32dp in pixels; at density 2.0 that is 64 px, with a 16 px margin on
        // every side.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        int margin = size / 4;
        for (final int swatchColor : COLORS) {
            View swatch = new View(context);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            swatch.setOnClickListener(v -> {
                color = swatchColor;
                refresh();
            });
            addView(swatch, params);
        }
        // Runs once here so the starting colour is already outlined before any click.
        refresh();
    }

    public int getColor() {
        return color;
    }

    private void refresh() {
        // Child i matches COLORS[i] only because the constructor adds exactly one child per
        // colour, in array order, and adds nothing else.
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(COLORS[i]);
            drawable.setStroke(COLORS[i] == color ? 6 : 1, COLORS[i] == color ? Color.WHITE : Color.GRAY);
            getChildAt(i).setBackground(drawable);
        }
    }
}
