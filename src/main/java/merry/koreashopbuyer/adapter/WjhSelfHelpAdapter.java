/*
 * Shows photos as square tiles, each a third of the screen width less 30 dp, with an optional
 * delete badge on each real photo. An entry whose thumb is "-1" is kept at the end of the list and
 * never gets a badge. Tapping a badge removes that entry from the shared list and appends a "-1"
 * entry if the end no longer holds one. It then redraws and reports the removed gallery id to the
 * context, if the context implements CommonDelGalleryImp.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.albetia.hhbaseutils.DensityUtils;
import merry.koreashopbuyer.util.ImageLoader;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.constant.ConstantParam;
import merry.koreashopbuyer.imp.CommonDelGalleryImp;
import merry.koreashopbuyer.model.WjhShowImagePhotoListModel;

public class WjhSelfHelpAdapter extends BaseListAdapter<WjhShowImagePhotoListModel> {

	/**
	 * Delete badges are shown by default; only the three-argument constructor can turn them off.
	 */
	private boolean isShowDel = true;

	private CommonDelGalleryImp listener;

	public WjhSelfHelpAdapter(Context context, List<WjhShowImagePhotoListModel> list) {
		super(context, list);
		// The deletion callback is taken from the context only if the context implements the
		// interface. Otherwise deletions still change the list, but nobody is told.
		if (context instanceof CommonDelGalleryImp) {
			listener = (CommonDelGalleryImp) context;
		}
	}

	public WjhSelfHelpAdapter(Context context, List<WjhShowImagePhotoListModel> list, boolean isShowDel) {
		this(context, list);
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
		int width = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 30);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width / 3, width / 3);
		holder.showImageView.setLayoutParams(lp);
		WjhShowImagePhotoListModel model = getList().get(position);
		ImageLoader.loadImage(R.drawable.self_help_add, model.getThumb_img(),
				holder.showImageView);
		if (isShowDel && !model.getThumb_img().equals("-1")) {
			holder.delImageView.setVisibility(View.VISIBLE);
			// A new listener is made on each bind so it holds the position this row shows now. The
			// else branch clears it so a recycled row cannot delete a stale index.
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
				// The id is read before removal, since removing shifts later entries down into
				// this index.
				String galleryId = getList().get(posi).getGallery_id();
				getList().remove(posi);
				if (!"-1".equals(getList().get(getList().size() - 1).getThumb_img())) {
					WjhShowImagePhotoListModel adImgModel = new WjhShowImagePhotoListModel("-1", "-1");
					getList().add(getList().size(), adImgModel);
				}
				notifyDataSetChanged();
				if (listener != null) {
					listener.deletedGalleryId(galleryId);
				}
				break;
			}
		}
	}
}
