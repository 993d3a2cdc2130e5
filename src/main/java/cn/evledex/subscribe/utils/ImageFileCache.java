/*
 * Accepts a Context on construction and keeps no state or behavior of its own.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;

public class ImageFileCache {
    public ImageFileCache(Context context) {

    }
}
