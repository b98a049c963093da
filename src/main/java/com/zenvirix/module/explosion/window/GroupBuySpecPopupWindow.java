/*
 * Shows a popup where the user picks one color and one size for a group-buy item and hands the
 * choice back through a callback. The constructor inflates the layout and sets the window
 * behavior; bind must then be called with the goods model to fill in the price, preselect
 * defaults, build the option chips and wire up the confirm button. The selection lives in the
 * isSelected flags of the model's own GoodsColor and GoodsSize objects, which the chip click
 * handlers change and the two find methods read. Each click rebuilds the affected chip row so that
 * its styling follows those flags.
 */
package com.zenvirix.module.explosion.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ViewFinder;
import com.zenvirix.ddm.model.GoodsColor;
import com.zenvirix.ddm.model.GoodsSize;
import com.zenvirix.module.explosion.c.GoodsDetailModel;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.HHCallBack;
import merry.koreashopbuyer.util.ImageLoader;

/**
 * 团购规格选择的弹窗
 *
 */

public class GroupBuySpecPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Views are looked up once in the constructor and reused by bind and by the chip rebuild
     * methods.
     */
    private ImageView goodsImage, closeButton;
    private FlexboxLayout colorContainer, sizeContainer;
    private TextView confirmButton, priceView, infoView;
    /**
     * Kept after construction for string lookups, colors, dimension conversion and creating chip
     * views.
     */
    private Context context;

    /**
     * 构造
     *
     * @param mContent
     */
    public GroupBuySpecPopupWindow(Context mContent) {
        super(mContent);
        this.context = mContent;
        //获取视图
        View view = View.inflate(mContent, R.layout.explosion_window_group_buy_add, null);
        goodsImage = (ImageView) ViewFinder.findView(view, R.id.iv_group_buy_img);
        closeButton = (ImageView) ViewFinder.findView(view, R.id.iv_group_buy_close);
        colorContainer = (FlexboxLayout) ViewFinder.findView(view, R.id.fl_group_buy_color);
        sizeContainer = (FlexboxLayout) ViewFinder.findView(view, R.id.fl_group_buy_size);
        confirmButton = (TextView) ViewFinder.findView(view, R.id.tv_group_buy_sure);
        priceView = (TextView) ViewFinder.findView(view, R.id.tv_group_buy_price);
        infoView = (TextView) ViewFinder.findView(view, R.id.tv_group_buy_info);
        // 设置为view
        this.setContentView(view);
        // 设置弹出窗口的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗口的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗口可点击
        this.setFocusable(true);
        // 设置弹出窗口动画效果
        this.setAnimationStyle(R.style.hh_window_share_anim);
        // 设置弹出窗口的背景颜色
        this.setBackgroundDrawable(new ColorDrawable(mContent.getResources()
                .getColor(R.color.item_bg)));
        // Lets the window content resize when the soft keyboard appears instead of being covered
        // by it.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // view容器点击监听
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                // The top edge of pop_layout inside the inflated view marks where the visible
                // panel starts, and a release above it counts as a tap outside. For example, with
                // pop_layout at top 400 px, lifting the finger at y 250 dismisses the window while
                // y 500 does not.
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true for every event, including ACTION_DOWN, is what lets this
                // listener go on to receive the ACTION_UP that the check above waits for.
                return true;
            }
        });
    }

    /**
     * Fills the window from the model and wires its buttons. It changes the model's own color and
     * size entries by forcing a selected entry in each non-empty list, so the caller's model
     * carries these defaults too.
     */
    public void bind(GoodsDetailModel model, final HHCallBack callBack) {
        priceView.setText(context.getString(R.string.krw_unit) + model.getShopPrice());
        final List<GoodsColor> colors = model.getColors();
        final List<GoodsSize> sizes = model.getSizes();
        int colorIndex = 0;
        int sizeIndex = 0;
        // 设置默认颜色
        if (colors != null && colors.size() != 0) {
            // Keeps the first color already flagged selected, or falls back to index 0 when none
            // is, so a non-empty list always ends up with a selected entry.
            for (int i = 0; i < colors.size(); i++) {
                GoodsColor tempColor = colors.get(i);
                if (tempColor.isSelected()) {
                    colorIndex = i;
                    break;
                }
            }
            colors.get(colorIndex).setSelected(true);
        }
        // 设置默认尺寸
        if (sizes != null && sizes.size() != 0) {
            for (int i = 0; i < sizes.size(); i++) {
                if (sizes.get(i).isSelected()) {
                    sizeIndex = i;
                    break;
                }
            }
            sizes.get(sizeIndex).setSelected(true);
        }
        // 设置显示信息
        GoodsColor defaultColor = findSelectedColor(colors);
        GoodsSize defaultSize = findSelectedSize(sizes);
        String info = context.getString(R.string.select);
        if (defaultColor != null) {
            info += " " + defaultColor.getName();
        }
        if (defaultSize != null) {
            info += (defaultColor != null ? "," : " ") + defaultSize.getName();
        }
        infoView.setText(info);
        // 添加颜色
        addColorViews(colors, sizes);
        // 添加尺寸
        addSizeViews(colors, sizes);

        // Only the close icon uses the window's own onClick; the confirm button gets its own
        // listener below.
        closeButton.setOnClickListener(this);
        //点击确定按钮时的点击事件
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 获取选择的颜色
                GoodsColor selectedColor = findSelectedColor(colors);
                // The defaults set above and the click handlers keep one entry selected in any
                // non-empty list, so these checks fail only when a list is null or empty.
                if (selectedColor == null) {
                    MessageHelper.getInstance().showToast(context, R.string.select_goods_color);
                    return;
                }
                // 获取选择的尺码
                GoodsSize selectedSize = findSelectedSize(sizes);
                if (selectedSize == null) {
                    MessageHelper.getInstance().showToast(context, R.string.select_goods_size);
                    return;
                }
                // The window closes before the callback runs, and the caller reads the choice back
                // from the bundle keys colorId, colorName, sizeId and sizeName.
                dismiss();
                if (callBack != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("colorId", selectedColor.getId());
                    bundle.putString("colorName", selectedColor.getName());
                    bundle.putString("sizeId", selectedSize.getId());
                    bundle.putString("sizeName", selectedSize.getName());
                    callBack.onCallBack(bundle);
                }
            }
        });
    }

    /**
     * 添加颜色视图
     */
    private void addColorViews(final List<GoodsColor> colors, final List<GoodsSize> sizes) {
        colorContainer.removeAllViews();
        if (colors == null || colors.size() <= 0) {
            colorContainer.setVisibility(View.GONE);
            return;
        }
        colorContainer.setVisibility(View.VISIBLE);
        // 5 dp converted to pixels serves as the margin on every side of each chip and as vertical
        // padding, with three times that (15 dp) used horizontally.
        int padding = DensityUtils.dip2px(context, 5.0f);
        FlexboxLayout.LayoutParams layoutParams =
                new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                        FlexboxLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(padding, padding, padding, padding);
        for (final GoodsColor color : colors) {
            TextView colorView = new TextView(context);
            colorView.setTextSize(14);
            if (color.isSelected()) {
                ImageLoader.loadImage(R.drawable.default_image_1_1, color.getImage(), goodsImage);
                colorView.setTextColor(ContextCompat.getColor(context, R.color.main_top_bg));
                colorView.setBackgroundResource(R.drawable.shape_shop_cart_edit_bg_2);
            } else {
                colorView.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                colorView.setBackgroundResource(R.drawable.shape_shop_cart_edit_bg_1);
            }
            colorView.setPadding(padding * 3, padding, padding * 3, padding);
            colorView.setText(color.getName());
            colorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click on the color that is already selected skips the label update but
                    // still clears the others and redraws.
                    if (!color.isSelected()) {
                        color.setSelected(true);
                        GoodsSize size = findSelectedSize(sizes);
                        if (size == null) {
                            infoView.setText(context.getString(R.string.select) + " " + color.getName());
                        } else {
                            infoView.setText(context.getString(R.string.select) + " " + color.getName() +
                                    "," + size.getName());
                        }
                    }
                    for (GoodsColor gc : colors) {
                        // The comparison is by id, so getId must not return null for the clicked
                        // color, and another entry sharing its id would stay selected.
                        if (!color.getId().equals(gc.getId())) {
                            gc.setSelected(false);
                        }
                    }
                    // Calls this method again to redraw every chip with the new selection and
                    // reload the goods image.
                    addColorViews(colors, sizes);
                }
            });
            colorContainer.addView(colorView, layoutParams);
        }
    }

    /**
     * 添加尺寸视图
     */
    private void addSizeViews(final List<GoodsColor> colors, final List<GoodsSize> sizes) {
        sizeContainer.removeAllViews();
        if (sizes == null || sizes.size() <= 0) {
            sizeContainer.setVisibility(View.GONE);
            return;
        }
        sizeContainer.setVisibility(View.VISIBLE);
        int padding = DensityUtils.dip2px(context, 5.0f);
        FlexboxLayout.LayoutParams layoutParams =
                new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                        FlexboxLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(padding, padding, padding, padding);
        for (final GoodsSize size : sizes) {
            TextView sizeView = new TextView(context);
            sizeView.setTextSize(14);
            if (size.isSelected()) {
                sizeView.setTextColor(ContextCompat.getColor(context, R.color.main_top_bg));
                sizeView.setBackgroundResource(R.drawable.shape_shop_cart_edit_bg_2);
            } else {
                sizeView.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                sizeView.setBackgroundResource(R.drawable.shape_shop_cart_edit_bg_1);
            }
            sizeView.setPadding(padding * 3, padding, padding * 3, padding);
            sizeView.setText(size.getName());
            sizeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicking the size that is already selected does nothing at all, not even a
                    // redraw.
                    if (!size.isSelected()) {
                        size.setSelected(true);
                        for (GoodsSize gs : sizes) {
                            if (!size.getId().equals(gs.getId())) {
                                gs.setSelected(false);
                            }
                        }
                        GoodsColor color = findSelectedColor(colors);
                        if (color == null) {
                            infoView.setText(context.getString(R.string.select) + " " + size.getName());
                        } else {
                            infoView.setText(context.getString(R.string.select) + " " + color.getName() + "," +
                                    size.getName());
                        }
                        addSizeViews(colors, sizes);
                    }
                }
            });
            sizeContainer.addView(sizeView, layoutParams);
        }
    }

    /**
     * 获取选中的颜色
     */
    private GoodsColor findSelectedColor(List<GoodsColor> colors) {
        if (colors != null && colors.size() > 0) {
            for (GoodsColor color : colors) {
                if (color.isSelected()) {
                    return color;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as for colors: the first flagged size, or null.
     */
    private GoodsSize findSelectedSize(List<GoodsSize> sizes) {
        if (sizes != null && sizes.size() > 0) {
            for (GoodsSize size : sizes) {
                if (size.isSelected()) {
                    return size;
                }
            }
        }
        return null;
    }


    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this listener, in bind, so any other id falls
        // through with no action.
        int buttonId = v.getId();
        if (buttonId == R.id.iv_group_buy_close) {
            dismiss();
        }
    }
}
