// Part of the shop server replacement (see ShopServer): the state the real back end keeps, in
// memory (accounts, tokens, SMS codes, terminals, carts, collections, addresses, orders, group
// orders, comments, MC coins, pictures, feedback), and the handler of every /api/ path.
// Callers hold the lock of this object.
package shopserver;

import static shopserver.Catalog.a;
import static shopserver.Catalog.cents;
import static shopserver.Catalog.i;
import static shopserver.Catalog.o;
import static shopserver.Catalog.pick;
import static shopserver.Catalog.s;
import static shopserver.Catalog.yuan;

import com.alibaba.mobileim.conversation.IMStandIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Keeps accounts, tokens, orders and the other records in plain maps and lists, and answers each
 * request path from handle, which chooses a method by path. Each method reads the request JSON,
 * identifies the caller through maybe or me, changes the records and returns a response body built
 * with Catalog's helpers. Business errors are thrown as Fail and carry a status code and message.
 * An order or group order is created unpaid by createOrder or purchase, marked paid by paid, and
 * moved on by the operate methods, courier and expire.
 */
class Shop {

    /** A business error: statusCode "201".."299" (or "302") with its statusInfo. */
    static class Fail extends RuntimeException {
        /**
         * This is the statusCode sent back, and the message becomes the statusInfo. Codes used
         * here: 201 bad input, 202 not logged in, 203 phone already registered or not registered,
         * 204 wrong password, 205 SMS code, 206 not found, 207 not allowed in the current state,
         * 208 nothing to order, 302 token replaced.
         */
        final String code;

        Fail(String code, String info) {
            super(info);
            this.code = code;
        }
    }

    static class Account {
        /**
         * terId is the terminal last reported by setLocation while logged in. It is used when a
         * request carries no known terId.
         */
        String phone, password, nickName, avatar, token, imAccount, imPassword, terId;
        /**
         * sex starts at 1 until modifyUser sets it. coins is the MC coin balance; cumulative is
         * the sum of every grant and is never lowered by spending.
         */
        int sex = 1, coins, cumulative;
        final List<JsonObject> cart = new ArrayList<JsonObject>();          // {cartRecordId, goodsId, isCheck, buyCount}
        final Map<String, String> collections = new LinkedHashMap<String, String>(); // record id -> goods id
        final List<JsonObject> addresses = new ArrayList<JsonObject>();     // Address beans
        final List<JsonObject> coinLog = new ArrayList<JsonObject>();       // MCMoneyRecordInfo beans, oldest first
    }

    static class Order {
        String id, phone, createTime, storeId, pickCode, logisticsId;
        /**
         * state: 1 unpaid; paid then sets 2 (express), 4 (self-pickup) or 3 (store delivery); 5
         * received, 6 return asked, 8 every item reviewed, 9 cancelled, 11 deleted. mode is
         * deliverMode 1..3. The money fields are in cents and coinsUsed is in MC coins.
         */
        int state = 1, mode, goodsTotal, deliverFee, coinsUsed;
        /**
         * address is a deep copy, so later edits to the address book leave the order as it was. It
         * stays null for self-pickup.
         */
        JsonObject address, invoice;
        final List<JsonObject> items = new ArrayList<JsonObject>();         // OrderGoodsInfo beans
        final List<JsonObject> events = new ArrayList<JsonObject>();        // ExpressInfo beans, oldest first
    }

    static class GroupOrder {
        /**
         * id is the G-prefixed key, which doubles as the payment trade number. sn is the display
         * number. consumeCode has 12 digits and appears only in the full view. States set here: 1
         * paid and usable, 3 refunded, 4 expired, 5 deleted.
         */
        String id, sn, phone, dealId, consumeCode, createTime;
        int state; // 0 unpaid, then GroupOrderType 1..5
    }

    /**
     * Indexed by the SMS reqType: 1 register, 2 recover password, 3 modify password, 4 login by
     * code. The same numbers are the suffix of the codes keys.
     */
    static final String[] PURPOSE = {"", "注册", "找回密码", "修改密码", "登录"};
    /**
     * Indexed by deliverMode 1..3; index 0 is unused.
     */
    static final String[] MODE = {"", "快递配送", "门店自提", "门店配送"};
    /**
     * Used when the request has no terminal, and by here when the terminal's city is not in the
     * catalogue.
     */
    static final String DEFAULT_CITY = "110100";
    /**
     * The IM id of the mall's customer service, handed out with every goods detail.
     */
    static final String MALL_SERVICE = "service_mall";

    final Catalog catalog;
    final Map<String, Account> accounts = new HashMap<String, Account>();
    /**
     * Maps a token to its account. An account has at most one live token (see issueToken).
     */
    final Map<String, Account> tokens = new HashMap<String, Account>();
    /**
     * Holds tokens superseded by a newer login or password change. Nothing removes them, so an old
     * session keeps getting 302 instead of being treated as a guest.
     */
    final Set<String> replaced = new HashSet<String>();
    final Map<String, Object[]> codes = new HashMap<String, Object[]>(); // tel#type -> {code, expiry}
    /**
     * Unlike codes, an entry here is kept after its code is used or expires.
     */
    final Map<String, String> sms = new HashMap<String, String>();       // tel#type -> last code sent
    final Map<String, JsonObject> terminals = new HashMap<String, JsonObject>(); // terId -> {cityId, cityName, lat, lng}
    final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    final Map<String, GroupOrder> groupOrders = new LinkedHashMap<String, GroupOrder>();
    /**
     * New comments go to the front.
     */
    final List<JsonObject> comments = new ArrayList<JsonObject>();       // Comment beans + goodsId, newest first
    final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
    final List<String[]> feedback = new ArrayList<String[]>();
    final SecureRandom random = new SecureRandom();
    /**
     * A counter shared by every generated id (cart C, collection F, address A, orders, group
     * orders, pictures), so no two ids get the same number. The first id issued is 1001.
     */
    int seq = 1000;

    Shop(Catalog catalog) {
        this.catalog = catalog;
        // Inserting each comment at the front reverses the file order, so the file's last comment
        // comes first.
        for (JsonElement e : catalog.root.getAsJsonArray("comments")) {
            comments.add(0, e.getAsJsonObject());
        }
    }

    static Fail fail(String code, String info) {
        return new Fail(code, info);
    }

    static String date(String pattern) {
        // Formats the current time in the JVM's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    static String now() {
        return date("yyyy-MM-dd HH:mm");
    }

