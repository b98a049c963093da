/*
 * Lets the user find an existing merchant by keyword and attach it to an offline bill. A search
 * sent from the keyboard calls MerchantApi, and the parsed results fill the list. Tapping a row
 * makes that merchant the single selection. The next-step button sends the selected merchant's
 * names and door through OfflineBillApi and, on code 100, opens the invoice upload screen with the
 * returned bill_merchant_id. When no merchant fits, the no-merchant link opens the manual address
 * form and forwards the same bill_id.
 */
package merry.koreashopbuyer.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.zenvirix.ddm.api.MerchantApi;
import com.zenvirix.ddm.api.OfflineBillApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.adapter4.ShopSearchAdapter;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.model.WjhShopSearchModel;

import retrofit2.Call;

public class OrderBillAddStepsAddressChooseActivity extends BaseInitActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private EditText searchInput;
    private TextView noMerchantView, nextStepView;
    private ListView merchantList;

    /**
     * Current search results: null until the first search succeeds, then replaced as a whole by
     * each new search.
     */
    private List<WjhShopSearchModel> merchants;

    /**
     * The tapped row's model; cleared on each new result set so it never points into an old list.
     */
    private WjhShopSearchModel selectedMerchant;
    private ShopSearchAdapter merchantAdapter;


    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.order_activity_order_add_bill_steps_two, null);
        searchInput = getViewByID(view, R.id.et_oabst_search);
        noMerchantView = getViewByID(view, R.id.tv_oabst_no_merchant);
        merchantList = getViewByID(view, R.id.lv_oabst_merchant);
        nextStepView = getViewByID(view, R.id.tv_oabst_next_step);

        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.oabst_choose_address);
        // The string resource goes through Html.fromHtml, so any markup in it is shown as styling.
        noMerchantView.setText(Html.fromHtml(getString(R.string.oabst_not_find_merchant)));
    }

    @Override
    public void initListeners() {
        merchantList.setOnItemClickListener(this);
        noMerchantView.setOnClickListener(this);
        nextStepView.setOnClickListener(this);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's send action or to an Enter key event.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    // An IME action may arrive without a key event
                    if (event != null && event.getAction() != KeyEvent.ACTION_UP) {
                        // For Enter, the down event is consumed and only the up event searches, so
                        // one key press runs one search.
                        return true;
                    }
                    String keys = searchInput.getText().toString().trim();
                    // A blank query is not sent; a hint toast asks for keywords instead.
                    if (!TextUtils.isEmpty(keys)) {
                        searchMerchants(keys);
                    } else {
                        MessageHelper.getInstance().showToast(getPageContext(),
                                R.string.oabst_search_merchant_by_keys_hint);
                    }
                    // Returning true consumes the action so the editor does not process it
                    // further.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes merchants because the adapter was built from that same list.
        selectedMerchant = merchants.get(position);
        // Sets "1" on the tapped row's model and "0" on every other one, so only one model carries
        // the chosen flag when the adapter refreshes.
        for (int i = 0; i < merchants.size(); i++) {
            if (i == position) {
                merchants.get(i).setIsChooseIgnore("1");
            } else {
                merchants.get(i).setIsChooseIgnore("0");
            }
        }

        merchantAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_oabst_no_merchant:
                Intent intent = new Intent(getPageContext(), OrderBillAddStepsAddressAddActivity.class);
                // The manual form needs the bill id, so the one this screen received is passed on.
                intent.putExtra("bill_id", getIntent().getStringExtra("bill_id"));
                startActivity(intent);
                break;
            case R.id.tv_oabst_next_step:
                // Submission requires a tapped row; without one a hint toast is shown.
                if (null == selectedMerchant) {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.oabst_choose_merchant_hint);
                    return;
                }
                submitMerchant();
                break;
            default:
                break;
        }
    }

    private void searchMerchants(String searchString) {
        // The waiting dialog cannot be cancelled by the user; onSearchSuccess and onSearchError
        // both dismiss it.
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);

        MerchantApi.searchMerchantsByKeyword(searchString,
                this::trackSearchCall,
                this::onSearchSuccess,
                OrderBillAddStepsAddressChooseActivity::onSearchError);
    }

    private void trackSearchCall(Call call) throws Exception {
        addRequestCallToMap("getMearchantList", call);
    }

    private void onSearchSuccess(Call call, String result) throws Exception {
        MessageHelper.getInstance().dismissDialog();

        // A null parse result becomes an empty list, so the size check and the adapter below
        // always receive a list.
        merchants = ModelParser.parseResultList(WjhShopSearchModel.class, result);
        if (null == merchants) {
            merchants = new ArrayList<>();
        }

        selectedMerchant = null;
        // Zero results hide the list and show the no-merchant link, which leads to the manual
        // form; any results do the reverse.
        if (merchants.size() == 0) {
            merchantList.setVisibility(View.GONE);
            noMerchantView.setVisibility(View.VISIBLE);
        } else {
            merchantList.setVisibility(View.VISIBLE);
            noMerchantView.setVisibility(View.GONE);
        }
        // A new adapter is built for each result set, because merchants now refers to a different
        // list object.
        merchantAdapter = new ShopSearchAdapter(getPageContext(), merchants);
        merchantList.setAdapter(merchantAdapter);
    }

    /**
     * A failed search only closes the dialog: no toast is shown, and the list keeps its previous
     * results.
     */
    private static void onSearchError(Call call, Throwable t) throws Exception {
        MessageHelper.getInstance().dismissDialog();
    }

    private void submitMerchant() {
        String bill_id = getIntent().getStringExtra("bill_id");
        String merchant_id = selectedMerchant.getMerchant_id();
        String merchant_name = selectedMerchant.getMerchant_name();
        String building_name = selectedMerchant.getBuilding_name();
        String layer_name = selectedMerchant.getLayer_name();
        String house_number = selectedMerchant.getDoor_name();

        MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);
        // An existing merchant is sent with "0" for the building and floor ids and empty strings
        // for contact number and image path. The names and door come from the search model.
        OfflineBillApi.addOfflineBillMerchantInfo(bill_id, merchant_id, merchant_name, "0", building_name, "0", layer_name, house_number, "", "",
                this::trackSubmitCall,
                this::onSubmitSuccess,
                this::onSubmitError);


    }

    private void trackSubmitCall(Call call) throws Exception {
        addRequestCallToMap("addOfflineBillMerchantInfo", call);
    }

    /**
     * The server message is shown as a toast even for failure codes.
     */
    private void onSubmitSuccess(Call call, String result) throws Exception {
        MessageHelper.getInstance().dismissDialog();

        ApiResult apiResult = new ApiResult<String>(result);
        MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);

        // On code 100 the invoice screen opens with the returned bill_merchant_id, and RESULT_OK
        // is set for a caller that started this screen for a result.
        if (100 == apiResult.code) {
            String bill_merchant_id = ResponseParser.getFieldValue(result,"bill_merchant_id");
            Intent intent = new Intent(getPageContext(), OrderBillAddStepsUploadInvoiceActivity.class);
            intent.putExtra("bill_merchant_id", bill_merchant_id);
            startActivity(intent);
            setResult(RESULT_OK);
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
     * Handler path that mirrors the callbacks: message 0 redisplays merchants as onSearchSuccess
     * does, and message 1 opens the invoice screen from a Bundle's hint and bill_merchant_id and
     * sets RESULT_OK. Message 100 shows the generic network error when arg1 is -1 or 100001, and
     * otherwise shows msg.obj as the text.
     */
    @Override
    public void processHandlerMsg(Message msg) {
        MessageHelper messageHelper = MessageHelper.getInstance();
        messageHelper.dismissDialog();
        switch (msg.what) {
            case 0:
                selectedMerchant = null;
                if (merchants.size() == 0) {
                    merchantList.setVisibility(View.GONE);
                    noMerchantView.setVisibility(View.VISIBLE);
                } else {
                    merchantList.setVisibility(View.VISIBLE);
                    noMerchantView.setVisibility(View.GONE);
                }
                merchantAdapter = new ShopSearchAdapter(getPageContext(), merchants);
                merchantList.setAdapter(merchantAdapter);
                break;
            case 1:
                Bundle bundle = (Bundle) msg.obj;
                String hint = bundle.getString("hint");
                messageHelper.showToast(getPageContext(), hint);
                String bill_merchant_id = bundle.getString("bill_merchant_id");
                Intent intent = new Intent(getPageContext(), OrderBillAddStepsUploadInvoiceActivity.class);
                intent.putExtra("bill_merchant_id", bill_merchant_id);
                startActivity(intent);
                setResult(RESULT_OK);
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
