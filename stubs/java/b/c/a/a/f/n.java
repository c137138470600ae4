package b.c.a.a.f;

import android.content.Intent;

import java.util.function.Supplier;

/**
 * Stand-in for a Play Games call (shrunk name): the intent that shows one leaderboard.
 */
public class n implements Supplier<Intent>
{
	private final String mLeaderboard;

	public n(String leaderboard)
	{
		mLeaderboard = leaderboard;
	}

	@Override
	public Intent get()
	{
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").putExtra("com.google.android.gms.games.LEADERBOARD_ID", mLeaderboard);
	}
}
