/*
 * Tracks whether a service instance is alive with a static flag, set in onCreate and cleared in
 * onDestroy. Clients bind to get the binder, whose add, remove and count calls go straight to the
 * registry it owns.
 */
package com.tencent.qqlive.uploadsdk;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/** Keeps upload tasks running in a service; its binder is the task collection UploadModel uses. */
public class UploadService extends Service {
	/**
	 * Volatile so that threads other than the one running the lifecycle callbacks see the latest
	 * value.
	 */
	private static volatile boolean running;

	public static boolean isRunning() { return running; }

	public class UploadServiceBinder extends Binder implements TaskCollection {
		private final UploadTaskRegistry registry = new UploadTaskRegistry();

		@Override
		public boolean addTask(UploadTask task) { return registry.addTask(task); }

		@Override
		public boolean removeTask(UploadTask task) { return registry.removeTask(task); }

		@Override
		public int getTaskCount() { return registry.getTaskCount(); }
	}

	/**
	 * Every onBind returns this same binder, so all clients of one service instance share one
	 * registry.
	 */
	private final UploadServiceBinder binder = new UploadServiceBinder();

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
	}

	@Override
	public void onDestroy() {
		running = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) { return binder; }
}
