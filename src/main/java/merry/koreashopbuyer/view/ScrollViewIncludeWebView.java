/*
 * Keeps a View.OnScrollChangeListener in its own field and calls it from onScrollChanged, so
 * scroll offsets reach the listener without the platform's own listener support.
 */
package merry.koreashopbuyer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView around a WebView that reports its scrolling to a View.OnScrollChangeListener on
 * every Android version (the platform does so only from API 23).
 */
public class ScrollViewIncludeWebView extends ScrollView {

    private View.OnScrollChangeListener scrollChangeListener;

    public ScrollViewIncludeWebView(Context context) {
        super(context);
    }

    public ScrollViewIncludeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewIncludeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnScrollChangeListener(View.OnScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            // Receives this view with the new and old offsets, horizontal first.
            scrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }
}
