/*
 * Adapts a ListView to show each ProductInfo as a single article title line, reusing row views
 * through a holder stored in the view tag.
 */
package com.zenvirix.module.index.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.zenvirix.ddm.model.ProductInfo;

import java.util.List;

import merry.koreashopbuyer.R;

/**
 * <p>Title: 文章列表</p>
 */
public class ArticleListAdapter extends BaseListAdapter<ProductInfo> {

    public ArticleListAdapter(Context context, List<ProductInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no view to recycle. Otherwise the holder saved in
        // the tag is reused, so no view lookup runs on rebinding.
        ArticleHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_article_list, null);
            holder = new ArticleHolder();
            holder.titleText = (TextView) ViewFinder.findView(convertView, R.id.tv_al_name);
            convertView.setTag(holder);
        } else {
            holder = (ArticleHolder) convertView.getTag();
        }
        ProductInfo product = getList().get(position);
        // The subtitle, not another field, is what the row displays as its title.
        holder.titleText.setText(product.getSubtitle());
        // The right arrow appears only when detail has text. A null or empty detail clears the
        // drawable, which also removes an arrow left on a recycled row.
        if (TextUtils.isEmpty(product.getDetail())) {
            holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_right_gray, 0);
        }
        return convertView;
    }

    private class ArticleHolder {
        TextView titleText;
    }
}
