package b.c.a.c.a.a;

import android.os.Messenger;

/**
 * Stand-in for the downloader's client interface (shrunk name): what the download service tells
 * the activity. The service sends it as messages to the client stub.
 */
public interface g
{
	/** Message: arg1 is the new state. */
	int MSG_STATE_CHANGED = 10;
	/** Message: obj is the progress info (a_2). */
	int MSG_PROGRESS = 11;

	void onServiceConnected(Messenger service);

	void onDownloadStateChanged(int newState);

	void onDownloadProgress(a_2 progress);
}
