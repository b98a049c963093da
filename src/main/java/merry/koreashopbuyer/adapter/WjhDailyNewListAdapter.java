/*
 * Shows one row per day of new goods: an HTML-formatted line with the date and goods count, a
 * strip of thumbnails, and an "all" link. Each bind builds a fresh ImageView per goods entry.
 * Tapping a thumbnail opens MainBigImageActivity at that image's index within the day's list.
 * Tapping the link opens MainGoodsListActivity for that date with mark 3.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.MainBigImageActivity;
import merry.koreashopbuyer.MainGoodsListActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.WjhDailyNewListModel;
import merry.koreashopbuyer.utils.CommonUtils;

/**
 * @描述 每日新品列表的adapter
 */
public class WjhDailyNewListAdapter extends BaseListAdapter<WjhDailyNewListModel> {

	public WjhDailyNewListAdapter(Context context, List<WjhDailyNewListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null) {
			convertView = View.inflate(getContext(), R.layout.wjh_item_daily_new_list, null);
			viewHolder = new ViewHolder();
			viewHolder.dateCountTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_idnl_date_count);
			viewHolder.allTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_idnl_all);
			viewHolder.goodsLayout = (LinearLayout) ViewFinder.findView(convertView, R.id.ll_idnl_goods);
			
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final WjhDailyNewListModel model = getList().get(position);
		String dateCountStr = String.format(getContext().getString(R.string.dnl_format_date_count)
				, model.getAdd_time()
				, model.getGoods_count());
		// The format result is parsed as HTML, so the date-count string may carry markup around
		// its two values.
		viewHolder.dateCountTextView.setText(Html.fromHtml(dateCountStr));
		// The strip is cleared on every bind, so a recycled row whose new item has an empty or null
		// list keeps no old thumbnails.
		viewHolder.goodsLayout.removeAllViews();
		if(model.getGoodslist() != null && model.getGoodslist().size() != 0) {
			for (int i = 0; i < model.getGoodslist().size(); i++) {
				ImageView imageView = new ImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.CENTER);
				// Each thumbnail is a quarter of the screen width less 50dp, and half again as
				// tall. With a 1080px screen where 50dp comes to 150px, the width is (1080-150)/4
				// = 232 and the height is 232*3/2 = 348. Of those 50dp, the three 10dp gaps
				// between four images take 30dp.
				int width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 50)) / 4;
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width * 3 / 2);
				// Only the last thumbnail skips the right margin, so no gap trails the strip.
				if(i != model.getGoodslist().size() -1) {
					lp.rightMargin = DensityUtils.dip2px(getContext(), 10);
				}
				imageView.setLayoutParams(lp);
				CommonUtils.setGildeImage(R.drawable.default_image, model.getGoodslist().get(i).getGoods_thumb_img(), imageView, width, width * 3 / 2);
				// The anonymous listener needs a final copy of i; it opens the whole day's list
				// starting at this index.
				final int currentPosi = i;
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(), MainBigImageActivity.class);
						intent.putExtra("flag_default_image_id", R.drawable.default_image);
						intent.putExtra("flag_image_list", model.getGoodslist());
						intent.putExtra("flag_image_position", currentPosi);
						getContext().startActivity(intent);
					}
				});
				viewHolder.goodsLayout.addView(imageView);
			}
		}
		// A fresh listener is set on every bind so it holds this row's current position rather
		// than one from an earlier use of the view.
		viewHolder.allTextView.setOnClickListener(new MyClickListener(position));
		return convertView;
	}
	
	private class ViewHolder {
		TextView dateCountTextView, allTextView;
		LinearLayout goodsLayout;
	}
	/**
	 * On a click on the all view, reads the item at the stored position and passes its add_time
	 * both as the time filter and as the screen title.
	 */
	private class MyClickListener implements View.OnClickListener{

		private int posi;
		
		public MyClickListener(int posi) {
			this.posi = posi;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_idnl_all:
				Intent intent = new Intent(getContext(), MainGoodsListActivity.class);
				intent.putExtra("time", getList().get(posi).getAdd_time());
				intent.putExtra("mark", 3);
				intent.putExtra("title", getList().get(posi).getAdd_time());
				getContext().startActivity(intent);
				break;

			default:
				break;
			}
		}
		
	}

}
