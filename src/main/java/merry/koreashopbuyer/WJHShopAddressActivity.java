/*
 * Shows a merchant's location (shop name, building, floor and door) from a WJhShopAddressModel
 * passed in the launching intent's "model" extra. Each field fills its own format string resource,
 * set once in initValues; the page has no listeners and ignores handler messages.
 */
package merry.koreashopbuyer;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.albetia.hhbaseutils.ViewFinder;

import merry.koreashopbuyer.model.WJhShopAddressModel;

/**
 * 商家地址详情
 */
public class WJHShopAddressActivity extends BaseInitActivity {

    private TextView shopNameView;
    private TextView buildNameView;
    private TextView layerNameView;
    private TextView doorNameView;
    private WJhShopAddressModel shopAddress;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_wjh_shop_address, null);
        shopNameView = (TextView) ViewFinder.findView(view, R.id.tv_sa_shop_name);
        buildNameView = (TextView) ViewFinder.findView(view, R.id.tv_sa_build_name);
        layerNameView = (TextView) ViewFinder.findView(view, R.id.tv_sa_layer_name);
        doorNameView = (TextView) ViewFinder.findView(view, R.id.tv_sa_door_name);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.shop_address);
        // The model is read directly from the intent and used without a null check, so callers
        // must always supply the "model" extra.
        shopAddress = (WJhShopAddressModel) getIntent().getSerializableExtra("model");
        String merchant_name = shopAddress.getMerchant_name();
        // Each of the four views shows one model field inserted into its own format resource.
        shopNameView.setText(String.format(getString(R.string.format_shop_name), merchant_name));
        String building_name = shopAddress.getBuilding_name();
        buildNameView.setText(String.format(getString(R.string.format_build_name), building_name));
        String layer_name = shopAddress.getLayer_name();
        layerNameView.setText(String.format(getString(R.string.format_layer_name), layer_name));
        String door_on_name = shopAddress.getDoor_name();
        doorNameView.setText(String.format(getString(R.string.format_door_name), door_on_name));
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void processHandlerMsg(Message msg) {

    }
}
