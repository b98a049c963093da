/*
 * Shows a list of images or videos full-screen, one per ViewPager page, with a column of
 * text-and-icon buttons in the bottom-right corner. initView builds the view tree and keeps the
 * pager and button column in fields. initValues then reads the list and start position from the
 * Intent, attaches the adapter and fills the column from getFabActionModels. Button ids are list
 * positions, and getImageList and getViewPager give subclasses the state that both steps set up.
 */
package merry.koreashopbuyer.brower.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.model.HHFabActionModel;
import com.albetia.hhbaseutils.ui.BaseInitActivity;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.brower.adapter.BrowerPagerAdapter;
import merry.koreashopbuyer.brower.model.BrowsableImage;

/**
 * 浏览图片和视频的基类：ViewPager一页一项，右下角一列操作按钮。
 * 参数（见 ImageLoader.openImageBrowser）：flag_image_list 列表（BrowsableImage）；flag_image_position 打开时显示第几项。
 * 单击图片时默认关闭页面（视频则打开播放页），isExitOnTap() 返回 false 时单击交给 onClick。
 * 顶部按钮、操作按钮和单击都经 onClick 交给 onTopItemClick(控件id)，操作按钮的id是它在列表中的位置。
 */
public abstract class BrowerBaseActivity extends BaseInitActivity implements View.OnClickListener {
    //浏览的列表
    private List<BrowsableImage> imageList;
    private ViewPager viewPager;
    //操作按钮的布局
    private LinearLayout actionLayout;

    /**
     * 右下角的操作按钮，返回null或空列表时不显示
     */
    protected abstract List<HHFabActionModel> getFabActionModels();

    /**
     * 点击了顶部按钮、操作按钮或（不关闭页面时）图片
     *
     * @param id 点击的控件id
     */
    public abstract void onTopItemClick(int id);

    public ViewPager getViewPager() {
        return viewPager;
    }

    public List<BrowsableImage> getImageList() {
        return imageList;
    }

    /**
     * 单击图片是否关闭页面
     */
    public boolean isExitOnTap() {
        return true;
    }

    @Override
    public View initView() {
        FrameLayout rootView = new FrameLayout(getPageContext());
        rootView.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(getPageContext());
        // A generated id makes the pager unique in the hierarchy, which Android's view state
        // saving needs in order to restore it.
        viewPager.setId(View.generateViewId());
        rootView.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        actionLayout = new LinearLayout(getPageContext());
        actionLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams actionParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        // 15 dp is converted to pixels for this screen's density and used on all four sides, so
        // the buttons keep clear of the screen edges.
        int margin = DensityUtils.dip2px(getPageContext(), 15);
        actionParams.setMargins(margin, margin, margin, margin);
        rootView.addView(actionLayout, actionParams);
        return rootView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initValues() {
        // Uses viewPager and actionLayout, so initView must have run first or this method fails on
        // null fields. A missing extra gives an empty list, so getImageList never returns null
        // after this point.
        imageList = (List<BrowsableImage>) getIntent().getSerializableExtra("flag_image_list");
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        viewPager.setAdapter(new BrowerPagerAdapter(this, R.drawable.default_image, true));
        // Defaults to the first page, and ViewPager clamps a position beyond the last page to the
        // last page.
        viewPager.setCurrentItem(getIntent().getIntExtra("flag_image_position", 0));
        List<HHFabActionModel> actions = getFabActionModels();
        // A null list adds no buttons, and an empty list adds none either.
        if (actions != null) {
            for (int i = 0; i < actions.size(); i++) {
                HHFabActionModel model = actions.get(i);
                TextView actionView = new TextView(getPageContext());
                // The id is the index in the list, so with three actions the second button has id
                // 1 and tapping it calls onTopItemClick(1).
                actionView.setId(i);
                actionView.setGravity(Gravity.CENTER);
                actionView.setTextColor(Color.WHITE);
                actionView.setText(model.getTitle());
                // The icon goes in the top slot, so it sits above the title.
                actionView.setCompoundDrawablesWithIntrinsicBounds(0, model.getImageID(), 0, 0);
                actionView.setOnClickListener(this);
                actionLayout.addView(actionView);
            }
        }
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onClick(View v) {
        onTopItemClick(v.getId());
    }

}
