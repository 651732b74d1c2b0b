/*
 * Shows the nearby-ATM screen and, when the user taps its check button, gets the device position
 * and opens LocationsMapList with it. The tap first checks location permission. If both fine and
 * coarse are missing it requests them, and onRequestPermissionsResult resumes the same flow once
 * either is granted. With permission, GPS must also be on; otherwise a dialog sends the user to
 * the system location settings, and onResume offers that dialog again whenever GPS is still off. A
 * LocationFetcher callback hides the progress dialog, splits latitude and longitude into degree,
 * minute, second and direction strings, and passes them with the raw values in the intent.
 * onCreateView must run first, since it sets activity, the location manager and the progress
 * dialog that the other methods use.
 */
package com.lorririo.fragments;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.nearby.LocationFetcher;
import com.lorririo.nearby.LocationsMapList;

/**
 * Keeps per-screen state in fields, and the coordinate strings on the instance are rewritten on
 * each location fix.
 */
public class NearbyAtmFragment extends MenuItemFragment {
    RelativeLayout checkNearbyLayout;
    View view;
    Activity activity;
    /**
     * Set by onCreateView through setLocationManager and read through getLocationManager. It is
     * null before onCreateView, and the GPS checks that go through the getter treat null the same
     * as GPS off.
     */
    private LocationManager locationManager;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult, which ignores
     * results carrying any other code.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 123;

    /**
     * Written by the location callbacks just before being copied into the intent extras. Each
     * holds a whole number as text, or a one-letter direction.
     */
    private String  latitudeDegree,latitudeMinute,latitudeSecond,longitudeDegree,longitudeMinute,longitudeSecond,latitudeDirection,longitudeDirection;
    /**
     * Result of the last checkGpsEnabled call; false until that method first runs.
     */
    boolean gpsEnabled;
    /**
     * Built in onCreateView, shown just before a location request and dismissed at the start of
     * its callback.
     */
    ProgressDialog progressDialog;

