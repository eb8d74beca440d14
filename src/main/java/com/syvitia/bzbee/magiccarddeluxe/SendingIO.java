/*
 * Sends a mail request to a web endpoint. sendEmail checks the request, posts its fields on a new
 * thread and queues the outcome for the game through MsgMgr.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import android.app.Activity;
import android.util.Log;

import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgLocSendingIoRequest;
import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgLocSendingIoResponse;
import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgMgr;
import com.syvitia.bzbee.magiccarddeluxe.utils.NetTool;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends a mail through the game's mail service (message 10024). The answer goes back as 10025.
 */
public class SendingIO 
{
	public static final String TAG = "SendingIO";

	/**
	 * False at once when the request cannot be made (empty URL or recipient). Otherwise posts on
	 * a background thread and answers 0 with the server's reply on 2xx, 1 with the reason else.
	 */
	public boolean sendEmail(Activity activity, MsgLocSendingIoRequest msg) 
	{
		if (msg.strUrl.length() <= 0 || msg.strEmail.length() <= 0)
			return false;

		final String url = msg.strUrl;
		// LinkedHashMap keeps the form fields in the order to, subject, content.
		final Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("to", msg.strEmail);
		fields.put("subject", msg.strTitle);
		fields.put("content", msg.strContent);

		new Thread(new Runnable() {
			@Override
			public void run() {
				MsgLocSendingIoResponse response;
				try {
					String reply = NetTool.postForm(url, fields);
					response = new MsgLocSendingIoResponse(0, reply);
				} catch (Exception e) {
					Log.d(TAG, "sendEmail failed: " + e);
					// Some exceptions have no message, so their toString is sent instead and the
					// reason is never null.
					response = new MsgLocSendingIoResponse(1, e.getMessage() == null ? e.toString() : e.getMessage());
				}
				// Only queues the frame; the game picks it up on its next poll.
				MsgMgr.getInstance().sendMessage(response);
			}
		}).start();
		// true means only that the post was started; the outcome arrives later as its own message.
		return true;
	}
}
