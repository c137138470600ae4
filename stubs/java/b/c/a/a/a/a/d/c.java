package b.c.a.a.a.a.d;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services' sign-in result (shrunk name).
 */
public class c
{
	public final Status c;
	/** The account, when signed in. */
	public final GoogleSignInAccount d;

	public c(Status status, GoogleSignInAccount account)
	{
		c = status;
		d = account;
	}
}
