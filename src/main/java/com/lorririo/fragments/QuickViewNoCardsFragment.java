package com.lorririo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.policy.PrivacyPolicyActivity;
import com.lorririo.policy.TermsAndConditionsActivity;

import java.util.Date;

public class QuickViewNoCardsFragment extends MenuItemFragment {

	ImageView termsImage, privacyImage;
	TextView descriptionText, rightsText;
	public View view;

	Activity activity;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		activity = getActivity();
		// The same RootActivity.isArabic flag picks both the _ar layout here and every string below, so
		// the layout and the text always match.
		view = inflater.inflate(RootActivity.isArabic ? R.layout.fragment_quick_view_nocards_ar : R.layout.fragment_quick_view_nocards, container, false);
		rightsText = (TextView) view.findViewById(R.id.rights);
		privacyImage = (ImageView) view.findViewById(R.id.privacy);
		termsImage = (ImageView) view.findViewById(R.id.terms);
		descriptionText = view.findViewById(R.id.txtQuickViewDesc);
		// Date.getYear() counts years from 1900, so adding 1900 gives the calendar year (124
		// becomes 2024); the Arabic branch passes that year string through
		// AppUtils.westernDigitsToArabic before adding the fixed Arabic text.
		Date currentDate = new Date();
        rightsText.setText(RootActivity.isArabic ? "© " + AppUtils.westernDigitsToArabic("" + (currentDate.getYear() + 1900 )) + " جميع الحقوق محفوظة لشركة نورثويند" : "© " + (currentDate.getYear() + 1900) + " Northwind Ltd. All rights reserved.");

		// No stored key means the user has not enrolled yet
		if (DeviceUtils.getStoredSessionKey(activity).equals("")) {
			// When a key exists, the description keeps whatever text the inflated layout already
			// holds.
			descriptionText.setText(RootActivity.isArabic ? "لتمكين هذه الميزة ، يرجى يرجى التسجيل" : "To enable this feature, please enroll.");
		}

		termsImage.setOnClickListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View v) {
					  // The keyboard is dismissed before the new activity starts; the privacy icon
					  // does the same.
					  AppUtils.dismissKeyboard(activity);
					  startActivity(new Intent(activity, TermsAndConditionsActivity.class));
				  }
		});

		privacyImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppUtils.dismissKeyboard(activity);
					startActivity(new Intent(activity, PrivacyPolicyActivity.class));
				}
		});

		return view;
	}

}
