/*
 * Shows contact entries, one of which is chosen by the highest card product code passed in through
 * newInstance. newInstance puts the code into the fragment's arguments, and onCreate reads it into
 * highestCardProductCode. onCreateView then maps that code to cardIndex, which selects one slot in
 * parallel arrays of titles, phone texts and addresses. Those values fill the card-service entry
 * and build its email. Most other entries open an email to a fixed address with a fixed subject
 * through AppUtils.sendEmail. The layout and the phone text language follow RootActivity.isArabic.
 */
package com.lorririo.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;

public class ContactUsFragment extends MenuItemFragment{
	Activity activity;
	View rootView;
	RelativeLayout customerServiceLayout;
	RelativeLayout corporateServiceLayout;
	RelativeLayout cardServiceLayout;
	RelativeLayout directSalesLayout;
	RelativeLayout platinumServicesLayout;
	RelativeLayout corporateServicesLayout;
	RelativeLayout merchantServicesLayout;
	RelativeLayout authorizationLayout;
	RelativeLayout mailingAddressLayout;

	/**
	 * cardTitlesEn, cardTitlesAr, phoneNumbersEn, emails and phoneNumbersAr each hold eleven
	 * entries. Slot i in one array belongs with slot i in the others, so any edit must keep all
	 * five aligned.
	 */
	String [] cardTitlesEn = {"Centurion", "Corporate", "Platinum", "Etihad Platinum", "Gold Charge", "Etihad Gold", "Gold", "Green Card", "Business Card", "Blue Card", "AlFursan Card"};
	String [] cardTitlesAr = {"Centurion", "Corporate", "Platinum", "Etihad Platinum", "Gold Charge", "Etihad Gold", "Gold", "Green Card", "Business Card", "Blue Card", "AlFursan Card"};
	/**
	 * Every phone text ends with a newline, so the email address appended to it in onCreateView
	 * shows on its own line.
	 */
	String[] phoneNumbersEn = {"Toll free number: 800 555 0101\nFrom outside the Kingdom: (+96611) 555 0201\n",
			"Toll free number: 800 555 0102\nFrom outside the Kingdom: (+96611) 555 0202\n",
			"Toll free number: 800 555 0101\nFrom outside the Kingdom: (+96611) 555 0201\n",
			"Toll free number: 800 555 0101\nFrom outside the Kingdom: (+96611) 555 0201\n",
			"Toll free number: 800 555 0103 \nFrom outside the Kingdom: (+96611) 555 0203\n",
			"Toll free number: 800 555 0103 \nFrom outside the Kingdom: (+96611) 555 0203\n",
			"Toll free number: 800 555 0103 \nFrom outside the Kingdom: (+96611) 555 0203\n",
			"Toll free number: 800 555 0103 \nFrom outside the Kingdom: (+96611) 555 0203\n",
			"Toll free number: 800 555 0102\nFrom outside the Kingdom: (+96611) 555 0202\n",
			"Toll free number: 800 555 0103 \nFrom outside the Kingdom: (+96611) 555 0203\n",
			"Toll free number: 800 555 0103 \nFrom outside the Kingdom: (+96611) 555 0203\n"
	};
	String[] emails = { "customerservice@issuer.example",
			"corporate.services@issuer.example",
			"platinumsupport@issuer.example",
			"platinumsupport@issuer.example",
			"customerservice@issuer.example",
			"customerservice@issuer.example",
			"customerservice@issuer.example",
			"customerservice@issuer.example", 
			"customerservice@issuer.example",
			"customerservice@issuer.example",
			"customerservice@issuer.example"
	} ;
	String[] phoneNumbersAr = { 
			"الرقم المجاني: 0101 555 800\nمن خارج المملكة: 0201 555 (96611+)\n",
			"الرقم المجاني: 0102 555 800 \nمن خارج المملكة: 0202 555 (96611+)\n",
			"الرقم المجاني: 0101 555 800 \nمن خارج المملكة: 0201 555 (96611+)\n",
			"الرقم المجاني: 0101 555 800 \nمن خارج المملكة: 0201 555 (96611+)\n",
			"الرقم المجاني: 0103 555 800 \nمن خارج المملكة: 0203 555 (96611+)\n",
			"الرقم المجاني: 0103 555 800 \nمن خارج المملكة: 0203 555 (96611+)\n",
			"الرقم المجاني: 0103 555 800 \nمن خارج المملكة: 0203 555 (96611+)\n",
			"الرقم المجاني: 0103 555 800 \nمن خارج المملكة: 0203 555 (96611+)\n",
			"الرقم المجاني: 0102 555 800 \nمن خارج المملكة: 0202 555 (96611+)\n",
			"الرقم المجاني: 0103 555 800 \nمن خارج المملكة: 0203 555 (96611+)\n",
			"الرقم المجاني: 0103 555 800 \nمن خارج المملكة: 0203 555 (96611+)\n"
	};
	/**
	 * Stays 0 when the product code matches none of the groups checked in onCreateView, the empty
	 * string included.
	 */
	int cardIndex = 0;

	String highestCardProductCode = "";

	/**
	 * Passing the code through the arguments Bundle, rather than a field set directly, lets
	 * Android hand it back when it recreates the fragment.
	 */
	public static ContactUsFragment newInstance(String highestCardProductCode) {
		ContactUsFragment f = new ContactUsFragment();
		Bundle b = new Bundle();
		b.putString("highestCardProductCode", highestCardProductCode);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "" default is used when the key is absent or holds null, so the equals checks in
		// onCreateView never run on null.
		highestCardProductCode = getArguments().getString("highestCardProductCode", "");
	}

