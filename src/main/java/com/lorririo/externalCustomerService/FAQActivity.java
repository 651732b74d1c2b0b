/*
 * Builds a bilingual help screen from a fixed list of 21 questions and 21 matching answer strings,
 * choosing the Arabic or English layout and texts from RootActivity.isArabic. onCreate fills two
 * parallel lists in the same order, so index i of faqQuestions and faqAnswers forms one entry, and
 * hands both to a HelpListAdapter for the expandable list. An expand listener keeps at most one
 * group open. A global layout listener places the group indicator near the list's right edge, with
 * the distance set by screen width. onResume closes the screen unless it was opened with the
 * "outside" extra or an access key is set.
 */
package com.lorririo.externalCustomerService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.faq.HelpListAdapter;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;

import java.util.ArrayList;

public class FAQActivity extends BaseActivity
{
	ExpandableListView faqList;
	private HelpListAdapter faqAdapter;
	/**
	 * True when the launching intent carries "outside" as true; it decides whether the logout
	 * button is hidden and whether onResume lets the screen stay open without an access key.
	 */
	boolean fromOutside = false;
	/**
	 * Holds the activity so the anonymous click listener can pass it to LogoutTask, since this
	 * inside that listener refers to the listener.
	 */
	Activity activity = this;
	/**
	 * Each inner list holds the answer text for one question; the outer index must match the
	 * question's index in faqQuestions.
	 */
	ArrayList<ArrayList<String>> faqAnswers = new ArrayList<ArrayList<String>>();
	ArrayList<String> faqQuestions = new ArrayList<String>();
	
	@Override 
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The layout is chosen before any findViewById call, so both layouts need views with the
		// ids logout and faq, or the casts and calls below fail.
		if (RootActivity.isArabic)
		{
			setContentView(R.layout.faq_ar);
		}
		else
		{
			setContentView(R.layout.faq);
		}

		ImageView logout = (ImageView) this.findViewById(R.id.logout);
		
		// If the intent has no extras, getExtras returns null and the resulting exception is
		// caught here, so fromOutside keeps its default of false.
		try {
			Bundle extras = getIntent().getExtras();
			fromOutside = extras.getBoolean("outside");
		} catch (Exception e) {
			
		}
		
