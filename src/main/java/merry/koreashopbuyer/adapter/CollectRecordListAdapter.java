/*
 * Binds a list of collect-record models to rows that each show one text line, the record's collect
 * title. Rows are inflated once and then reused through a holder stored in the view's tag.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.WJHGoodsCollectRecordModel;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

public class CollectRecordListAdapter extends BaseListAdapter<WJHGoodsCollectRecordModel>{

	public CollectRecordListAdapter(Context context,
			List<WJHGoodsCollectRecordModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectRecordViewHolder holder = null;
		// A null convertView means there is no row to reuse, so a new one is inflated and its
		// holder is attached with setTag. A reused row gets the holder back from getTag, so setTag
		// must stay in this branch.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_wjh_goods_collect_record, null);
			holder = new CollectRecordViewHolder();
			holder.contentView = ViewFinder.findView(convertView, R.id.tv_igcr_content);
			convertView.setTag(holder);
		}else {
			holder = (CollectRecordViewHolder) convertView.getTag();
		}
		WJHGoodsCollectRecordModel model = getItems().get(position);
		holder.contentView.setText(model.getCollect_title());
		return convertView;
	}
	
	private class CollectRecordViewHolder{
		TextView contentView;
	}

}
