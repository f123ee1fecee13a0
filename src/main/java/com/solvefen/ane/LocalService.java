package com.solvefen.ane;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Started by the update prompt; downloads the APK named in its extras on a DownloadApkThread.
 */
public class LocalService extends Service
{
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Bundle bundle = intent.getExtras();

		new DownloadApkThread(this, bundle.getString("url"), bundle.getString("fileName"), bundle.getString("messageTxt")).start();

		return START_NOT_STICKY;
	}

}
