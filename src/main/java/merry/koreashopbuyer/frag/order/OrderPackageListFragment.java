/*
 * Shows the user's packages as a paged, pull-to-refresh list filtered by a status and a keyword,
 * and runs the per-package actions offered by each row's buttons. requestData sends the current
 * filters to PackageApi, and parseResponse and createAdapter turn the reply into a
 * PackageListAdapter that reports taps back through adapterViewClick. Taps lead to confirmation
 * dialogs, a memo editor, a popup menu, the clipboard or other screens. Address and shipping edits
 * go through a picker screen, with the package remembered in editingPackageId until
 * onActivityResult sends the change. Successful replies either patch items in place and notify
 * adapter2, or reload the list.
 */
package merry.koreashopbuyer.frag.order;

import io.reactivex.functions.Consumer;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.fragment.SwipeListFragment;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.ddm.api.PackageApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.ShopLogisticsWayListActivity;
import merry.koreashopbuyer.UsingHelpActivity;
import merry.koreashopbuyer.adapter.PackageListAdapter;
import merry.koreashopbuyer.activity.RechargeActivity;
import merry.koreashopbuyer.activity.basic.BasicUserAddressListActivity;
import merry.koreashopbuyer.activity.order.OrderMergePackageActivity;
import merry.koreashopbuyer.activity.order.OrderPackageDetailsActivity;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.imp.OnOptionDialogClickListener;
import merry.koreashopbuyer.model.WjhPackageListModel;

import retrofit2.Call;

/**
 * 集运包裹
 */
public class OrderPackageListFragment extends SwipeListFragment<WjhPackageListModel> implements AdapterViewClickListener {

    /**
     * Kept so callbacks can call notifyDataSetChanged after patching items; it is set in
     * createAdapter, so it is null until the first adapter is built.
     */
    private PackageListAdapter adapter2;
    /**
     * Status and keyword are sent with every page request; they start as "-1" and empty and change
     * only through setFilter.
     */
    private String statusFilter = "-1";
    private String keywordFilter = "";
    /**
     * Package whose address or shipping is being changed. It is set just before a picker screen
     * opens and read when that screen's result arrives, so only one such edit can be pending; a
     * second launch overwrites it.
     */
    private String editingPackageId = "";

    @Override
    protected void initData() {
        // Clears the top container so no content sits above the list.
        getTopContainer().removeAllViews();
    }

    @Override
    protected void requestData(int pageIndex, Consumer<Call<String>> callConsumer) {
        PackageApi.getPackageList(UserPrefs.getUserId(getPageContext()), pageIndex, statusFilter, keywordFilter, callConsumer);
    }

    @Override
    protected List<WjhPackageListModel> parseResponse(String json) {
        return ModelParser.parseModelListIfCode("code", "result", WjhPackageListModel.class, json, true);
    }

    @Override
    protected BaseAdapter createAdapter(List<WjhPackageListModel> data) {
        adapter2 = new PackageListAdapter(getPageContext(), data);
        // Registering this fragment lets row buttons call adapterViewClick with the row index.
        adapter2.setAdapterViewClickListener(this);
        return adapter2;
    }

