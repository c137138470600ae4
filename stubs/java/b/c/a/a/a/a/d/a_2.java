package b.c.a.a.a.a.d;

/**
 * Stand-in for Play services' sign-in API (shrunk name); its work is in b.c.a.a.a.a.d.d.i.
 */
public class a_2
{
}
