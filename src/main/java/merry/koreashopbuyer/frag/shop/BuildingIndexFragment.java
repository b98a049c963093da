/*
 * Shows a list of buildings beside an alphabetically indexed list of merchants (brands) for the
 * selected building. loadData fetches the buildings, marks the first one selected and requests its
 * brands. A row tap changes the selection and reloads the brands, and a tap on a row's detail area
 * opens that building's goods list. The brand list has its own loading overlay, driven by
 * setLoadState and separate from the fragment's loading view, which tracks only the building
 * request.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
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

public class BuildingIndexFragment extends BaseLoadingFragment {
    private RecyclerView buildingList;
    private HHIndexListView brandIndexList;
    /**
     * The brand list's own overlay. A tap on it retries the brand request unless the last brand
     * load succeeded.
     */
    private View loadingView5;
    private ImageView loadingImage;
    private TextView loadingText;
    private LoadState loadState;
    private BrandLeftAdapter buildingAdapter;

    /**
     * pageNo and keyword are never changed in this class, so every brand request sends page "1"
     * with an empty keyword.
     */
    private String pageNo = "1";
    private String keyword = "";

    private List<WjhMainBuildingListModel> buildings = new ArrayList<>();
    /**
     * Sent with each brand request; onBuildingsLoaded and onBuildingSelected set it before calling
     * loadBrands.
     */
    private String selectedBuildingId = "0";
    private String selectedBrandId = "0";
    /**
     * Backing list of the brand adapter; clicks on the brand list index into it.
     */
    private List<IndexItem> merchants = new ArrayList<>();
    /**
     * Distinct first-letter values of the merchants loaded last, in first-seen order.
     */
    private List<String> indexLetters = new ArrayList<>();
    private BrandIndexAdapter brandAdapter;
    private AnimationDrawable loadingAnimation;

    public static BuildingIndexFragment newInstance() {
        return new BuildingIndexFragment();
    }

    @Override
    protected void initView() {
        getTitleBar().getTitleLayout().removeAllViews();
        getBodyFrame().addView(createView());
        setupLists();
        getLoadingView().changeLoadState(LoadState.LOADING);
    }

    private View createView() {
        View contentView = View.inflate(getHostContext(), R.layout.fragment_ndm_building, null);
        buildingList = (RecyclerView) findView(contentView, R.id.rv_list);
        brandIndexList = (HHIndexListView) findView(contentView, R.id.listview);
        brandIndexList.setDividerHeight(1);
        brandIndexList.setDivider(new ColorDrawable(ContextCompat.getColor(getHostContext(), R.color.background)));
        loadingView5 = (View) findView(contentView, R.id.loading_view);
        loadingImage = (ImageView) findView(contentView, R.id.zenvirix_iv_loading_first);
        loadingText = (TextView) findView(contentView, R.id.zenvirix_tv_loading_first);
        loadingView5.setOnClickListener(v -> onLoadingClick(v));
        return contentView;
    }

    /**
     * loadState stays null until setLoadState first runs, and null also counts as not SUCCESS, so
     * a tap at that point starts a brand request too.
     */
    private void onLoadingClick(View v) {
        if (loadState != LoadState.SUCCESS) {
            loadBrands();
        }
    }

    private void setupLists() {
        RecyclerViewUtils.setLinearLayoutManager(getHostContext(), buildingList, RecyclerView.VERTICAL, false);
        buildingAdapter = new BrandLeftAdapter(buildings);
        // A tap on the fl_detail child goes to onBuildingClicked (open goods list), while a tap
        // elsewhere on the row goes to onBuildingSelected (switch brands).
        buildingAdapter.addChildClickViewIds(new int[]{R.id.fl_detail});
        buildingList.setAdapter(buildingAdapter);
        buildingAdapter.setOnItemClickListener((com.chad.library.adapter.base.listener.OnItemClickListener) (adapter, view, position) -> onBuildingSelected(adapter, view, position));
        buildingAdapter.setOnItemChildClickListener((com.chad.library.adapter.base.listener.OnItemChildClickListener) (adapter, view, position) -> onBuildingClicked(adapter, view, position));
    }

    private void onBuildingSelected(BaseQuickAdapter adapter, View v, int position) {
        // Exactly the tapped row ends up flagged "1" and every other row gets ""; for example, a
        // tap at position 2 of 4 leaves flags ["", "", "1", ""].
        for (int index = 0; index < buildings.size(); index++) {
            if (index == position) {
                buildings.get(index).setSelect("1");
            } else {
                buildings.get(index).setSelect("");
            }
        }
        selectedBuildingId = buildings.get(position).getBuilding_id();
        loadBrands();
        adapter.notifyDataSetChanged();
    }

    private void onBuildingClicked(BaseQuickAdapter adapter, View view, int position) {
        WjhMainBuildingListModel model = buildings.get(position);
        if (model == null) {
            return;
        }
        // The "mark" extra is 11 here for a building and 7 in onMerchantClicked for a merchant;
        // the id travels under "id" here but under "merchant_id" there.
        Intent intent = new Intent(getContext(), MainGoodsListActivity.class);
        intent.putExtra("id", model.getBuilding_id());
        intent.putExtra("mark", 11);
        intent.putExtra("title", model.getBuilding_name());
        getContext().startActivity(intent);
    }

    @Override
    protected void loadData() {
        HttpApi.getBuildingList("0", (call) -> onBuildingRequest(call), (call, response) -> onBuildingsLoaded(call, response), (call, error) -> onBuildingsFailed(call, error));
    }

    private void onBuildingRequest(Call call) throws Exception {
        putCall("ddmbuildinglist", call);
    }

    private void onBuildingsLoaded(Call call, String response) throws Exception {
        // An empty or unparsed list leaves the buildings and brands untouched and shows NODATA.
        List<WjhMainBuildingListModel> list = ModelParser.parseModelListIfCode("code", "result", WjhMainBuildingListModel.class, response, true);
        if (list != null && !list.isEmpty()) {
            // The first building is flagged and its id stored before loadBrands, so the first
            // brand request is for that building; the adapter's list is refilled only after the
            // request is issued.
            list.get(0).setSelect("1");
            selectedBuildingId = list.get(0).getBuilding_id();
            loadBrands();
            buildings.clear();
            buildings.addAll(list);
            buildingAdapter.notifyDataSetChanged();
            getLoadingView().changeLoadState(LoadState.SUCCESS);
        } else {
            getLoadingView().changeLoadState(LoadState.NODATA);
        }
    }

    private void onBuildingsFailed(Call call, Throwable error) throws Exception {
        getLoadingView().changeLoadState(LoadState.FAILED);
    }

    /**
     * Clearing both lists and notifying the old adapter first empties the visible brand list while
     * the new request runs.
     */
    private void loadBrands() {
        indexLetters.clear();
        merchants.clear();
        if (brandAdapter != null) {
            brandAdapter.notifyDataSetChanged();
        }
        setLoadState(LoadState.LOADING);
        MerchantApi.getBrandCenter(selectedBuildingId, selectedBrandId, pageNo, keyword, call -> onBrandRequest(call), (call, response) -> onBrandsLoaded(call, response), (call1, error) -> onBrandFailed(call1, error));
    }

    private void onBrandRequest(Call call) throws Exception {
        putCall("getBrandCenterData", call);
    }

    /**
     * Closes the shared message dialog before reading the code. Code 100 builds the index and
     * list, -1 gives FAILED, and any other code gives NODATA.
     */
    private void onBrandsLoaded(Call call, String response) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult apiResult = new ApiResult<>(response);
        if (100 == apiResult.code) {
            List merchantList = ModelParser.parseModelListIfCode("code", "result", BrandIndexMerchantListInfo.class, response, true);
            // Collects each merchant's first letter once; for example, merchants with first
            // letters K, B, K give indexLetters [K, B].
            for (int index = 0; index < merchantList.size(); index++) {
                String merchant_name_firstspell = ((BrandIndexMerchantListInfo) merchantList.get(index)).getMerchant_name_firstspell();
                if (!indexLetters.contains(merchant_name_firstspell)) {
                    indexLetters.add(merchant_name_firstspell);
                }
            }
            // The side index keeps only letters found both in ImageLoader.INDEX_LETTERS and in
            // indexLetters, in the array's order; a letter absent from that array gets no index
            // entry.
            String[] indexs = ImageLoader.INDEX_LETTERS;
            List<String> newLists = new ArrayList<>();
            for (int index = 0; index < indexs.length; index++) {
                for (int brandIndex = 0; brandIndex < indexLetters.size(); brandIndex++) {
                    if (indexs[index].equals(indexLetters.get(brandIndex))) {
                        newLists.add(indexs[index]);
                        break;
                    }
                }
            }
            // The order comes from BrandIndexMerchantListInfo's own comparison.
            Collections.sort(merchantList);
            brandIndexList.setIndex(newLists);
            // entries indexed under "#" are moved from the front to the end of the list
            if (merchantList.size() > 1) {
                for (int index = 0; index < merchantList.size(); index++) {
                    BrandIndexMerchantListInfo info = (BrandIndexMerchantListInfo) merchantList.get(0);
                    String letter = info.getMerchant_name_firstspell();
                    if ("#".equals(letter)) {
                        merchantList.remove(0);
                        merchantList.add(info);
                    }
                }
            }
            merchants.addAll(merchantList);
            // A new adapter over the same merchants list is made on each successful load and
            // becomes the one loadBrands notifies next time.
            BrandIndexAdapter adapter = brandAdapter = new BrandIndexAdapter(getHostContext(), merchants);
            brandIndexList.setAdapter(adapter);
            setLoadState(LoadState.SUCCESS);
            brandIndexList.setOnItemClickListener((parent, view, position, id) -> onMerchantClicked(parent, view, position, id));
        } else if (-1 == apiResult.code) {
            setLoadState(LoadState.FAILED);
        } else {
            setLoadState(LoadState.NODATA);
        }
    }

    /**
     * position indexes merchants, which holds the list order after the "#" entries were moved to
     * the end.
     */
    private void onMerchantClicked(AdapterView parent, View view, int position, long id) {
        BrandIndexMerchantListInfo merchantListInfo = (BrandIndexMerchantListInfo) merchants.get(position);
        if (merchantListInfo == null) {
            return;
        }
        Intent intent = new Intent(getHostContext(), MainGoodsListActivity.class);
        intent.putExtra("title", merchantListInfo.getMerchant_name());
        intent.putExtra("mark", 7);
        intent.putExtra("merchant_id", merchantListInfo.getMerchant_id());
        startActivity(intent);

    }

    private void onBrandFailed(Call call, Throwable error) throws Exception {
        setLoadState(LoadState.FAILED);
    }


    /**
     * Records the state for onLoadingClick and updates the overlay. Only LOADING shows it and
     * starts the animation, and only SUCCESS hides it and stops the animation; FAILED and NODATA
     * change just the image and text.
     */
    private void setLoadState(LoadState state) {
        this.loadState = state;
        switch (state) {
            case LOADING:
                loadingImage.setBackgroundResource(R.drawable.hhsoft_loading_anim);
                loadingView5.setVisibility(View.VISIBLE);
                showLoadingAnimation();
                loadingText.setText(R.string.zenvirix_load_state_loading);
                break;
            case SUCCESS:
                loadingView5.setVisibility(View.GONE);
                stopLoadingAnimation();
                break;
            case FAILED:
                loadingImage.setBackgroundResource(R.drawable.hhsoft_loading_state_error);
                loadingText.setText(R.string.zenvirix_load_state_failed);
                break;
            case NODATA:
                loadingImage.setBackgroundResource(R.drawable.hhsoft_loading_state_no_data);
                loadingText.setText(R.string.zenvirix_load_state_no_data);
                break;
        }
    }

    /**
     * The animation starts only when the background set for LOADING is an AnimationDrawable.
     * start() is posted to the view's queue, so it runs after the current setLoadState call has
     * returned.
     */
    private void showLoadingAnimation() {
        if (loadingImage.getBackground() instanceof AnimationDrawable) {
            loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
            loadingImage.post(new Runnable() {
                @Override
                public void run() {
                    loadingAnimation.start();
                }
            });
        }
    }

    /**
     * Stops only an animation that showLoadingAnimation captured and that is still running.
     */
    private void stopLoadingAnimation() {
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
    }
}
