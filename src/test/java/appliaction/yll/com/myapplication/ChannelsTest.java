/*
 * Robolectric tests of the channel screens started from the home tab's tile grid. Tile 1 opens the
 * baby screen, 3 the countryside screen, 4 the national screen, and 0 the supermarket screen with
 * its web page and categories. channel taps a tile, follows the started activity and waits until a
 * chosen AdapterView has an adapter. assertOpens then checks the next started intent's class and
 * one string extra. Most helpers come from HomeTabTest, and the data from ShopServerRule's server.
 */
package appliaction.yll.com.myapplication;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import appliaction.yll.com.myapplication.ui.activity.Factory_SellActivity;
import appliaction.yll.com.myapplication.ui.activity.GoodDetailActivity;
import appliaction.yll.com.myapplication.ui.activity.MainActivity;
import appliaction.yll.com.myapplication.ui.activity.Search_DetailActivity;
import appliaction.yll.com.myapplication.ui.activity.ShopActivity;
import appliaction.yll.com.myapplication.ui.activity.ViewPager_WebActivity;

import static appliaction.yll.com.myapplication.HomeTabTest.click;
import static appliaction.yll.com.myapplication.HomeTabTest.gridText;
import static appliaction.yll.com.myapplication.HomeTabTest.idle;
import static appliaction.yll.com.myapplication.HomeTabTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The channel pages the home tiles open (baby, countryside, national, supermarket). */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /** Taps the home nav tile at pos and opens the channel screen it starts, once the grid ready is filled. */
    static Activity channel(int pos, int ready) throws Exception {
        // Each call starts a new MainActivity, so one test can open two channels one after the
        // other.
        MainActivity home = HomeTabTest.home();
        // ShopServerRule.token() is called before the tap; its result is not used here.
        ShopServerRule.token();
        click(home, R.id.head_grid, pos);
        Activity c = ShopServerRule.follow(home);
        // The ready view's adapter is awaited so that later lookups see filled lists.
        ShopServerRule.await(() -> ((AdapterView<?>) c.findViewById(ready)).getAdapter() != null);
        return c;
    }

    static void assertOpens(Activity a, Class<?> cls, String key, String value) {
        // Only the next started intent is read, so each click must be followed by its own
        // assertOpens before the next click.
        Intent i = next(a);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        assertEquals(value, i.getStringExtra(key));
    }

    @Test
    public void babyChannelShowsItsSectionsAndOpensThem() throws Exception {
        Activity c = channel(1, R.id.baby_grd_mum);
        // goods of channel 103 only, by monthly sales
        assertEquals("纯棉T恤", gridText(c, R.id.baby_grd_mum, 0, R.id.iv_adapter_grid_text));
        assertEquals("￥59.00", gridText(c, R.id.baby_grd_mum, 0, R.id.iv_adapter_grid_price));
        assertEquals("老街坊食品店", gridText(c, R.id.baby_grd_buy, 0, R.id.iv_adapter_grid_text));
        // The cheap grid shows the coupon's value and its minimum spend.
        assertEquals("5", gridText(c, R.id.baby_grd_cheap, 0, R.id.item_cheap_price));
        assertEquals("满50", gridText(c, R.id.baby_grd_cheap, 0, R.id.item_cheap_full));
        assertEquals(4, ((RecyclerView) c.findViewById(R.id.head_like)).getAdapter().getItemCount());
        // Index 1 of the mum grid opens goods 6 and index 2 of the buy grid opens shop 3, each id
        // passed as a string extra.
        click(c, R.id.baby_grd_mum, 1);
        assertOpens(c, GoodDetailActivity.class, "goods_id", "6");
        click(c, R.id.baby_grd_buy, 2);
        assertOpens(c, ShopActivity.class, "shop_id", "3");
        click(c, R.id.baby_grd_cheap, 0);
        Intent i = next(c);
        assertEquals(Factory_SellActivity.class.getName(), i.getComponent().getClassName());
        // Unlike the others, the cheap cell passes its id as an int extra (9) and its ticket id as
        // a string.
        assertEquals(9, i.getIntExtra("id", 0));
        assertEquals("1", i.getStringExtra("ticket_id"));
    }

    @Test
    public void bannersOpenByLinkType() throws Exception {
        Activity c = channel(1, R.id.baby_grd_mum);
        ViewPager banner = c.findViewById(R.id.sup_vp);
        // There are three indicator points, one for each banner.
        assertEquals(3, ((android.view.ViewGroup) c.findViewById(R.id.ll_tabdetail_points)).getChildCount());
        Object[][] expected = {{GoodDetailActivity.class, "goods_id", "2"}, {ShopActivity.class, "shop_id", "1"},
                {ViewPager_WebActivity.class, "web", "https://m.shop.example/Baby/milk.html"}};
        for (int p = 0; p < 3; p++) {
            // Banner p sits at pager item p + 1; the jump is not smooth, and idle lets the pager
            // settle.
            banner.setCurrentItem(p + 1, false);
            idle(100);
            for (int k = 0; k < banner.getChildCount(); k++) {
                View page = banner.getChildAt(k);
                // Of the laid-out pages, only the one whose left edge equals the pager's scroll
                // offset is on screen, and only its image gets the click.
                if (page.getLeft() == banner.getScrollX()) {
                    page.findViewById(R.id.item_pager_i1).performClick();
                }
            }
            // The three link types open goods details, a shop and a web page, in that order, each
            // with its own extra key.
            assertOpens(c, (Class<?>) expected[p][0], (String) expected[p][1], (String) expected[p][2]);
        }
    }

    @Test
    public void countrysideAndNationalChannels() throws Exception {
        Activity farm = channel(3, R.id.per_grd_hot);
        assertEquals("乡村好店", ((TextView) farm.findViewById(R.id.per_iv_you)).getText().toString());
        assertEquals("原味薄皮核桃仁 新货", gridText(farm, R.id.per_grd_hot_shi, 0, R.id.iv_adapter_grid_text));
        assertEquals("每日超市", gridText(farm, R.id.per_grd_tuijian, 3, R.id.iv_adapter_grid_text));
        click(farm, R.id.per_grd_hot_shi, 1);
        // Hot goods open a search, passing the goods name under the key haha.
        assertOpens(farm, Search_DetailActivity.class, "haha", "五常稻花香大米 新米");
        click(farm, R.id.per_grd_tuijian, 3);
        // Recommended cell 3 is a shop and opens shop 4.
        assertOpens(farm, ShopActivity.class, "shop_id", "4");

        Activity national = channel(4, R.id.ele_grd_category);
        assertEquals("连衣裙", gridText(national, R.id.ele_grd_category, 0, R.id.iv_adapter_grid_text));
        assertEquals("绿豆糕", gridText(national, R.id.ele_grd_dian_wan, 0, R.id.iv_adapter_grid_text));
        click(national, R.id.ele_grd_category_01, 2);
        assertOpens(national, Search_DetailActivity.class, "haha", "坚果");
        click(national, R.id.ele_grd_dian_wan, 1);
        assertOpens(national, GoodDetailActivity.class, "goods_id", "7");
    }

    @Test
    public void guessLikeOfAChannelPagesToTheEnd() throws Exception {
        Activity national = channel(4, R.id.ele_grd_category);
        RecyclerView like = national.findViewById(R.id.head_like);
        // The national channel's guess-like list holds 3 goods in all.
        ShopServerRule.await(() -> like.getAdapter().getItemCount() == 3);
        PullToRefreshScrollView scroll = national.findViewById(R.id.ele_swip);
        HomeTabTest.pull(scroll, true);
        // After a pull past the last page, the view allows pulls from the start only; the list
        // keeps its 3 items and the more text shows.
        ShopServerRule.await(() -> scroll.getMode() == PullToRefreshBase.Mode.PULL_FROM_START);
        assertEquals(3, like.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, national.findViewById(R.id.super_tv_more).getVisibility());
        // baby (103): its four goods on one page; past it the list stays and the page is released again
        Activity baby = channel(1, R.id.baby_grd_mum);
        RecyclerView babyLike = baby.findViewById(R.id.head_like);
        ShopServerRule.await(() -> babyLike.getAdapter().getItemCount() == 4);
        PullToRefreshScrollView babyScroll = baby.findViewById(R.id.bay_swip);
        // Here the pull starts a refresh that ends with no new goods; the pull mode is not
        // checked.
        HomeTabTest.pull(babyScroll, true);
        assertTrue(babyScroll.isRefreshing());
        ShopServerRule.await(() -> !babyScroll.isRefreshing());
        assertEquals(4, babyLike.getAdapter().getItemCount());
    }

    @Test
    public void supermarketWebPageAddsToTheCartThroughItsBridge() throws Exception {
        // signed in: the device token bound to member 1, as V2/Login leaves it
        ShopServerRule.signIn("1", "zhangsan01", "123456");
        Activity c = channel(0, R.id.lv_left_category);
        // bindToken returns the token the server holds for member 1, which the page URL must carry
        // as its token parameter.
        String token = shop.bindToken("1");
        WebView web = ((PullToRefreshWebView) c.findViewById(R.id.web_sup)).getRefreshableView();
        assertEquals("https://m.shop.example/SuperMarket/index.html?token=" + token, shadowOf(web).getLastLoadedUrl());
        // The bridge is the object the WebView registered as jsObj, the one the page's script
        // calls.
        Object bridge = shadowOf(web).getJavascriptInterface("jsObj");
        Method call = bridge.getClass().getMethod("HtmlcallJava", String.class);
        // setAccessible lets the reflective call through even when the bridge's class is not
        // public.
        call.setAccessible(true);
        // An addcart action for goods 11 opens the spec dialog, found once it shows that goods'
        // name.
        call.invoke(bridge, "{\"action\":\"addcart\",\"goodid\":\"11\",\"cartoon\":\"1\"}");
        ShopServerRule.await(() -> ShadowDialog.getLatestDialog() != null
                && text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.tv_goodname2_detail).equals("东北大米"));
        Dialog spec = ShadowDialog.getLatestDialog();
        spec.findViewById(R.id.bt_addcar_detail).performClick();
        // The add reaches the server cart, and the channel screen's count in laosto reads 1.
        ShopServerRule.await(() -> shop.server.db.getAsJsonArray("cart").size() == 1
                && text(c.findViewById(R.id.laosto), R.id.tv_goodnum_detail).equals("1"));
        JsonObject row = shop.server.db.getAsJsonArray("cart").get(0).getAsJsonObject();
        assertEquals("11", row.get("goods_id").getAsString());
        assertEquals("1", row.get("member_id").getAsString());
    }

    @Test
    public void supermarketCategories() throws Exception {
        Activity c = channel(0, R.id.lv_left_category);
        ((RadioButton) c.findViewById(R.id.super_cate)).performClick();
        assertEquals("米面", gridText(c, R.id.lv_right_category, 0, R.id.tv_category_grid));
        click(c, R.id.lv_left_category, 1);
        AdapterView<?> right = c.findViewById(R.id.lv_right_category);
        // Choosing left item 1 reloads the right list; the wait ends once its first row's name has
        // changed.
        ShopServerRule.await(() -> right.getCount() > 0 && gridText(c, R.id.lv_right_category, 0, R.id.tv_category_grid).equals("清洁"));
        // getView builds the first row anew to reach its nested grid of leaf categories, whose
        // adapter and click handler come with it.
        AdapterView<?> leaves = right.getAdapter().getView(0, null, right).findViewById(R.id.gridView_right);
        assertEquals("纸巾", text(leaves.getAdapter().getView(1, null, leaves), R.id.tv_classifyname));
        // Clicking leaf 0 starts a search for its name.
        leaves.performItemClick(null, 0, 0);
        assertOpens(c, Search_DetailActivity.class, "haha", "洗衣液");
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
