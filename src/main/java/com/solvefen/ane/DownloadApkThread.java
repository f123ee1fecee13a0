/*
 * Runs one APK download on its own thread, reading the static fields below when run executes. The
 * stream is copied to the save folder while notification 0 tracks whole-percent progress, and the
 * outcome reaches ActionScript as a DOWNLOAD_APK status event.
 */
package com.solvefen.ane;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import air.com.verycool.no3.uc.R;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.RemoteViews;

/**
 * Downloads the APK to path/fileName with a progress notification, then opens the package
 * installer on readPath/fileName and reports DOWNLOAD_APK to ActionScript.
 */
public class DownloadApkThread extends Thread
{
	// 保存APK的目录
	public static String path = Environment.getExternalStorageDirectory() + "/download/";

	// 安装时读取APK的目录
	public static String readPath = path;

	// 通知栏上的名字
	public static String loadName = "";

	// 百分比前的文字
	public static String loadTxt = "正在下载";

	private Context context;

	private String url;

	private String fileName;

	/**
	 * Text that replaces the percent line in the notification once the file is complete.
	 */
	private String messageTxt;

	/**
	 * Only stores the arguments; nothing is read or downloaded until start() runs run() on the new
	 * thread.
	 */
	public DownloadApkThread(Context context, String url, String fileName, String messageTxt)
	{
		this.context = context;
		this.url = url;
		this.fileName = fileName;
		this.messageTxt = messageTxt;
	}

	@Override
	public void run()
	{
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// The channel id "download" must match the id given to the builder below.
		manager.createNotificationChannel(new NotificationChannel("download", loadName, NotificationManager.IMPORTANCE_LOW));

		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notify_content);

		views.setImageViewResource(R.id.imageView1, R.drawable.icon);

		views.setTextViewText(R.id.textName, loadName);

		// The builder holds views itself, so each later change to views shows in the next build()
		// and notify call.
		Notification.Builder builder = new Notification.Builder(context, "download").setSmallIcon(R.drawable.icon).setContent(views);

		try
		{
			URLConnection connection = new URL(url).openConnection();

			// -1 when no length is sent; progress then stays at 0.
			long length = connection.getContentLengthLong();

			// Creates the save folder and any missing parents.
			new File(path).mkdirs();

			InputStream in = connection.getInputStream();

			OutputStream out = new FileOutputStream(new File(path, fileName));

			byte[] buffer = new byte[8192];

			long count = 0;

			int read;

			// No computed percent is ever -1, so the first chunk always posts a notification.
			int percent = -1;

			while ((read = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, read);

				count += read;

				// Whole percent written, e.g. 8192 of 100000 bytes gives 819200 / 100000 = 8;
				// count is long so count * 100 does not overflow for large files.
				int now = length > 0 ? (int) (count * 100 / length) : 0;

				// Posts only when the percent changes, not once per chunk.
				if (now != percent)
				{
					percent = now;

					views.setProgressBar(R.id.progressBar1, 100, percent, false);

					views.setTextViewText(R.id.textView1, loadTxt + percent + "%");

					// The same id 0 each time, so each post replaces the one notification.
					manager.notify(0, builder.build());
				}
			}

			out.close();

			in.close();

			views.setTextViewText(R.id.textView1, messageTxt);

			manager.notify(0, builder.build());

			Intent install = new Intent(Intent.ACTION_VIEW);

			install.setDataAndType(Uri.fromFile(new File(readPath, fileName)), "application/vnd.android.package-archive");

			// LocalService passes itself as context, and starting an activity from outside an
			// activity needs a new task.
			install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			context.startActivity(install);

			// Sent through ANEUpdateInit's static freContext, and only after the installer was
			// started.
			ANEUpdateInit.freContext.dispatchStatusEventAsync("DOWNLOAD_APK", "true");
		}
		catch (Exception e)
		{
			// Any exception from connecting through starting the installer ends here as "Fail".
			ANEUpdateInit.freContext.dispatchStatusEventAsync("DOWNLOAD_APK", "Fail");
		}
	}
}
