/*
 * Turns Android gamepad input into writes to a native key-state table, giving each input device a
 * player slot and each button or axis a numeric key. Key and motion handlers get or create a
 * Player through getPlayerForId, then call NativeFunctions with GetKeyValue(playerId, key) and a
 * value. Buttons send 3 when pressed and 0 when released, and sticks and triggers send trimmed
 * floats plus 0/1 flags. onCreate must run first, since it builds the maps, the input manager and
 * axis_values that the handlers read. Device add, remove and change callbacks keep mPlayers
 * current, and mDescriptorMap lets a returning device get its earlier player ID back.
 */
package com.allatia;

import android.annotation.TargetApi;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.allatia.inputmanager.InputManagerCompat;

import java.util.HashMap;
import java.util.Map;

public class DefaultController implements SimpleComponent, SimpleController, InputManagerCompat.InputDeviceListener
{
	/**
	 * Maps Android key codes to a key slot inside a player's block of 64; keys absent here are
	 * left to other handlers.
	 */
	public HashMap<Integer, Integer> key_mappings;
	/**
	 * Keyed by Android device ID, so each device has its own Player even when it reports the same
	 * descriptor again.
	 */
	public Map<Integer, Player> mPlayers;
	/**
	 * Device descriptor to the player ID it last held; entries outlive removePlayerForID, which is
	 * what lets a reconnected device reclaim its ID.
	 */
	public Map<String, Integer> mDescriptorMap;
	/**
	 * Joystick count from the previous OnUpdate poll, kept only to log when the count changes.
	 */
	public int joystiq_count = 0;
	public InputManagerCompat mInputManager;

    private void Log(String string)
    {
        JNexusInterface.PrintDebug("DefaultController: " + string);
    }

	/**
	 * Returns the device's Player, creating and registering one on first sight. A new player takes
	 * the descriptor's remembered ID unless another player holds it, otherwise the lowest free ID.
	 * Example: the descriptor maps to 1 and a player with ID 1 exists, so the new player gets
	 * getNextPlayerId() and the descriptor entry is not rewritten. An unknown device ID gives a
	 * null InputDevice, so no descriptor is used.
	 */
	@TargetApi(16)
    private Player getPlayerForId(int deviceId)
    {
    	Player result = mPlayers.get(deviceId);
    	if (result == null)
    	{
    		String descriptorString = null;
    		Integer suggestedId = null;
    		InputDevice device = InputDevice.getDevice(deviceId);
    		if (device != null)
    		{
    			Log("Version >= Jelly Bean");
    			descriptorString = device.getDescriptor();
    			suggestedId = mDescriptorMap.get(descriptorString);
    		}
    		if (suggestedId != null)
    		{
    			int suggestedIdInt = suggestedId.intValue();
    			// Scans every current player to see whether the remembered ID is already taken.
    			for (Map.Entry<Integer, Player> entry : mPlayers.entrySet())
    			{
    				Player player = entry.getValue();
    				if (player == null)
    					continue;
    				if (player.getId() == suggestedIdInt)
    				{
    					// The remembered ID is already taken; fall back to a fresh one
    					descriptorString = null;
    					suggestedId = null;
    					break;
    				}
    			}
    		}
    		if (suggestedId != null)
    		{
    			result = new Player(suggestedId);
    			if (descriptorString != null)
    				mDescriptorMap.remove(descriptorString);
    		}
    		else
    		{
    			result = new Player(getNextPlayerId());
    		}
    		Log("New Player ( dev_id :" + deviceId + ") = " + result.getId());
    		mPlayers.put(deviceId, result);
    		result.setInputDevice(device);
    		// Records the assignment so a later add of the same physical device can reuse the ID.
    		if (descriptorString != null)
    	        mDescriptorMap.put(descriptorString, result.getId());
    	}
    	return result;
    }

	/**
	 * Drops only the device-to-player entry; the descriptor mapping is kept on purpose for
	 * reconnection.
	 */
	private void removePlayerForID(int deviceId)
	{
		mPlayers.remove(deviceId);
	}

