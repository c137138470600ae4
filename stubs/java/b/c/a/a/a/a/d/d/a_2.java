package b.c.a.a.a.a.d.d;

/**
 * Stand-in for a Play services sign-in options extension (shrunk name).
 */
public class a_2
{
	public final int type;

	public a_2(int type)
	{
		this.type = type;
	}
}
