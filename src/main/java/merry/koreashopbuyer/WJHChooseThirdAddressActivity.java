/*
 * Walks the user down a region tree (country, province, city, district, county), loading each
 * level's children from UserApi.getRegionList and returning the chosen ids and names to the caller
 * through setResult. The mutable state is level, regionId and one id/name pair per level.
 * onItemClick records a pick and either fetches the next level or finishes. The back button
 * restores a cached parent list and clears the picks below it. getAddressList must run after level
 * and regionId are set, because it caches its reply under the current level. With an agentType
 * extra the walk starts one level lower and can return a single region early.
 */
package merry.koreashopbuyer;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.ViewFinder;
import com.zenvirix.ddm.api.UserApi;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.adapter.WJHRegionListAdapter;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.model.WJHRegionModel;

/**
 * 选择三级地址
 */
public class WJHChooseThirdAddressActivity extends BaseLoadActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    private ListView listView;
    /**
     * Per-level caches filled by getAddressList. currentList is a separate list bound to the view;
     * it is emptied and refilled in place, so clearing it leaves the caches intact.
     */
    private List<WJHRegionModel> currentList,cityList
            ,provinceList,countryList,districtList;
    private WJHRegionListAdapter regionAdapter;
    /**
     * Ids of the region chosen at each level, where "0" means none chosen. The names start empty
     * and are later joined without separators into addressName.
     */
    private String areaId = "0", districtId = "0", cityId = "0",
            provinceId = "0",countryId = "0";
    private String regionId = "1";
    /**
     * level is the depth of the list on screen, kept as a string and parsed on each click.
     * regionId is the parent id that the next fetch loads children for.
     */
    private String level = "1";
    private String areaName = "", cityName = "", districtName = "", provinceName = "",countryName = "";

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.choose_address);
        // With a non-empty agentType the page starts at level 1 under region "1". Without it, the
        // page starts at level 0 under region "0".
        String agentType = getIntent().getStringExtra("agentType");
        if (!TextUtils.isEmpty(agentType)) {
           level = "1";
           regionId = "1";
        } else {
            level = "0";
            regionId = "0";
        }
        return false;
    }

    @Override
    public void onPageLoad() {
        // 获取地址列表
        getAddressList();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_wjh_choose_third_address, null);
        listView = (ListView) ViewFinder.findView(view, R.id.lv_cta);
        return view;
    }

    @Override
    public void initValues() {

    }

    @Override
    public void initListeners() {
        // The top bar's back view also gets this listener, so back steps up one level instead of
        // leaving the page at once.
        listView.setOnItemClickListener(this);
        ((DefaultTopView) getTopManager().getTopViewManager()).getBackView().setOnClickListener(this);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        switch (msg.what) {
            case 0:
                switch (msg.arg1) {
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        // Appends the list carried in msg.obj to currentList, creating currentList
                        // on first use, and binds a new adapter. Any arg1 other than 100 or -1
                        // leaves the page as it is.
                        List<WJHRegionModel> modelList = (List<WJHRegionModel>) msg.obj;
                        if (currentList == null) {
                            currentList = new ArrayList<>();
                        }
                        currentList.addAll(modelList);
                        regionAdapter = new WJHRegionListAdapter(getPageContext(), currentList);
                        listView.setAdapter(regionAdapter);
                        break;
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //地址类型,0代表国家 1代表省/市，2代表市，3代表区，4代表县
        int isNeedJump = NumberUtils.stringToInt(level, 0);
        // Levels 0 to 3 take the else branch and may go deeper. Level 4 is the final list and
        // returns the full address. Any other parsed value does nothing.
        if (isNeedJump != 0 && isNeedJump != 1 && isNeedJump != 2 && isNeedJump!=3) {
            if (isNeedJump == 4) {
                // 县列表是最终列表，无需更新地址列表
                areaName = currentList.get(position).getRegionName();
                // The county id is read with getRegion_id, while the other levels read getRegionID
                // below.
                areaId = currentList.get(position).getRegion_id();
                Log.e("areaId ", areaId + "+" + districtId);
                Intent intent = new Intent();
                intent.putExtra("countryId", countryId);
                intent.putExtra("countryName", countryName);
                intent.putExtra("provinceId", provinceId);
                intent.putExtra("provinceName", provinceName);
                intent.putExtra("districtId", districtId);
                intent.putExtra("districtName", districtName);
                intent.putExtra("cityId", cityId);
                intent.putExtra("cityName", cityName);
                intent.putExtra("areaId", areaId);
                intent.putExtra("areaName", areaName);
                // addressName joins the five names with no separator. Levels that were never
                // chosen add empty strings.
                intent.putExtra("addressName", countryName + provinceName + cityName + districtName + areaName);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else {
            // The tapped region's id becomes both the id recorded for this level and the parent
            // for the next fetch.
            regionId = currentList.get(position).getRegionID();
            String agentType = getIntent().getStringExtra("agentType");
            if (!TextUtils.isEmpty(agentType)) {
                Intent intent = new Intent();
                intent.putExtra("regionId", regionId);
                intent.putExtra("regionName", currentList.get(position).getRegionName());
                // In agent mode, agentType "1" returns the first region tapped as regionId and
                // regionName. Any other agentType returns only at level 2; at other levels it
                // falls through to the normal drill-down.
                if ("1".equals(getIntent().getStringExtra("agentType"))) {
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    return;
                } else {
                    if(isNeedJump==2){
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        return;
                    }
                }
            }
            if (isNeedJump == 0) {
                // 每次选择都会查询下级城市区，要记录需要的名字
                // 返回按钮的方法中要根据层级关系记录对应的最终选择城市名字
                countryId = regionId;
                countryName = currentList.get(position).getRegionName();
            } else if (isNeedJump == 1) {
                // 每次选择都会查询下级城市区，要记录需要的名字
                // 返回按钮的方法中要根据层级关系记录对应的最终选择城市名字
                provinceId = regionId;
                provinceName = currentList.get(position).getRegionName();
            } else if (isNeedJump == 2) {
                // 每次选择都会查询下级城市区，要记录需要的名字
                // 返回按钮的方法中要根据层级关系记录对应的最终选择城市名字
                cityId = regionId;
                cityName = currentList.get(position).getRegionName();
            } else {
                districtName = currentList.get(position).getRegionName();
                districtId = regionId;
            }

            // A child_count above 0 goes one level deeper. For example, at level "2" a tap on a
            // city with child_count "5" stores cityId and cityName, sets level to "3", empties the
            // list and loads that city's districts. With no children the address is returned at
            // once.
            if (NumberUtils.stringToInt(currentList.get(position).getChild_count(), 0) > 0) {
                level = "" + (isNeedJump + 1);
                // The list is emptied and rebound before the fetch so the old level's entries
                // leave the screen while loading; the reply then appends to this empty list.
                currentList.clear();
                regionAdapter = new WJHRegionListAdapter(getPageContext(), currentList);
                listView.setAdapter(regionAdapter);
                getAddressList();
            } else {
                Intent intent = new Intent();
                intent.putExtra("countryId", countryId);
                intent.putExtra("countryName", countryName);
                intent.putExtra("provinceId", provinceId);
                intent.putExtra("provinceName", provinceName);
                intent.putExtra("cityId", cityId);
                intent.putExtra("cityName", cityName);
                intent.putExtra("districtId", districtId);
                intent.putExtra("districtName", districtName);
                // A walk that ends above county level returns areaId "0" and an empty areaName.
                intent.putExtra("areaId", "0");
                intent.putExtra("areaName", "");
                intent.putExtra("addressName", countryName + provinceName + cityName + districtName);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hh_tv_top_back:
                // Back moves up one level. It restores the cached list of the parent level and
                // resets the ids and names of the level being left. At level 0, or at level 1 when
                // no country list was loaded, it closes the page.
                if (level.equals("1") && countryList != null) {
                    // 返回到国家列表
                    level = "0";
                    // The country list is shown again, so every pick from country through city is
                    // reset, leaving nothing stale in the returned address.
                    currentList.clear();
                    currentList.addAll(countryList);
                    countryId = "0";
                    countryName="";
                    provinceId = "0";
                    provinceName = "";
                    cityName = "";
                    cityId = "0";
                    regionAdapter = new WJHRegionListAdapter(getPageContext(), currentList);
                    listView.setAdapter(regionAdapter);
                }else if (level.equals("2")) {
                    // 返回到省列表
                    level = "1";
                    currentList.clear();
                    currentList.addAll(provinceList);
                    // Going back to the province list also clears the province pick, since a new
                    // province is about to be chosen.
                    provinceId = "0";
                    provinceName = "";
                    cityName = "";
                    cityId = "0";
                    regionAdapter = new WJHRegionListAdapter(getPageContext(), currentList);
                    listView.setAdapter(regionAdapter);
                }  else if (level.equals("3")) {
                    // 返回到市列表
                    level = "2";
                    currentList.clear();
                    currentList.addAll(cityList);
                    cityId = "0";
                    cityName = "";
                    regionAdapter = new WJHRegionListAdapter(getPageContext(), currentList);
                    listView.setAdapter(regionAdapter);
                } else if (level.equals("4")) {
                    // 返回到区列表
                    level = "3";
                    currentList.clear();
                    currentList.addAll(districtList);
                    areaId = "0";
                    areaName = "";
                    regionAdapter = new WJHRegionListAdapter(getPageContext(), currentList);
                    listView.setAdapter(regionAdapter);
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Fetches the children of regionId. A non-empty list is cached under the current level before
     * the code is checked, so it is cached even when the code is not 100.
     */
    private void getAddressList() {
        UserApi.getRegionList(regionId, call -> addRequestCallToMap("getAddress", call), (call, body) -> {
            List<WJHRegionModel> modelList = ModelParser.parseModelListIfCode("code", "result", WJHRegionModel.class, body, true);
            int code = ResponseParser.getResponseCode(body);
            if (modelList == null || modelList.size() == 0) {
                // An empty reply with code 101 closes the page and returns province_id, city_id,
                // district_id "0" and address_name made from the province and city names. These
                // keys differ from the camelCase keys onItemClick returns.
                if (!TextUtils.isEmpty(provinceId) && code == 101) {
                    Intent intent = new Intent();
                    intent.putExtra("province_id", provinceId);
                    intent.putExtra("district_id", "0");
                    intent.putExtra("city_id", cityId);
                    intent.putExtra("address_name", provinceName + cityName);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }else {
                // Only the lists for levels 0 to 3 are cached for the back button.
                if (level.equals("0")) {
                    // Only levels 0 to 3 are cached; a level-4 list is never needed for back.
                    countryList = modelList;
                }else if (level.equals("1")) {
                    provinceList = modelList;
                } else if (level.equals("2")) {
                    cityList = modelList;
                } else if (level.equals("3")) {
                    districtList = modelList;
                }
            }
            // Any code other than 100, including the 101 case above, marks the load as failed.
            if (100 == code) {
                changeLoadState(HHLoadState.SUCCESS);
                if (currentList == null) {
                    currentList = new ArrayList<>();
                }
                currentList.addAll(modelList);
                regionAdapter = new WJHRegionListAdapter(getPageContext(), currentList);
                listView.setAdapter(regionAdapter);
            } else {
                changeLoadState(HHLoadState.FAILED);
            }
        }, (call, t) -> changeLoadState(HHLoadState.FAILED));
    }

}
