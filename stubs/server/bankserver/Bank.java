// Replacement bank server (stand-in for the card issuer's back end, which cannot be had): the data
// loaded from bank-data.json, the state the calls change, and the lookups both protocols share.
package bankserver;

import com.fasterxml.jackson.core.json.JsonReadFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Everything the server knows. All access goes through BankServer under this object's lock. */
final class Bank {

    /** Lenient on input: the app builds some JSON by concatenation, without escaping. */
    static final ObjectMapper JSON = JsonMapper.builder()
            .enable(JsonReadFeature.ALLOW_UNESCAPED_CONTROL_CHARS)
            .enable(JsonReadFeature.ALLOW_BACKSLASH_ESCAPING_ANY_CHARACTER)
            .build();

    static final Duration ACCESS_TTL = Duration.ofMinutes(60);
    static final Duration REFRESH_TTL = Duration.ofHours(24);
    static final Duration ENROLMENT_TTL = Duration.ofMinutes(30);
    static final Duration CODE_TTL = Duration.ofMinutes(15);

    static final DateTimeFormatter DD_MMM_YY = DateTimeFormatter.ofPattern("dd-MMM-yy", Locale.ENGLISH);
    static final DateTimeFormatter DD_MM_YYYY = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH);
    static final DateTimeFormatter DD_MM_YYYY_TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
    static final DateTimeFormatter MM_DD_YYYY_TIME = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);
    static final DateTimeFormatter ISO_MILLIS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
    static final DateTimeFormatter ISO_SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
    static final DateTimeFormatter YYYYMMDD = DateTimeFormatter.ofPattern("yyyyMMdd", Locale.ENGLISH);
    static final DateTimeFormatter YYMMDD = DateTimeFormatter.ofPattern("yyMMdd", Locale.ENGLISH);
    static final DateTimeFormatter SQL_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    static final class Session {
        String clientCode;
        String access;
        String refresh;
        Instant expires;
        Instant refreshExpires;
    }

    /** One run of the registration / forgotten-passcode steps, keyed by its enrolment token. */
    static final class Enrolment {
        String token;
        Instant expires;
        String clientCode;
        String cardSerial;
        String otp;
        boolean verified;
    }

    static final class Code {
        String code;
        String card;
        String service;
        Instant expires;
    }

    static final class Upload {
        String fileName;
        String documentName;
        byte[] bytes;
        String clientCode;
    }

    final Path dataFile;
    final SecureRandom rnd = new SecureRandom();
    ObjectNode data;

    final Map<String, Session> sessionsByAccess = new HashMap<>();
    final Map<String, Session> sessionsByRefresh = new HashMap<>();
    final Map<String, Enrolment> enrolments = new HashMap<>();
    final Map<String, String[]> captchas = new LinkedHashMap<>(); // id -> {answer, enrolment token}
    final Map<String, Code> authCodes = new HashMap<>();           // card|service -> code
    final Map<String, Upload> uploads = new HashMap<>();
    final List<String> smsSent = new ArrayList<>();
    String lastSms = "";
    String lastActivationCode = "";
    String lastAuthCode = "";
    String lastCaptchaAnswer = "";
    String lastServiceRequest = "";
    int captchaSeq;
    int uploadSeq;
    int requestSeq;

    Bank(Path dataFile) {
        this.dataFile = dataFile;
    }

    /** (Re)reads the data file and forgets every session, code, upload and request made since. */
    void load() {
        try {
            data = (ObjectNode) JSON.readTree(Files.readString(dataFile));
        } catch (IOException e) {
            throw new IllegalStateException("bank server: cannot read " + dataFile, e);
        }
        sessionsByAccess.clear();
        sessionsByRefresh.clear();
        enrolments.clear();
        captchas.clear();
        authCodes.clear();
        uploads.clear();
        smsSent.clear();
        lastSms = "";
        lastActivationCode = "";
        lastAuthCode = "";
        lastCaptchaAnswer = "";
        lastServiceRequest = "";
        captchaSeq = 0;
        uploadSeq = 0;
        requestSeq = 0;
        log("data loaded from " + dataFile + " (" + list(data, "customers").size() + " customers)");
    }

    // ---------------------------------------------------------------- time, ids, logging

    static LocalDate today() {
        return LocalDate.now(ZoneId.systemDefault());
    }

    static LocalDateTime nowLocal() {
        return LocalDateTime.now(ZoneId.systemDefault());
    }

    static Instant now() {
        return Instant.now();
    }

    static void log(String line) {
        System.out.println("[bank-server] " + line);
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append((char) ('0' + rnd.nextInt(10)));
        }
        return sb.toString();
    }

    String token() {
        byte[] b = new byte[20];
        rnd.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** The phone of the card holder: the server's log line is what a person or a test reads. */
    void sms(String mobile, String text, String code) {
        String line = "SMS to " + mobile + ": " + text;
        smsSent.add(line);
        lastSms = code;
        log(line);
    }

    String newRequestId() {
        requestSeq++;
        return today().format(YYMMDD) + String.format("%04d", requestSeq);
    }

    // ---------------------------------------------------------------- sessions

    Session newSession(String clientCode) {
        Session s = new Session();
        s.clientCode = clientCode;
        s.access = token();
        s.refresh = token();
        s.expires = now().plus(ACCESS_TTL);
        s.refreshExpires = now().plus(REFRESH_TTL);
        sessionsByAccess.put(s.access, s);
        sessionsByRefresh.put(s.refresh, s);
        return s;
    }

    /** The live session of an access token, or null (unknown, logged out or expired). */
    Session session(String accessToken) {
        if (accessToken == null) {
            return null;
        }
        Session s = sessionsByAccess.get(accessToken.trim());
        if (s == null || s.expires.isBefore(now())) {
            return null;
        }
        return s;
    }

    void endSession(Session s) {
        sessionsByAccess.remove(s.access);
        sessionsByRefresh.remove(s.refresh);
    }

    void expireAll() {
        Instant past = now().minusSeconds(1);
        for (Session s : sessionsByAccess.values()) {
            s.expires = past;
            s.refreshExpires = past;
        }
        for (Enrolment e : enrolments.values()) {
            e.expires = past;
        }
    }

    Enrolment enrolment(String token) {
        if (token == null) {
            return null;
        }
        Enrolment e = enrolments.get(token.trim());
        return e == null || e.expires.isBefore(now()) ? null : e;
    }

    // ---------------------------------------------------------------- JSON helpers

    static List<ObjectNode> list(JsonNode parent, String field) {
        List<ObjectNode> out = new ArrayList<>();
        JsonNode a = parent == null ? null : parent.get(field);
        if (a != null && a.isArray()) {
            for (JsonNode n : a) {
                if (n.isObject()) {
                    out.add((ObjectNode) n);
                }
            }
        }
        return out;
    }

    static ArrayNode array(ObjectNode parent, String field) {
        JsonNode a = parent.get(field);
        if (a == null || !a.isArray()) {
            return parent.putArray(field);
        }
        return (ArrayNode) a;
    }

    static String s(JsonNode n, String field) {
        if (n == null) {
            return "";
        }
        JsonNode v = n.get(field);
        return v == null || v.isNull() ? "" : v.asText();
    }

    static int i(JsonNode n, String field, int dflt) {
        JsonNode v = n == null ? null : n.get(field);
        return v == null || v.isNull() ? dflt : v.asInt(dflt);
    }

    // ---------------------------------------------------------------- amounts

    /** "412.35" -> "41235" */
    static String minor(String decimal) {
        if (decimal == null || decimal.isEmpty()) {
            return "0";
        }
        return new BigDecimal(decimal).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString();
    }

    /** "-1245075" -> "-12450.75" */
    static String major(String minorUnits) {
        if (minorUnits == null || minorUnits.isEmpty()) {
            return "0.00";
        }
        return new BigDecimal(minorUnits).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    String currency() {
        return s(data.get("currency"), "numeric");
    }

    String currencyAlpha() {
        return s(data.get("currency"), "alpha");
    }

    // ---------------------------------------------------------------- customers, accounts, cards

    List<ObjectNode> customers() {
        return list(data, "customers");
    }

    ObjectNode customer(String clientCode) {
        for (ObjectNode c : customers()) {
            if (s(c, "clientCode").equals(clientCode == null ? "" : clientCode.trim())) {
                return c;
            }
        }
        return null;
    }

    ObjectNode customerByUser(String userName) {
        if (userName == null || userName.trim().isEmpty()) {
            return null;
        }
        for (ObjectNode c : customers()) {
            if (s(c, "userName").equalsIgnoreCase(userName.trim())) {
                return c;
            }
        }
        return null;
    }

    static String stripZeros(String v) {
        String t = v == null ? "" : v.trim();
        int k = 0;
        while (k < t.length() - 1 && t.charAt(k) == '0') {
            k++;
        }
        return t.substring(k);
    }

    static boolean sameId(String a, String b) {
        return !a.trim().isEmpty() && stripZeros(a).equals(stripZeros(b));
    }

    /** A card of this customer by its serial or its number (leading zeros ignored). */
    ObjectNode card(ObjectNode cust, String ref) {
        if (cust == null || ref == null || ref.trim().isEmpty()) {
            return null;
        }
        for (ObjectNode acc : list(cust, "accounts")) {
            for (ObjectNode card : list(acc, "cards")) {
                if (sameId(s(card, "serial"), ref) || sameId(s(card, "number"), ref)) {
                    return card;
                }
            }
        }
        return null;
    }

    /** An account of this customer by its id, its loyalty number, or one of its cards. */
    ObjectNode account(ObjectNode cust, String ref) {
        if (cust == null || ref == null || ref.trim().isEmpty()) {
            return null;
        }
        for (ObjectNode acc : list(cust, "accounts")) {
            if (sameId(s(acc, "accountId"), ref) || sameId(s(acc.get("loyalty"), "number"), ref)) {
                return acc;
            }
        }
        ObjectNode card = card(cust, ref);
        return card == null ? null : accountOf(cust, card);
    }

    ObjectNode accountOf(ObjectNode cust, ObjectNode card) {
        for (ObjectNode acc : list(cust, "accounts")) {
            for (ObjectNode c : list(acc, "cards")) {
                if (c == card) {
                    return acc;
                }
            }
        }
        return null;
    }

    /** First card found among several references (the app sends card ids under varying names). */
    ObjectNode anyCard(ObjectNode cust, String... refs) {
        for (String r : refs) {
            ObjectNode c = card(cust, r);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    ObjectNode anyAccount(ObjectNode cust, String... refs) {
        for (String r : refs) {
            ObjectNode a = account(cust, r);
            if (a != null) {
                return a;
            }
        }
        return null;
    }

    ObjectNode primaryCard(ObjectNode acc) {
        for (ObjectNode c : list(acc, "cards")) {
            if (c.path("primary").asBoolean()) {
                return c;
            }
        }
        List<ObjectNode> all = list(acc, "cards");
        return all.isEmpty() ? null : all.get(0);
    }

    /** The person holding the card: its own holder block (supplementary) or the customer. */
    static JsonNode holder(ObjectNode cust, ObjectNode card) {
        JsonNode h = card == null ? null : card.get("holder");
        return h != null && h.isObject() ? h : cust;
    }

    static String cardEmail(ObjectNode cust, ObjectNode card) {
        String e = s(card, "mailEmail");
        return e.isEmpty() ? s(holder(cust, card), "email") : e;
    }

    static String cardMobile(ObjectNode cust, ObjectNode card) {
        String m = s(card, "mailMobile");
        return m.isEmpty() ? s(holder(cust, card), "mobile") : m;
    }

    static boolean isActive(ObjectNode card) {
        return card.path("activated").asBoolean() && !"S04".equals(s(card, "statusCode") + s(card, "statusReason"));
    }

    // ---------------------------------------------------------------- statement cycle

    static LocalDate cycleDate(YearMonth ym, int day) {
        return ym.atDay(Math.min(day, ym.lengthOfMonth()));
    }

    /** The latest statement date on or before today. */
    static LocalDate lastStatement(ObjectNode acc) {
        int day = i(acc, "cycleDay", 1);
        LocalDate t = today();
        LocalDate d = cycleDate(YearMonth.from(t), day);
        return d.isAfter(t) ? cycleDate(YearMonth.from(t).minusMonths(1), day) : d;
    }

    static LocalDate nextStatement(ObjectNode acc) {
        return cycleDate(YearMonth.from(lastStatement(acc)).plusMonths(1), i(acc, "cycleDay", 1));
    }

    static LocalDate previousCycle(ObjectNode acc, LocalDate statementDate) {
        return cycleDate(YearMonth.from(statementDate).minusMonths(1), i(acc, "cycleDay", 1));
    }

    /** The account's issued statements, oldest first. */
    static List<LocalDate> statements(ObjectNode acc) {
        List<LocalDate> out = new ArrayList<>();
        LocalDate last = lastStatement(acc);
        int n = i(acc, "statementCount", 0);
        for (int k = n - 1; k >= 0; k--) {
            out.add(cycleDate(YearMonth.from(last).minusMonths(k), i(acc, "cycleDay", 1)));
        }
        return out;
    }

    static LocalDate dueDate(ObjectNode acc) {
        return lastStatement(acc).plusDays(i(acc, "dueDays", 20));
    }

    static LocalDate txnDate(JsonNode txn) {
        return today().minusDays(i(txn, "daysAgo", 0));
    }

    static LocalDate postDate(JsonNode txn) {
        LocalDate p = txnDate(txn).plusDays(1);
        return p.isAfter(today()) ? today() : p;
    }

    /** Transactions posted in (from, to], newest first. */
    static List<ObjectNode> postedBetween(ObjectNode acc, LocalDate fromExclusive, LocalDate toInclusive) {
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode t : list(acc, "transactions")) {
            LocalDate p = postDate(t);
            if (p.isAfter(fromExclusive) && !p.isAfter(toInclusive)) {
                out.add(t);
            }
        }
        out.sort((a, b) -> Integer.compare(i(a, "daysAgo", 0), i(b, "daysAgo", 0)));
        return out;
    }

    static ObjectNode txnCard(ObjectNode acc, JsonNode txn) {
        for (ObjectNode c : list(acc, "cards")) {
            if (s(c, "serial").equals(s(txn, "card"))) {
                return c;
            }
        }
        return null;
    }

    /** Parses the date forms the app sends ("yyyy-MM-dd HH:mm:ss", ISO, yyyyMMdd, dd/MM/yyyy). */
    static LocalDate parseDate(String v) {
        if (v == null) {
            return null;
        }
        String t = v.trim();
        DateTimeFormatter[] forms = {SQL_TIME, ISO_MILLIS, ISO_SECONDS, DD_MM_YYYY_TIME};
        for (DateTimeFormatter f : forms) {
            try {
                return LocalDateTime.parse(t, f).toLocalDate();
            } catch (RuntimeException ignored) {
                // next form
            }
        }
        DateTimeFormatter[] dates = {YYYYMMDD, DateTimeFormatter.ISO_LOCAL_DATE, DD_MM_YYYY, YYMMDD, DD_MMM_YY};
        for (DateTimeFormatter f : dates) {
            try {
                return LocalDate.parse(t, f);
            } catch (RuntimeException ignored) {
                // next form
            }
        }
        if (t.length() >= 10) {
            try {
                return LocalDate.parse(t.substring(0, 10));
            } catch (RuntimeException ignored) {
                // not a date
            }
        }
        return null;
    }
}
