/*
 * Tracks active upload tasks by their taskKey in a map guarded by the map's own lock; adding a
 * task starts it and removing a task stops it.
 */
package com.tencent.qqlive.uploadsdk;

import java.util.HashMap;

public class UploadTaskRegistry implements TaskCollection{
	
	private HashMap<String, UploadTask> tasks; 
	
	public UploadTaskRegistry() {
		tasks = new HashMap<String, UploadTask>();
	}
	

	@Override
	public boolean addTask(UploadTask task) {
		if (task == null)
		{return false;}
		
		// The task is started before it is stored, and a task with the same key replaces the
		// earlier entry without stopping it.
		task.startTask2();
		
		synchronized(tasks)
		{
			tasks.put(task.taskKey, task);
		}
		
		return true;
	}

	@Override
	public boolean removeTask(UploadTask task) {
		if (task == null )
		{return false;}
		
		task.stopTask2();
		
		synchronized(tasks)
		{
			// Removal goes by key, so it drops whichever task currently holds this key.
			tasks.remove(task.taskKey);
		}
		return true;
	}

	@Override
	public int getTaskCount() {
		synchronized(tasks)
		{
			return tasks.size();
		}
	}

}
