package b.c.a.a.a.a.d;

/**
 * Stand-in for Play services' sign-in switch table (shrunk name): for each implementation kind
 * (b_2.b(), from 1), the case it takes: 1 fallback, 2 Play services, 3 none.
 */
public class i
{
	public static final int[] a = { 3, 2, 1, 3 };
}
