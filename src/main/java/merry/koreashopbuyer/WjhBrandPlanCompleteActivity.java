/*
 * Collects the goods name, memo and a list of part rows for a brand plan. It submits them, with
 * the image map prepared by WjhBrandPlanActivity, as either a new goods item or an edit. Each part
 * row is a view inflated into partContainer. The row's own tag is its index into the loaded
 * goods_part list, or -1 for a row added on this screen, and the part-number field's tag holds the
 * id that is actually submitted. New rows fill themselves by looking up the typed part number when
 * that field loses focus. On submit every row is validated and flattened into "id|name|price"
 * strings joined with commas, and a code-100 reply closes this screen and earlier ones.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.AppManager;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.GoodsApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.Map;

import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.model.WjhBrandPlanCompleteGoodsModel;
import merry.koreashopbuyer.model.user.UserBrandPlanDetailsModel;
import merry.koreashopbuyer.model.user.UserBrandPlanDetailsPartModel;
import merry.koreashopbuyer.util.ImageLoader;

import retrofit2.Call;

/**
 * 品牌库添加完成页面
 */
public class WjhBrandPlanCompleteActivity extends BaseInitActivity implements OnClickListener {
    private EditText nameEdit, memoEdit;
    private LinearLayout partContainer;
    private TextView addPartView;

    /**
     * Result of the most recent part lookup; it is shared by all rows, so each lookup overwrites
     * it.
     */
    private WjhBrandPlanCompleteGoodsModel partGoods;
    /**
     * Present only in edit mode, where it arrives as the "model" extra; row tags other than -1
     * index into its goods_part list.
     */
    private UserBrandPlanDetailsModel brandPlanDetails;

