package b.c.c;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;

import com.android.vending.licensing.ILicensingService;

/**
 * Stand-in for the licensing helper (shrunk name of an outside library). The licence server is not
 * to be had, so every check is refused: the callback's dontAllow gets the paywall, the app's store
 * page. No key or setting passes it.
 */
public class b_2
{
	/** The context that binds the licensing service. */
	public Context a_5;
	/** The callback that receives the answer. */
	public a_2 c;
	/** The bound licensing service, null while unbound. */
	public ILicensingService d;
	/** The connection the licensing service is bound with; a check runs once it connects. */
	public ServiceConnection e = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName name, final IBinder service)
		{
			d = () -> service;
			a();
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			d = null;
		}
	};

	public b_2(Context context, String key)
	{
		a_5 = context;
	}

	/** Runs the check. */
	public void a()
	{
		Intent storePage = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + a_5.getPackageName()));
		c.dontAllow(PendingIntent.getActivity(a_5, 0, storePage, PendingIntent.FLAG_IMMUTABLE));
	}
}
