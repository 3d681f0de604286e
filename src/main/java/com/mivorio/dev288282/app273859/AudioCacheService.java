/*
 * An Android Service that holds an in-memory audio cache map, answers the AudioCache calls by
 * delegating to it, and drives three helper services (FileDownloader, AudioCacheSaver and
 * AudioCacheLoader) through intents. onStartCommand and the public methods turn requests into
 * startService calls. The helpers report back through broadcasts, which the three nested receivers
 * catch: they update each key's CacheState in the map and re-send results as
 * AudioCache.broadcast.* intents. The saving/savingFileName and loading/loadingFileName pairs
 * record which save or load is in flight, so replies for other files are ignored.
 * pendingLoadFileName chains a load to run after a save ends, and cacheFileName names the loaded
 * cache file that onDestroy saves back.
 */
package com.mivorio.dev288282.app273859;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;

public class AudioCacheService extends Service implements AudioCache {
    /**
     * Null until onCreate registers them and set back to null in onDestroy; the null checks in
     * onCreate keep a receiver from being registered twice.
     */
    private FileDownloaderReceiver downloaderReceiver;
    private AudioCacheSaverReceiver saverReceiver;
    private AudioCacheLoaderReceiver loaderReceiver;

    private final Handler handler = new Handler();
    /**
     * saveCache drops a request whose name equals savingFileName, and AudioCacheSaverReceiver acts
     * only on replies whose FILENAME equals it; "" means no save is in flight.
     */
    boolean saving;
    String savingFileName;
    /**
     * The load-side counterpart of saving/savingFileName, checked by startLoad and matched by
     * AudioCacheLoaderReceiver.
     */
    boolean loading;
    String loadingFileName;
    String pendingLoadFileName = ""; // Set by playItem when another cache file has to be saved before this one is loaded.
    /**
     * Set by addListener; only the most recent listener is kept.
     */
    CacheListener listener;
    String cacheFileName = ""; // Name of the currently loaded cache file.

    /**
     * Replaced by the map carried in a LOADED broadcast and set to null in onDestroy, so every
     * delegating method checks it for null first.
     */
    AudioCache cache = new AudioCacheMap();

    @Override
    public void onCreate() {
        // A null map or the shared AudioCacheMap.EMPTY instance is replaced with a new map before
        // a listener is attached to it.
        if (cache == null || cache == AudioCacheMap.EMPTY) {
            cache = new AudioCacheMap();
        }
        cache.addListener(new ServiceCacheListener(this));

        if (downloaderReceiver == null) {
            // One filter covers all four downloader actions. An intent matches only if each of its
            // categories is in the filter, so adding DEFAULT lets broadcasts that carry that
            // category through, as this service's own broadcasts do.
            IntentFilter downloaderFilter = new IntentFilter("com.mivorio.dev288282.app273859.FileDownloader.broadcast.DOWNLOADED");
            downloaderFilter.addAction("com.mivorio.dev288282.app273859.FileDownloader.broadcast.DOWNLOADING");
            downloaderFilter.addAction("com.mivorio.dev288282.app273859.FileDownloader.broadcast.CANCELLED");
            downloaderFilter.addAction("com.mivorio.dev288282.app273859.FileDownloader.broadcast.ERROR");
            downloaderFilter.addCategory(Intent.CATEGORY_DEFAULT);
            downloaderReceiver = new FileDownloaderReceiver(this);
            if (downloaderReceiver != null) {
                registerAppReceiver(downloaderReceiver, downloaderFilter);
            }
        }

        if (saverReceiver == null) {
            IntentFilter saverFilter = new IntentFilter("com.mivorio.dev288282.app273859.AudioCacheSaver.broadcast.SAVED");
            saverFilter.addAction("com.mivorio.dev288282.app273859.AudioCacheSaver.broadcast.CANCELLED");
            saverFilter.addAction("com.mivorio.dev288282.app273859.AudioCacheSaver.broadcast.ERROR");
            saverFilter.addCategory(Intent.CATEGORY_DEFAULT);
            saverReceiver = new AudioCacheSaverReceiver(this);
            if (saverReceiver != null) {
                registerAppReceiver(saverReceiver, saverFilter);
                // Starts with no save in flight, so the first saveCache call for any name goes
                // through.
                saving = false;
                savingFileName = "";
            }
        }

        if (loaderReceiver == null) {
            IntentFilter loaderFilter = new IntentFilter("com.mivorio.dev288282.app273859.AudioCacheLoader.broadcast.LOADED");
            loaderFilter.addAction("com.mivorio.dev288282.app273859.AudioCacheLoader.broadcast.CANCELLED");
            loaderFilter.addAction("com.mivorio.dev288282.app273859.AudioCacheLoader.broadcast.ERROR");
            loaderFilter.addCategory(Intent.CATEGORY_DEFAULT);
            loaderReceiver = new AudioCacheLoaderReceiver(this);
            if (loaderReceiver != null) {
                registerAppReceiver(loaderReceiver, loaderFilter);
                loading = false;
                loadingFileName = "";
            }
        }
    }

