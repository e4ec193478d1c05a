/*
 * Serves local HTTP answers from JSON and data files through one handler on the root path, which
 * passes every exchange to serve, answers 500 with the exception text when a RuntimeException
 * escapes, and closes the exchange in every case. serve picks a branch by method and path. JSON
 * answers are built as text: readJson inlines app files, readDay fills in the date, and bracket
 * matching cuts the leaderboard to a page. POST bodies land in one folder per path, named by a
 * zero-padded counter, so received, which sorts file names, returns up to 999999 bodies in arrival
 * order.
 */
package com.brarofen.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's servers (game data, pictures, APKs, feedback, logs, self-update), for
 * tests and local runs: one small program on the JDK's HTTP server that answers from the data
 * files under stubs/server/data (the folder is the system property standin.data, by default
 * stubs/server/data of the working directory) and stores what it receives.
 * <ul>
 * <li>GET /api/v1/game/finder/recommend?date=yyyyMMdd (no date = today): {"recommend": day file}.
 * The day files are data/recommend/N.json, N days before today, so any run date has data; in them
 * {{date}} becomes that day's date.</li>
 * <li>GET /api/v1/game/finder/recommend/list?start=N&amp;max=M: {"list":[{packageName, date}]}, newest
 * first, one entry per day file.</li>
 * <li>GET /api/v1/game/finder/leaderboard?start=N&amp;max=M: data/leaderboard.json, its apps cut
 * to the page.</li>
 * <li>GET /api/v1/sonic/update?vc=N: data/update.json, its {{update}} "yes" when its version is
 * newer than the installed version code N, else "no".</li>
 * <li>In the JSON files "@app:PACKAGE" becomes data/apps/PACKAGE.json.</li>
 * <li>Any other GET or HEAD: the file data/files/PATH, with Range support.</li>
 * <li>Any POST: the body is stored as a file under the received folder; the answer is 201 {}
 * (200 {} for the log uploads /api/v1/log and /api/v1/logv3).</li>
 * </ul>
 * Unknown parameters are ignored. Run: java com.brarofen.standin.StandInServer PORT RECEIVED_DIR
 */
public final class StandInServer {

    private static final String API = "/api/v1/game/finder/";
    private static final Pattern APP = Pattern.compile("\"@app:([\\w.]+)\"");
    private static final Pattern PACKAGE = Pattern.compile("\"packageName\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern VERSION = Pattern.compile("\"version\"\\s*:\\s*\"(\\d+)\"");

    private final HttpServer server;
    private final File dataDir;
    private final File receivedDir;
    private final AtomicInteger counter = new AtomicInteger();

