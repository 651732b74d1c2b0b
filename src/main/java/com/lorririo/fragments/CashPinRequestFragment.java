/*
 * Lets the user pick one of their cards from a spinner and send a request for it through
 * CardEnableTask. newInstance stores the card list in the arguments, and onCreate reads it back.
 * onCreateView builds the views, filters the cards into eligibleCards and fills the spinner.
 * Spinner positions map to eligibleCards with an offset of one, because position 0 holds a prompt,
 * and the item listener keeps selectedCard in step with the spinner. A broadcast receiver
 * registered in onCreateView replaces the cards field on a card-change broadcast and is
 * unregistered in onDestroyView.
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
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.Card;
import com.lorririo.service.CardEnableTask;

import java.util.ArrayList;
import java.util.Collections;

public class CashPinRequestFragment extends MenuItemFragment {
   Activity activity;
   View rootView;
   ArrayList<Card> cards;
   ArrayList<Card> eligibleCards;
   Spinner cardSpinner;
   ImageView requestButton;
   private BroadcastReceiver cardChangeReceiver;

   ProgressDialog progressDialog;
   Card selectedCard;
   ArrayList<String> cardList;


   /**
    * Must run after eligibleCards is created, since it only appends to it. Cards are sorted in
    * place by Card's natural ordering, so the spinner lists eligible cards in that order.
    */
   private void populateCardSpinner() {
      Collections.sort(cards);

      cardList = new ArrayList<String>();

      for (int i = 0; i < cards.size(); i++) {
         Card c = cards.get(i);

         // Skip the C16, S33 and C15 products and cards without the eligibility flag
         String code = c.productCode.trim();
         if (!code.equals("C16") && !code.equals("S33") && !code.equals("C15") && c.isActive) {
            eligibleCards.add(c);
         }
      }

      // The prompt takes position 0, so every card label sits one place after its index in
      // eligibleCards.
      cardList.add(RootActivity.isArabic ? "إختر بطاقة" : "Select a card");

      for (int i = 0; i < eligibleCards.size(); i++) {
         // The label is the trimmed product name, a space, an asterisk and the card number from
         // index 11 on; for a 16-character number that is the last five characters.
         cardList.add(eligibleCards.get(i).productName.trim() + " *" + eligibleCards.get(i).cardNumber.substring(11));
      }

      ArrayAdapter arrayAdapter = new ArrayAdapter(activity, R.layout.spinner_item, cardList);
      cardSpinner.setAdapter(arrayAdapter);
   }

   public static CashPinRequestFragment newInstance(final ArrayList<Card> cards) {
      final CashPinRequestFragment fragment = new CashPinRequestFragment();

      // Store the cards as arguments
      final Bundle bundle = new Bundle();
      bundle.putSerializable("cards", cards);
      fragment.setArguments(bundle);

      return fragment;
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Retrieve arguments
      try {
         // If the fragment was built without arguments, getArguments returns null, the exception
         // is printed and cards stays null.
         this.cards = (ArrayList<Card>) getArguments().getSerializable("cards");
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   @Nullable
   @Override
   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      activity = getActivity();
      rootView = inflater.inflate(RootActivity.isArabic ?
                                          R.layout.view_cash_pin_request_ar : R.layout.view_cash_pin_request,
                                  container, false);
      try {
         rootView.findViewById(R.id.rel).setVisibility(View.GONE);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
      // A fresh list on each view creation keeps a rebuilt view from carrying over cards from the
      // previous one.
      eligibleCards = new ArrayList<>();

      ImageView logoutButton = (ImageView) rootView.findViewById(R.id.logout);
      AppUtils.hideView(logoutButton);
      logoutButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(final View view) {
            // The static loggingOut flag keeps a second tap from starting another LogoutTask while
            // one is running.
            if (!LogoutTask.loggingOut) {
               new LogoutTask(activity).execute();
            }
         }
      });

      try {
         IntentFilter filter = new IntentFilter();
         filter.addAction("com.lorririo.changeglobalcard");

         cardChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
               CashPinRequestFragment.this.cards = (ArrayList<Card>) intent.getExtras().getSerializable("cards");
            }
         };

         // Passing a permission means only senders holding it can deliver this broadcast. The
         // receiver only swaps the cards field, and the spinner, filled once below, is not rebuilt
         // here.
         activity.registerReceiver(cardChangeReceiver, filter, "com.lorririo.permissions.cards", null);
      } catch (Exception ex) {

      }

      requestButton = (ImageView)rootView.findViewById(R.id.request);
      cardSpinner = (Spinner)rootView.findViewById(R.id.card_spinner);
      // The spinner itself takes no focus. A tap anywhere on its parent row opens the dropdown
      // through performClick.
      cardSpinner.setFocusable(false);
      ((RelativeLayout)cardSpinner.getParent()).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            cardSpinner.performClick();
         }
      });
      populateCardSpinner();

      cardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Position 0 is the prompt and clears the selection; position 2, for example, selects
            // eligibleCards.get(1).
            selectedCard = i == 0 ? null : eligibleCards.get(i-1);
         }

         @Override
         public void onNothingSelected(AdapterView<?> adapterView) {

         }
      });

      requestButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Checking position 0 agrees with selectedCard being null for the prompt, so
            // selectedCard is set whenever the else branch runs.
            if (cardSpinner.getSelectedItemPosition() == 0) {
               if (RootActivity.isArabic) {
                  AppUtils.showAlertDialog("", "الرجاء اختيار رقم البطاقة التي تحمل اعتراضاَ على عملية ما.", activity, false, "موافق", false, false);
               } else {
                  AppUtils.showAlertDialog("", "Please select the Card number in which you have a disputed transaction.", activity, false, "OK", false, false);
               }
            } else {
               if (AppUtils.isNetworkAvailable(activity)) {
                  // Without network nothing is sent, and the host shows its connection banner if
                  // it is a BaseActivity.
                  new CardEnableTask(activity, RootActivity.getClientCode(), selectedCard.cardSerialNo, "001").execute();
               } else {
                  if (activity instanceof BaseActivity) {
                     ((BaseActivity) activity).showConnectionBanner();
                  }
               }
            }
         }
      });

      return rootView;
   }

   @Override
   public void onDestroyView() {
      if (cardChangeReceiver != null && activity != null) {
         try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, which happens if the registration above failed silently.
            activity.unregisterReceiver(cardChangeReceiver);
         } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
         }
         cardChangeReceiver = null;
      }
      super.onDestroyView();
   }
}
