/*
 * Runs the screen where a customer asks to change the credit limit of one of their cards and
 * attaches a photo of a salary certificate. The customer picks a card from a filtered, sorted
 * list, moves the requested limit in steps of 500, chooses a contact method, writes a reason and
 * takes or picks a photo. Each photo goes through permission checks, a camera or gallery intent
 * and onActivityResult, where it is rotated by its EXIF data, compressed to JPEG and uploaded at
 * once by UploadSalaryCertTask. A successful upload stores a file id in uploadFileId, and submit
 * refuses to run until that id is set. SubmitUpdateTask then sends the request and, on success,
 * returns to the menu screen. The two tasks share the activity's fields (creditLimit,
 * originalLimit, selectedCard, imageBytes, uploadFileId, cards) with the UI callbacks.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.ResideMenuActivity;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.coreclasses.SoapServiceClient;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.Card;
import com.lorririo.mycards.PersonDetails;
import com.lorririo.response2.FileNameHandler;
import com.lorririo.response2.ServiceRequestIdHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Screen state lives in package-private fields that the listeners set up in onCreate, the result
 * callbacks and the inner tasks all read and write, so the order of those callbacks decides what
 * gets uploaded and submitted.
 */
public class ChangeCardLimitActivity extends BaseActivity{

    /**
     * The first three codes are permission request codes handled in onRequestPermissionsResult.
     * The last two are activity-result codes handled in onActivityResult, and
     * REQUEST_CAPTURE_IMAGE also serves as the type argument of createImageFile.
     */
    public static final int REQUEST_READ_STORAGE = 203;
    public static final int REQUEST_WRITE_STORAGE = 204;
    public static final int REQUEST_CAMERA = 205;
    public static final int REQUEST_PICK_IMAGE = 0;
    public static final int REQUEST_CAPTURE_IMAGE = 1;
    Activity activity = this;
    /**
     * preferredMethodSpinner shows contactMethods, whose position 0 is a prompt that submit
     * rejects.
     */
    Spinner accountSpinner, preferredMethodSpinner;
    /**
     * filteredCards holds only the cards that pass the filter in onCreate, and its indexes match
     * the account spinner's positions. cards is the full list, which the broadcast receiver may
     * replace.
     */
    ArrayList<Card> cards, filteredCards;
    EditText limitField, descriptionField;
    Card selectedCard;
    private BroadcastReceiver cardsReceiver;
    ArrayList<String> methodNames;
    ImageView copySalaryImageView, uploadImageView, minusButton, plusButton, submitButton, cancelButton;
    TextView charactersLeftView, limitDescView;
    PersonDetails cards2;
    ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
    /**
     * Holds the full decoded bitmap while it is rotated and compressed, then only the thumbnail
     * shown in copySalaryImageView.
     */
    Bitmap salaryBitmap;
    ProgressDialog progressDialog;
    /**
     * Unit suffix that the plus and minus buttons append to the limit text. onItemSelected sets it
     * from the selected card's currency code and language.
     */
    String currency = "SAR";
    /**
     * creditLimit is the value the customer is editing. originalLimit is the selected card's limit
     * at the moment of selection, and submit compares the two to pick the action code.
     */
    long creditLimit = 0, originalLimit = 0;
    /**
     * Entry 0 is a prompt, not a choice. onCreate overwrites all three entries with Arabic text
     * before the adapter is built, and submit maps the shown text back to E or M by comparing it
     * with the email label in either language.
     */
    String[] contactMethods = new String[]{"Preferred Contact Method", "Via Email", "Via Mobile"};
    /**
     * True only above Android Q. takePhoto and the camera permission result then treat write
     * storage as available without asking for it.
     */
    boolean scopedStorage = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;
    /**
     * File-scheme URI that captureImage returns. onActivityResult reads the photo back through it
     * and uses its path for EXIF.
     */
    Uri cameraImageUri;
    String imagePath = "";
    /**
     * JPEG bytes that UploadSalaryCertTask encodes and sends. imagePath is reused: it first holds
     * a source path and is then overwritten with a bare extension.
     */
    byte[] imageBytes = null;
    String imageName = "";
    /**
     * Server file id from the last successful upload. It stays empty until the upload succeeds,
     * and submit blocks while it is blank.
     */
    String uploadFileId = "";

