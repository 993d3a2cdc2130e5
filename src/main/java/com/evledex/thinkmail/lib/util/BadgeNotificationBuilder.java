package com.evledex.thinkmail.lib.util;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Keeps the number passed to setNumber so that build() can copy it into Notification.number itself on SDK
 * levels below 11.
 */
public class BadgeNotificationBuilder extends NotificationCompat.Builder{
    protected int number;
    public BadgeNotificationBuilder(Context context){
        super(context);
    }

    @Override
    public Notification build() {
        Notification notification = super.build();

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
            notification.number = number;
        }
        return notification;
    }

    @Override
    public NotificationCompat.Builder setNumber(int number) {
        super.setNumber(number);
        this.number = number;
        return this;
    }
}
