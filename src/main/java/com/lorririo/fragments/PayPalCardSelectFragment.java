/*
 * Shows the user's eligible cards as a toggle list and sends the changed choice to the PayPal
 * backend. onCreate reads the card list from the fragment arguments. onCreateView resets the
 * state, builds the selection lists and wires the button, then calls populateCards to fill the
 * rows and record the starting selection. toggleCard moves a card serial between the selected and
 * deselected lists and calls updateButtonState, which enables the button only when the lists
 * differ from that starting point. Clicking the button starts a chain of async tasks, and their
 * last callback ends in finishWithMessage, which reloads the cards with the success text.
 */
package com.lorririo.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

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

public class PayPalCardSelectFragment extends MenuItemFragment {

    public PayPalCardSelectFragment() {}

    /** When true, the screen updates the cards of an existing PayPal account instead of creating one */
    boolean updateMode = false;
    /**
     * Set to true on every view creation and only read in the button setup, where it combines with
     * the stored PayPal email.
     */
    public boolean canUpdate;

    View view;
    LayoutInflater inflater;
    BlueButton configureCardsButton;
    LinearLayout cardsContainer;
    Activity activity;
    ArrayList<Card> cards;
    /**
     * Serial numbers of the cards currently ticked; toggleCard adds and removes entries, and
     * joinSelectedCards turns the list into the request parameter.
     */
    ArrayList<String> selectedCards;
    /**
     * Snapshot taken while populateCards builds the rows; toggleCard never changes it, so it is
     * the baseline that updateButtonState compares against.
     */
    ArrayList<String> initiallySelectedCards;
    /**
     * Serial numbers of shown cards that are currently unticked; in update mode,
     * joinDeselectedCards turns this into the list for PayPalSimpleTask.
     */
    ArrayList<String> deselectedCards;
    ArrayList<String> initiallyDeselectedCards;
    RelativeLayout emailContainer;
    TextView emailText, helpText;

    /**
     * Filled from the PayPalPaymentTask result when an account is created.
     */
    public String payPalId = "";
    /**
     * Reset to empty in onCreateView and then loaded from SessionPrefs, so every task below
     * receives the stored PayPal email.
     */
    String userEmail = "";
    PersonDetails payPalCardInfo;

    /**
     *
     * ENABLED if there is a backend difference, DISABLED if there is only a difference in the order
     */
    private void updateButtonState(){
        // Both pairs of lists must match for the button to stay disabled; a single toggled card is
        // enough to enable it.
        if (AppUtils.haveSameElements(selectedCards, initiallySelectedCards)
                && AppUtils.haveSameElements(deselectedCards, initiallyDeselectedCards)) {
            configureCardsButton.setEnabled(false);
            configureCardsButton.setBackgroundResource(R.drawable.bg_disabled_btn);
        }
        else {
            configureCardsButton.setEnabled(true);
            configureCardsButton.setBackgroundResource(R.drawable.bg_configure_btn);
        }
    }



