package a.b.k;

import android.app.Activity;

/**
 * Stand-in for AndroidX's compat activity base (shrunk name): a plain platform Activity.
 */
public class i extends Activity
{
}
