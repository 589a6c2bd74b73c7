/*
 * Loads the native cocos2dcpp library once when the application process starts.
 */
package com.lanbetia.zsxx2;

import android.app.Application;

public class CmgameApplication extends Application
{
	public void onCreate()
	{
		super.onCreate();
		try
		{
			System.loadLibrary("cocos2dcpp");
		}
		catch (Exception e)
		{

		}
	}
}
