/*
 * Routes each request by path to a lookup in the parsed JSON, to login, to findUser or to the
 * ad-event list, then wraps the result so a null lookup gives code 1 and any other result code 0,
 * and rewrites "${host}" from the request's Host header. Users are numbered by map size at first
 * sign-in, so the first device gets userid 100001 and avatar1.png. handle, login and findUser all
 * lock the same instance.
 */
package app.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend server, which can't be had here: a JDK HttpServer on a free
 * loopback port, serving the data of stubs/backend/backend.json in the app's {"code","msg","data"}
 * envelope. It signs devices in (one user per device id), answers user info by user id, and keeps
 * every request and ad event it receives. "${host}" in the data becomes this server's address.
 * It answers one request at a time; a test that holds its lock holds the answers back.
 */
public class StandInServer {
    public final HttpServer server;
    public final JsonObject data;
    public final Map<String, JsonObject> usersByDevice = new HashMap<>();
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    public final List<JsonObject> adEvents = Collections.synchronizedList(new ArrayList<JsonObject>());

    public StandInServer() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/backend.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            send(exchange, "image/png", Base64.getDecoder().decode(data.get("png").getAsString()));
            return;
        }
        JsonElement result;
        switch (path) {
            case "/api/app/config":
                result = data.get("app_config");
                break;
            case "/api/apps/recommend":
                result = data.get("recommends");
                break;
            case "/api/apps/list":
                result = data.getAsJsonObject("apps").get(query.get("id"));
                break;
            case "/api/ad/config":
                result = data.getAsJsonObject("ad_configs").get(query.get("location"));
                break;
            case "/api/user/login":
                result = login(query.get("device_id"));
                break;
            case "/api/user/info":
                result = findUser(query.get("userid"));
                break;
            case "/api/ad/event":
                adEvents.add(JsonParser.parseString(query.get("data")).getAsJsonObject());
                result = new JsonObject();
                break;
            default:
                result = null;
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", result == null ? 1 : 0);
        envelope.addProperty("msg", result == null ? "not found: " + exchange.getRequestURI() : "ok");
        envelope.add("data", result);
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        send(exchange, "application/json", new Gson().toJson(envelope).replace("${host}", host).getBytes(StandardCharsets.UTF_8));
    }

    public synchronized JsonObject login(String deviceId) {
        if (deviceId == null || deviceId.isEmpty()) {
            return null;
        }
        JsonObject user = usersByDevice.get(deviceId);
        if (user == null) {
            int number = usersByDevice.size() + 1;
            user = new JsonObject();
            user.addProperty("userid", String.valueOf(100000 + number));
            user.addProperty("nickname", "Listener " + number);
            user.addProperty("avatar", "${host}/img/avatar" + number + ".png");
            usersByDevice.put(deviceId, user);
        }
        return user;
    }

    public synchronized JsonObject findUser(String userId) {
        for (JsonObject user : usersByDevice.values()) {
            if (user.get("userid").getAsString().equals(userId)) {
                return user;
            }
        }
        return null;
    }

    public void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
