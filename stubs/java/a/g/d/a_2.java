package a.g.d;

import android.app.Activity;

/**
 * Stand-in for AndroidX's activity compat helpers (shrunk name), handing on to the platform's
 * runtime permissions (Android 6 and later, where the callers use them).
 */
public class a_2
{
	/** The callback that receives the answer to a permission request. */
	public interface b_2
	{
		void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
	}

	/** Whether to show why the permission is needed before asking for it. */
	public static boolean a(Activity activity, String permission)
	{
		return activity.shouldShowRequestPermissionRationale(permission);
	}

	/** Asks for the permissions; the activity's onRequestPermissionsResult gets the answer. */
	public static void a(Activity activity, String[] permissions, int requestCode)
	{
		activity.requestPermissions(permissions, requestCode);
	}
}
