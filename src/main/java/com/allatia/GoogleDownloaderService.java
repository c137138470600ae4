package com.allatia;

import b.c.a.c.a.a.j.e;

public class GoogleDownloaderService extends e 
{
	// You must use the public key belonging to your publisher account
	public static  String key;
    // You should also modify this salt
    public String getPublicKey() { return key; }
    
    /**
     * getPublicKey returns null until the static key field is assigned; every instance shares this
     * one salt array.
     */
    public byte[] getSALT()
    {
    	return SALT;
    }
    public static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    public String getAlarmReceiverClassName() {
        return GoogleBroadcastReceiver.class.getName();
    }


}
