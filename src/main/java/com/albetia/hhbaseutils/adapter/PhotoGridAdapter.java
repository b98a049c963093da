/*
 * Grid adapter for picking photos: each cell is bound from an HHSystemPhotoModel in the shared
 * list, sized to a third of the screen width, and loaded with Glide at half that size. A first
 * entry whose path is the camera marker shows a camera icon instead of a thumbnail. Selection
 * checkboxes appear only when selectMode is above 1. Taps are forwarded with holder and position
 * to the registered OnItemClickListener. The static formatDuration helper turns milliseconds into
 * an mm:ss label for each cell.
 */
package com.albetia.hhbaseutils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.LogUtils;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.imp.OnItemClickListener;
import com.albetia.hhbaseutils.model.HHSelectPhotoHolder;
import com.albetia.hhbaseutils.model.HHSystemPhotoModel;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

/**
 * 选择图片的列表适配器
 * 
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<HHSelectPhotoHolder> {
	//该页面的标识
	private static final String TAG = PhotoGridAdapter.class.getSimpleName();
	//上下文
	private Context context;
	//图片实体类集合
	private List<HHSystemPhotoModel> photos;
	//条目的宽度
	private int itemSize;
	//设置条目的布局参数
	private RelativeLayout.LayoutParams itemLayoutParams;
	//RecyclerView 实际创建Holder的个数。
	private int createCount = 0;
	//单击事件的监听器
	private OnItemClickListener itemClickListener;
	  
	//最大可以添加的图片数
	private int selectMode = 1;

	public PhotoGridAdapter(Context context, List<HHSystemPhotoModel> photos, int selectMode) {
		this.context = context;
		this.photos = photos;
		// 初始化itemSize
		itemSize = ScreenUtils.getScreenWidth(context);
		// Screen width minus a 4 dp gutter, split into three columns; e.g. a width of 1080 px with
		// 4 dp = 12 px gives (1080 - 12) / 3 = 356 px.
		itemSize = (itemSize - DensityUtils.dip2px(context, 4.0f)) / 3;
		// One LayoutParams instance is built here and applied to the photo view of every holder
		// that is created.
		itemLayoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
		this.selectMode = selectMode;
	}

	@Override
	public int getItemCount() {
		return photos.size();
	}

	public List<HHSystemPhotoModel> getPhotos() {
		return photos;
	}

	/**
	 * 设置单击事件的监听器
	 */
	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onBindViewHolder(final HHSelectPhotoHolder holder, final int position) {
		bindPhoto(holder, position);
	}

	/**
	 * 给条目绑定数据
	 */
	public void bindPhoto(final HHSelectPhotoHolder holder, final int position) {
		final HHSystemPhotoModel imageProvider = photos.get(position);
		// The camera entry is recognised only at position 0 and only by its marker path; it gets a
		// fixed icon and no checkbox.
		if (position == 0 && imageProvider.getFilePath().equals("albetia_camera")) {
			holder.photoImageView.setImageResource(R.drawable.hh_select_photo_camera);
			holder.boxImageView.setVisibility(View.GONE);
		} else {
			// In multi-select mode the checkbox reflects each model's isSelect state; with
			// selectMode 1 or less it stays hidden.
			if(selectMode > 1){
				holder.boxImageView.setVisibility(View.VISIBLE);
				if (imageProvider.isSelect()) {
					holder.boxImageView.setImageResource(R.drawable.hh_select_photo_se);
				} else {
					holder.boxImageView.setImageResource(R.drawable.hh_select_photo);
				}
			}else{
				holder.boxImageView.setVisibility(View.GONE);
			}
			try {
					// Glide decodes at half the cell size, e.g. 178 px for a 356 px cell, and
					// shows the default drawable while loading or on failure.
					Glide.with(context)
					.load(imageProvider.getFilePath())
					.placeholder(R.drawable.hh_select_photo_default)
					.error(R.drawable.hh_select_photo_default)
					.override(itemSize / 2, itemSize / 2)
					.into(holder.photoImageView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The listener field is read at click time, so a listener set after binding still receives
		// taps.
		holder.view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClicked(holder, position);
				}
			}
		});
		// The duration label is hidden at position 0 whatever that entry holds.
		holder.videoDurationTextView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		String durationString = formatDuration(imageProvider.getDuration());
		holder.videoDurationTextView.setText(durationString);
	}

	@Override
	public HHSelectPhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		HHSelectPhotoHolder holder = createHolder(parent, viewType);
		return holder;
	}

	/**
	 * 创建条目的HHSelectPhotoHolder对象。
	 *
	 * @return HHSelectPhotoHolder 实体对象。
	 */
	public HHSelectPhotoHolder createHolder(ViewGroup parent, int viewType) {
		// createCount counts the holders actually created, which shows how many views RecyclerView
		// keeps for recycling.
		LogUtils.info(TAG, "onCreateViewHolder:" + createCount++);
		View convertView = View.inflate(context, R.layout.hh_item_select_photo, null);
		HHSelectPhotoHolder holder = new HHSelectPhotoHolder(convertView);
		holder.photoImageView.setLayoutParams(itemLayoutParams);
		return holder;
	}


	public static String formatDuration(long duration) {
		String durationString;
		// Above 1000 ms SimpleDateFormat builds mm:ss, e.g. 75000 gives "01:15". Otherwise minutes
		// are 0 and seconds are rounded, so 600 ms gives 0.6, rounded to "00:01", and 400 ms gives
		// "00:00".
		if (duration > 1000) {
			durationString = formatMinutesSeconds(duration);
		} else {
			long minute = duration / (60 * 1000);
			float residueMinute = duration % (60 * 1000);
			long second = Math.round(residueMinute / 1000);
			String minuteStr = (minute < 10 ? "0" : "") + minute + ":";
			String secondStr = (second < 10 ? "0" : "") + second;
			durationString = minuteStr + secondStr;
		}
		return durationString;
	}

	public static String formatMinutesSeconds(long length) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("mm:ss");
			// UTC keeps the local zone offset from shifting the minutes when the millisecond count
			// is formatted as a date.
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			return format.format(length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Fallback, returned only when formatting throws.
		return "0:00";
	}
}
