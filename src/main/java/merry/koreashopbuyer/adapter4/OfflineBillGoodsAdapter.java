/*
 * Shows the goods of one offline package bill as list rows, one model per row. getView builds the
 * row layout only when no recycled view is passed in, caches its child views in a holder stored as
 * the view's tag, and then fills them from the model at that position. A row whose goods count is
 * empty collapses its root layout instead of being removed, so positions still match the backing
 * list.
 */
package merry.koreashopbuyer.adapter4;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.order.OrderPackageOfflineBillDetailsGoodsModel;
import merry.koreashopbuyer.util.ImageLoader;

/**  功能：离线包裹单详情内商品列表适配器 */
public class OfflineBillGoodsAdapter extends BaseListAdapter<OrderPackageOfflineBillDetailsGoodsModel> {

    public OfflineBillGoodsAdapter(Context context, List<OrderPackageOfflineBillDetailsGoodsModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OfflineBillGoodsViewHolder holder;
        // A recycled row already carries a holder in its tag, so child views are looked up only
        // once per inflated layout.
        if(null == convertView) {
            convertView = View.inflate(getContext(), R.layout.item_wjh_package_details, null);
            holder = new OfflineBillGoodsViewHolder();
            holder.rootLayout = (LinearLayout) ViewFinder.findView(convertView, R.id.ll_ipd_root);
            holder.goodsImage = (ImageView) ViewFinder.findView(convertView, R.id.img_ipd);
            holder.num = (TextView) ViewFinder.findView(convertView, R.id.tv_ipd_num);
            holder.price = (TextView) ViewFinder.findView(convertView, R.id.tv_ipd_goods_price);
            holder.packageInfo = (TextView) ViewFinder.findView(convertView, R.id.tv_ipd_package_info);
            holder.invoice = (TextView) ViewFinder.findView(convertView, R.id.tv_ipd_invoice);
            holder.doLayout = (LinearLayout) ViewFinder.findView(convertView, R.id.ll_ipd_do);
            convertView.setTag(holder);
        }else {
            holder = (OfflineBillGoodsViewHolder) convertView.getTag();
        }
        OrderPackageOfflineBillDetailsGoodsModel model = getList().get(position);

        // TextUtils.isEmpty treats both null and "" as empty. The visible branch must set VISIBLE
        // again because a recycled row may have been hidden by an earlier empty-count bind.
        if(!TextUtils.isEmpty(model.getGoods_num())) {
            holder.rootLayout.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(R.drawable.default_image, model.getGoods_thumb_img(), holder.goodsImage);
            String number = String.format(getContext().getString(R.string.format_goods_num), model.getGoods_num());
            holder.num.setText(number);
            String price = String.format(getContext().getString(R.string.format_goods_price), model.getShop_price());
            holder.price.setText(price);

            String info = String.format(getContext().getString(R.string.format_package_info), model.getOperate_desc());
            holder.packageInfo.setText(info);
            // The item layout is shared with other screens. Here the invoice text keeps its space
            // but shows nothing (INVISIBLE), while the action bar is removed from the layout
            // (GONE).
            holder.invoice.setVisibility(View.INVISIBLE);
            holder.doLayout.setVisibility(View.GONE);
        }else {
            // Only the root layout is collapsed, so the row's child views keep the text from their
            // last bind until a non-empty model sets them again.
            holder.rootLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * The holder is created with each new row layout and reused through the view tag, so each
     * field points at the child view of that one row.
     */
    private class OfflineBillGoodsViewHolder {
        LinearLayout rootLayout, doLayout;
        ImageView goodsImage;
        TextView num,price,packageInfo,invoice;
    }
}
