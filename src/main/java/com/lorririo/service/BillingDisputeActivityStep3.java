/*
 * Runs the last step of a card billing dispute: the user attaches a proof-of-claim image from the
 * camera or the gallery, types a description of up to 500 characters, and submits. Camera and
 * gallery each pass a runtime-permission check first, and onRequestPermissionsResult resumes the
 * blocked action once the permission is granted. onActivityResult rotates the chosen image by its
 * EXIF orientation, compresses it to JPEG in imageBytes, shows a thumbnail, and starts
 * UploadImageTask. That task sends the bytes through SoapServiceClient and stores the returned
 * file id in uploadedFileId. The submit button refuses to proceed until that id is set, and then
 * SubmitDisputeTask sends the dispute built from the card, transaction and statement date that the
 * launching Intent supplied.
 */
package com.lorririo.service;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.lorririo.R;
import com.lorririo.response2.FileNameHandler;
import com.lorririo.response2.ServiceRequestIdHandler;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.ResideMenuActivity;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.coreclasses.SoapServiceClient;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.models.transactions.TransactionModel;
import com.lorririo.mycards.Card;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Holds the state that the result callbacks and the upload task share: onActivityResult writes
 * imageBytes and fileName, UploadImageTask reads them, and the upload reply fills uploadedFileId,
 * which the submit button checks.
 */
public class BillingDisputeActivityStep3 extends BaseActivity{
	/**
	 * The card being disputed, read from the "card" extra; its accountNumber, cardSerialNo and
	 * cardNumber feed SubmitDisputeTask.
	 */
	Card card;
	/**
	 * The full card list from the "cards" extra; it is only handed back to ResideMenuActivity
	 * after a successful submit.
	 */
	ArrayList<Card> cards;
	ImageView submitButton;
	EditText descriptionField;
	TextView charactersLeftView;
	ImageView proofOfClaimUploadView,proofOfClaimCopyView;
	/* for camera */
	public static final int REQUEST_PICK_IMAGE = 0;
	/**
	 * Also passed to createImageFile as its type argument, where 1 is the only value that yields a
	 * file.
	 */
	public static final int REQUEST_CAPTURE_IMAGE = 1;
	/**
	 * Codes 203 to 205 identify permission requests in onRequestPermissionsResult, while 0 and 1
	 * identify activity results in onActivityResult.
	 */
	public static final int REQUEST_READ_STORAGE = 203;
	public static final int REQUEST_WRITE_STORAGE = 204;
	public static final int REQUEST_CAMERA = 205;
	/**
	 * Set by captureImage to a file: URI of the target file before the camera opens, and read back
	 * when the capture result arrives.
	 */
	Uri imageUri;
	Bitmap bitmap;
	Activity activity = this;
	TransactionModel transaction;
	/**
	 * Shared by every UploadImageTask run: it is created once, reused while non-null, and set back
	 * to null after dismissal.
	 */
	ProgressDialog progressDialog;
	/**
	 * Expected in yyyyMMdd form, since SubmitDisputeTask.formatDate parses it with that pattern.
	 */
	String statementDate = "";
	/**
	 * True from API 30 on; there the camera flow skips the WRITE_EXTERNAL_STORAGE check.
	 */
	boolean scopedStorage=(Build.VERSION.SDK_INT>29);
	/**
	 * JPEG bytes of the last chosen image at quality 50; reset to null at the start of every
	 * activity result.
	 */
	byte[] imageBytes = null;
	String fileName = "", filePath = "";
	/**
	 * Server id of the uploaded proof; it stays empty until an upload reply carries code 000, and
	 * every later upload reply clears it before that reply is inspected.
	 */
	String uploadedFileId = "";
	
	/* Helper method for camera to create file */
	private static File createImageFile(int type, String title) {
		// Images go to a subfolder named by title under the shared public Pictures directory.
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				title);

