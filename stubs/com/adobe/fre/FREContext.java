// Stand-in for the AIR runtime's Java API (FlashRuntimeExtensions): only the members this extension uses.
// The host hands in the activity and reads the status events here.
package com.adobe.fre;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import android.app.Activity;

public abstract class FREContext
{
	public Activity activity;

	public final List<String> events = new Vector<String>();

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity()
	{
		return activity;
	}

	public void dispatchStatusEventAsync(String code, String level)
	{
		System.out.println(code + " " + level);
		events.add(code + " " + level);
	}
}
