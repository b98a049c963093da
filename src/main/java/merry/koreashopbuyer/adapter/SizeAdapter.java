/*
 * Binds a list of size names to single-text rows and marks chosen sizes with a check drawable on
 * the right, reading the choose flag from each model; a holder in the row tag caches the one text
 * view.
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

/**
 * 描述: 尺寸列表适配器
 **/
public class SizeAdapter extends BaseListAdapter<WJHSizeModel> {

    public SizeAdapter(Context context, List<WJHSizeModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SizeHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_wjh_size_list, null);
            holder = new SizeHolder();
            holder.sizeName = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_isl);
            convertView.setTag(holder);
        } else {
            holder = (SizeHolder) convertView.getTag();
        }
        holder.sizeName.setText(getList().get(position).getSize_name());
        // Only the flag value 1 shows the drawable; any other value clears all four compound
        // drawables, so a recycled row drops a mark left by the size it showed before.
        if ("1".equals(getList().get(position).getIsChooseIgnore())) {
            holder.sizeName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.order_filter_click, 0);
        } else {
            holder.sizeName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        return convertView;
    }

    private class SizeHolder {
        TextView sizeName;
    }
}
