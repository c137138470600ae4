package b.c.a.a.c.k;

import android.content.Context;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

/**
 * Stand-in for Play services' api client (shrunk name): runs calls against the stand-in services.
 */
public class e
{
	public final Context context;

	public e(Context context)
	{
		this.context = context;
	}

	/** Runs the call; its result is set once the work is done. */
	public <T extends BasePendingResult> T a(T call)
	{
		Status result = call.execute();
		if (result != null)
			call.a(result);
		return call;
	}
}
