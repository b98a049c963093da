/*
 * Binds the goods of a package's logistics details into list rows. Each row shows a thumbnail, the
 * goods count and memo inserted into localized format strings, and the package status name. Rows
 * whose package_goods_id is empty are set to GONE.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import merry.koreashopbuyer.util.ImageLoader;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.albetia.hhbaseutils.ViewFinder;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.constant.AppConstants;
import merry.koreashopbuyer.model.WjhMyPackageExpressDetailsGoodsListModel;

/**
 * 我的包裹-»物流详情的列表适配器
 *
 */
public class MyPackageExpressDetailsAdapter extends BaseListAdapter<WjhMyPackageExpressDetailsGoodsListModel> {

    public MyPackageExpressDetailsAdapter(Context context, List<WjhMyPackageExpressDetailsGoodsListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.wjh_activity_my_package_express_details_item, null);
            holder = new ViewHolder();
            holder.thumbImage = (ImageView) ViewFinder.findView(convertView, R.id.img_mpedi);
            holder.numText = (TextView) ViewFinder.findView(convertView, R.id.tv_mpedi_num);
            holder.stateText = (TextView) ViewFinder.findView(convertView, R.id.tv_mpedi_state);
            holder.memoText = (TextView) ViewFinder.findView(convertView, R.id.tv_mpedi_memo);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WjhMyPackageExpressDetailsGoodsListModel model = getList().get(position);

        // Visibility is set in both branches because rows are recycled, and a row hidden for one
        // item may be reused for another.
        if (TextUtils.isEmpty(model.getPackage_goods_id())) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }

        // The thumbnail loads even for hidden rows; default_image is the placeholder.
        ImageLoader.loadImage(R.drawable.default_image, model.getGoods_thumb_img(), holder.thumbImage);


        // Each format resource receives one argument here; a pattern that needs more, or a
        // conversion that does not fit the value's type, makes String.format throw.
        String numStr = String.format(getContext().getString(R.string.mped_format_num), model.getGoods_num());
        holder.numText.setText(numStr);

        String memoStr = String.format(getContext().getString(R.string.mped_format_memo), model.getGoods_memo());
        holder.memoText.setText(memoStr);

        holder.stateText.setText(model.getPackage_status_name());

        return convertView;
    }

    private class ViewHolder {
        ImageView thumbImage;
        TextView numText, stateText, memoText;
    }
}
