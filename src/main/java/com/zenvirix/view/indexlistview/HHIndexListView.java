/*
 * A ListView that draws a vertical letter strip over its right edge and scrolls to the matching
 * section when the strip is touched. dispatchDraw lays out the strip and records textWidth and
 * indexHeight, which selectByTouch later uses to map a touch to an entry; selectedIndex links the
 * two, so a touch sets it and invalidates the strip, and the next draw highlights that entry and
 * shows a tip dialog with its letter.
 */
package com.zenvirix.view.indexlistview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;

import java.util.Arrays;
import java.util.List;

public class HHIndexListView extends ListView {
    private static final String TAG = HHIndexListView.class.getName();

    /**
     * Default strip of 28 entries: a leading star, A to Z, and a trailing hash.
     */
    public static final String[] INDEX_TITLES = {"*", "A", "B",
            "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private List<String> indexList;

    private Context dialogContext;

    /**
     * 字体颜色
     */
    private int textColor = 0xFF000000;
    /**
     * 选中的queue背景颜色
     */
    private int textSelectBgColor = 0xFF00FF00;

    /**
     * 绘制字体的大小
     */
    private int textSize = 30;

    /**
     * indexview 中字符与边缘的间距
     */
    private int textPadding = 10;
    /**
     * indexview 中每个queue中字符的宽度
     */
    private float textWidth = 0;

    /**
     * indexview 中每个queue的高度，根据indexview总高度和字符数决定
     */
    private float indexHeight = 0;
    /**
     * 设置选中的拼音索引，若没有选中，则应该为-1
     */
    private int selectedIndex = -1;

    private Dialog dialog = null;
    private TextView tipView;
    /**
     * Vertical space reserved around the strip; half sits above the first entry and half below the
     * last. Replaced in init with 200 dp converted to pixels.
     */
    private int topOffset = 200;

    private IndexAdapter adapter;

    public HHIndexListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        indexList = Arrays.asList(INDEX_TITLES);
        topOffset = DensityUtils.dip2px(getContext(), 200);
    }

    public void setDialogContext(Context context) {
        dialogContext = context;
    }

    /**
     * Lists shorter than 26 are padded with empty strings, so the passed list must support add or
     * this throws UnsupportedOperationException; padded entries draw nothing and are never
     * highlighted, and they keep rows from growing taller than with 26 entries.
     */
    public void setIndex(List<String> indexList) {
        this.indexList = indexList;
        if (indexList.size() < 26) {
            int missing = 26 - indexList.size();
            for (int i = 0; i < missing; i++) {
                indexList.add("");
            }
        }
    }

    public void setTextColor(int color) {
        textColor = color;
    }


    public void setTextSelectBgColor(int color) {
        textSelectBgColor = color;
    }

    public void setTextPadding(int padding) {
        textPadding = padding;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Paint textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        float indexWidth = getWidth();
        //为了展示方便，在存储indexlist时做了补充
        float listViewHeight = getHeight() - topOffset;
        Log.i(TAG, "listview height===" + listViewHeight + "===width==" + indexWidth);
        // Each entry gets an equal share of the strip: with a 1600 px view and a 200 px offset,
        // 1400 / 28 gives 50 px per entry.
        indexHeight = listViewHeight / indexList.size();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float height = fm.bottom - fm.top;
        // The width of M sets the strip's column width; until the first draw it is 0, so the touch
        // area starts only two paddings wide.
        textWidth = textPaint.measureText("M");
        Log.i("devuser", "text width is :" + textWidth);
        textPaint.setTextSize(textSize - 2);
        Log.i(TAG, "text height is===" + height + "index height==" + indexHeight + "===text size==" + textSize);
        if (selectedIndex != -1 && !TextUtils.isEmpty(indexList.get(selectedIndex))) {
            Paint selectPaint = new Paint();
            selectPaint.setColor(textSelectBgColor);
            selectPaint.setAntiAlias(true);
            // The highlight spans from the strip's left edge to the view's right edge over exactly
            // the selected row, shifted down by half the offset like the letters.
            RectF rect = new RectF(getWidth() - textWidth - 2 * textPadding, selectedIndex * indexHeight + topOffset / 2.0F, getWidth(), (selectedIndex + 1) * indexHeight + topOffset / 2.0F);
            canvas.drawRoundRect(rect, 5, 5, selectPaint);
            showTip();
        }

        for (int i = 0; i < indexList.size(); i++) {
            String letter = indexList.get(i);
            canvas.drawText(letter, indexWidth - textWidth - textPadding, i * indexHeight + (indexHeight - height) / 2 - fm.top + topOffset / 2.0F, textPaint);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Any adapter other than an IndexAdapter makes this cast throw ClassCastException; a null
        // adapter leaves the field null and disables section scrolling.
        this.adapter = (IndexAdapter) adapter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean handled = selectByTouch(event.getX(), event.getY());
        // Lifting or cancelling the touch clears the selection and hides the tip; because this
        // happens before the invalidate below, the next draw removes the highlight.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            selectedIndex = -1;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        if (handled) {
            // Only the strip is redrawn; touches outside it fall through to normal list scrolling.
            invalidate((int) (getWidth() - textWidth - 2 * textPadding), 0, getWidth(),
                    getHeight());
            return true;
        } else {
            return super.onTouchEvent(event);
        }


    }

    private void showTip() {
        Context context = getContext();
        if (dialogContext != null) {
            context = dialogContext;
        }

        // Built once and reused; the style is looked up by name in the app's package and the
        // window is fixed at 75 dp square.
        if (dialog == null) {
            int style = context.getResources().getIdentifier(context.getPackageName() + ":style/albetia_index_dialog", null, null);
            dialog = new Dialog(context, style);
            tipView = new TextView(context);
            tipView.setTextColor(0xFFFFFFFF);
            tipView.setTextSize(24);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.addView(tipView);
            dialog.setContentView(linearLayout);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = DensityUtils.dip2px(context, 75);
            params.height = DensityUtils.dip2px(context, 75);
            dialog.getWindow().setAttributes(params);


        }

        tipView.setText(indexList.get(selectedIndex));
        dialog.show();


    }

    private boolean selectByTouch(float x, float y) {

        boolean handled = false;
        // Continuing the example, a touch at y 725 becomes 625, and 625 / 50 gives entry 12, the
        // letter L; results past either end are clamped to the first or last entry.
        y = y - topOffset / 2;
        if (x < getWidth() - textWidth - 2 * textPadding) {
            return handled;
        }

        selectedIndex = (int) (y / indexHeight);

        if (selectedIndex >= indexList.size()) {
            selectedIndex = indexList.size() - 1;
        }
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }

        if(adapter != null){
            int sectionIndex = adapter.getPositionForIndex(indexList.get(selectedIndex));
            // A letter with no items returns -1 and leaves the scroll position unchanged, though
            // the touch still counts as handled.
            if(sectionIndex != -1){
                setSelectionFromTop(sectionIndex, 0);
            }

        }
        handled = true;
        return handled;
    }
}
