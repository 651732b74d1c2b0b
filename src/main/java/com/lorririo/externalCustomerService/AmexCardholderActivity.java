/*
 * Shows a two-language card-membership request form, checks its fields in a fixed order and, once
 * every check passes, passes a composed subject and body to AppUtils.sendEmail. onCreate picks the
 * Arabic or English layout and spinner labels from the static RootActivity.isArabic flag.
 * submitRequest reads the same flag to pick validation messages and body text, so the form and the
 * generated text stay in one language. Typed text and spinner positions survive activity
 * recreation through onSaveInstanceState and onRestoreInstanceState, which share fixed bundle
 * keys. When a check fails, one alert dialog shows the message for the first failing field.
 */
package com.lorririo.externalCustomerService;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.loginAndRegister.RootActivity;

public class AmexCardholderActivity extends BaseActivity {

	/**
	 * Text inputs read by submitRequest; every one except details_txt is validated before the
	 * message is built.
	 */
	EditText name_txt, email_txt, mobile_txt, iqama_txt,details_txt;
	ImageView submit_btn;
	Spinner field_work_sp,income_range_sp;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(RootActivity.isArabic)
			setContentView(R.layout.amexcardholder_ar);
		else
			setContentView(R.layout.amexcardholder);
		name_txt = (EditText)findViewById(R.id.name);
		email_txt = (EditText)findViewById(R.id.email);
		mobile_txt = (EditText)findViewById(R.id.mobile);
		field_work_sp = (Spinner)findViewById(R.id.field_work);
		iqama_txt = (EditText)findViewById(R.id.iqama);
		// The cast below assumes each spinner's direct parent in the layout is a RelativeLayout;
		// any other parent type throws ClassCastException during onCreate.
		field_work_sp.setFocusable(false);
		// Taps on the surrounding row open the spinner
		((RelativeLayout)field_work_sp.getParent()).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				field_work_sp.performClick();				
			}
		});
		income_range_sp = (Spinner)findViewById(R.id.income_range);
		income_range_sp.setFocusable(false);
		((RelativeLayout)income_range_sp.getParent()).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				income_range_sp.performClick();				
			}
		});
		
		
		details_txt = (EditText)findViewById(R.id.details);
		// aa is reused: it first holds the field-of-work adapter, which is set inside the branch,
		// then is reassigned to the income adapter that is set once after both branches.
		ArrayAdapter aa ;
		if(RootActivity.isArabic){
			// Entry 0 in each array is a prompt, not a real choice; submitRequest treats position
			// 0 as nothing selected, so the prompt must stay first and the labels must stay in the
			// same order in both languages.
			String field_work[] = new String[]{"يرجى اختيار مجال العمل.", "قطاع خاص", "قطاع عام"};
			aa = new ArrayAdapter(this,R.layout.spinner_item,field_work);
			field_work_sp.setAdapter(aa);
			
			String income_range[] = new String[]{"يرجى اختيار الدخل الشهري.", "٧,٠٠٠ – ٩,٩٩٩", "١٠.٠٠٠ – ١٤,٩٩٩", "١٥,٠٠٠ – ١٩,٩٩٩", "٢٠,٠٠٠ – ٣٩,٩٩٩", "أكثر من ٤٠,٠٠٠"};
			aa = new ArrayAdapter(this,R.layout.spinner_item,income_range);
		}else{
			String field_work[] = new String[]{"Please select your field of work.", "Private Sector", "Public Sector"};
			aa = new ArrayAdapter(this,R.layout.spinner_item,field_work);
			field_work_sp.setAdapter(aa);
			
			String income_range[] = new String[]{"Please select your income range.", "7,000 – 9,999", "10.000 – 14,999", "15,000 – 19,999", "20,000 – 39,999", "Over 40,000"};
			aa = new ArrayAdapter(this,R.layout.spinner_item,income_range);
		}
		// Sets the income adapter built in whichever language branch ran.
		income_range_sp.setAdapter(aa);
		submit_btn = (ImageView)findViewById(R.id.submit);
		

		submit_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitRequest();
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

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Positions are saved rather than labels, so a restore reselects by index; for example, a
		// saved income_range of 3 reselects the fourth entry in either language.
		savedInstanceState.putInt("field_work", field_work_sp.getSelectedItemPosition());
		savedInstanceState.putInt("income_range", income_range_sp.getSelectedItemPosition());
		savedInstanceState.putString("name", name_txt.getText().toString());
		savedInstanceState.putString("email", email_txt.getText().toString());
		savedInstanceState.putString("mobile", mobile_txt.getText().toString());
		savedInstanceState.putString("details", details_txt.getText().toString());
	    
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		
		super.onRestoreInstanceState(savedInstanceState);
		
		// Runs after onCreate, so the views exist and both spinners already have adapters;
		// setSelection relies on that to reselect a saved index.
		name_txt.setText(savedInstanceState.getString("name"));
		
		email_txt.setText(savedInstanceState.getString("email"));
		
		mobile_txt.setText(savedInstanceState.getString("mobile"));
		
		details_txt.setText(savedInstanceState.getString("details"));
		
		field_work_sp.setSelection(savedInstanceState.getInt("field_work"));
		
		income_range_sp.setSelection(savedInstanceState.getInt("income_range"));
	}
	
	/**
	 * Checks run in order and stop at the first failure, which sets msg and falls through to the
	 * alert at the end. Only the success branch builds the email and returns early. Name, subject
	 * and description must be non-blank after trimming, while the ID, mobile and email are passed
	 * to AppUtils untrimmed.
	 */
	private void submitRequest(){
		String msg, subject;
		if(name_txt.getText().toString().trim().equals("")){
			if(RootActivity.isArabic) msg = "يرجى إدخال الاسم بالكامل.";
			else msg = "Please enter your full name.";
		}else if((iqama_txt.getText().toString().length()<6 || iqama_txt.getText().toString().length()>15) || !AppUtils.isNumeric(iqama_txt.getText().toString()) ){			
			// The ID must be 6 to 15 characters long and pass AppUtils.isNumeric; a 5-digit value
			// fails the length test, and the numeric test is never reached because of the
			// short-circuit.
			if(RootActivity.isArabic) msg = "يرجى إدخال رقم هوية / إقامة صحيح.";
			else msg = "Please enter a valid ID/Iqama number.";
		}else if(!AppUtils.isValidMobileNumber(mobile_txt.getText().toString())){
			if(RootActivity.isArabic) msg = "إن رقم الجوال الذي تم إدخاله غير صحيح. يجب أن يبدأ رقم الجوال بـ\"05xxxxxxxx\"";
			else msg = "The mobile number you have entered is not valid. Your mobile number should start with \"05xxxxxxxx.\"";
		}else if(!AppUtils.isValidEmail(email_txt.getText().toString())){
			if(RootActivity.isArabic) msg = "إن عنوان البريد الإلكتروني الذي تم إدخاله غير صحيح.";
			else msg = "The email address you have entered is not valid.";
		}else if(field_work_sp.getSelectedItemPosition()==0){
			
			// Position 0 is the prompt row, so an untouched spinner lands here.
			if(RootActivity.isArabic) msg = "يرجى اختيار مجال العمل.";
			else msg = "Please select your field of work.";
		}
		else if(income_range_sp.getSelectedItemPosition()==0){
			
			if(RootActivity.isArabic) msg = "يرجى اختيار الدخل الشهري.";
			else msg = "Please select your income range.";
		}
		else {
			 // The subject uses the name as typed, without trimming.
			 subject = "Request to become a Cardmember from "+name_txt.getText().toString()+" 's Smartphone.";
			
			
			
			if(RootActivity.isArabic){
				msg  = "في ما يلي طلب لعضوية بطاقات نجمة الشمال. إذا كان من الضروري توفير معلومات إضافية يرجى الإتصال بمقدم الطلب عبر الطرق التالية\n\n";
				msg += "معلومات الاتصال\n";
				msg += "الإسم: ";
				msg += name_txt.getText().toString();
				msg +="\n";
				msg += "رقم الهوية / الإقامة: ";
				msg += iqama_txt.getText().toString();
				msg +="\n";
				msg += "الجوال: ";
				msg += mobile_txt.getText().toString();
				msg +="\n";
				msg += "عنوان البريد الإلكتروني: ";
				msg += email_txt.getText().toString();
				
				msg += "\n\n";
				msg += "معلومات عن مقدم الطلب:\n";
				msg += "مجال العمل: ";
				// getSelectedView returns the displayed row, and the cast assumes the spinner_item
				// layout's root is a TextView; the text added is the label in the current
				// language.
				msg += ((TextView)field_work_sp.getSelectedView()).getText().toString();
				msg +="\n";
				msg += "نطاق الدخل الشهري: ";
				msg += ((TextView)income_range_sp.getSelectedView()).getText().toString();				
				msg += "\n\n";
				msg += "تفاصيل إضافية: ";
				msg += details_txt.getText().toString();
			}
			else{
				msg  = "Below is a request to become a Cardmember. If additional information needed, please contact applicant with the below contact information.\n\n";
				msg += "Contact Information\n";
				msg += "Name: ";
				msg += name_txt.getText().toString();
				msg +="\n";
				msg += "ID/ Iqama number: ";
				msg += iqama_txt.getText().toString();
				
				msg +="\n";
				msg += "Mobile: ";
				msg += mobile_txt.getText().toString();
				
				msg +="\n";
				msg += "Email Address: ";
				msg += email_txt.getText().toString();
				
				msg += "\n\n";
				msg += "Detail of Applicant:\n";
				msg += "Field of Work: ";
				msg += ((TextView)field_work_sp.getSelectedView()).getText().toString();
				msg +="\n";
				msg += "Monthly Income Range: ";
				msg += ((TextView)income_range_sp.getSelectedView()).getText().toString();				
				msg += "\n\n";
				msg += "Additional Details: ";
				msg += details_txt.getText().toString();
			}
			// Sending is left to AppUtils.sendEmail; the return that follows keeps the alert below
			// from showing after a successful submit.
			AppUtils.sendEmail(AmexCardholderActivity.this, "marketing-leads@cards.example", subject, msg);
			
			return;
		}
		
		// Reached only when a check failed; each failing branch assigns msg, so it is always set
		// here.
		AppUtils.showAlertDialog("",msg,AmexCardholderActivity.this,false,RootActivity.isArabic ? "موافق" : "OK",false,false);
	}

}
