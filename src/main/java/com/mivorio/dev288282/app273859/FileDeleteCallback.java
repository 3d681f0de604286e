/*
 * Applies the outcome of deleting a cached file: success marks the file as not loaded, resets its
 * entry to READY and broadcasts the deletion; failure broadcasts an error naming the path.
 */
package com.mivorio.dev288282.app273859;

/**
 * Handles the result of deleting a cached audio file.
 */
final class FileDeleteCallback implements FileDeleteListener {

    final AudioCacheService service;
    final String filePath;
    final String fileName;

    FileDeleteCallback(AudioCacheService service, String fileName, String filePath) {
        this.service = service;
        this.fileName = fileName;
        this.filePath = filePath;
    }

    @Override
    public final void onDeleteResult(boolean result) {
        if (result) {
            service.cache.putBoolean(fileName, false);
            service.cache.putEntry(fileName, CacheState.READY);
            service.broadcastDeleted(fileName, filePath);
        } else {
            service.broadcastErrorMessage(fileName,
                    service.getString(R.string.unable_to_delete_file, filePath));
        }
    }

}
