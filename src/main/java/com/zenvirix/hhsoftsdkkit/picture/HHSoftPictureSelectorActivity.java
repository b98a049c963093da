/*
 * Shows the device's images, videos or audio as a grid, lets the user pick items or capture new
 * media, and hands the result on. Nothing is built until storage permission is held: onCreate asks
 * for it and shows an empty placeholder, and onPermissionGranted then runs initViews, which wires
 * the views once, rebuilds both adapters and starts the folder loader whose callback fills the
 * grid. A camera tile leads through a second permission check to startCapture and a system capture
 * screen launched with request code 909, and onActivityResult sends that result to
 * handleCaptureResult, which prepends the new item and updates the folder counts. The shared field
 * permissionRequestType tells the permission callbacks which of the two flows to resume.
 */
package com.zenvirix.hhsoftsdkkit.picture;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.albetia.hhbaseutils.R;
import com.zenvirix.hhsoftsdkkit.popup.ActionPopupWindow;
import com.zenvirix.hhsoftsdkkit.picture.adapter.PictureFolderAdapter;
import com.zenvirix.hhsoftsdkkit.picture.adapter.PictureMediaAdapter;
import com.zenvirix.hhsoftsdkkit.picture.adapter.PictureMediaAdapter.PictureMediaAdapterListener;
import com.zenvirix.hhsoftsdkkit.picture.config.LongImageChecker;
import com.zenvirix.hhsoftsdkkit.picture.decoration.GridSpacingItemDecoration;
import com.zenvirix.hhsoftsdkkit.picture.file.PictureClickUtils;
import com.zenvirix.hhsoftsdkkit.picture.file.PictureFileUtils;
import com.zenvirix.hhsoftsdkkit.picture.file.PictureStringUtils;
import com.zenvirix.hhsoftsdkkit.picture.file.PictureVersionUtils;
import com.zenvirix.hhsoftsdkkit.picture.loader.PictureAlbumLoader;
import com.zenvirix.hhsoftsdkkit.picture.cache.PictureSelectionCache;
import com.zenvirix.hhsoftsdkkit.picture.event.PictureEventManager;
import com.zenvirix.hhsoftsdkkit.picture.model.PictureFolder;
import com.zenvirix.hhsoftsdkkit.picture.model.PictureInfo;
import com.albetia.hhbaseutils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.util.PermissionTipHelper;

import merry.koreashopbuyer.brower.ui.VideoPlayerActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields such as config, selectedList, captureUri, capturePath, cameraFileName and resultPath are
 * not declared here, so they come from PictureBaseActivity's hierarchy, as do the permission
 * helpers and returnResult.
 */