    /**
     * Separate from locationManager and replaced by each checkGpsEnabled call.
     */
    LocationManager gpsLocationManager;
    /**
     * Last dialog made by showEnableGpsDialog. onResume uses it to avoid showing a second copy,
     * and drops it once GPS is on.
     */
    AlertDialog gpsDialog;
    // Helper method to display an error dialog
    private void showLocationError() {
        // Posted to the UI thread so the location callback can call this. It does nothing while
        // activity is null, which is the case until onCreateView has run.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String alertTitle = RootActivity.isArabic ? "تعذر الحصول على موقعك" : "Unable to get your location";
                    String positiveButton = RootActivity.isArabic ? "موافق" : "OK";
                    AppUtils.showAlertDialog("", alertTitle, activity, false, positiveButton, false, false);
                }
            });
        }
    }

    /**
     * Static, so the host activity is passed in. OK opens the system location settings with
     * startActivity, so no result comes back to this fragment, while Cancel only closes the
     * dialog.
     */
    public static void showGpsSettingsDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Do you want open GPS setting?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        activity.startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Opens the system location settings screen for a result, with request code 0.
     */
    private void openLocationSettings(DialogInterface dialog) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 0);
    }

    private void requestLocationPermissions() {
        // Asks for fine and coarse in one prompt; the answer arrives in onRequestPermissionsResult
        // under REQUEST_LOCATION_PERMISSION.
        requestPermissions(new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        }, REQUEST_LOCATION_PERMISSION);
    }
    public void setLocationManager(LocationManager locationManager) {
        this.locationManager = locationManager;
    }

    /**
     * Takes a new system LocationManager each time. It needs activity, so call it only after
     * onCreateView.
     */
    public void checkGpsEnabled(){
        gpsLocationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider, so network location being on does not make this true.
        gpsEnabled = gpsLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Must come first, because every later step and all the click handlers use activity.
        activity = getActivity();

        setLocationManager((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        // isArabic picks one of two layouts. Both must hold the logout and checkNearbyATM ids,
        // because those lookups below are not guarded.
        if (RootActivity.isArabic)
            view = inflater.inflate(R.layout.nearby_ar, container, false);
        else
            view = inflater.inflate(R.layout.nearby, container, false);
        // Hides the rel view when the layout has one. When it is missing, the null lookup throws
        // and the exception is dropped.
        try {
            (view.findViewById(R.id.rel)).setVisibility(View.GONE);
        } catch (Exception e) {
        }
        ((ImageView) view.findViewById(R.id.logout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // loggingOut is a static flag on LogoutTask, so a tap while a logout is already
                // running starts no second task.
                if (!LogoutTask.loggingOut)
                    new LogoutTask(activity).execute();
            }
        });

        // Made once per view and reused by both location flows. A touch outside does not close it;
        // each location callback dismisses it.
        progressDialog=new ProgressDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(RootActivity.isArabic?"تحميل...":"Loading...");



        checkNearbyLayout = (RelativeLayout) view.findViewById(R.id.checkNearbyATM);
        checkNearbyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The request runs only when both fine and coarse are missing. With either one
                // granted the flow goes on; for example, coarse granted and fine denied skips the
                // request.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestLocationPermissions();
                    return;
                } else {
                    // GPS must be on even when only coarse permission is held; otherwise the
                    // enable-GPS dialog is shown and no location is requested.
                    if (getLocationManager() != null && getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        try {
                            // Shown before the request starts; the callback dismisses it before
                            // doing anything else.
                            if(progressDialog!=null)
                                progressDialog.show();
                            // A new LocationFetcher per tap. The callback can receive null, which
                            // is handled below.
                            new LocationFetcher().requestLocation(activity, new LocationFetcher.LocationCallback() {
                                @Override
                                public void onLocation(Location location) {
                                    try {
                                        // Hide progress dialog (if it is showing)
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                        // A null fix ends the flow with the error dialog and no
                                        // screen change.
                                        if (location == null) {
                                            showLocationError();
                                            return;
                                        }
                                        final double latitude = location.getLatitude();
                                        final double longitude = location.getLongitude();
                                        // Works in whole seconds of arc: the absolute value times
                                        // 3600 is rounded once, then split with integer division.
                                        // Example: 24.7136 gives 88968.96, rounded 88969; 88969 /
                                        // 3600 = 24 degrees with 2569 left; 2569 / 60 = 42 minutes
                                        // with 49 seconds left, so 24, 42, 49. Rounding before the
                                        // split lets 59.6 seconds carry into the next minute
                                        // rather than show as 60.
                                        int latitudeSecsVal = (int) Math.round(Math.abs(latitude * 3600));
                                        int latFeet = latitudeSecsVal / 3600;
                                        latitudeDegree = (latFeet) + "";
                                        int latitudeMins = (latitudeSecsVal % 3600) / 60;
                                        latitudeMinute = (latitudeMins) + "";
                                        // Always between 0 and 59, being the remainder of a whole
                                        // number of seconds divided by 60.
                                        double var = (latitudeSecsVal % 3600) % 60;
                                        int latitudeSecs = (int) var;
                                        latitudeSecond = (latitudeSecs) + "";

                                        // Same split for longitude, reusing the latitude locals.
                                        // Example: 46.6753 gives 168031.08, rounded 168031; 46
                                        // degrees with 2431 left; 40 minutes and 31 seconds. The
                                        // largest input, 180, gives 648000, well inside int range.
                                        int longitudeSecsVal = (int) Math.round(Math.abs(longitude * 3600));
                                        latFeet = longitudeSecsVal / 3600;
                                        longitudeDegree = (latFeet) + "";
                                        latitudeMins = (longitudeSecsVal % 3600) / 60;
                                        longitudeMinute = (latitudeMins) + "";
                                        var = (longitudeSecsVal % 3600) % 60;
                                        latitudeSecs = (int) var;
                                        longitudeSecond = (latitudeSecs) + "";
                                        // The sign dropped by Math.abs survives only here. Exactly
                                        // 0 counts as W or S, because the test is strictly greater
                                        // than 0.
                                        longitudeDirection = location.getLongitude() > 0 ? "E" : "W";
                                        latitudeDirection = location.getLatitude() > 0 ? "N" : "S";

                                        // The destination gets both forms, the split strings and
                                        // the unrounded doubles, plus outside set to false.
                                        final Bundle bundle = new Bundle();
                                        final Intent intent = new Intent(activity, LocationsMapList.class);
                                        bundle.putString("longitude_direction", longitudeDirection);
                                        bundle.putString("latitude_direction", latitudeDirection);
                                        bundle.putString("longitude_second", longitudeSecond);
                                        bundle.putString("latitude_second", latitudeSecond);
                                        bundle.putString("longitude_minute", longitudeMinute);
                                        bundle.putString("latitude_minute", latitudeMinute);
                                        bundle.putString("longitude_degree", longitudeDegree);
                                        bundle.putString("latitude_degree", latitudeDegree);
                                        bundle.putDouble("current_longitude", longitude);
                                        bundle.putDouble("current_latitude", latitude);
                                        bundle.putBoolean("outside", false);
                                        intent.putExtras(bundle);
                                        // Request code 10, started from the fragment so any result
                                        // comes back to this fragment.
                                        startActivityForResult(intent, 10);

                                    } catch (Exception e) {
                                        // Any failure in the conversion or in starting the screen
                                        // ends in the same error dialog.
                                        showLocationError();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // Reached when requestLocation itself throws, before any callback
                            // runs.
                            e.printStackTrace();
                            showLocationError();
                        }
                    } else showEnableGpsDialog();
                }
            }
        });

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Either result is enough here, index 0 for fine and index 1 for coarse, as in the click
        // handler.
        if (requestCode == REQUEST_LOCATION_PERMISSION) {

            // Check if the permissions were granted
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || (grantResults.length > 1 && grantResults[1]
                    == PackageManager.PERMISSION_GRANTED))) {
                // Refreshes gpsEnabled from a new system manager before retrying the location
                // flow.
                checkGpsEnabled();

                // Two GPS checks in a row: gpsEnabled from checkGpsEnabled, then the same provider
                // through getLocationManager. Failing the first shows showGpsSettingsDialog;
                // failing the second shows showEnableGpsDialog.
                if (gpsEnabled) {

                    if (getLocationManager() != null && getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        try {
                            if (progressDialog != null)
                                progressDialog.show();



                            // Same callback body as in the click handler, so a change to the
                            // extras or to the conversion has to be made in both places.
                            new LocationFetcher().requestLocation(activity, new LocationFetcher.LocationCallback() {
                                @Override
                                public void onLocation(Location location) {
                                    try {
                                        // Hide progress dialog (if it is showing)
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                        if (location == null) {
                                            showLocationError();
                                            return;
                                        }
                                        final double latitude = location.getLatitude();
                                        final double longitude = location.getLongitude();
                                        // Same degree, minute and second split as in the click
                                        // handler; 24.7136 again gives 24, 42, 49.
                                        int latitudeSecsVal = (int) Math.round(Math.abs(latitude * 3600));
                                        int latFeet = latitudeSecsVal / 3600;
                                        latitudeDegree = (latFeet) + "";
                                        int latitudeMins = (latitudeSecsVal % 3600) / 60;
                                        latitudeMinute = (latitudeMins) + "";
                                        double var = (latitudeSecsVal % 3600) % 60;
                                        int latitudeSecs = (int) var;
                                        latitudeSecond = (latitudeSecs) + "";

                                        int longitudeSecsVal = (int) Math.round(Math.abs(longitude * 3600));
                                        latFeet = longitudeSecsVal / 3600;
                                        longitudeDegree = (latFeet) + "";
                                        latitudeMins = (longitudeSecsVal % 3600) / 60;
                                        longitudeMinute = (latitudeMins) + "";
                                        var = (longitudeSecsVal % 3600) % 60;
                                        latitudeSecs = (int) var;
                                        longitudeSecond = (latitudeSecs) + "";
                                        // Here too 0 maps to W or S, and the sign appears only in
                                        // the direction letters.
                                        longitudeDirection = location.getLongitude() > 0 ? "E" : "W";
                                        latitudeDirection = location.getLatitude() > 0 ? "N" : "S";

                                        final Bundle bundle = new Bundle();
                                        final Intent intent = new Intent(activity, LocationsMapList.class);
                                        bundle.putString("longitude_direction", longitudeDirection);
                                        bundle.putString("latitude_direction", latitudeDirection);
                                        bundle.putString("longitude_second", longitudeSecond);
                                        bundle.putString("latitude_second", latitudeSecond);
                                        bundle.putString("longitude_minute", longitudeMinute);
                                        bundle.putString("latitude_minute", latitudeMinute);
                                        bundle.putString("longitude_degree", longitudeDegree);
                                        bundle.putString("latitude_degree", latitudeDegree);
                                        bundle.putDouble("current_longitude", longitude);
                                        bundle.putDouble("current_latitude", latitude);
                                        bundle.putBoolean("outside", false);
                                        intent.putExtras(bundle);
                                        // Same request code 10 as on the click path.
                                        startActivityForResult(intent, 10);

                                    } catch (Exception e) {
                                        showLocationError();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            showLocationError();
                        }
                    } else showEnableGpsDialog();
                } else showGpsSettingsDialog(activity);
            } else {
                // Reached when grantResults is empty or neither entry is granted. The dialog only
                // informs, and its OK button has no action.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(RootActivity.isArabic ? "لا يمكن تحديد الموقع ، تم رفض الإذن" : "Can't access location , permission denied");
                builder.setPositiveButton(android.R.string.ok, null);
                builder.show();

            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return, including from the settings screen. With GPS on, the stored dialog
        // reference is dropped; otherwise the enable dialog is shown unless one is already on
        // screen.
        if (getLocationManager() != null && getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (gpsDialog != null)
                gpsDialog = null;
        } else if (gpsDialog == null || !gpsDialog.isShowing()) {
            // Also taken while locationManager is still null.
            showEnableGpsDialog();
        }
    }
    /**
     * Tries the parent activity as the dialog host first. If building on it throws, activity is
     * used instead.
     */
    protected void showEnableGpsDialog() {
        AlertDialog.Builder builder;
        try {
            builder = new AlertDialog.Builder(activity.getParent());
        } catch (Exception e) {
            builder = new AlertDialog.Builder(activity);
        }
        if (RootActivity.isArabic) {
            // Not cancelable, so the back key does not close it; only the two buttons do.
            builder.setMessage("قم بتشغيل خدمات الموقع للسماح ا \"Example Wallet\" بتحديد موقعك").setCancelable(false).setPositiveButton("تشغيل",
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            // Opens settings, then closes this dialog and gpsDialog, the last
                            // dialog this method stored.
                            openLocationSettings(dialog);
                            dialog.cancel();
                            gpsDialog.cancel();
                        }
                    });
            // Cancel only closes the dialog. onResume offers it again while GPS stays off.
            builder.setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.cancel();
                }
            });
        } else {
            builder.setMessage("Turn On Location Service to Allow \"Example Wallet\" to Determine Your Location").setCancelable(false).setPositiveButton("activate",
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            openLocationSettings(dialog);
                            dialog.cancel();
                            gpsDialog.cancel();
                        }
                    });
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.cancel();
                }
            });
        }
        // Stored so that onResume and the positive buttons can reach it.
        gpsDialog = builder.create();
        gpsDialog.show();
    }

    /**
     * Returns the manager set in onCreateView, or null before then.
     */
    public LocationManager getLocationManager() {
        return locationManager;
    }
}
