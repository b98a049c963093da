/*
 * Browses brands by building: a building list on one side and a letter-indexed brand list beside
 * it. loadData fetches the buildings, selects the first one and calls loadList. loadList fetches
 * that building's brands, builds index letters from each brand's first-spell letter in LETTERS
 * order, sorts the brands, moves leading "#" entries to the end and installs a new adapter. The
 * base loading view reflects the building request, while the brand request drives a separate
 * overlay (loadingView4) through showState, which also records loadState. Tapping a building
 * reselects it and reloads the brands; tapping its detail area or a brand opens
 * MainGoodsListActivity.
 */
package merry.koreashopbuyer.frag.shop;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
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

public class BrandBuildingFragment extends BaseLoadingFragment {

    private HHIndexListView indexListView;//品牌列表
    private RecyclerView recyclerView;//楼栋列表

    private BrandLeftAdapter buildingAdapter;
    private List<WjhMainBuildingListModel> buildings = new ArrayList<>();
    /**
     * The building whose brands are loaded; it is replaced on the first building load and on every
     * building tap.
     */
    private String building_id = "0";
    /**
     * The sort id, page and keyword passed to getBrandCenter keep these initial values throughout
     * this class.
     */
    private String sort_id = "0";
    private String page = "1";
    private String keyword = "";
    private BrandIndexAdapter brandAdapter;
    /**
     * Holds the brand rows shown by brandAdapter; loadList clears it at the start of every load.
     */
    private List<IndexItem> mList = new ArrayList<>();
    /**
     * Holds the distinct first-spell letters in order of first appearance in the response.
     */
    private List<String> indexList = new ArrayList<>();

    private View loadingView4;
    private ImageView loadingImage;
    private AnimationDrawable animationDrawable;
    private TextView loadingText;
    /**
     * Holds the last state passed to showState; onLoadingClick reads it to decide whether a tap
     * should reload.
     */
    private LoadState loadState;

    @Override
    protected void initView() {

        getTitleBar().getContainer().removeAllViews();
        // The content view is added here, and it assigns recyclerView, so this must run before
        // setLeftList.
        getBodyFrame().addView(createContentView());

        setLeftList();

        getLoadingView().changeLoadState(LoadState.LOADING);

    }

    private View createContentView(){
        View contentView = View.inflate(getHostContext(), R.layout.fragment_ndm_building, null);
        recyclerView = (RecyclerView) findView(contentView,R.id.rv_list);
        indexListView = (HHIndexListView) findView(contentView,R.id.listview);
        indexListView.setDividerHeight(1);
        indexListView.setDivider(new ColorDrawable(ContextCompat.getColor(getHostContext(), R.color.background)));
        loadingView4 = findView(contentView,R.id.loading_view);
        loadingImage = findView(contentView,R.id.zenvirix_iv_loading_first);
        loadingText = findView(contentView,R.id.zenvirix_tv_loading_first);

        loadingView4.setOnClickListener(this::onLoadingClick);


        return contentView;

    }

    private void onLoadingClick(View view) {
        // A tap on the overlay reloads while it shows LOADING, FAILED or NODATA, so a tap during
        // loading restarts the request.
        if (loadState != LoadState.SUCCESS) {
            loadList();
        }
    }

