/*
 * Collects the last four card digits and a card expiry month and year, checks them, and passes
 * them to Step2Activity. onCreate picks an Arabic or English layout and fills both spinners with a
 * placeholder at position 0 followed by real values. It then starts a TokenTask, whose result is
 * stored through SessionPrefs, and wires the cancel and next buttons. The next handler runs its
 * checks in a fixed order and stops at the first failure with an alert. onSaveInstanceState and
 * onRestoreInstanceState carry the digits text and both spinner positions across recreation under
 * the same three keys.
 */
package com.lorririo.loginAndRegister;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.coreclasses.ApiResponse;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.ResponseCallback;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.models.responses.TokenResponseModel;

import java.util.ArrayList;
import java.util.Calendar;

public class Step1Activity extends BaseActivity {

    Spinner yearSpinner;
    Spinner monthSpinner;
    EditText digitsEdit;
    ImageView cancelButton;
    ImageView nextButton;
    /**
     * Position 0 holds the placeholder and positions 1 to 7 hold the current year through six
     * years ahead. The expiry check relies on position 1 being the current year.
     */
    ArrayList<String> years = new ArrayList<String>();
    /**
     * A month's position equals its number, so "05" sits at position 5. Position 0 is the
     * placeholder that validation treats as nothing picked.
     */
    String[] months = {"mm", "01", "02", "03", "04", "05", "06", "07",
            "08", "09", "10", "11", "12"};
    Activity activity = this;
    private ProgressDialog progressDialog;
    /**
     * Comes from Calendar.MONTH, which is zero-based (January is 0), so the expiry check adds 1
     * before comparing it with a spinner position.
     */
    int currentMonth;

