/*
 * Shows one line of text per suggestion row, reusing a cached TextView per row. The constructor's
 * type decides which model field is shown: type "1" shows the door name, and any other value shows
 * the merchant name.
 */
package merry.koreashopbuyer.adapter.goods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.albetia.hhbaseutils.ViewFinder;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.goods.GoodsSelfHelpAssociationSearchModel;

public class AssociationSearchAdapter extends BaseListAdapter<GoodsSelfHelpAssociationSearchModel> {

    /**
     * Fixed at construction, so every row uses the same name field.
     */
    private String type;

    public AssociationSearchAdapter(Context context, List<GoodsSelfHelpAssociationSearchModel> list, String type) {
        super(context, list);
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = View.inflate(getContext(),
                    R.layout.item_wjh_size_list, null);
            holder = new ViewHolder();
            holder.nameText = ViewFinder.findView(convertView, R.id.tv_wjh_isl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Comparing from the literal means a null type also falls through to the merchant name.
        if ("1".equals(type)) {
            holder.nameText.setText(getList().get(position).getDoor_name());
        } else {
            holder.nameText.setText(getList().get(position).getMerchant_name());
        }

        return convertView;
    }

    private class ViewHolder {
        TextView nameText;
    }
}
