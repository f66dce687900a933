/*
 * Serves a shop's cart, checkout preview, orders and payment as handlers that register() attaches
 * to a ShopServer, all working on its shared JSON tables (cart, goods, specs, coupons,
 * member_coupons, addresses, orders, members). checkout() turns the request's select_id cart rows
 * into per-shop lines and cent sums, and ConfirmOrder, ConfirmGoodsList, OrderCoupons and
 * placeOrder all start from it. placeOrder lowers stock, removes the ordered cart rows, marks the
 * chosen coupons used and takes L coins from the member. DeleteOrder puts back the stock, coupons
 * and coins, but only while the order is unpaid. Rsa, WXunifiedorder, Upmp and Balance only act on
 * orders whose status is still "0".
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static shopserver.ShopServer.answer;

/**
 * The cart, the checkout preview, orders and their payment. Order status: "0" unpaid, "1" paid, "-1" cancelled.
 * Money is integer cents, except where the callers read yuan (cart prices, ConfirmGoodsList, OrderCoupons).
 */
class Orders {
    static final String WX_APP_ID = "YOUR_WECHAT_APP_ID", WX_MCH_ID = "YOUR_WECHAT_MCH_ID", WX_KEY = "YOUR_WECHAT_API_KEY";
    static final String ALI_PARTNER = "YOUR_ALIPAY_PARTNER";
    private static KeyPair aliKey;

    /** One selected cart line with its goods, SKU, unit price (cents) and stock. */
    static class Line {
        JsonObject cart, goods, spec;
        int price, stock, number;
        String shopId;
    }

    /** A checkout: the selected lines by shop, sums in cents, or the error answer. */
    static class Checkout {
        JsonObject error;
        Map<String, List<Line>> shops = new LinkedHashMap<>();
        Map<String, Integer> subtotal = new LinkedHashMap<>(), freight = new LinkedHashMap<>();
        int goods, fare, count;
    }

