/*
 * Acts as the AIR host and the user through the AirHostExample helpers under Robolectric: init
 * gets positional string arguments, dialog buttons are pressed and the started LocalService is
 * run. The checks cover the printed version, a full download from a local file URL, a missing
 * file, unmounted storage, the cancel button, and how optional arguments set DownloadApkThread's
 * static fields.
 */
package com.solvefen.ane;

import static com.solvefen.ane.AirHostExample.dialog;
import static com.solvefen.ane.AirHostExample.download;
import static com.solvefen.ane.AirHostExample.init;
import static com.solvefen.ane.AirHostExample.press;
import static com.solvefen.ane.AirHostExample.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import com.adobe.fre.FREContext;

import air.com.verycool.no3.uc.GetVersionCode;
import air.com.verycool.no3.uc.R;

@RunWith(RobolectricTestRunner.class)
public class ANEUpdateInitTest
{
	/**
	 * A fresh folder per test, deleted afterwards; it holds the source APK and the save folder.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void versionCommandPrintsTheVersion()
	{
		// Swaps System.out to capture what main prints, then restores it.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		GetVersionCode.main(new String[0]);
		System.setOut(out);
		assertEquals("0.1.43", printed.toString().trim());
	}

	@Test
	public void updateDownloadsNotifiesAndOpensTheInstaller() throws Exception
	{
		File apk = folder.newFile("source.apk");
		// 100000 bytes are more than one 8192-byte buffer, so the copy loop runs several times.
		byte[] bytes = new byte[100000];
		Arrays.fill(bytes, (byte) 7);
		Files.write(apk.toPath(), bytes);
		String path = folder.newFolder("save").getPath();
		// Arguments by position: url, file name, title, finished message, dialog message, an empty
		// sixth, save path, read path, notification name, progress prefix.
		FREContext context = init(apk.toURI().toString(), "game.apk", "标题", "下载完成", "版本", "", path, "/sdcard/read/", "名字", "进度");
		assertEquals("标题", shadowOf(dialog()).getTitle());
		assertEquals("版本", shadowOf(dialog()).getMessage());
		// Storage must be mounted before the positive button is pressed, or the prompt warns
		// instead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("[MEDIA_MOUNTED true]", context.events.toString());
		// The prompt only starts the service; download() then runs it as Android would.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(LocalService.class.getName(), started.getComponent().getClassName());
		assertEquals("game.apk", started.getStringExtra("fileName"));
		assertEquals("标题", started.getStringExtra("titleName"));

		// Waits until a DOWNLOAD_APK event arrives or about 30 seconds pass, then returns the
		// installer intent.
		Intent installer = download(context, started);
		assertArrayEquals(bytes, Files.readAllBytes(new File(path, "game.apk").toPath()));
		assertEquals("名字", text(R.id.textName));
		assertEquals("下载完成", text(R.id.textView1));
		// Built from the read path, not the save folder the bytes were checked in.
		assertEquals("file:///sdcard/read/game.apk", installer.getData().toString());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals("[MEDIA_MOUNTED true, DOWNLOAD_APK true]", context.events.toString());
	}

	@Test
	public void unreadableUrlReportsFail() throws Exception
	{
		// The file URL points to a file that was never created, so opening the stream fails.
		FREContext context = init(new File(folder.getRoot(), "missing.apk").toURI().toString(), "game.apk", "标题", "完成", "版本", "", folder.getRoot().getPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		press(AlertDialog.BUTTON_POSITIVE);
		// The failure path starts no installer, so no activity is recorded.
		assertNull(download(context, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()));
		assertEquals("[MEDIA_MOUNTED true, DOWNLOAD_APK Fail]", context.events.toString());
	}

	@Test
	public void withoutStorageWarnsAndCancelReports()
	{
		// Storage is not set to mounted here, so the positive button shows the 存储卡忙 warning and
		// starts no service.
		FREContext context = init("url", "game.apk", "标题", "完成", "版本");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("存储卡忙", shadowOf(dialog()).getTitle());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		assertEquals("[MEDIA_MOUNTED Fail]", context.events.toString());
		// A new context is needed because the first dialog was already answered; its own events
		// list holds only the cancel report.
		context = init("url", "game.apk", "标题", "完成", "版本");
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("[UPDATE_ANE_CANCEL sucess]", context.events.toString());
	}

	@Test
	public void optionalArgumentsSetTheDownloadFields()
	{
		init("url", "game.apk", "标题", "完成", "版本", "", "/a/", "/b/", "名字", "下载中");
		init("url", "game.apk", "新标题", "完成", "版本", "", "", "", "", "");
		// After the second call, the empty path, read path and progress text kept the first call's
		// values, while the empty name gave way to the new title 新标题.
		assertEquals(Arrays.asList("/a/", "/b/", "新标题", "下载中"), Arrays.asList(DownloadApkThread.path, DownloadApkThread.readPath, DownloadApkThread.loadName, DownloadApkThread.loadTxt));
		// With only a URL, the dialog shows a built-in title and version message.
		init("url");
		assertEquals("《战略传奇》!", shadowOf(dialog()).getTitle());
		assertEquals("1.0.0", shadowOf(dialog()).getMessage());
	}
}
