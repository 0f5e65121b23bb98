package com.altatro.redbaby.engine;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into filePath in threadCount byte ranges (HTTP Range), each on its own thread
 * writing into its part of the file. The listener hears of the bytes as they arrive, then of the
 * number of parts that succeeded once all parts have ended. A cancelled task reports nothing more.
 */
public class DownLoadTask implements Runnable {
	/** The length request failed. */
	public static final int ERROR_LENGTH = 1;
	/** The target file could not be prepared. */
	public static final int ERROR_FILE = 2;

	public interface DownlaodListener {
		void update(int total, int len, int threadid);

		void downLoadFinish(int totalSucess);

		void downLoadError(int type);
	}

	private String url;
	private String filePath;
	private int threadCount;
	private DownlaodListener listener;
	private volatile boolean cancelled = false;
	private int total;
	private int totalSucess;

	public DownLoadTask(String url, String filePath, int threadCount) {
		this.url = url;
		this.filePath = filePath;
		this.threadCount = threadCount;
	}

	public void setListener(DownlaodListener listener) {
		this.listener = listener;
	}

	public void cancel() {
		cancelled = true;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			total = conn.getResponseCode() == HttpURLConnection.HTTP_OK ? conn.getContentLength() : -1;
			conn.disconnect();
		} catch (Exception e) {
			total = -1;
		}
		if (total <= 0) {
			error(ERROR_LENGTH);
			return;
		}
		try {
			RandomAccessFile file = new RandomAccessFile(filePath, "rw");
			file.setLength(total);
			file.close();
		} catch (Exception e) {
			error(ERROR_FILE);
			return;
		}
		int block = (total + threadCount - 1) / threadCount;
		Thread[] parts = new Thread[threadCount];
		for (int i = 0; i < threadCount; i++) {
			parts[i] = new PartThread(i, i * block, Math.min((i + 1) * block, total) - 1);
			parts[i].start();
		}
		for (Thread part : parts) {
			try {
				part.join();
			} catch (InterruptedException e) {
				cancelled = true;
			}
		}
		synchronized (this) {
			if (!cancelled && listener != null) {
				listener.downLoadFinish(totalSucess);
			}
		}
	}

	private synchronized void error(int type) {
		if (!cancelled && listener != null) {
			listener.downLoadError(type);
		}
	}

	private synchronized void progress(int len, int threadid) {
		if (!cancelled && listener != null) {
			listener.update(total, len, threadid);
		}
	}

	private synchronized void partDone() {
		totalSucess++;
	}

	/** Fetches bytes start..end (inclusive) and writes them at the same place in the file. */
	private class PartThread extends Thread {
		private int threadid;
		private int start;
		private int end;

		PartThread(int threadid, int start, int end) {
			this.threadid = threadid;
			this.start = start;
			this.end = end;
		}

		@Override
		public void run() {
			if (start > end) {
				// A file shorter than the part count leaves this part nothing to fetch.
				partDone();
				return;
			}
			HttpURLConnection conn = null;
			RandomAccessFile file = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(20000);
				conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					return;
				}
				InputStream is = conn.getInputStream();
				file = new RandomAccessFile(filePath, "rw");
				file.seek(start);
				byte[] buffer = new byte[4096];
				int done = 0;
				int len;
				while (!cancelled && (len = is.read(buffer)) != -1) {
					file.write(buffer, 0, len);
					done += len;
					progress(len, threadid);
				}
				is.close();
				if (!cancelled && done == end - start + 1) {
					partDone();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
				try {
					if (file != null) {
						file.close();
					}
				} catch (Exception e) {
				}
			}
		}
	}
}
