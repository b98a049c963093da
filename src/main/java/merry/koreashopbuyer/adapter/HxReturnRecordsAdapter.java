/*
 * Shows rebate amount records, with each row giving a time, an amount and a memo. Each value is
 * placed into its own format string resource from the model's add_time, change_fees and log_desc
 * fields. Rows are recycled through a holder that keeps the three text views.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.WjhHxReturnRecordsModel;
import com.albetia.hhbaseutils.ViewFinder;
import merry.koreashopbuyer.adapter.CommonChooseAdapter;

/**
 * 返利金额记录
 */
public class HxReturnRecordsAdapter extends CommonChooseAdapter<WjhHxReturnRecordsModel> {

    public HxReturnRecordsAdapter(Context context, List<WjhHxReturnRecordsModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // All three text views are looked up once per inflated row and reused on every later
            // bind.
            convertView = View.inflate(getContext(), R.layout.wjh_item_hx_return_list, null);
            holder = new ViewHolder();
            holder.returnTimeView = ViewFinder.findView(convertView,R.id.tv_ihxrl_return_time);
            holder.returnMoneyView = ViewFinder.findView(convertView,R.id.tv_ihxrl_return_money);
            holder.memoView = ViewFinder.findView(convertView,R.id.tv_ihxrl_memo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WjhHxReturnRecordsModel model = getItems().get(position);

        // The record time is inserted into formate_return_money_time as its single argument.
        String returnTimeText = String.format(getContext().getString(R.string.formate_return_money_time),model.getAdd_time());
        holder.returnTimeView.setText(returnTimeText);

        // change_fees is inserted as-is into formate_return_money_num, with no number formatting
        // done here.
        String returnMoneyText = String.format(getContext().getString(R.string.formate_return_money_num),model.getChange_fees());
        holder.returnMoneyView.setText(returnMoneyText);

        // log_desc fills formate_memo, and all three texts are rewritten on each bind, so recycled
        // rows show only the current record.
        String memoText = String.format(getContext().getString(R.string.formate_memo),model.getLog_desc());
        holder.memoView.setText(memoText);

        return convertView;
    }

    private class ViewHolder{
        TextView returnTimeView;
        TextView returnMoneyView;
        TextView memoView;
    }
}
