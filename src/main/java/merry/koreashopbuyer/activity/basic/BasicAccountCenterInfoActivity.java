/*
 * Shows the details of one account passed in under the "model" extra: its number, fee rate, price
 * and a sale-state label, plus a link to the user contract and a checkbox that must be ticked
 * before buying. The base activity builds the page: views are bound in initView, filled from the
 * model in initValues, and wired for clicks in initListeners. Confirming opens the buy screen with
 * the account number and the forwarded "hx_info_model" extra. processHandlerMsg handles a reply
 * carrying login data: it saves that data, then goes to the main screen or to payment depending on
 * the account price.
 */
package merry.koreashopbuyer.activity.basic;

import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.zenvirix.ddm.base.MainActivity;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.UsingHelpActivity;
import merry.koreashopbuyer.WjhPayChooseAccountActivity;
import merry.koreashopbuyer.model.LoginModel;
import merry.koreashopbuyer.model.NCAccountListModel;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.UserPrefs;

/**
 * 账号详情页
 */
public class BasicAccountCenterInfoActivity extends BaseInitActivity implements View.OnClickListener {
    /**
     * Bound once in initView; every later method uses them without null checks, so initView must
     * run before initValues and initListeners.
     */
    private TextView priceView, accountNumView, feesView, stateView, contractView, sureView;
    private CheckBox contractCheck;
    /**
     * Read from the intent in initValues; goBuy and processHandlerMsg both read it, so they depend
     * on initValues having run first.
     */
    private NCAccountListModel accountModel;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_nc_account_info, null);
        accountNumView = (TextView) getViewByID(view, R.id.tv_account_num);
        feesView = (TextView) getViewByID(view, R.id.tv_account_fees);
        priceView = (TextView) getViewByID(view, R.id.tv_account_price);
        stateView = (TextView) getViewByID(view, R.id.tv_account_state);
        contractCheck = (CheckBox) getViewByID(view, R.id.cb_nc_account_user_contract);
        contractView = (TextView) getViewByID(view, R.id.tv_nc_account_user_contract);
        sureView = (TextView) getViewByID(view, R.id.tv_account_sure);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.nc_main_bottom_center);
        // The contract text is parsed as HTML so that markup in the string resource shows as
        // styled text.
        contractView.setText(Html.fromHtml(getString(R.string.baci_user_contract)));
        // There is no null check here, so the lines below throw if the "model" extra is absent.
        accountModel = (NCAccountListModel) getIntent().getSerializableExtra("model");
        accountNumView.setText(String.format(getString(R.string.format_account_num), accountModel.getSell_no()));
        feesView.setText(String.format(getString(R.string.format_account_fees), accountModel.getGroup_rate()));
        priceView.setText(String.format(getString(R.string.format_account_price), accountModel.getSell_price()));
        // The status is parsed with 0 as the fallback, so a non-numeric status shows the first
        // state label. A value outside 0 to 2, such as "5", matches no case and leaves the state
        // view with its layout text.
        switch (NumberUtils.parseInt(accountModel.getSell_status(), 0)) {
            case 0:
                stateView.setText(String.format(getString(R.string.format_account_state), getString(R.string.account_state_first)));
                break;
            case 1:
                stateView.setText(String.format(getString(R.string.format_account_state), getString(R.string.account_state_second)));
                break;
            case 2:
                stateView.setText(String.format(getString(R.string.format_account_state), getString(R.string.account_state_third)));
                break;
            default:
                break;
        }
    }

    @Override
    public void initListeners() {
        sureView.setOnClickListener(this);
        contractView.setOnClickListener(this);
    }

    private void goBuy() {
        // An unticked contract box only shows a hint and returns, so no buy screen opens.
        if (!contractCheck.isChecked()) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.baci_user_contract_hint);
            return;
        }
        Intent intent = new Intent(getPageContext(), BasicUserAccountBuyActivity.class);
        // The "hx_info_model" extra is copied from this activity's intent as-is, so the buy screen
        // receives whatever the list screen passed here.
        intent.putExtra("hx_info_model", getIntent().getSerializableExtra("hx_info_model"));
        intent.putExtra("sell_no", accountModel.getSell_no());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_account_sure:
                goBuy();
                break;
            case R.id.tv_nc_account_user_contract:
                // Opens the contract page in the help web screen, passing its title and address as
                // extras.
                Intent htmlIntent20 = new Intent(getPageContext(), UsingHelpActivity.class);
                htmlIntent20.putExtra("title", getString(R.string.bhd_user_contract));
                htmlIntent20.putExtra("url", "https://article.shopapp.example/helper.html?ht=29");
                startActivity(htmlIntent20);
                break;
            default:
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The wait dialog is dismissed first, whatever the message turns out to be.
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            case 0:
                // arg1 -1 is a network failure, 100 is success, and any other value shows the
                // generic purchase-failed toast.
                switch (msg.arg1) {
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                        break;
                    case 100:
                        LoginModel loginModel = (LoginModel) msg.obj;
                        // The login data is saved before navigating, so the next screen can read
                        // the updated login.
                        UserPrefs.saveLoginModel(getPageContext(), loginModel);
                        // The price is parsed with 0 as the fallback, so "0", an empty price or an
                        // unparsable price all go to the main screen and close this one. A price
                        // of "12.5" opens payment with the account number and price instead, and
                        // this screen stays open underneath it.
                        float price = NumberUtils.parseFloat(accountModel.getSell_price(), 0.0F);
                        if (price <= 0f) {
                            startActivity(new Intent(getPageContext(), MainActivity.class));
                            finish();
                        } else {
                            Intent intent = new Intent(getPageContext(), WjhPayChooseAccountActivity.class);
                            intent.putExtra("id", accountModel.getSell_no());
                            intent.putExtra("money", accountModel.getSell_price());
                            startActivity(intent);
                        }
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.buy_fa);
                        break;
                }
                break;
        }
    }
}
