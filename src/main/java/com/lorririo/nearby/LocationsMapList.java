/*
 * Shows nearby ATM locations on a Google map and opens a detail screen when a marker's info window
 * is tapped. onCreate reads the search point and the outside flag from the launching intent. It
 * then either requests location permission or asks the MapFragment for its map; on the
 * permission-result path the GPS provider must also be on. onMapReady configures the map and, when
 * the network is available, starts FetchBranchesTask, which calls the SOAP service in the
 * background, parses the XML reply with LocationListHandler and, on code "000", places one marker
 * per branch. The markers list and branchByMarker are filled by that task and read by
 * onInfoWindowClick, which passes the tapped branch's details to RoadView.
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
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.SoapServiceClient;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.xml.nearby.LocationListHandler;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Acts as its own map-ready callback and info-window click listener, so this same instance
 * receives the map and every info-window tap.
 */
public class LocationsMapList extends BaseActivity implements
        OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener {

    // permission request code
    private static final int PERMISSION_REQUEST_LOCATION = 123;
    /**
     * Set to this activity in onCreate; FetchBranchesTask registers it on the map for info-window
     * taps.
     */
    GoogleMap.OnInfoWindowClickListener infoWindowListener;
    /**
     * Marker for the search point passed in the intent; it is added after a successful fetch but
     * never entered in branchByMarker.
     */
    Marker currentMarker;
    /**
     * Null until onMapReady runs; FetchBranchesTask is only started from there, so onPostExecute
     * uses the map after this is assigned.
     */
    GoogleMap googleMap;
    MapFragment mapFragment;

    /**
     * Built from currentLatitude and currentLongitude when branch markers are drawn.
     */
    LatLng currentLocation;

    /**
     * Result of the last checkGpsEnabled call, read right after that call in the permission
     * callback.
     */
    boolean gpsEnabled;
    LocationManager locationManager;

    /**
     * Links each branch marker to its Location so an info-window tap can find the branch. It is
     * rebuilt on every successful fetch.
     */
    HashMap<Marker, Location> branchByMarker;
    /**
     * Holds every branch marker added. It is created just after getMapAsync is requested, so it
     * exists before onMapReady can start the fetch.
     */
    ArrayList<Marker> markers;
    /**
     * Created in onPreExecute, then dismissed and cleared in onPostExecute on both the normal and
     * the exception path.
     */
    ProgressDialog progressDialog;

    /**
     * Refers to this instance so the anonymous listeners and the inner task can use the activity
     * as a Context.
     */
    Activity activity = this;

    /**
     * Degree, minute and second parts and hemisphere letters of the search point, copied from the
     * intent extras and sent as they are to the location service; they stay empty if the extras
     * can't be read.
     */
    private String latitudeDirection = "", latitudeDegree = "",
            latitudeMinute = "", latitudeSecond = "",
            longitudeDirection = "", longitudeDegree = "",
            longitudeMinute = "", longitudeSecond = "";

    ArrayList<Location> branches;

    /**
     * Search point in decimal degrees. It stays 0.0 when the intent carries no extras, which puts
     * the first camera view at latitude 0, longitude 0.
     */
    private double currentLongitude = 0.0;

    private double currentLatitude = 0.0;

    /**
     * Chooses between the anonymous credential set and the stored session credentials in
     * FetchBranchesTask, and hides the logout button when true. It stays true when the intent has
     * no extras, but a bundle without the outside key yields false from getBoolean.
     */
    public boolean outside = true;

    Drawable iconCurrent;

    Drawable iconDefault;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is picked by the global language flag; either layout must contain the logout
        // view and the map fragment looked up below.
        if (RootActivity.isArabic)
            setContentView(R.layout.main_map_ar);
        else
            setContentView(R.layout.main_map);

        ImageView logoutBtn = (ImageView) findViewById(R.id.logout);
        AppUtils.hideView(logoutBtn);
        
        logoutBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg)
            {
                // The static loggingOut flag keeps repeated taps from starting a second logout
                // while one is running.
                if (!LogoutTask.loggingOut)
                    new LogoutTask(activity).execute();
            }
        });

        // When getExtras returns null, the first getString throws and the empty catch leaves every
        // field at its default, so the screen still opens with outside true and position 0.0, 0.0.
        try {
            Bundle b = this.getIntent().getExtras();
            latitudeDirection = b.getString("latitude_direction");
            latitudeDegree = b.getString("latitude_degree");
            latitudeMinute = b.getString("latitude_minute");
            latitudeSecond = b.getString("latitude_second");
            longitudeDirection = b.getString("longitude_direction");
            longitudeDegree = b.getString("longitude_degree");
            longitudeMinute = b.getString("longitude_minute");
            longitudeSecond = b.getString("longitude_second");
            longitudeSecond = b.getString("longitude_second");
            currentLatitude = b.getDouble("current_latitude");
            currentLongitude = b.getDouble("current_longitude");
            outside = b.getBoolean("outside");
        } catch (Exception ex) {
        }
        if (outside) {
            logoutBtn.setVisibility(View.GONE);
        }

        infoWindowListener = this;

        // Map setup goes ahead if either fine or coarse location is granted. Only when both are
        // missing is permission requested, and the map is then set up from
        // onRequestPermissionsResult instead.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission();
        } else {
            mapFragment = (MapFragment) activity.getFragmentManager()
                    .findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
            markers = new ArrayList<Marker>();
        }
    }

    /**
     * Asks for both permissions in one request; their order here fixes the grantResults indexes
     * checked in onRequestPermissionsResult.
     */
    private void requestLocationPermission()
    {
        ActivityCompat.requestPermissions(this,
                new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION },
                PERMISSION_REQUEST_LOCATION);
    }

    /**
     * Runs one location search. onPreExecute shows a blocking progress dialog, doInBackground
     * makes the SOAP call and returns its raw XML reply, and onPostExecute parses that reply and
     * updates the map on the UI thread.
     */
    class FetchBranchesTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... arg0) {

            // Any exception from the service call is swallowed and leaves this empty string as the
            // result, which onPostExecute then handles through its error-code checks.
            String errString = "";
            try {
                String deviceId = DeviceUtils.getHashedDeviceId(activity);
                String deviceType = "1";

                // When outside is true, the call uses a freshly built lookup key, the hashed
                // device id as app token and a fixed anonymous access key. Otherwise it uses the
                // stored session key and the tokens held by RootActivity. Both searches send the
                // same fixed location type, radius and unit values.
                if (outside) {
                    String lookupKey = AppUtils.buildLookupKey();
                    String appToken = deviceId;
                    String accessKey = "I_anonymous_user";

                    String _outOfCoverage = "N";
                    String _locationType = "atm";
                    String _merchantName = "";
                    String _searchRadius = "500";
                    String _geoUOM = "682";
                    String _cardBrand = "";

                    errString = SoapServiceClient.findLocationOffers(
                            DeviceUtils.buildDeviceSignature(activity), lookupKey, appToken,
                            deviceType, accessKey, _outOfCoverage,
                            latitudeDirection, latitudeDegree, latitudeMinute,
                            latitudeSecond, longitudeDirection, longitudeDegree,
                            longitudeMinute, longitudeSecond, _locationType,
                            _merchantName, _searchRadius, _geoUOM, _cardBrand);
                } else {
                    String sessionKey = DeviceUtils.getStoredSessionKey(activity);
                    String _deviceType = RootActivity.getAppToken();
                    String _accessKey = RootActivity.getAccessKey();

                    String _outOfCoverage = "N";
                    String _locationType = "atm";
                    String _merchantName = "";
                    String _searchRadius = "500";
                    String _geoUOM = "682";
                    String _cardBrand = "";

                    // The argument order matches the outside branch, but here the hashed device id
                    // fills the third slot and the app token from RootActivity the fourth.
                    errString = SoapServiceClient
                            .findLocationOffers(DeviceUtils.buildDeviceSignature(activity),
                                    sessionKey, deviceId, _deviceType,
                                    _accessKey, _outOfCoverage,
                                    latitudeDirection, latitudeDegree,
                                    latitudeMinute, latitudeSecond,
                                    longitudeDirection, longitudeDegree,
                                    longitudeMinute, longitudeSecond,
                                    _locationType, _merchantName, _searchRadius,
                                    _geoUOM, _cardBrand);
                }

            } catch (Exception e) {

            }
            return errString;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The handler collects errorCode, errorDesc and the list of locations while the
                // reader parses the reply.
                LocationListHandler handler = new LocationListHandler();
                // Any parser setup or parse failure is swallowed by the catches in this block, so
                // control reaches the error-code checks with whatever the handler had gathered.
                try {
                    // Get a SAXParser from the SAXPArserFactory
                    SAXParserFactory spf = SAXParserFactory.newInstance();
                    spf.setNamespaceAware(true);
                    SAXParser sp;
                    XMLReader xr = null;
                    try {
                        sp = spf.newSAXParser();
                        xr = sp.getXMLReader(); // Get the XMLReader of the SAXParser we created.
                        // do not resolve external entities in the server response
                        xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    }
                    catch (ParserConfigurationException e) {
                    } catch (SAXException e3) {
                    }
                    xr.setContentHandler(handler);// apply the ContentHandler to the XML-Reader
                    InputSource _is = null;
                    try {

                        _is = new InputSource();
                        // The reply string is read through a StringReader, so no byte encoding
                        // step is involved.
                        _is.setCharacterStream(new StringReader(result));

                        xr.parse(_is);// Parse the xml-data from the response.

                    } catch (IOException e2) {
                    } catch (SAXException e) {
                    }

                } catch (Exception e) {
                }

                // Code 000 means success; any other value picks one of the error dialogs below.
                if (handler.errorCode.equals("000")) {

                    branches = handler.locations;

                    // A list holding a single entry with an empty locationId counts as no results,
                    // the same as an empty list.
                    if (branches.size() == 0
                            || (branches.size() == 1 && branches.get(0).locationId
                                    .equals(""))) {
                        if (RootActivity.isArabic)
                            AppUtils.showAlertDialog("",
                                    "ما من ATM متوفرة حالياً في محيطك",
                                    activity, true, "موافق", false, false);
                        else
                            AppUtils.showAlertDialog("",
                                    "No ATM currently available around you",
                                    activity, true, "OK", false, false);
                    } else {

                        currentLocation = new LatLng(currentLatitude,
                                currentLongitude);

                        // Current Location Marker

                        MarkerOptions current = new MarkerOptions();
                        current.position(currentLocation);
                        current.title("Current Position");

                        current.icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.map_pin_current));
                        
                        // Added before the branch markers. It is not stored in branchByMarker, so
                        // tapping its info window finds no branch.
                        currentMarker = googleMap.addMarker(current);

                        // Move the camera to the current location with a zoom of
                        // 12.
                        CameraUpdate cm = CameraUpdateFactory
                                .newCameraPosition(new CameraPosition.Builder()
                                        .target(currentLocation).zoom(12)
                                        .build());
                        // The camera jumps to zoom 12 at once and then also runs an animated
                        // update to the same position.
                        googleMap.moveCamera(cm);
                        googleMap.animateCamera(cm);

                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        // Replaced on each successful fetch, so only markers from the latest reply
                        // resolve to a branch.
                        branchByMarker = new HashMap<Marker, Location>();
                        for (int i = 0; i < branches.size(); i++)
                        {

                            try
                            {
                                Location branch = branches.get(i);
                                // Entries with an empty locationId are skipped, so they get no
                                // marker and do not trigger the map settings in this pass.
                                if (!branch.locationId.equals(""))
                                {
                                    Marker marker = null;
                                    // Converts the branch's degree, minute and second strings and
                                    // hemisphere letters to a decimal latitude at index 0 and
                                    // longitude at index 1.
                                    double[] coordinates = AppUtils.parseGeoCoordinates(
                                            branch.latitudeDegree, branch.latitudeMinute, branch.latitudeSecond,
                                            branch.latitudeDirection, branch.longitudeDegree, branch.longitudeMinute,
                                            branch.longitudeSecond, branch.longitudeDirection);
                                    // A failure while building one marker is logged and that
                                    // branch is left off the map, while the map settings after
                                    // this block still run.
                                    try
                                    {

                                        LatLng location = new LatLng(
                                                coordinates[0], coordinates[1]);

                                        builder.include(location);

                                        // The two branches differ only in the title: the Arabic or
                                        // the English branch name, chosen by the global language
                                        // flag.
                                        if (RootActivity.isArabic) {
                                            marker = googleMap
                                                    .addMarker(new MarkerOptions()
                                                            .position(location)
                                                            .title(branch.locationNameArb)
                                                            .icon(BitmapDescriptorFactory
                                                                    .fromResource(2131165483)));
                                            // The map keeps only one info window open at a time,
                                            // so after the loop the window of the last added
                                            // branch is the one showing.
                                            marker.showInfoWindow();
                                            markers.add(marker);
                                            branchByMarker
                                                    .put(marker,
                                                            branches.get(i));
                                        }
                                        else {
                                            marker = googleMap
                                                    .addMarker(new MarkerOptions()
                                                            .position(location)
                                                            .title(branch.locationNameEng)
                                                            .icon(BitmapDescriptorFactory
                                                                    .fromResource(2131165483)));
                                            marker.showInfoWindow();
                                            markers.add(marker);
                                            branchByMarker
                                                    .put(marker,
                                                            branches.get(i));
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }

                                    // These map settings are reapplied for each branch with a
                                    // non-empty id; repeating them leaves the same end state.
                                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                                    // The my-location layer needs fine or coarse permission, so it
                                    // is enabled only when one of them is still granted at this
                                    // point.
                                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                                    {
                                        googleMap.setMyLocationEnabled(true);
                                    }
                                    googleMap
                                            .getUiSettings()
                                            .setMyLocationButtonEnabled(false);
                                    googleMap
                                            .setOnInfoWindowClickListener(infoWindowListener);

                                    if (markers.size() > 0) {
                                        builder.build();
                                    } else {
                                        Toast.makeText(activity,
                                                "No Branches found",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // An empty code is treated as no usable reply from the service, for example
                    // after a failed call, and shows the service-unavailable dialog.
                    if (handler.errorCode.equals("")) {
                        if (RootActivity.isArabic)
                            AppUtils
                                    .showAlertDialog(
                                            "",
                                            "نواجه صعوبة في التواصل مع شركة Northwind Card Services. الرجاء إعادة المحاولة لاحقاً.",
                                            activity, false, "موافق", false,
                                            true);
                        else
                            AppUtils
                                    .showAlertDialog(
                                            "Northwind Card Services Service is unavailable.",
                                            "We are having difficulty establishing communication with Northwind Card Services. We apologize for this inconvenience. Please try again later.",
                                            activity, false, "OK", false, true);
                    } else {
                        // Codes 911 and 921 get a local message from AppUtils.getErrorMessage.
                        // Other codes starting with 9 or 1 show the server's errorDesc and differ
                        // only in the last dialog flag. Any other code shows no dialog.
                        if (handler.errorCode.equals("911")
                                || handler.errorCode.equals("921"))
                            AppUtils
                                    .showAlertDialog(
                                            "",
                                            AppUtils.getErrorMessage(
                                                    handler.errorCode, 1),
                                            activity, false, "OK", false, true);
                        else if (handler.errorCode.startsWith("9"))
                            AppUtils.showAlertDialog("", handler.errorDesc,
                                    activity, false, "OK", false, true);
                        else if (handler.errorCode.startsWith("1"))
                            AppUtils.showAlertDialog("", handler.errorDesc,
                                    activity, false, "OK", false, false);
                    }
                }
                // Runs after every outcome above; if anything threw first, the catch below
                // dismisses the dialog instead.
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception ex) {
                ex.printStackTrace();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                progressDialog = new ProgressDialog(activity);
                // The dialog ignores back presses and taps outside it, so the user waits until
                // onPostExecute closes it.
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                if (RootActivity.isArabic)
                    progressDialog.setMessage("تحميل...");
                else
                    progressDialog.setMessage("Loading...");
                progressDialog.show();
            } catch (Exception ex) {
            }
        }
    }

    @Override
	public void onInfoWindowClick(Marker marker)
    {
        try
        {
            // Markers without an entry, such as the current-position marker, give null here. The
            // exception that follows ends the tap silently in the catch below, with no navigation.
            Location branch = branchByMarker.get(marker);
            Bundle b = new Bundle();
            Intent intent = new Intent(activity, RoadView.class);
            if (RootActivity.isArabic)
            {
                b.putString("desc", branch.locationShortDescArb);
                b.putString("name", branch.locationNameArb);
            }
            else
            {
                b.putString("desc", branch.locationShortDescEng);
                b.putString("name", branch.locationNameEng);
            }
            // Coordinates are recomputed from the stored degree, minute and second strings and
            // passed as decimal strings; a latitude of 24.5, for instance, is put as "24.5".
            double[] coordinates = AppUtils.parseGeoCoordinates(branch.latitudeDegree, branch.latitudeMinute, branch.latitudeSecond, branch.latitudeDirection, branch.longitudeDegree, branch.longitudeMinute, branch.longitudeSecond,
                    branch.longitudeDirection);
            b.putString("latitude", "" + coordinates[0]);
            // The bundle carries these exact keys, including the spelling longtitude and the
            // Current_ prefixes.
            b.putString("longtitude", "" + coordinates[1]);
            b.putDouble("Current_longi", currentLongitude);
            b.putDouble("Current_lati", currentLatitude);
            b.putBoolean("outside", outside);
            intent.putExtras(b);
            // Started for a result with request code 10.
            activity.startActivityForResult(intent, 10);
        }
        catch (Exception ex)
        {
        }
    }

    @Override
	public void onMapReady(GoogleMap map)
    {
        // Stored for FetchBranchesTask, which adds its markers to this map.
        googleMap = map;

        LatLng firstEntry = new LatLng(currentLatitude, currentLongitude);

        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // Without either permission the method stops here. No fetch starts, and the map keeps its
        // defaults apart from the normal map type.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }
        googleMap.setMyLocationEnabled(true);

        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        // The first view centres on the intent's position at zoom 15, closer than the zoom 12 used
        // once branches load.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(firstEntry, 15));
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        
        // The branch search starts only when the network is available; otherwise a connection
        // banner is shown instead.
        if (AppUtils.isNetworkAvailable(activity)) {
            new FetchBranchesTask().execute();
        } else {
            showConnectionBanner();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        switch (requestCode) {
        case PERMISSION_REQUEST_LOCATION: {
            // Fine or coarse must be granted, at indexes 0 and 1 in request order. The GPS
            // provider must also be on before the map is set up.
            if ((grantResults.length > 0) && ((grantResults[0] == PackageManager.PERMISSION_GRANTED) || (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED))) {
                // Even with permission granted, the map is set up only when the GPS provider is
                // on; otherwise the user is offered the location settings screen.
                checkGpsEnabled();
                if (gpsEnabled) {
                    mapFragment = (MapFragment) activity.getFragmentManager()
                            .findFragmentById(R.id.map);
                    mapFragment.getMapAsync(this);
                    // A fresh marker list is created before onMapReady starts the fetch.
                    markers = new ArrayList<Marker>();
                } else {
                    showGpsSettingsDialog(activity);
                }
            } else {
                // Shown when both permissions were refused or the request ended with empty
                // results; the map is not set up in that case.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                if (RootActivity.isArabic) {
                    builder.setMessage("لا يمكن تحديد الموقع ، تم رفض الإذن");
                } else {
                    builder.setMessage("Can't access location , permission denied");
                }
                builder.setPositiveButton(android.R.string.ok, null);
                builder.show();
            }
            return;
        }
        }
    }

    public void checkGpsEnabled() {
        // check gps
        locationManager = (LocationManager) activity
                .getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider, so a device with only network location enabled counts as
        // off.
        gpsEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Takes the activity as a parameter because the method is static. OK opens the system
     * location-source settings and Cancel just closes the dialog.
     */
    public static void showGpsSettingsDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Do you want open GPS setting?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        activity.startActivity(new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        builder.create().show();
    }

}
