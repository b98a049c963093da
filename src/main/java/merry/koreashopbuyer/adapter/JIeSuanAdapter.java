/*
 * Binds settlement records to list rows. Each new row inflates item_jiesuan once and caches its
 * fourteen text views in a ViewHolder stored as the view's tag. On every bind, each view gets one
 * model field inserted into its own string resource template with String.format. Every view is
 * rewritten on each bind, so a recycled row never keeps text from an earlier record.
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
import merry.koreashopbuyer.model.JieSuanListModel;

/**
 * 结算列表适配器
 */
public class JIeSuanAdapter extends BaseListAdapter<JieSuanListModel> {

    public JIeSuanAdapter(Context context, List<JieSuanListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflating and looking up views happens only for a new row. A recycled row already
        // carries its holder in the tag, so the fourteen findView lookups are not repeated while
        // the list scrolls.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_jiesuan, null);
            viewHolder = new ViewHolder();

            viewHolder.type1TextView = (TextView) ViewFinder.findView(convertView, R.id.tv_js_type1);
            viewHolder.type2TextView = (TextView) ViewFinder.findView(convertView, R.id.tv_js_type2);
            viewHolder.timeTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_js_add_time);
            viewHolder.idTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_js_user_id);
            viewHolder.nameTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_js_user_name);
            viewHolder.biliTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_js_bili);
            viewHolder.huilvTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_js_huilv);
            viewHolder.hanTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_js_han);
            viewHolder.daigouTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_js_daigou_han);
            viewHolder.rDaigouTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_js_daigou);
            viewHolder.wuliuTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_js_wuliu);
            viewHolder.orderNumTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_js_dingdan);
            viewHolder.weightTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_js_weight);
            viewHolder.emomTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_js_introduce);

            // The else branch reads the holder back from this tag. Without it, getTag would return
            // null and the first setText below would throw a NullPointerException on a recycled
            // row.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The position comes from the list view, and the record at that index drives every text
        // set below.
        JieSuanListModel model = getList().get(position);
        // Each resource template must hold a format specifier that fits the type of its field. If
        // a template holds one %s and the field is X, the text becomes the template with X in its
        // place. A specifier that does not fit the argument, such as %d given a String, makes
        // String.format throw.
        String stype1 = String.format(getContext().getString(R.string.item_js_stype1), model.getBalance_class());
        String stype2 = String.format(getContext().getString(R.string.item_js_stype2), model.getBalance_child_class());
        String time = String.format(getContext().getString(R.string.item_js_add_time), model.getAdd_time());
        String user_id = String.format(getContext().getString(R.string.item_js_user_id), model.getUser_id());
        String user_name = String.format(getContext().getString(R.string.item_js_user_name), model.getUser_real_name());
        String bili = String.format(getContext().getString(R.string.item_js_bili), model.getPurchasing_percentage());
        String huilv = String.format(getContext().getString(R.string.item_js_huilv), model.getDay_exchange_rate());
        String han = String.format(getContext().getString(R.string.item_js_han), model.getBalance_fees());
        String daigou_han = String.format(getContext().getString(R.string.item_js_daidou_han), model.getPurchasing_fees());
        String daigou = String.format(getContext().getString(R.string.item_js_daigou), model.getRmb_balance_fees());
        String wuliu = String.format(getContext().getString(R.string.item_js_wuliu), model.getLogistics_cost());
        String dingdan = String.format(getContext().getString(R.string.item_js_dingdan), model.getOrder_sn());
        String weight = String.format(getContext().getString(R.string.item_js_weight), model.getWeight());
        String emom = String.format(getContext().getString(R.string.item_js_emom), model.getMemo());

        // All fourteen views are set on every bind, because one holder's views are reused for
        // whichever record the row shows next.
        viewHolder.type1TextView.setText(stype1);
        viewHolder.type2TextView.setText(stype2);
        viewHolder.timeTextView.setText(time);
        viewHolder.idTextView.setText(user_id);
        viewHolder.nameTextView.setText(user_name);
        viewHolder.biliTextView.setText(bili);
        viewHolder.hanTextView.setText(han);
        viewHolder.huilvTextView.setText(huilv);
        viewHolder.daigouTextView.setText(daigou_han);
        viewHolder.rDaigouTextView.setText(daigou);
        viewHolder.wuliuTextView.setText(wuliu);
        viewHolder.orderNumTextView.setText(dingdan);
        viewHolder.weightTextView.setText(weight);

        viewHolder.emomTextView.setText(emom);
        return convertView;
    }

    /**
     * The holder lives in the row's tag, so getView looks up each row's views once instead of on
     * every bind.
     */
    private class ViewHolder {
        TextView type1TextView, type2TextView, timeTextView, idTextView, nameTextView, biliTextView,
                huilvTextView, hanTextView, daigouTextView, rDaigouTextView, wuliuTextView,
                orderNumTextView, weightTextView, emomTextView;
    }
}
