/*
 * Shows the home page: a list built by HomeListAdapter, a top bar with search, scan, camera and
 * experience buttons, and a notice marquee. Loading runs in two phases. The first load fetches
 * banners on a new thread, reads the cached "index" response and sends message 1 to
 * processHandlerMsg. That handler shows the cache when its code is 100 and then calls loadMainData
 * again, which now fetches fresh index data, saves it as the new cache, rebuilds the adapter and
 * then loads badge counts and notices. Clicks from the list and the top bar open other screens,
 * gated by user id ("-1" blocked, "0" not logged in) and by the payment flag.
 */
package merry.koreashopbuyer.frag;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.constants.PermissionConstants;
import com.albetia.hhbaseutils.fragment.LoadStateFragment;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHSelectPhotoActivity;
import com.zenvirix.ddm.api.DataApi;
import com.zenvirix.ddm.api.GoodsApi;
import com.zenvirix.ddm.api.GroupGoodsApi;
import com.zenvirix.ddm.api.UserApi;
import com.zenvirix.ddm.api.UserApi2;
import com.zenvirix.ddm.model.ApiResult;
import com.zenvirix.ddm.model.ProductInfo;
import com.zenvirix.ddm.view.MarqueeTextView;
import com.zenvirix.module.explosion.ui.ExplosionIndexActivity;
import com.zenvirix.module.index.activity.CustomerServiceIndexActivity;
import com.zenvirix.module.index.activity.DomainNoticeListActivity;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.LoginActivity;
import merry.koreashopbuyer.MainTopSearchActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.UserArticleListActivity;
import merry.koreashopbuyer.WjhBindHxCodeActivity;
import merry.koreashopbuyer.WjhBuyerListActivity;
import merry.koreashopbuyer.WjhDailyNewListActivity;
import merry.koreashopbuyer.WjhDesignerListActivity;
import merry.koreashopbuyer.WjhMainBuildingListActivity;
import merry.koreashopbuyer.activity.ImageSearchListActivity;
import merry.koreashopbuyer.activity.basic.BasicBigJoinActivity;
import merry.koreashopbuyer.activity.basic.BasicGoodsClassifyListActivity;
import merry.koreashopbuyer.activity.basic.BasicUserAccountPackageInfoActivity;
import merry.koreashopbuyer.activity.basic.BasicUserQuestionListActivity;
import merry.koreashopbuyer.activity.hxconnect.HxConnectHxBusinessCircleListActivity;
import merry.koreashopbuyer.activity.index.BrandCenterActivity;
import merry.koreashopbuyer.activity.index.HuaChatSelectActivity;
import merry.koreashopbuyer.adapter.HomeListAdapter;
import merry.koreashopbuyer.network.HttpApi;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.imp.OnOptionDialogClickListener;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.model.HomeBannerInfo;
import merry.koreashopbuyer.model.MainDataModel;
import merry.koreashopbuyer.util.CacheHelper;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * 首页fragment
 */
public class MainSecondFragment extends LoadStateFragment implements View.OnClickListener, AdapterViewClickListener {

    /**
     * Hosts the home list; its adapter is replaced each time cached or fresh data with code 100 is
     * parsed.
     */
    private ListView mainListView;

    /**
     * Stays null until a cache or network result with code 100 is parsed; the failure paths show
     * FAILED only while it is null, so cached content stays visible when the fresh request fails.
     */
    private MainDataModel mainData;
    /**
     * Created in processHandlerMsg or onMainDataLoaded; badge counts, hot-style resets and message
     * 2 all write into whichever adapter is current.
     */
    private HomeListAdapter mainAdapter;

    /**
     * Inflated separately from the page layout and placed into the base class's top container by
     * addTopBar.
     */
    private View topBarView;

    private TextView searchText;
    private RelativeLayout searchLayout;//整个搜索框的layout
    private ImageView scanButton, cameraButton;
    private ImageView purchaseExperienceButton;
    /**
     * Filled by the banner request and copied onto mainData after every parse; stays null when the
     * banner request fails, leaving the banner data of the parsed model as it is.
     */
    private List<HomeBannerInfo> bannerList;
    /**
     * Marquee views are shown or hidden by onNoticeListLoaded, and the close button only hides
     * them until the next notice load.
     */
    LinearLayout marqueeLayout;
    MarqueeTextView marqueeText;
    ImageView marqueeClose;

