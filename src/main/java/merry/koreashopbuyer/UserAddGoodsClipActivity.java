/*
 * Lets the user add a goods clip (a catalog) or load, rename and delete an existing one, with the
 * mode taken from the "mark" intent extra. Mode 0 is ready at once; any other value loads the
 * catalog named by "catalog_id" first. onPageLoad wires the top bar's confirm container to
 * onClick, and in mode 1 also a delete button. Each request goes through CollectApi or HttpApi
 * with three callbacks: one that registers the Call, one for the response, and one for failure. A
 * response code of 100 sets RESULT_OK and closes the page. processHandlerMsg maps handler
 * messages, keyed by the same mode constants, to load states and toasts.
 */
package merry.koreashopbuyer;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.CollectApi;
import com.zenvirix.ddm.model.ApiResult;

import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.network.HttpApi;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.model.UserGoodsClipDetailsModel;

import retrofit2.Call;

/**
 * 添加商品分类页面
 */
public class UserAddGoodsClipActivity extends BaseLoadActivity implements View.OnClickListener {

    /**
     * These mode constants are compared with the "mark" extra, and they are also the msg.what keys
     * in processHandlerMsg (2 detail, 1 edit, 0 add).
     */
    private final int modeAdd = 0;
    private final int modeEdit = 1;
    private final int modeDetail = 2;

