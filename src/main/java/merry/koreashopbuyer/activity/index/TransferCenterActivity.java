/*
 * Shows a transfer center as four bill pages in a ViewPager kept in step with a RadioGroup of
 * tabs. Checking a tab moves the pager to the same child index, and selecting a page checks the
 * radio button at that index. The radio buttons must therefore be direct children of the group, in
 * the same order as the fragment list. createContentView must run before the listeners and
 * fragments are set up, since it assigns both fields.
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
import merry.koreashopbuyer.frag.shop.BillListFragment;
import merry.koreashopbuyer.frag.shop.BillListFragment2;
import merry.koreashopbuyer.frag.shop.BillListFragment3;
import merry.koreashopbuyer.frag.shop.RechargeBillFragment;

/**
 * 转账中心，四个分页
 */
public class TransferCenterActivity extends BaseTitleActivity {

    private ViewPager viewPager;
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().getTitleView().setText(R.string.transfer_center);
        View contentView = createContentView();
        getBodyFrame().addView(contentView);
        initListeners();
        initFragments();
    }

    /**
     * 初始化内容视图
     *
     * @return
     */
    private View createContentView() {
        View view = View.inflate(getContext(), R.layout.activity_transfer_cneter, null);
        viewPager = findView(view, R.id.vp_ddmshop_goods);
        radioGroup = findView(view, R.id.rg_ddmshop_goods);
        return view;
    }

    private void initFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        // Page order is the recharge bill first, then BillListFragment2, BillListFragment and
        // BillListFragment3. This order does not follow the class suffixes, and it must match the
        // tab order.
        Fragment fragment0 = RechargeBillFragment.newInstance();
        Fragment fragment1 = BillListFragment2.newInstance();
        Fragment fragment2 = BillListFragment.newInstance();
        Fragment fragment3 = BillListFragment3.newInstance();
        fragmentList.add(fragment0);
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragmentList));
        // A limit equal to the page count, here 4, keeps every bill page alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(fragmentList.size());
    }

    private void initListeners() {
        radioGroup.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            onTabChecked(group, checkedId);
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking the tab fires onTabChecked with the page that is already current, so no
                // further page change follows. For example, swiping to page 3 checks the fourth
                // radio button.
                radioGroup.check(radioGroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onTabChecked(RadioGroup group, int checkedId) {
        // The checked radio button's position in the group is used directly as the page index.
        viewPager.setCurrentItem(radioGroup.indexOfChild(radioGroup.findViewById(checkedId)));
    }
}
