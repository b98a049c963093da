/*
 * Shows the user's live-matrix authorisation: an image, a daily URL that can be copied, and a live
 * URL that opens a help page. Loading takes two requests in sequence. onPageLoad fetches the
 * Base64 image text, then always calls loadAuthInfo, which fetches the other details. It stores
 * the image text in the same BankAccount object and marks the page SUCCESS only if that second
 * request returns code 100. initValues then moves the top bar into the page layout, sets the title
 * from the branch value and fills the views. The save button decodes the stored Base64 text on a
 * worker thread and writes the bytes to a file.
 */
package com.zenvirix.module.user.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.BuyerApi;
import com.zenvirix.ddm.util.FileUtils;
import com.zenvirix.module.user.withdraw.BankAccount;

import java.io.FileOutputStream;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.UsingHelpActivity;
import merry.koreashopbuyer.util.UserPrefs;

/**
 * 直播权限
 */
public class LiveAuthActivity extends BaseLoadActivity {

    /**
     * Filled by loadAuthInfo. Its card-number field is overwritten with the Base64 image text, its
     * bank name is shown and copied as the daily URL, and its card holder is used as the live URL.
     */
    private BankAccount authInfo;
    private TextView dailyNewUrlView, copyView, liveUrlView;
    private ImageView authImageView;
    private boolean statusBarVisible = false;
    /**
     * Stays empty unless the image request returns code 100. Whatever it holds is passed on to
     * loadAuthInfo.
     */
    private String authImageData = "";
    private View statusBarView;
    private LinearLayout topLayout;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.live_matrix_auth);
        return false;
    }

    @Override
    public void onPageLoad() {
        BuyerApi.getTbMatrixAuthImg(UserPrefs.getUserId(getPageContext()), call -> {
            addRequestCallToMap("getTBMatrixAuthImgInfo", call);
        }, (call, result) -> {
            // Code 100 carries the image text, and 101 is treated as no data. Every branch,
            // including the error callback, still calls loadAuthInfo, so the details request runs
            // whatever this request returned.
            if (100 == result.code) {
                authImageData = (String) result.data;
                Log.i("devlog", "bates==" + authImageData);
                loadAuthInfo(authImageData);
            } else if (101 == result.code) {
                changeLoadState(HHLoadState.NODATA);
                loadAuthInfo(authImageData);
            } else {
                changeLoadState(HHLoadState.FAILED);
                loadAuthInfo(authImageData);
            }
        }, (call, error) -> {
            changeLoadState(HHLoadState.FAILED);
            loadAuthInfo(authImageData);
        });
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_live_auth, null);
        authImageView = getViewByID(view, R.id.iv_auth_img);
        statusBarView = getViewByID(view, R.id.view_status_bar);
        topLayout = getViewByID(view, R.id.ll_top_view);
        dailyNewUrlView = getViewByID(view, R.id.tv_auth_daily_new_url);
        copyView = getViewByID(view, R.id.tv_auth_copy);
        liveUrlView = getViewByID(view, R.id.tv_auth_live_url);
        return view;
    }

    @Override
    public void initValues() {
        // The top bar gets a black back arrow, a save icon on its "more" button, black title text
        // and a transparent background.
        DefaultTopView topView = (DefaultTopView) getTopManager().getTopViewManager();
        topView.getBackView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.base_back_black, 0, 0, 0);
        topView.getMoreView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.main_live_save, 0, 0, 0);
        topView.getMoreView().setOnClickListener(v -> onSaveClick(v));
        topView.getTitleView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
        topView.getTopView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.transparent));
        // Branch "1" selects the gold title and "2" the silver one. Any other value, including
        // null, falls through to copper.
        setPageTitle("1".equals(authInfo.getBranch()) ? getString(R.string.live_matrix_auth_gold) :
                "2".equals(authInfo.getBranch()) ? getString(R.string.live_matrix_auth_silver) :
                        getString(R.string.live_matrix_auth_copper));
        // The bar is taken out of the base top area, whose padding is cleared, and placed in this
        // page's own top layout.
        getBaseTopLayout().removeAllViews();
        getBaseTopLayout().setPadding(0, 0, 0, 0);
        topLayout.addView(topView.getTopView());
        if (statusBarVisible) {
            statusBarView.setVisibility(View.VISIBLE);
            // Sizes the spacer to the system status-bar height.
            statusBarView.getLayoutParams().height = ScreenUtils.getStatusBarHeight(getPageContext());
        }
        // Sizes the image to the screen width minus 20dp. On a 1080px-wide screen at density 3.0
        // that gives 1080 − 60 = 1020px.
        authImageView.getLayoutParams().height = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 20.0F);
        authImageView.setImageBitmap(decodeBase64Bitmap(authInfo.getCardNumber()));
        dailyNewUrlView.setText(authInfo.getBankName());
        liveUrlView.setText(authInfo.getCardHolder());
    }

    private void onSaveClick(View view) {
        // Saves the Base64 image text that loadAuthInfo put into the card-number field.
        final String bitmapData = authInfo.getCardNumber();
        saveImage(bitmapData);
    }

    @Override
    public void initListeners() {
        copyView.setOnClickListener(v -> onCopyClick(v));
        liveUrlView.setOnClickListener(v -> onHelpClick(v));
    }

    private void onCopyClick(View view) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the daily URL text to the clipboard as plain text with no label.
        cmb.setPrimaryClip(ClipData.newPlainText(null, authInfo.getBankName()));
        MessageHelper.getInstance().showToast(getPageContext(), R.string.copy_su);
    }

    private void onHelpClick(View view) {
        // Opens the help screen with the live_teaser title and the live URL as its "url" extra.
        Intent intent = new Intent(getPageContext(), UsingHelpActivity.class);
        intent.putExtra("title", getString(R.string.live_teaser));
        intent.putExtra("url", authInfo.getCardHolder());
        startActivity(intent);
    }

    public static Bitmap decodeBase64Bitmap(String base64Data) {
        // Base64.decode throws IllegalArgumentException on malformed input.
        // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image, and
        // setImageBitmap then shows no bitmap.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

    }

    private void saveImage(final String bitmapData) {
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.downloading, false);
        // Decoding and file writing run off the main thread. The result is posted back with
        // runOnUiThread because the dialog and toasts must be updated on the UI thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String imagePath = FileUtils.getImageSavePath();
                boolean isSuccess = false;
                // The decoded bytes are written unchanged, so the file's format is that of the
                // encoded image.
                byte[] data = Base64.decode(bitmapData,
                        Base64.DEFAULT);
                try {
                    FileOutputStream output = new FileOutputStream(imagePath);
                    output.write(data);
                    output.close();
                    isSuccess = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String msg = getString(R.string.down_finish_save_to) + imagePath;
                // Copied into an effectively final local so the lambda can capture it.
                boolean finalIsSuccess = isSuccess;
                runOnUiThread(() -> showSaveResult(finalIsSuccess, msg, imagePath));
            }

            private void showSaveResult(boolean isSuccess, String msg, String path) {
                MessageHelper.getInstance().dismissDialog();
                // On success the path is also passed to SystemUtils.scanFile; on failure only the
                // generic failure toast is shown.
                if (isSuccess) {
                    MessageHelper.getInstance().showToast(getPageContext(), msg);
                    SystemUtils.scanFile(LiveAuthActivity.this, path);
                } else {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.down_image_failed);
                }
            }

        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }

    private void loadAuthInfo(String authImageData) {
        BuyerApi.getTbMatrixAuthInfo(UserPrefs.getUserId(getPageContext()), call -> addRequestCallToMap("getTBMatrixAuthInfo", call),
                (call, result) -> {
                    if (100 == result.code) {
                        authInfo = (BankAccount) result.data;
                        // Stores the image text from the first request on the freshly received
                        // object before the page is marked loaded.
                        authInfo.setCardNumber(authImageData);
                        changeLoadState(HHLoadState.SUCCESS);
                    } else {
                        changeLoadState(HHLoadState.FAILED);
                    }
                }, (call, error) -> {
                    changeLoadState(HHLoadState.FAILED);
                });
    }
}
