/*
 * Shows a list of regions, one name per row, reusing inflated rows through a holder kept in each
 * view's tag.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.WJHRegionModel;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

public class WJHRegionListAdapter extends BaseListAdapter<WJHRegionModel> {

	public WJHRegionListAdapter(Context context, List<WJHRegionModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RegionViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_wjh_choose_third_address, null);
			holder = new RegionViewHolder();
			holder.nameView = ViewFinder.findView(convertView,
					R.id.tv_icta_name);
			convertView.setTag(holder);
		} else {
			holder = (RegionViewHolder) convertView.getTag();
		}
		// The item is read from the adapter's list on every call, so changes to that list appear
		// on the next bind of each row.
		WJHRegionModel wjhRegionModel = getItems().get(position);
		holder.nameView.setText(wjhRegionModel.getRegionName());
		return convertView;
	}

	/**
	 * Caches the row's only text view so rebinding skips the lookup.
	 */
	private class RegionViewHolder {
		TextView nameView;
	}

}
