/*
 * Renders one of four kinds of bill record in a shared item layout, choosing the icon, texts and
 * visible views by the type passed at construction. The layout's slots take different meanings per
 * type: the name slot holds a recharge type, goods number, tracking number or change type. For
 * goods and tracking rows, a copy icon puts that number on the clipboard.
 */
package merry.koreashopbuyer.adapter3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.util.ClipboardUtils;
import merry.koreashopbuyer.util.NumberUtils;
import com.zenvirix.hhsoftsdkkit.util.DateUtils;
import merry.koreashopbuyer.model.index.BillListInfo;

public class BillListAdapter extends BaseQuickAdapter<BillListInfo, BaseViewHolder> {
    /**
     * 1、周转走账流水 2、采购流水 3、发货流水 4、佣金流水
     */
    private int type;

    public BillListAdapter(List<BillListInfo> data, int type) {
        super(R.layout.item_transfer_center_recharge, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, BillListInfo item) {
        ImageView ivImage = helper.getView(R.id.iv_image);
        TextView tvOrderNo = helper.getView(R.id.tv_name);
        ImageView ivCopy = helper.getView(R.id.iv_copy);
        TextView tvRechargeAmount = helper.getView(R.id.tv_price);
        TextView tvExchangeRateAndGoodsPrice = helper.getView(R.id.tv_single_price);
        TextView tvRechargeMemo = helper.getView(R.id.tv_total_price);
        TextView tvAddTime = helper.getView(R.id.tv_time);
        TextView tvRechargeType = helper.getView(R.id.tv_type);

        // addTime is read as seconds, or 0 when it does not parse, and multiplied by 1000 into
        // milliseconds before formatting; "90" becomes 90000 ms.
        String addTime = DateUtils.formatMillis(NumberUtils.parseLong(item.getAddTime(), Long.valueOf(0)) * 1000, "yyyy-MM-dd HH:mm");
        switch (type) {
            case 1://走账流水
                // The single-price line and copy icon are hidden, so nothing in this kind of row
                // can be copied.
                tvExchangeRateAndGoodsPrice.setVisibility(View.GONE);
                ivCopy.setVisibility(View.GONE);
                ivImage.setImageResource(R.drawable.icon_center_recharge);
                tvOrderNo.setText(item.getRechargeType());
                tvRechargeAmount.setText(item.getRechargeAmount());
                tvRechargeMemo.setText(item.getRechargeMemo());
                tvAddTime.setText(addTime);
                tvRechargeType.setText(String.format(getContext().getString(R.string.transfer_center_racharge_rate),item.getDayExchangeRate()));
                break;
            case 2://采购流水
                ivImage.setImageResource(R.drawable.icon_center_order);
                // Goods rows fill all three info lines: the name slot gets the goods number, the
                // middle line unit price with buy and completed counts, and the memo line total
                // with purchasing rate and fees.
                tvOrderNo.setText(String.format(getContext().getString(R.string.goods_sn),item.getGoodsSn()));
                tvRechargeAmount.setText(item.getTotalGoodsPrice());
                tvExchangeRateAndGoodsPrice.setText(
                        String.format(getContext().getString(R.string.bill_order_price),
                                item.getGoodsPrice(), item.getBuyNum(),
                                item.getCompletedNum()));
                tvRechargeMemo.setText(String.format(getContext().getString(R.string.bill_order_total),
                        item.getTotalGoodsPrice(),item.getPurchasingRate(),item.getPurchasingFees()));
                tvAddTime.setText(addTime);
                tvRechargeType.setText(item.getPurchaseType());
                // The lambda captures this row's item, so the copy uses the data bound in this
                // call.
                ivCopy.setOnClickListener(v -> copyGoodsSn(item, v));
                break;
            case 3://发货流水
                ivImage.setImageResource(R.drawable.icon_center_logistics);
                tvOrderNo.setText(item.getTrackingNo());
                tvRechargeAmount.setText(item.getTotalPrice());
                tvExchangeRateAndGoodsPrice.setVisibility(View.GONE);
                // Package weight, unit price and package name fill the memo line, and the type
                // slot is hidden.
                tvRechargeMemo.setText(String.format(getContext().getString(R.string.bill_logistics_info),
                        item.getPackageWeight(),item.getUnitPrice(),item.getPackageName()));
                tvAddTime.setText(addTime);
                tvRechargeType.setVisibility(View.GONE);
                ivCopy.setOnClickListener(v -> copyTrackingNo(item, v));
                break;
            case 4://佣金流水
                ivImage.setImageResource(R.drawable.icon_center_recharge);
                tvExchangeRateAndGoodsPrice.setVisibility(View.GONE);
                ivCopy.setVisibility(View.GONE);
                tvOrderNo.setText(item.getChangeType());
                tvRechargeAmount.setText(item.getChangeAmount());
                tvRechargeMemo.setText(item.getChangeMemo());
                tvAddTime.setText(addTime);
                // isIncome "0" shows the pay-out label; any other value, null included, shows
                // pay-in.
                tvRechargeType.setText("0".equals(item.getIsIncome()) ? getContext().getString(R.string.pay_out)
                        : getContext().getString(R.string.pay_in));
                break;
            default:
                break;
        }
    }

    private void copyGoodsSn(BillListInfo item, View view) {
        ClipboardUtils.copy(getContext(), item.getGoodsSn());
    }

    private void copyTrackingNo(BillListInfo item, View view) {
        ClipboardUtils.copy(getContext(), item.getTrackingNo());
    }
}
