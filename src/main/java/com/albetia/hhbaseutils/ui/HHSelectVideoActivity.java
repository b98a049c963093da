/*
 * Shows the device's videos in a three-column grid and returns the ones the user picks. The list
 * is read on a background thread, grouped by directory into photoTypeMap, and handed over through
 * handler message 0, which builds the grid adapter and marks the page loaded. A panel lists the
 * directories; picking one swaps the grid to that directory's videos. A tap on a grid item does
 * one of three things: starts recording through the camera entry, returns a single video at once,
 * or toggles the item up to the configured maximum. returnSelected sends selectPhotoModes back as
 * the result and closes the page.
 */
package com.albetia.hhbaseutils.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.adapter.PhotoGridAdapter;
import com.albetia.hhbaseutils.adapter.PhotoTypeAdapter;
import com.albetia.hhbaseutils.animation.PanelAnimation;
import com.albetia.hhbaseutils.anim.SimpleAnimationListener;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.imp.OnItemClickListener;
import com.albetia.hhbaseutils.model.HHGridItemDecoration;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHSelectPhotoHolder;
import com.albetia.hhbaseutils.model.HHSelectPhotoTypeModel;
import com.albetia.hhbaseutils.model.HHSystemPhotoModel;
import com.albetia.hhbaseutils.MediaFileUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.widget.DefaultTopView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：选择视频
 */
