/*
 * Sends the login sync request on a background thread with a lowercased user name, keeping the
 * name as typed in LoginActivity.userNameCache.
 */
package cn.evledex.subscribe.activity;

import cn.evledex.subscribe.utils.SyncScheduler;

import java.util.Locale;

    class LoginLowercaseThread extends Thread
    {
        final LoginActivity activity;

        LoginLowercaseThread(LoginActivity loginActivity)
        {
            activity = loginActivity;
        }

        @Override
        public void run()
        {
            LoginActivity.userNameCache = activity.userName;
            // Locale.ROOT keeps lowercasing the same under every device locale.
            activity.userName = activity.userName.toLowerCase(Locale.ROOT);
            SyncScheduler.sendSyncRequest(activity, activity.userName, activity.password, true);
        }
    }
