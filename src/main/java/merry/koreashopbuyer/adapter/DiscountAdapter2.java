/*
 * Binds discount rows, one DiscountModel per row, into item_discount. Each row shows the discount
 * amount and the date, each after a fixed label from string resources. The holder stored as the
 * row tag lets recycled rows reuse the two text views.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.albetia.hhbaseutils.ViewFinder;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.DiscountModel;

public class DiscountAdapter2 extends BaseListAdapter<DiscountModel> {
    public DiscountAdapter2(Context context, List<DiscountModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiscountHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_discount, null);
            holder = new DiscountHolder();
            holder.dateView = (TextView) ViewFinder.findView(convertView, R.id.tv_discount_date);
            holder.moneyView = (TextView) ViewFinder.findView(convertView, R.id.tv_discount_money);
            convertView.setTag(holder);
        } else {
            holder = (DiscountHolder) convertView.getTag();
        }

        // Label and value are joined by plain concatenation with no separator, so any spacing must
        // be part of the string resource. A null value would appear as the text "null".
        holder.moneyView.setText(getContext().getString(R.string.discount_money) + getList().get(position).getDiscount_fees());
        holder.dateView.setText(getContext().getString(R.string.discount_date) + getList().get(position).getDiscount_date());
        return convertView;
    }

    private class DiscountHolder {
        TextView dateView, moneyView;
    }
}
