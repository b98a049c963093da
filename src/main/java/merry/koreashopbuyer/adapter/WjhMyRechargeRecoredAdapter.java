/*
 * Lists recharge records, one row per record, showing its order number, the amount with the
 * payment way, and the recharge time. getView reuses the ViewHolder cached on a recycled row's
 * tag. Each value is formatted into its string resource pattern.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.RechargeRecordModel;

public class WjhMyRechargeRecoredAdapter extends BaseListAdapter<RechargeRecordModel>{
    public WjhMyRechargeRecoredAdapter(Context context, List<RechargeRecordModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up once per inflated row and kept as its tag; recycled rows reuse that
        // holder.
        ViewHolder holder = null;
        if(convertView == null){
            convertView = View.inflate(getContext(), R.layout.item_recharge_record,null);
            holder = new ViewHolder();
            holder.accountTextView = ViewFinder.findView(convertView, R.id.tv_recharge_account);
            holder.totalTextView = ViewFinder.findView(convertView, R.id.tv_recharge_price);
            holder.timeTextView = ViewFinder.findView(convertView, R.id.tv_recharge_time);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        RechargeRecordModel model = getList().get(position);
        String account = String.format(getContext().getString(R.string.item_recharge_account),model.getRecharge_ordersn());
        // Maps the recharge type code to a payment-way label: "1" to recharge_card, "2" to
        // ali_pay, "3" to wx_pay and "4" to hx_pay. Other codes leave payWayStr empty, and a null
        // code would throw NullPointerException in this String switch.
        String payWayStr = "";
        switch (model.getRecharge_type()) {
            case "1":
                payWayStr = getContext().getString(R.string.recharge_card);
                break;
            case "2":
                payWayStr = getContext().getString(R.string.ali_pay);
                break;
            case "3":
                payWayStr = getContext().getString(R.string.wx_pay);
                break;
            case "4":
                payWayStr = getContext().getString(R.string.hx_pay);
                break;
        }
        // The amount and the payment-way label are the two format arguments, in that order. For
        // example, type "3" passes the wx_pay text as the second argument.
        String total = String.format(getContext().getString(R.string.format_recharge_money_and_way),model.getRecharge_amount(),payWayStr);
        String time = String.format(getContext().getString(R.string.item_recharge_time),model.getRecharge_time());
        holder.accountTextView.setText(account);
        holder.totalTextView.setText(total);
        holder.timeTextView.setText(time);
        return convertView;
    }
    /**
     * Caches the three text views of a row.
     */
    private class ViewHolder{
        TextView accountTextView;
        TextView totalTextView;
        TextView timeTextView;
    }
}