    /**
     * Returns n random decimal digits as text, so leading zeros are kept: digits(6) may give
     * 000123.
     */
    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < n; k++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * Gives two hex characters per byte, so hex(16) yields the 32-character tokens.
     */
    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<String>();
        for (JsonElement x : o.getAsJsonArray(key)) {
            list.add(x.getAsString());
        }
        return list;
    }

    static boolean empty(String s) {
        // True for null, empty or whitespace-only text.
        return s == null || s.trim().isEmpty();
    }

    /** One page of items as {listKey, hasMore, total}; pageInfo {page from 1, count}. */
    static JsonObject page(List<? extends JsonElement> items, JsonObject req, String listKey) {
        JsonObject info = req.getAsJsonObject("pageInfo");
        // A missing pageInfo gives page 0 and count 0, which yields an empty page with hasMore 1
        // whenever items exist. With count above 0, page must be 1 or more.
        int page = i(info, "page"), count = i(info, "count");
        // For example, 25 items with page 2 and count 10 give from 10, to 20, hasMore 1, total 25.
        // Page 3 gives the last 5 with hasMore 0, and a page past the end gives an empty list.
        int from = Math.min(items.size(), (page - 1) * count), to = Math.min(items.size(), from + count);
        return o(listKey, a(items.subList(from, to)), "hasMore", to < items.size() ? 1 : 0, "total", items.size());
    }

    // ---- who is asking ----

    /** The account of the request's token, or null; a token replaced by a newer login answers "302". */
    Account maybe(JsonObject req) {
        // A replaced token fails before the lookup. An unknown token, such as one already signed
        // out, gives null, so the request goes on as a guest.
        String token = s(req.getAsJsonObject("proHead"), "token");
        if (token != null && replaced.contains(token)) {
            throw fail("302", "您的账号已经在其他端登录");
        }
        return token == null ? null : tokens.get(token);
    }

    Account me(JsonObject req) {
        // Works like maybe, but a guest gets 202, so every method calling this needs a login.
        Account a = maybe(req);
        if (a == null) {
            throw fail("202", "请先登录");
        }
        return a;
    }

    /** The terminal of the request (its terId, else the account's last one), or null. */
    JsonObject terminal(JsonObject req) {
        // When proHead or its terId is absent, s gives null and the lookup finds nothing. The
        // fallback through maybe can still throw 302.
        JsonObject t = terminals.get(s(req.getAsJsonObject("proHead"), "terId"));
        if (t == null) {
            Account a = maybe(req);
            t = a == null ? null : terminals.get(a.terId);
        }
        return t;
    }

    String cityId(JsonObject req) {
        JsonObject t = terminal(req);
        return t == null ? DEFAULT_CITY : s(t, "cityId");
    }

    /** {lat, lng} of the terminal's last fix, else the centre of its city. */
    double[] here(JsonObject req) {
        JsonObject t = terminal(req);
        // A stored fix of exactly 0, 0 counts as none; that is what setLocation stores when lat
        // and lng are absent. A terminal with no fix gets its city's centre.
        if (t != null && (Catalog.d(t, "lat") != 0 || Catalog.d(t, "lng") != 0)) {
            return new double[]{Catalog.d(t, "lat"), Catalog.d(t, "lng")};
        }
        // A city id the catalogue lacks falls back to the default city's centre.
        JsonObject city = catalog.cities.get(cityId(req));
        if (city == null) {
            city = catalog.cities.get(DEFAULT_CITY);
        }
        return new double[]{Catalog.d(city, "latitude"), Catalog.d(city, "longitude")};
    }

    // ---- dispatch ----

    /** @return the respBody, or null for a path the server does not have */
    JsonObject handle(String path, JsonObject req, Map<String, byte[]> parts) {
        // Paths outside user/ check the token first, so a replaced token gets 302 even on public
        // pages. user/ paths skip the check, so logging in again from a replaced session works.
        if (!path.startsWith("user/")) {
            maybe(req);
        }
        switch (path) {
            case "user/code": return sendCode(req);
            case "user/login": return login(req);
            case "user/register": return register(req);
            // Answers an empty body for a registered phone; otherwise account throws 203.
            case "user/check_phone": account(s(req, "account")); return o();
            case "user/recover_password": return setPassword(req, 2);
            case "user/modify_password": return setPassword(req, 3);
            case "user/sign_out": return signOut(req);
            case "home/ad": return catalog.root.getAsJsonObject("home").deepCopy();
            case "home/recommend": return recommend(req);
            case "category": return o("searchNotice", s(catalog.root, "categorySearchNotice"), "categories", catalog.root.get("categories"));
            case "goods/search": return searchGoods(req);
            case "goods/info": return goodsInfo(req);
            case "agent/info": return o("storeInfo", im(catalog.storeInfo(find(catalog.stores, s(req, "storeId"), "门店不存在"))));
            case "goods/comments": return goodsComments(req);
            case "account/shopping_cart_operation": return cartOperation(req);
            // Guests get an empty cart instead of 202.
            case "account/shopping_cart_info": return cart(maybe(req), true);
            case "account/property_operation": return cartProperty(req);
            case "account/collection_operation": return collectionOperation(req);
            case "account/collection_goods": return collections(req);
            case "order/preview": return preview(req);
            case "order/total": return total(req);
            case "order/delivery": return delivery(req);
            case "order/create": return createOrder(req);
            case "pay/req": return payParams(req);
            case "order/search": return searchOrders(req);
            // Both paths return the same full order.
            case "order/details":
            case "order/comment_list": return o("orderInfo", orderJson(order(req)));
            case "order/operation": return operateOrder(req);
            case "express/info": return expressInfo(req);
            case "goods/add_comments": return addComment(req);
            case "city/ad": return cityAd(req);
            case "city/recommended": return page(shopSummaries(req, catalog.inCity(catalog.shops, cityId(req), here(req))), req, "shopList");
            case "shop/search": return searchShops(req);
            case "shop/info": return shopInfo(req);
            case "shop/goods/info": return o("groupGoodsInfo", catalog.groupGoodsInfo(find(catalog.groupGoods, s(req, "groupGoodsId"), "团购不存在")));
            case "group/purchase": return purchase(req);
            case "group/search": return searchGroupOrders(req);
            case "group/order_info": return o("groupOrderInfo", groupOrderJson(groupOrder(req), here(req), true));
            case "group/operation": return operateGroupOrder(req);
            case "account/user_info": return o("userInfo", userInfo(me(req)));
            case "account/user_modify": return modifyUser(req);
            case "account/center_interface": return center(req);
            case "account/get_mc_coin": return coinDetail(req);
            case "account/get_address": return addressList(me(req));
            case "account/address_operation": return operateAddress(req);
            case "upload/picture": return upload(req, parts);
            case "im/get_account": return imAccount(req);
            case "feedback/add": return addFeedback(req);
            case "location/set": return setLocation(req);
            case "system/info": return o("info", o("joinLink", ShopServer.BASE + "/pages/join.html", "hotline", s(catalog.root, "hotline")));
            default: return null;
        }
    }

    static JsonObject find(Map<String, JsonObject> map, String id, String missing) {
        // A missing id, including a null one, gives 206 with the given message.
        JsonObject x = map.get(id);
        if (x == null) {
            throw fail("206", missing);
        }
        return x;
    }

    /** Makes the IM id in imUserId one the IM stand-in knows, so a chat with it has a peer. */
    JsonObject im(JsonObject bean) {
        // Registers a fresh random password on every call, then returns the bean unchanged so it
        // can be used inline.
        IMStandIn.registerAccount(s(bean, "imUserId"), hex(8));
        return bean;
    }

    // ---- user ----

    Account account(String phone) {
        Account a = accounts.get(phone);
        if (a == null) {
            throw fail("203", "该手机号未注册");
        }
        return a;
    }

    JsonObject sendCode(JsonObject req) {
        int type = i(req, "reqType");
        String tel = s(req, "tel");
        // Registration (type 1) needs an unregistered phone; every other purpose needs a
        // registered one.
        if (type == 1 && accounts.containsKey(tel)) {
            throw fail("203", "该手机号已注册");
        } else if (type != 1) {
            account(tel);
        }
        String code = digits(6);
        // Valid for ten minutes. A new request replaces the earlier code for the same phone and
        // purpose, and the old code then no longer works.
        codes.put(tel + "#" + type, new Object[]{code, System.currentTimeMillis() + 10 * 60 * 1000L});
        sms.put(tel + "#" + type, code);
        // Prints to standard output in place of a real SMS. PURPOSE[type] needs reqType within
        // 0..4.
        System.out.println("[短信网关] 发往 " + tel + "：【美妆商城】您的" + PURPOSE[type] + "验证码是" + code + "，10分钟内有效。");
        return o();
    }

    void useCode(String tel, int type, String code) {
        Object[] c = codes.get(tel + "#" + type);
        // A wrong code leaves the stored one in place. A right code is removed before the expiry
        // check, so it works at most once, and an expired one is gone after one try. For example,
        // a code used 11 minutes after sending fails as expired, and sending it again fails as
        // wrong.
        if (c == null || !c[0].equals(code)) {
            throw fail("205", "验证码错误");
        }
        codes.remove(tel + "#" + type);
        if ((Long) c[1] < System.currentTimeMillis()) {
            throw fail("205", "验证码已过期，请重新获取");
        }
    }

    /** A new token for the account; its previous one now answers "302". */
    String issueToken(Account a) {
        // The old token moves to replaced only if there is one. After sign_out a.token is null, so
        // the next login replaces nothing.
        if (a.token != null) {
            tokens.remove(a.token);
            replaced.add(a.token);
        }
        a.token = hex(16);
        tokens.put(a.token, a);
        return a.token;
    }

    JsonObject login(JsonObject req) {
        JsonObject info = req.getAsJsonObject("loginInfo");
        Account a = account(s(info, "account"));
        // loginType 2 signs in with an SMS code of purpose 4; any other type compares the
        // password.
        if (i(info, "loginType") == 2) {
            useCode(a.phone, 4, s(info, "authInfo"));
        } else if (!a.password.equals(s(info, "authInfo"))) {
            throw fail("204", "密码错误");
        }
        return o("token", issueToken(a));
    }

    JsonObject register(JsonObject req) {
        String tel = s(req, "account");
        // The phone is checked before the code, so a repeat registration does not use up a valid
        // code.
        if (accounts.containsKey(tel)) {
            throw fail("203", "该手机号已注册");
        }
        useCode(tel, 1, s(req, "authCode"));
        Account a = new Account();
        a.phone = tel;
        a.password = s(req, "password");
        // For an 11-digit phone this is the last four digits; the phone needs at least 7
        // characters.
        a.nickName = "用户" + tel.substring(7);
        a.avatar = ShopServer.BASE + "/images/gray.png";
        accounts.put(tel, a);
        // Every new account starts with a 100-coin grant, logged like any other coin change.
        coins(a, 100, "注册奖励", "新用户注册赠送");
        return o("token", issueToken(a));
    }

    JsonObject setPassword(JsonObject req, int type) {
        Account a = account(s(req, "account"));
        useCode(a.phone, type, s(req, "authCode"));
        a.password = s(req, "password");
        // Only a password change (type 3) issues a new token, which sends 302 to every other
        // session. Recovery (type 2) returns an empty body and leaves the token as it was.
        return type == 3 ? o("token", issueToken(a)) : o();
    }

    JsonObject signOut(JsonObject req) {
        // The token is dropped without going into replaced, so using it later gives a guest rather
        // than 302. A replaced or unknown token is ignored.
        Account a = tokens.get(s(req.getAsJsonObject("proHead"), "token"));
        if (a != null) {
            tokens.remove(a.token);
            a.token = null;
        }
        return o();
    }

    static JsonObject userInfo(Account a) {
        return o("nickName", a.nickName, "avatar", a.avatar, "sex", a.sex);
    }

    JsonObject modifyUser(JsonObject req) {
        Account a = me(req);
        JsonObject info = req.getAsJsonObject("userInfo");
        if (empty(s(info, "nickName"))) {
            throw fail("201", "昵称不能为空");
        }
        // The nickname is stored trimmed, and avatar changes only when sent. sex is always
        // overwritten and becomes 0 when absent.
        a.nickName = s(info, "nickName").trim();
        if (s(info, "avatar") != null) {
            a.avatar = s(info, "avatar");
        }
        a.sex = i(info, "sex");
        return o("userInfo", userInfo(a));
    }

    JsonObject center(JsonObject req) {
        Account a = me(req);
        List<JsonObject> counts = new ArrayList<JsonObject>();
        // Adds one count per order filter 1..6, in filter order. groupTicketCount is the number of
        // usable group orders (filter 2).
        for (int type = 1; type <= 6; type++) {
            counts.add(o("orderStatusType", type, "orderCount", ordersOf(a, type).size()));
        }
        return o("userInfo", userInfo(a), "MCMoneyTotal", a.coins, "orderCounts", a(counts), "groupTicketCount", groupOrdersOf(a, 2).size());
    }

    void coins(Account a, int count, String name, String info) {
        // A negative count spends coins: the balance falls, cumulative does not. Every call, of
        // either sign, adds a log entry stamped now.
        a.coins += count;
        if (count > 0) {
            a.cumulative += count;
        }
        a.coinLog.add(o("image", ShopServer.BASE + "/images/orange.png", "name", name, "time", now(), "count", count, "info", info));
    }

    JsonObject coinDetail(JsonObject req) {
        Account a = me(req);
        List<JsonObject> log = new ArrayList<JsonObject>(a.coinLog);
        // The log is kept oldest first, so a reversed copy pages it newest first without changing
        // it.
        Collections.reverse(log);
        JsonObject body = page(log, req, "MCMoneyRecordInfos");
        body.add("MCCoinInfo", o("MCMoneyTotal", a.coins, "cumulative", a.cumulative, "ruleUrl", ShopServer.BASE + "/pages/mc_rule.html"));
        return body;
    }

    JsonObject imAccount(JsonObject req) {
        Account a = me(req);
        // The IM account is created once, named after the phone, with a random password kept on
        // the account. Later calls return the same pair and register it again.
        if (a.imAccount == null) {
            a.imAccount = "user_" + a.phone;
            a.imPassword = hex(8);
        }
        IMStandIn.registerAccount(a.imAccount, a.imPassword);
        return o("imInfo", o("imAccount", a.imAccount, "password", a.imPassword));
    }

    JsonObject addFeedback(JsonObject req) {
        Account a = maybe(req);
        String content = s(req, "content");
        if (empty(content)) {
            throw fail("201", "请输入反馈内容");
        }
        // Guests may send feedback; their phone is stored as empty text.
        feedback.add(new String[]{a == null ? "" : a.phone, content, now()});
        System.out.println("[意见反馈] " + (a == null ? "游客" : a.phone) + "：" + content);
        return o();
    }

    JsonObject setLocation(JsonObject req) {
        String id = s(req, "terId");
        JsonObject t = terminals.get(id);
        // An absent or unknown terId gets a new terminal with T and ten random digits, returned
        // for the app to send next time. A known terminal is updated in place.
        if (t == null) {
            id = "T" + digits(10);
            t = new JsonObject();
            terminals.put(id, t);
        }
        JsonObject city = req.getAsJsonObject("cityInfo");
        String cityId = s(city, "cityId");
        // cityId is reassigned on the first name match; after that it is known and the check
        // fails, so the first catalogue city with that name wins. With no match the unknown id is
        // kept: cityId then returns it, inCity finds nothing, and here falls back to the default
        // city.
        for (JsonObject c : catalog.cities.values()) {
            // an id it doesn't know (the app's default 北京 has "0"): by the city's name
            if (!catalog.cities.containsKey(cityId) && s(c, "cityName").equals(s(city, "cityName"))) {
                cityId = s(c, "cityId");
            }
        }
        t.addProperty("cityId", cityId);
        t.addProperty("cityName", s(city, "cityName"));
        // An absent lat or lng is stored as 0, and here treats 0, 0 as no fix.
        t.addProperty("lat", Catalog.d(req, "lat"));
        t.addProperty("lng", Catalog.d(req, "lng"));
        Account a = maybe(req);
        // Links the terminal to the account, so later requests without a terId still find it.
        if (a != null) {
            a.terId = id;
        }
        return o("terId", id);
    }

    JsonObject upload(JsonObject req, Map<String, byte[]> parts) {
        // Needs a login. parts must hold file, file.filename and type, or building the name fails.
        me(req);
        String filename = new String(parts.get("file.filename"), StandardCharsets.UTF_8);
        // The name is type, underscore, counter, with .png only for a file name ending .png in any
        // case and .jpg otherwise. For example, type x and photo.PNG give x_1005.png.
        String name = new String(parts.get("type"), StandardCharsets.UTF_8) + "_" + (++seq) + (filename.toLowerCase().endsWith(".png") ? ".png" : ".jpg");
        pictures.put(name, parts.get("file"));
        return o("realPath", ShopServer.BASE + "/upload/" + name);
    }

    // ---- goods ----

    JsonObject recommend(JsonObject req) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject g : catalog.goods.values()) {
            // Recommended goods are those with recommend 1, in catalogue order.
            if (i(g, "recommend") == 1) {
                list.add(catalog.goodsSummary(g));
            }
        }
        return page(list, req, "goodsList");
    }

    /** Average stars of a goods' comments, 0 when none. */
    float stars(String goodsId) {
        float sum = 0;
        int n = 0;
        for (JsonObject c : comments) {
            if (goodsId.equals(s(c, "goodsId"))) {
                sum += c.get("starCount").getAsFloat();
                n++;
            }
        }
        // Rounds to one decimal: stars 5, 4 and 4 average 4.333 and give 4.3.
        return n == 0 ? 0 : Math.round(sum / n * 10) / 10f;
    }

    JsonObject searchGoods(JsonObject req) {
        JsonObject info = req.getAsJsonObject("searchInfo"), sort = req.getAsJsonObject("sortInfo");
        // A missing key searches with empty text, which matches every goods.
        String key = s(info, "searchKey") == null ? "" : s(info, "searchKey").trim().toLowerCase();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject g : catalog.goods.values()) {
            boolean hit = true;
            if (i(info, "searchType") == 2) {
                // A category search compares the lower-cased key with sortId exactly.
                hit = key.equals(s(g, "sortId"));
            } else {
                String text = (s(g, "goodsName") + " " + s(g, "goodsTag") + " " + s(g, "keywords")).toLowerCase();
                // Every whitespace-separated term must appear in the joined name, tag and
                // keywords. The empty key splits into one empty term, which every text contains.
                for (String term : key.split("\\s+")) {
                    hit &= text.contains(term);
                }
            }
            if (hit) {
                found.add(g);
            }
        }
        final int type = i(sort, "orderType");
        // Sorts ascending by rank, then reverses for every order except price ascending (orderType
        // 3 with orderStyle 1). The sort is stable, so after the reversal, goods with equal rank
        // appear in reverse catalogue order.
        found.sort((x, y) -> Float.compare(rank(x, type), rank(y, type)));
        if (type != 3 || i(sort, "orderStyle") != 1) {
            Collections.reverse(found);
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject g : found) {
            list.add(catalog.goodsSummary(g));
        }
        return page(list, req, "goodsList");
    }

    /** Sort key: 2 sales, 3 price, otherwise composite (sales weighted by the comments' stars); only the price sort may ascend (orderStyle 1). */
    float rank(JsonObject g, int orderType) {
        if (orderType == 2) {
            return i(g, "saleCount");
        } else if (orderType == 3) {
            return cents(s(g, "goodsPrice"));
        }
        // In the composite rank, 100 sales with no comments rank 400 and 120 sales averaging 3.0
        // stars rank 360, so the first comes first once reversed.
        float stars = stars(s(g, "goodsId"));
        return i(g, "saleCount") * (stars == 0 ? 4 : stars);
    }

    JsonObject goodsInfo(JsonObject req) {
        JsonObject g = find(catalog.goods, s(req, "goodsId"), "商品不存在");
        Account a = maybe(req);
        // collectType 1 with the record id is given only to a logged-in account that collected
        // this goods; guests always get 0.
        String record = a == null ? null : collectId(a, s(g, "goodsId"));
        JsonObject collect = record == null ? o("collectType", 0) : o("collectType", 1, "collectId", record);
        // Registers the service id before the app can open a chat with it.
        im(o("imUserId", MALL_SERVICE));
        return o("goodsInfo", catalog.goodsInfo(g), "nearByStoreList", a(nearbyStores(req)), "collect", collect, "imUserId", MALL_SERVICE);
    }

    /** StoreSummaryInfo beans of the stores in the terminal's city, nearest first. */
    List<JsonObject> nearbyStores(JsonObject req) {
        List<JsonObject> stores = new ArrayList<JsonObject>();
        for (JsonObject store : catalog.inCity(catalog.stores, cityId(req), here(req))) {
            stores.add(catalog.storeSummary(store));
        }
        return stores;
    }

    JsonObject goodsComments(JsonObject req) {
        // find makes sure the goods exists; comments come out newest first, as stored.
        String id = s(find(catalog.goods, s(req, "goodsId"), "商品不存在"), "goodsId");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : comments) {
            if (id.equals(s(c, "goodsId"))) {
                list.add(pick(c, "avatar", "name", "content", "time", "images", "starCount"));
            }
        }
        JsonObject body = page(list, req, "comments");
        body.addProperty("averScore", stars(id));
        return body;
    }

    // ---- cart and collections ----

    JsonObject cartRecord(Account a, String id) {
        for (JsonObject r : a.cart) {
            // Records are matched by cartRecordId; one not in this account's cart gives 206.
            if (s(r, "cartRecordId").equals(id)) {
                return r;
            }
        }
        throw fail("206", "购物车中没有该商品");
    }

    /** The cart's checked count and total (and records); an empty cart when not logged in. */
    JsonObject cart(Account a, boolean withRecords) {
        List<JsonObject> records = new ArrayList<JsonObject>();
        int count = 0, total = 0;
        // Unchecked records are listed but count toward neither total. For example, two of a 59.00
        // goods, checked, give checkCount 2 and totalPrice 118.0.
        for (JsonObject r : a == null ? Collections.<JsonObject>emptyList() : a.cart) {
            JsonObject g = catalog.goods.get(s(r, "goodsId"));
            records.add(o("cartRecordId", s(r, "cartRecordId"), "goodsInfo", catalog.goodsSummary(g), "isCheck", i(r, "isCheck"), "buyCount", i(r, "buyCount")));
            if (i(r, "isCheck") == 1) {
                count += i(r, "buyCount");
                total += cents(s(g, "goodsPrice")) * i(r, "buyCount");
            }
        }
        JsonObject body = o("checkCount", count, "totalPrice", yuan(total));
        if (withRecords) {
            body.add("cartRecordList", a(records));
        }
        return body;
    }

    JsonObject cartOperation(JsonObject req) {
        Account a = me(req);
        List<String> ids = strings(req, "idList");
        // Adding a goods already in the cart raises its count by one without changing isCheck; a
        // new goods is added checked with count 1. An id repeated in one request is added twice.
        // An unknown id stops with 206, and the ids before it stay added.
        if (i(req, "reqType") == 1) { // add goods
            add:
            for (String goodsId : ids) {
                find(catalog.goods, goodsId, "商品不存在");
                for (JsonObject r : a.cart) {
                    if (s(r, "goodsId").equals(goodsId)) {
                        r.addProperty("buyCount", i(r, "buyCount") + 1);
                        continue add;
                    }
                }
                a.cart.add(o("cartRecordId", "C" + (++seq), "goodsId", goodsId, "isCheck", 1, "buyCount", 1));
            }
        } else { // 2: delete cart records
            // Deletion also stops at the first unknown record id, and earlier deletions stay done.
            for (String id : ids) {
                a.cart.remove(cartRecord(a, id));
            }
        }
        return o();
    }

    JsonObject cartProperty(JsonObject req) {
        Account a = me(req);
        for (JsonElement e : req.getAsJsonArray("cartRecordList")) {
            JsonObject r = cartRecord(a, s(e.getAsJsonObject(), "cartRecordId"));
            // Records are updated in request order, so a count below 1 fails after the earlier
            // records have already changed. The answer carries the totals without the records.
            if (i(e.getAsJsonObject(), "buyCount") < 1) {
                throw fail("201", "购买数量不能少于1件");
            }
            r.addProperty("isCheck", i(e.getAsJsonObject(), "isCheck"));
            r.addProperty("buyCount", i(e.getAsJsonObject(), "buyCount"));
        }
        return cart(a, false);
    }

    JsonObject collectionOperation(JsonObject req) {
        Account a = me(req);
        List<String> ids = strings(req, "idList");
        List<JsonElement> done = new ArrayList<JsonElement>();
        // Adding is idempotent: a goods already collected returns its existing record id. The
        // answer lists the record ids touched (on delete, only those actually removed) and the
        // count afterwards.
        if (i(req, "reqType") == 1) { // add goods
            for (String goodsId : ids) {
                find(catalog.goods, goodsId, "商品不存在");
                String record = collectId(a, goodsId);
                if (record == null) {
                    record = "F" + (++seq);
                    a.collections.put(record, goodsId);
                }
                done.add(new JsonPrimitive(record));
            }
        } else { // 2: delete collect records
            for (String id : ids) {
                if (a.collections.remove(id) != null) {
                    done.add(new JsonPrimitive(id));
                }
            }
        }
        return o("totalCount", a.collections.size(), "collectId", a(done));
    }

    /** The account's collect record of a goods, or null. */
    static String collectId(Account a, String goodsId) {
        for (Map.Entry<String, String> e : a.collections.entrySet()) {
            if (e.getValue().equals(goodsId)) {
                return e.getKey();
            }
        }
        return null;
    }

    JsonObject collections(JsonObject req) {
        Account a = me(req);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Map.Entry<String, String> e : a.collections.entrySet()) {
            // Inserting at the front lists the newest collection first.
            list.add(0, o("collectRecordId", e.getKey(), "goodsInfo", catalog.goodsSummary(catalog.goods.get(e.getValue()))));
        }
        return page(list, req, "collectRecordList");
    }

    // ---- addresses ----

    JsonObject addressList(Account a) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject x : a.addresses) {
            // The default address moves to the front; the others keep their order.
            if (i(x, "isDefault") == 1) {
                list.add(0, x);
            } else {
                list.add(x);
            }
        }
        return o("addressList", a(list));
    }

    JsonObject address(Account a, String id) {
        for (JsonObject x : a.addresses) {
            if (s(x, "id").equals(id)) {
                return x;
            }
        }
        throw fail("206", "收货地址不存在");
    }

    JsonObject operateAddress(JsonObject req) {
        Account a = me(req);
        JsonObject in = req.getAsJsonObject("address");
        int type = i(req, "reqType");
        JsonObject x;
        if (type == 3) {
            x = address(a, s(in, "id"));
            a.addresses.remove(x);
            // Deleting the default makes the first remaining address the default, so the default
            // is not lost while addresses remain.
            if (i(x, "isDefault") == 1 && !a.addresses.isEmpty()) {
                a.addresses.get(0).addProperty("isDefault", 1);
            }
            return o("address", x, "reqType", type);
        }
        // Add and edit need name, tel and detail; the other fields change only when sent.
        if (empty(s(in, "name")) || empty(s(in, "tel")) || empty(s(in, "detail"))) {
            throw fail("201", "请填写完整的收货人、电话和详细地址");
        }
        // reqType 1 makes a new id; any other non-delete type edits an existing address and gives
        // 206 when it is missing.
        x = type == 1 ? o("id", "A" + (++seq)) : address(a, s(in, "id"));
        boolean wasDefault = i(x, "isDefault") == 1;
        for (String key : new String[]{"name", "tel", "province", "provinceName", "city", "cityName", "county", "countyName", "detail"}) {
            if (s(in, key) != null) {
                x.addProperty(key, s(in, key));
            }
        }
        if (type == 1) {
            a.addresses.add(x);
        }
        // The address becomes the one default when asked, when it already was (so an edit cannot
        // clear it), or when it is the only address; every other address is then cleared.
        // Otherwise it is marked not default.
        if (i(in, "isDefault") == 1 || wasDefault || a.addresses.size() == 1) {
            for (JsonObject other : a.addresses) {
                other.addProperty("isDefault", other == x ? 1 : 0);
            }
        } else {
            x.addProperty("isDefault", 0);
        }
        return o("address", x, "reqType", type);
    }

    // ---- ordering ----

    /** The goods of an order request: {goods, count} for buy-now (orderType 1) or the checked cart. */
    List<Object[]> lines(Account a, JsonObject req) {
        List<Object[]> lines = new ArrayList<Object[]>();
        // Buy-now takes the goods and count from goodsInfo; otherwise the checked cart records are
        // used. An empty cart and a cart with nothing checked both fail with 208, with different
        // messages.
        if (i(req, "orderType") == 1) {
            JsonObject info = req.getAsJsonObject("goodsInfo");
            lines.add(new Object[]{find(catalog.goods, s(info, "goodsId"), "商品不存在"), i(info, "buyCount")});
        } else {
            if (a.cart.isEmpty()) {
                throw fail("208", "购物车为空");
            }
            for (JsonObject r : a.cart) {
                if (i(r, "isCheck") == 1) {
                    lines.add(new Object[]{catalog.goods.get(s(r, "goodsId")), i(r, "buyCount")});
                }
            }
            if (lines.isEmpty()) {
                throw fail("208", "请选择要结算的商品");
            }
        }
        return lines;
    }

    static int goodsTotal(List<Object[]> lines) {
        int total = 0;
        for (Object[] line : lines) {
            // Multiplies cents by count: 3 of 19.99 gives 5997.
            total += cents(s((JsonObject) line[0], "goodsPrice")) * (Integer) line[1];
        }
        return total;
    }

    /** Delivery fee in cents for the request's deliverMode: express (1) 10 yuan, free from 99 yuan; self-pickup (2) free; store delivery (3) 5 yuan. */
    int fee(JsonObject req, int goodsTotal) {
        int mode = i(req, "deliverMode");
        if (mode == 1) {
            // For example, goods of 98.00 (9800 cents) pay 1000 cents, while 99.00 pays nothing.
            return goodsTotal >= 9900 ? 0 : 1000;
        }
        // Every non-express mode needs a storeId the catalogue has, or 206 follows. Self-pickup
        // costs 0 and any other mode 500.
        find(catalog.stores, s(req, "storeId"), "请选择门店");
        return mode == 2 ? 0 : 500;
    }

    /** The OrderGoodsInfo beans of an order's lines. */
    List<JsonObject> items(List<Object[]> lines) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (Object[] line : lines) {
            // Each item starts unreviewed; addComment sets isComment to 1.
            items.add(o("goodsInfo", catalog.goodsSummary((JsonObject) line[0]), "buyCount", line[1], "isComment", 0));
        }
        return items;
    }

    /** MC coins that may pay part of an order: 10 coins a yuan, at most 10% of the goods. */
    static int usableCoins(Account a, int goodsTotal) {
        // goodsTotal / 100 is whole yuan, which is the cap in coins, and each coin is worth 10
        // cents. For example, 118.00 of goods allows 118 coins (11.80 yuan); with a balance of
        // 100, only 100 coins (10.00 yuan).
        return Math.max(0, Math.min(a.coins, goodsTotal / 100));
    }

    JsonObject preview(JsonObject req) {
        Account a = me(req);
        List<Object[]> lines = lines(a, req);
        // The preview always prices express delivery and shows the default address (first in
        // addressList) or none. The coin deduction is offered, not applied.
        int goods = goodsTotal(lines), fee = fee(o("deliverMode", 1), goods), coins = usableCoins(a, goods);
        JsonObject address = a.addresses.isEmpty() ? null : (JsonObject) addressList(a).getAsJsonArray("addressList").get(0);
        return o("address", address, "goodsList", a(items(lines)), "deliverInfo", o("mode", 1, "info", MODE[1]), "deliverFee", yuan(fee),
                "goodsTotal", yuan(goods), "orderTotal", yuan(goods + fee),
                "MCMoneyInfo", o("isDeduction", 0, "deductionMoney", yuan(coins * 10),
                        "info", coins > 0 ? "可用" + coins + "个MC币抵扣" + yuan(coins * 10) + "元" : "暂无可用MC币"));
    }

    JsonObject total(JsonObject req) {
        Account a = me(req);
        int goods = goodsTotal(lines(a, req)), fee = fee(req, goods);
        // Coins are subtracted only when MCDeduction is 1, and nothing is spent here. For example,
        // 118.00 of goods with free express and 100 coins gives orderTotal 108.0.
        int coins = i(req, "MCDeduction") == 1 ? usableCoins(a, goods) : 0;
        return o("deliverFee", yuan(fee), "goodsTotal", yuan(goods), "orderTotal", yuan(goods + fee - coins * 10));
    }

    JsonObject delivery(JsonObject req) {
        List<JsonObject> stores = nearbyStores(req);
        List<JsonObject> modes = new ArrayList<JsonObject>();
        modes.add(o("mode", 1, "info", MODE[1] + "（满99元包邮）"));
        // Pickup and store delivery are offered only when the city has stores.
        if (!stores.isEmpty()) {
            modes.add(o("mode", 2, "info", MODE[2] + "（免运费）"));
            modes.add(o("mode", 3, "info", MODE[3] + "（运费5元）"));
        }
        return o("deliverInfos", a(modes), "nearByStoreList", a(stores));
    }

    JsonObject createOrder(JsonObject req) {
        Account a = me(req);
        // Every check (goods, store, address, invoice) runs before the counter, coins or cart
        // change, so a failed request leaves the account as it was.
        List<Object[]> lines = lines(a, req);
        Order order = new Order();
        order.goodsTotal = goodsTotal(lines);
        order.mode = i(req, "deliverMode");
        order.deliverFee = fee(req, order.goodsTotal);
        if (order.mode != 2) {
            // Express and store delivery both need an address of this account.
            order.address = address(a, s(req, "addressId")).deepCopy();
        }
        JsonObject invoice = req.getAsJsonObject("invoiceInfo");
        // An invoice of type 1 needs a title in info.
        if (invoice != null && i(invoice, "type") == 1 && empty(s(invoice, "info"))) {
            throw fail("201", "请填写发票抬头");
        }
        order.invoice = invoice;
        // Only non-express orders keep a store.
        order.storeId = order.mode == 1 ? null : s(req, "storeId");
        // The id is the current yyyyMMdd date followed by the counter.
        order.id = date("yyyyMMdd") + (++seq);
        order.phone = a.phone;
        order.createTime = now();
        // Self-pickup orders get an 8-digit pickup code.
        order.pickCode = order.mode == 2 ? digits(8) : null;
        order.items.addAll(items(lines));
        if (i(req, "MCDeduction") == 1) {
            // Coins are spent at once; cancel gives them back.
            order.coinsUsed = usableCoins(a, order.goodsTotal);
            if (order.coinsUsed > 0) {
                coins(a, -order.coinsUsed, "订单抵扣", "订单" + order.id + "抵扣" + yuan(order.coinsUsed * 10) + "元");
            }
        }
        // A cart order removes every checked record, which are the ones just ordered; buy-now
        // leaves the cart alone.
        if (i(req, "orderType") != 1) {
            for (Iterator<JsonObject> it = a.cart.iterator(); it.hasNext(); ) {
                if (i(it.next(), "isCheck") == 1) {
                    it.remove();
                }
            }
        }
        orders.put(order.id, order);
        event(order, "订单已提交，等待付款");
        return o("orderId", order.id, "orderPrice", yuan(orderTotal(order)));
    }

    static int orderTotal(Order order) {
        // In cents, for example 11800 + 0 - 100 * 10 = 10800.
        return order.goodsTotal + order.deliverFee - order.coinsUsed * 10;
    }

    static void event(Order order, String context) {
        order.events.add(o("context", context, "time", now()));
    }

    JsonObject orderJson(Order order) {
        int count = 0;
        for (JsonObject item : order.items) {
            count += i(item, "buyCount");
        }
        // storeInfo is null for express orders.
        JsonObject store = order.storeId == null ? null : catalog.storeSummary(catalog.stores.get(order.storeId));
        // orderType carries the state, and getGoodsCode is the pickup code, null unless the order
        // is self-pickup.
        return o("orderId", order.id, "orderType", order.state, "createTime", order.createTime, "logisticsId", order.logisticsId,
                "address", order.address, "goodsList", a(order.items), "goodsTotalCount", count,
                "deliverInfo", o("mode", order.mode, "info", MODE[order.mode]), "storeInfo", store, "deliverFee", yuan(order.deliverFee),
                "MCMoneyInfo", o("isDeduction", order.coinsUsed > 0 ? 1 : 0, "deductionMoney", yuan(order.coinsUsed * 10), "info", "使用" + order.coinsUsed + "个MC币"),
                "invoiceInfo", order.invoice, "getGoodsCode", order.pickCode, "orderTotal", yuan(orderTotal(order)), "goodsTotal", yuan(order.goodsTotal));
    }

    void cancel(Order order, String why) {
        // Sets state 9, returns any coins spent on the order and logs the refund.
        order.state = 9;
        event(order, why);
        if (order.coinsUsed > 0) {
            coins(accounts.get(order.phone), order.coinsUsed, "订单取消退还", "订单" + order.id + "取消，退还MC币");
        }
    }

    Order order(JsonObject req) {
        Account a = me(req);
        Order order = orders.get(s(req, "orderId"));
        // An order of another account reads as not found, the same as a missing one.
        if (order == null || !order.phone.equals(a.phone)) {
            throw fail("206", "订单不存在");
        }
        return order;
    }

    /** The account's orders for an order-list filter (1 all, 2 to pay, 3 to receive, 4 to pick up, 5 to review, 6 returns), newest first. */
    List<JsonObject> ordersOf(Account a, int filter) {
        // The row index is the filter, and row 0 is unused. State 11 (deleted) is in no row, so
        // deleted orders drop out of every list.
        int[][] states = {{}, {1, 2, 3, 4, 5, 6, 8, 9}, {1}, {2, 3}, {4}, {5}, {6}};
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Order order : orders.values()) {
            if (order.phone.equals(a.phone) && Arrays.stream(states[filter]).anyMatch(x -> x == order.state)) {
                list.add(0, orderJson(order));
            }
        }
        return list;
    }

    JsonObject searchOrders(JsonObject req) {
        return page(ordersOf(me(req), i(req, "reqType")), req, "orderList");
    }

    JsonObject operateOrder(JsonObject req) {
        Order order = order(req);
        Account a = accounts.get(order.phone);
        int type = i(req, "reqType"), state = order.state;
        // Allowed moves: cancel (1) from unpaid; confirm receipt (2) from paid express or store
        // delivery, which grants one coin per whole yuan of goods (118.00 gives 118); delete (3)
        // from received, reviewed or cancelled; return (4) from any paid state before receipt.
        // Anything else gives 207 naming the action.
        if (type == 1 && state == 1) {
            cancel(order, "订单已取消");
        } else if (type == 2 && (state == 2 || state == 3)) {
            order.state = 5;
            event(order, "已签收，感谢您的购买");
            int earned = order.goodsTotal / 100;
            if (earned > 0) {
                coins(a, earned, "购物奖励", "订单" + order.id + "确认收货");
            }
        } else if (type == 3 && (state == 5 || state == 8 || state == 9)) {
            order.state = 11;
        } else if (type == 4 && (state == 2 || state == 3 || state == 4)) {
            order.state = 6;
            event(order, "已申请退货，等待商家处理");
        } else {
            throw fail("207", "该订单不能" + new String[]{"", "取消", "确认收货", "删除", "申请退货"}[type]);
        }
        return o("orderInfo", orderJson(order));
    }

    JsonObject expressInfo(JsonObject req) {
        // Events are stored oldest first, so a reversed copy answers newest first.
        List<JsonObject> events = new ArrayList<JsonObject>(order(req).events);
        Collections.reverse(events);
        return o("expressInfo", a(events));
    }

    JsonObject addComment(JsonObject req) {
        Order order = order(req);
        Account a = accounts.get(order.phone);
        // Only received orders (state 5) take reviews. Once every item is reviewed the order moves
        // to 8 and takes no more.
        if (order.state != 5) {
            throw fail("207", "该订单不能评价");
        }
        JsonObject item = null;
        // If the same goods appears in several items, the last matching item is the one reviewed.
        for (JsonObject x : order.items) {
            item = s(x.getAsJsonObject("goodsInfo"), "goodsId").equals(s(req, "goodsId")) ? x : item;
        }
        if (item == null) {
            throw fail("206", "订单中没有该商品");
        }
        if (i(item, "isComment") == 1) {
            throw fail("207", "该商品已评价");
        }
        JsonObject info = req.getAsJsonObject("commentInfo");
        int stars = i(info, "starCount");
        if (stars < 1) {
            throw fail("201", "请为商品打分");
        }
        JsonElement images = info.get("images");
        // Copies the reviewer's current avatar and nickname into the comment. The comment goes to
        // the front and counts toward stars at once.
        comments.add(0, o("goodsId", s(req, "goodsId"), "avatar", a.avatar, "name", a.nickName, "content", s(info, "content"),
                "time", now(), "images", images != null ? images : new JsonArray(), "starCount", (float) stars));
        item.addProperty("isComment", 1);
        boolean all = true;
        for (JsonObject x : order.items) {
            all &= i(x, "isComment") == 1;
        }
        if (all) {
            order.state = 8;
        }
        return o();
    }

    // ---- payment ----

    JsonObject payParams(JsonObject req) {
        Account a = me(req);
        String id = s(req, "outTradeNo");
        int cents;
        String subject;
        Order order = orders.get(id);
        GroupOrder group = groupOrders.get(id);
        // The trade number is looked up as an order first, then as a group order. Either must
        // belong to the caller and still be unpaid; nothing here marks it paid, which is the job
        // of paid.
        if (order != null && order.phone.equals(a.phone)) {
            if (order.state != 1) {
                throw fail("207", "该订单无需支付");
            }
            cents = orderTotal(order);
            // The subject is the first goods' name, with the item count added when there are more
            // items.
            subject = s(order.items.get(0).getAsJsonObject("goodsInfo"), "goodsName") + (order.items.size() > 1 ? "等" + order.items.size() + "件商品" : "");
        } else if (group != null && group.phone.equals(a.phone)) {
            if (group.state != 0) {
                throw fail("207", "该团购订单无需支付");
            }
            cents = cents(s(catalog.groupGoods.get(group.dealId), "price"));
            subject = s(catalog.groupGoods.get(group.dealId), "groupGoodsName");
        } else {
            throw fail("206", "订单不存在");
        }
        // Locale.US keeps a point as the decimal separator: 10800 cents gives 108.00.
        String amount = String.format(Locale.US, "%.2f", cents / 100.0);
        int payId = i(req, "payId");
        String payInfo;
        // payId 1 and 2 select Alipay and WeChat; any other value is answered as UnionPay.
        if (payId == 1) { // Alipay: the order string
            payInfo = "out_trade_no=\"" + id + "\"&subject=\"" + subject + "\"&total_fee=\"" + amount + "\"";
        } else if (payId == 2) { // WeChat: the prepay parameters as JSON (PayActivity reads a sign; nothing verifies it)
            payInfo = o("partnerid", "1900000109", "prepayid", "wx" + date("yyyyMMddHHmmss") + hex(8), "noncestr", hex(16),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "packagevalue", "Sign=WXPay", "sign", hex(16)).toString();
        } else { // 3 UnionPay: a transaction number
            payInfo = date("yyyyMMddHHmmss") + digits(7);
        }
        return o("payInfo", payInfo, "payType", payId);
    }

    /** The payment provider's notification: the order or group order is paid. */
    void paid(String outTradeNo) {
        Order order = orders.get(outTradeNo);
        GroupOrder group = groupOrders.get(outTradeNo);
        // An express order moves to 2 and gets a logistics number, self-pickup to 4 and store
        // delivery to 3. Sales counts are raised on the catalogue objects themselves, so later
        // summaries and rank see them. An unknown id, or a second notification for the same id,
        // throws.
        if (order != null && order.state == 1) {
            order.state = order.mode == 1 ? 2 : order.mode == 2 ? 4 : 3;
            for (JsonObject item : order.items) {
                JsonObject g = catalog.goods.get(s(item.getAsJsonObject("goodsInfo"), "goodsId"));
                g.addProperty("saleCount", i(g, "saleCount") + i(item, "buyCount"));
            }
            if (order.mode == 1) {
                order.logisticsId = "SF" + digits(10);
            }
            event(order, order.mode == 2 ? "订单已付款，请凭取货码到门店自提" : "订单已付款，商家正在备货");
        } else if (group != null && group.state == 0) {
            // A paid group order becomes usable, and its deal's sales rise by one.
            group.state = 1;
            JsonObject deal = catalog.groupGoods.get(group.dealId);
            deal.addProperty("saleCount", i(deal, "saleCount") + 1);
        } else {
            throw new IllegalStateException("no unpaid order " + outTradeNo);
        }
    }

    // ---- same city, group buying ----

    List<JsonObject> shopSummaries(JsonObject req, List<JsonObject> shops) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject shop : shops) {
            // here is computed again for every shop.
            list.add(catalog.shopSummary(shop, here(req)));
        }
        return list;
    }

    JsonObject cityAd(JsonObject req) {
        List<JsonObject> ads = new ArrayList<JsonObject>(), functions = new ArrayList<JsonObject>();
        for (JsonObject shop : catalog.inCity(catalog.shops, cityId(req), here(req))) {
            // Adds one banner per shop in the city, nearest first, jumping (type 4) to that shop.
            // Each catalogue shop category then becomes one function jumping with type 6.
            ads.add(o("imageUrl", s(shop, "shopImage"), "jumpInfo", o("type", 4, "param", s(shop, "shopId"))));
        }
        JsonObject sameCity = catalog.root.getAsJsonObject("sameCity");
        for (JsonElement e : sameCity.getAsJsonArray("shopCategories")) {
            JsonObject c = e.getAsJsonObject();
            functions.add(o("name", s(c, "name"), "imageUrl", s(c, "image"), "jumpInfo", o("type", 6, "param", s(c, "id"))));
        }
        return o("searchNotice", s(sameCity, "searchNotice"), "ADImageList", a(ads), "functionList", a(functions));
    }

    JsonObject searchShops(JsonObject req) {
        JsonObject info = req.getAsJsonObject("searchInfo");
        // searchKey must be present, and only the caller's city is searched. Text search is a
        // plain substring test on name, activity, introduction and address joined without
        // separators; searchType 2 matches the category exactly.
        String key = s(info, "searchKey").trim();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject shop : catalog.inCity(catalog.shops, cityId(req), here(req))) {
            String text = s(shop, "shopName") + s(shop, "activity") + s(shop, "introduction") + s(shop, "address");
            if (i(info, "searchType") == 2 ? key.equals(s(shop, "category")) : text.contains(key)) {
                found.add(shop);
            }
        }
        return page(shopSummaries(req, found), req, "shopList");
    }

    JsonObject shopInfo(JsonObject req) {
        JsonObject shop = find(catalog.shops, s(req, "shopId"), "商家不存在");
        List<JsonObject> deals = new ArrayList<JsonObject>();
        for (JsonElement e : shop.getAsJsonArray("groupGoods")) {
            deals.add(catalog.groupGoodsSummary(e.getAsJsonObject()));
        }
        // im registers the shop's merchant IM id. Deals come in the order the shop lists them.
        return o("shopInfo", im(catalog.shopInfo(shop)), "groupGoodsList", a(deals));
    }

    JsonObject purchase(JsonObject req) {
        Account a = me(req);
        JsonObject deal = find(catalog.groupGoods, s(req, "groupGoodsId"), "团购不存在");
        // The group order starts unpaid (state 0) and stays out of every list until paid. Its sn
        // reuses the counter value of its id, so G1005 gets the date followed by 1005.
        GroupOrder g = new GroupOrder();
        g.id = "G" + (++seq);
        g.sn = date("yyyyMMdd") + seq;
        g.phone = a.phone;
        g.dealId = s(deal, "groupGoodsId");
        g.consumeCode = digits(12);
        g.createTime = now();
        groupOrders.put(g.id, g);
        return o("groupOrderId", g.id, "groupOrderPrice", deal.get("price").getAsFloat());
    }

    /** The account's paid group orders for a list filter (1 all, 2 usable, 3 refunded), newest first. */
    List<GroupOrder> groupOrdersOf(Account a, int filter) {
        List<GroupOrder> list = new ArrayList<GroupOrder>();
        for (GroupOrder g : groupOrders.values()) {
            // Filter 1 lists states 1 to 4, filter 2 only usable (1), filter 3 only refunded (3).
            // Unpaid (0) and deleted (5) orders never show, and any other filter lists nothing.
            if (g.phone.equals(a.phone) && (filter == 1 ? g.state >= 1 && g.state <= 4 : filter == 2 ? g.state == 1 : filter == 3 && g.state == 3)) {
                list.add(0, g);
            }
        }
        return list;
    }

    JsonObject searchGroupOrders(JsonObject req) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (GroupOrder g : groupOrdersOf(me(req), i(req, "reqType"))) {
            list.add(groupOrderJson(g, here(req), false));
        }
        return page(list, req, "groupOrderList");
    }

    GroupOrder groupOrder(JsonObject req) {
        Account a = me(req);
        GroupOrder g = groupOrders.get(s(req, "groupOrderId"));
        if (g == null || !g.phone.equals(a.phone)) {
            throw fail("206", "团购订单不存在");
        }
        return g;
    }

    JsonObject groupOrderJson(GroupOrder g, double[] here, boolean full) {
        JsonObject deal = catalog.groupGoods.get(g.dealId);
        JsonObject goods = pick(deal, "groupGoodsId", "groupGoodsName", "marketPrice", "price");
        goods.addProperty("groupGoodsImage", deal.getAsJsonArray("groupGoodsImages").get(0).getAsString());
        JsonObject o = o("groupOrderId", g.id, "groupOrderSn", g.sn, "groupOrderType", g.state,
                "shopInfo", catalog.shopSummary(catalog.groupShop.get(g.dealId), here), "groupGoodsList", a(Collections.singletonList(goods)),
                "totalPrice", deal.get("price").getAsFloat(), "totalCount", 1);
        if (full) {
            // Only the single-order view shows the consume code and creation time.
            o.addProperty("consumeCode", g.consumeCode);
            o.addProperty("createTime", g.createTime);
        }
        return o;
    }

    JsonObject operateGroupOrder(JsonObject req) {
        GroupOrder g = groupOrder(req);
        int type = i(req, "reqType");
        // Refund (1) is allowed only from usable; delete (2) only from refunded or expired.
        if (type == 1 && g.state == 1) {
            g.state = 3;
        } else if (type == 2 && (g.state == 3 || g.state == 4)) {
            g.state = 5;
        } else {
            throw fail("207", type == 1 ? "该团购券不能退款" : "该团购券不能删除");
        }
        return o("groupOrderInfo", groupOrderJson(g, here(req), false));
    }

    // ---- the outside world (ShopServer's test-facing methods) ----

    void courier(String orderId, String context) {
        Order order = orders.get(orderId);
        // Only express orders that are paid and not yet received take courier events.
        if (order == null || order.mode != 1 || order.state != 2) {
            throw new IllegalStateException("no express order on its way: " + orderId);
        }
        event(order, context);
    }

    void expire(String id) {
        GroupOrder g = groupOrders.get(id);
        if (g == null || g.state != 1) {
            throw new IllegalStateException("no unused group order: " + id);
        }
        // An expired group order can still be deleted but no longer refunded.
        g.state = 4;
    }
}
