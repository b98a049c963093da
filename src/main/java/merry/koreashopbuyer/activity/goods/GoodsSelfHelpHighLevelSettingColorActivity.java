/*
 * Lets the user build a gallery of images plus one video slot, give each image one or more colors,
 * then upload everything and pass the results on to the add-goods screen. The grid is backed by
 * galleryModels, whose tail holds marker entries: the last element is always the video slot
 * ("addVideo" or a chosen video path), and an "addImage" tile sits just before it while the image
 * count stays under the nine the code allows. Taps on those markers open the media picker, whose
 * callbacks insert images before the markers or replace the video slot; delete and set-color
 * buttons arrive through adapterViewClick. Colors are fetched on first need into colorModels and
 * picked in a bottom popup that writes comma-joined ids and names onto one gallery entry. Pressing
 * next checks the input, uploads, builds a color JSON array and starts the add-goods screen, and
 * this screen finishes when that one returns OK.
 */
package merry.koreashopbuyer.activity.goods;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHSystemPhotoModel;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ui.MediaPickerActivity;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ViewFinder;
import com.zenvirix.ddm.api.DataApi;
import com.zenvirix.ddm.api.ImageUploadApi;
import com.zenvirix.ddm.model.ApiResult;
import com.zenvirix.ddm.upload.UploadImage;
import com.zenvirix.ddm.upload.UploadParams;
import com.zenvirix.ddm.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.adapter.CommonChooseAdapter;
import merry.koreashopbuyer.adapter.goods.SettingColorAdapter;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.BaseGalleryInfo;
import merry.koreashopbuyer.model.goods.GoodsSelfHelpHighLevelColorModel;
import merry.koreashopbuyer.model.goods.GoodsSelfHelpHighLevelSettingColorGalleryModel;

/**
 * Grid taps, the top-bar next button and the adapter's per-item buttons all route to this activity
 * through the three listener interfaces.
 */
public class GoodsSelfHelpHighLevelSettingColorActivity extends MediaPickerActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterViewClickListener {
    /**
     * 相册
     */
    private GridView gridGallery;

