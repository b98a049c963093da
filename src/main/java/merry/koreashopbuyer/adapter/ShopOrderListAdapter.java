package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.ShopOrderListModel;
import com.albetia.hhbaseutils.ViewFinder;
import merry.koreashopbuyer.adapter.CommonChooseAdapter;

/**
 * Order list rows; clicks on cancel, confirm, customer memo and consignee are sent to the context
 * with the row position.
 */
public class ShopOrderListAdapter extends
		CommonChooseAdapter<ShopOrderListModel> {
	private AdapterViewClickListener clickListener;

	public ShopOrderListAdapter(Context context, List<ShopOrderListModel> list) {
		super(context, list);
		// Clicks are forwarded only when the context itself implements AdapterViewClickListener.
		if (context instanceof AdapterViewClickListener) {
			clickListener = (AdapterViewClickListener) context;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_shop_order_list, null);
			holder = new ViewHolder();
			holder.orderSn = (TextView) ViewFinder.findView(convertView,
					R.id.tv_order_sn);
			holder.consignee = (TextView) ViewFinder.findView(convertView,
					R.id.tv_order_consignee);
			holder.outTime = (TextView) ViewFinder.findView(convertView,
					R.id.tv_order_out_time);
			holder.totalMoney = (TextView) ViewFinder.findView(convertView,
					R.id.tv_order_total_money);
			holder.takeMoney = (TextView) ViewFinder.findView(convertView,
					R.id.tv_take_money);
			holder.sureTime = (TextView) ViewFinder.findView(convertView,
					R.id.tv_order_sure_time);
			holder.issueTime = (TextView) ViewFinder.findView(convertView,
					R.id.tv_order_issue_time);
			holder.outState = (TextView) ViewFinder.findView(convertView,
					R.id.tv_order_out_state);
			holder.orderState = (TextView) ViewFinder.findView(convertView,
					R.id.tv_order_state);
			holder.confirmLayout = (LinearLayout) ViewFinder.findView(
					convertView, R.id.ll_order_sure);
			holder.cancel = (TextView) ViewFinder.findView(convertView,
					R.id.tv_order_cancel);
			holder.sure = (TextView) ViewFinder.findView(convertView,
					R.id.tv_order_sure);
			holder.customerMemo = (TextView) ViewFinder.findView(convertView,
					R.id.tv_order_customer_memo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopOrderListModel model = getItems().get(position);
		holder.orderSn.setText(String.format(
				getContext().getString(R.string.order_sn),
				model.getOrder_sn()));
		holder.outTime.setText(model.getOrder_generate_time());
		holder.consignee.setText(String.format(
				getContext().getString(R.string.order_format_consignee),
				model.getConsignee()));
		// The format receives the payable fee first and the RMB figure second, so the string
		// resource's placeholders must follow that order.
		holder.totalMoney.setText(String.format(
				getContext().getString(R.string.order_total_money),
				model.getPayable_total_fees(), model.getPayable_total_fees_rmb()));
		holder.takeMoney.setText(String.format(getContext().getString(
				R.string.order_out_money), model.getTotal_fees()));
		holder.sureTime.setText(String.format(getContext().getString(
				R.string.order_foramt_sure_time), model.getUser_confirm_time()));
		holder.issueTime.setText(String.format(getContext().getString(
				R.string.order_foramt_issue_time), model.getOrder_payment_time()));
		holder.outState.setText(String.format(
				getContext().getString(R.string.order_out_state),
				model.getOut_order_status()));
		holder.orderState.setText(String.format(
				getContext().getString(R.string.order_state),
				model.getOrder_status()));
		String format = String.format(
				getContext().getString(R.string.order_format_customer_memo),
				model.getUser_memo());
		holder.customerMemo.setText(format);

		// Confirm and cancel buttons appear only while the confirm status is "0"; any other value,
		// null included, hides them.
		if ("0".equals(model.getOrder_confirm_status())) {// 未确认
			holder.confirmLayout.setVisibility(View.VISIBLE);
		} else {
			holder.confirmLayout.setVisibility(View.GONE);
		}
		// One listener serves all four views; the receiver tells them apart by the clicked view.
		PositionClickListener listener = new PositionClickListener(position);
		holder.cancel.setOnClickListener(listener);
		holder.sure.setOnClickListener(listener);
		holder.customerMemo.setOnClickListener(listener);
		holder.consignee.setOnClickListener(listener);
		return convertView;
	}

	private class PositionClickListener implements View.OnClickListener {
		public int position;

		public PositionClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			if (clickListener != null) {
				clickListener.adapterViewClick(position, view);
			}
		}
	}

	private class ViewHolder {
		TextView orderSn;
		TextView outTime;
		TextView consignee;
		TextView totalMoney;
		TextView takeMoney;
		TextView sureTime;
		TextView issueTime;
		TextView outState;
		TextView orderState;
		TextView customerMemo;
		LinearLayout confirmLayout;
		TextView cancel;
		TextView sure;
	}
}
