/*
 * Shows image search results as rounded thumbnails, each item sized so three fit across the
 * screen.
 */
package merry.koreashopbuyer.adapter3;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.util.ImageLoader;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.ImageSearchInfo;

public class ImageSearchAdapter extends BaseQuickAdapter<ImageSearchInfo, BaseViewHolder> {

    public ImageSearchAdapter(List<ImageSearchInfo> data) {
        super(R.layout.item_img_search_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageSearchInfo item) {
        // 根据id查找控件，id值为item中的TextView
        ImageView imgIislSearch = helper.getView(R.id.img_iisl_search);


        // Width is screen width minus 40dp, split in three; height is 1.5 times width, with the
        // multiply done first. On 1080 pixels with 40dp as 120, width is 320 and height 480; a
        // width of 321 gives 963 / 2 = 481.
        int width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 40)) / 3;
        int height = width * 3 / 2;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        // RelativeLayout params replace the item view's own params on every bind.
        helper.itemView.setLayoutParams(params);

        ImageLoader.loadRoundedImage(getContext(), R.drawable.default_image_round, item.getImgUrl(), imgIislSearch);
    }

}
