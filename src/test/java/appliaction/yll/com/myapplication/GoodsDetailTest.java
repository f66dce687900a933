/*
 * Exercises the goods detail page by reaching it as a member does, from a cart line on the main
 * screen's cart tab, against the rule's in-memory server tables (cart, goods, comments,
 * goods_collect, shop_collect). Most tests open the spec dialog held in the page's dialog field,
 * pick values by their shown text, tap the quantity buttons and press add-to-cart or buy-now, then
 * check the dialog's price and stock, toasts, the started activity and the rows the server now
 * holds. The page field is set by open and replaced when a test rebuilds the activity from the
 * same intent, so the helpers work on the latest page. Other tests cover the picture pager dots,
 * the drag to the detail web pages, the paged review list, favourite toggles and the share, chat,
 * shop and cart buttons.
 */
package appliaction.yll.com.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.ui.activity.ChatActivity;
import appliaction.yll.com.myapplication.ui.activity.ConfirmOrderActivity;
import appliaction.yll.com.myapplication.ui.activity.GoodDetailActivity;
import appliaction.yll.com.myapplication.ui.activity.LoginActivity;
import appliaction.yll.com.myapplication.ui.activity.MainActivity;
import appliaction.yll.com.myapplication.ui.activity.ShopActivity;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods page (GoodDetailActivity), its spec dialog, cart, buy-now and favourites. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {
    /**
     * JUnit makes a new instance per test method, so each test starts with its own rule and server
     * tables.
     */
    @Rule
    public ShopServerRule shop = new ShopServerRule();
    /**
     * Set by open or by a test that rebuilds the activity; dialog, openSpecs and the other helpers
     * read it, so it must be set before they are called.
     */
    private GoodDetailActivity page;

    /** Opens the goods page as the cart tab does: member 1 has a cart line (id 1, one piece) of the goods and taps it. */
    private void open(String goods, String sub) throws Exception {
        // The cart row has now "0", which marks an ordinary cart line; a buy-now line gets now
        // "1", as the buy-now tests check.
        JsonObject row = new JsonObject();
        for (String[] kv : new String[][]{{"id", "1"}, {"member_id", "1"}, {"now", "0"}, {"goods_id", goods}, {"sub_id", sub}, {"number", "1"}}) {
            row.addProperty(kv[0], kv[1]);
        }
        shop.server.db.getAsJsonArray("cart").add(row);
        ShopServerRule.signIn("1", "zhangsan01", "123456");
        // setup() takes the activity through create, start and resume, so the tabs are laid out
        // before the cart tab is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_bottom_shoppingcar)).performClick();
        // A one-element array lets the lambda store the list it finds, since a lambda can't assign
        // a local variable.
        ExpandableListView[] list = new ExpandableListView[1];
        // A count above 1 means the second laid-out row, which holds the seeded line, exists to be
        // clicked below.
        ShopServerRule.await(() -> (list[0] = main.findViewById(R.id.car_list)) != null && list[0].getCount() > 1);
        ShopServerRule.settle(50);
        list[0].getChildAt(1).findViewById(R.id.rl_shop_good).performClick();
        page = (GoodDetailActivity) ShopServerRule.follow(main);
        // Both the goods name and the cart count must be filled before tests read the page, since
        // they arrive from separate answers.
        ShopServerRule.await(() -> text(page, R.id.tv_goodname_detail).length() > 0 && text(page, R.id.tv_goodnum_detail).length() > 0);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Unlike a visibility-pruned walk, this collects hidden views too; find filters by isShown
     * afterwards.
     */
    private static void collect(View v, Class<?> cls, List<View> out) {
        if (cls.isInstance(v)) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), cls, out);
        }
    }

    /** The shown TextView with this text under v. */
    private static TextView find(View v, String text) {
        List<View> all = new ArrayList<>();
        collect(v, TextView.class, all);
        for (View t : all) {
            if (t.isShown() && ((TextView) t).getText().toString().equals(text)) {
                return (TextView) t;
            }
        }
        return null;
    }

    private View dialog() {
        return page.dialog.getWindow().getDecorView();
    }

    /** Opens the spec dialog from the page's "已选" row and waits for its spec types. */
    private void openSpecs() throws Exception {
        page.findViewById(R.id.rl_selcetspec_detail).performClick();
        // The dialog counts as ready only once the "尺码" spec type is shown, that is once its spec
        // data has loaded.
        ShopServerRule.await(() -> page.dialog.isShowing() && find(dialog(), "尺码") != null);
    }

    /**
     * Throws NullPointerException if no shown view has that text.
     */
    private void pick(String value) throws Exception {
        find(dialog(), value).performClick();
        ShopServerRule.settle(50);
    }

    /**
     * Each tap is a separate click, so taps beyond a limit show whether the dialog caps the
     * quantity.
     */
    private void tap(int id, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            dialog().findViewById(id).performClick();
        }
    }

    /**
     * Returns the table's row objects themselves, so reading them after an action shows what the
     * server now holds.
     */
    private List<JsonObject> rows(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : shop.server.db.getAsJsonArray(table)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /**
     * Robolectric's drawable shadow records the resource id the drawable was made from, so the
     * result can be compared with R.drawable ids.
     */
    private static int icon(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    private void awaitToast(String text) throws Exception {
        ShopServerRule.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void viewGoodsItemWithPicturesReviewsShopAndDetailPage() throws Exception {
        open("1", "2");
        assertEquals("碎花连衣裙", text(page, R.id.tv_goodname_detail));
        assertEquals("￥159.00", text(page, R.id.tv_price_detail));
        assertEquals("快递：免运费", text(page, R.id.tv_delivery_detail));
        assertEquals("月销量320件", text(page, R.id.tv_salsemonth_detail));
        assertEquals("浙江杭州", text(page, R.id.tv_area_detail));
        assertEquals("满200元减20元", text(page, R.id.tv_good_discount));
        assertEquals("商品评价3条", text(page, R.id.tv_commentcount_detail));
        // The page's preview list holds two rows although the goods has three reviews.
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.lv_comment_detail)).getChildCount());
        assertEquals("潮流服饰旗舰店", text(page, R.id.tv_shopname_detail));
        assertEquals("4", text(page, R.id.good_tv_allnum));
        assertEquals("1", text(page, R.id.tv_goodnum_detail));
        LinearLayout dots = page.findViewById(R.id.ll_tabdetail_points);
        // One dot per picture; moving the pager to picture 1 disables dot 0 and enables dot 1.
        assertEquals(2, dots.getChildCount());
        ((android.support.v4.view.ViewPager) page.findViewById(R.id.vp_good_fragment)).setCurrentItem(1);
        assertFalse(dots.getChildAt(0).isEnabled());
        assertTrue(dots.getChildAt(1).isEnabled());
        // pulling up at the end of the goods slides the detail page in
        ((android.widget.ScrollView) page.findViewById(R.id.sv_detail)).scrollTo(0, 100000);
        // The drag goes to the container holding both pages, the parent of the first page.
        View drag = (View) page.findViewById(R.id.first).getParent();
        long t = android.os.SystemClock.uptimeMillis();
        // Finger down at y 360, ten moves of 50px each up to y -140 over 200ms, released there at
        // 220ms: a 500px upward drag.
        drag.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 360, 0));
        for (int i = 1; i <= 10; i++) {
            drag.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, 100, 360 - 50 * i, 0));
        }
        drag.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 220, android.view.MotionEvent.ACTION_UP, 100, -140, 0));
        // A top of 0 means the second page slid fully into place.
        assertEquals(0, page.findViewById(R.id.second).getTop());
        page.findViewById(R.id.rb_detail).performClick();
        assertEquals(1, page.viewPager.getCurrentItem());
        List<View> webs = new ArrayList<>();
        collect(page.getWindow().getDecorView(), android.webkit.WebView.class, webs);
        // Both web views on the detail page must have loaded a goods-detail URL for goods id 1.
        assertEquals(2, webs.size());
        for (View web : webs) {
            String url = shadowOf((android.webkit.WebView) web).getLastLoadedUrl();
            assertTrue(url, url.startsWith("https://m.shop.example/AppOrder/goodsdetails.html?") && url.endsWith("&id=1"));
        }
    }

    @Test
    public void reviewsPageByClass() throws Exception {
        // Ten extra reviews of goods 1 push the review list past one page.
        for (int i = 0; i < 10; i++) {
            JsonObject c = new JsonObject();
            for (String[] kv : new String[][]{{"goods_id", "1"}, {"username", "u" + i}, {"content", "older " + i}, {"level", "9"}, {"pubdate", "2026-10-0" + i}}) {
                c.addProperty(kv[0], kv[1]);
            }
            shop.server.db.getAsJsonArray("comments").add(c);
        }
        open("1", "2");
        page.findViewById(R.id.tv_lookallcommont_detail).performClick();
        assertEquals(2, page.viewPager.getCurrentItem());
        View reviews = page.findViewById(R.id.lv_comment_comment);
        // the reviews page asks for its counts and rows (one answer) once it is shown
        ShopServerRule.await(() -> find(reviews, "物流很快，包装完好") != null);
        // 13 reviews in all: the 3 the goods already had plus the 10 added.
        assertEquals("13", text(page, R.id.tv_all_commentcount));
        assertEquals("12", text(page, R.id.tv_goodnum_comment));
        assertEquals("1", text(page, R.id.tv_centernum_comment));
        assertEquals("0", text(page, R.id.tv_badnum_comment));
        assertNotNull(find(reviews, "物流很快，包装完好"));
        com.handmark.pulltorefresh.library.PullToRefreshListView pull = (com.handmark.pulltorefresh.library.PullToRefreshListView) reviews;
        android.widget.ListView rows = pull.getRefreshableView();
        // Data rows are the adapter count minus the header and footer views; the first page holds
        // 10 of the 13.
        assertEquals(10, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        // Choosing the middle class reloads the list with its one review, so the row with the
        // first page's text disappears.
        page.findViewById(R.id.tv_center_comment).performClick();
        ShopServerRule.await(() -> find(reviews, "物流很快，包装完好") == null);
        assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        assertEquals("类型：蓝色;S", text(find(reviews, "尺码偏小一点，建议拍大一码").getRootView(), R.id.tv_specification_comment));
        page.findViewById(R.id.tv_all_comment).performClick();
        ShopServerRule.await(() -> find(reviews, "物流很快，包装完好") != null);
        // a pull-up adds page 2 below page 1
        for (int i = 0; i < 4 && find(reviews, "older 0") == null; i++) {
            pullUp(pull);
            ShopServerRule.settle(500);
        }
        // Page 2 is appended below page 1, so all 13 rows are now in the list.
        assertEquals(13, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
    }

    /** Drags a pull-to-refresh list up from the end of its rows and lets go. */
    private void pullUp(com.handmark.pulltorefresh.library.PullToRefreshListView v) throws Exception {
        // Selecting the last row puts the list at its end, where an upward drag pulls from the end
        // instead of scrolling.
        v.getRefreshableView().setSelection(v.getRefreshableView().getCount() - 1);
        ShopServerRule.settle(100);
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() - 10;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves of 30px each lift the finger 600px over 200ms; the release at 300ms is at
        // that same height.
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 300, android.view.MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    @Test
    public void choosingSpecValuesUpdatesPriceAndStockAndCapsTheQuantity() throws Exception {
        open("1", "2");
        openSpecs();
        // After the dialog loads, the local DAO holds four spec entries for this goods.
        assertEquals(4, MyApplicaton.getEntityDao().loadAll().size());
        // the server's defaults 红色 + S: that SKU is sold out
        assertEquals("0", text(dialog(), R.id.spec_tv_reserced));
        // Grey text marks S as unavailable with the default colour, whose stock is 0.
        assertEquals(android.graphics.Color.parseColor("#d0d0d0"), find(dialog(), "S").getCurrentTextColor());
        pick("M");
        assertEquals("￥174.90", text(dialog(), R.id.tv_goodprice_detail));
        assertEquals("35", text(dialog(), R.id.spec_tv_reserced));
        pick("蓝色");
        assertEquals("8", text(dialog(), R.id.spec_tv_reserced));
        // With 蓝色 chosen S is no longer grey, so availability follows the chosen colour.
        assertFalse(android.graphics.Color.parseColor("#d0d0d0") == find(dialog(), "S").getCurrentTextColor());
        // Nine adds stop at the stock of 8, and nine deletes stop at 1, not 0.
        tap(R.id.spec_add, 9);
        assertEquals("8", text(dialog(), R.id.spec_num));
        tap(R.id.spec_delete, 9);
        assertEquals("1", text(dialog(), R.id.spec_num));
        dialog().findViewById(R.id.ib_close).performClick();
        assertFalse(page.dialog.isShowing());
        // After closing, the "please choose" hint is hidden and the chosen values appear as two
        // views in good_fl_spec.
        assertFalse(page.findViewById(R.id.spec_tv_select).isShown());
        ViewGroup chosen = page.findViewById(R.id.good_fl_spec);
        assertEquals(2, chosen.getChildCount());
        assertNotNull(find(chosen, "蓝色"));
        assertNotNull(find(chosen, "M"));
    }

    @Test
    public void addToCartMergesTheSameSkuAndShowsTheCount() throws Exception {
        open("1", "2");
        page.findViewById(R.id.bt_addcar_detail).performClick();
        ShopServerRule.await(() -> page.dialog.isShowing() && find(dialog(), "尺码") != null);
        pick("M");
        // Picking M starts the quantity at 1, and two adds make 3, which the server adds to the
        // existing line's 1 on the same row: 4.
        tap(R.id.spec_add, 2);
        dialog().findViewById(R.id.bt_addcar_detail).performClick();
        awaitToast("加入购物车成功");
        assertEquals(1, rows("cart").size());
        assertEquals("4", rows("cart").get(0).get("number").getAsString());
        openSpecs();
        // 蓝色 with M is another SKU (sub_id 4), so a second cart row is made rather than a merge.
        pick("蓝色");
        dialog().findViewById(R.id.bt_addcar_detail).performClick();
        ShopServerRule.await(() -> rows("cart").size() == 2);
        JsonObject added = rows("cart").get(1);
        assertEquals("4", added.get("sub_id").getAsString());
        assertEquals("1", added.get("number").getAsString());
        // The page's cart count shows two lines once the second row exists.
        ShopServerRule.await(() -> text(page, R.id.tv_goodnum_detail).equals("2"));
    }

    @Test
    public void soldOutSkusAndOffShelfGoodsAreRefused() throws Exception {
        open("1", "2");
        openSpecs();
        // With the sold-out default the add button leaves the quantity at 0.
        tap(R.id.spec_add, 1);
        assertEquals("0", text(dialog(), R.id.spec_num));
        dialog().findViewById(R.id.bt_addcar_detail).performClick();
        awaitToast("库存不足");
        // A refused add keeps the dialog open and leaves the existing cart line at one piece.
        assertTrue(page.dialog.isShowing());
        assertEquals("1", rows("cart").get(0).get("number").getAsString());
        openSpecs();
        pick("M");
        // The goods is put off shelf on the server after the page loaded, so only the server's
        // answer can refuse this add.
        shop.server.db.getAsJsonArray("goods").get(0).getAsJsonObject().addProperty("goods_status", -205);
        dialog().findViewById(R.id.bt_addcar_detail).performClick();
        awaitToast("商品已下架");
        assertEquals(1, rows("cart").size());
        page.dialog.dismiss();
        // a page opened on an off-shelf goods refuses before asking the server
        page = Robolectric.buildActivity(GoodDetailActivity.class, page.getIntent()).setup().get();
        ShopServerRule.await(() -> text(page, R.id.tv_goodname_detail).length() > 0);
        page.findViewById(R.id.bt_buynow_detail).performClick();
        assertEquals("商品已下架", ShadowToast.getTextOfLatestToast());
        assertFalse(page.dialog.isShowing());
    }

    @Test
    public void presaleGoodsShowTheirSaleTime() throws Exception {
        // Goods 13 is on presale; the add-to-cart tap is refused at once and the page shows its
        // sale time.
        open("13", "28");
        page.findViewById(R.id.bt_addcar_detail).performClick();
        assertEquals("商品预售中", ShadowToast.getTextOfLatestToast());
        assertTrue(page.findViewById(R.id.shelvtime_tv_good).isShown());
        assertEquals("预售时间:2027-01-15 10:00:00", text(page, R.id.shelvtime_tv_good));
        // Only the seeded cart row exists, so nothing was added.
        assertEquals(1, rows("cart").size());
    }

    @Test
    public void buyNowOpensConfirmOrderWithTheNewLine() throws Exception {
        // Buy-now writes a second cart row with now "1" and passes its id, as a one-element JSON
        // array, in the caridlist extra.
        open("6", "16");
        page.findViewById(R.id.bt_buynow_detail).performClick();
        ShopServerRule.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Activity confirm = ShopServerRule.follow(page);
        assertTrue(confirm instanceof ConfirmOrderActivity);
        JsonObject now = rows("cart").get(1);
        assertEquals("1", now.get("now").getAsString());
        assertEquals("6", now.get("goods_id").getAsString());
        assertEquals("[\"" + now.get("id").getAsString() + "\"]", confirm.getIntent().getStringExtra("caridlist"));
    }

    @Test
    public void buyNowFromTheSpecDialogTakesTheChosenSkuAndQuantity() throws Exception {
        open("1", "2");
        openSpecs();
        pick("M");
        tap(R.id.spec_add, 1);
        // The dialog's buy-now takes the picked SKU (sub_id 2) and the quantity 1 + 1 = 2.
        dialog().findViewById(R.id.bt_buynow_detail).performClick();
        ShopServerRule.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        JsonObject now = rows("cart").get(1);
        assertEquals("2", now.get("sub_id").getAsString());
        assertEquals("2", now.get("number").getAsString());
        assertEquals("[\"" + now.get("id").getAsString() + "\"]", next.getStringExtra("caridlist"));
    }

    @Test
    public void signedOutAddToCartOpensLogin() throws Exception {
        // No one is signed in, so the cart tab shows the recommendation grid instead of cart
        // lines.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_bottom_shoppingcar)).performClick();
        ShopServerRule.await(() -> main.findViewById(R.id.gv_interesting_car) != null
                && ((android.support.v7.widget.RecyclerView) main.findViewById(R.id.gv_interesting_car)).getAdapter().getItemCount() > 0);
        ShopServerRule.settle(100);
        // Popping any activity already started from main lets follow return the one started by the
        // click below.
        shadowOf(main).getNextStartedActivity();
        ((android.support.v7.widget.RecyclerView) main.findViewById(R.id.gv_interesting_car)).getLayoutManager().findViewByPosition(0).performClick();
        page = (GoodDetailActivity) ShopServerRule.follow(main);
        ShopServerRule.await(() -> text(page, R.id.tv_goodname_detail).length() > 0);
        // Signed out, the page hides its cart count, and add-to-cart opens the login screen
        // without writing a cart row.
        assertFalse(page.findViewById(R.id.tv_goodnum_detail).isShown());
        page.findViewById(R.id.bt_addcar_detail).performClick();
        assertTrue(ShopServerRule.follow(page) instanceof LoginActivity);
        assertEquals(0, rows("cart").size());
    }

    @Test
    public void collectingTheGoodsAndFollowingItsShopToggle() throws Exception {
        open("1", "2");
        View goods = page.findViewById(R.id.gd_iv_coll), shopIcon = page.findViewById(R.id.iv_sc_detail);
        // The icons start as "not collected" only after the page's favourite state has loaded, so
        // the toggles below begin from a known state.
        ShopServerRule.await(() -> icon(goods) == R.drawable.icon_earth_collection_nor && icon(shopIcon) == R.drawable.icon_collection);
        goods.performClick();
        awaitToast("收藏成功");
        // Collecting writes a goods_collect row for goods 1, and a second tap removes it.
        assertEquals("1", rows("goods_collect").get(0).get("goods_id").getAsString());
        assertEquals(R.drawable.icon_earth_collection_sel, icon(goods));
        goods.performClick();
        awaitToast("取消收藏成功");
        assertEquals(0, rows("goods_collect").size());
        assertEquals(R.drawable.icon_earth_collection_nor, icon(goods));
        shopIcon.performClick();
        awaitToast("关注成功");
        // Following the shop writes a shop_collect row for shop 2, the goods' shop.
        assertEquals("2", rows("shop_collect").get(0).get("shop_id").getAsString());
        assertEquals(R.drawable.icon_collect_sel, icon(shopIcon));
        shopIcon.performClick();
        awaitToast("取消关注成功");
        assertEquals(0, rows("shop_collect").size());
        // a favourite the server holds shows on opening
        JsonObject fav = new JsonObject();
        fav.addProperty("member_id", "1");
        fav.addProperty("goods_id", "1");
        shop.server.db.getAsJsonArray("goods_collect").add(fav);
        // A page rebuilt from the same intent reads the stored favourite and shows the collected
        // icon.
        page = Robolectric.buildActivity(GoodDetailActivity.class, page.getIntent()).setup().get();
        View again = page.findViewById(R.id.gd_iv_coll);
        ShopServerRule.await(() -> ((ImageView) again).getDrawable() != null && icon(again) == R.drawable.icon_earth_collection_sel);
    }

    @Test
    public void shareChatAndShopButtonsOpenTheirTargets() throws Exception {
        open("1", "2");
        page.findViewById(R.id.iv_share).performClick();
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text carries the goods' QR page link inside a chooser, as on the coupon share.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.shop.example/QRcode/goods_1.html"));
        page.findViewById(R.id.gd_iv_zx).performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Before starting the chat, the page sets the app-wide FromName to the shop seller's name.
        assertEquals("seller_fashion", MyApplicaton.FromName);
        page.findViewById(R.id.tv_shopname_detail).performClick();
        Intent shopPage = shadowOf(page).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shopPage.getComponent().getClassName());
        assertEquals("2", shopPage.getStringExtra("shop_id"));
        page.findViewById(R.id.rb_car).performClick();
        Intent cart = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), cart.getComponent().getClassName());
        // The cart button goes back to MainActivity carrying a gooddetail extra of 2.
        assertEquals(2, cart.getIntExtra("gooddetail", 0));
    }
}
