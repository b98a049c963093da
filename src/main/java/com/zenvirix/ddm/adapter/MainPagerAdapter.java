package com.zenvirix.ddm.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.j;
import androidx.fragment.app.n;

import java.util.List;

/**
 * Serves a fixed list of fragments to a pager; the list is kept by reference, so later edits to it
 * show through.
 */
public class MainPagerAdapter extends n {

    private List<Fragment> fragments;

    public MainPagerAdapter(j fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment a(int position) {
        // Throws if position is outside the list; the pager should ask only for positions below
        // the size returned below.
        return fragments.get(position);
    }

    @Override
    public int b() {
        return fragments.size();
    }
}
