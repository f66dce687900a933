/*
 * Drives the shop app's checkout screens end to end under Robolectric against the in-memory server
 * that ShopServerRule holds. Each test seeds rows into the server's JSON tables, then walks the
 * flow in a fixed order (settleCart, confirmPage, place, pay, yue, payWith), clicking views,
 * waiting for the asynchronous answers with ShopServerRule.await or settle, and moving to each
 * newly started activity with ShopServerRule.follow. Assertions compare the texts on screen,
 * gathered in layout order by shown and texts, with the rows the server stored. The main field
 * holds the launcher that settleCart builds, and later steps follow activities out of it.
 */
package appliaction.yll.com.myapplication;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import appliaction.yll.com.myapplication.ui.activity.Factory_SellActivity;
import appliaction.yll.com.myapplication.ui.activity.InstallActivity;
import appliaction.yll.com.myapplication.ui.activity.MainActivity;
import appliaction.yll.com.myapplication.ui.activity.OrderDetailActivity;
import appliaction.yll.com.myapplication.ui.activity.Pay_S_0_FActivity;
import appliaction.yll.com.myapplication.ui.view.HeaderView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Confirm an order, see and cancel it, pay. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * JUnit builds a new test instance for every test method, so each test gets a fresh rule and
     * server; db is a JsonObject of tables, each one a JsonArray of row objects.
     */
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /**
     * Stays null until settleCart runs, and confirmPage and the stock checks read it after that
     * call.
     */
    private MainActivity main;

    // ---- helpers ----

    private void row(String table, String json) {
        // Gson's JsonParser reads leniently, which is why the helpers can write their row JSON
        // with single quotes.
        shop.server.db.getAsJsonArray(table).add(new JsonParser().parse(json));
    }

    private void cart(String id, String goods, String sub, int n) {
        // Every value is stored as a string, the quantity too, and each line belongs to member 1
        // with now set to '0'; cart("1","5","14",2) adds goods 5, spec 14, number "2".
        row("cart", "{'id':'" + id + "','member_id':'1','now':'0','goods_id':'" + goods + "','sub_id':'" + sub + "','number':'" + n + "'}");
    }

    private void claimed(String coupon, String used) {
        // The coupon id is used both as the row id and as coupon_id, so field("member_coupons",
        // "1", "used") reads the claim on coupon 1.
        row("member_coupons", "{'id':'" + coupon + "','member_id':'1','coupon_id':'" + coupon + "','used':'" + used + "'}");
    }

    private JsonObject find(String table, String key, String value) {
        for (com.google.gson.JsonElement e : shop.server.db.getAsJsonArray(table)) {
            // Compares as strings and returns the first match; a row without the key makes
            // get(key) return null and getAsString throw.
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String field(String table, String id, String key) {
        // Throws when no row has the id, so callers only use ids the test has seeded.
        return find(table, "id", id).get(key).getAsString();
    }

    private JsonObject order() {
        // Each test places at most one order, so row 0 is that order; with no order yet this
        // throws.
        return shop.server.db.getAsJsonArray("orders").get(0).getAsJsonObject();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The shown views with the given id under root, in layout order. */
    private static List<View> shown(View root, int id, List<View> out) {
        // isShown is false if the view or any ancestor is hidden, so a whole GONE pane adds
        // nothing even when its children match; the depth-first walk gives layout order.
        if (root.isShown()) {
            if (root.getId() == id) {
                out.add(root);
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    shown(((ViewGroup) root).getChildAt(i), id, out);
                }
            }
        }
        return out;
    }

    private static List<String> texts(Activity a, int id) {
        List<String> out = new ArrayList<>();
        // Only the activity's own window is searched, and every match is cast to TextView, so the
        // id must name text views.
        for (View v : shown(a.getWindow().getDecorView(), id, new ArrayList<View>())) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    private static void clickDialog(int which) throws Exception {
        // The app may show either the framework AlertDialog or the support one, so both classes
        // are accepted, and the dialog must be showing before its button is fetched.
        ShopServerRule.await(() -> (ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                || ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog) && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        Button b = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which)
                : ((android.support.v7.app.AlertDialog) d).getButton(which);
        b.performClick();
        // Gives the work posted by the click time to run before the caller asserts.
        ShopServerRule.settle(50);
    }

    /** Signs the member in, opens the cart tab from the launcher, selects all lines and settles. */
    private void settleCart(String memberId, String name) throws Exception {
        // The last argument is the password passed to signIn.
        ShopServerRule.signIn(memberId, name, "x");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_bottom_shoppingcar)).performClick();
        // The cart fragment fills asynchronously, so the select-all box has to be shown before it
        // is clicked.
        ShopServerRule.await(() -> main.findViewById(R.id.car_checkbox) != null && main.findViewById(R.id.car_checkbox).isShown());
        ShopServerRule.settle(300);
        // car_checkbox selects every line and car_bn checks out; the 800 settle leaves time for
        // either the confirm page to start or a refusal to appear, and
        // stockAndAddressChecksAtCheckout relies on both outcomes.
        main.findViewById(R.id.car_checkbox).performClick();
        main.findViewById(R.id.car_bn).performClick();
        ShopServerRule.settle(800);
    }

    private Activity confirmPage() throws Exception {
        settleCart("1", "zhangsan01");
        Activity confirm = ShopServerRule.follow(main);
        // A filled payable price is taken as the sign that the confirm page has loaded its data.
        ShopServerRule.await(() -> text(confirm, R.id.car_price).length() > 0);
        return confirm;
    }

    /** Places the order on the confirm page and opens OrderDetailActivity with the number it answers. */
    private Activity place(Activity confirm) throws Exception {
        confirm.findViewById(R.id.bn_placeorder).performClick();
        // Placing the order is asynchronous, so the test peeks for the started intent without
        // consuming it; follow then takes it.
        ShopServerRule.await(() -> Shadows.shadowOf(confirm).peekNextStartedActivity() != null);
        Activity detail = ShopServerRule.follow(confirm);
        ShopServerRule.await(() -> text(detail, R.id.tv_money_shi).length() > 0);
        return detail;
    }

    /** Opens the coupon pane, checks its first coupon and confirms; answers the coupons it offered. */
    private static List<String> chooseFirstCoupon(Activity confirm) throws Exception {
        confirm.findViewById(R.id.item_coupon_confirm).performClick();
        ShopServerRule.await(() -> texts(confirm, R.id.tv_discount_coupon).size() > 0);
        // The offered names are read before the click so they show what the pane offered.
        List<String> offered = texts(confirm, R.id.tv_discount_coupon);
        shown(confirm.getWindow().getDecorView(), R.id.cb_coupon_fragment, new ArrayList<View>()).get(0).performClick();
        confirm.findViewById(R.id.coupon_bt_sure).performClick();
        ShopServerRule.settle(200);
        return offered;
    }

    private Activity pay(Activity detail) throws Exception {
        detail.findViewById(R.id.bn_gopay_orderdetail).performClick();
        Activity pay = ShopServerRule.follow(detail);
        ShopServerRule.await(() -> text(pay, R.id.pay_money).length() > 0);
        return pay;
    }

    /** PayFragment → Yue_PayFragment, balance loaded. */
    private Activity yue(Activity pay) throws Exception {
        pay.findViewById(R.id.pay_yue).performClick();
        Activity yue = ShopServerRule.follow(pay);
        ShopServerRule.await(() -> text(yue, R.id.pay_price).length() > 0);
        return yue;
    }

    /** Taps the pay button and types the password on the pad; answers the activity started then (or null). */
    private Activity payWith(Activity yue, String password) throws Exception {
        // Keeps the dialog that was latest before the click so the wait below detects the newly
        // shown pad and not an older dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        yue.findViewById(R.id.pay_bn_bance).performClick();
        ShopServerRule.await(() -> ShadowDialog.getLatestDialog() != before);
        GridView pad = ShadowDialog.getLatestDialog().findViewById(R.id.pay_keyboard);
        for (char c : password.toCharArray()) {
            // Digits '1' to '9' map to pad positions 0 to 8 and '0' maps to 10; position 9 is
            // never tapped. For "654321" the taps are 5, 4, 3, 2, 1, 0.
            int key = c == '0' ? 10 : c - '1';
            pad.performItemClick(null, key, key);
        }
        // Gives the pay request and its answer time to finish before the test looks for a started
        // result page.
        ShopServerRule.settle(1500);
        return ShopServerRule.follow(yue);
    }

    private void simpleOrder() {
        // Goods 5 spec 14 twice and goods 2 spec 5 once; later tests show this order payable as
        // 138.8.
        cart("1", "5", "14", 2);
        cart("2", "2", "5", 1);
    }

    // ---- jobs ----

    /** The confirm page from the cart, per-shop freight and sums, the goods list pane, the address change. */
    @Test
    public void confirmOrderShowsAddressGoodsAndAmounts() throws Exception {
        cart("1", "6", "16", 2);
        cart("2", "3", "9", 1);
        cart("3", "5", "14", 1);
        Activity confirm = confirmPage();
        assertEquals("张三", text(confirm, R.id.tv_name_confirmorder));
        assertEquals("广东省广州市天河区石牌街道石牌东路1号", text(confirm, R.id.tv_address_confirmorder));
        // The count adds up quantities, 2+1+1, not the three lines.
        assertEquals("共4件", text(confirm, R.id.tv_goodcount_confirm));
        // goods 39.80 + 129.00 + 39.90; freight: shop 1 takes its highest 8.00, shop 2 10.00
        assertEquals("￥208.70", ((TextView) confirm.findViewById(R.id.item_amount_confirm).findViewById(R.id.tv_confirmitem)).getText().toString());
        assertEquals("￥18.00", ((TextView) confirm.findViewById(R.id.item_freit_confirm).findViewById(R.id.tv_confirmitem)).getText().toString());
        // 226.70 = 208.70 goods + 18.00 freight.
        assertEquals("￥226.70", text(confirm, R.id.car_price));
        // No coupon is claimed in this test, so the coupon row shows none available.
        assertEquals("不可用", ((TextView) confirm.findViewById(R.id.item_coupon_confirm).findViewById(R.id.tv_confirmitem)).getText().toString());

        // The goods list pane groups the three lines under their two shops, one freight per shop.
        confirm.findViewById(R.id.rl_goodlist).performClick();
        ShopServerRule.await(() -> texts(confirm, R.id.tv_goodname_goodlist).size() == 3);
        assertEquals("[老街坊食品店, 潮流服饰旗舰店]", texts(confirm, R.id.tv_shopname_goodlist).toString());
        assertEquals("[运费：8.00, 运费：10.00]", texts(confirm, R.id.tv_freight_goodlist).toString());
        assertEquals("[x2, x1, x1]", texts(confirm, R.id.tv_num_goodlist).toString());
        ((HeaderView) confirm.findViewById(R.id.iv_back_goodlist)).findViewById(R.id.iv_header_back).performClick();
        ShopServerRule.settle(200);
        assertTrue(confirm.findViewById(R.id.car_price).isShown());

        confirm.findViewById(R.id.rl_address).performClick();
        // Choosing an address finishes the confirm page; the change screen lists member 1's two
        // addresses, and tapping the second starts a new confirm page that reloads with that
        // address and the same count.
        assertTrue(confirm.isFinishing());
        Activity change = ShopServerRule.follow(confirm);
        ShopServerRule.await(() -> shown(change.getWindow().getDecorView(), R.id.change_cb, new ArrayList<View>()).size() == 2);
        ((ListView) change.findViewById(R.id.lv_deliveryaddress)).getChildAt(1).performClick();
        Activity back = ShopServerRule.follow(change);
        ShopServerRule.await(() -> text(back, R.id.car_price).length() > 0);
        assertEquals("广东省深圳市南山区粤海街道科技园南路8号", text(back, R.id.tv_address_confirmorder));
        assertEquals("共4件", text(back, R.id.tv_goodcount_confirm));
    }

    /** Only claimed, unused, unexpired coupons of the order's shops that its subtotal reaches; the choice lowers the payable. */
    @Test
    public void couponPaneOffersOnlyFittingCoupons() throws Exception {
        cart("1", "5", "14", 3);       // shop 1: 119.70
        cart("2", "2", "5", 1);        // shop 2: 59.00
        claimed("1", "0");             // shop 1, from 50: fits
        claimed("2", "1");             // shop 1, from 100: fits but used
        claimed("3", "0");             // shop 2, from 200: too much
        claimed("7", "0");             // shop 4: not in the order
        claimed("9", "0");             // expired
        // Member 2's claim on coupon 1 must not be offered to member 1.
        row("member_coupons", "{'id':'10','member_id':'2','coupon_id':'1','used':'0'}");
        Activity confirm = confirmPage();
        assertEquals("[满50减5元]", chooseFirstCoupon(confirm).toString());
        assertEquals("-￥5.00", ((TextView) confirm.findViewById(R.id.item_coupon2_confirm).findViewById(R.id.tv_confirmitem)).getText().toString());
        // 173.70 = 119.70 + 59.00 − 5.00, so no freight is added for these two lines.
        assertEquals("￥173.70", text(confirm, R.id.car_price));
        // the coupon is used up meanwhile: the refusal shows the server's message and opens no detail
        find("member_coupons", "id", "1").addProperty("used", "1");
        confirm.findViewById(R.id.bn_placeorder).performClick();
        ShopServerRule.await(() -> "优惠券不可用".equals(ShadowToast.getTextOfLatestToast()));
        ShopServerRule.settle(200);
        // getNextStartedActivity consumes the intent; null proves no detail page was started.
        assertEquals(null, Shadows.shadowOf(confirm).getNextStartedActivity());
    }

    /** Placing the order with a coupon, L-coins and an invoice; the detail opens with its number. */
    @Test
    public void placeOrderStoresItAndOpensTheDetail() throws Exception {
        simpleOrder();
        claimed("1", "0");
        Activity confirm = confirmPage();
        chooseFirstCoupon(confirm);
        confirm.findViewById(R.id.item_LB_confirm).performClick();
        ShopServerRule.await(() -> confirm.findViewById(R.id.cb_lb) != null && text(confirm, R.id.cb_lb).length() > 0);
        // 1500 L-coins are shown as 15.0 yuan, so 100 coins make one yuan.
        assertEquals("1500L币 折合人民币（15.0)元", text(confirm, R.id.cb_lb));
        confirm.findViewById(R.id.cb_lb).performClick();
        confirm.findViewById(R.id.bt_confirm_lb).performClick();
        ShopServerRule.settle(200);
        // 138.80 − 5.00 − 15.00 = 118.80; startsWith allows for trailing digits in the formatted
        // price.
        assertTrue(text(confirm, R.id.car_price).startsWith("118.8"));
        confirm.findViewById(R.id.item_billing_confirm).performClick();
        ShopServerRule.settle(200);
        // Selecting the billing option is what makes the stored order carry invoice "1".
        confirm.findViewById(R.id.billing_rb_detail).performClick();
        confirm.findViewById(R.id.bt_confirm_billing).performClick();
        ShopServerRule.settle(200);

        Activity detail = place(confirm);
        JsonObject o = order();
        assertEquals(o.get("order_code").getAsString(), detail.getIntent().getStringExtra("ordernum"));
        assertEquals("订单号:  " + o.get("order_code").getAsString(), text(detail, R.id.tv_order_number));
        // 138.80 - 5 (coupon) - 15 (L-coins)
        assertEquals("11880", o.get("amount").getAsString());
        assertEquals("￥118.8", text(detail, R.id.tv_money_shi));
        // The discount shown is 5 from the coupon plus 15 from L-coins.
        assertEquals("-￥20.0", text(detail, R.id.tv_hui));
        assertEquals("1", o.get("invoice").getAsString());
        assertEquals("张三", o.getAsJsonObject("address").get("name").getAsString());
        // The first line's unit price is also in cents: 3990 is 39.90.
        assertEquals("3990", o.getAsJsonArray("goods").get(0).getAsJsonObject().get("price").getAsString());
        assertEquals("1", field("member_coupons", "1", "used"));
        // The claim is marked used, all of member 1's L-coins are spent, 2 units of spec 14 are
        // reserved (48 here, 50 again after cancelling in seeAndCancelAnOrder), and the cart is
        // emptied.
        assertEquals("0", field("members", "1", "lcoins"));
        assertEquals("48", field("specs", "14", "reserced"));
        assertEquals(0, shop.server.db.getAsJsonArray("cart").size());
    }

    /** The detail shows the order and its countdown; cancelling gives stock and coupons back. */
    @Test
    public void seeAndCancelAnOrder() throws Exception {
        simpleOrder();
        claimed("1", "0");
        Activity confirm = confirmPage();
        chooseFirstCoupon(confirm);
        Activity detail = place(confirm);
        assertEquals("[核桃仁, 纯棉T恤]", texts(detail, R.id.order_tv_name).toString());
        assertEquals("[类型：250g, 类型：白色;M]", texts(detail, R.id.order_tv_spec).toString());
        assertEquals("13800000001", text(detail, R.id.tv_phone_orderdetail));
        assertEquals("￥138.8", text(detail, R.id.tv_money));
        // the page asks three times (BaseActivity.onCreate and twice in initView) and each answer restarts the timer:
        // let the later answers land (they leave no other trace) before the clock runs
        ShopServerRule.settle(1000);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(3));   // the countdown runs
        assertTrue(text(detail, R.id.tv_time_orderdetail), text(detail, R.id.tv_time_orderdetail).matches("6天23小时5[67]分"));
        assertEquals("1", field("member_coupons", "1", "used"));

        // Cancelling asks for confirmation; the positive button confirms, the detail finishes and
        // the app returns to MainActivity.
        detail.findViewById(R.id.bn_cancelorder_orderdetail).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        ShopServerRule.await(() -> detail.isFinishing());
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Cancelling sets the order to status "-1", returns the 2 reserved units (48 back to 50)
        // and frees the coupon claim.
        assertEquals("-1", order().get("status").getAsString());
        assertEquals("50", field("specs", "14", "reserced"));
        assertEquals("0", field("member_coupons", "1", "used"));
    }

    /** Pay with the balance and the pay password; the result page's buttons. */
    @Test
    public void payWithTheBalance() throws Exception {
        simpleOrder();
        Activity pay = pay(place(confirmPage()));
        assertEquals("￥138.8", text(pay, R.id.pay_money));
        Activity yue = yue(pay);
        // The balance page shows member 1's 500.00 yuan, which is 50000 cents.
        assertEquals("500.00元", text(yue, R.id.pay_price));
        Activity done = payWith(yue, "654321");
        assertTrue(done instanceof Pay_S_0_FActivity);
        assertEquals("支付成功", text(done, R.id.pay_tv_sucess));
        assertEquals("1", order().get("status").getAsString());
        // 50000 − 13880 = 36120 cents left after paying 138.80.
        assertEquals("36120", field("members", "1", "balance"));

        // pay_bn_kk opens MainActivity with id 10; pay_bn_or opens InstallActivity on the order
        // list page.
        done.findViewById(R.id.pay_bn_kk).performClick();
        Intent home = Shadows.shadowOf(done).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(10, home.getIntExtra("id", 0));
        done.findViewById(R.id.pay_bn_or).performClick();
        Intent list = Shadows.shadowOf(done).getNextStartedActivity();
        assertEquals(InstallActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getStringExtra("url").endsWith("/AppOrder/orderlist2.html"));
    }

    /** A wrong pay password, a balance that no longer covers the order, paying twice. */
    @Test
    public void balancePaymentRefusals() throws Exception {
        simpleOrder();
        Activity detail = place(confirmPage());
        Activity yue = yue(pay(detail));
        // A wrong password starts no result page and leaves the order at status "0".
        assertEquals(null, payWith(yue, "111111"));
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("0", order().get("status").getAsString());

        // the balance shrank after the screen checked it: the server refuses
        yue = yue(pay(detail));
        // Sets the stored balance to 100 cents after the screen has already read 500.00, so only
        // the server can catch the shortfall.
        find("members", "id", "1").addProperty("balance", "100");
        Activity failed = payWith(yue, "654321");
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("支付失败", text(failed, R.id.pay_tv_sucess));
        assertEquals("0", order().get("status").getAsString());
        assertEquals("100", field("members", "1", "balance"));
        // shown too small from the start, the pay button is off
        assertFalse(yue(pay(detail)).findViewById(R.id.pay_bn_bance).isEnabled());

        // With 50000 cents restored the first payment succeeds; paying the already paid order
        // again fails, and the balance stays 36120, so it is charged once.
        find("members", "id", "1").addProperty("balance", "50000");
        assertTrue(payWith(yue(pay(detail)), "654321") instanceof Pay_S_0_FActivity);
        Activity again = payWith(yue(pay(detail)), "654321");
        assertEquals("支付失败", text(again, R.id.pay_tv_sucess));
        assertEquals("36120", field("members", "1", "balance"));
    }

    /** A member without a pay password is sent to set one. */
    @Test
    public void noPayPasswordLeadsToSettingOne() throws Exception {
        // An empty paypwd makes the pay button open a dialog whose positive button leads to
        // Factory_SellActivity with id 23.
        find("members", "id", "1").addProperty("paypwd", "");
        simpleOrder();
        Activity yue = yue(pay(place(confirmPage())));
        yue.findViewById(R.id.pay_bn_bance).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        Intent set = Shadows.shadowOf(yue).getNextStartedActivity();
        assertEquals(Factory_SellActivity.class.getName(), set.getComponent().getClassName());
        assertEquals(23, set.getIntExtra("id", 0));
    }

    /** Alipay, WeChat and UnionPay answer for the order; their stand-ins leave it unpaid and the failure shows. */
    @Test
    public void thirdPartyPaymentsStayUnpaid() throws Exception {
        simpleOrder();
        Activity pay = pay(place(confirmPage()));
        pay.findViewById(R.id.pay_zfb).performClick();
        // The Alipay button answers asynchronously, so the test peeks before following.
        ShopServerRule.await(() -> Shadows.shadowOf(pay).peekNextStartedActivity() != null);
        Activity ali = ShopServerRule.follow(pay);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("支付失败", text(ali, R.id.pay_tv_sucess));
        ali.findViewById(R.id.pay_bn_kk).performClick();
        assertTrue(ali.isFinishing());

        pay.findViewById(R.id.pay_weixin).performClick();
        ShopServerRule.await(() -> Shadows.shadowOf(pay).peekNextStartedActivity() != null);
        Activity wx = ShopServerRule.follow(pay);
        assertEquals("com.zl.zhijielao.wxapi.WXPayEntryActivity", wx.getClass().getName());
        assertEquals("支付失败", text(wx, R.id.pay_tv_sucess));
        // The WeChat flow records a prepay_id on the order even though the page reports failure.
        assertNotNull(order().get("prepay_id"));
        wx.findViewById(R.id.pay_bn_or).performClick();
        assertEquals(10, Shadows.shadowOf(wx).getNextStartedActivity().getIntExtra("id", 0));

        pay.findViewById(R.id.pay_yl).performClick();
        // The UnionPay flow stores a tn on the order and leaves its status at "0".
        ShopServerRule.await(() -> order().has("tn"));
        assertEquals("0", order().get("status").getAsString());

        // the pay screen left before Alipay answers
        ActivityController<? extends Activity> left = Robolectric.buildActivity(pay.getClass(), pay.getIntent()).setup();
        ShopServerRule.await(() -> text(left.get(), R.id.pay_money).length() > 0);
        left.get().findViewById(R.id.pay_zfb).performClick();
        left.pause().stop().destroy();
        ShopServerRule.settle(1000);
        assertNull(Shadows.shadowOf(left.get()).getNextStartedActivity());
    }

    /** A line beyond its stock is refused with the server's message; no address gives the code's prompt. */
    @Test
    public void stockAndAddressChecksAtCheckout() throws Exception {
        // 9 ordered against 8 in stock makes the server refuse with its own message, so no confirm
        // page starts.
        cart("1", "2", "7", 9);   // black M: 8 left
        settleCart("1", "zhangsan01");
        assertEquals("纯棉T恤 库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Shadows.shadowOf(main).getNextStartedActivity());

        // Member 3 gets one cart line; signed in as member 3, checking out shows a dialog whose
        // positive button opens Factory_SellActivity with id 16.
        row("cart", "{'id':'2','member_id':'3','now':'0','goods_id':'5','sub_id':'14','number':'1'}");
        settleCart("3", "wangwu88");
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        Intent add = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Factory_SellActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(16, add.getIntExtra("id", 0));
    }
}
