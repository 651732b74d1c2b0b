/*
 * Sends the device's position, as degrees, minutes and seconds, to
 * SoapServiceClient.findLocationOffers on a background thread. AsyncTask runs onPreExecute on the
 * UI thread before doInBackground. onPreExecute turns the Location into a hemisphere letter plus
 * whole degrees, minutes and seconds for latitude and longitude, and keeps them as strings in the
 * task's fields. doInBackground reads those fields and makes the call with anonymous or signed-in
 * credentials, chosen by whether RootActivity's access key is empty. Exceptions in either step are
 * swallowed, which leaves empty strings behind.
 */
package com.lorririo.loginAndRegister;

import android.app.Activity;
import android.location.Location;
import android.os.AsyncTask;

import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.SoapServiceClient;

public class CoordinatesTask extends AsyncTask<Void, Void, String> {

    Activity activity;
    Location location;
    /**
     * These eight strings start empty and are filled only by onPreExecute. doInBackground reads
     * them, and AsyncTask starts it after onPreExecute has finished.
     */
    private String latitudeDirection = "";
    private String latitudeDegrees = "" ;
    private String latitudeMinutes = "";
    private String latitudeSeconds = "";
    private String longitudeDirection = "";
    private String longitudeDegrees = "";
    private String longitudeMinutes = "";
    private String longitudeSeconds = "";

    public CoordinatesTask(Activity activity, Location location) {
        this.activity = activity;
        this.location = location;
    }

    @Override
    protected String doInBackground(Void... params) {

        String response = "";
        try {
            String deviceId = DeviceUtils.getHashedDeviceId(activity);
            // A null location skips the call, and the method returns the empty string.
            if(location != null) {
                // An empty access key selects the anonymous request, built from
                // AppUtils.buildLookupKey and a fixed user name. A null key throws here, and
                // because the exception is caught below, it also yields an empty response.
                if (RootActivity.getAccessKey().equals("")) {
                    response = SoapServiceClient.findLocationOffers(
                                   DeviceUtils.buildDeviceSignature(activity),
                                   AppUtils.buildLookupKey(),
                                   deviceId,
                                   "1",
                                   "I_anonymous_user",
                                   "N",
                                   this.latitudeDirection,
                                   this.latitudeDegrees,
                                   this.latitudeMinutes,
                                   this.latitudeSeconds,
                                   this.longitudeDirection,
                                   this.longitudeDegrees,
                                   this.longitudeMinutes,
                                   this.longitudeSeconds,
                                   "",
                                   "",
                                   "500",
                                   "682",
                                   "");
                } else {
                    // The signed-in branch sends the same literals and coordinates, but uses the
                    // stored session key and the access key in place of the lookup key and the
                    // anonymous name.
                    response = SoapServiceClient.findLocationOffers(
                            DeviceUtils.buildDeviceSignature(activity),
                            DeviceUtils.getStoredSessionKey(activity),
                            deviceId,
                            "1",
                            RootActivity.getAccessKey(),
                            "N",
                            this.latitudeDirection,
                            this.latitudeDegrees,
                            this.latitudeMinutes,
                            this.latitudeSeconds,
                            this.longitudeDirection,
                            this.longitudeDegrees,
                            this.longitudeMinutes,
                            this.longitudeSeconds,
                            "",
                            "",
                            "500",
                            "682",
                            "");
                    }
                }

        } catch (Exception e) {

        }
        // The response is empty when location is null or when any step above threw.
        return response;
    }

    @Override
    protected void onPreExecute() {

        try {
                // A null location throws here and is caught below, so every coordinate field stays
                // empty.
                double currentLatitude = location.getLatitude();
                double currentLongitude = location.getLongitude();
                int nxt, mns;
                // The work is done in whole seconds of the absolute value, so the sign is dropped
                // here and kept only as a letter below. For example, latitude 24.7136 gives
                // 88968.96, which rounds to 88969. That yields degrees 88969/3600 = 24 with
                // remainder 2569, minutes 2569/60 = 42, and seconds 2569%60 = 49.
                nxt = (int)Math.round( Math.abs(currentLatitude * 3600));
                latitudeDegrees = ""+nxt/3600;
                mns = nxt%3600;
                latitudeMinutes = ""+mns/60;
                latitudeSeconds = ""+mns%60;

                nxt = (int)Math.round( Math.abs(currentLongitude * 3600));
                longitudeDegrees = ""+nxt/3600;
                mns = nxt%3600;
                longitudeMinutes = ""+mns/60;
                longitudeSeconds = ""+mns%60;

                // Only strictly positive values map to E and N, so a coordinate of exactly zero is
                // sent as W or S. For example, longitude -46.5 becomes 167400 seconds, giving 46,
                // 30, 0 and W.
                longitudeDirection = location.getLongitude() > 0 ? "E":"W";
                latitudeDirection = location.getLatitude() > 0 ? "N":"S";

        } catch(Exception e) {

        }
    }

    @Override
    protected void onPostExecute(String result) {

    }
}
