/*
 * Pager adapter that shows one full-size, center-cropped ImageView per item and loads each item's
 * image through ImageLoader. Pages are built in instantiateItem and added to the container. The
 * view itself is the page key, so isViewFromObject compares identity and destroyItem removes that
 * same view. Taps are forwarded to an optional AdapterView listener.
 */
package com.albetia.hhbaseutils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.imp.HHImageViewPagerImp;

import java.util.List;

import merry.koreashopbuyer.util.image.ImageLoader;

/**
 * 描述：图片的viewpager的adapter类
 **/
public class ImagePagerAdapter extends PagerAdapter {
    //图片数据列表
    private List<? extends HHImageViewPagerImp> items;
    //上下文
    private Context context;
    //默认图片
    private int defaultImageResId = 0;
    //单击事件的监听器
    private AdapterView.OnItemClickListener onItemClickListener;

    public ImagePagerAdapter(List<? extends HHImageViewPagerImp> items, Context context, int defaultImageResId) {
        this.items = items;
        this.context = context;
        this.defaultImageResId = defaultImageResId;
        // Any id below 1, such as the default 0, is treated as unset, so the library's own default
        // image is used instead.
        if (defaultImageResId < 1) {
            this.defaultImageResId = R.drawable.hh_default_image;
        }
    }

    /**
     * 设置单击事件的监听器
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final ImageView imageView = new ImageView(context);
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
        imageView.setScaleType(scaleType);
        imageView.setImageResource(defaultImageResId);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(lp);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so setting it after pages already exist still
                // takes effect.
                if (onItemClickListener != null) {
                    // The adapter view argument is null and the id is 0; only the tapped ImageView
                    // and its page position carry meaning.
                    onItemClickListener.onItemClick(null, imageView, position, 0);
                }
            }
        });
        // The default drawable is set both directly and as the loader's placeholder, so it shows
        // until the item's image arrives.
        ImageLoader.Builder.of(imageView, items.get(position).getDefaultImage()).setPlaceholder(defaultImageResId).start();
        container.addView(imageView);
        return imageView;
    }
}
