/*
 * Drives the My Packages list: each row shows a package's times, number, sending state, goods
 * count, memos, recipient, shipping method and waybill, plus a row of action buttons chosen by the
 * package's state. The adapter does not act on clicks itself. Every clickable view forwards its
 * row position and the view to the AdapterViewClickListener set by the caller, who tells the
 * actions apart by view id. getView binds the text fields first and then calls updateButtons,
 * which sets the button labels and the visibility and colour of the state-dependent parts.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.albetia.hhbaseutils.ViewFinder;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.WjhPackageListModel;

/**
 * 我的包裹列表适配器
 *
 */
public class PackageListAdapter extends BaseListAdapter<WjhPackageListModel> {

    /**
     * Optional; while it is null, clicks on row views are ignored. It can be set before or after
     * rows are bound, because ClickListener reads it at click time.
     */
    private AdapterViewClickListener listener;

    public void setAdapterViewClickListener(AdapterViewClickListener listener) {
        this.listener = listener;
    }

    public PackageListAdapter(Context context, List<WjhPackageListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.order_item_package_list, null);
            holder = new ViewHolder();
            holder.addTimeText = (TextView) ViewFinder.findView(convertView, R.id.tv_impl_add_time);
            holder.packageNoText = (TextView) ViewFinder.findView(convertView, R.id.tv_impl_package_no);
            holder.stateText = (TextView) ViewFinder.findView(convertView, R.id.tv_impl_package_state);
            holder.goodsNumText = (TextView) ViewFinder.findView(convertView, R.id.tv_impl_goods_num);
            holder.memoText = (TextView) ViewFinder.findView(convertView, R.id.tv_impl_memo);
            holder.consigneeText = (TextView) ViewFinder.findView(convertView, R.id.tv_impl_consignee);
            holder.addressText = (TextView) ViewFinder.findView(convertView, R.id.tv_impl_package_address);
            holder.msgText = (TextView) ViewFinder.findView(convertView, R.id.tv_impl_msg);
            holder.labelText = (TextView) ViewFinder.findView(convertView, R.id.tv_impl_label);
            holder.applyTimeText = (TextView) ViewFinder.findView(convertView, R.id.tv_impl_apply_time);
            holder.sendTimeText = (TextView) ViewFinder.findView(convertView, R.id.tv_impl_send_time);
            holder.logisticsNoText = (TextView) ViewFinder.findView(convertView, R.id.tv_impl_wu_liu_no);
            holder.logisticsLayout = (LinearLayout) ViewFinder.findView(convertView, R.id.ll_impl_wu_liu_no);
            holder.copyText = (TextView) ViewFinder.findView(convertView, R.id.tv_impl_wu_liu_no_copy);
            holder.sendWayText = (TextView) ViewFinder.findView(convertView, R.id.tv_impl_send_way);
            holder.buttonLayout = (LinearLayout) ViewFinder.findView(convertView, R.id.ll_impl_do);
            holder.moreText = (TextView) ViewFinder.findView(convertView, R.id.tv_impl_more);
            holder.doFirstText = (TextView) ViewFinder.findView(convertView, R.id.tv_impl_do_first);
            holder.doSecondText = (TextView) ViewFinder.findView(convertView, R.id.tv_impl_do_second);
            holder.doThirdText = (TextView) ViewFinder.findView(convertView, R.id.tv_impl_do_third);
            holder.doFourthText = (TextView) ViewFinder.findView(convertView, R.id.tv_impl_do_fourth);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WjhPackageListModel model = getList().get(position);

        holder.addTimeText.setText(model.getAdd_time());

        // format_package_number and the other format resources below each take the single value
        // passed; String.format throws if a pattern needs more arguments than that.
        String packageNoStr = String.format(getContext().getString(R.string.format_package_number), model.getPackage_name());
        holder.packageNoText.setText(packageNoStr);

        // Only an is_post of "1" shows mplf_send_yes; any other value, null included, shows
        // mplf_send_no, and updateButtons repeats this test.
        if ("1".equals(model.getIs_post())) {
            holder.stateText.setText(R.string.mplf_send_yes);
        } else {
            holder.stateText.setText(R.string.mplf_send_no);
        }

        String goodsNumStr = String.format(getContext().getString(R.string.format_goods_num), model.getIn_goodscount());
        holder.goodsNumText.setText(goodsNumStr);

        String memoStr = String.format(getContext().getString(R.string.formate_system_memo), model.getMemo());
        holder.memoText.setText(memoStr);

        // Recipient and address are shown or hidden together, keyed only on the consignee, so an
        // empty address still shows when a consignee exists.
        if (TextUtils.isEmpty(model.getConsignee())) {
            holder.consigneeText.setVisibility(View.GONE);
            holder.addressText.setVisibility(View.GONE);
        } else {
            holder.consigneeText.setVisibility(View.VISIBLE);
            holder.addressText.setVisibility(View.VISIBLE);
            String consigneeStr = String.format(getContext().getString(R.string.format_receive), model.getConsignee());
            holder.consigneeText.setText(consigneeStr);
            String addressStr = String.format(getContext().getString(R.string.format_receive_address), model.getPackage_address());
            holder.addressText.setText(addressStr);
        }

        // Each optional field sets its visibility in both branches, so a recycled row does not
        // keep the previous package's state.
        if (TextUtils.isEmpty(model.getShipping_name())) {
            holder.sendWayText.setVisibility(View.GONE);
        } else {
            holder.sendWayText.setVisibility(View.VISIBLE);
            String shippingStr = String.format(getContext().getString(R.string.opl_format_send_way), model.getShipping_name());
            holder.sendWayText.setText(shippingStr);
        }

