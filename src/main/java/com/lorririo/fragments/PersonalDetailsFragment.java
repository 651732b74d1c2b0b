/*
 * Shows a card picker and five service tiles for the signed-in customer's cards. The card list
 * arrives in the fragment arguments and can be replaced later by a broadcast. listCards turns that
 * list into spinner rows and records in cardPositions which list index each row stands for.
 * Picking a row sets selectedCard, clears personDetails and, when a network is available, runs
 * EntityTask to fetch that card's details. A tile opens its activity only once both selectedCard
 * and personDetails are set, and a RESULT_CASE_SUBMITTED result from any of them moves the host
 * menu to section 1.
 */
package com.lorririo.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.Nullable;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.ApiResponse;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.ResideMenuActivity;
import com.lorririo.coreclasses.ResponseCallback;
import com.lorririo.coreclasses.ResponseCodes;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.models.responses.EntityResponseModel;
import com.lorririo.mycards.Card;
import com.lorririo.mycards.EntityTask;
import com.lorririo.mycards.PersonDetails;
import com.lorririo.mycards.UpdateEmailMobileActivity;
import com.lorririo.parsing.CardDetailsMapper;
import com.lorririo.service.AuthCodeRequestTask;
import com.lorririo.service.ContactInformationActivity;
import com.lorririo.service.MailingAddressesActivity;
import com.lorririo.service.PersonalInformationActivity;
import com.lorririo.service.SupplementaryCardsActivity;

import java.util.ArrayList;

public class PersonalDetailsFragment extends MenuItemFragment {

    Activity activity;
    View rootView;
    RelativeLayout personalInformationItem;
    RelativeLayout alertsItem;
    RelativeLayout contactItem;
    RelativeLayout mailingAddressItem;
    RelativeLayout supplementaryItem;
    ProgressDialog progressDialog;

    /**
     * Full card list, including cards the spinner filters out; it must be non-null before
     * onCreateView calls listCards, and the tiles pass all of it to the activities they open.
     */
    ArrayList<Card> cards;
    /**
     * Details for selectedCard from the latest successful lookup. It is null while a lookup is
     * pending, after a failed one, or offline, and null keeps every tile from opening anything.
     */
    PersonDetails personDetails;

    Spinner cardsSpinner;
    Card selectedCard;
    /**
     * Maps spinner row i to its index in cards, because listCards skips some cards and row numbers
     * no longer match list indexes.
     */
    ArrayList<Integer> cardPositions = new ArrayList<Integer>();
    /**
     * Registered in onCreateView and unregistered in onDestroyView, so each view lifetime
     * registers at most one receiver.
     */
    private BroadcastReceiver cardsReceiver;

