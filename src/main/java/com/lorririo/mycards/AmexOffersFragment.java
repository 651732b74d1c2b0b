/*
 * Shows a list of card offers under two tappable header rows and marks the offers the user has
 * already saved. Loading is a chain: fetchSavedOffers requests the saved offers, its callback
 * calls loadOffers for the full list, and that callback hands both lists to showOffers, which
 * flags matches and installs a new adapter. The swipe-refresh indicator is turned on at the start
 * of the chain and turned off by whichever callback ends it. onCreateView must inflate both
 * headers before initViews and initListeners read them.
 */
package com.lorririo.mycards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorririo.R;
import com.lorririo.coreclasses.ApiResponse;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.ResponseCallback;
import com.lorririo.fragments.MenuItemFragment;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.models.offers.AmexOffer;
import com.lorririo.models.responses.OffersResponseModel;
import com.lorririo.models.responses.SavedOffersResponseModel;

import java.util.ArrayList;

public class AmexOffersFragment extends MenuItemFragment {

    /**
     * Shared with the detail and saved-to-card screens the adapter opens; all are started through
     * the host activity, so their results reach the activity, not this fragment.
     */
    public static final int REQUEST_CODE_OFFERS = 22;

    Activity activity;

    View rootView;

    SwipeRefreshLayout swipeRefresh;

    ListView offersList;
    OffersAdapter offersAdapter;
    /**
     * Header rows shown above the offers; both are inflated from one layout.
     */
    View savedHeaderView;
    View howItWorksHeaderView;

    RelativeLayout savedOffersLayout;
    TextView savedOffersTitle;
    TextView savedOffersDescription;

    RelativeLayout howItWorksLayout;
    TextView howItWorksTitle;
    TextView howItWorksDescription;

    // ============ PROPERTIES && OBJECTS =============

    ArrayList<Card> cards;

    // =============== METHODS ===============

    private void loadOffers(final ArrayList<AmexOffer> savedOffers) {

        // Requests all offers with empty string arguments and 0L; savedOffers is only carried into
        // the callback for matching.
        new OffersTask(activity, "",
                "", "", 0L,
                new ResponseCallback<OffersResponseModel>() {

                    @Override
                    public void onResponse(ApiResponse<OffersResponseModel> response) {
                        // Stopped before any branch, so the indicator clears on errors as well as
                        // on success.
                        AppUtils.setRefreshingSafely(swipeRefresh, false);

                        // A 401 passes true as the dialog's last flag, unlike other failures, and
                        // leaves the list unchanged.
                        if (response.code.equals("401")) {
                            String errorMessage = RootActivity.isArabic ?
                                    response.errorMessage : response.errorTitle;
                            String actionButtonText = RootActivity.isArabic ? "موافق" : "OK";
                            AppUtils.showAlertDialog("", errorMessage,
                                    activity, false, actionButtonText, false, true);
                            return;
                        }

                        // Code "70110" is not treated as an error here: it falls through and is
                        // rendered like a success when it carries an offer list.
                        if (!response.success && !response.code.equals("70110")) {
                            String errorMessage = RootActivity.isArabic ?
                                    response.errorMessage : response.errorTitle;
                            String actionButtonText = RootActivity.isArabic ? "موافق" : "OK";
                            AppUtils.showAlertDialog("", errorMessage,
                                    activity, false, actionButtonText, false, false);
                            return;
                        }

                        // A null list keeps the previous adapter rather than clearing it.
                        if (response.data.getListOffers() != null)
                            showOffers(response.data.getListOffers(), savedOffers);
                    }
                }).execute();
    }

