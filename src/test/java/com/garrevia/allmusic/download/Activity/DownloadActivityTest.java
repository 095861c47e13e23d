/*
 * Tests DownloadActivity and VideoPlayerActivity. DownloadActivity lists the video files of the
 * "Snack Save" folder in external storage through a VideoListFragment, and VideoPlayerActivity
 * plays the file passed in SelectedVideoHolder. The helpers write tiny .mp4 files into that folder
 * and fetch the list page after the main looper has run. Ad behaviour is read from static
 * AppConfig strings, and SelectedVideoHolder keeps a static instance. The @After method resets
 * both so one test's flags and selection never reach the next.
 */
package com.garrevia.allmusic.download.Activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.garrevia.allmusic.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import app.home.VideoListFragment;
import app.splash.AppConfig;
import app.storage.SelectedVideoHolder;
import app.video.adapter.VideoAdapter;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    /**
     * This is Robolectric's external storage directory; the files written here are the ones the
     * list shows.
     */
    private final File saveDir = new File(Environment.getExternalStorageDirectory(), "Snack Save");

    @After
    public void adsOff() {
        AppConfig.adsEnabled = "0";
        AppConfig.enableBackupAdapter = "0";
        SelectedVideoHolder.instance = null;
    }

    /**
     * Writes files named video0.mp4, video1.mp4 and so on, each holding one byte equal to its
     * index, and returns them in that order. The folder is created even when count is zero.
     */
    private File[] save(int count) throws IOException {
        saveDir.mkdirs();
        File[] files = new File[count];
        for (int i = 0; i < count; i++) {
            files[i] = new File(saveDir, "video" + i + ".mp4");
            Files.write(files[i].toPath(), new byte[]{(byte) i});
        }
        return files;
    }

    private VideoListFragment page(ActivityController<DownloadActivity> controller) {
        // The list page is added only when queued main-thread work runs, so the looper is idled
        // first. The page is taken as the first fragment in the manager.
        shadowOf(getMainLooper()).idle();
        return (VideoListFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void savedVideosShowInAGridWithAnAdRow() throws Exception {
        save(6);
        VideoListFragment page = page(Robolectric.buildActivity(DownloadActivity.class).setup());
        VideoAdapter adapter = (VideoAdapter) page.recyclerView.getAdapter();
        // Six files plus one ad entry make seven items. The ad sits at index 2 as a null entry in
        // videoFiles, takes a span size of 2, and shows the native_banner view.
        assertEquals(7, adapter.getItemCount());
        assertNull(page.videoFiles.get(2));
        assertEquals(2, ((GridLayoutManager) page.recyclerView.getLayoutManager()).getSpanSizeLookup().getSpanSize(2));
        assertEquals(View.VISIBLE, page.recyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.native_banner).getVisibility());
        VideoAdapter.VideoViewHolder row = (VideoAdapter.VideoViewHolder) page.recyclerView.findViewHolderForAdapterPosition(0);
        // A request attached to a target for the thumbnail view shows that Glide started loading a
        // thumbnail into the first row.
        assertNotNull(new BitmapImageViewTarget(row.thumbnail).getRequest());
        assertEquals(View.GONE, page.emptyView.getVisibility());
    }

    @Test
    public void anEmptyFolderShowsTheNoVideoText() {
        VideoListFragment page = page(Robolectric.buildActivity(DownloadActivity.class).setup());
        assertEquals(View.VISIBLE, page.emptyView.getVisibility());
    }

    @Test
    public void clearAllDeletesEveryFileOnlyOnYes() throws Exception {
        save(3);
        ActivityController<DownloadActivity> controller = Robolectric.buildActivity(DownloadActivity.class).setup();
        DownloadActivity activity = controller.get();
        // toolbarOption opens a confirm dialog. The negative button leaves all three files. The
        // positive button deletes them all, after which the list has no rows and the empty view
        // shows.
        activity.toolbarOption.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(3, saveDir.listFiles().length);
        activity.toolbarOption.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, saveDir.listFiles().length);
        VideoListFragment page = page(controller);
        assertEquals(0, page.recyclerView.getChildCount());
        assertEquals(View.VISIBLE, page.emptyView.getVisibility());
    }

    @Test
    public void backFinishesWithOrWithoutTheBackAd() {
        // Each pair is enableBackupAdapter and typeAdapterLoad: backup off, backup on with type 1,
        // backup on with type 2. The assertion message names the pair that failed to finish.
        for (String[] flags : new String[][]{{"0", "1"}, {"1", "1"}, {"1", "2"}}) {
            AppConfig.enableBackupAdapter = flags[0];
            AppConfig.typeAdapterLoad = flags[1];
            DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
            activity.onBackPressed();
            shadowOf(getMainLooper()).idle();
            assertTrue(flags[0] + flags[1], activity.isFinishing());
        }
    }

    @Test
    public void playOpensThePlayerWhichLoopsSharesAndDeletes() throws Exception {
        save(2);
        ActivityController<DownloadActivity> list = null;
        VideoListFragment page = null;
        // The play button is clicked once with ads off and once with ads on (interstitial type 1);
        // both must start the player with the clicked file, row 1, in SelectedVideoHolder. After
        // the loop, list and page belong to the ads-on run.
        for (String ads : new String[]{"0", "1"}) {
            AppConfig.adsEnabled = ads;
            AppConfig.interstitialAdType = "1";
            list = Robolectric.buildActivity(DownloadActivity.class).setup();
            page = page(list);
            ((VideoAdapter.VideoViewHolder) page.recyclerView.findViewHolderForAdapterPosition(1)).playButton.performClick();
            Intent open = shadowOf(list.get()).getNextStartedActivity();
            assertEquals(ads, VideoPlayerActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(page.videoFiles.get(1), SelectedVideoHolder.getInstance().file);
        }
        File played = SelectedVideoHolder.getInstance().file;

        // The player gets no intent extras here, so the path it plays can only come from
        // SelectedVideoHolder.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class).setup().get();
        ShadowVideoView video = shadowOf(player.videoView);
        assertEquals(played.getAbsolutePath(), video.getVideoPath());
        player.videoView.pause();
        // Firing completion after a pause must leave the video in START state, so the player
        // restarts it when it ends.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        player.shareButton.performClick();
        Intent share = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream is a content URI of the app's FileProvider under the snack_save path
        // plus the file name, not a raw file path.
        assertEquals(Uri.parse("content://com.garrevia.allmusic.FileProvider/snack_save/" + played.getName()),
                share.getParcelableExtra(Intent.EXTRA_STREAM));

        player.deleteButton.performClick();
        // Confirming the delete dialog removes the file and finishes the player.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(played.exists());
        assertTrue(player.isFinishing());

        // Pausing and resuming the list activity makes the page reload, so only the one remaining
        // file is listed.
        list.pause().resume();
        assertEquals(1, page.videoFiles.size());

        // A second player is built to check the back button separately, because the first one is
        // already finishing.
        VideoPlayerActivity again = Robolectric.buildActivity(VideoPlayerActivity.class).setup().get();
        again.backButton.performClick();
        assertTrue(again.isFinishing());
    }
}
