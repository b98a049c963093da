/*
 * A ListView that paints a column of index labels, A to Z by default, along its right edge, and
 * scrolls the list when that column is touched. dispatchDraw sizes the labels so that each one
 * gets an equal slot and draws a highlight behind the selected slot. onTouchEvent maps the touch
 * height to a slot, asks the IndexableAdapter for that label's row and scrolls there, while a
 * small dialog shows the label as long as the finger is down. selectedIndex, indexHeight and
 * textWidth are shared between drawing and touch handling.
 */
package merry.koreashopbuyer.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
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
import com.albetia.hhbaseutils.SystemUtils;

import java.util.Arrays;
import java.util.List;

import merry.koreashopbuyer.adapter.IndexableAdapter;

public class HHIndexListView extends ListView {
    private static final String TAG = HHIndexListView.class.getName();
    private Context dialogContext;
    /**
     * Default labels, used until setIndex replaces the list; each string is drawn in its own slot
     * from top to bottom.
     */
    public static final String[] INDEX_LETTERS = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private List<String> indexList;

    private int textColor = Color.BLACK;
    private int textSelectBgColor = Color.GREEN;
    private int textSize = 16;
    private int textPadding = 20;// 字母左右的padding改动这里
    /**
     * Width of the label M and the height of one slot, both recomputed on every dispatchDraw and
     * read by the touch code to locate the strip and the slot.
     */
    private float textWidth = 0.0f;
    private float indexHeight = 0.0f;

    /**
     * -1 means no slot is selected; otherwise it is a clamped position in indexList, held while a
     * finger is down.
     */
    private int selectedIndex = -1;
    private Dialog hintDialog = null;
    private TextView hintView;
    private IndexableAdapter adapter;

