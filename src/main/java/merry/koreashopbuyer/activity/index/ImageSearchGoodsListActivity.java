/*
 * Lists goods that match an image in a paged three-column grid and opens a goods detail screen for
 * a tapped item. The image path and a score flag come from the launching Intent. onCreate turns
 * the flag into a threshold string, and setLoadState sends the path, threshold, page index and
 * page size of 10 to ImageSearchApi for each page. Response codes set the loading view: 100 shows
 * results, 101 shows no data with a tap to retry, and other codes or failures show an error.
 */
package merry.koreashopbuyer.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.albetia.hhbaseutils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.base.BaseRecyclerActivity;
import com.zenvirix.hhsoftsdkkit.contract.Callback2;
import com.zenvirix.hhsoftsdkkit.contract.LoadState;
import com.zenvirix.hhsoftsdkkit.util.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.WJHGoodsDetailsActivity;
import merry.koreashopbuyer.adapter3.ImageSearchAdapter;
import merry.koreashopbuyer.api.ImageSearchApi;
import merry.koreashopbuyer.model.ImageSearchInfo;
import merry.koreashopbuyer.util.ClipboardUtils;

public class ImageSearchGoodsListActivity extends BaseRecyclerActivity<ImageSearchInfo> {

    /**
     * 搜索的阈值，传入score为1时取0.5，否则取0.8
     */
    private String searchScore = "0.8";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().getTitleLayout().removeAllViews();
        getTitleBar().getTitleLayout().addView(initViews());
        // Three columns, with 10 dp of side padding converted to pixels for the screen density.
        RecyclerViewUtils.setGridLayoutManager(getContext(), recyclerView, 3, true);
        recyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background));
        int padding = DensityUtils.dip2px(getContext(), 10.0F);
        recyclerView.setPadding(padding, 0, padding, 0);
        // Without an Intent, the default "0.8" stays in place.
        if (getIntent() != null) {
            int score = getIntent().getIntExtra("score", 0);
            if (score == 1) {
                searchScore = "0.5";
            } else {
                searchScore = "0.8";
            }
        }

        // Tapping the no-data view switches back to LOADING, the state onCreate starts in, to
        // search again.
        getLoadingView().setOnStateClickListener(LoadState.NODATA, this::onRetryClick);
        getLoadingView().changeLoadState(LoadState.LOADING);
    }

    private void onRetryClick(View view) {
        getLoadingView().changeLoadState(LoadState.LOADING);
    }

    @Override
    protected int getPageSize() {
        return 10;
    }

    private View initViews() {
        View view = View.inflate(getContext(), R.layout.activity_image_search_top, null);
        TextView tvHint = findView(view, R.id.tv_islt_hint);
        TextView tvStatus = findView(view, R.id.tv_status_bar);
        ((ImageView) findView(view, R.id.iv_close)).setOnClickListener(this::onStatusClick);
        ClipboardUtils.setStatusBarHeight(getContext(), tvStatus);

        ImageSpan imgSpan = new ImageSpan(getContext(), R.drawable.shop_car_head_hint);
        // The single character "a" is only a placeholder that the ImageSpan over index 0 to 1
        // draws as the icon, so the hint reads as an icon followed by the appended text.
        SpannableString spanString = new SpannableString("a");
        spanString.setSpan(imgSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvHint.setText(spanString);
        tvHint.append(getString(R.string.image_search_hint));
        return view;
    }

    private void onStatusClick(View v) {
        finish();
    }

    @Override
    protected void setLoadState(Callback2 callBack) {
        // The image path is read from the Intent on every page, and the request handle is kept
        // under "searchImg".
        this.putCall("searchImg", ImageSearchApi.searchImage(getIntent().getStringExtra("img_path"), searchScore, getPageIndex(), getPageSize(), (call, bean1) -> {
            // Code 100 passes bean1.data to callBack and shows SUCCESS; 101 passes an empty list
            // with NODATA; any other code passes an empty list with FAILED. A network failure only
            // sets FAILED.
            if (bean1.code == 100) {
                Log.e("HH -----------|", bean1.detail + "\n" + bean1.data);
                callBack.callBack(bean1.data);
                getLoadingView().changeLoadState(LoadState.SUCCESS);
            } else if (bean1.code == 101) {
                callBack.callBack(new ArrayList<>());
                getLoadingView().changeLoadState(LoadState.NODATA);
            } else {
                callBack.callBack(new ArrayList<>());
                getLoadingView().changeLoadState(LoadState.FAILED);
            }
        }, (call, throwable) -> {
            getLoadingView().changeLoadState(LoadState.FAILED);
        }));
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<ImageSearchInfo> dataList) {
        ImageSearchAdapter adapter = new ImageSearchAdapter(dataList);
        adapter.setOnItemClickListener((OnItemClickListener) (baseQuickAdapter, view, position) -> {
            // The detail screen gets the goods id, the image URL under the "dbIndex" key, and
            // is_exclusive set to false.
            Intent intent = new Intent(getContext(), WJHGoodsDetailsActivity.class);
            intent.putExtra("id", getDataList().get(position).getGoodsId());
            intent.putExtra("dbIndex", getDataList().get(position).getImgUrl());
            intent.putExtra("is_exclusive", false);
            startActivity(intent);
        });
        return adapter;
    }
}
