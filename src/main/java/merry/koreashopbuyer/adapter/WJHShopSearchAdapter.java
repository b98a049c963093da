/*
 * Lists merchant search results, each row with a name, an address label and a collect label. Both
 * labels first ask for confirmation in a dialog. After confirmation, a blocking server request
 * runs on a new thread while a progress dialog is shown. The worker posts the response code to a
 * Handler owned by that row's click listener, and the Handler clears the progress dialog and
 * reacts to the code. For the address, the parsed model is kept in a listener field that the
 * worker writes before sending and the Handler reads when the message arrives. A successful
 * collect removes the row from the list and refreshes it.
 */
package merry.koreashopbuyer.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.data.BasicDataManager;
import merry.koreashopbuyer.data.GoodsDataManager;
import merry.koreashopbuyer.data.JsonParse;
import merry.koreashopbuyer.imp.OnOptionDialogClickListener;
import merry.koreashopbuyer.model.WJhShopAddressModel;
import merry.koreashopbuyer.model.WjhShopSearchModel;
import merry.koreashopbuyer.utils.DialogUtils;
import merry.koreashopbuyer.utils.UserInfoUtils;
import merry.koreashopbuyer.utils.WJHDialogUtils;

/**
 * @des          供应商搜索Adapter
 */
public class WJHShopSearchAdapter extends BaseListAdapter<WjhShopSearchModel> {

