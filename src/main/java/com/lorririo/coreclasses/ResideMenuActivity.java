/*
 * Hosts a slide-out side menu whose items each swap a screen into one fragment container, fed by a
 * list of cards passed in at login. onCreate reads the card list and flags from the launching
 * intent and registers a receiver that can replace that list later. It then builds the menu in
 * setupMenu, where each item is tagged with its array index so a click sends that index to
 * showSection. showSection maps the index to a fragment, replaces the container's content and
 * closes the menu. The back key, activity results and the startup flags all route through
 * showSection or the exit dialog, sharing the cards list and the menu instance.
 */
package com.lorririo.coreclasses;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorririo.R;
import com.lorririo.fragments.CardActivationFragment;
import com.lorririo.fragments.CardDetailFragment;
import com.lorririo.fragments.CardsFragment;
import com.lorririo.fragments.CashPinRequestFragment;
import com.lorririo.fragments.ChangePasscodeFragment;
import com.lorririo.fragments.ComplaintFragment;
import com.lorririo.fragments.ContactUsFragment;
import com.lorririo.fragments.FaqFragment;
import com.lorririo.fragments.NearbyAtmFragment;
import com.lorririo.fragments.PersonalDetailsFragment;
import com.lorririo.fragments.QuickViewSettingsFragment;
import com.lorririo.fragments.ServiceRequestFragment;
import com.lorririo.fragments.TripPlannerFragment;
import com.lorririo.fragments.UpdateLoginDetailsFragment;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.AmexOffersFragment;
import com.lorririo.mycards.Card;
import com.lorririo.mycards.SubmitRequestTask2;
import com.special.ResideMenu.ItemBean;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;

import java.util.ArrayList;

public class ResideMenuActivity extends FragmentActivity {
    public TextView headerText;
    /**
     * Card list handed to most section fragments; starts as the "cardsLogin" extra, or an empty
     * list if that is absent, and is replaced whenever the card-change broadcast arrives.
     */
    public ArrayList<Card> cards;
    /**
     * Chosen by selectFirstEligibleCard; stays null if no card qualifies. selectedCardActive
     * records whether the chosen card's account status counted as active.
     */
    Card selectedCard;
    boolean selectedCardActive;

    private BroadcastReceiver menuReceiver;

    /**
     * Opens the cards section at startup, the same index as MENU_ACTION_1.
     */
    private static final int MENU_ACTION_DEFAULT = 1;

    /**
     * Each MENU_ACTION value equals the index of an item in the array built in setupMenu, because
     * that index is stored as the item's view tag and passed to showSection on click.
     */
    public static final int MENU_ACTION_0 = 0;
    public static final int MENU_ACTION_1 = 1;
    public static final int MENU_ACTION_2 = 2;
    public static final int MENU_ACTION_3 = 3;
    public static final int MENU_ACTION_4 = 4;
    public static final int MENU_ACTION_5 = 5;
    public static final int MENU_ACTION_6 = 6;
    public static final int MENU_ACTION_7 = 7;
    public static final int MENU_ACTION_8 = 8;
    public static final int MENU_ACTION_9 = 9;
    public static final int MENU_ACTION_10 = 10;
    public static final int MENU_ACTION_11 = 11;
    public static final int MENU_ACTION_12 = 12;
    public static final int MENU_ACTION_13 = 13;
    public static final int MENU_ACTION_14 = 14;
    public static final int MENU_ACTION_15 = 15;
    public static final int MENU_ACTION_16 = 16;
    public static final int MENU_ACTION_17 = 17;
    public static final int MENU_ACTION_18 = 18;
    public static final int MENU_ACTION_19 = 19;

    ResideMenu menu;
    Activity activity;
    /**
     * These three come from intent extras in onCreate and decide whether the password prompt is
     * shown and which address it opens.
     */
    boolean paypalPassword = false;
    boolean showDiscover = false;
    String redirectUrl = "";

