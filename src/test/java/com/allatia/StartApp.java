/*
 * Runnable walk-through of the app under Robolectric that follows the launch intent from activity
 * to activity, printing each screen and every activity started. An optional expansion file is
 * copied into place first and its size recorded, so the launcher validates it instead of
 * downloading.
 */
package com.allatia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import b.c.a.c.a.a.f;

import com.allatia.sparkle.two.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The start (see README): launches the app's launcher activity as Android would, prints what the
 * screen shows and which activities come next, and follows the app into its own. With
 * -Dobb=<file> that file is the expansion file in place. Not a test: surefire's default includes
 * skip it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		Bundle metaData = TestSupport.metaData(null);
		String obb = System.getProperty("obb");
		if (obb != null)
		{
			File target = new File(f.a(app, f.a(app, true, BuildConfig.VERSION_CODE)));
			target.getParentFile().mkdirs();
			Files.copy(new File(obb).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			// The recorded size must equal the copied file's length, or the launcher's validation
			// fails.
			metaData.putInt("expansion.main.size", (int) target.length());
		}

		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (next != null)
		{
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			String screen = TestSupport.screen(TestSupport.launch(type, next));
			System.out.println("Started: " + type.getName());
			System.out.println("Screen shows:" + (screen.isEmpty() ? " nothing (the native engine draws here)" : screen));
			// The queue is drained each round: only explicit intents name an app class, and the
			// last such one is followed, while implicit ones such as store links are only printed.
			next = null;
			for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; )
			{
				System.out.println("Next activity: " + started.toUri(0));
				if (started.getComponent() != null) // one of the app's own
					next = started;
			}
		}
	}
}
