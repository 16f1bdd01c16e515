/*
 * Replacement for androidx.core.app.NotificationCompat (Google's, not served by Maven Central): just
 * the Builder members that Notifier calls, handing on to android.app.Notification.Builder.
 */
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Setters return this for chaining and keep no fields, unlike the library builder, which stores
 * each value until build.
 */
public class NotificationCompat {
    public static class Builder {
        private final Notification.Builder mBuilder;

        public Builder(Context context) { mBuilder = new Notification.Builder(context); }

        public Builder setTicker(CharSequence text) { mBuilder.setTicker(text); return this; }

        public Builder setContentTitle(CharSequence title) { mBuilder.setContentTitle(title); return this; }

        public Builder setContentText(CharSequence text) { mBuilder.setContentText(text); return this; }

        public Builder setSmallIcon(int icon) { mBuilder.setSmallIcon(icon); return this; }

        public Builder setVibrate(long[] pattern) { mBuilder.setVibrate(pattern); return this; }

        public Builder setAutoCancel(boolean autoCancel) { mBuilder.setAutoCancel(autoCancel); return this; }

        public Builder setContentIntent(PendingIntent intent) { mBuilder.setContentIntent(intent); return this; }

        public Notification build() { return mBuilder.build(); }
    }
}
