/*
 * Lists notifications by title only, reusing the article list row layout. Row views are reused
 * through a holder kept in the view tag.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.UserNotificationListModel;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.albetia.hhbaseutils.ViewFinder;

public class UserNotificationAdapter extends BaseListAdapter<UserNotificationListModel> {

	public UserNotificationAdapter(Context context, List<UserNotificationListModel> list) {
		super(context, list);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserNotificationViewHolder holder = null;
		if (convertView == null) {
			//公告列表布局和文章列表布局一样，直接引用
			convertView = View.inflate(getContext(), R.layout.item_article_list, null);
			holder = new UserNotificationViewHolder();
			// Only the name view of the shared article layout is used. Any other views in that
			// layout stay untouched.
			holder.nameView = (TextView) ViewFinder.findView(convertView, R.id.tv_al_name);
			convertView.setTag(holder);
		}else{
			holder = (UserNotificationViewHolder) convertView.getTag();
		}
		UserNotificationListModel model = getList().get(position);
		// The notice title is the only field shown for each item.
		holder.nameView.setText(model.getNotice_title());
		return convertView;
	}

private class UserNotificationViewHolder {
	TextView nameView;
}
	
}
