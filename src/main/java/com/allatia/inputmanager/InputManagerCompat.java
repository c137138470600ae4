/*
 * Wraps the system InputManager so that device listeners follow the activity's lifecycle.
 * registerInputDeviceListener only stores an adapter together with its handler. onResume hands
 * every stored adapter to the system, and onPause takes them all back. A listener therefore hears
 * nothing until the next onResume, and nothing between onPause and the following onResume.
 */
package com.allatia.inputmanager;

import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells a listener when input devices such as gamepads are added, removed or changed.
 */
public interface InputManagerCompat
{
	interface InputDeviceListener
	{
		void onInputDeviceAdded(int deviceId);

		void onInputDeviceRemoved(int deviceId);

		void onInputDeviceChanged(int deviceId);
	}

	/**
	 * The listener is told of changes between onResume and onPause, on the handler's thread (the
	 * calling thread's looper when the handler is null).
	 */
	void registerInputDeviceListener(InputDeviceListener listener, Handler handler);

	void onResume();

	void onPause();

	class Factory
	{
		public static InputManagerCompat getInputManager(Context context)
		{
			// Each call builds a new wrapper with its own empty listener map.
			return new SystemInputManager((InputManager) context.getSystemService(Context.INPUT_SERVICE));
		}
	}

	/**
	 * Hands the listeners on to the system InputManager while resumed.
	 */
	class SystemInputManager implements InputManagerCompat
	{
		private final InputManager mInputManager;
		/**
		 * Keyed by adapter, not by the caller's listener: registering the same listener twice
		 * stores two adapters, so it is called twice per event.
		 */
		private final Map<InputManager.InputDeviceListener, Handler> mListeners = new HashMap<>();

		SystemInputManager(InputManager inputManager)
		{
			mInputManager = inputManager;
		}

		@Override
		public void registerInputDeviceListener(final InputDeviceListener listener, Handler handler)
		{
			mListeners.put(new InputManager.InputDeviceListener()
			{
				@Override
				public void onInputDeviceAdded(int deviceId)
				{
					listener.onInputDeviceAdded(deviceId);
				}

				@Override
				public void onInputDeviceRemoved(int deviceId)
				{
					listener.onInputDeviceRemoved(deviceId);
				}

				@Override
				public void onInputDeviceChanged(int deviceId)
				{
					listener.onInputDeviceChanged(deviceId);
				}
			}, handler);
		}

		@Override
		public void onResume()
		{
			for (Map.Entry<InputManager.InputDeviceListener, Handler> entry : mListeners.entrySet())
				mInputManager.registerInputDeviceListener(entry.getKey(), entry.getValue());
		}

		@Override
		public void onPause()
		{
			// Removes the adapters from the system but keeps the map, so the next onResume
			// registers the same ones again.
			for (InputManager.InputDeviceListener listener : mListeners.keySet())
				mInputManager.unregisterInputDeviceListener(listener);
		}
	}
}
