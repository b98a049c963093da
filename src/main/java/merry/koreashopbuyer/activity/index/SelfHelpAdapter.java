/*
 * Binds each SelfHelpClazz item to a single-TextView row, with the text chosen by the mode fixed
 * at construction. Mode 0 reads every item as a DateModel and shows its add time, plus a
 * highlighted goods count when that count is above zero. Mode 3 splits the name on commas, adds a
 * store label picked from the type, and renders the result as HTML. Every other mode shows the
 * plain name. Rows are recycled through a ViewHolder stored in the view tag.
 */
package merry.koreashopbuyer.activity.index;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.SelfHelpClazz;
import merry.koreashopbuyer.model.DateModel;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.SpanUtils;

/**
 * 单行文字列表，按mode显示日期、店铺名或普通名称
 */
class SelfHelpAdapter extends BaseListAdapter<SelfHelpClazz> {

    /**
     * Selects the row format in getView: 0 and 3 have their own formats, and every other value
     * shows the plain name.
     */
    private int mode = 0;

    public SelfHelpAdapter(Context context, List<? extends SelfHelpClazz> modelList, int mode) {
        // The list is only read through SelfHelpClazz, but in mode 0 every element must really be
        // a DateModel, or the cast in getView fails.
        super(context, (List<SelfHelpClazz>) modelList);
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        // A new row is inflated and tagged with its holder only when there is no view to reuse; a
        // recycled view brings its holder back from the tag.
        if (convertView == null) {
            view = View.inflate(getContext(), R.layout.item_only_textview, null);
            holder = new ViewHolder();
            holder.nameView = ViewFinder.findView(view, R.id.tv_only_textview);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        switch (mode) {
            case 0:
                DateModel model = (DateModel) getList().get(position);
                // The highlight runs from add time length plus 5 to the end of the text. For
                // example, a 10-character add time starts the red span at index 15. The offset of
                // 5 depends on the wording of format_shop_name_publish_new.
                if (NumberUtils.compare(model.getGoods_count(), 0) > 0) {
                    String nameStr = String.format(getContext().getString(R.string.format_shop_name_publish_new),
                            model.getAdd_time(), model.getGoods_count());
                    holder.nameView.setText(
                            SpanUtils.highlightText(nameStr, getContext().getResources().getColor(R.color.red),
                                    model.getAdd_time().length() + 5, nameStr.length()));
                } else {
                    String nameStr = String.format(getContext().getString(R.string.format_shop_name),
                            model.getAdd_time());
                    holder.nameView.setText(nameStr);
                }
                break;
            case 3:
                String name = getList().get(position).getName();
                String type = getList().get(position).getType();
                String shopName = "";
                // Type "1" and type "2" each get a store label; any other type leaves the label
                // empty. The color argument is #F65A81 only for type "1" and #0D6FB8 otherwise.
                if ("1".equals(type)) {
                    shopName = getContext().getString(R.string.text_ddm);
                } else if ("2".equals(type)) {
                    shopName = getContext().getString(R.string.text_ndm);
                }
                // A name with one part passes an empty third argument, and a name with two parts
                // passes its second part there.
                String[] split = name.split(",");
                if (split.length == 1) {
                    String nameStr = String.format(getContext().getString(R.string.self_help_shop_name1),
                            split[0], shopName, "", "1".equals(type) ? "#F65A81" : "#0D6FB8");
                    // Html.fromHtml is needed because the format string carries markup that the
                    // color argument is placed into.
                    holder.nameView.setText(Html.fromHtml(nameStr));
                } else if (split.length == 2) {
                    String nameStr = String.format(getContext().getString(R.string.self_help_shop_name1),
                            split[0], shopName, split[1], "1".equals(type) ? "#F65A81" : "#0D6FB8");
                    holder.nameView.setText(Html.fromHtml(nameStr));
                }
                break;
            default:
                holder.nameView.setText(getList().get(position).getName());
                break;
        }
        return view;
    }

    private class ViewHolder {
        TextView nameView;
    }
}
