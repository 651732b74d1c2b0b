/*
 * Lists the supplementary cards on the same account as a chosen card and lets the user submit a
 * new email and mobile number for each one. onCreate reads the chosen card, the card list and the
 * primary holder's details from the intent, keeps the account's cards that pass the status filter,
 * then runs EntityTask, whose successful response goes to addCardRows. addCardRows maps holder
 * details by card serial number and inflates one editable row per card; a row's done button checks
 * the edited fields and starts AuthCodeRequestTask with a copy of that holder's details plus the
 * new values. supplementaryCards, cardSerNos and personDetailsList are filled in the same order,
 * so one index names the same card in all three, and each row keeps that index in its caseId
 * field. RootActivity.isArabic picks the layouts and the message language throughout.
 */
package com.lorririo.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.coreclasses.ApiResponse;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.ResponseCallback;
import com.lorririo.coreclasses.ResponseCodes;
import com.lorririo.parsing.CardDetailsMapper;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.models.responses.EntityResponseModel;
import com.lorririo.mycards.Card;
import com.lorririo.mycards.EntityTask;
import com.lorririo.mycards.PersonDetails;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Screen state lives in package-private fields shared by onCreate, the EntityTask callback, the
 * row click listeners and the broadcast receiver, all of which run on the activity's thread.
 */
public class SupplementaryCardsActivity extends BaseActivity {

    Card selectedCard;
    /**
     * Full card list from the intent; the broadcast receiver may replace it later, and the
     * replacement is what AuthCodeRequestTask then gets, but the filtering in onCreate has already
     * run on the first list.
     */
    ArrayList<Card> cards;

    /**
     * Kept so the anonymous listeners and callbacks can pass the activity as a context without
     * writing the outer-class this.
     */
    Activity activity = this;
    /**
     * Details of the primary holder passed in the intent; its idExpiry and nationalityCode go into
     * every submission, whichever supplementary row is sent.
     */
    PersonDetails personDetails;
    /**
     * Serial numbers of the kept cards, in the same order as supplementaryCards; addCardRows uses
     * them as lookup keys into the mapped holder details.
     */
    ArrayList<String> cardSerNos = new ArrayList<>();
    ArrayList<Card> supplementaryCards = new ArrayList<>();

    /**
     * Holder details in cardSerNos order, appended to on each addCardRows call; row index k of the
     * table reads element k here and in supplementaryCards.
     */
    ArrayList<PersonDetails> personDetailsList = new ArrayList<>();

    TableLayout cardsTable;

