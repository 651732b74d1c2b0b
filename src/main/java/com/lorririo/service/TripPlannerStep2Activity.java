/*
 * Runs the second trip-planning step, where the user adds cards to a TripPlan that is passed from
 * screen to screen. onCreate reads the card list, plan and update flag from the launching intent.
 * It rebuilds usedCardNumbers from the plan, wires the buttons and registers a receiver that
 * replaces the card list. populateSpinners fills an account spinner from the eligible cards;
 * choosing an account fills the card spinner with that account's unused cards, and choosing a card
 * sets selectedCard. addSelectedCard moves that card into plan.cards, and Next hands the plan to
 * step 3 and reacts to its result codes.
 */
package com.lorririo.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.mycards.Card;

import java.util.ArrayList;
import java.util.Collections;

public class TripPlannerStep2Activity extends BaseActivity {

	Spinner cardSpinner,accountSpinner;
	 ImageView nextButton,addCardButton;
	Activity activity = this;
	/**
	 * Maps each account spinner row to an index in eligibleCards; populateSpinners fills it with
	 * 0..n-1, so a row number equals its index.
	 */
	ArrayList <Integer> accountPositions = new ArrayList<Integer>();
	/**
	 * Maps card spinner row p to an eligibleCards index at p-1, because row 0 of the card spinner
	 * is always the "select" header.
	 */
	ArrayList <Integer> cardPositions = new ArrayList<Integer>();
	ArrayList<Card> eligibleCards,cards;
	ArrayList<String> cardLabels;
	/**
	 * Holds the substring(11) of every card already in the plan; the card spinner leaves out any
	 * eligible card whose substring matches.
	 */
	ArrayList<String> usedCardNumbers = new ArrayList<String>();
	/**
	 * Null while the header row is selected; addSelectedCard only reads it when the spinner
	 * position is above 0.
	 */
	Card selectedCard;
	TripPlan plan ;
	boolean isUpdate = false;
	private BroadcastReceiver cardsReceiver;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 100 means step 3 sent back a changed plan. The used list is rebuilt here because
		// onResume, which Android runs after this callback, calls populateSpinners and filters the
		// card spinner with it.
		if(resultCode == 100 )
		{
			
			Bundle b = data.getExtras();
			plan = (TripPlan) b.getSerializable("plan");
			usedCardNumbers = new ArrayList<String>();
			for(int i=0;i<plan.cards.size();i++)
			{
				usedCardNumbers.add(plan.cards.get(i).last4Digits);
			}
			
		}
		else if(resultCode == 101)
		{
			setResult(101);
			finish();
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);



		int layout = R.layout.activity_tripplanner_step2;
		// The Arabic layout is picked from a static flag, so both layouts need the same view ids
		// that are looked up below.
		if(RootActivity.isArabic)
			layout = R.layout.activity_tripplanner_step2_ar;
		setContentView(layout);
		
		// If the intent has no extras, the exception is swallowed and cards and plan stay null.
		// populateSpinners then fails inside its own catch, leaving the spinners empty.
		try
		{
			Bundle b = this.getIntent().getExtras();
			
			cards = (ArrayList<Card>) b.getSerializable("cards");
			plan = (TripPlan) b.getSerializable("plan");
			isUpdate = b.getBoolean("update");
			
		}
		catch(Exception ex)
		{
			
		}
		
		if(plan!=null)
		{
			usedCardNumbers = new ArrayList<String>();
			for(int i=0;i<plan.cards.size();i++)
			{
				usedCardNumbers.add(plan.cards.get(i).last4Digits);
			}
		}
		
		addCardButton  = (ImageView) findViewById(R.id.addanothercard);	    
		addCardButton.setOnClickListener(new View.OnClickListener() 
	    {
	        public void onClick(View v)
	        {
	        	addSelectedCard();
	        }
	    });
		
		nextButton  = (ImageView) findViewById(R.id.next);    
		
	     accountSpinner =(Spinner) findViewById(R.id.accounts);
	     cardSpinner= (Spinner) findViewById(R.id.cards);
	    accountSpinner.setFocusable(false);
		// A tap anywhere on the spinner's parent row opens the dropdown, not just a tap on the
		// spinner itself.
		LinearLayout accountlayout = (LinearLayout)accountSpinner.getParent();
		accountlayout.setOnClickListener(new View.OnClickListener() {
			 
    	       public void onClick(View v) {
    	    	   accountSpinner.performClick();
					
	    	        }
		});

		LinearLayout cardslayout = (LinearLayout)cardSpinner.getParent();
		cardslayout.setOnClickListener(new View.OnClickListener() {
	                
			@Override
			public void onClick(View v) {
				cardSpinner.performClick();
			}
		});
		

		
		// onResume calls populateSpinners again after onCreate, so on first launch the adapters
		// are built twice.
		populateSpinners();
		
