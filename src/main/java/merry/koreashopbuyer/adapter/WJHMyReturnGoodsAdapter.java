/*
 * Binds each return record to a reusable list row with eight formatted labels and three clickable
 * labels. Views are inflated once per row, cached in a ViewHolder kept in the row's tag, and
 * refilled from getList() on every bind. Each bind also attaches fresh click listeners that
 * remember the row position. Tapping the add-serial label opens WJHAddSnActivity for that return.
 * The reason and advice labels open a centred hint dialog showing that record's text.
 */
package merry.koreashopbuyer.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.WJHAddSnActivity;
import merry.koreashopbuyer.imp.OnOptionDialogClickListener;
import merry.koreashopbuyer.model.WJHMyReturnGoodsModel;
import merry.koreashopbuyer.utils.WJHDialogUtils;

/**
 * @des        我的退货 Adapter
 */
public class WJHMyReturnGoodsAdapter extends BaseListAdapter<WJHMyReturnGoodsModel> {

    /**
     * Keeps no state of its own: the context and rows go to BaseListAdapter, and both getView and
     * the click listener read them back through getContext() and getList().
     */
    public WJHMyReturnGoodsAdapter(Context context, List<WJHMyReturnGoodsModel> list) {
        super(context, list);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means the list has no row to recycle, so the layout is inflated and
        // every label is looked up once. The ViewHolder stored in the tag lets recycled rows skip
        // findView entirely.
        if (convertView == null) {

            convertView = View.inflate(getContext(), R.layout.item_wjh_my_return_goods, null);
            holder = new ViewHolder();

            holder.dateTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_imrg_date);
            holder.returnNumberTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_imrg_return_number);
            holder.goodsNumberTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_imrg_goods_number);
            holder.goodsNumTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_imrg_goods_num);
            holder.totalMoneyTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_imrg_total_money);
            holder.wuLiuNumberTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_imrg_wuliu_number);
            holder.orderNumberTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_imrg_order_number);
            holder.orderStateTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_imrg_order_state);
            holder.addSnTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_imrg_add_sn);
            holder.returnReasonTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_imrg_return_reason);
            holder.dealAdviceTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_imrg_deal_advice);
            convertView.setTag(holder);
        } else {
            // Only the inflate branch above sets the tag, so a recycled row always carries a
            // ViewHolder created by this adapter.
            holder = (ViewHolder) convertView.getTag();
        }
        // 获取model
        WJHMyReturnGoodsModel model = getList().get(position);

        // Every display label follows the same pattern: a format string resource receives one
        // model field and the result replaces whatever text the recycled row showed before. Every
        // label is rewritten on each bind, so no stale value from a previous row can remain.
        String dateStr = String.format(getContext().getString(R.string.format_return_time), model.getAdd_time());
        holder.dateTextView.setText(dateStr);

        String returnNumerStr = String.format(getContext().getString(R.string.format_return_number), model.getReturn_id());
        holder.returnNumberTextView.setText(returnNumerStr);

        String goodsNumberStr = String.format(getContext().getString(R.string.format_goods_number), model.getReturn_goods_id());
        holder.goodsNumberTextView.setText(goodsNumberStr);

        String goodsNumStr = String.format(getContext().getString(R.string.format_goods_num), model.getReturn_num());
        holder.goodsNumTextView.setText(goodsNumStr);

        String totalMoneyStr = String.format(getContext().getString(R.string.format_money), model.getReturn_totalfees_rmb());
        holder.totalMoneyTextView.setText(totalMoneyStr);

        String wuLiuNumberStr = String.format(getContext().getString(R.string.format_logistics_number), model.getLogistics_no());
        holder.wuLiuNumberTextView.setText(wuLiuNumberStr);

        String orderNumberStr = String.format(getContext().getString(R.string.format_order_number_s), model.getOrder_sn());
        holder.orderNumberTextView.setText(orderNumberStr);

        String status = String.format(getContext().getString(R.string.format_state), model.getReturn_user_status());
        holder.orderStateTextView.setText(status);


        //设置监听
        holder.addSnTextView.setOnClickListener(new MyClickListener(position));
        // New listeners are created on every bind rather than once at inflate time, because a
        // recycled row would otherwise keep the position of the row it showed before. The three
        // labels share one listener class that tells them apart by view id.
        holder.returnReasonTextView.setOnClickListener(new MyClickListener(position));
        holder.dealAdviceTextView.setOnClickListener(new MyClickListener(position));

        return convertView;
    }

    /**
     * Holds the looked-up labels so a recycled row can be refilled without searching its view tree
     * again.
     */
    private class ViewHolder {
        TextView dateTextView; // 时间
        TextView returnNumberTextView;  //  退货编号
        TextView goodsNumberTextView;   // 商品编号
        TextView goodsNumTextView; // 商品件数
        TextView totalMoneyTextView;  // 积分总额
        TextView wuLiuNumberTextView; //物流单号
        TextView orderNumberTextView;
        TextView orderStateTextView;
        TextView addSnTextView;
        TextView returnReasonTextView;  // 退货原因
        TextView dealAdviceTextView;   // 处理意见
    }
    /**
     * Captures the adapter position at bind time, and onClick reads the record again from
     * getList() at that index when the tap happens. One class serves all three clickable labels
     * and branches on the clicked view id; taps on any other id do nothing.
     */
    private class MyClickListener implements View.OnClickListener{
        int posi;

        /**
         * The constructor.
         * @param posi The position row of the item.
         */
        public MyClickListener(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                // 添加序列号
                case R.id.tv_imrg_add_sn:
                    Intent intent = new Intent(getContext(), WJHAddSnActivity.class);
                    // The return id is passed under the extra key "id", so the started activity
                    // works on the same return record as the tapped row.
                    intent.putExtra("id", getList().get(posi).getReturn_id());
                    getContext().startActivity(intent);
                    break;

                case R.id.tv_imrg_return_reason:
                    String hintTitle = getContext().getString(R.string.return_reason);
                    String msg = getList().get(posi).getReturn_reason();
                    // The confirm listener only dismisses the dialog; no second listener is given,
                    // and the reason text is shown centred.
                    WJHDialogUtils.showHintDialog(getContext(), hintTitle, msg, Gravity.CENTER, new OnOptionDialogClickListener() {
                        @Override
                        public void onClick(Dialog paramDialog, View paramView) {
                            paramDialog.dismiss();
                        }
                    }, null, false);

                    break;

                case R.id.tv_imrg_deal_advice:
                    String hintTitleDeal = getContext().getString(R.string.deal_advice);
                    // Same dialog as the reason case, but titled with deal_advice and filled from
                    // the record's deal care text.
                    String msgDeal = getList().get(posi).getDeal_care_str();
                    WJHDialogUtils.showHintDialog(getContext(), hintTitleDeal, msgDeal, Gravity.CENTER, new OnOptionDialogClickListener() {
                        @Override
                        public void onClick(Dialog paramDialog, View paramView) {
                            paramDialog.dismiss();
                        }
                    }, null, false);

                    break;



            }
        }
    }
}
