package com.google.android.gms.common.api.internal;

import android.app.Activity;

import b.c.a.a.c.k.l.f;
import b.c.a.a.c.k.l.g;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for Play services' lifecycle callback (shrunk member names): something that follows an
 * activity through the activity's lifecycle fragment.
 */
public class LifecycleCallback
{
	private static final Map<Activity, g> FRAGMENTS = new WeakHashMap<>();

	/** The activity's lifecycle fragment, made on first use. */
	public static synchronized g a(f activity)
	{
		return FRAGMENTS.computeIfAbsent(activity.activity, g::new);
	}

	/** The activity stopped. */
	public void onStop()
	{
	}
}
