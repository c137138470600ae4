package b.c.a.a.c.m;

import com.google.android.gms.common.api.internal.BasePendingResult;

/**
 * Stand-in for Play services' result converter (shrunk name) for calls whose task carries no value.
 */
public class d0
{
	public Object a(BasePendingResult result)
	{
		return null;
	}
}
