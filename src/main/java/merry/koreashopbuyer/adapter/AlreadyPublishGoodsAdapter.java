/*
 * Shows each goods item the user has published, with its image, name, goods number, publish time,
 * price pair and audit status. Items still waiting for audit can be edited. getView caches the row
 * views in a holder on the view tag and rebinds them for each position; the edit button is shown
 * with a click listener only when is_audit is "0". Clicking it starts
 * WjhPublishPurchaseGoodsActivity in edit mode with that item's goods id, which is looked up from
 * the list at the moment of the click.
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

import java.util.List;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.WjhPublishPurchaseGoodsActivity;
import merry.koreashopbuyer.constant.AppConstants;
import merry.koreashopbuyer.model.WjhAlreadyPublishGoodsModel;

/**
 * 已经发布商品列表数据适配器
 */
public class AlreadyPublishGoodsAdapter extends BaseListAdapter<WjhAlreadyPublishGoodsModel> {

	public AlreadyPublishGoodsAdapter(Context context, List<WjhAlreadyPublishGoodsModel> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlreadyPublishGoodsViewHolder holder;
		// Views are looked up once when the row is inflated; recycled rows reuse the holder from
		// the tag.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_wjh_already_publish_goods, null);
			holder = new AlreadyPublishGoodsViewHolder();
			holder.goodsImage = (ImageView) ViewFinder.findView(convertView, R.id.img_wjh_iapg);
			holder.goodsName = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iapg_goods_name);
			holder.goodsNumber = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iapg_goods_number);
			holder.publishTime = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iapg_publish_time);
			holder.goodsPrice = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iapg_goods_price);
			holder.auditStatus = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iapg_audit_status);
			holder.editButton = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iapg_edit);
			convertView.setTag(holder);
		} else {
			holder = (AlreadyPublishGoodsViewHolder) convertView.getTag();
		}

		WjhAlreadyPublishGoodsModel publishGoodsModel = getList().get(position);
		// 加载图片
		ImageLoader.loadImage(R.drawable.default_image, publishGoodsModel.getGoods_thumb_img(), holder.goodsImage);
		// 设置商品名字
		holder.goodsName.setText(publishGoodsModel.getGoods_name());
		// 设置商品编号
		String goodsNumber = String.format(getContext().getString(R.string.format_goods_no_s), publishGoodsModel.getGoods_sn());
		holder.goodsNumber.setText(goodsNumber);
		// 设置发布时间
		String publishTime = String.format(getContext().getString(R.string.format_publish_time), publishGoodsModel.getAdd_time());
		holder.publishTime.setText(publishTime);
		// 设置商品价格
		String goodsPrice = String.format(getContext().getString(R.string.format_publish_goods_price), publishGoodsModel.getGoods_price(), publishGoodsModel.getGoods_price_rmb());
		holder.goodsPrice.setText(goodsPrice);
		// The audit flag is compared as a string. "0" means waiting for audit and keeps the edit
		// button, while "1" (passed) and "2" (not passed) both hide it and drop its listener. Any
		// other value, including null, sets none of these views.
		Log.i("dev", "isAudit==" + publishGoodsModel.getIs_audit());
		// 设置审核状态
		if ("0".equals(publishGoodsModel.getIs_audit())) {
			holder.auditStatus.setText(R.string.not_audit);
			holder.editButton.setVisibility(View.VISIBLE);
			// A new listener is created on each bind so that it carries the current position; a
			// recycled button therefore opens the item that is in the row now.
			holder.editButton.setOnClickListener(new AlreadyPublishGoodsClickListener(position));
		} else if ("1".equals(publishGoodsModel.getIs_audit())) {
			holder.auditStatus.setText(R.string.audit_pass);
			holder.editButton.setVisibility(View.GONE);
			// The listener is cleared because this holder's button may still carry one from an
			// earlier item that was waiting for audit.
			holder.editButton.setOnClickListener(null);
		} else if ("2".equals(publishGoodsModel.getIs_audit())) {
			holder.auditStatus.setText(R.string.audit_not_pass);
			holder.editButton.setVisibility(View.GONE);
			holder.editButton.setOnClickListener(null);
		}

		return convertView;
	}
	/**
	 * 已经发布列表点击事件监听器
	 */
	private class AlreadyPublishGoodsClickListener implements View.OnClickListener{
		/**
		 * Row position captured at bind time; the goods id is read from the list with it only when
		 * the button is clicked.
		 */
		private int position;
		
		public AlreadyPublishGoodsClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Switching on the view id lets the listener ignore clicks from any view other than
			// the edit button.
			switch (v.getId()) {
			case R.id.tv_wjh_iapg_edit:
				Intent intent = new Intent(getContext(), WjhPublishPurchaseGoodsActivity.class);
				// The extras isEdit=true and goodsId are what the publish screen receives; their
				// keys must match the ones that screen reads.
				intent.putExtra("isEdit", true);
				intent.putExtra("goodsId", getList().get(position).getGoods_id());
				getContext().startActivity(intent);
				break;

			default:
				break;
			}
		}
		
		
	}

	/**
	 * 已经发布商品列表ViewHolder
	 */
	private class AlreadyPublishGoodsViewHolder {
		TextView goodsName, // 商品名字
				goodsNumber, // 商品编号
				publishTime, // 发布时间
				goodsPrice, // 商品价格
				auditStatus, // 审核状态
				editButton;// 编辑按钮
		ImageView goodsImage; // 商品图片
	}
}
