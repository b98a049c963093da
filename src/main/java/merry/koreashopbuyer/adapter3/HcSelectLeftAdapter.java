/*
 * Shows category names in a left-hand selection list. An item whose isSelect is true gets a white
 * background and main-color text; others get the background color and black text.
 */
package merry.koreashopbuyer.adapter3;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.index.HcSelectList;

public class HcSelectLeftAdapter extends BaseQuickAdapter<HcSelectList, BaseViewHolder> {
    public HcSelectLeftAdapter(List<HcSelectList> data) {
        super(R.layout.hc_select_left_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HcSelectList item) {
        // 根据id查找控件，id值为item中的TextView
        TextView tvName = helper.getView(R.id.tv_name);

        tvName.setText(item.getName());
        // Both branches set both colors, so a recycled row never keeps the previous item's
        // selected look.
        if (item.isSelect()) {
            tvName.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            tvName.setTextColor(getContext().getResources().getColor(R.color.main_base_color));
        } else {
            tvName.setBackgroundColor(getContext().getResources().getColor(R.color.background));
            tvName.setTextColor(getContext().getResources().getColor(R.color.text_black));
        }
    }
}