    /**
     * Builds one table row per kept card from the entity response. Any exception, including a
     * holder missing from the mapped response, is only logged, and rows already added stay on
     * screen while the rest are skipped.
     */
    private void addCardRows(ApiResponse<EntityResponseModel> result) {

        try {

            CardDetailsMapper mapper = new CardDetailsMapper(result.data);
            // The map is keyed by card serial number; a serial with no entry adds null to the
            // list, and the first field read on that row then throws into the inner catch.
            HashMap<String, PersonDetails> buildPersonDetails = mapper.buildPersonDetails();

            for (String supp_cardSerNo : cardSerNos) {
                personDetailsList.add(buildPersonDetails.get(supp_cardSerNo));
            }

            AppUtils.logMessage("suppl>>>>>>>>>>>>personDetailsArray>>>>>" + personDetailsList.size());

            if (personDetailsList != null && personDetailsList.size() > 0) {
                try {

                    LayoutInflater localLayoutInflater1 = (LayoutInflater) activity
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Loop index kkk ties the three lists together; supplementaryCards.get(kkk)
                    // assumes the list sizes match, which holds because both come from the same
                    // filtered cards.
                    for (int kkk = 0; kkk < personDetailsList.size(); ++kkk) {

                        TableRow row = new TableRow(activity);
                        row.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));

                        // This placeholder is replaced straight away by the inflated layout; only
                        // the Arabic flag decides which of the two row layouts is used.
                        View view = new View(activity.getApplicationContext());
                        if (RootActivity.isArabic) {
                            view = localLayoutInflater1.inflate(
                                    R.layout.item_supplementary_card_service_ar,
                                    null);
                        } else {
                            view = localLayoutInflater1.inflate(
                                    R.layout.item_supplementary_card_service,
                                    null);
                        }
                        // The holder caches the row's views and is stored as the view tag; the
                        // click listeners below find the fields again from the clicked view rather
                        // than through this holder.
                        CardRowHolder holder = new CardRowHolder();
                        holder.nameText = view
                                .findViewById(R.id.name);
                        holder.mobileText = view.findViewById(R.id.mobile);
                        holder.caseIdText = view
                                .findViewById(R.id.caseId);
                        holder.doneButton = view
                                .findViewById(R.id.done);
                        holder.emailText = view
                                .findViewById(R.id.email);
                        holder.cancelButton = view
                                .findViewById(R.id.cancel);

                        holder.nameText.setText(supplementaryCards.get(kkk).embossedName);
                        // The row's own index, written as text, is how the done button later finds
                        // its card and holder; for example the third row holds "2", and
                        // Integer.valueOf("2") picks element 2 of both lists.
                        holder.caseIdText.setText("" + kkk);
                        // Picks the first valid address in the order mail, home, employer. For
                        // example, if mailEmail fails validation but homeEmail and empEmail both
                        // pass, homeEmail is shown, since the employer check only fills an empty
                        // value.
                        String suppl_email = "";
                        if (AppUtils.isValidEmail(personDetailsList.get(kkk).mailEmail)) {
                            suppl_email = personDetailsList.get(kkk).mailEmail;
                        }
                        if (AppUtils.isValidEmail(personDetailsList.get(kkk).homeEmail)) {
                            if (suppl_email.equals("")) {
                                suppl_email = personDetailsList.get(kkk).homeEmail;
                            }
                        }
                        if (AppUtils.isValidEmail(personDetailsList.get(kkk).empEmail)) {
                            if (suppl_email.equals("")) {
                                suppl_email = personDetailsList.get(kkk).empEmail;
                            }
                        }

                        // With no valid address the field shows a request to contact customer
                        // service instead of an email.
                        if (suppl_email.equals("")) {
                            holder.emailText
                                    .setText("Please contact customer service to update your email");
                        } else {
                            holder.emailText.setText(suppl_email);
                        }

                        // Same priority for the mobile number as for email: mail, then home, then
                        // employer; when none is valid the field is left empty for the user to
                        // fill.
                        String suppl_mobile;
                        if (AppUtils.isValidMobileNumber(personDetailsList.get(kkk).mailMobile)) {
                            suppl_mobile = personDetailsList.get(kkk).mailMobile;
                        } else {
                            suppl_mobile = "";
                        }
                        if (AppUtils.isValidMobileNumber(personDetailsList.get(kkk).homeMobile)) {
                            if (suppl_mobile.equals("")) {
                                suppl_mobile = personDetailsList.get(kkk).homeMobile;
                            }
                        }
                        if (AppUtils.isValidMobileNumber(personDetailsList.get(kkk).empMobile)) {
                            if (suppl_mobile.equals("")) {
                                suppl_mobile = personDetailsList.get(kkk).empMobile;
                            }
                        }
                        holder.mobileText.setText(suppl_mobile);

                        view.setTag(holder);

                        row.addView(view);

                        // Reads the edited values back from the row and submits them. Checks run
                        // in order: both fields non-blank, then a valid email, then a valid
                        // mobile, and each failure shows its own dialog in the current language.
                        holder.doneButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // the row layout that holds the edited fields
                                LinearLayout row = (LinearLayout) view.getParent().getParent().getParent();
                                // The fields are read as EditText, so the inflated email and
                                // mobile views must be editable; the third parent of the clicked
                                // button must be a LinearLayout that contains them.
                                String email = ((EditText) row.findViewById(R.id.email)).getText().toString();
                                String mobile = ((EditText) row.findViewById(R.id.mobile)).getText().toString();
                                String caseid = ((TextView) row.findViewById(R.id.caseId)).getText().toString();

                                if (AppUtils.isNotBlank(email)
                                        && AppUtils.isNotBlank(mobile)) {

                                    if (AppUtils.isValidEmail(email)) {
                                        if (AppUtils.isValidMobileNumber(mobile)) {

                                            // The caseId text parses back to the row index; it
                                            // must stay a plain integer or Integer.valueOf throws.
                                            Card card_details = supplementaryCards.get(Integer.valueOf(caseid));

                                            PersonDetails personDetails_new = personDetailsList.get(Integer.valueOf(caseid));

                                            // The network is checked only after validation, so an
                                            // offline user still sees field errors first.
                                            if (AppUtils.isNetworkAvailable(activity)) {
                                                String additionalDate = "";
                                                if (RootActivity.isArabic) {
                                                    // converts the Arabic date to yyyyMMdd
                                                    try {
                                                        // A value with slashes is split as day/month/year,
                                                        // and one without slashes as space-separated year,
                                                        // month and day; either way the parts are joined as
                                                        // year + month + day. Any exception leaves
                                                        // additionalDate empty, since it is only assigned
                                                        // after all three parts convert.
                                                        if (personDetails.idExpiry.contains("/")) {
                                                            String[] arrOfStr = personDetails.idExpiry.split("/");

                                                            String year = AppUtils.arabicDigitsToWestern(arrOfStr[2]);
                                                            String month = AppUtils.arabicMonthToNumber(arrOfStr[1]);
                                                            String day = AppUtils.parseArabicDayNumber(arrOfStr[0]);
                                                            additionalDate = year + month + day;
                                                        } else {
                                                            String[] arrOfStr = personDetails.idExpiry.split(" ");

                                                            String year = AppUtils.arabicDigitsToWestern(arrOfStr[0]);
                                                            String month = AppUtils.arabicMonthToNumber(arrOfStr[1]);
                                                            String day = AppUtils.parseArabicDayNumber(arrOfStr[2]);
                                                            additionalDate = year + month + day;
                                                        }


                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    try {
                                                        // Spaces become slashes before parsing with the
                                                        // Date(String) constructor; if parsing or formatting
                                                        // fails, additionalDate stays empty and the request
                                                        // is still sent.
                                                        additionalDate = AppUtils.formatDate(new Date(personDetails.idExpiry.replace(" ",
                                                                "/")), "yyyyMMdd");
                                                    } catch (Exception e) {
                                                        // the date stays empty when it cannot be parsed
                                                    }
                                                }
                                                // The payload mixes three sources: nationality and
                                                // ID expiry from the primary holder, contact and
                                                // address fields from the supplementary holder, and
                                                // the newly typed email and mobile.
                                                PersonDetails personDetails_to_send = new PersonDetails();
                                                personDetails_to_send.nationality = personDetails.nationalityCode;
                                                personDetails_to_send.idNumber = personDetails_new.idNumber;
                                                personDetails_to_send.idExpiry = additionalDate;
                                                // Each copied field is trimmed with no null check,
                                                // so the mapped holder details must carry every one
                                                // of these fields as a non-null string.
                                                personDetails_to_send.mailEmail = personDetails_new.mailEmail.trim();
                                                personDetails_to_send.mailMobile = personDetails_new.mailMobile.trim();
                                                personDetails_to_send.homeEmail = personDetails_new.homeEmail.trim();
                                                personDetails_to_send.empEmail = personDetails_new.empEmail.trim();
                                                personDetails_to_send.homeMobile = personDetails_new.homeMobile.trim();
                                                personDetails_to_send.empMobile = personDetails_new.empMobile.trim();
                                                personDetails_to_send.mailAdd1 = personDetails_new.mailAdd1.trim();
                                                personDetails_to_send.mailAdd2 = personDetails_new.mailAdd2.trim();
                                                personDetails_to_send.mailCity = personDetails_new.mailCity.trim();
                                                personDetails_to_send.mailZip = personDetails_new.mailZip.trim();
                                                personDetails_to_send.mailCountry = personDetails_new.mailCountry.trim();
                                                personDetails_to_send.homeTel1 = personDetails_new.homeTel1.trim();
                                                personDetails_to_send.homeTel2 = personDetails_new.homeTel2.trim();
                                                personDetails_to_send.empTel1 = personDetails_new.empTel1.trim();
                                                personDetails_to_send.empTel2 = personDetails_new.empTel2.trim();
                                                personDetails_to_send.newEmail = email.trim();
                                                personDetails_to_send.newMobile = mobile.trim();

                                                // The task gets the client code, the row's card, the
                                                // current card list and the payload; its outcome
                                                // comes back through onActivityResult as
                                                // RESULT_CASE_SUBMITTED.
                                                AuthCodeRequestTask authCodeRequestTask = new AuthCodeRequestTask(
                                                        activity, RootActivity
                                                        .getClientCode(),
                                                        card_details, cards,
                                                        personDetails_to_send);

                                                authCodeRequestTask.execute();
                                            } else {
                                                showConnectionBanner();
                                            }

                                        } else {
                                            if (!RootActivity.isArabic) {
                                                AppUtils.showAlertDialog("", "The mobile number you have entered is not valid. " +
                                                        "Your mobile number should starts with \"05xxxxxxxx.\"", activity, false, "OK", false, false);
                                            } else {
                                                AppUtils.showAlertDialog("", "إن رقم الجوال الشخصي الذي تم إدخاله غير صحيح. يجب أن يبدأ رقم الجوال بـ ” 05xxxxxxxx“.", activity, false, "موافق", false, false);
                                            }

                                        }
                                    } else {
                                        if (!RootActivity.isArabic) {
                                            AppUtils.showAlertDialog("", "The email address you have entered is not valid.", activity, false, "OK", false, false);
                                        } else {
                                            AppUtils.showAlertDialog("", "إن عنوان البريد الإلكتروني الذي تم إدخاله غير صحيح.", activity, false, "موافق", false, false);
                                        }
                                    }

                                } else {
                                    if (!RootActivity.isArabic) {
                                        AppUtils.showAlertDialog("",
                                                "All fields are required. " +
                                                        "Please fill in the fields and try again.", activity, false,
                                                "OK", false, false);
                                    } else {
                                        AppUtils.showAlertDialog("",
                                                "جميع الحقول مطلوبة. " +
                                                        "الرجاء تعبئة جميع الحقول وإعادة المحاولة.", activity, false,
                                                "موافق", false, false);
                                    }

                                }
                            }
                        });

                        // Cancel asks for confirmation first; only the positive button closes the
                        // screen, and the negative button just dismisses the dialog.
                        holder.cancelButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                // Hides the soft keyboard so it does not stay over the
                                // confirmation dialog.
                                AppUtils.dismissKeyboard(activity);

                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                                        activity);

