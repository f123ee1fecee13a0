// Stand-in for the AIR runtime's Java API (FlashRuntimeExtensions): only the members this extension uses.
package com.adobe.fre;

public interface FREFunction
{
	FREObject call(FREContext context, FREObject[] args);
}
