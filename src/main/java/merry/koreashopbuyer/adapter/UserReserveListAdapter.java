/*
 * Lists a user's reservations; each row shows the goods image, reservation and goods numbers,
 * status, dates, price, progress count and memo, plus four tappable actions. Copying the
 * reservation id and opening the image screen are handled inside the adapter. Viewing the record
 * and checking progress are passed to an optional callback along with the row position. Each bind
 * creates new click listeners bound to the current position, and the item is read from the shared
 * list again at tap time, so the list must still hold that position when a tap arrives.
 */
package merry.koreashopbuyer.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.WjhShowImageActivity;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.UserReserveListModel;
import merry.koreashopbuyer.util.ImageLoader;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

public class UserReserveListAdapter extends BaseListAdapter<UserReserveListModel> {

	/**
	 * Null when built with the two-argument constructor, in which case taps on the record and
	 * progress actions do nothing.
	 */
	private AdapterViewClickListener listener;

	public UserReserveListAdapter(Context context,
			List<UserReserveListModel> list) {
		super(context, list);
	}

	public UserReserveListAdapter(Context context,
			List<UserReserveListModel> list, AdapterViewClickListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserReserveViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_user_reserve_list, null);
			holder = new UserReserveViewHolder();
			holder.image = ViewFinder.findView(convertView,
					R.id.iv_reserve_image);
			holder.reserveNo = ViewFinder.findView(convertView,
					R.id.tv_reserve_no);
			holder.copySn = ViewFinder.findView(convertView,
					R.id.tv_reserve_copy_sn);
			holder.state = ViewFinder
					.findView(convertView, R.id.tv_reserve_state);
			holder.goodsSn = ViewFinder.findView(convertView,
					R.id.tv_reserve_goods_sn);
			holder.colorSize = ViewFinder.findView(convertView,
					R.id.tv_reserve_color_size);
			holder.dateFirst = ViewFinder.findView(convertView,
					R.id.tv_reserve_date_first);
			holder.dateSecond = ViewFinder.findView(convertView,
					R.id.tv_reserve_date_second);
			holder.price = ViewFinder
					.findView(convertView, R.id.tv_reserve_price);
			holder.num = ViewFinder.findView(convertView, R.id.tv_reserve_num);
			holder.memo = ViewFinder
					.findView(convertView, R.id.tv_reserve_memo);
			holder.showImage = ViewFinder.findView(convertView,
					R.id.tv_reserve_show_image);
			holder.operRecord = ViewFinder.findView(convertView,
					R.id.tv_reserve_oper_record);
			holder.operUrge = ViewFinder.findView(convertView,
					R.id.tv_reserve_oper_urge);
			convertView.setTag(holder);
		} else {
			holder = (UserReserveViewHolder) convertView.getTag();
			// A reused row first falls back to the placeholder image, so the previous item's
			// picture is not left in place while the new one is requested.
			holder.image.setImageResource(R.drawable.default_image);
		}
		UserReserveListModel userReserveListModel = getItems().get(position);
		ImageLoader.display(R.drawable.default_image,
				userReserveListModel.getGoods_thumb_img(), holder.image);
		holder.reserveNo.setText(String.format(
				getContext().getString(R.string.format_reserve_no),
				userReserveListModel.getSchedule_id()));
		String schedule_state = userReserveListModel.getSchedule_state();
		// A switch on a String needs a non-null value, so schedule_state must be set. "1" and "2"
		// show the progress button, and "3" hides it.
		switch (schedule_state) {
		case "1":
			holder.state.setText(R.string.order_reserve_state_ing);
			holder.operUrge.setVisibility(View.VISIBLE);
			break;
		case "2":
			holder.state.setText(R.string.order_reserve_state_part_finish);
			holder.operUrge.setVisibility(View.VISIBLE);
			break;
		case "3":
			holder.state.setText(R.string.order_reserve_state_finish);
			holder.operUrge.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		holder.goodsSn.setText(String.format(
				getContext().getString(R.string.format_reserve_goods_no),
				userReserveListModel.getGoods_sn()));
		String str = ImageLoader.formatColorSize(userReserveListModel.getGoods_color_name(), userReserveListModel.getGoods_size_name());
		if (!TextUtils.isEmpty(str)) {
			holder.colorSize.setVisibility(View.VISIBLE);
			holder.colorSize.setText(str);
		} else {
			holder.colorSize.setVisibility(View.INVISIBLE);
		}
		holder.dateFirst.setText(String.format(
				getContext().getString(R.string.format_reserve_date_first),
				userReserveListModel.getBook_date()));
		holder.dateSecond
				.setText(String.format(
						getContext().getString(R.string.format_reserve_date_second),
						userReserveListModel.getShippment_date()));
		holder.price.setText(String.format(
				getContext().getString(R.string.format_reserve_price),
				userReserveListModel.getPrice()));
		// Shows the completed quantity over the ordered quantity; for example, complete_num 2 and
		// num 5 give "2/5".
		holder.num.setText(userReserveListModel.getComplete_num() + "/" + userReserveListModel.getNum());
		holder.memo.setText(String.format(
				getContext().getString(R.string.format_reserve_memo),
				userReserveListModel.getMemo()));
		// The image action is offered only when return_status is not "1" and goods_id is not "0".
		// The hidden cases also drop the listener, so a tap does nothing.
		if ("1".equals(userReserveListModel.getReturn_status())) {
			holder.showImage.setVisibility(View.GONE);
			holder.showImage.setOnClickListener(null);
		} else {
			if ("0".equals(userReserveListModel.getGoods_id())) {
				holder.showImage.setVisibility(View.GONE);
				holder.showImage.setOnClickListener(null);
			} else {//否则才显示点击事件
				holder.showImage.setVisibility(View.VISIBLE);
				holder.showImage.setOnClickListener(new ReserveClickListener(
						position));
			}
		}
		// These three actions get listeners on every bind regardless of state, even though
		// operUrge may be hidden by the status switch.
		holder.copySn.setOnClickListener(new ReserveClickListener(position));
		holder.operRecord.setOnClickListener(new ReserveClickListener(position));
		holder.operUrge.setOnClickListener(new ReserveClickListener(position));
		return convertView;

	}

	/**
	 * Dispatches on the id of the tapped view, so it reacts only to the four view ids below; any
	 * other view falls through without effect.
	 */
	private class ReserveClickListener implements View.OnClickListener {
		int position;

		public ReserveClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.tv_reserve_copy_sn:
				ClipboardManager systemService = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the reservation id as plain text with no label. The toast reports success
				// when the clipboard then holds a clip, and failure otherwise.
				ClipData copy = ClipData.newPlainText(null, getItems().get(position).getSchedule_id());
				systemService.setPrimaryClip(copy);
				if (systemService.hasPrimaryClip()) {
					MessageHelper.getInstance().showToast(getContext(), R.string.copy_su);
					ClipData paste = systemService.getPrimaryClip();
					ClipData.Item item = paste.getItemAt(0);
					CharSequence content = item.getText();
				}else {
					MessageHelper.getInstance().showToast(getContext(), R.string.copy_fa);
				}
				break;
			case R.id.tv_reserve_show_image:
				intent = new Intent(getContext(), WjhShowImageActivity.class);
				// isFinish is "1" when return_status is "0" and "2" otherwise. Since the button is
				// shown only when return_status is not "1", "2" is sent for values such as "2" or
				// null.
				if ("0".equals(getItems().get(position).getReturn_status())) {
					intent.putExtra("isFinish", "1");
				}else {
					intent.putExtra("isFinish", "2");
				}
				// The goods id is passed as a String extra under "goodsId".
				String data = getItems().get(position).getGoods_id();
				intent.putExtra("goodsId",data);
				getContext().startActivity(intent);
				break;
			// Both remaining actions go to the same callback, which tells them apart by the view's
			// id.
			case R.id.tv_reserve_oper_record:
				if (listener != null) {
					listener.adapterViewClick(position, v);
				}
				break;
			case R.id.tv_reserve_oper_urge:
				if (listener != null) {
					listener.adapterViewClick(position, v);
				}
				break;
				
			}
		}
	}

	private class UserReserveViewHolder {
		ImageView image;// 图片
		TextView reserveNo;// 预订编号
		TextView copySn;// 复制List_ID
		TextView state;// 预订状态
		TextView goodsSn;// 货号
		TextView colorSize;// 颜色、尺码
		TextView dateFirst;// 预订日期
		TextView dateSecond;// 发货日期
		TextView price;// 价格
		TextView num;// 数量
		TextView memo;// 备注
		TextView showImage;// 显示预添图片
		TextView operRecord;// 查看预订记录
		TextView operUrge;// 进度查询
	}

}
