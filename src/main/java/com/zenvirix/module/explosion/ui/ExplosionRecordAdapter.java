/*
 * Shows one row per group buyer with a head photo, real name, a formatted code and a formatted buy
 * count. getView inflates the row layout only when the list passes in no view to reuse. It then
 * caches the four child views in a ViewHolder kept as the row's tag, so recycled rows skip the
 * lookups and only have their data rebound from the model at that position.
 */
package com.zenvirix.module.explosion.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.albetia.hhbaseutils.ViewFinder;
import com.zenvirix.module.explosion.c.GroupBuyerModel;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.util.ImageLoader;

class ExplosionRecordAdapter extends BaseListAdapter<GroupBuyerModel> {

    public ExplosionRecordAdapter(Context context, List<GroupBuyerModel> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // child views are found once; otherwise the holder is read back from the tag set below.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.explosion_item_record_list, null);
            holder = new ViewHolder();
            holder.headImage = (ImageView) ViewFinder.findView(convertView, R.id.iv_explosion_record_head);
            holder.nameText = (TextView) ViewFinder.findView(convertView, R.id.tv_explosion_record_name);
            holder.hxCodeText = (TextView) ViewFinder.findView(convertView, R.id.tv_explosion_record_hxcode);
            holder.countText = (TextView) ViewFinder.findView(convertView, R.id.tv_explosion_record_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GroupBuyerModel model = getList().get(position);
        // R.drawable.default_head is the placeholder ImageLoader uses for the head image.
        ImageLoader.loadHeadImage(R.drawable.default_head, model.getUserPhoto(), holder.headImage);
        holder.nameText.setText(model.getRealName());
        // Each count line reads a format string from resources and fills it with one model value,
        // so the wording stays in the string resources.
        holder.hxCodeText.setText(String.format(getContext().getString(R.string.formate_hx_code), model.getHuachatCode()));
        holder.countText.setText(String.format(getContext().getString(R.string.format_spelled_number), model.getBuyNum()));
        return convertView;
    }

    /**
     * Holds the child views found at inflation, so rebinding a recycled row needs no further view
     * lookups.
     */
    private class ViewHolder {
        ImageView headImage;
        TextView nameText;
        TextView hxCodeText;
        TextView countText;
    }
}
