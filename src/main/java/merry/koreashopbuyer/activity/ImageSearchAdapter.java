/*
 * Binds image-search results to grid cells, reusing each cell's ImageView through a holder kept in
 * the view tag. Each cell is a third of the screen width, after 40dp of padding is taken off, with
 * a 2:3 width-to-height ratio. ImageLoader shows a default drawable until the image at the item's
 * URL is loaded.
 */
package merry.koreashopbuyer.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.ImageSearchInfo;
import merry.koreashopbuyer.util.ImageLoader;

class ImageSearchAdapter extends BaseListAdapter<ImageSearchInfo>{
    /**
     * Same list reference passed to the base adapter; getView reads items from it by position.
     */
    List<ImageSearchInfo> images;

    public ImageSearchAdapter(Context context, List<ImageSearchInfo> list) {
        super(context, list);
        images = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The layout is inflated and the ImageView looked up only for a fresh cell; a recycled
        // cell reuses the holder stored in its tag.
        if(convertView == null){
            convertView = View.inflate(getContext(), R.layout.item_img_search_list, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) ViewFinder.findView(convertView, R.id.img_iisl_search);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageSearchInfo image = images.get(position);

        // Example: a 1080px screen at 3x density gives 1080-120=960, so width is 320 and height
        // 480; integer division drops any remainder.
        int scrrenWidth = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(),40) ; //减去40dp的内部边距
        int gridWidth = scrrenWidth / 3;
        int height = gridWidth * 3 / 2;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(gridWidth,height);

        holder.imageView.setLayoutParams(lp);
        ImageLoader.display(R.drawable.default_image, image.getImgUrl(), holder.imageView,gridWidth,height);

        return convertView;
    }

    private class ViewHolder{
        ImageView imageView;
    }
}
