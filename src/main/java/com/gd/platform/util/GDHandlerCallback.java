/*
 * A lazily created singleton that forwards results to one registered Handler as a Message;
 * callback does nothing until setHandlerCallback supplies a Handler.
 */
package com.gd.platform.util;

import android.os.Handler;
import android.os.Message;

public class GDHandlerCallback
{
	private Handler handlerCallback;
	
	private static GDHandlerCallback instance;
	
	public static GDHandlerCallback getInastance()
	{
		if (instance == null)
		{
			instance = new GDHandlerCallback();
		}
		
		return instance;
	}
	
	public Handler getHandlerCallback()
	{
		return handlerCallback;
	}
	
	public void setHandlerCallback(Handler handlerCallback)
	{
		this.handlerCallback = handlerCallback;
	}
	
	/*
	 * 说明：msg.what 等于 callbackType，msg.obj 为结果 json
	 */
	public void callback(int callbackType, String json)
	{
		if (handlerCallback != null)
		{
			// obtainMessage takes a Message from the shared pool, and the result is handled on the
			// Handler's own thread.
			Message msg = handlerCallback.obtainMessage(callbackType, json);
			handlerCallback.sendMessage(msg);
		}
	}
	
}
