/*
 * Shows a web page whose URL, title and options come from the starting Intent, with a title-bar
 * action picked by the "mark" extra: 1 opens a share panel, 2 copies the page URL. The WebView
 * stays invisible until the first page finishes loading, then fades in and the load state switches
 * to success. An image, shown only when a "log_id" extra is present, hands that id to another app
 * through a custom-scheme VIEW intent and closes this page. Sharing goes through HxApi:
 * shareWebpage builds the media message and sendMessage wraps it in a request with a time-based
 * transaction id.
 */
package merry.koreashopbuyer;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.TextCodec;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareItemInfo;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.ui.ShareablePageActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.albetia.hxhk.api.ApiFactory;
import com.albetia.hxhk.api.callback.HxApi;
import com.albetia.hxhk.model.msg.HXMediaMessage;
import com.albetia.hxhk.model.msg.HXWebpageObject;
import com.albetia.hxhk.model.msg.SendMessageToHX;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import merry.koreashopbuyer.imp.OnOptionDialogClickListener;
import merry.koreashopbuyer.util.DialogUtils;

import org.json.JSONObject;

public class UsingHelpActivity extends ShareablePageActivity implements
		OnClickListener {
    private WebView webView;
    private ImageView shopImage;
    private Animation fadeAnimation;
    /**
     * Copied from the "mark" extra; only 1 and 2 change the title bar, and any other value leaves
     * the top-right action without a listener.
     */
    private int shareMark = 0;
    /**
     * pageUrl is set only when a non-empty "url" extra is loaded and is reused for sharing and
     * copying; logId may be null when its extra is absent.
     */
    private String pageUrl = "", logId = "";

    @Override
    public boolean initOnCreate() {
        changeLoadState(HHLoadState.SUCCESS);
        changeLoadState(HHLoadState.LOADING);
        return true;
    }

	@Override
	public void onPageLoad() {
		// The title is set here and again in initValues from the same extra; when the "type" extra
		// is 1 it is later replaced by the page's own title.
		setPageTitle(getIntent().getStringExtra("title"));
		shareMark = getIntent().getIntExtra("mark", 0);
		// 1:右上角分享;2:右上角复制网址
		if (1 == shareMark) {
			DefaultTopView topView = (DefaultTopView) getTopManager().getTopViewManager();
			topView.getMoreView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.share, 0, 0, 0);
			// Clicks go to the whole container, whose id hh_ll_top_more is what onClick matches.
			topView.getMoreContainer().setOnClickListener(this);
		}
		if (2 == shareMark) {
			DefaultTopView topView = (DefaultTopView) getTopManager().getTopViewManager();
			TextView moreText = topView.getMoreView();
			moreText.setTextColor(ContextCompat.getColor(getPageContext(),R.color.white));
			moreText.setTextSize(14);
			moreText.setText(R.string.copy_url);
			topView.getMoreContainer().setOnClickListener(this);
		}
		// Nothing is loaded when the "url" extra is missing or empty, and the WebView stays
		// hidden.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
			if (webView != null) {
				pageUrl = getIntent().getStringExtra("url");
				loadPage(pageUrl);
			}
		}
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_using_help, null);
		webView = getViewByID(view, R.id.wv_uh_using_help);
		shopImage = getViewByID(view, R.id.img_uh_attention_shop);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(getIntent().getStringExtra("title"));
		logId = getIntent().getStringExtra("log_id");
		// INVISIBLE rather than GONE, so the image still takes its space in the layout.
		if (TextUtils.isEmpty(logId)) {
			shopImage.setVisibility(View.INVISIBLE);
		} else {
			shopImage.setVisibility(View.VISIBLE);
		}
		// Hidden until onPageFinished reveals it with the fade.
		webView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void initListeners() {
		shopImage.setOnClickListener(this);
	}

	/**
	 * 加载指定页面内容
	 * 
	 * @param url
	 */
	private void loadPage(String url) {
		// Fades from fully transparent to opaque over 800 ms; fillAfter keeps the final opaque
		// state.
		fadeAnimation = new AlphaAnimation(0, 1);
		fadeAnimation.setDuration(800);
		fadeAnimation.setFillAfter(true);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);
		// This SINGLE_COLUMN setting is replaced further down by NARROW_COLUMNS, since the last
		// call wins.
		settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		settings.setDisplayZoomControls(false);
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setLoadWithOverviewMode(true);
		// 自适应屏幕
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mDensity = metrics.densityDpi;
		// Default zoom by screen density: 240, 160 and 120 equal DisplayMetrics DENSITY_HIGH,
		// DENSITY_MEDIUM and DENSITY_LOW, giving FAR, MEDIUM and CLOSE; XHIGH and TV also get FAR,
		// and any other density gets MEDIUM, e.g. a 480 dpi screen.
		if (mDensity == 240) {

			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

		} else if (mDensity == 160) {

			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

		} else if (mDensity == 120) {

			settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);

		} else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {

			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

		} else if (mDensity == DisplayMetrics.DENSITY_TV) {

			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

		} else {
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}

		settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);

		// Mixed content mode exists from API 21, so older versions skip this call.
		if (Build.VERSION.SDK_INT >= 21) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				changeLoadState(HHLoadState.SUCCESS);
				// The client is removed after the first finished page, so the reveal and title
				// update run only once.
				webView.setWebViewClient(null);
				webView.setVisibility(View.VISIBLE);
				webView.setAnimation(fadeAnimation);
				fadeAnimation.start();
				if (getIntent().getIntExtra("type", 0) == 1) {
					String titleString = view.getTitle();
					setPageTitle(titleString);
				}
			};
		});
		webView.loadUrl(url);
	}

	/**
	 * 分享网页到华信
	 */
	private static void shareWebpage(HxApi wxapi, Context activity,
			int shareType, final HHShareModel shareModel) {
		// The thumbnail is always the bundled share_logo drawable, not the bitmap set on
		// shareModel.
		Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.share_logo);
		HXWebpageObject webPage = new HXWebpageObject();
		webPage.webpageUrl = shareModel.getLinkUrl();
		HXMediaMessage msg = new HXMediaMessage();
		msg.mediaObject = webPage;
		msg.title = shareModel.getTitle();
		msg.description = shareModel.getDescription();
		msg.setThumbImage(thumb);
		// shareType 5 sets isTimelineCb, which sendMessage turns into scene 1; any other type uses
		// scene 0.
		sendMessage(wxapi, activity, msg, "webpage", shareType == 5);
	}

	/**
	 * 执行分享
	 */
	private static void sendMessage(HxApi wxapi, Context activity,
			HXMediaMessage message, String type, boolean isTimelineCb) {
		SendMessageToHX.Req req = new SendMessageToHX.Req();
		req.transaction = buildTransaction(type);
		req.message = message;
		req.scene = isTimelineCb ? 1 : 0;
		wxapi.shareContent(req);
	}

	/**
	 * The transaction id is the type followed by the current millisecond clock, e.g. "webpage" and
	 * 1234 give "webpage1234"; a null type gives only the number.
	 */
	private static String buildTransaction(final String type) {
		return type == null ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_uh_attention_shop:
			// type and values are encoded with TextCodec, put into a JSON object, URL-encoded as
			// UTF-8 and sent as the q parameter of a custom-scheme URI; on success this page
			// finishes.
			try {
				String type = TextCodec.encode("user");
				String values = TextCodec.encode(logId);
				JSONObject object = new JSONObject();
				object.put("type", type);
				object.put("values", values);
				String content = object.toString();
				content = URLEncoder.encode(content, "UTF-8");
				String info = "huaxin://hx.app/openwith?q=" + content;
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info));
				startActivity(intent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.hh_ll_top_more:
			if (1 == shareMark) {// 分享
				showShareDialog();
			} else if (2 == shareMark) {// 复制url
				// Copies pageUrl, which is empty if no URL was loaded.
				copyToClipboard(getPageContext(), pageUrl);
			}
			break;
		}
	}

	/**
	 * Static, so callers need only a Context; the clip has a null label and a toast confirms the
	 * copy.
	 */
	public static void copyToClipboard(Context context, String string) {

		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, string);
        clipboard.setPrimaryClip(clip);
        MessageHelper.getInstance().showToast(context, R.string.copy_su);

	}

	/**
	 * Left empty; this page does not handle selected photos.
	 */
	@Override
	protected void onPhotosSelected(ArrayList<String> list) {

	}

	/**
	 * Left empty; share outcomes are not acted on here.
	 */
	@Override
	protected void onShareResult(int i, int j) {

	}

	/**
	 * 分享使用帮助
	 */
	private void showShareDialog() {

        // The title extra serves as both title and description; the link is pageUrl.
        HHShareModel shareModel = new HHShareModel();
        shareModel.setTitle(getIntent().getStringExtra("title"));
        shareModel.setDescription(getIntent().getStringExtra("title"));
        shareModel.setLinkUrl(pageUrl);
        Bitmap thumb = BitmapFactory.decodeResource(getPageContext()
                .getResources(), R.drawable.share_logo);
        // The bitmap is attached only when the drawable decodes.
        if (thumb != null) {
            shareModel.setThumpBitmap(thumb);
        }
        HHShareItemInfo weixinInfo = new HHShareItemInfo(R.drawable.hh_share_wx,
                R.string.share_wx, 0, 0);
        HHShareItemInfo pengyouquanInfo = new HHShareItemInfo(
                R.drawable.hh_share_wx_timeline, R.string.share_wx_timeline, 0,
                1);
        HHShareItemInfo sinaInfo = new HHShareItemInfo(R.drawable.hh_share_sina,
                R.string.share_sina, 1, 3);
        HHShareItemInfo hxFriendsInfo = new HHShareItemInfo(
                R.drawable.share_hx_friend, R.string.share_hx_friend, 2,
                4);
        HHShareItemInfo hxQuanInfo = new HHShareItemInfo(R.drawable.share_hx_circle,
                R.string.share_hx_circle, 3, 5);
        // 生成字典集合
        HashMap<Integer, HHShareItemInfo> itemMap = new HashMap<Integer, HHShareItemInfo>();
        itemMap.put(0, weixinInfo);
        itemMap.put(1, pengyouquanInfo);
        itemMap.put(2, sinaInfo);
        itemMap.put(3, hxFriendsInfo);
        itemMap.put(4, hxQuanInfo);
        showShareWindow(shareModel, itemMap, new ShareItemListener() {

            @Override
            public void onShareItemClick(int position) {
                switch (position) {
                    // Positions 4 and 5 both share through HxApi (4 falls through to 5) and differ
                    // only in the scene sendMessage picks; every other position does nothing here.
                    case 4:
                        // 华信
                    case 5:
                        final HxApi hxapi = ApiFactory.createApi(getPageContext(),
                                "", "");
                        // Sharing needs the app installed and an API version of at least 33;
                        // otherwise the dialog text says which check failed, with installation
                        // checked first.
                        if (hxapi.isAppInstalled()
                                && hxapi.isApiVersionAtLeast(33)) {
                            shareWebpage(hxapi, getPageContext(), position,
                                    shareModel);
                        } else {
                            String message = "";
                            if (!hxapi.isAppInstalled()) {
                                message = getString(R.string.not_installed_hx);
                            } else {
                                message = getString(R.string.not_support_hx);
                            }
                            DialogUtils.showOptionDialog(getPageContext(), message,
                                    new OnOptionDialogClickListener() {
                                        @Override
                                        public void onClick(Dialog dialog, View v) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(
                                                    Intent.ACTION_VIEW);
                                            intent.setData(Uri
                                                    .parse("http://download.ethnicchinese.com/down/huaxin.html"));
                                            // The download page opens only if some activity can
                                            // handle the VIEW intent; otherwise a toast says no
                                            // usable browser was found.
                                            if (SystemUtils.isIntentAvailable(
                                                    getPageContext(), intent)) {
                                                startActivity(intent);
                                            } else {
                                                MessageHelper
                                                        .getInstance()
                                                        .showToast(
                                                                getPageContext(),
                                                                R.string.no_useable_browse);
                                            }
                                        }
                                    },
                                    new OnOptionDialogClickListener() {

                                        @Override
                                        public void onClick(Dialog dialog, View view) {
                                            dialog.dismiss();
                                        }
                                    }, true);

                        }
                        break;

                    default:
                        break;
                }
            }
        }, false);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismisses any progress dialog; none of the handled message codes does anything further.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case 0:
			break;
		case 1:
			break;
		case 100:
			break;
		}
	}

}
