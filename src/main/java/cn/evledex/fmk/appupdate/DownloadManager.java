package cn.evledex.fmk.appupdate;

import java.util.LinkedList;

/**
 * Runs the enqueued downloads one after another on one background thread.
 */
public class DownloadManager {
	private static final DownloadManager instance = new DownloadManager();

	private final LinkedList<DownloadTask> queue = new LinkedList<DownloadTask>();
	private boolean running;

	public static DownloadManager getInstance() {
		return instance;
	}

	private DownloadManager() {
	}

	public synchronized void enqueue(DownloadTask task) {
		queue.add(task);
	}

	/**
	 * Starts the worker unless it is already running; it stops when the queue is empty.
	 */
	public synchronized void start() {
		if (running || queue.isEmpty()) {
			return;
		}
		running = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				DownloadTask task;
				while ((task = next()) != null) {
					try {
						task.run();
					} catch (RuntimeException e) {
						// a failing listener ends its own download only, not the queue
						e.printStackTrace();
					}
				}
			}
		}, "appupdate-download").start();
	}

	private synchronized DownloadTask next() {
		DownloadTask task = queue.poll();
		if (task == null) {
			running = false;
		}
		return task;
	}
}
