/*
 * Keeps a SQLite cache of three tables: collected cell and Wi-Fi readings (PluckData), location
 * logs, and a location history looked up by LAC, CELLID and SID. getInstance creates one shared
 * helper and stores the writable handle in a static field, and every query and write method goes
 * through that field, so getInstance must run before any of them. Inserts of collection data and
 * logs update in-memory row counts, which drive trimming at 500 and 10000 rows, while history is
 * trimmed before each insert once it holds 100 rows. Tables are built by createTables from
 * onCreate, and onUpgrade drops and rebuilds them.
 */
package com.cmcc.api.fpp.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cmcc.api.fpp.model.LocationHistory;
import com.cmcc.api.fpp.model.LocationLog;
import com.cmcc.api.fpp.model.PluckData;

import java.util.ArrayList;

public class LocationDbHelper extends SQLiteOpenHelper {

	private String logTag = "DBHandler";
	private static LocationDbHelper instance = null;
	/**
	 * Static handle used by every method; getInstance sets it, and onCreate and onUpgrade replace
	 * it with the handle they receive.
	 */
	private static SQLiteDatabase database = null;

	/**
	 * Cached row count of PLUGIN_COLLECTION_DATA_T; 0 means not yet loaded, so getCollectionCount
	 * queries the table again. saveCollectionData and deleteCollectionData keep it current without
	 * a query.
	 */
	private int collectionCount = 0;
	/**
	 * Cached row count of PLUGIN_LOCATION_LOG, with the same rule that 0 forces a fresh count in
	 * saveLocationLog and getLogCount.
	 */
	private int logCount = 0;

	/**
	 * Opens database "CmccLocationDBForPlugIn" at schema version 3; raising the version makes
	 * onUpgrade drop every cached row.
	 */
	LocationDbHelper(Context context) {
		// null : CursorFactory
		super(context, "CmccLocationDBForPlugIn", null, 3);
	}

