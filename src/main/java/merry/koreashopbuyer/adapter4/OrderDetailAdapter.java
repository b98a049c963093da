/*
 * Shows the rows of a purchase order detail list: product image, numbers, prices, amounts and
 * action buttons. getView fills a recycled or newly inflated row from the model at that position,
 * showing or hiding parts according to string flags in the model. Each action view gets a click
 * listener that carries the row position and passes it, with the clicked view, to a host listener.
 * The host is only the constructor's Context, and only if that Context implements
 * AdapterViewClickListener; it tells the actions apart by the view it receives.
 */
package merry.koreashopbuyer.adapter4;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.ShopOrderDetailModel;
import merry.koreashopbuyer.util.ImageLoader;

/**
 * 功能：商家采购单详情适配器
 */
public class OrderDetailAdapter extends BaseListAdapter<ShopOrderDetailModel> {

    /**
     * Stays null when the Context does not implement the interface; clicks are then ignored.
     */
    private AdapterViewClickListener listener;

    public OrderDetailAdapter(Context context, List<ShopOrderDetailModel> list) {
        super(context, list);
        if(context instanceof AdapterViewClickListener) {
            listener = (AdapterViewClickListener) context;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderDetailViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.item_shop_order_detail, null);
            holder = new OrderDetailViewHolder();
            holder.goodsImage = (ImageView) ViewFinder.findView(convertView, R.id.iv_order_detail);
            holder.goodsSn = (TextView) ViewFinder.findView(convertView, R.id.tv_goods_sn);
            holder.goodsColorSize = (TextView) ViewFinder.findView(convertView, R.id.tv_goods_color_size);
            holder.goodsNum = (TextView) ViewFinder.findView(convertView, R.id.tv_goods_num);
            holder.goodsMemo = (TextView) ViewFinder.findView(convertView, R.id.tv_goods_memo);
            holder.track = (TextView) ViewFinder.findView(convertView, R.id.tv_isod_track);
            holder.subtotal = (TextView) ViewFinder.findView(convertView, R.id.tv_isod_subtotal);
            holder.wishMoney = (TextView) ViewFinder.findView(convertView, R.id.tv_isod_wish_money);
            holder.wishNum = (TextView) ViewFinder.findView(convertView, R.id.tv_isod_wish_num);
            holder.moneySchedule = (TextView) ViewFinder.findView(convertView, R.id.tv_isod_money_schedule);
            holder.numSchedule = (TextView) ViewFinder.findView(convertView, R.id.tv_isod_num_schedule);
            holder.money = (TextView) ViewFinder.findView(convertView, R.id.tv_isod_money);
            holder.num = (TextView) ViewFinder.findView(convertView, R.id.tv_isod_num);
            holder.wishMemo = (TextView) ViewFinder.findView(convertView, R.id.tv_isod_wish_memo);
            holder.spell = (TextView) ViewFinder.findView(convertView, R.id.tv_isod_spell);
            holder.delete = (TextView) ViewFinder.findView(convertView, R.id.tv_isod_delete);
            holder.collect = (TextView) ViewFinder.findView(convertView, R.id.tv_isod_collect);
            holder.showImg = (TextView) ViewFinder.findView(convertView, R.id.tv_isod_show_img);
            holder.shopCar = (TextView) ViewFinder.findView(convertView, R.id.tv_isod_shop_car);
            holder.goodsSelfHelp = (TextView) ViewFinder.findView(convertView, R.id.tv_goods_self_help);
            convertView.setTag(holder);
        }else {
            holder = (OrderDetailViewHolder) convertView.getTag();
        }
        ShopOrderDetailModel model = getList().get(position);
        //加载图片
        ImageLoader.displayImage(R.drawable.default_image, model.getGoods_thumb_img(), holder.goodsImage
                , DensityUtils.dip2px(getContext(), 70.0F), DensityUtils.dip2px(getContext(), 105.0F));
        //设置货号
        holder.goodsSn.setText(String.format(getContext().getString(R.string.goods_sn), model.getGoods_sn()));
        // An empty result from formatColorSize collapses the color/size line, so no blank line is
        // left in the row.
        String colorSize = ImageLoader.formatColorSize(model.getGoods_color_name(), model.getGoods_size_name());
        //设置颜色尺寸
        if(!TextUtils.isEmpty(colorSize)) {
            holder.goodsColorSize.setVisibility(View.VISIBLE);
            holder.goodsColorSize.setText(colorSize);
        }else {
            holder.goodsColorSize.setVisibility(View.GONE);
        }

