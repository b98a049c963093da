/*
 * Lists the merchants of an offline bill. Each row has a name, a three-part location line, the
 * picked-up amounts and a picked-up versus total count. Inflated rows are reused through a
 * MerchantHolder in the view tag.
 */
package merry.koreashopbuyer.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.order.OrderOfflineBillMerchantModel;

/**
 * @类名: OfflineBillMerchantAdapter
 * @描述: (线下账单-商家列表)
 */
public class OfflineBillMerchantAdapter extends BaseListAdapter<OrderOfflineBillMerchantModel> {

    public OfflineBillMerchantAdapter(Context context, List<OrderOfflineBillMerchantModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MerchantHolder holder = null;
        if (null == convertView){
            holder = new MerchantHolder();
            convertView = View.inflate(getContext(), R.layout.order_bill_item_merchant_list, null);
            holder.merchant_name = ViewFinder.findView(convertView, R.id.tv_order_bill_info_merchant_name);
            holder.address = ViewFinder.findView(convertView, R.id.tv_order_bill_info_merchant_address);
            holder.total_amount = ViewFinder.findView(convertView, R.id.tv_order_bill_info_merchant_total_amount);
            holder.total_num = ViewFinder.findView(convertView, R.id.tv_order_bill_info_merchant_total_num);
            convertView.setTag(holder);
        }else {
            holder = (MerchantHolder) convertView.getTag();
        }
        OrderOfflineBillMerchantModel model = getList().get(position);
        // The name is set raw, unlike the formatted name in the merchant info and shop search
        // adapters.
        holder.merchant_name.setText(model.getMerchant_name());
        // The door name is always included here, with no fallback when it is empty.
        holder.address.setText(String.format(getContext().getString(R.string.bill_merchant_address), model.getBuilding_name(), model.getLayer_name(), model.getDoor_name()));
        // The hb and rmb picked-up amounts fill the format in that order.
        holder.total_amount.setText(String.format(getContext().getString(R.string.bill_take_total_amount), model.getTake_goods_amount_hb(), model.getTake_goods_amount_rmb()));
        // The take count fills the first slot and the total count the second.
        holder.total_num.setText(String.format(getContext().getString(R.string.billtake_total_num), model.getTake_goods_num(), model.getTotal_goods_num()));
        return convertView;
    }
    private class MerchantHolder{
        TextView merchant_name;
        TextView address;
        TextView total_amount;
        TextView total_num;
    }
}
