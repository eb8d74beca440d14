/*
 * Handles incoming push broadcasts. Every broadcast starts PushService. When HandlerGcm's
 * in-memory notify flag is on, each message that is neither a send error nor a deleted-messages
 * notice is posted as a notification titled with the app name and carrying the "msg" extra.
 * onReceive stores the context in ctx before sendNotification reads it.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.syvitia.android.deckheroestr.R;

public class GcmBroadcastReceiver extends BroadcastReceiver 
{
    static final String TAG = "GcmBroadcastReceiver";
    public static final int NOTIFICATION_ID = 1;
    
    private NotificationManager m_mNotificationManager;
    NotificationCompat.Builder builder;
    Context ctx;

    @Override
    public void onReceive(Context context, Intent intent) 
    {
    	// PushService is started for every broadcast, even when notifications are switched off.
    	Intent sIntent = new Intent(context,PushService.class);
		context.startService(sIntent);
		
    	if (HandlerGcm.getInstance().isNotifyEnable())
    	{
	        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
	        ctx = context;
	        String messageType = gcm.getMessageType(intent);
	
	        // Every other message type, including a null type, leads to a notification.
	        if (!"send_error".equals(messageType) && !"deleted_messages".equals(messageType))
	        			sendNotification(context.getString(R.string.app_name), intent.getExtras().getString("msg"));
	        // The result code is set only on the notify-enabled path.
	        setResultCode(Activity.RESULT_OK);
    	}
    }

    // Put the message into a notification and post it.
    private void sendNotification(String title, String msg) 
    {
    	m_mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tapping the notification opens the MagicCardDeluxe activity.
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, new Intent(ctx, MagicCardDeluxe.class), 0);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx)
        .setSmallIcon(R.drawable.ic_stat)
        .setContentTitle(title)
        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
        .setContentText(msg);

        mBuilder.setContentIntent(contentIntent);
        mBuilder.setDefaults(Notification.FLAG_AUTO_CANCEL);
        Notification n = mBuilder.build();
        // Setting FLAG_AUTO_CANCEL on the built notification makes a tap remove it from the shade.
        n.flags  |= Notification.FLAG_AUTO_CANCEL;
        // Because the id is always 1, each new message replaces the notification already shown
        // instead of adding another one.
        m_mNotificationManager.notify(NOTIFICATION_ID, n);
    }
}
