package b.c.a.a.a.a.d;

import android.content.Context;

import b.c.a.a.c.k.e;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/**
 * Stand-in for Play services' sign-in client (shrunk name).
 */
public class b_2
{
	public final e g;
	public final Context a_5;
	public final GoogleSignInOptions c_3;

	public b_2(Context context, GoogleSignInOptions options)
	{
		a_5 = context;
		c_3 = options;
		g = new e(context);
	}

	/** The sign-in implementation: 2, Play services' own, which this stand-in plays. */
	public int b()
	{
		return 2;
	}
}
