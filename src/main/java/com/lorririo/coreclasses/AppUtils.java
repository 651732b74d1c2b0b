/*
 * Static helpers shared by the app's screens; the class is never instantiated. Many of them read
 * the shared RootActivity.isArabic flag to choose Arabic or English text, so that flag must be set
 * before they run. The one mutable state is the loader field: createProgressDialog records the
 * dialog it builds and dismissLoader closes it only for its owning activity, so the two are used
 * as a pair per screen. Digit, day and month conversions rely on parallel arrays indexed in the
 * same order.
 */
package com.lorririo.coreclasses;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.ViewAsPDFActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * The app's shared helpers: dialogs, views, amounts, dates, digits, validation and device checks.
 */
public final class AppUtils {

    /**
     * Tag of every log line written by logMessage and ignoreException.
     */
    private static final String TAG = "Cards";
    /**
     * Shared generator, read only by generateRandomNumber.
     */
    private static final Random RANDOM = new Random();
    /**
     * The character at index i stands for digit i: westernDigitsToArabic picks by c - '0' and
     * arabicDigitsToWestern maps index i back to '0' + i.
     */
    private static final String ARABIC_DIGITS = "\u0660\u0661\u0662\u0663\u0664\u0665\u0666\u0667\u0668\u0669";
    /**
     * Parallel to ARABIC_DAYS entry by entry, starting from Saturday; the day translations match
     * by shared index, so both arrays must keep the same order and length.
     */
    private static final String[] ENGLISH_DAYS = {"Saturday", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday"};
    private static final String[] ARABIC_DAYS = {"السبت", "الأحد", "الاثنين", "الثلاثاء", "الأربعاء", "الخميس", "الجمعة"};
    /**
     * Index 0 is January; getMonthName subtracts one from a 1-based month and arabicMonthToNumber
     * returns index + 1 padded to two digits.
     */
    private static final String[] ENGLISH_MONTHS = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};
    /**
     * Kept parallel to ENGLISH_MONTHS, which arabicMonthToNumber checks at the same index.
     */
    private static final String[] ARABIC_MONTHS = {"يناير", "فبراير", "مارس", "أبريل", "مايو", "يونيو", "يوليو",
            "أغسطس", "سبتمبر", "أكتوبر", "نوفمبر", "ديسمبر"};
    /**
     * The only non-alphanumeric characters containsOnlyAllowedChars accepts.
     */
    private static final String ALLOWED_PASSCODE_SPECIALS = "!#$%()*+-.=?@:;";

    /** The loader made by createProgressDialog, so that dismissLoader can close it. */
    private static ProgressDialog loader;

    // ---- logging

