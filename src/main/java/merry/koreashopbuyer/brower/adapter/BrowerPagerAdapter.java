/*
 * Shows each item of the hosting BrowerBaseActivity's list as one swipeable page: a zoomable
 * image, a progress spinner and a play icon. instantiateItem inflates a page and wires the tap
 * handling. It attaches the page to the pager, then hands it to loadImage, which picks an
 * animated-GIF or still-bitmap Glide request. The item list is read from the activity once, at
 * construction. The page view itself serves as the key object that isViewFromObject and
 * destroyItem work with.
 */
package merry.koreashopbuyer.brower.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Util;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.utils.view.scaleimage.ScaleImageAttacher;
import com.albetia.utils.view.scaleimage.ScaleImageView;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.brower.model.BrowsableImage;
import merry.koreashopbuyer.brower.ui.BrowerBaseActivity;
import merry.koreashopbuyer.brower.ui.VideoPlayerActivity;
import merry.koreashopbuyer.util.ImageLoader;

public class BrowerPagerAdapter extends PagerAdapter {

    private BrowerBaseActivity activity;

    /**
     * Taken from the activity once at construction; getCount and instantiateItem read it directly,
     * so a position must stay within its size.
     */
    private List<? extends BrowsableImage> images;

    private int placeholderRes = 0;
    /**
     * When true, URLs that ImageLoader reports as GIFs load as animated GIFs; when false, every
     * item is decoded as a still bitmap.
     */
    private boolean cacheFirst = false;

    /**
     * This form leaves cacheFirst false, so GIF items show as still frames.
     */
    public BrowerPagerAdapter(BrowerBaseActivity activity, int placeholderRes) {
        this.activity = activity;
        this.images = activity.getImageList();
        this.placeholderRes = placeholderRes;
        this.cacheFirst = false;
    }

    public BrowerPagerAdapter(BrowerBaseActivity activity, int placeholderRes, boolean cacheFirst) {
        this.activity = activity;
        this.images = activity.getImageList();
        this.placeholderRes = placeholderRes;
        this.cacheFirst = cacheFirst;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This works because instantiateItem returns the inflated page view itself as the key
        // object.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BrowsableImage item = images.get(position);

        // Each page gets a fresh view inflated without a parent; it is added to the container
        // before loading starts.
        View view = View.inflate(activity, R.layout.brower_item_image_list, null);
        ScaleImageView imageView = ViewFinder.findView(view, R.id.hh_img_image_brower);
        ProgressBar bar = ViewFinder.findView(view, R.id.hh_pb_circle);
        ImageView ivPlay = ViewFinder.findView(view, R.id.iv_brower_video);
        // 单击图片
        imageView.setOnViewTapListener(new ScaleImageAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // With exit-on-tap set, a tap on a video item (type "2") opens the player with its
                // sourceImage as the "path" extra, and a tap on any other item closes the browser;
                // otherwise the tap goes to the activity's onClick.
                if (activity.isExitOnTap()) {
                    if ("2".equals(item.imageType())) {
                        Intent intent = new Intent(activity, VideoPlayerActivity.class);
                        intent.putExtra("path", item.sourceImage());
                        activity.startActivity(intent);
                    } else {
                        activity.finish();
                    }
                } else {
                    activity.onClick(view);
                }
            }
        });

        // Long-press is cleared for remote images and for videos.
        if (ImageLoader.isRemoteUrl(item.bigImage()) || "2".equals(item.imageType())) {
            imageView.setOnLongClickListener(null);
        }

        container.addView(view);

        try {
            // Anything thrown while starting the load is caught, so the page view is still
            // returned to the pager.
            loadImage(item, imageView, bar, ivPlay);
        } catch (Exception e) {

        }
        return view;
    }

    private void loadImage(final BrowsableImage item, final ScaleImageView imageView, final ProgressBar bar, final ImageView ivPlay) {
        // The placeholder is shown first; if bigImage is null nothing more is loaded and the
        // progress bar stays visible.
        imageView.setImageResource(placeholderRes);
        if (null != item.bigImage()) {
            if (cacheFirst) {
                if (ImageLoader.isGifUrl(item.bigImage())) {
                    loadGif(item.bigImage(), imageView, bar);
                } else {
                    loadBitmap(item, imageView, bar, ivPlay);
                }
            } else {
                loadBitmap(item, imageView, bar, ivPlay);
            }
        }
    }

    private void loadGif(String imgUrl, ImageView imageView, ProgressBar bar) {
        // Glide requests are only started on the main thread; called from any other thread this
        // method does nothing.
        if (Util.isOnMainThread()) {
            Glide.with(activity)
                    .asGif()
                    .load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide; the progress bar
                            // is left showing.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            bar.setVisibility(View.GONE);
                            // Returning false lets Glide still set the GIF into the view after the
                            // bar is hidden.
                            return false;
                        }
                    })
                    .into(imageView);
        }
    }

    private void loadBitmap(final BrowsableImage item, ScaleImageView imageView, final ProgressBar bar, ImageView ivPlay) {
        if (Util.isOnMainThread()) {
            Glide.with(activity)
                    .asBitmap()
                    .load(item.bigImage())
                    .thumbnail(0.1f)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            bar.setVisibility(View.GONE);
                            if (resource != null) {
                                imageView.setImageBitmap(resource);
                            }
                            // The play icon is only shown for videos, and only once a frame has
                            // loaded.
                            if ("2".equals(item.imageType())) {
                                ivPlay.setVisibility(View.VISIBLE);
                            } else {
                                ivPlay.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

}
