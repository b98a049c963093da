/*
 * Shows a paged two-column list of entries that can be narrowed by a category or a brand, and
 * opens a detail popup with a web page and a button that starts a chat with the tapped entry. The
 * filter state lives in cateId, cateIndex, brandId and keyword, and setLoadState sends all four
 * with every page request. The two header tabs set filterType, loadFilter fetches that tab's
 * options into the shared filterList, and showCatePop or showBrandPop shows them. Picking an
 * option stores its id, resets to page 1 and switches to LOADING. In the category popup, the left
 * column changes cateIndex and reloads the options in place.
 */
package merry.koreashopbuyer.activity.index;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hxhk.model.AuthRequest;
import com.zenvirix.ddm.model.ApiResult;
import com.zenvirix.hhsoftsdkkit.base.BaseRecyclerActivity;
import com.zenvirix.hhsoftsdkkit.contract.Callback2;
import com.zenvirix.hhsoftsdkkit.contract.LoadState;
import com.zenvirix.hhsoftsdkkit.util.PermissionTipHelper;
import com.zenvirix.hhsoftsdkkit.util.RecyclerViewUtils;
import com.zenvirix.net.RequestErrorUtils;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.adapter3.HcSelectLeftAdapter;
import merry.koreashopbuyer.adapter3.HcSelectRightAdapter;
import merry.koreashopbuyer.adapter3.HuaChatSelectAdapter;
import merry.koreashopbuyer.network.HttpApi;
import merry.koreashopbuyer.model.index.HcSelectList;
import merry.koreashopbuyer.model.index.HuaChatSelectFilterListInfo;
import merry.koreashopbuyer.model.index.HuaChatSelectListInfo;
import com.albetia.hxhk.launcher.ChatLauncher;
import merry.koreashopbuyer.util.ClipboardUtils;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.view.pop.HcSelectDetailPop;
import merry.koreashopbuyer.view.pop.SelectCatePop;

