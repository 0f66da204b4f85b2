// Stand-in for the app's backend (api.example, apps.example, www.views-api.example, apps.feedback-api.example) and the YouTube Data API v3 search at www.googleapis.com.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.*;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers the app's requests from stubs/backend-data.json: http on 127.0.0.1:80 and https on
 * 127.0.0.1:443 (key from target/stub.p12, password "changeit"). Names reach it through the
 * JVM's hosts file (stubs/hosts).
 */
public final class BackendStub {
    private static final int NEWS_PAGE_SIZE = 5;

    /** One line per SongSuggesstion or FeedBack request, in the order received. */
    public static final List<String> recorded = Collections.synchronizedList(new ArrayList<String>());
    /** View counts: "news:<NewsID>" and "song:<CartoonID>". */
    public static final Map<String, Integer> views = new ConcurrentHashMap<>();
    /** The paths asked for over https. */
    public static final Set<String> overHttps = ConcurrentHashMap.newKeySet();
    /** Set by tests of a failing backend: every answer then has this status (0: its own), and this body (null: its own). */
    public static volatile int forcedStatus;
    public static volatile String forcedBody;

    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService executor;
    private static JsonObject data;

    private BackendStub() {
    }

    public static synchronized void start() {
        if (http != null) {
            return;
        }
        try (Reader in = new InputStreamReader(new FileInputStream(
                System.getProperty("backend.data", "stubs/backend-data.json")), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, JsonObject.class);
            executor = Executors.newCachedThreadPool();
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer server : new HttpServer[] {http, https}) {
                server.createContext("/", BackendStub::handle);
                server.setExecutor(executor);
                server.start();
            }
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("backend stub did not start", e);
        }
    }

    public static synchronized void stop() {
        for (HttpServer server : new HttpServer[] {http, https}) {
            if (server != null) {
                server.stop(0);
            }
        }
        if (executor != null) {
            executor.shutdownNow();
        }
        http = null;
        https = null;
        executor = null;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/stub.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        if (exchange instanceof HttpsExchange) {
            overHttps.add(exchange.getRequestURI().getPath());
        }
        try {
            JsonObject reply = answer(exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()));
            if (reply == null) {
                status = 404;
                body = "{\"Message\":\"Not found\"}";
            } else {
                body = reply.toString();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = "{\"Message\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        status = forcedStatus != 0 ? forcedStatus : status;
        body = forcedBody != null ? forcedBody : body;
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static JsonObject answer(String path, Map<String, String> q) {
        boolean ours = data.get("AppID").getAsString().equals(param(q, "AppID"))
                && data.get("AdminID").getAsString().equals(param(q, "AdminID"));
        switch (path) {
            case "/DataCollector.asmx/GetAllCustomPenalByAppIDAndAdminID":
                JsonObject reply = one("Penal", ours ? idAndName(data.getAsJsonArray("Panels")) : new JsonArray());
                reply.add("Ads", ours ? data.get("Ads") : new JsonArray());
                reply.add("Message", data.get("Message"));
                reply.add("RedirectLink", data.get("RedirectLink"));
                return reply;
            case "/DataCollector.asmx/GetAllPlaylistByAppIDAndAdminID":
                return one("PlayList", ours ? data.get("PlayList") : new JsonArray());
            case "/DataCollector.asmx/GetAllPenalItemsByPenalID":
                JsonArray items = new JsonArray();
                for (JsonElement panel : data.getAsJsonArray("Panels")) {
                    if (panel.getAsJsonObject().get("ID").getAsString().equals(param(q, "PenalID"))) {
                        items = idAndName(panel.getAsJsonObject().getAsJsonArray("Items"));
                    }
                }
                return one("Penal", items);
            case "/DataCollector.asmx/GetNews":
                return one("News", news(param(q, "Keyword"), number(q, "RowId", 0)));
            case "/DataCollector.asmx/UpdateNewsViews":
                return one("Views", new JsonPrimitive(views.merge("news:" + param(q, "NewsID"), 1, Integer::sum)));
            case "/ws_main.asmx/UpdateViews":
                return one("Views", new JsonPrimitive(views.merge("song:" + param(q, "CartoonID"), 1, Integer::sum)));
            case "/DataCollector.asmx/SongSuggesstion":
                return record("SongSuggesstion", q, "AppID", "Penal", "Song", "deviceID");
            case "/DataCollector.asmx/FeedBack":
                return record("FeedBack", q, "AppID", "Name", "Email", "Message");
            case "/youtube/v3/search":
                // The key parameter that the public YouTube Data API requires is ignored here, and
                // maxResults is not capped at 50 as it is there; a missing or unreadable
                // maxResults gives 5, the public default.
                return one("items", search(param(q, "q"), "viewCount".equals(param(q, "order")), number(q, "maxResults", 5)));
            default:
                return null;
        }
    }

    private static JsonArray news(String keyword, int row) {
        List<JsonElement> matching = new ArrayList<>();
        for (JsonElement item : data.getAsJsonArray("News")) {
            if (lower(item.getAsJsonObject().get("Name").getAsString()).contains(lower(keyword))) {
                matching.add(item);
            }
        }
        JsonArray page = new JsonArray();
        for (long i = (long) row * NEWS_PAGE_SIZE; i >= 0 && i < matching.size() && i < (row + 1L) * NEWS_PAGE_SIZE; i++) {
            page.add(matching.get((int) i));
        }
        return page;
    }

    private static JsonArray search(String text, boolean byViews, int max) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("Videos")) {
            JsonObject video = element.getAsJsonObject();
            // A video matches only when every word of the query is in its title, and without
            // order=viewCount the hits keep the data file's order, whereas the public API also
            // searches beyond titles and ranks by relevance by default.
            if (Arrays.asList(words(video.get("title").getAsString())).containsAll(Arrays.asList(words(text)))) {
                hits.add(video);
            }
        }
        if (byViews) {
            hits.sort(Comparator.comparingLong((JsonObject v) -> v.get("viewCount").getAsLong()).reversed());
        }
        JsonArray items = new JsonArray();
        // Each item carries only id.kind, id.videoId, snippet.channelId and snippet.title, and the
        // reply holds only items, unlike the public API, whose answer also has kind, etag and
        // pageInfo and whose snippet also has publishedAt, description, thumbnails and
        // channelTitle.
        for (JsonObject video : hits.subList(0, Math.max(0, Math.min(max, hits.size())))) {
            JsonObject id = new JsonObject();
            id.addProperty("kind", "youtube#video");
            id.addProperty("videoId", video.get("videoId").getAsString());
            JsonObject snippet = new JsonObject();
            snippet.addProperty("channelId", video.get("channelId").getAsString());
            snippet.addProperty("title", video.get("title").getAsString());
            JsonObject item = new JsonObject();
            item.add("id", id);
            item.add("snippet", snippet);
            items.add(item);
        }
        return items;
    }

    private static JsonObject record(String kind, Map<String, String> q, String... keys) {
        StringBuilder line = new StringBuilder(kind);
        for (String key : keys) {
            line.append(' ').append(key).append('=').append(param(q, key));
        }
        recorded.add(line.toString());
        System.out.println(line);
        return one("Result", new JsonPrimitive(true));
    }

    /** Copies of the entries with only ID and Name (a panel's Items left out). */
    private static JsonArray idAndName(JsonArray entries) {
        JsonArray copies = new JsonArray();
        for (JsonElement entry : entries) {
            JsonObject copy = new JsonObject();
            copy.add("ID", entry.getAsJsonObject().get("ID"));
            copy.add("Name", entry.getAsJsonObject().get("Name"));
            copies.add(copy);
        }
        return copies;
    }

    private static JsonObject one(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return q;
    }

    private static String param(Map<String, String> q, String key) {
        String value = q.get(key);
        return value == null ? "" : value;
    }

    private static int number(Map<String, String> q, String key, int fallback) {
        try {
            return Integer.parseInt(param(q, key).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String lower(String text) {
        return text.toLowerCase(Locale.ROOT);
    }

    /** The words of a text, lower case, split at anything that is not a letter or digit. */
    private static String[] words(String text) {
        String trimmed = lower(text).replaceAll("^[^\\p{L}\\p{N}]+", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("[^\\p{L}\\p{N}]+");
    }
}
