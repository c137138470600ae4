package b.c.a.a.f;

import java.util.function.Supplier;

/**
 * Stand-in for a Play Games call (shrunk name): submits a score; the leaderboard keeps the best.
 */
public class o implements Supplier<Void>
{
	private final String mLeaderboard;
	private final long mScore;

	public o(String leaderboard, long score)
	{
		mLeaderboard = leaderboard;
		mScore = score;
	}

	@Override
	public Void get()
	{
		// Keeps the maximum even where Play Games ranks lower scores better.
		c.scores.merge(mLeaderboard, mScore, Math::max);
		return null;
	}
}
