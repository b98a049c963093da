/*
 * List adapter for the photo folder picker: the first row is an all-photos entry built from the
 * given list, followed by one row per key of the folder map. Each row shows a title, a count, a
 * thumbnail from the folder's photos and a check mark for the chosen row. selectItem moves the
 * single check between rows and tracks the checked index in selectedIndex.
 */
package com.albetia.hhbaseutils.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ImageViewHelper;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.model.HHSelectPhotoTypeModel;
import com.albetia.hhbaseutils.model.HHSystemPhotoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import merry.koreashopbuyer.util.image.ImageLoader;

/**
 * 图片分类选择的适配器
 * 
 */
public class PhotoTypeAdapter extends BaseAdapter {

	private List<HHSelectPhotoTypeModel> items;
	private Activity activity;
	/**
	 * Index of the checked row; it starts at 0 to match the all-photos entry that the constructor
	 * marks as checked.
	 */
	private int selectedIndex = 0;

	public PhotoTypeAdapter(Activity activity, Map<String, List<HHSystemPhotoModel>> imageMap, List<HHSystemPhotoModel> firstPhotoList) {
		this.activity = activity;
		items = new ArrayList<>();
		//第一项显示全部图片
		HHSelectPhotoTypeModel firStPhotoTypeL = new HHSelectPhotoTypeModel();
		firStPhotoTypeL.setChecked(true);
		firStPhotoTypeL.setPhotoList(firstPhotoList);
		items.add(firStPhotoTypeL);
		//文件分类
		if (imageMap != null) {
			Set<String> keys = imageMap.keySet();
			// Folder rows follow the map's key iteration order, and each one holds that key's
			// photo list.
			for (String key : keys) {
				items.add(new HHSelectPhotoTypeModel(key, imageMap.get(key)));
			}
		}
		
	}

	public List<HHSelectPhotoTypeModel> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row view has its child views looked up once and cached in a ViewHolder stored as
		// the tag; a recycled view reuses that holder.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.hh_item_select_photo_type, null);
			holder.titleView = (TextView) ViewFinder.findView(convertView, R.id.hh_tv_item_photo_type_name);
			holder.countView = (TextView) ViewFinder.findView(convertView, R.id.hh_tv_item_photo_type_count);
			holder.thumbView = (ImageView) ViewFinder.findView(convertView, R.id.hh_img_item_photo_type);
			holder.checkView = (ImageView) ViewFinder.findView(convertView, R.id.hh_img_item_photo_type_ischeck);
			ImageViewHelper.applyCheckStyle(activity, holder.checkView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HHSelectPhotoTypeModel imageTypeModel = items.get(position);
		// Folder rows show the directory name, the formatted photo count and the folder's first
		// photo as the thumbnail.
		if (position != 0) {
			holder.countView.setVisibility(View.VISIBLE);
			holder.titleView.setText(imageTypeModel.getDirName());
			holder.countView.setText(String.format(activity.getString(R.string.hh_picture_count), imageTypeModel.getPhotoList().size()));
			// 加载缩略图
			ImageLoader.Builder.of(holder.thumbView, imageTypeModel.getPhotoList().get(0).getFilePath()).start();
		} else {
			holder.titleView.setText(activity.getString(R.string.hh_picture));
			holder.countView.setText("");
			holder.countView.setVisibility(View.GONE);
			// 加载缩略图
			if (imageTypeModel.getPhotoList() != null && imageTypeModel.getPhotoList().size() > 1) {
				ImageLoader.Builder.of(holder.thumbView, imageTypeModel.getPhotoList().get(1).getFilePath()).start();
			} else {
				holder.thumbView.setImageResource(R.drawable.hh_select_photo_type_default);
			}
		}
		if (imageTypeModel.isChecked()) {
			holder.checkView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the check mark's space, so the row layout doesn't
			// shift.
			holder.checkView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public void selectItem(int newSelectedIndex) {
		// Reselecting the current row does nothing. Otherwise the old row is unchecked, the new
		// one is checked and the list is redrawn, so one row stays checked.
		if (newSelectedIndex == selectedIndex) {
			return;
		}
		items.get(selectedIndex).setChecked(false);
		items.get(newSelectedIndex).setChecked(true);
		selectedIndex = newSelectedIndex;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView titleView;
		TextView countView;
		ImageView thumbView;
		ImageView checkView;
	}
}
