/*
 * Glide model loader that turns a CoverKey into a stream load. It derives a cache key from the
 * key's path, file-search flag and size, and hands the actual fetch to a CoverFetcher together
 * with an API service and an OkHttp-backed URL loader. The Factory builds two OkHttp clients once,
 * each with 750 ms connect, read and write timeouts: a plain one for the URL loader, and one
 * starting from ApiService.newClientBuilder for the API service. Every loader the Factory builds
 * shares those same two clients.
 */
package app.cover.fetch;

import android.content.Context;

import com.garrevia.allmusic.musicr.App;

import app.cache.CacheKeyFactory;
import app.data.remote.api.ApiService;

import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

// model loader for cover keys
public class CoverModelLoader implements ModelLoader<CoverKey, InputStream> {
    /**
     * Passed unchanged into each CoverFetcher this loader creates.
     */
    public ApiService api;
    public ModelLoader<GlideUrl, InputStream> loader;

    public CoverModelLoader(ApiService api, ModelLoader<GlideUrl, InputStream> loader) {
        this.api = api;
        this.loader = loader;
    }

    // the cache key is built from the path, the file search flag and the size
    @Override
    public LoadData<InputStream> buildLoadData(CoverKey model, int width, int height, Options options) {
        // CacheKeyFactory.instance is created on the first load from the application context and
        // then reused by all later loads.
        Context context = App.getInstance();
        if (CacheKeyFactory.instance == null) {
            CacheKeyFactory.instance = new CacheKeyFactory(context.getApplicationContext());
        }

        // The embedded flag does not enter the cache key, so two keys that differ only in that
        // flag map to the same entry. Width, height and options reach only the fetcher.
        return new LoadData<>(
                CacheKeyFactory.instance.getKey(model.path, model.fileSearch, model.size),
                new CoverFetcher(api, model, loader, width, height, options));
    }

    @Override
    public boolean handles(CoverKey model) {
        // Accepts every CoverKey, so Glide routes any such model to this loader.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<CoverKey, InputStream> {
        public OkHttpUrlLoader.Factory httpFactory;
        public ApiService api;

        public Factory(Context context) {
            // This plain client backs direct image URL loads. The short 750 ms limit per phase
            // bounds how long a slow host can hold one load.
            OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
            httpBuilder.connectTimeout(750, TimeUnit.MILLISECONDS);     // connect
            httpBuilder.readTimeout(750, TimeUnit.MILLISECONDS);    // read
            httpBuilder.writeTimeout(750, TimeUnit.MILLISECONDS);      // write
            OkHttpClient httpClient = new OkHttpClient(httpBuilder);

            httpFactory = new OkHttpUrlLoader.Factory(httpClient);

            // The second client starts from ApiService's own builder, gets the same 750 ms limits,
            // and then backs the API service.
            OkHttpClient.Builder cacheBuilder = ApiService.newClientBuilder(context);
            cacheBuilder.connectTimeout(750, TimeUnit.MILLISECONDS);     // connect
            cacheBuilder.readTimeout(750, TimeUnit.MILLISECONDS);    // read
            cacheBuilder.writeTimeout(750, TimeUnit.MILLISECONDS);      // write
            OkHttpClient cacheClient = new OkHttpClient(cacheBuilder);

            api = new ApiService(cacheClient);
        }

        @Override
        public ModelLoader<CoverKey, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // create a url loader on the shared call factory
            final ModelLoader<GlideUrl, InputStream> loader = httpFactory.build(multiFactory);

            // pass loaders to model loader
            return new CoverModelLoader(api, loader);
        }

        /**
         * Nothing is released here; the two clients built in the constructor stay as they are.
         */
        @Override
        public void teardown() {

        }
    }
}
