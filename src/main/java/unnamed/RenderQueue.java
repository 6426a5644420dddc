/*
 * Holds RenderTask objects in an unbounded queue and drains them on one background thread. start
 * launches the worker loop, which takes one task per pass and hands it to render. stop clears the
 * running flag, waits 200 ms and then interrupts the worker. clear drops pending tasks, and the
 * queue stays intact across stop and start.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;

public class RenderQueue {
	private LinkedBlockingQueue<RenderTask> queue = new LinkedBlockingQueue<RenderTask>();
	private boolean running = false;
	private Activity activity;
	private Thread worker;
	private RenderTask currentTask;

	public RenderQueue(Activity activity) {
		this.activity = activity;
		this.running = false;
	}

	public void clear() {
		queue.clear();
	}

	public void enqueue(RenderTask task) {
		try {
			// put never waits on an unbounded LinkedBlockingQueue. A null task is rejected with a
			// NullPointerException, which is caught and printed.
			queue.put(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isRunning() {
		return running;
	}

	public int size() {
		return queue.size();
	}

	public void start() {
		// A repeat call while running returns early, so only one worker thread exists at a time.
		if (running)
			return;

		running = true;

		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d("Jordan", "RenderDot start");
				while (running) {
					try {
						if (!queue.isEmpty()) {
							currentTask = queue.poll();
							if (currentTask != null)
								render(currentTask);
						}
						// The 1 ms pause per pass makes the worker check an empty queue about a
						// thousand times a second.
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		worker.start();
	}

	public void render(RenderTask task) {

	}

	public void stop() {
		this.running = false;

		try {
			// Gives the worker up to 200 ms to see running turn false and leave its loop before
			// the interrupt.
			Thread.sleep(200);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		try {
			worker.interrupt();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			worker = null;
		}
	}
}
