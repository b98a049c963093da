/*
 * Activity base that inflates one fixed layout with top, content and bottom containers and wires
 * shared services. onCreate registers the activity with AppManager, finds the containers, builds
 * the default top bar and then calls initOther, the hook subclasses use for their own setup.
 * Retrofit calls stored with addRequestCallToMap are cancelled on every pause and again on
 * destroy. A weak handler routes messages to processHandlerMsg, and EasyPermissions results
 * carrying this class's request code become permissionsGranted and permissionsDenied calls.
 */
package com.albetia.hhbaseutils.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.albetia.hhbaseutils.AppManager;
import com.albetia.hhbaseutils.DialogFactory;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.imp.HHPageBaseOper;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.model.HHWeakHandler;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.albetia.hhbaseutils.widget.TopBarConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;
import retrofit2.Call;

/**
 * Activity基类
 * 页面结构：顶部视图容器、内容容器、底部视图容器
 * 子类实现initView/initValues/initListeners，需要时重写processHandlerMsg
 */
public abstract class BaseActivity extends AppCompatActivity implements HHPageBaseOper, EasyPermissions.PermissionCallbacks {
    //权限请求码
    private static final int PERMISSION_REQUEST_CODE = 1;
    //最外层布局
    private RelativeLayout baseParent;
    //顶部视图容器
    private LinearLayout topContainer;
    //内容容器
    private FrameLayout contentContainer;
    //底部视图容器
    private LinearLayout bottomContainer;
    //页面内容视图
    private View baseView;
    //顶部视图管理
    private TopBarConfig topManager;
    //网络请求集合：页面暂停或销毁时取消
    private Map<String, Call<?>> requestCalls;

