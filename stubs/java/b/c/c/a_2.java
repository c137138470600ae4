package b.c.c;

import android.app.PendingIntent;

/**
 * Stand-in for the licensing helper's callback (shrunk name of an outside library).
 */
public interface a_2
{
	void allow(String data);

	/** The intent shows the paywall: the app's store page. */
	void dontAllow(PendingIntent intent);

	void applicationError(String error);
}
