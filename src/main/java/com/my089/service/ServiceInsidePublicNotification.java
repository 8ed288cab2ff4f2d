/*
 * Builds one notification from a title and a text for the service it was made with, picking the
 * channel-based builder on Android 8 and later and the older builder before it.
 */
package com.my089.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import com.my089.R;

/**
 * The notification a download service shows while it runs in the foreground (Android 8 and
 * later want one, on a channel of its own).
 */
public class ServiceInsidePublicNotification {
    /**
     * Every notification from this class goes to this one channel.
     */
    private static final String CHANNEL_ID = "service_inside_public";
    private final Service service;

    public ServiceInsidePublicNotification(Service service) {
        this.service = service;
    }

    public Notification buildNotification(String title, String content) {
        Notification.Builder builder;
        // Before Android 8 there are no channels, so the builder without a channel id is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not fail, so this runs on every
            // build; the title passed in also becomes the channel's name.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(service, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(service);
        }
        // Android refuses to post a notification that has no small icon.
        return builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .build();
    }

    /**
     * Gives the same result as buildNotification.
     */
    public Notification createNotification(String title, String content) {
        return buildNotification(title, content);
    }
}
