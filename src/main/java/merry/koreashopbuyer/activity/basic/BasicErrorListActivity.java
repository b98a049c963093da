/*
 * Shows two error-list fragments in a ViewPager under a two-button tab bar: "my" errors at index 0
 * with load_type "0" and "new" errors at index 1 with load_type "1". The tab bar and the pager are
 * kept in sync in both directions. The top bar's add button opens the add screen with request code
 * 0. When that screen returns RESULT_OK, both fragments reload, because the new entry may appear
 * in either list.
 */
package merry.koreashopbuyer.activity.basic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.adapter.FragmentTabAdapter;
import merry.koreashopbuyer.frag.list.ErrorListFragment;

/**
 * 对外找差错
 */
public class BasicErrorListActivity extends BaseInitActivity implements 
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    private RadioGroup tabGroup;
    private ViewPager pager;
    private List<Fragment> fragments;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.basic_activity_error_list, null);
        tabGroup = (RadioGroup) getViewByID(view, R.id.rg_bel_error);
        pager = (ViewPager) getViewByID(view, R.id.vp_bel_error);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.msf_business_find_error);
        // A direct cast, so this screen throws a ClassCastException if the top view is not a
        // DefaultTopView.
        DefaultTopView topView = (DefaultTopView) getTopManager().getTopViewManager();
        topView.getMoreView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_add_white, 0, 0, 0);
        // The listener is set on the "more" container, so onClick matches the container's id, not
        // the inner text view's.
        topView.getMoreContainer().setOnClickListener(this);
        fragments = new ArrayList<>();
        // The order of adds fixes the page index: index 0 gets load_type "0" and index 1 gets "1".
        // onCheckedChanged and onPageSelected hard-code the same mapping.
        fragments.add(createFragment("0"));
        fragments.add(createFragment("1"));
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), getPageContext(), fragments);
        pager.setAdapter(adapter);
        // The off-screen limit equals the page count, so both fragments stay alive while switching
        // tabs.
        pager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    public void initListeners() {
        tabGroup.setOnCheckedChangeListener(this);
        pager.addOnPageChangeListener(this);
    }

    @Override
    public void processHandlerMsg(Message msg) {
    }

    private Fragment createFragment(String type) {
        // Each fragment gets its own Bundle holding the load_type argument.
        Fragment fragment = new ErrorListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("load_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_bel_my_error) {
            pager.setCurrentItem(0);
        } else if (checkedId == R.id.rb_bel_new_error) {
            pager.setCurrentItem(1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 0 triggers a reload; a cancelled return leaves both
        // lists as they were.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 0:
                    // The casts hold because every entry in fragments was built by createFragment.
                    ErrorListFragment fragment0 = (ErrorListFragment) fragments.get(0);
                    fragment0.loadPage();
                    ErrorListFragment fragment1 = (ErrorListFragment) fragments.get(1);
                    fragment1.loadPage();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hh_ll_top_more:
                Intent intent = new Intent(getPageContext(), BasicErrorAddActivity.class);
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 checks the "my" tab and any other page checks the "new" tab.
        tabGroup.check(position == 0 ? R.id.rb_bel_my_error : R.id.rb_bel_new_error);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
