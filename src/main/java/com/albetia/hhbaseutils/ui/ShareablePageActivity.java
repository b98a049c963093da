/*
 * Adds a bottom share popup to a page. showShareWindow lays out the entries in key order in a
 * four-column grid with a cancel row. A click on type 0 or 1 starts a WXShareTask thread, and type
 * 3 starts a WeiboShareTask thread, unless listenerOnly is set. Every other type, and every type
 * when listenerOnly is set, goes to the optional ShareItemListener. WX results come back as 2000
 * or 2001 messages through shareHandler and reach onShareResult with the scene from arg1.
 * onDestroy dismisses the window and drops pending messages.
 */
package com.albetia.hhbaseutils.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.adapter.ShareItemAdapter;
import com.albetia.hhbaseutils.model.HHShareItemInfo;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.model.HHWeakHandler;
import com.albetia.hhbaseutils.task.WXShareTask;
import com.albetia.hhbaseutils.task.WeiboShareTask;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 可以分享的页面基类（带加载状态页和图片选择）
 * showShareWindow弹出分享窗口：微信好友(0)、微信朋友圈(1)、新浪微博(3)由基类分享，其他类型交给ShareItemListener
 * 微信分享的结果通过onShareResult返回
 */
public abstract class ShareablePageActivity extends BaseSelectActivity {
    //分享类型
    public static final int SHARE_TYPE_WX_FRIEND = 0;
    public static final int SHARE_TYPE_WX_TIMELINE = 1;
    public static final int SHARE_TYPE_SINA = 3;
    //微信分享结果：成功、失败
    public static final int SHARE_RESULT_SUCCESS = 2000;
    public static final int SHARE_RESULT_FAILED = 2001;
    //微信开放平台的AppID，和WXPayTools一样需要换成应用自己的
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    //分享窗口每行的条目数
    private static final int SHARE_COLUMNS = 4;

    private PopupWindow shareWindow;
    private IWXAPI wxApi;
    private WbShareHandler wbShareHandler;

    /**
     * 接收WXShareTask的结果，交给onShareResult
     */
    private HHWeakHandler<ShareablePageActivity> shareHandler = new HHWeakHandler<ShareablePageActivity>(this) {
        @Override
        public void processHandlerMessage(Message msg) {
            // Other message codes are ignored; arg1 is passed on as the scene argument.
            if (SHARE_RESULT_SUCCESS == msg.what || SHARE_RESULT_FAILED == msg.what) {
                onShareResult(msg.what, msg.arg1);
            }
        }
    };

    /**
     * 分享窗口中条目的点击
     */
    public interface ShareItemListener {
        /**
         * @param shareType 被点击条目的分享类型
         */
        void onShareItemClick(int shareType);
    }

    /**
     * 微信分享的结果
     *
     * @param result 2000：成功；2001：失败
     * @param scene  1：朋友圈；0：好友
     */
    protected abstract void onShareResult(int result, int scene);

    /**
     * 弹出分享窗口
     *
     * @param model        分享的内容
     * @param items        分享条目，按key的顺序排列
     * @param listener     基类不处理的条目点击，可以为null
     * @param listenerOnly true：所有条目都交给listener；false：微信、新浪微博由基类分享
     */
    protected void showShareWindow(final HHShareModel model, Map<Integer, HHShareItemInfo> items,
                                   final ShareItemListener listener, final boolean listenerOnly) {
        // Only one window is kept; a second call closes the one already showing before building a
        // new one.
        if (shareWindow != null && shareWindow.isShowing()) {
            shareWindow.dismiss();
        }
        // The TreeMap sorts entries by key, so keys {3, 0, 1} give the order 0, 1, 3, and each key
        // appears at most once. items must not be null. The list is final because the click
        // listener reads it later.
        final List<HHShareItemInfo> itemList = new ArrayList<>(new TreeMap<>(items).values());
        int padding = DensityUtils.dip2px(getPageContext(), 10);

        LinearLayout contentLayout = new LinearLayout(getPageContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.WHITE);
        GridView gridView = new GridView(getPageContext());
        gridView.setNumColumns(SHARE_COLUMNS);
        gridView.setVerticalSpacing(padding);
        gridView.setPadding(padding, padding, padding, padding);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(new ShareItemAdapter(getPageContext(), itemList));
        contentLayout.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView cancelView = new TextView(getPageContext());
        cancelView.setText(android.R.string.cancel);
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setPadding(padding, padding, padding, padding);
        contentLayout.addView(cancelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The window is focusable and has a background drawable, which together with
        // setOutsideTouchable lets back presses and touches outside it close the window.
        shareWindow = new PopupWindow(contentLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        shareWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        shareWindow.setOutsideTouchable(true);
        shareWindow.setAnimationStyle(R.style.hh_window_share_anim);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWindow.dismiss();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shareWindow.dismiss();
                int shareType = itemList.get(position).getShareID();
                // The window closes before the share starts. With listenerOnly false, type 1 is
                // shared by share() and the listener is not called, while a type that share() does
                // not handle, such as 5, goes to the listener if one was given.
                if (listenerOnly || !share(model, shareType)) {
                    if (listener != null) {
                        listener.onShareItemClick(shareType);
                    }
                }
            }
        });
        shareWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 微信和新浪微博的分享，在子线程中执行
     *
     * @return 这个类型由基类分享时返回true
     */
    private boolean share(HHShareModel model, int shareType) {
        // The WX API and the Weibo handler are created on first use and kept for later shares;
        // registerApp runs only once with that creation.
        switch (shareType) {
            case SHARE_TYPE_WX_FRIEND:
            case SHARE_TYPE_WX_TIMELINE:
                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(getPageContext(), null);
                    wxApi.registerApp(WX_APP_ID);
                }
                // The boolean is true only for type 1, so type 0 shares with the timeline flag
                // false. Each share runs on its own new thread.
                new Thread(new WXShareTask(model, SHARE_TYPE_WX_TIMELINE == shareType, wxApi, shareHandler)).start();
                return true;
            case SHARE_TYPE_SINA:
                if (wbShareHandler == null) {
                    wbShareHandler = new WbShareHandler(this);
                }
                new Thread(new WeiboShareTask(model, wbShareHandler, this)).start();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDestroy() {
        if (shareWindow != null && shareWindow.isShowing()) {
            shareWindow.dismiss();
        }
        // Removes queued share results so onShareResult is not called for a destroyed activity;
        // the window is dismissed first for the same reason.
        shareHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
