/*
 * Fans out each upload callback to every registered listener, and implements the listener
 * interface itself so it can stand in wherever a single listener is expected. Registration ignores
 * null and any listener already present by equals(). Adding, removing and dispatching all lock the
 * list, so callbacks never see it change mid-loop.
 */
package com.tencent.qqlive.uploadsdk;

import java.util.LinkedList;

public class UploadListenerGroup implements UploadEventListener {
	
	public LinkedList<UploadEventListener> listeners = new LinkedList<UploadEventListener>();
	
	public void  addListener(UploadEventListener listener) {
		if (listener != null) {
			synchronized (listeners) {
				for (UploadEventListener ele : listeners) {
					if (ele.equals(listener)) {
						return;
					}
				}
				listeners.add(listener);
			}
		}
	}
	
	public void removeListener(UploadEventListener listener) {
		if (listener != null) {
			int i = 0;
			synchronized (listeners) {
				for (UploadEventListener ele : listeners) {
					if (ele.equals(listener)) {
						// Removes by the counted index and returns at once, so the iterator is
						// never advanced after the list has been modified.
						listeners.remove(i);
						return;
					}
					i++;
				}
			}
		}
	}

	@Override
	public void onUploadEvent(UploadTask task, int event, long param1,
			long param2, int index) {
		synchronized (listeners) {
			for (UploadEventListener ele : listeners) {
				ele.onUploadEvent(task, event, param1, param2, index);
			}
		}

	}

	@Override
	public void onUploadFinished(UploadTask task, long reason) {
		synchronized (listeners) {
			for (UploadEventListener ele : listeners) {
				ele.onUploadFinished(task, reason);
			}
		}

	}

	@Override
	public void onUploadProgressChanged(UploadTask task) {
		synchronized (listeners) {
			for (UploadEventListener ele : listeners) {
				ele.onUploadProgressChanged(task);
			}
		}
	}

}
