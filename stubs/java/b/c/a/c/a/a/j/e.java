package b.c.a.c.a.a.j;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import b.c.a.c.a.a.g;
import b.c.a.c.a.a.h;
import b.c.c.a_2;
import b.c.c.b_2;

/**
 * Stand-in for the downloader's service base (shrunk name). Google Play's licensing and download
 * server is not to be had: each run asks the licence stand-in (b.c.c.b_2), which refuses, so the
 * service reports state 15 (unlicensed) to its client. Pause and continue requests change its
 * state; a continue asks the licence again.
 */
public abstract class e extends Service
{
	/** The extra that carries the PendingIntent which reopens the download screen. */
	public static final String EXTRA_PENDING_INTENT = "EPI";

	/** The flags that the client set (1: download over cellular). */
	public int flags;
	private int mState;
	private Messenger mClient;
	private PendingIntent mPendingIntent;

	private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper(), message -> {
		switch (message.what)
		{
			case h.MSG_REQUEST_PAUSE:
				setState(7);
				break;
			case h.MSG_REQUEST_CONTINUE:
				checkLicence();
				break;
			case h.MSG_SET_FLAGS:
				flags = message.arg1;
				break;
			case h.MSG_CLIENT_UPDATED:
				mClient = message.replyTo;
				if (mState != 0) // 0: not started yet, nothing to tell
					setState(mState);
				break;
		}
		return true;
	}));

	public abstract String getPublicKey();

	public abstract byte[] getSALT();

	public abstract String getAlarmReceiverClassName();

	/**
	 * Starts the download service. It keeps no record of a finished download, so it always answers
	 * 1: the licence has to be checked before the files can be fetched (0 would be: no download
	 * needed).
	 */
	public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient, Class<?> serviceClass) throws PackageManager.NameNotFoundException
	{
		// Starts the service on every call; the library starts it only when a licence check or
		// download is needed.
		context.startService(new Intent(context, serviceClass).putExtra(EXTRA_PENDING_INTENT, notificationClient));
		return 1;
	}

	@Override
	public int onStartCommand(Intent intent, int startFlags, int startId)
	{
		mPendingIntent = intent.getParcelableExtra(EXTRA_PENDING_INTENT);
		checkLicence();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return mMessenger.getBinder();
	}

	private void checkLicence()
	{
		setState(2);
		b_2 licence = new b_2(this, getPublicKey());
		licence.c = new a_2()
		{
			@Override
			public void allow(String data)
			{
				// There is no download server to fetch the file addresses from.
				setState(16);
			}

			@Override
			public void dontAllow(PendingIntent intent)
			{
				setState(15);
			}

			@Override
			public void applicationError(String error)
			{
				setState(19);
				scheduleRetry();
			}
		};
		licence.a();
	}

	/** Wakes the alarm receiver in a minute, which starts the service again. */
	private void scheduleRetry()
	{
		Intent alarm = new Intent().setClassName(this, getAlarmReceiverClassName()).putExtra(EXTRA_PENDING_INTENT, mPendingIntent);
		((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000,
				PendingIntent.getBroadcast(this, 0, alarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
	}

	private void setState(int state)
	{
		mState = state;
		if (mClient == null)
			return;
		try
		{
			mClient.send(Message.obtain(null, g.MSG_STATE_CHANGED, state, 0));
		} catch (RemoteException e)
		{
			mClient = null;
		}
	}
}
