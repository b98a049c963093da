/*
 * Robolectric tests for where the app hands control elsewhere: push payloads given to
 * GeTuiIntentService, follow and share actions on the help page and goods detail, the
 * AgentActivity trampoline, the customer service list and business circle moments. Most tests
 * build a screen, trigger it with a click, then read the intent it started through Robolectric
 * shadows instead of following it, since the target often lives in another package. pushOpens and
 * shareFromHelp wrap the two multi-step setups, and listIn finds the first ListView in a view
 * tree. Screens that load data are polled with AppScreens.waitFor.
 */
package merry.koreashopbuyer;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import com.zenvirix.module.index.activity.CustomerServiceListActivity;
import merry.koreashopbuyer.activity.hxconnect.HxConnectHxBusinessCircleListActivity;
import com.zenvirix.module.test.TestAnkoActivity;
import com.zenvirix.module.test.TestXmlActivity;

import merry.koreashopbuyer.activity.AgentActivity;
import merry.koreashopbuyer.activity.order.OrderListActivity;
import merry.koreashopbuyer.activity.order.OrderPackageListActivity;
import merry.koreashopbuyer.service.GeTuiIntentService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hand-offs to other apps and the browser, push messages and the goods trampoline. */
@RunWith(RobolectricTestRunner.class)
public class HandOffJobsTest {

    @BeforeClass
    public static void backend() throws Exception {
        StandIn.start();
    }

    /** Hands a payload to the push service as the GeTui SDK does and returns the screen its notification opens. */
    private static Intent pushOpens(GeTuiIntentService service, String payload) throws Exception {
        // The message's private payload field is filled by reflection with the UTF-8 bytes of the
        // JSON, the way the SDK hands it over.
        GTTransmitMessage msg = new GTTransmitMessage();
        Field f = GTTransmitMessage.class.getDeclaredField("payload");
        f.setAccessible(true);
        f.set(msg, payload.getBytes(StandardCharsets.UTF_8));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing notifications first makes a null read below come from this payload alone and
        // not from an earlier push.
        nm.cancelAll();
        service.onReceiveMessageData(service, msg);
        // The service posts under id 1; a payload it rejects posts nothing there, so null is
        // returned instead of an intent.
        Notification n = shadowOf(nm).getNotification(1);
        // getSavedIntent unwraps the PendingIntent to the intent a tap on the notification would
        // start.
        return n == null ? null : shadowOf(n.contentIntent).getSavedIntent();
    }

    /**
     * Builds the JSON the service parses, e.g. push(3, "", "703") gives title T3, content C3 and
     * custom_content with type "3" as a string, an empty link_url and logid 703.
     */
    private static String push(int type, String link, String logId) {
        return "{\"title\":\"T" + type + "\",\"content\":\"C" + type + "\",\"custom_content\":{\"type\":\"" + type
                + "\",\"link_url\":\"" + link + "\",\"logid\":\"" + logId + "\"}}";
    }

    @Test
    public void aPushOpensTheScreenOfItsType() throws Exception {
        GeTuiIntentService service = Robolectric.buildService(GeTuiIntentService.class).create().get();
        // Indexed by push type: each of types 0 to 8 maps to one screen, several types sharing the
        // notice list or the goods detail.
        Class<?>[] screens = {UsingHelpActivity.class, UserNoticeListActivity.class, WjhShopCollectActivity.class,
                WJHGoodsDetailsActivity.class, OrderPackageListActivity.class, WJHGoodsDetailsActivity.class,
                UserNoticeListActivity.class, UserNoticeListActivity.class, OrderListActivity.class};
        for (int type = 0; type <= 8; type++) {
            Intent opens = pushOpens(service, push(type, "https://help.example/news-" + type, "70" + type));
            assertEquals("type " + type, screens[type].getName(), opens.getComponent().getClassName());
        }
        // Type 0 with an empty logid still opens the web page, carrying the link as url and the
        // push title as its title.
        Intent web = pushOpens(service, push(0, "https://help.example/news-0", ""));
        assertEquals("https://help.example/news-0", web.getStringExtra("url"));
        assertEquals("T0", web.getStringExtra("title"));
        // Type 3 passes its logid on as the goods detail's id.
        assertEquals("703", pushOpens(service, push(3, "", "703")).getStringExtra("id"));
    }