    /**
     * Chooses the path in loadMainData; cleared in requestHomeData, so only the first call goes
     * through banner and cache, and every later call goes to the network.
     */
    private boolean firstLoad = true;

    /**
     * The state ends as LOADING; SUCCESS or FAILED is set later by the load results.
     */
    @Override
    public boolean initOnCreate() {
        changeLoadState(HHLoadState.SUCCESS);
        changeLoadState(HHLoadState.LOADING);
        return true;
    }

    /**
     * Starts the two-phase data load described above.
     */
    @Override
    public void onPageLoad() {
        loadMainData();
    }

    /**
     * Top-bar views are looked up in topBarView rather than in the page view, because the bar is a
     * separate inflated layout.
     */
    @Override
    public View initView() {
        View view = View.inflate(getContext(), R.layout.frag_main_second, null);
        mainListView = findView(view, R.id.lv_main_list);
        marqueeLayout = findView(view, R.id.ll_marquee);
        marqueeText = findView(view, R.id.tv_marquee);
        marqueeClose = findView(view, R.id.iv_marquee_close);
        topBarView = View.inflate(getContext(), R.layout.include_main_top, null);
        searchText = findView(topBarView, R.id.tv_main_search);
        searchLayout = findView(topBarView, R.id.rl_search);
        scanButton = findView(topBarView, R.id.img_main_scan);
        cameraButton = findView(topBarView, R.id.img_main_camera);
        purchaseExperienceButton = findView(topBarView, R.id.iv_main_purchase_experience);
        // A no-op listener still makes the logo clickable, so taps on it are consumed here.
        findView(topBarView, R.id.logo).setOnClickListener(v -> ignoreClick(v));
        return view;
    }

    /**
     * The container is cleared first, so calling this again does not stack a second copy of the
     * bar.
     */
    @Override
    public void initValues() {
        // 添加top
        getTopContainer().removeAllViews();
        addTopBar();
    }

    /**
     * Every top-bar view routes to onClick, which switches on the view id.
     */
    @Override
    public void initListeners() {
        searchText.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        purchaseExperienceButton.setOnClickListener(this);
        marqueeClose.setOnClickListener(v -> {
            marqueeLayout.setVisibility(View.GONE);
        });
    }

    /**
     * Scanning resumes here after the request made in onClick; the scanner opens only if
     * hasPermissions now reports the camera permissions held.
     */
    @Override
    protected void onPermissionsAllowed() {
        super.onPermissionsAllowed();
        if (hasPermissions(PermissionConstants.cameraPermissions)) {
            startActivity(new Intent(getPageContext(), CaptureActivity.class));
        }
    }

