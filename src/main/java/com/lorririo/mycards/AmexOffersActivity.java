/*
 * Lists Amex offers, either the user's saved offers or all offers, depending on the "isSaved"
 * intent extra. onCreate calls initViews, which reads the extras and binds the views, then
 * setupRefresh, which loads once and again on every swipe. loadOffers runs SavedOffersTask or
 * OffersTask. Its callback stops the refresh spinner, builds a new OffersAdapter through
 * showOffers on success, or shows an alert for some error codes. A RESULT_OK coming back for
 * request 22 is passed up and closes this screen.
 */
package com.lorririo.mycards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorririo.R;
import com.lorririo.coreclasses.ApiResponse;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.ResponseCallback;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.models.offers.AmexOffer;
import com.lorririo.models.responses.OffersResponseModel;
import com.lorririo.models.responses.SavedOffersResponseModel;

import java.util.ArrayList;

public class AmexOffersActivity extends BaseActivity {
    Activity activity;
    String categorySerNo;
    boolean isSaved;
    OffersAdapter adapter;
    ListView offersList;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Read from the "cards" extra and handed to every adapter built; it stays null if the extra is
     * missing or the cast throws.
     */
    public ArrayList<Card> cards;

    private void loadOffers() {
        // The spinner is turned on before each request, and both callbacks turn it off first, so
        // it stops whatever the outcome.
        AppUtils.setRefreshingSafely(swipeRefreshLayout, true);

        if (isSaved) {
            new SavedOffersTask(activity, "C",  new ResponseCallback<SavedOffersResponseModel>() {
                @Override
                public void onResponse(ApiResponse<SavedOffersResponseModel> response) {
                    AppUtils.setRefreshingSafely(swipeRefreshLayout, false);

                    // Only success, 70110 and 401 get handling; any other failure just stops the
                    // spinner and leaves the current list.
                    if (response.success) {
                        showOffers(response.data.getListOffers());
                    } else if (response.code.equals("70110")) {
                        if (RootActivity.isArabic)
                            AppUtils.showAlertDialog("", response.errorTitle, activity, true, "موافق", true, false);
                        else
                            AppUtils.showAlertDialog("", response.errorTitle, activity, true, "OK", true, false);
                    }
                    else if (response.code.equals("401")) {
                        if (RootActivity.isArabic)
                            AppUtils.showAlertDialog("", response.errorMessage, activity, false, "موافق", false, true);
                        else
                            AppUtils.showAlertDialog("", response.errorTitle, activity, false, "OK", false, true);
                    }
                }
            }).execute();
        }
        else {
            // This branch checks for 401 before success, the reverse of the saved branch; other
            // failures leave the list unchanged.
            new OffersTask(activity, "", "", "", 0L, new ResponseCallback<OffersResponseModel>() {
                @Override
                public void onResponse(ApiResponse<OffersResponseModel> response) {
                    AppUtils.setRefreshingSafely(swipeRefreshLayout, false);
                    if (response.code.equals("401")) {
                        if (RootActivity.isArabic)
                            AppUtils.showAlertDialog("", response.errorMessage, activity, false, "موافق", false, true);
                        else
                            AppUtils.showAlertDialog("", response.errorTitle, activity, false, "OK", false, true);
                    } else if (response.success) {
                        showOffers(response.data.getListOffers());
                    }
                }
            }).execute();
        }
    }

    private void showOffers(ArrayList<AmexOffer> offers) {
        // Each offer is marked with this screen's isSaved value, so every row in one list carries
        // the same flag.
        for (int i = 0; i < offers.size(); i++) {
            offers.get(i).setSaved(isSaved);
        }
        // A fresh adapter is built on every load, so a refresh replaces the list rather than
        // adding to it.
        adapter = new OffersAdapter(activity, offers, cards);
        offersList.setAdapter(adapter);
    }

    private void setupRefresh() {
        // The first load starts at once; later loads come only from the swipe listener.
        loadOffers();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOffers();
            }
        });
    }

    private void initViews() {
        // Each extra is read in its own try, so a failed cast of "cards" does not skip reading
        // categorySerNo.
        try {
            cards = (ArrayList<Card>) getIntent().getSerializableExtra("cards");
        } catch (Exception ignored) {
        }
        try {
            categorySerNo = getIntent().getStringExtra("categorySerNo");
        } catch (Exception ignored) {
        }
        isSaved = getIntent().getBooleanExtra("isSaved", false);
        // The title depends on isSaved and language; for example, isSaved false with English gives
        // "Amex Offers".
        String title = isSaved ? (RootActivity.isArabic ? "العروض المضافة" : "Saved Offers") : (RootActivity.isArabic ? "عروض أمريكان إكسبريس" : "Amex Offers");
        ((TextView) findViewById(R.id.txtHeader)).setText(title);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swpOffers);
        offersList = (ListView) findViewById(R.id.lstOffers);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 22 returning RESULT_OK is forwarded: this screen sets RESULT_OK and
        // finishes, and other results keep it open.
        if (requestCode == 22) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_amex_offers);
        // activity is set before any listener or task is created, because all of them use it.
        activity = this;


        ImageView logoutBtn = (ImageView) findViewById(R.id.logout);
        AppUtils.hideView(logoutBtn);
        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LogoutTask.loggingOut)
                    new LogoutTask(activity).execute();
            }
        });

        // initViews must run before setupRefresh, since loadOffers needs swipeRefreshLayout,
        // offersList and isSaved to be set.
        initViews();
        setupRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
