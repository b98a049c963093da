/*
 * Runs one screen that either publishes a new purchase goods entry or edits an existing one,
 * chosen by the "isEdit" intent extra that nearly every method reads again. Text inputs come from
 * edit fields, while size, class, building, floor and business come back from picker activities
 * through onActivityResult as id and name pairs. In publish mode, images stay in local lists until
 * one background submit whose result comes back through the handler. In edit mode, loadGoodsInfo
 * fills the form first, and each image upload or delete is sent to the server at once through
 * callbacks. imageList and its adapter are shared by both flows.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseSelectActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.GoodsApi;
import com.zenvirix.ddm.api.UserApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.adapter.ShowImageAdapter;
import merry.koreashopbuyer.activity.basic.BasicErrorAddActivity;
import merry.koreashopbuyer.constant.AppConstants;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.data.GoodsDataManager;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.WjhPurchaseGoodsInfoModel;
import merry.koreashopbuyer.model.WjhShowImagePhotoListModel;
import merry.koreashopbuyer.view.HorizontalListView;

/**
 * 发布采购商品
 */
public class WjhPublishPurchaseGoodsActivity extends BaseSelectActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterViewClickListener {

    private TextView notPassReasonView, goodsClassifyView, goodsSizeView, buildingNameView, floorView,
            businessView, businessErrorView;
    private EditText goodsNameEdit, goodsPriceEdit, goodsIntroduceEdit;
    private ImageView mainImageView;
    private HorizontalListView goodsImageList;
    private ShowImageAdapter imageAdapter;
    /**
     * Gallery entries shown by the horizontal list, with at most four real images; while there are
     * fewer than four entries, the last one is a placeholder whose gallery id and thumb are both
     * "-1" and acts as the add button. It is null in edit mode until showGoodsInfo builds it.
     */
    private List<WjhShowImagePhotoListModel> imageList;
    /**
     * Set only by loadGoodsInfo on a 100 response code, and read by showGoodsInfo, so it must be
     * assigned before showGoodsInfo runs.
     */
    private WjhPurchaseGoodsInfoModel goodsInfo;
    /**
     * Holds the image being uploaded in edit mode, so the upload callback can show or append it
     * after the request returns.
     */
    private WjhShowImagePhotoListModel currentImage;
    /**
     * Each id starts as "" so the TextUtils.isEmpty checks in publishGoods and submitEdit treat an
     * unchosen value as missing; sizeId may hold several ids joined by commas.
     */
    private String classId = "", sizeId = "", buildingId = "", layerId = "", merchantId = "", mainImageUrl = "";
    /**
     * Set by onClick before the main image picker opens and cleared by onItemClick before the
     * gallery picker opens; onPhotosSelected reads it to decide where the chosen photos go.
     */
    private boolean pickingMainImage = false;//标记点击的是否是选择主图的点击事件

    @Override
    public boolean initOnCreate() {
        // In edit mode the load state is left for loadGoodsInfo, which sets SUCCESS, NODATA or
        // FAILED from the server answer; publish mode has nothing to fetch, so it marks the page
        // loaded at once.
        boolean edit = getIntent().getBooleanExtra("isEdit", false);
        if (edit) {
            setPageTitle(R.string.edit_purchase_goods);
            return false;
        } else {
            setPageTitle(R.string.publish_purchase_goods);
            changeLoadState(HHLoadState.SUCCESS);
            return true;
        }
    }