    ImageView menuIcon, logoutIcon;

    boolean gotoServiceRequest;

    public static com.eurisko.components.BadgeView sharedComponent;
    public static int counter = 0;

    /**
     * Expects the item's layout params to be LinearLayout.LayoutParams; any other type, or null
     * params, throws inside the try and is only printed. Symmetric mode sets equal top and bottom
     * margins; otherwise only the top margin is set.
     */
    private void setItemMargin(ResideMenuItem item, int margin, boolean isSymmetric) {
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
            if (isSymmetric)
                params.setMargins(0, margin, 0, margin);
            else
                params.setMargins(0, margin, 0, 0);
            item.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides menu items 4, 6 and 13, and also item 10 for supplement cards, then picks the first
     * card that qualifies. A card is skipped if its product code is one of the four listed.
     * Otherwise its trimmed reward enrolment type must start with "Y" or "A". An account status
     * starting with "A" or "N" marks the card active. A status of exactly "I", "C" or empty marks
     * it inactive. Any other status skips the card. For example, enrol type "Y" with status "C" is
     * selected as inactive.
     */
    private void selectFirstEligibleCard() {
        try {
            // Indexes the items added in setupMenu, so this must run after they are added. If any
            // index is missing, the exception skips the card selection below as well.
            AppUtils.disableAndHideView(menu.getMenuItems(1).get(4));
            AppUtils.disableAndHideView(menu.getMenuItems(1).get(6));
            AppUtils.disableAndHideView(menu.getMenuItems(1).get(13));

            if (SessionPrefs.isSupplementCard(activity))
                AppUtils.disableAndHideView(menu.getMenuItems(1).get(10));

            for (int i = 0; i < cards.size(); i++) {
                Card card = cards.get(i);
                if (card.productCode.equals("RB") || card.productCode.equals("CB") || card.productCode.equals("EP") || card.productCode.equals("EG"))
                    continue;

                if (card.mrEnrolType.trim().startsWith("Y") || card.mrEnrolType.trim().startsWith("A")) {
                    if (!(card.accountStatus.trim().startsWith("A") || card.accountStatus.trim().startsWith("N"))) {
                        if (card.accountStatus.trim().equals("I") || card.accountStatus.trim().equals("C") || card.accountStatus.trim().equals(""))
                            selectedCardActive = false;
                        else
                            continue;
                    } else {
                        selectedCardActive = true;
                    }

                    selectedCard = card;
                    // Stops at the first match, so the list order decides which card is used.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A static flag on the task class stops a second request in the same process and shows a
     * message in the current language instead.
     */
    private void requestRewardsPoints() {
        if (SubmitRequestTask2.requestSubmitted) {
            if (RootActivity.isArabic) {
                AppUtils.showAlertDialog("",
                        "سبق وقدمت طلبك. تستغرق العملية عادةً 24 ساعة ليرسل إليك أحد ممثلي خدمة العملاء رصيدك من نقاط برنامج الـ Membership Rewards.",
                        this.activity, false, "موافق", false, false);
            } else {
                AppUtils.showAlertDialog("",
                        "You already submitted a request, it normally takes 24hrs for one of our customer service representatives to come back with your Membership Rewards point balance.",
                        this.activity, false, "OK", false, false);
            }
        } else {
            if (AppUtils.isNetworkAvailable(this.activity)) {
                // The task takes a one-letter language code, "A" for Arabic and "E" otherwise. It
                // reads fields of selectedCard, so a card must have been chosen by
                // selectFirstEligibleCard first.
                String language = RootActivity.isArabic ? "A" : "E";
                new SubmitRequestTask2(activity, RootActivity.getAccessKey(), selectedCard.cardNumber, selectedCard.accountNumber, language, "E",
                        "", cards).execute();
            } else {
                // The banner appears only when this instance is a BaseActivity; otherwise nothing
                // is shown when offline.
                if (activity instanceof BaseActivity)
                    ((BaseActivity) activity).showConnectionBanner();
            }
        }
    }

    private void setupMenu() {
        menu = new ResideMenu(activity);
        menu.setBackground(ContextCompat.getDrawable(activity, R.drawable.menu_background));
        // Attaching makes the menu wrap this activity's content, so the content view must already
        // be set, as onCreate does.
        menu.attachToActivity(this);

        FingerprintAuthHelper sh = new FingerprintAuthHelper(this);
        String arabicLoginLabel = "";
        String englishLoginLabel = "";

        // Only the label for the current language is filled in. It reads a passcode change without
        // fingerprint support and a login-details update with it, matching the fragment chosen for
        // index 11 in showSection.
        if (!sh.isFingerprintAvailable()) {
            if (!RootActivity.isArabic)
                englishLoginLabel = "Change Passcode";
            else
                arabicLoginLabel = "تغيير السر الرمزي";
        } else {
            if (!RootActivity.isArabic)
                englishLoginLabel = "Update Login Details";
            else
                arabicLoginLabel = "تحديث بيانات الدخول";
        }

        ItemBean[] items;

        // Both arrays must keep the same order and length, since showSection and
        // selectFirstEligibleCard address items by index. Entries whose third argument is true
        // (indices 0, 7 and 14) are section headers.
        if (!RootActivity.isArabic)
            items = new ItemBean[]{new ItemBean(com.special.ResideMenu.R.drawable.ic_launcher, "Cards", true), new ItemBean(R.drawable.ic_menu_cards, "My Cards", false),
                    new ItemBean(R.drawable.ic_menu_cardpin, "View Card PIN", false),
                    new ItemBean(R.drawable.ic_menu_activatecards, "Activate Cards", false), new ItemBean(R.drawable.ic_menu_alerts, "Alerts & Notifications", false),
                    new ItemBean(R.drawable.ic_menu_offers, "Amex Offers", false),
                    new ItemBean(R.drawable.ic_menu_benefits, "Card Benefits", false), new ItemBean(com.special.ResideMenu.R.drawable.ic_launcher, "Personal Details", true),
                    new ItemBean(R.drawable.ic_menu_profile, "Update Personal Details", false),
                    new ItemBean(R.drawable.ic_menu_services, "Service Requests", false), new ItemBean(R.drawable.ic_menu_trip, "Trip Planner", false),
                    new ItemBean(R.drawable.ic_menu_logindetails, englishLoginLabel, false), new ItemBean(R.drawable.ic_menu_settings, "Quick View Settings", false),
                    new ItemBean(R.drawable.ic_menu_notifications, "Notifications", false),
                    new ItemBean(R.drawable.ic_menu_contact_us, "Contact Us", true), new ItemBean(R.drawable.ic_menu_nearby, "Nearby ATMs", false),
                    new ItemBean(R.drawable.ic_menu_faqs, "FAQs", false), new ItemBean(R.drawable.ic_menu_contact_us, "Contact Us", false),
                    new ItemBean(R.drawable.ic_menu_feedback, "Submit Feedback/Complaint", false), new ItemBean(R.drawable.ic_menu_logout, "Logout", false)};
        else
            items = new ItemBean[]{new ItemBean(com.special.ResideMenu.R.drawable.ic_launcher, "بطاقات", true), new ItemBean(R.drawable.ic_menu_cards, "بطاقاتي", false),
                    new ItemBean(R.drawable.ic_menu_cardpin, "عرض الرقم السري", false), new ItemBean(R.drawable.ic_menu_activatecards, "تفعيل البطاقات", false),
                    new ItemBean(R.drawable.ic_menu_alerts, "Alerts & Notifications", false), new ItemBean(R.drawable.ic_menu_offers, "عروض أمريكان إكسبريس", false),
                    new ItemBean(R.drawable.ic_menu_benefits, "Card Benefits", false), new ItemBean(R.drawable.ic_menu_profile, "المعلومات الشخصية", true),
                    new ItemBean(R.drawable.ic_menu_profile, "تحديث البيانات الشخصية", false), new ItemBean(R.drawable.ic_menu_services, "طلب الخدمة", false),
                    new ItemBean(R.drawable.ic_menu_trip, "منظم الرحلات", false), new ItemBean(R.drawable.ic_menu_logindetails, arabicLoginLabel, false),
                    new ItemBean(R.drawable.ic_menu_settings, "إعدادات العرض السريع", false), new ItemBean(R.drawable.ic_menu_notifications, "Notifications", false),
                    new ItemBean(R.drawable.ic_menu_contact_us, "اتصل بنا", true), new ItemBean(R.drawable.ic_menu_nearby, "مواقع قريبة", false),
                    new ItemBean(R.drawable.ic_menu_faqs, "خدمة العملاء", false), new ItemBean(R.drawable.ic_menu_contact_us, "اتصل بنا", false),
                    new ItemBean(R.drawable.ic_menu_feedback, "تقديم الشكاوى أو المقترحات", false), new ItemBean(R.drawable.ic_menu_logout, "الخروج", false)};

        for (int i = 0; i < items.length; i++) {
            try {
                ResideMenuItem item = new ResideMenuItem(activity, items[i]);
                // The tag carries the array index to the click handler. Header entries get no
                // listener, so clicking them does nothing.
                item.setTag(i);
                if (!items[i].isTitle()) {
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int tag = (int) v.getTag();
                            showSection(tag);
                        }
                    });
                }
                menu.addMenuItem(item, 1);

                // The last item, the logout entry, gets 20dp above and below it. The three headers
                // get 10dp above them only, which separates the groups.
                if (i == 19)
                    setItemMargin(item, AppUtils.dpToPx(20, activity), true);
                else if (i == 0 || i == 14 || i == 7)
                    setItemMargin(item, AppUtils.dpToPx(10, activity), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Integer arithmetic multiplies before dividing, for example a 1080px screen gives
        // 1080*11/18 = 660px.
        menu.setRightMenuWidth(AppUtils.getScreenWidth(activity) * 11 / 18);
        menu.setSwipeDirectionDisable(0);

        menuIcon = (ImageView) findViewById(R.id.imgMenu);
        menuIcon.setVisibility(View.INVISIBLE);

        // The view with the logout id is reused as the menu button: it is given the menu icon and
        // toggles the menu, while the separate menu icon is hidden.
        logoutIcon = (ImageView) findViewById(R.id.imgLogout);
        logoutIcon.setVisibility(View.VISIBLE);
        logoutIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_menu));
        logoutIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleMenu();
            }
        });

        // Called last because it hides items by index in the list just built.
        selectFirstEligibleCard();
    }

