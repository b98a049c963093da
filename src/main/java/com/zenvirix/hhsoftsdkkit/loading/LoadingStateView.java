/*
 * Shows a full-size overlay inside a FrameLayout container for the loading, failed and no-data
 * states, and removes it on success. setState drives everything. It first rebinds click listeners
 * from the registered per-state actions. Then showState fills the icon and text from a per-state
 * config or built-in resources and attaches the overlay; LOADING also starts the icon animation
 * and notifies the page-load listener. A failed state with no registered action retries on tap by
 * re-entering LOADING. Actions registered through setState(state, listener) or registerClickAction
 * apply only on the next matching setState(state).
 */
package com.zenvirix.hhsoftsdkkit.loading;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.R;
import com.zenvirix.hhsoftsdkkit.contract.LoadState;
import com.zenvirix.hhsoftsdkkit.contract.LoadStateListener;
import com.zenvirix.hhsoftsdkkit.model.BackgroundStyle;
import com.zenvirix.hhsoftsdkkit.model.ClickAction;
import com.zenvirix.hhsoftsdkkit.model.StateConfig;

import java.util.HashMap;
import java.util.Map;

public class LoadingStateView implements LoadStateListener {
    private ImageView iconView;
    private TextView textView;
    /**
     * Must be a FrameLayout, because setState and showState cast it to add or remove the overlay.
     */
    private View container;
    /**
     * Inflated once and reused for every state; it is a child of the container only while an
     * overlay state is shown.
     */
    private View loadingView;
    private Context context;
    /**
     * The last AnimationDrawable started, kept so that stopAnimation can halt it when the state
     * changes.
     */
    private AnimationDrawable animation;
    private LoadViewManager.OnPageLoadListener pageLoadListener;
    /**
     * Per-state custom click targets filled by registerClickAction; only states other than LOADING
     * and SUCCESS are ever stored.
     */
    private Map<LoadState, ClickAction> clickActions = new HashMap<>();
    /**
     * Per-state icon and text overrides that showState checks before falling back to the built-in
     * resources.
     */
    private Map<LoadState, StateConfig> stateConfigs = new HashMap<>();

    /**
     * Inflating with a null root leaves loadingView detached; showState attaches it later with its
     * own MATCH_PARENT layout params.
     */
    public LoadingStateView(Context context, View container,
                            LoadViewManager.OnPageLoadListener pageLoadListener) {
        this.container = container;
        this.context = context;
        this.pageLoadListener = pageLoadListener;
        loadingView = View.inflate(context, R.layout.hhsoft_include_load_view_default, null);
        iconView = (ImageView) loadingView
                .findViewById(R.id.zenvirix_iv_loading_first);
        textView = (TextView) loadingView
                .findViewById(R.id.zenvirix_tv_loading_first);
    }

