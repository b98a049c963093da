/*
 * Builds the tiles of a user-center menu. Each model supplies a label, a drawable shown above it
 * and a red-point flag, and its drawable id also decides whether an extra return-money badge
 * appears. Every row is forced to 70 dp tall on each bind. Rows are recycled through a ViewHolder
 * kept in the view tag.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.WjhUserCenterDrawableModel;

public class WjhUserCenterDrawableAdapter extends BaseListAdapter<WjhUserCenterDrawableModel> {
	
	public WjhUserCenterDrawableAdapter(Context context, List<WjhUserCenterDrawableModel> list) {
		super(context, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_wjh_user_center_drawable, null);
			holder = new ViewHolder();
			holder.frameLayout = (FrameLayout) ViewFinder.findView(convertView, R.id.fl_wjh_iucd);
			holder.drawableInfoTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iucd);
			holder.redPointImageView = (ImageView) ViewFinder.findView(convertView, R.id.img_wjh_iucd_point);
			holder.returnMoneyImageView = (ImageView) ViewFinder.findView(convertView, R.id.img_wjh_hx_return);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		WjhUserCenterDrawableModel model = getList().get(position);
		// The frame gets AbsListView.LayoutParams and the label gets FrameLayout.LayoutParams.
		// Both are full width and 70 dp tall, and new params are built on every bind.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 70));
		android.widget.FrameLayout.LayoutParams lp2 = new android.widget.FrameLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 70));
		holder.frameLayout.setLayoutParams(lp);
		holder.drawableInfoTextView.setLayoutParams(lp2);
		holder.drawableInfoTextView.setText(model.getDrawabStr());
		// The drawable id goes in the top slot; an id of 0 leaves the label with no icon.
		holder.drawableInfoTextView.setCompoundDrawablesWithIntrinsicBounds(0, model.getDrawableId(), 0, 0);
		if (model.isShowPoint()) {
			holder.redPointImageView.setVisibility(View.VISIBLE);
		}else {
			// INVISIBLE rather than GONE keeps the point's space in the layout, so the tile does
			// not shift when the point is hidden.
			holder.redPointImageView.setVisibility(View.INVISIBLE);
		}
		// Only the tile whose drawable is ucf_bind_hx shows the return-money badge. GONE on the
		// others removes it from the layout.
		if (model.getDrawableId() == R.drawable.ucf_bind_hx) {
			holder.returnMoneyImageView.setVisibility(View.VISIBLE);
		}else {
			holder.returnMoneyImageView.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	private class ViewHolder {
		TextView drawableInfoTextView;
		FrameLayout frameLayout;
		ImageView redPointImageView;
		ImageView returnMoneyImageView;
	}

}
