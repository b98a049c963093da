/*
 * Lets the user type a keyword, searches merchants with it and lists the matches; tapping a match
 * opens that merchant's goods list. A keyboard search action stores the trimmed keyword and moves
 * the loading view to LOADING. loadData sends the request with the stored keyword, and the
 * response callback maps the result code to a SUCCESS, FAILED or NODATA state. Results live in one
 * list that the adapter reads, and that list is refreshed in place on each search.
 */
package merry.koreashopbuyer.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.zenvirix.ddm.api.MerchantApi;
import com.zenvirix.ddm.model.ApiResult;
import com.zenvirix.hhsoftsdkkit.base.BaseLoadingActivity;
import com.zenvirix.hhsoftsdkkit.contract.LoadState;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.MainGoodsListActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.WjhShopSearchModel;
import merry.koreashopbuyer.util.ClipboardUtils;

import retrofit2.Call;

/**
 * 品牌中心搜索页
 */
public class BrandCenterSearchActivity extends BaseLoadingActivity {

    private ListView listView;
    private SelfHelpAdapter adapter;
    /**
     * 关键词
     */
    private String keyword = "";

    /**
     * Shared with the adapter. It is cleared and refilled rather than replaced, so the adapter
     * keeps seeing the current results.
     */
    private List<WjhShopSearchModel> results = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化标题元素
        getTitleBar().getContainer().removeAllViews();

        getBodyFrame().addView(createContentView());
    }


    /**
     * 加载内容布局
     */
    private View createContentView() {
        View convertView = View.inflate(getContext(), R.layout.activity_brand_center_search, null);

        listView = findView(convertView, R.id. listview);

        TextView tvStatusBar = findView(convertView, R.id.tv_status_bar);

        EditText editText = findView(convertView, R.id.et_search_content);

        ImageView iv_close = (ImageView) findView(convertView, R.id.iv_close);

        iv_close.setOnClickListener(view -> onCloseClick(view));

        // Puts the cursor in the search box as soon as the screen opens.
        editText.requestFocus();

        editText.setOnEditorActionListener((textView, i, keyEvent) -> onEditorAction(editText, textView, i, keyEvent));

        ClipboardUtils.initView(getContext(), tvStatusBar);

        ClipboardUtils.initView(getContext(), editText);

        return convertView;
    }

    private void onCloseClick(View view) {
        finish();
    }

    private boolean onEditorAction(EditText editText, TextView textView, int i, KeyEvent keyEvent) {
        // Only the keyboard's search action is handled and consumed; any other action returns
        // false and keeps its default behaviour. The keyword is stored before the state change so
        // that loadData, which reads the field, uses the new text; for example, "  abc " becomes
        // "abc".
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            keyword = editText.getText().toString().trim();
            showLoading();
            return true;
        }
        return false;
    }

    /**
     * 开始加载动画
     */
    private void showLoading() {
        getLoadingView().changeState(LoadState.LOADING);
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
        // Three callbacks are passed: one when the call is created, one with the raw response
        // string and one on failure.
        MerchantApi.searchMerchantsByKeyword(keyword,
                call -> loadBrandCenter(call),
                (call, s) -> onBrandCenterLoaded(call, s),
                (call, throwable) -> onBrandCenterError(call, throwable));
    }

    /**
     * 开始搜索品牌中心数据
     */
    private void loadBrandCenter(Call call) throws Exception {
        // Hands the request to the base class under a fixed key, so each new search registers
        // under the same name.
        putCall("getBrandCenterData", call);
    }

    /**
     * 加载品牌中心数据
     */
    private void onBrandCenterLoaded(Call call, String s) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult apiResult = new ApiResult(s);
        // Code 100 means results follow. A code of -1 is shown as a failure, and any other code is
        // shown as an empty result.
        if (100 == apiResult.code) {
            //解析
            List<WjhShopSearchModel> data = ModelParser.parseModelListIfCode("code", "result", WjhShopSearchModel.class, s, true);
            getLoadingView().changeState(LoadState.SUCCESS);
            results.clear();
            results.addAll(data);

            // The adapter is built on the first successful search only. Later searches just notify
            // it, because it holds the same results list.
            if (null == adapter) {
                adapter = new SelfHelpAdapter(getContext(), results, 3);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.setOnItemClickListener((adapterView, view, i, l) -> onResultClick(adapterView, view, i, l));

        } else if (-1 == apiResult.code) {
            getLoadingView().changeState(LoadState.FAILED);
        } else {
            getLoadingView().changeState(LoadState.NODATA);
        }
    }

    private void onResultClick(AdapterView adapterView, View view, int i, long l) {
        // The click position indexes the same results list that the adapter shows.
        WjhShopSearchModel item = results.get(i);
        if (item == null) {
            return;
        }
        Intent intent = new Intent(getContext(), MainGoodsListActivity.class);
        // The goods list receives the merchant name as its title, a mark of 7 and the merchant id.
        intent.putExtra("title", item.getMerchant_name());
        intent.putExtra("mark", 7);
        intent.putExtra("merchant_id", item.getMerchant_id());
        startActivity(intent);
    }

    /**
     * 请求品牌中心数据失败
     */
    private void onBrandCenterError(Call call, Throwable throwable) throws Exception {
        // Any transport error lands in the same FAILED state as a -1 response code.
        getLoadingView().changeState(LoadState.FAILED);
    }
}
