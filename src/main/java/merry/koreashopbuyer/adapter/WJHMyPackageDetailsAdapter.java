/*
 * Binds the goods rows inside one package: a thumbnail, the quantity, the shop price and an
 * operation description. Each text is filled into a string resource template. Rows reuse inflated
 * views through a ViewHolder stored as the view's tag, and every field is rewritten on each bind
 * so nothing carries over from a recycled row.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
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
import merry.koreashopbuyer.model.WJHPackageGoodsModel;

/**
 * 我的包裹详情适配器
 */

public class WJHMyPackageDetailsAdapter extends BaseListAdapter<WJHPackageGoodsModel> {

    public WJHMyPackageDetailsAdapter(Context context, List<WJHPackageGoodsModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only on first creation is the layout inflated and its four child views looked up and
        // cached; recycled views take the tag branch.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_wjh_package_details, null);
            viewHolder = new ViewHolder();

            viewHolder.imageView = (ImageView) ViewFinder.findView(convertView,R.id.img_ipd);
            viewHolder.numTextView = (TextView) ViewFinder.findView(convertView,R.id.tv_ipd_num);
            viewHolder.priceTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_ipd_goods_price);
            viewHolder.packageInfoTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_ipd_package_info);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WJHPackageGoodsModel model = getList().get(position);
        // This is called on each bind so a reused ImageView is pointed at this row's thumbnail,
        // with default_image passed alongside the URL.
        ImageLoader.loadImage(R.drawable.default_image,model.getGoods_thumb_img(),viewHolder.imageView);

        // format_goods_num is the same template the package list uses for its count, but here it
        // is filled with the per-goods quantity goods_num.
        String countStr = String.format(getContext().getString(R.string.format_goods_num),model.getGoods_num());
        viewHolder.numTextView.setText(countStr);
        String priceStr = String.format(getContext().getString(R.string.format_goods_price),model.getShop_price());
        viewHolder.priceTextView.setText(priceStr);

        // The model's operate_desc fills the format_package_info template, which is the row's
        // package information text.
        String packageInfo = String.format(getContext().getString(R.string.format_package_info),model.getOperate_desc());
        viewHolder.packageInfoTextView.setText(packageInfo);
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView numTextView,priceTextView,packageInfoTextView;

    }

}
