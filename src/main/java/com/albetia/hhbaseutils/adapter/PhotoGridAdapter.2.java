package com.albetia.hhbaseutils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.LogUtils;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.imp.OnItemClickListener;
import com.albetia.hhbaseutils.model.HHSelectPhotoHolder;
import com.albetia.hhbaseutils.model.HHSystemPhotoModel;

import java.util.List;

/**
 * 描述：选择图片的列表的Adapter类。
 **/
public class PhotoGridAdapter extends RecyclerView.Adapter<HHSelectPhotoHolder> {
    //该页面的标识
    private static final String TAG = PhotoGridAdapter.class.getSimpleName();
    //RecyclerView 实际创建Holder的个数。
    private int createCount = 0;
    //图片实体类集合
    private List<HHSystemPhotoModel> photos;
    //上下文
    private Context context;
    //图片加载器
    private HHImageUtils imageUtils;
    //条目的宽度
    private int itemSize;
    //设置条目的布局参数
    private RelativeLayout.LayoutParams itemLayoutParams;
    //单击事件的监听器
    private OnItemClickListener onItemClickListener;
    //最大可以添加的图片数
    private int maxSelectCount = 1;

    public PhotoGridAdapter(Context context, List<HHSystemPhotoModel> photos, int maxCount) {
        this.context = context;
        this.photos = photos;
        imageUtils = HHImageUtils.getInstance((String) null);
        itemSize = ScreenUtils.getScreenWidth(context);
        // Three columns share the screen width minus 4dp of gaps; a 1080px screen at density 3
        // gives (1080 - 12) / 3 = 356px squares.
        itemSize = (itemSize - DensityUtils.dip2px(context, 4.0f)) / 3;
        itemLayoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
        //最多添加的数量
        this.maxSelectCount = maxCount;
    }


    @Override
    public int getItemCount() {
        // Unlike the list adapters, this does not guard against a null photos list.
        return photos.size();
    }

    public List<HHSystemPhotoModel> getPhotos() {
        return photos;
    }

    /**
     * 设置单击事件的监听器
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final HHSelectPhotoHolder holder, final int position) {
        bindPhoto(holder, position);
    }

    public HHSelectPhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HHSelectPhotoHolder holder = createHolder(parent, viewType);
        return holder;
    }

    /**
     * 给条目绑定数据
     */
    public void bindPhoto(final HHSelectPhotoHolder holder, final int position) {
        final HHSystemPhotoModel sysPhoto = photos.get(position);
        // A "albetia_camera" path marks the camera entry, recognised only at position 0; it shows
        // the camera icon and never a checkbox.
        if (position == 0 && sysPhoto.getFilePath().equals("albetia_camera")) {
            holder.photoImageView.setImageResource(R.drawable.hh_select_photo_camera);
            holder.boxImageView.setVisibility(View.GONE);
        } else {
            // The checkbox appears only in multi-select mode; with a limit of 1 a tap alone picks
            // the photo.
            if (maxSelectCount > 1) {
                holder.boxImageView.setVisibility(View.VISIBLE);
                if (sysPhoto.isSelect()) {
                    holder.boxImageView.setImageResource(R.drawable.hh_select_photo_se);
                } else {
                    holder.boxImageView.setImageResource(R.drawable.hh_select_photo);
                }
            } else {
                holder.boxImageView.setVisibility(View.GONE);
            }

            // Decoding at half the cell size keeps memory low for grid thumbnails.
            imageUtils.loadImage(R.drawable.hh_select_photo_default, sysPhoto.getFilePath(), holder.photoImageView, itemSize / 2, itemSize / 2);
        }

        // The listener is re-set on every bind because holders are recycled; the captured position
        // is the one from this bind.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClicked(holder, position);
                }
            }
        });
    }

    /**
     * 创建条目的HHSelectPhotoHolder对象。
     *
     * @return HHSelectPhotoHolder 实体对象。
     */
    public HHSelectPhotoHolder createHolder(ViewGroup parent, int viewType) {
        // The counter shows how many holders RecyclerView really creates, which stays small as
        // views are reused.
        LogUtils.info(TAG, "onCreateViewHolder:" + createCount++);
        View inflate = View.inflate(context, R.layout.hh_item_select_photo, null);
        HHSelectPhotoHolder holder = new HHSelectPhotoHolder(inflate);
        // Each cell is forced to a square of the computed size regardless of the inflated layout.
        holder.photoImageView.setLayoutParams(itemLayoutParams);
        return holder;
    }
}
