/*
 * Shows the upgrade intro screen for a card. It reads a Card and a list of cards from the
 * launching Intent, then fills in the header, the status text and the card summary. A start button
 * appears only for certain tier states. Tapping it checks the camera permission, asks for it if
 * needed, and then opens FursanCardScanActivity with the same card and list. When that chain of
 * screens finishes with result code 4521, this activity returns the card to its own caller under
 * the key "Card" and closes.
 */
package com.lorririo.mycards;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.loginAndRegister.RootActivity;
import com.eurisko.components.BlueButton;

import java.util.ArrayList;

public class FursanCardIntroActivity extends BaseActivity {

    Activity activity;
    Card card;
    ArrayList<Card> cards;
    TextView description ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        setContentView(R.layout.activity_fursan_card_intro);

        // Each extra is read in its own try block, so a failure reading one does not stop the
        // other from being read; a failure is printed and leaves that field null.
        try {
            this.card = (Card) getIntent().getSerializableExtra("card");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.cards = (ArrayList<Card>) getIntent().getSerializableExtra("cards");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Missing extras are replaced by an empty Card and an empty list, so the fields are never
        // null when used below or when passed on to the scanner.
        if (this.card == null) {
            this.card = new Card();
        }
if (cards == null )
{
    cards=new ArrayList<Card>();
}
        TextView txtAccStatus = (TextView) findViewById(R.id.txtAccStatus);

        AppUtils.hideView((ImageView) findViewById(R.id.imgLogout));


        TextView header = (TextView) findViewById(R.id.txtHeader);
        header.setText(RootActivity.isArabic ? "ترقى إلى العضوية الفضية (النخبة)" : "Upgrade to Alfursan Silver Elite");



        description = findViewById(R.id.tvDescription);

        description.setVisibility(View.VISIBLE);



       // The status line is visible only when tierVisibility has text, and it then shows that raw
       // value.
       if (this.card.tierVisibility.length() > 0) {

            txtAccStatus.setVisibility(View.VISIBLE);
        }
        else
       {txtAccStatus.setVisibility(View.GONE);     }

      txtAccStatus.setText(this.card.tierVisibility.length() > 0 ? this.card.tierVisibility : "");

        BlueButton startUpgradeProcess = (BlueButton) findViewById(R.id.tvStartUpgrade);

        // The comparison ignores case. "show" or "rejected" shows the button and wires it up,
        // while "sent", "pending" or "hide" hides it. Any other value leaves the button as the
        // layout defines it. For example, "Rejected" lowercases to "rejected", so the user can
        // start the process again.
        if (this.card.tierVisibility.toLowerCase().equals("show") || this.card.tierVisibility.toLowerCase().equals("rejected")) {
            startUpgradeProcess.setVisibility(View.VISIBLE);

            startUpgradeProcess.setText(RootActivity.isArabic ? "ابدأ عملية ترقية الطبقة" : "Start Tier upgrade process");
            startUpgradeProcess.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // If the permission is already granted, the scanner opens at once; otherwise
                    // the answer arrives in onRequestPermissionsResult, which opens the scanner on
                    // a grant.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        openScanner();
                    } else {
                        requestCameraPermission();
                    }
                }
            });

        } else if (this.card.tierVisibility.toLowerCase().equals("sent") || this.card.tierVisibility.toLowerCase().equals("pending") || this.card.tierVisibility.toLowerCase().equals("hide")) {
            startUpgradeProcess.setVisibility(View.GONE);
        }

        populateCard();

    }

    /**
     * Fills in the card image, name and number. The drawable is looked up by the lowercased
     * productCode, so a code of "ABC" needs a drawable named "abc". Any exception is printed, and
     * the views not yet filled stay as they are.
     */
    private void populateCard() {
        try {
            ImageView imgCard = (ImageView) findViewById(R.id.imgCard);
            TextView txtAccName = (TextView) findViewById(R.id.txtAccountName);
            TextView txtAccNumber = (TextView) findViewById(R.id.txtAccNumber);

            imgCard.setTag(this.card.productCode);

            imgCard.setImageResource(getResources().getIdentifier(this.card.productCode.toLowerCase(), "drawable", getPackageName()));

            // An empty productName falls back to a fixed default name.
            String test = "".equals(this.card.productName) ? "SABB Business Credit Card" : this.card.productName;
            txtAccName.setText(test);
            txtAccNumber.setText(this.card.accountNumber);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Request code 10 is not checked in onActivityResult; only the result code decides what
     * happens on return.
     */
    private void openScanner() {

        Intent cardEdit = new Intent(this.activity, FursanCardScanActivity.class);
        cardEdit.putExtra("card", this.card);
        cardEdit.putExtra("cards", this.cards);



        startActivityForResult(cardEdit, 10);
    }

    private void requestCameraPermission() {
        String requiredPermission = Manifest.permission.CAMERA;
        requestPermissions(new String[]{requiredPermission}, CAMERA_REQUEST_CODE);
    }

    /**
     * Tags this screen's camera permission request, so onRequestPermissionsResult ignores answers
     * to any other request.
     */
    private static final int CAMERA_REQUEST_CODE = 101;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if ( requestCode == CAMERA_REQUEST_CODE) {
            try {
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial.
                boolean cameraAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (cameraAccepted) {
                    openScanner();
                } else {
                    // On denial, a plain dialog asks for the permission and only dismisses itself;
                    // the user must tap the start button again to be asked again.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.activity);
                    alertDialog.setMessage("Please allow camera permission.");
                    alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    alertDialog.show();
                }
            }
            catch (Exception ex){}
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 4521 is the result code the later screens finish with. The card is handed back and this
        // screen closes, so the whole upgrade flow unwinds together. Any other result code leaves
        // this screen open.
        if ( resultCode == 4521) {
            Intent iMyOffer= new Intent();
            iMyOffer.putExtra("Card", this.card);
            setResult(4521, iMyOffer);
            finish();
        }
    }

}