    private StandInServer(int port, File receivedDir) throws IOException {
        this.dataDir = new File(System.getProperty("standin.data", "stubs/server/data"));
        this.receivedDir = receivedDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (RuntimeException e) {
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    /**
     * Starts a server on 127.0.0.1 (port 0 = a free port) that stores POST bodies under
     * receivedDir.
     */
    public static StandInServer start(int port, File receivedDir) throws IOException {
        return new StandInServer(port, receivedDir);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The bodies POSTed to the path, oldest first.
     */
    public List<byte[]> received(String path) throws IOException {
        List<byte[]> bodies = new ArrayList<byte[]>();
        File[] files = new File(receivedDir, folderOf(path)).listFiles();
        if (files == null) {
            return bodies;
        }
        Arrays.sort(files);
        for (File file : files) {
            bodies.add(Files.readAllBytes(file.toPath()));
        }
        return bodies;
    }

    private static String folderOf(String path) {
        return path.replaceAll("^/+", "").replaceAll("[^\\w.-]", "_");
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(method)) {
            File folder = new File(receivedDir, folderOf(path));
            folder.mkdirs();
            String name = String.format("%06d-%d.bin", counter.incrementAndGet(), System.nanoTime());
            Files.write(new File(folder, name).toPath(), readAll(exchange.getRequestBody()));
            // Log uploads are answered 200, the only answer the log senders count as sent.
            send(exchange, path.startsWith("/api/v1/log") ? 200 : 201, "application/json",
                    "{}".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals(API + "recommend")) {
            String date = query.get("date");
            int day = date == null ? 0 : daysBefore(date);
            File file = new File(dataDir, "recommend/" + day + ".json");
            if (day < 0 || !file.isFile()) {
                sendJson(exchange, 404, "{}");
            } else {
                sendJson(exchange, 200, "{\"recommend\":" + readDay(day) + "}");
            }
        } else if (path.equals(API + "recommend/list")) {
            int start = intOf(query.get("start"), 0);
            int max = intOf(query.get("max"), 20);
            StringBuilder list = new StringBuilder();
            for (int day = start; day < start + max && new File(dataDir, "recommend/" + day + ".json").isFile(); day++) {
                Matcher m = PACKAGE.matcher(readDay(day));
                list.append(list.length() == 0 ? "" : ",").append("{\"packageName\":\"")
                        .append(m.find() ? m.group(1) : "").append("\",\"date\":\"").append(dateOf(day)).append("\"}");
            }
            sendJson(exchange, 200, "{\"list\":[" + list + "]}");
        } else if (path.equals(API + "leaderboard")) {
            String board = readJson(new File(dataDir, "leaderboard.json"));
            int open = board.indexOf('[', board.indexOf("\"apps\""));
            int close = matchingBracket(board, open);
            List<String> apps = splitArray(board.substring(open + 1, close));
            int start = Math.min(intOf(query.get("start"), 0), apps.size());
            int end = Math.min(start + intOf(query.get("max"), 20), apps.size());
            sendJson(exchange, 200, board.substring(0, open + 1) + join(apps.subList(start, end)) + board.substring(close));
        } else if (path.equals("/api/v1/sonic/update")) {
            String update = readJson(new File(dataDir, "update.json"));
            Matcher m = VERSION.matcher(update);
            boolean newer = m.find() && Integer.parseInt(m.group(1)) > intOf(query.get("vc"), 0);
            sendJson(exchange, 200, update.replace("{{update}}", newer ? "yes" : "no"));
        } else {
            serveFile(exchange, new File(dataDir, "files" + path), "HEAD".equals(method));
        }
    }

    private void serveFile(HttpExchange exchange, File file, boolean head) throws IOException {
        if (!file.isFile()) {
            sendJson(exchange, 404, "{}");
            return;
        }
        long length = file.length();
        long from = 0;
        long to = length - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        if (m != null && m.matches()) {
            from = Long.parseLong(m.group(1));
            to = m.group(2).isEmpty() ? to : Math.min(Long.parseLong(m.group(2)), to);
            if (from >= length || from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(exchange, 416, "text/plain", new byte[0]);
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        long count = to - from + 1;
        if (head) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(count));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, count);
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            in.seek(from);
            OutputStream out = exchange.getResponseBody();
            byte[] buffer = new byte[8192];
            while (count > 0) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, count));
                if (n < 0) {
                    break;
                }
                out.write(buffer, 0, n);
                count -= n;
            }
        } finally {
            in.close();
        }
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    // The day file N days back, its date filled in and its apps inlined.
    private String readDay(int day) throws IOException {
        return readJson(new File(dataDir, "recommend/" + day + ".json")).replace("{{date}}", dateOf(day));
    }

    private String readJson(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        Matcher m = APP.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String app = new String(Files.readAllBytes(new File(dataDir, "apps/" + m.group(1) + ".json").toPath()),
                    StandardCharsets.UTF_8);
            m.appendReplacement(out, Matcher.quoteReplacement(app.trim()));
        }
        m.appendTail(out);
        return out.toString();
    }

    private static SimpleDateFormat dateFormat() {
        return new SimpleDateFormat("yyyyMMdd");
    }

    private static String dateOf(int daysBefore) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -daysBefore);
        return dateFormat().format(calendar.getTime());
    }

    // Days between today and the yyyyMMdd date; -1 when it is not a date or lies ahead.
    private static int daysBefore(String date) {
        try {
            Date day = dateFormat().parse(date);
            Date today = dateFormat().parse(dateOf(0));
            long days = Math.round((today.getTime() - day.getTime()) / 86400000.0);
            return days < 0 || !dateOf((int) days).equals(date) ? -1 : (int) days;
        } catch (java.text.ParseException e) {
            return -1;
        }
    }

    private static int matchingBracket(String text, int open) {
        int depth = 0;
        boolean inString = false;
        for (int i = open; i < text.length(); i++) {
            char c = text.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '[' || c == '{') {
                depth++;
            } else if ((c == ']' || c == '}') && --depth == 0) {
                return i;
            }
        }
        throw new IllegalArgumentException("unbalanced JSON");
    }

    // The objects and arrays at the top level of a JSON array's inside.
    private static List<String> splitArray(String inside) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < inside.length(); i++) {
            char c = inside.charAt(i);
            if (c == '[' || c == '{') {
                int end = matchingBracket(inside, i);
                items.add(inside.substring(i, end + 1));
                i = end;
            }
        }
        return items;
    }

    private static String join(List<String> items) {
        StringBuilder out = new StringBuilder();
        for (String item : items) {
            out.append(out.length() == 0 ? "" : ",").append(item);
        }
        return out.toString();
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static int intOf(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            exchange.getResponseBody().write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File received = new File(args.length > 1 ? args[1] : "stubs/server/received");
        StandInServer server = start(port, received);
        System.out.println("Stand-in server on http://127.0.0.1:" + server.getPort() + ", data "
                + server.dataDir.getAbsolutePath() + ", received " + received.getAbsolutePath());
    }
}
