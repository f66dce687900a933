/*
 * Robolectric tests drive the app's mine tab and the screens it opens against the shop server held
 * by the ShopServerRule field, whose JSON tables in shop.server.db the tests fill before acting
 * and read back afterwards. Each test seeds rows with order or collect, signs a member in through
 * ShopServerRule, builds the screen, then clicks and types. It uses ShopServerRule.await to wait
 * for asynchronous answers before asserting on views, toasts, started intents or stored rows.
 * member, last and smsCode query those tables, and accountSafety reaches the account-security
 * screen through the app's deep link instead of a click.
 */
package appliaction.yll.com.myapplication;

import static appliaction.yll.com.myapplication.ShopServerRule.*;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.ui.activity.ChatActivity;
import appliaction.yll.com.myapplication.ui.activity.Factory_SellActivity;
import appliaction.yll.com.myapplication.ui.activity.InstallActivity;
import appliaction.yll.com.myapplication.ui.activity.LoginActivity;
import appliaction.yll.com.myapplication.ui.activity.MainActivity;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The mine tab, account, settings, pay password, bound phone and feedback. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /**
     * Prefix every InstallActivity "url" extra must start with in myListsOpenTheirPages; each
     * entry's page file name is appended to it.
     */
    private static final String H5 = "https://m.shop.example/AppOrder/";

    /**
     * JUnit builds a new test instance per test method, so each test gets its own rule and its own
     * server; helpers below add rows to that server's db tables directly.
     */
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Test
    public void myPageShowsTheMembersCounts() throws Exception {
        // Member 1 gets two orders with status "0", one with "1" and one with "3". The status "2"
        // order below belongs to member 2, so it must not show up on member 1's badges.
        for (String status : new String[]{"0", "0", "1", "3"}) {
            order("1", status);
        }
        order("2", "2");
        collect();
        ShopServerRule.signIn("1", "zhangsan01", "123456");
        MainActivity main = mine();
        // two answers: MyPage (counts, badges) and UserInfo (name)
        ShopServerRule.await(() -> "1".equals(text(main, R.id.mine_tv_shopping)) && !"点击登录".equals(text(main, R.id.mine_tv_land)));
        assertEquals("zhangsan01", text(main, R.id.mine_tv_land));
        assertEquals("0", text(main, R.id.mine_tv_shop));
        int[] badges = {R.id.mine_tv_pay, R.id.mine_tv_huo, R.id.mine_tv_shou, R.id.mine_tv_pj, R.id.mine_tv_tk};
        // Expected badge texts in the order of badges, derived from the seeded orders: pay shows
        // "2" for the two status-0 orders, huo "1" for status 1, pj "1" for status 3. shou and tk
        // stay hidden because member 1 has no status-2 order and nothing else is seeded.
        String[] shown = {"2", "1", null, "1", null};
        for (int i = 0; i < badges.length; i++) {
            View badge = main.findViewById(badges[i]);
            // A null entry requires the badge not to be VISIBLE; the next assert short-circuits on
            // null, so the TextView cast only runs for badges that must show a number.
            assertEquals(shown[i] != null, badge.getVisibility() == View.VISIBLE);
            assertTrue(shown[i] == null || shown[i].equals(((TextView) badge).getText().toString()));
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_leave).getVisibility());
    }

    @Test
    public void loggedOutTheTabAsksToLogIn() throws Exception {
        MainActivity main = mine();
        assertEquals("点击登录", text(main, R.id.mine_tv_land));
        // Logged out, a member-only row only toasts and starts nothing, while mine_news and the
        // head image both lead to LoginActivity.
        click(main, R.id.mine_line_pay);
        assertEquals("您尚未登录", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        click(main, R.id.mine_news);
        assertTrue(ShopServerRule.follow(main) instanceof LoginActivity);
        assertTrue(open(main, R.id.mine_iv_top) instanceof LoginActivity);
    }

    @Test
    public void myListsOpenTheirPages() throws Exception {
        collect();
        ShopServerRule.signIn("1", "zhangsan01", "123456");
        MainActivity main = mine();
        ShopServerRule.await(() -> "1".equals(text(main, R.id.mine_tv_shopping)));
        // Each row holds the clicked view id, the page appended to H5, and the int "name" extra
        // InstallActivity must receive, e.g. mine_line_pay opens orderlist_0.html with name 4.
        Object[][] entries = {{R.id.mine_line_pay, "orderlist_0.html", 4}, {R.id.mine_line_huo, "orderlist_1.html", 5},
                {R.id.mine_line_tq, "orderlist_4.html", 11}, {R.id.mine_rel_order, "orderlist.html", 12},
                {R.id.mine_lt_collect, "goodscollect.html", 2}, {R.id.mine_line_yue, "balance.html", 8},
                {R.id.mine_line_ticket, "coupons.html", 9}, {R.id.mine_line_l, "coins.html", 10}, {R.id.mine_rel_money, "capital.html", 13}};
        for (Object[] e : entries) {
            click(main, (Integer) e[0]);
            Intent next = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(InstallActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(H5 + e[1], next.getStringExtra("url"));
            assertEquals(e[2], next.getIntExtra("name", -1));
            // getNextStartedActivity consumes the intent it returns, so a null here proves each
            // click started exactly one activity.
            assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void theHeadImageOpensTheAccount() throws Exception {
        ShopServerRule.signIn("1", "zhangsan01", "123456");
        Activity account = open(mine(), R.id.mine_iv_top);
        ShopServerRule.await(() -> "zhangsan01".equals(text(account, R.id.tv_account_name)));
        assertEquals("等级：V2", text(account, R.id.tv_account_level));
    }

    @Test
    public void settingsImageModeCacheVersionAndPush() throws Exception {
        // Writes 2 MiB of zeros into the app's cache directory so the cache size shown by settings
        // is above "0.0MB" before cleaning, and cleaning must delete this file.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[2 * 1024 * 1024]);
        }
        MainActivity main = mine();
        // Opens settings, then its wifi screen; picking wifi_ral02 stores "0" under "wifi", and a
        // settings screen opened afterwards shows that mode as "WIFI模式".
        Activity wifi = open(open(main, R.id.mine_rlv_set), R.id.set_rat_wifi);
        click(wifi, R.id.wifi_ral02);
        assertEquals("0", SharepreferenceUtil.getString(wifi, "wifi"));
        assertEquals(View.VISIBLE, wifi.findViewById(R.id.wifi_r2).getVisibility());
        assertEquals(View.GONE, wifi.findViewById(R.id.wifi_r1).getVisibility());
        Activity settings = open(main, R.id.mine_rlv_set);
        assertEquals("WIFI模式", text(settings, R.id.set_tv_intrent));
        assertNotEquals("0.0MB", text(settings, R.id.set_clean_cahe));
        click(settings, R.id.set_clean_cahe);
        assertFalse(junk.exists());
        assertEquals("0.0MB", text(settings, R.id.set_clean_cahe));
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        // the version: the same one, then a newer one
        click(settings, R.id.rel_check);
        ShopServerRule.await(() -> "您当前版本为最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // Raising the server's version_code between the two checks turns the "already latest"
        // toast of the first check into the new-version dialog on the second.
        shop.server.db.getAsJsonObject("version").addProperty("version_code", "1.1");
        click(settings, R.id.rel_check);
        ShopServerRule.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("新版本提示", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // the push test
        click(settings, R.id.tuisong);
        // last returns null until a push row exists, so the await keeps polling until the newest
        // row carries the expected registration id.
        ShopServerRule.await(() -> last("pushes") != null
                && "11111111111111111111111222".equals(last("pushes").get("registrationID").getAsString()));
    }

    @Test
    public void bindAPhone() throws Exception {
        // For member 3, acc_rat_pay opens the phone-binding page with id extra 5; for member 1 the
        // same row carries id 22.
        ShopServerRule.signIn("3", "wangwu88", "wangwu123");
        Activity safe = accountSafety();
        Activity bind = open(safe, R.id.acc_rat_pay);
        assertEquals(5, bind.getIntent().getIntExtra("id", -1));
        type(bind, R.id.xg_phoone, "13900000002");
        // 13900000002 is member 2's number (see setAPayPassword), so binding it is refused before
        // any code is sent.
        answer(bind, R.id.new_button);
        assertEquals("该手机号已绑定", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.xg_phoone, "13700000005");
        click(bind, R.id.new_button);
        // Waits for the server to record a code for the new number; the wrong "000000" is tried
        // first so the mismatch toast is checked before the real code.
        ShopServerRule.await(() -> smsCode("13700000005") != null);
        type(bind, R.id.xg_phone_code, "000000");
        answer(bind, R.id.xg_bn_bd);
        assertEquals("手机验证码不正确,请核对后重新输入", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.xg_phone_code, smsCode("13700000005"));
        click(bind, R.id.xg_bn_bd);
        ShopServerRule.await(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13700000005", member("3").get("mobile").getAsString());
        assertEquals("13700000005", SPUtils.get(bind, "phone", ""));
        // After a successful bind the page also starts another Factory_Sell screen, identified by
        // id extra 23.
        assertEquals(23, Shadows.shadowOf(bind).getNextStartedActivity().getIntExtra("id", -1));
    }

    @Test
    public void setAPayPassword() throws Exception {
        ShopServerRule.signIn("2", "lisi2016", "abcdef");
        Activity safe = accountSafety();
        // Member 2 has no pay password yet ("未开启"), so acc_rat_pay opens a page showing the masked
        // phone, and the test expects a code to be sent on opening, without any click.
        ShopServerRule.await(() -> "未开启".equals(text(safe, R.id.safe_open)));
        Activity check = open(safe, R.id.acc_rat_pay);
        assertEquals("139****0002", text(check, R.id.xg_phoone_01));
        ShopServerRule.await(() -> smsCode("13900000002") != null);
        type(check, R.id.xg_phone_code_01, "000000");
        answer(check, R.id.pay_bn_qd);
        assertEquals("手机验证码不正确,请核对后重新输入", ShadowToast.getTextOfLatestToast());
        type(check, R.id.xg_phone_code_01, smsCode("13900000002"));
        click(check, R.id.pay_bn_qd);
        ShopServerRule.await(check::isFinishing);
        // follow returns the activity the finished check page started: the page where the new pay
        // password is entered twice.
        Activity set = ShopServerRule.follow(check);
        type(set, R.id.pay_ed_new_pass, "112233");
        type(set, R.id.pay_ed_new_pass_to, "112234");
        click(set, R.id.for_bn_sure);
        // Two different entries (112233 and 112234) must be rejected with the nsrdmmgsbzq string
        // before anything is sent.
        assertEquals(set.getString(R.string.nsrdmmgsbzq), ShadowToast.getTextOfLatestToast());
        type(set, R.id.pay_ed_new_pass_to, "112233");
        click(set, R.id.for_bn_sure);
        ShopServerRule.await(set::isFinishing);
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
        // stored as CheckBalancePwd (and so balance payment) compares it: hashed
        java.security.MessageDigest sha = java.security.MessageDigest.getInstance("SHA-256");
        assertEquals(String.format("%064x", new java.math.BigInteger(1, sha.digest("112233".getBytes("UTF-8")))),
                member("2").get("paypwd").getAsString());
    }

    @Test
    public void changeThePayPassword() throws Exception {
        ShopServerRule.signIn("1", "zhangsan01", "123456");
        Activity safe = accountSafety();
        // Member 1 already has a pay password ("已开启"), so acc_rat_pay opens the screen with id 22,
        // from which xg_pay_pass opens the change form.
        ShopServerRule.await(() -> "已开启".equals(text(safe, R.id.safe_open)));
        Activity forget = open(safe, R.id.acc_rat_pay);
        assertEquals(22, forget.getIntent().getIntExtra("id", -1));
        Activity change = open(forget, R.id.xg_pay_pass);
        String old = member("1").get("paypwd").getAsString();
        // pay_ed_new_pass here is checked as the current password: 999999 is refused with
        // "支付密码错误", while 654321 is expected to match member 1's stored one.
        type(change, R.id.pay_ed_new_pass, "999999");
        type(change, R.id.pay_ed_new_pass_to, "111222");
        answer(change, R.id.for_bn_sure);
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        // A refused change must leave the stored paypwd untouched; after success only inequality
        // is checked, since the stored form is a hash.
        assertEquals(old, member("1").get("paypwd").getAsString());
        type(change, R.id.pay_ed_new_pass, "654321");
        click(change, R.id.for_bn_sure);
        ShopServerRule.await(change::isFinishing);
        assertEquals("支付密码修改成功", ShadowToast.getTextOfLatestToast());
        assertNotEquals(old, member("1").get("paypwd").getAsString());
    }

    @Test
    public void complainThroughTheFeedbackForm() throws Exception {
        ShopServerRule.signIn("1", "zhangsan01", "123456");
        MainActivity main = mine();
        shop.bindToken("1");
        Activity consult = open(main, R.id.mine_rel_zx);
        click(consult, R.id.rel_im);
        assertEquals(ChatActivity.class.getName(), Shadows.shadowOf(consult).getNextStartedActivity().getComponent().getClassName());
        // Opening the IM row sets the static FromName to "kefu" along with starting ChatActivity.
        assertEquals("kefu", MyApplicaton.FromName);
        Activity form = open(consult, R.id.rel_yj);
        // An empty question is refused; zx_tv_buy then picks the type stored as "购物问题" in the
        // feedback row.
        click(form, R.id.zx_tv_tj);
        assertEquals("输入的问题不能为空", ShadowToast.getTextOfLatestToast());
        click(form, R.id.zx_tv_buy);
        type(form, R.id.zx_ed_question, "发货太慢");
        click(form, R.id.zx_tv_tj);
        ShopServerRule.await(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The newest feedbacks row is the one this submission created, as rows are appended at the
        // end.
        JsonObject f = last("feedbacks");
        assertEquals("购物问题", f.get("questionType").getAsString());
        assertEquals("发货太慢", f.get("questionDesc").getAsString());
        assertEquals("1", f.get("member_id").getAsString());
    }

    /** Account and security (Factory_Sell id 15), which only the app's zhijielao:// link opens. */
    private static Activity accountSafety() throws Exception {
        // setPackage limits resolution to this app, so the assert checks that the app's own
        // manifest routes name=15 to Factory_SellActivity; the activity is then built with that
        // same link intent.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zhijielao://app?name=15"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String cls = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name;
        assertEquals(Factory_SellActivity.class.getName(), cls);
        return Robolectric.buildActivity(Factory_SellActivity.class, link).setup().get();
    }

    /**
     * Appends an orders row carrying only member_id and status, the two fields the counts test
     * depends on.
     */
    private void order(String memberId, String status) {
        JsonObject o = new JsonObject();
        o.addProperty("member_id", memberId);
        o.addProperty("status", status);
        shop.server.db.getAsJsonArray("orders").add(o);
    }

    /** A goods favourite of member 1: the tab shows 1 once MyPage has answered. */
    private void collect() {
        // Adds one goods_collect row for member 1, which is why the tests wait for
        // mine_tv_shopping to read "1".
        JsonObject collect = new JsonObject();
        collect.addProperty("member_id", "1");
        shop.server.db.getAsJsonArray("goods_collect").add(collect);
    }

    /**
     * Linear search of members comparing ids as strings; returns null when no member has that id.
     */
    private JsonObject member(String id) {
        for (JsonElement e : shop.server.db.getAsJsonArray("members")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject last(String table) {
        JsonArray rows = shop.server.db.getAsJsonArray(table);
        // Returns null for an absent or empty table, otherwise the newest row, since rows are
        // appended last.
        return rows == null || rows.size() == 0 ? null : rows.get(rows.size() - 1).getAsJsonObject();
    }

    private String smsCode(String mobile) {
        JsonArray codes = shop.server.db.getAsJsonArray("sms_codes");
        // Starting at -1 skips the loop when sms_codes is absent; scanning from the end returns
        // the most recent code for that number, so a later send supersedes an earlier one.
        for (int i = codes == null ? -1 : codes.size() - 1; i >= 0; i--) {
            if (codes.get(i).getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                return codes.get(i).getAsJsonObject().get("code").getAsString();
            }
        }
        return null;
    }
}
