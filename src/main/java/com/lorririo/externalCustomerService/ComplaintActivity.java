/*
 * Collects a complaint or feedback message and checks the name, mobile, email, subject and
 * description in that order. When every check passes, it passes a composed subject and body to
 * AppUtils.sendEmail, and the body includes the installed app's version name.
 * RootActivity.isArabic picks the layout in onCreate and the language of every alert and body line
 * in submitComplaint. The five text fields are saved and restored across recreation under fixed
 * string keys. When a check fails, one alert shows the message for the first failing field.
 */
package com.lorririo.externalCustomerService;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorririo.R;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.loginAndRegister.RootActivity;

public class ComplaintActivity extends BaseActivity {
	EditText name_txt, email_txt, mobile_txt, subject_txt, description_txt;
	ImageView submit_btn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(RootActivity.isArabic)
			setContentView(R.layout.complaint_ar);
		else
			setContentView(R.layout.complaint);
		name_txt = (EditText)findViewById(R.id.name);
		email_txt = (EditText)findViewById(R.id.email);
		mobile_txt = (EditText)findViewById(R.id.mobile);
		subject_txt = (EditText)findViewById(R.id.subject);
		description_txt = (EditText)findViewById(R.id.description);
		
		submit_btn = (ImageView)findViewById(R.id.submit);		

		submit_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitComplaint();
			}
		});
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Exceptions thrown by finish after the default back handling are caught and ignored.
		try {
			finish();
		} catch (Exception e) {
		}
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
		// These keys must match the ones read in onRestoreInstanceState, or restored fields come
		// back null.
		savedInstanceState.putString("name", name_txt.getText().toString());
		savedInstanceState.putString("email", email_txt.getText().toString());
		savedInstanceState.putString("mobile", mobile_txt.getText().toString());
		savedInstanceState.putString("subject", subject_txt.getText().toString());
		savedInstanceState.putString("description", description_txt.getText().toString());
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		name_txt.setText(savedInstanceState.getString("name"));
		
		email_txt.setText(savedInstanceState.getString("email"));
		
		mobile_txt.setText(savedInstanceState.getString("mobile"));
		
		subject_txt.setText(savedInstanceState.getString("subject"));
		
		description_txt.setText(savedInstanceState.getString("description"));
	}
	
	/**
	 * The first failing check sets msg and skips to the alert. The success branch builds the email
	 * and returns before the alert. Name, subject and description are blank-checked after
	 * trimming; mobile and email validity are decided by AppUtils.
	 */
	private void submitComplaint(){
		String msg, subject;
		if(name_txt.getText().toString().trim().equals("")){
			if(RootActivity.isArabic) msg = "يرجى إدخال الاسم بالكامل.";
			else msg = "Please enter your full name.";
		}else if(!AppUtils.isValidMobileNumber(mobile_txt.getText().toString())){
			if(RootActivity.isArabic) msg = "إن رقم الجوال الذي تم إدخاله غير صحيح. يجب أن يبدأ رقم الجوال بـ\"05xxxxxxxx\"";
			else msg = "The mobile number you have entered is not valid. Your mobile number should start with \"05xxxxxxxx.\"";
		}else if(!AppUtils.isValidEmail(email_txt.getText().toString())){
			if(RootActivity.isArabic) msg = "إن عنوان البريد الإلكتروني الذي تم إدخاله غير صحيح.";
			else msg = "The email address you have entered is not valid.";
		}else if(subject_txt.getText().toString().trim().equals("")){
			// The subject and description checks trim their input, so a field holding only spaces
			// fails the same way as an empty one.
			if(RootActivity.isArabic) msg = "يرجى تحديد موضوع الشكوى أو الإقتراح المقدمة";
			else msg = "Please add a subject to your complaint.";
		}			
		else if(description_txt.getText().toString().trim().equals("")){
			
			if(RootActivity.isArabic) msg = "يرجى وصف نوع الشكوى أو الإقتراح  في حقل الوصف.";
			else msg = "Please describe the nature of your complaint in the description field.";
		}
		else {
			
			// Looks up this app's own PackageInfo with no extra flags so its versionName can close
			// the body; a NameNotFoundException is only printed.
			PackageInfo pInfo = null;
			try {
				pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String version = pInfo.versionName;
			// The subject uses the name as typed, without trimming.
			subject = "Complaint/Feedback Message from "+name_txt.getText().toString()+" 's Smartphone.";
			

			
			if(RootActivity.isArabic){				
				msg  = "حضرة السيد/ السيدة،\n\n";		
				msg += "يرجى تحديد الأولويات الخاصة بالرسالة أدناه وحلّ أي مشكلة مطروحة في أقرب وقت ممكن.\n";
				msg += "الموضوع:";
				msg += subject_txt.getText().toString();
				msg +="\n";
				msg += "رسالة:";
				msg += description_txt.getText().toString();				
				msg += "\n\n";
				msg += "يمكن الاتصال بمرسل الرسالة عبر:\n";
				msg += "الإسم: ";
				msg += name_txt.getText().toString();
				msg +="\n";
				msg += "الجوال: ";
				msg += mobile_txt.getText().toString();
				
				msg +="\n";
				msg += "عنوان البريد الإلكتروني: ";
				msg += email_txt.getText().toString();
				msg += "\n";
				// The platform line is fixed text, and the version name is always the last line of
				// the body.
				msg += "البرنامج: Android\n";
				msg += "الإصدار: ";
				msg += version;
			}
			else{
				msg  = "Dear Sir/Madam,\n\n";		
				msg += "Please prioritize the below message and resolve any issue at your earliest.\n";
				msg += "Subject:";
				msg += subject_txt.getText().toString();
				msg +="\n";
				msg += "Message:";
				msg += description_txt.getText().toString();				
				msg += "\n\n";
				msg += "You can contact message sender at the following:\n";
				msg += "Name: ";
				msg += name_txt.getText().toString();
				msg +="\n";
				msg += "Mobile: ";
				msg += mobile_txt.getText().toString();
				
				msg +="\n";
				msg += "Email Address: ";
				msg += email_txt.getText().toString();
				msg += "\n";
				msg += "Platform: Android\n";
				msg += "Version: ";
				msg += version;
			}
			
			// The return after sending keeps the validation alert below from showing.
			AppUtils.sendEmail(ComplaintActivity.this, "complaints@cards.example",  subject, msg);
			
			return;
		}
		
		// Reached only on a failed check, with msg set by that branch.
		AppUtils.showAlertDialog("",msg,ComplaintActivity.this,false,RootActivity.isArabic ? "موافق" : "OK",false,false);
	}
	
	
}