    /**
     * The empty body makes the back key do nothing here. The screen can only be left through the
     * cancel dialog or by moving on to Step2Activity.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (RootActivity.isArabic) {
            setContentView(R.layout.activity_step1_ar);
            // Runs before the month adapter is built further down, so the month spinner shows the
            // Arabic placeholder instead of "mm".
            months[0] = "الشهر";
        } else
            setContentView(R.layout.activity_step1);

        nextButton = (ImageView) findViewById(R.id.next);
        cancelButton = (ImageView) findViewById(R.id.cancel);

        yearSpinner = (Spinner) findViewById(R.id.expiry_year);
        // The spinner itself takes no focus. A tap anywhere on its parent row opens the dropdown
        // through performClick. The cast requires the parent in both layouts to be a LinearLayout,
        // or it throws ClassCastException.
        yearSpinner.setFocusable(false);
        ((LinearLayout) yearSpinner.getParent()).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                yearSpinner.performClick();
            }
        });
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        // The two branches differ only in the placeholder text. For a current year Y the list ends
        // up as placeholder, Y, Y+1 through Y+6: eight entries in all.
        if (RootActivity.isArabic) {
            years.add("السنة");
            years.add(currentYear + "");
            years.add((currentYear + 1) + "");
            years.add((currentYear + 2) + "");
            years.add((currentYear + 3) + "");
            years.add((currentYear + 4) + "");
            years.add((currentYear + 5) + "");
            years.add((currentYear + 6) + "");
        } else {
            years.add("yyyy");
            years.add(currentYear + "");
            years.add((currentYear + 1) + "");
            years.add((currentYear + 2) + "");
            years.add((currentYear + 3) + "");
            years.add((currentYear + 4) + "");
            years.add((currentYear + 5) + "");
            years.add((currentYear + 6) + "");
        }

        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(activity, R.layout.spinner_item, years);
        yearSpinner.setAdapter(adapter);

        monthSpinner = (Spinner) findViewById(R.id.expiry_month);
        monthSpinner.setFocusable(false);
        ((LinearLayout) monthSpinner.getParent()).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                monthSpinner.performClick();
            }
        });

        ArrayAdapter<String> adapter2 =
                new ArrayAdapter<>(activity, R.layout.spinner_item, months);
        monthSpinner.setAdapter(adapter2);
        digitsEdit = (EditText) findViewById(R.id.credit_digits);
        // execute starts the token request without waiting, so the next button can be used before
        // it finishes. On success the access token is stored through SessionPrefs. On failure the
        // Arabic branch shows response.errorMessage and the English branch shows
        // response.errorTitle.
        new TokenTask(this, new ResponseCallback<TokenResponseModel>() {
            @Override
            public void onResponse(ApiResponse<TokenResponseModel> response) {
                if (response.success) {
                    final TokenResponseModel token = response.data;
                    SessionPrefs.setAccessToken(activity, token.getAccessToken());
                    AppUtils.logMessage("accessToken saved");
                } else {
                    if (RootActivity.isArabic)
                        AppUtils.showAlertDialog("", response.errorMessage, activity, true, "موافق", false, false);
                    else
                        AppUtils.showAlertDialog("", response.errorTitle, activity, true, "OK", false, false);
                }
            }
        }).execute();

        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before the confirmation dialog appears over the form.
                AppUtils.dismissKeyboard(activity);

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                if (RootActivity.isArabic) {
                    builder.setMessage("هل أنت متأكد أنك تريد إلغاء عملية الانضمام؟");
                    builder.setTitle("");
                    // Yes dismisses the dialog and finishes this activity without going to the
                    // next step. No only dismisses the dialog, leaving the entered values in
                    // place.
                    builder.setPositiveButton("نعم",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                    builder.setNegativeButton("كلا",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.dismiss();

                                }
                            });
                } else {
                    builder.setMessage("Are you sure you want to cancel your enrollment?");
                    builder.setTitle("");
                    builder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                    builder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.dismiss();
                                }
                            });
                }
                builder.show();
            }
        });

        nextButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.dismissKeyboard(activity);
                String title;
                String message;
                String cancelText;
                // The checks run in this order: digits empty, digits length not 4, month
                // placeholder, year placeholder, then expiry month already past. Only the first
                // failing check shows an alert, and nothing is passed on until all of them pass.
                if (AppUtils.isEmpty(digitsEdit)) {
                    if (!RootActivity.isArabic) {
                        title = "All fields are required";

                        message = "All fields are required. Please fill in all the fields and try again.";

                        cancelText = "OK";
                    } else {
                        title = "";

                        message = "جميع الحقول مطلوبة. الرجاء تعبئة جميع الحقول وإعادة المحاولة.";

                        cancelText = "موافق";
                    }
                    AppUtils.showAlertDialog(title, message, activity, false, cancelText, false, false);
                } else if (digitsEdit.getText().toString().length() != 4) {
                    if (!RootActivity.isArabic) {
                        title = "Last 4 digits is required";

                        message = "Please enter the last 4 digits of your card number.";

                        cancelText = "OK";
                    } else {
                        title = "";

                        message = "الرجاء إدخال الأرقام الأربعة الأخيرة من بطاقتك.";

                        cancelText = "موافق";
                    }
                    AppUtils.showAlertDialog(title, message, activity, false, cancelText, false, false);
                } else if (monthSpinner.getSelectedItemPosition() == 0) {
                    if (!RootActivity.isArabic) {
                        title = "Month is required";

                        message = "Please select your Card expiry month from the drop down menu.";

                        cancelText = "OK";
                    } else {
                        title = "";

                        message = "الرجاء اختيار شهر انتهاء البطاقة من القائمة أدناه.";

                        cancelText = "موافق";
                    }
                    AppUtils.showAlertDialog(title, message, activity, false, cancelText, false, false);

                } else if (yearSpinner.getSelectedItemPosition() == 0) {
                    if (!RootActivity.isArabic) {
                        title = "Year is required";

                        message = "Please select your Card expiry year from the drop down menu.";

                        cancelText = "OK";
                    } else {
                        title = "";

                        message = "الرجاء اختيار سنة انتهاء البطاقة من القائمة أدناه.";

                        cancelText = "موافق";
                    }
                    AppUtils.showAlertDialog(title, message, activity, false, cancelText, false, false);

                } else {

                    // In the current year, the expiry month must not be in the past
                    if (yearSpinner.getSelectedItemPosition() == 1 && monthSpinner.getSelectedItemPosition() < currentMonth + 1) {
                        // Position 1 is the current year, and a month's position equals its
                        // number. With currentMonth 4 (May), positions 1 to 4 are rejected and
                        // positions 5 to 12 pass. Both branches return so that the screen does not
                        // move on.
                        if (RootActivity.isArabic) {
                            AppUtils.showAlertDialog("", "الرجاء اختيار شهر انتهاء البطاقة من القائمة أدناه.", activity, false, "موافق", false, false);
                            return;
                        } else {
                            AppUtils.showAlertDialog("Month is required", "Please select a valid Card expiry month from the drop down menu.", activity, false, "OK", false, false);
                            return;
                        }
                    }


                    // Reads the label text from the selected row view rather than from the backing
                    // lists. This requires spinner_item's root view to be a TextView, and the year
                    // string is exactly the shown label.
                    String year = ((TextView) yearSpinner.getSelectedView())
                            .getText().toString();
                    String month = ((TextView) monthSpinner.getSelectedView())
                            .getText().toString();
                    // Every entry in months after position 0 already has two characters, so the
                    // padding only changes a one-character label.
                    if (month.length() == 1)
                        month = "0" + month;
                    // The three values go to Step2Activity as string extras under the keys month,
                    // year and digits.
                    Bundle bundle = new Bundle();
                    bundle.putString("month", month);
                    bundle.putString("year", year);
                    bundle.putString("digits", digitsEdit.getText().toString());
                    Intent i = new Intent(activity, Step2Activity.class);
                    i.putExtras(bundle);
                    startActivity(i);
                    // Finishing removes this step from the back stack, so pressing back in
                    // Step2Activity does not return to this form.
                    finish();
                }
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so the views and adapters already exist. The keys match those
        // written in onSaveInstanceState. Positions are restored rather than values, so a year
        // position maps to whatever year the rebuilt list holds there.
        digitsEdit.setText(savedInstanceState.getString("credit_digits"));
        yearSpinner.setSelection(savedInstanceState.getInt("expiry_year"));
        monthSpinner.setSelection(savedInstanceState.getInt("expiry_month"));
    }

    @Override
    protected void onResume() {
        // Only defers to BaseActivity and adds no behaviour of its own.
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores spinner positions, not labels, which onRestoreInstanceState feeds straight back
        // to setSelection.
        outState.putInt("expiry_year", yearSpinner.getSelectedItemPosition());
        outState.putInt("expiry_month", monthSpinner.getSelectedItemPosition());
        outState.putString("credit_digits", digitsEdit.getText().toString());
    }

}
