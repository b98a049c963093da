/*
 * Collects the address of a merchant for an offline bill and submits it. The user first picks a
 * building and a floor from list screens. A search screen, which needs both ids, can then fill in
 * a house number or a known merchant. Each pick comes back through onActivityResult under request
 * code 0, 1 or 2 and is kept in the views and id fields. A merchant photo, chosen through the base
 * class photo picker, is required before submitBill sends the collected values through
 * OfflineBillApi. On success code 100 the flow moves on to the invoice upload screen with the
 * returned bill_merchant_id.
 */
package merry.koreashopbuyer.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseSelectActivity;
import com.zenvirix.ddm.api.OfflineBillApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.ArrayList;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.WjhBuildingNameListActivity;
import merry.koreashopbuyer.WjhFloorListActivity;
import merry.koreashopbuyer.activity.goods.GoodsSelfHelpAssociationSearchActivity;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.util.ImageLoader;

import retrofit2.Call;

public class OrderBillAddStepsAddressAddActivity extends BaseSelectActivity implements View.OnClickListener {


    /**
     * The text views also hold data: submitBill reads the building, floor, house number and
     * merchant name back from their displayed text.
     */
    private TextView buildingNameView,layerNameView,houseNumberView,merchantNameView,sureButton;

    private EditText contactNumberInput;

    private ImageView merchantImageView;

    /**
     * Ids returned by the building and floor pickers; both must be non-empty before the search
     * screen can open or a submission can go out.
     */
    private String buildingId,layerId;
    /**
     * Stays "0" unless a merchant is picked in the search screen, and is sent as is in that case.
     */
    private String merchantId = "0";

