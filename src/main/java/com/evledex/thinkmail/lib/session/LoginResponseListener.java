/*
 * Handles the JSON reply to a login request. On success it stores the returned session id and
 * attributes on the account and goes on to upload device information.
 */
package com.evledex.thinkmail.lib.session;

import android.content.Context;

import com.android.volley.Response;
import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseListener implements Response.Listener<JSONObject> {

    private final Account account;

    private final AccountRepository session;

    /**
     * Holds the relogin argument given to login; uploadDevice then receives the opposite value.
     */
    private final boolean reupload;

    private final Context context;

    LoginResponseListener(Account account, AccountRepository session, boolean reupload, Context context) {
        super();
        this.account = account;
        this.session = session;
        this.reupload = reupload;
        this.context = context;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // Reads code with toString, so a non-string code such as a number is still compared as
            // text; any reply other than S_OK is ignored.
            String code = response.get("code").toString();
            if ("S_OK".equals(code)) {
                JSONObject var = response.getJSONObject("var");
                String sid = var.getString("sid");
                String attrs = var.getString("attrs");
                // Both values are set on the account before the upload, which uses sid directly
                // and reads attrs for its request headers.
                account.setSid(session, sid);
                account.setAttrs(session, attrs);
                // For example, autoLogin calls login with true, so the upload here gets false; a
                // login started by FA_INVALID_SESSION passes false, so the upload here gets true.
                if (reupload) {
                    SessionManager.uploadDevice(context, session, account, sid, false);
                } else {
                    SessionManager.uploadDevice(context, session, account, sid, true);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
