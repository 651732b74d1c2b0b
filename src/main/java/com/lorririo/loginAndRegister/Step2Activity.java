/*
 * Runs the second enrolment screen. The user enters an ID/Iqama number and answers a numeric
 * captcha to ask for an activation code by SMS, then submits that code to fetch enrolment details
 * and move on to Step3Activity. The card digits and the expiry month and year come in as intent
 * extras from the previous screen, and each request sends them on, with the expiry as
 * "month-year". captchaId is state that the listeners share: each captcha fetch stores the id from
 * its response, and the code request sends that id back with the typed answer. Every text and
 * dialog is chosen by RootActivity.isArabic, and each network task reports back through a
 * ResponseCallback.
 */
package com.lorririo.loginAndRegister;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorririo.R;
import com.lorririo.coreclasses.ApiResponse;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.Base64Codec;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.ResponseCallback;
import com.lorririo.models.responses.CaptchaResponseModel;
import com.lorririo.models.responses.EnrolmentDetailsResponseModel;
import com.lorririo.models.responses.OTPResponseModel;

/**
 * System back is ignored on this screen, so the user leaves it only through the cancel
 * confirmation or by a successful finish.
 */
public class Step2Activity extends BaseActivity {
    /**
     * onCreate overwrites these empty defaults with the intent extras, and the instance-state
     * methods carry them across recreation.
     */
    String month = "", year = "", digits = "";
    ImageView requestButton, finishButton, cancelButton, refreshCaptchaButton, helpButton, captchaImage;
    EditText iqamaField, captchaField, activationCodeField;
    /**
     * Alias of the activity for the anonymous listeners, where "this" would mean the listener
     * object.
     */
    Activity activity = this;
    private ProgressDialog progressDialog;
    /**
     * Id of the captcha image now on screen. It is null until the first CaptchaTask succeeds, and
     * it is sent with each refresh and with the code request so the answer can be matched to its
     * image.
     */
    private String captchaId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both layouts must define every view id looked up below. Otherwise findViewById returns
        // null and wiring the listeners fails.
        int contentView = RootActivity.isArabic ? R.layout.activity_step2_ar : R.layout.activity_step2;
        setContentView(contentView);

        requestButton = (ImageView) findViewById(R.id.requestActivation);
        helpButton = (ImageView) findViewById(R.id.help);

        iqamaField = (EditText) findViewById(R.id.iqama);
        captchaField = (EditText) findViewById(R.id.captcha);
        activationCodeField = (EditText) findViewById(R.id.activation_code);
        finishButton = (ImageView) findViewById(R.id.finish);
        cancelButton = (ImageView) findViewById(R.id.cancel);

        // getExtras returns null when the launching intent carried no extras, so the previous step
        // must supply them. A missing key gives null, not the empty default.
        Bundle extrasRecovery = getIntent().getExtras();
        month = extrasRecovery.getString("month");
        year = extrasRecovery.getString("year");
        digits = extrasRecovery.getString("digits");

        // Captcha
        captchaImage = (ImageView) findViewById(R.id.image_captcha);
        refreshCaptchaButton = (ImageView) findViewById(R.id.refresh_captcha);

