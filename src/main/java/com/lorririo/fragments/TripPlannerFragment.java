/*
 * Lists the user's trip plans and links to adding a trip and to each plan's details. Whenever the
 * fragment resumes with network available, TripsLoadTask parses the bundled country list, fetches
 * the plans from the service and, on a success code, rebuilds the rows in tripsLayout; failure
 * codes show alerts instead. The countries field is filled on the background thread and then read
 * on the UI thread for row titles and as an extra for the add and details activities. A progress
 * dialog is shown in onPreExecute and dismissed in onPostExecute. A broadcast receiver keeps the
 * cards field current between onCreateView and onDestroyView.
 */
package com.lorririo.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.SoapServiceClient;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.Card;
import com.lorririo.response2.CountryListHandler;
import com.lorririo.response2.PlanListHandler;
import com.lorririo.service.PlanCard;
import com.lorririo.service.SpinnerItem;
import com.lorririo.service.TripPlan;
import com.lorririo.service.TripPlannerDetailsActivity;
import com.lorririo.service.TripPlannerStep1Activity;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class TripPlannerFragment extends MenuItemFragment {
   LinearLayout tripsLayout;
   Activity activity;
   View rootView;
   ArrayList<Card> cards;
   private BroadcastReceiver cardChangeReceiver;
   private ProgressDialog progressDialog;

   /**
    * The country list is parsed from the countries.xml asset by TripsLoadTask on its background
    * thread. It stays null until the first load has parsed the asset, so an add tap before that
    * passes a null extra.
    */
   ArrayList<SpinnerItem> countries;

   public static TripPlannerFragment newInstance(final ArrayList<Card> cards) {
      final TripPlannerFragment fragment = new TripPlannerFragment();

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
                                          R.layout.trip_planner_ar : R.layout.trip_planner,
                                  container, false);
      try {
         rootView.findViewById(R.id.rel).setVisibility(View.GONE);
      } catch (Exception ignored){}


      ImageView addTripButton = (ImageView) rootView.findViewById(R.id.addTrip);
      addTripButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            final Intent i = new Intent(activity, TripPlannerStep1Activity.class);
            final Bundle b = new Bundle();
            b.putSerializable("cards", cards);
            b.putSerializable("countryCode_Beans", countries);
            i.putExtras(b);
            // Uses request code 10. When the launched activity closes the fragment resumes, and
            // onResume reloads the plans so the list shows any new trip.
            startActivityForResult(i, 10);
         }
      });

      ImageView logoutButton = (ImageView) rootView.findViewById(R.id.logout);
      AppUtils.hideView(logoutButton);
      logoutButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(final View view) {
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
               // Only the cards field changes. Rows already shown are not rebuilt, but later
               // launches of the add and details activities pass the new list.
               TripPlannerFragment.this.cards = (ArrayList<Card>)intent.getExtras().getSerializable("cards");
            }
         };

         activity.registerReceiver(cardChangeReceiver, filter, "com.lorririo.permissions.cards", null);
      } catch (Exception ex) {

      }

      tripsLayout = (LinearLayout)rootView.findViewById(R.id.trips);

      return rootView;
   }

   @Override
   public void onDestroyView() {
      // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
      // and that exception is ignored here.
      if (cardChangeReceiver != null) {
         try {
            activity.unregisterReceiver(cardChangeReceiver);
         } catch (IllegalArgumentException ignored) {}
         cardChangeReceiver = null;
      }
      super.onDestroyView();
   }

   @Override
   public void onResume() {
      super.onResume();
      // Each resume starts a new load that rebuilds the rows. Without network the BaseActivity
      // host shows its connection banner and the previous rows stay.
      if (AppUtils.isNetworkAvailable(activity)) {
         new TripsLoadTask().execute();
      } else {
         if (activity instanceof BaseActivity) {
            ((BaseActivity)activity).showConnectionBanner();
         }
      }
   }

   class TripsLoadTask extends AsyncTask<Void, Void, String> {
      /**
       * Set in onPostExecute only for a success response, before populateTrips reads it. Row click
       * handlers later read it by index.
       */
      ArrayList<TripPlan> plans;

      private void populateTrips() {
         final LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         // Clearing first keeps repeated loads from stacking duplicate rows.
         tripsLayout.removeAllViewsInLayout();

         // An empty plan list gets one message row instead, with the arrow, the card strip and
         // both date lines hidden and at least six lines of text. This row uses the item_plans
         // layout in both languages, and only the text alignment changes.
         if (plans.size() == 0) {
            View currentRowView = new View(activity.getApplicationContext());
            final LayoutInflater inflater2 = inflater;
            currentRowView = inflater2.inflate(R.layout.item_plans, null);

            final PlanViewHolder holder = new PlanViewHolder();
            holder.cards = (LinearLayout)currentRowView.findViewById(R.id.cards);
            holder.tripDest = (TextView)currentRowView.findViewById(R.id.tripDest);
            holder.planFrom = (TextView)currentRowView.findViewById(R.id.planFrom);
            holder.planTo = (TextView)currentRowView.findViewById(R.id.planTo);

            currentRowView.findViewById(R.id.arrow).setVisibility(View.GONE);
            holder.tripDest.setSingleLine(false);
            holder.cards.setVisibility(View.GONE);
            ((LinearLayout)holder.planFrom.getParent()).setVisibility(View.GONE);
            ((LinearLayout)holder.planTo.getParent()).setVisibility(View.GONE);

            holder.tripDest.setMinLines(6);

            if (RootActivity.isArabic) {
               holder.tripDest.setText("لا توجد رحلات مسجلة.الرجاء الضغط على الزر أدناه لإضافة رحلة جديدة");
               holder.tripDest.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            } else {
               holder.tripDest.setText("No trip plan found. Please click below to add a new trip");
               holder.tripDest.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }

            currentRowView.setTag(holder);
            tripsLayout.addView(currentRowView);
         }

         for (int i = 0; i < plans.size(); i++) {
            final TripPlan p = plans.get(i);

            View currentRowView = new View(activity.getApplicationContext());

            final LayoutInflater inflater2 = inflater;
            currentRowView = RootActivity.isArabic ? inflater2.inflate(R.layout.item_plans_ar, null) :
                                                     inflater2.inflate(R.layout.item_plans, null);

            final PlanViewHolder planViewHolder = new PlanViewHolder();
            planViewHolder.cards = (LinearLayout)currentRowView.findViewById(R.id.cards);
            planViewHolder.tripDest = (TextView)currentRowView.findViewById(R.id.tripDest);
            planViewHolder.planFrom = (TextView)currentRowView.findViewById(R.id.planFrom);
            planViewHolder.planTo = (TextView)currentRowView.findViewById(R.id.planTo);

            if (RootActivity.isArabic) {
               // The Arabic title looks up the destination code in countries, and if nothing
               // matches the title keeps the layout's own text. The English title shows the
               // destination country value as it is.
               for (SpinnerItem countryCode : countries) {
                  if (countryCode.getCode().equals(p.destination.country)) {
                     planViewHolder.tripDest.setText("رحلة إلى " + countryCode.arabicName);
                  }
               }
            } else {
               planViewHolder.tripDest.setText("Trip to " + p.destination.country);
            }
            // startDate and endDate go to Date(long), so they are read as milliseconds since the
            // epoch. They are shown as a two-digit day, a short month name and a four-digit year.
            planViewHolder.planFrom.setText(AppUtils.formatDate(new Date(p.destination.startDate), "dd MMM yyyy"));
            planViewHolder.planTo.setText(AppUtils.formatDate(new Date(p.destination.endDate), "dd MMM yyyy"));

            // Each card on the plan adds a small view labelled with the member name, a hyphen, an
            // asterisk and the last four digits, so a name X with digits 1234 reads X-*1234.
            for (final PlanCard planCard : plans.get(i).cards) {
               View currentRowView2 = new View(activity.getApplicationContext());
               final LayoutInflater inflater3 = inflater;
               currentRowView2 = inflater3.inflate(R.layout.item_tripplanner_card, null);

               final CardViewHolder holder = new CardViewHolder();
               holder.cardImage = (ImageView)currentRowView2.findViewById(R.id.cardImage);
               holder.accountNo = (TextView)currentRowView2.findViewById(R.id.AccountNo);
               holder.accountNo.setText(planCard.cardMemberName + "-*" + planCard.last4Digits);

               try
               {
                  // An empty product code falls back to a fixed default name for both the tag and
                  // the drawable. The drawable is looked up by the lowercased code among the app's
                  // resources. Any exception, such as one from a null code, is printed and leaves
                  // the image unset.
                  holder.cardImage.setTag("".equals(planCard.productCode) ? "SABB" : planCard.productCode);

                  String imageName = planCard.productCode.toLowerCase().isEmpty() ? "sabb" : planCard.productCode.toLowerCase();
                  int resImgId = getResources().getIdentifier(imageName, "drawable", activity.getPackageName());
                  holder.cardImage.setImageResource(resImgId);
               }
               catch (Exception e) { e.printStackTrace(); }

               currentRowView2.setTag(holder);

               planViewHolder.cards.addView(currentRowView2);
            }

            currentRowView.setTag(planViewHolder);
            // The row index is stored as the content description, and the click handler parses it
            // back to pick which plan's serno to send; row 3 sends plans.get(3).serno.
            currentRowView.setContentDescription(i + "");
            currentRowView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(final View view) {
                  final Intent i = new Intent(activity, TripPlannerDetailsActivity.class);
                  final Bundle b = new Bundle();
                  b.putSerializable("serno", plans.get(Integer.parseInt(view.getContentDescription().toString())).serno);
                  b.putSerializable("cards", cards);
                  b.putSerializable("countryCode_Beans", countries);
                  i.putExtras(b);
                  startActivityForResult(i, 10);
               }
            });

            tripsLayout.addView(currentRowView);
         }
      }

      @Override
      protected String doInBackground(Void... voids) {
         try {
            String deviceId = DeviceUtils.getHashedDeviceId(activity);

            // Parse the countries from the bundled assets
            SAXParserFactory spf = null;
            SAXParser sp = null;
            XMLReader xr = null;

            try {
               spf = SAXParserFactory.newInstance();
               spf.setNamespaceAware(true);
               sp = spf.newSAXParser();
               xr = sp.getXMLReader();

               // The asset stream is closed in the finally block even when parsing throws.
               InputStream ins = activity.getBaseContext().getAssets().open("countries.xml");

               CountryListHandler countryListHandler = new CountryListHandler();
               xr.setContentHandler(countryListHandler);
               try {
                  xr.parse(new InputSource(ins));
               } finally {
                  ins.close();
               }

               // Any failure while reading or parsing the asset is printed and leaves countries as
               // it was. The plan request below still runs.
               countries = countryListHandler.countries;

               try {
                  if (RootActivity.isArabic) {
                     // Countries are sorted only in Arabic mode, by Arabic name with a collator
                     // for the Arabic locale. Otherwise they keep the asset's order.
                     final Collator col = Collator.getInstance(new Locale("ar"));
                     Collections.sort(countries, new Comparator<SpinnerItem>() {
                        @Override
                        public int compare(SpinnerItem spinnerItem, SpinnerItem t1) {
                           return col.compare(spinnerItem.getArabicName(), t1.getArabicName());
                        }
                     });
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

            // Any exception from building the signature or calling the service turns into an empty
            // result string.
            return SoapServiceClient.getPlans(DeviceUtils.buildDeviceSignature(activity), DeviceUtils.getStoredSessionKey(activity), deviceId, RootActivity.getAppToken());
         } catch (Exception ex) {
            return "";
         }
      }

      @Override
      protected void onPostExecute(String result) {
         final PlanListHandler p = new PlanListHandler();

         try {
            SAXParserFactory spf = null;
            SAXParser sp = null;
            XMLReader xr = null;

            try {
               spf = SAXParserFactory.newInstance();
               spf.setNamespaceAware(true);
               sp = spf.newSAXParser();
               xr = sp.getXMLReader();
            } catch (ParserConfigurationException ignored) {} catch (SAXException ignored) {}

            xr.setContentHandler(p);
            // Never load external entities from the server response
            xr.setEntityResolver(new EntityResolver() {
               @Override
               public InputSource resolveEntity(String publicId, String systemId) {
                  return new InputSource(new StringReader(""));
               }
            });
            try {
               final InputSource is = new InputSource();
               // The response is parsed in memory, and parse errors are ignored. Whatever the
               // handler collected before an error is what gets used.
               is.setCharacterStream(new StringReader(result));
               xr.parse(is);
            } catch (IOException ignored) {} catch (SAXException ignored) {}

            // Branches are checked in order. 000 shows the plans, and an empty code shows a
            // service-unavailable alert. 911 and 921 use the app's own message text and must be
            // tested before the wider 9 prefix. Other codes starting with 9 or 1 show the server's
            // description with a different last flag, and any other code shows nothing.
            if (p.errorCode.equals("000")) {
               plans = p.plans;
               populateTrips();
            } else if (p.errorCode.equals("")) {
               if (RootActivity.isArabic) {
                  AppUtils.showAlertDialog("", "\u0646\u0648\u0627\u062c\u0647 \u0635\u0639\u0648\u0628\u0629 \u0641\u064a \u0627\u0644\u062a\u0648\u0627\u0635\u0644 \u0645\u0639 \u0634\u0631\u0643\u0629 \u0646\u0648\u0631\u062b\u0648\u064a\u0646\u062f. \u0627\u0644\u0631\u062c\u0627\u0621 \u0625\u0639\u0627\u062f\u0629 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629 \u0644\u0627\u062d\u0642\u0627\u064b.", activity, false, "موافق", false, true);
               } else {
                  AppUtils.showAlertDialog("Northwind Service is unavailable.",
                                           "We are having difficulty establishing communication with Northwind.  We apologize for this inconvenience. Please try again later.",
                                           activity, false, "OK", false, true);
               }
            } else if (p.errorCode.equals("911") || p.errorCode.equals("921")) {
               AppUtils.showAlertDialog("", AppUtils.getErrorMessage(p.errorCode, 1), activity, false, "OK", false, true);
            } else if (p.errorCode.startsWith("9")) {
               AppUtils.showAlertDialog("", p.errorDesc, activity, false, "OK", false, true);
            } else if (p.errorCode.startsWith("1")) {
               AppUtils.showAlertDialog("", p.errorDesc, activity, false, "OK", false, false);
            }
         }
         catch (Exception e) {
         }

         // Any exception in the block above is swallowed, so this dismissal runs after every load.
         // Nulling the dialog makes the next onPreExecute create a new one.
         try {
            progressDialog.dismiss();
            progressDialog = null;
         } catch (Exception ignored) {}
      }

      @Override
      protected void onPreExecute() {
         try {
            // The dialog is created once per load cycle and cannot be cancelled, so the user
            // cannot close it while the request runs.
            if (progressDialog == null) {
               progressDialog = new ProgressDialog(activity);
               progressDialog.setMessage(RootActivity.isArabic ? "تحميل..." : "Loading...");
               progressDialog.setCancelable(false);
            }
            progressDialog.show();
         }  catch (Exception ignored) {}
      }
   }

   /**
    * Holds the views of one plan row and is stored as that row's tag.
    */
   private class PlanViewHolder {
      public TextView tripDest;
      public TextView planTo;
      public TextView planFrom;
      public LinearLayout cards;
   }

   /**
    * Holds the image and label of one card entry inside a plan row and is stored as that entry's
    * tag.
    */
   private class CardViewHolder {
      public ImageView cardImage;
      public TextView accountNo;
   }
}
