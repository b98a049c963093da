/*
 * Fills the cells of a second-level category grid. Each cell shows a child category's name and a
 * square image. An arrow appears only under the cell whose index equals the selected position
 * given at construction. GoodsClassifyAdapter passes its row's choosePosi here and builds a new
 * adapter on each bind, so the selection never changes inside this class.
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
import merry.koreashopbuyer.model.basic.BasicGoodsClassifyListSecondModel;
import merry.koreashopbuyer.util.ImageLoader;

/**
 * 二级分类adapter
 */
public class SecondClassAdapter extends BaseListAdapter<BasicGoodsClassifyListSecondModel> {
    /**
     * -1 matches no cell, so no arrow is shown.
     */
    private int selectedPosition;

    public SecondClassAdapter(Context context, List<BasicGoodsClassifyListSecondModel> list, int selectedPosition) {
        super(context, list);
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SecondClassHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.basic_item_goods_classify_list_second, null);
            holder = new SecondClassHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_imgclc);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_imgclc_name);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.img_imgclc_arrow);
            convertView.setTag(holder);
        } else {
            holder = (SecondClassHolder) convertView.getTag();
        }
        BasicGoodsClassifyListSecondModel model = getList().get(position);
        holder.nameView.setText(model.getGoodsClassName());
//        设置图片大小
        int width = (2 * ScreenUtils.getScreenWidth(getContext()) / 9) - DensityUtils.dip2px(getContext(), 20.0F);
        // The image side is the grid column width used by GoodsClassifyAdapter, two ninths of the
        // screen, minus 20 dp converted to pixels. For example, on a 1080 px screen where 20 dp is
        // 60 px, the side is 240 - 60 = 180 px.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, width);
        holder.imageView.setLayoutParams(param);
        ImageLoader.loadImage(R.drawable.default_image_circle_1_1, model.getGoodsClassSourceImg(), holder.imageView,
                width, width);
        // The arrow is decided on every bind, so a recycled cell does not keep an arrow from
        // another position.
        if (this.selectedPosition == position) {
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space, so all cells keep the same
            // height.
            holder.arrowView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private class SecondClassHolder {
        ImageView imageView,arrowView;
        TextView nameView;
    }
}
