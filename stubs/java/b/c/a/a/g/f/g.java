package b.c.a.a.g.f;

import b.c.a.a.c.k.e;
import b.c.a.a.f.c;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

/**
 * Stand-in for a Play Games call (shrunk name): unlocks an achievement.
 */
public class g extends BasePendingResult
{
	private final String mAchievement;

	public g(String achievement, e client, String id)
	{
		mAchievement = achievement;
	}

	@Override
	public Status execute()
	{
		c.achievements.add(mAchievement);
		return Status.g;
	}
}
