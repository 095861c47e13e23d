/*
 * Reads cover art for a local audio file and hands it to Glide as a stream. loadData first asks
 * MediaMetadataRetriever for an embedded picture. If there is none, openCoverStream tries the
 * ID3v2 tag through jaudiotagger, then looks for a fixed list of image file names in the song's
 * folder. Only a folder image is opened as a FileInputStream, and that stream is kept in
 * openStream so that cleanup can close it.
 */
package app.cover.file;

import android.media.MediaMetadataRetriever;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.images.Artwork;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

// fetcher to retrieve cover art from local files
public class LocalCoverFetcher implements DataFetcher<InputStream> {
    public final FilePathKey model;
    /**
     * Set only when a folder image is opened; byte-array streams need no closing.
     */
    public FileInputStream openStream;

    public LocalCoverFetcher(FilePathKey model) {
        this.model = model;
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public void cleanup() {
        if (openStream != null) {
            try {
                openStream.close();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void cancel() {
        // nothing to cancel
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        // use embedded art if needed
        MediaMetadataRetriever metadata = new MediaMetadataRetriever();

        try {
            // An exception from setDataSource or getEmbeddedPicture is not caught here; it leaves
            // loadData after the finally block has released the retriever.
            metadata.setDataSource(model.path);

            byte[] artBytes = metadata.getEmbeddedPicture();
            if (artBytes != null) {
                callback.onDataReady(new ByteArrayInputStream(artBytes));
            } else {
                // fall back to file loader and search for isolated covers
                try {
                    // openCoverStream returns null when neither the tag nor the folder has art,
                    // and that value is passed to onDataReady as is.
                    callback.onDataReady(openCoverStream(model.path));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Catches a FileNotFoundException from opening a folder image, and also
                    // anything thrown by onDataReady itself.
                    callback.onLoadFailed(e);
                }
            }
        } finally {
            // release() throws IOException from API 29 on.
            try {
                // Runs on both the success and the exception paths, so the retriever is released
                // even when setDataSource throws.
                metadata.release();
            } catch (java.io.IOException ignored) {
            }
        }
    }

    /**
     * Names are checked in this order. In a folder holding both cover.jpg and album.jpg, cover.jpg
     * wins, and every .jpg name wins over any .png name.
     */
    public static final String[] COVER_FILE_NAMES = {
            "cover.jpg", "album.jpg", "folder.jpg", "cover.png", "album.png", "folder.png",
    };

    public final InputStream openCoverStream(String songPath) throws FileNotFoundException {
        try {
            // Reads the whole file with all its tags. Any read or parse error is printed and
            // swallowed, so the folder search still runs.
            MP3File songFile = new MP3File(new File(songPath), MP3File.LOAD_ALL, false);

            // check that a tag was read
            if (songFile.hasID3v2Tag()) {
                // use jaudiotagger to load embedded art
                Artwork cover = songFile.getTag().getFirstArtwork();

                // A tag that has no artwork also falls through to the folder search.
                if (cover != null) {
                    return new ByteArrayInputStream(cover.getBinaryData());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // alternative is to check for standard and alternate album art file names
        File songDirectory = new File(songPath).getParentFile();
        for (String coverFileName : COVER_FILE_NAMES) {
            File coverFile = new File(songDirectory, coverFileName);
            if (coverFile.exists()) {
                // Kept in openStream so that cleanup closes it once Glide is done with the data.
                return openStream = new FileInputStream(coverFile);
            }
        }

        return null;
    }
}
