/*
 * Builds SOAP and JSON request bodies by string concatenation, posts each one over HTTP with a
 * freshly made client, and hands back the raw response text for callers to parse. Every request
 * method follows the same path: createHttpClient supplies a client, a 45-second connect timeout is
 * set, and a header block is written (MessageID from appVersion, correlation id, a dd/MM/yyyy
 * HH:mm:ss stamp, channel APPS, system id and auth, requestor id, identifier seed).
 * Operation-specific elements follow, and the body is sent as UTF-8 with either a SOAPAction
 * header or a JSON content type. Some free-text fields pass through escapeXml, while ids and codes
 * are inserted as given. Calls share no state beyond the static appVersion and the session values
 * read from RootActivity, and an IOException turns into an empty string return.
 */
package com.lorririo.coreclasses;

import android.util.Log;

import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.models.transactions.TransactionModel;
import com.lorririo.service.TripPlan;

import java.io.IOException;
import java.security.KeyStore;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Holds only static members. Every HTTP object, builder string and entity is a local created
 * inside each call, so two calls never share a connection, a request buffer or a response.
 */
public final class SoapServiceClient {

    /**
     * Written as the MessageID element or JSON key of every request, so it is not a per-message
     * identifier. It is public and non-final, so assigning it at runtime changes the MessageID of
     * every later request from every method.
     */
    public static String appVersion = "6.2.0.1";

