/*
 * Shows a form for reporting a card as lost or not received, sends it to a SOAP service and
 * reports the outcome. onCreate reads the card list from the launching intent, keeps the active
 * primary cards outside three excluded product codes, and fills an account spinner; picking an
 * account refills the card spinner with that account's cards, and picking a card sets
 * selectedCard. Submit checks the card, contact method and description, then runs
 * CardLostRequestTask, which calls the service off the main thread and parses the XML reply to
 * choose a message. On success the user returns to ResideMenuActivity with the card list, which a
 * broadcast receiver can replace while the screen is open.
 */
package com.lorririo.service;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.ResideMenuActivity;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.coreclasses.SoapServiceClient;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.Card;
import com.lorririo.mycards.PersonDetails;
import com.lorririo.response2.ServiceRequestIdHandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class CardLostOrNotReceivedActivity extends BaseActivity {

  /**
   * Full card list, taken from the intent extra "cards" and replaced whenever the card-change
   * broadcast arrives; it is forwarded to ResideMenuActivity after a successful request.
   */
  ArrayList<Card> cards;
  /**
   * Eligible cards in the order Collections.sort gives cards; every spinner index below points
   * into this list.
   */
  ArrayList<Card> filteredCards;
  ProgressDialog progressDialog;
  Spinner accountSpinner, cardSpinner, preferredMethodSpinner;
  EditText descriptionField;
  TextView charactersLeftView;
  PersonDetails cardHelper;
  Card selectedCard;
  ArrayList<String> selectedCardLabels;
  ImageView submitButton, cancelButton;
  private BroadcastReceiver cardChangeReceiver;
  Activity activity=this;
  /**
   * Account spinner position to filteredCards index; built as 0,1,2,... so it is the identity,
   * with one row per eligible card.
   */
  ArrayList<Integer> accountIndexes=new ArrayList<Integer>();
  /**
   * Card spinner row minus one to filteredCards index, rebuilt each time an account is picked.
   */
  ArrayList<Integer> cardIndexes=new ArrayList<Integer>();
  /**
   * Index 0 is a prompt row, and submit treats position 0 as no contact method chosen.
   */
  String[] contactMethodLabels={"Preferred Contact Method","Via Email","Via Mobile"};

  @SuppressWarnings("unchecked")
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if(RootActivity.isArabic){
      setContentView(R.layout.card_lost_notreceived_ar);
      // The Arabic labels must overwrite the array before the adapter is built from it further
      // down, or the spinner would show the English labels.
      contactMethodLabels[0]="الطريقة التي تفضلها للتواصل معك";
      contactMethodLabels[1]="عبر البريد الإلكتروني";
      contactMethodLabels[2]="عبر الجوال";

    }else setContentView(R.layout.card_lost_notreceived);
    ImageView logoutButton = (ImageView) findViewById(R.id.logout);
    // Hidden, but it keeps its listener in case it is shown again.
    AppUtils.hideView (logoutButton);

    logoutButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // LogoutTask.loggingOut is a shared static flag, so repeated taps do not start a second
        // logout while one is running.
        if(!LogoutTask.loggingOut)new LogoutTask(activity).execute();
      }
    });


