/*
 * Opens LibraryTabFragment from MainActivity2 against a fake media provider registered under
 * authority "media". The tests check its three tabbed pages, that it survives a recreate, and its
 * per-tab ad behaviour. The static open and shown helpers are also used by FastScrollTest. The
 * AppConfig tab flags are static strings, so they are reset after each test.
 */
package com.garrevia.allmusic.musicr;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.R.id;
import com.garrevia.allmusic.R;
import com.garrevia.allmusic.allmain.MainActivity2;
import com.garrevia.allmusic.musicr.ui.page.librarypage.LibraryTabFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.splash.AppConfig;
import player.core.app.ui.page.library.pager.FragmentTouchListener;
import player.core.app.ui.page.library.pager.SongsPageFragment;
import player.core.app.ui.util.ScreenUtils;

@RunWith(RobolectricTestRunner.class)
public class LibraryTabFragmentTest {
    /**
     * The titles come in reverse order and "air" is lower-case, so the expected first rows depend
     * on the pages sorting without regard to case.
     */
    static final String[] T = {"Kite", "Lake", "Jazz", "Ice", "Home", "Gold", "Fire", "Echo", "Dawn", "Calm", "Blue", "air"};

    /** The device's media provider: song i has title T[i], album T[i+4] and artist T[i+8] (mod 12). */
    public static class Media extends ContentProvider {
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // The cursor takes its columns from the requested projection p. addRow needs exactly
            // as many values as p has columns, so the query is expected to ask for path, title,
            // album and artist in that order.
            MatrixCursor c = new MatrixCursor(p);
            for (int i = 0; i < 12; i++) c.addRow(new Object[]{"/sdcard/Music/" + i + ".mp3", T[i], T[(i + 4) % 12], T[(i + 8) % 12]});
            return c;
        }
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** MainActivity2 with its "Music library" button pressed. */
    static LibraryTabFragment open() {
        return open(Robolectric.buildActivity(MainActivity2.class).setup());
    }

    static LibraryTabFragment open(ActivityController<MainActivity2> main) {
        // The provider must be registered before the click, so the pages' media query reaches
        // Media.
        Robolectric.setupContentProvider(Media.class, "media");
        main.get().findViewById(R.id.btn_music_library).performClick();
        // Idling runs the fragment transaction and the page loading, so shown finds the library in
        // main_container.
        shadowOf(getMainLooper()).idle();
        return shown(main);
    }

    static LibraryTabFragment shown(ActivityController<MainActivity2> main) {
        return (LibraryTabFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @After
    public void adsOff() {
        // The chained assignment sets all four tab flags to "0".
        AppConfig.tab0AdType = AppConfig.tab0BannerType = AppConfig.tab2AdType = AppConfig.tab2InterstitialType = "0";
    }

    @Test
    public void showsTheSongsByTitleAlbumAndArtistInTabbedPages() {
        LibraryTabFragment f = open();
        assertEquals(ScreenUtils.getStatusBarHeight(f.requireContext()), f.mStatusView.getHeight());
        Object listeners = ReflectionHelpers.getField(f.mViewPager, "mListenerInfo");
        // View has no getter for its touch listener, so reflection reads it from View's internal
        // listener info.
        assertTrue(ReflectionHelpers.getField(listeners, "mOnTouchListener") instanceof FragmentTouchListener);
        assertEquals(3, f.mTabLayout.getTabCount());
        // first row of each page: title and artist
        String[][] rows = {{"Songs", "air", "Echo"}, {"Albums", "Echo", "Ice"}, {"Artists", "Ice", "air"}};
        for (int i = 0; i < 3; i++) {
            SongsPageFragment page = (SongsPageFragment) f.selectPage(i);
            assertSame(f.pagerAdapter.fragments.get(i), page);
            assertEquals(i, f.mTabLayout.getSelectedTabPosition());
            assertEquals(rows[i][0], f.mTabLayout.getTabAt(i).getText());
            shadowOf(getMainLooper()).idle();
            View row = page.recyclerView.getChildAt(0);
            // Tracing Media: songs sorted by title start with song 11 (title "air", artist T[7]
            // "Echo"). Albums start with song 7, whose album is "air" (title "Echo", artist T[3]
            // "Ice"). Artists start with song 3, whose artist is "air" (title "Ice").
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.song_title)).getText().toString());
            assertEquals(rows[i][2], ((TextView) row.findViewById(R.id.song_artist)).getText().toString());
            // Glide tags a view with its custom target, so the tag shows that a cover load was
            // started for the row.
            assertNotNull(row.findViewById(R.id.song_cover).getTag(id.glide_custom_view_target_tag));
        }
        // An index past the three pages returns null and leaves the pager on the last valid page,
        // 2.
        assertNull(f.selectPage(5));
        assertEquals(2, f.mViewPager.getCurrentItem());
    }

    @Test
    public void theLibraryStaysOpenWhenTheMainScreenIsRecreated() {
        ActivityController<MainActivity2> main = Robolectric.buildActivity(MainActivity2.class).setup();
        open(main);
        // After recreate the library is restored in main_container with all three tabs, rather
        // than the home screen.
        main.recreate();
        shadowOf(getMainLooper()).idle();
        assertEquals(3, shown(main).mTabLayout.getTabCount());
    }

    @Test
    public void tabAdsOnShowThatTabsInterstitialAndOffShowNothing() {
        AppConfig.tab0AdType = AppConfig.tab0BannerType = "1";
        LibraryTabFragment f = open();
        // With only tab 0's flags on, selecting page 1 shows no dialog.
        f.selectPage(1);
        assertNull(ShadowDialog.getLatestDialog());
        AppConfig.tab2AdType = AppConfig.tab2InterstitialType = "1";
        f.selectPage(2);
        // With tab 2's flags on, selecting page 2 shows a loading dialog. Running the looper
        // closes it, and no ad view is added to the admobad container.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(getMainLooper()).idle();
        assertFalse(loading.isShowing());
        assertEquals(0, ((ViewGroup) f.requireView().findViewById(R.id.admobad)).getChildCount());
    }
}
