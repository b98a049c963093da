package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.ShopLogisticsWayListModel;
import com.albetia.hhbaseutils.ViewFinder;
import merry.koreashopbuyer.adapter.CommonChooseAdapter;

/**
 * Lists shipping methods with their fees in both currencies and a description.
 */
public class ShopLogisticsWayListAdapter extends
		CommonChooseAdapter<ShopLogisticsWayListModel> {

	public ShopLogisticsWayListAdapter(Context context,
			List<ShopLogisticsWayListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_shop_logistics_way_list, null);
			holder = new ViewHolder();
			holder.name = (TextView) ViewFinder.findView(convertView,
					R.id.tv_logistics_name);
			holder.rmb = (TextView) ViewFinder.findView(convertView,
					R.id.tv_logistics_rmb);
			holder.hb = (TextView) ViewFinder.findView(convertView,
					R.id.tv_logistics_hb);
			holder.description = (TextView) ViewFinder.findView(convertView,
					R.id.tv_logistics_des);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopLogisticsWayListModel model = getItems().get(position);
		// Each field is wrapped in a string-resource format; the resource must hold exactly one
		// placeholder for the single argument passed.
		holder.name.setText(String.format(
				getContext().getString(R.string.logistics_name),
				model.getShipping_name()));
		holder.rmb.setText(String.format(
				getContext().getString(R.string.price_rmb),
				model.getValution_fees_rmb()));
		holder.hb.setText(String.format(
				getContext().getString(R.string.price_hb),
				model.getValution_fees()));
		holder.description.setText(String
				.format(getContext().getString(R.string.logistics_des),
						model.getShipping_desc()));
		return convertView;
	}

	private class ViewHolder {
		TextView name;
		TextView rmb;
		TextView hb;
		TextView description;
	}

}
