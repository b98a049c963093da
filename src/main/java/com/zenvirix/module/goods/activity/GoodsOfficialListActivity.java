/*
 * Drives a paged list of daily-new entries in the website-style listing by filling the hooks of
 * BaseListActivity. requestData fetches a page, parseList turns the response text into models,
 * createAdapter wraps them in DailyNewListAdapter, and getPageSize gives 10.
 */
package com.zenvirix.module.goods.activity;

import io.reactivex.functions.Consumer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.zenvirix.ddm.api.GoodsApi;
import com.zenvirix.module.goods.adapter.DailyNewListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.WjhDailyNewListModel;

import retrofit2.Call;

/**
 * 商品列表-官方网站风格列表
 */
public class GoodsOfficialListActivity extends BaseListActivity<WjhDailyNewListModel> {

    @Override
    protected void initTitle() {
        setPageTitle(R.string.mgl_official_website_style);
    }

    @Override
    protected void requestData(int requestPageIndex, Consumer<Call<String>> callback) {
        // The page index chosen by the base class is passed straight to the API, and the resulting
        // Call goes back through the callback.
        GoodsApi.getWebsiteDateList(requestPageIndex, callback);
    }

    @Override
    protected List<WjhDailyNewListModel> parseList(String result) {
        // Reads the model list from the "result" key of the response, with the "code" key as the
        // gate that ModelParser.parseModelListIfCode checks.
        return ModelParser.parseModelListIfCode("code","result",WjhDailyNewListModel.class,result,true);
    }

    @Override
    protected BaseAdapter createAdapter(List<WjhDailyNewListModel> list) {
        return new DailyNewListAdapter(getPageContext(), list);
    }

    @Override
    protected int getPageSize() {
        return 10;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

}
