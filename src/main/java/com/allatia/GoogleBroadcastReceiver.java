/*
 * Restarts the expansion download when its alarm fires: onReceive hands the alarm's PendingIntent
 * extra and GoogleDownloaderService to e.startDownloadServiceIfRequired, and only logs a missing
 * own package.
 */
package com.allatia;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import b.c.a.c.a.a.j.e;

/**
 * The download service's alarm receiver: when the alarm goes off, the download service is started
 * again.
 */
public class GoogleBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			// The extra may be absent; LauncherTest sends a bare broadcast and still sees the
			// service start.
			e.startDownloadServiceIfRequired(context, (PendingIntent) intent.getParcelableExtra(e.EXTRA_PENDING_INTENT), GoogleDownloaderService.class);
		} catch (PackageManager.NameNotFoundException ex)
		{
			Log.e("GoogleBroadcastReceiver", "Cannot find own package", ex);
		}
	}
}
