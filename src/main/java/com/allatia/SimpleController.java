/*
 * Input callbacks that ComponentManager offers before the Activity's own handling; a false return
 * lets that default handling run.
 */
package com.allatia;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * A component that also receives the activity's input events. Returning true consumes the event.
 */
public interface SimpleController
{
	boolean onKeyDown(int keyCode, KeyEvent event);

	boolean onKeyUp(int keyCode, KeyEvent event);

	boolean onTouchEvent(MotionEvent event);

	boolean onGenericMotionEvent(MotionEvent event);
}
