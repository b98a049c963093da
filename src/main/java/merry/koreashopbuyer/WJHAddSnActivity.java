/*
 * Lets the user enter a merchant order number and submit it through OrderApi.addLogisticsNo for
 * the record whose id arrives in the launching intent's "id" extra. A tap on the confirm view runs
 * addOrderSn, which checks the input, shows a progress dialog and sends the request. A reply with
 * code 100 closes the page. processHandlerMsg turns handler results into the same success,
 * network-error and failure toasts.
 */
package merry.koreashopbuyer;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ViewFinder;
import com.zenvirix.ddm.api.OrderApi;
import com.zenvirix.ddm.model.ApiResult;

import merry.koreashopbuyer.util.UserPrefs;

/**
 * 填写购买商家订单编号
 */

public class WJHAddSnActivity extends BaseInitActivity implements View.OnClickListener {

    private EditText orderSnInput;
    private TextView sureView;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_wjh_add_sn, null);
        orderSnInput = (EditText) ViewFinder.findView(view,R.id.et_as_order_sn);
        sureView = (TextView) ViewFinder.findView(view,R.id.tv_as_sure);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.add_number);
    }

    @Override
    public void initListeners() {
        sureView.setOnClickListener(this);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The dialog is dismissed before the message is inspected, so it closes for every outcome,
        // including ones the switch does not match.
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            case 0:
                switch (msg.arg1) {
                    case 100:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.add_su);
                        finish();
                        break;
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.add_fa);
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_as_sure:
                addOrderSn();
                break;
        }
    }

    /**
     * 添加订单编号
     */
    private void addOrderSn() {
        // The input is trimmed first, so whitespace-only text counts as empty and shows the hint
        // instead of sending a request.
        String orderSn = orderSnInput.getText().toString().trim();
        if (TextUtils.isEmpty(orderSn)) {
            MessageHelper.getInstance().showToast(getPageContext(),R.string.hint_odd_sn);
            return;
        }
        // The user id comes from stored preferences and the target record id from the intent's
        // "id" extra; both are sent with the trimmed number.
        String uid = UserPrefs.getValue(getPageContext(),"user_id");
        String id = getIntent().getStringExtra("id");
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.adding);
        // The first callback registers the call under "addLogisticsNo"; the second handles the
        // reply and the third passes failures to defaultFailureCallBack.
        OrderApi.addLogisticsNo(uid, orderSn, id, call -> addRequestCallToMap("addLogisticsNo", call), (call, body) -> {
            MessageHelper.getInstance().dismissDialog();
            ApiResult apiResult = new ApiResult<>(body);
            // The server's message is shown whatever the code. Only code 100 closes the page, so
            // on any other code the user stays with the input kept for another try.
            MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
            if (100 == apiResult.code) {
                finish();
            }
        }, (call, e) -> defaultFailureCallBack(call));
    }
}
