package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.ShopOrderDurationListModel;
import com.albetia.hhbaseutils.ViewFinder;
import merry.koreashopbuyer.adapter.CommonChooseAdapter;

/**
 * Shows each order-duration option as plain text in a shared single-TextView row layout.
 */
public class ShopOrderDurationListAdapter extends
		CommonChooseAdapter<ShopOrderDurationListModel> {

	public ShopOrderDurationListAdapter(Context context,
			List<ShopOrderDurationListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View
					.inflate(getContext(), R.layout.item_only_textview, null);
			holder = new ViewHolder();
			holder.memo = (TextView) ViewFinder.findView(convertView,
					R.id.tv_only_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopOrderDurationListModel model = getItems().get(position);
		holder.memo.setText(model.getTotal_order_goods_memo());
		// The shared layout may carry a compound drawable; it is cleared here so duration rows
		// show text only.
		holder.memo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		return convertView;
	}

	private class ViewHolder {
		TextView memo;
	}
}
