/*
 * Shows each business item as its merchant name in a choose-list. It uses the same single-text row
 * layout as the other simple choose adapters, with the text view found once and kept in a holder
 * tag.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.WjhBusinessListModel;
import com.albetia.hhbaseutils.ViewFinder;
import merry.koreashopbuyer.adapter.CommonChooseAdapter;

/**
 * 商户列表
 */
public class BusinessListAdapter extends CommonChooseAdapter<WjhBusinessListModel> {

    public BusinessListAdapter(Context context, List<WjhBusinessListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The row and holder are built only when there is nothing to reuse. Reused rows fetch the
        // holder back from the tag instead of searching the view tree again.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_wjh_size_list, null);
            holder = new ViewHolder();
            holder.nameView = ViewFinder.findView(convertView,R.id.tv_wjh_isl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WjhBusinessListModel model = getItems().get(position);

        // Rebinding the name each time keeps recycled rows in step with their position.
        holder.nameView.setText(model.getMerchant_name());

        return convertView;
    }

    private class ViewHolder{
        TextView nameView;
    }
}
