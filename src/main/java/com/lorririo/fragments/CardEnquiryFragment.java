/*
 * Shows one card's summary and its rewards points, fetching the points balance over a SOAP call
 * only when they are not already cached. The card list and the selected card travel in the
 * arguments bundle and are restored in onCreate. onCreateView picks the Arabic or English layout,
 * wires the logout, link and enquire controls, and starts CardDetailsTask if the network is up.
 * The task fetches and parses the points summary in the background, stores the available balance
 * in the shared BaseActivity.pointsCache, and then fills every view from the card fields. A static
 * progress dialog is shown before the task, dismissed after it, and cleared in onDestroy.
 */
package com.lorririo.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorririo.R;
import com.lorririo.balance.BalanceXmlHandler;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.coreclasses.SoapServiceClient;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.Card;
import com.lorririo.mycards.DelinquencyMessagesKt;
import com.lorririo.mycards.RewardsRequestTask;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class CardEnquiryFragment extends MenuItemFragment {
    View rootView;
    Activity activity;

    private TextView message;
    private ImageView missedIcon;
    private TextView accountProductName;
    private TextView accountNo;
    private TextView creditLimit;
    private TextView accountCurrency;
    private TextView accountBalance;
    private TextView points;
    private ImageView cardImageView;
    private ImageView enquireButton;
    /**
     * The full card list and the selected card, restored from the arguments in onCreate; both stay
     * null if the arguments are missing.
     */
    ArrayList<Card> cards;
    Card card;
    private RelativeLayout clickHereLayout;


    public CardEnquiryFragment() {
        // Required empty public constructor
    }

    /**
     * Both values go into the arguments as Serializable under the keys "cards" and "card", so they
     * survive fragment recreation; onCreate reads them back with the same keys.
     */
    public static CardEnquiryFragment newInstance(ArrayList<Card> cards, Card card ) {
        CardEnquiryFragment fragment = new CardEnquiryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("cards", cards);
        bundle.putSerializable("card",card);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A missing arguments bundle or a wrong type throws, and the exception is only
            // printed, so later uses of card would fail.
            cards = (ArrayList<Card>) getArguments().getSerializable("cards");
            card = (Card) getArguments().getSerializable("card");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = this.getActivity();
        // Every findViewById below is shared by both layouts, so the Arabic and English layouts
        // must declare the same ids.
        rootView = inflater.inflate(RootActivity.isArabic ? R.layout.mr_enquire_ar : R.layout.mr_enquire, container, false);

        // hide the rel layout
        try {
            // The try lets layouts without a "rel" view pass, since the null lookup throws and is
            // only printed.
            rootView.findViewById(R.id.rel).setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        ImageView logoutImageView = (ImageView) rootView.findViewById(R.id.logout);
        logoutImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Logout
                if (!LogoutTask.loggingOut) {
                    new LogoutTask(activity).execute();
                }
            }
        });


        message = (TextView) rootView.findViewById(R.id.message);
        points = (TextView) rootView.findViewById(R.id.points);
        accountBalance = (TextView) rootView.findViewById(R.id.AccountBalance);
        creditLimit = (TextView) rootView.findViewById(R.id.AccountCreditRiskLimit);
        cardImageView = (ImageView) rootView.findViewById(R.id.cardImage);
        accountCurrency = (TextView) rootView.findViewById(R.id.AccountCurrency);
        accountNo = (TextView) rootView.findViewById(R.id.AccountNo);
        accountProductName = (TextView) rootView.findViewById(R.id.AccountProductCommName);
        missedIcon = (ImageView) rootView.findViewById(R.id.missed);

        // On click here link
        clickHereLayout = (RelativeLayout) rootView.findViewById(R.id.clickHere);
        clickHereLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //open browser
                String url = "https://www.card-issuer.example/mr/membership-rewards-program";

                if (RootActivity.isArabic) {
                    url = "https://www.card-issuer.example/ar/mr/%D8%A8%D8%B1%D9%86%D8%A7%D9%85%D8%AC-membership-rewards";
                }
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                // Opens the link in whatever app handles ACTION_VIEW, with request code 10.
                startActivityForResult(i, 10);
            }
        });

        enquireButton = (ImageView) rootView.findViewById(R.id.enquire);
        enquireButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the task is not built, and the host shows its connection
                // banner only when it is a BaseActivity.
                if (AppUtils.isNetworkAvailable(activity)) {
                    // The request type is "A" for Arabic and "E" otherwise. It is sent with the
                    // access key, the card's account and loyalty numbers, and the whole card list.
                    String requestType = RootActivity.isArabic ? "A" : "E";
                    RewardsRequestTask rewardsRequestTask = new RewardsRequestTask(activity, RootActivity.getAccessKey(),
                            card.cmsAccountId, card.cardNumber, requestType, card.loyaltyAccountNumber,cards );
                    rewardsRequestTask.execute();

                } else {
                    if (activity instanceof BaseActivity) {
                        BaseActivity baseActivity = (BaseActivity) activity;
                        baseActivity.showConnectionBanner();
                    }
                }
            }
        });


        // The detail load runs on each view creation. Offline, no task runs, so no dialog appears
        // and the views keep their layout defaults.
        if (AppUtils.isNetworkAvailable(activity)) {
            new CardDetailsTask().execute();
        } else {
            if (activity instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity)activity;
                baseActivity.showConnectionBanner();
            }
        }

        return rootView;
    }




    /**
     * Inner task that reads the fragment's card, activity and view fields. Its network work runs
     * in doInBackground and all view updates run in onPostExecute on the UI thread.
     */
    class CardDetailsTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // The result stays empty when the card has no loyalty number or its points are already
            // cached. onPostExecute then skips parsing and reuses the cache without a network
            // call.
            String result = "";
            if (!card.loyaltyAccountNumber.equals("") && !BaseActivity.pointsCache.containsKey(card.loyaltyAccountNumber)) {

                // The hashed device id, device signature and stored session key are sent with the
                // app token and access key on each summary request.
                String emailDigest = DeviceUtils.getHashedDeviceId(activity);
                String devicePlatform = DeviceUtils.buildDeviceSignature(activity);
                String deviceIdentifier = DeviceUtils.getStoredSessionKey(activity);


                result = SoapServiceClient.getSummaryMR(devicePlatform, deviceIdentifier, emailDigest, RootActivity.getAppToken(),
                        RootActivity.getAccessKey(), card.loyaltyAccountNumber);

            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            // The cache is checked again because it is shared and static. Only an uncached,
            // non-empty response is parsed.
            if (!BaseActivity.pointsCache.containsKey(card.loyaltyAccountNumber) && result != null && !result.equals("")) {
                try {
                    XMLReader xmlReader = null;
                    try {
                        SAXParserFactory sp = SAXParserFactory.newInstance();
                        // A namespace-aware SAX reader feeds the response to BalanceXmlHandler,
                        // which supplies errorCode, errorDesc and availableBalance.
                        sp.setNamespaceAware(true);
                        SAXParser parser = sp.newSAXParser();
                        xmlReader = parser.getXMLReader();
                    } catch (ParserConfigurationException e) {
                    } catch (SAXException e) {
                    }

                    BalanceXmlHandler balanceXmlHandler = new BalanceXmlHandler();
                    xmlReader.setContentHandler(balanceXmlHandler);
                    try {
                        InputSource inputSource = new InputSource();
                        inputSource.setCharacterStream(new StringReader(result));
                        xmlReader.parse(inputSource);
                    } catch (IOException e) {
                    } catch (SAXException e) {
                    }

                    // The branches are checked in order. "000" caches the points, and an empty
                    // code gives the generic unavailable alert. "911" and "921" use
                    // AppUtils.getErrorMessage, any other code starting with 9 (e.g. "912") shows
                    // errorDesc, and codes starting with 1 show errorDesc with the last flag
                    // false. Any other code shows nothing.
                    if (balanceXmlHandler.errorCode.equals("000")) {
                        BaseActivity.pointsCache.put(card.loyaltyAccountNumber, balanceXmlHandler.availableBalance);
                    } else if (balanceXmlHandler.errorCode.equals("")) {
                        if (RootActivity.isArabic) {
                            AppUtils.showAlertDialog("", "نواجه صعوبة في التواصل مع شركة كاردكو. الرجاء إعادة المحاولة لاحقاً.", activity, false, "موافق", false, true);
                        } else {
                            AppUtils.showAlertDialog("Cardco Service is unavailable.", "We are having difficulty establishing communication with Cardco.  We apologize for this inconvenience. Please try again later.", activity, false, "OK", false, true);
                        }
                    } else if (balanceXmlHandler.errorCode.equals("911") || balanceXmlHandler.errorCode.equals("921")) {
                        AppUtils.showAlertDialog("", AppUtils.getErrorMessage(balanceXmlHandler.errorCode, 1), activity, false, "OK", false, true);
                    } else if (balanceXmlHandler.errorCode.startsWith("9")) {
                        AppUtils.showAlertDialog("", balanceXmlHandler.errorDesc, activity, false, "OK", false, true);
                    } else if (balanceXmlHandler.errorCode.startsWith("1")) {
                        AppUtils.showAlertDialog("", balanceXmlHandler.errorDesc, activity, false, "OK", false, false);
                    }
                } catch (Exception ex) {
                }

            }

            // Points are shown only from the cache. After an error they are not set, and the view
            // keeps its layout text.
            if (!card.loyaltyAccountNumber.equals("") && BaseActivity.pointsCache.containsKey(card.loyaltyAccountNumber)) {
                String points_label = RootActivity.isArabic ? "نقاط" : "points";
                // For example, a cached balance of 12500 is shown as the formatted amount followed
                // by "points" (or the Arabic label).
                points.setText(AppUtils.formatCurrency(BaseActivity.pointsCache.get(card.loyaltyAccountNumber), true) + " " + points_label);
            }

            String accountCurrencyCode = card.currencyCode;

            // A null currency code falls back to a fixed default before it is mapped for display.
            if (accountCurrencyCode == null) {
                accountCurrencyCode = "682";
            }

            accountCurrency.setText(AppUtils.getCurrencyCode(accountCurrencyCode));

            String accountProductCommName = card.productName;
            // Only an empty product name is replaced with the fixed fallback. A null name is
            // passed through unchanged.
            if ("".equals(accountProductCommName)) {
                accountProductCommName = "Northbank Business Credit Card";
            }

            accountProductName.setText(accountProductCommName);
            accountNo.setText(card.accountNumber);

            // The limit is shown only for "Revolve" or "Corporate" accounts on a primary card.
            // Every other case clears the text.
            if (card.accountType.equals("Revolve") || card.accountType.equals("Corporate")) {
                if (SessionPrefs.isSupplementCard(activity)) {
                    creditLimit.setText("");
                } else {
                    creditLimit.setText((RootActivity.isArabic ? "الحد الائتماني: " : "Limit: ") + AppUtils.formatCurrency(card.creditLimit, true));
                }
            } else {
                creditLimit.setText("");
            }

            // supplementary cards don't show the balance
            try {
                // Supplementary cards hide the balance view, but its text is still set just below.
                if (SessionPrefs.isSupplementCard(activity)) {
                    AppUtils.hideView(accountBalance);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A balance without "-" is treated as a credit and gets a "CR" marker, e.g. "150.00"
            // becomes "Balance: <formatted 150.00> CR". A balance such as "-150.00" has its minus
            // removed and gets no marker.
            if (!card.getBalance().contains("-")) {
                accountBalance.setText(RootActivity.isArabic ? (" CRالرصيد: " + AppUtils.formatCurrency(card.getBalance(), false)) : ("Balance: " + AppUtils.formatCurrency(card.getBalance(), false) + " CR"));
            } else {
                accountBalance.setText(RootActivity.isArabic ? ("الرصيد: " + AppUtils.formatCurrency(card.getBalance().replace("-", ""), false)) : ("Balance: " + AppUtils.formatCurrency(card.getBalance().replace("-", ""), false)));
            }

            // The same check runs twice. A positive missed amount swaps in the missed icon and
            // shows the delinquency text; otherwise the message view is removed from the layout.
            if(AppUtils.parseAmount(card.missedAmount) > 0){
                missedIcon.setImageResource(R.drawable.missed);
            }

            if(AppUtils.parseAmount(card.missedAmount) > 0) {
                message.setText(DelinquencyMessagesKt.delinquencyMessage(card.missedAmount,"En"));
            } else {
                message.setVisibility(View.GONE);
            }

            try {
                // The tag keeps the product code, or "SABB" when the code is empty. The drawable
                // is looked up by the lowercased code, falling back to "sabb", and getIdentifier
                // returns 0 when no drawable has that name.
                String imageName = !"".equals(card.productCode) ? card.productCode : "SABB";
                cardImageView.setTag(imageName);

                imageName = !card.productCode.toLowerCase().isEmpty() ? card.productCode.toLowerCase() : "sabb";
                int resID = getResources().getIdentifier(imageName, "drawable", activity.getPackageName());
                cardImageView.setImageResource(resID);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Closes the dialog shown in onPreExecute once all views are filled; any failure
                // to dismiss is ignored.
                progressDialog.dismiss();
            } catch (Exception ex) {
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                // The dialog is static and reused by later tasks while the host activity stays the
                // same; it is built again for a new host activity.
                if (progressDialog == null || progressDialog.getOwnerActivity() != activity) {
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setOwnerActivity(activity);
                    progressDialog.setMessage(RootActivity.isArabic ? "تحميل..." : "Loading...");
                }
                progressDialog.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Static, so all instances and tasks share it. Its owner activity decides whether onPreExecute
     * can reuse it and whether onDestroy may close it.
     */
    static ProgressDialog progressDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and cleared only when it belongs to this fragment's activity, so
        // a dialog built for another host is left alone.
        if (progressDialog != null && progressDialog.getOwnerActivity() == activity) {
            try {
                progressDialog.dismiss();
            } catch (Exception ex) {
            }
            progressDialog = null;
        }
    }
}
