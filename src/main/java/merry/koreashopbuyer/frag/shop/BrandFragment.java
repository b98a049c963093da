/*
 * Shows a two-pane brand directory: a left list of buildings and, on the right, an
 * alphabet-indexed list of the brands in the selected building. loadData fetches the buildings,
 * passing "-1" as the first argument. It preselects the first building and calls loadBrands, which
 * empties the right pane and asks MerchantApi for that building's brands. onBrandListSuccess then
 * builds the letter index and the sorted merchant list. The building list uses the base class's
 * loading view, while the brand pane has its own overlay driven by setState. Tapping a building
 * reloads brands, and tapping its detail area or a brand opens MainGoodsListActivity.
 */
package merry.koreashopbuyer.frag.shop;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.zenvirix.ddm.api.MerchantApi;
import com.zenvirix.ddm.model.ApiResult;
import com.zenvirix.hhsoftsdkkit.base.BaseLoadingFragment;
import com.zenvirix.hhsoftsdkkit.contract.LoadState;
import com.zenvirix.hhsoftsdkkit.util.RecyclerViewUtils;
import com.zenvirix.view.indexlistview.HHIndexListView;
import com.zenvirix.view.indexlistview.IndexItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import merry.koreashopbuyer.MainGoodsListActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.adapter3.BrandIndexAdapter;
import merry.koreashopbuyer.adapter3.BrandLeftAdapter;
import merry.koreashopbuyer.network.HttpApi;
import merry.koreashopbuyer.model.WjhMainBuildingListModel;
import merry.koreashopbuyer.model.index.BrandIndexMerchantListInfo;
import merry.koreashopbuyer.util.ImageLoader;

import retrofit2.Call;

/**
 * 品牌中心页
 */
public class BrandFragment extends BaseLoadingFragment {
    private RecyclerView recyclerView;//左侧项目类型选择
    private BrandIndexAdapter brandAdapter;
    private BrandLeftAdapter buildingAdapter;
    private HHIndexListView indexListView;
    private View loadingView2;
    private ImageView loadingImage;
    private TextView loadingText;
    private AnimationDrawable loadingAnim;
    private LoadState state;
    /**
     * BrandLeftAdapter is built over this same list object, so the left column refreshes through
     * clear/addAll plus notifyDataSetChanged; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private List<WjhMainBuildingListModel> buildings = new ArrayList<>();
    private String selectedBuildingId = "0";
    /**
     * These three are never reassigned in this class, so every brand request asks for area "0",
     * page "1" and an empty keyword; only the building id varies.
     */
    private String areaId = "0", pageIndex = "1", keyword = "";

    /**
     * Backs the brand adapter: loadBrands empties it, onBrandListSuccess refills it, and brand
     * clicks index straight into it by list position.
     */
    private List<IndexItem> list2 = new ArrayList<>();
    /**
     * Distinct merchant first letters in the order they first appear in a response; it is rebuilt
     * from scratch on each brand load.
     */
    private List<String> indexStr = new ArrayList<>();

    /**
     * 获取fragment实例
     *
     * @return fragment实例
     */
    public static BrandFragment newInstance() {
        return new BrandFragment();
    }

    @Override
    protected void initView() {
        getTitleBar().getTitleLayout().removeAllViews();
        View view = createView();
        getBodyFrame().addView(view);
        initRecycler();//初始化左侧项目列表
        // This covers only the building request; the brand pane's own overlay is switched
        // separately by setState.
        getLoadingView().changeLoadState(LoadState.LOADING);//设置加载组件状态为载入数据
    }

    /**
     * 加载组件视图初始化
     *
     * @return 页面视图
     */
    private View createView() {
        View contentView = View.inflate(getHostContext(), R.layout.fragment_ndm_building, null);
        recyclerView = (RecyclerView) findView(contentView, R.id.rv_list);//左侧项目列表
        indexListView = (HHIndexListView) findView(contentView, R.id.listview);
        indexListView.setDividerHeight(1);
        indexListView.setDivider(new ColorDrawable(ContextCompat.getColor(getHostContext(), R.color.background)));
        loadingView2 = (View) findView(contentView, R.id.loading_view);
        loadingImage = (ImageView) findView(contentView, R.id.zenvirix_iv_loading_first);
        loadingText = (TextView) findView(contentView, R.id.zenvirix_tv_loading_first);
        loadingView2.setOnClickListener(view -> {
            // state is null until the first setState call, and null also counts as not SUCCESS, so
            // a tap in any other state, including LOADING, fires a further brand request.
            if (state != LoadState.SUCCESS) {//点击非成功状态下 重新加载数据
                loadBrands();//加载品牌中心数据
            }
        });
        return contentView;
    }

