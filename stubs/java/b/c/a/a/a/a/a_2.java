package b.c.a.a.a.a;

/**
 * Stand-in for Play services' auth entry point (shrunk name).
 */
public class a_2
{
	/** The sign-in API. */
	public static final b.c.a.a.a.a.d.a_2 f = new b.c.a.a.a.a.d.a_2();
}