		// A screen opened from outside drops the logout button, with GONE also removing the space
		// it took in the layout.
		if (fromOutside)
		{
			logout.setVisibility(View.GONE);
		}
		AppUtils.hideView(logout);
		logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The static loggingOut flag lets a tap start a new LogoutTask only when no logout
				// is in progress, so repeated taps do not queue a second one.
				if (!LogoutTask.loggingOut)
					new LogoutTask(activity).execute();
			}
		});
		
		faqList = (ExpandableListView) this.findViewById(R.id.faq);

		// Collapsing every other group on expand leaves at most one answer open; for example,
		// expanding group 3 while group 0 is open collapses 0 and leaves 3.
		faqList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
		{
			@Override
			public void onGroupExpand(int groupPosition)
			{
				// The loop bound is the question count, which equals the group count only because
				// faqQuestions is the list given to the adapter.
				for (int i = 0; i < faqQuestions.size(); i++)
				{
					if (i != groupPosition)
					{
						faqList.collapseGroup(i);
					}
				}
			}
		});

		// Questions are added in display order; adding, removing or moving one here needs the same
		// change in the answer lists below, or questions and answers drift out of step.
		if (RootActivity.isArabic)
		{
			faqQuestions.add("كيف يمكنني تسديد حساب بطاقتي؟");
			faqQuestions.add("هل يمكنني تحديث بيانات الإتصال أون لاين؟");
			faqQuestions.add("كيف يمكن إستبدال و/أو تحويل نقاط الـ Membership Rewards؟");
			faqQuestions.add(" ماذا لو لم أوافق على الشروط والأحكام؟");
			faqQuestions.add(" كيف يمكنني متابعة رصيدي من نقاط الـ Membership Rewards أون لاين؟");
			faqQuestions.add("متى أستطيع الحصول على كشف الحساب؟");
			faqQuestions.add("ماهو كشف الحساب الإلكتروني؟");
			faqQuestions.add("كيف يمكنني التقديم على بطاقة أمريكان إكسبريس أون لاين؟");
			faqQuestions.add("ماذا أفعل إذا لم أستلم تأكيداً بخصوص الدفع؟");
			faqQuestions.add("ماهو ضمان ضد الإحتيال عبر الإنترنت؟");
			faqQuestions.add("كم عدد الأشهر التي أستطيع الإطلاع على عمليات البطاقة؟");
			faqQuestions.add("أين يمكنني أن أجد رقم سداد؟");
			faqQuestions.add("ما هي المعلومات التي ستكون متوفرة في أنشطة البطاقة؟");
			faqQuestions.add("كيف يمكنني إدارة التنبيهات الخاصة بي؟");
			faqQuestions.add("متى سيتم فرض رسوم السداد المتأخر؟");
			faqQuestions.add("ماذا لو لم يتم تقيد آخر عملية شرائية؟");
			faqQuestions.add("كيف يمكنني حماية هاتفي الجوال ضد الاستخدام غير المصرح به؟");
			faqQuestions.add("ماذا يجب علي أن أفعل في حالة فقدان هاتف الجوال الخاص بي؟");
			faqQuestions.add("في حالة القيام بسداد حساب بطاقتي عن طريق خدمة سداد، متى سيظهر القيد على حساب بطاقة أمريكان إكسبريس؟");
			faqQuestions.add("كيف يمكنني التسجيل لإدارة حساب بطاقتي عبر الهاتف الجوال؟");
			faqQuestions.add("كم هي الفترة التي ينبغي فيها علي تغيير الرقم السري؟");
		}
		else
		{
			
			faqQuestions.add("How can I pay my bill?");
			faqQuestions.add("Can I update my contact details online?");
			faqQuestions.add("How do I redeem and/or transfer my Membership Rewards points?");
			faqQuestions.add("What can I do if I do not agree with the terms and conditions?");
			faqQuestions.add("How do I check my Membership Rewards points balance online? ");
			faqQuestions.add("How often can I expect to receive a statement?");
			faqQuestions.add("What are the Electronic Statements?");
			faqQuestions.add("How do I apply for an American Express Card Online?");
			faqQuestions.add("What do I do if my confirmation of payment has not been received?");
			faqQuestions.add("How am I protected against online fraud?"); 
			faqQuestions.add("How many months of data can I view in my Card Activity?");
			faqQuestions.add("Where can I see my Sadad number?");
			faqQuestions.add("What information will be available in my Card Activity?");
			faqQuestions.add("How can I manage my alerts?");
			faqQuestions.add("When will I be charged a Late Payment Fee?");
			faqQuestions.add("What if I cannot see a credit listed for a payment I made?");
			faqQuestions.add("How to protect my Smartphone against unauthorized usage?");
			faqQuestions.add("What should I do if lose my Smartphone?");
			faqQuestions.add("If I pay my American Express Card by SADAD, when will I see a credit on my American Express Card Account?");
			faqQuestions.add("How do I register to manage my Card account on my Smartphone?");
			faqQuestions.add("How frequently should I change my Smartphone Passcode?");
		}
		
		// answer1 is declared before the branch so both languages can use it; each later answer
		// gets its own one-element list.
		ArrayList<String> answer1 = new ArrayList<String>();
		if (RootActivity.isArabic)
		{
			// Each answer comes from a string resource whose number matches the question's
			// position, with the _ar resources used for Arabic.
			answer1.add(getResources().getString(R.string.faq1_ar));
			faqAnswers.add(answer1);

			ArrayList<String> answer2 = new ArrayList<String>();
			answer2.add(getResources().getString(R.string.faq2_ar));
			faqAnswers.add(answer2);

				ArrayList<String> answer3 = new ArrayList<String>();
				answer3.add(getResources().getString(R.string.faq3_ar));
				faqAnswers.add(answer3);

				ArrayList<String> answer4 = new ArrayList<String>();
				answer4.add(getResources().getString(R.string.faq4_ar));
				faqAnswers.add(answer4);

				ArrayList<String> answer5 = new ArrayList<String>();
				answer5.add(getResources().getString(R.string.faq5_ar));
				faqAnswers.add(answer5); 

				ArrayList<String> answer6 = new ArrayList<String>();
				answer6.add(getResources().getString(R.string.faq6_ar));
				faqAnswers.add(answer6);

				ArrayList<String> answer7 = new ArrayList<String>();
				answer7.add(getResources().getString(R.string.faq7_ar));
				faqAnswers.add(answer7);

				ArrayList<String> answer8 = new ArrayList<String>();
				answer8.add(getResources().getString(R.string.faq8_ar));
				faqAnswers.add(answer8);

				ArrayList<String> answer9 = new ArrayList<String>();
				answer9.add(getResources().getString(R.string.faq9_ar));
				faqAnswers.add(answer9);
				
				ArrayList<String> answer10 = new ArrayList<String>();
				answer10.add(getResources().getString(R.string.faq10_ar));
				faqAnswers.add(answer10);

				ArrayList<String> answer11 = new ArrayList<String>();
				answer11.add(getResources().getString(R.string.faq11_ar));
				faqAnswers.add(answer11);

				ArrayList<String> answer12 = new ArrayList<String>();
				answer12.add(getResources().getString(R.string.faq12_ar));
				faqAnswers.add(answer12);

				ArrayList<String> answer13 = new ArrayList<String>();
				answer13.add(getResources().getString(R.string.faq13_ar));
				faqAnswers.add(answer13);

				ArrayList<String> answer14 = new ArrayList<String>();
				answer14.add(getResources().getString(R.string.faq14_ar));
				faqAnswers.add(answer14);

				ArrayList<String> answer15 = new ArrayList<String>();
				answer15.add(getResources().getString(R.string.faq15_ar));
				faqAnswers.add(answer15);

				ArrayList<String> answer16 = new ArrayList<String>();
				answer16.add(getResources().getString(R.string.faq16_ar));
				faqAnswers.add(answer16);

				ArrayList<String> answer17 = new ArrayList<String>();
				answer17.add(getResources().getString(R.string.faq17_ar));
				faqAnswers.add(answer17);

				ArrayList<String> answer18 = new ArrayList<String>();
				answer18.add(getResources().getString(R.string.faq18_ar));
				faqAnswers.add(answer18);

				ArrayList<String> answer19 = new ArrayList<String>();
				answer19.add(getResources().getString(R.string.faq19_ar));
				faqAnswers.add(answer19);

				ArrayList<String> answer20 = new ArrayList<String>();
				answer20.add(getResources().getString(R.string.faq20_ar));
				faqAnswers.add(answer20);
				
				ArrayList<String> answer21 = new ArrayList<String>();
				answer21.add(getResources().getString(R.string.faq21_ar));
				faqAnswers.add(answer21);

			
			
		}
		else
		{
			// The English branch mirrors the Arabic one, using resources without the _ar suffix in
			// the same order.
			answer1.add(getResources().getString(R.string.faq1));
			faqAnswers.add(answer1);

			ArrayList<String> answer2 = new ArrayList<String>();
			answer2.add(getResources().getString(R.string.faq2));
			faqAnswers.add(answer2);

				ArrayList<String> answer3 = new ArrayList<String>();
				answer3.add(getResources().getString(R.string.faq3));
				faqAnswers.add(answer3);

				ArrayList<String> answer4 = new ArrayList<String>();
				answer4.add(getResources().getString(R.string.faq4));
				faqAnswers.add(answer4);

				ArrayList<String> answer5 = new ArrayList<String>();
				answer5.add(getResources().getString(R.string.faq5));
				faqAnswers.add(answer5); 

				ArrayList<String> answer6 = new ArrayList<String>();
				answer6.add(getResources().getString(R.string.faq6));
				faqAnswers.add(answer6);

				ArrayList<String> answer7 = new ArrayList<String>();
				answer7.add(getResources().getString(R.string.faq7));
				faqAnswers.add(answer7);

				ArrayList<String> answer8 = new ArrayList<String>();
				answer8.add(getResources().getString(R.string.faq8));
				faqAnswers.add(answer8);

				ArrayList<String> answer9 = new ArrayList<String>();
				answer9.add(getResources().getString(R.string.faq9));
				faqAnswers.add(answer9);
				
				ArrayList<String> answer10 = new ArrayList<String>();
				answer10.add(getResources().getString(R.string.faq10));
				faqAnswers.add(answer10);

				ArrayList<String> answer11 = new ArrayList<String>();
				answer11.add(getResources().getString(R.string.faq11));
				faqAnswers.add(answer11);

				ArrayList<String> answer12 = new ArrayList<String>();
				answer12.add(getResources().getString(R.string.faq12));
				faqAnswers.add(answer12);

				ArrayList<String> answer13 = new ArrayList<String>();
				answer13.add(getResources().getString(R.string.faq13));
				faqAnswers.add(answer13);

				ArrayList<String> answer14 = new ArrayList<String>();
				answer14.add(getResources().getString(R.string.faq14));
				faqAnswers.add(answer14);

				ArrayList<String> answer15 = new ArrayList<String>();
				answer15.add(getResources().getString(R.string.faq15));
				faqAnswers.add(answer15);

				ArrayList<String> answer16 = new ArrayList<String>();
				answer16.add(getResources().getString(R.string.faq16));
				faqAnswers.add(answer16);

				ArrayList<String> answer17 = new ArrayList<String>();
				answer17.add(getResources().getString(R.string.faq17));
				faqAnswers.add(answer17);

				ArrayList<String> answer18 = new ArrayList<String>();
				answer18.add(getResources().getString(R.string.faq18));
				faqAnswers.add(answer18);

				ArrayList<String> answer19 = new ArrayList<String>();
				answer19.add(getResources().getString(R.string.faq19));
				faqAnswers.add(answer19);
				
				ArrayList<String> answer20 = new ArrayList<String>();
				answer20.add(getResources().getString(R.string.faq20));
				faqAnswers.add(answer20);
				
				ArrayList<String> answer21 = new ArrayList<String>();
				answer21.add(getResources().getString(R.string.faq21));
				faqAnswers.add(answer21);

		}
		

		// Both lists are fully built by this point; the adapter is created once and the lists are
		// not changed afterwards.
		faqAdapter = new HelpListAdapter(this, faqQuestions, faqAnswers);

		faqList.setAdapter(faqAdapter);

		// The listener is never removed, so it runs on every layout pass of the view tree and
		// reapplies the indicator bounds each time.
		final ViewTreeObserver vto = faqList.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout()
			{
				// The default display width in pixels sets one of three indicator positions; the
				// right edge always stays 20 pixels in from faqList.getRight().
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				int deviceWidth = wm.getDefaultDisplay().getWidth();
				// On screens at least 1300 pixels wide the indicator spans 160 pixels; for
				// example, with getRight() equal to 1440 the bounds are 1260 to 1420.
				if(deviceWidth >= 1300)
				{
					faqList.setIndicatorBounds(faqList.getRight() - 180, faqList.getRight() - 20);
					try
					{
						// setIndicatorBoundsRelative exists from API level 18, so it is called
						// only there; it sets the same numbers as start and end bounds alongside
						// the absolute ones, and any exception it throws is dropped.
						if(Build.VERSION.SDK_INT >= 18)
						{
							faqList.setIndicatorBoundsRelative(faqList.getRight() - 180, faqList.getRight() - 20);
						}
						
					}
					catch(Exception ex) {}
				}
				else if(deviceWidth >= 480)
				{
					// Widths from 480 up to 1299 pixels get an 80-pixel indicator; for example,
					// getRight() of 720 gives bounds 620 to 700.
					faqList.setIndicatorBounds(faqList.getRight() - 100, faqList.getRight() - 20);
					try
					{
						if(Build.VERSION.SDK_INT >= 18)
						{
							faqList.setIndicatorBoundsRelative(faqList.getRight() - 100, faqList.getRight() - 20);
						}
					}
					catch(Exception ex) {}
				}
				else
				{
					// Widths under 480 pixels get a 30-pixel indicator; for example, getRight() of
					// 320 gives bounds 270 to 300.
					faqList.setIndicatorBounds(faqList.getRight() - 50, faqList.getRight() - 20);
					try
					{
						if(Build.VERSION.SDK_INT >= 18)
						{
							faqList.setIndicatorBoundsRelative(faqList.getRight() - 50, faqList.getRight() - 20);
						}
					}
					catch(Exception ex) {}
				}
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		// The screen stays open when it was opened from outside or when RootActivity holds an
		// access key that is neither null nor empty.
		if ((fromOutside || (RootActivity.getAccessKey() != null && !RootActivity.getAccessKey().equals(""))))
		{
			super.onResume();
		}
		else
		{
			// super.onResume runs before finish in both branches, so the lifecycle call is always
			// completed before the activity closes itself.
			super.onResume();
			finish();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
}
