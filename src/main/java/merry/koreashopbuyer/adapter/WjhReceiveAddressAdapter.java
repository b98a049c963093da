/*
 * Binds each saved receiving address to a list row: the receiver name goes through a format
 * string, the phone is shown as it is, and the province, city, district and street parts are
 * joined with no separator. getView reuses recycled rows through a ViewHolder kept in the view
 * tag, so child lookups happen once per inflated row. Every bind sets every view, so nothing from
 * an earlier address survives recycling.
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
import merry.koreashopbuyer.model.WjhReceiveModel;

public class WjhReceiveAddressAdapter extends BaseListAdapter<WjhReceiveModel> {

	public WjhReceiveAddressAdapter(Context context, List<WjhReceiveModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a freshly inflated row needs its children looked up; a recycled row brings its
		// holder back from the tag set below.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_wjh_receive_address, null);
			holder = new ViewHolder();
			holder.receiverTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_ira_name);
			holder.telTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_ira_tel);
			holder.addressTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_ira_address);
			holder.isDefaultImageView = (ImageView) ViewFinder.findView(convertView, R.id.img_ira_is_default);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		WjhReceiveModel model = getList().get(position);
		String recevieStr = String.format(getContext().getString(R.string.format_receiver), model.getConsigee());
		holder.receiverTextView.setText(recevieStr);
		holder.telTextView.setText(model.getTel());
		holder.addressTextView.setText(model.getProvince_name()+model.getCity_name()+model.getDistrict_name()+model.getAddress());
		// The comparison is written against the literal, so a null is_default counts as not
		// default. The trailing icon is set in both branches because a recycled row may still show
		// the other icon.
		if ("1".equals(model.getIs_default())) {
			holder.isDefaultImageView.setImageResource(R.drawable.address_defult);
		}else {
			holder.isDefaultImageView.setImageResource(R.drawable.arrow_right_gray);
		}
		return convertView;
	}
	
	private class ViewHolder {
		TextView 
		/**收件人*/
		receiverTextView,
		/**电话*/
		telTextView,
		/**地址*/
		addressTextView;
		/**是否是默认地址*/
		ImageView isDefaultImageView;
	}

}
