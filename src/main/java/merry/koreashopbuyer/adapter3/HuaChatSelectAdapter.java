/*
 * Binds product cards: a cover image loaded with a four-value corner array, the name, chat text,
 * price formatted with price_k, and the goods number. A copy button puts that number on the
 * clipboard.
 */
package merry.koreashopbuyer.adapter3;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenvirix.hhsoftsdkkit.util.ImageLoader;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.util.ClipboardUtils;
import merry.koreashopbuyer.model.index.HuaChatSelectListInfo;

public class HuaChatSelectAdapter extends BaseQuickAdapter<HuaChatSelectListInfo, BaseViewHolder> {

    public HuaChatSelectAdapter(List<HuaChatSelectListInfo> data) {
        super(R.layout.item_huachat_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HuaChatSelectListInfo item) {
        // 根据id查找控件，id值为item中的TextView
        ImageView ivMainGoods = helper.getView(R.id.iv_main_goods);
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        TextView tvImlGoodsName = helper.getView(R.id.tv_iml_goods_name);
        TextView tvHuachat = helper.getView(R.id.tv_huachat);
        TextView tvImlPrice = helper.getView(R.id.tv_iml_price);
        TextView tvGdGoodsNo = helper.getView(R.id.tv_gd_goods_no);
        TextView tvCopy = helper.getView(R.id.tv_copy);


        ImageLoader.loadImageWithCorners(getContext(), R.drawable.default_image_round_1_1, item.getGoodsImg(), ivMainGoods,
                new int[]{10, 10, 0, 0});
        tvImlGoodsName.setText(item.getGoodsName());
        tvHuachat.setText(item.getHuaChat());
        tvImlPrice.setText(String.format(getContext().getString(R.string.price_k), item.getGoodsPrice()));
        // Kept in a local so the click lambda copies the goods number bound in this call.
        String goodsSn = item.getGoodsSn();
        tvGdGoodsNo.setText(goodsSn);

        tvCopy.setOnClickListener(v -> {
            copyText(goodsSn, v);
        });
    }

    private void copyText(String content, View view) {
        // A null or empty goods number is copied as an empty string instead of being passed
        // through.
        ClipboardUtils.copy(getContext(), TextUtils.isEmpty(content) ? "" : content);
    }
}