        // Help only shows a fixed explanation of how the activation code is delivered. It makes no
        // network call.
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is dismissed before every dialog in this screen, so it does not
                // cover the alert.
                AppUtils.dismissKeyboard(activity);
                String title = "", message = "", btnText = "";
                if (RootActivity.isArabic) {
                    title = "رمز التفعيل";
                    message = "سوف يصلك رمز التفعيل إلى جوالك المسجل لدينا وذلك من خلال الضغط على الزر أعلاه أو عبر الاتصال بنا على الرقم المجاني              0100 555 800  أو على الرقم              0199 555 11 966+ من الجوال أو من خارج المملكة العربية السعودية. رمز التفعيل صالح لمدة 24 ساعة ويمكن استخدامه مرة واحدة فقط.";
                    btnText = "موافق";
                    AppUtils.showAlertDialog(title, message, activity, false, btnText, true, false);
                } else {
                    title = "Activation code";
                    message = "You should receive an activation code on the mobile number registered with us by tapping the above button or by calling us on toll free 800 555 0100 or +966 11 555 0199 from a mobile or outside Saudi Arabia. Activation Code is valid for 24 hours only and can be used once.";
                    btnText = "OK";
                    AppUtils.showAlertDialog(title, message, activity, false, btnText, true, false);
                }
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.dismissKeyboard(activity);
                // The length test uses the trimmed text, while isNumeric and the request use the
                // raw text. For example, "1234" passes and "123" is rejected without a network
                // call.
                if (activationCodeField.getText().toString().trim().length() >= 4 && AppUtils.isNumeric(activationCodeField.getText().toString())) {
                    if (AppUtils.isNetworkAvailable(activity)) {
                        // The expiry is built as month + '-' + year. For example, "03" and "27"
                        // become "03-27", the same form that is later stored under "expire".
                        new EnrolmentDetailsTask(activity, null, iqamaField.getText().toString(), digits, month + '-' + year, activationCodeField.getText().toString(), new ResponseCallback<EnrolmentDetailsResponseModel>() {
                            @Override
                            public void onResponse(ApiResponse<EnrolmentDetailsResponseModel> response) {
                                // On success the response fields are repacked as extras for the
                                // next screen. finish() then removes this screen from the back
                                // stack.
                                if (response.success) {
                                    Bundle bundle = new Bundle();
                                    // The keys are used as they stand: the national id goes under
                                    // "CountryCode" and the name under "FirstName", while Email,
                                    // Title and LastName are sent empty.
                                    bundle.putString("CountryCode", response.data.getNationalId());
                                    bundle.putString("Email", "");
                                    bundle.putString("Title", "");
                                    bundle.putString("CountryName", response.data.getNationality());
                                    bundle.putString("FirstName", response.data.getName());
                                    bundle.putString("LastName", "");
                                    bundle.putString("Mobile", response.data.getMobileNumber());
                                    // The activation code, ID and card details are forwarded so
                                    // the next screen can reuse what was already validated here.
                                    bundle.putString("activation_code", activationCodeField.getText().toString());
                                    bundle.putString("iqama", iqamaField.getText().toString());
                                    bundle.putString("digits", digits);
                                    bundle.putString("expire", month + "-" + year);

                                    Intent intent = new Intent(activity, Step3Activity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    try {
                                        String btnText = "";
                                        // An error code of "401" sets the dialog's logout flag. If
                                        // data, its responseInfo or the code is null, this chain
                                        // throws, and the catch below shows the same message with
                                        // the flag forced to true.
                                        boolean isLogout = response.data.getResponseInfo().getErrorCode().equals("401");
                                        String alertMessage = "";
                                        if (RootActivity.isArabic) {
                                            // The Arabic branch shows response.errorMessage and
                                            // the English branch shows response.errorTitle. The
                                            // same pairing holds in every failure branch of this
                                            // class.
                                            alertMessage = response.errorMessage;
                                            btnText = "موافق";
                                            AppUtils.showAlertDialog("", alertMessage, activity, isLogout, btnText, false, false);
                                        } else {
                                            alertMessage = response.errorTitle;
                                            btnText = "OK";
                                            AppUtils.showAlertDialog("", alertMessage, activity, isLogout, btnText, false, false);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (RootActivity.isArabic) {
                                            AppUtils.showAlertDialog("", response.errorMessage, activity, true, "موافق", false, false);
                                        } else {
                                            AppUtils.showAlertDialog("", response.errorTitle, activity, true, "OK", false, false);
                                        }
                                    }

                                }
                            }
                        }).execute();
                    } else {
                        // No network means no task is started, and only the banner from
                        // BaseActivity is shown.
                        showConnectionBanner();
                    }
                } else {
                    // Reached when the code is shorter than four characters after trimming or is
                    // not numeric.
                    String title = "", btnText = "";
                    if (RootActivity.isArabic) {
                        title = "رمز التفعيل الذي تم إدخاله غير صحيح.";
                        btnText = "موافق";
                        AppUtils.showAlertDialog("", title, activity, false, btnText, false, false);
                    } else {
                        title = "You have entered an invalid Activation Code.";
                        btnText = "OK";
                        AppUtils.showAlertDialog("", title, activity, false, btnText, false, false);
                    }
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.dismissKeyboard(activity);

                // Cancel asks for confirmation first. Only the positive button finishes the
                // activity, and the negative button just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                if (RootActivity.isArabic) {
                    builder.setMessage("هل أنت متأكد أنك تريد إلغاء عملية الانضمام؟");
                    builder.setTitle("");
                    builder.setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });

                    builder.setNegativeButton("كلا", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // Each language branch builds and shows its own dialog, so only one dialog is
                    // shown per tap.
                    builder.show();

                } else {
                    builder.setMessage("Are you sure you want to cancel your enrollment?");
                    builder.setTitle("");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });
        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.dismissKeyboard(activity);
                String alertMessage = "";
                String btnText = "";
                // The ID must be 6 to 15 characters long and numeric. For example, "12345" (five
                // characters) fails and "1234567890" passes on to the captcha checks.
                if (!(iqamaField.getText().toString().length() >= 6 && iqamaField.getText().toString().length() <= 15) || !AppUtils.isNumeric(iqamaField.getText().toString())) {
                    // ID Not Valid.
                    if (!RootActivity.isArabic) {
                        alertMessage = "Please enter a valid ID/Iqama number.";
                        btnText = "OK";
                    } else {
                        alertMessage = "يرجى إدخال رقم هوية / إقامة صحيح.";
                        btnText = "موافق";
                    }

                    // An invalid ID stops here, before the captcha is checked or any request is
                    // made.
                    AppUtils.showAlertDialog("", alertMessage, activity, false, btnText, false, false);
                } else {
                    // Captcha validation
                    if (AppUtils.isEmpty(captchaField)) {
                        //Empty Captcha

                        if (!RootActivity.isArabic) {
                            alertMessage = "Please enter the characters from the above image.";
                            btnText = "OK";

                        } else {
                            alertMessage = "إن رمز التطبيق الأمني الذي تم إدخاله غير صحيح، الرجاء إعادة المحاولة.";
                            btnText = "موافق";

                        }
                        // An empty captcha answer is rejected locally, with no request sent.
                        AppUtils.showAlertDialog("", alertMessage, activity, false, btnText, false, false);
                    } else if (AppUtils.isNumeric(captchaField.getText().toString())) {
                        if (AppUtils.isNetworkAvailable(activity)) {
                            // The request sends the ID, the card digits, the "month-year" expiry,
                            // the stored captchaId and the typed answer. If no captcha has loaded
                            // yet, captchaId is still null.
                            new OtpTask(activity, iqamaField.getText().toString(), digits, month + '-' + year, captchaId, captchaField.getText().toString(), new ResponseCallback<OTPResponseModel>() {
                                @Override
                                public void onResponse(ApiResponse<OTPResponseModel> response) {
                                    if (response.success) {
                                        OTPResponseModel otpResp = response.data;
                                        String alertMessage = "";
                                        String btnText = "";
                                        // The Boolean wrappers are null-checked before unboxing,
                                        // so a missing flag counts as false instead of throwing.
                                        if (otpResp.getCaptchaVerified() != null && otpResp.getCaptchaVerified()) {
                                            if (otpResp.getOtpGenerated() != null && otpResp.getOtpGenerated()) {
                                                // Generated otp successfully
                                                alertMessage = "Your activation code was sent to your mobile number registered with us. Please note that your activation code is valid for 24 hours and can be used once.";
                                                btnText = "OK";
                                                AppUtils.showAlertDialog("", alertMessage, activity, false, btnText, false, false);

                                                // After a code is sent, the refresh button gets a
                                                // different image and is disabled, and so is the
                                                // captcha field. This stops the answered captcha
                                                // from being changed or replaced on this screen.
                                                refreshCaptchaButton.setImageResource(2131165500);
                                                refreshCaptchaButton.setEnabled(false);

                                                // The light grey background marks the captcha field
                                                // as inactive alongside setEnabled(false).
                                                captchaField.setBackgroundColor(Color.rgb(232, 232, 232));
                                                captchaField.setEnabled(false);
                                            } else {
                                                // A verified captcha with no generated code is
                                                // reported as the request limit being reached.
                                                if (!RootActivity.isArabic) {
                                                    alertMessage = "You have exceeded the limit for the otp request. Please wait 24 hours.";
                                                    btnText = "OK";
                                                    AppUtils.showAlertDialog("", alertMessage, activity, false, btnText, false, false);
                                                } else {
                                                    alertMessage = "You have exceeded the limit for the otp request. Please wait 24 hours.";
                                                    btnText = "موافق";
                                                    AppUtils.showAlertDialog("", alertMessage, activity, false, btnText, false, false);
                                                }
                                            }
                                        } else {
                                            // Reached when captchaVerified is null or false,
                                            // whatever the code flag says.
                                            if (!RootActivity.isArabic) {
                                                alertMessage = "Captcha error";
                                                btnText = "OK";
                                                AppUtils.showAlertDialog("", alertMessage, activity, false, btnText, false, false);
                                            } else {
                                                alertMessage = "Captcha error";
                                                btnText = "موافق";
                                                AppUtils.showAlertDialog("", alertMessage, activity, false, btnText, false, false);
                                            }
                                        }
                                    } else {
                                        if (RootActivity.isArabic) {
                                            AppUtils.showAlertDialog("", response.errorMessage, activity, false, "موافق", false, false);
                                        } else {
                                            AppUtils.showAlertDialog("", response.errorTitle, activity, false, "OK", false, false);
                                        }
                                    }
                                }
                            }).execute();
                        } else {
                            showConnectionBanner();
                        }
                    } else {

                        // Captcha input is not numeric.
                        if (!RootActivity.isArabic) {
                            alertMessage = "The characters you have entered do not match the CAPTCHA Image. Please try again.";
                            btnText = "OK";

                        } else {
                            alertMessage = "إن رمز التطبيق الأمني الذي تم إدخاله غير صحيح. الرجاء إعادة المحاولة.";
                            btnText = "موافق";

                        }
                        AppUtils.showAlertDialog("", alertMessage, activity, false, btnText, false, false);
                    }
                }
            }
        });

        // Captcha
        refreshCaptchaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.dismissKeyboard(activity);
                // The old answer is cleared first so it is not submitted against the new image.
                captchaField.setText("");
                if (AppUtils.isNetworkAvailable(activity)) {
                    // The current captchaId goes out with the refresh. On success the image and
                    // captchaId are replaced together in the callback.
                    new CaptchaTask(activity, "HpsBridge", captchaId, new ResponseCallback<CaptchaResponseModel>() {
                        @Override
                        public void onResponse(ApiResponse<CaptchaResponseModel> response) {
                            if (response.success) {
                                String base64EncodedImage = response.data.getCaptcha();
                                // The image is drawn from the Base64 text before the new id is
                                // stored. Both happen in the same callback, so they stay in step.
                                showCaptchaImage(base64EncodedImage);
                                captchaId = response.data.getCaptchaId();
                            } else {
                                // A failed refresh keeps the previous image and captchaId.
                                if (RootActivity.isArabic) {
                                    AppUtils.showAlertDialog("", response.errorMessage, activity, false, "موافق", false, false);
                                } else {
                                    AppUtils.showAlertDialog("", response.errorTitle, activity, false, "OK", false, false);
                                }
                            }
                        }
                    }).execute();

                } else {
                    showConnectionBanner();
                }
            }
        });

        /**
         *
         * Captcha
         */
        if (AppUtils.isNetworkAvailable(activity)) {
            // This is the first captcha load, run once during creation with captchaId still null.
            // Until it succeeds, there is no image to answer and no id to send with a code
            // request.
            new CaptchaTask(activity, "HpsBridge", captchaId, new ResponseCallback<CaptchaResponseModel>() {
                @Override
                public void onResponse(ApiResponse<CaptchaResponseModel> response) {
                    if (response.success) {
                        String base64EncodedImage = response.data.getCaptcha();
                        showCaptchaImage(base64EncodedImage);
                        captchaId = response.data.getCaptchaId();
                    } else {
                        try {
                            // The same 401 handling as the activation result: missing error
                            // details throw into the catch, which shows the alert with the logout
                            // flag set.
                            boolean isLogout = response.data.getResponseInfo().getErrorCode().equals("401");
                            String btnText = "";
                            String alertMessage = "";
                            if (RootActivity.isArabic) {
                                alertMessage = response.errorMessage;
                                btnText = "موافق";
                                AppUtils.showAlertDialog("", alertMessage, activity, isLogout, btnText, false, false);
                            } else {
                                alertMessage = response.errorTitle;
                                btnText = "OK";
                                AppUtils.showAlertDialog("", alertMessage, activity, isLogout, btnText, false, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (RootActivity.isArabic) {
                                AppUtils.showAlertDialog("", response.errorMessage, activity, true, "موافق", false, false);
                            } else {
                                AppUtils.showAlertDialog("", response.errorTitle, activity, true, "OK", false, false);
                            }
                        }

                    }
                }
            }).execute();
        } else {
            // With no network at start-up no captcha is fetched. The refresh button can load one
            // later.
            showConnectionBanner();
        }

    }

    /**
     * The empty override replaces the default back behaviour, so the system back action does
     * nothing here.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this step.
    }

    /**
     * SAVE INSTANCE
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, so the values below replace those read from the intent extras.
        super.onRestoreInstanceState(savedInstanceState);
        // Only the ID text is restored here. The captcha answer and activation code are not saved
        // by this class.
        iqamaField.setText(savedInstanceState.getString("iqama"));
        year = savedInstanceState.getString("year");
        month = savedInstanceState.getString("month");
        digits = savedInstanceState.getString("digits");
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Each key written here must match the key read in onRestoreInstanceState, or the restored
        // value is null.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("iqama", iqamaField.getText().toString());
        savedInstanceState.putString("year", year);
        savedInstanceState.putString("month", month);
        savedInstanceState.putString("digits", digits);
    }

    /**
     * CAPTCHA
     */

    private void showCaptchaImage(String base64EncodedImage) {
        // The Base64 text is decoded into bytes and then into a Bitmap. Any exception, such as one
        // from bad Base64 or null input, is caught and discarded, leaving the previous image in
        // place.
        try {
            byte[] data = Base64Codec.decode(base64EncodedImage);
            // decodeByteArray returns null when the bytes are not a supported image format, and
            // the ImageView then shows no picture.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            captchaImage.setImageBitmap(bitmap);
        } catch (Exception e) {
        }
    }

}
