/*
 * Runs the app's main tabbed screen on BaseMainActivity. The provide* methods describe five tabs
 * by index, and onTabClick gates taps using the user id from UserPrefs: "-1" opens the
 * account-state dialog, "0" opens login, and any other id lets the action continue. onCreate also
 * routes an incoming data URI to a merchant or package page, selects a starting tab, shows a
 * one-time privacy dialog, and registers with EventBus, which onDestroy undoes. Tab 1 asks the
 * server for upload rights, tab 2 opens the camera, and onTakePhotoListener turns a TakePhotoEvent
 * into an image search.
 */
package com.zenvirix.ddm.base;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.TextCodec;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.ui.BaseMainActivity;
import com.zenvirix.ddm.api.UserApi2;
import com.zenvirix.ddm.model.ApiResult;
import com.zenvirix.ddm.util.AppUtils;
import com.zenvirix.ddm.util.getui.PrivacyWebActivity;
import com.zenvirix.ddm.util.getui.SpUtil;
import com.zenvirix.hhsoftsdkkit.dialog.ButtonDialog;
import com.zenvirix.hhsoftsdkkit.dialog.ButtonType;

import java.util.List;

import merry.koreashopbuyer.LoginActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.WjhShopCollectActivity;
import merry.koreashopbuyer.activity.basic.BasicUserAccountPackageInfoActivity;
import merry.koreashopbuyer.activity.goods.GoodsSelfHelpHighLevelListActivity;
import merry.koreashopbuyer.activity.goods.GoodsSelfHelpListActivity;
import merry.koreashopbuyer.activity.index.CustomerCameraActivity;
import merry.koreashopbuyer.activity.index.ImageSearchGoodsListActivity;
import merry.koreashopbuyer.activity.order.OrderPackageDetailsActivity;
import merry.koreashopbuyer.event.TakePhotoEvent;
import merry.koreashopbuyer.frag.GoodsSelfHelpFragment;
import merry.koreashopbuyer.frag.MainSecondFragment;
import merry.koreashopbuyer.frag.PersonalCenterFragment;
import merry.koreashopbuyer.frag.ShopCarListFragment;
import merry.koreashopbuyer.imp.OnOptionDialogClickListener;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.UserPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class MainActivity extends BaseMainActivity {

    /**
     * Time of the back press that last showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime;
    private String pendingTag = "";
    private String pendingNote = "";
    private String pendingValue = "";
    /**
     * Set by createPrivacyView. pushCheckBox is read when the privacy dialog's agree button is
     * pressed.
     */
    private CheckBox appCheckBox, pushCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A data URI on the launching intent is handled only for a logged-in user with a usable
        // account; the other two id states get the same dialog or login screen as a tab tap.
        Uri data = getIntent().getData();
        if (data != null) {
            String id = UserPrefs.getUserIdOrZero(getPageContext());
            if ("-1".equals(id)) {
                DialogUtils.showAccountStateDialog(getPageContext());
            } else if ("0".equals(id)) {
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
            } else {
                // The first 9 characters of the URI string are dropped and the rest is decoded
                // into JSON. A URI shorter than 9 characters makes substring throw.
                String param = data.toString().substring(9);
                String detailStr = TextCodec.decodeText(param);

                try {
                    JSONObject object = new JSONObject(detailStr);
                    // "mark" picks the target page and "key_id" is passed to it as the "id" extra.
                    // Any other mark opens nothing, and bad JSON is only printed.
                    String mark = TextCodec.decodeValue(object.optString("mark"));
                    String key_id = TextCodec.decodeValue(object.optString("key_id"));
                    if ("merchant".equals(mark)) {
                        Intent intent = new Intent(getPageContext(), WjhShopCollectActivity.class);
                        intent.putExtra("id", key_id);
                        startActivity(intent);
                    } else if ("package".equals(mark)) {
                        Intent intent = new Intent(getPageContext(), OrderPackageDetailsActivity.class);
                        intent.putExtra("id", key_id);
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // The "posi" extra chooses the starting tab. 0 is both the default and the first tab, so
        // no switch is needed for it.
        if (getIntent().getIntExtra("posi", 0) != 0) {
            setCurrentTab(getIntent().getIntExtra("posi", 0));
        }

        // The flag stays false until either privacy button is pressed, so the dialog shows again
        // on every launch until the user answers it.
        boolean alerted = (boolean) SpUtil.get(this, "alerted", false);
        if (!alerted) {
            showPrivacyDialog();
        }
        // The check stops a second register call for the same subscriber, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initValues() {
        super.initValues();
        // Clears every view from the base top layout, so this screen shows no inherited top bar.
        getBaseTopLayout().removeAllViews();

        AppUtils.refresh(getPageContext(), false);
    }

    // 底部导航栏中图标和文字资源数组
    @Override
    protected int[] provideTabIcons() {
        // Index i here, in provideTabTitles and in provideTabFragment must mean the same tab.
        // Index 2 is the centre camera tab with an icon and an empty title.
        return new int[]{R.drawable.selector_rb_main_bottom_home,
                R.drawable.selector_rb_main_bottom_replenishment,
                R.drawable.icon_tab_center,
                R.drawable.selector_rb_main_bottom_car,
                R.drawable.selector_rb_main_bottom_user};
    }

    @Override
    protected String[] provideTabTitles() {
        return new String[]{getString(R.string.main_bottom_home),
                getString(R.string.main_bottom_replenishment), "",
                getString(R.string.main_bottom_car),
                getString(R.string.main_bottom_user)};
    }

    @Override
    protected RadioButton provideTabButton(int i) {
        // The centre tab (i == 2) gets text size 0 and no bottom padding, so only its icon shows.
        // The other tabs get 5dp padding top and bottom and 14sp text.
        RadioButton rb = new RadioButton(this);
        int padding = DensityUtils.dip2px(this, 5.0F);
        if (i == 2) {
            rb.setPadding(0, padding, 0, 0);
            rb.setTextSize(0);
        } else {
            rb.setPadding(0, padding, 0, padding);
            rb.setTextSize(14);
        }
        rb.setSingleLine(true);
        rb.setBackgroundResource(R.color.white);
        rb.setTextColor(ContextCompat.getColorStateList(getPageContext(), R.color.selector_rb_main_textcolors));
        return rb;
    }

    @Override
    protected Fragment provideTabFragment(int i) {
        // Indexes outside 0 to 4 return null. Tabs 1 and 2 both get a GoodsSelfHelpFragment.
        Fragment fragment = null;
        switch (i) {
            case 0:
                fragment = new MainSecondFragment();
                break;
            case 1:
                fragment = new GoodsSelfHelpFragment();
                break;
            case 2:
                fragment = new GoodsSelfHelpFragment();
                break;
            case 3:
                fragment = new ShopCarListFragment();
                break;
            case 4:
                fragment = new PersonalCenterFragment();
                break;
        }
        return fragment;
    }

    @Override
    protected boolean onTabClick(int index) {
        if (index == 1) {
            String id = UserPrefs.getUserIdOrZero(getPageContext());
            if ("-1".equals(id)) {
                DialogUtils.showAccountStateDialog(getPageContext());
            } else if ("0".equals(id)) {
                startActivity(new Intent(getPageContext(), LoginActivity.class));
            } else {
                requestUploadAuth();
            }
            return false;
        } else if (index == 2) {
            // The camera flow runs only when all three permissions are granted (isAll). It then
            // checks login, and the payment flag "1" opens the camera with request code 1, which
            // onActivityResult checks for.
            XXPermissions.with(getPageContext())
                    .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE")
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean isAll) {
                            if (!isAll) return;
                            String id = UserPrefs.getUserIdOrZero(getPageContext());
                            if ("-1".equals(id)) {
                                DialogUtils.showAccountStateDialog(getPageContext());
                            } else if ("0".equals(id)) {
                                Intent intent = new Intent(getPageContext(), LoginActivity.class);
                                startActivity(intent);
                            } else {
                                if ("1".equals(UserPrefs.getIsPaymentOrZero(getPageContext()))) {
                                    //vip没有到期
                                    Intent intent = new Intent(getPageContext(), CustomerCameraActivity.class);
                                    startActivityForResult(intent, 1);
                                } else {
                                    //vip已经过期
                                    showVipExpiredDialog();
                                }
                            }
                        }

                        @Override
                        public void onDenied(final List<String> permissions, boolean b) {
                            // When the second argument is true (XXPermissions reports the denial
                            // as permanent), a confirm dialog offers the system permission page,
                            // since a normal request can no longer ask.
                            if (b) {
                                DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.please_open_read),
                                        (dialog, type) -> {
                                            onPermissionDialogClick(permissions, dialog, type);
                                        });
                            }
                        }

                        private void onPermissionDialogClick(List<String> permissions, ButtonDialog dialog,
                                ButtonType type) {
                            if (type == ButtonType.POSITIVE) {
                                //启动权限页面
                                XXPermissions.startPermissionActivity(getPageContext(), permissions);
                            }
                        }
                    });
            return false;
        } else if (index == 3) {
            //点击购物车
            String id = UserPrefs.getUserIdOrZero(getPageContext());
            if ("-1".equals(id)) {
                DialogUtils.showAccountStateDialog(getPageContext());
                return false;
            } else if ("0".equals(id)) {
                startActivity(new Intent(getPageContext(), LoginActivity.class));
                return false;
            }
        }
        return true;
    }

    @Override
    protected Drawable provideTabBackground() {
        return getResources().getDrawable(R.drawable.main_bottom_bg);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and up events of the back key are consumed. Only the first down event of a
        // press (repeat count 0) counts, so holding the key does not finish the activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (KeyEvent.ACTION_DOWN == event.getAction()
                    && event.getRepeatCount() == 0) {
                exitOnDoubleBack();
            }
            return true;
        }
        // Only the back key is consumed here; other keys reach the default handling.
        return super.dispatchKeyEvent(event);
    }

    private void exitOnDoubleBack() {
        long currentTime = System.currentTimeMillis();
        // Two presses within 3000 ms finish the activity. For example, a press at 10000 shows the
        // toast and stores 10000; a press at 12000 (gap 2000) finishes; a press at 14000 instead
        // (gap 4000) shows the toast again and stores 14000.
        if (currentTime - lastBackPressTime > 3 * 1000) {
            Toast.makeText(MainActivity.this, R.string.eixt_soft, Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTime;
        } else {
            finish();
        }
    }

    /**
     * 请求上传商品权限
     */
    private void requestUploadAuth() {
        String userId = UserPrefs.getUserId(getPageContext());
        // A non-cancelable waiting dialog stays up until a response arrives. The call is stored
        // under the name "getUserSpecialUploadAuth" through addRequestCallToMap.
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);
        UserApi2.getSpecialUploadAuth(userId,
                call -> registerUploadAuthCall(call),
                (call, bean) -> handleUploadAuthResponse(call, bean),
                (call, throwable) -> handleUploadAuthError(call, throwable));
    }

    private void registerUploadAuthCall(Call call) throws Exception {
        addRequestCallToMap("getUserSpecialUploadAuth", call);
    }

    private void handleUploadAuthResponse(Call call, String result) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        // Code 100 is the success case. An is_payment of "1" leads to the special-upload choice
        // when is_special_uploadgoods_auth is "1", or to the plain self-help list otherwise. A
        // payment flag other than "1" shows the VIP-expired dialog, and any other code shows the
        // server message as a toast.
        ApiResult<String> bean = new ApiResult<>(result);
        if (100 == bean.code) {
            String isSpecialUploadgoodsAuth = ResponseParser.getValue(bean.result, "is_special_uploadgoods_auth");
            String isPayment = ResponseParser.getValue(bean.result, "is_payment");
            if ("1".equals(isPayment)) {
                //没有过期
                if ("1".equals(isSpecialUploadgoodsAuth)) {
                    //有上传商品特殊权限
                    //弹出选择页面
                    showSelfHelpTypePopup();
                } else {
                    Intent intent = new Intent(getPageContext(), GoodsSelfHelpListActivity.class);
                    startActivity(intent);
                }
            } else {
                //VIP过期
                showVipExpiredDialog();
            }
        } else {
            MessageHelper.getInstance().showToast(getPageContext(), bean.message);
        }
    }

    private void handleUploadAuthError(Call call, Throwable throwable) throws Exception {
        defaultFailureCallBack(call);
    }

    /**
     * 显示自助上传选择页面
     */
    private void showSelfHelpTypePopup() {
        // The full-screen popup is anchored to the bottom of the decor view. Each of its three
        // controls dismisses it first, and the two text options then open a list screen.
        View dialogView = View.inflate(getPageContext(), R.layout.window_choose_self_help_type, null);
        PopupWindow popupWindow = new PopupWindow(getPageContext());
        popupWindow.setContentView(dialogView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.item_bg)));
        popupWindow.setAnimationStyle(R.style.hh_window_share_anim);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ImageView imgWcshtClose = (ImageView) ViewFinder.findView(dialogView, R.id.img_wcsht_close);
        TextView tvWcshtSelfHelp = (TextView) ViewFinder.findView(dialogView, R.id.tv_wcsht_self_help);
        TextView tvWcshtSelfHelpHighLevel = (TextView) ViewFinder.findView(dialogView, R.id.tv_wcsht_self_help_high_level);
        imgWcshtClose.setOnClickListener(v -> dismissPopup(popupWindow, v));
        //点击普通自助上传
        tvWcshtSelfHelp.setOnClickListener(v -> openSelfHelpList(popupWindow, v));
        //点击高级自助上传
        tvWcshtSelfHelpHighLevel.setOnClickListener(v -> openSelfHelpHighLevelList(popupWindow, v));
    }

    /**
     * Static because it uses nothing from the activity, only the popup it is given.
     */
    private static void dismissPopup(PopupWindow popupWindow, View v) {
        popupWindow.dismiss();
    }

    private void openSelfHelpList(PopupWindow popupWindow, View v) {
        popupWindow.dismiss();
        startActivity(new Intent(getPageContext(), GoodsSelfHelpListActivity.class));
    }

    private void openSelfHelpHighLevelList(PopupWindow popupWindow, View v) {
        popupWindow.dismiss();
        startActivity(new Intent(getPageContext(), GoodsSelfHelpHighLevelListActivity.class));
    }

    /**
     * 显示VIP过期
     */
    private void showVipExpiredDialog() {
        // The first listener closes the dialog and opens the package page. The second only closes
        // it.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.vip_expired_hint), new OnOptionDialogClickListener() {
            @Override
            public void onClick(Dialog optionDialog, View v) {
                optionDialog.dismiss();
                //跳转到套餐页面
                Intent intent = new Intent(getPageContext(), BasicUserAccountPackageInfoActivity.class);
                startActivity(intent);
            }
        }, new OnOptionDialogClickListener() {
            @Override
            public void onClick(Dialog optionDialog, View v) {
                optionDialog.dismiss();
            }
        }, true);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The waiting dialog is dismissed for every message, whatever its what value.
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {//请求上传商品特殊权限
            // what 0 carries a Bundle with the same two flags as an upload-auth response, and
            // follows the same three branches as handleUploadAuthResponse.
            case 0:
                Bundle bundle = (Bundle) msg.obj;
                String isSpecialUploadgoodsAuth = bundle.getString("is_special_uploadgoods_auth");
                String isPayment = bundle.getString("is_payment");
                if ("1".equals(isPayment)) {
                    //没有过期
                    if ("1".equals(isSpecialUploadgoodsAuth)) {
                        //有上传商品特殊权限
                        //弹出选择页面
                        showSelfHelpTypePopup();
                    } else {
                        Intent intent = new Intent(getPageContext(), GoodsSelfHelpListActivity.class);
                        startActivity(intent);
                    }
                } else {
                    //VIP过期
                    showVipExpiredDialog();
                }
                break;
            case 100:
                int arg1 = msg.arg1;
                // arg1 of -1 or 100001 shows the generic network-error text. Any other value shows
                // msg.obj, which must be a String.
                if (arg1 == -1 || arg1 == 100001) {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    private View createPrivacyView() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        // The scroll area is set to half of this height; on a 2000-pixel-high screen it becomes
        // 1000 pixels.
        int height = metric.heightPixels; // 屏幕高度（像素）

        ViewGroup priDialog = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.pri_dialog, null);
        View scrollView = priDialog.findViewById(razerdp.library.R.id.scrollView);
        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
        layoutParams.height = (int) (height * 0.5f);
        scrollView.requestLayout();

        ViewGroup appLayout = priDialog.findViewById(R.id.appLayout);
        appCheckBox = priDialog.findViewById(R.id.appCB);
        ViewGroup pushLayout = priDialog.findViewById(R.id.pushLayout);
        pushCheckBox = priDialog.findViewById(R.id.pushCB);
        String name = "《" + getString(R.string.app_name) + "用户隐私政策》";
        // The link starts at offset 19, which is the length of the fixed prefix before name, and
        // ends at 19 + name.length(), so it covers exactly the policy title. Changing the prefix
        // means changing 19.
        String text = "点击“同意”，即表示您同意上述内容以及" + name;

        SpannableString spannableString = new SpannableString(text);
        // The empty URL is never opened, because onClick is overridden to start PrivacyWebActivity
        // instead.
        spannableString.setSpan(new URLSpan("") {
                                    @Override
                                    public void onClick(View widget) {
                                        Intent intent = new Intent(getPageContext(), PrivacyWebActivity.class);
                                        startActivity(intent);
                                    }
                                },
                19, 19 + name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        TextView tvAgree = priDialog.findViewById(R.id.agreeTv);
        tvAgree.setText(spannableString);
        tvAgree.setPadding(25, 15, 25, 10);
        // LinkMovementMethod lets the span receive clicks; without it the text is not clickable.
        tvAgree.setMovementMethod(LinkMovementMethod.getInstance());
        return priDialog;
    }

    private void showPrivacyDialog() {
        View priView = createPrivacyView();

        // The dialog cannot be cancelled, so it closes only through one of its two buttons, and
        // both set "alerted" to true. Agree also requests permissions, but only when the push box
        // is checked.
        final AlertDialog builder = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("条款与声明")
                .setView(priView)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (pushCheckBox.isChecked()) {
                            requestStoragePhonePermissions();
                        }
                        SpUtil.put(getPageContext(), "alerted", true);
                    }
                }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SpUtil.put(getPageContext(), "alerted", true);
                    }
                })
                .create();
        builder.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // getButton needs the dialog to be created and shown, so the grey colour is
                // applied from the show listener.
                builder.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
            }
        });
        builder.show();
    }

    private void requestStoragePhonePermissions() {
        PackageManager pkgManager = getPackageManager();

        boolean sdCardWritePermission =
                pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        boolean phoneSatePermission =
                pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        // The request is made only on API 23 or higher, and only when at least one of the two
        // permissions is missing; both are requested together with request code 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (!sdCardWritePermission || !phoneSatePermission)) { //Build.VERSION_CODES.M 为 API 23,
            requestPermissions(
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE
                    },
                    11);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent ends handling even for RESULT_OK. For request code 1 the photo path is
        // read from the "info" extra and only logged.
        if (data == null) {
            return;
        }

        if (RESULT_OK == resultCode) {
            if (requestCode == 1) {
                //拍照的图片路径
                String imgPath = data.getStringExtra("info");
                Log.e("HHHHHHHHHH 拍照的图片路径", imgPath + "--------");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakePhotoListener(TakePhotoEvent takePhotoEvent) {
        if (takePhotoEvent == null) {
            return;
        }

        String imgPath = takePhotoEvent.getImgPath();
        Intent intent = new Intent(getPageContext(), ImageSearchGoodsListActivity.class);
        intent.putExtra("img_path", imgPath);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so EventBus holds no reference to a destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