    @Test
    public void aMalformedPushShowsNothing() throws Exception {
        GeTuiIntentService service = Robolectric.buildService(GeTuiIntentService.class).create().get();
        // Text that is not JSON, or JSON without custom_content, must post no notification.
        assertNull(pushOpens(service, "not json"));
        assertNull(pushOpens(service, "{\"title\":\"no custom content\"}"));
    }

    @Test
    public void followingTheShopOnTheHelpPageHandsOnToTheHuaxinApp() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UsingHelpActivity.class)
                .putExtra("title", "Shop").putExtra("url", "https://help.example/shop-1").putExtra("log_id", "5001");
        UsingHelpActivity help = Robolectric.buildActivity(UsingHelpActivity.class, open).setup().get();
        assertEquals("the https page loads no http parts", android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                ((android.webkit.WebView) help.findViewById(R.id.wv_uh_using_help)).getSettings().getMixedContentMode());
        // Following the shop starts a VIEW intent whose custom-scheme URI carries JSON with a
        // values key in its q parameter, then closes the help page.
        help.findViewById(R.id.img_uh_attention_shop).performClick();
        Intent huaxin = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, huaxin.getAction());
        assertEquals("huaxin", huaxin.getData().getScheme());
        assertEquals("hx.app", huaxin.getData().getHost());
        assertEquals("/openwith", huaxin.getData().getPath());
        assertTrue(huaxin.getData().getQueryParameter("q").contains("\"values\""));
        assertTrue(help.isFinishing());
    }

    @Test
    public void theTrampolineForwardsIdAndDbIndexToTheGoodsDetail() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AgentActivity.class).putExtra("id", "2001").putExtra("dbIndex", "3");
        Activity agent = Robolectric.buildActivity(AgentActivity.class, open).setup().get();
        // The trampoline passes id and dbIndex on unchanged to the goods detail and finishes
        // itself.
        Intent detail = shadowOf(agent).getNextStartedActivity();
        assertEquals(WJHGoodsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2001", detail.getStringExtra("id"));
        assertEquals("3", detail.getStringExtra("dbIndex"));
        assertTrue(agent.isFinishing());
    }

    /** The help page's share window (the page opened with "mark" 1, as the help list opens it), one row clicked. */
    private static UsingHelpActivity shareFromHelp(int row) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UsingHelpActivity.class)
                .putExtra("title", "How to order").putExtra("url", "https://help.example/order").putExtra("mark", 1);
        UsingHelpActivity help = Robolectric.buildActivity(UsingHelpActivity.class, open).setup().get();
        help.findViewById(R.id.hh_ll_top_more).performClick();
        // The share window is the newest popup; its content's first child is the grid of five
        // share targets.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView items = (GridView) ((ViewGroup) window.getContentView()).getChildAt(0);
        assertEquals(5, items.getAdapter().getCount());
        // A null view is passed, so the click is made by position alone.
        items.performItemClick(null, row, row);
        return help;
    }

    @Test
    public void sharingToWeChatEndsAtTheWeChatStandIn() throws Exception {
        shareFromHelp(0);
        // Row 0 goes to the WeChat SDK; reaching its log line saying the request was not sent is
        // as far as the share gets here.
        assertTrue(AppScreens.waitFor(() -> ShadowLog.getLogsForTag("WXAPIFactory").stream()
                .anyMatch(l -> l.msg.contains("request not sent"))));
    }

    @Test
    public void sharingToWeiboHandsThePageToTheWeiboStandIn() throws Exception {
        UsingHelpActivity help = shareFromHelp(2);
        // A one-slot array lets the polling lambda keep the intent it found.
        Intent[] sent = new Intent[1];
        assertTrue(AppScreens.waitFor(() -> (sent[0] = shadowOf(help).getNextStartedActivity()) != null));
        // The started intent wraps the ACTION_SEND in EXTRA_INTENT, as a chooser does.
        Intent send = sent[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://help.example/order"));

        // a goods detail shares its goods' link (its share window: WeChat, Weibo); this goods has no gallery, so the logo goes as its picture
        WJHGoodsDetailsActivity detail = GoodsDetailJobsTest.openDetail("9101", "Wool coat");
        detail.findViewById(R.id.ll_gd_share).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((GridView) ((ViewGroup) window.getContentView()).getChildAt(0)).performItemClick(null, 1, 1);
        // Row 1 of the detail's share window is Weibo, which sends the goods' link text the same
        // way.
        assertTrue(AppScreens.waitFor(() -> (sent[0] = shadowOf(detail).getNextStartedActivity()) != null));
        assertTrue(sent[0].<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("https://shop.example/goods/9101"));
    }

    @Test
    public void sharingToHuaxinFriendsHandsTheRequestToTheHuaxinApp() throws Exception {
        // A package with this name is registered, so row 3 finds the app and starts its entry
        // activity, naming this app's package in the request.
        PackageInfo huaxin = new PackageInfo();
        huaxin.packageName = "com.albetia.business.im";
        huaxin.versionCode = 33;
        huaxin.applicationInfo = new ApplicationInfo();
        huaxin.applicationInfo.packageName = huaxin.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(huaxin);
        UsingHelpActivity help = shareFromHelp(3);
        Intent sent = shadowOf(help).getNextStartedActivity();
        assertEquals("com.albetia.business.im.plugin.basestub.HXEntryActivity", sent.getComponent().getClassName());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), sent.getStringExtra("app_package"));
    }

    private static ListView listIn(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A customer service member on duty is chatted with in the Huaxin app; one off duty is not. */
    @Test
    public void customerServiceChatIsHandedToTheHuaxinApp() throws Exception {
        CustomerServiceListActivity staff = Robolectric.buildActivity(CustomerServiceListActivity.class).setup().get();
        ListView[] found = new ListView[1];
        // Waits until at least two rows follow the headers, since the first two members are
        // clicked below.
        assertTrue(AppScreens.waitFor(() -> (found[0] = listIn(staff.getWindow().getDecorView())) != null
                && found[0].getAdapter() != null && found[0].getAdapter().getCount() >= found[0].getHeaderViewsCount() + 2));
        ListView list = found[0];
        // each member's last login reads its own date
        String rows = PackageJobsTest.rowTexts(list).toString();
        // Each row's login-time label must be followed by that member's own date, and no row may
        // show the epoch year.
        assertTrue(rows, rows.contains(staff.getString(R.string.customer_service_last_login_time) + "2024年06月01日") && !rows.contains("1970"));
        int first = list.getHeaderViewsCount();
        // The second member is off duty, so tapping starts nothing; the first opens a chat with
        // key_action 1000 and a param map of target id, title and login name.
        list.performItemClick(null, first + 1, 0);
        assertNull("Bo is off duty", shadowOf(staff).getNextStartedActivity());
        list.performItemClick(null, first, 0);
        Intent chat = shadowOf(staff).getNextStartedActivity();
        assertEquals("com.albetia.business.im", chat.getComponent().getPackageName());
        assertEquals(1000, chat.getIntExtra("key_action", 0));
        java.util.Map<?, ?> param = (java.util.Map<?, ?>) chat.getSerializableExtra("param");
        assertEquals("77", param.get("targetId"));
        assertEquals("Anna", param.get("title"));
        assertEquals("svc_anna", param.get("loginName"));
    }

    /** Without the Huaxin app its share offers the download page, which opens in the browser. */
    @Test
    public void withoutTheHuaxinAppTheShareOffersItsDownloadPageInTheBrowser() throws Exception {
        // a browser on the device: any http page
        android.content.ComponentName browser = new android.content.ComponentName("a.browser", "a.browser.Main");
        // A browser is registered for http VIEW intents so the download page has an app to open
        // in.
        android.content.IntentFilter web = new android.content.IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
        // With the app absent, row 3 shows a dialog with the not-installed text, and confirming it
        // opens the download page through an http VIEW intent.
        UsingHelpActivity help = shareFromHelp(3);
        android.app.Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(help.getString(R.string.not_installed_hx),
                ((TextView) offer.findViewById(R.id.tv_dialog_msg)).getText().toString());
        offer.findViewById(R.id.tv_dialog_sure).performClick();
        Intent opened = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http", opened.getData().getScheme());
    }

    /** The two developer screens time the same list request (the goods added on a fixed day). */
    @Test
    public void theTestScreensLoadTheFixedDaysGoodsList() throws Exception {
        for (Class<? extends Activity> screen : java.util.Arrays.asList(TestXmlActivity.class, TestAnkoActivity.class)) {
            // Both developer screens must fill their list with the same two goods once loaded.
            Activity page = Robolectric.buildActivity(screen).setup().get();
            ListView list = listIn(page.getWindow().getDecorView());
            assertTrue(screen.getSimpleName(), AppScreens.waitFor(() -> list.getAdapter() != null));
            assertEquals(2, list.getAdapter().getCount());
        }
    }

    /** The moment's "see all" in the business circle's operation menu, as the user taps it; the circle screen. */
    private static HxConnectHxBusinessCircleListActivity seeAllOfMoment(String content) throws Exception {
        HxConnectHxBusinessCircleListActivity circle = Robolectric.buildActivity(HxConnectHxBusinessCircleListActivity.class).setup().get();
        View page = circle.getWindow().getDecorView();
        assertTrue(AppScreens.waitFor(() -> AppScreens.texts(page).contains(content)));
        ListView list = listIn(page);
        // Only rows already laid out are searched; each one showing the content gets its operation
        // button tapped, which opens the menu dialog.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppScreens.texts(list.getChildAt(i)).contains(content)) {
                list.getChildAt(i).findViewById(R.id.tv_fc_operation).performClick();
            }
        }
        // The newest dialog is the operation menu, whose see-all item is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hxcdhxbcl_see_all_info).performClick();
        return circle;
    }

    /** A merchant's moments open in the Huaxin app for a paid member; an unpaid one is told the VIP has expired. */
    @Test
    public void aMerchantsMomentsOpenInTheHuaxinAppForPaidMembersOnly() throws Exception {
        AppScreens.login("buyer03", "vip2024");
        HxConnectHxBusinessCircleListActivity circle = seeAllOfMoment("Washed denim jackets, all sizes");
        // For an unpaid member nothing is started and the newest dialog shows the VIP-expired
        // hint.
        assertNull(shadowOf(circle).getNextStartedActivity());
        assertTrue(AppScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(circle.getString(R.string.vip_expired_hint)));

        StandIn.pay("1003");
        // After StandIn.pay the user logs in again so the screen sees the paid state; the same
        // path then starts the moments screen in the other app with the merchant's id.
        AppScreens.login("buyer03", "vip2024");
        circle = seeAllOfMoment("Washed denim jackets, all sizes");
        Intent moments = shadowOf(circle).getNextStartedActivity();
        assertEquals("com.albetia.business.im", moments.getComponent().getPackageName());
        assertEquals("com.zenvirix.huachat.module.moment.activity.MomentsDynamicListActivity", moments.getComponent().getClassName());
        assertEquals("2002", moments.getStringExtra("id"));
    }
}
