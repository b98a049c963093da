/*
 * Shows full-size images in a ViewPager, one page per item, over a black background, with a column
 * of action buttons at the bottom-end corner. initValues reads the image list, the start position
 * and the placeholder id from the intent extras, then installs the adapter. The adapter makes one
 * ImageView per page, loads its big image with Glide and registers the activity as its click
 * listener, so a tap on an image reaches onClick and closes the page. Taps on action buttons are
 * passed to onFabActionClick with positions counted from 1.
 */
package com.albetia.hhbaseutils.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.albetia.hhbaseutils.model.HHFabActionModel;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 查看大图的基类：ViewPager一页一张大图，右下角一列悬浮操作按钮
 * 参数：flag_image_list 图片列表（HHSmallBigImageImp）；flag_image_position 打开时显示第几张；flag_default_image_id 默认图片
 * 子类提供操作按钮getFabActionList，处理点击onFabActionClick
 */
public abstract class BaseViewPagerActivity extends BaseInitActivity implements View.OnClickListener {
    //图片列表
    private List<HHSmallBigImageImp> imageList;
    private ViewPager viewPager;
    //悬浮操作按钮的布局
    private LinearLayout actionLayout;
    //加载中和失败时显示的图片
    private int defaultImageId;

    /**
     * 悬浮操作按钮，返回null或空列表时不显示
     */
    protected abstract List<HHFabActionModel> getFabActionList();

    /**
     * 点击了第position个悬浮操作按钮（从1起）
     */
    public abstract void onFabActionClick(int position);

    public ViewPager getViewPager() {
        return viewPager;
    }

    public List<HHSmallBigImageImp> getImageList() {
        return imageList;
    }

    @Override
    public View initView() {
        // The pager fills the frame and actionLayout is added after it, so the buttons are drawn
        // on top of the images, 15dp in from the bottom and end edges.
        FrameLayout rootView = new FrameLayout(getPageContext());
        rootView.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(getPageContext());
        viewPager.setId(View.generateViewId());
        rootView.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        actionLayout = new LinearLayout(getPageContext());
        actionLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams actionParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        int margin = DensityUtils.dip2px(getPageContext(), 15);
        actionParams.setMargins(margin, margin, margin, margin);
        rootView.addView(actionLayout, actionParams);
        return rootView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initValues() {
        // A missing list extra leaves imageList null, and the adapter then reports 0 pages. A
        // placeholder id of 0, the default, means Glide gets no placeholder or error image.
        imageList = (List<HHSmallBigImageImp>) getIntent().getSerializableExtra("flag_image_list");
        defaultImageId = getIntent().getIntExtra("flag_default_image_id", 0);
        viewPager.setAdapter(new BigImagePagerAdapter());
        // Set after setAdapter, because the pager can only move to a page once it has an adapter
        // with pages.
        viewPager.setCurrentItem(getIntent().getIntExtra("flag_image_position", 0));
        List<HHFabActionModel> actions = getFabActionList();
        // A null list adds no buttons. Each listener captures its own index, so the third button
        // calls onFabActionClick(3).
        if (actions != null) {
            for (int i = 0; i < actions.size(); i++) {
                final int index = i;
                View actionView = createActionView(i);
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onFabActionClick(index + 1);
                    }
                });
                actionLayout.addView(actionView);
            }
        }
    }

    @Override
    public void initListeners() {
    }

    /**
     * 创建第index个悬浮操作按钮：图标在上、文字在下的TextView
     */
    protected View createActionView(int index) {
        // Calls getFabActionList again for each button, so it should return the same list on every
        // call.
        HHFabActionModel model = getFabActionList().get(index);
        TextView textView = new TextView(getPageContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setText(model.getTitle());
        textView.setCompoundDrawablesWithIntrinsicBounds(0, model.getImageID(), 0, 0);
        return textView;
    }

    /**
     * 单击图片时关闭页面；子类处理自己的点击后调用super
     */
    @Override
    public void onClick(View v) {
        // Only the page ImageViews have the pager itself as parent, so this finishes the activity
        // for image taps. Subclasses that use this listener for their own views handle those
        // first.
        if (v.getParent() == viewPager) {
            finish();
        }
    }

    /**
     * 一页一张大图
     */
    private class BigImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageList == null ? 0 : imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the ImageView itself as the page key, which is why isViewFromObject compares
            // identity and destroyItem casts the key back to a View to remove it.
            ImageView imageView = new ImageView(getPageContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(BaseViewPagerActivity.this);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // 0 is taken as no placeholder, so Glide shows nothing while loading or after a
            // failure.
            if (defaultImageId != 0) {
                Glide.with(BaseViewPagerActivity.this).load(imageList.get(position).getBigImage())
                        .placeholder(defaultImageId).error(defaultImageId).into(imageView);
            } else {
                Glide.with(BaseViewPagerActivity.this).load(imageList.get(position).getBigImage()).into(imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
