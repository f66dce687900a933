/*
 * Tests browsing and search under Robolectric against ShopServerRule's server: the launcher's
 * category tab, the supermarket channel's categories, the search page with its hot words and
 * history, and the results page with sorting, a list view and paging. openSearch, searchFor and
 * results build on each other: openSearch opens the search page from the launcher header,
 * searchFor types a word and presses the search key, and results waits for the answer before
 * reading the result names. texts, click and row are statically imported from ShopServerRule and
 * work on adapter views.
 */
package appliaction.yll.com.myapplication;

import static appliaction.yll.com.myapplication.ShopServerRule.*;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import appliaction.yll.com.myapplication.ui.activity.GoodDetailActivity;
import appliaction.yll.com.myapplication.ui.activity.MainActivity;
import appliaction.yll.com.myapplication.ui.activity.SearchActivity;
import appliaction.yll.com.myapplication.ui.activity.Search_DetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Test
    public void categoryTabOpensTheGoodsOfASubcategory() throws Exception {
        // The category tab loads its lists asynchronously, so each assertion first waits for the
        // adapter it reads.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_bottom_category)).performClick();
        ShopServerRule.await(() -> main.findViewById(R.id.lv_left_category) != null);
        AdapterView<?> left = main.findViewById(R.id.lv_left_category);
        AdapterView<?> right = main.findViewById(R.id.lv_right_category);
        // Three top categories are loaded, and the right side already shows the subcategories of
        // the first one.
        ShopServerRule.await(() -> left.getAdapter().getCount() == 3);
        assertEquals("[服装, 食品, 家电]", texts(left, R.id.list_tv_left).toString());
        assertEquals("[女装, 男装]", texts(right, R.id.tv_category_grid).toString());
        // Choosing the second top category replaces the right list; the wait checks for one of its
        // entries so it does not read the old rows.
        click(left, 1);
        ShopServerRule.await(() -> texts(right, R.id.tv_category_grid).contains("零食"));
        assertEquals("[零食, 茶酒]", texts(right, R.id.tv_category_grid).toString());
        // Each row on the right holds a grid of further categories; tapping the second opens a
        // results page with one good.
        AdapterView<?> grid = row(right, 0).findViewById(R.id.gridView_right);
        assertEquals("[坚果, 糕点]", texts(grid, R.id.tv_classifyname).toString());
        click(grid, 1);
        assertEquals("[绿豆糕]", results(ShopServerRule.follow(main)).toString());
    }

    @Test
    public void supermarketCategoriesOpenTheirGoods() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The header grid's first entry opens the supermarket channel, where super_cate shows that
        // channel's own two-level category lists.
        AdapterView<?> nav = main.findViewById(R.id.head_grid);
        ShopServerRule.await(() -> nav.getAdapter() != null);
        click(nav, 0);
        Activity channel = ShopServerRule.follow(main);
        channel.findViewById(R.id.super_cate).performClick();
        AdapterView<?> left = channel.findViewById(R.id.lv_left_category);
        AdapterView<?> right = channel.findViewById(R.id.lv_right_category);
        ShopServerRule.await(() -> left.getAdapter().getCount() == 2);
        assertEquals("[粮油, 日化]", texts(left, R.id.list_tv_left).toString());
        assertEquals("[米面]", texts(right, R.id.tv_category_grid).toString());
        click(left, 1);
        ShopServerRule.await(() -> texts(right, R.id.tv_category_grid).contains("清洁"));
        AdapterView<?> grid = row(right, 0).findViewById(R.id.gridView_right);
        assertEquals("[洗衣液, 纸巾]", texts(grid, R.id.tv_classifyname).toString());
        click(grid, 1);
        assertEquals("[抽纸]", results(ShopServerRule.follow(channel)).toString());
    }

    @Test
    public void searchPageOffersHotWordsAndKeepsTheHistory() throws Exception {
        Activity search = openSearch();
        ShopServerRule.token();
        // The hint keeps its leading space.
        assertEquals(" 连衣裙", ((EditText) search.findViewById(R.id.search_ed_center)).getHint().toString());
        ViewGroup tags = search.findViewById(R.id.search_flowlayout);
        // The flow layout holds seven hot words, and the history block stays hidden until
        // something has been searched.
        assertEquals("核桃", ((TextView) tags.getChildAt(3)).getText().toString());
        assertEquals(7, tags.getChildCount());
        assertEquals(View.GONE, search.findViewById(R.id.search_hisroey).getVisibility());
        tags.getChildAt(3).performClick();
        Activity found = ShopServerRule.follow(search);
        assertEquals("[核桃仁]", results(found).toString());
        // head_center on the results page reopens the search page, which now lists the word
        // searched before.
        found.findViewById(R.id.head_center).performClick();
        search = ShopServerRule.follow(found);
        AdapterView<?> history = search.findViewById(R.id.lv_search);
        ShopServerRule.await(() -> history.getAdapter() != null);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_hisroey).getVisibility());
        assertEquals("[核桃]", texts(history, R.id.seach_tv_01).toString());
        click(history, 0);
        // A history entry starts the results page with the word in the "haha" extra.
        assertEquals("核桃", ShopServerRule.follow(search).getIntent().getStringExtra("haha"));
    }

    @Test
    public void emptyBoxSearchesTheHintAndTheClearButtonEmptiesTheBox() throws Exception {
        Activity search = openSearch();
        // With the box empty, the right button searches the hint.
        search.findViewById(R.id.search_bt_right).performClick();
        assertEquals("[碎花连衣裙]", results(ShopServerRule.follow(search)).toString());
        EditText box = search.findViewById(R.id.search_ed_center);
        TextView button = search.findViewById(R.id.search_bt_right);
        // Typing switches the button to 取消; the clear icon empties the box, shows a toast and
        // switches the button back to 搜索.
        box.setText("abc");
        assertEquals("取消", button.getText().toString());
        search.findViewById(R.id.search_iv_title).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", box.getText().toString());
        assertEquals("搜索", button.getText().toString());
        // typed and cleared, the button searches the hint again rather than closing the screen
        button.performClick();
        assertEquals("[碎花连衣裙]", results(ShopServerRule.follow(search)).toString());
    }

    @Test
    public void resultsSortSwitchToAListAndOpenTheGoods() throws Exception {
        // Changing goods 3's created_at affects only the sort that uses it.
        shop.server.db.getAsJsonArray("goods").get(3).getAsJsonObject().addProperty("created_at", "2026-12-15 09:00:00");
        Activity found = searchFor("服装");
        AdapterView<?> grid = found.findViewById(R.id.SSS_gv);
        assertEquals("[碎花连衣裙, 纯棉T恤, 商务衬衫, 牛仔夹克]", results(found).toString());
        assertEquals("[￥159.00, ￥59.00, ￥129.00, ￥259.00]", texts(grid, R.id.iv_adapter_grid_text01).toString());
        // The taps are applied one after another on the same page, and orders[i] is the expected
        // order after taps[i].
        int[] taps = {R.id.search_bottom_category, R.id.item_search_tv01, R.id.item_search_tv02, R.id.search_bottom_shoppingcar};
        String[] orders = {"[纯棉T恤, 碎花连衣裙, 商务衬衫, 牛仔夹克]", "[牛仔夹克, 碎花连衣裙, 商务衬衫, 纯棉T恤]",
                "[纯棉T恤, 商务衬衫, 碎花连衣裙, 牛仔夹克]", "[牛仔夹克, 碎花连衣裙, 纯棉T恤, 商务衬衫]"};
        for (int i = 0; i < taps.length; i++) {
            found.findViewById(taps[i]).performClick();
            assertEquals(orders[i], results(found).toString());
        }
        CheckBox asList = found.findViewById(R.id.Search_bn);
        // The checkbox switches the results from the grid to the list.
        asList.performClick();
        AdapterView<?> list = found.findViewById(R.id.SS_iv);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        View first = row(list, 0);
        assertEquals("牛仔夹克", ((TextView) first.findViewById(R.id.search_tv_name)).getText().toString());
        assertEquals("运费￥:10.00", ((TextView) first.findViewById(R.id.search_tv_yf)).getText().toString());
        assertEquals("潮流服饰旗舰店", ((TextView) first.findViewById(R.id.search_tv_shop_name)).getText().toString());
        // In the last order the third row is 纯棉T恤, which is goods "2".
        click(list, 2);
        Intent detail = Shadows.shadowOf(found).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("goods_id"));
    }

    @Test
    public void resultsPageToTheEndAndAMissShowsNothing() throws Exception {
        JsonArray goods = shop.server.db.getAsJsonArray("goods");
        // Copies goods 0 twelve times with ids 100 to 111 and names 棉袜0 to 棉袜11, giving the query
        // 12 hits.
        for (int i = 0; i < 12; i++) {
            JsonObject g = goods.get(0).getAsJsonObject().deepCopy();
            g.addProperty("id", String.valueOf(100 + i));
            g.addProperty("short_name", "棉袜" + i);
            g.addProperty("full_name", "纯棉短袜");
            goods.add(g);
        }
        Activity found = searchFor("棉袜");
        PullToRefreshScrollView scroll = found.findViewById(R.id.scrollView);
        // The first page shows 10 results, one pull up loads the other 2, and a second pull finds
        // no more and turns off the footer loading mode.
        assertEquals(10, results(found).size());
        pullUp(scroll);
        ShopServerRule.await(() -> results(found).size() == 12);
        assertEquals("棉袜11", results(found).get(11));
        pullUp(scroll);
        ShopServerRule.await(() -> !scroll.getMode().showFooterLoadingLayout());
        assertEquals(12, results(found).size());

        // A word with no match shows zero results, and search_conner still appears once the empty
        // answer is in.
        Activity none = searchFor("手机");
        PullToRefreshScrollView noneScroll = none.findViewById(R.id.scrollView);
        ShopServerRule.await(() -> !noneScroll.getMode().showFooterLoadingLayout());
        assertEquals(0, results(none).size());
        assertTrue(none.findViewById(R.id.search_conner).isShown());
    }

    private Activity openSearch() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.head_center).performClick();
        Activity search = ShopServerRule.follow(main);
        assertTrue(search instanceof SearchActivity);
        ViewGroup tags = search.findViewById(R.id.search_flowlayout);
        // Hot-word tags present means the search page has loaded.
        ShopServerRule.await(() -> tags.getChildCount() > 0);
        return search;
    }

    /** Types the word into the search box and presses the keyboard's search key. */
    private Activity searchFor(String word) throws Exception {
        Activity search = openSearch();
        EditText box = search.findViewById(R.id.search_ed_center);
        box.setText(word);
        // Fires the box's editor action listener as the keyboard's search key would; the word
        // reaches the results page as the "haha" extra.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity found = ShopServerRule.follow(search);
        assertTrue(found instanceof Search_DetailActivity);
        assertEquals(word, found.getIntent().getStringExtra("haha"));
        return found;
    }

    /** The names in the result grid once its answer is in (the loading view is gone). */
    private static List<String> results(Activity found) throws Exception {
        View data = found.findViewById(R.id.search_conner);
        // search_conner being shown marks that the answer is in, so the grid is not read while
        // results are still loading.
        ShopServerRule.await(() -> data.isShown());
        return texts(found.findViewById(R.id.SSS_gv), R.id.iv_adapter_grid_text);
    }

    /** The user's pull from the end: scrolls to the bottom, drags up step by step and lets go. */
    private static void pullUp(PullToRefreshScrollView scroll) {
        ScrollView inner = scroll.getRefreshableView();
        // Scrolls the inner view to its end first so the drag counts as a pull from the bottom.
        inner.scrollTo(0, inner.getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        float x = scroll.getWidth() / 2f;
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        // A press at y 300, then 15 moves up to 0 in 20 px steps at times t+20 to t+300, then a
        // release at t+320.
        for (int y = 280; y >= 0; y -= 20) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 320, MotionEvent.ACTION_UP, x, 0, 0));
    }
}
