/*
 * Downloads a URL to a file on the IntentService worker thread and reports each stage as a
 * broadcast: DOWNLOADING, PROGRESS, ERROR, CANCELLED and DOWNLOADED. A CANCEL action arrives
 * through onStartCommand on the main thread while the worker is busy. It sets the shared volatile
 * flags on the service and on the current DownloadTask, and onDestroy sets the same flags.
 * onHandleIntent reads the extras, calls downloadFile, and broadcasts DOWNLOADED only when the
 * result is a file and no cancel was seen.
 */
package com.mivorio.dev288282.app273859;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;

public class FileDownloader extends IntentService {
	public FileDownloader() {
		super("FileDownloader");
	}

	/**
	 * URL of the request being handled; cancel requests are matched against it and CANCELLED
	 * reports it.
	 */
	private volatile String downloadUrl;
	/**
	 * Nothing in this class resets it, so once set it stays set on this instance.
	 */
	private volatile boolean cancelled;

	/** Volatile because the worker thread sets it while onStartCommand and onDestroy read it. */
	volatile DownloadTask downloadTask;

	private void broadcastCancelled(String url) {
		Intent intent = new Intent();
		intent.setAction("com.mivorio.dev288282.app273859.FileDownloader.broadcast.CANCELLED");
		intent.putExtra("com.mivorio.dev288282.app273859.extra.FROM_URI", url);
		intent.addCategory("android.intent.category.DEFAULT");
		sendBroadcast(intent);
	}

	private void broadcastError(String url, String errorMessage) {
		Intent intent = new Intent();
		intent.setAction("com.mivorio.dev288282.app273859.FileDownloader.broadcast.ERROR");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.putExtra("com.mivorio.dev288282.app273859.extra.FROM_URI", url);
		intent.putExtra("com.mivorio.dev288282.app273859.extra.ERROR_MESSAGE", errorMessage);
		sendBroadcast(intent);
	}