    @Override
    public void setStyle(BackgroundStyle style) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, for
        // example a hex colour without its leading '#'.
        loadingView.setBackgroundColor(Color.parseColor(style.color));
    }

    @Override
    public void setState(LoadState state) {
        // Click handlers are set before the overlay is shown or removed, so each state starts with
        // the listeners that belong to it.
        applyClickListener(state);
        switch (state) {
            case LOADING:
                showState(state, null);
                // Must come after showState, which has just set the animated drawable as the icon
                // background.
                startAnimation();
                // Fires on every LOADING, including one entered from a retry tap, which makes this
                // the point where a retry reaches the owner.
                if (null != pageLoadListener) {
                    pageLoadListener.onPageLoad();
                }
                break;
            case NODATA:
            case FAILED:
                showState(state, null);
                break;
            case SUCCESS:
                // The overlay is removed so the container's other children show again; nothing is
                // removed if it was never added.
                FrameLayout frameLayout = (FrameLayout) container;
                int index = frameLayout.indexOfChild(loadingView);
                if (index != -1) {
                    frameLayout.removeViewAt(index);
                }
                stopAnimation();
                break;
        }
    }

    /**
     * LOADING and SUCCESS always clear both listeners. FAILED uses a registered action or else
     * retries on any tap. NODATA uses a registered action or else stays unclickable.
     */
    private void applyClickListener(LoadState state) {
        switch (state) {
            case LOADING:
            case SUCCESS:
                iconView.setOnClickListener(null);
                loadingView.setOnClickListener(null);
                break;
            case FAILED:
                if (!bindCustomClick(state)) {
                    // One listener goes on both views, so tapping the icon or anywhere on the
                    // overlay retries.
                    RetryClickListener listener = new RetryClickListener();
                    iconView.setOnClickListener(listener);
                    loadingView.setOnClickListener(listener);
                }
                break;
            case NODATA:
                if (!bindCustomClick(state)) {
                    iconView.setOnClickListener(null);
                    loadingView.setOnClickListener(null);
                }
                break;
        }
    }

    /**
     * Returns true whenever an action is registered for the state, even one with a null listener.
     * In that case only one of the icon and the overlay gets the listener and the other is
     * cleared.
     */
    private boolean bindCustomClick(LoadState state) {
        if (null != clickActions && null != clickActions.get(state)) {
            ClickAction clickAction = clickActions.get(state);
            if (clickAction.getForImage()) {
                iconView.setOnClickListener(clickAction.getListener());
                loadingView.setOnClickListener(null);
            } else {
                iconView.setOnClickListener(null);
                loadingView.setOnClickListener(clickAction.getListener());
            }
            return true;
        }
        return false;
    }

    @Override
    public void setState(LoadState state, View.OnClickListener listener) {
        registerClickAction(state, listener, false);
    }

    /**
     * LOADING and SUCCESS are ignored. Registering the same state again overwrites the stored
     * action's listener and target in place.
     */
    public void registerClickAction(LoadState state, View.OnClickListener listener, boolean forImage) {
        if (state != LoadState.LOADING && state != LoadState.SUCCESS) {
            ClickAction clickAction = clickActions.get(state);
            if (null == clickAction) {
                clickAction = new ClickAction(listener, forImage);
                clickActions.put(state, clickAction);
            } else {
                clickAction.setForImage(forImage);
                clickAction.setListener(listener);
            }
        }
    }

    /**
     * A registered StateConfig supplies both icon and text, and msgStr is then ignored. Otherwise
     * a non-empty msgStr replaces the default text. For example, FAILED with a null msgStr gets
     * the error drawable and the failed string.
     */
    private void showState(LoadState state, String msgStr) {
        // Any running animation is stopped first, since the icon background is about to be
        // replaced.
        stopAnimation();
        int icon = 0;
        String text = "";
        StateConfig stateConfig = stateConfigs.get(state);
        if (null == stateConfig) {
            switch (state) {
                case LOADING:
                    icon = R.drawable.hhsoft_loading_anim;
                    text = TextUtils.isEmpty(msgStr) ? getString(R.string.zenvirix_load_state_loading) : msgStr;
                    break;
                case NODATA:
                    icon = R.drawable.hhsoft_loading_state_no_data;
                    text = TextUtils.isEmpty(msgStr) ? getString(R.string.zenvirix_load_state_no_data) : msgStr;
                    break;
                case FAILED:
                    icon = R.drawable.hhsoft_loading_state_error;
                    text = TextUtils.isEmpty(msgStr) ? getString(R.string.zenvirix_load_state_failed) : msgStr;
                    break;
            }
        } else {
            icon = stateConfig.getIcon();
            text = stateConfig.getText();
        }
        // A resource id of 0 removes the background, for example from a StateConfig whose icon
        // stayed at its default.
        iconView.setBackgroundResource(icon);
        textView.setText(text);
        FrameLayout frameLayout = (FrameLayout) container;
        // The view is added only when it is absent, because Android throws IllegalStateException
        // when a view that already has a parent is added again.
        if (frameLayout.indexOfChild(loadingView) == -1) {
            // Index -1 appends the overlay as the last child, so it draws above the container's
            // existing content.
            frameLayout.addView(loadingView, -1,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    private void startAnimation() {
        // Only an AnimationDrawable is animated; a static icon is left as it is.
        if (iconView.getBackground() instanceof AnimationDrawable) {
            animation = (AnimationDrawable) iconView.getBackground();
            // Starting is posted to the view's queue, so it runs on a later main-loop turn, after
            // showState has attached the overlay.
            iconView.post(new Runnable() {
                @Override
                public void run() {
                    animation.start();
                }
            });
        }
    }

    private void stopAnimation() {
        // Does nothing when no animation was started or when it has already stopped.
        if (null != animation && animation.isRunning()) {
            animation.stop();
        }
    }

    /**
     * Retries by re-entering LOADING, which clears these retry listeners and notifies
     * pageLoadListener.
     */
    private class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            setState(LoadState.LOADING);
        }
    }

    private String getString(int resId) {
        return context.getString(resId);
    }
}
