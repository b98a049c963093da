/*
 * Turns a fixed string into a bitmap sticker. The constructor sets the position, the icons and a
 * 24sp red paint, then calls refresh, which measures the text, draws it into a padded bitmap,
 * stores that bitmap as image and recomputes the diagonal. setColor only changes the paint, so
 * refresh has to follow it before the sticker looks different.
 */
package com.zenvirix.hhsoftsdkkit.pictureedit.view.operate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

/**
 * 文字贴图：文字画成图片，中心在(x, y)；改颜色后调用refresh重画
 */
public class TextItem extends StickerItem {
    private static final int TEXT_SIZE_SP = 24;
    private static final int PADDING = 10;

    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextItem(Context context, String text, int x, int y, Bitmap rotateIcon, Bitmap deleteIcon) {
        super(text);
        this.text = text;
        this.rotateIcon = rotateIcon;
        this.deleteIcon = deleteIcon;
        this.position.set(x, y);
        textPaint.setColor(Color.RED);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics()));
        refresh();
    }

    public void setColor(int color) {
        textPaint.setColor(color);
    }

    /**
     * 按当前文字和颜色重画图片
     */
    public void refresh() {
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Math.max(1, …) keeps each side at least 21 px even for empty text, because createBitmap
        // rejects a zero size.
        int width = Math.max(1, bounds.width()) + PADDING * 2;
        int height = Math.max(1, bounds.height()) + PADDING * 2;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Subtracting bounds.left and bounds.top moves the glyph box so it starts at PADDING;
        // bounds.top is negative above the baseline, so a top of -30 puts the baseline at y 40.
        canvas.drawText(text, PADDING - bounds.left, PADDING - bounds.top, textPaint);
        this.image = bitmap;
        updateDiagonal();
    }
}
