/*
 * Entry screen for the PayPal feature. It receives the user's cards through the intent and passes
 * them unchanged to ChooseEmailActivity, sending existing as true from one button and false from
 * the other. A checkout image opens PayPal's personal-account web page in an external app. The
 * logout icon is hidden but still guarded against starting a second logout.
 */
package com.lorririo.paypal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.Card;
import com.eurisko.components.BlueButton;

import java.util.ArrayList;

public class PayPalActivity extends BaseActivity {

	Activity activity = this;
	BlueButton existingAccountButton, createAccountButton;
	ImageView checkoutImage;
	ArrayList<Card> cards;

	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RootActivity.isArabic ? R.layout.activity_paypal_ar : R.layout.activity_paypal);

		ImageView logoutImage = (ImageView) findViewById(R.id.logout);
		AppUtils.hideView(logoutImage);
		logoutImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!LogoutTask.loggingOut)
				{
					new LogoutTask(activity).execute();
				}
			}
		});
		existingAccountButton = (BlueButton) findViewById(R.id.btnExistingPayPalAccount);
		createAccountButton = (BlueButton) findViewById(R.id.btnCreateNewPayPalAccount);

		checkoutImage = (ImageView) findViewById(R.id.checkoutPayPal);

		checkoutImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// ACTION_VIEW lets the system choose an app for the URL. If no app can handle
					// it, the thrown exception is only logged.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.paypal.com/sa/webapps/mpp/personal"));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		try {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			// If the extras are missing, the exception is logged and cards stays null. Both
			// buttons forward whatever value cards holds.
			cards = (ArrayList<Card>)bundle.getSerializable("cards");
		} catch (Exception e) {
			e.printStackTrace();
		}

		existingAccountButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ChooseEmailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("cards", cards);
				// True selects link mode in ChooseEmailActivity: it changes the texts and makes
				// code "000" the direct success code.
				bundle.putBoolean("existing", true);
				intent.putExtras(bundle);
				startActivityForResult(intent, 10);
			}
		});

		createAccountButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ChooseEmailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("cards", cards);
				// False selects create mode, where code "580023" forwards straight to card
				// selection.
				bundle.putBoolean("existing", false);
				intent.putExtras(bundle);
				startActivityForResult(intent, 10);
			}
		});
    }

}
