package b.c.a.a.i;

/**
 * Stand-in for Play services' task completion listener (shrunk name).
 */
public interface a_2<T>
{
	void onComplete(d<T> task);
}
