/*
 * Shows a horizontal pager of images, one inflated page per item, each sized to a fixed width and
 * height and loaded from the item's large-image address. Pages are built in instantiateItem, added
 * to the container and returned as their own key, which isViewFromObject matches by identity and
 * destroyItem removes. Tapping a page opens an image browser at that position, with clickMode
 * choosing which ImageLoader entry point is used.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.brower.model.BrowsableImage;
import merry.koreashopbuyer.util.ImageLoader;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewFinder;

/**
 * 描述: 图片分页展示适配器，点击图片打开大图浏览
 **/
public class GalleryPagerAdapter extends PagerAdapter {

    private Context context;
    private List<? extends BrowsableImage> items;
    /**
     * Only the value 1 sends taps to openImageBrowser; any other value, including the default 0,
     * goes to showImageBrowser.
     */
    private int clickMode;
    private int itemWidth = 0;
    private int itemHeight = 0;
    private int placeholderRes = R.drawable.default_image_1_1;

    public GalleryPagerAdapter(Context context, List<? extends BrowsableImage> items, int itemWidth, int itemHeight, int itemPlaceholderDrawableId) {
        super();
        this.context = context;
        this.items = items;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.placeholderRes = itemPlaceholderDrawableId;
    }
    public GalleryPagerAdapter(Context context,List<? extends BrowsableImage> items, int clickMode) {
        // Both size arguments use the screen width, so each page is a square as wide as the
        // screen; clickMode is set after the delegated constructor returns.
        this(context, items, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenWidth(context),0);
        this.clickMode = clickMode;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages instead of failing.
        return items == null ? 0 : items.size();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View layout = View.inflate(context, R.layout.view_common_item_gallery_list, null);

        ImageView photoView = (ImageView) ViewFinder.findView(layout, R.id.img_common_igl);

        BrowsableImage item = items.get(position);

        //设置图片的宽高
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        photoView.setLayoutParams(params);

        // Addresses that ImageLoader marks for direct loading go through Glide, with the
        // placeholder as both the loading and the error image; any exception thrown is only
        // printed, so one bad image does not stop the page from being built and added.
        if (ImageLoader.needsDirectLoad(item.bigImage())) {
            try {
                Glide.with(context).load(item.bigImage()).placeholder(placeholderRes).error(placeholderRes)
                .into(photoView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ImageLoader.loadImage(placeholderRes, item.bigImage(), photoView);
        }

        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (1 == clickMode){
                    ImageLoader.openImageBrowser(context, items, position,clickMode);
                }else {
                    ImageLoader.showImageBrowser(context, items, position);
                }
            }
        });

        container.addView(layout);

        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
