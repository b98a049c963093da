/*
 * Shows a list of shipping packages, each with its time, name, count, memo and status. getView
 * fills the text views of a recycled or new row, then bindStatus sets the status color and the
 * action bar from the package status code. The host listener is supplied later through
 * setListener. Clicks on the two action buttons are sent to it with the row position.
 */
package merry.koreashopbuyer.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.order.OrderPackageExpressListModel;

/**
 * 功能：物流包裹列表适配器
 */
public class OrderPackageExpressAdapter extends BaseListAdapter<OrderPackageExpressListModel> {

    /**
     * Null until setListener is called; clicks before that are dropped.
     */
    private AdapterViewClickListener listener;

    public OrderPackageExpressAdapter(Context context, List<OrderPackageExpressListModel> list) {
        super(context, list);
    }

    public void setListener(AdapterViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * The action bar is reset first (bar shown, first button hidden, second shown) because a
     * recycled row may come from status "3", which hides the bar. For example, a status-"3" row
     * reused for status "1" gets its bar back here. The status must be non-null, since switch on a
     * String calls hashCode on it.
     */
    private void bindStatus(int position, OrderPackageViewHolder holder) {
        OrderPackageExpressListModel model = getList().get(position);
        holder.doLayout.setVisibility(View.VISIBLE);
        holder.doFirst.setVisibility(View.GONE);
        holder.doSecond.setVisibility(View.VISIBLE);
        //显示物流信息
        if ("4".equals(model.getPackage_status())) {
            holder.sendTime.setVisibility(View.VISIBLE);
            holder.waybillNo.setVisibility(View.VISIBLE);
        } else {
            holder.sendTime.setVisibility(View.GONE);
            holder.waybillNo.setVisibility(View.GONE);
        }
        // Status codes outside "1" to "4" match no case, so the state color and second button
        // label keep whatever the recycled view last had.
        switch (model.getPackage_status()) {
            case "1" : //包裹待提交
                holder.packageState.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
                holder.doSecond.setText(R.string.mpelf_submit_package);
                break;
            case "2" : // 包裹已提交
                holder.packageState.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
                holder.doSecond.setText(R.string.mpelf_cancel_submit);
                break;
            case "3" : // 隐藏操作栏
                holder.packageState.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gold));
                // Status "3" hides the whole action bar, so the second button gets no label here.
                holder.doLayout.setVisibility(View.GONE);
                break;
            case "4":// 包裹已发货
                holder.packageState.setTextColor(ContextCompat.getColor(getContext(), R.color.text_green));
                holder.doSecond.setText(R.string.mpelf_look_wu_liu);
                break;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderPackageViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.order_item_package_express_list, null);
            holder = new OrderPackageViewHolder();
            holder.addTime = (TextView) ViewFinder.findView(convertView, R.id.tv_oipel_add_time);
            holder.packageNo = (TextView) ViewFinder.findView(convertView, R.id.tv_oipel_package_no);
            holder.packageState = (TextView) ViewFinder.findView(convertView, R.id.tv_oipel_package_state);
            holder.goodsNum = (TextView) ViewFinder.findView(convertView, R.id.tv_oipel_goods_num);
            holder.memo = (TextView) ViewFinder.findView(convertView, R.id.tv_oipel_memo);
            holder.msg = (TextView) ViewFinder.findView(convertView, R.id.tv_oipel_msg);
            holder.doLayout = (LinearLayout) ViewFinder.findView(convertView, R.id.ll_oipel_do);
            holder.doFirst = (TextView) ViewFinder.findView(convertView, R.id.tv_oipel_do_first);
            holder.doSecond = (TextView) ViewFinder.findView(convertView, R.id.tv_oipel_do_second);
            holder.sendTime = (TextView) ViewFinder.findView(convertView, R.id.tv_oipel_send_time);
            holder.waybillNo = (TextView) ViewFinder.findView(convertView, R.id.tv_oipel_wu_liu_no);
            convertView.setTag(holder);
        } else {
            holder = (OrderPackageViewHolder) convertView.getTag();
        }
        OrderPackageExpressListModel model = getList().get(position);
        //设置添加时间
        holder.addTime.setText(model.getAdd_time());
        //包裹单标识
        String number = String.format(getContext().getString(R.string.format_package_number), model.getPackage_name());
        holder.packageNo.setText(number);
        //状态
        holder.packageState.setText(model.getPackage_status_name());
        //商品总数
        String num = String.format(getContext().getString(R.string.format_goods_num), model.getGoods_totalnum());
        holder.goodsNum.setText(num);
        //包裹备注
        String memo = String.format(getContext().getString(R.string.formate_system_memo), model.getPackage_memo());
        holder.memo.setText(memo);
        // The message line is never shown in this list, and hiding it on every bind keeps recycled
        // rows consistent.
        holder.msg.setVisibility(View.GONE);

        String send_time = String.format(getContext().getString(R.string.format_send_time), model.getPost_time());
        holder.sendTime.setText(send_time);
        //物流单号
        String wu_liu_no = String.format(getContext().getString(R.string.format_logistics_number), model.getWaybill_no());
        holder.waybillNo.setText(wu_liu_no);
        // Runs after the texts are set. It only changes colors, labels and visibility, so a row's
        // final look comes from the status.
        bindStatus(position, holder);
        //设置操作监听
        holder.doFirst.setOnClickListener(new OrderPackageClickListener(position));
        holder.doSecond.setOnClickListener(new OrderPackageClickListener(position));
        return convertView;
    }

    private class OrderPackageViewHolder {
        TextView addTime, packageNo,sendTime, packageState, waybillNo,goodsNum, memo, msg;
        TextView doFirst, doSecond;
        LinearLayout doLayout;
    }

    private class OrderPackageClickListener implements View.OnClickListener {
        int position;

        public OrderPackageClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Only the two action button ids reach the host; clicks from any other view are
            // ignored.
            switch (view.getId()) {
                case R.id.tv_oipel_do_first:
                case R.id.tv_oipel_do_second:
                    if(listener != null)
                        listener.adapterViewClick(position, view);
                    break;
            }
        }
    }

}
