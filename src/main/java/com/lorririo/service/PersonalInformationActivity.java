/*
 * Shows the cardholder's personal details from the launching intent as read-only fields and lets
 * the user replace only the ID scan copy. Picking a gallery image or taking a camera photo (after
 * the runtime permissions it needs) ends in onActivityResult. There the bitmap is rotated by its
 * EXIF orientation, compressed to JPEG bytes and sent by UploadImageTask. The task parses the XML
 * reply with FileNameHandler and, on success, stores the returned file name in uploadedFileId. The
 * done button refuses to submit until that id is set, then builds a CaseSubmitTask from
 * personDetails, card, cards and nationalityCode, while a broadcast receiver keeps cards current.
 */
package com.lorririo.service;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.DateUtils;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.coreclasses.SoapServiceClient;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.Card;
import com.lorririo.mycards.PersonDetails;
import com.lorririo.response2.FileNameHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class PersonalInformationActivity extends BaseActivity {

    Spinner nationalitySpinner;
    Spinner expiryDateSpinner;
    /**
     * Read from the "card" intent extra; its cardNumber and accountNumber are passed to the submit
     * request.
     */
    Card card;
    PersonDetails personDetails;
    EditText nameField;
    EditText nationalIdField;
    /**
     * JPEG bytes built in onActivityResult and read by UploadImageTask; reset to null at the start
     * of every activity result, so a cancelled pick never leaves old bytes behind.
     */
    byte[] imageBytes;
    Bitmap photoBitmap;
    ArrayList<Card> cards;
    Uri photoUri;
    /**
     * Empty until an upload succeeds; onPostExecute clears it before checking the reply, so a
     * failed re-upload blocks submission again.
     */
    String uploadedFileId;
    /**
     * Second "·"-separated segment of personDetails.nationality; stays empty when that string has
     * fewer than three segments.
     */
    String nationalityCode;
    /**
     * True above API 29; when set, the camera path no longer asks for WRITE_EXTERNAL_STORAGE.
     */
    boolean scopedStorage;
    String uploadFileName;
    String imageExtension;
    ImageView doneButton;
    ImageView profileImage;
    ImageView idScanButton;
    /**
     * Created lazily in onPreExecute and set back to null after dismissal in onPostExecute, so the
     * next upload builds a fresh dialog.
     */
    ProgressDialog progressDialog;
    Activity activity = this;
    /**
     * Display text for the nationality spinner; falls back to the raw nationality string when it
     * cannot be split.
     */
    String nationality = "";
    private BroadcastReceiver cardChangeReceiver;

    /**
     * Permission request codes, matched in onRequestPermissionsResult to resume the flow that
     * asked.
     */
    public static final int READ_STORAGE_REQUEST = 203;
    public static final int WRITE_STORAGE_REQUEST = 204;
    public static final int CAMERA_REQUEST = 205;
    /**
     * Activity result codes matched in onActivityResult; CAPTURE_REQUEST also selects the .png
     * path in createImageFile.
     */
    public static final int CAPTURE_REQUEST = 1;
    public static final int PICK_REQUEST = 0;

    /**
     * Starting values make the empty-string checks on uploadedFileId and imageExtension hold
     * before any image is chosen.
     */
    public PersonalInformationActivity(){
        this.nationalityCode = "";
        this.scopedStorage = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;
        this.imageBytes = null;
        this.uploadFileName = "";
        this.imageExtension = "";
        this.photoBitmap = null;
        this.uploadedFileId = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arabic and non-Arabic screens use separate layouts that must share the view ids looked
        // up below.
        int layout;
        if (RootActivity.isArabic) {
            layout = R.layout.personal_information_ar;
        } else {
            layout = R.layout.personal_information;
        }

        setContentView(layout);

        // The logout icon is hidden but still wired; the LogoutTask.loggingOut check stops a
        // second logout from starting while one runs.
        ImageView iv = (ImageView) findViewById(R.id.logout);
        AppUtils.hideView(iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!LogoutTask.loggingOut)
                    new LogoutTask(activity).execute();
            }
        });

        // Any missing bundle or failed cast is swallowed here, leaving personDetails, card or
        // cards null.
        try {
            Bundle bundle = getIntent().getExtras();
            personDetails = (PersonDetails) bundle.getSerializable("personDetails");
            card = (Card) bundle.getSerializable("card");
            cards = (ArrayList<Card>) bundle.getSerializable("cards");
        } catch (Exception e) {
        }

        try {
            // The receiver swaps in the "cards" extra of each "com.lorririo.changeglobalcard"
            // broadcast, so a later submit uses the newest list.
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.lorririo.changeglobalcard");

            cardChangeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    cards = (ArrayList<Card>) intent.getExtras().getSerializable("cards");
                }
            };
            // The receiver is registered with a broadcast permission, so only senders holding
            // "com.lorririo.permissions.cards" can replace the cards list that is passed to the submit
            // task.
            registerReceiver(cardChangeReceiver, filter, "com.lorririo.permissions.cards", null);
        } catch (Exception ex) {
        }

        // One listener shared by every read-only field and its parent layout: on finger lift it
        // shows an alert that only the ID scan can be updated, and returning true consumes all
        // touches so the fields never react.
        final View.OnTouchListener listener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    String message;
                    String btntxt;
                    if (RootActivity.isArabic) {
                        message = "يمكنك فقط تحديث النسخة عن صورة الهوية.";
                        btntxt = "موافق";
                    } else {
                        message = "You can only update the ID/Iqama scan copy.";
                        btntxt = "OK";
                    }
                    AppUtils.showAlertDialog("", message, activity, false, btntxt, false, false);
                }
                return true;
            }
        };
        doneButton = (ImageView) findViewById(R.id.done);

        // Supplementary-card sessions get a disabled done button and so cannot submit an update.
        if (SessionPrefs.isSupplementCard(PersonalInformationActivity.this)) {
            AppUtils.disableView(doneButton);
        }

        profileImage = (ImageView) findViewById(R.id.profilePic);

        idScanButton = (ImageView) findViewById(R.id.imgUploadIcama);
        // Opens a two-choice dialog; each button dismisses the dialog before starting its own
        // permission-checked path, camera or gallery.
        idScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(activity);
                dialog.setCanceledOnTouchOutside(true);
                int layout;
                if (RootActivity.isArabic) {
                    dialog.setTitle("نسخة عن صورة الهوية");
                    layout = R.layout.picture_selection_dialog_ar;
                } else {
                    dialog.setTitle("ID / Iqama scan copy");
                    layout = R.layout.picture_selection_dialog;
                }
                dialog.setContentView(layout);

                final Button btnCamera = (Button) dialog.findViewById(R.id.usecam);
                btnCamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        takeCameraPhoto();
                    }
                });

                final Button btnExistingPhoto = (Button) dialog.findViewById(R.id.existing_photo);
                btnExistingPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        pickExistingPhoto();
                    }
                });
                dialog.setCancelable(true);
                dialog.show();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // trim makes a whitespace-only id count as no upload; the untrimmed field is still
                // what gets sent below.
                String uploadedFileId = PersonalInformationActivity.this.uploadedFileId.trim();
                String idExpiry = "";
                if (uploadedFileId.equals("")) {
                    String message;
                    String btntxt;
                    if (RootActivity.isArabic) {
                        message = "يرجى تحميل الملف قبل تقديم طلب التحديث.";
                        btntxt = "موافق";
                    } else {
                        message = "Please upload a file before submitting your update request.";
                        btntxt = "OK";
                    }
                    AppUtils.showAlertDialog("", message, activity, false, btntxt, false, false);
                } else {
                    if (AppUtils.isNetworkAvailable(activity)) {
                        // The service receives the language as a single letter, "A" for Arabic and
                        // "E" otherwise.
                        String lang = RootActivity.isArabic ? "A" : "E";
                        try {
                            // Converts the expiry from day-first to compact order, e.g.
                            // "05/03/2027" becomes "20270305"; if parsing throws, the empty string
                            // is sent instead.
                            idExpiry = DateUtils.reformatDate(personDetails.idExpiry, "dd/MM/yyyy", "yyyyMMdd", Locale.ENGLISH);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AppUtils.logMessage("IdExpiry>>>>>>>>>after>>>>>>>>>" + idExpiry);
                        String channelCode = SessionPrefs.getClientCode(activity);
                        // Arguments are positional and must follow the CaseSubmitTask constructor
                        // order; "UIE" is the request type, the run of empty strings fills the
                        // slots this screen does not edit, and the uploaded file id and current
                        // cards list come last.
                        CaseSubmitTask task = new CaseSubmitTask(activity, channelCode,
                                card.cardNumber, card.accountNumber, "UIE", lang,
                                nationalityCode,
                                personDetails.idNumber,
                                idExpiry,
                                personDetails.mailEmail.trim(),
                                personDetails.mailMobile.trim(),
                                personDetails.homeEmail.trim(),
                                personDetails.empEmail.trim(),
                                personDetails.homeMobile.trim(),
                                personDetails.empMobile.trim(),
                                personDetails.mailAdd1.trim(),
                                personDetails.mailAdd2.trim(),
                                personDetails.mailCity.trim(),
                                personDetails.mailZip.trim(),
                                personDetails.mailCountry.trim(),
                                personDetails.homeTel1.trim(),
                                personDetails.homeTel2.trim(),
                                personDetails.empTel1.trim(),
                                personDetails.empTel2.trim(),
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                PersonalInformationActivity.this.uploadedFileId,
                                cards, "");
                        task.execute();
                    } else {
                        // With no network the request is not built at all; only the connection
                        // banner is shown.
                        showConnectionBanner();
                    }
                }
            }
        });

        nameField = (EditText) findViewById(R.id.name);
        // Each field is made non-focusable so the keyboard never opens; the shared touch listener
        // handles taps instead.
        nameField.setFocusable(false);

        nationalIdField = (EditText) findViewById(R.id.national_id);
        nationalIdField.setFocusable(false);

        nationalitySpinner = (Spinner) findViewById(R.id.nationality);
        nationalitySpinner.setFocusable(false);
        // Splits on "·" expecting code at index 1 and name at index 2, e.g. "1·SA·Saudi Arabia"
        // gives code "SA" and display "Saudi Arabia"; any exception, including too few segments or
        // a null string, shows the raw value and leaves the code empty.
        String nat = personDetails.nationality;
        try {
            String nat_split[] = nat.split("·");
            nationality = nat_split[2];
            nationalityCode = nat_split[1];
        } catch (Exception e) {
            nationality = nat;
        }
        // A single-item adapter makes the spinner a display-only label for the parsed nationality.
        String[] items1 = new String[]{nationality};
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.spinner_item, items1);
        nationalitySpinner.setAdapter(adapter1);
        nationalitySpinner.setFocusable(false);

        expiryDateSpinner = (Spinner) findViewById(R.id.expiry_date);
        expiryDateSpinner.setFocusable(false);
        String[] items2 = new String[]{personDetails.idExpiry};
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, R.layout.spinner_item, items2);
        expiryDateSpinner.setAdapter(adapter2);
        expiryDateSpinner.setFocusable(false);

        // Name parts are joined with single spaces in title, first, middle, last order.
        nameField.setText(personDetails.title + " " + personDetails.firstName + " " + personDetails.midName + " " + personDetails.lastName);
        nationalIdField.setText(personDetails.idNumber);

        // Both each spinner and its parent are hooked, since the parent layout can take touches
        // outside the spinner; the casts require those parents to be RelativeLayouts in both
        // layouts.
        nameField.setOnTouchListener(listener);
        ((RelativeLayout) nationalitySpinner.getParent()).setOnTouchListener(listener);
        ((RelativeLayout) expiryDateSpinner.getParent()).setOnTouchListener(listener);
        nationalIdField.setOnTouchListener(listener);
        nationalitySpinner.setOnTouchListener(listener);
        expiryDateSpinner.setOnTouchListener(listener);
    }

    @Override
    protected void onDestroy() {
        // Unregistering is wrapped in try because registration itself may have failed silently in
        // onCreate.
        super.onDestroy();
        try {
            unregisterReceiver(cardChangeReceiver);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String perms[], int[] grantResults) {
        switch (requestCode) {
            case READ_STORAGE_REQUEST: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Read access granted, so the gallery picker opens straight away.
                    pickImage(this, PICK_REQUEST);
                } else {
                    String message = "";
                    if (RootActivity.isArabic)
                        message = activity.getString(R.string.please_allow_read_external_storage_permission_ar);
                    else
                        message = activity.getString(R.string.please_allow_read_external_storage_permission);
                    showErrorDialog(activity, message);
                }
            }
            break;
            case WRITE_STORAGE_REQUEST: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    photoUri = startCameraCapture(this, CAPTURE_REQUEST, "AmexKSA");
                } else {
                    String message = "";
                    if (RootActivity.isArabic)
                        message = activity.getString(R.string.please_allow_write_external_storage_permission_ar);
                    else
                        message = activity.getString(R.string.please_allow_write_external_storage_permission);
                    showErrorDialog(activity, message);
                }
            }
            break;
            case CAMERA_REQUEST: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A camera grant still needs write access unless scopedStorage, so the flow
                    // can take two prompts: CAMERA, then WRITE_EXTERNAL_STORAGE, then capture.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED || scopedStorage) {
                        photoUri = startCameraCapture(this, CAPTURE_REQUEST, "AmexKSA");
                    } else {
                        requestWriteStoragePermission();
                    }
                } else {
                    String message = "";
                    if (RootActivity.isArabic)
                        message = activity.getString(R.string.please_allow_camera_permission_ar);
                    else
                        message = activity.getString(R.string.please_allow_camera_permission);
                    showErrorDialog(activity, message);
                }
            }
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A missing or empty access key ends the screen when it returns to the foreground, so it
        // cannot be used without a session.
        if (RootActivity.getAccessKey() == null || RootActivity.getAccessKey().equals(""))
            finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        Uri uri;
        // Cleared first so every result, including cancellation, starts without bytes or extension
        // from an earlier pick.
        imageBytes = null;
        imageExtension = "";
        switch (requestCode) {
            case PICK_REQUEST: {
                if (resultCode == RESULT_OK) {
                    try {
                        // Gallery results carry the chosen image's content Uri in the intent data.
                        uri = intent.getData();
                        photoBitmap = AppUtils.loadBitmapFromUri(activity, uri);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        if (photoBitmap != null) {
                            try {
                                // On API 24 and later EXIF is read from the content stream; the
                                // stream is closed once the attributes are loaded.
                                InputStream exifStream = getContentResolver().openInputStream(uri);
                                ExifInterface exif = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                        ? new ExifInterface(exifStream) : new ExifInterface(imageExtension);
                                exifStream.close();
                                // Maps the standard EXIF orientation tag to a clockwise angle: 6
                                // gives 90, 3 gives 180, 8 gives 270, and 1 or any other value
                                // gives 0, an identity rotation. A 4000x3000 bitmap tagged 6 comes
                                // out 3000x4000.
                                int orientation = exif.getAttributeInt( ExifInterface.TAG_ORIENTATION, 1);
                                int rotation = 0;
                                if (orientation == 6) {
                                    rotation = 90;
                                } else if (orientation == 3) {
                                    rotation = 180;
                                } else if (orientation == 8) {
                                    rotation = 270;
                                }

                                Matrix matrix = new Matrix();
                                matrix.postRotate(rotation);
                                photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), matrix, true);
                            } catch (IOException e) {
                            } catch (OutOfMemoryError err) {
                            }
                            // IOException or OutOfMemoryError skips the rotation and keeps the
                            // bitmap as loaded; compression at quality 50 always runs on whatever
                            // bitmap remains.
                            photoBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);

                            // The bytes are taken before the bitmap is replaced by the thumbnail,
                            // so the upload carries the full-size image while the view gets a copy
                            // cropped to the ImageView's size.
                            imageBytes = stream.toByteArray();

                            photoBitmap = ThumbnailUtils.extractThumbnail(photoBitmap, profileImage.getWidth(), profileImage.getHeight());
                            profileImage.setImageBitmap(photoBitmap);
                            // The extension has no dot, so the lastIndexOf step leaves "jpeg" and
                            // the name always ends as "assets.jpeg".
                            uploadFileName = "assets" + ".jpeg";
                            imageExtension = "jpeg";
                            int index = imageExtension.lastIndexOf('.');
                            if (index >= 0) {
                                imageExtension = imageExtension.substring(index + 1, imageExtension.length());
                            }

                            uploadFileName = "assets" + "." + imageExtension;
                            // Uploading starts automatically once the image is encoded; the user
                            // does not press anything else.
                            if (AppUtils.isNetworkAvailable(activity))
                                new UploadImageTask().execute();
                            else {
                                showConnectionBanner();
                            }
                        } else {
                            // loadBitmapFromUri returned null, so nothing is uploaded and
                            // uploadedFileId keeps its previous value.
                            Toast.makeText(getApplicationContext(), "Internal error", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Internal error", Toast.LENGTH_LONG).show();
                    }
                }
            }
            break;
            case CAPTURE_REQUEST: {
                if (resultCode == RESULT_OK) {
                    try {
                        // Asks the media scanner to rescan so the new photo shows in the gallery;
                        // any failure is ignored.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                MediaStore.getMediaScannerUri()));
                    } catch (Exception ex) {
                    }
                    try {
                        // Loads the file the camera wrote to, using the Uri saved when capture
                        // started.
                        photoBitmap = AppUtils.loadBitmapFromUri(activity, photoUri);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        if (photoBitmap != null) {
                            try {
                                ExifInterface exif = new ExifInterface(photoUri.getPath());
                                int orientation = exif.getAttributeInt( ExifInterface.TAG_ORIENTATION, 1);
                                int rotation = 0;
                                if (orientation == 6) {
                                    rotation = 90;
                                } else if (orientation == 3) {
                                    rotation = 180;
                                } else if (orientation == 8) {
                                    rotation = 270;
                                }

                                Matrix matrix = new Matrix();
                                matrix.postRotate(rotation);
                                photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), matrix, true);
                            } catch (IOException e) {
                            } catch (OutOfMemoryError err) {
                            }
                            // Same rotate, compress, thumbnail and upload steps as the gallery
                            // branch; unlike it, failures here show no toast.
                            photoBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);

                            imageBytes = stream.toByteArray();

                            photoBitmap = ThumbnailUtils.extractThumbnail(photoBitmap, profileImage.getWidth(), profileImage.getHeight());
                            profileImage.setImageBitmap(photoBitmap);
                            uploadFileName = "assets" + ".jpeg";
                            imageExtension = "jpeg";
                            int index = imageExtension.lastIndexOf('.');
                            if (index >= 0) {
                                imageExtension = imageExtension.substring(index + 1, imageExtension.length());
                            }

                            uploadFileName = "assets" + "." + imageExtension;
                            if (AppUtils.isNetworkAvailable(activity))
                                new UploadImageTask().execute();
                            else {
                                showConnectionBanner();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private static File createImageFile(int type, String dirName) {
        File imageFile = null;

        // Directory lives under the public Pictures folder; if it neither exists nor can be
        // created, no file is returned.
        File pictureDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), dirName);
        String storageDir = "";

        if (pictureDirectory.exists() || pictureDirectory.mkdirs()) {
            storageDir = pictureDirectory.getPath();
        } else {
            return null;
        }

        // Timestamp gives names of the form IMG_yyyyMMdd_HHmmss, unique down to the second; the
        // pattern uses the default locale.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG_" + timeStamp;

        // Only CAPTURE_REQUEST yields a path, ending in .png; any other type returns null. The
        // file is only named here, not created on disk.
        if (type == CAPTURE_REQUEST) {
            imageFile = new File(storageDir + File.separator + imageFileName + ".png");
        }

        return imageFile;
    }

    /**
     * Pick image from gallery
     *
     * @param activity    - Activity context
     * @param PICK_VALUE- request code
     */
    public static void pickImage(Activity activity, int PICK_VALUE) {
        try {
            Intent i = new Intent();
            i.setType("image/*");
            i.setAction(Intent.ACTION_PICK);
            activity.startActivityForResult(Intent.createChooser(i, "Select Picture"), PICK_VALUE);
        } catch (Exception e) {
        }
    }

    /**
     * Runtime requests exist only from API 23, so on older versions nothing is requested and the
     * result callback never runs.
     */
    private void requestCameraPermission() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            String[] perms = new String[]{Manifest.permission.CAMERA};
            if (currentapiVersion >= Build.VERSION_CODES.M) {
                requestPermissions(perms, CAMERA_REQUEST);
            }
        }
    }

    private void requestReadStoragePermission() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            String[] perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            if (currentapiVersion >= Build.VERSION_CODES.M) {
                requestPermissions(perms, READ_STORAGE_REQUEST);
            }
        }
    }

    /**
     * Its grant is handled in the WRITE_STORAGE_REQUEST case, which starts the camera directly.
     */
    private void requestWriteStoragePermission() {
        String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            requestPermissions(perms, WRITE_STORAGE_REQUEST);
        }
    }

    /**
     * Single-button dialog; a failure to build or show it, such as a finishing activity, is only
     * printed.
     */
    public static void showErrorDialog(final Activity activity, String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(message)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Uri startCameraCapture(Activity activity, int CAPTURE_VALUE, String folder) {
        File pictureFile = null;
        Uri photoUri = null;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < 24) {
            pictureFile = createImageFile(CAPTURE_REQUEST, folder);
            photoUri = Uri.fromFile(pictureFile);
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photoUri);
        } else {
            pictureFile = createImageFile(CAPTURE_REQUEST, folder);
            // Without a file there is no output target, so the camera is not launched and null is
            // returned.
            if (pictureFile == null) {
                return null;
            }
            File photoFile = new File(pictureFile.getPath());
            photoUri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getApplicationContext().getPackageName() + ".provider", photoFile);
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photoUri);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, CAPTURE_VALUE);
        photoUri = Uri.fromFile(pictureFile);
        return photoUri;
    }

    /**
     * Checks run in order CAMERA then write access; each missing permission is requested, and the
     * grant callback resumes from that point.
     */
    public void takeCameraPhoto() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED || scopedStorage) {
                photoUri = startCameraCapture(this, CAPTURE_REQUEST, "AmexKSA");
            } else {
                requestWriteStoragePermission();
            }
        } else {
            requestCameraPermission();
        }
    }

    /**
     * Missing read access is requested first; a grant then opens the picker from
     * onRequestPermissionsResult.
     */
    public void pickExistingPhoto() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            pickImage(this, PICK_REQUEST);
        } else {
            requestReadStoragePermission();
        }
    }

    /**
     * Inner task reading the outer imageBytes and uploadFileName, and writing uploadedFileId on
     * the UI thread once the reply is parsed.
     */
    class UploadImageTask extends AsyncTask<Integer, Void, String> {

        @Override
        protected void onPreExecute() {
            try {
                // An existing dialog is reused; it is non-cancellable so the user cannot act while
                // the upload is pending.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    if (RootActivity.isArabic)
                        progressDialog.setMessage("تحميل...");
                    else
                        progressDialog.setMessage("Loading...");
                }
                progressDialog.show();
            } catch (Exception e) {
            }
        }

        @Override
        protected String doInBackground(Integer... integers) {
            // Gathers device and session credentials, then sends the Base64 image with its name
            // and byte count as a decimal string; any exception yields an empty response.
            String response = "";
            try {
                String encryptedDeviceId = DeviceUtils.getHashedDeviceId(activity);
                String hexKeyForWS = DeviceUtils.buildDeviceSignature(activity);
                String sessionKey = DeviceUtils.getStoredSessionKey(activity);
                String appToken = RootActivity.getAppToken();
                String token = RootActivity.getAccessKey();
                response = SoapServiceClient.uploadFile(hexKeyForWS, sessionKey, encryptedDeviceId, appToken, token,
                        AppUtils.base64EncodeBytes(imageBytes), uploadFileName, imageBytes.length + "");
            } catch (Exception ex) {
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            FileNameHandler handler = null;
            try {
                // Namespace-aware SAX parsing feeds the reply into FileNameHandler, which exposes
                // errorCode, errorDesc and fileName; parse errors are swallowed.
                javax.xml.parsers.SAXParserFactory spf = javax.xml.parsers.SAXParserFactory.newInstance();
                spf.setNamespaceAware(true);
                javax.xml.parsers.SAXParser sp = null;
                XMLReader xr = null;

                try {
                    sp = spf.newSAXParser();
                    xr = sp.getXMLReader();
                } catch (ParserConfigurationException pce) {
                } catch (SAXException sae) {
                }

                handler = new FileNameHandler();
                xr.setContentHandler(handler);
                // External entities in the server response are never resolved
                xr.setEntityResolver(new EntityResolver() {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) {
                        return new InputSource(new StringReader(""));
                    }
                });
                try {
                    InputSource inputSource = new InputSource();
                    // An empty or unreadable response leaves the handler's errorCode empty, which
                    // selects the service-unavailable branch below.
                    inputSource.setCharacterStream(new StringReader(result));
                    xr.parse(inputSource);
                } catch (IOException ie) {
                } catch (SAXException sae) {
                }
            } catch (Exception e) {
            }

            String title = "";
            String message = "";
            boolean isError = false;
            String btntxt = "OK";
            uploadedFileId = "";
            // Only "000" stores the returned file name, which then unlocks the done button.
            if (handler.errorCode.equals("000")) {
                uploadedFileId = handler.fileName;

                if (!RootActivity.isArabic) {
                    title = "Success";
                    message = "Your image is uploaded.";
                    btntxt = "OK";
                } else {
                    title = "نجاح";
                    message = "تم تحميل الصورة.";
                    btntxt = "موافق";
                }
                AppUtils.showAlertDialog(title, message, activity, false, btntxt, false, isError);
            } else if (handler.errorCode.equals("")) {
                if (RootActivity.isArabic) {
                    title = "";
                    message = "نواجه صعوبة في التواصل مع شركة نورثويند المالية. الرجاء إعادة المحاولة لاحقاً.";
                    btntxt = "موافق";
                } else {
                    title = "Northwind Financial Service is unavailable.";
                    message = "We are having difficulty establishing communication with Northwind Financial.  We apologize for this inconvenience. Please try again later.";
                    btntxt = "OK";
                }
                isError = true;
                AppUtils.showAlertDialog(title, message, activity, false, btntxt, false, isError);
            } else if (handler.errorCode.equals("109") || handler.errorCode.equals("911")
                    || handler.errorCode.equals("921")) {
                message = AppUtils.getErrorMessage(handler.errorCode, 1);
                isError = true;
                AppUtils.showAlertDialog(title, message, activity, false, btntxt, false, isError);
            } else if (handler.errorCode.startsWith("9")) {
                message = handler.errorDesc;
                isError = true;
                AppUtils.showAlertDialog(title, message, activity, false, btntxt, false, isError);
            } else if (handler.errorCode.startsWith("1")) {
                message = handler.errorDesc;
                isError = false;
                AppUtils.showAlertDialog(title, message, activity, false, btntxt, false, isError);
            }
            // The dialog is dismissed after every outcome and nulled so onPreExecute creates a new
            // one next time.
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception es) {
            }
        }
    }
}