	// Get the lowest player ID (0-3) not yet in use; returns 3 if all are taken.
    private int getNextPlayerId()
    {
    	int playerId = 0;
    	int i;
    	for (i = 0; i < 4; ++i)
    	{
    		boolean found = true;
    		for (Map.Entry<Integer, Player> entry : mPlayers.entrySet())
    		{
    			if (entry.getValue().getId() == i)
    			{
    				found = false;
    				break;
    			}
    		}
    		if (found)
    		{
    			Log("Found new player ID: " + i);
    			// Dumps every current player ID to the debug log; this has no effect on the
    			// result.
    			int count = 0;
    			for (Map.Entry<Integer, Player> entry : mPlayers.entrySet())
    			{
    				Log("  player " +  count + ": " + entry.getValue().getId());
    				++count;
    			}
    			return i;
    		}
    		playerId = i;
    	}

		return playerId;
    }

	/**
	 * Merges two readings of one control. Opposite signs cancel to 0; otherwise the larger
	 * magnitude wins with their shared sign, and a zero reading takes the other's sign. Examples:
	 * 0.2 and 0.6 give 0.6, 0 and -0.4 give -0.4, 0.3 and -0.5 give 0.
	 */
	public float CombineValues(float x, float y)
	{
		float x_sign = Math.signum(x);
		float y_sign = Math.signum(y);
		if (x_sign == 0)
			x_sign = y_sign;
		if (y_sign == 0)
			y_sign = x_sign;
		if (x_sign != y_sign)
			return 0;

		float sign = x_sign;
		return Math.max(Math.abs(x), Math.abs(y)) * sign;
	}