    private void setLeftList(){
        RecyclerViewUtils.setLinearLayoutManager(getHostContext(),recyclerView,1,false);
        buildingAdapter = new BrandLeftAdapter(buildings);
        // Taps on fl_detail go to the child-click listener, which opens the building's goods page
        // instead of selecting the building.
        buildingAdapter.addChildClickViewIds(new int[]{R.id.fl_detail});
        recyclerView.setAdapter(buildingAdapter);

        buildingAdapter.setOnItemClickListener((com.chad.library.adapter.base.listener.OnItemClickListener) (adapter,view,position) ->{
            // Keeps a single selection: "1" marks the tapped building and "" clears every other
            // one, then the brands reload for the new building_id.
            for (int i = 0; i < buildings.size(); i++) {
                if(i == position){
                    buildings.get(i).setSelect("1");
                }else{
                    buildings.get(i).setSelect("");
                }
            }
            building_id = buildings.get(position).getBuilding_id();
            loadList();
            // Redraws every row so the old selection mark disappears.
            adapter.notifyDataSetChanged();
        });

        buildingAdapter.setOnItemChildClickListener((com.chad.library.adapter.base.listener.OnItemChildClickListener) (adapter,view,position) ->{
            WjhMainBuildingListModel model = buildings.get(position);
            if(model == null){
                return;
            }
            Intent intent = new Intent(getContext(),MainGoodsListActivity.class);
            intent.putExtra("id",model.getBuilding_id());
            // Opens the goods list with mark 11, keyed by the building id and titled with the
            // building name.
            intent.putExtra("mark",11);
            intent.putExtra("title",model.getBuilding_name());
            getContext().startActivity(intent);


        });

    }

    @Override
    protected void loadData() {

        HttpApi.getBuildingList("2", call -> {
            putCall("ddmbuildinglist", call);
        }, (call, response) -> {

            List<WjhMainBuildingListModel> building = ModelParser.parseModelListIfCode("code", "result", WjhMainBuildingListModel.class, response, true);
                if(building!=null&&!building.isEmpty()){
                    // The first building is preselected and its brands are requested at once;
                    // buildings is then filled for the adapter.
                    building.get(0).setSelect("1");
                    building_id = building.get(0).getBuilding_id();
                    loadList();

                    buildings.clear();
                    buildings.addAll(building);
                    buildingAdapter.notifyDataSetChanged();

                    // SUCCESS here only concerns the building list; the brand overlay is driven
                    // separately by showState.
                    getLoadingView().changeLoadState(LoadState.SUCCESS);
                }else{

                    getLoadingView().changeLoadState(LoadState.NODATA);
                }
        }, (call, throwable) -> getLoadingView().changeLoadState(LoadState.FAILED));

    }

    private void loadList() {
        // Clears the old data and notifies the previous adapter so stale brands disappear while
        // the new request runs.
        indexList.clear();
        mList.clear();
        if (brandAdapter != null) {
            brandAdapter.notifyDataSetChanged();
        }
        showState(LoadState.LOADING);

        //调用接口
        MerchantApi.getBrandCenter(building_id, sort_id, page, keyword, call -> {

            putCall("getBrandCenterData", call);
        }, (call, response) -> {
                //取消加载框
                MessageHelper.getInstance().dismissDialog();
                ApiResult apiResult = new ApiResult(response);
                int code = apiResult.code;
                // Code 100 builds the list; -1 shows FAILED; any other code shows NODATA; a
                // network error shows FAILED.
                if (100 == code) {//成功
                    List<BrandIndexMerchantListInfo> parseModelList =
                            ModelParser.parseModelListIfCode("code", "result",
                                    BrandIndexMerchantListInfo.class, response, true);
                    for (int i = 0; i < parseModelList.size(); i++) {
                        String letter = parseModelList.get(i).getMerchant_name_firstspell();
                        if(!indexList.contains(letter)){//不包含
                                indexList.add(letter);
                        }

                    }
                    // Keeps only the letters that appear in both LETTERS and indexList, ordered as
                    // in LETTERS, and drops letters that LETTERS lacks.
                    String[] indexArr = ImageLoader.LETTERS;
                    List<String> mListIndex = new ArrayList<>();
                    for (int j = 0; j < indexArr.length; j++) {
                        for (int k = 0; k < indexList.size(); k++) {
                            if(indexArr[j].equals(indexList.get(k))){//包含
                                mListIndex.add(indexArr[j]);
                                break;
                            }
                        }
                    }

                    // Sorts by the model's own natural ordering before the "#" entries are moved.
                    Collections.sort(parseModelList);
                    indexListView.setIndex(mListIndex);
                    //将首字母为#的数据移到列表末尾
                    if (parseModelList.size() > 1) {
                        // Each pass checks only the head and moves it to the tail if its letter is
                        // "#". For example, [#a, #b, C] becomes [#b, C, #a], then [C, #a, #b], and
                        // stays there. A "#" entry that is not at the head stays where it is.
                        for (int i = 0; i < parseModelList.size(); i++) {
                            BrandIndexMerchantListInfo model = parseModelList.get(0);
                            if ("#".equals(model.getMerchant_name_firstspell())) {
                                parseModelList.remove(0);
                                parseModelList.add(model);
                            }
                        }
                    }
                    mList.addAll(parseModelList);

                    //创建适配器
                    brandAdapter = new BrandIndexAdapter(getHostContext(), mList);

                    //将数据放入adapter
                    indexListView.setAdapter(brandAdapter);
                    showState(LoadState.SUCCESS);
                    // The item listener is set again on every success, so a brand tap resolves
                    // against the current mList.
                    indexListView.setOnItemClickListener(this::onItemClick);
                } else if (-1 == code) {// 失败
                    showState(LoadState.FAILED);
                } else {
                    showState(LoadState.NODATA);
                }

        }, (call, throwable) -> {
            showState(LoadState.FAILED);
        });
    }

