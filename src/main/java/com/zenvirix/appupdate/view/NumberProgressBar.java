/*
 * Progress bar drawn on one line: a blue reached bar, the "N%" text right after it, and a grey
 * unreached bar filling the rest. setProgress clamps and redraws. onMeasure sizes the height to
 * fit text or bar, and onDraw splits the width after reserving room for the text.
 */
package com.zenvirix.appupdate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 下载进度条：已完成部分、百分比数字、未完成部分画在一行。
 */
public class NumberProgressBar extends View {

    private static final int MAX = 100;

    /**
     * Always within 0..MAX because setProgress clamps it.
     */
    private int progress = 0;

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float barHeight;
    /**
     * Gap on each side of the percentage text.
     */
    private final float textOffset;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barHeight = dp(2);
        textOffset = dp(4);
        reachedPaint.setColor(Color.rgb(66, 145, 241));
        unreachedPaint.setColor(Color.rgb(204, 204, 204));
        textPaint.setColor(Color.rgb(66, 145, 241));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
    }

    /**
     * Converts dp to pixels using the current display density.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 设置进度（0-100，超出范围的值按边界处理）并重绘。
     */
    public void setProgress(int progress) {
        // For example, 150 becomes 100 and -5 becomes 0.
        if (progress < 0) {
            progress = 0;
        } else if (progress > MAX) {
            progress = MAX;
        }
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the taller of the text line and the bar, plus vertical padding; resolveSize
        // still honors an exact or at-most spec.
        int minHeight = (int) Math.max(textPaint.descent() - textPaint.ascent(), barHeight)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(minHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // The width for both bars excludes the text and its two gaps, so the text always has room
        // even at 100%.
        float available = right - left - textWidth - textOffset * 2;
        // Example: width 300, no padding, text 20 and offset 8 give available 264; at 50%,
        // reachedEnd is 132, the text starts at 140, and the grey bar runs 168..300.
        float reachedEnd = left + available * progress / MAX;

        if (progress > 0) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
        }
        // At 0%, the text starts at the left edge with no leading gap.
        float textStart = progress > 0 ? reachedEnd + textOffset : left;
        // ascent is negative, so this puts the text's visual middle on centerY.
        float textBaseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, textStart, textBaseline, textPaint);

        float unreachedStart = textStart + textWidth + textOffset;
        // At 100%, the text ends right at the right edge, so no grey bar is drawn.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint);
        }
    }
}
