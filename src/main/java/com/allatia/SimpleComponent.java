/*
 * Contract for the pieces ComponentManager loads: each lifecycle callback receives the owning
 * activity, and CallExtension is asked in turn until some component answers other than
 * "NOTPROCESSED".
 */
package com.allatia;

/**
 * A part of the game activity that ComponentManager loads by class name. It follows the activity's
 * lifecycle and may answer the engine's extension calls.
 */
public interface SimpleComponent
{
	void onCreate(JNexusInterface parent);

	void onStart(JNexusInterface parent);

	void onResume(JNexusInterface parent);

	void onPause(JNexusInterface parent);

	void onStop(JNexusInterface parent);

	void onDestroy(JNexusInterface parent);

	/**
	 * Returns "NOTPROCESSED" when the call is not this component's.
	 */
	String CallExtension(Object sender, String data, String extra);
}
