/*
 * Lists photo thumbnails with an optional delete badge, leaving the action to the hosting context.
 * It sets no tile size and never changes the list itself. A badge tap only forwards the row
 * position and the tapped view to the context's adapterViewClick.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import merry.koreashopbuyer.util.ImageLoader;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.constant.ConstantParam;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.WjhShowImagePhotoListModel;

public class WjhShowImageAdapter extends BaseListAdapter<WjhShowImagePhotoListModel> {

	/**
	 * Badges are hidden by default; only the three-argument constructor can show them.
	 */
	private boolean isShowDel = false;

	public WjhShowImageAdapter(Context context, List<WjhShowImagePhotoListModel> list) {
		super(context, list);
	}

	public WjhShowImageAdapter(Context context, List<WjhShowImagePhotoListModel> list, boolean isShowDel) {
		super(context, list);
		this.isShowDel = isShowDel;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_wjh_show_image, null);
			holder = new ViewHolder();
			holder.showImageView = (ImageView) ViewFinder.findView(convertView, R.id.img_wjh_isi_show);
			holder.delImageView = (ImageView) ViewFinder.findView(convertView, R.id.img_wjh_isi_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 加载图片
		WjhShowImagePhotoListModel model = getList().get(position);
		ImageLoader.loadImage(R.drawable.self_help_add, model.getThumb_img(),
				holder.showImageView);
		// A "-1" thumb never gets a badge. Both branches reset visibility and listener because
		// rows are recycled.
		if (isShowDel && !model.getThumb_img().equals("-1")) {
			holder.delImageView.setVisibility(View.VISIBLE);
			holder.delImageView.setOnClickListener(new MyClickListener(position));
		} else {
			holder.delImageView.setVisibility(View.GONE);
			holder.delImageView.setOnClickListener(null);
		}

		return convertView;
	}

	private class ViewHolder {
		/** 图片 */
		ImageView showImageView;
		/** 删除按钮 */
		ImageView delImageView;
	}

	private class MyClickListener implements View.OnClickListener {

		int posi;

		public MyClickListener(int posi) {
			this.posi = posi;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_wjh_isi_del:
				((AdapterViewClickListener) getContext()).adapterViewClick(posi, v);
				break;
			}
		}
	}

}
