/*
 * Lists layers by name as plain text in a choose-list. Unlike the size-list adapters, it inflates
 * the item_only_textview row layout and keeps that row's one text view in a holder.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.WjhLayerListModel;
import com.albetia.hhbaseutils.ViewFinder;
import merry.koreashopbuyer.adapter.CommonChooseAdapter;

/**
 * 楼层列表
 */
public class LayerListAdapter extends CommonChooseAdapter<WjhLayerListModel> {

    public LayerListAdapter(Context context, List<WjhLayerListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // A new row is inflated only when there is none to reuse, and its holder is stored as
            // the tag for later binds.
            convertView = View.inflate(getContext(), R.layout.item_only_textview, null);
            holder = new ViewHolder();
            holder.nameView = ViewFinder.findView(convertView,R.id.tv_only_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WjhLayerListModel model = getItems().get(position);

        // The layer name is set on every bind, so a reused row never keeps the previous layer's
        // name.
        holder.nameView.setText(model.getLayer_name());

        return convertView;
    }

    private class ViewHolder{
        TextView nameView;
    }
}
