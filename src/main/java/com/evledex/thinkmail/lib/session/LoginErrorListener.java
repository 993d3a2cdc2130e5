/*
 * A Volley error listener used for login requests; its empty body ignores every error.
 */
package com.evledex.thinkmail.lib.session;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoginErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
