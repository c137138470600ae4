package b.c.a.a.c.k.l;

import b.c.a.a.c.k.e;

import com.google.android.gms.common.api.internal.BasePendingResult;

/**
 * Stand-in for Play services' status result (shrunk name): a pending result set by its owner.
 */
public class k extends BasePendingResult
{
	public k(e client)
	{
	}
}
