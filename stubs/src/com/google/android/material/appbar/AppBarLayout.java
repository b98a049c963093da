// Stand-in for AppBarLayout of Google's Material Components (com.google.android.material, served only by
// Google's own Maven repository, not reachable here). SmartRefreshLayout checks whether a CoordinatorLayout holds
// an AppBarLayout and listens to its offset; this app lays out no AppBarLayout. Only the members called.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends LinearLayout {

    /** Told the bar's vertical offset whenever it changes. */
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (OnOffsetChangedListener listener : listeners) {
            // Reports getTop() on every layout pass, while the real AppBarLayout reports its
            // scroll offset, from zero down to minus its scroll range, whenever that offset
            // changes.
            listener.onOffsetChanged(this, getTop());
        }
    }
}
