/*
 * Refreshes the shared network state on each received broadcast, then passes the new state and
 * type to every listener in a static list.
 */
package cn.evledex.framework.netState;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class ConnectionReceiver extends BroadcastReceiver {
	
	static List<NetStateListener> listeners = new ArrayList<NetStateListener>();

	public static void addListener(NetStateListener listener){
		listeners.add(listener);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("ConnectionReceiver===================");
		NetworkState.refresh(context);
		
		// Listeners run in registration order, after refresh, so each reads the updated values.
		for (NetStateListener listenerItem : listeners) {
			listenerItem.onStateChanged( NetworkState.getState(), NetworkState.getType() );
		}
		
	}
}
