/*
 * Builds the hot-style home page in code: a row of two equal-width tabs above a ViewPager that
 * holds a group-buy list fragment and a spell-list fragment. onCreate first builds the views, then
 * setupFragments fills the pager and links it to the tabs. That order is needed because
 * setupFragments uses both the tabGroup and viewPager fields. Tab order and fragment order must
 * stay the same, because a tab's child index is used as the page index.
 */
package com.zenvirix.module.explosion.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.DensityUtils;
import com.zenvirix.ddm.adapter.MainPagerAdapter;
import com.zenvirix.hhsoftsdkkit.base.BaseTitleActivity;
import com.zenvirix.module.explosion.b.GroupBuyListFragment;
import com.zenvirix.module.explosion.b.SpellListFragment;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;

/**
 * 爆款首页：团购列表、拼单列表两个标签页。
 * 拼单列表查到状态后会把本页结果设为RESULT_OK，首页据此清除爆款入口的角标。
 */
public class ExplosionIndexActivity extends BaseTitleActivity {

    /**
     * Holds the two tabs. The index of a button inside this group is the pager page it selects.
     */
    private RadioGroup tabGroup;
    /**
     * Created in createContentView and read by setupFragments, so it is null until the content
     * view exists.
     */
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().getTitleTextView().setText(R.string.ehsl_hot_style);
        getBodyFrame().addView(createContentView());
        setupFragments();
    }

    /**
     * 顶部两个标签，下面是分页容器
     */
    private View createContentView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        tabGroup = new RadioGroup(getContext());
        tabGroup.setOrientation(RadioGroup.HORIZONTAL);
        // Width 0 with weight 1 makes both tabs share the row equally, at a fixed height of 45dp.
        tabGroup.addView(createTab(R.string.explosion_group_buy), new RadioGroup.LayoutParams(0, DensityUtils.dip2px(getContext(), 45f), 1f));
        tabGroup.addView(createTab(R.string.explosion_spell_list), new RadioGroup.LayoutParams(0, DensityUtils.dip2px(getContext(), 45f), 1f));
        layout.addView(tabGroup, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        viewPager = new ViewPager(getContext());
        // FragmentPagerAdapter needs the pager to have an id.
        viewPager.setId(View.generateViewId());
        // Height 0 with weight 1 lets the pager fill all the vertical space the tab row leaves.
        layout.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return layout;
    }

    private RadioButton createTab(int textId) {
        RadioButton button = new RadioButton(getContext());
        // Each button needs an id because RadioGroup checks buttons by id and the listeners map
        // ids back to positions.
        button.setId(View.generateViewId());
        // Removing the button drawable hides the radio circle, so only the centered text shows.
        button.setButtonDrawable(null);
        button.setGravity(Gravity.CENTER);
        button.setText(textId);
        return button;
    }

    private void setupFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new GroupBuyListFragment());
        fragments.add(new SpellListFragment());
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit equal to the page count (2) keeps both fragments alive while the user switches
        // between them.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The tab and the page follow each other both ways.
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId))));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The two listeners do not loop forever, because checking a button that is already
                // checked does not fire the change listener again.
                tabGroup.check(tabGroup.getChildAt(position).getId());
            }
        });
        // Runs after the adapter and both listeners are in place, so checking the first tab also
        // moves the pager to page 0.
        tabGroup.check(tabGroup.getChildAt(0).getId());
    }
}
