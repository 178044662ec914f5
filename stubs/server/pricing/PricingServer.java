/*
 * Stand-in for the pricing API that the app reads under mobile-app-pricing/ on its .example hosts,
 * which can't be had here. It answers mpa_api.php, api_ads.php and api_rating.php from the data
 * in stubs/data/pricing.json, computing each reply from the query, keeps the ratings that devices
 * send in memory, and serves stubs/data/placeholder.png for every image. start() points the JVM's
 * HTTP proxy at it, so requests for any host reach it.
 */
package pricing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PricingServer {

    private static PricingServer running;

    private final HttpServer server;
    private final JSONObject data;
    private final byte[] image;

    private PricingServer() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/pricing.json")), StandardCharsets.UTF_8));
        image = Files.readAllBytes(Paths.get("stubs/data/placeholder.png"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts a server on fresh data, in place of any running one, and sends the JVM's HTTP
     * requests to it.
     */
    public static synchronized PricingServer start() throws IOException, JSONException {
        if (running != null) {
            running.server.stop(0);
        }
        running = new PricingServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(running.server.getAddress().getPort()));
        return running;
    }

    /**
     * The data that this server answers from, which a caller may change. Without its "ads"
     * settings, api_ads.php answers with an empty body.
     */
    public JSONObject data() {
        return data;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json";
        try {
            synchronized (this) {
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                if (path.contains("/upload/") || path.startsWith("/vi/")) {
                    body = image;
                    type = "image/png";
                } else if (path.endsWith("/api_ads.php")) {
                    body = (data.has("ads") ? reply(new JSONArray().put(data.getJSONObject("ads"))) : "").getBytes(StandardCharsets.UTF_8);
                } else if (path.endsWith("/mpa_api.php")) {
                    body = reply(api(query)).getBytes(StandardCharsets.UTF_8);
                } else if (path.endsWith("/api_rating.php")) {
                    body = reply(rate(query)).getBytes(StandardCharsets.UTF_8);
                } else {
                    body = null;
                }
            }
        } catch (JSONException | RuntimeException e) {
            body = null;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private JSONArray api(Map<String, String> query) throws JSONException {
        if (query.containsKey("listing_id")) {
            JSONArray rows = new JSONArray();
            for (JSONObject product : filter("products", "product_id", query.get("listing_id"))) {
                rows.put(details(product));
            }
            return rows;
        }
        if (query.containsKey("search_product")) {
            String text = query.get("search_product").toLowerCase(Locale.ROOT);
            JSONArray rows = new JSONArray();
            JSONArray products = data.getJSONArray("products");
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                if (product.getString("product_name").toLowerCase(Locale.ROOT).contains(text)) {
                    rows.put(row(product));
                }
            }
            return rows;
        }
        String[][] productLists = {{"listing_cat_id", "cat_id"}, {"listing_sub_cat_id", "sub_cat_id"}, {"brand_id", "brand_id"}};
        for (String[] list : productLists) {
            if (query.containsKey(list[0])) {
                JSONArray rows = new JSONArray();
                for (JSONObject product : filter("products", list[1], query.get(list[0]))) {
                    rows.put(row(product));
                }
                return rows;
            }
        }
        if (query.containsKey("sub_cat_id")) {
            return new JSONArray(filter("brands", "sub_cat_id", query.get("sub_cat_id")));
        }
        if (query.containsKey("cat_id")) {
            return new JSONArray(filter("sub_categories", "cat_id", query.get("cat_id")));
        }
        if (query.containsKey("product_cat")) {
            return data.getJSONArray("categories");
        }
        throw new IllegalArgumentException("unknown request " + query);
    }

    /**
     * Keeps this device's rating of the product, in place of any it gave before.
     */
    private JSONArray rate(Map<String, String> query) throws JSONException {
        String message;
        List<JSONObject> products = filter("products", "product_id", query.get("product_id"));
        if (products.isEmpty()) {
            message = "No such product";
        } else {
            JSONObject ratings = products.get(0).getJSONObject("ratings");
            String device = query.get("device_id");
            message = ratings.has(device) ? "Your rating has been updated" : "Thank you for rating this product";
            ratings.put(device, Float.parseFloat(query.get("rate")));
        }
        return new JSONArray().put(new JSONObject().put("MSG", message));
    }

    /**
     * A product as a listing shows it: its own fields, its average rating and its store count.
     */
    private JSONObject row(JSONObject product) throws JSONException {
        JSONObject row = new JSONObject();
        for (Iterator<String> keys = product.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!(product.get(key) instanceof JSONArray || product.get(key) instanceof JSONObject)) {
                row.put(key, product.get(key));
            }
        }
        JSONObject ratings = product.getJSONObject("ratings");
        double sum = 0;
        for (Iterator<String> devices = ratings.keys(); devices.hasNext(); ) {
            sum += ratings.getDouble(devices.next());
        }
        row.put("product_rate_avg", ratings.length() == 0 ? "" : String.valueOf(Math.round(sum * 10 / ratings.length()) / 10.0));
        row.put("total_stores", String.valueOf(product.getJSONArray("stores").length()));
        return row;
    }

    /**
     * A product with its gallery and stores, each given only when the product has any.
     */
    private JSONObject details(JSONObject product) throws JSONException {
        JSONObject details = row(product);
        JSONArray gallery = product.getJSONArray("gallery");
        if (gallery.length() > 0) {
            JSONArray images = new JSONArray();
            for (int i = 0; i < gallery.length(); i++) {
                images.put(new JSONObject().put("image_name", gallery.getString(i)));
            }
            details.put("product_gallery", images);
        }
        if (product.getJSONArray("stores").length() > 0) {
            details.put("product_stores", product.getJSONArray("stores"));
        }
        return details;
    }

    private List<JSONObject> filter(String list, String key, String value) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONArray rows = data.getJSONArray(list);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(key).equals(value)) {
                found.add(rows.getJSONObject(i));
            }
        }
        return found;
    }

    private static String reply(JSONArray rows) throws JSONException {
        return new JSONObject().put("product_price_app", rows).toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
