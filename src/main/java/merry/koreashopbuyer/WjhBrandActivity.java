/*
 * Shows the brand center: a flow row of buildings, a letter-indexed list of merchants, and a
 * search bar that replaces the page title. The page load fetches merchants with building and layer
 * both "0" and request type "1". Building and layer lists are fetched separately, and each gets an
 * "all" entry with id "0" placed first. Tapping a building either resets to all buildings or opens
 * a layer picker; the layer list is loaded once and reused. Picking a layer switches the request
 * type to "0" and reloads. Each merchant response is regrouped by first letter before it fills the
 * list, and that sorted list backs both letter jumps and item taps.
 */
package merry.koreashopbuyer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.view.letterview.HHLetterListView;
import com.zenvirix.ddm.api.MerchantApi;
import com.zenvirix.ddm.model.ApiResult;
import com.zenvirix.hhsoftlib.util.LogUtils;
import com.zenvirix.module.goods.activity.IndexBrandSearchActivity;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.adapter.BrandMerchantAdapter;
import merry.koreashopbuyer.adapter.BuildingNameAdapter2;
import merry.koreashopbuyer.adapter.LayerListAdapter;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.model.WjhBrandMerchantListModel;
import merry.koreashopbuyer.model.WjhBuildingNameListModel;
import merry.koreashopbuyer.model.WjhLayerListModel;
import merry.koreashopbuyer.view.FlowLayout;

import retrofit2.Call;

public class WjhBrandActivity extends BaseLoadActivity implements AdapterView.OnItemClickListener, HHLetterListView.OnTouchingLetterChangedListener, FlowLayout.ItemClickListener {

    private ListView listView;
    private HHLetterListView letterIndex;
    private FlowLayout brandFlow;
    private BrandMerchantAdapter merchantAdapter;

    /**
     * Cached after the first successful layer request. getLayerList takes no building argument, so
     * the same list serves every building.
     */
    private List<WjhLayerListModel> layers;
    private List<WjhBuildingNameListModel> buildings;
    //品牌中心请求回的数据
    private List<WjhBrandMerchantListModel> merchants;
    /**
     * Merchants grouped by first letter. List and adapter positions refer to this list, not to
     * merchants.
     */
    private List<WjhBrandMerchantListModel> sortedMerchants;

