// Stand-in for the game's server (not the real one): answers on 127.0.0.1 the requests the SDK builds, each reply computed from its request.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {
    private static HttpServer server;

    /** Starts the server once, on the host and port of the SDK's notify_url setting. */
    public static synchronized void start(String baseUrl) throws IOException {
        if (server == null) {
            URI uri = URI.create(baseUrl);
            server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
            server.createContext(uri.getPath(), GameServer::handle);
            server.start();
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        byte[] reply;
        try {
            reply = answer(path.substring(path.lastIndexOf('/') + 1), form).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            reply = new byte[0];
        }
        exchange.sendResponseHeaders(reply.length == 0 ? 404 : 200, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The reply to one request; a JSONException (an unknown name, or data that is not JSON) answers 404. */
    private static JSONObject answer(String name, Map<String, String> form) throws JSONException {
        JSONObject reply = new JSONObject();
        switch (name) {
            case "GenOrder": {
                // The order's sign: the server's digest of the order it was asked to sign.
                String cporderid = new JSONObject(String.valueOf(form.get("data"))).optString("cporderid");
                return cporderid.isEmpty() ? reply.put("code", "1") : reply.put("code", "0").put("ext", digest(form.get("data")));
            }
            case "SaveOrder": {
                String cporderid = new JSONObject(String.valueOf(form.get("data"))).optString("cporderid");
                return cporderid.isEmpty() ? reply.put("code", "1") : reply.put("code", "0").put("payid", digest(cporderid));
            }
            case "PayGoogle":
                boolean complete = has(form, "purchaseData") && has(form, "signature") && has(form, "token");
                return complete ? reply.put("code", "0").put("token", form.get("token")) : reply.put("code", "2");
            case "Facebook_RewardAd":
                return has(form, "puid") && has(form, "ptid") ? reply.put("code", "0").put("reward", form.get("pc")) : reply.put("code", "1");
            default:
                throw new JSONException("no such request: " + name);
        }
    }

    private static boolean has(Map<String, String> form, String key) {
        return form.get(key) != null && !form.get(key).isEmpty();
    }

    private static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(0, 16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
