/*
 * Binds package rows showing the package number, waybill number, goods count, send time, sent flag
 * and memo, and makes the first two of these clickable. One listener class, created on each bind
 * with the row position, switches on the clicked view's id. The package number opens the details
 * screen with the package id. The waybill number either shows a toast when it is empty or opens a
 * help screen whose page address is built from it. Row views are recycled through a ViewHolder
 * kept as the view's tag.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.UsingHelpActivity;
import merry.koreashopbuyer.WjhMyPackageDetailsActivity;
import merry.koreashopbuyer.model.WjhPackageListModel;

/**
 * 我的包裹适配器
 */

public class WJHMyPackageAdapter extends BaseListAdapter<WjhPackageListModel> {

    public WJHMyPackageAdapter(Context context, List<WjhPackageListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_wjh_my_package, null);
            viewHolder = new ViewHolder();

            viewHolder.packageNumberTextView = (TextView) ViewFinder.findView(convertView,R.id.tv_mp_number);
            viewHolder.logisticsNumberTextView = (TextView) ViewFinder.findView(convertView,R.id.tv_mp_logistics_number);
            viewHolder.goodsNumTextView = (TextView)ViewFinder.findView(convertView,R.id.tv_mp_goods_num);
            viewHolder.sendTimeTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_mp_send_time);
            viewHolder.isSendTextView = (TextView) ViewFinder.findView(convertView,R.id.tv_mp_is_send);
            viewHolder.memoTextView = (TextView) ViewFinder.findView(convertView,R.id.tv_mp_memo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WjhPackageListModel model = getList().get(position);

        String packageNumberStr = String.format(getContext().getString(R.string.format_package_number),model.getPackage_name());
        viewHolder.packageNumberTextView.setText(packageNumberStr);
        // A new listener is attached on every bind because a recycled TextView would otherwise
        // keep the position of the row it showed before.
        viewHolder.packageNumberTextView.setOnClickListener(new MyClickListeners(position));

        String logisticsNumberStr = String.format(getContext().getString(R.string.format_logistics_number),model.getWaybill_no());
        viewHolder.logisticsNumberTextView.setText(logisticsNumberStr);
        // Both clickable views share the same listener class, which tells them apart by view id in
        // onClick.
        viewHolder.logisticsNumberTextView.setOnClickListener(new MyClickListeners(position));

        String goodsNumStr = String.format(getContext().getString(R.string.format_goods_num),model.getIn_goodscount());
        viewHolder.goodsNumTextView.setText(goodsNumStr);

        String sendTimeStr = String.format(getContext().getString(R.string.format_send_time),model.getPost_time());
        viewHolder.sendTimeTextView.setText(sendTimeStr);

        // Only the exact string "1" counts as sent; null, "0" or any other value shows the
        // not-sent text, and calling equals on the literal avoids a null dereference.
        if("1".equals(model.getIs_post())){//发货
            viewHolder.isSendTextView.setText(getContext().getString(R.string.is_send_yes));
        }else{//未发货
            viewHolder.isSendTextView.setText(getContext().getString(R.string.is_send_no));
        }

        String memoStr = String.format(getContext().getString(R.string.format_memo),model.getMemo());
        viewHolder.memoTextView.setText(memoStr);
        return convertView;
    }

    private class ViewHolder {
        TextView packageNumberTextView,logisticsNumberTextView,goodsNumTextView,sendTimeTextView,isSendTextView,memoTextView;
    }

    /**
     * Stores the position given at bind time and reads the model from the adapter's list only when
     * clicked, so the list must still hold an item at that index by then.
     */
    private class MyClickListeners implements View.OnClickListener {
        int posi;

        public MyClickListeners(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_mp_number: {//包裹编号
                    Intent intent = new Intent(getContext(), WjhMyPackageDetailsActivity.class);
                    // The details activity receives the package id under the extra key "id".
                    intent.putExtra("id",getList().get(posi).getPackage_id());
                    getContext().startActivity(intent);
                }
                break;
                case R.id.tv_mp_logistics_number: {//物流单号
                    // TextUtils.isEmpty is true for both a null and an empty waybill number, so
                    // either case shows the not-sent toast instead of opening a page.
                    if(TextUtils.isEmpty(getList().get(posi).getWaybill_no())){//物流单号为空
                        MessageHelper.getInstance().showToast(getContext(), R.string.not_send_package);
                    } else {
                        // UsingHelpActivity is given a "title" extra and a "url" extra; the url is
                        // a fixed tracking address with the waybill number appended.
                        Intent intent = new Intent(getContext(), UsingHelpActivity.class);
                        intent.putExtra("title",getContext().getString(R.string.wuliu_details));
                        intent.putExtra("url","http://shop.example/logisbill/"+getList().get(posi).getWaybill_no());
                        getContext().startActivity(intent);
                    }
                }
                break;
            }
        }
    }

}
