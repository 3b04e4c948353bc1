// Stand-in for the SDK server, a sign-in and billing service not rebuilt here: it answers init, gives
// each device id one user id and a token per login, records a logged-in user's role reports and
// orders, and answers every order unpaid; only a test may set paid.
package com.nordevik.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SdkServer {
    public static boolean paid;
    public static final Map<String, String> users = new HashMap<>();
    public static final Map<String, String> tokens = new HashMap<>();
    public static final List<Map<String, String>> roles = new ArrayList<>();
    public static final List<Map<String, String>> orders = new ArrayList<>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    form.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
                }
            }
            byte[] body = answer(exchange.getRequestURI().getPath(), form).getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    static synchronized String answer(String path, Map<String, String> form) {
        String userId = form.get("HYGame_User_Id");
        switch (path) {
            case "/init":
                return "{\"code\":0}";
            case "/login":
                String deviceId = form.getOrDefault("device_id", "");
                if (deviceId.isEmpty()) {
                    return refuse("no device id");
                }
                userId = users.computeIfAbsent(deviceId, id -> String.valueOf(10000 + users.size()));
                tokens.put(userId, UUID.randomUUID().toString());
                return "{\"code\":0,\"HYGame_User_Id\":\"" + userId + "\",\"HYGame_AccessToken\":\"" + tokens.get(userId) + "\"}";
            case "/role":
            case "/pay":
                if (!form.getOrDefault("HYGame_AccessToken", "").equals(tokens.get(userId))) {
                    return refuse("not logged in");
                }
                (path.equals("/role") ? roles : orders).add(form);
                return path.equals("/role") || paid ? "{\"code\":0}" : refuse("unpaid");
            default:
                return refuse("unknown request " + path);
        }
    }

    private static String refuse(String msg) {
        return "{\"code\":1,\"msg\":\"" + msg + "\"}";
    }
}
