/*
 * Shows a route on an embedded web map from the user's current position to a destination passed in
 * the launching intent. It reads the coordinates from the intent extras, falling back to fixed
 * destination coordinates when parsing fails. It fills the $ORIGIN$ and $DESTINATION$ placeholders
 * of the google.html asset with "latitude,longitude" text. The page is loaded with JavaScript
 * enabled. The outside flag hides the logout button, as on the other screens.
 */
package com.lorririo.nearby;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;

import java.io.IOException;
import java.io.InputStream;

public class RoadView extends Activity {
	private WebView webView = null;
	private double destinationLongitude;
	private double destinationLatitude;
	double currentLatitude, currentLongitude;
	ProgressDialog progressDialog;
	Activity activity = RoadView.this;
	boolean outside = false;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		if (RootActivity.isArabic)
			setContentView(R.layout.road_map_ar);
		else
			setContentView(R.layout.road_map);
		ImageView logoutButton = (ImageView) findViewById(R.id.logout);
		AppUtils.hideView(logoutButton);
		logoutButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!LogoutTask.loggingOut) {
					new LogoutTask(activity).execute();
				}

			}
		});
		webView = (WebView) findViewById(R.id.map);

		// Assumes the intent carries extras; the destination arrives as strings while the current
		// position arrives as doubles, which default to 0.0 when absent.
		Bundle extras = getIntent().getExtras();
		String long1 = extras.getString("longtitude");
		String lati = extras.getString("latitude");
		currentLatitude = extras.getDouble("Current_lati");
		currentLongitude = extras.getDouble("Current_longi");

		try {
			outside = extras.getBoolean("outside");
		} catch (Exception e1) {

		}

		if (outside) {
			logoutButton.setVisibility(View.GONE);
		}

		// If either string cannot be parsed, both destination values are replaced with the fixed
		// fallback pair, so a partly parsed destination is never used.
		try {
			destinationLongitude = AppUtils.parseAmount(long1);
			destinationLatitude = AppUtils.parseAmount(lati);
		} catch (Exception e) {
			destinationLongitude = 35.518800;
			destinationLatitude = 33.894000;
		}

		try {
			// The whole asset is read into a buffer sized by available() and turned into a String
			// before placeholder substitution.
			InputStream stream = getAssets().open("google.html");
			byte[] buffer = new byte[stream.available()];
			stream.read(buffer);
			stream.close();
			String file = new String(buffer);

			// Example: current position 33.894, 35.5188 becomes the text "33.894,35.5188",
			// replacing every $ORIGIN$ occurrence.
			String origianText = currentLatitude + "," + currentLongitude;
			file = file.replace("$ORIGIN$", origianText);

			String destinationText = destinationLatitude + ","
					+ destinationLongitude;
			file = file.replace("$DESTINATION$", destinationText);

			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebChromeClient(new WebChromeClient());
			// The asset base URL lets relative references inside the page resolve to other bundled
			// assets; an IOException while reading leaves the WebView empty.
			webView.loadDataWithBaseURL("file:///android_asset/", file,
					"text/html", "UTF-8", null);

		} catch (IOException e) {

		}

	}
}
