/*
 * Binds each goods entry of a package's express details to a list row showing its thumbnail,
 * quantity, memo and package status name. getView inflates the row layout and caches its four
 * views in a ViewHolder stored as the row's tag. Later binds reuse that holder from a recycled
 * row, so every field is rewritten on each bind.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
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
import merry.koreashopbuyer.model.WjhMyPackageExpressDetailsGoodsListModel;

public class WjhMyPackageExpressDetailsAdapter extends BaseListAdapter<WjhMyPackageExpressDetailsGoodsListModel>{
    public WjhMyPackageExpressDetailsAdapter(Context context, List<WjhMyPackageExpressDetailsGoodsListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list hands back recycled rows, so views are looked up by id only once per inflated
        // row; a recycled row's tag is always the holder stored in the branch below.
        ViewHolder holder = null;
        if(convertView == null){
            convertView = View.inflate(getContext(), R.layout.wjh_activity_my_package_express_details_item,null);
            holder = new ViewHolder();
            holder.imageView = ViewFinder.findView(convertView, R.id.img_mpedi);
            holder.numTextView = ViewFinder.findView(convertView, R.id.tv_mpedi_num);
            holder.stateTextView = ViewFinder.findView(convertView, R.id.tv_mpedi_state);
            holder.memoTextView = ViewFinder.findView(convertView, R.id.tv_mpedi_memo);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        WjhMyPackageExpressDetailsGoodsListModel model = getList().get(position);
        // An entry with an empty or null package goods id keeps its slot but its row is hidden
        // with GONE. Visibility is set in both branches because a recycled row may still carry the
        // other state.
        if(TextUtils.isEmpty(model.getPackage_goods_id())){
            convertView.setVisibility(View.GONE);
        }else{
            convertView.setVisibility(View.VISIBLE);
        }
        ImageLoader.loadImage(R.drawable.default_image, model.getGoods_thumb_img(), holder.imageView);
        String num = String.format(getContext().getString(R.string.mped_format_num), model.getGoods_num());
        holder.numTextView.setText(num);
        String memo = String.format(getContext().getString(R.string.mped_format_memo), model.getGoods_memo());
        holder.memoTextView.setText(memo);
        holder.stateTextView.setText(model.getPackage_status_name());
        return convertView;
    }
    /**
     * Caches the row's views so recycled rows skip the findView lookups.
     */
    private class ViewHolder{
        ImageView imageView;
        TextView numTextView;
        TextView stateTextView;
        TextView memoTextView;
    }
}
