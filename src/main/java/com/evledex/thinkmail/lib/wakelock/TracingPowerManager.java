package com.evledex.thinkmail.lib.wakelock;

import android.content.Context;
import android.os.PowerManager;

import com.evledex.thinkmail.lib.commonutil.TmLog;

import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out wake locks backed by the system {@link PowerManager}.
 */
public class TracingPowerManager
{
	private static TracingPowerManager instance;

	public static AtomicInteger wakeLockCount = new AtomicInteger(0);
	PowerManager powerManager = null;
	Timer timer = null;

	private TracingPowerManager(Context appContext)
	{
		powerManager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
	}

	/**
	 * Get the global instance of {@link TracingPowerManager}, created on first use with the
	 * application context.
	 */
	public synchronized static TracingPowerManager getInstance(Context context)
	{
		Context appContext = context.getApplicationContext();

		if (instance == null)
		{
			TmLog.verbose("ThinkMail", "Creating TracingPowerManager");
			instance = new TracingPowerManager(appContext);
		}

		return instance;
	}

	public ProgressListener newWakeLock(int levelAndFlags, String tag)
	{
		ProgressListener result = new ProgressListener(this, levelAndFlags, tag);
		return result;
	}
}
