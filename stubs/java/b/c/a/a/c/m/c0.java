package b.c.a.a.c.m;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

/**
 * Stand-in for Play services' result-to-task bridge (shrunk name): completes the task with the
 * converted result, or fails it with the status turned into an exception.
 */
public class c0
{
	private final BasePendingResult mResult;
	private final b.c.a.a.i.e<Object> mSource;
	private final d0 mConverter;
	private final r.b_2 mTransformer;

	public c0(BasePendingResult result, b.c.a.a.i.e<Object> source, d0 converter, r.b_2 transformer)
	{
		mResult = result;
		mSource = source;
		mConverter = converter;
		mTransformer = transformer;
	}

	public void onComplete(Status status)
	{
		if (status.B())
			mSource.setResult(mConverter.a(mResult));
		else
			mSource.setException(mTransformer.a(status));
	}
}