    /**
     * Renders galleryModels and reports delete and set-color taps back through adapterViewClick,
     * so every change to the list must be followed by notifyDataSetChanged.
     */
    private SettingColorAdapter galleryAdapter;
    /**
     * Images first, then the optional "addImage" tile, then the video slot last; the index
     * arithmetic in the click, pick and delete handlers depends on this order.
     */
    private List<GoodsSelfHelpHighLevelSettingColorGalleryModel> galleryModels;
    /**
     * Null until the first successful color request, then kept and reused by every popup; each
     * model's isChoosed flag holds the popup's current selection.
     */
    private List<GoodsSelfHelpHighLevelColorModel> colorModels;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.setting_color);
        // Marked loaded at once, since the page needs no network fetch before it can be shown.
        changeLoadState(HHLoadState.SUCCESS);
        return true;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(),
                R.layout.goods_activity_self_help_high_level_setting_color, null);
        gridGallery = (GridView) getViewByID(view, R.id.gv_gshhlsc_gallery);
        return view;
    }

    @Override
    public void initValues() {
        DefaultTopView topView = (DefaultTopView) getTopManager().getTopViewManager();
        TextView nextView = topView.getMoreView();
        nextView.setText(R.string.next);
        nextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        topView.getMoreContainer().setOnClickListener(this);
        galleryModels = new ArrayList<>();
        // Expects the "choose_img_list" extra; each path becomes one image entry with no colors
        // yet.
        ArrayList<String> chooseList = getIntent().getStringArrayListExtra("choose_img_list");
        for (int i = 0; i < chooseList.size(); i++) {
            GoodsSelfHelpHighLevelSettingColorGalleryModel galleryInfo = new GoodsSelfHelpHighLevelSettingColorGalleryModel();
            galleryInfo.setImg(chooseList.get(i));
            galleryModels.add(galleryInfo);
        }
        // The add tile is only created with fewer than nine images, so a full gallery starts
        // without it.
        if (galleryModels.size() < 9) {
            GoodsSelfHelpHighLevelSettingColorGalleryModel galleryInfo = new GoodsSelfHelpHighLevelSettingColorGalleryModel();
            galleryInfo.setImg("addImage");
            galleryModels.add(galleryInfo);
        }
        /*
         * 因为视频没有减去的情况，所以加一个视频
         */
        GoodsSelfHelpHighLevelSettingColorGalleryModel bean = new GoodsSelfHelpHighLevelSettingColorGalleryModel();
        bean.setImg("addVideo");
        galleryModels.add(bean);
        galleryAdapter = new SettingColorAdapter(getPageContext(), galleryModels, this);
        gridGallery.setAdapter(galleryAdapter);
    }

    @Override
    public void initListeners() {
        gridGallery.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hh_ll_top_more:
                submitGallery();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tile is only at size-2 while it exists, so both checks are needed; e.g. 3 images
        // give size 5 with the tile at index 3, and selectPhotos(9 - 5 + 2) asks for the 6 images
        // still allowed.
        if ("addImage".equals(galleryModels.get(galleryModels.size() - 2).getImg()) &&
                position == galleryModels.size() - 2) {
            selectPhotos(9 - galleryModels.size() + 2);
        }
        // Only the untouched placeholder opens the video picker; once a video fills the slot,
        // tapping it does nothing here.
        if ("addVideo".equals(galleryModels.get(galleryModels.size() - 1).getImg()) &&
                position == galleryModels.size() - 1) {
            selectVideo();
        }
    }

    @Override
    public void adapterViewClick(int position, View view) {
        switch (view.getId()) {
            /*删除*/
            case R.id.img_gishhlsc_delete:
                /*删除的视频，并且重新补一个，保持在最后一个来设置*/
                if (position == galleryModels.size() - 1) {
                    // Removing and re-adding keeps the size unchanged, so the add tile, if
                    // present, stays at size-2.
                    galleryModels.remove(position);
                    /*重新补一个视频*/
                    GoodsSelfHelpHighLevelSettingColorGalleryModel model = new GoodsSelfHelpHighLevelSettingColorGalleryModel();
                    model.setImg("addVideo");
                    galleryModels.add(model);
                } else {
                    // E.g. 9 images plus the video slot is 10 entries with no tile; deleting an
                    // image leaves an image at size-2, so a tile is inserted before the video
                    // slot, giving 8 images, tile, video.
                    galleryModels.remove(position);
                    //判断如果之前没有加号，删除完成后，加号再补
                    if (!("addImage".equals(galleryModels.get(galleryModels.size() - 2).getImg()))) {
                        GoodsSelfHelpHighLevelSettingColorGalleryModel model = new GoodsSelfHelpHighLevelSettingColorGalleryModel();
                        model.setImg("addImage");
                        /*加号放到最后一个视频前*/
                        galleryModels.add(galleryModels.size() - 1, model);
                    }
                }
                galleryAdapter.notifyDataSetChanged();
                break;
            /*设置颜色*/
            case R.id.tv_gishhlsc_setting_color:
                /*先检查有没有数据，如果没有，则需要请求颜色列表，如果请求失败，则需要提示失败*/
                if (colorModels == null || colorModels.size() == 0) {
                    // The position is passed along so the popup opens for the same entry once the
                    // list arrives.
                    requestColorList(position);
                } else {
                    showColorPopup(position);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPhotosSelected(ArrayList<String> photos) {
        // Each pick is inserted at size-2, ahead of the tile and video slot, keeping the chosen
        // order.
        for (int i = 0; i < photos.size(); i++) {
            GoodsSelfHelpHighLevelSettingColorGalleryModel galleryInfo = new GoodsSelfHelpHighLevelSettingColorGalleryModel();
            galleryInfo.setImg(photos.get(i));
            galleryModels.add(galleryModels.size() - 2, galleryInfo);
        }
        // More than 10 entries means nine images plus tile and video; e.g. 3 images and 6 picked
        // grow the list from 5 to 11, then the tile is removed to leave 10.
        if (galleryModels.size() > 10) {
            /*图片满了之后，删掉倒数第二个的加号*/
            galleryModels.remove(galleryModels.size() - 2);
        }
        galleryAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onVideosSelected(ArrayList<HHSystemPhotoModel> videos) {
        /*
         * 走到这一步，只有一种情况，就是点击了选择视频。所以删掉最后一个list
         */
        galleryModels.remove(galleryModels.size() - 1);
        GoodsSelfHelpHighLevelSettingColorGalleryModel model = new GoodsSelfHelpHighLevelSettingColorGalleryModel();
        // Only the first returned video is used; its duration is narrowed to int.
        model.setImg(videos.get(0).getFilePath());
        model.setDuration((int) videos.get(0).getDuration());
        galleryModels.add(model);
        galleryAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK != resultCode) {
            return;
        }
        // 123 is the request code submitGallery uses to start the add-goods screen; a successful
        // result there closes this screen and reports OK to its caller.
        if (123 == requestCode) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 展示颜色弹窗
     *
     * @param position
     */
    private void showColorPopup(final int position) {
        // A new popup and adapter are built on each call, but they all share the same colorModels
        // list.
        final PopupWindow pop = new PopupWindow(getPageContext());
        View popView = View.inflate(getPageContext(), R.layout.goods_dialog_self_help_high_level_setting_color, null);
        pop.setContentView(popView);
        pop.setWidth(ScreenUtils.getScreenWidth(getPageContext()));
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        // A background drawable is set together with outside-touchable and focusable so that taps
        // outside the popup dismiss it.
        pop.setBackgroundDrawable(new ColorDrawable());
        pop.setAnimationStyle(R.style.hh_window_share_anim);
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // 取消
        ImageView cancelImg = (ImageView) ViewFinder.findView(popView, R.id.img_sdcc_cancel);
        ListView chooseListView = (ListView) ViewFinder.findView(popView, R.id.lv_sdcc_coupon);
        TextView sureTextView = (TextView) ViewFinder.findView(popView, R.id.tv_sdcc_sure);
        // 颜色列表
        CommonChooseAdapter adapter = new CommonChooseAdapter(getPageContext(), colorModels);
        chooseListView.setAdapter(adapter);
        // Toggles the flag between "1" and "0", so several colors can be chosen for one image.
        chooseListView.setOnItemClickListener((parent, view, position1, id) -> {
            if ("1".equals(colorModels.get(position1).getIsChoosed())) {
                colorModels.get(position1).setIsChoosed("0");
            } else {
                colorModels.get(position1).setIsChoosed("1");
            }
            adapter.notifyDataSetChanged();
        });
        // 确定选择的颜色
        sureTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                StringBuilder cid = new StringBuilder();
                StringBuilder cname = new StringBuilder();
                // 选择过的进行整理
                for (GoodsSelfHelpHighLevelColorModel model : colorModels) {
                    if ("1".equals(model.getIsChoosed())) {
                        // A comma goes in only before the second and later picks, and ids and
                        // names are appended in step; e.g. ids 3 and 5 give "3,5", so index j in
                        // both strings refers to the same color when split later.
                        if (!TextUtils.isEmpty(cid.toString())) {
                            cid.append(",");
                            cname.append(",");
                        }
                        cid.append(model.getColorId());
                        cname.append(model.getColorName());
                    }
                    // 选择的判断完之后结果要清空
                    model.setIsChoosed("0");
                }
                // Replaces the entry's earlier colors; confirming with nothing chosen leaves empty
                // strings, clearing its colors.
                galleryModels.get(position).setColorId(cid.toString());
                galleryModels.get(position).setColorName(cname.toString());
                galleryAdapter.notifyDataSetChanged();
            }
        });
        // 取消弹窗
        cancelImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only dismisses; flags toggled before it are not reset and show as chosen
                // the next time the popup opens.
                pop.dismiss();
            }
        });

    }

    /**
     * 请求颜色列表
     */
    private void requestColorList(int position) {
        // The wait dialog is dismissed in both callbacks; the call is stored under "getColorList"
        // through addRequestCallToMap.
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting);
        DataApi.getGoodsColorList(
                call -> addRequestCallToMap("getColorList", call),
                (call, result) -> {
                    MessageHelper.getInstance().dismissDialog();
                    ApiResult model = new ApiResult<>(result);
                    int code = model.code;
                    switch (code) {
                        case 100:
                            // Code 100 is the only success case: the parsed list is cached, so
                            // later set-color taps skip the request.
                            colorModels = new GoodsSelfHelpHighLevelColorModel(result).obtainList();
                            showColorPopup(position);
                            break;
                        default:
                            MessageHelper.getInstance().showToast(getPageContext(), model.message);
                            break;
                    }
                }, (call, throwable) -> {
                    MessageHelper.getInstance().dismissDialog();
                    // 如果是取消，不用提示
                    if (call == null || call.isCanceled()) {
                        return;
                    }
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                });
    }

    /**
     * 提交相册的内容
     */
    private void submitGallery() {
        // list and selectList are filled in step, so index i in both refers to the same image.
        List<UploadImage> list = new ArrayList<>();
        List<GoodsSelfHelpHighLevelSettingColorGalleryModel> selectList = new ArrayList<>();
        /*记录颜色名称，用来判断是否至少设置了一个颜色*/
        String colorListString = "";
        if (galleryModels != null && galleryModels.size() > 0) {
            for (int i = 0; i < galleryModels.size(); i++) {
                GoodsSelfHelpHighLevelSettingColorGalleryModel model = galleryModels.get(i);
                // The tile is skipped, and the last index is skipped below because it is always
                // the video slot, whether placeholder or real video.
                if ("addImage".equals(model.getImg())) {
                    continue;
                }
                if (!(i == galleryModels.size() - 1)) {
                    UploadImage up = new UploadImage(model.getImg(), "1", false);
                    list.add(up);
                    selectList.add(model);
                    if (!TextUtils.isEmpty(model.getColorName())) {
                        if (TextUtils.isEmpty(colorListString)) {
                            colorListString = model.getColorName();
                        } else {
                            colorListString = colorListString + "," + model.getColorName();
                        }
                    }
                }
            }

        }
        // With no real image the upload is refused, even when a video was chosen.
        if (list.size() == 0) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.hint_add_goods_img);
            return;
        }
        if (TextUtils.isEmpty(colorListString)) {
            MessageHelper.getInstance().showToast(getPageContext(), getString(R.string.setting_least_one_img_color_hint));
            return;
        }
        UploadParams params = new UploadParams("9");
        params.setImages(list);
        // A video is attached only if the placeholder was replaced; its cover path is derived from
        // the video file path.
        if (!"addVideo".equals(galleryModels.get(galleryModels.size() - 1).getImg())) {
            params.setVideoUrl(galleryModels.get(galleryModels.size() - 1).getImg());
            String cover = FileUtils.getVideoCoverPath(params.getVideoUrl());
            params.setVideoCover(cover);
        }
        // This wait dialog is passed false, unlike the one in requestColorList.
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);
        ImageUploadApi.uploadMixFile(params, call -> addRequestCallToMap("uploadFile", call),
                (call, result) -> {
                    MessageHelper.getInstance().dismissDialog();
                    // The server message is shown for every response, success included.
                    MessageHelper.getInstance().showToast(getPageContext(), result.message);
                    int code = result.code;
                    switch (code) {
                        case 100:
                            // Results are filtered to img_type "1", the type given to each
                            // UploadImage, and uploadList.get(i) is then read as the upload of
                            // selectList entry i.
                            List<BaseGalleryInfo> resultList = (List<BaseGalleryInfo>) result.data;
                            List<BaseGalleryInfo> uploadList = new ArrayList<>();
                            for (BaseGalleryInfo baseGalleryInfo : resultList) {
                                if ("1".equals(baseGalleryInfo.getImg_type())) {
                                    uploadList.add(baseGalleryInfo);
                                }
                            }
                            StringBuilder cbJson = new StringBuilder();
                            cbJson.append("[");
                            // One JSON object per color, not per image; e.g. an image with ids
                            // "3,5" and names "Red,Blue" yields two objects that share that
                            // image's big_img URL. Images without colors add nothing.
                            for (int i = 0; i < selectList.size(); i++) {
                                if (!TextUtils.isEmpty(selectList.get(i).getColorName())) {
                                    String[] cs = selectList.get(i).getColorName().split(",");
                                    String[] cids = selectList.get(i).getColorId().split(",");
                                    for (int j = 0; j < cs.length; j++) {
                                        cbJson.append("{");
                                        cbJson.append("\"goods_color_id\":\"" + cids[j] + "\",");
                                        cbJson.append("\"goods_color_name\":\"" + cs[j] + "\",");
                                        cbJson.append("\"img_url\":\"" + uploadList.get(i).getBig_img() + "\"");
                                        cbJson.append("}");
                                        cbJson.append(",");
                                    }
                                }
                            }
                            /*删掉最后一个逗号*/
                            cbJson.deleteCharAt(cbJson.length() - 1);
                            // At least one object exists here, because the upload was refused
                            // unless some image had a color name, so the removed character is a
                            // trailing comma.
                            cbJson.append("]");
                            Intent intent = new Intent(getPageContext(), GoodsSelfHelpHighLevelAddGoodsActivity.class);
                            // files_json carries every uploaded file, video included, while
                            // color_json refers only to images.
                            intent.putExtra("files_json", BaseGalleryInfo.toJsonArrayStr(resultList));
                            intent.putExtra("color_json", cbJson.toString());
                            // Started with code 123 so onActivityResult can close this screen when
                            // the add-goods screen succeeds.
                            startActivityForResult(intent, 123);
                            break;
                    }
                }, (call, throwable) -> {
                    // Cancelled calls are silent; other failures show the generic network error.
                    MessageHelper.getInstance().dismissDialog();
                    // 如果是取消，不用提示
                    if (call == null || call.isCanceled()) {
                        return;
                    }
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                });
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The dialog is dismissed before any branch, since each message ends a wait.
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            // what 0 opens the popup for the entry in arg1; any other value is an error whose code
            // is in arg1.
            case 0:
                showColorPopup(msg.arg1);
                break;
            default:
                switch (msg.arg1) {
                    // Codes 100001 and -1 show the generic network error; any other code shows the
                    // string carried in obj.
                    case 100001:
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
                        break;
                }
                break;
        }
    }

    @Override
    public void onPageLoad() {

    }
}