    /**
     * Opens on side 1, the same side the items were added to in setupMenu.
     */
    private void toggleMenu() {
        if (menu.isOpened())
            menu.closeMenu();
        else
            menu.openMenu(1);
    }

    private void confirmExit() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            String yes = "Yes", no = "No", alertMessage = "Are you sure you want to exit?";
            if (RootActivity.isArabic) {
                yes = "نعم";
                no = "كلا";
                alertMessage = "هل أنت متأكد أنك تريد الخروج ؟";
            }
            builder.setMessage(alertMessage);
            builder.setCancelable(false);
            // Confirming finishes the activity and then ends the whole process, not just this
            // screen.
            builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        ResideMenuActivity.this.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Showing a dialog on a finishing activity can fail on Android, so the dialog is
            // skipped in that case. Any other exception here is swallowed without output.
            if (!ResideMenuActivity.this.isFinishing())
                builder.show();
        } catch (Exception e) {
        }
    }

    /**
     * The dialog cannot be cancelled and has a single button. The button opens redirectUrl with an
     * external viewer; a failure to parse or to start that activity is caught and printed.
     */
    private void promptPaypalPassword() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String message = "Kindly set your PayPal password for newly created PayPal account.", setPassword = "Set Password";
        if (RootActivity.isArabic) {
            message = "يرجى إختيار كلمة السر الخاصه بك";
            setPassword = "وضع كلمة المرور";
        }
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setNegativeButton(setPassword, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.show();
    }

    /**
     * Indices with no case (0, 4, 6, 7, 13, 14) leave fragment null, so nothing is replaced and
     * only the menu closes. The local selectedCard string holds a product code and is separate
     * from the field of the same name.
     */
    public void showSection(int position) {
        String selectedCard;
        Fragment fragment = null;

        switch (position) {
            case MENU_ACTION_1:
                // the condition is evaluated but its result is not used
                for (int i = 0; i < cards.size(); i++) {
                    Card card = cards.get(i);
                    if ((card.primaryCardFlag.equals("1") || SessionPrefs.isSupplementCard(activity)) && !card.productCode.equals("7F1") && !card.productCode.equals("1G2") && !card.productCode.equals("8F8"))
                        ;
                }
                if (fragment == null)
                    fragment = CardsFragment.newInstance(cards);
                break;
            case MENU_ACTION_9:
                fragment = ServiceRequestFragment.newInstance(cards);
                break;
            case MENU_ACTION_8:
                fragment = PersonalDetailsFragment.newInstance(cards);
                break;
            case MENU_ACTION_5:
                fragment = AmexOffersFragment.newInstance(cards);
                break;
            case MENU_ACTION_15:
                fragment = new NearbyAtmFragment();
                break;
            case MENU_ACTION_17:
                // Keeps the product code of the first card that is primary, or any card when the
                // session is a supplement card, and whose code is not one of the three excluded.
                // The equals("") test stops later cards from overwriting it. With no match, an
                // empty string is passed.
                selectedCard = "";
                for (int i = 0; i < cards.size(); i++) {
                    Card card = cards.get(i);
                    if (selectedCard.equals("") && (card.primaryCardFlag.equals("1") || SessionPrefs.isSupplementCard(activity)) && !card.productCode.equals("7F1") && !card.productCode.equals("1G2")
                            && !card.productCode.equals("8F8"))
                        selectedCard = card.productCode;
                }

                fragment = ContactUsFragment.newInstance(selectedCard);
                break;
            case MENU_ACTION_18:
                fragment = new ComplaintFragment();
                break;
            case MENU_ACTION_19:
                // The static flag keeps repeated taps from starting a second logout task. No
                // fragment is set for this case.
                if (!LogoutTask.loggingOut)
                    new LogoutTask(activity).execute();
                break;
            case MENU_ACTION_16:
                fragment = new FaqFragment();
                break;
            case MENU_ACTION_11:
                FingerprintAuthHelper fh = new FingerprintAuthHelper(this);

                if (!fh.isFingerprintAvailable())
                    fragment = new ChangePasscodeFragment();
                else
                    fragment = new UpdateLoginDetailsFragment();
                break;
            case MENU_ACTION_10:
                fragment = TripPlannerFragment.newInstance(cards);
                break;
            case MENU_ACTION_3:
                // Counts inactive cards. For example, three cards that are all active give c = 0,
                // so a message is shown and no screen opens.
                int c = 0;

                for (int i = 0; i < cards.size(); i++) {
                    Card card = cards.get(i);
                    if (!card.isActive)
                        c++;
                }

                if (c == 0) {
                    if (RootActivity.isArabic)
                        AppUtils.showAlertDialog("", "ليس لديك أي بطاقة غير فعالة.", activity, false, "موافق", false, false);
                    else
                        AppUtils.showAlertDialog("", "You don't have inactive cards.", activity, false, "OK", false, false);
                } else
                    fragment = CardActivationFragment.newInstance(cards, "A");
                break;
            case MENU_ACTION_2:
                fragment = CashPinRequestFragment.newInstance(cards);
                break;
            case MENU_ACTION_12:
                fragment = QuickViewSettingsFragment.newInstance(cards);
                break;
        }

        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // commitAllowingStateLoss lets this run after the activity state has been saved, for
            // example from onActivityResult, without an IllegalStateException. The transaction may
            // then be lost if the state is restored.
            fragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commitAllowingStateLoss();
        }

        try {
            // Wrapped because the menu could still be null if setupMenu failed before creating it.
            if (menu.isOpened())
                toggleMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whatever fragment is in the container, or null before the first section is shown.
     */
    public Fragment currentFragment() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        return f;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result codes are checked before the request code, so result 10 or 32 wins for any
        // request. Result 10 restarts the root activity with the current language and closes every
        // activity in this task. Result 32 returns to the cards section.
        if (resultCode == 10) {
            Intent refresh = new Intent(getApplication().getBaseContext(), RootActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("lang", RootActivity.isArabic);
            refresh.putExtras(bundle);
            refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(refresh);
            activity.finishAffinity();
        } else if (resultCode == 32) {
            showSection(1);
        } else if (requestCode == 22 && resultCode == RESULT_OK) {
            Fragment fragment = currentFragment();
            if (fragment instanceof AmexOffersFragment) {
                ((AmexOffersFragment) fragment).fetchSavedOffers();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open menu first. From any screen other than the card list or card detail
        // it returns to the card list, and only from those two does it ask to exit.
        if (menu.isOpened())
            toggleMenu();
        else if (!(currentFragment() instanceof CardsFragment) && !(currentFragment() instanceof CardDetailFragment))
            showSection(1);
        else
            confirmExit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set first because setupMenu, the dialogs and the receiver all use this field.
        activity = this;

        setContentView(R.layout.activity_reside_menu);

        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.lorririo.changeglobalcard");
            menuReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Replaces the shared list wholesale with the serialized "cards" extra from
                    // the broadcast.
                    cards = (ArrayList<Card>) intent.getExtras().getSerializable("cards");
                }
            };
            // Passing a permission means only senders holding that permission can deliver this
            // broadcast.
            registerReceiver(menuReceiver, filter, "com.lorririo.permissions.cards", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            cards = (ArrayList<Card>) getIntent().getSerializableExtra("cardsLogin");
            // An empty list lets the loops in showSection and selectFirstEligibleCard run zero
            // times instead of failing.
            if (cards == null)
                cards = new ArrayList<Card>();
            paypalPassword = getIntent().getBooleanExtra("paypalPassword", false);
            showDiscover = getIntent().getBooleanExtra("showDiscover", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // getStringExtra returns null when the extra is missing, so redirectUrl can be null
            // here despite its "" default.
            redirectUrl = getIntent().getStringExtra("redirectURL");
        } catch (Exception e) {
            e.printStackTrace();
            redirectUrl = "";
        }

        headerText = (TextView) findViewById(R.id.txtHeader);

        if (!AppUtils.isNetworkAvailable(this.activity) && activity instanceof BaseActivity)
            ((BaseActivity) activity).showConnectionBanner();

        // Needs the content view set above, because it looks up the header icons and attaches the
        // menu.
        setupMenu();

        if (paypalPassword)
            promptPaypalPassword();

        if (showDiscover)
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.paypal.com/fk/webapps/mpp/shop/category")));

        // Chooses the opening section: service requests when asked for, otherwise the cards
        // screen. This runs after setupMenu because showSection reads the menu's state.
        gotoServiceRequest = getIntent().getBooleanExtra("gotoServiceRequest", false);

        if (gotoServiceRequest)
            showSection(MENU_ACTION_9);
        else
            showSection(MENU_ACTION_DEFAULT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering throws if registration failed in onCreate; that exception is ignored
            // silently.
            unregisterReceiver(menuReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (RootActivity.getAccessKey() != null && RootActivity.getAccessKey().equals("")) {

        }
    }
}
