/*
 * Binds commission cashback records to list rows: order number, goods name, creation and
 * withdrawal times, the returned amount in two currencies, a withdrawn or not label, a memo and a
 * selection icon. Each row's views are cached once in a holder held by the view tag and refilled
 * on every bind. Text comes from format string resources applied to model fields, while the label
 * and the icon are picked by comparing flag fields to the string 1.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.WjhReturnMoneyRecordModel;

/**
 * 描述: 佣金返现记录列表适配器
 **/
public class ReturnMoneyRecordAdapter extends BaseListAdapter<WjhReturnMoneyRecordModel> {

    public ReturnMoneyRecordAdapter(Context context, List<WjhReturnMoneyRecordModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReturnMoneyRecordHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_wjh_return_money_list, null);
            holder = new ReturnMoneyRecordHolder();
            holder.chooseIcon = (ImageView) ViewFinder.findView(convertView, R.id.img_wjh_irml_choose);
            holder.orderSn = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_irml_order_sn);
            holder.goodsName = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_irml_goods_name);
            holder.addTime = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_irml_add_time);
            holder.takeTime = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_irml_ti_xian_time);
            holder.returnMoney = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_irml_return_money);
            holder.takeStatus = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_irml_is_ti_xian);
            holder.memo = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_irml_memo);
            convertView.setTag(holder);
        } else {
            holder = (ReturnMoneyRecordHolder) convertView.getTag();
        }
        // The model is read by position from the base adapter's list each time, so a redrawn row
        // reflects the list's current contents.
        WjhReturnMoneyRecordModel model = getList().get(position);

        String orderSn = String.format(getContext().getString(R.string.format_deal_order_sn), model.getOrder_sn());
        holder.orderSn.setText(orderSn);

        String goodsName = String.format(getContext().getString(R.string.format_goods_name), model.getGoods_name());
        holder.goodsName.setText(goodsName);

        String addTime = String.format(getContext().getString(R.string.format_add_time), model.getAdd_time());
        holder.addTime.setText(addTime);

        String takeTime = String.format(getContext().getString(R.string.format_ti_xian_time), model.getTake_time());
        holder.takeTime.setText(takeTime);

        // One format takes two arguments, the return amount first and then its RMB figure, so the
        // format string's placeholders must follow that order.
        String returnMoney = String.format(getContext().getString(R.string.format_return_amount), model.getReturn_amount(), model.getReturn_amount_rmb());
        holder.returnMoney.setText(returnMoney);

        // A null or any value other than 1 in the take flag shows the not-withdrawn label.
        if ("1".equals(model.getIs_take())){
            holder.takeStatus.setText(getContext().getString(R.string.already_tixian));
        }else {
            holder.takeStatus.setText(getContext().getString(R.string.not_tixian));
        }

        String memo = String.format(getContext().getString(R.string.format_memo), model.getReturn_memo());
        // The selection icon follows the model's choose flag on every bind, so changing that field
        // in the list and redrawing changes the checkbox image; only 1 shows it as selected.
        if ("1".equals(model.getIsChooseIgnore())){
            holder.chooseIcon.setImageResource(R.drawable.shop_car_all_click);
        }else {
            holder.chooseIcon.setImageResource(R.drawable.shop_car_no_click);
        }
        holder.memo.setText(memo);
        return convertView;
    }

    private class ReturnMoneyRecordHolder {
        ImageView chooseIcon;
        TextView orderSn;
        TextView goodsName;
        TextView addTime;
        TextView takeTime;
        TextView returnMoney;
        TextView takeStatus;
        TextView memo;
    }
}
