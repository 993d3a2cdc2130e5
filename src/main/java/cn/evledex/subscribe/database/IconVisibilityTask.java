/*
 * Shows or hides the update icon on the UI thread, posted by AppUpdateIconCallback after a check
 * with returnCode3 0.
 */
package cn.evledex.subscribe.database;

import android.view.View;

import cn.evledex.subscribe.request.AppUpdateRequest;

class IconVisibilityTask implements Runnable {
    final AppUpdateIconCallback parent;
    final AppUpdateRequest info;

    IconVisibilityTask(AppUpdateIconCallback parent, AppUpdateRequest info) {
        this.parent = parent;
        this.info = info;
    }

    @Override
    public void run() {
        // Only an empty downloadUrl hides the icon. A null one also shows it, since
        // "".equals(null) is false.
        if (!"".equals(info.downloadUrl)) {
            parent.imageView.setVisibility(View.VISIBLE);
        } else {
            parent.imageView.setVisibility(View.GONE);
        }
    }
}
