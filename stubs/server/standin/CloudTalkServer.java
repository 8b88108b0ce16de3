/*
 * Stand-in for the "cloud-talk" server the app talks to, which cannot be had (it also commands the
 * door devices). It answers each endpoint the app calls, in the shape the app parses, from in-memory
 * tables loaded from seed.json: what the app posts is stored, and what it lists comes from there.
 * It listens on port 8080 (/cloud-talk/..., /images/...) and port 80 (hosts named without a port, where
 * the Qiniu upload posts its files and the face images are served back),
 * on the address stubs/hosts gives the app's host names. The endpoints live in one class per area.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CloudTalkServer {

    /** One endpoint: the request's parameters in, the object to send back as JSON out. */
    public interface Endpoint {
        Object answer(Request request) throws Exception;
    }

    /** A request's parameters (query, form or multipart fields) and uploaded files. */
    public static class Request {
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

        public String get(String name) {
            return params.get(name);
        }

        public int getInt(String name) {
            return Integer.parseInt(params.get(name));
        }
    }

    private static CloudTalkServer instance;

    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
    /** The tables, by name; each row a JSON object. */
    public final Map<String, JsonArray> tables = new ConcurrentHashMap<String, JsonArray>();
    /** Uploaded files, served back by path (without the leading "/"). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    /** The last SMS code sent to each mobile. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    private int nextId;

    private CloudTalkServer() {
        AccountEndpoints.register(this);
        DoorEndpoints.register(this);
        FamilyEndpoints.register(this);
        FaceEndpoints.register(this);
        ParkingEndpoints.register(this);
        HousingEndpoints.register(this);
        CircleEndpoints.register(this);
        PayEndpoints.register(this);
        PropertyEndpoints.register(this);
        HouseholdEndpoints.register(this);
        MarketEndpoints.register(this);
        ShopEndpoints.register(this);
        BillEndpoints.register(this);
        VisitorEndpoints.register(this);
        StartEndpoints.register(this);
    }

    /** Starts the server once for this process and returns it. */
    public static synchronized CloudTalkServer start() throws IOException {
        if (instance == null) {
            CloudTalkServer server = new CloudTalkServer();
            server.reset();
            InetAddress address = InetAddress.getByName("cloudtalk.example");
            for (int port : new int[]{8080, 80}) {
                HttpServer http = HttpServer.create(new InetSocketAddress(address, port), 0);
                http.createContext("/", server::handle);
                http.start();
            }
            instance = server;
        }
        return instance;
    }

    /** Loads the starting data again, dropping what was stored since. */
    public synchronized void reset() {
        tables.clear();
        files.clear();
        smsCodes.clear();
        nextId = 1000;
        InputStream in = CloudTalkServer.class.getResourceAsStream("seed.json");
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
            tables.put(table.getKey(), table.getValue().getAsJsonArray());
        }
    }

    /** Answers the path ("appcity/login", without ".do") with the endpoint. */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public synchronized int newId() {
        return nextId++;
    }

    public JsonArray table(String name) {
        JsonArray rows = tables.get(name);
        if (rows == null) {
            rows = new JsonArray();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The first row of the table whose field equals the value (compared as text), or null. */
    public JsonObject find(String table, String field, Object value) {
        for (JsonElement row : table(table)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(value))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** The rows of the table whose field equals the value (compared as text). */
    public JsonArray select(String table, String field, Object value) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : table(table)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(value))) {
                rows.add(row);
            }
        }
        return rows;
    }

    public static JsonObject answer(String code, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        return body;
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject body = answer("101", "操作成功");
        if (data != null) {
            body.add("data", data);
        }
        return body;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        byte[] reply;
        String type = "application/json;charset=utf-8";
        int status = 200;
        try {
            if (path.startsWith("/cloud-talk/page/")) {
                type = "text/html;charset=utf-8";
                reply = ("<html><body><h1>" + path.substring(17) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/cloud-talk/")) {
                String name = path.substring(12).replaceFirst("\\.do$", "");
                Endpoint endpoint = endpoints.get(name);
                if (endpoint == null) {
                    status = 404;
                    reply = ("no endpoint " + name).getBytes(StandardCharsets.UTF_8);
                } else {
                    Object answer;
                    synchronized (this) {
                        answer = endpoint.answer(parse(exchange));
                    }
                    reply = answer.toString().getBytes(StandardCharsets.UTF_8);
                }
            } else if (exchange.getRequestMethod().equals("POST")) {
                Request upload = parse(exchange); // a Qiniu form upload: key and file
                // The upload token is never checked and the reply carries only the key, unlike
                // Qiniu, which rejects a form upload without a valid token and by default also
                // returns the file's hash.
                files.put(upload.get("key"), upload.files.get("file"));
                JsonObject stored = new JsonObject();
                stored.addProperty("key", upload.get("key"));
                reply = stored.toString().getBytes(StandardCharsets.UTF_8);
            } else {
                String name = path.replaceFirst("^/(images/)?", "");
                byte[] file = files.get(name);
                InputStream seeded = name.matches("[^/]+") ? CloudTalkServer.class.getResourceAsStream("images/" + name) : null;
                if (file == null && seeded != null) { // a picture of the starting data, in standin/images/, on any host
                    file = readAll(seeded);
                }
                type = "application/octet-stream";
                if (file == null) {
                    status = 404;
                    file = new byte[0];
                }
                reply = file;
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, request);
        }
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/")) {
            parseMultipart(body, "--" + contentType.replaceFirst(".*boundary=", ""), request);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), request);
        }
        return request;
    }

    private static void parseForm(String form, Request request) throws IOException {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            request.params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, part.length() - 2);
            String name = headers.replaceFirst("(?s).*?name=\"([^\"]*)\".*", "$1");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                request.files.put(request.files.containsKey(name) ? name + request.files.size() : name, bytes);
            } else {
                request.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
