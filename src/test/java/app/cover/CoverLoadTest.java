/*
 * Builds real MP3 files in a temporary folder, some with embedded art, and loads them through
 * Glide to check where a cover comes from. load turns Glide's asynchronous callback into a string
 * such as 7x5 or failed, so each case is one assertEquals. The image sizes are picked to tell the
 * sources apart: 7x5 tag art, 3x4 folder.png, 2x6 cover.png and 9x8 from the server. The second
 * test also checks that CacheKeyFactory keys change with each argument.
 */
package app.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;

import androidx.test.core.app.ApplicationProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.id3.ID3v23Tag;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import app.cache.CacheKeyFactory;
import app.cover.bitmap.CoverBitmap;
import app.cover.fetch.CoverKey;
import app.cover.file.FilePathKey;
import standin.TestServer;

@RunWith(RobolectricTestRunner.class)
public class CoverLoadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = ApplicationProvider.getApplicationContext();

    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An all-black RGB image, because only its dimensions matter to the tests.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** An MP3 of silent MPEG-1 layer III frames, with an ID3v2 picture when one is given. */
    private File song(String name, byte[] picture) throws Exception {
        File file = folder.newFile(name);
        try (OutputStream out = new FileOutputStream(file)) {
            // 20 frames of 417 bytes, 8,340 bytes in all, each with three header bytes followed by
            // zeros.
            for (int i = 0; i < 20; i++) {
                byte[] frame = new byte[417];
                frame[0] = (byte) 0xFF;
                frame[1] = (byte) 0xFB;
                frame[2] = (byte) 0x90;
                out.write(frame);
            }
        }
        if (picture != null) {
            // The written audio is opened and the tag saved into it, and the picture passes
            // through its own file because createArtworkFromFile reads from disk.
            MP3File mp3 = new MP3File(file);
            ID3v23Tag tag = new ID3v23Tag();
            File image = folder.newFile(name + ".png");
            Files.write(image.toPath(), picture);
            tag.setField(ArtworkFactory.createArtworkFromFile(image));
            mp3.setID3v2Tag(tag);
            mp3.save();
        }
        return file;
    }

    /** Width x height of what Glide loads (a cover without its palette says so), or "failed". */
    private static <T> String load(RequestBuilder<T> request) throws Exception {
        // Carries the result from Glide's callback to the thread that waits for it.
        AtomicReference<String> result = new AtomicReference<>();
        request.into(new CustomTarget<T>() {
            @Override
            public void onResourceReady(T resource, Transition<? super T> transition) {
                Bitmap bitmap = resource instanceof CoverBitmap ? ((CoverBitmap) resource).bitmap : (Bitmap) resource;
                // A CoverBitmap with a palette prints bare sizes, so an expected "7x5" also proves
                // that a palette was made.
                boolean noPalette = resource instanceof CoverBitmap && ((CoverBitmap) resource).palette == null;
                result.set(bitmap.getWidth() + "x" + bitmap.getHeight() + (noPalette ? " without palette" : ""));
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                result.set("failed");
            }

            // The target holds no view or bitmap, so there is nothing to release when it is
            // cleared.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
        return TestServer.await(result::get);
    }

    private String cover(File song) throws Exception {
        // Always both flags on and size 64.
        return load(Glide.with(context).as(CoverBitmap.class).load(new CoverKey(song.getPath(), true, true, 64)));
    }

    @Test
    public void songFilesGiveTheirTagArtElseTheFolderImage() throws Exception {
        // The embedded 7x5 picture comes back as a plain bitmap.
        assertEquals("7x5", load(Glide.with(context).asBitmap().load(new FilePathKey(song("tagged.mp3", png(7, 5)).getPath()))));
        File plain = song("plain.mp3", null);
        // With no tag and no image beside the song, the load fails.
        assertEquals("failed", load(Glide.with(context).asBitmap().load(new FilePathKey(plain.getPath()))));
        Files.write(new File(folder.getRoot(), "folder.png").toPath(), png(3, 4));
        Files.write(new File(folder.getRoot(), "cover.png").toPath(), png(2, 6));
        // Both images sit beside the song and the 2x6 one comes back, so cover.png is taken over
        // folder.png, and the key that failed above now succeeds.
        assertEquals("2x6", load(Glide.with(context).asBitmap().load(new FilePathKey(plain.getPath()))));
    }

    @Test
    public void coverKeysTakeTheSongsArtThenTheFolderThenTheCoverServer() throws Exception {
        File tagged = song("tagged.mp3", png(7, 5));
        assertEquals("7x5", cover(tagged));
        // With both flags false even the tagged song gives no cover.
        assertEquals("failed", load(Glide.with(context).as(CoverBitmap.class).load(new CoverKey(tagged.getPath(), false, false, 64))));
        File untagged = song("untagged.mp3", null);
        // The untagged song gets its artist and album only through the metadata shadow.
        ShadowMediaMetadataRetriever.addMetadata(untagged.getPath(), MediaMetadataRetriever.METADATA_KEY_ARTIST, "Some Artist");
        ShadowMediaMetadataRetriever.addMetadata(untagged.getPath(), MediaMetadataRetriever.METADATA_KEY_ALBUM, "First Album");
        // The server path is covers/<artist> - <album>.jpg, and the 9x8 answer shows the cover
        // came from there.
        TestServer.put("covers/Some Artist - First Album.jpg", png(9, 8));
        assertEquals("9x8", cover(untagged));
        // No art, no folder image and no metadata: nothing to find.
        assertEquals("failed", cover(song("unknown.mp3", null)));

        CacheKeyFactory keys = new CacheKeyFactory(context);
        // Equal arguments give equal keys, while changing the flag, the size or the path each
        // gives a different key.
        assertEquals(keys.getKey("a.mp3", true, 64), keys.getKey("a.mp3", true, 64));
        assertNotEquals(keys.getKey("a.mp3", true, 64), keys.getKey("a.mp3", false, 64));
        assertNotEquals(keys.getKey("a.mp3", true, 64), keys.getKey("a.mp3", true, 32));
        assertNotEquals(keys.getKey("a.mp3", true, 64), keys.getKey("b.mp3", true, 64));
    }
}
