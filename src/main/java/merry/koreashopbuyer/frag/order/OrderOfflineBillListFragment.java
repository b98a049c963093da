/*
 * Shows a paged, pull-to-refresh list of the user's offline bills and lets the user open or delete
 * one. The SwipeListFragment hooks form a chain: requestData asks OfflineBillApi for a page of the
 * stored user's bills, parseResponse turns the reply into OrderBillOfflineBillModel items, and
 * createAdapter wraps them in an OfflineBillAdapter. A tap opens the bill's detail screen by
 * bill_id. A long press on a bill whose state is "1" asks for confirmation, sends a delete request
 * and reloads the list when the server answers code 100.
 */
package merry.koreashopbuyer.frag.order;

import io.reactivex.functions.Consumer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.fragment.SwipeListFragment;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.zenvirix.ddm.api.OfflineBillApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.adapter4.OfflineBillAdapter;
import merry.koreashopbuyer.activity.order.OrderBillOfflineBillInfoActivity;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.model.order.OrderBillOfflineBillModel;

import retrofit2.Call;

/**
 * 账单列表
 */
public class OrderOfflineBillListFragment extends
        SwipeListFragment<OrderBillOfflineBillModel> implements View.OnClickListener,
        AdapterView.OnItemLongClickListener {

    @Override
    protected void initData() {

        // Empties the top container so nothing is shown above the list.
        getTopContainer().removeAllViews();
    }

    @Override
    protected void requestData(int pageIndex, Consumer<Call<String>> callConsumer) {
        OfflineBillApi.getOfflineBillList(UserPrefs.getUserId(getPageContext()), pageIndex, callConsumer);
    }

    @Override
    protected List<OrderBillOfflineBillModel> parseResponse(String json) {

        return ModelParser.parseResultList(OrderBillOfflineBillModel.class, json);
    }

    @Override
    protected BaseAdapter createAdapter(List<OrderBillOfflineBillModel> data) {

        return new OfflineBillAdapter(getPageContext(), data);
    }

    @Override
    public void initListeners() {

        super.initListeners();
        // Long presses reach onItemLongClick only once it is registered here, next to the
        // listeners the base class sets up.
        getListView().setOnItemLongClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // List positions count header views first. With one header and three bills, position 0 is
        // the header and triggers a refresh, positions 1 to 3 map to bills 0 to 2, and position 4
        // or later (a footer) is caught by the second check and ignored.
        if (position < getListView().getHeaderViewsCount()) {
            getListView().refresh();
            return;
        }
        if (position > getDataList().size() - 1
                + getListView().getHeaderViewsCount()) {
            return;
        }
        int posi = position - getListView().getHeaderViewsCount();
        Intent intent = new Intent(getPageContext(), OrderBillOfflineBillInfoActivity.class);
        intent.putExtra("bill_id", getDataList().get(posi).getBill_id());
        startActivity(intent);
    }

    public static int loadPage() {
        return 0;
    }

    /**
     * 启动页面时用的请求码，onActivityResult收到它时刷新列表
     */
    public static int getRequestCode() {
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // Same value that getRequestCode returns.
                case 0:
                    onRefresh();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {

        // Same header and footer bounds as onItemClick; false tells the list the long press was
        // not consumed.
        if (position < getListView().getHeaderViewsCount()) {
            getListView().refresh();
            return false;
        }
        if (position > getDataList().size() - 1
                + getListView().getHeaderViewsCount()) {
            return false;
        }
        final int posi = position - getListView().getHeaderViewsCount();
        // Only bills whose state string is exactly "1" can be deleted; any other state, or null,
        // falls through to return false without a dialog.
        if ("1".equals(getDataList().get(posi)
                .getBill_state())) {
            DialogUtils.showOptionDialog(getPageContext(), getString(R.string.bill_delete_bill), new HHDialogListener() {

                @Override
                public void onClick(Dialog dialog, View view) {

                    // Deletion starts only from the confirm button; the cancel listener below just
                    // closes the dialog.
                    requestDeleteBill(posi);
                    dialog.dismiss();
                }
            }, new HHDialogListener() {

                @Override
                public void onClick(Dialog dialog, View view) {

                    dialog.dismiss();
                }
            }, true);
            return true;
        }
        return false;
    }

    private void requestDeleteBill(int posi) {
        // The id is read when the user confirms, so the request targets whichever bill sits at
        // posi at that moment.
        final String billId = getDataList().get(posi).getBill_id();
        // The progress dialog is closed in the success callback; failures go to onRequestFailed
        // instead.
        MessageHelper.getInstance().showDialog(getPageContext(), getString(R.string.deling), false);
        OfflineBillApi.deleteOfflineBillInfo(billId, call -> {
            addRequest("deleteBill", call);
        }, (call, json) -> {
            MessageHelper.getInstance().dismissDialog();
            ApiResult result = new ApiResult(json);
            MessageHelper.getInstance().showToast(getPageContext(), result.message);
            // The server message is toasted whatever the code; only code 100 reloads the list so
            // the removed bill disappears.
            if (100 == result.code) {
                onRefresh();
            }
        }, (call, ex) -> {
            onRequestFailed(call);
        });
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every message first closes any progress dialog, before the base class handles it.
        MessageHelper.getInstance().dismissDialog();
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case 1:
                MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
                onRefresh();
                break;
            case 100:
                // An arg1 of -1 or 100001 shows the generic network error string; any other value
                // shows the text carried in obj.
                if (msg.arg1 != -1 && msg.arg1 != 100001) {
                    MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;
        }
    }

}