    static void register(ShopServer s) {
        s.on("ShopCart", r -> {
            JsonObject m = s.member(r);
            if (m == null) {
                return answer(-400, "请先登录", null);
            }
            String mid = m.get("id").getAsString();
            switch (r.method) {
                case "GET": {
                    Map<String, JsonObject> groups = new LinkedHashMap<>();
                    for (JsonObject row : cartOf(s, mid)) {
                        Line l = line(s, row);
                        if (l.goods == null) {
                            continue;
                        }
                        JsonObject group = groups.computeIfAbsent(l.shopId, id -> shopGroup(s, mid, id));
                        JsonObject it = new JsonObject();
                        it.addProperty("id", str(row, "id"));
                        it.addProperty("goods_id", str(row, "goods_id"));
                        it.addProperty("title", str(l.goods, "short_name"));
                        it.addProperty("price", yuan(l.price));
                        it.addProperty("number", String.valueOf(l.number));
                        it.addProperty("sub_stock", l.stock);
                        it.add("sub_items", specVals(l.spec));
                        it.addProperty("img", img(l));
                        it.addProperty("checkgoods", onSale(l.goods) ? 0 : 1);
                        group.getAsJsonArray("list").add(it);
                    }
                    JsonObject data = new JsonObject();
                    data.addProperty("goodsnum", cartOf(s, mid).size());
                    JsonArray list = new JsonArray();
                    groups.values().forEach(list::add);
                    data.add("list", list);
                    return answer(200, "ok", data);
                }
                case "PUT": {
                    JsonObject row = null;
                    for (JsonObject c : cartOf(s, mid)) {
                        if (r.has("id") ? str(c, "id").equals(r.param("id")) : str(c, "goods_id").equals(r.param("goods_id"))) {
                            row = c;
                        }
                    }
                    if (row == null) {
                        return answer(-400, "购物车商品不存在", null);
                    }
                    row.addProperty("number", String.valueOf(Math.max(1, Math.min(toInt(r.param("number")), line(s, row).stock))));
                    return answer(200, "修改成功", null);
                }
                case "DELETE": {
                    List<String> ids = ids(r.param("select_id"));
                    for (Iterator<JsonElement> it = s.table("cart").iterator(); it.hasNext(); ) {
                        JsonObject c = it.next().getAsJsonObject();
                        if (str(c, "member_id").equals(mid) && ids.contains(str(c, "id"))) {
                            it.remove();
                        }
                    }
                    return answer(200, "删除成功", null);
                }
                default:
                    return addToCart(s, r, mid);
            }
        });
        s.on("ConfirmOrder", r -> {
            JsonObject m = s.member(r);
            Checkout c = checkout(s, m, r);
            if (c.error != null) {
                return c.error;
            }
            JsonArray data = new JsonArray();
            JsonObject addr = address(s, m, r.param("address_id"));
            data.add(section("userInfo", null, addr == null ? null : single(addr)));
            JsonArray imgs = new JsonArray();
            forLines(c, l -> {
                JsonObject i = new JsonObject();
                i.addProperty("id", str(l.cart, "id"));
                i.addProperty("img", img(l));
                imgs.add(i);
            });
            JsonObject goods = section("goods", null, imgs);
            goods.addProperty("total", String.valueOf(c.count));
            data.add(goods);
            data.add(section("invoice", "不开发票", null));
            JsonArray coupons = usableCoupons(s, m, c);
            data.add(section("coupons", null, coupons.size() == 0 ? JsonNull.INSTANCE : coupons));
            data.add(section("amount", String.valueOf(c.goods), null));
            data.add(section("freight", String.valueOf(c.fare), null));
            data.add(section("total", String.valueOf(c.goods + c.fare), null));
            return answer(200, "ok", data);
        });
        s.on("ConfirmGoodsList", r -> {
            Checkout c = checkout(s, s.member(r), r);
            if (c.error != null) {
                return c.error;
            }
            JsonArray data = new JsonArray();
            for (Map.Entry<String, List<Line>> e : c.shops.entrySet()) {
                JsonObject shop = new JsonObject();
                shop.addProperty("name", shopName(s, e.getKey()));
                shop.addProperty("shopFreight", String.valueOf(c.freight.get(e.getKey())));
                JsonArray list = new JsonArray();
                for (Line l : e.getValue()) {
                    JsonObject it = new JsonObject();
                    it.addProperty("title", str(l.goods, "short_name"));
                    it.add("sub_items", specVals(l.spec));
                    it.addProperty("number", String.valueOf(l.number));
                    it.addProperty("shop_price", yuan(l.price));
                    it.addProperty("freight", yuan(toInt(str(l.goods, "freight"))));
                    it.addProperty("img", img(l));
                    list.add(it);
                }
                shop.add("list", list);
                data.add(shop);
            }
            return answer(200, "ok", data);
        });
        s.on("OrderCoupons", r -> {
            JsonObject m = s.member(r);
            Checkout c = checkout(s, m, r);
            if (c.error != null) {
                return c.error;
            }
            JsonArray usable = usableCoupons(s, m, c), items = new JsonArray();
            for (String shopId : c.shops.keySet()) {
                JsonObject shop = new JsonObject(), row = s.find("shops", "id", shopId);
                shop.addProperty("name", shopName(s, shopId));
                shop.addProperty("img", row == null ? "" : str(row, "img"));
                JsonArray coupons = new JsonArray();
                for (JsonElement e : usable) {
                    JsonObject cp = e.getAsJsonObject();
                    if (str(cp, "shop_id").equals(shopId)) {
                        JsonObject y = cp.deepCopy();
                        y.addProperty("full_price", plainYuan(toInt(str(cp, "full_price"))));
                        y.addProperty("discount_price", plainYuan(toInt(str(cp, "discount_price"))));
                        coupons.add(y);
                    }
                }
                shop.add("coupons", coupons);
                items.add(shop);
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            return answer(200, "ok", data);
        });
        s.on("OrderLCoins", r -> {
            JsonObject m = s.member(r);
            if (m == null) {
                return answer(-400, "请先登录", null);
            }
            int coins = toInt(str(m, "lcoins"));
            JsonObject item = new JsonObject(), data = new JsonObject();
            item.addProperty("num", String.valueOf(coins));
            item.addProperty("convert", coins / 100.0);
            data.add("items", single(item));
            return answer(200, "ok", data);
        });
        s.on("Order", r -> r.method.equals("GET") ? orderDetail(s, r) : placeOrder(s, r));
        s.on("DeleteOrder", r -> {
            JsonObject o = ownOrder(s, s.member(r), r.param("order_id"));
            if (o == null || !str(o, "status").equals("0")) {
                return answer(-400, o == null ? "订单不存在" : "订单不能取消", null);
            }
            for (JsonElement e : o.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                addStock(s, str(g, "goods_id"), str(g, "sub_id"), toInt(str(g, "num")));
            }
            for (JsonElement e : o.getAsJsonArray("coupons")) {
                JsonObject mc = memberCoupon(s, str(o, "member_id"), e.getAsString());
                if (mc != null) {
                    mc.addProperty("used", "0");
                }
            }
            JsonObject m = s.find("members", "id", str(o, "member_id"));
            if (toInt(str(o, "lcoins")) > 0) {
                m.addProperty("lcoins", String.valueOf(toInt(str(m, "lcoins")) + toInt(str(o, "lcoins")) * 100));
            }
            o.addProperty("status", "-1");
            return answer(200, "订单已取消", null);
        });
        s.on("Rsa", r -> {
            JsonObject o = unpaid(s, r.param("order_id"));
            if (o == null) {
                return answer(-400, "订单不存在或已支付", null);
            }
            String info = "partner=\"" + ALI_PARTNER + "\"&seller_id=\"" + ALI_PARTNER + "\"&out_trade_no=\"" + str(o, "order_code")
                    + "\"&subject=\"" + subject(o) + "\"&body=\"" + subject(o) + "\"&total_fee=\"" + yuan(toInt(str(o, "amount")))
                    + "\"&notify_url=\"" + s.url() + "/V2/AliNotify/rest\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
                    + "&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
            return answer(200, "ok", info + "&sign=\"" + rsaSign(info) + "\"&sign_type=\"RSA\"");
        });
        s.on("WXunifiedorder", r -> {
            JsonObject o = unpaid(s, r.param("out_trade_no"));
            if (o == null) {
                return answer(-400, "订单不存在或已支付", null);
            }
            if (!o.has("prepay_id")) {
                // No request goes to WeChat Pay in this stub: the prepay id is made locally from
                // the current time and the order code and kept on the order. WeChat Pay's unified
                // order service issues prepay_id itself, so an app cannot take this id to WeChat
                // to pay.
                o.addProperty("prepay_id", "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + str(o, "order_code"));
            }
            Map<String, String> p = new TreeMap<>();
            p.put("appid", WX_APP_ID);
            p.put("partnerid", WX_MCH_ID);
            p.put("prepayid", str(o, "prepay_id"));
            p.put("noncestr", md5(str(o, "order_code") + System.nanoTime()).substring(0, 16));
            p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            p.put("package", "Sign=WXPay");
            StringBuilder sb = new StringBuilder();
            p.forEach((k, v) -> sb.append(k).append('=').append(v).append('&'));
            JsonObject data = new JsonObject();
            data.addProperty("appId", WX_APP_ID);
            data.addProperty("partnerId", WX_MCH_ID);
            data.addProperty("prepayId", p.get("prepayid"));
            data.addProperty("nonceStr", p.get("noncestr"));
            data.addProperty("timeStamp", p.get("timestamp"));
            data.addProperty("package", p.get("package"));
            data.addProperty("sign", md5(sb + "key=" + WX_KEY).toUpperCase());
            return answer(200, "ok", data);
        });
        s.on("Upmp", r -> {
            JsonObject o = unpaid(s, r.param("orderId"));
            if (o == null) {
                return answer(-400, "订单不存在或已支付", null);
            }
            o.addProperty("tn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + str(o, "order_code").substring(11));
            return answer(200, "ok", str(o, "tn"));
        });
        s.on("Balance", r -> {
            JsonObject m = s.member(r), o = ownOrder(s, m, r.param("order_code"));
            if (o == null || !str(o, "status").equals("0")) {
                return answer(-400, o == null ? "订单不存在" : "订单已支付或已取消", null);
            }
            int balance = toInt(str(m, "balance")), amount = toInt(str(o, "amount"));
            if (balance < amount) {
                return answer(-400, "余额不足", null);
            }
            m.addProperty("balance", String.valueOf(balance - amount));
            o.addProperty("status", "1");
            o.addProperty("payment", "balance");
            o.addProperty("paid_at", now());
            return answer(200, "支付成功", null);
        });
    }

    /** POST without _method: add to the cart (merging the same SKU), or with now=1 the one buy-now line. */
    private static JsonObject addToCart(ShopServer s, ShopServer.Request r, String mid) {
        JsonObject g = s.find("goods", "id", r.param("goods_id")), sp = spec(s, r.param("goods_id"), r.param("spec"));
        if (g == null || !onSale(g)) {
            return answer(-400, g == null ? "商品不存在" : "商品已下架", null);
        }
        if (sp == null) {
            return answer(-400, "请选择商品规格", null);
        }
        boolean now = r.param("now").equals("1");
        JsonObject row = null;
        for (JsonElement e : s.table("cart")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "member_id").equals(mid) && str(c, "now").equals(now ? "1" : "0")
                    && (now || str(c, "goods_id").equals(r.param("goods_id")) && str(c, "sub_id").equals(r.param("spec")))) {
                row = c;
            }
        }
        int number = Math.max(1, toInt(r.param("num"))) + (row == null || now ? 0 : toInt(str(row, "number")));
        if (number > stock(g, sp)) {
            return answer(-400, "库存不足", null);
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("id", s.nextId("cart"));
            row.addProperty("member_id", mid);
            row.addProperty("now", now ? "1" : "0");
            s.table("cart").add(row);
        }
        row.addProperty("goods_id", r.param("goods_id"));
        row.addProperty("sub_id", r.param("spec"));
        row.addProperty("number", String.valueOf(number));
        JsonObject data = new JsonObject();
        data.addProperty("cart_id", str(row, "id"));
        data.addProperty("member_cat_sum", cartOf(s, mid).size());
        return answer(200, "加入购物车成功", data);
    }

    private static JsonObject placeOrder(ShopServer s, ShopServer.Request r) {
        JsonObject m = s.member(r);
        Checkout c = checkout(s, m, r);
        if (c.error != null) {
            return c.error;
        }
        String mid = m.get("id").getAsString();
        JsonObject addr = address(s, m, r.param("address_id"));
        if (addr == null) {
            return answer(-400, "请选择收货地址", null);
        }
        JsonArray usable = usableCoupons(s, m, c), used = new JsonArray();
        List<String> shopsDone = new ArrayList<>();
        int discount = 0;
        for (String id : r.has("coupons") ? ids(r.param("coupons")) : new ArrayList<String>()) {
            JsonObject cp = null;
            for (JsonElement e : usable) {
                cp = str(e.getAsJsonObject(), "id").equals(id) ? e.getAsJsonObject() : cp;
            }
            if (cp == null || shopsDone.contains(str(cp, "shop_id"))) {
                return answer(-400, "优惠券不可用", null);
            }
            shopsDone.add(str(cp, "shop_id"));
            discount += toInt(str(cp, "discount_price"));
            used.add(id);
        }
        int lcoins = toInt(r.param("Lcoins"));
        if (lcoins * 100 > toInt(str(m, "lcoins"))) {
            return answer(-400, "L币不足", null);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", s.nextId("orders"));
        o.addProperty("order_code", new SimpleDateFormat("yyMMddHHmmssSSS").format(new Date()) + String.format("%03d", toInt(str(o, "id")) % 1000));
        o.addProperty("member_id", mid);
        o.addProperty("status", "0");
        JsonArray goods = new JsonArray();
        forLines(c, l -> {
            JsonObject g = new JsonObject();
            g.addProperty("goods_id", str(l.cart, "goods_id"));
            g.addProperty("sub_id", str(l.cart, "sub_id"));
            g.addProperty("shop_id", l.shopId);
            g.addProperty("short_name", str(l.goods, "short_name"));
            g.addProperty("num", String.valueOf(l.number));
            g.addProperty("price", String.valueOf(l.price));
            g.addProperty("img", img(l));
            g.add("spec", specVals(l.spec));
            goods.add(g);
            addStock(s, str(l.cart, "goods_id"), str(l.cart, "sub_id"), -l.number);
            s.table("cart").remove(l.cart);
        });
        o.add("goods", goods);
        JsonObject a = new JsonObject();
        a.addProperty("id", str(addr, "id"));
        a.addProperty("name", str(addr, "username"));
        a.addProperty("phone", str(addr, "mobile").isEmpty() ? str(addr, "telephone") : str(addr, "mobile"));
        a.addProperty("address", str(addr, "area") + str(addr, "address"));
        o.add("address", a);
        o.addProperty("goods_amount", String.valueOf(c.goods));
        o.addProperty("freight", String.valueOf(c.fare));
        o.addProperty("discount", String.valueOf(discount + lcoins * 100));
        o.addProperty("amount", String.valueOf(Math.max(0, c.goods + c.fare - discount - lcoins * 100)));
        o.add("coupons", used);
        o.addProperty("lcoins", String.valueOf(lcoins));
        o.addProperty("invoice", r.param("invoice").equals("1") ? "1" : "0");
        o.addProperty("payment", r.param("payment"));
        o.addProperty("shipping", r.param("shipping"));
        o.addProperty("created_at", now());
        for (JsonElement e : used) {
            memberCoupon(s, mid, e.getAsString()).addProperty("used", "1");
        }
        if (lcoins > 0) {
            m.addProperty("lcoins", String.valueOf(toInt(str(m, "lcoins")) - lcoins * 100));
        }
        s.table("orders").add(o);
        return answer(200, "下单成功", str(o, "order_code"));
    }

    private static JsonObject orderDetail(ShopServer s, ShopServer.Request r) {
        JsonObject o = ownOrder(s, s.member(r), r.param("order_id"));
        if (o == null) {
            return answer(-400, "订单不存在", null);
        }
        JsonArray data = new JsonArray();
        JsonObject head = section("order", str(o, "status").equals("1") ? "已支付" : str(o, "status").equals("0") ? "待支付" : "已取消", null);
        head.addProperty("ordernumber", str(o, "order_code"));
        data.add(head);
        JsonObject addr = o.getAsJsonObject("address").deepCopy();
        addr.addProperty("channel", "address");
        data.add(addr);
        data.add(section("goods", null, o.getAsJsonArray("goods")));
        data.add(section("invoice", str(o, "invoice").equals("1") ? "明细" : "不开发票", null));
        data.add(section("amount", str(o, "goods_amount"), null));
        data.add(section("freight", str(o, "freight"), null));
        data.add(section("discount", str(o, "discount"), null));
        data.add(section("payable", str(o, "amount"), null));
        data.add(section("time", str(o, "created_at"), null));
        return answer(200, "ok", data);
    }

    /** The member's selected lines (select_id) checked and summed; error -400 / -204 / -203 as the callers show them. */
    private static Checkout checkout(ShopServer s, JsonObject m, ShopServer.Request r) {
        Checkout c = new Checkout();
        List<String> ids = m == null ? new ArrayList<>() : ids(r.param("select_id"));
        if (ids.isEmpty()) {
            c.error = answer(-400, m == null ? "请先登录" : "请选择商品", null);
        }
        for (String id : ids) {
            JsonObject row = s.find("cart", "id", id);
            Line l = row == null || !str(row, "member_id").equals(str(m, "id")) ? null : line(s, row);
            if (l == null || l.goods == null) {
                c.error = answer(-400, "购物车商品不存在", null);
            } else if (!onSale(l.goods)) {
                c.error = answer(-204, str(l.goods, "short_name") + " 已下架", null);
            } else if (l.spec == null || l.number > l.stock) {
                c.error = answer(-203, str(l.goods, "short_name") + " 库存不足", null);
            }
            if (c.error != null) {
                return c;
            }
            c.shops.computeIfAbsent(l.shopId, k -> new ArrayList<>()).add(l);
            c.subtotal.merge(l.shopId, l.price * l.number, Integer::sum);
            c.freight.merge(l.shopId, toInt(str(l.goods, "freight")), Math::max);
            c.goods += l.price * l.number;
            c.count += l.number;
        }
        for (int f : c.freight.values()) {
            c.fare += f;
        }
        return c;
    }

    /** The coupons the member has taken and not used that fit the checkout's shops (shop subtotal >= full_price, in date). */
    private static JsonArray usableCoupons(ShopServer s, JsonObject m, Checkout c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table("member_coupons")) {
            JsonObject mc = e.getAsJsonObject(), cp = s.find("coupons", "id", str(mc, "coupon_id"));
            if (str(mc, "member_id").equals(str(m, "id")) && !str(mc, "used").equals("1") && cp != null
                    && c.subtotal.containsKey(str(cp, "shop_id")) && inDate(cp)
                    && c.subtotal.get(str(cp, "shop_id")) >= toInt(str(cp, "full_price"))) {
                out.add(cp);
            }
        }
        return out;
    }

    private static JsonObject shopGroup(ShopServer s, String mid, String shopId) {
        JsonObject g = new JsonObject();
        g.addProperty("shop_id", shopId);
        g.addProperty("name", shopName(s, shopId));
        JsonArray coupons = new JsonArray();
        for (JsonElement e : s.table("coupons")) {
            JsonObject cp = e.getAsJsonObject();
            if (str(cp, "shop_id").equals(shopId) && inDate(cp)) {
                JsonObject c = new JsonObject();
                for (String k : new String[]{"id", "discount_price", "full_price", "type", "start_time", "end_time"}) {
                    c.addProperty(k, str(cp, k));
                }
                c.addProperty("take", memberCoupon(s, mid, str(cp, "id")) == null ? 0 : 1);
                coupons.add(c);
            }
        }
        g.add("coupons", coupons);
        g.add("list", new JsonArray());
        return g;
    }

    private static Line line(ShopServer s, JsonObject row) {
        Line l = new Line();
        l.cart = row;
        l.goods = s.find("goods", "id", str(row, "goods_id"));
        l.spec = spec(s, str(row, "goods_id"), str(row, "sub_id"));
        l.number = toInt(str(row, "number"));
        if (l.goods != null) {
            l.shopId = str(l.goods, "shop_id");
            l.price = toInt(l.spec != null && !str(l.spec, "price").isEmpty() ? str(l.spec, "price") : str(l.goods, "price"));
            l.stock = l.spec == null ? 0 : stock(l.goods, l.spec);
        }
        return l;
    }

    private static JsonObject spec(ShopServer s, String goodsId, String subId) {
        for (JsonElement e : s.table("specs")) {
            JsonObject sp = e.getAsJsonObject();
            if (str(sp, "goods_id").equals(goodsId) && str(sp, "sub_id").equals(subId)) {
                return sp;
            }
        }
        return null;
    }

    private static int stock(JsonObject goods, JsonObject spec) {
        return toInt(str(spec, "reserced").isEmpty() ? str(goods, "stock") : str(spec, "reserced"));
    }

    /** Changes the SKU's reserced and the goods' stock by delta, keeping each value's JSON type. */
    private static void addStock(ShopServer s, String goodsId, String subId, int delta) {
        JsonObject[] rows = {spec(s, goodsId, subId), s.find("goods", "id", goodsId)};
        String[] keys = {"reserced", "stock"};
        for (int i = 0; i < 2; i++) {
            if (rows[i] != null && rows[i].has(keys[i]) && !str(rows[i], keys[i]).isEmpty()) {
                int v = toInt(str(rows[i], keys[i])) + delta;
                if (rows[i].get(keys[i]).getAsJsonPrimitive().isNumber()) {
                    rows[i].addProperty(keys[i], v);
                } else {
                    rows[i].addProperty(keys[i], String.valueOf(v));
                }
            }
        }
    }

    private static boolean onSale(JsonObject goods) {
        return !str(goods, "goods_status").equals("-205");
    }

    private static JsonArray specVals(JsonObject spec) {
        JsonArray out = new JsonArray();
        for (int i = 1; spec != null && i <= 5; i++) {
            if (!str(spec, "spec" + i).isEmpty()) {
                JsonObject v = new JsonObject();
                v.addProperty("spec_val", str(spec, "spec" + i));
                out.add(v);
            }
        }
        return out;
    }

    private static String img(Line l) {
        return l.spec != null && !str(l.spec, "image").isEmpty() ? str(l.spec, "image") : str(l.goods, "img");
    }

    /** The member's cart lines, without the buy-now line. */
    private static List<JsonObject> cartOf(ShopServer s, String mid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("cart")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "member_id").equals(mid) && !str(c, "now").equals("1")) {
                out.add(c);
            }
        }
        return out;
    }

    /** The address the request names, else the member's default one; with the region names as area. */
    private static JsonObject address(ShopServer s, JsonObject m, String addressId) {
        for (JsonElement e : s.table("addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "member_id").equals(str(m, "id")) && (addressId.isEmpty() ? str(a, "default").equals("1") : str(a, "id").equals(addressId))) {
                a = a.deepCopy();
                if (!a.has("area")) {
                    String area = "";
                    for (JsonObject g = s.find("regions", "id", str(a, "area_id")); g != null; g = s.find("regions", "id", str(g, "parent_id"))) {
                        area = str(g, "name") + area;
                    }
                    a.addProperty("area", area);
                }
                return a;
            }
        }
        return null;
    }

    private static JsonObject ownOrder(ShopServer s, JsonObject m, String code) {
        JsonObject o = s.find("orders", "order_code", code);
        return m == null || o == null || !str(o, "member_id").equals(str(m, "id")) ? null : o;
    }

    private static JsonObject unpaid(ShopServer s, String code) {
        JsonObject o = s.find("orders", "order_code", code);
        return o == null || !str(o, "status").equals("0") ? null : o;
    }

    private static JsonObject memberCoupon(ShopServer s, String mid, String couponId) {
        for (JsonElement e : s.table("member_coupons")) {
            JsonObject mc = e.getAsJsonObject();
            if (str(mc, "member_id").equals(mid) && str(mc, "coupon_id").equals(couponId)) {
                return mc;
            }
        }
        return null;
    }

    private static boolean inDate(JsonObject coupon) {
        String now = now();
        return str(coupon, "start_time").compareTo(now) <= 0 && (str(coupon, "end_time").isEmpty() || str(coupon, "end_time").compareTo(now) >= 0);
    }

    private static String shopName(ShopServer s, String shopId) {
        JsonObject shop = s.find("shops", "id", shopId);
        return shop == null ? "" : str(shop, "shopname");
    }

    private static String subject(JsonObject order) {
        JsonArray goods = order.getAsJsonArray("goods");
        String first = str(goods.get(0).getAsJsonObject(), "short_name");
        return goods.size() > 1 ? first + "等" + goods.size() + "件商品" : first;
    }

    private static JsonObject section(String channel, String subtitle, JsonElement items) {
        JsonObject o = new JsonObject();
        o.addProperty("channel", channel);
        if (subtitle != null) {
            o.addProperty("subtitle", subtitle);
        }
        if (items != null) {
            o.add("items", items);
        }
        return o;
    }

    private static void forLines(Checkout c, java.util.function.Consumer<Line> f) {
        c.shops.values().forEach(ls -> ls.forEach(f));
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** A JSON array of ids, a comma list or one bare id. */
    static List<String> ids(String v) {
        List<String> out = new ArrayList<>();
        if (v.trim().startsWith("[")) {
            for (JsonElement e : new JsonParser().parse(v).getAsJsonArray()) {
                out.add(e.getAsString());
            }
        } else {
            for (String p : v.split(",")) {
                if (!p.trim().isEmpty()) {
                    out.add(p.trim());
                }
            }
        }
        return out;
    }

    static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    static int toInt(String v) {
        try {
            return new BigDecimal(v.trim()).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Cents as a yuan decimal with two places: 1250 -> "12.50". */
    static String yuan(int cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    /** Cents as yuan without trailing zeros: 10000 -> "100", 1250 -> "12.5". */
    static String plainYuan(int cents) {
        return BigDecimal.valueOf(cents, 2).stripTrailingZeros().toPlainString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs an Alipay order string with the server's RSA key (made on first use). */
    private static String rsaSign(String content) {
        // The signing key is a fresh 1024-bit RSA pair made in this process on first use and lost
        // on restart. Alipay checks signatures against the merchant's public key registered with
        // it, so it would not accept a signature from this key.
        try {
            if (aliKey == null) {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(1024);
                aliKey = g.generateKeyPair();
            }
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initSign(aliKey.getPrivate());
            sig.update(content.getBytes(StandardCharsets.UTF_8));
            return java.net.URLEncoder.encode(Base64.getEncoder().encodeToString(sig.sign()), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
