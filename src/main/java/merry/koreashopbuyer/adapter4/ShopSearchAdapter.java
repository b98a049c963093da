/*
 * Shows merchant search results with a formatted name, a location line and a check mark, reusing
 * inflated rows through a ShopSearchHolder in the view tag. The check mark shows only when the
 * model's ignore-choice flag is "1". The location leaves out the door name when it is empty.
 */
package merry.koreashopbuyer.adapter4;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.WjhShopSearchModel;

/***************************
 * @类名: ShopSearchAdapter
 * @描述: (商家搜索的适配器)
 ***************************/
public class ShopSearchAdapter extends BaseListAdapter<WjhShopSearchModel> {

    /**
     * Instantiates a new Shop search adapter.
     *
     * @param context the context
     * @param list    the list
     */
    public ShopSearchAdapter(Context context, List<WjhShopSearchModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopSearchHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.order_item_order_add_bill_steps_address_choose_merchant, null);
            holder = new ShopSearchHolder();
            holder.merchant_name = ViewFinder.findView(convertView, R.id.tv_ioabsacm_name);
            holder.merchant_address = ViewFinder.findView(convertView, R.id.tv_ioabsacm_address);
            holder.check_state = ViewFinder.findView(convertView, R.id.img_ioabsacm_check_state);
            convertView.setTag(holder);
        } else {
            holder = (ShopSearchHolder) convertView.getTag();
        }
        WjhShopSearchModel model = getList().get(position);
        // Comparing on the constant makes a null flag count as unchecked.
        if ("1".equals(model.getIsChooseIgnore())){
            holder.check_state.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the space the check mark takes in the layout, unlike GONE.
            holder.check_state.setVisibility(View.INVISIBLE);
        }
        String name = String.format(getContext().getString(R.string.shs_format_merchant_name), model.getMerchant_name());
        holder.merchant_name.setText(name);
        // This is the same rule as the merchant info list: a null or empty door name selects the
        // two-field format.
        if (!TextUtils.isEmpty(model.getDoor_name())) {
            String address = String.format(getContext().getString(R.string.shs_format_merchant_address_1), model.getBuilding_name(), model.getLayer_name(), model.getDoor_name());
            holder.merchant_address.setText(address);
        }else {
            String address = String.format(getContext().getString(R.string.shs_format_merchant_address_2), model.getBuilding_name(), model.getLayer_name());
            holder.merchant_address.setText(address);
        }

        return convertView;
    }

    private class ShopSearchHolder {
        /**
         * The Merchant name.
         */
        TextView merchant_name;
        /**
         * The Merchant address.
         */
        TextView merchant_address;
        /**
         * The check mark shows for rows whose ignore-choice flag is "1".
         */
        ImageView check_state;
    }

}
