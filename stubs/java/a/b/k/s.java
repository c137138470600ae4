package a.b.k;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Stand-in for Play services helpers (shrunk name).
 */
public class s
{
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
		// Ignores the context; Play services reads the account from stored preferences.
		return b.c.a.a.a.a.d.d.i.account;
	}
}
