/*
 * Supplies one list row per brand merchant, showing only the merchant name. Each row is inflated
 * once and its two text views are cached in a holder stored as the row's tag, so recycled rows
 * skip the lookups.
 */
package com.zenvirix.module.goods.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.WjhBrandMerchantListModel;

/**
 * 品牌列表适配器
 */
class BrandCenterAdapter extends BaseListAdapter<WjhBrandMerchantListModel> {

    public BrandCenterAdapter(Context context, List<WjhBrandMerchantListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row to reuse. Inflating with a null parent
        // and tagging the new holder lets later calls for this row read the tag instead.
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.wjh_item_brand_center_brand, null);
            holder = new ViewHolder();
            holder.firstSpellView = (TextView) ViewFinder.findView(convertView, R.id.tv_bcb_first_spell);
            holder.nameView = (TextView) ViewFinder.findView(convertView, R.id.tv_bcb_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WjhBrandMerchantListModel brandMerchantListModel = getList().get(position);
        // The first-spell label is hidden on every bind, recycled rows included, so it never shows
        // whatever state the row had before.
        holder.firstSpellView.setVisibility(View.GONE);
        holder.nameView.setText(brandMerchantListModel.getMerchant_name());

        return convertView;
    }

    private class ViewHolder {
        TextView firstSpellView;
        TextView nameView;
    }
}
