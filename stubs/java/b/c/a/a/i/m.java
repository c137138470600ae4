package b.c.a.a.i;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play services' task implementation (shrunk name).
 */
public class m<T> extends d<T>
{
	/** The listeners waiting for the result. */
	public final Queue b_4 = new Queue();
	private boolean mComplete;
	private T mResult;
	private Exception mFailure;

	synchronized void complete(T result, Exception failure)
	{
		// Nothing stops a second completion, which overwrites the first; Play services' task
		// completion source throws when set twice.
		mComplete = true;
		mResult = result;
		mFailure = failure;
		d();
	}

	/** Hands the result to the waiting listeners once it is in. */
	public synchronized void d()
	{
		if (mComplete)
			b_4.flush(this);
	}

	@Override
	public d<T> a(final b_2<? super T> listener)
	{
		b_4.a(new g<T>(f.a, task -> {
			if (mFailure == null)
				listener.onSuccess(mResult);
		}));
		d();
		return this;
	}

	public class Queue
	{
		private final List<g<T>> mListeners = new ArrayList<>();

		public synchronized void a(g<T> listener)
		{
			mListeners.add(listener);
		}

		synchronized void flush(d<T> task)
		{
			for (g<T> listener : mListeners)
				listener.fire(task);
			mListeners.clear();
		}
	}

	/** Cancels its listeners when the activity stops. */
	public static class a_2 extends LifecycleCallback
	{
		private final List<g<?>> mListeners = new ArrayList<>();

		public a_2(b.c.a.a.c.k.l.g fragment)
		{
			fragment.addCallback("TaskOnStopCallback", this);
		}

		public synchronized void a(g<?> listener)
		{
			mListeners.add(listener);
		}

		@Override
		public synchronized void onStop()
		{
			for (g<?> listener : mListeners)
				listener.cancel();
			mListeners.clear();
		}
	}
}
