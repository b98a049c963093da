/*
 * Lists the user's delivery addresses page by page, with keyword search, swipe-to-delete and two
 * tap modes. The BaseListActivity parent drives paging through requestData, parseList and
 * createAdapter, using 30 items per page and the current keyword. When the is_select extra is
 * true, tapping a row returns the address to the caller as a result; otherwise it opens the
 * details screen for editing, and the add button opens that screen empty. onResume and onRefresh
 * clear the search box and keyword before reloading, so the list goes back to the full set after
 * editing or a refresh. A delete sends a request and removes the row locally once the server
 * answers with code 100.
 */
package merry.koreashopbuyer.activity.basic;

import io.reactivex.functions.Consumer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.view.swipe.SwipeRefreshListView;
import com.albetia.hhbaseutils.view.swipe.SwipeMenuCreator;
import com.albetia.hhbaseutils.view.swipe.SwipeMenu;
import com.albetia.hhbaseutils.view.swipe.SwipeMenuItem;
import com.zenvirix.ddm.api.UserApi2;
import com.zenvirix.ddm.model.ApiResult;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.WjhReceiveAddessDetailsActivity;
import merry.koreashopbuyer.adapter.ReceiveAddressAdapter;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.model.WjhReceiveModel;

import retrofit2.Call;

/**
 * 用户地址列表
 */
public class BasicUserAddressListActivity extends BaseListActivity<WjhReceiveModel> implements View.OnClickListener {
    private TextView backText, addText;
    private EditText searchEdit;

    /**
     * Search text sent with every page request, where empty means no filter; it is set on Enter in
     * the search box and cleared on resume and on refresh.
     */
    private String keyword = "";

    /**
     * Kept so item clicks and deletes can reach its list and trigger a redraw.
     */
    private ReceiveAddressAdapter addressAdapter;

    @Override
    protected void initTitle() {
        initTopBar();
    }

    @Override
    protected void requestData(int pageIndex, Consumer<Call<String>> newCallback) {
        // Each page request carries the user id, the current keyword and the page number; the base
        // class supplies the callback.
        UserApi2.getUserAddressList(UserPrefs.getUserId(getPageContext()), keyword, pageIndex, newCallback);
    }

    @Override
    protected List<WjhReceiveModel> parseList(String result) {
        return ModelParser.parseResultList(WjhReceiveModel.class, result);
    }

    @Override
    protected BaseAdapter createAdapter(List<WjhReceiveModel> list) {
        // The type extra defaults to 0 when absent and is passed straight to the adapter.
        addressAdapter = new ReceiveAddressAdapter(getPageContext(), list, getIntent().getIntExtra("type", 0));
        return addressAdapter;
    }

