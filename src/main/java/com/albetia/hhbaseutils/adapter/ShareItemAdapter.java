/*
 * Adapter for the share window list; it turns each HHShareItemInfo into a row with an icon and a
 * name label.
 */
package com.albetia.hhbaseutils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.model.HHShareItemInfo;

import java.util.List;

/**
 * 分享列表适配器
 * 
 */
public class ShareItemAdapter extends BaseListAdapter<HHShareItemInfo> {

	public ShareItemAdapter(Context context, List<HHShareItemInfo> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HHShareItemInfo info = getList().get(position);
	
		// A fresh row is inflated on every call and convertView is not reused; the icon and label
		// come from the item's drawable and name ids.
		View view = View.inflate(getContext(), R.layout.hh_item_window_share, null);
		ImageView imageView = (ImageView) ViewFinder.findView(view, R.id.iv_share_icon);
		TextView textView = (TextView) ViewFinder.findView(view, R.id.tv_share_type);
		imageView.setImageResource(info.getDrawableID());
		textView.setText(info.getNameID());
		return view;
	}
}
