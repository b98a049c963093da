/*
 * Feeds a list widget with region rows. Each row view is inflated once from
 * item_wjh_choose_third_address, and its single name TextView is cached in a ViewHolder stored as
 * the view's tag. On every bind, the name of the region at that position in the adapter's list is
 * written into it.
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
import merry.koreashopbuyer.model.WJHRegionModel;

/**
 * 地址选择  地区适配器
 */

public class WJHChooseThirdAddressAdapter extends BaseListAdapter<WJHRegionModel> {

    public WJHChooseThirdAddressAdapter(Context context, List<WJHRegionModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // convertView is null only for a brand-new row; a recycled row already carries its holder
        // in the tag, so inflation and view lookup happen once per row view.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_wjh_choose_third_address, null);
            viewHolder = new ViewHolder();
            viewHolder.nameTextView = (TextView) ViewFinder.findView(convertView,R.id.tv_icta_name);//名字
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WJHRegionModel model = getList().get(position);
        viewHolder.nameTextView.setText(model.getRegionName());
        return convertView;
    }

    private class ViewHolder {
        TextView nameTextView;
    }

}
