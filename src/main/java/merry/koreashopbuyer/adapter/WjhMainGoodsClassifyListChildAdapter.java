/*
 * Fills a category's grid with child categories, each a round image above a name. A tap anywhere
 * on a cell opens a goods list for that child. The destination depends on the type string handed
 * in by the parent category.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import merry.koreashopbuyer.util.ImageLoader;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.albetia.hhbaseutils.view.roundimageview.CircleImageView;
import com.zenvirix.module.goods.activity.GoodsOfficialListActivity;

import java.util.List;

import merry.koreashopbuyer.MainGoodsListActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.constant.ConstantParam;
import merry.koreashopbuyer.model.WjhMainGoodsClassifyListChildModel;

/**
 * 说明：展示楼层商品模块的分类列表
 */

public class WjhMainGoodsClassifyListChildAdapter extends BaseListAdapter<WjhMainGoodsClassifyListChildModel> {
    /**
     * The constructor always overwrites this default, so a null argument leaves the type null,
     * which the click handler treats like any value other than "1".
     */
    private String type = "0";
    public WjhMainGoodsClassifyListChildAdapter(Context context, List<WjhMainGoodsClassifyListChildModel> list, String type) {
        super(context, list);
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            convertView = View.inflate(getContext(), R.layout.wjh_item_main_goods_classify_list_child, null);
            holder = new ViewHolder();

            holder.circleImageView = ViewFinder.findView(convertView, R.id.img_imgclc);
            holder.nameTextView = ViewFinder.findView(convertView, R.id.tv_imgclc_name);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        final WjhMainGoodsClassifyListChildModel model = getList().get(position);
        // The image side is a quarter of the screen width minus 110dp. For example, a 1080 px
        // screen at density 3 gives (1080 - 330) / 4 = 187 px square. It is set on every bind,
        // whether the row is new or recycled.
        int width = ScreenUtils.getScreenWidth(getContext())
                - DensityUtils.dip2px(getContext(), 110);
        holder.circleImageView.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4));


        ImageLoader.loadImage(R.drawable.default_image, model.getGoods_class_source_img(),
                        holder.circleImageView);
        holder.nameTextView.setText(model.getGoods_class_name());


        // The listener covers the whole cell and is replaced on every bind. It captures this
        // position's model, so a recycled cell never opens the category it showed earlier.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MainGoodsListActivity.class);
                intent.putExtra("title", model.getGoods_class_name());
                intent.putExtra("id", model.getGoods_class_id());

                // The type comes from the parent category and uses the same rule as the parent
                // "more" button: "1" opens the official list, anything else mark 2.
                if ("1".equals(type)){
                    // This new intent drops the title and id extras set just above, so the
                    // official list is started without them.
                    intent = new Intent(getContext(), GoodsOfficialListActivity.class);
                }else {
                    intent.putExtra("mark", 2);
                }
                getContext().startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder{
        CircleImageView circleImageView;
        TextView nameTextView;
    }
}