        holder.labelText.setText(getContext().getString(R.string.memo_self_use_hint) + model.getUser_memo());

        holder.msgText.setText(model.getPackage_msg());
        // The text is set before this check, so a hidden message view still holds the current
        // value.
        if (TextUtils.isEmpty(model.getPackage_msg())) {
            holder.msgText.setVisibility(View.GONE);
        } else {
            holder.msgText.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(model.getApply_time())) {
            holder.applyTimeText.setVisibility(View.VISIBLE);
            String applyStr = String.format(getContext().getString(R.string.format_apply_time), model.getApply_time());
            holder.applyTimeText.setText(applyStr);
        } else {
            holder.applyTimeText.setVisibility(View.GONE);
        }

        // Send time and waybill text are always filled in; updateButtons decides whether they are
        // visible.
        String sendStr = String.format(getContext().getString(R.string.format_send_time), model.getPost_time());
        holder.sendTimeText.setText(sendStr);
        String logisticsStr = String.format(getContext().getString(R.string.format_logistics_number), model.getWaybill_no());
        holder.logisticsNoText.setText(logisticsStr);

        // Fresh listeners are made on every bind, so each holds this row's current position rather
        // than the one its recycled view last had.
        holder.copyText.setOnClickListener(new ClickListener(position));

        // Called after the texts are set; it adds the colour of stateText and the visibility of
        // the send time, logistics and button views.
        updateButtons(position, holder);

        holder.labelText.setOnClickListener(new ClickListener(position));
        holder.moreText.setOnClickListener(new ClickListener(position));
        holder.doFirstText.setOnClickListener(new ClickListener(position));
        holder.doSecondText.setOnClickListener(new ClickListener(position));
        holder.doThirdText.setOnClickListener(new ClickListener(position));
        holder.doFourthText.setOnClickListener(new ClickListener(position));

        return convertView;
    }


    /**
     * One instance per clickable view per bind; it passes the clicked view so the receiver can
     * tell the buttons apart by id.
     */
    private class ClickListener implements View.OnClickListener {
        int position;

        public ClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.adapterViewClick(position, v);
            }
        }
    }


    /**
     * 更新包裹的下部按钮们 , 根据不同包裹状态,显示不同的选项
     *
     * @param position 包裹的下标
     * @param holder   viewholder
     */
    private void updateButtons(int position, ViewHolder holder) {
        // When is_combineto_other is "1", the whole button row is hidden and nothing else in this
        // method changes.
        WjhPackageListModel model = getList().get(position);
        if ("1".equals(model.getIs_combineto_other())) {
            holder.buttonLayout.setVisibility(View.GONE);
        } else {
            holder.buttonLayout.setVisibility(View.VISIBLE);

            // Sent packages show the send time and the waybill block and a green state; moreText
            // goes INVISIBLE rather than GONE, so it keeps its space in the layout.
            if ("1".equals(model.getIs_post())) {
                holder.sendTimeText.setVisibility(View.VISIBLE);
                holder.logisticsLayout.setVisibility(View.VISIBLE);
                holder.stateText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_green));
                //已发货的包裹，只显示“查看物流按钮”
                holder.moreText.setVisibility(View.INVISIBLE);
                holder.doFirstText.setVisibility(View.GONE);
                holder.doSecondText.setVisibility(View.VISIBLE);
                holder.doThirdText.setVisibility(View.GONE);
                holder.doFourthText.setVisibility(View.GONE);

                holder.doSecondText.setText(R.string.mplf_look_wu_liu);
            } else {
                // Unsent packages hide the send time and the waybill block and colour the state
                // with main_base_color; the first three buttons show and the fourth stays hidden.
                holder.sendTimeText.setVisibility(View.GONE);
                holder.logisticsLayout.setVisibility(View.GONE);
                holder.stateText.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));

                //未发货的包裹
                holder.moreText.setVisibility(View.VISIBLE);
                holder.doFirstText.setVisibility(View.VISIBLE);
                holder.doSecondText.setVisibility(View.VISIBLE);
                holder.doThirdText.setVisibility(View.VISIBLE);
                holder.doFourthText.setVisibility(View.GONE);


                // A switch on a String throws NullPointerException when apply_status is null, so
                // the value must be present. "0" labels the buttons apply-send and apply-save, "1"
                // restore-default and apply-save, and "2" restore-default and apply-send; any
                // other value leaves those two labels unchanged.
                String apply_status = model.getApply_status();
                switch (apply_status) {
                    case "0":
                        holder.doFirstText.setText(R.string.mplf_apply_send);
                        holder.doSecondText.setText(R.string.mplf_apply_save);
                        break;
                    case "1":
                        holder.doFirstText.setText(R.string.mplf_restore_default);
                        holder.doSecondText.setText(R.string.mplf_apply_save);
                        break;
                    case "2":
                        holder.doFirstText.setText(R.string.mplf_restore_default);
                        holder.doSecondText.setText(R.string.mplf_apply_send);
                        break;
                }

                // For unsent packages the third button is always the merge action.
                holder.doThirdText.setVisibility(View.VISIBLE);
                holder.doThirdText.setText(R.string.mplf_merge_package);
            }
        }
    }

    /**
     * Views of one row, looked up once at inflation and reused through the view's tag.
     */
    private class ViewHolder {
        TextView addTimeText, packageNoText, stateText, goodsNumText, memoText, consigneeText,
                addressText, msgText, labelText, applyTimeText, sendTimeText, logisticsNoText,
                copyText, sendWayText, moreText, doFirstText, doSecondText, doThirdText, doFourthText;
        LinearLayout logisticsLayout, buttonLayout;
    }
}