    /**
     * Must run after onCreateView has created the four lists and set the inflater, because each
     * shown card is added to them here.
     */
    private void populateCards(){
        //Filling the cards
        for (int i = 0; i < cards.size(); i++) {
            final Card card = cards.get(i);

            // A card is shown only if it is a primary card, unless the session belongs to a
            // supplement card, in which case every card passes this check.
            if(!(card.primaryCardFlag.equals("1") || SessionPrefs.isSupplementCard(activity)))
                continue;

            // Skip cards with these product codes
            if (card.productCode.equals("7F1") || card.productCode.equals("1G2") || card.productCode.equals("8F8"))
                continue;

            View cardView = inflater.inflate(R.layout.item_card_paypal, null);
            ImageView iconCard = (ImageView) cardView.findViewById(R.id.cardImage);
            ImageView iconArrow = (ImageView) cardView.findViewById(R.id.selected);
            ImageView imgCheck = (ImageView) cardView.findViewById(R.id.imgCheck);

            //determine the state of the card view, whether it is selected or not
            if(card.enrollInPayPal.equals("")|| card.enrollInPayPal.equals("0")){
                iconArrow.setImageResource(R.drawable.plus_btn);
                deselectedCards.add(card.cardSerialNo);
                initiallyDeselectedCards.add(card.cardSerialNo);
                imgCheck.setVisibility(View.INVISIBLE);
            }else{
                iconArrow.setImageResource(R.drawable.minus_btn);
                imgCheck.setVisibility(View.VISIBLE);
                selectedCards.add(card.cardSerialNo);
                initiallySelectedCards.add(card.cardSerialNo);
            }


            TextView numCard = (TextView) cardView.findViewById(R.id.txtCardInfo);

            try {
                // Shows the trimmed product name, then "-*", then the last four digits of the card
                // number, e.g. "Gold-*1234". A number shorter than four characters throws here,
                // and the catch leaves the text as the layout default.
                numCard.setText(card.productName.trim() + "-*" + card.cardNumber.substring(card.cardNumber.length() - 4));
            } catch (Exception e) {
                e.printStackTrace();
            }

            //setting the card image
            try {
                iconCard.setTag(card.productCode);
                // The drawable is looked up by the lower-cased product code, so a card with
                // product code "X9" needs a drawable named x9.
                iconCard.setImageResource(getResources()
                        .getIdentifier((card.productCode).toLowerCase(),
                                "drawable", activity.getPackageName()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            //Tapping the plus/minus icon toggles the card's selection
            iconArrow.setTag(card);
            iconArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Card card = (Card) v.getTag();
                    toggleCard((ImageView) v, card);
                }
            });

            //Clicks on the card row itself do nothing
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            cardsContainer.addView(cardView);
        }


        // Runs once after all rows are added; the lists are still equal to their snapshots at this
        // point, so the button starts disabled.
        updateButtonState();
    }

    /**
     * Joins the serials with commas and no trailing comma, e.g. ["11","22","33"] gives "11,22,33".
     * An empty list gives "", and the click handlers use that to tell whether anything is
     * selected.
     */
    private String joinSelectedCards(){
        String joinCardsIds = "";
        for(int i=0;i<selectedCards.size();i++){
            joinCardsIds+=selectedCards.get(i);
            if(i!=selectedCards.size()-1)
                joinCardsIds += ",";
        }


        return joinCardsIds;
    }

    /**
     * Same joining as joinSelectedCards, but over the deselected list.
     */
    private String joinDeselectedCards(){
        String ret = "";
        for(int i=0;i<deselectedCards.size();i++){
            ret+=deselectedCards.get(i);
            if(i!=deselectedCards.size()-1)
                ret+=",";
        }

        return ret;
    }

    /**
     * The card list is stored as a Serializable argument under "cards", and onCreate reads it back
     * under the same key.
     */
    public static PayPalCardSelectFragment newInstance(ArrayList<Card> cardsList) {
        PayPalCardSelectFragment allFragment = new PayPalCardSelectFragment();
        Bundle args = new Bundle();
        args.putSerializable("cards", cardsList);
        allFragment.setArguments(args);

        return allFragment;
    }

    /**
     * Both language branches do the same thing. With a network connection, a CardsLoadTask reloads
     * the cards and carries the message; without one, a BaseActivity host shows its connection
     * banner, and any other host gets no feedback.
     */
    private void finishWithMessage(String message){
        if(RootActivity.isArabic){
            if(AppUtils.isNetworkAvailable(activity))
                new CardsLoadTask(activity, "", message).execute();
            else if (activity instanceof BaseActivity)
                ((BaseActivity)activity).showConnectionBanner();
        }else{
            if(AppUtils.isNetworkAvailable(activity))
                new CardsLoadTask(activity, "", message).execute();
            else if (activity instanceof BaseActivity)
                ((BaseActivity)activity).showConnectionBanner();
        }
    }

    /**
     * Checks if a specific card is selected
     * @param cardId the id of the card
     * @return true if the card is selected, false other wise
     */
    public boolean isSelected(String cardId){
        // Scans the whole list without stopping early; any matching entry makes the result true.
        boolean ret = false;

        for(int i=0;i<selectedCards.size();i++){
            if(selectedCards.get(i).equals(cardId))
                ret = true;
        }
        return ret;
    }

