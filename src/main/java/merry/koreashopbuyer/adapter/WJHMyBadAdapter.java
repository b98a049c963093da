/*
 * Binds one bad record per row: a goods image, several identifiers, dates, the quantity, notes and
 * a processing state. Each text is built by filling a string resource template. Row views are
 * inflated once and reused through a ViewHolder kept as the view's tag, so every bind overwrites
 * every field to clear what the previous item left. The numeric operate status is first mapped to
 * a localized label, and that label then goes into its own template.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import merry.koreashopbuyer.util.ImageLoader;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.constant.ConstantParam;
import merry.koreashopbuyer.model.WJHMyBadModel;
import merry.koreashopbuyer.utils.TurnsUtils;

/**
 * 我的bad适配器
 */

public class WJHMyBadAdapter extends BaseListAdapter<WJHMyBadModel> {

    public WJHMyBadAdapter(Context context, List<WJHMyBadModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Only a fresh row reaches this branch; it inflates the layout and looks up the eleven
        // child views a single time, and recycled rows take the tag branch instead.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_wjh_my_bad, null);
            viewHolder = new ViewHolder();

            viewHolder.imageView = (ImageView) ViewFinder.findView(convertView,R.id.img_imb);
            viewHolder.badNoTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_imb_bad_no);
            viewHolder.goodsNoTextView = (TextView) ViewFinder.findView(convertView,R.id.tv_imb_goods_no);
            viewHolder.addDateTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_imb_add_date);
            viewHolder.numTextView = (TextView) ViewFinder.findView(convertView,R.id.tv_imb_num);
            viewHolder.orderNoTextView = (TextView) ViewFinder.findView(convertView,R.id.tv_imb_orde_no);
            viewHolder.originMemoTextView = (TextView) ViewFinder.findView(convertView,R.id.tv_imb_origin_memo);
            viewHolder.badAdviceTextView = (TextView) ViewFinder.findView(convertView,R.id.tv_imb_bad_advice);
            viewHolder.dealDateTextView = (TextView) ViewFinder.findView(convertView,R.id.tv_imb_deal_date);
            viewHolder.dealStateTextView = (TextView) ViewFinder.findView(convertView,R.id.tv_imb_deal_state);
            viewHolder.memoTextView = (TextView) ViewFinder.findView(convertView,R.id.tv_imb_memo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WJHMyBadModel model = getList().get(position);
        // This runs on every bind because the ImageView may still show the picture of the row it
        // was recycled from; default_image is passed along with the source image URL.
        ImageLoader.loadImage(R.drawable.default_image,model.getGoods_source_img(),viewHolder.imageView);
        // Each format_* template receives exactly one argument from the model; for example, key_id
        // is inserted into format_bad_sn to make the bad number text.
        String badNoStr = String.format(getContext().getString(R.string.format_bad_sn),model.getKey_id());
        viewHolder.badNoTextView.setText(badNoStr);
        String goodsSn = String.format(getContext().getString(R.string.format_goods_number),model.getGoods_id());
        viewHolder.goodsNoTextView.setText(goodsSn);
        String addDateStr = String.format(getContext().getString(R.string.format_add_time),model.getAdd_time());
        viewHolder.addDateTextView.setText(addDateStr);
        String numStr = String.format(getContext().getString(R.string.format_num),model.getGoods_num());
        viewHolder.numTextView.setText(numStr);
        // The order number shown here comes from the model's invoice_id, not from a separate order
        // field.
        String orderSn = String.format(getContext().getString(R.string.format_order_sn),model.getInvoice_id());
        viewHolder.orderNoTextView.setText(orderSn);
        String originMemo = String.format(getContext().getString(R.string.format_origin_memo),model.getOrder_goods_memo());
        viewHolder.originMemoTextView.setText(originMemo);
        String badAdvice = String.format(getContext().getString(R.string.format_bad_advice),model.getAdverse_desc());
        viewHolder.badAdviceTextView.setText(badAdvice);
        String dealDate = String.format(getContext().getString(R.string.format_deal_date),model.getDeal_time());
        viewHolder.dealDateTextView.setText(dealDate);
        String memo = String.format(getContext().getString(R.string.format_memo),model.getAdverse_memo());
        viewHolder.memoTextView.setText(memo);

        // This starts empty so that a status code outside 0 to 5 matches no case and the state
        // text is filled with an empty label.
        String dealStatus = "";
        // operate_status is held as a string and converted here, with 0 passed as the fallback to
        // TurnsUtils.getInt; if that fallback is used, the row shows the unprocessed label.
        switch (TurnsUtils.getInt(model.getOperate_status(),0)){
            case 0:{//未处理
                dealStatus = getContext().getString(R.string.no);
            }break;
            case 1:{//交换完成
                dealStatus = getContext().getString(R.string.exchange_finish);
            }break;
            case 2:{//退款中
                dealStatus = getContext().getString(R.string.backing_money);
            }break;
            case 3:{//已退款
                dealStatus = getContext().getString(R.string.backed_money);
            }break;
            case 4:{//已加入包裹
                dealStatus = getContext().getString(R.string.add_package);
            }break;
            case 5:{//指定bad
                dealStatus = getContext().getString(R.string.bad_to_appoint);
            }break;
        }

        // The chosen label, possibly empty, is wrapped in format_deal_state; for example, status
        // "3" picks backed_money, and that text fills the template.
        String dealStatusStr = String.format(getContext().getString(R.string.format_deal_state),dealStatus);
        viewHolder.dealStateTextView.setText(dealStatusStr);

        return convertView;
    }

    /**
     * Holds the one image view and ten text views found at inflation, so rebinding a recycled row
     * needs no further lookups.
     */
    private class ViewHolder {
        ImageView imageView;
        TextView badNoTextView,goodsNoTextView,addDateTextView,numTextView,orderNoTextView,originMemoTextView,
        badAdviceTextView,dealDateTextView,dealStateTextView,memoTextView;
    }

}
