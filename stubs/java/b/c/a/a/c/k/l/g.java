package b.c.a.a.c.k.l;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play services' lifecycle fragment (shrunk name): keeps named callbacks for an
 * activity and tells them when it stops.
 */
public class g implements Application.ActivityLifecycleCallbacks
{
	private final Activity mActivity;
	private final Map<String, LifecycleCallback> mCallbacks = new HashMap<>();

	public g(Activity activity)
	{
		mActivity = activity;
		activity.getApplication().registerActivityLifecycleCallbacks(this);
	}

	/** The callback kept under the name, or null. */
	public synchronized <T extends LifecycleCallback> T a(String name, Class<T> type)
	{
		return type.cast(mCallbacks.get(name));
	}

	public synchronized void addCallback(String name, LifecycleCallback callback)
	{
		mCallbacks.put(name, callback);
	}

	/**
	 * Only onStop reaches the callbacks; Play services' lifecycle fragment also passes start,
	 * resume and destroy on to them.
	 */
	@Override
	public synchronized void onActivityStopped(Activity activity)
	{
		if (activity == mActivity)
			for (LifecycleCallback callback : mCallbacks.values())
				callback.onStop();
	}

	@Override
	public void onActivityDestroyed(Activity activity)
	{
		if (activity == mActivity)
			activity.getApplication().unregisterActivityLifecycleCallbacks(this);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
	@Override
	public void onActivityStarted(Activity activity) {}
	@Override
	public void onActivityResumed(Activity activity) {}
	@Override
	public void onActivityPaused(Activity activity) {}
	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
