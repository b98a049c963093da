/*
 * Runs a full-screen camera for picking a photo: the user can shoot, switch cameras or open the
 * gallery, while a thumbnail of the latest device image loads in the background. A worker thread
 * fills systemPhotos and posts message 2, and onMessage then shows the first entry. A shot goes
 * through pictureCallback into savePicture, whose finally block calls returnResult; that
 * broadcasts the path on EventBus, sets result code 100 and finishes. A gallery pick instead opens
 * an image search with the chosen path. Leaving the screen by any route other than the gallery
 * finishes it in onPause.
 */
package merry.koreashopbuyer.activity.index;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.model.HHSystemPhotoModel;
import com.albetia.hhbaseutils.ui.HHSelectPhotoActivity;
import com.zenvirix.ddm.util.FileUtils;
import com.zenvirix.hhsoftsdkkit.base.BaseTitleActivity;
import com.zenvirix.hhsoftsdkkit.util.BitmapFileUtil;
import com.zenvirix.hhsoftsdkkit.util.ImageLoader;
import com.zenvirix.hhsoftsdkkit.util.LogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.constant.AppConstants;
import merry.koreashopbuyer.event.TakePhotoEvent;
import merry.koreashopbuyer.view.CameraSurfaceView;

import org.greenrobot.eventbus.EventBus;

public class CustomerCameraActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * 照相摄像
     */
    private CameraSurfaceView cameraView;
    private FrameLayout takeItemLayout;
    private ImageView photoView;
    private ImageView takeButton;
    private ImageView closeButton;
    private LinearLayout photoLayout;
    private LinearLayout changeLayout;

    private String photoPath;
    private byte[] pictureData;
    /**
     * Written by the loader thread and read in onMessage once message 2 arrives.
     */
    private List<HHSystemPhotoModel> systemPhotos;

    /**
     * 相机界面点的 相册，不调用onPause()返回结束
     */
    private boolean selectingPhoto = false;

    @Override
    protected boolean isAppCallbackEnabled() {
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().getContainer().removeAllViews();

        getBodyFrame().addView(createContentView());
        setupClickListeners();
        startLoadingPhotos();
    }

    private View createContentView() {
        View convertView = View.inflate(getContext(), R.layout.activity_customer_camera, null);
        cameraView = findView(convertView, R.id.CameraView);
        takeItemLayout = findView(convertView, R.id.fl_take_item);
        photoView = findView(convertView, R.id.iv_photo);
        takeButton = findView(convertView, R.id.iv_take);
        closeButton = findView(convertView, R.id.iv_close);
        photoLayout = findView(convertView, R.id.ll_photo);
        changeLayout = findView(convertView, R.id.ll_change);
        Button btn = findView(convertView, R.id.text);
        btn.setOnClickListener(this);
        return convertView;
    }

    /**
     * 加载第一张图片
     */
    private void startLoadingPhotos() {
        // Makes sure the capture controls are visible before loading starts.
        showTakeItem();

        // The media query runs off the main thread, and its result reaches the views only through
        // the handler message.
        new Thread(() -> loadSystemPhotos()).start();
    }

    private void loadSystemPhotos() {
        systemPhotos = SystemUtils.getLatestImage(getContext());

        // systemPhotos is assigned before this message is sent, so onMessage sees the loaded list.
        handler.sendEmptyMessage(2);
        Gson g = new Gson();
        Log.e("HHH systemPhotoList", g.toJson(systemPhotos));
    }

    private void setupClickListeners() {
        takeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        changeLayout.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
    }

    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            // system photos loaded
            case 2:
                Gson g = new Gson();
                Log.e("HHH systemPhotoList111", g.toJson(systemPhotos));
                // The list is null or empty when there are no images, and the thumbnail is then
                // left as laid out.
                if (null != systemPhotos && !systemPhotos.isEmpty()) {
                    ImageLoader.loadRoundedImage(getContext(), R.drawable.icon_custom_photo, systemPhotos.get(0).getFilePath(), photoView);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_take:
                cameraView.takePicture(pictureCallback);
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.ll_change:
                cameraView.switchCamera();
                break;
            case R.id.ll_photo:
                // The flag must be set before startActivityForResult, because the picker covering
                // this screen triggers onPause.
                selectingPhoto = true;
                Intent intent = new Intent(getContext(), HHSelectPhotoActivity.class);
                // Asks for a single selection with the picker's camera entry hidden. Request code
                // 1 is matched in onActivityResult.
                intent.putExtra("flag_select_count", 1);
                intent.putExtra("flag_is_show_camera", false);
                startActivityForResult(intent, 1);
                break;
            case R.id.text:
                // Saves the bytes of the last shot again, and does nothing until a picture has
                // been taken.
                if (pictureData != null) {
                    savePicture(pictureData);
                }
                break;
        }
    }

    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] bytes, Camera camera) {
            // The bytes are also kept in pictureData so the text button can save them again.
            pictureData = bytes;
            savePicture(pictureData);
            // Runs after savePicture, which has already called returnResult and requested finish.
            hideTakeItem();
        }
    };

    private void savePicture(byte[] data) {
        BufferedOutputStream bos = null;
        try {
            // Writes only when external storage is mounted. Otherwise a toast is shown and no file
            // is created.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                BitmapFileUtil.createDir(AppConstants.Paths.PHOTO_DIR);
                // A fresh image path comes from FileUtils; PHOTO_DIR is created just above.
                photoPath = FileUtils.createImagePath();
                LogUtils.logInfo("HHHHH 自定义相册拍照", "" + photoPath);
                File file = new File(photoPath);
                if (!file.exists()) {
                    file.createNewFile();
                }
                bos = new BufferedOutputStream(new FileOutputStream(file));
                bos.write(data);
            } else {
                Toast.makeText(this, "没有检测到内存卡", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ExceptionExcepti", "" + e.getMessage());
        } finally {
            try {
                bos.flush();
                bos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("保存操作", "保存操作结束");
            returnResult();
        }

    }

    /**
     * 隐藏相机布局
     */
    private void hideTakeItem() {
        if (takeItemLayout.getVisibility() == View.VISIBLE) {
            takeItemLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示相机布局
     */
    private void showTakeItem() {
        if (takeItemLayout.getVisibility() == View.GONE) {
            takeItemLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The result code returned to the caller. It is 100, not Activity.RESULT_OK.
     */
    public static int resultCode = 100;

    public void returnResult() {
        // EventBus listeners and the caller of startActivityForResult both receive the same path,
        // the latter under the "info" extra.
        EventBus.getDefault().post(new TakePhotoEvent(photoPath));

        Intent i = new Intent();
        i.putExtra("info", photoPath);
        setResult(resultCode, i);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Inside this method, resultCode refers to the parameter, not the static field.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (data != null) {
                    // The picker returns a list. With a single selection, its first entry is the
                    // chosen image.
                    ArrayList<String> stringList = data.getStringArrayListExtra("flag_result");
                    Intent i = new Intent(getContext(), ImageSearchGoodsListActivity.class);
                    i.putExtra("img_path", stringList.get(0));
                    i.putExtra("score", 1);
                    startActivity(i);
                }
            }
        }
        // Finishes whether the pick succeeded, was cancelled or came back without data.
        finish();
    }


    @Override
    protected void onPause() {
        // Any pause other than opening the gallery ends the screen, for example pressing Home.
        if (!selectingPhoto) {
            finish();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
