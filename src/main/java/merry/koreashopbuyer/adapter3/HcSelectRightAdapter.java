/*
 * Shows class names as filter choices. An item whose isSelect value equals "1" gets main-color
 * text and a visible iv_image; others get black text with the image hidden.
 */
package merry.koreashopbuyer.adapter3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.index.HuaChatSelectFilterListInfo;

public class HcSelectRightAdapter extends BaseQuickAdapter<HuaChatSelectFilterListInfo.HxClassArrayBean, BaseViewHolder> {

    public HcSelectRightAdapter(List<HuaChatSelectFilterListInfo.HxClassArrayBean> data) {
        super(R.layout.hc_select_right_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HuaChatSelectFilterListInfo.HxClassArrayBean item) {
        // 根据id查找控件，id值为item中的TextView
        TextView tvName = helper.getView(R.id.tv_name);
        ImageView ivImage = helper.getView(R.id.iv_image);

        tvName.setText(item.getClassName());
        //0不选择 1选择
        if ("1".equals(item.isSelect())) {
            tvName.setTextColor(getContext().getResources().getColor(R.color.main_base_color));
            ivImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the image's space in the layout, so selection does
            // not change the row's measurements.
            ivImage.setVisibility(View.INVISIBLE);
            tvName.setTextColor(getContext().getResources().getColor(R.color.text_black));
        }
    }
}
