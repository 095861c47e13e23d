/*
 * Shows the files in a fixed folder on external storage as a two-column grid, with full-width ad
 * rows mixed in. onViewCreated may show a native ad in the fragment's own layout, passing the
 * static hostActivity to AdManager, then binds the views and calls loadVideos. onResume reloads
 * when the shared SelectedVideoHolder flag is set, and setUserVisibleHint reloads when the page
 * becomes visible once its view exists. loadVideos rebuilds videoFiles, where a null entry marks
 * an ad row, and then attaches a new VideoAdapter and GridLayoutManager.
 */
package app.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrevia.allmusic.R;

import app.splash.AdManager;
import app.splash.AppConfig;
import app.storage.SelectedVideoHolder;
import app.video.adapter.VideoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends Fragment {

    public RecyclerView recyclerView;
    public TextView emptyView;
    public List<File> videoFiles = new ArrayList<>();
    public Boolean showAd = false;
    public VideoAdapter adapter;
    public static Activity hostActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_download, container, false);


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        String ad_enabled = AppConfig.adsEnabled;
        String ad_type = AppConfig.nativeAdType;

        // Ads appear only when adsEnabled is "1"; a nativeAdType of "1" picks the primary ad and
        // "2" the secondary, and any other value shows no native ad.
        if (ad_enabled.equals("1")) {
            AdManager adManager = new AdManager();

            if (ad_type.equals("1")) {

                adManager.showPrimaryNativeAd(hostActivity, view, R.id.fbnativead_container, R.id.admobnativead_container, R.id.startappnative);


            } else if (ad_type.equals("2")) {

                adManager.showSecondaryNativeAd(hostActivity, view, R.id.fbnativead_container, R.id.admobnativead_container, R.id.startappnative);

            }

        }

        // These views must be bound before loadVideos, which writes to both.
        recyclerView = view.findViewById(R.id.recycler_file_list);
        emptyView = view.findViewById(R.id.tv_no_any_video);

        loadVideos();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is only read here and not cleared, so every resume reloads while it stays true.
        if (SelectedVideoHolder.getInstance().needsRefresh) {
            loadVideos();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Before onViewCreated runs, recyclerView and emptyView are still null, so loading then
        // would fail.
        if (isVisibleToUser && getView() != null) {

            loadVideos();

        }
    }

   public void loadVideos() {
       // The list is cleared in place because the current adapter holds this same list object, so
       // stale entries would otherwise remain or be duplicated.
       videoFiles.clear();
       String path = Environment.getExternalStorageDirectory().toString()+ "/Snack Save/";
       Log.d("Files", "Path: " + path);
       File directory = new File(path);
       if (!directory.exists())
       {
           // mkdir creates only the last folder and its result is ignored; if the folder is still
           // missing, listFiles returns null and the empty branch runs.
           directory.mkdir();
       }

       File[] files = directory.listFiles();


        if (files != null && files.length!=0) {
            emptyView.setVisibility(View.GONE);
            Log.d("Files", "Size: "+ files.length);
            // Example with five files f0..f4: the list becomes f0, f1, null, f2, f3, f4, because
            // only index 2 (then 6, 10, ...) gets a null ad slot placed before it.
            for (int i = 0; i < files.length; i++) {

                // A null entry marks an ad slot; the file itself still follows it
                if (i % 4 == 2) {

                    videoFiles.add(null);

                    showAd = true;

                } else {
                    videoFiles.add(files[i]);
                    showAd = false;
                }

                if (showAd == true) {
                    videoFiles.add(files[i]);

                }


            }
        } else {

            // The old adapter shares videoFiles, which was just cleared, so notifying it empties
            // the grid that is on screen.
            emptyView.setVisibility(View.VISIBLE);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
       }
       // The list is empty here only when the folder had no entries, because the loop adds at
       // least one entry per file.
       if (videoFiles == null || videoFiles.size() == 0)
       {
           emptyView.setVisibility(View.VISIBLE);
           if (adapter != null) {
               adapter.notifyDataSetChanged();
           }
           return;
       }
           // Each non-empty load replaces the adapter and layout manager; the adapter keeps a
           // reference to videoFiles rather than a copy.
           adapter = new VideoAdapter(getActivity(), videoFiles);

           GridLayoutManager manager = new GridLayoutManager(getActivity(), 2,
                   RecyclerView.VERTICAL, false);

           recyclerView.setLayoutManager(manager);
           recyclerView.setAdapter(adapter);
           manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
               @Override
               public int getSpanSize(int position) {

                   // The lookup reads videoFiles directly, so it stays in step with the adapter,
                   // which uses the same list.
                   if (videoFiles.get(position) == null) {
                       // The current item is an ad, thus the view will span both columns.
                       return 2;
                   } else {
                       // The current item is a grid item and it'll take a single column
                       // width.
                       return 1;
                   }

               }
           });

        adapter.notifyDataSetChanged();

    }
}
