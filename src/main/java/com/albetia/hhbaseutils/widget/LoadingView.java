/*
 * Overlays a status panel on a page's content frame and switches it by HHLoadState. LOADING shows
 * the panel, starts its frame animation and asks the HHLoadViewImp to load; FAILED and NODATA show
 * the panel with state text and icon; SUCCESS builds the page content through initView,
 * setBaseView, initValues and initListeners when no base view exists yet, then removes the panel.
 * Text and icon come from setStateInfo, then the shared LoadViewInfoMap, then built-in resources,
 * and handlers from setStateClick replace the default click behaviour for FAILED and NODATA.
 */
package com.albetia.hhbaseutils.widget;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.constants.LoadViewInfoMap;
import com.albetia.hhbaseutils.imp.HHLoadViewImp;
import com.albetia.hhbaseutils.imp.HHPageBaseOper;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHLoadViewInfo;
import com.albetia.hhbaseutils.model.HHLoadViewStateRecord;

import java.util.HashMap;
import java.util.Map;

/**
 * 控制状态的切换,UI信息展示
 */
public class LoadingView {

    private View container;
    private ImageView loadingImage;
    private TextView messageView;
    private AnimationDrawable loadingAnimation;
    /**
     * Custom click handlers per state; setStateClick keeps LOADING and SUCCESS out of this map.
     */
    private Map<HHLoadState, HHLoadViewStateRecord> stateRecords = new HashMap<>();
    /**
     * Per-instance text and icon overrides, checked before the shared defaults.
     */
    private Map<HHLoadState, HHLoadViewInfo> stateInfos = new HashMap<>();
    private HHPageBaseOper page;
    private HHLoadViewImp loadViewImp;

    public LoadingView(HHPageBaseOper page, HHLoadViewImp loadViewImp) {
        this.page = page;
        this.loadViewImp = loadViewImp;
        // The panel is inflated once and reused; it is added to and removed from the page frame as
        // the state changes.
        container = View.inflate(page.getPageContext(), R.layout.hh_include_base_loadding, null);
        loadingImage = ViewFinder.findView(container, R.id.hh_img_loadding);
        messageView = ViewFinder.findView(container, R.id.hh_tv_loadding);
    }

