/*
 * Lets the user gather up to nine gallery photos for a brand-plan goods item and hands them to
 * WjhBrandPlanCompleteActivity. In edit mode the page first loads the goods detail through
 * GoodsApi and fills the grid from its gallery; otherwise the grid starts with only an add tile.
 * photoList is shared by the grid adapter, the picker callback, the click handler and the upload
 * thread. This class keeps a placeholder entry, whose id and image are both "-1", as the last item
 * while fewer than nine photos are held. On submit, a worker thread compresses local files and
 * posts the resulting map back through the handler, which opens the next screen.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseSelectActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.GoodsApi;
import com.zenvirix.ddm.util.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import merry.koreashopbuyer.adapter.ShowImageGalleryAdapter;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.imp.CommonDelGalleryImp;
import merry.koreashopbuyer.model.WjhShowImagePhotoListModel;
import merry.koreashopbuyer.model.user.UserBrandPlanDetailsGalleryModel;
import merry.koreashopbuyer.model.user.UserBrandPlanDetailsModel;
import merry.koreashopbuyer.util.ImageLoader;

import retrofit2.Call;

/**
 * 创建品牌库页面
 */
public class WjhBrandPlanActivity extends BaseSelectActivity implements OnClickListener, OnItemClickListener, CommonDelGalleryImp {
    private TextView instructionView;
    private GridView gridView;

    private ShowImageGalleryAdapter adapter;
    /**
     * Backing list of the grid; the "-1"/"-1" add tile, when present, is kept last, and
     * onPhotosSelected and onItemClick rely on that position.
     */
    private List<WjhShowImagePhotoListModel> photoList;
    /**
     * Goods detail from the server, set only in edit mode by onDetailsResponse; initValues reads
     * it and processHandlerMsg passes it to the next screen.
     */
    private UserBrandPlanDetailsModel brandPlanDetails;

