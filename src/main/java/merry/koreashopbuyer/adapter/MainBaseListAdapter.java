/*
 * Builds the home screen from one MainDataModel as a short fixed list. Row 0 is an auto-scrolling
 * banner, row 1 is a panel of shortcut text views, and the remaining rows are goods sections, each
 * a titled grid. getView picks a layout and a tag-cached holder by row type. It then maps the row
 * position to a section index, dealPosi, which shifts by one depending on whether the self-brand
 * list has items, so that section appears only when it has data. The two click listeners recompute
 * the same mapping to choose which activity to open or which image list to pass. Shortcut taps are
 * handed to an optional AdapterViewClickListener.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.albetia.hhbaseutils.view.HHAutoRecycleViewPager;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.MainBigImageActivity;
import merry.koreashopbuyer.MainBigImageSecondActivity;
import merry.koreashopbuyer.MainGoodsListActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.MainAdListModel;
import merry.koreashopbuyer.model.MainBaseDataListModel;
import merry.koreashopbuyer.model.MainDataModel;

/**
 * 首页商品信息列表适配器
 */
public class MainBaseListAdapter extends BaseAdapter {

    /**
     * This model is the single source for every row. getCount, getView and both listeners read its
     * lists when they run rather than keeping copies.
     */
    private MainDataModel model;
    private Context context;
    /**
     * The listener stays null until setAdapterClickListener is called, and shortcut taps do
     * nothing until then.
     */
    private AdapterViewClickListener listener;
    /**
     * ListView requires type values within 0..getViewTypeCount()-1. TYPE_2 is the shortcut panel
     * and TYPE_1 covers every goods section.
     */
    private static final int TYPE_0 = 0;
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;

    public MainBaseListAdapter(Context context, MainDataModel model) {
        this.context = context;
        this.model = model;
    }

