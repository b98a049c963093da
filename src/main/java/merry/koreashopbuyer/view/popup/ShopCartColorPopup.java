/*
 * Bottom sheet for changing the colour of a shopping-cart item. It lists the goods' colours as
 * chips, shows the checked colour's image, and returns the chosen colour through an HHCallBack.
 * bindGoods must be called after construction, because it installs the confirm handler and builds
 * the chips. The checked state is kept on the GoodsExtendInfoColorModel objects, and each chip tap
 * rewrites those flags and rebuilds the whole row.
 */
package merry.koreashopbuyer.view.popup;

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
import com.albetia.hhbaseutils.ViewFinder;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.imp.HHCallBack;
import merry.koreashopbuyer.model.goods.GoodsExtendInfoColorModel;
import merry.koreashopbuyer.model.goods.GoodsExtendInfoModel;

//修改购物车颜色的弹出窗
public class ShopCartColorPopup extends PopupWindow implements View.OnClickListener {

    private Context context;
    private ImageView mainImage, closeButton;
    private FlexboxLayout colorLayout;
    private TextView sureButton;

    /**
     * Builds and styles the window, wiring only the close button. Tapping above the sheet also
     * closes it.
     */
    public ShopCartColorPopup(Context context) {
        super(context);
        this.context = context;
        final View contentView=View.inflate(context, R.layout.window_shop_cart_edit_color, null);
        mainImage = (ImageView) ViewFinder.findView(contentView, R.id.iv_moment_ddm_img);
        closeButton = (ImageView) ViewFinder.findView(contentView, R.id.iv_moment_ddm_close);
        colorLayout = (FlexboxLayout) ViewFinder.findView(contentView, R.id.fl_moment_ddm_color);
        sureButton = (TextView) ViewFinder.findView(contentView, R.id.tv_moment_ddm_sure);
        closeButton.setOnClickListener(this);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.hh_window_share_anim);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.item_bg)));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // A release above the top of pop_layout dismisses the popup. All touches on the content
        // view are consumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //获取弹窗内容的顶部位置，点击其上方时关闭
                int height = contentView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if(y < height){
                        ShopCartColorPopup.this.dismiss();
                    }
                }
                return true;
            }
        });
    }
    /**
     * The confirm button gets a handler only when the colour list is non-empty. Otherwise it keeps
     * whatever listener it had before, or none.
     */
    public void bindGoods(final GoodsExtendInfoModel goodsExtendInfoModel, final HHCallBack callBack) {
        final List<GoodsExtendInfoColorModel> goodsColors=goodsExtendInfoModel.getGoods_color();
        if(goodsColors!=null && goodsColors.size()!=0){
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first checked colour in list order is sent with the keys color_name,
                    // color_id and img_url, and then the popup is dismissed. callBack is called
                    // without a null check, so it must be non-null. If no colour is checked,
                    // confirm does nothing and the popup stays open.
                    for(GoodsExtendInfoColorModel color:goodsColors){
                        if(color.isChecked()){
                            Bundle b=new Bundle();
                            b.putString("color_name",color.getGoods_color_name());
                            b.putString("color_id",color.getGoods_color_id());
                            b.putString("img_url",color.getImg_url());
                            callBack.onCallBack(b);
                            dismiss();
                            return;
                        }
                    }
                }
            });
        }
        buildColorViews(goodsColors);
    }
    /**
     * A null or empty list only hides the row; the removal of earlier chips happens in the other
     * branch.
     */
    private void buildColorViews(final List<GoodsExtendInfoColorModel> colors) {
            if (colors == null || colors.size() <= 0) {
                colorLayout.setVisibility(View.GONE);
            } else {
                colorLayout.setVisibility(View.VISIBLE);
                colorLayout.removeAllViews();
                // The first colour's image is loaded here. Each checked colour in the loop then
                // loads its own image over it, so the last checked colour in the list is the one
                // shown.
                ImageLoader.loadImage(R.drawable.default_image_1_1, colors.get(0).getImg_url(), mainImage);

                int padding = DensityUtils.dip2px(context, 5.0F);
                FlexboxLayout.LayoutParams flp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                flp.setMargins(padding, padding, padding, padding);
                // Chips are added in list order, and all of them share the single flp instance for
                // margins.
                for (final GoodsExtendInfoColorModel colorModel : colors) {
                    TextView textView = new TextView(context);
                    textView.setTextSize(14);
                    textView.setPadding(padding * 3, padding, padding * 3, padding);
                    if (colorModel.isChecked()){
                        ImageLoader.loadImage(R.drawable.default_image_1_1, colorModel.getImg_url(), mainImage);
                        textView.setTextColor(ContextCompat.getColor(context, R.color.main_top_bg));
                        textView.setBackgroundResource(R.drawable.shape_shop_cart_edit_bg_2);
                    } else {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                        textView.setBackgroundResource(R.drawable.shape_shop_cart_edit_bg_1);
                    }
                    textView.setText(colorModel.getGoods_color_name());
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checks every colour whose id equals the tapped one, so entries
                            // sharing an id are checked together, and unchecks all the others. The
                            // row is redrawn even when the tapped colour was already checked.
                            for(GoodsExtendInfoColorModel color:colors){
                                if(!colorModel.getGoods_color_id().equals(color.getGoods_color_id()))
                                    color.setChecked(false);
                                else color.setChecked(true);
                            }
                            buildColorViews(colors);
                        }
                    });
                    colorLayout.addView(textView, flp);
                }
            }

    }
    /**
     * Only the close button is routed here; confirm and the chips have their own listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_moment_ddm_close:
                //关闭窗口
                this.dismiss();
                break;
        }
    }
}
