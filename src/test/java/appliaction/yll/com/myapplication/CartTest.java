/*
 * Robolectric tests of the shopping cart tab in MainActivity, run against ShopServerRule's server
 * data. Each test seeds cart rows straight into shop.server.db, then openCart signs member 1 in
 * and opens the tab. The ExpandableListView is then worked through flat row positions, with each
 * shop group followed by its lines. The tests check both the shown text and the server rows the
 * app changed; cartRow finds a server cart line by id and returns null once that line is deleted.
 */
package appliaction.yll.com.myapplication;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appliaction.yll.com.myapplication.ui.activity.ConfirmOrderActivity;
import appliaction.yll.com.myapplication.ui.activity.GoodDetailActivity;
import appliaction.yll.com.myapplication.ui.activity.LoginActivity;
import appliaction.yll.com.myapplication.ui.activity.MainActivity;
import appliaction.yll.com.myapplication.ui.view.SwipeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shopping cart tab of MainActivity, for zhangsan01 (member 1) with a cart the server holds. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();
    private MainActivity main;
    /**
     * Assigned inside openCart's wait condition, so it stays null until the cart list view exists.
     */
    private ExpandableListView list;

    /** A cart line of member 1 in the server's store. */
    private void line(String id, String goods, String sub, String number) {
        // Every value is stored as a string, now is always 0, and member_id is always 1, the
        // member openCart signs in.
        JsonObject row = new JsonObject();
        for (String[] kv : new String[][]{{"id", id}, {"member_id", "1"}, {"now", "0"}, {"goods_id", goods}, {"sub_id", sub}, {"number", number}}) {
            row.addProperty(kv[0], kv[1]);
        }
        shop.server.db.getAsJsonArray("cart").add(row);
    }

    /** The seeded cart: shop 2 with 碎花连衣裙 红色/M x2 (174.90) and 纯棉T恤 白色/M x1 (59.00); shop 1 with 核桃仁 250g x3 (39.90). */
    private void seedCart() {
        // Cart ids 1 to 3; with group rows the list has 5 flat rows: 0 is shop 2, 1 and 2 are its
        // lines, 3 is shop 1 and 4 is its line.
        line("1", "1", "2", "2");
        line("2", "2", "5", "1");
        line("3", "5", "14", "3");
    }

    private void openCart() throws Exception {
        // The member is stored before the activity starts, so the cart tab loads this member's
        // cart instead of opening login.
        ShopServerRule.signIn("1", "zhangsan01", "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_bottom_shoppingcar)).performClick();
        // The wait ends when the list exists and either has rows or the empty view shows, so both
        // seeded and empty carts finish it.
        ShopServerRule.await(() -> (list = main.findViewById(R.id.car_list)) != null
                && (list.getCount() > 0 || main.findViewById(R.id.sv_empty_car).isShown()));
    }

    /** The list row at a flat position (groups and children in order). */
    private View row(int flat) throws Exception {
        // getChildAt counts from the first visible row, so flat must be on screen or this returns
        // null; the short settle lets the list lay out after a change.
        ShopServerRule.settle(50);
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    private void click(int flat, int id) throws Exception {
        row(flat).findViewById(id).performClick();
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return text(main.getWindow().getDecorView(), id);
    }

    private JsonObject cartRow(String id) {
        for (JsonElement e : shop.server.db.getAsJsonArray("cart")) {
            // Returns the first server row with this id, or null once the app has deleted it.
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void seeTheCartGroupedByShop() throws Exception {
        seedCart();
        openCart();
        // 3 lines in 2 shops give 3 + 2 = 5 rows.
        assertEquals(5, list.getCount());
        assertEquals("潮流服饰旗舰店", text(row(0), R.id.car_item_t));
        assertEquals("碎花连衣裙", text(row(1), R.id.tv_goodname));
        assertEquals("类型：红色;M", text(row(1), R.id.good_desc));
        // The price shown is per unit: the line holds 2 but shows 174.90, not 349.80.
        assertEquals("￥174.90", text(row(1), R.id.tv_goodprice));
        assertEquals("2", text(row(1), R.id.goodnum));
        assertEquals("老街坊食品店", text(row(3), R.id.car_item_t));
        assertEquals("核桃仁", text(row(4), R.id.tv_goodname));
        assertTrue(row(1) instanceof SwipeView);
        // Nothing is checked at first: the total is 0.00, the count is 0 and checkout cannot be
        // clicked.
        assertEquals("合计：￥0.00", text(R.id.car_price));
        assertEquals("去结算(0)", text(R.id.car_bn));
        assertFalse(main.findViewById(R.id.car_bn).isClickable());
    }

    @Test
    public void emptyCartShowsItsEmptyStateAndGuessYouLikePagesToTheEnd() throws Exception {
        openCart();
        assertTrue(main.findViewById(R.id.sv_empty_car).isShown());
        // With no cart lines the bottom bar holding the total and checkout is hidden.
        assertFalse(main.findViewById(R.id.rl_bottom_car).isShown());
        android.support.v7.widget.RecyclerView grid = main.findViewById(R.id.gv_interesting_car);
        // the tab's two loads of the empty cart (onCreateView, onResume) each fetch the next page of 6
        ShopServerRule.await(() -> grid.getAdapter().getItemCount() == 12);
        PullToRefreshScrollView empty = main.findViewById(R.id.sv_empty_car);
        pullUp(empty);
        // One more pull adds a single goods, 12 + 1 = 13, so the goods list ends there.
        ShopServerRule.await(() -> grid.getAdapter().getItemCount() == 13);
        assertFalse(main.findViewById(R.id.tv_home_jiaz).isShown());
        pullUp(empty);
        // A pull past the end shows tv_home_jiaz and adds nothing, so the count stays 13.
        ShopServerRule.await(() -> main.findViewById(R.id.tv_home_jiaz).isShown());
        assertEquals(13, grid.getAdapter().getItemCount());
        ShopServerRule.settle(100);
        View cell = grid.getLayoutManager().findViewByPosition(0);
        cell.performClick();
        Activity detail = ShopServerRule.follow(main);
        assertTrue(detail instanceof GoodDetailActivity);
        // the two first pages may answer in either order: the goods opened is the one the cell shows
        JsonObject goods = shop.server.db.getAsJsonArray("goods").get(Integer.parseInt(detail.getIntent().getStringExtra("goods_id")) - 1).getAsJsonObject();
        assertEquals(goods.get("short_name").getAsString(), text(cell, R.id.iv_adapter_grid_text));
    }

    /** Drags the pull-to-refresh view up from the bottom of its content and lets go. */
    private void pullUp(PullToRefreshScrollView v) throws Exception {
        ScrollView inner = v.getRefreshableView();
        // Scrolling the inner view to its bottom lets a pull from the end begin.
        inner.scrollTo(0, inner.getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        // Touches start mid-width, 10 px above the bottom; 20 moves of 30 px drag 600 px up and
        // the release lands at y - 600.
        float x = v.getWidth() / 2f, y = v.getHeight() - 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    @Test
    public void notSignedInOpensLogin() throws Exception {
        // There is no signIn, so with no stored member the cart tab starts LoginActivity.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_bottom_shoppingcar)).performClick();
        ShopServerRule.settle(300);
        assertTrue(ShopServerRule.follow(main) instanceof LoginActivity);
    }

    @Test
    public void quantityChangesAreStoredAndCappedAtStock() throws Exception {
        seedCart();
        cartRow("1").addProperty("number", "34");
        openCart();
        click(1, R.id.tv_car_add);
        // The add goes to the server, and the wait ends when the stored number is 35.
        ShopServerRule.await(() -> cartRow("1").get("number").getAsString().equals("35"));
        assertEquals("35", text(row(1), R.id.goodnum));
        click(1, R.id.tv_car_add);
        // A second add at 35 only shows the stock toast, and the count stays 35.
        assertEquals("已达到最大库存,不能再添加了!", ShadowToast.getTextOfLatestToast());
        assertEquals("35", text(row(1), R.id.goodnum));
        // Row 2 holds one T-shirt, so lowering it shows the at-least-1 toast and nothing changes.
        click(2, R.id.tv_car_delete);
        assertEquals("商品数量不能小于1", ShadowToast.getTextOfLatestToast());
        click(4, R.id.tv_car_delete);
        ShopServerRule.await(() -> cartRow("3").get("number").getAsString().equals("2"));
        // Checking the walnut line, now at 2, sums 2 x 39.90 = 79.80.
        click(4, R.id.bt_good);
        assertEquals("合计：￥79.80", text(R.id.car_price));
        click(4, R.id.tv_car_add);
        // The total follows the add at once, 3 x 39.90 = 119.70, while the server number only
        // reaches 3 afterwards.
        assertEquals("合计：￥119.70", text(R.id.car_price));
        ShopServerRule.await(() -> cartRow("3").get("number").getAsString().equals("3"));
    }

    @Test
    public void checkingLinesShopsAndAllSumsTheCheckedLinesOnly() throws Exception {
        seedCart();
        openCart();
        // Only the T-shirt line is checked: 1 x 59.00.
        click(2, R.id.bt_good);
        assertEquals("合计：￥59.00", text(R.id.car_price));
        assertEquals("去结算(1)", text(R.id.car_bn));
        assertTrue(main.findViewById(R.id.car_bn).isClickable());
        click(1, R.id.bt_good);
        // Adding the dress line, 2 x 174.90 = 349.80, gives 408.80; with both of its lines
        // checked, the shop 2 group box is checked too.
        assertEquals("合计：￥408.80", text(R.id.car_price));
        assertTrue(((android.widget.CheckBox) row(0).findViewById(R.id.car_item_c)).isChecked());
        // Checking shop 1's group box checks its line, 3 x 39.90 = 119.70, for 528.50 over 3
        // lines, and the select-all box follows.
        click(3, R.id.car_item_c);
        assertEquals("合计：￥528.50", text(R.id.car_price));
        assertEquals("去结算(3)", text(R.id.car_bn));
        assertTrue(((android.widget.CheckBox) main.findViewById(R.id.car_checkbox)).isChecked());
        // Unchecking shop 2's group drops 408.80, leaving 119.70, and clears select-all.
        click(0, R.id.car_item_c);
        assertEquals("合计：￥119.70", text(R.id.car_price));
        assertFalse(((android.widget.CheckBox) main.findViewById(R.id.car_checkbox)).isChecked());
        // Select-all checks every line (528.50); a second press clears them all.
        main.findViewById(R.id.car_checkbox).performClick();
        assertEquals("合计：￥528.50", text(R.id.car_price));
        main.findViewById(R.id.car_checkbox).performClick();
        assertEquals("合计：￥0.00", text(R.id.car_price));
        assertEquals("去结算(0)", text(R.id.car_bn));
        assertFalse(main.findViewById(R.id.car_bn).isClickable());
    }

    @Test
    public void deletingLinesReachesTheServerAndTheLastLineEmptiesTheCart() throws Exception {
        seedCart();
        openCart();
        // swiping the line left uncovers its buttons
        SwipeView swipe = (SwipeView) row(2);
        long t = SystemClock.uptimeMillis();
        // Ten moves of 30 px drag the row 300 px left from x 300, and the release is at x 0.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 50, 0));
        for (int i = 1; i <= 10; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 300 - 30 * i, 50, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 0, 50, 0));
        // The content child moves left by the button child's width, and the buttons then end at
        // the row's right edge.
        assertEquals(-swipe.getChildAt(0).getWidth(), swipe.getChildAt(1).getLeft());
        assertEquals(swipe.getWidth() - swipe.getChildAt(0).getWidth(), swipe.getChildAt(0).getLeft());
        // This deletes cart id 2; the wait ends on the success toast, and the row is gone from the
        // server.
        click(2, R.id.tv_car_deleteitem);
        ShopServerRule.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(cartRow("2"));
        assertEquals(4, list.getCount());
        // After that removal flat 3 is the walnut line, id 3; removing a shop's only line also
        // removes its group row, so 4 - 2 = 2 rows remain.
        click(3, R.id.tv_car_deleteitem);
        ShopServerRule.await(() -> cartRow("3") == null);
        assertEquals(2, list.getCount());
        // Flat 1 is now the dress, the last line; deleting it empties the server cart and brings
        // back the empty view.
        click(1, R.id.tv_car_deleteitem);
        ShopServerRule.await(() -> main.findViewById(R.id.sv_empty_car).isShown());
        assertEquals(0, shop.server.db.getAsJsonArray("cart").size());
        assertFalse(main.findViewById(R.id.rl_bottom_car).isShown());
    }

    @Test
    public void shopCouponIsClaimedOnceFromTheCartDialog() throws Exception {
        seedCart();
        openCart();
        // Flat 3 is shop 1's group row; its coupon button opens the dialog fragment tagged
        // myfragmentdialog.
        click(3, R.id.car_item_coupon);
        ShopServerRule.settle(100);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("myfragmentdialog");
        ListView coupons = dialog.getDialog().findViewById(R.id.lv_coupon_car);
        assertEquals(2, coupons.getCount());
        // Claiming the first coupon adds a member_coupons row for member 1 and coupon 1, then
        // shows the row's coupon_iv.
        shadowOf(coupons).performItemClick(0);
        ShopServerRule.await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject taken = shop.server.db.getAsJsonArray("member_coupons").get(0).getAsJsonObject();
        assertEquals("1", taken.get("member_id").getAsString());
        assertEquals("1", taken.get("coupon_id").getAsString());
        ShopServerRule.settle(50);
        assertTrue(coupons.getChildAt(0).findViewById(R.id.coupon_iv).isShown());
        // A claim of coupon 2 is put on the server directly, so the app's claim of item 1 gets the
        // already-claimed toast and no third row is added.
        JsonObject other = new JsonObject();
        for (String[] kv : new String[][]{{"id", "2"}, {"member_id", "1"}, {"coupon_id", "2"}, {"used", "0"}}) {
            other.addProperty(kv[0], kv[1]);
        }
        shop.server.db.getAsJsonArray("member_coupons").add(other);
        shadowOf(coupons).performItemClick(1);
        ShopServerRule.await(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, shop.server.db.getAsJsonArray("member_coupons").size());
    }

    @Test
    public void checkoutOpensConfirmOrderWithTheCheckedLines() throws Exception {
        seedCart();
        openCart();
        main.findViewById(R.id.car_bn).performClick();
        // With nothing checked, checkout only shows a toast and starts no activity.
        ShopServerRule.await(() -> "请选择商品".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
        // Checking the dress (cart id 1) and the walnuts (cart id 3) gives 349.80 + 119.70 =
        // 469.50.
        click(1, R.id.bt_good);
        click(4, R.id.bt_good);
        main.findViewById(R.id.car_bn).performClick();
        ShopServerRule.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity confirm = ShopServerRule.follow(main);
        assertTrue(confirm instanceof ConfirmOrderActivity);
        // Cart ids go as a JSON array of strings; the amount is a Serializable extra, compared
        // through toString.
        assertEquals("[\"1\",\"3\"]", confirm.getIntent().getStringExtra("caridlist"));
        assertEquals("469.50", confirm.getIntent().getSerializableExtra("amount").toString());
    }
}