    /**
     * From API 33 (TIRAMISU) the three-argument overload exists, and RECEIVER_NOT_EXPORTED keeps
     * broadcasts from other apps from reaching the receiver; older platforms use the two-argument
     * form.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        if (downloaderReceiver != null) {
            unregisterReceiver(downloaderReceiver);
            downloaderReceiver = null;
        }
        if (saverReceiver != null) {
            unregisterReceiver(saverReceiver);
            saverReceiver = null;
            saving = false;
            savingFileName = "";
        }
        if (loaderReceiver != null) {
            unregisterReceiver(loaderReceiver);
            loaderReceiver = null;
            loading = false;
            loadingFileName = "";
        }

        // savingFileName was cleared just above, so the same-name check in saveCache cannot skip
        // this save; if no cache file was ever loaded, cacheFileName is "" and nothing is saved.
        saveCache(cacheFileName);

        if (cache != null) {
            // Clears the map's listener before the map is dropped; the delegating methods then
            // fall back to their empty results.
            cache.addListener((CacheListener) null);
        }
        cache = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new CacheBinder that wraps this service.
        return new CacheBinder(this);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return true; // Rebind when an activity rebinds
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        if (action.equals("com.mivorio.dev288282.app273859.AudioCache.action.START")) {
        } else if (action.equals("com.mivorio.dev288282.app273859.AudioCache.action.SAVE_CACHE")) {
            String filename = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.FILENAME");
            if ((filename == null) || (filename.length() == 0)) {
                // A SAVE_CACHE or LOAD_CACHE intent with no FILENAME extra, or an empty one, uses
                // this default file name.
                filename = "com.mivorio.dev288282.app273859_cache.dat";
            }
            saveCache(filename);
        } else if (action.equals("com.mivorio.dev288282.app273859.AudioCache.action.LOAD_CACHE")) {
            String filename = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.FILENAME");
            if ((filename == null) || (filename.length() == 0)) {
                filename = "com.mivorio.dev288282.app273859_cache.dat";
            }
            startLoad(filename);
        } else if (action.equals("com.mivorio.dev288282.app273859.AudioCache.action.SET_ITEM")) {

        } else if (action.equals("com.mivorio.dev288282.app273859.AudioCache.action.DOWNLOAD")) {
            // The item key is read from FROM_URI; OVERWRITE and AUTOPLAY default to false when the
            // extras are absent.
            String fileName = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.FROM_URI");
            boolean overwrite = intent.getBooleanExtra("com.mivorio.dev288282.app273859.extra.OVERWRITE", false);
            boolean autoPlay = intent.getBooleanExtra("com.mivorio.dev288282.app273859.extra.AUTOPLAY", false);
            download(fileName, overwrite, autoPlay);
        } else if (action.equals("com.mivorio.dev288282.app273859.AudioCache.action.DELETE")) {
            String fileName = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.FROM_URI");
            // deleteItem's boolean result is not passed back to the sender.
            deleteItem(fileName);
        }
        // With START_NOT_STICKY the system does not restart the service after its process is
        // killed unless new start requests are pending, so no null intent arrives from such a
        // restart.
        return START_NOT_STICKY;
    }

    @Override
    public final CacheItem getItem(String name) {
        // Each delegating method below checks cache for null, because onDestroy sets it to null.
        // The fallbacks are CacheItem.empty(), false, "" or CacheState.NONE.
        return (cache != null ? cache.getItem(name) : CacheItem.empty());
    }

    @Override
    public final boolean contains(String sKey) {
        return (cache == null ? false : cache.contains(sKey));
    }

    @Override
    public final boolean isExpired(String sKey) {
        return (cache == null ? false : cache.isExpired(sKey));
    }


    @Override
    public final void putBoolean(String sKey, boolean object) {
        if (cache != null) {
            cache.putBoolean(sKey, object);
        }
    }

    @Override
    public final void putEntry(String sKey, CacheState object) {
        if (cache != null) {
            cache.putEntry(sKey, object);
        }
    }

    @Override
    public final void putInt(String sKey, int object) {
        if (cache != null) {
            cache.putInt(sKey, object);
        }
    }

    @Override
    public final void putString(String sKey, String object) {
        if (cache != null) {
            cache.putString(sKey, object);
        }
    }

    @Override
    public final void putEntryAt(String statekey, int i, CacheState cacheState) {
        if (cache != null) {
            cache.putEntryAt(statekey, i, cacheState);
        }
    }

    @Override
    public final String getTitle(String key) {
        return (cache == null ? "" : cache.getTitle(key));
    }

    @Override
    public final String getString(String key) {
        return (cache == null ? "" : cache.getString(key));
    }

    @Override
    public final String getPath(String key) {
        return (cache == null ? "" : cache.getPath(key));
    }

    @Override
    public final void addListener(CacheListener cacheListener) {
        // The listener is only stored in a field and is not passed on to the map, so a second call
        // replaces the first.
        listener = cacheListener;
    }

    @Override
    public final CacheState getEntry(String key) {
        return (cache == null ? CacheState.NONE : cache.getEntry(key));
    }

    @Override
    public final String getName() {
        return (cache != null ? cache.getName() : "");
    }


    /**
     * Returns true once the request is handled: either an existing file is reported with
     * ALREADY_IN_CACHE, or FileDownloader is started. Returns false for a null map, a null or
     * empty key, or no network. Completion arrives later through FileDownloaderReceiver, not as
     * this return value.
     */
    public final boolean download(String key, boolean overwrite, boolean autoPlay) {

        if (cache == null || key == null || key.length() == 0) {
            return false;
        }

        // The stored path is checked only when overwrite is false and isExpired reports true for
        // the key; with overwrite true the request always goes to the downloader.
        if (!overwrite && isExpired(key)) {
            // File was previously cached. Check its existence

            String cacheFileName = getString(key);
            final File file = new File(cacheFileName);
            boolean exists = false;
            if (file != null) {
                exists = file.exists();
            }
            if (exists) {
                // The item is marked READY and reported without any network use, so a stored file
                // is served even when offline.
                cache.putEntry(key, CacheState.READY);
                Intent intent = new Intent();
                intent.setAction("com.mivorio.dev288282.app273859.AudioCache.broadcast.ALREADY_IN_CACHE");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("com.mivorio.dev288282.app273859.extra.FROM_URI", key);
                intent.putExtra("com.mivorio.dev288282.app273859.extra.TO_PATH", cacheFileName);
                intent.putExtra("com.mivorio.dev288282.app273859.extra.AUTOPLAY", autoPlay);
                this.sendBroadcast(intent);

                return true;
            }
        }

        // Asynchronous service requests cannot possibly be successful without active connection

        if (!NetworkUtils.isConnected()) {
            return false;
        }

        // Queue the item for download

        cache.putEntry(key, CacheState.QUEUED);

        // Ensure the destination folder exists
        File newFolderPath = new File(getName());
        // The map's name is used as the folder path, and the result of mkdirs is not checked.
        // mkdirs also returns false when the folder already exists.
        newFolderPath.mkdirs();

        // Generate the file name for the item and store it

        String title = getTitle(key);
        // The title is stored as the key's string, and getString(key) reads it back as TO_PATH
        // below, so this store must come before the intent is built.
        cache.putString(key, title);

        Intent downloadIntent = new Intent(this, FileDownloader.class);

        downloadIntent.putExtra("com.mivorio.dev288282.app273859.extra.FROM_URI", key);
        downloadIntent.putExtra("com.mivorio.dev288282.app273859.extra.TO_PATH", getString(key));
        downloadIntent.putExtra("com.mivorio.dev288282.app273859.extra.ACCEPT_HEADER", "audio/*");
        downloadIntent.putExtra("com.mivorio.dev288282.app273859.extra.AUTOPLAY", autoPlay);
        // The overwrite argument only affects the stored-file check above; the downloader always
        // receives false.
        downloadIntent.putExtra("com.mivorio.dev288282.app273859.extra.OVERWRITE", false); // Always set overwrite to false

        ArrayList<String> unacceptable = new ArrayList<>();
        unacceptable.add("text/html");
        downloadIntent.putStringArrayListExtra("com.mivorio.dev288282.app273859.extra.UNACCEPTABLE_MIME_TYPES", unacceptable);

        startService(downloadIntent);

        return true;
    }

