package b.c.a.c.a.a;

import android.content.Context;
import android.os.Messenger;

/**
 * Stand-in for the downloader's client stub interface (shrunk name).
 */
public interface i
{
	/** Connects to the download service. */
	void a(Context context);

	/** Disconnects from it. */
	void b(Context context);

	/** The messenger that the service sends the client's calls to. */
	Messenger a();
}