	/**
	 * Builds the helper when either static field is null, checking again inside the class lock.
	 * getWritableDatabase may run onCreate or onUpgrade, which set the handle before it returns.
	 * Once both fields are set, later calls return the first instance and ignore the context they
	 * pass.
	 */
	public static LocationDbHelper getInstance(Context context) {
		if (instance == null || database == null) {
			synchronized (LocationDbHelper.class) {
				if (instance == null || database == null) {
					instance = new LocationDbHelper(context);
					database = instance.getWritableDatabase();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns "" for null; otherwise returns "Key = value" pairs joined by "; " in a fixed order,
	 * for debug logging only.
	 */
	private String toLogString(PluckData data) {
		StringBuffer buffer = new StringBuffer();
		String info = "";
		if (data == null) {
			info = "";
		} else {
			buffer.append("CellId = ").append(data.getCellId()).append("; Lac = ")
			.append(data.getLac()).append("; Sid = ").append(data.getSid())
			.append("; Neighbor = ").append(data.getNeighborCell())
			.append("; Time = ").append(data.getTime()).append("; Ua = ")
			.append(data.getUserAgent()).append("; Mcc = ").append(data.getMcc())
			.append("; Mnc = ").append(data.getMnc()).append("; Lat = ")
			.append(data.getLatitude()).append("; Lon = ").append(data.getLongitude())
			.append("; Imei = ").append(data.getImei()).append("; Imsi = ")
			.append(data.getImsi()).append("; Relex = ").append(data.getRelex())
			.append("; Wifi_Mac = ").append(data.getWifiMac())
			.append("; Signal_strengh = ").append(data.getSignalStrength())
			.append("; Ssid = ").append(data.getSsid()).append("; Capa = ")
			.append(data.getCapa());
			info = buffer.toString();
		}
		return info;
	}

	/**
	 * Returns -1 for null data; otherwise returns the table count read right after the insert,
	 * before any trim. Example: a count of 501 calls trimCollectionData(500, 501), sets the cache
	 * to 500 and returns 501.
	 */
	public int saveCollectionData(PluckData data)
	{
		int collectingCount = -1;
		if (data != null) {
			ContentValues insertValues = new ContentValues();
			insertValues.put("CELLID", data.getCellId());
			insertValues.put("LAC", data.getLac());
			insertValues.put("SID", data.getSid());
			insertValues.put("NEIGHCELL",
					data.getNeighborCell());
			insertValues.put("TIME", data.getTime());
			insertValues.put("USERAGENT", data.getUserAgent());
			insertValues.put("MNC", data.getMnc());
			insertValues.put("MCC", data.getMcc());
			insertValues
			.put("LATITUDE", data.getLatitude());
			insertValues.put("LONGITUDE",
					data.getLongitude());

			insertValues.put("IMEI", data.getImei());
			insertValues.put("IMSI", data.getImsi());
			insertValues.put("RELEX",
					data.getRelex());
			insertValues.put("WIFI_MAC",
					data.getWifiMac());
			insertValues.put(
					"SIGNAL_STRENGTH", data.getSignalStrength());
			insertValues.put("SSID", data.getSsid());
			insertValues.put("CAPA", data.getCapa());
			Log.d(logTag, "savePluckData: " + toLogString(data));
			// The insert, count and trim run under the class lock used by the other writers, so
			// the count matches this insert.
			synchronized (LocationDbHelper.class) {
				database.insert("PLUGIN_COLLECTION_DATA_T",
						null, insertValues);
				collectingCount  = countCollectionData();
				if (collectingCount> 500)
				{
					trimCollectionData(500, collectingCount);
					collectionCount = 500;
				}
				else
				{
					collectionCount = collectingCount;
				}
			}
		}
		return collectingCount;
	}

	/**
	 * Returns -1 for a null or empty list; otherwise returns how many non-null entries had a
	 * DELETE issued, which may differ from the rows actually removed. The cached count is lowered
	 * by that number.
	 */
	public int deleteCollectionData(ArrayList datas) {
		int count = -1;
		if (datas != null && !datas.isEmpty()) {
			int collectionDataSize = datas.size();
			count = 0;
			for (int i = 0; i < collectionDataSize; i++) {
				PluckData data = (PluckData) datas.get(i);
				if (data != null) {
					// CELLID, LAC and SID go into the SQL text, and only TIME is bound through the
					// ? argument; together they match the table's primary key.
					String deleteRawCollectionData = "DELETE FROM PLUGIN_COLLECTION_DATA_T WHERE CELLID = "
							+ data.getCellId() + " AND LAC = " + data.getLac() + " AND SID = "
							+ data.getSid() + " AND TIME = ?";
					database.execSQL(deleteRawCollectionData, new Object[] { data.getTime() });
					count++;
				}
			}
			collectionCount = collectionCount - count;
		}
		return count;
	}

	/**
	 * Removes every log row whose TIME equals an entry's time. The cache is lowered by the full
	 * list size, including null entries.
	 */
	public void deleteLocationLogs(ArrayList logs) {
		if (logs != null && !logs.isEmpty()) {
			int logsSize = logs.size();

			for (int i = 0; i < logsSize; i++) {
				LocationLog log = (LocationLog) logs.get(i);
				if (log != null) {
					String deleteLogSQL = "DELETE FROM PLUGIN_LOCATION_LOG WHERE TIME = ?";
					database.execSQL(deleteLogSQL, new Object[] { log.getTime() });
				}
			}
			logCount = logCount - logs.size();
		}
	}

	/**
	 * Runs COUNT(*), and returns -1 only when the cursor is null. The local variable shadows the
	 * cached field, so this method leaves the cache unchanged.
	 */
	public int countCollectionData() {
		int collectionCount = -1;
		Cursor count = database.query(
				"PLUGIN_COLLECTION_DATA_T",
				new String[] { "COUNT(*)" }, null, null, null, null, null);
		if (count != null) {
			count.moveToFirst();
			collectionCount = count.getInt(0);
			count.close();
		}
		return collectionCount;
	}

	/**
	 * Returns up to number rows, newest first. TIME is a TEXT column, so the order is by string
	 * comparison. Returns null only when the cursor is null; when no rows match, the list is
	 * empty.
	 */
	public ArrayList queryCollectionData(int number) {
		final String sql_queryCollectionData = "SELECT * FROM PLUGIN_COLLECTION_DATA_T ORDER BY TIME DESC LIMIT ?";
		Cursor collectionData = database.rawQuery(sql_queryCollectionData,
				new String[] { String.valueOf(number) });
		ArrayList<PluckData> responseData = null;
		if (collectionData != null) {
			responseData = new ArrayList<PluckData>();
			collectionData.moveToFirst();
			while (!collectionData.isAfterLast()) {
				PluckData data = new PluckData();
				data.setCellId(collectionData.getInt(collectionData.
						getColumnIndex("CELLID")));
				data.setLac(collectionData.getInt(collectionData.
						getColumnIndex("LAC")));
				data.setSid(collectionData.getInt(collectionData.
						getColumnIndex("SID")));
				data.setNeighborCell(collectionData.getString(collectionData
						.getColumnIndex("NEIGHCELL")));
				data.setTime(collectionData.getString(collectionData
						.getColumnIndex("TIME")));
				data.setUserAgent(collectionData.getString(collectionData
						.getColumnIndex("USERAGENT")));
				data.setMnc(collectionData.getString(collectionData
						.getColumnIndex("MNC")));
				data.setMcc(collectionData.getString(collectionData
						.getColumnIndex("MCC")));
				data.setLatitude(collectionData.getString(collectionData
						.getColumnIndex("LATITUDE")));
				data.setLongitude(collectionData.getString(collectionData
						.getColumnIndex("LONGITUDE")));
				data.setImei(collectionData.getString(collectionData
						.getColumnIndex("IMEI")));
				data.setImsi(collectionData.getString(collectionData
						.getColumnIndex("IMSI")));
				data.setRelex(collectionData.getInt(collectionData
						.getColumnIndex("RELEX")));
				data.setWifiMac(collectionData.getString(collectionData
						.getColumnIndex("WIFI_MAC")));
				data.setSignalStrength(collectionData.getString(collectionData
						.getColumnIndex("SIGNAL_STRENGTH")));
				data.setSsid(collectionData.getString(collectionData
						.getColumnIndex("SSID")));
				data.setCapa(collectionData.getString(collectionData
						.getColumnIndex("CAPA")));
				responseData.add(data);
				collectionData.moveToNext();
			}
			collectionData.close();
		}
		return responseData;
	}

	public int countLocationLog() {
		int locationLogCount = -1;
		Cursor count = database.query(
				"PLUGIN_LOCATION_LOG",
				new String[] { "COUNT(*)" }, null, null, null, null, null);
		if (count != null) {
			count.moveToFirst();
			locationLogCount = count.getInt(0);
			count.close();
		}
		return locationLogCount;
	}

	/**
	 * With no ORDER BY, the rows come back in SQLite's scan order, not sorted by time.
	 */
	public ArrayList queryLocationLogs(int number) {
		final String sql_queryLocationLogs = "SELECT * FROM PLUGIN_LOCATION_LOG LIMIT ?";
		Cursor locationLogs = database.rawQuery(sql_queryLocationLogs,
				new String[] { String.valueOf(number) });
		ArrayList<LocationLog> responseData = null;
		if (locationLogs != null) {
			responseData = new ArrayList<LocationLog>();
			locationLogs.moveToFirst();
			while (!locationLogs.isAfterLast()) {
				LocationLog log = new LocationLog();
				log.setSpid(locationLogs.getString(locationLogs
						.getColumnIndex("SPID")));
				log.setServiceId(locationLogs.getString(locationLogs
						.getColumnIndex("SERVICEID")));
				log.setSource(locationLogs.getString(locationLogs
						.getColumnIndex("SOURCE")));
				log.setTime(locationLogs.getString(locationLogs
						.getColumnIndex("TIME")));
				log.setImei(locationLogs.getString(locationLogs
						.getColumnIndex("IMEI")));
				log.setImsi(locationLogs.getString(locationLogs
						.getColumnIndex("IMSI")));
				log.setUserAgent(locationLogs.getString(locationLogs
						.getColumnIndex("USERAGENT")));
				log.setPosCache(locationLogs.getString(locationLogs
						.getColumnIndex("POSCACHE")));
				log.setErrCode(locationLogs.getString(locationLogs
						.getColumnIndex("ERRCODE")));
				log.setLocException(locationLogs.getString(locationLogs
						.getColumnIndex("LOCEXCEPTION")));
				log.setVersion(locationLogs.getString(locationLogs
						.getColumnIndex("VERSION")));
				responseData.add(log);
				locationLogs.moveToNext();
			}
			locationLogs.close();
		}
		return responseData;
	}

	/**
	 * All three CREATE statements share one try, so if the first fails the other two are skipped,
	 * and the error is only logged. The primary keys make inserts of duplicate keys fail.
	 */
	public void createTables() {
		try {
			database.execSQL("CREATE TABLE PLUGIN_COLLECTION_DATA_T ("
					+ "LAC INTEGER, "
					+ "CELLID INTEGER, "
					+ "SID INTEGER,"
					+ "NEIGHCELL TEXT, "
					+ "TIME TEXT, "
					+ "USERAGENT TEXT,"
					+ "MNC TEXT NOT NULL, "
					+ "MCC TEXT NOT NULL, "
					+ "LATITUDE TEXT, "
					+ "LONGITUDE TEXT, "
					+ "ALTITUDE TEXT, "
					+ "ACCURACY TEXT, "
					+ "IMEI TEXT, "
					+ "IMSI TEXT, "
					+ "RELEX TEXT NOT NULL, "
					+ "WIFI_MAC TEXT, "
					+ "SIGNAL_STRENGTH TEXT,"
					+ "SSID TEXT, "
					+ "CAPA TEXT,"
					+ "CONSTRAINT pk_col_data PRIMARY KEY(CELLID, LAC, SID, TIME)"
					+ ");");

			database.execSQL("CREATE TABLE PLUGIN_LOCATION_HISTORY_T ("
					+ "LAC INTEGER, "
					+ "CELLID INTEGER, "
					+ "SID INTEGER, "
					+ "TIME TEXT, "
					+ "MCC TEXT, "
					+ "MNC TEXT, "
					+ "LATITUDE REAL, "
					+ "LONGITUDE REAL, "
					+ "ACCURACY REAL, "
					+ "CONSTRAINT pk_pos_data PRIMARY KEY(LAC, CELLID, SID, TIME)"
					+ ");");

			database.execSQL("CREATE TABLE PLUGIN_LOCATION_LOG ("
					+ "SPID TEXT, "
					+ "SERVICEID TEXT, "
					+ "SOURCE TEXT, "
					+ "TIME TEXT, "
					+ "IMEI TEXT, "
					+ "IMSI TEXT, "
					+ "USERAGENT TEXT, "
					+ "POSCACHE TEXT, "
					+ "ERRCODE TEXT, "
					+ "LOCEXCEPTION TEXT, "
					+ "VERSION TEXT "
					+ ");");
		} catch (Exception e) {
			Log.i(logTag, "CREATE TABLE PLUGIN_COLLECTION_DATA_T ERROR!!!", e);
		}
	}

	/**
	 * Deletes rows whose TIME is among the first (currentCount - remain) TIME values from an
	 * unordered subquery. Example: currentCount 505 and remain 500 give LIMIT 5. Rows sharing
	 * those times are removed too.
	 */
	public void trimCollectionData(int remain, long currentCount) {
		String trimSQL = "DELETE FROM PLUGIN_COLLECTION_DATA_T " +
				"WHERE TIME IN (SELECT TIME FROM PLUGIN_COLLECTION_DATA_T LIMIT "
				+ (currentCount - remain) + ")";
		database.execSQL(trimSQL);
	}

	/**
	 * The handle is stored before createTables because createTables uses the static field, and
	 * getWritableDatabase has not yet returned.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		database = db;
		createTables();
	}

	/**
	 * Any version change discards all three tables and their data, then recreates them empty.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		database = db;
		db.execSQL("DROP TABLE IF EXISTS PLUGIN_COLLECTION_DATA_T");
		db.execSQL("DROP TABLE IF EXISTS PLUGIN_LOCATION_HISTORY_T");
		db.execSQL("DROP TABLE IF EXISTS PLUGIN_LOCATION_LOG");
		createTables();
	}

	/**
	 * Inserts the log and updates the cache under the lock. A cache of 0 is reloaded by a full
	 * count that already includes the new row; any other value is incremented.
	 */
	public void saveLocationLog(LocationLog locationLog)
	{
		if (locationLog != null) {
			ContentValues insertLog = new ContentValues();

			insertLog.put("SPID", locationLog.getSpid());
			insertLog.put("SERVICEID",
					locationLog.getServiceId());
			insertLog.put("SOURCE",
					locationLog.getSource());
			insertLog.put("TIME", locationLog.getTime());
			insertLog.put("IMEI", locationLog.getImei());
			insertLog.put("IMSI", locationLog.getImsi());
			insertLog.put("USERAGENT", locationLog.getUserAgent());
			insertLog.put("POSCACHE",
					locationLog.getPosCache());
			insertLog.put("ERRCODE",
					locationLog.getErrCode());
			insertLog.put("LOCEXCEPTION",
					locationLog.getLocException());
			insertLog.put("VERSION",
					locationLog.getVersion());
			synchronized (LocationDbHelper.class) {
				database.insert("PLUGIN_LOCATION_LOG",
						null, insertLog);

				if (logCount == 0){
					logCount = countLocationLog();
				}
				else{
					logCount++;
				}
			}

			// Example: a cached count of 10003 trims the rows matching the first 3 times. The
			// cached count is then reloaded from the table.
			if (logCount > 10000) {
				trimLocationLog(logCount - 10000);
				logCount = countLocationLog();
			}
		}
	}

	/**
	 * Deletes every history row for that cell, whatever its TIME; history must be non-null.
	 */
	public void deleteLocationHistory(LocationHistory history) {
		String deleteLocationHistorySQL = "DELETE FROM PLUGIN_LOCATION_HISTORY_T WHERE CELLID = "
				+ history.getCellId()
				+ " AND LAC = "
				+ history.getLac()
				+ " AND SID = "
				+ history.getSid();
		synchronized (LocationDbHelper.class) {
			database.execSQL(deleteLocationHistorySQL);
		}
	}

	/**
	 * Reads the whole table and compares LAC, CELLID and SID in Java, closing the cursor before it
	 * returns on the first match.
	 */
	public boolean hasLocationHistory(LocationHistory history) {
		boolean hasHistory = false;
		Cursor query = database.query("PLUGIN_LOCATION_HISTORY_T", null, null, null, null,
				null, null);

		if (query != null) {
			query.moveToFirst();
			while (!query.isAfterLast()) {
				if (query
						.getInt(query
								.getColumnIndex("LAC")) == history
						.getLac()
						&& query.getInt(query
								.getColumnIndex("CELLID")) == history
						.getCellId()
						&& query.getInt(query
								.getColumnIndex("SID")) == history
						.getSid()) {
					hasHistory = true;
					query.close();
					return hasHistory;
				}
				query.moveToNext();
			}
			query.close();
		}
		return hasHistory;
	}

	/**
	 * Returns the history row count, or -1 when the cursor is null.
	 */
	public int countLocationHistory() {
		int historyCount = -1;
		Cursor count = database.query(
				"PLUGIN_LOCATION_HISTORY_T",
				new String[] { "COUNT(*)" }, null, null, null, null, null);
		if (count != null) {
			count.moveToFirst();
			historyCount = count.getInt(0);
			count.close();
		}
		return historyCount;
	}

	/**
	 * Scans the whole table like hasLocationHistory and copies the first matching row into a new
	 * object. Returns null when nothing matches.
	 */
	public LocationHistory queryLocationHistory(LocationHistory history) {
		LocationHistory location = null;
		Cursor query = database.query("PLUGIN_LOCATION_HISTORY_T", null, null, null, null,
				null, null);

		if (query != null) {
			query.moveToFirst();
			while (!query.isAfterLast()) {
				if (query
						.getInt(query
								.getColumnIndex("LAC")) == history
						.getLac()
						&& query.getInt(query
								.getColumnIndex("CELLID")) == history
						.getCellId()
						&& query.getInt(query
								.getColumnIndex("SID")) == history
						.getSid()) {
					location = new LocationHistory();
					location.setLac(query.getInt(query
							.getColumnIndex("LAC")));
					location.setCellId(query.getInt(query
							.getColumnIndex("CELLID")));
					location.setSid(query.getInt(query
							.getColumnIndex("SID")));
					location.setTime(query.getString(query
							.getColumnIndex("TIME")));
					location.setMcc(query.getString(query.
							getColumnIndex("MCC")));
					location.setMnc(query.getString(query
							.getColumnIndex("MNC")));
					location.setLatitude(query
							.getDouble(query
									.getColumnIndex("LATITUDE")));
					location.setLongitude(query
							.getDouble(query
									.getColumnIndex("LONGITUDE")));
					location.setAccuracy(query
							.getDouble(query
									.getColumnIndex("ACCURACY")));
					query.close();
					return location;
				}
				query.moveToNext();
			}
			query.close();
		}
		return location;
	}

	/**
	 * Counts lazily; while the table is empty the cache stays 0, so every call queries the table
	 * again.
	 */
	public int getCollectionCount() {
		if (collectionCount == 0){
			collectionCount = countCollectionData();
		}
		return collectionCount;
	}

	/**
	 * Same lazy reload as getCollectionCount, for the log table.
	 */
	public int getLogCount() {
		if (logCount == 0){
			logCount = countLocationLog();
		}
		return logCount;
	}

	/**
	 * Despite its name, remain is the number of TIME values whose rows are deleted, taken in scan
	 * order.
	 */
	public void trimLocationLog(int remain) {
		String trimSQL = "DELETE FROM PLUGIN_LOCATION_LOG " +
				"WHERE TIME IN (SELECT TIME FROM PLUGIN_LOCATION_LOG LIMIT " + remain + ")";
		database.execSQL(trimSQL);
	}

	/**
	 * Deletes rows matching the first number TIME values in scan order; saveLocationHistory passes
	 * 1.
	 */
	public void trimLocationHistory(int number) {
		String trimSQL = "DELETE FROM PLUGIN_LOCATION_HISTORY_T " +
				"WHERE TIME IN (SELECT TIME FROM PLUGIN_LOCATION_HISTORY_T LIMIT " + number + ")";
		database.execSQL(trimSQL);
	}

	/**
	 * Skips null or invalid entries. An existing entry for the same cell is deleted first, so the
	 * insert replaces it. At 100 rows, one TIME group is trimmed inside the lock before the
	 * insert.
	 */
	public void saveLocationHistory(LocationHistory history)
	{
		if (history != null && !isInvalidLocation(history)) {
			if (hasLocationHistory(history)) {
				deleteLocationHistory(history);
			}
			ContentValues insertHistory = new ContentValues();
			insertHistory.put("LAC", history.getLac());
			insertHistory.put("CELLID",
					history.getCellId());
			insertHistory.put("SID", history.getSid());
			insertHistory.put("TIME", history.getTime());
			insertHistory.put("MCC", history.getMcc());
			insertHistory.put("MNC", history.getMnc());
			insertHistory.put("LATITUDE",
					history.getLatitude());
			insertHistory.put("LONGITUDE",
					history.getLongitude());
			insertHistory.put("ACCURACY",
					history.getAccuracy());
			synchronized (LocationDbHelper.class) {
				if (countLocationHistory() >= 100) {
					trimLocationHistory(1);
				}
				database.insert(
						"PLUGIN_LOCATION_HISTORY_T", null,
						insertHistory);
			}
		}
	}

	/**
	 * Treats either coordinate below 0.1 as invalid. Example: latitude 39.9 with longitude -75.1
	 * is rejected, and so is 0,0.
	 */
	private boolean isInvalidLocation(LocationHistory locationHistory) {
		double latitude = locationHistory.getLatitude();
		double longitude = locationHistory.getLongitude();
		if (latitude < 0.1 || longitude < 0.1) {
			return true;
		}
		return false;
	}
}
