/*
 * Lets the user pick a country from an indexed list and returns the chosen area number and name to
 * the calling screen as the activity result. When the page loads, UserApi.getCountryList is called
 * with three lambdas: one registers the call with the base class under "getCountryList", one
 * parses the JSON reply and one marks the page failed. A parsed list is sorted in place, copied
 * into a list of Indexables and shown in the HHIndexListView. Tapping a row sets RESULT_OK with
 * the extras "areaNo" and "areaName" and finishes. processHandlerMsg repeats the same display
 * steps for message 1, using whatever countryList already holds.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.zenvirix.ddm.api.UserApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import merry.koreashopbuyer.adapter.IndexableAdapter;
import merry.koreashopbuyer.imp.Indexables;
import merry.koreashopbuyer.model.SelectCountryListModel;
import merry.koreashopbuyer.view.HHIndexListView;

import retrofit2.Call;

public class SelectCountryListActivity extends BaseLoadActivity implements AdapterView.OnItemClickListener {
    /**
     * Filled by handleCountryList and read by onItemClick; after sorting, its order is the order
     * of the adapter rows, so a row position minus the header count indexes straight into it.
     */
    private List<SelectCountryListModel> countryList;
    private HHIndexListView indexListView;

    @Override
    public void onPageLoad() {
        loadCountryList();
    }

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.country);
        return false;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_select_country_list, null);
        indexListView = (HHIndexListView) ViewFinder.findView(view, R.id.listview);
        return view;
    }

    @Override
    public void initValues() {
        indexListView.setTextSelectBgColor(getResources().getColor(R.color.area_select_text));
        indexListView.setTextColor(getResources().getColor(R.color.area_index_text));
    }

    @Override
    public void initListeners() {
        indexListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position reported by the list view counts header views, so they are subtracted to
        // reach the model; with one header, position 3 maps to countryList index 2.
        String areaNo = countryList.get(position - indexListView.getHeaderViewsCount()).getArea_no();
        String areaName = countryList.get(position - indexListView.getHeaderViewsCount()).getArea_name();
        Intent intent = new Intent();
        intent.putExtra("areaNo", areaNo);
        intent.putExtra("areaName", areaName);
        // The caller reads both extras from this result intent; finish() follows so the picker
        // closes right after one choice.
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * 获取国家列表
     */
    private void loadCountryList() {
        UserApi.getCountryList(
              call -> registerCountryListCall(call),
             (call, response) -> handleCountryList(call, response),
             (call, t) -> handleCountryListError(call, t)
        );

    }

    /** 以下为api请求封装的lambda 相关函数实现 */
    private void registerCountryListCall(Call call) throws Exception {
        addRequestCallToMap("getCountryList",call);
    }

    private void handleCountryList(Call call, String json) throws Exception {
        this.countryList = ModelParser.parseModelListIfCode("code", "result", SelectCountryListModel.class, json, true);

        // A null list is treated as a failed load and an empty list as the no-data state; only a
        // non-empty list reaches the adapter.
        if (this.countryList == null) {
            changeLoadState(HHLoadState.FAILED);
        } else if (this.countryList.size() == 0) {
            changeLoadState(HHLoadState.NODATA);
        } else {
            changeLoadState(HHLoadState.SUCCESS);


            // Sorts by the model's natural order, which requires SelectCountryListModel to be
            // Comparable; sorting the field itself keeps onItemClick's indexes in line with the
            // displayed rows.
            Collections.sort(this.countryList);

            // The adapter takes a List<Indexables>, and a List<SelectCountryListModel> cannot be
            // assigned to that type, so each element is copied into a new list.
            List<Indexables> areaList = new ArrayList<Indexables>();
            for (SelectCountryListModel city : countryList) {
                areaList.add(city);
            }

            indexListView.setAdapter(new IndexableAdapter(getPageContext(), areaList));
        }
    }

    private void handleCountryListError(Call call, Throwable t) throws Exception {
        changeLoadState(HHLoadState.FAILED);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Only message 1 is handled; it applies the same null, empty and sort-then-show steps as
        // handleCountryList to the current countryList.
        if(msg.what == 1){
            if (this.countryList == null) {
                changeLoadState(HHLoadState.FAILED);
            } else if (this.countryList.size() == 0) {
                changeLoadState(HHLoadState.NODATA);
            } else {
                changeLoadState(HHLoadState.SUCCESS);


                Collections.sort(this.countryList);

                List<Indexables> areaList = new ArrayList<Indexables>();
                for (SelectCountryListModel city : countryList) {
                    areaList.add(city);
                }

                indexListView.setAdapter(new IndexableAdapter(getPageContext(), areaList));
            }
        }
    }

}
