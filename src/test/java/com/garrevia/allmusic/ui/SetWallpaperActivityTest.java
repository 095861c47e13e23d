/*
 * Sends SetWallpaperActivity an ACTION_ATTACH_DATA intent for a Uri that PinningActivityTest's
 * Files serves under the other.app.files authority. The tests check what the screen shows, what it
 * gives the wallpaper manager and what it refuses. open returns the set-up controller so a test
 * can recreate the activity. shown pumps the image view until its image loads, and tests call it
 * again after every zoom change.
 */
package com.garrevia.allmusic.ui;

import static android.app.WallpaperManager.FLAG_LOCK;
import static android.app.WallpaperManager.FLAG_SYSTEM;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.garrevia.allmusic.R;
import com.garrevia.allmusic.ui.PinningActivityTest.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

@RunWith(RobolectricTestRunner.class)
public class SetWallpaperActivityTest {
    /** Another app's files, shared through its provider. */
    static final String FILES = "content://other.app.files/";

    /** Opens the screen as another app would: an image Uri and its type, resolved through the manifest. */
    ActivityController<SetWallpaperActivity> open(Uri uri, String type) {
        // No rows, so a query on this authority finds nothing; the Uri's bytes come from Files.put
        // and its type from getType.
        Files.rows = new Object[0][];
        Robolectric.setupContentProvider(Files.class, "other.app.files");
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA).setDataAndType(uri, type);
        assertEquals(SetWallpaperActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(SetWallpaperActivity.class, intent).setup();
    }

    /** Runs the view's loading and drawing, as frames would, until its image shows. */
    static SubsamplingScaleImageView shown(SetWallpaperActivity activity) throws InterruptedException {
        SubsamplingScaleImageView view = activity.findViewById(R.id.imageView);
        // The i == 0 test forces one pass even when the image is already loaded, so a scale or
        // centre just set gets drawn. After that the loop stops once the image loads or after 1000
        // passes of 10 ms.
        for (int i = 0; i == 0 || i < 1000 && !view.isImageLoaded(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
            view.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
        assertTrue(view.isImageLoaded());
        return view;
    }

    @Test
    public void setsTheShownPartOnEachTarget() throws Exception {
        Uri uri = Files.put(FILES + "photo.png", 600, "png");
        // which is the dialog position: the checks below show that 0 sets only the system
        // wallpaper, 1 only the lock screen, and 2 both.
        for (int which = 0; which < 3; which++) {
            SetWallpaperActivity activity = open(uri, "image/png").get();
            ActionBar bar = activity.getSupportActionBar();
            assertEquals("", bar.getTitle());
            assertNotEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
            SubsamplingScaleImageView view = shown(activity);
            view.setScaleAndCenter(0.9f, new PointF(300, 300));
            shown(activity);
            // The crop spans the source x under the view's left and right edges and the image's
            // full 600 px height.
            Rect crop = new Rect((int) view.viewToSourceCoord(0, 0).x, 0, (int) view.viewToSourceCoord(view.getWidth(), 0).x, 600);

            shadowOf(activity).clickMenuItem(R.id.set_wallpaper);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
            ShadowWallpaperManager manager = shadowOf(WallpaperManager.getInstance(activity));
            assertEquals(which == 1 ? null : crop, manager.getVisibleCropHint(FLAG_SYSTEM));
            assertEquals(which == 0 ? null : crop, manager.getVisibleCropHint(FLAG_LOCK));
            // The whole 600 px bitmap is set, and the visible part is passed only as a crop hint.
            assertEquals(600, manager.getBitmap(which == 1 ? FLAG_LOCK : FLAG_SYSTEM).getWidth());
            assertTrue(activity.isFinishing());
            // Clears the recorded hints and bitmaps; otherwise a hint from an earlier pass would
            // fail the null checks of the next.
            ShadowWallpaperManager.reset();
        }
    }

    @Test
    public void refusesOtherTypesAndNoData() throws Exception {
        Uri gif = Files.put(FILES + "anim.gif", 600, "gif");
        Uri untyped = Files.put(FILES + "photo", 600, "png");
        for (Uri uri : new Uri[]{gif, untyped, null}) {
            ShadowToast.reset();
            // The intent's type is the wildcard, so only the provider tells these apart: getType
            // gives image/gif for anim.gif and null for photo, which has no extension.
            SetWallpaperActivity activity = open(uri, "image/*").get();
            assertEquals(activity.getString(R.string.wallpaper_file_format_not_supported), ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
            assertFalse(((SubsamplingScaleImageView) activity.findViewById(R.id.imageView)).hasImage());
        }
    }

    @Test
    public void keepsTheViewAcrossRecreationAndUpCloses() throws Exception {
        ActivityController<SetWallpaperActivity> controller = open(Files.put(FILES + "photo.png", 600, "png"), "image/png");
        shown(controller.get()).setScaleAndCenter(0.9f, new PointF(300, 300));
        shown(controller.get());
        // The rebuilt activity has a new view, so the scale and centre checked below must have
        // been saved and restored across recreation.
        SubsamplingScaleImageView view = shown(controller.recreate().get());
        assertEquals(0.9f, view.getScale(), 0.01);
        assertEquals(300, view.getCenter().x, 1);
        shadowOf(controller.get()).clickMenuItem(android.R.id.home);
        assertTrue(controller.get().isFinishing());
    }
}