    public void setState(HHLoadState loadState) {
        // Listeners are updated before the panel is shown, so a panel already on screen does not
        // keep the previous state's handler.
        updateClickListeners(loadState);
        switch (loadState) {
            case LOADING:
                showState(loadState);

                // Only an AnimationDrawable background is animated; start is posted to the image's
                // queue so it runs after the current UI work.
                if (loadingImage.getBackground() instanceof AnimationDrawable) {
                    loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
                    loadingImage.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingAnimation.start();
                        }
                    });
                }

                // The page's loader is called only after the panel and animation are set up.
                loadViewImp.onPageLoad();
                break;
            case FAILED:
            case NODATA:
                showState(loadState);
                break;
            case SUCCESS:
                // The content is built only when no base view exists yet; later successes just
                // remove the panel.
                if (page.getBaseView() == null) {
                    initLoadingView();
                }

                FrameLayout frameLayout = page.getBaseContainerLayout();
                // Removal is skipped when the panel was never added, for example when SUCCESS is
                // the first state set.
                int viewIndex = frameLayout.indexOfChild(container);
                if (viewIndex != -1) {
                    frameLayout.removeViewAt(viewIndex);
                }
                stopLoadingAnimation();
                break;
        }
    }


    /**
     * 设置文字和图标
     */
    public void setStateInfo(HHLoadState loadState, int drawableID, String msgInfo) {
        // An existing entry is updated in place rather than replaced.
        HHLoadViewInfo loadViewInfo = stateInfos.get(loadState);
        if (loadViewInfo == null) {
            HHLoadViewInfo viewInfo = new HHLoadViewInfo(msgInfo, drawableID);
            stateInfos.put(loadState, viewInfo);
        } else {
            loadViewInfo.setDrawableID(drawableID);
            loadViewInfo.setMsgInfo(msgInfo);
        }
    }


    /**
     * LOADING and SUCCESS clear both listeners; FAILED and NODATA use a record from setStateClick
     * when one exists, otherwise FAILED retries on a tap on the panel or icon and NODATA is not
     * clickable.
     */
    private void updateClickListeners(HHLoadState loadState) {
        switch (loadState) {
            case LOADING:
            case SUCCESS:
                container.setOnClickListener(null);
                loadingImage.setOnClickListener(null);
                break;
            case FAILED:
                if (applyStateRecordClick(loadState)) {
                    return;
                }
                RetryClickListener retryClickListener = new RetryClickListener();
                container.setOnClickListener(retryClickListener);
                loadingImage.setOnClickListener(retryClickListener);
                break;
            case NODATA:
                if (applyStateRecordClick(loadState)) {
                    return;
                } else {
                    loadingImage.setOnClickListener(null);
                    container.setOnClickListener(null);
                }
                break;

            default:
        }
    }

    /**
     * Retrying re-enters setState(LOADING), which shows the panel again and calls onPageLoad.
     */
    private class RetryClickListener implements View.OnClickListener {

        public RetryClickListener() {
        }

        @Override
        public void onClick(View v) {
            setState(HHLoadState.LOADING);
        }
    }

    /**
     * With justImageView only the icon gets the listener; otherwise the whole panel gets it and
     * the icon's listener is cleared. Returns false when no record exists for the state.
     */
    private boolean applyStateRecordClick(HHLoadState loadState) {
        if (stateRecords != null && stateRecords.get(loadState) != null) {
            HHLoadViewStateRecord loadingRecord = stateRecords.get(loadState);
            if (loadingRecord.isJustImageView()) {
                loadingImage.setOnClickListener(loadingRecord.getOnClickListener());
                container.setOnClickListener(null);
            } else {
                loadingImage.setOnClickListener(null);
                container.setOnClickListener(loadingRecord.getOnClickListener());
            }
            return true;
        }
        return false;
    }

    /**
     * Stops only a running animation; null means no LOADING state has found an AnimationDrawable
     * yet.
     */
    private void stopLoadingAnimation() {
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
    }

    /**
     * Ignored for LOADING and SUCCESS, whose listeners are always cleared; the record takes effect
     * the next time that state is set.
     */
    public void setStateClick(HHLoadState loadState, View.OnClickListener clickListener, boolean justImageView) {
        if (loadState == HHLoadState.LOADING || loadState == HHLoadState.SUCCESS) {
            return;
        }
        HHLoadViewStateRecord record = stateRecords.get(loadState);
        if (record == null) {
            HHLoadViewStateRecord viewStateRecord = new HHLoadViewStateRecord(clickListener, justImageView);
            stateRecords.put(loadState, viewStateRecord);
        } else {
            record.setJustImageView(justImageView);
            record.setOnClickListener(clickListener);
        }
    }

    /**
     * The new view is attached through setBaseView before initValues and initListeners run.
     */
    private void initLoadingView() {
        View view = page.initView();
        page.setBaseView(view);
        page.initValues();
        page.initListeners();
        stopLoadingAnimation();
    }

    /**
     * Example: FAILED with no override from setStateInfo or LoadViewInfoMap shows
     * hhsoft_loading_state_error with the hh_load_failed text. The panel is appended above the
     * base view only when it is not already in the frame.
     */
    private void showState(HHLoadState loadState) {
        stopLoadingAnimation();
        HHLoadViewInfo customInfo = stateInfos.get(loadState);
        int drawableID;
        String msgInfo;
        if (customInfo == null) {
            HHLoadViewInfo defaultViewInfo = LoadViewInfoMap.loadViewInfos.get(loadState);
            if (defaultViewInfo == null) {
                switch (loadState) {
                    case LOADING:
                        drawableID = R.drawable.hh_loadding_anim;
                        msgInfo = getResString(R.string.hh_loading);
                        break;
                    case FAILED:
                        drawableID = R.drawable.hhsoft_loading_state_error;
                        msgInfo = getResString(R.string.hh_load_failed);
                        break;
                    case NODATA:
                        drawableID = R.drawable.hh_loadding_no_data;
                        msgInfo = getResString(R.string.hh_no_data);
                        break;
                    default:
                        drawableID = 0;
                        msgInfo = "";
                }
            } else {
                drawableID = defaultViewInfo.getDrawableID();
                msgInfo = defaultViewInfo.getMsgInfo();
            }
        } else {
            drawableID = customInfo.getDrawableID();
            msgInfo = customInfo.getMsgInfo();
        }

        // A drawableID of 0, from the default branch, clears the image background.
        loadingImage.setBackgroundResource(drawableID);
        messageView.setText(msgInfo);

        FrameLayout container = page.getBaseContainerLayout();
        int index = container.indexOfChild(this.container);
        if (index == -1) {
            page.addViewToContainer(this.container);
        }
    }

    private String getResString(int resId) {
        return page.getPageContext().getString(resId);
    }


}
