// Stand-in for the native P2P/HLS engine's local HTTP service on 127.0.0.1 (play proxy, downloads, offline m3u8).
package com.pp;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class P2pEngine {
    public static final int STATUS_WAIT = 1, STATUS_DOWNLOADING = 2, STATUS_PAUSED = 3, STATUS_DONE = 4, STATUS_ERROR = 5;
    private static final Gson GSON = new Gson();
    private static final Map<String, String> CKS = new ConcurrentHashMap<>();
    private static final Map<String, Task> TASKS = new LinkedHashMap<>();
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> daemon(r, "p2p-download"));
    private static ServerSocket server;
    private static File storage;

    private P2pEngine() {
    }

    private static final class Task {
        final String resource;
        final String url;
        final long time;
        volatile int status = STATUS_WAIT;
        volatile int percent;
        volatile long size;
        volatile long rate;
        /** Start and bytes of the current rate window, which runs across the task's files. */
        long rateStart;
        long rateBytes;
        volatile int generation;
        volatile boolean playlist;

        Task(String resource, String url, long time) {
            this.resource = resource;
            this.url = url;
            this.time = time;
        }

        File dir() {
            return new File(storage, resource);
        }
    }

    /** Starts the service once (port >= 7000) and keeps downloads under storageDir; returns the port, or -1. */
    public static synchronized int start(File storageDir) {
        if (storage == null || !storage.equals(storageDir)) {
            for (Task t : TASKS.values()) t.generation++;
            TASKS.clear();
            storage = storageDir;
            loadTasks();
        }
        if (server != null) return server.getLocalPort();
        try {
            ServerSocket socket = null;
            for (int i = 0; i < 20 && socket == null; i++) {
                socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
                if (socket.getLocalPort() < 7000) {
                    socket.close();
                    socket = null;
                }
            }
            if (socket == null) return -1;
            server = socket;
        } catch (IOException e) {
            return -1;
        }
        daemon(P2pEngine::acceptLoop, "p2p-server").start();
        return server.getLocalPort();
    }

    static void updateCk(String url, String ck) {
        CKS.put(url, ck);
    }

    public static String getCk(String url) {
        return CKS.get(url);
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private static void acceptLoop() {
        ServerSocket socket = server;
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                daemon(() -> handle(client), "p2p-request").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void handle(Socket client) {
        try (Socket s = client) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] request = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            OutputStream out = s.getOutputStream();
            if (request.length < 2) {
                respond(out, 400, "text/plain", "bad request".getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            String target = request[1];
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Map<String, String> query = parseQuery(q < 0 ? "" : target.substring(q + 1));
            route(out, path, query, headers.get("range"));
        } catch (IOException ignored) {
        }
    }

    private static void route(OutputStream out, String path, Map<String, String> query, String range) throws IOException {
        if (path.equals("/control")) {
            String msg = query.get("msg");
            if ("verify".equals(msg)) {
                Map<String, Object> body = new LinkedHashMap<>();
                body.put("code", 0);
                body.put("msg", "ok");
                body.put("device_id", query.get("device_id"));
                body.put("ts", query.get("ts"));
                json(out, 200, body);
            } else if ("download_info".equals(msg)) {
                json(out, 200, downloadInfo());
            } else {
                json(out, 400, result(-1, "unknown msg"));
            }
        } else if (path.equals("/play")) {
            String url = query.get("url");
            if (url == null || url.isEmpty()) {
                json(out, 400, result(-1, "missing url"));
                return;
            }
            if (query.get("ck") != null) updateCk(url, query.get("ck"));
            Map<String, String> location = new HashMap<>();
            location.put("Location", url);
            respond(out, 302, "text/plain", new byte[0], location);
        } else if (path.equals("/download")) {
            String url = query.get("url");
            if (url == null || url.isEmpty()) {
                json(out, 400, result(-1, "missing url"));
                return;
            }
            if (query.get("ck") != null) updateCk(url, query.get("ck"));
            json(out, 200, addDownload(url));
        } else if (path.equals("/download_control")) {
            json(out, 200, control(query.get("resource"), query.get("type")));
        } else if (path.equals("/resource.m3u8")) {
            Task task = finishedTask(query.get("src"));
            if (task == null) {
                json(out, 404, result(-1, "not downloaded"));
            } else if (task.playlist) {
                sendFile(out, new File(task.dir(), "index.m3u8"), "application/vnd.apple.mpegurl", range);
            } else {
                sendFile(out, new File(task.dir(), "video" + extension(task.url, "")), contentType(task.url), range);
            }
        } else if (path.startsWith("/resource/")) {
            String[] parts = path.split("/");
            File file = parts.length == 4 && !parts[3].contains("..") ? new File(new File(storage, parts[2]), parts[3]) : null;
            if (file == null || !file.isFile()) {
                json(out, 404, result(-1, "not found"));
            } else {
                sendFile(out, file, contentType(file.getName()), range);
            }
        } else {
            json(out, 404, result(-1, "not found"));
        }
    }

    private static Map<String, Object> result(int code, String msg) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        return body;
    }

    private static synchronized List<Map<String, Object>> downloadInfo() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Task t : TASKS.values()) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("resource", t.resource);
            entry.put("download_status", t.status);
            entry.put("download_percent", t.percent);
            entry.put("download_rate", t.status == STATUS_DOWNLOADING ? t.rate : 0);
            entry.put("download_size", t.size);
            entry.put("download_time", t.time);
            list.add(entry);
        }
        return list;
    }

    private static synchronized Map<String, Object> addDownload(String url) {
        String resource = resourceId(url);
        Task task = TASKS.get(resource);
        if (task == null) {
            task = new Task(resource, url, System.currentTimeMillis());
            TASKS.put(resource, task);
            enqueue(task);
        } else if (task.status == STATUS_PAUSED || task.status == STATUS_ERROR) {
            enqueue(task);
        }
        int order = 0;
        for (Task t : TASKS.values()) {
            if (t == task) break;
            if (t.status == STATUS_WAIT || t.status == STATUS_DOWNLOADING) order++;
        }
        Map<String, Object> body = result(0, "ok");
        body.put("order", order);
        body.put("resource", resource);
        body.put("status", task.status);
        return body;
    }

    private static synchronized Map<String, Object> control(String resource, String type) {
        Task task = resource == null ? null : TASKS.get(resource);
        if (task == null) return result(-1, "no such resource");
        if ("4".equals(type)) {
            if (task.status == STATUS_WAIT || task.status == STATUS_DOWNLOADING) {
                task.generation++;
                task.status = STATUS_PAUSED;
                task.rate = 0;
                save(task);
            }
        } else if ("5".equals(type)) {
            task.generation++;
            TASKS.remove(resource);
            deleteTree(task.dir());
        } else {
            return result(-1, "unknown type");
        }
        return result(0, "ok");
    }

    private static synchronized Task finishedTask(String src) {
        Task task = src == null ? null : TASKS.get(resourceId(src));
        return task != null && task.status == STATUS_DONE ? task : null;
    }

    private static void enqueue(Task task) {
        int generation = ++task.generation;
        task.status = STATUS_WAIT;
        save(task);
        WORKER.execute(() -> run(task, generation));
    }

    private static void run(Task task, int generation) {
        synchronized (P2pEngine.class) {
            if (task.generation != generation || task.status != STATUS_WAIT) return;
            task.status = STATUS_DOWNLOADING;
        }
        int status;
        try {
            status = download(task, generation) ? STATUS_DONE : -1;
        } catch (IOException | RuntimeException e) {
            status = STATUS_ERROR;
        }
        synchronized (P2pEngine.class) {
            if (task.generation != generation || status < 0) return;
            task.status = status;
            task.rate = 0;
            if (status == STATUS_DONE) task.percent = 100;
            save(task);
        }
    }

    private static boolean download(Task task, int generation) throws IOException {
        File dir = task.dir();
        dir.mkdirs();
        task.size = treeSize(dir);
        task.rateStart = System.currentTimeMillis();
        task.rateBytes = 0;
        File source = new File(dir, "source");
        if (!fetch(task, generation, task.url, source, true)) return false;
        String text = head(source);
        if (!text.startsWith("#EXTM3U")) {
            return source.renameTo(new File(dir, "video" + extension(task.url, "")));
        }
        String playlistUrl = task.url;
        List<String> lines = readLines(source);
        for (int i = 0; i < lines.size() - 1; i++) {
            if (lines.get(i).startsWith("#EXT-X-STREAM-INF")) {
                playlistUrl = URI.create(playlistUrl).resolve(lines.get(i + 1).trim()).toString();
                File media = new File(dir, "media");
                if (!fetch(task, generation, playlistUrl, media, false)) return false;
                lines = readLines(media);
                break;
            }
        }
        task.playlist = true;
        List<String> segments = new ArrayList<>();
        for (String line : lines) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) segments.add(line.trim());
        }
        StringBuilder local = new StringBuilder();
        int index = 0;
        for (String line : lines) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                Matcher uri = Pattern.compile("URI=\"([^\"]*)\"").matcher(line);
                String base = playlistUrl;
                local.append(uri.find() ? uri.replaceFirst(Matcher.quoteReplacement("URI=\"" + URI.create(base).resolve(uri.group(1)) + "\"")) : line).append('\n');
                continue;
            }
            String segmentUrl = URI.create(playlistUrl).resolve(line.trim()).toString();
            String name = index + extension(segmentUrl, ".ts");
            if (!fetch(task, generation, segmentUrl, new File(dir, name), false)) return false;
            index++;
            task.percent = index * 100 / segments.size();
            local.append("/resource/").append(task.resource).append('/').append(name).append('\n');
        }
        Files.write(new File(dir, "index.m3u8").toPath(), local.toString().getBytes(StandardCharsets.UTF_8));
        return true;
    }

    /** Downloads url into file (resuming a partial .part file); false when paused or deleted meanwhile. */
    private static boolean fetch(Task task, int generation, String url, File file, boolean trackPercent) throws IOException {
        if (file.exists()) return true;
        File part = new File(file.getPath() + ".part");
        long have = part.exists() ? part.length() : 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        if (have > 0) connection.setRequestProperty("Range", "bytes=" + have + "-");
        int code = connection.getResponseCode();
        if (code >= 400 && code != 416) throw new IOException("HTTP " + code + " for " + url);
        boolean append = have > 0 && (code == 206 || code == 416);
        if (!append) {
            task.size -= have;
            have = 0;
        }
        long length = connection.getContentLengthLong();
        long total = code == 416 ? have : length < 0 ? -1 : have + length;
        if (code != 416) {
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part, append)) {
                byte[] buffer = new byte[16 * 1024];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    if (task.generation != generation) return false;
                    out.write(buffer, 0, n);
                    have += n;
                    task.size += n;
                    task.rateBytes += n;
                    long elapsed = System.currentTimeMillis() - task.rateStart;
                    if (elapsed >= 200) {
                        task.rate = task.rateBytes * 1000 / elapsed;
                        task.rateStart += elapsed;
                        task.rateBytes = 0;
                    }
                    if (trackPercent && total > 0 && !String.valueOf(connection.getContentType()).contains("mpegurl")) task.percent = (int) Math.min(99, have * 100 / total);
                }
            } finally {
                connection.disconnect();
            }
        }
        if (task.generation != generation) return false;
        return part.renameTo(file);
    }

    private static String head(File file) throws IOException {
        byte[] buffer = new byte[7];
        try (InputStream in = new FileInputStream(file)) {
            int n = in.read(buffer);
            return n <= 0 ? "" : new String(buffer, 0, n, StandardCharsets.UTF_8);
        }
    }

    private static List<String> readLines(File file) throws IOException {
        return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
    }

    private static String extension(String url, String fallback) {
        String path = URI.create(url).getPath();
        if (path == null) return fallback;
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 || name.length() - dot > 6 ? fallback : name.substring(dot);
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        int q = lower.indexOf('?');
        if (q >= 0) lower = lower.substring(0, q);
        if (lower.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
        if (lower.endsWith(".ts")) return "video/mp2t";
        if (lower.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static String resourceId(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            return Integer.toHexString(url.hashCode());
        }
    }

    private static void save(Task task) {
        File dir = task.dir();
        if (!dir.isDirectory() && !dir.mkdirs()) return;
        Properties p = new Properties();
        p.setProperty("url", task.url);
        p.setProperty("time", String.valueOf(task.time));
        p.setProperty("status", String.valueOf(task.status));
        p.setProperty("percent", String.valueOf(task.percent));
        p.setProperty("size", String.valueOf(task.size));
        p.setProperty("playlist", String.valueOf(task.playlist));
        try (OutputStream out = new FileOutputStream(new File(dir, "task.properties"))) {
            p.store(out, null);
        } catch (IOException ignored) {
        }
    }

    private static void loadTasks() {
        File[] dirs = storage == null ? null : storage.listFiles(File::isDirectory);
        if (dirs == null) return;
        for (File dir : dirs) {
            File meta = new File(dir, "task.properties");
            if (!meta.isFile()) continue;
            Properties p = new Properties();
            try (InputStream in = new FileInputStream(meta)) {
                p.load(in);
                Task task = new Task(dir.getName(), p.getProperty("url"), Long.parseLong(p.getProperty("time")));
                int status = Integer.parseInt(p.getProperty("status"));
                task.status = status == STATUS_WAIT || status == STATUS_DOWNLOADING ? STATUS_PAUSED : status;
                task.percent = Integer.parseInt(p.getProperty("percent"));
                task.size = treeSize(dir);
                task.playlist = Boolean.parseBoolean(p.getProperty("playlist"));
                TASKS.put(task.resource, task);
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    private static long treeSize(File file) {
        if (file.isFile()) return file.getName().equals("task.properties") ? 0 : file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) for (File child : children) size += treeSize(child);
        return size;
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteTree(child);
        file.delete();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') line.write(c);
        }
        return line.toString("ISO-8859-1");
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static void json(OutputStream out, int code, Object body) throws IOException {
        respond(out, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8), null);
    }

    private static void sendFile(OutputStream out, File file, String type, String range) throws IOException {
        long length = file.length();
        long start = 0;
        long end = length - 1;
        int code = 200;
        if (range != null && range.startsWith("bytes=") && length > 0) {
            String[] bounds = range.substring(6).split("-", -1);
            if (!bounds[0].isEmpty()) start = Long.parseLong(bounds[0].trim());
            if (bounds.length > 1 && !bounds[1].trim().isEmpty()) end = Math.min(end, Long.parseLong(bounds[1].trim()));
            code = 206;
        }
        if (start > end && length > 0) {
            respond(out, 416, type, new byte[0], null);
            return;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Ranges", "bytes");
        if (code == 206) headers.put("Content-Range", "bytes " + start + "-" + end + "/" + length);
        writeHead(out, code, type, Math.max(0, end - start + 1), headers);
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            raf.seek(start);
            byte[] buffer = new byte[16 * 1024];
            long left = end - start + 1;
            while (left > 0) {
                int n = raf.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0) break;
                out.write(buffer, 0, n);
                left -= n;
            }
        }
        out.flush();
    }

    private static void respond(OutputStream out, int code, String type, byte[] body, Map<String, String> headers) throws IOException {
        writeHead(out, code, type, body.length, headers);
        out.write(body);
        out.flush();
    }

    private static void writeHead(OutputStream out, int code, String type, long length, Map<String, String> headers) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(code).append(code < 300 ? " OK" : code < 400 ? " Found" : " Error").append("\r\n");
        head.append("Content-Type: ").append(type).append("\r\n");
        head.append("Content-Length: ").append(length).append("\r\n");
        head.append("Connection: close\r\n");
        if (headers != null) for (Map.Entry<String, String> h : headers.entrySet()) head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
        out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
    }
}
