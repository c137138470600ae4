package b.c.a.c.a.a;

import android.os.Messenger;

/**
 * Stand-in for the downloader's service interface (shrunk name): the requests that the activity
 * sends, through the proxy d, to the download service.
 */
public interface h
{
	int MSG_REQUEST_PAUSE = 1;
	int MSG_REQUEST_CONTINUE = 2;
	/** Message: arg1 holds the flags (1: download over cellular). */
	int MSG_SET_FLAGS = 3;
	/** Message: replyTo is the client's messenger. */
	int MSG_CLIENT_UPDATED = 4;

	void requestContinueDownload();

	void requestPauseDownload();

	void setDownloadFlags(int flags);

	void onClientUpdated(Messenger client);
}
