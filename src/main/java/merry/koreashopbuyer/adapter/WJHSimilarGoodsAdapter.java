/*
 * Shows one thumbnail per similar-goods item. Every image is sized so that three fit across the
 * screen after 40 dp is taken off, with a height one and a half times its width. Images load
 * through ImageLoader, with a default drawable as the placeholder.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import merry.koreashopbuyer.util.ImageLoader;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.constant.ConstantParam;
import merry.koreashopbuyer.model.WJHSimilarGoodsModel;
import merry.koreashopbuyer.wheelview.DensityUtil;

/**
 * @des        相似商品Adapter
 */
public class WJHSimilarGoodsAdapter extends BaseListAdapter<WJHSimilarGoodsModel> {

    public WJHSimilarGoodsAdapter(Context context, List<WJHSimilarGoodsModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {

            convertView = View.inflate(getContext(), R.layout.item_wjh_similar_goods, null);
            holder = new ViewHolder();

            holder.imageView = (ImageView) ViewFinder.findView(convertView, R.id.img_isg);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        //设置imgae的大小
        int width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 40.0F)) / 3;
        // Worked example: on a 1080 px wide screen where dip2px turns 40 dp into 120 px, the width
        // is (1080 − 120) / 3 = 320 px and the height is 320 × 3 / 2 = 480 px. Integer division
        // drops any remainder.
        LinearLayout .LayoutParams para;
        para = new LinearLayout.LayoutParams(width, width * 3 / 2);
        holder.imageView.setLayoutParams(para);


        // The thumbnail URL is read from the item at this position, and default_image is passed as
        // the placeholder.
        ImageLoader.loadImage(R.drawable.default_image,
                        getList().get(position).getGoods_thumb_img(), holder.imageView);

        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
    }

}
