/*
 * Lists the operation records of a reserved order as single text rows, with a divider view in each
 * row. getView reuses row layouts through a tag holder. The divider is invisible on the last row,
 * and only the first row's divider gets a 5dp top margin.
 */
package merry.koreashopbuyer.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.order.OrderRecordInfoModel;

/**
 * 功能：预订单操作记录列表适配器
 */
public class OrderRecordAdapter extends BaseListAdapter<OrderRecordInfoModel> {

    /**
     * Only used inside getView as a temporary reference to the current divider's layout params; it
     * holds no state between calls.
     */
    private FrameLayout.LayoutParams layoutParams;

    public OrderRecordAdapter(Context context, List<OrderRecordInfoModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderRecordViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.userorder_item_reserve_order_record_list, null);
            holder = new OrderRecordViewHolder();
            holder.contentText = (TextView) ViewFinder.findView(convertView, R.id.tv_order_record_content);
            holder.divider = ViewFinder.findView(convertView, R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (OrderRecordViewHolder) convertView.getTag();
        }
        OrderRecordInfoModel model = getList().get(position);
        holder.contentText.setText(model.getOperate_record());

        // With a one-item list, position 0 is also the last row, so its divider is hidden and its
        // margin is left unchanged.
        if (position == getList().size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            // getLayoutParams returns the divider's own params object, so setMargins changes it
            // directly. The cast requires the divider's parent to be a FrameLayout.
            layoutParams = (FrameLayout.LayoutParams) holder.divider.getLayoutParams();
            if (position ==0) {
                layoutParams.setMargins(0, DensityUtils.dip2px(getContext(), 5.0F), 0, 0);
            } else {
                // Resetting to zero is needed because a recycled view that was first bound as row
                // 0 would otherwise keep its 5dp top margin.
                layoutParams.setMargins(0, 0, 0, 0);
            }
        }
        return convertView;
    }

    private class OrderRecordViewHolder {
        TextView contentText;
        View divider;
    }
}
