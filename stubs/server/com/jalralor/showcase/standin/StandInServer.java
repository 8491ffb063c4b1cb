/*
 * Stand-in for the app's server, which cannot be had here: the eshow web services
 * (/webservices/eshow/mobile_services_ios7.cfc?method=...) and the message API (/messages/...),
 * served in-process over HTTP on 127.0.0.1. Its data live in a SQLite file built from seed.sql;
 * the databases the app downloads are cut from it per user and per show, and what the app sends
 * is written back to it.
 */
package com.jalralor.showcase.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class StandInServer {

    public static final String CLIENT_KEY = "YOUR_CLIENT_KEY";
    private static final String[] APP_TABLES = {"con_parent", "con_detail", "inv_mast", "inv_detail", "sur_detail",
            "frm_mast", "frm_detail", "net_itinerary", "alerts", "sup_pick", "local_places"};

    private final HttpServer httpServer;
    private final Connection db;
    private final File dataDir;
    private final Map<String, CountDownLatch> held = new ConcurrentHashMap<>();

    private StandInServer(int port) throws Exception {
        System.setProperty("java.awt.headless", "true");
        dataDir = Files.createTempDirectory("stand-in-server").toFile();
        db = DriverManager.getConnection("jdbc:sqlite:" + new File(dataDir, "server.db").getPath());
        try (InputStream seed = StandInServer.class.getResourceAsStream("/seed.sql"); Statement statement = db.createStatement()) {
            String script = new String(seed.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)--.*$", "");
            for (String sql : script.split(";\\s*\\n")) {
                if (!sql.trim().isEmpty()) {
                    statement.execute(sql);
                }
            }
        }
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        httpServer.createContext("/", this::handle);
        httpServer.setExecutor(Executors.newCachedThreadPool());
        httpServer.start();
    }

    /**
     * Starts a server with fresh data on 127.0.0.1:port (0 picks a free port).
     */
    public static StandInServer start(int port) throws Exception {
        return new StandInServer(port);
    }

    public int port() {
        return httpServer.getAddress().getPort();
    }

    public String root() {
        return "http://127.0.0.1:" + port();
    }

    private boolean stopped;

    public synchronized void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        httpServer.stop(0);
        try {
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the answers to a method until the returned latch is counted down.
     */
    public CountDownLatch hold(String method) {
        CountDownLatch latch = new CountDownLatch(1);
        held.put(method, latch);
        return latch;
    }

    /**
     * Rows of a query on the server's data, each column as text.
     */
    public synchronized List<String[]> rows(String sql, Object... args) throws SQLException {
        List<String[]> rows = new ArrayList<>();
        try (PreparedStatement statement = prepare(sql, args); ResultSet resultSet = statement.executeQuery()) {
            int columns = resultSet.getMetaData().getColumnCount();
            while (resultSet.next()) {
                String[] row = new String[columns];
                for (int i = 0; i < columns; i++) {
                    row[i] = resultSet.getString(i + 1);
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private String value(String sql, Object... args) throws SQLException {
        List<String[]> rows = rows(sql, args);
        return rows.isEmpty() ? null : rows.get(0)[0];
    }

    private synchronized int execute(String sql, Object... args) throws SQLException {
        try (PreparedStatement statement = prepare(sql, args)) {
            return statement.executeUpdate();
        }
    }

    private PreparedStatement prepare(String sql, Object... args) throws SQLException {
        PreparedStatement statement = db.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            statement.setObject(i + 1, args[i]);
        }
        return statement;
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    // ---- HTTP ----

    private static class Reply {
        int status = 200;
        String contentType = "text/plain; charset=utf-8";
        byte[] body = new byte[0];
        String location;

        static Reply text(String text) {
            Reply reply = new Reply();
            reply.body = text.getBytes(StandardCharsets.UTF_8);
            return reply;
        }

        static Reply bytes(String contentType, byte[] body) {
            Reply reply = new Reply();
            reply.contentType = contentType;
            reply.body = body;
            return reply;
        }

        static Reply status(int status, String text) {
            Reply reply = text(text);
            reply.status = status;
            return reply;
        }

        static Reply redirect(String location) {
            Reply reply = status(302, "");
            reply.location = location;
            return reply;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] requestBody = exchange.getRequestBody().readAllBytes();
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, byte[]> form = parseBody(contentType, requestBody);
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/initial_web_services")) {
                reply = Reply.text(root());
            } else if (path.equals("/webservices/eshow/mobile_services_ios7.cfc")) {
                waitIfHeld(params.get("method"));
                reply = webService(params.get("method"), params, form);
            } else if (path.startsWith("/messages/")) {
                String method = path.substring("/messages/".length());
                waitIfHeld(method);
                reply = CLIENT_KEY.equals(exchange.getRequestHeaders().getFirst("x-client-key"))
                        ? messageApi(method, params, form) : Reply.status(401, "Unknown client");
            } else if (path.startsWith("/image/")) {
                reply = image(path.substring("/image/".length()).replace(".png", ""));
            } else {
                reply = Reply.status(404, "Not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, "Error Executing Database Query: " + e.getMessage());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        if (reply.location != null) {
            exchange.getResponseHeaders().set("Location", reply.location);
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private void waitIfHeld(String method) throws InterruptedException {
        CountDownLatch latch = method == null ? null : held.remove(method);
        if (latch != null) {
            latch.await(30, TimeUnit.SECONDS);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /**
     * Fields of a url-encoded or multipart form.
     */
    private static Map<String, byte[]> parseBody(String contentType, byte[] body) {
        Map<String, byte[]> form = new HashMap<>();
        if (contentType == null || body.length == 0) {
            return form;
        }
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            for (Map.Entry<String, String> field : parseQuery(new String(body, StandardCharsets.UTF_8)).entrySet()) {
                form.put(field.getKey(), field.getValue().getBytes(StandardCharsets.UTF_8));
            }
        } else if (contentType.startsWith("multipart/form-data")) {
            byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
            int part = indexOf(body, boundary, 0);
            while (part >= 0) {
                int headersStart = part + boundary.length + 2;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                int next = indexOf(body, boundary, headersStart);
                if (headersEnd < 0 || next < 0) {
                    break;
                }
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
                int nameStart = headers.indexOf("name=\"") + 6;
                String name = headers.substring(nameStart, headers.indexOf('"', nameStart));
                byte[] value = new byte[next - 2 - (headersEnd + 4)];
                System.arraycopy(body, headersEnd + 4, value, 0, value.length);
                form.put(name, value);
                part = next;
            }
        }
        return form;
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

    private static String text(Map<String, byte[]> form, String name) {
        byte[] value = form.get(name);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    // ---- eshow web services ----

    private Reply webService(String method, Map<String, String> params, Map<String, byte[]> form) throws Exception {
        String showKey = params.get("show_key");
        String userKey = params.get("user_key");
        switch (String.valueOf(method)) {
            case "create_account": {
                String key = UUID.randomUUID().toString().toUpperCase();
                execute("insert into account (key_id, device_key) values (?, ?)", key, params.get("DEVICE_KEY"));
                return Reply.text(key);
            }
            case "GET_USER_DB":
                if (value("select key_id from account where key_id = ?", userKey) == null) {
                    return Reply.status(404, "Unknown user");
                }
                return Reply.bytes("application/zip", zip("userDB", export(userDatabaseFilter(), userKey)));
            case "sync_show_db":
                return Reply.bytes("application/gzip", gzip(export(showDatabaseFilter(), showKey)));
            case "show_level_images": {
                StringBuilder data = new StringBuilder();
                SimpleDateFormat stored = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                SimpleDateFormat sent = new SimpleDateFormat("MMMMM, dd yyyy HH:mm:ss", Locale.US);
                for (String[] row : rows("select link_key, updated from image where show_id = ? and image_type = 'show_splash_image'", showKey)) {
                    data.append(data.length() == 0 ? "" : ",").append("[").append(json(row[0])).append(",")
                            .append(json(sent.format(stored.parse(row[1])))).append("]");
                }
                return Reply.bytes("application/json", ("{\"DATA\":[" + data + "]}").getBytes(StandardCharsets.UTF_8));
            }
            case "get_image": {
                String type = params.get("image_type");
                String key = "show_icon".equals(type)
                        ? value("select key_id from image where show_id = ? and image_type = ?", showKey, type)
                        : value("select key_id from image where link_key = ? and image_type = ?", params.get("link_key"), type);
                return key == null ? Reply.status(404, "No image") : Reply.redirect("/image/" + key + ".png");
            }
            case "get_application_key":
                return Reply.text(applicationKey(showKey, userKey));
            case "token":
                if (params.get("token") == null || params.get("token").equals("null")) {
                    return Reply.text("BAD");
                }
                return Reply.text(execute("update account set token = ? where key_id = ?", params.get("token"), userKey) == 1 ? "GOOD" : "BAD");
            case "user_login": {
                String account = value("select key_id from account where lower(email) = lower(?) and password = ?", params.get("email"), params.get("password"));
                if (account == null) {
                    return Reply.text("21,Wrong email or password. Please try again.");
                }
                return Reply.text("20," + account + "," + applicationKey(showKey, account));
            }
            case "signUp": {
                if (value("select key_id from account where lower(email) = lower(?)", params.get("email")) != null) {
                    return Reply.text("21,An account with that email already exists.");
                }
                String key = UUID.randomUUID().toString().toUpperCase();
                execute("insert into account (key_id, email, password, first_name, last_name) values (?, ?, ?, ?, ?)", key,
                        params.get("email"), params.get("password"), params.get("first_name"), params.get("last_name"));
                return Reply.text("20," + key);
            }
            case "forgot_password_link":
                if (value("select key_id from account where lower(email) = lower(?)", params.get("email")) == null) {
                    return Reply.text("21,No account uses that email.");
                }
                execute("insert into reset_request (email, show_id, device_id, create_date) values (?, ?, ?, ?)",
                        params.get("email"), showKey, params.get("DEVICE_ID"), now());
                return Reply.text("20");
            case "forgot_password_url": {
                String link = value("select section_text6 from frm_detail where show_id = ? and type = 641 and sub_type = 1 and active = 1", showKey);
                String data = link == null || link.isEmpty() ? "" : "[" + json(link) + "]";
                return Reply.bytes("application/json", ("{\"DATA\":[" + data + "]}").getBytes(StandardCharsets.UTF_8));
            }
            case "barcode":
                return Reply.bytes("image/png", barcode(userKey));
            case "user_photo": {
                byte[] photo = form.get("photo");
                if (photo == null || execute("update account set photo = ? where key_id = ?", photo, params.get("USER_KEY")) != 1) {
                    return Reply.text("BAD");
                }
                return Reply.text("GOOD");
            }
            case "get_crm_photo": {
                byte[] photo = photo("select photo from account where key_id = ?", userKey);
                return photo == null ? Reply.status(404, "No photo") : Reply.bytes("image/png", photo);
            }
            case "get_file": {
                if ("local_places_image".equals(params.get("file_type"))) {
                    return Reply.redirect("/image/" + params.get("file_key") + ".png");
                }
                String content = value("select content from file where key_id = ? and file_type = ?", params.get("file_key"), params.get("file_type"));
                return content == null ? Reply.status(404, "No file") : Reply.bytes("application/octet-stream", content.getBytes(StandardCharsets.UTF_8));
            }
            default:
                return Reply.status(400, "Unknown method " + method);
        }
    }

    /**
     * The user's application key for a show: the key of the user's mobile-user record (type 669),
     * made on first use.
     */
    private synchronized String applicationKey(String showKey, String userKey) throws SQLException {
        String key = value("select key_id from con_parent where type = 669 and show_id = ? and parent_key = ?", showKey, userKey);
        if (key == null) {
            key = UUID.randomUUID().toString().toUpperCase();
            execute("insert into con_parent (key_id, client_id, show_id, parent_key, type, sub_type, status, active, first_name, last_name, email) "
                    + "select ?, ?, ?, key_id, 669, 1, 3, 1, first_name, last_name, email from account where key_id = ?",
                    key, CLIENT_KEY, showKey, userKey);
        }
        return key;
    }

    /**
     * The user's database: the client's shows and the user's own rows (planner rows under the
     * user's application keys, direct messages); each ? stands for the user key.
     */
    private static Map<String, String> userDatabaseFilter() {
        Map<String, String> filter = new LinkedHashMap<>();
        filter.put("con_parent", "type = 601");
        filter.put("con_detail", "type = 991");
        filter.put("frm_mast", "type = 991");
        filter.put("frm_detail", "type = 641 and sub_type = 15");
        filter.put("net_itinerary", "parent_key in (select key_id from con_parent where type = 669 and parent_key = ?)"
                + " or (sub_type = 29 and (parent_key = ? or link_key = ?))");
        return filter;
    }

    /**
     * The show's database: the show's rows and its feed and poll responses; each ? stands for the
     * show key.
     */
    private static Map<String, String> showDatabaseFilter() {
        Map<String, String> filter = new LinkedHashMap<>();
        for (String table : APP_TABLES) {
            filter.put(table, "show_id = ?");
        }
        filter.put("net_itinerary", "show_id = ? and sub_type in (21, 26, 27, 28)");
        filter.put("sup_pick", "1");
        return filter;
    }

    /**
     * A SQLite database with every table of the app, holding the rows the filters pick; key fills
     * the filters' placeholders.
     */
    private synchronized byte[] export(Map<String, String> filters, String key) throws Exception {
        File file = File.createTempFile("export", ".db", dataDir);
        file.delete();
        try (Statement statement = db.createStatement()) {
            execute("attach database ? as export", file.getPath());
            try {
                for (String table : APP_TABLES) {
                    String create = value("select sql from sqlite_master where type = 'table' and name = ?", table);
                    statement.execute(create.replaceFirst("CREATE TABLE " + table, "CREATE TABLE export." + table));
                    String where = filters.containsKey(table) ? filters.get(table) : "0";
                    Object[] keys = new Object[where.length() - where.replace("?", "").length()];
                    Arrays.fill(keys, key);
                    execute("insert into export." + table + " select * from main." + table + " where " + where, keys);
                }
            } finally {
                statement.execute("detach database export");
            }
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        file.delete();
        return bytes;
    }

    private static byte[] zip(String entryName, byte[] content) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(entryName));
            zip.write(content);
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static byte[] gzip(byte[] content) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(content);
        }
        return bytes.toByteArray();
    }

    private synchronized byte[] photo(String sql, Object... args) throws SQLException {
        try (PreparedStatement statement = prepare(sql, args); ResultSet resultSet = statement.executeQuery()) {
            return resultSet.next() ? resultSet.getBytes(1) : null;
        }
    }

    // ---- pictures ----

    private Reply image(String key) throws Exception {
        List<String[]> rows = rows("select width, height, color from image where key_id = ?", key);
        if (rows.isEmpty()) {
            return Reply.status(404, "No image");
        }
        BufferedImage picture = new BufferedImage(Integer.parseInt(rows.get(0)[0]), Integer.parseInt(rows.get(0)[1]), BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = picture.createGraphics();
        graphics.setColor(Color.decode(rows.get(0)[2]));
        graphics.fillRect(0, 0, picture.getWidth(), picture.getHeight());
        graphics.dispose();
        return Reply.bytes("image/png", png(picture));
    }

    /**
     * Bars drawn from the bits of the user key, so each user's barcode differs.
     */
    private static byte[] barcode(String userKey) throws IOException {
        byte[] bits = String.valueOf(userKey).getBytes(StandardCharsets.UTF_8);
        BufferedImage picture = new BufferedImage(bits.length * 8 * 2 + 20, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = picture.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, picture.getWidth(), picture.getHeight());
        graphics.setColor(Color.BLACK);
        for (int i = 0; i < bits.length * 8; i++) {
            if ((bits[i / 8] >> (7 - i % 8) & 1) == 1) {
                graphics.fillRect(10 + i * 2, 10, 2, 60);
            }
        }
        graphics.dispose();
        return png(picture);
    }

    private static byte[] png(BufferedImage picture) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", bytes);
        return bytes.toByteArray();
    }

    // ---- message API ----

    private Reply messageApi(String method, Map<String, String> params, Map<String, byte[]> form) throws Exception {
        String showKey = params.get("showKey");
        String userKey = params.get("userKey");
        String now = now();
        switch (method) {
            case "SyncMessages": {
                String subType = params.get("sub_type");
                String endDate = params.get("endDate");
                if ("28".equals(subType)) {
                    // One page of messages older than endDate, as a list loads them.
                    return rowsReply("select * from net_itinerary where show_id = ? and type = 656 and sub_type = 28 and active = 1"
                            + " and create_date < ? order by create_date desc limit 12", "Main_DB", showKey, endDate);
                }
                if ("29".equals(subType)) {
                    return rowsReply("select * from net_itinerary where type = 656 and sub_type = 29 and (parent_key = ? or link_key = ?)"
                            + " and updated > ? order by create_date", "User_DB", userKey, userKey, endDate);
                }
                // Everything of the listed sub types ("28|27|26") changed since endDate.
                return rowsReply("select * from net_itinerary where show_id = ? and type = 656"
                        + " and instr('|' || ? || '|', '|' || sub_type || '|') > 0 and updated > ? order by create_date",
                        "Main_DB", showKey, subType, endDate);
            }
            case "AllMessages":
                return rowsReply("select * from net_itinerary where client_id = ? and show_id = ? and type = 656 and sub_type = 28"
                        + " and active = 1 order by create_date", "Main_DB", params.get("clientKey"), showKey);
            case "AddLike":
                execute("insert or replace into net_itinerary (key_id, client_id, show_id, parent_key, link_key, type, sub_type, active, create_date, updated)"
                        + " values (?, ?, ?, ?, ?, 656, 26, 1, ?, ?)", params.get("keyID"), CLIENT_KEY, showKey, userKey, params.get("messageKey"), now, now);
                return Reply.text("GOOD");
            case "RemoveLike":
                execute("update net_itinerary set active = 0, updated = ? where key_id = ? and type = 656 and sub_type = 26 and parent_key = ?",
                        now, params.get("keyID"), userKey);
                return Reply.text("GOOD");
            case "AddComment":
                execute("insert or replace into net_itinerary (key_id, client_id, show_id, parent_key, link_key, type, sub_type, active, status,"
                        + " description, create_date, updated, modified) values (?, ?, ?, ?, ?, 656, 27, 1, '0', ?, ?, ?, 0)",
                        params.get("keyID"), CLIENT_KEY, showKey, userKey, params.get("messageKey"), text(form, "message"), now, now);
                return Reply.text("GOOD");
            case "AddMessage": {
                byte[] photo = form.get("image");
                execute("insert or replace into net_itinerary (key_id, client_id, show_id, parent_key, link_key, type, sub_type, active, status,"
                        + " description, create_date, updated, modified) values (?, ?, ?, ?, ?, 656, 28, 1, '1', ?, ?, ?, ?)",
                        params.get("messageKey"), CLIENT_KEY, showKey, userKey, showKey, text(form, "message"), now, now, photo == null ? 0 : 1);
                if (photo != null) {
                    execute("insert or replace into message_image (key_id, photo) values (?, ?)", params.get("messageKey"), photo);
                }
                return Reply.text("GOOD");
            }
            case "Image": {
                byte[] photo = photo("select photo from message_image where key_id = ?", params.get("messageKey"));
                return photo == null ? Reply.status(404, "No image") : Reply.bytes("image/png", photo);
            }
            case "SendDirectMessage":
                execute("insert into net_itinerary (key_id, client_id, show_id, parent_key, link_key, type, sub_type, active, status,"
                        + " description, create_date, updated) values (?, ?, ?, ?, ?, 656, 29, 1, '0', ?, ?, ?)",
                        params.get("keyID"), CLIENT_KEY, showKey, userKey, params.get("targetUserKey"), text(form, "message"), now, now);
                return Reply.text("GOOD");
            default:
                return Reply.status(400, "Unknown method " + method);
        }
    }

    /**
     * {"DATA": [rows as objects, without their empty columns], "TABLE_INFO": [{"TABLE_NAME": ...},
     * {"DATABASE_NAME": ...}]}, the form the app stores rows from.
     */
    private synchronized Reply rowsReply(String sql, String databaseName, Object... args) throws SQLException {
        StringBuilder data = new StringBuilder();
        try (PreparedStatement statement = prepare(sql, args); ResultSet resultSet = statement.executeQuery()) {
            ResultSetMetaData meta = resultSet.getMetaData();
            while (resultSet.next()) {
                StringBuilder row = new StringBuilder();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    Object value = resultSet.getObject(i);
                    if (value != null) {
                        row.append(row.length() == 0 ? "" : ",").append(json(meta.getColumnName(i))).append(":")
                                .append(value instanceof Number ? value.toString() : json(value.toString()));
                    }
                }
                data.append(data.length() == 0 ? "" : ",").append("{").append(row).append("}");
            }
        }
        String body = "{\"DATA\":[" + data + "],\"TABLE_INFO\":[{\"TABLE_NAME\":\"net_itinerary\"},{\"DATABASE_NAME\":"
                + json(databaseName) + "}]}";
        return Reply.bytes("application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private static String json(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < 0x20) {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }
}
