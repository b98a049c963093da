/*
 * Binds building-name models to rows that each show one text tag, reusing recycled rows through a
 * holder kept in the view's tag. The items and context go to the common choose adapter superclass
 * and are read back through getItems() and getContext().
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import merry.koreashopbuyer.adapter.CommonChooseAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.WjhBuildingNameListModel;

public class BuildingNameAdapter2 extends CommonChooseAdapter<WjhBuildingNameListModel> {

    public BuildingNameAdapter2(Context context, List<WjhBuildingNameListModel> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BuildingViewHolder holder = null;
        // Only a fresh row is inflated and searched; a recycled row already carries its holder, so
        // findViewById runs once per row view.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_tag, null);
            holder = new BuildingViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_tag);
            convertView.setTag(holder);
        } else {
            holder = (BuildingViewHolder) convertView.getTag();
        }

        holder.nameView.setText(getItems().get(position).getBuilding_name());
        return convertView;
    }

    private class BuildingViewHolder {
        TextView nameView;
    }
}
