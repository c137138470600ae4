package b.c.a.a.f.h;

/**
 * Stand-in for Play Games' achievements API (shrunk name); the work is in b.c.a.a.g.f.g.
 */
public class a_2
{
}
