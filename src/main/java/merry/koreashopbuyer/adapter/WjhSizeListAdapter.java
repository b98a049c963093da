/*
 * Lists size names and puts a check drawable at the right end of each size whose isChooseIgnore
 * flag is "1". Rows are recycled through a ViewHolder held in the view tag.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.WJHSizeModel;

public class WjhSizeListAdapter extends BaseListAdapter<WJHSizeModel> {

	public WjhSizeListAdapter(Context context, List<WJHSizeModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_wjh_size_list, null);
			holder = new ViewHolder();
			holder.sizeNameTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_isl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.sizeNameTextView.setText(getList().get(position).getSize_name());
		// Passing 0 for every side clears the compound drawables, so a recycled row that showed
		// the check loses it when its new size is not chosen.
		if ("1".equals(getList().get(position).getIsChooseIgnore())) {
			holder.sizeNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.order_filter_click, 0);
		} else {
			holder.sizeNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView sizeNameTextView;
	}
}
