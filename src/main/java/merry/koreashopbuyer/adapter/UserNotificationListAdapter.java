/*
 * Lists notifications by title, reusing the article list row layout and filling only its name
 * view. A new row gets a ViewHolder stored as its tag, and recycled rows read it back, so the view
 * lookup runs once per inflated row. The title is rewritten on every call from the item at the
 * position.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.UserNotificationListModel;

public class UserNotificationListAdapter extends BaseListAdapter<UserNotificationListModel> {

    public UserNotificationListAdapter(Context context,List<UserNotificationListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(),R.layout.item_article_list, null);
            holder = new ViewHolder();
            holder.nameTextView = ViewFinder.findView(convertView,
                    R.id.tv_al_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserNotificationListModel model = getList().get(position);
        // Only the notice title is bound here.
        holder.nameTextView.setText(model.getNotice_title());
        return convertView;
    }

    private class ViewHolder {
        TextView nameTextView;
    }
}
