package b.c.a.c.a.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;

/**
 * Stand-in for the downloader's client stub (shrunk name): binds the download service and turns
 * its messages into calls on the client, on the main thread.
 */
public class c implements i
{
	private final g mClient;
	private final Class<?> mServiceClass;
	private boolean mBound;

	private final Messenger mMessenger;

	private final ServiceConnection mConnection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			mClient.onServiceConnected(new Messenger(service));
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
		}
	};

	public c(g client, Class<?> serviceClass)
	{
		mClient = client;
		mServiceClass = serviceClass;
		// Reads the state from arg1 and the progress from obj; the downloader library reads both
		// from the message's Bundle.
		mMessenger = new Messenger(new Handler(Looper.getMainLooper(), message -> {
			if (message.what == g.MSG_STATE_CHANGED)
				client.onDownloadStateChanged(message.arg1);
			else if (message.what == g.MSG_PROGRESS)
				client.onDownloadProgress((a_2) message.obj);
			return true;
		}));
	}

	@Override
	public void a(Context context)
	{
		if (!mBound)
			mBound = context.bindService(new Intent(context, mServiceClass), mConnection, Context.BIND_DEBUG_UNBIND);
	}

	@Override
	public void b(Context context)
	{
		if (mBound)
			context.unbindService(mConnection);
		mBound = false;
	}

	@Override
	public Messenger a()
	{
		return mMessenger;
	}
}
