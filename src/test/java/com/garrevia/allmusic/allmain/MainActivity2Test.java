/*
 * Starts MainActivity2 and checks its wiring. It must register itself as HomeFragment.hostActivity
 * and put HomeFragment in main_container. Its texts must be drawn in the bundled font. Its buttons
 * must start DownloadActivity and PinningActivity, or replace the container's fragment with
 * LibraryTabFragment.
 */
package com.garrevia.allmusic.allmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.widget.TextView;

import com.garrevia.allmusic.R;
import com.garrevia.allmusic.download.Activity.DownloadActivity;
import com.garrevia.allmusic.musicr.ui.page.librarypage.LibraryTabFragment;
import com.garrevia.allmusic.ui.PinningActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

import app.home.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {
    @Test
    public void showsHomeAndOpensTheOtherScreens() {
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        assertSame(main, HomeFragment.hostActivity);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof HomeFragment);
        // The theme draws the texts in the app font that App put in place of the typeface families
        for (int id : new int[]{R.id.btn_saved_videos, R.id.et_paste_link}) {
            Typeface typeface = ((TextView) main.findViewById(id)).getTypeface();
            // The shadow keeps the font description the typeface was made from, so the family name
            // shows which font file a view ended up with.
            assertEquals("fonts/google.ttf", ((ShadowTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName());
        }

        // Each click records an intent on the activity's shadow, and getNextStartedActivity takes
        // them off in order, so each check sees only the intent of the click just before it.
        main.findViewById(R.id.btn_saved_videos).performClick();
        assertEquals(DownloadActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_pin_images).performClick();
        assertEquals(PinningActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_music_library).performClick();
        // The swap to the library is a queued fragment transaction; until it is executed,
        // findFragmentById would still return HomeFragment.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof LibraryTabFragment);
    }
}
