/*
 * A help page that shows a fixed web address in a WebView, fading it in once the first load
 * finishes, plus a live-stream application button and share targets. onPageLoad passes the address
 * to loadPage, whose one-time WebViewClient sets the SUCCESS state and reveals the view. The apply
 * button checks login and payment state from UserPrefs, then asks BuyerApi for the audit status
 * and opens the screen that matches it. share builds an HHShareModel from the intent's "title"
 * extra and helpUrl, and sends HxApi targets through shareWebpage and sendMessage.
 */
package com.zenvirix.module.user.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.TextCodec;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareItemInfo;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.ui.ShareablePageActivity;
import com.albetia.hxhk.api.ApiFactory;
import com.albetia.hxhk.api.callback.HxApi;
import com.albetia.hxhk.model.msg.HXMediaMessage;
import com.albetia.hxhk.model.msg.HXWebpageObject;
import com.albetia.hxhk.model.msg.SendMessageToHX;
import com.zenvirix.ddm.api.BuyerApi;
import com.zenvirix.module.user.withdraw.AccountInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import merry.koreashopbuyer.LoginActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.activity.basic.BasicUserAccountPackageInfoActivity;
import merry.koreashopbuyer.imp.OnOptionDialogClickListener;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.UserPrefs;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 直播宝典
 */
public class LiveHelpActivity extends ShareablePageActivity implements View.OnClickListener {

	private WebView webView;

	private ImageView attentionImage;

	private TextView liveApplyText;

	/**
	 * Created in loadPage and started in onPageFinished, so it is only non-null after a load has
	 * begun.
	 */
	private Animation fadeAnimation; // 淡入

	/**
	 * Read in onClick for the top "more" button; any value other than 1 or 2 makes that click do
	 * nothing.
	 */
	private int moreAction = 0; // 1：分享 2：复制链接

	/**
	 * Set in onPageLoad and reused by share and the copy action, so both use the page that was
	 * loaded.
	 */
	private String helpUrl = "";

	/**
	 * Encoded into the "values" field of the deep-link JSON built when the attention image is
	 * clicked.
	 */
	private String openWithValue = "";

	@Override
	public boolean initOnCreate() {
		// The state ends as LOADING, which stays until onPageFinished sets SUCCESS again.
		changeLoadState(HHLoadState.SUCCESS);
		changeLoadState(HHLoadState.LOADING);
		return true;
	}

