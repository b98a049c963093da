/*
 * Binds publish images into grid cells. A model with an empty image path becomes the "add" cell,
 * showing the self_help_add drawable with no delete icon. Other cells load their image and, when
 * isShowDel is on, show a delete icon. The icon reports its position to the context if the context
 * implements AdapterViewClickListener. Cell size comes from setWidth.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import merry.koreashopbuyer.util.ImageLoader;
import com.albetia.hhbaseutils.ViewFinder;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.constant.ConstantParam;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.imp.CommonPublishGalleryImp;

/**
 *	公共的宫格适配器 包括 评论、问答
 *
 */
public class CommonPublishGalleryAdapter extends BaseAdapter {
	private Context context;
	private List<? extends CommonPublishGalleryImp> list;
	private AdapterViewClickListener listener;
	/**
	 * Must be set before the grid draws, since it defaults to 0 and getView would then size each
	 * image 0 by 0.
	 */
	private int width;//宫格宽/高（gridView单个item宽）
	private boolean isShowDel = true;//是否显示删除图标

	public void setWidth(int width) {
		this.width = width;
	}

	public void setIsShowDel(boolean isShowDel) {
		this.isShowDel = isShowDel;
	}

	public CommonPublishGalleryAdapter(Context context,List<? extends CommonPublishGalleryImp> list) {
		this.context = context;
		this.list = list;
		// The listener is taken only from the context. If the context does not implement the
		// interface, delete taps do nothing.
		if (context instanceof AdapterViewClickListener) {
			listener = (AdapterViewClickListener) context;
		}
	}
	
	@Override
	public int getCount() {
		return list == null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return  list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_wjh_show_image, null);
			holder = new ViewHolder();
			holder.showImageView = (ImageView) ViewFinder.findView(convertView, R.id.img_wjh_isi_show);
			holder.delImageView = (ImageView) ViewFinder.findView(convertView, R.id.img_wjh_isi_del);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Size is applied on every bind, not only on inflate, so a width changed through setWidth
		// reaches recycled cells too.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width,width);
		holder.showImageView.setLayoutParams(lp);
		CommonPublishGalleryImp model = list.get(position);
		// Example: with isShowDel true, a model whose path is "" gets no delete icon, and any
		// non-empty path gets one.
		if(isShowDel&&!TextUtils.isEmpty(model.getPublishImage())){
			//如果需要显示删除 且非默认图时 显示删除图标
			holder.delImageView.setVisibility(View.VISIBLE);
			holder.delImageView.setOnClickListener(new MyClickListener(position));
		}else {
			holder.delImageView.setVisibility(View.GONE);
			// Clears the listener a recycled view may carry from an earlier position, so a hidden
			// icon cannot fire a stale index.
			holder.delImageView.setOnClickListener(null);
		}
		if(TextUtils.isEmpty(model.getPublishImage())){//如果是默认图
			holder.showImageView.setImageResource(R.drawable.self_help_add);
		}else {
			ImageLoader.loadImage(R.drawable.default_image_1_1, model.getPublishImage(), holder.showImageView);
		}
		return convertView;
	}

	private class MyClickListener implements View.OnClickListener {

		/**
		 * Position captured at bind time and passed back to the listener on click.
		 */
		int posi;

		public MyClickListener(int posi) {
           this.posi = posi;
		}

		@Override
		public void onClick(View v) {
			// The id check means only the delete icon's view triggers the callback.
			switch (v.getId()) {
			case R.id.img_wjh_isi_del:
				//回调监听事件
				if (listener != null) {
					listener.adapterViewClick(posi,v);
				}
				break;

			default:
				break;
			}
		}
	}

	private class ViewHolder {
		ImageView showImageView;//图片显示区
		ImageView delImageView;//图片删除区
	}

}
