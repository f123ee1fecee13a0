/*
 * Reads download settings from the arguments of a call, packs them into an Intent for
 * LocalService, and asks the user in a dialog whether to update. Choosing update starts the
 * service only when external storage is mounted; otherwise a storage warning is shown. Both
 * outcomes, and a cancel, send a status event back through the context. Static fields of
 * DownloadApkThread are written here, so each call changes them for every later download.
 */
package com.solvefen.ane;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ANEUpdateInit implements FREFunction 
{
	//	获取上下文
	public static FREContext freContext = null;

	private FREContext _context = null;

	// +++++++++++++++++++++++++++++++++++检测更新的变量开始+++++++++++++++++++++++++++++++++++
	private Intent intent = null;

	private String nowVersion = "1.0.0";

	private String titleName = "战略传奇!";
	// ===================================检测更新的变量结束===================================

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		_context = context;

		freContext = context;
		String url = "";
		String fileName = "战略传奇.apk";
		titleName = "《战略传奇》!";
		String messageTxt = "已经下载";

		// Arguments are read in order and an exception stops the reading, so values read earlier
		// stay set, later ones keep their defaults, and no error is reported.
		try
		{
			url = args[0].getAsString();
			fileName = args[1].getAsString();
			titleName = args[2].getAsString();
			messageTxt = args[3].getAsString();
			nowVersion = args[4].getAsString();
			DownloadApkThread.loadName = titleName;

			// Optional arguments 6–9 set static fields of DownloadApkThread, shared by every call;
			// empty strings leave them unchanged (the load name then is the title).
			if(args.length >= 7)
			{
				if (args[6] != null && !"".equals(args[6].getAsString())) {
					DownloadApkThread.path = args[6].getAsString();
				}
			}

			if(args.length >= 8)
			{
				if (args[7] != null && !"".equals(args[7].getAsString())) {
					DownloadApkThread.readPath = args[7].getAsString();
				}
			}

			if(args.length >= 9)
			{
				if (args[8] != null && !"".equals(args[8].getAsString())) {
					DownloadApkThread.loadName = args[8].getAsString();
				}
			}

			if(args.length >= 10)
			{
				if (args[9] != null && !"".equals(args[9].getAsString())) {
					DownloadApkThread.loadTxt = args[9].getAsString();
				}
			}

		} catch (Exception e)
		{

		}

		intent = new Intent(_context.getActivity(), LocalService.class);

		Bundle bundle = new Bundle();

		// The style value and the strings below are the extras sent to LocalService.
		bundle.putInt("style", 1);

		bundle.putString("url", url);

		bundle.putString("fileName", fileName);

		bundle.putString("titleName", titleName);

		bundle.putString("messageTxt", messageTxt);

		intent.putExtras(bundle);

		Dialog dialog = 
				new AlertDialog.Builder(_context.getActivity())
						.setTitle(titleName)
						.setMessage(nowVersion)
						.setPositiveButton("更新",
								new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{

										// The download needs mounted external storage; otherwise
										// no service starts and a warning dialog appears instead.
										if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
										{		
											_context.getActivity().startService(intent);
											
											_context.dispatchStatusEventAsync("MEDIA_MOUNTED", "true");

										}
										else
										{
											showDialog();
											
											_context.dispatchStatusEventAsync("MEDIA_MOUNTED", "Fail");

										}
									}
								}).setNegativeButton("暂不更新", new DialogInterface.OnClickListener()
						{
							
							@Override
							public void onClick(DialogInterface dialog, int whichButton)
							{
								_context.dispatchStatusEventAsync("UPDATE_ANE_CANCEL", "sucess");

							}
						}).create();// 创建
				
		dialog.show();

		return null;
	}
	
	
	/**
	 * Tells the user the storage card is missing or busy; its confirm button only closes the
	 * dialog.
	 */
	private void showDialog()
	{
		Dialog dialog = 
				new AlertDialog.Builder(_context.getActivity()).setTitle("存储卡忙")
						.setMessage("未插入存储卡或者存储卡属于调试模式!")
						.setPositiveButton("确定",null)
						.create();// 创建

		dialog.show();
	}
}
