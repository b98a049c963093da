/*
 * Click callback that reports a row position, a view type and the clicked view.
 */
package merry.koreashopbuyer.imp;

import android.view.View;

public interface AdapterViewClickSecondListener {

    /**
     * click
     */
    void adapterViewClick(int position, int viewType, View view);

}
