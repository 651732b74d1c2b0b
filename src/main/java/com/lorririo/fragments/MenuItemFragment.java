/*
 * Base fragment for menu screens; it sets the host's header text to a per-screen title in English
 * or Arabic. onAttach stores the host activity, and onViewCreated then calls applyMenuTitle. That
 * method picks the title by testing this fragment's runtime class against a fixed chain of
 * instanceof checks, where the first match wins. Hosts that are not ResideMenuActivity, and
 * subclasses with no branch, leave the header unchanged.
 */
package com.lorririo.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorririo.coreclasses.ResideMenuActivity;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.AmexOffersFragment;

public class MenuItemFragment extends Fragment {

    /**
     * Set in onAttach. A subclass field with the same name hides this one, but applyMenuTitle
     * always reads this field.
     */
    Activity activity;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The title is applied before the super call. It relies on onAttach having already set
        // activity, which the Fragment lifecycle does before onViewCreated.
        applyMenuTitle();
        super.onViewCreated(view, savedInstanceState);
    }

    private void applyMenuTitle() {
        // instanceof is false for null, so the method does nothing if activity was never set.
        if (activity instanceof ResideMenuActivity) {
            TextView t = ((ResideMenuActivity) activity).headerText;
            // Order matters when one listed class extends another: the subclass must be tested
            // first, or it gets its parent's title.
            if (this instanceof FaqFragment) {
                t.setText(RootActivity.isArabic ? "الأسئلة المتكررة" : "FAQ's");
            } else if (this instanceof ContactUsFragment) {
                t.setText(RootActivity.isArabic ? "إتصل بنا" : "Contact us");
            } else if (this instanceof ChangePasscodeFragment) {
                t.setText(RootActivity.isArabic ? "تغيير السر الرمزي" : "Change Passcode");
            } else if (this instanceof UpdateLoginDetailsFragment) {
                t.setText(RootActivity.isArabic ? "تحديث بيانات الدخول" : "Update Login Details");
            } else if (this instanceof ComplaintFragment) {
                t.setText(RootActivity.isArabic ? "تقديم الشكاوى أو المقترحات" : "Submit a Complaint or Feedback");
            } else if (this instanceof CardDetailFragment) {
                t.setText(RootActivity.isArabic ? "ملخّص الحساب" : "Account Overview");
            } else if (this instanceof CardsFragment) {
                t.setText(RootActivity.isArabic ? "بطاقاتي" : "My Cards");
            } else if (this instanceof TripPlannerFragment) {
                t.setText(RootActivity.isArabic ? "منظم الرحلات" : "Trip Planner");
            } else if (this instanceof ServiceRequestFragment) {
                t.setText(RootActivity.isArabic ? "طلب الخدمة" : "Service Requests");
            } else if (this instanceof PersonalDetailsFragment) {
                t.setText(RootActivity.isArabic ? "التفاصيل الشخصيّة عنك" : "Your Personal Details");
            } else if (this instanceof CashPinRequestFragment) {
                t.setText(RootActivity.isArabic ? "عرض الرقم السري" : "View PIN");
            } else if (this instanceof InboxFragment) {
                t.setText(RootActivity.isArabic ? "صندوق الوارد" : "Inbox");
            } else if (this instanceof PayPalFragment) {
                boolean isAr = RootActivity.isArabic;
                // The same brand title is used in both languages.
                t.setText("PayPal");
            } else if (this instanceof PayPalCardSelectFragment) {
                t.setText(RootActivity.isArabic ? "استعراض" : "Review");
            } else if (this instanceof CardActivationFragment) {
                t.setText(RootActivity.isArabic ? "التفعيل" : "Card Activation");
            } else if (this instanceof CardEnquiryFragment) {
                t.setText(RootActivity.isArabic ? "Membership Rewardsبرنامج الـ" : "Membership Rewards Points");
            } else if (this instanceof QuickViewSettingsFragment) {
                t.setText(RootActivity.isArabic ? "إعدادات العرض السريع" : "Quick View Settings");
            } else if (this instanceof AmexOffersFragment) {
                t.setText(RootActivity.isArabic ? "عروض أمريكان إكسبريس" : "Amex Offers");
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the context is not an Activity.
        activity = (Activity) context;

    }
}