    /**
     * On denial a settings dialog with the camera tip is shown, and its button only dismisses it.
     */
    @Override
    protected void onDeniedPermissions(List<String> list) {
        super.onDeniedPermissions(list);
        showPermissionSettingsDialog(getString(R.string.permission_apply_camera_tip), new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Example: on the first call firstLoad is true, so banners and cache are loaded, and message 1
     * then calls back here with firstLoad false, which sends GoodsApi.getIndexData with the user
     * id and group id.
     */
    private void loadMainData() {
        Log.i("chen", "getMainData==" + firstLoad);
        if (firstLoad) {
            // The first call moves the banner request off the calling thread.
            new Thread(() -> requestHomeData()).start();
        } else {
            String groupId = UserPrefs.getUserGroupIdOrZero(getContext());
            GoodsApi.getIndexData(UserPrefs.getUserId(getContext()), groupId,
                    call -> {
                        // The index call is not registered with addRequest, unlike the banner and
                        // sign-in calls.
                        ignoreRequest(call);
                    },
                    (call, result) -> {
                        onMainDataLoaded(call, result);
                    },
                    (call, throwable) -> {
                        onMainDataFailed(call, throwable);
                    });
        }
    }

    /**
     * firstLoad is cleared before the request so the follow-up call from message 1 goes to the
     * network instead of returning here.
     */
    private void requestHomeData() {
        firstLoad = false;
        // 先请求banner，App首页banner信息
        HttpApi.getBannerList(UserPrefs.getUserId(getPageContext()), this::onBannerRequest, this::onBannerLoaded, this::onBannerFailed);
    }

    /**
     * Registered under the key "banner" through the base class's addRequest.
     */
    private void onBannerRequest(Call call) throws Exception {
        addRequest("banner", call);
    }

    /**
     * Success and failure both continue to the cache read, so a failed banner request does not
     * block the page.
     */
    private void onBannerLoaded(Call call, String result) throws Exception {
        bannerList = ModelParser.parseModelListIfCode("code", "result", HomeBannerInfo.class, result, false);
        loadCachedMainData();
    }

    private void onBannerFailed(Call call, Throwable t) throws Exception {
        loadCachedMainData();
    }

    /**
     * 加载缓存数据
     */
    private void loadCachedMainData() {
        // Reads the file that onMainDataLoaded writes after each successful fetch; the model is
        // parsed only when the cached code is 100.
        String result = CacheHelper.readCache(CacheHelper.getCacheFile("index"));
        Log.i("chen", "getMainData==" + result);
        int code = ResponseParser.parseCode(result);
        if (100 == code) {
            mainData = ModelParser.parseModelIfCode("code", "result", MainDataModel.class, result, true);
            if (bannerList != null) {
                mainData.setBannerList((ArrayList<HomeBannerInfo>) bannerList);
            }
        }
        // arg1 carries the cached code whatever it is, so processHandlerMsg always goes on to the
        // network load, even with no usable cache.
        Message msg = obtainPageMessage();
        msg.what = 1;
        msg.arg1 = code;
        sendPageMessage(msg);
    }

    /**
     * On code 100 the raw response is saved as the new cache before parsing, and the adapter is
     * rebuilt before badges and notices load, because the badge callback writes into mainAdapter.
     * Any other code sets FAILED only when no cached data is shown.
     */
    private void onMainDataLoaded(Call call, String result) throws Exception {
        int code = ResponseParser.parseCode(result);
        //解析结果
        if (100 == code) {
            CacheHelper.saveCache(CacheHelper.getCacheFile("index"), result);
            changeLoadState(HHLoadState.SUCCESS);
            mainData = ModelParser.parseModelIfCode("code", "result", MainDataModel.class, result, true);
            if (bannerList != null) {
                mainData.setBannerList((ArrayList<HomeBannerInfo>) bannerList);
            }
            mainAdapter = new HomeListAdapter(getPageContext(), mainData);
            mainAdapter.setItemClickListener(this);
            mainListView.setAdapter(mainAdapter);
            loadBadgeCounts();//加载badge数
            loadNoticeList();
        } else if (mainData == null) {
            changeLoadState(HHLoadState.FAILED);
        }
    }

    /**
     * Network failure keeps cached content and sets FAILED only when nothing was parsed.
     */
    private void onMainDataFailed(Call call, Throwable t) throws Exception {
        if (mainData == null) {
            changeLoadState(HHLoadState.FAILED);
        }
    }

    /**
     * 加载顶部的view
     */
    private void addTopBar() {
        // The height comes from the dimen resource "hh_top_height", looked up by name, in pixels;
        // the width matches the parent.
        int topHeightId = SystemUtils.getResourceId(getContext(), "hh_top_height", "dimen");
        getTopContainer().addView(topBarView, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(topHeightId));
    }

    /**
     * Shows the "signing" dialog; onSignInLoaded dismisses it and shows the server message
     * whatever the result code, while failures go to the base class's onRequestFailed.
     */
    private void signIn() {
        String userId = UserPrefs.getUserId(getPageContext());
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.signing);
        UserApi.signIn(userId, call -> onSignInRequest(call)
                , (call, result) -> onSignInLoaded(call, result),
                (call, t) -> onSignInFailed(call, t));
    }

    private void onSignInRequest(Call call) throws Exception {
        addRequest("singIn", call);
    }

    private void onSignInLoaded(Call call, String result) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult apiResult = new ApiResult(result);
        MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
    }

    private void onSignInFailed(Call call, Throwable t) throws Exception {
        onRequestFailed(call);
    }

