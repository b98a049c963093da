/*
 * Lists purchase save records, one row per record, showing its invoice id, add time, fee in RMB,
 * fee in won, and memo. getView builds a ViewHolder when it first inflates a row and keeps it as
 * the row's tag. On every bind it formats each model value into its own string resource pattern
 * before setting the text.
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
import merry.koreashopbuyer.model.WjhPurchaseSaveRecordListModel;

public class WjhPurchaseSaveRecordListAdapter extends BaseListAdapter<WjhPurchaseSaveRecordListModel>{
    public WjhPurchaseSaveRecordListAdapter(Context context, List<WjhPurchaseSaveRecordListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up once per inflated row and stored as its tag; recycled rows reuse
        // that holder.
        ViewHolder holder = null;
        if(convertView == null){
            convertView =  View.inflate(getContext(), R.layout.item_wjh_purchase_save_record_list,null);
            holder = new ViewHolder();
            holder.orderSnTextView = ViewFinder.findView(convertView, R.id.tv_wjh_ipsrl_order_sn);
            holder.saveTimeTextView = ViewFinder.findView(convertView, R.id.tv_wjh_ipsrl_order_sn);
            holder.saveRmbTextView = ViewFinder.findView(convertView, R.id.tv_wjh_ipsrl_save_rmb);
            holder.saveWonTextView = ViewFinder.findView(convertView, R.id.tv_wjh_ipsrl_save_won);
            holder.memoTextView = ViewFinder.findView(convertView, R.id.tv_wjh_ipsrl_memo);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        WjhPurchaseSaveRecordListModel model = getList().get(position);
        String orderSn = String.format(getContext().getString(R.string.format_purchase_order_sn), model.getInvoice_id());
        holder.orderSnTextView.setText(orderSn);
        String saveTime = String.format(getContext().getString(R.string.format_save_time), model.getAdd_time());
        holder.saveTimeTextView.setText(saveTime);
        // The two fee fields go to separate lines: purchasing_fees_rmb to the RMB line and
        // purchasing_fees to the won line, each through its own pattern.
        String saveRmb = String.format(getContext().getString(R.string.format_save_rmb), model.getPurchasing_fees_rmb());
        holder.saveRmbTextView.setText(saveRmb);
        String saveWon = String.format(getContext().getString(R.string.format_save_won), model.getPurchasing_fees());
        holder.saveWonTextView.setText(saveWon);
        String memo = String.format(getContext().getString(R.string.format_purchase_memo), model.getMemo());
        holder.memoTextView.setText(memo);
        return convertView;
    }
    /**
     * Caches the five text views of a row so binds skip the id lookups.
     */
    private class ViewHolder{
        TextView orderSnTextView;
        TextView saveTimeTextView;
        TextView saveRmbTextView;
        TextView saveWonTextView;
        TextView memoTextView;
    }
}
