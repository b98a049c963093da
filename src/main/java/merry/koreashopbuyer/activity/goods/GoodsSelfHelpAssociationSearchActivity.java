/*
 * Lets the user search, as they type, for merchants in a building and layer given by the launching
 * screen, and returns the choice as the activity result. initValues reads the layer_id,
 * building_id and type extras and replaces the base top bar with a search bar. Every text change
 * calls doSearch, which queries the merchant API and rebuilds list and adapter from the response.
 * Picking a row returns that row's door name and merchant details. The confirm button instead
 * returns the typed text with merchant_id "0".
 */
package merry.koreashopbuyer.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.zenvirix.ddm.api.MerchantApi;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.adapter.goods.AssociationSearchAdapter;
import merry.koreashopbuyer.model.goods.GoodsSelfHelpAssociationSearchModel;

/**
 * 描述：买手自助选房之联想搜索界面
 */
public class GoodsSelfHelpAssociationSearchActivity extends BaseInitActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    // 顶部搜索
    private TextView backButton, titleView, confirmButton;
    private LinearLayout searchBar;
    private EditText searchInput;

    //联想列表适配器
    private AssociationSearchAdapter adapter;
    //联想出来的列表
    private List<GoodsSelfHelpAssociationSearchModel> list;
    /**
     * houseID comes from the layer_id extra and buildingID from building_id. Both are passed
     * unchanged to every merchant query.
     */
    private String houseID;
    private String buildingID;
    /**
     * When type is "1" the typed text is searched as a door name; otherwise it is searched as a
     * merchant name. type is also given to every adapter and returned in the result.
     */
    private String type;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.include_common_listview, null);
        listView = (ListView) getViewByID(view, R.id.lv_icl);
        return view;
    }

    @Override
    public void initValues() {
        houseID = getIntent().getStringExtra("layer_id");
        buildingID = getIntent().getStringExtra("building_id");
        type = getIntent().getStringExtra("type");
        // Starts empty, so no suggestions appear until the user types.
        list = new ArrayList<>();
        adapter = new AssociationSearchAdapter(getPageContext(), list, type);
        listView.setAdapter(adapter);

        // Clears the base top layout before adding the search bar at a height of 48 dp.
        getBaseTopLayout().removeAllViews();
        View topView = View.inflate(getPageContext(), R.layout.include_top_search, null);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(getPageContext(), 48.0f));
        getBaseTopLayout().addView(topView, param);
        backButton = (TextView) getViewByID(topView, R.id.tv_its_back);
        titleView = (TextView) getViewByID(topView, R.id.tv_its_title);
        searchBar = (LinearLayout) getViewByID(topView, R.id.ll_its_search);
        searchInput = (EditText) getViewByID(topView, R.id.et_its_search);
        confirmButton = (TextView) getViewByID(topView, R.id.tv_its_sure);
        searchBar.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListeners() {
        // 顶部搜索
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        listView.setOnItemClickListener(this);

        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so input of only spaces counts as empty in doSearch.
                String keyworks = searchInput.getText().toString().trim();
                doSearch(keyworks);
            }
        });
    }

    private void doSearch(String content) {
        // Empty input clears the suggestions by installing a fresh empty adapter, and no request
        // is sent.
        if (TextUtils.isEmpty(content)) {
            list = new ArrayList<>();
            adapter = new AssociationSearchAdapter(getPageContext(), list, type);
            listView.setAdapter(adapter);
        } else {
            // Only one of the two name filters gets the text; the other is sent as an empty
            // string.
            String door_name = "";
            String merchant_name = "";
            if ("1".equals(type)) {
                door_name = content;
            } else {
                merchant_name = content;
            }
            MerchantApi.getMerchantAllList(buildingID, houseID, door_name, merchant_name,
                    call -> {
                        addRequestCallToMap("search", call);
                    }, (call, result) -> {
                        // Only code 100 counts as success; any other code shows an empty list.
                        int code = ResponseParser.getResponseCode(result);
                        if (code == 100) {
                            list = ModelParser.parseResultList(GoodsSelfHelpAssociationSearchModel.class, result);
                        } else {
                            list = new ArrayList<>();
                        }
                        // list and adapter are replaced together, so onItemClick indexes the same
                        // list the view shows.
                        adapter = new AssociationSearchAdapter(getPageContext(), list, type);
                        listView.setAdapter(adapter);
                    },
                    (call, param) -> {
                    });
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes list, which holds the results from the latest response.
        GoodsSelfHelpAssociationSearchModel temp = list.get(position);

        Intent intent = new Intent();
        intent.putExtra("type", type);
        // The door name is returned under the house_number key.
        intent.putExtra("house_number", temp.getDoor_name());
        intent.putExtra("merchant_id", temp.getMerchant_id());
        intent.putExtra("merchant_name", temp.getMerchant_name());
        intent.putExtra("merchant_tel", temp.getMerchant_tel());
        setResult(Activity.RESULT_OK, intent);
        SystemUtils.hideKeyboard(getPageContext(), view);
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_its_back:// 返回
                SystemUtils.hideKeyboard(getPageContext(), v);
                finish();
                break;
            case R.id.tv_its_sure:
                // Returns the typed text even when it is empty, with merchant_id "0" in place of a
                // listed merchant's id.
                String house_number = searchInput.getText().toString()
                        .trim();
                if (TextUtils.isEmpty(house_number)) {
                    house_number = "";
                }
                Intent intent = new Intent();
                intent.putExtra("type", type);
                intent.putExtra("content", house_number);
                intent.putExtra("merchant_id", "0");
                setResult(Activity.RESULT_OK, intent);

                // Hides the keyboard before finishing, as the back button and a row click also do.
                SystemUtils.hideKeyboard(getPageContext(), v);
                this.finish();
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        switch (msg.what) {
            case 0:
                // Case 0 rebuilds the adapter from the current list; other message codes are
                // ignored.
                adapter = new AssociationSearchAdapter(getPageContext(), list, type);
                listView.setAdapter(adapter);
                break;
        }
    }

}