    @Override
    public void initValues() {
        super.initValues();
        getListView().setDividerHeight(0);
        // Every row gets the same single delete item: a red background, 90dp wide, with a white
        // title of size 18.
        getListView().setMenuCreator(new SwipeMenuCreator() {

            @Override
            public boolean create(SwipeMenu menu, int position) {
                SwipeMenuItem digItem = new SwipeMenuItem(getPageContext());
                digItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                digItem.setWidth(DensityUtils.dip2px(getPageContext(), 90f));
                digItem.setTitle(R.string.del);
                digItem.setTitleSize(18);
                digItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(digItem);
                return true;
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        getListView().setOnItemClickListener(this);
        // The swipe menu has one item, so index is ignored and any menu click deletes the row at
        // position.
        getListView().setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                deleteAddress(position);
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // searchEdit exists only after initTopBar has run.
        if (null != searchEdit) {
            // Clearing the box also resets keyword, so the reload below shows the full list.
            searchEdit.setText("");
            keyword = "";
        }
        // Reloads on every resume, so changes made in the details screen appear when the user
        // comes back.
        onPageLoad();
    }

    @Override
    public void onRefresh() {
        // Clears the search before the base refresh so the refreshed list is unfiltered.
        if (null != searchEdit) {
            searchEdit.setText("");
            keyword = "";
        }
        super.onRefresh();
    }

    private void initTopBar() {
        View view = View.inflate(getPageContext(), R.layout.basic_include_user_address_list_top, null);
        backText = getViewByID(view, R.id.tv_biualt_back);
        addText = getViewByID(view, R.id.tv_biualt_add);
        searchEdit = getViewByID(view, R.id.et_biualt_search);
        // The default top bar content is replaced by a custom 48dp bar holding the back, add and
        // search views.
        getBaseTopLayout().removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(getPageContext(), 48f));
        getBaseTopLayout().addView(view, params);
        backText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 隐藏软键盘并关闭activity
                SystemUtils.hideKeyboard(getPageContext(), v);
                finish();
            }
        });
        addText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 新增地址
                Intent intent = new Intent(getPageContext(), WjhReceiveAddessDetailsActivity.class);
                startActivity(intent);
            }
        });
        searchEdit.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 如果是回车键，并且是键盘抬起操作
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    InputMethodManager imm = (InputMethodManager) getPageContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        // 如果当前输入法是激活的
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // The trimmed text becomes the keyword, and the page index goes back to 1 so a
                    // new search starts from the first page.
                    keyword = searchEdit.getText().toString().trim();
                    keyword = (TextUtils.isEmpty(keyword)) ? "" : keyword;
                    setPageIndex(1);
                    onPageLoad();
                }
                // Returning false leaves the key event unconsumed, so default key handling still
                // runs.
                return false;
            }
        });
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.
     * AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // is_select is false unless the caller passed it, in which case taps open the editor.
        boolean isSelect = getIntent().getBooleanExtra("is_select", false);
        // Positions before the headers or past the last data row go to the footer handler. For
        // example, with 1 header and 5 addresses, positions 1 to 5 are rows, while 0 and 6 are
        // not.
        if (position < getListView().getHeaderViewsCount()
                || position > addressAdapter.getList().size() - 1 + getListView().getHeaderViewsCount()) {
            getListView().handleFooterClick();
        } else {
            position -= getListView().getHeaderViewsCount();// 减去头部view的数量
            WjhReceiveModel model = addressAdapter.getList().get(position);
            if (isSelect) {
                // The full address joins the province, city, district, township and street strings
                // with no separator; it is returned together with the name, id and phone as the
                // RESULT_OK data.
                String address = model.getProvince_name() + model.getCity_name() + model.getDistrict_name()
                        + model.getTownship_name() + model.getAddress();
                Intent data = new Intent();
                data.putExtra("name", model.getConsigee());
                data.putExtra("id", model.getAdress_id());
                data.putExtra("address", address);
                data.putExtra("phone", model.getTel());
                setResult(Activity.RESULT_OK, data);
                finish();
            } else {
                // 编辑
                Intent intent = new Intent(getPageContext(), WjhReceiveAddessDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The whole model is passed as a Serializable extra under model for the details
                // screen to edit.
                bundle.putSerializable("model", model);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * 删除地址
     */
    private void deleteAddress(int position) {
        String userId = UserPrefs.getValue(getPageContext(), "user_id");
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.deling);
        // The position captured here is reused in handleDeleteResult to remove the row, so it must
        // still point at the same item when the answer arrives.
        UserApi2.deleteUserAddress(userId, getDataList().get(position).getAdress_id(),
                call -> addDeleteCall(call),
                (call, response) -> handleDeleteResult(position, call, response),
                (call, t) -> handleDeleteError(call, t));
    }

    private void addDeleteCall(Call call) throws Exception {
        addRequestCallToMap("deleteReceiveAddress", call);
    }

    private void handleDeleteResult(int position, Call call, String result) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult apiResult = new ApiResult(result);
        // The server message is toasted whatever the code; only code 100 removes the row.
        MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
        if (100 == apiResult.code) {
            getDataList().remove(position);
            addressAdapter.notifyDataSetChanged();
        }
    }

    private void handleDeleteError(Call call, Throwable t) throws Exception {
        defaultFailureCallBack(call);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Base handling runs first, then any open dialog is closed.
        super.processHandlerMsg(msg);
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            case 0:
                // For what 0, arg1 selects the outcome: -1 shows a network error, 100 shows
                // success and removes the row at index arg2, 103 shows the is_default_address
                // text, and anything else shows a generic delete failure.
                switch (msg.arg1) {
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    case 100:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.del_su);
                        getDataList().remove(msg.arg2);
                        addressAdapter.notifyDataSetChanged();
                        break;
                    case 103:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.is_default_address);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.del_fa);
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getPageSize() {
        // Each page request asks for up to 30 addresses.
        return 30;
    }
}
