/*
 * Binds a list of files to a RecyclerView: a null entry becomes a native-ad row and any other
 * entry becomes a thumbnail tile with a play button. getItemViewType maps each entry to type 1 or
 * 0, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills in file tiles
 * only. Tapping play stores the file in SelectedVideoHolder and opens VideoPlayerActivity,
 * directly or through an interstitial chosen by AppConfig. Changes the owner makes to the list
 * show after notifyDataSetChanged.
 */
package app.video.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garrevia.allmusic.R;
import com.garrevia.allmusic.download.Activity.VideoPlayerActivity;

import app.splash.AdManager;
import app.splash.AppConfig;
import app.storage.SelectedVideoHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<File> files = new ArrayList<>();
    public Activity activity;


    public VideoAdapter(Activity activity, List files) {
        // The caller's list is stored by reference, so entries must be File or null.
        this.files = files;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null marks an ad row (type 1); any file is a content tile (type 0).
        if (files.get(position) == null) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            Log.e("TAG", "content type : ");
            return new VideoViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_downloaded_video, parent, false));
        } else if (viewType == 1) {
            Log.e("TAG", "ad type : ");
            return new AdViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_native_ads_layout, parent, false));
        }

        // getItemViewType yields only 0 or 1, so this line is not reached for items from the list.
        return null;

    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        public AdViewHolder(View view) {
            super(view);


            // The holder only makes the banner container visible; onBindViewHolder binds nothing
            // to ad rows.
            LinearLayout native_banner = itemView.findViewById(R.id.native_banner);
            native_banner.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Type 0 holders are always created as VideoViewHolder, so the cast holds.
        if (getItemViewType(position) == 0) {
            ((VideoViewHolder) holder).setContent(position);
        }

    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail, playButton;

        public VideoViewHolder(View view) {

            super(view);

            thumbnail = view.findViewById(R.id.img_thumbnail);
            playButton = view.findViewById(R.id.icon_play_video);
        }

        void setContent(final int position) {
            // The file path is loaded as a bitmap with disk caching turned off, so each bind
            // decodes the thumbnail from the file again.
            Glide.with(activity).asBitmap()
                    .load(files.get(position).getAbsolutePath()).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(thumbnail);

            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured when the tile is bound, and the file is put in the
                    // shared holder before the player starts.
                    SelectedVideoHolder.getInstance().file = files.get(position);

                        Intent intent = new Intent(activity, VideoPlayerActivity.class);

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        String adShowStatus = AppConfig.adsEnabled;
                        String ad_type = AppConfig.interstitialAdType;

                        // When an interstitial type of "1" or "2" is set, the intent goes to
                        // AdManager instead of being started here; any other type, or ads turned
                        // off, starts the player directly.
                        if (adShowStatus.equals("1")) {

                            AdManager adManager = new AdManager();

                            if (ad_type.equals("1")) {

                                adManager.showPrimaryInterstitial(activity, intent);

                            } else if (ad_type.equals("2")) {
                                adManager.showSecondaryInterstitial(activity, intent);
                            } else {
                                activity.startActivity(intent);
                            }

                        } else {
                            activity.startActivity(intent);
                        }

                }
            });
        }
    }
}
