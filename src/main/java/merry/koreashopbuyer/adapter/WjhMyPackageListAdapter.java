/*
 * Shows a user's packages with their posting state and the actions offered before shipping.
 * getView fills a recycled row through its cached holder, choosing the state label from is_post
 * and showing the server message only when there is one. setOrderDoByType then switches the row
 * between two layouts. The posted layout shows send time, waybill and one look-logistics action;
 * the unposted layout shows two actions chosen by apply_status plus an edit-address button. Clicks
 * on the three buttons are forwarded through MyClickListener to the listener set by setListener,
 * with the row position and the tapped view.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.WjhPackageListModel;

public class WjhMyPackageListAdapter extends BaseListAdapter<WjhPackageListModel>{
    /**
     * Read when a button is tapped, so it can be set after binding; while it is null, taps are
     * ignored.
     */
    private AdapterViewClickListener listener;
    public void setListener(AdapterViewClickListener listener) {
        this.listener = listener;
    }

    public WjhMyPackageListAdapter(Context context, List<WjhPackageListModel> list) {
        super(context, list);
    }
    /**
     * 根据订单状态设置操作栏
     * @param holder
     */
    private void setOrderDoByType(int posi,ViewHolder holder){
        // If is_post is "1", the posted layout is used: send time and waybill shown, state
        // coloured green, the first action INVISIBLE, the second labelled mplf_look_wu_liu, and
        // edit-address removed with GONE. Any other value, null included, takes the else branch.
        WjhPackageListModel model = getList().get(posi);
        if("1".equals(model.getIs_post())){
            holder.sendTimeTextView.setVisibility(View.VISIBLE);
            holder.wuLiuNoTextView.setVisibility(View.VISIBLE);
            holder.packageStateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_green));
            holder.firstDoTextView.setVisibility(View.INVISIBLE);
            holder.secondDoTextView.setVisibility(View.VISIBLE);
            holder.secondDoTextView.setText(R.string.mplf_look_wu_liu);
            holder.editAddressTextView.setVisibility(View.GONE);
        }else{
            // Every view changed in the posted branch is set again here, because a recycled row
            // may come from a posted package.
            holder.sendTimeTextView.setVisibility(View.GONE);
            holder.wuLiuNoTextView.setVisibility(View.GONE);
            holder.packageStateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
            holder.firstDoTextView.setVisibility(View.VISIBLE);
            holder.secondDoTextView.setVisibility(View.VISIBLE);
            holder.editAddressTextView.setVisibility(View.VISIBLE);
            // apply_status picks the two labels; this String switch needs a non-null value.
            // Example: "0" gives mplf_apply_send and mplf_apply_save, "1" gives
            // mplf_restore_default and mplf_apply_save, and "2" gives mplf_restore_default and
            // mplf_apply_send.
            switch (model.getApply_status()){
                case "0":
                    holder.firstDoTextView.setText(R.string.mplf_apply_send);
                    holder.secondDoTextView.setText(R.string.mplf_apply_save);
                    break;
                case "1":
                    holder.firstDoTextView.setText(R.string.mplf_restore_default);
                    holder.secondDoTextView.setText(R.string.mplf_apply_save);
                    break;
                case "2":
                    holder.firstDoTextView.setText(R.string.mplf_restore_default);
                    holder.secondDoTextView.setText(R.string.mplf_apply_send);
                    break;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up once per inflated row and stored as its tag; recycled rows reuse
        // that holder.
        ViewHolder holder = null;
        if(convertView == null){
            convertView = View.inflate(getContext(), R.layout.wjh_item_my_package_list,null);
            holder = new ViewHolder();
            holder.addTimeTextView = ViewFinder.findView(convertView, R.id.tv_impl_add_time);
            holder.packageNoTextView = ViewFinder.findView(convertView, R.id.tv_impl_package_no);
            holder.packageStateTextView = ViewFinder.findView(convertView, R.id.tv_impl_package_state);
            holder.goodsNumTextView = ViewFinder.findView(convertView, R.id.tv_impl_goods_num);
            holder.memoTextView = ViewFinder.findView(convertView, R.id.tv_impl_memo);
            holder.msgTextView = ViewFinder.findView(convertView, R.id.tv_impl_msg);
            holder.firstDoTextView = ViewFinder.findView(convertView, R.id.tv_impl_first_do);
            holder.secondDoTextView = ViewFinder.findView(convertView, R.id.tv_impl_second_do);
            holder.editAddressTextView = ViewFinder.findView(convertView, R.id.tv_impl_edit_address);
            holder.sendTimeTextView = ViewFinder.findView(convertView, R.id.tv_impl_send_time);
            holder.wuLiuNoTextView = ViewFinder.findView(convertView, R.id.tv_impl_wu_liu_no);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        WjhPackageListModel model = getList().get(position);
        holder.addTimeTextView.setText(model.getAdd_time());
        String packageNo = String.format(getContext().getString(R.string.format_package_number),model.getPackage_name());
        holder.packageNoTextView.setText(packageNo);
        // Uses the same "1".equals(is_post) test as setOrderDoByType, so the state label and the
        // action layout always agree.
        if("1".equals(model.getIs_post()))
            holder.packageStateTextView.setText(R.string.mplf_send_yes);
        else
            holder.packageStateTextView.setText(R.string.mplf_send_no);
        // The goods count here comes from in_goodscount, formatted into the shared goods-number
        // pattern.
        String goodsNum = String.format(getContext().getString(R.string.format_goods_num),model.getIn_goodscount());
        holder.goodsNumTextView.setText(goodsNum);
        String memo = String.format(getContext().getString(R.string.formate_memo),model.getMemo());
        holder.memoTextView.setText(memo);
        // The text is set before the check, so a recycled row never keeps an older message. An
        // empty or null message hides the line with GONE.
        holder.msgTextView.setText(model.getPackage_msg());
        if(TextUtils.isEmpty(model.getPackage_msg())){
            holder.msgTextView.setVisibility(View.GONE);
        }else{
            holder.msgTextView.setVisibility(View.VISIBLE);
        }
        // Filled for every row; only the posted layout in setOrderDoByType makes these lines
        // visible.
        String sendTime = String.format(getContext().getString(R.string.format_send_time),model.getPost_time());
        holder.sendTimeTextView.setText(sendTime);
        String wuLiuNo = String.format(getContext().getString(R.string.format_logistics_number),model.getWaybill_no());
        holder.wuLiuNoTextView.setText(wuLiuNo);
        // Runs after the texts on every bind so that colours, labels and visibility are reset for
        // a recycled row.
        setOrderDoByType(position, holder);
        // Each bind attaches new listeners holding this position, replacing those left from the
        // row's earlier item.
        holder.firstDoTextView.setOnClickListener(new MyClickListener(position));
        holder.secondDoTextView.setOnClickListener(new MyClickListener(position));
        holder.editAddressTextView.setOnClickListener(new MyClickListener(position));
        return convertView;
    }
    private class ViewHolder{
        TextView addTimeTextView;//订单时间
        TextView packageNoTextView;//订单编号
        TextView packageStateTextView;//订单状态
        TextView goodsNumTextView;//商品数量
        TextView memoTextView;//备注信息
        TextView msgTextView;//返回消息
        TextView firstDoTextView;//第一个操作
        TextView secondDoTextView;//第二个操作
        TextView editAddressTextView;//修改地址
        TextView sendTimeTextView;//发货时间
        TextView wuLiuNoTextView;//物流编号
    }
    private class MyClickListener implements View.OnClickListener{
        /**
         * The row index captured at bind time, passed to the listener unchanged.
         */
        int posi = -1;
        public MyClickListener(int position) {
            posi = position;
        }
        @Override
        public void onClick(View v) {
            // All three buttons share one path; the listener tells them apart by id and by the
            // label set for this row.
            switch (v.getId()) {
                case R.id.tv_impl_first_do://第一个操作
                case R.id.tv_impl_second_do://第二个操作
                case R.id.tv_impl_edit_address://修改地址
                    if(listener != null){
                        listener.adapterViewClick(posi,v);
                    }
                    break;
            }
        }
    }
}
