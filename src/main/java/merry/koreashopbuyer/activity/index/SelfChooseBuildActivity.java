/*
 * Shows the building-name list as two BuildingListFragment pages in a ViewPager kept in step with
 * a RadioGroup of tabs. Checking a tab moves the pager, and swiping a page checks the matching
 * tab; both directions convert by child index, so the radio buttons must be direct children of the
 * group in the same order as the fragments. createContentView has to run first because it assigns
 * both fields.
 */
package merry.koreashopbuyer.activity.index;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.ddm.adapter.MainPagerAdapter;
import com.zenvirix.hhsoftsdkkit.base.BaseTitleActivity;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.frag.shop.BuildingListFragment;

/**
 * 楼名列表，两个分页
 */
public class SelfChooseBuildActivity extends BaseTitleActivity {

    private ViewPager viewPager;
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().getTitleLayout().setBackgroundColor(getResources().getColor(R.color.main_base_color));
        getTitleBar().getLineView().setBackgroundColor(getResources().getColor(R.color.main_base_color));
        getTitleBar().getTitleView().setText(R.string.building_name_list);
        View contentView = createContentView();
        getBodyFrame().addView(contentView);
        initFragments();
        initListeners();
    }

    /**
     * 初始化内容试图
     *
     * @return 返回内容视图
     */
    private View createContentView() {
        View view = View.inflate(getContext(), R.layout.activity_self_choose_build, null);
        viewPager = findView(view, R.id.vp_ddmshop_goods);
        radioGroup = findView(view, R.id.rg_ddmshop_goods);
        return view;
    }

    /**
     * 初始化Fragment
     */
    private void initFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        // The "1" and "2" arguments are the only difference between the pages; page index 0 gets
        // "1" and index 1 gets "2".
        BuildingListFragment fragment1 = BuildingListFragment.newInstance("1");
        BuildingListFragment fragment2 = BuildingListFragment.newInstance("2");
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);

        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragmentList));
        // A limit equal to the page count, here 2, keeps both fragments alive so switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(fragmentList.size());
    }

    private void initListeners() {
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> onTabChecked(group, checkedId));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking the tab fires onTabChecked, which calls setCurrentItem with the page
                // that is already current, so no further page change follows. For example, swiping
                // to page 1 checks child 1.
                radioGroup.check(radioGroup.getChildAt(position).getId());

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onTabChecked(RadioGroup group, int checkedId) {
        // The checked id is turned back into a child index, for example the second radio button
        // gives 1, and that index is used as the page number.
        viewPager.setCurrentItem(radioGroup.indexOfChild(radioGroup.findViewById(checkedId)));
    }
}
