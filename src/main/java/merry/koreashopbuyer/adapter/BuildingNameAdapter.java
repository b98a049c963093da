/*
 * Shows each building-name item as one line of text in a choose-list. It reuses the shared
 * size-list row layout and caches that layout's text view in a holder stored on each row.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.WjhBuildingNameListModel;
import com.albetia.hhbaseutils.ViewFinder;
import merry.koreashopbuyer.adapter.CommonChooseAdapter;

/**
 * 建筑名称
 */
public class BuildingNameAdapter extends CommonChooseAdapter<WjhBuildingNameListModel> {

    public BuildingNameAdapter(Context context, List<WjhBuildingNameListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to recycle, so one is inflated and its holder
        // is saved as the tag. Otherwise the tag already holds the holder from that earlier
        // inflation.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_wjh_size_list, null);
            holder = new ViewHolder();
            holder.nameView = ViewFinder.findView(convertView,R.id.tv_wjh_isl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WjhBuildingNameListModel model = getItems().get(position);

        // The name is set on every bind, so a recycled row shows the current building.
        holder.nameView.setText(model.getBuilding_name());

        return convertView;
    }

    private class ViewHolder{
        TextView nameView;
    }
}
