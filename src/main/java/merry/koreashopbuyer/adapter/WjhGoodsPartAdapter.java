/*
 * Shows each goods part as a single text row with its name and price, styled by whether the part
 * is marked chosen. It inflates and caches the row's view, then each call to getView rebinds the
 * text and colours from the model at that position.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.WjhGoodsPartModel;

public class WjhGoodsPartAdapter extends BaseListAdapter<WjhGoodsPartModel>{
    public WjhGoodsPartAdapter(Context context, List<WjhGoodsPartModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A row is inflated only when the list has no recycled view to offer; the holder is kept
        // in the view's tag so recycled rows skip the view lookup.
        if (view == null) {
            view = View.inflate(getContext(), R.layout.wjh_item_goods_part, null);
            holder = new ViewHolder();
            holder.nameTextView = ViewFinder.findView(view,
                    R.id.tv_igp_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        WjhGoodsPartModel model = getList().get(i);
        // The format string gets the part name first and the price second, so its placeholders
        // must keep that order.
        String namePriceStr = String.format(getContext().getString(R.string.gd_format_name_price),
                model.getGoods_part_name(), model.getGoods_part_price());
        holder.nameTextView.setText(namePriceStr);
        // Only the exact string "1" gives white text on red; null or any other value gives dark
        // text on gray. Both branches set colour and background, because a recycled view still
        // carries the previous row's styling.
        if ("1".equals(model.getIsChooseIgnore())){
            holder.nameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            holder.nameTextView.setBackgroundResource(R.drawable.shape_solid_red);
        } else {
            holder.nameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text1));
            holder.nameTextView.setBackgroundResource(R.drawable.shape_solid_gray);
        }
        return view;
    }

    private class ViewHolder{
        TextView nameTextView;
    }
}