    /**
     * Each broadcast helper builds a fresh intent with the DEFAULT category, so it matches filters
     * built like the ones in onCreate.
     */
    final void broadcastDownloaded(String from, String to, boolean autoplay) {
        Intent intent = new Intent();
        intent.setAction("com.mivorio.dev288282.app273859.AudioCache.broadcast.DOWNLOADED");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mivorio.dev288282.app273859.extra.FROM_URI", from);
        intent.putExtra("com.mivorio.dev288282.app273859.extra.TO_PATH", to);
        intent.putExtra("com.mivorio.dev288282.app273859.extra.AUTOPLAY", autoplay);
        this.sendBroadcast(intent);
    }

    final void broadcastDownloading(String from, String to) {
        Intent intent = new Intent();
        intent.setAction("com.mivorio.dev288282.app273859.AudioCache.broadcast.DOWNLOADING");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mivorio.dev288282.app273859.extra.FROM_URI", from);
        intent.putExtra("com.mivorio.dev288282.app273859.extra.TO_PATH", to);
        this.sendBroadcast(intent);
    }

    final void broadcastDeleted(String from, String to) {
        Intent intent = new Intent();
        intent.setAction("com.mivorio.dev288282.app273859.AudioCache.broadcast.DELETED");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mivorio.dev288282.app273859.extra.FROM_URI", from);
        intent.putExtra("com.mivorio.dev288282.app273859.extra.TO_PATH", to);
        this.sendBroadcast(intent);
    }

