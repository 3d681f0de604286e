package com.mivorio.dev288282.app273859;

import android.os.AsyncTask;

import java.io.File;

/**
 * Deletes the file at the given path off the main thread and reports the result to the listener.
 */
final class BackgroundTask extends AsyncTask<String, Void, Boolean> {
    private final FileDeleteListener listener;

    BackgroundTask(FileDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... paths) {
        return new File(paths[0]).delete();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        listener.onDeleteResult(result);
    }
}
