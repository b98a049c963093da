/*
 * Shows a full-screen, swipeable gallery of the images held by BrowerBaseActivity and saves the
 * current one on request. The page title and the save button follow currentPosition, which is read
 * from the intent and then updated in onPageSelected. In open mode 1, saving goes through account
 * checks and a one-item popup; in any other mode the save button downloads at once. Downloading
 * runs on a worker thread that reports back through handler message 2 (success) or 3 (failure).
 * processHandlerMsg then closes the progress dialog and shows a toast.
 */
package merry.koreashopbuyer.brower.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.FileDownloader;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.model.HHFabActionModel;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.util.FileUtils;
import com.zenvirix.hhsoftsdkkit.popup.ActionPopupWindow;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.LoginActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.activity.basic.BasicUserAccountPackageInfoActivity;
import merry.koreashopbuyer.brower.model.BrowsableImage;
import merry.koreashopbuyer.imp.OnOptionDialogClickListener;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.UserPrefs;

/**
 * 大图浏览
 */
@SuppressWarnings("deprecation")
public class BrowerImageActivity extends BrowerBaseActivity implements ViewPager.OnPageChangeListener {
    private TextView saveButton;

    /**
     * Both come from the intent; currentPosition is the zero-based index of the page on screen and
     * picks the image to save.
     */
    private int imageCount = 0, currentPosition = 0;//图片数量

    /**
     * Read from the "flag_mark" extra, default 0; only the value 1 sends the save button through
     * checkAndSave.
     */
    private int openMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before any content view is set, so the window
        // setup comes ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initValues() {
        // Intent values are read before super.initValues runs, so the title and currentPosition
        // are already set by then.
        readIntentArgs();
        super.initValues();
        openMode = getIntent().getIntExtra("flag_mark", 0);
        DefaultTopView mTopView;
        mTopView = (DefaultTopView) getTopManager().getTopViewManager();
        mTopView.setBackgroundRes(R.color.main_top_bg);
        mTopView.getBackView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back, 0, 0, 0);
        mTopView.getTitleView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        mTopView.setLineHeight(0);
        // The top bar is taken out of the top layout and added to the content container, with its
        // divider line set to zero height.
        getBaseTopLayout().removeAllViews();
        getBaseContainerLayout().addView(mTopView.getRootView());
        saveButton = mTopView.getMoreView();
        saveButton.setText(R.string.save);
        saveButton.setTextColor(Color.WHITE);
        saveButton.setTextSize(14);
        int padding = DensityUtils.dip2px(getPageContext(), 10);
        saveButton.setPadding(padding, padding, padding, padding);
        mTopView.getMoreContainer().setOnClickListener(this);
        // Mode 1 checks the account before offering to save; any other mode downloads the current
        // big image directly and skips empty URLs.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == openMode) {
                    checkAndSave();
                } else {
                    String imgUrl = getImageList().get(currentPosition).bigImage();
                    if (!TextUtils.isEmpty(imgUrl)) {
                        downloadImage(imgUrl);
                    }
                }
            }
        });
        // Videos (type "2") hide the save button; INVISIBLE keeps its space, so the bar layout
        // does not shift.
        BrowsableImage image = getImageList().get(currentPosition);
        if ("2".equals(image.imageType())) {
            saveButton.setVisibility(View.INVISIBLE);
        } else {
            saveButton.setVisibility(View.VISIBLE);
        }
    }

    private void checkAndSave() {
        // A user id of "-1" shows the invalid-user dialog and "0" opens the login screen; any
        // other id may save only when the payment flag is "1", otherwise the VIP-expired dialog
        // offers the package page.
        String userId = UserPrefs.getUserIdOrZero(getPageContext());
        if ("-1".equals(userId)) {
            DialogUtils.showInvalidUserDialog(getPageContext());
        } else if ("0".equals(userId)) {
            startActivity(new Intent(getPageContext(), LoginActivity.class));
        } else if ("1".equals(UserPrefs.getIsPaymentOrZero(getPageContext()))) {
            List<String> list = new ArrayList<>();
            list.add(getString(R.string.save));

            // The popup's index is not used: saveCurrentImage always saves the image at
            // currentPosition.
            ActionPopupWindow popupWindow = new ActionPopupWindow(getPageContext(), list, position -> saveCurrentImage(position));
            popupWindow.showAtLocation(getBaseParentLayout(), Gravity.BOTTOM, 0, 0);
        } else {
            showVipExpiredDialog();
        }
    }

    private void saveCurrentImage(int position) {
        String imgUrl = getImageList().get(currentPosition).bigImage();
        if (!TextUtils.isEmpty(imgUrl)) {
            downloadImage(imgUrl);
        }
    }

    private void showVipExpiredDialog() {
        // The first listener opens the account package page; the second only closes the dialog.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.vip_expired_hint),
                new OnOptionDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        Intent intent = new Intent(getPageContext(),
                                BasicUserAccountPackageInfoActivity.class);
                        startActivity(intent);
                    }
                }, new OnOptionDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                }, true);
    }

    /**
     * 读取各个参数
     */
    private void readIntentArgs() {
        imageCount = getIntent().getIntExtra("flag_image_length", 1);
        currentPosition = getIntent().getIntExtra("flag_image_position", 1);
        // The title shows a one-based position; for example, position 0 of 5 passes "1" and "5" as
        // the format arguments.
        setPageTitle(String.format(getString(R.string.selection_img), (currentPosition + 1) + "", imageCount + ""));
    }

    private void downloadImage(final String uri) {
        // This non-cancelable progress dialog stays up until processHandlerMsg dismisses it.
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.downloading, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; the result goes back through the handler, and on
                // success the save path is passed to SystemUtils.scanFile.
                String path = FileUtils.getSaveDir();
                Message msg = getNewHandlerMessage();
                boolean isSuc = FileDownloader.download(uri, path);
                // The message text is built in both cases but only shown on success.
                String context = getString(R.string.down_finish_save_to) + path;
                if (isSuc) {
                    msg.what = 2;
                    SystemUtils.scanFile((Context) BrowerImageActivity.this, path);
                } else {
                    msg.what = 3;
                }
                msg.obj = context;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    @Override
    public void initListeners() {
        // Page changes drive currentPosition, the title and the save button.
        getViewPager().setOnPageChangeListener(this);
    }

    @Override
    public void onTopItemClick(int id) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeping currentPosition in step here is what makes saving act on the visible page.
        currentPosition = position;
        setPageTitle(String.format(getString(R.string.selection_img), (position + 1) + "", imageCount + ""));
        BrowsableImage image = getImageList().get(currentPosition);
        if ("2".equals(image.imageType())) {
            saveButton.setVisibility(View.INVISIBLE);
        } else {
            saveButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected List<HHFabActionModel> getFabActionModels() {
        return null;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The dialog is dismissed for every message, before a toast is chosen by msg.what.
        super.processHandlerMsg(msg);
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            case 2:
                MessageHelper.getInstance().showToast(getPageContext(), msg.obj + "");
                break;
            case 3:
                MessageHelper.getInstance().showToast(getPageContext(), R.string.down_image_failed);
                break;
        }
    }
}
