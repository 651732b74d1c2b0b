/*
 * Gets one device location fix from whichever of the GPS and network providers are enabled, and
 * hands it to a LocationCallback exactly once. requestLocation registers a listener for each
 * enabled provider and starts an 11-second timer. The first listener update or timer expiry that
 * passes finish delivers the result, and the others are then ignored. Listener updates unregister
 * both listeners. On expiry the timer task instead reports the newer of the providers' last known
 * locations, or null. All of these paths share timeoutTask as the token that marks the attempt
 * still in progress.
 */
package com.lorririo.nearby;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

public class LocationFetcher
{
	/**
	 * Receives the single result of a fetch; the location may be null when the timeout finds no
	 * last known fix.
	 */
	public abstract static class LocationCallback
	{
		public abstract void onLocation(Location loc);
	}

	Timer timeoutTimer;
	/**
	 * Identifies the pending attempt: finish succeeds only for a caller holding this exact task,
	 * then sets it to null, so a second winner is impossible.
	 */
	volatile TimerTask timeoutTask;

	LocationManager locationManager;
	LocationCallback callback;

	boolean gpsEnabled = false;
	boolean networkEnabled = false;
	/**
	 * Each listener delivers the first update it receives, then unregisters itself and the other
	 * provider's listener so no further fixes arrive.
	 */
	LocationListener gpsListener = new LocationListener()
	{

		@Override
		public void onStatusChanged(String arg0, int arg1, Bundle arg2)
		{
		}

		@Override
		public void onProviderEnabled(String arg0)
		{
		}

		@Override
		public void onProviderDisabled(String arg0)
		{
		}

		@Override
		public void onLocationChanged(Location loc)
		{
			// Passes the field's current value, so an update that arrives before startTimeout has
			// set it, or after the attempt finished, sees null or a mismatch and is dropped.
			if (!finish(timeoutTask))
				return;
			callback.onLocation(loc);
			locationManager.removeUpdates(this);
			locationManager.removeUpdates(networkListener);
		}
	};

	LocationListener networkListener = new LocationListener()
	{

		@Override
		public void onStatusChanged(String arg0, int arg1, Bundle arg2)
		{
		}

		@Override
		public void onProviderEnabled(String arg0)
		{
		}

		@Override
		public void onProviderDisabled(String arg0)
		{
		}

		@Override
		public void onLocationChanged(Location loc)
		{
			if (!finish(timeoutTask))
				return;
			callback.onLocation(loc);
			locationManager.removeUpdates(this);
			locationManager.removeUpdates(gpsListener);
		}
	};

	/**
	 * Returns false, and never calls the callback, when neither provider reports enabled;
	 * otherwise returns true with the callback still pending. A failed isProviderEnabled check
	 * leaves that flag at its previous value.
	 */
	public boolean requestLocation(Context context, LocationCallback callback)
	{
		this.callback = callback;

		if (locationManager == null)
			locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);


		try
		{
			gpsEnabled = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}
		catch (Exception ex)
		{
		}
		try
		{
			networkEnabled = locationManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		}
		catch (Exception ex)
		{
		}

		if (!gpsEnabled && !networkEnabled)
		{
			return false;
		}

		try
		{
			// A minimum time and distance of 0 ask for every update the provider produces; only
			// the first one is used.
			if (gpsEnabled)
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 0, 0, gpsListener);
			if (networkEnabled)
				locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 0, 0, networkListener);
			startTimeout();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// requestLocationUpdates needs a Looper on the calling thread. This prepares one and
			// retries once with updates delivered on the main Looper, and a second failure
			// propagates.
			Looper.prepare();
			if (gpsEnabled)
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 0, 0, gpsListener, Looper.getMainLooper());
			if (networkEnabled)
				locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 0, 0, networkListener, Looper.getMainLooper());
			startTimeout();
		}
		return true;
	}

	/**
	 * Cancelling the previous Timer means a repeated call discards the earlier timeout, so only
	 * the newest task can win finish. The delay is 11000 ms, i.e. 11 seconds.
	 */
	private synchronized void startTimeout()
	{
		if (timeoutTimer != null)
			timeoutTimer.cancel();
		timeoutTimer = new Timer();
		timeoutTask = new LocationTimeoutTask();
		timeoutTimer.schedule(timeoutTask, 11000);
	}

	/**
	 * Synchronized so a listener update and the timer firing at the same moment cannot both
	 * succeed; cancelling the Timer stops the pending timeout once a listener wins.
	 */
	private synchronized boolean finish(TimerTask task)
	{
		if (task == null || task != timeoutTask)
			return false;
		timeoutTask = null;
		timeoutTimer.cancel();
		return true;
	}

	// On timeout, falls back to the newest last known location
	class LocationTimeoutTask extends TimerTask
	{
		/**
		 * Runs on the Timer's background thread, so the callback is invoked off the main thread on
		 * this path.
		 */
		@Override
		public void run()
		{
			if (!finish(this))
				return;
			locationManager.removeUpdates(gpsListener);
			locationManager.removeUpdates(networkListener);

			Location netLoc = null;
			Location gpsLoc = null;
			if (gpsEnabled)
				gpsLoc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (networkEnabled)
				netLoc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

			if (gpsLoc != null && netLoc != null)
			{
				// Picks the fix with the later timestamp; if both times are equal the network fix
				// is used.
				if (gpsLoc.getTime() > netLoc.getTime())
					callback.onLocation(gpsLoc);
				else
					callback.onLocation(netLoc);
				return;
			}

			if (gpsLoc != null)
			{
				callback.onLocation(gpsLoc);
				return;
			}
			if (netLoc != null)
			{
				callback.onLocation(netLoc);
				return;
			}
			// Neither enabled provider had a last known location, so the callback receives null.
			callback.onLocation(null);
		}
	}
}