    /**
     * The FILE extra carries the file name and ERROR_MESSAGE carries the text; the two variants
     * below send no ERROR_MESSAGE extra.
     */
    final void broadcastErrorMessage(String file, String message) {
        Intent intent = new Intent();
        intent.setAction("com.mivorio.dev288282.app273859.AudioCache.broadcast.ERROR");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mivorio.dev288282.app273859.extra.ERROR_MESSAGE", message);
        intent.putExtra("com.mivorio.dev288282.app273859.extra.FILE", file);
        this.sendBroadcast(intent);
    }

    /**
     * Receivers get an empty FILE extra when no file can be named.
     */
    final void broadcastError() {
        Intent intent = new Intent();
        intent.setAction("com.mivorio.dev288282.app273859.AudioCache.broadcast.ERROR");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mivorio.dev288282.app273859.extra.FILE", "");
        this.sendBroadcast(intent);
    }

    final void broadcastErrorFor(String file) {
        Intent intent = new Intent();
        intent.setAction("com.mivorio.dev288282.app273859.AudioCache.broadcast.ERROR");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mivorio.dev288282.app273859.extra.FILE", file);
        this.sendBroadcast(intent);
    }

    final void broadcastSaved(String result) {
        Intent intent = new Intent();
        intent.setAction("com.mivorio.dev288282.app273859.AudioCache.broadcast.SAVED");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mivorio.dev288282.app273859.extra.FILENAME", result);
        this.sendBroadcast(intent);
    }

