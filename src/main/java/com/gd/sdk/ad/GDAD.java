/*
 * Forwards ad setup and activity lifecycle calls to the shared GDEventUtil instance. The
 * constructor starts ad setup with the given activity. Lifecycle events can be called directly or
 * posted to handlerAD as messages whose what field picks the event.
 */
package com.gd.sdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.gd.adUtils.GDEventUtil;

public class GDAD {

	/**
	 * Used only for the setup call; each lifecycle method takes its own activity.
	 */
	private Activity activity;

	public GDAD(Activity activity) {
		this.activity = activity;
		init();
	}

	private void init() {
		// 初始化广告
		GDEventUtil.getInstance().adInit(activity);
	}

	public void onStart(Activity activity) {
		GDEventUtil.getInstance().onAdStart(activity);
	}

	public void onResume(Activity activity) {
		GDEventUtil.getInstance().onAdResume(activity);
	}

	public void onPause(Activity activity) {
		GDEventUtil.getInstance().onAdPause(activity);
	}

	public void onStop(Activity activity) {
		GDEventUtil.getInstance().onAdStop(activity);
	}

	public void onDestroy(Activity activity) {
		GDEventUtil.getInstance().onAdDestory(activity);
	}

	/**
	 * Passes GDEventUtil's result back unchanged.
	 */
	public boolean onBackPressed() {
		return GDEventUtil.getInstance().onAdBackPressed();
	}

	// 按 msg.what 分发生命周期：1 start，2 resume，3 pause，4 stop，5 destroy
	public Handler handlerAD = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int action = msg.what;
			Activity activity = null;
			// msg.obj must hold an Activity for every handled code; any what value other than 1 to
			// 5 is ignored.
			switch (action) {
			case 1:
				activity = (Activity) msg.obj;
				onStart(activity);
				break;
			case 2:
				activity = (Activity) msg.obj;
				onResume(activity);
				break;

			case 3:
				activity = (Activity) msg.obj;
				onPause(activity);
				break;
			case 4:
				activity = (Activity) msg.obj;
				onStop(activity);
				break;
			case 5:
				activity = (Activity) msg.obj;
				onDestroy(activity);
				break;
			}
		}
	};

	/**
	 * A Handler created with no Looper argument binds to the thread that builds GDAD, so posted
	 * messages are handled on that thread.
	 */
	public Handler getHandlerAD() {
		return handlerAD;
	}
}