		// Returns null when the folder is missing and cannot be created.
		if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
			return null;
		}
		// Pattern yyyyMMdd_HHmmss in the default locale, so two captures within the same second
		// get the same name.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		File mediaFile;
		// Only type 1 produces a file, named IMG_ plus the timestamp plus .png; every other type
		// yields null.
		if (type == 1) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".png");
		} else {
			mediaFile = null;
		}
		return mediaFile;
	}

	/* Method to start Activity for result for image picking */
	public static void pickImage(Activity activity, int requestCode) {
		try {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_PICK);
			// The chooser wraps ACTION_PICK so the user can choose which gallery app returns the
			// image; the result arrives in onActivityResult under requestCode.
			activity.startActivityForResult(
					Intent.createChooser(intent, "Select Picture"), requestCode);
		} catch (Exception e) {
		}
	}

	/* Requests permission to use camera */
	private void requestCameraPermission() {
		String []permission = {Manifest.permission.CAMERA};
		// Runtime permission requests exist only from API 23 (M); below that the permission is
		// granted at install time and nothing is requested.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			requestPermissions(permission, REQUEST_CAMERA);
		}
	}

	/* Requests permission to use storage for images */
	private void requestReadStoragePermission() {
		if (Build.VERSION.SDK_INT >= 16) {
			String []permission = {Manifest.permission.READ_EXTERNAL_STORAGE};
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				requestPermissions(permission, REQUEST_READ_STORAGE);
			}
		}
	}

	/* Requests permission to use storage for images */
	private void requestWriteStoragePermission() {
		String []permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			requestPermissions(permission, REQUEST_WRITE_STORAGE);
		}
	}

	/* Shows error message dialog */
	public static void showMessageDialog(Activity activity, String message) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(message)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* Shows dialog to take a picture or select image from existing */
	private void showPictureSelectionDialog() {
		final Dialog dialog = new Dialog(activity);
		// Tapping outside the dialog or pressing back closes it without choosing either source.
		dialog.setCanceledOnTouchOutside(true);
		int layoutId;
		// Language picks both the layout variant and the title, so both layouts must define the
		// usecam and existing_photo buttons looked up below.
		if( RootActivity.isArabic ){
			layoutId = R.layout.picture_selection_dialog_ar;
			dialog.setTitle("نسخة عن صورة الهوية");
		} else {
			layoutId = R.layout.picture_selection_dialog;
			dialog.setTitle("Salary certificate copy");
		}
		dialog.setContentView(layoutId);
		Button incomeSourceView  = (Button)dialog.findViewById(R.id.usecam);
		incomeSourceView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				try{
					// Each button closes the dialog and then enters its permission-checked flow,
					// startCamera or pickFromGallery.
					dialog.dismiss();
					startCamera();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		Button scholarshipView  = (Button)dialog.findViewById(R.id.existing_photo);
		scholarshipView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				try{
					dialog.dismiss();
					pickFromGallery();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		dialog.setCancelable(true);
		dialog.show();
	}

	/* Starts activity for result of capturing image */
	public static Uri captureImage(Activity activity, int requestCode, String title) {
		File imageFile;
		Uri uri;
		Intent pictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// Before Android 7.0 a file: URI can be handed to the camera app directly; from 7.0 on,
		// sharing file: URIs across apps is rejected, so a FileProvider content URI is used
		// instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			imageFile = createImageFile(REQUEST_CAPTURE_IMAGE, title);
			uri = Uri.fromFile(imageFile);
			pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		} else {
			// getting a content uri from file provider
			// for building >= 7.0
			File createdFile = createImageFile(REQUEST_CAPTURE_IMAGE, title);
			if (createdFile == null) {
				return null;
			}
			imageFile = new File(createdFile.getPath());
			// The authority is the package name plus ".provider", which must match a FileProvider
			// declared in the app manifest.
			uri = FileProvider.getUriForFile(activity.getApplicationContext(),
					activity.getApplicationContext().getPackageName()
							+ ".provider", imageFile);
			pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}
		// Grants the receiving camera app read access on the URI placed in EXTRA_OUTPUT.
		pictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivityForResult(pictureIntent, requestCode);
		// Returns a file: URI in both branches, not the content URI, so that onActivityResult can
		// call getPath() on it for the EXIF read.
		return Uri.fromFile(imageFile);
	}
	
	/* Starts camera for capturing image or shows error */
	public void startCamera() {
		// Camera permission is checked first, and write permission is only required below API 30.
		// Each missing permission triggers a request whose reply continues in
		// onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			if ((ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) || scopedStorage) {
				imageUri = captureImage(this, REQUEST_CAPTURE_IMAGE, "ExampleCards");
			} else {
				requestWriteStoragePermission();
			}
		} else {
			requestCameraPermission();
		}
	}
	
	/* Picks an image from the gallery */
	public void pickFromGallery() {
		// Without read permission the picker is deferred; a granted REQUEST_READ_STORAGE reply
		// then opens it.
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			pickImage(this, REQUEST_PICK_IMAGE);
		} else {
			requestReadStoragePermission();
		}
	}
	
	/* Method performed when image is taken or choosen */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Clearing these first means a cancelled or failed result leaves no stale bytes from an
		// earlier image.
		imageBytes = null;
		filePath = "";
		
		if(requestCode == REQUEST_PICK_IMAGE){ 
			//handles response from images picked
			if(resultCode == Activity.RESULT_OK){ 
				try {
					bitmap = null;
					Uri selectedImage = data.getData();
					String path = selectedImage.getPath();
					// A file-system path is preferred for the EXIF read, and the raw Uri path is
					// the fallback.
					String realPath = AppUtils.getRealPathFromUri(selectedImage, activity);
					if (realPath != null) {
						filePath = realPath;
					} else if (path != null) {
						filePath = path;
					} else {
						Toast.makeText(getApplicationContext(), "Unknown path",
								Toast.LENGTH_LONG).show();
					}
					// The bitmap itself is decoded from the content Uri; the path above is used
					// only for EXIF.
					bitmap = AppUtils.loadBitmapFromUri(activity, data.getData());
					
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					
					if(bitmap != null){
						try {
							ExifInterface exifInterface = new ExifInterface(filePath);
							int orientation = exifInterface.getAttributeInt(
									ExifInterface.TAG_ORIENTATION,
									ExifInterface.ORIENTATION_NORMAL);
							Matrix matrix = new Matrix();
							int rotate=0;
							// Maps EXIF orientation to degrees: ORIENTATION_ROTATE_90 gives rotate
							// 90, 180 gives 180 and 270 gives 270. Any other value, including
							// ORIENTATION_NORMAL, leaves rotate at 0, and the copy below is then
							// unrotated.
							switch (orientation) {
							case ExifInterface.ORIENTATION_ROTATE_90:
								rotate = 90;
								break;
							case ExifInterface.ORIENTATION_ROTATE_180:
								rotate = 180;
								break;
							case ExifInterface.ORIENTATION_ROTATE_270:
								rotate = 270;
								break;
							}
							matrix.postRotate(rotate);
							// Creates a rotated, filtered copy; for 90 or 270 degrees the width
							// and height swap, so a 4000x3000 image becomes 3000x4000.
							bitmap = Bitmap.createBitmap(bitmap, 0, 0,
									bitmap.getWidth(), bitmap.getHeight(),
									matrix, true);
						} catch (IOException e) {
							// keep the image unrotated
						}catch(OutOfMemoryError err){
							// keep the image unrotated
						}
						// The full-size rotated bitmap is compressed before the thumbnail step, so
						// the upload keeps the original resolution at JPEG quality 50.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);

						imageBytes = baos.toByteArray();
						
						// The thumbnail is cropped and scaled to the preview view's current size
						// and is used only for display.
						bitmap = ThumbnailUtils.extractThumbnail(bitmap, proofOfClaimCopyView.getWidth(), proofOfClaimCopyView.getHeight());
						Bitmap output = bitmap;
						proofOfClaimCopyView.setImageBitmap(output);
						fileName = "assets.jpeg";
						String ext = "jpeg";
						// The uploaded bytes are always JPEG, so the upload name keeps the
						// "jpeg" extension whatever the source path is.
						fileName = "assets."+ext;
						
						filePath = ext;
						// The upload starts right after selection, and its reply is what allows
						// submitting.
						if(AppUtils.isNetworkAvailable(activity)){
							//show progress dialog and upload in background thread
							new UploadImageTask().execute();
						} else{
							showConnectionBanner();
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Internal error", Toast.LENGTH_LONG).show();
				}

			}
		} else if(requestCode == REQUEST_CAPTURE_IMAGE){
			//handles response from images captured
			if(resultCode == Activity.RESULT_OK){
				try{
					// Broadcasts ACTION_MEDIA_MOUNTED with the media scanner URI so the new photo
					// can be indexed; a failure here does not stop processing of the capture.
					sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_MOUNTED, MediaStore.getMediaScannerUri()));
				} catch(Exception e){
					e.printStackTrace();
				}

				try {
					// imageUri was set by captureImage before the camera opened, so it names the
					// file the camera wrote.
					bitmap = AppUtils.loadBitmapFromUri(activity, imageUri);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					if(bitmap != null){
						try {
							// The orientation is read from the captured file that imageUri
							// points to.
							ExifInterface exifInterface = new ExifInterface(imageUri.getPath());
							int orientation = exifInterface.getAttributeInt(
									ExifInterface.TAG_ORIENTATION,
									ExifInterface.ORIENTATION_NORMAL);
							Matrix matrix = new Matrix();
							int rotate=0;
							switch (orientation) {
								case ExifInterface.ORIENTATION_ROTATE_90:
									rotate = 90;
									break;
								case ExifInterface.ORIENTATION_ROTATE_180:
									rotate = 180;
									break;
								case ExifInterface.ORIENTATION_ROTATE_270:
									rotate = 270;
									break;
							}
							matrix.postRotate(rotate);
							bitmap = Bitmap.createBitmap(bitmap, 0, 0,
									bitmap.getWidth(), bitmap.getHeight(),
									matrix, true);
						} catch (IOException e) {
							e.printStackTrace();
						}catch(OutOfMemoryError err){
							err.printStackTrace();
						}
						// Same compression, thumbnail and upload sequence as the gallery branch.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);

						imageBytes = baos.toByteArray();

						bitmap = ThumbnailUtils.extractThumbnail(bitmap, proofOfClaimCopyView.getWidth(), proofOfClaimCopyView.getHeight());
						Bitmap output = bitmap;
						proofOfClaimCopyView.setImageBitmap(output);
						fileName = "assets.jpeg";
						String ext = "jpeg";
						int i = filePath.lastIndexOf('.');
						if (i >= 0)
							ext = filePath.substring(i+1, filePath.length());
						fileName = "assets."+ext;

						filePath = ext;
						if(AppUtils.isNetworkAvailable(activity)){
							//show progress dialog and upload in background thread
							new UploadImageTask().execute();
						} else{
							showConnectionBanner();
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// RootActivity.isArabic chooses between the Arabic and English layouts; both must contain
		// the view ids looked up below.
		if( RootActivity.isArabic )
			setContentView(R.layout.activity_billing_dispute_activity_step3_ar);
		else setContentView(R.layout.activity_billing_dispute_activity_step3);
		ImageView logoutView = (ImageView) findViewById(R.id.logout);
		AppUtils.hideView(logoutView);
		logoutView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// LogoutTask.loggingOut prevents a second logout from starting while one is
				// already running.
				if(!LogoutTask.loggingOut)
					new LogoutTask(activity).execute();
			}
		});
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The launching Intent must carry the card, cards, transaction and statementDate extras;
		// the submit handler later dereferences card and transaction.
		card = (Card) extras.getSerializable("card");
		cards = (ArrayList<Card>) extras.getSerializable("cards");
		transaction = (TransactionModel) extras.getSerializable("transaction");
		statementDate = extras.getString("statementDate");
		submitButton = (ImageView) findViewById(R.id.submit);
		charactersLeftView = (TextView) findViewById(R.id.charactersleft);
		descriptionField = (EditText) findViewById(R.id.description);
		descriptionField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if( RootActivity.isArabic )
					charactersLeftView.setText(""+AppUtils.westernDigitsToArabic(""+(500-s.length())));
				else charactersLeftView.setText((500-s.length())+"");
			}
		});
		proofOfClaimUploadView = (ImageView) findViewById(R.id.imgUploadProofOfClaim);
		proofOfClaimCopyView = (ImageView) findViewById(R.id.imgCopyProofOfClaim);
		proofOfClaimUploadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPictureSelectionDialog();
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order: an uploaded file id, then a valid description, then
				// network; the dispute is sent only when all three pass.
				if(uploadedFileId.trim().equals("")){
					//show error, need a proof of claim
					if( RootActivity.isArabic )
						AppUtils.showAlertDialog("", "يرجى تحميل الملف قبل تقديم طلب التحديث.", activity, false, "موافق", false, false);
					else AppUtils.showAlertDialog("", "Please upload a file before submitting your update request.", activity, false, "OK", false, false);					
				} else {
					if(!AppUtils.isValidTextField(descriptionField.getText().toString())){
						//show error
						if( RootActivity.isArabic )
							AppUtils.showAlertDialog("", "الرجاء إدخال الوصف، يجب ألا يحتوي هذا الحقل على رموز خاصة.", activity, false, "موافق", false, false);
						else AppUtils.showAlertDialog("", "Please enter the description, this field must not have special characters.", activity, false, "OK", false, false);
					} else if(AppUtils.isNetworkAvailable(activity)){
						// Language code sent to the service: A for Arabic, E otherwise.
						String dispType = "";
						if(RootActivity.isArabic)
							dispType = "A";//Arabic = "A"
						else 
							dispType = "E";//English = "E"
								
						// The client code fills the constructor's deviceId slot. The description
						// is trimmed and each newline becomes a space, so "a\nb" is sent as "a b".
						// The amount becomes a string by concatenation, and transType is fixed at
						// M.
						new SubmitDisputeTask(activity, SessionPrefs.getClientCode(activity), card.accountNumber, card.cardSerialNo, dispType, statementDate, transaction.getTransactionCommon().getTransAmt().getAmt()+"", "M"/*transType = "M"*/, transaction.getTransactionCommon().getMerchantName(), descriptionField.getText().toString().trim().replaceAll("\\\n", " "), uploadedFileId).execute();
					} else {
						showConnectionBanner();
					}
				}
			}
		});

	}

	/* Handles permission request response */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Each granted reply resumes the action that asked for it. A denial, or an empty
		// grantResults array from an interrupted request, shows a message dialog in the current
		// language.
		switch (requestCode) {
			/* Handles permission to use storage for images */
			case REQUEST_READ_STORAGE:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					pickImage(this, REQUEST_PICK_IMAGE);
				} else {
					if( RootActivity.isArabic )
						showMessageDialog(activity, getString(R.string.please_allow_read_external_storage_permission_ar));
					else showMessageDialog(activity, getString(R.string.please_allow_read_external_storage_permission));
				}
				break;

			/* Handles permission to use storage when using camera for images */
			case REQUEST_WRITE_STORAGE:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					imageUri = captureImage(this, REQUEST_CAPTURE_IMAGE, "ExampleCards");
				} else {
					if( RootActivity.isArabic )
						showMessageDialog(activity, getString(R.string.please_allow_write_external_storage_permission_ar));
					else showMessageDialog(activity, getString(R.string.please_allow_write_external_storage_permission));
				}
				break;

			/* Handles permission for camera */
			case REQUEST_CAMERA:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Below API 30 camera permission alone is not enough: if write permission is
					// still missing, a second request follows, and its REQUEST_WRITE_STORAGE reply
					// starts the capture.
					if ((ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) || scopedStorage) {
						imageUri = captureImage(this, REQUEST_CAPTURE_IMAGE, "ExampleCards");
					} else {
						requestWriteStoragePermission();
					}
				} else {
					if( RootActivity.isArabic )
						showMessageDialog(activity, getString(R.string.please_allow_camera_permission_ar));
					else showMessageDialog(activity, getString(R.string.please_allow_camera_permission));
				}
				break;
		}
	}

	/* If logged out when resuming from background, go back to login page */
	@Override
	protected void onResume() {
		super.onResume();

		// A null or empty access key counts as logged out, so the screen closes.
		if (RootActivity.getAccessKey() == null || RootActivity.getAccessKey().equals("")) {
			finish();
		}
	}

	/* Async task for uploading image to server */
	class UploadImageTask extends AsyncTask<Integer, Void, String> {
		@Override
		protected String doInBackground(Integer... params) {
			String response = "";
			try{
				String deviceId = DeviceUtils.getHashedDeviceId(activity);
				// The image is base64-encoded and sent with its byte count as a string; any
				// exception leaves the response as an empty string.
				response = SoapServiceClient.uploadFile(DeviceUtils.buildDeviceSignature(activity),DeviceUtils.getStoredSessionKey(activity), deviceId, RootActivity.getAppToken(), RootActivity.getAccessKey(), AppUtils.base64EncodeBytes(imageBytes), fileName, ""+imageBytes.length);

			}
			catch(Exception e){
			}
			return response;
		}
		/**
		 * Parses the SOAP reply on the main thread with FileNameHandler, which supplies errorCode,
		 * errorDesc and fileName.
		 */
		@Override
		protected void onPostExecute(String result) {
			FileNameHandler fileNameXmlHandler = null;
			
			try {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				// Namespace awareness makes the SAX parser report namespace URIs and local names
				// to the handler.
				spf.setNamespaceAware(true);
				XMLReader xr = null;
				try {
					SAXParser sp = spf.newSAXParser();
					xr = sp.getXMLReader();
				} catch (ParserConfigurationException e) {
				} catch (SAXException e) {
				}
				fileNameXmlHandler = new FileNameHandler();
				xr.setContentHandler(fileNameXmlHandler);
				try {
					// parse the response
					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(result));
					xr.parse(is);
				} catch (IOException e) {
				} catch (SAXException e) {
				}

			} catch (Exception e) {
			}
			
			// Cleared before the reply is inspected, so a failed upload also discards any id from
			// an earlier successful one.
			uploadedFileId = "";
			// Branch order matters: 109 is tested before the startsWith("1") branch, so 109 shows
			// AppUtils.getErrorMessage instead of the server errorDesc. Other 9xx and 1xx codes
			// show errorDesc, and any remaining code shows no dialog.
			if (fileNameXmlHandler.errorCode.equals("000")) {
				// it went fine
				uploadedFileId = fileNameXmlHandler.fileName;
				if( RootActivity.isArabic )
					AppUtils.showAlertDialog("نجاح", "تم تحميل الصورة.", activity, false, "موافق", false, false);
				else AppUtils.showAlertDialog("Success", "Your image is uploaded.", activity, false, "OK", false, false);
			} else if (fileNameXmlHandler.errorCode.equals("")) {//occurs if there's a connectivity problem
				if( RootActivity.isArabic )
					AppUtils.showAlertDialog("", "نواجه صعوبة في التواصل مع شركة المثال للبطاقات. الرجاء إعادة المحاولة لاحقاً.", activity, false, "موافق", false, true);
				else AppUtils.showAlertDialog("Example Card Company Service is unavailable.", "We are having difficulty establishing communication with Example Card Company.  We apologize for this inconvenience. Please try again later.", activity, false, "OK", false, true);
			} else if (fileNameXmlHandler.errorCode.equals("109") || fileNameXmlHandler.errorCode.equals("911") || fileNameXmlHandler.errorCode.equals("921")) {// System  error
				AppUtils.showAlertDialog("", AppUtils.getErrorMessage(fileNameXmlHandler.errorCode, 1), activity, false, "OK", false, true);
			} else if (fileNameXmlHandler.errorCode.startsWith("9")) {// Connection Error, technical error
				AppUtils.showAlertDialog("", fileNameXmlHandler.errorDesc, activity, false, "OK", false, true);
			} else if (fileNameXmlHandler.errorCode.startsWith("1")) {// Error occured, show to user
				AppUtils.showAlertDialog("", fileNameXmlHandler.errorDesc, activity, false, "OK", false, false);
			}

			
			try {
				// Dismissing and resetting the field lets the next upload create a fresh dialog in
				// onPreExecute.
				progressDialog.dismiss();
				progressDialog = null;
			} catch (Exception e) {
			}	
		}

		@Override
		protected void onPreExecute() {
			try {
				// Reuses the activity-level dialog when one already exists, so overlapping runs
				// share it.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(activity);
					progressDialog.setCancelable(false);
					progressDialog.setCanceledOnTouchOutside(false);
					if( RootActivity.isArabic )
						progressDialog.setMessage("تحميل...");
					else progressDialog.setMessage("Loading...");
				}

				progressDialog.show();

			} catch (Exception e) {
			}
		}
		
	}
	
	/**
	 * Sends the completed dispute. It keeps its own activity and progressDialog fields, separate
	 * from the outer ones, but doInBackground reads the outer transaction and card.
	 */
	public class SubmitDisputeTask extends AsyncTask<Void, Void, String> {
		Activity activity;
		ProgressDialog progressDialog;
		String accountNumber, cardReferenceNumber, deviceId, disputeType, uploadedFileId, statementDate, amount, transactionType, merchantName, description;
		public SubmitDisputeTask(Activity activity, String deviceId, String accountNumber, String cardReferenceNumber, String disputeType, String statementDate, String amount, String transactionType, String merchantName, String description, String uploadedFileId){
			this.activity = activity;
			this.deviceId = deviceId;
			this.accountNumber = accountNumber;
			this.cardReferenceNumber = cardReferenceNumber;
			this.disputeType = disputeType;
			this.uploadedFileId = uploadedFileId;
			this.statementDate = statementDate;
			this.amount = amount;
			this.transactionType = transactionType;
			this.merchantName = merchantName;
			this.description = description;
		}
		@Override
		protected String doInBackground(Void... params) {
			try{
				String deviceId = DeviceUtils.getHashedDeviceId(activity);
				// The card number is sent from index 11 on, so a 16-character number contributes
				// its last 5 characters.
				String response = SoapServiceClient.billingDispute(DeviceUtils.buildDeviceSignature(activity),DeviceUtils.getStoredSessionKey(activity),deviceId, RootActivity.getAppToken(), RootActivity.getAccessKey(), this.deviceId, this.accountNumber, this.cardReferenceNumber, this.disputeType, this.formatDate(this.statementDate), this.amount, this.transactionType, this.merchantName, this.description, this.uploadedFileId,transaction,card.cardNumber.substring(11));
				return response;
			}
			catch(Exception e){
				e.printStackTrace();
			}
			return "";
		}

		/**
		 * Converts the yyyyMMdd statement date into yyyy-MM-dd, keeping the same year, month and
		 * day.
		 */
		public String formatDate(String date){
			// Locale.US keeps parsing and output digits independent of the device language.
			SimpleDateFormat format =new SimpleDateFormat("yyyyMMdd", Locale.US);
			SimpleDateFormat format2 =new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			Date parsedDate= null;
			try {
				parsedDate = format.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return format2.format(parsedDate);
		}
		/**
		 * Parses the reply with ServiceRequestIdHandler in the same way as the upload task,
		 * reading errorCode and errorDesc.
		 */
		@Override
		protected void onPostExecute(String results) {
			//Break down the response
			ServiceRequestIdHandler handler = null;
			try{
				SAXParserFactory spf = SAXParserFactory.newInstance();
				spf.setNamespaceAware(true);
				XMLReader xr = null;
				try {
					SAXParser sp = spf.newSAXParser();
					xr = sp.getXMLReader();
				} catch (ParserConfigurationException e) {
				} catch (SAXException e) {
				}
				handler = new ServiceRequestIdHandler();
				xr.setContentHandler(handler);
				try {
					// parse the response
					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(results));
					xr.parse(is);	
				} catch (IOException e) {
				} catch (SAXException e) {
				}
			} catch(Exception e){
			}
			// Success shows a non-cancellable dialog whose only button returns to the menu. Codes
			// 911 and 921 use AppUtils.getErrorMessage, other 9xx and 1xx codes show the server
			// errorDesc, and any other code shows nothing.
			if (handler.errorCode.equals("000")) {// it went fine
				String title, message, buttonLabel;
				if( RootActivity.isArabic )
					title = "نجاح";
				else title = "Successful";
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(title);
				if( RootActivity.isArabic ){
					message = "عزيزي العميل، سوف تستلم قريبا رسالة نصية قصيرة تحتوي على رقم المتابعة. شكرا";
					buttonLabel = "موافق";
				} else {
					message = "Dear customer, you will shortly receive an SMS with a case number. Thank you.";
					buttonLabel = "OK";
				}
				builder.setMessage(message);
				builder.setNegativeButton(buttonLabel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) { 
						//go back to the menu and finish current activity
						Intent intent = new Intent(activity, ResideMenuActivity.class);
				        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				        intent.putExtra("cardsLogin", cards);
				        intent.putExtra("gotoServiceRequest", true);
						activity.startActivity(intent);
						activity.finish();
					}
				});
				builder.setCancelable(false);
				builder.show();
			} else if (handler.errorCode.equals("")) {//occurs if there's a connectivity problem
				if( RootActivity.isArabic )
					AppUtils.showAlertDialog("", "نواجه صعوبة في التواصل مع شركة المثال للبطاقات. الرجاء إعادة المحاولة لاحقاً.", activity, false, "موافق", false, true);
				else AppUtils.showAlertDialog("Example Card Company Service is unavailable.", "We are having difficulty establishing communication with Example Card Company.  We apologize for this inconvenience. Please try again later.", activity, false, "OK", false, true);
			} else if (handler.errorCode.equals("911") || handler.errorCode.equals("921")) {// System  error
				AppUtils.showAlertDialog("", AppUtils.getErrorMessage(handler.errorCode, 1), activity, false, "OK", false, true);
			} else if (handler.errorCode.startsWith("9")) {// Connection Error, technical error
				AppUtils.showAlertDialog("", handler.errorDesc, activity, false, "OK", false, true);
			} else if (handler.errorCode.startsWith("1")) {// Error occured, show to user
				AppUtils.showAlertDialog("", handler.errorDesc, activity, false, "OK", false, false);
			}

			// Dismisses this task's own dialog, the one created in its onPreExecute.
			try {
				progressDialog.dismiss();
				progressDialog = null;
			} catch (Exception e) {
			}			
		}

		@Override
		protected void onPreExecute() {
			try {
				// This task's dialog field starts null, so each SubmitDisputeTask instance builds
				// its own non-cancellable dialog.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(activity);
					progressDialog.setCancelable(false);
					progressDialog.setCanceledOnTouchOutside(false);
					if( RootActivity.isArabic )
						progressDialog.setMessage("تحميل...");
					else progressDialog.setMessage("Loading...");
				}
				progressDialog.show();
			} catch (Exception e) {
			}
		}
	}
}
