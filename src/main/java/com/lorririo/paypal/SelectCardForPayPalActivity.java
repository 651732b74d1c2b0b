/*
 * Lets the user choose which of their cards are linked to a PayPal account as funding sources,
 * sends that choice to the server, and then hands a result message to a card reload. onCreate
 * reads the card list, flags and email from the intent extras and wires one of two submit flows,
 * chosen by whether the user already exists and has a stored PayPal email. It then calls
 * populateCards, which builds one row per eligible card. The selected and unselected id lists are
 * the shared state. Rows start in one list or the other from each card's enrollment value,
 * toggleCardSelection moves ids between the lists, and updateButtonState enables submission only
 * once the lists differ from their initial snapshot.
 */
package com.lorririo.paypal;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.coreclasses.StringCallback;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.Card;
import com.lorririo.mycards.PersonDetails;
import com.lorririo.paypal.request.PayPalPaymentTask;
import com.lorririo.paypal.request.PayPalRequestTask;
import com.lorririo.paypal.request.PayPalSimpleTask;
import com.lorririo.service.CardsLoadTask;
import com.eurisko.components.BlueButton;

import java.util.ArrayList;

public class SelectCardForPayPalActivity extends BaseActivity  {

    TextView helpText;
    LinearLayout cardsContainer;
    /**
     * Kept as a field so the anonymous listeners and tasks can pass the activity as their context.
     */
    Activity activity = this;
    LayoutInflater inflater;

    BlueButton configureButton;
    ArrayList<Card>cards;

    /**
     * The first pair holds the current state of each shown card's serial number. The initial pair
     * is filled only in populateCards and afterwards is only compared against.
     */
    ArrayList<String> selectedCardIds, unselectedCardIds,initialSelectedCardIds,initialUnselectedCardIds;
    PersonDetails personDetails;
    /**
     * Set from the extras in onCreate, where an absent value defaults to true.
     */
    public boolean existingUser;
    RelativeLayout emailLayout;
    TextView emailText;

