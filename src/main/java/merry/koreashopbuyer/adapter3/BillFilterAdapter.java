/*
 * Shows each option of a bill filter list as a single text row. BaseQuickAdapter inflates
 * bill_filter_item and calls convert once per bound item.
 */
package merry.koreashopbuyer.adapter3;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.index.BillFilterListInfo;

public class BillFilterAdapter extends BaseQuickAdapter<BillFilterListInfo.OptsBean, BaseViewHolder> {
    public BillFilterAdapter(List<BillFilterListInfo.OptsBean> data) {
        super(R.layout.bill_filter_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillFilterListInfo.OptsBean item) {
        // 根据id查找控件，id值为item中的TextView
        TextView tvName = helper.getView(R.id.tv_name);
        // Only the option's value is shown.
        tvName.setText(item.getValue());

    }
}
