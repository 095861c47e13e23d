/*
 * Drives MainActivity2 through Robolectric and checks HomeFragment's paste, download, auto-save
 * and ad behaviour through the files it saves, its toasts, dialogs and notifications, and the
 * service it starts. Each test begins with a new activity whose clipboard already holds a link,
 * and downloads are answered by TestServer entries keyed by the link's path. Several checks read
 * static state, such as ProgressDialogTask.dialog and the AppConfig fields, so the order of steps
 * within a test matters.
 */
package app.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import com.garrevia.allmusic.R;
import com.garrevia.allmusic.allmain.MainActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import app.download.DownloadService;
import app.download.ProgressDialogTask;
import app.splash.AppConfig;
import standin.TestServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    /**
     * Downloads land here, named after the link's last path segment plus .mp4.
     */
    private final File saveDir = new File(Environment.getExternalStorageDirectory(), "Snack Save");
    private ActivityController<MainActivity2> controller;
    private HomeFragment home;

    @Before
    public void showHome() {
        // Set before setup, so the first resume already finds a link to paste.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://sck.io/p/first"));
        controller = Robolectric.buildActivity(MainActivity2.class).setup();
        // Found by container id, and present because setup ran onCreate with no saved state.
        home = (HomeFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @After
    public void adsOff() {
        // AppConfig fields are static and outlive a single test, so the ad switch is put back
        // here.
        AppConfig.adEnabled = "0";
    }

    private void download(String link) {
        // The text is set before the click because the click reads the field.
        home.linkInput.setText(link);
        home.downloadButton.performClick();
    }

    @Test
    public void pasteFillsTheLinkAndResumeShowsTheTooltip() {
        // Resume alone pasted the clipboard and showed the tooltip.
        assertEquals("https://sck.io/p/first", home.linkInput.getText().toString());
        assertTrue(home.tooltip.isShowing());

        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://sck.io/p/second"));
        // The paste button reads the clipboard again and replaces the earlier link.
        home.openSnackButton.performClick();
        assertEquals("https://sck.io/p/second", home.linkInput.getText().toString());
        home.downloadButton.performClick();
        // Clicking download dismisses the tooltip.
        assertFalse(home.tooltip.isShowing());

        clipboard.clearPrimaryClip();
        // With nothing on the clipboard, the next resume empties the field instead of keeping the
        // old link.
        controller.pause().resume();
        assertEquals("", home.linkInput.getText().toString());
    }

    /** Another app's notes: each Uri serves the text of its last path segment's file as text/plain. */
    public static class Notes extends ContentProvider {
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri uri) { return "text/plain"; }
        @Override public boolean onCreate() { return true; }
        /**
         * Reading the clip needs only openFile and getType, and the other operations do nothing.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void pasteReadsTheTextBehindAContentUri() throws Exception {
        Files.write(new File(app.getCacheDir(), "note").toPath(), "https://sck.io/p/shared".getBytes());
        Robolectric.setupContentProvider(Notes.class, "notes");
        // The clip holds a Uri, not text, so the link can only be reached by opening the stream
        // behind it.
        clipboard.setPrimaryClip(new ClipData("note", new String[]{"text/plain"}, new ClipData.Item(Uri.parse("content://notes/note"))));
        home.openSnackButton.performClick();
        assertEquals("https://sck.io/p/shared", home.linkInput.getText().toString());
    }

    @Test
    public void downloadSavesTheSitesVideoUnderItsId() throws Exception {
        byte[] first = "first video".getBytes();
        // Entries are keyed by the link's path, so p/first answers the first link.
        TestServer.put("p/first", first);
        TestServer.put("p/second", "second video".getBytes());
        // Without these grants the click asks for permission instead, as the next test shows.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        download("https://sck.io/p/first");
        // The download shows its progress dialog at once and keeps it in a static field.
        assertSame(ShadowDialog.getLatestDialog(), ProgressDialogTask.dialog);
        assertTrue(ProgressDialogTask.dialog.isShowing());
        // The field returns to null when the task ends, and until then the lambda yields null.
        TestServer.await(() -> ProgressDialogTask.dialog == null ? true : null);
        assertEquals("Download complete", ShadowToast.getTextOfLatestToast());
        // The saved bytes equal the served ones, under the name taken from the path.
        assertArrayEquals(first, Files.readAllBytes(new File(saveDir, "first.mp4").toPath()));
        // The finished download posts one notification.
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());

        download("https://sck.io/p/second");
        TestServer.await(() -> ProgressDialogTask.dialog == null ? true : null);
        assertEquals("second video", new String(Files.readAllBytes(new File(saveDir, "second.mp4").toPath())));

        // first.mp4 already exists, so the same link is refused with a toast before any download
        // starts.
        download("https://sck.io/p/first");
        assertEquals("file already exist", ShadowToast.getTextOfLatestToast());
        // A link on another host fails the link check.
        download("https://example.com/p/first");
        assertEquals("Please enter valid url", ShadowToast.getTextOfLatestToast());
        // TestServer has no entry for p/missing, so the task fails and no file is left behind.
        download("https://sck.io/p/missing");
        TestServer.await(() -> ProgressDialogTask.dialog == null ? true : null);
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(saveDir, "missing.mp4").exists());
    }

    @Test
    public void withoutStoragePermissionNothingDownloads() {
        // No permission was granted, so the click asks for one and no progress dialog is made.
        download("https://sck.io/p/first");
        assertNull(ProgressDialogTask.dialog);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void autoSaveIsRefusedOnAndroid10AndLater() {
        // Under the SDK this test runs on, the switch is refused with a toast.
        home.autoSaveSwitch.performClick();
        assertEquals("This fetaure is not supported in android 10.", ShadowToast.getTextOfLatestToast());
        // The same preferences file that PrefsUtils.PREFS_NAME names.
        assertFalse(app.getSharedPreferences("SnackVideo Downloader", Context.MODE_PRIVATE).getBoolean("isAutoSaveEnable", false));
    }

    @Test
    public void savedAutoSaveStartsTheServiceWhichDownloadsCopiedLinks() throws Exception {
        TestServer.put("p/copied", "copied video".getBytes());
        // commit writes synchronously, so the flag is stored before the next activity reads it.
        app.getSharedPreferences("SnackVideo Downloader", Context.MODE_PRIVATE).edit().putBoolean("isAutoSaveEnable", true).commit();
        // A second activity built after the flag is set starts the service as it is created.
        Robolectric.buildActivity(MainActivity2.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        // Only this activity started the service, since the one from showHome saw the flag off.
        assertNull(shadowOf(app).getNextStartedService());

        // Built from the very intent the activity sent.
        DownloadService service = Robolectric.buildService(DownloadService.class, started).create().get();
        // The service goes foreground with notification id 1.
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        // Copying a link while the service runs starts the download, with no click involved.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://sck.io/p/copied"));
        File saved = new File(saveDir, "copied.mp4");
        // The lambda yields null until the file appears.
        TestServer.await(() -> saved.exists() ? true : null);
        assertEquals("copied video", new String(Files.readAllBytes(saved.toPath())));
    }

    @Test
    public void withAdsOnTheButtonsStillWorkAndTheAdContainersStayEmpty() {
        AppConfig.adEnabled = "1";
        // Each provider value gets a new activity, so the second pass never reuses the first
        // pass's fragment.
        for (String provider : new String[]{"1", "2"}) {
            AppConfig.nativeAdProvider = provider;
            AppConfig.interstitialAdProvider = provider;
            controller = Robolectric.buildActivity(MainActivity2.class).setup();
            home = (HomeFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.main_container);
            clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://sck.io/p/ad" + provider));
            home.openSnackButton.performClick();
            // Runs the main-thread work queued during setup and the click before the checks.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals("https://sck.io/p/ad" + provider, home.linkInput.getText().toString());
            // Whichever provider is set, none of the three native ad containers gets a child or
            // becomes visible.
            for (int id : new int[]{R.id.fbnativead_container, R.id.admobnativead_container, R.id.startappnative}) {
                ViewGroup container = home.getView().findViewById(id);
                assertEquals(View.GONE, container.getVisibility());
                assertEquals(0, container.getChildCount());
            }
        }
        // the Google interstitial's loading dialog went away on no fill
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
