/*
 * Shows photo thumbnails in cells sized for three per row, each with a selection mark that appears
 * when its model's isSelect is true. Inflated rows are reused through a ViewHolder kept in the
 * view's tag.
 */
package merry.koreashopbuyer.adapter.circle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.model.hxconnect.HxConnectHxBusinessCirclePhotoModel;

public class BusinessCirclePhotoAdapter extends BaseListAdapter<HxConnectHxBusinessCirclePhotoModel> {
    public BusinessCirclePhotoAdapter(Context context, List<HxConnectHxBusinessCirclePhotoModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_self_help_photo_list, null);
            holder = new ViewHolder();
            holder.photoView = (ImageView) ViewFinder.findView(convertView, R.id.iv_fc_self_help_photo);
            holder.selectView = (ImageView) ViewFinder.findView(convertView, R.id.iv_fc_self_help_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Cell width is screen width minus 30dp, split in three; height is width divided by four,
        // then times five, in integer steps. With 1080 pixels and 30dp as 90 pixels, width is 330
        // and height is 82 × 5 = 410, not 412.
        int elementWidth = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 30)) / 3;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(elementWidth, (elementWidth / 4) * 5);
        // The size is applied on every bind, for new and recycled rows alike, as FrameLayout
        // params.
        holder.photoView.setLayoutParams(params);
        HxConnectHxBusinessCirclePhotoModel model = getList().get(position);
        ImageLoader.loadImage(R.drawable.default_image, model.getThumbImage(), holder.photoView);
        // The mark is hidden again for unselected items because a recycled row may have shown it.
        if (model.isSelect()) {
            holder.selectView.setVisibility(View.VISIBLE);
        } else {
            holder.selectView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView photoView, selectView;
    }

}
