package com.solvefen.ane;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.caltaza.common.AndroidUpdateExtension;

/**
 * Does the AIR runtime's part: loads the extension and calls init with the arguments in -Dargs
 * (separated by |); then the device's and the user's: storage mounted, "更新" pressed, the started
 * service run to the end.
 * mvn -B test -Dtest=AirHostExample -Dargs='url|file.apk|title|message|version'
 */
@RunWith(RobolectricTestRunner.class)
public class AirHostExample
{
	static FREContext init(String... args)
	{
		AndroidUpdateExtension extension = new AndroidUpdateExtension();
		extension.initialize();
		FREContext context = extension.createContext("");
		context.activity = Robolectric.buildActivity(Activity.class).setup().get();
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++)
		{
			objects[i] = FREObject.newObject(args[i]);
		}
		context.getFunctions().get("init").call(context, objects);
		return context;
	}

	static AlertDialog dialog()
	{
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void press(int button)
	{
		dialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the service that the prompt started, as Android would, and waits for the download's event. */
	static Intent download(FREContext context, Intent started) throws InterruptedException
	{
		Robolectric.buildService(LocalService.class, started).create().startCommand(0, 1);
		for (int i = 0; i < 300 && !context.events.toString().contains("DOWNLOAD_APK"); i++)
		{
			Thread.sleep(100);
		}
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The text that the download's notification shows in the view with this id. */
	static String text(int id)
	{
		Context app = RuntimeEnvironment.getApplication();
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		return ((TextView) notification.contentView.apply(app, new FrameLayout(app)).findViewById(id)).getText().toString();
	}

	@Test
	public void run() throws Exception
	{
		FREContext context = init(System.getProperty("args", "").split("\\|"));
		System.out.println(shadowOf(dialog()).getTitle() + "\n" + shadowOf(dialog()).getMessage());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		press(AlertDialog.BUTTON_POSITIVE);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		if (started != null)
		{
			Intent installer = download(context, started);
			File saved = new File(DownloadApkThread.path, started.getStringExtra("fileName"));
			System.out.println(saved + " " + saved.length() + " bytes");
			System.out.println(text(air.com.verycool.no3.uc.R.id.textName) + " / " + text(air.com.verycool.no3.uc.R.id.textView1));
			System.out.println(installer.getData() + " " + installer.getType());
		}
	}
}
