/*
 * Menu screen whose three rows each open another screen with startActivityForResult and request
 * code 10. The rows open the complaint form, the card-membership form, and FAQActivity with the
 * boolean extra "outside" set to true. RootActivity.isArabic picks the layout language.
 */
package com.lorririo.externalCustomerService;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorririo.R;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.loginAndRegister.RootActivity;

public class ExternalCustomerServiceActivity extends BaseActivity {

	RelativeLayout complaint_l,cardholder_l,faq_l;
	/**
	 * Holds this activity so the anonymous click listeners can use it as the Intent context.
	 */
	Activity activity = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(RootActivity.isArabic)
			setContentView(R.layout.externalcustomerservice_ar);
		else
			setContentView(R.layout.externalcustomerservice);
		complaint_l = (RelativeLayout)findViewById(R.id.complaint);
		complaint_l.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ComplaintActivity.class);
				// All three rows use the same request code, 10.
				startActivityForResult(intent, 10);
			}
		});
		cardholder_l = (RelativeLayout)findViewById(R.id.cardholder);
		cardholder_l.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, AmexCardholderActivity.class);
				startActivityForResult(intent, 10);
			}
		});
		faq_l = (RelativeLayout)findViewById(R.id.faq);
		faq_l.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, FAQActivity.class);				
				Bundle extras = new Bundle();
				// FAQActivity receives "outside" set to true; what it does with the flag is up to
				// that screen.
				extras.putBoolean("outside", true);
				intent.putExtras(extras);
				startActivityForResult(intent, 10);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}	

}
