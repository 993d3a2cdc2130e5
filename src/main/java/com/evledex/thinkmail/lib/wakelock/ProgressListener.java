package com.evledex.thinkmail.lib.wakelock;

import android.os.PowerManager;

/**
 * A wake lock handed out by the TracingPowerManager, counted while it is held.
 */
public class ProgressListener {
    private final PowerManager.WakeLock wakeLock;
    private final String tag;
    private int countedAcquires = 0;

    ProgressListener(TracingPowerManager manager, int flags, String tag) {
        this.tag = tag;
        this.wakeLock = manager.powerManager.newWakeLock(flags, tag);
    }

    public void acquire(long timeout) {
        synchronized (wakeLock) {
            wakeLock.acquire(timeout);
            countedAcquires++;
            TracingPowerManager.wakeLockCount.incrementAndGet();
        }
    }

    public void release() {
        synchronized (wakeLock) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            if (countedAcquires > 0) {
                countedAcquires--;
                TracingPowerManager.wakeLockCount.decrementAndGet();
            }
        }
    }

    public String getTag() {
        return tag;
    }
}
