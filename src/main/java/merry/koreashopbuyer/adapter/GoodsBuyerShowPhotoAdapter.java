/*
 * Supplies square thumbnail cells for a buyer-show photo grid, loading each photo's thumb_img with
 * self_help_add as the placeholder.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import merry.koreashopbuyer.util.ImageLoader;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.constant.AppConstants;
import merry.koreashopbuyer.model.WjhGoodsBuyerShowPhotoListModel;

/**
 * 商品买家秀图片列表适配器
 *
 */
public class GoodsBuyerShowPhotoAdapter extends BaseListAdapter<WjhGoodsBuyerShowPhotoListModel> {

    public GoodsBuyerShowPhotoAdapter(Context context, List<WjhGoodsBuyerShowPhotoListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No convertView reuse: every call builds a new ImageView.
        ImageView photoView = new ImageView(getContext());
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Five cells share the screen width less 60dp; e.g. a 1080px screen where 60dp is 180px
        // leaves 900px, so each cell is 180px square.
        int gridViewWidth = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 60.0F);
        photoView.setLayoutParams(new AbsListView.LayoutParams(gridViewWidth / 5, gridViewWidth / 5));

        ImageLoader.loadImage(R.drawable.self_help_add, getList().get(position).getThumb_img(), photoView);

        return photoView;
    }
}
