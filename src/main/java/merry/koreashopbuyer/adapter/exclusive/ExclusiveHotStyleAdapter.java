/*
 * Renders each row of a list of items with an image carousel, name, title text, a buy-count
 * progress bar, formatted publisher and price lines, a struck-through market price and a status
 * button. getView inflates a row once and caches its views in a ViewHolder stored as the row's
 * tag, so recycled rows are rebound field by field. The group status code picks the button's text,
 * colours and background, and only status "2" makes the button clickable. Taps on the button and
 * the whole row go to the hosting context when it implements AdapterViewClickListener; carousel
 * taps open an image preview instead.
 */
package merry.koreashopbuyer.adapter.exclusive;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.albetia.hhbaseutils.view.HHAutoRecycleViewPager;
import com.albetia.hhbaseutils.ViewFinder;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.exclusive.ExclusiveHotStyleModel;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.NumberUtils;

public class ExclusiveHotStyleAdapter extends BaseListAdapter<ExclusiveHotStyleModel> {
    // 指定Activity点击事件监听器
    private AdapterViewClickListener itemClickListener = null;

    public ExclusiveHotStyleAdapter(Context context, List<ExclusiveHotStyleModel> list) {
        super(context, list);
        if (context instanceof AdapterViewClickListener) {
            itemClickListener = (AdapterViewClickListener) context;
        }
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.exclusive_item_hot_style, null);
            holder = new ViewHolder();
            holder.pager = ViewFinder.findView(convertView, R.id.vp_eihs);
            holder.goodsName = ViewFinder.findView(convertView, R.id.tv_eihs_goods_name);
            holder.discountInfo = ViewFinder.findView(convertView, R.id.tv_eihs_discount_info);
            holder.progressBar = ViewFinder.findView(convertView, R.id.pb_eihs);
            holder.progressText = ViewFinder.findView(convertView, R.id.tv_eihs_progress);
            holder.publisherText = ViewFinder.findView(convertView, R.id.tv_eihs_from_publisher);
            holder.priceText = ViewFinder.findView(convertView, R.id.tv_eihs_price);
            holder.tbPriceText = ViewFinder.findView(convertView, R.id.tv_eihs_tb_price);
            holder.sureButton = ViewFinder.findView(convertView, R.id.tv_eihs_sure);
            holder.itemLayout = ViewFinder.findView(convertView, R.id.ll_eihs);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ExclusiveHotStyleModel model = getList().get(position);
        // 设置轮播图
        List galleryList = model.getGoodsgallery();
        // A null or empty gallery leaves the pager as it is.
        if (galleryList != null && galleryList.size() > 0) {
            holder.pager.stopAutoRecycle();
            holder.pager.setAdapterData(galleryList, R.drawable.default_image);
        }
        // 设置商品名称
        holder.goodsName.setText(model.getGroup_goods_name());
        // 设置优惠信息
        holder.discountInfo.setText(model.getGoods_title());
        // 设置进度条
        int groupTotal = NumberUtils.parseIntOrDefault(model.getGroup_total_num(), 1);
        // Integer percentage of bought against group total. For example, 7 bought of 20 gives 7 *
        // 100 / 20 = 35. An unparseable total counts as 1 and an unparseable bought count as 0. A
        // zero total gives 0 so the division is never by zero.
        int progress = groupTotal == 0 ? 0 : NumberUtils.parseIntOrDefault(model.getBuy_total_num(), 0) * 100 / groupTotal;
        holder.progressBar.setProgress(progress);
        // 设置总进度文字
        holder.progressText.setText(model.getBuy_total_num() + "/" + model.getGroup_total_num());
        // 设置来自哪里的商家
        String publisher = String.format(getContext().getString(R.string.ehsl_format_from_publisher), model.getGoods_source(), model.getSold_num(), model.getPublish_user_hxcode());
        // The format string takes three arguments in order: source, sold count and publisher code.
        holder.publisherText.setText(publisher);
        // 拼团价格
        String price = String.format(getContext().getString(R.string.ehsl_format_price), model.getGoods_price(), model.getGroup_price_rmb());
        holder.priceText.setText(price);
        // 淘宝价格
        String tbPrice = String.format(getContext().getString(R.string.ehsl_tb_format_price), model.getMarkrt_price());
        holder.tbPriceText.setText(tbPrice);
        holder.tbPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // setFlags replaces the whole flag set, so this second call decides the result:
        // strike-through plus anti-aliasing.
        holder.tbPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

        // Maps status codes to button types: "1" gives 0, "4" gives 1, "5" gives 2, "2" gives 3,
        // "3" gives 4, and any other code gives -1.
        int type = 0;
        switch (model.getGroup_status()){
            case "1":
                type = 0;
                break;
            case "2":
                type = 3;
                break;
            case "3":
                type = 4;
                break;
            case "4":
                type = 1;
                break;
            case "5":
                type = 2;
                break;  
            default:
                type = -1;
                break;
        }
        // Types 0 to 2 share the grey style, 3 and 4 use white text with their own background and
        // text, and -1 matches no case, so no styling is set here.
        switch (type) {
            case 0:
            case 1:
            case 2:
                holder.sureButton.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
                holder.sureButton.setText(R.string.ehsl_together_fa);
                holder.sureButton.setBackgroundResource(R.drawable.shape_hot_style_2);
                break;
            case 3:
                holder.sureButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                holder.sureButton.setText(R.string.ehsl_go_together);
                holder.sureButton.setBackgroundResource(R.drawable.shape_hot_style_1);
                break;
            case 4:
                holder.sureButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                holder.sureButton.setText(R.string.ehsl_together_su);
                holder.sureButton.setBackgroundResource(R.drawable.shape_hot_style_3);
                break;
        }
        // Only status "2", the one mapped to type 3, gets a button listener. Other statuses clear
        // it so a recycled row drops the previous item's listener.
        if ("2".equals(model.getGroup_status())) {
            holder.sureButton.setOnClickListener(new HotStyleClickListener(position));
        } else {
            holder.sureButton.setOnClickListener(null);
        }

        // Reads the gallery again at tap time through the captured position and previews it
        // starting at the tapped image.
        holder.pager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int gallery_pos, long id) {
                ImageLoader.previewImages(getContext(), getList().get(position).getGoodsgallery(), gallery_pos);
            }
        });

        // The whole row and the button send the same position; the receiver tells them apart by
        // the View it gets.
        holder.itemLayout.setOnClickListener(new HotStyleClickListener(position));
        return convertView;
    }


    // 条目点击事件
    private class HotStyleClickListener implements View.OnClickListener {
        /**
         * Position captured when the row is bound; it is handed unchanged to adapterViewClick.
         */
        private int position;

        public HotStyleClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.adapterViewClick(position, v);
            }
        }
    }

    /**
     * Holds the row's views so lookups happen only when a row is first inflated.
     */
    private class ViewHolder {
        /**
         * 轮播图
         */
        HHAutoRecycleViewPager pager;
        /**
         * 商品名称
         */
        TextView goodsName;
        /**
         * 优惠文字
         */
        TextView discountInfo;
        /**
         * 进度条
         */
        ProgressBar progressBar;
        /**
         * 进度文字
         */
        TextView progressText;
        /**
         * 来自哪里的商品
         */
        TextView publisherText;
        /**
         * 拼团的价格
         */
        TextView priceText;
        /**
         * 淘宝的价格
         */
        TextView tbPriceText;
        /**
         * 拼团按钮
         */
        TextView sureButton;
        /**
         * 整个条目的点击事件
         */
        LinearLayout itemLayout;
    }
}
