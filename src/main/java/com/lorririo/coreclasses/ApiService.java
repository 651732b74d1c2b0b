/*
 * Sends the app's JSON requests to its backend over HTTP POST and turns the replies into typed
 * response models wrapped in ApiResponse. Each public endpoint method follows the same path. It
 * serializes its request model with a fresh Jackson ObjectMapper, logs it, and hands the string to
 * postJson with a URL from ApiUrls2. It then deserializes the body into its response class and
 * pairs that model with the error code from the model's response info. postJson builds a new
 * client through createHttpClient on every call and adds headers from buildHeaders, which reads
 * the bearer token from SessionPrefs when asked; no fields exist, so the only state the calls
 * share is that stored token. Checked failures in serialization, transport or parsing are not
 * thrown but come back as an ApiResponse with an empty code and a null model.
 */
package com.lorririo.coreclasses;

import android.content.Context;

import com.lorririo.models.requests.BaseRequestModel;
import com.lorririo.models.requests.CaptchaRequestModel;
import com.lorririo.models.requests.ChangePasswordRequestModel;
import com.lorririo.models.requests.EnrolmentDetailsRequestModel;
import com.lorririo.models.requests.EntityRequestModel;
import com.lorririo.models.requests.FursanTransactionsRequestModel;
import com.lorririo.models.requests.FursanUpgradeRequestModel;
import com.lorririo.models.requests.LoginRequestModel;
import com.lorririo.models.requests.LogoutRequestModel;
import com.lorririo.models.requests.OTPRequestModel;
import com.lorririo.models.requests.OfferDetailsRequestModel;
import com.lorririo.models.requests.OffersRequestModel;
import com.lorririo.models.requests.PendingTransactionsRequestModel;
import com.lorririo.models.requests.QuickViewRequestModel;
import com.lorririo.models.requests.SaveOfferRequestModel;
import com.lorririo.models.requests.SavedOffersRequestModel;
import com.lorririo.models.requests.SetQuickViewSettingsRequestModel;
import com.lorririo.models.requests.StatementHistoryRequestModel;
import com.lorririo.models.requests.TransactionsRequestModel;
import com.lorririo.models.requests.UpdateStatusRequestModel;
import com.lorririo.models.requests.UserEnrolmentRequestModel;
import com.lorririo.models.responses.BaseResponseModel;
import com.lorririo.models.responses.CaptchaResponseModel;
import com.lorririo.models.responses.CardSaveResponseModel;
import com.lorririo.models.responses.EnrolmentDetailsResponseModel;
import com.lorririo.models.responses.EntityResponseModel;
import com.lorririo.models.responses.LoginResponseModel;
import com.lorririo.models.responses.OTPResponseModel;
import com.lorririo.models.responses.OfferDetailsResponseModel;
import com.lorririo.models.responses.OffersResponseModel;
import com.lorririo.models.responses.PendingTransactionsResponseModel;
import com.lorririo.models.responses.QuickViewDetailsResponseModel;
import com.lorririo.models.responses.QuickViewSettingsResponseModel;
import com.lorririo.models.responses.SavedOffersResponseModel;
import com.lorririo.models.responses.StatementHistoryResponseModel;
import com.lorririo.models.responses.TokenResponseModel;
import com.lorririo.models.responses.TransactionsResponseModel;
import com.lorririo.models.responses.UserEnrolmentResponseModel;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Holds only static methods and no fields, so nothing is cached between calls. Each call creates
 * its own mapper and HTTP client and drops them afterwards. Every request runs synchronously, and
 * the calling thread waits until postJson returns.
 */
public final class ApiService {