                                if (RootActivity.isArabic) {
                                    alertDialog.setMessage(
                                            "هل أنت متأكد من أنك تريد إلغاء طلبك؟");
                                    alertDialog.setTitle("");
                                    alertDialog.setPositiveButton("نعم",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    // Finishing here sets no result, so the caller sees
                                                    // the default result rather than
                                                    // RESULT_CASE_SUBMITTED.
                                                    finish();
                                                }
                                            });
                                    alertDialog.setNegativeButton("كلا", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    alertDialog.setMessage(
                                            "Are you sure you want to cancel your update?");
                                    alertDialog.setTitle("");
                                    alertDialog.setPositiveButton("Yes",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    finish();
                                                }
                                            });
                                    alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                                alertDialog.show();
                            }
                        });

                        // Each inflated view gets its own TableRow, added to the table at full
                        // width in the same order as the lists.
                        cardsTable.addView(row, new TableLayout.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                } catch (Exception e) {
                    // Catches failures while building rows, such as the null holder described
                    // above; rows added before the failure remain.
                    AppUtils.logMessage("suppl>>>>>>>>>>>>>Ex>111>>>");
                    AppUtils.ignoreException(e);
                }
            }

        } catch (Exception e) {
            // Catches failures in mapping the response itself, before any row is built.
            AppUtils.logMessage("suppl>>>>>>>>>>>>>Ex>>>>");
            AppUtils.ignoreException(e);
        }
    }

    /**
     * Returns true if any stored serial equals value; it scans the whole list without stopping
     * early, so an empty list gives false and a null value never matches.
     */
    private boolean containsCardSerNo(String value) {
        boolean found = false;
        for (String cardserno : cardSerNos) {
            if (cardserno.equals(value)) {
                found = true;
            }
        }
        return found;
    }

    /**
     * Created and registered in onCreate, unregistered in onDestroy; it stays null if building the
     * filter or receiver throws.
     */
    private BroadcastReceiver receiver;

    /**
     * Per-row view cache attached as the inflated view's tag.
     */
    private class CardRowHolder {
        public TextView nameText;

        public TextView emailText;

        public TextView mobileText;

        public TextView caseIdText;

        public ImageView doneButton;

        public ImageView cancelButton;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When a child activity reports a submitted case, the same code is passed to this screen's
        // caller and the screen closes.
        if (resultCode == AuthCodeRequestTask.RESULT_CASE_SUBMITTED) {
            setResult(AuthCodeRequestTask.RESULT_CASE_SUBMITTED);
            finish();
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is chosen once at creation, so a language change takes effect only when the
        // screen is recreated.
        setContentView(RootActivity.isArabic ? R.layout.supplementary_cards_ar : R.layout.supplementary_cards);

        ImageView logout = (ImageView) findViewById(R.id.logout);
        AppUtils.hideView(logout);
        // The logout button is hidden, but its listener still guards against a second LogoutTask
        // while LogoutTask.loggingOut is set.
        logout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!LogoutTask.loggingOut)
                    new LogoutTask(activity).execute();
            }
        });

        cardsTable = (TableLayout) findViewById(R.id.supp_cards);

        try {
            Bundle extras = getIntent().getExtras();
            // The "card", "cards" and "personDetails" extras are required: an exception here is
            // swallowed and leaves the fields null, so the log line and filter loop below depend
            // on them being present.
            selectedCard = (Card) extras.getSerializable("card");
            cards = (ArrayList<Card>) extras.getSerializable("cards");
            personDetails = (PersonDetails) extras.getSerializable("personDetails");
        } catch (Exception ex) {
        }

        AppUtils.logMessage("suppl>>>>>>>>>>>>>>>card.CardSerNo>>>>>>>" + selectedCard.cardSerialNo);

        // Keeps cards that share the selected card's account number, have primaryCardFlag "0" and
        // have a general status outside the excluded codes. The three empty branches list the
        // excluded codes and groups; only the final else adds a card, to both lists together so
        // their order matches.
        for (int k = 0; k < cards.size(); ++k) {
            if ((cards.get(k).accountNumber).equals(selectedCard.accountNumber)) {
                if (cards.get(k).primaryCardFlag.equals("0")) {

                    // The status code is trimmed before comparing, so padding around the code does
                    // not stop a match.
                    String cardCode = cards.get(k).cardStatusGeneral.trim();

                    if (cardCode.equals("C10") || cardCode.equals("C12")
                            || ResponseCodes.isThirdGroupCode(cardCode)
                            || cardCode.equals("1G2")) {

                    } else if (ResponseCodes.isFourthGroupCode(cardCode)
                            || cardCode.equals("C16") || cardCode.equals("C15")
                            || ResponseCodes.isFirstGroupCode(cardCode)
                            || cardCode.equals("1G2")) {
                    } else if (cardCode.equals("C14")
                            || ResponseCodes.isSecondGroupCode(cardCode)
                            || cardCode.equals("S33") || cardCode.equals("S5")) {

                    } else {

                        supplementaryCards.add(cards.get(k));
                        cardSerNos.add(cards.get(k).cardSerialNo);

                        AppUtils.logMessage("suppl>>>>>>>>>>>>>>>cards.get(i).CardSerNo>>>>>>>" + cards.get(k).cardSerialNo);

                    }

                }
            }
        }

        AppUtils.logMessage("suppl>>>>>>>>>>>>>>>cardSernos.size>>>>>>>" + cardSerNos.size());

        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.lorririo.changeglobalcard");
            // Replaces the card list whenever the changeglobalcard broadcast arrives; registering
            // with the permission string means only senders holding that permission are delivered.
            receiver = new BroadcastReceiver() {
                public void onReceive(Context ctx, Intent intent) {

                    Bundle extras = intent.getExtras();
                    cards = (ArrayList<Card>) extras.getSerializable("cards");
                }
            };
            registerReceiver(receiver, intentFilter,
                    "com.lorririo.permissions.cards", null);
        } catch (Exception ex) {
        }

        // With no kept cards no request is made, and the user only sees a message that the account
        // has no supplementary cards.
        if (!cardSerNos.isEmpty()) {
            if (AppUtils.isNetworkAvailable(activity)) {

                // EntityTask fetches the entity details; success hands the whole response to
                // addCardRows, which builds the rows from it.
                new EntityTask(activity, new ResponseCallback<EntityResponseModel>() {
                    @Override
                    public void onResponse(ApiResponse<EntityResponseModel> response) {
                        if (response.success) {
                            addCardRows(response);
                        } else {
                            boolean from_logout = false;
                            // A "401" code sets the last dialog argument to true; every other
                            // failure passes false.
                            if (response.code.equals("401")) {
                                from_logout = true;
                            }
                            String message = "";
                            // Arabic shows the response's errorMessage, while English shows its
                            // errorTitle.
                            if (RootActivity.isArabic) {
                                message = response.errorMessage;
                            } else {
                                message = response.errorTitle;
                            }
                            AppUtils.showAlertDialog("", message, activity, false, RootActivity.isArabic ? "موافق" : "OK", false, from_logout);
                        }
                    }
                }).execute();
            } else {
                String message = "";
                if (RootActivity.isArabic) {
                    message = "نواجه صعوبة في توصيل جهازك بشركة نورثويند. الرجاء التأكد من أن الجهاز متصل بشبكة الإنترنت وإعادة المحاولة.";
                } else {
                    message = "We are having difficulty connecting to Northwind.  Please ensure your internet connection is enabled and try again.";
                }
                // The offline dialog passes true as the last argument, the same value used for a
                // 401 response.
                AppUtils.showAlertDialog("", message, activity, false, RootActivity.isArabic ? "موافق" : "OK", false, true);
            }
        } else {
            String message = "";
            if (RootActivity.isArabic) {
                message = "لا توجد بطاقات إضافية لهذا الحساب";
            } else {
                message = "There's no supplementary cards under this account.";
            }
            AppUtils.showAlertDialog("", message, activity, false, RootActivity.isArabic ? "موافق" : "OK", false, false);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Unregistering throws if the receiver was never registered, for example when
            // registration failed in onCreate; the catch ignores that.
            unregisterReceiver(receiver);
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the screen closes as soon as the access key has been cleared
        // or emptied, for example after a logout elsewhere.
        if (RootActivity.getAccessKey() == null
                || RootActivity.getAccessKey().equals("")) {
            this.finish();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

    }


}
