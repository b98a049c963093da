/*
 * Fills the cells of the third-level category grid shown under an expanded second-level category.
 * Each cell shows the category name and a square image loaded from its source image.
 */
package merry.koreashopbuyer.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.basic.BasicGoodsClassifyListThirdModel;
import merry.koreashopbuyer.util.ImageLoader;

/**
 * 三级分类adapter
 */
public class ThirdClassAdapter extends BaseListAdapter<BasicGoodsClassifyListThirdModel> {
    public ThirdClassAdapter(Context context, List<BasicGoodsClassifyListThirdModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThirdClassHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.basic_item_goods_classify_list_third,null);
            holder = new ThirdClassHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_bigclt_classify);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_bigclt_name);
            convertView.setTag(holder);
        } else {
            holder = (ThirdClassHolder) convertView.getTag();
        }

        // Name and image are rebound on every call, so a cell reused through the holder in its tag
        // shows the current category.
        holder.nameView.setText(getList().get(position).getGoodsClassName());
//        设置图片大小
        int width = ScreenUtils.getScreenWidth(getContext()) / 5 - DensityUtils.dip2px(getContext(), 20.0F);
        // The image side is one fifth of the screen width minus 20 dp in pixels. For example, a
        // 1080 px screen gives 216 px before the margin is subtracted.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        holder.imageView.setLayoutParams(params);

        // The placeholder is the same as for the second-level cells, but only one size value is
        // passed to ImageLoader here, not a width and a height.
        ImageLoader.loadImage(R.drawable.default_image_circle_1_1, getList().get(position).getGoodsClassSourceImg(), holder.imageView, width);
        return convertView;
    }

    private class ThirdClassHolder {
        TextView nameView;
        ImageView imageView;
    }
}
