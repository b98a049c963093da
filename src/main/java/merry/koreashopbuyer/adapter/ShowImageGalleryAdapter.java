/*
 * Shows an editable gallery of photos with a main-image tag and a delete button on each photo
 * except the add-photo item, whose thumbnail is -1. Deleting is handled inside the adapter: the
 * item is removed from the shared list, an add item is put back at the end if missing, the main
 * tag moves to the first item when needed, the list is redrawn, and the host is told the removed
 * gallery id if it implements CommonDelGalleryImp. Rows use a holder kept in the view tag.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.CommonDelGalleryImp;
import merry.koreashopbuyer.model.WjhShowImagePhotoListModel;
import merry.koreashopbuyer.util.ImageLoader;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

/**
 * 描述: 展示图片gallery适配器
 **/
public class ShowImageGalleryAdapter extends BaseListAdapter<WjhShowImagePhotoListModel> {

    /**
     * Null when the Context does not implement CommonDelGalleryImp; deletions then still change
     * the list but no one is told.
     */
    private CommonDelGalleryImp deleteListener;
    private boolean showDeleteButton = true;

    public ShowImageGalleryAdapter(Context context, List<WjhShowImagePhotoListModel> list) {
        super(context, list);
        if (context instanceof CommonDelGalleryImp) {
            deleteListener = (CommonDelGalleryImp) context;
        }
    }

    public ShowImageGalleryAdapter(Context context, List<WjhShowImagePhotoListModel> list, boolean showDeleteButton){
        this(context, list);
        this.showDeleteButton = showDeleteButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GalleryItemHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.goods_item_self_help_gallery, null);
            holder = new GalleryItemHolder();
            holder.showImage = (ImageView) ViewFinder.findView(convertView, R.id.img_gishg_show);
            holder.deleteButton = (ImageView) ViewFinder.findView(convertView, R.id.img_gishg_del);
            holder.mainTag = (TextView) ViewFinder.findView(convertView, R.id.tv_gishg_main_gallery);
            convertView.setTag(holder);
        } else {
            holder = (GalleryItemHolder) convertView.getTag();
        }
        // Each image is a third of (screen width less 30dp) wide and half of it tall; for example
        // with a 1080px screen and 30dp equal to 90px, width is 990, giving a 330 by 495 image.
        int width = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 30.0F);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width / 3, width / 2);
        holder.showImage.setLayoutParams(params);

        WjhShowImagePhotoListModel model = getList().get(position);
        ImageLoader.loadImage(getContext(), R.drawable.self_help_add, model.getThumb_img(), holder.showImage);

        // Only the string 1 shows the main tag; any other value hides it.
        if ("1".equals(model.getIs_main_gallery())){
            holder.mainTag.setVisibility(View.VISIBLE);
        }else {
            holder.mainTag.setVisibility(View.GONE);
        }

        // "-1" 为添加图片的加号项，不显示删除按钮
        if (showDeleteButton && !model.getThumb_img().equals("-1")) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new GalleryDeleteListener(position));
        } else {
            holder.deleteButton.setVisibility(View.GONE);
            holder.deleteButton.setOnClickListener(null);
        }
        return convertView;
    }

    private class GalleryDeleteListener implements View.OnClickListener {

        int position;

        public GalleryDeleteListener(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_gishg_del:
                    // 获取删除图片的gallery id
                    String galleryId = getList().get(position).getGallery_id();
                    // 判断是否删除了主图
                    boolean isDeleteMainGallery = "1".equals(getList().get(position).getIs_main_gallery());
                    // 删除对应的图片
                    getList().remove(position);
                    // 加号
                    if (!"-1".equals(getList().get(getList().size() - 1).getThumb_img())) {
                        WjhShowImagePhotoListModel model = new WjhShowImagePhotoListModel("-1","-1");
                        getList().add(getList().size(), model);
                    }
                    // When the main photo was removed and more than one item remains, the first
                    // item becomes main; with a size of 1 only the add item is left, so no main is
                    // set.
                    if (isDeleteMainGallery && getList().size() > 1){
                        getList().get(0).setIs_main_gallery("1");
                    }
                    // The list change is announced to the view before the host hears of the
                    // deleted id.
                    notifyDataSetChanged();
                    if (deleteListener != null) {
                        deleteListener.deletedGalleryId(galleryId);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    private class GalleryItemHolder {
        ImageView showImage;
        ImageView deleteButton;
        TextView mainTag;
    }
}
