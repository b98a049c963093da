/*
 * Adapts a ListView to show customer-service staff, one row per IndexValueHolder. getView inflates
 * or recycles a row, then sets background, avatar, nickname, chat code, last login time and
 * working hours on every bind, so a recycled row keeps nothing from its previous user. A
 * last-login value that fails to parse falls back to 0 before being multiplied by 1000 and
 * formatted.
 */
package com.zenvirix.module.index.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.util.DateUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.NumberUtils;
import com.zenvirix.module.index.merchant.IndexValueHolder;

/**
 * <p>Title:客服人员列表的adapter </p>
 */
public class CustomerServiceAdapter extends BaseListAdapter<IndexValueHolder> {


    public CustomerServiceAdapter(Context context, List<IndexValueHolder> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomerHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.cs_item_user_list, null);
            holder = new CustomerHolder();
            holder.llItem = (LinearLayout) ViewFinder.findView(convertView, R.id.ll_cs_item);
            holder.headImage = (ImageView) ViewFinder.findView(convertView, R.id.iv_cs_head);
            holder.nameText = (TextView) ViewFinder.findView(convertView, R.id.tv_cs_name);
            holder.hxcodeText = (TextView) ViewFinder.findView(convertView, R.id.tv_cs_hxcode);
            holder.lastLoginText = (TextView) ViewFinder.findView(convertView, R.id.tv_cs_last_login_time);
            holder.explainTimeText = (TextView) ViewFinder.findView(convertView, R.id.tv_cs_explain_time);
            convertView.setTag(holder);
        } else {
            holder = (CustomerHolder) convertView.getTag();
        }
        IndexValueHolder user = getList().get(position);

        // isUse "1" gives the white background, and any other value, null included, gives the
        // light blue one.
        if ("1".equals(user.getIsUse())) {
            holder.llItem.setBackgroundResource(R.drawable.base_shape_bg_white_5);
        } else {
            holder.llItem.setBackgroundResource(R.drawable.base_shape_bg_blue_light_5);
        }
        // The circular default image is used as the placeholder for the avatar URL.
        ImageLoader.loadImage(R.drawable.default_image_circle_1_1, user.getHeadImg(), holder.headImage);
        holder.nameText.setText(user.getNickName());
        holder.hxcodeText.setText(String.format(getContext().getString(R.string.stall_merchant_hxcode_format), user.getHuaChat()));
        // 最后登录时间以秒为单位，转换为毫秒后格式化
        holder.lastLoginText.setText(getContext().getString(R.string.customer_service_last_login_time) +
                DateUtils.formatMillis(NumberUtils.parseLong(user.getLastLoginTime(), 0L) * 1000L, "yyyy年MM月dd日 HH:mm"));
        // Working hours are reformatted from "HH:mm:ss" to "HH:mm" and joined with "~", so
        // "09:00:00" and "18:30:00" display as "09:00~18:30".
        holder.explainTimeText.setText(DateUtils.convertFormat(user.getWorkStartTime(), "HH:mm:ss", "HH:mm") +
                "~" + DateUtils.convertFormat(user.getWorkEndTime(), "HH:mm:ss", "HH:mm"));
        return convertView;
    }

    /**
     * Each holder is created once per inflated row and kept in its tag.
     */
    private class CustomerHolder {
        LinearLayout llItem;
        ImageView headImage;
        TextView nameText, hxcodeText, lastLoginText, explainTimeText;
    }
}