    /**
     * Flips one card between the two lists and swaps the plus/minus icon, then shows or hides the
     * tick found through the icon's parent row. Toggling a card twice restores the original
     * contents, though possibly in a different order, so the button goes back to disabled.
     */
    public void toggleCard(ImageView imgCardView, Card card) {
        if (isSelected(card.cardSerialNo)) {
            imgCardView.setImageResource(R.drawable.plus_btn);
            // The tick lookup is guarded separately so that a failed lookup does not stop the list
            // update below.
            try{
                ((View)imgCardView.getParent()).findViewById(R.id.imgCheck).setVisibility(View.INVISIBLE);
            }catch (Exception e){
                e.printStackTrace();
            }

            deselectedCards.add(card.cardSerialNo);
            // ArrayList.remove(Object) removes only the first equal entry, which is enough because
            // each serial is added once per move.
            selectedCards.remove(card.cardSerialNo);
        } else {
            imgCardView.setImageResource(R.drawable.minus_btn);
            try{
                ((View)imgCardView.getParent()).findViewById(R.id.imgCheck).setVisibility(View.VISIBLE);
            }catch (Exception e){
                e.printStackTrace();
            }

            selectedCards.add(card.cardSerialNo);
            deselectedCards.remove(card.cardSerialNo);
        }

        updateButtonState();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If the arguments are missing, cards stays null; populateCards then throws, and the
            // try around it in onCreateView catches that, leaving the list empty.
            cards = (ArrayList<Card>)getArguments().getSerializable("cards");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        view = inflater.inflate(RootActivity.isArabic ? R.layout.activity_selectcard_paypal_ar : R.layout.activity_selectcard_paypal, container, false);

        try {
            view.findViewById(R.id.rel).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // canUpdate is set true and updateMode false on every view creation. The branch at the button
        // setup therefore depends only on whether a PayPal email is stored.
        canUpdate = true;
        updateMode = false;
        // Cleared before the email text is chosen, so the branch without a stored email shows an
        // empty address.
        userEmail = "";

        helpText =  (TextView) view.findViewById(R.id.txtHelp);
        emailContainer = (RelativeLayout) view.findViewById(R.id.relEmail);
        emailText = (TextView) view.findViewById(R.id.email);

        if (!SessionPrefs.getPaypalEmail(activity).equals("")) {
            emailText.setText(SessionPrefs.getPaypalEmail(activity));
            if (!RootActivity.isArabic)
                helpText.setText("Please choose the Card you want to associate with your PayPal Account as a source of fund.\n\nIf you wish to send them again or add other Cards please tap on the button “Update cards at your PayPal account”");
            else
                helpText.setText("اختر البطاقة المراد إضافتها لحسابك في PayPal");
        } else {
            emailText.setText(userEmail);
            if (!RootActivity.isArabic)
                helpText.setText("Please choose the Card you want to associate your PayPal Account with as a source of fund.");
            else
                helpText.setText("اختر البطاقة المراد إضافتها لحسابك في PayPal");
        }

        // From here on, userEmail holds whatever SessionPrefs stores, which may be empty.
        if(userEmail.equals(""))
            userEmail = SessionPrefs.getPaypalEmail(activity);

        //Logout button
        final ImageView logoutButton = (ImageView) view.findViewById(R.id.logout);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LogoutTask.loggingOut stops a second logout from starting while one is already
                // running.
                if (!LogoutTask.loggingOut)
                    new LogoutTask(activity).execute();
            }
        });

        // Fresh lists on every view creation, so rows and snapshots from an earlier view do not
        // carry over; this must happen before populateCards.
        selectedCards = new ArrayList<String>();
        deselectedCards = new ArrayList<String>();

        initiallySelectedCards = new ArrayList<String>();
        initiallyDeselectedCards = new ArrayList<String>();
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        configureCardsButton = (BlueButton) view.findViewById(R.id.btnConfigureCards);
        cardsContainer = (LinearLayout) view.findViewById(R.id.linCards);

        // A stored PayPal email means the account already exists, so this branch only updates
        // which cards are linked; otherwise the account-creation flow below is used.
        if(canUpdate && !SessionPrefs.getPaypalEmail(activity).equals("")){
            configureCardsButton.setText("Update cards in your PayPal account");
            if(RootActivity.isArabic)
                configureCardsButton.setText("تحديث البطاقات في حساب PayPal");
            configureCardsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Calls run in sequence: the selected cards go first through
                    // PayPalRequestTask, and only inside its callback is the deselected list sent
                    // through PayPalSimpleTask. The values passed to the callbacks are not read.
                    if(!joinSelectedCards().equals("")){
                        new PayPalRequestTask(activity, joinSelectedCards(), userEmail, new StringCallback() {
                            @Override
                            public void onValue(String value) {
                                if(!joinDeselectedCards().equals("")){
                                    new PayPalSimpleTask(activity, joinDeselectedCards(), userEmail, new StringCallback() {
                                        @Override
                                        public void onValue(String value3) {
                                            String message = "";
                                            if(RootActivity.isArabic)
                                                message = "تهانينا! تم إنشاء و تعيين البطاقات بنجاح في PayPal. إكتشف عروض PayPal الآن. https://www.paypal.com/fk/webapps/mpp/shop/category";
                                            else
                                                message = "Congratulations! Your PayPal account is updated. Discover PayPal offers now! https://www.paypal.com/fk/webapps/mpp/shop/category";

                                            finishWithMessage(message);
                                        }
                                    }).execute();
                                }else{
                                    String message = "";
                                    if(RootActivity.isArabic)
                                        message = "تهانينا! تم إنشاء و تعيين البطاقات بنجاح في PayPal. إكتشف عروض PayPal الآن. https://www.paypal.com/fk/webapps/mpp/shop/category";
                                    else
                                        message = "Congratulations! Your PayPal account is updated. Discover PayPal offers now! https://www.paypal.com/fk/webapps/mpp/shop/category";

                                    finishWithMessage(message);
                                }
                            }
                        }).execute();
                    }else{
                        // With nothing selected, only the deselected list is sent.
                        new PayPalSimpleTask(activity, joinDeselectedCards(), userEmail, new StringCallback() {
                            @Override
                            public void onValue(String value) {
                                String message = "";
                                if(RootActivity.isArabic)
                                    message = "تهانينا! تم إنشاء و تعيين البطاقات بنجاح في PayPal. إكتشف عروض PayPal الآن. https://www.paypal.com/fk/webapps/mpp/shop/category";
                                else
                                    message = "Congratulations! Your PayPal account is updated. Discover PayPal offers now! https://www.paypal.com/fk/webapps/mpp/shop/category";

                                finishWithMessage(message);
                            }
                        }).execute();
                    }



                }
            });
        }else{
            // onCreateView has just set updateMode to false, so the create label is what is shown
            // here.
            if(!updateMode)
            {
                configureCardsButton.setText("Create a new PayPal account");
                if(RootActivity.isArabic)
                    configureCardsButton.setText("أنشئ حساب PayPal جديد تسوق");
            }
            else
            {
                configureCardsButton.setText("Update cards in your PayPal account");
                if(RootActivity.isArabic)
                    configureCardsButton.setText("تحديث البطاقات في حساب PayPal");
            }


            configureCardsButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(!joinSelectedCards().equals("")){
                        // Sends the optional person details, the email and the comma-joined
                        // serials. On success, the returned id and the email are stored, so the
                        // next view creation takes the update branch.
                        new PayPalPaymentTask(activity, payPalCardInfo, userEmail, joinSelectedCards(), new PayPalPaymentTask.PaymentResultListener(){
                            @Override
                            public void onResult(String result, String responsePayPalId) {
                                payPalId = responsePayPalId;
                                SessionPrefs.setPaypalEmail(activity, userEmail);

                                String message = "";
                                if(!updateMode)
                                {
                                    if(RootActivity.isArabic)
                                        message = "تم انشاء حساب PayPal الخاص بكم و إضافة بطاقتك بنجاح \n"
                                                + "سيتم توجيهك الآن لموقع PayPal لإختيار كلمة السر الخاصه بكم";
                                    else
                                        message = "Congratulation! Your PayPal account has been created and Cards added."
                                                +"You will be redirected to PayPal to set your password. ";
                                }
                                else
                                {
                                    if(RootActivity.isArabic)
                                        message = "تهانينا! تم إنشاء و تعيين البطاقات بنجاح في PayPal. إكتشف عروض PayPal الآن. https://www.paypal.com/fk/webapps/mpp/shop/category";
                                    else
                                        message = "Congratulations! Your PayPal account is updated. Discover PayPal offers now! https://www.paypal.com/fk/webapps/mpp/shop/category";
                                }

                                finishWithMessage(message);
                            }
                        } ).execute();
                    }else{
                        // Creating an account with no card selected is blocked with an alert, and
                        // no request is sent.
                        AppUtils.showAlertDialog("", "You should choose at least one card", activity, false, "OK", false, false);
                    }
                }
            });
        }

        //Filling the cards
        try{
            // Any failure while building the rows is caught here, so the screen still returns with
            // whatever rows were added before the failure.
            populateCards();
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return view;
    }
}