filteredCards=new ArrayList<Card>();

    // Any failure here, such as missing extras, is swallowed and leaves cards null.
    try { cards = (ArrayList<Card>) getIntent().getExtras().getSerializable("cards");

    } catch (Exception e) {
    }


    try {
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.lorririo.changeglobalcard");

      cardChangeReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          cards = (ArrayList<Card>) intent.getExtras().getSerializable("cards");
        }
      };

      // Only senders holding this permission can deliver the broadcast, and the receiver swaps in
      // the new cards list. filteredCards and the spinners keep what onCreate built from the
      // earlier list.
      this.registerReceiver(cardChangeReceiver, filter, "com.lorririo.permissions.cards", null);
    } catch (Exception e) { }




    this.submitButton = (ImageView) findViewById(R.id.submit);
    this.cancelButton = (ImageView) findViewById(R.id.cancel);

    this.cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AppUtils.dismissKeyboard(activity);

        // Yes closes the form and drops what was entered; No only closes the dialog.
        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        if(RootActivity.isArabic){
          builder.setMessage("هل أنت متأكد من أنك تريد إلغاء طلبك؟");
          builder.setTitle("");
          builder.setPositiveButton("نعم",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
              finish();
            }
          });

          builder.setNegativeButton("كلا", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          });


        }
        else{
          builder.setMessage("Are you sure you want to cancel?");
          builder.setTitle("");
          builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
              finish();
            }
          });

          builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          });

        }


        builder.show();

      }
    });

    this.charactersLeftView = (TextView) findViewById(R.id.charactersleft);
    this.descriptionField = (EditText) findViewById(R.id.description);

    try {
      // Keeps the soft keyboard closed when the screen opens, even though the description field
      // can take focus.
      this.getWindow().setSoftInputMode(
              WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    } catch (Exception e) {
      e.printStackTrace();
    }

    this.descriptionField.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
      }

      @Override
      public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
      }

      @Override
      public void afterTextChanged(Editable arg0) {
        // Shows 500 minus the current length, so 120 typed characters display "380".
        charactersLeftView.setText("" + (500 - arg0.length()));
      }
    });

    final ArrayList<String> accountLabels = new ArrayList<String>();
    this.accountSpinner = (Spinner) findViewById(R.id.account_spinner);
    // The spinner itself cannot take focus; a tap anywhere on its surrounding RelativeLayout opens
    // its dropdown through performClick. The card and contact spinners below use the same setup.
    this.accountSpinner.setFocusable(false);
    ((RelativeLayout) this.accountSpinner.getParent()).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        accountSpinner.performClick();
      }
    });

    this.cardSpinner = (Spinner) findViewById(R.id.card_spinner);
    this.cardSpinner.setFocusable(false);
    ((RelativeLayout) this.cardSpinner.getParent()).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
       cardSpinner.performClick();
      }
    });

    this.preferredMethodSpinner = (Spinner) findViewById(R.id.preferredMethod_spinner);
    this.preferredMethodSpinner.setFocusable(false);
    ((RelativeLayout) this.preferredMethodSpinner.getParent()).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        preferredMethodSpinner.performClick();
      }
    });


    final ArrayAdapter<String> spinnerAdapter1 = new ArrayAdapter<String>(activity, R.layout.spinner_item, contactMethodLabels);
    this.preferredMethodSpinner.setAdapter(spinnerAdapter1);



    // Sorts cards in place by Card's own ordering, so the account rows follow that order.
    Collections.sort(cards);
    for (int i = 0; i < cards.size(); i++) {
      Card card = cards.get(i);

      // cards eligible for selection
      if (card.primaryCardFlag.equals("1") && !card.productCode.equals("7F1") && !card.productCode.equals("1G2") && !card.productCode.equals("8F8") && card.isActive) {


        filteredCards.add(card);
      }
    }
    // One label per eligible card, not per account, so an account with two eligible cards appears
    // twice in the account spinner.
    for (int i = 0; i < filteredCards.size(); i++) {
      accountLabels.add(filteredCards.get(i).productName +" -"+ filteredCards.get(i).accountNumber);
      accountIndexes.add(i);
    }


    final ArrayAdapter<String> spinnerAdapter0 = new ArrayAdapter<String>(activity, R.layout.spinner_item, accountLabels);
    this.accountSpinner.setAdapter(spinnerAdapter0);
    this.accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

        try{
          // Cleared because the card rows are rebuilt from scratch for each account choice.
          cardIndexes.clear();

          // The prompt row takes position 0, which shifts every card row by one.
          selectedCardLabels = new ArrayList<String>();
          if(RootActivity.isArabic)selectedCardLabels.add("إختر بطاقة");
            else selectedCardLabels.add("Select a card");
          for (int i = 0; i < filteredCards.size(); i++) {
            // Collects every eligible card on the chosen account. For example, choosing position 2
            // looks up filteredCards[2]; if filtered cards 1 and 2 share its account number, they
            // become rows 1 and 2 and cardIndexes becomes [1, 2].
            if(filteredCards.get(i).accountNumber.equals(filteredCards.get(accountIndexes.get(position)).accountNumber)){

              // Shows the card number from index 11 onward, so a 16-character number shows its
              // last five characters.
              selectedCardLabels.add(filteredCards.get(i).embossedName.trim() + " *" + filteredCards.get(i).cardNumber.substring(11));
              cardIndexes.add(i);
            }



          }

          final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, selectedCardLabels);
          cardSpinner.setAdapter(spinnerAdapter);


        }catch(Exception e){}


      }

      @Override
      public void onNothingSelected(AdapterView<?> parentView) {

      }

    });






    this.cardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        // Row 0 is the prompt and clears the choice; row n maps through cardIndexes[n-1], so with
        // cardIndexes [1, 2], row 2 selects filteredCards[2].
        selectedCard = position == 0 ? null : filteredCards.get(cardIndexes.get(position-1));
      }

      @Override
      public void onNothingSelected(AdapterView<?> parentView) {
      }

    });

    this.submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String errorMessage = "";

        // Returns before the remaining checks, so only this message is shown while no card is
        // chosen.
        if(selectedCard==null){
          if(RootActivity.isArabic)
            AppUtils.showAlertDialog("", "الرجاء اختيار بطاقة.", activity, false, "موافق", false, false);
          else AppUtils.showAlertDialog("", "Please select a card", activity, false, "OK", false, false);
        return;
        }
       // Checks run in order and only the first failing one sets errorMessage, so the user sees
       // one message at a time.
       if (cardSpinner.getSelectedItemPosition() == 0 && preferredMethodSpinner.getSelectedItemPosition() == 0)  {
          if(!RootActivity.isArabic)errorMessage = "All fields are required. Please fill in the fields and try again.";
          else  errorMessage = "جميع الحقول مطلوبة. الرجاء تعبئة جميع الحقول وإعادة المحاولة.";
        } else if (cardSpinner.getSelectedItemPosition() == 0 ) {
         if(!RootActivity.isArabic) errorMessage = "Please select the Card number in which you have a disputed transaction." ;
         else  errorMessage = "الرجاء اختيار رقم البطاقة التي تحمل اعتراضاَ على عملية ما.";
        } else if (preferredMethodSpinner.getSelectedItemPosition() == 0) {
         if(!RootActivity.isArabic) errorMessage = "Please select any of the available contact methods." ;
         else  errorMessage = "الرجاء اختيار الطريقة التي تفضلها للتواصل معك";
        } else if (!AppUtils.isValidTextField(descriptionField.getText().toString())) {
         if(!RootActivity.isArabic) errorMessage = "Please enter the description, this field must not have special characters.";
         else  errorMessage = "الرجاء وصف كيف فقدت البطاقة الخاصة بك.";
        }

        if (errorMessage.length() > 0) {
          if(RootActivity.isArabic)AppUtils.showAlertDialog("", errorMessage, activity, false, "موافق", false, false);
          else AppUtils.showAlertDialog("", errorMessage, activity, false, "OK", false, false);
        } else {


 // Reads the selected row's displayed text: an email label in either language gives false, and any
 // other choice gives true. For example, "Via Mobile" gives true, which is sent as contact code
 // "M".
 boolean isSMS=((TextView)preferredMethodSpinner.getSelectedView()).getText().toString().equals("Via Email")  || ((TextView)preferredMethodSpinner.getSelectedView()).getText().toString().equals("عبر البريد الإلكتروني")?false:true;


          // Sends the session client code in the task's deviceId slot, "A" or "E" as the channel
          // code by language, and the trimmed description with each newline replaced by a space.
          // When there is no network, no request is made and a connection banner is shown instead.
          if (AppUtils.isNetworkAvailable(activity))    new CardLostRequestTask(activity, SessionPrefs.getClientCode(activity), selectedCard.cardNumber, selectedCard.cardSerialNo, RootActivity.isArabic?"A":"E",isSMS?"M":"E", descriptionField.getText().toString().trim().replaceAll("\\\n", " "))
                  .execute();
          else showConnectionBanner();


        }


      }

     

    });

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    try{
      // Wrapped because registration in onCreate may have failed, and unregistering a receiver
      // that was never registered throws.
      unregisterReceiver(cardChangeReceiver);
    }catch(Exception e){}

  }

  /**
   * Runs one service request: onPreExecute shows a non-cancelable progress dialog, doInBackground
   * makes the SOAP call off the main thread, and onPostExecute parses the reply on the main
   * thread, shows the matching message and then closes the progress dialog.
   */
  public class CardLostRequestTask extends AsyncTask<Void, Void, String> {
    String deviceId, cardNumber, cardReference, channelCode,contactCode, description;
    Activity activity;
    ProgressDialog loadingDialog;

    public CardLostRequestTask(Activity activity, String deviceId, String cardNumber, String cardReference, String channelCode, String contactCode, String description) {
      this.activity = activity;
      this.deviceId = deviceId;
      this.cardNumber = cardNumber;
      this.cardReference = cardReference;
      this.channelCode = channelCode;
      this.contactCode=contactCode;
      this.description = description;
    }

    @Override
    protected String doInBackground(Void... params) {
      // Stays empty if any step of the call throws; that exception is not reported.
      String result = "";

      try {
        String hashedDeviceId = DeviceUtils.getHashedDeviceId(activity);
        // Sends the device signature, stored session key, hashed device ID, app token and access
        // key along with the request fields held by this task.
        result = SoapServiceClient.cardNotReceived(DeviceUtils.buildDeviceSignature(activity), DeviceUtils.getStoredSessionKey(activity), hashedDeviceId, RootActivity.getAppToken(), RootActivity.getAccessKey(), deviceId, cardNumber, cardReference, channelCode,contactCode, description);
      } catch (Exception e) {}
      return result;
    }

    @Override

    protected void onPostExecute(String result) {
      ServiceRequestIdHandler handler = null;

      try {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setNamespaceAware(true);
        // keep external entities out of the response parsing where the parser supports it
        try {
          spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
          spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) { }
        XMLReader xr = null;
        try {
          SAXParser sp = spf.newSAXParser();
          xr = sp.getXMLReader();
        } catch (ParserConfigurationException | SAXException e) { }
        handler = new ServiceRequestIdHandler();
        // ServiceRequestIdHandler collects errorCode and errorDesc from the reply as it is parsed;
        // the branches below read them.
        xr.setContentHandler(handler);
        try {
          InputSource src = new InputSource();
          src.setCharacterStream(new StringReader(result));
          xr.parse(src);
        } catch (IOException e) {
        } catch (SAXException e) {
        }
      } catch (Exception e) {}

      // The branches are tested in order, so "911" and "921" are handled before the general "9"
      // prefix, and a code that matches no branch shows no message.
      if (handler.errorCode.equals("000")) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("");
        if(RootActivity.isArabic){
          builder.setMessage("عزيزي العميل، سوف تستلم قريبا رسالة نصية قصيرة تحتوي على رقم المتابعة. شكرا");
          builder.setNegativeButton("موافق", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              Intent intent = new Intent(activity, ResideMenuActivity.class);
              // If ResideMenuActivity is already in the task, the activities above it are finished
              // and it is brought forward, so this screen does not stay on the back stack.
              intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              intent.putExtra("cardsLogin", cards);
              // Tells ResideMenuActivity to open its service request section on arrival.
              intent.putExtra("gotoServiceRequest", true);
              activity.startActivity(intent); activity.finish();
            }
          });



        }else{
          builder.setMessage("Dear customer you will shortly receive an SMS with a case number. Thank you");
          builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              Intent intent = new Intent(activity, ResideMenuActivity.class);
              intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              intent.putExtra("cardsLogin", cards);
              intent.putExtra("gotoServiceRequest", true);
              activity.startActivity(intent); activity.finish();
            }
          });


        }








        // The user can only leave the dialog through its button, which is the only path back to
        // the menu.
        builder.setCancelable(false);
        builder.show();
      } else if (handler.errorCode.equals("")) {

        if(RootActivity.isArabic) AppUtils.showAlertDialog("", "نواجه صعوبة في التواصل مع شركة Example Card Services. الرجاء إعادة المحاولة لاحقاً.", activity, false, "موافق", false, true);
                else AppUtils.showAlertDialog("Example Card Services is unavailable.", "We are having difficulty establishing communication with Example Card Services.  We apologize for this inconvenience. Please try again later.", activity, false, "OK", false, true);

      } else if (handler.errorCode.equals("911") || handler.errorCode.equals("921")) {
        // For these two codes the message text comes from AppUtils.getErrorMessage instead of the
        // server's description.
        AppUtils.showAlertDialog("", AppUtils.getErrorMessage(handler.errorCode, 1), activity, false, "OK", false, true);
      }

      else if (handler.errorCode.startsWith("9")) {
        AppUtils.showAlertDialog("", handler.errorDesc, activity, false, "OK", false, true);
      }

      else if (handler.errorCode.startsWith("1")) {
        // Same as the 9 branch except for the last argument passed to showAlertDialog.
        AppUtils.showAlertDialog("", handler.errorDesc, activity, false, "OK", false, false);
      }

      try {
        // Closes the progress dialog after the result dialog has been shown; the try covers the
        // case where it was never created.
        loadingDialog.dismiss();
        loadingDialog = null;
      } catch (Exception e) {}
    }

    @Override
    protected void onPreExecute() {
      try {
        // Reuses an existing dialog and creates one only when none is held.
        if (loadingDialog == null) {
          loadingDialog = new ProgressDialog(activity);
          loadingDialog.setCancelable(false);
          loadingDialog.setCanceledOnTouchOutside(false);
          if(RootActivity.isArabic)loadingDialog.setMessage("تحميل...");
          else loadingDialog.setMessage("Loading...");
            }

        loadingDialog.show();
      } catch (Exception e) { }
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }

  @Override protected void onResume() {
    super.onResume();
    // Closes the screen on return when the stored access key is null or empty.
    if(RootActivity.getAccessKey()==null || RootActivity.getAccessKey().equals(""))finish();

  }

  @Override
  protected void onStop() {
    super.onStop();
  }



}