	@Override
	@Nullable
	public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
		activity = getActivity();
		rootView = RootActivity.isArabic ? inflater.inflate(R.layout.fragment_contact_us_ar, container, false) : inflater.inflate(R.layout.fragment_contact_us, container, false);

		try {
			rootView.findViewById(R.id.rel).setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The logout image is hidden but still gets a listener.
		ImageView logout = (ImageView) rootView.findViewById(R.id.logout);
		AppUtils.hideView(logout);
		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap only starts a LogoutTask while LogoutTask.loggingOut is false, so a tap
				// during a running logout does not start another one.
				if(!LogoutTask.loggingOut)
					new LogoutTask(activity).execute();
			}
		});

		// Map the product code of the highest card to its service entry
		if(highestCardProductCode.equals("CE")) {
			// "CE" sets the same index as the default.
			cardIndex = 0;
		}
		// These are independent ifs rather than else-ifs, but no code appears in two groups, so at
		// most one of them sets cardIndex. For example, "PS" matches only the third group, giving
		// cardIndex 2 and so phoneNumbersEn[2] and emails[2].
		if(highestCardProductCode.equals("UC") || highestCardProductCode.equals("BC")) {
			cardIndex = 1;
		}
		if(highestCardProductCode.equals("PU") || highestCardProductCode.equals("PS") || highestCardProductCode.equals("SP") || highestCardProductCode.equals("UP")) {
			cardIndex = 2;
		}
		if(highestCardProductCode.equals("EP") || highestCardProductCode.equals("A1") || highestCardProductCode.equals("A2")) {
			cardIndex = 3;
		}
		if(highestCardProductCode.equals("UG") || highestCardProductCode.equals("SG") || highestCardProductCode.equals("SV")) {
			cardIndex = 4;
		}
		if(highestCardProductCode.equals("EG") || highestCardProductCode.equals("A3") || highestCardProductCode.equals("A4")) {
			cardIndex = 5;
		}
		if(highestCardProductCode.equals("RG") || highestCardProductCode.equals("CG")) {
			cardIndex = 6;
		}
		if(highestCardProductCode.equals("UR") || highestCardProductCode.equals("SR")) {
			cardIndex = 7;
		}
		if(highestCardProductCode.equals("US") || highestCardProductCode.equals("BS")) {
			cardIndex = 8;
		}
		if(highestCardProductCode.equals("CB") || highestCardProductCode.equals("RB") || highestCardProductCode.equals("M1") || highestCardProductCode.equals("M2")) {
			cardIndex = 9;
		}

		cardServiceLayout = (RelativeLayout)rootView.findViewById(R.id.CardService);
		TextView cardTitle = (TextView) rootView.findViewById(R.id.cardText);
		TextView cardPhone = (TextView) rootView.findViewById(R.id.cardInfo);
		// The shown text is the phone block followed directly by the address, both taken from the
		// same slot of the parallel arrays.
		if(RootActivity.isArabic) {
			cardPhone.setText(phoneNumbersAr[cardIndex] + emails[cardIndex]);
		}else {
			cardPhone.setText(phoneNumbersEn[cardIndex] + emails[cardIndex]);
		}

		// cardIndex is read when the tap happens, but it is only assigned above, so it always
		// matches the text shown. The title from the chosen slot becomes the subject, and the body
		// is left empty.
		cardServiceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(RootActivity.isArabic)
					AppUtils.sendEmail(activity, emails[cardIndex], cardTitlesAr[cardIndex], "");
				else
					AppUtils.sendEmail(activity, emails[cardIndex], cardTitlesEn[cardIndex], "");
			}
		});

		// This entry and the ones below send to a fixed address with a fixed English subject and
		// an empty body. They do not depend on cardIndex or on the language flag.
		customerServiceLayout = (RelativeLayout)rootView.findViewById(R.id.CustomerService);
		customerServiceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.sendEmail(activity, "customerservice@issuer.example", "Customer Service", "");
			}
		});

		corporateServiceLayout = (RelativeLayout)rootView.findViewById(R.id.CorporateService);
		corporateServiceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.sendEmail(activity, "corporate.services@issuer.example", "Corporate Service", "");
			}
		});

		directSalesLayout = (RelativeLayout)rootView.findViewById(R.id.DirectSales);
		directSalesLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.sendEmail(activity, "directsales@issuer.example", "Direct Sales", "");
			}
		});

		platinumServicesLayout = (RelativeLayout)rootView.findViewById(R.id.PlatinumServices);
		platinumServicesLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.sendEmail(activity, "platinumsupport@issuer.example", "Platinum Services", "");
			}
		});

		corporateServicesLayout = (RelativeLayout)rootView.findViewById(R.id.CorporateServices);
		corporateServicesLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.sendEmail(activity, "corporate.services@issuer.example", "Corporate Services", "");
			}
		});

		merchantServicesLayout= (RelativeLayout)rootView.findViewById(R.id.MerchantServices);
		merchantServicesLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.sendEmail(activity, "merchants@issuer.example", "Merchant Services", "");
			}
		});

		authorizationLayout= (RelativeLayout)rootView.findViewById(R.id.Authorization);
		authorizationLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.sendEmail(activity, "authorization@issuer.example", "Authorization", "");
			}
		});

		mailingAddressLayout = (RelativeLayout)rootView.findViewById(R.id.MailingAddress);
		mailingAddressLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		// The returned view carries all the listeners wired above. Each listener captures activity
		// as it was when onCreateView ran.
		return rootView;
	}
}
