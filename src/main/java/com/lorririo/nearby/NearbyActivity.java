/*
 * Screen with a nearby-ATM button that turns the device location into coordinates for the
 * LocationsMapList screen. A tap first checks location permission and asks for it when both fine
 * and coarse are denied; the permission result then resumes the same flow. With permission and GPS
 * on, a LocationFetcher supplies one fix. The callback converts latitude and longitude into
 * degree, minute and second strings with N/S and E/W letters. It puts them, the raw doubles and
 * the outside flag into the extras for LocationsMapList. A result code of 10 from that screen
 * relaunches RootActivity and closes this task's activities.
 */
package com.lorririo.nearby;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.LocationCheckActivity;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.nearby.LocationFetcher.LocationCallback;

public class NearbyActivity extends LocationCheckActivity {

	RelativeLayout checkNearbyAtmButton;
	boolean gpsEnabled;
	Activity activity = NearbyActivity.this;
	/**
	 * True means the screen was opened from outside a logged-in session: the logout button is
	 * hidden and back navigation is allowed. It defaults to true when the launching intent has no
	 * extras.
	 */
	boolean outside = true;
	private String latitudeDirection;
	private String longitudeDirection;
	ProgressDialog progressDialog;
	private String latitudeDegree;
	private String longitudeDegree;
	LocationManager locationManager2;
	private String longitudeMinute;
	private String latitudeMinute;
	private String longitudeSecond;
	private String latitudeSecond;

	/**
	 * Ties the permission request in requestLocationPermission to the matching case in
	 * onRequestPermissionsResult.
	 */
	private final static int locationRequestCode = 123;

