/*
 * Renders user notices with title, reformatted time, content and a type label. Row views are
 * reused through a holder kept in the view tag.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.UserNoticeListModel;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.albetia.hhbaseutils.ViewFinder;
import com.zenvirix.hhsoftsdkkit.util.DateUtils;

public class UserNoticeAdapter extends BaseListAdapter<UserNoticeListModel> {

	public UserNoticeAdapter(Context context, List<UserNoticeListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserNoticeViewHolder holder = null;
		// The views are looked up once per inflated row and then kept in the tag for reuse.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_user_notice_list, null);
			holder = new UserNoticeViewHolder();
			holder.titleView = (TextView) ViewFinder.findView(convertView, R.id.tv_notice_title);
			holder.timeView = (TextView) ViewFinder.findView(convertView, R.id.tv_notice_time);
			holder.contentView = (TextView) ViewFinder.findView(convertView, R.id.tv_notice_content);
			holder.typeView = (TextView) ViewFinder.findView(convertView, R.id.tv_notice_type);
			convertView.setTag(holder);
		}else{
			holder = (UserNoticeViewHolder) convertView.getTag();
		}
		UserNoticeListModel messageListModel = getList().get(position);
		holder.titleView.setText(messageListModel.getTitle());
		// The stored time is parsed with the first pattern and written out with the second. The
		// dashes become dots and the seconds are dropped.
		holder.timeView.setText(DateUtils.convertFormat(messageListModel.getAdd_time(),"yyyy-MM-dd HH:mm:ss","yyyy.MM.dd HH:mm"));
		holder.contentView.setText(messageListModel.getContent());
		// Type "0" gets the system label and "1" the recharge label. For any other type, this call
		// sets no label text.
		if(messageListModel.getType().equals("0")){
			//系统消息
			holder.typeView.setText(getContext().getString(R.string.user_notice_type_system));
		}else if(messageListModel.getType().equals("1")){
			//充值消息
			holder.typeView.setText(getContext().getString(R.string.user_notice_type_recharge));
		}
		return convertView;
	}

	/**
	 * Keeps the four text views of one row between getView calls.
	 */
	private class UserNoticeViewHolder {
		TextView titleView,timeView,contentView,typeView;
	}
}
