/*
 * Renders offline bills with number, status, consignee and amounts. Submitted bills also show a
 * submit time and picked-up counts. Rows are inflated once and reused through a BillHolder in the
 * view tag. The bill's state code picks the status text, its colour, and whether the time and
 * count lines show. Each handled case sets all of these, so a recycled row does not keep another
 * bill's layout.
 */
package merry.koreashopbuyer.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.order.OrderBillOfflineBillModel;

/***************************
 * @类名: OfflineBillAdapter
 * @描述: (线下下单-账单)
 ***************************/
public class OfflineBillAdapter extends BaseListAdapter<OrderBillOfflineBillModel> {
    public OfflineBillAdapter(Context context, List<OrderBillOfflineBillModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BillHolder holder = null;
        if (null == convertView){
            holder = new BillHolder();
            convertView = View.inflate(getContext(), R.layout.order_bill_item_offline_bill, null);
            holder.bill_no = ViewFinder.findView(convertView, R.id.tv_offline_bill_no);
            holder.bill_state = ViewFinder.findView(convertView, R.id.tv_offline_bill_state);
            holder.consignee = ViewFinder.findView(convertView, R.id.tv_offline_bill_consignee);
            holder.submit_time = ViewFinder.findView(convertView, R.id.tv_offline_bill_submit_time);
            holder.total_amount = ViewFinder.findView(convertView, R.id.tv_offline_bill_total_amount);
            holder.total_num = ViewFinder.findView(convertView, R.id.tv_offline_bill_total_num);
            convertView.setTag(holder);
        }else {
            holder = (BillHolder) convertView.getTag();
        }
        OrderBillOfflineBillModel model = getList().get(position);
        holder.bill_no.setText(String.format(getContext().getString(R.string.bill_num), model.getBill_no()));

        // Only the codes "1", "2" and "3" are handled. A row with any other code keeps the status
        // text, colour and visibility from its previous bind.
        switch (model.getBill_state()){
            // State "1" shows the not-submitted text in its own colour and hides the time and
            // count lines.
            case "1":
                holder.bill_state.setTextColor(ContextCompat.getColor(getContext(), R.color.tv_bill_submit));
                holder.bill_state.setText(getContext().getString(R.string.bill_not_sutmit));
                holder.submit_time.setVisibility(View.GONE);
                holder.total_num.setVisibility(View.GONE);
                break;
            // State "2" is the only case that shows the submit time and the count line.
            case "2":
                holder.bill_state.setTextColor(ContextCompat.getColor(getContext(), R.color.black_little_text));
                holder.bill_state.setText(getContext().getString(R.string.bill_sutmited));
                holder.submit_time.setVisibility(View.VISIBLE);
                holder.total_num.setVisibility(View.VISIBLE);
                holder.submit_time.setText(String.format(getContext().getString(R.string.bill_submit_time), model.getSubmit_time()));
                // The count format takes the picked-up number first and the total second, so 3 and
                // 5 fill the two slots in that order.
                holder.total_num.setText(String.format(getContext().getString(R.string.bill_total_num), model.getTake_goods_num(), model.getTotal_goods_num()));
                break;
            // State "3" shows the cancelled text and hides the same two lines as state "1".
            case "3":
                holder.bill_state.setTextColor(ContextCompat.getColor(getContext(), R.color.black_little_text));
                holder.bill_state.setText(getContext().getString(R.string.order_alread_cancel));
                holder.submit_time.setVisibility(View.GONE);
                holder.total_num.setVisibility(View.GONE);
                break;
        }
        // The consignee and amount lines are filled for every row, whatever its state.
        holder.consignee.setText(String.format(getContext().getString(R.string.bill_consignee), model.getConsignee()));
        // Both amounts fill one format resource: the hb value in the first slot and the rmb value
        // in the second.
        holder.total_amount.setText(String.format(getContext().getString(R.string.bill_total_amount), model.getTotal_goods_amount_hb(), model.getTotal_goods_amount_rmb()));
        return convertView;
    }

    private class BillHolder{
        TextView bill_no;
        TextView bill_state;
        TextView consignee;
        TextView submit_time;
        TextView total_amount;
        TextView total_num;

    }
}
