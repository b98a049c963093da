/*
 * Shows the images chosen for a post in square cells, and shows an add cell for any item whose
 * image path is empty. The hosting context receives delete taps if it implements
 * AdapterViewClickListener. The cell size from setImageSize and the delete flag from setShowDelete
 * are read on each getView, so a change appears only when cells are bound again.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.albetia.hhbaseutils.ViewFinder;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.imp.CommonPublishGalleryImp;
import merry.koreashopbuyer.util.ImageLoader;

/**
 * 发布信息时图片显示适配器 <br/>
 */
public class PublishGalleryAdapter extends BaseAdapter {
    // 显示图片的View，长度和宽度相同
    private int imageSize;
    // 是否显示删除按钮
    private boolean showDelete = true;
    private List<? extends CommonPublishGalleryImp> items;
    private Context context;
    private AdapterViewClickListener clickListener;
    public PublishGalleryAdapter(Context context,
                                 List<? extends CommonPublishGalleryImp> items) {
        this.context = context;
        this.items = items;
        // Any other context leaves clickListener null, and onClick then ignores delete taps.
        if (context instanceof AdapterViewClickListener) {
            this.clickListener = (AdapterViewClickListener) context;
        }
    }

    /**
     * 设置要显示图片的View的长度和宽度
     */
    public void setImageSize(int imageSize) {
        // Until this is called the size is 0, so getView gives each cell zero-by-zero layout
        // params.
        this.imageSize = imageSize;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    @Override
    public int getCount() {
        // A null list reports zero cells, so the adapter can be built before its data exists.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        ImageViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.item_wjh_show_image, null);
            holder = new ImageViewHolder();
            holder.imageView = (ImageView) ViewFinder.findView(convertView,
                    R.id.img_wjh_isi_show);
            holder.deleteView = (ImageView) ViewFinder.findView(convertView,
                    R.id.img_wjh_isi_del);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        // Params are rebuilt on every bind so that a recycled cell picks up the current imageSize.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageSize, imageSize);
        holder.imageView.setLayoutParams(params);

        CommonPublishGalleryImp item = items.get(index);
        // An empty image path marks the add slot, which never gets a delete button even when
        // showDelete is true.
        if (showDelete && !TextUtils.isEmpty(item.getPublishImage())) {
            holder.deleteView.setVisibility(View.VISIBLE);
            // A new listener captures this index because recycled views move between positions;
            // the else branch clears the listener so a hidden button holds no stale index.
            holder.deleteView.setOnClickListener(new DeleteClickListener(index));
        } else {
            holder.deleteView.setVisibility(View.GONE);
            holder.deleteView.setOnClickListener(null);
        }

        if (TextUtils.isEmpty(item.getPublishImage())) {
            holder.imageView.setImageResource(R.drawable.cpg_add);
        } else {
            // Hands the image path, the default_image_1_1 drawable and the square target size to
            // ImageLoader for this cell.
            ImageLoader.display(R.drawable.default_image_1_1,item.getPublishImage(),holder.imageView,imageSize,imageSize);
        }

        return convertView;
    }


    private class ImageViewHolder {
        ImageView imageView;
        ImageView deleteView;
    }

    private class DeleteClickListener implements View.OnClickListener {
        /**
         * Index fixed when the cell was bound; it is passed back to the host unchanged.
         */
        int position;

        public DeleteClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // This listener is attached only to the delete view, so the id check passes for it;
            // the host receives the item index and the tapped view.
            if (v.getId() == R.id.img_wjh_isi_del && clickListener != null) {
                clickListener.adapterViewClick(position, v);
            }
        }

    }
}
