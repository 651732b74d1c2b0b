/*
 * Shows a read-only summary of the enrollment details passed in the launching intent, then either
 * forwards the verification values to the terms step or asks the user to confirm cancelling.
 * onCreate reads every extra once, fills the text views and wires the two image buttons. The save
 * and restore pair carries the displayed text and some of the values across activity recreation.
 * The layout and dialog strings follow the global RootActivity.isArabic flag.
 */
package com.lorririo.loginAndRegister;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;

public class Step3Activity extends BaseActivity {
	ImageView finishButton, cancelButton;
	private String countryCode;
	private String countryName;
	private String firstName;
	private String lastName;
	private String mobile;
	private String email;
	private String title;


	/**
	 * These values are not shown on screen; they are only carried forward unchanged to
	 * Step4Activity.
	 */
	private String activationCode;
	private String iqama;
	private String digits;
	private String expiry;

	private TextView nationalIdView;
	private TextView nationalityView;
	private TextView nameView;
	private TextView mobileView;
	private TextView emailView;

	/**
	 * Holds this activity so the anonymous listeners can pass it as a Context without qualifying
	 * the outer class.
	 */
	Activity activity = this;


	// Back navigation is disabled during enrollment
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RootActivity.isArabic ? R.layout.activity_step3_ar: R.layout.activity_step3);

		finishButton = (ImageView) findViewById(R.id.finish);
		cancelButton = (ImageView) findViewById(R.id.cancel);
		// Requires the intent to carry extras, and CountryName, Title, FirstName and LastName must
		// be non-null because they are trimmed below.
		Bundle x = getIntent().getExtras();
		countryCode = x.getString("CountryCode");
		countryName = x.getString("CountryName");
		firstName = x.getString("FirstName");
		title = x.getString("Title");
		lastName = x.getString("LastName");
		mobile = x.getString("Mobile");
		email = x.getString("Email");
		activationCode = x.getString("activation_code");
		iqama = x.getString("iqama");
		digits = x.getString("digits");
		expiry = x.getString("expire");

		nationalIdView = (TextView)findViewById(R.id.nationalId);
		nationalIdView.setText(countryCode);


		nationalityView = (TextView)findViewById(R.id.nationality);
		nationalityView.setText(countryName.trim());


		mobileView = (TextView)findViewById(R.id.mobile);
		mobileView.setText(mobile);

		emailView = (TextView)findViewById(R.id.email);
		// An invalid address is replaced by a fixed English notice, in both the Arabic and the
		// English layout.
		if(AppUtils.isValidEmail(email)){
			emailView.setText(email);

		}
		else{
			emailView.setText("Please visit Customer Service section to update your email address");

		}

		nameView = (TextView)findViewById(R.id.name);
		// Each part is trimmed and joined with single spaces, e.g. title " Dr", first "A " and
		// last " B" give "Dr A B".
		nameView.setText(title.trim() + " " + firstName.trim() + " " +lastName.trim());

		finishButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.dismissKeyboard(activity);
				Bundle b = new Bundle();
				// Only these four values reach the next step; the contact and name fields stop
				// here.
				b.putString("activation_code", activationCode);
				b.putString("iqama",iqama);
				b.putString("digits",digits);
				b.putString("expire", expiry);
				Intent newIntent = new Intent(activity,
						Step4Activity.class);
				newIntent.putExtras(b);
				startActivity(newIntent);
				// Finishing removes this step from the back stack, so the user cannot return to it
				// once the next step starts.
				Step3Activity.this.finish();
			}
		});


		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.dismissKeyboard(activity);
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				// Both branches build the same dialog with the same behaviour; only the message
				// and button labels differ by language.
				if(RootActivity.isArabic){
					builder
							.setMessage("هل أنت متأكد أنك تريد إلغاء عملية الانضمام؟");

					builder.setTitle("");
					builder.setPositiveButton("نعم",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
									// Confirming closes only this activity and ends the enrollment
									// screen; the negative button just dismisses the dialog.
									Step3Activity.this.finish();
								}

							});

					builder.setNegativeButton("كلا",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}

							});
				}
				else{
					builder
							.setMessage("Are you sure you want to cancel your enrollment?");

					builder.setTitle("");
					builder.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
									Step3Activity.this.finish();
								}

							});

					builder.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}

							});
				}

				builder.show();
			}
		});
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Overwrites the texts onCreate set with the values saved under the same keys in
		// onSaveInstanceState.
		nationalIdView.setText(savedInstanceState.getString("countryCodeT"));
		nationalityView.setText(savedInstanceState.getString("countryNameT"));
		nameView.setText(savedInstanceState.getString("name"));
		mobileView.setText(savedInstanceState.getString("mobileT"));
		emailView.setText(savedInstanceState.getString("EmailT"));
		// These three are restored so the finish button forwards them after recreation.
		expiry = savedInstanceState.getString("expire");
		iqama =  savedInstanceState.getString("iqama");
		digits = savedInstanceState.getString("digits");

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);


		// Saves what the views currently display, so the email notice and the joined name are
		// stored exactly as shown.
		outState.putString("countryCodeT", nationalIdView.getText().toString());
		outState.putString("countryNameT", nationalityView.getText().toString());
		outState.putString("name", nameView.getText().toString());
		outState.putString("mobileT", mobileView.getText().toString());
		outState.putString("EmailT", emailView.getText().toString());
		outState.putString("iqama", iqama);
		outState.putString("expire", expiry);
		outState.putString("digits", digits);
	}
}
