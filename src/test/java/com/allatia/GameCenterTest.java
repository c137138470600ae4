/*
 * Robolectric tests of the GameCenter extension, driven through CallExtension on a freshly set-up
 * JNexusInterface. They cover sign-in, score submission, leaderboards, achievements and forced
 * sign-out. Each command is followed by idling the main looper so that posted answers land.
 * Activities started for a result are picked out of the shadow's queue by request code and
 * answered through receiveResult. start() resets the static player, scores and achievements,
 * because setup alone does not.
 */
package com.allatia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import b.c.a.a.f.c;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameCenterTest
{
	private JNexusInterface game;

	@Before
	public void start()
	{
		b.c.a.a.a.a.d.d.i.account = null; // the stand-ins keep the player between tests
		c.scores.clear();
		c.achievements.clear();
		game = Robolectric.buildActivity(JNexusInterface.class).setup().get();
	}

	private String gameCenter(String command)
	{
		String answer = game.CallExtension(null, "GameCenter", command);
		shadowOf(Looper.getMainLooper()).idle();
		return answer;
	}

	/** The last activity started for that request code, or null. */
	private Intent started(int requestCode)
	{
		// Drains every queued start, so later calls only see newer ones; when several match, the
		// first one found is kept.
		Intent found = null;
		for (ShadowActivity.IntentForResult started; (started = shadowOf(game).getNextStartedActivityForResult()) != null; )
			if (found == null && started.requestCode == requestCode)
				found = started.intent;
		return found;
	}

	private void answer(Intent request, int resultCode, Intent data)
	{
		shadowOf(game).receiveResult(request, resultCode, data);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void signIn()
	{
		gameCenter("LogIn");
		answer(started(5533), Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", "player@example.com"));
	}

	@Test
	public void signInStartsOnResumeAndReadsTheAnswer()
	{
		// Nothing asked for it: resuming the activity starts the sign-in with request code 5533.
		Intent signIn = started(5533);
		assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());
		assertEquals("NO", gameCenter("IsAuthenticated"));

		// DebugMode is static, so it is switched back at once to keep other tests quiet.
		JNexusInterface.DebugMode = true;
		answer(signIn, Activity.RESULT_CANCELED, new Intent().putExtra("googleSignInStatus", 12501).putExtra("googleSignInMessage", "Sign-in cancelled"));
		JNexusInterface.DebugMode = false;
		assertTrue(ShadowLog.getLogsForTag("JNexusInterface").stream().anyMatch(log -> log.msg.equals("GoogleGameCenter: Sign-in cancelled")));
		assertEquals("NOTPROCESSED", gameCenter("LogIn"));
		signIn = started(5533); // still signed out: LogIn asks again

		PendingIntent resolution = PendingIntent.getActivity(game, 0, new Intent("test.RESOLVE"), PendingIntent.FLAG_IMMUTABLE);
		// Status 4 with a resolution PendingIntent makes the activity start that resolution for a
		// result with request code 99, and the later OK answer to the same sign-in still counts.
		answer(signIn, Activity.RESULT_CANCELED, new Intent().putExtra("googleSignInStatus", 4).putExtra("googleSignInResolution", resolution));
		assertEquals("test.RESOLVE", started(99).getAction());

		answer(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", "player@example.com"));
		assertEquals("YES", gameCenter("IsAuthenticated"));
	}

	@Test
	public void plainCommandsAnswerAtOnce()
	{
		assertEquals("YES", gameCenter("IsAvailable"));
		assertEquals("YES", gameCenter("USER_ACTIVATES"));
		assertEquals("YES", gameCenter("USER_DECLINES"));
		// Statistics commands are not handled and fall through to NOTPROCESSED.
		assertEquals("NOTPROCESSED", gameCenter("GetStatisticsInt,wins"));
		assertEquals("NOTPROCESSED", gameCenter("SetStatisticsInt,wins,3"));
		// Clears the sign-in started on resume, so the next check only sees what Authenticate
		// starts.
		started(5533);
		assertEquals("YES", gameCenter("Authenticate")); // never logged in: no sign-in
		assertNull(started(5533));
	}

	@Test
	public void scoresGoToTheMappedLeaderboard()
	{
		assertEquals("NO", gameCenter("SubmitScore,best_time,120"));
		signIn();
		assertEquals("YES", gameCenter("SubmitScore,best_time,120"));
		// The second, lower score leaves 120 in place, and a name with no mapping is used as the
		// leaderboard id itself.
		assertEquals("YES", gameCenter("SubmitScore,best_time,100"));
		assertEquals("YES", gameCenter("SubmitScore,unmapped,50"));
		assertEquals(120L, (long) c.scores.get("CgkIleaderboard1"));
		assertEquals(50L, (long) c.scores.get("unmapped"));
	}

	@Test
	public void leaderboardsShowOneOrAll()
	{
		started(5533);
		// While signed out, a show command answers NO and starts a sign-in instead.
		assertEquals("NO", gameCenter("ShowLeaderboards,best_time"));
		assertNotNull(started(5533));
		signIn();
		assertEquals("YES", gameCenter("ShowLeaderboards,best_time"));
		Intent one = started(15);
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES", one.getAction());
		assertEquals("CgkIleaderboard1", one.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
		// An argument of "(null)", no argument and ShowDashboard all open the full leaderboard
		// list with request code 15.
		for (String all : new String[] { "ShowLeaderboards,(null)", "ShowLeaderboards", "ShowDashboard" })
		{
			assertEquals("YES", gameCenter(all));
			assertEquals(all, "com.google.android.gms.games.VIEW_LEADERBOARDS", started(15).getAction());
		}
	}

	@Test
	public void achievementsUnlockAndShow()
	{
		assertEquals("NO", gameCenter("UnlockAchievement,first_win"));
		signIn();
		assertEquals("YES", gameCenter("UnlockAchievement,first_win"));
		assertTrue(c.achievements.contains("CgkIachievement1"));
		// ShowAchievements answers "OK", unlike the "YES" of the other commands.
		assertEquals("OK", gameCenter("ShowAchievements"));
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", started(14).getAction());
	}

	@Test
	public void forcedSignOutKeepsTheSignInAway() throws InterruptedException
	{
		signIn();
		gameCenter("LogIn");
		gameCenter("ShowLeaderboards");
		// Result code 10001 from the leaderboard screen signs the player out.
		answer(started(15), 10001, null);
		assertEquals("NO", gameCenter("IsAuthenticated"));
		assertEquals("YES", gameCenter("Authenticate")); // logged in before: asks again
		assertNotNull(started(5533));

		SharedPreferences preferences = game.getSharedPreferences("google_game_center", 0);
		// The flag may land after the call returns, so it is polled for up to 100 × 10 ms = 1 s
		// before the new activity is built.
		for (int wait = 0; wait < 100 && !preferences.getBoolean("dont_show_login_again", false); wait++)
			Thread.sleep(10);
		// A new activity that finds dont_show_login_again set skips the sign-in on resume.
		game = Robolectric.buildActivity(JNexusInterface.class).setup().get();
		assertNull(started(5533));
	}
}
