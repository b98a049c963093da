package com.zenvirix.hhsoftsdkkit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.DensityUtils;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    // Whether or not leading and trailing padding should be applied
    private boolean insetEnabled;

    /**
     * Creates a new instance of this {@link RecyclerView.ItemDecoration}.
     *
     * @param context      The {@link android.content.Context} associated with the app (used to
     *                     access the resources)
     * @param dividerResId The drawable resource ID to be used as the divider, or 0 for the default one
     * @param insetEnabled The boolean for adding leading and trailing padding
     */
    public DividerItemDecoration(Context context, int dividerResId, boolean insetEnabled) {
        // Passing 0 selects the library's default divider drawable.
        if (dividerResId == 0) {
            divider = context.getResources().getDrawable(R.drawable.shape_simple_divider);
        } else {
            divider = context.getResources().getDrawable(dividerResId);
        }
        this.insetEnabled = insetEnabled;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0, childCount = parent.getChildCount(); i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            if (insetEnabled) {
                // The inset is 15dp on each side. At density 2 with padding 0 and width 720, the
                // bounds run from 30 to 690.
                divider.setBounds(left + DensityUtils.dip2px(parent.getContext(), 15.0F), top,
                        right - DensityUtils.dip2px(parent.getContext(), 15.0F), bottom);
            } else {
                divider.setBounds(left, top, right, bottom);
            }
            divider.draw(c);
        }
    }
}
