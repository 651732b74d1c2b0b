/*
 * Runs the login screen. It builds an English or Arabic layout, takes a six-digit passcode shown
 * as dots, or switches to fingerprint login, and sends the passcode through LoginTask. On success
 * it stores the tokens and client code and opens ResideMenuActivity. A left drawer shows a quick
 * view of cards, fetched by QuickViewDetailsTask each time it opens. onCreate reads the intent
 * extras, deletes internal files, builds the layout through applyLanguageLayout, asks for the
 * phone-state permission before GCM registration, and listens for ACTION_UPDATE_LAYOUT. Static
 * fields hold the language flag, GCM id, client code and access key for other classes to read.
 */
package com.lorririo.loginAndRegister;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.drawerlayout.widget.DrawerLayout.DrawerListener;
import androidx.fragment.app.Fragment;

import com.lorririo.R;
import com.lorririo.coreclasses.ApiResponse;
import com.lorririo.coreclasses.ApiUrls;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.FingerprintAuthHelper;
import com.lorririo.coreclasses.FullDrawerLayout;
import com.lorririo.coreclasses.ResideMenuActivity;
import com.lorririo.coreclasses.ResponseCallback;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.coreclasses.SoapServiceClient;
import com.lorririo.fragments.QuickViewFragment;
import com.lorririo.fragments.QuickViewNoCardsFragment;
import com.lorririo.externalCustomerService.ExternalCustomerServiceActivity;
import com.lorririo.models.entities.KeyValueModel;
import com.lorririo.models.responses.LoginResponseModel;
import com.lorririo.models.responses.QuickViewDetailsResponseModel;
import com.lorririo.mycards.Card;
import com.lorririo.mycards.QuickViewDetailsTask;
import com.lorririo.nearby.NearbyActivity;
import com.lorririo.policy.PrivacyPolicyActivity;
import com.lorririo.policy.TermsAndConditionsActivity;
import com.lorririo.response.settings.PayPalSettingsHandler;
import com.eurisko.components.BlueButton;
import com.google.android.gcm.GCMRegistrar;
import com.madx.updatechecker.lib.UpdateRunnable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RootActivity extends BaseActivity {
  
  /**
   * Broadcast action for the receiver registered in onCreate; receiving it calls showTouchIdLogin,
   * which puts the screen back to passcode entry.
   */
  public static final String ACTION_UPDATE_LAYOUT = "com.lorririo.update_layout";
  
  /**
   * Alias of this activity, used as the Context inside anonymous listeners, where this would refer
   * to the listener itself.
   */
  Activity activityContext = this;
  
  RelativeLayout touchIdLayout;
  
  /**
   * When true, submitLogin keeps the typed passcode instead of swapping in the stored one;
   * toggleLoginMode and the fingerprint button reset it to false.
   */
  boolean skipTouchId = false;
  
  /**
   * Set only by toggleLoginMode, from which layout is visible; refreshLoginView reads it to redraw
   * the same mode after the layout is rebuilt for a language change.
   */
  boolean isTouchIdMode = false;
  
  PayPalSettingsHandler pinHelper = null;
  
  FullDrawerLayout drawerLayout;
  ImageView quickViewImage, closeQuickViewImage;
  QuickViewFragment quickViewFragment;
  QuickViewNoCardsFragment quickViewDescFragment;
  /**
   * Width in pixels that drives the quick-view button's slide; 0 means measureDrawerWidth has not
   * measured it yet.
   */
  float drawerWidth;
  ArrayList<Card> cardList;
  private ProgressDialog progressDialog;
  private BroadcastReceiver updateReceiver;
  /**
   * Text from the "message" intent extra; when it is non-empty, onCreate shows it in an alert.
   */
  private String message = "";
  
  public FingerprintAuthHelper fingerprintHelper;
  
  /**
   * Static, so the chosen language survives when this activity is recreated; onCreate only
   * overwrites it when a "lang" extra can be read.
   */
  public static boolean isArabic = false;
  
  ImageView langImage, termsImage, privacyImage, loginButtonImage;
  
  TextView rightsText;
  
  /**
   * Filled by aquireGCMToken; it becomes "0000" when the registrar has no stored id yet.
   */
  public static String gcmRegistrationId = "";
  
  /**
   * Set after a successful login from the "ClientCode" entry of the response's key-values.
   */
  private static String clientCode = "";
  
  /**
   * Set after a successful login to the username stored in SessionPrefs.
   */
  private static String accessKey = "";
  
  EditText pinEditText;
  
  Button pinButton;
  
  TableRow registerRow, customerRow, nearRow;
  
  TextView forgetText, pinDot1, pinDot2, pinDot3, pinDot4, pinDot5, pinDot6, loginPassCodeText;
  
  BlueButton touchIdButton;
  
  RelativeLayout passCodeLayout;
  
  /**
   * Request code that onRequestPermissionsResult matches to recognise the READ_PHONE_STATE result.
   */
  private static final int PHONE_PERMISSION_REQUEST = 123;
  
  com.eurisko.components.ComponentHelper componentHelper;
  
  /**
   * Redraws the mode already held in isTouchIdMode without flipping it, unlike toggleLoginMode, so
   * a language switch keeps the current mode. In touch mode the pin field is disabled and the
   * label offers passcode login; in passcode mode the label carries the fingerprint icon.
   */
  private void refreshLoginView() {
    if(isTouchIdMode) {
      this.touchIdLayout.setVisibility(View.VISIBLE);
      this.passCodeLayout.setVisibility(View.GONE);
      this.loginPassCodeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      this.loginPassCodeText.setText(isArabic ? "تسجيل الدخول مع رمز المرور" : "Login with passcode");
      this.pinEditText.setEnabled(false);
    } else {
      this.touchIdLayout.setVisibility(View.GONE);
      this.passCodeLayout.setVisibility(View.VISIBLE);
      this.loginPassCodeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fingerprint, 0, 0, 0);
      this.loginPassCodeText.setText(isArabic ? "الدخول بالبصمة Touch ID" : "Login with Touch ID");
      this.pinEditText.setEnabled(true);
    }
  }
  
  /**
   * The dialog can't be cancelled by back or outside touch, and the download button does not
   * dismiss it, so it stays up until the close image is tapped. The layout resource follows
   * isArabic.
   */
  private void showDownloadDialog() {
    final Dialog dialog = new Dialog(this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(isArabic ? R.layout.layout_custom_dialog_ar : R.layout.layout_custom_dialog);
    dialog.setCancelable(false);
    dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_window);

    Button download = (Button)dialog.findViewById(R.id.btn_download);
    ImageView img = (ImageView)dialog.findViewById(R.id.btn_close);
    img.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });
    download.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lorririo.sa"));
        startActivity(intent);
      }
    });
    dialog.show();
  }
  
  /**
   * Called from the pin watcher after every edit. Slot n shows a filled dot when the length
   * exceeds n-1, and the first empty slot shows a blinking bar as a cursor. For example, length 3
   * fills slots 1 to 3, puts the blinking bar in slot 4 and leaves slots 5 and 6 blank. At length
   * 6 or more no slot gets the bar.
   */
  private void updatePinDots() {
    
    int lenght = this.pinEditText.length();
    
    pinDot1.setText((lenght > 0) ? "●" : " ");
    pinDot2.setText((1 < lenght) ? "●" : " ");
    pinDot3.setText((2 < lenght) ? "●" : " ");
    pinDot4.setText((3 < lenght) ? "●" : " ");
    pinDot5.setText((4 < lenght) ? "●" : " ");
    pinDot6.setText((5 < lenght) ? "●" : " ");
    
    // Clearing every animation first stops the bar that blinked in the previous slot; otherwise a
    // slot that now holds a dot would keep blinking.
    pinDot1.clearAnimation();
    pinDot2.clearAnimation();
    pinDot3.clearAnimation();
    pinDot4.clearAnimation();
    pinDot5.clearAnimation();
    pinDot6.clearAnimation();
    
    if (lenght < 1) {
      pinDot1.setText("|");
      AppUtils.startBlinking(activityContext, pinDot1);
    } else if (lenght < 2) {
      pinDot2.setText("|");
      AppUtils.startBlinking(activityContext, pinDot2);
    } else if (lenght < 3) {
      pinDot3.setText("|");
      AppUtils.startBlinking(activityContext, pinDot3);
    } else if (lenght < 4) {
      pinDot4.setText("|");
      AppUtils.startBlinking(activityContext, pinDot4);
    } else if (lenght < 5) {
      pinDot5.setText("|");
      AppUtils.startBlinking(activityContext, pinDot5);
    } else if (lenght < 6) {
      pinDot6.setText("|");
      AppUtils.startBlinking(activityContext, pinDot6);
    }
  }
  
  /**
   * The drawer stays locked closed, so an edge swipe can't open it. Only a press on quickViewImage
   * unlocks it, and reaching slide fraction 0 or closing locks it again.
   */
  private void setupDrawer() {
    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    quickViewImage.setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // On press, the drawer is unlocked and given a copy of the event with every edge flag set
        // and x moved to 0, keeping the finger's y. Its drag helper then treats the touch as
        // starting at the left edge and can pull the drawer open. Returning false means the image
        // does not consume the touch.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
          drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
          MotionEvent newEvent = MotionEvent.obtainNoHistory(event);
          newEvent.setEdgeFlags(ViewDragHelper.EDGE_ALL);
          newEvent.setLocation(0, event.getY());
          drawerLayout.onTouchEvent(newEvent);
        }
        return false;
      }
    });
    drawerLayout.setDrawerListener(new DrawerListener() {
      @Override
      public void onDrawerStateChanged(int arg0) {}
      
      @Override
      public void onDrawerSlide(View arg0, float arg1) {
        // arg1 is the slide fraction from 0 to 1. START matches neither END nor LEFT in
        // computeDrawerOffset, so the button's x equals drawerWidth times the fraction and it
        // follows the drawer's edge. For example, width 600 at fraction 0.5 puts it at x 300.
        measureDrawerWidth();
        float moveFactor = (drawerWidth * arg1);
        float offset = computeDrawerOffset(GravityCompat.START, moveFactor);
        quickViewImage.setTranslationX(offset);
        quickViewImage.setX(offset);
        if(arg1 == 0) {
          drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
      }
      
      @Override
      public void onDrawerOpened(View arg0) {
        // An empty stored client code shows the no-cards fragment. Otherwise the card fragment is
        // shown at once and filled when the task answers. The null check drops a reply that
        // arrives after the drawer has closed, and a failed reply swaps in the no-cards fragment.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        if(SessionPrefs.getClientCode(activityContext).equals("")) {
          quickViewDescFragment = new QuickViewNoCardsFragment();
          showQuickViewFragment(quickViewDescFragment);
        } else {
          quickViewFragment = QuickViewFragment.newInstance();
          showQuickViewFragment(quickViewFragment);
          QuickViewDetailsTask response = new QuickViewDetailsTask(activityContext, new ResponseCallback<QuickViewDetailsResponseModel>() {
                                                                   
                                                                   @Override
                                                                   public void onResponse(ApiResponse<QuickViewDetailsResponseModel> response) {
                                                                     if(response.success) {
                                                                       if(quickViewFragment != null) {
                                                                         quickViewFragment.setCards(response.data.getProducts());
                                                                       }
                                                                     } else {
                                                                       quickViewDescFragment = new QuickViewNoCardsFragment();
                                                                       showQuickViewFragment(quickViewDescFragment);
                                                                     }
                                                                   }
                                                                 });
          response.execute();
        }
        
        AppUtils.dismissKeyboard(activityContext);
        
      }
      
      @Override
      public void onDrawerClosed(View arg0) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        
        // Clearing the fragments' views and nulling both fields makes the next open build fresh
        // fragments, and makes a late task reply find no card fragment to fill.
        if(quickViewDescFragment != null) {
          ((LinearLayout)quickViewDescFragment.view.findViewById(R.id.linQuickViewDesc)).removeAllViewsInLayout();
          quickViewDescFragment = null;
        }
        
        if(quickViewFragment != null) {
          quickViewFragment.cardsContainer.removeAllViewsInLayout();
          quickViewFragment = null;
        }
        
      }
    });
  }
  
  /**
   * Posted to the view's queue so it runs after layout, when getLocationOnScreen returns real
   * coordinates. The close image's top margin is the button's screen y minus 50dp, plus 3.5 scaled
   * by density, minus half of 55dp. Any exception is printed and the previous margin stays. It
   * runs on resume and after a language switch.
   */
  private void positionQuickViewButton() {
    quickViewImage.post(new Runnable() {
      @Override
      public void run() {
        try {
          int location[] = new int[2];
          quickViewImage.getLocationOnScreen(location);
          double desiredY = (location[1] - AppUtils.dpToPx(50, activityContext)) + AppUtils.scaleByDensity(3.5, activityContext);
          int closeImageHeightWithMargin = (int)(desiredY - (AppUtils.dpToPx(55, activityContext) / 2));
          android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams)closeQuickViewImage.getLayoutParams();
          layoutParams.setMargins(0, closeImageHeightWithMargin, 0, 0);
          closeQuickViewImage.setLayoutParams(layoutParams);
        } catch(Exception ignored) {
          ignored.printStackTrace();
        }
      }
    });
  }
  
  /**
   * commitAllowingStateLoss lets the replacement go through even after the activity state has been
   * saved, for example when a task reply lands while the screen is stopped; a plain commit would
   * throw in that case.
   */
  private void showQuickViewFragment(Fragment fragment) {
    getSupportFragmentManager().beginTransaction().replace(R.id.frameQuickView, fragment).commitAllowingStateLoss();
  }
  
  /**
   * For END or LEFT gravity the offset is measured from the right: screen width minus moveFactor
   * minus the button's intrinsic width. For any other gravity the offset is moveFactor itself.
   */
  private float computeDrawerOffset(int gravity, float moveFactor) {
    float offset = 0f;
    if(gravity == Gravity.END || gravity == Gravity.LEFT) {
      offset = AppUtils.getScreenWidth(activityContext) - moveFactor - quickViewImage.getDrawable().getIntrinsicWidth();
    } else {
      offset = moveFactor;
    }
    return offset;
  }
  
  /**
   * Clearing the text fires the watcher, which puts a blinking bar in slot 1. The next lines then
   * blank slot 1 and stop its blink, so no cursor shows until the next keystroke. They also drop
   * focus and hide the keyboard. Exceptions are printed and ignored.
   */
  private void resetPinInput() {
    
    try {
      pinEditText.setText("");
      pinDot1.setText("");
      pinDot1.clearAnimation();
      pinDot1.clearFocus();
      pinEditText.clearFocus();
      AppUtils.dismissKeyboard(RootActivity.this);
    } catch(Exception ignored) {
      ignored.printStackTrace();
    }
    
  }
  
  /**
   * Returns whatever AppUtils.generateRandomNumber gives, fetched anew on every call.
   */
  public static String getAppToken() {
    return AppUtils.generateRandomNumber();
  }
  
  /**
   * Measures once: any nonzero cached value returns at once. The loop keeps the smallest measured
   * width among the drawer's children, seeded from the first child. For example, children of 1080
   * and 800 give 1080 after the first pass and 800 after the second.
   */
  private void measureDrawerWidth() {
    if(drawerWidth != 0f) {
      return;
    }
    
    for (int i = 0; i < drawerLayout.getChildCount(); i++) {
      
      float width = drawerWidth;
      if(width == 0) {
        width = drawerLayout.getChildAt(i).getMeasuredWidth();
      }
      
      drawerWidth = width;
      drawerWidth = Math.min(width, drawerLayout.getChildAt(i).getMeasuredWidth());
    }
  }
  
  public static void setAccessKey(String un) {
    accessKey = un;
  }
  
  public static String getAccessKey() {
    return accessKey;
  }
  
  public static void setClientCode(String un) {
    clientCode = un;
  }
  
  public static String getClientCode() {
    return clientCode;
  }
  
  /**
   * With the drawer open, back only closes it. Otherwise the activity finishes and the whole
   * process is killed, so back here exits the app instead of returning to an earlier screen.
   */
  @Override
  public void onBackPressed() {
    try {
      if(drawerLayout.isDrawerOpen(GravityCompat.START)) {
        drawerLayout.closeDrawer(GravityCompat.START);
      } else {
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
      }
    } catch(Exception ignored) {
      ignored.printStackTrace();
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    try {
      // getExtras can be null. The empty catch then leaves isArabic at its previous static value,
      // or false on a first launch.
      isArabic = getIntent().getExtras().getBoolean("lang");
    } catch(Exception ignored) {
    }
    
    try {
      // getString returns null for a missing key, which is why the check below tests for null as
      // well as the empty string.
      message = getIntent().getExtras().getString("message");
    } catch(Exception ignored) {
    }
    
    if(message != null && !message.equals("")) {
      AppUtils.showAlertDialog("", message, activityContext, false, "OK", false, false);
    }
    
    // Remove any files left in the app's internal storage
    try {
      // Each name from fileList is passed to deleteFile; any failure stops the loop and is
      // ignored.
      String[] fileList = activityContext.fileList();
      for (int i = 0; i < fileList.length; i++) {
        activityContext.deleteFile(fileList[i]);
      }
    } catch(Exception ignored) {
    }
    
    // An intent flagged as brought to front means an existing instance is already in front, so
    // this one finishes before any layout, receiver or permission work.
    if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
      finish();
      return;
    }
    
    // This must exist before applyLanguageLayout, since toggleLoginMode reads
    // fingerprintHelper.fingerprintPending when its reset flag is true.
    fingerprintHelper = new FingerprintAuthHelper(this);
    
    try {
      Bundle extras = getIntent().getExtras();
      if(extras == null || !extras.containsKey("lang")) {
        // Location is requested only when the intent carries no "lang" extra.
        AppUtils.requestLocation(activityContext);
      }
    } catch(Exception ignored) {
    }
    
    componentHelper = new com.eurisko.components.ComponentHelper(activityContext);
    
    // A "fromLogout" extra of true makes applyLanguageLayout call toggleLoginMode(false);
    // otherwise it passes true, which clears skipTouchId.
    boolean clearMode = getIntent().getBooleanExtra("fromLogout", false);
    
    applyLanguageLayout(false, clearMode);
    
    // The GCM token is fetched only once the permission is held; otherwise it waits for
    // onRequestPermissionsResult.
    if (ContextCompat.checkSelfPermission(activityContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
      requestPhonePermission();
    }
    else {
      aquireGCMToken();
    }
    
    // Refresh the login layout when the update broadcast arrives
    IntentFilter filter = new IntentFilter();
    filter.addAction(ACTION_UPDATE_LAYOUT);
    // Reacts only to ACTION_UPDATE_LAYOUT and ignores any exception thrown while switching the
    // views.
    updateReceiver = new BroadcastReceiver() {
      
      @Override
      public void onReceive(Context context, Intent intent) {
        try {
          if(intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if(action.equals(ACTION_UPDATE_LAYOUT)) {
              showTouchIdLogin();
            }
          }
        } catch(Exception ignored) {
          
        }
      }
    };
    registerReceiver(updateReceiver, filter);

    // The Handler is bound to the main looper because onCreate runs there, so the dialog opens on
    // the UI thread 1500 ms later.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        showDownloadDialog();
      }
    }, 1500);

    try {
      // Starts the update checker in forced mode; a failure to start is ignored.
      new UpdateRunnable(this, new Handler()).force(true).start();
    } catch (Exception ignored) { }
    
  }
  
  @Override
  protected void onDestroy() {
    try {
      unregisterReceiver(updateReceiver);
    } catch(Exception e) {
    }
    super.onDestroy();
    finish();
    
  }
  
  /**
   * The result arrives in onRequestPermissionsResult under PHONE_PERMISSION_REQUEST.
   */
  public void requestPhonePermission() {
    ActivityCompat.requestPermissions((Activity) this, new String[]{Manifest.permission.READ_PHONE_STATE}, PHONE_PERMISSION_REQUEST);
  }
  
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case PHONE_PERMISSION_REQUEST: {
        // The length check covers an empty results array, which Android delivers when the request
        // is interrupted. Denial shows a dialog that can't be cancelled, and both of its buttons
        // finish the activity; OK first opens the app's settings page.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          aquireGCMToken();
        }
        else
        {
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          String message = "We need the phone permission in order to identify your device so you can keep enjoying a secure Example Cards experience";

          builder.setMessage( message );
          builder.setCancelable( false );
          builder.setPositiveButton(android.R.string.ok,
              new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                  AppUtils.openAppSettings( activityContext );
                  activityContext.finish();
                }
              });
          builder.setNegativeButton(android.R.string.cancel,
              new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                  activityContext.finish(); } });
          builder.show();
        }
        return;
      }
    }
  }
  
  /**
   * Rebuilds the whole screen with setContentView, so every view field and listener is bound again
   * on each call. refresh true keeps the current login mode through refreshLoginView; false lets
   * clearPassCode decide the reset flag passed to toggleLoginMode.
   */
  private void applyLanguageLayout(boolean refresh, boolean clearPassCode) {
    
    // With no stored passcode, touch login is turned off and the fallback flag is set before the
    // views read them.
    if(SessionPrefs.getDecryptedPasscode(activityContext).isEmpty()) {
      SessionPrefs.setUsingTouchId(activityContext, false);
      SessionPrefs.setUsingTouchIdFallback(activityContext, true);
    }
    
    if(isArabic) {
      setContentView(R.layout.activity_root_ar);
      // The static app version sent by SoapServiceClient depends on the chosen language.
      SoapServiceClient.appVersion = "6.2.0.2";
    } else {
      setContentView(R.layout.activity_root);
      SoapServiceClient.appVersion = "6.2.0.1";
    }
    
    // All three static base URLs share BASE_URL_v1 and differ only in the resource suffix appended
    // to it; they are reassigned on every rebuild.
    ApiUrls.ALT_BASE_URL = activityContext.getApplicationContext().getResources().getString(R.string.BASE_URL_v1) + activityContext.getApplicationContext().getResources().getString(R.string.API_RESOURCES_v2);
    ApiUrls.SECONDARY_BASE_URL = activityContext.getApplicationContext().getResources().getString(R.string.BASE_URL_v1) + activityContext.getApplicationContext().getResources().getString(R.string.API_RESOURCES_v3);
    ApiUrls.BASE_URL = activityContext.getApplicationContext().getResources().getString(R.string.BASE_URL_v1) + activityContext.getApplicationContext().getResources().getString(R.string.API_RESOURCES_HPS);
    
    // Marks the quick-view data as stale, so the next drawer open refetches it in the new
    // language.
    QuickViewDetailsTask.setRefreshRequired(true);
    
    drawerLayout = (FullDrawerLayout)findViewById(R.id.drawerLayout);
    quickViewImage = (ImageView)findViewById(R.id.imgQuickView);
    closeQuickViewImage = (ImageView)findViewById(R.id.imgCloseQuickView);
    
    pinButton = (Button)findViewById(R.id.buttonPin);
    pinEditText = (EditText)findViewById(R.id.editTextPin);
    
    findViewById(R.id.frameQuickView).setBackgroundResource(2131165290);
    
    pinDot1 = (TextView)findViewById(R.id.pin1);
    pinDot2 = (TextView)findViewById(R.id.pin2);
    pinDot3 = (TextView)findViewById(R.id.pin3);
    pinDot4 = (TextView)findViewById(R.id.pin4);
    pinDot5 = (TextView)findViewById(R.id.pin5);
    pinDot6 = (TextView)findViewById(R.id.pin6);
    
    rightsText = (TextView)findViewById(R.id.rights);
    
    Date currentYear = new Date();
    
    // Date.getYear counts years from 1900, so adding 1900 gives the calendar year; the Arabic text
    // converts its digits with westernDigitsToArabic.
    rightsText.setText(isArabic ? ("© " + AppUtils.westernDigitsToArabic("" + (currentYear.getYear() + 1900)) + " جميع الحقوق محفوظة لشركة المثال للبطاقات")
        : ("© " + (currentYear.getYear() + 1900) + " Example Cards Inc. All rights reserved."));
    
    forgetText = (TextView)findViewById(R.id.forget);
    registerRow = (TableRow)findViewById(R.id.register);
    customerRow = (TableRow)findViewById(R.id.customer);
    nearRow = (TableRow)findViewById(R.id.near);
    
    loginButtonImage = (ImageView)findViewById(R.id.login);
    
    termsImage = (ImageView)findViewById(R.id.terms);
    privacyImage = (ImageView)findViewById(R.id.privacy);
    
    langImage = (ImageView)findViewById(R.id.lang);
    
    langImage.setOnClickListener(new OnClickListener() {
      
      @Override
      public void onClick(View v) {
        
        // Flips the static flag and rebuilds with refresh true, so the login mode stays as it was.
        // It then repositions the close image for the new layout and shows the download dialog
        // again after 1500 ms.
        isArabic = !isArabic;
        applyLanguageLayout(true, false);
        
        positionQuickViewButton();

        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            showDownloadDialog();
          }
        }, 1500);
      }
    });
    
    customerRow.setOnClickListener(new OnClickListener() {
      
      @Override
      public void onClick(View arg0) {
        Intent i = new Intent(activityContext, ExternalCustomerServiceActivity.class);
        startActivity(i);
      }
    });
    
    termsImage.setOnClickListener(new OnClickListener() {
      
      @Override
      public void onClick(View v) {
        AppUtils.dismissKeyboard(activityContext);
        Intent i = new Intent(activityContext, TermsAndConditionsActivity.class);
        startActivity(i);
      }
    });
    
    privacyImage.setOnClickListener(new OnClickListener() {
      
      @Override
      public void onClick(View v) {
        AppUtils.dismissKeyboard(activityContext);
        Intent i = new Intent(activityContext, PrivacyPolicyActivity.class);
        startActivity(i);
      }
    });
    
    registerRow.setOnClickListener(new OnClickListener() {
      
      @Override
      public void onClick(View arg0) {
        AppUtils.dismissKeyboard(activityContext);
        // A rooted device gets a refusal alert in the current language and goes no further;
        // otherwise Step1Activity opens.
        boolean isDeviceRooted = AppUtils.isDeviceRooted(activityContext);
        if(isDeviceRooted) {
          AppUtils.showAlertDialog( isArabic ? ""                      : "Sorry",
                                    isArabic ? "هذه الميزة لا تعمل على ."  + '"' + "Rooted Device" + '"' + "الرجاء إعادة ضبط جهازك حسب تعليمات الشركة وحاول مجددا."
                                             : "This feature is not available on a Rooted Device, please reset your phone to its factory settings and try again.",
                                    activityContext,
                                    false,
                                    isArabic ? "موافق" : "OK",
                                    false,
                                    false );
          return;
        }
        Intent i = new Intent(activityContext, Step1Activity.class);
        startActivity(i);

      }
    });
    
    forgetText.setOnClickListener(new OnClickListener() {
      
      @Override
      public void onClick(View arg0) {
        AppUtils.dismissKeyboard(activityContext);
        // Same rooted-device check as the register row, and it leads to the same Step1Activity.
        boolean isDeviceRooted = AppUtils.isDeviceRooted(activityContext);
        if(isDeviceRooted) {
          AppUtils.showAlertDialog( isArabic ? ""                      : "Sorry",
                                    isArabic ? "هذه الميزة لا تعمل على ."  + '"' + "Rooted Device" + '"' + "الرجاء إعادة ضبط جهازك حسب تعليمات الشركة وحاول مجددا."
                                             : "This feature is not available on a Rooted Device, please reset your phone to its factory settings and try again.",
                                    activityContext,
                                    false,
                                    isArabic ? "موافق" : "OK",
                                    false,
                                    false );
          return;
        }
        Intent i = new Intent(activityContext, Step1Activity.class);
        startActivity(i);
      }
    });
    
    nearRow.setOnClickListener(new OnClickListener() {
      
      @Override
      public void onClick(View v) {
        AppUtils.dismissKeyboard(activityContext);
        Intent intent = new Intent(activityContext, NearbyActivity.class);
        Bundle bundle = new Bundle();
        // The "outside" extra set to true is read by NearbyActivity.
        bundle.putBoolean("outside", true);
        intent.putExtras(bundle);
        startActivity(intent);
      }
    });
    
    loginButtonImage.setOnClickListener(new OnClickListener() {
      
      @Override
      public void onClick(View v) {
        
        // Repeats the stored-passcode check from the start of applyLanguageLayout, since the
        // stored passcode may have changed since the layout was built.
        if(SessionPrefs.getDecryptedPasscode(activityContext).isEmpty()) {
          SessionPrefs.setUsingTouchId(activityContext, false);
          SessionPrefs.setUsingTouchIdFallback(activityContext, true);
        }
        
        // With no stored username, login can't go on: the field is cleared and error 901 is shown.
        // Otherwise the touch layout's visibility tells submitLogin which mode is active.
        if(SessionPrefs.getUsername(activityContext).equals("")) {
          pinEditText.setText("");
          AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
          builder.setTitle("");
          builder.setCancelable(false);
          builder.setMessage(AppUtils.getErrorMessage("901", 1));
          builder.setNegativeButton("OK", null);
          builder.show();
        } else {
          submitLogin((touchIdLayout.getVisibility() == View.VISIBLE ? true : false));
        }
      }
    });
    
    pinEditText.addTextChangedListener(new TextWatcher() {
      
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
      
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      
      @Override
      public void afterTextChanged(Editable s) {
        updatePinDots();
      }
    });
    
    loginPassCodeText = (TextView)findViewById(R.id.loginPassCode);
    touchIdButton = (BlueButton)findViewById(R.id.loginTouchID);
    passCodeLayout = (RelativeLayout)findViewById(R.id.relLoginPassCode);
    touchIdLayout = (RelativeLayout)findViewById(R.id.relLoginTouchID);
    
    // The mode label shows only when touch login is in use. Because toggleLoginMode flips
    // whichever layout the freshly inflated view shows, the mode it lands on depends on that
    // inflated layout's default visibility.
    if(SessionPrefs.isUsingTouchId(activityContext)) {
      loginPassCodeText.setVisibility(View.VISIBLE);
      
      if(refresh) {
        refreshLoginView();
      } else {
        toggleLoginMode(clearPassCode ? false : true);
      }
    } else {
      loginPassCodeText.setVisibility(View.GONE);
    }
    
    loginPassCodeText.setOnClickListener(new OnClickListener() {
      
      @Override
      public void onClick(View arg0) {
        toggleLoginMode(true);
      }
    });
    
    touchIdButton.setOnClickListener(new OnClickListener() {
      
      @Override
      public void onClick(View view) {
        skipTouchId = false;
        // A fingerprint prompt starts only when none is pending and fingerprint or fingerprint
        // login is enabled.
        if(!fingerprintHelper.fingerprintPending && !skipTouchId && (fingerprintHelper.isFingerprintEnabled() || fingerprintHelper.isFingerprintLoginEnabled())) {
          if(fingerprintHelper.tryStartFingerprint()) {
            return;
          }
        }
      }
    });
    
    // Runs last because setupDrawer needs drawerLayout and quickViewImage from the layout bound
    // above.
    initDrawer();
  }
  
  private void initDrawer() {
    setupDrawer();
  }
  
  /**
   * Flips the mode: a visible passcode layout switches to touch mode, otherwise to passcode mode,
   * and the new mode is stored in isTouchIdMode. resetFlag clears skipTouchId only when going into
   * touch mode. Every call ends by clearing the pin input.
   */
  public void toggleLoginMode(boolean resetFlag) {
    isTouchIdMode = (passCodeLayout.getVisibility() == View.VISIBLE ? true : false);
    if(isTouchIdMode) {
      touchIdLayout.setVisibility(View.VISIBLE);
      passCodeLayout.setVisibility(View.GONE);
      this.loginPassCodeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      this.loginPassCodeText.setText(isArabic ? "تسجيل الدخول مع رمز المرور" : "Login with passcode");
      this.pinEditText.setEnabled(false);
      if(resetFlag) {
        this.skipTouchId = false;
        if(this.fingerprintHelper.fingerprintPending) {
        }
      }
    } else {
      touchIdLayout.setVisibility(View.GONE);
      passCodeLayout.setVisibility(View.VISIBLE);
      this.loginPassCodeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fingerprint, 0, 0, 0);
      this.loginPassCodeText.setText(isArabic ? "الدخول بالبصمة Touch ID" : "Login with Touch ID");
      this.pinEditText.setEnabled(true);
    }
    resetPinInput();
  }
  
  /**
   * Starts from the typed text. In touch mode, with touch login on and not skipped, a stored
   * passcode of exactly 6 characters replaces it. The trimmed value must be 6 long; then come the
   * rooted check, the network check and the fingerprint check, and only then LoginTask. For
   * example, typing "1234" in passcode mode gives length 4 and the enter-passcode alert.
   */
  public void submitLogin(boolean isUsingTouchId) {
    String passCode = pinEditText.getText().toString();
    if(isUsingTouchId && SessionPrefs.isUsingTouchId(activityContext) && !skipTouchId) {
      if(SessionPrefs.getDecryptedPasscode(activityContext).length() == 6) {
        passCode = SessionPrefs.getDecryptedPasscode(activityContext);
      }
    }
    if(passCode.trim().length() == 6) {
      AppUtils.dismissKeyboard(this.activityContext);
      
      boolean isDeviceRooted = AppUtils.isDeviceRooted(activityContext);

      if(!isDeviceRooted) {
          final String enteredPin = passCode;
          
          // Without a network, a connection banner shows and no request is made.
          if(!AppUtils.isNetworkAvailable(this.activityContext)) {
            showConnectionBanner();
            return;
          }
          
          // app should be using fingerprint
          if((this.fingerprintHelper.isFingerprintAvailable() && this.fingerprintHelper.isFingerprintLoginEnabled())) {
            // When fingerprint login is available and enabled, this path returns whether or not
            // the prompt starts, so LoginTask never runs from here in that case.
            if(this.fingerprintHelper.tryStartFingerprint()) {
              return;
            }
            return;
          }

          // On success the tokens are stored and the key-values are scanned for "ClientCode"; the
          // last match wins, and none gives "". The static client code and access key are
          // refreshed before leaving. On failure, Arabic shows errorMessage and English shows
          // errorTitle.
          LoginTask response = new LoginTask(activityContext, passCode, new ResponseCallback<LoginResponseModel>() {
            @Override public void onResponse(ApiResponse<LoginResponseModel> response) {
              if(response.success) {
                LoginResponseModel m = response.data;
                SessionPrefs.setAccessToken(activityContext, m.getAccessToken());
                SessionPrefs.setRefreshToken(activityContext, m.getRefreshToken());
                List<KeyValueModel> keyValueArr = m.getKeyValues();
                String tempClientCode = "";
                for (KeyValueModel model : keyValueArr) {
                  if(model.getKey().equals("ClientCode")) {
                    tempClientCode = model.getData();
                  }
                }
                SessionPrefs.setClientCode(activityContext, tempClientCode);
                setAccessKey(SessionPrefs.getUsername(activityContext));
                setClientCode(SessionPrefs.getClientCode(activityContext));
                AppUtils.logMessage("client code >>>>>" + SessionPrefs.getClientCode(activityContext));
                openResideMenu(enteredPin);
              } else {
                if(isArabic) {
                  AppUtils.showAlertDialog("", response.errorMessage, activityContext, false, "موافق", false, false);
                } else {
                  AppUtils.showAlertDialog("", response.errorTitle, activityContext, false, "OK", false, false);
                }

              }
            }
          });
          response.execute();
      } else {
          AppUtils.showAlertDialog( isArabic ? ""                      : "Sorry",
                                    isArabic ? "هذه الميزة لا تعمل على ."  + '"' + "Rooted Device" + '"' + "الرجاء إعادة ضبط جهازك حسب تعليمات الشركة وحاول مجددا."
                                             : "This feature is not available on a Rooted Device, please reset your phone to its factory settings and try again.",
                                    activityContext,
                                    false,
                                    isArabic ? "موافق" : "OK",
                                    false,
                                    false );
      }
    } else {
      AppUtils.showAlertDialog( isArabic ? "" : "Please enter your Passcode",
                                isArabic ? "الرجاء إدخال الرمز السري الخاص بك." : "Passcode is require to identify the user",
                                activityContext,
                                false,
                                isArabic ? "موافق" : "OK",
                                isArabic ? true    : true,
                                false );
    }
  }
  
  /**
   * Saves the passcode through SessionPrefs.setEncryptedPasscode, starts the menu, then clears and
   * nulls pinEditText and finishes. Nothing in this instance may touch the pin field after this
   * call.
   */
  private void openResideMenu(String passcode) {
    Intent intent = new Intent(activityContext, ResideMenuActivity.class);
    SessionPrefs.setEncryptedPasscode(activityContext, passcode);
    startActivity(intent);
    this.pinEditText.setText("");
    this.pinEditText = null;
    RootActivity.this.finish();
  }
  
  /**
   * GCMRegistrar checks the device and manifest first. An empty stored id sets gcmRegistrationId
   * to "0000" and asks for registration, and any error from the register call is printed and
   * ignored.
   */
  private void aquireGCMToken() {
    
    GCMRegistrar.checkDevice(this);
    GCMRegistrar.checkManifest(this);
    gcmRegistrationId = GCMRegistrar.getRegistrationId(this);
    
    if(gcmRegistrationId.equals("")) {
      gcmRegistrationId = "0000";
      
      try {
        GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
      } catch(Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Repositions the close image each time the screen returns, because the button's screen location
   * can change while away.
   */
  @Override protected void onResume( ) {
    super.onResume();
    positionQuickViewButton();
  }

  @Override protected void onStop() {
    super.onStop();
  }

  /**
   * Switches to the passcode layout, clears the pin and shows the mode label only when touch login
   * is in use. isTouchIdMode is left untouched, so a later refreshLoginView redraws the mode last
   * set by toggleLoginMode.
   */
  public void showTouchIdLogin() {
    touchIdLayout.setVisibility(View.GONE);
    passCodeLayout.setVisibility(View.VISIBLE);
    this.loginPassCodeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fingerprint, 0, 0, 0);
    this.loginPassCodeText.setText(isArabic ? "الدخول بالبصمة Touch ID" : "Login with Touch ID");
    this.pinEditText.setEnabled(true);
    resetPinInput();
    if(SessionPrefs.isUsingTouchId(activityContext)) {
      loginPassCodeText.setVisibility(View.VISIBLE);
    } else {
      loginPassCodeText.setVisibility(View.GONE);
    }
  }
 
}
