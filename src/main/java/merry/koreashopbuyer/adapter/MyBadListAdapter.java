/*
 * Fills each row of a list of defect records with the goods image, formatted numbers and dates,
 * the notes and a processing-status label. getView inflates a row and caches its child views in a
 * holder on first use. On every call it then rebinds each field from the model at that position.
 * Most text comes from a resource format string with one model value substituted, and the status
 * label is chosen from a numeric code.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.WJHMyBadModel;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.NumberUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

public class MyBadListAdapter extends BaseListAdapter<WJHMyBadModel> {

	public MyBadListAdapter(Context context, List<WJHMyBadModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyBadViewHolder holder = null;
		// On first use of a row, each child is looked up once and stored in the holder, so later
		// binds skip these lookups.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_wjh_my_bad,
					null);
			holder = new MyBadViewHolder();
			holder.image = ViewFinder.findView(convertView, R.id.img_imb);
			holder.badNo = ViewFinder.findView(convertView, R.id.tv_imb_bad_no);
			holder.colorSize = ViewFinder.findView(convertView,
					R.id.tv_imb_color_size);
			holder.goodsSn = ViewFinder.findView(convertView,
					R.id.tv_imb_goods_no);
			holder.addDate = ViewFinder.findView(convertView,
					R.id.tv_imb_add_date);
			holder.num = ViewFinder.findView(convertView, R.id.tv_imb_num);
			holder.orderSn = ViewFinder.findView(convertView,
					R.id.tv_imb_orde_no);
			holder.originMemo = ViewFinder.findView(convertView,
					R.id.tv_imb_origin_memo);
			holder.badAdvice = ViewFinder.findView(convertView,
					R.id.tv_imb_bad_advice);
			holder.dealDate = ViewFinder.findView(convertView,
					R.id.tv_imb_deal_date);
			holder.dealState = ViewFinder.findView(convertView,
					R.id.tv_imb_deal_state);
			holder.memo = ViewFinder.findView(convertView, R.id.tv_imb_memo);
			convertView.setTag(holder);
		} else {
			holder = (MyBadViewHolder) convertView.getTag();
		}
		WJHMyBadModel model = getItems().get(position);
		ImageLoader.display(getContext(),R.drawable.default_image ,model.getGoods_source_img(),holder.image);
		String badNoText = String.format(getContext().getString(R.string.format_bad_sn), model.getKey_id());
		holder.badNo.setText(badNoText);
		
		String goodsSnText  = String.format(getContext().getString(R.string.format_goods_number), model.getGoods_sn());
		holder.goodsSn.setText(goodsSnText);
		// The colour/size text is built from the two names. An empty result hides the view with
		// INVISIBLE, which keeps its space so the row's layout does not shift.
		String colorSizeText = ImageLoader.formatColorSize(model.getGoods_color_name(), model.getGoods_size_name());
		if (!TextUtils.isEmpty(colorSizeText)) {
			holder.colorSize.setVisibility(View.VISIBLE);
			holder.colorSize.setText(colorSizeText);
		} else {
			holder.colorSize.setVisibility(View.INVISIBLE);
		}
		String addTimeText = String.format(getContext().getString(R.string.format_add_time), model.getAdd_time());
		holder.addDate.setText(addTimeText);
		String numText = String.format(getContext().getString(R.string.format_num), model.getGoods_num());
		holder.num.setText(numText);
		String orderSnText = String.format(getContext().getString(R.string.format_order_sn), model.getInvoice_id());
		holder.orderSn.setText(orderSnText);
		holder.originMemo.setText(model.getOrder_goods_memo());
		holder.badAdvice.setText(model.getAdverse_desc());
		String dealDateText = String.format(getContext().getString(R.string.format_deal_date), model.getDeal_time());
		holder.dealDate.setText(dealDateText);
		// Starts empty, so any status code outside 0 to 5 leaves the label blank.
		String dealStateText = "";
		holder.memo.setText(model.getAdverse_memo());
		// operate_status is a string. It is parsed to an int with 0 passed as the fallback, and
		// code 0 maps to the "no" string.
		int state = NumberUtils.parseInt(model.getOperate_status(), 0);
		switch (state) {
		case 0:
			//不能瑕疵处理
			dealStateText = getContext().getString(R.string.no);
			break;
		case 1:
			//已瑕疵处理完成
			dealStateText = getContext().getString(R.string.exchange_finish);
			break;
		case 2:
			//正在办理退款中请耐心等待
			dealStateText = getContext().getString(R.string.backing_money);
			break;
		case 3:
			//已办理退货退款
			dealStateText = getContext().getString(R.string.backed_money);
			break;
		case 4:
			//已打包
			dealStateText = getContext().getString(R.string.add_package);
			break;
		case 5:
			//转交处理请选择索赔品
			dealStateText = getContext().getString(R.string.bad_to_appoint);
			break;

		default:
			break;
		}
		holder.dealState.setText(dealStateText);
		
		
		return convertView;
	}

	/**
	 * Holds the row's child views so each rebind reuses them instead of searching the layout
	 * again. One holder is created per inflated row.
	 */
	private class MyBadViewHolder {
		ImageView image;// 图片
		TextView badNo;// 瑕疵编号
		TextView colorSize;// 尺寸颜色
		TextView goodsSn;// 货号
		TextView addDate;// 添加日期
		TextView num;// 数量
		TextView orderSn;// 订单号
		TextView originMemo;// 入库备注
		TextView badAdvice;// 递交意见
		TextView dealDate;// 办理日期
		TextView dealState;// 办理状态
		TextView memo;// 备注
	}
}
