/*
 * Runs the first step of trip planning: the user picks a destination country and start and end
 * dates, which are checked and written into a TripPlan that goes to TripPlannerStep2Activity along
 * with the cards list and the update flag. onCreate reads cards, countries, plan and update flag
 * from the intent extras, fills the dates and country from an existing plan, and wires taps to the
 * date dialogs shown through showDialog. The two date listeners store the picked dates and rewrite
 * the one-element label arrays, which the next button then reads to tell whether each date was
 * chosen. A broadcast receiver keeps the cards list current while the screen lives, and onResume
 * closes the screen when no access key is stored.
 */
package com.lorririo.service;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.Card;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TripPlannerStep1Activity extends BaseActivity {

	Activity activity = this;
	
	/**
	 * Null until a date is picked or filled in from the plan; the next button reads them only
	 * after the label checks pass.
	 */
	Date fromDate, toDate;
	
	private BroadcastReceiver cardsReceiver;
	
	ArrayList<Card> cards;
	
	private ArrayList<SpinnerItem> countries;
	
	Spinner countrySpinner, fromDateSpinner, toDateSpinner;
	ImageView nextButton;
	
	SpinnerItem placeholderCountry = new SpinnerItem();
	
	TripPlan plan;
	
	boolean isUpdate = false;
	
	/**
	 * One-element arrays so each ArrayAdapter shows element 0, which holds either the placeholder
	 * text or the chosen date; the next button compares it with both placeholder texts.
	 */
	String fromDateLabel[] = { "From Date"}, 
			toDateLabel[] = { "To Date"};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A returning activity that sets result code 101 closes this screen as well; other codes
		// leave it open.
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == 101)
			finish();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The Arabic placeholders replace the English ones here, and the next button recognises
		// both.
		if (RootActivity.isArabic) {
			setContentView(R.layout.activity_tripplanner_step1_ar);
			
			this.fromDateLabel[0] = "إختر التاريخ";
			this.toDateLabel[0] = "إختر التاريخ";
			
		} else
			setContentView(R.layout.activity_tripplanner_step1);

		nextButton = (ImageView) findViewById(R.id.next);
		countrySpinner = (Spinner) findViewById(R.id.country_spinner);
		
		fromDateSpinner = (Spinner) findViewById(R.id.fromDate);
		// With focus off and a touch listener that consumes every event, the spinner never opens
		// its own dropdown, and a tap on it or its parent layout opens date dialog 0 instead.
		fromDateSpinner.setFocusable(false);
		
		((LinearLayout) fromDateSpinner.getParent()).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog(0);
			}
		});
		
		fromDateSpinner.setAdapter(new ArrayAdapter<String>(activity,
				R.layout.spinner_item, fromDateLabel));

		fromDateSpinner.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_UP opens the dialog, so one tap opens it once.
				if(event.getAction() == MotionEvent.ACTION_UP)
					showDialog(0);
				return true;
			}
		});

		toDateSpinner = (Spinner) findViewById(R.id.toDate);
		toDateSpinner.setFocusable(false);
		
		((LinearLayout) toDateSpinner.getParent()).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog(1);
			}
		});
		
		toDateSpinner.setAdapter(new ArrayAdapter<String>(activity,
				R.layout.spinner_item, toDateLabel));
		
		toDateSpinner.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP)
					showDialog(1);
				return true;
			}
		});
		
		// The view with id logout is hidden but still carries the logout listener;
		// LogoutTask.loggingOut keeps a second logout from starting.
		ImageView map = (ImageView) findViewById(R.id.logout);
		AppUtils.hideView(map);
		
		map.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!LogoutTask.loggingOut) {
					new LogoutTask(activity).execute();
				}
			}
		});
		
		// An exception here leaves every field not yet assigned at its default; a null plan is
		// replaced by a new TripPlan below.
		try {
			Bundle arguments = getIntent().getExtras();
			
			cards = (ArrayList<Card>) arguments.getSerializable("cards");
			countries = (ArrayList<SpinnerItem>) arguments.getSerializable("countryCode_Beans");
			
			plan = (TripPlan) arguments.getSerializable("plan");
			
			isUpdate = arguments.getBoolean("update");
			
		} catch (Exception e) { }
		
		// When editing a plan, the stored end and start strings are parsed and shown as labels; if
		// parsing throws, the label keeps its placeholder and the next button will ask for that
		// date.
		if(plan != null) {
			
			try {
				toDate = new Date(plan.destination.endDate);
				toDateLabel[0] = AppUtils.formatDate(toDate, "dd MMM yyyy");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			toDateSpinner.setAdapter(new ArrayAdapter<String>(activity,
					R.layout.spinner_item, toDateLabel));
			
			try {
				fromDate = new Date(plan.destination.startDate);
				fromDateLabel[0] = AppUtils.formatDate(fromDate, "dd MMM yyyy");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Resetting the adapter makes the spinner show the updated label.
			fromDateSpinner.setAdapter(new ArrayAdapter<String>(activity,
					R.layout.spinner_item, fromDateLabel));
			
		} else
			plan = new TripPlan();
		
		//Register a listener to the cards broadcast
		try {
			IntentFilter reloadCardsFilter = new IntentFilter();
			reloadCardsFilter.addAction("com.lorririo.changeglobalcard");
			
			cardsReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context,
						Intent intent) {

					cards = (ArrayList<Card>) intent.getExtras()
							.getSerializable("cards");
				}
			};
			
			// Only broadcasts from senders holding this permission reach the receiver; its new
			// cards list is what step 2 receives.
			registerReceiver(cardsReceiver, reloadCardsFilter, "com.lorririo.permissions.cards", null);
			
		} catch(Exception ex) { }
		
		((LinearLayout) countrySpinner.getParent()).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				countrySpinner.performClick();
			}
		});
		
		placeholderCountry.englishName = "Country";
		placeholderCountry.arabicName = "البلد";
		
		// The placeholder goes in at position 0 only for a plan with no country, so with three
		// countries the list becomes four and the search below finds no match, leaving "Country"
		// selected.
		if (plan.destination.country.equals(""))
			countries.add(0, placeholderCountry);
		
		countrySpinner.setAdapter(new ItemSpinnerAdapter(countries, activity, countrySpinner));
		
		for(int i = 0; i < countries.size(); ++i) {
			// Matches the saved country code or the English name, ignoring case. The placeholder
			// has no code.
			if(plan.destination.country.equalsIgnoreCase(countries.get(i).getCode()) || countries.get(i).getEnglishName().equalsIgnoreCase(plan.destination.country)) {
				countrySpinner.setSelection(i);
				break;
			}
		}
		
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String error = "";
				String error_ar= "";
				// Checks run in order and only the first failure is reported.
				if (countries.get(countrySpinner.getSelectedItemPosition()).equals(
						placeholderCountry)) {

					error = "Please select a country";
					error_ar = "الرجاء اختيار البلد";
				}else if (fromDateLabel[0].toString().equals("From Date") || fromDateLabel[0].equals("إختر التاريخ")) {
					error = "Please select your trip starting date";
					error_ar = "يرجى تحديد تاريخ بدء الرحلة";
				}else if (toDateLabel[0].toString().equals("To Date") || toDateLabel[0].equals("إختر التاريخ")) {
					error = "Please select your trip ending date";
					error_ar = "يرجى تحديد تاريخ إنتهاء الرحلة";
				}else if(AppUtils.formatDate(toDate, "yyyyMMdd").compareTo(AppUtils.formatDate(fromDate, "yyyyMMdd")) < 0){
					
					// Reached only when the end day is before the start day; the dates carry the
					// time of day they were picked at, so they are compared by day and a one-day
					// trip passes.
					error = "Please adjust your trip ending date";
					error_ar = "يرجى تعديل تاريخ إنتهاء الرحلة";
				}

				if (error.equals("")) {
					
					//Country, from date, end date
					plan.destination.country = countries.get(countrySpinner.getSelectedItemPosition()).getCode();
					
					plan.destination.serno = "0";

					// Picked dates start from new Date() and carry the current time of day;
					// zeroing hours, minutes and seconds puts the stored start and end at the
					// start of their days.
					fromDate.setHours(0);
					fromDate.setMinutes(0);
					fromDate.setSeconds(0);
					
					toDate.setHours(0);
					toDate.setMinutes(0);
					toDate.setSeconds(0);
					
					plan.destination.startDate = AppUtils.formatDate(fromDate, "yyyy-MM-dd'T'HH:mm:ss'Z'");
					plan.destination.endDate = AppUtils.formatDate(toDate, "yyyy-MM-dd'T'HH:mm:ss'Z'");
					
					Intent intent = new Intent(activity,
							TripPlannerStep2Activity.class);

					Bundle bundle = new Bundle();

					bundle.putSerializable("cards", cards);
					bundle.putSerializable("plan", plan);
					bundle.putBoolean("update", isUpdate);
					
					intent.putExtras(bundle);

					// Request code 10 is not checked in onActivityResult; only the result code
					// matters there.
					startActivityForResult(intent, 10);
					
				} else {
					// The alert has an empty title and a button label in the user's language.
					if(RootActivity.isArabic) {
						AppUtils.showAlertDialog("", error_ar,
								activity, false, "موافق",
								false, false);
					} else {
						AppUtils.showAlertDialog("", error,
								activity, false, "OK",
								false, false);
					}
				}
			}
		});
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		switch (id) {
		case 0:
			DatePickerDialog fromDialog = new DatePickerDialog(this, 
					fromDateListener, year, month, day);
			
			fromDialog.getDatePicker().setMinDate(c.getTimeInMillis());
			
			return fromDialog;
		case 1:
			DatePickerDialog toDialog = new DatePickerDialog(this, 
					toDateListener, year, month, day);
			
			toDialog.getDatePicker().setMinDate(c.getTimeInMillis());
			
			return toDialog;
		}
		// Any id other than 0 or 1 gives no dialog.
		return null;
	}

	private DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int month, int day) {			
			// The picker gives a 0-based month and setYear takes years since 1900, so picking
			// March 2025 yields setYear(125) and setMonth(2).
			fromDate = new Date();
			fromDate.setYear(year - 1900);
			fromDate.setMonth(month);
			fromDate.setDate(day);
			
			// getMonthName takes a 1-based month, hence month + 1; the label joins the unpadded
			// day, the first three characters of the name and the year.
			String fromDateString= day+" "+AppUtils.getMonthName(month + 1).substring(0,3)+" "+year;
			fromDateLabel[0] =fromDateString;
			// A new adapter over the same array makes the spinner redraw with the new label.
			fromDateSpinner.setAdapter(new ArrayAdapter<String>(activity,
					R.layout.spinner_item, fromDateLabel));			
		}
	};

	private DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int month, int day) {
						
			// Same steps as the start-date listener, writing toDate and its label instead.
			toDate = new Date();
			toDate.setYear(year - 1900);
			toDate.setMonth(month);
			toDate.setDate(day);

			String toDateString= day+" "+AppUtils.getMonthName(month + 1).substring(0,3)+" "+year;
			toDateLabel[0] =toDateString;
			
			toDateSpinner.setAdapter(new ArrayAdapter<String>(activity,
					R.layout.spinner_item, toDateLabel));
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Registration in onCreate may have failed, so an error from unregistering is ignored.
			unregisterReceiver(cardsReceiver);
		} catch(Exception ex) { }
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every return to the screen, including coming back from step 2; a null or empty
		// access key closes it.
		String userAccessKey = RootActivity.getAccessKey();

		if(userAccessKey != null && !userAccessKey.equals(""))
			return;
		
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
