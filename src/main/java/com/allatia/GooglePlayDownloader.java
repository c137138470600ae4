/*
 * Makes sure the app's single main expansion file is present and valid before starting
 * JNexusInterface. onCreate reads manifest metadata to set the license key on
 * GoogleDownloaderService and to build xAPKS, holds a Wi-Fi lock, and saves the file paths to
 * shared preferences. It then either starts the download service (asking for write permission
 * first if the target directory can't be used) or, when the file is already there, checks that it
 * is readable. Download state and progress arrive through onDownloadStateChanged and
 * onDownloadProgress and drive the dashboard views. Validation runs on an AsyncTask whose result
 * launches the game, waits for OK, or offers cancel.
 */
package com.allatia;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Messenger;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.pm.PackageInfoCompat;

import b.c.a.c.a.a.c;
import b.c.a.c.a.a.d;
import b.c.a.c.a.a.f;
import b.c.a.c.a.a.g;
import b.c.a.c.a.a.h;
import b.c.a.c.a.a.j.e;

import com.allatia.util.PackageUtils;

import com.google.android.material.snackbar.Snackbar;
import com.allatia.sparkle.two.R;

import java.io.File;
import java.util.Hashtable;

/**
 * Implements the permission callback so storage permission results return to
 * onRequestPermissionsResult with the request codes below.
 */
public class GooglePlayDownloader extends AppCompatActivity implements g, ActivityCompat.OnRequestPermissionsResultCallback
{
  public static final String LOG_TAG = "GooglePlayDownloader";

  public static final int PERMISSION_STORAGE_READ_REQUEST_CODE = 1;
  public static final int PERMISSION_STORAGE_WRITE_REQUEST_CODE = 2;

  /**
   * Mirrors the last value given to setButtonPausedState; the pause button's click handler reads
   * it to choose between continuing and pausing.
   */
  public boolean mStatePaused;
  /**
   * Holds the last state passed through setState, or 5 once validation succeeds; CallExtension
   * reports NOTREADY until it equals 5.
   */
  public int mState;

  /**
   * True only when onCreate found the files already delivered and readable; a successful
   * validation then launches the game at once instead of waiting for OK.
   */
  public boolean mLaunchAutomatically = false;

  /**
   * Replaced each time initializeDownloadUI runs; onStart and onStop connect and disconnect
   * whichever instance is current.
   */
  public b.c.a.c.a.a.i mDownloaderClientStub;
  public TextView mStatusText;
  public TextView mProgressFraction;
  public TextView mProgressPercent;
  public TextView mAverageSpeed;
  public TextView mTimeRemaining;
  public ProgressBar mPB;
  public View mDashboard;
  public View mCellMessage;

  public Button mPauseButton;          // Pause, Cancel Validation
  public Button mWiFiSettingsButton;

  public WifiManager.WifiLock wifi_lock;

  /**
   * Last total seen in onDownloadProgress, reused when state 5 arrives to show the bar at that
   * total.
   */
  public int mTotalDownloadSize = 0;
  /**
   * Set by the cancel-verify button or onDestroy and checked by the validation loop before each
   * file; nothing in this class clears it, so once set, later validations in this instance return
   * false before checking the first entry.
   */
  public boolean mCancelValidation;
  /**
   * Built by InitializeExpansionFiles and must exist before MountExpansionFiles, the delivery and
   * readability checks, and validation run.
   */
  public XAPKFile[] xAPKS;
  /**
   * Assigned only in onServiceConnected; the pause and resume-over-cellular handlers call through
   * it.
   */
  public h mRemoteService;

