package b.c.a.a.a.a.d.d;

import b.c.a.a.c.k.e;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

/**
 * Stand-in for Play services' sign-out call (shrunk name): the account is signed out.
 */
public class j extends BasePendingResult
{
	private final e mClient;

	public j(e client)
	{
		mClient = client;
	}

	@Override
	public Status execute()
	{
		i.a(mClient.context);
		return Status.g;
	}
}
