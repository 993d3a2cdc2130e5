/*
 * Lazily created singleton that starts at most one native Watcher. It passes the current user's
 * serial number when the platform level allows it. init delegates to startWatcher, which fetches
 * the serial by reflection on the user service. startWatcher creates the Watcher only on the first
 * call that passes the package check.
 */
package cn.evledex.grardservice;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GuardServiceSdk {

	private static GuardServiceSdk instance;
	private Watcher watcher;

	public static GuardServiceSdk getInstance() {
		if (instance == null) {
			instance = new GuardServiceSdk();
		}
		return instance;
	}
	
	/**
	 * Reflectively calls Process.myUserHandle and UserManager.getSerialNumberForUser and returns
	 * the serial as a decimal string. Returns null if the user service is absent or any reflective
	 * step fails.
	 */
	public static String getSerialNumber(Context context) {
		Object userManager = context.getSystemService("user");
		if (userManager == null) {
			Log.e("GuardServiceSdk", "userManager not exsit !!!");
			return null;
		}
		try {
			Method myUserHandleMethod = android.os.Process.class.getMethod(
					"myUserHandle", new Class[0]);
			Object userHandle = myUserHandleMethod.invoke(android.os.Process.class, new Object[0]);
			Method serialNumberMethod = userManager.getClass().getMethod(
					"getSerialNumberForUser", new Class[] { userHandle.getClass() });
			long serialNumber = ((Long) serialNumberMethod.invoke(userManager, new Object[] { userHandle })).longValue();
			return String.valueOf(serialNumber);
		} catch (NoSuchMethodException e) {
			Log.e("GuardServiceSdk", "", e);
		} catch (IllegalArgumentException e) {
			Log.e("GuardServiceSdk", "", e);
		} catch (IllegalAccessException e) {
			Log.e("GuardServiceSdk", "", e);
		} catch (InvocationTargetException e) {
			Log.e("GuardServiceSdk", "", e);
		}
		return null;
		
	}
	
	private void startWatcher(final Context context) {
		try {
			// The result is unused; the call matters only because an unknown package throws
			// NameNotFoundException, which skips watcher creation.
			context.getPackageManager().getApplicationInfo( context.getPackageName(), PackageManager.GET_ACTIVITIES);
			String userSerial = null;
			int sdkVersion = Build.VERSION.SDK_INT;
			// Below level 17 the serial stays null and is passed to the watcher as null.
			if( sdkVersion >= 17 )
			{
				userSerial = getSerialNumber(context);
			}
			
			// Later calls find the watcher already set and neither recreate nor restart it.
			if (watcher == null) {
				watcher = new Watcher(context);
				watcher.start(userSerial);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public void init(Context context) {
		if (instance == null) {
			throw new IllegalArgumentException(
					"you must call getInstance() first");
		}
		instance.startWatcher(context);
	}
}
