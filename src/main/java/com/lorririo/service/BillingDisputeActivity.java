/*
 * Presents a form for filing a dispute against a card transaction, in English or Arabic depending
 * on RootActivity.isArabic. onCreate takes the customer's cards from the launching intent and
 * keeps only those whose status allows a dispute. The user picks an account, then one of that
 * account's cards, a date, a contact method, an amount, a merchant and a description; the account
 * choice rebuilds the card spinner, and the card choice sets selectedCard, which submit reads
 * later. Submit checks the fields in a fixed order and shows the first failure; if all pass it
 * starts SubmitDisputeTask, whose onPostExecute parses an XML reply and branches on its error
 * code. A broadcast receiver registered in onCreate and unregistered in onDestroy reassigns the
 * cards field while the screen is open.
 */
package com.lorririo.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.ResponseCodes;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.Card;
import com.lorririo.mycards.PersonDetails;
import com.lorririo.response2.ServiceRequestIdHandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class BillingDisputeActivity extends BaseActivity
{
	/**
	 * Holds this activity so the anonymous listeners below can pass it as a Context without
	 * qualifying the outer class.
	 */
	Activity activity = this;
	Spinner accountSpinner, cardSpinner, preferredMethodSpinner, trxDateSpinner;
	/**
	 * Maps account spinner position i to the index in filteredCards of that account's primary
	 * card; the spinner and this list are filled in the same loop, so their positions line up.
	 */
	ArrayList<Integer> accountIndexes = new ArrayList<Integer>();
	/**
	 * Maps card spinner position p, for p of 1 or more, to filteredCards index
	 * cardIndexes.get(p-1); position 0 is the "Select a card" prompt and has no entry here.
	 */
	ArrayList<Integer> cardIndexes = new ArrayList<Integer>();
	ArrayList<Card> cards;
	ArrayList<Card> filteredCards;
	PersonDetails cardRepository;
	Card selectedCard;
	
	EditText merchantField, amountField, descriptionField;
	TextView charactersLeft;
	
	ImageView cancelButton;
	ImageView submitButton;
	
	ArrayList<String> cardLabels;
	ProgressDialog progressDialog;
	
	/**
	 * Single element backing the date spinner: it holds the prompt until onDateSet stores the
	 * picked date text, and submit treats any value other than the two prompt strings as a chosen
	 * date.
	 */
	String dateOptions[] = {"Transaction Date"};
	/**
	 * Position 0 is a prompt, so a selected position of 0 counts as no contact method chosen.
	 */
	String contactOptions[] = {"Preferred Contact Method", "Via Email", "Via Mobile"};
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	
	@SuppressWarnings ("unchecked")
    @Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		
		// The prompt texts are replaced before the adapters below are built, because those
		// adapters read these arrays.
		if(RootActivity.isArabic)
		{
			setContentView(R.layout.billing_dispute_ar);
			
			dateOptions[0] = "إختر التاريخ";
			contactOptions[0] = "الطريقة التي تفضلها للتواصل معك";
			contactOptions[1] = "عبر البريد الإلكتروني";
			contactOptions[2] = "عبر الجوال";
		}
		else
			setContentView(R.layout.billing_dispute);
		
		ImageView logoutButton = (ImageView) findViewById(R.id.logout);
		AppUtils.hideView(logoutButton);
		
		logoutButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// LogoutTask.loggingOut keeps a second tap from starting another logout while one
				// is already running.
				if(!LogoutTask.loggingOut)
					new LogoutTask(activity).execute();
			}
		});
		
		
		
		filteredCards = new ArrayList<Card>();
		
		try
		{
			// If the intent has no extras, the exception is swallowed and cards stays null.
			cards = (ArrayList<Card>) getIntent().getExtras().getSerializable("cards");
		}
		catch(Exception e)
		{}
		
		try
		{
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.lorririo.changeglobalcard");
			
			cardsReceiver = new BroadcastReceiver()
			{
				@SuppressWarnings ("unchecked")
				@Override
				public void onReceive(Context context, Intent intent)
				{
					cards = (ArrayList<Card>) intent.getExtras().getSerializable("cards");
				}
			};
			
			// Only broadcasters holding this permission reach the receiver, and it reassigns only
			// the cards field; filteredCards and the spinners keep what onCreate built from the
			// first list.
			registerReceiver(cardsReceiver, filter, "com.lorririo.permissions.cards", null);
		}
		catch(Exception e)
		{}
		
		
		
		submitButton = (ImageView) findViewById(R.id.submit);
		cancelButton = (ImageView) findViewById(R.id.cancel);
		
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The keyboard is dismissed first so it does not cover the confirmation dialog.
				AppUtils.dismissKeyboard(activity);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				
				if(RootActivity.isArabic)
				{
					builder.setMessage("هل أنت متأكد من أنك تريد إلغاء طلبك؟");
					builder.setTitle("");
					builder.setPositiveButton("نعم", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							finish();
						}
					});
					
					builder.setNegativeButton("كلا", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});
				}
				else
				{
					builder.setMessage("Are you sure you want to cancel?");
					builder.setTitle("");
					builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							finish();
						}
					});
					
					builder.setNegativeButton("No", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});
				}
				
				builder.show();
			}
		});
		
		
		charactersLeft = (TextView) findViewById(R.id.charactersleft);
		
		amountField = (EditText) findViewById(R.id.transactionAmount);
		merchantField = (EditText) findViewById(R.id.merchantName);
		descriptionField = (EditText) findViewById(R.id.description);
		
				
		descriptionField.addTextChangedListener(new TextWatcher()
		{
		    public void afterTextChanged(Editable s)
		    {
		        // Shows 500 minus the current description length, so 12 typed characters show 488;
		        // in Arabic mode the digits are converted before display.
		        if(RootActivity.isArabic)
					charactersLeft.setText("" + AppUtils.westernDigitsToArabic("" + (500 - s.length())));
		        else
		        	charactersLeft.setText((500 - s.length()) + "");
		    }
		    
		    public void  beforeTextChanged(CharSequence s, int start, int count, int after)
		    {
		    	
		    }
		    
		    public void  onTextChanged (CharSequence s, int start, int before, int count)
		    {
		    	
		    }
		});
		
		
		
		
		ArrayList<String> accountLabels = new ArrayList<String>();
		
		accountSpinner = (Spinner) findViewById(R.id.account_spinner);
		// Each spinner is made non-focusable, and taps on its parent row are forwarded to
		// performClick, so touching anywhere in the row opens the dropdown.
		accountSpinner.setFocusable(false);
		
		RelativeLayout accountSpinnerView = (RelativeLayout) accountSpinner.getParent();
		accountSpinnerView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				accountSpinner.performClick();
			}
		});
		
		
		
		cardSpinner = (Spinner) findViewById(R.id.card_spinner);
		cardSpinner.setFocusable(false);
		
		RelativeLayout cardSpinnerView = (RelativeLayout) cardSpinner.getParent();
		cardSpinnerView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				cardSpinner.performClick();
			}
		});
		
		
		
		preferredMethodSpinner = (Spinner) findViewById(R.id.preferredMethod_spinner);
		preferredMethodSpinner.setFocusable(false);
		
		RelativeLayout preferredMethodSpinnerView = (RelativeLayout) preferredMethodSpinner.getParent();
		preferredMethodSpinnerView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				preferredMethodSpinner.performClick();
			}
		});
		
		ArrayAdapter<String> preferredMethodAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, contactOptions);
		preferredMethodSpinner.setAdapter(preferredMethodAdapter);
		
		
		
		trxDateSpinner = (Spinner) findViewById(R.id.trx_date_spinner);
		trxDateSpinner.setFocusable(false);
		
		RelativeLayout trxDateSpinnerView = (RelativeLayout) trxDateSpinner.getParent();
		trxDateSpinnerView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The date row opens the date picker (dialog id 0) instead of a dropdown.
				showDialog(0);
			}
		});
		
		ArrayAdapter<String> trxDateAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, dateOptions);
		trxDateSpinner.setAdapter(trxDateAdapter);
		trxDateSpinner.setFocusable(false);
		// Touches on the date spinner itself also open the picker on ACTION_UP; returning true
		// consumes every touch, so the spinner's own one-item dropdown never opens.
		trxDateSpinner.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_UP) 
					showDialog(0);

		    	return true;
			}
		});
		
		
		
		
		// Sorts by Card's natural ordering, so filteredCards and both spinners follow that order.
		Collections.sort(cards);
		
		String cardCode;
		Card card;
		
		// Keep only cards whose status code allows a dispute to be filed
		for(int i=0; i<cards.size(); i++)
		{
			card = cards.get(i);
			
			cardCode = card.cardStatusGeneral.trim();
			
			// A card is excluded if its trimmed general status equals any listed code or falls in
			// any of the four ResponseCodes groups, or if its untrimmed status starts with "S2"
			// while its block code starts with "0E0"; every other card is kept.
			if(!cardCode.equals("C10") && !cardCode.equals("C12") && !ResponseCodes.isThirdGroupCode(cardCode) && !cardCode.equals("1G2") &&
					!ResponseCodes.isFourthGroupCode(cardCode) && !cardCode.equals("C16") && !cardCode.equals("C15") && !cardCode.equals("S33") &&
					!ResponseCodes.isFirstGroupCode(cardCode) && !cardCode.equals("1G2") && !cardCode.equals("C14") && !ResponseCodes.isSecondGroupCode(cardCode) &&
					!cardCode.equals("S5") && !(card.cardStatusGeneral.startsWith("S2") && card.blockCode.startsWith("0E0")))
				filteredCards.add(card);
		}
		
		
		
		
		for(int i=0; i < filteredCards.size(); i++)
		{
			// Only cards flagged "1" as primary become account entries; with primaries at
			// filteredCards indices 0 and 2, accountIndexes becomes [0, 2] and the spinner shows
			// two labels of product name, " -" and account number.
			if(filteredCards.get(i).primaryCardFlag.equals("1"))
			{
				accountLabels.add(filteredCards.get(i).productName + " " + "-" + filteredCards.get(i).accountNumber);
				accountIndexes.add(i);
			}
		}
		
		
		
		ArrayAdapter<String> accountAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, accountLabels);
		accountSpinner.setAdapter(accountAdapter);
		// This listener also runs for the spinner's initial selection, which fills the card
		// spinner for the first account without any tap.
		accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> adapter, View v, int i, long lng)
			{
				try
				{
					cardIndexes.clear();
					cardLabels = new ArrayList<String>();
					
					if(RootActivity.isArabic)
						cardLabels.add("إختر بطاقة");
					else
						cardLabels.add("Select a card");
					
					for(int j=0; j < filteredCards.size(); j++)
					{
						// Matches every filtered card whose account number equals that of the
						// selected account's primary card, so other cards on the same account are
						// listed too; a 16-character card number shows its last five characters
						// after "*".
						if(filteredCards.get(j).accountNumber.equals(filteredCards.get(accountIndexes.get(i)).accountNumber))
						{
							cardLabels.add(filteredCards.get(j).productName.trim() + " *" + filteredCards.get(j).cardNumber.substring(11));
							cardIndexes.add(j);
						}
					}
					
					// The label list always starts with the prompt, so a new adapter shows
					// position 0 first. If anything above throws, the exception is swallowed
					// before setAdapter and the card spinner keeps its old adapter.
					ArrayAdapter<String> cardAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, cardLabels);
					cardSpinner.setAdapter(cardAdapter);
				}
				catch(Exception e)
				{}
			}
			
			public void onNothingSelected(AdapterView<?> adapter)
			{
				
			}
		});
		
		cardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> adapter, View v, int i, long lng)
			{
				// Position 0 is the prompt and leaves selectedCard null; otherwise the offset of 1
				// applies, so with cardIndexes [2, 3] position 2 selects filteredCards.get(3).
				if(i != 0)
					selectedCard = filteredCards.get(cardIndexes.get(i-1));
				else
					selectedCard = null;
			}
			
			public void onNothingSelected(AdapterView<?> adapter)
			{
				
			}
		});
		
		
		
		
		
		submitButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String message = "";
				
				String title = "";
				String okButton = "OK";
				
				
				// If card, date and contact method are all still at their prompts, one "all
				// fields" message replaces the individual checks. Otherwise the checks run in
				// order: card, date, contact method, amount, merchant and description, and the
				// first failure sets the message.
				if(cardSpinner.getSelectedItemPosition() == 0 && (dateOptions[0].equals("Transaction Date") || 
						dateOptions[0].equals("إختر التاريخ")) &&
						preferredMethodSpinner.getSelectedItemPosition() == 0)
				{
					if(!RootActivity.isArabic)
						message = "All fields are required. Please fill in the fields and try again.";
					else
					{
						message = "جميع الحقول مطلوبة. الرجاء تعبئة جميع الحقول وإعادة المحاولة.";
					    title = "";
					    okButton = "موافق";
					 }
				}
				else
				{
					if(cardSpinner.getSelectedItemPosition() == 0)
					{
						if(!RootActivity.isArabic)
						{
							message = "Please select the Card number in which you have a disputed transaction.";
							title = "";
							okButton = "OK";
						}
						else
						{
							message = "الرجاء اختيار رقم البطاقة التي تحمل اعتراضاَ على عملية ما.";
							title = "";
							okButton = "موافق";
						 }
					}
					else if(!dateOptions[0].toString().equals("Transaction Date") && !dateOptions[0].equals("إختر التاريخ"))
					{
						if(preferredMethodSpinner.getSelectedItemPosition() == 0)
						{
						
							if(!RootActivity.isArabic)
								message = "Please select any of the available contact methods.";
							else
							{
								message = "الرجاء اختيار الطريقة التي تفضلها للتواصل معك";
							    title = "";
							    okButton = "موافق";
							}
						}
						else if(!AppUtils.isParsableNumber(amountField.getText().toString()))
						{
						
							if(!RootActivity.isArabic)
								message = "Please enter the amount of the disputed transaction.";
							else
							{
								message = "الرجاء إدخال مبلغ العملية المعترض عليها";
							    title = "";
							    okButton = "موافق";
							}
						}
						else if(!AppUtils.isValidName(merchantField.getText().toString()))
						{	
						
							if(!RootActivity.isArabic)
								message = "Please enter the Merchant name where the disputed transaction took place.";
							else
							{
								message = "الرجاء إدخال اسم المتجر الذي تمت فيه العملية المعترض عليها";
							    title = "";
							    okButton = "موافق";
							}
						}
						else if(!AppUtils.isValidTextField(descriptionField.getText().toString()))
						{
						
							if(!RootActivity.isArabic)
								message = "Please enter the description, this field must not have special characters.";
							else
							{
								message = "الرجاء إدخال الوصف، يجب ألا يحتوي هذا الحقل على رموز خاصة.";
							    title = "";
							    okButton = "موافق";
							}
						}
						else
						{
							String preferredPanel = "E";
							
							// The code is read from the selected view's displayed text: the email
							// label in either language gives "E", and any other choice gives "M".
							if(((TextView) preferredMethodSpinner.getSelectedView()).getText().toString().equals("Via Email") || ((TextView) preferredMethodSpinner.getSelectedView()).getText().toString().equals("عبر البريد الإلكتروني"))
								preferredPanel = "E";
							else 
								preferredPanel = "M";
								
							// With no network a banner is shown instead of the task. The return
							// skips the alert below, because no validation message was set on this
							// path.
							if(AppUtils.isNetworkAvailable(activity))
							{
								// The channel is "E" for the English UI and "A" for the Arabic UI.
								String channel = "E";
								
								if(RootActivity.isArabic)
									channel = "A";
								
								// The picked date text is parsed with the Date(String) constructor
								// and reformatted as yyyyMMdd. Amount and merchant are trimmed,
								// and each newline in the trimmed description becomes a space.
								new SubmitDisputeTask(activity, RootActivity.getAccessKey(), selectedCard.cardNumber, selectedCard.cardSerialNo, channel,
										AppUtils.formatDate(new Date(dateOptions[0]), "yyyyMMdd"), amountField.getText().toString().trim(), preferredPanel, 
										merchantField.getText().toString().trim(), descriptionField.getText().toString().trim().replaceAll("\\\n", " ")).execute();
							}
							else
							{
								showConnectionBanner();
							}
							
							return;
						}
					}
					else
						{
							if(!RootActivity.isArabic)
								message = "Please enter the date of the statement in which you noticed the disputed transaction.";
							else
							{
								message = "الرجاء تحديد تاريخ كشف الحساب الذي لاحظت فيه العملية المعترض عليها";
							    title = "";
							    okButton = "موافق";
							}
						}
					
				}
				
				// Shows whichever validation message was set; the title is empty on every path
				// that reaches here.
				AppUtils.showAlertDialog (title, message, activity, false, okButton, false ,false);
			}
		});
	}
	
	private BroadcastReceiver cardsReceiver;
	
	@Override
	protected Dialog onCreateDialog(int id) 
	{
	      // Each newly created picker opens on today's date. With the managed showDialog(0) API,
	      // the activity keeps the dialog after the first creation, so later opens reuse it.
	      Calendar mCalendar = Calendar.getInstance();
	         
	      int currentYear = mCalendar.get(Calendar.YEAR);
	      int currentMonth = mCalendar.get(Calendar.MONTH);
	      int currentDay = mCalendar.get(Calendar.DAY_OF_MONTH);
	      
	      switch (id) 
	      {
	         case 0:
	            return new DatePickerDialog(this,
	            		dateSetListener,
	            		currentYear, currentMonth, currentDay);
	      }
	      
	      return null;
	}
	
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() 
	{
	     public void onDateSet(DatePicker view, int year, int month, int day) 
	     {
	        // The picker's month is zero-based, hence month+1 for getMonthName; the result is day,
	        // month name and year, separated by spaces.
	        String date = String.valueOf(day) + " " + AppUtils.getMonthName(month+1) + " " + String.valueOf(year);
	        
	        dateOptions[0] = date;
	        
	        // A fresh adapter is set so the spinner shows the updated text in its single row.
	        trxDateSpinner.setAdapter(new ArrayAdapter<String>(activity, R.layout.spinner_item, dateOptions));
	     }
	  };
	
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		try
		{
			// Wrapped in try because unregistering a receiver that was never registered throws,
			// for example if registration in onCreate failed.
			unregisterReceiver(cardsReceiver);
		}
		catch(Exception e)
		{}
	}
	
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Each time the screen comes to the foreground, it closes if the access key is null or
		// empty.
		if(RootActivity.getAccessKey() == null || RootActivity.getAccessKey().equals(""))
			finish();
	}
	
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	
	
	
	/**
	 * Runs the submission: the constructor stores the form values, doInBackground calls
	 * DeviceUtils.getHashedDeviceId and returns null, or "" if that call throws, and onPostExecute
	 * parses the returned string as XML with ServiceRequestIdHandler and shows a dialog chosen by
	 * errorCode. onPreExecute shows a non-cancellable progress dialog, and onPostExecute dismisses
	 * it after handling the result.
	 */
	public class SubmitDisputeTask extends AsyncTask<Void, Void, String>
	{
		Activity activity;
		ProgressDialog progressDialog;

		String sessionToken;
		String cardNumber;
		String cardReference;
		String channelType;
		String transactionDate;
		String amount;
		String contactMethod;
		String merchantName;
		String description;
		
		
		public SubmitDisputeTask(Activity activity, String sessionToken, String cardNumber, String cardReference, 
				String channelType, String transactionDate, String amount, String contactMethod, String merchantName, String description)
		{
			this.activity = activity;
			this.sessionToken = sessionToken;
			this.cardNumber = cardNumber;
			this.cardReference = cardReference;
			this.channelType = channelType;
			this.transactionDate = transactionDate;
			this.amount = amount;
			this.contactMethod = contactMethod;
			this.merchantName = merchantName;
			this.description = description;
		}
		
		
		@Override
		protected String doInBackground(Void... params)
		{
			try
			{
				DeviceUtils.getHashedDeviceId(activity);
				
				return null;
			}
			catch(Exception e)
			{
				return "";
			}
		}

		@Override
		protected void onPostExecute(String response)
		{
			ServiceRequestIdHandler mHandler = null;
			
			try
			{
				// A namespace-aware SAX parser is built; failures to create it are swallowed, and
				// the outer catch swallows anything else, leaving the handler with whatever it had
				// already parsed.
				SAXParserFactory spf = SAXParserFactory.newInstance();
				spf.setNamespaceAware(true);
				SAXParser sp;
				XMLReader xr = null;
		        
				try
				{
					sp = spf.newSAXParser();

			        xr = sp.getXMLReader();
				}
				catch (ParserConfigurationException e)
				{}
				catch (SAXException e)
				{}
		        
		        mHandler = new ServiceRequestIdHandler();
		        
		        xr.setContentHandler(mHandler);

		        // Do not resolve external entities from the server response
		        try
		        {
		        	// Both external-entity features are turned off before parse so entity
		        	// references in the reply are not resolved; a parser that rejects a feature
		        	// throws, the exception is swallowed, and parsing goes ahead.
		        	xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		        	xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		        }
		        catch (SAXException e)
		        {}

				try
				{
		 	        InputSource inputSource = new InputSource();
		 	        inputSource.setCharacterStream(new StringReader(response));
		 	        
				    xr.parse(inputSource);
				}
				catch (IOException e)
				{}
				catch (SAXException e)
				{}
			}
			catch(Exception e)
			{}
			
			// "000" shows the success dialog and "" shows the service-unavailable message. "911"
			// and "921" use AppUtils.getErrorMessage, and they are checked before the broader "9"
			// branch, which shows the server's errorDesc, as does the "1" branch. Any other code
			// shows no dialog.
			if(mHandler.errorCode.equals("000"))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				
				builder.setTitle("");
				
				String okButton = "OK";
				
				if(RootActivity.isArabic)
				{
					builder.setMessage("عزيزي العميل، سوف تستلم قريبا رسالة نصية قصيرة تحتوي على رقم المتابعة. شكرا");
					okButton = "موافق";
				}
				else
					builder.setMessage("Dear customer you will shortly receive an SMS with a case number. Thank you");
				
				builder.setNegativeButton(okButton, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int item)
					{
						// The requests screen receives the cards field, which may have been
						// replaced by the broadcast receiver since onCreate.
						Intent intent = new Intent(activity, PreviouslySubmittedRequestActivity.class);
						Bundle bundle = new Bundle();
			    		bundle.putSerializable("cards", cards);
			    		
			    		intent.putExtras(bundle);
						activity.startActivityForResult(intent, 0);
						
						// This activity is finished right after the next one starts, so going back
						// does not return to the submitted form.
						activity.finish();
					}
				});
				
				// Not cancellable, so OK is the only way out and the move to the requests screen
				// always happens.
				builder.setCancelable(false);
				
				builder.show();
			}
			else if(mHandler.errorCode.equals(""))
			{
				String title = "Northwind Card Services Service is unavailable.";
				String okButton = "OK";
				
				String msg = "We are having difficulty establishing communication with Northwind Card Services.  We apologize for this inconvenience. Please try again later.";
				
				if(RootActivity.isArabic)
				{
					title = "";
					msg = "نواجه صعوبة في التواصل مع شركة نورثويند لخدمات البطاقات. الرجاء إعادة المحاولة لاحقاً.";
					okButton = "موافق";
				}
				
				AppUtils.showAlertDialog (title, msg, activity, false, okButton, false ,true);
			}
			else if(mHandler.errorCode.equals("911") || mHandler.errorCode.equals("921"))
			{
				AppUtils.showAlertDialog ("", AppUtils.getErrorMessage(mHandler.errorCode, 1), activity, false, "OK", false ,true);
			}
			else if(mHandler.errorCode.startsWith("9"))
			{
				AppUtils.showAlertDialog ("", mHandler.errorDesc, activity, false, "OK", false ,true);
			}
			else if(mHandler.errorCode.startsWith("1"))
			{
				AppUtils.showAlertDialog ("", mHandler.errorDesc, activity, false, "OK", false ,false);
			}
			 
			
			try
			{
				// Wrapped in try because progressDialog is still null if onPreExecute failed
				// before creating it.
				progressDialog.dismiss();
				progressDialog = null;
			}
			catch(Exception e)
			{}
		}
		
		
		@Override
		protected void onPreExecute()
		{
			try
			{
				// The dialog is created once per task instance and made non-cancellable both by
				// back and by touches outside, so the form cannot be used while the request runs.
				if(progressDialog == null)
				{
					progressDialog = new ProgressDialog(activity);
					
					progressDialog.setCancelable(false);
					progressDialog.setCanceledOnTouchOutside(false);
					
					if(RootActivity.isArabic)
						progressDialog.setMessage("تحميل...");
					else
						progressDialog.setMessage("Loading...");
				}
				
				progressDialog.show();
			}
			catch(Exception e)
			{}
		}
	}
}
