/*
 * Singleton front for the location history table. It takes the shared LocationDbHelper once and
 * forwards save, lookup and existence checks to it.
 */
package com.cmcc.api.fpp.cache;

import android.content.Context;

import com.cmcc.api.fpp.model.LocationHistory;

public class LocationHistoryCache {

	private LocationDbHelper dbHelper = null;
	private static LocationHistoryCache instance = null;

	private LocationHistoryCache(Context context) {
		dbHelper = LocationDbHelper.getInstance(context);
	}

	/**
	 * Builds the instance on the first call; later calls ignore their context.
	 */
	public static LocationHistoryCache getInstance(Context context) {
		if (instance == null)
			instance = new LocationHistoryCache(context);
		return instance;
	}

	/**
	 * Skips null history. The query and has methods pass their argument straight to the helper,
	 * which dereferences it.
	 */
	public void saveLocationHistory(LocationHistory history) {
		if (dbHelper != null && history != null)
			dbHelper.saveLocationHistory(history);
	}

	public LocationHistory queryLocationHistory(LocationHistory history) {
		return dbHelper.queryLocationHistory(history);
	}

	public boolean hasLocationHistory(LocationHistory history) {
		return dbHelper.hasLocationHistory(history);
	}

}
