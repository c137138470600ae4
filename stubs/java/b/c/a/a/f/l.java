package b.c.a.a.f;

import android.content.Intent;

import java.util.function.Supplier;

/**
 * Stand-in for a Play Games call (shrunk name): the intent that shows the achievements.
 */
public class l implements Supplier<Intent>
{
	@Override
	public Intent get()
	{
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
	}
}
