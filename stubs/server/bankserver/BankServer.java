// Replacement bank server (stand-in for the card issuer's back end, which cannot be had): an
// in-process HTTP server on http://127.0.0.1:18089/ serving the app's REST calls (/api/v2/), its
// SOAP services (/hps/*.asmx, /v3/*.asmx) and its two "Header/Body" JSON calls, all computed from
// stubs/server/bank-data.json and what the app sends. Started by the tests and the start runner.
package bankserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tests and people use the static methods: {@link #ensureStarted()} once, {@link #reset()} to start
 * clean, and {@link #lastSmsCode()} and its neighbours to read what the server "sent by SMS" (the
 * same codes are printed on stdout as "[bank-server] SMS to 05xxxxxxxx: ...").
 *
 * <p>The server runs once per JVM. Robolectric loads test classes (and so this class) in its own
 * class loader, so the running server is published in the system properties as a JDK-typed
 * function; every copy of this class, in any class loader, talks to that one server.
 */
public final class BankServer {

    /** The port of the app's own setting BASE_URL_v1 (res/values/settings.xml), so the two agree. */
    public static final int PORT = settingPort();
    public static final String BASE_URL = "http://127.0.0.1:" + PORT + "/";
    public static final String DATA_PROPERTY = "bankserver.data";

    private static final String REGISTRY_KEY = "bankserver.api";
    private static final Pattern REST_CODE = Pattern.compile("\"errorCode\":\"([^\"]*)\"");
    private static final Pattern SOAP_CODE = Pattern.compile("<ErrorCode>([^<]*)</ErrorCode>");
    private static final Pattern HB_CODE = Pattern.compile("\"ErrorCode\":\"([^\"]*)\"");
    private static final Pattern SOAP_OP = Pattern.compile("<(\\w+)Response xmlns");

    private static BankServer handle;

    private static int settingPort() {
        try {
            String settings = new String(Files.readAllBytes(Paths.get(System.getProperty("user.dir"),
                    "src/main/res/values/settings.xml")), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("name=\"BASE_URL_v1\"[^>]*>http://127\\.0\\.0\\.1:(\\d+)/").matcher(settings);
            return m.find() ? Integer.parseInt(m.group(1)) : 18089;
        } catch (IOException e) {
            return 18089;
        }
    }

    private BankServer() {
    }

    /** Starts the server (and loads the data) unless it already runs in this JVM. */
    public static synchronized BankServer ensureStarted() {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(REGISTRY_KEY) == null) {
                System.getProperties().put(REGISTRY_KEY, start());
            }
        }
        if (handle == null) {
            handle = new BankServer();
        }
        return handle;
    }

    /** Reloads bank-data.json and forgets all sessions, codes, uploads and changes. */
    public static void reset() {
        call("reset", null);
    }

    /** The last code "sent by SMS" (activation code, authorization code, ...); "" when none. */
    public static String lastSmsCode() {
        return (String) call("lastSmsCode", null);
    }

    /** The last registration activation code (verifyCaptchaOtp). */
    public static String lastActivationCode() {
        return (String) call("lastActivationCode", null);
    }

    /** The last RequestAuthCode code, whatever the card or service. */
    public static String lastAuthCode() {
        return (String) call("lastAuthCode", null);
    }

    /** The live RequestAuthCode code of a card (serial or number) and service id ("001", "002"), or null. */
    public static String authCode(String card, String serviceId) {
        return (String) call("authCode", card + "|" + serviceId);
    }

    /** The answer of the last captcha image served. */
    public static String lastCaptchaAnswer() {
        return (String) call("lastCaptchaAnswer", null);
    }

    /** The answer of a captcha by its id, or null if it was used or replaced. */
    public static String captchaAnswer(String captchaId) {
        return (String) call("captchaAnswer", captchaId);
    }

    /** The fields of the last service request, as JSON ("" when none since the last reset). */
    public static String lastServiceRequest() {
        return (String) call("lastServiceRequest", null);
    }

    /** Every SMS line since the last reset, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<String> sentSms() {
        return (List<String>) call("sentSms", null);
    }

    /** Ends every session and enrolment now (the next call gets the session-timeout answer). */
    public static void expireSessions() {
        call("expireSessions", null);
    }

    /** Runs the server on its own: {@code java -cp <classes>:<jackson jars> bankserver.BankServer}. */
    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        Thread.currentThread().join();
    }

    @SuppressWarnings("unchecked")
    private static Object call(String op, String arg) {
        ensureStarted();
        return ((BiFunction<String, String, Object>) System.getProperties().get(REGISTRY_KEY)).apply(op, arg);
    }

    // ---------------------------------------------------------------- the one server of the JVM

    private static BiFunction<String, String, Object> start() {
        Path file = dataFile();
        Bank bank = new Bank(file);
        bank.load();
        RestApi rest = new RestApi(bank);
        SoapApi soap = new SoapApi(bank);
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 50);
        } catch (IOException e) {
            throw new IllegalStateException("bank server: cannot listen on 127.0.0.1:" + PORT
                    + " (is another copy running?)", e);
        }
        http.createContext("/", exchange -> serve(exchange, bank, rest, soap));
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "bank-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        Bank.log("listening on " + BASE_URL + " (data " + file + ")");
        return (op, arg) -> {
            synchronized (bank) {
                switch (op) {
                    case "reset":
                        bank.load();
                        return null;
                    case "lastSmsCode":
                        return bank.lastSms;
                    case "lastActivationCode":
                        return bank.lastActivationCode;
                    case "lastAuthCode":
                        return bank.lastAuthCode;
                    case "authCode": {
                        String[] p = arg.split("\\|", 2);
                        for (Bank.Code c : bank.authCodes.values()) {
                            boolean card = Bank.sameId(c.card, p[0]) || cardNumberOf(bank, c.card).equals(p[0].trim());
                            if (card && c.service.equals(p[1]) && c.expires.isAfter(Bank.now())) {
                                return c.code;
                            }
                        }
                        return null;
                    }
                    case "lastCaptchaAnswer":
                        return bank.lastCaptchaAnswer;
                    case "captchaAnswer": {
                        String[] c = bank.captchas.get(arg);
                        return c == null ? null : c[0];
                    }
                    case "lastServiceRequest":
                        return bank.lastServiceRequest;
                    case "sentSms":
                        return new ArrayList<>(bank.smsSent);
                    case "expireSessions":
                        bank.expireAll();
                        return null;
                    default:
                        throw new IllegalArgumentException(op);
                }
            }
        };
    }

    private static String cardNumberOf(Bank bank, String serial) {
        for (com.fasterxml.jackson.databind.node.ObjectNode cust : bank.customers()) {
            com.fasterxml.jackson.databind.node.ObjectNode card = bank.card(cust, serial);
            if (card != null) {
                return Bank.s(card, "number");
            }
        }
        return "";
    }

    private static void serve(HttpExchange exchange, Bank bank, RestApi rest, SoapApi soap) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String reply;
        String type;
        String code = "";
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String bearer = auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : null;
            synchronized (bank) {
                if (path.equals("/api/v2/SpendStimulation/spendStimulationApi/getSpendStimulation")
                        || path.equals("/api/v2/Trnsactions/transactionsApi/getTransactions")) {
                    reply = soap.handleHeaderBody(path.substring("/api/v2/".length()), body);
                    type = "application/json; charset=utf-8";
                    code = first(HB_CODE, reply);
                } else if (path.startsWith("/api/v2/")) {
                    reply = rest.handle(path.substring("/api/v2/".length()), bearer, body);
                    type = "application/json; charset=utf-8";
                    code = first(REST_CODE, reply);
                } else if (path.endsWith(".asmx")) {
                    reply = soap.handle(path.substring(1), body);
                    type = "text/xml; charset=utf-8";
                    code = first(SOAP_OP, reply) + " " + first(SOAP_CODE, reply);
                } else {
                    reply = "Replacement bank server: nothing is served at " + path;
                    type = "text/plain; charset=utf-8";
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = path.endsWith(".asmx")
                    ? "<Envelope><Body><Fault><ErrorCode>999</ErrorCode><ErrorDesc>Server error</ErrorDesc></Fault></Body></Envelope>"
                    : "{\"responseInfo\":{\"errorCode\":\"81040\",\"errorDescription\":\"Server error\"}}";
            type = path.endsWith(".asmx") ? "text/xml; charset=utf-8" : "application/json; charset=utf-8";
            code = "server error " + e;
        }
        Bank.log(exchange.getRequestMethod() + " " + path + " -> " + code);
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String first(Pattern p, String s) {
        Matcher m = p.matcher(s);
        return m.find() ? m.group(1) : "";
    }

    /** -Dbankserver.data=..., else stubs/server/bank-data.json under the working directory or above the classes. */
    private static Path dataFile() {
        String prop = System.getProperty(DATA_PROPERTY);
        if (prop != null && !prop.isEmpty()) {
            return Paths.get(prop);
        }
        Path rel = Paths.get("stubs", "server", "bank-data.json");
        Path cwd = Paths.get(System.getProperty("user.dir")).resolve(rel);
        if (Files.exists(cwd)) {
            return cwd;
        }
        try {
            java.security.CodeSource src = BankServer.class.getProtectionDomain().getCodeSource();
            if (src != null) {
                for (Path d = Paths.get(src.getLocation().toURI()); d != null; d = d.getParent()) {
                    if (Files.exists(d.resolve(rel))) {
                        return d.resolve(rel);
                    }
                }
            }
        } catch (Exception ignored) {
            // fall through to the working directory
        }
        return cwd;
    }
}
