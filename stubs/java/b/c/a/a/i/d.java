package b.c.a.a.i;

/**
 * Stand-in for Play services' task (shrunk name): the result of a call, to come.
 */
public abstract class d<T>
{
	/** The listener gets the result on the main thread if the task succeeds. */
	public abstract d<T> a(b_2<? super T> listener);
}
