/*
 * Glide's fetcher for a CoverKey. loadData opens the song with MediaMetadataRetriever and gives
 * the callback the first stream it finds, or a failure. When the search reaches the server, it
 * builds a load from the GlideUrl loader and lets that fetcher answer the same callback. It keeps
 * that fetcher so cleanup and cancel can reach it. dataSource starts as LOCAL and turns REMOTE
 * only on that last path, and this tells Glide where the result came from.
 */
package app.cover.fetch;

import android.media.MediaMetadataRetriever;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;

import app.cover.file.FilePathKey;
import app.cover.file.LocalCoverFetcher;
import app.data.remote.api.ApiService;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A song's cover, from the first source that has one: the picture embedded in the song (when
 * the key asks for it), an image beside the song (when the key asks for a file search), then the
 * cover server, looked up by the song's artist and album.
 */
public class CoverFetcher implements DataFetcher<InputStream> {
    public final ApiService api;
    public final CoverKey model;
    public final ModelLoader<GlideUrl, InputStream> loader;
    public final int width;
    public final int height;
    public final Options options;
    /**
     * Set only when a file search runs.
     */
    public LocalCoverFetcher localFetcher;
    /**
     * Null unless the server lookup found an address and the loader could build a load for it.
     */
    public DataFetcher<InputStream> remoteFetcher;
    /**
     * Returned by getDataSource.
     */
    public DataSource dataSource = DataSource.LOCAL;

    public CoverFetcher(ApiService api, CoverKey model, ModelLoader<GlideUrl, InputStream> loader, int width, int height, Options options) {
        this.api = api;
        this.model = model;
        this.loader = loader;
        this.width = width;
        this.height = height;
        this.options = options;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        MediaMetadataRetriever metadata = new MediaMetadataRetriever();
        try {
            // An unreadable path throws here, and the catch below turns that into onLoadFailed.
            metadata.setDataSource(model.path);
            // getEmbeddedPicture is not called when the key does not want embedded art. A song
            // without a picture also gives null and falls through to the next source.
            byte[] embedded = model.embedded ? metadata.getEmbeddedPicture() : null;
            if (embedded != null) {
                callback.onDataReady(new ByteArrayInputStream(embedded));
                return;
            }
            if (model.fileSearch) {
                localFetcher = new LocalCoverFetcher(new FilePathKey(model.path));
                InputStream local = localFetcher.openCoverStream(model.path);
                if (local != null) {
                    callback.onDataReady(local);
                    return;
                }
            }
            // Artist and album are read from the same retriever, so this must run before the
            // finally block releases it. findCover makes a blocking network call, which is allowed
            // because Glide runs loadData off the main thread.
            GlideUrl url = api.findCover(metadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST),
                    metadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM));
            // A missing tag, an unknown cover and a loader that cannot handle the URL all lead to
            // the same failure below.
            ModelLoader.LoadData<InputStream> remote = url == null ? null : loader.buildLoadData(url, width, height, options);
            if (remote == null) {
                callback.onLoadFailed(new FileNotFoundException("No cover for " + model.path));
                return;
            }
            dataSource = DataSource.REMOTE;
            remoteFetcher = remote.fetcher;
            // From here the delegate answers the callback itself, possibly later. The retriever is
            // released right after this call because the server load no longer needs it.
            remoteFetcher.loadData(priority, callback);
        } catch (Exception e) {
            // Any exception, including an IOException from findCover, is reported as a failed load
            // and does not propagate to Glide.
            callback.onLoadFailed(e);
        } finally {
            try {
                // A failure to release is ignored, so it cannot replace the result already sent to
                // the callback.
                metadata.release();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void cleanup() {
        // Cleanup is passed on to whichever helper fetchers this load created. Both can be null
        // when the embedded picture was used.
        if (localFetcher != null) {
            localFetcher.cleanup();
        }
        if (remoteFetcher != null) {
            remoteFetcher.cleanup();
        }
    }

    @Override
    public void cancel() {
        // Only the remote delegate can be cancelled, because the local sources are read inside
        // loadData before it returns.
        if (remoteFetcher != null) {
            remoteFetcher.cancel();
        }
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return dataSource;
    }
}
