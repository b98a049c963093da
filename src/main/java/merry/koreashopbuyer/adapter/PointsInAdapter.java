/*
 * Binds each PointsInModel to an item_recharge_record row that shows the source user id, the point
 * amount and the add time. Each value is passed as the single argument to its own item_in_* format
 * resource. The layout and holder pattern are the same as PointsOutAdapter's; only the format
 * resources and the user id field differ.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.PointsInModel;
import com.albetia.hhbaseutils.ViewFinder;
import merry.koreashopbuyer.adapter.CommonChooseAdapter;

/**
 * 积分转入适配器
 * 
 */
public class PointsInAdapter extends CommonChooseAdapter<PointsInModel> {

	public PointsInAdapter(Context context, List<PointsInModel> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PointsInViewHolder holder = null;
		// A new row inflates the layout and caches its three TextViews in a PointsInViewHolder
		// tag; a recycled row reads that holder back instead of searching again.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_recharge_record, null);
			holder = new PointsInViewHolder();
			holder.accountText = (TextView) ViewFinder.findView(convertView, R.id.tv_recharge_account);
			holder.pointText = (TextView) ViewFinder.findView(convertView, R.id.tv_recharge_price);
			holder.timeText = (TextView) ViewFinder.findView(convertView, R.id.tv_recharge_time);
			convertView.setTag(holder);
		} else {
			holder = (PointsInViewHolder) convertView.getTag();
		}

		PointsInModel model = getItems().get(position);
		// All three texts are rebuilt on every bind, so a recycled row never keeps values from the
		// record it showed before.
		String id = String.format(getContext().getString(R.string.item_in_id), model.getIn_user_id());
		String price = String.format(getContext().getString(R.string.item_in_totla), model.getUser_point());
		String time = String.format(getContext().getString(R.string.item_in_time), model.getAdd_time());
		holder.accountText.setText(id);
		holder.pointText.setText(price);
		holder.timeText.setText(time);

		return convertView;
	}

	private class PointsInViewHolder {
		// 用户id
		TextView accountText;
		// 积分数
		TextView pointText;
		// 时间
		TextView timeText;
	}

}
