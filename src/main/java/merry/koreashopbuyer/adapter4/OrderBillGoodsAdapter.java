/*
 * Binds the goods of an order bill to rows with a square thumbnail, a scheduled flag, a coloured
 * status, price, quantity, schedule time and memo. Rows are inflated once and reused through a
 * GoodsHolder in the view tag, and each bind overwrites every field. The flag and status come from
 * string codes compared with equals on the constant, so a null code falls into the else branch
 * instead of throwing.
 */
package merry.koreashopbuyer.adapter4;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.order.OrderBillGoodsListModel;
import merry.koreashopbuyer.util.image.ImageLoader;
import merry.koreashopbuyer.util.image.ImageRequest;

/**
 * @类名: OrderBillGoodsAdapter
 * @描述: (订单详情-商品列表)
 */
public class OrderBillGoodsAdapter extends BaseListAdapter<OrderBillGoodsListModel> {
    public OrderBillGoodsAdapter(Context context, List<OrderBillGoodsListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsHolder holder = null;
        if (null == convertView){
            holder = new GoodsHolder();
            convertView = View.inflate(getContext(), R.layout.order_bill_item_goods_list, null);
            holder.goods_img = ViewFinder.findView(convertView, R.id.iv_order_bill_goods_list_goods_img);
            holder.is_schedule = ViewFinder.findView(convertView, R.id.tv_order_bill_goods_list_is_schedule);
            holder.goods_state = ViewFinder.findView(convertView, R.id.tv_order_bill_goods_list_goods_state);
            holder.goods_price = ViewFinder.findView(convertView, R.id.tv_order_bill_goods_list_goods_price);
            holder.buy_num = ViewFinder.findView(convertView, R.id.tv_order_bill_goods_list_buy_num);
            holder.schedule_time = ViewFinder.findView(convertView, R.id.tv_order_bill_goods_list_schedule_time);
            holder.goods_memo = ViewFinder.findView(convertView, R.id.tv_order_bill_goods_list_goods_memo);
            convertView.setTag(holder);
        }else {
            holder = (GoodsHolder) convertView.getTag();
        }
        OrderBillGoodsListModel model = getList().get(position);
        // Thumbnails are requested at 70dp on both sides, converted to pixels for the device.
        int loadImageWidth = DensityUtils.dip2px(getContext(), 70);
        ImageRequest request = new ImageRequest();
        request.placeholderRes = R.drawable.default_image_1_1;
        request.url = model.getGoods_img();
        request.width = loadImageWidth;
        request.height = loadImageWidth;
        request.view = holder.goods_img;
        ImageLoader.getInstance().loadRectangle(getContext(), request);

        String isSchedule;
        // Only "1" counts as scheduled; any other value, including null or "0", shows the
        // unscheduled text.
        if ("1".equals(model.getIs_schedule())){
            isSchedule = getContext().getString(R.string.bill_is_schedule_1);
        }else {
            isSchedule = getContext().getString(R.string.bill_is_schedule_0);
        }
        // The chosen word is put into a shared label format.
        holder.is_schedule.setText(String.format(getContext().getString(R.string.bill_is_schedule), isSchedule));

        String state;
        // Status "2" gets the second-state text in the muted colour, and every other value gets
        // the first-state text in the main base colour. The colour is set in both branches so a
        // recycled row does not keep the previous colour.
        if ("2".equals(model.getGoods_state())){
            state = getContext().getString(R.string.bill_goods_state_2);
            holder.goods_state.setTextColor(ContextCompat.getColor(getContext(), R.color.black_little_text));
        }else {
            state = getContext().getString(R.string.bill_goods_state_1);
            holder.goods_state.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
        }
        holder.goods_state.setText(state);

        String pricrStr = String.format(getContext().getString(R.string.bill_format_goods_price), model.getGoods_price_rmb(), model.getGoods_price());
        // The formatted price is parsed as HTML, so markup in the format resource shows as styled
        // text. The rmb price fills the first slot and the other price the second.
        holder.goods_price.setText(Html.fromHtml(pricrStr));

        // The quantity gets a multiplication sign in front, so 2 shows as ×2.
        holder.buy_num.setText("×" + model.getBuy_num());

        String time = String.format(getContext().getString(R.string.bill_format_goods_time), model.getSchedule_time());
        // The schedule time text is also parsed as HTML before display.
        holder.schedule_time.setText(Html.fromHtml(time));

        holder.goods_memo.setText(String.format(getContext().getString(R.string.bill_goods_memo), model.getGoods_memo()));
        return convertView;
    }
    private class GoodsHolder{
        ImageView goods_img;
        TextView is_schedule;
        TextView goods_state;
        TextView goods_price;
        TextView buy_num;
        TextView schedule_time;
        TextView goods_memo;
    }
}
