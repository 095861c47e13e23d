/*
 * Shows a one-page ViewPager that holds a VideoListFragment, and adds a toolbar action that
 * deletes every file directly inside the "Snack Save" folder on external storage after the user
 * confirms. After the delete, the page is rebuilt. The back key either hands control to AdManager
 * or finishes the activity, depending on two string flags in AppConfig. Each time the pager
 * adapter creates a page, it stores this activity in the static VideoListFragment.hostActivity
 * field so the new fragment can reach it.
 */
package com.garrevia.allmusic.download.Activity;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.garrevia.allmusic.R;

import androidx.fragment.app.FragmentPagerAdapter;

import app.splash.AdManager;
import app.splash.AppConfig;
import app.home.VideoListFragment;
import app.storage.StoragePermissions;

import java.io.File;

public class DownloadActivity extends AppCompatActivity implements  View.OnClickListener  {

    public ViewPager viewPager;
    public LinearLayout toolbarOption;

    public DownloadActivity() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        //Initialize Controls
        viewPager = findViewById(R.id.nav_host_fragment);
        toolbarOption = findViewById(R.id.ll_download_toolbar_option);

        toolbarOption.setOnClickListener(this);

        // The adapter is an inner class bound to this activity instance, and getItem hands that
        // instance to each fragment it creates.
        viewPager.setAdapter(new DownloadPagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(0);

    }




    @Override
    public void onBackPressed() {

        String enableBackupAdapter = AppConfig.enableBackupAdapter;
        String typeAdapterLoad = AppConfig.typeAdapterLoad;
        AdManager adManager = new AdManager();
        // Both flags are compared as strings. With enableBackupAdapter "1", a typeAdapterLoad of
        // "1" picks the primary back ad and "2" picks the secondary one; any other combination
        // just finishes. The two ad branches do not call finish in this method. A null flag throws
        // here, because equals is called on it.
        if (enableBackupAdapter.equals("1")) {
            if (typeAdapterLoad.equals("1")) {
                adManager.showPrimaryBackAd(DownloadActivity.this);
            } else if (typeAdapterLoad.equals("2")) {
                adManager.showSecondaryBackAd(DownloadActivity.this);
            } else {
                DownloadActivity.this.finish();
            }
        } else {
            DownloadActivity.this.finish();
        }
    }

    @Override
    public void onClick(View view) {


        // Only the toolbar option is registered with this listener, and the identity check limits
        // the dialog to that view.
        if(view  == toolbarOption) {
            StoragePermissions.showConfirmDialog(DownloadActivity.this, "Clear All", "Are you sure you want to Clear all files??", "Yes", new StoragePermissions.ConfirmListener() {
                @Override
                public void onConfirm() {

                    String path = Environment.getExternalStorageDirectory().toString()+"/Snack Save/";
                    Log.d("Files", "Path: " + path);
                    File directory = new File(path);
                    // The result of mkdir is ignored. If the folder still does not exist,
                    // listFiles returns null, and the null check below then skips the loop.
                    if (!directory.exists())
                        directory.mkdir();
                    File[] files = directory.listFiles();
                    if (files != null && files.length != 0) {
                        // Only direct children are removed. A non-empty subfolder stays, because
                        // File.delete fails on such a directory and its result is not checked.
                        for (File file : files) {
                            file.delete();
                        }
                    }

                    // getItemPosition returns POSITION_NONE, so the page is rebuilt and lists the
                    // now-empty folder.
                    viewPager.getAdapter().notifyDataSetChanged();
                }
            });
        }

    }



   public class DownloadPagerAdapter extends FragmentPagerAdapter {

        public DownloadPagerAdapter(FragmentManager fm) {
            // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the setUserVisibleHint callbacks for the page
            // fragment, instead of capping non-current fragments at STARTED.
            super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        }


        @Override
        public int getCount() {
            return 1;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {

            // This is set before each new fragment is returned, so the fragment built on a rebuild
            // also sees this activity as its host.
            VideoListFragment.hostActivity = DownloadActivity.this;
            // Returns a new fragment
            return new VideoListFragment();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }



    }








}
