/*
 * Sets up Robolectric tests of the app: metaData stores a config in the installed package's
 * meta-data, Base64-encoded and then rot13, and launch creates one real GoogleDownloaderService,
 * registers its binder for binds to that service, starts the activity and then feeds the recorded
 * start intents to that instance. The static service field ties these together, so
 * runStartedServices needs a launch first, and each launch replaces it. screen and component read
 * back what the activity shows and holds, and Recorder is a component that keeps the last call it
 * gets.
 */
package com.allatia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import b.c.a.c.a.a.j.e;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** What the tests and the start share: meta-data, starting activities and services, reading the screen. */
public class TestSupport
{
	/** The running download service. */
	public static GoogleDownloaderService service;

	/** Puts meta-data into the installed package; the config is stored encoded, as the app reads it. */
	public static Bundle metaData(String config)
	{
		Application app = RuntimeEnvironment.getApplication();
		Bundle metaData = new Bundle();
		// With a null config the Bundle stays empty and the key is missing altogether.
		if (config != null)
			metaData.putString("com.allatia.config", rot13(Base64.encodeToString(config.getBytes(), Base64.NO_WRAP)));
		// Replaces the whole meta-data Bundle, so keys from an earlier call are dropped.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
		return metaData;
	}

	private static String rot13(String text)
	{
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray())
		{
			char base = Character.isUpperCase(c) ? 'A' : 'a';
			// Shifts letters 13 places within their case: 'A' gives 'N' as (0 + 13) % 26 = 13, and
			// 'n' gives 'a' as (13 + 13) % 26 = 0; Base64's digits, '+', '/' and '=' pass
			// unchanged.
			sb.append(Character.isLetter(c) ? (char) ((c - base + 13) % 26 + base) : c);
		}
		return sb.toString();
	}

	/**
	 * Starts the activity as Android would. Robolectric only records the services that are
	 * started, so the download service is created here, bound to by its intent, and handed the
	 * start commands; background tasks run in place.
	 */
	public static <T extends Activity> T launch(Class<T> type, Intent intent)
	{
		// Set first, so AsyncTask work that the service or activity starts finishes on the calling
		// thread before launch returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Application app = RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(GoogleDownloaderService.class).create().get();
		Intent bind = new Intent(app, GoogleDownloaderService.class);
		// Done before the activity is built, so a bindService for this intent during setup is
		// answered with this instance's binder.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.onBind(bind));
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		runStartedServices();
		return activity;
	}

	public static void runStartedServices()
	{
		// getNextStartedService removes each intent it returns, so the loop ends once the queue is
		// empty.
		for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
			if (started.hasExtra(e.EXTRA_PENDING_INTENT)) // bindService's intents are listed too
				service.onStartCommand(started, 0, 1);
		// Runs what is posted to the main looper, such as the service's state messages to its
		// client, before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The game activity's component of that type. */
	public static <T> T component(JNexusInterface activity, Class<T> type)
	{
		for (SimpleComponent component : activity.componentManager.components)
			if (type.isInstance(component))
				return type.cast(component);
		// Gives the first match in list order.
		return null;
	}

	/** The texts that the activity's screen shows, a line each. */
	public static String screen(Activity activity)
	{
		StringBuilder out = new StringBuilder();
		texts(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void texts(View view, StringBuilder out)
	{
		// A view that is not visible skips its whole subtree, children included.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Empty texts are left out; each text starts a new line, so a non-empty result begins with
		// a newline.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append("\n  [").append(((TextView) view).getText()).append(']');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), out);
	}

	/** A component that answers every extension call with a fixed answer and keeps the last call. */
	public static class Recorder implements SimpleComponent
	{
		public final String answer;
		public Object sender;
		public String data, extra;

		public Recorder(String answer)
		{
			this.answer = answer;
		}

		/**
		 * Each call overwrites the values of the one before.
		 */
		public String CallExtension(Object sender, String data, String extra)
		{
			this.sender = sender;
			this.data = data;
			this.extra = extra;
			return answer;
		}

		public void onCreate(JNexusInterface parent) {}
		public void onStart(JNexusInterface parent) {}
		public void onResume(JNexusInterface parent) {}
		public void onPause(JNexusInterface parent) {}
		public void onStop(JNexusInterface parent) {}
		public void onDestroy(JNexusInterface parent) {}
	}
}
