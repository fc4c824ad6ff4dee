/*
 * Stand-in for the app's backend, which can't be had here (see README.md). It answers the requests
 * of com.valmerix.retrofit2.ApiService from a data file (users and their uploads, courses and their
 * items, which token belongs to which user) and keeps who follows whom in its own state.
 * Start: StandInServer <data.json> [port]; it listens on 127.0.0.1 only.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Serves the app's API over HTTP on the loopback address from a JSON data file, which the
 * constructor splits into maps of users, courses, token-to-user ids and per-user follow sets.
 * start registers one context per endpoint through route, which parses the URL-encoded request
 * body with form, applies the handler and writes its JSON; a Refused thrown by user, viewer or
 * courseDetails becomes that status with an error object. Follow sets are the only state that
 * changes: followUnFollow toggles an entry, and counts derives followers by scanning every set.
 */
public final class StandInServer {

    private static final Gson GSON = new Gson();

    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, JsonObject> courses = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    /** Who each user follows, by user id. */
    private final Map<String, Set<String>> follows = new HashMap<>();

    private StandInServer(JsonObject data) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            String id = user.get("userId").getAsString();
            users.put(id, user);
            Set<String> followed = new LinkedHashSet<>();
            user.getAsJsonArray("follows").forEach(f -> followed.add(f.getAsString()));
            follows.put(id, followed);
        }
        for (JsonElement e : data.getAsJsonArray("courses")) {
            courses.put(e.getAsJsonObject().get("courseId").getAsString(), e.getAsJsonObject());
        }
        data.getAsJsonObject("tokens").entrySet().forEach(t -> tokens.put(t.getKey(), t.getValue().getAsString()));
    }

    /** Starts a server over the data file on 127.0.0.1:port (0 picks a free port). */
    public static HttpServer start(Path dataFile, int port) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(dataFile)) {
            data = GSON.fromJson(reader, JsonObject.class);
        }
        StandInServer stub = new StandInServer(data);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        stub.route(http, "getUserInfo", p -> {
            JsonObject user = stub.user(p.get("userid"));
            String viewer = stub.tokens.get(p.get("token"));
            JsonObject info = new JsonObject();
            info.add("userId", user.get("userId"));
            info.add("name", user.get("name"));
            info.addProperty("following", viewer != null && stub.follows.get(viewer).contains(p.get("userid")));
            return info;
        });
        stub.route(http, "getCommonCounts", p -> stub.counts(stub.user(p.get("UserId"))));
        stub.route(http, "getTeacherUploadedData", p -> {
            JsonObject uploaded = new JsonObject();
            uploaded.add("items", stub.user(p.get("userId")).get("uploads"));
            return uploaded;
        });
        stub.route(http, "followUnFollow", p -> {
            Set<String> followed = stub.follows.get(stub.viewer(p));
            JsonObject target = stub.user(p.get("PeopleUserId"));
            String targetId = target.get("userId").getAsString();
            // A follow of someone already followed is an unfollow.
            boolean following = !followed.remove(targetId);
            if (following) {
                followed.add(targetId);
            }
            JsonObject result = new JsonObject();
            result.addProperty("following", following);
            result.add("counts", stub.counts(target));
            return result;
        });
        stub.route(http, "getAllCourseDetails", p -> {
            stub.viewer(p);
            return stub.courseDetails(p.get("courseId"));
        });
        stub.route(http, "getCourseDetailsLogout", p -> stub.courseDetails(p.get("courseId")));
        http.start();
        return http;
    }

    private JsonObject user(String userId) {
        JsonObject user = users.get(userId);
        if (user == null) {
            throw new Refused(404, "unknown user " + userId);
        }
        return user;
    }

    /** The user id the request's token belongs to; an unknown or empty token is refused. */
    private String viewer(Map<String, String> params) {
        String viewer = tokens.get(params.get("token"));
        if (viewer == null) {
            throw new Refused(401, "not signed in");
        }
        return viewer;
    }

    private JsonObject counts(JsonObject user) {
        String id = user.get("userId").getAsString();
        JsonObject counts = new JsonObject();
        counts.addProperty("followers", follows.values().stream().filter(f -> f.contains(id)).count());
        counts.addProperty("following", follows.get(id).size());
        counts.addProperty("uploads", user.getAsJsonArray("uploads").size());
        return counts;
    }

    private JsonObject courseDetails(String courseId) {
        JsonObject course = courses.get(courseId);
        if (course == null) {
            throw new Refused(404, "unknown course " + courseId);
        }
        JsonObject details = new JsonObject();
        details.add("courseId", course.get("courseId"));
        details.add("items", course.get("items"));
        return details;
    }

    /** Answers POST /name with the handler's JSON, given the request's form fields. */
    private void route(HttpServer http, String name, Function<Map<String, String>, JsonElement> handler) {
        http.createContext("/" + name, exchange -> {
            int status = 200;
            JsonElement body;
            try {
                body = handler.apply(form(exchange));
            } catch (Refused e) {
                status = e.status;
                JsonObject error = new JsonObject();
                error.addProperty("error", e.getMessage());
                body = error;
            }
            byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static final class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer http = start(Path.of(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Stand-in server on http://127.0.0.1:" + http.getAddress().getPort() + "/");
    }
}