    @Override
    public void onPageLoad() {
        // Fetches the goods being edited; the result fills the form through showGoodsInfo.
        loadGoodsInfo();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_wjh_publish_purchase_goods, null);
        notPassReasonView = (TextView) getViewByID(view, R.id.tv_wjh_ppg_not_through_reason);
        goodsNameEdit = (EditText) getViewByID(view, R.id.et_wjh_ppg_goods_name);
        goodsPriceEdit = (EditText) getViewByID(view, R.id.et_wjh_ppg_goods_price);
        goodsClassifyView = (TextView) getViewByID(view, R.id.tv_wjh_ppg_goods_classify);
        goodsSizeView = (TextView) getViewByID(view, R.id.tv_wjh_ppg_goods_size);
        buildingNameView = (TextView) getViewByID(view, R.id.tv_wjh_ppg_building_name);
        floorView = (TextView) getViewByID(view, R.id.tv_wjh_ppg_floor);
        businessView = (TextView) getViewByID(view, R.id.tv_wjh_ppg_business);
        businessErrorView = (TextView) getViewByID(view, R.id.tv_wjh_ppg_business_error);
        goodsIntroduceEdit = (EditText) getViewByID(view, R.id.et_wjh_ppg_goods_introduce);
        goodsImageList = (HorizontalListView) getViewByID(view, R.id.hlv_wjh_ppg_goods_image_list);
        mainImageView = (ImageView) getViewByID(view, R.id.img_wjh_ppg_goods_main_image);
        return view;
    }

    @Override
    public void initValues() {
        HHTopViewManagerImp topManager = getTopManager().getTopViewManager();
        // The top bar's "more" view becomes the white submit button only when the top view manager
        // is a DefaultTopView; its clicks reach onClick, whose hh_tv_top_more case submits.
        if (topManager instanceof DefaultTopView) {
            DefaultTopView defaultTopView = (DefaultTopView) topManager;
            defaultTopView.getMoreView().setText(R.string.to_up);
            defaultTopView.getMoreView().setTextColor(Color.WHITE);
            defaultTopView.getMoreView().setOnClickListener(this);
        }
        //默认状态下（非编辑情况下）显示一个空白的图片
        boolean edit = getIntent().getBooleanExtra("isEdit", false);
        // Only publish mode builds the list here; edit mode builds imageList and the adapter in
        // showGoodsInfo once the goods info arrives.
        if (!edit) {
            imageList = new ArrayList<>();
            // Starts with only the placeholder entry, so the first item tap opens the picker.
            imageList.add(new WjhShowImagePhotoListModel("-1", "-1"));
            imageAdapter = new ShowImageAdapter(getPageContext(), imageList, true);
            goodsImageList.setAdapter(imageAdapter);
        }
        //初始化主图片
        int screenWidth = ScreenUtils.getScreenWidth(getPageContext());
        // The main image spans the full screen width with a 3:2 ratio; for example, a 1080 px wide
        // screen gives 1080 by 720.
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(screenWidth, screenWidth * 2 / 3);
        mainImageView.setLayoutParams(mainParams);
    }

    @Override
    public void initListeners() {
        //分类
        goodsClassifyView.setOnClickListener(this);
        //查看行业错误
        businessErrorView.setOnClickListener(this);
        //选择尺码
        goodsSizeView.setOnClickListener(this);
        //选择大楼
        buildingNameView.setOnClickListener(this);
        //选择楼层/区
        floorView.setOnClickListener(this);
        //选择行业
        businessView.setOnClickListener(this);
        //选择图片
        goodsImageList.setOnItemClickListener(this);
        //点击主图片
        mainImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Request codes sent here must match the cases in onActivityResult: 0 size, 2 class, 3
        // building, 4 floor, 5 business.
        switch (v.getId()) {
            case R.id.tv_wjh_ppg_goods_classify:
                startActivityForResult(new Intent(getPageContext(), WjhGoodsClassifyActivity.class), 2);
                break;
            case R.id.tv_wjh_ppg_business_error:
                //查看错误--首先判断用户是否登录
                String uid = UserPrefs.getUserIdOrZero(getPageContext());
                // "-1" and "0" from getUserIdOrZero send the user to the member tip or to login; any
                // other value may open the error report page.
                if ("-1".equals(uid)) {
                    DialogUtils.showMemberTipDialog(getPageContext());
                } else if ("0".equals(uid)) {
                    //跳转登录
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(), BasicErrorAddActivity.class));
                }
                break;
            case R.id.tv_wjh_ppg_goods_size:
                startActivityForResult(new Intent(getPageContext(), WjhSizeListActivity.class), 0);
                break;
            case R.id.tv_wjh_ppg_building_name:
                // The business list depends on the building and floor, so changing either one
                // clears the chosen business first; this happens before the picker opens, so even
                // a cancelled pick leaves the business to be chosen again.
                merchantId = "";
                businessView.setText("");
                startActivityForResult(new Intent(getPageContext(), WjhBuildingNameListActivity.class), 3);
                break;
            case R.id.tv_wjh_ppg_floor:
                merchantId = "";
                businessView.setText("");
                startActivityForResult(new Intent(getPageContext(), WjhFloorListActivity.class), 4);
                break;
            case R.id.tv_wjh_ppg_business:
                // The business picker needs both a building id and a layer id as extras, so it
                // stays closed until both are chosen, with the building checked first.
                if (TextUtils.isEmpty(buildingId)) {
                    //提示先选建筑名称
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.please_choose_building_name);
                    return;
                }
                if (TextUtils.isEmpty(layerId)) {
                    //提示先选楼层和区域
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.please_choose_floor);
                    return;
                }
                intent = new Intent(getPageContext(), WjhBusinessListActivity.class);
                intent.putExtra("buildId", buildingId);
                intent.putExtra("layerId", layerId);
                startActivityForResult(intent, 5);
                break;
            case R.id.img_wjh_ppg_goods_main_image:
                // A single photo is requested for the main image; the flag tells onPhotosSelected
                // to route it to the main image rather than the gallery.
                pickingMainImage = true;
                startSelectPhoto(1);
                break;
            case R.id.hh_tv_top_more:
                //提交--判断是编辑还是发布
                boolean edit = getIntent().getBooleanExtra("isEdit", false);
                // Both branches read the current field values; editing sends no images, because in
                // edit mode image changes are sent as they happen.
                if (edit) {
                    //修改数据
                    submitEdit();
                } else {
                    publishGoods();
                }
                break;
        }
    }

    /**
     * 发布商品
     */
    private void publishGoods() {
        // Checks run in a fixed order and stop at the first failure with its own toast: name,
        // price, size, building, floor, business, introduction, image count, then main image. The
        // class id is not checked.
        final String goodsName = goodsNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(goodsName)) {
            //提示输入商品名称
            MessageHelper.getInstance().showToast(getPageContext(), R.string.please_input_goods_name);
            return;
        }
        final String goodPrice = goodsPriceEdit.getText().toString().trim();
        if (TextUtils.isEmpty(goodPrice)) {
            //提示输入商品价格
            MessageHelper.getInstance().showToast(getPageContext(), R.string.please_input_goods_price);
            return;
        }
        if (TextUtils.isEmpty(sizeId)) {
            //提示选择商品尺码
            MessageHelper.getInstance().showToast(getPageContext(), R.string.please_choose_goods_size);
            return;
        }
        if (TextUtils.isEmpty(buildingId)) {
            //提示选择建筑物名称
            MessageHelper.getInstance().showToast(getPageContext(), R.string.please_choose_building_name);
            return;
        }
        if (TextUtils.isEmpty(layerId)) {
            //提示选择楼层/区域
            MessageHelper.getInstance().showToast(getPageContext(), R.string.please_choose_floor);
            return;
        }
        if (TextUtils.isEmpty(merchantId)) {
            //提示选择行业
            MessageHelper.getInstance().showToast(getPageContext(), R.string.please_choose_business);
            return;
        }
        // The member id is read from the stored "user_id" preference, not from the uid rules used
        // in the business error branch.
        final String mid = UserPrefs.getValue(getPageContext(), "user_id");
        final String intro = goodsIntroduceEdit.getText().toString().trim();
        if (TextUtils.isEmpty(intro)) {
            //提示填写商品介绍
            MessageHelper.getInstance().showToast(getPageContext(), R.string.please_input_goods_introduce);
            return;
        }
        // With the trailing placeholder present while there are fewer than four entries, a size
        // below 3 means fewer than two real images; for example, one photo plus the placeholder
        // gives size 2 and is refused.
        if (imageList.size() < 3) {
            //提示图片张数不足
            MessageHelper.getInstance().showToast(getPageContext(), R.string.upload_less_2_image);
            return;
        }
        // Placeholder entries have thumb "-1" and are skipped, so only real local image paths are
        // sent.
        final List<String> imageStr = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            if (!"-1".equals(imageList.get(i).getThumb_img())) {
                imageStr.add(imageList.get(i).getThumb_img());
            }
        }
        // mainImageUrl holds the local path picked in onPhotosSelected, and the request sends it
        // together with the gallery paths.
        if (TextUtils.isEmpty(mainImageUrl)) {
            //提示选择并上传主图
            MessageHelper.getInstance().showToast(getPageContext(), R.string.please_upload_main_goods_imge);
            return;
        }
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.to_uping);
        // addPurchasingGoods returns the response JSON directly, so it runs on a new thread; only
        // the response code goes back to the UI through the handler.
        new Thread() {
            public void run() {
                String json = GoodsDataManager.addPurchasingGoods(goodsName, goodPrice, classId, sizeId,
                        mid, merchantId, intro, mainImageUrl, imageStr);
                int code = ResponseParser.getResponseCode(json);
                // what 1 with the response code in arg1 is the case processHandlerMsg uses for
                // publish results, and that handler also dismisses the progress dialog shown
                // above.
                Message msg = getNewHandlerMessage();
                msg.arg1 = code;
                msg.what = 1;
                sendHandlerMessage(msg);
            }
        }.start();
    }

    /**
     * 根据商品信息显示到界面
     */
    private void showGoodsInfo() {
        // An is_audit value of "2" marks a failed review, and only then is the reason shown; any
        // other value hides the reason line.
        if ("2".equals(goodsInfo.getIs_audit())) {
            //审核未通过才显示审核未通过原因
            notPassReasonView.setVisibility(View.VISIBLE);
            notPassReasonView.setText(String.format(getString(R.string.format_not_pass_reason), goodsInfo.getNopass_reason()));
        } else {
            notPassReasonView.setVisibility(View.GONE);
        }
        //商品名称
        goodsNameEdit.setText(goodsInfo.getGoods_name());
        //商品价格
        goodsPriceEdit.setText(goodsInfo.getGoods_price());
        //商品分类
        goodsClassifyView.setText(goodsInfo.getClass_name());
        classId = goodsInfo.getClass_id();
        //商品尺码
        if (goodsInfo.getGoods_size().size() != 0) {
            String sizeIds = "", sizeNameA = "";
            for (int i = 0; i < goodsInfo.getGoods_size().size(); i++) {
                sizeIds += goodsInfo.getGoods_size().get(i).getSize_id() + ",";
                sizeNameA += goodsInfo.getGoods_size().get(i).getSize_name() + ",";
            }
            sizeId = sizeIds.substring(0, sizeIds.length() - 1);
            goodsSizeView.setText(sizeNameA.substring(0, sizeNameA.length() - 1));
        }
        //建筑名称
        buildingNameView.setText(goodsInfo.getBuilding_name());
        buildingId = goodsInfo.getBuilding_id();
        floorView.setText(goodsInfo.getLayer_name());
        layerId = goodsInfo.getLayer_id();
        businessView.setText(goodsInfo.getMerchant_name());
        merchantId = goodsInfo.getMerchant_id();
        goodsIntroduceEdit.setText(goodsInfo.getGoods_desc());
        // The list is rebuilt from the server gallery using each entry's gallery id, which
        // deleteImage later sends to the server.
        imageList = new ArrayList<>();
        for (int i = 0; i < goodsInfo.getGoods_gallery().size(); i++) {
            imageList.add(new WjhShowImagePhotoListModel(goodsInfo.getGoods_gallery().get(i).getGallery_id(),
                    goodsInfo.getGoods_gallery().get(i).getGoods_thumb_img()));
        }
        //小于四张再添加一张空的，用作添加按钮
        if (imageList.size() < 4) {
            imageList.add(new WjhShowImagePhotoListModel("-1", "-1"));
        }
        // A new adapter is attached because imageList now points to a new list; calling
        // notifyDataSetChanged on an older adapter would not show it.
        imageAdapter = new ShowImageAdapter(getPageContext(), imageList, true);
        goodsImageList.setAdapter(imageAdapter);
        //主图
        mainImageUrl = goodsInfo.getGoods_thumb_img();
        // In edit mode mainImageUrl holds the server thumb URL, and the 3:2 default drawable is
        // shown while it loads or if it fails.
        ImageLoader.loadImage(R.drawable.default_upload_image_3_2,
                mainImageUrl, mainImageView);
    }

    @Override
    protected void onPhotosSelected(ArrayList<String> selectedPicturePaths) {
        // Only the first selected path is used for the main image, and in edit mode also for a
        // gallery image, since those pickers ask for one photo.
        if (pickingMainImage) {
            //主图，编辑图片和发布图片不同
            boolean edit = getIntent().getBooleanExtra("isEdit", false);
            if (edit) {
                // Flag 4 uploads the main image to the server at once; mainImageUrl itself is not
                // changed here.
                uploadSingleImage(selectedPicturePaths.get(0), 4);
            } else {
                // Publish mode only keeps the local path and previews it; the file is sent later
                // by publishGoods.
                mainImageUrl = selectedPicturePaths.get(0);
                ImageLoader.loadImage(R.drawable.default_upload_image_3_2,
                        mainImageUrl, mainImageView);
            }
        } else {
            boolean edit = getIntent().getBooleanExtra("isEdit", false);
            if (edit) {
                uploadSingleImage(selectedPicturePaths.get(0), 5);
            } else {
                //其他图
                imageList.remove(imageList.size() - 1);
                // The placeholder at the end was removed just before this loop and is added back
                // below only if there is still room; for example, two photos plus the placeholder
                // (size 3) plus two new picks gives four photos and no placeholder.
                for (int i = 0; i < selectedPicturePaths.size(); i++) {
                    imageList.add(new WjhShowImagePhotoListModel("-1", selectedPicturePaths.get(i)));
                }
                // Restores the add button placeholder while there are fewer than four entries.
                if (imageList.size() < 4) {
                    imageList.add(new WjhShowImagePhotoListModel("-1", "-1"));
                }
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void adapterViewClick(int position, View item) {
        // In edit mode a delete first goes to the server and the list changes only on success;
        // publish mode removes the entry from the list at once.
        boolean edit = getIntent().getBooleanExtra("isEdit", false);
        if (edit) {
            deleteImage(position);
        } else {
            // After a removal, a placeholder is added only if the list is under four entries and
            // does not already end with one, so exactly one add button appears.
            imageList.remove(position);
            if (imageList.size() < 4) {
                if (!"-1".equals(imageList.get(imageList.size() - 1).getThumb_img())) {
                    imageList.add(new WjhShowImagePhotoListModel("-1", "-1"));
                }
            }
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a tap on the last entry that is the placeholder opens the picker; taps on real
        // images do nothing here.
        if (position == imageList.size() - 1) {
            if ("-1".equals(imageList.get(position).getThumb_img())) {
                pickingMainImage = false;
                boolean edit = getIntent().getBooleanExtra("isEdit", false);
                if (edit) {
                    startSelectPhoto(1);
                } else {
                    // The limit is four real images, and size counts the placeholder too, so 5
                    // minus size is the number of free slots; for example, one photo plus the
                    // placeholder (size 3 here means two photos) allows 5 - 3 = 2 more.
                    startSelectPhoto(5 - imageList.size());
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves every chosen id and label unchanged.
        if (resultCode == RESULT_OK) {
            // Each case reads the extras that its picker activity returns; the keys differ per
            // picker, so a changed key on the picker side leaves the id null here.
            switch (requestCode) {
                case 0:
                    goodsSizeView.setText(data.getStringExtra("chooseSizeName"));
                    sizeId = data.getStringExtra("chooseSizeId");
                    break;
                case 2:
                    classId = data.getStringExtra("id");
                    goodsClassifyView.setText(data.getStringExtra("name"));
                    break;
                case 3:
                    buildingNameView.setText(data.getStringExtra("buildName"));
                    buildingId = data.getStringExtra("buildId");
                    break;
                case 4:
                    floorView.setText(data.getStringExtra("layerName"));
                    layerId = data.getStringExtra("layerId");
                    break;
                case 5:
                    businessView.setText(data.getStringExtra("merchantName"));
                    merchantId = data.getStringExtra("merchantId");
                    break;
            }
        }
    }

    //*****************以下是关于编辑商品所产生的代码*******************
    //获取商品信息
    private void loadGoodsInfo() {
        // The goods id comes from the "goodsId" intent extra, so edit mode needs that extra to
        // load anything.
        String uid = UserPrefs.getValue(getPageContext(), "user_id");
        GoodsApi.getPurchasingGoodsInfo(getIntent().getStringExtra("goodsId"), uid, call -> {
            // The call is registered under a name, the same way as the other requests in this
            // class.
            addRequestCallToMap("getPurchaseGoodsInfo", call);
        }, (call, result) -> {
            int code = ResponseParser.getResponseCode(result);
            // Code 100 parses the result object into goodsInfo before the state change and before
            // showGoodsInfo; 101 means no such data; any other code or a network error shows the
            // failed state.
            if (100 == code) {
                //获取数据成功
                goodsInfo = ModelParser.parseModelIfCode("code", "result", WjhPurchaseGoodsInfoModel.class,
                        result, true);
                changeLoadState(HHLoadState.SUCCESS);
                showGoodsInfo();
            } else if (101 == code) {
                //无数据
                changeLoadState(HHLoadState.NODATA);
            } else {
                //获取数据失败
                changeLoadState(HHLoadState.FAILED);
            }
        }, (call, ex) -> {
            //加载失败
            changeLoadState(HHLoadState.FAILED);
        });
    }

    /**
     * 上传图片
     *
     * @param path 文件路径
     * @param flag 4:商品主图 5:其他商品图片
     */
    private void uploadSingleImage(String path, final int flag) {
        // Uploads one picked image for the goods being edited; the flag is sent as a string, where
        // 4 means the main image and 5 a gallery image.
        String mid = UserPrefs.getUserId(getPageContext());
        String gid = getIntent().getStringExtra("goodsId");
        // The new entry has gallery id "-1" and the local path as its thumb; it is added to the
        // list only after a successful upload.
        currentImage = new WjhShowImagePhotoListModel("-1", path);
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.updating);
        UserApi.uploadSingleImage("", gid, flag + "", mid, path, call -> {
            addRequestCallToMap("uploadSingleImage", call);
        }, (call, json) -> {
            MessageHelper.getInstance().dismissDialog();
            ApiResult apiResult = new ApiResult<>(json);
            MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
            // The server message is shown as a toast whatever the code, and the UI changes only on
            // code 100.
            if (100 == apiResult.code) {
                //上传成功，刷新界面
                if (flag == 4) {
                    //主图
                    ImageLoader.loadImage(getPageContext(), R.drawable.default_upload_image_3_2,
                            currentImage.getThumb_img(), mainImageView);

                } else {
                    //其他图
                    imageList.remove(imageList.size() - 1);
                    // Takes the place of the trailing placeholder, which was removed just before,
                    // and a new placeholder is added after it if there is still room.
                    imageList.add(currentImage);
                    if (imageList.size() < 4) {
                        imageList.add(new WjhShowImagePhotoListModel("-1", "-1"));
                    }
                    imageAdapter.notifyDataSetChanged();
                }
            }
        }, (call, ex) -> {
            // A failed request is handled by the base class's default failure callback.
            defaultFailureCallBack(call);
        });
    }

    /**
     * 提交编辑的商品
     */
    private void submitEdit() {
        // Runs the same field checks and toasts as publishGoods, in the same order, but leaves out
        // both image checks.
        final String goodsName = goodsNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(goodsName)) {
            //提示输入商品名称
            MessageHelper.getInstance().showToast(getPageContext(), R.string.please_input_goods_name);
            return;
        }
        final String goodsPrice = goodsPriceEdit.getText().toString().trim();
        if (TextUtils.isEmpty(goodsPrice)) {
            //提示输入商品价格
            MessageHelper.getInstance().showToast(getPageContext(), R.string.please_input_goods_price);
            return;
        }
        if (TextUtils.isEmpty(sizeId)) {
            //提示选择商品尺码
            MessageHelper.getInstance().showToast(getPageContext(), R.string.please_choose_goods_size);
            return;
        }
        if (TextUtils.isEmpty(buildingId)) {
            //提示选择建筑物名称
            MessageHelper.getInstance().showToast(getPageContext(), R.string.please_choose_building_name);
            return;
        }
        if (TextUtils.isEmpty(layerId)) {
            //提示选择楼层/区域
            MessageHelper.getInstance().showToast(getPageContext(), R.string.please_choose_floor);
            return;
        }
        if (TextUtils.isEmpty(merchantId)) {
            //提示选择行业
            MessageHelper.getInstance().showToast(getPageContext(), R.string.please_choose_business);
            return;
        }
        final String mid = UserPrefs.getValue(getPageContext(), "user_id");
        final String intro = goodsIntroduceEdit.getText().toString().trim();
        if (TextUtils.isEmpty(intro)) {
            //提示填写商品介绍
            MessageHelper.getInstance().showToast(getPageContext(), R.string.please_input_goods_introduce);
            return;
        }
        // The edited goods is identified by the same "goodsId" extra that loadGoodsInfo used.
        final String goodsId = getIntent().getStringExtra("goodsId");
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.to_uping);
        // Sends the ids and text in the argument order this API expects, which differs from the
        // order used when publishing.
        GoodsApi.editPurchasingGoods(merchantId, sizeId, classId, intro, goodsPrice, goodsId,
                goodsName, mid, call -> {
                    addRequestCallToMap("editPurchaseGoodsInfo", call);
                }, (call, result) -> {
                    MessageHelper.getInstance().dismissDialog();
                    ApiResult apiResult = new ApiResult<>(result);
                    MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
                    if (100 == apiResult.code) {
                        // The page closes only on code 100; on any other code it stays open with
                        // the server message shown.
                        finish();
                    }
                }, (call, ex) -> {
                    defaultFailureCallBack(call);
                });
    }

    /**
     * 删除图片
     *
     * @param position 点击的位置
     */
    private void deleteImage(final int position) {
        // The gallery id at the tapped position is sent to the server; position is captured now
        // and used again in the callback, so the list must not change while the request is in
        // flight.
        String imageId = imageList.get(position).getGallery_id();
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.deling);
        GoodsApi.deletePurchasingGoodsPhoto(imageId, call -> {
            addRequestCallToMap("deletePurchaseImages", call);
        }, (call, json) -> {
            MessageHelper.getInstance().dismissDialog();
            ApiResult apiResult = new ApiResult<>(json);
            MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
            if (100 == apiResult.code) {
                // The entry is removed from the list only after the server confirms the delete.
                imageList.remove(position);
                // Adds back a single add button placeholder when the list drops below four entries
                // and does not already end with one.
                if (imageList.size() < 4 && !"-1".equals(imageList.get(imageList.size() - 1).getThumb_img())) {
                    imageList.add(new WjhShowImagePhotoListModel("-1", "-1"));
                }
                imageAdapter.notifyDataSetChanged();
            }
        }, (call, ex) -> {
            defaultFailureCallBack(call);
        });
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog is dismissed for every message before the what and arg1 codes are
        // checked.
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            case 1:
                // Publish response codes: 100 shows success and closes the page, -1 shows a
                // network error, and 103 to 106 each have their own toast; any other code only
                // dismisses the dialog.
                switch (msg.arg1) {
                    case 100:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.publish_suc);
                        //关闭该页面
                        finish();
                        break;
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    case 104:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.not_upload_picture);
                        break;
                    case 105:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.exist_same_goods);
                        break;
                    case 103:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.image_upload_fail);
                        break;
                    case 106:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.purchase_quality_cancel);
                        break;
                }
                break;
            // For what 6, arg1 holds a goods info response code: -1 shows failure, 100 shows the
            // goods with showGoodsInfo, and anything else shows no data.
            case 6:
                //获取商品信息
                switch (msg.arg1) {
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        showGoodsInfo();
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            // For what 7, arg1 holds an edit response code: 100 closes the page, 103 and 104 have
            // specific toasts, and any other code except -1 shows a general failure.
            case 7:
                //修改商品
                switch (msg.arg1) {
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    case 100:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.update_su);
                        finish();
                        break;
                    case 103:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.goods_name_exist);
                        break;
                    case 104:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.not_publish_by_member);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.update_fa);
                        break;
                }
                break;
            // For what 8, arg1 holds an upload response code and arg2 holds the same 4 or 5 flag
            // used by uploadSingleImage.
            case 8:
                //********上传图片************
                switch (msg.arg1) {
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    case 100:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.update_su);
                        // Flag 4 reloads the main image from currentImage; any other flag swaps
                        // the trailing placeholder for currentImage and adds a placeholder back if
                        // there is room.
                        if (msg.arg2 == 4) {
                            //主图
                            ImageLoader.loadImage(R.drawable.default_upload_image_3_2,
                                    currentImage.getThumb_img(), mainImageView);

                        } else {
                            //其他图
                            imageList.remove(imageList.size() - 1);
                            imageList.add(currentImage);
                            if (imageList.size() < 4) {
                                imageList.add(new WjhShowImagePhotoListModel("-1", "-1"));
                            }
                            imageAdapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.update_fa);
                        break;
                }
                break;
            // For what 9, arg2 holds the list position to remove when arg1 is 100; no placeholder
            // is added back on this path.
            case 9:
                //********删除图片************
                switch (msg.arg1) {
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    case 100:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.del_su);
                        //删除成功
                        imageList.remove(msg.arg2);
                        imageAdapter.notifyDataSetChanged();
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.del_fa);
                        break;
                }
                break;
        }
    }

}
