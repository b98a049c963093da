/*
 * Adds a load-state view on top of the base page fragment. Once the parent has built the root
 * view, it creates a LoadingView tied to this fragment. Unless initOnCreate returns true, the
 * fragment starts in the LOADING state. Subclasses then move between states through
 * changeLoadState.
 */
package com.albetia.hhbaseutils.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.albetia.hhbaseutils.imp.HHLoadViewImp;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.widget.LoadingView;

public abstract class LoadStateFragment extends BasePageFragment implements HHLoadViewImp {
    private LoadingView loadViewManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // This has to run before any changeLoadState call, because loadViewManager is null until
        // this line runs.
        loadViewManager = new LoadingView(this, this);
        if (!initOnCreate()) {
            changeLoadState(HHLoadState.LOADING);
        }
        return rootView;
    }

    @Override
    public void changeLoadState(HHLoadState state) {
        loadViewManager.setState(state);
    }

    @Override
    public LoadingView getLoadViewManager() {
        return loadViewManager;
    }

}
