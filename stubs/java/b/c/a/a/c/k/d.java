package b.c.a.a.c.k;

import android.content.Context;

import java.util.function.Supplier;

/**
 * Stand-in for a Play Games client (shrunk name): runs games calls and gives their tasks.
 */
public class d
{
	public final e g;

	public d(Context context)
	{
		g = new e(context);
	}

	/** Runs the call (kind 0 reads, 1 writes; the stand-in server runs both alike). */
	public <R> b.c.a.a.i.d<R> a(int kind, Supplier<R> call)
	{
		b.c.a.a.i.e<R> source = new b.c.a.a.i.e<>();
		try
		{
			source.setResult(call.get());
		} catch (RuntimeException failure)
		{
			source.setException(failure);
		}
		return source.a;
	}
}
