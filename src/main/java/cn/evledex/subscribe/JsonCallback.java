/*
 * Receives JSONObject callbacks once startup has registered it, and discards each one without
 * reading it.
 */
package cn.evledex.subscribe;

import org.json.JSONObject;

class JsonCallback implements com.b.a_2 {
    final ReadmaApplication application;

    JsonCallback(ReadmaApplication appRef) {
        this.application = appRef;
    }

    @Override
    public void a(JSONObject data) {
    }
}
