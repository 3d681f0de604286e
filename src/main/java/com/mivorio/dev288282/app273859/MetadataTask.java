/*
 * Reads tag metadata from an asset file descriptor on a background thread and hands a
 * MetadataResult to the listener on the main thread. Only the first parameter passed to execute is
 * read. Cancelling clears the listener, so no result is delivered after that.
 */
package com.mivorio.dev288282.app273859;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

public final class MetadataTask extends AsyncTask implements CancelableHandle {
    private MetadataResultListener listener;

    public MetadataTask(MetadataResultListener listener) {
        this.listener = listener;
    }

    /**
     * A null descriptor, or a runtime exception while reading, yields MetadataResult.empty()
     * rather than null.
     */
    private static MetadataResult extractMetadata(AssetFileDescriptor... asset) {
        if (asset[0] != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                AssetFileDescriptor fileAsset = asset[0];
                // Offset and length limit reading to the asset's own slice, which matters when the
                // asset sits inside a larger file such as the APK.
                retriever.setDataSource(fileAsset.getFileDescriptor(), fileAsset.getStartOffset(), fileAsset.getLength());
                // Artist falls back to album artist when absent. Duration and year stay strings.
                return new MetadataResultBuilder().title(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)).artist(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) != null ? retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) : retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST)).album(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM)).year(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR)).duration(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)).genre(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE)).build();
            } catch (IllegalArgumentException argE) {
                argE.printStackTrace();
            } catch (RuntimeException rtE) {
                rtE.printStackTrace();
            } finally {
                // The retriever is released on every path. The IOException that release declares
                // is only logged.
                try {
                    retriever.release();
                } catch (java.io.IOException releaseE) {
                    releaseE.printStackTrace();
                }
            }
        }
        return MetadataResult.empty();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return extractMetadata((AssetFileDescriptor) params[0]);
    }

    @Override
    protected final void onCancelled() {
        listener = null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        MetadataResult metadataResult = (MetadataResult) result;
        // Both guards keep a cancelled task, or one whose listener was cleared, from calling back.
        if (!(isCancelled() || listener == null)) {
            listener.onMetadataResult(metadataResult);
        }
    }
}