        // 是1的话就显示，否则隐藏
        if ("1".equals(model.getGoods_type())) {
            // The self-help label is shown only when goods_type is exactly "1"; null or any other
            // value hides it.
            holder.goodsSelfHelp.setVisibility(View.VISIBLE);
        } else {
            holder.goodsSelfHelp.setVisibility(View.GONE);
        }

        //设置商品备注
        holder.goodsMemo.setText(String.format(getContext().getString(R.string.goods_send_car_detail), model.getGoods_dis_memo()));
        //设置单价
        String moneyWish = String.format(getContext().getString(R.string.od_format_money_wish), model.getShop_price_rmb(), model.getShop_price());
        // The prices pass through Html.fromHtml, so markup in the formatted string is rendered as
        // styled text. The subtotal at 180 is set as plain text.
        holder.wishMoney.setText(Html.fromHtml(moneyWish));

        // Planned, scheduled and bought quantities all use the same od_format_num pattern, each
        // with its own field.
        String wishNum = String.format(getContext().getString(R.string.od_format_num), model.getBuy_num());
        holder.wishNum.setText(wishNum);

        String moneySchedule = String.format(getContext().getString(R.string.od_format_money_schedule), model.getTotal_schedule_fees_rmb(), model.getTotal_schedule_fees());
        holder.moneySchedule.setText(Html.fromHtml(moneySchedule));
        String numSchedule = String.format(getContext().getString(R.string.od_format_num), model.getSchedule_num());
        holder.numSchedule.setText(numSchedule);

        String moneyTotal = String.format(getContext().getString(R.string.od_format_money), model.getTotal_shop_price_rmb(), model.getTotal_shop_price());
        holder.money.setText(Html.fromHtml(moneyTotal));
        String numTotal = String.format(getContext().getString(R.string.od_format_num), model.getAlready_buy_num());
        holder.num.setText(numTotal);
        //小计 总额 数量 备注 跟踪
        String subtotal = String.format(getContext().getString(R.string.od_format_subtotal), model.getTotal_fees_rmb(), model.getTotal_fees());
        holder.subtotal.setText(subtotal);

        String num = String.format(getContext().getString(R.string.od_format_goods_total_num), model.getTotal_num());
        holder.goodsNum.setText(num);

        String wishMemo = String.format(getContext().getString(R.string.od_format_wish_memo), model.getMemo());
        holder.wishMemo.setText(wishMemo);
        //当前物流跟踪 如果是1显示
        if ("1".equals(model.getIs_schedule()))
            holder.track.setVisibility(View.VISIBLE);
        else
            holder.track.setVisibility(View.GONE);
        // 跟踪监听
        holder.track.setOnClickListener(new OrderDetailClickListener(position));
        // 未完成时隐藏查看图片
        if ("0".equals(model.getIs_finish())) {
            // Only the value "0" hides the image button, so null or any other is_finish value
            // shows it.
            holder.showImg.setVisibility(View.GONE);
        } else {
            holder.showImg.setVisibility(View.VISIBLE);
        }
        // 是否添加进购物车
        // 商品备注不含"X"时显示放入发货车，否则隐藏
        if (!model.getGoods_dis_memo().contains("X")) {
            holder.shopCar.setVisibility(View.VISIBLE);
        } else {
            holder.shopCar.setVisibility(View.GONE);
        }
        // A new listener is set on every bind, which replaces the one on a recycled view so clicks
        // report the current position and not the row's earlier one.
        holder.spell.setOnClickListener(new OrderDetailClickListener(position));
        holder.delete.setOnClickListener(new OrderDetailClickListener(position));
        holder.collect.setOnClickListener(new OrderDetailClickListener(position));
        holder.showImg.setOnClickListener(new OrderDetailClickListener(position));
        holder.shopCar.setOnClickListener(new OrderDetailClickListener(position));
        return convertView;
    }

    private class OrderDetailViewHolder {
        ImageView goodsImage;
        TextView goodsSn, goodsColorSize,goodsNum,goodsMemo, track,goodsSelfHelp,subtotal,  wishMoney,wishNum, moneySchedule,numSchedule,money,num, wishMemo;
        TextView spell, delete, collect, showImg, shopCar;
    }

    /**
     * Holds the row position as it was when bound, and forwards the raw clicked view so the host
     * can branch on its id.
     */
    private class OrderDetailClickListener implements View.OnClickListener {
        int position;

        public OrderDetailClickListener(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View view) {
            if(listener != null)
                listener.adapterViewClick(position, view);
        }
    }
}
