/*
 * Lists refund records, one row per model, with three text lines for time, amount and memo. Each
 * row's views are found once and cached in a holder on the view's tag. Each call to getView then
 * fills all three lines through resource format strings.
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
import merry.koreashopbuyer.model.WjhHxReturnRecordsModel;

/**
 * 说明：返款记录Adapter
 */

public class WjhHxReturnListAdapter extends BaseListAdapter<WjhHxReturnRecordsModel> {
    public WjhHxReturnListAdapter(Context context, List<WjhHxReturnRecordsModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // New rows are inflated and their three text views cached; recycled rows reuse the holder
        // from the tag, so the layout ids must stay in the wjh_item_hx_return_list layout.
        if (view == null){
            view = View.inflate(getContext(), R.layout.wjh_item_hx_return_list, null);
            holder = new ViewHolder();
            holder.returnTimeTextView = ViewFinder.findView(view, R.id.tv_ihxrl_return_time);
            holder.returnMoneyTextView = ViewFinder.findView(view, R.id.tv_ihxrl_return_money);
            holder.memoTextView = ViewFinder.findView(view, R.id.tv_ihxrl_memo);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        WjhHxReturnRecordsModel model = getList().get(i);
        // The add time, fee change and log description each go through their own format string,
        // which must hold exactly one placeholder for its value.
        String returnTimeStr = String.format(
                getContext().getString(R.string.formate_return_money_time), model.getAdd_time());
        holder.returnTimeTextView.setText(returnTimeStr);

        String returnMoneyNumStr = String.format(
                getContext().getString(R.string.formate_return_money_num), model.getChange_fees());
        holder.returnMoneyTextView.setText(returnMoneyNumStr);

        String memoStr = String.format(
                getContext().getString(R.string.formate_memo), model.getLog_desc());
        // All three text views are set on every bind, so a recycled row never keeps text from the
        // row it showed before.
        holder.memoTextView.setText(memoStr);

        return view;
    }
    private class ViewHolder{
        TextView returnTimeTextView;
        TextView returnMoneyTextView;
        TextView memoTextView;
    }
}