    private boolean isEdit = false;
    /**
     * Comma list of goods_part_id values for server-loaded rows the user removed; it is sent only
     * with an edit.
     */
    private String deletedPartIds = "";

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.wjh_activity_brand_plan_complete, null);
        nameEdit = (EditText) getViewByID(view, R.id.et_bpc_name);
        memoEdit = (EditText) getViewByID(view, R.id.et_bpc_memo);
        partContainer = (LinearLayout) getViewByID(view, R.id.ll_bpc_part);
        addPartView = (TextView) getViewByID(view, R.id.tv_bpc_add_part);

        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.brand_plan_complete);

        DefaultTopView top = (DefaultTopView) getTopManager().getTopViewManager();
        top.getMoreView().setText(R.string.common_submit);
        top.getMoreView().setTextColor(Color.WHITE);
        top.getMoreContainer().setOnClickListener(this);

        // Edit mode fills the form and builds one row per existing part; new mode starts with a
        // single blank row.
        isEdit = getIntent().getBooleanExtra("is_edit", false);

        if (isEdit) {
            brandPlanDetails = (UserBrandPlanDetailsModel) getIntent().getSerializableExtra("model");
            nameEdit.setText(brandPlanDetails.getGoods_name());
            memoEdit.setText(brandPlanDetails.getGoods_memo());

            for (int i = 0; i < brandPlanDetails.getGoods_part().size(); i++)
                addPartRow(i);
        } else addPartRow(-1);
    }

    @Override
    public void initListeners() {
        addPartView.setOnClickListener(this);
    }

    /**
     * 新增部件界面
     */
    private void addPartRow(int flag) {
        // flag is an index into brandPlanDetails.getGoods_part() for an existing part, or -1 for a
        // new blank row.
        View partView = View.inflate(getPageContext(), R.layout.wjh_activity_brand_plan_complete_add_new_part, null);

        EditText partSnEdit = (EditText) getViewByID(partView, R.id.et_bpcanp_part_sn);
        // "0" is the id submitted for a new row whose typed part number was never resolved by a
        // successful lookup.
        partSnEdit.setTag("0");
        // The row view keeps flag, so submit and delete can tell existing parts from new ones.
        partView.setTag(flag);

        if (flag != -1) {
            // Existing parts cannot change their number: the field is disabled, and its text and
            // tag both hold goods_part_id.
            partSnEdit.setEnabled(false);
            UserBrandPlanDetailsPartModel partModel = (UserBrandPlanDetailsPartModel) brandPlanDetails.getGoods_part().get(flag);
            EditText partNameEdit = (EditText) getViewByID(partView, R.id.et_bpcanp_part_name);
            EditText partPriceEdit = (EditText) getViewByID(partView, R.id.et_bpcanp_part_price);

            partSnEdit.setText(partModel.getGoods_part_id());
            partSnEdit.setTag(partModel.getGoods_part_id());
            partNameEdit.setText(partModel.getGoods_part_name());
            partPriceEdit.setText(partModel.getGoods_part_price());
        } else {
            // New rows look up the typed number only when the field loses focus and the trimmed
            // text is not blank.
            partSnEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        String partSn = partSnEdit.getText().toString().trim();

                        if (!TextUtils.isEmpty(partSn)) {
                            searchPartSn(partView, partSn);
                        }
                    }
                }
            });
        }

        ImageView deleteView = (ImageView) getViewByID(partView, R.id.img_bpcanp_delete);
        // The delete icon carries its row view, so the click handler can reach both the row and
        // its flag.
        deleteView.setTag(partView);

        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one row must remain; trying to delete the last row only shows a toast.
                if (partContainer.getChildCount() > 1) {
                    int flag = (int) ((View) v.getTag()).getTag();

                    // Only server-loaded rows are recorded for deletion, e.g. removing parts 7 and
                    // then 9 gives "7,9"; new rows are only removed from the layout.
                    if (flag != -1) {
                        if (TextUtils.isEmpty(deletedPartIds)) {
                            deletedPartIds = ((UserBrandPlanDetailsPartModel) brandPlanDetails.getGoods_part().get(flag)).getGoods_part_id();
                        } else
                            deletedPartIds = deletedPartIds + "," + ((UserBrandPlanDetailsPartModel) brandPlanDetails.getGoods_part().get(flag)).getGoods_part_id();
                    }

                    partContainer.removeView((View) v.getTag());
                } else MessageHelper.getInstance().showToast(getPageContext(), R.string.bpc_less_need_1);
            }
        });

        partContainer.addView(partView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.hh_ll_top_more) {
            // The top-bar submit chooses edit or add from the flag read in initValues.
            if (isEdit) submitEditBrandPlan();
            else submitNewBrandPlan();
        } else if (id == R.id.tv_bpc_add_part) addPartRow(-1);
    }

    /**
     * 根据配件编号搜索 配件商品
     */
    private void searchPartSn(View view, String partSn) {
        // Lookup failures are ignored, so the row keeps its typed text and its tag.
        GoodsApi.getGoodsData(partSn, call -> addPartQueryCall(call),
                (call, response) -> onPartQueried(view, call, response), (call, throwable) -> ignoreFailure(call, throwable));
    }

    private void addPartQueryCall(Call call) throws Exception {
        addRequestCallToMap("getGoodsInfoByPartSn", call);
    }

    private void onPartQueried(View view, Call call, String response) throws Exception {
        int code = ResponseParser.getResultCode(response);

        // Only a 100 reply fills the row: the part-number tag becomes the result's merchant_id,
        // which submit sends as the id, and the name and price are overwritten.
        if (100 == code) {
            partGoods = ModelParser.parseModelIfCode("code", "result", WjhBrandPlanCompleteGoodsModel.class, response, true);

            if (view != null) {
                ((EditText) getViewByID(view, R.id.et_bpcanp_part_sn)).setTag(partGoods.getMerchant_id());
                ((EditText) getViewByID(view, R.id.et_bpcanp_part_name)).setText(partGoods.getGoods_name());
                ((EditText) getViewByID(view, R.id.et_bpcanp_part_price)).setText(partGoods.getGoods_price());
            }
        }
    }

    /**
     * 新增品牌
     */
    private void submitNewBrandPlan() {
        String userId = ImageLoader.getUserId(getPageContext());
        String goodsName = nameEdit.getText().toString().trim();

        if (TextUtils.isEmpty(goodsName)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.bpc_goods_name_hint);
            return;
        }

        String goodsParts = "";

        for (int i = 0; i < partContainer.getChildCount(); i++) {
            View partView = partContainer.getChildAt(i);
            EditText partSnEdit = (EditText) getViewByID(partView, R.id.et_bpcanp_part_sn);

            // A blank part number, name or price in any row stops the submit with the same toast,
            // and nothing is sent.
            if (TextUtils.isEmpty(partSnEdit.getText().toString().trim())) {
                MessageHelper.getInstance().showToast(getPageContext(), R.string.bpc_input_part_info);
                return;
            }

            // The id comes from the tag, not the visible text: it is the lookup's merchant_id for
            // new rows, or "0" if no lookup succeeded.
            String partSn = partSnEdit.getTag().toString().trim();
            String partName = ((EditText) getViewByID(partView, R.id.et_bpcanp_part_name)).getText().toString().trim();

            if (TextUtils.isEmpty(partName)) {
                MessageHelper.getInstance().showToast(getPageContext(), R.string.bpc_input_part_info);
                return;
            }

            String partPrice = ((EditText) getViewByID(partView, R.id.et_bpcanp_part_price)).getText().toString().trim();

            if (TextUtils.isEmpty(partPrice)) {
                MessageHelper.getInstance().showToast(getPageContext(), R.string.bpc_input_part_info);
                return;
            }

            // Rows are joined as id|name|price separated by commas, e.g. tags A1 and B2 give
            // "A1|Cap|10,B2|Lid|5".
            if (TextUtils.isEmpty(goodsParts)) {
                goodsParts = partSn + "|" + partName + "|" + partPrice;
            } else {
                goodsParts = goodsParts + "," + partSn + "|" + partName + "|" + partPrice;
            }
        }

        String memo = memoEdit.getText().toString().trim();

        // Image map built by WjhBrandPlanActivity, with keys goods_img_0, goods_img_1 and so on.
        @SuppressWarnings("unchecked")
        Map<String, String> imgMap = (Map<String, String>) getIntent().getSerializableExtra("map");

        MessageHelper.getInstance().showDialog(getPageContext(), R.string.adding);

        GoodsApi.addDdmStyleGoods(userId, goodsName, memo, goodsParts, imgMap,
                call -> addSelfBrandCall(call), (call, response) -> onAddResponse(call, response), (call, throwable) -> onAddFailure(call, throwable));
    }

    private void addSelfBrandCall(Call call) throws Exception {
        addRequestCallToMap("addSelfBrand", call);
    }

    private void onAddResponse(Call call, String response) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        // ApiResult supplies the code and message; the message is shown whatever the code.
        ApiResult apiResult = new ApiResult<>(response);
        MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);

        if (100 == apiResult.code) {
            // On success, AppManager is asked to finish two activities, and then this one
            // finishes.
            AppManager.getInstance().finishActivities(2);
            finish();
        }
    }

    private void onAddFailure(Call call, Throwable t) throws Exception {
        // Failure handling is left to the base class's defaultFailureCallBack.
        defaultFailureCallBack(call);
    }

    /**
     * 编辑品牌
     */
    private void submitEditBrandPlan() {
        String userId = ImageLoader.getUserId(getPageContext());
        String goodsName = nameEdit.getText().toString().trim();

        if (TextUtils.isEmpty(goodsName)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.bpc_goods_name_hint);
            return;
        }

        String goodsParts = "", editGoodsParts = "";

        for (int i = 0; i < partContainer.getChildCount(); i++) {
            View partView = partContainer.getChildAt(i);
            EditText partSnEdit = (EditText) getViewByID(partView, R.id.et_bpcanp_part_sn);

            if (TextUtils.isEmpty(partSnEdit.getText().toString().trim())) {
                MessageHelper.getInstance().showToast(getPageContext(), R.string.bpc_input_part_info);
                return;
            }

            String partSn = partSnEdit.getTag().toString().trim();

            String partName = ((EditText) getViewByID(partView, R.id.et_bpcanp_part_name)).getText().toString().trim();

            if (TextUtils.isEmpty(partName)) {
                MessageHelper.getInstance().showToast(getPageContext(), R.string.bpc_input_part_info);
                return;
            }

            String partPrice = ((EditText) getViewByID(partView, R.id.et_bpcanp_part_price)).getText().toString().trim();

            if (TextUtils.isEmpty(partPrice)) {
                MessageHelper.getInstance().showToast(getPageContext(), R.string.bpc_input_part_info);
                return;
            }

            /*原有部件计入编辑列表，新添加的部件计入新增列表*/
            if ((int) partView.getTag() != -1) {
                // Both lists use the same id|name|price format, and either can end up empty, e.g.
                // an edit that adds no new parts sends an empty goodsParts.
                if (TextUtils.isEmpty(editGoodsParts)) {
                    editGoodsParts = partSn + "|" + partName + "|" + partPrice;
                } else {
                    editGoodsParts = editGoodsParts + "," + partSn + "|" + partName + "|" + partPrice;
                }
            } else {
                if (TextUtils.isEmpty(goodsParts)) {
                    goodsParts = partSn + "|" + partName + "|" + partPrice;
                } else {
                    goodsParts = goodsParts + "," + partSn + "|" + partName + "|" + partPrice;
                }
            }
        }

        String memo = memoEdit.getText().toString().trim();
        // The brand id comes from the loaded model. gallery_ids is the comma list of removed
        // images from the previous screen, and the image map carries only the non-http files.
        String brandId = brandPlanDetails.getGoods_id();
        String galleryIds = getIntent().getStringExtra("gallery_ids");

        @SuppressWarnings("unchecked") Map<String, String> imgMap = (Map<String, String>) getIntent().getSerializableExtra("map");

        MessageHelper.getInstance().showDialog(getPageContext(), R.string.editing, false);

        // Sends new parts, retained parts and removed part ids as separate arguments, along with
        // the removed gallery ids and the brand id.
        GoodsApi.editDdmStyleGoods(userId, goodsName, memo, goodsParts, imgMap, galleryIds, brandId, editGoodsParts, deletedPartIds,
                call -> editSelfBrandCall(call), (call, response) -> onEditResponse(call, response), (call, throwable) -> onEditFailure(call, throwable));
    }

    private void editSelfBrandCall(Call call) throws Exception {
        addRequestCallToMap("editSelfBrand", call);
    }

    private void onEditResponse(Call call, String response) throws Exception {
        // Same as onAddResponse: the message is shown as a toast, and the screens close only on
        // code 100.
        MessageHelper.getInstance().dismissDialog();
        ApiResult apiResult = new ApiResult<>(response);
        MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);

        if (100 == apiResult.code) {
            AppManager.getInstance().finishActivities(2);
            finish();
        }
    }

    private void onEditFailure(Call call, Throwable t) throws Exception {
        defaultFailureCallBack(call);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Any progress dialog is dismissed before the message is acted on.
        MessageHelper.getInstance().dismissDialog();

        switch (msg.what) {
            case 0:
                // what 0: obj is a message string that is shown before closing, as after a
                // successful submit.
                MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
                AppManager.getInstance().finishActivities(2);
                finish();
                break;
            case 1:
                // what 1: obj is the row view to fill from partGoods, which must already be set.
                View partView = (View) msg.obj;

                if (partView != null) {
                    ((EditText) getViewByID(partView, R.id.et_bpcanp_part_sn)).setTag(partGoods.getMerchant_id());
                    ((EditText) getViewByID(partView, R.id.et_bpcanp_part_name)).setText(partGoods.getGoods_name());
                    ((EditText) getViewByID(partView, R.id.et_bpcanp_part_price)).setText(partGoods.getGoods_price());
                }
                break;
            case 100:
                // what 100: an arg1 of -1 shows the generic network error; any other value shows
                // obj as text.
                if (msg.arg1 != -1)
                    MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
                else
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                break;
        }
    }

    /**
     * Part lookups fail silently; the row keeps its typed number and its tag.
     */
    private static void ignoreFailure(Call call, Throwable t) throws Exception {
    }
}