    public static void logMessage(String message) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.d.
        Log.d(TAG, String.valueOf(message));
    }

    public static void ignoreException(Exception e) {
        // Logs the exception and its stack trace at warning level instead of rethrowing it.
        Log.w(TAG, e);
    }

    // ---- dialogs

    /**
     * Shows a message with one button. finishOnOk closes the screen after the button, cancelable
     * lets the user dismiss it with back or a tap outside, and goToLogin logs the session out
     * after the button (session expired, or the server refused the session).
     */
    public static void showAlertDialog(String title, String message, final Activity activity, final boolean finishOnOk,
                                       String button, boolean cancelable, final boolean goToLogin) {
        showAlertDialogWithAction(title, message, activity, finishOnOk, button, cancelable, goToLogin, null);
    }

    /** As showAlertDialog, running onOk when the button is tapped. */
    public static void showAlertDialogWithAction(String title, String message, final Activity activity,
                                                 final boolean finishOnOk, String button, boolean cancelable,
                                                 final boolean goToLogin, final Runnable onOk) {
        // For a missing or finishing activity nothing is shown, and onOk, finish and logout never
        // run.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // A null or empty title leaves the dialog without a title.
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        // On tap the dialog is dismissed, then onOk runs, then goToLogin takes priority over
        // finishOnOk, so with both true the screen is not finished here.
        builder.setPositiveButton(button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (onOk != null) {
                    onOk.run();
                }
                if (goToLogin) {
                    // A logout starts only while LogoutTask.loggingOut is false, so several such
                    // dialogs tapped in turn start no more than one while the flag is set.
                    if (!LogoutTask.loggingOut) {
                        new LogoutTask(activity).execute();
                    }
                } else if (finishOnOk) {
                    activity.finish();
                }
            }
        });
        builder.show();
    }

    /**
     * Maps a server error code to a message in the current language, any unlisted code giving the
     * generic error; code must not be null, since a switch on a null String throws
     * NullPointerException.
     */
    public static String getErrorMessage(String code, int variant) {
        boolean ar = RootActivity.isArabic;
        switch (code) {
            case "901":
                return ar ? "يرجى تسجيل جهازك في الخدمة أولاً." : "This device is not enrolled yet. Please register first.";
            case "911":
                return ar ? ErrorMessages.SESSION_TIMEOUT_MESSAGE_AR : ErrorMessages.SESSION_TIMEOUT_MESSAGE;
            case "921":
                return ar ? "تم إنهاء جلستك. يرجى تسجيل الدخول مرة أخرى." : "Your session has ended. Please log in again.";
            case "107":
                return ar ? "الكشف المطلوب غير متوفر حالياً." : "The requested statement is not available.";
            case "109":
                return ar ? "تعذر تحميل الملف. يرجى المحاولة مرة أخرى." : "The file could not be uploaded. Please try again.";
            default:
                return ar ? ErrorMessages.GENERIC_ERROR_AR : ErrorMessages.GENERIC_ERROR;
        }
    }

    /**
     * Neither back nor an outside tap closes it, so it stays until code dismisses it; storing it
     * in loader replaces any earlier one, and the owner activity lets dismissLoader tell which
     * screen it belongs to.
     */
    public static ProgressDialog createProgressDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(RootActivity.isArabic ? "تحميل..." : "Loading...");
        dialog.setOwnerActivity(activity);
        loader = dialog;
        return dialog;
    }

    public static void dismissLoader(Activity activity) {
        // Only the most recent loader is reachable; a loader of another screen, or one not
        // showing, is left alone.
        if (loader != null && loader.getOwnerActivity() == activity && loader.isShowing()) {
            loader.dismiss();
        }
    }

    public static void sendEmail(Activity activity, String to, String subject, String body) {
        // ACTION_SENDTO with a mailto: URI offers only apps that handle e-mail; the recipient also
        // goes into EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, RootActivity.isArabic ? "لا يوجد تطبيق بريد إلكتروني." : "No e-mail app is installed.",
                    Toast.LENGTH_LONG).show();
        }
    }

    /** Saves a PDF in the cache folder that TransactionsActivity clears, and shows it. */
    public static void openPdfFile(String fileName, byte[] data, Activity activity) throws Exception {
        File dir = new File(activity.getCacheDir(), "amexpdf");
        // An existing folder is kept, and a file of the same name inside it is overwritten.
        dir.mkdirs();
        File file = new File(dir, fileName);
        FileOutputStream out = new FileOutputStream(file);
        // The stream is closed even when the write fails; the exception then reaches the caller
        // before any viewer opens.
        try {
            out.write(data);
        } finally {
            out.close();
        }
        Intent intent = new Intent(activity, ViewAsPDFActivity.class);
        intent.putExtra("file", Uri.fromFile(file).toString());
        activity.startActivity(intent);
    }

    public static void openAppSettings(Activity activity) {
        // Opens the system details page of this app, where the user can change its permissions.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static void requestLocation(Activity activity) {
        // Asks for precise and approximate location together; the answer arrives in the activity's
        // onRequestPermissionsResult with request code 101.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
    }

    // ---- views

    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public static void disableAndHideView(View view) {
        // Disabled as well as hidden, so the view still ignores input if a later call shows it
        // again.
        view.setEnabled(false);
        view.setVisibility(View.GONE);
    }

    public static void disableView(View view) {
        // Half opacity marks the disabled state; enableView restores full opacity, so the two work
        // as a pair.
        view.setEnabled(false);
        view.setAlpha(0.5f);
    }

    public static void enableView(View view) {
        view.setEnabled(true);
        view.setAlpha(1f);
    }

    public static Drawable dimDrawable(Drawable drawable, Activity activity) {
        // mutate gives this drawable its own state, so lowering alpha to 100 of 255 doesn't dim
        // other users of the same resource.
        Drawable dimmed = drawable.mutate();
        dimmed.setAlpha(100);
        return dimmed;
    }

    /** Blinks a view (the cursor of the passcode boxes). */
    public static void startBlinking(Activity activity, View view) {
        // Fades from invisible to fully visible over 500 ms, then reverses, repeating until the
        // view's animation is cleared.
        Animation blink = new AlphaAnimation(0f, 1f);
        blink.setDuration(500);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        view.startAnimation(blink);
    }

    public static void dismissKeyboard(Activity activity) {
        // Hiding the keyboard needs a focused view's window token; with nothing focused the call
        // does nothing.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void setRefreshingSafely(final SwipeRefreshLayout layout, final boolean refreshing) {
        // Posting defers the change to the view's message queue, so it runs on the UI thread after
        // current work, and callers on other threads are allowed.
        layout.post(new Runnable() {
            @Override
            public void run() {
                layout.setRefreshing(refreshing);
            }
        });
    }

    /** Lets go of a finished screen's views: drawable callbacks and adapter-less children. */
    public static void releaseViewTree(View view, Activity activity) {
        if (view.getBackground() != null) {
            // Clearing the callback drops the drawable's reference back to its view.
            view.getBackground().setCallback(null);
        }
        // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException;
        // its children belong to its adapter.
        if (view instanceof ViewGroup && !(view instanceof android.widget.AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Recursion runs before removeAllViews, so every descendant's background is
                // released first.
                releaseViewTree(group.getChildAt(i), activity);
            }
            group.removeAllViews();
        }
    }

    public static int dpToPx(int dp, Context context) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, giving 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static double scaleByDensity(double value, Context context) {
        // Unlike dpToPx there is no rounding: 10 at density 2.75 gives 27.5.
        return value * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    // ---- amounts

    /** Minor units ("12345", "-500") to an amount with two decimals ("123.45", "-5.00"). */
    public static String centsToAmount(String minorUnits) {
        // Null, empty or blank input counts as zero.
        if (minorUnits == null || minorUnits.trim().isEmpty()) {
            return "0.00";
        }
        try {
            // movePointLeft(2) divides exactly by 100 and setScale(2) rounds half up: "7" gives
            // "0.07", "12345.6" gives 123.456 and then "123.46"; toPlainString avoids exponent
            // notation.
            return new BigDecimal(minorUnits.trim()).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            // Text that isn't a number comes back unchanged.
            return minorUnits;
        }
    }

    /** first - second, both in minor units. */
    public static String subtractAmounts(String first, String second) {
        // Exact decimal subtraction with no rounding: "1000" minus "250.5" is "749.5"; null or
        // non-numeric input throws.
        return new BigDecimal(first).subtract(new BigDecimal(second)).toPlainString();
    }

    /** An amount with thousands separators, without decimals when noDecimals; the sign is kept. */
    public static String formatCurrency(String amount, boolean noDecimals) {
        if (amount == null || amount.trim().isEmpty()) {
            return "";
        }
        try {
            // Commas are removed first, so an already formatted "1,234.5" can be formatted again.
            BigDecimal value = new BigDecimal(amount.trim().replace(",", ""));
            // English symbols keep comma and dot whatever the device locale; DecimalFormat rounds
            // half even, so "1234.565" gives "1,234.56" and, with noDecimals, "-1234.5" gives
            // "-1,234".
            DecimalFormat format = new DecimalFormat(noDecimals ? "#,##0" : "#,##0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            return format.format(value);
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    public static double parseAmount(String amount) {
        try {
            // Commas are dropped before parsing; null, blank or unparsable input all give 0.
            return Double.parseDouble(amount.trim().replace(",", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    /** The ISO 4217 letters of a numeric currency code ("682" → "SAR"); other values as given. */
    public static String getCurrencyCode(String code) {
        if (code == null) {
            return "";
        }
        // Input is trimmed only for matching, so an unmatched code is returned with its spaces.
        switch (code.trim()) {
            case "682":
                return "SAR";
            case "840":
                return "USD";
            case "978":
                return "EUR";
            case "826":
                return "GBP";
            case "784":
                return "AED";
            default:
                return code;
        }
    }

    // ---- dates

    public static String formatDate(Date date, String pattern) {
        // A new formatter per call, as SimpleDateFormat isn't thread-safe; the English locale
        // keeps names and digits in English.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /** A date in one pattern to another (US locale); the text as given when it doesn't parse. */
    public static String convertDate(String date, String fromPattern, String toPattern) {
        return DateUtils.reformatDate(date, fromPattern, toPattern, Locale.US);
    }

    /** A date in the given pattern to "yyyy-MM-dd'T'HH:mm:ss". */
    public static String toIsoDateTime(String date, String pattern) {
        // The result carries no time zone or offset.
        return convertDate(date, pattern, "yyyy-MM-dd'T'HH:mm:ss");
    }

    /** The English name of month 1..12. */
    public static String getMonthName(int month) {
        // Month must be 1 to 12; 0 or 13 throws ArrayIndexOutOfBoundsException.
        return ENGLISH_MONTHS[month - 1];
    }

    /** "01".."12" for an Arabic month name; the text as given otherwise. */
    public static String arabicMonthToNumber(String month) {
        String name = month.trim();
        for (int i = 0; i < ARABIC_MONTHS.length; i++) {
            // English names match too, ignoring case, so "march" also gives "03".
            if (ARABIC_MONTHS[i].equals(name) || ENGLISH_MONTHS[i].equalsIgnoreCase(name)) {
                return String.format(Locale.ENGLISH, "%02d", i + 1);
            }
        }
        return name;
    }

    /** A day number written in Arabic-Indic digits as two Western digits. */
    public static String parseArabicDayNumber(String day) {
        String western = arabicDigitsToWestern(day.trim());
        // Only a single digit is padded: a day of 5 becomes "05"; longer results pass through as
        // converted.
        return western.length() == 1 ? "0" + western : western;
    }

    public static String arabicDayToEnglish(String day) {
        for (int i = 0; i < ARABIC_DAYS.length; i++) {
            // Exact match after trimming; an unmatched name is returned untrimmed.
            if (ARABIC_DAYS[i].equals(day.trim())) {
                return ENGLISH_DAYS[i];
            }
        }
        return day;
    }

    public static String englishDayToArabic(String day) {
        for (int i = 0; i < ENGLISH_DAYS.length; i++) {
            if (ENGLISH_DAYS[i].equalsIgnoreCase(day.trim())) {
                return ARABIC_DAYS[i];
            }
        }
        return day;
    }

    public static String getLocaleCode() {
        return RootActivity.isArabic ? "ar" : "en";
    }

    // ---- digits and text

    public static String westernDigitsToArabic(String text) {
        StringBuilder out = new StringBuilder();
        // Each Western digit c becomes ARABIC_DIGITS.charAt(c - '0'); every other character,
        // separators included, passes through.
        for (char c : text.toCharArray()) {
            out.append(c >= '0' && c <= '9' ? ARABIC_DIGITS.charAt(c - '0') : c);
        }
        return out.toString();
    }

    public static String arabicDigitsToWestern(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            // indexOf yields the digit value of an Arabic-Indic digit, or -1 for any other
            // character, which is copied unchanged.
            int i = ARABIC_DIGITS.indexOf(c);
            out.append(i >= 0 ? (char) ('0' + i) : c);
        }
        return out.toString();
    }

    public static String padLeft(String text, int length, String pad) {
        StringBuilder out = new StringBuilder(text);
        // The whole pad string is prepended each round, so a longer pad can overshoot:
        // padLeft("7", 4, "00") gives "00007"; text already long enough is returned unchanged.
        while (out.length() < length) {
            out.insert(0, pad);
        }
        return out.toString();
    }

    public static String pickChars(String text, int[] indexes) {
        StringBuilder out = new StringBuilder();
        for (int i : indexes) {
            // Indexes at or past the end are skipped; a negative index throws.
            if (i < text.length()) {
                out.append(text.charAt(i));
            }
        }
        return out.toString();
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff turns the signed byte into 0..255, so -1 prints as "ff"; each byte gives
            // two lowercase digits.
            out.append(String.format("%02x", b & 0xff));
        }
        return out.toString();
    }

    public static String base64EncodeBytes(byte[] bytes) {
        return Base64Codec.encodeToString(bytes, false);
    }

    public static String generateRandomNumber() {
        // nextDouble is below 1, so the added part is at most 8999999998 after truncation, keeping
        // the result within 1000000000..9999999998, always ten digits.
        return String.valueOf(1000000000L + (long) (RANDOM.nextDouble() * 8999999999L));
    }

    /** The SystemAuth of the anonymous location lookup: a digest of the anonymous user and the day. */
    public static String buildLookupKey() {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        // The day is taken in UTC, so the key changes at UTC midnight and devices anywhere compute
        // the same key for the same UTC day.
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return CryptoUtils.sha1Hex("I_anonymous_user|" + day.format(new Date()));
        } catch (Exception e) {
            // Any failure while hashing yields an empty string instead of a key.
            return "";
        }
    }

    /** The value the server checks a passcode against: the passcode itself. */
    public static String passThrough(Activity activity, String passcode) {
        return passcode;
    }

    /** Degrees, minutes, seconds and N/S, E/W of a point to {latitude, longitude} in degrees. */
    public static double[] parseGeoCoordinates(String latDegree, String latMinute, String latSecond, String latDirection,
                                               String lonDegree, String lonMinute, String lonSecond, String lonDirection) {
        // Minutes count 1/60 and seconds 1/3600 of a degree: 24, 30, 36 gives 24.51.
        double lat = Double.parseDouble(latDegree) + Double.parseDouble(latMinute) / 60 + Double.parseDouble(latSecond) / 3600;
        double lon = Double.parseDouble(lonDegree) + Double.parseDouble(lonMinute) / 60 + Double.parseDouble(lonSecond) / 3600;
        // Only "S" or "W", in any case, makes a value negative; any other direction, null
        // included, leaves it positive.
        return new double[]{"S".equalsIgnoreCase(latDirection) ? -lat : lat, "W".equalsIgnoreCase(lonDirection) ? -lon : lon};
    }

    public static boolean haveSameElements(ArrayList<String> first, ArrayList<String> second) {
        // Equal sizes plus mutual containsAll; duplicates aren't counted, so [a, a, b] and [a, b,
        // b] count as equal.
        return first.size() == second.size() && first.containsAll(second) && second.containsAll(first);
    }

    // ---- validation

    public static boolean isEmpty(EditText field) {
        // Whitespace-only text counts as empty.
        return field.getText().toString().trim().isEmpty();
    }

    public static boolean isNotBlank(String text) {
        return text != null && !text.trim().isEmpty();
    }

    public static boolean isNumeric(String text) {
        // ASCII digits only, at least one; signs, decimal points and spaces fail.
        return text != null && text.matches("[0-9]+");
    }

    public static boolean isParsableNumber(String text) {
        try {
            // Accepts anything Double.parseDouble does, such as "1e3" or "NaN"; null is caught and
            // gives false.
            Double.parseDouble(text.trim());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /** A Saudi mobile number: 05 and eight more digits. */
    public static boolean isValidMobileNumber(String mobile) {
        return mobile != null && mobile.trim().matches("05[0-9]{8}");
    }

    /** A local telephone number: 0 and nine more digits. */
    public static boolean isLocalPhone(String phone) {
        return phone != null && phone.trim().matches("0[0-9]{9}");
    }

    /** A name: letters (Latin or Arabic), spaces, dots, hyphens and apostrophes. */
    public static boolean isValidName(String name) {
        // \p{L} accepts letters of any script, not only Latin and Arabic.
        return name != null && name.trim().matches("[\\p{L} .'-]+");
    }

    /** An address line: letters, digits, spaces and , . / # -; may be empty. */
    public static boolean isValidAddressLine(String line) {
        // No trimming and the * quantifier let an empty string pass; \p{N} accepts digits of any
        // script.
        return line != null && line.matches("[\\p{L}\\p{N} ,./#-]*");
    }

    /** Free text of a request: not blank, without markup characters. */
    public static boolean isValidTextField(String text) {
        // (?s) lets . cross line breaks, so a forbidden character on any line fails the check.
        return isNotBlank(text) && !text.matches("(?s).*[<>{}\\[\\]\\\\|^~`].*");
    }

    /** At least six characters, none of them Arabic. */
    public static boolean isLongEnoughNonArabic(String text) {
        // Length counts every char, spaces included; any character in U+0600..U+06FF fails.
        return text != null && text.length() >= 6 && !text.matches("(?s).*[\\u0600-\\u06FF].*");
    }

    /** Letters, digits and the specials !#$%()*+-.=?@:; only. */
    public static boolean containsOnlyAllowedChars(String text) {
        for (char c : text.toCharArray()) {
            // Only ASCII letters and digits count; accented or Arabic letters are rejected, and
            // empty text passes.
            boolean letterOrDigit = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9');
            if (!letterOrDigit && ALLOWED_PASSCODE_SPECIALS.indexOf(c) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 0 weak, 1 fair, 2 strong, 3 very strong, by how many of small letters, capital letters,
     * digits and special characters the text mixes: one kind or none is weak, two fair, three
     * strong, all four very strong.
     */
    public static int getPasswordStrength(String text) {
        int kinds = 0;
        if (text.matches("(?s).*[a-z].*")) kinds++;
        if (text.matches("(?s).*[A-Z].*")) kinds++;
        if (text.matches("(?s).*[0-9].*")) kinds++;
        if (text.matches("(?s).*[^a-zA-Z0-9].*")) kinds++;
        // max keeps text with no kind at 0 instead of -1; "abc12" mixes two kinds and scores 1.
        return Math.max(0, kinds - 1);
    }

    // ---- device

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A su binary on the usual paths means the device is rooted. */
    public static boolean isDeviceRooted(Context context) {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su"};
        for (String path : paths) {
            // Any single existing path is enough to answer true.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static Bitmap loadBitmapFromUri(Activity activity, Uri uri) throws Exception {
        InputStream in = activity.getContentResolver().openInputStream(uri);
        try {
            // The stream is closed whether decoding succeeds or throws.
            return BitmapFactory.decodeStream(in);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    public static String getRealPathFromUri(Uri uri, Activity activity) {
        // Queries the provider for the DATA column; with no cursor or no first row, the URI's own
        // path is returned.
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            cursor.close();
        }
    }
}
