/*
 * Runs playlist load, expand and save requests one at a time on the service's worker thread and
 * reports each outcome by broadcast. Each step records a status in a volatile field and also
 * commits it to shared preferences, so other components can poll it through readStatus and the
 * static helpers without binding to the service. A successful load or expand stores its result in
 * the static current playlist; save and expand read it from there, so a load or another way of
 * setting it must come first. A cancel request is caught in onStartCommand on the main thread,
 * which sets flags and cancels the running file or expander task; the worker checks those flags
 * after the work returns.
 */
package com.mivorio.dev288282.app273859;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class Radio54270_PlaylistManager extends IntentService {
	// service actions
	public static final String ACTION_LOAD = "com.mivorio.dev288282.app273859.Radio54270.PlaylistManager.action.LOAD";
	public static final String ACTION_SAVE = "com.mivorio.dev288282.app273859.Radio54270.PlaylistManager.action.SAVE";
	public static final String ACTION_EXPAND = "com.mivorio.dev288282.app273859.Radio54270.PlaylistManager.action.EXPAND";
	public static final String ACTION_CANCEL = "com.mivorio.dev288282.app273859.Radio54270.PlaylistManager.action.CANCEL";

	// intent broadcast actions
	public static final String ACTION_PLAYLIST_LOADED = "com.mivorio.dev288282.app273859.Radio54270.PlaylistManager.broadcast.PLAYLIST_LOADED";
    public static final String ACTION_PLAYLIST_SAVED = "com.mivorio.dev288282.app273859.Radio54270.PlaylistManager.broadcast.PLAYLIST_SAVED";
    public static final String ACTION_PLAYLIST_EXPANDED = "com.mivorio.dev288282.app273859.Radio54270.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
	public static final String ACTION_PLAYLIST_NOT_LOADED = "com.mivorio.dev288282.app273859.Radio54270.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
	public static final String ACTION_ERROR = "com.mivorio.dev288282.app273859.Radio54270.PlaylistManager.broadcast.ERROR";

	// extra keys
	public static final String EXTRA_FILENAME = "com.mivorio.dev288282.app273859.PlaylistManager.extra.FILENAME";
	public static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev288282.app273859.PlaylistManager.extra.MAX_AGE_MILLISECS";
	public static final String EXTRA_STATUS = "com.mivorio.dev288282.app273859.PlaylistManager.extra.STATUS";
	public static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev288282.app273859.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
	public static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev288282.app273859.PlaylistManager.extra.PLAYLIST_ID";

	// extra keys for creating expanded entries
	public static final String EXTRA_FILES_RES_ID = "com.mivorio.dev288282.app273859.PlaylistManager.extra.FILES_RES_ID";
	public static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev288282.app273859.PlaylistManager.extra.TITLES_RES_ID";
	public static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev288282.app273859.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
	public static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev288282.app273859.PlaylistManager.extra.TRACK_TYPES_RES_ID";

	// preferences
	public static final String PREFERENCES = "com.mivorio.dev288282.app273859.Radio54270.PlaylistManager";
	public static final String PREFERENCE_STATUS = "STATUS";

	/**
	 * Process-wide playlist shared by every instance of this service and by other classes in the
	 * package; onHandleIntent replaces it only after a load or expand succeeds.
	 */
	static private Playlist				currentPlaylist;

	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}

	static void setCurrentPlaylist(Playlist playlist) {
		Radio54270_PlaylistManager.currentPlaylist = playlist;
	}

	/**
	 * These fields are volatile because onStartCommand and onDestroy write them on the main thread
	 * while onHandleIntent reads them on the worker thread.
	 */
	private volatile boolean		cancelled;
	private volatile LoadStatus		status	= LoadStatus.UNKNOWN;
	private volatile PlaylistFile	playlistFile;
	private volatile PlaylistExpander expander;

	public Radio54270_PlaylistManager() {
		super("Radio54270_PlaylistManager");
	}

	/**
	 * Returns null when the file is stale, missing, unreadable, cancelled or ends in the ERROR
	 * state, and sets a matching status for the stale, missing and unreadable cases; a cancelled
	 * or ERROR read sets no status here, so the LOADING status from onHandleIntent is kept.
	 */
	private Playlist loadPlaylist(String filename, long maxAgeInMS) {
		Playlist playlist = null;
		this.playlistFile = new PlaylistFile();
		if (playlistFile != null) {
			try {
				// The clock is read before the load, so the time the load takes does not count
				// toward the age.
				long now = System.currentTimeMillis();
				playlistFile.load(this, filename);
				if (!playlistFile.isCancelled() && !(playlistFile.state == TaskState.ERROR)) {

					// check if loaded playlist is too old
					long age = now - playlistFile.timestamp;
					// With a max age of 86400000 and a timestamp 90000000 ms before now, the age
					// exceeds the limit and the result is STALE. A timestamp in the future gives a
					// negative age, which also counts as STALE. A max age of zero or less turns
					// the check off.
					if (maxAgeInMS > 0L && (age < 0L || age > maxAgeInMS)) {
						updateStatus(LoadStatus.STALE);
					} else {
						playlist = new Playlist(playlistFile, this);
						updateStatus(LoadStatus.FRESH);
					}

				}
			} catch (FileNotFoundException ex) {
				// FileNotFoundException is a subclass of IOException, so this catch has to come
				// before the general one to be reached.
				updateStatus(LoadStatus.NOT_FOUND);
			} catch (IOException ex) {
				ex.printStackTrace();
				updateStatus(LoadStatus.ERROR_LOADING);
			}
		}
		return playlist;
	}

	/**
	 * A null playlist, or a null or empty filename, skips the write and falls through to
	 * ERROR_SAVING and an error broadcast.
	 */
	private void savePlaylist(Playlist playlist, String filename) {
		if (playlist != null && filename != null && !"".equals(filename)) {

			updateStatus(LoadStatus.SAVING);
			playlistFile = new PlaylistFile(playlist);

			try {
				if (playlistFile != null) {
					playlistFile.state = TaskState.RUNNING;
					DataOutputStream out = null;
					try {
						try {
							// openFileOutput with MODE_PRIVATE writes to the app's private files
							// directory and replaces any file already there.
							out = new DataOutputStream(new BufferedOutputStream(openFileOutput(filename,
									MODE_PRIVATE)));
							playlistFile.write(out);
							playlistFile.state = TaskState.DONE;
						} catch (IOException ex) {
							playlistFile.state = TaskState.ERROR;
							// The exception is rethrown so the outer catch leads to the
							// ERROR_SAVING tail after the stream is closed.
							throw ex;
						}
					} finally {
						// Flush and close run even after a failed write, and close even after a
						// failed flush. An IOException here also ends in ERROR_SAVING, even if the
						// write itself succeeded.
						if (out != null) {
							try {
								out.flush();
							} finally {
								out.close();
							}
						}
					}
					// Successfully saved the file
					updateStatus(LoadStatus.SAVED);
					// SAVED is committed before this broadcast, so a receiver that calls
					// readStatus already sees the new value.
					Intent broadcast = new Intent();
					broadcast.setAction(ACTION_PLAYLIST_SAVED);
					broadcast.addCategory(Intent.CATEGORY_DEFAULT);
					broadcast.putExtra(EXTRA_FILENAME, filename);
					sendBroadcast(broadcast);
					// This return skips the shared error handling below, which is reached only
					// after a rejected argument or an IOException.
					return;
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		// Problem saving
		updateStatus(LoadStatus.ERROR_SAVING);
		broadcastError(filename, null);
	}

	/**
	 * The field and the preference are updated together; commit writes synchronously, so the value
	 * is stored before the broadcast that usually follows.
	 */
	private void updateStatus(LoadStatus status) {
		this.status = status;
		SharedPreferences prefs = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString(PREFERENCE_STATUS, status.name());
				editor.commit();
			}
		}
	}

	/**
	 * Includes the current status name so receivers can tell which operation failed, and adds the
	 * filename and playlist id only when they are non-null.
	 */
	private void broadcastError(String filename, String playlistId) {
		Intent broadcast = new Intent();
		broadcast.setAction(ACTION_ERROR);
		broadcast.addCategory(Intent.CATEGORY_DEFAULT);
		broadcast.putExtra(EXTRA_STATUS, status.name());
		if (filename != null) {
			broadcast.putExtra(EXTRA_FILENAME, filename);
		}
		if (playlistId != null) {
			broadcast.putExtra(EXTRA_PLAYLIST_ID, playlistId);
		}
		sendBroadcast(broadcast);
	}

	/**
	 * Returns UNKNOWN when no status has been stored yet.
	 */
	static LoadStatus readStatus(ContextWrapper cw) {
		LoadStatus status = LoadStatus.UNKNOWN;
		SharedPreferences prefs = cw.getSharedPreferences(Radio54270_PlaylistManager.PREFERENCES,
				MODE_PRIVATE);
		if (prefs != null) {
			if (prefs.contains(Radio54270_PlaylistManager.PREFERENCE_STATUS)) {
				status = LoadStatus.valueOf(prefs.getString(Radio54270_PlaylistManager.PREFERENCE_STATUS,
						LoadStatus.UNKNOWN.name()));
			}
		}
		return status;
	}

	static boolean isExpanding(ContextWrapper cw) {
		return readStatus(cw) == LoadStatus.EXPANDING;
	}

	static boolean isLoading(ContextWrapper cw) {
		LoadStatus status = readStatus(cw);
		// EXPANDING counts as loading here and as saving in isSaving, because an expand can be
		// followed by a save.
		return status == LoadStatus.LOADING || status == LoadStatus.EXPANDING;
	}

	static boolean isSaving(ContextWrapper cw) {
		LoadStatus status = readStatus(cw);
		return status == LoadStatus.SAVING || status == LoadStatus.EXPANDING;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Pending or running file work is marked CANCELLED unless a save is in progress.
		if (status != LoadStatus.SAVING) {
			if (playlistFile != null && (playlistFile.state == TaskState.PENDING || playlistFile.state == TaskState.RUNNING)) {
				playlistFile.state = TaskState.CANCELLED;
			}
		}
		if (expander != null) {
			if (expander.isPending() || expander.isRunning()) {
				expander.cancel();
			}
		}
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			if (ACTION_LOAD.equals(action)) {
				updateStatus(LoadStatus.LOADING);
				final String filename = intent.getStringExtra(EXTRA_FILENAME);
				// default maximum age: one day
				final long maxAge = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 86400000L);
				if (filename == null || "".equals(filename)) {
					updateStatus(LoadStatus.ERROR_LOADING);
					broadcastError(filename, null);
				} else {
					Playlist playlist = loadPlaylist(filename, maxAge);
					// Cancellation takes priority, so a playlist that loaded in full is still
					// discarded if a cancel arrived during the load.
					if (cancelled || (playlistFile != null && playlistFile.isCancelled()) || (expander != null && expander.isCancelled())) {
						updateStatus(LoadStatus.CANCELLED_LOADING);
						broadcastError(filename, null);
					} else if (playlist != null) {
						if (playlist != null) {
							Intent broadcast = new Intent();
							broadcast.setAction(ACTION_PLAYLIST_LOADED);
							broadcast.addCategory(Intent.CATEGORY_DEFAULT);
							setCurrentPlaylist(playlist);
				            broadcast.putExtra(EXTRA_FILENAME, filename);
				            sendBroadcast(broadcast);
						}
					} else {
						// Carries the status left by loadPlaylist, such as STALE or NOT_FOUND, so
						// receivers can decide whether to fetch again.
						Intent broadcast = new Intent();
						broadcast.setAction(ACTION_PLAYLIST_NOT_LOADED);
						broadcast.addCategory(Intent.CATEGORY_DEFAULT);
						broadcast.putExtra(EXTRA_STATUS, status.name());
						broadcast.putExtra(EXTRA_FILENAME, filename);
						sendBroadcast(broadcast);
					}
				}
			} else if (ACTION_EXPAND.equals(action)) {
				updateStatus(LoadStatus.EXPANDING);
				Playlist playlist = getCurrentPlaylist();
				if (playlist != null) {
					final String playlistId = playlist.getId();
					// Each resource id defaults to 0 when its extra is missing.
					final int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
					final int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
					final int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
					final int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
					final String filename = intent.getStringExtra(EXTRA_FILENAME);
					// A null filename passes the empty-string test; if saving was requested,
					// savePlaylist then rejects it and reports ERROR_SAVING after the EXPANDED
					// broadcast.
					final boolean saveAfterExpanding = !"".equals(filename) && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
					if (cancelled) {
						updateStatus(LoadStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlist.getId());
						playlist = null;
					} else if (playlist != null) {
						Resources res = getResources();
						if (res != null) {
							// The expander is stored in a field so that onStartCommand and
							// onDestroy can cancel it while build is running.
							expander = new PlaylistExpander(playlist.getId(), playlist.getName());
							if (expander != null) {
								String[] files = res.getStringArray(filesResId);
								String[] titles = res.getStringArray(titlesResId);
								String[] descriptions = res.getStringArray(descriptionsResId);
								String[] trackTypes = res.getStringArray(trackTypesResId);
								// The builder first copies the current tracks, position, flags and
								// current track, then appends the tracks listed in the four
								// resource arrays.
								playlist = expander.setTracks(playlist.getTracks())
										.setPosition(playlist.getPosition())
										.setFlags(playlist.getFlags())
										.setCurrentTrack(playlist.getCurrentTrack())
										.addResourceTracks(files, titles, descriptions, trackTypes)
										.build();
							} else {
								playlist = null;
							}
						} else {
							playlist = null;
						}
					}

					// Checked after build so that a cancel during expansion overrides a playlist
					// that was built.
					if (expander != null && expander.isCancelled()) {
						updateStatus(LoadStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistId);
					} else if (playlist != null) {
						updateStatus(LoadStatus.EXPANDED);
						if (playlist != null) {
							Intent broadcast = new Intent();
							broadcast.setAction(ACTION_PLAYLIST_EXPANDED);
							broadcast.addCategory(Intent.CATEGORY_DEFAULT);
							setCurrentPlaylist(playlist);
				            broadcast.putExtra(EXTRA_PLAYLIST_ID, playlist.getId());
							sendBroadcast(broadcast);
						}
						// The save runs after the EXPANDED broadcast, so the status then moves on
						// to SAVED or ERROR_SAVING.
						if (saveAfterExpanding) {
							savePlaylist(playlist, filename);
						}
					} else {
						updateStatus(LoadStatus.ERROR_EXPANDING);
						broadcastError(null, playlistId);
					}
				} else {
					updateStatus(LoadStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
			} else if (ACTION_SAVE.equals(action)) {
                updateStatus(LoadStatus.SAVING);
                savePlaylist(getCurrentPlaylist(), intent.getStringExtra(EXTRA_FILENAME));
			} else if (ACTION_CANCEL.equals(action)) {
				// cancelling is handled in onStartCommand
			}
		}
	}

	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			final String action = intent.getAction();
			if (ACTION_CANCEL.equals(action)) {
				// cancel the running task and stop the service
				cancelled = true;
				if (playlistFile != null) {
					playlistFile.state = TaskState.CANCELLED;
				}
				if (expander != null) {
					expander.cancel();
				}
				stopSelf();
			}
		}
        // The superclass queues every intent, including CANCEL, and onHandleIntent does nothing
        // with CANCEL.
        return super.onStartCommand(intent, flags, startId);
    }
}
