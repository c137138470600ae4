/*
 * Robolectric tests of the GooglePlayDownloader launch screen. When the expected expansion file is
 * present, the launcher validates it and starts JNexusInterface. Otherwise it drives the download
 * service and shows what the service reports. Messages are pushed into the activity's client stub
 * as the service would send them, and clicks and results are followed by idling the main looper.
 * launch() always configures a licence key and an expected size of SIZE bytes, so a file of any
 * other length fails validation.
 */
package com.allatia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.View;

import b.c.a.c.a.a.a_2;
import b.c.a.c.a.a.f;
import b.c.a.c.a.a.g;

import com.allatia.sparkle.two.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest
{
	private static final int SIZE = 1024;
	private static final String[] WRITE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
	private final Application app = RuntimeEnvironment.getApplication();

	private File expansionFile()
	{
		return new File(f.a(app, f.a(app, true, 1251)));
	}

	private void expansion(int length) throws IOException
	{
		expansionFile().getParentFile().mkdirs();
		// Only the length varies between tests: SIZE passes validation and SIZE - 1 fails it.
		Files.write(expansionFile().toPath(), new byte[length]);
	}

	private GooglePlayDownloader launch()
	{
		TestSupport.metaData("game.licensekey=PUBLICKEY").putInt("expansion.main.size", SIZE);
		return TestSupport.launch(GooglePlayDownloader.class, null);
	}

	/** Sends a message to the activity's client stub, as the download service does. */
	private static void report(GooglePlayDownloader launcher, Message message) throws RemoteException
	{
		launcher.mDownloaderClientStub.a().send(message);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(View button)
	{
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String status(GooglePlayDownloader launcher)
	{
		return launcher.mStatusText.getText().toString();
	}

	private String nextActivity()
	{
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void presentExpansionFileValidatesAndStartsTheGame() throws IOException
	{
		expansion(SIZE);
		GooglePlayDownloader launcher = launch();
		assertEquals(JNexusInterface.class.getName(), nextActivity());
		assertTrue(launcher.isFinishing());
		// Once validated, the extension answers NOTPROCESSED rather than NOTREADY.
		assertEquals("NOTPROCESSED", launcher.CallExtension(null, "Downloader_Status", ""));
		assertEquals(expansionFile().getPath(), app.getSharedPreferences("shared_settings", 0).getString("obb_path_main", null));
		assertEquals("PUBLICKEY", GoogleDownloaderService.key);
	}

	@Test
	public void missingFileDownloadsAndShowsWhatTheServiceAnswers() throws RemoteException
	{
		GooglePlayDownloader launcher = launch();
		// With no file present, the launcher starts the download, and the status line shows the
		// unlicensed failure that the service answers.
		String unlicensed = app.getString(b.c.a.c.a.a.R.string.state_failed_unlicensed);
		assertEquals(unlicensed, status(launcher));
		assertEquals(View.GONE, launcher.mDashboard.getVisibility());
		assertEquals("NOTREADY", launcher.CallExtension(null, "downloader_status", ""));

		report(launcher, Message.obtain(null, g.MSG_STATE_CHANGED, 4, 0)); // downloading
		// While downloading, the button pauses: the status shows a requested pause and the button
		// turns into resume, and a second click restores the service's state text.
		click(launcher.mPauseButton);
		assertEquals(app.getString(b.c.a.c.a.a.R.string.state_paused_by_request), status(launcher));
		assertEquals(app.getString(R.string.text_button_resume), launcher.mPauseButton.getText().toString());
		click(launcher.mPauseButton);
		assertEquals(unlicensed, status(launcher));

		report(launcher, Message.obtain(null, g.MSG_STATE_CHANGED, 9, 0)); // needs cellular permission
		assertEquals(View.VISIBLE, launcher.mCellMessage.getVisibility());
		click(launcher.findViewById(R.id.resumeOverCellular));
		// Accepting cellular passes flag 1 to the service and hides the prompt.
		assertEquals(1, TestSupport.service.flags);
		assertEquals(View.GONE, launcher.mCellMessage.getVisibility());
		assertEquals(unlicensed, status(launcher));

		click(launcher.mWiFiSettingsButton);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void finishedDownloadIsValidatedBeforeTheGameStarts() throws IOException, RemoteException
	{
		GooglePlayDownloader launcher = launch();
		expansion(SIZE);
		// Half of SIZE shows as 50%, 90000 becomes 1:30 (90000 / 1000 = 90 s), and 2.048 becomes
		// 2.00 KB/s (2.048 × 1000 / 1024).
		report(launcher, Message.obtain(null, g.MSG_PROGRESS, new a_2(SIZE, SIZE / 2, 90000, 2.048f)));
		assertEquals("50%", launcher.mProgressPercent.getText().toString());
		assertEquals("2.00 KB/s", launcher.mAverageSpeed.getText().toString());
		assertEquals(app.getString(R.string.time_remaining, "1:30"), launcher.mTimeRemaining.getText().toString());

		// State 5 makes the launcher validate the file written above; since it matches SIZE, the
		// button now starts the game.
		report(launcher, Message.obtain(null, g.MSG_STATE_CHANGED, 5, 0));
		assertEquals(app.getString(R.string.text_validation_complete), status(launcher));
		assertEquals("NOTPROCESSED", launcher.CallExtension(null, "Downloader_Status", ""));
		click(launcher.mPauseButton);
		assertEquals(JNexusInterface.class.getName(), nextActivity());
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void damagedDownloadFailsValidation() throws IOException, RemoteException
	{
		GooglePlayDownloader launcher = launch();
		expansion(SIZE - 1);
		// The file is one byte short of the configured size, so validation fails and the button
		// becomes cancel, which only finishes the activity.
		report(launcher, Message.obtain(null, g.MSG_PROGRESS, new a_2(SIZE, SIZE, 0, 1)));
		report(launcher, Message.obtain(null, g.MSG_STATE_CHANGED, 5, 0));
		assertEquals(app.getString(R.string.text_validation_failed), status(launcher));
		assertEquals(app.getString(android.R.string.cancel), launcher.mPauseButton.getText().toString());
		click(launcher.mPauseButton);
		assertTrue(launcher.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void unwritableFolderAsksForThePermission() throws IOException
	{
		File folder = new File(f.a(app));
		folder.getParentFile().mkdirs();
		// A plain file stops the folder from being created, so the launcher asks for write
		// permission and leaves the status empty meanwhile.
		assertTrue(folder.createNewFile()); // a file where the folder belongs
		GooglePlayDownloader launcher = launch();
		assertEquals(GooglePlayDownloader.PERMISSION_STORAGE_WRITE_REQUEST_CODE, shadowOf(launcher).getLastRequestedPermission().requestCode);
		assertEquals("", status(launcher));

		launcher.onRequestPermissionsResult(2, WRITE, new int[] { PackageManager.PERMISSION_DENIED });
		shadowOf(Looper.getMainLooper()).idle();
		// Denial puts the permission text on screen instead of starting anything.
		assertTrue(TestSupport.screen(launcher).contains(app.getString(R.string.read_permission_denied)));

		launcher.onRequestPermissionsResult(2, WRITE, new int[] { PackageManager.PERMISSION_GRANTED });
		// Granting lets the download service start, and running it brings back the unlicensed
		// state.
		TestSupport.runStartedServices();
		assertEquals(app.getString(b.c.a.c.a.a.R.string.state_failed_unlicensed), status(launcher));

		launcher.onRequestPermissionsResult(1, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, new int[] { PackageManager.PERMISSION_GRANTED });
		shadowOf(Looper.getMainLooper()).idle();
		// The read grant leads to validation, which fails because no expansion file was written.
		assertEquals(app.getString(R.string.text_validation_failed), status(launcher));
	}

	@Test
	public void alarmStartsTheDownloadServiceAgain()
	{
		// A bare broadcast with no PendingIntent extra is enough to start the service.
		app.sendBroadcast(new android.content.Intent(app, GoogleBroadcastReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(GoogleDownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
