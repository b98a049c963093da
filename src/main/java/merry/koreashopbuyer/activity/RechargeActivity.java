/*
 * Runs a balance recharge screen. It loads the user's recharge settings, shows or hides each
 * payment option from server flags, and lets the amount be stepped in fixed amounts between 1000
 * and 50000. It previews the converted amount for each option and then starts a payment through
 * one of three pay tools. onPageLoad calls requestRechargeInfo, and onPageInfoResult fills
 * rechargeModel, which initValues, updateRealCharge, updatePayWayHints and the hrtb click all read
 * afterwards. Submitting creates an order whose response is handed to the chosen pay tool.
 * Outcomes return either as handler messages to processHandlerMsg or as broadcasts to
 * PayStateReceiver, which is registered in initValues and unregistered in onDestroy.
 */
package merry.koreashopbuyer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.AccountApi;
import com.zenvirix.ddm.api.RechargeApi;
import com.zenvirix.ddm.model.ApiResult;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.UsingHelpActivity;
import merry.koreashopbuyer.WjhMyRechargeRecordActivity;
import merry.koreashopbuyer.WjhReceivePointsActivity;
import merry.koreashopbuyer.activity.index.RechargeHrtbActivity;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.utils.AlipayTools;
import merry.koreashopbuyer.utils.HHPayTools;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.model.WXRechargeModel;
import merry.koreashopbuyer.model.WjhRechargeModel;
import merry.koreashopbuyer.view.NestRadioGroup;
import merry.koreashopbuyer.view.pop.ChargeTopPop;

import net.sourceforge.gallarel.WXPayTools;

import retrofit2.Call;

/**
 * 余额充值的界面
 *
 */
public class RechargeActivity extends BaseLoadActivity implements View.OnClickListener, NestRadioGroup.OnCheckedChangeListener {

