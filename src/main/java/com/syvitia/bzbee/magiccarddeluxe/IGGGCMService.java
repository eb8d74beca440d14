/*
 * Builds and posts a status-bar notification for each push message the base push service hands
 * over, titled with the app name and using the push SDK's small icon. Tapping it reopens the given
 * activity with messageId and messageState as extras, and that same intent is passed to
 * IGGGCMPushNotification.onMessage before the notification is posted. Newer platforms build it
 * with Notification.Builder, while older ones fill a bare Notification through setLatestEventInfo
 * found by reflection. The notification id is the second colon-separated field of messageId.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.syvitia.android.deckheroestr.R;
import com.syvitia.sdk.push.IGGGCMIntentService;
import com.syvitia.sdk.push.IGGGCMPushNotification;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * GCM receive class
 */

public class IGGGCMService extends IGGGCMIntentService {

    public IGGGCMService() {
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected String notificationTitle(Context context) {
        return context.getString(R.string.app_name);
    }

    @Override
    protected int notificationIcon(Context context) {
        return com.syvitia.sdk.R.drawable.ic_stat_gcm;
    }

    @Override
    protected void generateNotification(Context context, String message, String messageId, String messageState, Class<?> forActivity) {
        int icon = notificationIcon(context);
        String title = notificationTitle(context);

        Intent notificationIntent = new Intent(context, forActivity);
        Bundle bundle = new Bundle();
        bundle.putString("messageId", messageId);
        bundle.putString("messageState", messageState);
        notificationIntent.putExtras(bundle);
        // With CLEAR_TOP and SINGLE_TOP, an instance of forActivity already on top of the stack
        // receives the intent instead of a new instance being started.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Each messageId has its own request code, so FLAG_UPDATE_CURRENT keeps every notification's
        // PendingIntent with its own messageId and messageState.
        PendingIntent intent = PendingIntent.getActivity(context, messageId.hashCode(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        IGGGCMPushNotification.onMessage(notificationIntent);

        Notification notification = null;

        // KITKAT is API 19, so the builder path runs on API 20 and above and the reflective path
        // on API 19 and below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Resources res = getResources();
            // The large icon is decoded from the same drawable resource as the small icon.
            Bitmap bmp = BitmapFactory.decodeResource(res, notificationIcon(context));

            Notification.Builder builder = new Notification.Builder(context)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(notificationIcon(context))
                    .setLargeIcon(bmp)
                    .setContentIntent(intent);
            notification = builder.build();
        } else {

            // Each failure of the reflective call is only logged, so the notification is still
            // posted with just its icon set.
            notification = new Notification();
            notification.icon = icon;
            try {
                Method deprecatedMethod = notification.getClass().getMethod(
                        "setLatestEventInfo", Context.class, CharSequence.class,
                        CharSequence.class, PendingIntent.class);

                deprecatedMethod.invoke(notification, context, title, message,
                        intent);
            } catch (NoSuchMethodException e) {
                Log.w("GCMIntentService", "Method not found", e);
            } catch (IllegalAccessException e) {
                Log.w("GCMIntentService", "Method not found", e);
            } catch (IllegalArgumentException e) {
                Log.w("GCMIntentService", "Method not found", e);
            } catch (InvocationTargetException e) {
                Log.w("GCMIntentService", "Method not found", e);
            }
        }
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Assigning defaults replaces any default sound or vibration with lights only.
        notification.defaults = Notification.DEFAULT_LIGHTS;
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Log.e("onHandleIntent", "messageId=>" + messageId);
        // For example, a messageId of "abc:42" posts under id 42, so a later message with the same
        // second field replaces it. A messageId with no colon or a non-numeric second field throws
        // here, and nothing is posted.
        notificationManager.notify(Integer.parseInt(messageId.split(":")[1]),
                notification);

    }

}
