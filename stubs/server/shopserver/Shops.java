package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static shopserver.Catalog.cents;
import static shopserver.Catalog.now;
import static shopserver.Catalog.itemsObject;
import static shopserver.Catalog.obj;
import static shopserver.Catalog.orNull;
import static shopserver.Catalog.rows;
import static shopserver.Catalog.str;
import static shopserver.ShopServer.answer;

/** The shop pages (profile, categories, stories, intro, licences), the coupons, and the goods and shop favourites. */
class Shops {
    /** The coupon tabs' discount brackets in cents: tab i holds discounts above BRACKETS[i-1] up to BRACKETS[i]. */
    static final int[] BRACKETS = {0, 500, 1000, 2000, Integer.MAX_VALUE};
    static final String[] TABS = {"全部", "5元", "10元", "20元", "50元"};

    static void register(ShopServer s) {
        s.on("myShop", r -> {
            JsonObject shop = s.find("shops", "id", r.param("shop_id"));
            if (shop == null) {
                return answer(-207, "店铺不存在或已关闭", null);
            }
            String id = str(shop, "id");
            JsonObject head = obj("key", "info", "img", str(shop, "banner"), "seller_login_name", str(shop, "seller_login_name"));
            head.add("shop", obj("shopname", str(shop, "shopname"), "img", str(shop, "img")));
            JsonArray nav = new JsonArray();
            String[][] links = {{"首页", "index"}, {"全部商品", "goods"}, {"店铺动态", "story"}, {"店铺商城", "mall"}};
            for (String[] l : links) {
                nav.add(obj("title", l[0], "url", "https://m.shop.example/Shop/" + l[1] + ".html?shop_id=" + id));
            }
            JsonArray active = new JsonArray();
            for (JsonElement img : shop.has("active") ? shop.getAsJsonArray("active") : new JsonArray()) {
                active.add(obj("img", img.getAsString()));
            }
            JsonArray coupons = new JsonArray();
            for (JsonObject c : liveCoupons(s)) {
                if (str(c, "shop_id").equals(id)) {
                    coupons.add(obj("coupons_id", str(c, "id"), "type", str(c, "type"),
                            "discount_price", str(c, "discount_price"), "full_price", str(c, "full_price")));
                }
            }
            JsonArray data = new JsonArray();
            data.add(head);
            data.add(Catalog.section("nav", nav));
            data.add(Catalog.section("active", orNull(active)));
            data.add(Catalog.section("coupons", orNull(coupons)));
            return answer(200, "ok", data);
        });
        s.on("shopStory", r -> {
            JsonArray items = new JsonArray();
            List<JsonObject> stories = rows(s, "stories");
            stories.sort(Catalog.by("create_at", false));
            for (JsonObject st : stories) {
                if (str(st, "shop_id").equals(r.param("shop_id"))) {
                    items.add(obj("title", str(st, "title"), "create_at", str(st, "create_at"), "hot", str(st, "hot"), "url", str(st, "url")));
                }
            }
            return answer(200, "ok", one(itemsObject(orNull(items))));
        });
        s.on("MyShopInfo", r -> {
            JsonObject shop = s.find("shops", "id", r.param("shop_id"));
            return shop == null ? answer(-400, "店铺不存在", null)
                    : answer(200, "ok", "https://m.shop.example/Shop/info.html?shop_id=" + str(shop, "id"));
        });
        s.on("MyQuali", r -> {
            JsonObject shop = s.find("shops", "id", r.param("shop_id"));
            JsonArray quali = shop != null && shop.has("quali") ? shop.getAsJsonArray("quali") : new JsonArray();
            return answer(200, "ok", one(itemsObject(orNull(quali))));
        });
        s.on("ShopClassify", r -> {
            JsonArray data = new JsonArray();
            for (JsonObject c : rows(s, "shop_classes")) {
                if (str(c, "shop_id").equals(r.param("shop_id")) && str(c, "parent_id").equals("0")) {
                    JsonArray child = new JsonArray();
                    for (JsonObject k : Catalog.children(s, "shop_classes", str(c, "id"))) {
                        child.add(obj("id", str(k, "id"), "classify_name", str(k, "classify_name")));
                    }
                    JsonObject top = obj("id", str(c, "id"), "classify_name", str(c, "classify_name"));
                    top.add("child", child);
                    data.add(top);
                }
            }
            return answer(200, "ok", orNull(data));
        });
        s.on("ShopCollect", r -> {
            // ShopActivity ticks its box for a followed shop and the tick follows again: that is no error.
            JsonObject m = s.member(r);
            if (m != null && !r.method.equals("DELETE") && collected(s, "shop_collect", "shop_id", str(m, "id"), r.param("shop_id"))) {
                return answer(200, "已关注", null);
            }
            return collect(s, r, "shop_collect", "shop_id", "shops", "关注");
        });
        s.on("IsShopCollect", r -> isCollected(s, r, "shop_collect", "shop_id", "关注"));
        s.on("Coupons", r -> {
            int tab = Math.max(0, Math.min(4, Integer.parseInt("0" + r.param("price_id").replaceAll("\\D", ""))));
            JsonObject m = s.member(r);
            List<JsonObject> chosen = new ArrayList<>();
            for (JsonObject c : liveCoupons(s)) {
                int d = cents(c, "discount_price");
                if (tab == 0 || d > BRACKETS[tab - 1] && d <= BRACKETS[tab]) {
                    chosen.add(c);
                }
            }
            JsonArray items = new JsonArray();
            for (JsonObject c : Catalog.page(chosen, r.param("page"), Catalog.PAGE)) {
                JsonObject shop = s.find("shops", "id", str(c, "shop_id"));
                JsonObject i = obj("id", str(c, "id"), "shop_id", str(c, "shop_id"), "coupons_title", str(c, "title"),
                        "title", str(shop, "shopname"), "img", str(shop, "img"), "full_price", str(c, "full_price"),
                        "discount_price", str(c, "discount_price"), "start_time", str(c, "start_time"), "end_time", str(c, "end_time"));
                i.addProperty("take", taken(s, m, c) ? 1 : 0);
                items.add(i);
            }
            if (items.size() == 0) {
                return answer(-400, "没有更多了", null);
            }
            JsonArray tabs = new JsonArray();
            for (String t : TABS) {
                tabs.add(obj("title", t));
            }
            JsonArray data = new JsonArray();
            data.add(itemsObject(tabs));
            data.add(itemsObject(items));
            return answer(200, "ok", data);
        });
        s.on("CouponsDetail", r -> {
            JsonObject c = s.find("coupons", "id", r.param("cid"));
            if (c == null) {
                return answer(-400, "优惠券不存在", null);
            }
            JsonObject shop = s.find("shops", "id", str(c, "shop_id"));
            JsonObject data = obj("shopID", str(c, "shop_id"), "shop_name", str(shop, "shopname"), "img", str(shop, "img"),
                    "discount_price", str(c, "discount_price"), "full_price", str(c, "full_price"),
                    "start_time", str(c, "start_time"), "end_time", str(c, "end_time"),
                    "number_rec", str(c, "number_rec"), "number", str(c, "number"));
            data.addProperty("take", taken(s, s.member(r), c) ? 1 : 0);
            data.add("discription", c.has("discription") ? c.get("discription") : new JsonArray());
            return answer(200, "ok", data);
        });
        s.on("CouponsTake", r -> {
            JsonObject m = s.member(r);
            JsonObject c = s.find("coupons", "id", r.param("cid"));
            if (m == null) {
                return answer(-400, "请先登录", null);
            }
            if (c == null || str(c, "end_time").compareTo(Catalog.now()) < 0) {
                return answer(-400, "优惠券已失效", null);
            }
            if (taken(s, m, c)) {
                return answer(-400, "您已领取过该优惠券", null);
            }
            if (cents(c, "number_rec") >= cents(c, "number")) {
                return answer(-400, "优惠券已领完", null);
            }
            c.addProperty("number_rec", String.valueOf(cents(c, "number_rec") + 1));
            JsonObject mine = obj("id", s.nextId("member_coupons"), "member_id", str(m, "id"), "coupon_id", str(c, "id"), "used", "0");
            s.table("member_coupons").add(mine);
            return answer(200, "领取成功", null);
        });
    }

