/*
 * Sets the setup order for fragments: the parent builds the root view first, then the subclass's
 * content view is installed, then values are set, and listeners are registered last.
 */
package com.albetia.hhbaseutils.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewFragment extends BasePageFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        setBaseView(initView());
        initValues();
        initListeners();
        return rootView;
    }

}