    /**
     * Returns a File under the public Pictures directory in the named subfolder, named IMG_ plus a
     * yyyyMMdd_HHmmss timestamp and .png. Only the directory is created here, not the file. The
     * result is null if the directory cannot be made or if type is not REQUEST_CAPTURE_IMAGE.
     */
    private static File createImageFile(int type, String folderName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), folderName);


        // If mkdirs fails, null is returned, and on N and above captureImage then returns null
        // without starting the camera.
        if (!file.exists())
            if (!file.mkdirs())
                return null;

        String fileName;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyyMMdd_HHmmss");
        String timeStamp = simpleDateFormat.format(new Date());

        if (type == REQUEST_CAPTURE_IMAGE) {
            fileName = file.getPath() + File.separator + "IMG_" + timeStamp
                    + ".png";
            File myFile = new File(fileName);

            return myFile;
        }

        return null;

    }

    /**
     * Wraps an ACTION_PICK image intent in a chooser. Any exception while starting it is
     * swallowed, so onActivityResult simply never receives REQUEST_PICK_IMAGE.
     */
    public static void openGalleryPicker(Activity activity, int requestId) {
        try {
            Intent photoPickerIntent = new Intent();
            photoPickerIntent.setType("image/*");
            photoPickerIntent.setAction(Intent.ACTION_PICK);

            Intent chooserIntent = Intent.createChooser(photoPickerIntent,
                    "Select Picture");
            activity.startActivityForResult(chooserIntent, requestId);

        } catch (Exception e) {

        }
    }

    private void requestCameraPermission() {
        final String[] permissions = new String[]{Manifest.permission.CAMERA};
        // Runtime requests exist only from M on. Below that nothing is asked, and the flow
        // continues only if the caller's permission check already passed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, REQUEST_CAMERA);
        }
    }

    /**
     * The outer JELLY_BEAN check adds nothing, since the inner M check is stricter.
     */
    private void requestReadStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            final String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, REQUEST_READ_STORAGE);
            }
        }
    }

    private void requestWriteStoragePermission() {
        final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, REQUEST_WRITE_STORAGE);
        }
    }

    /**
     * Shows a one-button dialog and logs any failure to build or show it. The permission-denied
     * paths use it to show their rationale text.
     */
    public static void showErrorDialog(Activity activity, String message) {
        try {
            final AlertDialog.Builder b = new AlertDialog.Builder(activity);
            b.setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            b.create().show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lets the user choose the photo source. Each button dismisses the dialog before starting its
     * own flow, and any exception from that flow is swallowed. The layout and the title both
     * follow RootActivity.isArabic.
     */
    private void showImageSourceDialog() {
        final Dialog dialog = new Dialog(ChangeCardLimitActivity.this.activity);
        dialog.setCanceledOnTouchOutside(true);
        int layout = R.layout.picture_selection_dialog;
        if (RootActivity.isArabic) {
            dialog.setTitle("نسخة عن صورة الهوية");
            layout = R.layout.picture_selection_dialog_ar;
        } else {
            dialog.setTitle("Salary certificate copy");
        }
        dialog.setContentView(layout);
        Button cameraButton = (Button) dialog.findViewById(R.id.usecam);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                    takePhoto();
                } catch (Exception ex) {
                }
            }
        });
        Button ec = (Button) dialog.findViewById(R.id.existing_photo);
        ec.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                    pickFromGallery();
                } catch (Exception ex) {
                }
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Starts the camera with EXTRA_OUTPUT pointing at a fresh file from createImageFile. Before N
     * the file URI is passed directly. From N on it is wrapped by FileProvider under the authority
     * packageName + ".provider", which needs a matching provider for getUriForFile to succeed.
     */
    public static Uri captureImage(Activity activity, int requestId, String folderName) {
        File imageFile = null;
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            imageFile = createImageFile(REQUEST_CAPTURE_IMAGE, folderName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        } else {
            File photoFile = createImageFile(REQUEST_CAPTURE_IMAGE, folderName);
            if (photoFile == null) {
                return null;
            }
            imageFile = new File(photoFile.getPath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                    activity.getApplicationContext(),
                    activity.getApplicationContext().getPackageName() + ".provider", imageFile));
        }
        // Lets the camera app read the content URI; on N and above the provider URI is only
        // reachable through such grants.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestId);
        // Returns the plain file URI, not the provider one, so onActivityResult can hand its
        // getPath() to ExifInterface and load the same file.
        return Uri.fromFile(imageFile);
    }

    /**
     * Checks camera permission first, then write storage unless scopedStorage is set. Each missing
     * permission starts a request, and onRequestPermissionsResult picks the chain up again. The
     * camera opens only when both checks pass, and its URI is kept in cameraImageUri.
     */
    public void takePhoto() {
        final int camera = ContextCompat.checkSelfPermission(ChangeCardLimitActivity.this.activity, Manifest.permission.CAMERA);
        if (camera == PackageManager.PERMISSION_GRANTED) {
            boolean canUseExternalStorage = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || scopedStorage;
            if (!canUseExternalStorage) {
                requestWriteStoragePermission();
            } else {
                cameraImageUri = captureImage(ChangeCardLimitActivity.this, REQUEST_CAPTURE_IMAGE, "Northwind");
            }
        } else {
            requestCameraPermission();
        }


    }

    /**
     * Opens the picker only when read permission is already granted. Otherwise it requests the
     * permission, and the REQUEST_READ_STORAGE result opens the picker.
     */
    public void pickFromGallery() {
        final int reading = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (reading == PackageManager.PERMISSION_GRANTED) {
            openGalleryPicker(ChangeCardLimitActivity.this, REQUEST_PICK_IMAGE);
        } else {
            requestReadStoragePermission();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared on every result, including cancelled ones and unrelated request codes.
        // uploadFileId from an earlier successful upload is left untouched.
        imageBytes = null;
        imagePath = "";
        switch (requestCode) {
            // image gallery
            case REQUEST_PICK_IMAGE: {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        salaryBitmap = null;
                        Uri _uri = data.getData();
                        String selectedPath = _uri.getPath();
                        // Prefers the resolved filesystem path and falls back to the URI's own
                        // path. The path is used only for reading EXIF; the bitmap is loaded from
                        // the URI below.
                        String realPath = AppUtils.getRealPathFromUri(_uri, activity);
                        if (realPath != null) {
                            imagePath = realPath;
                        } else if (selectedPath != null) {
                            imagePath = selectedPath;
                        } else {
                            Toast.makeText(getApplicationContext(), "Unknown path", Toast.LENGTH_LONG).show();
                        }
                        final String imagePathToUpload = imagePath;

                        // salaryBitmap was set to null above, so a failed load skips the whole
                        // branch below and nothing is uploaded.
                        salaryBitmap = AppUtils.loadBitmapFromUri(activity, data.getData());
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        if (salaryBitmap != null) {
                            try {
                                // If the path cannot be read, the IOException is swallowed and the
                                // bitmap stays unrotated.
                                ExifInterface exif = new ExifInterface(imagePathToUpload);
                                int orientation = exif
                                        .getAttributeInt(
                                                ExifInterface.TAG_ORIENTATION,
                                                ExifInterface.ORIENTATION_NORMAL);

                                // Only the three pure rotation tags change the angle. Any other
                                // value, including the ORIENTATION_NORMAL default, leaves 0, and
                                // the matrix below is then an identity.
                                int rotationAngle = 0;
                                if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                                    rotationAngle = 90;
                                if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
                                    rotationAngle = 180;
                                if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
                                    rotationAngle = 270;

                                Matrix rotationMatrix = new Matrix();
                                rotationMatrix.postRotate(rotationAngle);
                                // Builds a rotated copy. For 90 or 270 degrees the width and
                                // height swap, for example 4000x3000 becomes 3000x4000. An
                                // OutOfMemoryError here is swallowed and the original bitmap is
                                // used.
                                salaryBitmap = Bitmap.createBitmap(salaryBitmap, 0, 0,
                                        salaryBitmap.getWidth(),
                                        salaryBitmap.getHeight(), rotationMatrix,
                                        true);
                            } catch (IOException ie) {

                            } catch (OutOfMemoryError me) {

                            }
                            // The full-size rotated image is compressed at JPEG quality 50 and
                            // that is what gets uploaded. The thumbnail made next is only for
                            // display.
                            salaryBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                            imageBytes = baos.toByteArray();
                            salaryBitmap = ThumbnailUtils.extractThumbnail(salaryBitmap,
                                    copySalaryImageView.getWidth(),
                                    copySalaryImageView.getHeight());
                            copySalaryImageView.setImageBitmap(salaryBitmap);
                            imageName = "assets.jpeg";
                            String fileExt = "jpeg";
                            // The uploaded bytes are always JPEG, so the upload name keeps the
                            // "jpeg" extension whatever the source path is.
                            imageName = "assets"
                                    + "." + fileExt;
                            // From here on imagePath holds only the extension, for example "jpeg",
                            // not a path.
                            imagePath = fileExt;
                            // The upload starts as soon as the photo is processed. When offline,
                            // only the banner is shown; the bytes stay in imageBytes but nothing
                            // here retries the upload.
                            if (AppUtils.isNetworkAvailable(activity)) {
                                new UploadSalaryCertTask().execute();
                            } else {
                                showConnectionBanner();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Internal error",
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }

			// image camera
            case REQUEST_CAPTURE_IMAGE: {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // Asks the media scanner to pick up the new photo. Any failure is ignored
                        // so it never stops the processing below.
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_MOUNTED,
                                MediaStore.getMediaScannerUri()));
                    } catch (Exception e) {

                    }
                    try {
                        // Reads back the file that captureImage told the camera to write, through
                        // the file URI kept in cameraImageUri.
                        salaryBitmap = AppUtils.loadBitmapFromUri(activity, cameraImageUri);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();

                        if (salaryBitmap != null) {
                            try {
                                // For a file-scheme URI, getPath() is the filesystem path, which
                                // is what ExifInterface needs.
                                ExifInterface exif = new ExifInterface(cameraImageUri.getPath());
                                int orientation = exif
                                        .getAttributeInt(
                                                ExifInterface.TAG_ORIENTATION,
                                                ExifInterface.ORIENTATION_NORMAL);

                                int rotationAngle = 0;
                                if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                                    rotationAngle = 90;
                                if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
                                    rotationAngle = 180;
                                if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
                                    rotationAngle = 270;

                                Matrix rotationMatrix = new Matrix();
                                rotationMatrix.postRotate(rotationAngle);

                                salaryBitmap = Bitmap.createBitmap(salaryBitmap, 0, 0,
                                        salaryBitmap.getWidth(),
                                        salaryBitmap.getHeight(), rotationMatrix,
                                        true);
                            } catch (IOException ie) {

                            } catch (OutOfMemoryError me) {

                            }

                            // Same pipeline as the gallery branch: quality-50 JPEG bytes for the
                            // upload, then a thumbnail sized to the view.
                            salaryBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                            imageBytes = baos.toByteArray();
                            salaryBitmap = ThumbnailUtils.extractThumbnail(salaryBitmap,
                                    copySalaryImageView.getWidth(),
                                    copySalaryImageView.getHeight());
                            copySalaryImageView.setImageBitmap(salaryBitmap);
                            imageName = "assets.jpeg";
                            String fileExt = "jpeg";
                            // imagePath was reset to "" at the top of this method, so lastIndexOf
                            // returns -1 here, fileExt stays "jpeg" and the name becomes
                            // assets.jpeg.
                            int indexOfDot = imagePath.lastIndexOf('.');
                            if (indexOfDot >= 0) {
                                fileExt = imagePath.substring(indexOfDot + 1, imagePath.length());
                            }
                            imageName = "assets" + "."
                                    + fileExt;
                            imagePath = fileExt;

                            if (AppUtils.isNetworkAvailable(activity)) {
                                new UploadSalaryCertTask().execute();
                            } else {
                                showConnectionBanner();
                            }


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Internal error",
                                Toast.LENGTH_LONG).show();
                    }

                }
                break;
            }
        }
    }

    /**
     * Builds the screen and wires every listener. The language branch must run before the
     * contact-method adapter is created, because that adapter reads contactMethods.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (RootActivity.isArabic) {
            setContentView(R.layout.change_card_limit_ar);
            contactMethods[0] = "الطريقة التي تفضلها للتواصل معك";
            contactMethods[1] = "عبر البريد الإلكتروني";
            contactMethods[2] = "عبر الجوال";

        } else {
            setContentView(R.layout.change_card_limit);
        }
        copySalaryImageView = (ImageView) findViewById(R.id.imgCopySalary);
        uploadImageView = (ImageView) findViewById(R.id.imgUploadSalaryCert);
        uploadImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showImageSourceDialog();
            }
        });
        // The logout view is hidden, but its listener is still wired. The LogoutTask.loggingOut
        // check stops a second logout from starting while one is running.
        final ImageView logout = (ImageView) findViewById(R.id.logout);
		AppUtils.hideView(logout);
		logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                if(LogoutTask.loggingOut){
                    return;
                }
				new LogoutTask(activity).execute();
			}
		});
        filteredCards = new ArrayList<Card>();
        try {
            Bundle extras = getIntent().getExtras();
            // The card list is expected as a Serializable extra named "cards". A failure here is
            // swallowed and leaves cards unset.
            cards = (ArrayList<Card>) extras.getSerializable("cards");
        } catch (Exception ex) {

        }
        try {
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction("com.lorririo.changeglobalcard");
            // Replaces cards with any list broadcast on this action. filteredCards and the spinner
            // are built once in onCreate and are not rebuilt, so the new list is only used when a
            // successful submit passes cards back to the menu.
            cardsReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    cards = (ArrayList<Card>) intent.getExtras().getSerializable("cards");
                }
            };
            // Passing a broadcast permission means only senders that hold it can reach this
            // receiver.
            registerReceiver(cardsReceiver, iFilter, "com.lorririo.permissions.cards", null);
        } catch (Exception ex) {

        }
        plusButton = (ImageView) findViewById(R.id.plus);
        plusButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
				// Each tap adds 500 with no upper bound in this code, for example 10000 becomes
				// 10500. The text is rebuilt with the current currency suffix, with Arabic digits
				// when the UI is Arabic.
				creditLimit += 500;
				if(RootActivity.isArabic){
					limitField.setText(AppUtils.westernDigitsToArabic("" + ChangeCardLimitActivity.this.creditLimit) + " " + currency);
				} else{
					limitField.setText(ChangeCardLimitActivity.this.creditLimit + " " + currency);
				}
            }
        });
        minusButton = (ImageView) findViewById(R.id.minus);
        minusButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Subtracts 500 and floors at zero: 300 becomes -200 and is clamped to 0, so
                // creditLimit never goes negative through this button.
                long minusLimit = creditLimit - 500;
                if (minusLimit < 0) {
                    minusLimit = 0;
                }
                creditLimit = minusLimit;
                if(RootActivity.isArabic){
					limitField.setText(AppUtils.westernDigitsToArabic("" + minusLimit) + " " + currency);
				} else{
					limitField.setText(minusLimit + " " + currency);
				}

            }
        });
        submitButton = (ImageView) findViewById(R.id.submit);
        cancelButton = (ImageView) findViewById(R.id.cancel);
        // Asks for confirmation and finishes the activity only on the positive answer. Any upload
        // or entered data is dropped with the screen.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppUtils.dismissKeyboard(activity);
                AlertDialog.Builder b = new AlertDialog.Builder(activity);
                String message;
                String positive;
                String negative;
                if (RootActivity.isArabic) {
                    message = "هل أنت متأكد من أنك تريد إلغاء طلبك؟";
                    positive = "نعم";
                    negative = "كلا";
                } else {
                    message = "Are you sure you want to cancel?";
                    positive = "Yes";
                    negative = "No";
                }
                b.setMessage(message);
                b.setTitle("");
                b.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int yourAnswerIsYes) {
                        dialog.dismiss();
                        ChangeCardLimitActivity.this.finish();
                    }

                });
                b.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int yourAnswerIsNo) {
                        dialog.dismiss();
                    }
                });
                b.show();
            }
        });
        limitDescView = (TextView) findViewById(R.id.limitDesc);
        charactersLeftView = (TextView) findViewById(R.id.charactersleft);
        limitField = (EditText) findViewById(R.id.limit);
        // Not focusable, so only the plus and minus buttons and card selection change the shown
        // limit.
        limitField.setFocusable(false);
        descriptionField = (EditText) findViewById(R.id.description);
        try {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Shows 500 minus the current length after every edit, for example 120 characters shows
        // 380. This code does not itself stop input at 500.
        descriptionField.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if(RootActivity.isArabic){
					charactersLeftView.setText("" + AppUtils.westernDigitsToArabic(""+ (500 - s.length())));
				} else{
					charactersLeftView.setText("" + (500 - s.length()));
				}
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
        ArrayList<String> accountNames = new ArrayList<String>();
        accountSpinner = (Spinner) findViewById(R.id.account_spinner);
		accountSpinner.setFocusable(false);
		// Clicks on the whole row are forwarded to the spinner. The cast assumes each spinner's
		// parent is a RelativeLayout.
		RelativeLayout rl = (RelativeLayout)accountSpinner.getParent();
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				accountSpinner.performClick();
			}
		});
        preferredMethodSpinner = (Spinner) findViewById(R.id.preferredMethod_spinner);
		preferredMethodSpinner.setFocusable(false);
		rl = (RelativeLayout)preferredMethodSpinner.getParent();
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				preferredMethodSpinner.performClick();
			}
		});
        ArrayAdapter<String> preferredMethodAdapter = new ArrayAdapter<String>(activity,
                R.layout.spinner_item, contactMethods);
        preferredMethodSpinner.setAdapter(preferredMethodAdapter);
        // Uses Card's natural ordering, so the spinner shows cards in that order.
        Collections.sort(cards);
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            // Keeps only active primary cards (flag "1") whose account type is Revolve or whose
            // product code is RH, and excludes the three listed product codes. Only these cards
            // can be chosen and submitted.
            if (card.primaryCardFlag.equals("1") && (card.accountType.equals("Revolve") || card.productCode.equals("RH")) && (!card.productCode.equals("7F1")) && (!card.productCode.equals("1G2")) && (!card.productCode.equals("8F8")) && card.isActive) {
                filteredCards.add(card);
            }
        }
        for (int i = 0; i < filteredCards.size(); i++) {
            // Each label is the product name, a space, a dash and the card number. The position in
            // accountNames matches the index in filteredCards.
            accountNames.add(filteredCards.get(i).productName + " -" + filteredCards.get(i).cardNumber);
        }
        ArrayAdapter<String> accountNamesAdapter = new ArrayAdapter<String>(
                activity, R.layout.spinner_item, accountNames);
        accountSpinner.setAdapter(accountNamesAdapter);

        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    selectedCard = filteredCards.get(i);
					creditLimit = Long.parseLong(AppUtils.arabicDigitsToWestern(filteredCards.get(i).creditLimit));
					originalLimit =  Long.parseLong(AppUtils.arabicDigitsToWestern(filteredCards.get(i).creditLimit));
                    // The code pairs currency code 682 with the SAR labels; every other code gets
                    // USD. The Arabic limit text has commas removed only in this branch.
                    if (filteredCards.get(i).currencyCode.equals("682")) {
                        if (RootActivity.isArabic) {
                            limitDescView.setText("الحد الائتماني الحالي هو : " +AppUtils.westernDigitsToArabic(filteredCards.get(i).creditLimit) + " ريال سعودي");
                            limitField.setText(AppUtils.westernDigitsToArabic(filteredCards.get(i).creditLimit).replace(",", "") + " ريال سعودي");
                            currency = "ريال سعودي";
                        } else {
                            limitDescView.setText("Your Current Credit Limit is : " + filteredCards.get(i).creditLimit + " SAR");
                            limitField.setText(filteredCards.get(i).creditLimit + " SAR");
                            currency = "SAR";
                        }

                    } else {
                        if (RootActivity.isArabic) {
                            limitDescView.setText("الحد الائتماني الحالي هو : " + AppUtils.westernDigitsToArabic(filteredCards.get(i).creditLimit) + " دولار أمريكي");
                            limitField.setText(AppUtils.westernDigitsToArabic(filteredCards.get(i).creditLimit) + " دولار أمريكي");
                            currency = "دولار أمريكي";
                        } else {
                            limitDescView.setText("Your Current Credit Limit is : " + filteredCards.get(i).creditLimit + " USD");
                            limitField.setText(filteredCards.get(i).creditLimit + " USD");
                            currency = "USD";
                        }
                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Checks run in this order: card chosen, limit changed, contact method chosen, valid
        // description, upload done. Each failure shows one alert in the current language and stops
        // there.
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 0 when the limit is raised, 1 otherwise
                int action = 1;
                if (creditLimit > originalLimit) {
                    action = 0;
                }
                if (selectedCard == null) {
                    if (RootActivity.isArabic) {
                        AppUtils.showAlertDialog("", "الرجاء اختيار بطاقة.", activity, false, "موافق", false, false);
                    } else {
                        AppUtils.showAlertDialog("", "Please select a card", activity, false, "OK", false, false);
                    }
                } else if (creditLimit == Long.parseLong(AppUtils.arabicDigitsToWestern(selectedCard.creditLimit))) {
                    if (!RootActivity.isArabic) {
                        AppUtils.showAlertDialog("", "Please change the Credit Limit then tap submit.", activity, false, "OK", false, false);
                    } else {
                        AppUtils.showAlertDialog("", "الرجاء تغيير الحد الائتماني قبل الضغط على إرسال.", activity, false, "موافق", false, false);
                    }
                } else if (preferredMethodSpinner.getSelectedItemPosition() == 0) {
                    if (!RootActivity.isArabic) {
                        AppUtils.showAlertDialog("", "Please fill all the required information", activity, false, "OK", false, false);
                    } else {
                        AppUtils.showAlertDialog("", "جميع الحقول مطلوبة. الرجاء تعبئة جميع الحقول وإعادة المحاولة", activity, false, "موافق", false, false);
                    }
                } else if (!AppUtils.isValidTextField(descriptionField.getText().toString())) {
                    if (!RootActivity.isArabic) {
                        AppUtils.showAlertDialog("", "Please enter the description, this field must not have special characters.", activity, false, "OK", false, false);
                    } else {
                        AppUtils.showAlertDialog("", "الرجاء وصف طبيعة تغيير الحد الائتماني.", activity, false, "موافق", false, false);
                    }

                } else if (uploadFileId.trim().equals("")) {
                    if (!RootActivity.isArabic) {
                        AppUtils.showAlertDialog("", "Please upload a file before submitting your update request.", activity, false, "OK", false, false);
                    } else {
                        AppUtils.showAlertDialog("", "يرجى تحميل الملف قبل تقديم طلب التحديث.", activity, false, "موافق", false, false);
                    }

                } else {
                    String method = "E";
                    // Picks the method from the selected view's visible text. Only the English or
                    // Arabic email label gives E; anything else gives M.
                    if (!((TextView) preferredMethodSpinner.getSelectedView()).getText().toString().equals("Via Email") && !((TextView) preferredMethodSpinner.getSelectedView()).getText().toString().equals("عبر البريد الإلكتروني")) {
                        method = "M";
                    }
                    if (AppUtils.isNetworkAvailable(activity)) {
                        String lang = "";
                        if (RootActivity.isArabic) {
                            lang = "A";
                        } else {
                            lang = "E";
                        }
                        // Passes the client code as sessionId, the language letter as channelCode,
                        // E or M as requestType, and the action code as uploadFlag. The regex
                        // matches a newline, so a two-line reason is sent as one line joined by a
                        // space.
                        new SubmitUpdateTask(activity, SessionPrefs.getClientCode(activity), selectedCard.cardNumber, selectedCard.productCode, lang, method, "" + creditLimit, descriptionField.getText().toString().trim().replaceAll("\\\n", " "), uploadFileId, "" + action).execute();
                    } else {
                        showConnectionBanner();
                    }
                }
            }
        });
    }

    /**
     * Unregisters the card receiver. The exception is swallowed because registration in onCreate
     * may have failed and left nothing registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(cardsReceiver);
        } catch (Exception ex) {

        }
    }

    /**
     * Continues the permission chains started by takePhoto and pickFromGallery. A grant resumes
     * the matching step, and a denial or empty result shows the localized rationale in a dialog.
     */
    @Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		switch (requestCode) {
			case REQUEST_READ_STORAGE: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					openGalleryPicker(ChangeCardLimitActivity.this, REQUEST_PICK_IMAGE);
				} else {
					String rationaleReadGallery;
					if (RootActivity.isArabic) {
						rationaleReadGallery = getString(R.string.please_allow_read_external_storage_permission_ar);
					} else {
						rationaleReadGallery = getString(R.string.please_allow_read_external_storage_permission);
					}
					showErrorDialog(ChangeCardLimitActivity.this.activity, rationaleReadGallery);
				}
				break;
			}
			case REQUEST_WRITE_STORAGE: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// Write access was the last missing permission, so the camera can be started
					// now.
					cameraImageUri = captureImage(ChangeCardLimitActivity.this, REQUEST_CAPTURE_IMAGE, "Northwind");


				} else {
					String rationaleWriteGallery;
					if (RootActivity.isArabic) {
						rationaleWriteGallery = getString(R.string.please_allow_write_external_storage_permission_ar);
					} else {
						rationaleWriteGallery = getString(R.string.please_allow_write_external_storage_permission);
					}
					showErrorDialog(ChangeCardLimitActivity.this.activity, rationaleWriteGallery);

				}
				break;
			}
			case REQUEST_CAMERA: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Camera was granted, but write storage may still be missing, in which case a
					// second request is chained before the camera opens.
					boolean canUseExternalStorage = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || scopedStorage;
					if (!canUseExternalStorage) {

						requestWriteStoragePermission();
					} else {
						cameraImageUri = captureImage(ChangeCardLimitActivity.this, REQUEST_CAPTURE_IMAGE, "Northwind");
					}
				} else {
					String rationaleCamera;
					if (RootActivity.isArabic) {
						rationaleCamera = getString(R.string.please_allow_camera_permission_ar);
					} else {
						rationaleCamera = getString(R.string.please_allow_camera_permission);
					}
					showErrorDialog(ChangeCardLimitActivity.this.activity, rationaleCamera);
				}
				break;
			}
			default:
				break;
		}
	}

    @Override
	protected void onResume() {
		super.onResume();
		// Closes the screen whenever no access key is held, for example after a logout that
		// happened while this screen was in the background.
		if (RootActivity.getAccessKey() == null || RootActivity.getAccessKey().equals("")) {
			this.finish();
		}
	}

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Uploads imageBytes under imageName using the device and session credentials. Any exception
     * in the background step yields an empty result string, which onPostExecute treats like an
     * empty error code.
     */
    class UploadSalaryCertTask extends AsyncTask<Integer, Void, String> {

        protected String doInBackground(Integer... arg0) {
            String result = "";
            try {

                //upload file
                String deviceSignature = DeviceUtils.buildDeviceSignature(activity);
                String deviceId = DeviceUtils.getHashedDeviceId(activity);
                String sessionKey = DeviceUtils.getStoredSessionKey(activity);
                String appToken = RootActivity.getAppToken();
                String accessKey = RootActivity.getAccessKey();
                String binaryContent = AppUtils.base64EncodeBytes(imageBytes);
                // The size sent is the raw JPEG byte count, not the length of the Base64 text.
                String fileSize = imageBytes.length + "";
                result = SoapServiceClient.uploadFile(deviceSignature, sessionKey, deviceId, appToken, accessKey, binaryContent,
                        imageName, fileSize);

            } catch (Exception ex) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Parses the SOAP reply with FileNameHandler. Parser setup and parse errors are
            // swallowed, so the handler keeps whatever fields it had filled.
            FileNameHandler handler = null;
            try {
                SAXParserFactory spf = SAXParserFactory.newInstance();
                spf.setNamespaceAware(true);
                SAXParser sp = null;
                XMLReader xr = null;
                try {
                    sp = spf.newSAXParser();
                    xr = sp.getXMLReader();
                } catch (ParserConfigurationException e) {

                } catch (SAXException e) {

                }
                handler = new FileNameHandler();
                xr.setContentHandler(handler);
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(result));
                try {
                    xr.parse(is);
                } catch (IOException e) {

                } catch (SAXException e) {

                }
            } catch (Exception ex) {

            }
            // Cleared before the result is checked, so a failed re-upload also drops the id of an
            // earlier good upload and submit is blocked until a new upload succeeds.
            uploadFileId = "";
            // "000" is success and stores the returned file name as the attachment id. An empty
            // code gets the service-unavailable message, 109, 911 and 921 get the mapped message
            // from getErrorMessage, and other codes starting with 9 or 1 show the server's
            // description. Any other code shows nothing.
            if (handler.errorCode.equals("000")) {
                uploadFileId = handler.fileName;
                if(!RootActivity.isArabic){
                    AppUtils.showAlertDialog("Success", "Your image is uploaded.", activity, false, "OK", false, false);
                } else{
                    AppUtils.showAlertDialog("نجاح", "تم تحميل الصورة.", activity, false, "موافق", false, false);
                }
            } else if (handler.errorCode.equals("")) {
                if (RootActivity.isArabic) {
                    AppUtils.showAlertDialog("", "نواجه صعوبة في التواصل مع شركة نورثويند. الرجاء إعادة المحاولة لاحقاً.", activity, false, "موافق", false, true);
                } else {
                    AppUtils.showAlertDialog("Northwind Service is unavailable.", "We are having difficulty establishing communication with Northwind.  We apologize for this inconvenience. Please try again later.", activity, false, "OK", false, true);
                }
            } else if (handler.errorCode.equals("109") || handler.errorCode.equals("911") || handler.errorCode.equals("921")) {
                String message = AppUtils.getErrorMessage(handler.errorCode, 1);
                AppUtils.showAlertDialog("", message, activity, false, "OK", false, true);
            } else if (handler.errorCode.startsWith("9")) {
                AppUtils.showAlertDialog("", handler.errorDesc, activity, false, "OK", false, true);
            } else if (handler.errorCode.startsWith("1")) {
                AppUtils.showAlertDialog("", handler.errorDesc, activity, false, "OK", false, false);
            }
            try {
                // Set back to null so the next upload's onPreExecute builds a fresh dialog.
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception ex) {

            }
        }

        @Override
        protected void onPreExecute() {
            try {
                // Uses the activity's progressDialog field, which only this task touches, and
                // reuses it if one already exists.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    if (RootActivity.isArabic) {
                        progressDialog.setMessage("تحميل...");
                    } else {
                        progressDialog.setMessage("Loading...");
                    }
                }
                progressDialog.show();
            } catch (Exception ex) {

            }
        }

    }

    /**
     * Sends the limit-change request. It keeps its own activity and progressDialog fields, which
     * shadow the outer ones, while onPostExecute still reads the outer cards list.
     */
    public class SubmitUpdateTask extends AsyncTask<Void, Void, String> {
        String sessionId, cardNumber, cardProductCode, channelCode, requestType, amount, description, attachmentId, uploadFlag;
        ProgressDialog progressDialog;
        Activity activity;

        /**
         * Stores each argument as passed. The parameter names follow the order of the service
         * call, not the meaning of what onCreate passes in.
         */
        public SubmitUpdateTask(Activity activity, String sessionId, String cardNumber, String cardProductCode, String channelCode, String requestType, String amount, String description, String attachmentId, String uploadFlag) {
            this.activity = activity;
            this.sessionId = sessionId;
            this.cardNumber = cardNumber;
            this.cardProductCode = cardProductCode;
            this.channelCode = channelCode;
            this.requestType = requestType;
            this.amount = amount;
            this.description = description;
            this.attachmentId = attachmentId;
            this.uploadFlag = uploadFlag;
        }

        /**
         * Calls increaseLoc with the credentials and the stored request fields. Any exception
         * leaves an empty result, which later reads as an empty error code.
         */
        protected String doInBackground(Void... arg0) {
            String result = "";
            try {
                String deviceSignature = DeviceUtils.buildDeviceSignature(activity);
                String deviceId = DeviceUtils.getHashedDeviceId(activity);
                String sessionKey = DeviceUtils.getStoredSessionKey(activity);
                String appToken = RootActivity.getAppToken();
                String accessKey = RootActivity.getAccessKey();
                result = SoapServiceClient.increaseLoc(deviceSignature, sessionKey, deviceId, appToken, accessKey,
                        sessionId, cardNumber, cardProductCode, channelCode, requestType, amount, description,
                        attachmentId, uploadFlag);
            } catch (Exception ex) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Same parsing pattern as the upload task, here with ServiceRequestIdHandler, and
            // parse errors are swallowed the same way.
            ServiceRequestIdHandler handler = null;
            try {
                SAXParserFactory spf = SAXParserFactory.newInstance();
                spf.setNamespaceAware(true);
                SAXParser sp = null;
                XMLReader xr = null;
                try {
                    sp = spf.newSAXParser();
                    xr = sp.getXMLReader();
                } catch (ParserConfigurationException e) {

                } catch (SAXException e) {

                }
                handler = new ServiceRequestIdHandler();
                xr.setContentHandler(handler);
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(result));
                try {
                    xr.parse(is);
                } catch (IOException e) {

                } catch (SAXException e) {

                }
            } catch (Exception ex) {

            }
            // On success, a dialog that cannot be cancelled has one button, which reopens
            // ResideMenuActivity with CLEAR_TOP, the current cards list and the gotoServiceRequest
            // flag, then finishes this screen.
            if (handler.errorCode.equals("000")) {
                AlertDialog.Builder b = new AlertDialog.Builder(activity);
                String title = RootActivity.isArabic ? "نجاح" : "Successful";
                String message = "";
                String negativeLabel = "";
                if (RootActivity.isArabic) {
                    message = "عزيزي العميل، سوف تستلم قريبا رسالة نصية قصيرة تحتوي على رقم المتابعة. شكرا";
                    negativeLabel = "موافق";
                } else {
                    message = "Dear customer, you will shortly receive an SMS with a case number. Thank you.";
                    negativeLabel = "OK";
                }

                b.setTitle(title);
                b.setMessage(message);
                b.setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int yourAnswerIsNo) {
                        Intent i = new Intent(activity, ResideMenuActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("cardsLogin", cards);
                        i.putExtra("gotoServiceRequest", true);
                        activity.startActivity(i);
                        activity.finish();
                    }
                });
                b.setCancelable(false);
                b.show();
            } else if (handler.errorCode.equals("")) {
                if (RootActivity.isArabic) {
                    AppUtils.showAlertDialog("", "نواجه صعوبة في التواصل مع شركة نورثويند. الرجاء إعادة المحاولة لاحقاً.", activity, false, "موافق", false, true);
                } else {
                    AppUtils.showAlertDialog("Northwind Service is unavailable.", "We are having difficulty establishing communication with Northwind.  We apologize for this inconvenience. Please try again later.", activity, false, "OK", false, true);
                }
            } else if (handler.errorCode.equals("911") || handler.errorCode.equals("921")) {
                String message = AppUtils.getErrorMessage(handler.errorCode, 1);
                AppUtils.showAlertDialog("", message, activity, false, "OK", false, true);
            } else if (handler.errorCode.startsWith("9")) {
                AppUtils.showAlertDialog("", handler.errorDesc, activity, false, "OK", false, true);
            } else if (handler.errorCode.startsWith("1")) {
                AppUtils.showAlertDialog("", handler.errorDesc, activity, false, "OK", false, false);
            }
            try {
                // Dismisses this task's own dialog, created in its onPreExecute.
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception ex) {

            }
        }

        @Override
        protected void onPreExecute() {
            try {
                // Each SubmitUpdateTask instance starts with a null dialog, so every run creates a
                // new one.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    if (RootActivity.isArabic) {
                        progressDialog.setMessage("تحميل...");
                    } else {
                        progressDialog.setMessage("Loading...");
                    }
                }
                progressDialog.show();
            } catch (Exception ex) {

            }
        }

    }

}
