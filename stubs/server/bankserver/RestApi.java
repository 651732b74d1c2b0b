// Replacement bank server (stand-in for the card issuer's back end, which cannot be had): the REST
// (JSON) calls under /api/v2/, paths as in the app's coreclasses/ApiUrls2. Replies carry exactly
// the fields of the app's response models (its Jackson fails on unknown fields).
package bankserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class RestApi {

    static final String OK = "00000";
    static final String UNAUTHORIZED = "401";
    static final String NO_DATA = "70110";
    static final String NO_MATCH = "81032";
    static final String INVALID_ACTIVATION_CODE = "81034";
    static final String ENTITY_ACCESS = "81035";
    static final String CAPTCHA_ERROR = "81036";
    static final String USER_NOT_VALID = "81038";
    static final String ENROLMENT_STATUS = "81039";
    static final String GENERIC = "81040";
    static final String CAPTCHA_MISMATCH = "81045";

    private static final Map<String, String> CARD_ART = Map.of(
            "UCEACC", "CE", "UUCACC", "UC", "SBCACC", "BC", "SSBACC", "RB", "USVACC", "SV");

    private final Bank bank;
    private final JsonNodeFactory f = JsonNodeFactory.instance;

    RestApi(Bank bank) {
        this.bank = bank;
    }

    /** path: what follows /api/v2/ ; bearer: the token of "Authorization: Bearer ..." or null. */
    String handle(String path, String bearer, String body) {
        JsonNode req;
        try {
            req = body == null || body.trim().isEmpty() ? f.objectNode() : Bank.JSON.readTree(body);
        } catch (Exception e) {
            return write(error(GENERIC, "The request could not be read"));
        }
        ObjectNode reply;
        switch (path) {
            case "auth/login": reply = login(req); break;
            case "auth/logout": reply = logout(bearer, req); break;
            case "auth/refreshToken": reply = refresh(req); break;
            case "auth/changePassword": reply = changePassword(bearer, req); break;
            case "enrolment/token": reply = enrolmentToken(); break;
            case "enrolment/captcha": reply = captcha(bearer, req); break;
            case "enrolment/verifyCaptchaOtp": reply = verifyCaptchaOtp(bearer, req); break;
            case "enrolment/details": reply = enrolmentDetails(bearer, req); break;
            case "enrolment/enrolUser": reply = enrolUser(bearer, req); break;
            case "customer/entities": reply = entities(bearer, req); break;
            case "quickView/details": reply = quickViewDetails(req); break;
            case "quickView/settings": reply = quickViewSettings(bearer, null); break;
            case "quickView/setSettings": reply = quickViewSettings(bearer, req); break;
            case "offers/listOffers": reply = listOffers(bearer, req); break;
            case "offers/offerDetails": reply = offerDetails(bearer, req); break;
            case "offers/saveToCard": reply = saveToCard(bearer, req); break;
            case "offers/savedOffers": reply = savedOffers(bearer, req); break;
            case "statements/statementHistory": reply = statementHistory(bearer, req); break;
            case "transactions/transactionSearch": reply = transactionSearch(bearer, req); break;
            case "transactions/getTransactions": reply = criteriaTransactions(bearer, req); break;
            case "transactions/searchAuthorization": reply = searchAuthorization(bearer, req); break;
            case "cards/updateStatus": reply = updateStatus(bearer, req); break;
            case "fursan/addUpgradeRequest": reply = addUpgradeRequest(bearer, req); break;
            default: reply = error("404", "No such service: " + path);
        }
        return write(reply);
    }

    // ---------------------------------------------------------------- envelope

    private ObjectNode ok() {
        return status(OK, "Success");
    }

    private ObjectNode error(String code, String description) {
        return status(code, description);
    }

    private ObjectNode status(String code, String description) {
        ObjectNode root = f.objectNode();
        ObjectNode info = root.putObject("responseInfo");
        info.put("errorCode", code);
        info.put("errorDescription", description);
        info.put("responseUID", UUID.randomUUID().toString());
        return root;
    }

    private ObjectNode unauthorized() {
        return error(UNAUTHORIZED, "Unauthorized: the session is not valid or has expired");
    }

    private static String write(ObjectNode n) {
        try {
            return Bank.JSON.writeValueAsString(n);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private ObjectNode customerOf(String bearer) {
        Bank.Session s = bank.session(bearer);
        return s == null ? null : bank.customer(s.clientCode);
    }

    private ObjectNode amount(String minorUnits, String curCode) {
        ObjectNode a = f.objectNode();
        a.put("amt", minorUnits);
        a.put("curCode", curCode);
        return a;
    }

    private static void kv(ArrayNode list, String key, String data) {
        ObjectNode e = list.addObject();
        e.put("key", key);
        e.put("data", data);
    }

    private static boolean arabic(JsonNode req) {
        return Bank.s(req, "language").toLowerCase().startsWith("ar");
    }

    // ---------------------------------------------------------------- auth

    private ObjectNode login(JsonNode req) {
        String userName = Bank.s(req.get("requestInfo"), "userName");
        String passcode = Bank.s(req, "passwordHash");
        ObjectNode cust = bank.customerByUser(userName);
        if (cust == null || Bank.s(cust, "passcode").isEmpty() || !Bank.s(cust, "passcode").equals(passcode)) {
            Bank.log("login refused for user '" + userName + "'");
            return error(USER_NOT_VALID, "User not valid");
        }
        Bank.Session s = bank.newSession(Bank.s(cust, "clientCode"));
        Bank.log("login of " + Bank.s(cust, "userName") + " (client " + s.clientCode + ")");
        return tokens(s);
    }

    private ObjectNode tokens(Bank.Session s) {
        ObjectNode r = ok();
        r.put("accessToken", s.access);
        r.put("refreshToken", s.refresh);
        ArrayNode kvs = r.putArray("keyValues");
        kv(kvs, "ClientCode", s.clientCode);
        r.put("keyValuesLength", 1);
        return r;
    }

    private ObjectNode logout(String bearer, JsonNode req) {
        Bank.Session s = bank.session(bearer);
        if (s == null) {
            return unauthorized();
        }
        bank.endSession(s);
        Bank.Session byRefresh = bank.sessionsByRefresh.get(Bank.s(req, "refreshToken"));
        if (byRefresh != null) {
            bank.endSession(byRefresh);
        }
        Bank.log("logout of client " + s.clientCode);
        return ok();
    }

    private ObjectNode refresh(JsonNode req) {
        Bank.Session old = bank.sessionsByRefresh.get(Bank.s(req, "refreshToken"));
        if (old == null || old.refreshExpires.isBefore(Bank.now())) {
            return unauthorized();
        }
        bank.endSession(old);
        return tokens(bank.newSession(old.clientCode));
    }

    private ObjectNode changePassword(String bearer, JsonNode req) {
        ObjectNode cust = customerOf(bearer);
        if (cust == null) {
            return unauthorized();
        }
        String oldPass = Bank.s(req, "oldPasswordHash");
        String newPass = Bank.s(req, "newPasswordHash");
        if (!Bank.s(cust, "passcode").equals(oldPass)) {
            return error(USER_NOT_VALID, "The current passcode is not correct");
        }
        if (newPass.length() != 6) {
            return error(GENERIC, "The new passcode must have 6 characters");
        }
        cust.put("passcode", newPass);
        Bank.log("passcode changed for " + Bank.s(cust, "userName"));
        return ok();
    }

    // ---------------------------------------------------------------- registration / forgotten passcode

    private ObjectNode enrolmentToken() {
        Bank.Enrolment e = new Bank.Enrolment();
        e.token = "enr-" + bank.token();
        e.expires = Bank.now().plus(Bank.ENROLMENT_TTL);
        bank.enrolments.put(e.token, e);
        ObjectNode r = ok();
        r.put("accessToken", e.token);
        return r;
    }

    private ObjectNode captcha(String bearer, JsonNode req) {
        Bank.Enrolment e = bank.enrolment(bearer);
        if (e == null) {
            return unauthorized();
        }
        bank.captchas.remove(Bank.s(req, "captchaId"));
        bank.captchaSeq++;
        String id = String.valueOf(bank.captchaSeq);
        String answer = bank.digits(5);
        bank.captchas.put(id, new String[] {answer, e.token});
        bank.lastCaptchaAnswer = answer;
        Bank.log("captcha " + id + " answer is " + answer);
        ObjectNode r = ok();
        r.put("captcha", Base64.getEncoder().encodeToString(Png.captcha(answer, bank.rnd)));
        r.put("captchaId", id);
        return r;
    }

    /** The customer whose legal id, card last four digits and expiry ("MM-yyyy" or "MM-yy") match. */
    private ObjectNode[] matchHolder(JsonNode req) {
        String legalId = Bank.s(req, "legalId").trim();
        String last4 = Bank.s(req, "lastFourDigit").trim();
        String expiry = Bank.s(req, "expiryDate").trim();
        for (ObjectNode cust : bank.customers()) {
            if (!Bank.s(cust, "legalId").equals(legalId)) {
                continue;
            }
            for (ObjectNode acc : Bank.list(cust, "accounts")) {
                for (ObjectNode card : Bank.list(acc, "cards")) {
                    if (!card.path("primary").asBoolean() || last4.length() != 4
                            || !Bank.s(card, "number").endsWith(last4)) {
                        continue;
                    }
                    LocalDate exp = LocalDate.parse(Bank.s(card, "expiry"), Bank.DD_MMM_YY);
                    String mm = String.format("%02d", exp.getMonthValue());
                    String yyyy = String.valueOf(exp.getYear());
                    if (expiry.equals(mm + "-" + yyyy) || expiry.equals(mm + "-" + yyyy.substring(2))) {
                        return new ObjectNode[] {cust, card};
                    }
                }
            }
        }
        return null;
    }

    private ObjectNode verifyCaptchaOtp(String bearer, JsonNode req) {
        Bank.Enrolment e = bank.enrolment(bearer);
        if (e == null) {
            return unauthorized();
        }
        String[] captcha = bank.captchas.remove(Bank.s(req, "captchaId"));
        if (captcha == null || !captcha[1].equals(e.token)) {
            return otpReply(error(CAPTCHA_ERROR, "Captcha error"), false, false);
        }
        if (!captcha[0].equals(Bank.s(req, "captchaValue").trim())) {
            return otpReply(error(CAPTCHA_MISMATCH, "Captcha value don't match"), false, false);
        }
        ObjectNode[] match = matchHolder(req);
        if (match == null) {
            return otpReply(error(NO_MATCH, "No card holder matches the details given"), true, false);
        }
        e.clientCode = Bank.s(match[0], "clientCode");
        e.cardSerial = Bank.s(match[1], "serial");
        e.otp = bank.digits(6);
        e.verified = false;
        bank.lastActivationCode = e.otp;
        bank.sms(Bank.s(match[0], "mobile"), "your activation code is " + e.otp, e.otp);
        return otpReply(ok(), true, true);
    }

    private static ObjectNode otpReply(ObjectNode r, boolean captchaVerified, boolean otpGenerated) {
        r.put("isCaptchaVerified", captchaVerified);
        r.put("isOtpGenerated", otpGenerated);
        return r;
    }

    private ObjectNode enrolmentDetails(String bearer, JsonNode req) {
        Bank.Enrolment e = bank.enrolment(bearer);
        if (e == null) {
            return unauthorized();
        }
        ObjectNode[] match = matchHolder(req);
        if (match == null || e.otp == null || !Bank.s(match[0], "clientCode").equals(e.clientCode)) {
            return error(NO_MATCH, "No card holder matches the details given");
        }
        if (!e.otp.equals(Bank.s(req, "otp").trim())) {
            return error(INVALID_ACTIVATION_CODE, "Invalid activation code");
        }
        e.verified = true;
        ObjectNode cust = match[0];
        ObjectNode r = ok();
        r.put("isValidChannel", true);
        r.put("name", (Bank.s(cust, "firstName") + " " + Bank.s(cust, "familyName")).trim());
        r.put("nationality", Bank.s(cust, "nationality"));
        r.put("nationalityCode", Bank.s(cust, "nationalityCode"));
        r.put("nationalId", Bank.s(cust, "legalId"));
        r.put("mobileNumber", Bank.s(cust, "mobile"));
        return r;
    }

    private ObjectNode enrolUser(String bearer, JsonNode req) {
        Bank.Enrolment e = bank.enrolment(bearer);
        if (e == null) {
            return unauthorized();
        }
        ObjectNode[] match = matchHolder(req);
        if (match == null || !e.verified || !Bank.s(match[0], "clientCode").equals(e.clientCode)) {
            return error(ENROLMENT_STATUS, "The activation code has not been verified for this card holder");
        }
        String passcode = Bank.s(req, "password");
        if (passcode.length() != 6) {
            return error(GENERIC, "The passcode must have 6 characters");
        }
        ObjectNode cust = match[0];
        String userName = Bank.s(cust, "userName");
        if (userName.isEmpty()) {
            userName = newUserName(cust);
            cust.put("userName", userName);
        }
        cust.put("passcode", passcode);
        bank.enrolments.remove(e.token);
        Bank.log("enrolled user " + userName + " (client " + Bank.s(cust, "clientCode") + ")");
        ObjectNode r = ok();
        r.put("isUserRegistered", true);
        r.put("userName", userName);
        return r;
    }

    private String newUserName(ObjectNode cust) {
        String base = (Bank.s(cust, "firstName") + "." + Bank.s(cust, "familyName").replaceFirst("^[Aa]l-", ""))
                .toLowerCase().replaceAll("[^a-z.]", "");
        String name = base;
        int n = 2;
        while (bank.customerByUser(name) != null) {
            name = base + n++;
        }
        return name;
    }

    // ---------------------------------------------------------------- entities (the portfolio)

    private ObjectNode entities(String bearer, JsonNode req) {
        ObjectNode cust = customerOf(bearer);
        if (cust == null) {
            return unauthorized();
        }
        if (!Bank.s(req, "refNumber").trim().equals(Bank.s(cust, "clientCode"))) {
            return error(ENTITY_ACCESS, "Error in while validating the entity access.");
        }
        ObjectNode r = ok();
        ObjectNode c = r.putArray("customer").addObject();
        ObjectNode detail = c.putObject("customerDetail");
        ObjectNode demog = detail.putObject("clientDemog");
        demog.put("clientCode", Bank.s(cust, "clientCode"));
        demog.put("titleCode", Bank.s(cust, "titleCode"));
        demog.put("firstName", Bank.s(cust, "firstName"));
        demog.put("secondFirstName", Bank.s(cust, "secondName"));
        demog.put("familyName", Bank.s(cust, "familyName"));
        demog.put("legalId", Bank.s(cust, "legalId"));
        demog.put("birthDate", Bank.s(cust, "birthDate"));
        demog.put("nationalityCode", Bank.s(cust, "nationalityCode"));
        demog.put("gender", Bank.s(cust, "gender"));
        demog.put("email1", Bank.s(cust, "email"));
        JsonNode home = cust.get("home");
        ObjectNode primary = address(detail.putObject("primaryAddress"), "L1", home, Bank.s(cust, "email"),
                Bank.s(cust, "mobile"));
        phone(primary, "phone2", Bank.s(home, "tel1"));
        phone(primary, "phone3", Bank.s(home, "tel2"));
        JsonNode work = cust.get("work");
        ArrayNode secondary = detail.putArray("secondaryAddress");
        if (work != null) {
            ObjectNode w = address(secondary.addObject(), "L6", work, Bank.s(work, "email"), Bank.s(work, "mobile"));
            phone(w, "phone2", Bank.s(work, "tel1"));
            phone(w, "phone3", Bank.s(work, "tel2"));
        }
        detail.put("secondaryAddressLength", secondary.size());
        ArrayNode accounts = c.putArray("account");
        for (ObjectNode acc : Bank.list(cust, "accounts")) {
            accounts.add(account(cust, acc));
        }
        return r;
    }

    private ObjectNode address(ObjectNode a, String type, JsonNode src, String email, String mobile) {
        a.put("addressType", type);
        a.put("addressLine1", Bank.s(src, "line1"));
        a.put("addressLine2", Bank.s(src, "line2"));
        a.put("cityFreeText", Bank.s(src, "city"));
        a.put("zipCode", Bank.s(src, "zip"));
        a.put("countryCode", Bank.s(src, "country"));
        a.put("email", email);
        phone(a, "phone1", mobile);
        return a;
    }

    private void phone(ObjectNode a, String slot, String number) {
        ObjectNode p = a.putObject(slot);
        p.put("phoneNumber", number);
    }

    private ObjectNode account(ObjectNode cust, ObjectNode acc) {
        String cur = bank.currency();
        ObjectNode a = f.objectNode();
        ObjectNode bal = a.putObject("accountBalance");
        bal.put("cmsAccountId", Bank.s(acc, "accountId"));
        bal.put("clientCode", Bank.s(cust, "clientCode"));
        bal.put("accountType", Bank.s(acc, "productType"));
        bal.set("currentBalance", amount(Bank.s(acc, "currentBalance"), cur));
        bal.set("closingBalance", amount(Bank.s(acc, "closingBalance"), cur));
        bal.set("currentCredit", amount(Bank.s(acc, "currentCredit"), cur));
        bal.set("minimumDue", amount(Bank.s(acc, "minimumDue"), cur));
        bal.set("purchaseAvailable", amount(Bank.s(acc, "purchaseAvailable"), cur));
        bal.putObject("crdAcctInfo").put("creditLimit", Bank.s(acc, "creditLimit"));
        bal.put("lastCutoff", Bank.lastStatement(acc).atStartOfDay().format(Bank.ISO_SECONDS));
        bal.put("nextDueDate", Bank.dueDate(acc).atStartOfDay().format(Bank.ISO_SECONDS));
        ArrayNode kvs = bal.putArray("keyValues");
        kv(kvs, "AccountProduct", Bank.s(acc, "product"));
        kv(kvs, "AccountProductName", Bank.s(acc, "productName"));
        kv(kvs, "AccountProductType", Bank.s(acc, "productType"));
        kv(kvs, "IsCorporate", Bank.s(acc, "corporate"));
        kv(kvs, "AccountStatus", Bank.s(acc, "status"));
        kv(kvs, "AccountStatusReason", Bank.s(acc, "statusReason"));
        kv(kvs, "UnpaidStatus", Bank.s(acc, "unpaidStatus"));
        kv(kvs, "MRENROLTYPE", Bank.s(acc, "mrEnrolType"));
        kv(kvs, "SADADNUMBER", Bank.s(acc, "sadad"));
        kv(kvs, "ALFURSANTIER", Bank.s(acc, "fursanTier"));
        kv(kvs, "eStmtFlag", Bank.s(acc, "eStatement"));
        bal.put("keyValuesLength", kvs.size());
        ObjectNode loyalty = a.putObject("loyaltyAccounts");
        ArrayNode la = loyalty.putArray("accountLoyalty");
        JsonNode l = acc.get("loyalty");
        if (l != null && l.isObject()) {
            ObjectNode one = la.addObject();
            one.put("loyaltyAccountNbr", Bank.s(l, "number"));
            one.put("balancePoint", Bank.s(l, "points"));
            one.put("status", Bank.s(l, "status"));
            kv(one.putArray("keyValues"), "AccountStatus", Bank.s(l, "status"));
            one.put("keyValuesLength", 1);
        }
        loyalty.put("accountLoyaltyLength", la.size());
        ArrayNode cards = a.putArray("card");
        for (ObjectNode card : Bank.list(acc, "cards")) {
            cards.addObject().set("cardDetail", cardDetail(cust, card));
        }
        return a;
    }

    private ObjectNode cardDetail(ObjectNode cust, ObjectNode card) {
        JsonNode holder = Bank.holder(cust, card);
        ObjectNode d = f.objectNode();
        ObjectNode demog = d.putObject("cardDemog");
        demog.put("embossedName", Bank.s(card, "embossedName"));
        demog.put("statusCode", Bank.s(card, "statusCode"));
        demog.put("statusReason", Bank.s(card, "statusReason"));
        demog.put("catPIProduct", Bank.s(card, "catPIProduct"));
        demog.put("firstName", Bank.s(holder, "firstName"));
        demog.put("familyName", Bank.s(holder, "familyName"));
        demog.put("legalId", Bank.s(holder, "legalId"));
        ArrayNode kvs = demog.putArray("keyValues");
        kv(kvs, "CardSerialNo", Bank.s(card, "serial"));
        kv(kvs, "CardNumber", Bank.s(card, "number"));
        kv(kvs, "ExpiryDate", Bank.s(card, "expiry"));
        kv(kvs, "PrimaryCardFlag", card.path("primary").asBoolean() ? "Y" : "N");
        kv(kvs, "CardActivationFlag", card.path("activated").asBoolean() ? "Y" : "N");
        kv(kvs, "RenewedCardFlag", "N");
        kv(kvs, "CardDeliveryFlag", "Y");
        kv(kvs, "PinCounter", String.valueOf(Bank.i(card, "pinCounter", 0)));
        kv(kvs, "PlasticCode", Bank.s(card, "plasticCode"));
        kv(kvs, "ChipPinOptIn", Bank.s(card, "chipPinOptIn"));
        kv(kvs, "Enroll_In_PayPal", card.path("paypalLinked").asBoolean() ? "1" : "0");
        kv(kvs, "IdExpiryGregorian", Bank.s(holder, "idExpiry").isEmpty() ? Bank.s(cust, "idExpiry") : Bank.s(holder, "idExpiry"));
        // The app reads "alpha·code·name" and sends the middle part as the nationality code
        kv(kvs, "NationalityCountryName", Bank.s(cust, "nationalityAlpha") + "·"
                + Bank.s(cust, "nationalityCode") + "·" + Bank.s(cust, "nationality"));
        JsonNode addr = holder.has("address") ? holder.get("address") : holder.get("home");
        kv(kvs, "PrimCountryName", Bank.s(addr, "countryName"));
        kv(kvs, "TitleWording", Bank.s(holder, "title"));
        demog.put("keyValuesLength", kvs.size());
        ObjectNode mail = address(d.putObject("primaryAddress"), "L1", addr, Bank.cardEmail(cust, card),
                Bank.cardMobile(cust, card));
        phone(mail, "phone2", Bank.s(addr, "tel1"));
        return d;
    }

    // ---------------------------------------------------------------- quick view

    private ObjectNode quickViewDetails(JsonNode req) {
        ObjectNode cust = bank.customer(Bank.s(req, "serno"));
        if (cust == null || Bank.s(cust, "userName").isEmpty()) {
            return error(NO_DATA, "No data found");
        }
        ObjectNode r = ok();
        ArrayNode products = r.putArray("products");
        for (ObjectNode acc : Bank.list(cust, "accounts")) {
            if (!acc.path("quickView").asBoolean()) {
                continue;
            }
            boolean charge = "C".equals(Bank.s(acc, "productType"));
            ObjectNode p = products.addObject();
            p.put("productWeight", "UCEACC".equals(Bank.s(acc, "product")) ? "10" : "0");
            p.put("productCode", Bank.s(acc, "product"));
            p.put("productName", Bank.s(acc, "productName"));
            p.put("accountCurrency", bank.currencyAlpha());
            p.put("creditLimit", charge ? "No Preset Limit" : Bank.s(acc, "creditLimit"));
            p.put("accountBalance", Bank.major(Bank.s(acc, "currentBalance")));
            p.put("sadadBillNumber", Bank.s(acc, "sadad"));
            p.put("billerCode", Bank.s(acc, "billerCode"));
            p.put("minimumDue", Bank.major(Bank.s(acc, "minimumDue")));
            p.put("dueDate", Bank.dueDate(acc).format(Bank.DD_MM_YYYY));
            p.put("availableCredit", charge ? "No Preset Limit" : Bank.major(Bank.s(acc, "purchaseAvailable")));
            ObjectNode card = bank.primaryCard(acc);
            p.put("cardNumber", card == null ? "" : Bank.s(card, "number"));
        }
        return r;
    }

    private ObjectNode quickViewSettings(String bearer, JsonNode set) {
        ObjectNode cust = customerOf(bearer);
        if (cust == null) {
            ObjectNode r = unauthorized();
            r.putArray("products");
            return r;
        }
        if (set != null) {
            for (JsonNode item : set.path("accounts")) {
                ObjectNode acc = bank.account(cust, Bank.s(item, "accountId"));
                if (acc == null) {
                    ObjectNode r = error(ENTITY_ACCESS, "Unknown account " + Bank.s(item, "accountId"));
                    r.putArray("products");
                    return r;
                }
                String flag = Bank.s(item, "isEnable");
                acc.put("quickView", flag.equalsIgnoreCase("true") || flag.equals("1") || flag.equalsIgnoreCase("Y"));
            }
            Bank.log("quick view settings stored for client " + Bank.s(cust, "clientCode"));
        }
        ObjectNode r = ok();
        ArrayNode products = r.putArray("products");
        for (ObjectNode acc : Bank.list(cust, "accounts")) {
            ObjectNode p = products.addObject();
            p.put("cardArt", CARD_ART.getOrDefault(Bank.s(acc, "product"), Bank.s(acc, "product")));
            p.put("productName", Bank.s(acc, "productName"));
            p.put("isEnableView", acc.path("quickView").asBoolean() ? "true" : "false");
            p.put("accountSerno", Bank.s(acc, "accountId"));
        }
        return r;
    }

    // ---------------------------------------------------------------- offers

    private ObjectNode findOffer(String serno) {
        for (ObjectNode o : Bank.list(bank.data, "offers")) {
            if (Bank.s(o, "serno").equals(serno.trim())) {
                return o;
            }
        }
        return null;
    }

    private static LocalDate offerEnd(JsonNode o) {
        return Bank.today().plusDays(Bank.i(o, "endsInDays", 0));
    }

    private static String remaining(JsonNode o) {
        JsonNode inv = o.get("inventory");
        return inv == null || inv.isNull() ? "" : inv.asText();
    }

    private ObjectNode offer(ObjectNode o, boolean ar) {
        ObjectNode n = f.objectNode();
        n.put("offerSerno", Bank.s(o, "serno"));
        n.put("offerVersion", Bank.s(o, "version"));
        n.put("offerImage", Bank.s(o, "image"));
        n.put("offerImageName", "offer" + Bank.s(o, "serno") + ".png");
        n.put("offerCategoryName", Bank.s(o, "categoryName"));
        n.put("shortDescription", Bank.s(o, ar ? "titleAR" : "titleEN"));
        n.put("shortDescriptionEN", Bank.s(o, "titleEN"));
        n.put("shortDescriptionAR", Bank.s(o, "titleAR"));
        n.put("longDescription", Bank.s(o, ar ? "descAR" : "descEN"));
        n.put("offerStartDate", Bank.today().minusDays(Bank.i(o, "startDaysAgo", 0)).format(Bank.DD_MM_YYYY));
        n.put("offerEndDate", offerEnd(o).format(Bank.DD_MM_YYYY));
        n.put("offerExpiryDate", offerEnd(o).atTime(23, 59, 59).format(Bank.DD_MM_YYYY_TIME));
        n.put("redeemable", o.path("redeemable").asBoolean());
        n.put("isInventoryBased", !remaining(o).isEmpty());
        n.put("remainingInventory", remaining(o));
        n.put("termsAndCondition", Bank.s(o, ar ? "termsAR" : "termsEN"));
        n.put("status", Bank.s(o, "status"));
        n.put("highlighted", o.path("highlighted").asBoolean());
        merchantsAndBlackouts(n, o);
        return n;
    }

    private void merchantsAndBlackouts(ObjectNode n, ObjectNode o) {
        ObjectNode m = n.putArray("merchants").addObject();
        m.put("merchantName", Bank.s(o, "merchant"));
        m.put("country", Bank.s(o, "country"));
        m.put("merchantImage", "");
        m.put("merchantImageName", "");
        m.putArray("merchantLocations");
        ArrayNode blackouts = n.putArray("blackoutPeriods");
        for (ObjectNode b : Bank.list(o, "blackouts")) {
            ObjectNode x = blackouts.addObject();
            x.put("description", Bank.s(b, "description"));
            x.put("startDate", Bank.today().plusDays(Bank.i(b, "startInDays", 0)).format(Bank.DD_MM_YYYY));
            x.put("endDate", Bank.today().plusDays(Bank.i(b, "endInDays", 0)).format(Bank.DD_MM_YYYY));
        }
    }

    private ObjectNode listOffers(String bearer, JsonNode req) {
        ObjectNode cust = customerOf(bearer);
        if (cust == null) {
            return unauthorized();
        }
        boolean ar = arabic(req);
        long category = req.path("category").asLong(0);
        String merchant = Bank.s(req, "merchant").trim().toLowerCase();
        String country = Bank.s(req, "country").trim();
        String city = Bank.s(req, "city").trim();
        ObjectNode r = ok();
        ArrayNode list = r.putArray("listOffers");
        for (ObjectNode o : Bank.list(bank.data, "offers")) {
            if (offerEnd(o).isBefore(Bank.today())
                    || (category != 0 && Bank.i(o, "category", 0) != category)
                    || (!merchant.isEmpty() && !Bank.s(o, "merchant").toLowerCase().contains(merchant))
                    || (!country.isEmpty() && !Bank.s(o, "country").equalsIgnoreCase(country))
                    || (!city.isEmpty() && !Bank.s(o, "city").equalsIgnoreCase(city))) {
                continue;
            }
            list.add(offer(o, ar));
        }
        if (list.isEmpty()) {
            return error(NO_DATA, "No data found");
        }
        return r;
    }

    private ObjectNode offerDetails(String bearer, JsonNode req) {
        ObjectNode cust = customerOf(bearer);
        if (cust == null) {
            return unauthorized();
        }
        ObjectNode o = findOffer(Bank.s(req, "offerSerno"));
        if (o == null) {
            return error(NO_DATA, "No data found");
        }
        boolean ar = arabic(req);
        ObjectNode r = ok();
        ObjectNode d = r.putObject("offerDetails");
        d.put("offerSerno", Bank.i(o, "serno", 0));
        d.put("offerVersion", Bank.s(o, "version"));
        d.put("offerImage", Bank.s(o, "image"));
        d.put("offerImageName", "offer" + Bank.s(o, "serno") + ".png");
        d.put("shortDescription", Bank.s(o, ar ? "titleAR" : "titleEN"));
        d.put("shortDescriptionEN", Bank.s(o, "titleEN"));
        d.put("shortDescriptionAR", Bank.s(o, "titleAR"));
        d.put("longDescription", Bank.s(o, ar ? "descAR" : "descEN"));
        d.put("longDescriptionEN", Bank.s(o, "descEN"));
        d.put("longDescriptionAR", Bank.s(o, "descAR"));
        d.put("termsAndCondition", Bank.s(o, ar ? "termsAR" : "termsEN"));
        d.put("termsAndConditionEN", Bank.s(o, "termsEN"));
        d.put("termsAndConditionAR", Bank.s(o, "termsAR"));
        d.put("endDate", offerEnd(o).format(Bank.DD_MM_YYYY));
        d.put("redeemable", o.path("redeemable").asBoolean());
        d.put("isInventoryBased", !remaining(o).isEmpty());
        d.put("remainingInventory", remaining(o).isEmpty() ? 0 : Integer.parseInt(remaining(o)));
        merchantsAndBlackouts(d, o);
        return r;
    }

    private ObjectNode saveToCard(String bearer, JsonNode req) {
        ObjectNode cust = customerOf(bearer);
        if (cust == null) {
            return unauthorized();
        }
        ObjectNode o = findOffer(Bank.s(req, "offerSerno"));
        if (o == null) {
            return error(NO_DATA, "No data found");
        }
        Set<String> cards = new LinkedHashSet<>();
        for (JsonNode ref : req.path("accountsToSave")) {
            ObjectNode card = bank.card(cust, ref.asText());
            if (card == null) {
                return error(ENTITY_ACCESS, "Card " + ref.asText() + " is not one of the customer's cards");
            }
            cards.add(Bank.s(card, "number"));
        }
        if (cards.isEmpty()) {
            return error(GENERIC, "No card was chosen for the offer");
        }
        ObjectNode saved = null;
        for (ObjectNode so : Bank.list(cust, "savedOffers")) {
            if (Bank.s(so, "offer").equals(Bank.s(o, "serno"))) {
                saved = so;
            }
        }
        if (saved == null) {
            String inv = remaining(o);
            if (!inv.isEmpty()) {
                if (Integer.parseInt(inv) <= 0) {
                    return error(NO_DATA, "This offer is no longer available");
                }
                o.put("inventory", Integer.parseInt(inv) - 1);
            }
            saved = Bank.array(cust, "savedOffers").addObject();
            saved.put("offer", Bank.s(o, "serno"));
            saved.putArray("cards");
            saved.put("daysAgo", 0);
        }
        ArrayNode savedCards = Bank.array(saved, "cards");
        for (String number : cards) {
            boolean present = false;
            for (JsonNode x : savedCards) {
                present |= x.asText().equals(number);
            }
            if (!present) {
                savedCards.add(number);
            }
        }
        Bank.log("offer " + Bank.s(o, "serno") + " saved to cards " + cards);
        ObjectNode r = ok();
        r.put("offerValidUntil", offerEnd(o).atTime(23, 59, 59).format(Bank.DD_MM_YYYY_TIME));
        r.put("savedAccounts", String.join(",", cards));
        return r;
    }

    private ObjectNode savedOffers(String bearer, JsonNode req) {
        ObjectNode cust = customerOf(bearer);
        if (cust == null) {
            return unauthorized();
        }
        boolean ar = arabic(req);
        ObjectNode r = ok();
        ArrayNode list = r.putArray("savedOffers");
        for (ObjectNode so : Bank.list(cust, "savedOffers")) {
            ObjectNode o = findOffer(Bank.s(so, "offer"));
            if (o != null && !offerEnd(o).isBefore(Bank.today())) {
                list.add(offer(o, ar));
            }
        }
        if (list.isEmpty()) {
            return error(NO_DATA, "No data found");
        }
        return r;
    }

    // ---------------------------------------------------------------- statements and transactions

    private ObjectNode statementHistory(String bearer, JsonNode req) {
        ObjectNode cust = customerOf(bearer);
        if (cust == null) {
            return unauthorized();
        }
        ObjectNode acc = bank.account(cust, Bank.s(req, "accountId"));
        if (acc == null) {
            return error(ENTITY_ACCESS, "Unknown account");
        }
        JsonNode range = req.path("statSelRangeDt");
        LocalDate from = Bank.parseDate(Bank.s(range, "startDt"));
        LocalDate to = Bank.parseDate(Bank.s(range, "endDt"));
        ObjectNode r = ok();
        ArrayNode list = r.putArray("statement");
        String cur = bank.currency();
        for (LocalDate st : Bank.statements(acc)) {
            if ((from != null && st.isBefore(from)) || (to != null && st.isAfter(to))) {
                continue;
            }
            long debit = 0;
            long credit = 0;
            for (ObjectNode t : Bank.postedBetween(acc, Bank.previousCycle(acc, st), st)) {
                long v = Long.parseLong(Bank.minor(Bank.s(t, "billAmount")));
                if ("C".equals(Bank.s(t, "sign"))) {
                    credit += v;
                } else {
                    debit += v;
                }
            }
            ObjectNode s = list.addObject();
            s.put("statementDt", st.atStartOfDay().format(Bank.ISO_MILLIS));
            ObjectNode b = s.putArray("accountBalance").addObject();
            b.put("cmsAccountId", Bank.s(acc, "accountId"));
            b.put("lastCutoff", st.atStartOfDay().format(Bank.ISO_SECONDS));
            b.set("currentDebit", amount(String.valueOf(debit), cur));
            b.set("currentCredit", amount(String.valueOf(credit), cur));
        }
        r.put("maxRowNbr", String.valueOf(list.size()));
        kv(r.putArray("keyValues"), "NextStatement", Bank.nextStatement(acc).format(Bank.DD_MMM_YY));
        r.put("keyValuesLength", 1);
        return r;
    }

    private ObjectNode transactionSearch(String bearer, JsonNode req) {
        ObjectNode cust = customerOf(bearer);
        if (cust == null) {
            return unauthorized();
        }
        String statementDate = "";
        String accountRef = "";
        for (JsonNode kv : req.path("keyValues")) {
            if ("STATEMENT_DATE".equals(Bank.s(kv, "key"))) {
                statementDate = Bank.s(kv, "data");
            } else if ("ACCOUNT_ID".equals(Bank.s(kv, "key"))) {
                accountRef = Bank.s(kv, "data");
            }
        }
        ObjectNode acc = bank.anyAccount(cust, accountRef, Bank.s(req, "cardReference"));
        if (acc == null) {
            return error(ENTITY_ACCESS, "Unknown account");
        }
        LocalDate to;
        LocalDate from;
        LocalDate st = Bank.parseDate(statementDate);
        if (st != null) {
            to = st;
            from = Bank.previousCycle(acc, st);
        } else {
            JsonNode range = req.path("rangeDate");
            from = Bank.parseDate(Bank.s(range, "startDt"));
            to = Bank.parseDate(Bank.s(range, "endDt"));
            from = from == null ? LocalDate.MIN : from.minusDays(1);
            to = to == null ? Bank.today() : to;
        }
        return transactions(cust, acc, Bank.postedBetween(acc, from, to));
    }

    private ObjectNode criteriaTransactions(String bearer, JsonNode req) {
        ObjectNode cust = customerOf(bearer);
        if (cust == null) {
            return unauthorized();
        }
        ObjectNode acc = bank.account(cust, Bank.s(req, "AccountId"));
        if (acc == null) {
            return error(ENTITY_ACCESS, "Unknown account");
        }
        List<ObjectNode> picked = new ArrayList<>();
        for (ObjectNode t : Bank.postedBetween(acc, LocalDate.MIN, Bank.today())) {
            if (matchesCriteria(Bank.s(req, "criteriaName"), t)) {
                picked.add(t);
            }
        }
        if (picked.isEmpty()) {
            return error(NO_DATA, "No data found");
        }
        return transactions(cust, acc, picked);
    }

    /** The named searches: airline purchases (ticket candidates) and PayPal purchases. */
    static boolean matchesCriteria(String criteria, JsonNode t) {
        switch (criteria) {
            case "SaudiAirlineTransactions":
                return "AIRLINE".equals(Bank.s(t, "category")) && "D".equals(Bank.s(t, "sign"));
            case "PaypalTransactions":
                return Bank.s(t, "merchant").toUpperCase().startsWith("PAYPAL");
            default:
                return false;
        }
    }

    private ObjectNode transactions(ObjectNode cust, ObjectNode acc, List<ObjectNode> txns) {
        ObjectNode r = ok();
        ArrayNode list = r.putArray("transaction");
        for (ObjectNode t : txns) {
            list.add(transaction(acc, t));
        }
        r.put("maxRowNbr", String.valueOf(list.size()));
        r.put("transactionLength", String.valueOf(list.size()));
        return r;
    }

    private ObjectNode transaction(ObjectNode acc, ObjectNode t) {
        ObjectNode card = Bank.txnCard(acc, t);
        LocalTime time = LocalTime.of(9 + Math.floorMod(Bank.s(t, "id").hashCode(), 12), Math.floorMod(Bank.s(t, "id").hashCode(), 60));
        ObjectNode n = f.objectNode();
        ObjectNode c = n.putObject("transactionCommon");
        c.put("transId", Bank.s(t, "id"));
        c.put("transDate", Bank.txnDate(t).atTime(time).format(Bank.ISO_MILLIS));
        c.put("transPostDate", Bank.postDate(t).atStartOfDay().format(Bank.ISO_MILLIS));
        c.set("transAmt", amount(Bank.minor(Bank.s(t, "amount")), Bank.s(t, "currency")));
        c.put("transSign", Bank.s(t, "sign"));
        c.put("cardNumber", card == null ? "" : Bank.s(card, "number"));
        c.set("cashBack", amount("0", Bank.s(t, "currency")));
        ObjectNode country = c.putObject("country");
        country.put("countryCode", Bank.s(t, "country"));
        country.put("countryName", Bank.s(t, "country"));
        ObjectNode type = c.putObject("trnType");
        type.put("code", "C".equals(Bank.s(t, "sign")) ? "02" : "01");
        type.put("label", "C".equals(Bank.s(t, "sign")) ? "Credit" : "Purchase");
        ArrayNode kvs = c.putArray("keyValues");
        kv(kvs, "Embossed_name", card == null ? "" : Bank.s(card, "embossedName"));
        String city = Bank.s(t, "city");
        kv(kvs, "TRANSACTION_DESCRIPTION", Bank.s(t, "merchant") + (city.isEmpty() ? "" : " " + city.toUpperCase()));
        kv(kvs, "MerchantName", Bank.s(t, "merchant"));
        kv(kvs, "MerchantCity", city);
        kv(kvs, "MerchantCountry", Bank.s(t, "country"));
        kv(kvs, "POSTING_DATE", Bank.postDate(t).format(Bank.DD_MMM_YY));
        String vat = Bank.s(t, "vat");
        if (!vat.isEmpty() && new BigDecimal(vat).signum() > 0) {
            kv(kvs, "VAT_amount", vat);
            kv(kvs, "VAT_currency", bank.currency());
            kv(kvs, "VAT_description", "VAT 15% included: SAR " + vat);
        }
        if (!Bank.s(t, "ticket").isEmpty()) {
            kv(kvs, "TicketNumber", Bank.s(t, "ticket"));
        }
        kv(kvs, "SubjectToChargeback", t.path("disputed").asBoolean() ? "Yes" : "No");
        c.put("keyValuesLength", kvs.size());
        ObjectNode issuing = n.putObject("transactionIssuing");
        issuing.put("description", Bank.s(t, "merchant"));
        issuing.put("transAccountId", Bank.s(acc, "accountId"));
        issuing.set("billCurAmt", amount(Bank.minor(Bank.s(t, "billAmount")), bank.currency()));
        return n;
    }

    private ObjectNode searchAuthorization(String bearer, JsonNode req) {
        ObjectNode cust = customerOf(bearer);
        if (cust == null) {
            return unauthorized();
        }
        String ref = Bank.s(req, "cardNumber");
        List<ObjectNode> cards = new ArrayList<>();
        ObjectNode card = bank.card(cust, ref);
        if (card != null) {
            cards.add(card);
        } else {
            ObjectNode acc = bank.account(cust, ref);
            if (acc == null) {
                return error(ENTITY_ACCESS, "Unknown card");
            }
            cards.addAll(Bank.list(acc, "cards"));
        }
        JsonNode range = req.path("rangeDate");
        LocalDate from = Bank.parseDate(Bank.s(range, "startDt"));
        LocalDate to = Bank.parseDate(Bank.s(range, "endDt"));
        ObjectNode r = ok();
        ArrayNode list = r.putArray("authorizations");
        for (ObjectNode c : cards) {
            for (ObjectNode p : Bank.list(c, "pending")) {
                LocalDate d = Bank.today().minusDays(Bank.i(p, "daysAgo", 0));
                if ((from != null && d.isBefore(from)) || (to != null && d.isAfter(to))) {
                    continue;
                }
                ObjectNode a = list.addObject();
                a.put("authorizationCode", Bank.s(p, "authCode"));
                a.put("referenceNumber", Bank.s(p, "id"));
                a.put("cardnumber", Bank.s(c, "number"));
                a.put("cardAcceptorId", Bank.s(p, "merchant"));
                a.put("localeDate", d.atTime(14, 30).format(Bank.ISO_SECONDS));
                a.set("transactionAmount", amount(Bank.minor(Bank.s(p, "amount")), Bank.s(p, "currency")));
                ArrayNode kvs = a.putArray("keyValues");
                kv(kvs, "MerchantName", Bank.s(p, "merchant"));
                kv(kvs, "MerchantCity", Bank.s(p, "city"));
                kv(kvs, "MerchantCountry", Bank.s(p, "country"));
            }
        }
        return r;
    }

    // ---------------------------------------------------------------- card status, tier upgrade

    private ObjectNode updateStatus(String bearer, JsonNode req) {
        ObjectNode cust = customerOf(bearer);
        if (cust == null) {
            return unauthorized();
        }
        ObjectNode card = bank.card(cust, Bank.s(req, "cardReference"));
        if (card == null) {
            return error(ENTITY_ACCESS, "Unknown card");
        }
        card.put("statusCode", Bank.s(req, "operation"));
        card.put("statusReason", Bank.s(req, "reasonCode"));
        Bank.log("card " + Bank.s(card, "serial") + " status set to " + Bank.s(req, "operation") + Bank.s(req, "reasonCode"));
        return ok();
    }

    private ObjectNode addUpgradeRequest(String bearer, JsonNode req) {
        ObjectNode cust = customerOf(bearer);
        if (cust == null) {
            return unauthorized();
        }
        ObjectNode acc = bank.account(cust, Bank.s(req, "serno"));
        if (acc == null) {
            return error(ENTITY_ACCESS, "Unknown card or account");
        }
        ObjectNode u = Bank.array(cust, "fursanRequests").addObject();
        String id = bank.newRequestId();
        u.put("id", id);
        u.put("account", Bank.s(acc, "accountId"));
        for (String field : new String[] {"ticketNumber", "departureAirportCode", "destinationAirportCode",
                "travelerName", "flightDateTime", "transactionSerno"}) {
            u.put(field, Bank.s(req, field));
        }
        u.put("created", Bank.nowLocal().format(Bank.MM_DD_YYYY_TIME));
        Bank.log("tier upgrade request " + id + " for account " + Bank.s(acc, "accountId") + ": " + u);
        return ok();
    }
}
