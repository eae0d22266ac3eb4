/*
 * Runs each download on its own thread and reports every change as a broadcast. The synchronized
 * public methods only change the tasks map or a task's reason field. The thread checks reason
 * between reads, so pause, stop and delete take effect after the current read returns. A new task
 * for a file id joins the previous thread for that id before it touches the partial file, so two
 * threads never write the same file. Broadcasts are posted to the main thread and dropped once a
 * task is marked deleted.
 */
package com.dorrorel.jula.download.services;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.dorrorel.appstore.tools.AppUtils;
import com.dorrorel.jula.download.util.ApkInstaller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Runs the downloads, one thread each, into ApkInstaller.downloadDir. A download writes to
 * fileName + PART_SUFFIX and takes fileName once the whole file is there, so a paused download
 * continues from the partial file with a Range request. Every change of a download is broadcast
 * with action ACTION: "type" (0 progress, 1 complete, 2 started, 3 paused, 6 added, 7 stopped,
 * 9 error), "url", "fileID", "process_progress" (percent as text), on type 0 "process_speed" and
 * on type 6 "is_paused".
 */
public class DownloadManager {

	public static final String ACTION = "com.dorrorel.jula.download.activities.DownloadListActivity";
	/** A signature permission: only this app sends and receives ACTION. */
	public static final String PERMISSION = "com.dorrorel.appstore.ui.permission.DOWNLOAD_STATE";
	public static final String PART_SUFFIX = ".part";

	private final Context context;
	/**
	 * One main-looper handler for all broadcasts keeps them in the order they were posted, even
	 * when they come from different threads.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** The last task of each file id; a new run of the same file waits for the one before it. */
	private final HashMap<String, Task> tasks = new HashMap<String, Task>();

	public DownloadManager(Context context) {
		this.context = context;
	}

	/** Adds and starts the download of url from the start. */
	public synchronized void add(String url, String fileID, String fileName) {
		start(url, fileID, fileName, true);
	}

	/** Continues the download from its partial file; a known task keeps its own url. */
	public synchronized void resume(String url, String fileID, String fileName) {
		Task old = tasks.get(fileID);
		// The given url is used only for an id that has no task in this manager.
		start(old != null ? old.url : url, fileID, fileName, false);
	}

	/** Pauses a running download; its partial file stays. */
	public synchronized void pause(String fileID) {
		// A missing task, a finished task or a task that is already stopping is left as it is.
		stop(tasks.get(fileID), 3);
	}

	/** Stops the download, if running, and deletes its partial file. Nothing is broadcast. */
	public synchronized void delete(String fileID, String fileName) {
		Task task = tasks.get(fileID);
		if (task != null) {
			// The reason is set even on a finished task, which drops that task's broadcasts that
			// are still queued. A running thread sees the value, leaves its read loop, and deletes
			// the partial file itself after closing its streams.
			task.reason = 4;
		}
		new File(ApkInstaller.downloadDir + fileName + PART_SUFFIX).delete();
	}

	/** Stops every running download (type 7). */
	public synchronized void stopAll() {
		for (Task task : tasks.values()) {
			stop(task, 7);
		}
	}

	private void stop(Task task, int reason) {
		// Only a running task with no earlier reason is changed, so the first reason wins: a pause
		// followed by stopAll still ends with type 3.
		if (task != null && task.isAlive() && task.reason == 0) {
			task.reason = reason;
		}
	}

	/** Does nothing while the file is already downloading. */
	private void start(String url, String fileID, String fileName, boolean fresh) {
		Task old = tasks.get(fileID);
		// An old task that is alive but already stopping does not block a new one. The new task is
		// chained to it and waits for it in run.
		if (old != null && old.isAlive() && old.reason == 0) {
			return;
		}
		Task task = new Task(url, fileID, fileName, fresh, old);
		tasks.put(fileID, task);
		// Only a fresh add broadcasts type 6. A resume is first reported by the type 2 the thread
		// sends once it has connected.
		if (fresh) {
			broadcast(task, 6, 0, null);
		}
		task.start();
	}

