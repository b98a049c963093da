/*
 * Lists the transaction records for the stored phone number, with pull-to-refresh, swipe-to-delete
 * and an exit button in the top bar. loadRecords fetches and parses records into the shared
 * records field on a background thread. A handler message with what 0 then brings the result to
 * processHandlerMsg on the handler's thread, where the load state and adapter are set. Deletion
 * follows the same pattern: a confirm dialog, a background call in deleteRecord, then a what 1
 * message carrying the server code and row position. Tapping a row opens a payment or image upload
 * screen depending on its deal status.
 */
package merry.koreashopbuyer.frag;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.fragment.LoadStateFragment;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.albetia.hhbaseutils.view.swipe.SwipeMenu;
import com.albetia.hhbaseutils.view.swipe.SwipeMenuCreator;
import com.albetia.hhbaseutils.view.swipe.SwipeMenuItem;
import com.albetia.hhbaseutils.view.swipe.SwipeRefreshListView;
import com.albetia.hhbaseutils.widget.BaseTopView;

import java.util.List;

import merry.koreashopbuyer.NCUploadImgActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.WjhPayChooseAccountActivity;
import merry.koreashopbuyer.adapter.NcRecordAdapter;
import merry.koreashopbuyer.imp.OnOptionDialogClickListener;
import merry.koreashopbuyer.model.NCRecordListModel;
import merry.koreashopbuyer.data.NCDataManager;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.UserPrefs;

/**
 * Fragment displaying list of transaction records
 * Opens the next step of a record by its deal status and allows deleting records
 */

public class RecordListFragment  extends LoadStateFragment implements View.OnClickListener, HHRefreshListView.OnRefreshListener {

    private SwipeRefreshListView listView;
    /**
     * Written by the worker thread in loadRecords and read or shrunk on the handler side. After a
     * load, null is shown as the failed state and an empty list as the no-data state.
     */
    private List<NCRecordListModel> records;
    /**
     * Rebuilt on every non-empty load, and only notified after a delete.
     */
    private NcRecordAdapter adapter;

    private TextView exitButton;

    @Override
    public boolean initOnCreate() {
        BaseTopView topView = (BaseTopView) getTopViewManager();
        topView.getTitleView().setText(R.string.nc_main_bottom_record);
        // The top bar's extra button is reused as the exit-login button, handled by this
        // fragment's onClick.
        exitButton = topView.getMoreView();
        exitButton.setText(R.string.exit_login);
        exitButton.setTextColor(Color.WHITE);
        exitButton.setOnClickListener(this);
        return false;
    }

