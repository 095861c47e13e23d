/*
 * Checks how PinningActivity fills its list from the image picker. Files answers content queries
 * from its static rows and, through put, serves image bytes for a Uri on the shadow resolver. pick
 * registers Files under the media authority and carries the picker's result back to the activity.
 * Each test then reads the activity's adapter, its latest toast or the intents it started.
 */
package com.garrevia.allmusic.ui;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.animation.AlphaAnimation;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrevia.allmusic.R;
import com.zhihu.matisse.ui.MatisseActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLConnection;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PinningActivityTest {
    /** The device's media provider, or another app's: rows from {@link #rows}, types by name. */
    public static class Files extends ContentProvider {
        /**
         * Static and shared by both test classes; SetWallpaperActivityTest empties it, so every
         * user must set it before registering Files.
         */
        static Object[][] rows = {};

        /** Serves a square image of that size and format at that Uri. */
        static Uri put(String uri, int size, String format) throws Exception {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), format, bytes);
            // A supplier rather than one stream, so each open of the Uri gets a fresh stream over
            // the same bytes and the image can be read many times.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                    .registerInputStreamSupplier(Uri.parse(uri), () -> new ByteArrayInputStream(bytes.toByteArray()));
            return Uri.parse(uri);
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            // Ignores the Uri, selection and order: every row whose length equals the projection's
            // column count comes back in array order. A four-value row such as {1L, "image/jpeg",
            // 9L, "/a.jpg"} therefore appears only for a four-column projection.
            for (Object[] row : rows) if (row.length == columns.length) cursor.addRow(row);
            return cursor;
        }
        /**
         * The type comes from the path's extension: "/photo.png" gives image/png and "/anim.gif"
         * image/gif, while "/photo" or a media path ending in a row id gives null.
         */
        public String getType(Uri uri) { return URLConnection.guessContentTypeFromName(uri.getPath()); }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    static final String MEDIA = "content://media/external/images/media/";
    /**
     * JUnit creates a new test object for each test, so each test gets its own activity, already
     * taken through setup's lifecycle calls.
     */
    PinningActivity pinning = Robolectric.buildActivity(PinningActivity.class).setup().get();

    /** Grants storage, clicks the button, picks those rows in the picker it starts, and applies. */
    void pick(Object[][] rows, int... positions) throws Exception {
        Files.rows = rows;
        Robolectric.setupContentProvider(Files.class, "media");
        // Granted before the click so the activity starts the picker at once; without it the click
        // asks for permission, as the denied-permission test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        pinning.findViewById(R.id.zhihu).performClick();
        ShadowActivity.IntentForResult started = shadowOf(pinning).getNextStartedActivityForResult();
        assertEquals(23, started.requestCode);
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, started.intent).setup().get();
        // Each position is passed as both position and id, and positions follow the order of the
        // rows given.
        for (int position : positions) picker.grid.performItemClick(null, position, position);
        ((ViewGroup) ((ViewGroup) picker.grid.getParent()).getChildAt(1)).getChildAt(1).performClick();
        // Hands the picker's own result code and data back to the activity, matched to the intent
        // it started with request code 23.
        shadowOf(pinning).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void picksTwoImagesIntoTheList() throws Exception {
        assertTrue(shadowOf(pinning.mainImage).getAnimations().get(0) instanceof AlphaAnimation);
        RecyclerView list = pinning.findViewById(R.id.recyclerview);
        assertEquals(RecyclerView.VERTICAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());
        assertSame(pinning.adapter, list.getAdapter());
        Files.put(MEDIA + 1, 400, "jpg");
        Files.put(MEDIA + 2, 400, "png");
        pick(new Object[][]{{1L, "image/jpeg", 9L, "/a.jpg"}, {2L, "image/png", 9L, "/b.png"}}, 0, 1);
        assertEquals(Arrays.asList(Uri.parse(MEDIA + 1), Uri.parse(MEDIA + 2)), pinning.adapter.uris);
        shadowOf(getMainLooper()).idle();
        ImageView row = (ImageView) list.getChildAt(0);
        // The image is set asynchronously, so this sleeps 20 ms and drains the main looper up to
        // 500 times, about 10 s, before the check below.
        for (int i = 0; i < 500 && row.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertNotNull(row.getDrawable());
    }

    @Test
    public void refusesSmallOrLargeGifs() throws Exception {
        Files.put(MEDIA + 1, 100, "gif");
        Files.put(MEDIA + 2, 400, "gif");
        Files.put(MEDIA + 3, 400, "gif");
        // The second GIF's image is the same 400 px as the accepted third, so it is refused only
        // for its listed size: 6L << 20 is 6,291,456 bytes, 6 MiB, above the 5 MB limit.
        pick(new Object[][]{{1L, "image/gif", 9L, "/small.gif"}, {2L, "image/gif", 6L << 20, "/big.gif"},
                {3L, "image/gif", 9L, "/ok.gif"}}, 0, 1, 2);
        assertEquals("GIFs must be at least 320x320 and at most 5 MB", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pinning.adapter.getItemCount());
    }

    @Test
    public void cancelledPickLeavesTheListEmpty() throws Exception {
        Files.put(MEDIA + 1, 400, "jpg");
        pick(new Object[][]{{1L, "image/jpeg", 9L, "/a.jpg"}}, 0);
        assertEquals(1, pinning.adapter.getItemCount());
        pinning.findViewById(R.id.zhihu).performClick();
        Intent picker = shadowOf(pinning).getNextStartedActivityForResult().intent;
        // A cancelled result with no data must clear the earlier pick from the list.
        shadowOf(pinning).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals(0, pinning.adapter.getItemCount());
    }

    @Test
    public void deniedPermissionShowsTheToastAndStartsNothing() {
        pinning.findViewById(R.id.zhihu).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(pinning).getLastRequestedPermission();
        pinning.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(pinning.getString(R.string.permission_request_denied), ShadowToast.getTextOfLatestToast());
        // The only started activity is the system's permission request; the null check that
        // follows proves no picker was started after it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(pinning).getNextStartedActivity().getAction());
        assertNull(shadowOf(pinning).getNextStartedActivity());
    }
}
