/*
 * Binds each PointsOutModel to an item_recharge_record row that shows the target user id, the
 * point amount and the add time. Each value is passed as the single argument to its own item_out_*
 * format resource. The layout and holder pattern are the same as PointsInAdapter's; only the
 * format resources and the user id field differ.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.PointsOutModel;
import com.albetia.hhbaseutils.ViewFinder;
import merry.koreashopbuyer.adapter.CommonChooseAdapter;

/**
 * 积分转出适配器
 * 
 */
public class PointsOutAdapter extends CommonChooseAdapter<PointsOutModel> {

	public PointsOutAdapter(Context context, List<PointsOutModel> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PointsOutViewHolder holder = null;
		// A new row inflates the layout and caches its three TextViews in a PointsOutViewHolder
		// tag; a recycled row reads that holder back instead of searching again.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_recharge_record, null);
			holder = new PointsOutViewHolder();
			holder.accountText = (TextView) ViewFinder.findView(convertView, R.id.tv_recharge_account);
			holder.pointText = (TextView) ViewFinder.findView(convertView, R.id.tv_recharge_price);
			holder.timeText = (TextView) ViewFinder.findView(convertView, R.id.tv_recharge_time);
			convertView.setTag(holder);
		} else {
			holder = (PointsOutViewHolder) convertView.getTag();
		}

		PointsOutModel model = getItems().get(position);
		// All three texts are rebuilt on every bind, so a recycled row never keeps values from the
		// record it showed before.
		String id = String.format(getContext().getString(R.string.item_out_id), model.getTarget_user_id());
		String price = String.format(getContext().getString(R.string.item_out_totla), model.getUser_point());
		String time = String.format(getContext().getString(R.string.item_out_time), model.getAdd_time());
		holder.accountText.setText(id);
		holder.pointText.setText(price);
		holder.timeText.setText(time);

		return convertView;
	}

	private class PointsOutViewHolder {
		// 用户id
		TextView accountText;
		// 积分数
		TextView pointText;
		// 时间
		TextView timeText;
	}

}