    private void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row position is used directly as the mList index.
        BrandIndexMerchantListInfo model = (BrandIndexMerchantListInfo) mList.get(i);
        if (model == null) {
            return;
        }
        Intent intent = new Intent(getHostContext(), MainGoodsListActivity.class);
        intent.putExtra("title",model.getMerchant_name());
        // Opens the goods list with mark 7, filtered by merchant_id and titled with the merchant
        // name.
        intent.putExtra("mark",7);
        intent.putExtra("merchant_id",(model.getMerchant_id()));
        startActivity(intent);
    }

    private void showState(LoadState state) {
        loadState = state;
        // LOADING shows the overlay and starts its animation. FAILED and NODATA only swap the
        // image and text and leave the overlay visible, so it can be tapped to retry. SUCCESS
        // hides the overlay and stops the animation.
        switch (state) {
            case LOADING:// 正在加载
                loadingImage.setBackgroundResource(R.drawable.hhsoft_loading_anim);
                loadingView4.setVisibility(View.VISIBLE);
                startLoadingAnimation();
                loadingText.setText(R.string.zenvirix_load_state_loading);
                break;
            case FAILED:// 加载失败
                loadingImage.setBackgroundResource(R.drawable.hhsoft_loading_state_error);
                loadingText.setText(R.string.zenvirix_load_state_failed);
                break;
            case NODATA:// 没有数据
                loadingImage.setBackgroundResource(R.drawable.hhsoft_loading_state_no_data);
                loadingText.setText(R.string.zenvirix_load_state_no_data);
                break;
            case SUCCESS:// 成功
                loadingView4.setVisibility(View.GONE);
                stopLoadingAnimation();
                break;

            default:
                break;
        }
    }

    /**
     * 开启动画
     */
    private void startLoadingAnimation() {
        // The start is posted to the view's message queue so it runs after the current pass;
        // nothing starts unless the background is an AnimationDrawable.
        if (loadingImage.getBackground() instanceof AnimationDrawable) {
            animationDrawable = (AnimationDrawable) loadingImage.getBackground();
            loadingImage.post(new Runnable() {

                @Override
                public void run() {
                    animationDrawable.start();
                }
            });
        }
    }

    /**
     * 停止动画
     */
    private void stopLoadingAnimation() {
        // Stops only the drawable saved by the last startLoadingAnimation call, and only while it
        // is running.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    public static BrandBuildingFragment newInstance() {
        return new BrandBuildingFragment();
    }
}
