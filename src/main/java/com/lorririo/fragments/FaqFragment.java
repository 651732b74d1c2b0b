/*
 * Builds a help screen: an expandable list of fixed questions, each opening to one answer read
 * from string resources, in Arabic or English depending on RootActivity.isArabic. onCreateView
 * does all the work in one pass. It inflates the layout for the language, hides a view and the
 * logout image, and attaches a logout click handler. It then fills the parallel lists questions
 * and answerGroups and hands both to HelpListAdapter. Finally it registers a layout listener that
 * places the expand indicator near the list's right edge, with an offset chosen by display width.
 * Position i in questions pairs with position i in answerGroups, so both lists must stay the same
 * length and order.
 */
package com.lorririo.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.faq.HelpListAdapter;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;

import java.util.ArrayList;

public class FaqFragment extends MenuItemFragment {
    /**
     * Host activity captured in onCreateView; the logout click handler, the adapter and the layout
     * listener all use it after creation.
     */
    Activity act;
    View rootView;
    /**
     * One inner list per question, each holding exactly one answer string, at the same index as
     * its question in questions.
     */
    ArrayList<ArrayList<String>> answerGroups = new ArrayList<>();
    /**
     * Group headers shown by the adapter; its size also bounds the collapse loop in the group
     * expand listener.
     */
    ArrayList<String> questions = new ArrayList<>();
    private HelpListAdapter faqAdapter;
    ExpandableListView faqList;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored before any listener is created because the anonymous callbacks below read this
        // field rather than calling getActivity themselves.
        act = getActivity();
        // The language flag picks both the layout here and, further down, the question text and
        // answer resources, so all three stay in the same language.
        rootView = inflater.inflate(RootActivity.isArabic ? R.layout.faq_ar : R.layout.faq, container, false);
        // If the inflated layout has no view with id rel, findViewById returns null and
        // setVisibility throws; the catch prints the trace and inflation continues.
        try {
            rootView.findViewById(R.id.rel).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The image is hidden through AppUtils, but a click handler is still attached to it.
        ImageView logoutImageView = rootView.findViewById(R.id.logout);
        AppUtils.hideView(logoutImageView);
        logoutImageView.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   // Reads the static LogoutTask.loggingOut flag and
                                                   // starts a new LogoutTask with the activity only
                                                   // when the flag is false.
                                                   if (!LogoutTask.loggingOut) {
                                                       new LogoutTask(act).execute();
                                                   }
                                               }
                                           }
        );
        faqList = rootView.findViewById(R.id.faq);

        // Keep only one question expanded at a time
        faqList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int i) {
                // Collapses every group except the one just expanded. For example, expanding group
                // 3 of the 21 collapses groups 0 to 2 and 4 to 20, whatever their current state.
                for (int x = 0; x < questions.size(); x++) {
                    if (x != i) {
                        faqList.collapseGroup(x);
                    }
                }
            }
        });

        // Both lists are instance fields, so they outlive a single view. If onCreateView runs
        // again on the same fragment instance, the 21 entries would otherwise be appended again,
        // giving 42 questions and 42 answer groups.
        questions.clear();
        answerGroups.clear();
        // Each branch adds exactly 21 questions. Their order must match the answer groups added
        // below, because the adapter pairs them by index.
        if (RootActivity.isArabic) {
            questions.add("كيف يمكنني تسديد حساب بطاقتي؟");
            questions.add("هل يمكنني تحديث بيانات الإتصال أون لاين؟");
            questions.add("كيف يمكن إستبدال و/أو تحويل نقاط الـ Membership Rewards؟");
            questions.add(" ماذا لو لم أوافق على الشروط والأحكام؟");
            questions.add(" كيف يمكنني متابعة رصيدي من نقاط الـ Membership Rewards أون لاين؟");
            questions.add("متى أستطيع الحصول على كشف الحساب؟");
            questions.add("ماهو كشف الحساب الإلكتروني؟");
            questions.add("كيف يمكنني التقديم على بطاقة أمريكان إكسبريس أون لاين؟");
            questions.add("ماذا أفعل إذا لم أستلم تأكيداً بخصوص الدفع؟");
            questions.add("ماهو ضمان ضد الإحتيال عبر الإنترنت؟");
            questions.add("كم عدد الأشهر التي أستطيع الإطلاع على عمليات البطاقة؟");
            questions.add("أين يمكنني أن أجد رقم سداد؟");
            questions.add("ما هي المعلومات التي ستكون متوفرة في أنشطة البطاقة؟");
            questions.add("كيف يمكنني إدارة التنبيهات الخاصة بي؟");
            questions.add("متى سيتم فرض رسوم السداد المتأخر؟");
            questions.add("ماذا لو لم يتم تقيد آخر عملية شرائية؟");
            questions.add("كيف يمكنني حماية هاتفي الجوال ضد الاستخدام غير المصرح به؟");
            questions.add("ماذا يجب علي أن أفعل في حالة فقدان هاتف الجوال الخاص بي؟");
            questions.add("في حالة القيام بسداد حساب بطاقتي عن طريق خدمة سداد، متى سيظهر القيد على حساب بطاقة أمريكان إكسبريس؟");
            questions.add("كيف يمكنني التسجيل لإدارة حساب بطاقتي عبر الهاتف الجوال؟");
            questions.add("كم هي الفترة التي ينبغي فيها علي تغيير الرقم السري؟");
        } else {
            questions.add("How can I pay my bill?");
            questions.add("Can I update my contact details online?");
            questions.add("How do I redeem and/or transfer my Membership Rewards points?");
            questions.add("What can I do if I do not agree with the terms and conditions?");
            questions.add("How do I check my Membership Rewards points balance online? ");
            questions.add("How often can I expect to receive a statement?");
            questions.add("What are the Electronic Statements?");
            questions.add("How do I apply for an American Express Card Online?");
            questions.add("What do I do if my confirmation of payment has not been received?");
            questions.add("How am I protected against online fraud?");
            questions.add("How many months of data can I view in my Card Activity?");
            questions.add("Where can I see my Sadad number?");
            questions.add("What information will be available in my Card Activity?");
            questions.add("How can I manage my alerts?");
            questions.add("When will I be charged a Late Payment Fee?");
            questions.add("What if I cannot see a credit listed for a payment I made?");
            questions.add("How to protect my Smartphone against unauthorized usage?");
            questions.add("What should I do if lose my Smartphone?");
            questions.add("If I pay my American Express Card by SADAD, when will I see a credit on my American Express Card Account?");
            questions.add("How do I register to manage my Card account on my Smartphone?");
            questions.add("How frequently should I change my Smartphone Passcode?");
        }


        // Declared outside the language branches so both branches use it as the first answer
        // group. Every later group is a fresh one-element list.
        final ArrayList<String> answerList = new ArrayList<String>();
        // Arabic answers come from the resources ending in _ar, numbered 1 to 21 in question
        // order. Adding or reordering a question needs the matching change here and in the English
        // branch.
        if (RootActivity.isArabic) {
            answerList.add(getResources().getString(R.string.faq1_ar));
            answerGroups.add(answerList);

            ArrayList<String> answerList2 = new ArrayList<String>();
            answerList2.add(getResources().getString(R.string.faq2_ar));
            answerGroups.add(answerList2);

            ArrayList<String> answerList3 = new ArrayList<String>();
            answerList3.add(getResources().getString(R.string.faq3_ar));
            answerGroups.add(answerList3);

            ArrayList<String> answerList4 = new ArrayList<String>();
            answerList4.add(getResources().getString(R.string.faq4_ar));
            answerGroups.add(answerList4);

            ArrayList<String> answerList5 = new ArrayList<String>();
            answerList5.add(getResources().getString(R.string.faq5_ar));
            answerGroups.add(answerList5);

            ArrayList<String> answerList6 = new ArrayList<String>();
            answerList6.add(getResources().getString(R.string.faq6_ar));
            answerGroups.add(answerList6);

            ArrayList<String> answerList7 = new ArrayList<String>();
            answerList7.add(getResources().getString(R.string.faq7_ar));
            answerGroups.add(answerList7);

            ArrayList<String> answerList8 = new ArrayList<String>();
            answerList8.add(getResources().getString(R.string.faq8_ar));
            answerGroups.add(answerList8);

            ArrayList<String> answerList9 = new ArrayList<String>();
            answerList9.add(getResources().getString(R.string.faq9_ar));
            answerGroups.add(answerList9);

            ArrayList<String> answerList10 = new ArrayList<String>();
            answerList10.add(getResources().getString(R.string.faq10_ar));
            answerGroups.add(answerList10);

            ArrayList<String> answerList11 = new ArrayList<String>();
            answerList11.add(getResources().getString(R.string.faq11_ar));
            answerGroups.add(answerList11);

            ArrayList<String> answerList12 = new ArrayList<String>();
            answerList12.add(getResources().getString(R.string.faq12_ar));
            answerGroups.add(answerList12);

            ArrayList<String> answerList13 = new ArrayList<String>();
            answerList13.add(getResources().getString(R.string.faq13_ar));
            answerGroups.add(answerList13);

            ArrayList<String> answerList14 = new ArrayList<String>();
            answerList14.add(getResources().getString(R.string.faq14_ar));
            answerGroups.add(answerList14);

            ArrayList<String> answerList15 = new ArrayList<String>();
            answerList15.add(getResources().getString(R.string.faq15_ar));
            answerGroups.add(answerList15);
            ArrayList<String> answerList16 = new ArrayList<String>();
            answerList16.add(getResources().getString(R.string.faq16_ar));
            answerGroups.add(answerList16);

            ArrayList<String> answerList17 = new ArrayList<String>();
            answerList17.add(getResources().getString(R.string.faq17_ar));
            answerGroups.add(answerList17);

            ArrayList<String> answerList18 = new ArrayList<String>();
            answerList18.add(getResources().getString(R.string.faq18_ar));
            answerGroups.add(answerList18);

            ArrayList<String> answerList19 = new ArrayList<String>();
            answerList19.add(getResources().getString(R.string.faq19_ar));
            answerGroups.add(answerList19);

            ArrayList<String> answerList20 = new ArrayList<String>();
            answerList20.add(getResources().getString(R.string.faq20_ar));
            answerGroups.add(answerList20);

            ArrayList<String> answerList21 = new ArrayList<String>();
            answerList21.add(getResources().getString(R.string.faq21_ar));
            answerGroups.add(answerList21);

        } else {
            // English answers use the unsuffixed resources faq1 to faq21, in the same order as the
            // English questions.
            answerList.add(getResources().getString(R.string.faq1));
            answerGroups.add(answerList);

            ArrayList<String> answerList2 = new ArrayList<String>();
            answerList2.add(getResources().getString(R.string.faq2));
            answerGroups.add(answerList2);

            ArrayList<String> answerList3 = new ArrayList<String>();
            answerList3.add(getResources().getString(R.string.faq3));
            answerGroups.add(answerList3);

            ArrayList<String> answerList4 = new ArrayList<String>();
            answerList4.add(getResources().getString(R.string.faq4));
            answerGroups.add(answerList4);

            ArrayList<String> answerList5 = new ArrayList<String>();
            answerList5.add(getResources().getString(R.string.faq5));
            answerGroups.add(answerList5);

            ArrayList<String> answerList6 = new ArrayList<String>();
            answerList6.add(getResources().getString(R.string.faq6));
            answerGroups.add(answerList6);

            ArrayList<String> answerList7 = new ArrayList<String>();
            answerList7.add(getResources().getString(R.string.faq7));
            answerGroups.add(answerList7);

            ArrayList<String> answerList8 = new ArrayList<String>();
            answerList8.add(getResources().getString(R.string.faq8));
            answerGroups.add(answerList8);

            ArrayList<String> answerList9 = new ArrayList<String>();
            answerList9.add(getResources().getString(R.string.faq9));
            answerGroups.add(answerList9);

            ArrayList<String> answerList10 = new ArrayList<String>();
            answerList10.add(getResources().getString(R.string.faq10));
            answerGroups.add(answerList10);

            ArrayList<String> answerList11 = new ArrayList<String>();
            answerList11.add(getResources().getString(R.string.faq11));
            answerGroups.add(answerList11);

            ArrayList<String> answerList12 = new ArrayList<String>();
            answerList12.add(getResources().getString(R.string.faq12));
            answerGroups.add(answerList12);

            ArrayList<String> answerList13 = new ArrayList<String>();
            answerList13.add(getResources().getString(R.string.faq13));
            answerGroups.add(answerList13);

            ArrayList<String> answerList14 = new ArrayList<String>();
            answerList14.add(getResources().getString(R.string.faq14));
            answerGroups.add(answerList14);

            ArrayList<String> answerList15 = new ArrayList<String>();
            answerList15.add(getResources().getString(R.string.faq15));
            answerGroups.add(answerList15);
            ArrayList<String> answerList16 = new ArrayList<String>();
            answerList16.add(getResources().getString(R.string.faq16));
            answerGroups.add(answerList16);

            ArrayList<String> answerList17 = new ArrayList<String>();
            answerList17.add(getResources().getString(R.string.faq17));
            answerGroups.add(answerList17);

            ArrayList<String> answerList18 = new ArrayList<String>();
            answerList18.add(getResources().getString(R.string.faq18));
            answerGroups.add(answerList18);

            ArrayList<String> answerList19 = new ArrayList<String>();
            answerList19.add(getResources().getString(R.string.faq19));
            answerGroups.add(answerList19);

            ArrayList<String> answerList20 = new ArrayList<String>();
            answerList20.add(getResources().getString(R.string.faq20));
            answerGroups.add(answerList20);

            ArrayList<String> answerList21 = new ArrayList<String>();
            answerList21.add(getResources().getString(R.string.faq21));
            answerGroups.add(answerList21);
        }


        // The adapter receives the field lists themselves, which are fully populated at this
        // point, together with the activity as its context.
        faqAdapter = new HelpListAdapter(act, questions, answerGroups);
        // The list uses the adapter's group and child counts. The expand listener's loop relies on
        // the group count equalling questions.size().
        faqList.setAdapter(faqAdapter);
        // Place the group indicator near the right edge, offset by screen width
        faqList.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // Reads the default display width in pixels through the deprecated
                        // getDefaultDisplay().getWidth(), which is why deprecation warnings are
                        // suppressed. The listener is never removed, so it recomputes the
                        // indicator bounds on every global layout pass of the tree.
                        final int width = ((WindowManager) act.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
                        // Three width tiers set how far the indicator sits from the list's right
                        // edge, with its right side always 20 pixels in. For a display 1440 wide
                        // and getRight() of 1440, the bounds are 1260 to 1420.
                        if (width >= 1300) {
                            faqList.setIndicatorBounds(faqList.getRight() - 180, faqList.getRight() - 20);
                            try {
                                // setIndicatorBoundsRelative exists from API level 18. Below that
                                // only the absolute bounds set above apply; from 18 on, the
                                // relative start and end bounds are also set with the same
                                // numbers, so right-to-left layouts get the same position.
                                if (Build.VERSION.SDK_INT < 18) {


                                } else {
                                    // Any exception from the relative call is swallowed, so the
                                    // absolute bounds already set remain in effect and layout
                                    // continues.
                                    faqList.setIndicatorBoundsRelative(faqList.getRight() - 180, faqList.getRight() - 20);
                                }
                            } catch (Exception e) {

                            }
                        } else if (width >= 480) {
                            // Middle tier, displays from 480 up to 1299 wide: the indicator spans
                            // 80 pixels. With getRight() of 720 it runs from 620 to 700.
                            faqList.setIndicatorBounds(faqList.getRight() - 100, faqList.getRight() - 20);
                            try {
                                if (Build.VERSION.SDK_INT < 18) {

                                } else {
                                    // Mirrors the absolute bounds of this tier for API 18 and
                                    // later; exceptions are swallowed as in the wider tier.
                                    faqList.setIndicatorBoundsRelative(faqList.getRight() - 100, faqList.getRight() - 20);
                                }
                            } catch (Exception e) {

                            }
                        } else {
                            // Narrowest tier, below 480: the indicator spans 30 pixels. With
                            // getRight() of 320 it runs from 270 to 300.
                            faqList.setIndicatorBounds(faqList.getRight() - 50, faqList.getRight() - 20);
                            try {
                                if (Build.VERSION.SDK_INT < 18) {

                                } else {
                                    // Same relative mirroring for API 18 and later in the
                                    // narrowest tier.
                                    faqList.setIndicatorBoundsRelative(faqList.getRight() - 50, faqList.getRight() - 20);
                                }
                            } catch (Exception e) {

                            }
                        }

                    }

                }
        );


        // Returns the inflated view with the adapter set and every listener registered; indicator
        // bounds are applied later, once the first layout pass triggers the global layout
        // listener.
        return rootView;

    }

}
