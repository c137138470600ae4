/*
 * Passes straight to PackageManager.getPackageInfo, which throws NameNotFoundException when no
 * installed package has that name.
 */
package com.allatia.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils
{
	public static PackageInfo getPackageInfo(PackageManager packageManager, String packageName, int flags) throws PackageManager.NameNotFoundException
	{
		return packageManager.getPackageInfo(packageName, flags);
	}
}
