/*
 * Drives the coupon centre through Robolectric against the rule's in-memory shop server, whose
 * JSON tables (coupons, member_coupons) the tests read and edit directly. Each test reaches the
 * centre from the home page's grid tile and waits until claim labels appear. It then clicks rows,
 * presses a bracket radio button or fakes a pull-up drag, and checks both the views and the server
 * rows. Rows and the list are found by walking the decor view and skipping anything not shown, so
 * only what is on screen counts. The very tall screen qualifier lets the list lay out a whole page
 * of rows at once, so these walks can reach each row.
 */
package appliaction.yll.com.myapplication;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import appliaction.yll.com.myapplication.ui.activity.Coupon_TicketActivity;
import appliaction.yll.com.myapplication.ui.activity.Factory_SellActivity;
import appliaction.yll.com.myapplication.ui.activity.LoginActivity;
import appliaction.yll.com.myapplication.ui.activity.MainActivity;
import appliaction.yll.com.myapplication.ui.activity.ShopActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Coupons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class CouponTest {
    /**
     * JUnit builds a new test instance per method, so each test gets its own rule and its own
     * server tables; edits made to shop.server.db never leak into another test.
     */
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /**
     * Scans the coupons table comparing ids as strings and returns the row object itself, not a
     * copy, so addProperty on the result changes what the server serves. Returns null when no row
     * has that id.
     */
    private JsonObject coupon(String id) {
        for (JsonElement e : shop.server.db.getAsJsonArray("coupons")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Appends a member_coupons row for member 1 with used '0', with its row id equal to the coupon
     * id, so the server treats that coupon as already taken. The single-quoted JSON parses because
     * Gson's JsonParser reads leniently.
     */
    private void claimed(String coupon) {
        shop.server.db.getAsJsonArray("member_coupons").add(new JsonParser().parse(
                "{'id':'" + coupon + "','member_id':'1','coupon_id':'" + coupon + "','used':'0'}"));
    }

    /** The launcher's home page, with its nav tiles and the device key it fetched. */
    private static MainActivity home() throws Exception {
        MainActivity main = HomeTabTest.home();
        ShopServerRule.token();
        return main;
    }

    /**
     * Opens a fresh home page first; a test that must reopen the centre from the same home page
     * keeps that page and uses the overload instead.
     */
    private Activity centre() throws Exception {
        return centre(home());
    }

    /** The coupon centre, opened from the home page's "领券" tile. */
    private Activity centre(MainActivity main) throws Exception {
        ((GridView) main.findViewById(R.id.head_grid)).performItemClick(null, 2, 2);
        // The next activity started from the home page must be the coupon centre, or the assertion
        // below fails before any row is read.
        Activity centre = ShopServerRule.follow(main);
        assertTrue(centre instanceof Coupon_TicketActivity);
        // At least one claim label must be shown before returning, so callers can count and index
        // rows of a bound first page.
        ShopServerRule.await(() -> rows(centre, R.id.yh_item_tv_d).size() > 0);
        return centre;
    }

    /**
     * The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, so unwrapping counts
     * data rows only, without the header and footer views; after the first load this gives 10.
     */
    private static int count(Activity centre) {
        return ((HeaderViewListAdapter) shownList(centre).getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * Takes the first shown view with the list's id, so a hidden view carrying the same id is
     * skipped.
     */
    private static PullToRefreshListView shownList(Activity centre) {
        return (PullToRefreshListView) shown(centre.getWindow().getDecorView(), R.id.yh_lv, new ArrayList<View>()).get(0);
    }

    /**
     * Depth-first walk in child order: a view that is not shown cuts off its whole subtree, and
     * matches are appended as met, so index 0 is the first matching row in layout order.
     */
    private static List<View> shown(View root, int id, List<View> out) {
        if (root.isShown()) {
            if (root.getId() == id) {
                out.add(root);
            }
            // The instanceof check comes first in the condition, so leaf views end the loop before
            // any cast.
            for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
                shown(((ViewGroup) root).getChildAt(i), id, out);
            }
        }
        return out;
    }

    /**
     * Each row has its own label views sharing one id, so this returns one view per shown row.
     */
    private static List<View> rows(Activity a, int id) {
        return shown(a.getWindow().getDecorView(), id, new ArrayList<View>());
    }

    /**
     * Throws IndexOutOfBoundsException when fewer rows than row + 1 are shown.
     */
    private static String label(Activity a, int id, int row) {
        return ((TextView) rows(a, id).get(row)).getText().toString();
    }

    /**
     * Uses findViewById, which returns the first view with the id whether shown or not; suited to
     * screens where the id is unique.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A finger drags the list up from its end in small steps and lets go: the next page. */
    private static void pullUp(Activity centre) throws Exception {
        PullToRefreshListView lv = shownList(centre);
        long t = SystemClock.uptimeMillis();
        // The drag starts 10px above the list's bottom edge, so the gesture begins at its end.
        float y = lv.getHeight() - 10;
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        // Thirty moves of 20px each lift the finger 600px over 300ms before it is released at
        // 400ms.
        for (int i = 1; i <= 30; i++) {
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y -= 20, 0));
        }
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 50, y, 0));
        // Checking right after release makes a drag that started no load fail here instead of
        // timing out in the wait below.
        assertTrue(lv.isRefreshing());
        ShopServerRule.await(() -> !lv.isRefreshing());
    }

    /** Pages of the public coupons, each marked taken for this member; the end of paging. */
    @Test
    public void browseCouponsByDiscountBracket() throws Exception {
        ShopServerRule.signIn("1", "zhangsan01", "123456");
        MainActivity main = home();
        shop.bindToken("1");
        // With coupon 2 taken beforehand, the second row must read "使用" while the first still
        // offers "领取".
        claimed("2");
        // Three copies of coupon 7 with ids 10, 11 and 12 raise the number of live coupons past
        // one page of 10.
        for (int i = 10; i < 13; i++) {
            JsonObject extra = coupon("7").deepCopy();
            extra.addProperty("id", String.valueOf(i));
            shop.server.db.getAsJsonArray("coupons").add(extra);
        }
        Activity centre = centre(main);
        assertEquals(10, count(centre));
        assertEquals("老街坊食品店", label(centre, R.id.yh_item_tv_shop, 0));
        assertEquals("5", label(centre, R.id.yh_item_tv_price, 0));
        assertEquals("满50可用", label(centre, R.id.yh_item_tv_full, 0));
        assertEquals("2027-12-31", label(centre, R.id.yh_item_tv_time_end, 0));
        assertEquals("领取", label(centre, R.id.yh_item_tv_d, 0));
        assertEquals("使用", label(centre, R.id.yh_item_tv_d, 1));
        pullUp(centre);
        assertEquals(11, count(centre));     // 11 live coupons; the expired one is left out

        ((RadioButton) centre.findViewById(R.id.yh_r3)).performClick();     // 10元: more than 5 up to 10
        // Waiting on the shown price rows lets the list reload for the new bracket before
        // counting.
        ShopServerRule.await(() -> rows(centre, R.id.yh_item_tv_price).size() == 2);
        assertEquals(2, count(centre));
        assertEquals("10", label(centre, R.id.yh_item_tv_price, 0));
        assertEquals("8", label(centre, R.id.yh_item_tv_price, 1));
        assertEquals("使用", label(centre, R.id.yh_item_tv_d, 0));
        pullUp(centre);                  // no second page: paging ends, pull-up is off
        assertEquals(2, count(centre));
        // After the empty second page the list only pulls from the top, so further pull-ups can't
        // ask for more.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, shownList(centre).getMode());
    }

    /**
     * Claiming from the list, after the login prompt; the centre opened again shows it taken (the device key
     * the launcher fetched is bound to the member at log-in); the server refuses a second claim and an exhausted coupon.
     */
    @Test
    public void claimACouponFromTheList() throws Exception {
        // Nobody is signed in here, so the first claim tap raises a confirm dialog, and its
        // positive button leads to the login screen.
        MainActivity main = home();
        Activity centre = centre(main);
        rows(centre, R.id.yh_item_tv_d).get(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShopServerRule.settle(50);
        Activity login = ShopServerRule.follow(centre);
        assertTrue(login instanceof LoginActivity);
        ShopServerRule.type(login, R.id.log_ed_phone, "zhangsan01");
        ShopServerRule.type(login, R.id.log_ed_pass, "123456");
        ShopServerRule.click(login, R.id.log_bn_login);
        // Waiting for the login screen to finish returns control to the same centre activity,
        // whose first row is tapped again while signed in.
        ShopServerRule.await(login::isFinishing);

        rows(centre, R.id.yh_item_tv_d).get(0).performClick();
        ShopServerRule.await(() -> label(centre, R.id.yh_item_tv_d, 0).equals("使用"));
        // The claim wrote exactly one member_coupons row and raised coupon 1's number_rec from its
        // seeded value to "1".
        assertEquals(1, shop.server.db.getAsJsonArray("member_coupons").size());
        assertEquals("1", coupon("1").get("number_rec").getAsString());
        // A claimed row's label now reads "使用", so tapping it opens the coupon's shop instead of
        // claiming again.
        rows(centre, R.id.yh_item_tv_d).get(0).performClick();
        Intent use = Shadows.shadowOf(centre).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), use.getComponent().getClassName());
        assertEquals("1", use.getStringExtra("shop_id"));
        centre.finish();
        // Reopening from the same home page reloads the list from the server, so "使用" on row 0
        // shows the claim was kept there.
        Activity again = centre(main);
        assertEquals("使用", label(again, R.id.yh_item_tv_d, 0));
        assertEquals("领取", label(again, R.id.yh_item_tv_d, 1));

        claimed("2");                                          // taken elsewhere meanwhile
        coupon("3").addProperty("number_rec", "30");           // all 30 given out
        for (int row = 1; row <= 2; row++) {
            // Clearing the last toast lets the wait below see only the toast raised by this row's
            // tap.
            ShadowToast.reset();
            rows(again, R.id.yh_item_tv_d).get(row).performClick();
            ShopServerRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("领取失败", ShadowToast.getTextOfLatestToast());
            assertEquals("领取", label(again, R.id.yh_item_tv_d, row));
        }
        // Both refused claims left the tables as they were: still two member rows and coupon 3's
        // counter at 30.
        assertEquals(2, shop.server.db.getAsJsonArray("member_coupons").size());
        assertEquals("30", coupon("3").get("number_rec").getAsString());
    }

    /** The detail shows the rules, shop, amounts, dates and counts; claiming there counts it; "use" opens the shop. */
    @Test
    public void couponDetailClaimAndUse() throws Exception {
        ShopServerRule.signIn("1", "zhangsan01", "123456");
        // Setting number_rec to 12 makes the detail show 12 taken and 38 left; one claim turns
        // this into 13 and 37.
        coupon("2").addProperty("number_rec", "12");
        Activity centre = centre();
        // The second row's container opens the detail of that coupon, which must be a
        // Factory_SellActivity.
        rows(centre, R.id.yh_relat).get(1).performClick();
        Activity detail = ShopServerRule.follow(centre);
        assertTrue(detail instanceof Factory_SellActivity);
        ShopServerRule.await(() -> text(detail, R.id.tic_tv_title).length() > 0);
        assertEquals("老街坊食品店", text(detail, R.id.tic_tv_title));
        assertEquals("10", text(detail, R.id.tic_tv_money));
        assertEquals("满100可用", text(detail, R.id.tic_tv_money_full));
        assertEquals("2026-12-01", text(detail, R.id.tic_tv_start_time));
        assertEquals("限指定商品使用\n\n订单满100元可用，每人限领一张\n\n不与其他优惠同享", text(detail, R.id.tic_tv_shuoming));
        assertEquals("12", text(detail, R.id.tic_tv_01));
        assertEquals("38", text(detail, R.id.tic_tv_02));

        detail.findViewById(R.id.tic_bn_01).performClick();
        // The claim button's text changes to "立即使用" once the server accepts, and the same button
        // then opens the shop.
        ShopServerRule.await(() -> text(detail, R.id.tic_bn_01).equals("立即使用"));
        assertEquals("13", text(detail, R.id.tic_tv_01));
        assertEquals("37", text(detail, R.id.tic_tv_02));
        assertEquals("13", coupon("2").get("number_rec").getAsString());
        detail.findViewById(R.id.tic_bn_01).performClick();
        Intent use = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), use.getComponent().getClassName());
        assertEquals("1", use.getStringExtra("shop_id"));
    }

    /** An exhausted coupon's detail shows none left and the claim stops at the code's message. */
    @Test
    public void exhaustedCouponDetail() throws Exception {
        ShopServerRule.signIn("1", "zhangsan01", "123456");
        // With number_rec at 100 the detail shows 0 left.
        coupon("1").addProperty("number_rec", "100");
        Activity centre = centre();
        rows(centre, R.id.yh_relat).get(0).performClick();
        Activity detail = ShopServerRule.follow(centre);
        ShopServerRule.await(() -> text(detail, R.id.tic_tv_02).length() > 0);
        assertEquals("0", text(detail, R.id.tic_tv_02));
        detail.findViewById(R.id.tic_bn_01).performClick();
        // The toast is read straight after the click without waiting, so the refusal is raised in
        // the app before any request, and no member_coupons row is written.
        assertEquals("优惠券已被领完了...", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shop.server.db.getAsJsonArray("member_coupons").size());
    }

    /** Sharing a coupon opens the share sheet with its text and link. */
    @Test
    public void shareACoupon() throws Exception {
        // No member is signed in; sharing needs no login.
        Activity centre = centre();
        rows(centre, R.id.yh_item_tv_sharl).get(0).performClick();
        Intent chooser = Shadows.shadowOf(centre).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent in EXTRA_INTENT, whose subject and text are
        // checked.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("满50减5", share.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("满50元可用") && text.endsWith("coupons_1.html"));
    }
}
