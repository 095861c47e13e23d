/*
 * Plays the video file taken from SelectedVideoHolder and lets the user share it, delete it or go
 * back. onCreate reads the file from the holder, so the holder must be filled before this activity
 * starts; with a null file, onCreate throws on getAbsolutePath. Deleting sets needsRefresh on the
 * holder and then finishes, which leaves the previous screen to react to the change. Playback is
 * started in onCreate and again in every onResume. The prepared and completion listeners both
 * receive this activity.
 */
package com.garrevia.allmusic.download.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.garrevia.allmusic.R;

import app.storage.SelectedVideoHolder;
import app.storage.StoragePermissions;
import app.video.player.VideoPlayerCompletionListener;
import app.video.player.VideoPlayerPreparedListener;

import java.io.File;

public class VideoPlayerActivity extends AppCompatActivity implements View.OnClickListener {

    public VideoView videoView;
    public MediaController mediaController;
    public ImageView shareButton, deleteButton, backButton;

    public File file;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_video_player);

        videoView = findViewById(R.id.video_view);
        shareButton = findViewById(R.id.icon_share);
        deleteButton = findViewById(R.id.icon_delete);
        backButton = findViewById(R.id.img_back);

        deleteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // The file is read once into this field, so later changes to the holder do not affect this
        // screen.
        file = SelectedVideoHolder.getInstance().file;

        String path = file.getAbsolutePath();

        // The controller field is still unset at this point
        videoView.setMediaController(mediaController);
        this.mediaController = new MediaController(this);
        //Setup the Uri path for the video to be streamed
        videoView.setVideoPath(path);
        //Request focus
        videoView.requestFocus();
        // Both calls change the Z-order of the video surface. They take effect only if made before
        // the surface's window is attached, which is why they run here in onCreate.
        videoView.setZOrderOnTop(true);
        videoView.setZOrderMediaOverlay(true);
        //Start playing the video
       videoView.start();
        //This event listener is called when the video is ready to play
        videoView.setOnPreparedListener(new VideoPlayerPreparedListener(this));
        // setVideoPath prepares the video asynchronously, so listeners set right after start are
        // still in place when preparation and completion are reported.
        videoView.setOnCompletionListener(new VideoPlayerCompletionListener(this));

    }

    @Override
    public void onClick(View v) {

        if(v == shareButton) {
            // Pausing first keeps the video from playing on behind the share chooser.
            if (videoView.isPlaying()) {
                videoView.pause();
            }

            Uri uri = null;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // getUriForFile throws IllegalArgumentException for a file outside the
                    // provider's configured paths; an error toast is then shown and nothing is sent.
                    uri = FileProvider.getUriForFile(VideoPlayerActivity.this, getPackageName() + ".FileProvider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
            } catch (IllegalArgumentException e) {
                Toast.makeText(VideoPlayerActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(Intent.ACTION_SEND);
            // The wildcard type lets any app that accepts ACTION_SEND with a stream be offered.
            // The read-grant flag lets the receiving app open the content URI.
            intent.setType("*/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.putExtra(Intent.EXTRA_STREAM, uri);
            try {
                // If no app matches the intent, ActivityNotFoundException is thrown, and the toast
                // below is shown instead.
                startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(VideoPlayerActivity.this, "File format not supported", Toast.LENGTH_SHORT).show();
            }
        }

        if(v == deleteButton) {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
            StoragePermissions.showConfirmDialog(VideoPlayerActivity.this, getString(R.string.delete), "Are you sure you want to delete file??", "Yes", new StoragePermissions.ConfirmListener() {
                @Override
                public void onConfirm() {
                    file.delete();

                    // The flag is set before finish so the screen underneath can reload its list
                    // once this activity closes.
                    SelectedVideoHolder.getInstance().needsRefresh = true;
                    finish();

                }
            });
        }

        if(v == backButton) {
            // Routing through onBackPressed makes the on-screen back icon behave the same as the
            // system back key.
            onBackPressed();
        }

    }




    @Override
    public void onResume() {
        super.onResume();
        // onResume also follows onCreate, so on first launch start is requested twice. On return
        // from the share chooser or the delete dialog, it resumes the playback that onClick
        // paused.
        if (videoView != null) {
            videoView.start();
        }
    }


}