    //数据请求条件
    private String buildingId = "0";
    /**
     * Id "0" selects all layers, matching the "all" entry added to the layer list; buildingId
     * works the same way.
     */
    private String layerId = "0";
    /**
     * Type "1" is used for the first page load, and filter changes set "0". With "0" a progress
     * dialog is shown, and an empty result shows an empty list instead of the page's no-data
     * state.
     */
    private String requestType = "1";
    private String searchKey = "";
    /**
     * Sets both the grouping order and the side index: A to Z, then "0", then "#".
     */
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "0", "#"};
    private TextView tvBack;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.msf_brand_center);
        return false;
    }

    @Override
    public void onPageLoad() {
        loadBrandList();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.wjh_activity_brand, null);
        brandFlow = getViewByID(view, R.id.fl_brand);
        listView = getViewByID(view, R.id.lv_brand);
        letterIndex = getViewByID(view, R.id.ll_brand_index);
        return view;
    }

    @Override
    public void initValues() {
        //先移除之前的标题
        getBaseTopLayout().removeAllViews();
        //加入新的标题view
        View topView = View.inflate(getPageContext(), R.layout.include_top_search, null);
        tvBack = getViewByID(topView, R.id.tv_its_back);
        EditText etSearch = getViewByID(topView, R.id.et_its_search);
        // Back closes the page. The search field is not focusable, so a tap opens the brand search
        // screen instead of the keyboard.
        tvBack.setOnClickListener(this::onBackClick);
        etSearch.setFocusable(false);
        etSearch.setOnClickListener(this::onSearchClick);
        // The new bar fills the width and is 48dp high.
        getBaseTopLayout().addView(topView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getPageContext(), 48)));
        // Buildings load here, separately from the merchant list that onPageLoad requests.
        loadBuildingList();
        letterIndex.setShowLetter(letters);
    }

    //返回
    private void onBackClick(View view) {
        finish();
    }

    //搜索跳转
    private void onSearchClick(View view) {
        startActivity(new Intent(getPageContext(), IndexBrandSearchActivity.class));
    }

    @Override
    public void initListeners() {
        letterIndex.setOnTouchingLetterChangedListener(this);
        brandFlow.setItemClickListener(this);
        listView.setOnItemClickListener(this);
    }

    //弹出楼层选择
    private void showLayerDialog() {
        // The dialog is rebuilt on each call, 30dp narrower than the screen, and lists the cached
        // layers.
        final Dialog dialog = new Dialog(getPageContext(), R.style.albetia_dialog);
        View contentView = View.inflate(getPageContext(), R.layout.view_common_listview, null);
        ListView commonListView = getViewByID(contentView, R.id.lv_common);
        dialog.setContentView(contentView);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 30);
        dialog.getWindow().setAttributes(params);
        dialog.show();

        LayerListAdapter adapter = new LayerListAdapter(getPageContext(), layers);
        commonListView.setAdapter(adapter);
        commonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes layers directly, so index 0 is the "all" entry with id "0".
                layerId = layers.get(position).getLayer_id();
                dialog.dismiss();
                requestType = "0";
                loadBrandList();

            }
        });
    }

    /**
     * 根据首字母重新排序
     *
     * @param list 需要排序的列表
     * @return 返回排序后的列表
     */
    private List<WjhBrandMerchantListModel> sortByFirstLetter(List<WjhBrandMerchantListModel> list) {
        // Makes one pass over the merchants for each of the 28 entries in letters and appends
        // every merchant whose first spell equals that entry, ignoring case, so input order is
        // kept within a letter. Example: spells b, a, #, B give a, b, B, #. Only merchants whose
        // first spell matches one of the entries appear in the result.
        List<WjhBrandMerchantListModel> newList = new ArrayList<WjhBrandMerchantListModel>();
        for (int i = 0; i < letters.length; i++) {
            List<WjhBrandMerchantListModel> letterList = new ArrayList<>();
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).getMerchant_name_firstspell().equalsIgnoreCase(letters[i])) {
                    letterList.add(letterList.size(), list.get(j));
                }
            }
            newList.addAll(newList.size(), letterList);
        }
        return newList;
    }

    //侧边字母点击事件
    @Override
    public void onTouchingLetterChanged(String letterName) {
        // The adapter returns -1 when no merchant starts with the touched letter, and the list
        // then stays where it is.
        int position = merchantAdapter.getIndexOfSpell(letterName);
        if (position != -1) {
            listView.setSelection(position);
        }
    }

    //点击流式布局里的数据
    @Override
    public void itemClick(int position) {
        // position indexes buildings, where 0 is the "all" entry placed first.
        buildingId = buildings.get(position).getBuilding_id();
        // Choosing all buildings also clears the layer filter and reloads at once. A specific
        // building goes through the layer picker first.
        if ("0".equals(buildingId)) {
            layerId = "0";
            requestType = "0";
            loadBrandList();
        } else {
            if (layers == null || layers.size() == 0) {
                loadLayerList();
            } else {
                showLayerDialog();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent brandIntent = new Intent(getPageContext(), MainGoodsListActivity.class);
        // The position is looked up in sortedMerchants, the list the adapter was built on.
        brandIntent.putExtra("title", sortedMerchants.get(position).getMerchant_name());
        brandIntent.putExtra("mark", 7);
        brandIntent.putExtra("merchant_id", sortedMerchants.get(position).getMerchant_id());
        startActivity(brandIntent);
    }

    /**
     * 品牌中心
     */
    private void loadBrandList() {
        // Only filter reloads show a progress dialog; the first load relies on the page load
        // state.
        if ("0".equals(requestType)) {
            MessageHelper.getInstance().showDialog(getPageContext(), R.string.getting);
        }
        // searchKey is sent as the search term along with the current building, layer and request
        // type.
        MerchantApi.getMerchantList(buildingId, layerId, requestType, searchKey,
                (call) -> {
                    onBrandListCall(call);
                }, (call, response) -> {
                    onBrandListResponse(call, response);
                }, (call, t) -> {
                    onBrandListFailure(call, t);
                });
    }

    private void onBrandListCall(Call call) throws Exception {
        addRequestCallToMap("getBrandCenterData", call);
    }

    private void onBrandListResponse(Call call, String response) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult apiResult = new ApiResult(response);
        // Code 100 fills the list, -1 marks the page failed, and any other code is treated as no
        // merchants.
        if (100 == apiResult.code) {
            //获取到的品牌数据
            merchants = ModelParser.parseModelListIfCode("code", "result", WjhBrandMerchantListModel.class, response, true);
            LogUtils.log("HHHHHHHHHHHHH merchantList ", new Gson().toJson(merchants));
            changeLoadState(HHLoadState.SUCCESS);
            //品牌按照字母重新排序
            sortedMerchants = sortByFirstLetter(merchants);
            merchantAdapter = new BrandMerchantAdapter(getPageContext(), sortedMerchants);
            listView.setAdapter(merchantAdapter);
        } else if (-1 == apiResult.code) {
            changeLoadState(HHLoadState.FAILED);
        } else {
            // After a filter change the list is emptied but the page stays usable, so another
            // building or layer can be picked.
            if ("0".equals(requestType)) {
                merchantAdapter = new BrandMerchantAdapter(getPageContext(), new ArrayList<>());
                listView.setAdapter(merchantAdapter);
            } else {
                changeLoadState(HHLoadState.NODATA);
            }
        }
    }

    private void onBrandListFailure(Call call, Throwable t) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        changeLoadState(HHLoadState.FAILED);
    }

    //获取大楼名称
    private void loadBuildingList() {
        MerchantApi.getBuildingList(
                (call) -> {
                    onBuildingListCall(call);
                }, (call, response) -> {
                    onBuildingListResponse(call, response);
                }, (call, t) -> {
                    onBuildingListFailure(call, t);
                });
    }

    private void onBuildingListCall(Call call) throws Exception {
        addRequestCallToMap("getBuildingList", call);

    }

    private void onBuildingListFailure(Call call, Throwable t) throws Exception {

    }

    private void onBuildingListResponse(Call call, String response) throws Exception {
        // Only code 100 fills the row; other codes leave it untouched.
        int code = ResponseParser.getCode(response);
        if (100 == code) {
            buildings = ModelParser.parseModelListIfCode("code", "result", WjhBuildingNameListModel.class, response, true);
            WjhBuildingNameListModel building = new WjhBuildingNameListModel();
            building.setBuilding_id("0");
            building.setBuilding_name(getString(R.string.all_building_name));
            // Inserted at index 0 so the first chip is "all buildings" with id "0", which
            // itemClick treats as a reset.
            buildings.add(0, building);
            //重新刷新数据
            BuildingNameAdapter2 adapter = new BuildingNameAdapter2(getPageContext(), buildings);
            brandFlow.setAdapter(adapter);
        }
    }

    //获取楼层名称
    private void loadLayerList() {
        MessageHelper.getInstance().showDialog(getPageContext(), getString(R.string.getting), true);
        MerchantApi.getLayerList(
                (call) -> {
                    onLayerListCall(call);
                }, (call, response) -> {
                    onLayerListResponse(call, response);
                }, (call, t) -> {
                    onLayerListFailure(call, t);
                });

    }

    private void onLayerListCall(Call call) throws Exception {
        addRequestCallToMap("getLayerList", call);
    }

    private void onLayerListResponse(Call call, String response) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult result = new ApiResult(response);
        // On success the layer list is cached with an "all" entry at index 0 and the picker opens.
        // Otherwise the server message is shown and layers stays unset, so the next building tap
        // requests it again.
        if (100 == result.code) {
            layers = ModelParser.parseModelListIfCode("code", "result", WjhLayerListModel.class, response, true);
            WjhLayerListModel layer = new WjhLayerListModel();
            layer.setLayer_id("0");
            layer.setLayer_name(getString(R.string.filter_all));
            layers.add(0, layer);

            showLayerDialog();
        } else {
            MessageHelper.getInstance().showToast(getPageContext(), result.message);
        }
    }

    private void onLayerListFailure(Call call, Throwable t) throws Exception {
        defaultFailureCallBack(call);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        int code;
        // Every message first dismisses the progress dialog.
        MessageHelper.getInstance().dismissDialog();
        // what 0 repeats the merchant result handling for the code in arg1, using the merchants
        // field. 1 puts the all-buildings entry first in buildings and refreshes the row. 2 opens
        // the layer picker. 100 shows msg.obj as a toast, or a network error when arg1 is -1.
        switch (msg.what) {
            case 0:
                code = msg.arg1;
                if (-1 == code) {
                    changeLoadState(HHLoadState.FAILED);
                    return;
                }
                if (100 == code) {
                    changeLoadState(HHLoadState.SUCCESS);
                    sortedMerchants = sortByFirstLetter(merchants);
                    merchantAdapter = new BrandMerchantAdapter(getPageContext(), sortedMerchants);
                    listView.setAdapter(merchantAdapter);
                } else {
                    if ("0".equals(requestType)) {
                        merchantAdapter = new BrandMerchantAdapter(getPageContext(), new ArrayList<>());
                        listView.setAdapter(merchantAdapter);
                    } else {
                        changeLoadState(HHLoadState.NODATA);
                    }
                }
                break;
            case 1:
                //加载行馆数据
                WjhBuildingNameListModel building = new WjhBuildingNameListModel();
                building.setBuilding_id("0");
                building.setBuilding_name(getString(R.string.all_building_name));
                buildings.add(0, building);
                //重新刷新数据
                BuildingNameAdapter2 adapter = new BuildingNameAdapter2(getPageContext(), buildings);
                brandFlow.setAdapter(adapter);
                break;
            case 2:
                showLayerDialog();
                break;
            case 100:
                code = msg.arg1;
                if (-1 != code) {
                    MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;
        }

    }

}