    public HHIndexListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initIndexList();
    }

    private void initIndexList() {
        indexList = Arrays.asList(INDEX_LETTERS);
    }

    public void setDialogContext(Context dialogContext) {
        this.dialogContext = dialogContext;
    }

    /**
     * The next draw divides the view height by this list's size to get the slot height.
     */
    public void setIndex(List<String> index) {
        this.indexList = index;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSelectBgColor(int textSelectBgColor) {
        this.textSelectBgColor = textSelectBgColor;
    }

    public void setTextPadding(int padding) {
        this.textPadding = padding;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(textColor);
        paint.setStrokeWidth(1);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);

        float listViewWidth = getWidth();
        float listViewHeight = getHeight();
        Log.i(TAG, "listview height===" + listViewHeight + "===width==" + listViewWidth);
        // Example: a 520 px tall view with the 26 default letters gives 20 px per slot.
        indexHeight = listViewHeight / indexList.size();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        // 文字高度
        float indexBottom = fontMetrics.bottom - fontMetrics.top;
        textWidth = paint.measureText("M");
        Log.i("indexlog", "text width is :" + textWidth);

        // Grows the text size in steps of 2 until one line's height reaches the slot height, then
        // steps back to the size before the last step. Because textSize is a field, later draws
        // start from the size reached here and skip the loop while that size still meets the slot
        // height.
        while (indexBottom < indexHeight) {
            textSize = textSize + 2;
            paint.setTextSize(textSize);
            fontMetrics = paint.getFontMetrics();
            indexBottom = fontMetrics.bottom - fontMetrics.top;
            // 重新取得文本的宽度（通常比上一次大一点，为了计算背影图的宽度）
            textWidth = paint.measureText("M");
        }
        paint.setTextSize(textSize - 2);
        Log.i(TAG, "text height is===" + indexBottom + "index height==" + indexHeight + "===text size==" + textSize);

        // The hint dialog is shown from the draw pass, so it appears and updates its label each
        // time a selected slot is redrawn.
        if (selectedIndex != -1) {
            // 有移动选择的地方则画选择背影
            Paint selectPaint = new Paint();
            selectPaint.setColor(textSelectBgColor);
            selectPaint.setAntiAlias(true);
            canvas.drawRoundRect(
                    new RectF(getWidth() - textWidth - textPadding * 2, selectedIndex * indexHeight, getWidth(), (selectedIndex + 1) * indexHeight), 5,
                    5, selectPaint);
            showHintDialog();
        }
        // 画右侧的字母
        for (int i = 0; i < indexList.size(); i++) {
            String indexTxt = indexList.get(i);
            // Labels start one M width plus the padding in from the right edge; the highlight and
            // the touch strip span that width plus twice the padding.
            float posX = listViewWidth - textWidth - textPadding;
            // Centers each label in its slot: the slot top plus half the spare height, minus the
            // negative fontMetrics.top to move from the line top to the baseline. The metrics used
            // are those measured before the step back in size.
            float posY = indexHeight * i + (indexHeight - indexBottom) / 2 - fontMetrics.top;
            canvas.drawText(indexTxt, posX, posY, paint);
        }

    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast means any non-null adapter set here must implement IndexableAdapter or a
        // ClassCastException is thrown; getIndexPosition turns a label into a row.
        this.adapter = (IndexableAdapter) adapter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch is mapped to a slot before the UP or CANCEL check, so on release the list
        // still scrolls to the last slot before the selection is cleared and the dialog dismissed.
        boolean isChanged = onIndexTouched(event.getX(), event.getY());
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            selectedIndex = -1;
            if (hintDialog != null && hintDialog.isShowing()) {
                hintDialog.dismiss();
            }
        }
        if (isChanged) {
            // Only the index strip is redrawn, and the event is consumed so the list itself does
            // not scroll. Touches left of the strip go to ListView as usual.
            invalidate((int) (getWidth() - textWidth - textPadding * 2), 0, getWidth(), getHeight());
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void showHintDialog() {
        Context context = getContext();
        // dialogContext, if set, replaces the view's own context for the dialog and its views, but
        // the style id below is still looked up through the view's context.
        if (dialogContext != null) {
            context = dialogContext;
        }
        // The dialog is built once, as a 75 dp square window, and reused; later calls only change
        // the label text.
        if (hintDialog == null) {
            // Looks up a style resource by its name and uses the returned id as the dialog theme.
            int dialogPopuAnim = SystemUtils.getResourceId(getContext(), "albetia_index_dialog", "style");
            hintDialog = new Dialog(context, dialogPopuAnim);
            hintView = new TextView(context);
            hintView.setTextColor(Color.WHITE);
            hintView.setTextSize(24);

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.addView(hintView);

            hintDialog.setContentView(linearLayout);

            WindowManager.LayoutParams layoutParams = hintDialog.getWindow().getAttributes();
            layoutParams.width = DensityUtils.dip2px(context, 75);
            layoutParams.height = DensityUtils.dip2px(context, 75);

            hintDialog.getWindow().setAttributes(layoutParams);
        }
        hintView.setText(indexList.get(selectedIndex));
        hintDialog.show();
    }

    private boolean onIndexTouched(float x, float y) {

        // Example: with textWidth 12 and padding 20, a 480 px wide view treats any x at or beyond
        // 428 as a touch on the strip.
        if (x >= getWidth() - textWidth - textPadding * 2) {
            // Example: y 95 with 20 px slots gives slot 4, which is E with the default letters. A
            // y below the last slot or above the top is clamped to the last or first slot.
            selectedIndex = (int) (y / indexHeight);

            // 这块加个处理，防止x位置正确but y超过了最大范围。如果不处理，会异常。
            if (selectedIndex >= indexList.size()) {
                selectedIndex = indexList.size() - 1;
            }
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
            if (adapter != null) {
                // -1 from the adapter means the label has no row, and the list stays where it is;
                // otherwise that row is scrolled to the top with no offset.
                int position = adapter.getIndexPosition(indexList.get(selectedIndex));
                Log.i(TAG, "position is===" + position);
                if (position != -1) {
                    setSelectionFromTop(position, 0);
                }
            }

            return true;

        }
        return false;
    }
}
