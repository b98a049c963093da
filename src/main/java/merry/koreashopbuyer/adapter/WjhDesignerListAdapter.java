/*
 * Lists designers, each row showing a personal photo, real name and, when msg_no is present, a
 * formatted code line colored through WjhTextUtils. It uses the same row layout and view ids as
 * the buyer list, differing in the model type and in reading getPersonal_photo for the image.
 * getView recycles rows via a ViewHolder in the row tag and rebinds every view on each call.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import merry.koreashopbuyer.util.ImageLoader;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.constant.ConstantParam;
import merry.koreashopbuyer.model.WjhDesignerModel;
import merry.koreashopbuyer.utils.WjhTextUtils;

/**
 * @描述 设计师列表
 */
public class WjhDesignerListAdapter extends BaseListAdapter<WjhDesignerModel> {

	public WjhDesignerListAdapter(Context context, List<WjhDesignerModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null) {
			convertView = View.inflate(getContext(), R.layout.wjh_item_designer_list, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) ViewFinder.findView(convertView, R.id.img_idl_designer);
			viewHolder.nameTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_idl_designer_name);
			viewHolder.hxCodeTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_idl_hx_code);
			
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		WjhDesignerModel model = getList().get(position);
		ImageLoader.loadImage(R.drawable.default_head, model.getPersonal_photo(), viewHolder.imageView);
		viewHolder.nameTextView.setText(model.getReal_name());
		// The code line shows only for a non-empty msg_no; otherwise it is hidden and emptied so a
		// reused row carries no earlier designer's code.
		if(!TextUtils.isEmpty(model.getMsg_no())) {
			viewHolder.hxCodeTextView.setVisibility(View.VISIBLE);
			String hxCode = String.format(getContext().getString(R.string.formate_hx_code), model.getMsg_no());
			SpannableString ss = WjhTextUtils.setTextColorSpannable(hxCode
					, ContextCompat.getColor(getContext(), R.color.main_base_color), 0, 4);
			viewHolder.hxCodeTextView.setText(ss);
		}
		else {
			viewHolder.hxCodeTextView.setVisibility(View.GONE);
			viewHolder.hxCodeTextView.setText("");
		}
		return convertView;
	}
	
	/**
	 * Caches the three child views found once at inflation.
	 */
	private class ViewHolder{
		ImageView imageView;
		TextView nameTextView, hxCodeTextView;
	}

}
