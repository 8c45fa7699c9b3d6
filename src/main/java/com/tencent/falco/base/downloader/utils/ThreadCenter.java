/*
 * Provides static helpers that route tasks to three kinds of executors, all through one shared
 * ThreadImpl. Unnamed logic tasks go to a fixed-size priority thread pool, and delayed ones wait
 * on a timer thread first. Named logic tasks go to a HandlerThread kept per name, which a
 * repeating check quits once it has been idle. UI tasks go to main-looper Handlers keyed by the
 * hashCode of a HandlerKeyable. init() must run before unnamed logic tasks are posted, because it
 * creates the timer and the pool.
 */
package com.tencent.falco.base.downloader.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadCenter {

	// 写代码应该优先使用的接口，只有无法找到目标thread名时才考虑使用常用线程接口
	public static void postLogicTask(Runnable task, String threadName) {
		threadImpl.postLogicTask(task, 0, false, threadName);
	}
	public static void postLogicTask(Runnable task, boolean atFront, String threadName) {
		threadImpl.postLogicTask(task, 0, atFront, threadName);
	}
	public static void postDelayedLogicTask(Runnable task, long delay, String threadName) {
		threadImpl.postLogicTask(task, delay, false, threadName);
	}
	
	// 一般情况下可以使用这个常用线程接口
	public static void postLogicTask(Runnable task) {
		threadImpl.postLogicTask(task, 0, false, null);
	}
	public static void postLogicTask(Runnable task, boolean atFront) {
		threadImpl.postLogicTask(task, 0, atFront, null);
	}
	// 逻辑线程延迟任务的优先级比较低
	public static void postDelayedLogicTask(Runnable task, int delay) {
		threadImpl.postLogicTask(task, delay, false, null);
	}
	// 逻辑任务的移除接口，移除指定线程的任务需要显式指定threadName
	public static void removeLogicTask(Runnable task) {
		threadImpl.removeLogicTask(task, null);
	}
	public static void removeLogicTask(Runnable task, String threadName) {
		threadImpl.removeLogicTask(task, threadName);
	}
	
	
	/**
	 * Marker type. Only its hashCode is used, to pick the UI Handler, so two keys with equal
	 * hashes share one Handler.
	 */
	public interface HandlerKeyable{
		
	}
	// 指定清除某一个Activity内的所有Handler中任务
	public static void clear(HandlerKeyable handlerKey) {
		threadImpl.clear(handlerKey);
	}
	
	// 获取指定名字的线程Handler，该线程不参与空闲清理
	public static Handler getHandler(String name) {
		if (TextUtils.isEmpty(name))
			throw new RuntimeException("Thread name null!");
		// A thread obtained here calls CoreHandler.getHandler, which turns off its idle check, so
		// it is never reaped.
		return threadImpl.getHandler(name);
	}
	
	public static void postUITask(HandlerKeyable handlerKey, Runnable task) {
		threadImpl.postMainTask(handlerKey, task, 0, false);
	}
	public static void postUITask(HandlerKeyable handlerKey, Runnable task, boolean atFront) {
		threadImpl.postMainTask(handlerKey, task, 0, atFront);
	}
	public static void postDelayedUITask(HandlerKeyable handlerKey, Runnable task, long delay) {
		threadImpl.postMainTask(handlerKey, task, delay, false);
	}
	
	public static void postDefaultUITask(Runnable task) {
		threadImpl.postMainTask(sDefaultHandlerKey, task, 0, false);
	}
	public static void postDefaultUITask(Runnable task, boolean atFront) {
		threadImpl.postMainTask(sDefaultHandlerKey, task, 0, atFront);
	}
	public static void postDefaultUITask(Runnable task, long delay) {
		threadImpl.postMainTask(sDefaultHandlerKey, task, delay, false);
	}
	
	// 无论是创建的HandlerNeed还是默认Handler创建的task，最好都显式移除
	public static void removeUITask(HandlerKeyable handlerKey, Runnable task) {
		threadImpl.removeUITask(handlerKey, task);
	}
	public static void removeDefaultUITask(Runnable task) {
		threadImpl.removeUITask(sDefaultHandlerKey, task);
	}
	
	
	/**
	 * The single instance that every static method above delegates to.
	 */
	public static ThreadImpl threadImpl = new ThreadImpl(); // 线程实现
	
	/**
	 * When true, each TaskProxy records its creation stack so that slow tasks can be traced back
	 * to where they were posted.
	 */
	public static boolean debugEnv = false;
	public static void setDebugMode() {
		debugEnv = true;
	}

	public static void init() {
		threadImpl.init();
	}
	
	
	/**
	 * 实现类
	 */
	public static class ThreadImpl {
		private final static String TAG = "threadimpl_log";
		
		/**
		 * Runs on the "basetimer" thread. It holds delayed pool tasks until they are due and runs
		 * the periodic idle check.
		 */
		private Handler timerTask;
		private ThreadPoolExecutor workerThread;
		
		private int poolSize = 2;
		private ConcurrentHashMap<Integer, Handler> mHandlerMap = new ConcurrentHashMap<Integer, Handler>(); // UI线程相关
		
		/**
		 * Maps each caller's task to the wrapper posted on the timer, so removeLogicTask can
		 * cancel a delayed task that has not yet reached the pool.
		 */
		private ConcurrentHashMap<Object, Runnable> delayTasks = new ConcurrentHashMap<Object, Runnable>(); // 延迟任务的封装
		private ConcurrentHashMap<String, CoreHandler> singleHandlers = new ConcurrentHashMap<String, CoreHandler>();
		
		private boolean isInit = false; 
		
		private void runIdleCheck() {  // 运行IDLE检测
			timerTask.postDelayed(new Runnable() {
				@Override
				public void run() {
					Log.i(TAG, "idle check begin...");
					
					// Holding the same lock as named posting stops a thread from being quit
					// between its lookup and a post to it.
					synchronized (singleHandlers) {
					Iterator<Map.Entry<String, CoreHandler>> iter = singleHandlers.entrySet().iterator();
					Map.Entry<String, CoreHandler> entry;
					while (iter.hasNext()) {
						entry = iter.next();
						if (entry.getValue().isIdle()) {
							entry.getValue().quitThread(); // 释放线程
							iter.remove();
							
							Log.e(TAG, "remove handler thread: " + entry.getKey());
						}
					}
					
					}
					// The check reschedules itself, so it repeats every MAX_LIFE (5 minutes) for
					// as long as the timer thread lives.
					timerTask.postDelayed(this, CoreHandler.MAX_LIFE);
				}
			}, CoreHandler.MAX_LIFE);
		}
		
		public void init() {
			if (isInit)
				return;
			isInit = true;
			
			// 初始化基础定时器和工作线程池
			final HandlerThread handler = new HandlerThread("basetimer");
			handler.start();
			timerTask = new Handler(handler.getLooper());
			
			int processCount = Runtime.getRuntime().availableProcessors();

			if (processCount > 0) {
				// poolSize keeps its default of 2 only when the processor count is not positive.
				poolSize = processCount;
			}
			
			Log.v(TAG, "thread pool size " + poolSize);
			
			// The queue is unbounded (30 is only its initial capacity), so the pool never grows
			// past poolSize threads. Queued tasks run lowest TaskProxy priority first.
			workerThread = new ThreadPoolExecutor(poolSize, poolSize, 10, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(30));
			
			runIdleCheck();
			
			Log.v(TAG, "thread create ok");
		}
		
		public void clear(HandlerKeyable handlerKey) {
			Handler handler = mHandlerMap.get(handlerKey.hashCode());
			if (handler != null) {
				// A null token removes every pending callback and message on this key's Handler.
				handler.removeCallbacksAndMessages(null);
				mHandlerMap.remove(handlerKey.hashCode());
			}
		}
		
		public Handler getHandler(String name) {
			CoreHandler ch = null;
			if (singleHandlers.containsKey(name))
				ch = singleHandlers.get(name);
			if (ch == null) {
				ch = new CoreHandler(name);
				singleHandlers.put(name, ch);
				
				Log.v(TAG, "create new thread: " + name);
			}
			
			return ch.getHandler();
		}
		
		public void postLogicTask(final Runnable task, long delay, boolean atFront, String name) {
			if (task == null)
				return;
			
			if (name == null) {
				if (delay > 0) {
					// Delayed pool tasks always get priority 10, so atFront is ignored once delay
					// is positive.
					final TaskProxy taskProxy = new TaskProxy(10, task);
					Runnable run = new Runnable() {
						@Override
						public void run() {
							// The two-argument remove only drops the entry if it still maps to
							// this wrapper. If the same task was posted again, for example with
							// delays of 1000 and then 2000, the first wrapper firing leaves the
							// second entry in place.
							delayTasks.remove(task, this);
							workerThread.execute(taskProxy);						
						}
					};
					
					// Posting the same task again replaces the map entry, so only the newest
					// delayed copy stays cancellable.
					delayTasks.put(task, run);
					
					timerTask.postDelayed(run, delay);
				} else {
					// Priority 0 sorts ahead of 10 in the queue but does not interrupt tasks
					// already running.
					workerThread.execute(new TaskProxy(atFront ? 0 : 10, task));
				}
			} else synchronized (singleHandlers) {
				CoreHandler ch = null;
				if (singleHandlers.containsKey(name))
					ch = singleHandlers.get(name);
				if (ch == null) {
					ch = new CoreHandler(name);
					singleHandlers.put(name, ch);
					
					Log.v(TAG, "create new thread: " + name);
				}
				
				if (delay > 0) {
					// CoreHandler moves lastPost to the due time, so a thread with a pending
					// delayed task is not reaped early.
					ch.postDelayed(task, delay);
				} else {
					ch.post(task, atFront);
				}					
			}
		}
		
		public void postMainTask(HandlerKeyable handlerKey, Runnable task, long delay, boolean atFront) {
			if (task == null)
				return;
			if (handlerKey == null) {
				handlerKey = sDefaultHandlerKey;
			}
			
			// Handlers are created lazily per key. They all share the main looper, so ordering
			// across keys follows the main queue.
			Handler handler = mHandlerMap.get(handlerKey.hashCode());
			if (handler == null) {
				handler = new Handler(Looper.getMainLooper());
				mHandlerMap.put(handlerKey.hashCode(), handler);
			}
			
			// A positive delay takes precedence over atFront.
			if (delay > 0) { // 延时发送
				handler.postDelayed(task, delay);
			} else if (atFront) { // 插队
				handler.postAtFrontOfQueue(task);
			} else {
				handler.post(task);
			}
		}
		
		public void removeLogicTask(Runnable task, String name) {
			if (task == null)
				return;
			
			if (name == null) {
				// Matching is by identity. A delayed task found here returns before the pool queue
				// is searched.
				for (Object obj : delayTasks.keySet()) {
					if (obj == task) {
						Runnable runnable = delayTasks.get(obj);
						timerTask.removeCallbacks(runnable);
						delayTasks.remove(obj);

						Log.w(TAG, "remove delay task in thread pool ok!");

						return;
					}
				}
				for (Runnable rnd : workerThread.getQueue()) {
					// The cast holds because this class only ever hands the pool TaskProxy
					// objects. Only the first match is removed.
					if (((TaskProxy) rnd).task == task) {
						workerThread.getQueue().remove(rnd);

						Log.w(TAG, "remove task in thread pool ok!");
						
						return;
					}
				}
				
				Log.e(TAG, "remove task in thread pool fail, no such task");
			} else {
				// Looking up an absent name does not create a thread, unlike posting.
				CoreHandler ch = singleHandlers.get(name);
				if (ch != null)
					ch.removeTask(task);
				else 
					Log.e(TAG, "remove task in logic thread fail, no such THREAD");
			}
		}
		
		public void removeUITask(HandlerKeyable handlerKey, Runnable task) {
			if (task == null)
				return;
			Handler handler = mHandlerMap.get(handlerKey.hashCode());
			if (handler != null) {
				handler.removeCallbacks(task);
			}
		}
	}
	
	public static class CoreHandler {
		/**
		 * 5 * 60 * 1000 = 300000 ms.
		 */
		public final static int MAX_LIFE = 5 * 60 * 1000; // 最长生存周期,5分钟
		
		public HandlerThread handlerThread;
		public Handler handler;
		
		public CoreHandler(String tag) {
			if (TextUtils.isEmpty(tag))
				throw new RuntimeException("Handle ID empty!");
			
			handlerThread = new HandlerThread(tag);
			handlerThread.start();
			
			handler = new Handler(handlerThread.getLooper());
		}
		
		/**
		 * The latest wall-clock time, in ms, at which any posted task is due.
		 */
		public long lastPost = 0L;
		/**
		 * Starts true and becomes false permanently once getHandler hands out the raw Handler.
		 */
		public boolean needIdleCheck = true;
		public Handler getHandler() {
			needIdleCheck = false;
			
			return handler;
		}
		
		public boolean isIdle() {
			// Example: with lastPost = T, the thread counts as idle from T + 300001 ms onward,
			// unless getHandler was called.
			return needIdleCheck && (System.currentTimeMillis() - lastPost) > MAX_LIFE;
		}

		public void post(Runnable runnable, boolean atFront) {
			// max keeps a later due time left by an earlier delayed post.
			lastPost = Math.max(lastPost, System.currentTimeMillis());
			
			if (atFront)
				handler.postAtFrontOfQueue(runnable);
			else
				handler.post(runnable);
		}
		
		public void postDelayed(Runnable runnable, long delay) {
			// Example: at now = 1000 with a delay of 600000, lastPost becomes 601000, so the
			// thread is not idle before 901001.
			lastPost = Math.max(lastPost, System.currentTimeMillis() + delay);
			
			handler.postDelayed(runnable, delay);
		}
		
		public void quitThread() {
			// HandlerThread.quit stops the looper without running messages still queued.
			if (handlerThread.isAlive())
				handlerThread.quit();
		}
		
		public void removeTask(Runnable runnable) {
			handler.removeCallbacks(runnable);
		}
	}
	
	/**
	 * 任务增强代理
	 */
	public static class TaskProxy implements Runnable, Comparable<TaskProxy> {
		public final static String TAG = "taskproxy_log";
		
		public final static int MAX_TIME = 5000;
		
		/**
		 * Lower values run first: 0 for atFront posts, 10 otherwise.
		 */
		public int priority;
		public Runnable task;
		
		public TaskProxy(int priority, Runnable task) {
			this.priority = priority;
			this.task = task;
			
			if (debugEnv) {
				// Capturing the stack is costly, so it happens only in debug mode.
				stackElements = new Throwable().getStackTrace();
			}
		}
		
		@Override
		public void run() {
			long start = System.currentTimeMillis();
			
			task.run();
			
			long duration = System.currentTimeMillis() - start;
			// Tasks running longer than 5000 ms log where they were posted, when a stack was
			// captured.
			if (duration > MAX_TIME) {
				showTaskSrc();
			}
		}

		@Override
		public int compareTo(TaskProxy tp) {
			// Subtraction cannot overflow for the values used here, 0 and 10.
			return priority - tp.priority;
		}
		
		public StackTraceElement[] stackElements;
		public void showTaskSrc() {
			if (stackElements != null) {
				// Frame 3 is the caller of the ThreadCenter static method: frame 0 is this
				// constructor, frame 1 is ThreadImpl.postLogicTask, and frame 2 is the
				// ThreadCenter overload.
				String desc = stackElements[3].getClassName() + "(line " + stackElements[3].getLineNumber() + "):" + 
						stackElements[3].getMethodName();

				Log.e(TAG, "one task has consumed too long time:\n" + desc);
			}
		}
	}


	// 默认的上下文
	public static HandlerKeyable sDefaultHandlerKey = new HandlerKeyable(){};
}