    private EditText nameInput;
    /**
     * Read from the "mark" extra. It is -1 when the extra is absent, which takes the load-existing
     * branch.
     */
    private int mode;// 模式
    /**
     * Id of the catalog being edited. It is set only outside add mode and is passed to the detail,
     * edit and delete requests.
     */
    private String catalogId;
    /**
     * Gates onClick. It becomes true at once in add mode, and otherwise only after the detail
     * response fills the name field, so a tap before that does nothing.
     */
    private boolean loaded = false;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_add_goods_clip, null);
        nameInput = (EditText) ViewFinder.findView(view, R.id.tv_uagc_name);
        return view;
    }

    @Override
    public boolean initOnCreate() {
        return false;
    }

    @Override
    public void onPageLoad() {
        Intent intent = getIntent();
        mode = intent.getIntExtra("mark", -1);
        if (mode == modeAdd) {
            loaded = true;
            setPageTitle(R.string.add_user_goods_clip);
            // Add mode has nothing to fetch, so the page leaves its loading state immediately.
            changeLoadState(HHLoadState.SUCCESS);
        } else {
            setPageTitle(R.string.edit_user_goods_clip);
            catalogId = intent.getStringExtra("catalog_id");
            // The load state stays as it is until onDetailResponse or onDetailFailure sets SUCCESS
            // or FAILED.
            loadDetail();
        }
        DefaultTopView manager = (DefaultTopView) getTopManager().getTopViewManager();
        TextView moreView = manager.getMoreView();
        moreView.setText(R.string.sure);
        moreView.setTextColor(Color.WHITE);
        moreView.setTextSize(16);
        // The whole container takes the click rather than just the label, and the click is
        // dispatched to onClick.
        manager.getMoreContainer().setOnClickListener(this);
        // Delete is offered only for mark 1. Other non-add modes still load the catalog and can
        // save, but have no delete button.
        if (mode == modeEdit) {
            TextView leftMoreView = manager.getMoreLeftView();
            leftMoreView.setText(R.string.del);
            leftMoreView.setTextColor(Color.WHITE);
            leftMoreView.setTextSize(16);
            manager.getMoreLeftView().setOnClickListener(this::onDeleteClick);
        }
    }

    private void onDeleteClick(View view) {
        showDeleteConfirm();
    }

    /**
     * 删除确板框
     */
    private void showDeleteConfirm() {
        // The confirm callback runs confirmDelete, and the cancel callback only dismisses the
        // dialog.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.make_delete), this::confirmDelete,
            UserAddGoodsClipActivity::dismissDialog, true);
    }

    /**
     * 确定删除
     *
     * @param dialog 弹板框
     * @param view   view
     */
    private void confirmDelete(Dialog dialog, View view) {
        // The confirm dialog is closed before the waiting dialog is shown, so the two are never on
        // screen together.
        dialog.dismiss();
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);
        // The delete is keyed by the current user id and catalogId. The first callback stores the
        // Call under "delete_clip" in the base class request map.
        HttpApi.deleteCatalog(UserPrefs.getUserId(getPageContext()), catalogId, this::registerDeleteCall,
            this::onDeleteResponse, this::onDeleteFailure);
    }

    private void registerDeleteCall(Call call) throws Exception {
        addRequestCallToMap("delete_clip", call);
    }

    private void onDeleteResponse(Call call, String response) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult result = new ApiResult(response);
        MessageHelper.getInstance().showToast(getPageContext(), result.message);
        // Code 100 means success. Any other code shows the server message and leaves the page
        // open.
        if (100 == result.code) {
            // The caller receives RESULT_OK with an empty data intent.
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    private void onDeleteFailure(Call call, Throwable throwable) throws Exception {
        // Hands the failed call to the base class's default failure handling.
        defaultFailureCallBack(call);
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    @Override
    public void initValues() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onClick(View v) {
        // Confirm taps are ignored until loaded is true.
        if (!loaded) {
            return;
        }
        // The text is trimmed, so "  shoes " is submitted as "shoes".
        String name = nameInput.getText().toString().trim();
        if (mode == modeAdd) {
            submitAdd(name);
        } else {
            submitEdit(name);
        }
    }

    /**
     * 添加购物单
     *
     * @param name 名称
     */
    private void submitAdd(String name) {
        // The field is read again for the empty check. The value actually sent is the name
        // parameter, which comes from the same trimmed text.
        String clipName = nameInput.getText().toString().trim();
        // Empty or whitespace-only input stops here with a toast, and no request is made.
        if (TextUtils.isEmpty(clipName)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.input_collect_clip_name);
            return;
        }
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.adding);
        CollectApi.addCatalog(UserPrefs.getUserId(getPageContext()), name, this::registerAddCall,
            this::onAddResponse, this::onAddFailure);
    }

    private void registerAddCall(Call call) throws Exception {
        addRequestCallToMap("addGoodsClip", call);
    }

    private void onAddResponse(Call call, String response) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult result = new ApiResult(response);
        MessageHelper.getInstance().showToast(getPageContext(), result.message);
        // Same success convention as delete: code 100 closes the page, and anything else only
        // shows the message.
        if (100 == result.code) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void onAddFailure(Call call, Throwable throwable) throws Exception {
        defaultFailureCallBack(call);
    }

    /**
     * 加载详情
     */
    private void loadDetail() {
        // Fetches the catalog by catalogId. The Call is registered under "getGoodsClipDetail".
        CollectApi.getCatalog(catalogId, this::registerDetailCall, this::onDetailResponse, this::onDetailFailure);
    }

    private void registerDetailCall(Call call) throws Exception {
        addRequestCallToMap("getGoodsClipDetail", call);
    }

    private void onDetailResponse(Call call, String response) throws Exception {
        // The code is checked first, and the model is parsed only when the code is 100.
        int code = ResponseParser.getResponseCode(response);
        if (100 == code) {
            changeLoadState(HHLoadState.SUCCESS);
            UserGoodsClipDetailsModel model = ModelParser.parseModelIfCode("code", "result",
                UserGoodsClipDetailsModel.class, response, true);
            // Saving is enabled only here. A non-100 code shows FAILED and leaves loaded false, so
            // confirm stays inert.
            loaded = true;
            nameInput.setText(model.getCatalog_name());
        } else {
            changeLoadState(HHLoadState.FAILED);
        }
    }

    private void onDetailFailure(Call call, Throwable throwable) throws Exception {
        changeLoadState(HHLoadState.FAILED);
    }

    /**
     * 编辑购物单
     *
     * @param name 名称
     */
    private void submitEdit(String name) {
        // The name is sent exactly as passed from onClick, with no empty check on this path.
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.editing);
        // ignoreCall is a no-op register callback, so the edit Call is not added to the request
        // map.
        CollectApi.editCatalog(catalogId, name, UserAddGoodsClipActivity::ignoreCall,
            this::onEditResponse, this::onEditFailure);
    }

    private void onEditResponse(Call call, String response) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult result = new ApiResult(response);
        MessageHelper.getInstance().showToast(getPageContext(), result.message);
        if (100 == result.code) {
            // Returns the intent that started this page, so the caller gets its own extras, such
            // as catalog_id, back.
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    private void onEditFailure(Call call, Throwable throwable) throws Exception {
        defaultFailureCallBack(call);
    }

    private static void ignoreCall(Call call) throws Exception {
    }

    @Override
    public void processHandlerMsg(Message msg) {
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            // 加载详情
            case modeDetail:
                switch (msg.arg1) {
                    // For the detail message, both -1 and any code other than 100 show FAILED.
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        loaded = true;
                        // With code 100, msg.obj must hold the parsed UserGoodsClipDetailsModel.
                        UserGoodsClipDetailsModel result = (UserGoodsClipDetailsModel) msg.obj;
                        nameInput.setText(result.getCatalog_name());
                        break;
                    default:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                }
                break;
            // 编辑
            case modeEdit:
                switch (msg.arg1) {
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    case 100:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.edit_su);
                        setResult(RESULT_OK, getIntent());
                        finish();
                        break;
                    // For edit, 103 shows is_exist. For add, 103 shows integral_less_charge and
                    // 104 shows is_exist.
                    case 103:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.is_exist);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.edit_fa);
                        break;
                }
                break;
            // 添加
            case modeAdd:
                switch (msg.arg1) {
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    case 100:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.add_su);
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case 103:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.integral_less_charge);
                        break;
                    case 104:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.is_exist);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.add_fa);
                        break;
                }
                break;
        }
    }
}
