/*
 * On creation, builds the view, installs it as the page body, then sets values and listeners, so
 * those hooks find views already inflated.
 */
package com.albetia.hhbaseutils.ui;

import android.os.Bundle;
import android.view.View;

/**
 * Activity基类，不带加载布局
 */

public abstract class BaseInitActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = initView();
        setBaseView(view);
        initValues();
        initListeners();
    }


}