    private void showApplyConfirm(final int action, final int posi) {
        String message;
        // action is passed unchanged to requestApply as the apply code; 1, 2 and 0 each show their
        // own instruction string, and any other value shows an empty message.
        switch (action) {
            case 1:
                message = getString(R.string.apply_send_goods_instruction);
                break;
            case 2:
                message = getString(R.string.apply_remain_goods_instruction);
                break;
            case 0:
                message = getString(R.string.apply_restore_default_instruction);
                break;
            default:
                message = "";
                break;
        }
        DialogUtils.showOptionDialog(getPageContext(), message, new OnOptionDialogClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                // Only the confirm button sends the request; cancel just closes the dialog.
                dialog.dismiss();
                requestApply(action, posi);
            }
        }, new OnOptionDialogClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        }, true);
    }

    public void setFilter(String filter, String criteria) {
        statusFilter = filter;
        keywordFilter = criteria;
        // Reloading after the change makes the following page requests carry the new filters.
        onRefresh();
    }

    private void showEditMemoDialog(final int posi) {
        final Dialog dialog = new Dialog(getPageContext(), R.style.hh_dialog);
        View view = View.inflate(getPageContext(), R.layout.order_dialog_edit_label, null);
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog spans the screen width minus 30dp, e.g. on a 1080px screen at density 3: 1080
        // − 90 = 990px.
        params.width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 30.0F);
        dialog.getWindow().setAttributes(params);
        dialog.show();
        final EditText contentEdit = (EditText) findView(view, R.id.et_odel_content);
        TextView sureText = (TextView) findView(view, R.id.tv_odel_sure);
        TextView cancelText = (TextView) findView(view, R.id.tv_odel_cancel);
        contentEdit.setText(getDataList().get(posi).getUser_memo());
        // Puts the cursor at the length of the trimmed memo, which is the end of the text when the
        // memo has no leading or trailing spaces.
        contentEdit.setSelection(contentEdit.getText().toString().trim().length());
        sureText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The trimmed text is sent; the list item changes only after the server accepts
                // it, in requestEditMemo.
                requestEditMemo(posi, contentEdit.getText().toString().trim());
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void showBalanceDialog(String message) {
        final Dialog dialog = new Dialog(getPageContext(), R.style.hh_dialog);
        View view = View.inflate(getPageContext(), R.layout.order_dialog_balance_not_enough, null);
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 30.0F);
        dialog.getWindow().setAttributes(params);
        dialog.show();
        TextView contentText = (TextView) findView(view, R.id.tv_odbne_content);
        TextView sureText = (TextView) findView(view, R.id.tv_odbne_sure);
        TextView cancelText = (TextView) findView(view, R.id.tv_odbne_cancel);
        // message is the server text from a 103 reply to a send request (apply code 1); confirming
        // opens the recharge screen.
        contentText.setText(message);
        sureText.setOnClickListener(v -> {
            dialog.dismiss();
            startActivity(new Intent(getPageContext(), RechargeActivity.class));
        });
        cancelText.setOnClickListener(v -> dialog.dismiss());
    }

    private void onPackageAction(int position, String action) {
        // The action is chosen by comparing the tapped button's label with string resources, so
        // the adapter must label its buttons with exactly these strings, and an unmatched label
        // does nothing. mplf_apply_save maps to apply code 2, mplf_apply_send to 1 and
        // mplf_restore_default to 0.
        if (getString(R.string.mplf_apply_save).equals(action)) {
            showApplyConfirm(2, position);
        } else if (getString(R.string.mplf_apply_send).equals(action)) {
            showApplyConfirm(1, position);
        } else if (getString(R.string.mplf_restore_default).equals(action)) {
            showApplyConfirm(0, position);
        } else if (getString(R.string.mplf_look_wu_liu).equals(action)) {
            // Without a waybill number there is nothing to track, so a toast is shown instead of
            // the tracking page.
            if (TextUtils.isEmpty(getDataList().get(position).getWaybill_no())) {
                MessageHelper.getInstance().showToast(getContext(), R.string.not_send_package);
                return;
            }
            Intent intent = new Intent(getContext(), UsingHelpActivity.class);
            intent.putExtra("title", getContext().getString(R.string.wuliu_details));
            // The waybill number is appended to the tracking URL, which opens in UsingHelpActivity
            // under the given title.
            intent.putExtra("url", "https://logistics.example/logisbill/" + getDataList().get(position).getWaybill_no());
            getContext().startActivity(intent);
        } else if (getString(R.string.mplf_edit_address).equals(action)) {
            // Request codes 1, 2 and 3 are matched in onActivityResult: 1 brings back an address
            // id, 2 a shipping id and name, and 3 only resets the load state.
            editingPackageId = getDataList().get(position).getPackage_id();
            Intent intent = new Intent(getPageContext(), BasicUserAddressListActivity.class);
            intent.putExtra("is_select", true);
            startActivityForResult(intent, 1);
        } else if (getString(R.string.mplf_edit_wu_liu).equals(action)) {
            editingPackageId = getDataList().get(position).getPackage_id();
            startActivityForResult(new Intent(getPageContext(), ShopLogisticsWayListActivity.class), 2);
        } else if (getString(R.string.mplf_merge_package).equals(action)) {
            Intent intent = new Intent(getPageContext(), OrderMergePackageActivity.class);
            intent.putExtra("package_name", getDataList().get(position).getPackage_name());
            intent.putExtra("package_id", getDataList().get(position).getPackage_id());
            startActivityForResult(intent, 3);
        }
    }

    private void showMoreMenu(View view, int posi) {
        int[] xy = new int[2];
        int[] slideXY = new int[2];
        view.getLocationOnScreen(slideXY);
        int height = view.getHeight();
        int screenH = ScreenUtils.getScreenHeight(view.getContext());
        // The popup is 111dp tall. If the space below the anchor is smaller, it opens above with
        // the "up" layout, otherwise just below with the "down" layout. Example at density 3
        // (333px) on a 1920px screen: an anchor at y 1500 with height 100 leaves 320px, so the
        // popup goes to y 1500 − 333 = 1167.
        int morePopupH = DensityUtils.dip2px(getPageContext(), 111.0F);
        View morePopupView;
        if (screenH - slideXY[1] - height < morePopupH) {
            xy[0] = 0;
            xy[1] = slideXY[1] - morePopupH;
            morePopupView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.order_fragment_order_package_list_window_more_show_up, null);
        } else {
            xy[0] = 0;
            xy[1] = slideXY[1] + height;
            morePopupView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.order_fragment_order_package_list_window_more_show_down, null);
        }
        // Width 135dp, height 111dp, focusable; the height has to equal morePopupH above, or the
        // placement computed there would be off.
        final PopupWindow popupWindow = new PopupWindow(morePopupView, DensityUtils.dip2px(getPageContext(), 135.0F), DensityUtils.dip2px(getPageContext(), 111.0F), true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Placed in absolute screen coordinates taken from getLocationOnScreen, with its left edge
        // at x 0.
        popupWindow
                .showAtLocation(view, Gravity.TOP | Gravity.START, xy[0], xy[1]);
        TextView editAddressText = (TextView) morePopupView
                .findViewById(R.id.tv_ofoplwm_edit_address);
        TextView editWuLiuText = (TextView) morePopupView
                .findViewById(R.id.tv_ofoplwm_edit_wu_liu);
        editAddressText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
                // Same flow as the edit-address action in onPackageAction: remember the package,
                // then open the picker with request code 1.
                editingPackageId = getDataList().get(posi).getPackage_id();
                Intent intent = new Intent(getPageContext(), BasicUserAddressListActivity.class);
                intent.putExtra("is_select", true);
                startActivityForResult(intent, 1);
            }
        });
        editWuLiuText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
                editingPackageId = getDataList().get(posi).getPackage_id();
                Intent intent = new Intent(getPageContext(), ShopLogisticsWayListActivity.class);
                startActivityForResult(intent, 2);
            }
        });
    }

    @Override
    public void adapterViewClick(int position, View v) {

        // The four action slots share one path because the action comes from the button's text,
        // not from its id.
        switch (v.getId()) {
            case R.id.tv_impl_do_first:
            case R.id.tv_impl_do_second:
            case R.id.tv_impl_do_third:
            case R.id.tv_impl_do_fourth:
                String action = ((TextView) v).getText().toString().trim();
                onPackageAction(position, action);
                break;
            case R.id.tv_impl_label:
                showEditMemoDialog(position);
                break;
            case R.id.tv_impl_more:
                showMoreMenu(v, position);
                break;
            case R.id.tv_impl_wu_liu_no_copy:
                ClipboardManager myClipboard = (ClipboardManager) getPageContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the waybill number as plain text with no label; the toast reports whether
                // the clipboard then holds a clip.
                ClipData clip = ClipData.newPlainText(null, getDataList().get(position).getWaybill_no());
                myClipboard.setPrimaryClip(clip);
                if (myClipboard.hasPrimaryClip()) {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.copy_su);
                    ClipData abc = myClipboard.getPrimaryClip();
                    ClipData.Item item = abc.getItemAt(0);
                    item.getText();
                } else {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.copy_fa);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    // These results rely on editingPackageId set before launch; code 1 reads the
                    // address id from extra "id", and code 2 reads "id" and "name" for the
                    // shipping way.
                    final String addressId = data.getStringExtra("id");
                    requestEditAddress(addressId);
                    break;
                case 2:
                    final String shippingId = data.getStringExtra("id");
                    final String shippingWay = data.getStringExtra("name");
                    requestEditShipping(shippingId, shippingWay);
                    break;
                case 3:
                    // Code 3 carries no extra data; it only sets the load state to LOADING.
                    changeLoadState(HHLoadState.LOADING);
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Header positions refresh. Unlike the bill list, positions past the last package also
        // refresh. With one header and two packages, positions 0 and 3 refresh, while 1 and 2 open
        // packages 0 and 1.
        if (position < getListView().getHeaderViewsCount()) {
            getListView().refresh();
            return;
        }
        if (position > getDataList().size() - 1 + getListView().getHeaderViewsCount()) {
            getListView().refresh();
            return;
        }
        int posi = position - getListView().getHeaderViewsCount();
        Intent intent = new Intent(getContext(), OrderPackageDetailsActivity.class);
        intent.putExtra("id", getDataList().get(posi).getPackage_id());
        startActivity(intent);
    }

    /**
     * posi is read only to take the package id. When the response arrives, the item with that id
     * is updated, wherever it now sits in the list.
     */
    private void requestApply(final int code, final int posi) {
        final String packageId = getDataList().get(posi).getPackage_id();
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.applying);
        PackageApi.applyPackage(UserPrefs.getUserId(getPageContext()),
                packageId,
                code + "",
                call -> {
                    addRequest("executeDo", call);
                },
                (call, json) -> {
                    MessageHelper.getInstance().dismissDialog();
                    ApiResult result = new ApiResult(json);
                    if (100 == result.code) {
                        // On code 100 the new package_msg is read from result.result and written,
                        // with the apply code as the status, to every item carrying this package
                        // id; then the adapter redraws.
                        String text = ResponseParser.getJsonField(result.result, "package_msg");
                        for (WjhPackageListModel item : getDataList()) {
                            if (TextUtils.equals(packageId, item.getPackage_id())) {
                                item.setApply_status(code + "");
                                item.setPackage_msg(text);
                            }
                        }
                        adapter2.notifyDataSetChanged();
                    } else if (103 == result.code) {
                        // Code 103 on a send request (code 1) opens the balance dialog with its
                        // recharge button; for other apply codes the message is only toasted.
                        if (code == 1) {
                            showBalanceDialog(result.message);
                        } else {
                            MessageHelper.getInstance().showToast(getPageContext(), result.message);
                        }
                    } else {
                        MessageHelper.getInstance().showToast(getPageContext(), result.message);
                    }
                },
                (call, ex) -> {
                    onRequestFailed(call);
                });
    }

    private void requestEditAddress(String addressId) {

        MessageHelper.getInstance().showDialog(getPageContext(), R.string.editing);
        // The package comes from editingPackageId, not from a position, because the address
        // arrives later through onActivityResult.
        PackageApi.editPackageAddress(editingPackageId, addressId,
                call -> {
                    addRequest("editPackageAddress", call);
                },
                (call, json) -> {
                    MessageHelper.getInstance().dismissDialog();
                    ApiResult result = new ApiResult(json);
                    MessageHelper.getInstance().showToast(getPageContext(), result.message);
                    // The message is toasted whatever the code; only code 100 sets the load state
                    // back to LOADING.
                    if (100 == result.code) {
                        changeLoadState(HHLoadState.LOADING);
                    }
                },
                (call, ex) -> {
                    onRequestFailed(call);
                });
    }

    private void requestEditShipping(String shippingId, String shippingWay) {
        MessageHelper.getInstance().showDialog(getPageContext(), getString(R.string.editing), false);
        PackageApi.editPackageShipping(editingPackageId,
                shippingId,
                shippingWay,
                call -> {
                    addRequest("editPackageShipping", call);
                },
                (call, json) -> {
                    MessageHelper.getInstance().dismissDialog();
                    ApiResult result = new ApiResult(json);
                    MessageHelper.getInstance().showToast(getPageContext(), result.message);
                    // Unlike the address edit, a successful shipping edit calls onRefresh.
                    if (100 == result.code) {
                        onRefresh();
                    }
                },
                (call, ex) -> {
                    onRequestFailed(call);
                });
    }

    private void requestEditMemo(final int posi, final String content) {
        // The id is read only for the request; on success the memo is written to the item at index
        // posi as the list stands when the reply arrives, not looked up by id.
        final String packageId = getDataList().get(posi).getPackage_id();
        MessageHelper.getInstance().showDialog(getContext(), R.string.waiting, false);
        PackageApi.editPackageMemo(packageId, content,
                call -> {
                    addRequest("editPackageMemo", call);
                },
                (call, json) -> {
                    MessageHelper.getInstance().dismissDialog();
                    ApiResult result = new ApiResult(json);
                    MessageHelper.getInstance().showToast(getPageContext(), result.message);
                    if (100 == result.code) {
                        getDataList().get(posi).setUser_memo(content);
                        adapter2.notifyDataSetChanged();
                    }
                },
                (call, ex) -> {
                    onRequestFailed(call);
                });
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every message first closes any progress dialog, then the base class handles it.
        MessageHelper.getInstance().dismissDialog();
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case 0:
                // Message 0 carries the apply status in arg1, the list index in arg2 and the
                // package message in obj.
                getDataList().get(msg.arg2).setApply_status(msg.arg1 + "");
                getDataList().get(msg.arg2).setPackage_msg((String) msg.obj);
                adapter2.notifyDataSetChanged();
                break;
            case 1:
                MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
                onRefresh();
                break;
            case 2:
                MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
                changeLoadState(HHLoadState.LOADING);
                break;
            case 3:
                // Message 3 carries a Bundle with the toast text, the list index (0 when missing)
                // and the new memo.
                Bundle bundle = (Bundle) msg.obj;
                String hint = bundle.getString("hint");
                int posi = bundle.getInt("posi", 0);
                String memo = bundle.getString("memo");
                MessageHelper.getInstance().showToast(getPageContext(), hint);
                getDataList().get(posi).setUser_memo(memo);
                adapter2.notifyDataSetChanged();
                break;
            case 4:
                showBalanceDialog((String) msg.obj);
                break;
            case 100:
                // An arg1 of -1 shows the generic network error; any other value shows obj as
                // text. Unlike the bill list, 100001 is not treated as a network error here.
                if (msg.arg1 != -1) {
                    MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;
        }
    }

}
