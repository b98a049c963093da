/*
 * Contract for a pull-to-zoom widget: it exposes its root, header and zoom views, reads styled XML
 * attributes, and reports its zoom, parallax and header-hiding modes.
 */
package merry.koreashopbuyer.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {

    public T getPullRootView();

    public View getHeaderView();

    public View getZoomView();

    void handleStyledAttributes(TypedArray localTypedArray);

    public boolean isPullToZoomEnabled();

    public boolean isZooming();

    public boolean isParallax();

    public boolean isHideHeader();

}