	/**
	 * Sends the broadcast from the main thread, in the order the calls came; none once the task
	 * is deleted.
	 */
	private void broadcast(final Task task, int type, int progress, String speed) {
		final Intent intent = new Intent(ACTION);
		intent.putExtra("type", type);
		intent.putExtra("url", task.url);
		intent.putExtra("fileID", task.fileID);
		intent.putExtra("process_progress", String.valueOf(progress));
		if (type == 0) {
			intent.putExtra("process_speed", speed);
		}
		if (type == 6) {
			intent.putExtra("is_paused", false);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (task.reason != 4) {
					context.sendBroadcast(intent, PERMISSION);
				}
			}
		});
	}

	private static int percent(long done, long total) {
		// For example, 512 of 2048 bytes gives 25. An unknown length (total 0) always gives 0, so
		// such a download sends no type 0 progress broadcasts.
		return total > 0 ? (int) (done * 100 / total) : 0;
	}

	class Task extends Thread {
		final String url, fileID, fileName;
		final boolean fresh;
		/**
		 * Set to null after the join, so a task does not keep the chain of earlier tasks
		 * reachable.
		 */
		Task before;
		/** 0 while running, else the broadcast type it stops with (4: deleted, none). */
		volatile int reason = 0;

		Task(String url, String fileID, String fileName, boolean fresh, Task before) {
			this.url = url;
			this.fileID = fileID;
			this.fileName = fileName;
			this.fresh = fresh;
			this.before = before;
		}

		@Override
		public void run() {
			File part = new File(ApkInstaller.downloadDir + fileName + PART_SUFFIX);
			long done = 0, total = 0;
			boolean complete = false;
			HttpURLConnection conn = null;
			InputStream in = null;
			OutputStream out = null;
			try {
				// Waiting here, on the task's own thread, keeps the synchronized callers from
				// blocking on another download.
				if (before != null) {
					before.join();
					before = null;
				}
				if (fresh) {
					part.delete();
				}
				done = part.length();
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				// For example, 3000 bytes already on disk sends "Range: bytes=3000-".
				if (done > 0) {
					conn.setRequestProperty("Range", "bytes=" + done + "-");
				}
				int code = conn.getResponseCode();
				if (code >= 400) {
					throw new IOException("HTTP " + code);
				}
				// A success code other than 206 means the whole file is coming, so the partial
				// data is dropped. With done at 0, the stream below opens without append.
				if (code != HttpURLConnection.HTTP_PARTIAL) {
					done = 0;
				}
				// The Content-Length of a 206 reply counts only the remaining bytes. For example,
				// 3000 done plus 7000 remaining gives a total of 10000. A length of -1 (unknown)
				// gives a total of 0.
				total = conn.getContentLength() < 0 ? 0 : done + conn.getContentLength();
				in = conn.getInputStream();
				out = new FileOutputStream(part, done > 0);
				broadcast(this, 2, percent(done, total), null);

				byte[] buf = new byte[8192];
				int n, shown = percent(done, total);
				long lastTime = SystemClock.elapsedRealtime(), lastDone = done;
				// reason is checked before each read, so a stop request ends the loop within one
				// buffer.
				while (reason == 0 && (n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
					// Progress is sent only when the whole-number percent changes. Speed is the
					// bytes received since the last report, per elapsed second: 204800 bytes in
					// 500 ms gives 409600, which is then formatted by AppUtils.FormetFileSize.
					if (percent(done, total) != shown) {
						shown = percent(done, total);
						long now = SystemClock.elapsedRealtime();
						long speed = (done - lastDone) * 1000 / Math.max(1, now - lastTime);
						broadcast(this, 0, shown, AppUtils.FormetFileSize(String.valueOf(speed)) + "/s");
						lastTime = now;
						lastDone = done;
					}
				}
				// Closed before the rename so that all written data is flushed to the file.
				out.close();
				out = null;
				// A stop that arrives during the last read still keeps the partial file and does
				// not complete the download.
				if (reason == 0) {
					File file = new File(ApkInstaller.downloadDir + fileName);
					// Any earlier complete file with the same name is removed before the rename.
					file.delete();
					if (!part.renameTo(file)) {
						throw new IOException("rename " + part);
					}
					complete = true;
				}
			} catch (Exception e) {
				// Network, HTTP and file errors all end up here. complete stays false, so the
				// final report is type 9 unless a stop reason was set.
				Log.e("Jula", "download " + url + " error: " + e);
			} finally {
				try {
					if (out != null) {
						out.close();
					}
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
			// A deleted task sends nothing and removes its partial file. A completed task sends
			// type 1 at 100. Any other task sends its stop reason (3 or 7), or 9 for an error,
			// with the percent it reached.
			if (reason == 4) {
				part.delete();
			} else if (complete) {
				broadcast(this, 1, 100, null);
			} else {
				broadcast(this, reason != 0 ? reason : 9, percent(done, total), null);
			}
		}
	}
}