    /**
     * Local path of the chosen merchant photo; submitBill refuses to send while it is null or
     * empty.
     */
    private String merchantImagePath;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.oabsaa_add_address);
        // onPageLoad does nothing, so the base class is told at once that the page loaded
        // successfully.
        changeLoadState(HHLoadState.SUCCESS);
        return true;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.order_activity_order_add_bill_steps_address_add, null);

        buildingNameView = getViewByID(view,R.id.tv_oabsaa_building_name);
        layerNameView = getViewByID(view,R.id.tv_oabsaa_layer_name);
        houseNumberView = getViewByID(view,R.id.tv_oabsaa_house_number);
        merchantNameView = getViewByID(view,R.id.tv_oabsaa_merchant_name);

        contactNumberInput = getViewByID(view,R.id.et_oabsaa_contact_number);

        sureButton = getViewByID(view,R.id.tv_oabsaa_sure);

        merchantImageView = getViewByID(view,R.id.img_oabsaa_merchant_img);
        return view;
    }

    @Override
    public void initListeners() {
        buildingNameView.setOnClickListener(this);
        layerNameView.setOnClickListener(this);
        houseNumberView.setOnClickListener(this);
        merchantNameView.setOnClickListener(this);
        merchantImageView.setOnClickListener(this);

        sureButton.setOnClickListener(this);
    }

    @Override
    protected void onPhotosSelected(ArrayList<String> result) {
        // Only the first selected path is kept and shown, with the upload background drawable
        // passed to the loader alongside it.
        merchantImagePath = result.get(0);
        ImageLoader.loadImage(R.drawable.oabsaa_upload_bg, merchantImagePath, merchantImageView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves every field unchanged.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            // Request codes match those passed to startActivityForResult in onClick: 0 for
            // building, 1 for floor, 2 for the search screen.
            case 0:
                if (data != null) {
                    buildingNameView.setText(data.getStringExtra("buildName"));
                    buildingId = data.getStringExtra("buildId");
                }
                break;
            case 1:
                if (data != null) {
                    layerNameView.setText(data.getStringExtra("layerName"));
                    layerId = data.getStringExtra("layerId");
                }
                break;
            case 2:
                if (data != null) {
                    // The search screen reports which kind of entry was picked: "1" means a house
                    // number. Any other value, including a missing type, is treated as a merchant
                    // and also fills the contact field with the merchant's phone.
                    String type = data.getStringExtra("type");
                    if ("1".equals(type)) {
                        String house_number = data.getStringExtra("house_number");
                        houseNumberView.setText(house_number);
                    } else {
                        merchantId = data.getStringExtra("merchant_id");
                        String merchant_name = data.getStringExtra("merchant_name");
                        String merchant_tel = data.getStringExtra("merchant_tel");
                        merchantNameView.setText(merchant_name);
                        contactNumberInput.setText(merchant_tel);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void initValues() {

    }

    @Override
    public void onPageLoad() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_oabsaa_building_name:
                Intent intent = new Intent(getPageContext(), WjhBuildingNameListActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_oabsaa_layer_name:
                Intent layerIntent = new Intent(getPageContext(), WjhFloorListActivity.class);
                startActivityForResult(layerIntent, 1);
                break;
            case R.id.tv_oabsaa_house_number:
            case R.id.tv_oabsaa_merchant_name:
                // The search screen receives both ids, so it only opens after building and floor
                // are chosen; otherwise a hint toast is shown.
                if (TextUtils.isEmpty(buildingId) || TextUtils.isEmpty(layerId)) {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.gshcl_choose_building_layer_hint);
                    return;
                }
                Intent searchIntent = new Intent(getPageContext(), GoodsSelfHelpAssociationSearchActivity.class);
                searchIntent.putExtra("layer_id", layerId);
                searchIntent.putExtra("building_id", buildingId);
                // One search screen serves both fields: type "1" asks for a house number and "2"
                // for a merchant, matching the type read back in onActivityResult.
                if (v.getId() == R.id.tv_oabsaa_house_number) {
                    searchIntent.putExtra("type", "1");
                } else {
                    searchIntent.putExtra("type", "2");
                }
                startActivityForResult(searchIntent, 2);
                break;
            case R.id.img_oabsaa_merchant_img:
                // Starts the base class photo selection; the chosen paths arrive in
                // onPhotosSelected.
                startSelectPhoto(1);
                break;
            case R.id.tv_oabsaa_sure:
                // Checks the ids again because confirm can be pressed without ever opening the
                // pickers.
                if (TextUtils.isEmpty(buildingId) || TextUtils.isEmpty(layerId)) {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.gshcl_choose_building_layer_hint);
                    return;
                }
                submitBill();
            default:
                break;
        }
    }

    private void submitBill() {
        // The bill id comes from the launching screen; the address choose screen forwards its own
        // bill_id extra here.
        String bill_id = getIntent().getStringExtra("bill_id");
        String building_name = buildingNameView.getText().toString().trim();
        String layer_name = layerNameView.getText().toString().trim();
        String houseNumber = houseNumberView.getText().toString().trim();
        houseNumber = TextUtils.isEmpty(houseNumber) ? "" : houseNumber;
        String merchantName = merchantNameView.getText().toString().trim();
        merchantName = TextUtils.isEmpty(merchantName) ? "" : merchantName;
        String contractNumber = contactNumberInput.getText().toString().trim();
        contractNumber = TextUtils.isEmpty(contractNumber) ? "" : contractNumber;

        // The photo check runs before the waiting dialog appears, so a missing photo only produces
        // a toast and no request.
        if (TextUtils.isEmpty(merchantImagePath)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.oabsaa_merchant_img_hint);
            return;
        }
        // The dialog cannot be cancelled by the user; both onSubmitSuccess and onSubmitError
        // dismiss it.
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);

        // The request runs asynchronously: trackSubmitCall is handed the call, then
        // onSubmitSuccess or onSubmitError handles the outcome.
        OfflineBillApi.addOfflineBillMerchantInfo(bill_id, merchantId, merchantName, buildingId, building_name, layerId, layer_name, houseNumber, contractNumber, merchantImagePath,
                this::trackSubmitCall, this::onSubmitSuccess, this::onSubmitError);
    }

    private void trackSubmitCall(Call call) throws Exception {
        // Hands the pending call to the base class under the key addOfflineBillMerchantInfo.
        addRequestCallToMap("addOfflineBillMerchantInfo", call);
    }

    private void onSubmitSuccess(Call call, String result) throws Exception {
        MessageHelper.getInstance().dismissDialog();

        // The server message is shown as a toast whatever the code, so a failed submission shows
        // the server's own text.
        ApiResult apiResult = new ApiResult<String>(result);
        MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);

        // Only code 100 counts as success. The new bill_merchant_id is read from the raw response
        // and passed to the invoice upload screen, and this screen is not finished.
        if (100 == apiResult.code) {
            String bill_merchant_id = ResponseParser.getFieldValue(result, "bill_merchant_id");

            Intent intent = new Intent(getPageContext(), OrderBillAddStepsUploadInvoiceActivity.class);
            intent.putExtra("bill_merchant_id", bill_merchant_id);
            startActivity(intent);
        }
    }

    private void onSubmitError(Call call, Throwable t) throws Exception {
        MessageHelper mhm = MessageHelper.getInstance();
        mhm.dismissDialog();
        //为了防止刚刚退出就因走回调方法而提示网络异常，做一次判断
        if (null != call && !call.isCanceled()) {
            mhm.showToast(getPageContext(), R.string.hh_net_error);
        }
    }


    /**
     * Handler path: message 1 carries a Bundle with a hint and a bill_merchant_id and leads to the
     * same invoice screen as onSubmitSuccess. Message 100 shows the generic network error when
     * arg1 is -1 or 100001, and otherwise shows msg.obj as the text.
     */
    @Override
    public void processHandlerMsg(Message msg) {
        MessageHelper messageHelper = MessageHelper.getInstance();
        messageHelper.dismissDialog();
        switch (msg.what) {
            case 1:
                Bundle bundle = (Bundle) msg.obj;
                String hint = bundle.getString("hint");
                messageHelper.showToast(getPageContext(), hint);
                String bill_merchant_id = bundle.getString("bill_merchant_id");
                Intent intent = new Intent(getPageContext(), OrderBillAddStepsUploadInvoiceActivity.class);
                intent.putExtra("bill_merchant_id", bill_merchant_id);
                startActivity(intent);
                break;
            case 100:
                if (-1 == msg.arg1 || 100001 == msg.arg1) {
                    messageHelper.showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    messageHelper.showToast(getPageContext(), (String) msg.obj);
                }
                break;
            default:
                break;
        }


    }

}
