/*
 * Lists the user's goods collection folders, each row showing the folder name and the time it was
 * added. A ViewHolder is created and tagged only when a row is inflated. Recycled rows take it
 * back from the tag, and both texts are rewritten from the item at the position each time.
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
import merry.koreashopbuyer.model.UserGoodsCollectClipListModel;

/**
 * 商品收藏夹列表适配器
 * 
 */
public class UserGoodsCollectClipListAdapter extends
		BaseListAdapter<UserGoodsCollectClipListModel> {

	public UserGoodsCollectClipListAdapter(Context context,
			List<UserGoodsCollectClipListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_user_goods_collect_clip_list, null);
			holder = new ViewHolder();
			holder.nameTextView = ViewFinder.findView(convertView,
					R.id.tv_ugccl_name);
			holder.addTimeTextView = ViewFinder.findView(convertView,
					R.id.tv_ugccl_add_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserGoodsCollectClipListModel model = getList().get(position);
		holder.nameTextView.setText(model.getCatalog_name());
		// The add time is shown as the raw string from the model, with no date reformatting.
		holder.addTimeTextView.setText(model.getAdd_time());
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView, addTimeTextView;
	}

}
