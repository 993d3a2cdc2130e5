// Stand-in for cn.evledex.pns.core.PushManager of the closed push SDK (no registry serves it): no
// connection to a push server; a message it is handed for the kept alias or one of the kept tags is
// delivered as the broadcasts that cn.evledex.push.PnsPushReveiver handles.
package cn.evledex.pns.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Collections;
import java.util.Set;

public class PushManager {

    /** Preferences file where PushClient keeps the alias and PnsManager the tags. */
    public static final String PREFS = "pns_stub";
    public static final String KEY_ALIAS = "alias";
    public static final String KEY_TAGS = "tags";

    public static final String ACTION_MESSAGE_RECEIVED = "cn.evledex.pns.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.evledex.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_TOPIC = "cn.evledex.extra_topic";
    public static final String EXTRA_MESSAGE = "cn.evledex.extra_message";

    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private boolean enabled;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Delivers message as MESSAGE_RECEIVED when topic is the alias or a tag; false otherwise. */
    public boolean deliverMessage(String topic, String message) {
        return send(ACTION_MESSAGE_RECEIVED, topic, message);
    }

    /** Reports that the user opened the notification of a message on topic. */
    public boolean openNotification(String topic, String message) {
        return send(ACTION_NOTIFICATION_OPENED, topic, message);
    }

    private boolean send(String action, String topic, String message) {
        if (!enabled || context == null) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Set<String> tags = prefs.getStringSet(KEY_TAGS, Collections.<String>emptySet());
        if (!topic.equals(prefs.getString(KEY_ALIAS, null)) && !tags.contains(topic)) {
            Log.i("PushManager", "no alias or tag " + topic + ", not delivered");
            return false;
        }
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_TOPIC, topic);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
        return true;
    }
}
