/*
 * Shows a bottom sheet where a shopper picks one colour, one size and a quantity for a goods item,
 * then hands the choice back through an HHCallBack. The constructor only inflates and wires the
 * fixed views. bindGoods must run before the sheet is useful, because it fills price, stock and
 * quantity, builds both chip rows and installs the confirm handler. Selection state lives on the
 * model objects themselves (isChecked on colours, isChooseIgnore "1" on sizes), and each chip
 * click changes those flags and then rebuilds its row from them. A colour with id "-1" instead
 * asks the hosting activity to pick a photo, and the picked image comes back through
 * setColorImage.
 */
package merry.koreashopbuyer.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ViewFinder;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.WJHGoodsDetailsActivity;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.imp.HHCallBack;
import merry.koreashopbuyer.model.WJHGoodsDetailsModel;
import merry.koreashopbuyer.model.WJHSizeModel;
import merry.koreashopbuyer.model.goods.GoodsDetailsColorModel;

//选择商品属性颜色尺寸的弹窗
public class GoodsSpecPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Used for inflation, resources and toasts. It is also cast to WJHGoodsDetailsActivity when
     * the "-1" colour chip is tapped, so that chip only works when the popup was built with that
     * activity.
     */
    protected Context context;
    private ImageView closeButton, cutButton, addButton;
    protected ImageView mainImage;
    protected FlexboxLayout colorLayout, sizeLayout;
    protected EditText numberEdit;
    protected TextView sureButton, priceText, stockText, selectedText;
    /**
     * 当前元素要显示的图片
     */
    private String colorImageUrl;
    /**
     * Set by bindGoods. The quantity watcher and setColorImage read it, so setColorImage only
     * updates the colour list after a bind has happened.
     */
    private WJHGoodsDetailsModel goodsDetails;

    /**
     * Builds and styles the window only; no goods data is shown until bindGoods is called. The
     * window is made focusable so the quantity EditText can take keyboard input, and ADJUST_RESIZE
     * lets the sheet move up when the keyboard opens.
     */
    public GoodsSpecPopup(Context context) {
        super(context);
        this.context = context;
        View contentView=View.inflate(context, R.layout.moment_window_ddm_self_help, null);
        mainImage = (ImageView) ViewFinder.findView(contentView, R.id.iv_moment_ddm_img);
        closeButton = (ImageView) ViewFinder.findView(contentView, R.id.iv_moment_ddm_close);
        colorLayout = (FlexboxLayout) ViewFinder.findView(contentView, R.id.fl_moment_ddm_color);
        sizeLayout = (FlexboxLayout) ViewFinder.findView(contentView, R.id.fl_moment_ddm_size);
        cutButton = (ImageView) ViewFinder.findView(contentView, R.id.iv_moment_ddm_cut);
        addButton = (ImageView) ViewFinder.findView(contentView, R.id.iv_moment_ddm_add);
        numberEdit = (EditText) ViewFinder.findView(contentView, R.id.et_moment_ddm_num);
        sureButton = (TextView) ViewFinder.findView(contentView, R.id.tv_moment_ddm_sure);
        priceText = (TextView) ViewFinder.findView(contentView, R.id.tv_moment_ddm_price);
        stockText = (TextView) ViewFinder.findView(contentView, R.id.tv_moment_ddm_stock);
        selectedText = (TextView) ViewFinder.findView(contentView, R.id.tv_moment_ddm_info);
        cutButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.hh_window_share_anim);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.item_bg)));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The content view is larger than the visible sheet. Touches are compared with the top of
        // pop_layout, so a tap released above the sheet closes the popup.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //获取弹窗内容的顶部位置，点击其上方时关闭
                int height = contentView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                // Only the release counts, so a touch that starts above the sheet but ends inside
                // it (y >= top) does not dismiss.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if(y < height){
                        GoodsSpecPopup.this.dismiss();
                    }
                }
                // Returning true consumes every touch that reaches the content view itself,
                // including touches inside the sheet that no child handles.
                return true;
            }
        });
    }


    /**
     * Fills the popup from goodsDetails and wires the confirm button. callBack may be null, in
     * which case confirming only closes the popup.
     */
    public void bindGoods(WJHGoodsDetailsModel goodsDetails, final HHCallBack callBack) {
        this.goodsDetails = goodsDetails;
        // The starting quantity is the least buy number, with the cursor placed at its end. It is
        // written before the watcher below is attached, so this write is not checked by it.
        numberEdit.setText(goodsDetails.getLeast_buynum());
        numberEdit.setSelection(goodsDetails.getLeast_buynum().length());
        priceText.setText("￥" + goodsDetails.getGoods_price_rmb());
        stockText.setVisibility(View.VISIBLE);
        // The stock number is inserted into the format_stock_num string resource, and the stock
        // line is made visible on every bind.
        stockText.setText(String.format(context.getString(R.string.format_stock_num), goodsDetails.getGoods_stocknum()));
        final List<GoodsDetailsColorModel> goods_color = goodsDetails.getGoods_color();
        final List<WJHSizeModel> goods_size = goodsDetails.getGoods_size();
        selectedText.setText(context.getString(R.string.select_color_and_size));
        // Both lists go to both builders because a click in either row writes a summary that names
        // the currently checked item of the other row.
        buildColorViews(goods_color, goods_size);
        buildSizeViews(goods_color, goods_size);
        // Keeps the quantity field from going below least_buynum by putting the minimum back, with
        // the cursor at the end, whenever the text becomes invalid.
        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Three cases reset the field: empty text, text that NumberUtils parses to 0 (its
                // fallback here), or a value below the minimum. For example, with least_buynum
                // "3", editing the field to "2" gives 2 < 3, so it becomes "3" again. The setText
                // re-enters this watcher once, and when least_buynum parses to a positive number
                // the restored value passes every check.
                if (TextUtils.isEmpty(s.toString())) {
                    numberEdit.setText(goodsDetails.getLeast_buynum());
                    numberEdit.setSelection(goodsDetails.getLeast_buynum().length());
                } else if (NumberUtils.parseInt(s.toString(), 0) == 0) {
                    numberEdit.setText(goodsDetails.getLeast_buynum());
                    numberEdit.setSelection(goodsDetails.getLeast_buynum().length());
                } else if (NumberUtils.parseInt(s.toString(), 0) < NumberUtils.parseInt(goodsDetails.getLeast_buynum(), 0)) {
                    numberEdit.setText(goodsDetails.getLeast_buynum());
                    numberEdit.setSelection(goodsDetails.getLeast_buynum().length());
                }
            }
        });

        // Confirm needs a checked colour first and then a checked size. Each missing choice shows
        // its own toast and leaves the popup open.
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsDetailsColorModel checkedColor = getCheckedColor(goods_color);
                if (checkedColor == null) {
                    MessageHelper.getInstance().showToast(context, R.string.select_goods_color);
                } else {
                    WJHSizeModel checkedSize = getCheckedSize(goods_size);
                    if (checkedSize == null) {
                        MessageHelper.getInstance().showToast(context, R.string.select_goods_size);
                    } else {
                        // The popup is dismissed before the callback runs.
                        dismiss();
                        if (callBack != null) {
                            // The receiver gets these keys: colorId; colorImg (for the "-1" colour
                            // this is the photo url stored by setColorImage); sizeId; and num,
                            // which is the quantity text as a string.
                            Bundle b = new Bundle();
                            b.putString("colorId", checkedColor.getColor_id());
                            b.putString("colorImg", checkedColor.getColor_img_url());
                            b.putString("sizeId", checkedSize.getSize_id());
                            b.putString("num", numberEdit.getText().toString());
                            callBack.onCallBack(b);
                        }
                    }
                }
            }
        });
    }

    /**
     * Clears the colour chip row and rebuilds it from the isChecked flags. It runs at bind and
     * after every colour selection. A null or empty list hides the row and leaves the main image
     * unchanged.
     */
    private void buildColorViews(final List<GoodsDetailsColorModel> colors, final List<WJHSizeModel> sizes) {
        colorLayout.removeAllViews();
        if (colors == null || colors.size() <= 0) {
            colorLayout.setVisibility(View.GONE);
        } else {
            colorLayout.setVisibility(View.VISIBLE);
            // The main image shows the first checked colour's image, or the first colour's image
            // when none is checked.
            String url = colors.get(0).getColor_img_url();
            for (GoodsDetailsColorModel color : colors) {
                if (color.isChecked()) {
                    url = color.getColor_img_url();
                    break;
                }
            }
            ImageLoader.loadImage(R.drawable.default_image_1_1, url, mainImage);

            // 5dp converted to pixels. It is the margin around each chip and its vertical padding,
            // and three times that value is used for horizontal padding.
            int padding = DensityUtils.dip2px(context, 5.0F);
            FlexboxLayout.LayoutParams flp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flp.setMargins(padding, padding, padding, padding);
            for (int i = 0; i < colors.size(); i++) {
                final GoodsDetailsColorModel colorModel = colors.get(i);
                TextView textView = new TextView(context);
                textView.setTextSize(14);
                //颜色id为-1的项使用填色图片
                if (colorModel.isChecked()) {
                    // There are four looks. The "-1" colour uses the fill-colour images and other
                    // colours use the two shop-cart edit shapes; in each case the checked state
                    // picks the highlighted variant.
                    if ("-1".equals(colorModel.getColor_id())) {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                        textView.setBackgroundResource(R.drawable.icon_fill_color_select);
                    } else {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.main_top_bg));
                        textView.setBackgroundResource(R.drawable.shape_shop_cart_edit_bg_2);
                    }
                } else {
                    if ("-1".equals(colorModel.getColor_id())) {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.main_top_bg));
                        textView.setBackgroundResource(R.drawable.icon_fill_color_normal);
                    } else {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                        textView.setBackgroundResource(R.drawable.shape_shop_cart_edit_bg_1);
                    }

                }
                textView.setPadding(padding * 3, padding, padding * 3, padding);
                textView.setText(colorModel.getColor_name());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The "-1" chip never selects itself here. It starts photo picking on the
                        // activity with argument 1, and only the later setColorImage call marks it
                        // checked.
                        if ("-1".equals(colorModel.getColor_id())) {
                            ((WJHGoodsDetailsActivity) context).startSelectPhoto(1);
                        } else {
                            // For an ordinary colour, onColorSelected checks it, unchecks the
                            // others and redraws this row.
                            onColorSelected(colorModel,colors,sizes);
                        }
                    }
                });
                // All chips in the row share the single flp instance for their margins.
                colorLayout.addView(textView, flp);
            }
        }
    }
    /**
     * Stores the picked image on the -1 colour and selects that colour through onColorSelected,
     * which unchecks all the others and shows it in the summary.
     */
    public void setColorImage(String imgUrl){
        // The url is kept and loaded into the main image at once. The redraw triggered by
        // onColorSelected then reloads the image from whichever colour ends up checked.
        this.colorImageUrl=imgUrl;
        Log.e("fillColorImage ",imgUrl);
        ImageLoader.loadImage(R.drawable.default_image_1_1, colorImageUrl, mainImage);
        if(goodsDetails!=null) {
            ArrayList<GoodsDetailsColorModel> colors=goodsDetails.getGoods_color();
            ArrayList<WJHSizeModel> sizes=goodsDetails.getGoods_size();
                // Null entries are skipped. If bindGoods has not run, or the colour list is null
                // or empty, only the image changes.
                if (colors != null && !colors.isEmpty())
                    for (int i=0;i<colors.size();i++) {
                        GoodsDetailsColorModel color=colors.get(i);
                        if(color!=null){
                            // Every "-1" colour gets the picked url as its image before being
                            // selected, so the main image and the confirm bundle both use the
                            // photo.
                            if("-1".equals(color.getColor_id())) {
                                color.setColor_img_url(imgUrl);
                                onColorSelected(color, colors, sizes);
                            }
                        }
                    }
        }
    }
    /**
     * If the colour is not yet checked, it is marked and the summary becomes the select string
     * plus the colour name, followed by ",size" when a size is checked. For example, Red with M
     * checked gives "<select> Red,M". A colour that is already checked keeps the old summary.
     */
    private void onColorSelected(GoodsDetailsColorModel colorModel,final List<GoodsDetailsColorModel> colors,final  List<WJHSizeModel> sizes){
        if(!colorModel.isChecked()) {
            colorModel.setChecked(true);
                WJHSizeModel checkedSize = getCheckedSize(sizes);
                if (checkedSize == null) {
                    selectedText.setText(context.getString(R.string.select) + " " + colorModel.getColor_name());
                } else {
                    selectedText.setText(context.getString(R.string.select) + " " + colorModel.getColor_name() + "," + checkedSize.getSize_name());
                }
        }
        // Unchecks only colours whose id differs, so entries sharing the id keep their flag. The
        // redraw that follows also reloads the main image from the checked colour.
        for (GoodsDetailsColorModel colorItem : colors) {
            if (!colorModel.getColor_id().equals(colorItem.getColor_id())) {
                colorItem.setChecked(false);
            }
        }
        //重新画
        buildColorViews(colors, sizes);
    }

    /**
     * Rebuilds the size chip row. The selected size is the one whose isChooseIgnore is "1", and it
     * is drawn highlighted. It runs at bind and after each size change, and unlike the colour row
     * it never touches the main image.
     */
    private void buildSizeViews(final List<GoodsDetailsColorModel> colors, final List<WJHSizeModel> sizes) {
        sizeLayout.removeAllViews();
        if (sizes == null || sizes.size() <= 0) {
            sizeLayout.setVisibility(View.GONE);
        } else {
            sizeLayout.setVisibility(View.VISIBLE);
            int padding = DensityUtils.dip2px(context, 5.0F);
            FlexboxLayout.LayoutParams flp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flp.setMargins(padding, padding, padding, padding);
            for (final WJHSizeModel sizeModel : sizes) {
                TextView textView = new TextView(context);
                textView.setTextSize(14);
                if ("1".equals(sizeModel.getIsChooseIgnore())) {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.main_top_bg));
                    textView.setBackgroundResource(R.drawable.shape_shop_cart_edit_bg_2);
                } else {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                    textView.setBackgroundResource(R.drawable.shape_shop_cart_edit_bg_1);
                }
                textView.setPadding(padding * 3, padding, padding * 3, padding);
                textView.setText(sizeModel.getSize_name());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the size that is already selected does nothing. Otherwise the
                        // tapped size becomes "1", every size with a different id becomes "0", the
                        // summary is rewritten to include the checked colour if there is one, and
                        // the row is redrawn.
                        if(!"1".equals(sizeModel.getIsChooseIgnore())) {
                            sizeModel.setIsChooseIgnore("1");
                            for (WJHSizeModel sizeItem : sizes) {
                                if (!sizeModel.getSize_id().equals(sizeItem.getSize_id())) {
                                    sizeItem.setIsChooseIgnore("0");
                                }
                            }
                            GoodsDetailsColorModel checkedColor = getCheckedColor(colors);
                            if (checkedColor == null) {
                                selectedText.setText(context.getString(R.string.select) + " " + sizeModel.getSize_name());
                            } else {
                                selectedText.setText(context.getString(R.string.select) + " " + checkedColor.getColor_name() + "," + sizeModel.getSize_name());
                            }
                            buildSizeViews(colors,sizes);
                        }
                    }
                });
                sizeLayout.addView(textView, flp);
            }
        }

    }

    /**
     * 获取已经选中的颜色
     */
    private GoodsDetailsColorModel getCheckedColor(List<GoodsDetailsColorModel> colors) {
        // Returns the first checked colour in list order, or null for a null or empty list or when
        // none is checked.
        if (colors != null && colors.size() > 0) {
            for (GoodsDetailsColorModel color : colors) {
                if (color.isChecked()) {
                    return color;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup for sizes, using "1" in isChooseIgnore as the checked mark. Returns null when
     * there is no match.
     */
    private WJHSizeModel getCheckedSize(List<WJHSizeModel> sizes) {
        if (sizes != null && sizes.size() > 0) {
            for (WJHSizeModel sizeModel : sizes) {
                if ("1".equals(sizeModel.getIsChooseIgnore())) {
                    return sizeModel;
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Handles the close, minus and plus buttons registered in the constructor. The confirm
        // button has its own listener set by bindGoods.
        switch (v.getId()) {
            case R.id.iv_moment_ddm_close:
                //关闭窗口
                this.dismiss();
                break;
            case R.id.iv_moment_ddm_cut:
                // Minus stops at 1: a value of 1 or less, or text NumberUtils turns into 0, leaves
                // the field as it is. Above that it decrements, and the watcher restores the
                // minimum if the result drops below it. For example, with minimum 3 and field 3,
                // the result 2 is reset to 3.
                String numCut = numberEdit.getText().toString().trim();
                //判断当前购买数量值
                if (NumberUtils.parseInt(numCut, 0) <= 1) {
                    return; //不可继续减
                }
                int num = TextUtils.isEmpty(numCut) ? 0 : NumberUtils.parseInt(numCut, 0);
                num--;
                numberEdit.setText("" + num);
                numberEdit.setSelection(numberEdit.getText().toString().length());
                break;
            case R.id.iv_moment_ddm_add:
                String numAdd = numberEdit.getText().toString().trim();
                // Adds one to the parsed value, with empty text counting as 0. The new text then
                // passes through the quantity watcher.
                int num1 = TextUtils.isEmpty(numAdd) ? 0 : NumberUtils.parseInt(numAdd, 0);
                num1++;
                numberEdit.setText("" + num1);
                numberEdit.setSelection(numberEdit.getText().toString().length());
                break;
        }
    }
}
