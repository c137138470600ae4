package b.c.a.c.a.a;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Stand-in for the downloader's helpers (shrunk name): where expansion files live, what they are
 * called, and the texts the download screen shows.
 */
public class f
{
	private static final int[] STATE_TEXTS = { R.string.state_unknown, R.string.state_idle,
			R.string.state_fetching_url, R.string.state_connecting, R.string.state_downloading,
			R.string.state_completed, R.string.state_paused_network_unavailable, R.string.state_paused_by_request,
			R.string.state_paused_wifi_disabled_need_cellular_permission, R.string.state_paused_need_cellular_permission,
			R.string.state_paused_wifi_disabled, R.string.state_paused_need_wifi, R.string.state_paused_roaming,
			R.string.state_paused_network_setup_failure, R.string.state_paused_sdcard_unavailable,
			R.string.state_failed_unlicensed, R.string.state_failed_fetching_url, R.string.state_failed_sdcard_full,
			R.string.state_failed_cancelled, R.string.state_failed };

	/** The folder that the expansion files are saved in. */
	public static String a(Context context)
	{
		return Environment.getExternalStorageDirectory() + "/Android/obb/" + context.getPackageName();
	}

	/** The expansion file's name: main.<version>.<package>.obb, or patch.... */
	public static String a(Context context, boolean isMain, int version)
	{
		return (isMain ? "main." : "patch.") + version + "." + context.getPackageName() + ".obb";
	}

	/** The expansion file's full path. */
	public static String a(Context context, String fileName)
	{
		return a(context) + File.separator + fileName;
	}

	/** Whether the file is there with the given size; a file of another size is deleted if asked. */
	public static boolean a(Context context, String fileName, long size, boolean deleteOnMismatch)
	{
		File file = new File(a(context, fileName));
		if (!file.exists())
			return false;
		if (file.length() == size)
			return true;
		if (deleteOnMismatch)
			file.delete();
		return false;
	}

	/** Kilobytes per second, from bytes per millisecond. */
	public static String a(float bytesPerMillisecond)
	{
		// Locale.US keeps a dot as the decimal point, where the library uses the default locale.
		return String.format(Locale.US, "%.2f", bytesPerMillisecond * 1000 / 1024);
	}

	/** A duration in milliseconds as h:mm:ss, or m:ss under an hour. */
	public static String a(long milliseconds)
	{
		long seconds = milliseconds / 1000;
		// The library shows HH:mm past an hour and mm:ss below it; this shows seconds too,
		// 3,725,000 ms giving 1:02:05.
		return seconds >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
				: String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}

	/** "12.50MB / 100.00MB". */
	public static String a(long progress, long total)
	{
		return String.format(Locale.US, "%.2fMB / %.2fMB", progress / 1048576f, total / 1048576f);
	}

	/** The string resource that names a download state. */
	public static int a(int state)
	{
		return state > 0 && state < STATE_TEXTS.length ? STATE_TEXTS[state] : STATE_TEXTS[0];
	}
}
