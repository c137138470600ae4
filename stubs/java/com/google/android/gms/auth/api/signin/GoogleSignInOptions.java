package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Play services' sign-in options (shrunk member names): the scopes asked for and how.
 */
public class GoogleSignInOptions
{
	/** Scopes: OpenID, Play Games (lite), Play Games. */
	public static final String m = "openid";
	public static final String n = "https://www.googleapis.com/auth/games_lite";
	public static final String o = "https://www.googleapis.com/auth/games";

	/** The default options for Play Games sign-in. */
	public static final GoogleSignInOptions q = new GoogleSignInOptions(3, new ArrayList<>(Collections.singletonList(n)), null,
			false, false, false, null, null, new HashMap<>());

	public final ArrayList<String> d;
	public final Account e;
	public final boolean f;
	public final boolean g;
	public final boolean h;
	public final String i;
	public final String j;
	public final ArrayList<b.c.a.a.a.a.d.d.a_2> k;

	public GoogleSignInOptions(int version, ArrayList<String> scopes, Account account, boolean idTokenRequested,
			boolean serverAuthCodeRequested, boolean forceCodeForRefreshToken, String serverClientId, String hostedDomain,
			Map<Integer, b.c.a.a.a.a.d.d.a_2> extensions)
	{
		d = scopes;
		e = account;
		f = idTokenRequested;
		g = serverAuthCodeRequested;
		h = forceCodeForRefreshToken;
		i = serverClientId;
		j = hostedDomain;
		k = new ArrayList<>(extensions.values());
	}

	/** The extensions by their type. */
	public static Map<Integer, b.c.a.a.a.a.d.d.a_2> a(List<b.c.a.a.a.a.d.d.a_2> extensions)
	{
		Map<Integer, b.c.a.a.a.a.d.d.a_2> byType = new HashMap<>();
		for (b.c.a.a.a.a.d.d.a_2 extension : extensions)
			byType.put(extension.type, extension);
		return byType;
	}
}
