/*
 * Collects a complaint form of name, mobile, email, subject and description, checks it one field
 * at a time and, once every check passes, passes a composed email to AppUtils.sendEmail.
 * onCreateView inflates the Arabic or English layout according to RootActivity.isArabic, binds the
 * five fields and wires the submit image to validateAndSubmit. onSaveInstanceState stores the
 * field texts in the Bundle under the keys "name", "email", "mobile", "subject" and "description",
 * and onActivityCreated puts them back. The same Arabic flag picks the language of every alert and
 * of the email body.
 */
package com.lorririo.fragments;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.loginAndRegister.RootActivity;

public class ComplaintFragment extends MenuItemFragment {

	Activity activity;
	View rootView;

	EditText nameField;
	EditText emailField;
	EditText mobileField;
	EditText subjectField;
	EditText descriptionField;
	ImageView submitButton;

	/**
	 * The checks run in a fixed order: name, mobile, email, subject, then description. Only the
	 * first failure is shown, in a single alert, and the email is built only when all five pass.
	 * Name, subject and description fail when they are empty after trimming, so a field of only
	 * spaces counts as empty. Mobile and email are judged by the AppUtils helpers on the untrimmed
	 * text.
	 */
	private void validateAndSubmit() {
		if(nameField.getText().toString().trim().equals("")) {
			if(RootActivity.isArabic)
				AppUtils.showAlertDialog("", "يرجى إدخال الاسم بالكامل.", activity, false, "موافق", false, false);
			else
				AppUtils.showAlertDialog("", "Please enter your full name.", activity, false, "OK", false, false);
		}	
		else
			if(!AppUtils.isValidMobileNumber(mobileField.getText().toString())) {
				if(RootActivity.isArabic)
					AppUtils.showAlertDialog("", "إن رقم الجوال الذي تم إدخاله غير صحيح. يجب أن يبدأ رقم الجوال بـ\"05xxxxxxxx\"", activity, false, "موافق", false, false);
				else
					AppUtils.showAlertDialog("", "The mobile number you have entered is not valid. Your mobile number should start with \"05xxxxxxxx.\"", activity, false, "OK", false, false);
			}
			else
				if(!AppUtils.isValidEmail(emailField.getText().toString())) {
					if(RootActivity.isArabic)
						AppUtils.showAlertDialog("", "إن عنوان البريد الإلكتروني الذي تم إدخاله غير صحيح.", activity, false, "موافق", false, false);
					else
						AppUtils.showAlertDialog("", "The email address you have entered is not valid.", activity, false, "OK", false, false);
				}
				else
					if(subjectField.getText().toString().trim().equals("")) {
						if(RootActivity.isArabic)
							AppUtils.showAlertDialog("", "يرجى تحديد موضوع الشكوى أو الإقتراح المقدمة", activity, false, "موافق", false, false);
						else
							AppUtils.showAlertDialog("", "Please add a subject to your complaint.", activity, false, "OK", false, false);
					}
					else
						if(descriptionField.getText().toString().trim().equals("")) {
							if(RootActivity.isArabic)
								AppUtils.showAlertDialog("", "يرجى وصف نوع الشكوى أو الإقتراح  في حقل الوصف.", activity, false, "موافق", false, false);
							else
								AppUtils.showAlertDialog("", "Please describe the nature of your complaint in the description field.", activity, false, "OK", false, false);
						}
						else {
							// Looks up this app's own package to read its versionName, which
							// becomes the last line of the body.
							PackageInfo pInfo = null;
							try {
								pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
							} 
							catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}
							String version = pInfo.versionName;

							String emailBody = ""; 
							// The subject is always English, whatever the language flag says. For
							// a name field holding "Test" it reads "Complaint/Feedback Message
							// from Test 's Smartphone.".
							String emailSubject = "Complaint/Feedback Message from " + nameField.getText().toString() + " 's Smartphone.";
							String emailTo = "complaints@issuer.example";
							// The body's labels follow the language flag. The field values go in
							// exactly as typed, without trimming.
							if(RootActivity.isArabic) {
								emailBody = "حضرة السيد/ السيدة،\n\n"
										+ "يرجى تحديد الأولويات الخاصة بالرسالة أدناه وحلّ أي مشكلة مطروحة في أقرب وقت ممكن.\n"
										+ "الموضوع:" + subjectField.getText().toString() + "\n"
										+ "رسالة:" + descriptionField.getText().toString() + "\n\n"
										+ "يمكن الاتصال بمرسل الرسالة عبر:\n"
										+ "الإسم: " + nameField.getText().toString() + "\n"
										+ "الجوال: " + mobileField.getText().toString() + "\n"
										+ "عنوان البريد الإلكتروني: " + emailField.getText().toString() + "\n"
										+ "البرنامج: Android\n"
										+ "الإصدار: " + version;
							}
							else {
								emailBody = "Dear Sir/Madam,\n\n"
										+ "Please prioritize the below message and resolve any issue at your earliest.\n"
										+ "Subject:" + subjectField.getText().toString() + "\n"
										+ "Message:" + descriptionField.getText().toString() + "\n\n"
										+ "You can contact message sender at the following:\n"  
										+ "Name: " + nameField.getText().toString() + "\n"
										+ "Mobile: " + mobileField.getText().toString() + "\n"
										+ "Email Address: " + emailField.getText().toString() + "\n"
										+ "Platform: Android\n"
										+ "Version: " + version;
							}
							// Subject, body and the fixed recipient are handed to
							// AppUtils.sendEmail, which does the sending.
							AppUtils.sendEmail(activity, emailTo, emailSubject, emailBody);
						}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// On first creation savedInstanceState is null, so the first getString throws and the
		// empty catch leaves the fields as inflated. After a recreation the texts saved by
		// onSaveInstanceState are restored into the fields that onCreateView has just bound.
		try {
			nameField.setText(savedInstanceState.getString("name"));
			emailField.setText(savedInstanceState.getString("email"));
			mobileField.setText(savedInstanceState.getString("mobile"));
			subjectField.setText(savedInstanceState.getString("subject"));
			descriptionField.setText(savedInstanceState.getString("description"));
		}
		catch(Exception ex) {}
	}

	@Override
	@Nullable
	public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
		activity = getActivity();
		// The Arabic and English layouts must both define the same view ids, because the lookups
		// below do not check which layout was used.
		rootView = RootActivity.isArabic ? inflater.inflate(R.layout.complaint_ar, container, false) : inflater.inflate(R.layout.complaint, container, false);

		// Hides the view with id rel when the layout has one. If the lookup returns null, the
		// exception is swallowed and nothing else changes.
		try {
			rootView.findViewById(R.id.rel).setVisibility(View.GONE);
		}
		catch(Exception ex) {}

		nameField = (EditText)rootView.findViewById(R.id.name);
		emailField = (EditText)rootView.findViewById(R.id.email);
		mobileField = (EditText)rootView.findViewById(R.id.mobile);
		subjectField = (EditText)rootView.findViewById(R.id.subject);
		descriptionField = (EditText)rootView.findViewById(R.id.description);
		submitButton = (ImageView)rootView.findViewById(R.id.submit);

		// Each tap runs the whole validation again on the current field texts.
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				validateAndSubmit();
			}
		});

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// If the fields were never bound, the exception is swallowed and no form text is saved.
		try {
			savedInstanceState.putString("name", nameField.getText().toString());
			savedInstanceState.putString("email", emailField.getText().toString());
			savedInstanceState.putString("mobile", mobileField.getText().toString());
			savedInstanceState.putString("subject", subjectField.getText().toString());
			savedInstanceState.putString("description", descriptionField.getText().toString());
		}
		catch(Exception ex) {}
	}
}
