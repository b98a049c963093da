package merry.koreashopbuyer.imp;

import android.view.View;

public interface AdapterViewClickListener {

    /**
     * click
     *
     * @param position 当前的位置
     * @param view     当前
     */
    void adapterViewClick(int position, View view);

}
