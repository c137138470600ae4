package com.google.android.gms.common.api.internal;

import b.c.a.a.c.m.c0;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play services' pending result (shrunk member names): a result that is set once and
 * handed to the listeners.
 */
public class BasePendingResult
{
	private Status mResult;
	private final List<c0> mListeners = new ArrayList<>();

	/** Sets the result; the listeners get it. */
	public synchronized void a(Status result)
	{
		// A second result overwrites the first here, whereas Play services throws when a result
		// has already been set.
		mResult = result;
		for (c0 listener : mListeners)
			listener.onComplete(result);
		mListeners.clear();
	}

	/** Adds a listener; it gets the result at once when the result is in. */
	public synchronized void a(c0 listener)
	{
		if (mResult != null)
			listener.onComplete(mResult);
		else
			mListeners.add(listener);
	}

	/** The call's work, which the api client runs; null when the result is set from outside. */
	public Status execute()
	{
		return null;
	}
}
