/*
 * Keeps the last known connection state and type in static fields that updateState overwrites from
 * the system's active network info. getState and getType only read the last result, so callers
 * must call refresh first. State CONNECTING means connected.
 */
package cn.evledex.framework.netState;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkState {

	public static final int NONE = 0;
	public static final int CONNECTING = 1;

	/**
	 * WIFI equals CONNECTING, so compare type values only against type constants and state values
	 * only against state constants.
	 */
	public static final int WIFI = 1;
	public static final int MOBILE = 2;

	private static int state = 0;
	private static int type = 0;

	public static int getState() {
		return state;
	}

	public static void refresh( Context context )
	{
		updateState( context );
	}

	public static int getType() {
		return type;
	}

	private static void updateState( Context context )
	{
		ConnectivityManager csh = (ConnectivityManager)context.getSystemService( Context.CONNECTIVITY_SERVICE );
		NetworkInfo netInfo = csh.getActiveNetworkInfo();
		if( netInfo != null && netInfo.isConnected() )
		{
			if( netInfo.getState() == NetworkInfo.State.CONNECTED )
			{
				state = CONNECTING;
				// Every connected type other than TYPE_MOBILE is reported as WIFI.
				if( netInfo.getType() == ConnectivityManager.TYPE_MOBILE )
					type = MOBILE;
				else
					type = WIFI;
			}
			else
			{
				state = NONE;
				type = NONE;
			}
		}
		else
		{
			state = NONE;
			type = NONE;
		}
	}
}
