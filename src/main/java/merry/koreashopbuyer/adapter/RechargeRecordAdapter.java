/*
 * Shows recharge history rows: the order number, the amount together with a payment-method label,
 * and the recharge time, each inserted into a localized format string.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.albetia.hhbaseutils.ViewFinder;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.RechargeRecordModel;

/**
 * 充值记录列表展示适配器
 *
 */
public class RechargeRecordAdapter extends BaseListAdapter<RechargeRecordModel> {

    public RechargeRecordAdapter(Context context, List<RechargeRecordModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_recharge_record, null);
            holder = new ViewHolder();
            holder.accountText = (TextView) ViewFinder.findView(convertView, R.id.tv_recharge_account);
            holder.priceText = (TextView) ViewFinder.findView(convertView, R.id.tv_recharge_price);
            holder.timeText = (TextView) ViewFinder.findView(convertView, R.id.tv_recharge_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RechargeRecordModel model = getList().get(position);

        String accountStr = String.format(getContext().getString(R.string.item_recharge_account), model.getRecharge_ordersn());
        // Stays empty for a recharge_type outside "1" to "4", so the price line then shows the
        // amount with an empty method.
        String way = "";
        String recharge_type = model.getRecharge_type();
        // recharge_type must not be null, because a switch on a null String throws
        // NullPointerException. Codes map 1 to recharge_card, 2 to ali_pay, 3 to wx_pay and 4 to
        // hx_pay.
        switch (recharge_type) {
            case "1":
                way = getContext().getString(R.string.recharge_card);
                break;
            case "2":
                way = getContext().getString(R.string.ali_pay);
                break;
            case "3":
                way = getContext().getString(R.string.wx_pay);
                break;
            case "4":
                way = getContext().getString(R.string.hx_pay);
                break;
        }
        // The pattern takes two arguments in order, the amount and then the method; e.g. type "2"
        // fills the second with the ali_pay string.
        String priceStr = String.format(getContext().getString(R.string.format_recharge_money_and_way), model.getRecharge_amount(), way);
        String timeStr = String.format(getContext().getString(R.string.item_recharge_time), model.getRecharge_time());
        holder.accountText.setText(accountStr);
        holder.priceText.setText(priceStr);
        holder.timeText.setText(timeStr);
        return convertView;
    }

    /**
     * Holds the three text views found once at inflation and reused through the row's tag.
     */
    private class ViewHolder {
        TextView accountText, priceText, timeText;
    }
}
