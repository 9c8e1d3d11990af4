/*
 * Serves a JSON HTTP API on the loopback address: handle turns each path into a route key, using a
 * four-segment path's middle segment as the phone number. It then dispatches to handlers that
 * share the pending, registered and lastCodes maps under the object's lock. A number must first
 * request a code and then validate it with the same Bearer token; after that, the token authorizes
 * unregister, session end and heartbeat. Heartbeat rereads the beacon file on each authorized call
 * and answers with a deadline of the current epoch seconds plus the configured period. An
 * IOException while building an answer becomes a 500 answer.
 */
package backend;

// Stand-in for the FreeSurf backend, used by tests and the start command. It keeps registrations
// in memory, "sends" SMS codes to stdout and checks heartbeat EIDs against train-beacons.txt.
// Run alone: java stubs/backend/BackendStandIn.java [port] [heartbeat period s] [data dir]

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendStandIn {

    private static final String STRING = "\"((?:[^\"\\\\]|\\\\.)*)\"";

    private record Pending(String token, String code) {}

    private record Answer(int status, String body) {}

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path dataDir;
    private final long heartbeatPeriodSeconds;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Pending> pending = new HashMap<>();
    private final Map<String, String> registered = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();

    private BackendStandIn(HttpServer server, Path dataDir, long heartbeatPeriodSeconds) {
        this.server = server;
        this.dataDir = dataDir;
        this.heartbeatPeriodSeconds = heartbeatPeriodSeconds;
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static BackendStandIn start(int port, Path dataDir, long heartbeatPeriodSeconds) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendStandIn backend = new BackendStandIn(server, dataDir, heartbeatPeriodSeconds);
        server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The last SMS code sent to the number, or null. */
    public synchronized String smsCode(String msisdn) {
        return lastCodes.get(msisdn);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        Answer answer;
        try {
            // "/registration/{msisdn}/request" becomes "POST registration/*/request" with msisdn = {msisdn}.
            String[] segments = ex.getRequestURI().getPath().split("/");
            String route = ex.getRequestMethod() + " " + (segments.length == 4 ? segments[1] + "/*/" + segments[3] : String.join("/", segments));
            String msisdn = segments.length == 4 ? segments[2] : null;
            String token = ex.getRequestHeaders().getFirst("Bearer");
            answer = switch (route) {
                case "POST registration/*/request" -> request(msisdn, read(ex));
                case "POST registration/*/validate" -> validate(msisdn, token, read(ex));
                case "GET registration/*/unregister" -> unregister(msisdn, token);
                case "GET session/*/end" -> authorized(msisdn, token) ? ok("{}") : unauthorized();
                case "POST session/*/heartbeat" -> heartbeat(msisdn, token, read(ex));
                case "GET /customer/communication" -> communication(ex.getRequestURI().getRawQuery());
                default -> error(404, "UNKNOWN_ERROR", "not found");
            };
        } catch (IOException e) {
            answer = error(500, "BACKEND_ERROR", "data file unreadable");
        }
        byte[] bytes = answer.body().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(answer.status(), bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Answer request(String msisdn, String body) {
        String code = String.format("%04d", random.nextInt(10000));
        pending.put(msisdn, new Pending(field(body, "newAppToken"), code));
        lastCodes.put(msisdn, code);
        System.out.println("SMS to +" + msisdn + ": " + code);
        return ok("{}");
    }

    private synchronized Answer validate(String msisdn, String token, String body) {
        Pending request = pending.get(msisdn);
        // A request made with another app token counts as no request for this app.
        if (request == null || request.token() == null || !request.token().equals(token)) {
            return error(400, "NO_REGISTRATION_REQUEST", "no registration request for this number");
        }
        if (!request.code().equals(field(body, "validationCode"))) {
            return error(400, "WRONG_VALIDATIONCODE", "wrong validation code");
        }
        pending.remove(msisdn);
        registered.put(msisdn, token);
        return ok("{}");
    }

    private synchronized Answer unregister(String msisdn, String token) {
        if (!authorized(msisdn, token)) {
            return unauthorized();
        }
        registered.remove(msisdn);
        pending.remove(msisdn);
        return ok("{}");
    }

    private synchronized boolean authorized(String msisdn, String token) {
        return token != null && token.equals(registered.get(msisdn));
    }

    private Answer heartbeat(String msisdn, String token, String body) throws IOException {
        synchronized (this) {
            if (!registered.containsKey(msisdn)) {
                return error(400, "NOT_REGISTERED", "number not registered");
            }
            if (!authorized(msisdn, token)) {
                return unauthorized();
            }
        }
        List<String> beacons = new ArrayList<>();
        for (String line : Files.readAllLines(dataDir.resolve("train-beacons.txt"))) {
            if (!line.isBlank() && !line.strip().startsWith("#")) {
                beacons.add(line.strip());
            }
        }
        if (array(body, "eids").stream().noneMatch(beacons::contains)) {
            return error(400, "BEACON_UNKNOWN", "no known train beacon");
        }
        return ok("{\"beatBefore\":" + (System.currentTimeMillis() / 1000 + heartbeatPeriodSeconds) + "}");
    }

    private Answer communication(String query) throws IOException {
        if (query == null || !query.matches("(.*&)?language=[^&]+(&.*)?")) {
            return error(400, "UNKNOWN_ERROR", "language missing");
        }
        return ok(Files.readString(dataDir.resolve("customer-communication.json")));
    }

    private static Answer ok(String body) {
        return new Answer(200, body);
    }

    private static Answer unauthorized() {
        return error(401, "UNAUTHORIZED", "unknown number or token");
    }

    private static Answer error(int status, String code, String message) {
        return new Answer(status, "{\"code\":\"" + code + "\",\"message\":\"" + message + "\"}");
    }

    private static String read(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Value of a string field of the JSON body, or null. */
    private static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*" + STRING).matcher(json);
        return m.find() ? unescape(m.group(1)) : null;
    }

    /** Strings of a string-array field of the JSON body (empty if absent). */
    private static List<String> array(String json, String key) {
        List<String> values = new ArrayList<>();
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\\[([^\\]]*)]").matcher(json);
        if (m.find()) {
            for (Matcher v = Pattern.compile(STRING).matcher(m.group(1)); v.find(); ) {
                values.add(unescape(v.group(1)));
            }
        }
        return values;
    }

    private static String unescape(String s) {
        return s.replaceAll("\\\\(.)", "$1");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        long period = args.length > 1 ? Long.parseLong(args[1]) : 300;
        Path dir = Paths.get(args.length > 2 ? args[2] : "stubs/backend");
        System.out.println("Backend stand-in listening on " + start(port, dir, period).url());
    }
}