	final void broadcastProgress(String url, long progressBytes, long totalBytes) {
		Intent intent = new Intent();
		intent.setAction("com.mivorio.dev288282.app273859.FileDownloader.broadcast.PROGRESS");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.putExtra("com.mivorio.dev288282.app273859.extra.FROM_URI", url);
		intent.putExtra("com.mivorio.dev288282.app273859.extra.PROGRESS_BYTES", progressBytes);
		intent.putExtra("com.mivorio.dev288282.app273859.extra.TOTAL_BYTES", totalBytes);
		sendBroadcast(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String action = intent.getAction();
			if (action != null && action.equals("com.mivorio.dev288282.app273859.FileDownloader.action.CANCEL")) {
				String cancelUrl = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.FROM_URI");
				// A cancel with no URL stops whatever is running. A cancel with a URL must equal
				// downloadUrl exactly, so an empty string matches nothing.
				if (cancelUrl == null || (cancelUrl.length() > 0 && cancelUrl.equals(downloadUrl))) {
					cancelled = true;
					if (downloadTask != null) {
						downloadTask.cancelled = true;
					}
					broadcastCancelled(downloadUrl);
					stopSelf();
				}
				// Any CANCEL intent returns here without calling super, so even an unmatched one
				// never reaches onHandleIntent.
				return START_NOT_STICKY;
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		cancelled = true;
		if (downloadTask != null) {
			downloadTask.cancelled = true;
		}
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Runs one queued intent at a time; downloadUrl is overwritten for each new request.
		downloadUrl = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.FROM_URI");
		String toPath = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.TO_PATH");
		String acceptHeader = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.ACCEPT_HEADER");
		ArrayList<String> unacceptableMimeTypes = intent.getStringArrayListExtra(
				"com.mivorio.dev288282.app273859.extra.UNACCEPTABLE_MIME_TYPES");

		// The default is true, so an existing file is replaced unless the sender passes false.
		boolean overwrite = intent.getBooleanExtra("com.mivorio.dev288282.app273859.extra.OVERWRITE", true);

		// The ERROR broadcast may carry a null URL here.
		if (downloadUrl == null || toPath == null) {
			broadcastError(downloadUrl, getString(R.string.error_invalid_parameters));
			return;
		}

		File success = downloadFile(downloadUrl, toPath, acceptHeader, unacceptableMimeTypes, overwrite);
		// Cancellation takes priority over a returned file, and its CANCELLED went out when the
		// cancel arrived. A null result sends nothing more here, since IOException failures were
		// already broadcast by downloadFile.
		if (!cancelled && success != null) {
			// AUTOPLAY is only echoed from the request into DOWNLOADED.
			boolean autoplay = intent.getBooleanExtra("com.mivorio.dev288282.app273859.extra.AUTOPLAY", false);
			Intent newIntent = new Intent();
			newIntent.setAction("com.mivorio.dev288282.app273859.FileDownloader.broadcast.DOWNLOADED");
			newIntent.addCategory("android.intent.category.DEFAULT");
			newIntent.putExtra("com.mivorio.dev288282.app273859.extra.FROM_URI", downloadUrl);
			newIntent.putExtra("com.mivorio.dev288282.app273859.extra.TO_PATH", success.getAbsolutePath());
			newIntent.putExtra("com.mivorio.dev288282.app273859.extra.AUTOPLAY", autoplay);
			sendBroadcast(newIntent);
		}
	}

	/**
	 * Returns the target file on success or when an existing file is kept, and null after an
	 * IOException. The IllegalArgumentException for an unguessable filename is not caught here.
	 */
	private File downloadFile(String url, String pathname, String acceptHeader,
			Collection<String> unacceptableMimeTypes, boolean overwrite) {
		if (url == null || pathname == null)
			return null;

		File to = new File(pathname);
		// A directory target gets a filename guessed from the URL.
		if (to.isDirectory()) {
			// Append a filename
			String filename = URLUtil.guessFileName(url, null, null);
			if (filename == null) {
				throw new IllegalArgumentException(getString(R.string.unable_to_determine_filename));
			}
			to = new File(to, filename);
		}

		// Returns the existing file without any network access, and onHandleIntent still
		// broadcasts DOWNLOADED for it.
		if (!overwrite && to.exists())
			return to;

		WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// The Wi-Fi lock is held for the transfer. With reference counting off, a single release
		// frees it however often it was acquired.
		WifiManager.WifiLock wl = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "Mivorio-FileDownloader");
		try {
			if (wl != null) {
				wl.setReferenceCounted(false);
				try {
					// If acquire is unsupported, the error is logged and the download goes ahead
					// without the lock.
					wl.acquire();
				} catch (UnsupportedOperationException e) {
					e.printStackTrace();
				}
			}

			try {
				String toPath = to.getAbsolutePath();
				Intent intent = new Intent();
				intent.setAction("com.mivorio.dev288282.app273859.FileDownloader.broadcast.DOWNLOADING");
				intent.addCategory("android.intent.category.DEFAULT");
				intent.putExtra("com.mivorio.dev288282.app273859.extra.FROM_URI", url);
				intent.putExtra("com.mivorio.dev288282.app273859.extra.TO_PATH", toPath);
				sendBroadcast(intent);

				// The task is published to the field before connecting so that cancels from
				// onStartCommand can reach it.
				downloadTask = new DownloadTask(this, url);
				DownloadTask task = downloadTask;
				// A cancel that came before the task existed still stops it.
				if (cancelled) {
					task.cancelled = true;
				}
				if (url == null) {
					throw new IllegalArgumentException("spec cannot be null");
				}
				
				HttpURLConnection conn = HttpHelper.openConnection(url, acceptHeader, null, 30000, 60000);
				if (conn != null) {
					if (unacceptableMimeTypes != null && HttpHelper.isUnacceptableContentType(conn, unacceptableMimeTypes)) {
						conn.disconnect();
						// FileNotFoundException is an IOException, so the catch below turns it
						// into an ERROR broadcast with this message.
						throw new FileNotFoundException("Unacceptable content-type.");
					}

					HttpHelper.downloadToFile(conn, to, task);
				}
				return to;
			} catch (IOException e) {
				e.printStackTrace();
				broadcastError(url, e.getMessage());
			}
			return null;
		} finally {
			// Runs on every exit path, including uncaught exceptions, so the lock never outlives
			// the call.
			if (wl != null && wl.isHeld()) {
				wl.release();
			}
		}
	}
}
