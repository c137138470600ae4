package b.c.a.a.i;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Stand-in for Play services' task executors (shrunk name).
 */
public class f
{
	/** Runs on the main thread. */
	public static final Executor a = new Handler(Looper.getMainLooper())::post;
}
