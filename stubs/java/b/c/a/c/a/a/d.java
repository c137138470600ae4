package b.c.a.c.a.a;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

/**
 * Stand-in for the downloader's service proxy (shrunk name): sends the requests to the download
 * service's messenger.
 */
public class d implements h
{
	private final Messenger mService;

	public d(Messenger service)
	{
		mService = service;
	}

	private void send(int what, int arg, Messenger replyTo)
	{
		// Sends flags in arg1 and the client in replyTo; the downloader library puts both in the
		// message's Bundle.
		Message message = Message.obtain(null, what, arg, 0);
		message.replyTo = replyTo;
		try
		{
			mService.send(message);
		} catch (RemoteException e)
		{
			Log.e("DownloaderProxy", "The download service is gone", e);
		}
	}

	@Override
	public void requestContinueDownload()
	{
		send(MSG_REQUEST_CONTINUE, 0, null);
	}

	@Override
	public void requestPauseDownload()
	{
		send(MSG_REQUEST_PAUSE, 0, null);
	}

	@Override
	public void setDownloadFlags(int flags)
	{
		send(MSG_SET_FLAGS, flags, null);
	}

	@Override
	public void onClientUpdated(Messenger client)
	{
		send(MSG_CLIENT_UPDATED, 0, client);
	}
}
