/*
 * Lets the user draw over a cart item's image and upload the result as that item's new picture.
 * The image at the "path" extra is downloaded on a background thread; the handler message sets the
 * load state, and initValues then loads the shared bitmap into the drawing view with a red
 * 10-pixel pen. Colour buttons change the pen and move a ring marker, and the undo button removes
 * strokes. Confirming saves the drawing to a local file and uploads it, then links the returned
 * image URL to the "cart_id" extra, and returns that URL as "edit_path".
 */
package merry.koreashopbuyer.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.ShopCartApi;
import com.zenvirix.ddm.model.ApiResult;
import com.zenvirix.ddm.util.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.view.scrawl.DrawingView;

import retrofit2.Call;

public class OrderShopCarDetailEditImgActivity extends BaseLoadActivity implements View.OnClickListener {

    private DrawingView drawingView;
    //红色 imageview
    private ImageView redButton;
    //橙色 imageview
    private ImageView orangeButton;

    //黄色 imageview
    private ImageView yellowButton;
    //绿色 imageview
    private ImageView greenButton;
    //白色 imageview
    private ImageView whiteButton;

    //撤销按钮
    private ImageButton cancelButton;
    //圆圈按钮
    private ImageView ringView;

    //代表需要编辑图片的额bitmap
    private Bitmap bitmap;

    @Override
    public boolean initOnCreate() {
        return false;
    }