	/**
	 * Acts only on the "OnUpdate" command and always returns "NOTPROCESSED". Each poll walks all
	 * input devices, creates a Player for each joystick, and sends key 0 with value 1 once per
	 * player, the first time a poll sees it.
	 */
	public String CallExtension(Object sender, String data, String extra)
	{
		if (data.compareTo("OnUpdate") == 0)
		{

			int[] deviceIds = InputDevice.getDeviceIds();
			int gamepadCount = 0;
			for (int i = 0; i != deviceIds.length; ++i)
			{
			InputDevice dev =  InputDevice.getDevice(deviceIds[i]);
			// The mask test requires every bit of SOURCE_JOYSTICK, not just any one of them.
			if (dev!=null && (dev.getSources() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)
			{
				Player player = getPlayerForId(dev.getId());

				// controllerState keeps the key-0 signal from repeating on later polls.
				if (!player.getControllerState())
				{
					NativeFunctions.update_keystate_i(GetKeyValue(player.getId(), 0), 1);
					player.setControllerStateToTrue();
				}

				gamepadCount++;
			}

			// once is true only during the first OnUpdate, so the full device list is logged a
			// single time.
			if(once)
			{
				if (dev != null)
				{
					Log("device " + deviceIds[i] + " is "+dev.toString());
				}
				else
				{
					Log("device " +deviceIds[i] + " is null");}
			}
			}

			if(joystiq_count!=gamepadCount){
				Log(deviceIds.length + " devices found ( " + gamepadCount + " gamepads)" );
			}
			joystiq_count = gamepadCount;
			once = false;
		}

		return "NOTPROCESSED";
	}

	/**
	 * Last value seen for axes 0 to AXIS_NUM-1. It is one array shared by all devices and is used
	 * only to log changes.
	 */
	public float[] axis_values;
    public final int AXIS_NUM = 48;

    public boolean once = true;

	/**
	 * Each player owns 64 consecutive keys starting at 800. Example: player 1, key 26 gives 800 +
	 * 64 + 26 = 890. Key values must stay below 64 or they spill into the next player's block.
	 */
	public int GetKeyValue(int index, int key)
	{
		return 800+index*64 + key;
	}

	/**
	 * Inputs with magnitude below m give 0; magnitudes from m to 1 map to 0 to 1 with the sign
	 * kept. For a = 0.55 and m = 0.1 the result is 0.45 / 0.9 = 0.5, and a = -1 gives -1.
	 */
	public float TrimGamepadValue(float a, float m)
	{
		if( Math.abs(a) < m )
			return 0;
		
		float b = Math.signum(a);
		return (Math.abs(a)-m)/(1.0f-m)*b;
	}

	/**
	 * Writes a flag that the axes give only when it changes, so that the motion events of other
	 * axes leave a d-pad, L2 or R2 key held on the same slot alone.
	 */
	private void UpdateAxisKeyState(Player player, int key, boolean pressed)
	{
		// One bit of mDPadState per key, so key must be below 32. Example: key 12 uses bit 4096.
		int bit = 1 << key;
		if (((player.mDPadState & bit) != 0) == pressed)
			return;
		player.mDPadState ^= bit;
		NativeFunctions.update_keystate_i(GetKeyValue(player.getId(), key), pressed ? 1 : 0);
	}
	
	/**
	 * Applies a radial deadzone in place. A length below m zeroes both components. Otherwise the
	 * direction is kept and the length is mapped from m..1 to 0..1. Example: (0.3, 0.4) with m =
	 * 0.2 has length 0.5 and becomes 0.6 and 0.8 times 0.3 / 0.8, giving (0.225, 0.3).
	 */
	public void TrimGamepadVector(float[] a, float m)
	{
		float l = (float)Math.sqrt(a[0]*a[0] + a[1]*a[1]);
		if( l < m )
		{
			a[1] = 0;
			a[0] = 0;
			return;
		}
		// l is at least m here, so for m above 0 the reciprocal is finite.
		float l2 = 1.0f/l;
		a[0] *= l2;
		a[1] *= l2;
		a[0] *= l-m;
		a[1] *= l-m;
		a[0] /= (1.0f-m);
		a[1] /= (1.0f-m);
	}
	
	
	// SimpleComponent interface methods
	public void onCreate(JNexusInterface nexus) 
	{
        // Everything the handlers read is built here, so no input callback may run before
        // onCreate.
        mPlayers = new HashMap<Integer, DefaultController.Player>();
        mDescriptorMap = new HashMap<String, Integer>();
        mInputManager = InputManagerCompat.Factory.getInputManager(nexus);
        mInputManager.registerInputDeviceListener(this, null);
		key_mappings = new HashMap<Integer, Integer>();

		key_mappings.put(KeyEvent.KEYCODE_BUTTON_A, 26);
		key_mappings.put(KeyEvent.KEYCODE_BUTTON_B, 27); 
		key_mappings.put(KeyEvent.KEYCODE_BUTTON_X, 28); 
		key_mappings.put(KeyEvent.KEYCODE_BUTTON_Y, 29); 

		// Slots 10 to 13 are shared with the hat axes in onGenericMotionEvent, so a d-pad reported
		// by keys or by axes lands on the same keys.
		key_mappings.put(KeyEvent.KEYCODE_DPAD_LEFT, 12);
		key_mappings.put(KeyEvent.KEYCODE_DPAD_RIGHT, 13);
		key_mappings.put(KeyEvent.KEYCODE_DPAD_DOWN, 11);
		key_mappings.put(KeyEvent.KEYCODE_DPAD_UP, 10);

		
		key_mappings.put(KeyEvent.KEYCODE_BUTTON_START, 20);
		key_mappings.put(KeyEvent.KEYCODE_BUTTON_L1, 24);

		key_mappings.put(KeyEvent.KEYCODE_BUTTON_R1, 25);




		// Slots 1 and 2 are also written by the analog trigger axes, so digital and analog
		// triggers share a key.
		key_mappings.put(KeyEvent.KEYCODE_BUTTON_L2, 1);
		key_mappings.put(KeyEvent.KEYCODE_BUTTON_R2, 2);

		
		key_mappings.put(KeyEvent.KEYCODE_BUTTON_THUMBL, 22);
		key_mappings.put(KeyEvent.KEYCODE_BUTTON_THUMBR, 23);
		
		// Sized to AXIS_NUM because the change-logging loop reads axis indices 0 to AXIS_NUM-1.
		axis_values = new float[AXIS_NUM];
	}

    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
    	Log("onKeyDown("+keyCode+", "+event+")");
    	// BACK is consumed without a native write.
    	if(keyCode == KeyEvent.KEYCODE_BACK) return true;
		if(key_mappings.containsKey(keyCode))
		{
			int deviceId = event.getDeviceId();
			// Events with device ID -1 return false so the caller still handles them.
			if (deviceId != -1) {
				int playerID = getPlayerForId(deviceId).getId();
				
				int keyIndex = key_mappings.get(keyCode);
				int index = GetKeyValue(playerID, keyIndex);
			
	    		Log("Keycode "+keyIndex+" is "+index);
	
	            NativeFunctions.update_keystate_i(index, 3);
				return true;
			}
		}
        return false;
    }
    public boolean onKeyUp(int keyCode, KeyEvent event) {

    	Log("onKeyUp("+keyCode+", "+event+")");
    	if(keyCode == KeyEvent.KEYCODE_BACK) return true;
		if(key_mappings.containsKey(keyCode))
		{
			int deviceId = event.getDeviceId();
			if (deviceId != -1) {
				int playerID = getPlayerForId(deviceId).getId();

				int keyIndex = key_mappings.get(keyCode);
				int index = GetKeyValue(playerID, keyIndex);
		    				
				Log("Keycode "+keyIndex+" is "+index);
					        
	            NativeFunctions.update_keystate_i(index, 0);
				return true;
			}
		}
		return false;
        
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent)
    {
    	return false;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent motionEvent)
    { 
		// Handles only ACTION_MOVE from joystick sources; anything else returns false.
		if (((motionEvent.getSource() & InputDevice.SOURCE_JOYSTICK) ==
		         InputDevice.SOURCE_JOYSTICK) && 
		         motionEvent.getAction() == MotionEvent.ACTION_MOVE)
		{
			Player player = getPlayerForId(motionEvent.getDeviceId());
			int playerID = player.getId();
			Log("onGenericMotionEvent ACTION_MOVE "+motionEvent+" player ID is " + playerID);

			float[] leftStick = new float[2];
			leftStick[0] = motionEvent.getAxisValue(MotionEvent.AXIS_X);
			leftStick[1] = motionEvent.getAxisValue(MotionEvent.AXIS_Y);
			float[] rightStick = new float[2];
			rightStick[0] = motionEvent.getAxisValue(MotionEvent.AXIS_Z);
			rightStick[1] = motionEvent.getAxisValue(MotionEvent.AXIS_RZ);

			float[] dpad = new float[2];
			dpad[0] = motionEvent.getAxisValue(MotionEvent.AXIS_HAT_X);
			dpad[1] = motionEvent.getAxisValue(MotionEvent.AXIS_HAT_Y);
				

			// Both sticks use a 0.2 radial deadzone before their components go out as keys 4 to 7.
			TrimGamepadVector( leftStick, 0.2f );
			TrimGamepadVector( rightStick, 0.2f );

			NativeFunctions.update_keystate_f(GetKeyValue(playerID, 4), leftStick[0]);
			NativeFunctions.update_keystate_f(GetKeyValue(playerID, 5), leftStick[1]);


			NativeFunctions.update_keystate_f(GetKeyValue(playerID, 6), rightStick[0]);
			NativeFunctions.update_keystate_f(GetKeyValue(playerID, 7), rightStick[1]);
						
		// Brake and left trigger both feed key 1, and gas and right trigger feed key 2. Each axis
		// is first trimmed with a 0.1 deadzone.
		float s = CombineValues( TrimGamepadValue( motionEvent.getAxisValue(MotionEvent.AXIS_BRAKE), 0.1f), 
													TrimGamepadValue( motionEvent.getAxisValue(MotionEvent.AXIS_LTRIGGER), 0.1f) );
		NativeFunctions.update_keystate_f(GetKeyValue(playerID, 1), s);

		s = CombineValues( TrimGamepadValue( motionEvent.getAxisValue(MotionEvent.AXIS_GAS), 0.1f), 
													TrimGamepadValue( motionEvent.getAxisValue(MotionEvent.AXIS_RTRIGGER), 0.1f) );
		NativeFunctions.update_keystate_f(GetKeyValue(playerID, 2), s);

			
		// Sets the digital flag for each trigger when the combined value passes 0.2, writing only
		// on change.
		UpdateAxisKeyState(player, 1, CombineValues( TrimGamepadValue( motionEvent.getAxisValue(MotionEvent.AXIS_BRAKE), 0.1f), 
						TrimGamepadValue( motionEvent.getAxisValue(MotionEvent.AXIS_LTRIGGER), 0.1f) ) > 0.2f);
			
		UpdateAxisKeyState(player, 2, CombineValues( TrimGamepadValue( motionEvent.getAxisValue(MotionEvent.AXIS_GAS), 0.1f), 
						TrimGamepadValue( motionEvent.getAxisValue(MotionEvent.AXIS_RTRIGGER), 0.1f) ) > 0.2f);
			
		// Hat X below -0.2 holds left (12) and above 0.2 holds right (13); hat Y uses up (10) and
		// down (11) the same way.
		UpdateAxisKeyState(player, 12, dpad[0]<-0.2f);
		UpdateAxisKeyState(player, 13, dpad[0]>0.2f);

		UpdateAxisKeyState(player, 10, dpad[1]<-0.2f);
		UpdateAxisKeyState(player, 11, dpad[1]>0.2f);
			
		// Keys 4 to 7 also get an int flag, 1 when the trimmed stick component exceeds 0.2.
		NativeFunctions.update_keystate_i(GetKeyValue(playerID, 4) , (Math.abs(leftStick[0])>0.2f) ? 1 : 0);
		NativeFunctions.update_keystate_i(GetKeyValue(playerID, 5) , (Math.abs(leftStick[1])>0.2f) ? 1 : 0);
		NativeFunctions.update_keystate_i(GetKeyValue(playerID, 6) ,( Math.abs(rightStick[0])>0.2f) ? 1 : 0);
		NativeFunctions.update_keystate_i(GetKeyValue(playerID, 7) ,( Math.abs(rightStick[1])>0.2f) ? 1 : 0);

		// Diagnostic only: logs each axis whose value differs from the previous event.
		for( int j = 0; j < AXIS_NUM; j++ )
		{
			float newval = motionEvent.getAxisValue(j);
			float prevval = axis_values[j]; 
			axis_values[j] = newval;
			if( newval != prevval )
			{
				Log("Axis " + j + " changed from " + prevval + " to " + newval);
			}
		}
		
			return true;
		}
		return false;
    }