    final void broadcastLoaded(String result) {
        Intent intent = new Intent();
        intent.setAction("com.mivorio.dev288282.app273859.AudioCache.broadcast.LOADED");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mivorio.dev288282.app273859.extra.FILENAME", result);
        this.sendBroadcast(intent);
    }

    final void broadcastCancelled(String result) {
        Intent intent = new Intent();
        intent.setAction("com.mivorio.dev288282.app273859.AudioCache.broadcast.CANCELLED");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mivorio.dev288282.app273859.extra.FILENAME", result);
        this.sendBroadcast(intent);
    }

    /**
     * The status is sent as the enum constant's name string, for example "DOWNLOADING".
     */
    final void broadcastStatusChange(String file, CacheState status) {
        Intent intent = new Intent();
        intent.setAction("com.mivorio.dev288282.app273859.AudioCache.broadcast.STATUS_CHANGE");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mivorio.dev288282.app273859.extra.STATUS", status.name());
        intent.putExtra("com.mivorio.dev288282.app273859.extra.FILE", file);
        this.sendBroadcast(intent);
    }

    /**
     * Ignores a null or empty name, a missing map, or a name already being loaded. Both loading
     * fields are set before startService so that the LOADED reply can be matched. If playItem had
     * queued this same name, the pending name is cleared so it is not loaded a second time.
     */
    final void startLoad(String filename) {
        if ((filename != null) && (filename.length() > 0) && (cache != null) && (!filename.equals(loadingFileName))) {
            Intent intent = new Intent(this, AudioCacheLoader.class);

            intent.putExtra("com.mivorio.dev288282.app273859.extra.FILENAME", filename);
            loading = true;
            loadingFileName = filename;

            startService(intent);

            if (filename.equals(pendingLoadFileName)) {
                pendingLoadFileName = ""; // No longer pending
            }
        }
    }


    /**
     * The map itself goes into the intent as a parcelable extra, so cache must be an AudioCacheMap
     * here, or the cast throws ClassCastException. A name that equals the save in flight is
     * dropped, and one that differs overwrites savingFileName.
     */
    private void saveCache(String filename) {
        if ((filename != null) && (filename.length() > 0) && (cache != null) && (!filename.equals(savingFileName))) {

            Intent intent = new Intent(this, AudioCacheSaver.class);

            intent.putExtra("com.mivorio.dev288282.app273859.extra.AUDIO_CACHE", (AudioCacheMap) cache);
            intent.putExtra("com.mivorio.dev288282.app273859.extra.FILENAME", filename);
            saving = true;
            savingFileName = filename;

            startService(intent);
        }
    }