    /**
     * The list passed here is mutated later: a successful collect removes entries from it through
     * getList().
     */
    public WJHShopSearchAdapter(Context context, List<WjhShopSearchModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {

            convertView = View.inflate(getContext(), R.layout.item_wjh_shop_search, null);
            holder = new ViewHolder();

            holder.nameTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_iss_name);
            holder.addressTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_iss_address);
            holder.collectTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_iss_collect);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final WjhShopSearchModel model = getList().get(position);
        holder.nameTextView.setText(model.getMerchant_name());


        //设置监听
        holder.addressTextView.setOnClickListener(new MyClickListener(position));
        // Fresh listeners are attached on every bind so that each one holds the position this row
        // shows now, not that of a row it displayed before recycling.
        holder.collectTextView.setOnClickListener(new MyClickListener(position));

        return convertView;
    }

    private class ViewHolder {
        TextView nameTextView;
        TextView addressTextView;
        TextView collectTextView;
    }

    /**
     * Each instance carries its own position, Handler and addressModel, so state shared between a
     * worker thread and its reply belongs to the listener that started the request.
     */
    private class MyClickListener implements View.OnClickListener {
        int posi;

        // Integer
        private static final int COLLECT_SHOP = 0;
        /**
         * COLLECT_SHOP and SEE_SHOP_ADDRESS are used as msg.what values, so one Handler can tell
         * the two kinds of reply apart.
         */
        private static final int SEE_SHOP_ADDRESS = 1;

        /**
         * Written by the address worker thread before it sends its message, and read only in the
         * SEE_SHOP_ADDRESS success case.
         */
        private WJhShopAddressModel addressModel;

        /**
         * The constructor.
         *
         * @param posi The position row of the item.
         */
        public MyClickListener(int posi) {
            this.posi = posi;
        }

        // Handler
        @SuppressLint("HandlerLeak")
        private Handler handler = new Handler() {
            // Constructed with no Looper argument when the listener is created inside getView,
            // which runs on the UI thread, so replies are handled there and may show toasts and
            // update the list.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The progress dialog is dismissed first, for every reply and every code, before
                // any toast or dialog is shown.
                MessageHelper.getInstance().dismissDialog();

                switch (msg.what) {
                    case COLLECT_SHOP:

                        // arg1 is the server response code, with -1 treated as a network failure.
                        // Codes 100, 104 and 105 get their own toasts, and any other code shows
                        // collect_failed.
                        switch (msg.arg1) {
                            case -1:
                                MessageHelper.getInstance().showToast(getContext(), R.string.hh_net_error);
                                break;
                            case 100:
                                MessageHelper.getInstance().showToast(getContext(), R.string.collect_success);
                                // arg2 holds the position captured by the listener that started
                                // the request. The int overload of List.remove deletes by index,
                                // and notifyDataSetChanged redraws the rows.
                                getList().remove(msg.arg2);
                                notifyDataSetChanged();
                                break;
                            case 104:
                                MessageHelper.getInstance().showToast(getContext(), R.string.already_collect);
                                break;
                            case 105:
                                MessageHelper.getInstance().showToast(getContext(), R.string.integral_less_charge);
                                break;
                            default:
                                MessageHelper.getInstance().showToast(getContext(), R.string.collect_failed);
                                break;
                        }

                        break;

                    case SEE_SHOP_ADDRESS:
                        // Only -1, 100 and 103 are handled here; any other code just closes the
                        // progress dialog without further feedback.
                        switch (msg.arg1) {
                            case -1:
                                MessageHelper.getInstance().showToast(getContext(), R.string.net_error);
                                break;
                            case 100:
                                // The merchant, building, layer and door names from addressModel
                                // fill the four placeholders, and the result is shown left-aligned
                                // in a dialog that its button simply closes.
                                String addressInfo = String.format(getContext().getString(R.string.format_shop_search_address)
                                        , addressModel.getMerchant_name(), addressModel.getBuilding_name(), addressModel.getLayer_name()
                                        , addressModel.getDoor_name());

                                WJHDialogUtils.showHintDialog(getContext(), getContext().getString(R.string.tip), addressInfo, Gravity.LEFT, new OnOptionDialogClickListener() {
                                    @Override
                                    public void onClick(Dialog paramDialog, View paramView) {
                                        paramDialog.dismiss();
                                    }
                                }, null, false);

                                break;
                            case 103:
                                MessageHelper.getInstance().showToast(getContext(), R.string.integral_less_charge);
                                break;
                        }
                        break;

                }
            }
        };

        // 收藏供应商
        private void collectShop() {
            // The user id and merchant id are read on the UI thread before the worker starts. The
            // worker therefore uses the values from the moment of confirmation.
            final String userId = UserInfoUtils.getUserInfo(getContext(), "user_id");
            final String merchantId = getList().get(posi).getMerchant_id();

            MessageHelper.getInstance().showDialog(getContext(), R.string.collect);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The network call blocks, which is why it runs on a separate thread instead
                    // of inside the click handler.
                    String result = BasicDataManager.collectShop(userId, merchantId);
                    // responce_code
                    int code = JsonParse.getResponceCode(result);
                    // obtainMessage gives a message already targeted at this listener's Handler,
                    // so sendMessage delivers it to handleMessage.
                    Message msg = handler.obtainMessage();

                    msg.arg1 = code;
                    msg.what = COLLECT_SHOP;
                    // The row index travels with the reply, so the success case knows which entry
                    // to remove.
                    msg.arg2 = posi;

                    handler.sendMessage(msg);
                }
            }).start();
        }

        // 查看供应商地址
        private void seeMerchantAddress() {
            final String userId = UserInfoUtils.getUserInfo(getContext(), "user_id");
            MessageHelper.getInstance().showDialog(getContext(), R.string.getting);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Unlike collectShop, the merchant id is read from getList() on the worker
                    // thread itself.
                    String jsonA = GoodsDataManager.seeMerchantAddress(userId, getList().get(posi).getMerchant_id());
                    // addressModel is assigned before the message is sent, so the Handler's
                    // success case formats the result of this request.
                    addressModel = ModelParser.parseModelIfCode("code",
                            "result", WJhShopAddressModel.class, jsonA, true);
                    // resultCode
                    int code = JsonParse.getResponceCode(jsonA);
                    Message msg = handler.obtainMessage();
                    msg.what = SEE_SHOP_ADDRESS;
                    msg.arg1 = code;

                    handler.sendMessage(msg);
                }
            }).start();
        }

        @Override
        public void onClick(View v) {

            // Both branches require confirmation first, and the network request starts only from a
            // dialog's confirm listener after it dismisses the dialog.
            switch (v.getId()) {
                case R.id.tv_iss_collect:
                    // The first listener dismisses the dialog and then starts the collect request;
                    // the second listener only dismisses it.
                    DialogUtils.showOptionDialog(getContext(), getContext().getString(R.string.collect_need_integral), new OnOptionDialogClickListener() {
                        @Override
                        public void onClick(Dialog paramDialog, View paramView) {
                            paramDialog.dismiss();
                            collectShop();
                        }
                    }, new OnOptionDialogClickListener() {
                        @Override
                        public void onClick(Dialog paramDialog, View paramView) {
                            paramDialog.dismiss();
                        }
                    }, true);

                    break;

                case R.id.tv_iss_address:
                    String title = getContext().getString(R.string.tip);
                    String content = getContext().getString(R.string.see_shop_address);

                    // Here the confirm listener starts the address request after dismissing the
                    // prompt; the cancel listener only closes it.
                    WJHDialogUtils.showHintDialog(getContext(), title, content, Gravity.CENTER, new OnOptionDialogClickListener() {
                        @Override
                        public void onClick(Dialog paramDialog, View paramView) {
                            paramDialog.dismiss();
                            seeMerchantAddress();
                        }
                    }, new OnOptionDialogClickListener() {
                        @Override
                        public void onClick(Dialog paramDialog, View paramView) {
                            paramDialog.dismiss();
                        }
                    }, true);
                    break;
            }


        }
    }
}
