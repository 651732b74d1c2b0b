/*
 * Shows a scanned boarding pass as a barcode image and pre-fills an editable flight form from it,
 * then hands the confirmed details to TransactionsActivity. onCreate reads the card, the card
 * list, the barcode text and the barcode format from the intent, and renders the barcode. It then
 * parses the text with FlightLookup to fill passenger, ticket, flight, seat, airports and date,
 * and looks up airport names asynchronously. The user can change the times and the year through
 * pickers. confirmFlightDetails validates the form, packs the values into a CardSummary2 and
 * starts TransactionsActivity for a result; if that returns RESULT_CARD_EDITED, the same code goes
 * back to this screen's caller together with the card.
 */
package com.lorririo.mycards;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import app.jalvovio.parser.FlightLookup;
import app.jalvovio.model.BoardingPass;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BarcodeGenerator;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.ObjectCallback;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.eurisko.components.BlueButton;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * An activity used for the editing of Fursan flight details.
 */
public class FursanCardEditActivity extends BaseActivity {

	Activity activity;
	/**
	 * Received as a Serializable extra and sent on unchanged, both to TransactionsActivity and
	 * back to the caller.
	 */
	Card card;
	ArrayList<Card> cards;
	EditText passengerField,ticketNumberField,bookingField,flightField,seatField,sourceAirportField,destinationAirportField;
	TextView dateView,sourceView,destinationView,sourceTimeView,destinationTimeView,yearView;
	BlueButton confirmButton,editInformationButton;
	/**
	 * The child screen returns this code, and this screen sends it on to its own caller, so each
	 * screen in the chain closes in turn.
	 */
	public final static int RESULT_CARD_EDITED = 4521;
	
	/**
	 * Both come from the intent and drive both the barcode image and the FlightLookup parse.
	 * codeText is the raw scanned content.
	 */
	BarcodeFormat barcodeFormat;
	String codeText;
	ImageView qrCodeView;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		activity = this;
		if (RootActivity.isArabic )
			setContentView(R.layout.activity_fursan_card_edit_ar);
		else
			setContentView(R.layout.activity_fursan_card_edit);

		try {
			card = (Card) getIntent().getSerializableExtra("card");
		}catch (Exception e){
			e.printStackTrace();
		}
		AppUtils.logMessage("fursan>>>>>>card>>>>>>>>>>>>>>>>>>>accountSerno>>>>"+card.cmsAccountId);

		try {
			cards = (ArrayList<Card>) getIntent().getSerializableExtra("cards");
		}catch (Exception e){
			e.printStackTrace();
		}
		
		try{
			codeText = getIntent().getStringExtra("codeText");
			barcodeFormat = (BarcodeFormat) getIntent().getSerializableExtra("barcodeFormat");
		}catch (Exception e){
			e.printStackTrace();
		}
		
