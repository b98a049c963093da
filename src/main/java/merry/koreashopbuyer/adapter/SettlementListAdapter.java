/*
 * Renders settlement records as rows of fourteen labeled text lines, one per record field. Each
 * field value is substituted into its own string resource template with String.format. The result
 * is set on the matching TextView from a holder cached in the row's tag. Items and context come
 * from the common choose adapter superclass through getItems() and getContext().
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import merry.koreashopbuyer.adapter.CommonChooseAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.JieSuanListModel;

public class SettlementListAdapter extends CommonChooseAdapter<JieSuanListModel> {

    public SettlementListAdapter(Context context, List<JieSuanListModel> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettlementViewHolder holder;
        // The holder caches all fourteen lookups so a recycled row skips them; it is found only
        // through the tag, so the inflate branch has to set it.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_jiesuan, null);
            holder = new SettlementViewHolder();
            // Ids and field names do not match one to one: tv_js_han holds balance fees,
            // tv_js_daigou_han purchasing fees and tv_js_daigou RMB balance fees, so change
            // mappings by the holder field, not the id.
            holder.balanceClassView = (TextView) ViewFinder.findView(convertView, R.id.tv_js_type1);
            holder.balanceChildClassView = (TextView) ViewFinder.findView(convertView, R.id.tv_js_type2);
            holder.addTimeView = (TextView) ViewFinder.findView(convertView, R.id.tv_js_add_time);
            holder.userIdView = (TextView) ViewFinder.findView(convertView, R.id.tv_js_user_id);
            holder.userNameView = (TextView) ViewFinder.findView(convertView, R.id.tv_js_user_name);
            holder.purchasingPercentageView = (TextView) ViewFinder.findView(convertView, R.id.tv_js_bili);
            holder.exchangeRateView = (TextView) ViewFinder.findView(convertView, R.id.tv_js_huilv);
            holder.balanceFeesView = (TextView) ViewFinder.findView(convertView, R.id.tv_js_han);
            holder.purchasingFeesView = (TextView) ViewFinder.findView(convertView, R.id.tv_js_daigou_han);
            holder.rmbBalanceFeesView = (TextView) ViewFinder.findView(convertView, R.id.tv_js_daigou);
            holder.logisticsCostView = (TextView) ViewFinder.findView(convertView, R.id.tv_js_wuliu);
            holder.orderSnView = (TextView) ViewFinder.findView(convertView, R.id.tv_js_dingdan);
            holder.weightView = (TextView) ViewFinder.findView(convertView, R.id.tv_js_weight);
            holder.memoView = (TextView) ViewFinder.findView(convertView, R.id.tv_js_introduce);
            convertView.setTag(holder);
        } else {
            holder = (SettlementViewHolder) convertView.getTag();
        }

        // position has to be a valid index into getItems().
        JieSuanListModel jieSuanListModel = getItems().get(position);

        // Each template is read from resources on every bind and filled with one field; for
        // example, a template with a single %s and a value of 1500 yields the template text with
        // 1500 in place of %s. The value's type must suit the template's specifier, or
        // String.format throws an IllegalFormatException.
        String typeOne1 = String.format(getContext().getString(R.string.item_js_stype1), jieSuanListModel.getBalance_class());
        String typeOne2 = String.format(getContext().getString(R.string.item_js_stype2), jieSuanListModel.getBalance_child_class());
        String addTime = String.format(getContext().getString(R.string.item_js_add_time), jieSuanListModel.getAdd_time());
        String userId = String.format(getContext().getString(R.string.item_js_user_id), jieSuanListModel.getUser_id());
        String userName = String.format(getContext().getString(R.string.item_js_user_name), jieSuanListModel.getUser_real_name());
        String bili = String.format(getContext().getString(R.string.item_js_bili), jieSuanListModel.getPurchasing_percentage());
        String huilv = String.format(getContext().getString(R.string.item_js_huilv), jieSuanListModel.getDay_exchange_rate());
        String han = String.format(getContext().getString(R.string.item_js_han), jieSuanListModel.getBalance_fees());
        // The purchasing fees template key is item_js_daidou_han, which is spelled differently
        // from its view id tv_js_daigou_han.
        String daidouHan = String.format(getContext().getString(R.string.item_js_daidou_han), jieSuanListModel.getPurchasing_fees());
        String daigou = String.format(getContext().getString(R.string.item_js_daigou), jieSuanListModel.getRmb_balance_fees());
        String wuliu = String.format(getContext().getString(R.string.item_js_wuliu), jieSuanListModel.getLogistics_cost());
        String dingdan = String.format(getContext().getString(R.string.item_js_dingdan), jieSuanListModel.getOrder_sn());
        String weight = String.format(getContext().getString(R.string.item_js_weight), jieSuanListModel.getWeight());
        // The memo template key is item_js_emom; if the memo is null and the template uses %s, the
        // row shows the text null.
        String emom = String.format(getContext().getString(R.string.item_js_emom), jieSuanListModel.getMemo());

        // Every view is set on each bind, so a recycled row never keeps text from a previous
        // record.
        holder.balanceClassView.setText(typeOne1);
        holder.balanceChildClassView.setText(typeOne2);
        holder.addTimeView.setText(addTime);
        holder.userIdView.setText(userId);
        holder.userNameView.setText(userName);
        holder.purchasingPercentageView.setText(bili);
        // This order differs from the holder's field order, but each view receives only its own
        // string, so the order has no effect.
        holder.balanceFeesView.setText(han);
        holder.exchangeRateView.setText(huilv);
        holder.purchasingFeesView.setText(daidouHan);
        holder.rmbBalanceFeesView.setText(daigou);
        holder.logisticsCostView.setText(wuliu);
        holder.orderSnView.setText(dingdan);
        holder.weightView.setText(weight);
        holder.memoView.setText(emom);
        return convertView;
    }

    /**
     * A plain holder kept in the row's tag; getView fills its fields only in the inflate branch.
     */
    private class SettlementViewHolder {
        TextView balanceClassView;
        TextView balanceChildClassView;
        TextView addTimeView;
        TextView userIdView;
        TextView userNameView;
        TextView purchasingPercentageView;
        TextView exchangeRateView;
        TextView balanceFeesView;
        TextView purchasingFeesView;
        TextView rmbBalanceFeesView;
        TextView logisticsCostView;
        TextView orderSnView;
        TextView weightView;
        TextView memoView;
    }
}