  /**
   * Creates a new client stub for GoogleDownloaderService, inflates the layout and wires the three
   * buttons; because it runs again from launchDownloader, every view field is looked up again each
   * time.
   */
  private void initializeDownloadUI()
  {
    mDownloaderClientStub = new c(this, GoogleDownloaderService.class);
    setContentView(R.layout.main);

    mPB = findViewById(R.id.progressBar);
    mStatusText = findViewById(R.id.statusText);
    mProgressFraction = findViewById(R.id.progressAsFraction);
    mProgressPercent = findViewById(R.id.progressAsPercentage);
    mAverageSpeed = findViewById(R.id.progressAverageSpeed);
    mTimeRemaining = findViewById(R.id.progressTimeRemaining);
    mDashboard = findViewById(R.id.downloaderDashboard);
    mCellMessage = findViewById(R.id.approveCellular);
    mPauseButton = findViewById(R.id.pauseButton);
    mWiFiSettingsButton = findViewById(R.id.wifiSettingsButton);

    mPauseButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        if (mStatePaused)
          mRemoteService.requestContinueDownload();
        else
          mRemoteService.requestPauseDownload();

        // Flips the label immediately from the old value rather than waiting for the service to
        // report the new state.
        setButtonPausedState(!mStatePaused);
      }
    });

    mWiFiSettingsButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
      }
    });

    findViewById(R.id.resumeOverCellular).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        // Allow the download to continue over a cellular connection
        mRemoteService.setDownloadFlags(1);
        mRemoteService.requestContinueDownload();
        mCellMessage.setVisibility(View.GONE);
      }
    });
  }

  /**
   * Builds an intent that reopens this activity with the launch intent's action and categories,
   * wraps it in a PendingIntent and hands it to startDownloadServiceIfRequired; a nonzero return
   * rebuilds the UI and yields true, while a zero return or a missing package yields false.
   */
  private boolean launchDownloader()
  {
    try
    {
      Intent launchIntent = getIntent();
      Intent intentToLaunchThisActivityFromNotification = new Intent(this, this.getClass());
      // CLEAR_TOP brings an existing instance of this activity forward instead of stacking a
      // second one when the pending intent fires.
      intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());
      if (launchIntent.getCategories() != null)
      {
        for (String category : launchIntent.getCategories())
          intentToLaunchThisActivityFromNotification.addCategory(category);
      }

      // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and replaces
      // its extras.
      PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intentToLaunchThisActivityFromNotification, PendingIntent.FLAG_UPDATE_CURRENT);

      if (0 != e.startDownloadServiceIfRequired(this, pendingIntent, GoogleDownloaderService.class))
      {
        initializeDownloadUI();
        return true;
      }
    } catch (PackageManager.NameNotFoundException e)
    {
      Log.e(LOG_TAG, "Cannot find own package! MAYDAY!");
      e.printStackTrace();
    }

    return false;
  }

  /**
   * The calls must run in this order: the key must be set before a download can start, xAPKS must
   * exist before the paths are saved and the files checked, and the views must exist before any
   * permission snackbar or validation touches them.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    mLaunchAutomatically = false;

    //Get our downloader service key
    InitializeDownloaderServiceKey();

    //Keep Wi-Fi awake whilst installing and verifying
    InitializeWifiLock();

    //Set the main.obb version number and file size
    InitializeExpansionFiles();

    //Save the obb file paths in SharedPrefs for later use
    MountExpansionFiles();

    initializeDownloadUI();

    // Example: on a first run the file is missing, so the directory is prepared and the downloader
    // started; validation only follows here when launchDownloader returns false.
    if (!xAPKFilesDelivered())
    {
      String path = f.a(this);
      File fileForNewFile = new File(path);
      boolean success = false;

      if (fileForNewFile.exists())
      {
        // An existing path counts only if it is a writable directory; a missing one counts if
        // mkdirs creates it.
        if (fileForNewFile.isDirectory() && fileForNewFile.canWrite())
        {
          success = true;
        }
      } else
      {
        success = fileForNewFile.mkdirs();
      }

      if (!success)
      {
        // The expansion file directory is not writable, so ask for write permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
          requestStorageWritePermission();
        // Below Android M no request is made, and the activity stays on the download screen with
        // nothing running.
        return;
      } else if (launchDownloader())
        return;
    } else
    {
      if (!xAPKFilesReadable())
      {
        Log.e(LOG_TAG, "Cannot read APKx File. Permission Perhaps?");
        // Permission is requested only when not granted; if it is granted yet the file still can't
        // be read, the method just logs and returns.
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED)
        {
          Log.e(LOG_TAG, "Need Permission!");
          requestStorageReadPermission();
        }
        return;
      }

      // Only this path sets automatic launch; the permission-result path leaves it false, so that
      // validation ends on the OK button.
      mLaunchAutomatically = true;
    }

    // Reached when the files were delivered and readable, or when launchDownloader returned false.
    validateXAPKZipFiles();
  }

  @Override
  public void onStart()
  {
    if (null != mDownloaderClientStub)
      mDownloaderClientStub.a(this);
    super.onStart();
  }

  @Override
  public void onStop()
  {
    if (null != mDownloaderClientStub)
      mDownloaderClientStub.b(this);
    super.onStop();
  }

  /**
   * Releases the lock acquired in onCreate and stops any running validation loop at its next file.
   */
  @Override
  public void onDestroy()
  {
    wifi_lock.release();
    mCancelValidation = true;
    super.onDestroy();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
  {
    // A denied read or write request breaks out to the snackbar below; unknown request codes
    // return silently.
    switch (requestCode)
    {
      case PERMISSION_STORAGE_READ_REQUEST_CODE:
      {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
          // mLaunchAutomatically is still false here, because onCreate returned before setting it.
          validateXAPKZipFiles();
          return;
        }
      }
      break;

      case PERMISSION_STORAGE_WRITE_REQUEST_CODE:
      {
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
          // launchDownloader may replace the stub that onStart connected: release that one, and
          // connect the one that stays. With nothing to download, the files are checked now.
          mDownloaderClientStub.b(this);
          if (!launchDownloader())
            validateXAPKZipFiles();
          mDownloaderClientStub.a(this);
          return;
        }
      }
      break;

      default:
        return;
    }

    View rootLayout = findViewById(R.id.rootLayout);
    Snackbar snackbar = Snackbar.make(rootLayout, R.string.read_permission_denied, Snackbar.LENGTH_SHORT);
    snackbar.show();
  }

  /**
   * Compares the function name case-insensitively; every other case, including Downloader_Status
   * once mState is 5, returns NOTPROCESSED.
   */
  public String CallExtension(Object clientData, String function, String param)
  {
    if (function.compareToIgnoreCase("Downloader_Status") == 0 && mState != 5)
    {
      return "NOTREADY";
    }

    return "NOTPROCESSED";
  }

  /**
   * Immutable description of one expansion file: main or patch, the version used to form its name,
   * and the size its check compares against.
   */
  public static class XAPKFile
  {
    public final boolean mIsMain;
    public final int mFileVersion;
    public final long mFileSize;

    public XAPKFile(boolean isMain, int fileVersion, long fileSize)
    {
      mIsMain = isMain;
      mFileVersion = fileVersion;
      mFileSize = fileSize;
    }
  }

  /**
   * Maps each state code to dashboard visibility, the cellular prompt, the pause label and bar
   * mode. Example: state 9 hides the dashboard, shows the cellular prompt and labels the button
   * Resume. Unlisted codes become paused with an indeterminate bar. State 5 skips these view
   * updates entirely and starts validation.
   */
  @Override
  public void onDownloadStateChanged(int newState)
  {
    setState(newState);
    boolean showDashboard = true;
    boolean showCellMessage = false;
    boolean paused;
    boolean indeterminate;

    switch (newState)
    {
      case 1:
      case 2:
      case 3:
        paused = false;
        indeterminate = true;
        break;
      case 4:
        paused = false;
        indeterminate = false;
        break;
      case 5:
        // Download finished, validate the files
        onDownloadProgress(new b.c.a.c.a.a.a_2(mTotalDownloadSize, mTotalDownloadSize, 0, 0));
        validateXAPKZipFiles();
        return;
      case 7:
      case 12:
      case 14:
        paused = true;
        indeterminate = false;
        break;
      case 8:
      case 9:
      case 10:
      case 11:
        showDashboard = false;
        showCellMessage = true;
        paused = true;
        indeterminate = false;
        break;
      case 15:
      case 16:
      case 18:
      case 19:
        showDashboard = false;
        paused = true;
        indeterminate = false;
        break;
      default:
        paused = true;
        indeterminate = true;
    }
    int newDashboardVisibility = showDashboard ? View.VISIBLE : View.GONE;
    // Visibility is set only when it actually changes.
    if (mDashboard.getVisibility() != newDashboardVisibility)
    {
      mDashboard.setVisibility(newDashboardVisibility);
    }

    int cellMessageVisibility = showCellMessage ? View.VISIBLE : View.GONE;
    if (mCellMessage.getVisibility() != cellMessageVisibility)
    {
      mCellMessage.setVisibility(cellMessageVisibility);
    }

    mPB.setIndeterminate(indeterminate);
    setButtonPausedState(paused);
  }

  /**
   * The bar uses progress.c as its maximum and progress.d as its position, both shifted right by 8
   * so they fit an int. Example: c=1,000,000 and d=250,000 give max 3906, position 976 and text
   * 25%. The percentage divides by progress.c in long arithmetic, so c must be nonzero.
   */
  @Override
  public void onDownloadProgress(b.c.a.c.a.a.a_2 progress)
  {
    mAverageSpeed.setText(getString(R.string.kilobytes_per_second, f.a(progress.f)));
    mTimeRemaining.setText(getString(R.string.time_remaining, f.a(progress.e)));

    mTotalDownloadSize = (int) progress.c;
    mPB.setMax((int) (progress.c >> 8));
    mPB.setProgress((int) (progress.d >> 8));
    mProgressPercent.setText(Long.toString(progress.d * 100 / progress.c) + "%");
    mProgressFraction.setText(f.a(progress.d, progress.c));
  }

  @Override
  public void onServiceConnected(Messenger m)
  {
    // Wraps the service messenger and passes it the stub's value from a() through onClientUpdated.
    mRemoteService = new d(m);
    mRemoteService.onClientUpdated(mDownloaderClientStub.a());
  }

  /**
   * Creates and runs a new AsyncTask on each call. For its duration it takes over the pause button
   * as a cancel control, then rebinds that button to launch the game or to finish the activity.
   */
  public void validateXAPKZipFiles()
  {
    AsyncTask<Object, b.c.a.c.a.a.a_2, Boolean> validationTask = new AsyncTask<Object, b.c.a.c.a.a.a_2, Boolean>()
    {

      @Override
      public void onPreExecute()
      {
        mDashboard.setVisibility(View.VISIBLE);
        mCellMessage.setVisibility(View.GONE);
        mStatusText.setText(R.string.text_verifying_download);
        mPauseButton.setOnClickListener(
          new View.OnClickListener()
          {
            @Override
            public void onClick(View view)
            {
              mCancelValidation = true;
            }
          });
        mPauseButton.setText(R.string.text_button_cancel_verify);
        super.onPreExecute();
      }

      @Override
      public Boolean doInBackground(Object... params)
      {
        // Stops at the first file that fails the check, or once the check is cancelled; an empty
        // xAPKS passes.
        for (XAPKFile xf : xAPKS)
        {
          if (mCancelValidation)
            return false;
          String fileName = f.a(GooglePlayDownloader.this, xf.mIsMain, xf.mFileVersion);
          if (!f.a(GooglePlayDownloader.this, fileName, xf.mFileSize, false))
            return false;
          f.a(GooglePlayDownloader.this, fileName);
        }
        return true;
      }

      @Override
      public void onProgressUpdate(b.c.a.c.a.a.a_2... values)
      {
        onDownloadProgress(values[0]);
        super.onProgressUpdate(values);
      }

      @Override
      public void onPostExecute(Boolean result)
      {
        // On success the state becomes 5, so CallExtension stops reporting NOTREADY.
        if (result)
        {
          // Assigned directly instead of through setState, so the status text set by setState is
          // not changed here.
          mState = 5;

          if (mLaunchAutomatically)
          {
            LaunchGame();
            return;
          } else
          {
            mDashboard.setVisibility(View.VISIBLE);
            mCellMessage.setVisibility(View.GONE);
            mStatusText.setText(R.string.text_validation_complete);
            mPauseButton.setOnClickListener(
              new View.OnClickListener()
              {
                @Override
                public void onClick(View view)
                {
                  LaunchGame();
                }
              });
            mPauseButton.setText(android.R.string.ok);
          }
        } else
        {
          mDashboard.setVisibility(View.VISIBLE);
          mCellMessage.setVisibility(View.GONE);
          mStatusText.setText(R.string.text_validation_failed);
          mPauseButton.setOnClickListener(
            new View.OnClickListener()
            {
              @Override
              public void onClick(View view)
              {
                finish();
              }
            });
          mPauseButton.setText(android.R.string.cancel);
        }
        super.onPostExecute(result);
      }
    };

    // doInBackground ignores its parameters; the argument only satisfies execute.
    validationTask.execute(new Object());
  }

  /**
   * Skips redundant updates by changing the status text only when the state code changes.
   */
  private void setState(int newState)
  {
    if (mState != newState)
    {
      mState = newState;
      mStatusText.setText(f.a(newState));
    }
  }

  private void setButtonPausedState(boolean paused)
  {
    mStatePaused = paused;
    int stringResourceID = paused ? R.string.text_button_resume :
      R.string.text_button_pause;
    mPauseButton.setText(stringResourceID);
  }

  /**
   * True only when every entry passes the check; an empty xAPKS passes.
   */
  public boolean xAPKFilesDelivered()
  {
    for (XAPKFile xf : xAPKS)
    {
      String fileName = f.a(this, xf.mIsMain, xf.mFileVersion);
      if (!f.a(this, fileName, xf.mFileSize, false))
        return false;
    }
    return true;
  }

  /**
   * Local status codes: 0 means readable, 1 missing and 2 present but unreadable. Only 2 fails, so
   * a missing file still counts as readable here.
   */
  public boolean xAPKFilesReadable()
  {
    for (XAPKFile xf : xAPKS)
    {
      String fileName = f.a(this, xf.mIsMain, xf.mFileVersion);
      File xFile = new File(f.a(this, fileName));
      int fileStatus;
      if (xFile.exists())
      {
        fileStatus = xFile.canRead() ? 0 : 2;
      } else
      {
        fileStatus = 1;
      }
      if (fileStatus == 2)
        return false;
    }
    return true;
  }

  /**
   * Rotates each ASCII letter by 13 within its own case (A becomes N and n becomes a) and leaves
   * digits and symbols untouched, then Base64-decodes the result and builds a String from the
   * bytes with the platform's default charset.
   */
  private String DecodeConfig(String data)
  {
    // Rot13, then Base64
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < data.length(); i += 1)
    {
      char value = data.charAt(i);
      if ((value >= 'A' && value <= 'M') || (value >= 'a' && value <= 'm'))
        value += 13;
      else if ((value >= 'N' && value <= 'Z') || (value >= 'n' && value <= 'z'))
        value -= 13;
      builder.append(value);
    }
    byte[] decoded_bytes = Base64.decode(builder.toString(), Base64.DEFAULT);
    return new String(decoded_bytes);
  }

  /**
   * Splits the decoded text on ';' into key=value tokens. Example: "a=b;c" gives a→"b" and c→"".
   * Only the first two '='-pieces are used, so a value is cut at any further '='. A repeated key
   * keeps its last value. Any failure, such as missing metadata, is logged, and the entries
   * collected so far are returned.
   */
  private Hashtable<String, String> GetConfig()
  {
    Hashtable<String, String> config = new Hashtable<String, String>();
    try
    {
      ApplicationInfo ai = getPackageManager().getApplicationInfo(getComponentName().getPackageName(), PackageManager.GET_META_DATA);
      String configuration = (String) ai.metaData.get("com.allatia.config");
      String decoded_configuration = DecodeConfig(configuration);
      String[] config_tokens = decoded_configuration.split(";");
      for (String config_token : config_tokens)
      {
        String[] pairs = config_token.split("=");
        String key = pairs[0];
        String data = pairs.length == 1 ? "" : pairs[1];
        config.put(key, data);
      }
    } catch (Exception e)
    {
      Log.e("GooglePlayDownloader", "Failed to get 'com.allatia.config' from manifest metadata.");
    }
    return config;
  }

  /**
   * A missing key doesn't throw, because Hashtable.get returns null, so the service key is then
   * set to null.
   */
  private void InitializeDownloaderServiceKey()
  {
    Hashtable<String, String> config = GetConfig();
    try
    {
      GoogleDownloaderService.key = config.get("game.licensekey");
    } catch (Exception e)
    {
      Log.e("GooglePlayDownloader", "Failed to get 'game.licensekey' from config.");
    }
  }

  /**
   * The version code is narrowed to int. The size falls back to 0 when the lookup throws, and
   * Bundle.getInt also gives 0 for an absent key. Only one main entry is ever created.
   */
  private void InitializeExpansionFiles()
  {
    int version;
    try
    {
      version = (int) PackageInfoCompat.getLongVersionCode(PackageUtils.getPackageInfo(getPackageManager(), getComponentName().getPackageName(), PackageManager.GET_META_DATA));
    } catch (Exception e)
    {
      version = 0;
      Log.e("GooglePlayDownloader", "Failed to get package version code.");
    }
    int size;
    try
    {
      ApplicationInfo ai = getPackageManager().getApplicationInfo(getComponentName().getPackageName(), PackageManager.GET_META_DATA);
      size = ai.metaData.getInt("expansion.main.size");
    } catch (Exception e)
    {
      size = 0;
      Log.e("GooglePlayDownloader", "Failed to get 'expansion.main.size' from manifest metadata.");
    }
    xAPKS = new XAPKFile[]
    {
      new XAPKFile(true, version, size)
    };
  }

  private void InitializeWifiLock()
  {
    WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    wifi_lock = manager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, ".allatia.GooglePlayDownloader");
    wifi_lock.acquire();
  }

  /**
   * Finishing keeps Back from returning to this screen once the game starts.
   */
  private void LaunchGame()
  {
    Intent intent = new Intent(this, JNexusInterface.class);
    startActivity(intent);
    finish();
  }

  /**
   * Stores each entry's path under obb_path_main or obb_path_patch, so two entries of the same
   * kind would overwrite each other; commit writes synchronously before the method returns.
   */
  private void MountExpansionFiles()
  {
    SharedPreferences preferences = getSharedPreferences("shared_settings", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    for (int i = 0; i < xAPKS.length; i += 1)
    {
      XAPKFile xf = xAPKS[i];
      String fileName = f.a(this, xf.mIsMain, xf.mFileVersion);
      String mode = xf.mIsMain ? "main" : "patch";
      String path = f.a(this, fileName);
      editor.putString("obb_path_" + mode, path);
    }
    editor.commit();
  }

  /**
   * When a rationale is due, the request waits for OK on an indefinite snackbar; otherwise it is
   * made at once after a short notice. The answer arrives in onRequestPermissionsResult with
   * PERMISSION_STORAGE_WRITE_REQUEST_CODE.
   */
  private void requestStorageWritePermission()
  {
    View rootLayout = findViewById(R.id.rootLayout);
    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
      Manifest.permission.WRITE_EXTERNAL_STORAGE))
    {
      Snackbar snackbar = Snackbar.make(rootLayout, R.string.read_permission_justification, Snackbar.LENGTH_INDEFINITE);

      snackbar.setAction("OK", new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          ActivityCompat.requestPermissions(GooglePlayDownloader.this,
            new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
            PERMISSION_STORAGE_WRITE_REQUEST_CODE);
        }
      });

      snackbar.show();
    } else
    {
      // write permission has not been granted yet. Request it directly.
      Snackbar.make(rootLayout, R.string.read_permission_requesting, Snackbar.LENGTH_SHORT).show();
      ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, PERMISSION_STORAGE_WRITE_REQUEST_CODE);
    }
  }

  /**
   * Same flow as the write request, answered with PERMISSION_STORAGE_READ_REQUEST_CODE, which
   * leads to validation when granted.
   */
  private void requestStorageReadPermission()
  {
    View rootLayout = findViewById(R.id.rootLayout);
    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
      Manifest.permission.READ_EXTERNAL_STORAGE))
    {
      Snackbar snackbar = Snackbar.make(rootLayout, R.string.read_permission_justification, Snackbar.LENGTH_INDEFINITE);

      snackbar.setAction("OK", new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          ActivityCompat.requestPermissions(GooglePlayDownloader.this,
            new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE },
            PERMISSION_STORAGE_READ_REQUEST_CODE);
        }
      });

      snackbar.show();
    } else
    {
      // read permission has not been granted yet. Request it directly.
      Snackbar.make(rootLayout, R.string.read_permission_requesting, Snackbar.LENGTH_SHORT).show();
      ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE }, PERMISSION_STORAGE_READ_REQUEST_CODE);
    }
  }
}
