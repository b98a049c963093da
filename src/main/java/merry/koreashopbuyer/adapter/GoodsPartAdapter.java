/*
 * Shows each goods part as one chip of name and price. The chip has white text on red when its
 * choose flag is "1", and dark text on gray otherwise. Views are inflated only for fresh rows, and
 * the text view is cached in a holder tag.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.WjhGoodsPartModel;
import com.albetia.hhbaseutils.ViewFinder;
import merry.koreashopbuyer.adapter.CommonChooseAdapter;

/**
 * 商品部位
 */
public class GoodsPartAdapter extends CommonChooseAdapter<WjhGoodsPartModel> {

    public GoodsPartAdapter(Context context, List<WjhGoodsPartModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.wjh_item_goods_part, null);
            holder = new ViewHolder();
            holder.nameView = ViewFinder.findView(convertView,R.id.tv_igp_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WjhGoodsPartModel model = getItems().get(position);

        // Name and price are filled, in that order, into the gd_format_name_price string.
        String namePrice = String.format(getContext().getString(R.string.gd_format_name_price),model.getGoods_part_name(),model.getGoods_part_price());
        holder.nameView.setText(namePrice);

        // Putting the constant first makes a null flag count as unchosen. Both branches set the
        // text color and background, so a recycled chip is always restyled.
        if("1".equals(model.getIsChooseIgnore())){
            holder.nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            holder.nameView.setBackgroundResource(R.drawable.shape_solid_red);
        }else{
            holder.nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text1));
            holder.nameView.setBackgroundResource(R.drawable.shape_solid_gray);
        }

        return convertView;
    }

    private class ViewHolder{
        TextView nameView;
    }
}