    @Override
    public void onStart(JNexusInterface context) {}
    @Override
    public void onResume(JNexusInterface context) {
        // Register as a listener for various input device changes
        mInputManager.onResume();
    }
    @Override
    public void onPause(JNexusInterface context) {
        // Unregister all listeners as we no longer need to know about input device changes
        mInputManager.onPause();
    }
    @Override
    public void onStop(JNexusInterface context) {}
    @Override
    public void onDestroy(JNexusInterface context) {}

    // Input device methods
    @Override
    public void onInputDeviceAdded(int deviceId) {
        // Create a player for the device if none exists yet
        getPlayerForId(deviceId);
    }

    @Override
    public void onInputDeviceRemoved(int deviceId) {
        removePlayerForID(deviceId);
    }

    @Override
    public void onInputDeviceChanged(int deviceId) {
        // Get the player for the device
        Player player = getPlayerForId(deviceId);
        // Refreshes the stored InputDevice; getPlayerForId first creates the player if the device
        // is new.
        InputDevice device = InputDevice.getDevice(deviceId);
        // Store the current device configuration into the source player
        player.setInputDevice(device);
    }

    /**
     * Per-device player state: the slot ID used by GetKeyValue, the current InputDevice,
     * axis-driven key bits, and whether OnUpdate has signalled it.
     */
    public class Player
    {
        public InputDevice inputDevice;
        public int id;
        /**
         * Bit n set means axis-driven key n was last sent as pressed.
         */
        public int mDPadState;
        /**
         * Starts false and becomes true only once OnUpdate has sent this player's key-0 signal.
         */
        public boolean controllerState;

        public Player(int id)
        {

            this.id = id;
            controllerState = false;
        			    	        	
        }

        public boolean getControllerState() //accessor for controllerState
        {
            return controllerState;
        }

        public int getId()
        {
            return id;
        }

        public void setControllerStateToTrue() //mutator for controllerState
        {
            controllerState = true;
        }
   

        public void setInputDevice(InputDevice device)
        {
            inputDevice = device;
        }
    }
}