    /**
     * Marks each offer whose serial number equals a saved offer's and copies that saved offer's
     * expiry date onto it, changing the offer objects in place. For offers A, B and C with saved
     * list [B], only B becomes saved. The inner loop stops at the first match, so later duplicates
     * in the saved list are ignored.
     */
    private void showOffers(ArrayList<AmexOffer> offers,
                            ArrayList<AmexOffer> savedOffersList) {

        try {
            for (int i = 0; i < offers.size(); i++) {
                for (int j = 0; j < savedOffersList.size(); j++) {
                    if (offers.get(i).getOfferSerno().equals(savedOffersList.get(j).getOfferSerno())) {
                        offers.get(i).setSaved(true);
                        offers.get(i).setOfferExpiryDate(savedOffersList.get(j).getOfferExpiryDate());
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // A failure stops the marking midway, but the adapter below is still built.
            e.printStackTrace();
        }

        try {
            // Headers added earlier stay attached across setAdapter calls, so only the offer rows
            // change.
            offersAdapter = new OffersAdapter(activity, offers, cards);
            offersList.setAdapter(offersAdapter);
        } catch (Exception e) {
        }
    }

    /**
     * Must run after initViews, since it sets listeners on the views that method looks up.
     */
    private void initListeners() {

        savedOffersLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openAmexOffers(true, "");
            }
        });

        howItWorksLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openHowItWorks();
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                fetchSavedOffers();
            }
        });

        fetchSavedOffers();
    }

    /**
     * Stores cards under "cards", the key onCreate reads back, so the list survives fragment
     * re-creation.
     */
    public static AmexOffersFragment newInstance(ArrayList<Card> cards) {
        AmexOffersFragment fragment = new AmexOffersFragment();
        Bundle args = new Bundle();
        args.putSerializable("cards", cards);
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews() {

        swipeRefresh = rootView.findViewById(R.id.swpOffers);
        offersList = rootView.findViewById(R.id.lstOffers);

        savedOffersLayout = savedHeaderView.findViewById(R.id.relSavedOffers);
        savedOffersTitle = savedHeaderView.findViewById(R.id.txtSavedOffers);
        savedOffersDescription = savedHeaderView.findViewById(R.id.txtSavedOffersDesc);

        // These ids match the saved header's, but the lookup runs in the second inflation, so
        // these are different views.
        howItWorksLayout = howItWorksHeaderView.findViewById(R.id.relSavedOffers);
        howItWorksTitle = howItWorksHeaderView.findViewById(R.id.txtSavedOffers);
        howItWorksDescription = howItWorksHeaderView.findViewById(R.id.txtSavedOffersDesc);

        if (RootActivity.isArabic) {
            savedOffersTitle.setText("العروض المضافة");
            savedOffersDescription.setText("اطلع على العروض المضافة على بطاقتك");
        } else {
            savedOffersTitle.setText("Your Saved Offers");
            savedOffersDescription.setText("View the offers you have linked to your Card");
        }

        if (RootActivity.isArabic) {
            howItWorksTitle.setText("كيفية الاستفادة من العروض");
            howItWorksDescription.setText("للمزيد");
        } else {
            howItWorksTitle.setText("How it Works");
            howItWorksDescription.setText("Learn More");
        }

        updateHeaderViews();

        // An empty adapter shows just the headers until showOffers replaces it.
        offersList.setAdapter(new OffersAdapter(activity, new ArrayList<AmexOffer>(),
                cards));
    }

    /**
     * Removes both headers only when the list already holds at least two, then adds them back in
     * saved-offers, how-it-works order, so a repeated call does not stack duplicates. Each step
     * has its own try, so one failure does not skip the others.
     */
    public void updateHeaderViews() {
        try {
            if (offersList.getHeaderViewsCount() >= 2) {
                offersList.removeHeaderView(savedHeaderView);
                offersList.removeHeaderView(howItWorksHeaderView);
            }
        } catch (Exception ex) {
        }

        try {
            offersList.addHeaderView(savedHeaderView);
        } catch (Exception e) {
        }

        try {
            offersList.addHeaderView(howItWorksHeaderView);
        } catch (Exception e) {
        }
    }

    public void fetchSavedOffers() {

        // The indicator starts here; loadOffers' callback turns it off, or this callback does on error.
        AppUtils.setRefreshingSafely(swipeRefresh, true);

        new SavedOffersTask(activity,
                "C", new ResponseCallback<SavedOffersResponseModel>() {

            @Override
            public void onResponse(
                    ApiResponse<SavedOffersResponseModel> response) {

                // Both error branches stop the indicator themselves, because loadOffers and its
                // callback are never reached.
                if (response.code.equals("401")) {
                    String errorMessage = RootActivity.isArabic ?
                            response.errorMessage : response.errorTitle;
                    String actionButtonText = RootActivity.isArabic ? "موافق" : "OK";
                    AppUtils.showAlertDialog("", errorMessage,
                            activity, false, actionButtonText, false, true);
                    AppUtils.setRefreshingSafely(swipeRefresh, false);
                    return;
                }

                if (!response.success && !response.code.equals("70110")) {
                    String errorMessage = RootActivity.isArabic ?
                            response.errorMessage : response.errorTitle;
                    String actionButtonText = RootActivity.isArabic ? "موافق" : "OK";
                    AppUtils.showAlertDialog("", errorMessage,
                            activity, false, actionButtonText, false, false);
                    AppUtils.setRefreshingSafely(swipeRefresh, false);
                    return;
                }

                // Starts empty, so a "70110" response or a null list still loads all offers, with
                // none marked saved.
                ArrayList<AmexOffer> amexOffers = new ArrayList<>();

                if (response.data.getListOffers() != null)
                    amexOffers = response.data.getListOffers();

                // the saved offers are compared with all offers and the ones present are marked as saved
                loadOffers(amexOffers);
            }

        }).execute();
    }

    /**
     * The saved-offers header calls this with true and an empty category id.
     */
    public void openAmexOffers(boolean bookmarked, String categoryId) {
        Intent intent = new Intent(activity, AmexOffersActivity.class);
        intent.putExtra("isSaved", bookmarked);
        intent.putExtra("cards", cards);
        intent.putExtra("categorySerNo", categoryId);
        activity.startActivityForResult(intent, REQUEST_CODE_OFFERS);
    }

    public void openHowItWorks() {

        Intent intent = new Intent(activity, HowItWorksOffersActivity.class);
        // Uses request code 10 rather than REQUEST_CODE_OFFERS.
        activity.startActivityForResult(intent, 10);
    }

    // ============= LIFE-CYCLE METHODS =============

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Reads the list written by newInstance; if the arguments are missing, the exception
            // is printed and cards stays null.
            cards = (ArrayList<Card>) getArguments().getSerializable("cards");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.fragment_amex_offers, container, false);

        activity = getActivity();

        // ListView headers
        savedHeaderView = inflater.inflate(R.layout.header_offers, null);
        // Inflated with no parent so each can be added as its own ListView row.
        howItWorksHeaderView = inflater.inflate(R.layout.header_offers, null);

        initViews();
        initListeners();
        return rootView;
    }
}
