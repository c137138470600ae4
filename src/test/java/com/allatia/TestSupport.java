package com.allatia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

/** What the tests share: the package's meta-data and a component that records its calls. */
public class TestSupport
{
	/** Puts meta-data into the installed package; the config is stored encoded, as the app reads it. */
	public static Bundle metaData(String config)
	{
		android.content.Context context = RuntimeEnvironment.getApplication();
		Bundle metaData = new Bundle();
		if (config != null)
			metaData.putString("com.allatia.config", rot13(Base64.encodeToString(config.getBytes(), Base64.NO_WRAP)));
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = metaData;
		return metaData;
	}

	private static String rot13(String text)
	{
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray())
		{
			char base = Character.isUpperCase(c) ? 'A' : 'a';
			sb.append(Character.isLetter(c) ? (char) ((c - base + 13) % 26 + base) : c);
		}
		return sb.toString();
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
