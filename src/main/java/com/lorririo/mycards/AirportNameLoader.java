/*
 * Looks up the display name for one airport code in a JSON array bundled as a raw resource, doing
 * the work off the main thread while a modal loading dialog is shown. onPreExecute builds and
 * shows the dialog. doInBackground reads the whole resource as UTF-8 text into airportsJson and
 * then calls findAirportName. onPostExecute dismisses the dialog and passes airportName to the
 * callback. The fields carry state between these stages, so airportName only holds a result after
 * doInBackground has run.
 */
package com.lorririo.mycards;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lorririo.R;
import com.lorririo.coreclasses.ObjectCallback;
import com.lorririo.loginAndRegister.RootActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import org.json.JSONArray;
import org.json.JSONObject;

public class AirportNameLoader extends AsyncTask<Object, Object, Object> {

    Activity activity;
    ProgressDialog progressDialog;
    ObjectCallback callback;
    /**
     * airportName starts empty, so the callback receives "" whenever reading or matching fails.
     */
    String airportName = "", airportCode, airportsJson;

    public AirportNameLoader(Activity activity, String airportCode, ObjectCallback callback) {
        this.activity = activity;
        this.airportCode = airportCode;
        this.callback = callback;
    }

    /**
     * Scans the parsed array in order and returns the "name" of the first object whose "code"
     * equals airportCode exactly, case included; if two entries share a code, the earlier one
     * wins. Returns "" when nothing matches, when airportsJson is null or not a JSON array, or
     * when the matching entry has no "name" and getString throws.
     */
    private String findAirportName() {
        String name = "";
        try {
            JSONArray airportsArray = new JSONArray(airportsJson);
            for (int i = 0; i < airportsArray.length(); i++) {
                JSONObject airportObject = airportsArray.getJSONObject(i);
                if (airportObject.has("code") && airportObject.getString("code").equals(airportCode)) {
                    name = airportObject.getString("name");
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return name;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        try {

            InputStream is = activity.getResources().openRawResource(R.raw.airports);
            Writer writer = new StringWriter();
            // Text is copied in 1024-character chunks; only the first n characters of each read
            // are written, since the last chunk is usually shorter.
            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(
                        new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                // The finally block closes the stream even when decoding throws; the exception
                // still reaches the outer catch, leaving airportName as "".
                is.close();
            }
            String jsonText = writer.toString();

            airportsJson = jsonText;

            airportName = findAirportName();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The return value is not used; the result travels through the airportName field instead.
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        try {
            // The dialog is dismissed whenever it is showing. The callback below runs either way.
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
                progressDialog = null;
            }
            if (callback != null) {
                callback.onResult(airportName);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {

            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            // The message is chosen from the static language flag at the moment the task starts.
            if (RootActivity.isArabic) {
                progressDialog.setMessage("تحميل...");
            } else {
                progressDialog.setMessage("Loading...");
            }

            progressDialog.show();
        } catch (Exception ex) {

        }

    }
}
