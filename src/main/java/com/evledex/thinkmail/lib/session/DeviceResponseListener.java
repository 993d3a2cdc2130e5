/*
 * Handles the JSON reply to a device upload and may trigger a logout or a fresh login through
 * SessionManager, using the context, repository and account given to it.
 */
package com.evledex.thinkmail.lib.session;

import android.content.Context;

import com.android.volley.Response;
import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceResponseListener implements Response.Listener<JSONObject> {
    private final Context context;
    private final AccountRepository session;
    private final Account account;

    DeviceResponseListener(Context context, AccountRepository session, Account account) {
        super();
        this.context = context;
        this.session = session;
        this.account = account;
    }

    @Override
    public void onResponse(JSONObject response) {
        // S_OK with a positive integer var logs out every account, while S_OK with var missing,
        // null or at most zero does nothing. FA_INVALID_SESSION, in any letter case, starts a new
        // login with relogin false. Any other code is ignored, and a missing code or a non-numeric
        // var ends in the JSONException handler.
        try {
            String code = response.getString("code");
            if ("S_OK".equals(code)) {
                if ((response.isNull("var")) || response.getInt("var") <= 0) {
                    return;
                }
                SessionManager.logout(context, session);
            } else if ("FA_INVALID_SESSION".equalsIgnoreCase(code)) {
                SessionManager.login(context, session, account, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
