/*
 * Offers a menu of card-service requests. Each button opens its own activity and passes the
 * current card list as the "cards" extra. The list first comes from the fragment arguments and is
 * then replaced whenever a "com.lorririo.changeglobalcard" broadcast arrives. The receiver is
 * registered on the host activity in onCreateView and unregistered in onDestroyView.
 * Supplement-card sessions lose the change-limit and lost-card entries.
 */
package com.lorririo.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.Card;
import com.lorririo.service.BillingDisputeActivityStep1;
import com.lorririo.service.CardLostOrNotReceivedActivity;
import com.lorririo.service.ChangeCardLimitActivity;
import com.lorririo.service.PreviouslySubmittedRequestActivity;

import java.util.ArrayList;

public class ServiceRequestFragment extends MenuItemFragment {
    public ServiceRequestFragment() {
        // Required empty public constructor
    }

    View view;
    Activity activity;

    RelativeLayout billingButton, changeCardButton, cardLostButton, previousRequestsButton;
    ArrayList<Card> cards;
    /**
     * Registered on the activity rather than the fragment, so it lives until onDestroyView removes
     * it; each new view creation registers a new one.
     */
    private BroadcastReceiver cardsReceiver;

    public static ServiceRequestFragment newInstance(ArrayList<Card> cards) {
        ServiceRequestFragment serviceRequestFragment = new ServiceRequestFragment();
        Bundle args = new Bundle();
        args.putSerializable("cards", cards);
        serviceRequestFragment.setArguments(args);

        return serviceRequestFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            cards = (ArrayList<Card>)getArguments().getSerializable("cards");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        view = inflater.inflate(RootActivity.isArabic ? R.layout.service_request_ar : R.layout.service_request, container, false);

        try {
            view.findViewById(R.id.rel).setVisibility(View.GONE);
        } catch (Exception e) {

        }
        final ImageView logoutButton = (ImageView) view.findViewById(R.id.logout);
        // The logout icon is hidden but still gets a listener below.
        AppUtils.hideView(logoutButton);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!LogoutTask.loggingOut)
                    new LogoutTask(activity).execute();
            }
        });

        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.lorririo.changeglobalcard");

            cardsReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Replaces the list that later button clicks put into their intents, so an
                    // activity opened after the broadcast receives the new cards.
                    cards = (ArrayList<Card>)intent.getExtras().getSerializable("cards");
                }
            };

            // The permission argument means only senders holding "com.lorririo.permissions.cards"
            // can deliver to this receiver. A failure to register is swallowed, and the list then
            // stays as it came from the arguments.
            activity.registerReceiver(cardsReceiver, filter, "com.lorririo.permissions.cards", null);
        } catch (Exception e) {

        }

        billingButton = (RelativeLayout) view.findViewById(R.id.billing);
        billingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BillingDisputeActivityStep1.class);
                Bundle args = new Bundle();
                args.putSerializable("cards", cards);
                intent.putExtras(args);

                // Started from the host activity, so the result with request code 0 goes to the
                // activity's onActivityResult, not this fragment's.
                activity.startActivityForResult(intent, 0);
            }
        });

        changeCardButton = (RelativeLayout) view.findViewById(R.id.ChangeCard);
        changeCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ChangeCardLimitActivity.class);
                Bundle args = new Bundle();
                args.putSerializable("cards", cards);
                intent.putExtras(args);

                activity.startActivityForResult(intent, 0);
            }
        });

        cardLostButton = (RelativeLayout) view.findViewById(R.id.Cardlost);
        cardLostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CardLostOrNotReceivedActivity.class);
                Bundle args = new Bundle();
                args.putSerializable("cards", cards);
                intent.putExtras(args);

                activity.startActivityForResult(intent, 0);
            }
        });

        previousRequestsButton = (RelativeLayout) view.findViewById(R.id.PreviousSubmittedRequests);
        // Hidden, so its listener below cannot be reached from the screen.
        previousRequestsButton.setVisibility(View.GONE);
        previousRequestsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PreviouslySubmittedRequestActivity.class);
                Bundle args = new Bundle();
                args.putSerializable("cards", cards);
                intent.putExtras(args);

                activity.startActivityForResult(intent, 0);
            }
        });

        // If supplement card, disable change card and card lost
        if (SessionPrefs.isSupplementCard(activity)) {
            AppUtils.disableAndHideView(changeCardButton);
            AppUtils.disableAndHideView(cardLostButton);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the field after unregistering means a repeated onDestroyView does not try to
        // unregister twice. The try absorbs the exception thrown when the receiver was never
        // registered.
        if (cardsReceiver != null) {
            try {
                activity.unregisterReceiver(cardsReceiver);
            } catch (Exception e) {

            }
            cardsReceiver = null;
        }
    }
}
