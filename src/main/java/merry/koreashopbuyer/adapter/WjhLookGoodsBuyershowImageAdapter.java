/*
 * Supplies the square thumbnails for one buyer-show post's photo grid. Each cell is a plain
 * ImageView, sized from the screen width and cropped to fill.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.albetia.hhbaseutils.DensityUtils;
import merry.koreashopbuyer.util.ImageLoader;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.constant.ConstantParam;
import merry.koreashopbuyer.model.WjhGoodsBuyerShowPhotoListModel;

/**
 * 说明：宝贝秀图片adapter
 */

public class WjhLookGoodsBuyershowImageAdapter extends BaseListAdapter<WjhGoodsBuyerShowPhotoListModel> {
    public WjhLookGoodsBuyershowImageAdapter(Context context, List<WjhGoodsBuyerShowPhotoListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new ImageView is built on every call, and convertView is never reused.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int width = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 60);
        // The cell side is one fifth of the screen width minus 60dp. For example, a 1080 px screen
        // at density 3 gives 1080 - 180 = 900, so each cell is 180 by 180 px.
        imageView.setLayoutParams(new AbsListView.LayoutParams(width / 5, width / 5));
        // self_help_add is the placeholder shown until the thumbnail loads.
        ImageLoader.loadImage(R.drawable.self_help_add, getList().get(position).getThumb_img(), imageView);
        return imageView;
    }
}
