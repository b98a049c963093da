/*
 * Shows brand merchants grouped by first-spell value, printing a letter header only on the first
 * row of each run. The constructor records the first index at which each first-spell value
 * appears, and getIndexPosition looks a letter up there. showIndex decides headers by comparing a
 * row with the one before it, ignoring case.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.HashMap;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.WjhBrandMerchantListModel;

/**
 * @描述 品牌中心品牌列表
 */
public class WjhBrandCenterBrandAdapter extends BaseListAdapter<WjhBrandMerchantListModel> {

	/**
	 * Maps each first-spell string to the index of its first occurrence; it is filled only in the
	 * constructor, from the list given there.
	 */
	private HashMap<String, Integer> mIndexMap;
	
	public WjhBrandCenterBrandAdapter(Context context, List<WjhBrandMerchantListModel> list) {
		super(context, list);
		mIndexMap = new HashMap<String, Integer>();
		for (int i = 0; i < list.size(); i++) {
			WjhBrandMerchantListModel imp = list.get(i);
			// Only the first index per key is kept: for spells A, A, B the map holds A→0 and B→2.
			if (!mIndexMap.containsKey(imp.getMerchant_name_firstspell()))
				mIndexMap.put(imp.getMerchant_name_firstspell(), i);
		}
	}

	/**
	 * Position 0 always gets a header; a later row gets one only when its first spell differs,
	 * case ignored, from the previous row's. The list must already be ordered by first spell for
	 * each letter to appear just once.
	 */
	private boolean showIndex(int posi) {
		boolean show = true;
		if(posi > 0) {
			WjhBrandMerchantListModel infoImp = getList().get(posi);
			WjhBrandMerchantListModel tempImp = getList().get(posi - 1);
			if (infoImp.getMerchant_name_firstspell().equalsIgnoreCase(tempImp.getMerchant_name_firstspell()))
				show = false;
		}
		return show;
	}
	
	public int getIndexPosition(String indexLetter) {
		// Returns -1 for a letter with no entry; the lookup is an exact, case-sensitive key match.
		return mIndexMap.containsKey(indexLetter) ? mIndexMap.get(indexLetter) : -1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null) {
			convertView = View.inflate(getContext(), R.layout.wjh_item_brand_center_brand, null);
			viewHolder = new ViewHolder();
			viewHolder.firstSpellTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_bcb_first_spell);
			viewHolder.brandNameTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_bcb_name);
			
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		WjhBrandMerchantListModel model = getList().get(position);
		// Both branches set visibility because the row may be recycled from one that had the
		// opposite state.
		if(showIndex(position)) {
			viewHolder.firstSpellTextView.setVisibility(View.VISIBLE);
			viewHolder.firstSpellTextView.setText(model.getMerchant_name_firstspell());
		}
		else {
			viewHolder.firstSpellTextView.setVisibility(View.GONE);
		}
		viewHolder.brandNameTextView.setText(model.getMerchant_name());
		return convertView;
	}
	
	private class ViewHolder{
		TextView firstSpellTextView, brandNameTextView;
	}
}
