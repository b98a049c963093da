/*
 * Renders the home page's building list: each row carries the building name, a strip of goods
 * thumbnails, and a tappable area leading to that building's full goods list. Thumbnails are
 * created in code on every bind and sized from the screen width, and each one opens
 * WJHGoodsDetailsActivity for its goods. The row's own click goes through BuildingClickListener,
 * which opens MainGoodsListActivity with the building id, the building name as title and mark 11.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import merry.koreashopbuyer.util.ImageLoader;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewFinder;

import java.util.List;

import merry.koreashopbuyer.MainGoodsListActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.WJHGoodsDetailsActivity;
import merry.koreashopbuyer.constant.AppConstants;
import merry.koreashopbuyer.model.WjhMainBuildingListModel;

/**
 * 首页楼栋列表适配器
 */
public class MainBuildingListAdapter extends BaseListAdapter<WjhMainBuildingListModel> {


    /**
     * @param context Context
     * @param list    列表数据
     */
    public MainBuildingListAdapter(Context context, List<WjhMainBuildingListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.wjh_item_main_building_list, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) ViewFinder.findView(convertView, R.id.tv_imbl_name);
            holder.allLayout = (LinearLayout) ViewFinder.findView(convertView, R.id.ll_imbl_all);
            holder.goodsLayout = (LinearLayout) ViewFinder.findView(convertView, R.id.ll_imbl_goods);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final WjhMainBuildingListModel building = getList().get(position);

        holder.nameText.setText(building.getBuilding_name());

        // A null or empty goods list hides the strip; otherwise the strip is shown again, since a
        // recycled row may have hidden it.
        if (building.getGoodslist() == null || building.getGoodslist().size() == 0) {
            holder.goodsLayout.setVisibility(View.GONE);
        } else {
            holder.goodsLayout.setVisibility(View.VISIBLE);
            // Clears the thumbnails left from the item this row last showed; without this, a
            // recycled row would keep adding images.
            holder.goodsLayout.removeAllViews();

            for (int i = 0; i < building.getGoodslist().size(); i++) {

                ImageView photoView = new ImageView(getContext());
                photoView.setScaleType(ImageView.ScaleType.CENTER);

                // Four thumbnails fit across the screen width minus 50dp, each 1.5 times as tall
                // as it is wide; e.g. 1080px with 50dp as 150px gives 930/4 = 232px wide and
                // 232*3/2 = 348px tall, with integer division dropping fractions.
                int imgWidth = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 50.0F)) / 4;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidth, imgWidth * 3 / 2);

                // Every thumbnail except the last gets a 10dp gap on its right.
                if (i != building.getGoodslist().size() - 1) {
                    layoutParams.rightMargin = DensityUtils.dip2px(getContext(), 10.0F);
                }

                photoView.setLayoutParams(layoutParams);

                ImageLoader.loadImage(R.drawable.default_image, building.getGoodslist().get(i).getGoods_thumb_img(), photoView);

                // A final copy of the loop index, because i changes on each pass and the click
                // listener needs a fixed value.
                final int goodsIndex = i;
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), WJHGoodsDetailsActivity.class);
                        intent.putExtra("id", building.getGoodslist().get(goodsIndex).getGoodsID());
                        intent.putExtra("dbIndex", building.getGoodslist().get(goodsIndex).getDb_index());
                        intent.putExtra("is_exclusive", false);
                        getContext().startActivity(intent);
                    }
                });

                holder.goodsLayout.addView(photoView);
            }
        }

        // A new listener per bind carries this row's position; it reads the list again at click
        // time.
        holder.allLayout.setOnClickListener(new BuildingClickListener(position));

        return convertView;
    }

    private class BuildingClickListener implements View.OnClickListener {
        private int position;

        public BuildingClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Only clicks on ll_imbl_all are handled, and this listener is attached only to that
            // view.
            switch (v.getId()) {
                case R.id.ll_imbl_all:

                    Intent intent = new Intent(getContext(), MainGoodsListActivity.class);
                    intent.putExtra("id", getList().get(position).getBuilding_id());
                    intent.putExtra("mark", 11);
                    intent.putExtra("title", getList().get(position).getBuilding_name());
                    getContext().startActivity(intent);

                    break;
            }

        }
    }

    private class ViewHolder {
        TextView nameText;
        LinearLayout allLayout, goodsLayout;
    }
}
