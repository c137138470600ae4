package a.g.e;

import android.content.Context;
import android.os.Process;

/**
 * Stand-in for AndroidX's context compat helpers (shrunk name).
 */
public class a_2
{
	/** Whether this process holds the permission: PERMISSION_GRANTED or PERMISSION_DENIED. */
	public static int a(Context context, String permission)
	{
		return context.checkPermission(permission, Process.myPid(), Process.myUid());
	}
}
