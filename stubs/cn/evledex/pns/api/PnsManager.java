// Stand-in for cn.evledex.pns.api.PnsManager of the closed push SDK (no registry serves it): keeps
// the tags this device receives pushes under (see cn.evledex.pns.core.PushManager).
package cn.evledex.pns.api;

import android.content.Context;
import android.content.SharedPreferences;

import cn.evledex.pns.core.PushManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class PnsManager {

    private static final PnsManager INSTANCE = new PnsManager();

    public static PnsManager getInstance() {
        return INSTANCE;
    }

    public void addTag(Context context, String tag) {
        Set<String> tags = tags(context);
        tags.add(tag);
        save(context, tags);
    }

    public void removeTag(Context context, String tag) {
        Set<String> tags = tags(context);
        tags.remove(tag);
        save(context, tags);
    }

    private static Set<String> tags(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PushManager.PREFS, Context.MODE_PRIVATE);
        return new HashSet<String>(prefs.getStringSet(PushManager.KEY_TAGS, Collections.<String>emptySet()));
    }

    private static void save(Context context, Set<String> tags) {
        context.getSharedPreferences(PushManager.PREFS, Context.MODE_PRIVATE).edit()
                .putStringSet(PushManager.KEY_TAGS, tags).commit();
    }
}
