package notification;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Holds the system notification service for the app's local notifications (the weighing
 * reminder). MainActivity creates the one instance the first time a reminder is due.
 */
public final class NotificationHelper {
    public static NotificationHelper instance;
    public final NotificationManager manager;

    public NotificationHelper(Context context) {
        this.manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
