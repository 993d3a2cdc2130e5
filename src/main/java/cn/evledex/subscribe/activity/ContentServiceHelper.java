/*
 * Holds a detail activity and a context passed at construction, and defines no behavior of its
 * own.
 */
package cn.evledex.subscribe.activity;

import android.content.Context;

public class ContentServiceHelper {

    final ContentServiceDetailActivity activity;
    private Context context;

    public ContentServiceHelper(ContentServiceDetailActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }
}
