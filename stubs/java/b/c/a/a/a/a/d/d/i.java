package b.c.a.a.a.a.d.d;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import b.c.a.a.a.a.d.c;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services' sign-in helper (shrunk name). The sign-in screen answers with an
 * Intent: "googleSignInAccount" names the account on success; otherwise "googleSignInStatus" (the
 * code), "googleSignInMessage" and "googleSignInResolution" (a PendingIntent) tell why. The
 * account read from a successful answer stays signed in until sign-out.
 */
public class i
{
	public static class Logger
	{
		public void a(String message)
		{
			Log.d("GoogleSignIn", message);
		}
	}

	public static final Logger a = new Logger();

	/** The signed-in account, or null. */
	public static volatile GoogleSignInAccount account;

	/** The intent that starts the sign-in screen. */
	public static Intent a(Context context, GoogleSignInOptions options)
	{
		return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage("com.google.android.gms")
				.putExtra("package", context.getPackageName()).putStringArrayListExtra("scopes", options.d);
	}

	/** Reads the sign-in screen's answer. */
	public static c a(Intent data)
	{
		String name = data == null ? null : data.getStringExtra("googleSignInAccount");
		if (name != null)
		{
			account = new GoogleSignInAccount(name);
			return new c(Status.g, account);
		}
		if (data == null)
			return new c(new Status(8, "No sign-in answer", null), null);
		return new c(new Status(data.getIntExtra("googleSignInStatus", 8), data.getStringExtra("googleSignInMessage"),
				data.getParcelableExtra("googleSignInResolution")), null);
	}

	/** Signs out on this device. */
	public static void a(Context context)
	{
		account = null;
	}
}
