/*
 * Robolectric tests that run JNexusInterface through its real lifecycle and check what its
 * components do. They cover which components ComponentManager loads and how extension calls are
 * answered, and how the config is decoded. They check how gamepad keys, joystick axes and the
 * rotation sensor end up in NativeFunctions' key-state slots, and how input devices get player
 * ids. Further tests cover XmlReader, licence refusal and activity results. Each test builds a
 * fresh activity and reads the slots back after dispatching events.
 */
package com.allatia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.input.InputManager;
import android.hardware.input.InputManagerGlobal;
import android.os.Looper;
import android.os.Process;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest
{
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * setup() runs create, start, resume and visible, so components have already registered their
	 * listeners when a test body begins.
	 */
	private JNexusInterface start()
	{
		return Robolectric.buildActivity(JNexusInterface.class).setup().get();
	}

	/**
	 * Registers a device with gamepad and joystick sources in the shadow InputManager, so that
	 * events carrying this id count as coming from a pad.
	 */
	private void gamepad(int id, String descriptor)
	{
		shadowOf(app.getSystemService(InputManager.class)).addInputDevice(InputDeviceBuilder.newBuilder().setId(id)
				.setDescriptor(descriptor).setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK).build());
	}

	private static KeyEvent key(int action, int keyCode, int deviceId)
	{
		return new KeyEvent(0, 0, action, keyCode, 0, 0, deviceId, 0);
	}

	@Test
	public void componentManagerLoadsWhatExistsAndFirstAnswerWins()
	{
		ComponentManager manager = start().componentManager;
		List<String> loaded = new ArrayList<>();
		for (SimpleComponent component : manager.components)
			loaded.add(component.getClass().getSimpleName());
		// containsAll leaves room for more components; only these three, and the absence of
		// AdEngine, are fixed.
		assertTrue(loaded.containsAll(Arrays.asList("DefaultController", "LicenseManager", "Sensors")));
		assertFalse(loaded.contains("AdEngine"));
		// Only the first component, DefaultController, is also a SimpleController, so it alone
		// receives input.
		assertEquals(Arrays.asList(manager.components.get(0)), manager.controllers);
		assertEquals("NOTPROCESSED", manager.CallExtension(null, "Anything", ""));

		TestSupport.Recorder first = new TestSupport.Recorder("first"), second = new TestSupport.Recorder("second");
		manager.components.add(first);
		manager.components.add(second);
		// Components are asked in list order, and the first answer other than NOTPROCESSED ends
		// the search, so second is never called and keeps null data.
		assertEquals("first", manager.CallExtension(null, "Anything", ""));
		assertNull(second.data);
		manager.components.add(0, new TestSupport.Recorder(null));
		// Inserted at the front, it now answers first; the "0" shows that a recorder built with
		// null still takes the call.
		assertEquals("0", manager.CallExtension(null, "Anything", ""));
	}

	@Test
	public void configDecodesFromMetaData()
	{
		// Entries are key=value pairs separated by ';'; "broken" has no '=' and reads back as an
		// empty string, while a non-numeric value reads as 0 through ReadConfigLong.
		TestSupport.metaData("game.licensekey=KEY123;game.version=7;broken").putInt("expansion.main.size", 4096);
		JNexusInterface activity = start();
		assertEquals("KEY123", activity.ReadConfig("game.licensekey"));
		assertEquals(7L, activity.appConfig.ReadConfigLong("game.version"));
		assertEquals(0L, activity.appConfig.ReadConfigLong("game.licensekey"));
		assertEquals("", activity.ReadConfig("broken"));
		// ReadMetaData reads raw manifest meta-data, so an int comes back as its decimal text and
		// a missing key as an empty string.
		assertEquals("4096", activity.appConfig.ReadMetaData("expansion.main.size"));
		assertEquals("", activity.appConfig.ReadMetaData("absent"));
	}

	@Test
	public void undecodableConfigReadsEmpty()
	{
		// A config value that fails Base64 decoding leaves every key empty rather than failing
		// onCreate.
		TestSupport.metaData(null).putString("com.allatia.config", "%%% not base64 %%%");
		assertEquals("", start().ReadConfig("game.licensekey"));
	}

	@Test
	public void gamepadKeysWriteThePlayersSlots()
	{
		JNexusInterface activity = start();
		gamepad(7, "pad-a");
		gamepad(8, "pad-b");
		// Dispatch returns true because pad keys are consumed; a held key reads 3 and a released
		// one reads 0.
		assertTrue(activity.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 7)));
		assertEquals(3, (int) NativeFunctions.keystate_i(826));
		// Pad 8 was added second, so its d-pad up lands 64 slots past pad 7's, which is slot 810
		// in the motion test.
		activity.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP, 8));
		assertEquals(3, (int) NativeFunctions.keystate_i(800 + 64 + 10));
		activity.dispatchKeyEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A, 7));
		assertEquals(0, (int) NativeFunctions.keystate_i(826));

		// Back from a pad is consumed on both down and up, so the Activity never sees it and does
		// not finish.
		assertTrue(activity.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 7)));
		assertTrue(activity.dispatchKeyEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 7)));
		assertFalse(activity.isFinishing());
		// Without a device the key is not the game's.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BUTTON_X, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_X, -1)));
	}

	@Test
	public void joystickMotionWritesTrimmedAnalogAndDigitalStates()
	{
		JNexusInterface activity = start();
		gamepad(7, "pad-a");
		activity.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP, 7));
		MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
		MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
		coords.setAxisValue(MotionEvent.AXIS_X, 0.6f);
		coords.setAxisValue(MotionEvent.AXIS_Y, 0.1f);
		coords.setAxisValue(MotionEvent.AXIS_HAT_X, -1f);
		coords.setAxisValue(MotionEvent.AXIS_GAS, 0.5f);
		coords.setAxisValue(MotionEvent.AXIS_LTRIGGER, 1f);
		// One pointer with the joystick source from device 7; after the coords come meta state,
		// button state, x and y precision, device id, edge flags, source and flags.
		MotionEvent move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] { properties },
				new MotionEvent.PointerCoords[] { coords }, 0, 0, 1, 1, 7, 0, InputDevice.SOURCE_JOYSTICK, 0);
		assertTrue(activity.dispatchGenericMotionEvent(move));

		// (0.6, 0.1) leaves the 0.2 dead zone with length 0.608..., gas 0.5 trims to 0.4 / 0.9, a
		// full trigger to 1.
		float length = (float) Math.sqrt(0.37);
		// Worked: 0.6 / 0.6083 × 0.4083 / 0.8 ≈ 0.503 for x, while y keeps about 0.1 / 0.6083 ×
		// 0.51 ≈ 0.084, so x's digital slot reads 1 and y's stays 0.
		assertEquals(0.6f / length * (length - 0.2f) / 0.8f, NativeFunctions.keystate_f(804), 1e-5);
		assertEquals(1, (int) NativeFunctions.keystate_i(804));
		assertEquals(0, (int) NativeFunctions.keystate_i(805));
		assertEquals(0.4f / 0.9f, NativeFunctions.keystate_f(802), 1e-5);
		assertEquals(1, (int) NativeFunctions.keystate_i(802));
		assertEquals(1f, NativeFunctions.keystate_f(801), 1e-5);
		assertEquals(1, (int) NativeFunctions.keystate_i(812));
		assertEquals(3, (int) NativeFunctions.keystate_i(810)); // the d-pad key held on the hat's slot stays

		move.setSource(InputDevice.SOURCE_TOUCHSCREEN);
		assertFalse(activity.componentManager.dispatchGenericMotionEvent(move));
	}

	@Test
	public void inputDevicesGiveAndFreePlayerIdsWhileResumed()
	{
		ActivityController<JNexusInterface> controller = Robolectric.buildActivity(JNexusInterface.class).setup();
		DefaultController pads = (DefaultController) controller.get().componentManager.controllers.get(0);
		// Reads the framework's own registration list to prove that exactly one listener reaches
		// the system while resumed, and takes its inner listener to fire device events by hand.
		List<?> registered = ReflectionHelpers.getField(InputManagerGlobal.getInstance(), "mInputDeviceListeners");
		assertEquals(1, registered.size());
		InputManager.InputDeviceListener system = ReflectionHelpers.getField(registered.get(0), "mListener");
		gamepad(7, "pad-a");
		gamepad(8, "pad-b");
		gamepad(9, "pad-c");

		system.onInputDeviceAdded(7);
		system.onInputDeviceAdded(8);
		assertEquals(0, pads.mPlayers.get(7).getId());
		assertEquals(1, pads.mPlayers.get(8).getId());
		system.onInputDeviceRemoved(7);
		assertNull(pads.mPlayers.get(7));
		system.onInputDeviceAdded(7); // the same pad gets its old id back
		system.onInputDeviceAdded(9);
		assertEquals(0, pads.mPlayers.get(7).getId());
		// Pad 9 gets 2 because 0 went back to pad 7 and 1 still belongs to pad 8.
		assertEquals(2, pads.mPlayers.get(9).getId());
		system.onInputDeviceChanged(8);
		assertEquals(8, pads.mPlayers.get(8).inputDevice.getId());

		// Pausing goes through SystemInputManager.onPause, which unregisters every adapter and so
		// empties the framework list.
		controller.pause();
		assertTrue(registered.isEmpty());
	}

	@Test
	public void onUpdatePollsTheJoysticks()
	{
		JNexusInterface activity = start();
		gamepad(7, "pad-a");
		// The -1 preset proves that OnUpdate rewrites slot 800; with one pad attached it then
		// holds 1, matching joystiq_count, and the NOTPROCESSED answer lets other components see
		// the call too.
		NativeFunctions.update_keystate_i(800, -1);
		assertEquals("NOTPROCESSED", activity.CallExtension(null, "OnUpdate", ""));
		assertEquals(1, (int) NativeFunctions.keystate_i(800));
		assertEquals(1, ((DefaultController) activity.componentManager.controllers.get(0)).joystiq_count);
	}

	@Test
	public void rotationVectorWritesPitchRollAndAzimuth()
	{
		SensorManager sensors = app.getSystemService(SensorManager.class);
		Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
		shadowOf(sensors).addSensor(rotation);
		ActivityController<JNexusInterface> controller = Robolectric.buildActivity(JNexusInterface.class).setup();
		float[] values = { 0.1f, 0.2f, 0.3f };
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation, values).build());

		float[] matrix = new float[9], orientation = new float[3];
		SensorManager.getRotationMatrixFromVector(matrix, values);
		SensorManager.getOrientation(matrix, orientation);
		// getOrientation fills azimuth, pitch and roll in indices 0, 1 and 2, while slots 1640 to
		// 1642 hold pitch, roll and azimuth, so the order is shifted by one.
		assertEquals(orientation[1], NativeFunctions.keystate_f(1640), 1e-6);
		assertEquals(orientation[2], NativeFunctions.keystate_f(1641), 1e-6);
		assertEquals(orientation[0], NativeFunctions.keystate_f(1642), 1e-6);

		Sensors component = TestSupport.component(controller.get(), Sensors.class);
		controller.pause();
		// The sensor listener follows pause and resume, and comes back for the same rotation
		// sensor.
		assertFalse(shadowOf(sensors).hasListener(component));
		controller.resume();
		assertTrue(shadowOf(sensors).hasListener(component, rotation));
	}

	@Test
	public void xmlReaderOpensAssetsDataAndPak()
	{
		XmlReader xml = new XmlReader(start());
		// Paths are XPath; a missing node or an invalid expression reads as an empty string rather
		// than throwing, and ReadNodeValue gives the same text with or without text().
		assertTrue(xml.OpenFile("settings.xml"));
		assertEquals("fast", xml.ReadNodeAttribute("/root/array/node[@id='speed']/@value"));
		assertEquals("3", xml.ReadNodeValue("/root/array/node[@id='speed']/text()"));
		assertEquals("3", xml.ReadNodeValue("/root/array/node[@id='speed']"));
		assertEquals("", xml.ReadNodeAttribute("/root/array/node[@id='none']/@value"));
		assertEquals("", xml.ReadNodeValue("/root/array/node[@id='none']/text()"));
		assertEquals("", xml.ReadNodeValue("/root/[bad"));
		assertFalse(xml.OpenFile("missing.xml"));

		assertTrue(xml.OpenFilePak("leaderboards/leaderboards.xml"));
		assertEquals("CgkIleaderboard1", xml.ReadNodeAttribute("/root/array/node[@id='best_time']/@play_games_id"));
		assertFalse(xml.OpenFilePak("missing/missing.xml"));

		assertTrue(xml.OpenData("<a b='1'/>".getBytes()));
		assertEquals("1", xml.ReadNodeAttribute("/a/@b"));
		// Malformed XML returns false and clears doc, so the previous document is not kept.
		assertFalse(xml.OpenData("<a>".getBytes()));
		assertNull(xml.doc);
	}

	@Test
	public void licenceRefusalShowsThePaywallAndEndsTheProcess()
	{
		TestSupport.metaData("game.licensekey=KEY");
		ActivityController<JNexusInterface> controller = Robolectric.buildActivity(JNexusInterface.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		Intent paywall = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, paywall.getAction());
		assertEquals("market://details?id=com.allatia.sparkle.two", paywall.getDataString());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		LicenseManager licence = TestSupport.component(controller.get(), LicenseManager.class);
		// An application error reported through the licensing helper finishes the activity.
		licence.licensing_service_helper.c.applicationError("no service");
		assertTrue(controller.get().isFinishing());
		controller.destroy();
		assertNull(licence.licensing_service_helper.d);
		assertTrue(shadowOf(app).getUnboundServiceConnections().contains(licence.licensing_service_helper.e));
	}

	@Test
	public void activityResultsReachTheComponents()
	{
		JNexusInterface activity = start();
		TestSupport.Recorder recorder = new TestSupport.Recorder("NOTPROCESSED");
		// Placed first and answering NOTPROCESSED, the recorder sees the call and still lets the
		// other components get it.
		activity.componentManager.components.add(0, recorder);
		Intent request = new Intent("test.REQUEST"), data = new Intent();
		activity.startActivityForResult(request, 42);
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
		assertEquals("onActivityResult", recorder.data);
		assertEquals("42,-1", recorder.extra);
		// The data intent itself, not a copy, arrives as the sender.
		assertSame(data, recorder.sender);
	}
}
