/*
 * Drives the account screens end to end under Robolectric against the ShopServerRule test server:
 * registration with SMS codes, login, the three forgotten-password paths, third-party binding and
 * both kinds of logout. Each test clicks through real activities with the statically imported
 * helpers, then checks three things: the latest toast, the server's JSON tables under
 * shop.server.db, and the preferences read through SharepreferenceUtil. The private helpers at the
 * end read the latest toast, read preferences and find rows in the server tables. smsCode and row
 * read the same db object that tests also edit directly, for example to age codes or add an email.
 */
package appliaction.yll.com.myapplication;

import static appliaction.yll.com.myapplication.ShopServerRule.*;
import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import appliaction.yll.com.myapplication.ui.activity.LoginActivity;
import appliaction.yll.com.myapplication.ui.activity.MainActivity;
import appliaction.yll.com.myapplication.ui.activity.MineActivity;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in, register, forgotten password, third-party login and log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * A fresh rule per test method, so server tables edited by one test do not carry into the
     * next.
     */
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Test
    public void registerWithSmsCode() throws Exception {
        // Reaches the registration screen the way a user does: launcher, mine tab, head image,
        // then the register link on the login screen.
        Activity reg = open(login(), R.id.login_tv_zc);
        type(reg, R.id.rs_ed_phone, "13700000003");
        answer(reg, R.id.rs_tv_code);
        assertEquals("发送成功", toast());
        type(reg, R.id.rs_ed_name, "zhaoliu2017");
        // The code is read straight from the server's sms_codes table; type "1" is the one the
        // registration flow requests.
        type(reg, R.id.rs_ed_code, smsCode("13700000003", "1"));
        type(reg, R.id.rs_ed_password, "secret7");
        click(reg, R.id.rs_bn_zc);
        // Success is detected by the screen finishing, which must happen before the success toast
        // and the members row are checked.
        ShopServerRule.await(reg::isFinishing);
        assertEquals("注册成功", toast());
        JsonObject m = row("members", "name", "zhaoliu2017");
        assertEquals("13700000003", m.get("mobile").getAsString());
        // The server keeps the password as a lowercase SHA-256 hex string, so the test compares it
        // with sha("secret7") rather than with the plain text.
        assertEquals(sha("secret7"), m.get("password").getAsString());
    }

    @Test
    public void registerRefusesBadCodesTakenNamesAndPhonesAndBadFields() throws Exception {
        Activity reg = open(login(), R.id.login_tv_zc);
        type(reg, R.id.rs_ed_phone, "1380000");
        answer(reg, R.id.rs_tv_code);
        // A seven-digit phone fails a local format check, so the expected toast comes from a
        // string resource.
        assertEquals(reg.getString(R.string.check_phone_gs), toast());
        type(reg, R.id.rs_ed_phone, "13800000001");
        answer(reg, R.id.rs_tv_code);
        assertEquals("手机号已注册", toast());
        // After the phone-taken refusal the code button is still clickable, which shows no resend
        // countdown was started.
        assertTrue(reg.findViewById(R.id.rs_tv_code).isClickable());
        type(reg, R.id.rs_ed_phone, "13700000003");
        answer(reg, R.id.rs_tv_code);
        String code = smsCode("13700000003", "1");
        // Each row gives name, phone, code and the expected toast. The same screen is reused, so
        // every field is overwritten on each pass and only the named fault differs from a valid
        // submission.
        String[][] cases = {
                {"zhaoliu2017", "13700000003", "000000", "验证码错误"},
                {"lisi2016", "13700000003", code, "用户名已存在"},
                {"zhaoliu2017", "13900000002", code, "手机号已注册"},
                {"6liu", "13700000003", code, "字母开始6~32为字母数字横线下划线"},
                {"zhaoliu2017", "13700000003", "", reg.getString(R.string.check_ma)},
        };
        for (String[] c : cases) {
            type(reg, R.id.rs_ed_name, c[0]);
            type(reg, R.id.rs_ed_phone, c[1]);
            type(reg, R.id.rs_ed_code, c[2]);
            type(reg, R.id.rs_ed_password, "secret7");
            answer(reg, R.id.rs_bn_zc);
            assertEquals(c[3], toast());
        }
        // With the valid code back in place, only the five-character password is left to be
        // refused.
        type(reg, R.id.rs_ed_code, code);
        type(reg, R.id.rs_ed_password, "12345");
        answer(reg, R.id.rs_bn_zc);
        assertEquals("您输入的密码不规范", toast());
        // an expired code is refused
        for (JsonElement e : shop.server.db.getAsJsonArray("sms_codes")) {
            // Moves every stored code's time 11 minutes into the past, so the next submission,
            // valid in every other field, is refused with the bad-code toast.
            e.getAsJsonObject().addProperty("time", System.currentTimeMillis() - 11 * 60 * 1000);
        }
        type(reg, R.id.rs_ed_password, "secret7");
        answer(reg, R.id.rs_bn_zc);
        assertEquals("验证码错误", toast());
        // None of the refused attempts created a member, and the screen is still open.
        assertNull(row("members", "mobile", "13700000003"));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void logInStoresTheMember() throws Exception {
        Activity login = login();
        type(login, R.id.log_ed_phone, "zhangsan01");
        type(login, R.id.log_ed_pass, "123456");
        click(login, R.id.log_bn_login);
        ShopServerRule.await(login::isFinishing);
        // A successful login stores the member id, the name and the plain password in preferences.
        assertEquals("1", pref("member_id"));
        assertEquals("zhangsan01", pref("name"));
        assertEquals("123456", pref("pass"));
    }

    @Test
    public void logInChecksItsFieldsAndThePassword() throws Exception {
        Activity login = login();
        // With both fields empty, the name check runs first; the password check is only reached
        // once a phone is typed.
        answer(login, R.id.log_bn_login);
        assertEquals(login.getString(R.string.check_name), toast());
        type(login, R.id.log_ed_phone, "13800000001");
        answer(login, R.id.log_bn_login);
        assertEquals(login.getString(R.string.check_pass), toast());
        type(login, R.id.log_ed_pass, "654321");
        answer(login, R.id.log_bn_login);
        assertEquals("用户名或密码错误", toast());
        // A wrong password leaves nothing in preferences, so the later successful login is the one
        // that writes member_id.
        assertNull(pref("member_id"));
        type(login, R.id.log_ed_pass, "123456");
        click(login, R.id.log_bn_login);
        ShopServerRule.await(login::isFinishing);
        assertEquals("1", pref("member_id"));
    }

    @Test
    public void forgottenPasswordByPhoneSetsANewOne() throws Exception {
        Activity forget = forget("13800000001");
        // The intent the forgot screen started is built by hand into MineActivity. The controller
        // is kept so that this screen can be destroyed later while the test goes on.
        ActivityController<?> smsScreen = Robolectric.buildActivity(MineActivity.class,
                Shadows.shadowOf(forget).getNextStartedActivity()).setup();
        Activity sms = smsScreen.get();
        // The phone path carries id 1; the name path carries 4 and the email path 2, as the other
        // tests check.
        assertEquals(1, sms.getIntent().getIntExtra("id", -1));
        assertEquals("验证码已发送到138****0001的手机上", text(sms, R.id.for_tv_phone));
        type(sms, R.id.for_ed_ma, "000000");
        answer(sms, R.id.for__bn_next_code);
        assertEquals("手机验证码不正确", toast());
        // Type "2" selects the code that the forgotten-password request generated for this phone.
        type(sms, R.id.for_ed_ma, smsCode("13800000001", "2"));
        click(sms, R.id.for__bn_next_code);
        ShopServerRule.await(sms::isFinishing);
        // follow yields the activity the code screen started, which is the new-password screen.
        Activity set = ShopServerRule.follow(sms);
        // the resend countdown ends after the code screen is gone
        smsScreen.pause().stop().destroy();
        // Runs the main looper 61 seconds ahead, so delayed work posted by the destroyed code
        // screen fires now, before the new-password steps continue.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        type(set, R.id.for_ed_new_pass, "newpass1");
        type(set, R.id.for_ed_new_pass_to, "newpass2");
        click(set, R.id.for_bn_sure);
        assertEquals("您两次输入的密码不一致，请重新输入", toast());
        type(set, R.id.for_ed_new_pass_to, "newpass1");
        click(set, R.id.for_bn_sure);
        ShopServerRule.await(set::isFinishing);
        assertEquals("密码重置成功", toast());
        // Logging in with the new password shows that the reset reached the server's members
        // table.
        Activity login = login();
        type(login, R.id.log_ed_phone, "13800000001");
        type(login, R.id.log_ed_pass, "newpass1");
        click(login, R.id.log_bn_login);
        ShopServerRule.await(login::isFinishing);
        assertEquals("1", pref("member_id"));
    }

    @Test
    public void forgottenPasswordByNameOrEmail() throws Exception {
        Activity sms = ShopServerRule.follow(forget("zhangsan01"));
        // Looking up by name also sends a type "2" code to that member's phone, as the next
        // assertion checks.
        assertEquals(4, sms.getIntent().getIntExtra("id", -1));
        assertNotNull(smsCode("13800000001", "2"));
        // or by the email bound to the account's phone, here one with a one-letter name
        row("members", "name", "zhangsan01").addProperty("email", "z@example.com");
        click(sms, R.id.email_tv_email);
        ShopServerRule.await(sms::isFinishing);
        assertEquals("z@example.com", ShopServerRule.follow(sms).getIntent().getStringExtra("email"));
        // Mail sending finishes asynchronously; removing the table afterwards lets each later
        // await see only the new mail.
        ShopServerRule.await(() -> shop.server.db.has("mails"));
        assertEquals("1", shop.server.db.getAsJsonArray("mails").get(0).getAsJsonObject().get("member_id").getAsString());
        shop.server.db.remove("mails");
        // wangwu88 has no phone: the email screen, which asks the server to mail a reset link
        for (String login : new String[]{"wangwu88", "wangwu@example.com"}) {
            Activity mail = ShopServerRule.follow(forget(login));
            assertEquals(2, mail.getIntent().getIntExtra("id", -1));
            ShopServerRule.await(() -> shop.server.db.has("mails"));
            assertEquals("验证连接已发送到w*********u@example.com的邮箱,请前往验证", text(mail, R.id.tv_email));
            assertEquals("3", shop.server.db.getAsJsonArray("mails").get(0).getAsJsonObject().get("member_id").getAsString());
            shop.server.db.remove("mails");
        }
    }

    @Test
    public void forgottenPasswordRefusesUnknownAccountsAndABadCaptcha() throws Exception {
        String[][] cases = {{"13700000009", "该手机号尚未注册"}, {"nobody99", "该用户尚未注册"},
                {"nobody@example.com", "该邮箱尚未注册"}};
        for (String[] c : cases) {
            Activity forget = forget(c[0]);
            assertEquals(c[1], toast());
            // For an unknown account no next screen is started, so follow returns null.
            assertNull(ShopServerRule.follow(forget));
        }
        Activity forget = open(login(), R.id.login_tv_pass);
        type(forget, R.id.for_ed_phone, "13800000001");
        // A captcha that cannot match what the screen shows is refused locally with the check_code
        // string.
        type(forget, R.id.for_ed_code, "xxxx");
        click(forget, R.id.for_bn_01);
        assertEquals(forget.getString(R.string.check_code), toast());
    }

    @Test
    public void thirdPartyLoginIsNotSignedInAndTheBindScreenLinksTheAccount() throws Exception {
        Activity login = login();
        for (int id : new int[]{R.id.login_qq, R.id.login_weixin, R.id.login_sina}) {
            click(login, id);
            // settle(50) gives each attempt time to fail; in the test environment every
            // third-party login ends in the auth_error toast.
            ShopServerRule.settle(50);
            assertEquals(login.getString(R.string.auth_error), toast());
        }
        // the screen LoginActivity opens when V2/Author answers 202 for an openId
        Activity bind = Robolectric.buildActivity(MineActivity.class, new android.content.Intent()
                .putExtra("id", 7).putExtra("token", "qq-openid-1").putExtra("uname", "qqnick").putExtra("icon", "")).setup().get();
        type(bind, R.id.for_ed_new_pass_01, "13900000002");
        click(bind, R.id.sing_tv_code);
        // Waits until the bind screen's request has stored a code, before the wrong code is typed.
        ShopServerRule.await(() -> shop.server.db.has("sms_codes"));
        type(bind, R.id.for_ed_new_pass_to_01, "000000");
        answer(bind, R.id.for_bn_sure_01);
        assertEquals("验证码错误", toast());
        // Type "3" is the binding code; binding to member 2's phone signs that member in and
        // records an authors row for the openId.
        type(bind, R.id.for_ed_new_pass_to_01, smsCode("13900000002", "3"));
        click(bind, R.id.for_bn_sure_01);
        ShopServerRule.await(bind::isFinishing);
        assertEquals("绑定成功", toast());
        assertEquals("2", pref("member_id"));
        assertEquals("lisi2016", pref("name"));
        assertEquals("2", row("authors", "openId", "qq-openid-1").get("member_id").getAsString());
    }

    @Test
    public void logOutFromSettings() throws Exception {
        // signIn sets the login preferences; the phone is stored separately through SPUtils, so
        // the test can check that logout clears both stores.
        ShopServerRule.signIn("1", "zhangsan01", "123456");
        SPUtils.put(RuntimeEnvironment.getApplication(), "phone", "13800000001");
        MainActivity main = mine();
        // The mine tab loads the name asynchronously; waiting for it ensures the tab shows the
        // signed-in state before settings are opened.
        ShopServerRule.await(() -> "zhangsan01".equals(text(main, R.id.mine_tv_land)));
        Activity settings = open(main, R.id.mine_rlv_set);
        click(settings, R.id.set_bn);
        ShopServerRule.await(settings::isFinishing);
        assertNull(pref("member_id"));
        assertNull(pref("name"));
        assertNull(pref("pass"));
        assertFalse(SPUtils.contains(main, "phone"));
        // Once logged out, the head image opens LoginActivity again.
        main.findViewById(R.id.mine_iv_top).performClick();
        assertEquals(LoginActivity.class.getName(), org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInElsewhereLogsOut() throws Exception {
        ShopServerRule.signIn("1", "zhangsan01", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // what ConnecService sends on the chat server's "conflict" stream error
        MainActivity.myHandler.sendEmptyMessage(4);
        // The handler clears the login preferences; the toast and the start of the login screen
        // are checked after that.
        ShopServerRule.await(() -> pref("member_id") == null);
        assertEquals("账号在异地登录，你以被T下线", toast());
        assertTrue(ShopServerRule.follow(main) instanceof LoginActivity);
        assertNull(pref("pass"));
    }

    /** The launcher, the mine tab, the head image: LoginActivity while logged out. */
    private static Activity login() throws Exception {
        return open(mine(), R.id.mine_iv_top);
    }

    /** Forget_PassFragment from LoginActivity, filled with the account and the shown captcha, sent. */
    private static Activity forget(String account) throws Exception {
        Activity forget = open(login(), R.id.login_tv_pass);
        type(forget, R.id.for_ed_phone, account);
        // the captcha typed in capitals
        type(forget, R.id.for_ed_code, text(forget, R.id.for_tv_ma).toUpperCase());
        click(forget, R.id.for_bn_01);
        // The send button becoming clickable again means the request ended with a refusal; the
        // screen finishing means it moved on to the next step.
        ShopServerRule.await(() -> forget.findViewById(R.id.for_bn_01).isClickable() || forget.isFinishing());
        return forget;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String pref(String key) {
        // Keys removed at logout read back as null, which the tests rely on when they use
        // assertNull.
        return SharepreferenceUtil.getString(RuntimeEnvironment.getApplication(), key);
    }

    private String smsCode(String mobile, String type) {
        JsonObject c = null;
        for (JsonElement e : shop.server.db.getAsJsonArray("sms_codes")) {
            JsonObject o = e.getAsJsonObject();
            // Every row is scanned and each later match replaces the earlier one, so the newest
            // code for that phone and type wins; null means none was sent.
            c = o.get("mobile").getAsString().equals(mobile) && o.get("type").getAsString().equals(type) ? o : c;
        }
        return c == null ? null : c.get("code").getAsString();
    }

    private static String sha(String text) throws Exception {
        byte[] hash = java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
        // BigInteger with signum 1 treats the digest as unsigned, and %064x pads with zeros, so a
        // digest starting with byte 0x0a still gives a 64-character string beginning "0a".
        return String.format("%064x", new java.math.BigInteger(1, hash));
    }

    private JsonObject row(String table, String key, String value) {
        // A table the server has not created yet counts as no match, instead of a failed lookup.
        if (shop.server.db.has(table)) {
            for (JsonElement e : shop.server.db.getAsJsonArray(table)) {
                // Values are compared as strings, so numeric ids must be passed as text such as
                // "1"; the first matching row is returned.
                if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