		ImageView logoutButton = (ImageView) findViewById(R.id.imgLogout);
		AppUtils.hideView(logoutButton);
		logoutButton.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.power));
		logoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!LogoutTask.loggingOut) {
					new LogoutTask(activity).execute();
				}
			}
		});
		
		TextView header = (TextView) findViewById(R.id.txtHeader);
		if (RootActivity.isArabic)
			header.setText("تعديل رحلة الفرسان");
		else
			header.setText("Edit Flight Details");	
		
		//Set Card Image and details
		populateCardHeader();
		
		//QR-Code
		qrCodeView = (ImageView) findViewById(R.id.imgQrCode);
		MultiFormatWriter writer = new MultiFormatWriter();
		Bitmap bitMap1;
		try {
			// The width is 150 dp converted to pixels. Aztec, QR, Data Matrix and MaxiCode get a
			// square image, and every other format gets half the height: at a density of 2 that is
			// 300 by 300 or 300 by 150.
			int width = AppUtils.dpToPx(150, activity);
			int height = 0;
			if (barcodeFormat!=BarcodeFormat.AZTEC && barcodeFormat!=BarcodeFormat.QR_CODE && barcodeFormat!=BarcodeFormat.DATA_MATRIX && barcodeFormat!=BarcodeFormat.MAXICODE)
				height = width/2;
			else
				height = width;
			// Any encoding failure is caught and only logged, which leaves the barcode image
			// empty.
			BitMatrix bitMatrix = writer.encode(codeText, barcodeFormat, width, height);
			BarcodeGenerator barcodeGenerator = new BarcodeGenerator();
			bitMap1 = barcodeGenerator.toBitmap(bitMatrix);
			qrCodeView.setImageBitmap(bitMap1);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		//Initialise views
		sourceTimeView = (TextView) findViewById(R.id.txtSourceTime);
		sourceAirportField = (EditText) findViewById(R.id.edtSourceAirport);
		sourceView = (TextView) findViewById(R.id.txtSource);
		destinationTimeView = (TextView) findViewById(R.id.txtDestinationTime);
		destinationAirportField = (EditText) findViewById(R.id.edtDestinationAirport);
		destinationView = (TextView) findViewById(R.id.txtDestination);
		dateView = (TextView) findViewById(R.id.txtDate);
		yearView = (TextView) findViewById(R.id.txtYear);
		// The date view shows only the weekday, day and month, so the year is kept in its own view
		// and starts at the current year.
		yearView.setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
		passengerField = (EditText) findViewById(R.id.edtPassenger);
		ticketNumberField = (EditText) findViewById(R.id.edtTicketNbr);
		bookingField = (EditText) findViewById(R.id.edtBooking);
		flightField = (EditText) findViewById(R.id.edtFlight);
		seatField = (EditText) findViewById(R.id.edtSeat);
		
		destinationTimeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showTimePicker(true);
			}
		});

		sourceTimeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showTimePicker(false);
			}
		});

		yearView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showYearPicker();
			}
		});
		
		// Any failure while parsing or reading the pass falls through to showFlightReadError.
		// Fields that were set before the failure keep their values.
		try{
			BoardingPass boardingPass = new FlightLookup().parse(codeText);
			seatField.setText(boardingPass.getLeg().getSeatNumber());
			flightField.setText(boardingPass.getLeg().getFlightNumber());
			passengerField.setText(boardingPass.getPassengerName());
			// The ticket number is the prefix and the serial joined with no separator.
			ticketNumberField.setText(boardingPass.getLeg().getTicketPrefix()+boardingPass.getLeg().getTicketSerial());
			destinationView.setText(boardingPass.getLeg().getToAirport());
			sourceView.setText(boardingPass.getLeg().getFromAirport());
			dateView.setText(AppUtils.formatDate(boardingPass.getLeg().getFlightDate().getTime(), "EEE, dd MMM"));
			
			// Airport names load asynchronously. A non-empty name locks its field, while an empty
			// result leaves the field editable for manual entry.
			new AirportNameLoader(activity, boardingPass.getLeg().getFromAirport(), new ObjectCallback() {
				@Override
				public void onResult(Object object) {
					try{
						String airport = (String) object;
						sourceAirportField.setText(airport);
						if (!airport.equals(""))
							sourceAirportField.setEnabled(false);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}).execute();
			
			new AirportNameLoader(activity, boardingPass.getLeg().getToAirport(), new ObjectCallback() {
				@Override
				public void onResult(Object object) {
					try{
						String airport = (String) object;
						destinationAirportField.setText(airport);
						if (!airport.equals(""))
							destinationAirportField.setEnabled(false);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}).execute();
		}catch (Exception e) {
			e.printStackTrace();
			showFlightReadError();
		}
		
		//Initialise buttons
		confirmButton = (BlueButton) findViewById(R.id.btnConfirm);
		editInformationButton = (BlueButton) findViewById(R.id.btnEditInformation);
		
		// This button only focuses the passenger field and opens the keyboard, because the fields
		// are already editable.
		editInformationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				focusAndShowKeyboard(passengerField);
			}
		});
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				confirmFlightDetails();
			}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_CARD_EDITED is acted on. The card is returned under the key "Card" with a
		// capital C, unlike the "card" key used for incoming extras.
		if (resultCode == RESULT_CARD_EDITED) {
			Intent intent = new Intent();
			intent.putExtra("Card", card);
			setResult(RESULT_CARD_EDITED, intent);
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * The card image is found by resource name from the lowercased product code, and getIdentifier
	 * gives 0 when no drawable matches. An empty product name shows a fixed default name, and any
	 * exception here is logged and leaves the header partly filled.
	 */
	private void populateCardHeader(){
		try{
			ImageView cardImage = (ImageView) findViewById(R.id.imgCard);
			TextView accountNameView = (TextView) findViewById(R.id.txtAccountName);
			TextView accountNumberView = (TextView) findViewById(R.id.txtAccNumber);
			
			// Card Image
			cardImage.setTag(card.productCode);
			int imageResource = getResources().getIdentifier(card.productCode.toLowerCase(), "drawable", getPackageName());
			cardImage.setImageResource(imageResource);

			// Account Name
			accountNameView.setText("".equals(card.productName) ? "Lakeside Business Credit Card": card.productName);
			accountNumberView.setText(card.accountNumber);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	private void confirmFlightDetails(){
		// The checks run in the order year, ticket, passenger, and only the first missing value is
		// reported.
		if (yearView.getText().toString().equals("")){
			AppUtils.showAlertDialog("", "Please choose flight year", activity, false, "OK", false, false);
		}else if (ticketNumberField.getText().toString().trim().equals("")){
			AppUtils.showAlertDialog("", "Please enter your ticket number", activity, false, "OK", false, false);
		}else if (passengerField.getText().toString().trim().equals("")){
			AppUtils.showAlertDialog("", "Please enter passenger name", activity, false, "OK", false, false);
		}else{
			// CardSummary2's general-purpose setters carry the flight: value holds the ticket
			// number, type the source airport code, status the destination code and name the
			// passenger.
			CardSummary2 cardSummary = new CardSummary2();

			cardSummary.setValue(ticketNumberField.getText().toString().trim());
			cardSummary.setType(sourceView.getText().toString().trim());
			cardSummary.setStatus(destinationView.getText().toString().trim());
			cardSummary.setName(passengerField.getText().toString().trim());
			// The date view's text, a space and the year view's text are joined and parsed with
			// the pattern EEE, dd MMM yyyy, so the date view must keep the format it was given in
			// onCreate.
			cardSummary.setCode(AppUtils.toIsoDateTime(dateView.getText().toString().trim()+" "+yearView.getText(), "EEE, dd MMM yyyy"));
			
			Intent intent = new Intent(activity, TransactionsActivity.class);
			Bundle bundle = new Bundle();
			AppUtils.logMessage("fursan>>>>>>card>>>>>>>>>>>>>>>>>>>accountSerno>>>>111>>>>"+card.cmsAccountId);
			bundle.putSerializable("card", card);
			bundle.putSerializable("cards", cards);
			bundle.putBoolean("fromFursanBoardingPass", true);
			bundle.putSerializable("fursanBoardingPassBean", cardSummary);
			intent.putExtras(bundle);
			// Started for a result so that onActivityResult can pass RESULT_CARD_EDITED back up
			// the chain.
			startActivityForResult(intent,10);
		}
	}
	
	private void focusAndShowKeyboard(EditText editText){
		try{
			editText.requestFocus();
			// Puts the cursor at the end of the existing text before asking for the soft keyboard.
			editText.setSelection(editText.getText().toString().length());
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	private void showFlightReadError(){
		if (RootActivity.isArabic)
			AppUtils.showAlertDialog("",
					"لم نستطع قراءة معلومات الرحلة. الرجاء المحاولة مرة أخرى", activity, true, "OK", false, false);
		else
			AppUtils.showAlertDialog("",
					"We are not able to read your flight information. Please try again.", activity, true, "OK", false, false);
	}
	
	/**
	 * Opens a 24-hour picker set to the current time and writes the chosen hour and minute, joined
	 * by a colon, into the destination or source time view; 14 and 30 give 14:30.
	 */
	private void showTimePicker(final boolean isDestination){
		try{
			Calendar myCalender = Calendar.getInstance();
			int hour = myCalender.get(Calendar.HOUR_OF_DAY);
			int minute = myCalender.get(Calendar.MINUTE);
	        
			TimePickerDialog.OnTimeSetListener myTimeListener = new TimePickerDialog.OnTimeSetListener() {
	                @Override
	                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
	                	if(isDestination)
	                		destinationTimeView.setText(hourOfDay+":"+minute);
	                	else
	                		sourceTimeView.setText(hourOfDay+":"+minute);
	                }
	        };
	        TimePickerDialog timePickerDialog = new TimePickerDialog(activity, myTimeListener, hour, minute, true); 
	        timePickerDialog.setTitle("Select Time");
	        timePickerDialog.show();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Lets the user pick a year from two before to seven after the current year Y (Y-2 to Y+7),
	 * without wrapping, starting at Y. Set writes the value into yearView, and Cancel closes the
	 * dialog without changing it.
	 */
	public void showYearPicker(){
		try{
			final Dialog d = new Dialog(activity);
			d.setTitle("");
			d.setContentView(R.layout.layout_year_picker);
	
			Button btnSet = (Button) d.findViewById(R.id.btnSet);
			Button btnCancel = (Button) d.findViewById(R.id.btnCancel);
	
			final NumberPicker yearPicker = (NumberPicker) d.findViewById(R.id.yearPicker);
			int year = Calendar.getInstance().get(Calendar.YEAR);
			yearPicker.setMaxValue(year+7);
			yearPicker.setMinValue(year-2);
			yearPicker.setWrapSelectorWheel(false);
			yearPicker.setValue(year);
	
			btnSet.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					yearView.setText(String.valueOf(yearPicker.getValue()));
					d.dismiss();
				}
			});
			btnCancel.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					d.dismiss();
				}
			});
	
			d.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
