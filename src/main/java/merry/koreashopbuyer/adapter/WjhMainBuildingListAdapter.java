/*
 * Lists floors, each with a name, an "all" link and a horizontal strip of goods thumbnails. The
 * strip is rebuilt from the model's goods list on every bind. Tapping a thumbnail opens
 * MainBigImageActivity on that floor's goods at the tapped index. Tapping "all" goes through
 * MyClickListener to MainGoodsListActivity with the building's id and name.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import merry.koreashopbuyer.util.ImageLoader;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.MainBigImageActivity;
import merry.koreashopbuyer.MainGoodsListActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.constant.ConstantParam;
import merry.koreashopbuyer.model.WjhMainBuildingListModel;

/**
 * 说明：楼层商品列表中展示的楼层
 */

public class WjhMainBuildingListAdapter extends BaseListAdapter<WjhMainBuildingListModel> {
    public WjhMainBuildingListAdapter(Context context, List<WjhMainBuildingListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null){
            view = View.inflate(getContext(), R.layout.wjh_item_main_building_list, null);
            holder = new ViewHolder();
            holder.nameTextView = ViewFinder.findView(view,
                    R.id.tv_imbl_name);
            holder.allTextView = ViewFinder.findView(view,
                    R.id.tv_imbl_all);
            holder.goodsLayout = ViewFinder.findView(view,
                    R.id.ll_imbl_goods);

            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        final WjhMainBuildingListModel model = getList().get(i);
        holder.nameTextView.setText(model.getBuilding_name());

        // A null or empty goods list hides the strip, so a recycled row never shows the previous
        // floor's images.
        if (model.getGoodslist() == null || model.getGoodslist().size() == 0){
            holder.goodsLayout.setVisibility(View.GONE);
        }else {
            holder.goodsLayout.setVisibility(View.VISIBLE);
            // Old thumbnails are removed first, because a recycled row still holds the views added
            // for the floor it showed before.
            holder.goodsLayout.removeAllViews();
            for (int x = 0; x < model.getGoodslist().size(); x++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER);

                // Each thumbnail is a quarter of the screen width minus 50dp, and 1.5 times as
                // tall. For example, a 1080 px screen at density 3 gives (1080 - 150) / 4 = 232 px
                // wide and 348 px tall.
                int width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 50)) / 4;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width * 3 / 2);
                // Every thumbnail except the last gets a 10dp right margin, so gaps sit only
                // between images.
                if (x != model.getGoodslist().size() - 1) {
                    lp.rightMargin = DensityUtils.dip2px(getContext(), 10);
                }
                imageView.setLayoutParams(lp);
                ImageLoader.loadImage(R.drawable.default_image, model.getGoodslist().get(x).getGoods_thumb_img(), imageView);
                // The loop index is copied into a final local so each click listener keeps its own
                // index.
                final int currentPosi = x;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getContext(), MainBigImageActivity.class);
                        intent.putExtra("flag_default_image_id", R.drawable.default_image);
                        // The whole goods list is passed along with the tapped index, so the
                        // big-image screen can page through all of this floor's goods.
                        intent.putExtra("flag_image_list", model.getGoodslist());
                        intent.putExtra("flag_image_position", currentPosi);
                        getContext().startActivity(intent);

                    }
                });
                holder.goodsLayout.addView(imageView);
            }
        }
        // A new listener is attached on each bind, so a recycled row's "all" link uses the current
        // position.
        holder.allTextView.setOnClickListener(new MyClickListener(i));
        return view;
    }

    /**
     * Holds a row position and looks the model up from the adapter's list only when the click
     * happens. The switch on view id means only clicks on the tv_imbl_all view do anything.
     */
    private class MyClickListener implements View.OnClickListener {
        private int posi;
        public MyClickListener(int posi){
            this.posi = posi;
        }
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.tv_imbl_all:
                    Intent intent = new Intent(getContext(), MainGoodsListActivity.class);
                    // The target screen receives the building id, mark 11 and the building name as
                    // its title.
                    intent.putExtra("id", getList().get(posi).getBuilding_id());
                    intent.putExtra("mark", 11);
                    intent.putExtra("title", getList().get(posi).getBuilding_name());
                    getContext().startActivity(intent);
                    break;
            }
        }
    }

    private class ViewHolder {
        TextView nameTextView;
        TextView allTextView;
        LinearLayout goodsLayout;
    }
}
