// Stand-in for the HYKB servers (a game's server, not rebuilt here): achievement init, increment,
// icon and panel, players' avatars, and the paid-game config and purchase verification. It runs on
// 127.0.0.1 on a free port and keeps its state in memory. Verification answers "not purchased"
// (103); only a test's own call to purchase() makes it answer purchased (100).
package com.valronex.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class HykbServer {
    public static final int CODE_OK = 1000;
    public static final int CODE_UNKNOWN_GAME = 4004;
    public static final int CODE_UNKNOWN_ACHIEVEMENT = 3001;
    public static final int CODE_NOT_LOGGED_IN = 3002;
    /** Verification timestamps older than this are expired (1001). */
    public static final long MAX_TIMESTAMP_AGE_SECONDS = 600;

    private static final class Achievement {
        final String name;
        final int target;
        final Map<String, Integer> steps = new HashMap<>();

        Achievement(String name, int target) {
            this.name = name;
            this.target = target;
        }
    }

    private final HttpServer server;
    private final Map<String, JSONObject> games = new HashMap<>();
    private final Map<String, Map<String, Achievement>> achievements = new HashMap<>();
    private final Map<String, JSONObject> paidGames = new HashMap<>();
    private final Map<String, String> purchases = new HashMap<>();
    private final Set<String> expiredLogins = new HashSet<>();

    private HykbServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static HykbServer start() throws Exception {
        return new HykbServer();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addGame(String gameId, String kbGameId, int canApp) throws Exception {
        games.put(gameId, new JSONObject().put("kbGameId", kbGameId).put("canApp", canApp));
        achievements.putIfAbsent(gameId, new LinkedHashMap<>());
    }

    public synchronized void addAchievement(String gameId, String achievementId, String name, int target) {
        achievements.get(gameId).put(achievementId, new Achievement(name, target));
    }

    public synchronized void addPaidGame(String appId, String gameName, int paidType, String kbGameId) throws Exception {
        paidGames.put(appId, new JSONObject().put("paidType", paidType).put("gameName", gameName)
                .put("gameIcon", url() + "/achievement/icon?id=" + appId).put("kbGameId", kbGameId));
    }

    /** For tests only: the player has bought the game; flag is handed back as the server's flag. */
    public synchronized void purchase(String appId, String uid, String flag) {
        purchases.put(appId + "|" + uid, flag);
    }

    /** The player's HYKB login has expired (5001). */
    public synchronized void expireLogin(String uid) {
        expiredLogins.add(uid);
    }

    private void handle(HttpExchange exchange) {
        try {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath();
            if ("/achievement/icon".equals(path) || "/user/avatar".equals(path)) {
                send(exchange, 200, "image/png", icon());
                return;
            }
            String answer;
            synchronized (this) {
                if ("/achievement/init".equals(path)) {
                    answer = init(query);
                } else if ("/achievement/increment".equals(path)) {
                    answer = increment(query);
                } else if ("/achievement/panel".equals(path)) {
                    send(exchange, 200, "text/html; charset=utf-8", panel(query).getBytes(StandardCharsets.UTF_8));
                    return;
                } else if ("/paid/config".equals(path)) {
                    answer = paidConfig(query);
                } else if ("/paid/verify".equals(path)) {
                    answer = verify(query);
                } else {
                    send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            try {
                send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                exchange.close();
            }
        }
    }

    private static String answer(int code, String msg, JSONObject data) throws Exception {
        JSONObject json = new JSONObject().put("code", code).put("msg", msg);
        if (data != null) {
            json.put("data", data);
        }
        return json.toString();
    }

    private String init(Map<String, String> query) throws Exception {
        JSONObject game = games.get(query.get("gameId"));
        return game == null ? answer(CODE_UNKNOWN_GAME, "game not found", null) : answer(CODE_OK, "ok", game);
    }

    private String increment(Map<String, String> query) throws Exception {
        Map<String, Achievement> gameAchievements = achievements.get(query.get("gameId"));
        Achievement achievement = gameAchievements == null ? null : gameAchievements.get(query.get("achievementId"));
        if (achievement == null) {
            return answer(CODE_UNKNOWN_ACHIEVEMENT, "achievement not found", null);
        }
        String userId = query.get("userId");
        if (userId == null || userId.isEmpty()) {
            return answer(CODE_NOT_LOGGED_IN, "not logged in", null);
        }
        int steps = achievement.steps.getOrDefault(userId, 0) + Integer.parseInt(query.get("step"));
        achievement.steps.put(userId, steps);
        return answer(CODE_OK, "ok", new JSONObject().put("step", steps)
                .put("status", steps >= achievement.target ? 1 : 0).put("name", achievement.name)
                .put("icon", url() + "/achievement/icon?id=" + query.get("achievementId")));
    }

    private String panel(Map<String, String> query) {
        StringBuilder html = new StringBuilder("<html><body><h3>成就</h3><ul>");
        Map<String, Achievement> gameAchievements = achievements.getOrDefault(query.get("gameId"), new HashMap<>());
        for (Achievement achievement : gameAchievements.values()) {
            int steps = Math.min(achievement.steps.getOrDefault(query.get("userId"), 0), achievement.target);
            html.append("<li>").append(achievement.name).append(' ').append(steps).append('/')
                    .append(achievement.target).append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }

    private String paidConfig(Map<String, String> query) throws Exception {
        JSONObject game = paidGames.get(query.get("appId"));
        return game == null ? answer(CODE_UNKNOWN_GAME, "game not found", null) : answer(CODE_OK, "ok", game);
    }

    private String verify(Map<String, String> query) throws Exception {
        String appId = query.get("appId");
        String uid = query.get("uid");
        String sign = md5(appId + uid + query.get("type") + query.get("token") + query.get("timestamp") + query.get("sha1"));
        if (!sign.equals(query.get("sign"))) {
            return answer(2002, "bad signature", null);
        }
        long age = System.currentTimeMillis() / 1000 - Long.parseLong(query.get("timestamp"));
        if (age > MAX_TIMESTAMP_AGE_SECONDS) {
            return answer(1001, "timestamp expired", null);
        }
        if (expiredLogins.contains(uid)) {
            return answer(5001, "login expired", null);
        }
        String flag = purchases.get(appId + "|" + uid);
        if (flag == null) {
            return answer(103, "not purchased", null);
        }
        JSONObject game = paidGames.get(appId);
        return answer(100, "ok", new JSONObject().put("uid", uid).put("flag", flag)
                .put("gameId", game == null ? appId : game.optString("kbGameId")));
    }

    private static String md5(String value) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static Map<String, String> query(String raw) throws Exception {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A plain 32x32 placeholder icon or avatar: one gold square, as PNG. */
    private static byte[] icon() throws Exception {
        int size = 32;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(new byte[]{(byte) 0xF2, (byte) 0xB7, 0x05});
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buffer = new byte[8192];
        byte[] compressed = java.util.Arrays.copyOf(buffer, deflater.deflate(buffer));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", compressed);
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws Exception {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        png.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(typeBytes);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        png.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
