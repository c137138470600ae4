package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Play services' signed-in account: the player's account name.
 */
public class GoogleSignInAccount
{
	public final String name;

	public GoogleSignInAccount(String name)
	{
		this.name = name;
	}
}
