/*
 * Builds one row per WithdrawRecord for a list. It uses the view-holder pattern: a row is inflated
 * and its views looked up once, the holder is kept in the view's tag, and recycled rows reuse it.
 * Each call rewrites the title, amount, memo, time, fee and status views from the record at that
 * position.
 */
package com.zenvirix.module.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.zenvirix.module.user.withdraw.WithdrawRecord;

import java.util.List;

import merry.koreashopbuyer.R;

public class WithdrawRecordAdapter extends BaseListAdapter<WithdrawRecord> {

    public WithdrawRecordAdapter(Context context, List<WithdrawRecord> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.user_item_withdraw_record_list, null);
            holder = new ViewHolder();
            holder.icon = ViewFinder.findView(convertView, R.id.iv_withdraw_record_account_type_icon);
            holder.title = ViewFinder.findView(convertView, R.id.tv_withdraw_record_title);
            holder.amount = ViewFinder.findView(convertView, R.id.tv_withdraw_record_amount);
            holder.refuse = ViewFinder.findView(convertView, R.id.tv_withdraw_record_refuse);
            holder.time = ViewFinder.findView(convertView, R.id.tv_withdraw_record_time);
            holder.handlingFee = ViewFinder.findView(convertView, R.id.tv_withdraw_record_handling_fee);
            holder.state = ViewFinder.findView(convertView, R.id.tv_withdraw_record_state);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder from when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        WithdrawRecord info = getList().get(position);

        holder.title.setText(info.getTitle());
        holder.amount.setText(info.getTakeMoney());
        // Visibility is set on both paths because a recycled row may still show the memo of the
        // record it held before.
        if (TextUtils.isEmpty(info.getDealMemo())) {
            holder.refuse.setVisibility(View.GONE);
        } else {
            holder.refuse.setVisibility(View.VISIBLE);
            holder.refuse.setText(info.getDealMemo());
        }
        holder.time.setText(info.formatApplyTime(getContext()));
        // The fee text is the user_withdraw_handling_fee label, a space, then the charge; a charge
        // of "2.00" gives the label followed by " 2.00".
        holder.handlingFee.setText(getContext().getString(R.string.user_withdraw_handling_fee) + " " + info.getCharge());
        holder.state.setText(info.getStatus());
        return convertView;
    }

    /**
     * Holds the row's looked-up views so getView does not search the layout again for recycled
     * rows.
     */
    private class ViewHolder {
        ImageView icon;
        TextView title, amount, refuse, time, handlingFee, state;
    }
}
