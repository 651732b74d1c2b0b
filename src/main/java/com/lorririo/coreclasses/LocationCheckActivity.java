package com.lorririo.coreclasses;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;

import com.lorririo.loginAndRegister.RootActivity;

/**
 * A screen that needs the device's location: gives its LocationManager and asks the user to allow
 * location when it can't be had.
 */
public abstract class LocationCheckActivity extends BaseActivity {

	public LocationManager getLocationManager() {
		return (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	}

	public void showLocationDialog() {
		new AlertDialog.Builder(this)
				.setMessage(RootActivity.isArabic ? "يرجى السماح للتطبيق بالوصول إلى موقعك." : "Please allow the app to use your location.")
				.setPositiveButton(RootActivity.isArabic ? "الإعدادات" : "Settings", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AppUtils.openAppSettings(LocationCheckActivity.this);
					}
				})
				.setNegativeButton(RootActivity.isArabic ? "إلغاء" : "Cancel", null)
				.show();
	}
}
