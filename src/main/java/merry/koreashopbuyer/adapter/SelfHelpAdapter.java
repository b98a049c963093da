/*
 * Fills the single TextView of item_only_textview rows from SelfHelpClazz items, and displayMode
 * picks the text. Mode 0 casts each item to DateModel and shows a date, highlighting the new-goods
 * part in red when the count is positive. Mode 3 builds an HTML shop line from a comma-separated
 * name, a type-dependent discount label and a colour. Any other mode shows getName.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.SelfHelpClazz;
import merry.koreashopbuyer.model.DateModel;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.SpanUtils;
import com.albetia.hhbaseutils.ViewFinder;
import merry.koreashopbuyer.adapter.CommonChooseAdapter;

/**
 * 单行文本列表适配器，按显示模式设置文本
 * 
 */
public class SelfHelpAdapter extends CommonChooseAdapter<SelfHelpClazz> {

	/**
	 * 显示模式
	 * 
	 * 0--日期及上新数量，3--店铺名，其它--名称
	 */
	private int displayMode = 0;

	public SelfHelpAdapter(Context context, List<? extends SelfHelpClazz> items, int displayMode) {
		// The wildcard list is cast so the base class can hold it; mode 0 later requires every
		// element to be a DateModel, or the cast in getView fails.
		super(context, (List<SelfHelpClazz>) items);
		this.displayMode = displayMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelfHelpViewHolder holder = null;
		View view = null;
		if (convertView == null) {
			view = View.inflate(getContext(), R.layout.item_only_textview, null);
			holder = new SelfHelpViewHolder();
			holder.textView = (TextView) ViewFinder.findView(view, R.id.tv_only_textview);
			view.setTag(holder);
		} else {
			holder = (SelfHelpViewHolder) convertView.getTag();
			view = convertView;
		}

		switch (displayMode) {
		case 0:
			DateModel model = (DateModel) getItems().get(position);
			// The goods count is parsed with a default of 0, so a missing or non-numeric count
			// gets the plain date text.
			if (NumberUtils.parseInt(model.getGoods_count(), 0) > 0) {
				String name = String.format(getContext().getString(R.string.format_shop_name_publish_new),
						model.getAdd_time(), model.getGoods_count());
				// Red runs from the date's length plus 5 to the end of the string; with a
				// 10-character date it starts at index 15.
				holder.textView.setText(SpanUtils.highlightText(name, getContext().getResources().getColor(R.color.red), model.getAdd_time()
						.length() + 5, name.length()));
			} else {
				String name = String.format(getContext().getString(R.string.format_shop_name),
						model.getAdd_time());
				holder.textView.setText(name);
			}
			break;
		case 3:// 店铺
			String shopName = getItems().get(position).getName();
			String type = getItems().get(position).getType();
			String discountMode = "";
			// Types "1" and "2" choose their discount labels, other types leave the label empty,
			// and every type except "1" gets the second colour.
			if ("1".equals(type)) {
				discountMode = getContext().getString(R.string.text_ddm);
			} else if ("2".equals(type)) {
				discountMode = getContext().getString(R.string.text_ndm);
			}
			// One part leaves the third format argument empty and two parts fill it; three or more
			// parts set no text, so the row keeps what it showed before.
			String[] strings = shopName.split(",");
			if (strings.length == 1) {
				String name = String.format(getContext().getString(R.string.self_help_shop_name1), strings[0],
						discountMode, "", "1".equals(type) ? "#F65A81" : "#0D6FB8");
				holder.textView.setText(Html.fromHtml(name));
			} else if (strings.length == 2) {
				String name = String.format(getContext().getString(R.string.self_help_shop_name1), strings[0],
						discountMode, strings[1], "1".equals(type) ? "#F65A81" : "#0D6FB8");
				holder.textView.setText(Html.fromHtml(name));
			}
			break;
		default:
			holder.textView.setText(getItems().get(position).getName());
			break;
		}

		return view;
	}

	private class SelfHelpViewHolder {
		TextView textView;
	}

}
