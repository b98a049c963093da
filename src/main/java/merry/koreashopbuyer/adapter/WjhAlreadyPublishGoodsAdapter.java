/*
 * Lists the user's published goods, one row each with thumbnail, name, goods number, publish time,
 * price and audit status, and offers editing only for goods not yet audited. getView reuses rows
 * through a ViewHolder kept in the row tag, rewrites the text fields on every bind, and then
 * branches on the is_audit string. For status "0" it shows the edit link and attaches a
 * MyOnClickListener holding the row position. Tapping that link starts
 * WjhPublishPurchaseGoodsActivity in edit mode with that item's goods id.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import merry.koreashopbuyer.util.ImageLoader;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.WjhPublishPurchaseGoodsActivity;
import merry.koreashopbuyer.constant.ConstantParam;
import merry.koreashopbuyer.model.WjhAlreadyPublishGoodsModel;

/**
 * @描述 已发布的商品列表
 */
public class WjhAlreadyPublishGoodsAdapter extends BaseListAdapter<WjhAlreadyPublishGoodsModel> {

	public WjhAlreadyPublishGoodsAdapter(Context context, List<WjhAlreadyPublishGoodsModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_wjh_already_publish_goods, null);
			viewHolder = new ViewHolder();
			viewHolder.goodsImageView = (ImageView) ViewFinder.findView(convertView, R.id.img_wjh_iapg);
			viewHolder.goodsNameTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iapg_goods_name);
			viewHolder.goodsNoTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iapg_goods_number);
			viewHolder.publishTimeTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iapg_publish_time);
			viewHolder.goodsPriceTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iapg_goods_price);
			viewHolder.auditStatusTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iapg_audit_status);
			viewHolder.editTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iapg_edit);
			
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		WjhAlreadyPublishGoodsModel model = getList().get(position);
		
		ImageLoader.loadImage(R.drawable.default_image
				, model.getGoods_thumb_img()
				, viewHolder.goodsImageView);
		viewHolder.goodsNameTextView.setText(model.getGoods_name());
		
		String goodsNo = String.format(getContext().getString(R.string.format_goods_no_s), model.getGoods_sn());
		viewHolder.goodsNoTextView.setText(goodsNo);
		
		String publishTime = String.format(getContext().getString(R.string.format_publish_time), model.getAdd_time());
		viewHolder.publishTimeTextView.setText(publishTime);
		
		String goodsPrice = String.format(getContext().getString(R.string.format_publish_goods_price)
				, model.getGoods_price()
				, model.getGoods_price_rmb());
		viewHolder.goodsPriceTextView.setText(goodsPrice);
		
		Log.i("wu", "isAudit==" + model.getIs_audit());
		
		// The status is compared as a string, so the number 0 or a padded value would not match:
		// "0" shows the edit link, while "1" and "2" hide it and drop its listener.
		if("0".equals(model.getIs_audit())) {//未审核
			viewHolder.auditStatusTextView.setText(R.string.not_audit);
			viewHolder.editTextView.setVisibility(View.VISIBLE);
			// A new listener is made per bind so it carries this call's position; a recycled row
			// would otherwise open the goods of the item it showed before.
			viewHolder.editTextView.setOnClickListener(new MyOnClickListener(position));
		}
		else if("1".equals(model.getIs_audit())) {//审核通过
			viewHolder.auditStatusTextView.setText(R.string.audit_pass);
			viewHolder.editTextView.setVisibility(View.GONE);
			// Besides hiding the link, this detaches any listener an earlier unaudited bind put on
			// this recycled view.
			viewHolder.editTextView.setOnClickListener(null);
		}
		else if("2".equals(model.getIs_audit())) {//审核不通过
			viewHolder.auditStatusTextView.setText(R.string.audit_not_pass);
			viewHolder.editTextView.setVisibility(View.GONE);
			viewHolder.editTextView.setOnClickListener(null);
		}
		
		
		return convertView;
	}
	
	private class ViewHolder {
		ImageView goodsImageView;
		
		TextView goodsNameTextView, goodsNoTextView, publishTimeTextView, goodsPriceTextView, auditStatusTextView, editTextView;
	}
	
	/**
	 * Remembers the list position of the row it was made for and reads the item at that position
	 * only when clicked.
	 */
	private class MyOnClickListener implements View.OnClickListener {

		private int posi;
		
		public MyOnClickListener(int posi) {
			this.posi = posi;
		}
		
		@Override
		public void onClick(View v) {
			// Only the edit view's id is matched; a click from any other view falls to default and
			// does nothing.
			switch (v.getId()) {
			case R.id.tv_wjh_iapg_edit://编辑
				Intent intent = new Intent(getContext(), WjhPublishPurchaseGoodsActivity.class);
				// The editing screen gets isEdit true and the goodsId; the id is read from the
				// list at click time, so it reflects the list as it is then.
				intent.putExtra("isEdit", true);
				intent.putExtra("goodsId", getList().get(posi).getGoods_id());
				getContext().startActivity(intent);
				break;

			default:
				break;
			}
		}
		
	}
	
}