    /**
     * 初始化左侧项目列表
     */
    private void initRecycler() {
        RecyclerViewUtils.setLinearLayoutManager(getHostContext(), recyclerView, 1, false);//设置 RecyclerView 的线性布局
        buildingAdapter = new BrandLeftAdapter(buildings);
        buildingAdapter.addChildClickViewIds(new int[]{R.id.fl_detail});
        recyclerView.setAdapter(buildingAdapter);
        //选中项目并加载其品牌
        buildingAdapter.setOnItemClickListener((com.chad.library.adapter.base.listener.OnItemClickListener) (adapter, view, position) -> {
            // Keeps a single selection: the tapped row gets "1" and every other row gets "". For
            // example, tapping position 2 of 4 leaves the flags as "", "", "1", "".
            for (int j = 0; j < buildings.size(); j++) {
                if (j == position) {
                    buildings.get(j).setSelect("1");
                } else {
                    buildings.get(j).setSelect("");
                }
            }
            // This must be set before loadBrands, which reads selectedBuildingId to choose which
            // building's brands to request.
            selectedBuildingId = buildings.get(position).getBuilding_id();
            loadBrands();//加载选中项目品牌中心数据
            adapter.notifyDataSetChanged();//更新数据
        });
        buildingAdapter.setOnItemChildClickListener((com.chad.library.adapter.base.listener.OnItemChildClickListener) (adapter, view, position) -> {
            //打开项目商品列表
            WjhMainBuildingListModel obj = buildings.get(position);
            if (obj == null) {
                return;
            }
            Intent intent = new Intent(getContext(), MainGoodsListActivity.class);
            intent.putExtra("id", obj.getBuilding_id());
            intent.putExtra("mark", 11);
            intent.putExtra("title", obj.getBuilding_name());
            getContext().startActivity(intent);
        });
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
        HttpApi.getBuildingList("-1", BrandFragment.this::requestBuildingList, (call, responseInfo) -> {//项目列表
            List<WjhMainBuildingListModel> userList = ModelParser.parseModelListIfCode("code", "result", WjhMainBuildingListModel.class, responseInfo, true);
            if (userList == null || userList.isEmpty()) {
                getLoadingView().changeLoadState(LoadState.NODATA);//设置加载组件状态为数据获取为空
                return;
            }
            // The first building is marked selected so the brand pane has a building at start.
            // loadBrands reads only selectedBuildingId, so it can run before buildings is
            // refilled.
            userList.get(0).setSelect("1");
            selectedBuildingId = userList.get(0).getBuilding_id();//赋值
            loadBrands();//加载选中项目品牌中心数据
            buildings.clear();//清除
            buildings.addAll(userList);//新增
            buildingAdapter.notifyDataSetChanged();//更新数据
            getLoadingView().changeLoadState(LoadState.SUCCESS);//设置加载组件状态为加载成功
        }, (call, throwable) -> getLoadingView().changeLoadState(LoadState.FAILED));//设置加载组件状态为加载失败
    }

    /**
     * 项目列表请求开始时的回调
     */
    private void requestBuildingList(Call call) {
        // Hands the call to the base class under this key. The request-start callback receives it
        // before any response arrives.
        putCall("ddmbuildinglist", call);
    }

    /**
     * 品牌中心
     */
    private void loadBrands() {
        // Clearing and notifying before the request empties the right pane at once, so brands of
        // the previously selected building are not shown while the new ones load.
        indexStr.clear();
        list2.clear();
        if (brandAdapter != null) {
            brandAdapter.notifyDataSetChanged();
        }
        setState(LoadState.LOADING);
        MerchantApi.getBrandCenter(selectedBuildingId, areaId, pageIndex, keyword, BrandFragment.this::requestBrandList, BrandFragment.this::onBrandListSuccess, BrandFragment.this::onBrandListError);
    }

    /**
     * 品牌中心请求开始时的回调
     */
    private void requestBrandList(Call call) {
        putCall("getBrandCenterData", call);
    }

