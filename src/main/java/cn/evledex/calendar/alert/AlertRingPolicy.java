/*
 * Decides whether alerts may sound, caching that answer, and hands out a pending text string that
 * is reset after each read.
 */
package cn.evledex.calendar.alert;

import android.content.Context;
import android.media.AudioManager;

class AlertRingPolicy
{
	private int ringerMode = -1;
	/**
	 * -1 means not yet computed; after the first isRingEnabled call it is 1 for sound on or 0 for
	 * off and is never recomputed.
	 */
	private int soundEnabledCache = -1;
	private String pendingText = null;
	private Context context;
	boolean clearOnRead;

	AlertRingPolicy(Context context, boolean clearOnRead)
	{
		this.context = context;
		this.clearOnRead = clearOnRead;
	}

	final boolean isRingEnabled()
	{
		if (soundEnabledCache < 0)
		{
			String mode = "always";
			if ("always".equals(mode))
			{
				soundEnabledCache = 1;
			}
			else if ("silent".equals(mode))
			{
				AudioManager adm = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				if (adm.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)
				{
					soundEnabledCache = 1;
				}
				else
				{
					soundEnabledCache = 0;
				}
			}
			else
			{
				soundEnabledCache = 0;
			}
		}

		return (soundEnabledCache == 1);
	}

	/**
	 * With clearOnRead set this returns an empty string; without it the first call returns the
	 * initial null and every later call an empty string, since the field is reset after each read.
	 */
	final String takePendingText()
	{
		if (clearOnRead)
		{
			pendingText = "";
		}
		String text = pendingText;
		pendingText = "";
		return text;
	}

}
