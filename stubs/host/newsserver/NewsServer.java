// Stand-in for the app's news server, which cannot be reached here. It serves, on a port of this
// machine, the news list, one item's details (the news and the prayer-time paths), the device
// registration and the images, all built at each request from the data file stubs/host/news.json.
package newsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewsServer {

    /** The reply that GCMRegistration looks for: gcm.GCMConstants.SUCCESS_KEYWORD. */
    static final String SUCCESS_KEYWORD = "Successfully Registered your Device";

    private final HttpServer server;
    private final Path folder;
    /** The registration ids of the devices that registered, in order. */
    public final List<String> registeredDevices = new ArrayList<>();

    private NewsServer(int port, Path folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the port of the address that the setting news.server gives. */
    public static NewsServer start() throws IOException {
        return start(Paths.get(System.getProperty("news.data", "stubs/host")));
    }

    /** The same, serving the news.json and images/ of the given folder. */
    public static NewsServer start(Path folder) throws IOException {
        return new NewsServer(URI.create(System.getProperty("news.server")).getPort(), folder);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        String method = exchange.getRequestMethod();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        try {
            JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(folder.resolve("news.json")),
                    StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
            if (method.equals("GET") && path.length == 6 && path[0].equals("v2_1")) {
                reply(exchange, 200, "application/json", newsList(data, base).toString().getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("POST") && path.length == 4 && path[1].equals("news") && path[2].equals("details")
                    && (path[0].equals("v2") || path[0].equals("v1"))) {
                JsonObject item = findItem(data, path[3]);
                if (item == null) {
                    reply(exchange, 404, "text/plain", "No such news".getBytes(StandardCharsets.UTF_8));
                } else {
                    JsonObject details = new JsonObject();
                    details.add("details", itemFields(item, base, "sourceBangla", "completeDetails", "news", "link"));
                    reply(exchange, 200, "application/json", details.toString().getBytes(StandardCharsets.UTF_8));
                }
            } else if (method.equals("POST") && path.length == 1 && path[0].equals("register")) {
                register(exchange);
            } else if (method.equals("GET") && path.length == 2 && path[0].equals("images")
                    && Files.isRegularFile(folder.resolve("images").resolve(path[1]))) {
                reply(exchange, 200, "image/png", Files.readAllBytes(folder.resolve("images").resolve(path[1])));
            } else {
                reply(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The list in the shape that Utility.jsonParseForEach reads. */
    private JsonObject newsList(JsonObject data, String base) {
        JsonObject list = new JsonObject();
        list.add("admob", data.get("admob"));
        list.add("otherapps", data.get("otherapps"));
        JsonObject api = new JsonObject();
        api.add("androidVersion", data.get("androidVersion"));
        list.add("api", api);
        JsonArray logos = new JsonArray();
        for (String source : data.getAsJsonObject("logos").keySet()) {
            JsonObject logo = new JsonObject();
            logo.add(source, data.getAsJsonObject("logos").get(source));
            logos.add(logo);
        }
        list.add("images-links", logos);
        JsonArray news = new JsonArray();
        for (JsonElement item : data.getAsJsonArray("news")) {
            news.add(itemFields(item.getAsJsonObject(), base, "id", "source", "sourceBangla", "details", "link", "news"));
        }
        list.add("news", news);
        return list;
    }

    /** The named fields of an item, with lastUpdate and imgUrl made from minutesAgo and image. */
    private JsonObject itemFields(JsonObject item, String base, String... names) {
        JsonObject fields = new JsonObject();
        for (String name : names) {
            fields.add(name, item.get(name));
        }
        long updated = System.currentTimeMillis() - item.get("minutesAgo").getAsLong() * 60000;
        fields.addProperty("lastUpdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(updated)));
        fields.addProperty("imgUrl", base + "/images/" + item.get("image").getAsString());
        return fields;
    }

    private static JsonObject findItem(JsonObject data, String id) {
        for (JsonElement item : data.getAsJsonArray("news")) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) return item.getAsJsonObject();
        }
        return null;
    }

    /** Keeps the posted regId and answers as the app's server does. */
    private void register(HttpExchange exchange) throws IOException {
        String regId = null;
        try (InputStream body = exchange.getRequestBody()) {
            for (String pair : new String(body.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2 && keyValue[0].equals("regId")) {
                    regId = URLDecoder.decode(keyValue[1], "UTF-8");
                }
            }
        }
        if (regId == null) {
            reply(exchange, 400, "text/plain", "regId missing".getBytes(StandardCharsets.UTF_8));
            return;
        }
        synchronized (registeredDevices) {
            registeredDevices.add(regId);
        }
        reply(exchange, 200, "text/plain", SUCCESS_KEYWORD.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : "; charset=utf-8"));
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