    /**
     * View references are filled once in initView and read by the other methods without null
     * checks, so initView must run before initValues, initListeners or any click.
     */
    private TextView balanceText,cardView,
            type1Text,type2Text,type3Text,tipsText;
    private FrameLayout hrtbLayout, alipayLayout,hxLayout;
    private TextView sureButton, amountInput,transformText,hintText;
    private ImageView type1Reduce,type1Add,type2Reduce,type2Add,type3Reduce,type3Add;
    private NestRadioGroup payRadioGroup;
    private RadioButton alipayRadio,wxRadio,hxRadio;
    /**
     * Payment payloads from the latest order response are kept in fields so processHandlerMsg can
     * hand the same payload to the pay tool again.
     */
    private String alipayResult = "";
    private String hxpayResult ="";
    private TextView alipayRealText,hxRealText,hrtbRealText;
    private PayStateReceiver payReceiver;
    /**
     * Stays null until onPageInfoResult parses a response with code 100; every later method that
     * reads it assumes the page load has succeeded.
     */
    private WjhRechargeModel rechargeModel;
    /**
     * Parsed order payload for way id 2, passed to WXPayTools both right after the order and from
     * processHandlerMsg.
     */
    private WXRechargeModel model;
    private View line1,line2;
    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.recharge);
        return false;
    }

    @Override
    public void onPageLoad() {
        // Each page load asks the server again for the recharge settings and balance.
        requestRechargeInfo();
    }

    @Override
    public View initView() {
        // Inflates the recharge layout without a parent and caches every widget that later code
        // reads or wires listeners to.
        View view = View.inflate(getPageContext(), R.layout.activity_wjh_recharge, null);
        hintText = (TextView) getViewByID(view, R.id.tv_recharge_hint);
        balanceText = (TextView) getViewByID(view, R.id.tv_wjh_recharge_balance);
        amountInput = (TextView) getViewByID(view, R.id.tv_recharge_count);
        tipsText = (TextView) getViewByID(view, R.id.tv_wjh_recharge_tips);
        cardView= (TextView) getViewByID(view, R.id.tv_recharge_card);
        hrtbLayout = (FrameLayout) getViewByID(view, R.id.fl_recharge_hrtb);
        sureButton = (TextView) getViewByID(view, R.id.tv_wjh_sure_recharge);
        payRadioGroup = (NestRadioGroup) getViewByID(view, R.id.rg_recharge);
        alipayLayout = (FrameLayout) getViewByID(view, R.id.fl_recharge_alipay);
        alipayRadio = (RadioButton) getViewByID(view, R.id.rb_recharge_alipay);
        wxRadio = (RadioButton) getViewByID(view, R.id.rb_recharge_wx);
        hxLayout= (FrameLayout) getViewByID(view, R.id.fl_recharge_hx);
        hxRadio = (RadioButton) getViewByID(view, R.id.rb_recharge_hx);
        hxRealText = (TextView) getViewByID(view, R.id.tv_recharge_hx_real_charge);
        alipayRealText= (TextView) getViewByID(view, R.id.tv_recharge_ali_real_charge);
        hrtbRealText = (TextView) getViewByID(view, R.id.tv_recharge_hrtb_real_charge);
        transformText = (TextView) getViewByID(view, R.id.tv_trantransform_hb);
        type1Text= (TextView) getViewByID(view, R.id.tv_recharge_type_1_hb);
        type1Reduce= (ImageView) getViewByID(view, R.id.img_recharge_type_1_reduce);
        type1Add= (ImageView) getViewByID(view, R.id.img_recharge_type_1_add);
        type2Text= (TextView) getViewByID(view, R.id.tv_recharge_type_2_hb);
        type2Reduce= (ImageView) getViewByID(view, R.id.img_recharge_type_2_reduce);
        type2Add= (ImageView) getViewByID(view, R.id.img_recharge_type_2_add);
        type3Text= (TextView) getViewByID(view, R.id.tv_recharge_type_3_hb);
        type3Reduce= (ImageView) getViewByID(view, R.id.img_recharge_type_3_reduce);
        type3Add= (ImageView) getViewByID(view, R.id.img_recharge_type_3_add);
        line1= getViewByID(view, R.id.view_recharge_line_1);
        line2= getViewByID(view, R.id.view_recharge_line_2);
        return view;
    }

    @Override
    public void initValues() {
        // The more button is styled only when the top bar is a DefaultTopView: a white icon, a
        // padding of 10 dip converted to pixels on each side, and a click listener on its
        // container that routes to onClick.
        HHTopViewManagerImp topManager = getTopManager().getTopViewManager();
        if (topManager instanceof DefaultTopView) {
            DefaultTopView default1 = (DefaultTopView) topManager;
            default1.getMoreView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.top_more_white, 0);
            int padding = DensityUtils.dip2px(getPageContext(), 10.0F);
            default1.getMoreView().setPadding(padding, padding, padding, padding);
            default1.getMoreContainer().setOnClickListener(this);
        }
        // Listens for six pay-state actions, three with the ddm_ prefix and three without, so
        // results from either family of pay tools end up in PayStateReceiver.
        payReceiver = new PayStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("pay_state_success");
        filter.addAction("pay_state_cancel");
        filter.addAction("pay_state_failed");
        filter.addAction("ddm_pay_state_success");
        filter.addAction("ddm_pay_state_cancel");
        filter.addAction("ddm_pay_state_failed");
        registerReceiver(payReceiver, filter);
        // Reads rechargeModel, so this method relies on the page-info request having already
        // stored a parsed model.
        if(!TextUtils.isEmpty(rechargeModel.getRecharge_desc())){
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(rechargeModel.getRecharge_desc());
        }
        // Runs with whatever amount text is present; with an empty amount it only hides
        // transformText and leaves the per-option labels unchanged.
        updateRealCharge();
        if("1".equals(rechargeModel.getIs_show_hxpay())){
            hxLayout.setVisibility(View.VISIBLE);
        }else {
            hxLayout.setVisibility(View.GONE);
        }
        if("1".equals(rechargeModel.getIs_show_alipay())){
            alipayLayout.setVisibility(View.VISIBLE);
        }else {
            alipayLayout.setVisibility(View.GONE);
        }
        // The divider under the first group is hidden only when both flags are exactly "0"; any
        // other value, null included, keeps it visible even if both layouts were hidden above.
        if("0".equals(rechargeModel.getIs_show_alipay())&&"0".equals(rechargeModel.getIs_show_hxpay())){
            line1.setVisibility(View.GONE);
        }else {
            line1.setVisibility(View.VISIBLE);
        }
        if("1".equals(rechargeModel.getIs_show_hrtbpay())){
            hrtbLayout.setVisibility(View.VISIBLE);
        }else {
            hrtbLayout.setVisibility(View.GONE);
        }
        if("1".equals(rechargeModel.getIs_show_cardpay())){
            cardView.setVisibility(View.VISIBLE);
        }else {
            cardView.setVisibility(View.GONE);
        }
        // Same rule for the second group: the divider is hidden only when both the hrtb and card
        // flags equal "0".
        if("0".equals(rechargeModel.getIs_show_hrtbpay())&&"0".equals(rechargeModel.getIs_show_cardpay())){
            line2.setVisibility(View.GONE);
        }else {
            line2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListeners() {
        // Check changes on the pay radio group go to onCheckedChanged, which refreshes both the
        // tier hints and the converted amounts.
        payRadioGroup.setOnCheckedChangeListener(this);
        cardView.setOnClickListener(this);
        hrtbLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        type1Add.setOnClickListener(this);
        type1Reduce.setOnClickListener(this);
        type2Add.setOnClickListener(this);
        type2Reduce.setOnClickListener(this);
        type3Add.setOnClickListener(this);
        type3Reduce.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterPayReceiver();
    }

    /**
     * The null check covers the case where initValues never ran, for example after a failed page
     * load, so no receiver was registered and none is removed.
     */
    private void unregisterPayReceiver() {
        if (payReceiver != null) {
            unregisterReceiver(payReceiver);
        }
    }

    private void showMorePop() {
        final ChargeTopPop pop = new ChargeTopPop(getPageContext());
        // The menu is shown first and its views are looked up afterwards; each of the three items
        // dismisses the popup before it opens its screen.
        pop.showPopupWindow(getBaseTopLayout());
        TextView recordText = (TextView) pop.findViewById(R.id.tv_wjh_wmrw_recharge_record);
        TextView buyText = (TextView) pop.findViewById(R.id.tv_wjh_wmrw_buy_card);
        TextView receiveText = (TextView) pop.findViewById(R.id.tv_wjh_wmrw_receive_points);

        recordText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                Intent intent = new Intent(getPageContext(), WjhMyRechargeRecordActivity.class);
                startActivity(intent);
            }
        });
        buyText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                Intent intent = new Intent(getPageContext(), UsingHelpActivity.class);
                // Opens the card-purchase help page in UsingHelpActivity, passing the page address
                // and the translated title as extras.
                intent.putExtra("url", "https://article.store.example/helper.html?ht=08");
                intent.putExtra("title", getString(R.string.buy_recharge_card));
                startActivity(intent);
            }
        });
        receiveText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                Intent intent = new Intent(getPageContext(), WjhReceivePointsActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * 获取充值信息
     */
    private void requestRechargeInfo() {
        // The user id comes from the stored "user_id" preference. The three lambdas record the
        // call, handle a string response and handle a transport failure.
        AccountApi.getRechargeCount(UserPrefs.getValue(getPageContext(), "user_id"), call -> addPageInfoCall(call), (call, result) -> onPageInfoResult(call, result),
                (call, t) -> onPageInfoError(call, t));
    }

    private void addPageInfoCall(Call call) throws Exception {
        // Records the request call under the key "getRechargePageInfo" through the base class map.
        addRequestCallToMap("getRechargePageInfo", call);
    }

    private void onPageInfoResult(Call call, String result) throws Exception {
        // Only code 100 counts as success. Any other code, or a thrown error in onPageInfoError,
        // moves the page to the FAILED state and leaves rechargeModel as it was.
        int code = ResponseParser.getCode(result);
        if (100 == code) {
            rechargeModel = ModelParser.parseModelIfCode("code", "result", WjhRechargeModel.class, result, true);
            changeLoadState(HHLoadState.SUCCESS);
            // Called after the state change to SUCCESS because it touches payRadioGroup and
            // balanceText, which must exist by then.
            showBalance();
        }else {
            changeLoadState(HHLoadState.FAILED);
        }
    }

    private void onPageInfoError(Call call, Throwable t) throws Exception {
        changeLoadState(HHLoadState.FAILED);
    }

    private void showBalance() {
        if ("1".equals(rechargeModel.getIs_show_hxpay())) {
            // Preselects the hx option only when its flag is "1". The check fires
            // onCheckedChanged, so tier hints and converted amounts are filled without any user
            // action.
            payRadioGroup.check(R.id.rb_recharge_hx);
        }
        balanceText.setText(rechargeModel.getUser_fees());
    }


    /**
     * Converts the entered amount with each option's rate and truncates the result toward zero
     * with a cast to long. Amount "1000" with exchange_rate "0.2" gives 1000 × 0.9945 × 0.2 =
     * 198.9, shown as 198 for the first option. Text that cannot be parsed falls back to 0.0, so a
     * bad rate shows 0.
     */
    private void updateRealCharge() {
        String amount = amountInput.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            transformText.setVisibility(View.GONE);
        } else {
            transformText.setVisibility(View.GONE);
            if(alipayRadio.isChecked()){
                // The first option applies the fixed 0.9945 factor on top of exchange_rate; the hx
                // and hrtb conversions use their own rates with no such factor.
                double down=NumberUtils.parseDouble(amount, 0.0)*0.9945*NumberUtils.parseDouble(rechargeModel.getExchange_rate(), 0.0);
                transformText.setText(String.format(getString(R.string.pr_format_transform_hb),""+(long) down));
            }else if(hxRadio.isChecked()){
                double down=NumberUtils.parseDouble(amount, 0.0)*NumberUtils.parseDouble(rechargeModel.getHxcoin_exchange_rate(), 0.0);
                transformText.setText(String.format(getString(R.string.pr_format_transform_hb),""+(long) down));
            }

            double alireal=NumberUtils.parseDouble(amount, 0.0)*0.9945*NumberUtils.parseDouble(rechargeModel.getExchange_rate(), 0.0);
            String mali = String.format(getString(R.string.foramt_real_recharge), ""+(long) alireal);
            alipayRealText.setText(mali);
            double hxreal=NumberUtils.parseDouble(amount, 0.0)*NumberUtils.parseDouble(rechargeModel.getHxcoin_exchange_rate(), 0.0);
            String mhx = String.format(getString(R.string.foramt_real_recharge), ""+(long) hxreal);
            hxRealText.setText(mhx);
            double hrtbreal=NumberUtils.parseDouble(amount, 0.0)*NumberUtils.parseDouble(rechargeModel.getHrtb_exchange_rate(), 0.0);
            String hrtb = String.format(getString(R.string.foramt_real_recharge), ""+(long) hrtbreal);
            hrtbRealText.setText(hrtb);
        }
    }

    /**
     * Computes the label for the 1000, 5000 and 10000 tiers from a single rate. The branch tests
     * hxRadio directly rather than checkedId, so every state other than hx checked, including
     * none, uses exchange_rate × 0.9945. With rate 0.2 that factor gives 0.1989, and the tiers
     * show 198, 994 and 1989 after truncation.
     */
    private void updatePayWayHints(int checkedId) {
        double rate;
        if(hxRadio.isChecked()){
            rate=NumberUtils.parseDouble(rechargeModel.getHxcoin_exchange_rate(), 0.0);
        }else {
            rate= NumberUtils.parseDouble(rechargeModel.getExchange_rate(), 0.0) *0.9945;
        }

        double hb1000 = 1000 * rate;
        double hb5000 = 5000 * rate;
        double hb10000 =10000 * rate;
        String hint1000 = String.format(getString(R.string.pr_format_hb), ""+(long) hb1000);
        String hint5000 = String.format(getString(R.string.pr_format_hb), ""+(long) hb5000);
        String hint10000 = String.format(getString(R.string.pr_format_hb), ""+(long) hb10000);
        type1Text.setText(hint1000);
        type2Text.setText(hint5000);
        type3Text.setText(hint10000);

        // The tip text follows checkedId. An id that matches none of the cases leaves the previous
        // tip in place.
        switch (checkedId) {
            case R.id.rb_recharge_alipay:
                tipsText.setText(R.string.choose_alipay_hint);
                break;
            case R.id.rb_recharge_wx:
                tipsText.setText(R.string.choose_wx_pay_hint);
                break;
            case R.id.rb_recharge_hx:
            // When the stored "is_nonnecthx" flag is "1", the stored "recharge_back_rate" is
            // multiplied by 100 and formatted with 2 as the precision argument. For example
            // "0.015" becomes 1.5 before formatting, then gets a "%" suffix. A missing rate falls
            // back to 0.
            if("1".equals(UserPrefs.getValue(getPageContext(), "is_nonnecthx"))){
                float f = NumberUtils.parseFloat(UserPrefs.getValue(getPageContext(), "recharge_back_rate"), 0.0F);
                float back=f*100;
                String rate1 = ImageLoader.formatDecimal(back,2)+"%";
                String hint = String.format(getString(R.string.choose_hx_pay_hint_1), rate1);
                tipsText.setText(hint);
            }else {
                tipsText.setText(R.string.choose_hx_pay_hint_0);
            }
                break;


            default:
                break;
        }
    }

    /**
     * Each tier's add and reduce buttons move the amount by that tier's step: ±1000, ±5000 or
     * ±10000.
     */
    private void adjustRechargeAmount(int viewId) {
        int add = 0;
        switch (viewId) {
            case R.id.img_recharge_type_1_add:
                add = 1000;
                break;
            case R.id.img_recharge_type_1_reduce:
                add = -1000;
                break;
            case R.id.img_recharge_type_2_add:
                add = 5000;
                break;
            case R.id.img_recharge_type_2_reduce:
                add = -5000;
                break;
            case R.id.img_recharge_type_3_add:
                add = 10000;
                break;
            case R.id.img_recharge_type_3_reduce:
                add = -10000;
                break;
        }
        // Unparsable or empty text counts as 0, so the first tap on add 1000 gives 1000 and the
        // first tap on any reduce button is raised to the minimum.
        int oldAdd = NumberUtils.parseInt(amountInput.getText().toString().trim(), 0);
        int newAdd = oldAdd + add;
        // Clamps to the range 1000 to 50000 and shows a toast when it clamps. For example 48000 +
        // 5000 = 53000 becomes 50000, and 1000 − 5000 = −4000 becomes 1000.
        if (newAdd > 50000) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.recharge_max_50000);
            newAdd = 50000;
        } else if (newAdd < 1000) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.recharge_min_1000);
            newAdd = 1000;
        }
        amountInput.setText("" + newAdd);
        // Refreshes the converted amounts so they follow the new value at once.
        updateRealCharge();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(NestRadioGroup group, int checkedId) {
        updatePayWayHints(checkedId);
        updateRealCharge();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_recharge_type_1_add:
            case R.id.img_recharge_type_1_reduce:
            case R.id.img_recharge_type_2_add:
            case R.id.img_recharge_type_2_reduce:
            case R.id.img_recharge_type_3_add:
            case R.id.img_recharge_type_3_reduce:
                // All six step buttons share one handler, which tells them apart by view id.
                adjustRechargeAmount(v.getId());
                break;
            case R.id.hh_ll_top_more:
                showMorePop();
                break;
            case R.id.tv_recharge_card:
                Intent mintent = new Intent(getPageContext(), RechargeByCardActivity.class);
                startActivity(mintent);
                break;
            case R.id.fl_recharge_hrtb:
                Intent intent = new Intent(getPageContext(), RechargeHrtbActivity.class);
                // Passes the hrtb rate string on to the next screen unchanged.
                intent.putExtra("hrtb_exchange_rate",rechargeModel.getHrtb_exchange_rate());
                startActivity(intent);
                break;
            case R.id.tv_wjh_sure_recharge://提交充值
                submitRecharge();
                break;
        }
    }

    private void submitRecharge() {
        // Only emptiness is checked here. The amount string goes to the server as typed, with no
        // range check apart from the one applied by the step buttons.
        String amount = amountInput.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.hint_recharge_money);
            return;
        }
        // Way ids 1, 2 and 3 stand for the alipay, wx and hx radios in that order; 0 means none is
        // checked, and the method stops with a toast.
        int wayid = 0;
        if (alipayRadio.isChecked()) {
            wayid = 1;
        } else if(wxRadio.isChecked()){
            wayid = 2;
        }else if(hxRadio.isChecked()){
            wayid = 3;
        }
        if (wayid == 0) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.choose_pay_way);
            return;
        }
        String userId = UserPrefs.getUserId(getPageContext());
        // The progress dialog shown here is dismissed in onOrderInfoResult or, for failures, by
        // the base class failure path.
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.getting_order_info);
        // The lambda below needs an effectively final copy because wayid is reassigned above.
        int finalWayid = wayid;
        RechargeApi.addRecharge(""+wayid, amount, userId, call -> addOrderInfoCall(call), (call, result) -> onOrderInfoResult(finalWayid,call, result),
                (call, t) -> onOrderInfoError(call, t));
    }

    private void addOrderInfoCall(Call call) throws Exception {
        addRequestCallToMap("getRechargeOrderInfo", call);
    }

    private void onOrderInfoResult(int wayid,Call call, String result) throws Exception {
        MessageHelper.getInstance().dismissDialog();


        // The response code is read through ApiResult here, while the page-info path uses
        // ResponseParser.
        ApiResult apiResult = new ApiResult<String>(result);
        if (100 == apiResult.code) {
            // The way id captured at submit time, not the current radio state, picks the pay tool.
            // Changing the selection while the request is in flight therefore does not change
            // which payload is used.
            if (wayid==1) {
                alipayResult = ResponseParser.getResultString(result, "alipay_result");
                AlipayTools.pay(this, getHandler(), alipayResult);
            }else if(wayid==2){
                model = ModelParser.parseResultModel(WXRechargeModel.class, result);
                WXPayTools.getInstance(getPageContext()).pay(getPageContext(), model);
            }else if(wayid==3){
                hxpayResult = ResponseParser.getResultString(result, "hxpay_result");
                HHPayTools.getInstance(getPageContext()).sendPayRsp(getPageContext(), hxpayResult);
            }
        } else {
            // Shows the server's own message for any code other than 100.
            MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
        }
    }

    private void onOrderInfoError(Call call, Throwable t) throws Exception {
        defaultFailureCallBack(call);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every handler message first closes any open progress dialog, whatever its what value.
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            // The what 0 branch repeats the outcome of a page-info request: arg1 100 means success
            // and anything else means failure.
            case 0://联网请求
                switch (msg.arg1) {
                    case 100://成功
                        changeLoadState(HHLoadState.SUCCESS);
                        showBalance();
                        break;
                    default:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                }
                break;

            // In the what 1 branch, arg1 carries the request outcome and arg2 the way id. The pay
            // tool is then restarted with the payload already stored in alipayResult, model or
            // hxpayResult.
            case 1://联网成功，逻辑处理
                switch (msg.arg1) {
                    case -1://网络问题
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    case 100://成功
                        switch (msg.arg2) {
                            case 1:
                                AlipayTools.pay(this, getHandler(), alipayResult);
                                break;
                            case 2:
                                WXPayTools.getInstance(getPageContext()).pay(getPageContext(), model);
                                break;
                            case 3:
                                HHPayTools.getInstance(getPageContext()).sendPayRsp(getPageContext(), hxpayResult);
                                break;
                        }
                        break;
                    case 106:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.account_error);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.get_order_info_fa);
                        break;
                }
                break;
            case 10000://支付宝请求结果
                // msg.obj is cast to String and judged by AlipayTools.isSuccess. Success shows a
                // toast and closes the screen, while any other result only shows a failure toast.
                if (AlipayTools.isSuccess((String) msg.obj)) {
                    MessageHelper.getInstance().showToast(getPageContext(),R.string.common_pay_success);
                    finish();
                } else {
                    MessageHelper.getInstance().showToast(getPageContext(),R.string.common_pay_failed);
                }
                break;
        }

    }

    /**
     * Folds the six actions into six states and then into three outcomes: success, cancel and
     * failure, where each pair covers the prefixed and unprefixed action. An action outside the
     * list leaves the state at −1, so only the dialog is dismissed.
     */
    private class PayStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            MessageHelper.getInstance().dismissDialog();
            String action = intent.getAction();
            int state = -1;
            switch (action) {
                case "pay_state_success":
                    state = 0;
                    break;
                case "pay_state_cancel":
                    state = 2;
                    break;
                case "pay_state_failed":
                    state = 4;
                    break;
                case "ddm_pay_state_success":
                    state = 1;
                    break;
                case "ddm_pay_state_cancel":
                    state = 3;
                    break;
                case "ddm_pay_state_failed":
                    state = 5;
                    break;
            }
            switch (state) {
                case 0:
                case 1:
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.common_pay_success);
                    // A successful payment closes this screen, the same as the handler path.
                    RechargeActivity.this.finish();
                    break;
                case 2:
                case 3:
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.wx_pay_cancel);
                    break;
                case 4:
                case 5:
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.common_pay_failed);
                    break;
            }
        }
    }

}
