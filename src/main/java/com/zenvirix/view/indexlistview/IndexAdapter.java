/*
 * Lists IndexItem entries grouped by their index letter, showing the letter as a header on the
 * first row of each group and a divider line on the rest. The constructor records the first
 * position of each letter once, which HHIndexListView queries to jump to a section; equal letters
 * must be adjacent in the list for each to get a single header.
 */
package com.zenvirix.view.indexlistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.HashMap;
import java.util.List;

import merry.koreashopbuyer.R;

public class IndexAdapter extends BaseListAdapter<IndexItem> {
    private HashMap<String, Integer> indexPositions = new HashMap<>();
    public IndexAdapter(Context context, List<IndexItem> list) {
        super(context, list);
        buildIndexMap();
    }
    // 记录每个索引字母第一次出现的位置
    private void buildIndexMap() {
        // The map is built only here, from the list at construction, so later changes to the list
        // are not reflected in section jumps.
        for (int i = 0; i < getList().size(); i++) {
            IndexItem item = getList().get(i);
            if (!indexPositions.containsKey(item.getIndex())) {
                indexPositions.put(item.getIndex(), i);
            }
        }
    }

    private class ViewHolder {
        TextView nameView;
        TextView letterView;
        TextView lineView;
        TextView otherView;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated for every row and convertView is not reused.
        ViewHolder holder = new ViewHolder();
        convertView = View.inflate(getContext(), R.layout.item_index, null);
        holder.nameView = ViewFinder.findView(convertView, R.id.tv_index_name);
        holder.letterView = ViewFinder.findView(convertView, R.id.tv_index_letter);
        holder.lineView = ViewFinder.findView(convertView, R.id.tv_line);
        holder.otherView = ViewFinder.findView(convertView, R.id.tv_index_other);
        convertView.setTag(holder);

        holder.letterView.setText(getList().get(position).getIndex());
        if (isFirstOfGroup(position)) {
           holder.letterView.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.letterView.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.VISIBLE);
        }
        holder.nameView.setText(getList().get(position).getIndexName());
        return convertView;
    }

    protected boolean isFirstOfGroup(int position) {
        if (position == 0) {
            return true;
        }
        return !getList().get(position).getIndex().equals(getList().get(position - 1).getIndex());
    }

    public int getPositionForIndex(String index){
        // Letters missing from the map return -1, which the caller treats as no scroll target.
        if(indexPositions.containsKey(index)){
            int position = indexPositions.get(index);
            if(position >= 0 && position <= getList().size()){
                return position;
            }
        }
        return -1;
    }
}