		ImageView logout  = (ImageView) findViewById(R.id.logout);    
        AppUtils.hideView(logout);
	    logout.setOnClickListener(new View.OnClickListener() 
	    {
	        public void onClick(View v)
	        {  if(!LogoutTask.loggingOut) {

				new LogoutTask(activity).execute();
			}
	        	
	        }
	    });
		try
		{
		IntentFilter filter = new IntentFilter();
		 filter.addAction("com.lorririo.changeglobalcard");
             // The receiver only swaps the cards field; the spinners pick up the new list the next
             // time populateSpinners runs, for example in onResume.
             cardsReceiver = new BroadcastReceiver() {
         
          @Override
          public void onReceive ( Context context, Intent intent )
          {
        	  Bundle b = intent.getExtras();
        	  cards = (ArrayList<Card>) b.getSerializable("cards");
        	  
          }
        };
        // Passing a permission means this receiver only gets broadcasts from senders that hold it.
        this.registerReceiver(cardsReceiver,filter,"com.lorririo.permissions.cards",null);
		}
		catch(Exception ec)
		{
			
		}
		nextButton.setOnClickListener(new View.OnClickListener() 
	    {
			
	        public void onClick(View v)
	        {   
	        	// A card that was chosen but not added with the add button is added here
	        	// automatically before the plan's card count is checked.
	        	if(cardSpinner.getSelectedItemPosition()>0)
	        	{
	        		addSelectedCard();
	        	}
	        	// Step 3 opens only once the plan has at least one card; its result comes back
	        	// through onActivityResult under request code 10.
	        	if(plan.cards.size()>0)
	        	{
	        		Intent   intent = new Intent(activity,com.lorririo.service.TripPlannerStep3Activity.class);
					
					Bundle b = new Bundle();
					b.putSerializable("plan", plan);
					b.putBoolean("update", isUpdate);
					intent.putExtras(b);
					startActivityForResult(intent,10);
	        	}
	        	else
	        	{	        		
	        	
					String message = "Please select a Card from the list.";
					String buttonTxt = "OK";
            		
					if(RootActivity.isArabic){
						message = "الرجاء أختيار بطاقة من القائمة.";
            			buttonTxt = "موافق";
					}
					
            	AppUtils.showAlertDialog("", message, activity, false, buttonTxt, false, false);

	        	}
	        	
	        }
	    });
		
	
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try
		{
		// Wrapped in try because unregistering fails if registration above threw and cardsReceiver
		// was never registered.
		this.unregisterReceiver(cardsReceiver);
		}
		catch(Exception ec)
		{
			
		}
	}
	
	
	private void addSelectedCard() {
		// Position 0 is the header row, so 0 or below (nothing selected) means no real card was
		// picked.
		if(cardSpinner.getSelectedItemPosition()<=0)
		{

			String title = "";
			String message = "Please select the Card number.";
			String buttonTxt = "OK";
			if(RootActivity.isArabic){
				message = "الرجاء اختيار رقم البطاقة.";
                buttonTxt = "موافق";
			}
			
		AppUtils.showAlertDialog(title, message, activity, false, buttonTxt, false, false);
		}
		else
		{
		// cards are tracked by the part of the number from index 11 on
		usedCardNumbers.add(selectedCard.cardNumber.substring(11));
		PlanCard pc = new PlanCard();
		pc.cardMemberName= selectedCard.embossedName;
		pc.last4Digits= selectedCard.cardNumber.substring(11);
		pc.productCode= selectedCard.productCode;
		pc.product= selectedCard.productName;
		pc.primeCardSerno= selectedCard.cardSerialNo;
		// A card added on this screen always gets serno "0".
		pc.serno= "0";
		
		plan.cards.add(pc);
		// Both lists shrink in step, offset by the header. For example, picking row 2 removes
		// cardLabels[2] and cardPositions[1], so later rows still map to the right eligibleCards
		// index. Both calls remove by int index, not by value.
		cardLabels.remove(cardSpinner.getSelectedItemPosition());
		cardPositions.remove((cardSpinner.getSelectedItemPosition()-1));
		ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(activity, R.layout.spinner_item,cardLabels);

		cardSpinner.setAdapter(spinnerArrayAdapter);
		}
		
	}

	
	private void populateSpinners() {
		try
		{
			accountPositions = new ArrayList<Integer>();
			cardPositions = new ArrayList<Integer>();
			eligibleCards = new ArrayList<Card>();
			
			cardLabels = new ArrayList<String>();
			ArrayList<String> accountLabels = new ArrayList<String>();
			// Requires Card to be Comparable; the sorted order sets the order of rows in both
			// spinners.
			Collections.sort(cards);
			for(int i=0;i<cards.size();i++)
			{
				Card c = cards.get(i);
				// A card is eligible only if primaryCardFlag is "1", it is active and its product
				// code is none of the three excluded ones.
				if(c.primaryCardFlag.equals("1") && !c.productCode.equals("7F1")&&!c.productCode.equals("1G2")&&!c.productCode.equals("8F8") && c.isActive)
				eligibleCards.add(c);
			}
			
			for(int i=0;i<eligibleCards.size();i++)
			{
				
				// One row per eligible card, labelled "productName -accountNumber", so the same
				// account number can show up on several rows.
				accountLabels.add(eligibleCards.get(i).productName+" -"+eligibleCards.get(i).accountNumber);
				accountPositions.add(i);
			}

			ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(activity, R.layout.spinner_item,accountLabels);

			accountSpinner.setAdapter(spinnerArrayAdapter); 
			accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					try
					{
						
						   	cardPositions.clear();
		 			// Replaces the field with a new list, so later addSelectedCard calls edit the
		 			// list that backs the current card adapter.
		 			cardLabels = new ArrayList<String>();
		 			if(RootActivity.isArabic){
		 			cardLabels.add("إختر بطاقة");
		 			}
		 			else
		 			{
		 				cardLabels.add("Select a card");	
		 			}
		 			for(int i=0;i<eligibleCards.size();i++)
		 			{
		 				// Keeps cards whose account number matches the chosen account row and
		 				// whose substring(11) is not already in usedCardNumbers.
		 				if(eligibleCards.get(i).accountNumber.equals(eligibleCards.get(accountPositions.get(position)).accountNumber) && !usedCardNumbers.contains(eligibleCards.get(i).cardNumber.substring(11)))
		 				{
		 					cardLabels.add(eligibleCards.get(i).productName.trim()+" *"+eligibleCards.get(i).cardNumber.substring(11));
		 					cardPositions.add(i);
		 				}
		 				
		 			}
		 			ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(activity, R.layout.spinner_item,cardLabels);

		 			cardSpinner.setAdapter(spinnerArrayAdapter);
		 			
		 			   
		 			
		 		    LinearLayout parentLayout = (LinearLayout) cardSpinner.getParent();
		 			// When only the header row is left, releasing a touch on the row shows the
		 			// "all selected" alert and returns true to consume the event. The same check
		 			// is set on the spinner just below.
		 			parentLayout.setOnTouchListener(new View.OnTouchListener() {
		 			    @Override
		 			    public boolean onTouch(View v, MotionEvent event) {
		 			        if (event.getAction() == MotionEvent.ACTION_UP) {
		 			            if(cardLabels.size()==1)
		 			            {
		 			            	String message = "You have selected all your Cards";
		 			            	String buttonTxt = "OK";
		 			            	
		 			            	if(RootActivity.isArabic){
                                        message = "تم اختيار جميع البطاقات.";
		 			            		buttonTxt = "موافق";
		 			            	}
		 			            	
		 			            	AppUtils.showAlertDialog("", message, activity, false, buttonTxt, false, false);
		 			            	return true;
		 			            }
		 			        }
		 			        return false;
		 			    }
		 			});
		 			
		 			cardSpinner.setOnTouchListener(new View.OnTouchListener() {
			            @Override
			            public boolean onTouch(View v, MotionEvent event) {
			                if (event.getAction() == MotionEvent.ACTION_UP) {
			                	
			                	 if(cardLabels.size()==1)
			 			            {
			                		 String message = "You have selected all your Cards";
			 			            	String buttonTxt = "OK";
			 			            	
			 			            	if(RootActivity.isArabic){
                                            message = "تم اختيار جميع البطاقات.";
			 			            		buttonTxt = "موافق";
			 			            	}
			 			            	
			 			            	AppUtils.showAlertDialog("", message, activity, false, buttonTxt, false, false);
			 			            	return true;
			 			            }

			                }
			                return false;
			            }
			        });	
					}
					catch(Exception ec)
					{
						
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
				
			});
			
			
			cardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					if(position!=0)
					{
					// position-1 skips the header row to find the matching eligibleCards index.
					int accountPosition = cardPositions.get(position-1);
					selectedCard = eligibleCards.get(accountPosition);
					}
					else
						selectedCard=null;
					
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
				
			});
		}
		catch(Exception ex)
		{
			
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// With no access key, or an empty one, the screen closes instead of rebuilding the
		// spinners.
		if( RootActivity.getAccessKey()==null || RootActivity.getAccessKey().equals(""))
		{
			finish();
			
		}
		else
		{
		populateSpinners();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();

	}
}
