/*
 * Robolectric tests for the Lao tab's shopping grid and story list and for the web screens. They
 * check paging to the end, reloading after the end, the screens that rows and links open, the URLs
 * the web views load, and the JavaScript bridge exposed as "jsObj". laoTab and storyPage put the
 * app on a known screen; pull drives the drag gestures; bridge calls HtmlcallJava by reflection
 * the way page script would. Some tests sign in through ShopServerRule first, and the cart test
 * then reads the rule server's db to check what was stored.
 */
package appliaction.yll.com.myapplication;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import appliaction.yll.com.myapplication.ui.activity.GoodDetailActivity;
import appliaction.yll.com.myapplication.ui.activity.LaoStoryActivity;
import appliaction.yll.com.myapplication.ui.activity.LoginActivity;
import appliaction.yll.com.myapplication.ui.activity.MainActivity;
import appliaction.yll.com.myapplication.ui.activity.ShopActivity;
import appliaction.yll.com.myapplication.ui.fragment.ShoppingCarFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Lao tab (shopping list, shopping stories) and the in-app web pages with the app's bridge. */
@RunWith(RobolectricTestRunner.class)
public class LaoAndWebTest {
    /**
     * A fresh rule per test; the cart tests read shop.server.db and call bindToken on it.
     */
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Test
    public void shoppingListPagesToTheEndAndOpensTheGoods() throws Exception {
        MainActivity main = laoTab();
        // The view is typed as PullToRefreshBase<?> so the same pull helper serves both the grid
        // and the story list.
        PullToRefreshBase<?> ptr = main.findViewById(R.id.gv_lao_cheap);
        AbsListView grid = (AbsListView) ptr.getRefreshableView();
        // The first page holds 6 items; the count is read from the grid's own adapter.
        ShopServerRule.await(() -> grid.getAdapter().getCount() == 6);
        // Row 0 is built with a null convertView, so its texts can be read without a layout pass.
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("碎花连衣裙", ((TextView) first.findViewById(R.id.iv_adapter_grid_text)).getText().toString());
        assertEquals("￥159.00", ((TextView) first.findViewById(R.id.iv_adapter_grid_text01)).getText().toString());
        // A pull-up loads the second page, bringing the count to 11. The next pull-up shows the
        // end-of-list toast and leaves the count at 11.
        pull(ptr, false);
        ShopServerRule.await(() -> grid.getAdapter().getCount() == 11);
        pull(ptr, false);
        ShopServerRule.await(() -> "到底了...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, grid.getAdapter().getCount());
        // Position 10 is the last of the 11 items, and the row it opens is goods 11. The view
        // argument is null, so the click listener must not depend on it.
        grid.performItemClick(null, 10, 10);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("11", detail.getStringExtra("goods_id"));
    }

    @Test
    public void afterTheEndPullDownReloadsTheFirstPageAndPagingStartsAgain() throws Exception {
        MainActivity main = laoTab();
        PullToRefreshBase<?> ptr = main.findViewById(R.id.gv_lao_cheap);
        AbsListView grid = (AbsListView) ptr.getRefreshableView();
        ShopServerRule.await(() -> grid.getAdapter().getCount() == 6);
        pull(ptr, false);
        ShopServerRule.await(() -> grid.getAdapter().getCount() == 11);
        pull(ptr, false);
        ShopServerRule.await(() -> "到底了...".equals(ShadowToast.getTextOfLatestToast()));
        // After the end is reached only pull-from-start is left, so a pull-up would no longer
        // load.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());
        pull(ptr, true);
        // The wait also needs the refresh to be over, because the next pull-up is ignored while a
        // refresh is still running.
        ShopServerRule.await(() -> grid.getAdapter().getCount() == 6 && !ptr.isRefreshing());
        pull(ptr, false);
        ShopServerRule.await(() -> grid.getAdapter().getCount() == 11);
    }

    @Test
    public void shoppingStoriesPageAndOpenTheShopAndTheStory() throws Exception {
        MainActivity main = laoTab();
        ((RadioButton) main.findViewById(R.id.rb_laostory)).performClick();
        PullToRefreshBase<?> ptr = main.findViewById(R.id.lv_story);
        // The list's adapter wraps the story adapter for headers and footers, so stories() counts
        // the wrapped adapter only.
        ListView list = (ListView) ptr.getRefreshableView();
        ShopServerRule.await(() -> stories(list) == 6);
        // Row 0 is built once and reused below; its shop icon and link keep their click listeners
        // after the list has paged on.
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        assertEquals("每日超市", ((TextView) row.findViewById(R.id.story_tv_shop)).getText().toString());
        assertEquals("五常大米的秘密", ((TextView) row.findViewById(R.id.story_tv_link)).getText().toString());
        pull(ptr, false);
        ShopServerRule.await(() -> stories(list) == 8);
        pull(ptr, false);
        // The story list marks its end by showing tv_home_jiaz rather than a toast; the count
        // stays at 8.
        ShopServerRule.await(() -> main.findViewById(R.id.tv_home_jiaz).getVisibility() == View.VISIBLE);
        assertEquals(8, stories(list));
        row.findViewById(R.id.story_iv_shop).performClick();
        Intent shopIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shopIntent.getComponent().getClassName());
        // Row 0's shop icon opens shop 4, and its link text opens detail_5.
        assertEquals("4", shopIntent.getStringExtra("shop_id"));
        row.findViewById(R.id.story_tv_link).performClick();
        assertEquals("https://m.shop.example/Story/detail_5.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        // Position 8 counts the list's header rows, and the id comes from the same
        // header-including adapter, so it is not story index 8. This row's page loads detail_8.
        list.performItemClick(null, 8, list.getAdapter().getItemId(8));
        Activity page = ShopServerRule.follow(main);
        assertEquals("https://m.shop.example/Story/detail_8.html", shadowOf(webView(page)).getLastLoadedUrl());
    }

    @Test
    public void storyPageBridgeOpensTheScreensAsMapped() throws Exception {
        Activity page = storyPage();
        assertEquals("https://m.shop.example/Story/detail_5.html", shadowOf(webView(page)).getLastLoadedUrl());
        // Share and pay calls start no screen; the assertNull below checks both at once.
        bridge(page, "{action:'share',type:'goods',id:'7'}");
        bridge(page, "{action:'pay',type:'goods',id:'7'}");
        assertNull(shadowOf(page).getNextStartedActivity());
        // Each row holds the bridge JSON, the simple class name expected, then substrings that
        // must appear in the extras Bundle's toString. For example "shop_id=2" is matched against
        // the text of a bundle holding shop_id 2. With searcharea '0' only the keyword extra is
        // required.
        String[][] calls = {
                {"{action:'jump',type:'shop',id:'2'}", "ShopActivity", "shop_id=2"},
                {"{action:'jump',type:'goods',id:'7'}", "GoodDetailActivity", "goods_id=7"},
                {"{action:'jump',type:'coupon',id:'3'}", "Factory_SellActivity", "id=9", "ticket_id=3"},
                {"{action:'jump',type:'search',keyword:'大米',searcharea:'102'}", "Search_DetailActivity", "channel_id=102", "haha=大米"},
                {"{action:'jump',type:'search',keyword:'核桃',searcharea:'0'}", "Search_DetailActivity", "haha=核桃"},
                {"{action:'jump',type:'gotoshopcart'}", "MainActivity", "confirmlogtag=1"}};
        for (String[] c : calls) {
            bridge(page, c[0]);
            // peek leaves the intent queued. The non-main case takes it off with
            // getNextStartedActivity, so the next row's peek sees its own intent.
            Intent next = shadowOf(page).peekNextStartedActivity();
            // Matching "." plus the simple name keeps, for example, ShopActivity from matching a
            // class named XShopActivity.
            assertTrue(c[0], next.getComponent().getClassName().endsWith("." + c[1]));
            for (int i = 2; i < c.length; i++) {
                assertTrue(c[0] + " " + next.getExtras(), next.getExtras().toString().contains(c[i]));
            }
            if (c[1].equals("MainActivity")) {
                MainActivity main = (MainActivity) ShopServerRule.follow(page);
                ShopServerRule.settle(200);
                // gotoshopcart with confirmlogtag=1 must bring MainActivity up with the cart
                // fragment under tag fragment4 and the cart radio button checked.
                assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment4") instanceof ShoppingCarFragment);
                assertTrue(((RadioButton) main.findViewById(R.id.rb_bottom_shoppingcar)).isChecked());
            } else {
                shadowOf(page).getNextStartedActivity();
            }
        }
    }

    @Test
    public void addToCartFromThePageGoesThroughTheSpecDialog() throws Exception {
        // The sign-in happens before the page opens. bindToken follows once the story page exists,
        // and the badge must start hidden.
        ShopServerRule.signIn("1", "zhangsan01", "123456");
        Activity page = storyPage();
        shop.bindToken("1");
        TextView badge = page.findViewById(R.id.tv_goodnum_detail);
        ShopServerRule.await(() -> badge.getVisibility() == View.GONE);
        bridge(page, "{action:'addcart',goodid:'5',cartoon:'1'}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The wait ends once a TextView reading "500g" appears in the dialog's views; only then is
        // the add button clicked.
        ShopServerRule.await(() -> find(dialog.getWindow().getDecorView(), "500g") != null);
        dialog.findViewById(R.id.bt_addcar_detail).performClick();
        ShopServerRule.await(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()));
        // The stored cart row must carry goods 5 with sub id 14, the spec taken from the dialog.
        JsonObject row = shop.server.db.getAsJsonArray("cart").get(0).getAsJsonObject();
        assertEquals("5", row.get("goods_id").getAsString());
        assertEquals("14", row.get("sub_id").getAsString());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void addToCartFromThePageAsksAGuestToLogIn() throws Exception {
        Activity page = storyPage();
        bridge(page, "{action:'addcart',goodid:'5',cartoon:'1'}");
        // The test reads the login intent from the application's shadow rather than the page's.
        // The cart in the db stays empty.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, shop.server.db.getAsJsonArray("cart").size());
    }

    @Test
    public void supermarketPageLoadsItsUrlAndBridges() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The grid view and its adapter are checked in turn, since either may not exist yet while
        // the home tab loads.
        ShopServerRule.await(() -> main.findViewById(R.id.head_grid) != null
                && ((AbsListView) main.findViewById(R.id.head_grid)).getAdapter() != null);
        String token = ShopServerRule.token();
        ((AbsListView) main.findViewById(R.id.head_grid)).performItemClick(null, 0, 0);
        Activity fac = ShopServerRule.follow(main);
        ShopServerRule.await(() -> fac.findViewById(R.id.web_sup) != null);
        WebView web = ((PullToRefreshBase<WebView>) fac.findViewById(R.id.web_sup)).getRefreshableView();
        assertEquals("https://m.shop.example/SuperMarket/index.html?token=" + token, shadowOf(web).getLastLoadedUrl());
        Object js = shadowOf(web).getJavascriptInterface("jsObj");
        // getMethod finds only public methods. setAccessible lets invoke run even when the
        // interface object's class is not public.
        Method call = js.getClass().getMethod("HtmlcallJava", String.class);
        call.setAccessible(true);
        call.invoke(js, "{action:'jump',type:'goods',id:'8'}");
        Intent goods = shadowOf(fac).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("8", goods.getStringExtra("goods_id"));
        // This addcart call comes from a guest, since no signIn was made, so it leads to
        // LoginActivity.
        call.invoke(js, "{action:'addcart',goodid:'8',cartoon:'1'}");
        assertEquals(LoginActivity.class.getName(), shadowOf(fac).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mineTabPagesOpenWithTheToken() throws Exception {
        ShopServerRule.signIn("1", "zhangsan01", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String token = ShopServerRule.token();
        ((RadioButton) main.findViewById(R.id.rb_bottom_mine)).performClick();
        ShopServerRule.await(() -> main.findViewById(R.id.mine_rel_order) != null);
        // A fixed 1500 ms settle runs after the tab exists, before the entries are clicked.
        ShopServerRule.settle(1500);
        int[] entries = {R.id.mine_rel_help, R.id.mine_rel_order, R.id.mine_lt_collect, R.id.price_jb};
        // pages[i] pairs with entries[i]. Each entry's page is expected under AppOrder with the
        // token appended; the price-appeal entry has no .html suffix.
        String[] pages = {"help.html", "orderlist.html", "goodscollect.html", "priceappeallist/orderlist"};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Activity page = ShopServerRule.follow(main);
            assertEquals("https://m.shop.example/AppOrder/" + pages[i] + "?token=" + token,
                    shadowOf((WebView) page.findViewById(R.id.web_shoping)).getLastLoadedUrl());
        }
    }

    @Test
    public void otherWebScreensOpenTheirPages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_bottom_mine)).performClick();
        ShopServerRule.await(() -> main.findViewById(R.id.mine_iv_top) != null);
        // Without signIn the top image of the mine tab leads to login, then register, then the
        // agreement page.
        main.findViewById(R.id.mine_iv_top).performClick();
        Activity login = ShopServerRule.follow(main);
        login.findViewById(R.id.login_tv_zc).performClick();
        Activity register = ShopServerRule.follow(login);
        register.findViewById(R.id.regis_linear).performClick();
        Activity agreement = ShopServerRule.follow(register);
        assertEquals("https://m.shop.example/Index/zcxy1.html", shadowOf((WebView) agreement.findViewById(R.id.web_xieyi)).getLastLoadedUrl());

        MainActivity lao = laoTab();
        AbsListView grid = (AbsListView) ((PullToRefreshBase<?>) lao.findViewById(R.id.gv_lao_cheap)).getRefreshableView();
        ShopServerRule.await(() -> grid.getAdapter().getCount() > 0);
        grid.performItemClick(null, 0, 0);
        Activity goods = ShopServerRule.follow(lao);
        // rb_detail shows the goods' web detail; its expected URL carries the token and the goods
        // id 1 of the grid's first item.
        goods.findViewById(R.id.rb_detail).performClick();
        ShopServerRule.await(() -> goods.findViewById(R.id.webview_detail) != null
                && shadowOf((WebView) goods.findViewById(R.id.webview_detail)).getLastLoadedUrl() != null);
        assertEquals("https://m.shop.example/AppOrder/goodsdetails.html?token=" + ShopServerRule.token() + "&id=1",
                shadowOf((WebView) goods.findViewById(R.id.webview_detail)).getLastLoadedUrl());

        ((RadioButton) lao.findViewById(R.id.rb_laostory)).performClick();
        ListView list = (ListView) ((PullToRefreshBase<?>) lao.findViewById(R.id.lv_story)).getRefreshableView();
        ShopServerRule.await(() -> stories(list) > 0);
        ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list).findViewById(R.id.story_iv_shop).performClick();
        Activity shopPage = ShopServerRule.follow(lao);
        // The shop screen is given 1500 ms before its cart button is clicked.
        ShopServerRule.settle(1500);
        shopPage.findViewById(R.id.shop_bottom_shoppingcar).performClick();
        Activity shopWeb = ShopServerRule.follow(shopPage);
        assertEquals("https://m.shop.example/Shop/mall.html?shop_id=4", shadowOf((WebView) shopWeb.findViewById(R.id.web_shop)).getLastLoadedUrl());
    }

    private static MainActivity laoTab() throws Exception {
        // The click below switches the bottom tab to Lao; the wait then needs the Lao grid view to
        // exist.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_bottom_lao)).performClick();
        ShopServerRule.await(() -> main.findViewById(R.id.gv_lao_cheap) != null);
        return main;
    }

    /** The first story's page, opened from its link in the stories list. */
    private static Activity storyPage() throws Exception {
        MainActivity main = laoTab();
        ((RadioButton) main.findViewById(R.id.rb_laostory)).performClick();
        ListView list = (ListView) ((PullToRefreshBase<?>) main.findViewById(R.id.lv_story)).getRefreshableView();
        ShopServerRule.await(() -> stories(list) > 0);
        ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list)
                .findViewById(R.id.story_tv_link).performClick();
        Activity page = ShopServerRule.follow(main);
        // Callers use webview_laostory on the returned page, which the LaoStoryActivity check
        // guards.
        assertTrue(page instanceof LaoStoryActivity);
        return page;
    }

    /** A call that the page's JavaScript makes on the jsObj interface. */
    private static void bridge(Activity page, String json) throws Exception {
        // This reflective call is the same one supermarketPageLoadsItsUrlAndBridges makes on the
        // supermarket page's web view.
        Object js = shadowOf(webView(page)).getJavascriptInterface("jsObj");
        Method call = js.getClass().getMethod("HtmlcallJava", String.class);
        call.setAccessible(true);
        call.invoke(js, json);
    }

    private static WebView webView(Activity page) {
        // Only pages that hold webview_laostory work here; any other page gives a
        // NullPointerException.
        return ((PullToRefreshBase<WebView>) page.findViewById(R.id.webview_laostory)).getRefreshableView();
    }

    private static int stories(ListView list) {
        // Counts only the wrapped story rows, leaving out the pull-to-refresh list's header and
        // footer rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static View find(View v, String text) {
        // Depth-first, parent before children: returns the first TextView whose whole text equals
        // text, or null.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // The instanceof test sits in the loop condition, so a view that is not a ViewGroup skips
        // the loop.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** A finger drag on the list: from the top down (pull-down) or, scrolled to the end, from the bottom up (pull-up). */
    private static void pull(PullToRefreshBase<?> ptr, boolean down) throws Exception {
        AbsListView v = (AbsListView) ptr.getRefreshableView();
        // Grids have no footers. For a list, a pull-up selects the last data row: 8 rows plus 1
        // footer gives position 8 - 1 - 1 = 6.
        int footers = v instanceof ListView ? ((ListView) v).getFooterViewsCount() : 0;
        v.setSelection(down ? 0 : v.getCount() - 1 - footers);
        View root = v.getRootView();
        // The root is measured and laid out at its current size, so the new selection takes effect
        // before the touches start.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        // Unlike HomeTabTest.pull, true here means pull-down. The drag runs down the middle,
        // starting 10 px from the top for pull-down or 10 px above the bottom for pull-up.
        float x = ptr.getWidth() / 2f, y = down ? 10 : ptr.getHeight() - 10, step = down ? 40 : -40;
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 40 px, 10 ms apart, cover 400 px in total.
        for (int i = 1; i <= 10; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        // The release is at the last move's point, 200 ms after the press.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + 10 * step, 0));
    }
}