    /**
     * Also defaults to true when the extra is absent. This false initializer holds only if reading
     * the extras throws first.
     */
    boolean verified =false;
    /**
     * Receives the second value reported by PayPalPaymentTask.
     */
    public String createdAccountId ="";
    /**
     * Starts as the email passed in the intent and falls back to the stored PayPal email further
     * down.
     */
    String selectedEmailAddress ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RootActivity.isArabic ? R.layout.activity_selectcard_paypal_ar :R.layout.activity_selectcard_paypal);

        // All three reads share one try. A failure at any step therefore leaves the later flags at
        // their false field defaults, not at the extras' defaults of true.
        try {
            Bundle extras=getIntent().getExtras();
            cards = (ArrayList<Card>) extras.getSerializable("cards");
            existingUser=extras.getBoolean("existing",true);

            verified =extras.getBoolean("verified",true);

        }
        catch (Exception e){
            e.printStackTrace();
        }

        try{
            selectedEmailAddress=getIntent().getExtras().getString("selectedEmailAddress","");
        }
        catch (Exception e){
            e.printStackTrace();
        }

        helpText = (TextView) findViewById(R.id.txtHelp);
        emailLayout = (RelativeLayout)findViewById(R.id.relEmail);
        emailText = (TextView)findViewById(R.id.email);
        // A stored PayPal email takes precedence over the intent's email for display. It also
        // selects the longer help text, which mentions updating cards again.
        if(!SessionPrefs.getPaypalEmail(activity).equals("")){
            emailText.setText(SessionPrefs.getPaypalEmail(activity));

            helpText.setText(RootActivity.isArabic?"اختر البطاقة المراد إضافتها لحسابك في PayPal":"Please choose the Card you want to associate with your PayPal Account as a source of fund.\n\n" +
                    "If you wish to send them again or add other Cards please tap on the button “Update cards at your PayPal account”");

        }else{
            emailText.setText(selectedEmailAddress);

            helpText.setText(RootActivity.isArabic?"اختر البطاقة المراد إضافتها لحسابك في PayPal":"Please choose the Card you want to associate your PayPal Account with as a source of fund.");

        }

        try{
            personDetails = (PersonDetails)getIntent().getExtras().getSerializable("personDetails");
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // Every request below sends this value as the account email, so it falls back to the
        // stored email when the intent gave none. It can still be empty if neither source has one.
        if(selectedEmailAddress.equals(""))
        {
            selectedEmailAddress = SessionPrefs.getPaypalEmail(activity);
        }

        ImageView logout = (ImageView) findViewById(R.id.logout);
        // The logout icon is hidden but keeps its handler. That handler skips starting a new
        // LogoutTask while LogoutTask.loggingOut is set.
        AppUtils.hideView(logout);

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!LogoutTask.loggingOut) {
                    LogoutTask lgTask=new LogoutTask(activity);
                    lgTask.execute();
                }
            }

        });



        // The lists must exist before populateCards fills them. populateCards runs last in
        // onCreate because updateButtonState needs configureButton.
        selectedCardIds = new ArrayList<>();
        unselectedCardIds = new ArrayList<>();
        initialSelectedCardIds = new ArrayList<>();
        initialUnselectedCardIds = new ArrayList<>();

        inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        configureButton = (BlueButton)findViewById(R.id.btnConfigureCards);
        cardsContainer = (LinearLayout)findViewById(R.id.linCards);



        // In the update flow, selected ids go through PayPalRequestTask. Unselected ids, if any,
        // go through PayPalSimpleTask, which is started inside the first callback so the second
        // request begins only after the first reports back. For example, selected [A, B] and
        // unselected [C] send "A,B", then "C", then the message.
        if(existingUser && !SessionPrefs.getPaypalEmail(activity).equals(""))
        {
            configureButton.setText("Update cards in your PayPal account");

            if (RootActivity.isArabic)
                configureButton.setText("تحديث البطاقات في حساب PayPal");
            configureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(!joinSelectedCards().equals("") )
                    {

                        new PayPalRequestTask(activity, joinSelectedCards(), selectedEmailAddress, new StringCallback() {
                            @Override
                            public void onValue(String value) {

                                if(!joinUnselectedCards().equals("")) {

                                    new PayPalSimpleTask(activity, joinUnselectedCards(), selectedEmailAddress, new StringCallback() {
                                        @Override
                                        public void onValue(String value) {

                                            finishWithMessage(RootActivity.isArabic? "تهانينا! تم إنشاء و تعيين البطاقات بنجاح في PayPal. إكتشف عروض PayPal الآن. https://www.paypal.com/fk/webapps/mpp/shop/category"  : "Congratulations! Your PayPal account is updated. Discover PayPal offers now! https://www.paypal.com/fk/webapps/mpp/shop/category");
                                        }

                                    }).execute();

                                }
                                else{

                                    finishWithMessage(RootActivity.isArabic? "تهانينا! تم إنشاء و تعيين البطاقات بنجاح في PayPal. إكتشف عروض PayPal الآن. https://www.paypal.com/fk/webapps/mpp/shop/category" : "Congratulations! Your PayPal account is updated. Discover PayPal offers now! https://www.paypal.com/fk/webapps/mpp/shop/category");

                                }

                            }
                        }).execute();


                    }
                    else{

                        // The button is enabled only after a change. With no card selected, that
                        // change must have moved at least one id into the unselected list, so this
                        // string is not empty.
                        new PayPalSimpleTask(activity, joinUnselectedCards(), selectedEmailAddress, new StringCallback() {
                            @Override
                            public void onValue(String value) {

                                finishWithMessage(RootActivity.isArabic? "تهانينا! تم إنشاء و تعيين البطاقات بنجاح في PayPal. إكتشف عروض PayPal الآن. https://www.paypal.com/fk/webapps/mpp/shop/category" : "Congratulations! Your PayPal account is updated. Discover PayPal offers now! https://www.paypal.com/fk/webapps/mpp/shop/category");

                            }
                        }).execute();

                    }

                }
            });

        }
        else {

            // In the other flow, PayPalPaymentTask sends the person details. The label reads
            // "create" when the account is unverified and "update" otherwise.
            if(!verified){

                configureButton.setText("Create a new PayPal account");

                if (RootActivity.isArabic)
                    configureButton.setText("أنشئ حساب PayPal جديد تسوق");

            }else{

                configureButton.setText("Update cards in your PayPal account");

                if (RootActivity.isArabic)
                    configureButton.setText("تحديث البطاقات في حساب PayPal");
            }



            configureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(!joinSelectedCards().equals("") )
                    {

                        // Only the selected ids are sent in this flow; unselected cards are not
                        // reported.
                        new PayPalPaymentTask(activity, personDetails, selectedEmailAddress, joinSelectedCards(), new PayPalPaymentTask.PaymentResultListener() {
                            @Override
                            public void onResult(String value1, String value2) {

                                // The email is stored so that a later visit by an existing user
                                // takes the update flow above.
                                createdAccountId = value2;

                                SessionPrefs.setPaypalEmail(activity, selectedEmailAddress);

                                // Unverified accounts get the account-created message and verified
                                // ones get the update message, each in the current language.
                                finishWithMessage(!verified? RootActivity.isArabic? "تم انشاء حساب PayPal الخاص بكم و إضافة بطاقتك بنجاح \nسيتم توجيهك الآن لموقع PayPal لإختيار كلمة السر الخاصه بكم" : "Congratulation! Your PayPal account has been created and Cards added.You will be redirected to PayPal to set your password. " : RootActivity.isArabic? "تهانينا! تم إنشاء و تعيين البطاقات بنجاح في PayPal. إكتشف عروض PayPal الآن. https://www.paypal.com/fk/webapps/mpp/shop/category" : "Congratulations! Your PayPal account is updated. Discover PayPal offers now! https://www.paypal.com/fk/webapps/mpp/shop/category");

                            }
                        }).execute();

                    }
                    else{

                        // This flow needs at least one card, unlike the existing-user flow, which
                        // accepts an empty selection.
                        AppUtils.showAlertDialog("", "You should choose at least one card", activity, false, "OK", false, false);

                    }

                }
            });
        }


        populateCards();

    }

    private void populateCards() {

        for(int i = 0; i< cards.size(); i++) {

            final Card c = cards.get(i);

            // A card is shown if its primary flag is "1" or if the session marks the user as a
            // supplementary cardholder, in which case every card passes this test. Three product
            // codes are then skipped in every case.
            if (c.primaryCardFlag.equals("1")|| SessionPrefs.isSupplementCard(activity)) {

                if(c.productCode.equals("7F1")|| c.productCode.equals("1G2") || c.productCode.equals("8F8"))
                    continue;

                View cardItem = inflater.inflate(R.layout.item_card_paypal, null);

                ImageView img = (ImageView) cardItem.findViewById(R.id.cardImage);
                ImageView icon = (ImageView) cardItem.findViewById(R.id.selected);
                ImageView imgCheck = (ImageView) cardItem.findViewById(R.id.imgCheck);

                // Cards already linked to PayPal start out selected
                if(c.enrollInPayPal.equals("") || c.enrollInPayPal.equals("0")){
                    icon.setImageResource(R.drawable.plus_btn);
                    unselectedCardIds.add(c.cardSerialNo);
                    initialUnselectedCardIds.add(c.cardSerialNo);

                    imgCheck.setVisibility(View.INVISIBLE);
                }

                else {
                    // Any enrollment value other than empty or "0" counts as linked.
                    icon.setImageResource(R.drawable.minus_btn);
                    imgCheck.setVisibility(View.VISIBLE);
                    selectedCardIds.add(c.cardSerialNo);
                    initialSelectedCardIds.add(c.cardSerialNo);

                }


                TextView txt =(TextView)cardItem.findViewById(R.id.txtCardInfo);
                try {
                    // The label is the trimmed product name plus the last four digits. For
                    // example, "Gold " and "1234567812345678" give "Gold-*5678". A number shorter
                    // than four characters throws, and the label stays unset.
                    txt.setText(c.productName.trim()+"-*"+c.cardNumber.substring(c.cardNumber.length()-4));
                }
                catch (Exception e){
                    e.printStackTrace();
                }

                img.setTag(c.productCode);
                // The drawable is looked up by the lowercased product code. getIdentifier returns
                // 0 when no drawable matches.
                img.setImageResource(getResources().getIdentifier(c.productCode.toLowerCase(), "drawable", getPackageName()));

                // The Card travels as the view's tag, so the same listener body serves every row.
                icon.setTag(c);
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Card card = (Card)v.getTag();
                        toggleCardSelection((ImageView)v, card);

                    }
                });

                cardItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                cardsContainer.addView(cardItem);
            }
        }



        // Runs once, after all rows exist. The lists still equal their snapshots at this point, so
        // the button starts disabled.
        updateButtonState();
    }


    /**
     * The button is enabled while either list differs from its snapshot according to
     * AppUtils.haveSameElements. The silver or blue background mirrors the disabled or enabled
     * state.
     */
    private void updateButtonState() {



        if(AppUtils.haveSameElements(selectedCardIds, initialSelectedCardIds) && AppUtils.haveSameElements(unselectedCardIds, initialUnselectedCardIds) )
        {
            configureButton.setEnabled(false);
            configureButton.setBackgroundResource(R.drawable.silver_rounded_shadow);
        }else{
            configureButton.setEnabled(true);
            configureButton.setBackgroundResource(R.drawable.blue_gradient_shadow);
        }




    }

    /**
     * Joins ids with commas and no spaces, so [A, B, C] gives "A,B,C". An empty list gives the
     * empty string that the submit handlers test for.
     */
    private String joinSelectedCards() {

        String cardIds="";

        for(int i=0; i<selectedCardIds.size(); i++)
        {
            cardIds += selectedCardIds.get(i);
            if(i != (selectedCardIds.size() - 1)) {
                cardIds += ',';
            }

        }

        return cardIds;
    }
    /**
     * Uses the same comma format for the unselected list.
     */
    private String joinUnselectedCards() {

        String cardIds="";

        for(int i=0; i<unselectedCardIds.size(); i++)
        {
            cardIds += unselectedCardIds.get(i);
            if(i != (unselectedCardIds.size() - 1)) {
                cardIds += ',';
            }

        }

        return cardIds;
    }

    /**
     * Both language branches behave the same. When online, the message is passed to a
     * CardsLoadTask. When offline, no task starts and a connection banner appears instead of the
     * message.
     */
    private void finishWithMessage(String message) {
        if(RootActivity.isArabic) {

            CardsLoadTask cardsLoadTask;

            if (AppUtils.isNetworkAvailable(activity)) {
                cardsLoadTask=new CardsLoadTask(activity, "", message);
                cardsLoadTask.execute();
            } else {
                showConnectionBanner();
            }

        }else{
            if (AppUtils.isNetworkAvailable(activity)) {
                CardsLoadTask cardsLoadTask=new CardsLoadTask(activity, "", message);
                cardsLoadTask.execute();
            } else {
                showConnectionBanner();
            }


        }
    }

    /**
     * Scans every selected id. The card counts as selected if any entry equals its serial number.
     */
    public boolean isSelected(String cardId){
        boolean selected = false;

        for(int i=0; i< selectedCardIds.size(); i++)
        {
            if(selectedCardIds.get(i).equals(cardId)){
                selected = true;
            }

        }

        return selected;
    }


    /**
     * Moves one card between the two lists. The icon shows plus when the card is unselected and
     * minus when it is selected, and the check mark is found through the icon's parent. If finding
     * the check mark fails, the error is logged and the lists still change.
     */
    public void toggleCardSelection(ImageView imageView, Card card){
        String cardId = card.cardSerialNo;
        if(isSelected(cardId))
        {
            imageView.setImageResource(R.drawable.plus_btn);

            try {
                View parent = (View) imageView.getParent();
                View imgCheck = parent.findViewById(R.id.imgCheck);
                imgCheck.setVisibility(View.INVISIBLE);
            }
            catch (Exception e){
                e.printStackTrace();
            }

            // Moving the serial number to the other list keeps the card in exactly one of the two
            // lists.
            unselectedCardIds.add(card.cardSerialNo);
            selectedCardIds.remove(card.cardSerialNo);
        }else{
            imageView.setImageResource(R.drawable.minus_btn);

            try {
                View parent = (View) imageView.getParent();
                View imgCheck = parent.findViewById(R.id.imgCheck);
                imgCheck.setVisibility(View.VISIBLE);
            }
            catch (Exception e){
                e.printStackTrace();
            }

            selectedCardIds.add(card.cardSerialNo);
            unselectedCardIds.remove(card.cardSerialNo);
        }
        // Runs after every toggle so the button follows whether the choice differs from the
        // initial state.
        updateButtonState();
    }

}
