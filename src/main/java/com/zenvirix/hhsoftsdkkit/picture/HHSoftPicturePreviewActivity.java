/*
 * Chooses the picture list once in onCreate. A PagerAdapter then creates one zoomable image view
 * per page on demand and removes it when the pager discards it. The title is set once at start and
 * rewritten on every page change.
 */
package com.zenvirix.hhsoftsdkkit.picture;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.albetia.utils.view.scaleimage.ScaleImageView;
import com.bumptech.glide.Glide;
import com.albetia.utils.view.scaleimage.ScaleViewPager;
import com.zenvirix.hhsoftsdkkit.base.BaseTitleActivity;
import com.zenvirix.hhsoftsdkkit.picture.cache.PictureSelectionCache;
import com.zenvirix.hhsoftsdkkit.picture.model.PictureInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the selector's pictures full screen, zoomable, with "n/total" as the title.
 * Extras: "bottom_preview" true pages through "previewSelectList" (the selection), else through
 * the list in PictureSelectionCache, starting at "position".
 */
public class HHSoftPicturePreviewActivity extends BaseTitleActivity {
    /**
     * Never null after onCreate; both the adapter and showTitle read it.
     */
    private List<PictureInfo> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("bottom_preview", false)) {
            // The extra must hold a List of PictureInfo. The cast is unchecked, so a list of
            // another element type fails only when a page reads an item.
            images = (List<PictureInfo>) getIntent().getSerializableExtra("previewSelectList");
        } else {
            images = PictureSelectionCache.getInstance().getSelection();
        }
        if (images == null) {
            // A missing list gives an empty pager and an empty title instead of a crash.
            images = new ArrayList<>();
        }
        ViewPager pager = new ScaleViewPager(getContext());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Pages are keyed by the view itself, because instantiateItem returns the view it
                // added.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ScaleImageView imageView = new ScaleImageView(getContext());
                PictureInfo info = images.get(position);
                // An edited picture shows its edited file instead of the original path.
                Glide.with(getContext()).load(info.isEdited() ? info.getEditPath() : info.getPath()).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        getBodyFrame().addView(pager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int position = getIntent().getIntExtra("position", 0);
        // false jumps straight to the page without the scroll animation.
        pager.setCurrentItem(position, false);
        // Called directly because staying on the current page, such as position 0, raises no
        // page-selected event. Position 2 of 5 pictures shows "3/5".
        showTitle(position);
    }

    private void showTitle(int position) {
        getTitleBar().getTitleTextView().setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }
}
