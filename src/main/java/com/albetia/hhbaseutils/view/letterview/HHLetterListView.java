/*
 * Draws the given letters stacked in equal-height cells and maps a touch's y position to a cell
 * index. A down or move over a new cell calls the listener once with that letter and bolds it. Up
 * or cancel clears the choice and the tinted background.
 */
package com.albetia.hhbaseutils.view.letterview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖排的字母索引条：按住或滑过某个字母时回调该字母，按住时显示浅色背景
 */
public class HHLetterListView extends View {

	/**
	 * 字母改变的监听
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String letterName);
	}

	private static final int TEXT_COLOR = Color.parseColor("#666666");
	private static final int TOUCH_BG_COLOR = Color.parseColor("#1A000000");

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String[] letters = new String[0];
	/**
	 * -1 means no letter is chosen; it is reset on every new letter set and on release, so
	 * touching the same letter again reports it again.
	 */
	private int choosePosition = -1;
	private boolean touching = false;
	private OnTouchingLetterChangedListener listener;

	public HHLetterListView(Context context) {
		this(context, null);
	}

	public HHLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(TEXT_COLOR);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				context.getResources().getDisplayMetrics()));
	}

	/**
	 * 设置显示的字母
	 */
	public void setShowLetter(String[] letters) {
		this.letters = letters == null ? new String[0] : letters;
		choosePosition = -1;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (touching) {
			canvas.drawColor(TOUCH_BG_COLOR);
		}
		if (letters.length == 0) {
			return;
		}
		float itemHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / letters.length;
		float x = getWidth() / 2f;
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// 文字在每格中垂直居中
		float baselineOffset = itemHeight / 2 - (metrics.ascent + metrics.descent) / 2;
		for (int i = 0; i < letters.length; i++) {
			paint.setFakeBoldText(i == choosePosition);
			canvas.drawText(letters[i], x, getPaddingTop() + itemHeight * i + baselineOffset, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (letters.length == 0) {
			return false;
		}
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Example: content height 260 with 26 letters and y 55 gives 55 / 260 * 26 = 5.5,
		// truncated to cell 5; y past the bottom gives an index of at least the length, which is
		// ignored below, while a slightly negative y truncates toward zero and maps to 0.
		int position = (int) ((event.getY() - getPaddingTop()) / height * letters.length);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			touching = true;
			if (position != choosePosition && position >= 0 && position < letters.length) {
				choosePosition = position;
				if (listener != null) {
					listener.onTouchingLetterChanged(letters[position]);
				}
			}
			invalidate();
			// Returning true for every action keeps the move and up events coming to this view
			// after the down.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			choosePosition = -1;
			invalidate();
			return true;
		default:
			return true;
		}
	}
}
