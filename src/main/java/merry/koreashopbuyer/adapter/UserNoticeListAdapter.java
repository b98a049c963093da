/*
 * Lists notices with a title, a reformatted time, the content and a type label. Row views are
 * found once per inflation and kept in a ViewHolder on the tag, and every call refills all four of
 * them from the item at the given position.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.util.DateUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.UserNoticeListModel;

/**
 * 公告列表适配器
 * 
 */
public class UserNoticeListAdapter extends BaseListAdapter<UserNoticeListModel> {

	/**
	 * 类的构造方法
	 * @param context 上下文
	 * @param list 列表
	 */
	public UserNoticeListAdapter(Context context,
			List<UserNoticeListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_user_notice_list, null);
			holder = new ViewHolder();
			holder.titleTextView = ViewFinder.findView(convertView,
					R.id.tv_notice_title);
			holder.timeTextView = ViewFinder.findView(convertView,
					R.id.tv_notice_time);
			holder.contentTextView = ViewFinder.findView(convertView,
					R.id.tv_notice_content);
			holder.typeTextView = ViewFinder.findView(convertView,
					R.id.tv_notice_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserNoticeListModel model = getList().get(position);
		holder.titleTextView.setText(model.getTitle());
		// The stored time string is parsed with the first pattern and rewritten with the second,
		// which turns the dashes into dots and drops the seconds.
		holder.timeTextView.setText(DateUtils.convertFormat(
				model.getAdd_time(), "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd HH:mm"));
		holder.contentTextView.setText(model.getContent());
		// The type code is compared as text: "0" selects the system label and "1" the recharge
		// label. Any other value leaves the type label as it already is on that row.
		if(model.getType().equals("0")){
			holder.typeTextView.setText(getContext().getString(R.string.user_notice_type_system));
		}else if(model.getType().equals("1")){
			holder.typeTextView.setText(getContext().getString(R.string.user_notice_type_recharge));
		}
		return convertView;
	}

	private class ViewHolder {
		TextView titleTextView, timeTextView, contentTextView, typeTextView;
	}

}
