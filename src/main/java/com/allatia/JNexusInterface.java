/*
 * The game's activity: onCreate builds an AppConfig and then a ComponentManager, and every later
 * lifecycle step, input event and activity result is passed on to that manager. Components get the
 * start-side callbacks after the framework's super call and the stop-side callbacks before it, so
 * they always run while the activity is still in its earlier state. Input goes to the components
 * first and reaches the default Activity handling only when none consumes it.
 */
package com.allatia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.allatia.sparkle.two.BuildConfig;

/**
 * The game activity. The native engine draws into it and calls back through CallExtension; the
 * components that ComponentManager loads get its lifecycle, input and activity results.
 */
public class JNexusInterface extends Activity
{
	/**
	 * Static and shared by every instance, so a test that switches it on must switch it back.
	 */
	public static boolean DebugMode = BuildConfig.DEBUG;

	public AppConfig appConfig;
	public ComponentManager componentManager;

	public static void PrintDebug(String string)
	{
		if (DebugMode)
		{
			Log.d("JNexusInterface", string);
		}
	}

	/**
	 * Valid only after onCreate, because appConfig is null until then; CallExtension has the same
	 * precondition on componentManager.
	 */
	public String ReadConfig(String key)
	{
		return appConfig.ReadConfig(key);
	}

	public String CallExtension(Object sender, String data, String extra)
	{
		return componentManager.CallExtension(sender, data, extra);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The config is read first, since components read it in their onCreate.
		appConfig = new AppConfig(this);
		componentManager = new ComponentManager(this);
		componentManager.onCreate();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		componentManager.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		componentManager.onResume();
	}

	@Override
	protected void onPause()
	{
		componentManager.onPause();
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		componentManager.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		componentManager.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results travel as an extension call: the data intent is the sender and the extra is
		// "requestCode,resultCode", e.g. request 42 with RESULT_OK gives "42,-1".
		CallExtension(data, "onActivityResult", requestCode + "," + resultCode);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Short-circuit: when a component consumes the key, the default Activity handling, such as
		// back finishing the activity, never runs.
		return componentManager.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return componentManager.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return componentManager.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event)
	{
		return componentManager.dispatchGenericMotionEvent(event) || super.dispatchGenericMotionEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event)
	{
		return componentManager.onGenericMotionEvent(event) || super.onGenericMotionEvent(event);
	}
}
