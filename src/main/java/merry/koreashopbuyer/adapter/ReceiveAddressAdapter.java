/*
 * Binds receiving addresses to list rows, showing the consignee, phone, full address and a default
 * marker, and choosing the right-hand icon by the mode given at construction. Rows reuse a holder
 * kept in the view tag, and every visible part is set on each bind, so a recycled row never keeps
 * the state of the address it showed before.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.WjhReceiveModel;

/**
 * 描述: 收货地址适配器
 **/
public class ReceiveAddressAdapter extends BaseListAdapter<WjhReceiveModel> {

    // 为1时右侧显示编辑图标，否则显示箭头
    private int mode;

    /**
     * mode is fixed for the adapter's lifetime, so all rows show the same right-hand icon.
     */
    public ReceiveAddressAdapter(Context context,List<WjhReceiveModel> list,int mode) {
        super(context, list);
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReceiveAddressHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_wjh_receive_address, null);
            holder = new ReceiveAddressHolder();
            holder.container = (LinearLayout) ViewFinder.findView(convertView, R.id.ll_ira);
            holder.consigneeName = (TextView) ViewFinder.findView(convertView, R.id.tv_ira_name);
            holder.tel = (TextView) ViewFinder.findView(convertView, R.id.tv_ira_tel);
            holder.address = (TextView) ViewFinder.findView(convertView, R.id.tv_ira_address);
            holder.defaultIcon = (ImageView) ViewFinder.findView(convertView, R.id.img_ira_is_default);
            holder.defaultTag = (TextView) ViewFinder.findView(convertView, R.id.tv_is_default);
            convertView.setTag(holder);
        } else {
            holder = (ReceiveAddressHolder) convertView.getTag();
        }
        WjhReceiveModel model = getList().get(position);
        // Forced visible on every bind, so the row is shown whatever visibility its recycled view
        // had.
        holder.container.setVisibility(View.VISIBLE);
        holder.consigneeName.setText(model.getConsigee());
        holder.tel.setText(model.getTel());

        // The parts are joined with no separator, in the order province, city, district, township,
        // street address; for example parts A, B, C, D and 12 give ABCD12. A null part would
        // appear as the text null.
        String address = model.getProvince_name() + model.getCity_name() + model.getDistrict_name() + model.getTownship_name() + model.getAddress();
        holder.address.setText(address);

        // Only the exact string 1 marks the default address; null or any other value hides the
        // tag, and comparing from the literal keeps a null field from throwing.
        if ("1".equals(model.getIs_default())){
            holder.defaultTag.setVisibility(View.VISIBLE);
        }else {
            holder.defaultTag.setVisibility(View.GONE);
        }

        if (mode == 1){
            holder.defaultIcon.setImageResource(R.drawable.icon_address_edit);
        }else {
            holder.defaultIcon.setImageResource(R.drawable.arrow_right_gray);
        }
        return convertView;
    }

    private class ReceiveAddressHolder {
        LinearLayout container;
        TextView consigneeName;
        TextView tel;
        TextView address;
        ImageView defaultIcon;
        TextView defaultTag;
    }
}