    /**
     * The list goes in under the key "cards", which onCreate reads back.
     */
    public static PersonalDetailsFragment newInstance(ArrayList<Card> cards) {
        PersonalDetailsFragment fragment = new PersonalDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("cards", cards);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == AuthCodeRequestTask.RESULT_CASE_SUBMITTED) {
            // If the host is not a ResideMenuActivity, a submitted case changes nothing here.
            if (activity instanceof ResideMenuActivity) {
                ((ResideMenuActivity) activity).showSection(1);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing arguments bundle or key is only logged, which leaves cards null, and listCards
        // would then fail in onCreateView.
        try {
            cards = (ArrayList<Card>) getArguments().getSerializable("cards");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        rootView = inflater.inflate(RootActivity.isArabic ? R.layout.personal_details_ar : R.layout.personal_details, container, false);


        // If the chosen layout has no R.id.rel view, the lookup returns null, the call throws, and
        // the exception is logged so inflation still completes.
        try {
            rootView.findViewById(R.id.rel).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView logout = (ImageView) rootView.findViewById(R.id.logout);
        // The button is hidden but still gets a listener, so it works again if something makes it
        // visible.
        AppUtils.hideView(logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static loggingOut flag stops a second LogoutTask from starting while one is
                // already running.
                if (!LogoutTask.loggingOut) {
                    new LogoutTask(activity).execute();
                }
            }
        });


        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.lorririo.changeglobalcard");
            cardsReceiver = new BroadcastReceiver() {
                @SuppressWarnings("unchecked")
                @Override
                public void onReceive(Context context, Intent intent) {
                    Bundle extras = intent.getExtras();
                    // Replaces the whole list; an intent without extras would throw here because
                    // getExtras returns null.
                    cards = (ArrayList<Card>) extras.getSerializable("cards");
                    // Rebuilds the spinner rows and cardPositions so they index the new list.
                    listCards();

                }
            };
            // Only senders holding com.lorririo.permissions.cards can deliver this broadcast; a
            // failure to register is ignored and the fragment runs without live updates.
            activity.registerReceiver(cardsReceiver, filter,
                    "com.lorririo.permissions.cards", null);
        } catch (Exception e) {
        }


        // Spinner: cards
        cardsSpinner = (Spinner) rootView.findViewById(R.id.cards_spinner);
        // The spinner cannot take focus; the enclosing row's click handler opens it instead.
        cardsSpinner.setFocusable(false);
        ((RelativeLayout) cardsSpinner.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardsSpinner.performClick();
            }
        });
        // Rows and cardPositions must exist before the selection listener below indexes cards
        // through them.
        listCards();
        cardsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Example: if rows came from list indexes [0, 2], choosing row 1 reads
                // cardPositions.get(1) = 2 and selects cards.get(2).
                selectedCard = cards.get(cardPositions.get(i));
                // Cleared at once so the tiles stay inert until details for the new card arrive;
                // otherwise they would open with the previous card's details.
                personDetails = null;
                // supplementaryItem is assigned further down in onCreateView; this works because
                // the selection callback runs after that assignment.
                if (selectedCard.accountType.equals("Corporate")) {
                    supplementaryItem.setVisibility(View.GONE);
                } else {
                    supplementaryItem.setVisibility(View.VISIBLE);
                }
                if (AppUtils.isNetworkAvailable(activity)) {
                    new EntityTask(activity, new ResponseCallback<EntityResponseModel>() {
                        @Override
                        public void onResponse(ApiResponse<EntityResponseModel> response) {
                            if (response.success) {
                                // The response is mapped, and the entry for the selected card's
                                // cardSerialNo is kept. If the mapping has no such entry,
                                // personDetails stays null.
                                personDetails = new CardDetailsMapper(response.data).buildPersonDetails().get(selectedCard.cardSerialNo);
                            } else {
                                // Arabic sessions show errorMessage and others show errorTitle;
                                // the final flag is true only when the response code is "401".
                                AppUtils.showAlertDialog("", RootActivity.isArabic ? response.errorMessage : response.errorTitle, activity, false, RootActivity.isArabic ? "موافق" : "OK", false, response.code.equals("401"));

                            }
                        }
                    }).execute();

                } else {
                    // Without a network no lookup runs, so personDetails stays null.
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).showConnectionBanner();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Personal Information tab
        personalInformationItem = (RelativeLayout) rootView.findViewById(R.id.PersonalInformation);
        personalInformationItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values must be present; taps made before a lookup succeeds do nothing.
                if (personDetails != null && selectedCard != null) {
                    Intent intent = new Intent(activity, (PersonalInformationActivity.class));
                    Bundle extras = new Bundle();
                    extras.putSerializable("personDetails", personDetails);
                    extras.putSerializable("card", selectedCard);
                    extras.putSerializable("cards", cards);
                    intent.putExtras(extras);
                    // Request code 10 is used only here; the other tiles use 0. onActivityResult
                    // does not tell them apart.
                    startActivityForResult(intent, 10);
                }
            }
        });

        // Alerts and Notifications tab
        alertsItem = (RelativeLayout) rootView.findViewById(R.id.AlertsandNotifications);
        alertsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (personDetails != null && selectedCard != null) {
                    Intent intent = new Intent(activity, (UpdateEmailMobileActivity.class));
                    Bundle extras = new Bundle();
                    extras.putSerializable("card", selectedCard);
                    extras.putSerializable("cards", cards);
                    extras.putSerializable("personDetails", personDetails);
                    intent.putExtras(extras);
                    startActivityForResult(intent, 0);
                }
            }
        });

        // Contact Information tab
        contactItem = (RelativeLayout) rootView.findViewById(R.id.ContactInformation);
        contactItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (personDetails != null && selectedCard != null) {
                    Intent intent = new Intent(activity, (ContactInformationActivity.class));
                    Bundle extras = new Bundle();
                    extras.putSerializable("card", selectedCard);
                    extras.putSerializable("cards", cards);
                    extras.putSerializable("personDetails", personDetails);
                    intent.putExtras(extras);
                    startActivityForResult(intent, 0);
                }
            }
        });

        // Mailing Addresses tab
        mailingAddressItem = (RelativeLayout) rootView.findViewById(R.id.MailingAddress);
        mailingAddressItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (personDetails != null && selectedCard != null) {
                    Intent intent = new Intent(activity, (MailingAddressesActivity.class));
                    Bundle extras = new Bundle();
                    extras.putSerializable("card", selectedCard);
                    extras.putSerializable("cards", cards);
                    extras.putSerializable("personDetails", personDetails);
                    intent.putExtras(extras);
                    startActivityForResult(intent, 0);
                }
            }
        });

        // Supplementary Card tab
        supplementaryItem = (RelativeLayout) rootView.findViewById(R.id.SupplementaryCard);
        supplementaryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (personDetails != null && selectedCard != null) {
                    // Counts the account's non-primary cards that fall outside both excluded code
                    // sets. Example: a primary plus two cards flagged "0", one with code C14,
                    // gives a count of 1.
                    int subcardsCount = 0;
                    // Count supplementary cards of the selected account, skipping excluded program codes
                    for (int i = 0; i < cards.size(); i++) {
                        Card card = cards.get(i);
                        {
                            if (card.accountNumber.equals(selectedCard.accountNumber)) {
                                // Only cards flagged "0" count; the primary card with flag "1" is
                                // never counted.
                                if (card.primaryCardFlag.equals("0")) {
                                    String extraprogramcode = card.extraProgramCode.trim();
                                    // Both matching branches are empty, so a card whose trimmed
                                    // code is in either set is skipped and not counted.
                                    if (extraprogramcode.equals("C10") || extraprogramcode.equals("C12") ||
                                            ResponseCodes.isThirdGroupCode(extraprogramcode) ||
                                            extraprogramcode.equals("1G2") ||
                                            ResponseCodes.isFourthGroupCode(extraprogramcode) ||
                                            extraprogramcode.equals("C16") ||
                                            extraprogramcode.equals("C15") ||
                                            ResponseCodes.isFirstGroupCode(extraprogramcode) ||
                                            extraprogramcode.equals("1G2")) {

                                    } else if (extraprogramcode.equals("C14") ||
                                            extraprogramcode.equals("S33") ||
                                            ResponseCodes.isSecondGroupCode(extraprogramcode) ||
                                            extraprogramcode.equals("S5")) {

                                    } else {
                                        subcardsCount++;
                                    }

                                }

                            }
                        }
                    }
                    AppUtils.logMessage("subcardsCount>>>>>>" + (subcardsCount));
                    AppUtils.logMessage("subcardsCount>>>>>>cardselected>>>"+selectedCard.primaryCardFlag);


                   // With no qualifying cards, a message replaces navigation and no activity
                   // starts.
                   if (subcardsCount==0) {
                        AppUtils.showAlertDialog("", RootActivity.isArabic ? "لا توجد بطاقات إضافية لهذا الحساب" : "There's no supplementary cards under this account.", activity, false, RootActivity.isArabic ? "موافق" : "OK", false, false);
                    } else {
                       Intent intent = new Intent(activity, (SupplementaryCardsActivity.class));
                       Bundle extras = new Bundle();
                       extras.putSerializable("card", selectedCard);
                       extras.putSerializable("cards", cards);
                       extras.putSerializable("personDetails", personDetails);
                       intent.putExtras(extras);
                       startActivityForResult(intent, 0);
                   }
                }
            }
        });
        // For a supplementary-card session the alerts and supplementary tiles are disabled and
        // hidden after all listeners are set.
        if (SessionPrefs.isSupplementCard(activity)) {
            AppUtils.disableAndHideView(alertsItem);
            AppUtils.disableAndHideView(supplementaryItem);
        }

        return rootView;
    }

    /** Fills the cards spinner from cards, and cardPositions with the list index of each row. */
    private void listCards() {
        // Rebuilds rows and cardPositions together so row i always maps to the correct list index.
        ArrayList<String> cardsNumbers = new ArrayList<String>();
        cardPositions.clear();
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);

            // A card gets a row if it is primary, or if the session is a supplementary one.
            // Product codes 7F1, 1G2 and 8F8 are always left out. Example: [primary 7F1, primary
            // X, supplementary Y] gives one row for X and cardPositions [1].
            if ((card.primaryCardFlag.equals(("1")) || SessionPrefs.isSupplementCard(activity)) && !card.productCode.equals("7F1") && !card.productCode.equals("1G2") && !card.productCode.equals("8F8")) {
                // A row shows the trimmed product name, then " -", then the account number.
                cardsNumbers.add(card.productName.trim() + " -" + card.accountNumber);
                cardPositions.add(i);
            }


        }
        // A new adapter replaces the previous one, which resets the spinner's rows.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, cardsNumbers);
        cardsSpinner.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Failures are ignored, including the case where registration never succeeded.
            activity.unregisterReceiver(cardsReceiver);
        } catch (Exception e) {
        }
        // Cleared so the next onCreateView registers a new receiver.
        cardsReceiver = null;
    }

}