	/**
	 * Offers to open the system location settings screen; Cancel just closes the dialog, and
	 * nothing here rechecks GPS after returning.
	 */
	public static void showGpsSettingsDialog(final Activity activity) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setMessage("Do you want open GPS setting?")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface paramDialogInterface,
							int paramInt) {
						Intent myIntent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						activity.startActivity(myIntent);
						paramDialogInterface.dismiss();
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		dialog.create().show();
	}

	private void requestLocationPermission() {
		ActivityCompat.requestPermissions(NearbyActivity.this, new String[] {
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION }, locationRequestCode);

	}

	/**
	 * Posted to the UI thread because the fetch callback can run on the LocationFetcher timer
	 * thread, where dialogs cannot be shown.
	 */
	private void showLocationError() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				String message;
				String ok;
				if (RootActivity.isArabic) {
					message = "تعذر الحصول على موقعك";
					ok = "موافق";
				} else {
					message = "Unable to get your location";
					ok = "OK";
				}
				AppUtils.showAlertDialog("", message, activity, false, ok,
						false, false);
			}

		});
	}

	/**
	 * Refreshes gpsEnabled from the system LocationManager; used after a permission grant to pick
	 * between fetching and the settings dialog.
	 */
	public void readGpsState() {
		locationManager2 = (LocationManager) activity
				.getSystemService(Context.LOCATION_SERVICE);
		// getting GPS status
		gpsEnabled = locationManager2
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Only resultCode 10 is acted on, whatever the request code; it relaunches RootActivity with
	 * the current language flag, clears activities above it and finishes every activity in this
	 * task's affinity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 10) {
			Intent intent = new Intent(getApplication()
					.getBaseContext(),
					RootActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("lang", RootActivity.isArabic);
			intent.putExtras(bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.finishAffinity();

		}

	}

	@Override
	public void onBackPressed() {
		// When outside is false the back key does nothing, so a logged-in user must leave by other
		// means.
		if (outside) {
			super.onBackPressed();
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		if (RootActivity.isArabic)
			setContentView(R.layout.nearby_ar);
		else
			setContentView(R.layout.nearby);
		final ImageView logoutButton = (ImageView) findViewById(R.id.logout);
		AppUtils.hideView(logoutButton);
		logoutButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!LogoutTask.loggingOut) {
					new LogoutTask(activity).execute();
				}

			}
		});

		// With no extras at all getExtras returns null and the exception is swallowed, leaving
		// outside true; extras without the key yield false.
		try {
			outside = getIntent().getExtras().getBoolean("outside");
		} catch (Exception e1) {

		}

		// Not cancelable by touching outside, so it stays up until the location callback dismisses
		// it.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCanceledOnTouchOutside(false);
		if (RootActivity.isArabic)
			progressDialog.setMessage("تحميل...");
		else
			progressDialog.setMessage("Loading...");
		if (outside) {
			logoutButton.setVisibility(View.GONE);
		}
		checkNearbyAtmButton = (RelativeLayout) findViewById(R.id.checkNearbyATM);
		checkNearbyAtmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The request is made only when both permissions are missing; holding either one
				// is enough to proceed.
				if (ContextCompat.checkSelfPermission(activity,
						Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
						&& ContextCompat
								.checkSelfPermission(
										activity,
										Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					requestLocationPermission();
				} else {

					// Requires the GPS provider specifically to be enabled, even though
					// LocationFetcher can also work from the network provider alone.
					if (getLocationManager() != null
							&& getLocationManager().isProviderEnabled(
									LocationManager.GPS_PROVIDER)) {
						try {
							if (progressDialog != null)
								progressDialog.show();
							// The boolean result is ignored, so if no provider is enabled the
							// progress dialog stays shown with no callback to dismiss it.
							new LocationFetcher().requestLocation(activity,
									new LocationCallback() {
										@Override
										public void onLocation(Location loc) {

											// Any exception during conversion or launch is
											// reported as a location error rather than crashing
											// the callback.
											try {
												if (progressDialog != null)
													progressDialog.dismiss();
												if (loc == null) {
													showLocationError();
												} else {

													double lattitude = loc
															.getLatitude();

													double longitude = loc
															.getLongitude();

													// split into degrees, minutes and seconds
													int arcSeconds = (int) Math
															.round(Math.abs(lattitude * 3600));

													// Example: latitude -33.894 gives round(122018.4) =
													// 122018 arc seconds, so 33 degrees, remainder 3218,
													// 53 minutes and 38 seconds.
													int degree = arcSeconds / 3600;

													latitudeDegree = degree + "";
													arcSeconds = arcSeconds % 3600;
													int minute = arcSeconds / 60;
													latitudeMinute = minute + "";
													int second = arcSeconds % 60;
													latitudeSecond = second + "";

													arcSeconds = (int) Math
															.round(Math.abs(3600 * longitude));
													// Example: longitude 35.5188 gives round(127867.68)
													// = 127868, so 35 degrees, remainder 1868, 31
													// minutes and 8 seconds.
													int degree2 = arcSeconds / 3600;
													longitudeDegree = degree2
															+ "";
													arcSeconds = arcSeconds % 3600;
													int minute2 = arcSeconds / 60;
													longitudeMinute = minute2
															+ "";
													int second2 = arcSeconds % 60;
													longitudeSecond = second2
															+ "";

													// Only strictly positive values get E or N; exactly
													// 0 maps to W or S. Signs come from the raw values
													// because the degree fields hold absolute values.
													longitudeDirection = (loc
															.getLongitude() > 0) ? "E"
															: "W";
													latitudeDirection = (loc
															.getLatitude() > 0) ? "N"
															: "S";
													Bundle bundle = new Bundle();
													Intent intent = new Intent(
															activity,
															LocationsMapList.class);
													bundle.putString(
															"longitude_direction",
															longitudeDirection);
													bundle.putString(
															"latitude_direction",
															latitudeDirection);
													bundle.putString(
															"longitude_second",
															longitudeSecond);
													bundle.putString(
															"latitude_second",
															latitudeSecond);
													bundle.putString(
															"longitude_minute",
															longitudeMinute);
													bundle.putString(
															"latitude_minute",
															latitudeMinute);
													bundle.putString(
															"longitude_degree",
															longitudeDegree);
													bundle.putString(
															"latitude_degree",
															latitudeDegree);
													bundle.putDouble(
															"current_longitude",
															longitude);
													bundle.putDouble(
															"current_latitude",
															lattitude);
													bundle.putBoolean(
															"outside", outside);
													intent.putExtras(bundle);
													// Request code 10 is not checked on return;
													// onActivityResult reacts only to result code 10.
													startActivityForResult(
															intent, 10);

												}
											} catch (Exception e) {
												e.printStackTrace();
												showLocationError();
											}
										}
									});
						} catch (Exception e) {
							e.printStackTrace();
							showLocationError();
						}
					} else {
						showLocationDialog();
					}
				}

			}
		});
	}

	/**
	 * Repeats the click handler's fetch flow once permission arrives, but when GPS is off it shows
	 * the settings dialog instead of showLocationDialog.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case locationRequestCode:
			// Either permission is enough here, as in the click handler.
			if (grantResults.length > 0
					&& (grantResults[0] == PackageManager.PERMISSION_GRANTED
					|| grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
				// Reads the GPS state fresh because it may have changed while the permission
				// prompt was shown.
				readGpsState();
				if (gpsEnabled) {
					if (getLocationManager() != null
							&& getLocationManager().isProviderEnabled(
									android.location.LocationManager.GPS_PROVIDER)) {
						try {
							if (progressDialog != null)
								progressDialog.show();
							new LocationFetcher().requestLocation(activity,
									new LocationCallback() {

										@Override
										public void onLocation(Location loc) {

											try {
												if (progressDialog != null)
													progressDialog.dismiss();
												if (loc == null) {
													showLocationError();
												} else {

													double lattitude = loc
															.getLatitude();

													double longitude = loc
															.getLongitude();

													// split into degrees, minutes and seconds
													int arcSeconds = (int) Math
															.round(Math.abs(lattitude * 3600));

													// Same conversion as the click handler: for -33.894,
													// 122018 arc seconds become 33, 53 and 38.
													int degree = arcSeconds / 3600;

													latitudeDegree = degree + "";
													arcSeconds = arcSeconds % 3600;
													int minute = arcSeconds / 60;
													latitudeMinute = minute + "";
													int second = arcSeconds % 60;
													latitudeSecond = second + "";

													arcSeconds = (int) Math
															.round(Math.abs(3600 * longitude));
													int degree2 = arcSeconds / 3600;
													longitudeDegree = degree2
															+ "";
													arcSeconds = arcSeconds % 3600;
													int minute2 = arcSeconds / 60;
													longitudeMinute = minute2
															+ "";
													int second2 = arcSeconds % 60;
													longitudeSecond = second2
															+ "";

													// As above, 0 longitude or latitude yields W or S.
													longitudeDirection = (loc
															.getLongitude() > 0) ? "E"
															: "W";
													latitudeDirection = (loc
															.getLatitude() > 0) ? "N"
															: "S";
													Bundle bundle = new Bundle();
													Intent intent = new Intent(
															activity,
															LocationsMapList.class);
													bundle.putString(
															"longitude_direction",
															longitudeDirection);
													bundle.putString(
															"latitude_direction",
															latitudeDirection);
													bundle.putString(
															"longitude_second",
															longitudeSecond);
													bundle.putString(
															"latitude_second",
															latitudeSecond);
													bundle.putString(
															"longitude_minute",
															longitudeMinute);
													bundle.putString(
															"latitude_minute",
															latitudeMinute);
													bundle.putString(
															"longitude_degree",
															longitudeDegree);
													bundle.putString(
															"latitude_degree",
															latitudeDegree);
													bundle.putDouble(
															"current_longitude",
															longitude);
													bundle.putDouble(
															"current_latitude",
															lattitude);
													bundle.putBoolean(
															"outside", outside);
													intent.putExtras(bundle);
													startActivityForResult(
															intent, 10);

												}
											} catch (Exception e) {
												e.printStackTrace();
												showLocationError();
											}

										}

									});
						} catch (Exception e1) {
							e1.printStackTrace();
							showLocationError();
						}
					} else {
						showLocationDialog();
					}
				} else

				{
					showGpsSettingsDialog(activity);
				}
			} else {
				// Reached when both permissions are denied or no results came back.
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setMessage(RootActivity.isArabic ? "لا يمكن تحديد الموقع ، تم رفض الإذن"
						: "Can't access location , permission denied");
				alert.setPositiveButton(android.R.string.ok, null);
				alert.show();
			}
		}
	}

	/**
	 * With the branch body empty this override only calls super.onResume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!outside && RootActivity.getAccessKey() != null
				&& RootActivity.getAccessKey().equals("")) {

		}
	}

}
