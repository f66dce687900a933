/*
 * Robolectric tests that drive the shop page end to end against the shop server that
 * ShopServerRule starts fresh for each test. Each test reaches the page through openShop, which
 * launches the main screen, waits for its best-shop list, lets the test change the server's store,
 * and clicks the first shop. ShopServerRule.follow then builds whichever activity the last click
 * started, from the intent that click recorded. Server answers arrive asynchronously, so each
 * check on loaded data first polls with await, and settle is used where an answer leaves nothing
 * to poll. Tests set up and inspect server state by editing its JSON store (server.db) directly.
 */
package appliaction.yll.com.myapplication;

import static appliaction.yll.com.myapplication.ShopServerRule.*;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.ui.activity.ChatActivity;
import appliaction.yll.com.myapplication.ui.activity.GoodDetailActivity;
import appliaction.yll.com.myapplication.ui.activity.LaoActivity;
import appliaction.yll.com.myapplication.ui.activity.LaoStoryActivity;
import appliaction.yll.com.myapplication.ui.activity.LoginActivity;
import appliaction.yll.com.myapplication.ui.activity.MainActivity;
import appliaction.yll.com.myapplication.ui.activity.ShopActivity;
import appliaction.yll.com.myapplication.ui.activity.Search_DetailActivity;
import appliaction.yll.com.myapplication.ui.activity.ViewPagerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShopPageTest {
    /**
     * The rule builds a new server from the seed file before each test and stops it after, so
     * edits to server.db stay inside one test.
     */
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Test
    public void shopPageShowsTheShopAndPagesItsGoods() throws Exception {
        JsonArray goods = shop.server.db.getAsJsonArray("goods");
        // Nine copies of the goods entry at index 5, with ids 100 to 108 and names 桃酥0 to 桃酥8,
        // make the list longer than one page. The grid first shows 10, the load after the bottom
        // release brings it to 12, and 桃酥8 is the last of those.
        for (int i = 0; i < 9; i++) {
            // deepCopy keeps the id and name changes from altering the seeded entry that every
            // copy is taken from.
            JsonObject g = goods.get(5).getAsJsonObject().deepCopy();
            g.addProperty("id", String.valueOf(100 + i));
            g.addProperty("short_name", "桃酥" + i);
            goods.add(g);
        }
        Activity page = openShop(null);
        TextView title = page.findViewById(R.id.shop_title);
        AdapterView<?> grid = page.findViewById(R.id.shop_Grd);
        // Both the grid and the title are filled from server answers, so the wait holds until both
        // have arrived.
        ShopServerRule.await(() -> grid.getAdapter().getCount() > 0 && title.getText().length() > 0);
        assertEquals("老街坊食品店", title.getText().toString());
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals("[核桃仁, 绿豆糕, 普洱茶]", texts(grid, R.id.iv_adapter_grid_text).subList(0, 3).toString());
        assertEquals("[￥39.90, ￥19.90, ￥88.00]", texts(grid, R.id.iv_adapter_grid_text01).subList(0, 3).toString());
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.recyle_shop)).getAdapter().getItemCount());
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.ll_tabdetail_points)).getChildCount());
        TextView more = page.findViewById(R.id.super_tv_more);
        assertEquals("上拉加载更多", more.getText().toString());
        ViewGroup scroll = page.findViewById(R.id.scrollView);
        // The first release at the bottom asks for the next page, which adds two goods.
        releaseAtTheBottom(scroll);
        ShopServerRule.await(() -> grid.getAdapter().getCount() == 12);
        assertEquals("桃酥8", texts(grid, R.id.iv_adapter_grid_text).get(11));
        // A second release finds no more goods, so the load-more footer is hidden and the count
        // stays at 12.
        releaseAtTheBottom(scroll);
        ShopServerRule.await(() -> more.getVisibility() == View.GONE);
        assertEquals(12, grid.getAdapter().getCount());
        // Position 1 is 绿豆糕, and the detail page it opens is asked for with goods_id "6".
        click(grid, 1);
        Intent detail = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6", detail.getStringExtra("goods_id"));
    }

    @Test
    public void unknownShopShowsTheServersMessage() throws Exception {
        // The first shop is removed after the home list has loaded but before the click, so the
        // page asks for a shop the server no longer has and gets its error message.
        Activity page = openShop(() -> shop.server.db.getAsJsonArray("shops").remove(0));
        ShopServerRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("店铺不存在或已关闭", ShadowToast.getTextOfLatestToast());
        // Without shop data the page's content view stays hidden.
        assertFalse(page.findViewById(R.id.shop_conner).isShown());
    }

    @Test
    public void memberFollowsAndUnfollowsTheShop() throws Exception {
        // signIn only writes member id 1 and its credentials to preferences, the same values a
        // login would store, without any request to the server.
        ShopServerRule.signIn("1", "zhangsan01", "123456");
        Activity page = openShop(null);
        CheckBox box = page.findViewById(R.id.shop_collection);
        ShopServerRule.await(() -> ((TextView) page.findViewById(R.id.shop_title)).getText().length() > 0);
        // An unfollowed shop changes nothing visible when its follow state arrives, so the test
        // waits a fixed time before checking the box.
        ShopServerRule.settle(200);
        assertFalse(box.isChecked());
        box.performClick();
        // follows is the server's live array, so its size reflects each follow or unfollow request
        // made after this line.
        JsonArray follows = shop.server.db.getAsJsonArray("shop_collect");
        ShopServerRule.await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, follows.size());
        assertEquals("1", follows.get(0).getAsJsonObject().get("member_id").getAsString());
        assertEquals("1", follows.get(0).getAsJsonObject().get("shop_id").getAsString());
        box.performClick();
        ShopServerRule.await(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, follows.size());
    }

    @Test
    public void guestIsSentToLogInAndAFollowedShopStaysFollowed() throws Exception {
        Activity guest = openShop(null);
        CheckBox guestBox = guest.findViewById(R.id.shop_collection);
        // As a guest, with nothing signed in, the click leaves the box unchecked and starts
        // LoginActivity instead.
        guestBox.performClick();
        assertFalse(guestBox.isChecked());
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        // A follow record for member 1 and shop 1 is seeded before signing in, so the page opens
        // with the box already checked.
        JsonObject follow = new JsonObject();
        follow.addProperty("member_id", "1");
        follow.addProperty("shop_id", "1");
        shop.server.db.getAsJsonArray("shop_collect").add(follow);
        ShopServerRule.signIn("1", "zhangsan01", "123456");
        Activity page = openShop(null);
        CheckBox box = page.findViewById(R.id.shop_collection);
        ShopServerRule.await(() -> box.isChecked());
        // Waiting again and rechecking makes sure no later answer unchecks the box and no
        // duplicate follow record is added, so the size stays 1.
        ShopServerRule.settle(300);
        assertTrue(box.isChecked());
        assertEquals(1, shop.server.db.getAsJsonArray("shop_collect").size());
    }

    @Test
    public void shopCategoriesAndSearchOpenTheirGoods() throws Exception {
        Activity page = openShop(null);
        page.findViewById(R.id.shop_bottom_home).performClick();
        // The home tab opens the result page with all three goods.
        assertEquals("[核桃仁, 绿豆糕, 普洱茶]", results(ShopServerRule.follow(page)).toString());
        page.findViewById(R.id.shop_bottom_category).performClick();
        Activity cats = ShopServerRule.follow(page);
        AdapterView<?> lv = cats.findViewById(R.id.All_C_lv);
        ShopServerRule.await(() -> lv.getAdapter() != null);
        assertEquals("[零食, 茶叶]", texts(lv, R.id.shop_tv_cate).toString());
        // Row 0 (零食) opens its two goods, and position 1 of its sub-grid narrows the list to 绿豆糕.
        click(lv, 0);
        assertEquals("[核桃仁, 绿豆糕]", results(ShopServerRule.follow(cats)).toString());
        // row builds the row through the adapter when it is not laid out, so the sub-grid can be
        // reached without a layout pass.
        AdapterView<?> sub = row(lv, 0).findViewById(R.id.shop_gird_cate);
        click(sub, 1);
        assertEquals("[绿豆糕]", results(ShopServerRule.follow(cats)).toString());
        EditText word = cats.findViewById(R.id.head_center);
        word.setText("茶");
        // IME_ACTION_SEARCH runs the search the same way the keyboard's search key would.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("[普洱茶]", results(ShopServerRule.follow(cats)).toString());
    }

    @Test
    public void storiesAndQualificationsOpenTheirPages() throws Exception {
        Activity page = openShop(null);
        page.findViewById(R.id.shop_bottom_lao).performClick();
        Activity stories = ShopServerRule.follow(page);
        AdapterView<?> list = stories.findViewById(R.id.shop_lv);
        ShopServerRule.await(() -> list.getAdapter() != null);
        assertEquals("[一颗核桃的旅程, 老手艺绿豆糕]", texts(list, R.id.story_tv).toString());
        // The second story opens LaoStoryActivity and passes it that story's page as the url
        // extra.
        click(list, 1);
        Intent story = Shadows.shadowOf(stories).getNextStartedActivity();
        assertEquals(LaoStoryActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("https://m.shop.example/Story/detail_2.html", story.getStringExtra("url"));

        // The mine tab opens the qualification images, and the one image opens a pager with one
        // page.
        page.findViewById(R.id.shop_bottom_mine).performClick();
        Activity quali = ShopServerRule.follow(page);
        AdapterView<?> images = quali.findViewById(R.id.ry_lv);
        ShopServerRule.await(() -> images.getAdapter() != null);
        assertEquals(1, images.getAdapter().getCount());
        click(images, 0);
        Activity pager = ShopServerRule.follow(quali);
        assertTrue(pager instanceof ViewPagerActivity);
        ViewPager vp = pager.findViewById(R.id.vp_quali);
        ShopServerRule.await(() -> vp.getAdapter() != null);
        assertEquals(1, vp.getAdapter().getCount());
    }

    @Test
    public void couponChatShareAndShopPageButtons() throws Exception {
        // Member 2 is signed in, so the coupon and chat buttons act for a member rather than a
        // guest.
        ShopServerRule.signIn("2", "lisi2016", "abcdef");
        Activity page = openShop(null);
        RecyclerView coupons = page.findViewById(R.id.recyle_shop);
        // The wait is for two laid-out children, not just adapter items, because the click needs
        // real child views.
        ShopServerRule.await(() -> coupons.getChildCount() == 2);
        coupons.getChildAt(1).performClick();
        Activity coupon = ShopServerRule.follow(page);
        TextView full = coupon.findViewById(R.id.tic_tv_money_full);
        ShopServerRule.await(() -> full.getText().length() > 0);
        assertEquals("满100可用", full.getText().toString());
        assertEquals("老街坊食品店", ((TextView) coupon.findViewById(R.id.tic_tv_title)).getText().toString());

        page.findViewById(R.id.shop_zixun).performClick();
        assertEquals(ChatActivity.class.getName(), Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The chat button sets the shop's seller name in the static MyApplicaton.FromName before
        // starting ChatActivity.
        assertEquals("seller_food", MyApplicaton.FromName);
        page.findViewById(R.id.shop_share).performClick();
        // The share button starts a chooser, and the send intent carrying the subject and text is
        // inside it under EXTRA_INTENT.
        Intent share = Shadows.shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("老街坊食品店", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.shop.example/QRcode/shop_1.html"));
        page.findViewById(R.id.shop_bottom_shoppingcar).performClick();
        Activity mall = ShopServerRule.follow(page);
        assertTrue(mall instanceof LaoActivity);
        // The shopping-car button opens LaoActivity, whose WebView loads the mall page for shop 1.
        assertEquals("https://m.shop.example/Shop/mall.html?shop_id=1", Shadows.shadowOf((WebView) mall.findViewById(R.id.web_shop)).getLastLoadedUrl());
    }

    /** Opens the home page's best shop (the first shop), after run has changed the store. */
    private Activity openShop(Runnable run) throws Exception {
        // setup() runs create, start and resume, so MainActivity begins loading its lists straight
        // away.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdapterView<?> best = main.findViewById(R.id.head_zxhd);
        ShopServerRule.await(() -> best.getAdapter() != null);
        // run goes after the best-shop list has loaded, so its store changes affect only the shop
        // page's requests.
        if (run != null) {
            run.run();
        }
        click(best, 0);
        Activity page = ShopServerRule.follow(main);
        assertTrue(page instanceof ShopActivity);
        return page;
    }

    /** The user's release after scrolling the shop page to its bottom. */
    private static void releaseAtTheBottom(ViewGroup scroll) {
        // Scrolling to the content height minus the viewport height reaches the bottom: for
        // example, 2000 minus 800 gives 1200.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getHeight());
        // A move followed by an up at that position imitates the finger lifting, and the test
        // relies on that release to start the next page load.
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** The names in a result list once its answer is in (the loading view is gone). */
    private static List<String> results(Activity found) throws Exception {
        // Every result list in these tests is a Search_DetailActivity, so any other screen fails
        // here.
        assertTrue(found instanceof Search_DetailActivity);
        View data = found.findViewById(R.id.search_conner);
        AdapterView<?> grid = found.findViewById(R.id.SSS_gv);
        // The data view being shown means the loading view is gone, and the non-empty grid means
        // the answer's items are in.
        ShopServerRule.await(() -> data.isShown() && grid.getAdapter().getCount() > 0);
        return texts(grid, R.id.iv_adapter_grid_text);
    }
}