    @Override
    public void onPageLoad() {
        loadRecords();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_nc_listview, null);
        listView = (SwipeRefreshListView) ViewFinder.findView(view,R.id.listView);
        return view;
    }

    @Override
    public void initValues() {
        listView.setOnRefreshListener(this);

        listView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public boolean create(SwipeMenu menu, int viewType) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getPageContext());
                // Each row gets a single red delete item 90dp wide; its click is handled by the
                // menu listener set in initListeners.
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63,
                        37)));
                deleteItem.setWidth(DensityUtils.dip2px(getPageContext(), 90.0F));
                deleteItem.setTitle(R.string.del);
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
                return true;
            }
        });
    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions on header rows, or past the last record such as a footer, only end any
                // refresh in progress. With one header and three records, valid positions are 1 to
                // 3, mapping to indexes 0 to 2.
                if (position < listView.getHeaderViewsCount() || position > records.size()-1 + listView.getHeaderViewsCount()) {
                    listView.onRefreshComplete();
                } else {
                    position -= listView.getHeaderViewsCount();
                    NCRecordListModel model = records.get(position);
                    // A missing or non-numeric deal status becomes 0 and, like status 1, does
                    // nothing. Status 2 opens account choice for payment with the sell number and
                    // price. Status 3 opens image upload with request code 0, whose result is
                    // checked in onActivityResult.
                    int intStatus = NumberUtils.toInt(model.getDeal_status(), 0);
                    switch (intStatus){
                        case 0:
                        case 1:
                            break;
                        case 2:
                            Intent intent = new Intent(getPageContext(), WjhPayChooseAccountActivity.class);
                            intent.putExtra("id", model.getSell_no());
                            intent.putExtra("money", model.getSell_price());
                            startActivity(intent);
                            break;
                        case 3:
                            intent = new Intent(getPageContext(), NCUploadImgActivity.class);
                            intent.putExtra("user_id", model.getSell_no());
                            intent.putExtra("mark", 0);
                            startActivityForResult(intent, 0);
                            break;
                    }

                }
            }
        });
        listView.setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int viewType) {
                // Asks for confirmation first; the row is deleted only when the confirm button is
                // pressed.
                showDeleteDialog(position);
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // exitButton is the only view registered with this click listener, so any click here means
        // exit.
        showExitDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Only a result from the upload screen (request code 0) with is_su set to true triggers a
        // reload; cancelled or failed uploads leave the list as it is.
        if(resultCode == activity.RESULT_OK && requestCode == 0 && data != null){
            boolean uploaded = data.getBooleanExtra("is_su", false);
            if(uploaded == true){
                onPageLoad();
            }
        }
    }

    private void loadRecords() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The stored mobile_tel value is sent as the user key.
                String responseStr = NCDataManager.getRecordList(UserPrefs.getValue(getPageContext(),"mobile_tel"));
                records = ModelParser.parseModelListIfCode("code", "result", NCRecordListModel.class, responseStr, true);
                // The list is not passed in the message; processHandlerMsg reads the records field
                // set just above.
                getHandler().sendEmptyMessage(0);
            }
        }).start();
    }

    private void deleteRecord(final int position) {
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.deling);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The row's sell number is read on the worker thread using the position from the
                // swipe menu. That position travels back in arg2 so the same row can be removed
                // once the server confirms.
                String responseStr = NCDataManager.delRecord(UserPrefs.getValue(getPageContext(), "mobile_tel"), records.get(position).getSell_no());
                int code = ResponseParser.getResponseCode(responseStr);
                Message message = getHandler().obtainMessage();
                message.what = 1;
                message.arg1 = code;
                message.arg2 = position;
                getHandler().sendMessage(message);
            }
        }).start();
    }

    private void showDeleteDialog(final int position) {
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.make_delete), new OnOptionDialogClickListener() {

            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
                deleteRecord(position);
            }
        }, new OnOptionDialogClickListener() {

            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
            }
        }, true);
    }

    private void showExitDialog() {
        DialogUtils dialogUtils = new DialogUtils();
        dialogUtils.showOptionDialog(getPageContext(), getString(R.string.hint_exist), new OnOptionDialogClickListener() {

            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
                // Clearing mobile_tel, which both loadRecords and deleteRecord read, ends the
                // login for this screen's requests before the activity closes.
                UserPrefs.putValue(getPageContext(),"mobile_tel","");
                getActivity().finish();
            }
        }, new OnOptionDialogClickListener() {

            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
            }
        }, true);
    }

    @Override
    public void onRefresh() {
        loadRecords();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every message first closes the progress dialog that deleteRecord shows.
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            case 0:
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                // A null list shows the failed state. An empty list shows the no-data view, whose
                // tap sets loading and reloads; otherwise a fresh adapter is attached.
                if (records == null) {
                    changeLoadState(HHLoadState.FAILED);
                } else if (records.size() == 0) {
                    getLoadViewManager().setStateClick(HHLoadState.NODATA, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    changeLoadState(HHLoadState.LOADING);
                                    onPageLoad();
                                }
                            }, true);
                    getLoadViewManager().setStateInfo(HHLoadState.NODATA,
                            R.drawable.hh_loadding_no_data,
                            getPageContext().getString(R.string.hint_refresh_record));
                    changeLoadState(HHLoadState.NODATA);
                } else {
                    changeLoadState(HHLoadState.SUCCESS);
                    adapter = new NcRecordAdapter(getPageContext(), records);
                    listView.setAdapter(adapter);
                }
                break;
            case 1:
                // arg1 is the code from ResponseParser: 100001 and -1 show connection and network
                // errors, 100 removes the row at arg2, and any other code shows the delete-failure
                // toast.
                switch (msg.arg1) {
                    case 100001:
                        MessageHelper.getInstance().showToast(
                                getPageContext(), R.string.net_contact_error);
                        break;
                    case -1:
                        MessageHelper.getInstance().showToast(
                                getPageContext(), R.string.net_error);
                        break;
                    case 100:
                        MessageHelper.getInstance().showToast(
                                getPageContext(), R.string.del_su);
                        records.remove(msg.arg2);
                        // Removing the last record swaps the list for the same tap-to-reload
                        // no-data view used after an empty load, rather than leaving an empty
                        // adapter.
                        if (records.size() > 0) {
                            adapter.notifyDataSetChanged();
                        } else {
                            getLoadViewManager().setStateClick(
                                    HHLoadState.NODATA, new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            changeLoadState(HHLoadState.LOADING);
                                            onPageLoad();
                                        }
                                    }, true);
                            getLoadViewManager().setStateInfo(HHLoadState.NODATA,
                                    R.drawable.hh_loadding_no_data,
                                    getPageContext().getString(R.string.hint_refresh_record));
                            changeLoadState(HHLoadState.NODATA);
                        }
                        break;
                    default:
                        MessageHelper.getInstance().showToast(
                                getPageContext(), R.string.del_fa);
                        break;
                }
                break;
        }
    }
}