public class HHSoftPictureSelectorActivity extends PictureBaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView sureView;
    private TextView previewView;
    private TextView titleView;
    private TextView folderSelectView;
    private ListView folderListView;
    private LinearLayout originalLayout;
    private ImageView originalImageView;
    private FrameLayout folderContainer;
    private ImageView backView;
    private PictureMediaAdapter pictureAdapter;
    private ActionPopupWindow actionPopup;
    private PictureFolderAdapter folderAdapter;

    private String[] readWritePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};
    /**
     * Used for every capture mode except image-only, because a video recording needs the
     * microphone as well as the camera.
     */
    private String[] audioPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    // 1: storage permission request, 2: capture permission request
    private int permissionRequestType = 1;
    /**
     * Set at the end of initViews. It keeps the view lookup and listener wiring to a single run,
     * and it stops onResume from re-requesting storage before the first setup has finished.
     */
    private boolean initialized = false;

    /**
     * Replaced wholesale by the loader's result in onFoldersLoaded, so code that kept the old
     * reference would see a stale list.
     */
    private List<PictureFolder> folderList = new ArrayList<>();
    /**
     * The list the grid currently shows; captured items are prepended here, and the first folder's
     * images are pointed at this same list in updateFolderWithMedia.
     */
    private List<PictureInfo> mediaList = new ArrayList<>();
    private PictureAlbumLoader folderLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded so a repeated onCreate cannot register twice; onDestroy undoes it with the same
        // guard.
        if (!PictureEventManager.getInstance().isRegistered(this)) {
            PictureEventManager.getInstance().register(this);
        }

        if (!hasPermissions(readWritePermissions)) {
            permissionRequestType = 1;
            requestPermissionsWithTip(getString(R.string.hhsoft_permission_read_and_write_tip), readWritePermissions);
            // A blank TextView stands in as content while the permission prompt is open; the real
            // layout arrives only through onPermissionGranted, which calls initViews.
            setContentView(new TextView(this));
        } else {
            initViews();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Catches storage permission being revoked while the screen was in the background. The
        // adapter is reset so it stops showing media that can no longer be read.
        if (initialized && !hasPermissions(readWritePermissions)) {
            permissionRequestType = 1;
            requestPermissionsWithTip(getString(R.string.hhsoft_permission_read_and_write_tip), readWritePermissions);
            if (pictureAdapter != null) {
                pictureAdapter.reset();
            }
        }
    }

    /**
     * May run more than once, on the first grant and on any later storage grant. Only the block
     * below is one-time; the selection, the folder list, both adapters and the folder load are
     * redone on every call, so each call starts a fresh picking session.
     */
    private void initViews() {
        if (!initialized) {
            setContentView(R.layout.hhsoft_picture_activity_selector);
            backView = findViewById(R.id.hhsoft_iv_picture_top_back);
            titleView = findViewById(R.id.hhsoft_tv_picture_top_title);
            sureView = findViewById(R.id.hhsoft_tv_picture_top_sure);
            recyclerView = findViewById(R.id.hhsoft_picture_recycler);
            folderSelectView = findViewById(R.id.hhsoft_tv_picture_folder_select);
            previewView = findViewById(R.id.hhsoft_tv_picture_preview);
            originalLayout = findViewById(R.id.hhsoft_ll_picture_original);
            originalImageView = findViewById(R.id.hhsoft_iv_picture_original);
            folderContainer = findViewById(R.id.hhsoft_fl_picture_floder);
            folderListView = findViewById(R.id.hhsoft_lv_picture_floder);

            backView.setOnClickListener(this);
            sureView.setOnClickListener(this);
            folderSelectView.setOnClickListener(this);
            originalLayout.setOnClickListener(this);
            previewView.setOnClickListener(this);

            // No branch matches the audio type, so in that mode the title and folder button keep
            // whatever text the layout gives them.
            if (config.mediaType == LongImageChecker.getTypeAll()) {
                titleView.setText(R.string.hhsoft_picture_title_name);
                folderSelectView.setText(R.string.hhsoft_picture_title_name);
            } else if (config.mediaType == LongImageChecker.getTypeImage()) {
                titleView.setText(R.string.hhsoft_picture_title_name_image);
                folderSelectView.setText(R.string.hhsoft_picture_title_name_image);
            } else if (config.mediaType == LongImageChecker.getTypeVideo()) {
                titleView.setText(R.string.hhsoft_picture_title_name_video);
                folderSelectView.setText(R.string.hhsoft_picture_title_name_video);
            }
            if (config.mediaType == LongImageChecker.getTypeAll() || config.mediaType == LongImageChecker.getTypeImage()) {
                previewView.setVisibility(View.VISIBLE);
            } else {
                previewView.setVisibility(View.GONE);
            }
            originalLayout.setVisibility(!config.showOriginal ? View.GONE : View.VISIBLE);

            recyclerView.setHasFixedSize(true);
            // Grid gaps of 2dp converted to pixels for the current screen density, applied across
            // config.spanCount columns.
            int spacing = DensityUtils.dip2px(this, 2.0F);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(config.spanCount, spacing, false));
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, config.spanCount);
            recyclerView.setLayoutManager(gridLayoutManager);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

            // The loader is built once from the config's media type, GIF flag and min/max size
            // filters, and the same loader is reused on every later initViews call.
            folderLoader = new PictureAlbumLoader(this, config.mediaType, config.includeGif, config.filterMinSize, config.filterMaxSize);
        }

        // Clearing here keeps a re-initialisation from carrying the earlier selection or stale
        // folders into the rebuilt adapters.
        selectedList.clear();
        folderList.clear();

        pictureAdapter = new PictureMediaAdapter(this, config);
        pictureAdapter.setListener(new PictureMediaAdapterListener() {
            @Override
            public void onCameraClick() {
                // Image-only mode needs just the camera; other modes also ask for audio. Setting
                // permissionRequestType to 2 makes onPermissionGranted call startCapture once the
                // user agrees.
                if (config.mediaType == LongImageChecker.getTypeImage()) {
                    if (!hasPermissions(cameraPermissions)) {
                        permissionRequestType = 2;
                        requestPermissionsWithTip(getString(R.string.hhsoft_permission_record_tip), cameraPermissions);
                    } else {
                        startCapture();
                    }
                } else {
                    if (!hasPermissions(audioPermissions)) {
                        permissionRequestType = 2;
                        requestPermissionsWithTip(getString(R.string.hhsoft_permission_record_audio_tip), audioPermissions);
                    } else {
                        startCapture();
                    }
                }
            }

            @Override
            public void onSelectionChanged(List<PictureInfo> selectedList) {
                updateBottomBar(selectedList);
            }

            @Override
            public void onItemClick(PictureInfo item, int position) {
                // Reads the adapter's current data rather than mediaList, because a folder switch
                // through showFolder replaces the adapter data but not mediaList.
                List<PictureInfo> mediaList = pictureAdapter.getData();
                onMediaItemClick(mediaList, position);
            }
        });
        // The adapter is given the inherited selectedList, which was cleared just above.
        pictureAdapter.setSelectedList(selectedList);
        recyclerView.setAdapter(pictureAdapter);

        folderAdapter = new PictureFolderAdapter(this);
        folderAdapter.setData(folderList);
        // Tapping a folder row replaces the grid contents with that folder's images through
        // showFolder.
        folderAdapter.setOnFolderClickListener((folderName, folderImages) -> showFolder(folderName, folderImages));
        folderListView.setAdapter(folderAdapter);

        loadFolders();
        initialized = true;
    }

    /**
     * The camera tile is kept only for the camera-roll folder and only when config.showCamera
     * allows it. Because a folder row is tapped from the open list, the closing toggleFolderList
     * call hides that list.
     */
    private void showFolder(String folderName, List images) {
        boolean showCamera = PictureStringUtils.isCameraRoll(folderName);
        if (!config.showCamera) {
            showCamera = false;
        }
        pictureAdapter.setShowCamera(showCamera);
        folderSelectView.setText(folderName);
        pictureAdapter.setData(images);
        toggleFolderList();
    }

    private void loadFolders() {
        // Results come back through the callback to onFoldersLoaded; the grid stays as it is until
        // then.
        folderLoader.load(folders -> onFoldersLoaded(folders));
    }

    /**
     * The first folder becomes the default and is marked checked. Its images replace mediaList
     * only if there are at least as many of them: with 10 items already shown and a default folder
     * of 8, mediaList and the folder adapter keep their old data, even though folderList is still
     * replaced. An empty result changes nothing and the grid is refilled with the existing
     * mediaList.
     */
    private void onFoldersLoaded(List folders) {
        if (folders.size() > 0) {
            folderList = folders;
            PictureFolder defaultFolder = (PictureFolder) folders.get(0);
            defaultFolder.setChecked(true);
            List<PictureInfo> images = defaultFolder.getImages();
            if (images.size() >= mediaList.size()) {
                mediaList = images;
                folderAdapter.setData(folders);
            }
        }
        if (pictureAdapter != null) {
            if (mediaList == null) {
                mediaList = new ArrayList<>();
            }
            pictureAdapter.setData(mediaList);
        }
    }

    /**
     * Hiding is instant. Showing slides the list up from an offset of its own height to 0 over
     * 300ms, and the views become visible only in onAnimationStart. The folder button stays
     * disabled from the animation's creation until it starts, so a second tap cannot fire a
     * competing toggle during that gap.
     */
    private void toggleFolderList() {
        if (folderListView.getVisibility() == View.VISIBLE) {
            folderSelectView.setEnabled(true);
            folderContainer.setVisibility(View.GONE);
            folderListView.setVisibility(View.GONE);
        } else {
            folderSelectView.setEnabled(false);
            ObjectAnimator animAnimator = ObjectAnimator.ofFloat(folderListView, "translationY", new float[]{folderListView.getHeight(), 0}).setDuration(300);
            animAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    folderListView.setVisibility(View.VISIBLE);
                    folderContainer.setVisibility(View.VISIBLE);
                    folderSelectView.setEnabled(true);
                }
            });
            animAnimator.start();
        }
    }

    /**
     * Rapid repeat taps are dropped by isFastClick unless singleReturn is set. The switch works on
     * the raw mediaType value: 0 offers a photo-or-video choice, 1 to 3 go straight to image,
     * video or audio capture, and any other value does nothing.
     */
    public void startCapture() {
        if (!PictureClickUtils.isFastClick() || config.singleReturn) {
            switch (config.mediaType) {
                case 0:
                    // The popup is built once and reused; if it is already showing it is dismissed
                    // before being shown again at the bottom of the content frame.
                    if (actionPopup == null) {
                        List<String> options = new ArrayList<String>();
                        options.add(getString(R.string.hhsoft_picture_photograph));
                        options.add(getString(R.string.hhsoft_picture_video));
                        actionPopup = new ActionPopupWindow(getContext(), options, index -> onCaptureOptionSelected(index));
                    }
                    if (actionPopup.isShowing()) {
                        actionPopup.dismiss();
                    }
                    actionPopup.showAtLocation((View) findViewById(R.id.hhsoft_fl_content), Gravity.BOTTOM, 0, 0);
                    break;
                case 1:
                    openImageCapture();
                    break;
                case 2:
                    openVideoCapture();
                    break;
                case 3:
                    openAudioRecord();
                    break;
            }
        }
    }

    /**
     * Index 0 is the photo option and 1 the video option, matching the order the options were
     * added in startCapture; any other index leaves the popup open.
     */
    private void onCaptureOptionSelected(int index) {
        switch (index) {
            case 0:
                actionPopup.dismiss();
                openImageCapture();
                break;
            case 1:
                actionPopup.dismiss();
                openVideoCapture();
                break;
        }
    }

    /**
     * Runs only when the device reports a camera. It creates the output file first and stores its
     * Uri and absolute path in the inherited fields, because the camera writes to EXTRA_OUTPUT and
     * handleCaptureResult later reads capturePath. If file creation throws, the exception is
     * printed and the camera is not launched.
     */
    public void openImageCapture() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            try {
                // The file comes from createCaptureFile using the configured output directory,
                // file name and suffix, with the image type telling it what kind of capture the
                // file is for.
                File cameraFile = PictureFileUtils.createCaptureFile(getApplicationContext(), LongImageChecker.getTypeImage(), config.outputDir, cameraFileName, config.outputSuffix);
                captureUri = getFileUri(cameraFile);
                capturePath = cameraFile.getAbsolutePath();
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                startActivityForResult(cameraIntent, 909);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void openVideoCapture() {
        Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            try {
                File videoFile = PictureFileUtils.createCaptureFile(getApplicationContext(), LongImageChecker.getTypeVideo(), config.outputDir, cameraFileName, config.outputSuffix);
                captureUri = getFileUri(videoFile);
                capturePath = videoFile.getAbsolutePath();
                videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                // The length limit and quality come from config and are passed as they are, under
                // the standard MediaStore extras.
                videoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, config.videoDuration);
                videoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, config.videoQuality);
                startActivityForResult(videoIntent, 909);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Uri getFileUri(File file) {
        String authority = getPackageName() + ".provider";
        if (Build.VERSION.SDK_INT > 23) {
            return FileProvider.getUriForFile(getContext(), authority, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * No output file is prepared here; for audio, handleCaptureResult takes the recorded file's
     * path from the returned Intent through getAudioPath. Like the other capture methods, it
     * launches only when the device reports a camera.
     */
    public void openAudioRecord() {
        Intent recordIntent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            try {
                startActivityForResult(recordIntent, 909);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The branch depends on the category that getMediaType gives for the item's mime type.
     * Category 1 opens the previewer with request code 0; category 2 either returns the single
     * video at once, when selectionMode is 1, or plays it; other categories do nothing.
     */
    public void onMediaItemClick(List<PictureInfo> images, int position) {
        PictureInfo pictureInfo = images.get(position);
        String mimeType = pictureInfo.getMimeType();
        Bundle extras = new Bundle();
        List<PictureInfo> selectedMedia = new ArrayList();
        switch (LongImageChecker.getMediaType(mimeType)) {
            case 1:
                List<PictureInfo> selectedList = pictureAdapter.getSelectedList();
                // The whole list being browsed goes through the PictureSelectionCache singleton
                // rather than the Bundle, while the selection and the tapped position travel as
                // extras; onDestroy clears that cache.
                PictureSelectionCache.getInstance().setSelection(images);
                extras.putSerializable("selectList", (Serializable) selectedList);
                extras.putInt("position", position);
                startActivityForResultWithExtras(HHSoftPicturePreviewActivity.class, extras, 0);
                break;
            case 2:
                if (config.selectionMode == 1) {
                    selectedMedia.add(pictureInfo);
                    returnResult(selectedMedia);
                } else {
                    extras.putString("path", pictureInfo.getPath());
                    startActivityWithExtras(VideoPlayerActivity.class, extras);
                }
                break;
        }
    }

    /**
     * The label shows the selected count against the limit, with a limit of 1 in single mode: 2
     * picked with maxSelectCount 9 formats as (2, 9). Preview is hidden for audio, for mediaType
     * 2, and when the first selection is a long image; an empty selection passes "" to
     * isLongImage. Both buttons are enabled and marked selected only while something is selected.
     */
    public void updateBottomBar(List<PictureInfo> selected) {
        String firstMimeType = selected.size() > 0 ? selected.get(0).getMimeType() : "";
        sureView.setText(getString(R.string.hhsoft_picture_select_info, selected.size(), (config.selectionMode == 1 ? 1 : config.maxSelectCount)));
        if (config.mediaType == LongImageChecker.getTypeAudio()) {
            previewView.setVisibility(View.GONE);
        } else {
            boolean notLongImage = !LongImageChecker.isLongImage(firstMimeType);
            boolean isVideoType = config.mediaType == 2;
            previewView.setVisibility(notLongImage && !isVideoType ? View.VISIBLE : View.GONE);
        }
        boolean hasSelection = selected.size() != 0;
        if (hasSelection) {
            sureView.setEnabled(true);
            sureView.setSelected(true);
            previewView.setEnabled(true);
            previewView.setSelected(true);
        } else {
            sureView.setEnabled(false);
            sureView.setSelected(false);
            previewView.setEnabled(false);
            previewView.setSelected(false);
        }
    }

    /**
     * A launch requested within the fast-click window is silently dropped, and so is the one in
     * startActivityForResultWithExtras.
     */
    protected void startActivityWithExtras(Class cls, Bundle extras) {
        if (!PictureClickUtils.isFastClick()) {
            Intent intent = new Intent();
            intent.setClass(this, cls);
            intent.putExtras(extras);
            startActivity(intent);
        }
    }

    protected void startActivityForResultWithExtras(Class cls, Bundle extras, int requestCode) {
        if (!PictureClickUtils.isFastClick()) {
            Intent intent = new Intent();
            intent.setClass(this, cls);
            intent.putExtras(extras);
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Audio takes its path from the result Intent; other types already have capturePath from the
     * capture methods. A media-scanner broadcast asks the system to index the new file, and a
     * missing mime type becomes "" so the startsWith checks below are safe. Video duration comes
     * from getVideoDuration on Android Q and later and from getFileDuration before that; images
     * get 0, and audio always uses getFileDuration with "audio/mpeg".
     */
    private void handleCaptureResult(Intent data) {
        List<PictureInfo> selectMedia = new ArrayList<>();
        if (config.mediaType == LongImageChecker.getTypeAudio()) {
            capturePath = getAudioPath(data);
        }
        File mediaFile = new File(capturePath);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mediaFile)));
        String mimeType = LongImageChecker.getMimeType(mediaFile);
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "";
        }
        boolean useAndroidQ = PictureVersionUtils.isAndroidQOrLater();
        if (config.mediaType != LongImageChecker.getTypeAudio()) {
            // Non-audio captures are handed to handleCapturedFile together with a destination path
            // that buildDestPath derives from the captured file's absolute path.
            handleCapturedFile(PictureFileUtils.buildDestPath(mediaFile.getAbsolutePath()), mediaFile);
        }
        PictureInfo pictureInfo = new PictureInfo();
        pictureInfo.setPath(capturePath);
        boolean isVideo = mimeType.startsWith("video");
        int duration = isVideo && useAndroidQ ? LongImageChecker.getVideoDuration(getApplicationContext(), capturePath) : (isVideo ? LongImageChecker.getFileDuration(capturePath) : 0);
        // the detected mime type is kept for the single-return path below
        String mediaMimeType;
        if (config.mediaType == LongImageChecker.getTypeAudio()) {
            duration = LongImageChecker.getFileDuration(capturePath);
            mediaMimeType = "audio/mpeg";
        } else {
            mediaMimeType = isVideo ? LongImageChecker.getVideoMimeType(capturePath) : LongImageChecker.getImageMimeType(capturePath);
        }
        pictureInfo.setMimeType(mediaMimeType);
        pictureInfo.setDuration(duration);
        pictureInfo.setMediaType(config.mediaType);
        // In single-return mode the capture is returned or cropped at once. Otherwise it goes to
        // the top of the grid and may be auto-selected.
        if (config.singleReturn) {
            addMediaResult(selectMedia, pictureInfo, mimeType);
        } else {
            mediaList.add(0, pictureInfo);
            if (pictureAdapter != null) {
                List<PictureInfo> selectedList = pictureAdapter.getSelectedList();
                // Auto-select needs room under maxSelectCount and a media type matching the first
                // selected item, or an empty selection. With a limit of 9 and 3 images picked, a
                // new photo is added but a new video is not. Single mode clears the old pick
                // first, so the capture replaces it.
                boolean merge = selectedList.size() < config.maxSelectCount;
                String existingFirstType = selectedList.size() > 0 ? selectedList.get(0).getMimeType() : "";
                merge = merge && (LongImageChecker.isSameMediaType(existingFirstType, pictureInfo.getMimeType()) || selectedList.size() == 0);
                if (merge && selectedList.size() < config.maxSelectCount) {
                    if (config.selectionMode == 1) {
                        clearSelectedItems();
                    }
                    selectedList.add(pictureInfo);
                    pictureAdapter.setSelectedList(selectedList);
                }
                // A full refresh is used because inserting at position 0 shifts every existing
                // position.
                pictureAdapter.notifyDataSetChanged();
            }
        }
        if (pictureAdapter != null) {
            updateFolderWithMedia(pictureInfo);
        }
        // Only non-audio captures go through getLastMediaId; removeMedia is called whenever it
        // returns something other than -1.
        if (config.mediaType != LongImageChecker.getTypeAudio()) {
            int lastMediaId = getLastMediaId(isVideo);
            if (lastMediaId != -1) {
                removeMedia(lastMediaId, isVideo);
            }
        }
    }

    /**
     * Empties the adapter's own selection list in place, so the adapter and any other holder of
     * that list see the change.
     */
    private void clearSelectedItems() {
        if (pictureAdapter != null) {
            List<PictureInfo> selectedList = pictureAdapter.getSelectedList();
            if (selectedList != null && selectedList.size() > 0) {
                selectedList.clear();
            }
        }
    }

    /**
     * Ensures a first folder exists, then finds or creates the folder for the capture's directory.
     * The first folder gets the capture as cover, points its images at mediaList, which already
     * holds the new item, and adds 1 to its count; the matched folder also adds 1 and gets the
     * item prepended. Any exception is printed and the folder list is left as far as it got.
     */
    private void updateFolderWithMedia(PictureInfo mediaItem) {
        try {
            ensureDefaultFolder(folderList);
            PictureFolder matchedFolder = findOrCreateFolder(mediaItem.getPath(), folderList);
            PictureFolder firstFolder = null;
            if (folderList.size() > 0) {
                firstFolder = folderList.get(0);
            }
            if (firstFolder != null && matchedFolder != null) {
                firstFolder.setFirstImagePath(mediaItem.getPath());
                firstFolder.setImages(mediaList);
                firstFolder.setImageCount(firstFolder.getImageCount() + 1);
                matchedFolder.setImageCount(matchedFolder.getImageCount() + 1);
                matchedFolder.getImages().add(0, mediaItem);
                matchedFolder.setFirstImagePath(capturePath);
                folderAdapter.updateData(folderList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only an empty list gets the default entry, named for audio or for the camera roll, with an
     * empty path and cover.
     */
    protected void ensureDefaultFolder(List<PictureFolder> folders) {
        if (folders.size() == 0) {
            PictureFolder defaultFolder = new PictureFolder();
            String folderName = config.mediaType == LongImageChecker.getTypeAudio() ? getString(R.string.picture_all_audio) : getString(R.string.picture_camera_roll);
            defaultFolder.setFolderName(folderName);
            defaultFolder.setFolderPath("");
            defaultFolder.setFirstImagePath("");
            folders.add(defaultFolder);
        }
    }

    /**
     * Matches only on the parent directory's name, not its full path: /sdcard/DCIM/Camera/a.jpg
     * matches any folder named "Camera". Without a match, a new folder for that directory is
     * appended to the end of the list.
     */
    protected PictureFolder findOrCreateFolder(String filePath, List<PictureFolder> folders) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        for (PictureFolder folder : folders) {
            if (folder.getFolderName().equals(parent.getName())) {
                return folder;
            }
        }
        PictureFolder newFolder = new PictureFolder();
        newFolder.setFolderName(parent.getName());
        newFolder.setFolderPath(parent.getAbsolutePath());
        newFolder.setFirstImagePath(filePath);
        folders.add(newFolder);
        return newFolder;
    }

    /**
     * When returnPathsOnly is set and the capture is an image, this method does nothing. Otherwise
     * images are sent to cropping when cropping is on and "original" is not ticked, in which case
     * the item is also shown at the top of the grid; everything else is returned at once.
     */
    private void addMediaResult(List<PictureInfo> selectList, PictureInfo media, String mimeType) {
        boolean isImage = mimeType.startsWith("image");
        if (!config.returnPathsOnly || !isImage) {
            boolean shouldCrop = config.enableCrop && isImage && !originalImageView.isSelected();
            if (shouldCrop) {
                selectList.add(media);
                startCrop(selectList);
                if (pictureAdapter != null) {
                    mediaList.add(0, media);
                    pictureAdapter.notifyDataSetChanged();
                }
            } else {
                selectList.add(media);
                returnResult(selectList);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 909, the capture code, is handled here; results for request code 0
        // from the preview screens are left to the superclass call above.
        if (resultCode == RESULT_OK) {
            if (requestCode == 909) {
                handleCaptureResult(data);
            }
        } else {
            // A cancelled result in single-return mode closes the selector rather than showing the
            // grid.
            if (resultCode == RESULT_CANCELED && config.singleReturn) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each view id is tested by its own if rather than else-if; the ids differ, so at most one
        // branch runs per click.
        if (v.getId() == R.id.hhsoft_iv_picture_top_back) {
            finish();
        }

        // The first selected item's mime type decides the path. Image results in paths-only mode
        // store the single path in resultPath when selectionMode is 1, or collect every path
        // otherwise; images go to cropping when it is on and "original" is off; anything else is
        // returned. An empty selection gives "", which is not an image, so returnResult receives
        // the empty list.
        if (v.getId() == R.id.hhsoft_tv_picture_top_sure) {
            List<PictureInfo> selectMedia = pictureAdapter.getSelectedList();
            PictureInfo firstMedia = selectMedia.size() > 0 ? selectMedia.get(0) : null;
            String mimeType = firstMedia != null ? firstMedia.getMimeType() : "";
            boolean isImage = mimeType.startsWith("image");
            if (config.returnPathsOnly && isImage) {
                if (config.selectionMode == 1) {
                    resultPath = firstMedia.getPath();
                } else {
                    ArrayList<String> pathList = new ArrayList();
                    for (PictureInfo media : selectMedia) {
                        pathList.add(media.getPath());
                    }
                }
            } else if (config.enableCrop && isImage && !originalImageView.isSelected()) {
                startCrop(selectMedia);
            } else {
                returnResult(selectMedia);
            }
        }

        if (v.getId() == R.id.hhsoft_tv_picture_folder_select) {
            Log.i("devlog", "onClick==" + folderListView.getVisibility());
            toggleFolderList();
        }

        // The original toggle is only a selected state on the icon; the crop checks in onClick and
        // addMediaResult read it back.
        if (v.getId() == R.id.hhsoft_ll_picture_original) {
            boolean selected = originalImageView.isSelected();
            originalImageView.setSelected(!selected);
        }

        // The previewer gets a snapshot copy of the selection as previewSelectList, alongside the
        // adapter's live selection list, with bottom_preview marking that it was opened from the
        // bottom bar.
        if (v.getId() == R.id.hhsoft_tv_picture_preview) {
            List<PictureInfo> selectedList = pictureAdapter.getSelectedList();
            List<PictureInfo> previewList = new ArrayList();
            for (PictureInfo media : selectedList) {
                previewList.add(media);
            }
            Bundle extras = new Bundle();
            extras.putSerializable("previewSelectList", (Serializable) previewList);
            extras.putSerializable("selectList", (Serializable) selectedList);
            extras.putBoolean("bottom_preview", true);
            startActivityForResultWithExtras(config.previewClass, extras, 0);
            overridePendingTransition(R.anim.a5, 0);
        }
    }

    /**
     * permissionRequestType records which request is being answered: 1 finishes setup, 2 resumes
     * the capture the user tapped.
     */
    @Override
    protected void onPermissionGranted() {
        super.onPermissionGranted();
        if (1 == permissionRequestType) {
            initViews();
        } else if (2 == permissionRequestType) {
            startCapture();
        }
    }

    @Override
    protected void onPermissionDenied(List<String> permissions) {
        super.onPermissionDenied(permissions);
        if (1 == permissionRequestType) {
            PermissionTipHelper.getInstance().showTip(getContext(), R.string.picture_jurisdiction);
            finish();
        } else if (2 == permissionRequestType) {
            PermissionTipHelper.getInstance().showTip(getContext(), R.string.picture_camera);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // closeActivity runs after the default back handling has started finishing the activity.
        closeActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (PictureEventManager.getInstance().isRegistered(this)) {
            PictureEventManager.getInstance().unregister(this);
        }
        // Releases the browse list that onMediaItemClick put into the cache for the previewer.
        PictureSelectionCache.getInstance().clear();
    }
}
