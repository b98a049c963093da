/*
 * Binds followed-shop rows, each showing a shop name label and a last-update label. When the
 * shop's new-goods count is above zero, the name uses a different format and part of the text is
 * coloured red. Otherwise the plain name format is used. Row views are inflated once and their
 * holder is kept in the row tag for reuse.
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
import merry.koreashopbuyer.model.WJHShopCollectModel;
import merry.koreashopbuyer.utils.TurnsUtils;
import merry.koreashopbuyer.utils.WjhTextUtils;

/**
 * @des  我的关注 Shop Adapter
 */
public class WJHShopCollectAdapter extends BaseListAdapter<WJHShopCollectModel> {

    /**
     * Rows are read back through getList() in getView, so the list given here is what the rows
     * display.
     */
    public WJHShopCollectAdapter(Context context, List<WJHShopCollectModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {

            convertView = View.inflate(getContext(), R.layout.item_wjh_shop_collect, null);
            holder = new ViewHolder();

            holder.nameTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_shop_collect_name);
            holder.atLastUpdateTimeTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_shop_collect_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 获取model
        final WJHShopCollectModel model = getList().get(position);

        // 商家名特殊显示处理
        if (TurnsUtils.getInt(model.getNew_goods_count(), 0) > 0) {
            // The count arrives as a string and is converted with TurnsUtils.getInt, using 0 as
            // the fallback. Only a converted value above zero takes this branch; anything else
            // uses the plain format below.
            String nameStr = String.format(getContext().getString(R.string.format_shop_name_publish_new
            ), model.getMerchant_name(), model.getNew_goods_count());

            // The red span runs from the merchant name's length plus 5 to the end of the formatted
            // text. For example, a 4-character name colours from index 9 onward, which covers the
            // tail that format_shop_name_publish_new builds after the name.
            holder.nameTextView.setText(WjhTextUtils.setTextColorSpannable(nameStr, getContext().getResources().getColor(R.color.red)
                    , model.getMerchant_name().length() + 5, nameStr.length()));

        } else {
            // Used for shops with no new goods. Setting plain text here also drops any red span
            // left by a recycled row.
            String nameStr = String.format(getContext().getString(R.string.format_shop_name), model.getMerchant_name());
            holder.nameTextView.setText(nameStr);
        }

        // The last-update label is filled from add_time on every bind, whichever name branch ran.
        String dateStr = String.format(getContext().getString(R.string.format_last_update_time), model.getAdd_time());
        holder.atLastUpdateTimeTextView.setText(dateStr);
        return convertView;
    }

    private class ViewHolder {
        TextView nameTextView;
        TextView atLastUpdateTimeTextView;
    }

}
