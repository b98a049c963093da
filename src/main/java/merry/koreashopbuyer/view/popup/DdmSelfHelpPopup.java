/*
 * Fills the spec views inherited from GoodsSpecPopup with one goods item: price, starting
 * quantity, and rows of color and size chips. Each chip click stores its index and rebuilds its
 * whole row, so the highlight moves and the selected-text line is refreshed. The sure button
 * checks that every non-empty list has a choice, raises the quantity to the minimum and hands the
 * result to the callback. bind must run before the popup is used, since it sets the lists and the
 * sure button's listener.
 */
package merry.koreashopbuyer.view.popup;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.MessageHelper;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.HHCallBack;
import merry.koreashopbuyer.model.hxconnect.DdmShopColorInfoModel;
import merry.koreashopbuyer.model.hxconnect.DdmShopSizeInfoModel;
import merry.koreashopbuyer.model.hxconnect.MomentDdmGoodsExtendInfoModel;
import merry.koreashopbuyer.util.NumberUtils;

//商圈动态里的商品：选择颜色、尺码和数量的弹窗（窗口、数量加减和关闭同商品详情的规格弹窗）
public class DdmSelfHelpPopup extends GoodsSpecPopup {

    /**
     * Replaced on every bind; the chip listeners and the sure button index into them.
     */
    private List<DdmShopColorInfoModel> colors;
    private List<DdmShopSizeInfoModel> sizes;
    /**
     * 选中的颜色和尺码的位置，-1 为未选
     */
    private int checkedColor = -1;
    private int checkedSize = -1;

    public DdmSelfHelpPopup(Context context) {
        super(context);
    }

    /**
     * 用商品信息填充弹窗。确定时回调一个 Bundle：colorId、colorImg、sizeId、num；
     * 商品没有颜色（尺码）时 colorId（sizeId）为空串。弹窗由调用者关闭。
     */
    public void bind(MomentDdmGoodsExtendInfoModel model, final HHCallBack callBack) {
        colors = model == null ? null : model.getColorList();
        sizes = model == null ? null : model.getSizeList();
        // Resetting here stops an index from earlier goods pointing into the new lists.
        checkedColor = -1;
        checkedSize = -1;
        // Falls back to "1" for a null model or an empty minimum; the same string later sets the
        // floor on the quantity.
        final String leastNum = model == null || TextUtils.isEmpty(model.getLeastBuyNum()) ? "1" : model.getLeastBuyNum();
        numberEdit.setText(leastNum);
        numberEdit.setSelection(leastNum.length());
        // A missing price leaves just the currency sign.
        priceText.setText("￥" + (model == null || model.getPrice() == null ? "" : model.getPrice()));
        //朋友圈商品没有库存和图片信息
        stockText.setVisibility(View.GONE);
        mainImage.setVisibility(View.GONE);
        selectedText.setText(context.getString(R.string.select_color_and_size));
        // Built after the reset, so no chip starts highlighted; an empty or null list hides its
        // row.
        buildColorViews();
        buildSizeViews();

        // Set again on each bind, so the latest callback and minimum are the ones used.
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hasColor = colors != null && colors.size() > 0;
                boolean hasSize = sizes != null && sizes.size() > 0;
                // Color is checked first, so with neither chosen only the color message appears.
                if (hasColor && checkedColor < 0) {
                    MessageHelper.getInstance().showToast(context, R.string.select_goods_color);
                    return;
                }
                if (hasSize && checkedSize < 0) {
                    MessageHelper.getInstance().showToast(context, R.string.select_goods_size);
                    return;
                }
                //数量不能少于起购量
                int num = NumberUtils.parseInt(numberEdit.getText().toString().trim(), 0);
                if (num < NumberUtils.parseInt(leastNum, 1)) {
                    num = NumberUtils.parseInt(leastNum, 1);
                    numberEdit.setText("" + num);
                }
                // The popup stays open; without a callback the click only validates.
                if (callBack != null) {
                    Bundle b = new Bundle();
                    // The index is in range because the chips set checkedColor only to positions
                    // of the current list. colorImg is always empty.
                    b.putString("colorId", hasColor ? colors.get(checkedColor).getGoods_color_id() : "");
                    b.putString("colorImg", "");
                    b.putString("sizeId", hasSize ? sizes.get(checkedSize).getGoods_size_id() : "");
                    b.putString("num", "" + num);
                    callBack.onCallBack(b);
                }
            }
        });
    }

    private void buildColorViews() {
        // Every call discards the chips and makes them anew, so only the checked one gets the
        // highlight.
        colorLayout.removeAllViews();
        if (colors == null || colors.size() <= 0) {
            colorLayout.setVisibility(View.GONE);
            return;
        }
        colorLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < colors.size(); i++) {
            final int position = i;
            TextView textView = createChip(colors.get(i).getGoods_color_name(), i == checkedColor);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkedColor = position;
                    updateSelectedText();
                    // Rebuilding replaces this chip and its listener with new ones.
                    buildColorViews();
                }
            });
            colorLayout.addView(textView, createChipParams());
        }
    }

    private void buildSizeViews() {
        sizeLayout.removeAllViews();
        if (sizes == null || sizes.size() <= 0) {
            sizeLayout.setVisibility(View.GONE);
            return;
        }
        sizeLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < sizes.size(); i++) {
            final int position = i;
            TextView textView = createChip(sizes.get(i).getGoods_size_name(), i == checkedSize);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkedSize = position;
                    updateSelectedText();
                    buildSizeViews();
                }
            });
            sizeLayout.addView(textView, createChipParams());
        }
    }

    /**
     * A new params object per chip, with 5 dp margins on all sides.
     */
    private FlexboxLayout.LayoutParams createChipParams() {
        int padding = DensityUtils.dip2px(context, 5.0F);
        FlexboxLayout.LayoutParams flp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flp.setMargins(padding, padding, padding, padding);
        return flp;
    }

    private TextView createChip(String text, boolean checked) {
        int padding = DensityUtils.dip2px(context, 5.0F);
        TextView textView = new TextView(context);
        textView.setTextSize(14);
        if (checked) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.main_top_bg));
            textView.setBackgroundResource(R.drawable.shape_shop_cart_edit_bg_2);
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_black));
            textView.setBackgroundResource(R.drawable.shape_shop_cart_edit_bg_1);
        }
        // 5 dp above and below, three times that at the sides.
        textView.setPadding(padding * 3, padding, padding * 3, padding);
        textView.setText(text);
        return textView;
    }

    /**
     * 显示 "已选 颜色,尺码"
     */
    private void updateSelectedText() {
        // Example: color Red and size M give the select string, a space and "Red,M"; a size alone
        // gives just "M", with no comma.
        String info = "";
        if (checkedColor >= 0) {
            info = colors.get(checkedColor).getGoods_color_name();
        }
        if (checkedSize >= 0) {
            info = TextUtils.isEmpty(info) ? sizes.get(checkedSize).getGoods_size_name()
                    : info + "," + sizes.get(checkedSize).getGoods_size_name();
        }
        selectedText.setText(context.getString(R.string.select) + " " + info);
    }
}
