/*
 * Collects user-action records as JSON, delivers them to the server through LogRecorderEntity
 * requests, and keeps undelivered ones as files in the app's private files directory.
 * sendActionLog builds an action, queues it in the static pendingLogs list and calls
 * uploadPending. uploadPending either writes the whole queue to one new actionLog_ file, or
 * uploads it and then calls uploadAllPending to resend saved files grouped by user. Each upload
 * runs on its own thread. LogUploadCallback and BatchUploadCallback delete delivered files and
 * record per-file outcomes in the shared static uploadStatus map, which uploadAllPending reads to
 * skip files already delivered or in flight.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.evledex.framework.e.a.RequestTask;
import cn.evledex.framework.netState.NetworkState;
import cn.evledex.subscribe.request.LogRecorderEntity;

public class ActionLogRecorder {

	/**
	 * Monitor for pendingLogs. It is held while sendActionLog adds an action and for the whole of
	 * uploadPending, including its save or upload start and the uploadAllPending scan, so later
	 * senders wait until that finishes.
	 */
	private final static byte[] lock = new byte[1];

	private static ActionLogRecorder instance;

	private Context context;
	
	/**
	 * Actions not yet written or sent; uploadPending empties it after each successful save or
	 * upload start.
	 */
	private final static List<JSONObject> pendingLogs = new ArrayList<JSONObject>();

	/**
	 * Files-directory path ending in "/"; the callbacks prepend it to a file name to delete a
	 * delivered log.
	 */
	String logDir = "";

	// log file name -> 1 uploaded, 2 upload failed, 3 upload in progress
	final static Map<String, Integer> uploadStatus = new HashMap<String, Integer>();

	/**
	 * Creates the recorder on the first call; later calls return that instance and ignore their
	 * context argument.
	 */
	public static ActionLogRecorder getInstance(Context context) {
		if (instance == null) {
			instance = new ActionLogRecorder(context);
		}
		return instance;
	}

	private ActionLogRecorder(Context ctx) {
		this.context = ctx;
		this.logDir = this.context.getFilesDir().getPath() + "/";
	}

	/**
	 * Wraps an action array in the envelope UA, AT (device model), Ext1, ACTS. Returns null when
	 * logs is null or empty, and callers treat null as nothing to save or send. A null userName is
	 * replaced with the stored session user name.
	 */
	private JSONObject buildLogJson(String userName, String ext1, JSONArray logs) {
		JSONObject logJson = null;
		if (logs != null && logs.length() != 0) {
			logJson = new JSONObject();

			if (userName == null) {
				userName = cn.evledex.subscribe.utils.SessionUserPrefs
						.getSessionUserName(context);
			}

			try {
				logJson.put("UA", userName);
				logJson.put("AT", Build.MODEL);
				logJson.put("Ext1", ext1);
				logJson.put("ACTS", logs);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return logJson;
	}

	/**
	 * The action joins pendingLogs: uploadPending sends it at once when the network is up (a failed
	 * upload is saved by LogUploadCallback) and otherwise saves it to a file, sent when the network
	 * returns.
	 */
	public final static void sendActionLog(Context context, int ai, int ti, String object1) {
		JSONObject action = buildActionJson(context, ai, ti, object1);
		synchronized (lock) {
			pendingLogs.add(action);
		}
		getInstance(context).uploadPending();
	}
	
	/**
	 * Ext1 is object1 parsed as an int: null, non-numeric or out-of-range text, for example "abc",
	 * gives 0. UA is read from the session when the action is built, so the action keeps the user
	 * who was current at that moment.
	 */
	public static JSONObject buildActionJson(Context context, int ai, int ti, String object1) {
		int extParsed = 0;
		try {
			extParsed = Integer.parseInt(object1);
		} catch(Exception e) {
		}
		JSONObject logJson = new JSONObject();
			try {
				logJson.put("UA", cn.evledex.subscribe.utils.SessionUserPrefs
						.getSessionUserName(context));
				logJson.put("AID", ai);
				logJson.put("TID", ti);
				logJson.put("Ext1", extParsed);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return logJson;
	}

	public void uploadPending() {
		synchronized (lock) {
			// Snapshot of the queue taken before either branch. An empty queue makes buildLogJson
			// return null, so neither branch writes or sends anything.
			JSONArray array = new JSONArray(pendingLogs);
			// Any state other than NetworkState.CONNECTING sends the batch to disk instead of the
			// network.
			if (NetworkState.CONNECTING != NetworkState.getState()) {
				try {
					saveToFile(buildLogJson(null, "", array));
					// Reached only if the write succeeded; on IOException the actions stay queued
					// and go out with the next call.
					pendingLogs.clear();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// With no file name, LogUploadCallback saves this JSON to a new file if the upload
				// fails. The queue is cleared as soon as the thread starts, not when the reply
				// arrives.
				uploadLog(null, buildLogJson(null, "", array));
				pendingLogs.clear();
				// Saved files are resent while lock is still held.
				uploadAllPending();
			}
		}
	}

	public void recordAction(int aid, int tid, String object1) {
		sendActionLog(context, aid, tid, object1);
	}

	public void recordActionWithExt(int aid, int tid, String object1,
			String object2) {
		sendActionLog(context, aid, tid, object1);
	}

	/**
	 * Sends one envelope on a new thread. The callback gets logFileName so it can delete or mark
	 * that file on reply, or save the JSON when the name is null. A non-null userName becomes the
	 * request tag.
	 */
	public void uploadJson(String userName, String logFileName, JSONObject json) {
		LogRecorderEntity req = new LogRecorderEntity(context, json,
				new LogUploadCallback(this, logFileName, json));
		if (userName != null) {
			req.setTag(userName);
		}
		RequestTask task = new RequestTask(req);

		new Thread(new LogUploadRunnable(this, task)).start();
	}

	/**
	 * Merges every action of the given arrays into one envelope under userName and sends it on a
	 * new thread. BatchUploadCallback then settles all of logFiles together on one ReturnCode. If
	 * the merged array is empty, no request is made.
	 */
	public void uploadBatch(String userName, Set<String> logFiles,
			List<JSONArray> acts) {
		JSONArray arr = new JSONArray();

		for (JSONArray a : acts) {
			for (int i = 0; i < a.length(); i++) {
				try {
					arr.put(a.get(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		JSONObject json = buildLogJson(userName, "", arr);
		if (json != null) {
			LogRecorderEntity req = new LogRecorderEntity(context, json,
					new BatchUploadCallback(this, logFiles));
			RequestTask task = new RequestTask(req);

			new Thread(new BatchUploadRunnable(this, task)).start();
		}
	}

	public void uploadLog(String logFileName, JSONObject json) {
		if (json != null) {
			uploadJson(null, logFileName, json);
		}
	}

	/**
	 * Writes the envelope as a new private file named actionLog_ plus the current time in
	 * milliseconds; loadPendingLogs later finds it through logFileFilter. getBytes uses the
	 * platform default charset.
	 */
	public void saveToFile(JSONObject json) throws IOException {
		if (json != null) {
			FileOutputStream fos = context.openFileOutput("actionLog_"
					+ System.currentTimeMillis(), Context.MODE_PRIVATE);
			try {
				fos.write(json.toString().getBytes());
				fos.flush();
			} finally {
				fos.close();
			}
		}
	}

	/**
	 * A load failure leaves logs null, and the method then does nothing.
	 */
	public void uploadAllPending() {
		Map<String, JSONObject> logs = null;

		try {
			logs = loadPendingLogs();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (logs != null && logs.size() != 0) {
			Map<String, List<JSONArray>> sorted = new HashMap<String, List<JSONArray>>();
			Map<String, Set<String>> logFiles = new HashMap<String, Set<String>>();
			List<String> done = new ArrayList<String>();

			int cnt = 0;
			for (Entry<String, JSONObject> entity : logs.entrySet()) {
				String fileName = entity.getKey();
				Integer status = uploadStatus.get(fileName);
				// Files with no status or with status 2 are taken; statuses 1 and 3 are skipped.
				// Marking 3 before sending stops a later scan from picking up a file whose request
				// is still pending.
				if (status == null || !(status == 1 || status == 3)) {
					uploadStatus.put(fileName, 3);
					JSONObject itm = entity.getValue();

					// Envelopes without UA are grouped under the empty name.
					String userName = "";
					try {
						userName = itm.getString("UA");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					List<JSONArray> actUserList = sorted.get(userName);
					if (actUserList == null) {
						actUserList = new ArrayList<JSONArray>();
						sorted.put(userName, actUserList);
					}

					JSONArray acts = null;
					try {
						acts = itm.getJSONArray("ACTS");
					} catch (JSONException e) {
					}
					// A file without ACTS adds no actions but is still listed in its group, so its
					// status follows that group's upload.
					if (acts != null) {
						actUserList.add(acts);
					}

					Set<String> userLogFiles = logFiles.get(userName);
					if (userLogFiles == null) {
						userLogFiles = new HashSet<String>();
						logFiles.put(userName, userLogFiles);
					}

					userLogFiles.add(fileName);

					cnt++;
				}

				// upload in batches of 20 log files
				if (cnt >= 20) {
					Iterator<Entry<String, List<JSONArray>>> iterator = sorted
							.entrySet().iterator();
					while (iterator.hasNext()) {
						Entry<String, List<JSONArray>> entry = iterator.next();
						String name = entry.getKey();
						uploadBatch(name, logFiles.get(name), entry.getValue());
						done.add(name);
					}

					if (done.size() > 0) {
						for (String d : done) {
							sorted.remove(d);
							logFiles.remove(d);
						}

						done.clear();
					}

					cnt = 0;
				}
			}

			// Sends the groups left after the loop, such as the last 5 files in the example above.
			Iterator<Entry<String, List<JSONArray>>> iterator = sorted
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, List<JSONArray>> entry = iterator.next();
				String name = entry.getKey();
				uploadBatch(name, logFiles.get(name), entry.getValue());
				done.add(name);
			}

			if (done.size() > 0) {
				for (String d : done) {
					sorted.remove(d);
					logFiles.remove(d);
				}

				done.clear();
			}
		}

	}

	/**
	 * Returns a map from file name to parsed envelope for every actionLog_ file, or null, not an
	 * empty map, when there are none. A file that cannot be read or parsed makes the whole call
	 * throw, so that call returns no files at all.
	 */
	public Map<String, JSONObject> loadPendingLogs() throws IOException,
			JSONException {
		Map<String, JSONObject> result = null;

		String[] actLogFiles = context.getFilesDir().list(logFileFilter);
		if (actLogFiles != null && actLogFiles.length > 0) {
			result = new HashMap<String, JSONObject>();

			for (String logFile : actLogFiles) {
				FileInputStream fis = context.openFileInput(logFile);
				// available() only sizes the initial buffer; the loop keeps reading until end of
				// stream.
				int len = fis.available();
				ByteArrayOutputStream builder = new ByteArrayOutputStream(len);
				byte[] buffer = new byte[1024];
				int offset;
				while ((offset = fis.read(buffer)) != -1) {
					builder.write(buffer, 0, offset);
				}
				fis.close();

				result.put(logFile, new JSONObject(builder.toString()));
			}
		}
		return result;
	}

	/**
	 * Shared filter that restricts loadPendingLogs to files written by saveToFile.
	 */
	static FilenameFilter logFileFilter = new ActionLogFileFilter();
}
