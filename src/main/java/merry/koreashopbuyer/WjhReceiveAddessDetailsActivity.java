/*
 * Form that either adds a new receiving address or edits an existing one. Without a "model" extra
 * it is in add mode and shows the paste box; with one it is in edit mode, prefilled, and shows the
 * default switch. The region ids can come from the address picker's result. They can also come
 * from pasted text that is resolved by up to three chained lookupRegion calls: provinces of
 * country "1", then cities, then districts. Submitting validates the fields and calls UserApi2 to
 * add or edit. A response code of 100 closes the screen.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.zenvirix.ddm.api.UserApi;
import com.zenvirix.ddm.api.UserApi2;
import com.zenvirix.ddm.model.ApiResult;

import java.util.List;

import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.imp.IClipCallback;
import merry.koreashopbuyer.model.WJHRegionModel;
import merry.koreashopbuyer.model.WjhReceiveModel;
import merry.koreashopbuyer.view.ListenPasteEditText;

import retrofit2.Call;

public class WjhReceiveAddessDetailsActivity extends BaseInitActivity implements View.OnClickListener, IClipCallback {
    private LinearLayout copyAddressLayout;
    private ListenPasteEditText pasteEditText;
    private TextView addressText, countryCodeText, sureText, defaultAddressText;
    private EditText contactEdit, telEdit, detailsEdit, zipCodeEdit, emailEdit;
    private WjhReceiveModel addressModel;
    /**
     * Region ids that are sent with every add or edit. They start as "0", which passes the
     * district check in submit since it is not empty, and they are overwritten by the picker
     * result or by paste resolution.
     */
    private String countryId = "0", provinceId = "0", CityId = "0", districtId = "0", townshipId = "0";
    /**
     * A "0"/"1" string toggled by the default switch and sent as-is with both add and edit.
     */
    private String isDefault = "0";
    private View defaultLine;

    @Override
    public View initView() {
        View view = View.inflate(this, R.layout.activity_wjh_receive_address_details, null);
        copyAddressLayout = (LinearLayout) getViewByID(view,R.id.ll_rad_copy_address);
        pasteEditText = (ListenPasteEditText) getViewByID(view,R.id.et_rad_copy_address);
        addressText = (TextView) getViewByID(view,R.id.tv_rad_address);
        contactEdit = (EditText) getViewByID(view,R.id.et_rad_contact);
        detailsEdit = (EditText) getViewByID(view,R.id.et_rad_address_details);
        zipCodeEdit = (EditText) getViewByID(view,R.id.et_rad_zip_code);
        countryCodeText = (TextView) getViewByID(view,R.id.tv_rad_country_code);
        telEdit = (EditText) getViewByID(view,R.id.et_rad_tel);
        defaultAddressText = (TextView) getViewByID(view,R.id.tv_rad_default_address);
        defaultLine = getViewByID(view,R.id.view_rad_default_line);
        emailEdit = (EditText) getViewByID(view,R.id.et_rad_email);
        sureText = (TextView) getViewByID(view,R.id.tv_rad_sure);
        return view;
    }

    @Override
    public void initValues() {
        // Whether this extra is null decides add or edit mode for the rest of the screen's life,
        // including which request the sure button sends.
        addressModel = (WjhReceiveModel) getIntent().getSerializableExtra("model");
        Log.e("model", "" + new Gson().toJson(addressModel));
        if(addressModel == null) {
            setPageTitle(R.string.add_receive_address);
            copyAddressLayout.setVisibility(View.VISIBLE);
        }else {
            setPageTitle(R.string.edit_receive_address);
            defaultLine.setVisibility(View.VISIBLE);
            defaultAddressText.setVisibility(View.VISIBLE);
            // Copying the stored ids means an edit that never touches the address picker
            // re-submits the same region ids.
            isDefault = addressModel.getIs_default();
            int resId = ("1".equals(addressModel.getIs_default())? R.drawable.icon_swich_open: R.drawable.icon_swich_close);
            defaultAddressText.setCompoundDrawablesWithIntrinsicBounds(0,0,resId,0);
            countryId = addressModel.getCountry_id();
            provinceId = addressModel.getProvince_id();
            CityId = addressModel.getCity_id();
            districtId = addressModel.getDistrict_id();
            townshipId = addressModel.getTownship_id();
            // The names are joined without separators, for example country, province and city
            // names run together into one string.
            StringBuilder builder = new StringBuilder();
            builder.append(addressModel.getCountry_name());
            builder.append(addressModel.getProvince_name());
            builder.append(addressModel.getCity_name());
            builder.append(addressModel.getDistrict_name());
            builder.append(addressModel.getTownship_name());
            addressText.setText(builder.toString());
            contactEdit.setText(addressModel.getConsigee());
            detailsEdit.setText(addressModel.getAddress());
            zipCodeEdit.setText(addressModel.getZip_code());
            telEdit.setText(addressModel.getTel());
            countryCodeText.setText(addressModel.getArea_no());
        }
    }

    @Override
    public void initListeners() {
        addressText.setOnClickListener(this);
        sureText.setOnClickListener(this);
        defaultAddressText.setOnClickListener(this);
        countryCodeText.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are applied; a cancelled picker leaves the previous ids and texts
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 2 matches the address picker started in onClick. The township id is
                // read from the "areaId" extra.
                case 2:
                    countryId = data.getStringExtra("countryId");
                    provinceId = data.getStringExtra("provinceId");
                    CityId = data.getStringExtra("cityId");
                    districtId = data.getStringExtra("districtId");
                    townshipId = data.getStringExtra("areaId");
                    Log.e("areaId", "" + townshipId);
                    String addressName = data.getStringExtra("addressName");
                    addressText.setText(addressName);
                    break;
                // Request code 4 matches the country list; only the dialing-code text changes, no
                // ids.
                case 4:
                    countryCodeText.setText(data.getStringExtra("areaNo"));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rad_address:
                startActivityForResult(new Intent(getPageContext(), WJHChooseThirdAddressActivity.class), 2);
                break;
            case R.id.tv_rad_country_code:
                startActivityForResult(new Intent(getPageContext(), SelectCountryListActivity.class), 4);
                break;
            case R.id.tv_rad_sure:
                // The mode chosen in initValues picks the request: add when there is no model,
                // edit otherwise.
                if(addressModel == null){
                    submitNewAddress();
                }else {
                    updateAddress();
                }
                break;
            case R.id.tv_rad_default_address:
                // Only "0" turns into "1"; any other value, including null copied from the model,
                // becomes "0".
                if("0".equals(isDefault)){
                    isDefault = "1";
                }else {
                    isDefault = "0";
                }
                // The icon is recomputed from the new value, so it always reflects isDefault after
                // a toggle.
                int resId = ("1".equals(isDefault)? R.drawable.icon_swich_open: R.drawable.icon_swich_close);
                defaultAddressText.setCompoundDrawablesWithIntrinsicBounds(0,0,resId,0);
                break;
            default:
                break;
        }
    }

    /**
     * Accepts two pasted layouts. With full-width commas there must be exactly 4 parts: name, tel,
     * a space-separated block, and zip code. The block must split into exactly 4 words: province,
     * city, district and street details, as in "N，T，P C D S，Z". With ASCII commas there must be
     * exactly 7 parts: name, tel, the same four region parts, and zip. Any other shape is ignored
     * silently.
     */
    private void parsePastedAddress(String address) {
        if (address.split("，").length == 4) {
            String[] cityArray = address.split("，")[2].split(" ");
            // A region block without exactly four space-separated words aborts, leaving the form
            // untouched.
            if (cityArray.length != 4) {
                return;
            }
            resolveAddressIds(address.split("，")[0], address.split("，")[1], address.split("，")[3], cityArray);
            return;
        }

        if (address.split(",").length == 7) {
            // The four middle fields are repacked into the same array shape as the full-width
            // case, so resolveAddressIds sees one format.
            String[] array = address.split(",");
            String cityArray[] = new String[4];
            cityArray[0] = array[2];
            cityArray[1] = array[3];
            cityArray[2] = array[4];
            cityArray[3] = array[5];
            resolveAddressIds(array[0], array[1], array[6], cityArray);

        }
    }

    @Override
    public void onCut(Object obj) {
        Log.i("wu", "zhixing onCut");
    }

    @Override
    public void onCopy(Object obj) {
        Log.i("wu", "zhixing onCopy");
    }

    /**
     * Parses the whole trimmed contents of the paste box after a paste, not just the pasted
     * fragment; empty contents are ignored.
     */
    @Override
    public void onPaste(Object obj) {
        Log.i("wu", "zhixing onPaste");
        String address;
        address = pasteEditText.getText().toString().trim();
        Log.i("wu", "zhixing address==" + address);
        if (!TextUtils.isEmpty(address)) {
            parsePastedAddress(address);
        }
    }

    /**
     * 新增收貨地址
     */
    private void submitNewAddress() {
        final String name = contactEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.hint_contact);
            return;
        }
        final String countryNo = countryCodeText.getText().toString().trim();
        if (TextUtils.isEmpty(countryNo)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.choose_country_code);
            return;
        }
        final String phone = telEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.hint_tel);
            return;
        }

        // Only an empty district id is rejected. That happens after paste resolution finds no
        // district match, since the default "0" is not empty.
        if (TextUtils.isEmpty(districtId)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.hint_address);
            return;
        }

        final String address = detailsEdit.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.hint_address_details);
            return;
        }

        final String zipCode = zipCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(zipCode)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.hint_zip_code);
            return;
        }
        // Email is optional. It has no emptiness check and is passed through NumberUtils.normalize
        // before sending.
        String email = emailEdit.getText().toString().trim();
        String userId = UserPrefs.getValue(getPageContext(), "user_id");
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.adding_receive_address);
        // The three lambdas register the call, handle the raw response string, and handle failure;
        // the dialog shown above is dismissed in the success handler.
        UserApi2.addUserAddress(countryNo, "", phone, zipCode, address, districtId,
                CityId, provinceId, countryId, NumberUtils.normalize(email),name, userId,isDefault,townshipId,
                ( call ) -> this.registerAddCall(call),
                (call, response ) -> this.onAddSuccess(call,response),
                ((call, error) -> this.onAddFailure( call, error))
        );


    }

    private void registerAddCall(Call call) throws Exception {
        // Stores the call under the key "addReceiveAddress" through the base class's request map.
        addRequestCallToMap("addReceiveAddress",call);
    }

    private  void onAddSuccess( Call call, String result) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult apiResult = new ApiResult(result);
        MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
        // Only code 100 closes the screen. Any other code leaves the form open with the server's
        // message already shown as a toast.
        switch (apiResult.code) {
            case 100:
                WjhReceiveAddessDetailsActivity.this.finish();
                break;
        }
    }

    private void onAddFailure( Call call, Throwable e) throws Exception {
        // Failure handling is left entirely to the base class's default callback.
        defaultFailureCallBack(call);
    }


    /**
     * 修改收貨地址
     */
    private void updateAddress() {
        // Performs the same validation sequence as submitNewAddress, so both modes require the
        // same fields.
        final String name = contactEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.hint_contact);
            return;
        }
        final String countryNo = countryCodeText.getText().toString().trim();
        if (TextUtils.isEmpty(countryNo)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.choose_country_code);
            return;
        }
        final String phone = telEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.hint_tel);
            return;
        }

        if (TextUtils.isEmpty(districtId)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.hint_address);
            return;
        }

        final String address = detailsEdit.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.hint_address_details);
            return;
        }

        final String zipCode = zipCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(zipCode)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.hint_zip_code);
            return;
        }
        String email = emailEdit.getText().toString().trim();
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.editing);
        // Reached only in edit mode, so addressModel is non-null and supplies the address id being
        // edited.
        UserApi2.editUserAddress(UserPrefs.getUserId(getPageContext()),addressModel.getAdress_id(), countryNo,
                "", phone, zipCode, address, districtId, CityId, provinceId,
                countryId , NumberUtils.normalize(email), name,isDefault,townshipId,
                ( call ) -> this.registerEditCall(call),
                ((call, response) -> this.onEditSuccess( call, response)),
                ((call, error) -> this.onEditFailure( call, error))
        );

    }


    private void registerEditCall(Call call) throws Exception {
        // Uses its own key "editReceiveAddress", separate from the add request.
        addRequestCallToMap("editReceiveAddress",call);
    }
    private void onEditSuccess( Call call, String result) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult apiResult = new ApiResult(result);
        MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
        // As with adding, only code 100 finishes the screen; other codes just show the server
        // message.
        if (100 == apiResult.code) {
            WjhReceiveAddessDetailsActivity.this.finish();
        }
    }
    private void onEditFailure( Call call, Throwable e) throws Exception {

        defaultFailureCallBack(call);

    }



    /**
     * Starts resolving pasted region names into ids and shows a waiting dialog; the false argument
     * is passed to showDialog as well. The bundle carries the values that end up in the form. Its
     * "address" starts as the localized country name and grows with each matched level. city[3] is
     * the street details and is never looked up. The country id is fixed to "1", and the first
     * lookup lists its provinces.
     */
    private void resolveAddressIds(String name, String tel, String code, String city[]) {
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);
        final String country = getString(R.string.china);
        final String detailsAddress = city[3];
        final Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("tel", tel);
        bundle.putString("zip_code", code);
        bundle.putString("address", "" + country);
        bundle.putString("address_details", detailsAddress);
        final String countryId = "1";
        // Each stage has its own failure handler that fills the form with whatever levels were
        // resolved before the failure. At this first stage that means the country alone, with
        // empty province, city and district ids.
        UserApi.lookupRegion(countryId, call -> this.registerFirstLookupCall(call),
                ((call,result) -> this.matchFirstRegion(city,countryId,bundle,country,"","","",call,result)),
                ((call,error) -> this.fallbackMinimalAddress(countryId,"","","",bundle,call,error))
        );

    }

    private void registerFirstLookupCall(Call call) throws Exception {
        addRequestCallToMap("getIdByAddress",call);
    }

    /**
     * Scans every province returned and keeps the last one whose name is a prefix of city[0]. For
     * example, "Hebei" matches "Hebei Province", and a later prefix match would replace it. An
     * empty or unparsable list leaves both values empty.
     */
    private void matchFirstRegion(String[] city,String countryId,Bundle bundle,String country,String districtId,String CityId,String provinceId,Call call, String result) throws Exception{
        List<WJHRegionModel> firstModelList = ModelParser.parseResultList(WJHRegionModel.class, result);
        String province = "";
        String firstProvinceId = "";
        if (null != firstModelList && firstModelList.size() != 0) {
            for (int j = 0; j < firstModelList.size(); j++) {
                if (city[0].startsWith(firstModelList.get(j).getRegionName())) {
                    province = firstModelList.get(j).getRegionName();
                    firstProvinceId = firstModelList.get(j).getRegionID();
                }
            }

        }

        // The id is copied into final locals so the next lookup's lambdas can capture it.
        if (!TextUtils.isEmpty(firstProvinceId)) {
            final String provinceRegionId = firstProvinceId;
            final String provinceName = province;
            UserApi.lookupRegion(provinceRegionId, call2 -> this.registerSecondLookupCall(call2),
                    ((call2,result2) -> this.matchSecondRegion(city,countryId,provinceRegionId,bundle,country,provinceName,districtId,CityId,call2,result2)),
                    ((call2,error1) -> this.fallbackPartialAddress(countryId,provinceRegionId,CityId,districtId,bundle,country,provinceName,call2,error1))
            );
        } else {
            // No province matched: the ids become country "1" plus the empty strings passed in,
            // and the form shows only the country name.
            MessageHelper.getInstance().dismissDialog();
            this.countryId = countryId;
            this.provinceId = provinceId;
            this.CityId = CityId;
            this.districtId = districtId;
            fillFormFromBundle(bundle);
        }
    }

    private void registerSecondLookupCall(Call call2) throws Exception {
        addRequestCallToMap("getIdByAddress",call2);
    }

    /**
     * Second stage: city[1] is matched by prefix against the cities of the chosen province, again
     * keeping the last match.
     */
    private void matchSecondRegion(String[] city,String countryId,String firstProvinceId,Bundle bundle,String country,String province,String districtId,String CityId, Call call, String result2) throws Exception  {
        List<WJHRegionModel> secondList = ModelParser.parseResultList(WJHRegionModel.class, result2);
        String city2 = "";
        String secondCityId = "";
        if (null != secondList && secondList.size() != 0) {
            for (int j = 0; j < secondList.size(); j++) {
                if (city[1].startsWith(secondList.get(j).getRegionName())) {
                    city2 = secondList.get(j).getRegionName();
                    secondCityId = secondList.get(j).getRegionID();
                }
            }
        }
        if (!TextUtils.isEmpty(secondCityId)) {
            final String cityRegionId = secondCityId;
            final String cityName = city2;
            // 查询区域id
            UserApi.lookupRegion(cityRegionId, call3 -> this.registerThirdLookupCall(call3),((call3, result3)
                            -> this.matchThirdRegion(city,countryId,firstProvinceId,cityRegionId,bundle,country,province,cityName,call3,result3)),
                    ((call3, error2)
                            -> this.fallbackFullAddress(countryId,firstProvinceId,cityRegionId,districtId,bundle,country,province,cityName,call3,error2))
            );
        } else {
            // No city matched: the province is kept, and city and district take the empty strings
            // passed down from resolveAddressIds. The address text becomes country plus province.
            MessageHelper.getInstance().dismissDialog();
            this.countryId = countryId;
            this.provinceId = firstProvinceId;
            this.CityId = CityId;
            this.districtId = districtId;
            bundle.putString("address", country + province);
            fillFormFromBundle(bundle);
        }
    }

    private void registerThirdLookupCall(Call call) throws Exception {
        addRequestCallToMap("getIdByAddress",call);
    }

    /**
     * Final stage, which always fills the form. If no district name is a prefix of city[2],
     * district stays "". The address text then has no district part, and submitting later shows
     * the address hint.
     */
    private void matchThirdRegion(String[] city,String countryId,String firstProvinceId,String secondCityId,Bundle bundle,String country,String province,String city2, Call call, String result3) throws Exception {
        List<WJHRegionModel> thirdList = ModelParser.parseResultList(WJHRegionModel.class, result3);
        String address = "";
        String district = "";
        if (thirdList != null && thirdList.size() != 0) {
            for (int j = 0; j < thirdList.size(); j++) {
                if (city[2].startsWith(thirdList.get(j).getRegionName())) {
                    address = thirdList.get(j).getRegionName();
                    district = thirdList.get(j).getRegionID();
                }
            }

        }

        MessageHelper.getInstance().dismissDialog();
        this.countryId = countryId;
        this.provinceId = firstProvinceId;
        this.CityId = secondCityId;
        this.districtId = district;
        bundle.putString("address", country + province + city2 + address);
        fillFormFromBundle(bundle);
    }

    /**
     * Third lookup failed: province and city are kept, and districtId is the empty string carried
     * down the chain, so submit will ask for an address.
     */
    void fallbackFullAddress(String countryId,String firstProvinceId,String secondCityId,String districtId,Bundle bundle,String country,String province,String city2, Call call3, Throwable error2) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        this.countryId = countryId;
        this.provinceId = firstProvinceId;
        this.CityId = secondCityId;
        this.districtId = districtId;
        bundle.putString("address", country + province + city2);
        fillFormFromBundle(bundle);
    }

    /**
     * Second lookup failed. Despite the parameter name, the city id passed here is the empty
     * CityId from resolveAddressIds, so only country and province are resolved.
     */
    private void fallbackPartialAddress(String countryId,String firstProvinceId,String secondCityId,String districtId,Bundle bundle,String country,String province,  Call call2, Throwable error1) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        this.countryId = countryId;
        this.provinceId = firstProvinceId;
        this.CityId = secondCityId;
        this.districtId = districtId;
        bundle.putString("address", country + province );
        fillFormFromBundle(bundle);
    }

    /**
     * First lookup failed. Every id except the country is empty, and the bundle's address remains
     * just the country name.
     */
    private void fallbackMinimalAddress(String countryId,String firstProvinceId,String secondCityId,String districtId,Bundle bundle,  Call call, Throwable error) throws Exception  {
        MessageHelper.getInstance().dismissDialog();
        this.countryId = countryId;
        this.provinceId = firstProvinceId;
        this.CityId = secondCityId;
        this.districtId = districtId;
        fillFormFromBundle(bundle);
    }

    /**
     * Apply parsed / default address fields to the form.
     */
    private void fillFormFromBundle(Bundle bundle) {
        // Only name, tel, zip, address text and details are overwritten; the email and the country
        // dialing code keep whatever is already entered.
        contactEdit.setText(bundle.getString("name"));
        telEdit.setText(bundle.getString("tel"));
        zipCodeEdit.setText(bundle.getString("zip_code"));
        addressText.setText(bundle.getString("address"));
        detailsEdit.setText(bundle.getString("address_details"));
    }

    /**
     * Dismisses any dialog before handling any message. what 0 and 1 report add and edit outcomes
     * through arg1, 3 reports setting the default, and 5 fills the form from a Bundle.
     */
    @Override
    public void processHandlerMsg(Message msg) {
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            case 0:
                switch (msg.arg1) {
                    // An arg1 of -1 is treated as a network error in each group; 103 means the
                    // address already exists.
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    case 100:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.add_su);
                        WjhReceiveAddessDetailsActivity.this.finish();
                        break;
                    case 103:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.exist_address_info);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.add_fa);
                        break;
                }
                break;
            case 1:
                switch (msg.arg1) {
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    case 100:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.edit_su);
                        WjhReceiveAddessDetailsActivity.this.finish();
                        break;
                    case 103:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.exist_address_info);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.edit_fa);
                        break;
                }
                break;
            case 3:

                switch (msg.arg1) {
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    case 100:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.set_success);
                        // Dereferences addressModel, so this branch needs edit mode; it updates
                        // the model's flag and the switch icon, not the isDefault field.
                        addressModel.setIs_default("1");
                        defaultAddressText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_swich_open,0);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.set_failed);
                        break;
                }
                break;
            case 5:
                // msg.obj must be a Bundle using the same keys as fillFormFromBundle, and those
                // five fields are set the same way.
                Bundle bundle = (Bundle) msg.obj;
                contactEdit.setText(bundle.getString("name"));
                telEdit.setText(bundle.getString("tel"));
                zipCodeEdit.setText(bundle.getString("zip_code"));
                addressText.setText(bundle.getString("address"));
                detailsEdit.setText(bundle.getString("address_details"));
                break;
            default:
                break;
        }
    }
}
