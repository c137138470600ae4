package com.allatia;

import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Window;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;

public class Licensing implements LicenseManager{


	// Salt for the obfuscator (placeholder)
	private static final byte[] PEPPER = new byte[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};


	private LicenseCheckerCallback mLicenseCheckerCallback;

	private LicenseChecker mChecker;
	/**
	 * Created in StartChecking, so displayResult changes the progress indicator on the thread that
	 * started checking, whichever thread the callback runs on.
	 */
	private Handler mHandler;
	private JNexusInterface mParent;

	// Number of license checks made so far; retries stop after 5
	int check_count = 0;
	

    public static void PrintDebug(String string)
    {
	    if(JNexusInterface.DebugMode)
	    {
	    	System.out.println("LICENSE CHECKER: " + string);
	    }
    }
    
    public void Initialize(JNexusInterface Parent)
    {
    	// Resetting here gives each Initialize-then-StartChecking sequence a fresh budget of five
    	// requests.
    	check_count = 0;
    	mParent = Parent;
    }
    
    public void StartChecking() {
    			// Turns on the indeterminate progress indicator that doCheck shows and
    			// displayResult hides.
    			mParent.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        		mHandler = new Handler();
            			String deviceID = Settings.Secure.getString(mParent.getContentResolver(), Settings.Secure.ANDROID_ID);
            			 mLicenseCheckerCallback = new MyLicenseCheckerCallback();
            			 
            			// The key handed to LicenseChecker comes from the parent's
            			// "game.licensekey" config entry.
            			String my_key = mParent.ReadConfig("game.licensekey");
            			 
            			 mChecker = new LicenseChecker(
            	                 mParent, new ServerManagedPolicy(mParent,
            	                     new AESObfuscator(PEPPER, mParent.getPackageName(), deviceID)),
            	                 		my_key);
            			 
        		PrintDebug("Calling doCheck()");
        		doCheck();
    }

   
    private void doCheck() {
    	
    	
    	// The count rises before the test, so calls 1 to 5 reach checkAccess and later calls send
    	// nothing and leave the indicator unchanged. For example, a first check followed by four
    	// RETRY answers uses all five.
    	check_count++;
    	
    	if(check_count <= 5)
    	{

        mParent.setProgressBarIndeterminateVisibility(true);
        PrintDebug("Checking access");
        mChecker.checkAccess(mLicenseCheckerCallback);
    	
    	}
    }

    /**
     * Logs the status and hides the progress indicator.
     * 
     * @param result
     *            the status in text form.
     */
    private void displayResult(final String result) {
        PrintDebug("displayResult(" + result + ")");
        // Hiding the indicator is posted to mHandler instead of done directly on the callback's
        // thread.
        mHandler.post(new Runnable() {
            public void run() {
                mParent.setProgressBarIndeterminateVisibility(false);
            }
        });
    }
    
    /**
     * Callback for the license checker results.
     */
    private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
        public void allow(int reason) {
        	PrintDebug("ALLOW ALLOW ALLOW!!!" + reason);
        	// A licensed result changes nothing beyond the debug line.
        	if (mParent.isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
            
        }

        public void dontAllow(int reason) {
        	
        	PrintDebug("ILLEGAL ILLEGAL ILLEGAL! "  + reason);
            if (mParent.isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
            if(reason == Policy.LICENSED)return;
            // Each retry goes through doCheck and counts toward its limit of five.
            if(reason == Policy.RETRY)
            {
            	doCheck();
            	return;
            }
            // A denial hides the indicator, logs a "Licensing_dontAllow,Reason,<reason>" event,
            // then shows dialog 2 with Dialog_type "LicenseFailed".
            displayResult("License verification failed");
            Bundle b = new Bundle();
            b.putString("Dialog_type", "LicenseFailed");
            if(mParent instanceof JNexusInterface){
    			String logStr = "Licensing_dontAllow,Reason," + reason;
    			mParent.CallExtension(this, "LogEvent", logStr);
    		}
            mParent.showDialog(2, b);

           
            
        }

		@Override
		public void applicationError(int reason) {
            PrintDebug("applicationError(" + reason + ")");
			if (mParent.isFinishing()) {
				return;
			}

			if(mParent instanceof JNexusInterface){
    			String logStr = "Licensing_applicationError,Error," + this.getError(reason);
    			mParent.CallExtension(this, "LogEvent", logStr);
    		}
                        
            // For ERROR_INVALID_PUBLIC_KEY this reads "License verification failed, Internal Error
            // 5".
            String result = String.format("License verification failed, %s", getError(reason));
            displayResult(result);
            
		}
		
		/**
		 * Maps license-checker error codes to text and prints a debug line for each known code.
		 * Any other code yields "Unknown error", so the result is never null.
		 */
		public String getError(int error_code)
		{
			String error = null;
        	switch (error_code)
        	{
        	case LicenseCheckerCallback.ERROR_INVALID_PACKAGE_NAME:
        		 PrintDebug("applicationError(1)");
        		error = "Internal Error 1";
        		break;
        	case LicenseCheckerCallback.ERROR_NOT_MARKET_MANAGED:
        		 PrintDebug("applicationError(3)");
        		error = "Application is not market managed";
        		break;
        	case LicenseCheckerCallback.ERROR_CHECK_IN_PROGRESS:
        		 PrintDebug("applicationError(4)");
        		error = "License check is still in progress";
        		break;
        	case LicenseCheckerCallback.ERROR_INVALID_PUBLIC_KEY:
        		 PrintDebug("applicationError(5)");
        		error = "Internal Error 5";
        		break;
        	case LicenseCheckerCallback.ERROR_MISSING_PERMISSION:
        		 PrintDebug("applicationError(6)");
        		error = "Internal Error 6";
        		break;
        	case LicenseCheckerCallback.ERROR_NON_MATCHING_UID:
        		 PrintDebug("applicationError(2)");
        		error = "Internal Error 2";
        		break;
        	default:
        		
        		error = "Unknown error";
        		
			}
        	return error;
		}


    }
}
