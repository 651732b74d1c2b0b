// Replacement bank server (stand-in for the card issuer's back end, which cannot be had): the SOAP
// services (.asmx under /hps/ and /v3/) and the two "Header/Body" JSON calls. Replies are plain
// leaf elements that the app's SAX handlers read by local name; ErrorCode "000" = success.
package bankserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class SoapApi {

    static final String OK = "000";
    static final String SESSION_EXPIRED = "911";

    /** Which operations each .asmx serves, and under which base (hps/ = BASE_URL, v3/ = SECONDARY_BASE_URL). */
    private static final Map<String, Set<String>> SERVICES = Map.ofEntries(
            Map.entry("hps/AppFEAuthCode.asmx", Set.of("RequestAuthCode")),
            Map.entry("hps/AppFEWSActDeActCard.asmx", Set.of("ActDeActCard")),
            Map.entry("hps/AppFEWSViewCashPin.asmx", Set.of("ViewCashPin", "ChangeCashPin")),
            Map.entry("hps/AppFEWSMailFile.asmx", Set.of("GetMailFile")),
            Map.entry("hps/AppFEWSUploadFile.asmx", Set.of("SaveDocument")),
            Map.entry("hps/AppFEWSNotifications.asmx", Set.of("ReadAlerts", "SetAlert")),
            Map.entry("hps/AppFEWSUpdate.asmx", Set.of("SetContact")),
            Map.entry("hps/AppFEWSGeoLocationOffers.asmx", Set.of("findLocationOffers")),
            Map.entry("hps/AppFEWSTripPlan.asmx", Set.of("GetPlans", "GetPlan", "AddPlan", "UpdatePlan", "RemovePlan")),
            Map.entry("hps/AppFEStarAPI.asmx", Set.of("GetSummaryMR")),
            Map.entry("hps/AppFEWSAltitude.asmx", Set.of("SRBillingDispute", "SRLOCIncrease", "SRCardNotReceived",
                    "SRObtainMRBalance", "SRPersonalInformationUpdate", "SRPersonalInformationUpdateWithAuthCode",
                    "SRPlainTextRequest", "SearchByParam")),
            Map.entry("v3/AppFEWSPayPalIntegration.asmx", Set.of("GetVerifiedStatus", "CreateAccount",
                    "AddPaymentCard", "RemovePaymentCard")));

    private static final String[] ALERT_IDS = {"TXNB", "PTRC", "PTRM", "ACSS", "BGEN", "TXLS"};
    private static final String ANONYMOUS = "I_anonymous_user";

    private final Bank bank;

    SoapApi(Bank bank) {
        this.bank = bank;
    }

    static boolean serves(String path) {
        return SERVICES.containsKey(path);
    }

    // ---------------------------------------------------------------- envelope

    private static final class Reply {
        final String code;
        final String desc;
        final Xml.Out out = new Xml.Out();

        Reply(String code, String desc) {
            this.code = code;
            this.desc = desc;
        }
    }

    private static Reply ok(String desc) {
        return new Reply(OK, desc);
    }

    private static Reply fail(String code, String desc) {
        return new Reply(code, desc);
    }

    private static String envelope(String op, Reply r) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<" + op + "Response xmlns=\"http://tempuri.org/\">"
                + "<ErrorCode>" + Xml.escape(r.code) + "</ErrorCode><ErrorDesc>" + Xml.escape(r.desc) + "</ErrorDesc>"
                + r.out.sb
                + "</" + op + "Response></soap:Body></soap:Envelope>";
    }

    /** path: "hps/<file>.asmx" or "v3/<file>.asmx" */
    String handle(String path, String body) {
        Xml.Node doc = Xml.parse(body == null ? "" : body);
        Xml.Node soapBody = doc.find("Body");
        Xml.Node op = soapBody == null || soapBody.children.isEmpty() ? null : soapBody.children.get(0);
        if (op == null) {
            return envelope("Fault", fail("101", "The request has no SOAP body"));
        }
        Set<String> ops = SERVICES.get(path);
        if (ops == null || !ops.contains(op.name)) {
            return envelope(op.name, fail("101", op.name + " is not served by " + path));
        }
        ObjectNode cust = customerOf(op);
        boolean anonymous = op.name.equals("findLocationOffers") && ANONYMOUS.equals(op.get("RequestorID"));
        if (cust == null && !anonymous) {
            return envelope(op.name, fail(SESSION_EXPIRED, "Your session has timed out. Please log in again."));
        }
        Reply r;
        switch (op.name) {
            case "RequestAuthCode": r = requestAuthCode(cust, op); break;
            case "ActDeActCard": r = actDeActCard(cust, op); break;
            case "ViewCashPin": r = viewCashPin(cust, op); break;
            case "ChangeCashPin": r = changeCashPin(cust, op); break;
            case "GetMailFile": r = getMailFile(cust, op); break;
            case "SaveDocument": r = saveDocument(cust, op); break;
            case "ReadAlerts": r = readAlerts(cust); break;
            case "SetAlert": r = setAlert(cust, op); break;
            case "SetContact": r = setContact(cust, op); break;
            case "findLocationOffers": r = findLocationOffers(op); break;
            case "GetPlans": r = plans(cust, null); break;
            case "GetPlan": r = plans(cust, op.get("serno")); break;
            case "AddPlan": r = savePlan(cust, op, false); break;
            case "UpdatePlan": r = savePlan(cust, op, true); break;
            case "RemovePlan": r = removePlan(cust, op); break;
            case "GetSummaryMR": r = summaryMR(cust, op); break;
            case "SearchByParam": r = searchByParam(cust, op); break;
            case "GetVerifiedStatus": r = verifiedStatus(cust, op); break;
            case "CreateAccount": r = createPayPalAccount(cust, op); break;
            case "AddPaymentCard": r = payPalCards(cust, op, true); break;
            case "RemovePaymentCard": r = payPalCards(cust, op, false); break;
            default: r = serviceRequest(cust, op);
        }
        return envelope(op.name, r);
    }

    /**
     * The session named by SystemAuth. Two screens of the app pass the identity values in another
     * order (the token then arrives as SystemID), so the other identity slots are tried too.
     */
    private ObjectNode customerOf(Xml.Node op) {
        for (String slot : new String[] {"SystemAuth", "SystemID", "IdentifierSeed"}) {
            Bank.Session s = bank.session(op.get(slot));
            if (s != null) {
                return bank.customer(s.clientCode);
            }
        }
        return null;
    }

    private static String last4(ObjectNode card) {
        String n = Bank.s(card, "number");
        return n.length() > 4 ? n.substring(n.length() - 4) : n;
    }

    // ---------------------------------------------------------------- authorization codes and card actions

    private Reply requestAuthCode(ObjectNode cust, Xml.Node op) {
        ObjectNode card = bank.card(cust, op.get("CardSserno"));
        if (card == null) {
            return fail("105", "The card was not found.");
        }
        Bank.Code c = new Bank.Code();
        c.code = bank.digits(6);
        c.card = Bank.s(card, "serial");
        c.service = op.get("ServiceId");
        c.expires = Bank.now().plus(Bank.CODE_TTL);
        bank.authCodes.put(c.card + "|" + c.service, c);
        bank.lastAuthCode = c.code;
        bank.sms(Bank.cardMobile(cust, card), "your code is " + c.code + " (card ending " + last4(card)
                + ", service " + c.service + ")", c.code);
        return ok("An authorization code has been sent to your registered mobile number.");
    }

    /** A live code issued for this card (any service) equal to the one given. */
    private boolean validCode(ObjectNode card, String given) {
        for (Bank.Code c : bank.authCodes.values()) {
            if (c.card.equals(Bank.s(card, "serial")) && c.code.equals(given.trim()) && c.expires.isAfter(Bank.now())) {
                return true;
            }
        }
        return false;
    }

    private boolean validCodeOfCustomer(ObjectNode cust, String given) {
        for (ObjectNode acc : Bank.list(cust, "accounts")) {
            for (ObjectNode card : Bank.list(acc, "cards")) {
                if (validCode(card, given)) {
                    return true;
                }
            }
        }
        return false;
    }

    private Reply actDeActCard(ObjectNode cust, Xml.Node op) {
        ObjectNode card = bank.card(cust, op.get("CardSserno"));
        if (card == null) {
            return fail("105", "The card was not found.");
        }
        if (!validCode(card, op.get("AuthCode"))) {
            return fail("108", "You have entered an invalid Activation Code. Please try again.");
        }
        ObjectNode acc = bank.accountOf(cust, card);
        String action = op.get("ActivateDeActivate");
        if (action.equals("A")) {
            if (Bank.isActive(card)) {
                return fail("112", "Your card is already Active.");
            }
            if (!"0".equals(Bank.s(acc, "unpaidStatus"))) {
                return fail("110", "Your card cannot be activated at the time. Please settle the due amount and try again.");
            }
            card.put("activated", true);
            if ("S04".equals(Bank.s(card, "statusCode") + Bank.s(card, "statusReason"))) {
                card.put("statusCode", "N");
                card.put("statusReason", "");
            }
            String rsv = op.get("Rsv");
            if (rsv.startsWith("CP:") || rsv.startsWith("CPC:")) {
                card.put("chipPinOptIn", "0");
                card.put("pinCounter", 0);
                String pin = rsv.substring(rsv.indexOf(':') + 1);
                if (rsv.startsWith("CPC:") && pin.matches("\\d{4}")) {
                    card.put("cashPin", pin);
                }
            }
            Bank.log("card " + Bank.s(card, "serial") + " activated");
            return ok("Your card ending " + last4(card) + " has been activated successfully.");
        }
        if (action.equals("D")) {
            if (!Bank.isActive(card)) {
                return fail("113", "Your card is not active.");
            }
            card.put("statusCode", "S");
            card.put("statusReason", "04");
            Bank.log("card " + Bank.s(card, "serial") + " suspended");
            return ok("Your card ending " + last4(card) + " has been suspended.");
        }
        return fail("101", "Unknown action " + action);
    }

    private Reply viewCashPin(ObjectNode cust, Xml.Node op) {
        ObjectNode card = bank.card(cust, op.get("CardSserno"));
        if (card == null) {
            return fail("105", "The card was not found.");
        }
        if (!validCode(card, op.get("AuthCode"))) {
            return fail("108", "You have entered an invalid Authorization Code. Please try again.");
        }
        int seq;
        try {
            seq = Integer.parseInt(op.get("seqNo"));
        } catch (NumberFormatException e) {
            seq = 0;
        }
        String pin = Bank.s(card, "cashPin");
        if (seq < 1 || seq > 8 || pin.length() != 4) {
            return fail("101", "Invalid PIN position " + op.get("seqNo"));
        }
        Reply r = ok("");
        r.out.leaf("PinBlock", String.valueOf(pin.charAt((seq - 1) % 4)));
        return r;
    }

    private Reply changeCashPin(ObjectNode cust, Xml.Node op) {
        ObjectNode card = bank.card(cust, op.get("CardSserno"));
        if (card == null) {
            return fail("105", "The card was not found.");
        }
        if (!validCode(card, op.get("AuthCode"))) {
            return fail("108", "You have entered an invalid Authorization Code. Please try again.");
        }
        String mode = op.get("Rsv");
        String newPin = op.get("newPin");
        boolean changesPin = mode.equals("CPC") || mode.equals("UPC");
        if (changesPin && !newPin.matches("\\d{4}")) {
            return fail("114", "The PIN must have 4 digits.");
        }
        String message;
        switch (mode) {
            case "CP":
            case "CPC":
                card.put("chipPinOptIn", "0");
                message = "Chip & PIN has been activated on your card ending " + last4(card) + ".";
                break;
            case "UP":
            case "UPC":
                card.put("pinCounter", 0);
                card.put("chipPinOptIn", "0");
                message = "The PIN of your card ending " + last4(card) + " has been unblocked.";
                break;
            default:
                return fail("101", "Unknown PIN request " + mode);
        }
        if (changesPin) {
            card.put("cashPin", newPin);
        }
        Bank.log("card " + Bank.s(card, "serial") + ": " + mode + (changesPin ? " (new PIN)" : ""));
        Reply r = ok(message);
        r.out.leaf("PinBlock", "");
        return r;
    }

    // ---------------------------------------------------------------- statement PDF, uploads

    private Reply getMailFile(ObjectNode cust, Xml.Node op) {
        ObjectNode acc = bank.account(cust, op.get("AccSerNo"));
        String[] parts = op.get("MsgID").trim().split("\\s+");
        if (acc == null || parts.length == 0 || !parts[0].equals("2")) {
            return fail("107", "The requested document is not available.");
        }
        List<LocalDate> issued = Bank.statements(acc);
        LocalDate wanted = null;
        if (parts.length > 2) {
            try {
                wanted = LocalDate.parse(parts[2], Bank.YYMMDD);
            } catch (RuntimeException e) {
                return fail("107", "The requested statement is not available.");
            }
        }
        if (wanted == null) {
            if (issued.isEmpty()) {
                return fail("107", "The requested statement is not available.");
            }
            wanted = issued.get(issued.size() - 1);
        }
        if (!issued.contains(wanted)) {
            return fail("107", "The requested statement is not available.");
        }
        byte[] pdf = Pdf.textDocument(statementLines(cust, acc, wanted));
        Reply r = ok("");
        r.out.leaf("GetMailFileResult", "true")
                .leaf("FileName", "Statement_" + Bank.s(acc, "accountId") + "_" + wanted.format(Bank.YYYYMMDD) + ".pdf")
                .leaf("FileDate", wanted.format(Bank.DD_MM_YYYY))
                .leaf("binFile", Base64.getEncoder().encodeToString(pdf));
        Bank.log("statement " + wanted + " of account " + Bank.s(acc, "accountId") + " served (" + pdf.length + " bytes)");
        return r;
    }

    private List<String> statementLines(ObjectNode cust, ObjectNode acc, LocalDate st) {
        LocalDate from = Bank.previousCycle(acc, st);
        JsonNode home = cust.get("home");
        List<String> l = new ArrayList<>();
        l.add("STATEMENT OF ACCOUNT");
        l.add("");
        l.add(Bank.s(cust, "title") + " " + Bank.s(cust, "firstName") + " " + Bank.s(cust, "familyName"));
        l.add(Bank.s(home, "line1"));
        l.add(Bank.s(home, "line2"));
        l.add(Bank.s(home, "city") + " " + Bank.s(home, "zip"));
        l.add("");
        l.add("Product:          " + Bank.s(acc, "productName"));
        l.add("Account:          " + Bank.s(acc, "accountId"));
        l.add("Statement date:   " + st.format(Bank.DD_MM_YYYY));
        l.add("Period:           " + from.plusDays(1).format(Bank.DD_MM_YYYY) + " - " + st.format(Bank.DD_MM_YYYY));
        l.add("Payment due by:   " + st.plusDays(Bank.i(acc, "dueDays", 20)).format(Bank.DD_MM_YYYY));
        l.add("SADAD number:     " + Bank.s(acc, "sadad"));
        l.add("");
        l.add(String.format("%-11s %-5s %-34s %14s", "Posted", "Card", "Description", "Amount (" + bank.currencyAlpha() + ")"));
        l.add("-".repeat(67));
        BigDecimal debit = BigDecimal.ZERO;
        BigDecimal credit = BigDecimal.ZERO;
        List<ObjectNode> txns = Bank.postedBetween(acc, from, st);
        for (int k = txns.size() - 1; k >= 0; k--) {
            ObjectNode t = txns.get(k);
            ObjectNode card = Bank.txnCard(acc, t);
            BigDecimal amt = new BigDecimal(Bank.s(t, "billAmount"));
            boolean cr = "C".equals(Bank.s(t, "sign"));
            if (cr) {
                credit = credit.add(amt);
            } else {
                debit = debit.add(amt);
            }
            String desc = Bank.s(t, "merchant");
            l.add(String.format("%-11s %-5s %-34s %14s", Bank.postDate(t).format(Bank.DD_MM_YYYY),
                    card == null ? "" : last4(card), desc.length() > 34 ? desc.substring(0, 34) : desc,
                    amt.setScale(2, RoundingMode.HALF_UP).toPlainString() + (cr ? " CR" : "   ")));
        }
        if (txns.isEmpty()) {
            l.add("No transactions in this period.");
        }
        l.add("-".repeat(67));
        l.add(String.format("%-52s %14s", "Total debits", debit.setScale(2, RoundingMode.HALF_UP).toPlainString() + "   "));
        l.add(String.format("%-52s %14s", "Total credits", credit.setScale(2, RoundingMode.HALF_UP).toPlainString() + " CR"));
        return l;
    }

    private Reply saveDocument(ObjectNode cust, Xml.Node op) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(op.get("DocumentData"));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        String declared = op.get("DocumentLength");
        if (bytes.length == 0 || (!declared.isEmpty() && !declared.equals(String.valueOf(bytes.length)))) {
            return fail("109", "The document could not be uploaded. Please try again.");
        }
        String name = op.get("DocumentName");
        int dot = name.lastIndexOf('.');
        Bank.Upload u = new Bank.Upload();
        bank.uploadSeq++;
        u.fileName = "DOC" + Bank.today().format(Bank.YYMMDD) + String.format("%04d", bank.uploadSeq)
                + (dot >= 0 ? name.substring(dot) : "");
        u.documentName = name;
        u.bytes = bytes;
        u.clientCode = Bank.s(cust, "clientCode");
        bank.uploads.put(u.fileName, u);
        Bank.log("document " + name + " (" + bytes.length + " bytes) stored as " + u.fileName);
        Reply r = ok("The document has been uploaded.");
        r.out.leaf("FileName", u.fileName);
        return r;
    }

    // ---------------------------------------------------------------- alerts and contact

    private Reply readAlerts(ObjectNode cust) {
        Reply r = ok("");
        for (ObjectNode acc : Bank.list(cust, "accounts")) {
            for (ObjectNode card : Bank.list(acc, "cards")) {
                JsonNode alerts = card.path("alerts");
                for (String id : ALERT_IDS) {
                    JsonNode a = alerts.get(id);
                    if (a == null) {
                        continue;
                    }
                    r.out.open("Record")
                            .leaf("UserID", Bank.s(a, "userId"))
                            .leaf("AccSerNo", Bank.s(card, "serial"))
                            .leaf("CardSerNo", Bank.s(card, "number"))
                            .leaf("Criteria", Bank.s(a, "criteria"))
                            .leaf("Editable", Bank.s(a, "editable"))
                            .leaf("EmailActv", Bank.s(a, "email"))
                            .leaf("MobileActv", Bank.s(a, "mobile"))
                            .leaf("NotificationID", id)
                            .leaf("NotificationStatus", Bank.s(a, "status"))
                            .leaf("PrimaryCard", card.path("primary").asBoolean() ? "Y" : "N")
                            .close("Record");
                }
            }
        }
        return r;
    }

    private Reply setAlert(ObjectNode cust, Xml.Node op) {
        ObjectNode card = bank.anyCard(cust, op.get("AccSerno"), op.get("CardSerno"));
        if (card == null) {
            return fail("105", "The card was not found.");
        }
        String id = op.get("NotificationId");
        if (!List.of(ALERT_IDS).contains(id)) {
            return fail("101", "Unknown alert " + id);
        }
        ObjectNode alerts = card.has("alerts") ? (ObjectNode) card.get("alerts") : card.putObject("alerts");
        ObjectNode a = alerts.putObject(id);
        a.put("status", op.get("NotificationStatus"));
        a.put("email", op.get("EmailActv"));
        a.put("mobile", op.get("MobileActv"));
        a.put("editable", op.get("Editable"));
        a.put("criteria", op.get("Criteria"));
        a.put("userId", op.get("UserId"));
        Bank.log("alert " + id + " of card " + Bank.s(card, "serial") + " set to " + a);
        return ok("Your alert settings have been saved.");
    }

    private Reply setContact(ObjectNode cust, Xml.Node op) {
        String ref = op.get("AccSerno");
        ObjectNode card = bank.card(cust, ref);
        ObjectNode acc = card != null ? bank.accountOf(cust, card) : bank.account(cust, ref);
        if (acc == null) {
            return fail("105", "The card was not found.");
        }
        if (card == null) {
            card = bank.primaryCard(acc);
        }
        String email = op.get("Email");
        String mobile = op.get("Mobile");
        String flag = op.get("eStmtFlag");
        if (!email.isEmpty()) {
            card.put("mailEmail", email);
        }
        if (!mobile.isEmpty()) {
            card.put("mailMobile", mobile);
        }
        if (flag.equals("Y") || flag.equals("N")) {
            acc.put("eStatement", flag);
        }
        Bank.log("contact of card " + Bank.s(card, "serial") + ": e-mail " + Bank.cardEmail(cust, card) + ", mobile "
                + Bank.cardMobile(cust, card) + ", e-statement " + Bank.s(acc, "eStatement"));
        return ok("Your contact details have been updated.");
    }

    // ---------------------------------------------------------------- ATMs near a point

    private static double dms(String dir, String deg, String min, String sec) {
        double v = parse(deg) + parse(min) / 60.0 + parse(sec) / 3600.0;
        return dir.equalsIgnoreCase("S") || dir.equalsIgnoreCase("W") ? -v : v;
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private Reply findLocationOffers(Xml.Node op) {
        double lat = dms(op.get("latitude_direction"), op.get("latitude_degree"), op.get("latitude_minute"),
                op.get("latitude_second"));
        double lon = dms(op.get("longitude_direction"), op.get("longitude_degree"), op.get("longitude_minute"),
                op.get("longitude_second"));
        double range = op.get("range").isEmpty() ? 500 : parse(op.get("range"));
        String category = op.get("category");
        List<Object[]> found = new ArrayList<>();
        if (category.isEmpty() || category.equalsIgnoreCase("atm")) {
            for (ObjectNode atm : Bank.list(bank.data, "atms")) {
                double d = km(lat, lon, atm.path("lat").asDouble(), atm.path("lon").asDouble());
                if (d <= range) {
                    found.add(new Object[] {d, atm});
                }
            }
        }
        found.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
        Reply r = ok("");
        for (Object[] f : found) {
            ObjectNode atm = (ObjectNode) f[1];
            r.out.open("Record")
                    .leaf("LocationID", Bank.s(atm, "id"))
                    .leaf("LocationName_Eng", Bank.s(atm, "nameEN"))
                    .leaf("LocationName_Arb", Bank.s(atm, "nameAR"))
                    .leaf("LocationShortDesc_Eng", Bank.s(atm, "descEN"))
                    .leaf("LocationShortDesc_Arb", Bank.s(atm, "descAR"))
                    .leaf("LocationLongDesc_Eng", Bank.s(atm, "nameEN") + ", " + Bank.s(atm, "city") + ". " + Bank.s(atm, "descEN"))
                    .leaf("LocationLongDesc_Arb", Bank.s(atm, "nameAR") + "، " + Bank.s(atm, "cityAR") + ". " + Bank.s(atm, "descAR"))
                    .leaf("CountryName_Eng", "Saudi Arabia")
                    .leaf("CountryName_Arb", "المملكة العربية السعودية")
                    .leaf("City_Eng", Bank.s(atm, "city"))
                    .leaf("City_Arb", Bank.s(atm, "cityAR"))
                    .leaf("Category", "atm")
                    .leaf("Category_Type", "ATM");
            coordinate(r.out, "Latitude", atm.path("lat").asDouble(), "N", "S");
            coordinate(r.out, "Longitude", atm.path("lon").asDouble(), "E", "W");
            r.out.leaf("OfferID", "")
                    .leaf("OfferShortDesc_Eng", "")
                    .leaf("OfferShortDesc_Arb", "")
                    .leaf("OfferLongDesc_Eng", "")
                    .leaf("OfferLongDesc_Arb", "")
                    .leaf("OfferStartDate", "")
                    .leaf("OfferEndDate", "")
                    .leaf("Distance", String.format(Locale.ENGLISH, "%.2f", (Double) f[0]))
                    .leaf("Active", "Y")
                    .close("Record");
        }
        Bank.log(String.format(Locale.ENGLISH, "ATM search at %.4f,%.4f within %.0f km: %d found", lat, lon, range, found.size()));
        return r;
    }

    private static void coordinate(Xml.Out out, String prefix, double v, String pos, String neg) {
        double a = Math.abs(v);
        int deg = (int) a;
        double minutes = (a - deg) * 60;
        int min = (int) minutes;
        int sec = (int) Math.round((minutes - min) * 60);
        if (sec == 60) {
            sec = 0;
            min++;
        }
        if (min == 60) {
            min = 0;
            deg++;
        }
        out.leaf(prefix + "_Direction", v < 0 ? neg : pos)
                .leaf(prefix + "_Degree", String.valueOf(deg))
                .leaf(prefix + "_Minute", String.valueOf(min))
                .leaf(prefix + "_Second", String.valueOf(sec));
    }

    // ---------------------------------------------------------------- trip plans

    /** A plan date as the app reads it back (new Date(String)): "MM/dd/yyyy HH:mm:ss". */
    private static String planDate(ObjectNode plan, String field, String relativeField) {
        String abs = Bank.s(plan, field);
        if (!abs.isEmpty()) {
            return abs;
        }
        return Bank.today().plusDays(Bank.i(plan, relativeField, 0)).atStartOfDay().format(Bank.MM_DD_YYYY_TIME);
    }

    private static String fromAppDate(String v) {
        String t = v.trim();
        for (java.time.format.DateTimeFormatter f : new java.time.format.DateTimeFormatter[] {Bank.ISO_SECONDS, Bank.ISO_MILLIS, Bank.SQL_TIME}) {
            try {
                return LocalDateTime.parse(t, f).format(Bank.MM_DD_YYYY_TIME);
            } catch (RuntimeException ignored) {
                // next form
            }
        }
        return t;
    }

    private Reply plans(ObjectNode cust, String serno) {
        Reply r = ok("");
        int n = 0;
        for (ObjectNode p : Bank.list(cust, "tripPlans")) {
            if (serno != null && !Bank.s(p, "serno").equals(serno.trim())) {
                continue;
            }
            n++;
            Xml.Out o = r.out;
            String created = Bank.s(p, "created").isEmpty()
                    ? Bank.today().minusDays(Bank.i(p, "createdDaysAgo", 0)).atTime(10, 0).format(Bank.MM_DD_YYYY_TIME)
                    : Bank.s(p, "created");
            o.open("Plan")
                    .leaf("Serno", Bank.s(p, "serno"))
                    .leaf("CreationDate", created)
                    .leaf("ModifyDate", Bank.s(p, "modified").isEmpty() ? created : Bank.s(p, "modified"))
                    .leaf("Instructions", Bank.s(p, "instructions"))
                    .leaf("RequesterId", Bank.s(p, "requesterId").isEmpty() ? Bank.s(cust, "userName") : Bank.s(p, "requesterId"));
            for (ObjectNode c : Bank.list(p, "cards")) {
                o.open("Card")
                        .leaf("Serno", Bank.s(c, "serno"))
                        .leaf("PrimeCardSerno", Bank.s(c, "primeCardSerno"))
                        .leaf("CardMemberName", Bank.s(c, "memberName"))
                        .leaf("Product", Bank.s(c, "product"))
                        .leaf("Last4Digits", Bank.s(c, "last4"))
                        .leaf("ProductCode", Bank.s(c, "productCode"))
                        .close("Card");
            }
            o.open("Destination")
                    .leaf("Serno", Bank.s(p, "serno"))
                    .leaf("Country", Bank.s(p, "country"))
                    .leaf("StartDate", planDate(p, "start", "startInDays"))
                    .leaf("EndDate", planDate(p, "end", "endInDays"))
                    .close("Destination")
                    .close("Plan");
        }
        if (serno != null && n == 0) {
            return fail("104", "The trip plan was not found.");
        }
        return r;
    }

    private Reply savePlan(ObjectNode cust, Xml.Node op, boolean update) {
        Xml.Node tp = op.child("tripPlan");
        if (tp == null) {
            return fail("101", "No trip plan in the request.");
        }
        Xml.Node dest = tp.find("TripPlanDestination");
        String start = fromAppDate(dest == null ? "" : dest.get("StartDate"));
        String end = fromAppDate(dest == null ? "" : dest.get("EndDate"));
        try {
            if (LocalDateTime.parse(end, Bank.MM_DD_YYYY_TIME).isBefore(LocalDateTime.parse(start, Bank.MM_DD_YYYY_TIME))) {
                return fail("115", "The end date of the trip is before its start date.");
            }
        } catch (RuntimeException ignored) {
            // dates kept as sent
        }
        ArrayNode plans = Bank.array(cust, "tripPlans");
        ObjectNode plan = null;
        String now = Bank.nowLocal().format(Bank.MM_DD_YYYY_TIME);
        if (update) {
            for (ObjectNode p : Bank.list(cust, "tripPlans")) {
                if (Bank.s(p, "serno").equals(tp.get("Serno"))) {
                    plan = p;
                }
            }
            if (plan == null) {
                return fail("104", "The trip plan was not found.");
            }
        } else {
            int max = 0;
            for (ObjectNode p : Bank.list(cust, "tripPlans")) {
                max = Math.max(max, Bank.i(p, "serno", 0));
            }
            plan = plans.addObject();
            plan.put("serno", String.valueOf(max + 1));
            plan.put("created", now);
        }
        plan.put("modified", now);
        plan.put("instructions", tp.get("Description"));
        plan.put("requesterId", tp.get("RequesterId"));
        plan.put("country", dest == null ? "" : dest.get("Country"));
        plan.put("start", start);
        plan.put("end", end);
        ArrayNode cards = plan.putArray("cards");
        Xml.Node list = tp.child("TripPlanCards");
        if (list != null) {
            for (Xml.Node c : list.all("TripPlanCard")) {
                ObjectNode pc = cards.addObject();
                pc.put("serno", c.get("Serno"));
                pc.put("primeCardSerno", c.get("PrimeCardSerno"));
                pc.put("memberName", c.get("CardMemberName"));
                pc.put("product", c.get("Product"));
                pc.put("last4", c.get("Last4Digits"));
                pc.put("productCode", c.get("ProductCode"));
            }
        }
        Bank.log((update ? "updated" : "added") + " trip plan " + Bank.s(plan, "serno") + ": " + plan);
        return ok(update ? "Your trip plan has been updated." : "Your trip plan has been added.");
    }

    private Reply removePlan(ObjectNode cust, Xml.Node op) {
        ArrayNode plans = Bank.array(cust, "tripPlans");
        for (int k = 0; k < plans.size(); k++) {
            if (Bank.s(plans.get(k), "serno").equals(op.get("serno"))) {
                plans.remove(k);
                Bank.log("removed trip plan " + op.get("serno"));
                return ok("Your trip plan has been removed.");
            }
        }
        return fail("104", "The trip plan was not found.");
    }

    // ---------------------------------------------------------------- Membership Rewards

    private ObjectNode loyaltyAccount(ObjectNode cust, String number) {
        for (ObjectNode acc : Bank.list(cust, "accounts")) {
            if (acc.has("loyalty") && Bank.sameId(Bank.s(acc.get("loyalty"), "number"), number)) {
                return acc;
            }
        }
        return null;
    }

    private Reply summaryMR(ObjectNode cust, Xml.Node op) {
        ObjectNode acc = loyaltyAccount(cust, op.get("loyaltyAccountNumber"));
        if (acc == null) {
            return fail("105", "The Membership Rewards account was not found.");
        }
        Reply r = ok("");
        r.out.leaf("AvailableBalance", Bank.s(acc.get("loyalty"), "points"));
        return r;
    }

    // ---------------------------------------------------------------- service requests

    private static final Set<String> HEADER = Set.of("MessageID", "CorrelationID", "MessageStamp", "MsgStp", "Channel",
            "channel", "SystemID", "SystemAuth", "RequestorID", "IdentifierSeed", "SessionID", "Rsv");

    private Reply serviceRequest(ObjectNode cust, Xml.Node op) {
        String accNo = op.get("AccNo");
        String cardNo = op.get("CardNo");
        ObjectNode acc = bank.anyAccount(cust, accNo, cardNo);
        ObjectNode card = bank.anyCard(cust, cardNo, accNo);
        String fileName = op.get("fileName");
        if (!fileName.isEmpty() && !bank.uploads.containsKey(fileName)) {
            return fail("109", "The supporting document was not found. Please upload it again.");
        }
        String type;
        String detail = "";
        switch (op.name) {
            case "SRBillingDispute": {
                type = "Billing Dispute";
                ObjectNode txn = null;
                for (ObjectNode a : Bank.list(cust, "accounts")) {
                    for (ObjectNode t : Bank.list(a, "transactions")) {
                        if (Bank.s(t, "id").equals(op.get("TrxnSerno"))) {
                            txn = t;
                            acc = a;
                        }
                    }
                }
                if (txn == null) {
                    return fail("105", "The disputed transaction was not found.");
                }
                if (txn.path("disputed").asBoolean()) {
                    return fail("116", "This transaction is already under dispute.");
                }
                txn.put("disputed", true);
                detail = Bank.s(txn, "merchant") + " " + Bank.s(txn, "billAmount") + " " + bank.currencyAlpha();
                break;
            }
            case "SRLOCIncrease":
                type = "Credit Limit Change";
                detail = "New limit " + op.get("NewLOC") + " " + bank.currencyAlpha();
                break;
            case "SRCardNotReceived":
                type = "Card Lost / Not Received";
                detail = card == null ? "" : "Card ending " + last4(card);
                break;
            case "SRObtainMRBalance": {
                type = "Membership Rewards Balance";
                ObjectNode mr = loyaltyAccount(cust, op.get("MRAccNo"));
                if (mr == null) {
                    return fail("105", "The Membership Rewards account was not found.");
                }
                acc = mr;
                String points = Bank.s(mr.get("loyalty"), "points");
                detail = "Balance " + points + " points";
                bank.sms(Bank.s(cust, "mobile"), "your Membership Rewards balance is " + points + " points", points);
                break;
            }
            case "SRPersonalInformationUpdateWithAuthCode": {
                boolean valid = card != null ? validCode(card, op.get("AuthCode")) : validCodeOfCustomer(cust, op.get("AuthCode"));
                if (!valid) {
                    return fail("108", "You have entered an invalid Authorization Code. Please try again.");
                }
                type = personalUpdateType(op.get("updateRequest"));
                break;
            }
            case "SRPersonalInformationUpdate":
                type = personalUpdateType(op.get("updateRequest"));
                break;
            case "SRPlainTextRequest":
                type = "Membership Rewards Enrolment";
                break;
            default:
                return fail("101", "Unknown operation " + op.name);
        }
        String id = bank.newRequestId();
        ObjectNode sr = Bank.array(cust, "serviceRequests").addObject();
        sr.put("id", id);
        sr.put("type", type);
        sr.put("operation", op.name);
        sr.put("created", Bank.nowLocal().format(Bank.MM_DD_YYYY_TIME));
        sr.put("status", "Open");
        String message = op.get("ClientMessage").replace('\n', ' ').replace('|', '/');
        sr.put("message", message + "|" + (acc == null ? "" : "Account " + Bank.s(acc, "accountId")) + "|" + detail);
        ObjectNode fields = sr.putObject("fields");
        for (Xml.Node c : op.children) {
            if (!HEADER.contains(c.name) && c.children.isEmpty()) {
                fields.put(c.name, c.text.toString().trim());
            }
        }
        bank.lastServiceRequest = fields.toString();
        Bank.log("service request " + id + " (" + type + ") for client " + Bank.s(cust, "clientCode") + ": " + fields);
        Reply r = ok("Your request has been received. Your Request ID is " + id + ".");
        r.out.leaf("SvcReqID", id);
        return r;
    }

    private static String personalUpdateType(String code) {
        switch (code) {
            case "UIE": return "ID Update";
            case "UHW": return "Contact Information Update";
            case "UMA": return "Mailing Address Update";
            case "USC": return "Supplementary Cards Contact Update";
            default: return "Personal Information Update";
        }
    }

    private Reply searchByParam(ObjectNode cust, Xml.Node op) {
        String status = op.get("SvcReqStatus");
        List<ObjectNode> all = Bank.list(cust, "serviceRequests");
        Reply r = ok("");
        for (int k = all.size() - 1; k >= 0; k--) {
            ObjectNode sr = all.get(k);
            if (!status.isEmpty() && !status.equalsIgnoreCase(Bank.s(sr, "status"))) {
                continue;
            }
            r.out.open("Record")
                    .leaf("SvcReqType", Bank.s(sr, "type"))
                    .leaf("CreateDate", Bank.s(sr, "created"))
                    .leaf("CustMsg", Bank.s(sr, "message"))
                    .leaf("SvcReqID", Bank.s(sr, "id"))
                    .leaf("SvcReqStatus", Bank.s(sr, "status"))
                    .close("Record");
        }
        return r;
    }

    // ---------------------------------------------------------------- PayPal

    private static boolean linked(ObjectNode cust, String email) {
        for (JsonNode e : cust.path("paypalAccounts")) {
            if (e.asText().equalsIgnoreCase(email.trim())) {
                return true;
            }
        }
        return false;
    }

    private Reply verifiedStatus(ObjectNode cust, Xml.Node op) {
        String email = op.get("emailAddress");
        if (email.isEmpty()) {
            return fail("991", "Please give the e-mail address of your PayPal account.");
        }
        if (linked(cust, email)) {
            return ok("The e-mail address belongs to a verified PayPal account.");
        }
        return fail("580023", "No PayPal account exists for this e-mail address.");
    }

    private List<ObjectNode> cardsOf(ObjectNode cust, String csv) {
        List<ObjectNode> out = new ArrayList<>();
        for (String ref : csv.split(",")) {
            if (ref.trim().isEmpty()) {
                continue;
            }
            ObjectNode c = bank.card(cust, ref);
            if (c == null) {
                return null;
            }
            out.add(c);
        }
        return out;
    }

    private Reply createPayPalAccount(ObjectNode cust, Xml.Node op) {
        String email = op.get("emailAddress");
        if (email.isEmpty()) {
            return fail("119", "PayPal needs an e-mail address to create the account.");
        }
        List<ObjectNode> cards = cardsOf(cust, op.get("cardSernos"));
        if (cards == null) {
            return fail("105", "The card was not found.");
        }
        if (linked(cust, email)) {
            // The app links the cards of a verified (existing) PayPal account with this call too.
            for (ObjectNode c : cards) {
                c.put("paypalLinked", true);
            }
            Bank.log("PayPal " + email + ": cards " + op.get("cardSernos") + " linked");
            return ok("Your cards have been linked to your PayPal account.");
        }
        Bank.array(cust, "paypalAccounts").add(email);
        for (ObjectNode c : cards) {
            c.put("paypalLinked", true);
        }
        String token = bank.token().substring(0, 16);
        Bank.log("PayPal account created for " + email + ", cards " + op.get("cardSernos"));
        Reply r = ok("Your PayPal account has been created.");
        r.out.leaf("redirectURL", BankServer.BASE_URL + "paypal/set-password?email=" + email + "&token=" + token);
        return r;
    }

    private Reply payPalCards(ObjectNode cust, Xml.Node op, boolean add) {
        String email = op.get("emailAddress");
        if (!linked(cust, email)) {
            return fail("119", "PayPal refused the request: no PayPal account for " + email + ".");
        }
        List<ObjectNode> cards = cardsOf(cust, op.get("cardSernos"));
        if (cards == null || cards.isEmpty()) {
            return fail("105", "The card was not found.");
        }
        for (ObjectNode c : cards) {
            c.put("paypalLinked", add);
        }
        Bank.log("PayPal " + email + ": cards " + op.get("cardSernos") + (add ? " added" : " removed"));
        return ok(add ? "Your cards have been added to PayPal." : "Your cards have been removed from PayPal.");
    }

    // ---------------------------------------------------------------- "Header/Body" JSON calls

    /** path: what follows /api/v2/ for the two JSON calls built by SoapServiceClient. */
    String handleHeaderBody(String path, String body) {
        JsonNodeFactory f = JsonNodeFactory.instance;
        JsonNode req;
        try {
            req = Bank.JSON.readTree(body == null ? "" : body);
        } catch (Exception e) {
            req = f.objectNode();
        }
        JsonNode header = req.path("Header");
        JsonNode b = req.path("Body");
        ObjectNode reply = f.objectNode();
        ObjectNode result = reply.putObject("Result");
        ObjectNode h = reply.putObject("Header");
        h.put("CorrelationID", Bank.s(header, "CorrelationID"));
        h.put("UserId", Bank.s(header, "UserId"));
        ArrayNode out = reply.putArray("Body");
        Bank.Session s = bank.session(Bank.s(header, "SystemAuth"));
        ObjectNode cust = s == null ? null : bank.customer(s.clientCode);
        ObjectNode acc = cust == null ? null : bank.account(cust, Bank.s(b, "Serno"));
        String code = OK;
        String desc = "Success";
        if (cust == null) {
            code = SESSION_EXPIRED;
            desc = "Your session has timed out. Please log in again.";
        } else if (acc == null) {
            code = "105";
            desc = "The account was not found.";
        } else if (path.equals("SpendStimulation/spendStimulationApi/getSpendStimulation")) {
            if (!acc.has("spend")) {
                code = "104";
                desc = "This account has no annual fee waiver programme.";
            } else {
                out.add(spend(acc));
            }
        } else {
            for (ObjectNode t : Bank.postedBetween(acc, LocalDate.MIN, Bank.today())) {
                if (RestApi.matchesCriteria(Bank.s(b, "CriteriaName"), t)) {
                    out.add(listItem(acc, t));
                }
            }
        }
        result.put("ErrorCode", code);
        result.put("ErrorDescription", desc);
        try {
            return Bank.JSON.writeValueAsString(reply);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Spend in the last 12 months (spend before the data's transactions + purchases since) against the waiver threshold. */
    private ObjectNode spend(ObjectNode acc) {
        JsonNode sp = acc.get("spend");
        BigDecimal spent = new BigDecimal(Bank.s(sp, "spendBefore").isEmpty() ? "0" : Bank.s(sp, "spendBefore"));
        for (ObjectNode t : Bank.postedBetween(acc, Bank.today().minusYears(1), Bank.today())) {
            if ("D".equals(Bank.s(t, "sign")) && !"FEE".equals(Bank.s(t, "category"))) {
                spent = spent.add(new BigDecimal(Bank.s(t, "billAmount")));
            }
        }
        BigDecimal threshold = new BigDecimal(Bank.s(sp, "threshold"));
        int percent = spent.multiply(BigDecimal.valueOf(100)).divide(threshold, 0, RoundingMode.DOWN).intValue();
        ObjectNode tier = null;
        for (ObjectNode t : Bank.list(sp, "tiers")) {
            if (percent >= Bank.i(t, "fromPercent", 0)) {
                tier = t;
            }
        }
        ObjectNode n = JsonNodeFactory.instance.objectNode();
        n.put("CurrentSpend", spent.setScale(2, RoundingMode.HALF_UP).toPlainString());
        n.put("Threshold", threshold.setScale(2, RoundingMode.HALF_UP).toPlainString());
        n.put("ThresholdCurrency", bank.currencyAlpha());
        ObjectNode td = n.putArray("TierDetails").addObject();
        td.put("TierName", Bank.s(tier, "name"));
        td.put("TierNameAR", Bank.s(tier, "nameAR"));
        td.put("TierDescription", Bank.s(tier, "description"));
        td.put("TierDescriptionAR", Bank.s(tier, "descriptionAR"));
        return n;
    }

    private ObjectNode listItem(ObjectNode acc, ObjectNode t) {
        ObjectNode card = Bank.txnCard(acc, t);
        ObjectNode n = JsonNodeFactory.instance.objectNode();
        n.put("PostDate", Bank.postDate(t).format(Bank.DD_MM_YYYY));
        n.put("CardNo", card == null ? "" : Bank.s(card, "number"));
        n.put("MerchantName", Bank.s(t, "merchant"));
        n.put("TrxnText", Bank.s(t, "merchant") + " " + Bank.s(t, "city").toUpperCase());
        n.put("PostedAmount", Bank.s(t, "billAmount"));
        n.put("CashBackAmount", "0.00");
        n.put("MerchantCountry", Bank.s(t, "country"));
        n.put("MerchantCity", Bank.s(t, "city"));
        n.put("TrxnDate", Bank.txnDate(t).format(Bank.DD_MM_YYYY));
        n.put("TrxnCurrency", Bank.s(t, "currency"));
        n.put("BillAmount", Bank.s(t, "billAmount"));
        n.put("BillCurrency", bank.currency());
        n.put("TrxnAmount", Bank.s(t, "amount"));
        n.put("TrxnSerNo", Bank.s(t, "id"));
        n.put("Category", Bank.s(t, "category"));
        return n;
    }
}
