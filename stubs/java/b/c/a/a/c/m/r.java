package b.c.a.a.c.m;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services' status-to-exception helper (shrunk name).
 */
public class r
{
	public interface b_2
	{
		Exception a(Status status);
	}

	public static final b_2 a = status -> new Exception(status.toString());
}
