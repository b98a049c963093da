/*
 * Lists the user's accounts for sale. Each NCAccountListModel row shows the sale number, the
 * purchase rate and the sale price through resource format strings. A state line is chosen from
 * the sell status. Rows reuse their views through a holder in the view tag.
 */
package merry.koreashopbuyer.adapter2;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.albetia.hhbaseutils.ViewFinder;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.NCAccountListModel;
import merry.koreashopbuyer.util.NumberUtils;

public class NCAccountListAdapter extends BaseListAdapter<NCAccountListModel> {
    public NCAccountListAdapter(Context context, List<NCAccountListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.basic_item_account_center_list, null);
            holder = new AccountHolder();
            holder.accountView = (TextView) ViewFinder.findView(convertView, R.id.tv_biacl_account);
            holder.purchaseRateView = (TextView) ViewFinder.findView(convertView, R.id.tv_biacl_purchase_rate);
            holder.salePriceView = (TextView) ViewFinder.findView(convertView, R.id.tv_biacl_sale_price);
            holder.accountStateView = (TextView) ViewFinder.findView(convertView, R.id.tv_biacl_account_state);
            convertView.setTag(holder);
        } else {
            holder = (AccountHolder) convertView.getTag();
        }

        NCAccountListModel model = getList().get(position);
        // Model values are inserted as returned, and each format string supplies its own label
        // text.
        String account = String.format(getContext().getString(R.string.format_account_num), model.getSell_no());
        holder.accountView.setText(account);
        String fees = String.format(getContext().getString(R.string.format_account_fees), model.getGroup_rate());
        holder.purchaseRateView.setText(fees);
        String price = String.format(getContext().getString(R.string.format_account_price), model.getSell_price());
        holder.salePriceView.setText(price);

        String state;
        // The sell status string is turned into an int with 0 passed as the second argument.
        // Statuses 0, 1 and 2 each pair their own format string with their own state label.
        int type = NumberUtils.toInt(model.getSell_status(), 0);
        switch (type) {
            case 0:
                state = String.format(getContext().getString(R.string.format_account_state_first),
                        getContext().getString(R.string.account_state_first));
                break;
            case 1:
                state = String.format(getContext().getString(R.string.format_account_state_second),
                        getContext().getString(R.string.account_state_second));
                break;
            case 2:
                state = String.format(getContext().getString(R.string.format_account_state_third),
                        getContext().getString(R.string.account_state_third));
                break;
            // Any other status leaves the state text empty.
            default:
                state = "";
                break;
        }
        // The state text goes through Html.fromHtml, so the format strings may carry markup. An
        // empty state gives an empty line rather than hiding the view.
        holder.accountStateView.setText(Html.fromHtml(state));
        return convertView;
    }

    private class AccountHolder {
        TextView accountView, purchaseRateView, salePriceView, accountStateView;
    }
}
