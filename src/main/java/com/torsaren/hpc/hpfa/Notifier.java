/*
 * On each broadcast it receives, reads an id and a message from the intent's extras and posts a
 * notification. The notification is titled with the app name and opens MainActivity when tapped.
 * It then records the id and a flag in two static fields that other code in the process can read.
 */
package com.torsaren.hpc.hpfa;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class Notifier  extends BroadcastReceiver {
    /**
     * Stays -1 until the first broadcast arrives. After that it is the extra's value, or 0 when
     * the intent lacks that extra, because 0 is the default passed to getIntExtra.
     */
    public static int mLaunchFromNoti_ID      = -1;
    public static boolean  mLaunchFromNoti    = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        mLaunchFromNoti_ID  = intent.getIntExtra(MainActivity.NOTIFICATION_ID, 0 );
        Log.e("####NOTIFICATION", "catched notid = " + mLaunchFromNoti_ID );

        String app_name = context.getString(R.string.app_name);

        String message = intent.getStringExtra(MainActivity.NOTIFICATION_DESC);
        Intent notificationIntent = new Intent(context, MainActivity.class);
        PendingIntent contentIntent =
                PendingIntent.getActivity(context, 0, notificationIntent, 0);

        Notification notification = new NotificationCompat.Builder(context)
                .setTicker(message)
                .setContentTitle(app_name)
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setVibrate(new long[]{0, 100, 100, 100})
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .build();
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new notification replace the one already shown rather than
        // stacking.
        notificationManager.notify(0, notification);
        // Set only after the notification is posted, so an exception earlier in onReceive leaves
        // the flag unchanged.
        mLaunchFromNoti = true;
    }
}
