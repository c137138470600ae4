package a.b.k;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Stand-in for AndroidX and Play services helpers (shrunk name).
 */
public class s
{
	/** The package's long version code. */
	public static long a(PackageInfo info)
	{
		return Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
	}

	/** Not-null check. */
	public static <T> T a(T reference)
	{
		if (reference == null)
			throw new NullPointerException("null reference");
		return reference;
	}

	/** Not-null check with a message. */
	public static <T> T b(T reference, Object message)
	{
		if (reference == null)
			throw new NullPointerException(String.valueOf(message));
		return reference;
	}

	/** The last signed-in account, or null. */
	public static GoogleSignInAccount a(Context context)
	{
		return b.c.a.a.a.a.d.d.i.account;
	}
}