public class HuaChatSelectActivity extends BaseRecyclerActivity<HuaChatSelectListInfo> implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvAllCate, tvAllShopper;
    private View topView;
    private List<HcSelectList> cateList;
    private HcSelectRightAdapter cateAdapter;
    /**
     * Default "0" equals the classId of the "all" option that loadFilter puts first in category
     * lists, so the initial request and the "all" pick send the same value.
     */
    private String cateId = "0";// 分类id
    /**
     * Holds the position, as a string, of the row picked in the category popup's left column ("0"
     * to "4" for the five rows of getHcCateList); it is sent with list requests and with every
     * filter-option request.
     */
    private String cateIndex = "0"; // 一级分类id
    /**
     * Default "" equals the id of the "all" option at the head of brand lists; keyword below is
     * sent with each request but is never changed in this class.
     */
    private String brandId = "";
    private String keyword = "";

    /**
     * -1 until a tab is tapped, then 1 for the category tab and 2 for the brand tab; it decides
     * which field a picked option writes and whether filterList must be fetched again.
     */
    private int filterType = -1;

    /**
     * Each HcSelectRightAdapter built here wraps this same list object, so loadFilter refills it
     * in place with clear and addAll and then notifies cateAdapter. Brand options are converted
     * into HxClassArrayBean so both tabs share one item type.
     */
    private List<HuaChatSelectFilterListInfo.HxClassArrayBean> filterList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar's content is replaced by the inflated header, so the close button and the
        // two filter tabs sit in the title area.
        getTitleBar().getTitleLayout().removeAllViews();
        getTitleBar().getTitleLayout().addView(initViews());
        RecyclerViewUtils.setGridLayoutManager(getContext(), recyclerView, 2, true);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.background));
        // Starting in LOADING shows the loading view until the first page arrives; the selection
        // handlers use the same call after resetting to page 1.
        getLoadingView().changeLoadState(LoadState.LOADING);
    }

    @Override
    protected void setLoadState(Callback2 callBack) {
        // Every page request carries the page index, the current user id and all filter fields.
        // Code 100 parses the "result" list; 101 passes an empty list and shows NODATA; any other
        // code passes an empty list and shows FAILED.
        HttpApi.getPreferredList(getPageIndex(), UserPrefs.getUserId(getContext()), cateId, cateIndex, brandId, keyword, (call) -> {
            this.putCall("hauchat_select_list", call);
        }, (call, response) -> {
            ApiResult apiResult = new ApiResult(response);
            if (apiResult.code == 100) {
                callBack.callBack(ModelParser.parseModelListIfCode("code", "result", HuaChatSelectListInfo.class, response, false));
            } else if (apiResult.code == 101) {
                callBack.callBack(new ArrayList<>());
                getLoadingView().changeLoadState(LoadState.NODATA);
            } else {
                callBack.callBack(new ArrayList<>());
                getLoadingView().changeLoadState(LoadState.FAILED);
            }
        }, (call, throwable) -> {
            // On a network failure only the state changes; callBack is not called.
            getLoadingView().changeLoadState(LoadState.FAILED);
        });

    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<HuaChatSelectListInfo> dataList) {
        HuaChatSelectAdapter adapter = new HuaChatSelectAdapter(dataList);
        adapter.setOnItemClickListener((OnItemClickListener) (baseQuickAdapter, view, position) -> {
            // The tapped row is looked up in getDataList() by its adapter position.
            showDetailPop((HuaChatSelectListInfo) getDataList().get(position));
        });
        return adapter;
    }

    @Override
    protected int getPageSize() {
        return 10;
    }

    /**
     * 顶部布局加载
     */
    private View initViews() {
        topView = View.inflate(getContext(), R.layout.huachat_select_top, null);     // 顶部布局获取
        TextView tvStatusBar = findView(topView, R.id.tv_status_bar);
        ClipboardUtils.setStatusBarHeight(getContext(), tvStatusBar);
        tvTitle = findView(topView, R.id.tv_title);
        ImageView ivClose = findView(topView, R.id.iv_close);
        tvAllCate = findView(topView, R.id.tv_all_cate);
        tvAllShopper = findView(topView, R.id.tv_all_shopper);
        tvAllCate.setOnClickListener(this);
        tvAllShopper.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        return topView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_all_cate:
                // Switching tabs clears filterList because it still holds the other tab's options.
                // Tapping the same tab again with a filled list opens the popup without a request.
                // Example: after the category tab (1), tapping the brand tab clears the list, sets
                // 2 and calls loadFilter(2), which opens the brand popup when the response
                // arrives.
                if (filterType == 2) {
                    filterList.clear();
                }
                filterType = 1;
                if (filterList.isEmpty())
                    loadFilter(filterType);
                else showCatePop();
                // Tab colors change at once, before any response or popup.
                updateTabColors();
                break;
            case R.id.tv_all_shopper:
                if (filterType == 1) {
                    filterList.clear();
                }
                filterType = 2;
                if (filterList.isEmpty())
                    loadFilter(filterType);
                else showBrandPop();

                updateTabColors();
                break;
        }
    }

    /**
     * The active tab gets white text and a white triangle, and the other tab gets #ffafc2 text and
     * a gray triangle; while filterType is still -1, nothing changes.
     */
    private void updateTabColors() {
        if (filterType == 1) {
            tvAllCate.setTextColor(Color.parseColor("#ffffff"));
            tvAllCate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_triangle_white, 0);

            tvAllShopper.setTextColor(Color.parseColor("#ffafc2"));
            tvAllShopper.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_triangle_gray, 0);
        } else if (filterType == 2) {
            tvAllShopper.setTextColor(Color.parseColor("#ffffff"));
            tvAllShopper.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_triangle_white, 0);

            tvAllCate.setTextColor(Color.parseColor("#ffafc2"));
            tvAllCate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_triangle_gray, 0);
        }
    }

    /**
     * 加载筛选项数据
     */
    private void loadFilter(int type) {
        // Types 1 and 2 come from the tabs and end by opening a popup. Types 3 and 4 come from the
        // left column and refresh the open list when cateAdapter exists. The options depend only
        // on cateIndex.
        PermissionTipHelper.getInstance().showProgressDialog(getContext(), R.string.waiting);
        HttpApi.getPreferredFilterData(cateIndex, (call) -> {
            this.putCall("hauchat_select_list", call);
        }, (call, response) -> {
            HuaChatSelectFilterListInfo bean =
                    ModelParser.parseModelIfCode("code", "result",
                            HuaChatSelectFilterListInfo.class, response, false);
            // The dialog is dismissed before the null check, so it also closes when no model is
            // parsed.
            PermissionTipHelper.getInstance().dismissProgressDialog();
            if (bean != null) {
                Log.e("HHHHHHHHHH type ", new Gson().toJson(bean));
                // Category options: an "all" entry with id "0" is inserted at index 0, ahead of
                // the server list (or alone when the server sent none).
                if (type == 1 || type == 3) {
                    List<HuaChatSelectFilterListInfo.HxClassArrayBean> lists = bean.getHxClassArray();
                    if (lists == null) {
                        lists = new ArrayList<>();
                    }
                    filterList.clear();
                    HuaChatSelectFilterListInfo.HxClassArrayBean classArrayBean = new HuaChatSelectFilterListInfo.HxClassArrayBean();
                    classArrayBean.setClassName(getString(R.string.filter_all));
                    classArrayBean.setClassId("0");
                    lists.add(0, classArrayBean);
                    filterList.addAll(lists);
                    // Type 3 only notifies the existing adapter, because it already wraps
                    // filterList; without one it opens the popup.
                    if (type == 3) {
                        if (cateAdapter != null) {
                            cateAdapter.notifyDataSetChanged();
                        } else showCatePop();
                    } else showCatePop();

                } else if (type == 2 || type == 4) {
                    // Brand options: each brand becomes an item whose name is the brand name and
                    // whose id is its HuaChat value, after an "all" entry with id "". Example: two
                    // brands give three items, with "all" at position 0.
                    List<HuaChatSelectFilterListInfo.BrandArrayBean> beanList = bean.getBrandArray();

                    filterList.clear();
                    List<HuaChatSelectFilterListInfo.HxClassArrayBean> hxClassArrayBeanList = new ArrayList<>();

                    HuaChatSelectFilterListInfo.HxClassArrayBean classArrayBean1 = new HuaChatSelectFilterListInfo.HxClassArrayBean();
                    classArrayBean1.setClassName(getString(R.string.filter_all));
                    classArrayBean1.setClassId("");
                    hxClassArrayBeanList.add(0, classArrayBean1);

                    if (beanList != null && !beanList.isEmpty()) {
                        for (int i = 0; i < beanList.size(); i++) {
                            HuaChatSelectFilterListInfo.HxClassArrayBean classArrayBean = new HuaChatSelectFilterListInfo.HxClassArrayBean();
                            classArrayBean.setClassName(beanList.get(i).getBrandName());
                            classArrayBean.setClassId(beanList.get(i).getHuaChat());
                            hxClassArrayBeanList.add(classArrayBean);
                        }
                    }
                    filterList.addAll(hxClassArrayBeanList);

                    if (type == 4) {
                        if (cateAdapter != null) {
                            cateAdapter.notifyDataSetChanged();
                        } else showBrandPop();
                        // Returning here keeps type 4 from reaching showBrandPop below, which
                        // would open a second popup over the one being refreshed.
                        return;
                    }
                    showBrandPop();
                }
            } else {
                // filterList is left as it was, so after a tab switch cleared it, the next tap on
                // that tab requests the options again.
                PermissionTipHelper.getInstance().showToast(getContext(), R.string.no_data);
            }


        }, (call, throwable) -> {
            // Reached only on a network error. The progress dialog is dismissed here as well as in
            // the success callback above.
            PermissionTipHelper.getInstance().dismissProgressDialog();
            RequestErrorUtils.handleError(getContext(), call);
        });
    }

    /**
     * 分类下拉列表
     */
    private void showCatePop() {
        // A new popup is created on each call and anchored below the header view.
        SelectCatePop pop = new SelectCatePop(getContext());
        pop.showPopupWindow(topView);
        RecyclerView rvLeft = pop.findViewById(R.id.rv_left);
        RecyclerView rvRight = pop.findViewById(R.id.rv_right);

        RecyclerViewUtils.setLinearLayoutManager(getContext(), rvLeft, 1, false);
        RecyclerViewUtils.setLinearLayoutManager(getContext(), rvRight, 1, false);
        // cateList is built once and then kept, so the left-column selection survives closing and
        // reopening the popup.
        if (cateList == null) {
            cateList = getHcCateList();
        }
        HcSelectLeftAdapter adapter = new HcSelectLeftAdapter(cateList);
        rvLeft.setAdapter(adapter);
        adapter.setOnItemClickListener((OnItemClickListener) (baseQuickAdapter, view, position) -> {
            // Exactly one row is flagged as selected. Picking the third row sets cateIndex to "2",
            // then requests type 3 (filterType 1) or type 4 to reload the right column for that
            // row.
            for (int i = 0; i < cateList.size(); i++) {
                HcSelectList list = cateList.get(i);
                if (i == position)
                    list.setSelect(true);
                else list.setSelect(false);
            }
            cateIndex = position + "";
            baseQuickAdapter.notifyDataSetChanged();

            loadFilter(filterType == 1 ? 3 : 4);


        });

        // cateAdapter now points at this popup's adapter, so a later type 3 or 4 refresh updates
        // this popup.
        cateAdapter = new HcSelectRightAdapter(filterList);
        rvRight.setAdapter(cateAdapter);

        cateAdapter.setOnItemClickListener((OnItemClickListener) (baseQuickAdapter, view, position) -> {
            // The tapped option is flagged with "1" and every other option with "", so only one
            // shows as selected.
            for (int i = 0; i < filterList.size(); i++) {
                HuaChatSelectFilterListInfo.HxClassArrayBean list = filterList.get(i);
                if (i == position)
                    list.setSelect("1");
                else list.setSelect("");
            }
            baseQuickAdapter.notifyDataSetChanged();

            HuaChatSelectFilterListInfo.HxClassArrayBean list = filterList.get(position);
            if (null == list)
                return;

            if (filterType == 1) {
                // A category pick also sets brandId back to "" and the brand tab text back to
                // "all", so the new list is not filtered by a brand chosen earlier.
                cateId = list.getClassId();
                brandId = "";
                tvAllShopper.setText(R.string.filter_all);
                tvAllCate.setText(list.getClassName());
            } else if (filterType == 2) {
                brandId = list.getClassId();
                tvAllShopper.setText(list.getClassName());
            }
            pop.dismiss();

            // Page 1 and LOADING, the same pair onCreate starts with, so the list is requested
            // again with the new filter.
            setPageIndex(1);
            getLoadingView().changeLoadState(LoadState.LOADING);
        });

    }

    /**
     * 品牌下拉列表
     */
    private void showBrandPop() {
        SelectCatePop pop = new SelectCatePop(getContext());
        pop.showPopupWindow(topView);
        RecyclerView rvLeft = pop.findViewById(R.id.rv_left);
        RecyclerView rvRight = pop.findViewById(R.id.rv_right);

        // Only the right column is used here; the left column is hidden.
        rvLeft.setVisibility(View.GONE);
        RecyclerViewUtils.setLinearLayoutManager(getContext(), rvRight, 1, false);
        if (cateList == null) {
            cateList = getHcCateList();
        }
        cateAdapter = new HcSelectRightAdapter(filterList);
        rvRight.setAdapter(cateAdapter);

        cateAdapter.setOnItemClickListener((OnItemClickListener) (baseQuickAdapter, view, position) -> {
            for (int i = 0; i < filterList.size(); i++) {
                HuaChatSelectFilterListInfo.HxClassArrayBean list = filterList.get(i);
                if (i == position)
                    list.setSelect("1");
                else list.setSelect("");
            }
            baseQuickAdapter.notifyDataSetChanged();

            HuaChatSelectFilterListInfo.HxClassArrayBean list = filterList.get(position);
            if (null == list)
                return;

            // Unlike the category popup, a category pick here leaves brandId unchanged.
            if (filterType == 1) {
                cateId = list.getClassId();
                tvAllCate.setText(list.getClassName());
            } else if (filterType == 2) {
                brandId = list.getClassId();
                tvAllShopper.setText(list.getClassName());
            }
            pop.dismiss();

            setPageIndex(1);
            getLoadingView().changeLoadState(LoadState.LOADING);
        });
    }

    /**
     * 花聊分类
     */
    private List<HcSelectList> getHcCateList() {
        // Five fixed rows with the first selected; their positions 0 to 4 are the values cateIndex
        // takes.
        List<HcSelectList> cateList = new ArrayList<>();
        cateList.add(new HcSelectList(getString(R.string.hx_select_filter_1), true));
        cateList.add(new HcSelectList(getString(R.string.hx_select_filter_2), false));
        cateList.add(new HcSelectList(getString(R.string.hx_select_filter_3), false));
        cateList.add(new HcSelectList(getString(R.string.hx_select_filter_4), false));
        cateList.add(new HcSelectList(getString(R.string.hx_select_filter_5), false));
        return cateList;
    }

    /**
     * @param item 开通详情
     */
    private void showDetailPop(HuaChatSelectListInfo item) {
        // The close button only dismisses the popup; the submit button dismisses it and opens a
        // chat with the entry; the web view shows the entry's detail URL.
        HcSelectDetailPop selectDetailPop = new HcSelectDetailPop(getContext());
        selectDetailPop.showPopupWindow();
        View ivClose = selectDetailPop.findViewById(R.id.iv_close);
        WebView webView = selectDetailPop.findViewById(R.id.webview);
        TextView tvSubmit = selectDetailPop.findViewById(R.id.tv_submit);
        ivClose.setOnClickListener((view) -> selectDetailPop.dismiss());
        tvSubmit.setOnClickListener((view) -> {
            selectDetailPop.dismiss();

            // The request is filled from the tapped item's id, nickname and HuaChat value, with
            // the fixed values "0" for conversationType and sex.
            AuthRequest chatRequest = new AuthRequest();
            chatRequest.conversationType = "0";
            chatRequest.targetId = item.getHusrId();
            chatRequest.title = item.getNickName();
            chatRequest.loginName = item.getHuaChat();
            chatRequest.sex = "0";
            ChatLauncher.startChat(getContext(), chatRequest);
        });

        setupWebView(webView, item.getDetailUrl());
    }

    private void setupWebView(WebView webView, String content) {
        // JavaScript is on, file access off, and zoom is enabled with the on-screen controls
        // hidden; the wide viewport with overview mode fits the page to the screen width.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true); // 关键点
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true); // 设置支持javascript脚本
        webSettings.setAllowFileAccess(false); // 不允许访问文件
        webSettings.setBuiltInZoomControls(true); // 启用内置缩放
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setLoadWithOverviewMode(true);

        // 下边是显示中如果比较小可以放大，比较大可以缩小的问题，就是让网页适应手机屏幕
        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Example mapping: 120 dpi gives CLOSE, 160 gives MEDIUM, 213 (TV), 240 and 320 (XHIGH)
        // give FAR, and any other density, such as 480, gives MEDIUM.
        int mDensity = metrics.densityDpi;
        if (mDensity == 240) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        // NARROW_COLUMNS is the layout algorithm in effect, because it replaces the SINGLE_COLUMN
        // value set above.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // setMixedContentMode exists from API 21; compatibility mode lets an HTTPS page load some
        // HTTP content.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After the first load finishes, the web view is made visible and this client is
                // removed, so later page loads do not run this handler.
                webView.setWebViewClient(null);
                webView.setVisibility(View.VISIBLE);
            }
        });
        webView.loadUrl(content);
    }

}
