/*
 * Robolectric tests that start MainActivity against a ShopServerRule server and check the home
 * tab: the sections it fills, the screens its tiles, banner and headline open, paging of the
 * guess-you-like list, pull-down reload, the fallback to the saved home cache, and the update
 * dialog. The static helpers do the shared work. home() is the usual entry point, and
 * gridText/click build row views straight from an adapter. next drains started intents one at a
 * time, and pull/idle drive gestures and the paused main looper. Some tests change shared state
 * before acting: the shop.server system property, or the rule server's JSON db.
 */
package appliaction.yll.com.myapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.nio.file.Files;

import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.ui.activity.Coupon_TicketActivity;
import appliaction.yll.com.myapplication.ui.activity.FacActivity;
import appliaction.yll.com.myapplication.ui.activity.Factory_SellActivity;
import appliaction.yll.com.myapplication.ui.activity.GoodDetailActivity;
import appliaction.yll.com.myapplication.ui.activity.LaoStoryActivity;
import appliaction.yll.com.myapplication.ui.activity.LoginActivity;
import appliaction.yll.com.myapplication.ui.activity.MainActivity;
import appliaction.yll.com.myapplication.ui.activity.MyMessageActivity;
import appliaction.yll.com.myapplication.ui.activity.SearchActivity;
import appliaction.yll.com.myapplication.ui.activity.Search_DetailActivity;
import appliaction.yll.com.myapplication.ui.activity.ShopActivity;
import appliaction.yll.com.myapplication.ui.view.AutoTextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab (HeadFragment in MainActivity) against the shop server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * A fresh rule per test; tests reach into shop.server.db to change seeded data, such as the
     * version record or a channel item, before the app reads it.
     */
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /** Launches the app and waits until the home sections and the first guess-you-like page are shown. */
    static MainActivity home() throws Exception {
        // setup() runs create, start and resume, so the home fragment has started loading before
        // the wait. The condition needs both the category grid's adapter and at least one
        // guess-you-like item, so callers can read any section right away.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShopServerRule.await(() -> ((AdapterView<?>) a.findViewById(R.id.head_grid)).getAdapter() != null
                && ((RecyclerView) a.findViewById(R.id.head_like)).getAdapter().getItemCount() > 0);
        return a;
    }

    static String text(View root, int id) {
        // Throws ClassCastException if id is not a TextView and NullPointerException if root has
        // no such view.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String gridText(Activity a, int grid, int pos, int id) {
        // The grid is looked up on each call, so the helper works on whichever activity it is
        // given.
        AdapterView<?> g = a.findViewById(grid);
        // A new row view is built with a null convertView, so this reads position pos even if the
        // grid has never laid that row out.
        return text(g.getAdapter().getView(pos, null, g), id);
    }

    static void click(Activity a, int grid, int pos) {
        AdapterView<?> g = a.findViewById(grid);
        // Calls the grid's item-click listener with a freshly built row; position and id are both
        // pos, so a listener that reads either sees the same index.
        g.performItemClick(g.getAdapter().getView(pos, null, g), pos, pos);
    }

    static Intent next(Activity a) {
        // getNextStartedActivity removes the intent it returns, so successive calls walk through
        // the started screens in order and return null once none are left.
        return shadowOf(a).getNextStartedActivity();
    }

    /** A finger drag on the pull-to-refresh view: down from the top (up = false) or up at the bottom. */
    static void pull(PullToRefreshScrollView v, boolean up) throws Exception {
        // Runs 500 ms of main-looper work first, so work posted by earlier steps has finished
        // before the drag starts.
        idle(500);
        ScrollView sv = v.getRefreshableView();
        // Pull-up needs the scroll view at its bottom, so it scrolls to the child's full height;
        // pull-down scrolls to 0.
        sv.scrollTo(0, up ? sv.getChildAt(0).getHeight() : 0);
        // Pull-up drags from 400 to 0, a 400 px upward move. Pull-down drags from 10 to 400, a 390
        // px downward move. Both take two small steps, then one large jump.
        float[] ys = up ? new float[]{400, 380, 375, 0} : new float[]{10, 30, 35, 400};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            // Event 0 is ACTION_DOWN at time t; the other three are moves 10 ms apart, all at x =
            // 100.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        // The release is at ys[3], the last point, so the gesture ends at its full drag distance.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, ys[3], 0));
    }

    /** Lets the main looper's clock run on (the banner and headline timers). */
    static void idle(long ms) {
        // idleFor moves the paused main looper's clock forward and runs every task due in that
        // span, so posted timers fire as if ms had passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void browseTheHomePage() throws Exception {
        MainActivity a = home();
        // focus banner: the four seeded banners, looped (one extra page at each end), advancing by itself
        ViewPager focus = a.findViewById(R.id.myPager);
        assertEquals(6, focus.getAdapter().getCount());
        // rolling headlines: the stories of the data store
        AutoTextView story = a.findViewById(R.id.switcher02);
        assertEquals("一颗核桃的旅程", ((TextView) story.getCurrentView()).getText().toString());
        // The current banner index is read before the clock moves. After 4100 ms the banner must
        // have gone forward exactly one page, and the headline must show the second story.
        int shown = focus.getCurrentItem();
        idle(4100);
        assertEquals(shown + 1, focus.getCurrentItem());
        assertEquals("老手艺绿豆糕", ((TextView) story.getCurrentView()).getText().toString());
        assertEquals(4, ((android.view.ViewGroup) a.findViewById(R.id.item_vp_container)).getChildCount());
        // Positions 0 and 7 are the first and last of the eight category tiles;
        // pullDownReloadsTheSections asserts the count of 8.
        assertEquals("超市", gridText(a, R.id.head_grid, 0, R.id.iv_adapter_grid_text));
        assertEquals("家电", gridText(a, R.id.head_grid, 7, R.id.iv_adapter_grid_text));
        // ad pagers and goods sections drawn from the goods, by monthly sales
        for (int id : new int[]{R.id.myPager_second, R.id.myPager_third, R.id.myPager_forth, R.id.myPager_five, R.id.myPager_Six, R.id.myPager_Seven}) {
            // Each of the six ad pagers holds two pages.
            assertEquals(2, ((ViewPager) a.findViewById(id)).getAdapter().getCount());
        }
        assertEquals(4, ((RecyclerView) a.findViewById(R.id.head_bfkh)).getAdapter().getItemCount());
        assertEquals("商务衬衫", gridText(a, R.id.head_czg, 0, R.id.iv_adapter_grid_text));
        assertEquals("￥129.0", gridText(a, R.id.head_czg, 0, R.id.iv_adapter_grid_price));
        assertEquals("家乡味道 手工零食", gridText(a, R.id.head_zxhd, 0, R.id.iv_adapter_grid_text));
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.head_dpgs)).getAdapter().getItemCount());
        // the answer is kept as the home cache
        String cache = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "zjlao/config/config_cache_head_cache").toPath()), "UTF-8");
        assertTrue(cache.contains("一颗核桃的旅程"));
    }

    @Test
    public void nextStartShowsTheCacheWhenTheServerFails() throws Exception {
        home();
        // Port 1 on the loopback address is set as the server, so the second start cannot get an
        // answer. Its grid and last ad pager must therefore match the cache that home() wrote.
        System.setProperty("shop.server", "http://127.0.0.1:1");
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fixed settle is used rather than a condition, since the screen should be filled from
        // the cache without any new answer.
        ShopServerRule.settle(300);
        assertEquals("超市", gridText(again, R.id.head_grid, 0, R.id.iv_adapter_grid_text));
        assertEquals(2, ((ViewPager) again.findViewById(R.id.myPager_Seven)).getAdapter().getCount());
    }

    @Test
    public void withoutCacheAFailingServerIsToldAndNothingShows() throws Exception {
        // No home() call comes first here, so no home cache has been written in this test before
        // the failing start.
        System.setProperty("shop.server", "http://127.0.0.1:1");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait ends on any toast; the next line checks that it is the check_phone_internt
        // text. The grid adapter must then still be null.
        ShopServerRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(a.getString(R.string.check_phone_internt), ShadowToast.getTextOfLatestToast());
        assertNull(((AdapterView<?>) a.findViewById(R.id.head_grid)).getAdapter());
    }

    @Test
    public void tilesOpenWhatTheyPointTo() throws Exception {
        MainActivity a = home();
        // The token is read after home(), and the expected URLs below append it as a query
        // parameter.
        String token = ShopServerRule.token();
        click(a, R.id.head_grid, 0);
        Intent i = next(a);
        assertEquals(FacActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(4, i.getIntExtra("id", 0));
        // Tile 0 also stores the supermarket URL in the static MyApplicaton.url rather than in an
        // extra.
        assertEquals("https://m.shop.example/SuperMarket/index.html?token=" + token, MyApplicaton.url);
        click(a, R.id.head_grid, 1);
        // Tile 1 opens the same screen as tile 0 with id 5; tiles 3 and 4 open
        // Factory_SellActivity with ids 28 and 29.
        assertEquals(5, next(a).getIntExtra("id", 0));
        click(a, R.id.head_grid, 2);
        assertEquals(Coupon_TicketActivity.class.getName(), next(a).getComponent().getClassName());
        click(a, R.id.head_grid, 3);
        i = next(a);
        assertEquals(Factory_SellActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(28, i.getIntExtra("id", 0));
        click(a, R.id.head_grid, 4);
        assertEquals(29, next(a).getIntExtra("id", 0));
        // Tile 5 is skipped here and clicked last, because it switches the bottom tab instead of
        // starting a screen.
        click(a, R.id.head_grid, 6);
        i = next(a);
        assertEquals(LaoStoryActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("https://m.shop.example/Direct/index.html?token=" + token, i.getStringExtra("url"));
        click(a, R.id.head_grid, 7);
        assertEquals("https://m.shop.example/EA/index.html?token=" + token, next(a).getStringExtra("url"));
        // the focus banner: goods, shop, coupon centre, search; each page as the pager shows it
        ViewPager focus = a.findViewById(R.id.myPager);
        // Each entry is the class name, a space, then key=value. The coupon centre entry has
        // nothing after the space, so no extra is compared for it.
        String[] expected = {GoodDetailActivity.class.getName() + " goods_id=1", ShopActivity.class.getName() + " shop_id=2",
                Coupon_TicketActivity.class.getName() + " ", Search_DetailActivity.class.getName() + " haha=大米"};
        for (int p = 0; p < 4; p++) {
            // Page 0 is the looped copy of the last banner, so banner p sits at index p + 1. The
            // jump is instant, and 100 ms of idling lets the pager lay out.
            focus.setCurrentItem(p + 1, false);
            idle(100);
            for (int c = 0; c < focus.getChildCount(); c++) {
                View page = focus.getChildAt(c);
                // The pager keeps its neighbouring pages as children too. Only the child whose
                // left edge equals the scroll offset is on screen, so only that page is clicked.
                if (page.getLeft() - focus.getScrollX() == 0) {
                    page.findViewById(R.id.item_pager_i1).performClick();
                }
            }
            i = next(a);
            // The key is the text after the space, up to '='. For example "…ShopActivity
            // shop_id=2" gives shop_id, which is compared with getStringExtra("shop_id"). The
            // coupon entry gives an empty key, which adds nothing after the space.
            String key = expected[p].substring(expected[p].indexOf(' ') + 1).split("=")[0];
            assertEquals(expected[p], i.getComponent().getClassName() + " " + (key.isEmpty() ? "" : key + "=" + i.getStringExtra(key)));
        }
        // the headline shown opens its story
        a.findViewById(R.id.switcher02).performClick();
        i = next(a);
        assertEquals(LaoStoryActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("https://m.shop.example/Story/detail_1.html", i.getStringExtra("url"));
        // a goods section item opens the goods detail of that goods
        click(a, R.id.head_czg, 0);
        i = next(a);
        assertEquals(GoodDetailActivity.class.getName(), i.getComponent().getClassName());
        // The goods id travels as a String extra, not an int.
        assertEquals("3", i.getStringExtra("goods_id"));
        // the match tile switches to the lao tab
        click(a, R.id.head_grid, 5);
        // Choosing the match tile must leave the Lao radio button checked.
        assertTrue(((RadioButton) a.findViewById(R.id.rb_bottom_lao)).isChecked());
    }

    @Test
    public void guessLikePagesToTheEndAndOpensTheGoods() throws Exception {
        MainActivity a = home();
        RecyclerView like = a.findViewById(R.id.head_like);
        PullToRefreshScrollView scroll = a.findViewById(R.id.head_scroll);
        // The first page holds 6 items. Pull-ups then reach 12 and 13, and the third pull-up adds
        // nothing and leaves only pull-from-start mode with no refresh running.
        assertEquals(6, like.getAdapter().getItemCount());
        pull(scroll, true);
        ShopServerRule.await(() -> like.getAdapter().getItemCount() == 12);
        pull(scroll, true);
        ShopServerRule.await(() -> like.getAdapter().getItemCount() == 13);
        pull(scroll, true);
        ShopServerRule.await(() -> scroll.getMode() == PullToRefreshBase.Mode.PULL_FROM_START);
        assertEquals(13, like.getAdapter().getItemCount());
        assertFalse(scroll.isRefreshing());
        // The RecyclerView must be measured and laid out, here at a fixed 480 by 4000, before
        // findViewHolderForAdapterPosition can return a holder. The holder at position 1 belongs
        // to goods 12.
        like.measure(0, 0);
        like.layout(0, 0, 480, 4000);
        like.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent i = next(a);
        assertEquals(GoodDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("12", i.getStringExtra("goods_id"));
    }

    @Test
    public void pullDownReloadsTheSections() throws Exception {
        MainActivity a = home();
        // Item 0 of section 1 of channel NewIndex in the db is what the first category tile shows;
        // its short_name is renamed before the pull-down.
        JsonObject nav = shop.server.db.getAsJsonObject("channels").getAsJsonObject("NewIndex").getAsJsonArray("sections")
                .get(1).getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject();
        nav.addProperty("short_name", "便利店");
        pull(a.findViewById(R.id.head_scroll), false);
        ShopServerRule.await(() -> gridText(a, R.id.head_grid, 0, R.id.iv_adapter_grid_text).equals("便利店"));
        assertEquals(8, ((AdapterView<?>) a.findViewById(R.id.head_grid)).getCount());
        // After the reload the guess-you-like list is back to its first page of 6 items.
        assertEquals(6, ((RecyclerView) a.findViewById(R.id.head_like)).getAdapter().getItemCount());
    }

    @Test
    public void newerVersionOffersTheUpdateAndDownloadsIt() throws Exception {
        JsonObject v = shop.server.db.getAsJsonObject("version");
        // Both fields are set before home(), so the version check made at start sees them.
        v.addProperty("type", "1");
        v.addProperty("version_code", "2.0");
        MainActivity a = home();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("1.修复已知问题\n\n2.优化首页加载", shadowOf(d).getMessage().toString());
        // After the negative button is clicked, the test expects the activity to finish, the APK
        // file to hold the server's package body, and an install intent with the package-archive
        // MIME type.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        File apk = new File(Environment.getExternalStorageDirectory(), "zjlao/config/zjlao.apk");
        ShopServerRule.await(() -> a.isFinishing());
        assertEquals("PK zjlao update package 2.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        Intent install = next(a);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void sameVersionShowsNoDialog() throws Exception {
        home();
        // With the seeded version record unchanged, no alert dialog has been shown at all.
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void searchBarAndMessageIcon() throws Exception {
        MainActivity a = home();
        a.findViewById(R.id.head_center).performClick();
        assertEquals(SearchActivity.class.getName(), next(a).getComponent().getClassName());
        // A guest's message icon leads to LoginActivity; after signIn the same click opens
        // MyMessageActivity.
        a.findViewById(R.id.head_right).performClick();
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        ShopServerRule.signIn("1", "zhangsan01", "123456");
        a.findViewById(R.id.head_right).performClick();
        assertEquals(MyMessageActivity.class.getName(), next(a).getComponent().getClassName());
    }
}
