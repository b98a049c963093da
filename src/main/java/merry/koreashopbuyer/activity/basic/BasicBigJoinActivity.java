/*
 * Hosts three fragment pages in a ViewPager under a RadioGroup tab bar, kept in sync in both
 * directions. Checking a tab moves the pager to that tab's child index, and swiping to a page
 * checks the radio button at the same index. Page titles come from a string array resource.
 */
package merry.koreashopbuyer.activity.basic;

import android.os.Message;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.zenvirix.module.index.activity.StallRecommendActivity;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.adapter.FragmentTabAdapter;
import merry.koreashopbuyer.frag.list.BuyerListFragment;
import merry.koreashopbuyer.frag.list.DesignerListFragment;

public class BasicBigJoinActivity extends BaseInitActivity {

    private ViewPager pager;
    private List<Fragment> fragments;
    private RadioGroup tabGroup;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.basic_activity_big_join, null);
        pager = (ViewPager) getViewByID(view, R.id.vp_bbj);
        tabGroup = (RadioGroup) getViewByID(view, R.id.rg_bbj_tab);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.bbj_big_join);
        setupPages();
    }

    @Override
    public void initListeners() {
        // The tab is matched to a page by its child index, so the radio buttons must be direct
        // children of the group, in page order.
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> onTabChecked(group, checkedId));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Takes the group's child at the page index, so the group needs at least as many
                // children as there are pages.
                tabGroup.check(tabGroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onTabChecked(RadioGroup group, int checkId) {
        pager.setCurrentItem(tabGroup.indexOfChild(tabGroup.findViewById(checkId)));
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }

    private void setupPages() {
        fragments = new ArrayList<>();
        String[] titles = getResources().getStringArray(R.array.bbj_pst_type);
        // The explicit indices fix the page order 0, 1, 2, which must match the tab children and
        // the title array.
        fragments.add(0, new StallRecommendActivity());
        fragments.add(1, new DesignerListFragment());
        fragments.add(2, new BuyerListFragment());
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(),
                getPageContext(), fragments,titles);
        // Setting the off-screen limit to the number of titles keeps the other pages alive while
        // swiping, so they are not rebuilt.
        pager.setOffscreenPageLimit(titles.length);
        pager.setAdapter(adapter);
        // Adds a 10dp gap between pages while swiping.
        pager.setPageMargin(DensityUtils.dip2px(getPageContext(), 10.0F));
    }
}
