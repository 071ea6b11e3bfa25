// Part of the shop server replacement (see ShopServer): the catalogue the real back end keeps in
// its database, read from stubs/server/catalog.json, and the wire beans built from it.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the catalogue JSON once and indexes its goods, shops, stores and cities by id, in file
 * order. It also flattens every shop's group deals into two maps keyed by deal id. The static
 * helpers read and build Gson objects and tolerate nulls. The bean methods copy chosen fields out
 * of catalogue objects and add derived fields such as the first image, an IM id or a distance, so
 * editing a returned bean leaves the catalogue as it was.
 */
class Catalog {

    /**
     * The parsed file must hold arrays named goods, shops, stores and cities, and each shop an
     * array named groupGoods, or the constructor fails.
     */
    final JsonObject root;
    /**
     * Linked maps keep file order, which is the order lists come out in and the tie order in
     * inCity. A repeated id keeps its first position but holds the later object.
     */
    final Map<String, JsonObject> goods = new LinkedHashMap<String, JsonObject>();
    final Map<String, JsonObject> shops = new LinkedHashMap<String, JsonObject>();
    final Map<String, JsonObject> stores = new LinkedHashMap<String, JsonObject>();
    final Map<String, JsonObject> cities = new LinkedHashMap<String, JsonObject>();
    /** group deal id -> the deal; its shop is in groupShop. */
    final Map<String, JsonObject> groupGoods = new LinkedHashMap<String, JsonObject>();
    /**
     * Maps a deal id to the shop whose groupGoods array holds it.
     */
    final Map<String, JsonObject> groupShop = new LinkedHashMap<String, JsonObject>();

    Catalog(File file) throws IOException {
        root = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        index("goods", "goodsId", goods);
        index("shops", "shopId", shops);
        index("stores", "storeId", stores);
        index("cities", "cityId", cities);
        // This loop runs after the shops index because it walks shops.values(). A deal id repeated
        // across shops ends up pointing at the last shop.
        for (JsonObject shop : shops.values()) {
            for (JsonElement e : shop.getAsJsonArray("groupGoods")) {
                String id = e.getAsJsonObject().get("groupGoodsId").getAsString();
                groupGoods.put(id, e.getAsJsonObject());
                groupShop.put(id, shop);
            }
        }
    }

    private void index(String list, String key, Map<String, JsonObject> into) {
        for (JsonElement e : root.getAsJsonArray(list)) {
            into.put(e.getAsJsonObject().get(key).getAsString(), e.getAsJsonObject());
        }
    }

    /**
     * s, i and d give null, 0 and 0 when the object is null, the key is absent or the value is
     * JSON null. Callers can therefore read optional sub-objects such as pageInfo without checks.
     */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int i(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static double d(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    /** A JsonObject from key, value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        // Pairs are key then value, and keys must be Strings. JsonElements go in as they are,
        // Numbers as numbers and anything else as its toString, so a Boolean becomes the text
        // true. For example, o("a", 1, "b", null) gives {"a":1}.
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[k], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[k], (Number) v);
            } else if (v != null) {
                o.addProperty((String) kv[k], v.toString());
            }
        }
        return o;
    }

    /**
     * Adds the given element objects themselves, in list order.
     */
    static JsonArray a(List<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        for (JsonElement e : items) {
            array.add(e);
        }
        return array;
    }

    /**
     * Keys missing from the source are left out. Values are deep copies, so a later change to the
     * catalogue (paid raises saleCount) does not reach a bean built before it, and editing the
     * bean does not reach the catalogue.
     */
    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) {
                o.add(key, from.get(key).deepCopy());
            }
        }
        return o;
    }

    /** Price text as the catalogue writes it ("59.00") in cents. */
    static int cents(String price) {
        // Rounding after the float multiply matters: "19.99" gives 1999, where truncation would
        // give 1998.
        return Math.round(Float.parseFloat(price) * 100);
    }

    static float yuan(int cents) {
        // Converts back to yuan for the wire: 11800 gives 118.0.
        return cents / 100f;
    }

    // ---- wire beans ----

    JsonObject goodsSummary(JsonObject g) {
        JsonObject o = pick(g, "goodsId", "goodsName", "goodsTag", "goodsPrice", "marketPrice", "saleCount");
        // goodsImage is the first entry of goodsImages, which must not be empty.
        o.addProperty("goodsImage", g.getAsJsonArray("goodsImages").get(0).getAsString());
        return o;
    }

    JsonObject goodsInfo(JsonObject g) {
        JsonObject o = pick(g, "goodsImages", "goodsName", "goodsTag", "goodsPrice", "marketPrice", "saleCount", "graceInfos");
        // The detail page link is built from ShopServer.BASE and the goods id, not read from the
        // catalogue.
        o.addProperty("goodsInfoUrl", ShopServer.BASE + "/goods/" + s(g, "goodsId") + ".html");
        return o;
    }

    JsonObject storeSummary(JsonObject store) {
        return pick(store, "storeId", "storeName");
    }

    JsonObject storeInfo(JsonObject store) {
        JsonObject o = pick(store, "storeName", "address", "tel", "activity", "images", "latitude", "longitude");
        // The IM id comes from the store id with the agent_ prefix; shops use merchant_ instead.
        o.addProperty("imUserId", "agent_" + s(store, "storeId"));
        return o;
    }

    JsonObject shopSummary(JsonObject shop, double[] here) {
        JsonObject o = pick(shop, "shopId", "shopName", "shopImage", "activity");
        // distance is in whole metres from here, computed by distance.
        o.addProperty("distance", distance(here, d(shop, "latitude"), d(shop, "longitude")));
        return o;
    }

    JsonObject shopInfo(JsonObject shop) {
        JsonObject o = pick(shop, "shopName", "address", "tel", "star", "introduction", "activity", "images", "latitude", "longitude");
        o.addProperty("imUserId", "merchant_" + s(shop, "shopId"));
        return o;
    }

    JsonObject groupGoodsSummary(JsonObject deal) {
        JsonObject o = pick(deal, "groupGoodsId", "groupGoodsName", "price", "marketPrice", "saleCount");
        // As with goods, the image is the first of a non-empty groupGoodsImages.
        o.addProperty("groupGoodsImage", deal.getAsJsonArray("groupGoodsImages").get(0).getAsString());
        return o;
    }

    JsonObject groupGoodsInfo(JsonObject deal) {
        return pick(deal, "groupGoodsId", "groupGoodsName", "groupGoodsImages", "marketPrice", "price", "introductions",
                "notice", "expiryDate", "useTime");
    }

    /** The shops or stores of a city, nearest first. */
    List<JsonObject> inCity(Map<String, JsonObject> places, String cityId, final double[] here) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject p : places.values()) {
            // Every place needs a cityId field.
            if (p.get("cityId").getAsString().equals(cityId)) {
                list.add(p);
            }
        }
        // The comparator subtracts whole-metre distances and recomputes both for each comparison.
        // List.sort is stable, so places at equal distance keep catalogue order.
        list.sort((x, y) -> distance(here, d(x, "latitude"), d(x, "longitude")) - distance(here, d(y, "latitude"), d(y, "longitude")));
        return list;
    }

    /** Metres between here {lat, lng} and a point (haversine). */
    static int distance(double[] here, double lat, double lng) {
        // here[0] is latitude and here[1] is longitude, both in degrees, and 6371000 is the
        // Earth's mean radius in metres. For example, two points one degree of latitude apart on
        // one meridian give about 111195.
        double p1 = Math.toRadians(here[0]), p2 = Math.toRadians(lat);
        double dp = p2 - p1, dl = Math.toRadians(lng - here[1]);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }
}
