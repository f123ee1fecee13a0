/*
 * Exposes the extension's native functions to ActionScript: the name "init" maps to a new
 * ANEUpdateInit, and dispose releases nothing.
 */
package com.solvefen.ane;

import java.util.HashMap;
import java.util.Map;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

public class ANEUpdateContext extends FREContext
{
	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

		functions.put("init", new ANEUpdateInit());

		return functions;
	}

	@Override
	public void dispose()
	{
		
	}

}
