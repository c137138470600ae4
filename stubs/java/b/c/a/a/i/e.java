package b.c.a.a.i;

/**
 * Stand-in for Play services' task completion source (shrunk name): completes its task.
 */
public class e<T>
{
	public final m<T> a = new m<>();

	public void setResult(T result)
	{
		a.complete(result, null);
	}

	public void setException(Exception failure)
	{
		a.complete(null, failure);
	}
}