	@Override
	public void onPageLoad() {
		// initView must have run first; without the WebView nothing is loaded and the state stays
		// LOADING.
		if (webView != null) {
			helpUrl = "https://help.example/helper.html?ht=44";
			loadPage(helpUrl);
		}
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_using_help, null);
		webView = (WebView) getViewByID(view, R.id.wv_uh_using_help);
		attentionImage = (ImageView) getViewByID(view, R.id.img_uh_attention_shop);
		// Hidden here and again in initValues, so its click case in onClick can only fire if
		// something shows it.
		attentionImage.setVisibility(View.GONE);
		liveApplyText = (TextView) getViewByID(view, R.id.tv_uh_live_apply);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(getString(R.string.matrix_description));
		attentionImage.setVisibility(View.GONE);
		liveApplyText.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE, so the WebView keeps its layout size while loading and is
		// revealed by the fade in onPageFinished.
		webView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void initListeners() {

		attentionImage.setOnClickListener(this);
		liveApplyText.setOnClickListener(this);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
			case 0:
				int code = msg.arg1;
				break;
		}
	}

	private void loadPage(String url) {
		// Fades from fully transparent to opaque over 800 ms; fill-after keeps the view opaque
		// when the animation ends.
		this.fadeAnimation = new AlphaAnimation(0, 1);
		this.fadeAnimation.setDuration(800);
		this.fadeAnimation.setFillAfter(true);
		WebSettings settings = this.webView.getSettings();
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setDisplayZoomControls(false);
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setLoadWithOverviewMode(true);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mDensity = dm.densityDpi;
		// Picks a default zoom from the screen density bucket: 240 and 320 and 213 give FAR, 160
		// gives MEDIUM, 120 gives CLOSE, and any other density falls back to MEDIUM.
		if (mDensity == 240) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == 160) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == 120) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (mDensity == 320) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == 213) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else {
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}
		// This later call replaces the SINGLE_COLUMN layout set above, so NARROW_COLUMNS is the
		// one in effect when the page loads.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		this.webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView webView, String url) {
				super.onPageFinished(webView, url);
				changeLoadState(HHLoadState.SUCCESS);
				// Removing the client makes the state change and fade run only for the first
				// finished page, not for later navigations inside the WebView.
				LiveHelpActivity.this.webView.setWebViewClient(null);
				LiveHelpActivity.this.webView.setVisibility(View.VISIBLE);
				LiveHelpActivity.this.webView.setAnimation(LiveHelpActivity.this.fadeAnimation);
				LiveHelpActivity.this.fadeAnimation.start();

			}
		});
		this.webView.loadUrl(url);
	}

	/**
	 * 分享网页到华信
	 */
	private static void shareWebpage(HxApi api, Context context, int position, HHShareModel model) {
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_logo);
		HXWebpageObject webpage = new HXWebpageObject();
		webpage.webpageUrl = model.getLinkUrl();
		HXMediaMessage msg = new HXMediaMessage();
		msg.mediaObject = webpage;
		msg.title = model.getTitle();
		msg.description = model.getDescription();
		msg.setThumbImage(thumb);
		// Position 5 selects scene 1 in sendMessage and any other position selects scene 0; share
		// only reaches here with 4 or 5.
		sendMessage(api, context, msg, "webpage", position == 5);
	}

	/**
	 * 发送信息
	 */
	private static void sendMessage(HxApi api, Context context, HXMediaMessage msg, String transaction, boolean isFlag) {
		SendMessageToHX.Req req = new SendMessageToHX.Req();
		// The transaction id is the type name followed by the current time in milliseconds, so ids
		// from separate calls differ unless made within the same millisecond.
		req.transaction = makeTransactionId(transaction);
		req.message = msg;
		req.scene = isFlag ? 1 : 0;
		api.shareContent(req);
	}

	private static String makeTransactionId(String type) {
		// A null type gives only the digits; for example "webpage" at 123 ms gives "webpage123".
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.hh_ll_top_more:
				// moreAction 1 opens the share window and 2 copies helpUrl to the clipboard.
				if (1 == moreAction) {
					share();
				} else if (2 == moreAction) {
					copyToClipboard(getPageContext(), helpUrl);
				}
				break;
			case R.id.img_uh_attention_shop:// 关注店铺
				try {
					// Both fields are passed through TextCodec before being put in the JSON, which
					// is then URL-encoded as UTF-8 and appended to the deep-link prefix as the q
					// parameter.
					String type = TextCodec.encode("user");
					String value = TextCodec.encode(openWithValue);
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("type", type);
					jsonObject.put("values", value);
					String jsonString = jsonObject.toString();
					String androidLink = "huaxin://hx.app/openwith?q=";
					String tgtString = androidLink + URLEncoder.encode(jsonString, "UTF-8");
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tgtString));
					startActivity(intent);
					// finish runs only if startActivity returns; any exception, such as no app
					// handling the link, is printed and the page stays open.
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.tv_uh_live_apply:// 直播申请
				String userId = UserPrefs.getUserIdOrZero(getPageContext());
				// A stored user id of "-1" or "0" is treated as not logged in and sends the user
				// to the login screen.
				if ("-1".equals(userId) || "0".equals(userId)) {
					Intent loginIntent = new Intent(getPageContext(), LoginActivity.class);
					startActivity(loginIntent);
				} else {
					// Only a payment flag of "1" goes on to the server request; anything else
					// shows the VIP-expired dialog instead.
					if ("1".equals(UserPrefs.getIsPaymentOrZero(getPageContext()))) {
						// The waiting dialog is dismissed by handleAuditStatus on success or by
						// onAuditFailed on error.
						MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);
						BuyerApi.getTbMatrixApplyInfo(UserPrefs.getUserId(getPageContext()), LiveHelpActivity::onLiveApplyCall,
								this::handleAuditStatus, this::onAuditFailed);
					} else {
						showVipExpiredDialog();
					}
				}
				break;
		}
	}

	private static void onLiveApplyCall(Call call) throws Exception {

	}

	private void handleAuditStatus(Call call, AccountInfo applyInfo) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		// The audit status is read from the account-number field of the parsed AccountInfo and
		// cached in prefs under "tbmatrix_audit_status" before branching.
		String auditStatus = applyInfo.getAccountNumber();
		UserPrefs.putValue(getPageContext(), "tbmatrix_audit_status", auditStatus);
		if ("-1".equals(auditStatus)) {//网络错误
			MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
		} else if ("2".equals(auditStatus)) {
			//未认证
			Intent liveAuth = new Intent(getPageContext(), LiveAuthActivity.class);
			startActivity(liveAuth);
		} else {
			Intent liveApply = new Intent(getPageContext(), LiveApplyActivity.class);
			liveApply.putExtra("state", auditStatus);
			startActivity(liveApply);
		}
	}

	private void onAuditFailed(Call call, Throwable pageContext) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
	}

	/**
	 * 显示vip过期弹框
	 */
	private void showVipExpiredDialog() {

		// The first listener is the confirm action, which dismisses and opens the account package
		// screen; the second only dismisses.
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
	 * 复制到剪切板
	 */
	public static void copyToClipboard(Context context, String content) {
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
		// The clip label is null and only plain text is stored; the success toast is shown without
		// checking the result.
		cmb.setPrimaryClip(ClipData.newPlainText(null, content));
		MessageHelper.getInstance().showToast(context, R.string.copy_su);
	}

	/**
	 * 分享
	 */
	private void share() {
		final HHShareModel model = new HHShareModel();
		// Title and description both come from the "title" extra, so the shared card repeats the
		// same text and both are null if the extra is absent.
		model.setTitle(getIntent().getStringExtra("title"));
		model.setDescription(getIntent().getStringExtra("title"));
		model.setLinkUrl(helpUrl);
		Bitmap bitmap = BitmapFactory.decodeResource(getPageContext().getResources(), R.drawable.share_logo);
		// If the logo cannot be decoded, the model is shared without a thumbnail.
		if (bitmap != null) {
			model.setThumpBitmap(bitmap);
		}
		// 微信好友(0)、朋友圈(1)、新浪微博(2)、华信好友(3)、华信朋友圈(4)
		HHShareItemInfo item0 = new HHShareItemInfo(R.drawable.hh_share_wx, R.string.share_wx, 0, 0);
		HHShareItemInfo item1 = new HHShareItemInfo(R.drawable.hh_share_wx_timeline, R.string.share_wx_timeline, 0, 1);
		HHShareItemInfo item2 = new HHShareItemInfo(R.drawable.hh_share_sina, R.string.share_sina, 1, 3);
		HHShareItemInfo item3 = new HHShareItemInfo(R.drawable.share_hx_friend, R.string.share_hx_friend, 2, 4);
		HHShareItemInfo item4 = new HHShareItemInfo(R.drawable.share_hx_circle, R.string.share_hx_circle, 3, 5);
		// Map keys 0 to 4 give the display slots; the last constructor argument of the two HxApi
		// items, 4 and 5, matches the positions handled in onShareItemClick.
		HashMap<Integer, HHShareItemInfo> itemsMap = new HashMap<Integer, HHShareItemInfo>();
		itemsMap.put(0, item0);
		itemsMap.put(1, item1);
		itemsMap.put(2, item2);
		itemsMap.put(3, item3);
		itemsMap.put(4, item4);
		showShareWindow(model, itemsMap, new ShareablePageActivity.ShareItemListener() {
			@Override
			public void onShareItemClick(final int position) {
				// Only positions 4 and 5 are handled here; other positions get no action in this
				// listener.
				if (position == 4 || position == 5) {
					HxApi api = ApiFactory.createApi(getPageContext(), "", "");
					// Sharing needs the app installed and the version check passed; otherwise the
					// dialog text tells which of the two failed.
					if (api.isAppInstalled() && api.isApiVersionAtLeast(33)) {
						shareWebpage(api, getPageContext(), position, model);
					} else {
						String showText = "";
						if (!api.isAppInstalled()) {
							showText = getString(R.string.not_installed_hx);
						} else {
							showText = getString(R.string.not_support_hx);
						}
						DialogUtils.showOptionDialog(getPageContext(), showText, new OnOptionDialogClickListener() {
							@Override
							public void onClick(Dialog dialog, View v) {
								dialog.dismiss();
								Intent intentB = new Intent(Intent.ACTION_VIEW);
								intentB.setData(Uri.parse("http://download.ethnicchinese.com/down/huaxin.html"));
								// The download page is opened only if some activity can handle the
								// VIEW intent; otherwise a toast says no browser is usable.
								if (SystemUtils.isIntentAvailable(getPageContext(), intentB)) {
									startActivity(intentB);
								} else {
									MessageHelper.getInstance().showToast(getPageContext(), R.string.no_useable_browse);
								}
							}
						}, new OnOptionDialogClickListener() {
							@Override
							public void onClick(Dialog dialog, View v) {
								dialog.dismiss();
							}
						}, true);
					}
				}
			}
		}, false);
	}

	@Override
	protected void onShareResult(int position, int id) {

	}

	@Override
	protected void onPhotosSelected(ArrayList<String> skipValues) {

	}

}
