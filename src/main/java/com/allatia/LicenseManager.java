/*
 * Runs a license check inside JNexusInterface through the Play Store licensing service. onCreate
 * builds the helper once, using the key from the host's config. Each onResume installs a new
 * callback, then binds the helper's e connection or, when helper.d is already set, calls
 * helper.a(). The callback does nothing on allow, fires the returned intent and ends the process
 * on dontAllow, and finishes the host on error. onDestroy unbinds and clears d.
 */
package com.allatia;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Process;
import android.util.Log;

import b.c.c.a_2;
import b.c.c.b_2;

import com.android.vending.licensing.ILicensingService;

public class LicenseManager implements SimpleComponent
{
  public JNexusInterface parent;
  public b_2 licensing_service_helper;

  @Override
  public String CallExtension(Object object, String s, String s1)
  {
    return "NOTPROCESSED";
  }

  public class LicensingServiceCallbackImplementation implements a_2
  {
    /**
     * Private, so only this outer class creates instances, which it does in onResume.
     */
    private LicensingServiceCallbackImplementation(){}

    @Override
    public void allow(String data)
    {
    }

    @Override
    public void dontAllow(PendingIntent intent)
    {
      try
      {
        licensing_service_helper.a_5.startIntentSender(intent.getIntentSender(), null, 0, 0, 0);
      } catch (IntentSender.SendIntentException e)
      {
        JNexusInterface.PrintDebug("LicenseManager - Failed to show the paywall: " + e.getMessage());
      }
      
      // Posted to the UI thread after the intent sender has been started, so the process ends even
      // if that start failed.
      parent.runOnUiThread(new Runnable(){
       @Override
        public void run()
       {
         Process.killProcess(Process.myPid());
       }
      });
    }

    @Override
    public void applicationError(String error)
    {
      JNexusInterface.PrintDebug("LicenseManager - Failed to check the license: " + error);
      parent.finish();
    }
  }
  
  @Override
  public void onCreate(JNexusInterface nexus_interface)
  {
    parent = nexus_interface;
    
    // Keeps an existing helper if onCreate runs again on this instance.
    if(licensing_service_helper==null){
      String key = parent.ReadConfig("game.licensekey");
      licensing_service_helper = new b_2(parent, key);
    }
  }

  @Override
  public void onStart(JNexusInterface nexus_interface)
  {
  }

  @Override
  public void onPause(JNexusInterface nexus_interface)
  {
  }

  @Override
  public void onResume(JNexusInterface nexus_interface)
  {
    licensing_service_helper.c = new LicensingServiceCallbackImplementation();
    if (licensing_service_helper.d == null)
    {
      // Not connected yet: bind to the Play Store licensing service
      Intent intent = new Intent(ILicensingService.class.getName());
      intent.setPackage("com.android.vending");
      Log.d("LicensingServiceHelper", "service bound with "
        + licensing_service_helper.a_5.bindService(intent, licensing_service_helper.e, Context.BIND_AUTO_CREATE));
    } else
    {
      licensing_service_helper.a();
    }
  }

  @Override
  public void onStop(JNexusInterface nexus_interface)
  {
  }

  @Override
  public void onDestroy(JNexusInterface nexus_interface)
  {
    if (licensing_service_helper!=null){
      try
      {
        if (licensing_service_helper.a_5 != null)
        {
          // Unbinding an unbound connection throws IllegalArgumentException, which is caught so
          // that d is still cleared and the next onResume binds again.
          licensing_service_helper.a_5.unbindService(licensing_service_helper.e);
        }
      } catch (IllegalArgumentException e)
      {
        Log.e("LicensingServiceHelper", "Unable to unbind from licensing service (already unbound)");
      }
      licensing_service_helper.d = null;
      Log.d("LicensingServiceHelper", "Destroyed LicenseServiceHelper");
    }
  }
}
