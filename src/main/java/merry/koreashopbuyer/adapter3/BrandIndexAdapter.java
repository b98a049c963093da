/*
 * Lists brand merchants in an index list view, each row showing a name and, only when the row
 * starts a group, its index text as a header. IndexAdapter supplies the item list, and
 * isFirstOfGroup decides the header by comparing neighbouring indexes.
 */
package merry.koreashopbuyer.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.zenvirix.view.indexlistview.IndexAdapter;
import com.zenvirix.view.indexlistview.IndexItem;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.index.BrandIndexMerchantListInfo;

public class BrandIndexAdapter extends IndexAdapter {
    public BrandIndexAdapter(Context context, List<IndexItem> itemList) {
        super(context, itemList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.brand_index_item,
                    null);
            holder.nameText = (TextView) ViewFinder.findView(convertView, R.id.tv_name);
            holder.indexText = (TextView) ViewFinder.findView(convertView, R.id.tv_comm_index);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every item must be a BrandIndexMerchantListInfo, or this cast throws ClassCastException.
        BrandIndexMerchantListInfo model = (BrandIndexMerchantListInfo) getList().get(position);
        holder.nameText.setText(model.getIndexName());
        holder.indexText.setText(model.getIndex());
        // The else branch hides the header again on recycled rows that showed one before.
        if (isFirstOfGroup(position)) {
            holder.indexText.setVisibility(View.VISIBLE);
        } else {
            holder.indexText.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView indexText, nameText;
    }

    @Override
    protected boolean isFirstOfGroup(int position) {
        if (position == 0) {
            return true;
        }
        // A row starts a group when its index differs from the previous row's; indexes A, A, B
        // give true, false, true. Groups are contiguous only if the list is ordered by index,
        // otherwise a repeated index shows its header again.
        return !getList().get(position)
                .getIndex()
                .equals(getList().get(position - 1).getIndex());
    }
}