    /**
     * Replaces the five characters that XML predefines as entities and copies every other
     * character unchanged, control characters included. For example "Tom & Jerry's <tag>" becomes
     * "Tom &amp; Jerry&apos;s &lt;tag&gt;". A null input returns null, and string concatenation at
     * the call sites then writes the four letters null into the element.
     */
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        // The builder starts at the input length and grows on its own whenever a character expands
        // into an entity of four to six characters.
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Each input character is read once and written once, so the ampersand of a
            // replacement is never escaped again: "<" becomes "&lt;" and not "&amp;lt;", which
            // chained String.replace calls would only avoid by handling '&' first.
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }



    /**
     * Sends an UpdatePlan SOAP call for an existing trip plan and returns the raw response body,
     * or "" on an IOException. plan.serno identifies the plan being changed, where addPlan sends
     * 0. The card list is expanded into one TripPlanCard element per entry, and the single
     * plan.destination becomes the only TripPlanDestination.
     */
    public static String updatePlan(String systemId, String systemAuth, String identifierSeed, String correlationID, TripPlan plan) {
        // A new client, and with it a new pooled connection manager, is built on every call, so no
        // connection is reused between requests.
        DefaultHttpClient httptransport = createHttpClient();
        // 45000 ms limits only how long opening the TCP/TLS connection may take. No socket read
        // timeout is set here, so waiting for the response is governed by the library default.
        HttpConnectionParams.setConnectionTimeout(httptransport.getParams(), 45000);
        String requestXML = "";
        String responseXML = "";
        StringEntity entity = null;
        // Every trip plan operation (addPlan, getPlan, getPlans, removePlan, updatePlan) posts to
        // this same URL. Only the SOAPAction header and the root element inside soap:Body tell
        // them apart.
        HttpPost httpPost = new HttpPost(ApiUrls.getTripPlanUrl());
        // Turning off Expect: 100-continue makes the client send the body straight after the
        // headers instead of first waiting for an interim 100 response from the server.
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        try {
            String MESSAGE_ID = appVersion;

            String CORRELATION_ID = correlationID;

            String CHANNEL = "APPS";
            // The stamp is taken when the body is built, not when it is sent, so it can be earlier
            // than the send time by the time spent building and connecting.
            String MESSAGE_STAMP = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            String SYSTEM_ID = systemId;
            String SYSTEM_AUTH = systemAuth;
            // Unlike most methods, the requestor comes from the RootActivity session rather than
            // from a parameter. The same access key is written a second time as RequesterId inside
            // the tripPlan element.
            String REQUESTOR_ID = RootActivity.getAccessKey();
            String IDENTIFIER_SEED = identifierSeed;
            // entityref is the constant U, and entityrefserno carries the client code from
            // RootActivity. Together with the requestor, these are the values that tie the plan to
            // the signed-in user.
            String ENTITYREF = "U";
            String ENTITYREFSERNO = RootActivity.getClientCode();

            // Description is sent empty and custserno as 0 whatever the plan holds. Serno comes
            // from the plan, which is what separates this body from the AddPlan body.
            requestXML = "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'" +
                    " xmlns:xsd='http://www.w3.org/2001/XMLSchema'" +
                    " xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'>" +
                    "  <soap:Body>" +
                    "  <UpdatePlan xmlns='http://tempuri.org/'>" +
                    "  <MessageID>" + MESSAGE_ID + "</MessageID>" +
                    "  <CorrelationID>" + CORRELATION_ID + "</CorrelationID>" +
                    "  <Channel>" + CHANNEL + "</Channel>" +
                    "  <MessageStamp>" + MESSAGE_STAMP + "</MessageStamp>" +
                    "  <SystemID>" + SYSTEM_ID + "</SystemID>" +
                    "  <SystemAuth>" + SYSTEM_AUTH + "</SystemAuth>" +
                    "  <RequestorID>" + REQUESTOR_ID + "</RequestorID>" +
                    "  <IdentifierSeed>" + IDENTIFIER_SEED + "</IdentifierSeed>" +
                    "  <entityref>" + ENTITYREF + "</entityref>" +
                    "  <entityrefserno>" + ENTITYREFSERNO + "</entityrefserno>" +
                    "  <tripPlan>" +
                    "  <Serno>" + plan.serno + "</Serno>" +
                    "  <Description></Description>" +
                    "  <RequesterId>" + RootActivity.getAccessKey() + "</RequesterId>" +
                    "  <custserno>0</custserno>" +
                    "  <TripPlanCards>";
            // Appends one TripPlanCard per element in list order, so an empty list yields an empty
            // TripPlanCards element. Only cardMemberName is trimmed and escaped. A null name
            // throws NullPointerException from trim(), which the IOException handler below does
            // not catch, so it reaches the caller.
            for (int i = 0; i < plan.cards.size(); i++) {
                requestXML += "  <TripPlanCard>" +
                        "  <Serno>" + plan.cards.get(i).serno + "</Serno>" +
                        "  <PrimeCardSerno>" + plan.cards.get(i).primeCardSerno + "</PrimeCardSerno>" +
                        "  <CardMemberName>" + escapeXml(plan.cards.get(i).cardMemberName.trim()) + "</CardMemberName>" +
                        "  <Product>" + plan.cards.get(i).product + "</Product>" +
                        "  <Last4Digits>" + plan.cards.get(i).last4Digits + "</Last4Digits>" +
                        "  <ProductCode>" + plan.cards.get(i).productCode + "</ProductCode>" +
                        "  </TripPlanCard>";
            }


            // Exactly one destination is sent, with Serno and tripPlanSerno fixed at 0. Country
            // and both dates are inserted without escaping, so they must contain none of & < > "
            // '.
            requestXML += "  </TripPlanCards>" +
                    "  <TripPlanDestinations>" +
                    "  <TripPlanDestination>" +
                    "  <Serno>0</Serno>" +
                    "  <tripPlanSerno>0</tripPlanSerno>" +
                    "  <Country>" + plan.destination.country + "</Country>" +
                    "  <StartDate>" + plan.destination.startDate + "</StartDate>" +
                    "  <EndDate>" + plan.destination.endDate + "</EndDate>" +
                    "  </TripPlanDestination>" +
                    "  </TripPlanDestinations>" +
                    "  </tripPlan>" +
                    "  </UpdatePlan>" +
                    "  </soap:Body>" +
                    "  </soap:Envelope>";
            // The text is encoded to UTF-8 bytes here, and the content type set next declares the
            // same charset. The two must change together, or the server would decode the bytes
            // with the wrong charset.
            entity = new StringEntity(requestXML, "UTF-8");
            // The SOAPAction value is always the root element's namespace followed by the
            // operation name. It must match the UpdatePlan element in the body.
            httpPost.setHeader("SOAPAction", "http://tempuri.org/UpdatePlan");
            entity.setContentType("text/xml;charset=UTF-8");
            httpPost.setEntity(entity);
            HttpResponse response;

            // Blocks the calling thread until the response headers arrive. On Android a call made
            // from the main thread throws NetworkOnMainThreadException, so callers run it in the
            // background.
            response = httptransport.execute(httpPost);
            HttpEntity resEntity = response.getEntity();

            // The whole body is read into memory, using UTF-8 when the response declares no
            // charset. The HTTP status code is never read, so an error response's body is returned
            // exactly like a success body.
            responseXML = EntityUtils.toString(resEntity, HTTP.UTF_8);
            // The request is logged only after the response has arrived, so a request that fails
            // with an IOException is never logged.
            AppUtils.logMessage("updateplan>>>>>>>request>>>>>>"+requestXML);
            AppUtils.logMessage("updateplan>>>>>>>response>>>>>>"+responseXML);
            return responseXML;


        } catch (IOException e) {
            // Any network or protocol failure, including a connect timeout, collapses to the empty
            // string. Callers cannot tell a failure from an empty response body.
            return "";

        }


    }

    /**
     * Sends a SaveDocument SOAP call carrying a document and returns the raw response, or "" on an
     * IOException. The request is logged twice, once whole and once in 1000-character pieces.
     */
    public static String uploadFile(String systemId, String systemAuth, String identifierSeed, String correlationID,
                                    String requesterId, String documentData, String documentName, String documentLength) {
        DefaultHttpClient httptransport = createHttpClient();
        HttpConnectionParams.setConnectionTimeout(httptransport.getParams(), 45000);
        String requestXML = "";
        String responseXML = "";
        StringEntity entity = null;
        // The upload URL is read twice, once here and once for the log line below.
        HttpPost httpPost = new HttpPost(ApiUrls.getUploadFileUrl());
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        AppUtils.logMessage("uploadfile>>>>>>>>.url>>>>>>>>>>>"+ApiUrls.getUploadFileUrl());

        try {
            String MESSAGE_ID = appVersion;
            String CORRELATION_ID = correlationID;
            // Rsv is sent as an empty element for this operation.
            String RSV = "";
            String MESSAGE_STAMP = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            String SYSTEM_ID = systemId;
            String SYSTEM_AUTH = systemAuth;
            String REQUESTOR_ID = requesterId;
            String IDENTIFIER_SEED = identifierSeed;

            // documentData is inserted exactly as passed, so it must already be valid XML
            // character content. Only documentName is escaped. documentLength is also sent as
            // given, and nothing checks that it matches documentData.
            requestXML = "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' " +
                    "xmlns:xsd='http://www.w3.org/2001/XMLSchema' " +
                    "xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'>" +
                    "<soap:Body><SaveDocument  xmlns='http://www.americanexpress.com.sa/'>" +
                    "  <MessageID>" + MESSAGE_ID + "</MessageID>" +
                    "  <CorrelationID>" + CORRELATION_ID + "</CorrelationID> " +
                    "<MessageStamp>" + MESSAGE_STAMP + "</MessageStamp> " +
                    "<Rsv>" + RSV + "</Rsv>" +
                    "  <SystemID>" + SYSTEM_ID + "</SystemID>" +
                    "  <SystemAuth>" + SYSTEM_AUTH + "</SystemAuth>" +
                    "  <RequestorID>" + REQUESTOR_ID + "</RequestorID>" +
                    "  <IdentifierSeed>" + IDENTIFIER_SEED + "</IdentifierSeed>" +
                    "\t<DocumentData>" + documentData + "</DocumentData>" +
                    "\t<DocumentName>" + escapeXml(documentName) + "</DocumentName>" +
                    "\t<DocumentLength>" + documentLength + "</DocumentLength> " +
                    "</SaveDocument> " +
                    "</soap:Body> " +
                    "</soap:Envelope>";

            // The request is logged in full through AppUtils first, then again in pieces below, so
            // with verbose logging on it appears twice.
            AppUtils.logMessage("uploadfile>>>>>>>>.request>>>>>>>>>>>"+requestXML);

            // log the request in chunks of 1000 characters
            int flag = 0;
            // Makes length/1000 + 1 passes. For a 2500-character request that is 3 passes logging
            // [0,1000), [1000,2000) and [2000,2500). When the length is an exact multiple of 1000,
            // such as 2000, the last pass starts at the end and logs an empty string.
            while (flag <= (requestXML.length() / 1000)) {
                String SSL_Log = "";
                // start is taken before flag is incremented and end after, so consecutive pieces
                // touch without overlapping or skipping a character.
                int start = flag * 1000;
                flag++;
                int end = flag * 1000;
                // Clamping keeps substring from throwing StringIndexOutOfBoundsException on the
                // last, shorter piece.
                if (end > requestXML.length()) {
                    end = requestXML.length();
                }
                SSL_Log = requestXML.substring(start, end);
                // Each logcat entry carries at most 1000 characters, under the tag uploadrequest
                // at verbose level.
                Log.v("uploadrequest", SSL_Log);
            }
            entity = new StringEntity(requestXML, "UTF-8");
            entity.setContentType("text/xml;charset=UTF-8");
            // This operation uses the second namespace, shared by the card, mail, alert and
            // service request calls, so its SOAPAction differs from the trip plan actions.
            httpPost.setHeader("SOAPAction", "http://www.americanexpress.com.sa/SaveDocument");

            httpPost.setEntity(entity);
            HttpResponse response;

            // The same execute and read sequence as every SOAP method. Only the URL, the body and
            // the SOAPAction differ.
            response = httptransport.execute(httpPost);

            HttpEntity resEntity = response.getEntity();

            responseXML = EntityUtils.toString(resEntity, HTTP.UTF_8);
            AppUtils.logMessage("uploadfile>>>>>>>>.response>>>>>>>>>>>"+responseXML);
            return responseXML;


        } catch (IOException e) {

            // As in every method, the IOException is dropped without logging and "" is returned.
            return "";

        }

    }

    /**
     * Sends a ViewCashPin SOAP call for one card and returns the raw response, or "" on an
     * IOException. currTime travels as AuthCode and random as seqNo. Rsv is fixed at 1, where
     * changeCashPin puts its pin type code in the same element.
     */
    public static String viewCashPin(String sysId, String systemAuth, String identifierSeed, String correlationId, String requesterId, String custSerno, String cardNo, String currTime, String random) {
        DefaultHttpClient httptransport = createHttpClient();
        HttpConnectionParams.setConnectionTimeout(httptransport.getParams(), 45000);
        String requestXML = "";
        String responseXML = "";
        StringEntity entity = null;
        // Posts to the same URL as changeCashPin. The two calls differ only in SOAPAction, Rsv,
        // and seqNo versus newPin.
        HttpPost httpPost = new HttpPost(ApiUrls.getViewCashPinUrl());
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        try {
            String MESSAGE_ID = appVersion;
            String CORRELATION_ID = correlationId;
            // This operation names its stamp element MsgStp and its channel element in lower case.
            // When copying header code between methods, each method's own tag names must be kept.
            String MessageStamp = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            String CHANNEL = "APPS";
            String SYSTEM_ID = sysId;
            String SYSTEM_AUTH = systemAuth;
            String REQUESTOR_ID = requesterId;
            String IDENTIFIER_SEED = identifierSeed;
            String CUST_SERNO = custSerno;
            String CARDNO = cardNo;
            // A constant 1 here. changeCashPin puts its pin type code in the same element.
            String Rsv = "1";
            // random is written into seqNo and currTime into AuthCode without any conversion, so
            // their format is set entirely by the caller.
            String SeqNo = random;
            String AUTHCODE = currTime;
            // The card element is spelled CardSserno, and it carries the cardNo parameter under
            // that exact tag.
            requestXML = "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'><soap:Body><ViewCashPin xmlns='http://www.americanexpress.com.sa/'>" +
                    "  <MessageID>" + MESSAGE_ID + "</MessageID>" +
                    "  <CorrelationID>" + CORRELATION_ID + "</CorrelationID>" +
                    "  <MsgStp>" + MessageStamp + "</MsgStp>" +
                    "  <channel>" + CHANNEL + "</channel>" +
                    "  <SystemID>" + SYSTEM_ID + "</SystemID>" +
                    "  <SystemAuth>" + SYSTEM_AUTH + "</SystemAuth>" +
                    "  <RequestorID>" + REQUESTOR_ID + "</RequestorID>" +
                    "  <IdentifierSeed>" + IDENTIFIER_SEED + "</IdentifierSeed>" +

                    "\t<Rsv>" + Rsv + "</Rsv>" +
                    "\t<CustSerNo>" + CUST_SERNO + "</CustSerNo>" +
                    "\t<CardSserno>" + CARDNO + "</CardSserno>" +
                    "\t<AuthCode>" + AUTHCODE + "</AuthCode>" +
                    "\t<seqNo>" + SeqNo + "</seqNo> " +
                    "</ViewCashPin> " +
                    "</soap:Body> " +
                    "</soap:Envelope>";
            entity = new StringEntity(requestXML, "UTF-8");
            entity.setContentType("text/xml;charset=UTF-8");
            httpPost.setHeader("SOAPAction", "http://www.americanexpress.com.sa/ViewCashPin");
            httpPost.setEntity(entity);
            HttpResponse response;
            // Unlike updatePlan, this method logs the request before the network call, so the
            // request is logged even if the call then fails.
            AppUtils.logMessage("ViewCashPin>>>>>>>>>request>>>>>>>>>>"+requestXML);
            response = httptransport.execute(httpPost);
            HttpEntity resEntity = response.getEntity();

            // The response is logged in full after being read.
            responseXML = EntityUtils.toString(resEntity, HTTP.UTF_8);
            AppUtils.logMessage("ViewCashPin>>>>>>>>>response>>>>>>>>>>"+responseXML);

            return responseXML;

        } catch (IOException e) {
            return "";
        }
    }


    /**
     * Sends a findLocationOffers SOAP call and returns the raw response, or "" on an IOException.
     * The fourteen offer parameters are positional, and their order maps directly onto fixed
     * element names. A caller that swaps two arguments sends, for example, a degree value as a
     * minute value.
     */
    public static String findLocationOffers(String sysId, String systemAuth, String identifierSeed, String correlationId, String requesterId, String offer,
                                            String offer1, String offer2, String offer3, String offer4, String offer5, String offer6, String offer7, String offer8, String offer9, String offer10, String offer11, String offer12, String offer13) {
        DefaultHttpClient httptransport = createHttpClient();
        HttpConnectionParams.setConnectionTimeout(httptransport.getParams(), 45000);
        String requestXML = "";
        String responseXML = "";
        StringEntity entity = null;
        // Location offers have their own URL from ApiUrls.getGeoLocationOffersUrl().
        HttpPost httpPost = new HttpPost(ApiUrls.getGeoLocationOffersUrl());
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        try {
            String MESSAGE_ID = appVersion;
            String CORRELATION_ID = correlationId;
            String MessageStamp = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            String CHANNEL = "APPS";
            String SYSTEM_ID = sysId;
            String SYSTEM_AUTH = systemAuth;
            String REQUESTOR_ID = requesterId;
            String IDENTIFIER_SEED = identifierSeed;
            // The mapping is offer to offer; offer1 to offer4 to latitude direction, degree,
            // minute and second; offer5 to offer8 to the same four longitude parts; offer9 to
            // category; offer10 to p_type; offer11 to range; offer12 to country; and offer13 to
            // city.
            String Offer = offer;
            String Offer1 = offer1;
            String Offer2 = offer2;
            String Offer3 = offer3;
            String Offer4 = offer4;
            String Offer5 = offer5;
            String Offer6 = offer6;
            String Offer7 = offer7;
            String Offer8 = offer8;
            String Offer9 = offer9;
            String Offer10 = offer10;
            String Offer11 = offer11;
            String Offer12 = offer12;
            String Offer13 = offer13;
            // Every value, coordinates included, is inserted unescaped. Callers pass the latitude
            // and longitude already split into direction, degrees, minutes and seconds.
            requestXML = "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'>" +
                    "<soap:Body>" +
                    "<findLocationOffers   xmlns='http://www.americanexpress.com.sa/'>" +
                    "  <MessageID>" + MESSAGE_ID + "</MessageID>" +
                    "  <CorrelationID>" + CORRELATION_ID + "</CorrelationID>" +
                    "  <MessageStamp>" + MessageStamp + "</MessageStamp>" +
                    "  <Channel>" + CHANNEL + "</Channel>" +
                    "  <SystemID>" + SYSTEM_ID + "</SystemID>" +
                    "  <SystemAuth>" + SYSTEM_AUTH + "</SystemAuth>" +
                    "  <RequestorID>" + REQUESTOR_ID + "</RequestorID>" +
                    "  <IdentifierSeed>" + IDENTIFIER_SEED + "</IdentifierSeed>" +

                    "\t<offer>" + Offer + "</offer>" +
                    "\t<latitude_direction>" + Offer1 + "</latitude_direction>" +
                    "\t<latitude_degree>" + Offer2 + "</latitude_degree>" +
                    "\t<latitude_minute>" + Offer3 + "</latitude_minute>" +
                    "\t<latitude_second>" + Offer4 + "</latitude_second>" +

                    "\t<longitude_direction>" + Offer5 + "</longitude_direction>" +
                    "\t<longitude_degree>" + Offer6 + "</longitude_degree>" +
                    "\t<longitude_minute>" + Offer7 + "</longitude_minute>" +
                    "\t<longitude_second>" + Offer8 + "</longitude_second>" +
                    "\t<category>" + Offer9 + "</category>" +
                    "\t<p_type>" + Offer10 + "</p_type>" +
                    "\t<range>" + Offer11 + "</range>" +
                    "\t<country>" + Offer12 + "</country>" +
                    "\t<city>" + Offer13 + "</city> " +
                    "</findLocationOffers> " +
                    "</soap:Body> " +
                    "</soap:Envelope>";
            // The request is logged before the entity is built, so it is logged even if building
            // or sending then fails.
            AppUtils.logMessage("findLocationOffers>>>>>>>>request>>>>>"+requestXML);
            entity = new StringEntity(requestXML, "UTF-8");
            entity.setContentType("text/xml;charset=UTF-8");
            // The action name starts with a lower-case f, matching the root element in the body.
            httpPost.setHeader("SOAPAction", "http://www.americanexpress.com.sa/findLocationOffers");
            httpPost.setEntity(entity);
            HttpResponse response;

            response = httptransport.execute(httpPost);
            HttpEntity resEntity = response.getEntity();

            responseXML = EntityUtils.toString(resEntity, HTTP.UTF_8);
            AppUtils.logMessage("findLocationOffers>>>>>>>>response>>>>>"+responseXML);
            return responseXML;
        } catch (IOException e) {
            // Returns "" on an IOException, as every other method does.
            return "";
        }
    }


    /**
     * Sends a ReadAlerts SOAP call and returns the raw response, or "" on an IOException. The body
     * holds only the common header block. Besides the requestor passed in, nothing in it says
     * whose alerts are meant.
     */
    public static String readAlerts(String systemId, String systemAuth, String identifierSeed,
                                    String correlationId, String requesterId) {
        DefaultHttpClient httptransport = createHttpClient();
        HttpConnectionParams.setConnectionTimeout(httptransport.getParams(), 45000);
        String requestXML = "";
        String responseXML = "";
        StringEntity entity = null;
        // Posts to the same URL as setAlerts. The SOAPAction and root element decide whether
        // alerts are read or written.
        HttpPost httpPost = new HttpPost(ApiUrls.getNotificationsUrl());
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);

        try {
            String MESSAGE_ID = appVersion;
            String CORRELATION_ID = correlationId;
            String MessageStamp = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            String CHANNEL = "APPS";
            String SYSTEM_ID = systemId;
            String SYSTEM_AUTH = systemAuth;
            String REQUESTOR_ID = requesterId;
            String IDENTIFIER_SEED = identifierSeed;


            // The closing tag is written as </ReadAlerts > with a space. XML allows whitespace
            // before the > of an end tag, so it still closes the ReadAlerts element.
            requestXML = "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'>" +
                    "<soap:Body>" +
                    "<ReadAlerts  xmlns='http://www.americanexpress.com.sa/'>" +
                    "  <MessageID>" + MESSAGE_ID + "</MessageID>" +
                    "  <CorrelationID>" + CORRELATION_ID + "</CorrelationID> " +
                    "<MessageStamp>" + MessageStamp + "</MessageStamp> " +
                    "<Channel>" + CHANNEL + "</Channel>" +
                    "  <SystemID>" + SYSTEM_ID + "</SystemID>" +
                    "  <SystemAuth>" + SYSTEM_AUTH + "</SystemAuth>" +
                    "  <RequestorID>" + REQUESTOR_ID + "</RequestorID>" +
                    "  <IdentifierSeed>" + IDENTIFIER_SEED + "</IdentifierSeed> " +
                    "</ReadAlerts > " +
                    "</soap:Body> " +
                    "</soap:Envelope>";

            entity = new StringEntity(requestXML, "UTF-8");
            entity.setContentType("text/xml;charset=UTF-8");
            httpPost.setHeader("SOAPAction", "http://www.americanexpress.com.sa/ReadAlerts");
            httpPost.setEntity(entity);
            HttpResponse response;
            response = httptransport.execute(httpPost);
            HttpEntity resEntity = response.getEntity();

            // The URL and request are logged only after execute returns, so a failed call leaves
            // no request in the log.
            AppUtils.logMessage("readAlerts>>>>>>>>url>>>>>>>" + ApiUrls.getNotificationsUrl());
            AppUtils.logMessage("readAlerts>>>>>>>>request>>>>>>>" + requestXML);
            responseXML = EntityUtils.toString(resEntity, HTTP.UTF_8);
            AppUtils.logMessage("readAlerts>>>>>>>>response>>>>>>>" + responseXML);
            return responseXML;

        } catch (IOException e) {

            return "";
        }
    }

    /**
     * Sends a SetAlert SOAP call to change one notification setting and returns the raw response,
     * or "" on an IOException. The method name says setAlerts but the operation sent is SetAlert,
     * singular, in both the element and the SOAPAction.
     */
    public static String setAlerts(String systemId, String systemAuth, String identifierSeed,
                                   String correlationId, String requesterId, String accSerno, String cardSerno,
                                   String notificationId, String notificationStatus,
                                   String emailActv, String mobileActv, String editable, String criteria, String userid) {
        DefaultHttpClient httptransport = createHttpClient();
        HttpConnectionParams.setConnectionTimeout(httptransport.getParams(), 45000);
        String requestXML = "";
        String responseXML = "";
        StringEntity entity = null;
        HttpPost httpPost = new HttpPost(ApiUrls.getNotificationsUrl());
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);


        try {
            String MESSAGE_ID = appVersion;
            String CORRELATION_ID = correlationId;
            String MessageStamp = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            String CHANNEL = "APPS";
            String SYSTEM_ID = systemId;
            String SYSTEM_AUTH = systemAuth;
            String REQUESTOR_ID = requesterId;
            String IDENTIFIER_SEED = identifierSeed;

            // The alert fields are copied one for one into matching elements. None is converted,
            // so flags such as the status, email and mobile activation values, and Editable, must
            // already be in the form the service reads.
            String AccSerno = accSerno;
            String CardSerno = cardSerno;
            String NotificationId = notificationId;
            String NotificationStatus = notificationStatus;
            String EmailActv = emailActv;
            String MobileActv = mobileActv;
            String Editable = editable;
            // criteria is the only alert field passed through escapeXml. The other values are
            // inserted as given.
            String Criteria = escapeXml(criteria);
            String Userid = userid;

            requestXML = "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'>" +
                    "<soap:Body>" +
                    "<SetAlert  xmlns='http://www.americanexpress.com.sa/'>" +
                    "  <MessageID>" + MESSAGE_ID + "</MessageID>" +
                    "  <CorrelationID>" + CORRELATION_ID + "</CorrelationID> " +
                    "<MessageStamp>" + MessageStamp + "</MessageStamp> " +
                    "<Channel>" + CHANNEL + "</Channel>" +
                    "  <SystemID>" + SYSTEM_ID + "</SystemID>" +
                    "  <SystemAuth>" + SYSTEM_AUTH + "</SystemAuth>" +
                    "  <RequestorID>" + REQUESTOR_ID + "</RequestorID>" +
                    "  <IdentifierSeed>" + IDENTIFIER_SEED + "</IdentifierSeed>" +
                    "  <AccSerno>" + AccSerno + "</AccSerno>" +
                    "  <CardSerno>" + CardSerno + "</CardSerno>" +
                    "  <NotificationId>" + NotificationId + "</NotificationId>" +
                    "  <NotificationStatus>" + NotificationStatus + "</NotificationStatus>" +
                    "  <EmailActv>" + EmailActv + "</EmailActv>" +
                    "  <MobileActv>" + MobileActv + "</MobileActv>" +
                    "  <Editable>" + Editable + "</Editable>" +
                    "  <Criteria>" + Criteria + "</Criteria>" +
                    "  <UserId>" + Userid + "</UserId> " +
                    "</SetAlert > " +
                    "</soap:Body> " +
                    "</soap:Envelope>";


            entity = new StringEntity(requestXML, "UTF-8");
            entity.setContentType("text/xml;charset=UTF-8");

            // SetAlert in the header matches the root element of the body, not the plural name of
            // this method.
            httpPost.setHeader("SOAPAction", "http://www.americanexpress.com.sa/SetAlert");

            httpPost.setEntity(entity);
            HttpResponse response;

            response = httptransport.execute(httpPost);
            HttpEntity resEntity = response.getEntity();

            // As in readAlerts, the URL and request are logged only after the response arrives.
            AppUtils.logMessage("setAlerts>>>>>>>>url>>>>>>>" + ApiUrls.getNotificationsUrl());
            AppUtils.logMessage("setAlerts>>>>>>>>request>>>>>>>" + requestXML);
            responseXML = EntityUtils.toString(resEntity, HTTP.UTF_8);
            AppUtils.logMessage("setAlerts>>>>>>>>response>>>>>>>" + responseXML);
            return responseXML;

        } catch (IOException e) {

            return "";
        }
    }


    /**
     * Builds the client that every request method uses. HTTPS connections go through a
     * TlsSocketFactory whose hostname verifier is wrapped in a WildcardHostnameVerifier. HTTP/1.1
     * and UTF-8 are set as the protocol defaults, and connections are pooled by a thread-safe
     * manager. If any step throws, a default client with the library's own scheme registry is
     * returned instead.
     */
    public static DefaultHttpClient createHttpClient() {
        try {
            // A key store of the platform's default type is created, which on Android is normally
            // BKS.
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) creates the key store with no entries and no password, rather than
            // reading it from a stream. Without this call, using the store would throw
            // KeyStoreException because it is not initialized.
            trustStore.load(null, null);

            // The socket factory receives the store built above. Any exception from its
            // constructor lands in the catch below.
            SSLSocketFactory sf = new TlsSocketFactory(trustStore);
            // The instanceof test keeps the verifier from being wrapped twice. The existing
            // verifier is handed to the wrapper's constructor.
            if (!(sf.getHostnameVerifier() instanceof WildcardHostnameVerifier)) {
                sf.setHostnameVerifier(new WildcardHostnameVerifier(sf.getHostnameVerifier()));
            }
            // These params become the client's params, which is the object each caller later
            // changes through getParams() to set its timeout. Each call gets its own params
            // object, so a timeout set for one client does not affect another.
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            // Sets the default charset for HTTP content to UTF-8, in line with the explicit UTF-8
            // used for the entities and for reading responses.
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);


            SchemeRegistry registry = new SchemeRegistry();
            // Plain http is registered on port 80 with the stock socket factory, so a URL
            // beginning with http is also served.
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            // https on port 443 uses the socket factory configured above. A URL that names another
            // port uses that port with the same factory.
            registry.register(new Scheme("https", sf, 443));

            // The pooling manager would let one client serve several threads, even though each
            // method here uses its client for a single request.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            return new DefaultHttpClient();
        }
    }

    /**
     * Sends an ActDeActCard SOAP call for one card and returns the raw response, or "" on an
     * IOException. Unlike viewCashPin, both Rsv and the activate flag come from the caller.
     * currTime again travels as AuthCode.
     */
    public static String activateDeactivateCard(String sysId, String systemAuth, String identifierSeed, String correlationId, String requesterId, String custSerno, String cardNo, String currTime, String act, String rsv) {
        DefaultHttpClient httptransport = createHttpClient();
        HttpConnectionParams.setConnectionTimeout(httptransport.getParams(), 45000);
        String requestXML = "";
        String responseXML = "";
        StringEntity entity = null;
        // Card activation has its own URL from ApiUrls.getActDeActCardUrl().
        HttpPost httpPost = new HttpPost(ApiUrls.getActDeActCardUrl());
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        try {
            String MESSAGE_ID = appVersion;
            String CORRELATION_ID = correlationId;
            String MessageStamp = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            String CHANNEL = "APPS";
            String SYSTEM_ID = sysId;
            String SYSTEM_AUTH = systemAuth;
            String REQUESTOR_ID = requesterId;
            String IDENTIFIER_SEED = identifierSeed;
            String CUST_SERNO = custSerno;
            String CARDNO = cardNo;
            // rsv and act are inserted verbatim. The method does not check that act holds a value
            // the service accepts.
            String Rsv = rsv;
            String Act = act;
            String AUTHCODE = currTime;

            // This body indents its header elements with one space instead of two. Whitespace
            // between elements does not change the XML element content.
            requestXML = "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'><soap:Body><ActDeActCard xmlns='http://www.americanexpress.com.sa/'>" +
                    " <MessageID>" + MESSAGE_ID + "</MessageID>" +
                    " <CorrelationID>" + CORRELATION_ID + "</CorrelationID>" +
                    " <MsgStp>" + MessageStamp + "</MsgStp>" +
                    " <channel>" + CHANNEL + "</channel>" +
                    " <SystemID>" + SYSTEM_ID + "</SystemID>" +
                    " <SystemAuth>" + SYSTEM_AUTH + "</SystemAuth>" +
                    " <RequestorID>" + REQUESTOR_ID + "</RequestorID>" +
                    " <IdentifierSeed>" + IDENTIFIER_SEED + "</IdentifierSeed>" +

                    "\t<Rsv>" + Rsv + "</Rsv>" +
                    "\t<CustSerNo>" + CUST_SERNO + "</CustSerNo>" +
                    "\t<CardSserno>" + CARDNO + "</CardSserno>" +
                    "\t<AuthCode>" + AUTHCODE + "</AuthCode>" +
                    "\t<ActivateDeActivate>" + Act + "</ActivateDeActivate> " +
                    "</ActDeActCard> " +
                    "</soap:Body> " +
                    "</soap:Envelope>";
            // Logged before sending, so the request is recorded even when the call fails.
            AppUtils.logMessage("activateDeactivate>>>>>>>>>>>>>request>>>>>>>"+requestXML);
            entity = new StringEntity(requestXML, "UTF-8");
            entity.setContentType("text/xml;charset=UTF-8");
            httpPost.setHeader("SOAPAction", "http://www.americanexpress.com.sa/ActDeActCard");
            httpPost.setEntity(entity);
            HttpResponse response;

            response = httptransport.execute(httpPost);
            HttpEntity resEntity = response.getEntity();

            responseXML = EntityUtils.toString(resEntity, HTTP.UTF_8);
            AppUtils.logMessage("activateDeactivate>>>>>>>>>>>>>response>>>>>>>"+responseXML);
            return responseXML;

        } catch (IOException e) {

            return "";
        }
    }

    /**
     * Sends an AddPaymentCard SOAP call in the same namespace as the trip plan calls and returns
     * the raw response, or "" on an IOException. Nothing is logged.
     */
    public static String addPaymentCard(String systemId, String systemAuth, String identifierSeed,
                                        String requestorId, String correlationId, String cardSernos, String emailAddress) {
        DefaultHttpClient httpTransport = createHttpClient();
        HttpConnectionParams.setConnectionTimeout(httpTransport.getParams(), 45000);
        String requestXML = "";
        String responseXML = "";
        StringEntity entity = null;
        // Shared by addPaymentCard, removePaymentCard, createAccount and getVerifiedStatus. Only
        // the SOAPAction and root element decide which operation runs.
        HttpPost httpPost = new HttpPost(ApiUrls.getPayPalIntegrationUrl());
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        try {

            String MESSAGE_ID = appVersion;
            String CORRELATION_ID = correlationId;
            String MessageStamp = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            String CHANNEL = "APPS";
            String SYSTEM_ID = systemId;
            String SYSTEM_AUTH = systemAuth;
            String REQUESTOR_ID = requestorId;
            String IDENTIFIER_SEED = identifierSeed;
            // cardSernos arrives as a single string and is inserted unescaped. Any separator
            // between several serial numbers is the caller's choice.
            String CardSernos = cardSernos;
            String EmailAddress = emailAddress;

            // Only emailAddress goes through escapeXml. cardSernos and every header value are
            // inserted as they are.
            requestXML = "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'>" +
                    "<soap:Body>" +
                    "<AddPaymentCard xmlns='http://tempuri.org/'>" +
                    "  <MessageID>" + MESSAGE_ID + "</MessageID>" +
                    "  <CorrelationID>" + CORRELATION_ID + "</CorrelationID> " +
                    "<MessageStamp>" + MessageStamp + "</MessageStamp> " +
                    "<Channel>" + CHANNEL + "</Channel>" +
                    "  <SystemID>" + SYSTEM_ID + "</SystemID>" +
                    "  <SystemAuth>" + SYSTEM_AUTH + "</SystemAuth>" +
                    "  <RequestorID>" + REQUESTOR_ID + "</RequestorID>" +
                    "  <IdentifierSeed>" + IDENTIFIER_SEED + "</IdentifierSeed>" +
                    " <cardSernos>" + CardSernos + "</cardSernos>" +
                    " <emailAddress>" + escapeXml(EmailAddress) + "</emailAddress> " +
                    "</AddPaymentCard> " +
                    "</soap:Body> " +
                    "</soap:Envelope>";
            // Setting the SOAPAction before the content type makes no difference. Both only have
            // to be in place before execute.
            entity = new StringEntity(requestXML, "UTF-8");
            httpPost.setHeader("SOAPAction", "http://tempuri.org/AddPaymentCard");
            entity.setContentType("text/xml;charset=UTF-8");
            httpPost.setEntity(entity);
            HttpResponse response;
            response = httpTransport.execute(httpPost);
            HttpEntity resEntity = response.getEntity();
            // This method logs neither the request nor the response, unlike the card and alert
            // calls.
            responseXML = EntityUtils.toString(resEntity, HTTP.UTF_8);
            return responseXML;

        } catch (IOException e) {
            return "";

        }


    }

    /**
     * Sends an AddPlan SOAP call that creates a trip plan and returns the raw response, or "" on
     * an IOException. It builds the same body as updatePlan, except that the plan Serno is fixed
     * at 0 and plan.serno is ignored. It does not log.
     */
    public static String addPlan(String systemId, String systemAuth, String identifierSeed, String correlationID, TripPlan plan) {
        DefaultHttpClient httptransport = createHttpClient();
        HttpConnectionParams.setConnectionTimeout(httptransport.getParams(), 45000);
        String requestXML = "";
        String responseXML = "";
        StringEntity entity = null;
        // The same trip plan URL as updatePlan, so the AddPlan SOAPAction is what marks the
        // request as a create.
        HttpPost httpPost = new HttpPost(ApiUrls.getTripPlanUrl());
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        try {
            String MESSAGE_ID = appVersion;

            String CORRELATION_ID = correlationID;

            String CHANNEL = "APPS";
            String MESSAGE_STAMP = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            String SYSTEM_ID = systemId;
            String SYSTEM_AUTH = systemAuth;
            // The requestor is read from the session, as in the other trip plan calls, so a caller
            // cannot send on behalf of someone else through a parameter.
            String REQUESTOR_ID = RootActivity.getAccessKey();
            String IDENTIFIER_SEED = identifierSeed;
            String ENTITYREF = "U";
            String ENTITYREFSERNO = RootActivity.getClientCode();


            // Serno and custserno are both 0, and Description is empty.
            requestXML = "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'" +
                    " xmlns:xsd='http://www.w3.org/2001/XMLSchema'" +
                    " xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'>" +
                    "  <soap:Body>" +
                    "  <AddPlan xmlns='http://tempuri.org/'>" +
                    "  <MessageID>" + MESSAGE_ID + "</MessageID>" +
                    "  <CorrelationID>" + CORRELATION_ID + "</CorrelationID>" +
                    "  <Channel>" + CHANNEL + "</Channel>" +
                    "  <MessageStamp>" + MESSAGE_STAMP + "</MessageStamp>" +
                    "  <SystemID>" + SYSTEM_ID + "</SystemID>" +
                    "  <SystemAuth>" + SYSTEM_AUTH + "</SystemAuth>" +
                    "  <RequestorID>" + REQUESTOR_ID + "</RequestorID>" +
                    "  <IdentifierSeed>" + IDENTIFIER_SEED + "</IdentifierSeed>" +
                    "  <entityref>" + ENTITYREF + "</entityref>" +
                    "  <entityrefserno>" + ENTITYREFSERNO + "</entityrefserno>" +
                    "  <tripPlan>" +
                    "  <Serno>0</Serno>" +
                    "  <Description></Description>" +
                    "  <RequesterId>" + RootActivity.getAccessKey() + "</RequesterId>" +
                    "  <custserno>0</custserno>" +
                    "  <TripPlanCards>";
            // Same card expansion as updatePlan. A card with a null cardMemberName throws
            // NullPointerException, which is not caught here.
            for (int i = 0; i < plan.cards.size(); i++) {
                requestXML += "  <TripPlanCard>" +
                        "  <Serno>" + plan.cards.get(i).serno + "</Serno>" +
                        "  <PrimeCardSerno>" + plan.cards.get(i).primeCardSerno + "</PrimeCardSerno>" +
                        "  <CardMemberName>" + escapeXml(plan.cards.get(i).cardMemberName.trim()) + "</CardMemberName>" +
                        "  <Product>" + plan.cards.get(i).product + "</Product>" +
                        "  <Last4Digits>" + plan.cards.get(i).last4Digits + "</Last4Digits>" +
                        "  <ProductCode>" + plan.cards.get(i).productCode + "</ProductCode>" +
                        "  </TripPlanCard>";
            }


            // Only one destination can be sent per plan, taken from plan.destination. A null
            // destination throws NullPointerException, which also escapes the IOException handler.
            requestXML += "  </TripPlanCards>" +
                    "  <TripPlanDestinations>" +
                    "  <TripPlanDestination>" +
                    "  <Serno>0</Serno>" +
                    "  <tripPlanSerno>0</tripPlanSerno>" +
                    "  <Country>" + plan.destination.country + "</Country>" +
                    "  <StartDate>" + plan.destination.startDate + "</StartDate>" +
                    "  <EndDate>" + plan.destination.endDate + "</EndDate>" +
                    "  </TripPlanDestination>" +
                    "  </TripPlanDestinations>" +
                    "  </tripPlan>" +
                    "  </AddPlan>" +
                    "  </soap:Body>" +
                    "  </soap:Envelope>";
            entity = new StringEntity(requestXML, "UTF-8");
            httpPost.setHeader("SOAPAction", "http://tempuri.org/AddPlan");
            entity.setContentType("text/xml;charset=UTF-8");
            httpPost.setEntity(entity);
            HttpResponse response;

            response = httptransport.execute(httpPost);
            HttpEntity resEntity = response.getEntity();

            // The response is read but not logged.
            responseXML = EntityUtils.toString(resEntity, HTTP.UTF_8);

            return responseXML;


        } catch (IOException e) {

            return "";

        }


    }


    /**
     * Sends a ChangeCashPin SOAP call carrying a new PIN and returns the raw response, or "" on an
     * IOException. pinMode and isCurrentPin are folded into a short code that travels in the Rsv
     * element. newPIN is sent as given, with currTime as AuthCode.
     */
    public static String changeCashPin(String sysId, String systemAuth, String identifierSeed, String correlationId, String requesterId, String custSerno, String cardNo, String currTime, String newPIN, String pinMode, boolean isCurrentPin) {
        DefaultHttpClient httptransport = createHttpClient();
        HttpConnectionParams.setConnectionTimeout(httptransport.getParams(), 45000);
        String requestXML = "";
        String responseXML = "";
        StringEntity entity = null;
        // Uses the view-PIN URL, the same endpoint as viewCashPin, and tells the operation apart
        // only by SOAPAction.
        HttpPost httpPost = new HttpPost(ApiUrls.getViewCashPinUrl());
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        // pinMode "1" with isCurrentPin gives CP, and "1" without it gives CPC. pinMode "2" gives
        // UP or UPC in the same way. Any other pinMode leaves the code empty, so Rsv is sent as an
        // empty element.
        String CashPinType = "";
        // This check runs before the try block, so a null pinMode throws NullPointerException
        // straight to the caller instead of returning "".
        if (pinMode.equals("1") && isCurrentPin)
            CashPinType = "CP";
        else if (pinMode.equals("1") && !isCurrentPin)
            CashPinType = "CPC";
        else if (pinMode.equals("2") && isCurrentPin)
            CashPinType = "UP";
        else if (pinMode.equals("2") && !isCurrentPin)
            CashPinType = "UPC";
        try {
            String MESSAGE_ID = appVersion;
            String CORRELATION_ID = correlationId;
            String MessageStamp = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            String CHANNEL = "APPS";
            String SYSTEM_ID = sysId;
            String SYSTEM_AUTH = systemAuth;
            String REQUESTOR_ID = requesterId;
            String IDENTIFIER_SEED = identifierSeed;
            String CUST_SERNO = custSerno;
            String CARDNO = cardNo;
            // Rsv carries the pin type code here, where viewCashPin sends a constant 1.
            String Rsv = CashPinType;
            String AUTHCODE = currTime;
            // newPIN is inserted raw, so it must contain none of the XML special characters.
            requestXML = "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'><soap:Body><ChangeCashPin xmlns='http://www.americanexpress.com.sa/'>" +
                    "  <MessageID>" + MESSAGE_ID + "</MessageID>" +
                    "  <CorrelationID>" + CORRELATION_ID + "</CorrelationID>" +
                    "  <MsgStp>" + MessageStamp + "</MsgStp>" +
                    "  <channel>" + CHANNEL + "</channel>" +
                    "  <SystemID>" + SYSTEM_ID + "</SystemID>" +
                    "  <SystemAuth>" + SYSTEM_AUTH + "</SystemAuth>" +
                    "  <RequestorID>" + REQUESTOR_ID + "</RequestorID>" +
                    "  <IdentifierSeed>" + IDENTIFIER_SEED + "</IdentifierSeed>" +

                    "\t<Rsv>" + Rsv + "</Rsv>" +
                    "\t<CustSerNo>" + CUST_SERNO + "</CustSerNo>" +
                    "\t<CardSserno>" + CARDNO + "</CardSserno>" +
                    "\t<AuthCode>" + AUTHCODE + "</AuthCode>" +
                    "\t<newPin>" + newPIN + "</newPin> " +
                    "</ChangeCashPin> " +
                    "</soap:Body> " +
                    "</soap:Envelope>";
            entity = new StringEntity(requestXML, "UTF-8");
            entity.setContentType("text/xml;charset=UTF-8");
            // ChangeCashPin in the header matches the root element of the body.
            httpPost.setHeader("SOAPAction", "http://www.americanexpress.com.sa/ChangeCashPin");
            httpPost.setEntity(entity);
            HttpResponse response;

            response = httptransport.execute(httpPost);
            HttpEntity resEntity = response.getEntity();

            responseXML = EntityUtils.toString(resEntity, HTTP.UTF_8);

            return responseXML;

        } catch (IOException e) {
            return "";
        }
    }


    /**
     * Sends a CreateAccount SOAP call with the customer's identity and address details and returns
     * the raw response, or "" on an IOException. The parameter order must match the signature
     * exactly, since every value is a String and nothing checks that each one sits in the right
     * position.
     */
    public static String createAccount(String systemId, String systemAuth, String identifierSeed,
                                       String requestorId, String correlationId, String salutation, String firstName, String lastName, String MiddleName,
                                       String CountryCode, String AddressLine1,
                                       String AddressLine2, String City, String State, String PostalCode,
                                       String DateofBirth, String MobileNumber, String EmailAddress,
                                       String CurrencyCode, String CitizenshipCountryCode, String CardSernos) {
        DefaultHttpClient httpTransport = createHttpClient();
        HttpConnectionParams.setConnectionTimeout(httpTransport.getParams(), 45000);
        String requestXML = "";
        String responseXML = "";
        StringEntity entity = null;
        // The same payment-integration URL as addPaymentCard.
        HttpPost httpPost = new HttpPost(ApiUrls.getPayPalIntegrationUrl());
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        try {

            String MessageId = appVersion;
            String CorrelationId = correlationId;
            String MessageStamp = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            String Channel = "APPS";
            String SystemID = systemId;
            String SystemAuth = systemAuth;
            String RequestorID = requestorId;
            String IdentifierSeed = identifierSeed;
            // Names, address parts, postal code, mobile number and email are escaped. countryCode,
            // dateOfBirth, currencyCode, citizenshipCountryCode and cardSernos are inserted as
            // passed.
            String Salutation = escapeXml(salutation);
            String FirstName = escapeXml(firstName);
            String LastName = escapeXml(lastName);
            String middleName = escapeXml(MiddleName);
            String countryCode = CountryCode;
            String addressLine1 = escapeXml(AddressLine1);
            String addressLine2 = escapeXml(AddressLine2);
            String city = escapeXml(City);
            String state = escapeXml(State);
            String postalCode = escapeXml(PostalCode);
            // The date of birth is passed through unchanged, so its format is whatever the caller
            // produces.
            String dateofBirth = DateofBirth;
            String mobileNumber = escapeXml(MobileNumber);
            String emailAddress = escapeXml(EmailAddress);
            String currencyCode = CurrencyCode;
            String citizenshipCountryCode = CitizenshipCountryCode;
            String cardSernos = CardSernos;


            // Element names here start with a lower-case letter, except the shared header
            // elements.
            requestXML = "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'>" +
                    "<soap:Body>" +
                    "<CreateAccount xmlns='http://tempuri.org/'>" +
                    "  <MessageID>" + MessageId + "</MessageID>" +
                    "  <CorrelationID>" + CorrelationId + "</CorrelationID> " +
                    "<MessageStamp>" + MessageStamp + "</MessageStamp> " +
                    "<Channel>" + Channel + "</Channel>" +
                    "  <SystemID>" + SystemID + "</SystemID>" +
                    "  <SystemAuth>" + SystemAuth + "</SystemAuth>" +
                    "  <RequestorID>" + RequestorID + "</RequestorID>" +
                    "  <IdentifierSeed>" + IdentifierSeed + "</IdentifierSeed>" +
                    "  <salutation>" + Salutation + "</salutation>" +
                    " <firstName>" + FirstName + "</firstName>" +
                    " <lastName>" + LastName + "</lastName>" +
                    " <middleName>" + middleName + "</middleName>" +
                    " <countryCode>" + countryCode + "</countryCode>" +
                    " <addressLine1>" + addressLine1 + "</addressLine1>" +
                    " <addressLine2>" + addressLine2 + "</addressLine2>" +
                    " <city>" + city + "</city>" +
                    " <state>" + state + "</state>" +
                    " <postalCode>" + postalCode + "</postalCode>" +
                    " <dateOfBirth>" + dateofBirth + "</dateOfBirth>" +
                    " <mobileNumber>" + mobileNumber + "</mobileNumber>" +
                    " <emailAddress>" + emailAddress + "</emailAddress>" +
                    " <currencyCode>" + currencyCode + "</currencyCode>" +
                    " <citizenshipCountryCode>" + citizenshipCountryCode + "</citizenshipCountryCode>" +
                    " <cardSernos>" + cardSernos + "</cardSernos> " +
                    "</CreateAccount> " +
                    "</soap:Body> " +
                    "</soap:Envelope>";


            entity = new StringEntity(requestXML, "UTF-8");
            httpPost.setHeader("SOAPAction", "http://tempuri.org/CreateAccount");
            entity.setContentType("text/xml;charset=UTF-8");
            httpPost.setEntity(entity);
            HttpResponse response;
            response = httpTransport.execute(httpPost);
            HttpEntity resEntity = response.getEntity();
            // Neither the request, which carries personal details, nor the response is logged.
            responseXML = EntityUtils.toString(resEntity, HTTP.UTF_8);
            return responseXML;


        } catch (IOException e) {

            return "";

        }


    }

    /**
     * Sends a GetMailFile SOAP call to fetch one mail attachment and returns the raw response,
     * which holds the file content, or "" on an IOException.
     */
    public static String getMailFile(String systemId, String systemAuth, String identifierSeed,
                                     String correlationId, String requesterId,
                                     String accountSerNo, String customerNo,
                                     String messageId) {
        DefaultHttpClient httptransport = createHttpClient();
        HttpConnectionParams.setConnectionTimeout(httptransport.getParams(), 45000);
        String requestXML = "";
        String responseXML = "";
        StringEntity entity = null;
        // Logged before the try block, under the label downloadstatement.
        HttpPost httpPost = new HttpPost(ApiUrls.getMailFileUrl());
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        AppUtils.logMessage("downloadstatement>>>>>>>>>>url>>>>>>"+ApiUrls.getMailFileUrl());

        try {
            String MESSAGE_ID = appVersion;
            String CORRELATION_ID = correlationId;
            // As with the card calls, the stamp element is named MsgStp. No channel element is
            // sent in this body.
            String MSG_STP = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            String Rsv = "";

            String SYSTEM_ID = systemId;
            String SYSTEM_AUTH = systemAuth;
            String REQUESTOR_ID = requesterId;
            String IDENTIFIER_SEED = identifierSeed;

            String AccSerNo = accountSerNo;
            String CustSerNo = customerNo;
            // messageId names the mail item and goes into MsgID. The header MessageID still
            // carries appVersion, so the two must not be confused.
            String MsgID = messageId;

            // FileName, FileDate and binFile are sent as empty elements. The server's reply, not
            // the request, supplies their content.
            requestXML = "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'>" +
                    "<soap:Body>" +
                    "<GetMailFile  xmlns='http://www.americanexpress.com.sa/'>" +
                    "  <MessageID>" + MESSAGE_ID + "</MessageID>" +
                    "  <CorrelationID>" + CORRELATION_ID + "</CorrelationID> " +
                    "<MsgStp>" + MSG_STP + "</MsgStp> " +
                    "<Rsv>" + Rsv + "</Rsv>" +
                    "  <SystemID>" + SYSTEM_ID + "</SystemID>" +
                    "  <SystemAuth>" + SYSTEM_AUTH + "</SystemAuth>" +
                    "  <RequestorID>" + REQUESTOR_ID + "</RequestorID>" +
                    "  <IdentifierSeed>" + IDENTIFIER_SEED + "</IdentifierSeed>" +
                    "  <AccSerNo>" + AccSerNo + "</AccSerNo>" +
                    "  <CustSerNo>" + CustSerNo + "</CustSerNo>" +
                    "  <MsgID>" + MsgID + "</MsgID>" +
                    "  <FileName></FileName>" +
                    "  <FileDate></FileDate>" +
                    "  <binFile></binFile> " +
                    "</GetMailFile > " +
                    "</soap:Body> " +
                    "</soap:Envelope>";
            entity = new StringEntity(requestXML, "UTF-8");
            entity.setContentType("text/xml;charset=UTF-8");
            httpPost.setHeader("SOAPAction", "http://www.americanexpress.com.sa/GetMailFile");

            httpPost.setEntity(entity);
            HttpResponse response;
            // Logged before the call. The response is logged after it under the same request
            // label.
            AppUtils.logMessage("downloadstatement>>>>>>>>>>request>>>>>>"+requestXML);
            response = httptransport.execute(httpPost);
            HttpEntity resEntity = response.getEntity();

            // The whole body, which can include a file, is held in memory as a single String.
            responseXML = EntityUtils.toString(resEntity, HTTP.UTF_8);

            AppUtils.logMessage("downloadstatement>>>>>>>>>>request>>>>>>"+responseXML);
            return responseXML;


        } catch (IOException e) {

            return "";

        }


    }


    /**
     * Sends a GetPlan SOAP call for one trip plan and returns the raw response, or "" on an
     * IOException. The plan is selected by planSerno. The user is identified by the session access
     * key and client code, as in the other trip plan calls.
     */
    public static String getPlan(String systemId, String systemAuth, String identifierSeed, String correlationID, String planSerno) {
        DefaultHttpClient httptransport = createHttpClient();
        HttpConnectionParams.setConnectionTimeout(httptransport.getParams(), 45000);
        String requestXML = "";
        String responseXML = "";
        StringEntity entity = null;
        // The shared trip plan URL; the GetPlan SOAPAction picks the operation.
        HttpPost httpPost = new HttpPost(ApiUrls.getTripPlanUrl());
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        try {
            String MESSAGE_ID = appVersion;
            String CORRELATION_ID = correlationID;
            String CHANNEL = "APPS";
            String MESSAGE_STAMP = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            String SYSTEM_ID = systemId;
            String SYSTEM_AUTH = systemAuth;
            String REQUESTOR_ID = RootActivity.getAccessKey();
            String IDENTIFIER_SEED = identifierSeed;
            String ENTITYREF = "U";
            String ENTITYREFSERNO = RootActivity.getClientCode();
            // The plan serial goes into a lower-case serno element, where the plan bodies in
            // addPlan and updatePlan use Serno inside tripPlan.
            String PLANSERNO = planSerno;

            // Apart from the root element and the SOAPAction, this body is identical to the one in
            // removePlan.
            requestXML = "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'><soap:Body><GetPlan xmlns='http://tempuri.org/'>" +
                    "  <MessageID>" + MESSAGE_ID + "</MessageID>" +
                    "  <CorrelationID>" + CORRELATION_ID + "</CorrelationID>" +
                    "  <Channel>" + CHANNEL + "</Channel>" +
                    " <MessageStamp>" + MESSAGE_STAMP + "</MessageStamp>" +
                    "  <SystemID>" + SYSTEM_ID + "</SystemID>" +
                    "  <SystemAuth>" + SYSTEM_AUTH + "</SystemAuth>" +
                    "  <RequestorID>" + REQUESTOR_ID + "</RequestorID>" +
                    "  <IdentifierSeed>" + IDENTIFIER_SEED + "</IdentifierSeed>" +
                    "  <entityref>" + ENTITYREF + "</entityref>" +
                    "  <entityrefserno>" + ENTITYREFSERNO + "</entityrefserno>" +
                    "  <serno>" + PLANSERNO + "</serno>" +
                    " </GetPlan> " +
                    "</soap:Body> " +
                    "</soap:Envelope>";
            entity = new StringEntity(requestXML, "UTF-8");
            httpPost.setHeader("SOAPAction", "http://tempuri.org/GetPlan");
            entity.setContentType("text/xml;charset=UTF-8");
            httpPost.setEntity(entity);
            HttpResponse response;

            response = httptransport.execute(httpPost);
            HttpEntity resEntity = response.getEntity();

            // The response is not logged.
            responseXML = EntityUtils.toString(resEntity, HTTP.UTF_8);

            return responseXML;


        } catch (IOException e) {

            return "";

        }


    }

    /**
     * Sends a GetPlans SOAP call listing the user's trip plans and returns the raw response, or ""
     * on an IOException. It carries no plan selector. The only identifying values are the session
     * requestor, entityref U and entityrefserno.
     */
    public static String getPlans(String systemId, String systemAuth, String identifierSeed, String correlationID) {
        DefaultHttpClient httptransport = createHttpClient();
        HttpConnectionParams.setConnectionTimeout(httptransport.getParams(), 45000);
        String requestXML = "";
        String responseXML = "";
        StringEntity entity = null;

        HttpPost httpPost = new HttpPost(ApiUrls.getTripPlanUrl());
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        // The URL is logged before the try block.
        AppUtils.logMessage("getplans>>>>>>>>>>>url>>>>>>>>>>>>>"+ApiUrls.getTripPlanUrl());
        try {
            String MESSAGE_ID = appVersion;
            String CORRELATION_ID = correlationID;
            String CHANNEL = "APPS";
            String MESSAGE_STAMP = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            String SYSTEM_ID = systemId;
            String SYSTEM_AUTH = systemAuth;
            String REQUESTOR_ID = RootActivity.getAccessKey();
            String IDENTIFIER_SEED = identifierSeed;
            String ENTITYREF = "U";
            String ENTITYREFSERNO = RootActivity.getClientCode();

            // The body is GetPlan without the serno element.
            requestXML = "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'><soap:Body><GetPlans xmlns='http://tempuri.org/'>" +
                    "  <MessageID>" + MESSAGE_ID + "</MessageID>" +
                    "  <CorrelationID>" + CORRELATION_ID + "</CorrelationID>" +
                    "  <Channel>" + CHANNEL + "</Channel>" +
                    " <MessageStamp>" + MESSAGE_STAMP + "</MessageStamp>" +
                    "  <SystemID>" + SYSTEM_ID + "</SystemID>" +
                    "  <SystemAuth>" + SYSTEM_AUTH + "</SystemAuth>" +
                    "  <RequestorID>" + REQUESTOR_ID + "</RequestorID>" +
                    "  <IdentifierSeed>" + IDENTIFIER_SEED + "</IdentifierSeed>" +
                    "  <entityref>" + ENTITYREF + "</entityref>" +
                    "  <entityrefserno>" + ENTITYREFSERNO + "</entityrefserno>" +
                    " </GetPlans> " +
                    "</soap:Body> " +
                    "</soap:Envelope>";
            // Logged before sending, with the response logged after it.
            AppUtils.logMessage("getplans>>>>>>>>>>>request>>>>>>>>>>>>>"+requestXML);
            entity = new StringEntity(requestXML, "UTF-8");
            httpPost.setHeader("SOAPAction", "http://tempuri.org/GetPlans");
            entity.setContentType("text/xml;charset=UTF-8");
            httpPost.setEntity(entity);
            HttpResponse response;

            response = httptransport.execute(httpPost);
            HttpEntity resEntity = response.getEntity();

            responseXML = EntityUtils.toString(resEntity, HTTP.UTF_8);
            AppUtils.logMessage("getplans>>>>>>>>>>>response>>>>>>>>>>>>>"+responseXML);
            return responseXML;
        } catch (IOException e) {

            return "";

        }


    }

    /**
     * Sends a GetSummaryMR SOAP call for a loyalty account and returns the raw response, or "" on
     * an IOException. It uses the same namespace as the trip plan calls but posts to a different
     * URL.
     */
    public static String getSummaryMR(String systemId, String systemAuth, String identifierSeed,
                                      String correlationId, String requesterId, String loyaltyAccountNumber) {
        DefaultHttpClient httptransport = createHttpClient();
        HttpConnectionParams.setConnectionTimeout(httptransport.getParams(), 45000);
        String requestXML = "";
        String responseXML = "";
        StringEntity entity = null;
        // The URL comes from ApiUrls.getStarApiUrl() and is used by this method only.
        HttpPost httpPost = new HttpPost(ApiUrls.getStarApiUrl());
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        try {
            String MESSAGE_ID = appVersion;
            String CORRELATION_ID = correlationId;
            String MessageStamp = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            String CHANNEL = "APPS";
            String SYSTEM_ID = systemId;
            String SYSTEM_AUTH = systemAuth;
            String REQUESTOR_ID = requesterId;
            String IDENTIFIER_SEED = identifierSeed;
            // The loyalty account number is inserted unescaped as loyaltyAccountNumber.
            String LOYALTYACCOUNTNUMBER = loyaltyAccountNumber;

            requestXML = "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'>" +
                    "  <soap:Body>" +
                    "  <GetSummaryMR xmlns='http://tempuri.org/'>" +
                    "  <MessageID>" + MESSAGE_ID + "</MessageID>" +
                    "  <CorrelationID>" + CORRELATION_ID + "</CorrelationID>" +
                    "  <MessageStamp>" + MessageStamp + "</MessageStamp>" +
                    "  <Channel>" + CHANNEL + "</Channel>" +
                    "  <SystemID>" + SYSTEM_ID + "</SystemID>" +
                    "  <SystemAuth>" + SYSTEM_AUTH + "</SystemAuth>" +
                    "  <RequestorID>" + REQUESTOR_ID + "</RequestorID>" +
                    "  <IdentifierSeed>" + IDENTIFIER_SEED + "</IdentifierSeed>" +
                    "\t<loyaltyAccountNumber>" + LOYALTYACCOUNTNUMBER + "</loyaltyAccountNumber>" +
                    " </GetSummaryMR> " +
                    "</soap:Body> " +
                    "</soap:Envelope>";

            // The URL and request are logged before sending.
            AppUtils.logMessage("GetSummaryMR>>>>>>>url>>>>>>>>>"+ApiUrls.getStarApiUrl());
            AppUtils.logMessage("GetSummaryMR>>>>>>>request>>>>>>>>>"+requestXML);

            entity = new StringEntity(requestXML, "UTF-8");
            entity.setContentType("text/xml;charset=UTF-8");
            httpPost.setHeader("SOAPAction", "http://tempuri.org/GetSummaryMR");

            httpPost.setEntity(entity);
            HttpResponse response;

            response = httptransport.execute(httpPost);
            HttpEntity resEntity = response.getEntity();

            responseXML = EntityUtils.toString(resEntity, HTTP.UTF_8);
            AppUtils.logMessage("GetSummaryMR>>>>>>>response>>>>>>>>>"+responseXML);
            return responseXML;


        } catch (IOException e) {

            return "";

        }


    }

    /**
     * Sends a GetVerifiedStatus SOAP call with a first name, last name and email and returns the
     * raw response, or "" on an IOException. All three are escaped. The parameters named in
     * capitals feed locals named in lower case, the reverse of the usual pattern.
     */
    public static String getVerifiedStatus(String systemId, String systemAuth, String identifierSeed,
                                           String requestorId, String correlationId, String FirstName,
                                           String LastName, String EmailAddress) {
        DefaultHttpClient httpTransport = createHttpClient();
        HttpConnectionParams.setConnectionTimeout(httpTransport.getParams(), 45000);
        String requestXML = "";
        String responseXML = "";
        StringEntity entity = null;
        // The same payment-integration URL as addPaymentCard.
        HttpPost httpPost = new HttpPost(ApiUrls.getPayPalIntegrationUrl());
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        try {
            String MessageId = appVersion;
            String CorrelationId = correlationId;
            String MessageStamp = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            String Channel = "APPS";
            String SystemID = systemId;
            String SystemAuth = systemAuth;
            String RequestorID = requestorId;
            String IdentifierSeed = identifierSeed;
            // Each user-supplied value is escaped once, here, and not again when it is
            // concatenated into the body.
            String firstName = escapeXml(FirstName);
            String lastName = escapeXml(LastName);
            String emailAddress = escapeXml(EmailAddress);

            requestXML = "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'><soap:Body><GetVerifiedStatus xmlns='http://tempuri.org/'>" +
                    "  <MessageID>" + MessageId + "</MessageID>" +
                    "  <CorrelationID>" + CorrelationId + "</CorrelationID> " +
                    "<MessageStamp>" + MessageStamp + "</MessageStamp> " +
                    "<Channel>" + Channel + "</Channel>" +
                    "  <SystemID>" + SystemID + "</SystemID>" +
                    "  <SystemAuth>" + SystemAuth + "</SystemAuth>" +
                    "  <RequestorID>" + RequestorID + "</RequestorID>" +
                    "  <IdentifierSeed>" + IdentifierSeed + "</IdentifierSeed>" +
                    " <firstName>" + firstName + "</firstName>" +
                    " <lastName>" + lastName + "</lastName>" +
                    " <emailAddress>" + emailAddress + "</emailAddress>" +
                    " </GetVerifiedStatus> " +
                    "</soap:Body> " +
                    "</soap:Envelope>";


            entity = new StringEntity(requestXML, "UTF-8");
            httpPost.setHeader("SOAPAction", "http://tempuri.org/GetVerifiedStatus");
            entity.setContentType("text/xml;charset=UTF-8");
            httpPost.setEntity(entity);
            HttpResponse response;
            response = httpTransport.execute(httpPost);
            HttpEntity resEntity = response.getEntity();
            responseXML = EntityUtils.toString(resEntity, HTTP.UTF_8);

            return responseXML;


        } catch (IOException e) {

            return "";

        }


    }

    /**
     * Sends a ReadMail SOAP call listing mail for a customer, card and account, and returns the
     * raw response, or "" on an IOException.
     */
    public static String readMail(String systemId, String systemAuth, String identifierSeed, String correlationId,
                                  String requesterId, String customerNo, String cardSerNo, String accountSerNo) {
        DefaultHttpClient httptransport = createHttpClient();
        HttpConnectionParams.setConnectionTimeout(httptransport.getParams(), 45000);
        String requestXML = "";
        String responseXML = "";
        StringEntity entity = null;
        // Shared with updateMailFlag. The SOAPAction decides between listing mail and changing a
        // flag.
        HttpPost httpPost = new HttpPost(ApiUrls.getReadMailUrl());
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        try {
            String MESSAGE_ID = appVersion;
            String CORRELATION_ID = correlationId;
            String MessageStamp = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            String CHANNEL = "APPS";
            String SYSTEM_ID = systemId;
            String SYSTEM_AUTH = systemAuth;
            String REQUESTOR_ID = requesterId;
            String IDENTIFIER_SEED = identifierSeed;
            String CUST_SERNO = customerNo;
            String CARDNO = cardSerNo;
            String AccSerNo = accountSerNo;
            // Rsv is sent empty for this operation.
            String Rsv = "";

            // cardSerNo goes into the CardSserno element, with that spelling, as in the PIN calls.
            requestXML = "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'><soap:Body><ReadMail xmlns='http://www.americanexpress.com.sa/'>" +
                    "  <MessageID>" + MESSAGE_ID + "</MessageID>" +
                    "  <CorrelationID>" + CORRELATION_ID + "</CorrelationID>" +
                    "  <MsgStp>" + MessageStamp + "</MsgStp>" +
                    "  <channel>" + CHANNEL + "</channel>" +
                    "  <SystemID>" + SYSTEM_ID + "</SystemID>" +
                    "  <SystemAuth>" + SYSTEM_AUTH + "</SystemAuth>" +
                    "  <RequestorID>" + REQUESTOR_ID + "</RequestorID>" +
                    "  <IdentifierSeed>" + IDENTIFIER_SEED + "</IdentifierSeed>" +
                    "\t<Rsv>" + Rsv + "</Rsv>" +
                    "\t<CustSerNo>" + CUST_SERNO + "</CustSerNo>" +
                    "\t<CardSserno>" + CARDNO + "</CardSserno>" +
                    "\t<AccSerNo>" + AccSerNo + "</AccSerNo> " +
                    "</ReadMail> " +
                    "</soap:Body> " +
                    "</soap:Envelope>";

            // The request is logged before the call and the response after it.
            AppUtils.logMessage("readmail>>>>>>>>>>>>>>request>>>>>>>>>>>>>>>>>"+requestXML);
            entity = new StringEntity(requestXML, "UTF-8");
            entity.setContentType("text/xml;charset=UTF-8");
            httpPost.setHeader("SOAPAction", "http://www.americanexpress.com.sa/ReadMail");
            httpPost.setEntity(entity);
            HttpResponse response;
            response = httptransport.execute(httpPost);
            HttpEntity resEntity = response.getEntity();

            responseXML = EntityUtils.toString(resEntity, HTTP.UTF_8);
            AppUtils.logMessage("readmail>>>>>>>>>>>>>>response>>>>>>>>>>>>>>>>>"+responseXML);
            return responseXML;

        } catch (IOException e) {

            return "";

        }

    }

    /**
     * Sends a RemovePaymentCard SOAP call and returns the raw response, or "" on an IOException.
     * It mirrors addPaymentCard, down to the cardSernos and emailAddress elements, and differs
     * only in the operation name.
     */
    public static String removePaymentCard(String systemId, String systemAuth, String identifierSeed,
                                           String requestorId, String correlationId, String cardSernos, String emailAddress) {
        DefaultHttpClient httpTransport = createHttpClient();
        HttpConnectionParams.setConnectionTimeout(httpTransport.getParams(), 45000);
        String requestXML = "";
        String responseXML = "";
        StringEntity entity = null;
        // The same payment-integration URL used by addPaymentCard and createAccount.
        HttpPost httpPost = new HttpPost(ApiUrls.getPayPalIntegrationUrl());
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        try {
            String MessageId = appVersion;
            String CorrelationId = correlationId;
            String MessageStamp = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            String Channel = "APPS";
            String SystemID = systemId;
            String SystemAuth = systemAuth;
            String RequestorID = requestorId;
            String IdentifierSeed = identifierSeed;
            // cardSernos is sent unescaped and emailAddress is escaped inside the concatenation
            // below, the same split as addPaymentCard.
            String CardSernos = cardSernos;
            String EmailAddress = emailAddress;

            // The three closing tags are written on one line. The element order is the same as in
            // addPaymentCard.
            requestXML = "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'><soap:Body><RemovePaymentCard xmlns='http://tempuri.org/'>" +
                    "  <MessageID>" + MessageId + "</MessageID>" +
                    "  <CorrelationID>" + CorrelationId + "</CorrelationID> " +
                    "<MessageStamp>" + MessageStamp + "</MessageStamp> " +
                    "<Channel>" + Channel + "</Channel>" +
                    "  <SystemID>" + SystemID + "</SystemID>" +
                    "  <SystemAuth>" + SystemAuth + "</SystemAuth>" +
                    "  <RequestorID>" + RequestorID + "</RequestorID>" +
                    "  <IdentifierSeed>" + IdentifierSeed + "</IdentifierSeed>" +
                    " <cardSernos>" + CardSernos + "</cardSernos>" +
                    " <emailAddress>" + escapeXml(EmailAddress) + "</emailAddress>" +
                    " </RemovePaymentCard> </soap:Body> </soap:Envelope>";

            entity = new StringEntity(requestXML, "UTF-8");
            httpPost.setHeader("SOAPAction", "http://tempuri.org/RemovePaymentCard");
            entity.setContentType("text/xml;charset=UTF-8");
            httpPost.setEntity(entity);
            HttpResponse response;
            response = httpTransport.execute(httpPost);
            HttpEntity resEntity = response.getEntity();
            responseXML = EntityUtils.toString(resEntity, HTTP.UTF_8);

            return responseXML;


        } catch (IOException e) {

            return "";

        }


    }

    /**
     * Sends a RemovePlan SOAP call that deletes the trip plan named by planSerno and returns the
     * raw response, or "" on an IOException. Nothing is logged.
     */
    public static String removePlan(String systemId, String systemAuth, String identifierSeed, String correlationID, String planSerno) {
        DefaultHttpClient httptransport = createHttpClient();
        HttpConnectionParams.setConnectionTimeout(httptransport.getParams(), 45000);
        String requestXML = "";
        String responseXML = "";
        StringEntity entity = null;
        // The shared trip plan URL; RemovePlan is chosen by the SOAPAction.
        HttpPost httpPost = new HttpPost(ApiUrls.getTripPlanUrl());
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        try {
            String MESSAGE_ID = appVersion;
            String CORRELATION_ID = correlationID;
            String CHANNEL = "APPS";
            String MESSAGE_STAMP = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            String SYSTEM_ID = systemId;
            String SYSTEM_AUTH = systemAuth;
            // The requestor comes from the session, as in getPlan.
            String REQUESTOR_ID = RootActivity.getAccessKey();
            String IDENTIFIER_SEED = identifierSeed;
            String ENTITYREF = "U";
            String ENTITYREFSERNO = RootActivity.getClientCode();
            // The plan serial is written into the lower-case serno element.
            String PLANSERNO = planSerno;

            requestXML = "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'><soap:Body><RemovePlan xmlns='http://tempuri.org/'>" +
                    "  <MessageID>" + MESSAGE_ID + "</MessageID>" +
                    "  <CorrelationID>" + CORRELATION_ID + "</CorrelationID>" +
                    "  <Channel>" + CHANNEL + "</Channel>" +
                    " <MessageStamp>" + MESSAGE_STAMP + "</MessageStamp>" +
                    "  <SystemID>" + SYSTEM_ID + "</SystemID>" +
                    "  <SystemAuth>" + SYSTEM_AUTH + "</SystemAuth>" +
                    "  <RequestorID>" + REQUESTOR_ID + "</RequestorID>" +
                    "  <IdentifierSeed>" + IDENTIFIER_SEED + "</IdentifierSeed>" +
                    "  <entityref>" + ENTITYREF + "</entityref>" +
                    "  <entityrefserno>" + ENTITYREFSERNO + "</entityrefserno>" +
                    "  <serno>" + PLANSERNO + "</serno>" +
                    " </RemovePlan> " +
                    "</soap:Body> " +
                    "</soap:Envelope>";

            entity = new StringEntity(requestXML, "UTF-8");
            httpPost.setHeader("SOAPAction", "http://tempuri.org/RemovePlan");
            entity.setContentType("text/xml;charset=UTF-8");
            httpPost.setEntity(entity);
            HttpResponse response;

            response = httptransport.execute(httpPost);
            HttpEntity resEntity = response.getEntity();

            responseXML = EntityUtils.toString(resEntity, HTTP.UTF_8);

            return responseXML;


        } catch (IOException e) {

            return "";

        }


    }

    /**
     * Sends a RequestAuthCode SOAP call asking the service for an authorization code for one card
     * and service id, and returns the raw response, or "" on an IOException.
     */
    public static String requestAuthCode(String systemId, String systemAuth, String identifierSeed, String correlationID,
                                         String requestorId, String custSerno, String cardNo, String serviceId) {
        DefaultHttpClient httptransport = createHttpClient();
        HttpConnectionParams.setConnectionTimeout(httptransport.getParams(), 45000);
        String requestXML = "";
        String responseXML = "";
        StringEntity entity = null;
        // The URL from ApiUrls.getAuthCodeUrl(), which is also logged before the try block.
        HttpPost httpPost = new HttpPost(ApiUrls.getAuthCodeUrl());
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        AppUtils.logMessage("requestAuthCode>>>>>>>>>>>>>>>>>>>>>>.url>>>>"+ApiUrls.getAuthCodeUrl());
        try {
            String MESSAGE_ID = appVersion;
            String CORRELATION_ID = correlationID;
            String MessageStamp = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            String CHANNEL = "APPS";
            String SYSTEM_ID = systemId;
            String SYSTEM_AUTH = systemAuth;
            String REQUESTOR_ID = requestorId;
            String IDENTIFIER_SEED = identifierSeed;
            String CUST_SERNO = custSerno;
            String CARDNO = cardNo;
            // serviceId is inserted as ServiceId unchanged. The method does not check it.
            String SERVICEID = serviceId;
            // Rsv is a constant 1, as in viewCashPin.
            String Rsv = "1";
            requestXML = "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'><soap:Body><RequestAuthCode  xmlns='http://www.americanexpress.com.sa/'>" +
                    "  <MessageID>" + MESSAGE_ID + "</MessageID>" +
                    "  <CorrelationID>" + CORRELATION_ID + "</CorrelationID>" +
                    "  <MsgStp>" + MessageStamp + "</MsgStp>" +
                    "  <channel>" + CHANNEL + "</channel>" +
                    "  <SystemID>" + SYSTEM_ID + "</SystemID>" +
                    "  <SystemAuth>" + SYSTEM_AUTH + "</SystemAuth>" +
                    "  <RequestorID>" + REQUESTOR_ID + "</RequestorID>" +
                    "  <IdentifierSeed>" + IDENTIFIER_SEED + "</IdentifierSeed>" +
                    "\t<Rsv>" + Rsv + "</Rsv>" +
                    "\t<CustSerNo>" + CUST_SERNO + "</CustSerNo>" +
                    "\t<CardSserno>" + CARDNO + "</CardSserno>" +
                    "\t<ServiceId>" + SERVICEID + "</ServiceId> " +
                    "</RequestAuthCode> " +
                    "</soap:Body> " +
                    "</soap:Envelope>";

            // The request is logged before sending and the response after reading.
            AppUtils.logMessage("requestAuthCode>>>>>>>>>>>>>>>>>>>>>>request>>>>"+requestXML);
            entity = new StringEntity(requestXML, "UTF-8");
            entity.setContentType("text/xml;charset=UTF-8");
            httpPost.setHeader("SOAPAction", "http://www.americanexpress.com.sa/RequestAuthCode");
            httpPost.setEntity(entity);
            HttpResponse response;

            response = httptransport.execute(httpPost);
            HttpEntity resEntity = response.getEntity();

            responseXML = EntityUtils.toString(resEntity, HTTP.UTF_8);
            AppUtils.logMessage("requestAuthCode>>>>>>>>>>>>>>>>>>>>>>response>>>>"+responseXML);


            return responseXML;

        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Sends an SRBillingDispute SOAP call that disputes one transaction and returns the raw
     * response, or "" on an IOException. Most of the transaction fields are read from
     * transactionModel, and the remaining fields come from parameters. A null transactionModel, a
     * null language or a null sub-object throws NullPointerException, which is not caught.
     */
    public static String billingDispute(String systemId, String systemAuth, String identifierSeed,
                                        String correlationId, String requesterId, String customerNo,
                                        String accountNo, String cardNo, String language, String lastStatementDate,
                                        String defaultCASH, String purchase, String status,
                                        String notes, String fileName, TransactionModel transactionModel,String last4Digits) {
        DefaultHttpClient httptransport = createHttpClient();
        HttpConnectionParams.setConnectionTimeout(httptransport.getParams(), 45000);
        String requestXML = "";
        String responseXML = "";
        StringEntity entity = null;
        // The service-request URL shared by billingDispute, cardNotReceived, increaseLoc,
        // obtainMrBalance, both personal information updates, enrollToMembership and
        // searchByParam.
        HttpPost httpPost = new HttpPost(ApiUrls.getAltitudeUrl());
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        try {
            String MESSAGE_ID = appVersion;
            String CORRELATION_ID = correlationId;
            String MESSAGE_STAMP = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            String CHANNEL = "APPS";
            String SYSTEM_ID = systemId;
            String SYSTEM_AUTH = systemAuth;
            String REQUESTOR_ID = requesterId;
            String IDENTIFIER_SEED = identifierSeed;
            String CUST_NO = customerNo;
            String ACC_NO = accountNo;
            String CARD_NO = cardNo;
            // Language E becomes en and any other value becomes ar, so a null or lower-case e is
            // not treated as English. A null language throws before any request is built.
            String LANG = (language.equals("E")) ? "en" : "ar";
            String ACCSTMT_DATE = lastStatementDate;
            // The posted date is read from the common part of the transaction and converted by
            // DateUtils.reformatDate from the pattern dd-MMM-yy to yyyy-MM-dd, using English month
            // names.
            String enterPostedDate = transactionModel.getTransactionCommon().getPostedDate();
            final String SimplePattern = "dd-MMM-yy";

            String POSTED_DATE = DateUtils.reformatDate(enterPostedDate,SimplePattern,"yyyy-MM-dd",Locale.ENGLISH);
            String enterTransDate = transactionModel.getTransactionCommon().getTransDate();
            // The transaction date is converted by DateUtils.reformatDate from an ISO-style
            // timestamp pattern with milliseconds and a literal Z to yyyy-MM-dd.
            String TRXN_DATE = DateUtils.reformatDate(enterTransDate,"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'","yyyy-MM-dd",Locale.ENGLISH);
            String DESCRIPTION = transactionModel.getTransactionIssuing().getDescription();
            // Uses the issuing description when it is non-empty, and the common description
            // otherwise. The chosen text is escaped later, inside the concatenation.
            DESCRIPTION = DESCRIPTION==null || DESCRIPTION.isEmpty() ? transactionModel.getTransactionCommon().getDescription() : DESCRIPTION;
            // Category is always sent empty.
            String CATEGORY = "";
            // The currency code comes from the transaction amount, not from the billing amount.
            String TRXN_CUR = transactionModel.getTransactionCommon().getTransAmt().curCode;
            String LAST4DIGITS = last4Digits;
            // The PosEntry element carries the cash-back amount of the transaction.
            String POSENTRY = transactionModel.getTransactionCommon().getCashBack().amt;

            // BillingAmount comes from the issuing bill-currency amount, while TrxnAmount below
            // comes from the defaultCASH parameter.
            String BILLING_AMOUNT = transactionModel.getTransactionIssuing().getBillCurAmt().amt;
            String TRXNAMOUNT = defaultCASH;
            // The embossed name is trimmed here and escaped during concatenation. A null embossed
            // name throws from trim().
            String EMBOSSINGNAME = transactionModel.getTransactionCommon().getEmbossedName().trim();
            String TRXNSERNO = transactionModel.getTransactionCommon().getTransSerNo();
            // The contact method is fixed at PHA for disputes, whereas cardNotReceived and
            // increaseLoc take it as a parameter.
            String CONTACTMETHOD="PHA";
            // Notes and file name are escaped here. description and embossingName are escaped
            // inline below.
            String CLIENTMESSAGE = escapeXml(notes);
            String FileName = escapeXml(fileName);
            // SessionID is a constant 1 in every service request except increaseLoc, which takes
            // it as a parameter.
            String SESSIONID = "1";



            // Dates, amounts and numbers are inserted without escaping. They come from the model
            // and the reformatting above, not directly from typed user text.
            requestXML = "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'><soap:Body><SRBillingDispute  xmlns='http://www.americanexpress.com.sa/'>" +
                    "  <MessageID>" + MESSAGE_ID + "</MessageID>" +
                    "  <CorrelationID>" + CORRELATION_ID + "</CorrelationID>" +
                    "  <MessageStamp>" + MESSAGE_STAMP + "</MessageStamp>" +
                    "  <Channel>" + CHANNEL + "</Channel>" +
                    "  <SystemID>" + SYSTEM_ID + "</SystemID>" +
                    "  <SystemAuth>" + SYSTEM_AUTH + "</SystemAuth>" +
                    "  <RequestorID>" + REQUESTOR_ID + "</RequestorID>" +
                    "  <IdentifierSeed>" + IDENTIFIER_SEED + "</IdentifierSeed>" +

                    "\t<CustNo>" + CUST_NO + "</CustNo>" +
                    "\t<AccNo>" + ACC_NO + "</AccNo>" +
                    "\t<CardNo>" + CARD_NO + "</CardNo>" +
                    "\t<Lang>" + LANG + "</Lang>" +
                    "\t<AccStmtDate>" + ACCSTMT_DATE + "</AccStmtDate>" +
                    "\t<postedDate>" + POSTED_DATE + "</postedDate>" +
                    "\t<trxnDate>" + TRXN_DATE + "</trxnDate>" +
                    "\t<description>" + escapeXml(DESCRIPTION) + "</description>" +
                    "\t<embossingName>" + escapeXml(EMBOSSINGNAME) + "</embossingName>" +
                    "\t<category>" + CATEGORY + "</category>" +
                    "  <last4Digits>" + LAST4DIGITS + "</last4Digits>" +

                    "\t<trxnCur>" + TRXN_CUR + "</trxnCur>" +
                    "\t<PosEntry>" + POSENTRY + "</PosEntry>" +
                    "\t<BillingAmount>" + BILLING_AMOUNT + "</BillingAmount>" +
                    "\t<TrxnAmount>" + TRXNAMOUNT + "</TrxnAmount>" +
                    "\t<TrxnSerno>" + TRXNSERNO + "</TrxnSerno>" +

                    "\t<ContactMethod>" + CONTACTMETHOD + "</ContactMethod>" +
                    "\t<ClientMessage>" + CLIENTMESSAGE + "</ClientMessage>" +
                    "\t<fileName>" + FileName + "</fileName>" +
                    "\t<SessionID>" + SESSIONID + "</SessionID>" +
                    " </SRBillingDispute> " +
                    "</soap:Body> " +
                    "</soap:Envelope>";
            // Logged before sending and again after the response.
            AppUtils.logMessage("billingdispute>>>>>>>>>>>>>>request>>>>>>>>>>>>>>>>>"+requestXML);
            entity = new StringEntity(requestXML, "UTF-8");
            entity.setContentType("text/xml;charset=UTF-8");
            httpPost.setHeader("SOAPAction", "http://www.americanexpress.com.sa/SRBillingDispute");
            httpPost.setEntity(entity);
            HttpResponse response;

            response = httptransport.execute(httpPost);
            HttpEntity resEntity = response.getEntity();

            responseXML = EntityUtils.toString(resEntity, HTTP.UTF_8);
            AppUtils.logMessage("billingdispute>>>>>>>>>>>>>>response>>>>>>>>>>>>>>>>>"+responseXML);
            return responseXML;


        } catch (ClientProtocolException e) {

            // ClientProtocolException is a subclass of IOException, so it must be caught first.
            // Both handlers print the stack trace and return "", so the result is the same either
            // way.
            e.printStackTrace();
            return "";

        } catch (IOException e) {

            // Other I/O failures, including connect timeouts, end here with the same empty result.
            e.printStackTrace();
            return "";

        }


    }

    /**
     * Sends an SRCardNotReceived service request and returns the raw response, or "" on an
     * IOException. Unlike billingDispute, language is passed through as given rather than mapped
     * from E.
     */
    public static String cardNotReceived(String systemId, String systemAuth, String identifierSeed,
                                         String correlationId, String requesterId, String customerNo,
                                         String accountNo, String cardNo, String language,
                                         String contactMethod, String message) {
        DefaultHttpClient httptransport = createHttpClient();
        HttpConnectionParams.setConnectionTimeout(httptransport.getParams(), 45000);
        String requestXML = "";
        String responseXML = "";
        StringEntity entity = null;
        HttpPost httpPost = new HttpPost(ApiUrls.getAltitudeUrl());
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        // The URL is logged before the try block.
        AppUtils.logMessage("CardNotReceived>>>>>>>>>>>>url>>>>>>>"+ApiUrls.getAltitudeUrl());
        try {
            String MESSAGE_ID = appVersion;
            String CORRELATION_ID = correlationId;
            String MESSAGE_STAMP = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            String CHANNEL = "APPS";
            String SYSTEM_ID = systemId;
            String SYSTEM_AUTH = systemAuth;
            String REQUESTOR_ID = requesterId;
            String IDENTIFIER_SEED = identifierSeed;
            String CUST_NO = customerNo;
            String ACC_NO = accountNo;
            String CARD_NO = cardNo;
            // Language and contact method are inserted unescaped. The caller must supply the codes
            // the service expects.
            String LANG = language;
            String CONTACTMETHOD = contactMethod;
            // The free-text message is the only escaped field.
            String CLIENTMESSAGE = escapeXml(message);

            String SESSIONID = "1";

            requestXML = "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'><soap:Body><SRCardNotReceived  xmlns='http://www.americanexpress.com.sa/'>" +
                    "  <MessageID>" + MESSAGE_ID + "</MessageID>" +
                    "  <CorrelationID>" + CORRELATION_ID + "</CorrelationID>" +
                    "  <MessageStamp>" + MESSAGE_STAMP + "</MessageStamp>" +
                    "  <Channel>" + CHANNEL + "</Channel>" +
                    "  <SystemID>" + SYSTEM_ID + "</SystemID>" +
                    "  <SystemAuth>" + SYSTEM_AUTH + "</SystemAuth>" +
                    "  <RequestorID>" + REQUESTOR_ID + "</RequestorID>" +
                    "  <IdentifierSeed>" + IDENTIFIER_SEED + "</IdentifierSeed>" +
                    "\t<CustNo>" + CUST_NO + "</CustNo>" +
                    "\t<AccNo>" + ACC_NO + "</AccNo>" +
                    "\t<CardNo>" + CARD_NO + "</CardNo>" +
                    "\t<Lang>" + LANG + "</Lang>" +
                    "\t<ContactMethod>" + CONTACTMETHOD + "</ContactMethod>" +
                    "\t<ClientMessage>" + CLIENTMESSAGE + "</ClientMessage>" +
                    "\t<SessionID>" + SESSIONID + "</SessionID>" +
                    " </SRCardNotReceived> " +
                    "</soap:Body> " +
                    "</soap:Envelope>";


            entity = new StringEntity(requestXML, "UTF-8");
            entity.setContentType("text/xml;charset=UTF-8");
            httpPost.setHeader("SOAPAction", "http://www.americanexpress.com.sa/SRCardNotReceived");
            httpPost.setEntity(entity);
            // The request is logged after the entity is attached and before sending.
            AppUtils.logMessage("CardNotReceived>>>>>>>>>>>>request>>>>>>>"+requestXML);
            HttpResponse response;

            response = httptransport.execute(httpPost);
            HttpEntity resEntity = response.getEntity();

            responseXML = EntityUtils.toString(resEntity, HTTP.UTF_8);
            AppUtils.logMessage("CardNotReceived>>>>>>>>>>>>>response>>>>>>"+responseXML);
            return responseXML;

        } catch (IOException e) {
            return "";

        }


    }

    /**
     * Sends an SRLOCIncrease service request asking for a new credit limit and returns the raw
     * response, or "" on an IOException. This is the only service request whose SessionID comes
     * from the caller.
     */
    public static String increaseLoc(String systemId, String systemAuth, String identifierSeed,
                                     String correlationId, String requesterId, String customerNo,
                                     String accountNo, String cardNo, String language,
                                     String contactMethod, String newLoc, String message,
                                     String fileName, String sessionId) {
        DefaultHttpClient httpTransport = createHttpClient();
        HttpConnectionParams.setConnectionTimeout(httpTransport.getParams(), 45000);
        String requestXML = "";
        String responseXML = "";
        StringEntity entity = null;
        HttpPost httpPost = new HttpPost(ApiUrls.getAltitudeUrl());
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        try {
            String MessageId = appVersion;
            String CorrelationId = correlationId;
            String MessageStamp = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            String Channel = "APPS";
            String SystemID = systemId;
            String SystemAuth = systemAuth;
            String RequestorID = requesterId;
            String IdentifierSeed = identifierSeed;
            String CustNo = customerNo;
            String AccNo = accountNo;
            String CardNo = cardNo;
            String Lang = language;
            String ContactMethod = contactMethod;
            // The requested limit is escaped like free text, because it arrives as a string the
            // user typed.
            String NewLOC = escapeXml(newLoc);
            String ClientMessage = escapeXml(message);
            String FileName = escapeXml(fileName);
            // sessionId is inserted as given instead of the constant 1 used by the other service
            // requests.
            String SessionID = sessionId;

            requestXML = "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'><soap:Body>" +
                    "<SRLOCIncrease   xmlns='http://www.americanexpress.com.sa/'>" +
                    "  <MessageID>" + MessageId + "</MessageID>" +
                    "  <CorrelationID>" + CorrelationId + "</CorrelationID>" +
                    "  <MessageStamp>" + MessageStamp + "</MessageStamp>" +
                    "  <Channel>" + Channel + "</Channel>" +
                    "  <SystemID>" + SystemID + "</SystemID>" +
                    "  <SystemAuth>" + SystemAuth + "</SystemAuth>" +
                    "  <RequestorID>" + RequestorID + "</RequestorID>" +
                    "  <IdentifierSeed>" + IdentifierSeed + "</IdentifierSeed>" +
                    "\t<CustNo>" + CustNo + "</CustNo>" +
                    "\t<AccNo>" + AccNo + "</AccNo>" +
                    "\t<CardNo>" + CardNo + "</CardNo>" +
                    "\t<Lang>" + Lang + "</Lang>" +
                    "\t<ContactMethod>" + ContactMethod + "</ContactMethod>" +
                    "\t<NewLOC>" + NewLOC + "</NewLOC>" +
                    "\t<ClientMessage>" + ClientMessage + "</ClientMessage>" +
                    "\t<fileName>" + FileName + "</fileName>" +
                    "\t<SessionID>" + SessionID + "</SessionID> " +
                    "</SRLOCIncrease> " +
                    "</soap:Body> " +
                    "</soap:Envelope>";
            entity = new StringEntity(requestXML, "UTF-8");
            entity.setContentType("text/xml;charset=UTF-8");
            httpPost.setHeader("SOAPAction", "http://www.americanexpress.com.sa/SRLOCIncrease");
            httpPost.setEntity(entity);
            // Only the request is logged. The response is returned without logging.
            AppUtils.logMessage("getSOAPFor_SRLOCIncrease>>>request>>>>>>>>>>>>>>>>>>"+requestXML);
            HttpResponse response;
            response = httpTransport.execute(httpPost);
            HttpEntity resEntity = response.getEntity();
            responseXML = EntityUtils.toString(resEntity, HTTP.UTF_8);
            return responseXML;

        } catch (IOException e) {
            return "";

        }


    }


    /**
     * Sends an SRObtainMRBalance service request and returns the raw response, or "" on an
     * IOException.
     */
    public static String obtainMrBalance(String systemId, String systemAuth, String identifierSeed,
                                         String correlationId, String requesterId, String customerNo,
                                         String accountNo, String cardNo, String language, String loyaltyAccountNumber) {
        DefaultHttpClient httpTransport = createHttpClient();
        HttpConnectionParams.setConnectionTimeout(httpTransport.getParams(), 45000);
        String requestXML = "";
        String responseXML = "";
        StringEntity entity = null;
        HttpPost httpPost = new HttpPost(ApiUrls.getAltitudeUrl());
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        try {
            String MESSAGE_ID = appVersion;
            String CORRELATION_ID = correlationId;
            String MESSAGE_STAMP = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            String CHANNEL = "APPS";
            String SYSTEM_ID = systemId;
            String SYSTEM_AUTH = systemAuth;
            String REQUESTOR_ID = requesterId;
            String IDENTIFIER_SEED = identifierSeed;
            String CUST_NO = customerNo;
            String ACC_NO = accountNo;
            String CARD_NO = cardNo;
            String LANG = language;
            String SESSIONID = "1";
            // The loyalty account number is kept in a local named SvcReqStatus and sent in the
            // MRAccNo element. The local's name has no effect on the request.
            String SvcReqStatus = loyaltyAccountNumber;


            // Apart from the root element and the SOAPAction, this body differs from
            // cardNotReceived only in having MRAccNo where that call has ContactMethod and
            // ClientMessage.
            requestXML = "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'><soap:Body>" +
                    "<SRObtainMRBalance   xmlns='http://www.americanexpress.com.sa/'>" +
                    "  <MessageID>" + MESSAGE_ID + "</MessageID>" +
                    "  <CorrelationID>" + CORRELATION_ID + "</CorrelationID>" +
                    "  <MessageStamp>" + MESSAGE_STAMP + "</MessageStamp>" +
                    "  <Channel>" + CHANNEL + "</Channel>" +
                    "  <SystemID>" + SYSTEM_ID + "</SystemID>" +
                    "  <SystemAuth>" + SYSTEM_AUTH + "</SystemAuth>" +
                    "  <RequestorID>" + REQUESTOR_ID + "</RequestorID>" +
                    "  <IdentifierSeed>" + IDENTIFIER_SEED + "</IdentifierSeed>" +

                    "\t<CustNo>" + CUST_NO + "</CustNo>" +
                    "\t<AccNo>" + ACC_NO + "</AccNo>" +
                    "\t<CardNo>" + CARD_NO + "</CardNo>" +
                    "\t<Lang>" + LANG + "</Lang>" +
                    "\t<MRAccNo>" + SvcReqStatus + "</MRAccNo>" +
                    "\t<SessionID>" + SESSIONID + "</SessionID> " +
                    "</SRObtainMRBalance> " +
                    "</soap:Body> " +
                    "</soap:Envelope>";

            // Logged before sending and again after reading the response.
            AppUtils.logMessage("ObtainMRBalance>>>>>>>>>>>>>>>>>>>>>request>>>>>>>>>"+requestXML);
            entity = new StringEntity(requestXML, "UTF-8");
            entity.setContentType("text/xml;charset=UTF-8");
            httpPost.setHeader("SOAPAction", "http://www.americanexpress.com.sa/SRObtainMRBalance");
            httpPost.setEntity(entity);
            HttpResponse response;
            response = httpTransport.execute(httpPost);
            HttpEntity resEntity = response.getEntity();
            responseXML = EntityUtils.toString(resEntity, HTTP.UTF_8);

            AppUtils.logMessage("ObtainMRBalance>>>>>>>>>>>>>>>>>>>>>response>>>>>>>>>"+responseXML);

            return responseXML;

        } catch (IOException e) {
            return "";

        }


    }


    /**
     * Sends an SRPersonalInformationUpdate service request carrying every personal, contact and
     * address field, plus up to nine supplementary mobile and email pairs. It returns the raw
     * response, or "" on an IOException. The fields are positional Strings, so the argument order
     * must match the signature exactly.
     */
    public static String updatePersonalInformation(String systemId, String systemAuth, String identifierSeed,
                                                   String correlationId, String requesterId, String customerNo,
                                                   String accountNo, String cardNo, String updateRequest,
                                                   String language, String nationality, String idNumber,
                                                   String idExpiry, String ePaperStatementEmail, String statementMobileNo,
                                                   String homeEmail, String workEmail, String homeMobile, String workMobile,
                                                   String mailingAddressLine1, String mailingAddressLine2, String city,
                                                   String postalCode, String country, String homePhone1NoCountryCode,
                                                   String homePhone1AreaCode, String workPhone1NoCountryCode,
                                                   String workPhone1AreaCode, String supp1Mobile, String supp1Email, String supp2Mobile,
                                                   String supp2Email, String supp3Mobile, String supp3Email, String supp4Mobile,
                                                   String supp4Email, String supp5Mobile, String supp5Email,
                                                   String supp6Mobile, String supp6Email, String supp7Mobile, String supp7Email,
                                                   String supp8Mobile, String supp8Email, String supp9Mobile, String supp9Email,
                                                   String clientMessage, String filename) {
        DefaultHttpClient httpTransport = createHttpClient();
        HttpConnectionParams.setConnectionTimeout(httpTransport.getParams(), 45000);
        String requestXML = "";
        String responseXML = "";
        StringEntity entity = null;
        HttpPost httpPost = new HttpPost(ApiUrls.getAltitudeUrl());
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        try {
            String MESSAGE_ID = appVersion;
            String CORRELATION_ID = correlationId;
            String MESSAGE_STAMP = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            String CHANNEL = "APPS";
            String SYSTEM_ID = systemId;
            String SYSTEM_AUTH = systemAuth;
            String REQUESTOR_ID = requesterId;
            String IDENTIFIER_SEED = identifierSeed;
            String CustNo = customerNo;
            String AccNo = accountNo;
            String CardNo = cardNo;
            // updateRequest and language are inserted unescaped. Every value from nationality
            // onward is escaped.
            String UpdateRequest = updateRequest;
            String Lang = language;
            String Nationality = escapeXml(nationality);
            String IDNumber = escapeXml(idNumber);
            String IDExpiry = escapeXml(idExpiry);
            String eStmtEmail = escapeXml(ePaperStatementEmail);
            String MailMobile = escapeXml(statementMobileNo);
            String HomeEmail = escapeXml(homeEmail);
            String WorkEmail = escapeXml(workEmail);
            String HomeMobile = escapeXml(homeMobile);
            String WorkMobile = escapeXml(workMobile);
            String MailAddress1 = escapeXml(mailingAddressLine1);
            String MailAddress2 = escapeXml(mailingAddressLine2);
            String MailCity = escapeXml(city);
            String MailZip = escapeXml(postalCode);
            String MailCountry = escapeXml(country);
            // The home and work numbers are split into two elements each: the number without
            // country code goes to Tel1 and the area code to Tel2.
            String HomeTel1 = escapeXml(homePhone1NoCountryCode);
            String HomeTel2 = escapeXml(homePhone1AreaCode);
            String WorkTel1 = escapeXml(workPhone1NoCountryCode);
            String WorkTel2 = escapeXml(workPhone1AreaCode);
            // The supplementary pairs map one for one, supp1 to SuppMobile1 and SuppEmail1 up to
            // supp9. Unused slots are escaped like the others, and a null value becomes the text
            // null in the body.
            String SuppMobile1 = escapeXml(supp1Mobile);
            String SuppEmail1 = escapeXml(supp1Email);
            String SuppMobile2 = escapeXml(supp2Mobile);
            String SuppEmail2 = escapeXml(supp2Email);
            String SuppMobile3 = escapeXml(supp3Mobile);
            String SuppEmail3 = escapeXml(supp3Email);
            String SuppMobile4 = escapeXml(supp4Mobile);
            String SuppEmail4 = escapeXml(supp4Email);
            String SuppMobile5 = escapeXml(supp5Mobile);
            String SuppEmail5 = escapeXml(supp5Email);
            String SuppMobile6 = escapeXml(supp6Mobile);
            String SuppEmail6 = escapeXml(supp6Email);
            String SuppMobile7 = escapeXml(supp7Mobile);
            String SuppEmail7 = escapeXml(supp7Email);
            String SuppMobile8 = escapeXml(supp8Mobile);
            String SuppEmail8 = escapeXml(supp8Email);
            String SuppMobile9 = escapeXml(supp9Mobile);
            String SuppEmail9 = escapeXml(supp9Email);
            String ClientMessage = escapeXml(clientMessage);
            String FileName = escapeXml(filename);
            String SESSIONID = "1";


            // The body ends with ClientMessage, SessionID and fileName. The auth-code variant
            // keeps this order and adds AuthCode last.
            requestXML = "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'><soap:Body>" +
                    "<SRPersonalInformationUpdate  xmlns='http://www.americanexpress.com.sa/'>" +
                    "  <MessageID>" + MESSAGE_ID + "</MessageID>" +
                    "  <CorrelationID>" + CORRELATION_ID + "</CorrelationID> " +
                    "<MessageStamp>" + MESSAGE_STAMP + "</MessageStamp> " +
                    "<Channel>" + CHANNEL + "</Channel>" +
                    "  <SystemID>" + SYSTEM_ID + "</SystemID>" +
                    "  <SystemAuth>" + SYSTEM_AUTH + "</SystemAuth>" +
                    "  <RequestorID>" + REQUESTOR_ID + "</RequestorID>" +
                    "  <IdentifierSeed>" + IDENTIFIER_SEED + "</IdentifierSeed>" +

                    "\t<CustNo>" + CustNo + "</CustNo>" +
                    "\t<AccNo>" + AccNo + "</AccNo>" +
                    "\t<CardNo>" + CardNo + "</CardNo>" +
                    "\t<updateRequest>" + UpdateRequest + "</updateRequest>" +
                    "\t<Lang>" + Lang + "</Lang>" +
                    "\t<Nationality>" + Nationality + "</Nationality>" +
                    "\t<IDNumber>" + IDNumber + "</IDNumber>" +
                    "\t<IDExpiry>" + IDExpiry + "</IDExpiry>" +
                    "\t<eStmtEmail>" + eStmtEmail + "</eStmtEmail>" +
                    "\t<MailMobile>" + MailMobile + "</MailMobile>" +
                    "\t<HomeEmail>" + HomeEmail + "</HomeEmail>" +
                    "\t<WorkEmail>" + WorkEmail + "</WorkEmail>" +
                    "\t<HomeMobile>" + HomeMobile + "</HomeMobile>" +
                    "\t<WorkMobile>" + WorkMobile + "</WorkMobile>" +
                    "\t<MailAddress1>" + MailAddress1 + "</MailAddress1>" +
                    "\t<MailAddress2>" + MailAddress2 + "</MailAddress2>" +
                    "\t<MailCity>" + MailCity + "</MailCity>" +
                    "\t<MailZip>" + MailZip + "</MailZip>" +
                    "\t<MailCountry>" + MailCountry + "</MailCountry>" +
                    "\t<HomeTel1>" + HomeTel1 + "</HomeTel1>" +
                    "\t<HomeTel2>" + HomeTel2 + "</HomeTel2>" +
                    "\t<WorkTel1>" + WorkTel1 + "</WorkTel1>" +
                    "\t<WorkTel2>" + WorkTel2 + "</WorkTel2>" +
                    "\t<SuppMobile1>" + SuppMobile1 + "</SuppMobile1>" +
                    "\t<SuppEmail1>" + SuppEmail1 + "</SuppEmail1>" +
                    "\t<SuppMobile2>" + SuppMobile2 + "</SuppMobile2>" +
                    "\t<SuppEmail2>" + SuppEmail2 + "</SuppEmail2>" +
                    "\t<SuppMobile3>" + SuppMobile3 + "</SuppMobile3>" +
                    "\t<SuppEmail3>" + SuppEmail3 + "</SuppEmail3>" +
                    "\t<SuppMobile4>" + SuppMobile4 + "</SuppMobile4>" +
                    "\t<SuppEmail4>" + SuppEmail4 + "</SuppEmail4>" +
                    "\t<SuppMobile5>" + SuppMobile5 + "</SuppMobile5>" +
                    "\t<SuppEmail5>" + SuppEmail5 + "</SuppEmail5>" +
                    "\t<SuppMobile6>" + SuppMobile6 + "</SuppMobile6>" +
                    "\t<SuppEmail6>" + SuppEmail6 + "</SuppEmail6>" +
                    "\t<SuppMobile7>" + SuppMobile7 + "</SuppMobile7>" +
                    "\t<SuppEmail7>" + SuppEmail7 + "</SuppEmail7>" +
                    "\t<SuppMobile8>" + SuppMobile8 + "</SuppMobile8>" +
                    "\t<SuppEmail8>" + SuppEmail8 + "</SuppEmail8>" +
                    "\t<SuppMobile9>" + SuppMobile9 + "</SuppMobile9>" +
                    "\t<SuppEmail9>" + SuppEmail9 + "</SuppEmail9>" +
                    "\t<ClientMessage>" + ClientMessage + "</ClientMessage>" +
                    "\t<SessionID>" + SESSIONID + "</SessionID>" +
                    "\t<fileName>" + FileName + "</fileName> " +
                    "</SRPersonalInformationUpdate> " +
                    "</soap:Body> " +
                    "</soap:Envelope>";

            entity = new StringEntity(requestXML, "UTF-8");
            entity.setContentType("text/xml;charset=UTF-8");
            httpPost.setHeader("SOAPAction", "http://www.americanexpress.com.sa/SRPersonalInformationUpdate");
            httpPost.setEntity(entity);
            // The 111 in the log label separates this call's log lines from the auth-code variant,
            // which uses 222.
            AppUtils.logMessage("updatepersonaldetails>>>>>>>>>>>111>>>>>request>>>>>>>>>>>>>>>>>"+requestXML);
            HttpResponse response;
            response = httpTransport.execute(httpPost);
            HttpEntity resEntity = response.getEntity();
            responseXML = EntityUtils.toString(resEntity, HTTP.UTF_8);
            AppUtils.logMessage("updatepersonaldetails>>>>>>>>>>>111>>>>>response>>>>>>>>>>>>>>>>>"+responseXML);
            return responseXML;

        } catch (IOException e) {
            return "";

        }


    }

    /**
     * Sends the same fields as updatePersonalInformation under the operation
     * SRPersonalInformationUpdateWithAuthCode, with one extra escaped AuthCode element at the end.
     * It returns the raw response, or "" on an IOException. Any change to the field list has to be
     * made in both methods, or the two bodies will drift apart.
     */
    public static String updatePersonalInformationWithAuthCode(String systemId, String systemAuth, String identifierSeed,
                                                   String correlationId, String requesterId, String customerNo,
                                                   String accountNo, String cardNo, String updateRequest,
                                                   String language, String nationality, String idNumber,
                                                   String idExpiry, String ePaperStatementEmail, String statementMobileNo,
                                                   String homeEmail, String workEmail, String homeMobile, String workMobile,
                                                   String mailingAddressLine1, String mailingAddressLine2, String city,
                                                   String postalCode, String country, String homePhone1NoCountryCode,
                                                   String homePhone1AreaCode, String workPhone1NoCountryCode,
                                                   String workPhone1AreaCode, String supp1Mobile, String supp1Email, String supp2Mobile,
                                                   String supp2Email, String supp3Mobile, String supp3Email, String supp4Mobile,
                                                   String supp4Email, String supp5Mobile, String supp5Email,
                                                   String supp6Mobile, String supp6Email, String supp7Mobile, String supp7Email,
                                                   String supp8Mobile, String supp8Email, String supp9Mobile, String supp9Email,
                                                   String clientMessage, String filename, String authCode) {
        DefaultHttpClient httpTransport = createHttpClient();
        HttpConnectionParams.setConnectionTimeout(httpTransport.getParams(), 45000);
        String requestXML = "";
        String responseXML = "";
        StringEntity entity = null;
        HttpPost httpPost = new HttpPost(ApiUrls.getAltitudeUrl());
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        try {
            String MESSAGE_ID = appVersion;
            String CORRELATION_ID = correlationId;
            String MESSAGE_STAMP = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            String CHANNEL = "APPS";
            String SYSTEM_ID = systemId;
            String SYSTEM_AUTH = systemAuth;
            String REQUESTOR_ID = requesterId;
            String IDENTIFIER_SEED = identifierSeed;
            String CustNo = customerNo;
            String AccNo = accountNo;
            String CardNo = cardNo;
            String UpdateRequest = updateRequest;
            String Lang = language;
            String Nationality = escapeXml(nationality);
            String IDNumber = escapeXml(idNumber);
            String IDExpiry = escapeXml(idExpiry);
            String eStmtEmail = escapeXml(ePaperStatementEmail);
            String MailMobile = escapeXml(statementMobileNo);
            String HomeEmail = escapeXml(homeEmail);
            String WorkEmail = escapeXml(workEmail);
            String HomeMobile = escapeXml(homeMobile);
            String WorkMobile = escapeXml(workMobile);
            String MailAddress1 = escapeXml(mailingAddressLine1);
            String MailAddress2 = escapeXml(mailingAddressLine2);
            String MailCity = escapeXml(city);
            String MailZip = escapeXml(postalCode);
            String MailCountry = escapeXml(country);
            String HomeTel1 = escapeXml(homePhone1NoCountryCode);
            String HomeTel2 = escapeXml(homePhone1AreaCode);
            String WorkTel1 = escapeXml(workPhone1NoCountryCode);
            String WorkTel2 = escapeXml(workPhone1AreaCode);
            String SuppMobile1 = escapeXml(supp1Mobile);
            String SuppEmail1 = escapeXml(supp1Email);
            String SuppMobile2 = escapeXml(supp2Mobile);
            String SuppEmail2 = escapeXml(supp2Email);
            String SuppMobile3 = escapeXml(supp3Mobile);
            String SuppEmail3 = escapeXml(supp3Email);
            String SuppMobile4 = escapeXml(supp4Mobile);
            String SuppEmail4 = escapeXml(supp4Email);
            String SuppMobile5 = escapeXml(supp5Mobile);
            String SuppEmail5 = escapeXml(supp5Email);
            String SuppMobile6 = escapeXml(supp6Mobile);
            String SuppEmail6 = escapeXml(supp6Email);
            String SuppMobile7 = escapeXml(supp7Mobile);
            String SuppEmail7 = escapeXml(supp7Email);
            String SuppMobile8 = escapeXml(supp8Mobile);
            String SuppEmail8 = escapeXml(supp8Email);
            String SuppMobile9 = escapeXml(supp9Mobile);
            String SuppEmail9 = escapeXml(supp9Email);
            String ClientMessage = escapeXml(clientMessage);
            String FileName = escapeXml(filename);
            String SESSIONID = "1";
            // The auth code is escaped like the other user-entered values.
            String AuthCode = escapeXml(authCode);


            // Identical element order to the plain update, with AuthCode added after fileName.
            requestXML = "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'><soap:Body>" +
                    "<SRPersonalInformationUpdateWithAuthCode  xmlns='http://www.americanexpress.com.sa/'>" +
                    "  <MessageID>" + MESSAGE_ID + "</MessageID>" +
                    "  <CorrelationID>" + CORRELATION_ID + "</CorrelationID> " +
                    "<MessageStamp>" + MESSAGE_STAMP + "</MessageStamp> " +
                    "<Channel>" + CHANNEL + "</Channel>" +
                    "  <SystemID>" + SYSTEM_ID + "</SystemID>" +
                    "  <SystemAuth>" + SYSTEM_AUTH + "</SystemAuth>" +
                    "  <RequestorID>" + REQUESTOR_ID + "</RequestorID>" +
                    "  <IdentifierSeed>" + IDENTIFIER_SEED + "</IdentifierSeed>" +

                    "\t<CustNo>" + CustNo + "</CustNo>" +
                    "\t<AccNo>" + AccNo + "</AccNo>" +
                    "\t<CardNo>" + CardNo + "</CardNo>" +
                    "\t<updateRequest>" + UpdateRequest + "</updateRequest>" +
                    "\t<Lang>" + Lang + "</Lang>" +
                    "\t<Nationality>" + Nationality + "</Nationality>" +
                    "\t<IDNumber>" + IDNumber + "</IDNumber>" +
                    "\t<IDExpiry>" + IDExpiry + "</IDExpiry>" +
                    "\t<eStmtEmail>" + eStmtEmail + "</eStmtEmail>" +
                    "\t<MailMobile>" + MailMobile + "</MailMobile>" +
                    "\t<HomeEmail>" + HomeEmail + "</HomeEmail>" +
                    "\t<WorkEmail>" + WorkEmail + "</WorkEmail>" +
                    "\t<HomeMobile>" + HomeMobile + "</HomeMobile>" +
                    "\t<WorkMobile>" + WorkMobile + "</WorkMobile>" +
                    "\t<MailAddress1>" + MailAddress1 + "</MailAddress1>" +
                    "\t<MailAddress2>" + MailAddress2 + "</MailAddress2>" +
                    "\t<MailCity>" + MailCity + "</MailCity>" +
                    "\t<MailZip>" + MailZip + "</MailZip>" +
                    "\t<MailCountry>" + MailCountry + "</MailCountry>" +
                    "\t<HomeTel1>" + HomeTel1 + "</HomeTel1>" +
                    "\t<HomeTel2>" + HomeTel2 + "</HomeTel2>" +
                    "\t<WorkTel1>" + WorkTel1 + "</WorkTel1>" +
                    "\t<WorkTel2>" + WorkTel2 + "</WorkTel2>" +
                    "\t<SuppMobile1>" + SuppMobile1 + "</SuppMobile1>" +
                    "\t<SuppEmail1>" + SuppEmail1 + "</SuppEmail1>" +
                    "\t<SuppMobile2>" + SuppMobile2 + "</SuppMobile2>" +
                    "\t<SuppEmail2>" + SuppEmail2 + "</SuppEmail2>" +
                    "\t<SuppMobile3>" + SuppMobile3 + "</SuppMobile3>" +
                    "\t<SuppEmail3>" + SuppEmail3 + "</SuppEmail3>" +
                    "\t<SuppMobile4>" + SuppMobile4 + "</SuppMobile4>" +
                    "\t<SuppEmail4>" + SuppEmail4 + "</SuppEmail4>" +
                    "\t<SuppMobile5>" + SuppMobile5 + "</SuppMobile5>" +
                    "\t<SuppEmail5>" + SuppEmail5 + "</SuppEmail5>" +
                    "\t<SuppMobile6>" + SuppMobile6 + "</SuppMobile6>" +
                    "\t<SuppEmail6>" + SuppEmail6 + "</SuppEmail6>" +
                    "\t<SuppMobile7>" + SuppMobile7 + "</SuppMobile7>" +
                    "\t<SuppEmail7>" + SuppEmail7 + "</SuppEmail7>" +
                    "\t<SuppMobile8>" + SuppMobile8 + "</SuppMobile8>" +
                    "\t<SuppEmail8>" + SuppEmail8 + "</SuppEmail8>" +
                    "\t<SuppMobile9>" + SuppMobile9 + "</SuppMobile9>" +
                    "\t<SuppEmail9>" + SuppEmail9 + "</SuppEmail9>" +
                    "\t<ClientMessage>" + ClientMessage + "</ClientMessage>" +
                    "\t<SessionID>" + SESSIONID + "</SessionID>" +
                    "\t<fileName>" + FileName + "</fileName>" +
                    "\t<AuthCode>" + AuthCode + "</AuthCode> " +
                    "</SRPersonalInformationUpdateWithAuthCode> " +
                    "</soap:Body> " +
                    "</soap:Envelope>";

            entity = new StringEntity(requestXML, "UTF-8");
            entity.setContentType("text/xml;charset=UTF-8");
            // This SOAPAction names the auth-code operation, and it must match the root element
            // above.
            httpPost.setHeader("SOAPAction", "http://www.americanexpress.com.sa/SRPersonalInformationUpdateWithAuthCode");
            httpPost.setEntity(entity);
            // The 222 label separates these log lines from the plain update's 111.
            AppUtils.logMessage("updatepersonaldetails>>>>>>>>>>>222>>>>>request>>>>>>>>>>>>>>>>>"+requestXML);
            HttpResponse response;
            response = httpTransport.execute(httpPost);
            HttpEntity resEntity = response.getEntity();
            responseXML = EntityUtils.toString(resEntity, HTTP.UTF_8);
            AppUtils.logMessage("updatepersonaldetails>>>>>>>>>>>222>>>>>response>>>>>>>>>>>>>>>>>"+responseXML);
            return responseXML;

        } catch (IOException e) {
            return "";

        }


    }
    /**
     * Sends an SRPlainTextRequest service request with a free-text message and returns the raw
     * response, or "" on an IOException. The body has the same fields as cardNotReceived. Only the
     * operation name differs, and that name is what marks the request as an enrollment.
     */
    public static String enrollToMembership(String systemId, String systemAuth, String identifierSeed,
                                            String correlationId, String requesterId, String customerNo,
                                            String accountNo, String cardNo, String language,
                                            String contactMethod, String message) {
        DefaultHttpClient httptransport = createHttpClient();
        HttpConnectionParams.setConnectionTimeout(httptransport.getParams(), 45000);
        String requestXML = "";
        String responseXML = "";
        StringEntity entity = null;
        HttpPost httpPost = new HttpPost(ApiUrls.getAltitudeUrl());
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        try {
            String MessageID = appVersion;
            String CorrelationId = correlationId;
            String MessageStamp = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            String Channel = "APPS";
            String SystemID = systemId;
            String SystemAuth = systemAuth;
            String RequestorID = requesterId;
            String IdentifierSeed = identifierSeed;
            String CustNo = customerNo;
            String AccNo = accountNo;
            String CardNo = cardNo;
            String Lang = language;
            String ContactMethod = contactMethod;
            // Only the message is escaped.
            String ClientMessage = escapeXml(message);
            String SESSIONID = "1";

            requestXML = "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'><soap:Body>" +
                    "<SRPlainTextRequest   xmlns='http://www.americanexpress.com.sa/'>" +
                    "  <MessageID>" + MessageID + "</MessageID>" +
                    "  <CorrelationID>" + CorrelationId + "</CorrelationID>" +
                    "  <MessageStamp>" + MessageStamp + "</MessageStamp>" +
                    "  <Channel>" + Channel + "</Channel>" +
                    "  <SystemID>" + SystemID + "</SystemID>" +
                    "  <SystemAuth>" + SystemAuth + "</SystemAuth>" +
                    "  <RequestorID>" + RequestorID + "</RequestorID>" +
                    "  <IdentifierSeed>" + IdentifierSeed + "</IdentifierSeed>" +

                    "\t<CustNo>" + CustNo + "</CustNo>" +
                    "\t<AccNo>" + AccNo + "</AccNo>" +
                    "\t<CardNo>" + CardNo + "</CardNo>" +
                    "\t<Lang>" + Lang + "</Lang>" +
                    "\t<ContactMethod>" + ContactMethod + "</ContactMethod>" +
                    "\t<ClientMessage>" + ClientMessage + "</ClientMessage>" +
                    "\t<SessionID>" + SESSIONID + "</SessionID> " +
                    "</SRPlainTextRequest> " +
                    "</soap:Body> " +
                    "</soap:Envelope>";


            AppUtils.logMessage("enrollToMembership>>>>>>>>>>>>>>>>>>>>>request>>>>>>>>>"+requestXML);
            entity = new StringEntity(requestXML, "UTF-8");
            entity.setContentType("text/xml;charset=UTF-8");
            // The SOAPAction is SRPlainTextRequest, not a name containing enrollment.
            httpPost.setHeader("SOAPAction", "http://www.americanexpress.com.sa/SRPlainTextRequest");
            httpPost.setEntity(entity);
            HttpResponse response;

            response = httptransport.execute(httpPost);
            HttpEntity resEntity = response.getEntity();

            responseXML = EntityUtils.toString(resEntity, HTTP.UTF_8);
            AppUtils.logMessage("enrollToMembership>>>>>>>>>>>>>>>>>>>>>response>>>>>>>>>"+responseXML);
            return responseXML;


        } catch (IOException e) {
            return "";

        }


    }

    /**
     * Sends a SearchByParam service request that looks up service requests by customer, up to four
     * account numbers, status and date range. It returns the raw response, or "" on an
     * IOException.
     */
    public static String searchByParam(String systemId, String systemAuth, String identifierSeed,
                                       String correlationId, String requesterId, String customerNo,
                                       String accountNo, String cardNo, String accountNo1, String accountNo2,
                                       String accountNo3, String language, String serviceRequestStatus,
                                       String fromDate, String toDate) {
        DefaultHttpClient httptransport = createHttpClient();
        HttpConnectionParams.setConnectionTimeout(httptransport.getParams(), 45000);
        String requestXML = "";
        String responseXML = "";
        StringEntity entity = null;
        HttpPost httpPost = new HttpPost(ApiUrls.getAltitudeUrl());
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        try {
            String MESSAGE_ID = appVersion;
            String CORRELATION_ID = correlationId;
            String MESSAGE_STAMP = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            String CHANNEL = "APPS";
            String SYSTEM_ID = systemId;
            String SYSTEM_AUTH = systemAuth;
            String REQUESTOR_ID = requesterId;
            String IDENTIFIER_SEED = identifierSeed;
            String CustNo = customerNo;
            String AccNo = accountNo;
            String CardNo = cardNo;
            String Lang = language;
            String AccNo1 = accountNo1;
            String AccNo2 = accountNo2;
            String AccNo3 = accountNo3;
            // The status filter and both dates are inserted as given, so their format is decided
            // by the caller.
            String SvcReqStatus = serviceRequestStatus;
            String DateBegin = fromDate;
            String DateEnd = toDate;
            String SESSIONID = "1";

            // AccNo1 to AccNo3 come after Lang, and the status and date range follow them.
            requestXML = "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'><soap:Body>" +
                    "<SearchByParam  xmlns='http://www.americanexpress.com.sa/'>" +
                    "  <MessageID>" + MESSAGE_ID + "</MessageID>" +
                    "  <CorrelationID>" + CORRELATION_ID + "</CorrelationID>" +
                    "  <MessageStamp>" + MESSAGE_STAMP + "</MessageStamp>" +
                    "  <Channel>" + CHANNEL + "</Channel>" +
                    "  <SystemID>" + SYSTEM_ID + "</SystemID>" +
                    "  <SystemAuth>" + SYSTEM_AUTH + "</SystemAuth>" +
                    "  <RequestorID>" + REQUESTOR_ID + "</RequestorID>" +
                    "  <IdentifierSeed>" + IDENTIFIER_SEED + "</IdentifierSeed>" +
                    "\t<CustNo>" + CustNo + "</CustNo>" +
                    "\t<AccNo>" + AccNo + "</AccNo>" +
                    "\t<CardNo>" + CardNo + "</CardNo>" +
                    "\t<Lang>" + Lang + "</Lang>" +
                    "\t<AccNo1>" + AccNo1 + "</AccNo1>" +
                    "\t<AccNo2>" + AccNo2 + "</AccNo2>" +
                    "\t<AccNo3>" + AccNo3 + "</AccNo3>" +
                    "\t<SvcReqStatus>" + SvcReqStatus + "</SvcReqStatus>" +
                    "\t<DateBegin>" + DateBegin + "</DateBegin>" +
                    "\t<DateEnd>" + DateEnd + "</DateEnd>" +
                    "\t<SessionID>" + SESSIONID + "</SessionID> " +
                    "</SearchByParam> " +
                    "</soap:Body> " +
                    "</soap:Envelope>";

            entity = new StringEntity(requestXML, "UTF-8");
            entity.setContentType("text/xml;charset=UTF-8");
            httpPost.setHeader("SOAPAction", "http://www.americanexpress.com.sa/SearchByParam");

            httpPost.setEntity(entity);
            HttpResponse response;
            response = httptransport.execute(httpPost);
            HttpEntity resEntity = response.getEntity();
            // The response is not logged.
            responseXML = EntityUtils.toString(resEntity, HTTP.UTF_8);

            return responseXML;

        } catch (IOException e) {
            return "";

        }


    }

    /**
     * Sends a SetContact SOAP call that updates the email and mobile for one person and account,
     * together with the e-statement flag. It returns the raw response, or "" on an IOException.
     */
    public static String setContact(String systemId, String systemAuth, String identifierSeed, String correlationId, String requesterId, String peopleSerno, String email, String mobile, String AccSerno, String eStmtFlag) {
        DefaultHttpClient httptransport = createHttpClient();
        HttpConnectionParams.setConnectionTimeout(httptransport.getParams(), 45000);
        String requestXML = "";
        String responseXML = "";
        StringEntity entity = null;
        // The URL from ApiUrls.getUpdateUrl(), used by this method only.
        HttpPost httpPost = new HttpPost(ApiUrls.getUpdateUrl());
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        try {
            String MESSAGE_ID = appVersion;
            String CORRELATION_ID = correlationId;
            String MessageStamp = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            String CHANNEL = "APPS";
            String SYSTEM_ID = systemId;
            String SYSTEM_AUTH = systemAuth;
            String REQUESTOR_ID = requesterId;
            String IDENTIFIER_SEED = identifierSeed;
            String PeopleSerno = peopleSerno;
            // Email and mobile are escaped. The serial numbers and the flag are not.
            String Email = escapeXml(email);
            String Mobile = escapeXml(mobile);
            // The AccSerno parameter is copied into a local named ActSerno and sent in the
            // AccSerno element.
            String ActSerno = AccSerno;
            String eStmtFlag1 = eStmtFlag;

            requestXML = "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'>" +
                    "<soap:Body>" +
                    "<SetContact  xmlns='http://www.americanexpress.com.sa/'>" +
                    "  <MessageID>" + MESSAGE_ID + "</MessageID>" +
                    "  <CorrelationID>" + CORRELATION_ID + "</CorrelationID> " +
                    "<MessageStamp>" + MessageStamp + "</MessageStamp> " +
                    "<Channel>" + CHANNEL + "</Channel>" +
                    "  <SystemID>" + SYSTEM_ID + "</SystemID>" +
                    "  <SystemAuth>" + SYSTEM_AUTH + "</SystemAuth>" +
                    "  <RequestorID>" + REQUESTOR_ID + "</RequestorID>" +
                    "  <IdentifierSeed>" + IDENTIFIER_SEED + "</IdentifierSeed>" +
                    "  <PeopleSerno>" + PeopleSerno + "</PeopleSerno>" +
                    "  <Email>" + Email + "</Email>" +
                    "  <Mobile>" + Mobile + "</Mobile>" +
                    "  <AccSerno>" + ActSerno + "</AccSerno>" +
                    "  <eStmtFlag>" + eStmtFlag1 + "</eStmtFlag> " +
                    "</SetContact > " +
                    "</soap:Body> " +
                    "</soap:Envelope>";

            // The log labels read get_AppFEWSUpdate rather than the method name.
            AppUtils.logMessage("get_AppFEWSUpdate>>>>>>>>url>>>>>>>"+ApiUrls.getUpdateUrl());
            AppUtils.logMessage("get_AppFEWSUpdate>>>>>>>>request>>>>>>>"+requestXML);

            entity = new StringEntity(requestXML, "UTF-8");
            entity.setContentType("text/xml;charset=UTF-8");
            httpPost.setHeader("SOAPAction", "http://www.americanexpress.com.sa/SetContact");
            httpPost.setEntity(entity);
            HttpResponse response;
            response = httptransport.execute(httpPost);
            HttpEntity resEntity = response.getEntity();
            responseXML = EntityUtils.toString(resEntity, HTTP.UTF_8);
            AppUtils.logMessage("get_AppFEWSUpdate>>>>>>>>response>>>>>>>"+responseXML);
            return responseXML;


        } catch (IOException e) {

            return "";

        }


    }


    /**
     * Posts a JSON request built by hand to the spend-stimulation URL, with a Header object and a
     * Body carrying Serno and the constant Reference A. It returns the raw response, or "" on an
     * IOException. No SOAPAction is sent.
     */
    public static String requestSernoJson(String header_UserId, String header_SystemId, String header_SystemAuth,
                                          String header_IdentifierSeed, String header_CorrelationID, String body_Serno) {
        DefaultHttpClient httptransport = createHttpClient();
        HttpConnectionParams.setConnectionTimeout(httptransport.getParams(), 45000);
        String requestXML = "";
        String responseXML = "";
        StringEntity entity = null;
        HttpPost httpPost = new HttpPost(ApiUrls.getSpendStimulationUrl());
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        try {

            // Values are concatenated inside double quotes without JSON escaping, so none of them
            // may contain a double quote, a backslash or a control character. The stamp key here
            // is Msgstp, not MessageStamp.
            requestXML = "{\n" +
                    "  \"Header\": {\n" +
                    "    \"UserId\": \"" + header_UserId + "\",\n" +
                    "    \"Channel\": \"APPS\",\n" +
                    "    \"SystemId\": \"" + header_SystemId + "\",\n" +
                    "    \"CorrelationID\": \"" + header_CorrelationID + "\",\n" +
                    "    \"MessageID\": \"" + appVersion + "\",\n" +
                    "    \"Msgstp\": \"" + AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss") + "\",\n" +
                    "    \"SystemAuth\": \"" + header_SystemAuth + "\",\n" +
                    "    \"IdentifierSeed\": \"" + header_IdentifierSeed + "\"\n" +
                    "  },\n" +
                    "  \"Body\": {\n" +
                    "    \"Serno\": \"" + body_Serno + "\",\n" +
                    "    \"Reference\": \"A\"\n" +
                    "  }\n" +
                    "}";
            entity = new StringEntity(requestXML, "UTF-8");
            // The content type is set both as a request header and on the entity, without a
            // charset. The body bytes are still UTF-8 because of the StringEntity constructor
            // above.
            httpPost.setHeader("Content-Type", "application/json");
            entity.setContentType("application/json");

            httpPost.setEntity(entity);
            HttpResponse response;
            response = httptransport.execute(httpPost);
            HttpEntity resEntity = response.getEntity();
            responseXML = EntityUtils.toString(resEntity, HTTP.UTF_8);


            return responseXML;


        } catch (ClientProtocolException e) {
            // Printed and turned into "", the same as the IOException branch below.
            e.printStackTrace();
            return "";

        } catch (IOException e) {
            e.printStackTrace();
            return "";

        }


    }


    /**
     * Posts the same JSON layout as requestSernoJson to the transactions URL, with CriteriaName
     * added between Serno and Reference. It returns the raw response, or "" on an IOException.
     */
    public static String searchCriteriaJson(String header_UserId, String header_SystemId, String header_SystemAuth, String header_IdentifierSeed,
                                            String header_CorrelationID, String body_Serno, String body_CriteriaName) {
        DefaultHttpClient httptransport = createHttpClient();
        HttpConnectionParams.setConnectionTimeout(httptransport.getParams(), 45000);
        String requestXML = "";
        String responseXML = "";
        StringEntity entity = null;
        HttpPost httpPost = new HttpPost(ApiUrls.getTransactionsUrl());
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        try {

            // body_CriteriaName is inserted unescaped, so it must not contain a double quote or a
            // backslash.
            requestXML = "{\n" +
                    "  \"Header\": {\n" +
                    "    \"UserId\": \"" + header_UserId + "\",\n" +
                    "    \"Channel\": \"APPS\",\n" +
                    "    \"SystemId\": \"" + header_SystemId + "\",\n" +
                    "    \"CorrelationID\": \"" + header_CorrelationID + "\",\n" +
                    "    \"MessageID\": \"" + appVersion + "\",\n" +
                    "    \"Msgstp\": \"" + AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss") + "\",\n" +
                    "    \"SystemAuth\": \"" + header_SystemAuth + "\",\n" +
                    "    \"IdentifierSeed\": \"" + header_IdentifierSeed + "\"\n" +
                    "  },\n" +
                    "  \"Body\": {\n" +
                    "    \"Serno\": \"" + body_Serno + "\",\n" +
                    "    \"CriteriaName\": \"" + body_CriteriaName + "\",\n" +
                    "    \"Reference\": \"A\"\n" +
                    "  }\n" +
                    "}";
            entity = new StringEntity(requestXML, "UTF-8");
            // The same double content-type setting as in requestSernoJson.
            httpPost.setHeader("Content-Type", "application/json");
            entity.setContentType("application/json");

            httpPost.setEntity(entity);
            HttpResponse response;
            response = httptransport.execute(httpPost);
            HttpEntity resEntity = response.getEntity();
            responseXML = EntityUtils.toString(resEntity, HTTP.UTF_8);


            return responseXML;


        } catch (ClientProtocolException e) {
            // Both handlers print the stack trace and return "". The ClientProtocolException
            // branch must come first because it is the subclass.
            e.printStackTrace();
            return "";

        } catch (IOException e) {
            e.printStackTrace();
            return "";

        }


    }

    /**
     * Sends an updateMailFlag SOAP call that changes the flag on one mail message and returns the
     * raw response, or "" on an IOException. Nothing is logged.
     */
    public static String updateMailFlag(String systemId, String systemAuth, String identifierSeed,
                                        String correlationId, String requesterId,
                                        String customerNo, String cardSerNo,
                                        String accountSerNo, String mailMsgId) {
        DefaultHttpClient httptransport = createHttpClient();
        HttpConnectionParams.setConnectionTimeout(httptransport.getParams(), 45000);
        String requestXML = "";
        String responseXML = "";
        StringEntity entity = null;
        // The same URL as readMail. The SOAPAction updateMailFlag selects the operation.
        HttpPost httpPost = new HttpPost(ApiUrls.getReadMailUrl());
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);

        try {
            String MESSAGE_ID = appVersion;
            String CORRELATION_ID = correlationId;
            String MSG_STP = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            // Rsv is sent empty, as in readMail and getMailFile.
            String Rsv = "";

            String SYSTEM_ID = systemId;
            String SYSTEM_AUTH = systemAuth;
            String REQUESTOR_ID = requesterId;
            String IDENTIFIER_SEED = identifierSeed;

            String AccSerNo = accountSerNo;
            String CustSerNo = customerNo;
            String CardSerNo = cardSerNo;
            // The mail message id goes into MailMsgId, separate from the MessageID header that
            // carries appVersion.
            String MailMsgId = mailMsgId;

            // The channel value is written directly into the template instead of going through a
            // CHANNEL local, and it is the same APPS value.
            requestXML = "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'>" +
                    "<soap:Body>" +
                    "<updateMailFlag xmlns='http://www.americanexpress.com.sa/'>" +
                    "  <MessageID>" + MESSAGE_ID + "</MessageID>" +
                    "  <CorrelationID>" + CORRELATION_ID + "</CorrelationID>" +
                    "  <MsgStp>" + MSG_STP + "</MsgStp>" +
                    "  <channel>APPS</channel>" +
                    "  <SystemID>" + SYSTEM_ID + "</SystemID>" +
                    "  <SystemAuth>" + SYSTEM_AUTH + "</SystemAuth>" +
                    "  <RequestorID>" + REQUESTOR_ID + "</RequestorID>" +
                    "  <IdentifierSeed>" + IDENTIFIER_SEED + "</IdentifierSeed>" +
                    "\t<Rsv>" + Rsv + "</Rsv>" +
                    "\t<CustSerNo>" + CustSerNo + "</CustSerNo>" +
                    "\t<CardSserno>" + CardSerNo + "</CardSserno>" +
                    "\t<AccSerNo>" + AccSerNo + "</AccSerNo>" +
                    "\t<MailMsgId>" + MailMsgId + "</MailMsgId> " +
                    "</updateMailFlag> " +
                    "</soap:Body> " +
                    "</soap:Envelope>";
            entity = new StringEntity(requestXML, "UTF-8");
            entity.setContentType("text/xml;charset=UTF-8");
            httpPost.setHeader("SOAPAction", "http://www.americanexpress.com.sa/updateMailFlag");

            httpPost.setEntity(entity);
            HttpResponse response;
            response = httptransport.execute(httpPost);
            HttpEntity resEntity = response.getEntity();

            // The response is read but not logged before being returned.
            responseXML = EntityUtils.toString(resEntity, HTTP.UTF_8);

            return responseXML;


        } catch (IOException e) {
            return "";

        }
    }


}
