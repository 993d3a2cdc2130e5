package cn.evledex.grardservice;

import android.content.Context;
import android.util.Log;

public class Watcher {

	private Context context = null;
	private String path = "";
	private volatile boolean started = false;
	private boolean enabled = true;
	private static boolean libraryLoaded;

	private native boolean createWatcher(String path);
	
	public Watcher(Context context) {
		this.context = context;
	}
	
	/**
	 * userSerial is null below API 17. A failed start is only logged.
	 */
	public void start(String userSerial){
		boolean result = libraryLoaded && createWatcher(userSerial);
		if (!result) {
			Log.e("Watcher", "<<Monitor created failed>>");
		} 
	}
	
	static {
		// Loading happens when the class loads; if the library is missing, no watcher can be
		// created and start() logs that failure.
		try {
			System.loadLibrary("monitor");
			libraryLoaded = true;
		} catch (UnsatisfiedLinkError e) {
			Log.e("Watcher", "monitor library missing", e);
		}
	}
}
