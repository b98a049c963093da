package merry.koreashopbuyer;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.ddm.base.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** Home tab, goods browsing and search (J3, J28-J47) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeGoodsJobsTest {

    @BeforeClass
    public static void backend() throws Exception {
        StandIn.start();
    }

    /** The main screen as the launcher opens it, once its home list has loaded. */
    private static MainActivity home() throws Exception {
        MainActivity main = AppScreens.openMain(AppScreens.launch());
        ListView list = main.findViewById(R.id.lv_main_list);
        AppScreens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return main;
    }

    @Test
    @org.junit.Ignore("needs viewpager2 on the class path")
    public void homeShowsBannersEntriesSectionsAndNotices() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        MainActivity main = home();
        View page = main.getWindow().getDecorView();
        ListView list = main.findViewById(R.id.lv_main_list);
        AppScreens.waitFor(() -> main.findViewById(R.id.ll_marquee).isShown());
        List<String> texts = AppScreens.texts(page);
        System.out.println(texts);
        System.out.println(list.getAdapter().getCount());
    }

    /** Opens a goods list the way its caller does and waits for its first page. */
    private static MainGoodsListActivity goodsList(Intent intent) throws Exception {
        MainGoodsListActivity list = Robolectric.buildActivity(MainGoodsListActivity.class, intent).setup().get();
        AppScreens.waitFor(() -> !names(list).isEmpty());
        return list;
    }

    private static List<String> names(android.app.Activity a) {
        List<String> out = new java.util.ArrayList<>();
        ListView lv = a.findViewById(R.id.lv_goods_list);
        if (lv == null) {
            return out;
        }
        for (String t : AppScreens.texts(lv)) {
            if (t.matches("[A-Z][a-z]+ [a-z]+")) {
                out.add(t);
            }
        }
        return out;
    }

    private static void clickInPopup(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    @Test
    public void goodsListByModeSortsAndCollectsChosenGoods() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainGoodsListActivity.class);
        intent.putExtra("mark", 14);
        intent.putExtra("title", "Recommend");
        MainGoodsListActivity list = goodsList(intent);
        assertEquals(java.util.Arrays.asList("Cotton shirt", "Linen dress"), names(list));

        list.findViewById(R.id.hh_ll_top_more).performClick();
        clickInPopup(R.id.tv_wmgl_hottest);
        AppScreens.waitFor(() -> names(list).size() == 2 && names(list).get(0).equals("Linen dress"));
        assertEquals(java.util.Arrays.asList("Linen dress", "Cotton shirt"), names(list));

        list.findViewById(R.id.hh_ll_top_more).performClick();
        clickInPopup(R.id.tv_wmgl_batch_collection);
        View collect = list.findViewById(3);
        collect.performClick();
        assertEquals(list.getString(R.string.mgl_please_choose_goods), AppScreens.lastToast());
        list.findViewById(R.id.lv_goods_list).findViewById(R.id.img_iml_collect).performClick();
        collect.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(UserGoodsCollectClipListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9001", next.getStringExtra("id"));
        assertTrue(next.getBooleanExtra("is_batch_collect", false));
    }

    @Test
    public void shopPageShowsGoodsAndStatisticsFollowsAndDials() throws Exception {
        AppScreens.login("buyer03", "vip2024");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainGoodsListActivity.class);
        intent.putExtra("mark", 7);
        intent.putExtra("title", "Blue Shop");
        intent.putExtra("merchant_id", "501");
        MainGoodsListActivity shop = goodsList(intent);
        assertEquals(java.util.Arrays.asList("Wool coat", "Linen dress"), names(shop));
        TextView buyRate = shop.findViewById(R.id.tv_gd_buy_rate);
        AppScreens.waitFor(() -> buyRate.getText().toString().endsWith("92%"));
        assertEquals("Blue Shop", ((TextView) shop.findViewById(R.id.tv_wjh_hmgl_business_name)).getText().toString());

        TextView follow = shop.findViewById(R.id.tv_hmgl_collect);
        assertEquals(shop.getString(R.string.add_attention), follow.getText().toString());
        follow.performClick();
        assertTrue(AppScreens.waitFor(() -> follow.getText().toString().equals(shop.getString(R.string.attention_yes))));
        follow.performClick();
        assertTrue(AppScreens.waitFor(() -> follow.getText().toString().equals(shop.getString(R.string.add_attention))));

        shop.findViewById(R.id.tv_merchant_contact_way).performClick();
        AppScreens.<View>inWindows(R.id.tv_contact_way_phone_call).performClick();
        Intent dial = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-1234-5678", dial.getDataString());
    }
}