    private boolean isEdit = false;
    /**
     * Comma list of ids reported through deletedGalleryId, e.g. "12" and then "12,15"; forwarded
     * only in edit mode.
     */
    private String galleryIds = "";

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.add_goods_img);
        // The edit flag is read first because every later step branches on it. A new plan needs no
        // server data, so it is marked loaded at once; edit mode returns false and leaves the load
        // state to the detail request.
        isEdit = getIntent().getBooleanExtra("is_edit", false);
        if (isEdit) return false;
        else {
            changeLoadState(HHLoadState.SUCCESS);
            return true;
        }
    }

    @Override
    public void onPageLoad() {
        loadDetails();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.goods_activity_self_help_gallery, null);
        instructionView = (TextView) getViewByID(view, R.id.tv_sh_instruction);
        gridView = (GridView) getViewByID(view, R.id.gv_self_help);
        return view;
    }

    @Override
    public void initValues() {
        instructionView.setText(R.string.brand_plan_instruciton);
        photoList = new ArrayList<>();

        if (isEdit) {
            // Relies on brandPlanDetails having been set by onDetailsResponse; a null model here
            // would throw.
            for (int c = 0; c < brandPlanDetails.getGoods_gallery().size(); c++) {
                UserBrandPlanDetailsGalleryModel galleryModel = (UserBrandPlanDetailsGalleryModel) brandPlanDetails.getGoods_gallery().get(c);
                photoList.add(new WjhShowImagePhotoListModel(galleryModel.getGallery_id(), galleryModel.getGoods_big_img()));
            }

            // The add tile is appended only while there is room: 9 server images leave no tile,
            // while 4 images give a list of size 5.
            if (photoList.size() < 9) photoList.add(new WjhShowImagePhotoListModel("-1", "-1"));
        } else photoList.add(new WjhShowImagePhotoListModel("-1", "-1"));

        adapter = new ShowImageGalleryAdapter(getPageContext(), photoList);
        gridView.setAdapter(adapter);

        // The top bar's "more" button becomes the upload action handled in onClick.
        DefaultTopView top = (DefaultTopView) getTopManager().getTopViewManager();
        TextView tv = top.getMoreView();
        tv.setText(R.string.up);
        tv.setTextColor(Color.WHITE);
        top.getMoreContainer().setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void deletedGalleryId(String galleryId) {
        if (TextUtils.isEmpty(galleryIds)) galleryIds = galleryId;
        else galleryIds = galleryIds + "," + galleryId;
    }

    @Override
    protected void onPhotosSelected(ArrayList<String> photos) {
        // Drops the last entry, taken to be the add tile; this class opens the picker only from
        // that tile, so the tile is there when photos come back.
        photoList.remove(photoList.size() - 1);

        for (int i = 0; i < photos.size(); i++)
            photoList.add(new WjhShowImagePhotoListModel("-1", photos.get(i)));

        if (photoList.size() < 9) photoList.add(new WjhShowImagePhotoListModel("-1", "-1"));

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both tests are needed: a full grid of nine has no tile, so its last cell is a real photo
        // that should open the preview.
        if (position == photoList.size() - 1 && "-1".equals(photoList.get(position).getThumb_img())) {
            // Asks for the number of free slots; size includes the tile, so 10 - size equals 9
            // minus the photos held, e.g. 3 photos plus the tile gives 4, so 6 are requested.
            startSelectPhoto(10 - photoList.size());
        } else {
            // The preview list leaves out the tile; because the tile is last, position still
            // points at the same photo in mPhotos.
            List<WjhShowImagePhotoListModel> mPhotos = new ArrayList<>();

            for (int i = 0; i < photoList.size(); i++) {
                if (!"-1".equals(photoList.get(i).getThumb_img()))
                    mPhotos.add(photoList.get(i));
            }
            ImageLoader.showImageGallery(getPageContext(), mPhotos, position);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.hh_ll_top_more) {
            // A size of one or less means only the add tile remains, so there is nothing to
            // upload.
            if (photoList.size() <= 1) {
                MessageHelper.getInstance().showToast(getPageContext(), R.string.brand_plan_please_choose_img);
                return;
            }

            submitGalleryImages();
        }
    }

    /**
     * 加载详情
     */
    private void loadDetails() {
        GoodsApi.getDdmGoodsDetail(getIntent().getStringExtra("goods_id"), ImageLoader.getUserId(getPageContext()),
                call -> addDetailsRequest(call), (call, response) -> onDetailsResponse(call, response), (call, throwable) -> onDetailsFailure(call, throwable));
    }

    private void addDetailsRequest(Call call) throws Exception {
        addRequestCallToMap("getBrandPlanGoodsDetails", call);
    }

    private void onDetailsResponse(Call call, String response) throws Exception {
        int code = ResponseParser.getResultCode(response);

        // 100 carries a result to parse, 101 means no record, and any other code or a transport
        // failure shows the failed state.
        if (100 == code) {
            brandPlanDetails = ModelParser.parseModelIfCode("code", "result", UserBrandPlanDetailsModel.class, response, true);
            changeLoadState(HHLoadState.SUCCESS);
        } else if (101 == code) changeLoadState(HHLoadState.NODATA);
        else changeLoadState(HHLoadState.FAILED);
    }

    private void onDetailsFailure(Call call, Throwable t) throws Exception {
        changeLoadState(HHLoadState.FAILED);
    }

    /**
     * 提交添加品牌商品的相册
     */
    private void submitGalleryImages() {
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.dealing, false);

        // Bitmap decoding and compression run on a worker thread; the result reaches the UI only
        // through the handler message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> imgMap = new HashMap<>();
                // Counts only the files that are added, so keys stay contiguous. For [remote URL,
                // /a.jpg, /b.jpg, tile] the map holds goods_img_0=/a.jpg and goods_img_1=/b.jpg.
                int position = 0;

                for (int i = 0; i < photoList.size(); i++) {
                    String path = photoList.get(i).getThumb_img();

                    // Skips the tile and any path starting with http, which are images already on
                    // the server.
                    if (!"-1".equals(path) && !path.startsWith("http")) {
                        // Already compressed files are sent as they are. Others are scaled to 500
                        // by 500 at quality 75 into a new file, and the original path is used if
                        // compression fails.
                        if (ImageLoader.isCompressed(path)) {
                            imgMap.put("goods_img_" + position, path);
                        } else {
                            String newPath = FileUtils.createImagePath();

                            if (HHImageUtils.compressBitmap(BitmapFactory.decodeFile(path), 500, 500, newPath, 75, false).compressSuccess)
                                imgMap.put("goods_img_" + position, newPath);
                            else
                                imgMap.put("goods_img_" + position, path);
                        }

                        position++;
                    }
                }

                Message message = getNewHandlerMessage();
                message.what = 0;
                message.obj = imgMap;
                sendHandlerMessage(message);
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Closes the progress dialog opened by submitGalleryImages before any message is handled.
        MessageHelper.getInstance().dismissDialog();

        switch (msg.what) {
            case 0:
                Intent intent = new Intent();
                intent.setClass(getPageContext(), WjhBrandPlanCompleteActivity.class);
                intent.putExtra("map", (Serializable) msg.obj);
                intent.putExtra("is_edit", isEdit);

                // Only edit mode forwards the deleted gallery ids and the loaded model; the next
                // screen uses them to choose between editing and adding.
                if (isEdit) {
                    intent.putExtra("gallery_ids", galleryIds);
                    intent.putExtra("model", brandPlanDetails);
                }

                startActivity(intent);
                break;
            case 1:
                // arg1 maps to the load state: -1 is failed, 100 is success, and any other value
                // is no data.
                switch (msg.arg1) {
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
        }
    }
}
