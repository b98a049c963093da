/*
 * Base fragment that inflates a shared page frame with top, content and bottom containers,
 * installs a default top bar through TopViewController, and offers helpers for subclasses.
 * onCreateView must run before the top-bar and content helpers, since it finds the containers and
 * builds the controller they rely on. Retrofit calls registered with addRequest are cancelled on
 * pause, and are cancelled and dropped on destroy. Messages sent through the page handler reach
 * processHandlerMsg, and permission requests go through EasyPermissions with request code 1,
 * ending in the overridable onPermissionsAllowed or onDeniedPermissions hooks.
 */
package com.albetia.hhbaseutils.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.albetia.hhbaseutils.DialogFactory;
import com.albetia.hhbaseutils.LogUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.imp.HHPageBaseOper;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.model.HHWeakHandler;
import com.albetia.hhbaseutils.widget.BaseTopView;
import com.albetia.hhbaseutils.widget.TopBarConfig;
import com.albetia.hhbaseutils.widget.TopViewController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;
import retrofit2.Call;

/**
 * 基类Fragment
 */
public abstract class BasePageFragment extends Fragment implements HHPageBaseOper, EasyPermissions.PermissionCallbacks {
    private static final String TAG = BasePageFragment.class.getSimpleName();
    private RelativeLayout baseParent;
    private FrameLayout contentContainer;
    private LinearLayout bottomContainer;
    private LinearLayout topContainer;
    private View baseView;
    /**
     * Holds the latest saved-instance bundle; onActivityCreated runs after onCreate and overwrites
     * the one stored there.
     */
    private Bundle savedState;
    private TopViewController topViewController;
    /**
     * Becomes true only at the very end of onDestroy and is never reset.
     */
    private boolean destroyed = false;
    /**
     * Tracked Retrofit calls keyed by a caller-chosen name; adding a second call under the same
     * key replaces the first, so only the newer one is cancelled later.
     */
    private Map<String, Call<String>> requestCalls;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedState = savedInstanceState;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.savedState = savedInstanceState;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so layout attributes on the XML root element are not applied
        // here.
        View view = inflater.inflate(R.layout.hh_activity_main, null);
        // The containers must be found before the controller is built, because showTopView adds
        // the bar to getTopContainer().
        findBaseViews(view);
        topViewController = new TopViewController(this);
        setupTopView();
        // Recreated on each onCreateView, so a recreated view starts with no tracked calls.
        requestCalls = new HashMap<>();
        return view;
    }

    /**
     * Runs inside onCreateView after the containers are known; subclasses can override it to pick
     * another style or skip the bar.
     */
    protected void setupTopView() {
        topViewController.showTopView(TopBarConfig.TopStyle.DEFAULT);
    }

    @Override
    public void onPause() {
        // Cancels each tracked call that is not already cancelled but keeps the entries, so
        // onDestroy later finds them cancelled and only clears them.
        if (requestCalls != null && requestCalls.size() > 0) {
            for (Map.Entry<String, Call<String>> map : requestCalls.entrySet()) {
                Call<String> call = map.getValue();
                if (call != null && !call.isCanceled()) {
                    call.cancel();
                }
            }
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cancels any call still live, then empties the map so the fragment stops holding the
        // calls.
        if (requestCalls != null && requestCalls.size() > 0) {
            for (Map.Entry<String, Call<String>> map : requestCalls.entrySet()) {
                Call<String> call = map.getValue();
                if (call != null && !call.isCanceled()) {
                    call.cancel();
                }
            }
            requestCalls.clear();
        }
        super.onDestroy();
        destroyed = true;
    }

    /**
     * Null calls are ignored; the map is created lazily in case a request is added before
     * onCreateView has run.
     */
    protected void addRequest(String key, Call<String> request) {
        if (request == null) return;
        if (requestCalls == null) {
            requestCalls = new HashMap<>();
        }
        requestCalls.put(key, request);
    }

    /**
     * The shared dialog is dismissed in every case; a null call is treated like a live failed call
     * and also gets the network-error toast.
     */
    protected void onRequestFailed(Call<String> call) {
        MessageHelper.getInstance().dismissDialog();
        // a request canceled on purpose fails silently
        if (call == null) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
        } else if (!call.isCanceled()) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
        }
    }

    /**
     * Created during field initialization, so it exists before onCreate; each delivered message is
     * routed to processHandlerMsg.
     */
    private HHWeakHandler<Fragment> handler = new HHWeakHandler<Fragment>(this) {
        @Override
        public void processHandlerMessage(Message msg) {
            processHandlerMsg(msg);
        }
    };


    public HHTopViewManagerImp getTopViewManager() {
        return topViewController.getTopViewManager();
    }

    /**
     * Expects the ids of the hh_activity_main layout to be present in the given view.
     */
    protected void findBaseViews(View view) {
        baseParent = ViewFinder.findView(view, R.id.hh_rl_base_parent);
        bottomContainer = ViewFinder.findView(view, R.id.hh_ll_base_bottom);
        topContainer = ViewFinder.findView(view, R.id.hh_ll_base_top);
        contentContainer = ViewFinder.findView(view, R.id.hh_fl_base_container);
    }

    public LinearLayout getTopContainer() {
        return topContainer;
    }

    /**
     * The child fills the content frame (-1 is MATCH_PARENT for both sizes); index 0 puts it
     * beneath existing children, -1 appends it on top.
     */
    protected void addContentView(int index, View view) {
        contentContainer.addView(view, index, new FrameLayout.LayoutParams(-1, -1));
    }

    /**
     * Removes any previous base view and inserts the new one at index 0, so overlays added with
     * addViewToContainer, such as the loading panel, stay drawn above it.
     */
    @Override
    public void setBaseView(View view) {
        if (baseView != null) {
            contentContainer.removeView(baseView);
        }
        this.baseView = view;
        addContentView(0, view);
    }

    @Override
    public Context getPageContext() {
        return getContext();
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
    public void addViewToContainer(View contentView) {
        // Index -1 appends, so the view sits above the base view.
        addContentView(-1, contentView);
    }

    public Handler getHandler() {
        return handler;
    }


    /**
     * Messages obtained here already target the page handler, so sendToTarget delivers them to
     * processHandlerMsg.
     */
    protected Message obtainPageMessage() {
        return handler.obtainMessage();
    }

    public void sendEmptyPageMessage(int msgWhat) {
        LogUtils.info(TAG, "send empty msg");
        handler.sendEmptyMessage(msgWhat);
    }

    public void sendPageMessage(Message message) {
        handler.sendMessage(message);
    }

    public <T extends View> T findView(View parent, int viewID) {
        return ViewFinder.findView(parent, viewID);
    }

    /**
     * Only has an effect when the current manager is a BaseTopView; with any other manager type
     * the call does nothing.
     */
    public void setTopTitle(String title) {
        HHTopViewManagerImp managerImp = topViewController.getTopViewManager();
        if (managerImp instanceof BaseTopView) {
            ((BaseTopView) managerImp).getTitleView().setText(title);
        }
    }

    public void setTopTitleById(int resId) {
        setTopTitle(getString(resId));
    }

    protected boolean hasPermissions(String[] requiredPermissions) {
        return EasyPermissions.hasPermissions(getPageContext(), requiredPermissions);
    }

    /**
     * Uses the fixed request code 1, the only code the callbacks below react to; tip is the
     * rationale text EasyPermissions shows the user.
     */
    protected void requestPermissionsWithTip(String tip, String[] requiredPermissions) {
        EasyPermissions.requestPermissions(this, tip, 1, requiredPermissions);
    }

    /**
     * Results for other request codes go to the superclass only and are not forwarded to
     * EasyPermissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.info("alex", "onRequestPermissionsResult==");
        if (1 == requestCode) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    /**
     * EasyPermissions calls this with the granted subset; for code 1 the hook runs without
     * receiving the list.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (1 == requestCode) {
            onPermissionsAllowed();
        }
    }

    /**
     * For code 1 the denied subset is passed on to the subclass hook.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (1 == requestCode) {
            onDeniedPermissions(perms);
        }
    }

    /**
     * Empty by default; subclasses override to react to the denied permissions.
     */
    protected void onDeniedPermissions(List<String> perms) {
    }

    /**
     * Empty by default; subclasses override to continue once permissions are granted.
     */
    protected void onPermissionsAllowed() {
    }


    /**
     * Confirm dismisses the dialog and opens this app's system details screen; cancel is handled
     * by the caller's listener. The dialog closes with back but not with a touch outside it.
     */
    protected void showPermissionSettingsDialog(String message, HHDialogListener listener) {
        DialogFactory.DialogBuilder builder = new DialogFactory.DialogBuilder(getPageContext());
        builder.setTitle(getPageContext().getString(R.string.permission_apply_tip));
        builder.setMessage(message);
        builder.setTitleColor(R.color.gray_text);
        builder.setConfirmTextColor(R.color.black_text);
        builder.setConfirmListener(new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // getActivity() must be non-null here, so confirming is only valid while the
                // fragment is attached.
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                // These flags keep the settings screen out of this task's back stack and out of
                // the recents list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        builder.setCancelListener(listener);
        builder.setCancelable(true);
        Dialog dialog = builder.build();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
