/*
 * When the calendar library reports an invalid session, passes it back the user name, rmkey, sid
 * and partid stored in SessionUserPrefs. These values are read through the application context at
 * the moment of the callback, not cached.
 */
package cn.evledex.subscribe;

import android.content.Context;

import cn.evledex.calendar.app.Calendar;
import cn.evledex.subscribe.utils.SessionUserPrefs;

class SessionInvalidListener implements Calendar.SessionErrorCallback {
    final ReadmaApplication application;

    SessionInvalidListener(ReadmaApplication appRef) {
        this.application = appRef;
    }

    @Override
    public void onSessionInvalid() {
        Context ctx = this.application.getApplicationContext();
        Calendar.setSeesionCredentials(
            SessionUserPrefs.getSessionUserNameInput(ctx),
            SessionUserPrefs.getSessionUserRmkey(ctx),
            SessionUserPrefs.getSessionUserSid(ctx),
            SessionUserPrefs.getSessionUserPartid(ctx));
    }
}
