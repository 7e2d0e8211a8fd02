// Stands in for the app's backend API: plain JSON over HTTP on 127.0.0.1, answers computed from the request and api-data.json.
package com.cardten.csgs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ApiServer {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 18080;
    static final String DIR = "stubs/server/";

    private static HttpServer server;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Form fields of each /api/stats/down post, oldest first. */
    public static final List<JsonObject> downStats = Collections.synchronizedList(new ArrayList<>());
    /** Form fields of each /api/stats/ads post, oldest first. */
    public static final List<JsonObject> adStats = Collections.synchronizedList(new ArrayList<>());

    private final JsonObject data;
    private final Map<Integer, JsonObject> videos = new LinkedHashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextUserId = 10000001;
    private int cksIssued;

    /** One visitor, known by the Device-Id header at init and by its token afterwards. */
    static final class User {
        int userId;
        String token;
        String nickname;
        String account;
        String password;
        int loginType = 1;
        int inviteNum;
        long freeTime;
        int restart;
        String usedCode;
        long invitedAt;
        final Set<Integer> collects = new LinkedHashSet<>();
        final List<JsonObject> feedback = new ArrayList<>();
    }

    /** Parsed request: form, query and multipart fields, uploaded files, headers. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> uploads = new HashMap<>();
        String base;
        String token;
        String device;

        String str(String key) {
            String value = params.get(key);
            return value == null ? "" : value.trim();
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(str(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private ApiServer(JsonObject data) {
        this.data = data;
        for (JsonElement video : data.getAsJsonArray("videos")) {
            videos.put(video.getAsJsonObject().get("vod_id").getAsInt(), video.getAsJsonObject());
        }
        files.put("/media/tiny.wav", read(DIR + "tiny.wav"));
        files.put("/media/episode.wav", silence(30));
        for (String kind : new String[]{"cover", "banner", "avatar", "share"}) {
            files.put("/pics/" + kind + ".png", read(DIR + "pics/" + kind + ".png"));
        }
        files.put("/files/upgrade.apk", apk());
    }

    public static void main(String[] args) {
        ensureStarted();
        System.out.println("ApiServer on http://" + HOST + ":" + PORT);
    }

    /** Starts the server once; a server already answering on the port (another JVM) counts as started. */
    public static synchronized void ensureStarted() {
        if (server != null) {
            return;
        }
        try {
            ApiServer api = new ApiServer(loadData());
            HttpServer http = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
            http.createContext("/", api::handle);
            http.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "ApiServer");
                thread.setDaemon(true);
                return thread;
            }));
            http.start();
            server = http;
        } catch (BindException e) {
            if (!answering()) {
                throw new IllegalStateException("port " + PORT + " is taken", e);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static boolean answering() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://" + HOST + ":" + PORT + "/cloud_domain").openConnection();
            connection.setConnectTimeout(2000);
            return connection.getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Req req = parse(exchange);
            String path = exchange.getRequestURI().getPath();
            byte[] file = files.get(path);
            if (path.equals("/media/episode.m3u8")) {
                StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:1\n");
                for (int i = 0; i < 8; i++) {
                    playlist.append("#EXTINF:1.0,\nepisode.ts?").append(exchange.getRequestURI().getRawQuery()).append("&i=").append(i).append('\n');
                }
                send(exchange, 200, "application/vnd.apple.mpegurl", playlist.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.equals("/media/episode.ts")) {
                java.util.concurrent.locks.LockSupport.parkNanos(400_000_000L);
                file = files.get("/media/tiny.wav");
            }
            if (file != null) {
                send(exchange, 200, path.endsWith(".wav") ? "audio/wav" : "application/octet-stream", file);
                return;
            }
            String text;
            String type = "application/json; charset=utf-8";
            if (path.equals("/cloud_domain")) {
                text = req.base;
                type = "text/plain; charset=utf-8";
            } else if (path.equals("/cloud_tip")) {
                text = data.get("cloud_tip").getAsString();
                type = "text/plain; charset=utf-8";
            } else if (data.getAsJsonObject("pages").has(path.substring(1))) {
                String title = data.getAsJsonObject("pages").get(path.substring(1)).getAsString();
                text = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3></body></html>";
                type = "text/html; charset=utf-8";
            } else {
                synchronized (this) {
                    text = api(path, req);
                }
            }
            if (text == null) {
                send(exchange, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, type, text.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String api(String path, Req req) {
        switch (path) {
            case "/api/user/init":
            case "/wushen/user/index": {
                User user = users.get(req.token);
                if (user == null) {
                    user = device(req.device);
                }
                JsonObject result = new JsonObject();
                result.add("user_info", userInfo(user));
                result.add("sys_conf", sysConf(req));
                return ok(result, "ok");
            }
            case "/api/conf/index":
                return ok(sysConf(req), "ok");
            case "/api/conf/switch":
                return ok(data.get("switches"), "ok");
            case "/api/ads/get_conf":
            case "/wushen/ads/conf":
            case "/wxarticle/chapters/json":
                return ok(ads(req), "ok");
            case "/belvovik/init":
                return ok(data.get("belvovik"), "ok");
            case "/windmill/init":
                return windmill(req);
            case "/api/conf/upgrade":
                return ok(upgrade(req), "ok");
            case "/api/stats/ads":
            case "/api/stats/play":
            case "/api/stats/down":
            case "/api/stats/login":
            case "/api/baidu/ocpc": {
                JsonObject result = new JsonObject();
                req.params.forEach(result::addProperty);
                if (path.equals("/api/stats/down")) {
                    downStats.add(result);
                }
                if (path.equals("/api/stats/ads")) {
                    adStats.add(result);
                }
                return ok(result, "ok");
            }
            case "/api/vod/systime": {
                JsonObject result = new JsonObject();
                result.addProperty("systime", now(req));
                return ok(result, "ok");
            }
            case "/api/nav/list": {
                JsonArray result = new JsonArray();
                for (JsonElement channel : data.getAsJsonArray("channels")) {
                    JsonObject nav = new JsonObject();
                    nav.add("nav_id", channel.getAsJsonObject().get("nav_id"));
                    nav.add("nav_name", channel.getAsJsonObject().get("nav_name"));
                    result.add(nav);
                }
                return ok(result, "ok");
            }
            case "/api/nav/index":
                return navIndex(req);
            case "/api/block/list":
                return ok(page(blockVideos(req.num("block_id", 0)), req.num("page", 1), req.num("length", 10)), "ok");
            case "/api/block/rank": {
                JsonArray result = new JsonArray();
                for (JsonElement rank : data.getAsJsonArray("rank")) {
                    JsonObject block = new JsonObject();
                    block.add("block_id", rank.getAsJsonObject().get("block_id"));
                    block.add("block_name", rank.getAsJsonObject().get("block_name"));
                    result.add(block);
                }
                return ok(result, "ok");
            }
            case "/api/block/category_type":
                return ok(data.get("filters"), "ok");
            case "/api/block/category":
                return ok(page(category(req), req.num("page", 1), req.num("length", 12)), "ok");
            case "/api/search/recommend": {
                JsonArray result = new JsonArray();
                for (JsonElement id : data.getAsJsonArray("hot_words")) {
                    JsonObject video = videos.get(id.getAsInt());
                    JsonObject word = new JsonObject();
                    word.add("vod_id", video.get("vod_id"));
                    word.add("title", video.get("title"));
                    word.add("mark", video.get("mark"));
                    word.add("word", video.get("title"));
                    result.add(word);
                }
                return ok(result, "ok");
            }
            case "/api/search/rank": {
                JsonArray result = new JsonArray();
                for (JsonElement rank : data.getAsJsonArray("rank")) {
                    JsonObject block = new JsonObject();
                    block.add("block_id", rank.getAsJsonObject().get("block_id"));
                    block.add("block_name", rank.getAsJsonObject().get("block_name"));
                    block.add("vod_list", page(blockVideos(rank.getAsJsonObject().get("block_id").getAsInt()), 1, 10));
                    result.add(block);
                }
                return ok(result, "ok");
            }
            case "/api/search/suggest": {
                JsonArray result = new JsonArray();
                String kw = req.str("kw");
                for (JsonObject video : videos.values()) {
                    if (!kw.isEmpty() && video.get("title").getAsString().contains(kw)) {
                        JsonObject hit = new JsonObject();
                        hit.add("title", video.get("title"));
                        hit.add("vod_id", video.get("vod_id"));
                        result.add(hit);
                    }
                }
                return ok(result, "ok");
            }
            case "/api/search/result": {
                String kw = req.str("kw").toLowerCase();
                int typePid = req.num("type_pid", 0);
                List<JsonObject> hits = filter(video -> !kw.isEmpty()
                        && (typePid == 0 || video.get("type_pid").getAsInt() == typePid)
                        && (text(video, "title") + " " + text(video, "actor") + " " + text(video, "director")).toLowerCase().contains(kw));
                return ok(page(hits, req.num("pn", 1), 10), "ok");
            }
            case "/api/vod/info": {
                JsonObject video = videos.get(req.num("vod_id", 0));
                if (video == null) {
                    return fail(10001, "影片不存在");
                }
                JsonObject result = brief(video);
                JsonArray episodes = new JsonArray();
                int total = video.get("total").getAsInt();
                for (int i = 1; i <= total; i++) {
                    JsonObject episode = new JsonObject();
                    episode.addProperty("id", video.get("vod_id").getAsInt() * 100 + i);
                    episode.addProperty("collection", i);
                    episode.addProperty("title", total == 1 ? "正片" : "第" + i + "集");
                    episodes.add(episode);
                }
                result.add("map_list", episodes);
                result.addProperty("sys_time", now(req));
                result.addProperty("po_url", "");
                result.addProperty("po_jump", "");
                result.add("upgrade_info", upgrade(req));
                return ok(result, "ok");
            }
            case "/api/vod/play_url": {
                int vodId = req.num("vod_id", 0);
                int collection = req.num("collection", 0);
                JsonObject video = videos.get(vodId);
                if (video == null || req.num("vod_map_id", 0) != vodId * 100 + collection
                        || collection < 1 || collection > video.get("total").getAsInt()) {
                    return fail(10001, "剧集不存在");
                }
                JsonObject result = new JsonObject();
                result.addProperty("id", vodId * 100 + collection);
                result.addProperty("collection", collection);
                // downloads (xz=1) get an HLS playlist whose segments arrive at a paced rate
                String media = req.num("xz", 0) == 1 ? "/media/episode.m3u8" : "/media/episode.wav";
                result.addProperty("vod_url", req.base + media + "?vod=" + vodId + "&c=" + collection);
                String ck = req.device + "/" + vodId + "/" + collection + "/" + req.str("xz") + "/" + ++cksIssued;
                result.addProperty("ck", java.util.Base64.getEncoder().encodeToString(ck.getBytes(StandardCharsets.UTF_8)));
                result.addProperty("expire_time", now(req) + (profile(req.device).has("ck_lifetime") ? profile(req.device).get("ck_lifetime").getAsLong() : 3600));
                result.addProperty("check_url", "");
                result.addProperty("sek", "");
                result.addProperty("sub_vod_url", "");
                return ok(result, "ok");
            }
            default:
                return userApi(path, req);
        }
    }

    /** Endpoints that act on the calling user's own state. */
    private String userApi(String path, Req req) {
        User user = req.token.isEmpty() ? device(req.device) : users.get(req.token);
        boolean known = path.startsWith("/api/user/") || path.startsWith("/api/vod/") || path.startsWith("/api/feedback/")
                || path.startsWith("/api/invite/");
        if (!known) {
            return null;
        }
        if (user == null) {
            return tokenInvalid();
        }
        switch (path) {
            case "/api/user/info":
                if (!req.str("nickname").isEmpty()) {
                    user.nickname = req.str("nickname");
                }
                return ok(userInfo(user), "ok");
            case "/api/user/register":
                if (req.str("account").isEmpty() || req.str("password").isEmpty()) {
                    return fail(10002, "账号或密码为空");
                }
                for (User other : users.values()) {
                    if (req.str("account").equals(other.account)) {
                        return fail(10002, "账号已存在");
                    }
                }
                user.account = req.str("account");
                user.password = req.str("password");
                user.loginType = 2;
                return ok(userInfo(user), "注册成功");
            case "/api/user/login":
                for (User other : users.values()) {
                    if (req.str("account").equals(other.account) && req.str("password").equals(other.password)) {
                        return ok(userInfo(other), "登录成功");
                    }
                }
                return fail(10002, "账号或密码错误");
            case "/api/user/restart": {
                if (req.num("is_use", 0) == 1) {
                    user.restart = 0;
                }
                JsonObject result = new JsonObject();
                result.addProperty("is_restart", user.restart);
                return ok(result, "ok");
            }
            case "/api/vod/add_history": {
                int vodId = req.num("vod_id", 0);
                if (!videos.containsKey(vodId)) {
                    return fail(10001, "影片不存在");
                }
                if (!user.collects.add(vodId)) {
                    return envelope(20002, "已收藏", new JsonObject());
                }
                return ok(new JsonObject(), "收藏成功");
            }
            case "/api/vod/del_history": {
                int removed = 0;
                for (String id : req.str("vod_id").split(",")) {
                    if (!id.trim().isEmpty() && user.collects.remove(Integer.parseInt(id.trim()))) {
                        removed++;
                    }
                }
                return ok(new JsonObject(), removed > 0 ? "取消收藏成功" : "未收藏");
            }
            case "/api/vod/history": {
                List<Integer> ids = new ArrayList<>(user.collects);
                JsonArray result = new JsonArray();
                for (int i = ids.size() - 1; i >= 0; i--) {
                    result.add(brief(videos.get(ids.get(i))));
                }
                return ok(result, "ok");
            }
            case "/api/feedback/add": {
                if (req.str("content").isEmpty() && req.str("img_url").isEmpty() && req.num("vod_id", 0) == 0) {
                    return fail(10002, "反馈内容不能为空");
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("content", req.str("content"));
                entry.addProperty("create_time", (int) (System.currentTimeMillis() / 1000));
                entry.addProperty("img", req.str("img_url"));
                entry.addProperty("reply", "");
                entry.addProperty("reply_at", 0);
                entry.addProperty("type", req.str("type"));
                entry.addProperty("vod_id", req.num("vod_id", 0));
                user.feedback.add(entry);
                return ok(new JsonObject(), "提交成功");
            }
            case "/api/feedback/upload": {
                byte[] image = req.uploads.get("img");
                if (image == null || image.length == 0) {
                    return fail(10002, "没有图片");
                }
                String name = "/uploads/" + user.userId + "_" + files.size() + ".img";
                files.put(name, image);
                JsonObject result = new JsonObject();
                result.addProperty("url", req.base + name);
                return ok(result, "上传成功");
            }
            case "/api/feedback/list": {
                List<JsonObject> newestFirst = new ArrayList<>(user.feedback);
                Collections.reverse(newestFirst);
                List<JsonObject> pageItems = slice(newestFirst, req.num("page", 1), 10);
                JsonArray result = new JsonArray();
                for (int i = pageItems.size() - 1; i >= 0; i--) {
                    result.add(pageItems.get(i));
                }
                return ok(result, "ok");
            }
            case "/api/invite/get_code": {
                JsonObject invite = data.getAsJsonObject("invite");
                JsonObject result = new JsonObject();
                result.addProperty("code", code(user));
                result.addProperty("invite_num", user.inviteNum);
                result.addProperty("get_vip_day", vipDays(invite, user.inviteNum));
                result.add("rule", invite.get("rule"));
                result.addProperty("url", req.base + "/invite?code=" + code(user));
                result.addProperty("img_base64", qrPng(result.get("url").getAsString()));
                return ok(result, "ok");
            }
            case "/api/invite/add_code": {
                User inviter = null;
                for (User other : users.values()) {
                    if (code(other).equalsIgnoreCase(req.str("code"))) {
                        inviter = other;
                    }
                }
                if (inviter == null || inviter == user) {
                    return fail(10002, "邀请码无效");
                }
                if (user.usedCode != null) {
                    return fail(10002, "已填写过邀请码");
                }
                user.usedCode = code(inviter);
                user.invitedAt = System.currentTimeMillis();
                inviter.inviteNum++;
                JsonObject invite = data.getAsJsonObject("invite");
                long days = vipDays(invite, inviter.inviteNum);
                // Only the days this invite adds; at the forever count the ad-free time runs 100 years.
                days = days < 0 ? 36500 : days - vipDays(invite, inviter.inviteNum - 1);
                inviter.freeTime = Math.max(inviter.freeTime, System.currentTimeMillis() / 1000) + days * 86400;
                return ok(new JsonObject(), "填写成功");
            }
            case "/api/invite/log": {
                JsonArray result = new JsonArray();
                for (User other : new java.util.LinkedHashSet<>(users.values())) {
                    if (code(user).equals(other.usedCode)) {
                        JsonObject row = new JsonObject();
                        row.addProperty("user_id", other.userId);
                        row.addProperty("pic", pic("avatar"));
                        row.addProperty("nickname", other.nickname);
                        row.addProperty("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(other.invitedAt)));
                        result.add(row);
                    }
                }
                return ok(result, "ok");
            }
            default:
                return null;
        }
    }

    /** A silent 8 kHz 8-bit mono WAV of the given length, the episode that plays. */
    private static byte[] silence(int seconds) {
        int size = 8000 * seconds;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + size).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + size).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(size);
        while (wav.hasRemaining()) {
            wav.put((byte) 0x80);
        }
        return wav.array();
    }

    /** The text as a QR code, a PNG in Base64 (4 px a module). */
    private static String qrPng(String text) {
        try {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 0, 0);
            int scale = 4;
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(matrix.getWidth() * scale,
                    matrix.getHeight() * scale, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    image.setRGB(x, y, matrix.get(x / scale, y / scale) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            return java.util.Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (com.google.zxing.WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private String navIndex(Req req) {
        JsonObject channel = null;
        for (JsonElement element : data.getAsJsonArray("channels")) {
            if (element.getAsJsonObject().get("nav_id").getAsInt() == req.num("nav_id", 0)) {
                channel = element.getAsJsonObject();
            }
        }
        if (channel == null) {
            return ok(new JsonArray(), "ok");
        }
        JsonArray result = new JsonArray();
        int weight = 0;
        for (JsonElement element : channel.getAsJsonArray("templates")) {
            JsonObject tpl = element.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.add("tpl_id", tpl.get("tpl_id"));
            out.addProperty("tpl_name", tpl.has("tpl_name") ? tpl.get("tpl_name").getAsString() : "");
            out.addProperty("right_name", tpl.has("right_name") ? tpl.get("right_name").getAsString() : "");
            out.addProperty("background", "");
            out.addProperty("weight", ++weight);
            JsonArray blocks = new JsonArray();
            if (tpl.has("banners")) {
                for (JsonElement banner : tpl.getAsJsonArray("banners")) {
                    JsonObject block = banner.getAsJsonObject().deepCopy();
                    block.addProperty("block_pic", pic("banner"));
                    blocks.add(block);
                }
            } else if (tpl.get("tpl_id").getAsInt() == 9) {
                for (JsonElement rank : data.getAsJsonArray("rank")) {
                    JsonObject block = new JsonObject();
                    block.add("block_id", rank.getAsJsonObject().get("block_id"));
                    block.add("block_name", rank.getAsJsonObject().get("block_name"));
                    block.add("vod_list", page(blockVideos(block.get("block_id").getAsInt()), 1, 10));
                    blocks.add(block);
                }
            } else {
                int blockId = tpl.get("block_id").getAsInt();
                JsonObject block = new JsonObject();
                block.addProperty("block_id", blockId);
                block.add("block_name", tpl.get("tpl_name"));
                block.add("vod_list", page(blockVideos(blockId), 1, tpl.get("length").getAsInt()));
                blocks.add(block);
            }
            out.add("block_list", blocks);
            result.add(out);
        }
        return ok(result, "ok");
    }

    /** A block's videos: listed ones for a plain block, the type's videos by hits for a rank block. */
    private List<JsonObject> blockVideos(int blockId) {
        for (JsonElement element : data.getAsJsonArray("blocks")) {
            JsonObject block = element.getAsJsonObject();
            if (block.get("block_id").getAsInt() == blockId) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement id : block.getAsJsonArray("vods")) {
                    list.add(videos.get(id.getAsInt()));
                }
                return list;
            }
        }
        for (JsonElement element : data.getAsJsonArray("rank")) {
            if (element.getAsJsonObject().get("block_id").getAsInt() == blockId) {
                int typePid = element.getAsJsonObject().get("type_pid").getAsInt();
                List<JsonObject> list = filter(video -> video.get("type_pid").getAsInt() == typePid);
                list.sort(Comparator.comparingInt((JsonObject video) -> video.get("hits").getAsInt()).reversed());
                return list;
            }
        }
        return new ArrayList<>();
    }

    private List<JsonObject> category(Req req) {
        int typePid = req.num("type_pid", 0);
        String cate = req.str("cate");
        String area = req.str("area");
        String year = req.str("year");
        List<JsonObject> list = filter(video -> (typePid == 0 || video.get("type_pid").getAsInt() == typePid)
                && matches(cate, video, "cate") && matches(area, video, "area") && matches(year, video, "year"));
        switch (req.str("order")) {
            case "最热":
                list.sort(Comparator.comparingInt((JsonObject video) -> video.get("hits").getAsInt()).reversed());
                break;
            case "评分":
                list.sort(Comparator.comparingDouble((JsonObject video) -> video.get("score").getAsDouble()).reversed());
                break;
            default:
                list.sort(Comparator.comparing((JsonObject video) -> text(video, "update_time")).reversed());
        }
        return list;
    }

    /** The latest release; is_same answers a request that names its version_code. */
    private JsonObject upgrade(Req req) {
        JsonObject result = data.getAsJsonObject("upgrade").deepCopy();
        result.addProperty("url", req.base + "/files/upgrade.apk");
        result.addProperty("is_same", req.num("version_code", 0) == result.get("version_code").getAsInt() ? 1 : 0);
        return result;
    }

    private static boolean matches(String wanted, JsonObject video, String key) {
        return wanted.isEmpty() || wanted.equals("全部") || wanted.equals(text(video, key));
    }

    private List<JsonObject> filter(Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject video : videos.values()) {
            if (test.test(video)) {
                list.add(video);
            }
        }
        return list;
    }

    /** Page `page` (from 1) of `length` videos, as lists carry them. */
    private static JsonArray page(List<JsonObject> list, int page, int length) {
        JsonArray result = new JsonArray();
        for (JsonObject video : slice(list, page, length)) {
            result.add(brief(video));
        }
        return result;
    }

    private static List<JsonObject> slice(List<JsonObject> list, int page, int length) {
        int from = Math.min(Math.max(page - 1, 0) * Math.max(length, 0), list.size());
        return list.subList(from, Math.min(from + Math.max(length, 0), list.size()));
    }

    /** A video as lists carry it (VideoEntity names). */
    private static JsonObject brief(JsonObject video) {
        JsonObject out = video.deepCopy();
        out.remove("hits");
        out.remove("cate");
        out.add("id", video.get("vod_id"));
        out.addProperty("pic", pic("cover"));
        out.addProperty("pic_slide", pic("banner"));
        out.add("tags", video.get("cate"));
        out.addProperty("serial", video.get("total").getAsString());
        out.addProperty("collection_new_title", video.get("mark").getAsString());
        out.addProperty("icon_type", video.get("hits").getAsInt() >= 2000 ? 1 : video.get("score").getAsDouble() >= 8.5 ? 2 : 0);
        if (!out.has("short_video")) {
            out.addProperty("short_video", 0);
        }
        return out;
    }

    private JsonObject sysConf(Req req) {
        JsonObject conf = data.getAsJsonObject("sys_conf").deepCopy();
        conf.addProperty("host_main", req.base);
        conf.addProperty("share_pic", pic("share"));
        conf.addProperty("user_avatar", pic("avatar"));
        conf.addProperty("service_avatar", pic("avatar"));
        return conf;
    }

    /** The plain placeholder picture of one kind (cover, banner, avatar, share) that this server serves under /pics/. */
    private static String pic(String kind) {
        return "http://" + HOST + ":" + PORT + "/pics/" + kind + ".png";
    }

    private User device(String deviceId) {
        String key = "device:" + deviceId;
        User user = users.get(key);
        if (user == null) {
            user = new User();
            user.userId = nextUserId++;
            user.token = "t" + Integer.toHexString((deviceId + "/" + user.userId).hashCode());
            user.nickname = "用户" + user.userId;
            for (JsonElement id : data.getAsJsonArray("restart_user_ids")) {
                if (id.getAsInt() == user.userId) {
                    user.restart = 1;
                }
            }
            if (profile(deviceId).has("restart")) {
                user.restart = profile(deviceId).get("restart").getAsInt();
            }
            users.put(key, user);
            users.put(user.token, user);
        }
        return user;
    }

    /** The device's entry in device_profiles (matched by id prefix): restart flag, clock_offset (s), ck_lifetime (s), ads. */
    private JsonObject profile(String deviceId) {
        for (JsonElement entry : data.getAsJsonArray("device_profiles")) {
            if (deviceId != null && deviceId.startsWith(entry.getAsJsonObject().get("prefix").getAsString())) {
                return entry.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** The ad config the device gets: its profile's own "ads" (other slot routes), else the default. */
    private JsonElement ads(Req req) {
        JsonObject profile = profile(req.device);
        return profile.has("ads") ? profile.get("ads") : data.get("ads");
    }

    /** The mediation service's answer to its SDK's start: the placements of the WindMill app id, each with the adapter classes that serve it. */
    private String windmill(Req req) {
        JsonElement placements = data.getAsJsonObject("windmill").get(req.str("app_id"));
        return placements == null ? fail(40001, "unknown app_id " + req.str("app_id")) : ok(placements, "ok");
    }

    /** The server clock (s) as the calling device sees it. */
    private long now(Req req) {
        JsonObject profile = profile(req.device);
        return System.currentTimeMillis() / 1000 + (profile.has("clock_offset") ? profile.get("clock_offset").getAsLong() : 0);
    }

    /** Days earned by this many invites under the data's rule, as Mine counts them; -1 is forever. */
    private static int vipDays(JsonObject invite, int invites) {
        if (invites >= invite.get("forever_at").getAsInt()) {
            return -1;
        }
        int days = invites * invite.get("day_per_invite").getAsInt();
        for (Map.Entry<String, JsonElement> bonus : invite.getAsJsonObject("bonus_days").entrySet()) {
            days += invites >= Integer.parseInt(bonus.getKey()) ? bonus.getValue().getAsInt() : 0;
        }
        return days;
    }

    private static String code(User user) {
        return Integer.toString(user.userId * 7 + 100000, 36).toUpperCase();
    }

    private static JsonObject userInfo(User user) {
        JsonObject info = new JsonObject();
        info.addProperty("token", user.token);
        info.addProperty("user_id", user.userId);
        info.addProperty("login_type", user.loginType);
        info.addProperty("nickname", user.nickname);
        info.addProperty("invite_num", user.inviteNum);
        info.addProperty("free_time", user.freeTime);
        info.addProperty("is_show", 0);
        return info;
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static String ok(JsonElement result, String message) {
        return envelope(10000, message, result);
    }

    private static String fail(int code, String message) {
        return envelope(code, message, null);
    }

    private static String tokenInvalid() {
        JsonObject body = new JsonObject();
        body.addProperty("code", 10001);
        body.addProperty("message", "登录失效");
        body.addProperty("errorCode", 1001);
        body.addProperty("errorMsg", "token invalid");
        return GSON.toJson(body);
    }

    private static String envelope(int code, String message, JsonElement result) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        body.add("result", result);
        return GSON.toJson(body);
    }

    private static Req parse(HttpExchange exchange) throws IOException {
        Req req = new Req();
        String host = exchange.getRequestHeaders().getFirst("Host");
        req.base = "http://" + (host == null ? HOST + ":" + PORT : host);
        String token = exchange.getRequestHeaders().getFirst("token");
        req.token = token == null ? "" : token;
        String device = exchange.getRequestHeaders().getFirst("Device-Id");
        req.device = device == null ? "" : device;
        form(exchange.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            multipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), req);
        } else {
            form(new String(body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    private static void form(String text, Map<String, String> params) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Splits a multipart/form-data body: text parts go to params, parts with a filename to uploads. */
    private static void multipart(byte[] body, String boundary, Req req) {
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, mark, 0);
        while (start >= 0) {
            int headStart = start + mark.length + 2;
            int next = indexOf(body, mark, headStart);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            int nameAt = head.indexOf("name=\"") + 6;
            String name = head.substring(nameAt, head.indexOf('"', nameAt));
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            if (head.contains("filename=")) {
                req.uploads.put(name, content);
            } else {
                req.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /** A file under stubs/server, from the working directory or else from the class path. */
    static byte[] read(String path) {
        try {
            File file = new File(path);
            if (file.isFile()) {
                return Files.readAllBytes(file.toPath());
            }
            InputStream in = ApiServer.class.getResourceAsStream("/" + path.substring(DIR.length()));
            if (in == null) {
                throw new IllegalStateException("missing " + path);
            }
            try (InputStream stream = in) {
                return readAll(stream);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The upgrade package: a small zip with a manifest entry. */
    private static byte[] apk() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write("Manifest-Version: 1.0\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static JsonObject loadData() throws IOException {
        try (Reader reader = new InputStreamReader(new ByteArrayInputStream(read(DIR + "api-data.json")), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, JsonObject.class);
        }
    }
}
