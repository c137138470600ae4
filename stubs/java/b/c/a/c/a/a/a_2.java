package b.c.a.c.a.a;

/**
 * Stand-in for the expansion-file downloader's progress info (shrunk name).
 */
public class a_2
{
	/** Bytes in all. */
	public long c;
	/** Bytes so far. */
	public long d;
	/** Time remaining, in milliseconds. */
	public long e;
	/** Speed, in bytes per millisecond. */
	public float f;

	public a_2(long total, long progress, long timeRemaining, float speed)
	{
		c = total;
		d = progress;
		e = timeRemaining;
		f = speed;
	}
}