public class HHSelectVideoActivity extends BaseLoadActivity implements OnItemClickListener {
    //确定按钮的文字颜色，默认使用白色
    private int surColor = -1;
    //选择图片的数量，默认为1
    private int selsctCount = 1;
    //摄像头保存路径
    private String cameraPath = "";
    //选择的图片列表
    private ArrayList<HHSystemPhotoModel> selectPhotoModes = new ArrayList<>();
    //图片列表
    private List<HHSystemPhotoModel> photoModels;
    //图片类型列表
    private Map<String, List<HHSystemPhotoModel>> photoTypeMap = new HashMap<>();
    //顶部导航栏确定按钮
    private TextView sureView;
    //全部图片布局
    private RecyclerView photoView;
    //通过类型选择图片的listView
    private ListView photoTypeView;
    //点击显示筛选列表
    private TextView typeNameView;
    //类型选择布局
    private RelativeLayout typeLayout;
    //适配器
    private PhotoGridAdapter adapter;
    //需要的读写权限
    protected String[] needPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
    };

    /**
     * Starts the background load; nothing is loaded during creation, since initOnCreate returns
     * false.
     */
    @Override
    public void onPageLoad() {
        loadVideoList();
    }

    @Override
    public View initView() {
        // Reuses the photo picker layout; the grid gets its layout manager and adapter only later,
        // in processHandlerMsg.
        View view = View.inflate(getPageContext(), R.layout.hh_activity_select_photo, null);
        photoView = (RecyclerView) ViewFinder.findView(view, R.id.hh_rv_select_photo);
        photoView.setHasFixedSize(true);
        photoView.addItemDecoration(new HHGridItemDecoration(getPageContext()));
        typeNameView = (TextView) ViewFinder.findView(view, R.id.hh_tv_select_photo_name);
        typeLayout = (RelativeLayout) ViewFinder.findView(view, R.id.hh_rl_select_photo_type);
        photoTypeView = (ListView) ViewFinder.findView(view, R.id.hh_lv_photo_type);
        return view;
    }

    @Override
    public void initValues() {
        selsctCount = getIntent().getIntExtra("flag_select_count", 1);
        // flag_sure_color is used as a colour resource id, not a colour value; -1 keeps the white
        // default.
        surColor = getIntent().getIntExtra("flag_sure_color", -1);
        //防止传错数值，如果传0则转为1
        if (selsctCount < 1) {
            selsctCount = 1;
        }
        DefaultTopView topView = (DefaultTopView) getTopManager().getTopViewManager();
        setPageTitle(R.string.hh_select_video);
        sureView = topView.getMoreView();
        // Only multi-select sets up the confirm button; with a count of 1 a tap returns straight
        // away, so the button gets no text or listener.
        if (selsctCount != 1) {
            //如果是多选，创建右侧的确定按钮
            if (surColor == -1) {
                sureView.setTextColor(getResources().getColorStateList(R.color.white));
            } else {
                sureView.setTextColor(getResources().getColorStateList(surColor));
            }
            // The label shows the selected and maximum counts, e.g. 0 and 9 when nine videos may
            // be picked; onItemClicked rewrites it after each toggle.
            sureView.setText(String.format(getString(R.string.hh_select_photo_info), selectPhotoModes.size(), selsctCount));
            onConfirmViewCreated(sureView);
            sureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnSelected();
                }
            });
        }
        photoTypeView.setAdapter(new PhotoTypeAdapter(this, photoTypeMap, photoModels));
        typeLayout.setVisibility(View.INVISIBLE);
        // Starts disabled in both modes; onItemClicked enables it once at least one video is
        // selected.
        sureView.setEnabled(false);
        topView.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        //判断是否有读写权限
        boolean isHas = checkPermission(needPermissions);
        if (!isHas) {
            //没有权限进行申请
            String message = getString(R.string.permission_read_and_write_tip);
            requestPermission(message, needPermissions);
        }
    }

    @Override
    public void onBackPressed() {
        // While the directory panel is shown, back closes the panel instead of the page.
        if (typeLayout.getVisibility() == View.VISIBLE) {
            hideTypeList();
        } else {
            finish();
        }
    }

    @Override
    public void initListeners() {
        //筛选按钮点击事件，点击后筛选视频文件夹列表出现
        typeNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel's visibility is the open/closed flag: showTypeList makes it VISIBLE at
                // once, and hideTypeList makes it INVISIBLE only when its animation ends.
                if (typeLayout.getVisibility() == View.INVISIBLE) {
                    showTypeList();
                } else {
                    hideTypeList();
                }
            }
        });

        //筛选视频背景点击事件，点击后返回上一层
        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTypeList();
            }
        });

        //所在文件夹点击选择事件，点击后视频显示对应文件夹下的视频
        photoTypeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhotoTypeAdapter adapter = (PhotoTypeAdapter) photoTypeView.getAdapter();
                adapter.selectItem(position);
                // The chosen directory's own list replaces the grid and the selection limit
                // carries over. The camera entry is added to photoModels after grouping, so it is
                // in no photoTypeMap list.
                HHSelectVideoActivity.this.adapter = new PhotoGridAdapter(getPageContext(), adapter.getItems().get(position).getPhotoList(), selsctCount);
                photoView.setAdapter(HHSelectVideoActivity.this.adapter);
                HHSelectVideoActivity.this.adapter.setOnItemClickListener(HHSelectVideoActivity.this);
                hideTypeList();
            }
        });
    }

    /**
     * 显示类型列表
     */
    private void showTypeList() {
        //先设置标题禁用，防止快速点击
        typeNameView.setEnabled(false);
        // Made visible before the animation starts, so the list is on screen while it animates in.
        typeLayout.setVisibility(View.VISIBLE);
        //动画显示列表
        PanelAnimation show = new PanelAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        show.setDuration(200);
        show.setFillAfter(true);
        show.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                // Re-enables the toggle only once the panel is fully shown, so a second tap cannot
                // start hiding it mid-animation.
                typeNameView.setEnabled(true);
            }
        });
        PanelAnimation.ProgressListener progressListener = new PanelAnimation.ProgressListener() {
            @Override
            public void onProgress(float t) {
                //透明度渐变
                Drawable drawable = typeLayout.getBackground();
                if (drawable != null) {
                    // Background alpha rises with progress t: t = 0 gives 25, t = 0.5 gives 140, t
                    // = 1 gives 255.
                    int alpha = (int) (t * 230.0f + 25.0f);
                    drawable.setAlpha(alpha);
                }
            }
        };
        show.setListener(progressListener);
        photoTypeView.startAnimation(show);
    }

    /**
     * 隐藏类型列表
     */
    private void hideTypeList() {
        // Disabling the panel stops its background click from starting a second hide while this
        // one runs; onAnimationEnd re-enables it.
        typeLayout.setEnabled(false);
        PanelAnimation hide = new PanelAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        hide.setDuration(200);
        // setFillAfter keeps the last animation frame after the animation ends.
        hide.setFillAfter(true);
        //动画隐藏列表
        PanelAnimation.ProgressListener progressListener = new PanelAnimation.ProgressListener() {
            @Override
            public void onProgress(float t) {
                //动画的同时渐变隐藏
                Drawable drawable = typeLayout.getBackground();
                if (drawable != null) {
                    // Mirror of the show fade: t = 0 gives 230 and t = 1 gives 0, so the
                    // background ends fully transparent.
                    int alpha = 255 - (int) (t * 230.0f + 25.0f);
                    drawable.setAlpha(alpha);
                }
            }
        };
        hide.setListener(progressListener);
        hide.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                // Only now does the panel count as closed for onBackPressed and the title toggle.
                typeLayout.setVisibility(View.INVISIBLE);
                typeLayout.setEnabled(true);
            }
        });
        photoTypeView.startAnimation(hide);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Message 0 is the one loadVideoList sends after photoModels and photoTypeMap are filled.
        if (msg.what == 0) {
            //成功，创建适配器，使用网格布局，期望为3列
            changeLoadState(HHLoadState.SUCCESS);
            // This adapter over the full list, camera entry included, is the one onItemClicked
            // reads items from until a directory is picked.
            adapter = new PhotoGridAdapter(getPageContext(), photoModels, selsctCount);
            GridLayoutManager manager = new GridLayoutManager(HHSelectVideoActivity.this, 3);
            photoView.setLayoutManager(manager);
            photoView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        }
    }

    /**
     * 加载视频列表，因为数据量可能较大，所以采用异步加载
     */
    private void loadVideoList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread; loadLocalMedia may be overridden to supply another
                // list.
                photoModels = loadLocalMedia();
                if (photoModels != null) {
                    for (HHSystemPhotoModel model : photoModels) {
                        // Groups by directory name: two videos in one directory and one in another
                        // give two keys, with lists of 2 and 1. A list is created the first time
                        // its name is seen.
                        List<HHSystemPhotoModel> list = photoTypeMap.get(model.getDirName());
                        if (list == null) {
                            list = new ArrayList<>();
                            photoTypeMap.put(model.getDirName(), list);
                        }
                        list.add(model);
                    }
                }
                //通过常量添加第一张图片为照相机
                HHSystemPhotoModel model = new HHSystemPhotoModel();
                // The marker path "albetia_camera" at index 0 is what onItemClicked checks to start
                // recording instead of selecting. The add runs even when loadLocalMedia returned
                // null.
                model.setFilePath("albetia_camera");
                // Subclasses can return false to leave the marker out; index 0 is then an ordinary
                // video.
                if (showCameraEntry()) {
                    photoModels.add(0, model);
                }
                // The grid is built on the handler side, not on this thread.
                sendHandlerMessage(0);
            }
        }).start();
    }

    /**
     * 当点击某张图片时回调，若照片正在被选择，则点击后变为正被选择（点击第一次选择，再点击一次取消选择），若已经达到最大数量，则弹出提示
     *
     * @param holder holder
     * @param i      index
     */
    @Override
    public void onItemClicked(HHSelectPhotoHolder holder, int i) {
        // Index i refers to whichever adapter is current, either the full list or a directory's
        // list.
        HHSystemPhotoModel model = adapter.getPhotos().get(i);
        if (i == 0 && model.getFilePath().equals("albetia_camera")) {
            //第一张图片是照相机，开启照相机
            // The result comes back to onActivityResult with request code 1003, and cameraPath is
            // read there.
            cameraPath = openCamera();
        } else {
            // Single-select adds the tapped video and returns at once, without showing a
            // checkmark.
            if (selsctCount == 1) {
                //单选处理
                selectPhotoModes.add(model);
                returnSelected();
            } else {
                if (model.isSelect()) {
                    //正在被选择，点击后变为取消正在被选择
                    selectPhotoModes.remove(model);
                    model.setSelect(!model.isSelect());
                    holder.boxImageView.setImageResource(R.drawable.hh_select_photo);
                    if (selectPhotoModes.size() == 0) {
                        //当没有图片被选择时，禁用确定按钮
                        sureView.setEnabled(false);
                    }
                } else {
                    //已被选中数量是否小于设定数量，大于则提示，小于则正在被选择
                    if (selectPhotoModes.size() < selsctCount) {
                        model.setSelect(!model.isSelect());
                        selectPhotoModes.add(model);
                        holder.boxImageView.setImageResource(R.drawable.hh_select_photo_se);
                        sureView.setEnabled(true);
                    } else {
                        // With 3 of 3 already selected, tapping a fourth shows this toast and
                        // changes nothing.
                        MessageHelper.getInstance().showToast(getPageContext(), String.format(getString(R.string.hh_select_photo_max), String.valueOf(selsctCount)));
                    }
                }
                //更新按钮文字
                sureView.setText(String.format(getString(R.string.hh_select_photo_info), selectPhotoModes.size(), selsctCount));
            }
        }
    }

    /**
     * 在这里处理录像后的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1003) {
            // A recorded video replaces any videos picked before recording; it is returned alone,
            // with its duration read from the file.
            selectPhotoModes.clear();
            HHSystemPhotoModel model = new HHSystemPhotoModel();
            model.setFilePath(cameraPath);
            model.setDuration(SystemUtils.getVideoDuration(cameraPath));
            selectPhotoModes.add(model);
            returnSelected();
        }
    }

    /**
     * 点击确定后返回选择的视频
     */
    protected void returnSelected() {
        //选择的文件列表
        Intent intent = new Intent();
        // The list goes in as a Serializable extra, since ArrayList is Serializable, so the caller
        // reads it with getSerializableExtra rather than as a string list.
        intent.putExtra("flag_result", selectPhotoModes);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected void permissionsGranted() {
        super.permissionsGranted();
    }

    @Override
    protected void permissionsDenied(List<String> deniedList) {
        // Denial shows a dialog whose button dismisses the dialog and then finishes the page.
        super.permissionsDenied(deniedList);
        String message = getString(R.string.permission_apply_read_and_write_tip);
        showPermissionsDeniedDialog(message, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * 读取本地的视频，在子线程中调用
     */
    protected List<HHSystemPhotoModel> loadLocalMedia() {
        // Called from the loading thread, so overrides must not touch views.
        return SystemUtils.getLocalVideos(getPageContext());
    }

    /**
     * 列表第一个位置是否放相机入口
     */
    protected boolean showCameraEntry() {
        return true;
    }

    /**
     * 打开相机录像
     *
     * @return 录像保存的路径
     */
    protected String openCamera() {
        // The file path is created before recording starts, and onItemClicked stores it in
        // cameraPath for use when the result arrives.
        String path = MediaFileUtils.createVideoFile();
        SystemUtils.recordVideo(this, path);
        return path;
    }

    /**
     * 已经选择的列表
     */
    protected ArrayList<HHSystemPhotoModel> getSelectedModels() {
        // Returns the live list, so changes made by the caller change what returnSelected sends.
        return selectPhotoModes;
    }

    /**
     * 当确定按钮创建完成后
     *
     * @param v v
     */
    protected void onConfirmViewCreated(TextView v) {
    }

    /**
     * 创建页面的时候不加载数据
     *
     * @return boolean
     */
    @Override
    public boolean initOnCreate() {
        // False makes BaseLoadActivity show the loading state as the page is created.
        return false;
    }


}
