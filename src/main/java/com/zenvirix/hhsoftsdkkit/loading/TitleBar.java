/*
 * Builds a title bar entirely in code. A vertical titleLayout holds the horizontal container row
 * and a one-pixel divider, and the row holds the back, title and more text views. Sizes are
 * converted from dp with the context's display metrics. Colours and text styles are read from the
 * static Defaults while the constructor runs, so later changes only affect bars built afterwards.
 * Back finishes the hosting Activity, and the title starts as the Activity's title.
 */
package com.zenvirix.hhsoftsdkkit.loading;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 代码构建的标题栏：返回（左）、标题（中）、更多（右），下方一条分割线。
 * <p>
 * getTitleLayout() 是整个标题栏（加到页面顶部），getContainer() 是放返回/标题/更多的那一行；
 * 两者都可以 removeAllViews() 后换成自定义视图。样式取自 LoadingConfig.Defaults 和
 * LoadBarConfig.Defaults。
 */
public class TitleBar {

    /**
     * This is a minimum row height in dp; taller content can still make the row grow.
     */
    private static final float BAR_HEIGHT_DP = 48;

    private final Context context;
    private final LinearLayout titleLayout;
    private final LinearLayout container;
    private final TextView backTextView;
    private final TextView titleTextView;
    private final TextView moreTextView;
    private final View lineView;

    public TitleBar(Context context) {
        this(context, false);
    }

    /**
     * @param isStatusBarTranslucent 状态栏是否沉浸（内容画到状态栏下）；是则顶部留出状态栏高度
     */
    public TitleBar(Context context, boolean isStatusBarTranslucent) {
        this.context = context;
        titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        // A configured colour that does not parse falls back to white instead of throwing.
        titleLayout.setBackgroundColor(parseColor(LoadBarConfig.Defaults.loadBarBackgroundColor, Color.WHITE));
        if (isStatusBarTranslucent) {
            // Adds the status bar height as top padding so the row starts below a translucent
            // status bar.
            titleLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        }

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setMinimumHeight(dp(BAR_HEIGHT_DP));

        // One parsed colour serves the back, title and more views, and it falls back to black if
        // the configured text does not parse.
        int textColor = parseColor(LoadingConfig.Defaults.loadingViewTitleTextColor, Color.BLACK);

        backTextView = new TextView(context);
        backTextView.setGravity(Gravity.CENTER_VERTICAL);
        backTextView.setPadding(dp(12), 0, dp(12), 0);
        backTextView.setTextColor(textColor);
        backTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        backTextView.setCompoundDrawablePadding(dp(4));
        // 0 means no icon; any other value must be a drawable resource id.
        if (LoadingConfig.Defaults.backDrawableRes != 0) {
            backTextView.setCompoundDrawablesWithIntrinsicBounds(LoadingConfig.Defaults.backDrawableRes, 0, 0, 0);
        }
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a context that is not an Activity, the back button does nothing.
                if (TitleBar.this.context instanceof Activity) {
                    ((Activity) TitleBar.this.context).finish();
                }
            }
        });

        titleTextView = new TextView(context);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setSingleLine(true);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setTextColor(textColor);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoadingConfig.Defaults.loadingViewTitleTextSize);
        if (LoadingConfig.Defaults.loadingViewTitleStyle == 1) {
            titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // Only an Activity supplies the starting text. With any other context the title stays
        // empty until the caller sets it.
        if (context instanceof Activity && ((Activity) context).getTitle() != null) {
            titleTextView.setText(((Activity) context).getTitle());
        }

        moreTextView = new TextView(context);
        moreTextView.setGravity(Gravity.CENTER_VERTICAL);
        moreTextView.setPadding(dp(12), 0, dp(12), 0);
        moreTextView.setTextColor(textColor);
        moreTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        // Back and more are equally wide (weight 0, min width) so the title stays centred.
        int sideWidth = dp(72);
        // The title stays centred only while both sides fit within 72 dp. If one side's text is
        // wider, the title moves toward the narrower side.
        backTextView.setMinWidth(sideWidth);
        moreTextView.setMinWidth(sideWidth);
        moreTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        container.addView(backTextView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Width 0 with weight 1 gives the title all the space left after the two sides.
        container.addView(titleTextView, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        container.addView(moreTextView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        lineView = new View(context);
        lineView.setBackgroundColor(Color.parseColor("#E5E5E5"));

        titleLayout.addView(container, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 1 is in pixels, not dp, so the divider is one physical pixel thick on every
        // screen.
        titleLayout.addView(lineView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /** 整个标题栏（含状态栏留白和分割线）。 */
    public LinearLayout getTitleLayout() {
        return titleLayout;
    }

    /** 放返回、标题、更多的一行。 */
    public LinearLayout getContainer() {
        return container;
    }

    public TextView getBackTextView() {
        return backTextView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    /** 同 getTitleTextView。 */
    public TextView getTitleView() {
        return titleTextView;
    }

    public TextView getMoreTextView() {
        return moreTextView;
    }

    /** 标题栏下方的分割线。 */
    public View getLineView() {
        return lineView;
    }

    /**
     * The cast truncates toward zero, so 12 dp at density 2.625 gives 31 px rather than 31.5.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private int getStatusBarHeight() {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Uses the platform's status_bar_height dimension, and assumes 24 dp if it cannot be
        // found.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : dp(24);
    }

    /**
     * Catches any exception, so null or malformed colour text such as "#12" returns the fallback
     * instead of crashing construction.
     */
    private static int parseColor(String color, int fallback) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return fallback;
        }
    }
}
