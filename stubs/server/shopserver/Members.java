/*
 * Serves the account, SMS code, password, profile, balance, address and region actions from
 * in-memory JSON tables. Each handler registered through ShopServer.on reads request params, finds
 * or edits rows in tables such as members, tokens, sms_codes and addresses, and returns an answer
 * of status, message and data. Login, Author and Register bind the request token to a member id in
 * tokens, and later handlers find their member through s.member(r). Login and pay passwords are
 * stored as SHA-256 hex from sha. Register also writes a chat account through Chat.account.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Random;

import static shopserver.ShopServer.answer;

/**
 * Accounts (login, register, SMS codes, passwords, profile, balance and pay password), addresses and the
 * region picker. SMS codes are not sent anywhere: they are kept in the sms_codes table
 * {mobile, type, code, time, verified}. Order states counted by MyPage: "0" unpaid, "1" unshipped,
 * "2" shipped, "3" not yet commented, "4" refund.
 */
class Members {
    private static final long CODE_LIFE = 10 * 60 * 1000;
    private static final String H5 = "https://m.shop.example/AppOrder/";
    private static final String[] ORDER_KEYS = {"pay", "ship", "receive", "comment", "over"};
    private static final Random RANDOM = new Random();

    static void register(ShopServer s) {
        s.on("Login", r -> {
            JsonObject m = byLogin(s, r.param("username"));
            if (m == null || !str(m, "password").equals(sha(r.param("password")))) {
                return answer(-400, "用户名或密码错误", null);
            }
            return logged(s, r, m, 10, "登录成功");
        });
        s.on("Author", r -> {
            if (!r.has("mobile")) {
                JsonObject link = s.find("authors", "openId", r.param("openId"));
                return link == null || !r.has("openId") ? answer(202, "请绑定手机号", null)
                        : logged(s, r, s.find("members", "id", str(link, "member_id")), 200, "登录成功");
            }
            if (!useCode(s, r.param("mobile"), "3", r.param("mobilecode"))) {
                return answer(-400, "验证码错误", null);
            }
            JsonObject m = s.find("members", "mobile", r.param("mobile"));
            if (m == null) {
                JsonObject info = new JsonParser().parse(r.param("info")).getAsJsonArray().get(0).getAsJsonObject();
                String name = str(info, "name");
                m = newMember(s, name.isEmpty() || s.find("members", "name", name) != null ? r.param("mobile") : name,
                        r.param("mobile"), "");
                m.addProperty("head_images", str(info, "headImage"));
            }
            JsonObject link = new JsonObject();
            link.addProperty("openId", r.param("openId"));
            link.addProperty("member_id", str(m, "id"));
            s.table("authors").add(link);
            return logged(s, r, m, 200, "绑定成功");
        });
        s.on("Register", r -> {
            if (s.find("members", "name", r.param("name")) != null) {
                return answer(-400, "用户名已存在", null);
            }
            if (s.find("members", "mobile", r.param("mobile")) != null) {
                return answer(-400, "手机号已注册", null);
            }
            if (!useCode(s, r.param("mobile"), "1", r.param("mobilecode"))) {
                return answer(-400, "验证码错误", null);
            }
            JsonObject m = newMember(s, r.param("name"), r.param("mobile"), sha(r.param("password")));
            Chat.account(r.param("name"), r.param("password"));
            bind(s, r.param("token"), str(m, "id"));
            return answer(20, "注册成功", str(m, "id"));
        });
        s.on("LoginOut", r -> {
            remove(s.table("tokens"), "token", r.param("token"));
            return answer(200, "退出成功", null);
        });
        s.on("RegisterVerify", r -> {
            if (r.has("mobile")) {
                return s.find("members", "mobile", r.param("mobile")) == null ? answer(200, "该手机号未注册", null)
                        : answer(-400, "该手机号已注册", null);
            }
            if (r.has("mbl")) {
                JsonObject code = code(s, r.param("mbl"), null, r.param("mobilecode"));
                if (code == null) {
                    return answer(-400, "手机验证码不正确", null);
                }
                code.addProperty("verified", "1");
                return answer(200, "验证成功", null);
            }
            if (r.has("findbindemail")) {
                JsonObject m = s.find("members", "mobile", r.param("findbindemail"));
                JsonObject data = new JsonObject();
                data.addProperty("email", m == null || str(m, "email").isEmpty() ? null : str(m, "email"));
                return answer(data.get("email").isJsonNull() ? -400 : 200, data.get("email").isJsonNull() ? "该用户没有绑定邮箱" : "ok", data);
            }
            if (r.has("findbackemail")) {
                return s.find("members", "email", r.param("findbackemail")) == null ? answer(-400, "该邮箱尚未注册", null)
                        : answer(200, "ok", null);
            }
            JsonObject m = r.has("findbackname") ? s.find("members", "name", r.param("findbackname")) : null;
            if (m == null) {
                return answer(-400, "该用户尚未注册", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("mobile", str(m, "mobile").isEmpty() ? null : str(m, "mobile"));
            data.addProperty("email", str(m, "email"));
            return answer(200, "ok", data);
        });
        s.on("ShortMessage", r -> {
            String mobile = r.param("mobile"), type = r.param("type");
            if (!mobile.matches("1\\d{10}") || !type.matches("[123]")) {
                return answer(-400, "手机号码不正确", null);
            }
            boolean known = s.find("members", "mobile", mobile) != null;
            if (type.equals("1") && known || type.equals("2") && !known) {
                return answer(-400, known ? "手机号已注册" : "该手机号尚未注册", null);
            }
            JsonArray codes = s.table("sms_codes");
            for (Iterator<JsonElement> it = codes.iterator(); it.hasNext(); ) {
                JsonObject c = it.next().getAsJsonObject();
                if (str(c, "mobile").equals(mobile) && str(c, "type").equals(type)) {
                    it.remove();
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("mobile", mobile);
            c.addProperty("type", type);
            c.addProperty("code", String.valueOf(100000 + RANDOM.nextInt(900000)));
            c.addProperty("time", System.currentTimeMillis());
            c.addProperty("verified", "0");
            codes.add(c);
            // Printing to standard output is the only place the generated code appears here, so a
            // tester reads it from the server log.
            System.out.println("SMS to " + mobile + " (type " + type + "): " + str(c, "code"));
            return answer(130, "发送成功", null);
        });
        s.on("Password", r -> {
            JsonObject m = s.find("members", "mobile", r.param("mobile"));
            JsonObject code = null;
            for (JsonElement e : s.table("sms_codes")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "mobile").equals(r.param("mobile")) && str(c, "type").equals("2") && str(c, "verified").equals("1")
                        && fresh(c)) {
                    code = c;
                }
            }
            if (m == null || code == null || !r.has("newpassword")) {
                return answer(-400, m == null ? "该手机号尚未注册" : "请先验证手机号", null);
            }
            s.table("sms_codes").remove(code);
            m.addProperty("password", sha(r.param("newpassword")));
            return answer(200, "密码重置成功", null);
        });
        s.on("FindPasswordEmail", r -> {
            JsonObject m = s.find("members", "email", r.param("email"));
            if (m == null) {
                return answer(-400, "该邮箱尚未注册", null);
            }
            JsonObject mail = new JsonObject();
            mail.addProperty("email", r.param("email"));
            mail.addProperty("member_id", str(m, "id"));
            // No mail is sent: the reply says the mail went out, but only a row with a random hex
            // code and the time is stored in the mails table.
            mail.addProperty("code", Long.toHexString(RANDOM.nextLong()));
            mail.addProperty("time", System.currentTimeMillis());
            s.table("mails").add(mail);
            return answer(200, "邮件已发送", null);
        });
        s.on("CheckOldPwd", r -> check(s.member(r), "password", r.param("oldpassword"), "原密码错误"));
        s.on("ModifyLoginPwd", r -> change(s.member(r), "password", r.param("newpassword"), "修改成功"));
        s.on("CheckBalancePwd", r -> {
            JsonObject m = s.member(r);
            return m != null && str(m, "paypwd").isEmpty() ? answer(-400, "尚未设置支付密码", null)
                    : check(m, "paypwd", r.param("balancepwd"), "支付密码错误");
        });
        s.on("SetBalancePwd", r -> change(s.member(r), "paypwd", r.param("balancepwd"), "支付密码设置成功"));
        s.on("ModifyBalancePwd", r -> change(s.member(r), "paypwd", r.param("balancepwd"), "支付密码修改成功"));
        s.on("ModifyBoundMobile", r -> {
            JsonObject m = s.member(r), other = s.find("members", "mobile", r.param("newmobile"));
            if (m == null || !r.param("newmobile").matches("1\\d{10}") || other != null && other != m) {
                return answer(-400, m == null ? "请先登录" : "该手机号已绑定", null);
            }
            m.addProperty("mobile", r.param("newmobile"));
            return answer(200, "修改成功", null);
        });
        s.on("SafeAccount", r -> {
            JsonObject m = s.member(r);
            if (m == null) {
                return answer(-400, "请先登录", null);
            }
            JsonArray items = new JsonArray();
            items.add(item("title", "登录密码", "sub_title", "已设置"));
            items.add(item("title", "绑定手机", "sub_title", str(m, "mobile")));
            items.add(item("title", "支付密码", "sub_title", str(m, "paypwd").isEmpty() ? "未开启" : "已开启"));
            JsonObject data = new JsonObject();
            data.add("items", items);
            return answer(200, "ok", data);
        });
        s.on("UserInfo", r -> {
            JsonObject m = s.member(r);
            if (m == null) {
                return answer(-400, "请先登录", null);
            }
            JsonArray data = new JsonArray();
            data.add(item("name", str(m, "name"), "head_images", str(m, "head_images"), "level", str(m, "level")));
            return answer(200, "ok", data);
        });
        s.on("MyPage", r -> myPage(s, s.member(r)));
        s.on("Feedback", r -> {
            if (!r.has("questionDesc")) {
                return answer(-400, "提交失败", null);
            }
            JsonObject m = s.member(r);
            JsonObject f = item("member_id", m == null ? "" : str(m, "id"), "questionType", r.param("questionType"),
                    "questionDesc", r.param("questionDesc"));
            f.addProperty("time", System.currentTimeMillis());
            s.table("feedbacks").add(f);
            return answer(200, "提交成功", null);
        });
        s.on("MyBalance", r -> {
            JsonObject m = s.member(r);
            return m == null ? answer(-400, "请先登录", null) : answer(200, "ok", item("balance", str(m, "balance")));
        });
        s.on("RsaRecharge", r -> {
            JsonObject m = s.member(r);
            int money = r.param("money").matches("\\d{1,5}") ? Integer.parseInt(r.param("money")) : 0;
            if (m == null || money < 1 || money > 10000) {
                return answer(-400, m == null ? "请先登录" : "充值金额不正确", null);
            }
            // The returned payment string carries no signature, and no payment service is
            // contacted. The recharge row is stored with status "0" and is not changed anywhere in
            // this class.
            String code = "R" + System.currentTimeMillis() + (100 + RANDOM.nextInt(900));
            JsonObject rec = item("id", s.nextId("recharges"), "order_code", code, "member_id", str(m, "id"),
                    "money", String.valueOf(money * 100), "status", "0");
            s.table("recharges").add(rec);
            return answer(200, "ok", "out_trade_no=\"" + code + "\"&subject=\"余额充值\"&body=\"余额充值\"&total_fee=\""
                    + money + ".00\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"");
        });

        s.on("Address", r -> {
            JsonObject m = s.member(r);
            if (r.method.equals("POST")) {
                if (m == null || !r.has("username") || !r.has("mobile") || !r.has("area_id") || !r.has("address")) {
                    return answer(-400, "新建失败", null);
                }
                JsonObject a = item("id", s.nextId("addresses"), "member_id", str(m, "id"));
                s.table("addresses").add(a);
                fill(s, r, a);
                return answer(200, "新建成功", null);
            }
            JsonObject a = address(s, m, r.param(r.method.equals("PUT") ? "id" : "address_id"));
            if (a == null) {
                return answer(-400, "地址不存在", null);
            }
            if (r.method.equals("DELETE")) {
                s.table("addresses").remove(a);
                return answer(200, "删除成功", null);
            }
            fill(s, r, a);
            return answer(200, "修改成功", null);
        });
        s.on("GetAddressList", r -> {
            JsonObject m = s.member(r);
            JsonArray data = new JsonArray();
            for (JsonElement e : s.table("addresses")) {
                JsonObject a = e.getAsJsonObject();
                if (m != null && str(a, "member_id").equals(str(m, "id"))) {
                    JsonObject row = item("id", str(a, "id"), "username", str(a, "username"), "mobile", str(a, "mobile"),
                            "telephone", "", "area", area(s, str(a, "area_id")), "area_id", str(a, "area_id"),
                            "address", str(a, "address"), "default", str(a, "default"));
                    if (str(a, "default").equals("1")) {
                        JsonArray first = new JsonArray();
                        first.add(row);
                        first.addAll(data);
                        data = first;
                    } else {
                        data.add(row);
                    }
                }
            }
            return answer(m == null ? -400 : 200, m == null ? "请先登录" : "ok", data);
        });
        s.on("DefaultAddress", r -> {
            JsonObject a = address(s, s.member(r), r.param("address_id"));
            if (a == null) {
                return answer(-400, "修改失败", null);
            }
            makeDefault(s, a);
            return answer(200, "修改成功", null);
        });
        s.on("Country", r -> {
            JsonArray items = new JsonArray();
            for (JsonElement e : s.table("regions")) {
                JsonObject g = e.getAsJsonObject();
                if (str(g, "parent_id").equals(r.has("id") ? r.param("id") : "0")) {
                    items.add(item("id", str(g, "id"), "name", str(g, "name")));
                }
            }
            return items.size() == 0 ? answer(-400, "没有下一级", null) : answer(200, "ok", item("items", items));
        });
    }

    /** The login answer: data = member id, top-level username; the token is bound to the member. */
    private static JsonObject logged(ShopServer s, ShopServer.Request r, JsonObject m, int status, String msg) {
        bind(s, r.param("token"), str(m, "id"));
        JsonObject o = answer(status, msg, str(m, "id"));
        o.addProperty("username", str(m, "name"));
        return o;
    }

    private static void bind(ShopServer s, String token, String memberId) {
        if (!token.isEmpty()) {
            remove(s.table("tokens"), "token", token);
            s.table("tokens").add(item("token", token, "member_id", memberId));
        }
    }

    private static JsonObject byLogin(ShopServer s, String login) {
        if (login.isEmpty()) {
            return null;
        }
        JsonObject m = s.find("members", "name", login);
        m = m != null ? m : s.find("members", "mobile", login);
        return m != null ? m : s.find("members", "email", login);
    }

    private static JsonObject newMember(ShopServer s, String name, String mobile, String password) {
        JsonObject m = item("id", s.nextId("members"), "name", name, "mobile", mobile, "email", "", "password", password,
                "paypwd", "", "balance", "0", "head_images", "", "level", "1");
        s.table("members").add(m);
        return m;
    }

    /** The unexpired code row of this mobile (of this type, or any type when type is null) that matches. */
    private static JsonObject code(ShopServer s, String mobile, String type, String code) {
        for (JsonElement e : s.table("sms_codes")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "mobile").equals(mobile) && (type == null || str(c, "type").equals(type))
                    && !code.isEmpty() && str(c, "code").equals(code) && fresh(c)) {
                return c;
            }
        }
        return null;
    }

    /** Checks a code and uses it up. */
    private static boolean useCode(ShopServer s, String mobile, String type, String code) {
        JsonObject c = code(s, mobile, type, code);
        return c != null && s.table("sms_codes").remove(c);
    }

    private static boolean fresh(JsonObject code) {
        return System.currentTimeMillis() - code.get("time").getAsLong() < CODE_LIFE;
    }

    private static JsonObject check(JsonObject m, String field, String password, String wrong) {
        if (m == null) {
            return answer(-400, "请先登录", null);
        }
        return str(m, field).equals(sha(password)) ? answer(200, "验证成功", null) : answer(-400, wrong, null);
    }

    private static JsonObject change(JsonObject m, String field, String password, String done) {
        if (m == null || password.isEmpty()) {
            return answer(-400, m == null ? "请先登录" : "密码不能为空", null);
        }
        m.addProperty(field, sha(password));
        return answer(200, done, null);
    }

    /** Groups userinfo, order and my_capital, with the member's counts and the H5 list pages. */
    private static JsonObject myPage(ShopServer s, JsonObject m) {
        if (m == null) {
            return answer(-400, "请先登录", null);
        }
        String id = str(m, "id");
        JsonArray user = new JsonArray();
        user.add(item("img", str(m, "head_images"), "actionkey", "head", "url", ""));
        user.add(item("num", String.valueOf(count(s, "goods_collect", id)), "actionkey", "goodscollect", "url", H5 + "goodscollect.html"));
        user.add(item("num", String.valueOf(count(s, "shop_collect", id)), "actionkey", "shopcollect", "url", H5 + "shopcollect.html"));
        // The followed-brand count is always "0" here and is not read from any table.
        user.add(item("num", "0", "actionkey", "focusbrand", "url", H5 + "focusbrand.html"));
        user.add(item("level", str(m, "level"), "actionkey", "level", "url", ""));
        JsonArray order = new JsonArray();
        for (int i = 0; i < ORDER_KEYS.length; i++) {
            JsonObject it = item("actionkey", ORDER_KEYS[i], "url", H5 + "orderlist_" + i + ".html");
            int n = 0;
            for (JsonElement e : s.table("orders")) {
                JsonObject o = e.getAsJsonObject();
                n += str(o, "member_id").equals(id) && str(o, "status").equals(String.valueOf(i)) ? 1 : 0;
            }
            it.addProperty("number", n);
            order.add(it);
        }
        int coupons = 0;
        for (JsonElement e : s.table("member_coupons")) {
            JsonObject c = e.getAsJsonObject();
            coupons += str(c, "member_id").equals(id) && !str(c, "used").equals("1") ? 1 : 0;
        }
        JsonArray capital = new JsonArray();
        capital.add(item("num", str(m, "balance"), "actionkey", "balance", "url", H5 + "balance.html"));
        capital.add(item("num", String.valueOf(coupons), "actionkey", "coupons", "url", H5 + "coupons.html"));
        capital.add(item("num", String.valueOf(Orders.toInt(str(m, "lcoins"))), "actionkey", "coins", "url", H5 + "coins.html"));
        JsonArray data = new JsonArray();
        data.add(group("userinfo", "", user));
        data.add(group("order", H5 + "orderlist.html", order));
        data.add(group("my_capital", H5 + "capital.html", capital));
        return answer(200, "ok", data);
    }

    private static int count(ShopServer s, String table, String memberId) {
        int n = 0;
        for (JsonElement e : s.table(table)) {
            n += str(e.getAsJsonObject(), "member_id").equals(memberId) ? 1 : 0;
        }
        return n;
    }

    private static JsonObject group(String key, String url, JsonArray items) {
        JsonObject g = item("key", key, "url", url);
        g.add("items", items);
        return g;
    }

    /** The member's address with this id, or null. */
    private static JsonObject address(ShopServer s, JsonObject m, String id) {
        JsonObject a = s.find("addresses", "id", id);
        return m == null || a == null || !str(a, "member_id").equals(str(m, "id")) ? null : a;
    }

    private static void fill(ShopServer s, ShopServer.Request r, JsonObject a) {
        for (String k : new String[]{"username", "mobile", "area_id", "address", "id_number"}) {
            if (r.has(k)) {
                a.addProperty(k, r.param(k));
            }
        }
        a.addProperty("default", r.param("default").equals("1") ? "1" : "0");
        if (str(a, "default").equals("1")) {
            makeDefault(s, a);
        }
    }

    private static void makeDefault(ShopServer s, JsonObject a) {
        for (JsonElement e : s.table("addresses")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "member_id").equals(str(a, "member_id"))) {
                o.addProperty("default", o == a ? "1" : "0");
            }
        }
    }

    /** The names of the region chain ending at areaId, top level first. */
    private static String area(ShopServer s, String areaId) {
        StringBuilder text = new StringBuilder();
        for (JsonObject g = s.find("regions", "id", areaId); g != null; g = s.find("regions", "id", str(g, "parent_id"))) {
            text.insert(0, str(g, "name"));
        }
        return text.toString();
    }

    private static void remove(JsonArray table, String key, String value) {
        for (Iterator<JsonElement> it = table.iterator(); it.hasNext(); ) {
            if (str(it.next().getAsJsonObject(), key).equals(value)) {
                it.remove();
            }
        }
    }

    /** An object of string fields from key, value pairs (a JsonArray value is added as is). */
    private static JsonObject item(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) kv[i + 1]);
            } else {
                o.addProperty((String) kv[i], (String) kv[i + 1]);
            }
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static String sha(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
