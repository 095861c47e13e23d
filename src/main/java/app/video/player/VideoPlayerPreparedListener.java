/*
 * Once the MediaPlayer is prepared, registers a size-change listener that attaches the activity's
 * mediaController to its videoView and anchors it there. The controller is therefore set up only
 * after a size report, and the same setup repeats on each later change.
 */
package app.video.player;

import android.media.MediaPlayer;

import com.garrevia.allmusic.download.Activity.VideoPlayerActivity;

public class VideoPlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    public final VideoPlayerActivity activity;

    /**
     * Instantiates a new instance.
     */
    public VideoPlayerPreparedListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setOnVideoSizeChangedListener(
                new MediaPlayer.OnVideoSizeChangedListener() {

                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int w, int h) {
                        // Both fields are read from the activity when the callback fires, so they
                        // must be set by then.
                        activity.videoView.setMediaController(activity.mediaController);
                        activity.mediaController.setAnchorView(activity.videoView);
                    }
                });
    }
}
