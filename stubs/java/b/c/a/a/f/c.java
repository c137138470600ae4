package b.c.a.a.f;

import android.app.Activity;

import b.c.a.a.c.k.d;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Play Games' entry point (shrunk name). The games server is not to be had: this keeps
 * what it would, the player's best score per leaderboard and the unlocked achievements.
 */
public class c
{
	public static final b.c.a.a.f.h.a_2 h = new b.c.a.a.f.h.a_2();

	public static final Map<String, Long> scores = new ConcurrentHashMap<>();
	public static final Set<String> achievements = ConcurrentHashMap.newKeySet();

	/** The achievements client. */
	public static d a(Activity activity, GoogleSignInAccount account)
	{
		// The account is ignored; Play Games builds its clients for that account.
		return new d(activity);
	}

	/** The leaderboards client. */
	public static d b(Activity activity, GoogleSignInAccount account)
	{
		return new d(activity);
	}
}
