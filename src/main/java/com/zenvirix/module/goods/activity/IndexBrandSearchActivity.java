/*
 * Brand search screen. It swaps the standard top bar for a search bar, and merchants are only
 * requested with the keyword the user submits. initOnCreate builds that bar and marks the page as
 * SUCCESS, so no request is started here. Both submit paths, the keyboard search action and the
 * sure button, store the trimmed text in the shared keyword field, reset the page index to 1 and
 * switch to LOADING; requestData then sends that keyword. A tap on a row maps its list position,
 * minus the header count, to a brand and opens that brand's goods list.
 */
package com.zenvirix.module.goods.activity;

import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.zenvirix.ddm.api.MerchantApi;

import java.util.List;

import merry.koreashopbuyer.MainGoodsListActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.WjhBrandMerchantListModel;

import retrofit2.Call;

public class IndexBrandSearchActivity extends BaseListActivity<WjhBrandMerchantListModel> {

    private TextView backText, sureText;
    private EditText searchEdit;
    /**
     * Starts empty and is written only by the two submit paths. requestData reads it, so text
     * typed but not submitted is not searched.
     */
    private String keyword = "";

    @Override
    protected void initTitle() {
        // Clears the base class's default top views before the inflated search bar is added at the
        // end of initTitle.
        getBaseTopLayout().removeAllViews();
        View top = View.inflate(getPageContext(), R.layout.include_top_search, null);
        backText = (TextView) getViewByID(top, R.id.tv_its_back);
        sureText = (TextView) getViewByID(top, R.id.tv_its_sure);
        searchEdit = (EditText) getViewByID(top, R.id.et_its_search);
        backText.setOnClickListener(this::onBackClick);
        sureText.setOnClickListener(this::onSearchClick);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action submits. The listener returns false, so the
                // editor's own handling of the action still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SystemUtils.hideKeyboard(getPageContext(), searchEdit);
                    keyword = searchEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        keyword = "";
                    }
                    setPageIndex(1);
                    changeLoadState(HHLoadState.LOADING);
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The sure button shows only while the box holds text. INVISIBLE keeps its space,
                // so the bar's layout does not shift as text comes and goes.
                if (editable.length() > 0) {
                    sureText.setVisibility(View.VISIBLE);
                } else {
                    sureText.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The search bar gets a fixed height of 48dp, converted to pixels for the current screen
        // density.
        getBaseTopLayout().addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getPageContext(), 48.0F)));
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Same submit steps as the keyboard search action, so both paths set the keyword and page
     * index the same way.
     */
    private void onSearchClick(View view) {
        SystemUtils.hideKeyboard(getPageContext(), searchEdit);
        keyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            keyword = "";
        }
        setPageIndex(1);
        changeLoadState(HHLoadState.LOADING);
    }

    @Override
    public boolean initOnCreate() {
        initTitle();
        // Sets SUCCESS directly instead of loading, so requestData is not called here and results
        // appear only after a search.
        changeLoadState(HHLoadState.SUCCESS);
        return true;
    }

    @Override
    protected void requestData(int requestPageIndex, Consumer<Call<String>> callback) {
        // Sends only the stored keyword with fixed arguments. requestPageIndex is not passed on.
        MerchantApi.getMerchantListSimple("0", "0", "1", keyword, callback);
    }

    @Override
    protected List<WjhBrandMerchantListModel> parseList(String result) {
        return ModelParser.parseModelListIfCode("code","result",WjhBrandMerchantListModel.class,result,true);
    }

    @Override
    protected BaseAdapter createAdapter(List<WjhBrandMerchantListModel> list) {
        return new BrandCenterAdapter(getPageContext(), list);
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // With one header and five brands, positions 1 to 5 are brands. Position 0 (the header)
        // and position 6 (the footer) go to handleFooterClick instead.
        if (i < getListView().getHeaderViewsCount() || i > getDataList().size() - 1 + getListView().getHeaderViewsCount()) {
            // the click fell on a header or footer view, not on a brand item
            getListView().handleFooterClick();
            return;
        }
        Intent intent = new Intent(getPageContext(), MainGoodsListActivity.class);//跳转到品牌的商品列表。
        // Subtracting the header count turns the list position into a data index; for example,
        // position 3 with one header is brand 2.
        intent.putExtra("title", getDataList().get(i - getListView().getHeaderViewsCount()).getMerchant_name());
        intent.putExtra("mark", 7);
        intent.putExtra("merchant_id", getDataList().get(i - getListView().getHeaderViewsCount()).getMerchant_id());
        startActivity(intent);
    }
}
