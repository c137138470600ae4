package b.c.a.a.i;

import java.util.concurrent.Executor;

/**
 * Stand-in for Play services' queued completion listener (shrunk name): calls the listener on its
 * executor, unless cancelled first.
 */
public class g<T>
{
	private final Executor mExecutor;
	private volatile a_2<T> mListener;

	public g(Executor executor, a_2<T> listener)
	{
		mExecutor = executor;
		mListener = listener;
	}

	void fire(final d<T> task)
	{
		mExecutor.execute(() -> {
			a_2<T> listener = mListener;
			if (listener != null)
				listener.onComplete(task);
		});
	}

	public void cancel()
	{
		mListener = null;
	}
}
