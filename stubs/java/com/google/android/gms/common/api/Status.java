package com.google.android.gms.common.api;

import android.app.PendingIntent;

/**
 * Stand-in for Play services' call status (shrunk member names).
 */
public class Status
{
	/** Success. */
	public static final Status g = new Status(0, null, null);

	public final int code;
	/** The message, if any. */
	public final String e;
	/** What resolves the failure, if anything does. */
	public final PendingIntent f;

	public Status(int code, String message, PendingIntent resolution)
	{
		this.code = code;
		e = message;
		f = resolution;
	}

	/** Whether the call succeeded. */
	public boolean B()
	{
		return code <= 0;
	}

	/** Whether there is a resolution. */
	public boolean v()
	{
		return f != null;
	}

	@Override
	public String toString()
	{
		return "Status{code=" + code + ", message=" + e + "}";
	}
}