    public void setAdapterClickListener(AdapterViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {

        // The banner, the shortcut panel and three goods sections make 5 rows, and a non-empty
        // self-brand list adds its own section for 6. A null list is treated the same as an empty
        // one.
        return model.getDdmstyle_goods() == null || model.getDdmstyle_goods().size() == 0 ? 5 : 6;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only row 0 is the banner and only row 1 is the shortcut panel. Every later row, whether
        // 2..4 or 2..5, shares the goods-section layout.
        if (position == 0) {
            return TYPE_0;
        } else if (position == 1) {
            return TYPE_2;
        } else {
            return TYPE_1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // There is one layout per type. ListView only passes back a convertView of the same type,
        // which is why the tag casts in the else branch below match the holder class.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Only the holder matching this row's type is assigned, and the other two stay null for
        // the whole call.
        TopHolder topHolder = null;
        GoodsHolder goodsHolder = null;
        ViewHolder viewHolder = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            if (type == TYPE_0) {
                convertView = View.inflate(context, R.layout.include_viewpager_auto_scroll, null);
                topHolder = new TopHolder();

                topHolder.viewPager = (HHAutoRecycleViewPager) ViewFinder
                        .findView(convertView, R.id.viewpager);

                convertView.setTag(topHolder);
            } else if (type == TYPE_2) {
                convertView = View.inflate(context, R.layout.wjh_item_main_base_list_type_2, null);
                viewHolder = new ViewHolder();

                viewHolder.dailyNewTextView = (TextView) ViewFinder
                        .findView(convertView, R.id.tv_imblt2_daily_new);
                viewHolder.goodsClassifyTextView = (TextView) ViewFinder
                        .findView(convertView, R.id.tv_imblt2_goods_classify);
                viewHolder.buildingTextView = (TextView) ViewFinder
                        .findView(convertView, R.id.tv_imblt2_building);
                viewHolder.experienceTextView = (TextView) ViewFinder
                        .findView(convertView, R.id.tv_imblt2_experience);
                viewHolder.signTextView = (TextView) ViewFinder
                        .findView(convertView, R.id.tv_imblt2_sign);
                viewHolder.brandCenterTextView = (TextView) ViewFinder
                        .findView(convertView, R.id.tv_imblt2_brand_center);
                viewHolder.designerTextView = (TextView) ViewFinder
                        .findView(convertView, R.id.tv_imblt2_designer);
                viewHolder.buyerTextView = (TextView) ViewFinder
                        .findView(convertView, R.id.tv_imblt2_join_buyer);
                viewHolder.buyerShowTextView = (TextView) ViewFinder
                        .findView(convertView, R.id.tv_imblt2_buyer_show);
                viewHolder.purchasingTextView = (TextView) ViewFinder
                        .findView(convertView, R.id.tv_imblt2_purchasing);

                convertView.setTag(viewHolder);
            } else {
                convertView = View.inflate(context, R.layout.item_main_base_list, null);
                goodsHolder = new GoodsHolder();

                goodsHolder.layout = (LinearLayout) ViewFinder.findView(convertView, R.id.ll_imbl);
                goodsHolder.titleTextView = (TextView) ViewFinder
                        .findView(convertView, R.id.tv_imbl_title);
                goodsHolder.titleDescTextView = (TextView) ViewFinder
                        .findView(convertView, R.id.tv_imbl_title_desc);
                goodsHolder.moreImageView = (ImageView) ViewFinder
                        .findView(convertView, R.id.img_imbl_more);
                goodsHolder.gridView = (HHAtMostGridView) ViewFinder
                        .findView(convertView, R.id.gv_main_new);

                convertView.setTag(goodsHolder);
            }
        } else {
            if (type == TYPE_0) {
                topHolder = (TopHolder) convertView.getTag();
            } else if (type == TYPE_2) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                goodsHolder = (GoodsHolder) convertView.getTag();
            }
        }

        // A new listener is created on every bind so it holds the position the row shows now, not
        // the one it showed before it was recycled.
        if (type == TYPE_0) {
            setTopImage(topHolder);
        } else if (type == TYPE_2) {
            viewHolder.dailyNewTextView.setOnClickListener(new OnSingleClickListener(position));
            viewHolder.goodsClassifyTextView.setOnClickListener(new OnSingleClickListener(position));
            viewHolder.buildingTextView.setOnClickListener(new OnSingleClickListener(position));
            viewHolder.experienceTextView.setOnClickListener(new OnSingleClickListener(position));
            viewHolder.signTextView.setOnClickListener(new OnSingleClickListener(position));
            viewHolder.brandCenterTextView.setOnClickListener(new OnSingleClickListener(position));
            viewHolder.designerTextView.setOnClickListener(new OnSingleClickListener(position));
            viewHolder.buyerTextView.setOnClickListener(new OnSingleClickListener(position));
            viewHolder.buyerShowTextView.setOnClickListener(new OnSingleClickListener(position));
            viewHolder.purchasingTextView.setOnClickListener(new OnSingleClickListener(position));
        } else {
            // The listener is attached even when the more image is hidden. A hidden view gets no
            // clicks, so this is harmless.
            goodsHolder.moreImageView.setOnClickListener(new OnSingleClickListener(position));
        }
        // The self-brand section takes the first goods row only when its list has items. With
        // items there are 6 rows, and rows 2,3,4,5 become dealPosi 1,2,3,4 (self-brand, new,
        // recommend, hot). Without items there are 5 rows, and rows 2,3,4 become dealPosi 2,3,4,
        // so case 1 is never reached.
        int dealPosi;
        if (model.getDdmstyle_goods() == null || model.getDdmstyle_goods().size() == 0) {
            dealPosi = position;
        } else {
            dealPosi = position - 1;
        }

        // Banner and panel rows also compute dealPosi, but only goods sections use it here.
        if (type == TYPE_1) {
            List<MainBaseDataListModel> goodsList = null;
            switch (dealPosi) {
                case 1:
                    goodsHolder.titleTextView.setText(R.string.main_self_brand);
                    goodsHolder.titleDescTextView.setText(R.string.main_self_brand_desc);
                    goodsHolder.moreImageView.setVisibility(View.VISIBLE);
                    goodsList = model.getDdmstyle_goods();
                    // An empty or null list hides the whole section. Setting VISIBLE in the other
                    // branch brings back a recycled row that an earlier bind had hidden.
                    if (goodsList != null && goodsList.size() > 0) {
                        goodsHolder.layout.setVisibility(View.VISIBLE);
                        // A fresh grid adapter and item listener are made on each bind, so a
                        // recycled row shows this section's goods and opens this section's images.
                        goodsHolder.gridView.setAdapter(new MainGoodsListAdapter(context, goodsList));
                        goodsHolder.gridView.setOnItemClickListener(new ItemClickListener(position, model));
                    } else {
                        goodsHolder.layout.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    goodsHolder.titleTextView.setText(R.string.main_type_new);
                    goodsHolder.titleDescTextView.setText(R.string.main_type_new_desc);
                    goodsHolder.moreImageView.setVisibility(View.VISIBLE);
                    goodsList = model.getNew_goods();
                    if (goodsList != null && goodsList.size() > 0) {
                        goodsHolder.layout.setVisibility(View.VISIBLE);
                        goodsHolder.gridView.setAdapter(new MainGoodsListAdapter(context, goodsList));
                        goodsHolder.gridView.setOnItemClickListener(new ItemClickListener(position, model));
                    } else {
                        goodsHolder.layout.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    goodsHolder.titleTextView.setText(R.string.main_type_recommand);
                    goodsHolder.titleDescTextView.setText(R.string.main_type_recommand_desc);
                    // The recommend section's more image is hidden, matching the click handler,
                    // which has no target for dealPosi 3.
                    goodsHolder.moreImageView.setVisibility(View.GONE);
                    goodsList = model.getRecommand_goods();
                    if (goodsList != null && goodsList.size() > 0) {
                        goodsHolder.layout.setVisibility(View.VISIBLE);
                        goodsHolder.gridView.setAdapter(new MainGoodsListAdapter(context, goodsList));
                        goodsHolder.gridView.setOnItemClickListener(new ItemClickListener(position, model));
                    } else {
                        goodsHolder.layout.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    goodsHolder.titleTextView.setText(R.string.main_type_hot);
                    goodsHolder.titleDescTextView.setText(R.string.main_type_hot_desc);
                    goodsHolder.moreImageView.setVisibility(View.VISIBLE);
                    goodsList = model.getHotsell_goods();
                    if (goodsList != null && goodsList.size() > 0) {
                        goodsHolder.layout.setVisibility(View.VISIBLE);
                        goodsHolder.gridView.setAdapter(new MainGoodsListAdapter(context, goodsList));
                        goodsHolder.gridView.setOnItemClickListener(new ItemClickListener(position, model));
                    } else {
                        goodsHolder.layout.setVisibility(View.GONE);
                    }
                    break;
            }
        }
        return convertView;
    }

    /**
     * 设置首页顶部广告图
     */
    private void setTopImage(TopHolder holder) {
        // The pager is only fed when the banner list has items. Otherwise it is left as it was,
        // whether empty or showing what an earlier bind gave it.
        List<MainAdListModel> adListModels = model.getBanner_img();
        if (adListModels != null && adListModels.size() > 0) {
            // The default image resource is passed along with the banner data.
            holder.viewPager.setAdapterData(adListModels, R.drawable.default_image_big);
        }
    }

    private class TopHolder {
        HHAutoRecycleViewPager viewPager;
    }

    private class GoodsHolder {
        LinearLayout layout;
        TextView titleTextView, titleDescTextView;
        ImageView moreImageView;
        HHAtMostGridView gridView;
    }

    private class ViewHolder {
        TextView dailyNewTextView, goodsClassifyTextView, buildingTextView, experienceTextView,
                signTextView, brandCenterTextView, designerTextView, buyerTextView,
                buyerShowTextView, purchasingTextView;
    }

    /**
     * A single listener class serves both the more image of goods sections and the shortcut panel,
     * and it tells them apart by the clicked view's id.
     */
    private class OnSingleClickListener implements View.OnClickListener {
        private int position;

        public OnSingleClickListener(int posi) {
            position = posi;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // The row position is shifted exactly as in getView, so that the section picked
                // here matches the one displayed.
                case R.id.img_imbl_more:
                    int dealPosi;
                    if (model.getDdmstyle_goods() == null || model.getDdmstyle_goods().size() == 0) {
                        dealPosi = position;
                    } else {
                        dealPosi = position - 1;
                    }
                    Intent intent;
                    switch (dealPosi) {
                        case 1:
                            intent = new Intent(context, MainGoodsListActivity.class);
                            // Each section passes its own mark value and title to
                            // MainGoodsListActivity, and the hot section also passes an id.
                            intent.putExtra("mark", 12);
                            intent.putExtra("title", context.getString(R.string.main_self_brand));
                            break;
                        case 2:
                            intent = new Intent(context, MainGoodsListActivity.class);
                            intent.putExtra("mark", 1);
                            intent.putExtra("title", context.getString(R.string.main_type_new));
                            break;
                        case 4:
                            intent = new Intent(context, MainGoodsListActivity.class);
                            intent.putExtra("id", "80");
                            intent.putExtra("mark", 2);
                            intent.putExtra("title", context.getString(R.string.main_type_hot));
                            break;
                        default:
                            // dealPosi 3 (recommend) or any other value leaves intent null, so no
                            // activity starts.
                            intent = null;
                            break;
                    }
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                    break;

                case R.id.tv_imblt2_daily_new:
                case R.id.tv_imblt2_goods_classify:
                case R.id.tv_imblt2_building:
                case R.id.tv_imblt2_experience:
                case R.id.tv_imblt2_sign:
                case R.id.tv_imblt2_brand_center:
                case R.id.tv_imblt2_designer:
                case R.id.tv_imblt2_join_buyer:
                case R.id.tv_imblt2_buyer_show:
                case R.id.tv_imblt2_purchasing:
                    // The row position and the tapped view go to the outside listener, which tells
                    // the shortcuts apart by the view.
                    if (listener != null) {
                        listener.adapterViewClick(position, view);
                    }
                    break;
            }
        }
    }

    /**
     * posi is the adapter row that owns the grid, while onItemClick's position is the tapped cell
     * inside that grid.
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {
        private int posi;
        private MainDataModel infoModel;

        public ItemClickListener(int position, MainDataModel model) {
            posi = position;
            infoModel = model;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ArrayList<? extends HHSmallBigImageImp> list = null;
            int dealPosi;
            // The section is derived again from the adapter's model field. infoModel is that same
            // object, passed in from getView.
            if (model.getDdmstyle_goods() == null || model.getDdmstyle_goods().size() == 0) {
                dealPosi = posi;
            } else {
                dealPosi = posi - 1;
            }
            switch (dealPosi) {
                case 1:
                    list = infoModel.getDdmstyle_goods();
                    break;
                case 2:
                    list = infoModel.getNew_goods();
                    break;
                case 3:
                    list = infoModel.getRecommand_goods();
                    break;
                case 4:
                    list = infoModel.getHotsell_goods();
                    break;
            }
            Intent intent;
            // Taps in the self-brand grid open MainBigImageSecondActivity, and taps in every other
            // section open MainBigImageActivity.
            if (dealPosi == 1) {
                intent = new Intent(context, MainBigImageSecondActivity.class);
            } else {
                intent = new Intent(context, MainBigImageActivity.class);
            }
            intent.putExtra("flag_default_image_id", R.drawable.default_image);
            intent.putExtra("flag_image_list", list);
            // The tapped cell's index tells the image activity which entry of the passed list to
            // show first.
            intent.putExtra("flag_image_position", position);
            context.startActivity(intent);
        }
    }
}
