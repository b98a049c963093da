/*
 * Shows one row per day: an HTML-formatted header with the date and goods count, a horizontal
 * strip of thumbnails rebuilt on each bind, and an "all" link. Tapping a thumbnail opens that
 * item's details, passing its id and db index. Tapping "all" opens the goods list for that day's
 * add time.
 */
package com.zenvirix.module.goods.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.MainGoodsListActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.WJHGoodsDetailsActivity;
import merry.koreashopbuyer.model.WjhDailyNewListModel;
import merry.koreashopbuyer.util.ImageLoader;

public class DailyNewListAdapter extends BaseListAdapter<WjhDailyNewListModel> {

    public DailyNewListAdapter(Context context, List<WjhDailyNewListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.wjh_item_daily_new_list, null);
            holder = new ViewHolder();
            holder.dateCountText = (TextView) ViewFinder.findView(convertView, R.id.tv_idnl_date_count);
            holder.allText = (TextView) ViewFinder.findView(convertView, R.id.tv_idnl_all);
            holder.goodsLayout = (LinearLayout) ViewFinder.findView(convertView, R.id.ll_idnl_goods);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final WjhDailyNewListModel model = getList().get(position);
        // The resource string takes two arguments, the add time and the goods count. The result
        // goes through Html.fromHtml, so markup in the resource is rendered rather than shown as
        // text.
        String formatString = getContext().getString(R.string.dnl_format_date_count);
        String s = String.format(formatString, model.getAdd_time(), model.getGoods_count());
        holder.dateCountText.setText(Html.fromHtml(s));

        // Old thumbnails are cleared on every bind, so a recycled row whose new item has a null or
        // empty list shows no images of the previous day.
        holder.goodsLayout.removeAllViews();
        // A null or empty goods list adds no thumbnails, leaving the strip empty after the clear
        // above.
        if (model.getGoodslist() != null && model.getGoodslist().size() != 0) {
            for (int i = 0; i < model.getGoodslist().size(); i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The screen width minus 50dp is split four ways. For example, on a 1080px screen
                // at density 3, 50dp is 150px, so the width is (1080-150)/4 = 232px and the height
                // is 232*3/2 = 348px, a 2:3 portrait frame.
                int widthPixels = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 50.0F)) / 4;
                int heightPixels = widthPixels * 3 / 2;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthPixels, heightPixels);
                // Only gaps between thumbnails get the 10dp right margin; the last one has none.
                if (i != model.getGoodslist().size() - 1) {
                    params.rightMargin = DensityUtils.dip2px(getContext(), 10.0F);
                }
                imageView.setLayoutParams(params);
                // Each image is loaded at the computed pixel size, with R.drawable.default_image
                // as the placeholder.
                ImageLoader.loadImage(R.drawable.default_image, model.getGoodslist().get(i).getGoods_thumb_img(), imageView, widthPixels, heightPixels);
                // The anonymous click listener below needs a final copy of the loop index to know
                // which goods item it belongs to.
                final int tempI = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), WJHGoodsDetailsActivity.class);
                        intent.putExtra("id", model.getGoodslist().get(tempI).getGoodsID());
                        intent.putExtra("dbIndex", model.getGoodslist().get(tempI).getDb_index());
                        intent.putExtra("is_exclusive", false);
                        getContext().startActivity(intent);
                    }
                });
                holder.goodsLayout.addView(imageView);
            }
        }
        // A new listener is set on every bind with the current position, so a recycled row opens
        // its new day rather than the one it showed before.
        holder.allText.setOnClickListener(new DateClickListener(position));
        return convertView;
    }

    private class ViewHolder {
        TextView dateCountText, allText;
        LinearLayout goodsLayout;
    }

    /**
     * Keeps the position captured at bind time and acts only when the click comes from the
     * tv_idnl_all view.
     */
    private class DateClickListener implements View.OnClickListener {

        private int position;

        public DateClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_idnl_all) {
                Intent intent = new Intent(getContext(), MainGoodsListActivity.class);//跳转。
                intent.putExtra("time", getList().get(position).getAdd_time());
                intent.putExtra("mark", 13);
                intent.putExtra("title", getList().get(position).getAdd_time());
                getContext().startActivity(intent);
            }
        }
    }
}
