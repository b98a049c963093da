/*
 * Renders each account change record as four formatted lines: change amount, balance, time and
 * description. Row views are reused through a holder kept in the view tag.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.AcountChangeModel;
import merry.koreashopbuyer.util.NumberUtils;
import com.albetia.hhbaseutils.ViewFinder;

/**
 * 账变记录
 */
public class AccountChangeAdapter extends com.albetia.hhbaseutils.adapter.BaseListAdapter<AcountChangeModel> {

    public AccountChangeAdapter(Context context, List<AcountChangeModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountChangeViewHolder holder = null;
        // Views are inflated and looked up only for a new row. A recycled row gives back its
        // holder from the tag, which skips the findView calls.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_account_change_record, null);
            holder = new AccountChangeViewHolder();
            holder.accountView = (TextView) ViewFinder.findView(convertView, R.id.tv_recharge_account);
            holder.priceView = (TextView) ViewFinder.findView(convertView, R.id.tv_recharge_price);
            holder.timeView = (TextView) ViewFinder.findView(convertView, R.id.tv_recharge_time);
            holder.introduceView = (TextView) ViewFinder.findView(convertView, R.id.tv_recharge_introduce);
            convertView.setTag(holder);
        } else {
            holder = (AccountChangeViewHolder) convertView.getTag();
        }
        // Every field is written on each call, so a recycled row never shows values left from
        // another record.
        AcountChangeModel rechargeListModel = getList().get(position);
        String account = String.format(getContext().getString(R.string.item_change_change), rechargeListModel.getAccount_change_fees());
        String price = String.format(getContext().getString(R.string.item_change_have), rechargeListModel.getAccount_balance());
        // An add_time that is missing or not a number becomes 0.
        long time = NumberUtils.parseLong(rechargeListModel.getAdd_time(), 0l);
        // The stored time is scaled by 1000 before formatting, which treats it as seconds. For
        // example, 1500000000 becomes 1500000000000 milliseconds.
        String rechargeTime = String.format(getContext().getString(R.string.item_change_time), com.zenvirix.hhsoftsdkkit.util.DateUtils.formatMillis(Long.valueOf(time * 1000), "yyyy-MM-dd HH:mm:ss"));
        String introduce = String.format(getContext().getString(R.string.item_change_int), rechargeListModel.getChange_desc());
        holder.accountView.setText(account);
        holder.priceView.setText(price);
        holder.timeView.setText(rechargeTime);
        holder.introduceView.setText(introduce);
        return convertView;
    }

    /**
     * Holds the four text views so getView does not search the layout again for reused rows.
     */
    private class AccountChangeViewHolder {
        TextView accountView, priceView, timeView, introduceView;
    }
}
