/*
 * Lists collection folders and shows each one's catalog name and add time unchanged. Row views are
 * reused through a holder kept in the view tag.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.UserGoodsCollectClipListModel;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.albetia.hhbaseutils.ViewFinder;

public class UserGoodsCollectClipAdapter extends BaseListAdapter<UserGoodsCollectClipListModel> {

	public UserGoodsCollectClipAdapter(Context context, List<UserGoodsCollectClipListModel> list) {
		super(context, list);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserGoodsCollectClipViewHolder holder = null;
		// Only a new row is inflated and searched. A recycled row gets its holder from the tag.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_user_goods_collect_clip_list, null);
			holder = new UserGoodsCollectClipViewHolder();
			holder.nameView = (TextView) ViewFinder.findView(convertView, R.id.tv_ugccl_name);
			holder.addTimeView = (TextView) ViewFinder.findView(convertView, R.id.tv_ugccl_add_time);
			convertView.setTag(holder);
		}else{
			holder = (UserGoodsCollectClipViewHolder) convertView.getTag();
		}
		UserGoodsCollectClipListModel model = getList().get(position);
		// Both texts are set on every call, so reused rows always show the current item. The time
		// string is shown without any formatting.
		holder.nameView.setText(model.getCatalog_name());
		holder.addTimeView.setText(model.getAdd_time());
		return convertView;
	}

private class UserGoodsCollectClipViewHolder {
	TextView nameView,addTimeView;
}
	
}
