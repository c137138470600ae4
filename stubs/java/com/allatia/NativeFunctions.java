package com.allatia;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the native engine's JNI bridge. The engine itself (renderer, game loop, data pak) is
 * not part of this Java layer: this keeps the key states that the engine would read, and reads the
 * pak's files from the class path.
 */
public class NativeFunctions
{
	private static final Map<Integer, Integer> keystates_i = new ConcurrentHashMap<>();
	private static final Map<Integer, Float> keystates_f = new ConcurrentHashMap<>();

	public static void update_keystate_i(int key, int value)
	{
		keystates_i.put(key, value);
	}

	public static void update_keystate_f(int key, float value)
	{
		keystates_f.put(key, value);
	}

	/** The engine's side: the last integer state written for the key, or null. */
	public static Integer keystate_i(int key)
	{
		return keystates_i.get(key);
	}

	/** The engine's side: the last float state written for the key, or null. */
	public static Float keystate_f(int key)
	{
		return keystates_f.get(key);
	}

	public static byte[] read_file_in_pak(String filename) throws IOException
	{
		try (InputStream in = NativeFunctions.class.getClassLoader().getResourceAsStream(filename))
		{
			if (in == null)
				throw new FileNotFoundException(filename + " is not in the pak");
			return in.readAllBytes();
		}
	}
}
