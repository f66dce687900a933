/*
 * Serves the catalog requests of the stub shop server: register binds each request name to a
 * handler that reads tables of the shared JSON store s.db, filters and orders their rows, and
 * shapes the result into the JSON the app expects, wrapped by answer. Rows are copied into lists
 * by rows, ordered with by, cut into pages with page, and built into objects with obj, section and
 * itemsObject. Numbers such as prices and stock are held as whole-number strings and read through
 * cents. Endpoints tell an empty page in different ways: code -400, data null, an items field of
 * null, or an empty items array. Only SearchSite changes the store, through remember, which
 * updates search_words and search_history.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static shopserver.ShopServer.answer;

/**
 * The browsable catalog: home and channel pages, recommendations, category trees, search and listings,
 * goods detail with specs and comments. The shop pages, coupons and favourites are in Shops.
 */
class Catalog {
    /**
     * Rows per page: PAGE for listings and comments, LIKE_PAGE for GuessLike, LaoCheap and
     * LaoStory.
     */
    static final int PAGE = 10;
    static final int LIKE_PAGE = 6;

    /**
     * Each s.on pairs a request name with a handler that takes the request and returns the whole
     * reply; the last step registers Shops too, so one call wires up both classes.
     */
    static void register(ShopServer s) {
        s.on("NewIndex", r -> layout(s, "NewIndex"));
        s.on("IndexPage", r -> layout(s, "IndexPage"));
        // Each name must be a key of the store's channels object, because layout reads that entry
        // and its sections directly.
        for (String channel : new String[]{"DirectDeail", "Franchise", "Single", "superMarket", "Baby", "EA", "Countryside", "National"}) {
            // The enhanced-for variable is a fresh final value each pass, so each handler keeps
            // its own channel name.
            s.on(channel, r -> layout(s, channel));
        }
        // Goods of the channel, best monthly sales first, six per page; channel_id "" or "0" or
        // "97" takes every goods.
        s.on("GuessLike", r -> {
            String channel = r.param("channel_id");
            List<JsonObject> goods = channelGoods(s, channel);
            goods.sort(by("sales_month", false));
            List<JsonObject> page = page(goods, r.param("page"), LIKE_PAGE);
            JsonObject data = new JsonObject();
            JsonObject ch = channel(s, channel);
            data.addProperty("img", ch == null ? "" : str(ch, "img"));
            // Past the last page the reply is -400 either way: with a channel_id the data is null,
            // without one it keeps img and sets items to null.
            if (page.isEmpty()) {
                if (r.has("channel_id")) {
                    return answer(-400, "没有更多了", null);
                }
                data.add("items", JsonNull.INSTANCE);
                return answer(-400, "没有更多了", data);
            }
            data.add("items", items(s, page, "goods"));
            return answer(200, "ok", data);
        });
        s.on("LaoCheap", r -> {
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : rows(s, "goods")) {
                // Only goods priced below market price take part; a missing market_price reads as
                // 0, which leaves the goods out unless its price is negative.
                if (cents(g, "price") < cents(g, "market_price")) {
                    goods.add(g);
                }
            }
            // Deepest discount first: price 500 of market 1000 gives 0.5 and comes before 800 of
            // 1000, which gives 0.8.
            goods.sort(Comparator.comparingDouble(g -> (double) cents(g, "price") / cents(g, "market_price")));
            return answer(200, "ok", itemsObject(orNull(items(s, page(goods, r.param("page"), LIKE_PAGE), "goods"))));
        });
        s.on("LaoStory", r -> {
            // Newest story first; a story whose shop is not found gets "" for the shop's image and
            // name.
            List<JsonObject> stories = rows(s, "stories");
            stories.sort(by("create_at", false));
            JsonArray items = new JsonArray();
            for (JsonObject st : page(stories, r.param("page"), LIKE_PAGE)) {
                JsonObject shop = s.find("shops", "id", str(st, "shop_id"));
                JsonObject item = new JsonObject();
                item.add("shop", obj("img", str(shop, "img"), "title", str(shop, "shopname"), "shop_id", str(st, "shop_id")));
                item.add("story", obj("img", str(st, "img"), "summary", str(st, "summary")));
                item.add("link", obj("name", str(st, "title"), "url", str(st, "url")));
                items.add(item);
            }
            return answer(200, "ok", itemsObject(orNull(items)));
        });
        s.on("SearchPage", r -> {
            List<JsonObject> words = rows(s, "search_words");
            // Most searched first; only the top ten become hot words.
            words.sort(Comparator.comparingInt((JsonObject w) -> w.get("count").getAsInt()).reversed());
            JsonArray hot = new JsonArray();
            for (JsonObject w : words.subList(0, Math.min(10, words.size()))) {
                hot.add(obj("keyword", str(w, "keyword")));
            }
            JsonArray hint = new JsonArray();
            // The search-box hint is the top hot word, or an empty keyword when nothing has been
            // searched yet.
            hint.add(hot.size() > 0 ? hot.get(0) : obj("keyword", ""));
            String who = searcher(s, r);
            JsonArray history = new JsonArray();
            List<JsonObject> mine = rows(s, "search_history");
            // Walks the history from its end, so the newest of this searcher's keywords come
            // first, up to ten; with no searcher the loop does not run.
            for (int i = mine.size() - 1; i >= 0 && !who.isEmpty() && history.size() < 10; i--) {
                if (str(mine.get(i), "searcher").equals(who)) {
                    history.add(obj("keyword", str(mine.get(i), "keyword")));
                }
            }
            JsonArray data = new JsonArray();
            data.add(itemsObject(hint));
            data.add(itemsObject(hot));
            data.add(itemsObject(orNull(history)));
            return answer(200, "ok", data);
        });
        s.on("GoodsList", r -> {
            // With cat_id, the goods of that category and every category below it; without it,
            // every goods.
            Set<String> classes = r.has("cat_id") ? subtree(s, "categories", r.param("cat_id")) : null;
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : rows(s, "goods")) {
                if (classes == null || classes.contains(str(g, "class_id"))) {
                    goods.add(g);
                }
            }
            return answer(200, "ok", listing(s, goods, r, 2));
        });
        s.on("SearchSite", r -> {
            // Counts the keyword before filtering; remember itself skips pages after the first.
            remember(s, r);
            List<JsonObject> goods = new ArrayList<>();
            // Channel first, then keyword; an empty keyword is contained in any text, so it keeps
            // every goods of the channel.
            for (JsonObject g : channelGoods(s, r.param("channel_id"))) {
                if (matches(s, g, r.param("keyword"))) {
                    goods.add(g);
                }
            }
            return answer(200, "ok", listing(s, goods, r, 0));
        });
        // An empty keyword matches every goods, so MyAllGoods lists the whole shop; its end is
        // items null, while SearchShop's is data null.
        s.on("MyAllGoods", r -> answer(200, "ok", listing(s, shopGoods(s, r.param("shop_id"), ""), r, 1)));
        s.on("SearchShop", r -> answer(200, "ok", listing(s, shopGoods(s, r.param("shop_id"), r.param("keyword")), r, 0)));
        s.on("ShopClassify2Goods", r -> {
            // Classes here come from the shop's own tree, and goods are matched by shop_class_id
            // rather than class_id.
            Set<String> classes = subtree(s, "shop_classes", r.param("id"));
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : rows(s, "goods")) {
                if (classes.contains(str(g, "shop_class_id"))) {
                    goods.add(g);
                }
            }
            return answer(200, "ok", listing(s, goods, r, 0));
        });
        // The two trees live in one categories table, told apart by its tree field; class_id ""
        // picks the first top class.
        s.on("GoodsClassfy", r -> classes(s, "goods", ""));
        s.on("GoodsSubClass", r -> classes(s, "goods", r.param("class_id")));
        s.on("SupMarketClassfy", r -> classes(s, "market", ""));
        s.on("SupMarketSubClassfy", r -> classes(s, "market", r.param("class_id")));
        s.on("GoodsItem", r -> goodsItem(s, r));
        // Unknown goods id gives -400; otherwise an info section and a detail section with the
        // goods' detail pictures, or an empty array.
        s.on("GoodsDetail", r -> {
            JsonObject g = s.find("goods", "id", r.param("goods_id"));
            if (g == null) {
                return answer(-400, "该商品已失效", null);
            }
            JsonArray data = new JsonArray();
            data.add(obj("key", "info", "short_name", str(g, "short_name")));
            JsonObject pictures = obj("key", "detail");
            pictures.add("items", g.has("detail_imgs") ? g.get("detail_imgs") : new JsonArray());
            data.add(pictures);
            return answer(200, "ok", data);
        });
        s.on("SelectSpec", r -> selectSpec(s, r));
        s.on("GoodsComment", r -> comments(s, r));
        s.on("GoodsCollect", r -> Shops.collect(s, r, "goods_collect", "goods_id", "goods", "收藏"));
        s.on("IsGoodsCollect", r -> Shops.isCollected(s, r, "goods_collect", "goods_id", "收藏"));
        Shops.register(s);
    }

    // ---- home and channel pages ----

    /** A page of sections {key, channel, items}: items given in the seed, or drawn from goods, shops, coupons, classes, stories. */
    static JsonObject layout(ShopServer s, String name) {
        // Goods are ordered once by monthly sales; every goods section then takes the next n of
        // them, wrapping round. With 8 goods and two sections of n 6, the first gets indexes 0 to
        // 5 and the second 6, 7, 0, 1, 2, 3.
        JsonObject ch = s.db.getAsJsonObject("channels").getAsJsonObject(name);
        List<JsonObject> goods = channelGoods(s, str(ch, "id"));
        goods.sort(by("sales_month", false));
        int offset = 0;
        JsonArray data = new JsonArray();
        for (JsonElement e : ch.getAsJsonArray("sections")) {
            JsonObject sec = e.getAsJsonObject();
            JsonObject out = obj("key", str(sec, "key"), "channel", str(sec, "channel"));
            // A section without n draws six items.
            int n = sec.has("n") ? sec.get("n").getAsInt() : 6;
            String src = str(sec, "src");
            List<JsonObject> from = new ArrayList<>();
            if (src.equals("goods")) {
                for (int i = 0; i < n && !goods.isEmpty(); i++) {
                    from.add(goods.get((offset + i) % goods.size()));
                }
                offset += n;
            } else if (src.equals("coupons")) {
                from = Shops.liveCoupons(s);
            } else if (src.equals("classes")) {
                // Channel 102 draws its classes from the market tree, every other channel from the
                // goods tree.
                from = leaves(s, str(ch, "id").equals("102") ? "market" : "goods");
            } else if (!src.isEmpty()) {
                from = rows(s, src);
            }
            // Items written in the seed win over drawn ones; drawn rows are cut to n.
            out.add("items", sec.has("items") ? sec.get("items") : items(s, from.subList(0, Math.min(n, from.size())), src));
            data.add(out);
        }
        return answer(200, "ok", data);
    }

    /** Content items in the union shape of Head_Mode and Factory_Mode items, by the kind of row. */
    static JsonArray items(ShopServer s, List<JsonObject> from, String kind) {
        JsonArray out = new JsonArray();
        for (JsonObject o : from) {
            String id = str(o, "id");
            JsonObject i;
            // link_type tells the app where a tap goes: 1 a goods, 2 a shop (coupons too link to
            // their shop), 3 a web page.
            if (kind.equals("goods")) {
                i = obj("id", id, "img", str(o, "img"), "short_name", str(o, "short_name"), "full_name", str(o, "full_name"),
                        "title", str(o, "short_name"), "description", str(o, "full_name"), "price", str(o, "price"),
                        "market_price", str(o, "market_price"), "sales_month", str(o, "sales_month"), "shop_id", str(o, "shop_id"),
                        "link_type", "1", "link", id, "actionkey", "goods", "value", id);
            } else if (kind.equals("shops")) {
                i = obj("id", id, "shop_id", id, "img", str(o, "img"), "short_name", str(o, "shopname"), "title", str(o, "shopname"),
                        "description", str(o, "description"), "link_type", "2", "link", id, "actionkey", "shop", "value", id);
            } else if (kind.equals("coupons")) {
                // A coupon shows its shop's picture and name as its own; a missing shop gives "".
                JsonObject shop = s.find("shops", "id", str(o, "shop_id"));
                i = obj("id", id, "coupons_id", id, "shop_id", str(o, "shop_id"), "img", str(shop, "img"), "title", str(shop, "shopname"),
                        "short_name", str(o, "title"), "description", str(o, "title"), "full_price", str(o, "full_price"),
                        "discount_price", str(o, "discount_price"), "start_time", str(o, "start_time"), "end_time", str(o, "end_time"),
                        "link_type", "2", "link", str(o, "shop_id"), "actionkey", "coupons", "value", id);
            } else if (kind.equals("classes")) {
                String name = str(o, "classify_name");
                i = obj("id", id, "img", str(o, "img"), "short_name", name, "title", name, "description", name,
                        "actionkey", "HSearchgoodsListVC", "value", name);
            } else {
                i = obj("id", id, "img", str(o, "img"), "short_name", str(o, "title"), "title", str(o, "title"),
                        "description", str(o, "summary"), "url", str(o, "url"), "link_type", "3", "link", str(o, "url"),
                        "actionkey", "wap_page", "value", str(o, "url"));
            }
            out.add(i);
        }
        return out;
    }

    static JsonObject channel(ShopServer s, String id) {
        // Channels are matched by their id field, not by their key; an empty id stands for the
        // home page, id 97. Null when none matches.
        for (java.util.Map.Entry<String, JsonElement> e : s.db.getAsJsonObject("channels").entrySet()) {
            if (str(e.getValue().getAsJsonObject(), "id").equals(id.isEmpty() ? "97" : id)) {
                return e.getValue().getAsJsonObject();
            }
        }
        return null;
    }

    /** The goods of a channel id; every goods for none, "0" and the home page (97). */
    static List<JsonObject> channelGoods(ShopServer s, String channel) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : rows(s, "goods")) {
            // Wrapping both sides in commas keeps partial ids apart: with channels "101,1020",
            // ",101,1020," does not contain ",102,", so channel 102 does not match.
            if (channel.isEmpty() || channel.equals("0") || channel.equals("97")
                    || ("," + str(g, "channels") + ",").contains("," + channel + ",")) {
                out.add(g);
            }
        }
        return out;
    }

    // ---- listings ----

    /**
     * Search_Detail_Mode data: [{items}] sorted by order (1 sales, 2 price, 3 newest, else id) and by, and paged.
     * An empty page, as each caller tells the end: 0 = data null, 1 = [{items:null}], 2 = [{items:[]}].
     */
    static JsonArray listing(ShopServer s, List<JsonObject> goods, ShopServer.Request r, int empty) {
        String order = r.param("order");
        boolean asc = r.param("by").equals("asc");
        // order 1 sorts by monthly sales, 2 by price, 3 by creation time; by=asc is ascending,
        // anything else descending.
        String key = order.equals("1") ? "sales_month" : order.equals("2") ? "price" : order.equals("3") ? "created_at" : "";
        if (key.isEmpty()) {
            // With no known order, ascending by id parsed as int, so every goods id must be an
            // integer string.
            goods.sort(Comparator.comparingInt(g -> Integer.parseInt(str(g, "id"))));
        } else {
            goods.sort(by(key, asc));
        }
        List<JsonObject> page = page(goods, r.param("page"), PAGE);
        // Mode 0 gives data null at once; modes 1 and 2 go on and build an empty list.
        if (page.isEmpty() && empty == 0) {
            return null;
        }
        JsonArray items = new JsonArray();
        for (JsonObject g : page) {
            // The shop name comes from the shops table; a missing shop gives "".
            JsonObject shop = s.find("shops", "id", str(g, "shop_id"));
            items.add(obj("id", str(g, "id"), "short_name", str(g, "short_name"), "full_name", str(g, "full_name"),
                    "img", str(g, "img"), "price", str(g, "price"),
                    "sales_month", str(g, "sales_month"), "sales_sum", str(g, "sales_sum"),
                    "shop_short_name", str(shop, "shopname"), "place", str(g, "place"), "freight", str(g, "freight")));
        }
        JsonArray data = new JsonArray();
        // Mode 1 turns an empty list into items null; mode 2 keeps the empty array.
        data.add(itemsObject(empty == 1 ? orNull(items) : items));
        return data;
    }

    static List<JsonObject> shopGoods(ShopServer s, String shopId, String keyword) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : rows(s, "goods")) {
            // Only the shop's own goods; the keyword test is the same as SearchSite's.
            if (str(g, "shop_id").equals(shopId) && matches(s, g, keyword)) {
                out.add(g);
            }
        }
        return out;
    }

    /** Whether the keyword is in the goods' names or tags, or in the name of its category or a parent of it. */
    static boolean matches(ShopServer s, JsonObject g, String keyword) {
        // Case-insensitive, so "Milk" finds "milk"; an empty keyword matches any goods.
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        StringBuilder text = new StringBuilder(str(g, "short_name") + " " + str(g, "full_name") + " " + str(g, "tags"));
        // Climbs from the goods' category through parent_id until a lookup finds nothing, for
        // example parent "0"; parent chains must end, or the loop does not.
        for (JsonObject c = s.find("categories", "id", str(g, "class_id")); c != null; c = s.find("categories", "id", str(c, "parent_id"))) {
            text.append(' ').append(str(c, "classify_name"));
        }
        return text.toString().toLowerCase(Locale.ROOT).contains(k);
    }

    /** Counts a searched keyword and adds it to the searcher's history (first page only). */
    static void remember(ShopServer s, ShopServer.Request r) {
        String k = r.param("keyword").trim();
        // Only page 1 counts: digits of the page are kept and "0" is put in front, so "" gives 0
        // and is counted, while "2" gives 2 and is skipped.
        if (k.isEmpty() || Integer.parseInt("0" + r.param("page").replaceAll("\\D", "")) > 1) {
            return;
        }
        JsonObject w = s.find("search_words", "keyword", k);
        if (w == null) {
            // A new word starts at 0 and is raised to 1 by the next step.
            w = obj("keyword", k);
            w.addProperty("count", 0);
            s.table("search_words").add(w);
        }
        w.addProperty("count", w.get("count").getAsInt() + 1);
        String who = searcher(s, r);
        if (!who.isEmpty()) {
            JsonArray history = s.table("search_history");
            // Removes the searcher's earlier copy of the keyword so it appears once, at the end;
            // walking backwards keeps indexes not yet visited in place after a removal.
            for (int i = history.size() - 1; i >= 0; i--) {
                JsonObject h = history.get(i).getAsJsonObject();
                if (str(h, "searcher").equals(who) && str(h, "keyword").equals(k)) {
                    history.remove(i);
                }
            }
            history.add(obj("searcher", who, "keyword", k));
        }
    }

    /** Whose search history a request adds to: its member, else the device token it sends; "" when neither. */
    static String searcher(ShopServer s, ShopServer.Request r) {
        JsonObject m = s.member(r);
        // The prefixes keep a member id and a token of the same text from sharing one history.
        return m != null ? "member " + str(m, "id") : r.has("token") ? "token " + r.param("token") : "";
    }

    // ---- category trees ----

    /** Super_been: [{classone: top classes}, {items: the groups under class_id (or the first top class), each with its leaves}]. */
    static JsonObject classes(ShopServer s, String tree, String classId) {
        JsonArray tops = new JsonArray();
        for (JsonObject c : rows(s, "categories")) {
            // Top classes are those of the tree whose parent_id is "0".
            if (str(c, "tree").equals(tree) && str(c, "parent_id").equals("0")) {
                tops.add(obj("id", str(c, "id"), "classify_name", str(c, "classify_name")));
            }
        }
        // With neither a class_id nor any top class, parent is "", which matches only categories
        // that have no parent_id.
        String parent = !classId.isEmpty() ? classId : tops.size() > 0 ? str(tops.get(0).getAsJsonObject(), "id") : "";
        JsonArray groups = new JsonArray();
        // Two levels under the parent: its children as groups, each with its own children as grid;
        // deeper classes are not listed.
        for (JsonObject c : children(s, "categories", parent)) {
            JsonArray grid = new JsonArray();
            for (JsonObject leaf : children(s, "categories", str(c, "id"))) {
                grid.add(obj("id", str(leaf, "id"), "classify_name", str(leaf, "classify_name"), "img", str(leaf, "img")));
            }
            JsonObject group = obj("id", str(c, "id"), "classify_name", str(c, "classify_name"));
            group.add("items", grid);
            groups.add(group);
        }
        JsonObject left = new JsonObject();
        left.add("classone", tops);
        JsonArray data = new JsonArray();
        data.add(left);
        data.add(itemsObject(groups));
        return answer(200, "ok", data);
    }

    static List<JsonObject> children(ShopServer s, String table, String parent) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows(s, table)) {
            if (str(c, "parent_id").equals(parent)) {
                out.add(c);
            }
        }
        return out;
    }

    /** The id and the ids of all classes below it. */
    static Set<String> subtree(ShopServer s, String table, String id) {
        // Repeats whole passes over the table until a pass adds no id; size starts at 0, so at
        // least one pass runs. From id 1, a pass adds 5 (parent 1), and 9 (parent 5) joins in that
        // pass or the next, depending on row order.
        Set<String> ids = new LinkedHashSet<>();
        ids.add(id);
        for (int size = 0; size != ids.size(); ) {
            size = ids.size();
            for (JsonObject c : rows(s, table)) {
                if (ids.contains(str(c, "parent_id"))) {
                    ids.add(str(c, "id"));
                }
            }
        }
        return ids;
    }

    static List<JsonObject> leaves(ShopServer s, String tree) {
        // A leaf is a class of the tree whose id is no class's parent_id, in either tree.
        Set<String> parents = new HashSet<>();
        for (JsonObject c : rows(s, "categories")) {
            parents.add(str(c, "parent_id"));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows(s, "categories")) {
            if (str(c, "tree").equals(tree) && !parents.contains(str(c, "id"))) {
                out.add(c);
            }
        }
        return out;
    }

    // ---- goods detail ----

    static JsonObject goodsItem(ShopServer s, ShopServer.Request r) {
        // Sections come in a fixed order: focus pictures, checked, info, sales, comment, shop,
        // taxation; sea is added beside them at the top level.
        JsonObject g = s.find("goods", "id", r.param("goods_id"));
        if (g == null) {
            return answer(-400, "该商品已失效！", null);
        }
        String shopId = str(g, "shop_id");
        JsonObject shop = s.find("shops", "id", shopId);
        JsonArray data = new JsonArray();
        JsonArray pictures = new JsonArray();
        for (JsonElement img : g.has("imgs") ? g.getAsJsonArray("imgs") : new JsonArray()) {
            pictures.add(obj("img", img.getAsString()));
        }
        data.add(section("focus", pictures));
        JsonObject checked = obj("key", "checked");
        // ishavespec is 1 only when the goods lists at least one spec name.
        checked.addProperty("ishavespec", g.has("spec_names") && g.getAsJsonArray("spec_names").size() > 0 ? 1 : 0);
        data.add(checked);
        // Prices and freight are stored in cents and shown in yuan: 1990 gives "19.90".
        JsonObject info = obj("key", "info", "short_name", str(g, "short_name"), "price", yuan(cents(g, "price")),
                "freight", yuan(cents(g, "freight")), "area", str(g, "place"), "country", str(g, "country"),
                "sales_month", str(g, "sales_month"), "shelves_at", str(g, "shelves_at"),
                "url", "https://m.shop.example/AppOrder/goodsdetails.html?id=" + str(g, "id"));
        info.addProperty("goods_status", g.has("goods_status") ? g.get("goods_status").getAsInt() : 0);
        info.add("security_range", s.table("security"));
        data.add(info);
        JsonArray sales = new JsonArray();
        // Only the first live coupon of this goods' shop is shown, in whole yuan by integer
        // division: full_price 1990 gives "19".
        for (JsonObject c : Shops.liveCoupons(s)) {
            if (str(c, "shop_id").equals(shopId) && sales.size() == 0) {
                sales.add(obj("full_price", String.valueOf(cents(c, "full_price") / 100), "discount_price", String.valueOf(cents(c, "discount_price") / 100)));
            }
        }
        data.add(section("sales", sales));
        List<JsonObject> comments = goodsComments(s, str(g, "id"));
        JsonArray latest = new JsonArray();
        int good = 0;
        for (JsonObject c : comments) {
            // A level of 8 or more counts as good; the rate is floored, so 2 good of 3 gives
            // "好评率66%". latest holds every comment, newest first.
            good += cents(c, "level") >= 8 ? 1 : 0;
            latest.add(obj("img", str(c, "img"), "nick", str(c, "username"), "content", str(c, "content")));
        }
        JsonObject comment = section("comment", latest);
        comment.addProperty("channel", comments.isEmpty() ? "暂无评价" : "好评率" + (100 * good / comments.size()) + "%");
        data.add(comment);
        JsonObject shopBlock = section("shop", new JsonArray());
        shopBlock.addProperty("shop_id", shopId);
        shopBlock.addProperty("shop_name", str(shop, "shopname"));
        shopBlock.addProperty("img", str(shop, "img"));
        shopBlock.addProperty("seller_login_name", str(shop, "seller_login_name"));
        int all = 0, recent = 0, fans = 0;
        // A date 30 days back, in the same text format; that format sorts like time, so comparing
        // the strings works, and an empty created_at is never recent.
        String monthAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 30L * 86400000));
        for (JsonObject o : shopGoods(s, shopId, "")) {
            all++;
            recent += str(o, "created_at").compareTo(monthAgo) >= 0 ? 1 : 0;
        }
        for (JsonObject f : rows(s, "shop_collect")) {
            fans += str(f, "shop_id").equals(shopId) ? 1 : 0;
        }
        // The shop block's three numbers in order: all its goods, goods created in the last 30
        // days, and its rows in shop_collect.
        for (int n : new int[]{all, recent, fans}) {
            shopBlock.getAsJsonArray("items").add(obj("num", String.valueOf(n)));
        }
        data.add(shopBlock);
        data.add(obj("key", "taxation", "taxation", str(g, "taxation")));
        JsonObject out = answer(200, "ok", data);
        // sea is "yes" only for exactly "yes"; anything else, missing included, is "no".
        out.addProperty("sea", str(g, "sea").equals("yes") ? "yes" : "no");
        return out;
    }

    /** SpecificationsBean: the spec types (typename spec1..spec5) with their values, and the SKU rows. */
    static JsonObject selectSpec(ShopServer s, ShopServer.Request r) {
        JsonObject g = s.find("goods", "id", r.param("goods_id"));
        List<JsonObject> skus = new ArrayList<>();
        for (JsonObject sku : rows(s, "specs")) {
            // An unknown goods gives no SKU rows and so the -400 reply below, which means g is
            // never null past it.
            if (g != null && str(sku, "goods_id").equals(str(g, "id"))) {
                skus.add(sku);
            }
        }
        if (skus.isEmpty()) {
            return answer(-400, "该商品已失效", null);
        }
        int store = 0;
        JsonArray rowsOut = new JsonArray();
        for (JsonObject sku : skus) {
            // store is the stock summed over every SKU row.
            store += cents(sku, "reserced");
            JsonObject row = obj("sub_id", str(sku, "sub_id"), "reserced", str(sku, "reserced"), "price", str(sku, "price"), "image", str(sku, "image"));
            for (int i = 1; i <= 5; i++) {
                row.addProperty("spec" + i, str(sku, "spec" + i));
            }
            rowsOut.add(row);
        }
        JsonArray types = new JsonArray();
        JsonArray names = g.has("spec_names") ? g.getAsJsonArray("spec_names") : new JsonArray();
        // Spec name t belongs to column spec(t+1); its values are the distinct column values in
        // first-seen order, each with the stock of the SKUs holding it.
        for (int t = 0; t < names.size(); t++) {
            String typename = "spec" + (t + 1);
            Set<String> values = new LinkedHashSet<>();
            for (JsonObject sku : skus) {
                values.add(str(sku, typename));
            }
            JsonArray details = new JsonArray();
            boolean chosen = false;
            for (String v : values) {
                int stock = 0;
                for (JsonObject sku : skus) {
                    stock += str(sku, typename).equals(v) ? cents(sku, "reserced") : 0;
                }
                JsonObject d = obj("quality", v, "typename", typename);
                d.addProperty("reserced", stock);
                // The first value with stock is preselected: red 0, blue 3, green 2 selects blue
                // only.
                d.addProperty("defaultSelect", !chosen && stock > 0 ? 1 : 0);
                chosen |= stock > 0;
                details.add(d);
            }
            JsonObject type = obj("type", names.get(t).getAsString(), "typename", typename);
            type.add("typeDetail", details);
            types.add(type);
        }
        JsonObject data = obj("store", String.valueOf(store), "image", str(g, "img"), "short_name", str(g, "short_name"), "price", yuan(cents(g, "price")));
        data.add("spec", types);
        data.add("goodsDeatil", rowsOut);
        return answer(200, "ok", data);
    }

    static List<JsonObject> goodsComments(ShopServer s, String goodsId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows(s, "comments")) {
            if (str(c, "goods_id").equals(goodsId)) {
                out.add(c);
            }
        }
        // Newest first, comparing pubdate as text, or as numbers when both are digits.
        out.sort(by("pubdate", false));
        return out;
    }

    /** CommentBean: data[1] the counts (all, good, middle, bad), data[2] a page of the rows of the chosen class. */
    static JsonObject comments(ShopServer s, ShopServer.Request r) {
        List<JsonObject> all = goodsComments(s, r.param("goods_id"));
        if (all.isEmpty()) {
            return answer(-400, "暂无评价", null);
        }
        int[] counts = new int[4];
        List<JsonObject> chosen = new ArrayList<>();
        // search 1 takes all comments, 2 good (level 8 or more), 3 middle (5 to 7), 4 bad (under
        // 5); missing means 1.
        String search = r.has("search") ? r.param("search") : "1";
        for (JsonObject c : all) {
            int level = cents(c, "level");
            int cls = level >= 8 ? 2 : level >= 5 ? 3 : 4;
            counts[0]++;
            // counts[0] is the total and class cls is stored at cls - 1: level 6 gives class 3 and
            // raises counts[2].
            counts[cls - 1]++;
            if (search.equals("1") || search.equals(String.valueOf(cls))) {
                chosen.add(c);
            }
        }
        JsonArray numbers = new JsonArray();
        for (int n : counts) {
            numbers.add(obj("number", String.valueOf(n)));
        }
        JsonArray rowsOut = new JsonArray();
        for (JsonObject c : page(chosen, r.param("page"), PAGE)) {
            JsonObject row = obj("img", str(c, "img"), "username", str(c, "username"), "pubdate", str(c, "pubdate"),
                    "content", str(c, "content"), "buydate", str(c, "buydate"), "level", str(c, "level"));
            row.add("spec", c.has("spec") ? c.get("spec") : new JsonArray());
            rowsOut.add(row);
        }
        JsonArray data = new JsonArray();
        // data[0] names the goods, so the counts and rows sit at data[1] and data[2].
        data.add(obj("key", "goods", "goods_id", r.param("goods_id")));
        data.add(itemsObject(numbers));
        // Past the last page the rows are null, while the counts are still sent.
        data.add(itemsObject(orNull(rowsOut)));
        return answer(200, "ok", data);
    }

    // ---- small helpers ----

    static List<JsonObject> rows(ShopServer s, String table) {
        List<JsonObject> out = new ArrayList<>();
        // A new list of the table's own objects: sorting it leaves the table's order alone.
        for (JsonElement e : s.table(table)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** One page (numbered from 1; 0 counts as 1) of a list. */
    static <T> List<T> page(List<T> all, String page, int size) {
        // Non-digits are dropped and "0" put in front, so "" gives page 1; page 3 of size 10 is
        // rows 20 to 29, clipped at the end, and a page past the end is empty. The result is a
        // view on the given list.
        int p = Math.max(1, Integer.parseInt("0" + page.replaceAll("\\D", "")));
        int from = Math.min(all.size(), (p - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** Orders rows by a field: numerically when both values are numbers, else as text. */
    static Comparator<JsonObject> by(String key, boolean asc) {
        Comparator<JsonObject> c = (a, b) -> {
            String x = str(a, key), y = str(b, key);
            // Numbers compare by value only when both are integers: "9" comes before "10", which
            // as text would come after; "" against "5" compares as text, so "" is first.
            return x.matches("-?\\d+") && y.matches("-?\\d+") ? Long.compare(Long.parseLong(x), Long.parseLong(y)) : x.compareTo(y);
        };
        return asc ? c : c.reversed();
    }

    static String str(JsonObject o, String key) {
        // A missing object, a missing key and a JSON null all give "".
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    static int cents(JsonObject o, String key) {
        String v = str(o, key);
        // "" gives 0; any other value must be a whole number, so "19.90" cannot be read here.
        return v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    static String yuan(int cents) {
        // Locale.ROOT keeps the decimal point a dot: 5 cents gives "0.05".
        return String.format(Locale.ROOT, "%.2f", cents / 100.0);
    }

    static String now() {
        // Local time in the same text format that the created_at comparison in goodsItem relies
        // on.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JsonObject obj(String... pairs) {
        JsonObject o = new JsonObject();
        // Arguments alternate key, value, so there must be an even number of them.
        for (int i = 0; i < pairs.length; i += 2) {
            o.addProperty(pairs[i], pairs[i + 1]);
        }
        return o;
    }

    static JsonObject section(String key, JsonArray items) {
        JsonObject o = obj("key", key);
        o.add("items", items);
        return o;
    }

    static JsonObject itemsObject(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("items", items);
        return o;
    }

    /** The list, or null when it is empty (the callers' "no more" signal). */
    static JsonArray orNull(JsonArray items) {
        // An empty list becomes null, which GuessLike, LaoCheap, LaoStory, SearchPage history,
        // listing mode 1 and comment rows send as their end.
        return items.size() == 0 ? null : items;
    }
}
