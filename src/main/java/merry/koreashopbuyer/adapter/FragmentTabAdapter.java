/*
 * Supplies a FragmentPagerAdapter with pages from a caller-owned list of fragments, so the page
 * count and each page come straight from that list by position; an optional array of titles,
 * matched by the same index, gives each tab its label.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 描述: Fragment分页适配器，可带标题
 **/
public class FragmentTabAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, so the caller and the adapter share one list.
     */
    private List<Fragment> fragments;
    private String[] titles;

    public FragmentTabAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public FragmentTabAdapter(FragmentManager fm, Context context, List<Fragment> fragments,String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
