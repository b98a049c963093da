/*
 * Binds building entries in a side list: image, trimmed name, and the fl_detail frame, which shows
 * only for the entry whose select field equals "1". Entries without an image URL also switch their
 * row background, white when selected and the background color otherwise.
 */
package merry.koreashopbuyer.adapter3;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.model.WjhMainBuildingListModel;

public class BrandLeftAdapter extends BaseQuickAdapter<WjhMainBuildingListModel, BaseViewHolder> {


    public BrandLeftAdapter(List<WjhMainBuildingListModel> data) {
        super(R.layout.brand_left_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WjhMainBuildingListModel item) {
        // 根据id查找控件，id值为item中的TextView
        FrameLayout flItem = helper.getView(R.id.fl_item);
        ImageView ivImage = helper.getView(R.id.iv_image);
        TextView tvName = helper.getView(R.id.tv_name);
        FrameLayout flDetail = helper.getView(R.id.fl_detail);

        ImageLoader.displayImage(getContext(), 0, item.getBuilding_img(), ivImage);
        // The name is trimmed of surrounding whitespace before display.
        tvName.setText(item.getBuilding_name().toString().trim());
        //0不选择 1选择
        if ("1".equals(item.getSelect())) {
            flDetail.setVisibility(View.VISIBLE);
            // The background is changed only when there is no image URL; rows with an image URL
            // leave it untouched.
            if (TextUtils.isEmpty(item.getBuilding_img())){
                flItem.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            }
        } else {
            flDetail.setVisibility(View.GONE);
            if (TextUtils.isEmpty(item.getBuilding_img())){
                flItem.setBackgroundColor(getContext().getResources().getColor(R.color.background));
            }
        }
    }
}
