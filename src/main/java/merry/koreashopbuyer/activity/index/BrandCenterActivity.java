/*
 * Builds the brand center screen. The stock title bar content is replaced by a custom top bar with
 * close and search entries. The body holds a pager of four brand and building fragments under a
 * row of radio tabs. onCreate must inflate the content before setupFragments and setupListeners,
 * because those read the viewPager and radioGroup fields that createContentView assigns. Tabs and
 * pages are kept in step both ways: checking a tab moves the pager, and swiping the pager checks
 * the matching tab.
 */
package merry.koreashopbuyer.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.ddm.adapter.MainPagerAdapter;
import com.zenvirix.hhsoftsdkkit.base.BaseTitleActivity;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.frag.shop.BrandBuildingFragment;
import merry.koreashopbuyer.frag.shop.BrandFragment;
import merry.koreashopbuyer.frag.shop.BuildingBrandFragment;
import merry.koreashopbuyer.frag.shop.BuildingIndexFragment;
import merry.koreashopbuyer.util.ClipboardUtils;

/**
 * 品牌中心
 */
public class BrandCenterActivity extends BaseTitleActivity {

    private ViewPager viewPager;
    private RadioGroup radioGroup;

    private TextView searchView;

    /**
     * 关键词
     */
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化标题元素
        getTitleBar().getContainer().removeAllViews();

        // The container was emptied on the previous line, so this custom top view becomes its only
        // child.
        getTitleBar().getContainer().addView(createTopView());
        getBodyFrame().addView(createContentView());

        setupFragments();
        setupListeners();
    }

    /**
     * 加载标题View
     */
    private View createTopView() {
        View convertView = View.inflate(getContext(), R.layout.brand_center_top, null);

        TextView tvStatusBar = findView(convertView, R.id.tv_status_bar);

        TextView bisctSearchMore = findView(convertView, R.id.tv_bisct_search_more);

        searchView = findView(convertView, R.id.tv_search_content);

        ClipboardUtils.initView(getContext(), tvStatusBar);

        ImageView iv_close = (ImageView) findView(convertView, R.id.iv_close);

        iv_close.setOnClickListener(view -> onCloseClick(view));

        // The search text and the "more" entry both open the same search screen through
        // openSearch.
        searchView.setOnClickListener(view -> onSearchClick(view));

        bisctSearchMore.setOnClickListener(view -> onSearchMoreClick(view));

        return convertView;
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onSearchClick(View view) {
        openSearch();
    }


    private void onSearchMoreClick(View view) {
        openSearch();
    }

    private void openSearch() {
        startActivity(new Intent(getContext(), BrandCenterSearchActivity.class));
    }

    /**
     * 加载内容布局
     */
    private View createContentView() {
        View convertView = View.inflate(getContext(), R.layout.activity_brand_center, null);

        viewPager = findView(convertView, R.id.vp_ddmshop_goods);
        radioGroup = findView(convertView, R.id.rg_ddmshop_goods);
        return convertView;
    }

    /**
     * 初始化Fragment
     */
    private void setupFragments() {
        List<Fragment> fragments = new ArrayList<>();
        BrandFragment fragment1 = BrandFragment.newInstance();
        BuildingBrandFragment fragment2 = BuildingBrandFragment.newInstance();
        BrandBuildingFragment fragment3 = BrandBuildingFragment.newInstance();
        BuildingIndexFragment fragment4 = BuildingIndexFragment.newInstance();

        // List order fixes page order and must match the order of the radio buttons, since both
        // listeners map an index to a child position.
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(fragment4);
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps all four fragments alive once created, because no
        // page is more than three away from another, so switching tabs never rebuilds a page.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    /**
     * 添加监听
     */
    private void setupListeners() {
        // The lambda's second argument is the checked view id, not a position, despite its name.
        radioGroup.setOnCheckedChangeListener((radioGroup, position) -> onTabChecked(radioGroup, position));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the page index to the radio child at the same index. Checking it fires
                // onTabChecked, which then asks the pager for the page it is already on.
                radioGroup.check(radioGroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 切换Tab标签
     */
    private void onTabChecked(RadioGroup group, int checkedId) {
        // checkedId is a view id, so the checked button is looked up and its child index is used.
        // For example, checking the third radio child gives index 2 and shows
        // BrandBuildingFragment.
        int cur_index = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
        viewPager.setCurrentItem(cur_index);
    }

}
