/*
 * Creates a folder and any missing parents, ignoring whether mkdirs succeeded.
 */
package com.syvitia.bzbee.magiccarddeluxe.utils;

import java.io.File;

public class StringUtil 
{
	/** Makes the folder and its parents. */
	public static void mkdir(String path) 
	{
		new File(path).mkdirs();
	}
}
