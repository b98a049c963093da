/*
 * Renders return-money records, one row per record, filling each labelled field through its own
 * resource format string and marking each row chosen or not. Rows are recycled through a
 * ViewHolder stored in the view tag. The choice mark only reads the model's isChooseIgnore flag,
 * so a choice changes by editing that flag in the list and asking the adapter to redraw, not by
 * touching the row.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.WjhReturnMoneyRecordModel;

public class WjhReturnMoneyListAdapter extends BaseListAdapter<WjhReturnMoneyRecordModel> {

	public WjhReturnMoneyListAdapter(Context context, List<WjhReturnMoneyRecordModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when there is none to reuse. The eight child views are found
		// once here and cached in the holder.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_wjh_return_money_list, null);
			holder = new ViewHolder();
			holder.chooseImageView = (ImageView) ViewFinder.findView(convertView, R.id.img_wjh_irml_choose);
			holder.orderSnTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_irml_order_sn);
			holder.goodsNameTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_irml_goods_name);
			holder.addTimeTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_irml_add_time);
			holder.tiXianTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_irml_ti_xian_time);
			holder.returnMoneyTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_irml_return_money);
			holder.isTiXianTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_irml_is_ti_xian);
			holder.memoTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_irml_memo);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		WjhReturnMoneyRecordModel model = getList().get(position);
		String orderSn = String.format(getContext().getString(R.string.format_deal_order_sn), model.getOrder_sn());
		holder.orderSnTextView.setText(orderSn);
		String goodsName = String.format(getContext().getString(R.string.format_goods_name), model.getGoods_name());
		holder.goodsNameTextView.setText(goodsName);
		String addTime = String.format(getContext().getString(R.string.format_add_time), model.getAdd_time());
		holder.addTimeTextView.setText(addTime);
		String tiXianTime = String.format(getContext().getString(R.string.format_ti_xian_time), model.getTake_time());
		holder.tiXianTextView.setText(tiXianTime);
		// The amount format takes two arguments, the return amount and then its RMB value, so its
		// format string needs two placeholders in that order.
		String returnMoney = String.format(getContext().getString(R.string.format_return_amount), model.getReturn_amount(),model.getReturn_amount_rmb());
		holder.returnMoneyTextView.setText(returnMoney);
		// Only the exact string "1" counts as taken; null or any other value shows the not-taken
		// text.
		if ("1".equals(model.getIs_take())) {
			holder.isTiXianTextView.setText(getContext().getString(R.string.already_tixian));
		}else {
			holder.isTiXianTextView.setText(getContext().getString(R.string.not_tixian));
		}
		String memo = String.format(getContext().getString(R.string.format_memo), model.getReturn_memo());
		// Both branches set the image because a recycled row may carry the other state from a
		// previous record.
		if ("1".equals(model.getIsChooseIgnore())) {
			holder.chooseImageView.setImageResource(R.drawable.shop_car_all_click);
		}else {
			holder.chooseImageView.setImageResource(R.drawable.shop_car_no_click);
		}
		holder.memoTextView.setText(memo);
		return convertView;
	}
	
	private class ViewHolder {
		TextView 
		/**订单编号*/
		orderSnTextView,
		/**商品名称*/
		goodsNameTextView,
		/**添加时间*/
		addTimeTextView,
		/**提现时间*/
		tiXianTextView,
		/**返现金额*/
		returnMoneyTextView,
		/**是否提现*/
		isTiXianTextView,
		/**备注*/
		memoTextView;
		/**是否选择*/
		ImageView chooseImageView;
	}

}
