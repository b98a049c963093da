/*
 * Shows a user's packages in the express flow, one row per package, with add time, package name,
 * status name, goods count and memo, and for status "4" also send time and waybill number. getView
 * fills the cached views of a recycled row, then setOrderDoByType picks the status colour and the
 * action-bar layout from the package status. Taps on either action button go through
 * MyClickListener, which passes the row position and the tapped view to the listener given by
 * setListener. The host screen then tells the action apart by the view's id and the label set
 * here.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.WjhPackageExpressListModel;

public class WjhMyPackageExpressListAdapter extends BaseListAdapter<WjhPackageExpressListModel>{
    /**
     * Read when a button is tapped, not when rows are bound, so it may be set after the adapter is
     * attached. While it is null, taps do nothing.
     */
    private AdapterViewClickListener listener;
    public void setListener(AdapterViewClickListener listener) {
        this.listener = listener;
    }
    public WjhMyPackageExpressListAdapter(Context context, List<WjhPackageExpressListModel> list) {
        super(context, list);
    }
    /**
     * 根据订单状态设置操作栏
     * @param holder
     */
    private void setOrderDoByType(int posi,ViewHolder holder){
        // Each call first resets the action bar: bar shown, first action INVISIBLE so it still
        // takes its space, second action shown. This is needed because a recycled row may hold
        // another status's layout.
        WjhPackageExpressListModel model = getList().get(posi);
        holder.doLayout.setVisibility(View.VISIBLE);
        holder.firstDoTextView.setVisibility(View.INVISIBLE);
        holder.secondDoTextView.setVisibility(View.VISIBLE);
        // Example: status "4" makes the send time and waybill lines visible, colours the state
        // green and labels the second action with mpelf_look_wu_liu. Any other status removes both
        // lines with GONE.
        if("4".equals(model.getPackage_status())){
            holder.sendTimeTextView.setVisibility(View.VISIBLE);
            holder.wuLiuNoTextView.setVisibility(View.VISIBLE);
        }else{
            holder.sendTimeTextView.setVisibility(View.GONE);
            holder.wuLiuNoTextView.setVisibility(View.GONE);
        }
        // Because this is a switch on a String, the status must not be null. Status "3" hides the
        // whole action bar, so that row offers no action. Statuses "1" and "2" label the second
        // action with the submit and cancel-submit strings.
        switch (model.getPackage_status()) {
            case "1":
                holder.packageStateTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.gray_text));
                holder.secondDoTextView.setText(R.string.mpelf_submit_package);
                break;
            case "2":
                holder.packageStateTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.main_base_color));
                holder.secondDoTextView.setText(R.string.mpelf_cancel_submit);
                break;
            case "3":
                holder.packageStateTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.text_gold));
                holder.doLayout.setVisibility(View.GONE);
                break;
            case "4":
                holder.packageStateTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.text_green));
                holder.secondDoTextView.setText(R.string.mpelf_look_wu_liu);
                break;
        }

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up once per inflated row and kept as its tag; recycled rows reuse that
        // holder.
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
            holder.doLayout = ViewFinder.findView(convertView, R.id.ll_impl_do);
            holder.firstDoTextView = ViewFinder.findView(convertView, R.id.tv_impl_first_do);
            holder.secondDoTextView = ViewFinder.findView(convertView, R.id.tv_impl_second_do);
            holder.sendTimeTextView = ViewFinder.findView(convertView, R.id.tv_impl_send_time);
            holder.wuLiuNoTextView = ViewFinder.findView(convertView, R.id.tv_impl_wu_liu_no);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        WjhPackageExpressListModel model = getList().get(position);
        holder.addTimeTextView.setText(model.getAdd_time());
        String packageNo = String.format(getContext().getString(R.string.format_package_number),model.getPackage_name());
        holder.packageNoTextView.setText(packageNo);
        holder.packageStateTextView.setText(model.getPackage_status_name());
        String goodsNum = String.format(getContext().getString(R.string.format_goods_num),model.getGoods_totalnum());
        holder.goodsNumTextView.setText(goodsNum);
        String memo = String.format(getContext().getString(R.string.formate_memo),model.getPackage_memo());
        holder.memoTextView.setText(memo);
        // The message line is part of the row layout but is always hidden in this list.
        holder.msgTextView.setVisibility(View.GONE);
        // Send time and waybill text are filled for every row; setOrderDoByType then decides
        // whether they are visible.
        String sendTime = String.format(getContext().getString(R.string.format_send_time),model.getPost_time());
        holder.sendTimeTextView.setText(sendTime);
        String wuLiuNo = String.format(getContext().getString(R.string.format_logistics_number),model.getWaybill_no());
        holder.wuLiuNoTextView.setText(wuLiuNo);
        // Runs on every bind so that the colours and visibility of a recycled row match this
        // package rather than the one it showed before.
        setOrderDoByType(position, holder);
        // New listeners are made on each bind so they carry this position, not the position the
        // recycled row was first built for.
        holder.firstDoTextView.setOnClickListener(new MyClickListener(position));
        holder.secondDoTextView.setOnClickListener(new MyClickListener(position));
        return convertView;
    }
    private class ViewHolder{
        TextView addTimeTextView;//订单时间
        TextView packageNoTextView;//订单编号
        TextView packageStateTextView;//订单状态
        TextView goodsNumTextView;//商品数量
        TextView memoTextView;//备注信息
        TextView msgTextView;//返回消息
        LinearLayout doLayout;//操作栏
        TextView firstDoTextView;//第一个操作
        TextView secondDoTextView;//第二个操作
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
            // Both action buttons take the same path; the listener tells them apart by v's id.
            switch (v.getId()) {
                case R.id.tv_impl_first_do://第一个操作
                case R.id.tv_impl_second_do://第二个操作
                    if(listener != null){
                        listener.adapterViewClick(posi,v);
                    }
                    break;
            }
        }
    }
}
