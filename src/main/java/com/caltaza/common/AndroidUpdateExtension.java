/*
 * Native extension entry point whose createContext returns a new ANEUpdateContext for any context
 * type, while initialize and dispose do nothing.
 */
package com.caltaza.common;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.solvefen.ane.ANEUpdateContext;

public class AndroidUpdateExtension implements FREExtension
{
	@Override
	public void initialize()
	{
		
	}

	@Override
	public FREContext createContext(String contextType)
	{
		return new ANEUpdateContext();
	}

	@Override
	public void dispose()
	{
		
	}

}
