/*
 * A started service that turns the game's push data into local notifications and uploads crash
 * dumps. A start intent may carry a task JSON, which is saved and used to set one alarm per kind.
 * It may also carry a setting JSON, which is only saved, and a dump folder with its upload URL.
 * When an alarm fires, the service is restarted with the kind and reloads task and setting from
 * preferences. It then notifies if that kind is enabled and rearms the daily kinds. The time math
 * is in static methods that take the current time as an argument.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import java.io.File;
import java.io.IOException;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.syvitia.android.deckheroestr.R;
import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgLocPushSetting;
import com.syvitia.bzbee.magiccarddeluxe.utils.NetTool;
import com.syvitia.bzbee.magiccarddeluxe.utils.PreferencesMgr;

// Schedules the game's local notifications with AlarmManager and uploads crash dumps.
public class PushService extends Service {
	static final String TAG = "PushService";
	/**
	 * These extra names double as preference keys: the raw task and setting JSON are saved under
	 * EXTRA_TASK and EXTRA_SETTING.
	 */
	static final String EXTRA_TASK = "PUSH_SERVICE_TASK";
	static final String EXTRA_SETTING = "PUSH_SERVICE_SETTING";
	static final String EXTRA_ALARM = "PUSH_SERVICE_ALARM";
	// Kinds: alarm request codes; notification id is NOTIFICATION_ID_BASE + kind.
	static final int KIND_ENERGY = 1;
	static final int KIND_SECRET_SHOP = 2;
	static final int KIND_TOWER = 3;
	static final int KIND_GUILD_BATTLE = 4;
	/**
	 * Added to the kind to form the notification id, so energy posts as 101 and a newer
	 * notification of a kind replaces the older one.
	 */
	static final int NOTIFICATION_ID_BASE = 100;
	static final long DAY_MS = 24L * 3600 * 1000;

	private final Gson m_Gson = new Gson();

	@Override
	public void onCreate() {
		super.onCreate();
		// Must run here, before onStartCommand saves or reads the task and setting.
		PreferencesMgr.getInstance().initialize(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart brings no intent.
		if (intent == null)
			return START_STICKY;
		String task = intent.getStringExtra(EXTRA_TASK);
		if (task != null) {
			// Saved before scheduling so that a later alarm, possibly in a new process, can
			// rebuild the task from preferences.
			PreferencesMgr.getInstance().setString(EXTRA_TASK, task);
			PushServiceTask t = m_Gson.fromJson(task, PushServiceTask.class);
			// The loop needs the kinds to stay contiguous from 1 to 4; each call replaces that
			// kind's earlier alarm.
			for (int kind = KIND_ENERGY; kind <= KIND_GUILD_BATTLE; kind++)
				schedule(t, kind);
		}
		String setting = intent.getStringExtra(EXTRA_SETTING);
		// Only stored and read back when an alarm fires, so a changed setting takes effect without
		// rescheduling.
		if (setting != null)
			PreferencesMgr.getInstance().setString(EXTRA_SETTING, setting);
		String dumpDir = intent.getStringExtra("DUMP_FILE_DIR");
		if (dumpDir != null)
			uploadDumps(dumpDir, intent.getStringExtra("DUMP_FILE_URL"));
		// Present only on the intents built by schedule, which carry the kind as the value.
		if (intent.hasExtra(EXTRA_ALARM))
			onAlarm(intent.getIntExtra(EXTRA_ALARM, 0));
		return START_STICKY;
	}

	// Sets the kind's alarm to its next time, or cancels it when the task gives none.
	private void schedule(PushServiceTask task, int kind) {
		long when = nextTime(task, kind, System.currentTimeMillis());
		Intent intent = new Intent(this, PushService.class);
		intent.putExtra(EXTRA_ALARM, kind);
		// The request code is the kind and the intent is the same on every call, so there is one
		// PendingIntent per kind. This lets set replace, and cancel remove, that kind's earlier
		// alarm.
		PendingIntent pi = PendingIntent.getService(this, kind, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		if (when < 0) {
			alarmManager.cancel(pi);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, when, pi);
			Log.d(TAG, "alarm " + kind + " at " + when);
		}
	}

	private void onAlarm(int kind) {
		// Gson returns null for a null string, so when no task is saved no notification is sent.
		PushServiceTask task = m_Gson.fromJson(PreferencesMgr.getInstance().getString(EXTRA_TASK, null), PushServiceTask.class);
		if (task == null)
			return;
		MsgLocPushSetting setting = m_Gson.fromJson(PreferencesMgr.getInstance().getString(EXTRA_SETTING, null), MsgLocPushSetting.class);
		// A missing setting counts as every kind enabled.
		if (setting == null || isEnabled(setting, kind))
			sendNotification(kind, message(task, kind));
		// Shop refreshes and guild battles come back every day.
		if (kind == KIND_SECRET_SHOP || kind == KIND_GUILD_BATTLE)
			schedule(task, kind);
	}

	private void sendNotification(int kind, String msg) {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The request code is the kind, so each kind's tap intent is a separate PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(this, kind, new Intent(this, MagicCardDeluxe.class), 0);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
		.setSmallIcon(R.drawable.ic_stat)
		.setContentTitle(getString(R.string.app_name))
		.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
		.setContentText(msg)
		.setContentIntent(contentIntent)
		.setAutoCancel(true);
		nm.notify(NOTIFICATION_ID_BASE + kind, builder.build());
	}

	// Posts each .dmp file of the folder to the URL; deletes it once the server took it.
	private void uploadDumps(final String dir, final String url) {
		// The uploads are network calls, so they run off the main thread; the service does not
		// wait for them.
		new Thread(new Runnable() {
			@Override
			public void run() {
				File[] files = new File(dir).listFiles();
				if (files == null)
					return;
				for (File file : files) {
					if (!file.getName().endsWith(".dmp"))
						continue;
					try {
						int code = NetTool.postFile(url, file);
						// Only a 2xx answer deletes the file; other answers and IO errors keep it
						// for the next upload request.
						if (code >= 200 && code < 300)
							file.delete();
						else
							Log.d(TAG, "dump " + file.getName() + " answered " + code);
					} catch (IOException e) {
						Log.d(TAG, "dump " + file.getName() + " failed: " + e);
					}
				}
			}
		}).start();
	}

	static boolean isEnabled(MsgLocPushSetting s, int kind) {
		switch (kind) {
		case KIND_ENERGY: return s.bEnergy;
		case KIND_SECRET_SHOP: return s.bSecretShop;
		case KIND_TOWER: return s.bTowerVolumn;
		default: return s.bGuildBattle;
		}
	}

	static String message(PushServiceTask t, int kind) {
		switch (kind) {
		case KIND_ENERGY: return t.mMsgEnergy;
		case KIND_SECRET_SHOP: return t.mMsgSecretShop;
		case KIND_TOWER: return t.mMsgTowerVolumn;
		default: return t.mMsgGuildBattle;
		}
	}

	// The kind's next time in ms, -1 when there is none.
	static long nextTime(PushServiceTask t, int kind, long now) {
		switch (kind) {
		case KIND_ENERGY:
			return fullTime(t.mLastSynDate, t.mLastSynEnergy, t.mMaxEnergy, t.mRecoverEnergyEachTime, t.mRecoverTimeInSecond);
		case KIND_TOWER:
			return fullTime(t.mLastSynDate, t.mLastSynTowerVolumn, t.mMaxTowerVolumn, t.mRecoverTowerVolumnEachTime, t.mRecoverTowerVolumnInSecond);
		case KIND_SECRET_SHOP:
			return nextDaily(t.mRefreshTime, t.mTimeZoneInMinute, now);
		default:
			return nextDaily(t.mGuildBattleStartTime, t.mTimeZoneInMinute, now);
		}
	}

	// When the value synced at synDate is full again; -1 when it is full already.
	static long fullTime(long synDate, int last, int max, int eachTime, int recoverSeconds) {
		if (last >= max)
			return -1;
		// Whole recovery steps needed, rounded up, times the step length. Example: last 3, max 10,
		// each 2, 300 s gives ceil(3.5)=4 steps, so the result is synDate + 1,200,000 ms. A time
		// already past makes the alarm fire at once.
		return synDate + (long) Math.ceil((max - last) / (double) eachTime) * recoverSeconds * 1000L;
	}

	// The first of the times (seconds after midnight in the zone tzMinutes east of UTC) after now;
	// a time already past today counts tomorrow. -1 when there are no times.
	static long nextDaily(int[] times, int tzMinutes, long now) {
		if (times == null)
			return -1;
		// The times are local, so the work is done in local ms and the offset is taken off at the
		// end.
		long offset = tzMinutes * 60000L;
		long localNow = now + offset;
		long midnight = Math.floorDiv(localNow, DAY_MS) * DAY_MS;
		long next = -1;
		for (int seconds : times) {
			long when = midnight + seconds * 1000L;
			// Using <= sends a time equal to now to tomorrow, so a daily alarm that reschedules at
			// its own firing time moves a day on instead of repeating.
			if (when <= localNow)
				when += DAY_MS;
			if (next < 0 || when < next)
				next = when;
		}
		// Example: tzMinutes 480, times {43200} (noon), now 02:00 UTC. localNow is 10:00 and noon
		// is still ahead, so the result is noon local minus 8 h, which is 04:00 UTC that day. An
		// empty array leaves next at -1.
		return next < 0 ? -1 : next - offset;
	}
}
