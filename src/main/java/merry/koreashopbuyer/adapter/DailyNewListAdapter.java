/*
 * Binds one row per day of new goods: a date-and-count heading, a horizontal strip of that day's
 * product thumbnails, and an all link. The isSouthGate flag is fixed at construction and selects
 * which of two field sets on the model supplies the time, count, products and thumbnail URL.
 * Tapping a thumbnail opens the goods details screen for that product. Tapping all opens the full
 * goods list for the day, passing along the time and the flag.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.module.goods.activity.IndexDailyNewGoodsListActivity;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.WJHGoodsDetailsActivity;
import merry.koreashopbuyer.model.WjhDailyNewGoodsListModel;
import merry.koreashopbuyer.model.WjhDailyNewListModel;
import merry.koreashopbuyer.util.ImageLoader;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewFinder;
import merry.koreashopbuyer.adapter.CommonChooseAdapter;

/**
 * 每日上新列表
 */
public class DailyNewListAdapter extends CommonChooseAdapter<WjhDailyNewListModel>{

    /**
     * 为true时读取驼峰命名的字段
     */
    private boolean isSouthGate;

    /**
     * Leaves isSouthGate false, so the underscore-named getters such as getAdd_time are used.
     */
    public DailyNewListAdapter(Context context, List<WjhDailyNewListModel> list) {
        super(context, list);

    }
    public DailyNewListAdapter(Context context, List<WjhDailyNewListModel> list,boolean isSouthGate) {
        super(context, list);
        this.isSouthGate=isSouthGate;

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.wjh_item_daily_new_list, null);
            holder = new ViewHolder();
            holder.dateCountView = ViewFinder.findView(convertView,R.id.tv_idnl_date_count);
            holder.allView = ViewFinder.findView(convertView,R.id.tv_idnl_all);
            holder.goodsLayout = ViewFinder.findView(convertView,R.id.ll_idnl_goods);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }



        WjhDailyNewListModel model = getItems().get(position);

        String addTime;
        String goodsCount;
        ArrayList<WjhDailyNewGoodsListModel> goodslist;
        if (isSouthGate){
            addTime=model.getAddTime();
            goodsCount = model.getGoodsCount();
            goodslist=model.getProducts();
        }else {
            addTime=model.getAdd_time();
            goodsCount = model.getGoods_count();
            goodslist=model.getGoodslist();
        }

        String countDateText = String.format(getContext().getString(R.string.dnl_format_date_count),addTime,goodsCount);
        // The format string is parsed as HTML, so markup in it, or in the time and count values,
        // is rendered rather than shown as text.
        holder.dateCountView.setText(Html.fromHtml(countDateText));

        // The strip is cleared on every bind, so a recycled row whose new item has an empty or null
        // goods list keeps no images from its earlier item.
        holder.goodsLayout.removeAllViews();
        // A null or empty product list leaves the strip empty after the clear above.
        if (goodslist != null && goodslist.size() > 0) {

            for (int i = 0; i < goodslist.size(); i++) {
                ImageView goodsView = new ImageView(getContext());
                goodsView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Each thumbnail is a quarter of the screen width minus 50dp, and 1.5 times as
                // tall. On a 1080px screen at density 3 that is (1080 - 150) / 4 = 232px wide
                // after integer division, and 348px high.
                int width = (ScreenUtils.getScreenWidth(getContext())-DensityUtils.dip2px(getContext(),50))/4;
                int height = width * 3 / 2;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                // Every thumbnail except the last gets a 10dp right margin. Four thumbnails
                // therefore take four widths plus three gaps.
                if(i != goodslist.size() - 1 ){
                    params.rightMargin = DensityUtils.dip2px(getContext(), 10);
                }
                goodsView.setLayoutParams(params);
                // The thumbnail URL getter follows the same flag as the row's other fields.
                if (isSouthGate){
                    ImageLoader.loadImage(R.drawable.default_image, goodslist.get(i).getGoodsThumbImg(), goodsView, width, height);
                }else {
                    ImageLoader.loadImage(R.drawable.default_image, goodslist.get(i).getGoods_thumb_img(), goodsView, width, height);
                }

                // These final copies let the anonymous listener capture this bind's list and
                // index.
                final  ArrayList<WjhDailyNewGoodsListModel> productList=goodslist;
                final int index=i;
                goodsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), WJHGoodsDetailsActivity.class);
                        // The id and db index getters are the same whichever flag is set, and
                        // is_exclusive is always false here.
                        intent.putExtra("id", productList.get(index).getGoodsID());
                        intent.putExtra("dbIndex", productList.get(index).getDb_index());
                        intent.putExtra("is_exclusive",false);
                        getContext().startActivity(intent);
                    }
                });
                holder.goodsLayout.addView(goodsView);
            }
        }

        // A fresh listener on each bind keeps the all link tied to the row's current position.
        holder.allView.setOnClickListener(new AllClickListener(position));

        return convertView;
    }

    private class ViewHolder{
        TextView dateCountView;
        TextView allView;
        LinearLayout goodsLayout;
    }

    private class AllClickListener implements View.OnClickListener {

        private int position;

        public AllClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The switch acts only on the all link's id, which is the one view this listener is
            // attached to here.
            switch (v.getId()) {
                case R.id.tv_idnl_all:
                    Intent intent = new Intent(getContext(), IndexDailyNewGoodsListActivity.class);
                    // Both branches pass the day's time as both time and title, with mark 1. Only
                    // the getter differs.
                    if (isSouthGate){
                        intent.putExtra("time",getItems().get(position).getAddTime());
                        intent.putExtra("mark",1);
                        intent.putExtra("title",getItems().get(position).getAddTime());
                    }else {
                        intent.putExtra("time",getItems().get(position).getAdd_time());
                        intent.putExtra("mark",1);
                        intent.putExtra("title",getItems().get(position).getAdd_time());
                    }
                    intent.putExtra("isSouthGate",isSouthGate);
                    getContext().startActivity(intent);
                    break;

            }
        }
    }
}
