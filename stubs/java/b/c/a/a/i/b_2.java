package b.c.a.a.i;

/**
 * Stand-in for Play services' task success listener (shrunk name).
 */
public interface b_2<T>
{
	void onSuccess(T result);
}