    /** POST adds the favourite (-403 when it is there), _method=delete removes every id of the JSON array. */
    static JsonObject collect(ShopServer s, ShopServer.Request r, String table, String key, String target, String verb) {
        JsonObject m = s.member(r);
        if (m == null) {
            return answer(-400, "请先登录", null);
        }
        String member = str(m, "id");
        JsonArray rows = s.table(table);
        if (r.method.equals("DELETE")) {
            String v = r.param(key);
            JsonArray ids = v.startsWith("[") ? new JsonParser().parse(v).getAsJsonArray() : new JsonArray();
            if (!v.startsWith("[")) {
                ids.add(v);
            }
            Set<String> gone = new HashSet<>();
            for (JsonElement id : ids) {
                gone.add(id.getAsString());
            }
            for (int i = rows.size() - 1; i >= 0; i--) {
                JsonObject row = rows.get(i).getAsJsonObject();
                if (str(row, "member_id").equals(member) && gone.contains(str(row, key))) {
                    rows.remove(i);
                }
            }
            return answer(200, "取消" + verb + "成功", null);
        }
        if (s.find(target, "id", r.param(key)) == null) {
            return answer(-400, "不存在", null);
        }
        if (collected(s, table, key, member, r.param(key))) {
            return answer(-403, "已" + verb, null);
        }
        JsonObject row = obj("member_id", member, key, r.param(key), "created_at", now());
        rows.add(row);
        return answer(200, verb + "成功", null);
    }

    /** -400 when the member has the favourite, else 200. */
    static JsonObject isCollected(ShopServer s, ShopServer.Request r, String table, String key, String verb) {
        JsonObject m = s.member(r);
        return m != null && collected(s, table, key, str(m, "id"), r.param(key)) ? answer(-400, "已" + verb, null) : answer(200, "未" + verb, null);
    }

    static boolean collected(ShopServer s, String table, String key, String member, String id) {
        for (JsonObject row : rows(s, table)) {
            if (str(row, "member_id").equals(member) && str(row, key).equals(id)) {
                return true;
            }
        }
        return false;
    }

    static List<JsonObject> liveCoupons(ShopServer s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows(s, "coupons")) {
            if (str(c, "end_time").compareTo(now()) >= 0) {
                out.add(c);
            }
        }
        return out;
    }

    static boolean taken(ShopServer s, JsonObject member, JsonObject coupon) {
        for (JsonObject mc : rows(s, "member_coupons")) {
            if (member != null && str(mc, "member_id").equals(str(member, "id")) && str(mc, "coupon_id").equals(str(coupon, "id"))) {
                return true;
            }
        }
        return false;
    }

    static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }
}
