/*
 * Glide model loader for FilePathKey models. Each request is keyed on the path string alone and
 * served by a LocalCoverFetcher, which reads art from the audio file or from its folder.
 */
package app.cover.file;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

// model loader for local covers with a single file path key
public class FileModelLoader implements ModelLoader<FilePathKey, InputStream> {
    @Override
    public LoadData<InputStream> buildLoadData(FilePathKey model, int width, int height, Options options) {
        // ObjectKey compares by the path string's equality, so the same path always maps to the
        // same cache entry, whatever the width, height or options.
        return new LoadData<>(new ObjectKey(model.path), new LocalCoverFetcher(model));
    }

    @Override
    public boolean handles(FilePathKey model) {
        return true;
    }

    public static class Factory implements ModelLoaderFactory<FilePathKey, InputStream> {
        @Override
        public ModelLoader<FilePathKey, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // The loader holds no state, so each build returns a fresh instance with nothing to
            // share or tear down.
            return new FileModelLoader();
        }

        @Override
        public void teardown() {

        }
    }
}
