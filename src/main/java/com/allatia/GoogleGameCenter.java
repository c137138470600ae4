package com.allatia;

import a.b.k.s;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import b.c.a.a.a.a.d.b_2;
import b.c.a.a.a.a.d.c;
import b.c.a.a.a.a.d.d.i;
import b.c.a.a.a.a.d.d.j;
import b.c.a.a.c.k.e;
import b.c.a.a.c.k.l.k;
import b.c.a.a.c.m.c0;
import b.c.a.a.c.m.d0;
import b.c.a.a.c.m.r;
import b.c.a.a.f.l;
import b.c.a.a.f.n;
import b.c.a.a.f.o;
import b.c.a.a.i.a_2;
import b.c.a.a.i.d;
import b.c.a.a.i.f;
import b.c.a.a.i.g;
import b.c.a.a.i.m;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GoogleGameCenter implements SimpleComponent 
{
	public String YES = "YES";
	public String OK = "OK";
	public String NO = "NO";
	
	public JNexusInterface m_parent;
	
	public b_2 signInClient;
	public GoogleSignInAccount account;
	public boolean user_authorized = false;
	public String pending_call = "";
	public boolean do_not_ask = false; 
	public boolean connect = false;
	public XmlReader leaderboards_xml = null;
	public XmlReader achievements_xml = null;
	
	public GoogleGameCenter me;
	public GoogleSignInOptions signInOptions;
	public final int RC_SIGN_IN = 5533;
	
	public final String PREFERENCE_ID = "google_game_center"; 
	
    public final String PREF_USER_AUTHORIZED = "user_authorized";
    public final String PREF_AUTO_CONNECT = "auto_connect";
    public final String PREF_DO_NOT_SHOW_LOGIN_AGAIN = "dont_show_login_again";
	
	@Override
	public void onCreate(JNexusInterface jnexus) 
	{
		me = this;
		Log("onCreate");
    	m_parent = jnexus;
		// Build the sign in options starting from the default games options
		GoogleSignInOptions defaults = GoogleSignInOptions.q;
		s.a(defaults);
		ArrayList defaultScopes = defaults.d;
		Set scopes = new HashSet<>(defaultScopes);
		boolean serverAuthCodeRequested = defaults.g;
		boolean forceCodeForRefreshToken = defaults.h;
		boolean idTokenRequested = defaults.f;
		String serverClientId = defaults.i;
		Account selectedAccount = defaults.e;
		String hostedDomain = defaults.j;
		Map<Integer, b.c.a.a.a.a.d.d.a_2> extensions = GoogleSignInOptions.a(defaults.k);
		// When both scopes are present, n is dropped and o is kept, so the options never hold
		// both.
		if (scopes.contains(GoogleSignInOptions.o) && scopes.contains(GoogleSignInOptions.n))
		{
			scopes.remove(GoogleSignInOptions.n);
		}
		// Scope m is added only when an ID token is requested and either no account is selected or
		// some scope is already present.
		if (idTokenRequested && (selectedAccount == null || !scopes.isEmpty()))
		{
			scopes.add(GoogleSignInOptions.m);
		}
		// The set removes duplicate scopes, but the list follows the set's iteration order, not
		// the order in the defaults.
		ArrayList scopeList = new ArrayList<>(scopes);
		// Every field except the scope list is copied unchanged from the defaults.
		GoogleSignInOptions options = new GoogleSignInOptions(3, scopeList, selectedAccount, idTokenRequested,
				serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions);
		signInOptions = options;
		s.a(options);
		signInClient = new b_2(m_parent, options);
		// do_not_ask comes from the stored preference and defaults to false, so a fresh install
		// still gets the sign-in screen.
		do_not_ask = GetPreferences(PREF_DO_NOT_SHOW_LOGIN_AGAIN);
		// This makes the first onResume after onCreate start Connect once.
		connect = true;
	}

	public void signInSilently() 
	{
		account = s.a(m_parent);
	}

	/**
	 * Check if you have the technical information regarding the authorized user
	 */
	public boolean Check()
	{
		// Check if have selected an email account for Play Games
		if ((account = s.a(m_parent)) == null)
		{
			Log("GoogleSignInAccount == null");
			return false;
		}
		return true;
	}

	/**
	 * Convert a nexus identifier in its equivalent google play identifier using the supplied xml
	 * @param x_id The ID we want to convert.
	 * @param xml The XmlReader to use to convert
	 * @return Equivalent google identifier. If not found, it return the x_id
	 */
	public String GetGoogleID(String x_id, XmlReader xml)
	{
		Log("GetGoogleID(" + x_id + ")");
		// Obtain the google play ID contained in the xml
		String id = xml.ReadNodeAttribute("/root/array/node[@id='" + x_id + "']/@play_games_id");
		if (id == null || id.isEmpty())
		{
			id = x_id;
		}
		Log("returning " + id);
		return(id);
	}
	
	/**
	 * Convert a Google play games identifier in its equivalent nexus identifier using the supplied xml
	 * @param google_id The ID we want to convert.
	 * @param xml The XmlReader to use to convert
	 * @return Equivalent nexus identifier. If not found, it return the google id.
	 */
	public String GetNexusID(String google_id, XmlReader xml)
	{
		Log("GetNexusID(" + google_id + ")");
		// Obtain the nexus ID contained in the xml
		String nexus_id = xml.ReadNodeAttribute("/root/array/node[@play_games_id='" + google_id + "']/@id");
		if (nexus_id == null || nexus_id.isEmpty())
		{
			nexus_id = google_id;
		}
		Log("returning " + nexus_id);
		return(nexus_id);
	}
	
	@Override
	public void onStart(JNexusInterface jnexus) 
	{
		Log("onStart");
	}

	@Override
	public void onResume(JNexusInterface jnexus) 
	{
		// connect is cleared after use, so later resumes only try Check and signInSilently.
		if (connect && !do_not_ask)
		{
			Connect();
			connect = false;
		}

		Log("onResume");
		// Try to sign in silently
		if (!Check())
			signInSilently();
	}

	@Override
	public void onPause(JNexusInterface jnexus) 
	{
	}

	@Override
	public void onStop(JNexusInterface jnexus) 
	{
		Log("onStop");
	}

	@Override
	public void onDestroy(JNexusInterface jnexus) 
	{
		Log("onDestroy");
	}

	private boolean GetPreferences(String id)
    {
    	SharedPreferences preferences = m_parent.getSharedPreferences(PREFERENCE_ID, Context.MODE_PRIVATE);
    	return(preferences.getBoolean(id, false));
    }
	
	public void SetShowAgain(final boolean show_again)
    {
		SharedPreferences preferences = m_parent.getSharedPreferences(PREFERENCE_ID, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = preferences.edit();
		// The in-memory flag changes at once, but the preference is written on a background
		// thread, so GetPreferences may still return the old value for a short time.
		do_not_ask =!show_again;

        new Thread(new Runnable() 
        {
        	public void run() 
        	{
        		if( editor != null )
        		{
        			editor.putBoolean(PREF_DO_NOT_SHOW_LOGIN_AGAIN, !show_again);
                    editor.commit();
        		}
        	}
        }).start();
    }

	@Override
	public String CallExtension(Object data, String method, String value)
	{
		// if not processed any call, return NOTPROCESSED
		
		if (method.compareTo("onActivityResult") == 0)
		{
			try
			{
				// value must be "requestCode,resultCode", for example "5533,-1"; a missing part or
				// a non-numeric part throws and ends up in the catch below.
				String[] code = value.split(",");
				int requestCode = Integer.parseInt(code[0]);
				int resultCode = Integer.parseInt(code[1]);
				Intent intent = (Intent)data;

				// Request 9000 with RESULT_OK starts the login flow again; any other result code
				// for 9000 is ignored.
				if (requestCode == 9000 && resultCode == Activity.RESULT_OK)
				{
					Connect();
				}

				if (requestCode == RC_SIGN_IN) 
				{
					b.c.a.a.a.a.d.a_2 signInApi = b.c.a.a.a.a.a_2.f;
					if (signInApi == null)
					{
						// throw null raises a NullPointerException, which the catch below only
						// logs.
						throw null;
					}
					// Obtain the GoogleSignInResult from the data extracted from the intent
					c signInResult = i.a(intent);
					// Obtain the information of the account if sign in was correct
					if (signInResult.c.B()) 
					{
						Log("Sign-in Success!.");
						account = signInResult.d;
						user_authorized = true;
						// A command that waited for the sign-in runs now.
						String call = pending_call;
						pending_call = "";
						if (!call.isEmpty())
							CallExtension(null, "GameCenter", call);
					}
					else
					{
						Log("Sign-in failed.");
						// Try to resolve
						if (signInResult.c.v())
						{
							Log("Attempting Resolution"); 
							Status status = signInResult.c;
							if (status.v()) 
							{
								// The resolution uses request code 99, which none of the branches
								// in this method handle.
								m_parent.startIntentSenderForResult(
									status.f.getIntentSender(),
									99,
									(Intent)null,
									0,
									0,
									0
								);
							}
						}
						else
						{
							// If there are any error message, show it, else show the unindentified error
							String message = signInResult.c.e;
							if (message == null || message.isEmpty()) 
							{
								message = "Login Failed with unindentified error code " + signInResult.c.toString();
								
							}
							Log(message);
						}
					}
				}

				// Forced sign out requested from the games UI (result code 10001)
				if ((requestCode == 15 || requestCode == 14) && resultCode == 10001)
				{
					Log("Forced Signout");
					// Disconnect 
					signOut();
					// Don't show the login again
					SetShowAgain(false);
				}
			}
			catch(Exception e)
			{
				Log("onActivityResult, exception: " + e.getMessage());
			}
		}
		else if (method.compareTo("GameCenter") == 0)
		{
			// Check if we have loaded both xml
			if (leaderboards_xml == null)
			{
				// Both readers are created on the first GameCenter call and reused for every later
				// call.
				leaderboards_xml = new XmlReader(m_parent);
				// open the leaderboards xml file
				leaderboards_xml.OpenFilePak("leaderboards/leaderboards.xml");
			}
			if (achievements_xml == null)
			{
				achievements_xml = new XmlReader(m_parent);
				// open the achievements xml file
				achievements_xml.OpenFilePak("achievements/achievements.xml");
			}
			
			String[] args = null;
			// args stays null when value has no comma. Commands that index args need at least
			// "cmd,id", and SubmitScore needs "cmd,id,score".
			String cmd = value;
			if (value.contains(","))
			{
				args = value.split(",");
				cmd = args[0];
			}

			// The statistics commands return NOTPROCESSED before anything else runs, even when the
			// user is signed in.
			if (cmd.compareTo("GetStatisticsInt") == 0) 
            {
                return("NOTPROCESSED");
            }
						
			if (cmd.compareTo("SetStatisticsInt") == 0) 
            {
                return("NOTPROCESSED");
            }

			if (args != null)
			{
				if (args.length > 0) Log("  args[0]: " + args[0]);
				if (args.length > 1) Log("  args[1]: " + args[1]);
				if (args.length > 2) Log("  args[2]: " + args[2]);
				if (args.length > 3) Log("  args[3]: " + args[3]);
			}
			
			// some special values
			if (cmd.compareTo("GOOGLE_GAME_CENTER_VIEW_FOR_POPUPS") == 0)
			{
			}
			
			if (cmd.compareTo("USER_ACTIVATES") == 0)
			{
				Log("USER_ACTIVATES");
				return(YES);
			}
			
			if (cmd.compareTo("USER_DECLINES") == 0)
			{
				Log("USER_DECLINES");
				return(YES);
			}

			if (cmd.compareTo("ShowDashboard") == 0)
			{
				Log("ShowDashboard");
				if (! Check())
				{
            		// This calls Connect on the calling thread, while the other commands post it
            		// to the UI thread.
            		pending_call = value;
            		Connect();
					return (NO);
				}

				d<Intent> task = b.c.a.a.f.c.b(m_parent, s.a(m_parent)).a(0, new b.c.a.a.f.m());
				if (task != null)
				{
					task.a(new b.c.a.a.i.b_2<Intent>()
	        		{
	                	@Override
	            		public void onSuccess(Intent intent)
	          			{
	                		m_parent.startActivityForResult(intent, 15);
	          			}
	        		});
				}
				return(YES);
			}

			if (cmd.compareTo("IsAvailable") == 0)
				return(YES);

			if (cmd.compareTo("LogIn") == 0)
			{
				// LogIn has no return of its own, so it falls through to the final NOTPROCESSED.
				Log("LogIn");
             	// Let start showing again the message if we want to perform this action
				SetShowAgain(true);
				if (! Check())
				{
					m_parent.runOnUiThread(new Runnable()
                    {
                    	public void run()
                    	{
	                        Connect();
                    	}
                    });
				}
				else
					user_authorized = true;
			}
			else
			if (cmd.compareTo("IsAuthenticated") == 0)
			{
            	// Both the flag and a current account are needed. An account signed in silently,
            	// without LogIn or the sign-in screen, still returns NO.
            	if (user_authorized == false || !Check())
					return(NO);
				else
					return(YES);
			}
			else
			if (cmd.compareTo("Authenticate") == 0)
			{
				Log("Authenticate");
            	// Reconnection is attempted only after an earlier LogIn. The answer is YES whether
            	// or not a connection exists.
            	if (!Check() && user_authorized == true)
            	{
                	m_parent.runOnUiThread(new Runnable()
                    {
                    	public void run()
                    	{
                        	Connect();
                    	}
                	});
            	}
            	return(YES);
			}
			else
			if (cmd.compareTo("ShowAchievements") == 0)
			{
				Log("ShowAchievements");
				if (! Check())
				{
            		pending_call = value;
            		m_parent.runOnUiThread(new Runnable() 
            		{
            			public void run()
            			{
            				Connect();
            			}
            		});
            		return(NO);
				}
				
				b.c.a.a.f.c.a(m_parent, s.a(m_parent)).a(0, new l()).a(new b.c.a.a.i.b_2<Intent>()
                {
            		@Override
            		public void onSuccess(Intent intent)
            		{
                		m_parent.startActivityForResult(intent, 14);
            		}
        		});
				
				return(OK);
			}
			else
			if (cmd.compareTo("SubmitScore") == 0)
			{
				if (args.length == 3)
					Log("SubmitScore(" + args[1] + ", " + args[2] + ")");
				else
					Log("SubmitScore(" + args[1] + ")");

				if (! Check() || args.length < 3)
					return(NO);

				final String leaderboard = GetGoogleID(args[1],leaderboards_xml);

				// A non-numeric score throws here.
				final long score = Long.parseLong(args[2]) ;
				// YES is returned before the submission runs, so it does not confirm that the
				// score was recorded.
				m_parent.runOnUiThread(new Runnable() 
				{
					public void run() 
					{
						b.c.a.a.c.k.d client = b.c.a.a.f.c.b(m_parent, s.a(m_parent));
						client.a(1, new o(leaderboard, score));
					}
				});	
				
				return(YES);
			}
			else
			if (cmd.compareTo("ShowLeaderboards") == 0)
			{
				if (args != null && args.length > 2)
					Log("ShowLeaderboards(" + args[1] + ", " + args[2] + ")");
				else
				if (args != null)
					Log("ShowLeaderboards(" + args[1] + ")");
				
				if (! Check())
				{
	                // Show up dialog to authenticate
            		pending_call = value;
            		m_parent.runOnUiThread(new Runnable()
                    {
                    	public void run()
                    	{
                        	Connect();
                    	}
                	});
            		return(NO);
		        }

				// An id of "(null)" in any case, or an empty id, shows all leaderboards instead of
				// one.
				if (args != null && "(null)".compareToIgnoreCase(args[1]) != 0 && args[1] != null && !args[1].isEmpty())
                {
	                // Get one leaderboard
					// Get the google_id
					final String google_id = GetGoogleID(args[1], leaderboards_xml);
					// Show that leaderboard
					Log("Show one leaderboard (" + google_id + ")");
					m_parent.runOnUiThread(new Runnable()
					{
						public void run()
						{
							b.c.a.a.c.k.d client = b.c.a.a.f.c.b(m_parent, s.a(m_parent));
							// Obtain the intent for showing a particular Leaderboard
			        		d<Intent> task = client.a(0, new n(google_id));
			        		if (null != task) 
			        		{
			        			task.a(new b.c.a.a.i.b_2<Intent>() 
			        			{
			                   		@Override
			                		public void onSuccess(Intent intent) 
			                		{
			                			// Show a leaderboard using the intend in a activity
			                    		m_parent.startActivityForResult(intent, 15);
			                		}
			        			});
			        		}
						}
					});
                }
				else 
				{
					Log("Show all leaderboards");
	                // Get all leaderboards
					m_parent.runOnUiThread(new Runnable()
					{
						public void run()
						{
							// Obtain an intent to show leaderboards in the current context
							d<Intent> intent = b.c.a.a.f.c.b(m_parent, s.a(m_parent)).a(0, new b.c.a.a.f.m());
			        		if (intent != null) 
			        		{
			        			intent.a(new b.c.a.a.i.b_2<Intent>()
			        			{
			            			@Override
			            			public void onSuccess(Intent intent) 
			            			{
			            				// Show leaderboard activity with the intend
			                			m_parent.startActivityForResult(intent, 15);
			                		}
			        			});
			        		}
			        	}
					});
                }
				
				return(YES);
			}
			else
			if (cmd.compareTo("UnlockAchievement") == 0)
			{
				Log("UnlockAchievement(" + args[1] + ")");
				
				if (! Check())
					return(NO);
				String id = GetGoogleID(args[1], achievements_xml);

				// Call the Google API to unlock the achievement
				b.c.a.a.c.k.d client = b.c.a.a.f.c.a(m_parent, s.a(m_parent));
				b.c.a.a.f.h.a_2 achievements = b.c.a.a.f.c.h;
				e apiClient = client.g;
				if (achievements == null)
				{
					// This throw is outside any try here, so the NullPointerException reaches the
					// caller of CallExtension.
					throw null;
				}
				// The converted id is passed twice.
				apiClient.a(new b.c.a.a.g.f.g(id, apiClient, id));
				return(YES);
			}
		}	
		
		return("NOTPROCESSED");
	}
	
	private void signOut() 
	{
		e apiClient = signInClient.g;
		Context context = signInClient.a_5;
		// This treats b() == 3 as the fallback path: the result is completed at once with
		// Status.g, and apiClient is not called.
		boolean fallback = signInClient.b() == 3;
		i.a.a("Signing out");
		i.a(context);
		BasePendingResult result;
		if (fallback)
		{
			Status status = Status.g;
			s.b(status, "Result must not be null");
			result = new k(apiClient);
			result.a(status);
		}
		else
		{
			result = apiClient.a(new j(apiClient));
		}
		// Convert the pending result into a task
		d0 converter = new d0();
		r.b_2 transformer = r.a;
		b.c.a.a.i.e source = new b.c.a.a.i.e<>();
		result.a(new c0(result, source, converter, transformer));
		m task = source.a;
		a_2 listener = new a_2<Void>() 
		{
			@Override
			public void onComplete(d<Void> completed) 
			{
			}
		};
		if (task == null)
		{
			throw null;
		}
		// Register the complete listener bound to the activity lifecycle
		g completeListener = new g<>(f.a, listener);
		task.b_4.a(completeListener);
		b.c.a.a.c.k.l.g fragment = LifecycleCallback.a(new b.c.a.a.c.k.l.f(m_parent));
		// An existing "TaskOnStopCallback" on the fragment is reused; a new one is created only
		// when none is registered.
		m.a_2 stopCallback = fragment.a("TaskOnStopCallback", m.a_2.class);
		(stopCallback == null ? new m.a_2(fragment) : stopCallback).a(completeListener);
		task.d();
	}
	
	/**
	 * Start login process
	 */
    public void Connect()
    {
		Log("Connect");
		Context context = signInClient.a_5;
		Intent intent;
		// Choose the sign in intent depending on the available implementation
		switch (b.c.a.a.a.a.d.i.a[signInClient.b() - 1])
		{
			case 1:
			{
				GoogleSignInOptions options = signInClient.c_3;
				i.a.a("getFallbackSignInIntent()");
				intent = i.a(context, options);
				intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
				break;
			}
			case 2:
				intent = i.a(context, signInClient.c_3);
				break;
			default:
			{
				GoogleSignInOptions options = signInClient.c_3;
				i.a.a("getNoImplementationSignInIntent()");
				intent = i.a(context, options);
				intent.setAction("com.google.android.gms.auth.NO_IMPL");
				break;
			}
		}
    	// The result comes back through CallExtension("onActivityResult") with RC_SIGN_IN as its
    	// request code.
    	m_parent.startActivityForResult(intent, RC_SIGN_IN);
    }
	
	/**
	 * Log function in a specific TAG
	 * @param content Message to be logged in the defined TAG
	 */
	public void Log(String content)
	{
		String TAG = "GoogleGameCenter: ";
		JNexusInterface.PrintDebug(TAG + content);
	}
}