    /**
     * 品牌中心数据获取成功
     */
    private void onBrandListSuccess(Call call, String responseInfo) {
        MessageHelper.getInstance().dismissDialog();
        ApiResult apiResult = new ApiResult(responseInfo);
        // Code 100 fills the list, -1 shows the failed state, and any other code shows the no-data
        // state; every branch ends in a setState call that replaces LOADING.
        if (100 == apiResult.code) {
            List<BrandIndexMerchantListInfo> mlist2 = ModelParser.parseModelListIfCode("code", "result", BrandIndexMerchantListInfo.class, responseInfo, true);
            // Collects each distinct first letter in response order. For example, merchants
            // spelled C, A, C give indexStr [C, A].
            for (int i = 0; i < mlist2.size(); i++) {
                String letter = mlist2.get(i).getMerchant_name_firstspell();
                if (!indexStr.contains(letter)) {
                    indexStr.add(letter);
                }
            }
            String[] allLetters = ImageLoader.INDEX_LETTERS;
            List<String> indexLetters = new ArrayList<>();//首字母列表
            // Re-orders the letters by their position in ImageLoader.INDEX_LETTERS and drops any
            // letter not found there. With indexStr [C, A] and A listed before C, the result is
            // [A, C]. Merchants whose letter is missing from the table stay in the list but get no
            // index entry.
            for (int i = 0; i < allLetters.length; i++) {
                for (int j = 0; j < indexStr.size(); j++) {
                    if (allLetters[i].equals(indexStr.get(j))) {
                        indexLetters.add(allLetters[i]);
                        break;
                    }
                }
            }
            // Uses BrandIndexMerchantListInfo's own natural ordering, which the "#" pass below
            // relies on to find "#" entries at the head.
            Collections.sort(mlist2);
            indexListView.setIndex(indexLetters);
            // Runs one pass per item and, on each pass, moves the head to the end if its letter is
            // "#". For example, [#x, #y, A, B] becomes [#y, A, B, #x] and then [A, B, #x, #y], and
            // later passes stop at A. Lists of zero or one item are skipped.
            if (mlist2.size() > 1) {
                //首字母为 # 的商铺移到列表末尾
                for (int index = 0; index < mlist2.size(); index++) {
                    BrandIndexMerchantListInfo firstInfo = mlist2.get(0);
                    if ("#".equals(firstInfo.getMerchant_name_firstspell())) {
                        mlist2.remove(0);
                        mlist2.add(firstInfo);
                    }
                }
            }
            // Adding to list2 compiles only because BrandIndexMerchantListInfo is an IndexItem. A
            // fresh adapter is set on every successful load.
            list2.addAll(mlist2);
            brandAdapter = new BrandIndexAdapter(getHostContext(), list2);
            indexListView.setAdapter(brandAdapter);
            setState(LoadState.SUCCESS);
            indexListView.setOnItemClickListener((parent, view, position, id) -> {
                // The click position maps directly onto list2, and the cast back succeeds because
                // list2 is filled only from mlist2.
                BrandIndexMerchantListInfo obj = (BrandIndexMerchantListInfo) list2.get(position);
                if (obj == null) {
                    return;
                }
                Intent intent = new Intent(getHostContext(), MainGoodsListActivity.class);
                intent.putExtra("title", obj.getMerchant_name());
                intent.putExtra("mark", 7);
                intent.putExtra("merchant_id", obj.getMerchant_id());
                startActivity(intent);
            });
        } else if (-1 == apiResult.code) {
            setState(LoadState.FAILED);
        } else {
            setState(LoadState.NODATA);
        }
    }

    /**
     * 品牌中心数据获取失败
     */
    private void onBrandListError(Call call, Throwable t) {
        setState(LoadState.FAILED);
    }

    /**
     * 设置加载状态
     *
     * @param state 加载状态
     */
    private void setState(LoadState state) {
        this.state = state;
        // FAILED and NODATA do not change visibility. loadBrands always enters LOADING first,
        // which makes the overlay visible, so the overlay is already showing to display the error
        // or empty image and to take retry taps.
        switch (state) {
            case LOADING:
                loadingImage.setBackgroundResource(R.drawable.hhsoft_loading_anim);
                loadingView2.setVisibility(View.VISIBLE);//加载view--显示
                startLoadingAnim();
                loadingText.setText(R.string.zenvirix_load_state_loading);
                break;
            case FAILED:
                loadingImage.setBackgroundResource(R.drawable.hhsoft_loading_state_error);
                loadingText.setText(R.string.zenvirix_load_state_failed);
                break;
            case NODATA:
                loadingImage.setBackgroundResource(R.drawable.hhsoft_loading_state_no_data);
                loadingText.setText(R.string.zenvirix_load_state_no_data);
                break;
            case SUCCESS://隐藏
                loadingView2.setVisibility(View.GONE);
                stopLoadingAnim();
                break;
        }
    }

    /**
     * 加载中动画 开始
     */
    private void startLoadingAnim() {
        // In the LOADING case the background was just set to the animation resource, so the
        // instanceof check finds the AnimationDrawable to start.
        Drawable background = loadingImage.getBackground();
        if (background instanceof AnimationDrawable) {
            loadingAnim = (AnimationDrawable) background;//加载动画
            // Posting defers start() to the view's message queue instead of calling it during the
            // current state change.
            loadingImage.post(new Runnable() {

                @Override
                public void run() {
                    loadingAnim.start();
                }
            });
        }
    }

    /**
     * 加载中动画 结束
     */
    private void stopLoadingAnim() {
        // loadingAnim stays null until LOADING first finds an AnimationDrawable, so SUCCESS
        // arriving before that is a no-op.
        if (loadingAnim != null && loadingAnim.isRunning()) {
            loadingAnim.stop();
        }
    }
}
