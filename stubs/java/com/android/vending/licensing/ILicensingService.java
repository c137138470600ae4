package com.android.vending.licensing;

import android.os.IInterface;

/**
 * Stand-in for the Play Store's licensing service interface. Its class name is the action that the
 * licensing service is bound with.
 */
public interface ILicensingService extends IInterface
{
}