    @Override
    public void onPageLoad() {
        loadBitmapFromPath();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.order_activity_order_shop_car_detail_edit_img, null);
        //可以画的View
        drawingView = (DrawingView) getViewByID(view, R.id.iv_draw);
        //红色按钮
        redButton = (ImageView) getViewByID(view, R.id.img_ooscdei_red);
        //橙色按钮
        orangeButton = (ImageView) getViewByID(view, R.id.img_ooscdei_orange);
        //黄色按钮
        yellowButton = (ImageView) getViewByID(view, R.id.img_ooscdei_yellow);
        //绿色按钮
        greenButton = (ImageView) getViewByID(view, R.id.img_ooscdei_green);
        //白色按钮
        whiteButton = (ImageView) getViewByID(view, R.id.img_ooscdei_white);
        //撤销按钮
        cancelButton = (ImageButton) getViewByID(view, R.id.hh_ib_img_tuya_cancel);
        //圆圈按钮
        ringView = (ImageView) getViewByID(view, R.id.img_ooscdei_ring);
        return view;
    }

    @Override
    public void initValues() {
        setupTopBar();
        // The view is cleared before the pen is set and the bitmap loaded, and the true argument
        // is passed to loadBitmap with the downloaded bitmap.
        drawingView.clear();
        //设置默认画笔大小
        drawingView.setPenSize(10f);
        //设置默认画笔颜色
        drawingView.setPenColor(Color.RED);
        drawingView.loadBitmap(bitmap, true);
    }


    @Override
    public void initListeners() {
        redButton.setOnClickListener(this);
        orangeButton.setOnClickListener(this);
        yellowButton.setOnClickListener(this);
        greenButton.setOnClickListener(this);
        whiteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * 获取图片bitmap
     */
    private void loadBitmapFromPath() {
        // The path is used as a URL, so it must be a remote address such as the cart thumbnail
        // URL.
        final String path = getIntent().getStringExtra("path");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(path);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(input);
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The message is sent even when an exception occurred; arg1 100 means a bitmap was
                // decoded and -1 means none, which processHandlerMsg turns into the load state.
                Message message = getNewHandlerMessage();
                message.what = 0;
                if (bitmap != null) {
                    message.arg1 = 100;
                } else {
                    message.arg1 = -1;
                }
                sendHandlerMessage(message);
            }
        }).start();
    }

    /**
     * 上传图片
     */
    private void uploadEditedImage() {
        // The drawing is written at quality 100 to a new local path, and only a successful save
        // starts the upload.
        final String filePath = FileUtils.newImagePath();
        final String cartId = getIntent().getStringExtra("cart_id");
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.editing, false);
        Bitmap bit = drawingView.getImageBitmap();
        if (ImageLoader.saveBitmap(bit, filePath, 100)) {
            // The first upload stores the file on the server; its response leads to the second
            // call that links the image to the cart item.
            ShopCartApi.uploadGoodsImage(filePath, call -> saveUploadCall(call), (call, response) -> handleEditedUpload(filePath, cartId, call, response), (call, t) -> onEditUploadFailure(call, t));
        } else {
            MessageHelper.getInstance().dismissDialog();
            MessageHelper.getInstance().showToast(getPageContext(), R.string.save_fa);
        }
    }

    private void saveUploadCall(Call call) throws Exception {
        addRequestCallToMap("uploadShopCartImage", call);
    }

    private void handleEditedUpload(String filePath, String cartId, Call call, String response) throws Exception {
        ApiResult apiResult = new ApiResult(response);
        if (100 == apiResult.code) {
            File file = new File(filePath);
            // The local file is deleted once the server has it, before the second request.
            if (file.exists()) {
                file.delete();
            }
            //开始上传图片
            String imgUrl = ResponseParser.getFieldValue(apiResult.result, "source_img");
            uploadImageFile(cartId, imgUrl);
        } else {
            MessageHelper.getInstance().dismissDialog();
            MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
        }
    }

    private void onEditUploadFailure(Call call, Throwable t) throws Exception {
        defaultFailureCallBack(call);
    }


    private void uploadImageFile(String cartId, String filePath) {
        ShopCartApi.uploadShopCartImage(cartId, filePath,
                call -> saveImageCall(call),
                (call, response)-> handleImageUpload(filePath, call, response),
                (call, t) -> onImageUploadFailure(call, t));

    }

    private void saveImageCall(Call call) throws Exception {
        addRequestCallToMap("uploadImage", call);
    }

    private void handleImageUpload(String filePath, Call call, String response) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult apiResult = new ApiResult(response);
        MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
        // Only code 100 returns a result and closes the page; any other code leaves the editor
        // open after showing the server message.
        if (100 == apiResult.code) {
            Intent intent = new Intent();
            intent.putExtra("edit_path", filePath);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private void onImageUploadFailure(Call call, Throwable t) throws Exception {
        defaultFailureCallBack(call);
    }


    /**
     * Places the ring over swatch number position, with each swatch 40 dp wide. If dip2px gives 80
     * px, padding is 10 and position 2 gets a left margin of 80 * 2 + 20 = 180 px.
     */
    private void positionRing(int position) {
        int width = DensityUtils.dip2px(getPageContext(), 40);
        int padding = width / 8;
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width, width);
        param.setMargins(width * position + width / 4, 0, 0, 0);
        param.gravity = Gravity.CENTER_VERTICAL;
        ringView.setPadding(padding, padding, padding, padding);
        ringView.setLayoutParams(param);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The confirm action of the custom top bar; the upload is tied to this id.
            case R.id.hh_ll_top_more:
                uploadEditedImage();
                break;
            case R.id.img_ooscdei_red:
                positionRing(0);
                drawingView.setPenColor(Color.RED);
                break;
            case R.id.img_ooscdei_orange:
                positionRing(1);
                // Orange has no Color constant, so it is given as RGB 255, 153, 0.
                drawingView.setPenColor(Color.rgb(255, 153, 0));
                break;
            case R.id.img_ooscdei_yellow:
                positionRing(2);
                drawingView.setPenColor(Color.YELLOW);
                break;
            case R.id.img_ooscdei_green:
                positionRing(3);
                drawingView.setPenColor(Color.GREEN);
                break;
            case R.id.img_ooscdei_white:
                positionRing(4);
                drawingView.setPenColor(Color.WHITE);
                break;
            case R.id.hh_ib_img_tuya_cancel:
                drawingView.undo();
                break;
        }
    }


    //设置标题栏
    private void setupTopBar() {

        DefaultTopView topView = (DefaultTopView) getTopManager().getTopViewManager();
        topView.getBackView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.hh_photo_edit_crop_close, 0, 0, 0);
        topView.getMoreView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.hh_photo_edit_crop_ok, 0, 0, 0);
        topView.getMoreContainer().setOnClickListener(this);
        topView.setBackgroundColorValue(ContextCompat.getColor(getPageContext(), R.color.black_light));
        getBaseTopLayout().removeAllViews();
        getBaseContainerLayout().addView(topView.getRootView());
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismisses any progress dialog first, whichever message arrives.
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            case 0:
                if (msg.arg1 == 100) {
                    changeLoadState(HHLoadState.SUCCESS);
                } else {
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
            // 提交修改
            case 1:
                String[] values = (String[]) msg.obj;
                MessageHelper.getInstance().showToast(getPageContext(), values[0]);
                File file = new File(values[1]);
                if (file.exists()) {
                    file.delete();
                }
                Intent intent = new Intent();
                intent.putExtra("edit_path", values[2]);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            // arg1 -1 shows the network error; otherwise obj holds the message text to show.
            case 100:
                if (msg.arg1 == -1) {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    String message = (String) msg.obj;
                    MessageHelper.getInstance().showToast(getPageContext(), message);
                }
                break;
        }
    }
}
