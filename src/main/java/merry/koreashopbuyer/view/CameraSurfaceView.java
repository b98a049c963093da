/*
 * The surface callbacks drive the camera's life. surfaceCreated opens the camera for the wanted
 * facing, surfaceChanged fits the preview and picture sizes and starts the preview, and
 * surfaceDestroyed releases the camera. takePicture and switchCamera act only on the open camera,
 * and the takingPicture flag keeps a second shot or a switch from starting while a shot is
 * pending. Camera errors are caught and logged; a failed open leaves camera null, and the other
 * methods then return early.
 */
package merry.koreashopbuyer.view;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

/**
 * 相机预览：界面可见时打开相机并预览，界面销毁时释放相机。
 * 支持拍照（结果交给调用者的 PictureCallback）和前后摄像头切换。
 * 设备没有摄像头或相机打不开时，只显示空白预览，拍照和切换都不做任何事。
 */
@SuppressWarnings("deprecation")
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "CameraSurfaceView";

    private Camera camera;
    /**
     * Holds a facing constant (back or front), not a camera index; findCamera turns it into an
     * index each time a camera is opened.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * True from surfaceCreated to surfaceDestroyed; switchCamera opens the new camera only while
     * it is set.
     */
    private boolean surfaceReady = false;
    /**
     * 拍照进行中，照片回调之前不能再次拍照
     */
    private boolean takingPicture = false;

    public CameraSurfaceView(Context context) {
        super(context);
        init();
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // With no camera on the device, findCamera gives -1 and openCamera does nothing, so the
        // preview stays blank.
        openCamera(findCamera(cameraId));
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null) {
            return;
        }
        try {
            // The preview is stopped before its parameters change, since the Camera API does not
            // allow changing the preview size while a preview runs.
            camera.stopPreview();
        } catch (Exception e) {
            // 预览未开始时停止会抛异常，忽略
        }
        startPreview(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        releaseCamera();
    }

    /**
     * 拍照，照片数据（jpeg）在 callback 中返回。没有打开的相机时不做任何事。
     */
    public void takePicture(final Camera.PictureCallback callback) {
        if (camera == null || takingPicture) {
            return;
        }
        // The flag is set before the call and cleared in the photo callback, on a thrown error, or
        // by releaseCamera, so it can't stay set once the camera is gone.
        takingPicture = true;
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera c) {
                    takingPicture = false;
                    if (callback != null) {
                        callback.onPictureTaken(data, c);
                    }
                }
            });
        } catch (RuntimeException e) {
            takingPicture = false;
            Log.e(TAG, "takePicture failed: " + e.getMessage());
        }
    }

    /**
     * 前后摄像头切换，只有一个摄像头时不切换
     */
    public void switchCamera() {
        // A switch waits for any pending photo, because the camera it would release is still
        // taking that photo.
        if (Camera.getNumberOfCameras() < 2 || takingPicture) {
            return;
        }
        int facing = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        int id = findCamera(facing);
        if (id < 0) {
            return;
        }
        // The old camera must be released first, because openCamera returns early while camera is
        // not null.
        releaseCamera();
        // cameraId changes even when the surface is not ready, so the next surfaceCreated opens
        // the new facing.
        cameraId = facing;
        if (surfaceReady) {
            openCamera(id);
            // The surface itself has not changed, so no surfaceChanged call follows; the preview
            // is started here with the view's current size.
            startPreview(getWidth(), getHeight());
        }
    }

    /**
     * 按朝向找摄像头的编号；没有这个朝向时用第一个摄像头，没有摄像头时返回 -1
     */
    private int findCamera(int facing) {
        int count = Camera.getNumberOfCameras();
        if (count <= 0) {
            return -1;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }

    private void openCamera(int id) {
        if (id < 0 || camera != null) {
            return;
        }
        try {
            camera = Camera.open(id);
            camera.setPreviewDisplay(getHolder());
            camera.setDisplayOrientation(getDisplayOrientation(id));
        } catch (Exception e) {
            // 没有权限或相机被占用
            Log.e(TAG, "open camera failed: " + e.getMessage());
            // A camera opened before the failure is released, and camera goes back to null, so
            // everything else stays idle.
            releaseCamera();
        }
    }

    private void startPreview(int width, int height) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // 竖屏时预览尺寸的宽高与界面相反
            Camera.Size previewSize = chooseSize(parameters.getSupportedPreviewSizes(), height, width);
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
            }
            Camera.Size pictureSize = chooseLargest(parameters.getSupportedPictureSizes());
            if (pictureSize != null) {
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            // A parameter error is only logged; the preview still starts, with the parameters the
            // camera already had.
            camera.setParameters(parameters);
        } catch (Exception e) {
            Log.e(TAG, "set parameters failed: " + e.getMessage());
        }
        try {
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "start preview failed: " + e.getMessage());
        }
    }

    /**
     * 选宽高比与界面最接近的尺寸，比例相同时选面积较大的
     */
    private Camera.Size chooseSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // A view that isn't laid out yet (width or height 0) gets the largest size.
        if (width <= 0 || height <= 0) {
            return chooseLargest(sizes);
        }
        double target = (double) width / height;
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double diff = Math.abs((double) size.width / size.height - target);
            // Ratios within 0.001 of each other count as equal, and a size wins outright only when
            // its ratio is more than 0.001 closer. For a target of 1920/1080, 1280×720 and
            // 1920×1080 have the same ratio, so the larger 1920×1080 wins.
            if (best == null || diff < bestDiff - 0.001
                    || (Math.abs(diff - bestDiff) <= 0.001 && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    private Camera.Size chooseLargest(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size largest = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (size.width * size.height > largest.width * largest.height) {
                largest = size;
            }
        }
        return largest;
    }

    /**
     * 按屏幕方向和摄像头安装角度算出预览需要旋转的角度
     */
    private int getDisplayOrientation(int id) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        int degrees = 0;
        // The screen rotation is read only when the context is an Activity; otherwise the screen
        // counts as unrotated.
        if (getContext() instanceof Activity) {
            switch (((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // 前置摄像头的预览是镜像的
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // For example, a back camera mounted at 90 gives 90 with the screen unrotated, and 0 with
        // the screen turned 90 degrees.
        return (info.orientation - degrees + 360) % 360;
    }

    private void releaseCamera() {
        // The flag is cleared first, so a shot cut off by the release can't leave takePicture
        // blocked.
        takingPicture = false;
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception e) {
                // 已经停止
            }
            camera.release();
            // null marks the camera as gone for every other method and lets openCamera open a
            // camera again.
            camera = null;
        }
    }

}