    /**
     * 提示vip过期的弹框
     */
    private void showVipExpiredDialog() {
        // Confirming opens the account package page; the other button only dismisses.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.vip_expired_hint), new OnOptionDialogClickListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
                Intent intent = new Intent(getPageContext(), BasicUserAccountPackageInfoActivity.class);
                startActivity(intent);
            }
        }, new OnOptionDialogClickListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
            }
        }, true);
    }

    /**
     * 爆款入口点击
     */
    private void onHotStyleClick() {
        // The user id is checked first ("-1" shows the blocked dialog, "0" opens login). Then an
        // empty msgNo leads to a dialog offering WjhBindHxCodeActivity, and a payment flag other
        // than "1" leads to the VIP dialog. Only then does ExplosionIndexActivity open, with
        // request code 0, which onActivityResult uses to clear the hot-style count.
        String userId = UserPrefs.getUserIdOrZero(getPageContext());
        if ("-1".equals(userId)) {
            DialogUtils.showBlockedDialog(getPageContext());
        } else if ("0".equals(userId)) {//未登录
            startActivity(new Intent(getPageContext(), LoginActivity.class));
        } else {
            String msgNo = UserPrefs.getMsgNo(getPageContext());
            if (!TextUtils.isEmpty(msgNo)) {
                if ("1".equals(UserPrefs.getIsPaymentOrZero(getPageContext()))) {//（1表示vip，0普通会员）
                    Intent intent = new Intent(getPageContext(), ExplosionIndexActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    //提示去购买成为vip的弹框
                    showVipExpiredDialog();
                }
            } else {
                //提示去绑定环行码
                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.ehsl_not_bind_hx_go_bind), new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(getPageContext(), WjhBindHxCodeActivity.class);
                        startActivity(intent);
                    }
                }, new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        dialog.dismiss();
                    }
                }, true);
            }
        }
    }

    /**
     * 加载各入口的角标数量
     */
    private void loadBadgeCounts() {
        // Skipped when the user id is "0"; errors and cancellation are ignored, so the badges keep
        // their previous values.
        String userId = UserPrefs.getUserId(getPageContext());
        if ("0".equals(userId)) return;
        GroupGoodsApi.getNewGroupGoodsCount(userId, call -> ignoreCancel(call),
                (call, result) -> onBadgeCountsLoaded(call, result),
                (call, t) -> ignoreError(call, t));
    }

    /**
     * Each of the five fields becomes 0 when parseIntOrDefault cannot read it, e.g.
     * new_goods_count "3" with question_count absent gives setCounts(3, …, 0, …), in the order new
     * goods, moments, questions, big brands, correct count.
     */
    private void onBadgeCountsLoaded(Call call, String result) throws Exception {
        ApiResult apiResult = new ApiResult(result);
        if (100 == apiResult.code) {
            String newGoodsCount = ResponseParser.parseField(apiResult.result, "new_goods_count");
            String newHxMomentCount = ResponseParser.parseField(apiResult.result, "new_hxmoment_count");
            String questionCount = ResponseParser.parseField(apiResult.result, "question_count");
            String bigJoinCount = ResponseParser.parseField(apiResult.result, "big_brands_enter_count");
            String gSouthCount = ResponseParser.parseField(apiResult.result, "correct_count");
            mainAdapter.setCounts(NumberUtils.parseIntOrDefault(newGoodsCount, 0),
                    NumberUtils.parseIntOrDefault(newHxMomentCount, 0),
                    NumberUtils.parseIntOrDefault(questionCount, 0),
                    NumberUtils.parseIntOrDefault(bigJoinCount, 0),
                    NumberUtils.parseIntOrDefault(gSouthCount, 0));
            mainAdapter.notifyDataSetChanged();
        }
    }

    /**
     * No-op callbacks used where a request's registration, cancellation or failure needs no
     * handling.
     */
    private static void ignoreFailure(Call call, Throwable t) throws Exception {
    }

    private static void ignoreCall(Call call) throws Exception {
    }

    private static void ignoreError(Call call, Throwable t) throws Exception {
    }

    private static void ignoreCancel(Call call) throws Exception {

    }

    private static void ignoreClick(View v) {
    }

    private static void ignoreRequest(Call call) throws Exception {
    }

    /**
     * Failures are ignored, so the marquee keeps its previous visibility.
     */
    private void loadNoticeList() {
        DataApi.getNoticeList(UserPrefs.getUserId(getPageContext()),
                call -> ignoreCall(call), (call, datas) -> onNoticeListLoaded(call, datas), (call, t) -> ignoreFailure(call, t));
    }

    /**
     * Subtitles are joined with a fixed run of spaces between them, never before the first; e.g.
     * notices "A" and "B" give "A", the spaces, then "B". A null or empty list hides the marquee.
     */
    private void onNoticeListLoaded(Call call, List datas) throws Exception {
        if (datas != null && datas.size() > 0) {
            marqueeLayout.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (ProductInfo noticeInfo : (List<ProductInfo>) datas) {
                if (builder.length() > 0) {
                    builder.append("               ");
                }
                builder.append(noticeInfo.getSubtitle());
            }
            marqueeText.setText(builder);
            marqueeText.setOnClickListener(v -> openDomainNotice(v));
        } else {
            marqueeLayout.setVisibility(View.GONE);
        }
    }

    private void openDomainNotice(View v) {
        startActivity(new Intent(getPageContext(), DomainNoticeListActivity.class));
    }

    /**
     * Only RESULT_OK is handled. Code 0 comes from the hot-style page and clears its badge. Code 1
     * comes from the photo picker (requested with select count 1), whose first path from
     * "flag_result" is passed as "img_path" to image search.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                mainAdapter.setHotStyleCount(0);
                mainAdapter.notifyDataSetChanged();
            } else if (requestCode == 1) {
                ArrayList<String> pathList = data.getStringArrayListExtra("flag_result");
                Intent intent = new Intent(getPageContext(), ImageSearchListActivity.class);
                intent.putExtra("img_path", pathList.get(0));
                startActivity(intent);
            }
        }
    }

    /**
     * The user id is read once per click. Sign-in, buy help and find-error repeat the same "-1"
     * blocked and "0" login gate. Big join and buy help report types "4" and "3" through
     * saveUserSetting before opening their screens. The south-gate entry opens the daily-new list
     * with type 1, while the daily-new entry opens it with no extra.
     */
    @Override
    public void adapterViewClick(int position, View view) {
        String userId = UserPrefs.getUserIdOrZero(getPageContext());
        switch (view.getId()) {
            case R.id.tv_imblt2_huachat_select://HuaChat优选
                startActivity(new Intent(getPageContext(), HuaChatSelectActivity.class));
                break;
            case R.id.tv_imblt2_south_big_door://南大门货源
                Intent goodsIntent = new Intent(getPageContext(), WjhDailyNewListActivity.class);
                goodsIntent.putExtra("type", 1);
                startActivity(goodsIntent);
                break;
            case R.id.tv_imblt2_join_buyer://入驻买手
                startActivity(new Intent(getPageContext(), WjhBuyerListActivity.class));
                break;
            case R.id.tv_imblt2_goods_classify://分类货源
                startActivity(new Intent(getPageContext(), BasicGoodsClassifyListActivity.class));
                break;
            case R.id.tv_imblt2_big_join://大牌联营
                saveUserSetting("4");
                startActivity(new Intent(getPageContext(), BasicBigJoinActivity.class));
                break;
            case R.id.tv_imblt2_hx_business_circle://环行商圈
                startActivity(new Intent(getPageContext(), HxConnectHxBusinessCircleListActivity.class));
                break;
            case R.id.tv_imblt2_building://楼栋列表
                startActivity(new Intent(getPageContext(), WjhMainBuildingListActivity.class));
                break;
            case R.id.tv_imblt2_hot_style:
                onHotStyleClick();
                break;
            case R.id.tv_imblt2_sign://签到
                if ("-1".equals(userId)) {
                    DialogUtils.showBlockedDialog(getPageContext());
                } else if ("0".equals(userId)) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                } else {
                    signIn();
                }
                break;
            case R.id.tv_imblt2_buy_help://求购求助
                if ("-1".equals(userId)) {
                    DialogUtils.showBlockedDialog(getPageContext());
                } else if ("0".equals(userId)) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                } else {
                    saveUserSetting("3");
                    Intent questionIntent = new Intent(getPageContext(), BasicUserQuestionListActivity.class);
                    questionIntent.putExtra("load_type", "0");
                    questionIntent.putExtra("p_record_id", "0");
                    startActivity(questionIntent);
                }
                break;
            case R.id.tv_imblt2_designer://设计师
                startActivity(new Intent(getPageContext(), WjhDesignerListActivity.class));
                break;
            case R.id.tv_imblt2_daily_new://品牌上新
                startActivity(new Intent(getPageContext(), WjhDailyNewListActivity.class));
                break;
            case R.id.tv_imblt2_brand_center:
                startActivity(new Intent(getPageContext(), BrandCenterActivity.class));
                break;
            case R.id.tv_imblt2_business_find_error:
                if ("-1".equals(userId)) {
                    DialogUtils.showBlockedDialog(getPageContext());
                } else if ("0".equals(userId)) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(), CustomerServiceIndexActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Scan without camera permission requests it with a tip and returns, and scanning then
     * continues in onPermissionsAllowed. The camera button uses the login gate and then the
     * payment flag before opening the single-photo picker with request code 1.
     */
    @Override
    public void onClick(View v) {
        String userId;
        switch (v.getId()) {
            case R.id.iv_main_purchase_experience:
                //进入购物体验贴
                startActivity(new Intent(getPageContext(), UserArticleListActivity.class));
                break;
            case R.id.tv_main_search://点击搜索
            case R.id.rl_search://搜索
                startActivity(new Intent(getContext(), MainTopSearchActivity.class));
                break;
            case R.id.img_main_scan://条码扫描
                if (!hasPermissions(PermissionConstants.cameraPermissions)) {
                    requestPermissionsWithTip(getString(R.string.permission_camera_tip), PermissionConstants.cameraPermissions);
                    return;
                }
                startActivity(new Intent(getPageContext(), CaptureActivity.class));
                break;
            case R.id.img_main_camera://识图
                userId = UserPrefs.getUserIdOrZero(getPageContext());
                if ("-1".equals(userId)) {
                    DialogUtils.showBlockedDialog(getPageContext());
                } else if ("0".equals(userId)) {//未登录
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                } else {
                    if ("1".equals(UserPrefs.getIsPaymentOrZero(getPageContext()))) {//（1表示vip，0普通会员）
                        //可以选择图片搜货
                        Intent intent = new Intent(getPageContext(), HHSelectPhotoActivity.class);
                        intent.putExtra("flag_select_count", 1);
                        startActivityForResult(intent, 1);
                    } else {
                        //提示去购买成为vip的弹框
                        showVipExpiredDialog();
                    }
                }
                break;
        }
    }

    /**
     * Sends the user id and type to UserApi2.updateUserTime without callbacks, so the result is
     * not observed here.
     */
    private void saveUserSetting(String type) {
        String userId = UserPrefs.getUserId(getPageContext());
        UserApi2.updateUserTime(userId, type);
    }

    /**
     * Any open dialog is dismissed first for every message. What 0 shows obj as a toast. What 2
     * sets the hot-style count from arg2 and the business circle flag from arg1. What 100 shows
     * obj, or the network error text when arg1 is -1.
     */
    @Override
    public void processHandlerMsg(Message msg) {
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            case 0:
                MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
                break;
            // Cached data is shown only for code 100, but loadMainData is called in every case,
            // and since firstLoad is already false it fetches fresh data.
            case 1:
                //成功
                if (msg.arg1 == 100) {
                    changeLoadState(HHLoadState.SUCCESS);
                    mainAdapter = new HomeListAdapter(getPageContext(), mainData);
                    mainAdapter.setItemClickListener(this);
                    mainListView.setAdapter(mainAdapter);
                }
                //HTTP
                loadMainData();
                break;
            case 2:
                mainAdapter.setHotStyleCount(msg.arg2);
                mainAdapter.setBusinessCircleFlag(msg.arg1);
                mainAdapter.notifyDataSetChanged();
                break;
            case 100:
                if (msg.arg1 != -1) {
                    MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;
        }
    }
}
