/*
 * Binds a list of purchase saving records to ListView rows, filling each row's text views from a
 * string resource format and one model field. Rows reuse the recycled convertView: a fresh row is
 * inflated and its views are looked up once into a holder stored as the view tag, and later calls
 * read the holder back from the tag.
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

/**
 * 描述: 采购省钱记录适配器
 **/
public class PurchaseSaveRecordAdapter extends BaseListAdapter<WjhPurchaseSaveRecordListModel> {

    public PurchaseSaveRecordAdapter(Context context, List<WjhPurchaseSaveRecordListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PurchaseSaveRecordHolder holder;
        // The first pass for a row inflates the layout and caches its views; the tag is what lets
        // recycled rows skip these lookups.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_wjh_purchase_save_record_list, null);
            holder = new PurchaseSaveRecordHolder();
            holder.orderSn = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_ipsrl_order_sn);
            holder.addTime = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_ipsrl_order_sn);
            holder.rmb = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_ipsrl_save_rmb);
            holder.won = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_ipsrl_save_won);
            holder.memo = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_ipsrl_memo);
            convertView.setTag(holder);
        } else {
            holder = (PurchaseSaveRecordHolder) convertView.getTag();
        }

        // position indexes straight into the base adapter's list, so it must stay within that
        // list's range.
        WjhPurchaseSaveRecordListModel model = getList().get(position);

        String orderSn = String.format(getContext().getString(R.string.format_purchase_order_sn), model.getInvoice_id());
        holder.orderSn.setText(orderSn);

        String addTime = String.format(getContext().getString(R.string.format_save_time), model.getAdd_time());
        holder.addTime.setText(addTime);

        // The RMB and won amounts come from two separate model fields, each placed into its own
        // format string; neither is converted here.
        String rmb = String.format(getContext().getString(R.string.format_save_rmb), model.getPurchasing_fees_rmb());
        holder.rmb.setText(rmb);

        String won = String.format(getContext().getString(R.string.format_save_won), model.getPurchasing_fees());
        holder.won.setText(won);

        String memo = String.format(getContext().getString(R.string.format_purchase_memo), model.getMemo());
        holder.memo.setText(memo);
        return convertView;
    }

    private class PurchaseSaveRecordHolder {
        TextView orderSn;
        TextView addTime;
        TextView rmb;
        TextView won;
        TextView memo;
    }
}
