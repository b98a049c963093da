/*
 * Shows the signed-in user's receive addresses as a swipe-to-delete list and either returns a
 * chosen address to the caller or opens it for editing. The base list activity calls
 * getListDataInThread off the UI thread to fetch the addresses and instanceAdapter to bind them.
 * Deleting runs a network call on a new thread, which posts a DELETE_RECEIVE_ADDRSS message back
 * to processHandlerMsg. That handler shows the outcome and, on success, removes the row. onResume
 * reloads the list, so edits made in the details screen appear on return.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.albetia.hhbaseutils.view.swipe.SwipeMenu;
import com.albetia.hhbaseutils.view.swipe.SwipeMenuCreator;
import com.albetia.hhbaseutils.view.swipe.SwipeMenuItem;
import com.albetia.hhbaseutils.view.swipe.SwipeRefreshListView;

import java.io.Serializable;
import java.util.List;

import merry.koreashopbuyer.adapter.WjhReceiveAddressAdapter;
import merry.koreashopbuyer.data.BasicDataManager;
import merry.koreashopbuyer.data.JsonParse;
import merry.koreashopbuyer.model.WjhReceiveModel;
import merry.koreashopbuyer.utils.UserInfoUtils;

public class WjhReceiveAddressActivity extends HHBaseListViewActivity<WjhReceiveModel> implements View.OnClickListener {

    /**
     * Message.what value that marks the result of a delete request in processHandlerMsg.
     */
    private static final int DELETE_RECEIVE_ADDRSS = 0;

    /**
     * Kept so processHandlerMsg can refresh the rows after removing a deleted entry.
     */
    private WjhReceiveAddressAdapter adapter;


    @Override
    public void initValues() {
        super.initValues();
        // Each row gets a single red-orange delete item, 90dp wide, with 18-size white title text,
        // revealed by swiping.
        getPageListView().setMenuCreator(new SwipeMenuCreator() {

            @Override
            public boolean create(SwipeMenu menu,int posi) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getPageContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xf9, 0x3f, 0x25)));
                deleteItem.setWidth(DensityUtils.dip2px(getPageContext(), 90));
                deleteItem.setTitle(R.string.del);
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
                return  true;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, including after adding or editing an address
        // in the details screen.
        onPageLoad();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        getPageListView().setOnItemClickListener(this);
        getPageListView().setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // The position given by the swipe list is passed straight through and later used
                // both to pick the address id and to remove the row.
                deleteReceiveAddress(position);
                return false;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When the caller sets is_select, a tap returns the address as a result instead of opening
        // it.
        boolean is_select = getIntent().getBooleanExtra("is_select",false);
        // Only taps on data rows are handled. For example, with 1 header and 3 items, positions 1
        // to 3 map to indexes 0 to 2, and position 0 (the header) is ignored.
        if(position>=getPageListView().getHeaderViewsCount()&&position<=getPageDataList().size()-1+getPageListView().getHeaderViewsCount()){
            int posi = position-getPageListView().getHeaderViewsCount();
            if(is_select){
                // Province, city, district and street are joined with no separator into the single
                // "address" extra.
                String address = getPageDataList().get(posi).getProvince_name()
                                + getPageDataList().get(posi).getCity_name()
                                + getPageDataList().get(posi).getDistrict_name()
                                +getPageDataList().get(posi).getAddress();
                Intent intent = new Intent();
                intent.putExtra("name",getPageDataList().get(posi).getConsigee());
                intent.putExtra("id",getPageDataList().get(posi).getAdress_id());
                intent.putExtra("address",address);
                intent.putExtra("phone",getPageDataList().get(posi).getTel());
                setResult(RESULT_OK,intent);
                finish();
            }else{
                Intent intent = new Intent(getPageContext(),WjhReceiveAddessDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The model is cast to Serializable, so the model class must implement it or this
                // cast throws.
                bundle.putSerializable("model",(Serializable) getPageDataList().get(posi));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.receive_address);
        DefaultTopView manager = (DefaultTopView) getTopManager().getTopViewManager();
        TextView moreTextView = manager.getMoreView();
        // The top bar's "more" view becomes an add button whose clicks go to onClick.
        moreTextView.setBackgroundResource(R.drawable.add);
        moreTextView.setOnClickListener(this);
    }

    @Override
    protected List<WjhReceiveModel> getListDataInThread(int pageIndex) {
        Class<WjhReceiveModel> c = WjhReceiveModel.class;
        String userId = UserInfoUtils.getUserInfo(getPageContext(),"user_id");

        String result = BasicDataManager.getReceiveAddress(
                userId
        );
        // Parses the response into WjhReceiveModel items, passing the "code" and "result" key
        // names.
        return ModelParser.parseModelListIfCode(
                "code",
                "result",
                c,
                result,
                true
        );
    }

    @Override
    protected BaseAdapter instanceAdapter(List<WjhReceiveModel> list) {
        adapter = new WjhReceiveAddressAdapter(this,list);
        return adapter;
    }

    @Override
    protected int getPageSize() {
        return 30;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.hh_tv_top_more:
                // No model extra is put on this intent, unlike the row tap that passes "model".
                Intent intent = new Intent(getPageContext(),WjhReceiveAddessDetailsActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        // Closes the "deleting" dialog opened by deleteReceiveAddress before the result code is
        // checked.
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what){
            case DELETE_RECEIVE_ADDRSS:
                 switch (msg.arg1){
                     // Only code 100 removes the row, at the index captured when the delete began.
                     // Codes 103 and -1 show their own toasts, and any other code shows the
                     // failure toast.
                     case 100:
                         MessageHelper.getInstance().showToast(getPageContext(),R.string.del_su);
                         getPageDataList().remove(msg.arg2);
                         adapter.notifyDataSetChanged();
                         break;
                     case 103:
                         MessageHelper.getInstance().showToast(getPageContext(),R.string.is_default_address);
                         break;
                     case -1:
                         MessageHelper.getInstance().showToast(getPageContext(),R.string.net_error);
                         break;
                     default:
                         MessageHelper.getInstance().showToast(getPageContext(),R.string.del_fa);
                         break;
                 }
                break;
            default:
                break;
        }
    }

    private void deleteReceiveAddress(final int posi) {
        final String userId = UserInfoUtils.getUserInfo(getPageContext(),"user_id");
        MessageHelper.getInstance().showDialog(getPageContext(),R.string.deling);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads the address id from the page list on the worker thread, so the list must
                // still hold the row at posi when this runs.
                String result = BasicDataManager.deleteReceiveAddress(userId,getPageDataList().get(posi).getAdress_id());
                int code = JsonParse.getResponceCode(result);
                Message msg = getNewHandlerMessage();
                msg.arg1 = code;
                // arg2 carries the row index back so the handler knows which entry to drop.
                msg.arg2 = posi;
                msg.what = DELETE_RECEIVE_ADDRSS;
                sendHandlerMessage(msg);
            }
        }).start();
    }
}
