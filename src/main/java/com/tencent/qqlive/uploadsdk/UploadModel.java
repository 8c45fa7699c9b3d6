/*
 * Process-wide singleton that tracks upload tasks and limits how many run at once. addTask keys
 * each task by the MD5 of its path, stores it in a map and puts it at the head of a queue.
 * scheduleNextTasks hands waiting tasks to a scheduler, which is either an in-process
 * UploadTaskRegistry or the binder of a bound UploadService, depending on
 * UploadTaskManager.needService. The native uploader reports progress through onEvent2, which
 * moves onto the handler thread, updates task state, notifies listeners, sends reports and frees
 * slots for further scheduling.
 */
package com.tencent.qqlive.uploadsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.tencent.qqlive.uploadsdk.output.UploadTaskManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class UploadModel implements UploadNativeCallback {

	private static UploadModel instance = null;

	private String userName;
	private String cookieInfo;
	/**
	 * Upper bound on tasks holding a slot; scheduleNextTasks admits a waiting task only while
	 * activeUploadCount is below it.
	 */
	private int maxConcurrentUploads = 2;
	/**
	 * Number of tasks holding a slot; a task holding one has its cancelled flag set.
	 */
	private int activeUploadCount = 0;
	private UploadNative nativeUploader;
 	private TaskCollection scheduler;
	private ServiceConnection serviceConnection;
	private Handler mainHandler;
	/**
	 * True while a bindService call is pending, so repeated scheduling does not bind twice.
	 */
	private boolean serviceBinding;
	/**
	 * Read once at construction, so later changes to UploadTaskManager.needService have no effect
	 * on this instance.
	 */
	private final boolean useService;
	/**
	 * Maps the MD5 key built in addTask to its task; its monitor also guards the queue walk in
	 * scheduleNextTasks.
	 */
	private HashMap<String, UploadTask> tasksByPath;
	/**
	 * Newest task first, because addTask inserts at the head; onEvent2 looks tasks up here by
	 * native id.
	 */
	private LinkedList<UploadTask> taskQueue;
	private UploadListenerGroup listeners;
	private Context context;
	
	private UploadModel(Context context) {
		serviceBinding = false;
		tasksByPath = new HashMap<String, UploadTask>();
		taskQueue = new LinkedList<UploadTask>();
		listeners = new UploadListenerGroup();
		this.context = context;
		// A no-argument Handler attaches to the calling thread's Looper, so the first getInstance
		// call must come from a thread that has one; onEvent2 runs its work there.
		mainHandler = new Handler();
		useService = UploadTaskManager.needService;
		nativeUploader = UploadNative.GetUploadInstance();
		nativeUploader.setUploadNativeCallBack(this);
	}
	
	/**
	 * Only the first non-null context is kept; later contexts are ignored, and a null context
	 * before creation yields null.
	 */
	public static synchronized UploadModel getInstance(Context context) {
		if (instance == null) {
			if (context == null) {
				return null;
			} else {
				if (context != null) {
					instance = new UploadModel(context);
				} else {
					Log.d("brucefan_test", "uploadModel app context is null");
					return null;
				}
			}
		}
		return instance;
	}
	
	public void setUserInfo(String userName, String cookie) {
		this.userName = userName;
		this.cookieInfo = cookie;

		UploadLog.info("UploadModel", "setUserInfo, cookieInfo="
				+ (cookieInfo == null || cookieInfo.isEmpty() ? "<empty>" : "<set>"));
	}
	
	public void addListener(UploadEventListener listener) {
		listeners.addListener(listener);
	}
	
	public void removeListener(UploadEventListener listener) {
		listeners.removeListener(listener);
	}
	
	/**
	 * Ensures a scheduler exists: it does nothing if one is already set, builds a registry at once
	 * when no service is used, and otherwise starts and binds the service asynchronously, leaving
	 * scheduler null until onServiceConnected runs.
	 */
	private void bindUploadService() {
		if (scheduler != null) {
			return;
		}
		
		if (!useService) {
			scheduler =  new UploadTaskRegistry();
			return;
		}
		
		if (serviceBinding) {
			return;
		}
		
		serviceBinding = true;
		// A started service keeps running independently of the binding.
		if (!UploadService.isRunning()) {
			Intent serviceIntent = new Intent();
			serviceIntent.setClass(context, UploadService.class);
			this.context.startService(serviceIntent);
		}
		if (scheduler == null && serviceConnection == null) {
			serviceConnection = new ServiceConnection() {
				// Called when the connection with the service is
				// disconnected unexpectedly
				public void onServiceDisconnected(ComponentName className) {
					serviceBinding = false;
					scheduler = null;
					serviceConnection = null;
				}

				// Called when the connection with the service is established
				public void onServiceConnected(ComponentName className,
						IBinder service) {
					serviceBinding = false;

					// Any binder of another type leaves no scheduler and drops the connection, so
					// a later call can bind again.
					if (service instanceof UploadService.UploadServiceBinder) {
						scheduler = ((UploadService.UploadServiceBinder) service);
					} else {
						scheduler = null;
						serviceConnection = null;
					}
					// Dispatches the tasks that startTask marked while the scheduler was still
					// null.
					scheduleNextTasks();
				};
			};
			Intent intent = new Intent();
			intent.setClass(context, UploadService.class);
			
			boolean success = this.context.bindService(intent, serviceConnection,
					Context.BIND_AUTO_CREATE);
			// On a failed bind both flags are reset so the next scheduling pass retries.
			if (!success) {
				serviceConnection = null;
				serviceBinding = false;
			}
		}
	}
	
	/**
	 * A task marked finished was admitted earlier but could not be handed off, so it is retried
	 * without taking a second slot. A waiting task takes a new slot only while slots remain.
	 * Example: with max 2, one active slot and waiting tasks A then B, A takes the slot (count 2)
	 * and B is skipped.
	 */
	private void scheduleNextTasks() {
		bindUploadService();
		
		synchronized (tasksByPath) {
			for (UploadTask task : taskQueue) {
				if (task == null) {
					continue;
				}
				if (task.finished) {
					task.finished = false;
					startTask(task);
				} else {
					if (activeUploadCount < maxConcurrentUploads && task.isWaiting()) {
						task.cancelled = true;
						activeUploadCount++;
						startTask(task);
					}

				}
			}
		}
		
		// With no slots in use the scheduler is dropped, so the next pass binds again or creates a
		// fresh registry.
		if (activeUploadCount <= 0) {
			scheduler = null;
		}
	}

	public UploadTask addTask(UploadTaskManager.TaskInfo taskInfo) throws FileNotFoundException {
		UploadLog.debug("UploadModel", "addTask, strFilePath=" + taskInfo.filePath);	
		if (taskInfo == null || taskInfo.filePath == null || taskInfo.filePath.length()<=0) {
			UploadLog.error("UploadModel", "UploadTask::addTask, strFilePath is empty.");
			throw new IllegalArgumentException("UploadTask::addTask, strFilePath is empty");
		}

		File file = new File(taskInfo.filePath);
		if (!file.exists() || !file.isFile()) {
			UploadLog.error("UploadModel","UploadTask::addTask, file illegal.");
			throw new IllegalArgumentException("UploadTask::addTask, file illegal.");
		}

		// For a plain file path there is no "://", so the key is the MD5 of the path itself.
		String strPath = getUrlPath(taskInfo.filePath);
		String key = UploadTask.md5Of(strPath);

		// A repeated add returns the existing task after refreshing its cookie and resetting the
		// progress baseline; it is not queued again.
		UploadTask existTask = findTask(key, false);
		if (existTask != null) {
			existTask.cookie = cookieInfo;
			existTask.lastProgressTime = -1;
			if (!taskInfo.vid.isEmpty()) {
				existTask.paused = true;
			}
			return existTask;
		}

		UploadTask task = new UploadTask();
		task.taskKey = key;
		task.filePath = taskInfo.filePath;
		task.title = taskInfo.title;
		task.newcat = taskInfo.newcat;
		task.newsubcat = taskInfo.newsubcat;
		task.fileName = file.getName();
		task.fileSize = file.length();
		task.state = 0;
		task.cookie = cookieInfo;
		task.bid = userName;
		task.vid = taskInfo.vid; 
		if (!task.vid.isEmpty()) {
			task.paused = true;
		}

		taskQueue.addFirst(task);
		synchronized (tasksByPath) {
			tasksByPath.put(key, task);
		}

		return task;
	}

	/**
	 * Each entry is looked up as a task key, the MD5 produced in addTask, not as a raw path.
	 * Returns false only for a null or empty list.
	 */
	public boolean stopTasks(ArrayList<String> paths) {
		if(paths == null || paths.size()<=0)
		{
			return false;
		}
		UploadTask task = null;
		for(String path : paths)
		{
			task = findTask(path, false);
			if(task != null && (task.isActive() || task.isWaiting()))
			{
				stopTask(task);
			}
		}

		return true;
	}
	public boolean restartTasks(ArrayList<String> paths) {
		if(paths == null || paths.size()<=0)
		{
			return false;
		}
		UploadTask task = null;
		for(String path : paths)
		{
			task = findTask(path, false);
			// Tasks that are not active and not completed go back to state 1 before the scheduling
			// pass at the end.
			if(task != null && !task.isActive() && !task.isCompleted()) {
				task.state = 1;
			}
			// Stopped tasks whose error code is in the 100000+ range have their native entry
			// dropped before they run again.
			if (task!= null && task.isStopped() && task.errorCode >= 100000) {
				if(nativeUploader != null)
					nativeUploader.remove(task.taskId);
			}
		}
		scheduleNextTasks();
		return true;
	}	
	public void removeTasks(ArrayList<String> paths) {
		if (paths != null && paths.size()>0) {
			boolean shouldScheduleAgain = false;
			for (String path : paths) {
				// Removing from the map first means later events for this task can still find it
				// in the queue but not by key.
				UploadTask task = findTask(path, true);
				if (task != null) {
					// Frees the slot held by this task, clamped to the range 0 to 2.
					if (task.isActive() && task.cancelled) {
						task.cancelled = false;
						activeUploadCount = Math.max(0, activeUploadCount - 1);
						activeUploadCount = Math.min(activeUploadCount, 2);
						shouldScheduleAgain = true;
					}
					stopTask(task);
					if (nativeUploader != null)
						nativeUploader.remove(task.taskId);
					
					// The loop breaks right after removal so the iterator is not used on the
					// modified queue.
					int i = 0;
					for (UploadTask t : taskQueue) {
						if (t != null && t.filePath.compareTo(task.filePath) == 0) {
							taskQueue.remove(i);
							break;
						}
						i++;
					}
				}
			}
			
			if (shouldScheduleAgain) {
				if (activeUploadCount < maxConcurrentUploads) {
					scheduleNextTasks();
				}
			}
		}
	}
	
	/**
	 * Returns the live queue, not a copy.
	 */
	public LinkedList<UploadTask> getTaskList() {
		return taskQueue;
	}

	/**
	 * Goes through the scheduler when one exists; otherwise the task is stopped directly.
	 */
	private void stopTask(UploadTask task) {
		if (task != null && (task.isActive() || task.isWaiting())) {
			if (scheduler != null) {
				scheduler.removeTask(task);

			} else {
				task.stopTask2();
			}
		}
	}
	
	public UploadTask findTask(String fileKey, boolean remove) {
		synchronized (tasksByPath) {
			return remove ? (UploadTask)tasksByPath.remove(fileKey) : tasksByPath.get(fileKey);
		}
	}
	
	/**
	 * With no scheduler the task is only marked finished, and a later scheduleNextTasks pass hands
	 * it off once a scheduler exists.
	 */
	private void startTask(UploadTask task) {
		if (scheduler != null) {
			if (!(task == null) && !task.isActive() && !task.isCompleted()) {
				scheduler.addTask(task);
			}
		} else {
			task.finished = true;
		}
	}
	
	public String getErrorMessage(int code) {
		String text;
		// -1 and 0 skip the code table entirely.
		if (code != -1 && code != 0) {
			switch (code) {
			case 100001:
				text = "";
				break;
			case 100002:
				text = "";
				break;
			case 100003:
				text = "";
				break;
			case 100004:
				text = "";
				break;
			case 100005:
				text = "";
				break;
			case 100006:
				text = "";
				break;
			case 100007:
				text = "";
				break;
			case 100008:
				text = "";
				break;
			case 100009:
				text = "";
				break;
			case 100010:
				text = "";
				break;
			case 100011:
				text = "";
				break;
			case 100012:
				text = "";
				break;
			case 100013:
				text = "";
				break;
			default:
				switch (code) {
				case 110001:
					text = "";
					break;
				case 110002:
					text = "";
					break;
				default:
					text = "";
					break;
				}
				break;
			}
		} else {
			text = "";
		}
		return text;
	}
	
	// Returns the part of a URL after the host, or the input itself if it has no scheme.
	public static String getUrlPath(String url) {
		if (url == null) {
			return null;
		}
		int index = url.indexOf("://");
		if (index < 0) {
			return url;
		}
		index += 3;
		int slashIndex = url.indexOf('/', index);
		if (slashIndex >= 0) {
			return url.substring(slashIndex);
		}
		return "/";
	}
	
	public boolean containsTask(String path) {
		// Hashes the path the same way addTask does, so a URL and a plain path with the same path
		// part match the same task.
		return path != null && path.length() > 0
				&& findTask(UploadTask.md5Of(getUrlPath(path)), false) != null;
	}
	
	@Override
	public void onEvent2(final int taskId, final int event, final long param1, final long param2){
		// Posting moves all task mutation, slot counting and listener calls onto the handler
		// thread. index is the task's position in the queue, and events for ids not in the queue
		// are dropped.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				UploadTask task = null;
				int index = 0;
				for(UploadTask taskInternal : taskQueue)
				{
					if(taskInternal != null && taskId == taskInternal.taskId){
						task = taskInternal;
						break;
					}
					index++;
				}
				if(task == null)
					return;

				// upload started
				if (event == 1)
				{
					task.startTime = System.currentTimeMillis();
					task.state = 3;
					Log.d("brucefan_time", "task startTime:" + String.valueOf(task.startTime));
				}
				else if (event == 2) {
					if(task.speedEvaluator == null) {
						task.speedEvaluator = new SpeedCalculator();
					}
					task.speedEvaluator.reset();
				}
				// progress update
				else if (event == 3) {
					task.uploadedBytes = param1;
					// -1 is set by addTask on re-add. The first progress event afterward stores
					// param1 - param2 as a byte baseline that the reports subtract. Example:
					// param1 5000 and param2 1000 give 4000; a finish at 9000 bytes then reports
					// 5000.
					if (task.lastProgressTime == -1) {
						task.lastProgressTime = task.uploadedBytes - param2;
					}
					listeners.onUploadProgressChanged(task);
				// upload finished or stopped
				} else if (event == 4 || event == 7) {
					UploadLog.debug("UploadModel", "onEvent(), EV_UPLOAD_FINISHED, param1=" 
							+ param1 + ", param2=" + param2 + ",event:"+event
							+ "" + task.vid + ", filePath:"+task.getFilePath());
					// param1 0 means success (state 5); -1 means stopped with no error code; any
					// other value is kept with param2 as the sub-code.
					if (param1 == 0) {
						task.state = 5;
						task.errorCode = 0;
					} else {
						task.state = 4;
						if (param1 == -1) {
							task.errorCode = 0;
						} else {
							task.errorCode = param1;
							task.subErrorCode = param2;
						}
					}
					
					// Listeners see the final state before the slot is released and the next tasks
					// are scheduled.
					listeners.onUploadFinished(task, param1);

					if (task.cancelled) {
						task.cancelled = false;
						activeUploadCount--;
						activeUploadCount = Math.max(0, activeUploadCount);
						activeUploadCount = Math.min(activeUploadCount, 2);
					}

					// schedule next task
					if (activeUploadCount < maxConcurrentUploads) {
						scheduleNextTasks();
					}

					long lDateDiff = System.currentTimeMillis() - task.startTime;
					BossReporter.ReportData data = new BossReporter.ReportData(task.vid,
							task.fileSize, task.md5, cookieInfo, task.paused);
					data.setSha1(task.getSHA1());
					data.setResult((int) param1, (int) param2, lDateDiff,
							task.uploadedBytes, task.uploadedBytes - task.lastProgressTime, task.userInfo);
		    		BossReporter.getInstance().report(BossReporter.typeThree, data);
					
		    		UploadLog.debug("UploadModel", "sha1 = " + task.getSHA1());
		    		
					// Only event 4 sends a second report, timed from prepareTime rather than
					// startTime.
					if (4 == event) {
						long lPrepareDiff = System.currentTimeMillis() - task.prepareTime;

						BossReporter.ReportData prepareData = new BossReporter.ReportData(task.vid, task.fileSize,  task.md5, cookieInfo, task.paused);
						prepareData.setSha1(task.getSHA1());
						prepareData.setResult((int) param1, (int) param2, lPrepareDiff,  task.uploadedBytes, task.uploadedBytes - task.lastProgressTime, task.userInfo);
			    		BossReporter.getInstance().report(BossReporter.typeTwo, prepareData);
					}
				}
				// CGI request finished
				else if (event == 6)
				{
					UploadLog.debug("UploadModel", "onEvent(), EV_UPLOAD_CGI_FINISHED, startTime:"
							+ task.cgiEndTime + ", mStartCgiTime:" + task.cgiStartTime);
					// Reports the request duration with the server IP and the raw response
					// attached.
					long cgiDuration = task.cgiEndTime - task.cgiStartTime;
					BossReporter.ReportData data = new BossReporter.ReportData(task.vid,
							task.fileSize, task.md5, cookieInfo, task.paused);
					data.setSha1(task.getSHA1());
					data.setResult((int) param1, (int) param2, cgiDuration,
							task.uploadedBytes, task.uploadedBytes - task.lastProgressTime, task.serverIp);
					data.extInfo = task.cgiResponse;
					BossReporter.getInstance().report(BossReporter.typeOne, data);
				}
				else if (event == 103)
				{
					String strSha1 = task.getSHA1();
					String strMd5 = task.getMD5();
					if (strSha1 != null && strSha1.length() > 0) {
						task.postRequestUploadInfo();
					}
					if (strMd5 == null || strMd5.isEmpty()) {
						// A missing MD5 is turned into an event 7 with error 100012, fed back
						// through the native uploader.
						nativeUploader.onEvent(task.taskId, 7, 100012L, 0L);
					}
				}
				else if (event == 203)
				{
					String strSha1 = task.getSHA1();
					String strMd5 = task.getMD5();
					if (strMd5 != null && strMd5.length() > 0) {
						task.postRequestUploadInfo();
					}
					if (strSha1 == null || strSha1.isEmpty()) {
						// The mirror of event 103: MD5 present posts the info, and a missing SHA1
						// yields event 7 with error 100013.
						nativeUploader.onEvent(task.taskId, 7, 100013L, 0L);
					}
				}
				
				// Every event, whether handled above or not, is forwarded to listeners with the
				// task's queue position.
				listeners.onUploadEvent(task, event, param1, param2, index);
			}
		
        });

	}
	
}