    /**
     * 弱引用页面的Handler，消息交给processHandlerMsg处理
     */
    private HHWeakHandler<BaseActivity> handler = new HHWeakHandler<BaseActivity>(this) {
        @Override
        public void processHandlerMessage(Message msg) {
            // Runs only while the weak reference still holds this activity.
            processHandlerMsg(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so the activity leaves AppManager again when it
        // is destroyed.
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.hh_activity_main);
        // The containers can only be found after setContentView has inflated hh_activity_main.
        baseParent = ViewFinder.findView(this, R.id.hh_rl_base_parent);
        topContainer = ViewFinder.findView(this, R.id.hh_ll_base_top);
        contentContainer = ViewFinder.findView(this, R.id.hh_fl_base_container);
        bottomContainer = ViewFinder.findView(this, R.id.hh_ll_base_bottom);
        // Created before initOther, so subclasses may store calls during their own setup.
        requestCalls = new HashMap<>();
        // The top bar needs the top container found above.
        topManager = new TopBarConfig(this);
        topManager.setupTopView(TopBarConfig.TopStyle.DEFAULT);
        // Called last, so overriding code can rely on the containers, the request map and the top
        // bar all being ready.
        initOther();
    }

    /**
     * 基类创建完页面结构后调用，子类（如带加载状态页的基类）在这里做自己的初始化
     */
    protected void initOther() {
    }

    /**
     * 页面暂停时取消还没有完成的请求
     */
    @Override
    protected void onPause() {
        // Calls are cancelled but kept in the map, so onDestroy walks them again, and the
        // isCanceled check skips the ones already cancelled.
        cancelRequests();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        cancelRequests();
        // Clearing drops the references to all stored calls before the activity goes away.
        requestCalls.clear();
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    private void cancelRequests() {
        for (Map.Entry<String, Call<?>> entry : requestCalls.entrySet()) {
            Call<?> call = entry.getValue();
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
    }

    /**
     * 保存网络请求，页面暂停或销毁时取消
     *
     * @param tag  请求标识，相同标识的请求会被替换
     * @param call 请求
     */
    protected void addRequestCallToMap(String tag, Call<?> call) {
        // A null call is ignored; a call stored under an existing tag replaces the old one, which
        // this page then no longer cancels.
        if (call != null) {
            requestCalls.put(tag, call);
        }
    }

    /**
     * 默认的请求失败处理：关闭加载框，请求不是主动取消的提示网络错误
     *
     * @param call 请求
     */
    protected void defaultFailureCallBack(Call<?> call) {
        MessageHelper.getInstance().dismissDialog();
        // A null call counts as not cancelled, so the network error toast shows; a call cancelled
        // by onPause or onDestroy shows none.
        if (call == null || !call.isCanceled()) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
        }
    }

    @Override
    public Context getPageContext() {
        return this;
    }

    /**
     * 替换页面的内容视图，新视图放在最下层，状态页保持在上面
     */
    @Override
    public void setBaseView(View view) {
        // Removing the old view first keeps exactly one content view in the container.
        if (baseView != null) {
            contentContainer.removeView(baseView);
        }
        baseView = view;
        // Index 0 puts the content under views added by addViewToContainer; -1 sizes are
        // MATCH_PARENT, so the view fills the container.
        contentContainer.addView(view, 0, new FrameLayout.LayoutParams(-1, -1));
    }

    @Override
    public View getBaseView() {
        return baseView;
    }

    @Override
    public FrameLayout getBaseContainerLayout() {
        return contentContainer;
    }

    @Override
    public void addViewToContainer(View view) {
        // Index -1 appends, so each added view covers the content and everything added before it.
        contentContainer.addView(view, -1, new FrameLayout.LayoutParams(-1, -1));
    }

    /**
     * 在view中查找控件，返回类型由调用处决定
     */
    protected <T extends View> T getViewByID(View view, int id) {
        return ViewFinder.findView(view, id);
    }

    public LinearLayout getBaseTopLayout() {
        return topContainer;
    }

    public LinearLayout getBaseBottomLayout() {
        return bottomContainer;
    }

    public RelativeLayout getBaseParentLayout() {
        return baseParent;
    }

    /**
     * 获取顶部视图管理
     */
    public TopBarConfig getTopManager() {
        return topManager;
    }

    /**
     * 设置标题，只有默认顶部视图有标题
     */
    protected void setPageTitle(String title) {
        HHTopViewManagerImp manager = topManager.getTopViewManager();
        // With any other top view manager, the title is silently not set.
        if (manager instanceof DefaultTopView) {
            ((DefaultTopView) manager).getTitleView().setText(title);
        }
    }

    protected void setPageTitle(int resId) {
        setPageTitle(getString(resId));
    }

    public Handler getHandler() {
        return handler;
    }

    protected Message getNewHandlerMessage() {
        // Messages obtained here target the weak handler, so sending them ends in
        // processHandlerMsg.
        return handler.obtainMessage();
    }

    protected void sendHandlerMessage(Message msg) {
        handler.sendMessage(msg);
    }

    /**
     * 发送只有what的空消息
     */
    protected void sendHandlerMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    /**
     * 处理Handler发送的消息，默认不处理
     */
    public void processHandlerMsg(Message msg) {
    }

    /*=======================权限===============================*/

    protected boolean checkPermission(String[] permissions) {
        // True only when every listed permission is already granted.
        return EasyPermissions.hasPermissions(getPageContext(), permissions);
    }

    protected void requestPermission(String tip, String[] permissions) {
        // Uses the fixed request code 1; the callbacks below match results on it.
        EasyPermissions.requestPermissions(this, tip, PERMISSION_REQUEST_CODE, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with any other request code still reach super but are not passed to
        // EasyPermissions.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PERMISSION_REQUEST_CODE == requestCode) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (PERMISSION_REQUEST_CODE == requestCode) {
            permissionsGranted();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (PERMISSION_REQUEST_CODE == requestCode) {
            // perms holds only the permissions that were denied.
            permissionsDenied(perms);
        }
    }

    /**
     * 申请的权限被允许
     */
    protected void permissionsGranted() {
    }

    /**
     * 申请的权限被拒绝
     *
     * @param deniedPermissions 被拒绝的权限
     */
    protected void permissionsDenied(List<String> deniedPermissions) {
    }

    /**
     * 权限被拒绝后的提示框：确定打开应用的系统设置页，取消交给listener
     */
    protected void showPermissionsDeniedDialog(String message, HHDialogListener cancelListener) {
        // Confirm dismisses the dialog and opens this app's details page in system settings; the
        // cancel button gets cancelListener as given.
        DialogFactory.DialogBuilder builder = new DialogFactory.DialogBuilder(getPageContext());
        builder.setTitle(getString(R.string.permission_apply_tip));
        builder.setMessage(message);
        builder.setTitleColor(R.color.gray_text);
        builder.setConfirmTextColor(R.color.black_text);
        builder.setConfirmListener(new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // NEW_TASK starts settings in its own task, and NO_HISTORY with
                // EXCLUDE_FROM_RECENTS keeps that screen out of the back stack and the recents
                // list once the user leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        builder.setCancelListener(cancelListener);
        // Neither the back key nor a touch outside can dismiss it, so the user must choose one of
        // the two buttons.
        builder.setCancelable(false);
        Dialog dialog = builder.build();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