    /**
     * Example: with cacheFileName "a", playItem("b") sets pending to "b" and saves "a". When the
     * SAVED, CANCELLED or ERROR reply for "a" arrives, the saver receiver calls startLoad("b").
     * playItem("a") only clears any pending name. With no file loaded yet, the name is loaded at
     * once. If a save of "a" is already in flight, saveCache does nothing, and "b" waits for that
     * save's reply.
     */
    public final void playItem(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            if ((cacheFileName == null) || (cacheFileName.length() == 0)) {
                startLoad(filename);
            } else if (!filename.equals(cacheFileName)) {
                // Save the current cache file first; the requested one is loaded once the save has finished.
                pendingLoadFileName = filename;
                saveCache(cacheFileName);
            } else {
                pendingLoadFileName = "";
            }
        }
    }

    public final void cancelDownload(String sFrom) {
        // Only an item in the DOWNLOADING state gets a CANCEL sent to FileDownloader. QUEUED and
        // every other state are left alone. The CANCELLED state is set later, when the
        // downloader's broadcast reaches FileDownloaderReceiver.
        if ((cache == null) || (sFrom == null) || (sFrom.length() == 0)) return;
        CacheState state = cache.getEntry(sFrom);
        if (state != CacheState.QUEUED) {
            if (state == CacheState.DOWNLOADING) {
                Intent intent = new Intent("com.mivorio.dev288282.app273859.FileDownloader.action.CANCEL");
                intent.setClass(this, FileDownloader.class);
                intent.putExtra("com.mivorio.dev288282.app273859.extra.FROM_URI", sFrom);
                startService(intent);
            }
        }
    }

    public final boolean deleteItem(final String from) {
        // Returns false for no map, an empty key, no network, or when isExpired reports false;
        // every other path returns true, even when nothing is deleted.
        if ((cache == null) || (from == null) || (from.length() == 0) || !NetworkUtils.isConnected() || !this.isExpired(from)) {
            return false;
        }

        String to = getString(from);
        // With no stored path there is no file to remove, and the entry is left as it is.
        if (to == null || to.length() == 0) {
            return true;
        }

        File extra = new File(to);
        // If the file is already gone, the entry is reset at once: its flag becomes false and its
        // state READY, with no background work.
        if (!extra.exists()) {
            cache.putBoolean(from, false);
            cache.putEntry(from, CacheState.READY);
            return true;
        }

        // Delete the cached file in the background
        final FileDeleteCallback callback = new FileDeleteCallback(this, from, to);
        new BackgroundTask(callback).execute(to);

        return true;
    }

    /**
     * Works on service.cache directly, so it acts on whichever map the service holds when a
     * broadcast arrives.
     */
    public static class FileDownloaderReceiver extends BroadcastReceiver
    {
        public FileDownloaderReceiver(AudioCacheService service)
        {
            super();
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            boolean autoPlay;

            if ("com.mivorio.dev288282.app273859.FileDownloader.broadcast.DOWNLOADING".equals(action)) {
                // Ignore broadcasts for URIs that are not in the cache.

                String from = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.FROM_URI");
                if ((from != null) && (from.length() > 0) && service.cache.contains(from)) {
                    String to = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.TO_PATH");
                    service.cache.putEntry(from, CacheState.DOWNLOADING);
                    service.broadcastDownloading(from, to);
                }
            }

            // A separate if/else chain follows the DOWNLOADING check; a DOWNLOADING broadcast
            // falls through it without matching any branch.
            if ("com.mivorio.dev288282.app273859.FileDownloader.broadcast.DOWNLOADED".equals(action)) {
                // Ignore broadcasts for URIs that are not in the cache.

                String from = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.FROM_URI");
                if ((from != null) && (from.length() > 0) && service.cache.contains(from)) {
                    String to = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.TO_PATH");
                    // The boolean flag is set to true and the state to DOWNLOADED before the
                    // result is re-sent with the downloader's path and autoplay flag.
                    service.cache.putBoolean(from, true);
                    service.cache.putEntry(from, CacheState.DOWNLOADED);
                    autoPlay = intent.getBooleanExtra("com.mivorio.dev288282.app273859.extra.AUTOPLAY", false);
                    service.broadcastDownloaded(from, to, autoPlay);
                }
            } else if ("com.mivorio.dev288282.app273859.FileDownloader.broadcast.CANCELLED".equals(action)) {
                String from = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.FROM_URI");
                if ((from != null) && (from.length() > 0) && service.cache.contains(from)) {
                    // Only the state changes here; no AudioCache broadcast is sent for a cancelled
                    // download.
                    service.cache.putEntry(from, CacheState.CANCELLED);
                }
            } else if ("com.mivorio.dev288282.app273859.FileDownloader.broadcast.ERROR".equals(action)) {
                String from = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.FROM_URI");
                if ((from != null) && (from.length() > 0) && service.cache.contains(from)) {
                    // The entry is marked ERROR before the error is re-sent; which helper is used
                    // depends on whether a non-empty ERROR_MESSAGE came with the broadcast.
                    service.cache.putEntry(from, CacheState.ERROR);
                    String message = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.ERROR_MESSAGE");
                    if ((message != null) && (message.length() > 0)) {
                        service.broadcastErrorFor(message);
                    } else {
                        service.broadcastError();
                    }
                }
            }
        }

        final AudioCacheService service;
    }

    /**
     * Replies count only when their FILENAME equals service.savingFileName; replies for any other
     * name are ignored.
     */
    public static class AudioCacheSaverReceiver extends BroadcastReceiver
    {
        public AudioCacheSaverReceiver(AudioCacheService service)
        {
            super();
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if ("com.mivorio.dev288282.app273859.AudioCacheSaver.broadcast.SAVED".equals(action)) {
                String fileName = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.FILENAME");
                // All three outcomes (saved, cancelled or error) clear the saving state and start
                // any pending load, so a failed save never leaves the load that playItem queued
                // waiting.
                if ((fileName != null) && (fileName.equals(service.savingFileName))) {
                    service.broadcastSaved(fileName);
                    service.saving = false;
                    service.savingFileName = "";

                    // In case another load (not the same as this save we have just done) is queued up
                    if ((service.pendingLoadFileName != null) && (service.pendingLoadFileName.length() > 0)) {
                        service.startLoad(service.pendingLoadFileName);
                        service.pendingLoadFileName = "";
                    }
                }
            } else if ("com.mivorio.dev288282.app273859.AudioCacheSaver.broadcast.CANCELLED".equals(action)) {
                String fileName = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.FILENAME");
                if ((fileName != null) && (fileName.equals(service.savingFileName))) {
                    service.broadcastCancelled(fileName);
                    service.saving = false;
                    service.savingFileName = "";

                    // In case another load (not the same as this save we have just done) is queued up
                    if ((service.pendingLoadFileName != null) && (service.pendingLoadFileName.length() > 0)) {
                        service.startLoad(service.pendingLoadFileName);
                        service.pendingLoadFileName = "";
                    }
                }
            } else if ("com.mivorio.dev288282.app273859.AudioCacheSaver.broadcast.ERROR".equals(action)) {
                String fileName = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.FILENAME");
                if ((fileName != null) && (fileName.equals(service.savingFileName))) {
                    service.broadcastError();
                    service.saving = false;
                    service.savingFileName = "";

                    // In case another load (not the same as this save we have just done) is queued up
                    if ((service.pendingLoadFileName != null) && (service.pendingLoadFileName.length() > 0)) {
                        service.startLoad(service.pendingLoadFileName);
                        service.pendingLoadFileName = "";
                    }
                }
            }
        }

        final AudioCacheService service;
    }

    /**
     * Replies count only when their FILENAME equals service.loadingFileName; a reply for an
     * earlier or different load is ignored.
     */
    public static class AudioCacheLoaderReceiver extends BroadcastReceiver
    {
        public AudioCacheLoaderReceiver(AudioCacheService service)
        {
            super();
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            if ("com.mivorio.dev288282.app273859.AudioCacheLoader.broadcast.LOADED".equals(action)) {
                String fileName = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.FILENAME");
                if ((fileName != null) && (fileName.equals(service.loadingFileName))) {
                    // On LOADED the service takes the map carried in the broadcast, dropping the
                    // one it held, and records its file as cacheFileName, which is the file that
                    // playItem and onDestroy save back.
                    service.cacheFileName = fileName;
                    service.cache = (AudioCacheMap) intent.getParcelableExtra("com.mivorio.dev288282.app273859.extra.AUDIO_CACHE");
                    if (fileName.equals(service.pendingLoadFileName)) {
                        service.pendingLoadFileName = "";
                    }

                    // The ServiceCacheListener added in onCreate was attached to the replaced map,
                    // so the new map is given a CacheLoadForwarder built on this receiver.
                    service.cache.addListener(new CacheLoadForwarder(this));

                    service.broadcastLoaded(fileName);
                    service.loading = false;
                    service.loadingFileName = "";
                }
            } else if ("com.mivorio.dev288282.app273859.AudioCacheLoader.broadcast.CANCELLED".equals(action)) {
                String fileName = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.FILENAME");
                if ((fileName != null) && (fileName.equals(service.loadingFileName))) {
                    // A cancelled or failed load leaves cache and cacheFileName unchanged and only
                    // clears the loading state.
                    service.broadcastCancelled(fileName);
                    service.loading = false;
                    service.loadingFileName = "";
                }
            } else if ("com.mivorio.dev288282.app273859.AudioCacheLoader.broadcast.ERROR".equals(action)) {
                String fileName = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.FILENAME");
                if ((fileName != null) && (fileName.equals(service.loadingFileName))) {
                    service.broadcastError();
                    service.loading = false;
                    service.loadingFileName = "";
                }
            }
        }

        final AudioCacheService service;
    }
}
