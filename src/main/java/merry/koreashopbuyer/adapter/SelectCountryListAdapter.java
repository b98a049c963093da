/*
 * Lists Indexables items grouped by their index value, showing the index letter and a divider line
 * only on the first row of each group. It also maps a letter to the position of its group's first
 * row so a caller can jump there. init runs once from the constructor: it resolves the layout and
 * view ids by name and builds map from the list as it is at that moment. getView inflates a new
 * row each time and uses isShowNextType to decide whether the header shows.
 */
package merry.koreashopbuyer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.HashMap;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.Indexables;

public class SelectCountryListAdapter extends BaseListAdapter<Indexables> {
    /**
     * Index value to first position where it occurs, used by getSelectItem.
     */
    private HashMap<String, Integer> map = new HashMap<String, Integer>();
    /**
     * Resource ids are looked up by name at runtime in init and stay 0 until then.
     */
    private int layoutID = 0;
    private int textID = 0;
    private int indexID = 0;
    private int otherID = 0;

    public SelectCountryListAdapter(Context context, List<Indexables> list) {
        super(context, list);
        init();
    }

    private void init() {
        layoutID = SystemUtils.getResourceId(getContext(), "item_index", "layout");
        textID = SystemUtils.getResourceId(getContext(), "tv_index_name", "id");
        indexID = SystemUtils.getResourceId(getContext(), "tv_index_letter", "id");
        otherID = SystemUtils.getResourceId(getContext(), "tv_index_other", "id");
        // Only the first position of each index is stored. For example, indexes A, A, B give A→0
        // and B→2.
        for (int i = 0; i < getList().size(); i++) {
            Indexables indexables = getList().get(i);
            if (!map.containsKey(indexables.getIndex())) {
                map.put(indexables.getIndex(), i);
            }
        }
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        // A new row is inflated on every call and convertView is never reused, which is why the
        // ViewHolder lint warning is suppressed.
        convertView = View.inflate(getContext(), layoutID, null);
        viewHolder.indexNameTextView = (TextView) convertView.findViewById(textID);
        viewHolder.indexTextView = (TextView) convertView.findViewById(indexID);
        viewHolder.otherTextView = (TextView) convertView.findViewById(otherID);
        viewHolder.lineView = ViewFinder.findView(convertView, R.id.tv_line);
        convertView.setTag(viewHolder);
        // The letter text is set on every row, and the visibility below decides whether it shows.
        viewHolder.indexTextView.setText(getList().get(position).getIndex());
        if (isShowNextType(position)) {
            viewHolder.indexTextView.setVisibility(View.VISIBLE);
            viewHolder.lineView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.indexTextView.setVisibility(View.GONE);
            viewHolder.lineView.setVisibility(View.GONE);
        }
        viewHolder.indexNameTextView.setText(getList().get(position).getIndexName());
        viewHolder.otherTextView.setText(getList().get(position).getCityCode());
        return convertView;
    }

    private class ViewHolder {
        TextView indexNameTextView, indexTextView, otherTextView;
        View lineView;
    }

    /**
     * True for position 0 or when the index differs from the previous row. For example, A, A, B
     * gives true, false, true, so headers appear only where adjacent rows change letter.
     */
    protected boolean isShowNextType(int position) {
        return position == 0 ? true : !getList().get(position).getIndex().equals(getList().get(position - 1).getIndex());
    }

    /**
     * Returns the stored first position for the index, or -1 when the index is not in map or the
     * stored value fails the range check.
     */
    public int getSelectItem(String index) {
        if (map.containsKey(index)) {
            int position = map.get(index);
            if (position >= 0 && position <= getList().size()) {
                return position;
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }
}
