// Stand-in for cn.evledex.pns.client.PushClient of the closed push SDK (no registry serves it):
// keeps the alias this device receives pushes under (see cn.evledex.pns.core.PushManager).
package cn.evledex.pns.client;

import android.content.Context;
import android.content.SharedPreferences;

import cn.evledex.pns.core.PushManager;

public class PushClient {

    private static final PushClient INSTANCE = new PushClient();

    public static PushClient getInstance() {
        return INSTANCE;
    }

    public void setAlias(Context context, String alias) {
        context.getSharedPreferences(PushManager.PREFS, Context.MODE_PRIVATE).edit()
                .putString(PushManager.KEY_ALIAS, alias).commit();
    }

    /** Drops the alias if it is the one bound. */
    public void unbindAccount(Context context, String alias) {
        SharedPreferences prefs = context.getSharedPreferences(PushManager.PREFS, Context.MODE_PRIVATE);
        if (alias.equals(prefs.getString(PushManager.KEY_ALIAS, null))) {
            prefs.edit().remove(PushManager.KEY_ALIAS).commit();
        }
    }
}
