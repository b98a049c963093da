/*
 * Pull-to-refresh header that switches between two layers: a pull layer with an arrow, hint text
 * and last-refresh time, and a progress layer with a looping circle animation. The RefreshHeader
 * methods move it through the pull, release, refreshing and done states by toggling which layer is
 * visible, rotating the arrow and swapping the hint text. setHeaderHeight resizes the inner
 * container, so a caller can grow the header as the user drags. The constructor inflates the
 * layout before initState, since initState reads the views that inflation fills in.
 */
package merry.koreashopbuyer.view.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import merry.koreashopbuyer.R;

/**
 * 刷新头部视图的默认控件
 */

public class RefreshHeaderView extends LinearLayout implements RefreshHeader {

    /**
     * 容器
     */
    private View container;
    /**
     * 加载进度层
     */
    private RelativeLayout progressLayout;
    /**
     * 加载进度层动画容器控件
     */
    private HHSoftLoadingCircleView progressIcon;
    /**
     * 下拉刷新层
     */
    private RelativeLayout pullLayout;
    /**
     * 下拉刷新指示器
     */
    private ImageView arrowIcon;
    /**
     * 下啦的状态文字提示视图
     */
    private TextView hintText;
    /**
     * 时间提示view
     */
    private TextView timeText;
    /**
     * 向上旋转动画
     */
    private RotateAnimation rotateUpAnimation;
    /**
     * 向下旋转动画
     */
    private RotateAnimation rotateDownAnimation;

    /**
     * 文字提示内容针对不同的状态的提示信息
     */
    private int pullTextRes = R.string.zenvirix_refresh_header_pull;
    /**
     * Hint shown once the pull is far enough to release; the last-time label has the current time
     * appended to it.
     */
    private int releaseTextRes = R.string.zenvirix_refresh_header_pull_release;
    private int lastTimeRes = R.string.zenvirix_refresh_header_last_time;

    /**
     * 构造函数
     */
    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initState();
    }

    /**
     * 初始化视图
     *
     * @param context
     */
    private void initView(Context context) {
        inflate(context, R.layout.hhsoft_include_refresh_list_header, this);
        container = findViewById(R.id.hh_ll_refresh_container);
        // 加载层
        progressLayout =  findViewById(R.id.zenvirix_rl_refresh_progress);
        progressIcon = findViewById(R.id.zenvirix_iv_refresh_progress_icon);
        // 下拉层
        pullLayout = findViewById(R.id.zenvirix_rl_refresh_pull);
        arrowIcon = findViewById(R.id.zenvirix_iv_refresh_pull_icon);
        hintText = findViewById(R.id.zenvirix_tv_refresh_pull_hint);
        timeText = findViewById(R.id.zenvirix_tv_refresh_pull_time);
    }

    /**
     * 初始化状态
     */
    private void initState() {
        progressLayout.setVisibility(View.GONE);
        pullLayout.setVisibility(View.VISIBLE);
        hintText.setText(getContext().getString(pullTextRes));
        // The pattern gives year-month-day and a 24-hour hour:minute in the default locale, and
        // the text is appended straight after the label with no separator.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = sdf.format(new Date());
        timeText.setText(getContext().getString(lastTimeRes) + date);

        // 初始化动画 和 刷新指示器的初始视图
        rotateUpAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Both rotations pivot on the arrow's centre and keep their end angle because of
        // setFillAfter: the up turn takes the arrow from 0 to 180 degrees in 250 ms, and the down
        // turn brings it back in 200 ms.
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        rotateUpAnimation.setDuration(250);
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(200);
        rotateDownAnimation.setFillAfter(true);
    }

    /**
     * 初始状态
     */
    @Override
    public void resetToPull() {
        // Plays the 180-to-0 turn to return the arrow to its resting angle; clearAnimation first
        // drops any turn that is still running or held by fill-after, so the new one starts from a
        // known state.
        progressIcon.stopAnimation();
        progressLayout.setVisibility(View.GONE);
        pullLayout.setVisibility(View.VISIBLE);
        arrowIcon.clearAnimation();
        arrowIcon.startAnimation(rotateDownAnimation);
        hintText.setText(getContext().getString(pullTextRes));

    }

    /**
     * 超出可刷新的状态
     */
    @Override
    public void showReleaseState() {
        // Same layer setup as resetToPull, but the arrow turns from 0 to 180 degrees and the hint
        // asks the user to release.
        progressIcon.stopAnimation();
        progressLayout.setVisibility(View.GONE);
        pullLayout.setVisibility(View.VISIBLE);
        arrowIcon.clearAnimation();
        arrowIcon.startAnimation(rotateUpAnimation);
        hintText.setText(getContext().getString(releaseTextRes));
    }

    /**
     * 刷新中
     */
    @Override
    public void showRefreshing() {
        // Clearing the arrow before hiding the pull layer means the arrow is back at its unrotated
        // angle when that layer shows again.
        arrowIcon.clearAnimation();
        pullLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        progressIcon.startAnimation();
    }

    /**
     * 刷新完成
     */
    @Override
    public void showRefreshDone() {
        progressIcon.stopAnimation();
        // Clearing without a reverse turn snaps the arrow straight back to 0 degrees; the time
        // label is then updated to the moment the refresh ended.
        arrowIcon.clearAnimation();
        progressLayout.setVisibility(View.GONE);
        pullLayout.setVisibility(View.VISIBLE);
        hintText.setText(getContext().getString(pullTextRes));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = sdf.format(new Date());
        timeText.setText(getContext().getString(lastTimeRes) + date);
    }

    /**
     * 设置刷新view的控件的大小
     *
     * @param newHeight
     */
    @Override
    public void setHeaderHeight(int newHeight) {
        // Changes the inner container's height, not this view's, and reapplies the params so the
        // next layout pass uses it; for example, 0 leaves the container with no height.
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.height = newHeight;
        container.setLayoutParams(layoutParams);
    }

    /**
     * 获取刷新视图
     *
     * @return
     */
    public View getRefreshHeaderView() {
        return this;
    }

}
