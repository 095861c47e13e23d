/*
 * Loops playback: when the MediaPlayer reports completion, it starts the activity's videoView
 * again.
 */
package app.video.player;

import android.media.MediaPlayer;

import com.garrevia.allmusic.download.Activity.VideoPlayerActivity;

public class  VideoPlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    public final VideoPlayerActivity activity;

    /**
     * Instantiates a new instance.
     */
    public  VideoPlayerCompletionListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        activity.videoView.start();

    }
}
