/*
 * Binds merchant entries to rows that show a formatted name and a location line, reusing rows
 * through a MerchantInfoHolder kept in the view tag. The location uses a three-part format of
 * building, layer and door names when the door name is present, and a two-part format without it.
 */
package merry.koreashopbuyer.adapter4;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.order.MerchantInfoModel;

/***************************
 * @类名: MerchantInfoAdapter
 * @描述: (商户详情的适配器)
 ***************************/
public class MerchantInfoAdapter extends BaseListAdapter<MerchantInfoModel> {

    /**
     * Instantiates a new Merchant info adapter.
     *
     * @param context the context
     * @param list    the list
     */
    public MerchantInfoAdapter(Context context, List<MerchantInfoModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MerchantInfoHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.order_item_merchant_info, null);
            holder = new MerchantInfoHolder();
            holder.merchant_name = ViewFinder.findView(convertView, R.id.tv_oimi_name);
            holder.merchant_address = ViewFinder.findView(convertView, R.id.tv_oimi_address);
            convertView.setTag(holder);
        } else {
            holder = (MerchantInfoHolder) convertView.getTag();
        }
        MerchantInfoModel model = getList().get(position);
        // The merchant name is put into a format resource rather than shown raw.
        String name = String.format(getContext().getString(R.string.shs_format_merchant_name), model.getMerchant_name());
        holder.merchant_name.setText(name);
        // TextUtils.isEmpty treats both null and "" as missing, so either one picks the two-field
        // format below.
        if (!TextUtils.isEmpty(model.getDoor_name())) {
            String address = String.format(getContext().getString(R.string.shs_format_merchant_address_1), model.getBuilding_name(), model.getLayer_name(), model.getDoor_name());
            holder.merchant_address.setText(address);
        }else {
            // Building and layer names are used as given, with no check for emptiness.
            String address = String.format(getContext().getString(R.string.shs_format_merchant_address_2), model.getBuilding_name(), model.getLayer_name());
            holder.merchant_address.setText(address);
        }

        return convertView;
    }

    private class MerchantInfoHolder {
        /**
         * The Merchant name.
         */
        TextView merchant_name;
        /**
         * The Merchant address.
         */
        TextView merchant_address;
    }

}
