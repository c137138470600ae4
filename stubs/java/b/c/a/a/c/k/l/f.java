package b.c.a.a.c.k.l;

import android.app.Activity;

/**
 * Stand-in for Play services' lifecycle activity (shrunk name): the activity a fragment follows.
 */
public class f
{
	public final Activity activity;

	public f(Activity activity)
	{
		this.activity = activity;
	}
}
