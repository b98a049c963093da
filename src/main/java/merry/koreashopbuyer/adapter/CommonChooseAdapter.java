/*
 * Backs a single-choice list: each row shows an item's choose name with a right-hand indicator and
 * a text colour, and both switch on whether the item's chosen flag equals "1". The adapter only
 * reads the list it is given. Callers change the flags on the items and then refresh the list so
 * the rows are bound again.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.ViewFinder;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.CommonChooseImp;

/**
 * Generic single-choice list. Any item implementing CommonChooseImp can be shown, and its name is
 * highlighted when its chosen flag is "1". Subclasses with their own getView may hold any item type.
 */
public class CommonChooseAdapter<T> extends BaseAdapter {

	/**
	 * Kept as the same list object the caller passed, so changes the caller makes to it appear
	 * once the adapter is told its data changed.
	 */
	private List<T> items;
	private Context context;

	public CommonChooseAdapter(Context context,List<T> items ) {
		this.context = context;
		this.items = items;
	}


	protected Context getContext() {
		return context;
	}

	public List<T> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row in that case.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position , View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView== null) {
			convertView = View.inflate(getContext(), R.layout.item_common_choose, null);
			holder = new ViewHolder();
			holder.nameText = (TextView) ViewFinder.findView(convertView,R.id.tv_icc_name);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Items must implement CommonChooseImp here, or this cast throws ClassCastException.
		CommonChooseImp imp = (CommonChooseImp) items.get(position);

		holder.nameText.setText(imp.getChooseName());
		// Both branches set the drawable and the colour, because a recycled row may still show the
		// previous item's state.
		if ("1".equals(imp.getIsChoosed())){
			holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.order_filter_click,0);
			holder.nameText.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
		}else {
			holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.order_filter,0);
			holder.nameText.setTextColor(ContextCompat.getColor(getContext(),R.color.black_text));
		}

		return convertView;
	}

	private class ViewHolder{
		TextView nameText;
	}
}
