// Backend replacement (stand-in for the app's REST API, which can't be had here): serves api/interfaces/* from stubs/seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Runs on the JDK's HTTP server on a loopback port. Every answer is computed from the seed data and
 * the request: credentials are checked, tokens are HMAC-SHA256 JWTs with the user's role and an
 * expiry, confirmations and password changes are kept for the life of the server.
 */
public final class BackendStub {

    private static final String ZERO_GUID = "00000000-0000-0000-0000-000000000000";
    private static final long TOKEN_SECONDS = 3600;

    private final JsonObject db;
    private final byte[] key = new byte[32];
    private final HttpServer server;

    private record Reply(int code, JsonElement body) {
    }

    public BackendStub(Path seed, int port) throws IOException {
        db = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
        new SecureRandom().nextBytes(key);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** Starts on the given port (0: any free one) with the seed data of stubs/. */
    public static BackendStub start(int port) throws IOException {
        return new BackendStub(Path.of("stubs", "seed.json"), port);
    }

    /** The value for API.BASE_URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = route(exchange);
        } catch (RuntimeException e) {
            reply = new Reply(400, message(e.toString()));
        }
        byte[] body = reply.body().toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.code(), body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Reply route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        String[] parts = path.split("/");
        String id = parts.length == 3 ? parts[2] : null;
        String route = exchange.getRequestMethod() + " " + (id != null ? parts[0] + "/" + parts[1] + "/{}" : path);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = params(body);

        switch (route) {
            case "POST auth/login":
                return login(JsonParser.parseString(body).getAsJsonObject());
            case "GET person/getPersonForDOI/{}":
                return personForDoi(id);
            case "GET systemParameter/getListMessage":
                return new Reply(200, db.get("messages"));
            case "GET person/getCertification/{}":
                return personRecords("certifications", id, record -> query.get("CertificationGroupPersonStateCode") == null
                        || query.get("CertificationGroupPersonStateCode").equals(text(record, "stateCode")), query);
            case "GET person/getCourse/{}":
                return personRecords("courses", id, record -> true, query);
            case "GET certificationgroup/GetListDetail/{}":
                return schedule("certificationSchedules", id);
            case "GET person/GetGroupClassRooms/{}":
                return schedule("groupClassRooms", id);
            case "POST certificationGroup/ConfirmAssistanceDevice":
                return confirm("certifications", "certificationGroupPersonId", form);
            case "POST group/ConfirmAssistanceDevice":
                return confirm("courses", "groupPersonId", form);
            default:
                break;
        }

        // the calls the app sends through API.getApiAutorization: a valid bearer token is required
        JsonObject user = bearer(exchange.getRequestHeaders().getFirst("Authorization"));
        Supplier<Reply> authorized = switch (route) {
            case "POST person/updatepassword" -> () -> updatePassword(user, form);
            case "GET combo/person" -> () -> searchPerson(query.getOrDefault("query", ""));
            case "GET combo/certificationCategory" -> () -> catalog("categories", record -> true, query);
            case "GET combo/certificationForCategory" ->
                    () -> catalog("certificationCatalog", record -> text(record, "categoryId").equals(query.get("id")), query);
            case "GET combo/team" -> () -> catalog("teams", record -> true, query);
            case "GET combo/certificationGroupPersonState" -> () -> catalog("states", record -> true, query);
            case "GET person/getPersons" -> () -> persons(query);
            case "GET CertificationGroup/TraceabilityCertificationDevice" -> () -> traceability(query);
            default -> null;
        };
        if (authorized == null) {
            return new Reply(404, message("No existe " + path));
        }
        return user == null ? new Reply(401, message("Token inválido o vencido")) : authorized.get();
    }

    private Reply login(JsonObject credentials) {
        JsonObject user = find("users", "username", text(credentials, "Username"));
        if (user == null || !text(user, "password").equals(text(credentials, "Password"))) {
            return new Reply(401, message("Usuario o contraseña incorrectos"));
        }
        JsonObject person = find("persons", "doi", text(user, "doi"));
        JsonObject header = new JsonObject();
        header.addProperty("alg", "HS256");
        header.addProperty("typ", "JWT");
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", text(user, "username"));
        claims.add("role", user.get("role"));
        claims.addProperty("exp", System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
        String signed = base64(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + base64(claims.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject answer = new JsonObject();
        answer.addProperty("token", signed + "." + base64(sign(signed)));
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("name", text(person, "name"));
        userInfo.addProperty("doi", text(user, "doi"));
        answer.add("user", userInfo);
        return new Reply(200, answer);
    }

    /** The user that a valid, unexpired bearer token names, or null. */
    private JsonObject bearer(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        String[] token = authorization.substring("Bearer ".length()).split("\\.");
        try {
            if (token.length != 3 || !MessageDigest.isEqual(sign(token[0] + "." + token[1]), Base64.getUrlDecoder().decode(token[2]))) {
                return null;
            }
            JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(token[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            if (claims.get("exp").getAsLong() < System.currentTimeMillis() / 1000) {
                return null;
            }
            return find("users", "username", text(claims, "sub"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Reply personForDoi(String doi) {
        JsonObject person = find("persons", "doi", doi);
        if (person == null) {
            return new Reply(404, message("Persona no encontrada"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("confirmation", person.get("active").getAsBoolean());
        for (String field : new String[]{"personId", "name", "fatherLastName", "motherLastName", "doi"}) {
            answer.add(field, person.get(field));
        }
        answer.add("stallCombo", named(text(person, "stall")));
        answer.add("departmentCombo", named(text(person, "department")));
        return new Reply(200, answer);
    }

    private Reply personRecords(String table, String personId, Predicate<JsonObject> filter, Map<String, String> query) {
        if (find("persons", "personId", personId) == null) {
            return new Reply(404, message("Persona no encontrada"));
        }
        List<JsonObject> records = select(table, record -> text(record, "personId").equals(personId) && filter.test(record));
        return new Reply(200, page(records, query));
    }

    private Reply schedule(String table, String groupId) {
        JsonElement rows = db.getAsJsonObject(table).get(groupId);
        return rows == null ? new Reply(404, message("Grupo no encontrado")) : new Reply(200, rows);
    }

    private Reply confirm(String table, String idField, Map<String, String> form) {
        JsonObject person = find("persons", "personId", form.get("PersonId"));
        JsonObject record = find(table, idField, form.get(idField));
        if (person == null || record == null || !text(record, "personId").equals(text(person, "personId"))) {
            return new Reply(404, message("Registro no encontrado"));
        }
        boolean matches = text(person, "birthday").equals(form.getOrDefault("Birthday", "").replace(',', '-'));
        if (matches) {
            record.addProperty("isConfirmation", "true");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("confirmation", matches);
        return new Reply(200, answer);
    }

    private Reply updatePassword(JsonObject user, Map<String, String> form) {
        JsonObject answer = new JsonObject();
        if (!text(user, "password").equals(form.get("OldPassword"))) {
            answer.addProperty("message", "La contraseña actual no es correcta.");
        } else if (form.get("Password") == null || !form.get("Password").equals(form.get("RepeatPassword"))) {
            answer.addProperty("message", "Las contraseñas no coinciden.");
        } else {
            user.addProperty("password", form.get("Password"));
        }
        answer.addProperty("confirmation", !answer.has("message"));
        return new Reply(200, answer);
    }

    private Reply searchPerson(String term) {
        JsonArray answer = new JsonArray();
        for (JsonObject person : select("persons", person -> text(person, "doi").contains(term)
                || fullName(person).toLowerCase().contains(term.toLowerCase()))) {
            JsonObject row = new JsonObject();
            row.addProperty("id", text(person, "personId"));
            row.addProperty("name", fullName(person));
            row.addProperty("stall", text(person, "stall"));
            answer.add(row);
        }
        return new Reply(200, answer);
    }

    private Reply catalog(String table, Predicate<JsonObject> filter, Map<String, String> query) {
        String term = query.getOrDefault("query", "").toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject record : select(table, record -> filter.test(record) && text(record, "name").toLowerCase().contains(term))) {
            JsonObject row = new JsonObject();
            row.add("id", record.get("id"));
            row.add("name", record.get("name"));
            rows.add(row);
        }
        int size = Integer.parseInt(query.getOrDefault("pageSize", String.valueOf(rows.size())));
        return new Reply(200, slice(rows, Integer.parseInt(query.getOrDefault("pageNumber", "0")) * size, size));
    }

    private Reply persons(Map<String, String> query) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject person : select("persons", person -> matches(query.get("teamId"), text(person, "teamId"))
                && matches(query.get("doi"), text(person, "doi"))
                && matches(query.get("lastName"), text(person, "fatherLastName")))) {
            JsonObject row = personRow(person);
            row.add("state", person.get("state"));
            rows.add(row);
        }
        return new Reply(200, page(rows, query));
    }

    private Reply traceability(Map<String, String> query) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject record : select("certifications", record -> text(record, "certificationId").equals(query.get("CertificationId"))
                && text(record, "stateCode").equals(query.get("StateId")))) {
            JsonObject person = find("persons", "personId", text(record, "personId"));
            if (text(person, "teamId").equals(query.get("TeamId"))) {
                JsonObject row = personRow(person);
                for (String field : new String[]{"state", "startValidity", "endValidity"}) {
                    row.add(field, record.get(field));
                }
                rows.add(row);
            }
        }
        return new Reply(200, page(rows, query));
    }

    private static JsonObject personRow(JsonObject person) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"personId", "name", "fatherLastName", "motherLastName", "stall"}) {
            row.add(field, person.get(field));
        }
        row.addProperty("fullName", fullName(person));
        return row;
    }

    /** Sorted by sortField (sortOrder -1 descending, else ascending, missing values last), then start/length. */
    private static JsonArray page(List<JsonObject> rows, Map<String, String> query) {
        String sortField = query.get("sortField");
        if (sortField != null && !sortField.isEmpty()) {
            Comparator<String> order = "-1".equals(query.get("sortOrder")) ? Comparator.reverseOrder() : Comparator.naturalOrder();
            rows.sort(Comparator.comparing(row -> row.has(sortField) && !row.get(sortField).isJsonNull() ? row.get(sortField).getAsString() : null,
                    Comparator.nullsLast(order)));
        }
        return slice(rows, Integer.parseInt(query.getOrDefault("start", "0")),
                Integer.parseInt(query.getOrDefault("length", String.valueOf(rows.size()))));
    }

    /** At most length rows from index from on. */
    private static JsonArray slice(List<JsonObject> rows, int from, int length) {
        int start = Math.min(rows.size(), from);
        JsonArray answer = new JsonArray();
        rows.subList(start, Math.min(rows.size(), start + length)).forEach(answer::add);
        return answer;
    }

    /** An empty filter or the all-zero GUID asks for no filtering. */
    private static boolean matches(String filter, String value) {
        return filter == null || filter.isEmpty() || filter.equals(ZERO_GUID) || filter.equalsIgnoreCase(value);
    }

    private List<JsonObject> select(String table, Predicate<JsonObject> filter) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : db.getAsJsonArray(table)) {
            if (filter.test(element.getAsJsonObject())) {
                rows.add(element.getAsJsonObject());
            }
        }
        return rows;
    }

    private JsonObject find(String table, String field, String value) {
        List<JsonObject> rows = select(table, record -> text(record, field).equals(value));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static String text(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String fullName(JsonObject person) {
        return text(person, "name") + " " + text(person, "fatherLastName") + " " + text(person, "motherLastName");
    }

    private static JsonObject named(String name) {
        JsonObject object = new JsonObject();
        object.addProperty("name", name);
        return object;
    }

    private static JsonObject message(String text) {
        JsonObject object = new JsonObject();
        object.addProperty("message", text);
        return object;
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded == null || encoded.isEmpty() || encoded.startsWith("{")) {
            return params;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private byte[] sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