    /**
     * Builds the header map for one request. Content-Type is set unconditionally so the server
     * reads the body as JSON. The Authorization entry is added only when addSecurityToken is true,
     * as "Bearer " followed by the token SessionPrefs returns for this context. postJson copies
     * every entry onto its HttpPost.
     */
    public static Map<String, String> buildHeaders(Context context, boolean addSecurityToken){
        // A HashMap gives no iteration order, which is harmless here because the two keys are
        // distinct header names and each becomes its own header.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        if (addSecurityToken){
            // The token is read at call time rather than cached, so a token stored before this
            // call is the one sent.
            String accessToken = SessionPrefs.getAccessToken(context);
            headers.put("Authorization", "Bearer "+accessToken);
        }
        return headers;
    }

    /**
     * Posts a Fursan upgrade request with the bearer token and returns the server's error code
     * next to the parsed BaseResponseModel. The code is passed through whatever its value, so
     * callers compare it themselves. An empty code with a null model means serialization,
     * transport or parsing failed.
     */
    public static ApiResponse<BaseResponseModel> upgradeFursan(Context context, FursanUpgradeRequestModel requestModel) {
        // A new mapper per call keeps the static methods independent of each other; the same
        // instance is reused below to read the reply.
        ObjectMapper objectMapper = new ObjectMapper();
        String requestString;
        try {
            requestString = objectMapper.writeValueAsString(requestModel);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            // Serialization failed, so nothing is sent. The empty code and null model match the
            // result of a failed parse, giving callers one failure shape to check.
            return new ApiResponse<BaseResponseModel>("", null);
        }
        AppUtils.logMessage("fursan>>>>upgrade>>>>>>>request>>>>>>>>>>>" + requestString);

        // Call Api
        String responseString = postJson(context, ApiUrls2.getAddUpgradeRequestUrl(), requestString, true);

        // This logs whatever postJson returned, including the literal clientError it substitutes
        // when the request itself fails.
        AppUtils.logMessage("fursan>>>>upgrade>>>>>>>response>>>>>>>>>>>" + responseString);

        // Handle response
        BaseResponseModel responseModel;
        try {
            // Jackson rejects non-JSON input with an exception that is an IOException. Trace: a
            // connect timeout makes postJson return "clientError", readValue throws a
            // JsonParseException on it, and the catch below yields ("", null), the same result as
            // a serialization failure.
            responseModel = objectMapper.readValue(responseString, BaseResponseModel.class);
            // The log prints true or false for whether the code equals "00000". It reads the same
            // getters as the return below and does not change the result.
            AppUtils.logMessage("fursan>>>>upgrade>>>>>>>>success>>>>>>>>" + responseModel.getResponseInfoModel().getErrorCode().equals("00000"));

            // The error code is forwarded unchanged here, unlike login, logout, requestToken,
            // refreshToken and getPendingTransactions, which blank it when it differs from
            // "00000".
            return new ApiResponse<BaseResponseModel>(responseModel.getResponseInfoModel().getErrorCode(), responseModel);
        } catch (IOException e) {
            e.printStackTrace();
            return new ApiResponse<BaseResponseModel>("", null);
        }
    }

    /**
     * Fetches Fursan transactions with the bearer token. The reply is read into
     * TransactionsResponseModel, the same class getTransactions uses, but the request posts to
     * ApiUrls2.getTransactionsUrl rather than the transaction search URL. The two methods
     * therefore differ in request model and endpoint, not in result type.
     */
    public static ApiResponse<TransactionsResponseModel> getFursanTransactions(Context context, FursanTransactionsRequestModel requestModel) {
        ObjectMapper objectMapper = new ObjectMapper();
        String requestString;
        try {
            requestString = objectMapper.writeValueAsString(requestModel);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return new ApiResponse<TransactionsResponseModel>("", null);
        }
        AppUtils.logMessage("fursan>>>>>>>>transaction>>>>>>>request>>>>>>>>>>>" + requestString);

        // Call Api
        String responseString = postJson(context, ApiUrls2.getTransactionsUrl(), requestString, true);

        AppUtils.logMessage("fursan>>>>>>>>transaction>>>>>>>response>>>>>>>>>>>" + responseString);

        // Handle response
        TransactionsResponseModel responseModel;
        try {
            responseModel = objectMapper.readValue(responseString, TransactionsResponseModel.class);
            AppUtils.logMessage("fursan>>>>>>>>transaction>>>>>>>>success>>>>>>>>" + responseModel.getResponseInfoModel().getErrorCode().equals("00000"));

            return new ApiResponse<TransactionsResponseModel>(responseModel.getResponseInfoModel().getErrorCode(), responseModel);
        } catch (IOException e) {
            e.printStackTrace();
            return new ApiResponse<TransactionsResponseModel>("", null);
        }
    }

    /**
     * Sends a password change with the bearer token, so an access token must already be stored in
     * SessionPrefs. The raw error code and the BaseResponseModel come back for the caller to
     * judge.
     */
    public static ApiResponse<BaseResponseModel> changePassword(Context context, ChangePasswordRequestModel requestModel) {
        ObjectMapper objectMapper = new ObjectMapper();
        String requestString;
        try {
            requestString = objectMapper.writeValueAsString(requestModel);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return new ApiResponse<BaseResponseModel>("", null);
        }
        AppUtils.logMessage("changepass>>>>>>>request>>>>>>>>>>>" + requestString);

        // Call Api
        String responseString = postJson(context, ApiUrls2.getPasswordChangeUrl(), requestString, true);

        AppUtils.logMessage("changepass>>>>>>>response>>>>>>>>>>>" + responseString);

        // Handle response
        BaseResponseModel responseModel;
        try {
            responseModel = objectMapper.readValue(responseString, BaseResponseModel.class);
            AppUtils.logMessage("changepass>>>>>>success>>>>>>>>" + responseModel.getResponseInfoModel().getErrorCode().equals("00000"));

            return new ApiResponse<BaseResponseModel>(responseModel.getResponseInfoModel().getErrorCode(), responseModel);
        } catch (IOException e) {
            e.printStackTrace();
            return new ApiResponse<BaseResponseModel>("", null);
        }
    }

    /**
     * Performs login without an Authorization header, since the call does not rely on a stored
     * token. Unlike most methods here, it returns the error code only when it equals "00000" and
     * an empty code otherwise. The parsed model is returned in both cases.
     */
    public static ApiResponse<LoginResponseModel> login(Context context, LoginRequestModel loginRequestModel) {
        //EXECUTES LOGIN
        ObjectMapper objectMapper = new ObjectMapper();
        String loginRequestString;

        try {
            loginRequestString = objectMapper.writeValueAsString(loginRequestModel);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return new ApiResponse<LoginResponseModel>("", null);
        }

        AppUtils.logMessage("loginrequest>>>>>>>>>>>" + loginRequestString);

        // This initial value is overwritten by postJson before it is ever read.
        String loginResponseString = "";
        LoginResponseModel loginResponseModel;

        // The false flag keeps buildHeaders from reading SessionPrefs, so whatever token is stored
        // has no effect on the login request.
        loginResponseString = postJson(context, ApiUrls2.getLoginUrl(), loginRequestString, false);
        AppUtils.logMessage("loginResponseString>>>>>>>>>>>" + loginResponseString);

        try {
            loginResponseModel = objectMapper.readValue(loginResponseString, LoginResponseModel.class);
            AppUtils.logMessage("success>>>>>>>>" + loginResponseModel.getResponseInfoModel().getErrorCode().equals("00000"));
            // Example: a reply carrying code "00000" yields ApiResponse("00000", model). A reply
            // with any other code yields ApiResponse("", model), so the server's actual code is
            // then available only from the model's response info.
            if (loginResponseModel.getResponseInfoModel().getErrorCode().equals("00000")) {
                ApiResponse<LoginResponseModel> response = new ApiResponse<LoginResponseModel>(loginResponseModel.getResponseInfoModel().getErrorCode(), loginResponseModel);
                return response;
            }else{
                // Keeping the model here lets callers tell a rejected login (empty code, non-null
                // model) from a transport or parse failure (empty code, null model).
                return new ApiResponse<LoginResponseModel>("",loginResponseModel);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return new ApiResponse<LoginResponseModel>("", null);
        }
    }

    /**
     * Sends a logout with the bearer token and applies the same rule as login. The code is kept
     * only when it equals "00000" and is otherwise blanked, while the parsed model is still
     * returned.
     */
    public static ApiResponse<BaseResponseModel> logout(Context context, LogoutRequestModel logoutRequestModel) {
        ObjectMapper objectMapper = new ObjectMapper();
        String logoutRequestString;
        try {
            logoutRequestString = objectMapper.writeValueAsString(logoutRequestModel);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return new ApiResponse<BaseResponseModel>("", null);
        }
        AppUtils.logMessage("logout>>>>>>>>request>>>>>>>>>>>>>>" + logoutRequestString);

        // Call Api
        String logoutResponseString = postJson(context, ApiUrls2.getLogoutUrl(), logoutRequestString, true);

        AppUtils.logMessage("logout>>>>>>>response>>>>>>>>>>>>>>>" + logoutResponseString);

        // Handle response
        BaseResponseModel logoutResponseModel;
        try {
            logoutResponseModel = objectMapper.readValue(logoutResponseString, BaseResponseModel.class);
            AppUtils.logMessage("logout>>>>>success>>>>>>>>" + logoutResponseModel.getResponseInfoModel().getErrorCode().equals("00000"));

            if(logoutResponseModel.getResponseInfoModel().getErrorCode().equals("00000")){
                return new ApiResponse<BaseResponseModel>(logoutResponseModel.getResponseInfoModel().getErrorCode(), logoutResponseModel);
            }else{
                return new ApiResponse<BaseResponseModel>("", logoutResponseModel);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return new ApiResponse<BaseResponseModel>("", null);
        }
    }

    /**
     * Requests enrolment details with the bearer token and returns the raw error code with the
     * parsed model, without branching on the code.
     */
    public static ApiResponse<EnrolmentDetailsResponseModel> getEnrolmentDetails(Context context, EnrolmentDetailsRequestModel requestModel) {
        ObjectMapper objectMapper = new ObjectMapper();
        String requestDetailsString;
        try {
            requestDetailsString = objectMapper.writeValueAsString(requestModel);
            // The request is logged inside the try, so a serialization failure skips this log and
            // goes straight to the empty result.
            AppUtils.logMessage("requestDetailsString>>>>>>>>>" + requestDetailsString);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return new ApiResponse<EnrolmentDetailsResponseModel>("", null);
        }

        String responseDetailsString = postJson(context, ApiUrls2.getEnrolmentDetailsUrl(), requestDetailsString, true);
        AppUtils.logMessage("responseDetailsString>>>>>>>>>" + responseDetailsString);

        try {
            EnrolmentDetailsResponseModel responseDetailsModel = objectMapper.readValue(responseDetailsString, EnrolmentDetailsResponseModel.class);
            ApiResponse<EnrolmentDetailsResponseModel> responseModel = new ApiResponse<EnrolmentDetailsResponseModel>(responseDetailsModel.getResponseInfoModel().getErrorCode(), responseDetailsModel);
            return responseModel;
        } catch (IOException e) {
            e.printStackTrace();
            return new ApiResponse<EnrolmentDetailsResponseModel>("", null);
        }
    }

    /**
     * Requests an OTP with the bearer token by posting to ApiUrls2.getVerifyCaptchaOtpUrl(). The
     * reply's code is returned unchanged together with the parsed OTPResponseModel.
     */
    public static ApiResponse<OTPResponseModel> requestOtp(Context context, OTPRequestModel otpRequestModel) {
        //REQUEST OTP
        ObjectMapper objectMapper = new ObjectMapper();
        String requestOTPString;
        try {
            requestOTPString = objectMapper.writeValueAsString(otpRequestModel);
            AppUtils.logMessage("requestOTPString>>>>>>>>>" + requestOTPString);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return new ApiResponse<OTPResponseModel>("", null);
        }

        String responseOTPString = postJson(context,ApiUrls2.getVerifyCaptchaOtpUrl(), requestOTPString, true);

        try {
            OTPResponseModel responseOTPModel = objectMapper.readValue(responseOTPString, OTPResponseModel.class);
            // The response is logged only after a successful parse, so a reply that fails to
            // parse, including "clientError", leaves no response log line.
            AppUtils.logMessage("responseOTPString>>>>>>>>>" + responseOTPString);
            ApiResponse<OTPResponseModel> responseModel = new ApiResponse<OTPResponseModel>(responseOTPModel.getResponseInfoModel().getErrorCode(), responseOTPModel);
            return responseModel;
        } catch (IOException e) {
            e.printStackTrace();
            return new ApiResponse<OTPResponseModel>("", null);
        }
    }

    /**
     * Requests a captcha with the bearer token and returns the raw code with the parsed
     * CaptchaResponseModel. Because the Authorization header is added, a token must already be
     * stored in SessionPrefs for the header to carry one.
     */
    public static ApiResponse<CaptchaResponseModel> requestCaptcha(Context context,CaptchaRequestModel captchaRequestModel) {
        //REQUEST CAPTCHA
        ObjectMapper objectMapper = new ObjectMapper();
        String requestCaptchaString;
        try {
            requestCaptchaString = objectMapper.writeValueAsString(captchaRequestModel);
            AppUtils.logMessage("getotp>>>>>>>>>>>>>requestCaptchaString>>>>>>>>>" + requestCaptchaString);
            // ApiUrls2.getRequestCaptchaUrl() is evaluated separately for this log and again for
            // the post below.
            AppUtils.logMessage("getotp>>>>>>>>>>>>>requestCaptchaString>>>>>url>>>>" + ApiUrls2.getRequestCaptchaUrl());
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return new ApiResponse<CaptchaResponseModel>("", null);
        }

        String responseCaptchaString = postJson(context, ApiUrls2.getRequestCaptchaUrl(), requestCaptchaString, true);

        try {
            CaptchaResponseModel responseCaptchaModel = objectMapper.readValue(responseCaptchaString, CaptchaResponseModel.class);
            AppUtils.logMessage("getotp>>>>>>>>>>>>>responseCaptchaString>>>>>>>>>" + responseCaptchaString);
            ApiResponse<CaptchaResponseModel> responseModel = new ApiResponse<CaptchaResponseModel>(responseCaptchaModel.getResponseInfoModel().getErrorCode(), responseCaptchaModel);
            return responseModel;
        } catch (IOException e) {
            e.printStackTrace();
            return new ApiResponse<CaptchaResponseModel>("", null);
        }
    }

    /**
     * Requests an enrolment token without an Authorization header, taking a plain BaseRequestModel
     * as the body. It keeps the code only when it equals "00000" and otherwise returns an empty
     * code with the parsed model. Nothing in this method stores the returned token; that is left
     * to the caller.
     */
    public static ApiResponse<TokenResponseModel> requestToken(Context context, BaseRequestModel tokenRequestModel) {
        //REQUEST TOKEN
        ObjectMapper objectMapper = new ObjectMapper();
        String tokenRequestString;
        try {
            tokenRequestString = objectMapper.writeValueAsString(tokenRequestModel);
            AppUtils.logMessage("tokenRequest>>>>>>>>>>" + tokenRequestString);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return new ApiResponse<TokenResponseModel>("", null);
        }

        // The false flag sends the request without a bearer token, so it does not depend on
        // anything stored in SessionPrefs.
        String tokenResponseString = postJson(context, ApiUrls2.getEnrolmentTokenUrl(), tokenRequestString, false);
        AppUtils.logMessage("tokenResponseString>>>>>>>>>>" + tokenResponseString);

        TokenResponseModel tokenResponseModel;
        try {
            tokenResponseModel = objectMapper.readValue(tokenResponseString, TokenResponseModel.class);
            if(tokenResponseModel.getResponseInfoModel().getErrorCode().equals("00000")){
                return new ApiResponse<TokenResponseModel>(tokenResponseModel.getResponseInfoModel().getErrorCode(), tokenResponseModel);
            }else{
                return new ApiResponse<TokenResponseModel>("", tokenResponseModel);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return new ApiResponse<TokenResponseModel>("", null);
        }
    }

    /**
     * Submits a user enrolment with the bearer token and returns the raw code with the parsed
     * UserEnrolmentResponseModel.
     */
    public static ApiResponse<UserEnrolmentResponseModel> enrolUser(Context context, UserEnrolmentRequestModel enrolmentRequestModel) {
        //USER ENROLMENT
        ObjectMapper objectMapper = new ObjectMapper();
        String enrolmentRequestString;
        try {
            enrolmentRequestString = objectMapper.writeValueAsString(enrolmentRequestModel);
            AppUtils.logMessage("User enrolment String>>>>>>>>>" + enrolmentRequestString);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return new ApiResponse<UserEnrolmentResponseModel>("", null);
        }

        String enrolmentResponseString = postJson(context, ApiUrls2.getEnrolmentUserUrl(), enrolmentRequestString, true);
        AppUtils.logMessage("response user enrolment String>>>>>>>>>" + enrolmentResponseString);

        try {
            UserEnrolmentResponseModel enrolmentResponseModel = objectMapper.readValue(enrolmentResponseString, UserEnrolmentResponseModel.class);
            ApiResponse<UserEnrolmentResponseModel> responseModel = new ApiResponse<UserEnrolmentResponseModel>(enrolmentResponseModel.getResponseInfoModel().getErrorCode(), enrolmentResponseModel);
            return responseModel;
        } catch (IOException e) {
            e.printStackTrace();
            return new ApiResponse<UserEnrolmentResponseModel>("", null);
        }
    }

    /**
     * Fetches entities with the bearer token. The URL is logged before the request, so it appears
     * even when the call then fails.
     */
    public static ApiResponse<EntityResponseModel> getEntity2(Context context, EntityRequestModel requestModel) {
        ObjectMapper objectMapper = new ObjectMapper();
        String requestString;
        try {
            requestString = objectMapper.writeValueAsString(requestModel);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return new ApiResponse<EntityResponseModel>("", null);
        }

        AppUtils.logMessage("entity>>>>>>>url>>>>>>>>>>>" + ApiUrls2.getEntitiesUrl());
        AppUtils.logMessage("entity>>>>>>>request>>>>>>>>>>>" + requestString);

        // Call Api
        String responseString = postJson(context, ApiUrls2.getEntitiesUrl(), requestString, true);

        AppUtils.logMessage("entity>>>>>>>response>>>>>>>>>>>" + responseString);

        // Handle response
        EntityResponseModel responseModel;
        try {
            responseModel = objectMapper.readValue(responseString, EntityResponseModel.class);
            AppUtils.logMessage("entity>>>>>>success>>>>>>>>" + responseModel.getResponseInfoModel().getErrorCode().equals("00000"));

            return new ApiResponse<EntityResponseModel>(responseModel.getResponseInfoModel().getErrorCode(), responseModel);
        } catch (IOException e) {
            e.printStackTrace();
            return new ApiResponse<EntityResponseModel>("", null);
        }
    }

    /**
     * Fetches one offer's details with the bearer token and returns the raw code with the parsed
     * model. The endpoint URL is logged alongside the request.
     */
    public static ApiResponse<OfferDetailsResponseModel> getOfferDetails(Context context, OfferDetailsRequestModel requestModel) {
        ObjectMapper objectMapper = new ObjectMapper();
        String requestString;
        try {
            requestString = objectMapper.writeValueAsString(requestModel);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return new ApiResponse<OfferDetailsResponseModel>("", null);
        }

        AppUtils.logMessage("offer details>>>>>>>request>>>>>>>>>>>" + requestString);
        AppUtils.logMessage("offer details>>>>>>>link>>>>>>>>>>>" + ApiUrls2.getOfferDetailsUrl());

        // Call Api
        String responseString = postJson(context, ApiUrls2.getOfferDetailsUrl(), requestString, true);

        AppUtils.logMessage("offer details>>>>>>>response>>>>>>>>>>>" + responseString);

        // Handle response
        OfferDetailsResponseModel responseModel;
        try {
            responseModel = objectMapper.readValue(responseString, OfferDetailsResponseModel.class);
            AppUtils.logMessage("offer details>>>>>>success>>>>>>>>" + responseModel.getResponseInfoModel().getErrorCode().equals("00000"));

            return new ApiResponse<OfferDetailsResponseModel>(responseModel.getResponseInfoModel().getErrorCode(), responseModel);
        } catch (IOException e) {
            e.printStackTrace();
            return new ApiResponse<OfferDetailsResponseModel>("", null);
        }

    }

    /**
     * Lists offers with the bearer token, returning the raw code and the parsed
     * OffersResponseModel without branching on the code.
     */
    public static ApiResponse<OffersResponseModel> getOffers(Context context, OffersRequestModel requestModel) {
        ObjectMapper objectMapper = new ObjectMapper();
        String requestString;
        try {
            requestString = objectMapper.writeValueAsString(requestModel);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return new ApiResponse<OffersResponseModel>("", null);
        }

        AppUtils.logMessage("offer>>>>>>>request>>>>>>>>>>>" + requestString);
        AppUtils.logMessage("offer Links>>>>>>>request>>>>>>>>>>>" + ApiUrls2.getListOffersUrl());

        // Call Api
        String responseString = postJson(context, ApiUrls2.getListOffersUrl(), requestString, true);

        AppUtils.logMessage("offer>>>>>>>response>>>>>>>>>>>" + responseString);

        // Handle response
        OffersResponseModel responseModel;
        try {
            responseModel = objectMapper.readValue(responseString, OffersResponseModel.class);
            AppUtils.logMessage("offer>>>>>>success>>>>>>>>" + responseModel.getResponseInfoModel().getErrorCode().equals("00000"));

            return new ApiResponse<OffersResponseModel>(responseModel.getResponseInfoModel().getErrorCode(), responseModel);
        } catch (IOException e) {
            e.printStackTrace();
            return new ApiResponse<OffersResponseModel>("", null);
        }

    }

    /**
     * Saves an offer through ApiUrls2.getSaveToCardUrl with the bearer token. The reply is read as
     * CardSaveResponseModel rather than the BaseResponseModel used by the other write calls.
     */
    public static ApiResponse<CardSaveResponseModel> saveOffer(Context context, SaveOfferRequestModel requestModel) {
        ObjectMapper objectMapper = new ObjectMapper();
        String requestString;
        try {
            requestString = objectMapper.writeValueAsString(requestModel);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return new ApiResponse<CardSaveResponseModel>("", null);
        }

        AppUtils.logMessage("offer save card>>>>>>>request>>>>>>>>>>>" + requestString);

        // Call Api
        String responseString = postJson(context, ApiUrls2.getSaveToCardUrl(), requestString, true);

        AppUtils.logMessage("offer save card>>>>>>>response>>>>>>>>>>>" + responseString);

        // Handle response
        CardSaveResponseModel responseModel;
        try {
            responseModel = objectMapper.readValue(responseString, CardSaveResponseModel.class);
            AppUtils.logMessage("offer save card>>>>>>success>>>>>>>>" + responseModel.getResponseInfoModel().getErrorCode().equals("00000"));

            return new ApiResponse<CardSaveResponseModel>(responseModel.getResponseInfoModel().getErrorCode(), responseModel);
        } catch (IOException e) {
            e.printStackTrace();
            return new ApiResponse<CardSaveResponseModel>("", null);
        }

    }

    /**
     * Fetches saved offers with the bearer token and returns the raw code with the parsed model;
     * the URL is logged before the post.
     */
    public static ApiResponse<SavedOffersResponseModel> getSavedOffers(Context context, SavedOffersRequestModel requestModel) {
        ObjectMapper objectMapper = new ObjectMapper();
        String requestString;
        try {
            requestString = objectMapper.writeValueAsString(requestModel);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return new ApiResponse<SavedOffersResponseModel>("", null);
        }

        AppUtils.logMessage("saved offers>>>>>>>request>>>>>>>>>>>" + requestString);
        AppUtils.logMessage("saved offers>>>>>>>link>>>>>>>>>>>" + ApiUrls2.getSavedOffersUrl());

        // Call Api
        String responseString = postJson(context, ApiUrls2.getSavedOffersUrl(), requestString, true);

        AppUtils.logMessage("saved offers>>>>>>>response>>>>>>>>>>>" + responseString);

        // Handle response
        SavedOffersResponseModel responseModel;
        try {
            responseModel = objectMapper.readValue(responseString, SavedOffersResponseModel.class);
            AppUtils.logMessage("saved offers>>>>>>success>>>>>>>>" + responseModel.getResponseInfoModel().getErrorCode().equals("00000"));

            return new ApiResponse<SavedOffersResponseModel>(responseModel.getResponseInfoModel().getErrorCode(), responseModel);
        } catch (IOException e) {
            e.printStackTrace();
            return new ApiResponse<SavedOffersResponseModel>("", null);
        }


    }

    /**
     * Fetches quick view details without an Authorization header. Besides login and requestToken,
     * it is the only call here that passes false. It returns the raw code with the parsed model.
     */
    public static ApiResponse<QuickViewDetailsResponseModel> getQuickViewDetails(Context context, QuickViewRequestModel requestDetailsModel) {

        ObjectMapper objectMapper = new ObjectMapper();
        String quickViewDetailsRequestString;
        try {
            quickViewDetailsRequestString = objectMapper.writeValueAsString(requestDetailsModel);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return new ApiResponse<QuickViewDetailsResponseModel>("", null);
        }

        AppUtils.logMessage("get>>>>quickViewdetails>>>>>>>request>>>>>>>>>>>" + quickViewDetailsRequestString);

        // Call Api
        String quickViewDetailsResponseString = postJson(context, ApiUrls2.getQuickViewDetailsUrl(), quickViewDetailsRequestString, false);

        AppUtils.logMessage("get>>>>quickViewdetails>>>>>>>response>>>>>>>>>>>" + quickViewDetailsResponseString);

        // Handle response
        QuickViewDetailsResponseModel quickViewDetailsResponseModel;
        try {
            quickViewDetailsResponseModel = objectMapper.readValue(quickViewDetailsResponseString, QuickViewDetailsResponseModel.class);
            AppUtils.logMessage("get>>>>quickViewdetails>>>>>>>success>>>>>>>>" + quickViewDetailsResponseModel.getResponseInfoModel().getErrorCode().equals("00000"));

            return new ApiResponse<QuickViewDetailsResponseModel>(quickViewDetailsResponseModel.getResponseInfoModel().getErrorCode(), quickViewDetailsResponseModel);
        } catch (IOException e) {
            e.printStackTrace();
            return new ApiResponse<QuickViewDetailsResponseModel>("", null);
        }
    }

    /**
     * Reads quick view settings with the bearer token. It takes the same request model type as
     * getQuickViewDetails, but this call is authenticated and posts to the settings URL.
     */
    public static ApiResponse<QuickViewSettingsResponseModel> getQuickViewSettings(Context context, QuickViewRequestModel requestModel) {
        ObjectMapper objectMapper = new ObjectMapper();
        String quickViewRequestString;
        try {
            quickViewRequestString = objectMapper.writeValueAsString(requestModel);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return new ApiResponse<QuickViewSettingsResponseModel>("", null);
        }

        AppUtils.logMessage("get>>>>quickView>>>>>>>request>>>>>>>>>>>" + quickViewRequestString);

        // Call Api
        String quickViewResponseString = postJson(context, ApiUrls2.getQuickViewSettingsUrl(), quickViewRequestString, true);

        AppUtils.logMessage("get>>>>quickView>>>>>>>response>>>>>>>>>>>" + quickViewResponseString);

        // Handle response
        QuickViewSettingsResponseModel quickViewSettingsResponseModel;
        try {
            quickViewSettingsResponseModel = objectMapper.readValue(quickViewResponseString, QuickViewSettingsResponseModel.class);
            AppUtils.logMessage("get>>>>quickView>>>>>>>success>>>>>>>>" + quickViewSettingsResponseModel.getResponseInfoModel().getErrorCode().equals("00000"));
            // The product count is logged from the parsed model before returning; the returned
            // value does not depend on it.
            AppUtils.logMessage("get>>>>quickView>>>>>>>products>>>>>>>>" + quickViewSettingsResponseModel.getProducts().size());
            return new ApiResponse<QuickViewSettingsResponseModel>(quickViewSettingsResponseModel.getResponseInfoModel().getErrorCode(), quickViewSettingsResponseModel);
        } catch (IOException e) {
            e.printStackTrace();
            return new ApiResponse<QuickViewSettingsResponseModel>("", null);
        }
    }

    /**
     * Saves quick view settings with the bearer token. The reply is read into the same
     * QuickViewSettingsResponseModel that getQuickViewSettings returns, so callers can handle both
     * results with one type.
     */
    public static ApiResponse<QuickViewSettingsResponseModel> setQuickViewSettings(Context context, SetQuickViewSettingsRequestModel requestModel) {
        ObjectMapper objectMapper = new ObjectMapper();
        String quickViewRequestString;
        try {
            quickViewRequestString = objectMapper.writeValueAsString(requestModel);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return new ApiResponse<QuickViewSettingsResponseModel>("", null);
        }

        AppUtils.logMessage("set>>>>quickView>>>>>>>request>>>>>>>>>>>" + quickViewRequestString);

        // Call Api
        String quickViewResponseString = postJson(context, ApiUrls2.getSetQuickViewSettingsUrl(), quickViewRequestString, true);

        AppUtils.logMessage("set>>>>quickView>>>>>>>response>>>>>>>>>>>" + quickViewResponseString);

        // Handle response
        QuickViewSettingsResponseModel quickViewSettingsResponseModel;
        try {
            quickViewSettingsResponseModel = objectMapper.readValue(quickViewResponseString, QuickViewSettingsResponseModel.class);
            AppUtils.logMessage("set>>>>quickView>>>>>>>success>>>>>>>>" + quickViewSettingsResponseModel.getResponseInfoModel().getErrorCode().equals("00000"));

            return new ApiResponse<QuickViewSettingsResponseModel>(quickViewSettingsResponseModel.getResponseInfoModel().getErrorCode(), quickViewSettingsResponseModel);
        } catch (IOException e) {
            e.printStackTrace();
            return new ApiResponse<QuickViewSettingsResponseModel>("", null);
        }


    }

    /**
     * Fetches statement history with the bearer token and returns the raw code with the parsed
     * model.
     */
    public static ApiResponse<StatementHistoryResponseModel> getStatementHistory(Context context, StatementHistoryRequestModel requestModel) {
        ObjectMapper objectMapper = new ObjectMapper();
        String requestString;
        try {
            requestString = objectMapper.writeValueAsString(requestModel);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return new ApiResponse<StatementHistoryResponseModel>("", null);
        }

        // Call Api
        AppUtils.logMessage("statementHistory>>>>>>>request>>>>>>>>>>>" + requestString);
        // The URL is logged just before the post so the endpoint actually hit can be matched with
        // the response log line.
        AppUtils.logMessage("statementHistory>>>>>>>url>>>>>>>>>>>" + ApiUrls2.getStatementHistoryUrl());
        String responseString = postJson(context, ApiUrls2.getStatementHistoryUrl(), requestString, true);
        AppUtils.logMessage("statementHistory>>>>>>>response>>>>>>>>>>>" + responseString);

        StatementHistoryResponseModel responseModel;
        try {
            responseModel = objectMapper.readValue(responseString, StatementHistoryResponseModel.class);
            AppUtils.logMessage("statementHistory>>>>>>>>success>>>>>>>>" + responseModel.getResponseInfoModel().getErrorCode().equals("00000"));

            return new ApiResponse<StatementHistoryResponseModel>(responseModel.getResponseInfoModel().getErrorCode(), responseModel);
        } catch (IOException e) {
            e.printStackTrace();
            return new ApiResponse<StatementHistoryResponseModel>("", null);
        }

    }

    /**
     * Refreshes the access token by sending a LogoutRequestModel as the body and the current
     * bearer token in the header, then reads the reply as a LoginResponseModel. Like login, it
     * keeps the code only when it equals "00000" and otherwise returns an empty code with the
     * parsed model. Saving the new token is left to the caller.
     */
    public static ApiResponse<LoginResponseModel> refreshToken(Context context, LogoutRequestModel requestModel) {
        ObjectMapper objectMapper = new ObjectMapper();
        String requestString;
        try {
            requestString = objectMapper.writeValueAsString(requestModel);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return new ApiResponse<LoginResponseModel>("", null);
        }

        AppUtils.logMessage("refreshToken>>>>>>>>url>>>>>>>>>>>>>>"+ApiUrls2.getTokenRefreshUrl());
        AppUtils.logMessage("refreshToken>>>>>>>>request>>>>>>>>>>>>>>"+requestString);

        // Call Api
        String responseString = postJson(context, ApiUrls2.getTokenRefreshUrl(), requestString, true);

        AppUtils.logMessage("refreshToken>>>>>>>response>>>>>>>>>>>>>>>"+responseString);

        // Handle response
        LoginResponseModel responseModel;
        try {
            responseModel = objectMapper.readValue(responseString, LoginResponseModel.class);
            AppUtils.logMessage("refreshToken>>>>>success>>>>>>>>"+responseModel.getResponseInfoModel().getErrorCode().equals("00000"));

            // Example: code "00000" gives ApiResponse("00000", model); any other code gives
            // ApiResponse("", model); a failed parse gives ApiResponse("", null).
            if(responseModel.getResponseInfoModel().getErrorCode().equals("00000")){
                return new ApiResponse<LoginResponseModel>(responseModel.getResponseInfoModel().getErrorCode(), responseModel);
            }else{
                return new ApiResponse<LoginResponseModel>("", responseModel);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return new ApiResponse<LoginResponseModel>("", null);
        }


    }

    /**
     * Searches transactions with the bearer token through ApiUrls2.getTransactionSearchUrl. The
     * reply is read into the same TransactionsResponseModel as getFursanTransactions, and the raw
     * code is returned.
     */
    public static ApiResponse<TransactionsResponseModel> getTransactions(Context context, TransactionsRequestModel requestModel) {
        ObjectMapper objectMapper = new ObjectMapper();
        String requestString;
        try {
            requestString = objectMapper.writeValueAsString(requestModel);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return new ApiResponse<TransactionsResponseModel>("", null);
        }

        AppUtils.logMessage("transaction>>>>>>>request>>>>>>>>>>>"+requestString);

        // Call Api
        String responseString = postJson(context, ApiUrls2.getTransactionSearchUrl(), requestString, true);

        AppUtils.logMessage("transaction>>>>>>>response>>>>>>>>>>>"+responseString);

        // Handle response
        TransactionsResponseModel responseModel;
        try {
            responseModel = objectMapper.readValue(responseString, TransactionsResponseModel.class);
            AppUtils.logMessage("transaction>>>>>>>>success>>>>>>>>"+responseModel.getResponseInfoModel().getErrorCode().equals("00000"));

            return new ApiResponse<TransactionsResponseModel>(responseModel.getResponseInfoModel().getErrorCode(), responseModel);
        } catch (IOException e) {
            e.printStackTrace();
            return new ApiResponse<TransactionsResponseModel>("", null);
        }

    }

    /**
     * Fetches pending transactions from ApiUrls2.getSearchAuthorizationUrl with the bearer token.
     */
    public static ApiResponse<PendingTransactionsResponseModel> getPendingTransactions(Context context, PendingTransactionsRequestModel requestModel) {
        ObjectMapper objectMapper = new ObjectMapper();
        String requestString;
        try {
            requestString = objectMapper.writeValueAsString(requestModel);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return new ApiResponse<PendingTransactionsResponseModel>("", null);
        }

        AppUtils.logMessage("pendingTransactions>>>>>>>>request>>>>>>>>>>>>>>"+requestString);

        // Call Api
        String responseString = postJson(context,ApiUrls2.getSearchAuthorizationUrl(), requestString, true);

        AppUtils.logMessage("pendingTransactions>>>>>>>response>>>>>>>>>>>>>>>"+responseString);

        // Handle response
        PendingTransactionsResponseModel responseModel;
        try {
            responseModel = objectMapper.readValue(responseString, PendingTransactionsResponseModel.class);
            AppUtils.logMessage("pendingTransactions>>>>>success>>>>>>>>"+responseModel.getResponseInfoModel().getErrorCode().equals("00000"));

            // The code is kept only when it equals "00000"; otherwise an empty code comes back
            // with the parsed model. This is the same rule as login, logout, requestToken and
            // refreshToken.
            if(responseModel.getResponseInfoModel().getErrorCode().equals("00000")){
                return new ApiResponse<PendingTransactionsResponseModel>(responseModel.getResponseInfoModel().getErrorCode(), responseModel);
            }else{
                return new ApiResponse<PendingTransactionsResponseModel>("", responseModel);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return new ApiResponse<PendingTransactionsResponseModel>("", null);
        }

    }

    /**
     * Updates card status through ApiUrls2.getCardStatusUpdateUrl with the bearer token and
     * returns the raw code with the parsed BaseResponseModel.
     */
    public static ApiResponse<BaseResponseModel> updateStatus(Context context, UpdateStatusRequestModel requestModel) {
        ObjectMapper objectMapper = new ObjectMapper();
        String requestString;
        try {
            requestString = objectMapper.writeValueAsString(requestModel);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return new ApiResponse<BaseResponseModel>("", null);
        }

        AppUtils.logMessage("update status>>>>>>>request>>>>>>>>>>>" + requestString);

        // Call api
        String responseString = postJson(context, ApiUrls2.getCardStatusUpdateUrl(), requestString, true);

        AppUtils.logMessage("update status>>>>>>>response>>>>>>>>>>>" + responseString);

        // Handle response
        BaseResponseModel responseModel;
        try {
            responseModel = objectMapper.readValue(responseString, BaseResponseModel.class);
            AppUtils.logMessage("update status>>>>>>success>>>>>>>>" + responseModel.getResponseInfoModel().getErrorCode().equals("00000"));

            return new ApiResponse<BaseResponseModel>(responseModel.getResponseInfoModel().getErrorCode(), responseModel);
        } catch (IOException e) {
            e.printStackTrace();
            return new ApiResponse<BaseResponseModel>("", null);
        }
    }

    /**
     * Calls the api using HttpPost, where request is in json format
     *
     * @param urlString         : -- the url
     * @param json              : -- the request string
     * @param addSecurityToken  : -- boolean for whether security token is to be added to headers
     * @return                  : -- the response string
     */
    private static String postJson(Context context, String urlString, String json, boolean addSecurityToken){

        // Every call builds a fresh client with createHttpClient, so no connection pool or cookie
        // store carries over between requests. The HTTP status code is not inspected. Whatever
        // body the server sends is returned, and the caller's JSON parse accepts or rejects it.
        String response;
        // Create http client
        HttpClient httpClient = createHttpClient();

        // Set connection timeout
        HttpParams httpParams = httpClient.getParams();
        // 45000 milliseconds, that is 45 seconds, bounds how long establishing the connection may
        // take. It is written into the params object the client was built with, so it applies to
        // this request.
        HttpConnectionParams.setConnectionTimeout(httpParams, 45000);

        // Create http post
        HttpPost httpPost = new HttpPost(urlString);
        // Turning off expect-continue stops the client from sending an Expect: 100-continue header
        // and pausing for the server's interim reply before writing the body.
        httpPost.getParams().setBooleanParameter("http.protocol.expect-continue", false);

        // Add request string
        StringEntity requestEntity;
        try{
            // The body is encoded as UTF-8, matching the content charset createHttpClient sets on
            // the protocol params.
            requestEntity = new StringEntity(json, HTTP.UTF_8);

            // Add headers
            Map<String, String> headers = buildHeaders(context,addSecurityToken);
            // Each map entry becomes one request header through addHeader. Map keys are unique, so
            // no header name is added twice.
            Set<Map.Entry<String, String>> set = headers.entrySet();
            for(Map.Entry<String, String> header : set){
                httpPost.addHeader(header.getKey(), header.getValue());
            }

            httpPost.setEntity(requestEntity);

            // Execute request
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity responseEntity = httpResponse.getEntity();
            // EntityUtils uses the charset named in the response's Content-Type when one is
            // present and falls back to UTF-8 otherwise.
            response = EntityUtils.toString(responseEntity, HTTP.UTF_8);
        }catch (IOException e) {
            e.printStackTrace();
            // Any I/O failure, such as a connect timeout or an unreachable host, becomes the
            // literal string "clientError" instead of an exception. Since that string is not JSON,
            // each caller's readValue then fails, and the caller returns an empty code with a null
            // model.
            response = "clientError";
        }

        // The result is either the decoded response body or "clientError"; it is never null when
        // this line is reached.
        return  response;
    }

    /**
     * Builds a client whose https scheme uses TlsSocketFactory over a freshly loaded key store,
     * with its hostname verifier wrapped in WildcardHostnameVerifier. If any step throws, it falls
     * back to a DefaultHttpClient with the library's default settings, so callers receive a client
     * either way.
     */
    public static DefaultHttpClient createHttpClient(){
        try{
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // A KeyStore must be loaded before use. load(null, null) initializes an empty store of
            // the platform's default type, which is then passed to TlsSocketFactory.
            trustStore.load(null, null);

            SSLSocketFactory sf = new TlsSocketFactory(trustStore);
            X509HostnameVerifier verifier = sf.getHostnameVerifier();
            // The instanceof check wraps the factory's existing verifier only when it is not
            // already a WildcardHostnameVerifier, so the wrapper is never applied twice, and the
            // original verifier becomes the wrapped delegate.
            if(!(verifier instanceof WildcardHostnameVerifier)){
                sf.setHostnameVerifier(new WildcardHostnameVerifier(verifier));
            }

            HttpParams params = new BasicHttpParams();
            // HTTP/1.1 and a UTF-8 content charset go into params that are shared by the
            // connection manager and the client below, and that later receive the connection
            // timeout in postJson.
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            SchemeRegistry registry = new SchemeRegistry();
            // Plain http is served on port 80 by the standard socket factory and https on port 443
            // by the customized factory; no other scheme is registered.
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            // ThreadSafeClientConnManager allows the client to be used from several threads,
            // although postJson uses each client for a single request.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            return new DefaultHttpClient(ccm, params);

        }catch(Exception e){
            // The fallback client has none of the custom socket factory, hostname verifier or
            // protocol params built above; postJson still applies its connection timeout to it.
            return new DefaultHttpClient();
        }
    }
}
