/*
 * Singleton front that hands location logs to the shared LocationDbHelper, which stores them and
 * trims the log table above 10000 rows.
 */
package com.cmcc.api.fpp.cache;

import android.content.Context;

import com.cmcc.api.fpp.model.LocationLog;

public class LocationLogCache {

	private LocationDbHelper dbHelper = null;
	private static LocationLogCache instance = null;

	private LocationLogCache(Context context) {
		dbHelper = LocationDbHelper.getInstance(context);
	}

	/**
	 * Built on the first call; later contexts are ignored.
	 */
	public static LocationLogCache getInstance(Context context) {
		if (instance == null)
			instance = new LocationLogCache(context);
		return instance;
	}

	/**
	 * Drops null logs before they reach the helper.
	 */
	public void saveLocationLog(LocationLog log) {
		if (dbHelper != null && log != null)
			dbHelper.saveLocationLog(log);
	}

}
