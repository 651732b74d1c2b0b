/*
 * Runs the boarding-pass scanning step of the upgrade flow. A CodeScanner drives the camera
 * preview in the layout's scanner view. Each decoded barcode opens FursanCardEditActivity with the
 * card, the card list, the decoded text and the barcode format. The card and list arrive as Intent
 * extras and are passed on unchanged. The preview starts in onResume and its resources are
 * released in onPause; a result code of 4521 from the edit screen is forwarded to the caller
 * before this screen closes.
 */
package com.lorririo.mycards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.Result;

import java.util.ArrayList;

public class FursanCardScanActivity extends BaseActivity {

    Activity activity;
    Card card;
    ArrayList<Card> cards;
    TextView scanText;

    private CodeScanner codeScanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        boolean isRTL = RootActivity.isArabic;

        setContentView(R.layout.activity_fursan_card_scan);

        final CodeScannerView scannerView = findViewById(R.id.scanner_view);
        codeScanner = new CodeScanner(this, scannerView);
        // The decode callback passes the result to the UI thread with runOnUiThread before the
        // next activity is started.
        codeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(@NonNull final Result result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openCardEdit(result);
                    }
                });
            }
        });

        // Tapping the scanner view starts the preview again, which lets the user scan again.
        scannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                codeScanner.startPreview();
            }
        });

        // Each extra is read in its own try block; a failure is printed and leaves that field
        // null, since no empty defaults are substituted here.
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

        final ImageView imgLogout = findViewById(R.id.imgLogout);
        // The logout icon is hidden but still gets a drawable and a click handler. The handler
        // returns early while LogoutTask.loggingOut is set, so repeated taps do not start a second
        // logout.
        AppUtils.hideView(imgLogout);

        imgLogout.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.power));
        imgLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LogoutTask.loggingOut)
                    return;
                new LogoutTask(activity).execute(new Void[]{});
            }
        });

        TextView header = (TextView) findViewById(R.id.txtHeader);
        header.setText(RootActivity.isArabic ? "المسح الإلكتروني لبطاقة صعود الطائرة" : "Boarding Pass Scan");

        populateCard();

        this.scanText = (TextView) findViewById(R.id.txtScan);
        this.scanText.setText(RootActivity.isArabic ? "للبدء في الترقية إلى المستوى الفضي (النخبة)، يرجى نسخ بطاقة العودة لصعود الطائرة." : "To start your Silver Tier upgrade, please scan your Return Boarding Pass.");

        // Posting to the view defers this calculation until after layout, when getMeasuredHeight
        // returns the real height.
        scannerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Space above the scan frame, whose height is 3/4 of the screen width
                    int scanVerticalMargins = (scannerView.getMeasuredHeight() - AppUtils.getScreenWidth(activity) * 3 / 4) / 2;

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scanText.getLayoutParams();
                    // The scan text sits halfway into the space above the frame. For example, a
                    // height of 1600 and a width of 1080 give a frame height of 810 and a space of
                    // (1600 - 810) / 2 = 395, so the top margin is 197 after integer division.
                    params.setMargins(0, scanVerticalMargins / 2, 0, 0);
                    scanText.setLayoutParams(params);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Works like the intro screen's version, except that an empty productCode falls back to a
     * fixed default tag and drawable name. Any exception, including one from a missing card, is
     * only printed.
     */
    private void populateCard() {
        try {
            ImageView imgCard = (ImageView) findViewById(R.id.imgCard);
            TextView txtAccName = (TextView) findViewById(R.id.txtAccountName);
            TextView txtAccNumber = (TextView) findViewById(R.id.txtAccNumber);

            imgCard.setTag("".equals(this.card.productCode) ? "SABB" : this.card.productCode);

            imgCard.setImageResource(getResources().getIdentifier("".equals(this.card.productCode.toLowerCase()) ? "sabb" : this.card.productCode.toLowerCase(), "drawable", getPackageName()));
            String test = "".equals(this.card.productName) ? "SABB Business Credit Card" : this.card.productName;
            txtAccName.setText(test);
            txtAccNumber.setText(this.card.accountNumber);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview runs only while the screen is in the foreground; onPause releases the
        // scanner's resources before calling super.
        codeScanner.startPreview();
    }

    @Override
    protected void onPause() {
        codeScanner.releaseResources();
        super.onPause();
    }

    /**
     * The decoded text and barcode format are sent along so the edit screen receives the scanned
     * data. Request code 10 is not checked on return.
     */
    private void openCardEdit(Result result) {
        Intent cardEdit = new Intent(this.activity, FursanCardEditActivity.class);
        cardEdit.putExtra("card", this.card);
        cardEdit.putExtra("cards", this.cards);
        cardEdit.putExtra("codeText", result.getText());
        cardEdit.putExtra("barcodeFormat", result.getBarcodeFormat());

        startActivityForResult(cardEdit, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 4521 is forwarded with the card under "Card", which closes this screen and
        // then, in turn, the intro screen.
        if ( resultCode == 4521) {
            Intent iMyOffer= new Intent();
            iMyOffer.putExtra("Card", this.card);
            setResult(4521, iMyOffer);
            finish();
        }
    }
}
