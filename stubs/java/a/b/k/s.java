package a.b.k;

import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * Stand-in for AndroidX compat helpers (shrunk name), each handing on to the platform.
 */
public class s
{
	/** The package's long version code. */
	public static long a(PackageInfo info)
	{
		return Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
	}
}
