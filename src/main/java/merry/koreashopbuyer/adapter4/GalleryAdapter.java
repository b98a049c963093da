/*
 * Shows a grid of publish images. Each cell is either a loaded picture with a delete button or,
 * when its image path is empty, an "add" placeholder with no delete button. Cells are inflated
 * once and reused through a GalleryHolder kept in the view tag. Every bind resets the size, delete
 * visibility, listener and image, so a recycled cell carries nothing over. Delete taps go back to
 * the hosting Context with the row position. setItemSize should be called before layout, because
 * cell sizes come from itemSize.
 */
package merry.koreashopbuyer.adapter4;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.imp.CommonPublishGalleryImp;
import merry.koreashopbuyer.util.ImageLoader;

/**
 * 图形图片展示适配器
 *
 */
public class GalleryAdapter extends BaseAdapter {

    /**
     * Backing list; a null list reports a count of zero.
     */
    private List<? extends CommonPublishGalleryImp> galleries;

    private Context context;
    // 每个子项目的大小
    private int itemSize;
    //记录点击删除操作的回调
    private AdapterViewClickListener clickListener;

    /**
     * When false, every cell hides its delete button whatever its image.
     */
    private boolean deletable = true;


    public GalleryAdapter(Context context, List<? extends CommonPublishGalleryImp> galleries) {
        this.context = context;
        this.galleries = galleries;
        // Only a Context that implements the callback receives delete taps; otherwise
        // clickListener stays null and onClick ignores the tap.
        if (context instanceof AdapterViewClickListener) {
            clickListener = (AdapterViewClickListener) context;
        }
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }


    @Override
    public int getCount() {
        return galleries == null ? 0 : galleries.size();
    }

    @Override
    public Object getItem(int position) {
        return galleries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GalleryHolder holder = null;
        if (convertView == null) {
            holder = new GalleryHolder();
            convertView = View.inflate(context, R.layout.goods_item_self_help_gallery, null);
            holder.image = ViewFinder.findView(convertView, R.id.img_gishg_show);
            holder.deleteButton = ViewFinder.findView(convertView, R.id.img_gishg_del);
            holder.mainLabel = ViewFinder.findView(convertView, R.id.tv_gishg_main_gallery);
            convertView.setTag(holder);
        } else {
            holder = (GalleryHolder) convertView.getTag();
        }
        // 图片高度为宽度的1.5倍
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemSize, itemSize * 3 / 2);
        holder.image.setLayoutParams(params);
        CommonPublishGalleryImp imp = galleries.get(position);
        if (!deletable || TextUtils.isEmpty(imp.getPublishImage())) {
            holder.deleteButton.setVisibility(View.GONE);
            // Clearing the listener keeps a recycled cell from firing for the position it showed
            // before.
            holder.deleteButton.setOnClickListener(null);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
            // A fresh listener captures this position, since a recycled cell changes position.
            holder.deleteButton.setOnClickListener(new ImageClickListener(position));
        }

        if (TextUtils.isEmpty(imp.getPublishImage())) {
            holder.image.setImageResource(R.drawable.self_help_add);
        } else {
            ImageLoader.loadImage(R.drawable.self_help_add, imp.getPublishImage(), holder.image, itemSize, itemSize * 3 / 2);
        }
        // The main-gallery label is hidden for every cell.
        holder.mainLabel.setVisibility(View.GONE);
        return convertView;
    }


    private class ImageClickListener implements View.OnClickListener {

        int position;

        public ImageClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Acts only when the tapped view is the delete button.
            if (id == R.id.img_gishg_del) {
                if (clickListener != null) {
                    clickListener.adapterViewClick(position, v);
                }
            }
        }

    }

    private class GalleryHolder {
        ImageView image;
        ImageView deleteButton;
        TextView mainLabel;
    }
}
